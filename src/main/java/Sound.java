class Sound {
  void enable(int id, boolean on) {
    throw new IllegalStateException("unwritten: Sound.enable");
  }
  boolean looping;
  void apply() {
    throw new IllegalStateException("unwritten: Sound.apply");
  }
  void sendCommand(int id, boolean loop) {
    throw new IllegalStateException("unwritten: Sound.sendCommand");
  }
  void close() {
    throw new IllegalStateException("unwritten: Sound.close");
  }
  Sound content;
  static Sound player;
}
