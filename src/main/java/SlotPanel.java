class SlotPanel {
  // The panel is not in the game: there is nothing to switch on, pause or fill.
  static void setEnabled(boolean enabled) {
  }
  static void setPaused(boolean paused) {
  }
  static void setSlotValue(int level, int value, int slot) {
  }
}
