class Assets {
  static Unit avatar;
  static Screen buttonSheet;
  static Object iconSheet;
  static Object instance;
  static Object menuSprite;
  static Screen progressBar;
  static Object sideSheet;
  static boolean soundEnabled;
  static Object sprites;
  static Unit teamSprite;
}
