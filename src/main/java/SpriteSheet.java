import javax.microedition.lcdui.Graphics;

/*
 * A sheet of sprite frames. The game's art is missing: every sheet is a blank
 * placeholder whose frames have no pixels, so each form of drawing leaves the
 * screen as it was, and an animation has one frame.
 */
class SpriteSheet {
  byte[] heights = new byte[256];
  static int[][] palette;
  static SpriteSheet[] sprites;
  byte[] widths = new byte[256];

  void drawFrame(Graphics g, int frame, int x, int y, int anchor) {
  }

  void drawFrame(Graphics g, int x, int y, boolean flipX, boolean flipY, int frame, int palette) {
  }

  void drawFrame(Graphics g, int id, int frame, int x, int y, int flags, int anchor) {
  }

  void draw(Graphics g, int id, int frame, int x, int y, int flags, int anchor) {
  }

  int frameCount(int id) {
    return 1;
  }

  // Nothing is held to release.
  void release() {
  }
}
