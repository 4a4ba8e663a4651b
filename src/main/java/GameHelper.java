class GameHelper {
  // The loaded team's colours on a picture of the career's screen; the art it colours is missing.
  static void applyVirusPalette(int palette) {
  }
  static int clampInt(int v, int min, int max) {
    return GameScreen.clamp(v, min, max);
  }
  // The player records of the database read into byteBuffer: a short count at 0, then records of
  // 14 bytes from 2654. Nothing is read before the database is.
  static void findDataBlock() {
    if (GameState.byteBuffer != null) {
      GameState.recordCount = GameScreen.readShort(GameState.byteBuffer, 0);
      GameState.recordsEnd = 2654 + 14 * GameState.recordCount;
    }
  }
  // The team grid, in 8-column blocks of 4 rows that the grid screen pages through, each cell a team
  // of the database or -1: the national teams (83-203) fill columns 0-39, 25 to a block, and the
  // clubs (0-82) columns 40-87, 14 to a block. Column 88 is the custom team's.
  static void findVirusBlock() {
    short[][] grid = new short[4][128];
    for (int row = 0; row < 4; row++) {
      for (int col = 0; col < 128; col++) {
        grid[row][col] = -1;
      }
    }
    // 365 ranks a club by its place in its block: its id (gridRanks) less the block's first id
    // (gridOffsets, with the block's count, a pair for each club block from column 40).
    GameState.gridRanks = new int[4][128];
    GameState.gridOffsets = new int[12];
    for (int team = 0; team < 204; team++) {
      int block = team < 83 ? 5 + team / 14 : (team - 83) / 25;
      int place = team < 83 ? team % 14 : (team - 83) % 25;
      grid[place % 4][(block << 3) + place / 4] = (short) team;
      GameState.gridRanks[place % 4][(block << 3) + place / 4] = team;
      if (team < 83) {
        GameState.gridOffsets[block - 5 << 1] = team - place;
        GameState.gridOffsets[(block - 5 << 1) + 1]++;
      }
    }
    // Columns 104-111 hold the 32 teams of the finals only (setupLayout's fixed board, 0-31).
    for (int team = 0; team < 32; team++) {
      grid[team & 3][104 + (team >> 2)] = (short) team;
    }
    GameState.virusBoard = GameState.layout = GameState.teamGrid = GameState.regionGrid = GameState.gridSlots = GameState.cellIcons =
        GameState.tierTeams = grid;
    // The group tournament's pools (759) are the national blocks' filled columns: blocks 0 and 1
    // for the first format, then blocks 2, 3 and 4.
    int[][][] pools = new int[4][4][];
    for (int format = 0; format < 4; format++) {
      int first = format == 0 ? 0 : format + 1;
      int last = format == 0 ? 2 : format + 2;
      int cols = 0;
      for (int col = first << 3; col < last << 3; col++) {
        cols += grid[0][col] == -1 ? 0 : 1;
      }
      for (int row = 0; row < 4; row++) {
        pools[format][row] = new int[cols];
        int index = 0;
        for (int col = first << 3; col < last << 3; col++) {
          if (grid[0][col] != -1) {
            pools[format][row][index++] = grid[row][col];
          }
        }
      }
    }
    GameState.groupPoolEight = pools[0];
    GameState.groupPoolThree = pools[1];
    GameState.groupPoolFour = pools[2];
    GameState.groupPoolMixed = pools[3];
  }
  // The one /d buffer as the file holds it (1), before a mode builds its tables from it.
  static void resetBuffers(int reload) {
    if (reload == 1) {
      GameActions.readResource("/d", GameState.gameData);
    }
  }
}
