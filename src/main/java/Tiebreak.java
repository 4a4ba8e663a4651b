class Tiebreak {
  // The player (the home side) goes through when he is ahead over both legs, the first leg's
  // goals kept as the sides' bonus and this match's (a shootout's included), away goals next.
  static boolean playerWins() {
    return Input.isAhead();
  }
}
