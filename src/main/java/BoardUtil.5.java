import javax.microedition.lcdui.Graphics;

// Paints the current screen once per frame and advances the frame tick.
public final class BoardUtil extends GameState {
    /**
     * Draws the screen chosen by screenId for one frame and then hands that screen's input to its
     * handler. frameCounter counts every call. frameTick is advanced only at the end, so the two
     * early returns in the transition code leave it unchanged for that frame.
     */
    public static void paintScreen() {
        needRedraw = true;
        frameCounter++;
        transitionStep = 6;
        if (transitioning && transitionStep <= 5) {
            transitionStep++;
            if (showTopBanner) {
                Resources.sprites.renderer.drawSprite(graphics, 14, 0, 240, 400, 0, 0);
            }
            if (showBottomBanner) {
                Resources.sprites.renderer.drawSprite(graphics, 15, 0, 0, 400, 0, 0);
            }
            return;
        }
        // When a transition ends, its banners and counters are reset before normal drawing
        // resumes.
        if (transitioning) {
            transitioning = false;
            transitionStep = 0;
            showTopBanner = false;
            showBottomBanner = false;
            // Screen 51 with a pending confirmation hands over to state 6 and returns without
            // drawing this frame.
            if (screenId == 51 && confirmPending) {
                GameScreenManager.setState(6);
                confirmPending = false;
                return;
            }
        }
        switch (screenId) {
            case 51:
            case 503:
            case 600:
                KeyInput.receivePlayerChange();
                // With KeyInput.currentSlot at -2 on screen 600, an ack is requested and nothing
                // else is drawn or handled this frame.
                if (screenId == 600 && KeyInput.currentSlot != -1 && KeyInput.currentSlot == -2) {
                    KeyInput.requestAck(7, 1);
                    break;
                }
                if (needRedraw) {
                    drawBackground(!compactLayout, compactLayout);
                    selectionMask = 0;
                    if (hoverIndex != -1 && screenId != 600) {
                        // stats holds one 35-int record per entry, so entry 3 starts at 105.
                        int base = selectedIndex * 35;
                        int hoverBase = hoverIndex * 35;
                        for (int stat = 0; stat < 6; stat++) {
                            // Bit `stat` is set where the hovered record beats the selected one on
                            // that stat. Six stats fit in the byte mask.
                            if (stats[base + statIndices[stat]] < stats[hoverBase + statIndices[stat]]) {
                                selectionMask |= (byte) (1 << stat);
                            }
                        }
                    }
                    graphics.setClip(0, 0, 240, 400);
                    syncScroll();
                }
                if (screenId == 503) {
                    Input.drawPlayerList();
                } else if (screenId == 600) {
                    GameScreenManager.drawLineup();
                } else {
                    GameScreenManager.drawSquadList();
                }
                if (showCompactTitle && screenId == 51) {
                    String title = new StringBuffer().append(strings[674]).append(" - ").append(strings[38]).toString();
                    if (mode == 10) {
                        title = strings[38];
                    }
                    drawFooter(title, 0, 379, 240, 21);
                } else if (screenId == 51) {
                    setFooter(strings[635]);
                } else if (gameMode != 7 && screenId != 503) {
                    setFooter(strings[635]);
                }
                if (needRedraw) {
                    needRedraw = false;
                    if (screenId == 503) {
                        showMessage(strings[204], true, false);
                    } else {
                        showMessage(strings[screenId == 600 ? 382 : 29], true, !compactLayout || screenId == 600);
                    }
                }
                if (gameMode == 7) {
                    // In gameMode 7 the popup gets the input first; handleInput runs only if the
                    // popup did not use it.
                    if (!GameScreen.updatePopupInput()) {
                        handleInput();
                    }
                    break;
                }
                handleInput();
                break;
            case 102:
            case 145: {
                pendingScreen = -1;
                if (needRedraw) {
                    drawBackground(true, false);
                    if (!compactLayout) {
                        graphics.setClip(0, 0, 240, 400);
                    }
                    syncScroll();
                }
                // Later assignments override earlier ones: modes 6..8 add one row, variant 120
                // forces 2, and screen 145 forces 3. menuIds must have at least `rounds` entries.
                int optionLimit = gameMode == 0 ? 8 : 2;
                int rounds = gameMode == 0 ? 8 : 2;
                if (gameMode == 6 || gameMode == 7 || gameMode == 8) {
                    optionLimit++;
                    rounds++;
                }
                if (variant == 120) {
                    optionLimit = 2;
                    rounds = 2;
                }
                if (screenId == 145) {
                    optionLimit = 3;
                    rounds = 3;
                }
                if (gameMode == 6 || gameMode == 7 || gameMode == 8) {
                    menuIds = new int[]{418, 419, 225};
                } else {
                    menuIds = new int[]{418, 419, 420, 428, 424, 425, 426, 427};
                }
                if (screenId == 145) {
                    menuIds = new int[]{421, 422, 423};
                }
                // strs[d] is the value shown beside label menuIds[d]. optionA 6, optionB 3,
                // optionD 4 and optionF 3 use a fixed string instead of an offset.
                String[] strs = screenId == 145 ? new String[]{strings[optionA == 6 ? 430 : 432 + optionA], strings[optionB == 3 ? 430 : 447 + optionB], strings[optionC == 0 ? 451 : 452]} : new String[]{new StringBuffer().append(playerNames[playerIndex]).append(" ").append(strings[402]).toString(), strings[441 + difficultyLevel], (gameMode == 6 || gameMode == 7 || gameMode == 8) ? strings[601 + (specialRule ? 0 : 1)] : strings[458 + ruleSet], strings[456 + ruleSetB], strings[453 + optionE], strings[optionD == 4 ? 430 : 462 + optionD], strings[601 + (soundEnabled ? 0 : 1)], optionF == 3 ? strings[470] : strings[466 + optionF]};
                // The option box is centred near y 172: 8 rounds give top 60 and height 276; 2
                // rounds give top 135 and height 96.
                int top = 172 - (((rounds + 1) * 25) / 2);
                if (needRedraw) {
                    drawRect(28, top, 184, (rounds * 30) + 36);
                }
                for (int d = 0; d < rounds; d++) {
                    if (needRedraw || d == selectedIndex) {
                        int y = top + 23 + (d * 30);
                        if (d == selectedIndex) {
                            Resources.sprites.renderer.drawSprite(graphics, 62, 0, 15, y - 2, 0, 0);
                        }
                        if (d == selectedIndex) {
                            drawMarker(163, y + 4, 40, 7);
                        }
                        // The text baseline sits half a font height plus 4 below the row. Row 0
                        // sets scrollTarget for the whole list.
                        int y2 = y + (fontMetrics[1] / 2 + 4);
                        if (d == 0) {
                            scrollTarget = y2 - (scrollOffset / 2);
                        }
                        scrollCount = rounds;
                        drawText(graphics, strings[menuIds[d]], 37, y2, 2, 17, 0);
                        drawText(graphics, strs[d], 163, y2, 2, 18, 0);
                    }
                }
                int hint = 666 + selectedIndex;
                // In modes 6..8, row 2 is the special rule and uses hint 698 instead of 666 + 2.
                if ((gameMode == 6 || gameMode == 7 || gameMode == 8) && selectedIndex == 2) {
                    hint = 698;
                }
                if (screenId != 102) {
                    drawFooter(new StringBuffer().append(strings[675]).append(" - ").append(strings[38]).toString(), 0, 379, 240, 21);
                } else if (variant == 120) {
                    drawFooter(strings[hint], 0, 379, 240, 21);
                } else {
                    drawFooter(new StringBuffer().append(strings[hint]).append(" - ").append(strings[38]).toString(), 0, 379, 240, 21);
                }
                if (gameMode == 0 && rounds < optionLimit) {
                    drawMarker(120, top + ((rounds * 30) / 2) + 23, ((rounds * 30) / 2) + 1, 0);
                }
                if (needRedraw) {
                    needRedraw = false;
                    if (screenId == 145) {
                        showMessage(strings[7], true, true);
                    } else {
                        showMessage(strings[2], true, variant != 120);
                    }
                }
                if (screenId != 145) {
                    // In gameMode 5 the last option row cannot be selected.
                    selectedIndex = pickOption(1, 16, selectedIndex, gameMode != 5 ? optionLimit : optionLimit - 1, true);
                    if (selectedIndex == 0) {
                        playerIndex = pickOption(64, 4, playerIndex, 5, false, false);
                    }
                    if (selectedIndex == 1) {
                        difficultyLevel = pickOption(64, 4, difficultyLevel, 6, false, false);
                    } else if (selectedIndex == 2) {
                        if (gameMode == 6 || gameMode == 7 || gameMode == 8) {
                            if (checkKey(68)) {
                                specialRule = !specialRule;
                            }
                        } else {
                            ruleSet = pickOption(64, 4, ruleSet, variant == 200 ? 2 : 4, false, false);
                        }
                    } else if (selectedIndex == 3) {
                        ruleSetB = pickOption(64, 4, ruleSetB, 2, false, false);
                    } else if (selectedIndex == 4) {
                        optionE = pickOption(64, 4, optionE, 3, false, false);
                    } else if (selectedIndex == 5) {
                        optionD = pickOption(64, 4, optionD, 5, false, false);
                    } else if (selectedIndex == 6) {
                        // The toggle reacts to either of the two key codes (64 and 4) that the
                        // other rows pass to pickOption.
                        if (checkKey(64) || checkKey(4)) {
                            soundEnabled = !soundEnabled;
                        }
                    } else if (selectedIndex == 7) {
                        optionF = pickOption(64, 4, optionF, 4, false, false);
                    }
                }
                handleInput();
                pendingScreen = -1;
                break;
            }
            case 103: {
                pendingScreen = -1;
                hintIndex = -1;
                String statsText = "";
                if (needRedraw) {
                    drawBackground(true, false);
                    selectionMask = 0;
                    if (!compactLayout) {
                        graphics.setClip(0, 0, 240, 400);
                    }
                    // Bit `stat` is set where player 0 outscores player 1; this is done only in
                    // gameMode 0 with a second player present.
                    if (scrollCountB > 0 && gameMode == 0) {
                        for (int stat = 0; stat < 6; stat++) {
                            if (scores[0][statIndicesB[stat]] > scores[1][statIndicesB[stat]]) {
                                selectionMask += 1 << stat;
                            }
                        }
                    }
                    syncScroll();
                } else if (showHint) {
                    graphics.setClip(5, 95, 227, 176);
                    syncScroll();
                }
                if (showHint) {
                    if (selectedIndex == 7 && gameMode == 4) {
                        drawRect(20, 94, 199, 176);
                        Resources.sprites.renderer.drawSprite(graphics, 92, 0, 21, 95, 0, 0);
                        drawText(graphics, strings[957], 120, 100, 2, 2, 0);
                        drawLine(120, 98, 79, 1, 0);
                        drawText(graphics, strings[589], 95, 128, 2, 2, 5);
                        drawText(graphics, strings[977], 170, 128, 2, 2, 5);
                        for (int row = scrollPos; row < 2 + scrollPos; row++) {
                            // Slots come in groups of 8, one group per selectedIndex, and the row
                            // wraps within the group. For example, selectedIndex 2 and row 9 give
                            // slot 1 + 16 = 17.
                            int slot = (row % 8) + (8 * selectedIndex);
                            // The cursor row is matched on the position within the group (slot %
                            // 8), but cursorAlt is matched on the full slot index.
                            if ((slot % 8) == cursorSlot || (slot == cursorAlt && cursorFlag)) {
                                graphics.setColor((slot % 8) == cursorSlot ? 5123203 : 14745636);
                                graphics.fillRect(27, 153 + ((row - scrollPos) * 25), 184, 20);
                            }
                            // The blinking slot's icon is shown for 5 frames out of every 10. Its
                            // text below is still drawn every frame.
                            if (slot != blinkSlot || frameTick % 10 < 5) {
                                if (slotIcons[slot] != -1) {
                                    drawUnitIcon(graphics, slotIcons[slot], 27, 156 + ((row - scrollPos) * 25));
                                } else {
                                    graphics.setClip(0, 0, 240, 400);
                                    graphics.setColor(8947848);
                                    graphics.fillRect(27, 156 + ((row - scrollPos) * 25), 21, 14);
                                }
                                GameScreen.drawHighlightBox(graphics, 27, 156 + ((row - scrollPos) * 25), 5257064);
                            }
                            drawText(graphics, new StringBuffer().append("").append(slotIcons[slot] != -1 ? slotNames[slot] : strings[1003]).toString(), 95, 160 + ((row - scrollPos) * 25), 2, 2, 0);
                            drawText(graphics, new StringBuffer().append("").append(slot == blinkSlot ? strings[978] : strings[979]).toString(), 170, 160 + ((row - scrollPos) * 25), 2, 2, 0);
                        }
                    } else {
                        drawRect(20, 94, 199, 176);
                        Resources.sprites.renderer.drawSprite(graphics, 92, 0, 21, 95, 0, 0);
                        if (mode != 5) {
                            // The group letter is 'A' + selectedIndex; for example, index 2 gives
                            // 'C'.
                            drawText(graphics, new StringBuffer().append(strings[mode > 3 && mode < 6 ? 65 : 550]).append(" ").append((char) (65 + selectedIndex)).toString(), 120, 100, 2, 2, 0);
                        }
                        hintIndex = 725;
                        drawText(graphics, strings[589], 95, 128, 2, 2, 2);
                        drawText(graphics, strings[977], 170, 128, 2, 2, 2);
                        int groupSize;
                        // Group size depends on mode: mode 3 and below use 4, mode 4 uses half of
                        // hintLimit, mode 5 uses hintTable[hintTarget], and any other mode uses 8.
                        if (mode <= 3) {
                            groupSize = 4;
                        } else if (mode < 5) {
                            groupSize = hintLimit >> 1;
                        } else if (mode == 5) {
                            groupSize = hintTable[hintTarget];
                        } else {
                            groupSize = 8;
                        }
                        for (int row = scrollPos; row < 4 + scrollPos; row++) {
                            int slot = row % groupSize + (groupSize * selectedIndex);
                            // In mode 4 the cursor is compared modulo the group size; in the other
                            // modes cursorSlot is compared as stored.
                            if (slot % groupSize == (mode == 4 ? cursorSlot % groupSize : cursorSlot) || (slot == cursorAlt && cursorFlag)) {
                                if (slot % groupSize == (mode == 4 ? cursorSlot % groupSize : cursorSlot)) {
                                    graphics.setColor(5123203);
                                    graphics.fillRect(27, 153 + ((row - scrollPos) * 25), 184, 20);
                                } else {
                                    graphics.setColor(14745636);
                                    graphics.fillRect(27, 153 + ((row - scrollPos) * 25), 184, 20);
                                }
                            }
                            if (slot != blinkSlot || frameTick % 10 < 5) {
                                if (slotIcons[slot] != -1) {
                                    drawUnitIcon(graphics, slotIcons[slot], 27, 156 + ((row - scrollPos) * 25));
                                } else {
                                    graphics.setClip(0, 0, 240, 400);
                                    graphics.setColor(8947848);
                                    graphics.fillRect(27, 156 + ((row - scrollPos) * 25), 21, 14);
                                }
                                GameScreen.drawHighlightBox(graphics, 27, 156 + ((row - scrollPos) * 25), 5257064);
                            }
                            drawText(graphics, new StringBuffer().append("").append(slotIcons[slot] != -1 ? slotNames[slot] : strings[1003]).toString(), 95, 160 + ((row - scrollPos) * 25), 2, 2, 0);
                            drawText(graphics, new StringBuffer().append("").append(slot == blinkSlot ? strings[978] : strings[979]).toString(), 170, 160 + ((row - scrollPos) * 25), 2, 2, 0);
                        }
                        // The && binds first, so this reads: groupSize is not 4, or (mode 5 and
                        // hintTable[hintTarget] is not 4).
                        if (groupSize != 4 || hintTable[hintTarget] != 4 && mode == 5) {
                            drawMarker(38, 201, 51, 0);
                        }
                        if (mode != 5) {
                            drawMarker(120, 98, 79, 7);
                        }
                    }
                } else if (GameScreenManager.isBlocked()) {
                    if (!boardLocked) {
                        graphics.setClip(0, 0, 240, 400);
                        // Each board page shows four columns, and page = cursorPos >> 2. For
                        // example, cursorPos 13 is page 3, which shows cellIcons columns 12..15.
                        int page = cursorPos >> 2;
                        if (useAltCursor) {
                            page = altCursorPos >> 2;
                        }
                        if (needRedraw) {
                            drawRect(5, 62, 230, 268);
                            drawSeparator(5, 172, 232, 172);
                            drawSeparator(100, 62, 100, 172);
                            drawSeparator(5, 132, 100, 132);
                            Resources.sprites.renderer.drawSprite(graphics, 62, 0, 15, 53, 0, 0);
                            if (tutorialActive && turnState == 0 && cursorPos == 88) {
                                drawUnitIcon(graphics, 205, 32, 82);
                                GameScreen.drawHighlightBox(graphics, 32, 82, 5257064);
                                drawText(graphics, strings[124], 51, 118, 2, 2, 0);
                            } else {
                                drawUnitIcon(graphics, GameActions.isUnlocked(playerUnits[0]) ? -1 : playerUnits[0], 32, 82);
                                GameScreen.drawHighlightBox(graphics, 32, 82, 5257064);
                                int skill = GameScreen.computeSkillScore(0);
                                String slotName;
                                if (language == 10) {
                                    nameLookupFlag = true;
                                    slotName = turnState == 4 ? unitTitles[boardSlots[boardRow][cursorPos]] : getSlotName(boardSlots[boardRow][cursorPos]);
                                    nameLookupFlag = false;
                                } else {
                                    slotName = getSlotName(boardSlots[boardRow][cursorPos]);
                                }
                                drawBar(22, 143, skill, 5);
                                graphics.setClip(0, 0, 240, 400);
                                drawText(graphics, slotName, 51, 118, 2, 2, 0);
                                drawText(graphics, statusLabels[0], 54, 157, 2, 2, 0);
                                drawRect(168, 118, 23);
                                drawNumber(168, 118, 2, scores[0], 0, 1, 197631);
                            }
                        }
                        if (tutorialActive && turnState == 0 && cursorPos == 88) {
                            drawText(graphics, strings[124], 120, 60, 2, 2, 0);
                        } else if (showFinal) {
                            drawText(graphics, strings[550], 120, 60, 2, 2, 0);
                        } else {
                            // Two pages share one title and one roundTotals entry (page >> 1).
                            // Title offsets above 14 fall back to offset 0.
                            drawText(graphics, new StringBuffer().append(strings[961 + ((page >> 1) > 14 ? 0 : (page >> 1))]).append("(").append(roundNumber).append("-").append(roundTotals[page >> 1]).append(")").toString(), 120, 60, 2, 2, 0);
                        }
                        if (turnTimerB - turnTimerA > 3) {
                            drawLine(120, 58, 72, 1, 1);
                        }
                        if (needRedraw) {
                            if (tutorialActive && turnState == 0 && cursorPos == 88) {
                                drawUnitIcon(graphics, 205, 18, 182);
                                GameScreen.drawHighlightBox(graphics, 18, 182, 5257064);
                            } else {
                                for (int row = 0; row < 4; row++) {
                                    for (int col = 0; col < 4; col++) {
                                        short cellIcon = cellIcons[row][(page << 2) + col];
                                        if (cellIcon != -1) {
                                            drawUnitIcon(graphics, GameActions.isUnlocked(cellIcon) ? -1 : (int) cellIcon, 18 + (col * 54), 182 + (row * 36));
                                            GameScreen.drawHighlightBox(graphics, 18 + (col * 54), 182 + (row * 36), 5257064);
                                        }
                                    }
                                }
                            }
                        }
                        int totalFrames = Resources.sprites.renderer.getFrameCount(37);
                        if (scrollCountB < 2 && frameTick % 7 < 6) {
                            // The cursor sprite is hidden one frame in seven. It is offset (-4,
                            // -5) from the cell icon at 18 + col*54, 182 + row*36. The animation
                            // frame wraps by the frame count of sprite 37.
                            Resources.sprites.renderer.drawSprite(graphics, scrollCountB == 0 ? 37 : 39, frameTick % totalFrames, 16 + (((useAltCursor ? altCursorPos : cursorPos) % 4) * 54) - 2, 178 + ((useAltCursor ? altCursorRow : boardRow) * 36) - 1, 0, 0);
                        }
                    }
                } else {
                    graphics.setClip(0, 0, 240, 400);
                    int page = cursorPos >> 2;
                    if (useAltCursor) {
                        page = altCursorPos >> 2;
                    }
                    if (needRedraw) {
                        drawRect(5, 30, 229, 156);
                        if (!tutorialActive || turnState != 0) {
                            Resources.sprites.renderer.drawSprite(graphics, 27, 0, 120, 60, 0, 0);
                        }
                        if (tutorialActive && turnState == 0 && cursorPos == 88) {
                            drawProgressBox(5, 190, 229, 183, 20, 62);
                            drawUnitIcon(graphics, 205, 42, 37);
                            GameScreen.drawDefaultFrame(graphics, 42, 37);
                            drawText(graphics, strings[124], 62, 72, 2, 2, 0);
                        } else {
                            // Two sides are drawn only in gameMode 0 with playerCount other than 2
                            // or 6. In the tutorial this also needs turnState 0 with playerFlag
                            // set.
                            int sides = (gameMode == 0 && playerCount != 2 && playerCount != 6 && (!tutorialActive || turnState == 0 && playerFlag)) ? 2 : 1;
                            for (int side = 0; side < sides; side++) {
                                // With playerFlag set, scrollCountB is forced to 1 while each side
                                // is drawn, so side 1 is shown as present. It is reset to 0 after
                                // each side, so it ends this loop at 0 whatever it was before.
                                if (playerFlag) {
                                    scrollCountB = 1;
                                }
                                // When there is no second player (scrollCountB 0), side 1 is drawn
                                // with placeholder strings and a zero bar instead of a unit.
                                if (scrollCountB == 0 && side == 1) {
                                    graphics.setColor(0);
                                } else {
                                    drawUnitIcon(graphics, GameActions.isUnlocked(playerUnits[side]) ? -1 : playerUnits[side], side == 0 ? 42 : 156, 37);
                                }
                                GameScreen.drawHighlightBox(graphics, side == 0 ? 42 : 156, 37, 5257064);
                                drawBar(33 + (side * 120), 92, (scrollCountB == 0 && side == 1) ? 0 : GameScreen.computeSkillScore(side), 5);
                                graphics.setClip(0, 0, 240, 400);
                                drawText(graphics, (scrollCountB == 0 && side == 1) ? strings[1004] : playerLabels[side], side == 0 ? 62 : 178, 72, 2, 2, 0);
                                drawText(graphics, (scrollCountB == 0 && side == 1) ? strings[1002] : statusLabels[side], 62 + (side * 120), 110, 2, 2, 0);
                                if (playerFlag) {
                                    scrollCountB = 0;
                                }
                            }
                            drawRect(120, 143, 23);
                            if (gameMode == 0 || (tutorialActive && turnState == 0 && playerFlag)) {
                                drawNumber(120, 143, 2, scores[0], 0, 1, 197631);
                                if (scrollCountB > 0 || (tutorialActive && turnState == 0 && playerFlag)) {
                                    drawNumber(120, 143, 2, scores[1], 0, 2, 14745636);
                                }
                            }
                            if (gameMode == 1 || gameMode == 2 || gameMode == 4 || gameMode == 6 || gameMode == 7 || gameMode == 5 || turnState == 0 || (turnState == 0 && cursorPos != 88)) {
                                drawNumber(120, 143, 2, scores[0], 0, 1, 197631);
                            }
                            drawProgressBox(5, 190, 229, 183, 20, 62);
                        }
                    }
                    if (tutorialActive && turnState == 0 && cursorPos == 88) {
                        drawText(graphics, strings[124], 120, 204, 2, 2, 0);
                    } else {
                        drawText(graphics, new StringBuffer().append(strings[961 + ((page >> 1) > 14 ? 0 : (page >> 1))]).append("(").append(roundNumber).append("-").append(roundTotals[page >> 1]).append(")").toString(), 120, 205, 2, 2, 0);
                    }
                    if (turnTimerB - turnTimerA > 7) {
                        drawLine(120, 201, 72, 1, 1);
                    }
                    if (needRedraw) {
                        if (tutorialActive && turnState == 0 && cursorPos == 88) {
                            drawUnitIcon(graphics, 205, 18, 228);
                            GameScreen.drawHighlightBox(graphics, 18, 228, 5257064);
                        } else {
                            for (int row = 0; row < 4; row++) {
                                for (int col = 0; col < 4; col++) {
                                    short cellIcon = cellIcons[row][(page << 2) + col];
                                    if (cellIcon != -1) {
                                        drawUnitIcon(graphics, GameActions.isUnlocked(cellIcon) ? -1 : (int) cellIcon, 18 + (col * 54), 228 + (row * 36));
                                        GameScreen.drawHighlightBox(graphics, 18 + (col * 54), 228 + (row * 36), 5257064);
                                    }
                                }
                            }
                            graphics.setClip(0, 0, 240, 400);
                            graphics.setColor(0);
                            for (int side = 0; side < 2; side++) {
                                // cursorTable holds a (row, column) pair per side, at [side*2] and
                                // [side*2+1]. Frames are drawn only for sides below scrollCountB,
                                // and only when cursorTable[1] is on the page being shown.
                                if (scrollCountB > side && cursorTable[1] / 4 == (useAltCursor ? altCursorPos : cursorPos) / 4) {
                                    // Two rectangles 1 px apart make a 2 px frame around the cell
                                    // icon.
                                    graphics.drawRect(18 + ((cursorTable[(side << 1) + 1] % 4) * 54) - 1, 228 + ((cursorTable[side << 1] % 4) * 36) - 1, 43, 29);
                                    graphics.drawRect(18 + ((cursorTable[(side << 1) + 1] % 4) * 54) - 2, 228 + ((cursorTable[side << 1] % 4) * 36) - 2, 45, 31);
                                }
                            }
                        }
                    }
                    int totalFrames = Resources.sprites.renderer.getFrameCount(37);
                    if (scrollCountB < 2 && frameTick % 7 < 6) {
                        Resources.sprites.renderer.drawSprite(graphics, (scrollCountB == 0 || flagZ) ? 37 : 39, frameTick % totalFrames, 16 + (((useAltCursor ? altCursorPos : cursorPos) % 4) * 54) - 2, 224 + ((useAltCursor ? altCursorRow : boardRow) * 36) - 1, 0, 0);
                    }
                }
                short slotId = boardSlots[boardRow][cursorPos];
                if (gameMode == 0 || mode == 0) {
                    if (language == 2) {
                        statsText = new StringBuffer().append(statsText).append(playerLabels[flagZ ? 0 : scrollCountB]).append(" :").append(strings[992]).toString();
                    } else {
                        statsText = new StringBuffer().append(statsText).append(playerLabels[flagZ ? 0 : scrollCountB]).append(":").append(strings[992]).toString();
                    }
                    for (int stat = 0; stat < 3; stat++) {
                        // slotStats holds signed bytes, so 256 is added to negatives to show them
                        // as 0..255; for example, -56 shows as 200. Each slot has three
                        // consecutive entries.
                        statsText = new StringBuffer().append(statsText).append(slotStats[(slotId * 3) + stat] + (slotStats[(slotId * 3) + stat] < 0 ? 256 : 0)).append(strings[992]).append(strings[stat + 627]).append(strings[993]).toString();
                    }
                }
                if ((gameMode == 1 || gameMode == 2 || gameMode == 4) && mode != 0 && mode != 6) {
                    hintIndex = showHint ? 725 : -1;
                }
                // Footer precedence: dialogState 40, then showHint, then modes 5 and 2, then the
                // default. showFinal, gameMode and the entry screen below can still replace it,
                // and the entry screen is applied last.
                String footerText = dialogState == 40 ? GameActions.isUnlocked(playerUnits[scrollCountB]) ? new StringBuffer().append(playerLabels[scrollCountB]).append(strings[923]).append("    ").append(strings[646]).toString() : new StringBuffer().append(gameMode == 2 ? "" : strings[646]).append("   ").append(hintIndex != -1 ? strings[hintIndex] : "").append(statsText).toString() : showHint ? new StringBuffer().append(hintIndex != -1 ? strings[hintIndex] : "").append(statsText).toString() : (mode == 5 || mode == 2) ? new StringBuffer().append("   ").append(strings[635]).toString() : new StringBuffer().append(strings[646]).append("   ").append(hintIndex != -1 ? strings[hintIndex] : "").append(statsText).toString();
                if (showFinal) {
                    footerText = strings[635];
                } else if (gameMode != 1 && gameMode != 2 && gameMode != 4) {
                    if (gameMode == 8) {
                        footerText = new StringBuffer().append(strings[635]).append(" ").append(strings[648]).append(" ").append(strings[646]).toString();
                    }
                } else if (!showHint) {
                    footerText = new StringBuffer().append(strings[648]).append(" ").append((showHint || (turnTimerB - turnTimerA) <= 7) ? "" : strings[646]).append(" ").append(hintIndex != -1 ? strings[hintIndex] : "").toString();
                }
                if (GameScreen.updateEntryScreen()) {
                    footerText = strings[92];
                }
                drawFooter(footerText, 0, 379, 240, 21);
                if (needRedraw) {
                    showMessage(strings[3], true, !GameActions.isUnlocked(boardSlots[boardRow][cursorPos]) || (tutorialActive && turnState == 0 && cursorPos == 88));
                    needRedraw = false;
                }
                // The input consumers are tried in order (entry screen, then menu, then popup),
                // and the first one that returns true stops the rest.
                if (!GameScreen.updateEntryScreen() && !GameScreen.updateMenuInput() && !GameScreen.updatePopupInput()) {
                    handleInput();
                }
                GameActions.handleDebugMenu();
                break;
            }
            case 104: {
                pendingScreen = -1;
                if (needRedraw) {
                    drawBackground(true, false);
                    if (!compactLayout) {
                        graphics.setClip(0, 0, 240, 400);
                        syncScroll();
                    }
                    drawRect(5, 45, 229, 172);
                    int leftSide = Battle.activeSide;
                    int rightSide = Battle.otherSide;
                    drawText(graphics, playerLabels[Battle.activeSide], 60, 84, 2, 2, 0);
                    drawText(graphics, playerLabels[1 - Battle.activeSide], 178, 84, 2, 2, 0);
                    drawUnitIcon(graphics, gameMode == 0 ? playerUnits[Battle.activeSide] : (int) slotIcons[playerUnits[Battle.activeSide]], 50, 65);
                    drawUnitIcon(graphics, gameMode == 0 ? playerUnits[1 - Battle.activeSide] : (int) slotIcons[playerUnits[1 - Battle.activeSide]], 167, 65);
                    GameScreen.drawHighlightBox(graphics, 50, 65, 5257064);
                    GameScreen.drawHighlightBox(graphics, 167, 65, 5257064);
                    Resources.sprites.renderer.drawSprite(graphics, 27, 0, 120, 60, 0, 0);
                    drawBar(32, 96, GameScreen.computeSkillScore(leftSide), 5);
                    drawBar(150, 96, GameScreen.computeSkillScore(rightSide), 5);
                    for (int side = 0; side < 2; side++) {
                        // Side 0 is drawn at x 62 and side 1 at x 178, symmetric about 120.
                        drawText(graphics, strings[404], 120 + (((side << 1) - 1) * 58), 134, 1, 2, 0);
                        drawText(graphics, strings[405 + GameScreen.levelBand(scores[side][6], 6)], 120 + (((side << 1) - 1) * 58), 156, 2, 2, 0);
                        drawTextBlock(renderText(strings[409 + GameScreen.levelBand(scores[side][7], 7)], 97), 120 + (((side << 1) - 1) * 58), 174, 11, 2, 0, -1, false, true);
                    }
                    graphics.setClip(0, 0, 240, 400);
                    drawProgressBox(5, 227, 229, 127, 20, 62);
                }
                drawLine(120, 240, 76, 7, 1);
                // sideFlags packs two values, read with / 2 and % 2, and flagA swaps which one
                // goes left. For example, with sideFlags 2 and flagA set, the left side shows
                // strings[516].
                drawText(graphics, strings[515 + (flagA ? (sideFlags / 2) : (sideFlags % 2))], 52, 245, 2, 17, 0);
                drawText(graphics, strings[515 + (flagA ? (sideFlags % 2) : (sideFlags / 2))], 188, 245, 2, 20, 0);
                // Anchor 6 is Graphics.LEFT | VCENTER. The copy at x 175 is drawn with transform
                // 2, which is Sprite.TRANS_MIRROR, so the two images face each other.
                graphics.drawImage(sideImage, 65 - (sideImage.getWidth() >> 1), 312, 6);
                graphics.drawRegion(sideImage, 0, 0, sideImage.getWidth(), sideImage.getHeight(), 2, 175 - (sideImage.getWidth() >> 1) - 2, 288, 0);
                graphics.setClip(0, 0, 240, 400);
                // The animation is advanced once per frame and drawn twice; the second copy has
                // facingLeft inverted so the two figures face each other.
                Resources.player.animating = true;
                Resources.player.update();
                Resources.player.setAction(283, false);
                Resources.player.renderer.drawFrame(graphics, 65, 327, Resources.player.facingLeft, Resources.player.mirrored, Resources.player.frameIndex, Battle.activeSide);
                Resources.player.renderer.drawFrame(graphics, 175, 327, !Resources.player.facingLeft, Resources.player.mirrored, Resources.player.frameIndex, Battle.otherSide);
                drawFooter(new StringBuffer().append(strings[40]).append(" - ").append(strings[38]).toString(), 0, 379, 240, 21);
                if (needRedraw) {
                    needRedraw = false;
                    showMessage(strings[6], true, true);
                }
                handleInput();
                pendingScreen = -1;
                break;
            }
            case 105: {
                pendingScreen = -1;
                Battle team = Battle.playerA;
                if (needRedraw) {
                    if (!compactLayout) {
                        graphics.setClip(0, 0, 240, 400);
                        syncScroll();
                    }
                    syncScroll();
                    drawProgressBox(25, 50, 190, 115, 0, 62);
                    int gap = GameScreen.measureText(" ", 2);
                    int nameWidth = GameScreen.measureText(playerLabels[0], 2);
                    // Centres the row icon (21) + gap + name + gap + 55 on x 120. For example,
                    // name 60 and gap 4 give left 48.
                    int left = 120 - (gap + 21 + nameWidth + gap + 55) / 2;
                    if (playerImages[0] != null) {
                        drawUnitIcon(graphics, (gameMode != 0 && turnState != 0 && turnState != 1 && (gameMode != 7 || !playerName.equals(""))) ? (int) slotIcons[playerUnits[0]] : playerUnits[0], left, 41);
                    } else {
                        drawMarker(0, left, 41);
                    }
                    drawText(graphics, playerLabels[0], left + 21 + gap, 46, 2, 1, 0);
                    drawBar(left + 21 + gap + nameWidth + gap, 44, GameScreen.computeSkillScore(0), 5);
                    // Levels 5 and 6 give badge 3, which is not drawn. Each further two levels
                    // step the badge by one; for example, level 9 gives 5.
                    int levelBadge = 3 + ((unitLevels[team.teamIndex] - 5) >> 1);
                    if (levelBadge != 3 && selectedIndex == 1) {
                        Resources.panels.renderer.drawSprite(graphics, levelBadge, 0, 120, 330, 0, 0);
                    }
                    if (selectedIndex == 2 && Battle.tactics[0] != 0) {
                        // tactics is 1-based here; 0 draws no sprite.
                        Resources.sprites.renderer.drawSprite(graphics, 56 + Battle.tactics[0] - 1, 0, 120, 251, 0, 0);
                    }
                    Resources.sprites.renderer.drawSprite(graphics, 17, 0, 120, 278, 0, 0);
                    drawPanelBox(87, 166, 66, 225, true);
                    // Each team has 11 units. Rank 1 units are projected two tiles further along
                    // x. projectTile leaves its result in tileX and tileY for the following draw.
                    for (int i = 0; i < 11; i++) {
                        Unit unit = team.units[i];
                        int rank = unit.rank;
                        if (rank == 1) {
                            projectTile(unit.posX + 2, unit.posY, true);
                        } else {
                            projectTile(unit.posX, unit.posY, true);
                        }
                        if (team.units[i].alive == 0) {
                            drawSlotIcon(tileX, tileY, rank, false);
                        }
                    }
                }
                for (int menuIndex = 0; menuIndex < 3; menuIndex++) {
                    int menuY = 78 + (menuIndex * 28);
                    String menuText = "";
                    switch (menuIndex) {
                        case 0:
                            menuText = strings[563];
                            break;
                        case 1:
                            menuText = strings[30];
                            break;
                        case 2:
                            menuText = strings[31];
                            break;
                        default:
                            break;
                    }
                    if (menuIndex == selectedIndex && gameMode != 7) {
                        Resources.sprites.renderer.drawSprite(graphics, 78, 0, 28, menuY - 4, 0, 0);
                    }
                    drawText(graphics, menuText, 70, menuY, 1, 2, 0);
                    if (gameMode != 7) {
                        if (menuIndex == selectedIndex) {
                            drawLine(160, menuY - 1, 36, 7, 1);
                        } else {
                            drawLine(160, menuY - 1, 36, 1, 2, false);
                        }
                    }
                    if (menuIndex == 0) {
                        menuText = statusLabels[0];
                    } else if (menuIndex == 1) {
                        menuText = strings[519 + optionG[0]];
                    } else if (menuIndex == 2) {
                        menuText = strings[33 + Battle.tactics[0]];
                    }
                    drawText(graphics, menuText, 160, menuY, 1, 2, 0);
                }
                if (gameMode != 7) {
                    drawFooter(new StringBuffer().append(strings[42]).append(compactLayout ? "" : new StringBuffer().append(" - ").append(strings[38]).toString()).toString(), 0, 379, 240, 21);
                }
                if (needRedraw) {
                    needRedraw = false;
                    showMessage(strings[527], true, !compactLayout);
                }
                handleInput();
                break;
            }
            case 106:
                hintIndex = -1;
                GameActions.resetState();
                if (needRedraw) {
                    drawBackground(true, false);
                    graphics.setClip(0, 0, 240, 400);
                } else {
                    graphics.setClip(13, 63, 218, 280);
                }
                syncScroll();
                graphics.setClip(0, 0, 240, 400);
                drawPanelBackground(13, 63, 214, 276, 394770, true);
                graphics.setColor(1181221);
                graphics.fillRect(16, 66, 208, 93);
                drawSeparator(13, 111, 224, 111);
                drawSeparator(13, 159, 224, 159);
                // The 1267 hint is the default only when none of limitedView, custom badges or
                // roster mode is active.
                if (!limitedView && !useCustomBadges && !rosterMode) {
                    hintIndex = 1267;
                }
                if (rosterMode) {
                    GameScreenManager.drawRoster();
                } else {
                    int unitIndex = gameMode == 0 ? playerUnits[Battle.activeSide] : (int) slotIcons[playerUnits[Battle.activeSide]];
                    if (needRedraw) {
                        if (useCustomBadges) {
                            drawSlotBox(Battle.activeSide, 44, 77, 8);
                            drawText(graphics, customTeamNames[Battle.activeSide], 55, 90 + scrollOffsetB[1] + 3, 1, 2, 0);
                        } else {
                            drawUnitIcon(graphics, unitIndex, 44, 77);
                            GameScreen.drawHighlightBox(graphics, 44, 77, 5257064);
                            drawText(graphics, unitTitles[unitIndex], 55, 90 + scrollOffsetB[1] + 3, 1, 2, 0);
                        }
                        int otherUnit = gameMode == 0 ? playerUnits[Battle.otherSide] : (int) slotIcons[playerUnits[Battle.otherSide]];
                        if (useCustomBadges) {
                            drawSlotBox(Battle.otherSide, 174, 77, 8);
                            drawText(graphics, customTeamNames[Battle.otherSide], 185, 90 + scrollOffsetB[1] + 3, 1, 2, 0);
                        } else {
                            drawUnitIcon(graphics, otherUnit, 174, 77);
                            GameScreen.drawDefaultFrame(graphics, 174, 77);
                            drawText(graphics, unitTitles[otherUnit], 185, 90 + scrollOffsetB[1] + 3, 1, 2, 0);
                        }
                        // flagA swaps which team's score is written first.
                        drawText(graphics, new StringBuffer().append("").append(flagA ? Battle.playerA.score : Battle.playerB.score).append(" ").append(strings[996]).append(" ").append(flagA ? Battle.playerB.score : Battle.playerA.score).toString(), 112, 76 + scrollOffsetB[0] + 1, 0, 2, 0);
                    }
                    // In gameMode 7 with flagAltEnd, the status panel replaces the stats, the
                    // scorer list, the footer and the bonus for this frame.
                    if (flagAltEnd && gameMode == 7) {
                        GameActions.drawStatusPanel(0, 13, 169, 214);
                        if (needRedraw) {
                            showMessage(strings[13], false, true);
                        }
                        needRedraw = false;
                        handleInput();
                        pendingScreen = -1;
                        break;
                    }
                    // Rows below eventCount are skipped and stat = row - eventCount. With the 10 +
                    // eventCount count, stats 0..9 are drawn whatever the event count; for
                    // example, 3 events gives 13 rows and stats 0..9. limitedView removes 10 rows.
                    int rowCount = displayLimit == 100 ? 10 : Battle.playerA.score + Battle.playerB.score > 100 ? 110 : 10 + eventCount;
                    if (limitedView) {
                        rowCount -= 10;
                    }
                    int events = eventCount;
                    statsBaseY = 169;
                    for (int row = 0; row < rowCount; row++) {
                        int stat = row - events;
                        if (row >= events) {
                            String label = strings[stat + 617];
                            int valA = matchStats[Battle.activeSide][stat];
                            int valB = matchStats[Battle.otherSide][stat];
                            // Stat 9 is shown as a percentage of stat 11 on the same side, and a
                            // zero denominator shows 0. For example, 6 of 8 gives 75.
                            if (stat == 9) {
                                valA = matchStats[Battle.activeSide][stat + 2] == 0 ? 0 : (100 * matchStats[Battle.activeSide][stat]) / matchStats[Battle.activeSide][stat + 2];
                                valB = matchStats[Battle.otherSide][stat + 2] == 0 ? 0 : (100 * matchStats[Battle.otherSide][stat]) / matchStats[Battle.otherSide][stat + 2];
                            }
                            // Color 4 goes to the smaller value, except for stats 4..7, where the
                            // larger value gets it. Equal values are drawn in color 0 (see the
                            // drawText calls).
                            int colorA = valA < valB ? 4 : 7;
                            if (stat == 4 || stat == 5 || stat == 6 || stat == 7) {
                                colorA = valA > valB ? 4 : 7;
                            }
                            // Stats above 7 carry a percent sign. Language 2 puts a space before
                            // it, and language 11 puts it before the number. Each stat row is 16
                            // px below the previous one, starting at y 169.
                            drawText(graphics, new StringBuffer().append("").append(language == 2 ? new StringBuffer().append(valA).append(stat > 7 ? " %" : " ").toString() : language == 11 ? new StringBuffer().append(stat > 7 ? "%" : " ").append(valA).toString() : new StringBuffer().append(valA).append(stat > 7 ? "%" : " ").toString()).toString(), 34, statsBaseY + (stat << 4), 2, 1, valA != valB ? colorA : 0);
                            int colorB = valA > valB ? 4 : 7;
                            if (stat == 4 || stat == 5 || stat == 6 || stat == 7) {
                                colorB = valA < valB ? 4 : 7;
                            }
                            drawText(graphics, new StringBuffer().append("").append(language == 2 ? new StringBuffer().append(valB).append(stat > 7 ? " %" : " ").toString() : language == 11 ? new StringBuffer().append(stat > 7 ? "%" : " ").append(valB).toString() : new StringBuffer().append(valB).append(stat > 7 ? "%" : " ").toString()).toString(), 206, statsBaseY + (stat << 4), 2, 4, valA != valB ? colorB : 0);
                            drawText(graphics, label, 120, statsBaseY + (stat << 4), 2, 2, 0);
                        }
                    }
                    // pairs of (team, unit) for every unit that appears in the event log
                    int[] nodes = new int[events << 1];
                    // Row 0 is sized for team 0's units, then row 1 is replaced with an array
                    // sized for team 1. The two teams can therefore have different unit counts.
                    int[][] counts = new int[2][unitCounts[0]];
                    counts[1] = new int[unitCounts[1]];
                    for (int team = 0; team < 2; team++) {
                        for (int unit = 0; unit < unitCounts[team]; unit++) {
                            counts[team][unit] = 0;
                        }
                    }
                    int used = 0;
                    for (int event = 0; event < events; event++) {
                        // Each event occupies 6 bytes of boardSide. Offset 1 is matched against a
                        // unit record, offset 2 is the team, offset 3 is the minute and offset 0
                        // is compared with the team.
                        byte team = boardSide[event * 6 + 2];
                        for (int unit = 0; unit < unitCounts[team]; unit++) {
                            // Team blocks in stats are 1050 ints apart, which is 30 records of 35,
                            // and field 30 of a record is the value matched here. For example,
                            // team 1, unit 2 reads index 1050 + 70 + 30 = 1150.
                            if (boardSide[event * 6 + 1] == stats[(team * 1050) + (unit * 35) + 30]) {
                                int dup = 0;
                                // Searches the pairs recorded so far (used >> 1 of them), so a
                                // unit that appears in several events is listed once; its later
                                // events only add bits to its mask.
                                for (int j = 0; j < (used >> 1); j++) {
                                    if (nodes[(j << 1) + 1] == unit && nodes[j * 2] == team) {
                                        dup = 1;
                                        break;
                                    }
                                }
                                if (dup == 0) {
                                    nodes[used] = team;
                                    nodes[used + 1] = unit;
                                    used += 2;
                                }
                                // Each unit gets one bit per event index in an int. Only events
                                // 0..31 get distinct bits, because Java takes an int shift count
                                // modulo 32.
                                counts[team][unit] |= 1 << event;
                            }
                        }
                    }
                    int listX = 24;
                    int listY = 118;
                    listOverflow = false;
                    // The expanded list is drawn over its own panel, with two columns split at x
                    // 120.
                    if (used > 0 && !limitedView && expandedList) {
                        listX = 15;
                        listY = 120;
                        graphics.setClip(0, 0, 240, 400);
                        GameScreen.drawTransition();
                        drawPanelBackground(5, 110, 230, 180, 394770, true);
                        graphics.setColor(5257064);
                        graphics.drawLine(120, 115, 120, 285);
                    }
                    int[] teamY = {0, 0};
                    if (!limitedView) {
                        for (int entry = 0; entry < (used >> 1); entry++) {
                            StringBuffer sb = new StringBuffer();
                            int mask = counts[nodes[entry << 1]][nodes[(entry << 1) + 1]];
                            // Events are walked newest to oldest and each is inserted at the
                            // front, so the string reads oldest first. When the next entry would
                            // not fit, "..." is prefixed and the older events are dropped.
                            for (int event = events - 1; event >= 0; event--) {
                                if ((1 << event & mask) != 0) {
                                    String minute = "";
                                    // Minute -2 prints no number, and minute -1 prints 90 (120 if
                                    // extraTime). Both then get the strings[1242] tag in brackets.
                                    // Language 1 ends the number with "." instead of "'".
                                    if (boardSide[(event * 6) + 3] != -2) {
                                        if (language == 1) {
                                            if (boardSide[(event * 6) + 3] == -1) {
                                                minute = new StringBuffer().append(minute).append(extraTime ? "120." : "90.").toString();
                                            } else {
                                                minute = new StringBuffer().append(minute).append(boardSide[(event * 6) + 3]).append(".").toString();
                                            }
                                        } else if (boardSide[(event * 6) + 3] == -1) {
                                            minute = new StringBuffer().append(minute).append(extraTime ? "120'" : "90'").toString();
                                        } else {
                                            minute = new StringBuffer().append(minute).append(boardSide[(event * 6) + 3]).append("'").toString();
                                        }
                                    }
                                    if (boardSide[(event * 6) + 3] == -2 || boardSide[(event * 6) + 3] == -1) {
                                        minute = new StringBuffer().append(minute).append("(").append(strings[1242]).append(")").toString();
                                    }
                                    // An event whose byte 0 differs from its team byte gets the
                                    // extra strings[954] tag.
                                    if (boardSide[event * 6] != boardSide[(event * 6) + 2]) {
                                        minute = new StringBuffer().append(minute).append("(").append(strings[954]).append(")").toString();
                                    }
                                    if (!combinedWidthFits(sb, minute, 2)) {
                                        sb.insert(0, "...");
                                        break;
                                    }
                                    sb.insert(0, minute);
                                }
                            }
                            String name = truncateToWidth(unitNames[nodes[entry << 1]][nodes[(entry << 1) + 1]], 2);
                            // Without expandedList only four names fit per team column: row 3 ends
                            // at offset 40, which is within 48, while row 4 would end at 50. Names
                            // beyond that are not drawn and only raise listOverflow.
                            if (listY + (teamY[nodes[entry << 1]] + 1) * 10 <= listY + 48 || expandedList) {
                                // Team Battle.otherSide is drawn 110 px to the right, giving one
                                // column per team. teamY counts rows separately for each team.
                                drawText(graphics, new StringBuffer().append(name).append(" (").append(sb.toString()).append(")").toString(), listX + (nodes[entry << 1] == Battle.otherSide ? 110 : 0), listY + teamY[nodes[entry << 1]] * 10, 2, 1, 0);
                            }
                            if (listY + (teamY[nodes[entry << 1]] + 1) * 10 > listY + 48) {
                                listOverflow = true;
                            }
                            teamY[nodes[entry << 1]]++;
                        }
                    }
                }
                if (!rosterMode && listOverflow) {
                    // An overflowing scorer list replaces the default hint (1267) with 1266.
                    hintIndex = 1266;
                }
                drawFooter(hintIndex != -1 ? new StringBuffer().append(strings[hintIndex]).append(" - ").append(strings[38]).toString() : strings[38], 0, 379, 240, 21);
                if (gameMode == 6 && !rosterMode) {
                    int baseY;
                    // bonusAnim is pre-incremented every frame. While it is negative the "+gain"
                    // label waits at y 319; after that it slides down 1 px per frame.
                    if (++bonusAnim < 0) {
                        baseY = 319;
                    } else {
                        baseY = 319 + bonusAnim;
                    }
                    // The displayed bonus counts up from bonusBase to bonusBase + bonusGain as
                    // bonusProgress goes 0..50. For example, base 1000, gain 500 and progress 10
                    // give 1100. The value is capped at 65000.
                    int bonus = bonusBase + bonusGain * bonusProgress / 50;
                    if (bonus >= 65000) {
                        bonus = 65000;
                    }
                    String bonusStr = Input.formatNumber(bonus);
                    int textW = GameScreen.measureText(bonusStr, 2);
                    // The box is anchored to the right edge: its width is textW + 26 and it starts
                    // at 240 - width. The icon sits 18 px left of the text, which ends at x 237.
                    // For example, textW 40 gives a box at x 174 and the icon at x 179.
                    int iconX = 237 - textW - 3 - 15;
                    int boxW = textW + 11 + 15;
                    drawRect(240 - boxW, 332, boxW, 18);
                    // At 12 the animation stops and the "+gain" label is no longer drawn. It is
                    // also hidden once the total has reached the 65000 cap.
                    if (bonusAnim >= 12) {
                        bonusAnim = 12;
                    } else if (bonus < 65000 && bonusGain > 0) {
                        drawText(graphics, new StringBuffer().append("+").append(Input.formatNumber(bonusGain)).toString(), 237, baseY, 2, 4, 4);
                    }
                    // The count-up only starts after the negative delay of bonusAnim has run out.
                    if (bonusAnim > 0) {
                        bonusProgress++;
                    }
                    if (bonusProgress >= 50) {
                        bonusProgress = 50;
                    }
                    drawText(graphics, bonusStr, 237, 337, 2, 4, 0);
                    Resources.sprites.renderer.drawFrame(graphics, iconX, 335, false, false, 46, 0);
                }
                if (needRedraw) {
                    showMessage(strings[13], rosterMode, true);
                }
                needRedraw = false;
                handleInput();
                pendingScreen = -1;
                break;
            case 108:
                if (needRedraw) {
                    drawBackground(true, false);
                    needRedraw = false;
                }
                if (!compactLayout) {
                    graphics.setClip(0, 0, 240, 400);
                    syncScroll();
                }
                menuIds = new int[]{525, 526, 527, language == 15 ? 1 : 0};
                drawMenu(graphics, 115, 141, 4, selectedIndex, menuIds, 0);
                showMessage(strings[28], true, true);
                handleInput();
                break;
            case 109:
                if (needRedraw) {
                    drawBackground(true, false);
                    if (!compactLayout) {
                        graphics.setClip(0, 0, 240, 400);
                        syncScroll();
                    }
                }
                selectionMask = 0;
                GameScreenManager.drawSquadList();
                if (needRedraw) {
                    showMessage(strings[27], true, true);
                    needRedraw = false;
                }
                handleInput();
                break;
            case 110:
            case 144:
                if (needRedraw) {
                    drawBackground(true, false);
                    if (!compactLayout) {
                        graphics.setClip(0, 0, 240, 400);
                        syncScroll();
                    }
                    drawRect(10, 211, 220, 114);
                    if (screenId == 110) {
                        if (selectedIndex == 0) {
                            // The flag picks strings 606 and 607 instead of 604 and 605 for modes
                            // 4, 5, 9 and 10.
                            drawText(graphics, strings[604 + (((mode >= 4 && mode <= 5) || mode == 9 || mode == 10 ? 1 : 0) << 1)], 120, 221 + (altLayout ? 0 : 13), 2, 2, 0);
                            drawText(graphics, strings[608], 120, 221 + (altLayout ? 0 : 13) + 23, 2, 2, 0);
                            drawTextBlock(renderText(altLayout ? strings[614] : strings[609], 200), 120, 221 + (altLayout ? 0 : 13) + 47, 9, 1, 2, 0, -1);
                            setFooter(strings[635]);
                        } else if (showWinner && (mode == 9 || mode == 10)) {
                            drawUnitIcon(graphics, trophyIcons[trophyIndex], 55, 230 + fontMetrics[2] - scrollOffsetB[2] - 14);
                            GameScreen.loadSlot(0, trophyIcons[trophyIndex], 0);
                            drawText(graphics, playerLabels[0], 92, 230, 2, 1, 0);
                            setFooter(strings[635]);
                        } else if (showWinner && (roundIndex >= 0 && !altLayout || altLayout && mode == savedMode && hintTarget == savedTarget)) {
                            drawUnitIcon(graphics, slotIcons[playerUnits[0]], 55, 230 + fontMetrics[2] - scrollOffsetB[2] - 14);
                            GameScreen.loadSlot(0, slotIcons[playerUnits[0]], 0);
                            drawText(graphics, playerLabels[0], 92, 230, 2, 1, 0);
                            setFooter(strings[635]);
                        } else {
                            drawTextBlock(renderText(strings[605 + (((mode >= 4 && mode <= 5) || mode == 9 || mode == 10 ? 1 : 0) << 1)], 200), 120, 231, 9, 1, 2, 0, -1);
                        }
                        menuIds = new int[]{542, 543};
                        int titleId;
                        // Modes 1..5 all map to 72 + mode (73..77); the two formulas give the same
                        // result. Mode 1 with showFinal uses 61, modes 9, 10 and 11 have fixed
                        // titles, and anything else uses 543.
                        switch (mode) {
                            case 1:
                                if (showFinal) {
                                    titleId = 61;
                                    break;
                                }
                                titleId = 73 + mode - 1;
                                break;
                            case 2:
                            case 3:
                                titleId = 73 + mode - 1;
                                break;
                            case 4:
                            case 5:
                                titleId = 76 + mode - 4;
                                break;
                            case 9:
                                titleId = 72;
                                break;
                            case 10:
                                titleId = 71;
                                break;
                            case 11:
                                titleId = 60;
                                break;
                            default:
                                titleId = 543;
                                break;
                        }
                        showMessage(strings[titleId], true, (roundIndex != -1 && showWinner) || selectedIndex == 0);
                    } else {
                        setFooter(strings[635]);
                        showMessage(strings[81], true, true);
                        menuIds = new int[]{47, 48};
                        drawTextBlock(renderText(strings[613], 200), 120, 221, 9, 1, 2, 0, -1);
                    }
                    needRedraw = false;
                }
                drawMenu(graphics, 115, 92, 2, selectedIndex, menuIds, 0);
                if (!GameScreen.updateMenuInput()) {
                    handleInput();
                }
                break;
            case 111:
            case 122:
                handleInput();
                break;
            case 112: {
                if (needRedraw) {
                    graphics.setClip(0, 0, 240, 400);
                } else {
                    graphics.setClip(3, 120, 238, 164);
                }
                syncScroll();
                frameCounterB++;
                byte[] offsets = {0, 1, 2, 1, 0, -1, -2, -1};
                String modeText = "";
                // Modes below 4 take the same titles as above; for example, mode 0 gives index 72.
                // Modes 4 and up, other than 11, show no mode text.
                if (showFinal && mode == 1) {
                    modeText = strings[61];
                } else if (mode < 4) {
                    modeText = strings[73 + mode - 1];
                } else if (mode == 11) {
                    modeText = strings[60];
                }
                if (needRedraw) {
                    showMessage(strings[585], false, true);
                }
                needRedraw = false;
                drawRect(3, 120, 234, 160);
                // The text is shaken horizontally by -2..+2 px. Each step is held for 4 frames, so
                // a full cycle takes 32 frames.
                drawTextBlock(new StringBuffer().append(strings[1005]).append(modeText).append(strings[1006]).toString(), 120 + offsets[(frameCounterB / 4) % 8], 160, 20, 1, 2, 0, -1);
                handleInput();
                break;
            }
            case 113:
                graphics.setClip(0, 0, 240, 400);
                if (needRedraw) {
                    drawBackground(true, false);
                    needRedraw = false;
                }
                syncScroll();
                if (showEnding && endingReady) {
                    String endText = renderText(strings[866], 218);
                    GameScreen.countLines(endText);
                    drawProgressBox(3, 120, 234, 160, 0, 62);
                    drawTitle(4, 109, strings[584], 1, 0, 2);
                    // The text is centred vertically on y 180 by subtracting half the total line
                    // height.
                    drawTextBlock(endText, 120, 180 - GameScreen.countLines(endText) * fontMetrics[2] / 2, fontMetrics[2], 2, 0, -1, false, true);
                    graphics.setClip(0, 0, 240, 400);
                    GameScreen.loadSlot(1, rivalBadge, 0);
                    // The badge and name are centred together on x 240 as one block of name width
                    // + 33 px. The name is placed in the right part and the badge at the left
                    // edge.
                    int badgeWidth = GameScreen.measureText(playerLabels[1], 2) + 21 + 4 + 2 + 6;
                    drawText(graphics, playerLabels[1], ((badgeWidth + 240) >> 1) - 2, 262, 2, 20, 0);
                    GameScreen.drawBadge(graphics, rivalBadge, ((240 - badgeWidth) >> 1) + 4, 255);
                } else {
                    drawStatusScreen();
                }
                if (isPlayerTurn) {
                    showMessage(strings[70], false, true);
                } else {
                    showMessage(strings[369], false, true);
                }
                handleInput();
                break;
            case 114:
            case 126:
            case 1000: {
                if (needRedraw) {
                    drawBackground(true, false);
                    graphics.setClip(0, 0, 240, 400);
                } else {
                    graphics.setClip(5, 95, 231, 198);
                }
                syncScroll();
                hintIndex = -1;
                if (gameMode != 6 && gameMode != 7 && gameMode != 8 || challengeIndex <= 0 || challengeIndex >= 100) {
                    if (challengeIndex > 0 && (roundIndex > 0 || hasEntries) && gameMode != 6 && gameMode != 7) {
                        GameActions.drawEntries();
                    } else if (challengeIndex == 100 && gameMode == 7) {
                        GameActions.drawTeamList();
                    } else if (challengeIndex == 101 && gameMode == 7) {
                        GameActions.drawResultsPanel();
                    } else if (challengeIndex == 102 && gameMode == 7) {
                        GameActions.drawSlotList();
                    } else if (roundIndex < 3 && gameMode != 6 && gameMode != 7 && gameMode != 8 || ((gameMode == 6 || gameMode == 7) && scenarioActive) || (trialActive && trialLevel < 3 && roundIndex < 50) || (seriesActive && (seriesLevel < 3 || seriesLevel > 6)) || gameMode == 2 || screenId == 126 || (gameMode == 4 && roundIndex < 18) || (gameMode == 8 && roundIndex < (((leagueSizes[leagueIndex << 1] / leagueSizes[(leagueIndex << 1) + 1]) - 1) << 1) + 5 && !leagueFinished) || leagueFailed) {
                        GameActions.drawMenu();
                    } else if (gameMode != 6 && gameMode != 7 || !drillActive) {
                        graphics.setClip(5, 293, 231, 60);
                        syncScroll();
                        GameActions.drawBoard();
                    } else {
                        graphics.setClip(5, 293, 231, 60);
                        syncScroll();
                        Input.handleMovement();
                    }
                } else {
                    // The challenge table is picked in priority order: scenario, then drill, then
                    // trial, then series. If none is active, activeTable keeps its previous value.
                    if (scenarioActive) {
                        activeTable = scenarioTable;
                    } else if (drillActive) {
                        activeTable = drillTable;
                    } else if (trialActive) {
                        activeTable = trialTable;
                    } else if (seriesActive) {
                        activeTable = seriesTable;
                    }
                    GameActions.drawEntries();
                }
                if (gameMode != 6 && gameMode != 7 && gameMode != 8) {
                    // The entries hint is shown once roundIndex is past 0, except round 15 in
                    // gameMode 4, or when hasEntries is set.
                    if (roundIndex > 0 && (roundIndex != 15 || gameMode != 4) || hasEntries) {
                        hintIndex = 724;
                    }
                } else {
                    hintIndex = -1;
                }
                String footerMsg = "";
                // Same league pairs as above, with + 1: for 16 and 4, the footer shows at round 7
                // until leagueClaimed.
                if ((screenId == 126 && gameMode != 7) || (screenId == 114 && gameMode != 7 && gameMode != 6 && gameMode != 8) || (gameMode == 8 && !leagueClaimed && roundIndex == (((leagueSizes[2 * leagueIndex] / leagueSizes[(2 * leagueIndex) + 1]) - 1) << 1) + 1) || leagueFailed || leagueFinished) {
                    footerMsg = new StringBuffer().append(strings[38]).append(hintIndex != -1 ? new StringBuffer().append(" - ").append(strings[hintIndex]).toString() : "").toString();
                }
                drawFooter(footerMsg, 0, 379, 240, 21);
                if (needRedraw) {
                    String title;
                    boolean showCancel;
                    boolean showArrow;
                    if (gameMode != 6 && gameMode != 7) {
                        if (!leagueFailed && !leagueFinished && (gameMode != 8 || roundIndex != (((leagueSizes[2 * leagueIndex] / leagueSizes[(2 * leagueIndex) + 1]) - 1) << 1) + 1 || gameMode != 8 || leagueClaimed)) {
                            title = strings[10 + (mode >= 3 && mode <= 5 ? 2 : 0)];
                            showCancel = screenId == 114;
                            showArrow = gameMode != 6 && gameMode != 7 && gameMode != 8;
                        } else {
                            title = strings[10];
                            showCancel = false;
                            showArrow = true;
                        }
                    } else {
                        int msgId = 10;
                        if (scenarioActive) {
                            msgId = 232 + challengeIndex;
                        } else if (drillActive) {
                            msgId = 232 + challengeIndex;
                        } else if (trialActive) {
                            msgId = 232 + challengeIndex;
                        } else if (seriesActive) {
                            msgId = 169;
                        }
                        // The result checks run in sequence, so a loss overrides a draw, which
                        // overrides a win. Language 6 then overrides all of them.
                        if (challengeIndex >= 100) {
                            if (resultWin) {
                                msgId = 238;
                            }
                            if (resultDraw) {
                                msgId = 239;
                            }
                            if (resultLoss) {
                                msgId = 237;
                            }
                        }
                        if (language == 6) {
                            msgId = 241;
                        }
                        title = strings[msgId];
                        showCancel = screenId == 114;
                        showArrow = false;
                    }
                    showMessage(title, showCancel, showArrow);
                }
                needRedraw = false;
                handleInput();
                break;
            }
            case 115:
                if (needRedraw) {
                    drawBackground(true, false);
                    graphics.setClip(0, 0, 240, 400);
                } else {
                    graphics.setClip(5, 95, 231, 198);
                }
                syncScroll();
                if (gameMode != 1 && gameMode != 2) {
                    GameScreenManager.drawBackground();
                } else {
                    GameScreenManager.drawDialog();
                }
                drawFooter(strings[38], 0, 379, 240, 21);
                if (needRedraw) {
                    showMessage(strings[26], false, true);
                }
                needRedraw = false;
                handleInput();
                break;
            case 116:
                if (needRedraw) {
                    graphics.setClip(0, 0, 240, 400);
                } else {
                    graphics.setClip(5, 95, 231, 198);
                }
                syncScroll();
                drawBackground(true, false);
                if (gameMode != 1 && gameMode != 2) {
                    GameScreenManager.drawBackground();
                } else {
                    GameScreenManager.drawDialog();
                }
                setFooter(strings[38]);
                if (needRedraw) {
                    showMessage(strings[11 + (mode >= 3 && mode <= 5 ? 1 : 0)], true, true);
                }
                needRedraw = false;
                handleInput();
                break;
            case 119:
                if (needRedraw) {
                    drawBackground(true, false);
                    if (!compactLayout) {
                        graphics.setClip(0, 0, 240, 400);
                    }
                    syncScroll();
                    drawFooter(strings[722], 0, 379, 240, 21);
                    showMessage(strings[70], true, false);
                    needRedraw = false;
                } else {
                    graphics.setClip(22, 85, 201, 230);
                    syncScroll();
                }
                // The text is wrapped once and reused on later frames while textPrepared stays
                // true.
                if (!textPrepared) {
                    preparedText = renderText(strings[751], 180);
                    textPrepared = true;
                }
                GameScreenManager.drawTextBox(preparedText);
                handleInput();
                break;
            case 120: {
                if (needRedraw) {
                    drawBackground(!compactLayout, compactLayout);
                    GameScreen.resetMenuState();
                    graphics.setClip(0, 0, 240, 400);
                    syncScroll();
                }
                boolean hasSave = playerCount == 2 || playerCount == 6 || limitedView;
                int menuCount = compactLayout ? (hasSave ? 2 : 5) : 8;
                menuIds = new int[menuCount];
                for (int y = 0; y < menuCount; y++) {
                    // String ids run from 364 upward, shifted by 3 when hasSave, so the compact
                    // and full lists share one block of strings.
                    menuIds[y] = y + 364 + (hasSave ? 3 : 0);
                }
                // The menu is centred on y 175 with 30 px rows; for example, 8 entries start at
                // 55. Despite the name, the value is a y coordinate.
                int xPos = 175 - ((menuCount * 30) / 2);
                if (needRedraw) {
                    drawRect(28, xPos, 184, (menuCount * 30) + 36);
                }
                String settingsFooter = strings[635];
                for (int d = 0; d < menuCount; d++) {
                    if (needRedraw || d == selectedIndex) {
                        int y2 = xPos + 23 + (d * 30);
                        if (d == selectedIndex) {
                            Resources.sprites.renderer.drawSprite(graphics, 62, 0, 15, xPos + (d * 30) + 13 + 8, 0, 0);
                        }
                        // The first row (hasSave) or the first four rows are on/off toggles. Only
                        // these get the value marker and the strings[637] footer.
                        if (d < (hasSave ? 1 : 4) && d == selectedIndex) {
                            drawLine(163, y2 + 4, 21, 7, 1);
                            settingsFooter = strings[637];
                        }
                        // The label baseline sits 10 px below the marker line position computed
                        // above.
                        y2 += 10;
                        if (d == 0) {
                            scrollTarget = y2 - (scrollOffset / 2);
                        }
                        scrollCount = menuCount;
                        drawText(graphics, strings[menuIds[d]], 38, y2, 2, 17, 0);
                        if (d < (hasSave ? 1 : 4)) {
                            // Row 0 shows autoSaveEnabled in the hasSave list and soundEnabled
                            // otherwise, so the same row index means different settings.
                            boolean enabled = d == 0 && (hasSave ? autoSaveEnabled : soundEnabled) || d == 1 && vibrationEnabled || d == 2 && hintsEnabled || d == 3 && autoSaveEnabled;
                            drawText(graphics, strings[601 + (enabled ? 0 : 1)], 163, y2, 2, 18, 0);
                        }
                    }
                }
                if (needRedraw) {
                    needRedraw = false;
                }
                // Rows between 1 and menuCount - 3 get their own help text, strings[716 + row -
                // 1], in front of the footer.
                if (selectedIndex > 0 && selectedIndex < menuCount - 2) {
                    settingsFooter = new StringBuffer().append(strings[716 + selectedIndex - 1]).append(" - ").append(settingsFooter).toString();
                }
                setFooter(settingsFooter);
                showMessage(strings[57], true, selectedIndex > (hasSave ? 0 : 3));
                handleInput();
                break;
            }
            case 121:
                if (needRedraw) {
                    drawBackground(!compactLayout, compactLayout);
                    needRedraw = false;
                    if (!compactLayout) {
                        graphics.setClip(0, 0, 240, 400);
                    }
                    syncScroll();
                    showMessage(strings[368], true, false);
                    if (!textPrepared) {
                        // The string is chosen when the text is first prepared. A later change of
                        // selectedIndex has no effect until textPrepared is cleared.
                        preparedText = renderText(selectedIndex == 0 ? strings[863] : strings[865], 180);
                        textPrepared = true;
                    }
                    GameScreenManager.drawTextBox(preparedText);
                }
                handleInput();
                break;
            case 123:
                graphics.setClip(0, 0, 240, 400);
                if (needRedraw) {
                    drawBackground(true, false);
                    needRedraw = false;
                    syncScroll();
                    int boxH = (!detailedHelp && !contextHelp) ? 126 : 170;
                    // The box is centred with 90 px added to its height: boxH 126 gives y 92 and
                    // height 216, and boxH 170 gives y 70 and height 260.
                    drawRect(3, ((400 - boxH) - 90) >> 1, 234, boxH + 90);
                    if (!detailedHelp && !contextHelp) {
                        int introLines = GameScreen.countLines(strings[731 + helpPage]);
                        // introLines / 2 is integer division, so an odd line count is centred on
                        // one line less.
                        int introY = 157 + boxH / 2 - introLines / 2 * fontMetrics[2] - 30;
                        drawTextBlock(strings[731 + helpPage], 120, introY, fontMetrics[2], 2, 0, -1, false, true);
                    } else if (gameMode == 5) {
                        String pageText = strings[731 + helpPage + helpPageOffset()];
                        // Only the first occurrence of "177" in the page text is replaced.
                        int marker = pageText.indexOf("177");
                        String shownText;
                        if (marker != -1) {
                            shownText = new StringBuffer().append(pageText.substring(0, marker)).append("120").append(pageText.substring(marker + 3)).toString();
                        } else {
                            shownText = pageText;
                        }
                        drawTextBlock(shownText, 19, 83, fontMetrics[2], 1, 0, -1, false, true);
                    } else {
                        drawTextBlock(strings[731 + helpPage + helpPageOffset()], 19, 83, fontMetrics[2], 1, 0, -1, false, true);
                    }
                    setFooter(strings[38]);
                    showMessage(strings[728 + ((!detailedHelp && !contextHelp) ? 0 : 1)], true, true);
                }
                // Key 8448 is tested first and breaks out, so if both keys are down its target
                // wins over switchScreen(variant).
                if (checkKey(8448)) {
                    switchScreen((!detailedHelp && !contextHelp) ? 122 : 102);
                    break;
                }
                if (checkKey(4096)) {
                    switchScreen(variant);
                }
                break;
            case 124:
                if (needRedraw) {
                    drawBackground(!compactLayout, compactLayout);
                    GameScreen.resetMenuState();
                    if (!compactLayout) {
                        syncScroll();
                    }
                }
                if (playerCount == 2 && confirmType != 1) {
                    showMessage(strings[1247], false, true);
                } else {
                    showMessage(strings[1245 + confirmType], false, true);
                }
                menuIds = new int[]{580, 581};
                drawMenu(graphics, 120, 141, 2, selectedIndex, menuIds, 0);
                needRedraw = false;
                handleInput();
                break;
            case 131:
            case 621: {
                menuIds = (screenId == 131) ? new int[]{78, 80} : new int[]{373, 374};
                if (needRedraw) {
                    drawBackground(!compactLayout, compactLayout);
                    if (!compactLayout) {
                        syncScroll();
                    }
                }
                int count = menuIds.length;
                // Shift binds looser than minus, so this is (400 - count*38) >> 1, which centres
                // the menu vertically. For example, 2 entries give y 162.
                drawMenu(graphics, 120, 400 - (count * 38) >> 1, count, selectedIndex, menuIds, 0);
                needRedraw = false;
                String footerMsg = "";
                if (screenId == 621) {
                    footerMsg = new StringBuffer().append(strings[705 + selectedIndex]).append(" - ").append(strings[635]).toString();
                    if (selectedIndex == 1) {
                        footerMsg = new StringBuffer().append(strings[707]).append(" - ").append(strings[635]).toString();
                    }
                }
                setFooter(footerMsg);
                // Screen 621 maps to strings[78] and screen 131 to strings[68].
                showMessage(strings[screenId == 131 ? 68 : screenId + 78 - 621], true, true);
                handleInput();
                // The selection moves after handleInput, so the footer drawn this frame uses the
                // previous index.
                selectedIndex = pickOption(1, 16, selectedIndex, count, true);
                break;
            }
            case 139:
            case 364: {
                if (needRedraw) {
                    drawBackground(true, false);
                    needRedraw = false;
                }
                graphics.setClip(0, 0, 240, 400);
                syncScroll();
                menuIds = new int[]{580, 581};
                drawMenu(graphics, 115, 141, 2, selectedIndex, menuIds, 5);
                showMessage(strings[960], false, true);
                drawRect(20, 236, 200, 88);
                String dialogText = renderText(strings[screenId == 139 ? 958 : 180], 180);
                // The wrapped text is centred on y 280 with 12 px lines; for example, 3 lines
                // start at y 262.
                drawTextBlock(dialogText, 120, 280 - ((GameScreen.countLines(dialogText) * 12) / 2), 12, 1, 18, 0, -1);
                handleInput();
                break;
            }
            case 150:
                if (needRedraw) {
                    drawBackground(true, true);
                    needRedraw = false;
                }
                graphics.setClip(0, 0, 240, 400);
                syncScroll();
                showMessage(strings[960], false, true);
                drawRect(10, 145, 220, 122);
                drawTextBlock(renderText(strings[959], 200), 120, 181, 9, 1, 2, 0, -1);
                handleInput();
                break;
            case 300: {
                if (needRedraw) {
                    drawBackground(true, false);
                    graphics.setClip(0, 0, 240, 400);
                    syncScroll();
                }
                if (Config.enableExtras) {
                    menuIds = !exitHidden ? new int[]{86, 87, 88, 1168, 89} : new int[]{86, 87, 88, 1168};
                } else {
                    menuIds = !exitHidden ? new int[]{86, 87, 88, 89} : new int[]{86, 87, 88};
                }
                // Same centring as above: 5 entries give (400 - 190) >> 1 = 105.
                drawMenu(graphics, 120, 400 - (menuIds.length * 38) >> 1, menuIds.length, selectedIndex, menuIds, 0);
                String extrasText = strings[711 + selectedIndex];
                // Without extras the menu has no entry 1168, so index 3 is the last entry and
                // takes the help text one slot further on.
                if (!Config.enableExtras && selectedIndex == 3) {
                    extrasText = strings[711 + selectedIndex + 1];
                }
                drawFooter(new StringBuffer().append(extrasText).append(" - ").append(strings[39]).toString(), 0, 379, 240, 21);
                showMessage(strings[56], true, true);
                if (!GameScreen.updateMenuInput() && !GameScreen.updatePopupInput()) {
                    GameScreen.handleScreenInput();
                }
                break;
            }
            case 301:
                if (needRedraw) {
                    drawBackground(!compactLayout, compactLayout);
                    graphics.setClip(0, 0, 240, 400);
                    syncScroll();
                }
                if (!boardLocked) {
                    KeyInput.receivePlayerChange();
                    hintIndex = -1;
                    if (needRedraw) {
                        selectionMask = 0;
                        if (hoverIndex != -1) {
                            int base = selectedIndex * 35;
                            int hoverBase = hoverIndex * 35;
                            for (int stat = 0; stat < 6; stat++) {
                                if (stats[base + statIndices[stat]] < stats[hoverBase + statIndices[stat]]) {
                                    selectionMask |= (byte) (1 << stat);
                                }
                            }
                        }
                    }
                    if (tutorialActive && mode == 9) {
                        Input.drawWaitScreen();
                    } else {
                        GameScreenManager.drawSquadList();
                    }
                    if (hintIndex != -1) {
                        setFooter(customFooter);
                    } else {
                        drawFooter(strings[43], 0, 379, 240, 21);
                    }
                    if (needRedraw) {
                        needRedraw = false;
                        showMessage(strings[29], true, true);
                    }
                }
                if (GameScreen.updateEntryScreen()) {
                    drawFooter(strings[92], 0, 379, 240, 21);
                }
                // Same priority as on screen 103; handleScreenInput runs only when none of the
                // three consumed the frame.
                if (!GameScreen.updateEntryScreen() && !GameScreen.updateMenuInput() && !GameScreen.updatePopupInput()) {
                    GameScreen.handleScreenInput();
                }
                break;
            case 302:
                if (needRedraw) {
                    drawBackground(!compactLayout, compactLayout);
                    selectionMask = 0;
                    if (hoverIndex != -1) {
                        int base = selectedIndex * 35;
                        int hoverBase = hoverIndex * 35;
                        for (int stat = 0; stat < 6; stat++) {
                            if (stats[base + statIndices[stat]] < stats[hoverBase + statIndices[stat]]) {
                                selectionMask |= (byte) (1 << stat);
                            }
                        }
                    }
                    graphics.setClip(0, 0, 240, 400);
                    syncScroll();
                }
                GameScreenManager.drawSquadList();
                drawFooter(strings[635], 0, 379, 240, 21);
                if (needRedraw) {
                    needRedraw = false;
                    showMessage(strings[95], true, true);
                }
                if (!GameScreen.updateMenuInput() && !GameScreen.updatePopupInput()) {
                    GameScreen.handleScreenInput();
                }
                break;
            case 303:
                if (needRedraw) {
                    drawBackground(true, false);
                    graphics.setClip(0, 0, 240, 400);
                    syncScroll();
                    drawFooter(strings[39], 0, 379, 240, 21);
                    showMessage(strings[88], true, true);
                }
                menuIds = new int[]{99, 100, 101};
                drawMenu(graphics, 120, 162, menuIds.length, selectedIndex, menuIds, 0);
                needRedraw = false;
                GameScreen.handleScreenInput();
                break;
            case 305:
                if (needRedraw) {
                    drawBackground(true, false);
                    graphics.setClip(0, 0, 240, 400);
                    syncScroll();
                }
                menuIds = new int[]{95, 527};
                drawMenu(graphics, 120, 162, menuIds.length, selectedIndex, menuIds, 0);
                needRedraw = false;
                setFooter(strings[635]);
                showMessage(strings[87], true, true);
                GameScreen.handleScreenInput();
                break;
            case 306: {
                if (needRedraw) {
                    syncScroll();
                    Resources.sprites.renderer.drawSprite(graphics, 17, 0, 120, 278, 0, 0);
                    drawPanelBox(87, 166, 66, 225, true);
                    for (int i = 0; i < 11; i++) {
                        Unit unit = Battle.playerA.units[i];
                        int rank = unit.rank;
                        if (rank == 1) {
                            projectTile(unit.posX + 2, unit.posY, true);
                        } else {
                            projectTile(unit.posX, unit.posY, true);
                        }
                        if (Battle.playerA.units[i].alive == 0) {
                            drawSlotIcon(tileX, tileY, rank, false);
                        }
                    }
                }
                int nameWidth = GameScreen.measureText(playerLabels[0], 2);
                drawProgressBox(25, 75, 190, 90, 0, 62);
                drawText(graphics, playerLabels[0], 120, 71, 2, 4, 0);
                drawUnitIcon(graphics, playerUnits[0], 120 - nameWidth - 25, 66);
                GameScreen.drawHighlightBox(graphics, 120 - nameWidth - 25, 66, 5257064);
                drawBar(128, 69, GameScreen.computeSkillScore(0), 5);
                Resources.sprites.renderer.drawSprite(graphics, 78, 0, 28, 99, 0, 0);
                drawLine(160, 102, 36, 7, 1);
                drawText(graphics, strings[563], 70, 103, 1, 2, 0);
                drawText(graphics, statusLabels[0], 160, 103, 1, 2, 0);
                drawFooter(strings[42], 0, 379, 240, 21);
                if (needRedraw) {
                    needRedraw = false;
                    showMessage(strings[527], true, !compactLayout);
                }
                if (!GameScreen.updateMenuInput() && !GameScreen.updatePopupInput()) {
                    GameScreen.handleScreenInput();
                }
                break;
            }
            case 307:
                Config.reset();
                break;
            default:
                GameActions.renderScreen(screenId);
                break;
        }
        // Reached on every path except the two early returns in the transition code. This keeps
        // the blink and cursor timers in step with frames that were actually drawn.
        frameTick++;
    }
}
