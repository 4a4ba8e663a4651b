public final class EffectRenderer extends GameState {

  /**
   * Caps only the top at 99; a negative result is stored unchanged, and one below -128 wraps in
   * the byte cast.
   */
  private static byte clampStat(int v) { return v > 99 ? (byte) 99 : (byte) v; }

  // Derives the entries at offsets 3..21 of a block from the base entries at offsets 0, 1, 2, 7, 10 and 12.
  public static void fillBlock(int baseIdx, int mode) {
    // Offsets reach baseIdx + 21, so statTable needs at least baseIdx + 22 entries.
    int m = baseIdx;
    byte v0 = statTable[m];
    byte v1 = statTable[m + 1];
    byte v2 = statTable[m + 2];
    byte v7 = statTable[m + 7];
    byte v12 = statTable[m + 12];
    byte v10 = statTable[m + 10];
    boolean flag = v0 > v1;

    // tA comes first because tD, tI and several later formulas read it.
    int tA = Battle.ternA(v7, v0, v1, mode);
    int tD = Battle.ternB(v2, v0, tA);
    int tE = Battle.ternC(v0, v2, v10, mode);
    int tC = Battle.ternD(v10, v12, mode);
    int tB = Battle.ternE(v12, v10, v7, mode);
    int tI = Battle.ternF(v7, tA, mode);

    int t6 = v10 * 2 / 3 + v7 / 3;
    // Mode 0 halves t2 and t4; for t5, t8 and t9 the other modes halve.
    int t2 = (mode == 0) ? (v1 * 2 / 3 + v7 / 3) / 2 : v1 * 2 / 3 + v7 / 3;
    int t4 = (mode == 0) ? (v1 / 2 + v7 / 3 + tA / 6) / 2 : v1 / 2 + v7 / 3 + tA / 6;
    // Adding 5 before dividing by 10 rounds non-negative sums to nearest (24 gives 2, 25 gives 3).
    // t1 must precede tH and t3, which read it.
    int t1 = flag ? (tB * 5 + (v2 << 3) + v12 - (v0 << 1) - (v7 << 1) + 5) / 10
                  : (v0 * 6 + v2 * 6 + (v12 << 2) - v10 - v7 * 5 + 5) / 10;
    int tH = flag ? (t1 * 5 + v7 * 6 + tB * 3 + (v10 << 2) - (v0 << 3) + 5) / 10
                  : (t1 * 5 + v7 * 6 + tB * 3 - (v10 << 1) - (v1 << 1) + 5) / 10;
    int t7 = (mode == 0) ? (t6 * 14 - v2 - v7 * 3 + 5) / 20
                         : (t6 * 7 + v10 * 6 + v2 - (v7 << 2) + 5) / 10;
    int t3 = flag ? (((tE << 1) + (tD << 2) + (t1 << 3) - (tB << 2) + 5) / 10)
                  : ((mode == 0) ? (tB + v7 * 6 + tA * 3 + 5) / 10
                                 : (tB * 10 + (v1 << 2) + (v10 << 2) - (v7 << 3) + 5) / 10);
    int t5 = (mode == 0) ? ((v10 << 2) + tA * 6 + 5) / 10
                         : ((v10 << 2) + tA * 6 + 5) / 20;
    int t8 = (mode == 0) ? (v1 * 6 + tA * 6 - (v7 << 1) + 5) / 10
                         : (v1 * 6 + tA * 6 - (v7 << 1) + 5) / 20;
    int t9 = (mode == 0) ? ((v0 << 1) + (tA << 2) + (v7 << 2) + 5) / 10
                         : ((v0 << 1) + (tA << 2) + (v7 << 2) + 5) / 20;

    statTable[m + 8] = clampStat(tI);
    statTable[m + 3] = clampStat(tD);
    statTable[m + 5] = clampStat(tE);
    statTable[m + 9] = clampStat(tA);
    statTable[m + 11] = clampStat(tC);
    statTable[m + 13] = clampStat(tB);
    statTable[m + 4] = clampStat(t1);
    statTable[m + 6] = clampStat(t7);
    statTable[m + 21] = clampStat(t5);
    statTable[m + 15] = clampStat(t6);
    statTable[m + 18] = clampStat(t4);
    statTable[m + 16] = clampStat(t2);
    statTable[m + 14] = clampStat(tH);
    statTable[m + 17] = clampStat(t3);
    statTable[m + 21] = clampStat(t5);
    statTable[m + 19] = clampStat(t8);
    statTable[m + 20] = clampStat(t9);
  }

  /**
   * The unchecked cast lets a checked exception escape undeclared; the return type allows throw
   * rethrow(e).
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
