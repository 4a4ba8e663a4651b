class Renderer {
  static Renderer[] fonts;
  static void buildPlayerTable(int p0) {
    throw new IllegalStateException("unwritten: Renderer.buildPlayerTable");
  }
  static void drawBackground(boolean p0, boolean p1) {
    throw new IllegalStateException("unwritten: Renderer.drawBackground");
  }
  static void drawInventory() {
    throw new IllegalStateException("unwritten: Renderer.drawInventory");
  }
  static void drawRect(int p0, int p1, int p2, int p3) {
    throw new IllegalStateException("unwritten: Renderer.drawRect");
  }
  static void drawScreenFrame() {
    throw new IllegalStateException("unwritten: Renderer.drawScreenFrame");
  }
  static void drawShadowedBox(int p0, int p1, int p2, int p3) {
    throw new IllegalStateException("unwritten: Renderer.drawShadowedBox");
  }
  static void drawSlots(int p0, int p1, int p2) {
    throw new IllegalStateException("unwritten: Renderer.drawSlots");
  }
  static void setPlayerFlags(int[] p0) {
    throw new IllegalStateException("unwritten: Renderer.setPlayerFlags");
  }
  static void setupEmblem(int p0, int p1, int p2, int p3, int p4, int p5, int p6, boolean p7, boolean p8, int p9, int p10) {
    throw new IllegalStateException("unwritten: Renderer.setupEmblem");
  }
}
