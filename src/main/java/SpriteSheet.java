import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class SpriteSheet {
  byte[] heights;
  static int[][] palette;
  static SpriteSheet[] sprites;
  byte[] widths;
  void draw(Image p0, int p1, int p2, int p3, int p4) {
    throw new IllegalStateException("unwritten: SpriteSheet.draw");
  }
  void draw(Graphics p0, int p1, int p2, int p3, int p4, int p5, int p6) {
    throw new IllegalStateException("unwritten: SpriteSheet.draw");
  }
  void drawSprite(Graphics p0, int p1, int p2, int p3, int p4) {
    throw new IllegalStateException("unwritten: SpriteSheet.drawSprite");
  }
  void paint(Graphics p0, int p1, int p2, int p3, int p4) {
    throw new IllegalStateException("unwritten: SpriteSheet.paint");
  }
}
