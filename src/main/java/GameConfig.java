/**
 * One static boolean, shared program-wide and false until some code sets it.
 */
class GameConfig {
  static boolean hasExtraMenuEntry;
}
