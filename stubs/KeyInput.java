/*
 * A stand-in for the keys that come from the other phone over the link (see Session): none is
 * open, so no player change arrives and no acknowledgement is sent.
 */
class KeyInput {
  static int currentSlot;
  // Player changes come only over a link between two phones, and none is open in this build.
  static void receivePlayerChange() {
  }
  static void requestAck(int id, int value) {
  }
}
