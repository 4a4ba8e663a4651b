class Panels {
  static void drawBoard() {
    throw new IllegalStateException("unwritten: Panels.drawBoard");
  }
  static void drawHints() {
    throw new IllegalStateException("unwritten: Panels.drawHints");
  }
  static void drawSubmenu() {
    throw new IllegalStateException("unwritten: Panels.drawSubmenu");
  }
  static boolean hasPending() {
    throw new IllegalStateException("unwritten: Panels.hasPending");
  }
  static void reset() {
    throw new IllegalStateException("unwritten: Panels.reset");
  }
}
