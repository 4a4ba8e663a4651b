class Hud {
  static void drawScroller() {
    throw new IllegalStateException("unwritten: Hud.drawScroller");
  }
}
