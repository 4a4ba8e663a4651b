class Tiebreak {
  static boolean playerWins() {
    throw new IllegalStateException("unwritten: Tiebreak.playerWins");
  }
}
