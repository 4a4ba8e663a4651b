class Labels {
  static byte getPlayerField30(Player p0) {
    throw new IllegalStateException("unwritten: Labels.getPlayerField30");
  }
  static boolean hasFlag31(Player p0) {
    throw new IllegalStateException("unwritten: Labels.hasFlag31");
  }
  // A substitution queued for side: the player at lineup position out goes off for the bench
  // player at in. subList keeps a side's subs from its end (positions at 5, 4, 3, bench players at
  // 2, 1, 0); the next stop in play makes them (BattleUpdate, GameScreenManager.substitute).
  static void movePlayer(int side, int out, int in) {
    int made = GameState.subsPending[side]++;
    GameState.subList[side * 6 + 5 - made] = (byte) out;
    GameState.subList[side * 6 + 2 - made] = (byte) in;
    GameState.subSide = GameState.subSide == -1 || GameState.subSide == side ? side : 2;
  }
  static void refreshBench(int p0) {
    throw new IllegalStateException("unwritten: Labels.refreshBench");
  }
  static void setMode(int p0) {
    throw new IllegalStateException("unwritten: Labels.setMode");
  }
}
