/*
 * A stand-in for the phone's device layer (tones, the link cable): there is no device here, so
 * a tone plays nothing and no link is ever connected.
 */
class Device {
  static boolean isConnected() {
    return false;
  }
  static void playTone(boolean on, int tone, int mood) {
  }
}
