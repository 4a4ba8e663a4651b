class Device {
  static boolean isConnected() {
    throw new IllegalStateException("unwritten: Device.isConnected");
  }
  static void playTone(boolean p0, int p1, int p2) {
    throw new IllegalStateException("unwritten: Device.playTone");
  }
}
