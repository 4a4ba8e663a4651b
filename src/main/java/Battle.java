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
  // In training, the drill's layout (which players take part and where they stand): the script
  // sets it as turnState, BattleUpdate reads it as variant. GameState.variant is the debug menu's.
  static int variant;
  static int viewOffset;
  // The form of the player in slot of group is drawn anew (byte 31 of his record).
  static void adjustPlayer(int group, int slot) {
    GameActions.randomizeSlot(group, slot);
  }
  // The new player in slot of group gets his form drawn, as a loaded one does (adjustPlayer).
  static void applyMarks(int group, int slot) {
    GameActions.randomizeSlot(group, slot);
  }
  // A team's name from its name code and byte in /d, over the hidden name table.
  static String buildName(int code, int part) {
    return DataUtil.composeName(code, part);
  }
  // Whether an offer for the player in slot of team may be made (the season's transfers); its
  // refusal is the list's message (errorText), as validateAction's is.
  static boolean canSelectPlayer(int team, int slot) {
    boolean free = Input.canPlace(team, slot);
    GameState.errorText = GameState.statusMessage;
    return free;
  }
  void clearSelected() {
    if (Unit.controlled != null && Unit.controlled.side == this) {
      Unit.controlled = Unit.activeUnit = null;
    }
  }
  // A new player's stat 16 from stats 1 and 7, halved for a keeper (position 0).
  static int computeAccuracy(int position, int a, int b) {
    return GameActions.scaleAverage(position, a, b);
  }
  // A new player's stat 13 from stats 12, 10 and 7, weighted by his position.
  static int computeAgility(int a, int b, int c, int position) {
    return Input.calcWeightedSumB(a, b, c, position);
  }
  // A new player's stat 4: three quarters of stat 2 and a quarter of the better of stats 0 and 1.
  static int computeAttack(int a, int b, int c) {
    return Input.scaleClampValue(a, b, c);
  }
  // A new player's stat 9 from stats 7, 0 and 1, weighted by his position.
  static int computeDefense(int a, int b, int c, int position) {
    return Input.calcWeightedSumA(a, b, c, position);
  }
  // A new player's stat 11 from stats 10 and 12, weighted by his position.
  static int computeEndurance(int a, int b, int position) {
    return GameActions.mixRating(a, b, position);
  }
  // A new player's stat 20 from stats 0, 7 and 9.
  static int computeFocus(int a, int b, int c) {
    return GameActions.combineHalf(a, b, c);
  }
  // A new player's stat 6 from stats 10, 0 and 1, weighted by his position.
  static int computeMorale(int a, int b, int c, int position) {
    return Input.calcWeightedSumC(a, b, c, position);
  }
  // A new player's stat 14 from stats 0, 1, 4, 7, 10 and 13.
  static int computePower(int a, int b, int c, int d, int e, int f) {
    return GameActions.computeTotal(a, b, c, d, e, f);
  }
  // A new player's stat 5 from stats 0, 2 and 10, weighted by his position.
  static int computeRange(int a, int b, int c, int position) {
    return GameActions.averageRating(a, b, c, position);
  }
  // A new player's stat 8 from stats 7 and 9, weighted by his position.
  static int computeRecovery(int a, int b, int position) {
    return GameActions.mixScore(a, b, position);
  }
  // A new player's stat 17 from stats 0, 1, 5, 3, 4, 13, 10 and 7.
  static int computeScore(int a, int b, int c, int d, int e, int f, int g, int h) {
    return GameActions.computeSplit(a, b, c, d, e, f, g, h);
  }
  // A new player's stat 19 from stats 1, 7 and 9.
  static int computeSkill(int a, int b, int c) {
    return GameActions.combineScore(a, b, c);
  }
  // A new player's stat 15: two thirds of stat 10 and a third of stat 7.
  static int computeSpin(int a, int b) {
    return GameActions.scaleSum(a, b);
  }
  // A new player's stat 3 from stats 2, 0 and 9.
  static int computeStamina(int a, int b, int c) {
    return Input.calcWeightedSumD(a, b, c);
  }
  // A new player's stat 18 from stats 1, 7 and 9.
  static int computeTiming(int a, int b, int c) {
    return GameActions.weightedSum(a, b, c);
  }
  // A squad player's stat 11 from stats 10 and 12, as computeEndurance.
  static int deriveStat11(int a, int b, int position) {
    return GameActions.mixRating(a, b, position);
  }
  // A squad player's stat 13 from stats 12, 10 and 7, as computeAgility.
  static int deriveStat13(int a, int b, int c, int position) {
    return Input.calcWeightedSumB(a, b, c, position);
  }
  // A squad player's stat 3 from stats 2, 0 and 9, as computeStamina.
  static int deriveStat3(int a, int b, int c) {
    return Input.calcWeightedSumD(a, b, c);
  }
  // A squad player's stat 4 from stats 2, 0 and 1, as computeAttack.
  static int deriveStat4(int a, int b, int c) {
    return Input.scaleClampValue(a, b, c);
  }
  // A squad player's stat 5 from stats 0, 2 and 10, as computeRange.
  static int deriveStat5(int a, int b, int c, int position) {
    return GameActions.averageRating(a, b, c, position);
  }
  // A squad player's stat 6 from stats 10, 0 and 1, as computeMorale.
  static int deriveStat6(int a, int b, int c, int position) {
    return Input.calcWeightedSumC(a, b, c, position);
  }
  // A squad player's stat 8 from stats 7 and 9, as computeRecovery.
  static int deriveStat8(int a, int b, int position) {
    return GameActions.mixScore(a, b, position);
  }
  // A squad player's stat 9 from stats 7, 0 and 1, as computeDefense.
  static int deriveStat9(int a, int b, int c, int position) {
    return Input.calcWeightedSumA(a, b, c, position);
  }
  // How far, in steps, player i stands from his place in the formation.
  int evaluate(int i, int col, int row) {
    Unit u = units[i];
    return GameScreen.approxHypot(pickColumn(u.x) - u.homeX, pickColumn(u.y) - u.homeY);
  }
  int findUnitAt(int col, int row, boolean inPlay) {
    return nearestUnitTo(scaleToField(col), scaleToField(row), false);
  }
  // The position (0 keeper to 3) of the player in slot of group, from byte 34 of his record.
  static int getModifier(int group, int slot) {
    return Input.findExitSide(group, slot);
  }
  // The number of players of the custom team.
  static int getPlayerCount() {
    return DataUtil.readSize();
  }
  // The name of the custom team's player in slot.
  static String getPlayerName(int slot) {
    return DataUtil.customPlayerName(slot);
  }
  // The value of the player in slot of group, which sales and offers are priced from.
  static int getPlayerValue(int group, int slot) {
    return Input.computeUnitScore(group, slot);
  }
  // Whether a side has a substitution named that has not been made yet.
  static boolean hasLearnSlot() {
    return GameScreenManager.hasSubstitutions();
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
  // The player in play nearest (x, y), the keeper left out where asked; one held where he stands
  // (locked, as a set piece's taker or training's passer) is not one to send.
  int nearestUnitTo(int x, int y, boolean outfield) {
    int best = -1;
    int bestDist = Integer.MAX_VALUE;
    for (int i = outfield ? 1 : 0; i < 11; i++) {
      int d = GameScreen.approxHypot(units[i].x - x, units[i].y - y);
      if (units[i].state == 0 && !units[i].locked && d < bestDist) {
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
  // The player in slot goes off: nobody marks him, and if he holds the ball it is nobody's.
  void removeSlot(int slot) {
    Unit u = units[slot];
    u.marked = false;
    if (u.isHeld()) {
      Unit.ballHolder = Unit.activeTarget = Unit.pivot = null;
    }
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
      team.used = team.flags = new boolean[11];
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
  // A stat block's stat 9 from stats 7, 0 and 1, as deriveStat9.
  static int ternA(int a, int b, int c, int position) {
    return Input.calcWeightedSumA(a, b, c, position);
  }
  // A stat block's stat 3 from stats 2, 0 and 9, as deriveStat3.
  static int ternB(int a, int b, int c) {
    return Input.calcWeightedSumD(a, b, c);
  }
  // A stat block's stat 5 from stats 0, 2 and 10, as deriveStat5.
  static int ternC(int a, int b, int c, int position) {
    return GameActions.averageRating(a, b, c, position);
  }
  // A stat block's stat 11 from stats 10 and 12, as deriveStat11.
  static int ternD(int a, int b, int position) {
    return GameActions.mixRating(a, b, position);
  }
  // A stat block's stat 13 from stats 12, 10 and 7, as deriveStat13.
  static int ternE(int a, int b, int c, int position) {
    return Input.calcWeightedSumB(a, b, c, position);
  }
  // A stat block's stat 8 from stats 7 and 9, as deriveStat8.
  static int ternF(int a, int b, int position) {
    return GameActions.mixScore(a, b, position);
  }
  // In training's last drill, from its shot on (stage 35), their 9 goes where its script sends him
  // (GameFlow 37): the side neither runs nor plays him.
  boolean scripted(Unit u) {
    return this != home && matchType == 6 && phaseTimer >= 35 && u.slot == 9;
  }
  // The side's players without an order, other than the holder, the taker and the one controlled,
  // run to their places in the formation.
  void update() {
    for (int i = 0; i < 11; i++) {
      Unit u = units[i];
      if (u != Unit.controlled && u != Unit.ballHolder && u != actor && u.action == 0 && !scripted(u)) {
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
    // Their 9 waits where the drill's shot found him until its script sends him (stage 37).
    if (scripted(units[9]) && phaseTimer < 37) {
      units[9].stop();
    }
    // In the shootout the kick is the taker's alone: the keeper keeps his place on the line.
    if (matchStage == 99) {
      return;
    }
    Resources b = Resources.ball;
    Unit holder = Unit.ballHolder;
    int goalX = facesRight ? 520 << 8 : -520 << 8;
    units[0].targetX = -goalX + (goalX >> 6);
    units[0].targetY = GameScreen.clamp(b.y, -30 << 8, 30 << 8);
    // In a training drill a side may have no outfield player taking part: nobody chases.
    int near = nearestUnitTo(b.x, b.y, true);
    Unit chaser = near < 0 || scripted(units[near]) ? null : units[near];
    if (this == home && chaser != null && (Unit.controlled == null || isKeyPressed(256) && holder != Unit.controlled || holder != null && holder.side != this && (frameCount & 15) == 0)) {
      Unit.controlled = Unit.activeUnit = chaser;
    }
    if (chaser != null && (holder == null || holder.side != this) && chaser != Unit.controlled) {
      chaser.moveTo(b.x, b.y, 0);
    }
    Unit user = this == home ? Unit.controlled : null;
    if (user != null) {
      int[] dirs = {0, 7, 6, 1, -1, 5, 2, 3, 4};
      int dir = dirs[((keyDown(4) ? 1 : 0) - (keyDown(64) ? 1 : 0) + 1) * 3 + (keyDown(16) ? 1 : 0) - (keyDown(1) ? 1 : 0) + 1];
      Unit.setAim(40 << 8, dir);
      user.moveTo(user.x + (dir < 0 ? 0 : Unit.aimDx), user.y + (dir < 0 ? 0 : Unit.aimDy), 4);
    }
    if (holder == null || holder.side != this || scripted(holder)) {
      return;
    }
    int toGoal = GameScreen.approxHypot(goalX - holder.x, holder.y);
    // In training's last drill (stage 33 on) 5 is the script's aim (GameFlow), and kicks nothing.
    boolean fire = holder == user ? isKeyPressed(256) && (matchType != 6 || phaseTimer < 33) : GameScreen.randomInRange(0, holder.slot == 0 ? 20 : 40) == 0;
    // The computer's side in a match plays to the difficulty (level, Beginner 0 to Legend 5): the
    // lower, the slower its player on the ball runs at goal, the nearer it he shoots and the less
    // often, and the higher his shot may fly (over the bar).
    boolean computer = this != home && matchType != 6;
    int slack = computer ? 5 - level : 0;
    if (holder != user) {
      holder.moveTo(goalX, 0, computer ? 4 - slack / 2 : 0);
    }
    if (toGoal < 260 - slack * 30 << 8 && (fire || holder != user && GameScreen.randomInRange(0, 15 + slack * 20) == 0)) {
      holder.shoot(GameScreen.randomInRange(0, slack) << 15);
    } else if (fire && holder.canMoveDir(holder.heading, 0)) {
      holder.moveTo(Unit.passX, Unit.passY, -1);
    } else if (fire && holder.slot == 0 || holder == user && fire) {
      Unit.setAim(160 << 8, holder.heading);
      holder.passTo(holder.x + Unit.aimDx, holder.y + Unit.aimDy, 1280);
    }
  }
}
