import javax.microedition.lcdui.Graphics;

class Screen {
  void setScroll(int x, int y) {
    throw new IllegalStateException("unwritten: Screen.setScroll");
  }
  void finish() {
    throw new IllegalStateException("unwritten: Screen.finish");
  }
  void reset() {
    throw new IllegalStateException("unwritten: Screen.reset");
  }
  void refresh() {
    throw new IllegalStateException("unwritten: Screen.refresh");
  }
  void update() {
    throw new IllegalStateException("unwritten: Screen.update");
  }
  int palette;
  int frame;
  int camZoom;
  int camY;
  int camX;
  boolean flipped;
  boolean looping;
  boolean sceneDirty;
  boolean mirrored;
  boolean facingLeft;
  boolean animating;
  SpriteSheet uiSprites;
  SpriteSheet atlas;
  SpriteSheet sprites;
  SpriteSheet sheet;
  SpriteSheet renderer;
  int animation;
  static Screen ball;
  static Screen current;
  int frameIndex;
  SpriteSheet frames;
  static int markerX;
  static int markerY;
  static int menuId;
  SpriteSheet painter;
  static Screen panel;
  int screenX;
  int screenY;
  static int spriteCount;
  int squadIndex;
  Team team;
  int type;
  boolean visible;
  int worldX;
  int worldY;
  void advance() {
    throw new IllegalStateException("unwritten: Screen.advance");
  }
  void draw(Graphics p0, int p1, int p2) {
    throw new IllegalStateException("unwritten: Screen.draw");
  }
  void setAnimation(int p0, boolean p1) {
    throw new IllegalStateException("unwritten: Screen.setAnimation");
  }
}
