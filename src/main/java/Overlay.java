class Overlay {
  static boolean combinedWidthFits(StringBuffer p0, String p1, int p2) {
    throw new IllegalStateException("unwritten: Overlay.combinedWidthFits");
  }
  static void drawBackdrop(boolean p0, boolean p1) {
    throw new IllegalStateException("unwritten: Overlay.drawBackdrop");
  }
  static void drawBackground() {
    throw new IllegalStateException("unwritten: Overlay.drawBackground");
  }
  static void drawFilledRect(int p0, int p1, int p2, int p3, int p4, boolean p5) {
    throw new IllegalStateException("unwritten: Overlay.drawFilledRect");
  }
  static void drawMenuItem(int p0, int p1) {
    throw new IllegalStateException("unwritten: Overlay.drawMenuItem");
  }
  static void drawProgressFill(int p0, int p1) {
    throw new IllegalStateException("unwritten: Overlay.drawProgressFill");
  }
  static void drawRect(int p0, int p1, int p2, int p3) {
    throw new IllegalStateException("unwritten: Overlay.drawRect");
  }
  static void drawShadowedBox(int p0, int p1, int p2, int p3) {
    throw new IllegalStateException("unwritten: Overlay.drawShadowedBox");
  }
  static void drawSlots(int p0, int p1, int p2) {
    throw new IllegalStateException("unwritten: Overlay.drawSlots");
  }
  static void drawWrappedText(String p0, int p1, int p2, int p3, int p4, int p5, int p6) {
    throw new IllegalStateException("unwritten: Overlay.drawWrappedText");
  }
  static void fillRectWithColor(int p0, int p1, int p2, int p3, int p4, boolean p5) {
    throw new IllegalStateException("unwritten: Overlay.fillRectWithColor");
  }
  static void handleEvent(int p0) {
    throw new IllegalStateException("unwritten: Overlay.handleEvent");
  }
  static void handleInput() {
    throw new IllegalStateException("unwritten: Overlay.handleInput");
  }
  static boolean isStageInRange() {
    throw new IllegalStateException("unwritten: Overlay.isStageInRange");
  }
  static void showMessage(String p0, boolean p1, boolean p2) {
    throw new IllegalStateException("unwritten: Overlay.showMessage");
  }
  static String truncateToWidth(String p0, int p1) {
    throw new IllegalStateException("unwritten: Overlay.truncateToWidth");
  }
}
