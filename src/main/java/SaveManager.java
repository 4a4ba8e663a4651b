class SaveManager {
  static void applyEntryFilter() {
    throw new IllegalStateException("unwritten: SaveManager.applyEntryFilter");
  }
  static void recordMatch(byte[] p0, int p1, int p2, boolean p3) {
    throw new IllegalStateException("unwritten: SaveManager.recordMatch");
  }
}
