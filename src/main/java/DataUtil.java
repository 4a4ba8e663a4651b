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
  static String customPlayerName(int p0) {
    throw new IllegalStateException("unwritten: DataUtil.customPlayerName");
  }
  static String readName() {
    throw new IllegalStateException("unwritten: DataUtil.readName");
  }
  static int readSize() {
    throw new IllegalStateException("unwritten: DataUtil.readSize");
  }
  static int readStat(int p0) {
    throw new IllegalStateException("unwritten: DataUtil.readStat");
  }
}
