/*
 * Shuts the game down when the MIDlet is destroyed: the frame loop stops.
 */
final class l {

  static void b(boolean force) {
    h.running = false;
  }
}
