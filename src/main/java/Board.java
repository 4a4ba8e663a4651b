class Board {
  static void rebuild() {
    throw new IllegalStateException("unwritten: Board.rebuild");
  }
  static void refresh() {
    throw new IllegalStateException("unwritten: Board.refresh");
  }
}
