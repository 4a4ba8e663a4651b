class ModeHelper {
  // Any screen transition under way ends.
  static void endTransition() {
    GameState.transitioning = false;
    GameState.transitionStep = 0;
  }
  static void pickPro() {
    throw new IllegalStateException("unwritten: ModeHelper.pickPro");
  }
  static void refreshList() {
    throw new IllegalStateException("unwritten: ModeHelper.refreshList");
  }
  static void saveExtra(boolean p0, String p1) {
    throw new IllegalStateException("unwritten: ModeHelper.saveExtra");
  }
  static void updateLeague() {
    throw new IllegalStateException("unwritten: ModeHelper.updateLeague");
  }
}
