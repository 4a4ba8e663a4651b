class SaveManager {
  // The detail pages' tables are built for the table shown.
  static void applyEntryFilter() {
    GameActions.buildEntryTable();
  }
  // The career player's grades for the match (the result screen's three texts).
  static void recordMatch(byte[] stats, int ours, int theirs, boolean home) {
    GameActions.computeGrades(stats, ours, theirs, home);
  }
}
