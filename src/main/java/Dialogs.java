class Dialogs {
  // The match's state once the message after a substitution (369) is closed: 4 plays on.
  static void open(int state) {
    GameScreenManager.setState(state);
  }
}
