class Match extends Battle {
  static int activeSide;
  static Unit activeUnit;
  static int altMode;
  static int posX;
  static int posY;
  static int selectedTile;
  // Starts match event type for side with the ball at (x, y), as BattleUpdate.queueEvent does.
  static void startNextStep(int type, int side, int x, int y) {
    BattleUpdate.queueEvent(type, side, x, y);
  }
}
