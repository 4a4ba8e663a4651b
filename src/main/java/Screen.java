import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/*
 * An animated object on screen, drawn from a sprite sheet that its pieces name in several ways.
 */
class Screen {
  // The one sheet stands under each name the drawing code reads it by.
  static Screen of(SpriteSheet sheet) {
    Screen screen = new Screen();
    screen.uiSprites = screen.atlas = screen.sprites = screen.sheet = sheet;
    screen.renderer = screen.frames = screen.painter = sheet;
    return screen;
  }

  // The art is missing, so each object the screens draw gets a blank sheet, and the player figure
  // and the bracket's button blank images.
  static void loadArt() {
    SpriteSheet blank = new SpriteSheet();
    Resources.sprites = of(blank);
    Resources.assets = of(blank);
    Resources.boardView = of(blank);
    Resources.cachedSet = of(blank);
    Resources.panelSet = of(blank);
    Resources.panels = of(blank);
    Resources.player = of(blank);
    Resources.sceneView = of(blank);
    Resources.spareSet = of(blank);
    Resources.ui = of(blank);
    Assets.buttonSheet = of(blank);
    Assets.iconSheet = of(blank);
    Assets.instance = of(blank);
    Assets.menuSprite = of(blank);
    Assets.progressBar = of(blank);
    Assets.sideSheet = of(blank);
    Assets.sprites = of(blank);
    Assets.teamSprite = new Unit();
    Assets.teamSprite.sheet = blank;
    Assets.avatar = new Unit();
    Assets.avatar.sheet = blank;
    GameState.portrait = GameState.portraitImage = Image.createRGBImage(new int[32 * 40], 32, 40, true);
    Display.renderer = of(blank);
    Main.instance = of(blank);
    GameState.nextButton = of(blank);
    GameState.cardView = of(blank);
    GameState.sprites = blank;
    Screen.current = of(blank);
    GameState.sideImage = Image.createRGBImage(new int[24 * 32], 24, 32, true);
    GameState.buttonImage = Image.createRGBImage(new int[60 * 22], 60, 22, true);
  }
  // A board by the pitch stands at field point (x, y).
  void setScroll(int x, int y) {
    GameScreenManager.project(x, y, 0);
    worldX = GameState.screenX;
    worldY = GameState.screenY;
  }
  void finish() {
    animating = false;
  }
  void reset() {
    setScroll(0, 0);
  }
  // The frame to draw (camZoom) is the animation's current one.
  void refresh() {
    camZoom = frameIndex;
  }
  // One frame on in the animation while it runs, round again at its end.
  void update() {
    if (animating) {
      frameIndex = (frameIndex + 1) % renderer.frameCount(animation);
    }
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
  // One frame on in the animation, round again at its end.
  void advance() {
    frameIndex = (frameIndex + 1) % renderer.frameCount(animation);
  }
  // The object seen from (x, y): its art is missing, so nothing is drawn.
  void draw(Graphics g, int x, int y) {
  }
  // Starts animation id from its first frame, unless it is the one running.
  void setAnimation(int id, boolean loop) {
    if (animation != id) {
      animation = id;
      frameIndex = 0;
    }
    looping = loop;
  }
}
