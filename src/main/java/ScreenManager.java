/**
 * Clearing and state changes pass straight on to GameScreenManager's methods of the same names.
 */
class ScreenManager {
  static void clearScreen(int color) {
    GameScreenManager.clearScreen(color);
  }
  static void setState(int state) {
    GameScreenManager.setState(state);
  }
}
