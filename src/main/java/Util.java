import javax.microedition.lcdui.Graphics;

class Util {
  static void drawItem(Graphics p0, int p1, int p2, int p3) {
    throw new IllegalStateException("unwritten: Util.drawItem");
  }
  static int findLevelIndex(int p0) {
    throw new IllegalStateException("unwritten: Util.findLevelIndex");
  }
  static int getItemName(int p0, int p1) {
    throw new IllegalStateException("unwritten: Util.getItemName");
  }
  static short readShortBigEndian(byte[] p0, int p1) {
    throw new IllegalStateException("unwritten: Util.readShortBigEndian");
  }
}
