import javax.microedition.lcdui.Graphics;

class Display {
  static Screen renderer;
  static void clearScreen(int color) {
    GameScreenManager.clearScreen(color);
  }
  static int getTier(int p0) {
    throw new IllegalStateException("unwritten: Display.getTier");
  }
  static boolean isKeyDown(int p0, int p1) {
    throw new IllegalStateException("unwritten: Display.isKeyDown");
  }
  static void markPlayerName(int p0, int p1, boolean p2) {
    throw new IllegalStateException("unwritten: Display.markPlayerName");
  }
  static void projectPoint(int x, int y, int z) {
    GameScreenManager.projectPoint(x, y, z);
  }
  static void resetDisplay() {
    throw new IllegalStateException("unwritten: Display.resetDisplay");
  }
  // The match clock counts from now.
  static void resetTimer() {
    Input.startClock();
  }
  static void setAnimation(int p0) {
    throw new IllegalStateException("unwritten: Display.setAnimation");
  }
  // How the next frames are drawn (GameState.viewMode).
  static void setMode(int mode) {
    GameState.viewMode = mode;
  }
  // The match's pause state: 1 holds the clock.
  static void setState(int state) {
    GameState.pauseState = state;
  }
  static void setState(int p0, int p1) {
    throw new IllegalStateException("unwritten: Display.setState");
  }
}
