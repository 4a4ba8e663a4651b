class GameData {
  static int computeCost(int p0, int p1) {
    throw new IllegalStateException("unwritten: GameData.computeCost");
  }
  static int keyToDigit(int p0) {
    throw new IllegalStateException("unwritten: GameData.keyToDigit");
  }
  static String lookupName(int p0, int p1) {
    throw new IllegalStateException("unwritten: GameData.lookupName");
  }
}
