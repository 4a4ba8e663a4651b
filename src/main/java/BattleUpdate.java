/**
 * Runs the match one tick at a time on static state shared with Battle and GameState. updateFrame
 * works out which side owns the controlled unit, gives both sides a direction and an input, steps
 * them, decides when the view must recentre and refreshes each in-play unit's angle and distance
 * to the ball. updateState is the main state machine: it switches first on phase, the match event
 * that queueEvent starts, then on subState, while timer counts the ticks spent in the current
 * sub-state. startPhase stages a sub-state change that tickPhase applies at subFrame 6 and ends at
 * 12, and several sub-states time their work to those frames. resetMatch and the slot searches
 * place units for each event, and setMessage and randomMessage build the commentary line.
 */
public final class BattleUpdate extends Battle {

 // The controlled player's anchor in field units (8.8), which the drift check measures against;
 // the screen's camera is GameState's.
 static int cameraX;
 /**
  * Only saveAnchor writes these, when control passes to a side or when the drift check in
  * updateFrame fires.
  */
 static int cameraY;

 // ----- per-tick update routines -----

 public static void swapUnits(Unit a, Unit b) {
  // Swaps two units' roles within one side: localX, localY, their four slotMap bytes, bufA, flip,
  // bufB and rank change places, while x, y and slot stay put. Both units' slotMap entries are
  // read from a's side, so the two units must belong to the same side.
  Battle side = a.side;
  int tmp = a.localX;
  a.localX = b.localX;
  b.localX = tmp;

  tmp = a.localY;
  a.localY = b.localY;
  b.localY = tmp;

  tmp = a.localX;
  a.localX = b.localX;
  b.localX = tmp;

  // slotMap keeps four bytes per slot, at slot * 4 through slot * 4 + 3. Slot 3, for example, owns
  // entries 12 to 15.
  for (int i = 0; i < 4; i++) {
   byte chr = side.slotMap[(a.slot << 2) + i];
   side.slotMap[(a.slot << 2) + i] = side.slotMap[(b.slot << 2) + i];
   side.slotMap[(b.slot << 2) + i] = chr;
  }

  tmp = a.bufA;
  a.bufA = b.bufA;
  b.bufA = tmp;
  tmp = a.flip;
  a.flip = b.flip;
  b.flip = tmp;

  tmp = a.bufB;
  a.bufB = b.bufB;
  b.bufB = tmp;
  tmp = a.rank;
  a.rank = b.rank;
  b.rank = tmp;
  tmp = a.localX;
  a.localX = b.localX;
  b.localX = tmp;
 }

 public static void moveTowards(int max, int x1, int y1, int x2, int y2) {
  // Lengths are in whole field units (the 8.8 values shifted right by 8), so max is in units too.
  // The target is rounded down to whole units before being shifted back.
  int len = GameScreen.approxHypot((x2 - x1) >> 8, (y2 - y1) >> 8);
  if (len <= max) {
   targetX = x2;
   targetY = y2;
  } else {
   // When the points are more than max apart, the target is max units from (x2, y2), along the
   // line towards (x1, y1). Otherwise it is (x2, y2) itself. Example: x1 = 0, x2 = 200 << 8 on one
   // y, max 100: len is 200, so targetX = (200 - 200 * 100 / 200) << 8 = 100 << 8.
   targetX = x2 - ((((x2 - x1) >> 8) * max / len) << 8);
   targetY = y2 - ((((y2 - y1) >> 8) * max / len) << 8);
  }
 }

 private static void saveAnchor() {
  // There is no null check; both callers reach this only while a unit is controlled.
  cameraX = Unit.controlled.x;
  cameraY = Unit.controlled.y;
 }

 public static void updateFrame() {
  // 2 means nobody is controlled. Otherwise the value is the side index of the controlled unit,
  // which then indexes sides.
  if (Unit.controlled == null) {
   controlSide = 2;
  } else {
   controlSide = Unit.controlled.side.index;
  }

  // This is true only on the tick the side changes, because lastControlSide is overwritten
  // straight after.
  controlChanged = controlSide != lastControlSide;
  lastControlSide = controlSide;
  // In training (matchType 6) with Battle.state 40, this block runs on every tick, not only when
  // control changes.
  if (controlChanged ||
      (Battle.state == 40) && (GameState.matchType == 6)) {
   if (controlSide == 2) {
    // With nobody controlled, the ball's owner key and tag are remembered, so the later check can
    // recentre when either one changes.
    lastTargetA = Resources.ball.ownerKey;
    lastTargetB = ((Resources) Resources.ball).ownerTag;
   } else {
    // The controlled side gets direction 1 and the other side -1. saveAnchor starts the drift
    // measurement from this moment.
    GameState.playerIsHome = (controlSide == 0);
    sides[controlSide].direction = 1;
    sides[1 - controlSide].direction = -1;
    saveAnchor();
   }

  }
  // During a match event the attacking side always gets direction 1. In open play, the side with
  // direction 1 adds one to its streak every tick, and randomMessage turns the two streaks into a
  // percentage.
  if (phase != 0) {
   sides[attackSide].direction = 1;
   sides[1 - attackSide].direction = -1;
  } else if (homeSide.direction == 1) {
   homeSide.streak++;
  } else if (awaySide.direction == 1) {
   awaySide.streak++;
  }

  // While the ball is locked, or in phase 4, the side with direction 1 gets input 0 and only the
  // other side picks a column from the ball's x. Otherwise both sides pick one.
  if ((Resources.ballLocked) || (phase == 4)) {
   if (homeSide.direction == 1) {
    homeSide.setInput(0);
    awaySide.setInput(awaySide.pickColumn(Resources.ball.x));
   } else {
    homeSide.setInput(homeSide.pickColumn(Resources.ball.x));
    awaySide.setInput(0);
   }

  } else {
   homeSide.setInput(homeSide.pickColumn(Resources.ball.x));
   awaySide.setInput(awaySide.pickColumn(Resources.ball.x));
  }

  homeSide.step();
  awaySide.step();

  recenter = false;
  // Recentre at once when control changes or the phase or sub-state changes (updateState sets
  // phaseChanged). Also recentre every fourth frame (frameCount & 3 == 0) in open play when nobody
  // is controlled.
  if ((controlChanged)
      || (phaseChanged)
      || ((controlSide == 2) && (phase == 0) && ((GameState.frameCount & 3L) == 0L))) {
   recenter = true;
  } else {
   if (phase == 0) {
    if (Unit.controlled != null) {
     // Drift test: the controlled unit's offset from the saved anchor, in whole units. A move of
     // 40 << 8 in x gives dx = 40 ≥ 32, so the view recentres and the anchor moves to the new
     // spot. At 31 and 31, nothing happens.
     int dx = (Unit.controlled.x - cameraX);
     int dy = (Unit.controlled.y - cameraY);
     dx >>= 8;
     dy >>= 8;
     if (dx < 0) {
      dx = -dx;
     }

     if (dy < 0) {
      dy = -dy;
     }

     recenter = (dx >= 32) || (dy >= 32);
     if (recenter) {
      saveAnchor();
     }

    } else if ((lastTargetA != Resources.ball.ownerKey)
               || (lastTargetB != ((Resources) Resources.ball).ownerTag)) {
     // Nobody is controlled on this path, so the view moves when the ball's owner key or tag
     // changes.
     recenter = true;
     lastTargetA = Resources.ball.ownerKey;
     lastTargetB = ((Resources) Resources.ball).ownerTag;
    }

   }

  }
  if (phase != 4) {
   // Idle timeout, outside phase 4: if no recentre has happened for more than 30 ticks in open
   // play, or more than 120 ticks during an event whose sub-state is not 0, one is forced.
   if (idleFrames > ((phase == 0) ? 30 : 120)) {
    if ((phase == 0) || (subState != 0)) {
     recenter = true;
    }

   }

  }
  // idleFrames therefore counts the ticks since the last recentre.
  idleFrames = (recenter) ? 0 : (idleFrames + 1);

  // For each side, spread starts at the ball's x. It moves to any in-play outfield unit (slot 0 is
  // skipped) that lies further out, in the direction given by the opposing side's facesRight. It
  // ends as the outermost x of the ball and those units, and sets the opposing side's distance
  // column.
  for (int s = 0; s < 2; s++) {
   Battle side = sides[s];
   int spread = Resources.ball.x;
   for (int i = 0; i < 11; i++) {
    Unit u;
    // state 0 is the test used throughout for a unit in play. Units in any other state are not
    // refreshed and keep last tick's values.
    if ((u = side.units[i]).state == 0) {
     if (i != 0) {
      int ux = u.x;
      boolean spreadRight = (sides[(1 - s)].facesRight)
                            ? ux > spread
                            : ux < spread;
      if (spreadRight) {
       spread = ux;
      }

     }
     // dx and dy stay in 8.8, so targetDist is an 8.8 distance. updateState compares it with
     // 23040, which is 90 << 8.
     int dx = Resources.ball.x - u.x;
     int dy = Resources.ball.y - u.y;
     u.targetAngle = Unit.angleOf(dx, dy);
     u.aimHeading = u.targetAngle;
     u.targetDist = GameScreen.approxHypot(dx, dy);
     // checked is cleared here, so it starts every tick false.
     u.dataRef = u.side.evaluate(i, u.formationCol, u.formationRow);
     u.checked = false;
    }
   }
   sides[(1 - s)].distance = sides[(1 - s)].pickColumn(spread);
   // The slot is chosen by the sign of spread, not by the side. A positive value is stored in
   // entry 1, zero or less in entry 0, and the other entry keeps its older value.
   if (spread > 0) {
    moveDistances[1] = spread;
   } else {
    moveDistances[0] = spread;
   }

  }
  // In matchType 2 the home side's distance is forced to 16, overriding the value set in the loop.
  if (GameState.matchType == 2) {
   homeSide.distance = 16;
  }
 }

 /**
  * This only stages the change. subState stays as it is until tickPhase reaches subFrame 6, and
  * updateState's phaseChanged test compares against the lastSubState recorded here.
  */
 public static void startPhase(int next) {
  lastSubState = subState;
  pendingSubState = next;
  subFrame = 0;
  transitioning = true;
 }

 public static void tickPhase() {
  // The pending sub-state takes over halfway through the twelve-frame transition. updateState's
  // checks for "transitioning and subFrame == 6" act on this same frame.
  if (subFrame == 6) {
   subState = pendingSubState;
   pendingSubState = 0;
  }
  // At frame 12 the transition ends and timer restarts at 0, so the new sub-state's timer checks
  // count from here. subFrame keeps rising until the next startPhase.
  if (subFrame == 12) {
   timer = 0;
   transitioning = false;
  }
  subFrame++;
 }

 /**
  * Chooses a penalty taker by turn. It counts the n units in play, then returns the target-th of
  * them in slot order, where target drops by one every two kicks. With all 11 in play, turns 0 and
  * 1 give slot 10, turns 2 and 3 give slot 9, turns 20 and 21 give slot 0, and turn 22 wraps back
  * to slot 10.
  */
 public static int pickFreeSlot(int side) {
  int n = 0;
  for (int i = 0; i < 11; i++) {
   if (sides[side].units[i].state == 0) {
    n++;
   }
  }
  // turnCount is folded into the range 0 to 21, and the result is kept in the shared field
  // shiftedTurn.
  if (turnCount > 21) {
   shiftedTurn = (turnCount % 22);
  } else {
   shiftedTurn = turnCount;
  }
  int target = (n - 1) - (shiftedTurn >> 1);
  // Adding n once brings a negative target back into range when target ≥ -n. For n = 9 at turn 20:
  // 8 - 10 = -2, and (-2 + 9) % 9 = 7. At least one unit must be in play, because with n = 0 the %
  // throws ArithmeticException.
  target = (target + n) % n;
  int k = 0;
  int i = 0;
  for (; i < 11; i++) {
   if (sides[side].units[i].state == 0) {
    if (target == k) {
     return i;
    }
    k++;
   }
  }
  // If no in-play unit matches, the loop runs to its end and 11 is returned.
  return i;
 }

 /**
  * Fills GameState.message for a commentary type. Types 3 to 7 take the phase number from
  * updateState, 9 is the end of the match and 15 is the pre-match line. Other types only refresh
  * the board and leave the message as it was.
  */
 public static void setMessage(int type) {
  int outcome = 0;

  BoardUtil.refresh();
  String s;
  char sym;
  String tmpl;
  switch (type) {
  case 3:
   GameState.messageIndex = 875;
   // Each type draws an index from its own block of the message table. When the draw equals the
   // index tested just below, randomMessage builds the text instead and sets messageIndex itself.
   GameState.messageIndex = 875 + GameScreen.randomInRange(0, 1);
   if (GameState.messageIndex == 876) {
    GameState.message = randomMessage();
   } else {
    GameState.message = GameState.messages[GameState.messageIndex];
   }
   break;
  case 4:
   GameState.messageIndex = 874;
   GameState.messageIndex = 874 + GameScreen.randomInRange(0, 1);
   if (GameState.messageIndex == 875) {
    GameState.message = randomMessage();
   } else {
    GameState.message = GameState.messages[GameState.messageIndex];
   }
   break;
  case 5:
   GameState.messageIndex = 871;
   GameState.messageIndex = 871 + GameScreen.randomInRange(0, 3);
   if (GameState.messageIndex == 874) {
    GameState.message = randomMessage();
   } else {
    GameState.message = GameState.messages[GameState.messageIndex];
    // This type-5 text gets the attacking side's name at its '-' marker, through
    // BoardUtil.insertChar.
    if (GameState.messageIndex == 872) {
     s = GameState.message;
     sym = '-';
     tmpl = GameState.names[attackSide];
     GameState.message = BoardUtil.insertChar(s, sym, tmpl);
    }
   }
   break;
  case 6:
   GameState.messageIndex = 876;
   GameState.messageIndex = 876 + GameScreen.randomInRange(0, 1);
   if (GameState.messageIndex == 877) {
    GameState.message = randomMessage();
   } else {
    s = GameState.messages[GameState.messageIndex];
    sym = '~';
    // reportedUnit must be set. Its player name is looked up by side index and slot.
    tmpl = GameState.playerNames[reportedUnit.side.index][reportedUnit.slot];
    GameState.message = BoardUtil.insertChar(s, sym, tmpl);
   }
   break;
  case 7:
   GameState.messageIndex = 877;
   GameState.messageIndex = 877 + GameScreen.randomInRange(0, 4);
   if (GameState.messageIndex == 881) {
    GameState.message = randomMessage();
   } else {
    GameState.message = GameState.messages[GameState.messageIndex];
   }
   break;
  // End of match: the stage chooses an outcome number, and the text is messages[897 + outcome],
  // with names or the score spliced in.
  case 9:
   switch (GameState.matchStage) {
   case 1:
    outcome = 0;
    break;
   case 2:
    // Stage 2: outcome 3 outside tournaments, or 5 when the round is over and not won. In
    // tournaments, 1 when the scores differ and 2 when they are level.
    if (!Input.isTournament()) {
     outcome = 3;
    } else if (homeSide.score != awaySide.score) {
     outcome = 1;
    } else {
     outcome = 2;
    }
    if ((outcome == 3) && (!GameState.roundWon) && (GameState.roundOver)) {
     outcome = 5;
    }

    break;
   // Stage 4 works like stage 2, except the non-tournament outcome is 5. Stage 3 gives 4 outside
   // tournaments and 1 inside them.
   case 4:
    if (!Input.isTournament()) {
     outcome = 5;
    } else if (homeSide.score != awaySide.score) {
     outcome = 1;
    } else {
     outcome = 2;
    }

    break;
   case 3:
    if (!Input.isTournament()) {
     outcome = 4;
    } else {
     outcome = 1;
    }

    break;
   // Stage 99 (the shootout stage) gives 6 for unequal scores and 2 for level ones. Stage 100
   // gives 7; updateState sets it when more than three units of a team are out of play.
   case 99:
    if (homeSide.score != awaySide.score) {
     outcome = 6;
    } else {
     outcome = 2;
    }

    break;
   case 100:
    outcome = 7;
    break;
   default:
    break;
   }

   GameState.messageIndex = 897;
   // Outcomes 1 and 6 name the side with the higher score. The scores cannot be level here,
   // because both outcomes come only from unequal scores.
   if ((outcome == 1) || (outcome == 6)) {
    s = GameState.messages[GameState.messageIndex + outcome];
    sym = '~';
    tmpl = GameState.names[(homeSide.score > awaySide.score) ? 0 : 1];
    GameState.message = BoardUtil.insertChar(s, sym, tmpl);
   }

   // Outcomes 0 and 2 name both sides and show the score, joined by ':' when scoreFormat is 1 and
   // by '-' otherwise. Home 2, away 1 gives "2:1" or "2-1".
   if (GameState.scoreFormat == 1) {
    if ((outcome == 0) || (outcome == 2)) {
     s = GameState.messages[GameState.messageIndex + outcome];
     s = BoardUtil.insertChar(s, '~', GameState.names[0]);
     s = BoardUtil.insertChar(s, '*', GameState.names[1]);
     GameState.message = BoardUtil.insertChar(s, '#', "" + homeSide.score + ":" + awaySide.score);
    }

   } else if ((outcome == 0) || (outcome == 2)) {
    s = GameState.messages[GameState.messageIndex + outcome];
    s = BoardUtil.insertChar(s, '~', GameState.names[0]);
    s = BoardUtil.insertChar(s, '*', GameState.names[1]);
    GameState.message = BoardUtil.insertChar(s, '#', "" + homeSide.score + "-" + awaySide.score);
   }

   // Outcomes 3 to 5 use their text unchanged.
   if ((outcome == 3) || (outcome == 4) || (outcome == 5)) {
    GameState.message = GameState.messages[GameState.messageIndex + outcome];
   }

   if (outcome == 7) {
    s = GameState.messages[GameState.messageIndex + outcome];
    sym = '~';
    // Outcome 7 names the side with the lower score. On the path that sets stage 100 the scores
    // are 0 and 3, so this is the team whose score was set to 0.
    tmpl = ((homeSide.score < awaySide.score)
            ? GameState.names[0] : GameState.names[1]);
    GameState.message = BoardUtil.insertChar(s, sym, tmpl);
   }

   break;
  case 15:
   // Pre-match line, index 869 or 870. Index 869 takes message 867 or 868 at '#', the venue's
   // entry at 432 + venue at '~', then the home name and the away name at two successive '*'
   // markers. Index 870 takes the home name at '-' and the away name at '*'.
   GameState.messageIndex = 869 + GameScreen.randomInRange(0, 1);
   if (GameState.messageIndex == 869) {
    GameState.message = BoardUtil.insertChar(GameState.messages[869], '#', GameState.messages[867 + GameScreen.randomInRange(0, 1)]);
    GameState.message = BoardUtil.insertChar(GameState.message, '~', GameState.messages[432 + GameState.venue]);
    GameState.message = BoardUtil.insertChar(GameState.message, '*', GameState.names[0]);
    GameState.message = BoardUtil.insertChar(GameState.message, '*', GameState.names[1]);
   } else {
    GameState.message = BoardUtil.insertChar(GameState.messages[870], '-', GameState.names[0]);
    GameState.message = BoardUtil.insertChar(GameState.message, '*', GameState.names[1]);
   }
   break;
  default:
   break;
  }

  // Only type 15 leaves messageIndex at the drawn index. Every other type ends with -1, which also
  // overwrites any index randomMessage set.
  if (type != 15) {
   GameState.messageIndex = -1;
  }
 }

 /**
  * Builds a filler line from the score. One random branch talks about the margin, the other about
  * a statistic. It sets GameState.messageIndex as it goes.
  */
 private static String randomMessage() {
  String message;
  int idx;
  if ((idx = GameScreen.randomInRange(0, 1)) == 0) {
   // A margin of more than two goals either way (4-1, say) draws from 908 upwards. Index 908 names
   // the trailing side at '*', 909 and 910 name the leading side at '~', and later indices are
   // used as they are.
   if ((homeSide.score - awaySide.score > 2)
       || (awaySide.score - homeSide.score > 2)) {
    GameState.messageIndex = 908;
    if ((GameState.messageIndex = 908 + GameScreen.randomInRange(0, 6)) == 908) {
     message = BoardUtil.insertChar(GameState.messages[GameState.messageIndex], '*', GameState.names[(awaySide.score < homeSide.score) ? 1 : 0]);
    } else if (GameState.messageIndex <= 910) {
     message = BoardUtil.insertChar(GameState.messages[GameState.messageIndex], '~', GameState.names[(awaySide.score < homeSide.score) ? 0 : 1]);
    } else {
     message = GameState.messages[GameState.messageIndex];
    }

   } else {
    // A margin of two or less: 905 names the trailing side at '~' when the scores differ. A level
    // score moves on to 906 or 907, used unchanged.
    GameState.messageIndex = 905;
    if (awaySide.score != homeSide.score) {
     message = BoardUtil.insertChar(GameState.messages[905], '~', GameState.names[(awaySide.score < homeSide.score) ? 1 : 0]);
    } else {
     GameState.messageIndex += GameScreen.randomInRange(1, 2);
     message = GameState.messages[GameState.messageIndex];
    }
   }
  } else {
   // Statistic branch: a level score always gives 915. Otherwise 915 or 916 is drawn.
   GameState.messageIndex = 915;
   if ((GameState.messageIndex = 915 + ((awaySide.score != homeSide.score) ? GameScreen.randomInRange(0, 1) : 0)) == 916) {
    message = BoardUtil.insertChar(GameState.messages[GameState.messageIndex], '*', GameState.names[(awaySide.score < homeSide.score) ? 0 : 1]);
    // Index 916 names the leading side at '*' and puts the first entry of that side's teamStats at
    // '~'.
    int stat = GameState.teamStats[((awaySide.score < homeSide.score) ? 0 : 1)][0];
    message = BoardUtil.insertChar(message, '~', "" + stat);
   } else {
    idx = GameScreen.randomInRange(0, 1);
    message = BoardUtil.insertChar(GameState.messages[GameState.messageIndex], '~', GameState.names[idx]);
    // Index 915 shows a random side's share of the open-play streak ticks, as a whole percentage.
    // Streaks of 30 and 10 give 100 * 30 / 40 = 75 for the home side. A zero streak gives 0
    // without dividing, and a non-zero streak keeps the divisor above zero.
    int stat = (sides[idx].streak == 0) ? 0 : 100 * sides[idx].streak / (homeSide.streak + awaySide.streak);
    message = BoardUtil.insertChar(message, '*', "" + stat);
   }
  }

  return message;
 }

 /**
  * Resets per-slot unit state for both sides: sets the units idle (except slot 0 while phase is 1)
  * and zeroes their velocities.
  */
 public static void resetUnitFlags() {
  for (int slot = 0; slot < 11; slot++) {
   if ((slot != 0) || (phase != 1)) {
    homeSide.units[slot].setIdle(true);
    awaySide.units[slot].setIdle(true);
   }
   // Velocities are cleared for every slot, slot 0 included, even in phase 1.
   homeSide.units[slot].vx = 0;
   homeSide.units[slot].vy = 0;
   homeSide.units[slot].vz = 0;
   awaySide.units[slot].vx = 0;
   awaySide.units[slot].vy = 0;
   awaySide.units[slot].vz = 0;
  }

 }

 /**
  * Returns a kickoff x in field units, through scaleToField, from the unit's formation localX.
  * Every value passed to scaleToField is -1 or lower, so each side starts on the half that
  * negative local values map to for it.
  */
 static int computeAngle(Unit u) {
  int angle;
  // The attacking side's formation is squeezed to 4/5 and the other side's to 2/3, both around
  // local -16. localX 4 gives (20 << 2) / 5 - 16 = 0 when attacking, and (20 << 1) / 3 - 16 = -3
  // otherwise.
  if (attackSide == u.side.index) {
   angle = (((u.localX + 16) << 2) / 5) - 16;
  } else {
   angle = (((u.localX + 16) << 1) / 3) - 16;
  }

  // With flip set, no unit goes further back than -11. For example, localX -16 on the attacking
  // side gives -16, which becomes -11.
  if ((u.flip != 0) && (angle < -11)) {
   angle = -11;
  }

  // A value above -3 for a unit near the middle line (localY within ±2) becomes -3. Any other
  // non-negative value becomes -1. So the 0 from localX 4 becomes -3 at localY 0, and -1 at localY
  // 5.
  if ((angle > -3)
      && (u.localY > -3)
      && (u.localY < 3)) {
   angle = -3;
  } else if (angle >= 0) {
   angle = (-1);
  }
  return u.side.scaleToField(angle);
 }

 /**
  * Puts both teams back into their starting positions for the current game mode and variant
  * and clears per-unit flags and selection state.
  */
 public static void resetMatch() {
  for (int s = 0; s < 2; s++) {
   for (int i = 0; i < 11; i++) {
    Unit u;
    // Every unit on both sides first loses its mark, flag, anchors and lock, whatever the mode.
    if ((u = sides[s].units[i]).marked) {
     u.marked = false;
    }

    sides[s].flags[i] = false;
    u.anchorB = -1;
    u.anchorA = -1;
    u.locked = false;
    // In matchType 2, the away side's outfield units are parked at the centre spot. All other
    // units get their formation position.
    if ((GameState.matchType == 2)
        && (s == 1)
        && (i != 0)) {
     u.x = 0;
     u.y = 0;
     u.z = 0;
    } else {
     u.x = computeAngle(u);
     u.y = sides[s].scaleToField(u.localY);
     u.z = 0;
     // Training layouts: state 1 takes a unit out of play and state 0 brings it in. A unit whose
     // state a layout does not assign keeps the state it had.
     if (GameState.matchType == 6) {
      // Layout 1: in play are home slot 10, at the centre, and away slots 0, 8, 9 and 10. Away 8,
      // 9 and 10 stand on y 0 at x 300, 180 and 70 units, and away 0 keeps its formation spot.
      if (variant == 1) {
       if (((s == 1) && (i != 0) && (i != 10) && (i != 9) && (i != 8))
           || ((s == 0) && (i != 10))) {
        u.state = 1;
       } else {
        u.state = 0;
        if (s == 1) {
         if (i == 10) {
          u.x = 70 << 8;
          u.y = 0;
         } else if (i == 9) {
          u.x = 180 << 8;
          u.y = 0;
         } else if (i == 8) {
          u.x = 300 << 8;
          u.y = 0;
         }

        } else {
         u.y = 0;
         u.x = 0;
        }

       }

      } else if (variant == 2) {
       // Layout 2: away slot 0 and home slots 9 and 10 keep their state and position, except home
       // 9. Home 9 comes into play at a spot chosen by Battle.state, or by savedStage when the
       // state is 44. Every other unit is out.
       if (((s != 1) || (i == 0))
           && ((s != 0) || ((i == 9) || (i == 10)))) {
        if ((s == 0) && (i == 9)) {
         u.state = 0;
         if (Battle.state == 16) {
          u.x = 50 << 8;
          u.y = -40 << 8;
         } else if ((Battle.state == 14)
                    || (Battle.state == 31)
                    || ((Battle.state == 44)
                        && (savedStage == 14))) {
          u.x = 110 << 8;
          u.y = -40 << 8;
         } else {
          u.x = 416 << 8;
          u.y = 30 << 8;
         }
        }

       } else {
        u.state = 1;
       }
      } else if (variant == 3) {
       // Layout 3 moves home 9 to (426, 0) and brings home 8 into play at (446, 316) units. No
       // other unit's state changes.
       if ((s == 0) && (i == 9)) {
        u.x = 426 << 8;
        u.y = 0;
       }
       if ((s == 0) && (i == 8)) {
        u.x = 446 << 8;
        u.y = 316 << 8;
        u.state = 0;
       }

      } else if (variant == 4) {
       // Layout 4: away 9 moves to the centre and away 0 stays where it is. Home 10, 9 and 8 move
       // to fixed spots near the centre. The other away units go out, and the other home units
       // keep their state.
       if (((s == 1) && ((i == 9) || (i == 0)))) {
        if (i == 9) {
         u.x = 0;
         u.y = 0;
        }
       } else if (s == 0) {
        if (i == 10) {
         u.x = 50 << 8;
         u.y = -40 << 8;
        } else if (i == 9) {
         u.x = 50 << 8;
         u.y = 40 << 8;
        } else if (i == 8) {
         u.x = -50 << 8;
         u.y = -40 << 8;
        }
       } else {
        u.state = 1;
       }
      } else {
       // Every other layout puts all units in play. Layout 11 first moves home 9 to (-40, 10)
       // units and every other unit to (400, 0).
       if (variant == 11) {
        if ((s == 0) && (i == 9)) {
         u.x = -40 << 8;
         u.y = 10 << 8;
        } else {
         u.x = 400 << 8;
         u.y = 0;
        }
       }

       u.state = 0;
       // In the last drill (11) only your 9, their keeper and their 9, whom its frame draws, play.
       if ((variant == 11) && (i != 9) && ((s == 0) || (i != 0))) {
        u.state = 1;
       }
      }
     }

    }

    // Headings run from 0 to 7 (elsewhere they are masked with & 7), so headings 2 and 6 face
    // opposite ways.
    u.heading = ((s == 0)) ? 2 : 6;
   }
  }

  // Outside training, two more units per side go to fixed spots. The kickoff side uses rows 0 and
  // 1; the other side uses rows 2 and 3, their mirror image. The values are 8.8, so -16000 is
  // -62.5 units.
  int[][] spots = {{-16000, 21000}, {-25000, 10000}, {16000, -21000}, {25000, -10000}};
  if (GameState.matchType != 6) {
   for (int s = 0; s < 2; s++) {
    for (int i = 0; i < 2; i++) {
     int slot;
     // The search runs downwards and stops before slot 2. It starts at slot 8 for the attacking
     // side or slot 10 for the other, then one slot lower. If the first slot is out of play, both
     // searches can find the same unit, which then ends up on the second spot.
     if ((slot =
          findFreeSlot(s, ((s == attackSide) ? 8 : 10) - i, 2, -1)) != -1) {
      sides[s].units[slot].x = spots[(((s == kickoffSide) ? 0 : 1) << 1) + i][0];
      sides[s].units[slot].y = spots[(((s == kickoffSide) ? 0 : 1) << 1) + i][1];
     }

    }

   }

  }
  // Flags and velocities are cleared after the placement, so no unit carries motion from before.
  resetUnitFlags();
  homeSide.clearSelected();
  awaySide.clearSelected();
  // Selections, the controlled unit, focus, the pending target, ball visibility and both hold
  // counts are all cleared before the next event.
  if (Unit.controlled != null) {
   Unit.controlled.deselect();
  }

  Unit.previous = null;
  Unit.clearAll();
  focusUnit = null;
  Resources.showBall = false;
  ballHeld = false;
  pendingTarget = null;
  homeSide.holdCount = 0;
  awaySide.holdCount = 0;
 }

 /**
  * Walks from `from` in steps of `step` until it reaches `to`, which is never itself tested.
  * Returns the first slot whose unit has state 0, or -1. `to` must be reachable by stepping: (9,
  * -1, -1) tries 9 down to 0, and from == to returns -1 at once. Callers that use the result as an
  * index need a unit in play within the range.
  */
 public static int findFreeSlot(int side, int from, int to, int step) {
  int i = from;
  for (; i != to; i += step) {
   if (sides[side].units[i].state == 0) {
    return i;
   }

  }

  return -1;
 }

 public static void updateCamera() {
  // Draws a marker on the actor. It then draws one on focusUnit, if set, when the active side's
  // unitCount is 0. Otherwise it marks the next in-play team-mate below the actor's slot, looked
  // up on the attacking side; slot 0 is never picked.
  GameScreen.drawEntityMarker(actor, false);
  if (activeSide.unitCount == 0) {
   if (focusUnit != null) {
    GameScreen.drawEntityMarker(focusUnit, false);
   }
  } else {
   GameScreen.drawEntityMarker(actor.side.units[findFreeSlot(attackSide, actor.slot - 1, 0, -1)], false);
  }
 }

 /**
  * Runs one tick of the current match event. A paused game returns false and leaves every counter
  * alone. True comes back from sub-states 4, 7, 10, 13, 14 and 16 and from unknown sub-states;
  * most other paths return false.
  */
 public static boolean updateState() {
  if (GameState.paused) {
   return false;
  }

  // Changes are detected against last tick's values, and updateFrame reads phaseChanged to force a
  // recentre.
  phaseChanged = ((lastPhase != phase) || (subState != lastSubState));
  if (phaseChanged) {
   prevPhase = lastPhase;
  }

  lastPhase = phase;
  lastSubState = subState;
  // timer counts up before dispatch. After queueEvent sets it to 0, the first tick a sub-state
  // sees therefore has timer 1, which checks such as timer == 1 rely on.
  timer++;
  switch (phase) {
  case 0:
   // penalty shootout: record the kick and check whether a side can no longer be caught
   if ((GameState.matchStage == 99) && (GameState.frameCount > nextShotTime)) {
    // Shootout kick result, once per kick when frameCount passes nextShotTime. The scoring side is
    // chosen by turn parity, so the two sides take turns to kick.
    Resources.stopped = false;
    if (shotScored) {
     sides[turnCount % 2].score++;
     GameScreen.playGoal(kickoffSide);
    }
    // shotResults is a ring of ten entries indexed by turnCount % 10, so kick 12 overwrites entry
    // 2.
    shotResults[turnCount % 10] = shotScored;
    int winner = 2;
    // During the first ten kicks, the remaining entries are filled with an alternating pattern
    // that starts with this kick's result. Goals are then counted by entry parity. Example:
    // attackSide 0, turn 8 scores, earlier entries T F T F T F T F. Entries 8 and 9 become T, so
    // the even entries count 5 against 1, and side 0 wins.
    if (turnCount < 10) {
     boolean scored = shotScored;
     for (int i = turnCount + 1; i < 10; i++) {
      shotResults[i] = scored;
      scored = !scored;
     }
     int attackGoals = 0;
     int defendGoals = 0;
     for (int i = 0; i < 10; i++) {
      if (shotResults[i]) {
       if (i % 2 == attackSide) {
        attackGoals++;
       } else {
        defendGoals++;
       }
      }
     }
     if (shotScored) {
      if (attackGoals > defendGoals) {
       winner = attackSide;
      }
     } else if (attackGoals < defendGoals) {
      winner = 1 - attackSide;
     }
    } else if ((turnCount % 2 == 1) && (shotResults[turnCount % 10] != shotResults[turnCount % 10 - 1])) {
     // After ten kicks, only an odd turn can decide the shootout, and only when this kick's result
     // differs from the previous one. Whichever side scored in that pair wins.
     if (shotScored) {
      winner = attackSide;
     } else {
      winner = 1 - attackSide;
     }
    }
    // No winner yet: the kick passes to the other side, both sides turn round, and the next
    // penalty event (type 8) is queued at x 416 units. Setting nextShotTime to Integer.MAX_VALUE
    // stops this block from running again until nextShotTime is lowered.
    if (winner == 2) {
     kickoffSide = 1 - kickoffSide;
     homeSide.facesRight = !homeSide.facesRight;
     awaySide.facesRight = !awaySide.facesRight;
     queueEvent(8, kickoffSide, 106496, 0);
     turnCount++;
     nextShotTime = Integer.MAX_VALUE;
    } else {
     // A winner: the final whistle (event 9) is queued at the ball. The shootout count stops at
     // 255.
     queueEvent(9, kickoffSide, Resources.ball.x, Resources.ball.y);
     if (GameState.shootoutCount < 255) {
      GameState.shootoutCount++;
     }
    }
   }
   return false;
  case 1:
  case 2:
  case 3:
  case 4:
  case 5:
  case 6:
  case 7:
  case 8:
  case 20:
   // The active side updates on every tick of an event, before its sub-state runs. Every branch of
   // the switch below returns.
   activeSide.update();
   switch (subState) {
   // Sub-state 0 is the opening wait of an event. Setting timer to 230 marks the wait as over, and
   // the check further down then picks the next sub-state.
   case 0:
    // Training kickoff: a pending hint is shown at tick 19 in Battle.state 11, or 29 when hintAlt
    // is set. Otherwise the kickoff becomes phase 2 and the wait ends at once; the hint flags are
    // cleared when autoStart is off.
    if ((GameState.matchType == 6) && (phase == 1)) {
     if (hintPending && ((Battle.state == 11) || (hintAlt && (Battle.state == 29)))) {
      if (timer == 19) {
       hintShown = true;
       hintPending = false;
      }
     } else if ((Battle.state != 33) && (Battle.state != 41) && (Battle.state != 9) && autoStart) {
      if (timer == 20) {
       autoStart = true;
      }
      phase = 2;
      timer = 230;
     } else if (!autoStart) {
      hintPending = false;
      hintQueued = false;
      hintAlt = false;
      phase = 2;
      timer = 230;
     }
    } else if ((GameState.matchType == 2) && (phase == 1) && (timer >= 20)) {
     // In matchType 2, kickoffs become phase 2 after 20 ticks.
     phase = 2;
     timer = 230;
    }
    // Wait lengths: phases 6 and 7 and a non-shootout phase 8 wait 57 ticks, and phase 8 also
    // drops heldUnit. A shootout phase 8 waits 57 ticks after its first kick. A match kickoff
    // waits 172 ticks unless holdScene is set, and a key skips it from tick 10. Everything else
    // waits 28 ticks, or 2 in fastMode.
    if ((phase != 7) && (phase != 6)) {
     if ((phase == 8) && (GameState.matchStage != 99)) {
      if (timer >= 57) {
       timer = 230;
       if (heldUnit != null) {
        heldUnit = null;
       }
      }
     } else if ((phase == 8) && (GameState.matchStage == 99) && (turnCount != 0)) {
      if (timer >= 57) {
       timer = 230;
      }
     } else if ((phase == 1) && (GameState.matchType != 6)) {
      if ((timer >= 10) && GameState.keyPressed(8448, 2)) {
       timer = 230;
       GameState.menuState = 3;
      } else if ((timer >= 172) && !holdScene) {
       timer = 230;
      }
     } else if ((phase != 1) && ((GameState.fastMode && (timer > 1)) || (timer >= 28))) {
      timer = 230;
     }
    } else if (timer >= 57) {
     timer = 230;
    }
    // Real-match kickoffs reapply effect 0 on every tick of the wait.
    if ((phase == 1) && (GameState.matchType != 6) && (GameState.matchType != 2)) {
     GameState.applyEffect(0);
    }
    // When the wait ends outside a transition, phases 1 and 2, and phase 8 in fastMode, go to
    // sub-state 4. Phases 3, 4, 5 and 20, and a shootout phase 8, go to sub-state 3. Phases 6 and
    // 7 and a non-shootout phase 8 take a staged move to sub-state 1.
    if ((timer == 230) && !transitioning) {
     if ((phase != 7) && (phase != 6) && ((phase != 8) || (GameState.matchStage == 99))) {
      if ((phase != 2) && (phase != 1) && ((phase != 8) || !GameState.fastMode)) {
       subState = 3;
       BoardUtil.refresh();
      } else {
       subState = 4;
      }
     } else {
      startPhase(1);
     }
     timer = 0;
     if ((phase != 7) && (phase != 6)) {
      if (phase == 8) {
       timer = 0;
      }
     } else {
      // Phases 6 and 7 also place the cursor at the home cursor position.
      GameState.placeCursor(false, GameState.homeCursorX, GameState.homeCursorY, 0, 0);
     }
    }
    // From tick 5 on, outside shootouts and while the ball is free, the controlled unit is
    // released and the camera is held on the ball every tick.
    if ((timer >= 5) && (Unit.controlled != null) && (GameState.matchStage != 99) && !Resources.ballLocked) {
     Unit.controlled.deselect();
     Resources.setCamera(Resources.ball.x, Resources.ball.y);
    }
    return false;
   // Sub-state 1 announces a set piece. Tick 7 of the transition into it places the aim marker and
   // the message. Afterwards it waits for tick 37 or a key.
   case 1:
    if (transitioning) {
     if (timer == 7) {
      // In phase 6 with reportedUnit set, both goals are reset and no marker is placed.
      if (phase == 6) {
       if (reportedUnit != null) {
        Resources.goals[0].reset();
        Resources.goals[Resources.awayIndex].reset();
       }
      } else {
       int keepPicked = 0;
       int offsetY = 0;
       if (pickedUnit != null) {
        // kickType 0, or no picked unit, shows animation 9 or 11, depending on whether the
        // attacking side has the kickoff, 20 units above the target (-5120 is -20 << 8). kickType
        // 1 shows 7 (phase 7, streak above 1) or 5, and kickType 2 shows 2; both go 20 units
        // below.
        if (pickedUnit.kickType == 0) {
         Resources.aimMarker.setAnimation((attackSide == kickoffSide) ? 9 : 11, true);
         offsetY = -5120;
         keepPicked = 1;
        } else if (pickedUnit.kickType == 1) {
         if ((phase == 7) && (pickedUnit.streak > 1)) {
          Resources.aimMarker.setAnimation(7, true);
         } else {
          Resources.aimMarker.setAnimation(5, true);
         }
         offsetY = 5120;
        } else if (pickedUnit.kickType == 2) {
         Resources.aimMarker.setAnimation(2, true);
         offsetY = 5120;
        }
       } else {
        Resources.aimMarker.setAnimation((attackSide == kickoffSide) ? 9 : 11, true);
        offsetY = -5120;
       }
       // Phase 7 puts the marker on the picked unit, so it needs pickedUnit set. Other phases put
       // it at the ball.
       if (phase == 7) {
        Resources.aimMarker.x = pickedUnit.x;
        Resources.aimMarker.y = pickedUnit.y + offsetY;
       } else {
        Resources.aimMarker.x = ballX;
        Resources.aimMarker.y = ballY + offsetY;
        // In a non-shootout phase 8, the picked unit moves onto the ball unless its kickType was
        // 0.
        if ((phase == 8) && (GameState.matchStage != 99) && (pickedUnit != null) && (keepPicked == 0)) {
         pickedUnit.x = ballX;
         pickedUnit.y = ballY;
        }
       }
      }
      // In phase 6 the view follows the goal on the ball's side; otherwise it follows the marker.
      // setMessage(phase) writes lines for phases 6 and 7, but for phase 8 it only refreshes the
      // board.
      if (phase == 6) {
       GameState.focusCursor(true, Resources.goals[(Resources.ball.x > 0) ? 1 : 0], false);
      } else {
       GameState.focusCursor(true, Resources.aimMarker, false);
      }
      Input.applyView(true);
      setMessage(phase);
     }
     // At tick 12, a picked unit with a streak above 1 can end the match. If more than three of
     // its team are out of play, the score is set to 0-3 against that team, the stage to 100, and
     // the final whistle is queued.
     if ((timer == 12) && (pickedUnit != null) && (pickedUnit.streak > 1)) {
      int team = pickedUnit.side.index;
      int outCount = 0;
      for (int i = 0; i < 11; i++) {
       if (sides[team].units[i].state != 0) {
        outCount++;
       }
      }
      if (outCount > 3) {
       sides[team].score = 0;
       sides[1 - team].score = 3;
       GameState.matchStage = 100;
       GameState.matchPhase = GameState.matchStage;
       queueEvent(9, kickoffSide, Resources.aimMarker.x, Resources.aimMarker.y);
       pickedUnit.kickType = 0;
      }
     }
    } else {
     // After the transition, a key jumps to tick 37, refreshes the board, selects the picked unit
     // and hides the ball.
     if (GameState.keyPressed(8448, 2)) {
      timer = 37;
      BoardUtil.refresh();
      if (pickedUnit != null) {
       pickedUnit.side.selectSlot(pickedUnit.slot);
      }
      Resources.showBall = false;
     }
     if (timer == 37) {
      // At tick 37, pending substitutions go straight to sub-state 12, with 4 to follow. Otherwise
      // the intro (sub-state 2) plays when enabled, or a staged move to sub-state 4 starts.
      if ((phase <= 9) && (GameState.subSide != -1) && GameScreenManager.hasSubstitutions()) {
       subState = 12;
       pendingSubState = 4;
      } else if (GameState.introEnabled) {
       subState = 2;
       BoardUtil.refresh();
      } else {
       startPhase(4);
      }
      timer = 0;
     }
    }
    return false;
   // Sub-state 2 is a short scene with two markers and a ball sprite. Tick 1 sets the poses and a
   // message, or jumps to tick 50 when there is nothing to show. Tick 50, reached by waiting or by
   // a key, leaves the scene.
   case 2:
   {
    int showCard = 0;
    int moveCursor = 0;

    // A marker stands 48 units to the left when its side has the kickoff and 48 units to the right
    // otherwise, 356 units up.
    Resources.leftMarker.x = (homeSide.index == kickoffSide) ? (-48 << 8) : (48 << 8);
    Resources.rightMarker.x = (awaySide.index == kickoffSide) ? (-48 << 8) : (48 << 8);
    Resources.leftMarker.y = (-356 << 8);
    if (!transitioning && (timer == 1)) {
     if (phase == 1) {
      GameScreenManager.project(0, Resources.leftMarker.y, 0);
      GameState.placeCursor(true, GameState.screenX, GameState.screenY, -1, -1);
      Input.applyView(true);
      if (GameScreen.randomInRange(0, 1) == 0) {
       Resources.leftMarker.setAnimation(9, false);
       Resources.rightMarker.setAnimation(6, false);
       GameState.message = GameState.messages[888];
      } else {
       Resources.leftMarker.setAnimation(18, false);
       Resources.rightMarker.setAnimation(4, false);
       GameState.message = GameState.messages[889];
      }
      BoardUtil.refresh();
     } else {
      // When home attacks without a heldUnit there is nothing to show. With one, it gets pose 12,
      // its message, the cursor move and the ball sprite.
      if (attackSide == homeSide.index) {
       if (heldUnit == null) {
        timer = 50;
       } else {
        Resources.leftMarker.setAnimation(12, false);
        Resources.rightMarker.setAnimation(6, false);
        GameState.message = GameState.messages[890];
        moveCursor = 1;
        showCard = 1;
        BoardUtil.refresh();
       }
      } else {
       // When away attacks, a picked unit with kickType 0 skips the scene. Otherwise the pose is
       // 10 or 11 at random. kickType 1 changes it to 15 (other marker 11), kickType 2 to 17, and
       // a set reportedUnit alone to 14.
       if ((pickedUnit != null) && (pickedUnit.kickType == 0)) {
        timer = 50;
       } else {
        moveCursor = 1;
        int pose = 10 + GameScreen.randomInRange(0, 1);
        int otherPose = 4;
        if (pickedUnit != null) {
         if (pickedUnit.kickType == 1) {
          pose = 15;
          otherPose = 11;
         } else if (pickedUnit.kickType == 2) {
          pose = 17;
         }

        } else if (reportedUnit != null) {
         pose = 14;
        }

        switch (pose) {
        case 10:
        case 11:
         // Message 894 is used unless randomInRange(0, 6) returns 0, which gives 893.
         GameState.message = GameState.messages[893 + ((GameScreen.randomInRange(0, 6) > 0) ? 1 : 0)];
         break;
        case 14:
         GameState.message = GameState.messages[892];
         break;
        case 17:
         GameState.message = GameState.messages[891];
         break;
        case 18:
         GameState.message = GameState.messages[896];
         break;
        default:
         break;
        }

        Resources.leftMarker.setAnimation(pose, true);
        Resources.rightMarker.setAnimation(otherPose, true);
        BoardUtil.refresh();
       }
       showCard = 1;
      }

      // The ball sprite starts beside the left marker, offset by kickoff side. Its velocity comes
      // from Unit.aimDx and Unit.aimDy after setPhase receives a quarter of shotPower.
      if (showCard != 0) {
       Resources.ballSprite.x = (Resources.leftMarker.x - ((homeSide.index == kickoffSide) ? (90 << 8) : (-30 << 8)));
       Resources.ballSprite.y = (Resources.leftMarker.y + (2 << 8));
       Resources.ballSprite.heading = 2;
       Resources.ballSprite.visible = true;
       Resources.ballSprite.setAnim(80);
       Unit.setPower(Unit.shotPower >> 2, 2);
       Resources.ballSprite.vx = Unit.aimDx;
       Resources.ballSprite.vy = Unit.aimDy;
      }

      if (moveCursor != 0) {
       GameScreenManager.project(0, Resources.leftMarker.y, 0);
       GameState.placeCursor(true, GameState.screenX, GameState.screenY, -1, -1);
       Input.applyView(true);
      }
     }
    }

    Resources.ballSprite.refresh();
    if ((!transitioning) && (GameState.keyPressed(8448, 2))) {
     timer = 50;
    }

    // A kickoff scene ends in sub-state 5 with timer at 10000, because sub-state 5 measures its
    // windows from 10000. Other phases take a staged move to sub-state 4.
    if (timer == 50) {
     if (phase == 1) {
      Input.resetView(true);
      Input.applyView(true);
      timer = 10000;
      subState = 5;
      BoardUtil.refresh();
      if ((GameState.level == 4) && (GameState.gameMode != 0) && (GameState.gameMode != 7) && (GameState.gameMode == 13)) {
      }
     } else {
      startPhase(4);
      timer = 0;
     }
    }

    if ((transitioning) && (subFrame == 6)) {
     Input.resetView(true);
     Input.applyView(true);
    }
    return false;
   }
   // Sub-state 3 waits 50 ticks, or none in a shootout. It then goes to substitutions (staged
   // sub-state 12) or straight to set-up (sub-state 4).
   case 3:
    if ((phase == 8) && (GameState.matchStage == 99)) {
     timer = 50;
    }

    if (timer == 50) {
     if ((phase <= 9) && (GameState.subSide != -1) && (GameScreenManager.hasSubstitutions())) {
      startPhase(12);
     } else {
      subState = 4;
     }
     timer = 0;
    }
    return false;
   case 4:
    // Sub-state 4 places the units and the ball for the event. Kickoffs that are neither matchType
    // 2 nor forced, and phase 4 with a replay pending, take the scene branch at the end instead.
    if (((phase != 1) && ((phase != 4) || (!GameState.replayPending))) || ((GameState.matchType == 2) || (forceRestart))) {
     forceRestart = false;
     GameState.replayPending = false;
     GameState.dragX = 0;
     GameState.dragY = 0;
     GameState.dragging = false;
     Resources.stopped = false;
     // The picked unit is handled outside a transition or at its switch frame. A streak above 1
     // takes it out of play and records it as lastOffender, which sub-states 5 and 6 announce. Its
     // kickType and the pick are then cleared.
     if ((((transitioning) && (subFrame == 6)) || (!transitioning)) && (pickedUnit != null)) {
      if (pickedUnit.streak > 1) {
       pickedUnit.state = 1;
       pickedUnit.startTime = Input.currentTime();
       GameState.lastOffender = pickedUnit;
      }

      pickedUnit.kickType = 0;
      pickedUnit = null;
     }
     // Substitutions: the aim marker is moved 1500 units away. In a kickoff with substitutions
     // available, phase 1 is stored in subPhase and event 20 is queued instead. That event later
     // comes back here and restores phase 1.
     if (((phase <= 9) || (phase == 20)) && (GameState.subSide != -1)) {
      Resources.aimMarker.x = 384000;
      Resources.aimMarker.y = 384000;
      if ((phase == 1) && (GameScreenManager.hasSubstitutions())) {
       GameState.subPhase = 1;
       GameState.subMenuOpen = false;
       changePhase(20);
       return true;
      }

      if (!GameScreenManager.hasSubstitutions()) {
       GameState.subPhase = -1;
      }

      // subSide 0 or 1 processes only that team: w is forced to it, then set to 2 after one pass.
      // subSide 2 processes both teams.
      for (int w = 0; w < 2; w++) {
       if (GameState.subSide != 2) {
        w = GameState.subSide;
       }

       // subList holds six bytes per team. Substitution i takes entry w * 6 + i + 6 - pending for
       // the unit coming on and w * 6 + i + 3 - pending for the second argument. With pending 2
       // for team 0, that means entries 4 and 1, then 5 and 2.
       for (int i = 0; i < GameState.subsPending[w] - GameState.subsDone[w]; i++) {
        GameState.subIndex = i;
        GameScreenManager.substitute(w, GameState.subList[(w * 6) + i + 6 - GameState.subsPending[w]], GameState.subList[(w * 6) + i + 3 - GameState.subsPending[w]]);
        byte inSlot = GameState.subList[(w * 6) + i + 6 - GameState.subsPending[w]];
        Unit incoming;
        // The unit coming on starts at its home position, or on its own goal line at ±478 units if
        // it is slot 0. It is then turned towards the ball.
        if ((incoming = sides[w].units[inSlot]).slot != 0) {
         incoming.x = sides[w].scaleToField(incoming.homeX);
         incoming.y = sides[w].scaleToField(incoming.homeY);
        } else {
         incoming.x = ((incoming.side.facesRight) ? -478 : 478) << 8;
         incoming.y = 0;
        }
        int dx = Resources.ball.x - incoming.x;
        int dy = Resources.ball.y - incoming.y;
        incoming.targetAngle = Unit.angleOf(dx, dy);
        incoming.targetDist = GameScreen.approxHypot(dx, dy);
        incoming.side.selectSlot(incoming.slot);
       }

       for (int k = 0; k < 11; k++) {
        sides[w].units[k].setActive(true);
       }

       // Setting pending equal to done marks every substitution for this team as made.
       GameState.subsPending[w] = GameState.subsDone[w];
       if (GameState.subSide != 2) {
        w = 2;
       }
      }

      // Back from a substitution event, phase is restored from subPhase and the three kick
      // permissions are recomputed for that phase.
      GameState.subSide = -1;
      if (GameState.subPhase != -1) {
       quickShotAllowed = (phase = GameState.subPhase) != 8;
       longPassAllowed = (phase != 1) && (phase != 2) && (phase != 3) && (phase != 8);
       holdAllowed = ((phase == 8) || (phase == 7)) && (Unit.controlled != null) && (Unit.controlled.isHeld());
       GameState.subPhase = -1;
      }

     }

     homeSide.setVisible(true);
     // Phases 3, 4 and 5 set GameFlow state 40, phase 8 sets state 0, and other phases leave it as
     // it is.
     if ((phase != 3) && (phase != 4) && (phase != 5)) {
      if (phase == 8) {
       GameFlow.setState(0);
      }
     } else {
      GameFlow.setState(40);
     }
     Resources.setCamera(ballX, ballY);

     if ((phase != 1) && (phase != 2)) {
      if (phase == 3) {
       // Phase 3: the actor is the active side's unit at the ball's column and row, both picked
       // with pickColumn. The ball is stopped and raised to 33 units (8448 is 33 << 8).
       int col = activeSide.pickColumn(ballX);
       int row = activeSide.pickColumn(ballY);
       if ((chosenIndex = activeSide.findUnitAt(col, row, true)) == 0) {
        // Slot 0 is never made the actor here; the search starts at 1, goes up, and stops before
        // 10.
        chosenIndex = findFreeSlot(activeSide.index, 1, 10, 1);
       }

       actor = activeSide.units[chosenIndex];
       actor.x = ballX;
       actor.y = ballY;
       actor.heading = ((ballY < 0) ? 4 : 0);
       Resources.ball.z = 8448;
       Resources.ball.vx = 0;
       Resources.ball.vy = 0;
       Resources.ball.vz = 0;
       Resources.showBall = true;
       actor.marked = false;
       actor.initPhysics();
       // showItems is switched off when the actor is the unit holding the ball.
       if (actor == Unit.ballHolder) {
        showItems = false;
       }

      } else if (phase == 4) {
       // Phase 4: every mark is cleared, and the keeper (slot 0) takes the kick from 20 units
       // behind the ball, on its own side.
       for (int i = 0; i < 2; i++) {
        for (int j = 0; j < 11; j++) {
         sides[i].units[j].marked = false;
        }

       }

       chosenIndex = 0;
       actor = activeSide.units[chosenIndex];
       actor.x = ballX + ((attackSide == kickoffSide) ? (-20 << 8) : (20 << 8));
       actor.y = ballY;
       actor.heading = ((attackSide == kickoffSide) ? 2 : 6);
      } else if (phase == 5) {
       if ((GameState.matchType != 2) && (homeSide.direction == 1)) {
        GameState.applyEffect(-1);
       }

       // Phase 5: updateFrame runs first so that the angles are current. The taker is the first
       // in-play slot from 10 down to 1. It stands further out from y = 0 than the ball: 20 units
       // when the ball's y is negative, 15 otherwise.
       updateFrame();
       chosenIndex = pickUnit(10, 0, -1, 4, null, false);
       actor = activeSide.units[chosenIndex];
       actor.x = ballX;
       actor.y = ballY + ((ballY < 0) ? (-20 << 8) : (15 << 8));
       actor.heading = ballY < 0 ? 4 : 0;
       activeSide.distance = 16;
       // The tone follows the active side's lead: 2 or more gives 4, 1 gives 5, level gives 6 and
       // behind gives 7. The mood is 8 unless the side is behind. The set-up repeats each tick
       // while a transition runs, so tonePlayed keeps it to a single play.
       int lead = activeSide.score - activeSide.opponent.score;
       int tone = lead >= 2 ? 4 : (lead == 1 ? 5 : (lead == 0 ? 6 : 7));
       int mood = lead >= 0 ? 8 : 9;
       if (!tonePlayed) {
        Device.playTone(true, tone, mood);
        tonePlayed = true;
       }

       if (actor == Unit.ballHolder) {
        showItems = false;
       }

      } else if ((phase != 6) && (phase != 7)) {
       if (phase == 8) {
        GameState.applyEffect(6);
        if (GameState.matchStage == 99) {
         // Shootout: both teams line up in a column at x ∓10 units, from y -50 to 50 in steps of
         // 10 units. A keeper joins the column only when its own side is taking the kick.
         for (int i = 0; i < 11; i++) {
          if ((i != 0) || (homeSide == activeSide)) {
           homeSide.units[i].x = -2560;
           homeSide.units[i].y = (-50 + i * 10) << 8;
           homeSide.units[i].heading = 2;
           homeSide.units[i].setIdle(true);
          }
          if ((i != 0) || (awaySide == activeSide)) {
           awaySide.units[i].x = 2560;
           awaySide.units[i].y = (-50 + i * 10) << 8;
           awaySide.units[i].heading = 2;
           awaySide.units[i].setIdle(true);
          }
         }
         // The other side's keeper stands on the line of the goal that every kick is taken at.
         activeSide.opponent.units[0].x = 512 << 8;
         activeSide.opponent.units[0].y = 0;
         activeSide.opponent.units[0].setIdle(true);
         chosenIndex = pickFreeSlot(attackSide);
        } else {
         // Ordinary penalty: each in-play outfield unit is held inside an x band of -528 to 298
         // units when the attacking side has the kickoff, mirrored otherwise. Each faces along the
         // x axis.
         for (int s = 0; s < 2; s++) {
          for (int i = 1; i < 11; i++) {
           Unit u;
           if ((u = sides[s].units[i]).state == 0) {
            if (attackSide == kickoffSide) {
             u.x = GameScreen.clamp(u.x, -135168, 76288);
             u.heading = Unit.angleOf(135168, 0);
            } else {
             u.x = GameScreen.clamp(u.x, -76288, 135168);
             u.heading = Unit.angleOf(-135168, 0);
            }
            u.setIdle(true);
           }
          }
         }
         // The taker is the first in-play slot from 10 down to 1. Both sides' selections go to
         // slot 0, and the taker stands 20 units behind the ball.
         chosenIndex = findFreeSlot(attackSide, 10, 0, -1);
        }
        actor = activeSide.units[chosenIndex];
        homeSide.selectSlot(0);
        awaySide.selectSlot(0);
        actor.x = ballX + ((attackSide == kickoffSide) ? -5120 : 5120);
        actor.y = ballY;
        actor.heading = (attackSide == kickoffSide) ? 2 : 6;
        actor.teamIndex = actor.side.index;
       }
      } else {
       // Phases 6 and 7: goalX is the goal the attacking side kicks at, -520 when the other side
       // has the kickoff. dir points opposite the ball-to-goal angle, which puts the taker behind
       // the ball.
       updateFrame();
       if (homeSide.direction == 1) {
        GameState.applyEffect(-1);
       }

       if (phase == 7) {
        Resources.showBall = false;
       }

       int goalX = (1 - attackSide == kickoffSide) ? -520 : 520;
       int angle = Unit.angleOf((goalX << 8) - ballX, 0 - ballY);
       int dir = (angle + 4) & 7;
       // Phase 6 searches slots 6 to 1. Phase 7 tries slots 4 down to 2 when ballX is negative for
       // the kickoff side, or positive for the other side. Otherwise pickUnit runs from 10 down,
       // with a search from 8 down as fallback.
       if (phase == 6) {
        chosenIndex = findFreeSlot(attackSide, 6, 0, -1);
       } else if ((phase == 7)
                  && (((attackSide == kickoffSide) && (ballX < 0))
                      || ((attackSide != kickoffSide) && (ballX > 0)))) {
        if ((chosenIndex = findFreeSlot(attackSide, 4, 1, -1)) == -1) {
         chosenIndex = findFreeSlot(attackSide, 6, 0, -1);
        }

       } else {
        chosenIndex = -1;
        if ((chosenIndex = pickUnit(10, 0, -1, 2, null, false)) == -1) {
         chosenIndex = findFreeSlot(attackSide, 8, 0, -1);
        }

       }

       if ((actor = activeSide.units[chosenIndex]) == Unit.ballHolder) {
        showItems = false;
       }

       // The taker stands 20 units behind the ball when the ball is more than 75 units from y = 0,
       // and 40 units behind otherwise. Direction 5 doubles the offset.
       if (BoardUtil.absScaled(ballY) > 75 << 8) {
        Unit.setAim(5120, dir);
       } else {
        Unit.setAim(10240, dir);
       }

       if (dir == 5) {
        Unit.aimDx <<= 1;
        Unit.aimDy <<= 1;
       }

       actor.x = (ballX + Unit.aimDx);
       actor.y = (ballY + Unit.aimDy);
       actor.heading = angle;
       if (Device.isConnected()) {
        GameFlow.selectPiece();
       }

       // power is the ball's distance from that goal, in whole units.
       power = computePower();
       Input.resetView(true);
       Input.applyView(true);
      }
     } else {
      resetMatch();
      // Training's layouts 3 and 4 have their own kickoff: the ball at the player it names.
      specialSetup = (variant == 3) || (variant == 4);
      if ((GameState.matchType == 6) && specialSetup) {
       // Layout 3 puts the ball at home slot 8 and gives the kick to the attacking side's first
       // in-play slot from 8 down. Layout 4 puts it at away 9, gives the kick to away's slot from
       // 9 down, and makes away active.
       if (variant == 3) {
        ballX = homeSide.units[8].x;
        ballY = homeSide.units[8].y;
        chosenIndex = findFreeSlot(attackSide, 8, -1, -1);
       } else if (variant == 2) {
        ballX = homeSide.units[9].x;
        ballY = homeSide.units[9].y;
        chosenIndex = findFreeSlot(attackSide, 9, -1, -1);
       } else if (variant == 4) {
        ballX = awaySide.units[9].x;
        ballY = awaySide.units[9].y;
        chosenIndex = findFreeSlot(1, 9, -1, -1);
        activeSide = awaySide;
       }

       Resources.setCamera(ballX, ballY);
      } else {
       // Other kickoffs take the first in-play slot from 10 down.
       chosenIndex = findFreeSlot(attackSide, 10, -1, -1);
      }
      actor = activeSide.units[chosenIndex];
      // Training kickoff taker: 5 units to the left of the ball facing 2 when the attacking side
      // has the kickoff, otherwise 5 units above it facing 4.
      if (GameState.matchType == 6) {
       actor.x = (ballX + ((attackSide == kickoffSide) ? (-5 << 8) : 0));
       actor.y = (ballY + ((attackSide == kickoffSide) ? (0) : (-5 << 8)));
       actor.heading = ((attackSide == kickoffSide) ? 2 : 4);
      } else {
       // A match kickoff puts the taker 5 units from the ball in y, and a support unit (the next
       // in-play slot below) at x 0. supportIndex lets sub-state 5 aim the first pass at that
       // unit.
       actor.x = ballX;
       actor.y = (ballY + ((attackSide == kickoffSide) ? (5 << 8) : (-5 << 8)));
       actor.heading = (attackSide == kickoffSide) ? 0 : 4;
       int sl1 = findFreeSlot(attackSide, chosenIndex - 1, -1, -1);
       activeSide.units[sl1].x = 0;
       activeSide.units[sl1].y = ((attackSide == kickoffSide) ? (-21 << 8) : (33 << 8));
       activeSide.units[sl1].heading = ((attackSide == kickoffSide) ? 4 : 0);
       supportIndex = sl1;

       // facesRight is true inside this block, so the other side's three units from slot 10 down
       // go to (62, -82), (97, -39) and (100, 0) units. Each faces its targetAngle.
       if (activeSide.facesRight && ((GameState.matchType != 6) || (Battle.state > 12))) {
        int sl2 = findFreeSlot(1 - attackSide, 10, -1, -1);
        sides[1 - attackSide].units[sl2].x = activeSide.facesRight ? (62 << 8) : (-62 << 8);
        sides[1 - attackSide].units[sl2].y = activeSide.facesRight ? (-82 << 8) : (82 << 8);
        sides[1 - attackSide].units[sl2].heading = sides[1 - attackSide].units[sl2].targetAngle;
        int sl3 = findFreeSlot(1 - attackSide, sl2 - 1, -1, -1);
        sides[1 - attackSide].units[sl3].x = activeSide.facesRight ? (97 << 8) : (-97 << 8);
        sides[1 - attackSide].units[sl3].y = activeSide.facesRight ? (-39 << 8) : (39 << 8);
        sides[1 - attackSide].units[sl3].heading = sides[1 - attackSide].units[sl3].targetAngle;
        int sl4 = findFreeSlot(1 - attackSide, sl3 - 1, -1, -1);
        sides[1 - attackSide].units[sl4].x = activeSide.facesRight ? (100 << 8) : (-100 << 8);
        sides[1 - attackSide].units[sl4].y = 0;
        sides[1 - attackSide].units[sl4].heading = sides[1 - attackSide].units[sl4].targetAngle;
       }
       if ((GameState.level == 4)
           && (((GameState.gameMode == 0)
                || (GameState.gameMode == 7)
                || (GameState.gameMode == 13)))
           && (timer <= 1) && (!transitioning)) {
        GameState.applyEffect(6);
       }

      }
     }
     actor.prepare();
     // updateFrame runs again so that targetAngle and targetDist match the new positions before
     // the code below uses them.
     updateFrame();
     // When away attacks outside training, an unmarked guard that is not the actor and is within
     // 90 units of the ball moves 100 units from the ball towards the goal being attacked.
     if ((attackSide == 1) && (Unit.guard != null) && (GameState.matchType != 6) && (Unit.guard != actor) && (!Unit.guard.marked) && (Unit.guard.targetDist < 23040)) {
      moveTowards(100, ((1 - attackSide == kickoffSide) ? -520 : 520) << 8, 0, ballX, ballY);
      Unit.guard.x = targetX;
      Unit.guard.y = targetY;
     }
     // At kickoffs every unit turns to face the ball.
     if ((phase == 1) || (phase == 2)) {
      for (int i = 0; i < 11; i++) {
       homeSide.units[i].heading = homeSide.units[i].targetAngle;
       awaySide.units[i].heading = awaySide.units[i].targetAngle;
      }

     }
     resetUnitFlags();
     Resources.ballLocked = false;
     // gameMode 3 skips this. If the active side has units, outside the gameMode 13 case, phase 8
     // finishes the opponent's mark and other phases hide the opponent. Otherwise the actor
     // finishes.
     if (GameState.gameMode != 3) {
      if ((activeSide.unitCount != 0)
          && ((GameState.gameMode != 13) || (actor != Unit.ballHolder))) {
       if ((phase == 8)
           && (GameState.gameMode != 13)) {
        activeSide.opponent.mark.finish();
       } else {
        activeSide.opponent.setVisible(false);
       }
      } else {
       actor.finish();
      }
     }
     // This part waits for the transition to end. Until then, a staged set-up repeats everything
     // above on each tick.
     if (!transitioning) {
      if (phase == 8) {
       Resources.showBall = false;
      }

      if ((phase == 8) && (actor.side.facesRight)) {
       GameState.placeCursor(true, 2040, 610, 0, -1);
      } else {
       Input.resetView(true);
      }
      Input.applyView(true);
      // Sub-state 5's windows end at 10025, 10055 and 10065, that is 25, 55 and 65 ticks after
      // this.
      timer = 10000;
      altKick = false;
      manualAim = false;
      tonePlayed = false;
      // A home kickoff with the intro enabled plays the sub-state 2 scene first. Everything else
      // goes to sub-state 5; in phases 6 and 7 both set-piece players are held at anchorB 9.
      if ((GameState.introEnabled) && (phase == 1) && (attackSide == homeSide.index)) {
       timer = 0;
       subState = 2;
      } else {
       subState = 5;
       if ((phase == 7) || (phase == 6)) {
        actor.anchorB = 9;
        if (target != null) {
         target.anchorB = 9;
        }

        actor.side.stopAll();
       }
      }
      BoardUtil.refresh();
     }

     // Training resumed from Battle.state 44: the stage that phase 10 saved in savedStage is
     // mapped back to a GameFlow state.
     if ((GameState.matchType == 6) && (attackSide == 0) && (Battle.state == 44)) {
      if (savedStage == 2) {
       GameFlow.setState(savedStage, (stageStep == 0) ? 927 : 943);
      } else if (savedStage == 4) {
       GameFlow.setState(savedStage, 928);
      } else if (savedStage == 7) {
       GameFlow.setState(6, 929);
      } else if (savedStage == 11) {
       if (variant == 3) {
        GameFlow.setState(11, 945);
       } else {
        GameFlow.setState(savedStage, 931);
       }

      } else if (savedStage == 14) {
       GameFlow.setState(savedStage, 943);
      } else if (savedStage == 16) {
       GameFlow.setState(savedStage, 944);
      } else if (savedStage == 19) {
       GameFlow.setState(savedStage, 945);
      } else if (savedStage == 9) {
       GameFlow.setState(savedStage, 935);
      }
     }
     return true;
    }
    // Scene branch: a kickoff pans the cursor between two points that depend on the venue,
    // reversed when the ball is left of centre. It then shows a random line and queues event 18.
    // Phase 4 with a replay pending switches to screen state 2.
    if (phase == 1) {
     int x1 = (GameState.venueLayout[GameState.venue] == 0) ? 561 : 1963;
     int y1 = (GameState.venueLayout[GameState.venue] == 0) ? 524 : 272;
     int x2 = (GameState.venueLayout[GameState.venue] == 0) ? 861 : 2199;
     int y2 = (GameState.venueLayout[GameState.venue] == 0) ? 426 : 350;
     if (Resources.ball.x < 0) {
      int swap = x1;
      x1 = x2;
      x2 = swap;
      swap = y1;
      y1 = y2;
      y2 = swap;
     }

     GameState.placeCursor(true, x1, y1, 0, -1);
     Input.applyView(true);
     GameState.placeCursor(false, x2, y2, 3, -1);
     GameState.setSprite(2, 2);
     GameState.message = null;
     GameState.messageIndex = 883;
     GameState.messageIndex = 883 + GameScreen.randomInRange(0, 3);
     GameState.message = GameState.messages[GameState.messageIndex];
     BoardUtil.refresh();
     GameScreenManager.hideHud();
     queueEvent(18, attackSide, 0, 1536);
    } else {
     GameScreenManager.setState(2);
     BoardUtil.playCue(107);
    }
    return true;
   case 5:
    // Sub-state 5: a home scorer or offender not yet announced is shown once and marked, by slot,
    // in scorerShown or offenderShown. Returning false keeps the sub-state, so the next tick looks
    // for the next pending one.
    if (GameState.gameType != 7) {
     boolean pending = false;
     if ((GameState.lastScorer != null)
         && (GameState.lastScorer.side.index == 0)
         && (GameState.scorerShown[GameState.lastScorer.slot] == 0)) {
      pending = true;
      GameState.scorerShown[GameState.lastScorer.slot] = 1;
      GameState.lastScorer = null;
     }

     if ((GameState.lastOffender != null)
         && (GameState.lastOffender.side.index == 0)
         && (GameState.offenderShown[GameState.lastOffender.slot] == 0)) {
      pending = true;
      GameState.offenderShown[GameState.lastOffender.slot] = 1;
      GameState.lastOffender = null;
     }

     if (pending) {
      GameScreenManager.setState(2);
      BoardUtil.playCue(3);
      BoardUtil.playCue(51);
      return false;
     }
    }

    // A kickoff starts the match clock on every tick of this sub-state.
    if (phase == 1) {
     Input.startClock();
    }
    ballHeld = false;
    if (((activeSide.unitCount != 0) && ((GameState.gameMode != 13) || (actor != Unit.ballHolder)))) {
     // In phase 8 with a single unit, the cursor is placed at tick 25, according to facing.
     if ((phase == 8) && (activeSide.unitCount == 1) && (timer == 10025)) {
      if (activeSide.facesRight) {
       GameState.placeCursor(false, 2167, 576, 6, -1);
      } else {
       GameState.placeCursor(false, 605, 1020, 6, -1);
      }

     }

     // Inside the window, while the kick key is not pressed (phase 8 ignores the key) and outside
     // training, steering taps set steer. After the window, or on the key, the kick starts:
     // setPhase(17) for a feint when randomInRange(0, 10) is above 3 in phases 5 to 7, the heading
     // is even and shotType is not 3, otherwise setPhase(11).
     if ((timer <= ((phase == 8) ? 10065 : (phase == 3) ? 10025 : 10055))
         && ((!GameState.keyPressed(256, attackSide)) || (phase == 8))
         && (GameState.matchType != 6)) {
      if (allowSteer) {
       if (GameState.keyTapped(64)) {
        steer = -1;
       } else if (GameState.keyTapped(4)) {
        steer = 1;
       } else if ((GameState.keyTapped(1)) || (GameState.keyTapped(16))) {
        steer = 0;
       }
      }
     } else {
      boolean feint = ((GameScreen.randomInRange(0, 10) > 3) && ((phase == 5) || (phase == 6) || (phase == 7)));
      if (((actor.heading % 2) == 1) || (Unit.shotType == 3)) {
       feint = false;
      }

      if (!feint) {
       GameFlow.setPhase(11);
      } else {
       GameFlow.setPhase(17);
      }
     }

    } else if ((phase != 1) && (phase != 2)) {
     // With no units, a penalty moves on after 25 ticks. Other phases wait 30 ticks or a key:
     // phase 5 resets the flow, and the rest pick a focus unit (in the heading's direction if
     // canMoveDir allows, otherwise the one at the ball) and aim in sub-state 6.
     if (phase == 8) {
      if (timer > 10025) {
       GameFlow.setPhase(8);
      }

     } else if ((phase != 7) && (phase != 4) && (phase != 6)) {
      if ((timer > 10030) || (GameState.anyKeyPressed(attackSide))) {
       if (phase == 5) {
        GameFlow.resetState();
       } else if (phase == 4) {
        focusUnit = activeSide.units[findFreeSlot(attackSide, 3, 11, 1)];
       } else if (actor.canMoveDir(actor.heading, 4)) {
        focusUnit = activeSide.units[Unit.nearIndex];
       } else {
        int nearest = activeSide.findUnitAt(activeSide.pickColumn(ballX), activeSide.pickColumn(ballY), true);
        focusUnit = activeSide.units[nearest];
       }

       focusTimer = 0;
       if (phase != 5) {
        markX = focusUnit.x;
        markY = focusUnit.y;
        GameScreenManager.project(markX, markY, 0);
        markX = GameState.screenX;
        markY = GameState.screenY;
        aimLocked = false;
        timer = 10000;
        subState = 6;
       }

       if (phase != 5) {
        GameState.placeCursor(false, markX, markY, 6, -1);
       }
      }
     } else {
      manualAim = false;
      GameFlow.resetState();
      subState = 6;
     }
    } else {
     // Kickoffs: training at stageStep 0 or 1 goes straight to open play. Otherwise the focus is
     // the support unit (except in gameMode 12) or the next in-play slot below the actor, and the
     // kick key runs the actor to it.
     if ((GameState.matchType == 6) && ((stageStep == 0) || (stageStep == 1))) {
      phase = 0;
      return false;
     }

     int prevSlot = findFreeSlot(attackSide, actor.slot - 1, 0, -1);
     if ((supportIndex != -1) && (GameState.gameMode != 12)) {
      focusUnit = actor.side.units[supportIndex];
     } else {
      focusUnit = actor.side.units[prevSlot];
     }

     if (GameState.keyPressed(256, attackSide)) {
      Unit.aimIndex = 0;
      actor.moveTo(focusUnit.x, focusUnit.y, -1);
     }
    }
    return false;
   case 6:
    // The same one-time scorer and offender announcement as in sub-state 5.
    if (GameState.gameType != 7) {
     boolean pending = false;
     if ((GameState.lastScorer != null)
         && (GameState.lastScorer.side.index == 0)
         && (GameState.scorerShown[GameState.lastScorer.slot] == 0)) {
      pending = true;
      GameState.scorerShown[GameState.lastScorer.slot] = 1;
      GameState.lastScorer = null;
     }

     if ((GameState.lastOffender != null)
         && (GameState.lastOffender.side.index == 0)
         && (GameState.offenderShown[GameState.lastOffender.slot] == 0)) {
      pending = true;
      GameState.offenderShown[GameState.lastOffender.slot] = 1;
      GameState.lastOffender = null;
     }

     if (pending) {
      GameScreenManager.setState(2);
      BoardUtil.playCue(3);
      BoardUtil.playCue(51);
      return false;
     }
    }
    // The direction keys are tested in a fixed order and a later match overrides an earlier one,
    // so key 4 wins over 64, 16 and 1.
    if ((phase != 5) && !manualAim) {
     int dir = -1;
     if (GameState.keyPressed(1, attackSide)) {
      dir = 1;
     }
     if (GameState.keyPressed(16, attackSide)) {
      dir = 5;
     }
     if (GameState.keyPressed(64, attackSide)) {
      dir = 7;
     }
     if (GameState.keyPressed(4, attackSide)) {
      dir = 3;
     }
     // The focus moves to the nearest unit in that direction. In phase 3 it moves only if that
     // unit is within 180 units of the actor (46080 is 180 << 8).
     if ((dir != -1) && focusUnit.canMoveDir(dir, 4)) {
      Unit near = activeSide.units[Unit.nearIndex];
      if (phase != 3) {
       focusUnit = near;
      } else if (GameScreen.approxHypot(actor.x - near.x, actor.y - near.y) < 46080) {
       focusUnit = near;
      }
     }
     markX = focusUnit.x;
     markY = focusUnit.y;
     GameScreenManager.project(markX, markY, 0);
     markX = GameState.screenX;
     markY = GameState.screenY;
     // The projected point is kept at no less than 120 in screen x and 200 in screen y. shotX and
     // shotY take the screen position in 8.8.
     markX = Math.max(120, markX);
     markY = Math.max(200, markY);
     GameState.placeCursor(false, markX, markY, 6, -1);
     GameScreenManager.setAimPoint(markX, markY);
     shotX = GameState.screenX << 8;
     shotY = GameState.screenY << 8;
     if (phase != 3) {
      Unit.shotType = 2;
      Unit.aimIndex = 0;
      // chargeNeeded is the shot distance divided by 10240 (40 units), rounded down.
      Unit.chargeNeeded = GameScreen.approxHypot(shotX - Resources.ball.x, shotY - Resources.ball.y) / 10240;
     }
     holdAllowed = ((phase == 8) || (phase == 7)) && (Unit.controlled != null) && (Unit.controlled.isHeld());
     // Kick keys, subject to the permission flags: 256 is a quick shot (shotType 1, setPhase(7)).
     // 512, or 1024 with the keeper as actor, calls setPhase(10). 1024 otherwise, or 2048 in phase
     // 7, calls setPhase(8), and 2048 also sets altKick.
     if ((quickShotAllowed && GameState.keyPressed(256, attackSide))
         || (longPassAllowed && GameState.keyPressed(512, attackSide))
         || (longPassAllowed && (actor != null) && (actor.slot == 0) && GameState.keyPressed(1024, attackSide))
         || (holdAllowed && GameState.keyPressed(1024, attackSide))
         || (holdAllowed && GameState.keyPressed(2048, attackSide) && (phase == 7))) {
      if (GameState.keyPressed(256, attackSide)) {
       Unit.shotType = 1;
       GameFlow.setPhase(7);
      } else if (!GameState.keyPressed(512, attackSide) && ((actor == null) || (actor.slot != 0) || !GameState.keyPressed(1024, attackSide))) {
       if (GameState.keyPressed(1024, attackSide)) {
        GameFlow.setPhase(8);
       } else if (GameState.keyPressed(2048, attackSide)) {
        GameFlow.setPhase(8);
        altKick = true;
       }
      } else {
       GameFlow.setPhase(10);
      }
     }
    } else {
     // Manual aim: a drag outside the bottom bar and the pad area moves the aim point by the drag
     // velocity. Within 4 units (1024) of the aim centre, the point snaps to it.
     if (((GameState.pressX != -1000) || (GameState.touchX != -1000))
         && !GameState.inRect(GameState.touchX, GameState.touchY, 0, GameState.screenHeight - 10, GameState.screenWidth, GameState.barHeight + 40)
         && !GameState.inRect(GameState.touchX, GameState.touchY, GameState.padX - GameState.padHalfW, GameState.padY - GameState.padH, 2 * GameState.padHalfW, GameState.padH + GameState.padExtra)) {
      GameState.cornerX += cursorDx;
      GameState.cornerY += cursorDy;
     }
     if (GameScreen.approxHypot(GameState.aimCenterX - GameState.cornerX, GameState.aimCenterY - GameState.cornerY) <= 1024) {
      GameState.cornerX = GameState.aimCenterX;
      GameState.cornerY = GameState.aimCenterY;
      cursorDx = 0;
      cursorDy = 0;
     }
     int cx = GameState.cornerX;
     int cy = GameState.cornerY;
     // A held direction key moves the point by 1536, 512 or 1024 (8.8) in one of eight directions,
     // recorded in dir.
     int dir = -1;
     if (GameState.keyHeld(1, attackSide)) {
      cy = GameState.cornerY - 1536;
      cx = GameState.cornerX + 1536;
      dir = 0;
     } else if (GameState.keyHeld(16, attackSide)) {
      cx = GameState.cornerX - 1536;
      cy = GameState.cornerY + 1536;
      dir = 4;
     } else if (GameState.keyHeld(64, attackSide)) {
      dir = 6;
      cy = GameState.cornerY - 512;
      cx = GameState.cornerX - 512;
     } else if (GameState.keyHeld(4, attackSide)) {
      cx = GameState.cornerX + 512;
      cy = GameState.cornerY + 512;
      dir = 2;
     } else if (GameState.keyHeld(2, attackSide)) {
      dir = 1;
      cx = GameState.cornerX + 1024;
     } else if (GameState.keyHeld(128, attackSide)) {
      dir = 7;
      cy = GameState.cornerY - 1024;
     } else if (GameState.keyHeld(8, attackSide)) {
      cy = GameState.cornerY + 1024;
      dir = 3;
     } else if (GameState.keyHeld(32, attackSide)) {
      dir = 5;
      cx = GameState.cornerX - 1024;
     }
     if (((phase != 5) || (GameScreen.approxHypot(cx - Resources.ball.x, cy - Resources.ball.y) >= 148480) || (BoardUtil.absScaled(cx) <= GameState.cornerLimit))
         && manualAim && (((attackSide == kickoffSide) && (ballX > 0)) || ((attackSide != kickoffSide) && (ballX < 0)))) {
      Math.min(BoardUtil.absScaled(ballX), GameState.cornerLimit);
     }
     GameState.cornerX = cx;
     GameState.cornerY = cy;
     // The point stays within ±528 units in x and ±336 in y. If it hits an edge while moving in
     // dir 0 or 4, it slides 4 units along that edge, and the drag velocity is cleared.
     if (BoardUtil.absScaled(cx) > 135168) {
      GameState.cornerX = cx < 0 ? -135168 : 135168;
      if (dir == 0) {
       GameState.cornerY += 1024;
      } else if (dir == 4) {
       GameState.cornerY -= 1024;
      }
      cursorDx = 0;
      cursorDy = 0;
     }
     if (BoardUtil.absScaled(cy) > 86016) {
      GameState.cornerY = cy < 0 ? -86016 : 86016;
      if (dir == 0) {
       GameState.cornerX -= 1024;
      } else if (dir == 4) {
       GameState.cornerX += 1024;
      }
      cursorDx = 0;
      cursorDy = 0;
     }
     GameState.cornerDist = GameScreen.distance(GameState.cornerX - Resources.ball.x, GameState.cornerY - Resources.ball.y);
     GameScreenManager.project(GameState.cornerX, GameState.cornerY, 0);
     GameState.cornerScreenX = GameState.screenX;
     GameState.cornerScreenY = GameState.screenY;
     GameState.showAimLine = true;
     GameState.placeCursor(false, GameState.cornerScreenX, GameState.cornerScreenY, 18, -1);
     // chargeNeeded is the point's distance from the ball divided by 12373, with a minimum of 1; a
     // distance of 30000 gives 2.
     int need = GameState.cornerDist / 12373;
     Unit.shotType = 7;
     Unit.aimIndex = 0;
     Unit.chargeNeeded = need == 0 ? 1 : need;
     shotX = GameState.cornerX;
     shotY = GameState.cornerY;
     if (!GameState.keyPressed(256, attackSide) && !GameState.keyPressed(512, attackSide)) {
      if (Device.isConnected() && GameState.keyPressed(2048, attackSide)) {
       GameFlow.setPhase(8);
      }
     } else {
      // When |cornerY| is below 32896, the shot point is scattered by the actor's accuracy. spread
      // is 10 - accuracy / 10, or 1 when accuracy is above 99; accuracy 75 gives 3. Each axis then
      // moves by a random amount drawn around spread units.
      if (BoardUtil.absScaled(GameState.cornerY) < 32896) {
       int acc;
       int spread;
       if ((acc = actor.accuracy) > 99) {
        spread = 1;
       } else {
        spread = 10 - acc / 10;
       }
       int dx = GameScreen.randomInRange(spread - 1, spread + 1);
       shotX = GameScreen.randomInRange(GameState.cornerX - (dx << 8), GameState.cornerX + (dx << 8));
       int dy = GameScreen.randomInRange(spread - 1, spread + 1);
       shotY = GameScreen.randomInRange(GameState.cornerY - (dy << 8), GameState.cornerY + (dy << 8));
      }
      Resources.flagMarker.setAnimation(43, false);
      if (GameState.keyPressed(256, attackSide)) {
       // cornerX and cornerY reset to ±416 units in x and 1 unit in y, while shotX and shotY keep
       // the aimed target. Key 256 also marks the shot as straight.
       GameState.cornerX = activeSide.facesRight ? 106496 : -106496;
       GameState.cornerY = 256;
       GameState.straightShot = true;
       GameFlow.setPhase(10);
      } else if (GameState.keyPressed(512, attackSide)) {
       GameFlow.setPhase(10);
       GameState.cornerX = activeSide.facesRight ? 106496 : -106496;
       GameState.cornerY = 256;
      }
     }
    }
    return false;
   case 7:
    // Sub-state 7: on confirm, an altKick with a device connected starts the handoff kick
    // (setPhase(13), timer 0). Otherwise it is the kick or feint choice of sub-state 5. Until
    // confirm, held keys charge aimIndex by powerStep up to a cap of 12.
    if (GameState.confirmPressed) {
     if (altKick && Device.isConnected()) {
      int goalX = (1 - attackSide == kickoffSide) ? -520 : 520;
      int dist = GameScreen.approxHypot((goalX << 8) - ballX, 0 - ballY);
      // The aim length is a tenth of the ball's distance from the goal, along target's heading, so
      // target must be set.
      Unit.setAim(dist / 10, target.heading);
      actor.locked = false;
      actor.placeAt(ballX + Unit.aimDx, ballY + Unit.aimDy, true);
      GameFlow.setPhase(13);
      timer = 0;
     } else {
      boolean feint = ((GameScreen.randomInRange(0, 10) > 3) && ((phase == 5) || (phase == 6) || (phase == 7)));
      if (((actor.heading % 2) == 1) || (Unit.shotType == 3)) {
       feint = false;
      }
      if (!feint) {
       GameFlow.setPhase(11);
      } else {
       GameFlow.setPhase(17);
      }
     }
    } else if ((phase != 5) && !manualAim) {
     if ((Unit.shotType == 3) && GameState.keyHeld(1024, attackSide) && (Unit.aimIndex < 12) && ((Unit.aimIndex += Resources.powerStep) > 12)) {
      Unit.aimIndex = 12;
     }
    } else if ((Unit.shotType == 7) && (GameState.keyHeld(512, attackSide) || GameState.keyHeld(256, attackSide)) && (Unit.aimIndex < 12)) {
     if ((Unit.aimIndex += Resources.powerStep) > 12) {
      Unit.aimIndex = 12;
     }
     // During manual corner aim, powerHigh shows whether the charge has passed 6.
     if (Unit.aimIndex > 6) {
      GameState.powerHigh = true;
     } else {
      GameState.powerHigh = false;
     }
    }
    return true;
   case 8:
    if (GameState.confirmPressed) {
     GameFlow.setPhase(9);
    }
    return false;
   case 9:
    // Sub-state 9: in phases 6 and 7, the key mask 2560 (512 | 2048) ends the phase. Otherwise
    // 1024 starts charging, and so does 256 in phase 8, which also sets kickStyle 13.
    if (((phase != 7) && (phase != 6)) || !GameState.keyPressed(2560, attackSide)) {
     if (GameState.keyPressed(1024, attackSide)) {
      GameFlow.setPhase(10);
     } else if ((phase == 8) && GameState.keyPressed(256, attackSide)) {
      actor.kickStyle = 13;
      GameFlow.setPhase(10);
     }
     return false;
    }
    GameFlow.endPhase();
    return false;
   case 10:
    // Sub-state 10: aimIndex grows by powerStep, up to 12, while the shot type's keys stay down.
    // On release or at full power, an away-side actor just returns true. A home actor moves on:
    // types 2 and 3 call setPhase(7), with kickStyle 13 getting at least 4, and type 7 goes to
    // sub-state 7 with the cursor on the actor.
    if (Unit.shotType == 2) {
     if ((!GameState.keyDown(512) && ((actor == null) || (actor.slot != 0) || !GameState.keyDown(1024))) || (Unit.aimIndex >= 12)) {
      if (actor.side.index == 1) {
       return true;
      }
      GameFlow.setPhase(7);
     } else if ((Unit.aimIndex += Resources.powerStep) > 12) {
      Unit.aimIndex = 12;
     }
    } else if (Unit.shotType == 3) {
     if ((!GameState.keyDown(1024) && (!GameState.keyDown(256) || (phase != 8))) || (Unit.aimIndex >= 12)) {
      if (actor.side.index == 1) {
       return true;
      }
      if ((actor.kickStyle == 13) && (Unit.aimIndex < 4)) {
       Unit.aimIndex = 4;
      }
      aimLocked = false;
      GameFlow.setPhase(7);
     } else if ((Unit.aimIndex += Resources.powerStep) > 12) {
      Unit.aimIndex = 12;
     }
    } else if (Unit.shotType == 7) {
     if ((!GameState.keyDown(512) && !GameState.keyDown(256) && ((actor == null) || (actor.slot != 0) || !GameState.keyDown(1024)))
         || (Unit.aimIndex >= 12)) {
      if (actor.side.index == 1) {
       return true;
      }
      subState = 7;
      GameState.placeCursor(false, actor.drawX, actor.drawY, 24, actor.heading);
     } else if ((Unit.aimIndex += Resources.powerStep) > 12) {
      Unit.aimIndex = 12;
     }
    }
    return true;
   case 11:
    // Sub-state 11 carries out the kick. If the active side has units (outside the gameMode 13
    // case), the kick is given as an order with random choices. Otherwise the shot type chosen
    // while aiming is used.
    if ((activeSide.unitCount != 0) && ((GameState.gameMode != 13) || (actor != Unit.ballHolder))) {
     activeSide.selectSlot(actor.slot);
     if ((phase != 1) && (phase != 2)) {
      if (phase == 8) {
       if (allowSteer) {
        if (GameState.keyTapped(64)) {
         steer = -1;
        } else if (GameState.keyTapped(4)) {
         steer = 1;
        } else if (GameState.keyTapped(1) || GameState.keyTapped(16)) {
         steer = 0;
        }
       }
       // A penalty order shoots with a random power between 0 and 11264.
       activeSide.issueOrder(actor.slot, 4, -1, -1, GameScreen.randomInRange(0, 11264));
      } else if (phase == 5) {
       // The random aimIndex is used only by chooseKick, then cleared before the pass order.
       Unit.aimIndex = GameScreen.randomInRange(0, 9);
       actor.chooseKick();
       Unit.aimIndex = 0;
       activeSide.issueOrder(actor.slot, 3, Unit.passX, Unit.passY, 5120);
      } else if (phase == 4) {
       // Phase 4: if roll ≤ 6 and a randomly chosen slot 9 or 10 is in play, a long kick goes to a
       // random point with x from 0 to 120 and y within ±120 units. When randomInRange(0, 100) is
       // above 20, x is pushed 30 to 60 units further out. The point is mirrored when the side
       // does not face right.
       int roll = GameScreen.randomInRange(1, 10);
       Unit receiver = activeSide.units[GameScreen.randomInRange(9, 10)];
       if ((roll <= 6) && (receiver.state == 0)) {
        int px = GameScreen.randomInRange(0, 120);
        int py = GameScreen.randomInRange(-120, 120);
        if (GameScreen.randomInRange(0, 100) > 20) {
         int extra = GameScreen.randomInRange(30, 60);
         px += px > 0 ? extra : -extra;
        }
        if (!activeSide.facesRight) {
         px = -px;
        }
        int tx = px << 8;
        int ty = py << 8;
        activeSide.issueOrder(actor.slot, 3, tx, ty, 5120);
        Unit catcher = activeSide.units[activeSide.nearestUnitTo(tx, ty, true)];
        activeSide.selectSlot(catcher.slot);
        activeSide.issueOrder(catcher.slot, 1, tx, ty, 1);
       } else {
        // Otherwise a short pass goes to one of slots 1 to 4. Up to five random draws look for one
        // in play, and the last draw is used even if its unit is not.
        int tries = 0;
        Unit mate;
        do {
         tries++;
         mate = activeSide.units[GameScreen.randomInRange(1, 4)];
        } while ((mate.state != 0) && (tries <= 4));
        activeSide.issueOrder(actor.slot, 2, mate.x, mate.y, 0);
       }
      } else if (phase == 3) {
       // Phase 3 tries the directions on either side of the heading, then the heading itself,
       // before passing to Unit.passX and Unit.passY.
       if (!actor.canMoveDir((actor.heading - 1) & 7, 0) && !actor.canMoveDir((actor.heading + 1) & 7, 0)) {
        actor.canMoveDir(actor.heading, 0);
       }
       activeSide.issueOrder(actor.slot, 3, Unit.passX, Unit.passY, 0);
      } else {
       // Other set pieces choose by distance to goal. Under 300 units: shoot when the angle is
       // square (2 or 6) and the ball is held, otherwise cross. From 300 to 349 units, the same
       // choice is decided by whether randomInRange(0, 9) is at most 4. Otherwise, that draw gives
       // a cross, and anything not chosen becomes a short pass.
       int goalX = (1 - attackSide == kickoffSide) ? -520 : 520;
       int dist = GameScreen.approxHypot((goalX << 8) - ballX, 0 - ballY);
       int angle = Unit.angleOf((goalX << 8) - ballX, 0 - ballY);
       boolean square = (angle == 2) || (angle == 6);
       boolean held = actor.isHeld();
       boolean shootNow = false;
       boolean crossNow = false;
       if (dist >> 8 < 300) {
        if (square && held) {
         shootNow = true;
        } else {
         crossNow = true;
        }
       } else if (dist >> 8 < 350) {
        if (square && held) {
         if (GameScreen.randomInRange(0, 9) <= 4) {
          shootNow = true;
         } else {
          crossNow = true;
         }
        } else if (GameScreen.randomInRange(0, 9) <= 4) {
         crossNow = true;
        }
       } else if (GameScreen.randomInRange(0, 9) <= 4) {
        crossNow = true;
       }
       if (shootNow) {
        activeSide.issueOrder(actor.slot, 4, -1, -1, GameScreen.randomInRange(0, Unit.maxKick));
       } else if (crossNow) {
        actor.canMoveDir(actor.heading, 1);
        activeSide.issueOrder(actor.slot, 3, Unit.passX, Unit.passY, 5120);
       } else {
        actor.canMoveDir(actor.heading, 0);
        activeSide.issueOrder(actor.slot, 2, Unit.passX, Unit.passY, 0);
       }
      }
     } else {
      // The kickoffs of training's layout 4 and of its last drill (11, whose taker has nobody to pass
      // to) go straight to open play.
      if ((GameState.matchType == 6) && ((variant == 4) || (variant == 11))) {
       phase = 0;
       return false;
      }
      // The kickoff pass goes to the next in-play slot below the taker. The same search runs once
      // for x and once for y.
      actor.anchorB = 9;
      activeSide.issueOrder(actor.slot, 2, actor.side.units[findFreeSlot(attackSide, actor.slot - 1, 0, -1)].x,
                            actor.side.units[findFreeSlot(attackSide, actor.slot - 1, 0, -1)].y, 0);
     }
    } else {
     // Player's kick: in phase 5, units still in action 11 are set idle first, and an altKick
     // target is released.
     if (phase == 5) {
      for (int i = 1; i < 11; i++) {
       if (activeSide.units[i].action == 11) {
        activeSide.units[i].setIdle(true);
       }
      }
     }
     if (altKick && (target != null)) {
      target.anchorB = -1;
      target = null;
     }
     // Quick shot: phase 3 passes to the aimed point. Otherwise a point more than 260 units away
     // (66560) is pulled in along the same line by computeKick(256, ...), and then the actor runs
     // at it.
     if (Unit.shotType == 1) {
      if (phase == 3) {
       actor.passTo(shotX, shotY, 0);
      } else {
       if (GameScreen.approxHypot(shotX - Resources.ball.x, shotY - Resources.ball.y) > 66560) {
        Unit.computeKick(256, shotX - Resources.ball.x, shotY - Resources.ball.y);
        shotX = Resources.ball.x + (Unit.aimDx << 8);
        shotY = Resources.ball.y + (Unit.aimDy << 8);
       }
       actor.moveTo(shotX, shotY, -1);
      }
     } else if (Unit.shotType == 2) {
      // Chip pass: force is 10240 per charge step, plus 51200 and the lofted flag when the ball is
      // locked or in phase 4. aimIndex 12 gives 122880, or 174080 with the bonus. The target is
      // random, as in the phase 4 order, but the 30 to 60 unit push is applied to y.
      int force = 10240 * Unit.aimIndex;
      if (Resources.ballLocked || (phase == 4)) {
       force += 51200;
       Unit.lofted = true;
      }
      int px = GameScreen.randomInRange(0, 120);
      int py = GameScreen.randomInRange(-120, 120);
      if (GameScreen.randomInRange(0, 100) > 20) {
       int extra = GameScreen.randomInRange(30, 60);
       py += py > 0 ? extra : -extra;
      }
      if (!activeSide.facesRight) {
       px = -px;
      }
      int tx = px << 8;
      int ty = py << 8;
      Unit.computeKick(force, (tx - Resources.ball.x) >> 4, (ty - Resources.ball.y) >> 4);
      actor.passTo(Resources.ball.x + Unit.aimDx, Resources.ball.y + Unit.aimDy, 0);
      // The unit nearest the target is selected and sent there to collect the ball.
      Unit catcher = activeSide.units[activeSide.nearestUnitTo(tx, ty, true)];
      activeSide.selectSlot(catcher.slot);
      activeSide.issueOrder(catcher.slot, 1, tx, ty, 1);
     } else if (Unit.shotType == 7) {
      int dist;
      // Corner power is the charge left over after chargeNeeded, times 12373. aimIndex 8 with a
      // need of 2 gives 74238; a charge below the need gives a negative value.
      Unit.computeKick(dist = (Unit.aimIndex - Unit.chargeNeeded) * 12373, (shotX - Resources.ball.x) >> 8, (shotY - Resources.ball.y) >> 8);
      System.out.println(new StringBuffer().append("final corner kick out dis=").append(dist)
                         .append("s_power=").append(Unit.aimIndex).append(" need=").append(Unit.chargeNeeded).toString());
      // A straight shot runs the actor at the point and clears the flag. Otherwise the ball is
      // passed with 7680.
      if (GameState.straightShot) {
       actor.moveTo(shotX + Unit.aimDx, shotY + Unit.aimDy, -1);
       GameState.straightShot = false;
      } else {
       actor.passTo(shotX + Unit.aimDx, shotY + Unit.aimDy, 7680);
      }
     } else if (Unit.shotType == 3) {
      // With altKick, spinAngle changes by -18 when it is less than 45 above spinBase, and by +18
      // otherwise. Shot power is maxKick * aimIndex / 12, so aimIndex 6 gives half.
      if (altKick) {
       altKick = false;
       int turn = 18;
       if (GameState.spinAngle - GameState.spinBase < 45) {
        turn = -18;
       }
       GameState.spinAngle += turn;
      }
      actor.shoot(Unit.maxKick * Unit.aimIndex / 12);
     }
     // The shot type and charge need are cleared whichever branch ran.
     Unit.shotType = 0;
     Unit.chargeNeeded = 0;
    }
    return false;
   case 12:
    // Sub-state 12, the substitution scene. Tick 1 places the markers and ball sprite 356 units
    // up. The outgoing unit is subList[team * 6 + 5 - done], with team 0 when subSide is 2; it is
    // released, removed from its slot, sent to one of two exit spots at random and flagged.
    if (!transitioning && (timer == 1)) {
     Resources.leftMarker.x = (GameState.subSide == kickoffSide) ? -5120 : 5120;
     Resources.leftMarker.y = -91136;
     Resources.aimMarker.x = 0;
     Resources.aimMarker.y = -91136;
     Resources.ballSprite.x = Resources.leftMarker.x / 2;
     Resources.ballSprite.y = -91136;
     Resources.ballSprite.vy = 0;
     Resources.ballSprite.vx = 0;
     GameState.focusCursor(true, Resources.aimMarker, false);
     Input.applyView(true);
     Resources.leftMarker.setAnimation(8, false);
     Resources.aimMarker.setAnimation(10, false);
     Resources.ballSprite.setAnimation(266, true);
     Resources.ballSprite.looping = false;
     int team = (GameState.subSide == 2) ? 0 : GameState.subSide;
     Unit outgoing;
     if ((outgoing = sides[team].units[GameState.subList[team * 6 + 5 - GameState.subsDone[team]]]) == Unit.controlled) {
      outgoing.deselect();
     }
     outgoing.setIdle(true);
     outgoing.side.removeSlot(outgoing.slot);
     if (GameScreen.randomInRange(0, 9) < 5) {
      outgoing.x = 2560;
      outgoing.y = -73216;
      outgoing.anchorB = 29;
      outgoing.mirrored = false;
     } else {
      outgoing.x = -17920;
      outgoing.y = -57856;
      outgoing.offsetX = -2;
      outgoing.offsetY = -11;
      outgoing.anchorB = 30;
      outgoing.mirrored = false;
     }
     sides[team].flags[GameState.subList[team * 6 + 5 - GameState.subsDone[team]]] = true;
     BoardUtil.refresh();
    }
    // Tick 75 starts the staged move to sub-state 4, where the substitutions are applied. At the
    // switch frame, the view moves to the ball.
    if (timer == 75) {
     startPhase(4);
     timer = 0;
    }
    if (transitioning && (subFrame == 6)) {
     GameScreenManager.project(ballX, ballY, 0);
     GameState.placeCursor(true, GameState.screenX, GameState.screenY, 1, -1);
     Input.applyView(true);
    }
    Resources.ballSprite.refresh();
    return false;
   case 13:
    actor.refresh();
    // Handoff kick at tick 3: target becomes the last kicker and toucher. The aim is a tenth of
    // the distance to goal, capped at 7680. The actor is locked.
    if (timer == 3) {
     target.setAnim(11);
     Unit.lastKicker = Unit.lastToucher = target;
     int goalX = (1 - attackSide == kickoffSide) ? -520 : 520;
     int dist = GameScreen.approxHypot((goalX << 8) - ballX, 0 - ballY) / 10;
     int capped = dist > 7680 ? 7680 : dist;
     Unit.setAim(capped, target.heading);
     Resources.spawnEffect(5, ballX + Unit.aimDx, ballY + Unit.aimDy, 0, -1, -1);
     target.refresh();
     actor.locked = true;
     GameFlow.setPhase(11);
    }
    return true;
   case 14:
    // Sub-state 14: the view follows the actor on transition frame 1, and finishPhase runs at the
    // switch frame. After the transition, sub-state 5 starts with timer at 10000.
    if (transitioning && (subFrame == 1)) {
     GameState.focusCursor(true, actor, false);
     Input.applyView(true);
    }
    if (transitioning && (subFrame == 6)) {
     GameFlow.finishPhase();
    }
    if (!transitioning && (timer == 1)) {
     timer = 10000;
     subState = 5;
    }
    return true;
   case 15:
    // Sub-state 15 keeps the aim line on and goes back to sub-state 6 on confirm.
    GameState.showAimLine = true;
    if (GameState.confirmPressed) {
     subState = 6;
    }
    return false;
   case 16:
    // Sub-state 16 resets the view and starts the clock from 10000 at the switch frame.
    if (transitioning && (subFrame == 6)) {
     Input.resetView(true);
     Input.applyView(true);
     timer = 10000;
    }
    return true;
   case 17:
    // Feint: while the actor's animation is not 125, a coin toss can start 125 on each tick.
    // Otherwise, once the current animation is done, the kick goes on.
    if (actor != null) {
     if ((actor.animId != 125) && (GameScreen.randomInRange(0, 1) == 0)) {
      actor.setAnim(125);
     } else if (actor.animDone) {
      GameFlow.setPhase(11);
     }
    }
    return false;
   default:
    return true;
   }
  case 9:
   // Final whistle: from tick 5 the view stays on the ball. A tournament runs effect 10 at tick
   // 50. The match ends at tick 500, or on a key from tick 120.
   switch (subState) {
   case 0:
    if ((Resources.ball.vx == 0)
        && (Resources.ball.vy == 0)
        && (!holdScene)) {
     GameState.placeCursor(false, 1171, 805, 3, -1);
    }

    if ((timer >= 5) && (Unit.controlled != null)) {
     Unit.controlled.deselect();
     Resources.setCamera(Resources.ball.x, Resources.ball.y);
    }
    if ((timer == 50) && Input.isTournament()) {
     Input.resetPointer();
     GameState.applyEffect(10);
    }
    if ((timer >= 500) || ((GameState.keyPressed(256, 2)) && (timer >= 120))) {
     Input.endMatch();
    }
    return false;
   default:
    return false;
   }
  case 10:
   // Phase 10, only while the flow timer is not running, saves Battle.state in savedStage for
   // resetMatch and sub-state 4, then switches to state 44.
   if (!GameFlow.isTimerRunning()) {
    savedStage = Battle.state;
    GameFlow.setState(44, 949);
    GameFlow.startTimer();
   }

   break;
  case 11:
   // Events 11 to 17 are the pre-match scenes. Each places the cursor for the venue layout and
   // queues the next scene on a key, on confirm, or after a set time.
   if (GameState.venueLayout[GameState.venue] == 0) {
    GameState.placeCursor(false, 2224, 512, 2, -1);
   } else if (GameState.venueLayout[GameState.venue] == 1) {
    GameState.placeCursor(false, 1760, 144, 2, -1);
   } else if (GameState.venueLayout[GameState.venue] == 2) {
    GameState.placeCursor(false, 1952, 336, 2, -1);
   }

   // Event 11 moves on to 12 at once, hiding the HUD with fade level 100.
   queueEvent(12, kickoffSide, 0, 0);
   timer = 0;
   GameState.hudVisible = false;
   GameState.fadeLevel = 100;
   Resources.cursor.setAnimation(0, true);
   return false;
  case 12:
  {
   boolean pressed = false;
   if (GameState.keyPressed(4352, 2)) {
    pressed = true;
   }
   if ((pressed) || (GameState.confirmPressed)) {
    if (GameState.venueLayout[GameState.venue] == 0) {
     GameState.placeCursor(true, 1432, 308, 0, -1);
     Input.applyView(true);
     GameState.placeCursor(false, 1246, 220, 2, -1);
    } else if (GameState.venueLayout[GameState.venue] == 1) {
     GameState.placeCursor(true, 560, 464, 0, -1);
     Input.applyView(true);
     GameState.placeCursor(false, 784, 400, 2, -1);
    } else if (GameState.venueLayout[GameState.venue] == 2) {
     GameState.placeCursor(true, 512, 512, 0, -1);
     Input.applyView(true);
     GameState.placeCursor(false, 672, 448, 2, -1);
    }

    queueEvent(13, kickoffSide, 0, 0);
    timer = 0;
    GameState.hudVisible = false;
    GameState.fadeLevel = 100;
    Resources.cursor.setAnimation(0, true);
   }
   return false;
  }
  case 13:
  {
   boolean pressed = false;
   if (GameState.keyPressed(4352, 2)) {
    pressed = true;
   }
   if ((pressed) || (GameState.confirmPressed)) {
    // Event 13 leads to 14 on venue layout 2 and to 15 on the other layouts.
    Resources.goals[0].setPosition(-204800, -87296);
    if (GameState.venueLayout[GameState.venue] == 2) {
     GameState.placeCursor(true, 2078, 295, 0, -1);
     Input.applyView(true);
     GameState.placeCursor(false, 2286, 363, 2, -1);
     queueEvent(14, kickoffSide, 0, 0);
     timer = 0;
    } else if (GameState.venueLayout[GameState.venue] == 0) {
     GameState.placeCursor(true, 768, 416, 0, -1);
     Input.applyView(true);
     GameState.placeCursor(false, 768, 688, 2, -1);
     queueEvent(15, kickoffSide, 0, 0);
     timer = 0;
    } else if (GameState.venueLayout[GameState.venue] == 1) {
     GameState.placeCursor(true, 1670, 288, 6, -1);
     Input.applyView(true);
     GameState.placeCursor(false, 1670, 400, 2, -1);
     queueEvent(15, kickoffSide, 0, 0);
    }

   }
   return false;
  }
  case 14:
  {
   boolean pressed = false;
   if (GameState.keyPressed(4352, 2)) {
    pressed = true;
   }
   if ((pressed) || (GameState.confirmPressed)) {
    GameState.placeCursor(true, 1670, 208, 6, -1);
    Input.applyView(true);
    GameState.placeCursor(false, 1670, 400, 2, -1);
    queueEvent(15, kickoffSide, 0, 0);
    timer = 0;
   }
   return false;
  }
  case 15:
  {
   boolean pressed = false;
   if (GameState.keyPressed(4352, 2)) {
    pressed = true;
   }

   // Scene 15 lasts 230 ticks (220 outside layout 0) or until a key, then lines both teams up and
   // queues 17.
   if ((pressed) || (timer >= 230 + ((GameState.venueLayout[GameState.venue] == 0) ? 0 : (-10)))) {
    sceneX = 180;
    sceneY = 175;
    Resources.goals[0].setPosition(-204800, -87296);
    int sign = GameState.mirrorIntro ? (-1) : 1;
    if (GameState.venueLayout[GameState.venue] != 0) {
     for (int i = 0; i < 11; i++) {
      Unit unit = homeSide.units[i];
      // On layouts other than 0, each unit stands at a random 0 to 25 units plus 260 plus 30 per
      // slot number (slot 0 lands at 290 to 315). Home is at y -306 units and away at -296, with
      // all motion stopped and the unit scripted.
      unit.x = (GameScreen.randomInRange(0, 25) + 260 + (unit.slot + 1) * 10 * 3) << 8;
      unit.y = -78336;
      unit.vz = 0;
      unit.vy = 0;
      unit.vx = 0;
      unit.accelZ = 0;
      unit.accelY = 0;
      unit.accelX = 0;
      unit.scripted = true;
      unit = awaySide.units[i];
      unit.x = (GameScreen.randomInRange(0, 25) + 260 + (unit.slot + 1) * 10 * 3) << 8;
      unit.y = -75776;
      unit.vz = 0;
      unit.vy = 0;
      unit.vx = 0;
      unit.accelZ = 0;
      unit.accelY = 0;
      unit.accelX = 0;
      unit.scripted = true;
     }
     Resources.aimMarker.x = 0;
     Resources.aimMarker.y = -75776;
     Resources.aimMarker.setAnimation(0, false);
     queueEvent(17, kickoffSide, 0, 0);
     GameState.setSprite(0, 2);
     timer = 0;
     GameState.placeCursor(true, 1152, 560, 0, -1);
     Input.applyView(true);
    } else {
     for (int i = 0; i < 11; i++) {
      Unit unit = homeSide.units[i];
      // On layout 0, home stands at x (slot + 2) * 10 units and away at the mirror position, both
      // at y -296; mirrorIntro flips the signs. Slot 3 gives 50 and -50.
      unit.x = (sign * (unit.slot + 2) * 10) << 8;
      unit.y = -75776;
      unit.vz = 0;
      unit.vy = 0;
      unit.vx = 0;
      unit.accelZ = 0;
      unit.accelY = 0;
      unit.accelX = 0;
      unit.setIdle(true);
      unit.scripted = true;
      unit = awaySide.units[i];
      unit.x = (-sign * (unit.slot + 2) * 10) << 8;
      unit.y = -75776;
      unit.vz = 0;
      unit.vy = 0;
      unit.vx = 0;
      unit.accelZ = 0;
      unit.accelY = 0;
      unit.accelX = 0;
      unit.setIdle(true);
      unit.scripted = true;
     }
     Resources.aimMarker.x = 0;
     Resources.aimMarker.y = -75776;
     Resources.aimMarker.setAnimation(0, false);
     queueEvent(17, kickoffSide, 0, 0);
     GameState.setSprite(0, 2);
     timer = 0;
     GameState.placeCursor(true, 769, 773, 0, -1);
     Input.applyView(true);
    }
   }
   return false;
  }
  case 16:
   // Scene 16: a key before tick 412 jumps to 412. A key after that, or reaching tick 796, resets
   // the match, places both slot-10 units and the goals, and queues event 19.
   if ((timer >= 796) || GameState.keyPressed(4352, 2)) {
    if (timer < 412) {
     timer = 412;
    } else {
     resetMatch();
     queueEvent(19, kickoffSide, 0, 1536);
     homeSide.units[10].x = (-5 << 8);
     homeSide.units[10].y = (5 << 8);
     awaySide.units[10].x = (5 << 8);
     awaySide.units[10].y = (5 << 8);
     Resources.aimMarker.x = 0;
     Resources.aimMarker.y = (-10 << 8);
     Resources.aimMarker.setAnimation(0, false);
     GameState.placeCursor(true, 1400, 883, 0, -1);
     Resources.goals[0].setPosition(0, (-87296));
     Resources.goals[Resources.awayIndex].setPosition(0, 87296);
     celebrateTimer = (-1);
    }
   }
   return false;
  case 17:
   // Scene 17: outside layout 0 the cursor moves at tick 140. From tick 570, or on a key, event 16
   // follows.
   if ((GameState.venueLayout[GameState.venue] != 0) && (timer == 140)) {
    GameState.placeCursor(true, 769, 773, 0, -1);
    Input.applyView(true);
    GameState.placeCursor(false, 1050, 669, 1, -1);
   }

   if ((timer < 570) && !GameState.keyPressed(4352, 2)) {
    return false;
   }
   GameState.applyEffect(-1);
   queueEvent(16, kickoffSide, 0, 0);
   GameState.placeCursor(true, 685, 1112, 0, -1);
   Input.applyView(true);
   return false;
  case 19:
   // Event 19: waits out resumeDelay and keeps both slot-10 units in animation 117 while
   // celebrateTimer is -1. It shows overlays while celebrateTimer counts down, and at 0 stages
   // sub-state 4 and queues kickoff event 2.
   if (resumeDelay > 0) {
    resumeDelay--;
    return false;
   }

   if ((homeSide.units[10].animId != 117)
       && (celebrateTimer == -1)) {
    homeSide.units[10].setAnim(117);
   }

   if ((awaySide.units[10].animId != 117)
       && (celebrateTimer == -1)) {
    awaySide.units[10].setAnim(117);
   }

   if (celebrateTimer > 0) {
    celebrateTimer--;
    homeSide.units[10].overlayId = 301;
    awaySide.units[10].overlayId = 302;
    homeSide.units[10].overlayFrames = 4;
    awaySide.units[10].overlayFrames = 4;
   } else if (celebrateTimer == 0) {
    startPhase(4);
    celebrateTimer = -2;
    queueEvent(2, kickoffSide, 0, 1536);
    celebrateTimer = -1;
    resumeDelay = 15;
   } else if ((celebrateTimer == -2)
              && (!transitioning)) {
    queueEvent(2, kickoffSide, 0, 1536);
    celebrateTimer = -1;
    resumeDelay = 15;
   }
   return false;
  default:
   break;
  }

  // Unknown events do nothing and return false.
  return false;
 }


  // Starts phase type (20, the substitutions) for the same side with the ball where it is.
  static void changePhase(int type) {
    // attackSide, ballX and ballY are passed as they are, so the new event keeps the same side and
    // ball position.
    queueEvent(type, attackSide, ballX, ballY);
  }
  // A set piece's power: the ball's distance from the goal it is kicked at, in units.
  static int computePower() {
    // The goal is the one the attacking side kicks at. With that goal at x 520, the ball at (0, 0)
    // gives 520, and the ball at (260 << 8, 0) gives 260.
    return GameScreen.approxHypot((((1 - attackSide == kickoffSide) ? -520 : 520) << 8) - ballX, ballY) >> 8;
  }
  // The first player in play of the active side from slot from towards to (by step), other than
  // exclude: the taker of a corner or a free kick; -1 when there is none.
  static int pickUnit(int from, int to, int step, int kind, Object exclude, boolean any) {
    // Same walk as findFreeSlot, but on the active side and skipping exclude; `to` is never
    // tested.
    for (int i = from; i != to; i += step) {
      if (activeSide.units[i].state == 0 && activeSide.units[i] != exclude) {
        return i;
      }
    }
    return -1;
  }
  // Starts match event type as the phase (2 kickoff, 8 penalty, 9 final whistle, 11 on the scenes
  // before the kickoff, 20 a substitution) for side, which becomes the active side and the other
  // the other side, with the ball to be placed at x, y (8.8 fixed point); updateState runs it
  // from its first sub-state.
  static void queueEvent(int type, int side, int x, int y) {
    // Phase and side are set together, so activeSide, attackSide and otherSide always agree after
    // a call.
    phase = type;
    attackSide = side;
    activeSide = sides[side];
    Battle.otherSide = 1 - side;
    ballX = x;
    ballY = y;
    // subState and timer restart, but transitioning and pendingSubState are left alone. A staged
    // change still under way will therefore overwrite subState at tickPhase's frame 6.
    subState = 0;
    timer = 0;
  }
}
