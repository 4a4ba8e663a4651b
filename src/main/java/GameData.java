class GameData {
  static int computeCost(int p0, int p1) {
    throw new IllegalStateException("unwritten: GameData.computeCost");
  }
  // The digit of a number key's code, or -1 for any other key.
  static int keyToDigit(int keyCode) {
    return keyCode >= '0' && keyCode <= '9' ? keyCode - '0' : -1;
  }
  static String lookupName(int p0, int p1) {
    throw new IllegalStateException("unwritten: GameData.lookupName");
  }
}
