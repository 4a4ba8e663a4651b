/**
 * Runs the match flow on static state shared through GameState: a running clock, the end-of-round
 * checks and phase changes, drawing of the pitch, camera tracking, and small weighted averages
 * over three attributes. updateFrame turns elapsed ticks into minutes and seconds, works out
 * stoppage time and, once the limit is reached, records strength shares and sends the end event.
 * nextStep then asks isRoundOver and either finishes the round, pauses, swaps sides and calls
 * startPhase, or enters phase 99, and always persists state afterwards. renderScene and
 * updateCamera work on the same units, ball and Battle fields, and the camera keeps its state,
 * velocity and follow delay between calls.
 */
public final class Input extends GameState {

    /**
     * The answer is chosen only by matchPhase; phases 0 and 1, and phase 3 outside the two listed
     * stage cases, always give false. Phases 2 and 4 share one score test, but phase 2 also needs
     * inOvertime to be false before a missing extraPending alone ends the round.
     */
    public static boolean isRoundOver() {
        boolean result = false;

        if (matchPhase == 2) {
            result = !inOvertime && !extraPending
                    || Battle.homeSide.score != Battle.awaySide.score && !flagAllowed
                    || flagAllowed && (Battle.awaySide.score != homeBonus || Battle.homeSide.score != awayBonus);
        }
        else if (matchPhase == 3 && stageIndex == 3 && gameType == 0) {
            result = Battle.homeSide.score != Battle.awaySide.score;
        }
        else if (matchPhase == 3 && stageIndex == 2 && gameType == 0) {
            result = Battle.homeSide.score != Battle.awaySide.score;
        }
        else if (matchPhase == 4) {
            result = !extraPending
                    || Battle.homeSide.score != Battle.awaySide.score && !flagAllowed
                    || flagAllowed && (Battle.awaySide.score != homeBonus || Battle.homeSide.score != awayBonus);
        } else if (matchPhase == 99) {
        	// Phase 99 always counts as over, and this call also clears the last and pending slot
        	// markers to -1, so calling it has side effects in this phase.
        	result = true;
        	lastHomeSlot = -1;
        	lastAwaySlot = -1;
        	pendingSlots[0] = pendingSlots[1] = -1;
        }
        else if (matchPhase == 100) {
            result = true;
        }
        
        return result;
    }

    public static void nextStep() {
        // When the round is over, finishRound runs unless the current screen is 139; the target
        // screen is set either way, and retryCount stops rising at 255.
        if (isRoundOver()) {
            if (currentScreen != 139) {
                finishRound();
            }
            targetScreen = 106;
            if (retryCount < 255) {
                retryCount++;
            }
        } 
        else if (matchPhase != 4 && (matchPhase != 2 || inOvertime) || !extraPending) {
            // Phases 1 to 3 pause and change screen state instead of advancing. Other phases swap
            // the active side and each side's flipped flag, then startPhase moves to the next
            // phase.
            if (matchPhase > 0 && matchPhase <= 3) {
                pausePending = true;
                BoardUtil.handleEvent(106);
                GameScreenManager.setState(2);
            } else {
                // 換場
                Battle.activeSide = 1 - Battle.activeSide;
                Battle.homeSide.flipped = !Battle.homeSide.flipped;
                Battle.awaySide.flipped = !Battle.awaySide.flipped;
                Battle.sendEvent(2, Battle.activeSide, 0, 1536);
                startPhase();
            }
        }
        // 進入 99 階段
        else {
            // Entering phase 99 puts both sides into a fixed layout (side 0 active, home flipped,
            // away not) before sending event 8, so it does not depend on how many swaps came
            // before.
            matchPhase = 99;
            Battle.turnIndex = 0;
            Battle.holdFlag = false;
            Battle.activeSide = 0;
            Battle.homeSide.flipped = true;
            Battle.awaySide.flipped = false;
            Battle.sendEvent(8, Battle.activeSide, 0x1a000, 0);
        }

        // A failure to persist is printed and swallowed, so the phase change above still stands.
        try {
            persistState();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * In phase 99, score plus bonus is compared only when flagAllowed is set. In other phases a
     * tie on those sums goes to a second test picked by flipFlag. Example: home 3, away 1,
     * homeBonus 0, awayBonus 2 gives 3 and 3; with flipFlag false, 3 > 2 is true, and with
     * flipFlag true, 0 > 1 is false.
     */
    public static boolean isAhead() {
        if (matchPhase == 99) {
            if (flagAllowed) {
                return Battle.homeSide.score + homeBonus > Battle.awaySide.score + awayBonus;
            } else {
                return Battle.homeSide.score > Battle.awaySide.score;
            }
        }

        return !flagAllowed && Battle.homeSide.score > Battle.awaySide.score
               || flagAllowed && (
               Battle.homeSide.score + homeBonus > Battle.awaySide.score + awayBonus
               || Battle.homeSide.score + homeBonus == Battle.awaySide.score + awayBonus && (
               flipFlag && homeBonus > Battle.awaySide.score
               || !flipFlag && Battle.homeSide.score > awayBonus)
        );
    }

    public static void startPhase() {
        // The phase is incremented first, so every value below is set for the new phase. Example:
        // entering phase 1 with extraMinutes drawn as 2 gives limitMinutes 47, and in phase 3 or
        // later the limit is always 15.
        ++matchPhase;
        Battle.homeSide.reset();
        Battle.awaySide.reset();
        elapsedTicks = 0L;
        minutes = matchPhase == 2 ? 45 : matchPhase == 4 ? 15 : 0;
        seconds = 0;
        thresholdReached = false;
        scoreApplied = false;
        extraMinutesInit = extraMinutes = MathUtil.randomInRange(2, matchPhase == 1 ? 3 : 5);
        bonusSeconds = 0;
        limitMinutes = matchPhase <= 2 ? 45 + extraMinutes : 15;
    }

    public static int getCurrentSlot() {
        // The slot is looked up through slotOrder, not used directly as currentIndex.
        return slotOrder[currentIndex];
    }

    /**
     * Returns a minute value for display. In phases after 2 it adds 90 while in overtime (except
     * phase 100) and otherwise caps at 90. Once stoppage starts, phase 2 caps at 90 and phase 1 at
     * 45, so phase 1 at minute 46 shows 45.
     */
    public static int getRemainingTime() {
        int baseTime = minutes;
        if (matchPhase > 2) {
            if (inOvertime && matchPhase != 100) {
                baseTime += 90;
            } else {
                baseTime = baseTime > 90 ? 90 : baseTime;
            }
        } else if (matchPhase == 2 && thresholdReached) {
            baseTime = baseTime > 90 ? 90 : baseTime;
        } else if (matchPhase == 1 && thresholdReached) {
            baseTime = baseTime > 45 ? 45 : baseTime;
        }
        return baseTime;
    }

    public static void updateFrame() {
        // 略過非遊戲狀態
        if (pauseState != 1 && Battle.mode == 0) {
            if (levelId != 2 && levelId != 6) {

                if (matchPhase == 99) {
                    return;
                }
            

                // 計時器邏輯
                if (!scoreApplied) {
                    long now = GameScreenManager.getStartTime();
                    elapsedTicks += now - lastTick;
                    lastTick = now;
                    seconds = (int) (5400L * elapsedTicks / tickScale);
                    minutes = seconds / 60;
                    seconds %= 60;
                }
                
                // 補時邏輯
                if (minutes >= (matchPhase <= 2 ? 45 : 15)) {
                    thresholdReached = true;
                    extraMinutes = limitMinutes - minutes;
                    bonusSeconds = (60 - seconds) % 60;
                    if (bonusSeconds == 0) extraMinutes++;
                    if (extraMinutes <= 0) {
                        bonusSeconds = 0;
                        extraMinutes = 0;
                    }
                }

                // 時間到時的結算
                if (minutes >= limitMinutes) {
                    // With the ball inside ±0x10800 on X the end always applies. Past that bound
                    // it needs both the front and back units present, with their slots not flipped
                    // on the positive side or flipped on the negative side.
                    boolean shouldScore = false;
                    if (Resources.ball.posX > 0x10800 || Resources.ball.posX < -0x10800) {
                        if (Resources.ball.posX > 0x10800) {
                            if (Unit.frontUnit != null && !Battle.slots[Unit.frontUnit.side.index].flipped && Unit.backUnit != null && !Battle.slots[Unit.backUnit.side.index].flipped
                                    || Battle.mode != 0 && Battle.mode == 3 && !Battle.slots[Unit.frontUnit.slotIndex].flipped) {
                                shouldScore = true;
                            }
                        } else if (Resources.ball.posX < -0x10800 && (
                                Unit.frontUnit != null && Battle.slots[Unit.frontUnit.side.index].flipped && Unit.backUnit != null && Battle.slots[Unit.backUnit.side.index].flipped
                                || Battle.mode != 0 && Battle.mode == 3 && Battle.slots[Battle.pivotSlot].flipped)) {
                            shouldScore = true;
                        }
                    } else {
                        shouldScore = true;
                    }
                    
                    // The shares always add up to 100, and with zero total strength the home slot
                    // gets 100 only when it is slot 0. Example: homeSlot 0 with strengths 30 and
                    // 10 gives 75 and 25.
                    if (shouldScore && (Unit.frontUnit == null && Unit.sideUnit == null
                                        || Unit.frontUnit != null && Unit.frontUnit.state != 13)) {
                        if (Battle.homeSide.strength + Battle.awaySide.strength == 0) {
                            sharePercent[Battle.homeSlot][8] = (short) (Battle.homeSlot == 0 ? 100 : 0);
                            sharePercent[Battle.awaySlot][8] = (short) (100 - sharePercent[Battle.homeSlot][8]);
                        } else {
                            sharePercent[Battle.homeSlot][8] = (short) ((Battle.homeSlot == 0 ? Battle.homeSide.strength : Battle.awaySide.strength) * 100 / (Battle.homeSide.strength + Battle.awaySide.strength));
                            sharePercent[Battle.awaySlot][8] = (short) (100 - sharePercent[Battle.homeSlot][8]);
                        }
                        Battle.sendEvent(9, Battle.activeSide, Resources.ball.posX, Resources.ball.posY);
                        scoreApplied = true;
                    }

                    // The displayed clock stops at exactly the limit, even on frames where the end
                    // event waits on ball position or unit state.
                    minutes = limitMinutes;
                    seconds = 0;
                }

                // 時間修正
                if (matchPhase == 2) minutes += 45;
                else if (matchPhase == 4) minutes += 15;

                // 計時器更新
                if (!lockTimeout && (seconds > lastSeconds + 14 || seconds == 0 || seconds + 14 < lastSeconds)) {
                    lastSeconds = seconds;
                }

                // Units are refreshed only during the first 15 seconds of each minute. Level 4
                // refreshes just the away goalkeeper and stops there.
                if (seconds < 15) {
                    if (levelId == 4) {
                        Battle.awaySide.goalkeeper.refresh();
                        return;
                    }
                    // Walks the 11 player indices of both sides from 10 down to 0.
                    for (int i = 10; i >= 0; --i) {
                        if (levelId != 6 || Battle.phaseTimer < 33 || Battle.homeSide.players[i].active) {
                            Battle.homeSide.players[i].refresh();
                        }
                        if (levelId != 2 && (levelId != 6 || i == 0 || Battle.mode != 0 || Battle.phaseTimer >= 33 && i == 9)) {
                            Battle.awaySide.players[i].refresh();
                        } else if (i == 0) {
                            Battle.awaySide.goalkeeper.refresh();
                        }
                    }
                }
            }
        } else {
            lastTick = GameScreenManager.getStartTime();
        }
    }

    public static void renderScene() {
        int i;
        Resources res;
        // Any resource still marked as not loaded is loaded before this frame's unit updates and
        // drawing.
        for (i = Resources.resourceCount - 1; i >= 0; i--) {
            res = Resources.resources[i];
            if (res.loaded == 0) {
                res.load();
            }
        }

        Unit.updateMotion();
        Unit.updateHealth();
        Unit.updateStatus();
        Unit.updateSprites();

        // When updateState returns true, only the ball is drawn and the backgrounds, sides and
        // players are skipped for this frame.
        if (BattleUpdate.updateState()) {
            Resources.ball.draw();
            return;
        }

        BattleUpdate.updateFrame();

        if (levelId != 0 && levelId != 13 && levelId != 7) {
            Resources.backgrounds[0].setScroll(-0x32000, -0x15500);
            Resources.backgrounds[Resources.lastBackground].setScroll(-0x32000, 0x15500);
        } else {
            Resources.backgrounds[0].reset();
            Resources.backgrounds[Resources.lastBackground].reset();
        }

        Battle.homeSide.updateSide();
        Battle.awaySide.updateSide();

        // Uses the same visibility filter as the refresh loop in updateFrame, except that home
        // players are also drawn when phaseTimer is 40. The ball is drawn after every player.
        for (i = 10; i >= 0; --i) {
            if (levelId != 6 || Battle.phaseTimer < 33 || Battle.homeSide.players[i].active || Battle.phaseTimer == 40) {
                Battle.homeSide.players[i].draw();
            }
            if (levelId != 2 && (levelId != 6 || i == 0 || Battle.mode != 0 || Battle.phaseTimer >= 33 && i == 9)) {
                Battle.awaySide.players[i].draw();
            } else if (i == 0) {
                Battle.awaySide.goalkeeper.draw();
            }
        }

        Resources.ball.draw();
    }

    public static void resetCamera(boolean instant) {
        // The next updateCamera call reads cameraReset and turns it into a one-time jump to the
        // target.
        cameraState = 0;
        cameraReset = true;
    }

    private static boolean isInTargetZone(Unit unit) {
        // True when the unit lies strictly inside the box 60 to 180 across and 80 to 320 down from
        // the camera origin.
        return unit.worldX - cameraX > 60 && unit.worldY - cameraY > 80 && unit.worldX - cameraX < 180 && unit.worldY - cameraY < 320;
    }

    public static void updateCamera(boolean jump) {
        int targetScreenX;
        int targetScreenY;
        int offset;

        if (cameraReset) {
            jump = true;
            cameraReset = false;
        }

        if (cameraState == 0) {
            // The front unit is followed when present and either more than two units exist or the
            // mode is not 0. A side unit also switches to unit-follow, but the front unit still
            // wins when both exist.
            if (Unit.frontUnit != null && (Unit.count > 2 || Battle.mode != 0) || Unit.sideUnit != null) {
                cameraTarget = Unit.frontUnit != null ? Unit.frontUnit : Unit.sideUnit;
                followingUnit = true;
            } else {
                cameraTarget = Resources.ball;
                followingUnit = false;
            }

            if (Battle.mode == 0) {
                // While the delay runs on the same target, the camera holds still. A followed unit
                // that leaves the central zone cancels the delay so the camera moves this frame.
                if (followDelay > 0 && lastTarget == cameraTarget) {
                    followDelay -= Resources.frameStep;
                    if (!followingUnit || isInTargetZone((Unit) cameraTarget)) return;
                    followDelay = 0;
                } else {
                    // On a change of target the camera skips one frame. Switching to the ball adds
                    // a delay of 2, or 4 on stages 1 and 10, except on stages 2 and 9.
                    if (lastTarget != cameraTarget) {
                        if (cameraTarget == Resources.ball && Resources.stage != 2 && Resources.stage != 9) {
                            followDelay = Resources.stage != 10 && Resources.stage != 1 ? 2 : 4;
                        }
                        lastTarget = cameraTarget;
                        return;
                    }
                    if (lastTarget == cameraTarget && followingUnit) {
                        Unit targetUnit = (Unit) cameraTarget;
                        // A new unit id that is already inside the zone starts the full delay, so
                        // the camera does not chase a target that is already on screen.
                        if (lastTargetId != targetUnit.id && isInTargetZone(targetUnit)) {
                            followDelay = followDelayMax;
                            lastTargetId = targetUnit.id;
                        } else {
                            followDelay = 0;
                        }
                    }
                }
            } else {
                followDelay = 0;
            }
        }

        if (cameraState == 0 || cameraState == 1) {
            targetScreenX = cameraTarget.posX;
            targetScreenY = cameraTarget.posY;

            if (cameraState == 0) {
                if (Battle.mode == 3 && Battle.subMode == 0) return;
                if (targetScreenY == cameraTarget.posY && targetScreenX == cameraTarget.posX) {
                    targetMoved = false;
                } else {
                    targetMoved = true;
                }
            }

            GameScreenManager.projectPoint(targetScreenX, targetScreenY, 0);

            // For units the offset is clamped to ±50 across and ±3 down; the ball is left
            // unclamped. Subtracting 120 and 200 places the projected point at that offset from
            // the camera origin.
            dx = pointerX - cameraTarget.worldX;
            dy = pointerY - cameraTarget.worldY;

            if (cameraTarget != Resources.ball) {
                dx = MathUtil.clampInt(dx, -50, 50);
                dy = MathUtil.clampInt(dy, -3, 3);
            }

            targetX = pointerX - 120;
            targetY = pointerY - 200;

            // In mode 1, sub-mode 0, with the target at rest, the camera moves by half of
            // viewOffset: along X in the region x < 1439 and y > 956, otherwise upwards along Y.
            if (Battle.mode == 1 && Battle.subMode == 0 && cameraTarget.prevScreenX == cameraTarget.posX && cameraTarget.prevScreenY == cameraTarget.posY) {
                if (cameraX < 1439 && cameraY > 956) {
                    targetX += Battle.viewOffset >> 1;
                } else {
                    targetY -= Battle.viewOffset >> 1;
                }
            }

            int idSign;
            if (followingUnit && !targetMoved) {
                Unit u = (Unit) cameraTarget;
                // Holds (x, y) direction pairs picked by the low three bits of the id and scaled
                // by 30 and 20. Example: id 4 picks the pair (1, 1), giving +30 and +20.
                int[] offsetTable = {-1, -1, 0, -1, 1, -1, 1, 0, 1, 1, 0, 1, -1, 1, -1, 0, 0, 0};
                targetX += 30 * offsetTable[(u.id & 7) << 1];
                targetY += 20 * offsetTable[((u.id & 7) << 1) + 1];

                if (Battle.mode == 7 || Battle.mode == 6) {
                    if (cameraTarget == Battle.focusUnit) {
                        targetX += 30 * offsetTable[u.id << 1];
                        targetY += 20 * offsetTable[(u.id << 1) + 1];
                    }
                }
            } else {
                if (cameraTarget == Resources.ball && Battle.mode == 0 && Resources.stage == 10 && !Resources.flag && allowPan && cameraTarget.power > 5120) {
                    int limit;
                    // limit is the first set marker index, or 200 if none is set.
                    for (limit = 0; limit < 200 && !Resources.markers[limit]; limit++)
                        ;

                    // frameOffset is compared with limit << 8, so it uses the same 8-bit fixed
                    // point. The pan rises to 72 pixels at the midpoint and falls back. Example:
                    // limit 100 with frameOffset 6400 gives 72*6400/50 >> 8 = 36.
                    if (Resources.activeIndex < limit) {
                        int half = limit / 2;
                        int dir = cameraTarget.facing <= 0 ? -1 : 1;
                        if (Resources.activeIndex <= half) {
                            offset = dir * 72 * Resources.frameOffset / half >> 8;
                        } else {
                            offset = dir * 72 * ((limit << 8) - Resources.frameOffset) / half >> 8;
                        }
                        targetX += offset;
                    }
                }
            }

            // Mode 8 leads the view towards Battle.direction: by 90 across and 60 or 20 up in
            // state 1, and by 60 across otherwise.
            if (Battle.mode == 8) {
                if (cameraState == 1) {
                    idSign = Battle.direction <= 0 ? -1 : 1;
                    targetX += 60 * idSign;
                    targetX += 30 * idSign;
                    targetY -= Battle.direction > 0 ? 60 : 20;
                } else {
                    targetX += Battle.direction <= 0 ? -60 : 60;
                }
            }

            // 依 X 位置限制 Y 的範圍
            if (Battle.subMode != 2 && Battle.subMode != 12 && Battle.mode != 3 && Battle.mode != 1) {
                int minY = 0;
                int maxY = 0;
                // Y limits are straight lines picked by X band. Example: targetX 600 gives minY
                // 760-184 = 576 and maxY 680+183 = 863.
                targetX = MathUtil.clampInt(targetX, 15, 2525);

                if (targetX >= 15 && targetX <= 196) {
                    minY = 660 + (targetX - 48) * -528 / 1584;
                    maxY = 680 + (targetX - 48) * 367 / 1104;
                } else if (targetX > 196 && targetX <= 1100) {
                    minY = 760 + (targetX - 48) * -528 / 1584;
                    maxY = 680 + (targetX - 48) * 367 / 1104;
                } else if (targetX > 1100 && targetX <= 1570) {
                    minY = 760 + (targetX - 48) * -528 / 1584;
                    maxY = 957 + (targetX - 1152) * -527 / 1583;
                } else if (targetX > 1570 && targetX <= 2483) {
                    minY = 242 + (targetX - 1632) * 368 / 1103;
                    maxY = 957 + (targetX - 1152) * -527 / 1583;
                } else if (targetX > 2483) {
                    minY = 525;
                    maxY = 514;
                }
                targetY = MathUtil.clampInt(targetY, minY, maxY);
            }
        }

        // A jump snaps to the target and zeroes the velocity, so the next smooth step starts from
        // rest.
        if (jump) {
            cameraJump = true;
            cameraX = targetX;
            cameraY = targetY;
            velX = 0;
            velY = 0;
        } else if (cameraState == 2) {
            atTarget = false;
            // State 2 moves from baseX/baseY along dx/dy, scaled by moveStep/256. moveStep grows
            // by frameStep each frame, so the move speeds up. Overshooting the target snaps onto
            // it.
            int nextX = baseX + (dx * moveStep >> 8);
            int nextY = baseY + (dy * moveStep >> 8);

            if (MathUtil.crossesLine(targetX, targetY, cameraX, cameraY, nextX, nextY)) {
                cameraX = targetX;
                cameraY = targetY;
            } else if (cameraX == targetX && cameraY == targetY) {
                atTarget = true;
                // Once the camera is on target, holdCounter counts down frames and then hands
                // control to state 1; mode 1 also asks for a jump on the next call.
                if (holdingFlag && --holdCounter <= 0) {
                    cameraState = 1;
                    holdingFlag = false;
                    if (Battle.mode == 1) cameraReset = true;
                }
            } else {
                cameraX = nextX;
                cameraY = nextY;
                moveStep += Resources.frameStep;
            }
        } else {
            targetScreenX = targetX - cameraX;
            targetScreenY = targetY - cameraY;

            int moveX = MathUtil.approachValue(targetScreenX, dx);
            int moveY = MathUtil.approachValue(targetScreenY, dy);

            // A step against the previous frame's velocity is dropped for one frame. The velocity
            // is then 0, so the camera can turn around on the next frame.
            if (velX > 0 && moveX < 0 || velX < 0 && moveX > 0) moveX = 0;
            if (velY > 0 && moveY < 0 || velY < 0 && moveY > 0) moveY = 0;

            cameraX += moveX;
            cameraY += moveY;
            velX = moveX;
            velY = moveY;
        }

        cameraX = MathUtil.clampInt(cameraX, 0, maxCameraX);
        cameraY = MathUtil.clampInt(cameraY, 0, maxCameraY);

        // The focus point is one of four fixed world anchors, picked by the camera's X band.
        if (cameraX < 600) {
            Resources.focus.worldX = 48;
            Resources.focus.worldY = 960;
        } else if (cameraX < 1392) {
            Resources.focus.worldX = 1152;
            Resources.focus.worldY = 1327;
        } else if (cameraX < 2183) {
            Resources.focus.worldX = 1632;
            Resources.focus.worldY = 432;
        } else {
            Resources.focus.worldX = 2735;
            Resources.focus.worldY = 800;
        }
    }

    public static int findExitSide(int enterEdge, int currentPortal) {
        for (int i = 0; i < 4; ++i) {
            // Reads the low three bits of entry 34 in a 35-value record per portal, 30 portals per
            // edge. All-zero returns 0, otherwise the first set bit counted from 1. Example: 0b110
            // returns 2. On i = 0, Java masks the shift of -1 to 31, so that pass tests bit 31.
            if ((soundFlags[enterEdge * 1050 + currentPortal * 35 + 34] & 7) == 0 && i == 0) {
                return 0;
            }
            if ((soundFlags[enterEdge * 1050 + currentPortal * 35 + 34] & 1 << i - 1) != 0) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Each term is truncated on its own. Type 0 gives 90% attr3 + 10% attr1, and types 1 and 3 or
     * more give 80/20 of attr3 or attr2 against attr1. Example: type 0 with attr3 55 and attr1 73
     * gives 49 + 7 = 56.
     */
    public static int calcWeightedSumA(int attr1, int attr2, int attr3, int type) {
        if (type == 0) {
            return attr3 * 9 / 10 + attr1 / 10;
        } else if (type == 1) {
            return (attr3 << 3) / 10 + (attr1 << 1) / 10;
        } else {
			if (type == 2) {
				if (attr3 >= attr2) {
					// Type 2 takes half of the larger of attr3 and attr2 plus half of attr1.
					return attr3 * 5 / 10 + attr1 * 5 / 10;
				}
				return attr2 * 5 / 10 + attr1 * 5 / 10;
			}
            return (attr2 << 3) / 10 + (attr1 << 1) / 10;
        }
    }

    /**
     * Weights attr1/attr2/attr3 are 20/60/20 for type 0, 30/40/30 for type 1, 50/25/25 for type 2
     * and 40/40/20 otherwise. Example: type 1 with 50, 60, 70 gives 15 + 24 + 21 = 60.
     */
    public static int calcWeightedSumB(int attr1, int attr2, int attr3, int type) {
        if (type == 0) {
            return (attr1 << 1) / 10 + attr2 * 6 / 10 + (attr3 << 1) / 10;
        } else if (type == 1) {
            return attr1 * 3 / 10 + (attr2 << 2) / 10 + attr3 * 3 / 10;
        } else {
			if (type == 2) {
				return attr1 * 5 / 10 + attr2 * 25 / 100 + attr3 * 25 / 100;
			}
            return (attr1 << 2) / 10 + (attr2 << 2) / 10 + (attr3 << 1) / 10;
        }
    }

    public static int scaleClampValue(int src, int ref1, int ref2) {
        int src2 = src << 2;
        int ref1_2 = ref1 << 2;
        int ref2_2 = ref2 << 2;
        // The shifts by 2 cancel exactly, leaving (3*src + max(ref1, ref2)) >> 2. Example: src 80
        // with refs 60 and 100 gives 340 >> 2 = 85.
        return (src2 * 3 >> 2) + ((ref2_2 >= ref1_2 ? ref2_2 : ref1_2) >> 2) >> 2;
    }

	public static int calcWeightedSumC(int p1, int p2, int p3, int type) {
		// Type 0 halves 70% p3 + 30% p1, and types 1 and 2 use the larger of p3 and p2 at 70/30
		// and 50/50 against p1. Other types give 30% p2 + 70% p1. Example: type 0 with p3 80 and
		// p1 60 gives (56 + 18) / 2 = 37.
		return type == 0 ? (p3 * 7 / 10 + p1 * 3 / 10) / 2 : (type == 1 ? (p3 >= p2 ? p3 : p2) * 7 / 10 + p1 * 3 / 10 : (type == 2 ? (p3 >= p2 ? p3 : p2) * 5 / 10 + p1 * 5 / 10 : p2 * 3 / 10 + p1 * 7 / 10));
	}

    public static int calcWeightedSumD(int attr1, int attr2, int attr3) {
        // Works out to (6*attr1 + attr2 + attr3) >> 3, weighting 6/8, 1/8 and 1/8. Example: 80,
        // 40, 40 gives 560 >> 3 = 70.
        return ((attr1 << 3) * 3 >> 2) + (attr2 << 3 >> 3) + (attr3 << 3 >> 3) >> 3;
    }
}
