class Overlay {
  static void drawBackdrop(boolean p0, boolean p1) {
    throw new IllegalStateException("unwritten: Overlay.drawBackdrop");
  }
  static void fillRectWithColor(int p0, int p1, int p2, int p3, int p4, boolean p5) {
    throw new IllegalStateException("unwritten: Overlay.fillRectWithColor");
  }
}
