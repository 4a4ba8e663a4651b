/*
 * Shuts the game down when the MIDlet is destroyed: the frame loop and any sound
 * stop.
 */
final class Shutdown {

  static void stop(boolean force) {
    GameCanvas.running = false;
    GameActions.resetAudio();
  }
}
