class ModeHelper {
  // Any screen transition under way ends.
  static void endTransition() {
    GameState.transitioning = false;
    GameState.transitionStep = 0;
  }
  // The player's country calls him up once his 21 stats average 70 or more.
  static void pickPro() {
    int sum = 0;
    for (int k = 0; k < 21; k++) {
      sum += GameState.careerData[k];
    }
    GameState.proSelected = sum >= 70 * 21;
  }
  // A list screen opens at its top, with no player marked.
  static void refreshList() {
    GameState.listTop = 0;
    GameState.selectedSlot = -1;
  }
  // In a manager career the squad editor (302) works on your club (your seat of the league): its
  // squad on side 0 and its roster order as slotIds.
  static void updateLeague() {
    GameState.selectedTeams[0] = GameState.leagueTeams[GameState.teamIndex];
    GameScreen.loadSlot(0, GameState.selectedTeams[0], 0);
    GameScreen.openEditor();
  }
}
