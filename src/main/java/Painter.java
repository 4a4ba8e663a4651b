import javax.microedition.lcdui.Graphics;

class Painter {
  static void beginPaint() {
    throw new IllegalStateException("unwritten: Painter.beginPaint");
  }
  static void buildNameIndex() {
    throw new IllegalStateException("unwritten: Painter.buildNameIndex");
  }
  static void buildPowerIndex() {
    throw new IllegalStateException("unwritten: Painter.buildPowerIndex");
  }
  static void drawHighlightBox(Graphics p0, int p1, int p2, int p3) {
    throw new IllegalStateException("unwritten: Painter.drawHighlightBox");
  }
  static void drawPanel(int p0, int p1, int p2, int p3) {
    throw new IllegalStateException("unwritten: Painter.drawPanel");
  }
  static void drawPanelBackground(Graphics p0, int p1, int p2, int p3) {
    throw new IllegalStateException("unwritten: Painter.drawPanelBackground");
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
  static void resetBuffers(int p0) {
    throw new IllegalStateException("unwritten: Painter.resetBuffers");
  }
  // A match starts with its bar shown and no line of commentary.
  static void resetFlags() {
    GameState.hudVisible = true;
    GameState.message = null;
  }
}
