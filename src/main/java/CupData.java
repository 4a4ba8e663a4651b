class CupData {
  // Leaving the ladder: the /d buffer as the file holds it.
  static void reset() {
    GameHelper.resetBuffers(1);
  }
}
