class SlotPanel {
  static void setEnabled(boolean p0) {
    throw new IllegalStateException("unwritten: SlotPanel.setEnabled");
  }
  static void setPaused(boolean p0) {
    throw new IllegalStateException("unwritten: SlotPanel.setPaused");
  }
  static void setSlotValue(int p0, int p1, int p2) {
    throw new IllegalStateException("unwritten: SlotPanel.setSlotValue");
  }
}
