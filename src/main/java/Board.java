class Board {
  // The seat table is read as it stands wherever it is shown: nothing is kept apart from it to
  // rebuild.
  static void rebuild() {
  }
  // The screen is drawn anew.
  static void refresh() {
    BoardUtil.refresh();
  }
}
