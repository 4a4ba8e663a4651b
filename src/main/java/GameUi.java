import javax.microedition.lcdui.Graphics;

class GameUi {
  static void checkPause() {
    throw new IllegalStateException("unwritten: GameUi.checkPause");
  }
  static void clearPanel() {
    throw new IllegalStateException("unwritten: GameUi.clearPanel");
  }
  static void drawAimLine(int p0, int p1, int p2) {
    throw new IllegalStateException("unwritten: GameUi.drawAimLine");
  }
  static void drawAnimatedBar(int p0, int p1, int p2) {
    throw new IllegalStateException("unwritten: GameUi.drawAnimatedBar");
  }
  static void drawBox(int p0, int p1, int p2, int p3) {
    throw new IllegalStateException("unwritten: GameUi.drawBox");
  }
  static void drawColorBox(int p0, int p1, int p2, int p3, int p4, boolean p5) {
    throw new IllegalStateException("unwritten: GameUi.drawColorBox");
  }
  static void drawFlag(Graphics p0, int p1, int p2, int p3) {
    throw new IllegalStateException("unwritten: GameUi.drawFlag");
  }
  static void drawFrameBox(int p0, int p1, int p2, int p3) {
    throw new IllegalStateException("unwritten: GameUi.drawFrameBox");
  }
  static void drawIconFrame(Graphics p0, int p1, int p2) {
    throw new IllegalStateException("unwritten: GameUi.drawIconFrame");
  }
  static void drawIconOutline(Graphics p0, int p1, int p2, int p3) {
    throw new IllegalStateException("unwritten: GameUi.drawIconOutline");
  }
  static void drawInfoBox(int p0, int p1, int p2, int p3, int p4, boolean p5) {
    throw new IllegalStateException("unwritten: GameUi.drawInfoBox");
  }
  static void drawInputText(String p0, int p1, int p2, int p3, int p4, int p5, int p6) {
    throw new IllegalStateException("unwritten: GameUi.drawInputText");
  }
  static void drawMatchScreen() {
    throw new IllegalStateException("unwritten: GameUi.drawMatchScreen");
  }
  static void drawPanel(int p0, int p1, int p2, int p3, int p4, boolean p5) {
    throw new IllegalStateException("unwritten: GameUi.drawPanel");
  }
  static void drawProgressBar() {
    throw new IllegalStateException("unwritten: GameUi.drawProgressBar");
  }
  static void drawScene() {
    throw new IllegalStateException("unwritten: GameUi.drawScene");
  }
  static void drawSceneOverlay() {
    throw new IllegalStateException("unwritten: GameUi.drawSceneOverlay");
  }
  static void drawScrollingBanner(String p0) {
    throw new IllegalStateException("unwritten: GameUi.drawScrollingBanner");
  }
  static void drawTeamSummary() {
    throw new IllegalStateException("unwritten: GameUi.drawTeamSummary");
  }
  static void drawTitle(String p0, boolean p1, boolean p2) {
    throw new IllegalStateException("unwritten: GameUi.drawTitle");
  }
  static void fastForwardReplay() {
    throw new IllegalStateException("unwritten: GameUi.fastForwardReplay");
  }
  static String getNameForCode(int p0, int p1) {
    throw new IllegalStateException("unwritten: GameUi.getNameForCode");
  }
  static boolean handlePrimaryKey() {
    throw new IllegalStateException("unwritten: GameUi.handlePrimaryKey");
  }
  static boolean handleSecondaryKey() {
    throw new IllegalStateException("unwritten: GameUi.handleSecondaryKey");
  }
  static boolean hasFlag31(Player p0) {
    throw new IllegalStateException("unwritten: GameUi.hasFlag31");
  }
  static boolean hasLineupChanged() {
    throw new IllegalStateException("unwritten: GameUi.hasLineupChanged");
  }
  static void markDirtyRect(int p0, int p1, int p2, int p3) {
    throw new IllegalStateException("unwritten: GameUi.markDirtyRect");
  }
  static void movePlayer(int p0, int p1, int p2) {
    throw new IllegalStateException("unwritten: GameUi.movePlayer");
  }
  static void prepareNumber(int p0, int p1, int p2) {
    throw new IllegalStateException("unwritten: GameUi.prepareNumber");
  }
  static void projectToCamera(int p0, int p1, int p2) {
    throw new IllegalStateException("unwritten: GameUi.projectToCamera");
  }
  static void renderMatch(int p0) {
    throw new IllegalStateException("unwritten: GameUi.renderMatch");
  }
  static void resetAnimation() {
    throw new IllegalStateException("unwritten: GameUi.resetAnimation");
  }
  static void resetReplay() {
    throw new IllegalStateException("unwritten: GameUi.resetReplay");
  }
  static void resetSide(int p0) {
    throw new IllegalStateException("unwritten: GameUi.resetSide");
  }
  static void setSelection(int p0) {
    throw new IllegalStateException("unwritten: GameUi.setSelection");
  }
  static void slowReplay() {
    throw new IllegalStateException("unwritten: GameUi.slowReplay");
  }
  static void tryOpeningMove() {
    throw new IllegalStateException("unwritten: GameUi.tryOpeningMove");
  }
  static void updateCamera(int p0, int p1) {
    throw new IllegalStateException("unwritten: GameUi.updateCamera");
  }
  static int wrapIndex(int p0, int p1) {
    throw new IllegalStateException("unwritten: GameUi.wrapIndex");
  }
  static String wrapText(String p0, int p1, int p2) {
    throw new IllegalStateException("unwritten: GameUi.wrapText");
  }
}
