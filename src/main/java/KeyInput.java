class KeyInput {
  static int currentSlot;
  static void receivePlayerChange() {
    throw new IllegalStateException("unwritten: KeyInput.receivePlayerChange");
  }
  static void requestAck(int p0, int p1) {
    throw new IllegalStateException("unwritten: KeyInput.requestAck");
  }
}
