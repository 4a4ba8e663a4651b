class Flow {
  static void drawBar(int p0, int p1, int p2) {
    throw new IllegalStateException("unwritten: Flow.drawBar");
  }
  static void drawRoster() {
    throw new IllegalStateException("unwritten: Flow.drawRoster");
  }
  static void restart() {
    throw new IllegalStateException("unwritten: Flow.restart");
  }
}
