class Labels {
  static byte getPlayerField30(Player p0) {
    throw new IllegalStateException("unwritten: Labels.getPlayerField30");
  }
  static boolean hasFlag31(Player p0) {
    throw new IllegalStateException("unwritten: Labels.hasFlag31");
  }
  static void movePlayer(int p0, int p1, int p2) {
    throw new IllegalStateException("unwritten: Labels.movePlayer");
  }
  static void refreshBench(int p0) {
    throw new IllegalStateException("unwritten: Labels.refreshBench");
  }
  static void setMode(int p0) {
    throw new IllegalStateException("unwritten: Labels.setMode");
  }
}
