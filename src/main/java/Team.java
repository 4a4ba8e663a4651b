/**
 * Per-team match data (side, index, controller, score, kind, count, progress, its players and
 * which are available) sits beside static fields shared across the match, naming the home, away
 * and current teams, the focused, active and reserve players, and the phase, stage and timer
 * values. Nothing in this class writes any of these fields; other code sets and reads them.
 */
class Team {
  int side;
  int index;
  int controller;
  int score;
  static Player activePlayer;
  static int activeSide;
  static int activeTeam;
  static int aim;
  boolean[] available;
  static Team away;
  static Team awayTeam;
  static Player calloutPlayer;
  int count;
  static Team current;
  static int cursorX;
  static Entity focus;
  static int focusIndex;
  static Player focusPlayer;
  static int gamePhase;
  static Team home;
  static Team homeTeam;
  int kind;
  static int matchState;
  static int mode;
  static boolean pending;
  static int pendingIndex;
  static int phase;
  static int phaseTimer;
  Player[] players;
  int progress;
  static Player reservePlayer;
  static Entity selectedIndex;
  static boolean[] shotResults;
  static Team squad;
  static Team[] squads;
  static int stage;
  static int stageKind;
  static int stepCount;
  static int subPhase;
  static int subState;
  static Team[] teams;
  static int trend;
  // No bonus is held, so its hints are not shown.
  static boolean hasBonus() {
    return false;
  }
}
