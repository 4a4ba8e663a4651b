/**
 * Package-visible statics only: Battle and Unit references, a Battle array, int counters, two
 * flags and a phase number.
 */
class MatchState {
  static int actionsLeft;
  static Battle activeTeam;
  static int currentPlayer;
  static Unit currentUnit;
  static boolean flagA;
  static boolean flagB;
  static Unit helperUnit;
  static boolean localTurn;
  static int phase;
  static Battle roster;
  static Battle[] teams;
  static int timeLeft;
}
