class Battle extends GameState {
  boolean[] slotFlags = new boolean[21];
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
  static String buildName(int p0, int p1) {
    throw new IllegalStateException("unwritten: Battle.buildName");
  }
  static boolean canSelectPlayer(int p0, int p1) {
    throw new IllegalStateException("unwritten: Battle.canSelectPlayer");
  }
  void clearSelected() {
    if (Unit.controlled != null && Unit.controlled.side == this) {
      Unit.controlled = Unit.activeUnit = null;
    }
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
  // How far, in steps, player i stands from his place in the formation.
  int evaluate(int i, int col, int row) {
    Unit u = units[i];
    return GameScreen.approxHypot(pickColumn(u.x) - u.homeX, pickColumn(u.y) - u.homeY);
  }
  int findUnitAt(int col, int row, boolean inPlay) {
    return nearestUnitTo(scaleToField(col), scaleToField(row), false);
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
  // Player slot's order: 1 run to (x, y), 2 pass there along the ground, 3 kick there with lift
  // power, 4 shoot with power.
  void issueOrder(int slot, int order, int x, int y, int power) {
    Unit u = units[slot];
    u.action = order;
    if (order == 1) {
      u.moveTo(x, y, 0);
    } else if (order == 2) {
      u.moveTo(x, y, -1);
    } else if (order == 3) {
      u.passTo(x, y, power);
    } else {
      u.shoot(power);
    }
  }
  // The player in play nearest (x, y), the keeper left out where asked.
  int nearestUnitTo(int x, int y, boolean outfield) {
    int best = -1;
    int bestDist = Integer.MAX_VALUE;
    for (int i = outfield ? 1 : 0; i < 11; i++) {
      int d = GameScreen.approxHypot(units[i].x - x, units[i].y - y);
      if (units[i].state == 0 && d < bestDist) {
        bestDist = d;
        best = i;
      }
    }
    return best;
  }
  // A field coordinate in the side's own steps of 32 units (the inverse of scaleToField): -16 at
  // its goal, 16 at the other.
  int pickColumn(int v) {
    return (facesRight ? v : -v) >> 13;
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
  // Steps of 32 units in the side's own frame to a field coordinate (8.8): the side facing left
  // sees the field turned round.
  int scaleToField(int v) {
    return (facesRight ? v : -v) << 13;
  }
  // On the user's side the player in slot becomes the one controlled.
  void selectSlot(int slot) {
    if (this == home) {
      Unit.controlled = Unit.activeUnit = units[slot];
    }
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
      unit.localX = unit.posX / 2;
      unit.localY = unit.posY * 2;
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
    away = playerB = awaySide = awaitingTeam = battleRight = Match.awaySide = new Battle();
    sides = teams = MatchState.teams = TeamData.teams = Side.sides = new Battle[] {home, away};
    away.index = away.teamIndex = 1;
    home.lineupErrors = new boolean[30];
    away.lineupErrors = new boolean[30];
    Side.active = activeSide = home;
    otherSide = 1;
    home.facesRight = true;
    home.opponent = away;
    away.opponent = home;
    subsPending = subsPlanned = new int[2];
    moveDistances = new int[2];
    speedTab = new byte[] {10};
    selE = new int[2];
    awaySlot = 1;
    subsDone = subsMade = new int[2];
    subSide = -1;
    subList = new byte[12];
    for (int side = 0; side < 2; side++) {
      Battle team = side == 0 ? home : away;
      team.order = new int[30];
      team.flags = new boolean[11];
      team.slotMap = new byte[44];
      team.values = new int[30];
      team.slotFilled = new boolean[30];
      team.units = new Unit[11];
      team.mark = new Screen();
      team.players = new Player[11];
      for (int i = 0; i < 11; i++) {
        Unit unit = team.units[i] = new Unit();
        unit.side = unit.team = unit.squad = team;
        unit.slot = i;
        unit.id = side * 11 + i;
        team.players[i] = new Player();
      }
      team.setFormation(0);
      team.goalkeeper = team.units[0];
    }
  }
  // The column of play the side's lines follow.
  void setInput(int column) {
    step[index] = column;
  }
  void setVisible(boolean visible) {
    mark.visible = visible;
  }
  // Each outfield player's place in the formation (homeX, homeY) moves up and back with the
  // column of play; the keeper keeps his.
  void step() {
    for (int i = 0; i < 11; i++) {
      Unit u = units[i];
      u.homeX = i == 0 ? u.localX : GameScreen.clamp(u.localX + (step[index] + 8 >> 1), -15, 14);
      u.homeY = u.localY;
    }
  }
  void stopAll() {
    for (int i = 0; i < 11; i++) {
      units[i].setIdle(true);
    }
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
  // The side's players without an order, other than the holder, the taker and the one controlled,
  // run to their places in the formation.
  void update() {
    for (int i = 0; i < 11; i++) {
      Unit u = units[i];
      if (u != Unit.controlled && u != Unit.ballHolder && u != actor && u.action == 0) {
        u.targetX = scaleToField(u.homeX);
        u.targetY = scaleToField(u.homeY);
      }
    }
  }
  // The side's play each frame of open play: the formation (update), the keeper on his line, the
  // nearest player after a ball the side does not hold, and the holder running at goal, passing
  // or shooting. On the user's side the d-pad runs the controlled player, and fire passes the way
  // he faces, shoots near goal, or without the ball takes the player nearest it.
  void updateSide() {
    if (phase != 0) {
      return;
    }
    update();
    Resources b = Resources.ball;
    Unit holder = Unit.ballHolder;
    int goalX = facesRight ? 520 << 8 : -520 << 8;
    units[0].targetX = -goalX + (goalX >> 6);
    units[0].targetY = GameScreen.clamp(b.y, -30 << 8, 30 << 8);
    Unit chaser = units[nearestUnitTo(b.x, b.y, true)];
    if (this == home && (Unit.controlled == null || isKeyPressed(256) && holder != Unit.controlled || holder != null && holder.side != this && (frameCount & 15) == 0)) {
      Unit.controlled = Unit.activeUnit = chaser;
    }
    if ((holder == null || holder.side != this) && chaser != Unit.controlled) {
      chaser.moveTo(b.x, b.y, 0);
    }
    Unit user = this == home ? Unit.controlled : null;
    if (user != null) {
      int[] dirs = {0, 7, 6, 1, -1, 5, 2, 3, 4};
      int dir = dirs[((keyDown(4) ? 1 : 0) - (keyDown(64) ? 1 : 0) + 1) * 3 + (keyDown(16) ? 1 : 0) - (keyDown(1) ? 1 : 0) + 1];
      Unit.setAim(40 << 8, dir);
      user.moveTo(user.x + (dir < 0 ? 0 : Unit.aimDx), user.y + (dir < 0 ? 0 : Unit.aimDy), 4);
    }
    if (holder == null || holder.side != this) {
      return;
    }
    int toGoal = GameScreen.approxHypot(goalX - holder.x, holder.y);
    boolean fire = holder == user ? isKeyPressed(256) : GameScreen.randomInRange(0, holder.slot == 0 ? 20 : 40) == 0;
    if (holder != user) {
      holder.moveTo(goalX, 0, 0);
    }
    if (toGoal < 260 << 8 && (fire || holder != user && GameScreen.randomInRange(0, 15) == 0)) {
      holder.shoot(0);
    } else if (fire && holder.canMoveDir(holder.heading, 0)) {
      holder.moveTo(Unit.passX, Unit.passY, -1);
    } else if (fire && holder.slot == 0 || holder == user && fire) {
      Unit.setAim(160 << 8, holder.heading);
      holder.passTo(holder.x + Unit.aimDx, holder.y + Unit.aimDy, 1280);
    }
  }
}
