/**
 * Runs a staged drill as a state machine over static fields inherited from Battle. updateState
 * advances Battle.state by one step per call and keeps sending home units to fixed spots while the
 * round is in states 2 to 20. Most stages hand over through the wait state 45. They store
 * nextState and nextMessage, switch to 45 with startTimer, and checkTimeout then releases the
 * queued stage once more than 50 ticks have passed. setState zeroes the per-stage counters and
 * phaseDone, which updateUnits sets when the chase ends. The other methods place and release a
 * selected unit at the cursor, aim the camera for a turn or sub-state, and decide from unit
 * positions whether a unit may deploy.
 */
public final class GameFlow extends Battle
{

	public static void selectPiece()
	{

		int j;
		// The first search uses one set of arguments and a second set is tried only when it gives
		// -1. The result then indexes homeTeam.units directly.
		if((j = BattleUpdate.findFreeSlot(gridX, 10, gridY, -1)) == -1) {
			j = BattleUpdate.findFreeSlot(gridX, gridY - 1, 1, -1);
		}
		selectedUnit = homeTeam.units[j];

		int i;
		int facing;
		// Turn the cursor heading by a quarter and snap it to one of the four main directions
		if((i = cursorUnit.heading + (cursorY <= 0 ? -2 : 2) & 7) != 2 && i != 6) {
			// Because + binds tighter than &, i is (heading ± 2) & 7, always 0 to 7. Example:
			// heading 0 with cursorY <= 0 gives -2 & 7 = 6, which is kept. Heading 5 with cursorY
			// > 0 gives 7, so facing becomes 0 or 4 by side.
			if(i <= 2 || i >= 6) {
				facing = homeTeam.facesRight ? 0 : 4;
			} else {
				facing = homeTeam.facesRight ? 4 : 0;
			}
		} else {
			facing = i;
		}

		Unit.setAim(0x800, facing);

		selectedUnit.targetX = cursorX + Unit.offsetX;
		selectedUnit.targetY = cursorY + Unit.offsetY;
		selectedUnit.velY = selectedUnit.velX = 0;
		// The unit is set to face opposite the chosen facing, for example 6 + 4 & 7 = 2. Both
		// heading and targetHeading are set so it starts without turning.
		selectedUnit.targetHeading = selectedUnit.heading = facing + 4 & 7;
		selectedUnit.setAnimation(0);

	}

	public static void toggleSelection()
	{

		// The flag is flipped first and the branch tests its new value.
		if((selectionOn = !selectionOn)) {
			selectPiece();
		} else {
			clearSelection();
		}

	}

	private static void clearSelection()
	{

		// Does nothing when no unit is selected, so a second call has no effect. Otherwise it
		// frees the unit (ownerId -1) and returns the cursor target to the cursor position.
		if(selectedUnit != null) {
			selectedUnit.ownerId = -1;
			selectedUnit = null;
			Resources.cursor.targetX = cursorX;
			Resources.cursor.targetY = cursorY;
		}

	}

	public static void resetState()
	{

		turnActive = false;
		hasTarget = false;
		selectionOn = false;
		Unit.cameraStep = 0;
		subState = 16;
		BattleUpdate.startPhase(5);

	}

	public static void beginTurn()
	{

		GameScreen.resetInputState();

		if(stage == 7 || stage == 4 || stage == 6) {

			// moveTowards leaves its result in Battle.targetX and targetY, which become the
			// camera. 520 << 8 is 133120, and its sign depends on whether 1 - gridX matches the
			// home side.
			BattleUpdate.moveTowards(0xb4, (1 - gridX == homeSide.index ? -520 : 520) << 8, 0, cursorX, cursorY);

			GameState.cameraX = Battle.targetX;
			GameState.cameraY = Battle.targetY;
			hasTarget = true;

		} else if(stage == 5) {

			// The two constants are mirror values: 0x1a000 is 106496 and 0xfffe6000 as an int is
			// -106496.
			GameState.cameraX = (currentTeam.facesRight ? 0x1a000 : 0xfffe6000);
			GameState.cameraY = 256;
		}

		focus = null;

		turnActive = false;

		Resources.sound.enable(39, false);
		Resources.sound.looping = true;

		subState = 15;

		GameState.cameraLocked = true;

		GameScreenManager.projectPoint(GameState.cameraX, GameState.cameraY, 0);

		// Keeps the view at least 120 by 200 however small the board is.
		GameState.viewWidth = Math.max(120, GameState.boardWidth);
		GameState.viewHeight = Math.max(200, GameState.boardHeight);

		GameState.setView(false, GameState.viewWidth, GameState.viewHeight, 12, -1);

	}

	public static void setPhase(int id)
	{

		// subState is stored before the switch, so ids with no case (such as 6) only record it.
		subState = id;

		switch (id) {

		case 7:	// '\007'

			// Stage 8 with a right-facing team uses a fixed view. Every other combination follows
			// the cursor unit's view point and heading.
			if(stage == 8 && currentTeam.facesRight) {
				GameState.setView(false, 2040, 610, 24, cursorUnit.heading);

			} else {
				GameState.setView(false, cursorUnit.viewX, cursorUnit.viewY, 24, cursorUnit.heading);

			}

			break;

		case 8:	// '\b'

			if(currentTeam.facesRight) {
				GameState.setView(false, 2167, 576, 12, -1);

			} else {
				GameState.setView(false, 605, 1020, 12, -1);

			}

			break;

		case 9:	// '\t'
			Unit.mode = 3;
			Unit.modeStep = 0;
			turnActive = true;
			break;

		case 10: // '\n'

			// Mode 2 moves to step 4, modes 3 and 7 move to step 1, and any other mode keeps its
			// step.
			if(Unit.mode == 2) {
				Unit.modeStep = 4;

			} else if(Unit.mode == 3) {
				Unit.modeStep = 1;

			} else if(Unit.mode == 7) {
				Unit.modeStep = 1;

			}

			break;

		case 11:	// '\013'
		case 13:	// '\r'
			Input.setConfirm(true);
			Input.setCancel(true);
			break;
		}

	}

	public static void moveUnits(int j)
	{

		// Result 99 only sends the dugout sentinel to x 0x21000 facing 6 and returns, leaving
		// every team unit untouched.
		if(GameState.lastResult == 99) {

			Unit unit;
			(unit = currentTeam.dugout.sentinel).targetX = 0x21000;
			unit.targetY = 0;
			unit.heading = 6;
			return;
		}
		for(int i = 0; i < 2; i++) {

			for(int k = 0; k < 11; k++) {

				Resources unit1 = teams[i].units[k];

				// Unit 0 of each team, or every unit when j is 0, snaps to its home spot. The rest
				// move one step of size j toward home.
				if(k == 0 || j == 0) {
					unit1.targetX = unit1.homeX;
					unit1.targetY = unit1.homeY;

				} else {
					BattleUpdate.moveTowards(j, unit1.targetX, unit1.targetY, unit1.homeX, unit1.homeY);
					unit1.targetX = Battle.targetX;
					unit1.targetY = Battle.targetY;

				}

			}

		}

	}

	public static boolean canDeploy(Unit unit)
	{

		// These match types never deploy, whatever the unit's position.
		if(GameState.matchType == 2 || GameState.matchType == 6 || GameState.matchType == 6) {
			return false;
		}

		// The main checks run only at stage 0 with a non-null unit, outside screen modes 2, 3 and
		// 9, and with no blocker from the other side. Otherwise the method returns false.
		if(!(stage != 0 ||
				unit == null ||
				Resources.screenMode == 2 ||
				Resources.screenMode == 9 ||
				Resources.screenMode == 3 ||
				Unit.blocker != null && Unit.blocker.team.sideIndex != unit.team.sideIndex)){

		if(Unit.blocker != null) {

			// A unit within 1024 of the blocker on its own side is refused. Example: a
			// right-facing unit at 5500 with the blocker at 5000 fails because 5500 < 6024.
			if(unit.team.facesRight ? unit.targetX < Unit.blocker.targetX + 1024 : unit.targetX > Unit.blocker.targetX - 1024) {
				return false;
			}
		}

		if(unit.knockedOut != 0) {
			return false;
		}

		// j is the opposing side index, 0 for 1 and 1 for 0.
		int j = 1 - unit.team.sideIndex;

		if(unit.team.facesRight) {

			if(unit.targetX < 0) {
				return false;
			}

			// Opponents 1 to 10 are checked (unit 0 is skipped). The unit must be level with or
			// ahead of every opponent that is not knocked out, and on its own sign of x.
			for(int i = 1; i < 11; i++) {

				if(teams[j].units[i].knockedOut == 0 && unit.targetX < teams[j].units[i].targetX) {
					return false;
				}

			}

		} else {

			if(unit.targetX > 0) {
				return false;
			}

			for(int k = 1; k < 11; k++) {

				if(teams[j].units[k].knockedOut == 0 && unit.targetX > teams[j].units[k].targetX) {
					return false;
				}

			}

		}

		return true;

		} else
		{

			return false;

		}

	}

	public static void startTimer() {

        Battle.timerRunning2 = true;
        Battle.timerRunning = true;
        Battle.timerStart = GameState.tickCount;

    }

    private static boolean checkTimeout(int p) {

        if (!Battle.timerRunning) {
            return false;
        }

        // Returns true only once per startTimer. It clears both flags, so later calls return false
        // until the timer is started again.
        if (GameState.tickCount - Battle.timerStart > 50) {

            Battle.timerRunning2 = false;
            Battle.timerRunning = false;
            GameScreen.flushInput();
            return true;
        }

        return false;

    }

	public static boolean isTimerRunning() {
		return timerRunning;
	}

	public static void updateState() {

		int i;
		int j;
		int l;

		if(Battle.state <= 20 && Battle.state > 1) {

			// Every call resends units 10 down to 0 to x 0x13c00 (80896), y 0, skipping the active
			// unit. The loop stops early once the active unit sits at (0x7000, 0).
			if(Battle.turnState == 2 && Battle.state != 16) {

				i = 10;

				do {

					if(i < 0) {
						break;
					}

					Unit unit = homeTeam.units[i];

					if(Unit.activeUnit != null && Unit.activeUnit.targetX == 0x7000 && Unit.activeUnit.targetY == 0) {
						break;
					}

					l = 0x13c00;

					if(Unit.activeUnit == null || unit != Unit.activeUnit) {
						unit.moveTo(l, 0, false);
					}

					i--;

				} while(true);

			} else if(Battle.turnState == 3) {

				// In turn state 3, unit 9 is sent to (0x1aa00, 0) and unit 8 to (0x1be00, 0x13c00)
				// unless it is the active unit.
				Unit unit1 = Battle.homeTeam.units[9];

				l = 0x1aa00;

				if(Unit.activeUnit == null || unit1 != Unit.activeUnit) {
					unit1.moveTo(l, 0, false);
				}

				Unit unit2 = homeTeam.units[8];
				j = 0x1be00;

				l = 0x13c00;

				if(Unit.activeUnit == null || unit2 != Unit.activeUnit) {
					unit2.moveTo(j, l, false);
				}

			}

		}

		switch (Battle.state) {

		case -2:
			roundIndex = 0;
			setState(-1, 926);
			Battle.timerStart = GameState.tickCount;
			break;

		case -1:
			if(roundIndex == 0) {

				// Round 0 waits more than 50 ticks from the timerStart set in state -2 before
				// entering stage 2.
				if(GameState.tickCount - Battle.timerStart > 50) {
					setState(2, 927);
					break;
				}

				timerRunning2 = false;

			} else {
				setState(27, 936);
			}

			break;

		case 1:
			if(homeTeam.units[9].isMoving) {

				hitCount = hitMask = 0;

				if(roundIndex == 1) {
					Unit.modeStep = 0;
					selectedSlot = -1;
				}

				setState(roundIndex == 0 ? 2 : 25, roundIndex == 0 ? 927 : 936);

			}

			break;

		case 2:
			if(Unit.activeUnit == null || !Unit.activeUnit.isMoving || Unit.activeUnit.actionState != 1) {

				break;
			}

			// hitMask holds one bit per heading 0 to 7, so hitCount counts distinct headings only.
			// Moving through headings 0, 2, 4 and 6 gives 4, and after 10 more calls the drill
			// moves on.
			if((1 << Unit.activeUnit.heading & hitMask) == 0) {
				hitCount++;
				hitMask |= 1 << Unit.activeUnit.heading;

			}

			if(hitCount > 3) {

				if(stepCounter < 10) {
					stepCounter++;
					break;

				}

				// The usual hand-over: queue the stage and its message, show the wait stage 45
				// with message 948, and start the timer that state 45 watches.
				nextState = 4;
				nextMessage = 928;
				setState(45, 948);

				Unit.activeUnit.setActive(false);

				startTimer();

			}

			break;

		case 4: // '\004'

			// Waits 20 calls once the active unit is the pivot. It then locks that unit and makes
			// it the blocker that canDeploy measures against.
			if(Unit.activeUnit != null && Unit.activeUnit == Unit.pivot) {

				if(stepCounter < 20) {

					stepCounter++;

					break;

				}

				nextState = 7;

				nextMessage = 930;

				setState(45, 948);

				Unit.activeUnit.setActive(true);
				Unit.activeUnit.lock();

				Unit.blocker = Unit.activeUnit;

				startTimer();

			}

			break;

		case 6:
			setState(7, 930);
			break;

		case 7:
			// setState clears phaseDone. Within this file only updateUnits sets it again.
			if(phaseDone) {

				if(Unit.activeTarget != null) {
					Unit.activeTarget.targetHeading = Unit.activeTarget.heading = 2;
				}

				turnState = 2;
				awaitingInput = true;

				nextState = 11;
				nextMessage = 931;

				setState(45, 948);

				startTimer();

			}

			break;

		case 9:
			if(phaseDone) {
				awaitingInput = true;
			}

			if(Resources.screenMode == 10 || awaitingInput) {
				GameScreen.flushInput();
			}

			// Moves on only when the cursor cooldown is 0 and the active unit already faces its
			// aim heading.
			if(awaitingInput && Resources.cursor.cooldown == 0 && Unit.activeUnit != null && Unit.activeUnit.heading == Unit.activeUnit.aimHeading) {

				nextState = 11;
				nextMessage = 945;

				setState(45, 948);

				startTimer();

			}

			break;

		case 11:

			// In round 0 the first pass (turn state 2) goes back to 9 and sets turn state 3. The
			// next pass sees 3 and heads to 33 with turn state 11. In round 1 the drill goes
			// straight to 41.
			if(phaseDone) {

				awaitingInput = false;

				if(roundIndex == 1) {

					setState(41, 942);

					break;

				}

				if(turnState == 3) {

					nextState = 33;
					nextMessage = 932;

					setState(45, 948);

					startTimer();

					turnState = 11;

					break;

				}

				canAct = false;

				nextState = 9;
				nextMessage = 935;

				setState(45, 948);

				startTimer();

				if(roundIndex == 0) {
					turnState = 3;

				}

			}

			break;

		case 12:

			// Assigns state directly instead of calling setState, so the counters, phaseDone and
			// the message carry over.
			if(turnState == 3) {

				state = 33;
				turnState = 11;

				break;

			}

			canAct = false;
			state = 13;

			if(roundIndex == 0) {
				turnState = 3;
			}

			break;

		case 13:
			swapReady = false;
			state = 9;
			break;

		case 14:

			if(phaseDone) {

				setState(15, 941);

			} else if(Resources.cursor.velX == 0 && Resources.cursor.velY == 0 && !Unit.activeUnit.isMoving) {
				enterPhase(10);
			}

			break;

		case 15:
			state = 16;
			lockInput = false;

			canAct = false;

			BattleUpdate.queueEvent(1, 0, 0, 0);

			nextState = 16;
			nextMessage = 944;

			setState(45, 948);

			startTimer();

			break;

		case 16:
			if(phaseDone) {
				setState(17, 941);

			} else if(Resources.cursor.velX == 0 && Resources.cursor.velY == 0 && !Unit.activeUnit.isMoving) {
				enterPhase(10);
			}

			break;

		case 17:
			canAct = false;
			awaitingInput = true;

			BattleUpdate.queueEvent(1, 0, 0, 0);

			nextState = 29;
			nextMessage = 940;

			setState(45, 948);

			startTimer();

			break;

		case 19:
			setState(11, 931);
			break;

		case 22:
			lockInput = false;
			setState(16, 944);
			break;

		case 27:

			// The argument is not read by updateUnits. That method sets phaseDone when the chase
			// ends.
			updateUnits(1);

			if(phaseDone) {
				setState(28, 941);
			}

			break;

		case 28:
			resetFlag = false;
			awaitingInput = false;
			state = 31;
			canAct = false;
			turnState = 2;
			BattleUpdate.queueEvent(1, 0, 0, 0);
			break;

		case 29:
			if(phaseDone) {

				awaitingInput = false;
				nextState = 41;
				nextMessage = 942;

				// Unlike the other waits, this one shows message 942 instead of 948.
				setState(45, 942);
				startTimer();

				autoPlay = false;

			}

			break;

		case 31:
			nextState = 14;
			nextMessage = 943;
			setState(45, 948);
			startTimer();
			break;

		case 43:
			setState(25, 936);
			break;

		case 44:

			// After the timeout the timer stays off, so later calls return false and the event is
			// queued once.
			if(!checkTimeout(50)) {
				break;
			}

			BattleUpdate.queueEvent(2, homeSide.index, 0, 1536);
			break;

		case 45:

			// Waits for the timer, then moves on to the queued state and message
			if(!checkTimeout(50)) {
				break;
			}

			setState(nextState, nextMessage);

			// When battleRounds is at least 2, state 41 itself waits on checkTimeout, so the timer
			// is restarted for it.
			if(nextState == 41 && Battle.battleRounds >= 2) {
				startTimer();
			}
			break;

		case 33: // '!'

			if(!awaitingTeam.units[9].isMoving) {
				break;
			}

			awaitingTeam.units[9].setActive(false);

			setState(35, 932);

			break;

		case 35: // '#'

			// Holding key 0x100 sets aiming, which stays set until the unit comes within 5120 of
			// the cursor.
			if(GameState.isHeld(0x100)) {
				aiming = true;
			}

			if(Unit.activeTarget == null) {

				Unit unit2 = Unit.activeUnit;
				int pos = Resources.cursor.targetX;
				int j1 = Resources.cursor.targetY;

				unit2.moveTo(pos, j1, false);

			} else if(aiming) {

				if(Unit.activeTarget != null) {

					int i1;

					// Beyond 5120 the active unit walks toward the cursor in steps of 20. Within
					// it, the unit is activated and stage 36 begins.
					if((i1 = GameScreen.approxHypot(Resources.cursor.targetX - Unit.activeUnit.targetX, Resources.cursor.targetY - Unit.activeUnit.targetY)) > 5120) {

						BattleUpdate.moveTowards(20, Unit.activeUnit.targetX, Unit.activeUnit.targetY, Resources.cursor.targetX, Resources.cursor.targetY);

						Unit unit3 = Unit.activeUnit;
						int pos1 = Battle.targetX;
						int k2 = Battle.targetY;

						unit3.moveTo(pos1, k2, false);

					} else {

						Unit.mode = 0;

						Unit.activeUnit.setActive(true);

						aiming = false;

						setState(36, 933);

					}

				} else {

					Unit unit4 = Unit.activeUnit;
					int pos2 = Resources.cursor.targetX;
					int j2 = Resources.cursor.targetY;

					unit4.moveTo(pos2, j2, false);

				}

			} else {
				Unit.activeUnit.setActive(false);
			}

			break;

		case 36: // '$'

			// Goes to stage 37 as soon as the active unit moves, without a setState reset.
			if(Unit.activeUnit != null && Unit.activeUnit.isMoving) {
				state = 37;

			} else if(Unit.activeTarget == null) {

				Unit unit5 = Unit.activeUnit;
				int pos3 = Resources.cursor.targetX;
				int j3 = Resources.cursor.targetY;

				unit5.moveTo(pos3, j3, false);

			} else if(GameState.isHeld(0x100)) {

				Unit.activeUnit.heading = Unit.computeHeading(Resources.cursor.targetX - Unit.activeUnit.targetX, Resources.cursor.targetY - Unit.activeUnit.targetY);

				Unit.activeUnit.targetHeading = Unit.activeUnit.heading;

				Unit.activeUnit.stop();

			}

			break;
		case 37: // '%'

			Unit unit6;

			// Until awaitingTeam's unit 9 moves, it walks to the cursor and only faces it and
			// advances when within 3840. Once it moves, the unit steps toward the active unit's
			// spot plus the aim offset.
			if(!(unit6 = awaitingTeam.units[9]).isMoving) {

				if(Unit.activeTarget == null) {

					unit6.moveTo(Resources.cursor.targetX, Resources.cursor.targetY, false);

				} else if(GameScreen.approxHypot(Resources.cursor.targetX - unit6.targetX, Resources.cursor.targetY - unit6.targetY) > 3840) {

					unit6.moveTo(Resources.cursor.targetX, Resources.cursor.targetY, false);

				} else {

					unit6.heading = Unit.computeHeading(Resources.cursor.targetX - unit6.targetX, Resources.cursor
							.targetY - unit6.targetY);

					unit6.targetHeading = unit6.heading;

					unit6.advance();

				}

				break;
			}

			Unit unit7;

			Unit unit8 = unit7 = Unit.activeUnit;

			Unit.setAim(0xc00, unit8.heading);

			int x3 = unit7.targetX + Unit.offsetX;
			int y3 = unit7.targetY + Unit.offsetY;

			// Moves again when either x or y differs; only matching both coordinates counts as
			// arrived.
			if(unit6.targetX != x3 || unit6.targetY != y3) {
				unit6.moveTo(unit7.targetX + Unit.offsetX, unit7.targetY + Unit.offsetY, false);
			} else {
				setState(38, 934);
			}

			break;
		case 38: // '&'

			Unit unit9 = Unit.activeUnit;
			int i3 = Unit.activeUnit.aimHeading;

			// Each press of key 0x400 while idle advances the unit and resets timerStart. The
			// 10-tick idle wait before stage 41 therefore restarts after every press.
			unit9.setPace(i3);

			if(GameState.isHeld(0x400) && Unit.activeUnit.actionState == 0) {

				Unit.activeUnit.advance();

				Battle.timerStart = GameState.tickCount;

			}

			if(Unit.activeUnit.actionState == 0 && (Unit.activeTarget == null || Unit.activeTarget == Unit.activeUnit)) {

				if(GameState.tickCount - Battle.timerStart > 10) {

					Battle.turnState = 4;
					Battle.canAct = false;
					Battle.awaitingInput = true;

					BattleUpdate.queueEvent(1, 0, 0, 0);
					setState(41, 942);

					if(Battle.battleRounds >= 2) {
						startTimer();

					}

				}
			}

			break;

		case 41: // ')'

			// With fewer than two rounds, round 0 switches to round 1 with the home team and
			// queues 25 and 936, and round 1 ends the match. Otherwise the match ends after the
			// timeout.
			if(Battle.battleRounds < 2) {
				if(Battle.roundIndex == 0) {

					Battle.roundIndex = 1;
					Battle.turnState = 1;
					Battle.currentTeam = Battle.homeTeam;

					BattleUpdate.queueEvent(1, 0, 0, 0);
					Battle.canAct = false;

					Battle.nextState = 25;
					Battle.nextMessage = 936;

					setState(23, 937);

					startTimer();

				} else {

					GameState.matchType = 0;

					GameScreenManager.setState(3);
					GameState.pendingScreen = 131;

				}

			} else if(checkTimeout(50)) {

				Input.clearHeld();
				GameScreenManager.setState(3);
				GameState.pendingScreen = 131;

			}

			break;

		case 32: // ' '
		default:
			break;
		}

		// The drill's layout, which the next set-up of the players (BattleUpdate) reads as variant.
		variant = turnState;
		// The stage, which the drawing and the refresh of the players read as phaseTimer; a wait (44,
		// 45) shows what the stage before it showed.
		if(state != 44 && state != 45) {
			phaseTimer = state;
		}

	}

	private static void updateUnits(int i)
	{

		// Runs from unit 10 down to 1, so unit 0 is never touched. Only one chaser acts: unit 10
		// in state 23, 9 in state 25, otherwise 8. The rest idle.
		for(int j = 10; j > 0; j--) {

			Unit unit = Battle.awaitingTeam.units[j];

			if(j != (Battle.state == 23 ? 10 : Battle.state == 25 ? 9 : 8)) {

				unit.idle();

			} else {

				int k;

				// k - 256 < 3840 means a distance under 4096. Example: 4000 gives contact when no
				// chase is running.
				if((k = GameScreen.approxHypot(Resources.cursor.targetX - unit.targetX, Resources.cursor.targetY - unit.targetY)) - 256 < 3840 && !Battle.chasing) {

					Battle.contact = true;

					if(Unit.activeUnit != null && Unit.activeUnit.actionState == 13 && Unit.activeUnit.aiMode == 1) {

						unit.stop();

						Battle.chasing = true;

					} else {

						if(unit.canMove) {

							unit.heading = Unit.computeHeading(Resources.cursor.targetX - unit.targetX, Resources.cursor.targetY - unit.targetY);

							unit.targetHeading = unit.heading;
							unit.idle();

						}

					}

				} else if(unit.canMove && !Battle.chasing) {

					// When farther away, the chaser steps toward the cursor in steps of 15.
					BattleUpdate.moveTowards(15, unit.targetX, unit.targetY, Resources.cursor.targetX, Resources.cursor.targetY);
					unit.moveTo(Battle.targetX, Battle.targetY, false);

				}

				if(Unit.activeUnit != null && Unit.activeUnit.canMove && Battle.chasing) {

					unit.idle();

					// The chase ends when the active unit gets more than 0x1e00 (7680) ahead in x.
					// This resets the flags and sets phaseDone.
					if(Unit.activeUnit.targetX > unit.targetX + 0x1e00) {

						Battle.contact = false;
						Battle.chasing = false;

						if(Unit.activeUnit.aiMode == 1) {
							Unit.activeUnit.state = 0;
							Unit.mode = 0;
						}

						Battle.phaseDone = true;

					}

				}

			}

		}

	}

	public static void setState(int i, int j)
	{

		// Records the stage and its start tick. It resets stepCounter, hitMask, hitCount and
		// phaseDone so that every stage counts from zero. It also clears the active unit's pending
		// action unless that unit is the active target.
		Battle.state = i;
		Battle.stateChanged = true;
		Battle.stateTime = GameState.tickCount;

		if(Unit.activeUnit != null && Unit.activeUnit != Unit.activeTarget) {
			Unit.activeUnit.pendingAction = -1;
		}

		Battle.stepCounter = 0;
		Battle.hitMask = 0;

		Battle.hitCount = 0;
		Battle.phaseDone = false;

		Battle.message = j;

	}

  // The chosen kick is given up: the taker aims again (sub-state 6).
  static void endPhase() {
    setPhase(6);
  }
  // Starts match phase type (10: the drill failed, it waits and starts over) for the same side with
  // the ball where it is.
  static void enterPhase(int type) {
    BattleUpdate.queueEvent(type, attackSide, ballX, ballY);
  }
  // Halfway through the change to sub-state 14 the view is already on the taker: nothing is left
  // to set up.
  static void finishPhase() {
  }
  // A stage change that keeps the text shown.
  static void setState(int stage) {
    setState(stage, Battle.message);
  }
}
