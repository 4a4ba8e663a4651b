import javax.microedition.lcdui.Graphics;

class Display {
  static Screen renderer;
  static void clearScreen(int p0) {
    throw new IllegalStateException("unwritten: Display.clearScreen");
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
  static void projectPoint(int p0, int p1, int p2) {
    throw new IllegalStateException("unwritten: Display.projectPoint");
  }
  static void resetDisplay() {
    throw new IllegalStateException("unwritten: Display.resetDisplay");
  }
  static void resetTimer() {
    throw new IllegalStateException("unwritten: Display.resetTimer");
  }
  static void setAnimation(int p0) {
    throw new IllegalStateException("unwritten: Display.setAnimation");
  }
  static void setMode(int p0) {
    throw new IllegalStateException("unwritten: Display.setMode");
  }
  static void setState(int p0) {
    throw new IllegalStateException("unwritten: Display.setState");
  }
  static void setState(int p0, int p1) {
    throw new IllegalStateException("unwritten: Display.setState");
  }
}
