class Battle extends GameState {
  boolean[] slotFlags;
  int[] slotIds;
  Unit sentinel;
  Battle dugout;
  static int actionStep;
  int activateScore;
  static Piece activePiece;
  static int activeSideIndex;
  static int activeUnit;
  static int[] aggression = new int[2];
  // The match start sets these for the side play; the match length and the frame loop's pause are
  // GameState's.
  static int timeLimit;
  static boolean paused;
  static Battle away;
  static int awaySlot;
  static int ballZone;
  static Battle battleLeft;
  static int battlePhase;
  static Battle battleRight;
  static int battleRounds;
  static int battleType;
  static boolean chasing;
  static boolean contact;
  static int controlledSide;
  static int currentSide;
  static int delay;
  static int direction;
  int distance;
  static boolean ended;
  static int eventX;
  static int eventY;
  boolean facesRight;
  static int firstSide;
  boolean[] flags;
  static Unit focusUnit;
  Unit goalkeeper;
  static int halfIndex;
  int holdCount;
  static boolean holdFlag;
  int holdState;
  static Battle home;
  static int homeSlot;
  static Object hoveredCoord;
  static int inactiveSideIndex;
  int index;
  boolean isHome;
  boolean isHuman;
  int label;
  static Unit leftFighter;
  static int leftUnit;
  boolean[] lineupErrors;
  int lives;
  Screen mark;
  static int message;
  Battle opponent;
  int[] order;
  static int otherSide;
  int penalty;
  static Object pendingCell;
  static boolean pendingMove;
  static int phaseTimer;
  Piece[] pieces;
  static int pivotSlot;
  static Battle playerA;
  static Battle playerB;
  Player[] players;
  int points;
  static Unit rightFighter;
  static int rightUnit;
  int score;
  static int secondSide;
  static Object selectedCoord;
  static int selectedPlayer;
  static boolean sideAllowed;
  int sideIndex;
  boolean[] slotFilled;
  byte[] slotMap;
  static Team[] squads;
  static boolean stateChanged;
  static int stateTime;
  static int[] step = new int[2];
  int streak;
  int strength;
  int tacticBias;
  int teamIndex;
  static int timerStart;
  static int tintFlag;
  static int turnIndex;
  static int turnsLeft;
  int unitCount;
  Unit[] units;
  boolean[] used;
  int[] values;
  static int viewOffset;
  static void adjustPlayer(int p0, int p1) {
    throw new IllegalStateException("unwritten: Battle.adjustPlayer");
  }
  static void applyMarks(int p0, int p1) {
    throw new IllegalStateException("unwritten: Battle.applyMarks");
  }
  static void applyMove(int p0, int p1, int p2, int p3) {
    throw new IllegalStateException("unwritten: Battle.applyMove");
  }
  static String buildName(int p0, int p1) {
    throw new IllegalStateException("unwritten: Battle.buildName");
  }
  static boolean canSelectPlayer(int p0, int p1) {
    throw new IllegalStateException("unwritten: Battle.canSelectPlayer");
  }
  void clearSelected() {
    throw new IllegalStateException("unwritten: Battle.clearSelected");
  }
  static int computeAccuracy(int p0, int p1, int p2) {
    throw new IllegalStateException("unwritten: Battle.computeAccuracy");
  }
  static int computeAgility(int p0, int p1, int p2, int p3) {
    throw new IllegalStateException("unwritten: Battle.computeAgility");
  }
  static int computeAttack(int p0, int p1, int p2) {
    throw new IllegalStateException("unwritten: Battle.computeAttack");
  }
  static int computeDefense(int p0, int p1, int p2, int p3) {
    throw new IllegalStateException("unwritten: Battle.computeDefense");
  }
  static int computeEndurance(int p0, int p1, int p2) {
    throw new IllegalStateException("unwritten: Battle.computeEndurance");
  }
  static int computeFocus(int p0, int p1, int p2) {
    throw new IllegalStateException("unwritten: Battle.computeFocus");
  }
  static int computeMorale(int p0, int p1, int p2, int p3) {
    throw new IllegalStateException("unwritten: Battle.computeMorale");
  }
  static int computePower(int p0, int p1, int p2, int p3, int p4, int p5) {
    throw new IllegalStateException("unwritten: Battle.computePower");
  }
  static int computeRange(int p0, int p1, int p2, int p3) {
    throw new IllegalStateException("unwritten: Battle.computeRange");
  }
  static int computeRecovery(int p0, int p1, int p2) {
    throw new IllegalStateException("unwritten: Battle.computeRecovery");
  }
  static int computeScore(int p0, int p1, int p2, int p3, int p4, int p5, int p6, int p7) {
    throw new IllegalStateException("unwritten: Battle.computeScore");
  }
  static int computeSkill(int p0, int p1, int p2) {
    throw new IllegalStateException("unwritten: Battle.computeSkill");
  }
  static int computeSpin(int p0, int p1) {
    throw new IllegalStateException("unwritten: Battle.computeSpin");
  }
  static int computeStamina(int p0, int p1, int p2) {
    throw new IllegalStateException("unwritten: Battle.computeStamina");
  }
  static int computeTiming(int p0, int p1, int p2) {
    throw new IllegalStateException("unwritten: Battle.computeTiming");
  }
  static int deriveStat11(int p0, int p1, int p2) {
    throw new IllegalStateException("unwritten: Battle.deriveStat11");
  }
  static int deriveStat13(int p0, int p1, int p2, int p3) {
    throw new IllegalStateException("unwritten: Battle.deriveStat13");
  }
  static int deriveStat3(int p0, int p1, int p2) {
    throw new IllegalStateException("unwritten: Battle.deriveStat3");
  }
  static int deriveStat4(int p0, int p1, int p2) {
    throw new IllegalStateException("unwritten: Battle.deriveStat4");
  }
  static int deriveStat5(int p0, int p1, int p2, int p3) {
    throw new IllegalStateException("unwritten: Battle.deriveStat5");
  }
  static int deriveStat6(int p0, int p1, int p2, int p3) {
    throw new IllegalStateException("unwritten: Battle.deriveStat6");
  }
  static int deriveStat8(int p0, int p1, int p2) {
    throw new IllegalStateException("unwritten: Battle.deriveStat8");
  }
  static int deriveStat9(int p0, int p1, int p2, int p3) {
    throw new IllegalStateException("unwritten: Battle.deriveStat9");
  }
  int evaluate(int p0, int p1, int p2) {
    throw new IllegalStateException("unwritten: Battle.evaluate");
  }
  int findUnitAt(int p0, int p1, boolean p2) {
    throw new IllegalStateException("unwritten: Battle.findUnitAt");
  }
  static int getModifier(int p0, int p1) {
    throw new IllegalStateException("unwritten: Battle.getModifier");
  }
  static int getPlayerCount() {
    throw new IllegalStateException("unwritten: Battle.getPlayerCount");
  }
  static String getPlayerName(int p0) {
    throw new IllegalStateException("unwritten: Battle.getPlayerName");
  }
  static int getPlayerValue(int p0, int p1) {
    throw new IllegalStateException("unwritten: Battle.getPlayerValue");
  }
  static boolean hasLearnSlot() {
    throw new IllegalStateException("unwritten: Battle.hasLearnSlot");
  }
  void issueOrder(int p0, int p1, int p2, int p3, int p4) {
    throw new IllegalStateException("unwritten: Battle.issueOrder");
  }
  int nearestUnitTo(int p0, int p1, boolean p2) {
    throw new IllegalStateException("unwritten: Battle.nearestUnitTo");
  }
  int pickColumn(int p0) {
    throw new IllegalStateException("unwritten: Battle.pickColumn");
  }
  void removeSlot(int p0) {
    throw new IllegalStateException("unwritten: Battle.removeSlot");
  }
  // The side starts a period of play: nothing held, no unit marked.
  void reset() {
    holdState = 0;
    holdCount = 0;
    for (int i = 0; i < 11; i++) {
      flags[i] = false;
      units[i].marked = false;
    }
  }
  int scaleToField(int p0) {
    throw new IllegalStateException("unwritten: Battle.scaleToField");
  }
  void selectSlot(int p0) {
    throw new IllegalStateException("unwritten: Battle.selectSlot");
  }
  // The side's eleven units take their places from the formation table, and its label (such as
  // 4-4-2) is the count of each line.
  void setFormation(int formation) {
    int[] lines = new int[4];
    for (int i = 0; i < 11; i++) {
      Unit unit = units[i];
      unit.rank = FORMATIONS[formation][i * 3];
      unit.posX = FORMATIONS[formation][i * 3 + 1];
      unit.posY = FORMATIONS[formation][i * 3 + 2];
      lines[unit.rank]++;
    }
    statusLabels[index] = lines[1] + "-" + lines[2] + "-" + lines[3];
  }

  // The formations: for each of the 11 units its line (0 goalkeeper, 1 defence, 2 midfield,
  // 3 attack) and its place in tiles of its own half, x from -32 at its goal to 0 at halfway and y
  // across the pitch.
  static final byte[][] FORMATIONS = {
    {0, -31, 0, 1, -24, -3, 1, -25, -1, 1, -25, 1, 1, -24, 3, 2, -15, -3, 2, -16, -1, 2, -16, 1, 2, -15, 3, 3, -6, -1, 3, -6, 1},
    {0, -31, 0, 1, -24, -3, 1, -25, -1, 1, -25, 1, 1, -24, 3, 2, -16, -2, 2, -17, 0, 2, -16, 2, 3, -6, -3, 3, -5, 0, 3, -6, 3},
    {0, -31, 0, 1, -25, -2, 1, -25, 0, 1, -25, 2, 2, -15, -4, 2, -17, -2, 2, -18, 0, 2, -17, 2, 2, -15, 4, 3, -6, -1, 3, -6, 1},
    {0, -31, 0, 1, -23, -4, 1, -25, -2, 1, -26, 0, 1, -25, 2, 1, -23, 4, 2, -16, -2, 2, -17, 0, 2, -16, 2, 3, -6, -1, 3, -6, 1},
    {0, -31, 0, 1, -24, -3, 1, -25, -1, 1, -25, 1, 1, -24, 3, 2, -14, -4, 2, -16, -2, 2, -17, 0, 2, -16, 2, 2, -14, 4, 3, -5, 0},
  };

  // The two sides, made once with their eleven units each: every name the pieces read them under
  // holds this pair.
  static {
    home = playerA = homeSide = homeTeam = battleLeft = Match.homeSide = new Battle();
    away = playerB = awaySide = battleRight = Match.awaySide = new Battle();
    sides = teams = MatchState.teams = TeamData.teams = Side.sides = new Battle[] {home, away};
    away.index = away.teamIndex = 1;
    activeSide = home;
    otherSide = 1;
    for (int side = 0; side < 2; side++) {
      Battle team = side == 0 ? home : away;
      team.order = new int[30];
      team.flags = new boolean[11];
      team.slotMap = new byte[44];
      team.values = new int[30];
      team.units = new Unit[11];
      for (int i = 0; i < 11; i++) {
        team.units[i] = new Unit();
      }
      team.setFormation(0);
      team.goalkeeper = team.units[0];
    }
  }
  void setInput(int p0) {
    throw new IllegalStateException("unwritten: Battle.setInput");
  }
  void setVisible(boolean p0) {
    throw new IllegalStateException("unwritten: Battle.setVisible");
  }
  void step() {
    throw new IllegalStateException("unwritten: Battle.step");
  }
  void stopAll() {
    throw new IllegalStateException("unwritten: Battle.stopAll");
  }
  // Swaps two players of the edited squad's roster order (slotIds), which a save stores.
  static void swapPlayers(int a, int b) {
    int id = GameState.slotIds[a];
    GameState.slotIds[a] = GameState.slotIds[b];
    GameState.slotIds[b] = id;
  }
  static int ternA(int p0, int p1, int p2, int p3) {
    throw new IllegalStateException("unwritten: Battle.ternA");
  }
  static int ternB(int p0, int p1, int p2) {
    throw new IllegalStateException("unwritten: Battle.ternB");
  }
  static int ternC(int p0, int p1, int p2, int p3) {
    throw new IllegalStateException("unwritten: Battle.ternC");
  }
  static int ternD(int p0, int p1, int p2) {
    throw new IllegalStateException("unwritten: Battle.ternD");
  }
  static int ternE(int p0, int p1, int p2, int p3) {
    throw new IllegalStateException("unwritten: Battle.ternE");
  }
  static int ternF(int p0, int p1, int p2) {
    throw new IllegalStateException("unwritten: Battle.ternF");
  }
  void update() {
    throw new IllegalStateException("unwritten: Battle.update");
  }
  void updateSide() {
    throw new IllegalStateException("unwritten: Battle.updateSide");
  }
}
