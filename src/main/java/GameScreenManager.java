class GameScreenManager {
  static void clearScreen(int p0) {
    throw new IllegalStateException("unwritten: GameScreenManager.clearScreen");
  }
  static void drawBar(int p0, int p1, int p2) {
    throw new IllegalStateException("unwritten: GameScreenManager.drawBar");
  }
  static void drawDialog() {
    throw new IllegalStateException("unwritten: GameScreenManager.drawDialog");
  }
  static void drawLineup() {
    throw new IllegalStateException("unwritten: GameScreenManager.drawLineup");
  }
  static void drawPanel(int p0, int p1, int p2, int p3) {
    throw new IllegalStateException("unwritten: GameScreenManager.drawPanel");
  }
  static void drawPlayerDetails(int p0, int p1, int p2) {
    throw new IllegalStateException("unwritten: GameScreenManager.drawPlayerDetails");
  }
  static void drawRoster() {
    throw new IllegalStateException("unwritten: GameScreenManager.drawRoster");
  }
  static void drawSquadList() {
    throw new IllegalStateException("unwritten: GameScreenManager.drawSquadList");
  }
  // A boxed page of text, its lines centred.
  static void drawTextBox(String text) {
    BoardUtil.drawRect(10, 70, 220, 290);
    GameState.drawTextBlock(text, 120, 80, GameState.fontHeights[1], 1, 2, 0, -1);
  }
  static int getStartTime() {
    throw new IllegalStateException("unwritten: GameScreenManager.getStartTime");
  }
  static int getTier(int p0) {
    throw new IllegalStateException("unwritten: GameScreenManager.getTier");
  }
  static boolean hasPendingChanges() {
    throw new IllegalStateException("unwritten: GameScreenManager.hasPendingChanges");
  }
  static boolean hasSubstitutions() {
    throw new IllegalStateException("unwritten: GameScreenManager.hasSubstitutions");
  }
  static void hideHud() {
    throw new IllegalStateException("unwritten: GameScreenManager.hideHud");
  }
  static boolean isBlocked() {
    throw new IllegalStateException("unwritten: GameScreenManager.isBlocked");
  }
  static void loadRound() {
    throw new IllegalStateException("unwritten: GameScreenManager.loadRound");
  }
  static void project(int p0, int p1, int p2) {
    throw new IllegalStateException("unwritten: GameScreenManager.project");
  }
  static void projectPoint(int p0, int p1, int p2) {
    throw new IllegalStateException("unwritten: GameScreenManager.projectPoint");
  }
  // Yes on the quit prompt: "Exit the game?" (type 1) ends the MIDlet; leaving a link game returns
  // to the main menu.
  static void quitMatch() {
    if (GameState.confirmType == 1) {
      GloftRF11.instance.destroyApp(true);
    } else {
      BoardUtil.setState(101);
    }
  }
  static void randomizeSettings() {
    throw new IllegalStateException("unwritten: GameScreenManager.randomizeSettings");
  }
  static void releasePlatformResources() {
    throw new IllegalStateException("unwritten: GameScreenManager.releasePlatformResources");
  }
  static void selectPlayer(int p0, int p1, int p2) {
    throw new IllegalStateException("unwritten: GameScreenManager.selectPlayer");
  }
  static void setAimPoint(int p0, int p1) {
    throw new IllegalStateException("unwritten: GameScreenManager.setAimPoint");
  }
  static void setState(int p0) {
    throw new IllegalStateException("unwritten: GameScreenManager.setState");
  }
  static void showScreen(int p0) {
    throw new IllegalStateException("unwritten: GameScreenManager.showScreen");
  }
  static void substitute(int p0, int p1, int p2) {
    throw new IllegalStateException("unwritten: GameScreenManager.substitute");
  }
  static int wrapIndex(int p0, int p1) {
    throw new IllegalStateException("unwritten: GameScreenManager.wrapIndex");
  }
}
