import javax.microedition.lcdui.Graphics;

class Display {
  static Screen renderer;
  static void clearScreen(int color) {
    GameScreenManager.clearScreen(color);
  }
  // The colour a stat's value is written in.
  static int getTier(int value) {
    return GameScreenManager.getTier(value);
  }
  // A player's name tag is about to be drawn; this build keeps no mark of it.
  static void markPlayerName(int team, int slot, boolean emphasize) {
  }
  static void projectPoint(int x, int y, int z) {
    GameScreenManager.projectPoint(x, y, z);
  }
  // The frames are drawn as in play again, with the clock not held.
  static void resetDisplay() {
    setMode(0);
    setState(0);
  }
  // The match clock counts from now.
  static void resetTimer() {
    Input.startClock();
  }
  // How the next frames are drawn (GameState.viewMode).
  static void setMode(int mode) {
    GameState.viewMode = mode;
  }
  // The match's pause state: 1 holds the clock.
  static void setState(int state) {
    GameState.pauseState = state;
  }
}
