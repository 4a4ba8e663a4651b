/**
 * Keeps one static Battle, active, and one static Team array, sides, for shared access.
 */
class MatchEngine {
  static Battle active;
  static Team[] sides;
}
