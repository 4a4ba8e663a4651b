class SaveManager {
  static void applyEntryFilter() {
    throw new IllegalStateException("unwritten: SaveManager.applyEntryFilter");
  }
  static void flush(boolean p0) {
    throw new IllegalStateException("unwritten: SaveManager.flush");
  }
  static void persistData(boolean p0, String p1) {
    throw new IllegalStateException("unwritten: SaveManager.persistData");
  }
  static void readResource(String p0, byte[] p1) {
    throw new IllegalStateException("unwritten: SaveManager.readResource");
  }
  static void recordMatch(byte[] p0, int p1, int p2, boolean p3) {
    throw new IllegalStateException("unwritten: SaveManager.recordMatch");
  }
  static void syncRecordStore(boolean p0, String p1) {
    throw new IllegalStateException("unwritten: SaveManager.syncRecordStore");
  }
}
