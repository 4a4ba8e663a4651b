import javax.microedition.lcdui.Graphics;

/**
 * Per-frame drawing for every menu and match screen, selected by state.
 */
public final class GameScreen extends GameState {
    /**
     * Draws one frame for the current state and presents it, handling link traffic and some option
     * input along the way.
     */
    public static void drawFrame() {
        // Raised on every call, so the current screen's full-layout branches run on this call. A
        // screen lowers it once its layout and title are drawn, and case 103 can raise it again
        // mid-frame when the other side's team changes.
        fullRedraw = true;
        // Advances on every call, including slide frames and the early returns.
        tickCount++;
        // A transition draws slide frames on six calls, with transitionFrames running from 0 to 5
        // and ending at 6, and returns before any screen is drawn. The seventh call runs the
        // cleanup below.
        if (transitioning && transitionFrames <= 5) {
            transitionFrames++;
            if (slideLeft) {
                // Slide left and slide right use different frames and x positions; both draw if
                // both flags are set.
                Screen.uiSprites.sprite.drawFrame(g, 14, 0, 320, 240, 0, 0);
            }
            if (slideRight) {
                Screen.uiSprites.sprite.drawFrame(g, 15, 0, 0, 240, 0, 0);
            }
            return;
        }
        if (transitioning) {
            // All transition state is reset together, so the next transition starts again at frame
            // 0.
            transitioning = false;
            transitionFrames = 0;
            slideLeft = false;
            slideRight = false;
            // For state 51, a pending UI change is applied only after the slide ends, and this
            // call draws nothing else.
            if (state == 51 && pendingUiState) {
                GameUi.setState(6);
                pendingUiState = false;
                return;
            }
        }
        switch (state) {
            case 51:
            case 503:
            case 600:
                // Link data is read before drawing, so this frame shows the latest received
                // values.
                Display.receive();
                if (netRole == 1) {
                    Display.syncClient();
                }
                // State 600 with a link status other than -1: -2 posts 1 under key 7 and skips
                // drawing for this call. Any other status on the netRole 1 side posts 8 under key
                // 7 and resets the link, and drawing carries on.
                if (state == 600 && Display.status != -1) {
                    if (Display.status == -2) {
                        Display.setValue(7, 1);
                        break;
                    }
                    if (netRole == 1) {
                        Display.setValue(7, 8);
                        Display.resetLink();
                    }
                }
                if (fullRedraw) {
                    GameUi.prepareScreen(!overlayMode, overlayMode);
                    betterStatsMask = 0;
                    int side = 0;
                    if (netRole == 1) {
                        side = 1;
                    }
                    // compareIndex -1 means no comparison target; state 600 never compares.
                    if (compareIndex != -1 && state != 600) {
                        // playerData holds 1050 entries per side in 35-entry records; side 1,
                        // index 2 starts at 1050 + 70 = 1120.
                        int base = (side * 1050) + (selectedIndex * 35);
                        int targetBase = (side * 1050) + (compareIndex * 35);
                        for (int slot = 0; slot < 6; slot++) {
                            // The bit for slot is set when the selected record's stat is lower
                            // than the compared one. With slot below 6, every bit fits the byte
                            // cast.
                            if (playerData[base + statOffsets[slot]] < playerData[targetBase + statOffsets[slot]]) {
                                betterStatsMask |= (byte) (1 << slot);
                            }
                        }
                    }
                    g.setClip(0, 0, 320, 240);
                    GameUi.drawBackground();
                }
                // Three states share this path; only the middle panel differs.
                if (state == 503) {
                    Battle.drawMatchMenu();
                } else if (state == 600) {
                    GameUi.drawLobby();
                } else {
                    GameUi.drawSquad();
                }
                if (squadHintShown && state == 51) {
                    String status = new StringBuffer().append(texts[609]).append(" - ").append(texts[38]).toString();
                    if (gameMode == 10) {
                        status = texts[38];
                    }
                    drawStatusBar(status, 0, 224, 320, 16);
                } else if (state == 51) {
                    setStatusText(gameMode == 10 ? "" : new StringBuffer().append(texts[43]).append(" - ").append(texts[570]).toString());
                } else if (!(matchType == 7 || state == 503)) {
                    setStatusText(texts[570]);
                }
                if (fullRedraw) {
                    fullRedraw = false;
                    String title;
                    boolean leftSoftKey;
                    boolean rightSoftKey;
                    if (state == 503) {
                        title = texts[205];
                        leftSoftKey = true;
                        rightSoftKey = false;
                    } else {
                        title = texts[state == 600 ? 317 : 29];
                        leftSoftKey = true;
                        // The right soft key is hidden only in overlay mode outside state 600.
                        rightSoftKey = !overlayMode || state == 600;
                    }
                    GameUi.drawTitle(title, leftSoftKey, rightSoftKey);
                }
                // With matchType 7, an open dialog suppresses the present call for this frame.
                if (matchType == 7) {
                    if (!EffectRenderer.isDialogOpen()) {
                        Display2.present();
                    }
                    break;
                }
                Display2.present();
                break;
            case 102:
            case 145:
                {
                    // inputOwner holds netRole only while this screen runs and is cleared to -1
                    // before the break.
                    inputOwner = netRole;
                    if (fullRedraw) {
                        GameUi.prepareScreen(true, false);
                        if (!overlayMode) {
                            g.setClip(0, 0, 320, 240);
                        }
                        GameUi.drawBackground();
                    }
                    int maxRows = matchType == 0 ? 8 : 2;
                    int rowCount = matchType == 0 ? 8 : 2;
                    // Match types 6, 7 and 8 get one row more than the base count; the overrides
                    // below win, with state 145 applied last.
                    if (matchType == 6 || matchType == 7 || matchType == 8) {
                        maxRows++;
                        rowCount++;
                    }
                    if (returnState == 120) {
                        maxRows = 2;
                        rowCount = 2;
                    }
                    if (state == 145) {
                        maxRows = 3;
                        rowCount = 3;
                    }
                    if (matchType == 6 || matchType == 7 || matchType == 8) {
                        // Only the first rowCount entries of menuItems and of the labels below are
                        // drawn.
                        menuItems = new int[]{353, 354, 226};
                    } else {
                        menuItems = new int[]{353, 354, 355, 363, 359, 360, 361, 362};
                    }
                    if (state == 145) {
                        menuItems = new int[]{356, 357, 358};
                    }
                    String[] labels;
                    String[] labelArray;
                    int lastIndex;
                    String lastLabel;
                    if (state == 145) {
                        labels = new String[3];
                        // Options with a catch-all value map it to shared text 365 rather than
                        // their own range: raceOption 6 and seasonOption 3 here, teamOption 4
                        // below.
                        labels[0] = texts[raceOption == 6 ? 365 : raceOption + 367];
                        labels[1] = texts[seasonOption == 3 ? 365 : seasonOption + 382];
                        labelArray = labels;
                        lastIndex = 2;
                        lastLabel = texts[modeOption == 0 ? 386 : 387];
                    } else {
                        labels = new String[8];
                        labels[0] = new StringBuffer().append(durationLabels[matchLength]).append(" ").append(texts[337]).toString();
                        labels[1] = texts[difficulty + 376];
                        labels[2] = (matchType == 6 || matchType == 7 || matchType == 8) ? texts[(fieldToggle ? 0 : 1) + 536] : texts[fieldOption + 393];
                        labels[3] = texts[rulesOption + 391];
                        labels[4] = texts[cameraOption + 388];
                        labels[5] = texts[teamOption == 4 ? 365 : teamOption + 397];
                        labels[6] = texts[(assistEnabled ? 0 : 1) + 536];
                        labelArray = labels;
                        lastIndex = 7;
                        lastLabel = speedOption == 3 ? texts[405] : texts[speedOption + 401];
                    }
                    // The last label is filled after the branch, at index 2 for state 145 and 7
                    // otherwise.
                    labelArray[lastIndex] = lastLabel;
                    String[] labelList = labels;
                    // Centres the list near y 98: rowCount 8 gives 98 - 135 / 2 = 31, and rowCount
                    // 2 gives 98 - 45 / 2 = 76.
                    int top = 98 - (((rowCount + 1) * 15) / 2);
                    if (fullRedraw) {
                        GameUi.drawPanel(13, top, 294, (rowCount * 18) + 32);
                    }
                    for (int row = 0; row < rowCount; row++) {
                        // Outside a full redraw, only the cursor row is repainted.
                        if (fullRedraw || row == selectedIndex) {
                            int rowY = top + 13 + (row * 18);
                            if (row == selectedIndex) {
                                Screen.uiSprites.sprite.drawFrame(g, 61, 0, 7, rowY - 2, 0, 0);
                            }
                            // The netRole 1 side gets no arrows, since values change here only on
                            // the other side.
                            if (row == selectedIndex && netRole != 1) {
                                drawArrows(237, rowY + 2, 37, 7);
                            }
                            int textY = rowY + ((fontHeights[1] / 2) + 4);
                            Graphics graphics = g;
                            String text = texts[menuItems[row]];
                            int rowIndex = row;
                            int cursor = selectedIndex;
                            drawText(graphics, text, 58, textY - 2, 2, 17, 0);
                            String value = labelList[row];
                            Graphics graphics2 = g;
                            int rowIndex2 = row;
                            int cursor2 = selectedIndex;
                            drawText(graphics2, value, 237, textY - 2, 2, 18, 0);
                        }
                    }
                    // Row status texts start at 601; row 2 of match types 6 to 8 holds the toggle
                    // and uses 633.
                    int titleIndex = selectedIndex + 601;
                    if ((matchType == 6 || matchType == 7 || matchType == 8) && selectedIndex == 2) {
                        titleIndex = 633;
                    }
                    if (state == 102) {
                        if (returnState == 120) {
                            drawStatusBar(texts[titleIndex], 0, 224, 320, 16);
                        } else {
                            drawStatusBar(new StringBuffer().append(texts[titleIndex]).append(" - ").append(texts[38]).toString(), 0, 224, 320, 16);
                        }
                    } else {
                        drawStatusBar(new StringBuffer().append(texts[610]).append(" - ").append(texts[38]).toString(), 0, 224, 320, 16);
                    }
                    if (matchType == 0 && rowCount < maxRows) {
                        drawArrows(160, top + ((rowCount * 18) / 2) + 23, ((rowCount * 18) / 2) + 1, 0);
                    }
                    if (fullRedraw) {
                        fullRedraw = false;
                        String title;
                        boolean leftSoftKey;
                        boolean rightSoftKey;
                        if (state == 145) {
                            title = texts[7];
                            leftSoftKey = true;
                            rightSoftKey = true;
                        } else {
                            title = texts[2];
                            leftSoftKey = true;
                            rightSoftKey = returnState != 120;
                        }
                        GameUi.drawTitle(title, leftSoftKey, rightSoftKey);
                    }
                    // Values change only away from netRole 1 and never in state 145. matchType 5
                    // gets one row fewer than maxRows for cursor movement.
                    if (state != 145 && netRole != 1) {
                        selectedIndex = moveCursor(1, 16, selectedIndex, matchType != 5 ? maxRows : maxRows - 1, true);
                        if (selectedIndex == 0) {
                            matchLength = cycleValue(64, 4, matchLength, 5, false, false);
                        }
                        if (selectedIndex == 1) {
                            difficulty = cycleValue(64, 4, difficulty, 6, false, false);
                        } else if (selectedIndex == 2) {
                            if (matchType == 6 || matchType == 7 || matchType == 8) {
                                // 68 is 64 | 4, the two codes the other rows pass to cycleValue.
                                if (keyPressed(68)) {
                                    fieldToggle = !fieldToggle;
                                }
                            } else {
                                // fieldOption gets a range of 2 when returnState is 200 and 4
                                // otherwise.
                                fieldOption = cycleValue(64, 4, fieldOption, returnState == 200 ? 2 : 4, false, false);
                            }
                        } else if (selectedIndex == 3) {
                            rulesOption = cycleValue(64, 4, rulesOption, 2, false, false);
                        } else if (selectedIndex == 4) {
                            cameraOption = cycleValue(64, 4, cameraOption, 3, false, false);
                        } else if (selectedIndex == 5) {
                            teamOption = cycleValue(64, 4, teamOption, 5, false, false);
                        } else if (selectedIndex == 6) {
                            // Either code flips the flag once per call.
                            if (keyPressed(64) || keyPressed(4)) {
                                assistEnabled = !assistEnabled;
                            }
                        } else if (selectedIndex == 7) {
                            speedOption = cycleValue(64, 4, speedOption, 4, false, false);
                        }
                    }
                    Display2.present();
                    inputOwner = -1;
                    break;
                }
            case 103:
                {
                    // inputOwner stays -1 for the whole team-pick screen.
                    inputOwner = -1;
                    if (netRole == 0) {
                        Display.syncHost();
                    }
                    if (netRole != -1) {
                        Display.syncSelection();
                    }
                    if (netRole != -1 && Display.hasValue(9, 0)) {
                        // 1 - netRole is the other side. Its team is reloaded only when the
                        // received value differs, which also forces a full redraw and resets
                        // kitChoice to 1.
                        if (selectedTeams[1 - netRole] != Display.getValue(9)) {
                            selectedTeams[1 - netRole] = Display.getValue(9);
                            fullRedraw = true;
                            kitChoice = 1;
                            EffectRenderer.loadTeam(1 - netRole, selectedTeams[1 - netRole], 1 - netRole);
                            EffectRenderer.refreshTeams();
                        }
                        // The other side posts its pickStage under key 7 (see the setValue calls
                        // at the end of this case), and it is read here as peerReady.
                        peerReady = Display.getValue(7);
                    }
                    // Only netRole 0 advances: once the peer reports 1 and the local pickStage is
                    // 1, kits are settled and the flow moves to 104.
                    if (netRole == 0 && peerReady == 1 && pickStage == 1) {
                        kitChoice = 1;
                        // kitChoice packs both kits: kitChoice / 2 for one side and kitChoice % 2
                        // for the other, as case 104 reads it. 1 gives kits 0 and 1; equal team
                        // kits fall back to 0 and reload side 1 with kit 0.
                        if (teamKits[0] == teamKits[1]) {
                            kitChoice = 0;
                            EffectRenderer.loadTeam(1, selectedTeams[1], 0);
                        }
                        EffectRenderer.refreshTeams();
                        // While a transition runs, the move waits and only the present call
                        // happens; the check repeats on the next call.
                        if (!transitioning) {
                            Navigator.goTo(104);
                        } else {
                            Display2.present();
                        }
                        fullRedraw = true;
                        break;
                    }
                    // A hintIndex of -1 and an empty hint are the defaults the status text builds
                    // on.
                    hintIndex = -1;
                    String hint = "";
                    if (fullRedraw) {
                        GameUi.prepareScreen(true, false);
                        betterStatsMask = 0;
                        if (!overlayMode) {
                            g.setClip(0, 0, 320, 240);
                        }
                        if (pickStage > 0 && matchType == 0) {
                            for (int slot = 0; slot < 6; slot++) {
                                if (teamStats[0][statOrder[slot]] > teamStats[1][statOrder[slot]]) {
                                    // Each bit is added at most once, so += acts as |=. Here the
                                    // bit marks side 0 having the higher stat, the opposite test
                                    // from the squad screens.
                                    betterStatsMask += 1 << slot;
                                }
                            }
                        }
                        GameUi.drawBackground();
                    } else if (groupView) {
                        // Without a full redraw, only the group panel area is cleared.
                        g.setClip(8, 41, 298, 101);
                        GameUi.drawBackground();
                    }
                    if (groupView) {
                        if (selectedIndex == 7 && matchType == 4) {
                            GameUi.drawPanel(37, 51, 246, 101);
                            Screen.uiSprites.sprite.drawFrame(g, 91, 0, 38, 41, 0, 0);
                            drawText(g, texts[892], 160, 43, 2, 2, 0);
                            drawHighlight(160, 48, 80, 1, 0);
                            drawText(g, texts[524], 138, 60, 2, 2, 5);
                            drawText(g, texts[912], 247, 60, 2, 2, 5);
                            for (int row = scrollOffset; row < 2 + scrollOffset; row++) {
                                int slot;
                                // && binds tighter, so a row is filled when it holds the cursor,
                                // or when it is the highlighted slot and highlighting is on. slot
                                // = row % 8 + 8 * selectedIndex, so selectedIndex picks a group of
                                // eight; selectedIndex 7 with row 3 gives slot 59.
                                if ((slot = row % 8 + 8 * selectedIndex) % 8 == groupCursor || slot == highlightIndex && highlightEnabled) {
                                    g.setColor(slot % 8 == groupCursor ? 5123203 : 2145452068);
                                    // row - scrollOffset << 4 shifts the difference, since minus
                                    // binds tighter than shift: 16 pixels per visible row.
                                    g.fillRect(48, 75 + (row - scrollOffset << 4), 224, 15);
                                }
                                // The player's own slot blinks, drawn for 5 of every 10 blinkTick
                                // values.
                                if (slot != playerTeamIndex || blinkTick % 10 < 5) {
                                    if (groupTeams[slot] != -1) {
                                        drawFlag(g, groupTeams[slot], 48, 78 + (row - scrollOffset << 4));
                                    } else {
                                        g.setClip(0, 0, 320, 240);
                                        g.setColor(8947848);
                                        g.fillRect(48, 78 + (row - scrollOffset << 4), 13, 10);
                                    }
                                    EffectRenderer.drawFlagOutline(g, 48, 78 + (row - scrollOffset << 4));
                                }
                                drawText(g, new StringBuffer().append("").append(groupTeams[slot] != -1 ? groupTeamNames[slot] : texts[938]).toString(), 138, 80 + (row - scrollOffset << 4), 2, 2, 0);
                                drawText(g, new StringBuffer().append("").append(slot == playerTeamIndex ? texts[913] : texts[914]).toString(), 247, 80 + (row - scrollOffset << 4), 2, 2, 0);
                            }
                        } else {
                            GameUi.drawPanel(37, 51, 246, 103);
                            Screen.uiSprites.sprite.drawFrame(g, 91, 0, 38, 41, 0, 0);
                            if (gameMode != 5) {
                                // Casting 65 + selectedIndex to char labels groups with capital
                                // letters: 0 gives A and 1 gives B.
                                drawText(g, new StringBuffer().append(texts[gameMode > 3 && gameMode < 6 ? 65 : 485]).append(" ").append((char) (65 + selectedIndex)).toString(), 160, 43, 2, 2, 0);
                            }
                            hintIndex = 660;
                            drawText(g, texts[524], 138, 60, 2, 2, 2);
                            drawText(g, texts[912], 247, 60, 2, 2, 2);
                            int perRow;
                            // perRow must be positive. A zero, from teamCount below 2 or an empty
                            // groupSizes entry, makes row % perRow throw ArithmeticException.
                            if (gameMode <= 3) {
                                perRow = 4;
                            } else if (gameMode < 5) {
                                perRow = teamCount >> 1;
                            } else if (gameMode == 5) {
                                perRow = groupSizes[groupIndex];
                            } else {
                                perRow = 8;
                            }
                            // Four rows are visible from scrollOffset, with the same slot and
                            // highlight rules as the eight-per-group panel but with perRow in
                            // place of 8.
                            for (int row = scrollOffset; row < 4 + scrollOffset; row++) {
                                int slot;
                                if ((slot = row % perRow + perRow * selectedIndex) % perRow == groupCursor || slot == highlightIndex && highlightEnabled) {
                                    if (slot % perRow == groupCursor) {
                                        g.setColor(5123203);
                                        g.fillRect(42, 75 + (row - scrollOffset << 4), 236, 15);
                                    } else {
                                        g.setColor(2145452068);
                                        g.fillRect(42, 75 + (row - scrollOffset << 4), 236, 15);
                                    }
                                }
                                if (slot != playerTeamIndex || blinkTick % 10 < 5) {
                                    if (groupTeams[slot] != -1) {
                                        drawFlag(g, groupTeams[slot], 53, 78 + (row - scrollOffset << 4));
                                    } else {
                                        g.setClip(0, 0, 320, 240);
                                        g.setColor(8947848);
                                        g.fillRect(53, 78 + (row - scrollOffset << 4), 13, 10);
                                    }
                                    EffectRenderer.drawFlagOutline(g, 53, 78 + (row - scrollOffset << 4));
                                }
                                drawText(g, new StringBuffer().append("").append(groupTeams[slot] != -1 ? groupTeamNames[slot] : texts[938]).toString(), 138, 80 + (row - scrollOffset << 4), 2, 2, 0);
                                drawText(g, new StringBuffer().append("").append(slot == playerTeamIndex ? texts[913] : texts[914]).toString(), 247, 80 + (row - scrollOffset << 4), 2, 2, 0);
                            }
                            // Scroll arrows appear whenever groups hold other than four teams.
                            if (perRow != 4 || (groupSizes[groupIndex] != 4 && gameMode == 5)) {
                                drawArrows(58, 105, 34, 0);
                            }
                            if (gameMode != 5) {
                                drawArrows(160, 43, 80, 7);
                            }
                        }
                    } else if (GameUi.isWideLayout()) {
                        if (!hideSelection) {
                            g.setClip(0, 0, 320, 240);
                            // Eight teams per page: page is teamCursor / 8, and the column below
                            // is teamCursor % 8.
                            int page = teamCursor >> 3;
                            if (fullRedraw) {
                                GameUi.drawPanel(5, 36, 310, 174);
                                GameUi.drawDivider(5, 131, 311, 131);
                                GameUi.drawDivider(100, 36, 100, 131);
                                GameUi.drawDivider(5, 96, 100, 96);
                                Screen.uiSprites.sprite.drawFrame(g, 100, 0, 23, 27, 0, 0);
                                // teamCursor 88 in customMode sub-mode 0 is an entry drawn with
                                // flag 205 and text 125 rather than a team from the grid.
                                if (customMode && subMode == 0 && teamCursor == 88) {
                                    drawFlag(g, 205, 47, 61);
                                    EffectRenderer.drawFlagBorder(g, 47, 61, 5257064);
                                    drawText(g, texts[125], 53, 81, 2, 2, 0);
                                } else {
                                    drawFlag(g, Battle.isLocked(selectedTeams[0]) ? -1 : selectedTeams[0], 47, 61);
                                    EffectRenderer.drawFlagBorder(g, 47, 61, 5257064);
                                    int rating = EffectRenderer.getRating(0);
                                    String teamName = teamNameOf(teamGrid[rowCursor][teamCursor]);
                                    drawStars(28, 107, rating, 5);
                                    g.setClip(0, 0, 320, 240);
                                    drawText(g, teamName, 53, 81, 2, 2, 0);
                                    drawText(g, teamLabels[0], 55, 121, 2, 2, 0);
                                    GameUi.drawRadarBase(206, 86, 18);
                                    drawRadar(206, 86, 2, teamStats[0], 0, 1, 197631);
                                }
                            }
                            Object pending = null;
                            if (customMode && subMode == 0 && teamCursor == 88) {
                                drawText(g, texts[125], 160, 32, 2, 2, 0);
                            } else if (quickMatch) {
                                drawText(g, texts[485], 160, 32, 2, 2, 0);
                            } else {
                                // Page captions start at 896; pages past 14 reuse the first
                                // caption.
                                drawText(g, texts[896 + (page > 14 ? 0 : page)], 160, 32, 2, 2, 0);
                            }
                            // More than seven entries between listStart and listEnd shows the page
                            // arrows.
                            if (listEnd - listStart > 7) {
                                drawHighlight(160, 30, 107, 10, 1);
                            }
                            if (fullRedraw) {
                                if (customMode && subMode == 0 && teamCursor == 88) {
                                    drawFlag(g, 205, 27, 138);
                                    EffectRenderer.drawFlagBorder(g, 27, 138, 5257064);
                                } else {
                                    for (int gridRow = 0; gridRow < 4; gridRow++) {
                                        for (int column = 0; column < 8; column++) {
                                            short team;
                                            // Cells hold a team number, or -1 for an empty cell,
                                            // which is skipped. Locked teams are drawn as flag -1.
                                            // Columns are 36 pixels apart and rows 15.
                                            if ((team = teamGrid[gridRow][(page << 3) + column]) != -1) {
                                                drawFlag(g, Battle.isLocked(team) ? -1 : (int) team, 27 + column * 36, 138 + gridRow * 15);
                                                EffectRenderer.drawFlagBorder(g, 27 + column * 36, 138 + gridRow * 15, 5257064);
                                            }
                                        }
                                    }
                                }
                            }
                            int frames = Screen.uiSprites.sprite.frameCount(37);
                            // The cursor is hidden when blinkTick % 7 is 6, one call in seven, and
                            // is never drawn once pickStage reaches 2.
                            if (pickStage < 2 && blinkTick % 7 < 6) {
                                // Reads as (pickStage 0 with netRole 0) or netRole -1. Otherwise
                                // frame 38 or 39 is drawn only while pickStage is 0 or below.
                                if (pickStage == 0 && netRole == 0 || netRole == -1) {
                                    Screen.uiSprites.sprite.drawFrame(g, pickStage == 0 ? 37 : 39, blinkTick % frames, 27 + teamCursor % 8 * 36 - 2, 136 + rowCursor * 15 - 1, 0, 0);
                                } else if (pickStage <= 0) {
                                    Screen.uiSprites.sprite.drawFrame(g, netRole == 1 ? 38 : 39, blinkTick % frames, 27 + teamCursor % 8 * 36 - 2, 136 + rowCursor * 15 - 1, 0, 0);
                                }
                            }
                        }
                    } else {
                        g.setClip(0, 0, 320, 240);
                        int page = teamCursor >> 3;
                        if (fullRedraw) {
                            GameUi.drawPanel(5, 20, 310, 104);
                            if (!customMode || subMode != 0) {
                                Screen.uiSprites.sprite.drawFrame(g, 27, 0, 159, 38, 0, 0);
                            }
                            if (customMode && subMode == 0 && teamCursor == 88) {
                                GameUi.drawFrameBox(5, 125, 310, 90, 15, 61);
                                drawFlag(g, 205, 54, 28);
                                EffectRenderer.drawFlagOutline(g, 54, 28);
                                drawText(g, texts[125], 60, 42, 2, 2, 0);
                            } else {
                                // Two sides are drawn only for matchType 0 outside controlModes 2
                                // and 6; in customMode this also needs sub-mode 0 with showBoth.
                                for (int side = 0; side < (matchType == 0 && controlMode != 2 && controlMode != 6
                                        && (!customMode || subMode == 0 && showBoth) ? 2 : 1); side++) {
                                    // With showBoth, pickStage is forced to 1 while each side is
                                    // drawn and set to 0 afterwards, whatever it held before this
                                    // loop.
                                    if (showBoth) {
                                        pickStage = 1;
                                    }
                                    // In local play at stage 0 the second side has no pick yet, so
                                    // a black box, zero stars and placeholder texts stand in for
                                    // it.
                                    if (pickStage == 0 && side == 1 && netRole == -1) {
                                        g.setColor(0);
                                        g.fillRect(253, 28, 13, 10);
                                    } else {
                                        drawFlag(g, Battle.isLocked(selectedTeams[side]) ? -1 : selectedTeams[side], side == 0 ? 54 : 253, 28);
                                    }
                                    EffectRenderer.drawFlagBorder(g, side == 0 ? 54 : 253, 28, 5257064);
                                    drawStars(35 + side * 198, 53, pickStage == 0 && side == 1 && netRole == -1 ? 0 : EffectRenderer.getRating(side), 5);
                                    g.setClip(0, 0, 320, 240);
                                    drawText(g, pickStage == 0 && side == 1 && netRole == -1 ? texts[939] : playerNames[side], side == 0 ? 60 : 260, 42, 2, 2, 0);
                                    drawText(g, pickStage == 0 && side == 1 && netRole == -1 ? texts[937] : teamLabels[side], 61 + side * 198, 66, 2, 2, 0);
                                    if (showBoth) {
                                        pickStage = 0;
                                    }
                                }
                                GameUi.drawRadarBase(159, 90, 18);
                                // matchType 0, or customMode sub-mode 0 with showBoth. Side 1's
                                // radar is added once a pick exists, in network play, or with
                                // showBoth.
                                if (matchType == 0 || customMode && subMode == 0 && showBoth) {
                                    drawRadar(159, 90, 2, teamStats[0], 0, 1, 197631);
                                    if (pickStage > 0 || netRole != -1 || customMode && subMode == 0 && showBoth) {
                                        drawRadar(159, 90, 2, teamStats[1], 0, 2, 2145452068);
                                    }
                                }
                                if (matchType == 1 || matchType == 2 || matchType == 4 || matchType == 6 || matchType == 7 || matchType == 5
                                        || subMode == 0 || subMode == 0 && teamCursor != 88) {
                                    drawRadar(159, 90, 2, teamStats[0], 0, 1, 197631);
                                }
                                GameUi.drawFrameBox(5, 125, 310, 90, 15, 100);
                            }
                        }
                        Object pending = null;
                        if (customMode && subMode == 0 && teamCursor == 88) {
                            drawText(g, texts[125], 160, 137, 2, 2, 0);
                        } else {
                            drawText(g, texts[896 + (page > 14 ? 0 : page)], 160, 136, 2, 2, 0);
                        }
                        if (listEnd - listStart > 7) {
                            drawHighlight(160, 134, 107, 10, 1);
                        }
                        if (fullRedraw) {
                            if (customMode && subMode == 0 && teamCursor == 88) {
                                drawFlag(g, 205, 27, 154);
                                EffectRenderer.drawFlagBorder(g, 27, 154, 5257064);
                            } else {
                                for (int gridRow = 0; gridRow < 4; gridRow++) {
                                    for (int column = 0; column < 8; column++) {
                                        short team;
                                        if ((team = teamGrid[gridRow][(page << 3) + column]) != -1) {
                                            drawFlag(g, Battle.isLocked(team) ? -1 : (int) team, 27 + column * 36, 154 + gridRow * 15);
                                            EffectRenderer.drawFlagBorder(g, 27 + column * 36, 154 + gridRow * 15, 5257064);
                                        }
                                    }
                                }
                                g.setClip(0, 0, 320, 240);
                                g.setColor(0);
                                for (int pick = 0; pick < 2; pick++) {
                                    // pickPositions holds a (row, column) pair per pick. Outlines
                                    // appear only when the first pick's column falls on the
                                    // cursor's page.
                                    if (pickStage > pick && pickPositions[1] / 8 == teamCursor / 8) {
                                        // Two nested outlines sit one and two pixels outside the
                                        // 13x10 flag cell.
                                        g.drawRect(27 + pickPositions[(pick << 1) + 1] % 8 * 36 - 1,
                                                154 + pickPositions[pick << 1] % 8 * 15 - 1, 14, 11);
                                        g.drawRect(27 + pickPositions[(pick << 1) + 1] % 8 * 36 - 2,
                                                154 + pickPositions[pick << 1] % 8 * 15 - 2, 16, 13);
                                    }
                                }
                            }
                        }
                        int frames = Screen.uiSprites.sprite.frameCount(37);
                        if (pickStage < 2 && blinkTick % 7 < 6) {
                            if (pickStage == 0 && netRole == 0 || netRole == -1) {
                                // The local cursor uses frame 39 after the first pick unless
                                // secondPlayer is set, and 37 otherwise.
                                Screen.uiSprites.sprite.drawFrame(g, pickStage != 0 && !secondPlayer ? 39 : 37, blinkTick % frames, 27 + teamCursor % 8 * 36 - 2,
                                        152 + rowCursor * 15 - 1, 0, 0);
                            } else if (pickStage <= 0) {
                                Screen.uiSprites.sprite.drawFrame(g, netRole == 1 ? 38 : 39, blinkTick % frames, 27 + teamCursor % 8 * 36 - 2,
                                        152 + rowCursor * 15 - 1, 0, 0);
                            }
                        }
                    }
                    short currentTeam = teamGrid[rowCursor][teamCursor];
                    if ((matchType == 0 || gameMode == 0) && netRole == -1) {
                        // The name comes from playerNames[pickStage], or index 0 when secondPlayer
                        // is set.
                        hint = new StringBuffer().append(hint).append(playerNames[secondPlayer ? 0 : pickStage]).append(":").append(texts[927])
                                .toString();
                        for (int stat = 0; stat < 3; stat++) {
                            // Ratings are signed bytes, three per team from currentTeam * 3.
                            // Adding 256 to a negative one reads it as 0 to 255, so -56 shows as
                            // 200.
                            hint = new StringBuffer().append(hint)
                                    .append(teamRatings[currentTeam * 3 + stat] + (teamRatings[currentTeam * 3 + stat] < 0 ? 256 : 0)).append(texts[927])
                                    .append(texts[stat + 562]).append(texts[928]).toString();
                        }
                    }
                    // Match types 1, 2 and 4 show hint 660 unless gameMode is 0 or 6.
                    if ((matchType == 1 || matchType == 2 || matchType == 4) && gameMode != 0 && gameMode != 6) {
                        hintIndex = 660;
                    }
                    String status;
                    // The status is built in two passes; the overrides after this block replace
                    // what this first pass produced.
                    if (keyLayout == 40) {
                        if (Battle.isLocked(selectedTeams[pickStage])) {
                            status = new StringBuffer().append(playerNames[pickStage]).append(texts[858]).append("    ")
                                    .append(texts[581]).toString();
                        } else {
                            status = new StringBuffer().append(matchType == 2 ? "" : texts[581]).append("   ")
                                    .append(hintIndex != -1 ? texts[hintIndex] : "").append(hint).toString();
                        }
                    } else if (groupView) {
                        status = new StringBuffer().append(hintIndex != -1 ? texts[hintIndex] : "").append(hint).toString();
                    } else if (gameMode != 5 && gameMode != 2) {
                        status = new StringBuffer().append(texts[581]).append("   ").append(hintIndex != -1 ? texts[hintIndex] : "")
                                .append(hint).toString();
                    } else {
                        status = new StringBuffer().append("   ").append(texts[570]).toString();
                    }
                    // quickMatch wins over everything. Match types 1, 2 and 4 rebuild the string,
                    // matchType 8 replaces it, and other types keep the first pass.
                    if (quickMatch) {
                        status = texts[570];
                    } else if (matchType != 1 && matchType != 2 && matchType != 4) {
                        if (matchType == 8) {
                            status = new StringBuffer().append(texts[570]).append(" ").append(texts[583]).append(" ")
                                    .append(texts[581]).toString();
                        }
                    } else {
                        status = new StringBuffer().append(texts[583]).append(" ")
                                .append(!groupView && listEnd - listStart > 7 ? texts[581] : "").append(" ")
                                .append(hintIndex != -1 ? texts[hintIndex] : "").toString();
                    }
                    if (!hideSelection) {
                        drawStatusBar(status, 0, 224, 320, 16);
                    }
                    if (fullRedraw) {
                        GameUi.drawTitle(texts[3], true, !Battle.isLocked(teamGrid[rowCursor][teamCursor]));
                        fullRedraw = false;
                    }
                    // The frame is presented only while no menu, popup or dialog is open.
                    if (!EffectRenderer.isMenuOpen() && !EffectRenderer.isPopupOpen() && !EffectRenderer.isDialogOpen()) {
                        Display2.present();
                    }
                    // In network play this side posts its team under key 9 and its pickStage under
                    // key 7 on every call; the other side reads them as its peer values above.
                    if (netRole != -1) {
                        Display.setValue(9, selectedTeams[netRole]);
                        Display.setValue(7, pickStage);
                    }
                    // Runs on every call, after this side's values are posted.
                    Battle.updateSelection();
                    break;
                }
            case 104:
                {
                    inputOwner = netRole;
                    int receivedChoice;
                    // The netRole 1 side follows kitChoice from key 10 and reloads both teams only
                    // when it changes. matchType 0 uses selectedTeams directly; other types map
                    // them through groupTeams.
                    if (netRole == 1 && Display.hasValue(10, 0) && (receivedChoice = Display.getValue(10)) != kitChoice) {
                        kitChoice = receivedChoice;
                        EffectRenderer.loadTeam(0, matchType == 0 ? selectedTeams[0] : (int) groupTeams[selectedTeams[0]], kitChoice / 2);
                        EffectRenderer.loadTeam(1, matchType == 0 ? selectedTeams[1] : (int) groupTeams[selectedTeams[1]], kitChoice % 2);
                        EffectRenderer.refreshTeams();
                    }
                    if (fullRedraw) {
                        GameUi.prepareScreen(true, false);
                        if (!overlayMode) {
                            g.setClip(0, 0, 320, 240);
                            GameUi.drawBackground();
                        }
                        GameUi.drawPanel(5, 32, 310, 88);
                        int homeIdx = netRole == -1 ? Team.homeSide : 0;
                        int awayIdx = netRole == -1 ? Team.awaySide : 1;
                        // Local play puts Team.homeSide on the left; network play always puts
                        // index 0 on the left.
                        drawText(g, playerNames[netRole == -1 ? Team.homeSide : 0], 78, 55, 2, 2, 0);
                        drawText(g, playerNames[netRole == -1 ? 1 - Team.homeSide : 1], 240, 55, 2, 2, 0);
                        drawFlag(g, matchType == 0 ? selectedTeams[netRole == -1 ? Team.homeSide : 0] : (int) groupTeams[selectedTeams[Team.homeSide]], 72, 40);
                        drawFlag(g, matchType == 0 ? selectedTeams[netRole == -1 ? 1 - Team.homeSide : 1] : (int) groupTeams[selectedTeams[1 - Team.homeSide]], 235, 40);
                        EffectRenderer.drawFlagBorder(g, 72, 40, 5257064);
                        EffectRenderer.drawFlagBorder(g, 235, 40, 5257064);
                        Screen.uiSprites.sprite.drawFrame(g, 27, 0, 160, 50, 0, 0);
                        drawStars(55, 67, EffectRenderer.getRating(homeIdx), 5);
                        drawStars(215, 67, EffectRenderer.getRating(awayIdx), 5);
                        for (int side = 0; side < 2; side++) {
                            // x is 160 - 81 = 79 for side 0 and 160 + 81 = 241 for side 1.
                            drawText(g, texts[339], 160 + ((side << 1) - 1) * 81, 85, 1, 2, 0);
                            drawText(g, texts[340 + EffectRenderer.statLevel(teamStats[side][6], 6)], 160 + ((side << 1) - 1) * 81, 96, 2, 2, 0);
                            drawWrapped(wrapText(texts[344 + EffectRenderer.statLevel(teamStats[side][7], 7)], 138), 160 + ((side << 1) - 1) * 81, 106, 11, 2, 0, -1, false, true);
                        }
                        g.setClip(0, 0, 320, 240);
                        GameUi.drawFrameBox(5, 130, 310, 76, 15, 100);
                    }
                    int column = 0;
                    drawHighlight(160, 140, 118, 7, 1);
                    // homeFirst decides which half of kitChoice the left label shows.
                    drawText(g, texts[450 + (homeFirst ? kitChoice / 2 : kitChoice % 2)], 95, 143, 2, 17, 0);
                    drawText(g, texts[450 + (homeFirst ? kitChoice % 2 : kitChoice / 2)], 225, 143, 2, 20, 0);
                    // Anchor 6 is LEFT | VCENTER in MIDP Graphics.
                    g.drawImage(arrowImage, 120 - (arrowImage.getWidth() >> 1), 176, 6);
                    // Transform 2 is Sprite.TRANS_MIRROR, so the right arrow is the left one
                    // mirrored.
                    g.drawRegion(arrowImage, 0, 0, arrowImage.getWidth(), arrowImage.getHeight(), 2, (200 - (arrowImage.getWidth() >> 1)) - 2, 158, 0);
                    g.setClip(0, 0, 320, 240);
                    Screen.playerSprites.looping = true;
                    Screen.playerSprites.reset();
                    Screen.playerSprites.setAnimation(293, false);
                    Screen.playerSprites.sprite.drawAt(g, 120, 187, Screen.playerSprites.flipped, Screen.playerSprites.frame, Screen.playerSprites.palette, netRole == -1 ? Team.homeSide : 0);
                    // Both figures share one animation frame; the right one is drawn with the
                    // opposite flip.
                    Screen.playerSprites.sprite.drawAt(g, 200, 187, !Screen.playerSprites.flipped, Screen.playerSprites.frame, Screen.playerSprites.palette, netRole == -1 ? Team.awaySide : 1);
                    // The netRole 1 side draws no status bar here and skips the present call
                    // below. netRole 0 posts kitChoice under key 10 on every call.
                    if (netRole != 1) {
                        drawStatusBar(new StringBuffer().append(texts[40]).append(" - ").append(texts[38]).toString(), 0, 224, 320, 16);
                    }
                    if (fullRedraw) {
                        fullRedraw = false;
                        GameUi.drawTitle(texts[6], netRole != 1, netRole != 1);
                    }
                    if (netRole != 1) {
                        Display2.present();
                    }
                    if (netRole == 0) {
                        Display.setValue(10, kitChoice);
                    }
                    inputOwner = -1;
                    break;
                }
            case 105:
                {
                    inputOwner = -1;
                    // The link calls below may change selectedIndex; restoring the saved value
                    // keeps the local cursor.
                    int savedCursor = selectedIndex;
                    if (netRole == 0) {
                        Display.syncHost();
                    }
                    if (netRole != -1) {
                        Display.receive();
                        Display.syncFormation();
                    }
                    selectedIndex = savedCursor;
                    // netRole -1 and 0 both use side 0 and Team.home; netRole 1 uses side 1 and
                    // Team.away.
                    int side = netRole <= 0 ? 0 : 1;
                    Team team = netRole == 1 ? Team.away : Team.home;
                    if (fullRedraw) {
                        if (!overlayMode) {
                            g.setClip(0, 0, 320, 240);
                            GameUi.drawBackground();
                        }
                        GameUi.drawBackground();
                        GameUi.drawFrameBox(29, 41, 261, 76, 0, 100);
                        int owner = netRole == -1 ? 0 : netRole;
                        int nameWidth = EffectRenderer.textWidth(playerNames[owner], 2);
                        drawText(g, playerNames[owner], 160, 36, 2, 2, 0);
                        // Falls back to a team badge when no flag images are loaded.
                        if (flagImages[0] != null) {
                            // matchType 0, sub-modes 0 and 1, and a matchType 7 game with no
                            // custom name index flags by selectedTeams directly; otherwise through
                            // groupTeams.
                            drawFlag(g, (matchType == 0 || subMode == 0 || subMode == 1 || (matchType == 7 && customName.equals(""))) ? selectedTeams[owner] : (int) groupTeams[selectedTeams[owner]], 160 - nameWidth - 15, 35);
                        } else {
                            drawTeamBadge(owner, 160 - nameWidth - 15, 35);
                        }
                        int formationFrame;
                        // Shift binds looser than minus, so this is 3 + ((shape - 5) >> 1): 5
                        // gives 3, which is not drawn, 7 gives 4 and 9 gives 5. Drawn only while
                        // row 1 is selected.
                        if ((formationFrame = 3 + (formationShapes[team.formation] - 5 >> 1)) != 3 && selectedIndex == 1) {
                            Screen.formationSprites.sprite.drawFrame(g, formationFrame, 0, 160, 205, 0, 0);
                        }
                        if (selectedIndex == 2 && Team.mentality[side] != 0) {
                            // Mentality 0 draws nothing; 1 and up map to frame 55 onward.
                            Screen.uiSprites.sprite.drawFrame(g, 55 + Team.mentality[side] - 1, 0, 160, 133, 0, 0);
                        }
                        Screen.uiSprites.sprite.drawFrame(g, 17, 0, 160, 160, 0, 0);
                        GameUi.drawPitch(138, 81, 44, 158, true);
                        for (int index = 0; index < 11; index++) {
                            Player player;
                            int role;
                            // Role 1 markers sit 2 pixels right of the stored pitch position.
                            if ((role = (player = team.players[index]).role) == 1) {
                                GameUi.drawPlayerMarker(player.pitchX + 2, player.pitchY, true);
                            } else {
                                GameUi.drawPlayerMarker(player.pitchX, player.pitchY, true);
                            }
                            if (team.players[index].status == 0) {
                                // markerX and markerY are read as they stand after the marker
                                // call; only status 0 players get this second marker.
                                drawMarker(markerX, markerY, role, false);
                            }
                        }
                    }
                    for (int row = 0; row < 3; row++) {
                        int rowY = 62 + row * 18;
                        String label = "";
                        switch (row) {
                            case 0:
                                label = texts[498];
                                break;
                            case 1:
                                label = texts[30];
                                break;
                            case 2:
                                label = texts[31];
                                break;
                            default:
                                break;
                        }
                        // matchType 7 shows no row cursor or value boxes on this screen.
                        if (row == selectedIndex && matchType != 7) {
                            Screen.uiSprites.sprite.drawFrame(g, 77, 0, 32, rowY - 3, 0, 0);
                        }
                        drawText(g, label, 94, rowY, 2, 2, 0);
                        if (matchType != 7) {
                            if (row == selectedIndex) {
                                drawHighlight(214, rowY - 1, 30, 7, 1);
                            } else {
                                drawBox(214, rowY - 1, 30, 1, 2, false);
                            }
                        }
                        // Row values are the team label, a strategy text from 454 and a mentality
                        // text from 33, all indexed by side.
                        if (row == 0) {
                            label = teamLabels[side];
                        } else if (row == 1) {
                            label = texts[454 + strategies[side]];
                        } else if (row == 2) {
                            label = texts[33 + Team.mentality[side]];
                        }
                        Graphics graphics = g;
                        String value = label;
                        if (row == selectedIndex) {
                            int type = matchType;
                        }
                        drawText(graphics, value, 214, rowY, 2, 2, 0);
                    }
                    if (matchType != 7) {
                        drawStatusBar(new StringBuffer().append(texts[42]).append(overlayMode ? "" : new StringBuffer().append(" - ").append(texts[38]).toString()).toString(), 0, 224, 320, 16);
                    }
                    if (fullRedraw) {
                        fullRedraw = false;
                        GameUi.drawTitle(texts[462], netRole == -1 || overlayMode, !overlayMode);
                    }
                    Display2.present();
                    // In network play, this side's formation is sent after the frame is presented.
                    if (netRole != -1) {
                        Display.sendFormation();
                    }
                    break;
                }
            case 106:
                // netRole 1 receives stats and events; netRole 0 sends them, plus the extra block
                // when custom teams are off.
                if (netRole == 1) {
                    Display.receiveStats();
                    Display.receiveEvents();
                }
                if (netRole == 0) {
                    Display.sendStats();
                    Display.sendEvents();
                    if (!customTeams) {
                        Display.sendExtra();
                    }
                }
                hintIndex = -1;
                Battle.updateStats();
                if (fullRedraw) {
                    GameUi.prepareScreen(true, false);
                    g.setClip(0, 0, 320, 240);
                } else {
                    // Without a full redraw, only the central stats area is cleared.
                    g.setClip(80, 30, 164, 189);
                }
                GameUi.drawBackground();
                g.setClip(0, 0, 320, 240);
                GameUi.drawRoundBox(30, 27, 260, 185, 394770, true);
                g.setColor(1181221);
                g.fillRect(33, 30, 254, 55);
                GameUi.drawDivider(30, 55, 287, 55);
                GameUi.drawDivider(30, 85, 287, 85);
                if (!compactStats && !customTeams) {
                    hintIndex = 659;
                }
                if (showTimeline) {
                    GameUi.drawTimeline();
                } else {
                    int homeTeam = matchType == 0 ? selectedTeams[Team.homeSide] : (int) groupTeams[selectedTeams[Team.homeSide]];
                    if (fullRedraw) {
                        if (customTeams) {
                            drawCustomBadge(Team.homeSide, 54, 35, 8);
                            drawText(g, customTeamNames[Team.homeSide], 62, 47 + fontOffsets[1] - 1, 1, 2, 0);
                        } else {
                            drawFlag(g, homeTeam, 54, 33);
                            EffectRenderer.drawFlagBorder(g, 54, 33, 5257064);
                            drawText(g, teamNames[homeTeam], 62, 47 + fontOffsets[1] - 1 - 2, 1, 2, 0);
                        }
                        int awayTeam = matchType == 0 ? selectedTeams[Team.awaySide] : (int) groupTeams[selectedTeams[Team.awaySide]];
                        if (customTeams) {
                            drawCustomBadge(Team.awaySide, 252, 35, 8);
                            drawText(g, customTeamNames[Team.awaySide], 258, 47 + fontOffsets[1] - 1, 1, 2, 0);
                        } else {
                            drawFlag(g, awayTeam, 252, 33);
                            EffectRenderer.drawFlagOutline(g, 252, 33);
                            drawText(g, teamNames[awayTeam], 258, 47 + fontOffsets[1] - 1 - 2, 1, 2, 0);
                        }
                        // homeFirst sets which team's goals come first in the score line.
                        drawText(g, new StringBuffer().append("").append(homeFirst ? Team.home.goals : Team.away.goals).append(" ").append(texts[931]).append(" ").append(homeFirst ? Team.away.goals : Team.home.goals).toString(), 150, 37 + fontOffsets[0] + 1 - 3, 0, 2, 0);
                    }
                    // A scenario match of type 7 shows its own result panel and leaves here,
                    // skipping stats and scorers.
                    if (scenarioMode && matchType == 7) {
                        Battle.drawScenarioResult(0, 80, 41, 160);
                        if (fullRedraw) {
                            GameUi.drawTitle(texts[13], false, netRole != 1);
                        }
                        fullRedraw = false;
                        Display2.present();
                        inputOwner = -1;
                        break;
                    }
                    // In network play, the event count is taken from the total goals.
                    if (netRole != -1) {
                        eventCount = Team.home.goals + Team.away.goals;
                    }
                    int rowTotal;
                    // rowTotal is 10 stat rows plus one row per event. timeSetting 100 keeps only
                    // the 10, and more than 100 goals caps it at 110. Compact stats drop the 10
                    // stat rows.
                    if (timeSetting == 100) {
                        rowTotal = 10;
                    } else if (Team.home.goals + Team.away.goals > 100) {
                        rowTotal = 110;
                    } else {
                        rowTotal = 10 + eventCount;
                    }
                    if (compactStats) {
                        rowTotal -= 10;
                    }
                    int events = eventCount;
                    statsTop = 91;
                    for (int row = 0; row < rowTotal; row++) {
                        // Rows before events draw nothing; later rows draw stat row - events,
                        // placed by stat number 10 pixels apart from statsTop.
                        int stat = row - events;
                        if (row >= events) {
                            String label = texts[stat + 552];
                            int homeValue = matchStats[Team.homeSide][stat];
                            int awayValue = matchStats[Team.awaySide][stat];
                            // Stat 9 shows as a percentage of stat 11, and a zero divisor gives 0:
                            // 6 of 8 shows 75.
                            if (stat == 9) {
                                homeValue = matchStats[Team.homeSide][stat + 2] == 0 ? 0 : (matchStats[Team.homeSide][stat] * 100) / matchStats[Team.homeSide][stat + 2];
                                awayValue = matchStats[Team.awaySide][stat + 2] == 0 ? 0 : (matchStats[Team.awaySide][stat] * 100) / matchStats[Team.awaySide][stat + 2];
                            }
                            // By default the lower value takes colour 4 and the higher colour 7;
                            // stats 4 to 7 invert this. Equal values both use colour 0.
                            int homeColor = homeValue < awayValue ? 4 : 7;
                            if (stat == 4 || stat == 5 || stat == 6 || stat == 7) {
                                homeColor = homeValue > awayValue ? 4 : 7;
                            }
                            // Stats 8 and 9 carry a percent sign.
                            drawText(g, new StringBuffer().append("").append(homeValue).append(stat > 7 ? "%" : " ").toString(), 40, statsTop + stat * 10, 2, 1, homeValue != awayValue ? homeColor : 0);
                            int awayColor = homeValue > awayValue ? 4 : 7;
                            if (stat == 4 || stat == 5 || stat == 6 || stat == 7) {
                                awayColor = homeValue < awayValue ? 4 : 7;
                            }
                            drawText(g, new StringBuffer().append("").append(awayValue).append(stat > 7 ? "%" : " ").toString(), 280, statsTop + stat * 10, 2, 4, homeValue != awayValue ? awayColor : 0);
                            drawText(g, label, 160, statsTop + stat * 10, 2, 2, 0);
                        }
                    }
                    // Holds (teamSide, player) pairs, two entries per scorer, sized for every
                    // event having a different scorer. scorerCount counts entries, so scorerCount
                    // >> 1 is the number of scorers.
                    int[] scorers = new int[events << 1];
                    int[][] goalMasks = new int[2][];
                    goalMasks[0] = new int[squadSizes[0]];
                    goalMasks[1] = new int[squadSizes[1]];
                    for (int teamSide = 0; teamSide < 2; teamSide++) {
                        for (int player = 0; player < squadSizes[teamSide]; player++) {
                            goalMasks[teamSide][player] = 0;
                        }
                    }
                    int scorerCount = 0;
                    // Event records hold six entries. Offset 2 is the team side, which indexes
                    // squadSizes and so must be 0 or 1. Offset 1 is matched against entry 30 of
                    // each player record, offset 3 is the minute, and offset 0 is compared with
                    // offset 2 below.
                    for (int event = 0; event < events; event++) {
                        byte teamSide = matchEvents[event * 6 + 2];
                        for (int player = 0; player < squadSizes[teamSide]; player++) {
                            if (matchEvents[event * 6 + 1] == playerData[teamSide * 1050 + player * 35 + 30]) {
                                int found = 0;
                                // A known scorer is not listed twice, but every goal still sets
                                // its own bit.
                                for (int known = 0; known < scorerCount >> 1; known++) {
                                    if (scorers[(known << 1) + 1] == player && scorers[known * 2] == teamSide) {
                                        found = 1;
                                        break;
                                    }
                                }
                                if (found == 0) {
                                    scorers[scorerCount] = teamSide;
                                    scorers[scorerCount + 1] = player;
                                    scorerCount += 2;
                                }
                                // One bit per event index. Java uses only the low five bits of an
                                // int shift count, so only the first 32 events get distinct bits.
                                goalMasks[teamSide][player] |= 1 << event;
                            }
                        }
                    }
                    int textX = 38;
                    int textY = 61;
                    moreScorers = false;
                    // expandScorers with at least one scorer draws a larger box split at x 160 and
                    // moves the text origin to 40, 64.
                    if (scorerCount > 0 && !compactStats && expandScorers) {
                        textX = 40;
                        textY = 64;
                        g.setClip(0, 0, 320, 240);
                        GameUi.drawRoundBox(22, 54, 276, 138, 394770, true);
                        g.setColor(5257064);
                        g.drawLine(160, 57, 160, 189);
                    }
                    int[] linesPerSide = {0, 0};
                    if (!compactStats) {
                        for (int scorer = 0; scorer < scorerCount >> 1; scorer++) {
                            StringBuffer buffer = new StringBuffer();
                            int mask = goalMasks[scorers[scorer << 1]][scorers[(scorer << 1) + 1]];
                            // Walks from the newest event to the oldest and inserts at the front,
                            // so the text reads oldest first. When the next entry no longer fits,
                            // "..." replaces it and everything older.
                            for (int event = events - 1; event >= 0; event--) {
                                if ((1 << event & mask) != 0) {
                                    String minute = "";
                                    // Minute -2 prints no number and -1 prints only the
                                    // apostrophe; both then append text 1081.
                                    if (matchEvents[event * 6 + 3] != -2) {
                                        if (matchEvents[event * 6 + 3] == -1) {
                                            minute = new StringBuffer().append(minute).append("'").toString();
                                        } else {
                                            minute = new StringBuffer().append(minute).append(matchEvents[event * 6 + 3]).append("'").toString();
                                        }
                                    }
                                    if (matchEvents[event * 6 + 3] == -2 || matchEvents[event * 6 + 3] == -1) {
                                        minute = new StringBuffer().append(minute).append(texts[1081]).toString();
                                    }
                                    // When offset 0 differs from the scoring side, text 889 is
                                    // appended in brackets.
                                    if (matchEvents[event * 6] != matchEvents[event * 6 + 2]) {
                                        minute = new StringBuffer().append(minute).append("(").append(texts[889]).append(")").toString();
                                    }
                                    if (!Navigator.fits(buffer, minute, 2)) {
                                        buffer.insert(0, "...");
                                        break;
                                    }
                                    buffer.insert(0, minute);
                                }
                            }
                            String fullName = squadNames[scorers[scorer << 1]][scorers[(scorer << 1) + 1]];
                            String shortName = Navigator.shorten(fullName, 2);
                            // The test reduces to (lines + 1) * 10 <= 24, so each side shows two
                            // scorer lines unless expandScorers is set. A third line sets
                            // moreScorers, which draws the overflow marker below.
                            if (textY + (linesPerSide[scorers[scorer << 1]] + 1) * 10 <= textY + 30 - 6 || expandScorers) {
                                // Away-side scorers sit 244 pixels to the right, with alignment 4.
                                drawText(g, new StringBuffer().append(shortName).append(" (").append(buffer.toString()).append(")").toString(), textX + (scorers[scorer << 1] == Team.awaySide ? 244 : 0), textY + linesPerSide[scorers[scorer << 1]] * 10, 2, scorers[scorer << 1] == Team.awaySide ? 4 : 1, 0);
                            }
                            if (textY + (linesPerSide[scorers[scorer << 1]] + 1) * 10 > textY + 30 - 6) {
                                moreScorers = true;
                            }
                            linesPerSide[scorers[scorer << 1]]++;
                        }
                    }
                }
                if (!showTimeline && moreScorers) {
                    drawHighlight(160, 120, 145, 1, 1);
                }
                if (netRole != 1 || !customTeams) {
                    drawStatusBar(hintIndex != -1 ? new StringBuffer().append(texts[hintIndex]).append(" - ").append(texts[38]).toString() : texts[38], 0, 224, 320, 16);
                }
                if (matchType == 6 && !showTimeline) {
                    int bonusY;
                    // bonusOffset counts up each call. While it is negative the plus text stays at
                    // y 157; then it drops one pixel per call until 19, where it stops and the
                    // plus text is no longer drawn.
                    if (++bonusOffset < 0) {
                        bonusY = 157;
                    } else {
                        bonusY = 157 + bonusOffset;
                    }
                    int total;
                    // The bonus is added over 50 steps: bonusScore 500 at step 10 adds 100. The
                    // total is capped at 65000, and the plus text is hidden once the cap is
                    // reached.
                    if ((total = baseScore + bonusScore * bonusStep / 50) >= 65000) {
                        total = 65000;
                    }
                    String totalText = Battle.formatNumber(total);
                    int totalWidth = EffectRenderer.textWidth(totalText, 2);
                    // The panel is right-aligned to 320 and is the text width plus 26 wide, with
                    // the icon 18 pixels left of the text.
                    int iconX = 317 - totalWidth - 3 - 15;
                    int boxWidth = totalWidth + 11 + 15;
                    GameUi.drawPanel(320 - boxWidth, 190, boxWidth, 15);
                    if (bonusOffset >= 19) {
                        bonusOffset = 19;
                    } else if (total < 65000 && bonusScore > 0) {
                        drawText(g, new StringBuffer().append("+").append(Battle.formatNumber(bonusScore)).toString(), 317, bonusY, 2, 4, 4);
                    }
                    // Steps start only once the drop has begun and stop at 50, where the full
                    // bonus is included.
                    if (bonusOffset > 0) {
                        bonusStep++;
                    }
                    if (bonusStep >= 50) {
                        bonusStep = 50;
                    }
                    drawText(g, totalText, 317, 195, 2, 4, 0);
                    Screen.uiSprites.sprite.drawAt(g, iconX, 193, false, false, 126, 0);
                }
                if (fullRedraw) {
                    GameUi.drawTitle(texts[13], false, netRole != 1);
                }
                fullRedraw = false;
                Display2.present();
                inputOwner = -1;
                break;
            case 108:
                if (fullRedraw) {
                    GameUi.prepareScreen(true, false);
                    fullRedraw = false;
                }
                if (!overlayMode) {
                    g.setClip(0, 0, 320, 240);
                    GameUi.drawBackground();
                }
                menuItems = new int[]{460, 461, 462, 1};
                drawMenu(g, 164, 59, 4, selectedIndex, menuItems, 0);
                GameUi.drawTitle(texts[28], true, true);
                Display2.present();
                break;
            case 109:
                if (fullRedraw) {
                    GameUi.prepareScreen(true, false);
                    if (!overlayMode) {
                        g.setClip(0, 0, 320, 240);
                        GameUi.drawBackground();
                    }
                }
                betterStatsMask = 0;
                GameUi.drawSquad();
                if (fullRedraw) {
                    GameUi.drawTitle(texts[27], true, true);
                    fullRedraw = false;
                }
                Display2.present();
                break;
            case 110:
            case 144:
                if (fullRedraw) {
                    GameUi.prepareScreen(true, false);
                    if (!overlayMode) {
                        g.setClip(0, 0, 320, 240);
                        GameUi.drawBackground();
                    }
                    GameUi.drawPanel(13, 123, 294, 89);
                    if (state == 110) {
                        if (selectedIndex == 0) {
                            // Uses text 539, or 541 for gameModes 4, 5, 9 and 10; the block sits 5
                            // pixels higher for a cup final.
                            drawText(g, texts[539 + ((gameMode >= 4 && gameMode <= 5 || gameMode == 9 || gameMode == 10 ? 1 : 0) << 1)], 160, 133 + (cupFinal ? -5 : 5), 2, 2, 0);
                            drawText(g, texts[543], 160, 133 + (cupFinal ? -5 : 5) + 14, 2, 2, 0);
                            drawParagraph(wrapText(cupFinal ? texts[549] : texts[544], 274), 160, 133 + (cupFinal ? -5 : 5) + 28, 8, 1, 2, 0, -1);
                            setStatusText(texts[570]);
                        } else if (wonTrophy && (gameMode == 9 || gameMode == 10)) {
                            drawFlag(g, bonusTeams[bonusIndex], 122, 142 + fontHeights[2] - fontOffsets[2] - 10);
                            EffectRenderer.loadTeam(0, bonusTeams[bonusIndex], 0);
                            drawText(g, playerNames[0], 151, 142, 2, 1, 0);
                            setStatusText(texts[570]);
                        } else if (wonTrophy && ((round >= 0 && !cupFinal) || (cupFinal && gameMode == startMode && groupIndex == startGroup))) {
                            drawFlag(g, groupTeams[selectedTeams[0]], 125, 142 + fontHeights[2] - fontOffsets[2] - 10);
                            EffectRenderer.loadTeam(0, groupTeams[selectedTeams[0]], 0);
                            drawText(g, playerNames[0], 154, 142, 2, 1, 0);
                            setStatusText(texts[570]);
                        } else {
                            drawParagraph(wrapText(texts[540 + ((gameMode >= 4 && gameMode <= 5 || gameMode == 9 || gameMode == 10 ? 1 : 0) << 1)], 274), 160, 143, 8, 1, 2, 0, -1);
                        }
                        menuItems = new int[]{477, 478};
                        int titleIndex;
                        // gameMode 1 gives 73, or 61 in quickMatch; 2 and 3 give 74 and 75; 4 and
                        // 5 give 76 and 77. Unlisted modes fall back to 478.
                        switch (gameMode) {
                            case 1:
                                if (quickMatch) {
                                    titleIndex = 61;
                                    break;
                                }
                                titleIndex = 73 + gameMode - 1;
                                break;
                            case 2:
                            case 3:
                                titleIndex = 73 + gameMode - 1;
                                break;
                            case 4:
                            case 5:
                                titleIndex = 76 + gameMode - 4;
                                break;
                            case 9:
                                titleIndex = 72;
                                break;
                            case 10:
                                titleIndex = 71;
                                break;
                            case 11:
                                titleIndex = 60;
                                break;
                            default:
                                titleIndex = 478;
                                break;
                        }
                        // The right key shows when a trophy was won with round not -1, or when row
                        // 0 is selected.
                        GameUi.drawTitle(texts[titleIndex], true, round != -1 && wonTrophy || selectedIndex == 0);
                    } else {
                        setStatusText(texts[570]);
                        GameUi.drawTitle(texts[81], true, true);
                        menuItems = new int[]{47, 48};
                        drawParagraph(wrapText(texts[548], 274), 160, 133, 8, 1, 2, 0, -1);
                    }
                    fullRedraw = false;
                }
                drawMenu(g, 88, 55, 2, selectedIndex, menuItems, 73);
                if (!EffectRenderer.isPopupOpen()) {
                    Display2.present();
                }
                break;
            case 111:
            case 122:
                Display2.present();
                break;
            case 112:
                {
                    if (fullRedraw) {
                        g.setClip(0, 0, 320, 240);
                    } else {
                        g.setClip(18, 72, 288, 100);
                    }
                    GameUi.drawBackground();
                    waitTick++;
                    // Eight offsets, each held for four calls, give one full swing every 32 calls,
                    // moving the text between x 158 and 162.
                    byte[] wobble = {0, 1, 2, 1, 0, -1, -2, -1};
                    String modeName = "";
                    if (quickMatch && gameMode == 1) {
                        modeName = texts[61];
                    } else if (gameMode < 4) {
                        modeName = texts[73 + gameMode - 1];
                    } else if (gameMode == 11) {
                        modeName = texts[60];
                    }
                    if (fullRedraw) {
                        GameUi.drawTitle(texts[520], false, true);
                    }
                    fullRedraw = false;
                    GameUi.drawPanel(18, 72, 284, 96);
                    drawParagraph(new StringBuffer().append(texts[940]).append(modeName).append(texts[941]).toString(), 160 + wobble[waitTick / 4 % 8], 85, 20, 1, 2, 0, -1);
                    Display2.present();
                    break;
                }
            case 113:
                g.setClip(0, 0, 320, 240);
                if (fullRedraw) {
                    GameUi.prepareScreen(true, false);
                    fullRedraw = false;
                }
                GameUi.drawBackground();
                if (connected && opponentJoined) {
                    String message = wrapText(texts[801], 268);
                    GameUi.drawFrameBox(18, 72, 284, 116, 0, 61);
                    drawHeader(5, 63, texts[519], 1, 0, 2);
                    drawWrapped(message, 160, 117 - EffectRenderer.lineCount(message) * fontHeights[2] / 2, fontHeights[2], 2, 0, -1, false, true);
                    g.setClip(0, 0, 320, 240);
                    EffectRenderer.loadTeam(1, opponentTeam, 0);
                    int labelWidth = EffectRenderer.textWidth(playerNames[1], 2) + 13 + 4 + 2 + 6;
                    // Name and flag are centred as one block of labelWidth pixels, with + applied
                    // before >>. A 60-pixel name gives 85: the flag goes at 121 and the name at x
                    // 200.
                    drawText(g, playerNames[1], (labelWidth + 320 >> 1) - 2, 170, 2, 20, 0);
                    EffectRenderer.drawTeamFlag(g, opponentTeam, (320 - labelWidth >> 1) + 4, 165);
                } else {
                    GameUi.drawConnecting();
                }
                // hosting picks title 70 or 304; the right key is always shown.
                if (hosting) {
                    GameUi.drawTitle(texts[70], false, true);
                } else {
                    GameUi.drawTitle(texts[304], false, true);
                }
                Display2.present();
                break;
            case 114:
            case 126:
            case 1000:
                {
                    if (fullRedraw) {
                        GameUi.prepareScreen(true, false);
                        g.setClip(0, 0, 320, 240);
                    } else {
                        g.setClip(8, 41, 302, 115);
                    }
                    GameUi.drawBackground();
                    hintIndex = -1;
                    // This branch runs unless matchType is 6, 7 or 8 with challengeStage from 1 to
                    // 99, which shows a challenge text set instead.
                    if (matchType != 6 && matchType != 7 && matchType != 8 || challengeStage <= 0 || challengeStage >= 100) {
                        if (challengeStage > 0 && (round > 0 || extraRound) && matchType != 6 && matchType != 7) {
                            Battle.drawChallenge();
                        } else if (challengeStage == 100 && matchType == 7) {
                            Battle.drawTrophy();
                        } else if (challengeStage == 101 && matchType == 7) {
                            Battle.drawRunnerUp();
                        } else if (challengeStage == 102 && matchType == 7) {
                            Battle.drawElimination();
                        } else if (round < 3 && matchType != 6 && matchType != 7 && matchType != 8 || (matchType == 6 || matchType == 7) && challengeWin
                                || challengeHold && holdCount < 3 && round < 50 || challengeGoals && (goalTarget < 3 || goalTarget > 6)
                                || matchType == 2 || state == 126 || matchType == 4 && round < 18 || matchType == 8
                                && round < (leagueSetup[leagueIndex << 1] / leagueSetup[(leagueIndex << 1) + 1] - 1 << 1) + 5 && !leagueFinished
                                || seasonOver) {
                            Battle.drawResults();
                            hintIndex = -1;
                        } else if (matchType != 6 && matchType != 7 || !challengeDraw) {
                            g.setClip(8, 156, 302, 43);
                            GameUi.drawBackground();
                            Battle.drawStandings();
                        } else {
                            g.setClip(8, 156, 302, 43);
                            GameUi.drawBackground();
                            Battle.drawScenarioTable();
                        }
                    } else {
                        if (challengeWin) {
                            challengeTexts = winTexts;
                        } else if (challengeDraw) {
                            challengeTexts = drawTexts;
                        } else if (challengeHold) {
                            challengeTexts = holdTexts;
                        } else if (challengeGoals) {
                            challengeTexts = goalTexts;
                        }
                        Battle.drawChallenge();
                    }
                    if (matchType != 6 && matchType != 7 && matchType != 8) {
                        // Hint 659 shows for rounds past 0, except round 15 of matchType 4, or in
                        // an extra round.
                        if (round > 0 && (round != 15 || matchType != 4) || extraRound) {
                            hintIndex = 659;
                        }
                    } else {
                        hintIndex = -1;
                    }
                    String status = "";
                    // Status text is shown only under these conditions and left empty otherwise.
                    // The league round here is ((a / b - 1) << 1) + 1, so 8 and 2 give 7.
                    if (state == 126 && matchType != 7 || state == 114 && matchType != 7 && matchType != 6 && matchType != 8
                            || matchType == 8 && !finalPlayed && round == (leagueSetup[2 * leagueIndex] / leagueSetup[2 * leagueIndex + 1] - 1 << 1) + 1
                            || seasonOver || leagueFinished) {
                        status = new StringBuffer().append(texts[38])
                                .append(hintIndex != -1 ? new StringBuffer().append(" - ").append(texts[hintIndex]).toString()
                                : "").toString();
                    }
                    drawStatusBar(status, 0, 224, 320, 16);
                    if (fullRedraw) {
                        String title;
                        boolean leftSoftKey;
                        boolean rightSoftKey;
                        if (matchType != 6 && matchType != 7) {
                            // The left key shows only in state 114. A finished season or league,
                            // or the unplayed final round of matchType 8, gets title 10 with only
                            // the right key.
                            if (!seasonOver && !leagueFinished && (matchType != 8
                                    || round != (leagueSetup[2 * leagueIndex] / leagueSetup[2 * leagueIndex + 1] - 1 << 1) + 1 || matchType != 8
                                    || finalPlayed)) {
                                title = texts[10 + (gameMode >= 3 && gameMode <= 5 ? 2 : 0)];
                                leftSoftKey = state == 114;
                                rightSoftKey = matchType != 6 && matchType != 7 && matchType != 8;
                            } else {
                                title = texts[10];
                                leftSoftKey = false;
                                rightSoftKey = true;
                            }
                        } else {
                            int titleIndex = 10;
                            if (challengeWin) {
                                titleIndex = 233 + challengeStage;
                            } else if (challengeDraw) {
                                titleIndex = 233 + challengeStage;
                            } else if (challengeHold) {
                                titleIndex = 233 + challengeStage;
                            } else if (challengeGoals) {
                                titleIndex = 170;
                            }
                            // When several final flags are set, the later check wins: drawn over
                            // lost over won.
                            if (challengeStage >= 100) {
                                if (finalWon) {
                                    titleIndex = 239;
                                }
                                if (finalLost) {
                                    titleIndex = 240;
                                }
                                if (finalDrawn) {
                                    titleIndex = 238;
                                }
                            }
                            title = texts[titleIndex];
                            leftSoftKey = state == 114;
                            rightSoftKey = false;
                        }
                        GameUi.drawTitle(title, leftSoftKey, rightSoftKey);
                    }
                    fullRedraw = false;
                    Display2.present();
                    break;
                }
            case 115:
                if (fullRedraw) {
                    GameUi.prepareScreen(true, false);
                    g.setClip(0, 0, 320, 240);
                } else {
                    g.setClip(8, 41, 302, 115);
                }
                GameUi.drawBackground();
                if (matchType == 1 || matchType == 2) {
                    GameUi.drawBracket();
                } else {
                    GameUi.drawTable();
                }
                drawStatusBar(texts[38], 0, 224, 320, 16);
                if (fullRedraw) {
                    GameUi.drawTitle(texts[26], false, true);
                }
                fullRedraw = false;
                Display2.present();
                break;
            case 116:
                if (fullRedraw) {
                    g.setClip(0, 0, 320, 240);
                } else {
                    g.setClip(8, 41, 302, 115);
                }
                GameUi.drawBackground();
                GameUi.prepareScreen(true, false);
                if (matchType == 1 || matchType == 2) {
                    GameUi.drawBracket();
                } else {
                    GameUi.drawTable();
                }
                setStatusText(texts[38]);
                if (fullRedraw) {
                    GameUi.drawTitle(texts[11 + (gameMode >= 3 && gameMode <= 5 ? 1 : 0)], true, true);
                }
                fullRedraw = false;
                Display2.present();
                break;
            case 119:
                if (fullRedraw) {
                    GameUi.prepareScreen(true, false);
                    if (!overlayMode) {
                        g.setClip(0, 0, 320, 240);
                    }
                    GameUi.drawBackground();
                    drawStatusBar(texts[657], 0, 224, 320, 16);
                    GameUi.drawTitle(texts[70], true, false);
                    fullRedraw = false;
                } else {
                    g.setClip(10, 61, 306, 140);
                    GameUi.drawBackground();
                }
                GameUi.drawMessage(texts[686]);
                Display2.present();
                break;
            case 120:
                {
                    if (fullRedraw) {
                        GameUi.prepareScreen(!overlayMode, overlayMode);
                        EffectRenderer.applySettings();
                        g.setClip(0, 0, 320, 240);
                        GameUi.drawBackground();
                    }
                    // compact is 1 for controlModes 2 and 6 or with compactStats; it shortens the
                    // list and shifts item texts by 3.
                    int compact = controlMode != 2 && controlMode != 6 && !compactStats ? 0 : 1;
                    // Overlay mode shows 2 items when compact and 5 otherwise; the full menu shows
                    // 8.
                    int count = overlayMode ? compact != 0 ? 2 : 5 : 8;
                    // In overlay mode, the netRole 1 side cannot change rows 0 and 1, which show
                    // text 946.
                    int clientLocked = overlayMode && netRole == 1 ? 1 : 0;
                    menuItems = new int[count];
                    for (int item = 0; item < count; item++) {
                        menuItems[item] = item + 299 + (compact != 0 ? 3 : 0);
                    }
                    // Centres on y 105: 8 items give 33, 5 give 60 and 2 give 87.
                    int top = 105 - count * 18 / 2;
                    if (fullRedraw) {
                        GameUi.drawPanel(13, top, 294, count * 18 + 32);
                    }
                    String status = texts[570];
                    for (int row = 0; row < count; row++) {
                        if (fullRedraw || row == selectedIndex) {
                            int rowY = top + 13 + row * 18;
                            if (row == selectedIndex) {
                                Screen.uiSprites.sprite.drawFrame(g, 61, 0, 7, top + row * 18 + 9 + 3, 0, 0);
                            }
                            // Only the first row when compact, or the first four rows otherwise,
                            // are toggles with a value column.
                            if (row < (compact != 0 ? 1 : 4)) {
                                int locked = clientLocked != 0 && (row == 0 || row == 1) ? 1 : 0;
                                if (row == selectedIndex && locked == 0) {
                                    drawHighlight(237, rowY + 4, 40, 7, 1);
                                    status = texts[572];
                                }
                            }
                            rowY += 9;
                            Graphics graphics = g;
                            String label = texts[menuItems[row]];
                            int rowIndex = row;
                            int cursor = selectedIndex;
                            drawText(graphics, label, 60, rowY, 2, 17, 0);
                            if (row < (compact != 0 ? 1 : 4)) {
                                // Row 0 shows soundEnabled when compact and assistEnabled
                                // otherwise; row 3 also shows soundEnabled.
                                int enabled = row == 0 && (compact != 0 ? soundEnabled : assistEnabled) || row == 1 && vibrationEnabled || row == 2 && hintsEnabled
                                        || row == 3 && soundEnabled ? 1 : 0;
                                int locked = clientLocked != 0 && (row == 0 || row == 1) ? 1 : 0;
                                Graphics graphics2 = g;
                                String value = locked != 0 ? texts[946] : texts[536 + (enabled != 0 ? 0 : 1)];
                                int rowIndex2 = row;
                                int cursor2 = selectedIndex;
                                drawText(graphics2, value, 237, rowY, 2, 18, 0);
                            }
                        }
                    }
                    if (fullRedraw) {
                        fullRedraw = false;
                    }
                    // Rows 1 up to count - 3 get a description from 651 onward.
                    if (selectedIndex > 0 && selectedIndex < count - 2) {
                        status = new StringBuffer().append(texts[651 + selectedIndex - 1]).append(" - ").append(status).toString();
                    }
                    setStatusText(status);
                    // The right key appears only past the toggle rows.
                    GameUi.drawTitle(texts[57], true, selectedIndex > (compact != 0 ? 0 : 3));
                    Display2.present();
                    break;
                }
            case 121:
                if (fullRedraw) {
                    GameUi.prepareScreen(!overlayMode, overlayMode);
                    fullRedraw = false;
                    if (!overlayMode) {
                        g.setClip(0, 0, 320, 240);
                    }
                    GameUi.drawBackground();
                    GameUi.drawTitle(texts[303], true, false);
                    GameUi.drawMessage(selectedIndex == 0 ? texts[798] : texts[800]);
                }
                Display2.present();
                break;
            case 123:
                g.setClip(0, 0, 320, 240);
                if (fullRedraw) {
                    GameUi.prepareScreen(true, false);
                    fullRedraw = false;
                    GameUi.drawBackground();
                    int boxHeight = !showRules && !showControls ? 76 : 140;
                    // The shift applies to the whole sum (240 - boxHeight + 5) >> 1: boxHeight 76
                    // gives 84 and 140 gives 52.
                    GameUi.drawPanel(8, 240 - boxHeight + 5 >> 1, 304, boxHeight + 5);
                    if (!showRules && !showControls) {
                        int lines = EffectRenderer.lineCount(texts[666 + helpPage]);
                        // lines / 2 is integer division, so 2 and 3 lines start at the same y.
                        int textY = 92 + boxHeight / 2 - lines / 2 * fontHeights[2] - 18;
                        drawWrapped(texts[666 + helpPage], 160, textY, fontHeights[2], 2, 0, -1, false, true);
                    } else if (matchType == 5) {
                        GameUi.drawTextBox(texts[666 + helpPage + GameUi.pageOffset()], 8, 240 - boxHeight + 5 >> 1, boxHeight, fontHeights[2], 1, 1, 0, false, true);
                    } else {
                        GameUi.drawTextBox(texts[666 + helpPage + GameUi.pageOffset()], 8, 240 - boxHeight + 5 >> 1, boxHeight, fontHeights[2], 1, 1, 0, false, true);
                    }
                    setStatusText(texts[38]);
                    GameUi.drawTitle(texts[663 + (!showRules && !showControls ? 0 : 1)], true, true);
                }
                // 8448 is 8192 | 256; these keys go to 122 or 102, and 4096 returns to
                // returnState.
                if (keyPressed(8448)) {
                    Navigator.goTo(!showRules && !showControls ? 122 : 102);
                    break;
                }
                if (keyPressed(4096)) {
                    Navigator.goTo(returnState);
                }
                break;
            case 124:
                if (fullRedraw) {
                    GameUi.prepareScreen(!overlayMode, overlayMode);
                    EffectRenderer.applySettings();
                    if (!overlayMode) {
                        GameUi.drawBackground();
                    }
                }
                // controlMode 2 uses title 1086 unless quitOption is 1; otherwise the title is
                // 1084 + quitOption.
                if (controlMode == 2 && quitOption != 1) {
                    GameUi.drawTitle(texts[1086], false, true);
                } else {
                    GameUi.drawTitle(texts[1084 + quitOption], false, true);
                }
                menuItems = new int[]{515, 516};
                drawMenu(g, 160, 99, 2, selectedIndex, menuItems, 0);
                fullRedraw = false;
                Display2.present();
                break;
            case 131:
            case 621:
                {
                    // States 131 and 621 differ only in items, status and title: 131 uses title 68
                    // and 621 uses 78.
                    menuItems = state == 131 ? new int[]{78, 80} : new int[]{308, 309};
                    if (fullRedraw) {
                        GameUi.prepareScreen(!overlayMode, overlayMode);
                        if (!overlayMode) {
                            GameUi.drawBackground();
                        }
                    }
                    int length = menuItems.length;
                    // Items are 29 pixels apart, centred vertically by (240 - length * 29) >> 1.
                    drawMenu(g, 98, 240 - length * 29 >> 1, length, selectedIndex, menuItems, 62);
                    fullRedraw = false;
                    String status = "";
                    if (state == 621) {
                        status = new StringBuffer().append(texts[640 + selectedIndex]).append(" - ").append(texts[570]).toString();
                        if (selectedIndex == 1) {
                            status = new StringBuffer().append(texts[642]).append(" - ").append(texts[570]).toString();
                        }
                    }
                    setStatusText(status);
                    GameUi.drawTitle(texts[state == 131 ? 68 : 78 + state - 621], true, true);
                    Display2.present();
                    // The cursor moves after the frame is presented, so the change shows on the
                    // next call.
                    selectedIndex = moveCursor(1, 16, selectedIndex, length, true);
                    break;
                }
            case 139:
            case 364:
                {
                    if (fullRedraw) {
                        GameUi.prepareScreen(true, false);
                        fullRedraw = false;
                    }
                    g.setClip(0, 0, 320, 240);
                    GameUi.drawBackground();
                    menuItems = new int[]{515, 516};
                    drawMenu(g, 164, 59, 2, selectedIndex, menuItems, -3);
                    GameUi.drawTitle(texts[895], false, true);
                    GameUi.drawPanel(15, 130, 290, 65);
                    String message;
                    int textY = 162 - EffectRenderer.lineCount(message = wrapText(texts[state == 139 ? 893 : 181], 270)) * 10 / 2;
                    drawParagraph(message, 160, textY, 9, 1, 18, 0, -1);
                    Display2.present();
                    break;
                }
            case 150:
                {
                    if (fullRedraw) {
                        GameUi.prepareScreen(true, true);
                        fullRedraw = false;
                    }
                    g.setClip(0, 0, 320, 240);
                    GameUi.drawBackground();
                    GameUi.drawTitle(texts[895], false, true);
                    GameUi.drawPanel(13, 87, 294, 77);
                    drawParagraph(wrapText(texts[894], 274), 160, 97, 8, 1, 2, 0, -1);
                    Display2.present();
                    break;
                }
            case 300:
                {
                    if (fullRedraw) {
                        GameUi.prepareScreen(true, false);
                        g.setClip(0, 0, 320, 240);
                        GameUi.drawBackground();
                    }
                    // Position 3 holds 1007 only when ExtrasMenu.available; item 89 is added only
                    // without fullVersion.
                    if (ExtrasMenu.available) {
                        if (!fullVersion) {
                            menuItems = new int[]{86, 87, 88, 1007, 89};
                        } else {
                            menuItems = new int[]{86, 87, 88, 1007};
                        }
                    } else if (!fullVersion) {
                        menuItems = new int[]{86, 87, 88, 89};
                    } else {
                        menuItems = new int[]{86, 87, 88};
                    }
                    drawMenu(g, 88, 240 - menuItems.length * 29 >> 1, menuItems.length, selectedIndex, menuItems, 73);
                    String description = texts[646 + selectedIndex];
                    // Without extras, position 3 holds item 89, so its description skips to 650.
                    // Item 89 then shows text 650 in both layouts.
                    if (!ExtrasMenu.available && selectedIndex == 3) {
                        description = texts[646 + selectedIndex + 1];
                    }
                    drawStatusBar(new StringBuffer().append(description).append(" - ").append(texts[39]).toString(), 0, 224, 320, 16);
                    GameUi.drawTitle(texts[56], true, true);
                    if (!EffectRenderer.isPopupOpen() && !EffectRenderer.isDialogOpen()) {
                        EffectRenderer.processInput();
                    }
                    break;
                }
            case 301:
                if (fullRedraw) {
                    GameUi.prepareScreen(!overlayMode, overlayMode);
                    g.setClip(0, 0, 320, 240);
                    GameUi.drawBackground();
                }
                // hideSelection skips the squad panel, but the input handling below still runs.
                if (!hideSelection) {
                    Display.receive();
                    // hintIndex is reset before drawing, so statusText is used only when this
                    // call's squad drawing sets a hint.
                    hintIndex = -1;
                    if (fullRedraw) {
                        betterStatsMask = 0;
                        int side = 0;
                        if (netRole == 1) {
                            side = 1;
                        }
                        if (compareIndex != -1) {
                            int base = side * 1050 + selectedIndex * 35;
                            int targetBase = side * 1050 + compareIndex * 35;
                            for (int slot = 0; slot < 6; slot++) {
                                if (playerData[base + statOffsets[slot]] < playerData[targetBase + statOffsets[slot]]) {
                                    betterStatsMask |= (byte) (1 << slot);
                                }
                            }
                        }
                    }
                    if (customMode && gameMode == 9) {
                        Battle.drawCustomSquad();
                    } else {
                        GameUi.drawSquad();
                    }
                    if (hintIndex != -1) {
                        setStatusText(statusText);
                    } else {
                        drawStatusBar(new StringBuffer().append(texts[43]).append(" - ").append(texts[570])
                                .append(subMode == 5 ? "" : new StringBuffer().append(" - ").append(texts[106]).toString())
                                .toString(), 0, 224, 320, 16);
                    }
                    if (fullRedraw) {
                        fullRedraw = false;
                        // In gameMode 9, the right key is hidden while side 0 holds the current
                        // bonus team.
                        GameUi.drawTitle(texts[29], true, gameMode != 9 || selectedTeams[0] != bonusTeams[bonusIndex]);
                    }
                }
                if (!EffectRenderer.isMenuOpen() && !EffectRenderer.isPopupOpen() && !EffectRenderer.isDialogOpen()) {
                    EffectRenderer.processInput();
                }
                break;
            case 302:
                if (fullRedraw) {
                    GameUi.prepareScreen(!overlayMode, overlayMode);
                    betterStatsMask = 0;
                    int side = 0;
                    if (netRole == 1) {
                        side = 1;
                    }
                    if (compareIndex != -1) {
                        int base = side * 1050 + selectedIndex * 35;
                        int targetBase = side * 1050 + compareIndex * 35;
                        for (int slot = 0; slot < 6; slot++) {
                            if (playerData[base + statOffsets[slot]] < playerData[targetBase + statOffsets[slot]]) {
                                betterStatsMask |= (byte) (1 << slot);
                            }
                        }
                    }
                    g.setClip(0, 0, 320, 240);
                    GameUi.drawBackground();
                }
                GameUi.drawSquad();
                drawStatusBar(texts[570], 0, 224, 320, 16);
                if (fullRedraw) {
                    fullRedraw = false;
                    GameUi.drawTitle(texts[95], true, true);
                }
                if (!EffectRenderer.isPopupOpen() && !EffectRenderer.isDialogOpen()) {
                    EffectRenderer.processInput();
                }
                break;
            case 303:
                if (fullRedraw) {
                    GameUi.prepareScreen(true, false);
                    g.setClip(0, 0, 320, 240);
                    GameUi.drawBackground();
                    drawStatusBar(texts[39], 0, 224, 320, 16);
                    GameUi.drawTitle(texts[88], true, true);
                }
                menuItems = new int[]{99, 100, 101};
                drawMenu(g, 88, 91, menuItems.length, selectedIndex, menuItems, 73);
                fullRedraw = false;
                EffectRenderer.processInput();
                break;
            case 305:
                if (fullRedraw) {
                    GameUi.prepareScreen(true, false);
                    g.setClip(0, 0, 320, 240);
                    GameUi.drawBackground();
                }
                menuItems = new int[]{95, 462};
                drawMenu(g, 88, 91, menuItems.length, selectedIndex, menuItems, 73);
                fullRedraw = false;
                setStatusText(texts[570]);
                GameUi.drawTitle(texts[87], true, true);
                EffectRenderer.processInput();
                break;
            case 306:
                {
                    if (fullRedraw) {
                        GameUi.drawBackground();
                        Screen.uiSprites.sprite.drawFrame(g, 17, 0, 160, 160, 0, 0);
                        GameUi.drawPitch(138, 81, 44, 158, true);
                        for (int index = 0; index < 11; index++) {
                            Player player;
                            int role;
                            if ((role = (player = Team.home.players[index]).role) == 1) {
                                GameUi.drawPlayerMarker(player.pitchX + 2, player.pitchY, true);
                            } else {
                                GameUi.drawPlayerMarker(player.pitchX, player.pitchY, true);
                            }
                            if (Team.home.players[index].status == 0) {
                                drawMarker(markerX, markerY, role, false);
                            }
                        }
                    }
                    int nameWidth = EffectRenderer.textWidth(playerNames[0], 2);
                    GameUi.drawFrameBox(29, 66, 261, 54, 0, 100);
                    drawText(g, playerNames[0], 160, 61, 2, 4, 0);
                    drawFlag(g, selectedTeams[0], 160 - nameWidth - 25, 61);
                    EffectRenderer.drawFlagBorder(g, 160 - nameWidth - 25, 61, 5257064);
                    drawStars(168, 61, EffectRenderer.getRating(0), 5);
                    int side = 0;
                    Screen.uiSprites.sprite.drawFrame(g, 77, 0, 32, 84, 0, 0);
                    drawHighlight(214, 86, 30, 7, 1);
                    drawText(g, texts[498], 94, 87, 1, 2, 0);
                    drawText(g, teamLabels[0], 214, 87, 1, 2, 0);
                    drawStatusBar(texts[42], 0, 224, 320, 16);
                    if (fullRedraw) {
                        fullRedraw = false;
                        GameUi.drawTitle(texts[462], netRole == -1 || overlayMode, !overlayMode);
                    }
                    if (!EffectRenderer.isPopupOpen() && !EffectRenderer.isDialogOpen()) {
                        EffectRenderer.processInput();
                    }
                    break;
                }
            case 307:
                ExtrasMenu.draw();
                break;
            default:
                handleUnknownState(state);
                break;
        }
        // Advances only when the switch completes. The slide and pending-UI returns above skip it,
        // so blink and cursor animations pause during a transition.
        blinkTick++;
    }
}
