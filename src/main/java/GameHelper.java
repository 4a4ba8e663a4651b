class GameHelper {
  static void applyVirusPalette(int p0) {
    throw new IllegalStateException("unwritten: GameHelper.applyVirusPalette");
  }
  static int clampInt(int p0, int p1, int p2) {
    throw new IllegalStateException("unwritten: GameHelper.clampInt");
  }
  static void findDataBlock() {
    throw new IllegalStateException("unwritten: GameHelper.findDataBlock");
  }
  static void findVirusBlock() {
    throw new IllegalStateException("unwritten: GameHelper.findVirusBlock");
  }
  static void initByteBuffer() {
    throw new IllegalStateException("unwritten: GameHelper.initByteBuffer");
  }
  static void loadDatabase() {
    throw new IllegalStateException("unwritten: GameHelper.loadDatabase");
  }
  static void resetBuffers(int p0) {
    throw new IllegalStateException("unwritten: GameHelper.resetBuffers");
  }
  static void resetState() {
    throw new IllegalStateException("unwritten: GameHelper.resetState");
  }
  static void setVirusSprite(int p0, int p1, int p2) {
    throw new IllegalStateException("unwritten: GameHelper.setVirusSprite");
  }
}
