class MatchSetup {
  // The honours view shows art that is missing: there is nothing to load for it.
  static void loadCalibration() {
    
  }
  static void resetGameVars() {
    throw new IllegalStateException("unwritten: MatchSetup.resetGameVars");
  }
}
