class Squad {
  static void clearUnits() {
    throw new IllegalStateException("unwritten: Squad.clearUnits");
  }
}
