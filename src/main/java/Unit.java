import javax.microedition.lcdui.Graphics;

class Unit extends Resources {
  boolean active;
  int rating;
  int stance;
  int moveCount;
  int strength;
  int pairIndex;
  void release() {
    throw new IllegalStateException("unwritten: Unit.release");
  }
  int status;
  int level;
  void moveTo(int x, int y, int speed) {
    throw new IllegalStateException("unwritten: Unit.moveTo");
  }
  int startTime;
  int viewY;
  int viewX;
  int streak;
  int kickType;
  int accelX;
  int accelY;
  int accelZ;
  int accuracy;
  int action;
  int actionState;
  static Unit activeTarget;
  static Unit activeUnit;
  int aiMode;
  static int aimDx;
  static int aimDy;
  int aimHeading;
  static int aimIndex;
  int alive;
  int anchorA;
  int anchorB;
  boolean animDone;
  int animId;
  static Unit backUnit;
  static Unit ballHolder;
  static Unit blocker;
  int bufA;
  int bufB;
  static int cameraStep;
  boolean canMove;
  static int chargeNeeded;
  boolean checked;
  static Unit controlled;
  int cooldown;
  static int count;
  int counterA;
  int counterB;
  int counterC;
  int cursorX;
  int cursorY;
  int dataRef;
  boolean dirty;
  int drawX;
  int drawY;
  static long elapsedTicks;
  int facing;
  int flip;
  static int focusIndex;
  int formationCol;
  int formationRow;
  static Unit frontUnit;
  static Unit guard;
  int heading;
  static Unit heldUnit;
  int id;
  boolean isMoving;
  int kickStyle;
  int kind;
  static Unit lastKicker;
  static Unit lastToucher;
  static Unit lastUnit;
  static Unit localUnit;
  int localX;
  int localY;
  boolean locked;
  static boolean lofted;
  boolean looping;
  boolean marked;
  static int maxKick;
  boolean mirrored;
  static int mode;
  static int modeStep;
  int moveSpeed;
  static int nearIndex;
  static int offsetX;
  static int offsetY;
  int originX;
  int originY;
  int overlayFrames;
  int overlayId;
  int owner;
  int ownerId;
  static boolean[] pairFlags = new boolean[2];
  static Unit[] pairUnits = new Unit[2];
  static int passX;
  static int passY;
  int pendingAction;
  static Unit pendingUnit;
  static Unit pivot;
  int power;
  int prevScreenX;
  int prevScreenY;
  static Unit previous;
  static Unit[] queuedUnits = new Unit[2];
  int rank;
  int rowA;
  int rowB;
  static int savedFlags;
  boolean scripted;
  SpriteSheet sheet;
  static int shotPower;
  static int shotType;
  Battle side;
  static Unit sideUnit;
  int slot;
  int slotIndex;
  Battle squad;
  int state;
  int statusCode;
  int statusTimer;
  int targetAngle;
  int targetDist;
  int targetHeading;
  Battle team;
  int teamIndex;
  static int tickCount;
  static boolean unitsLocked;
  int velX;
  int velY;
  boolean visible;
  int worldX;
  int worldY;
  void advance() {
    throw new IllegalStateException("unwritten: Unit.advance");
  }
  static int angleOf(int p0, int p1) {
    throw new IllegalStateException("unwritten: Unit.angleOf");
  }
  boolean canMoveDir(int p0, int p1) {
    throw new IllegalStateException("unwritten: Unit.canMoveDir");
  }
  void chooseKick() {
    throw new IllegalStateException("unwritten: Unit.chooseKick");
  }
  static void clearAll() {
    throw new IllegalStateException("unwritten: Unit.clearAll");
  }
  void clearState() {
    throw new IllegalStateException("unwritten: Unit.clearState");
  }
  static int computeHeading(int p0, int p1) {
    throw new IllegalStateException("unwritten: Unit.computeHeading");
  }
  static void computeKick(int p0, int p1, int p2) {
    throw new IllegalStateException("unwritten: Unit.computeKick");
  }
  void deselect() {
    throw new IllegalStateException("unwritten: Unit.deselect");
  }
  void draw() {
    throw new IllegalStateException("unwritten: Unit.draw");
  }
  void draw(Graphics p0, int p1, int p2) {
    throw new IllegalStateException("unwritten: Unit.draw");
  }
  void finish() {
    throw new IllegalStateException("unwritten: Unit.finish");
  }
  void idle() {
    throw new IllegalStateException("unwritten: Unit.idle");
  }
  void initPhysics() {
    throw new IllegalStateException("unwritten: Unit.initPhysics");
  }
  boolean isHeld() {
    throw new IllegalStateException("unwritten: Unit.isHeld");
  }
  void lock() {
    throw new IllegalStateException("unwritten: Unit.lock");
  }
  void moveTo(int p0, int p1, boolean p2) {
    throw new IllegalStateException("unwritten: Unit.moveTo");
  }
  void passTo(int p0, int p1, int p2) {
    throw new IllegalStateException("unwritten: Unit.passTo");
  }
  void placeAt(int p0, int p1, boolean p2) {
    throw new IllegalStateException("unwritten: Unit.placeAt");
  }
  void prepare() {
    throw new IllegalStateException("unwritten: Unit.prepare");
  }
  void refresh() {
    throw new IllegalStateException("unwritten: Unit.refresh");
  }
  void reset() {
    throw new IllegalStateException("unwritten: Unit.reset");
  }
  void resetState() {
    throw new IllegalStateException("unwritten: Unit.resetState");
  }
  // Whether the player takes part in play (drawn, and refreshed each frame).
  void setActive(boolean active) {
    this.active = active;
  }
  static void setAim(int p0, int p1) {
    throw new IllegalStateException("unwritten: Unit.setAim");
  }
  void setAnim(int p0) {
    throw new IllegalStateException("unwritten: Unit.setAnim");
  }
  void setAnimation(int p0) {
    throw new IllegalStateException("unwritten: Unit.setAnimation");
  }
  void setAnimation(int p0, boolean p1) {
    throw new IllegalStateException("unwritten: Unit.setAnimation");
  }
  void setIdle(boolean p0) {
    throw new IllegalStateException("unwritten: Unit.setIdle");
  }
  void setPace(int p0) {
    throw new IllegalStateException("unwritten: Unit.setPace");
  }
  void setPosition(int p0, int p1) {
    throw new IllegalStateException("unwritten: Unit.setPosition");
  }
  static void setPower(int p0, int p1) {
    throw new IllegalStateException("unwritten: Unit.setPower");
  }
  // The player's rating for this match.
  void setRating(int rating) {
    this.rating = rating;
  }
  void setReady(boolean p0) {
    throw new IllegalStateException("unwritten: Unit.setReady");
  }
  void shoot(int p0) {
    throw new IllegalStateException("unwritten: Unit.shoot");
  }
  void stop() {
    throw new IllegalStateException("unwritten: Unit.stop");
  }
  void update() {
    throw new IllegalStateException("unwritten: Unit.update");
  }
  static void updateHealth() {
    throw new IllegalStateException("unwritten: Unit.updateHealth");
  }
  static void updateMotion() {
    throw new IllegalStateException("unwritten: Unit.updateMotion");
  }
  static void updateSprites() {
    throw new IllegalStateException("unwritten: Unit.updateSprites");
  }
  static void updateStatus() {
    throw new IllegalStateException("unwritten: Unit.updateStatus");
  }
}
