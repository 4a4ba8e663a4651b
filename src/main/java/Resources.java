import javax.microedition.lcdui.Graphics;

class Resources {
  static int activeIndex;
  static Unit aimMarker;
  static Screen assets;
  static int awayIndex;
  static Screen[] backgrounds;
  static Unit ball;
  static boolean ballLocked;
  static Unit ballSprite;
  static Screen boardView;
  static Screen cachedSet;
  int cameraX;
  int cameraY;
  static Unit cursor;
  static boolean flag;
  static Screen flagMarker;
  static Screen focus;
  static int frameOffset;
  static int frameStep;
  static Unit[] goals;
  int homeX;
  int homeY;
  int knockedOut;
  static int lastBackground;
  static Unit leftMarker;
  static Resources leftProp;
  int loaded;
  static boolean[] markers;
  int ownerKey;
  int ownerTag;
  static Screen panelSet;
  static Screen panels;
  static Screen player;
  int posX;
  int posY;
  static int powerStep;
  static int resourceCount;
  static Resources[] resources;
  static Unit rightMarker;
  static Resources rightProp;
  static Screen sceneView;
  static int screenMode;
  static boolean showBall;
  static Sound sound;
  static Screen spareSet;
  static Screen sprites;
  static int stage;
  static boolean stopped;
  int targetX;
  int targetY;
  static Screen ui;
  int vx;
  int vy;
  int vz;
  int x;
  int y;
  int z;
  // The art is blank: the ball (or a marker) is a plain box where it stands, raised by its
  // height above its shadow.
  void draw() {
    Graphics g = GameState.graphics;
    GameScreenManager.project(x, y, 0);
    int sx = GameState.screenX - GameState.cameraX;
    int sy = GameState.screenY - GameState.cameraY;
    g.setColor(0x1E5A1E);
    g.fillRect(sx - 3, sy - 1, 6, 3);
    g.setColor(0xFFFFFF);
    g.fillRect(sx - 2, sy - 5 - (z >> 8), 5, 5);
  }
  // The art is blank: nothing to read.
  void load() {
    loaded = 1;
  }
  // The ball is set down still at (x, y), and the camera looks there.
  static void setCamera(int x, int y) {
    Unit.ballHolder = Unit.activeTarget = Unit.pivot = null;
    ball.x = x;
    ball.y = y;
    ball.z = ball.vx = ball.vy = ball.vz = 0;
    GameScreenManager.project(x, y, 0);
    GameScreenManager.setAimPoint(GameState.screenX, GameState.screenY);
  }
  // The art is blank: a prop's variant only asks for it to be loaded again.
  void setVariant(int variant, boolean flipped) {
    loaded = 0;
  }
  static void setView(int x, int y) {
    setCamera(x, y);
  }
  // An effect shown at (x, y) on the map: its art is missing, so nothing is shown.
  static void spawnEffect(int kind, int x, int y, int z, int p4, int p5) {
  }
  // The ball, the markers and the props of a match, made once on a map of 2765 by 1400; the
  // art is blank.
  static {
    ball = new Unit();
    aimMarker = new Unit();
    ballSprite = new Unit();
    // The training script's name for the ball.
    cursor = ball;
    leftMarker = new Unit();
    rightMarker = new Unit();
    goals = new Unit[] {new Unit(), new Unit()};
    awayIndex = lastBackground = frameStep = powerStep = 1;
    leftProp = new Resources();
    rightProp = new Resources();
    resources = new Resources[] {leftProp, rightProp};
    resourceCount = 2;
    backgrounds = new Screen[] {new Screen(), new Screen()};
    focus = new Screen();
    flagMarker = new Screen();
    GameState.maxCameraX = 2525;
    GameState.maxCameraY = 1000;
  }
}
