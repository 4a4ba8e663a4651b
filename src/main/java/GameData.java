class GameData {
  // The price of the player in slot of group: his value, which sales and offers start from.
  static int computeCost(int group, int slot) {
    return Battle.getPlayerValue(group, slot);
  }
  // The digit of a number key's code, or -1 for any other key.
  static int keyToDigit(int keyCode) {
    return keyCode >= '0' && keyCode <= '9' ? keyCode - '0' : -1;
  }
  // The copied screens' name for composeName: a name from its code and part.
  static String lookupName(int code, int part) {
    return DataUtil.composeName(code, part);
  }
}
