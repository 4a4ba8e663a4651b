import javax.microedition.lcdui.Graphics;

class Render {
  static void drawFlag(Graphics p0, int p1, int p2, int p3) {
    throw new IllegalStateException("unwritten: Render.drawFlag");
  }
  static int textWidth(String p0, int p1) {
    throw new IllegalStateException("unwritten: Render.textWidth");
  }
}
