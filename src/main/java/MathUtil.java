class MathUtil {
  static int approachValue(int p0, int p1) {
    throw new IllegalStateException("unwritten: MathUtil.approachValue");
  }
  static int clampInt(int p0, int p1, int p2) {
    throw new IllegalStateException("unwritten: MathUtil.clampInt");
  }
  static boolean crossesLine(int p0, int p1, int p2, int p3, int p4, int p5) {
    throw new IllegalStateException("unwritten: MathUtil.crossesLine");
  }
}
