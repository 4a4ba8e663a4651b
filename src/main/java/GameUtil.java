import javax.microedition.lcdui.Graphics;

class GameUtil {
  static int clampInt(int p0, int p1, int p2) {
    throw new IllegalStateException("unwritten: GameUtil.clampInt");
  }
  // Glyph layout for the bitmap fonts; the system fonts that stand in for them draw text as it is.
  static void layoutText(String text, int font) {
  }
  static void refresh() {
    throw new IllegalStateException("unwritten: GameUtil.refresh");
  }
  static void repaintBackground() {
    throw new IllegalStateException("unwritten: GameUtil.repaintBackground");
  }
  static void scrollTo(int p0, int p1) {
    throw new IllegalStateException("unwritten: GameUtil.scrollTo");
  }
}
