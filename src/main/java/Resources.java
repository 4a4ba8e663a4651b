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
  void draw() {
    throw new IllegalStateException("unwritten: Resources.draw");
  }
  void load() {
    throw new IllegalStateException("unwritten: Resources.load");
  }
  static void setCamera(int p0, int p1) {
    throw new IllegalStateException("unwritten: Resources.setCamera");
  }
  void setVariant(int p0, boolean p1) {
    throw new IllegalStateException("unwritten: Resources.setVariant");
  }
  static void setView(int p0, int p1) {
    throw new IllegalStateException("unwritten: Resources.setView");
  }
  static void spawnEffect(int p0, int p1, int p2, int p3, int p4, int p5) {
    throw new IllegalStateException("unwritten: Resources.spawnEffect");
  }
}
