class ScreenManager {
  static void clearScreen(int p0) {
    throw new IllegalStateException("unwritten: ScreenManager.clearScreen");
  }
  static void setState(int p0) {
    throw new IllegalStateException("unwritten: ScreenManager.setState");
  }
}
