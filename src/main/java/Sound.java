/*
 * A handle on the game's sound: a request made through it plays through the
 * audio layer of GameActions.
 */
class Sound {
  static Sound player;
  Sound content;
  boolean looping;

  // Asks for sound id; the ids that the audio layer holds (0 to 11) are queued for apply.
  void sendCommand(int id, boolean loop) {
    if (id <= 11) {
      GameState.pendingSound = id;
    }
    looping = loop;
  }

  void apply() {
    GameActions.playSound();
  }

  void close() {
    GameActions.stopMusic();
    GameActions.stopEffect();
  }

  // Sound id on (queued as a request is) or off (not queued).
  void enable(int id, boolean on) {
    if (on) {
      sendCommand(id, looping);
    }
  }
}
