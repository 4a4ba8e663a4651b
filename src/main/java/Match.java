class Match extends Battle {
  static int activeSide;
  static Unit activeUnit;
  static int altMode;
  static int posX;
  static int posY;
  static int selectedTile;
  static void startNextStep(int p0, int p1, int p2, int p3) {
    throw new IllegalStateException("unwritten: Match.startNextStep");
  }
}
