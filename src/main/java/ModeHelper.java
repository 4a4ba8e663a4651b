class ModeHelper {
  // Any screen transition under way ends.
  static void endTransition() {
    GameState.transitioning = false;
    GameState.transitionStep = 0;
  }
  static void pickPro() {
    throw new IllegalStateException("unwritten: ModeHelper.pickPro");
  }
  // A list screen opens at its top, with no player marked.
  static void refreshList() {
    GameState.listTop = 0;
    GameState.selectedSlot = -1;
  }
  static void updateLeague() {
    throw new IllegalStateException("unwritten: ModeHelper.updateLeague");
  }
}
