class Hud {
  // The status text in the hint line at the foot of the screen.
  static void drawScroller() {
    GameState.drawStatusText(GameState.statusText);
  }
}
