class KeyInput {
  static int currentSlot;
  // Player changes come only over a link between two phones, and none is open in this build.
  static void receivePlayerChange() {
  }
  static void requestAck(int p0, int p1) {
    throw new IllegalStateException("unwritten: KeyInput.requestAck");
  }
}
