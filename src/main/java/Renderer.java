class Renderer extends SpriteSheet {
  static Renderer[] fonts;
  static void drawScreenFrame() {
    throw new IllegalStateException("unwritten: Renderer.drawScreenFrame");
  }
  static void setupEmblem(int p0, int p1, int p2, int p3, int p4, int p5, int p6, boolean p7, boolean p8, int p9, int p10) {
    throw new IllegalStateException("unwritten: Renderer.setupEmblem");
  }
}
