import javax.microedition.lcdui.Graphics;

class GameUtil {
  static int clampInt(int p0, int p1, int p2) {
    throw new IllegalStateException("unwritten: GameUtil.clampInt");
  }
  static int countLines(String p0) {
    throw new IllegalStateException("unwritten: GameUtil.countLines");
  }
  static void fillColorRect(Graphics p0, int p1, int p2, int p3, int p4, int p5) {
    throw new IllegalStateException("unwritten: GameUtil.fillColorRect");
  }
  static void layoutText(String p0, int p1) {
    throw new IllegalStateException("unwritten: GameUtil.layoutText");
  }
  static void loadSlot(int p0, int p1, int p2) {
    throw new IllegalStateException("unwritten: GameUtil.loadSlot");
  }
  static int randomInRange(int p0, int p1) {
    throw new IllegalStateException("unwritten: GameUtil.randomInRange");
  }
  static int readShort(int p0, int p1) {
    throw new IllegalStateException("unwritten: GameUtil.readShort");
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
