class Dialogs {
  static void open(int p0) {
    throw new IllegalStateException("unwritten: Dialogs.open");
  }
}
