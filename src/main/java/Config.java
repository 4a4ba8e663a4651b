class Config {
  static boolean enableExtras;
  // Screen 307 belongs to the extras module, which this game does not have: back to the editor's
  // menu.
  static void reset() {
    BoardUtil.setState(300);
  }
  // The settings, kept in game_sav.
  static void save() {
    GameActions.syncRecordStore(true);
  }
  // A scene of the other version's flow; no screen here shows scenes, so nothing changes.
  static void setScene(int scene) {
  }
}
