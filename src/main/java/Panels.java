class Panels {
  static void buildRequestUrl() {
    throw new IllegalStateException("unwritten: Panels.buildRequestUrl");
  }
  static void drawBoard() {
    throw new IllegalStateException("unwritten: Panels.drawBoard");
  }
  static void drawHeader() {
    throw new IllegalStateException("unwritten: Panels.drawHeader");
  }
  static void drawHints() {
    throw new IllegalStateException("unwritten: Panels.drawHints");
  }
  static void drawInfoPanel() {
    throw new IllegalStateException("unwritten: Panels.drawInfoPanel");
  }
  static void drawLevelMap() {
    throw new IllegalStateException("unwritten: Panels.drawLevelMap");
  }
  static void drawPanel(int p0, int p1) {
    throw new IllegalStateException("unwritten: Panels.drawPanel");
  }
  static void drawStatBars() {
    throw new IllegalStateException("unwritten: Panels.drawStatBars");
  }
  static void drawSubmenu() {
    throw new IllegalStateException("unwritten: Panels.drawSubmenu");
  }
  static void drawUnitList() {
    throw new IllegalStateException("unwritten: Panels.drawUnitList");
  }
  static String formatAmount(int p0) {
    throw new IllegalStateException("unwritten: Panels.formatAmount");
  }
  static boolean hasPending() {
    throw new IllegalStateException("unwritten: Panels.hasPending");
  }
  static boolean isRoundOver() {
    throw new IllegalStateException("unwritten: Panels.isRoundOver");
  }
  static boolean meetsThreshold() {
    throw new IllegalStateException("unwritten: Panels.meetsThreshold");
  }
  static String padLeftZeros(String p0, int p1) {
    throw new IllegalStateException("unwritten: Panels.padLeftZeros");
  }
  static void paintBoard() {
    throw new IllegalStateException("unwritten: Panels.paintBoard");
  }
  static void reset() {
    throw new IllegalStateException("unwritten: Panels.reset");
  }
  static void updateNameEntry() {
    throw new IllegalStateException("unwritten: Panels.updateNameEntry");
  }
}
