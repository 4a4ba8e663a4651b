class TurnControl {
  // Turns are handed over only while two phones are linked.
  static boolean isTurnActive() {
    return Device.isConnected();
  }
}
