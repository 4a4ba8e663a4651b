class Config {
  static boolean enableExtras;
  static void reset() {
    throw new IllegalStateException("unwritten: Config.reset");
  }
  static void save() {
    throw new IllegalStateException("unwritten: Config.save");
  }
  static void setScene(int p0) {
    throw new IllegalStateException("unwritten: Config.setScene");
  }
}
