import javax.microedition.lcdui.Graphics;

class Util {
  static int countLines(String p0) {
    throw new IllegalStateException("unwritten: Util.countLines");
  }
  static void drawItem(Graphics p0, int p1, int p2, int p3) {
    throw new IllegalStateException("unwritten: Util.drawItem");
  }
  static int findLevelIndex(int p0) {
    throw new IllegalStateException("unwritten: Util.findLevelIndex");
  }
  static int getItemName(int p0, int p1) {
    throw new IllegalStateException("unwritten: Util.getItemName");
  }
  static int randomInRange(int p0, int p1) {
    throw new IllegalStateException("unwritten: Util.randomInRange");
  }
  static short readShortBigEndian(byte[] p0, int p1) {
    throw new IllegalStateException("unwritten: Util.readShortBigEndian");
  }
}
