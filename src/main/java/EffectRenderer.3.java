import javax.microedition.lcdui.Graphics;

public final class EffectRenderer extends GameState {

    public static void updateScene() {
        if (GameState.humanSide == 0) {
            Display.setState(13, Team.gameState);
        }
        if (GameState.playState != 0) {
            // The modulo divisor is tickRate / 1800, so tickRate must be at least 1800. Below that
            // the divisor is zero and the modulo throws ArithmeticException. The roll is only
            // attempted on frames that are multiples of that divisor.
            if (GameState.cloudState == -1 && GameState.frameCount % (GameState.tickRate / 1800) == 0 && randomInRange(0, 100) < 15) {
                GameState.cloudState = 0;
                GameState.cloudTarget = randomInRange(40, GameState.cloudMax);
            }
            if (GameState.cloudState == 1 && GameState.frameCount % (GameState.tickRate / 1800) == 0 && randomInRange(0, 100) < 10) {
                GameState.cloudState = 2;
            }
            // The cloud counter climbs by one per frame to cloudTarget and holds there. When
            // leaving, it drops back to 2 before the cycle returns to idle (-1).
            if (GameState.cloudState == 0) {
                if (GameState.cloudCounter < GameState.cloudTarget) {
                    GameState.cloudCounter++;
                } else {
                    GameState.cloudState = 1;
                }
            } else if (GameState.cloudState == 2) {
                if (GameState.cloudCounter > 2) {
                    GameState.cloudCounter--;
                } else {
                    GameState.cloudState = -1;
                }
            }
            // States 11–18 never run the weather step, and state 1 runs it only after subState 4.
            if (Team.gameState != 11
                    && Team.gameState != 12
                    && Team.gameState != 13
                    && Team.gameState != 14
                    && Team.gameState != 15
                    && Team.gameState != 16
                    && Team.gameState != 17
                    && Team.gameState != 18
                    && (Team.gameState != 1 || Team.subState > 4)) {
                if (Team.gameState != 9 || !Battle.isLocked()) {
                    // initSnow runs once and then waits until needsInit is set again.
                    if (GameState.needsInit) {
                        initSnow();
                        GameState.needsInit = false;
                    }
                    if (GameState.playState == 1) {
                        scrollStreaks();
                    } else if (GameState.playState == 2) {
                        drawFallingLines();
                    }
                }
            }
        }
        if (Team.gameState != 11
                && Team.gameState != 12
                && Team.gameState != 13
                && Team.gameState != 14
                && Team.gameState != 15
                && Team.gameState != 17
                && Team.gameState != 16
                && Team.gameState != 18
                && Team.gameState != 9
                && (Team.gameState != 1 || Team.subState != 0)
                && GameState.screenState != 6) {
            drawOverlay();
        }
        // screenStates 6 and 2 draw only the two bars and return, skipping the per-state switch
        // and the final clip reset.
        if (GameState.screenState == 6) {
            drawStatusBar();
            drawProgressBar();
            return;
        }
        if (GameState.screenState == 2) {
            drawStatusBar();
            drawProgressBar();
            return;
        }
        // Cleared every frame; only the cases that set it again get the full timer, HUD and status
        // tail below.
        GameState.drawFrame = false;
        drawPlayerList();
        switch (Team.gameState) {
            case 1:
                if (Team.subState == 2) {
                    GameUi.drawMatchScreen();
                } else {
                    if (Team.subState == 0 && Player.highlighted != null && Player.highlighted.team.side != Team.activeSide) {
                        drawEntity(Player.highlighted, true);
                    }
                    // The clip is reset because earlier drawing may have narrowed it.
                    if (Team.subState <= 4 && Team.subTimer > 8) {
                        GameState.buffer.setClip(0, 0, 320, 240);
                        updateSnow();
                        drawHud(GameState.buffer);
                    }
                    if (Team.subTimer <= 85) {
                        if (Team.subTimer == 35) {
                            GameUi.checkPause();
                        }
                        drawBanner();
                        // The range check stops an image index already in 818–821 from being
                        // recomputed on every tick of the 79–85 window.
                        if (Team.subTimer <= 85 && Team.subTimer >= 79 && (GameState.imageIndex < 818 || GameState.imageIndex > 821)) {
                            GameState.currentImage = null;
                            GameState.imageIndex = 818;
                            // Each entry spans 6 slots, indexed by total goals minus one. For
                            // example, scores 2 and 1 give i = 12, which compares tileData[12]
                            // with tileData[14]. This step relies on at least one goal having been
                            // scored; with 0–0, i is -6 and the array access throws.
                            int i = (Team.homeTeam.score + Team.awayTeam.score - 1) * 6;
                            if (GameState.tileData[i] != GameState.tileData[i + 2]) {
                                GameState.imageIndex = 828;
                            } else if (GameState.progress >= 50) {
                                // For progress 50–99 this adds progress / 10 - 5, which is 0 to 4.
                                // For example, 73 gives 820. Exactly 100 adds 4 and gives 822, the
                                // same as 90–99.
                                GameState.imageIndex += GameState.progress == 100 ? 4 : GameState.progress / 10 - 5;
                            }
                            GameState.currentImage = GameState.strings[GameState.imageIndex];
                            GameUi.resetScroll();
                        }
                    } else if (Team.subTimer < 200) {
                        GameUi.drawAnimatedBar(116, GameState.baseY + 3, 55);
                        if (GameState.counter > 3 && GameState.counter < 50) {
                            if (GameState.counter < 30) {
                                GameState.buffer.setClip(0, 119, 320, GameState.baseY - 2);
                                GameState.spriteY = 121;
                                GameState.drawTextBlock(GameState.currentImage, 73, 121, 8, 1, 1, 1, 3);
                            } else {
                                GameState.fillRect(GameState.iconX, 85, 135, 16);
                                GameState.drawText(GameState.buffer, GameState.iconImage, 108, 135, 2, 17, 1);
                            }
                            GameState.drawMarker(35, 116 + GameState.offsetY - 17, 0);
                        }
                    }
                }
                if (Team.subState == 5) {
                    Team.nextState();
                }
                GameState.drawFrame = true;
                break;
            case 2:
                if (Team.subState == 5) {
                    GameUi.drawTeamSummary();
                    Team.nextState();
                }
                GameState.drawFrame = true;
                break;
            case 3:
                if ((Team.subState == 5 || Team.subState == 12) && !Team.pending) {
                    GameUi.drawMatchScreen();
                }
                if (Team.subState == 0 && Team.subTimer > 8) {
                    GameUi.drawScrollingBanner(GameState.strings[494]);
                }
                GameState.drawFrame = true;
                break;
            case 4:
                if ((Team.subState == 3 || Team.subState == 12) && !Team.pending) {
                    new StringBuffer().append(GameState.strings[552]).append(' ').append(GameState.strings[553]);
                    GameUi.drawMatchScreen();
                }
                if (Team.subState == 0 && Team.subTimer > 8) {
                    GameUi.drawScrollingBanner(GameState.strings[491]);
                }
                GameState.drawFrame = true;
                break;
            case 5:
                {
                    if ((Team.subState == 3 || Team.subState == 12) && !Team.pending) {
                        GameUi.drawMatchScreen();
                    }
                    if (Team.subState == 0 && Team.subTimer > 8) {
                        GameUi.drawScrollingBanner(GameState.strings[492]);
                    }
                    GameState.drawFrame = true;
                    int i;
                    // This maps mirrored/holding to an index: mirrored and holding gives 2,
                    // mirrored only gives 1, holding only gives 0, neither gives 3.
                    if (Team.activePlayer.team.mirrored) {
                        i = Team.activePlayer.holdTime > 0 ? 2 : 1;
                    } else {
                        i = Team.activePlayer.holdTime > 0 ? 0 : 3;
                    }
                    if (Team.subState < 6 && GameState.flagA) {
                        initSnowAt(i);
                    }
                    if (Team.subState >= 6 && GameState.flagA) {
                        drawSparkles(i);
                    }
                    showHints();
                    break;
                }
            case 6:
                if ((Team.subState == 1 || Team.subState == 12) && !Team.pending) {
                    GameUi.drawMatchScreen();
                }
                if (Team.subState == 2) {
                    GameUi.drawMatchScreen();
                }
                showHints();
                if (Team.subState == 0 && Team.subTimer > 8) {
                    GameUi.drawScrollingBanner(GameState.strings[496]);
                }
                GameState.drawFrame = true;
                break;
            case 7:
                if ((Team.subState == 1 || Team.subState == 12 || Team.subState == 2) && !Team.pending) {
                    GameUi.drawMatchScreen();
                }
                if (Team.subState == 0 && Team.subTimer > 8) {
                    GameUi.drawScrollingBanner(GameState.strings[497]);
                }
                showHints();
            // Case 7 has no break and falls into default to set drawFrame. Case 8 comes after
            // default, so it leaves drawFrame false and reaches the branch at the end that checks
            // subState > 3.
            default:
                GameState.drawFrame = true;
                break;
            case 8:
                if (Team.subState == 0 && Team.subTimer > 8 && GameState.mode != 99) {
                    GameState.buffer.setColor(0);
                    GameUi.drawScrollingBanner(GameState.strings[495]);
                }
                if (Team.subState == 2 && !Team.pending) {
                    GameUi.drawMatchScreen();
                }
                if (GameState.screenState != 13) {
                    // Precedence reads as (subState 5 or 11 and no human side and activeSide 1) or
                    // (any human side). With a human side, the aim can be changed in any subState.
                    if ((Team.subState == 5 || Team.subState == 11) && GameState.humanSide == -1 && Team.activeSide == 1 || GameState.humanSide != -1) {
                        if (GameState.humanSide != -1) {
                            int i = 0;
                            if (Team.activeSide == GameState.humanSide) {
                                i = 1;
                            }
                            if (GameState.isHeld(64, i)) {
                                Team.aim = -1;
                            } else if (GameState.isHeld(4, i)) {
                                Team.aim = 1;
                            } else if (GameState.isHeld(1, i) || GameState.isHeld(16, i)) {
                                Team.aim = 0;
                            }
                        }
                        Player le;
                        (le = Team.squads[1 - Team.activeSide].players[0]).facingSide = le.team.side;
                        if (GameState.humanSide == 1) {
                            // With humanSide 1, this position is forced on every frame that
                            // reaches here.
                            le.posX = 135168;
                            le.posY = 0;
                        }
                        if (Team.aim == -1 && (GameState.humanSide == -1 || Team.activeSide == 1 - GameState.humanSide)) {
                            GameUi.projectToCamera(le.posX - 1280, le.posY - 7680, 0);
                            if (GameState.mode != 99 && !Team.activePlayer.team.mirrored) {
                                GameUi.projectToCamera(le.posX + 1280, le.posY - 7680, 0);
                            }
                            // The cursor takes focusX/focusY as left by the last projection above.
                            Screen.cursorSprite.screenX = GameState.focusX;
                            Screen.cursorSprite.screenY = GameState.focusY;
                            if (Screen.cursorSprite.animation != 37) {
                                Screen.cursorSprite.playAnimation(37, true);
                            }
                            Screen.cursorSprite.draw(GameState.buffer, GameState.cameraX, GameState.cameraY);
                            Screen.cursorSprite.advance();
                        } else if (Team.aim == 1 && (GameState.humanSide == -1 || Team.activeSide == 1 - GameState.humanSide)) {
                            GameUi.projectToCamera(le.posX - 1280, le.posY + 5120, 0);
                            if (GameState.mode != 99 && !Team.activePlayer.team.mirrored) {
                                GameUi.projectToCamera(le.posX + 1280, le.posY + 5120, 0);
                            }
                            Screen.cursorSprite.screenX = GameState.focusX;
                            Screen.cursorSprite.screenY = GameState.focusY;
                            if (Screen.cursorSprite.animation != 38) {
                                Screen.cursorSprite.playAnimation(38, true);
                            }
                            Screen.cursorSprite.draw(GameState.buffer, GameState.cameraX, GameState.cameraY);
                            Screen.cursorSprite.advance();
                        }
                    }
                }
                if (GameState.mode == 99 && Team.shotCount != 0 && Team.subState == 0) {
                    GameState.buffer.setClip(0, 0, 320, 240);
                    GameUi.drawBox(94, 152, 132, 43);
                    GameState.buffer.setClip(0, 0, 320, 240);
                    Screen.boardSprite.frames.drawRegion(GameState.buffer, 78, 0, 92, 134, 0, 0);
                    GameState.buffer.setColor(5123203);
                    GameState.buffer.drawLine(96, 171, 222, 171);
                    for (int i = 0; i < 5; i++) {
                        GameState.buffer.drawLine(126 + i * 19, 152, 126 + i * 19, 190);
                    }
                    GameState.prepareKeyLabel(0, 101, 158);
                    drawTextPanel(GameState.buffer, 101, 158);
                    GameState.prepareKeyLabel(1, 101, 176);
                    drawTextPanel(GameState.buffer, 101, 176);
                    GameState.drawText(GameState.buffer, GameState.strings[495], 160, 140, 2, 18, 0);
                    // This shows 1 to 10 results for a positive shotCount. For example, 12 shows 2
                    // and 10 shows 10. The results are laid out two per column, 19 pixels apart,
                    // so shotResults must hold at least 10 entries.
                    for (int i = 0; i < (Team.shotCount - 1) % 10 + 1; i++) {
                        Screen.cursorSprite.playAnimation(Team.shotResults[i] ? 32 : 31, false);
                        Screen.cursorSprite.frames.drawFrame(GameState.buffer, 135 + 19 * (i / 2), 161 + 19 * (i % 2), false, false, Screen.cursorSprite.frameIndex, 0);
                    }
                }
                if (Team.activePlayer != null && (Team.subState == 9 || Team.subState == 5) && (GameState.screenState != 13 || Team.activePlayer == Player.controlled)) {
                    GameState.drawText(GameState.buffer, GameState.strings[533], 7, 188 - GameState.fontHeights[2] - 2, 2, 1, GameState.playState == 1 ? 3 : 1);
                    int i = Team.activePlayer.team.side == (GameState.humanSide == -1 ? Team.homeTeam.side : GameState.humanSide) ? 744 : 797;
                    GameState.drawTextBlock(GameState.getImage(GameState.strings[i], 293), 7, 188, 8, 1, 1, GameState.playState == 1 ? 3 : 1, -1);
                }
                break;
            case 9:
                if (Battle.isLocked() && Team.subTimer > 30) {
                    updateSnow();
                }
                if (Team.subTimer == 1) {
                    GameState.drawFrame = true;
                }
                if (GameState.phase == 5) {
                    updateViewport(GameState.cameraX, GameState.cameraY);
                    renderScene();
                    if (GameState.humanSide != -1) {
                        GameState.flagB = true;
                        renderScene();
                    }
                }
                // Ticks below 59 show the summary, and ticks 59–69 reset the scroll on every tick.
                // From tick 70 the bar and text are drawn, and from tick 120 the prompt blinks on
                // 5 of every 10 frames.
                if (Team.subTimer < 59) {
                    GameUi.drawTeamSummary();
                    break;
                } else if (Team.subTimer >= 59 && Team.subTimer <= 69) {
                    GameUi.resetScroll();
                    break;
                } else {
                    if (GameState.timeLeft != 106) {
                        GameUi.drawAnimatedBar(165, GameState.baseY + 12, 80);
                    }
                    if (GameState.counter > 3 && GameState.counter < 75) {
                        GameState.drawTextBlock(GameState.currentImage, 85, 170, 8, 1, 1, 1, -1);
                        GameState.drawMarker(35, 145 + GameState.baseY - GameState.yOffset, 0);
                    }
                    if (Team.subTimer >= 120 && GameState.frameCount % 10 < 5) {
                        GameState.drawText(GameState.buffer, GameState.strings[794], 160, 219, 2, 2, 2);
                    }
                    break;
                }
            case 11:
            case 12:
            case 13:
            case 14:
                updateSnow();
                if (Team.gameState == 12 || Team.gameState == 13) {
                    drawLevelBanner();
                }
                GameState.renderField(500, true);
                break;
            case 15:
            case 16:
            case 17:
                if (Team.gameState == 15 || Team.gameState == 17) {
                    // gameState 17 with a zero stage flag draws the cells from tick 1. A nonzero
                    // flag delays them until after tick 100. gameState 15 with a zero flag never
                    // draws them.
                    int i = GameState.stageFlags[GameState.index] == 0 ? 0 : 100;
                    if ((Team.gameState != 15 || GameState.stageFlags[GameState.index] != 0) && Team.subTimer > i && Team.subTimer < 420) {
                        if (GameState.swapSides) {
                            // The two cells always get opposite effects, and swapSides only swaps
                            // which cell gets which.
                            GameState.playEffect(1, 2);
                        } else {
                            GameState.playEffect(5, 2);
                        }
                        drawCells(668 - GameState.cameraX, 672 - GameState.cameraY, 1, GameState.shadowData);
                        if (GameState.swapSides) {
                            GameState.playEffect(5, 2);
                        } else {
                            GameState.playEffect(1, 2);
                        }
                        drawCells(848 - GameState.cameraX, 610 - GameState.cameraY, 1, GameState.shadowData);
                    }
                    GameState.renderField(500, true);
                    GameState.buffer.setClip(0, 15, 320, 210);
                    updateSnow();
                }
                // This maps gameStates 15, 16 and 17 to panels 0, 1 and 2.
                drawSelectionPanel(Team.gameState - 15);
                break;
            case 18:
                if (GameState.humanSide == 1 && GameState.flagC) {
                    GameState.playEffect(2, 2);
                    GameState.flagC = false;
                }
                updateSnow();
                GameState.renderField(500, true);
                if (Team.subTimer < 60 && !GameState.isHeld(4352, 2)) {
                    break;
                }
                if (GameState.humanSide != 1) {
                    Display.setAnimation(3);
                    GameUi.setSelection(2);
                    Navigator.navigate(107);
                    GameUi.resetScroll();
                    GameState.flagD = true;
                    // flagE is raised only for the duration of advanceState(1) when humanSide is
                    // 0.
                    if (GameState.humanSide == 0) {
                        GameState.flagE = true;
                    }
                    Team.advanceState(1);
                    if (GameState.humanSide == 0) {
                        GameState.flagE = false;
                    }
                    Team.subState = 4;
                    if (GameState.humanSide == 0) {
                        Display.setState(13, Team.gameState);
                        Display.commit();
                        Display.setCounter(15, Team.subTimer);
                        Display.setState(8, GameState.timeLeft);
                    }
                }
                // Case 18 returns early, skipping the HUD tail, drawProgressBar and the final clip
                // reset.
                return;
            case 19:
                GameState.renderFieldLayers(500, false, false, true);
                break;
            case 20:
                if (Team.subState == 5 || Team.subState == 12) {
                    if (!Team.pending) {
                        GameUi.drawMatchScreen();
                    }
                }
                break;
        }
        if (GameState.drawFrame) {
            GameState.buffer.setClip(0, 0, 320, 240);
            if (GameState.mode != 99) {
                if ((Screen.markerType == 1 || Screen.markerType == 10) && !Screen.markerHidden) {
                    GameUi.projectToCamera(Screen.markerX, Screen.markerY, 0);
                    Screen.cursorSprite.screenX = GameState.focusX;
                    Screen.cursorSprite.screenY = GameState.focusY;
                    Screen.cursorSprite.playAnimation(20, true);
                    Screen.cursorSprite.draw(GameState.buffer, GameState.cameraX, GameState.cameraY);
                    if (GameState.humanSide == 0) {
                        Display.sendPosition(GameState.focusX - GameState.cameraX, GameState.focusY - GameState.cameraY);
                    }
                }
                if (GameState.humanSide == 1) {
                    Display.drawRemote(GameState.buffer);
                }
                drawTimer();
                drawHud(GameState.buffer);
                drawStatusBar();
                drawHoldIndicator();
                updateFlashes();
                // Precedence reads as isDistanceShown() or (humanSide 1 and distanceVisible).
                if (Team.isDistanceShown() || GameState.humanSide == 1 && GameState.distanceVisible) {
                    // Adding 5 before dividing by 10 rounds to the nearest unit for non-negative
                    // distances. For example, 124 shows 12 and 125 shows 13.
                    GameState.drawText(GameState.buffer, new StringBuffer().append((Team.getDistance() + 5) / 10).append(" m").toString(), 160, 65, 2, 18, GameState.playState == 1 ? 9 : 1);
                }
                if (GameState.screenState == 13) {
                }
            } else {
                drawStatusBar();
            }
        } else if (Team.gameState == 8 && Team.subState > 3) {
            GameState.buffer.setClip(0, 0, 320, 240);
            if (GameState.mode != 99) {
                drawTimer();
                drawHud(GameState.buffer);
            }
            drawStatusBar();
        } else if ((Team.gameState == 7
                || Team.gameState == 3
                || Team.gameState == 6
                || Team.gameState == 5
                || Team.gameState == 4)
                && Team.subState > 5) {
            drawTimer();
            drawHud(GameState.buffer);
            drawStatusBar();
        }
        drawProgressBar();
        GameState.buffer.setClip(0, 0, 320, 240);
    }

    public static void drawPlayerInfo() {
        String s = "";
        if (GameState.infoMode == 0 && GameState.humanSide == -1) {
            s = new StringBuffer().append(GameState.infoLabels[0]).append(GameState.strings[1091]).toString();
            // Each selected id owns three consecutive bytes in statBytes.
            for (int i = 0; i < 3; i++) {
                // stored as signed bytes, shown as unsigned values
                s = new StringBuffer().append(s).append(GameState.statBytes[3 * GameState.selectedIds[0] + i] + (GameState.statBytes[3 * GameState.selectedIds[0] + i] < 0 ? 256 : 0)).append(GameState.strings[927]).append(GameState.strings[i + 562]).append(GameState.strings[928]).toString();
            }
        }
        // Outside the guarded case, s stays empty and the ticker is drawn with no text.
        GameState.drawTicker(s, 0, 224, 320, 16);
    }

    static void fillColorRect(Graphics graphics, int i, int i1, int i2, int i3, int i4) {
        // A zero or negative size returns before setColor, so the Graphics colour is left
        // unchanged.
        if (i3 <= 0 || i4 <= 0) {
            return;
        }
        graphics.setColor(i);
        graphics.fillRect(i1, i2, i3, i4);
    }

    public static void clearSlots(int i) {
        // A new array is allocated rather than cleared in place, so anything holding the old array
        // keeps its old contents.
        GameState.slotIds = new int[10];
        for (int i1 = 0; i1 < GameState.slotIds.length; i1++) {
            GameState.slotIds[i1] = -1;
        }
    }

    public static void drawCheckerTransition() {
        GameState.buffer.setColor(0, 0, 0);
        int i = Team.transitionTimer;
        int i1 = 0;
        if (i > 0 && i <= 24) {
            // For timer 1–24 the square size equals the timer up to 15, peaks at 16, then shrinks
            // as 32 - timer, down to 8 at 24. Outside 1–24 nothing is drawn.
            int i2 = i % 32 < 16 ? (i % 32 << 1) / 2 : 32 - (i % 32 << 1) / 2;
            for (int i3 = 0; i3 < 21; i3++) {
                for (int i4 = 0; i4 < 16; i4++) {
                    // This draws a 21×16 grid of 16-pixel cells (336×256), which overruns 320×240
                    // so the edges are covered. Each square is centred on its cell. For example,
                    // size 10 starts 3 pixels into the cell.
                    GameState.buffer.fillRect((i3 << 4) + 8 - (i2 >> 1), (i4 << 4) + 8 - (i2 >> 1), i2, i2);
                }
            }
        }
    }

    public static void checkPause() {
        if (Team.pending) {
            Team.processPending();
        }
    }

    private static void drawProgressBar() {
        if (GameState.paused) {
            return;
        }
        int i = 0;
        if (GameState.screenState == 6) {
            i = GameState.barOffset;
        }
        int i1 = 0;
        // Precedence groups powerMode 5 with powerLevel >= 3. The other alternatives each show the
        // bar on their own, including any frame before powerShowUntil.
        if (Player.powerMode == 5 && Player.powerLevel >= 3 || Player.powerMode == 7 || Player.powerMode == 2 || Player.powerMode == 3 || Player.shooter != null && (Player.shooter.action == 3 || Player.shooter.action == 4) || GameState.frameCount < Player.powerShowUntil) {
            i1 = 1;
        }
        if (GameState.humanSide == 0 && GameState.linkState == 1) {
            i1 = 0;
        }
        // The power level is cleared only on the exact frame equal to powerShowUntil. If that
        // frame is skipped, the level is kept.
        if (GameState.humanSide == 1 && GameState.frameCount == Player.powerShowUntil) {
            Player.powerLevel = 0;
        }
        if (i1 != 0) {
            if (Player.shooter != null && (Player.shooter.action == 3 || Player.shooter.action == 4)) {
                if (!Player.shooter.team.mirrored) {
                    // While the shooter is in action 3 or 4, the bar is hidden once the shooter
                    // passes 49152 toward its attacking direction; mirrored teams use the negative
                    // bound.
                    if (Player.shooter.posX >= 49152) {
                        return;
                    }
                } else if (Player.shooter.posX <= -49152) {
                    return;
                }
            }
            // linkState 1 has already cleared i1 above, so this branch only sees other linkStates.
            // It flags barPending and draws nothing.
            if (GameState.humanSide == 0 && GameState.linkState != -1 && GameState.linkState != 0) {
                GameState.barPending = true;
                return;
            }
            byte b1;
            // The fill width is widths[1] * powerLevel / 12, multiplied before dividing to keep
            // precision. For example, width 60 at level 6 clips to 30 pixels; level 12 shows the
            // full bar.
            int i2 = (b1 = GameState.hintSprite.widths[1]) * Player.powerLevel / 12;
            GameState.buffer.setClip(GameState.barX - 3, GameState.barY - 1 - i, i2, GameState.hintSprite.heights[1]);
            GameState.hintSprite.paint(GameState.buffer, 1, GameState.barX - 2, GameState.barY - 1 - i, 0);
            if (Player.powerMarker != 0) {
                int i3;
                // The marker uses the same scale as the fill and is clamped so it never goes past
                // the bar's full width.
                if ((i3 = b1 * Player.powerMarker / 12) > b1) {
                    i3 = b1;
                }
                final int i4 = GameState.barX + i3 - 5;
                BattleSprites.sheets[4].drawRegion(GameState.buffer, 42, GameState.barFrame, i4, GameState.barY - 7, 0, 0);
                // This alternates between marker frames 0 and 1 on each frame the marker is drawn.
                GameState.barFrame = GameState.barFrame == 0 ? 1 : 0;
            }
        }
    }

    public static void drawHud(final Graphics graphics) {
        // A pending remote message is handled even when phase is not 4 and the HUD is not drawn.
        if (GameState.humanSide == 1 && Display.hasMessage(20, 0)) {
            Display.handleMessage();
        }
        if (4 != GameState.phase) {
            return;
        }
        graphics.setClip(0, 0, 320, 240);
        drawPanel(graphics, 5, 7, 59, 14);
        final int i = GameState.swapSides ? 0 : 1;
        final int d;
        final int d1;
        if (GameState.swapSides) {
            d = Team.homeTeam.score;
            d1 = Team.awayTeam.score;
        } else {
            d1 = Team.homeTeam.score;
            d = Team.awayTeam.score;
        }
        if (GameState.avatar != null) {
            graphics.setClip(8, 9, 11, 9);
            graphics.setColor(0);
            graphics.fillRect(8, 9, 11, 9);
            graphics.setClip(9, 10, 9, 7);
            // The avatar image holds two 7-pixel rows, and the 9×7 clip shows one of them.
            // swapSides picks which row lands on the left and which on the right.
            graphics.drawImage(GameState.avatar, 9, 10 + (0 - i) * 7, 0);
            graphics.setClip(49, 9, 11, 9);
            graphics.setColor(0);
            graphics.fillRect(49, 9, 11, 9);
            graphics.setClip(50, 10, 9, 7);
            graphics.drawImage(GameState.avatar, 50, 10 + (i - 1) * 7, 0);
        }
        GameState.drawText(graphics, new StringBuffer().append(d).append(GameState.strings[931]).append(d1).toString(), 35, 10, 2, 2, 1);
    }

    private static void drawPanel(final Graphics graphics, final int i, final int i1, final int i2, final int i3) {
        // The fill is inset by one pixel, and each border line stops one pixel short of the
        // corners, so the corners stay unpainted. For example, panel (5,7,59,14) fills
        // (6,8,56,11), with its top edge at y 7 from x 6 to 61.
        fillColorRect(graphics, 664482, i + 1, i1 + 1, i2 - 3, i3 - 3);
        graphics.setColor(0);
        graphics.drawLine(i + 1, i1, i + i2 - 3, i1);
        graphics.drawLine(i, i1 + 1, i, i1 + i3 - 3);
        graphics.drawLine(i + i2 - 2, i1 + 1, i + i2 - 2, i1 + i3 - 3);
        graphics.drawLine(i + 1, i1 + i3 - 2, i + i2 - 3, i1 + i3 - 2);
    }

    private static void drawTimer() {
        int i = 281;
        int i1 = 262;
        int i2 = 40;
        GameState.buffer.setClip(0, 0, 320, 240);
        drawPanel(GameState.buffer, i1, 7, i2, 14);
        GameState.timeText.delete(0, GameState.timeText.length());
        // At or beyond the cap (45 in mode 1, 90 otherwise) the clock is frozen at "45:00" or
        // "90:00".
        if (GameState.minutes >= (GameState.mode == 1 ? 45 : 90)) {
            GameState.timeText.append(new StringBuffer().append(String.valueOf(GameState.mode == 1 ? 45 : 90)).append(':').append(String.valueOf(0)).append(String.valueOf(0)).toString());
        } else {
            if (GameState.minutes < 10) {
                GameState.timeText.append('0');
            }
            GameState.timeText.append(GameState.minutes);
            GameState.timeText.append(':');
            if (GameState.seconds < 10) {
                GameState.timeText.append('0');
            }
            GameState.timeText.append(GameState.seconds);
        }
        if (GameState.mode != 3 && GameState.mode != 4) {
            GameState.drawText(GameState.buffer, GameState.timeText.toString(), i, 13, 2, 18, 1);
        } else {
            drawPanel(GameState.buffer, i1 - 20, 7, 20, 14);
            GameState.drawText(GameState.buffer, GameState.strings[1093], i1 - 10, 14, 2, 18, 1);
            GameState.drawText(GameState.buffer, GameState.timeText.toString(), i + 1, 14, 2, 18, 3);
        }
        // timerAnim is set again on every frame while minutes stays at 39 or 84.
        if (GameState.minutes == 39 || GameState.minutes == 84) {
            GameState.timerAnim = 320;
        }
        // This returns before timerMode and timerX are reset, so past minute 39 in mode 1 or
        // minute 84 in mode 2 those two fields keep their earlier values.
        if (GameState.minutes > 39 && GameState.mode == 1 || GameState.minutes > 84 && GameState.mode == 2) {
            GameUi.drawProgressBar();
            return;
        }
        GameState.timerMode = -1;
        GameState.timerX = 13;
    }

    private static void drawBanner() {
        if (Team.subTimer < 35) {
            if (Team.subTimer < 5) {
                // Ticks 0–4 slide in from 480 to 264 in steps of 54. Ticks 5–14 hold at 160. Ticks
                // 15–20 slide out to -110, and ticks 21–34 keep that last value.
                GameState.bannerX = 480 - Team.subTimer * 54;
            } else if (Team.subTimer < 15) {
                GameState.bannerX = 160;
            } else if (Team.subTimer < 21) {
                GameState.bannerX = 160 - (Team.subTimer - 15) * 54;
            }
            int i;
            // bannerW shrinks by 5 per tick and the countdown width is bannerW - 55, clamped at
            // 320. For example, tick 10 gives 375, and from tick 21 on it stays at 320.
            if ((i = (GameState.bannerW = 480 - Team.subTimer * 5) - 55) <= 320) {
                i = 320;
            }
            drawCountdown(GameState.progress, i);
            // During ticks 6–14 the image is skipped when tick % 4 is 2 or 3, which makes it
            // blink.
            if (Team.subTimer > 5 && Team.subTimer < 15 && Team.subTimer % 4 < 2) {
                return;
            }
            GameState.buffer.setClip(GameState.bannerX - 55, 40, GameState.bannerImage.getWidth(), GameState.bannerImage.getHeight());
            // Anchor 20 is Graphics.TOP | Graphics.LEFT.
            GameState.buffer.drawImage(GameState.bannerImage, GameState.bannerX - 55, 40, 20);
            return;
        }
        if (Team.subTimer > 83) {
            GameState.bannerOffset = 0;
        } else {
            drawCountdown(GameState.progress, 320);
        }
        GameUi.drawTeamSummary();
    }
}
