class Config {
  static boolean enableExtras;
  static void reset() {
    throw new IllegalStateException("unwritten: Config.reset");
  }
  // The settings, kept in game_sav.
  static void save() {
    GameActions.syncRecordStore(true);
  }
  static void setScene(int p0) {
    throw new IllegalStateException("unwritten: Config.setScene");
  }
}
