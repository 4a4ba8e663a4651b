class Sound {
  static Object player;
}
