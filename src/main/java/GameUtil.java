import javax.microedition.lcdui.Graphics;

class GameUtil {
  static int clampInt(int p0, int p1, int p2) {
    throw new IllegalStateException("unwritten: GameUtil.clampInt");
  }
  static void layoutText(String p0, int p1) {
    throw new IllegalStateException("unwritten: GameUtil.layoutText");
  }
  static void loadSlot(int p0, int p1, int p2) {
    throw new IllegalStateException("unwritten: GameUtil.loadSlot");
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
