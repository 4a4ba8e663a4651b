class Game {
  static int screen;
}
