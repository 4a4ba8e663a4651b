import javax.microedition.lcdui.Graphics;

class Painter {
  // The screen's frame over the background, as the schedule screen draws it.
  static void beginPaint() {
    Renderer.drawScreenFrame();
  }
  // A table set read back: its name keys and its player records are found again.
  static void buildNameIndex() {
    GameScreen.buildNameIndex();
  }
  static void buildPowerIndex() {
    GameScreen.buildPowerIndex();
  }
  // The frame round a team's badge.
  static void drawHighlightBox(Graphics g, int x, int y, int color) {
    GameScreen.drawHighlightBox(g, x, y, color);
  }
  // The tables' panel.
  static void drawPanel(int x, int y, int width, int height) {
    fillRectWithFrame(x, y, width, height);
  }
  // A team's badge.
  static void drawPanelBackground(Graphics g, int team, int x, int y) {
    GameScreen.drawPanelBackground(g, team, x, y);
  }
  // The pitch seen from (x, y) on the map. The art is blank: grass, and the lines where the
  // touchlines, goal lines, halfway line and goals stand.
  static void drawViewport(int x, int y) {
    Graphics g = GameState.graphics;
    g.setClip(0, 0, 240, 400);
    g.setColor(0x2E8B2E);
    g.fillRect(0, 0, 240, 400);
    g.setColor(0xFFFFFF);
    int[] lines = {-520, -336, 520, -336, 520, -336, 520, 336, 520, 336, -520, 336, -520, 336, -520, -336, 0, -336, 0, 336,
      520, -36, 536, -36, 536, -36, 536, 36, 536, 36, 520, 36, -520, -36, -536, -36, -536, -36, -536, 36, -536, 36, -520, 36};
    for (int i = 0; i < lines.length; i += 4) {
      GameScreenManager.project(lines[i] << 8, lines[i + 1] << 8, 0);
      int x1 = GameState.screenX - x;
      int y1 = GameState.screenY - y;
      GameScreenManager.project(lines[i + 2] << 8, lines[i + 3] << 8, 0);
      g.drawLine(x1, y1, GameState.screenX - x, GameState.screenY - y);
    }
  }
  // The tables' panel, as BoardUtil draws its panels.
  static void fillRectWithFrame(int x, int y, int width, int height) {
    BoardUtil.drawRect(x, y, width, height);
  }
  // The art is blank: no crowd flashes to place.
  static void initStars() {
  }
  // The bar over the match: the score and the clock, and the commentary line under the pitch.
  static void renderFrame() {
    Graphics g = GameState.graphics;
    g.setColor(0);
    g.fillRect(0, 0, 240, 22);
    GameState.drawText(g, GameState.names[0] + " " + Battle.home.score + " - " + Battle.away.score + " " + GameState.names[1], 4, 4, 0, 0, 0);
    int seconds = GameState.seconds;
    GameState.drawText(g, Input.getRemainingTime() + (seconds < 10 ? ":0" : ":") + seconds, 236, 4, 0, 4, 0);
    // In training the stage's text stays under the pitch.
    if (GameState.matchType == 6) {
      GameState.drawTextBar(GameState.strings[Battle.message], 0, 370, 240, 30);
    } else if (GameState.message != null && GameState.phase != 0) {
      GameState.drawTextBar(GameState.message, 0, 370, 240, 30);
    }
  }
  // The one /d buffer as the file holds it (1).
  static void resetBuffers(int reload) {
    GameHelper.resetBuffers(reload);
  }
  // A match starts with its bar shown and no line of commentary.
  static void resetFlags() {
    GameState.hudVisible = true;
    GameState.message = null;
  }
}
