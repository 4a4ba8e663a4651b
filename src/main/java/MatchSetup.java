class MatchSetup {
  static void loadCalibration() {
    throw new IllegalStateException("unwritten: MatchSetup.loadCalibration");
  }
  static void resetGameVars() {
    throw new IllegalStateException("unwritten: MatchSetup.resetGameVars");
  }
}
