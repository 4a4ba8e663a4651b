// The other version's names for the screen switch (BoardUtil.setState).
class Navigator {
  static void changeState(int state) {
    BoardUtil.setState(state);
  }
  static void goTo(int state) {
    BoardUtil.setState(state);
  }
  static void openScreen(int state) {
    BoardUtil.setState(state);
  }
}
