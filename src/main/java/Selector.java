class Selector {
  static void selectPiece() {
    throw new IllegalStateException("unwritten: Selector.selectPiece");
  }
}
