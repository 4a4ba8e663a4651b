/**
 * Draws the schedule, stats and detail screens, and sets up and tears down the board state for a
 * game, all through static fields shared with GameState, Battle, Unit and the rendering helpers.
 * The schedule screen (drawLevelMap) reads slotTypes as pairs of type and value, and scores as
 * six-byte records, one per cell. The expected start-up order is resetGameState once, then
 * startGame. startGame calls resetBoardState and then setupBoards, unless an earlier setupBoards
 * call left skipSetup set. finishRound clears per-round unit state and turns the two sides' points
 * into percentage shares stored in sideStats[side][8].
 */
public final class Input extends GameState {

    /**
     * Draws the schedule screen: a header for the selected team, then a page of four rows with two
     * cells each, then a detail box for the cell under the cursor. Drawing has a side effect:
     * every type 0 cell it draws writes selectedTeam into slotTemp[0] and ownSeat.
     */
    public static void drawLevelMap() {
        Renderer.drawBackground(true, false);
        graphics.setClip(0, 0, 240, 400);
        Renderer.drawScreenFrame();
        Renderer.drawRect(25, 42, 190, 45);
        graphics.setColor(8962934);
        Renderer.drawShadowedBox(73, 44, 73, 82);
        Renderer.drawShadowedBox(75, 64, 210, 64);
        Painter.drawPanelBackground(graphics, teamIds[selectedTeam], 40, 51);
        drawText(graphics, teamNames[teamIds[selectedTeam]], 51, 71, 2, 2, 0);
        drawText(graphics, texts[65], 109, 71, 2, 2, 0);
        drawText(graphics, new StringBuffer().append(texts[232]).append(" ").append(findSelectedIndex() + 1).toString(), 170, 71, 2, 2, 0);
        // round counts two entries per displayed step, so round 5 shows step 3, and round % 2
        // chooses between texts[230] and texts[231].
        drawText(graphics, new StringBuffer().append(texts[1039]).append(" ").append(round / 2 + 1).toString(), 109, 51, 2, 2, 0);
        // textMode 4 puts texts[247] before the round-parity label; every other mode puts it
        // after.
        drawText(graphics, textMode == 4 ? new StringBuffer().append(texts[247]).append(" ").append(texts[230 + round % 2]).toString() : new StringBuffer().append(texts[230 + round % 2]).append(" ").append(texts[247]).toString(), 170, 51, 2, 2, 0);
        drawSelectRect(120, 175, 101, 1, 1);
        Renderer.drawRect(25, 97, 190, 144);
        // Highlights the cursor cell, 72 px per column and 30 px per row. For example, cursorCol 1
        // and cursorRow 2 give a 69x28 box at (145, 180).
        graphics.fillRect(73 + cursorCol * 72, 118 + cursorRow * 30 + 2, 69, 28);
        Renderer.drawShadowedBox(73, 99, 73, 236);
        Renderer.drawShadowedBox(142, 99, 142, 236);
        // pageStart counts pages of four rows, and there are 52 rows in all, so the valid pages
        // are 0 to 12. The bound on the row index stops the loop on any page past the last row.
        for (int i = 0; i < 4 && (pageStart << 2) + i < 52; i++) {
            Renderer.drawShadowedBox(27, 118 + i * 30, 210, 118 + i * 30);
            drawText(graphics, new StringBuffer().append(texts[1039]).append((pageStart << 2) + i + 1).toString(), 51, 130 + i * 30, 2, 2, 0);
            for (int j = 0; j < 2; j++) {
                String text;
                // Row r's cells start at slotTypes[4r] and slotTypes[4r+2], each a type followed
                // by its value at the next index. For example, row 6, cell 1 reads its type at 26
                // and its value at 27.
                switch (slotTypes[((pageStart << 2) + i << 2) + (j << 1)]) {
                    case 0:
                        slotTemp[0] = ownSeat = selectedTeam;
                        findCellByValue(slotTypes[((pageStart << 2) + i << 2) + (j << 1) + 1]);
                        // The panel and the name both come from slotTemp[1], read after
                        // findCellByValue has been called with the cell's value.
                        Painter.drawPanelBackground(graphics, teamIds[slotTemp[1]], 109 + j * 72 - 21 - 4, 130 + i * 30 - 3);
                        text = teamNames[teamIds[slotTemp[1]]];
                        break;

                    case 1:
                        text = texts[226];
                        break;

                    case 2:
                        text = texts[227];
                        break;

                    case 3:
                        // Type 3 has a label only when gameType is 7. Otherwise it falls through
                        // to the default and shows "-".
                        if (gameType == 7) {
                            text = texts[228];
                            break;
                        }
                    default:
                        text = "-";
                        break;
                }
                // Team cells sit beside their panel, so they get a 2 px shift and a different
                // alignment argument from the centred text of the other types.
                if (slotTypes[((pageStart << 2) + i << 2) + (j << 1)] == 0)
                    drawText(graphics, text, 109 + j * 72 + 2, 130 + i * 30, 2, 1, 0);
                else
                    drawText(graphics, text, 109 + j * 72, 130 + i * 30, 2, 2, 0);
            }

        }

        Resources.panelSet.renderer.drawSprite(graphics, 62, 0, 15, 98, 0, 0);
        drawText(graphics, texts[230], 109, 103, 2, 2, 0);
        drawText(graphics, texts[231], 170, 103, 2, 2, 0);
        Renderer.drawRect(25, 251, 190, 65);
        // Flat cell index: eight cells per page and two per row. It matches the grid layout above,
        // so pageStart 1, cursorRow 2, cursorCol 1 gives cell 13, whose type is at slotTypes[26].
        int i = (pageStart << 3) + (cursorRow << 1) + cursorCol;
        switch (slotTypes[i << 1]) {
            case 0:
                drawText(graphics, texts[65], 40, 290, 2, 1, 0);
                // The value stored in the cell is zero-based and is shown as an ordinal after
                // adding 1. As in the header, textMode 4 puts texts[229] in front.
                drawText(graphics, textMode == 4 ? new StringBuffer().append("").append(texts[229]).append(" ").append(buildOrdinalLabel(slotTypes[(i << 1) + 1] + 1)).toString() : new StringBuffer().append("").append(buildOrdinalLabel(slotTypes[(i << 1) + 1] + 1)).append(" ").append(texts[229]).toString(), 100, 290, 2, 1, 0);
                // A result line is drawn only for cells before the current round. Unlike the other
                // types, type 0 does not check for the -1 markers in the score record.
                if (i < round)
                    drawBonusLine(i);
                break;

            case 1:
                drawText(graphics, texts[226], 40, 290, 2, 1, 0);
                drawText(graphics, textMode == 4 ? new StringBuffer().append("").append(texts[229]).append(" ").append(buildOrdinalLabel(slotTypes[(i << 1) + 1] + 1)).toString() : new StringBuffer().append("").append(buildOrdinalLabel(slotTypes[(i << 1) + 1] + 1)).append(" ").append(texts[229]).toString(), 100, 290, 2, 1, 0);
                // Cell i's record starts at scores[6*(i+1)]; its first two bytes are the two
                // scores, and -1 in either one means there is no result to show.
                if (i < round && scores[6 * (i + 1)] != -1 && scores[6 * (i + 1) + 1] != -1)
                    drawBonusLine(i);
                break;

            case 2:
                drawText(graphics, texts[227], 40, 290, 2, 1, 0);
                if (i < round && scores[6 * (i + 1)] != -1 && scores[6 * (i + 1) + 1] != -1)
                    drawBonusLine(i);
                break;

            case 3:
                if (gameType == 7) {
                    drawText(graphics, texts[228], 40, 290, 2, 1, 0);
                    // Values 0 to 6, shown as 1 to 7, pick texts[73]; anything higher picks
                    // texts[51].
                    drawText(graphics, slotTypes[(i << 1) + 1] + 1 <= 7 ? texts[73] : texts[51], 100, 290, 2, 1, 0);
                    if (i < round && scores[6 * (i + 1)] != -1 && scores[6 * (i + 1) + 1] != -1) {
                        drawBonusLine(i);
                    }
                }
                break;

            default:
                break;
        }
    }


    /**
     * Draws the stats table. The left column has 14 rows with labels texts[480..493] and values
     * statValues[0..13]. The right column fills only its first 7 rows, with labels texts[494..500]
     * and values statValues[14..20]. Each number is coloured by Display.getTier of its value.
     */
    protected static void drawStatsTable() {
        Renderer.drawRect(18, 86, 204, 220);
        Renderer.drawShadowedBox(118, 86, 118, 301);
        Renderer.drawShadowedBox(120, 198, 217, 198);
        Resources.panelSet.renderer.drawSprite(graphics, 62, 0, 15, 81, 0, 0);
        drawText(graphics, badgeImage, 120, 88, 2, 2, 0);
        drawIcon(graphics, statValues[23], 124, 202);
        Painter.drawHighlightBox(graphics, 124, 202, 5257064);
        drawImage(graphics, portraitImage, 148, 210, 2, 17, 0);
        // statValues[25] is used as an offset from text 137, and statValues[24] is printed as a
        // plain number.
        drawText(graphics, new StringBuffer().append(texts[127]).append(texts[statValues[25] + (137)]).toString(), 125, 225, 2, 17, 0);
        drawText(graphics, new StringBuffer().append(texts[128]).append(statValues[24]).toString(), 170, 225, 2, 17, 0);
        // Row baseline. It starts at 108 and steps 13 px per row, so the 14th row lands at 277,
        // above the slot strip drawn at 266 on the right.
        int k = 108;
        if (showCounters) {
            drawText(graphics, new StringBuffer().append("").append(counters[0]).toString(), 34, 93, 2, 1, 0);
            drawText(graphics, new StringBuffer().append("").append(counters[1]).toString(), 59, 93, 2, 1, 0);
        }
        for (int l = 0; l < 14; l++) {
            drawText(graphics, texts[l + (480)], 34, k, 2, 1, 0);
            drawText(graphics, new StringBuffer().append("").append(statValues[l]).toString(), 102, k, 2, 1, Display.getTier(statValues[l]));
            if (l < 7) {
                drawText(graphics, texts[l + (494)], 125, k, 2, 1, 0);
                drawText(graphics, new StringBuffer().append("").append(statValues[l + 14]).toString(), 193, k, 2, 1, Display.getTier(statValues[l + 14]));
            }
            k += 13;
        }

        Renderer.drawSlots(168, 266, 23);
        drawStatBars(168, 266, 2, statValues, 0, 1, 197631);
    }

    /**
     * Draws a 14-row window of the list, starting at scrollTop, with labels texts[480+k] and
     * values nameIds[k]. Markers, bonus lines and bit-flag labels are drawn beside it.
     */
    protected static void drawDetailPanel() {
        Renderer.drawRect(24, 80, 192, 221);
        Resources.panelSet.renderer.drawSprite(graphics, 62, 0, 15, 70, 0, 0);
        drawText(graphics, badgeImage, 120, 76, 2, 2, 0);
        drawText(graphics, new StringBuffer().append(texts[127]).append(texts[statValues[25] + (137)]).toString(), 143, 110, 2, 17, 0);
        drawText(graphics, new StringBuffer().append(texts[128]).append(statValues[24]).toString(), 143, 123, 2, 17, 0);
        // Puts the arrow markers at the on-screen row of pageStart within the window. For example,
        // pageStart 3 and scrollTop 1 give i = 148, so the arrows are drawn at y 129.
        int i = 122 + 13 * (pageStart - scrollTop);
        int j = 107;
        graphics.setColor(5080737);
        Resources.panelSet.renderer.drawSprite(graphics, arrowLeft, 0, 97, i - 17 - 2, 0, 0);
        Resources.panelSet.renderer.drawSprite(graphics, arrowRight, 0, 126, i - 17 - 2, 0, 0);
        fillBand(49, 194, 89, 0);
        for (int k = scrollTop; k < (14) + scrollTop; k++) {
            drawText(graphics, texts[k + (480)], 29, j, 2, 1, 0);
            drawText(graphics, new StringBuffer().append("").append(nameIds[k]).toString(), 113, j, 2, 1, Display.getTier(nameIds[k]));
            j += 13;
        }

        // Restores the full 240x400 clip area before the divider lines and labels are drawn.
        graphics.setClip(0, 0, 240, 400);
        graphics.setColor(3482694);
        graphics.drawLine(140, 109, 140, 296);
        graphics.drawLine(148, 135, 206, 135);
        graphics.drawLine(148, 176, 206, 176);
        drawText(graphics, new StringBuffer().append(texts[125]).append(bonusA).toString(), 143, 150, 2, 17, 8);
        drawText(graphics, new StringBuffer().append(texts[126]).append(bonusB).toString(), 143, 163, 2, 17, 8);
        // The popup geometry is set only when bonusB or bonusC is positive, at the same row offset
        // as the arrow markers less 10 px. Otherwise the earlier popup values are left as they
        // were.
        if (bonusB > 0 || bonusC > 0) {
            popupW = 63;
            popupX = 147;
            popupY = 122 + 13 * (pageStart - scrollTop) - 10;
        }
        int l = 192;
        // Each set bit among the low 8 bits of statValues[21] adds one label, stacked 13 px apart
        // from y 192. For example, the value 5 (bits 0 and 2) shows texts[572] at 192 and
        // texts[574] at 205.
        for (int i1 = 0; i1 < 8; i1++) {
            if ((statValues[21] & 1 << i1) != 0) {
                drawText(graphics, texts[i1 + (572)], 143, l, 2, 1, 0);
                l += 13;
            }
        }

    }

    /**
     * Draws the result for cell i from its six-byte record. Bytes 2-3 and 4-5 are little-endian
     * shorts giving the two panels, and bytes 0 and 1 are printed as "a : b". For example, i = 2
     * reads scores[18..23].
     */
    private static void drawBonusLine(int i) {
        short word0 = Painter.readShortLittleEndian(scores, 6 * (i + 1) + 2);
        Painter.drawPanelBackground(graphics, word0, 70, 265);
        word0 = Painter.readShortLittleEndian(scores, 6 * (i + 1) + 4);
        Painter.drawPanelBackground(graphics, word0, 140, 265);
        drawText(graphics, new StringBuffer().append("").append(scores[6 * (i + 1)]).append(" : ").append(scores[6 * (i + 1) + 1]).toString(), 120, 269, 2, 2, 0);
    }

    /**
     * Starts a fresh game. It reallocates the per-game arrays, clears the flags, timers and
     * bonuses, sets round to 0, reopens the three stores, and rebuilds the name and power indexes
     * before gameType and phase are zeroed.
     */
    public static void resetGameState() {
        cardStates = new byte[58][8];
        shortBuf = new short[32];
        rosterIds = new short[121];
        flagA = false;
        flagB = false;
        flagC = false;
        flagD = false;
        flagE = false;
        flagF = false;
        round = 0;
        flagG = false;
        resetScroll();
        timerA = 0;
        timerB = 0;
        bonusB = 0;
        bonusA = 0;
        timerC = 0;
        flagH = false;

        Painter.resetBuffers(1);

        storeA = openStore(false, storeA, "db_pt");
        storeB = openStore(false, storeB, "db_ft");
        storeC = openStore(false, storeC, "db_tf");

        Painter.buildNameIndex();
        Painter.buildPowerIndex();
        gameType = 0;
        phase = 0;
        for (int i = 0; i < 21; i++)
            Battle.homeSide.slotFilled[i] = false;
        if (gameType == 7) {
            counters[0] = 0;
            counters[1] = 0;
        }
    }

    /**
     * Returns the high nibble of a byte in a table of 12-byte records that begins at
     * textBytes[206], reading from the second half of record i. For example, i = 1 and j = 2 read
     * position 226.
     */
    public static int readPackedNibble(int i, int j) {
        int pos = 206 + i * 12 + 6 + j;
        // Masking with 0xff before the shift keeps the result in 0..15. Without it, a negative
        // byte would shift to a negative value.
        int b = textBytes[pos] & 0xff;
        return b >> 4;
    }

    /**
     * Calls sortOrder first so that tierValues is in its current order, then returns the last
     * position among the first 20 or 12 entries that holds selectedTeam. If none does, it returns
     * 0, and the header then shows it as 1.
     */
    private static int findSelectedIndex() {
        sortOrder();
        int result = 0;
        for (int i = 0; i < (wideRoster ? 20 : 12); i++) {
            if (tierValues[i] == selectedTeam)
                result = i;
        }

        return result;
    }

    private static void clearGrid() {
        // Each row's own length is used, so rows of different lengths are cleared completely.
        for (int i = 0; i < tileGrid.length; i++) {
            for (int j = 0; j < tileGrid[i].length; j++)
                tileGrid[i][j] = 0;
        }
    }

    /**
     * Lowers the unsigned value stored in the third byte of the slot's three-byte record. The loss
     * is dmg/10 with a floor of 5, plus 1 when flag bit 0x40 is set. For example, dmg 73 with the
     * bit gives 8, so a stored value of 5 is clamped to 0. dmg 30 still costs 5.
     */
    public static void applyDamage(int dmg, byte flags, int slot) {
        int base = dmg / 10;
        if (base < 5)
            base = 5;
        if ((flags & 0x40) != 0)
            base++;
        int hp = playerStats[slot * 3 + 2] & 0xff;
        hp -= base;
        if (hp < 0)
            hp = 0;
        playerStats[slot * 3 + 2] = (byte) hp;
    }

    /**
     * Resets both sides' slot order to the identity 0..29. When gameType is 0 or busy is set, it
     * zeroes every value and the ratings of the 11 units. Otherwise it builds the player table for
     * the current mode and fills the values: side 0 from playerStats, side 1 from
     * Painter.randomInRange(0, 10).
     */
    public static void setupBoards() {
        int mode = (gameType == 0 || busy) ? 1 : 0;
        for (int side = 0; side < 2; side++) {
            for (int slot = 0; slot < 30; slot++)
                Battle.sides[side].order[slot] = slot;
        }
        if (mode != 0) {
            for (int side = 0; side < 2; side++) {
                for (int slot = 0; slot < 30; slot++) {
                    Battle.sides[side].values[slot] = 0;
                    if (slot < 11)
                        Battle.sides[side].units[slot].setRating(0);
                }
            }
        } else {
            if (gameType == 6 || gameType == 7) {
                // The id passed depends on the mode. Modes 6 and 7 use the selected team's id,
                // mode 5 uses ownSeat directly, and the others look ownSeat up in rosterIds.
                Renderer.buildPlayerTable(teamIds[selectedTeam]);
            } else if (gameType == 5) {
                Renderer.buildPlayerTable(ownSeat);
            } else {
                Renderer.buildPlayerTable(rosterIds[ownSeat]);
            }
            for (int slot = 0; slot < 30; slot++) {
                Battle.sides[0].values[slot] = playerStats[slot * 3 + 2];
                Battle.sides[1].values[slot] = Painter.randomInRange(0, 10);
                if (slot < 11) {
                    Battle.sides[0].units[slot].setRating(Battle.sides[0].values[slot]);
                    Battle.sides[1].units[slot].setRating(Battle.sides[1].values[slot]);
                }
            }

            // Tells the next startGame not to call setupBoards again, so these values are kept.
            // The flag is set only on this branch.
            skipSetup = true;

        }
    }

    /**
     * Clears per-match board state. lives starts at 0 for home and 1 for away, then screenState
     * adjusts it: states 3 and 13 give home 1, and state 7 gives away 0. State 13 also queues the
     * focused unit when its index is below 11, and state 7 unlinks any paired units.
     */
    public static void resetBoardState() {
        Battle.homeSide.lives = 0;
        Battle.awaySide.lives = 1;
        Unit.pendingUnit = null;
        if (screenState == 3) {
            Battle.homeSide.lives = 1;
        } else if (screenState == 13) {
            Battle.homeSide.lives = 1;
            if (Unit.focusIndex < 11)
                Unit.pendingUnit = Battle.homeSide.units[Unit.focusIndex];
        } else if (screenState == 2) {
            Battle.homeSide.holdState = 0;
        } else if (screenState == 7) {
            Battle.awaySide.lives = 0;
            if (Unit.pairUnits != null) {
                if (Unit.pairUnits[0] != null) {
                    // A pairIndex of -1 marks a unit as not paired before its slot is emptied.
                    Unit.pairUnits[0].pairIndex = -1;
                    Unit.pairUnits[0] = null;
                }
                if (Unit.pairUnits[1] != null) {
                    Unit.pairUnits[1].pairIndex = -1;
                    Unit.pairUnits[1] = null;
                }
            }
        }
        // When att is set, side 0 becomes the active side; otherwise side 1 does. The isHome flags
        // follow att the same way.
        int activeSide = att ? 0 : 1;
        Battle.activeSide = Battle.activeSideIndex = activeSide;
        Battle.inactiveSideIndex = 1 - Battle.activeSideIndex;
        Battle.homeSide.isHome = att;
        Battle.awaySide.isHome = !att;
        Battle.pendingMove = false;
        Battle.stepCount = 0;
        for (int index = 0; index < 13; index++) {
            sideStats[0][index] = 0;
            sideStats[1][index] = 0;
        }

        Battle.homeSide.score = 0;
        Battle.awaySide.score = 0;
        Battle.homeSide.points = 0;
        Battle.awaySide.points = 0;
        moveCount = 0;
        Battle.hoveredCoord = null;
        Battle.selectedCoord = null;
        Unit.heldUnit = null;
        Unit.queuedUnits[0] = null;
        Unit.queuedUnits[1] = null;
        Unit.pairFlags[0] = false;
        Unit.pairFlags[1] = false;
        Battle.selectedIndex = -1;
        Unit.unitsLocked = false;
        for (int index = 0; index < 2; index++) {
            for (int unit = 0; unit < 11; unit++) {
                Battle.sides[index].units[unit].setActive(false);
                Battle.sides[index].units[unit].statusTimer = 0;
            }
        }
    }

    /**
     * Begins a match: board reset, optional setup, fresh move buffers, then camera and dialog work
     * chosen by screenState, brand and demoMode. It ends by clearing the input counters and
     * resetting the painter effects.
     */
    public static void startGame() {

        resetBoardState();
        if (!skipSetup) {
            setupBoards();
        }
        // Clearing the flag here means only the first start after a setupBoards call skips setup.
        skipSetup = false;
        movesA = new byte[11];
        movesB = new byte[11];
        movesC = null;
        movesD = null;
        Battle.pendingCell = null;
        Battle.hoveredCoord = null;
        pendingExtra = null;
        movesE = new int[22];
        for (int index = 0; index < 2; index++) {
            Battle.sides[index].activateScore = 0;
            Battle.sides[index].penalty = 0;
        }

        Battle.ended = false;
        Battle.paused = false;
        // level 0 or 1 gives -2; any higher level gives -1.
        Battle.timeLimit = level < 2 ? -2 : -1;
        Battle.difficulty = defaultDifficulty;

        if (screenState == 4) {
            Resources.setView(83968, 0);
            updateCamera(true);
            Battle.mode = 0;
        } else {
            if (screenState != 2 && screenState != 6) {

                Squad.clearUnits();
                Battle.mode = -1;
                Battle.turnIndex = -1;
                // Releases the cached and spare renderers and asks for garbage collection before
                // starting transition 2.
                if (pendingExit) {

                    if (Resources.cachedSet != null && Resources.cachedSet.renderer != null)
                        Resources.cachedSet.renderer.release();
                    if (Resources.spareSet != null && Resources.spareSet.renderer != null)
                        Resources.spareSet.renderer.release();
                    System.gc();
                    Battle.startTransition(2, Battle.activeSide, 0, 1536);
                } else if (!demoMode) {
                    if (brandIds[brandIndex] == 0) {
                        openDialog(true, 2224, 192, 0, -1);
                    } else if (brandIds[brandIndex] == 1) {
                        openDialog(true, 1552, 144, 0, -1);
                    } else if (brandIds[brandIndex] == 2) {
                        openDialog(true, 1840, 288, 0, -1);
                    }
                    updateCamera(true);
                    changeScreen(0, 2);
                    Battle.startTransition(11, Battle.activeSide, 0, 1536);
                    Resources.setView(0, 0);
                } else {

                    Battle.sideAllowed = false;
                    Battle.delay = 0;
                    Display.projectPoint(106496, 0, 0);
                    openDialog(true, 2040, 610, 0, -1);
                    updateCamera(true);

                }

                for (int index = 0; index < 11; index++) {

                    Unit unit;
                    // Units of the side picked by att go to the first set of coordinates and the
                    // other side's units to the second. The coordinates are chosen by whether the
                    // brand id is 0.
                    unit = att ? Battle.homeSide.units[index] : Battle.awaySide.units[index];
                    unit.posX = brandIds[brandIndex] == 0 ? 0 : 165376;
                    unit.posY = brandIds[brandIndex] == 0 ? -114176 : -117248;
                    unit.moveSpeed = brandIds[brandIndex] == 0 ? 4 : 5;
                    unit.setReady(true);
                    unit.dirty = false;
                    unit = att ? Battle.awaySide.units[index] : Battle.homeSide.units[index];
                    unit.posX = brandIds[brandIndex] == 0 ? 2560 : 167936;
                    unit.posY = brandIds[brandIndex] == 0 ? -114176 : -114688;
                    unit.moveSpeed = brandIds[brandIndex] == 0 ? 4 : 5;
                    unit.setReady(true);
                    unit.dirty = false;
                }

            } else {
                Battle.startTransition(2, Battle.activeSide, 0, 1536);
            }
            stateCode = 0;
            // Runs after stateCode is set to 0. The demo branch below runs afterwards and
            // overwrites stateCode with 99.
            startPhase();

            Resources prop;
            prop = Resources.leftProp;
            prop.setVariant(brandIds[brandIndex] == 0 ? 2 : 3, false);
            prop.posX = brandIds[brandIndex] == 0 ? -8960 : -147968;
            prop.posY = brandIds[brandIndex] == 0 ? -86016 : -75776;
            Display.projectPoint(prop.posX, prop.posY, 0);
            // Stores cameraX and cameraY as they are right after Display.projectPoint for this
            // prop's position. The same is done for the right prop below, after its own
            // projection.
            prop.cameraX = cameraX;
            prop.cameraY = cameraY;
            prop = Resources.rightProp;
            prop.setVariant(brandIds[brandIndex] == 0 ? 0 : 1, false);
            prop.posX = brandIds[brandIndex] == 0 ? 7680 : -133888;
            prop.posY = brandIds[brandIndex] == 0 ? -86016 : -91136;
            Display.projectPoint(prop.posX, prop.posY, 0);
            prop.cameraX = cameraX;
            prop.cameraY = cameraY;
        }
        if (demoMode) {
            stateCode = 99;
            Battle.actionStep = 0;
            Battle.activeSide = 0;
            Battle.homeSide.isHome = true;
            Battle.awaySide.isHome = false;
            Resources.setView(106496, 256);
            updateCamera(true);
            Battle.startTransition(8, Battle.activeSide, 106496, 0);
        }
        pressTicks = 0;
        releaseTicks = 0;
        actionHeld = false;
        actionQueued = false;
        Painter.resetFlags();
        Painter.initStars();
    }

    /**
     * Closes a round. It redraws the screen, or only clears it when skipRedraw is set and then
     * clears that flag. It resets per-slot and per-unit status and ratings, then sets each side's
     * share of points in sideStats[side][8].
     */
    public static void finishRound() {
        Display.setMode(1);

        Display.resetTimer();
        Display.setState(5);

        if (!skipRedraw) {
            Painter.drawViewport(viewX, viewY);
            Painter.renderFrame();
        } else {
            Display.clearScreen(0);
            skipRedraw = false;
        }
        Renderer.drawBackground(false, true);
        roundOver = true;
        Unit.elapsedTicks = 0L;
        Unit.tickCount = 0;
        for (int i = 0; i < boardCount[0]; i++)
            Battle.homeSide.slotFilled[i] = false;
        for (int j = 0; j < boardCount[0]; j++) {

            GameActions.randomizeSlot(0, j);
            if (j < 11) {
                // Outside modes 0 and 5, a home unit with statusCode 2 marks its mapped slot,
                // order[j], as filled. This is checked before the status code is cleared on the
                // next line.
                if (Battle.homeSide.units[j].statusCode == 2 && gameType != 0 && gameType != 5)
                    Battle.homeSide.slotFilled[Battle.homeSide.order[j]] = true;
                Battle.homeSide.units[j].statusCode = Battle.awaySide.units[j].statusCode = 0;
                Battle.homeSide.units[j].setRating(0);
                Battle.awaySide.units[j].setRating(0);
            }
        }

        Renderer.setPlayerFlags(Battle.homeSide.values);
        if (gameType != 0 && gameType != 6 && gameType != 7 && !busy)
            Renderer.drawInventory();
        selA = -1;
        selB = -1;
        selE[1] = selE[0] = -1;
        // With no points scored, side 0 gets 100 and side 1 gets 0, whichever side is active.
        if (Battle.homeSide.points + Battle.awaySide.points == 0) {
            sideStats[Battle.activeSideIndex][8] = (short) (Battle.activeSideIndex == 0 ? 100 : 0);
            sideStats[Battle.inactiveSideIndex][8] = (short) (100 - sideStats[Battle.activeSideIndex][8]);
        } else {
            // The active side's share is truncated and the other side gets the rest, so the two
            // always sum to 100. For example, points of 1 and 2 with side 0 active give 33 and 67.
            sideStats[Battle.activeSideIndex][8] = (short) ((Battle.activeSideIndex == 0 ? Battle.homeSide.points : Battle.awaySide.points) * 100 / (Battle.homeSide.points + Battle.awaySide.points));
            sideStats[Battle.inactiveSideIndex][8] = (short) (100 - sideStats[Battle.activeSideIndex][8]);
        }
    }

    /**
     * Returns true only when stateCode is 3 or 4, period is 2, gameType is 0, and the two sides'
     * scores differ.
     */
    public static boolean hasUnequalScores() {
        if (stateCode == 3 || stateCode == 4) {
            if (period == 2 && gameType == 0) {
                if (Battle.homeSide.score != Battle.awaySide.score)
                    return true;
            }
        }
        return false;
    }

}
