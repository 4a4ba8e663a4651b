class GameHelper {
  static void applyVirusPalette(int p0) {
    throw new IllegalStateException("unwritten: GameHelper.applyVirusPalette");
  }
  static int clampInt(int p0, int p1, int p2) {
    throw new IllegalStateException("unwritten: GameHelper.clampInt");
  }
  // The player records of the database read into byteBuffer: a short count at 0, then records of
  // 14 bytes from 2654. Nothing is read before the database is.
  static void findDataBlock() {
    if (GameState.byteBuffer != null) {
      GameState.recordCount = GameScreen.readShort(GameState.byteBuffer, 0);
      GameState.recordsEnd = 2654 + 14 * GameState.recordCount;
    }
  }
  // The team entries of the database stand at a fixed place (204 of 12 bytes from 206): there is
  // nothing to look for.
  static void findVirusBlock() {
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
  // Puts team id's sprite into slot; the sprites are art, which is missing.
  static void setVirusSprite(int slot, int id, int variant) {
    
  }
}
