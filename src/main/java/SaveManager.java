class SaveManager {
  // The detail pages' tables are built for the table shown.
  static void applyEntryFilter() {
    GameActions.buildEntryTable();
  }
  // The career player's grades for the match (the result screen's three texts), the first of the
  // round's competition: league 1, cup 2, the continent's 3.
  static void recordMatch(byte[] stats, int ours, int theirs, boolean home) {
    GameState.tierLevel = GameState.activeSchedule[2 * (GameState.round - 1)] + 1;
    GameActions.computeGrades(stats, ours, theirs, home);
  }
}
