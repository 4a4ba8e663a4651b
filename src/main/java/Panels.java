class Panels {
  // The group tournament's schedule (754) is the finals' bracket.
  static void drawBoard() {
    GameActions.drawBoard();
  }
  // The stat points being spent (356): a 14-row window of the stats and their flags.
  static void drawHints() {
    Input.drawDetailPanel();
  }
  // The created player's stats table (353, 358).
  static void drawSubmenu() {
    Input.drawStatsTable();
  }
  // No tutorial stage waits on a panel in this build.
  static boolean hasPending() {
    return false;
  }
  // There is no panel state kept to clear.
  static void reset() {
  }
}
