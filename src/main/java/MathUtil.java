class MathUtil {
  static int approachValue(int distance, int other) {
    return GameScreen.computeScrollStep(distance, other);
  }
  static int clampInt(int v, int min, int max) {
    return GameScreen.clamp(v, min, max);
  }
  static boolean crossesLine(int p0, int p1, int p2, int p3, int p4, int p5) {
    throw new IllegalStateException("unwritten: MathUtil.crossesLine");
  }
}
