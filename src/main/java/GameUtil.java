import javax.microedition.lcdui.Graphics;

class GameUtil {
  static int clampInt(int v, int min, int max) {
    return GameScreen.clamp(v, min, max);
  }
  // Glyph layout for the bitmap fonts; the system fonts that stand in for them draw text as it is.
  static void layoutText(String text, int font) {
  }
  // The screen is drawn anew.
  static void refresh() {
    BoardUtil.refresh();
  }
  // The menus' background picture, drawn again.
  static void repaintBackground() {
    BoardUtil.drawBackground();
  }
  // The background is one still picture drawn at the origin: it does not scroll.
  static void scrollTo(int x, int y) {
  }
}
