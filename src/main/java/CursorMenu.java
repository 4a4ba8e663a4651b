class CursorMenu {
  static void show(String p0, int p1) {
    throw new IllegalStateException("unwritten: CursorMenu.show");
  }
  static void showList() {
    throw new IllegalStateException("unwritten: CursorMenu.showList");
  }
}
