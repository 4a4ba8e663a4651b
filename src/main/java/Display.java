import javax.microedition.lcdui.Graphics;

class Display {
  static Screen renderer;
  static void clear() {
    throw new IllegalStateException("unwritten: Display.clear");
  }
  static void clearScreen(int p0) {
    throw new IllegalStateException("unwritten: Display.clearScreen");
  }
  static void commit() {
    throw new IllegalStateException("unwritten: Display.commit");
  }
  static void drawRemote(Graphics p0) {
    throw new IllegalStateException("unwritten: Display.drawRemote");
  }
  static void finishSync() {
    throw new IllegalStateException("unwritten: Display.finishSync");
  }
  static void flash(int p0, int p1, int p2, int p3) {
    throw new IllegalStateException("unwritten: Display.flash");
  }
  static int getTier(int p0) {
    throw new IllegalStateException("unwritten: Display.getTier");
  }
  static void handleMessage() {
    throw new IllegalStateException("unwritten: Display.handleMessage");
  }
  static boolean hasMessage(int p0, int p1) {
    throw new IllegalStateException("unwritten: Display.hasMessage");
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
  static void pulse(int p0) {
    throw new IllegalStateException("unwritten: Display.pulse");
  }
  static void refreshAll() {
    throw new IllegalStateException("unwritten: Display.refreshAll");
  }
  static void resetDisplay() {
    throw new IllegalStateException("unwritten: Display.resetDisplay");
  }
  static void resetTimer() {
    throw new IllegalStateException("unwritten: Display.resetTimer");
  }
  static void sendPosition(int p0, int p1) {
    throw new IllegalStateException("unwritten: Display.sendPosition");
  }
  static void setAnimation(int p0) {
    throw new IllegalStateException("unwritten: Display.setAnimation");
  }
  static void setCounter(int p0, int p1) {
    throw new IllegalStateException("unwritten: Display.setCounter");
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
