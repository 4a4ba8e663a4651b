import javax.microedition.lcdui.Graphics;

class Unit extends Resources {
  boolean active;
  int rating;
  int stance;
  int moveCount;
  int strength;
  int pairIndex;
  // Lets go of its art: the art is blank, so it holds nothing.
  void release() {
  }
  int status;
  int level;
  // Runs to (x, y), at speed when one is given; a speed of -1 passes the ball there instead.
  void moveTo(int x, int y, int speed) {
    if (speed < 0) {
      passTo(x, y, 0);
      return;
    }
    if (speed > 0) {
      moveSpeed = speed;
    }
    targetX = x;
    targetY = y;
  }
  int startTime;
  int viewY;
  int viewX;
  int streak;
  int kickType;
  int accelX;
  int accelY;
  int accelZ;
  int accuracy;
  int action;
  int actionState;
  static Unit activeTarget;
  static Unit activeUnit;
  int aiMode;
  static int aimDx;
  static int aimDy;
  int aimHeading;
  static int aimIndex;
  int alive;
  int anchorA;
  int anchorB;
  boolean animDone;
  int animId;
  static Unit backUnit;
  static Unit ballHolder;
  static Unit blocker;
  int bufA;
  int bufB;
  static int cameraStep;
  boolean canMove;
  static int chargeNeeded;
  boolean checked;
  static Unit controlled;
  int cooldown;
  static int count;
  int counterA;
  int counterB;
  int counterC;
  int cursorX;
  int cursorY;
  int dataRef;
  boolean dirty;
  int drawX;
  int drawY;
  static long elapsedTicks;
  int facing;
  int flip;
  static int focusIndex;
  int formationCol;
  int formationRow;
  static Unit frontUnit;
  static Unit guard;
  int heading;
  static Unit heldUnit;
  int id;
  boolean isMoving;
  int kickStyle;
  int kind;
  static Unit lastKicker;
  static Unit lastToucher;
  static Unit lastUnit;
  static Unit localUnit;
  int localX;
  int localY;
  boolean locked;
  static boolean lofted;
  boolean looping;
  boolean marked;
  static int maxKick;
  boolean mirrored;
  static int mode;
  static int modeStep;
  int moveSpeed;
  static int nearIndex;
  static int offsetX;
  static int offsetY;
  int originX;
  int originY;
  int overlayFrames;
  int overlayId;
  int owner;
  int ownerId;
  static boolean[] pairFlags = new boolean[2];
  static Unit[] pairUnits = new Unit[2];
  static int passX;
  static int passY;
  int pendingAction;
  static Unit pendingUnit;
  static Unit pivot;
  int power;
  int prevScreenX;
  int prevScreenY;
  static Unit previous;
  static Unit[] queuedUnits = new Unit[2];
  int rank;
  int rowA;
  int rowB;
  static int savedFlags;
  boolean scripted;
  SpriteSheet sheet;
  static int shotPower;
  static int shotType;
  Battle side;
  static Unit sideUnit;
  int slot;
  int slotIndex;
  Battle squad;
  int state;
  int statusCode;
  int statusTimer;
  int targetAngle;
  int targetDist;
  int targetHeading;
  Battle team;
  int teamIndex;
  static int tickCount;
  static boolean unitsLocked;
  int velX;
  int velY;
  boolean visible;
  int worldX;
  int worldY;
  // He runs a stride ahead, the way he faces.
  void advance() {
    setAim(16 << 8, heading);
    moveTo(x + aimDx, y + aimDy, 0);
  }
  // The heading of (dx, dy) in eighths of a turn: 0 is -y, 2 is +x, 4 is +y and 6 is -x.
  static int angleOf(int dx, int dy) {
    int ax = Math.abs(dx);
    int ay = Math.abs(dy);
    if (ax * 5 < ay * 2) {
      return dy < 0 ? 0 : 4;
    }
    if (ay * 5 < ax * 2) {
      return dx > 0 ? 2 : 6;
    }
    return dx > 0 ? (dy < 0 ? 1 : 3) : (dy < 0 ? 7 : 5);
  }
  // Whether he may take the ball or be passed to: not sent off or sat out (state 0), and not one
  // of Free Practice's (type 2) other side's outfield players, whom its frame neither refreshes
  // nor draws (Input.updateFrame, renderScene).
  boolean plays() {
    return state == 0 && (GameState.matchType != 2 || side == Battle.home || slot == 0);
  }
  // Whether a team-mate stands towards heading dir (or beside it) within reach of a pass (a cross
  // with mode 1 reaches further): the nearest is nearIndex, and passX, passY where the pass goes.
  boolean canMoveDir(int dir, int mode) {
    int best = mode == 1 ? 400 << 8 : 250 << 8;
    nearIndex = -1;
    for (int i = 1; i < 11; i++) {
      Unit u = side.units[i];
      int d = GameScreen.approxHypot(u.x - x, u.y - y);
      int turn = (angleOf(u.x - x, u.y - y) - dir) & 7;
      if (u != this && u.plays() && d < best && (turn <= 1 || turn == 7)) {
        best = d;
        nearIndex = i;
        passX = u.x;
        passY = u.y;
      }
    }
    return nearIndex != -1;
  }
  // The corner's target: the team-mate nearest the goal, or the penalty spot.
  void chooseKick() {
    int goalX = side.facesRight ? 520 << 8 : -520 << 8;
    passX = goalX - (goalX >> 3);
    passY = 0;
    int best = 200 << 8;
    for (int i = 1; i < 11; i++) {
      Unit u = side.units[i];
      int d = GameScreen.approxHypot(u.x - goalX, u.y);
      if (u != this && d < best) {
        best = d;
        passX = u.x;
        passY = u.y;
      }
    }
  }
  // Nobody holds, kicked or touched the ball.
  static void clearAll() {
    ballHolder = activeTarget = pivot = lastKicker = lastToucher = null;
  }
  // He drops the order and the action he had.
  void clearState() {
    action = actionState = 0;
    pendingAction = -1;
  }
  // The heading of (dx, dy), as angleOf gives it.
  static int computeHeading(int dx, int dy) {
    return angleOf(dx, dy);
  }
  // The offset force long along (dx, dy), in aimDx and aimDy.
  static void computeKick(int force, int dx, int dy) {
    int len = Math.max(1, GameScreen.approxHypot(dx, dy));
    aimDx = (int) ((long) dx * force / len);
    aimDy = (int) ((long) dy * force / len);
  }
  // No player is controlled through a set piece; the training script goes on reading the last one
  // as activeUnit until the next is picked.
  void deselect() {
    if (controlled == this) {
      controlled = null;
    }
  }
  // A kit colour (kitColors, a colour byte of the team's entry in /d) as the plain boxes draw it.
  static final int[] KIT_RGB = {0xFFFFFF, 0x202020, 0xE02020, 0x2040E0, 0xF0E020, 0x008080, 0xF08020, 0x80C0F0,
      0x802080, 0x801020, 0x102060, 0xC0C0C0, 0x40E0D0, 0xF080C0, 0x806020, 0xA0E040};
  // The art is blank: a player is a plain box in his side's kit colour (kitColors, the colour
  // loadSlot read for the team), the opposite colour in the second kit that 104 picked for the
  // side (kitChoice / 2 for home, % 2 for away), the keeper darker; the ball and the markers as
  // Resources draws them.
  void draw() {
    if (side == null) {
      super.draw();
      return;
    }
    Graphics g = GameState.graphics;
    int sx = worldX - GameState.cameraX;
    int sy = worldY - GameState.cameraY;
    int color = KIT_RGB[GameState.kitColors[side.index] & 15];
    color ^= (side.index == 0 ? GameState.kitChoice / 2 : GameState.kitChoice % 2) == 0 ? 0 : 0xFFFFFF;
    g.setColor(slot == 0 ? color >> 1 & 0x7F7F7F : color);
    g.fillRect(sx - 3, sy - 12, 7, 12);
    if (this == controlled) {
      g.setColor(0xFFFF00);
      g.drawRect(sx - 5, sy - 14, 10, 15);
    }
  }
  // The sprite seen from (focusX, focusY): the art is missing.
  void draw(Graphics g, int focusX, int focusY) {
  }
  void finish() {
    setIdle(true);
  }
  void idle() {
    setIdle(true);
  }
  void initPhysics() {
    vx = vy = vz = 0;
    setIdle(true);
  }
  boolean isHeld() {
    return ballHolder == this;
  }
  void lock() {
    locked = true;
  }
  void moveTo(int x, int y, boolean run) {
    moveTo(x, y, run ? 5 : 0);
  }
  // Kicks the ball to (x, y): it leaves at the speed that its friction would stop 48 units past
  // there, so that it arrives rolling; lift sends it up. A kick starts open play.
  void passTo(int x, int y, int lift) {
    Resources b = Resources.ball;
    computeKick((GameScreen.approxHypot(x - b.x, y - b.y) >> 4) + 768, x - b.x, y - b.y);
    b.vx = aimDx;
    b.vy = aimDy;
    b.vz = lift >> 4;
    ballHolder = activeTarget = pivot = null;
    lastKicker = lastToucher = this;
    cooldown = 8;
    if (GameState.phase != 9) {
      GameState.phase = 0;
    }
  }
  void placeAt(int x, int y, boolean still) {
    this.x = x;
    this.y = y;
    setIdle(still);
  }
  // The taker of a set piece stands still at the ball; on the user's side he is the one controlled.
  void prepare() {
    setIdle(true);
    if (side == Battle.home) {
      controlled = activeUnit = this;
    }
  }
  // One step along its own velocity (a marker's flight; players run by update).
  void refresh() {
    x += vx;
    y += vy;
  }
  // Back to its first animation.
  void reset() {
    setAnimation(0, false);
  }
  // He stands where he is, with no run under way.
  void resetState() {
    setIdle(true);
  }
  // Whether the player takes part in play (drawn, and refreshed each frame).
  void setActive(boolean active) {
    this.active = active;
  }
  // The offset dist long along heading dir, in aimDx and aimDy.
  static void setAim(int dist, int dir) {
    int[] steps = {0, -256, 181, -181, 256, 0, 181, 181, 0, 256, -181, 181, -256, 0, -181, -181};
    aimDx = steps[(dir & 7) * 2] * dist >> 8;
    aimDy = steps[(dir & 7) * 2 + 1] * dist >> 8;
    // The training script reads the same offset as offsetX, offsetY.
    offsetX = aimDx;
    offsetY = aimDy;
  }
  // The art is blank: an animation is over as soon as it starts.
  void setAnim(int id) {
    animId = id;
    animDone = true;
  }
  void setAnimation(int id) {
    setAnim(id);
  }
  void setAnimation(int id, boolean loop) {
    setAnim(id);
    looping = loop;
  }
  // An idle player stands where he is, with no order.
  void setIdle(boolean idle) {
    isMoving = !idle;
    if (idle) {
      targetX = x;
      targetY = y;
      action = 0;
    }
  }
  void setPace(int pace) {
    moveSpeed = pace;
  }
  void setPosition(int x, int y) {
    this.x = x;
    this.y = y;
  }
  static void setPower(int power, int dir) {
    setAim(power, dir);
  }
  // The player's rating for this match.
  void setRating(int rating) {
    this.rating = rating;
  }
  void setReady(boolean ready) {
    canMove = ready;
    setIdle(true);
  }
  // A shot at the middle of the goal the side attacks, a little wide by chance; power lifts it.
  void shoot(int power) {
    int goalX = side.facesRight ? 560 << 8 : -560 << 8;
    int aimY = GameScreen.randomInRange(-40, 40);
    GameState.matchStats[side.index][0]++;
    // A shot aimed between the posts (36 either side) is on target.
    if (Math.abs(aimY) < 36) {
      GameState.matchStats[side.index][1]++;
    }
    passTo(goalX, aimY << 8, power >> 2);
  }
  void stop() {
    setIdle(true);
  }
  // One step of the player's run towards his target at his pace (3 units a frame unless set); he
  // faces the way he runs. Held where he stands (locked, training's passer), the one controlled
  // still turns the way the d-pad sends him.
  void update() {
    int dx = targetX - x;
    int dy = targetY - y;
    int d = GameScreen.approxHypot(dx, dy);
    int pace = (moveSpeed == 0 ? 3 : moveSpeed) << 8;
    isMoving = d > 0 && !locked;
    actionState = isMoving ? 1 : 0;
    heading = isMoving || d > 0 && this == controlled ? angleOf(dx, dy) : heading;
    if (isMoving) {
      computeKick(pace, dx, dy);
      x = d <= pace ? targetX : x + aimDx;
      y = d <= pace ? targetY : y + aimDy;
    }
  }
  // A player who has just kicked waits out his cooldown before he can touch the ball again.
  static void updateHealth() {
    for (int i = 0; i < 22; i++) {
      Unit u = Battle.sides[i / 11].units[i % 11];
      u.cooldown = Math.max(0, u.cooldown - 1);
    }
  }
  // Each frame the players run and the ball moves: it stays at the feet of the player who holds
  // it, and a loose ball slows, falls under gravity and bounces.
  static void updateMotion() {
    for (int i = 0; i < 22; i++) {
      Battle.sides[i / 11].units[i % 11].update();
    }
    Resources b = Resources.ball;
    if (ballHolder != null) {
      setAim(1280, ballHolder.heading);
      b.x = ballHolder.x + aimDx;
      b.y = ballHolder.y + aimDy;
      b.z = b.vx = b.vy = b.vz = 0;
      return;
    }
    b.x += b.vx;
    b.y += b.vy;
    b.z += b.vz;
    b.vx -= b.vx >> 4;
    b.vy -= b.vy >> 4;
    // A ball rolling slower than the slowing takes off comes to rest (the training script waits
    // for it: velX and velY at 0).
    if (Math.abs(b.vx) < 16 && Math.abs(b.vy) < 16 && b.z == 0) {
      b.vx = b.vy = 0;
    }
    b.vz -= 64;
    if (b.z < 0) {
      b.z = 0;
      b.vz = -b.vz >> 1;
      b.vz = b.vz < 128 ? 0 : b.vz;
    }
  }
  // The camera follows play, by how far its target moved since the last frame, then each player
  // and the ball stand on the map (worldX, worldY). The players' posX, posY are their formation
  // tiles, which Tactics (105) draws.
  static void updateSprites() {
    // The training script reads the ball (Resources.cursor) where it stands as targetX, targetY and
    // its run as velX, velY.
    Unit b = Resources.ball;
    b.targetX = b.x;
    b.targetY = b.y;
    b.velX = b.vx;
    b.velY = b.vy;
    Input.applyView(false);
    for (int i = 0; i <= 22; i++) {
      Unit r = i == 22 ? Resources.ball : Battle.sides[i / 11].units[i % 11];
      GameScreenManager.project(r.x, r.y, r.z);
      r.worldX = r.drawX = GameState.screenX;
      r.worldY = r.drawY = GameState.screenY;
    }
  }

  // In training a ball out is the drill's: on a stage of open play, one that the kickoff after it
  // starts again, the stage waits with its message and kicks off (10); between stages and in the
  // set drills it is left where it is.
  static void ballOutInTraining() {
    int stage = Battle.state;
    if (stage == 2 || stage == 4 || stage == 7 || stage == 9
        || stage == 11 || stage == 14 || stage == 16 || stage == 19) {
      BattleUpdate.queueEvent(10, 0, 0, 0);
    }
  }
  // In the shootout a kick is decided when the ball crosses a line, a player holds it or it stops:
  // a goal when it went in between the posts. The tally (BattleUpdate, phase 0) follows a second
  // later; no set piece or kickoff.
  static boolean kickDecided(Resources b) {
    boolean out = Math.abs(b.x) > 520 << 8 || Math.abs(b.y) > 336 << 8;
    if (GameState.nextShotTime == Integer.MAX_VALUE && (out || ballHolder != null || b.vx == 0 && b.vy == 0)) {
      GameState.shotScored = out && Math.abs(b.y) < 36 << 8 && b.z < 24 << 8;
      GameState.nextShotTime = (int) GameState.frameCount + 30;
    }
    return out || GameState.nextShotTime != Integer.MAX_VALUE;
  }
  // In open play: a loose ball low enough goes to the nearest player who reaches it (a keeper
  // reaches further, a fast ball only close to him), a player beside the holder may win it, and
  // the ball over a line brings a goal and the kickoff, a corner, a goal kick or a throw-in (in
  // training, see ballOutInTraining).
  static void updateStatus() {
    Resources b = Resources.ball;
    if (GameState.phase != 0 || GameState.matchStage == 99 && kickDecided(b)) {
      return;
    }
    if (b.x > 520 << 8 || b.x < -520 << 8) {
      int attacker = Battle.sides[0].facesRight == b.x > 0 ? 0 : 1;
      int x = b.x > 0 ? 520 << 8 : -520 << 8;
      if (Math.abs(b.y) < 36 << 8 && b.z < 24 << 8) {
        Battle.sides[attacker].score++;
        // The goal goes into 106's scorer list under the last player to touch the ball (of the
        // other side: an own goal) and the minute of the clock.
        if (lastToucher != null && GameState.eventCount < 100) {
          int event = GameState.eventCount++ * 6;
          GameState.boardSide[event] = (byte) attacker;
          GameState.boardSide[event + 1] = GameState.stats[lastToucher.side.index * 1050 + GameState.playerOrder[lastToucher.side.index][lastToucher.slot] * 35 + 30];
          GameState.boardSide[event + 2] = (byte) lastToucher.side.index;
          GameState.boardSide[event + 3] = (byte) GameState.minutes;
        }
        Battle.phaseDone |= attacker == 0;
        GameScreen.playGoal(attacker);
        // In training the drill starts over with your kickoff, as the script's restarts have it, and
        // in Free Practice (2), whose other side has no outfield player to take it.
        BattleUpdate.queueEvent(2, GameState.matchType == 6 || GameState.matchType == 2 ? Battle.homeSide.index : 1 - attacker, 0, 1536);
      } else if (GameState.matchType == 6) {
        ballOutInTraining();
      } else if (lastToucher != null && lastToucher.side.index != attacker) {
        GameState.matchStats[attacker][2]++;
        BattleUpdate.queueEvent(5, attacker, x, b.y > 0 ? 330 << 8 : -330 << 8);
      } else {
        // A shot or cross that went wide: the goal kick offers its replay.
        GameState.replayPending = true;
        BattleUpdate.queueEvent(4, 1 - attacker, x - (x >> 4), 0);
      }
      return;
    }
    if (b.y > 336 << 8 || b.y < -336 << 8) {
      if (GameState.matchType == 6) {
        ballOutInTraining();
      } else {
        BattleUpdate.queueEvent(3, lastToucher == null ? 0 : 1 - lastToucher.side.index, b.x, b.y > 0 ? 330 << 8 : -330 << 8);
      }
      return;
    }
    // The side on the ball gains possession: strength, which the clock turns into the shares at
    // the end, and points, from which the result (finishRound) counts them again.
    if (ballHolder != null) {
      ballHolder.side.strength++;
      ballHolder.side.points++;
    }
    int fast = Math.abs(b.vx) + Math.abs(b.vy);
    Unit taker = null;
    int best = Integer.MAX_VALUE;
    for (int i = 0; i < 22 && ballHolder == null && b.z < 16 << 8; i++) {
      Unit u = Battle.sides[i / 11].units[i % 11];
      int reach = u.slot == 0 ? (fast < 12 << 8 ? 14 << 8 : 7 << 8) : fast < 12 << 8 ? 9 << 8 : 0;
      int d = GameScreen.approxHypot(b.x - u.x, b.y - u.y);
      if (u.plays() && u.cooldown == 0 && d < reach && d < best) {
        best = d;
        taker = u;
      }
    }
    for (int i = 0; i < 22 && ballHolder != null && (GameState.frameCount & 7) == 0; i++) {
      Unit u = Battle.sides[i / 11].units[i % 11];
      if (u.side != ballHolder.side && u.plays() && GameScreen.approxHypot(ballHolder.x - u.x, ballHolder.y - u.y) < 7 << 8
          && GameScreen.randomInRange(0, 99) < 40) {
        ballHolder.cooldown = 12;
        taker = u;
      }
    }
    if (taker != null) {
      // A pass from a team-mate reaching a player of yours ends the training stage waiting on it
      // (the shot at goal, stage 11, waits on a goal).
      Battle.phaseDone |= lastKicker != null && lastKicker != taker && lastKicker.side == Battle.home && taker.side == Battle.home
          && Battle.state != 11;
      ballHolder = activeTarget = pivot = lastToucher = taker;
      taker.setIdle(true);
      if (taker.side == Battle.home) {
        controlled = activeUnit = taker;
      }
    }
  }
}
