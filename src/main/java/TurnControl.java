class TurnControl {
  static boolean isTurnActive() {
    throw new IllegalStateException("unwritten: TurnControl.isTurnActive");
  }
}
