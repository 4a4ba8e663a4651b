class Flow {
  // The mark before a row's text at x, y, coloured by the player's line, as the squad lists draw
  // it.
  static void drawBar(int x, int y, int line) {
    GameScreenManager.drawBar(x, y, line);
  }
  // The two sides' elevens, as the result's panel shows them.
  static void drawRoster() {
    GameScreenManager.drawRoster();
  }
  // Starts again from the main menu.
  static void restart() {
    BoardUtil.setState(101);
  }
}
