import javax.microedition.lcdui.Graphics;

class Render {
  // A team's flag, as GameUi draws it.
  static void drawFlag(Graphics g, int team, int x, int y) {
    GameUi.drawFlag(g, team, x, y);
  }
  // The width of text in font.
  static int textWidth(String text, int font) {
    return GameScreen.measureText(text, font);
  }
}
