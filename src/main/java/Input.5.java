/**
 * Resolves one round for up to ten 12-byte unit records in the shared unitTable and draws the
 * screens that show those records, entry scores and the remaining budget. advanceTurns reads each
 * record's player id, row, cost, grade and state byte. It rolls random numbers against grade
 * thresholds and the budget, moves the record to state 1, 2 or 0, and sets roundOver, which
 * drawUnitList reads to pick its frames. computeUnitScore rates six stat bytes of a 35-byte entry
 * and feeds drawResults, which sums record costs into a margin and builds statusText. All methods
 * work on shared static fields, so slots are loaded with GameScreen.loadSlot before any method
 * reads player data from them.
 */
public final class Input extends GameState {

    /**
     * Record layout as read here: bytes 0-1 player id, byte 2 row, bytes 3-4 base cost, bytes 5-6
     * unit id, byte 7 grade in the high nibble and flags in the low nibble, byte 8 state, and
     * bytes 9-10 an override cost that is -1 when unset.
     */
    public static void advanceTurns() {
        for (int i = 0; i < 10; i++) {

            // Each unit record is 12 bytes; byte 2 == -1 marks an empty record.
            if (unitTable[i*12 + 2] == -1) continue;

            int activePlayerId;
            // A low byte of -1 alone means the record has no player and yields -1. Otherwise the
            // two bytes form an unsigned 16-bit id, so bytes 0x01 and 0x2C give 300.
            if (unitTable[i*12 + 1] == -1) {
                activePlayerId = -1;
            } else {
                activePlayerId = ((unitTable[i*12] << 8) & 0xFF00)
                               | (unitTable[i*12 + 1] & 0xFF);
            }

            int activeRow = unitTable[i*12 + 2] & 0xFF;

            // The override cost at offset 9 wins when it is set. The same -1 test later makes the
            // ratio default to 100.
            short unitBase;
            if (GameScreen.readShortBigEndian(unitTable, i*12 + 9) == -1) {
                unitBase = GameScreen.readShortBigEndian(unitTable, i*12 + 3);
            } else {
                unitBase = GameScreen.readShortBigEndian(unitTable, i*12 + 9);
            }

            // The low nibble adds 0 to 15 to both roll windows below. The high nibble, read as
            // score, selects three threshold entries starting at score*3.
            int flags = unitTable[i*12 + 7] & 0x0F;

            short unitId = GameScreen.readShortBigEndian(unitTable, i*12 + 5);

            // A record with no player sets lineupRow from its unit id before any slot is loaded.
            if (activePlayerId == -1) {
                markUnitRow(unitId);
            }

            // Slot 0 holds the record's player and slot 1 the current player; tryMove and
            // readShort below read from these slots.
            GameScreen.loadSlot(0, activePlayerId, 0);
            GameScreen.loadSlot(1, playerIds[playerIndex], 0);

            int rnd = GameScreen.randomInRange(0, 99);

            int score = (unitTable[i*12 + 7] & 0xF0) >> 4;

            // Only records already in state 1 get a bonus chance, taken from the override cost as
            // a percentage of the base cost. For example, 260 over 200 gives 130, which is the top
            // band: bonusBase[0] plus randomInRange(0, 7). Ratios below 100 leave the chance at 0.
            int bonusChance = 0;
            if (unitTable[i*12 + 8] == 1) {

                int ratio;
                if (GameScreen.readShortBigEndian(unitTable, i*12 + 9) == -1) {
                    ratio = 100;
                } else {
                    ratio = (GameScreen.readShortBigEndian(unitTable, i*12 + 9) * 100)
                          / GameScreen.readShortBigEndian(unitTable, i*12 + 3);
                }

                if (ratio >= 130) {
                    bonusChance = bonusBase[0] + GameScreen.randomInRange(0, 7);
                } else if (ratio >= 110 && ratio < 130) {
                    bonusChance = bonusBase[1] + GameScreen.randomInRange(0, 10);
                } else if (ratio >= 100 && ratio < 110) {
                    bonusChance = bonusBase[2] + GameScreen.randomInRange(0, 10);
                } else {
                    bonusChance = 0;
                }
            }

            // First band, for state 0 only: the roll must fall below the grade's first threshold
            // plus flags. If that threshold were 20 and flags 3, rolls 0 to 22 would reach state
            // 1. The budget is checked here but not charged.
            if (unitTable[i*12 + 8] == 0
             && rnd < gradeThresholds[score*3] + flags
             && rnd >= 0
             && budget >= unitBase) {

                unitTable[i*12 + 8] = 1;
                unitState[i] = 1;

            } else if (((unitTable[i*12 + 8] == 0
                      && rnd < 100 - gradeThresholds[score*3] - gradeThresholds[score*3 + 2] - flags
                      && rnd >= gradeThresholds[score*3] + flags)
                      || (unitTable[i*12 + 8] == 1
                          && GameScreen.randomInRange(0, 99) < bonusChance))
                      && budget >= unitBase) {

                // Only the row re-resolution depends on tryMove succeeding. The budget charge and
                // state 2 below happen either way.
                if (GameScreen.tryMove(activePlayerId, activeRow, playerIds[playerIndex])) {

                    // Reloading slot 0 lets the readShort lookups below see the slot as it stands
                    // after tryMove.
                    if (activePlayerId != -1) {
                        GameScreen.loadSlot(0, activePlayerId, 0);
                    }

                    // Re-resolve the row of later records that refer to the same source.
                    for (int j = i+1; j < 10; j++) {
                        // With no player, later records whose first short is 255 get their row
                        // from findUnitSlot. With a player, later records of that same player take
                        // the index k whose short matches their unit id; if several match, the
                        // last one wins.
                        if (activePlayerId == -1) {
                            if (GameScreen.readShortBigEndian(unitTable, j*12) == 255) {
                                unitTable[j*12 + 2] = findUnitSlot(
                                    GameScreen.readShortBigEndian(unitTable, j*12 + 5));
                            }
                        } else if (activePlayerId == GameScreen.readShortBigEndian(unitTable, j*12)) {
                            for (int k = 0; k < teamCounts[0]; k++) {
                                if (GameScreen.readShortBigEndian(unitTable, j*12 + 5)
                                    == GameScreen.readShort(activePlayerId, k)) {

                                    unitTable[j*12 + 2] = (byte) k;
                                }
                            }
                        }
                    }
                }

                // The earlier budget >= unitBase check keeps budget from going negative here.
                budget -= unitBase;
                unitTable[i*12 + 8] = 2;
                unitState[i] = 2;

            } else {
                // Every other outcome resets the state to 0, including a failed bonus roll on a
                // state 1 record.
                unitTable[i*12 + 8] = 0;
            }

            // This is set inside the loop, so it ends true once any non-empty record has been
            // processed.
            roundOver = true;
        }
    }

    /**
     * Scans slotRecords as big-endian shorts and sets lineupRow to the last match index divided by
     * 11; a match at index 25 gives row 2. With no match, lineupRow stays as it was.
     */
    private static void markUnitRow(int unitId) {
        for (int i = 0; i < slotIds.length; i++) {
            if (GameScreen.readShortBigEndian(slotRecords, i * 2) == unitId) {
                lineupRow = i / 11;
            }
        }
    }

    /**
     * Same scan as markUnitRow, but returns the column within a row of 11, so index 25 gives 3. No
     * match returns 0, the same value a column-0 match returns.
     */
    private static byte findUnitSlot(int unitId) {
        int result = 0;
        for (int i = 0; i < slotIds.length; i++) {
            if (GameScreen.readShortBigEndian(slotRecords, i * 2) == unitId) {
                result = i % 11;
            }
        }
        return (byte) result;
    }

    /**
     * Counts entries whose byte 34 has bit 0x08 and whose index is not the row of any record owned
     * by currentPlayer[0]. Empty records carry row 255, so they never match an index below 255.
     */
    private static int countFreeSlots(int unitIndex) {
        int free = 0;
        int base = 0; 

        for (int i = 0; i < teamCounts[0]; i++) {
            byte info = soundFlags[base + i * 35 + 34];
            if ((info & 0x08) == 0) continue;

            boolean inUse = false;
            for (int j = 0; j < 10; j++) {
                int activeId = ((unitTable[j*12] << 8) & 0xFF00)
                             | (unitTable[j*12 + 1] & 0xFF);
                int activeRow = unitTable[j*12 + 2] & 0xFF;

                if (activeId == currentPlayer[0] && activeRow == i) {
                    inUse = true;
                }
            }
            if (!inUse) free++;
        }
        return free;
    }

    /**
     * Maps a stat to ratingTable index 15 - (stat - 50) / 3, clamped to the table. For example, 80
     * gives 5 and 50 gives 15. Java division truncates toward zero, so 48 also gives 15. Bytes are
     * signed, so stored values of 128 and up arrive negative and clamp to the last index.
     */
    private static int lookupRating(int stat) {
        int index = 15 - (stat - 50) / 3;
        index = GameScreen.clampInt(index, 0, ratingTable.length - 1);
        return ratingTable[index];
    }

    /**
     * Reads entry entryIndex as a 35-byte block of soundFlags and rates bytes 0, 1, 2, 7, 10 and
     * 12 through lookupRating.
     */
    public static int computeUnitScore(int unitIndex, int entryIndex) {
        int base = 0;

        int s0  = lookupRating(soundFlags[base + entryIndex*35]);
        int s1  = lookupRating(soundFlags[base + entryIndex*35 + 1]);
        int s7  = lookupRating(soundFlags[base + entryIndex*35 + 7]);
        int s12 = lookupRating(soundFlags[base + entryIndex*35 + 12]);
        int s2  = lookupRating(soundFlags[base + entryIndex*35 + 2]);
        int s10 = lookupRating(soundFlags[base + entryIndex*35 + 10]);

        byte mask = soundFlags[base + entryIndex*35 + 34];

        int result = 0;

        // Take the best weighted sum over the modes enabled in the mask.
        for (int mode = 0; mode < 4; mode++) {

            // Mode 0 runs when the low three mask bits are clear; modes 1 to 3 run when bit mode-1
            // is set, so mask 0x05 enables modes 1 and 3. For mode 0, 1 << -1 is 1 << 31 in Java,
            // so a negative mask byte, sign-extended, also enables mode 0.
            if (!(((mask & 0x07) == 0 && mode == 0)
               || (mask & (1 << (mode - 1))) != 0)) {
                continue;
            }

            int sum = 0;
            // Each mode owns six consecutive weights, applied in the order s0, s1, s2, s10, s12,
            // s7 rather than in read order.
            int wBase = mode * 6;

            sum += weights[wBase++] * s0;
            sum += weights[wBase++] * s1;
            sum += weights[wBase++] * s2;
            sum += weights[wBase++] * s10;
            sum += weights[wBase++] * s12;
            sum += weights[wBase]   * s7;

            if (sum > result) result = sum;
        }

        // Scales by 3/2, then rounds to tens, with a remainder of exactly 5 rounding down. So 137
        // becomes 205 then 200, and 138 becomes 207 then 210.
        result = result * 3 / 2;
        if (result % 10 > 5) {
            result = result - result % 10 + 10;
        } else {
            result = result - result % 10;
        }

        // Every pass reads the same byte 32 of the entry at slotOrder[0][entryIndex] modulo twice
        // the team count, and adds bonusTable[i] for each set bit i.
        int bonus = 0;
        for (int i = 0; i < 8; i++) {
            int flag = soundFlags[base + (slotOrder[0][entryIndex] % (teamCounts[0] << 1))*35 + 32];
            if ((flag & (1 << i)) != 0) {
                bonus += bonusTable[i];
            }
        }
        result += bonus;

        // Drops the last digit: 210 plus a bonus of 15 gives 225, which returns 22.
        return result / 10;
    }

    /**
     * When showPanel is set, draws the entry rows 23 px apart starting at y 90. It always draws
     * the summary: margin, the selected row's score and their difference. It then builds
     * statusText from them.
     */
    protected static void drawResults() {

        int y = 90;
        int bestScore = 0;
        String selectedName = "";

        if (showPanel) {

            BoardUtil.drawRect(-3, 54, 247, 309);
            BoardUtil.drawShadowedBox(136, 54, 136, 360);

            Display.renderer.sprites.drawFrame(canvas, 65, 0, 0, 41, 0, 0);

            if (images[0] != null) {
                int showId;
                if (gameType == 0 || subType == 0 || subType == 1) {
                    showId = currentPlayer[0];
                } else {
                    showId = (int) ratings[currentPlayer[0]];
                }
                drawNumber(canvas, showId, 9, 44);
            } else {
                drawImage(0, 9, 44);
            }

            drawNumber(canvas, playerTag[0], 34, 47, 1, 1, 0);

            canvas.setColor(0xE6E6EA);
            GameScreen.measureText("99%", 2);

            // A loaded player shows its 11 lineup rows; with no player (-1), all teamCounts[0]
            // entries are listed.
            int count = (currentPlayer[0] == -1) ? teamCounts[0] : 11;

            for (int i = firstVisible; i < firstVisible + count; i++) {

                canvas.setClip(0, 0, 240, 400);

                if (i == selectedIndex) {
                    Display.renderer.sprites.drawFrame(canvas, 77, 0, -2, y - 4, 0, 0);
                } else if (i > 10) {
                    canvas.setColor(0x292029);
                    canvas.fillRect(6, y - 3, 131, 22);
                }

                // Wraps the row index into the team's range before indexing names.
                int slot = slotOrder[0][i] % teamCounts[0];

                String label = "";
                int color = 0;

                // The first 11 rows of a loaded player label by the team entry's rank. Other rows
                // take the first enabled mode from byte 34, by the same rule computeUnitScore
                // uses. If no mode matches, the label stays empty and the color stays 0.
                if (i < 11 && currentPlayer[0] != -1) {

                    label = strings[567 + TeamData.teams[0].entries[i].rank];
                    color = TeamData.teams[0].entries[i].rank;

                } else {
                    for (int k = 0; k < 4; k++) {

                        int flag7 = soundFlags[i*35 + 34] & 0x07;

                        if (flag7 == 0 && k == 0) {
                            label = strings[567];
                            color = 0;
                            break;
                        }

                        if ((soundFlags[i*35 + 34] & (1 << (k - 1))) != 0) {
                            label = strings[567 + (k)];
                            color = k;
                            break;
                        }
                    }
                }

                boolean selected = (i == selectedIndex);
                int light = selected ? 5 : 0;

                GameScreenManager.drawBar(7, y + 1, color);
                drawText(canvas, label, 12, y + 1, 2, 1, 2);

                // Long names of the selected row scroll horizontally.
                if (selected && GameScreen.measureText(names[0][slot], 2) > 55) {

                    // The selected name is drawn at textX, which moves 2 px left on each call.
                    // Once its right end is left of x 36, textX restarts at frameH.
                    frameW = 33;
                    frameH = 92;
                    measuring = true;
                    textWidth = drawText(canvas, names[0][slot], textX, y + 1, 2, 1, light);
                    textX -= 2;
                    measuring = false;

                    if (textX + textWidth < 36) {
                        textX = frameH;
                    }

                } else {
                    frameW = 29;
                    frameH = 89;
                    measuring = true;
                    drawText(canvas, names[0][slot], 32, y + 1, 2, 1, 0);
                    measuring = false;
                }

                // Scores show only in phase 9: half the computed score for the current player's
                // own list, 75% otherwise. A computed score of 40 gives 20 or 30.
                if (showScores && phase == 9) {

                    int score;
                    if (currentPlayer[0] == playerIds[playerIndex]) {
                        score = computeUnitScore(0, i) / 2;
                    } else {
                        score = computeUnitScore(0, i) * 75 / 100;
                    }

                    Display.renderer.sprites.drawAnimated(
                            canvas, 97, y - 2, false, false,
                            (i == selectedIndex) ? 0x70 : 0x2E, 0);

                    drawText(canvas,
                            formatAmount(score),
                            137, y + 1, 2, 4, 0);

                    // Only the selected row's score reaches the summary; with no selected visible
                    // row, bestScore stays 0 and the name stays empty.
                    if (selectedIndex == i) {
                        bestScore = score;
                        selectedName = names[0][slot];
                    }
                }

                y += 23;
            }
        }

        drawImage(68, 212, 134, 0);
        drawImage(190, 44, 37, 7);

        drawText(canvas, strings[512 + sortIndex], 190, 47, 1, 2, 0);
        GameScreenManager.drawDetailPanel();

        canvas.setClip(0, 0, 240, 400);
        canvas.setColor(0x352446);
        canvas.drawLine(140, 294, 251, 294);
        canvas.drawLine(140, 335, 251, 335);

        // Sums the base cost at offset 3 of every non-empty record, whatever its state, ignoring
        // any override cost.
        int usedBudget = 0;
        for (int i = 0; i < 10; i++) {
            if (unitTable[i*12 + 2] != -1) {
                usedBudget += GameScreen.readShortBigEndian(unitTable, i*12 + 3);
            }
        }

        // Can be negative when the listed costs exceed budget.
        int margin = budget - usedBudget;

        GameScreen.resetTimerZ(0);
        GameScreen.setCxMode(0x02);
        GameScreen.setCyValue(0x01);

        drawText(canvas, strings[215], 141, 301);
        drawText(canvas, strings[216], 141, 319);
        drawText(canvas, strings[217], 141, 341);

        GameScreen.setCyValue(0x04);

        drawText(canvas, formatAmount(margin), 237, 301);
        Display.renderer.sprites.drawAnimated(
                canvas, 175 + (textMode == 6 ? 8 : 0),
                299, false, false, 0x2E, 0);

        drawText(canvas, "-" + formatAmount(bestScore),
                237, 319, 2, 4, 0x04, false);
        Display.renderer.sprites.drawAnimated(
                canvas, 175 + (textMode == 6 ? 8 : 0),
                317, false, false, 0x2E, 0);

        // Third summary line: the margin after subtracting the selected row's score, for example
        // 120 - 45 = 75.
        drawText(canvas, formatAmount(margin - bestScore),
                237, 341);
        Display.renderer.sprites.drawAnimated(
                canvas, 175 + (textMode == 6 ? 8 : 0),
                339, false, false, 0x2E, 0);

        // Key codes 103 and 515 choose title string 218; every other key chooses 219.
        if (keyCode != 103 && keyCode != 515) {
            titleIndex = 219;
        } else {
            titleIndex = 218;
        }

        // Some languages put the currency sign after the amount.
        String resultText;
        if (textMode == 2 || textMode == 1 || textMode == 3
         || textMode == 6 || textMode == 12
         || textMode == 10 || textMode == 11) {
            resultText = formatLocalizedValue(bestScore, true) + "$     ";
        } else {
            resultText = "$     " + formatLocalizedValue(bestScore, true);
        }

        // '*' in the title becomes the amount text and '#' becomes the selected name.
        statusText = BoardUtil.replaceChar(strings[titleIndex], '*', resultText);
        statusText = BoardUtil.replaceChar(statusText, '#', selectedName);
    }

    /**
     * Adds leading zeros until the string has at least four characters, so "7" becomes "0007";
     * longer strings come back unchanged.
     */
    public static String padLeftZeros(String value, int length) {
        while (value.length() < 4) {
            value = "0" + value;
        }
        return value;
    }

    public static String formatAmount(int value) {
        return formatLocalizedValue(value, true);
    }

    /**
     * Multiplies the value by 10 before formatting, so 25 is passed as 250. The locale code picks
     * the getString format index; unknown codes use 0, like EN, and "BR" and "PT-BR" share index
     * 5.
     */
    private static String formatLocalizedValue(int value, boolean raw) {
        int currencyValue = value * 10;
        String result;

        if (locale.equals("EN")) {
            result = getString(currencyValue, 0);

        } else if (locale.equals("DE")) {
            result = getString(currencyValue, 1);

        } else if (locale.equals("IT")) {
            result = getString(currencyValue, 3);

        } else if (locale.equals("ES")) {
            result = getString(currencyValue, 4);

        } else if (locale.equals("FR")) {
            result = getString(currencyValue, 2);

        } else if (locale.equals("PT")) {
            result = getString(currencyValue, 6);

        } else if (locale.equals("PL")) {
            result = getString(currencyValue, 12);

        } else if (locale.equals("BR") || locale.equals("PT-BR")) {
            result = getString(currencyValue, 5);

        } else if (locale.equals("RU")) {
            result = getString(currencyValue, 10);

        } else if (locale.equals("TR")) {
            result = getString(currencyValue, 11);

        } else if (locale.equals("CZ")) {
            result = getString(currencyValue, 13);

        } else if (locale.equals("CN")) {
            result = getString(currencyValue, 8);

        } else {
            result = getString(currencyValue, 0);
        }

        return result;
    }

    /**
     * 1, 2 and 3 each get their own suffix string; every other number shares strings[987], so 11
     * becomes "11" plus that string.
     */
    private static String buildOrdinalLabel(int index) {
        if (index == 1) {
            return "1" + strings[984];
        } else if (index == 2) {
            return "2" + strings[985];
        } else if (index == 3) {
            return "3" + strings[986];
        } else {
            return index + strings[987];
        }
    }

    /**
     * stats[25] picks one of three rule sets, and all of them need stats[12] >= 75 and stats[13]
     * >= 70. A value outside 0 to 2, or any failed check, clears qualified.
     */
    public static void checkQualification() {

        if (stats[25] == 0
         && stats[1] >= 80
         && stats[12] >= 75
         && stats[13] >= 70) {

            qualified = true;
            return;
        }

        if (stats[25] == 1
         && stats[1] >= 60
         && stats[12] >= 75
         && stats[13] >= 70
         && stats[0] >= 60
         && stats[2] >= 70) {

            qualified = true;
            return;
        }

        if (stats[25] == 2
         && stats[12] >= 75
         && stats[13] >= 70
         && stats[0] >= 80
         && stats[2] >= 70) {

            qualified = true;
            return;
        }

        qualified = false;
    }

    /**
     * The column group is (column - 40) / 8, so column 56 gives 2 and uses gridOffsets[4]. The
     * rank minus that offset, divided by 5, picks the required score; a difference of 7 gives
     * index 1, which needs 66.
     */
    public static boolean meetsThreshold() {

        int[] thresholds = {70, 66, 61, 0};

        int col = (column - 40) / 8;

        int required = thresholds[
            (gridRanks[row][column] - gridOffsets[col << 1]) / 5
        ];

        return scores[0] >= required;
    }

    /**
     * Writes five bytes at row recordCount: the count itself, 0, stats[22], and byte-truncated
     * sums of rows 1 to 3 of dataA and dataB at column stats[31]. recordCount is not advanced
     * here, so a repeat call without changing it overwrites the same row.
     */
    public static void recordEntry() {

        recordTable[recordCount * 5 + 0] = recordCount;
        recordTable[recordCount * 5 + 1] = 0;
        recordTable[recordCount * 5 + 2] = stats[22];

        recordTable[recordCount * 5 + 3] =
            (byte)(
                dataA[1][stats[31]] +
                dataA[2][stats[31]] +
                dataA[3][stats[31]]
            );

        recordTable[recordCount * 5 + 4] =
            (byte)(
                dataB[1][stats[31]] +
                dataB[2][stats[31]] +
                dataB[3][stats[31]]
            );
    }

    /**
     * Has side effects before the test: it loads the slot for stats[22] as unsigned, sets
     * stats[31] to the last team index, and rebuilds the entry table. It then compares
     * board[index][0][1], read unsigned, with that last index.
     */
    public static boolean isMaxLevel(int index) {

        GameScreen.loadSlot(0, stats[22] & 0xFF, 0);

        stats[31] = (byte)(teamCounts[0] - 1);

        GameActions.buildEntryTable();

        int val = board[index][0][1] & 0xFF;

        if (val == stats[31]) {
            return true;
        }

        return false;
    }

    public static boolean hasSpecialFlag() {

        return flags[2];
    }

    public static void drawPanel(int mode, int arg) {

        BoardUtil.drawRect(
                24,
                74,
                192,
                253
        );

        // In gameType 7, mode 0 shows the stats[23] player and other modes show the stats[22]
        // player; currentPlayer[0] is updated to match.
        if (gameType == 7) {

            if (mode == 0) {
                GameScreen.loadSlot(0, stats[23], 0);
                currentPlayer[0] = stats[23];
            } else {
                GameScreen.loadSlot(0, stats[22] & 0xFF, 0);
                currentPlayer[0] = stats[22] & 0xFF;
            }
        }

        if (mode > 7) {

            drawNumber(canvas, titleNumber, 120, 98, 1, 2, 0);

            drawNumber(canvas, currentPlayer[0], 80, 277);
            drawNumber(canvas, playerTag[0], 109, 279, 1, 1, 0);

        } else {

            drawNumber(canvas, currentPlayer[0], 80, 94);
            drawNumber(canvas, playerTag[0], 109, 98, 1, 1, 0);
        }

        // Mode 0 uses string 73; modes 1-5 use 966 to 970, so mode 3 gives 968. Modes 6-7 use 226
        // and 227, and mode 8 and up start at 311.
        int menuOffset = (mode == 0) ? 73 : (mode < 6) ? (966 + mode - 1)
                : ((mode < 8) ? (226 + mode - 1 - 5)
                : (311 + mode - 1 - 5 - 2));

        drawText(canvas, strings[menuOffset], 120, 127, 1, 2, 0);

        if (gameType == 6) {

            String line;

            // A literal "0" follows arg, so 5 is shown as 50.
            line = strings[233] + ": " + arg + "0";
            drawText(canvas, line, 80, 274, 1, 1, 0);

            line = strings[179] + ": " + formatAmount(budget);
            drawText(canvas, line, 80, 299, 1, 1, 0);
        }

        int idx = menuMap[mode];

        GameState.drawImage(
                idx,
                menuIcons[idx]
        );
    }

    protected static void drawHeader() {

        BoardUtil.drawRect(
                24,
                101,
                192,
                203
        );

        drawText(canvas, strings[585], 120, 141, 1, 2, 0);
    }

    protected static void drawInfoPanel() {

        BoardUtil.drawRect(
                24,
                101,
                192,
                203
        );

        GameState.drawImage(15, menuIcons[15]);

        drawText(canvas, strings[260], 120, 121, 1, 2, 0);
    }

    /**
     * With swapped set, the two colorsB entries fill the top two rows instead of the bottom two.
     * Rows are 30 px apart from y 105.
     */
    protected static void drawStatBars() {

        BoardUtil.drawRect(
                20,
                81,
                196,
                154
        );

        int[] rows = new int[4];

        if (swapped) {
            rows[0] = colorsB[slotA[0]];
            rows[1] = colorsB[slotA[1]];
            rows[2] = playerIds[teamIds[18]];
            rows[3] = playerIds[teamIds[19]];
        } else {
            rows[0] = playerIds[teamIds[0]];
            rows[1] = playerIds[teamIds[1]];
            rows[2] = colorsB[slotA[0]];
            rows[3] = colorsB[slotA[1]];
        }

        canvas.setClip(0, 0, 240, 400);
        canvas.setColor(0x352446);
        canvas.setStrokeStyle(1);
        canvas.drawRect(33, 156, 169, 1);
        canvas.setStrokeStyle(0);

        for (int i = 0; i < rows.length; i++) {
            GameScreen.drawPanelBackground(
                    canvas,
                    rows[i],
                    50,
                    105 + i * 30
            );

            String label = GameScreen.getDisplayName(rows[i]);

            drawText(
                    canvas,
                    label,
                    78,
                    105 + i * 30,
                    2, 1, 0
            );
        }

        Display.renderer.sprites.drawFrame(
                canvas,
                35,
                0,
                160,
                116,
                0,
                0
        );

        Display.renderer.sprites.drawFrame(
                canvas,
                36,
                0,
                160,
                196,
                0,
                0
        );
    }

    /**
     * Each record draws at its own index, 20 px apart, so empty records leave gaps. The row
     * highlight and the two-button bar appear only while the round is unresolved and the first
     * record is non-empty.
     */
    protected static void drawUnitList() {

        BoardUtil.drawRect(
                20,
                74,
                200,
                250
        );

        Display.renderer.sprites.drawFrame(
                canvas,
                62,
                0,
                15,
                74,
                0,
                0
        );

        drawText(
                canvas,
                strings[589],
                58,
                80,
                2, 1, 0
        );

        drawText(
                canvas,
                strings[600],
                190,
                80,
                2, 2, 0
        );

        if (unitTable[2] != -1 && !roundOver) {

            GameScreenManager.drawPanel(
                    25,
                    102 + selectedIndex * 20,
                    190,
                    20
            );
        }

        for (int i = 0; i < 10; i++) {

            if (unitTable[i * 12 + 2] == -1) {
                continue;
            }

            int playerId;

            if (unitTable[i * 12 + 1] == -1) {
                playerId = -1;
            } else {
                int hi = (unitTable[i * 12] << 8) & 0xFF00;
                int lo = unitTable[i * 12 + 1] & 0xFF;
                playerId = hi | lo;
            }

            GameScreen.drawSelectionFrame(
                    canvas,
                    28,
                    105 + i * 20
            );

            drawNumber(
                    canvas,
                    playerId,
                    28,
                    105 + i * 20
            );

            // The unit id is read unsigned from bytes 5-6 and looked up as nameId - 1.
            int nameId = ((unitTable[i * 12 + 5] << 8) & 0xFF00)
                       | (unitTable[i * 12 + 6] & 0xFF);

            String name = getItemName(nameId - 1);

            drawText(
                    canvas,
                    name,
                    58,
                    108 + i * 20,
                    2, 1, 0
            );

            // After the round, the frame depends on the state: 30 for state 0, 29 for state 1, 28
            // for state 2. Before it, every row uses 29.
            if (roundOver) {

                Display.renderer.sprites.drawFrame(
                        canvas,
                        30 - unitState[i],
                        0,
                        190,
                        108 + i * 20,
                        0,
                        0
                );

            } else {

                Display.renderer.sprites.drawFrame(
                        canvas,
                        29,
                        0,
                        190,
                        108 + i * 20,
                        0,
                        0
                );
            }
        }

        // Unresolved rounds show two buttons with focusSide highlighted; resolved rounds show a
        // single button highlighted by focused.
        if (unitTable[2] != -1 && !roundOver) {

            for (int i = 0; i < 2; i++) {

                int icon = (i == focusSide) ? 67 : 66;

                Display.renderer.sprites.drawFrame(
                        canvas,
                        icon,
                        0,
                        i * 120 + 60 - 32,
                        335,
                        0,
                        0
                );
            }

            drawText(canvas, strings[1264], 60, 340, 2, 2, 0);
            drawText(canvas, strings[1265], 180, 340, 2, 2, 0);

        } else if (unitTable[2] != -1) {

            int icon = focused ? 67 : 66;

            Display.renderer.sprites.drawFrame(
                    canvas,
                    icon,
                    0,
                    88,
                    335,
                    0,
                    0
            );

            drawText(
                    canvas,
                    strings[952],
                    120,
                    340,
                    1, 2, 0
            );
        }
    }
}
