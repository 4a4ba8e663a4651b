import javax.microedition.lcdui.Graphics;

class GameUi {
  static void clearPanel() {
    throw new IllegalStateException("unwritten: GameUi.clearPanel");
  }
  // A dialog's box: a dark panel with a frame.
  static void drawBox(int x, int y, int width, int height) {
    BoardUtil.drawRect(x, y, width, height);
    GameState.graphics.setColor(0x6EAD0B);
    GameState.graphics.drawRect(x, y, width - 1, height - 1);
  }
  static void drawColorBox(int p0, int p1, int p2, int p3, int p4, boolean p5) {
    throw new IllegalStateException("unwritten: GameUi.drawColorBox");
  }
  static void drawFlag(Graphics p0, int p1, int p2, int p3) {
    throw new IllegalStateException("unwritten: GameUi.drawFlag");
  }
  static void drawIconFrame(Graphics p0, int p1, int p2) {
    throw new IllegalStateException("unwritten: GameUi.drawIconFrame");
  }
  static void drawIconOutline(Graphics p0, int p1, int p2, int p3) {
    throw new IllegalStateException("unwritten: GameUi.drawIconOutline");
  }
  static void drawInputText(String p0, int p1, int p2, int p3, int p4, int p5, int p6) {
    throw new IllegalStateException("unwritten: GameUi.drawInputText");
  }
  // A panel filled with color (alpha in its top byte, which the plain fill drops) and framed.
  static void drawPanel(int x, int y, int width, int height, int color, boolean framed) {
    GameState.graphics.setColor(color);
    GameState.graphics.fillRect(x, y, width, height);
    if (framed) {
      GameState.graphics.setColor(0x6EAD0B);
      GameState.graphics.drawRect(x, y, width - 1, height - 1);
    }
  }
  static void drawProgressBar() {
    throw new IllegalStateException("unwritten: GameUi.drawProgressBar");
  }
  // The stopped match under a screen of the match: the pitch, the players and the ball where
  // they stand.
  static void drawScene() {
    Painter.drawViewport(GameState.cameraX, GameState.cameraY);
    for (int i = 10; i >= 0; i--) {
      Battle.homeSide.units[i].draw();
      Battle.awaySide.units[i].draw();
    }
    Resources.ball.draw();
  }
  // Its bar: the score and the clock.
  static void drawSceneOverlay() {
    Painter.renderFrame();
  }
  // The copied screens' name for showMessage, the title and hint bars.
  static void drawTitle(String text, boolean top, boolean bottom) {
    BoardUtil.showMessage(text, top, bottom);
  }
  static void fastForwardReplay() {
    throw new IllegalStateException("unwritten: GameUi.fastForwardReplay");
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
  // Moves a player of the edited squad in its list; after a save the list starts again from the
  // stored order.
  static void movePlayer(int side, int a, int b) {
    if (GameState.slotIds == null) {
      GameScreen.openEditor();
      GameScreen.initSlotArrays(side);
    }
    GameScreenManager.selectPlayer(side, a, b);
  }
  static void prepareNumber(int p0, int p1, int p2) {
    throw new IllegalStateException("unwritten: GameUi.prepareNumber");
  }
  static void renderMatch(int p0) {
    throw new IllegalStateException("unwritten: GameUi.renderMatch");
  }
  // The cursor's blink starts again where the cursor moved.
  static void resetAnimation() {
    GameState.frameTick = 0;
  }
  static void resetReplay() {
    throw new IllegalStateException("unwritten: GameUi.resetReplay");
  }
  static void resetSide(int p0) {
    throw new IllegalStateException("unwritten: GameUi.resetSide");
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
  static int wrapIndex(int i, int n) {
    return GameScreenManager.wrapIndex(i, n);
  }
  static String wrapText(String p0, int p1, int p2) {
    throw new IllegalStateException("unwritten: GameUi.wrapText");
  }
}
