class Labels {
  // Byte 30 of the player's slot record: the slot's own index in its squad.
  static byte getPlayerField30(Player player) {
    return GameState.playerData[player.team.index * 1050 + player.squadIndex * 35 + 30];
  }
  // Whether byte 31 of the player's slot record is set.
  static boolean hasFlag31(Player player) {
    return GameUi.hasFlag31(player);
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
  // The bench is read from the side's lineup and subList as they stand: nothing is kept to bring
  // up to date.
  static void refreshBench(int side) {
  }
  // The computer picks its substitute by position; this build keeps no mode for that pick.
  static void setMode(int mode) {
  }
}
