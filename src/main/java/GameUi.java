import javax.microedition.lcdui.Graphics;

class GameUi {
  // A kept frame of the replay is FRAME entries; the ring holds RING.
  private static final int FRAME = 69;
  private static final int RING = 8600;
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
  // A team's flag: its badge.
  static void drawFlag(Graphics g, int team, int x, int y) {
    BoardUtil.drawUnitIcon(g, team, x, y);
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
  // The next kept frame, short of the end (fast calls it once more each frame).
  static void fastForwardReplay() {
    if (GameState.replayPos != GameState.replayEnd) {
      GameState.replayPos = (GameState.replayPos + FRAME) % RING;
    }
  }
  // The open question (yes/no) and the open popup take the keys before a screen's input handler,
  // as on the screens that BoardUtil draws.
  static boolean handlePrimaryKey() {
    return GameScreen.updateMenuInput();
  }
  static boolean handleSecondaryKey() {
    return GameScreen.updatePopupInput();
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
  // A frame of the replay: the players and the ball where the kept frame at replayPos puts them
  // (at the end, the last one), drawn with the view on the ball, then put back where play left
  // them; unless paused, the next frame follows.
  static void renderMatch(int layer) {
    int last = (GameState.replayEnd + RING - FRAME) % RING;
    loadFrame(GameState.replayPos == GameState.replayEnd ? last : GameState.replayPos);
    Unit.updateSprites();
    drawScene();
    loadFrame(last);
    if (!GameState.replayPaused) {
      fastForwardReplay();
    }
  }
  // Play keeps each frame for the replay: x, y and z (field units) of the 22 players and the ball,
  // FRAME entries, in a ring of RING (about six seconds); the oldest frame gives way.
  static void recordFrame() {
    for (int i = 0; i < FRAME; i++) {
      Unit unit = keptUnit(i);
      GameState.replayData[(GameState.replayEnd + i) % RING] = (short) ((i % 3 == 0 ? unit.x : i % 3 == 1 ? unit.y : unit.z) >> 8);
    }
    GameState.replayEnd = (GameState.replayEnd + FRAME) % RING;
    if ((GameState.replayEnd - GameState.replayStart + RING) % RING > RING - FRAME) {
      GameState.replayStart = (GameState.replayStart + FRAME) % RING;
    }
  }
  // Whose place entry i of a kept frame holds: three entries a player, side by side, then the ball.
  private static Unit keptUnit(int i) {
    return i < 66 ? Battle.sides[i / 33].units[i % 33 / 3] : Resources.ball;
  }
  private static void loadFrame(int at) {
    for (int i = 0; i < FRAME; i++) {
      Unit unit = keptUnit(i);
      int value = GameState.replayData[(at + i) % RING] << 8;
      if (i % 3 == 0) {
        unit.x = value;
      } else if (i % 3 == 1) {
        unit.y = value;
      } else {
        unit.z = value;
      }
    }
  }
  // The cursor's blink starts again where the cursor moved.
  static void resetAnimation() {
    GameState.frameTick = 0;
  }
  static void resetReplay() {
    GameState.replayPos = GameState.replayStart;
  }
  static void resetSide(int p0) {
    throw new IllegalStateException("unwritten: GameUi.resetSide");
  }
  // Slow: every other frame goes back the one just played.
  static void slowReplay() {
    if ((GameState.frameCounter & 1) != 0 && !GameState.replayPaused && GameState.replayPos != GameState.replayEnd) {
      GameState.replayPos = (GameState.replayPos + RING - FRAME) % RING;
    }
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
