/**
 * Groups shared static state with no methods: seven Screen fields, two Unit fields and one boolean
 * flag.
 */
class Assets {
  static Unit avatar;
  static Screen buttonSheet;
  static Screen iconSheet;
  static Screen instance;
  static Screen menuSprite;
  static Screen progressBar;
  static Screen sideSheet;
  static boolean soundEnabled;
  static Screen sprites;
  static Unit teamSprite;
}
