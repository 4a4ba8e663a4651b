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
  static Screen aimSprite;
  int anchorX;
  int anchorY;
  int animation;
  boolean animationDone;
  boolean animationLoop;
  static Screen ball;
  static int ballMode;
  static int ballScreenX;
  static int ballScreenY;
  static Screen boardSprite;
  static Screen calloutBubble;
  static Screen current;
  static Screen cursorSprite;
  static int drawCount;
  static Screen[] drawList;
  static boolean drawingTrail;
  static Screen effectSprite;
  int frameIndex;
  SpriteSheet frames;
  static Screen highlightSprite;
  static boolean markerHidden;
  static int markerType;
  static int markerX;
  static int markerY;
  static int menuId;
  static Screen nameBubble;
  SpriteSheet painter;
  static Screen panel;
  static int pathLastIndex;
  static Screen[] pathSprites;
  static Screen phaseSpriteFirst;
  static Screen phaseSpriteSecond;
  int prevWorldX;
  int prevWorldY;
  int renderMode;
  int screenX;
  int screenY;
  static Screen setPieceSprite;
  static int spriteCount;
  int squadIndex;
  int stateFlags;
  Team team;
  static Screen titleBar;
  static boolean trailEnabled;
  static int trailLength;
  static int[] trailPositions;
  static int trailStride;
  int type;
  int velocityX;
  int velocityY;
  int velocityZ;
  boolean visible;
  int worldX;
  int worldY;
  int worldZ;
  void advance() {
    throw new IllegalStateException("unwritten: Screen.advance");
  }
  void animate() {
    throw new IllegalStateException("unwritten: Screen.animate");
  }
  static boolean ballDrawnFirst() {
    throw new IllegalStateException("unwritten: Screen.ballDrawnFirst");
  }
  void draw(Graphics p0, int p1, int p2) {
    throw new IllegalStateException("unwritten: Screen.draw");
  }
  void playAnimation(int p0, boolean p1) {
    throw new IllegalStateException("unwritten: Screen.playAnimation");
  }
  void setAnimation(int p0, boolean p1) {
    throw new IllegalStateException("unwritten: Screen.setAnimation");
  }
  void updateScreenPosition(int p0, int p1) {
    throw new IllegalStateException("unwritten: Screen.updateScreenPosition");
  }
}
