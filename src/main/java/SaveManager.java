class SaveManager {
  // The detail pages' tables are built for the table shown.
  static void applyEntryFilter() {
    GameActions.buildEntryTable();
  }
  static void recordMatch(byte[] p0, int p1, int p2, boolean p3) {
    throw new IllegalStateException("unwritten: SaveManager.recordMatch");
  }
}
