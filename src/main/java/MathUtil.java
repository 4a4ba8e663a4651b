class MathUtil {
  static int approachValue(int distance, int other) {
    return GameScreen.computeScrollStep(distance, other);
  }
  static int clampInt(int v, int min, int max) {
    return GameScreen.clamp(v, min, max);
  }
  // Whether the step from (x1, y1) to (x2, y2) reaches or passes the point (px, py).
  static boolean crossesLine(int px, int py, int x1, int y1, int x2, int y2) {
    return GameScreen.onOppositeSides(px, py, x1, y1, x2, y2);
  }
}
