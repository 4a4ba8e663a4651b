class MatchSetup {
  // The honours view shows art that is missing: there is nothing to load for it.
  static void loadCalibration() {
    
  }
  // A competition's match settings (102: the time, the level) start from their first values.
  static void resetGameVars() {
    GameState.timeIndex = 0;
    GameState.difficultyLevel = GameState.level = 0;
  }
}
