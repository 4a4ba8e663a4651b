class CupData {
  static void reset() {
    throw new IllegalStateException("unwritten: CupData.reset");
  }
}
