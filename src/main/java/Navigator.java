class Navigator {
  static void changeState(int p0) {
    throw new IllegalStateException("unwritten: Navigator.changeState");
  }
  static void goTo(int p0) {
    throw new IllegalStateException("unwritten: Navigator.goTo");
  }
  static void openScreen(int p0) {
    throw new IllegalStateException("unwritten: Navigator.openScreen");
  }
}
