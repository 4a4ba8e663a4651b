class Match {
  static int activeSide;
  static Unit activeUnit;
  static int altMode;
  static Battle awaySide;
  static Unit focusUnit;
  static Battle homeSide;
  static int mode;
  static int otherSide;
  static int posX;
  static int posY;
  static boolean resumePending;
  static int selectedTile;
  static int subPhase;
  static void startNextStep(int p0, int p1, int p2, int p3) {
    throw new IllegalStateException("unwritten: Match.startNextStep");
  }
}
