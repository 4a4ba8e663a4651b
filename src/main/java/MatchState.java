class MatchState {
  static int actionsLeft;
  static Object activeTeam;
  static int currentPlayer;
  static Unit currentUnit;
  static boolean flagA;
  static boolean flagB;
  static Unit helperUnit;
  static boolean localTurn;
  static int phase;
  static Object roster;
  static Object[] teams;
  static int timeLeft;
}
