class Panels {
  // The group tournament's schedule (754) is the finals' bracket.
  static void drawBoard() {
    GameActions.drawBoard();
  }
  // The stat points being spent (356): a 14-row window of the copy being edited, from its scroll,
  // with the arrows at the selected row, and the points free and used.
  static void drawHints() {
    GameState.nameIds = GameState.editedStats;
    GameState.scrollTop = GameState.statScroll;
    GameState.pageStart = GameState.selection;
    GameState.bonusA = GameState.freePoints;
    GameState.bonusB = GameState.spentPoints;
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
