import javax.microedition.lcdui.Graphics;

class GameUi {
  // A kept frame of the replay is FRAME entries; the ring holds RING.
  private static final int FRAME = 69;
  private static final int RING = 8600;
  // The screen dimmed under the panel that the compact list takes, as the other copy of the
  // screen does.
  static void clearPanel() {
    GameScreen.drawTransition();
  }
  // A dialog's box: a dark panel with a frame.
  static void drawBox(int x, int y, int width, int height) {
    BoardUtil.drawRect(x, y, width, height);
    GameState.graphics.setColor(0x6EAD0B);
    GameState.graphics.drawRect(x, y, width - 1, height - 1);
  }
  // A dialog's box filled with color and framed.
  static void drawColorBox(int x, int y, int width, int height, int color, boolean framed) {
    drawPanel(x, y, width, height, color, framed);
  }
  // A team's flag: its badge.
  static void drawFlag(Graphics g, int team, int x, int y) {
    BoardUtil.drawUnitIcon(g, team, x, y);
  }
  // The frame round a badge.
  static void drawIconFrame(Graphics g, int x, int y) {
    GameScreen.drawDefaultFrame(g, x, y);
  }
  // The same frame in color.
  static void drawIconOutline(Graphics g, int x, int y, int color) {
    GameScreen.drawHighlightBox(g, x, y, color);
  }
  // The name typed so far, in font, placed by anchor (18 centres it on x); the field's width
  // leaves the plain text as it is.
  static void drawInputText(String text, int width, int x, int y, int font, int color, int anchor) {
    GameState.drawText(GameState.graphics, text, x, y, font, anchor, color);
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
  // The stopped match under a screen of the match: the pitch, the players and the ball where
  // they stand; in training and Free Practice only those the match's frame draws
  // (Input.renderScene).
  static void drawScene() {
    Painter.drawViewport(GameState.cameraX, GameState.cameraY);
    boolean training = GameState.matchType == 6;
    for (int i = 10; i >= 0; i--) {
      if (!training || Battle.phaseTimer < 33 || Battle.homeSide.units[i].active || Battle.phaseTimer == 40) {
        Battle.homeSide.units[i].draw();
      }
      if ((GameState.matchType != 2 || i == 0) && (!training || i == 0 || Battle.mode != 0 || Battle.phaseTimer >= 33 && i == 9)) {
        Battle.awaySide.units[i].draw();
      }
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
  // Whether byte 31 of the player's slot record (the condition rolled each round) is set.
  static boolean hasFlag31(Player player) {
    return GameState.playerData[player.team.index * 1050 + player.squadIndex * 35 + 31] != 0;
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
  // The side takes the team (its name, kit and players), in kit.
  static void prepareNumber(int side, int team, int kit) {
    GameScreen.loadSlot(side, team, kit);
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
  // The side's match settings back to their defaults: tactic 2, both biases 5, aggression 0.
  static void resetSide(int side) {
    GameState.tactics[side] = 2;
    GameState.defenceBias[side] = GameState.attackBias[side] = 5;
    Battle.aggression[side] = 0;
  }
  // Slow: every other frame goes back the one just played.
  static void slowReplay() {
    if ((GameState.frameCounter & 1) != 0 && !GameState.replayPaused && GameState.replayPos != GameState.replayEnd) {
      GameState.replayPos = (GameState.replayPos + RING - FRAME) % RING;
    }
  }
  // Back in play, the computer may make its substitution.
  static void tryOpeningMove() {
    GameScreen.tryAttack();
  }
  static int wrapIndex(int i, int n) {
    return GameScreenManager.wrapIndex(i, n);
  }
}
