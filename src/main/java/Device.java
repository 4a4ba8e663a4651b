/*
 * The phone's device layer: the goal's tone is the game's own sound, and the link cable between
 * two phones cannot be had here (see the stand-in Session), so no link is ever connected.
 */
class Device {
  static boolean isConnected() {
    return false;
  }
  // The goal's sound (tone, by the lead) from the game's own bank, queued and played as a request
  // through Sound is.
  static void playTone(boolean loop, int tone, int mood) {
    Sound.player.sendCommand(tone, loop);
    Sound.player.apply();
  }
}
