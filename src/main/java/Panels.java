class Panels {
  // The group tournament's schedule (754) is the finals' bracket.
  static void drawBoard() {
    GameActions.drawBoard();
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
