class DataUtil {
  // The mean of a team's stat over its 30 slots.
  static short averageStat(int[] values) {
    int sum = 0;
    for (int i = 0; i < values.length; i++) {
      sum += values[i];
    }
    return (short) (sum / values.length);
  }
  // A name built from its code over the name table, which is hidden and not in the tree: the code
  // stands in its place, as "Text N" does for a hidden text.
  static String composeName(int code, int part) {
    return "Name " + code + (part == 0 ? "" : "-" + part);
  }
  // The custom team (204) is not kept in this build (nothing fills customTeam): its players and
  // its name are empty.
  static String customPlayerName(int slot) {
    return "";
  }
  static String readName() {
    return "";
  }
  static int readSize() {
    return 0;
  }
  // The mean of byte field of the custom team's player records (39 bytes each from 140), as a
  // database team's stats are the mean of its players'.
  static int readStat(int field) {
    int count = readSize();
    int sum = 0;
    for (int i = 0; i < count; i++) {
      sum += GameState.customTeam[140 + i * 39 + field];
    }
    return count == 0 ? 0 : sum / count;
  }
}
