/*
 * Shuts the game down when the MIDlet is destroyed: the frame loop and any sound
 * stop.
 */
final class l {

  static void b(boolean force) {
    h.running = false;
    GameActions.resetAudio();
  }
}
