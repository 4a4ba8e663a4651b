class Progress {
  static boolean ready;
  static int status;
  static void setMode(int p0) {
    throw new IllegalStateException("unwritten: Progress.setMode");
  }
  static void setStep(int p0) {
    throw new IllegalStateException("unwritten: Progress.setStep");
  }
}
