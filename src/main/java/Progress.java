class Progress {
  static boolean ready;
  static int status;
  // The module behind this screen is not in the game: it is never ready, and there is no mode
  // or step to set.
  static void setMode(int mode) {
  }
  static void setStep(int step) {
  }
}
