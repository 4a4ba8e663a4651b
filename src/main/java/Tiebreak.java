class Tiebreak {
  // The player goes through when his goals over both legs, the kept first leg's and this match's
  // (a shootout's included), are more than the other side's.
  static boolean playerWins() {
    return GameState.lastHomeGoals + Battle.homeSide.score > GameState.lastAwayGoals + Battle.awaySide.score;
  }
}
