class DataUtil {
  static short averageStat(int[] p0) {
    throw new IllegalStateException("unwritten: DataUtil.averageStat");
  }
  static String composeName(int p0, int p1) {
    throw new IllegalStateException("unwritten: DataUtil.composeName");
  }
  static String customPlayerName(int p0) {
    throw new IllegalStateException("unwritten: DataUtil.customPlayerName");
  }
  static void loadResource(String p0, byte[] p1) {
    throw new IllegalStateException("unwritten: DataUtil.loadResource");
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
