/*
 * Draws several menu panels (hint text, slot list, status panel, team list, message box), saves
 * and loads progress through MIDP record stores, and watches for key sequences that turn on extra
 * modes and a debug menu. Every method is static and works on fields inherited from GameState,
 * such as strings, graphics, saveBuffer and the scroll and selection indexes, so callers must fill
 * those before drawing. Saving goes saveRoundResult, then syncRecordStore, then packSaveData,
 * ending in record 1 of "game_sav". Loading runs the same path in reverse through unpackSaveData.
 * Each sequence check advances at most one step per call, so those checks have to be polled
 * repeatedly.
 */
import javax.microedition.rms.RecordStore;

public final class GameActions extends GameState {

    // Draws the wrapped hint text for the selected entries.
    public static void drawHint(int style, int x, int centerX, int textWidth) {
        // text2 starts empty only so the other branch can build its string by appending.
        String text2 = "";
        if (style == 0) {
            String text = strings[selectedIds[0]];
            // In both branches the parameter centerX is used as a vertical base: the sprite goes
            // at x + 15, centerX, and the text baselines are offsets from it.
            drawSprite(x + 15, centerX, 1);
            String wrapped = wrapText(text, textWidth - 28);
            int textX2 = x + 15;
            int textY2 = centerX + 77;
            // The block is centred vertically on textY2 using a 9-pixel line height. For 3 wrapped
            // lines the start is textY2 - 27 / 2 = textY2 - 13, because integer division
            // truncates.
            drawTextBlock(wrapped, textX2, textY2 + -GameScreen.countLines(wrapped) * 9 / 2, 9, 1, 1, 0, -1);
            // A zero in selectedIds[1] means there is no second text. When it is nonzero, a label
            // goes right under the first block (lines * 9) and the second block starts two lines
            // further down, leaving one empty line for the label.
            if (selectedIds[1] != 0) {
                String extra = strings[selectedIds[1]];
                drawText(graphics, strings[1184], x + 45, textY2 + GameScreen.countLines(wrapped) * 9, 1, 1, 0);
                String extraWrapped = wrapText(extra, textWidth - 28);
                drawTextBlock(extraWrapped, x + 15, textY2 + (GameScreen.countLines(wrapped) + 2) * 9, 9, 1, 1, 0, -1);
            }
        } else {
            text2 = new StringBuffer().append(text2).append(strings[selectedIds[2]]).toString();
            // selectedIndex is updated as a side effect of drawing, so whatever reads it later
            // sees the entry shown by this branch.
            selectedIndex = selectedIds[2];
            text2 = wrapText(text2, textWidth - 28);
            int textX2 = x + 15;
            int textY2 = centerX + 57;
            drawTextBlock(text2, textX2, textY2 + -GameScreen.countLines(text2) * 9 / 2, 9, 1, 1, 0, -1);
        }
    }

    //UI rendering
    public static void drawSlotList() {
        // slotData holds triplets per row: a unit index at i*3, a label index at i*3+1 and a
        // two-digit skill value at i*3+2. A zero in the first unit entry means the list is empty,
        // and only the empty message is shown.
        BoardUtil.drawRect(15, 71, 210, 262);
        Resources.boardView.renderer.drawFrame(graphics, 62, 0, 15, 61, 0, 0);
        if (slotData[0] == 0) {
            drawText(graphics, strings[240], 120, 200, 2, 2, 0);
            return;
        } else {
            String[] titles = {strings[586], strings[589], strings[595]};
            menuY = 724;
            int scrollCap = 8;
            // The scroll bar comes from scrollMarker with a window of 8 rows, the same scrollCap
            // that limits the row loop below.
            drawBar(38, 207, 109, scrollMarker(10, scrollCap));
            for (int i = 0; i < titles.length; i++) {
                drawText(graphics, titles[i], 93 + i * 55, 68, 2, 2, 0);
            }
            // This always draws exactly 8 rows starting at scrollOffset, so slotData must hold at
            // least (scrollOffset + 8) * 3 entries. Rows are 27 pixels apart.
            for (int i = 0 + scrollOffset; i < scrollOffset + scrollCap; i++) {
                int itemY = 110 + (i - scrollOffset) * 27;
                GameScreen.drawPanelBackground(graphics, slotData[i * 3], 28, 105 + (i - scrollOffset) * 27);
                drawText(graphics, unitNames[slotData[i * 3]], 54, 108 + (i - scrollOffset) * 27, 2, 1, 0);
                drawText(graphics, new StringBuffer().append(i + 1).append("").toString(), 93, itemY - 2, 2, 2, 0);
                int unitIndex = slotData[i * 3 + 1];
                // In game type 7, the row whose label index equals selectedUnit shows blankLabel
                // instead of its label.
                if (gameType == 7 && unitIndex == selectedUnit) {
                    drawText(graphics, blankLabel, 145, itemY - 2, 2, 2, 0);
                } else {
                    drawText(graphics, unitLabels[unitIndex], 145, itemY - 2, 2, 2, 0);
                }
                // The skill value is split into tens and ones with strings[990] between them. For
                // example, 35 is shown as "3", then strings[990], then "5".
                String skillLevel = new StringBuffer().append(slotData[i * 3 + 2] / 10).append(strings[990]).append(slotData[i * 3 + 2] % 10).toString();
                drawText(graphics, skillLevel, 205, itemY - 2, 2, 2, 0);
            }
        }
    }

    public static void drawStatusPanel() {
        // There are three exclusive states: an empty roster shows a message, a pending choice
        // hands drawing to Input.drawStatsTable, and otherwise the full panel is drawn. Each early
        // state returns before the panel code.
        if (rosterData[0] == 0) {
            BoardUtil.drawRect(28, 70, 184, 221);
            Resources.boardView.renderer.drawFrame(graphics, 78, 0, 28, 60, 0, 0);
            drawText(graphics, strings[240], 120, 200, 2, 2, 0);
            return;
        } else if (pendingChoice != -1) {
            Input.drawStatsTable();
            return;
        } else {
            BoardUtil.drawRect(24, 86, 190, 220);
            Resources.boardView.renderer.drawFrame(graphics, 62, 0, 15, 81, 0, 0);
            drawText(graphics, new StringBuffer().append("").append(scoreTable[0][0]).toString(), 120, 88, 2, 2, 0);
            // rosterData stores pairs, so rosterIndex << 1 is the unit entry and the next element
            // is its level. For example, rosterIndex 3 reads elements 6 and 7.
            GameScreen.drawPanelBackground(graphics, rosterData[rosterIndex << 1], 124, 202);
            drawText(graphics, unitNames[rosterData[rosterIndex << 1]], 152, 210, 2, 17, 0);
            int level = rosterData[(rosterIndex << 1) + 1];
            String levelLabel = new StringBuffer().append("")
                    .append(strings[567 + (level > 0 && level < 5 ? 1 : (level + 1) / 3)]).toString();
            drawText(graphics, new StringBuffer().append(strings[127]).append(levelLabel).toString(), 125, 225, 2, 17, 0);
            int rowY = 122;
            // The two hint values are drawn only while the ML sequence is active, so they appear
            // only after checkMlCheatCode has switched it on.
            if (mlCheatOn) {
                drawText(graphics, new StringBuffer().append("").append(hintValues[0]).toString(), 34, 107, 2, 1, 0);
                drawText(graphics, new StringBuffer().append("").append(hintValues[1]).toString(), 59, 107, 2, 1, 0);
            }
            // Fourteen label rows start at strings[480], 13 pixels apart from y 122. Each value's
            // colour comes from GameScreenManager.getTier of that same value.
            for (int i = 0; i < 14; i++) {
                drawText(graphics, strings[i + 480], 34, rowY, 2, 1, 0);
                drawText(graphics, new StringBuffer().append("").append(soundFlags[i]).toString(), 102, rowY, 2, 1, GameScreenManager.getTier(soundFlags[i]));
                rowY += 13;
            }
            if (overlayImage != null) {
                graphics.drawImage(overlayImage, 168 - (overlayImage.getWidth() >> 1), 151, 6);
            }
            // The clip is reset to the full 240x400 area before the scene view draws. Marking
            // sceneDirty before refresh forces the scene to rebuild on this draw.
            graphics.setClip(0, 0, 240, 400);
            Resources.sceneView.sceneDirty = true;
            Resources.sceneView.refresh();
            Resources.sceneView.setFrame(283, false);
            Resources.sceneView.renderer.draw(graphics, 168, 161, Resources.sceneView.camX, Resources.sceneView.camY, Resources.sceneView.camZoom, Battle.tintFlag);
            BoardUtil.drawSlots(168, 266, 23);
            drawIconRow(168, 266, 2, soundFlags, 0, 1, 197631);
        }
    }

    public static void drawTeamList() {
        // The frame and background are drawn even when the roster is empty, unlike the status
        // panel, which chooses its frame per state.
        BoardUtil.drawRect(28, 70, 184, 265);
        Resources.boardView.renderer.drawFrame(graphics, 78, 0, 28, 60, 0, 0);
        if (rosterData[0] == 0) {
            drawText(graphics, strings[240], 120, 200, 2, 2, 0);
            return;
        } else {
            String[] titles = {strings[566], strings[589]};
            menuY = 724;
            int scrollCap = 8;
            drawBar(45, 207, 109, scrollMarker(11, scrollCap));
            for (int i = 0; i < titles.length; i++) {
                drawText(graphics, titles[i], 98 + i * 68, 65, 2, 2, 0);
            }
            // This draws 8 rows from scrollOffset, reading rosterData pairs (unit, item), so
            // rosterData needs (scrollOffset + 8) * 2 entries.
            for (int i = 0 + scrollOffset; i < scrollOffset + scrollCap; i++) {
                int itemY = 110 + (i - scrollOffset) * 27;
                GameScreen.drawPanelBackground(graphics, rosterData[i << 1], 35, 105 + (i - scrollOffset) * 27);
                drawText(graphics, unitNames[rosterData[i << 1]], 61, 108 + (i - scrollOffset) * 27, 2, 1, 0);
                // The label index here is built from the row index i, not from stored data. Row 0
                // gives 567, rows 1 to 4 give 568 and row 5 gives 569.
                drawText(graphics, new StringBuffer().append("").append(strings[567 + (i > 0 && i < 5 ? 1 : (i + 1) / 3)]).toString(), 98, itemY - 2, 2, 2, 0);
                int unitId = rosterData[i << 1];
                int itemId;
                // An item id equal to selectedUnit is shown as blankLabel. Any other id is named
                // through GameScreen.getItemName with its unit.
                if ((itemId = rosterData[(i << 1) + 1]) == selectedUnit) {
                    drawText(graphics, new StringBuffer().append("").append(blankLabel).toString(), 160, itemY - 2, 2, 2, 0);
                } else {
                    drawText(graphics, new StringBuffer().append("").append(GameScreen.getItemName(unitId, itemId)).toString(), 160, itemY - 2, 2, 2, 0);
                }
            }
        }
    }

    // Package results into the persistent record store buffer.
    private static void packSaveData() {
        // The 605-byte head (cache bytes 0-569, lastSlot at 570, 33 result bytes at 571-603,
        // lastMode at 604) is refreshed only when saveVersion is not 120. With saveVersion 120,
        // whatever saveBuffer already holds there is written out again.
        if (saveVersion != 120) {
            int i = 0;
            while (i < 570) {
                saveBuffer[i] = cacheBuffer[i];
                i++;
            }
            saveBuffer[570] = (byte) lastSlot;
            System.arraycopy(extraBytes, 0, saveBuffer, 571, 33);
            saveBuffer[604] = (byte) lastMode;
        }
        // Bytes 605-607 hold the three on/off settings and are always written. When skipSave is
        // set, packing stops here and bytes 608-616 keep their earlier contents.
        saveBuffer[605] = (byte) (hintsOn ? 1 : 0);
        saveBuffer[606] = (byte) (musicOn ? 1 : 0);
        saveBuffer[607] = (byte) (sfxOn ? 1 : 0);
        if (skipSave) {
            return;
        }
        // Each value is cast to a byte, so only its low 8 bits are stored. On load, values above
        // 127 come back negative because Java bytes are signed.
        saveBuffer[608] = (byte) selectMode;
        saveBuffer[609] = (byte) lastLevel;
        saveBuffer[610] = (byte) (vibrate ? 1 : 0);
        saveBuffer[611] = (byte) gradeA;
        saveBuffer[612] = (byte) gradeB;
        saveBuffer[613] = (byte) gradeC;
        saveBuffer[614] = (byte) gradeD;
        saveBuffer[615] = (byte) gradeE;
        saveBuffer[616] = (byte) gradeF;
    }
    // Unpack the record bytes back into fields.
    private static void unpackSaveData() {
        // The 570 cache bytes, lastSlot, the result bytes and lastMode are always restored, even
        // though packSaveData may skip writing them. The layout must match packSaveData byte for
        // byte.
        int i = 0;
        while (i < 570) {
            cacheBuffer[i] = saveBuffer[i];
            i++;
        }
        lastSlot = saveBuffer[570];
        System.arraycopy(saveBuffer, 571, extraBytes, 0, 33);
        lastMode = saveBuffer[604];
        hintsOn = saveBuffer[605] == 1;
        musicOn = saveBuffer[606] == 1;
        sfxOn = saveBuffer[607] == 1;
        // skipSave gates the tail fields in the same way as packing, so the settings at 608-616
        // are neither saved nor restored while it is set.
        if (skipSave) {
            return;
        }
        selectMode = saveBuffer[608];
        lastLevel = saveBuffer[609];
        vibrate = saveBuffer[610] == 1;
        gradeA = saveBuffer[611];
        gradeB = saveBuffer[612];
        gradeC = saveBuffer[613];
        gradeD = saveBuffer[614];
        gradeE = saveBuffer[615];
        gradeF = saveBuffer[616];
    }
    // Open or create the "game_sav" record store and either save or load the packed game data.
    public static void syncRecordStore(boolean save) {
        try {
            // Opening with create set to true makes an empty store on first use. The finally block
            // closes it whichever branch runs.
            recordStore = RecordStore.openRecordStore("game_sav", true);
            if (save) {
                packSaveData();
                // setRecord on record 1 needs that record to exist already. On a store that has
                // never been loaded, this throws and is only logged by the catch below.
                recordStore.setRecord(1, saveBuffer, 0, saveBuffer.length);
            } else {
                // On first load there are no records, so the current in-memory state is packed and
                // added as record 1. This seeds the store so that later saves can overwrite it.
                if (recordStore.getNumRecords() > 0) {
                    recordStore.getRecord(1, saveBuffer, 0);
                    unpackSaveData();
                } else {
                    packSaveData();
                    recordStore.addRecord(saveBuffer, 0, saveBuffer.length);
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            try {
                recordStore.closeRecordStore();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    public static void saveRoundResult() {
        // recordSlot picks one of the 3-byte entries in extraBytes. Phases without a case, and
        // phase 1 without a bonus, use slot 0.
        int recordSlot = 0;
        switch (phase) {
            case 0:
                recordSlot = phase;
                break;
            case 1:
                if (hasBonus) {
                    recordSlot = 9;
                    break;
                }
                recordSlot = 0;
                break;
            case 2:
            case 3:
            case 4:
                recordSlot = phase - 1;
                break;
            case 5:
                // For phase 5 the slot moves with roundCount, so round count 2 gives slot 6.
                recordSlot = phase + roundCount - 1;
                break;
            case 6:
            case 7:
                recordSlot = phase + 6;
                break;
            case 11:
                recordSlot = 10;
                break;
        }
        // Each entry is a set flag followed by the score in little-endian order. A score of 300 is
        // stored as 1, 44, 1, because 300 = 256 + 44.
        extraBytes[recordSlot * 3] = 1;
        extraBytes[recordSlot * 3 + 1] = (byte) rankScores[selectedIdx[0]];
        extraBytes[recordSlot * 3 + 2] = (byte) (rankScores[selectedIdx[0]] >> 8 & 255);
        // lastSlot is recorded before saving so that packSaveData writes it to byte 570 in the
        // same record.
        lastSlot = recordSlot;
        syncRecordStore(true);
    }

    private static void checkCheatCode() {
        // Progress lives in cheatStep, which checkMlCheatCode also uses. Key presses therefore
        // count toward whichever sequence is checked with the current index.
        if (!cheatOn) {
            if (inputState == 1) {
                cheatStep = 0;
            }
            // The held key must match the next entry of cheatCodeA to advance. Any other key press
            // starts the sequence again, and input state 1 also resets progress.
            if (isKeyHeld(cheatCodeA[cheatStep])) {
                cheatStep++;
            }else if (isAnyKeyPressed()) {
                cheatStep = 0;
            }
            if (cheatStep == cheatCodeA.length) {
                cheatStep = 0;
                cheatOn = true;
            }
        }
        // Once turned on, the mode stays on, and every call redraws the red banner with the clip
        // reset to the full screen.
        if (cheatOn) {
            graphics.setClip(0, 0, 240, 400);
            graphics.setColor(0xff0000);
            graphics.drawString("Cheat mode enabled", 0, 20, 0);
        }
    }

    private static void checkMlCheatCode() {
        if (!mlCheatOn) {
            if (inputState == 1) {
                cheatStep = 0;
            }
            if (isKeyHeld(cheatCodeB[cheatStep])) {
                cheatStep++;
            } else if (isAnyKeyPressed()) {
                cheatStep = 0;
            }
            if (cheatStep == cheatCodeB.length) {
                cheatStep = 0;
                mlCheatOn = true;
            }
        }
        if (mlCheatOn) {
            // In game type 6 the effect is only a fixed cheatRating. Other types set alphaValue,
            // turn on flagMask bits 1 to 15 (mask 0xFFFE, bit 0 untouched) and run a one-time
            // selection setup.
            if (gameType == 6) {
                cheatRating = 65000;
            } else {
                alphaValue = 255;
                for (int i = 1; i < 16; i++) {
                    flagMask |= 1 << i;
                }
                // mlInit makes the slot load and initial selection run only once. If unitDefs is
                // still null at that point, the setup is skipped for good, because mlInit is
                // already true.
                if (!mlInit) {
                    mlInit = true;
                    if (true != false) {
                        if (unitDefs != null) {
                            selectedIdx[0] = unitDefs[23];
                            GameScreen.loadSlot(0, selectedIdx[0], 0);
                            GameScreen.applyInitialSelection(1);
                            statusText = strings[181];
                        }
                    }
                }
            }
            graphics.setClip(0, 0, 240, 400);
            graphics.setColor(0xff0000);
            graphics.drawString("ML Cheat mode enabled", 0, 30, 0);
        }
    }

    public static void handleDebugMenu() {
        // The menu is available only when Battle.mode is 0. Key mask 4096 toggles it, and closing
        // it sets redrawNeeded so the normal screen is painted again.
        if (Battle.mode != 0) {
            return;
        }
        if (isKeyHeld(4096)) {
            menuOpen = !menuOpen;
            if (!menuOpen) {
                redrawNeeded = true;
            }
        }
        if (menuOpen) {
            GameScreenManager.clearScreen(0);
            graphics.setColor(16777215);
            graphics.drawString(strings[1145], 0, 0, 0);
            graphics.drawString(strings[1146], 0, 48, 0);
            graphics.drawString(strings[1147], 0, 72, 0);
            graphics.drawString(strings[1148], 0, 96, 0);
            graphics.drawString(strings[1149], 0, 120, 0);
            graphics.drawString(strings[1155], 0, 144, 0);
            graphics.drawString(strings[1156], 0, 168, 0);
            graphics.drawString(strings[1157], 0, 240, 0);
            graphics.drawString(strings[1158], 0, 192, 0);
            graphics.drawString(strings[1159], 0, 216, 0);
            // Each branch below is one debug action, chosen by the first matching held-key mask,
            // and each closes the menu afterwards. The first three set fixed scores, set stepCount
            // to 99 and then call Input.nextStep, so the order of those assignments matters.
            if (isKeyHeld(64)) {
                Battle.homeSide.score = 3;
                Battle.awaySide.score = 0;
                stepCount = 99;
                Input.nextStep();
                menuOpen = false;
            }else if (isKeyHeld(256)) {
                Battle.homeSide.score = 0;
                Battle.awaySide.score = 0;
                stepCount = 99;
                Input.nextStep();
                menuOpen = false;
            }else if (isKeyHeld(4)) {
                Battle.homeSide.score = 0;
                Battle.awaySide.score = 3;
                stepCount = 99;
                Input.nextStep();
                menuOpen = false;
            }else if (isKeyHeld(1)) {
                Battle.homeSide.score++;
                Battle.applyMove(1, 1, 0, 1536);
                menuOpen = false;
            }else if (isKeyHeld(16)) {
                Battle.awaySide.score++;
                Battle.applyMove(1, 0, 0, 1536);
                menuOpen = false;
            }else if (isKeyHeld(128)) {
                // The seventh away piece becomes active and has a 1-in-5 chance (randomInRange(0,
                // 4) == 1) of having wakeFlag and wakeCount set to 1 before the move is applied at
                // the cursor.
                Battle.activePiece = Battle.awaySide.pieces[6];
                if (GameScreen.randomInRange(0, 4) == 1) {
                    Piece piece = Battle.activePiece;
                    Battle.activePiece.wakeFlag = 1;
                    piece.wakeCount = 1;
                }
                Battle.applyMove(7, Battle.homeSide.sideIndex, Resources.cursor.cursorX, Resources.cursor.cursorY);
                GameScreenManager.projectPoint(Resources.cursor.cursorX, Resources.cursor.cursorY, 0);
                applyEffect(false, effectA, effectB, 1, -1);
                menuOpen = false;
            }else if (isKeyHeld(2)) {
                Battle.activePiece = Battle.homeSide.pieces[6];
                Battle.applyMove(7, Battle.awaySide.sideIndex, Resources.cursor.cursorX, Resources.cursor.cursorY);
                GameScreenManager.projectPoint(Resources.cursor.cursorX, Resources.cursor.cursorY, 0);
                applyEffect(false, effectA, effectB, 1, -1);
                menuOpen = false;
            }else if (isKeyHeld(32)) {
                // The target coordinates change sign with the away side's flipped flag and the
                // cursor's vertical sign, and turnsLeft is forced to 4 after the move.
                Battle.applyMove(5, Battle.homeSide.sideIndex, Battle.awaySide.flipped ? -134400 : 134400, Resources.cursor.cursorY <= 0 ? -85248 : 85248);
                Battle.turnsLeft = 4;
                GameScreenManager.projectPoint(Resources.cursor.cursorX, Resources.cursor.cursorY, 0);
                applyEffect(false, effectA, effectB, 1, -1);
                menuOpen = false;
            }else if (isKeyHeld(8)) {
                Battle.applyMove(4, Battle.homeSide.sideIndex, Battle.awaySide.flipped ? 121856 : -121856, Resources.cursor.cursorY > 0 ? 10240 : -10240);
                Battle.turnsLeft = 4;
                GameScreenManager.projectPoint(Resources.cursor.cursorX, Resources.cursor.cursorY, 0);
                applyEffect(false, effectA, effectB, 1, -1);
                menuOpen = false;
            }
            // Every action branch clears menuOpen, so this requests a redraw whenever an action
            // ran during this call.
            if (!menuOpen) {
                redrawNeeded = true;
            }
        }
    }

    public static void checkUnlockSequence() {
        // Four steps must be matched in order: key masks 1024, 128, 2, then 1024 again. A wrong
        // key press resets konamiStep to 0, and input state 1 resets it too.
        if (!konamiDone) {
            if (inputState == 1) {
                konamiStep = 0;
            }
            if (konamiStep == 0 && isKeyHeld(1024) || konamiStep == 1 && isKeyHeld(128) || konamiStep == 2 && isKeyHeld(2) || konamiStep == 3 && isKeyHeld(1024) ) {
                konamiStep++;
            }else if (isAnyKeyPressed()) {
                konamiStep = 0;
            }
            // Reaching step 4 latches konamiDone and restarts konamiTimer. After that the step no
            // longer changes, and only the message is drawn each call.
            if (konamiStep == 4) {
                konamiDone = true;
                konamiTimer = 0;
            }
        }
        if (konamiDone) {
            graphics.setClip(0, 0, 240, 400);
            graphics.setColor(0xffffff);
            graphics.drawString(strings[1154], 0, 180, 0);
        }
    }

    public static void initLayoutMetrics() {
        cellSize = 12;
        originX = 178 + baseX;
        originY = 365;
        // All grid sizes are pixel extents divided by the 12-pixel cell, truncated. The results
        // are 44 by 28 for the grid, 88 by 56 for the board, and 14 (170 / 12) by 31 (378 / 12)
        // for a piece.
        gridW = 528 / cellSize;
        gridH = 336 / cellSize;
        boardW = 1056 / cellSize;
        boardH = 672 / cellSize;
        pieceW = 170 / cellSize;
        pieceH = 378 / cellSize;
    }

    private static void drawMessageBox(int msg) {
        // With skipSave set, the background is rebuilt on every call, starting from the viewport.
        // Otherwise it is built once and then held back by needsRedraw.
        if (skipSave) {
            needsRedraw = true;
        }
        if (needsRedraw) {
            if (skipSave) {
                GameScreen.drawViewport(viewX, viewY);
                GameScreen.renderFrame();
            }
            BoardUtil.drawBackground(true, true);
            BoardUtil.showMessage(strings[599], false, false);
            if (!skipSave) {
                // The 240x100 buffer is filled with Integer.MIN_VALUE once and reused. It is drawn
                // four times, at y 0, 100, 200 and 300, to cover the whole 240x400 screen.
                if (frameBuffer == null) {
                    frameBuffer = new int[24000];
                    for (int i = 0; i < 24000; i++) {
                        frameBuffer[i] = -2147483648;
                    }
                }
                drawPixelBuffer(graphics, frameBuffer, 0, 240, 0, 0, 240, 100, true);
                drawPixelBuffer(graphics, frameBuffer, 0, 240, 0, 100, 240, 100, true);
                drawPixelBuffer(graphics, frameBuffer, 0, 240, 0, 200, 240, 100, true);
                drawPixelBuffer(graphics, frameBuffer, 0, 240, 0, 300, 240, 100, true);
                needsRedraw = false;
            }
        }
        // The box and card are drawn on every call. Only the message codes 206 and 204 add text,
        // and 204 uses two lines.
        BoardUtil.drawRect(15, 170, 210, 60);
        cardView.refresh();
        cardView.renderer.draw(graphics, 113, 205, false, false, cardView.camZoom, 0);
        if (msg == 206) {
            drawText(graphics, strings[1016], 120, 180, 2, 2, 0);
        }else if (msg == 204) {
            drawText(graphics, strings[1017], 120, 180, 2, 2, 0);
            drawText(graphics, strings[1018], 120, 195, 2, 2, 0);
        }
    }
    // Reads or writes the first record of the named store; "DataForRF" is opened from another suite.
    public static boolean accessRecordStore(String storeName, boolean write) {
        try {
            boolean done = false;
            RecordStore rs;
            // For this name, the three-argument openRecordStore opens a store belonging to another
            // MIDlet suite by vendor and suite name. That form never creates the store, so a
            // missing or unshared store throws, and the method returns false.
            if (storeName == "DataForRF") {
                rs = RecordStore.openRecordStore(storeName, "Example Vendor", "aaaaabbbbb");
            }else {
                rs = RecordStore.openRecordStore(storeName, true);
            }
            // When writing, record 1 is overwritten if it exists and added otherwise, so a
            // successful write always returns true.
            if (write) {
                if (rs.getNumRecords() > 0) {
                    rs.setRecord(1, storeBuffer, 0, storeBuffer.length);
                    rs.closeRecordStore();
                    done = true;
                } else {
                    rs.addRecord(storeBuffer, 0, storeBuffer.length);
                    rs.closeRecordStore();
                    done = true;
                }
            } else if (rs.getNumRecords() > 0) {
                rs.getRecord(1, storeBuffer, 0);
                rs.closeRecordStore();
                done = true;
            }else {
                rs.closeRecordStore();
                done = false;
            }
            return done;
        } catch (Exception ex) {
            return false;
        }
    }
    // Return the average of the top 8 values of a 30-element array.
    public static byte averageTopEight(int[] values) {
        // top holds the largest values seen so far in descending order. It starts at zero, so zero
        // and negative inputs never enter it, and fewer than 8 positive values are averaged with
        // zeros.
        int[] top = new int[8];
        short total = 0;
        for (int i = 0; i < 8; i++) {
            top[i] = 0;
        }
        // values must have at least 30 elements. For each value, the scan from the end finds pos,
        // the slot just after the last entry that is at least as large. pos 8 means the value is
        // too small and is dropped.
        for (int i = 0; i < 30; i++) {
            int pos = 7;
            for (int j = 7; j >= 0; j--) {
                if (values[i] <= top[j]) {
                    pos = j + 1;
                    break;
                }
                pos = 0;
            }
            if (pos != 8) {
                // Entries from pos onward shift down one place, dropping the last. For example,
                // inserting 7 into [9,5,0,...] gives pos 1 and produces [9,7,5,0,...].
                for (int j = 7; j > pos; j--) {
                    top[j] = top[j - 1];
                }
                top[pos] = values[i];
            }
        }
        for (int i = 0; i < 8; i++) {
            total += top[i];
        }
        // The sum is divided by 8 with truncation and then cast to a byte, so only its low 8 bits
        // are returned.
        return (byte) (total / 8);
    }
}
