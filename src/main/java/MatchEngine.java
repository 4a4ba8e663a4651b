class MatchEngine {
  static Object active;
  static Object[] sides;
}
