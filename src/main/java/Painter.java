import javax.microedition.lcdui.Graphics;

class Painter {
  static void beginPaint() {
    throw new IllegalStateException("unwritten: Painter.beginPaint");
  }
  static void buildNameIndex() {
    throw new IllegalStateException("unwritten: Painter.buildNameIndex");
  }
  static void buildPowerIndex() {
    throw new IllegalStateException("unwritten: Painter.buildPowerIndex");
  }
  static void drawHighlightBox(Graphics p0, int p1, int p2, int p3) {
    throw new IllegalStateException("unwritten: Painter.drawHighlightBox");
  }
  static void drawPanel(int p0, int p1, int p2, int p3) {
    throw new IllegalStateException("unwritten: Painter.drawPanel");
  }
  static void drawPanelBackground(Graphics p0, int p1, int p2, int p3) {
    throw new IllegalStateException("unwritten: Painter.drawPanelBackground");
  }
  static void drawViewport(int p0, int p1) {
    throw new IllegalStateException("unwritten: Painter.drawViewport");
  }
  static void fillRectWithFrame(int p0, int p1, int p2, int p3) {
    throw new IllegalStateException("unwritten: Painter.fillRectWithFrame");
  }
  static void initStars() {
    throw new IllegalStateException("unwritten: Painter.initStars");
  }
  static void renderFrame() {
    throw new IllegalStateException("unwritten: Painter.renderFrame");
  }
  static void resetBuffers(int p0) {
    throw new IllegalStateException("unwritten: Painter.resetBuffers");
  }
  static void resetFlags() {
    throw new IllegalStateException("unwritten: Painter.resetFlags");
  }
}
