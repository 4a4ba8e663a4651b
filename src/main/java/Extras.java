import javax.microedition.lcdui.Graphics;

class Extras {
  static void draw(Graphics p0) {
    throw new IllegalStateException("unwritten: Extras.draw");
  }
  static boolean handleKey(int p0) {
    throw new IllegalStateException("unwritten: Extras.handleKey");
  }
  static boolean hasExtraMode() {
    throw new IllegalStateException("unwritten: Extras.hasExtraMode");
  }
  static boolean hasExtraShop() {
    throw new IllegalStateException("unwritten: Extras.hasExtraShop");
  }
}
