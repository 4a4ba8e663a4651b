class MatchController {
  static void applyInputs() {
    throw new IllegalStateException("unwritten: MatchController.applyInputs");
  }
  static void drawMarker(int p0, int p1, int p2, int p3, boolean p4) {
    throw new IllegalStateException("unwritten: MatchController.drawMarker");
  }
  static boolean isPressed(int p0, int p1) {
    throw new IllegalStateException("unwritten: MatchController.isPressed");
  }
  static void pollAi() {
    throw new IllegalStateException("unwritten: MatchController.pollAi");
  }
  static void pollPlayer() {
    throw new IllegalStateException("unwritten: MatchController.pollPlayer");
  }
  static void readInputs() {
    throw new IllegalStateException("unwritten: MatchController.readInputs");
  }
  static int teamForSlot(int p0, int p1) {
    throw new IllegalStateException("unwritten: MatchController.teamForSlot");
  }
  static void tick(int p0) {
    throw new IllegalStateException("unwritten: MatchController.tick");
  }
  static void updateGame() {
    throw new IllegalStateException("unwritten: MatchController.updateGame");
  }
  static void updateMenu() {
    throw new IllegalStateException("unwritten: MatchController.updateMenu");
  }
}
