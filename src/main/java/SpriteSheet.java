import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class SpriteSheet {
  void drawFrame(Graphics g, int frame, int x, int y, int anchor) {
    throw new IllegalStateException("unwritten: SpriteSheet.drawFrame");
  }
  void release() {
    throw new IllegalStateException("unwritten: SpriteSheet.release");
  }
  int frameCount(int id) {
    throw new IllegalStateException("unwritten: SpriteSheet.frameCount");
  }
  void drawFrame(Graphics g, int x, int y, boolean flipX, boolean flipY, int frame, int palette) {
    throw new IllegalStateException("unwritten: SpriteSheet.drawFrame");
  }
  void drawFrame(Graphics g, int id, int frame, int x, int y, int flags, int anchor) {
    throw new IllegalStateException("unwritten: SpriteSheet.drawFrame");
  }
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
