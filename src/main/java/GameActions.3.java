// Builds the ranking tables and draws the entry list and the team menu.
public final class GameActions extends GameState {

    /**
     * Fills entries with three tables of (value, tag) pairs for drawEntries, one per tab. Each tag
     * holds a seat number in its high byte and a kind or index in its low byte. The work runs in
     * order: size the tables, fill the first, then fill the second. The final loop sorts the first
     * two tables before the third copies their leading tags.
     */
    public static void buildEntryTable() {
        int[] indices = new int[3];

        // temp is the number of default entries appended after the seat entries of the first two
        // tables. It is at most 21 valid records in the extended layout and 30 otherwise; for
        // example, 17 valid records give 17 and 40 give 21.
        int temp = (extendedLayout ? (Input.countValidRecords() >= 21 ? 21 : Input.countValidRecords()) : 30);

        int max;

        // max is the number of seats in the shown group, chosen by phase. Phases 9 and 10 take a
        // fixed size from the active mode, and with no mode flag set max stays 0.
        if (phase <= 3) {
            max = cellCount;

        } else if (phase < 5) {
            max = (cellCount >> 1);

        } else if (phase == 5) {
            max = (phaseSizes[phaseIndex]);

        } else if (phase == 9 || phase == 10) {
            max = (0);
            if (singleMode) {
                max = (largeLayout ? 20 : 12);
            } else if (teamMode) {
                max = (32);
            } else if (duelMode) {
                max = (32);
            } else if (survivalMode) {
                max = (32);
            }

        } else if (phase == 11) {
            max = (locked ? 32 : levelCounts[levelIndex << 1]);

        } else {
            max = (round > 14 ? 16 : cellCount);
        }

        // teamSize is the stride between groups in cardStates. It equals max in phases 4 and 5 and
        // is a fixed 20 in phases 9 and 10. Otherwise it is 0, and seat indices are used
        // unchanged.
        int teamSize = ((phase <= 3 || phase > 5) ? 0 : max);

        if (phase == 9 || phase == 10) {
            teamSize = (20);
        }

        int ownSeat = playerSeat;
        // In gameType 4 after round 14, ownSeat becomes the slot i whose seatMap entry equals
        // playerSeat. With several matches the last one wins, and with none ownSeat stays
        // playerSeat.
        if (round > 14) {
            if (gameType == 4) {
                for (int i = 0; i < 16; i++) {
                    if (seatMap[i] == playerSeat) {
                        ownSeat = i;
                    }
                }
            }
        }

        boolean ownRegion = true;
        if (teamSize != 0) {
            if (phase == 9 || phase == 10 || phase == 11) {
                teamIndex = 0;
            } else if (phase != 5) {
                // Converts the global seat to a position inside its group and marks whether the
                // shown group is the player's own. Example: with teamSize 8 and playerSeat 13,
                // ownSeat is 5 and the group is 1, so ownRegion holds only when teamIndex is 1.
                ownSeat = playerSeat % teamSize;
                ownRegion = (teamIndex == (playerSeat / teamSize));
            }
        }

        // Outside the player's group the tables hold only seat entries (2*max and max). Inside it
        // the own seat's rows give way to temp defaults, so the sizes become 2*max - 2 + temp and
        // max - 1 + temp. The third table gets 10 copied entries, plus 11 defaults when ownRegion
        // holds.
        indices[0] = (max << 1) + ((ownRegion) ? (temp - 2) : 0);

        indices[1] = (max) + ((ownRegion) ? (temp - 1) : 0);

        indices[2] = (10) + ((ownRegion) ? (11) : 0);

        // game type 7 has one extra entry in the third table
        if (gameType == 7) {
            indices[2]++;
        }

        entries = new short[3][][];
        entries[0] = new short[indices[0]][2];
        entries[1] = new short[indices[1]][2];
        entries[2] = new short[indices[2]][2];

        int row;
        int col;

        // In round 15 during phases 6 to 8, row 0 of defaultsA (its first temp slots) and row 0 of
        // defaultsB are zeroed before use. Default entries for game types other than 6 and 7
        // therefore come out as 0, and the arrays keep these zeros afterwards.
        if (round == 15 && phase > 5 && phase < 9) {
            for (col = 0; col < temp; col++) {
                defaultsA[0][col] = 0;
                defaultsA[0][col] = 0;

            }
            for (col = 0; col < 11; col++) {
                defaultsB[0][col] = 0;
            }
        }

        // first table: two entries per seat, followed by the default entries
        for (row = 0; row < indices[0]; row++) {
            // Inside the own group, rows from the own seat onward shift by one seat: row r reads
            // seat r/2 + 1, so the own seat never appears among the seat rows. With ownSeat 3,
            // rows 6 and 7 describe seat 4.
            if ((row >> 1) >= ownSeat && ownRegion) {
                // The shifted seat rows end at 2*max - 2; the remaining temp rows hold defaults.
                if ((((row >> 1) >= ownSeat) && (row < ((max << 1) - 2)))) {

                    if (row % 2 == 0) {
                        // Each seat gives two rows from byte 7 of its card state. The even row
                        // holds a third plus the remainder (kind 10), and the odd row holds the
                        // plain third (kind 9). Example: 14 gives 4 + 2 = 6 and 4.
                        entries[0][row][0] = (short)(cardStates[teamIndex * teamSize + ((row + 2) >> 1)][7] / 3 + cardStates[teamIndex * teamSize + ((row + 2) >> 1)][7] % 3);

                        entries[0][row][1] = 10;
                    } else {
                        entries[0][row][0] = (short)(cardStates[teamIndex * teamSize + ((row + 2) >> 1)][7] / 3);
                        entries[0][row][1] = 9;
                    }
                    entries[0][row][1] |= ((row + 2)  >> 1) << 8;

                } else if (row >= (max << 1) - 2) {
                    // Default rows carry their default index in the low byte and ownSeat in the
                    // high byte, so the third table later skips them together with the own seat.
                    // The value comes from row 0 of defaultsA for ordinary game types, or from the
                    // active mode's row in types 6 and 7. With no mode flag set the value stays 0.
                    entries[0][row][1] = (short)(row - ((max << 1) - 2));
                    entries[0][row][1] |= ownSeat << 8;

                    if (gameType != 6 && gameType != 7) {
                        entries[0][row][0] = defaultsA[0][row - ((max << 1) - 2)];
                    } else if (singleMode) {
                        entries[0][row][0] = defaultsA[1][row - ((max << 1) - 2)];
                    } else if (teamMode) {
                        entries[0][row][0] = defaultsA[2][row - ((max << 1) - 2)];
                    } else if (duelMode) {
                        entries[0][row][0] = defaultsA[3][row - ((max << 1) - 2)];
                    } else if (survivalMode) {
                        entries[0][row][0] = defaultsA[4][row - ((max << 1) - 2)];
                    }
                }
            } else {

                // Unshifted rows map seat r/2 directly, offset by teamIndex * teamSize into
                // cardStates.
                if (row % 2 == 0) {
                    entries[0][row][0] = (short)(cardStates[teamIndex * teamSize + (row >> 1)][7] / 3 + cardStates[teamIndex * teamSize + (row >> 1)][7] % 3);
                    entries[0][row][1] = 10;
                } else {
                    entries[0][row][0] = (short)(cardStates[teamIndex * teamSize + (row >> 1)][7] / 3);
                    entries[0][row][1] = 9;
                }
                entries[0][row][1] |= (row >> 1) << 8;
            }
        }

        // second table: one entry per seat, followed by the default entries
        int prev;
        for (col = 0; col < indices[1]; col++) {

            // The second table shifts the same way: column c at or past ownSeat describes seat c +
            // 1, and default entries start at column max - 1.
            if (col >= ownSeat && ownRegion) {
                if (col >= ownSeat && col < max - 1) {

                    // Before round 15 in phases after 5, seats that are at least 8 and equal 7
                    // modulo 8 are passed over, leaving a zero value and a zero tag. Seat 15 is
                    // skipped because 15 / 8 = 1 and 15 % 8 = 7; seat 7 is kept because 7 / 8 = 0.
                    if (round >= 15 || (col + 1) / (8) == 0 || (col + 1) % (8) != 7 || phase <= 5) {
                        // The low byte holds Util.findLevelIndex of the seat number, and the high
                        // byte holds the seat.
                        entries[1][col][1] = (short)Util.findLevelIndex(col + 1);

                        entries[1][col][1] |= (col + 1) << 8;

                        // The value is half, rounded up, of the first-table value at row 2 * (col
                        // + 1); for example, 7 gives 3 + 1 = 4. It reads the first table unsorted,
                        // because sorting happens only in the last loop.
                        entries[1][col][0] = (short)(entries[0][(col + 1) << 1][0] / 2 + entries[0][(col + 1) << 1][0] % 2);
                    }

                } else if (col >= max - 1) {
                    // Default entries put the default index in the low byte and ownSeat in the
                    // high byte. The value comes from defaultsC, with the row chosen as in the
                    // first table.
                    entries[1][col][1] = (short)(col - (max - 1));
                    entries[1][col][1] |= ownSeat << 8;

                    if (gameType != 6 && gameType != 7) {
                        entries[1][col][0] = defaultsC[0][col - (max - 1)];
                    } else if (singleMode) {
                        entries[1][col][0] = defaultsC[1][col - (max - 1)];
                    } else if (teamMode) {
                        entries[1][col][0] = defaultsC[2][col - (max - 1)];
                    } else if (duelMode) {
                        entries[1][col][0] = defaultsC[3][col - (max - 1)];
                    } else if (survivalMode) {
                        entries[1][col][0] = defaultsC[4][col - (max - 1)];
                    }
                }
            } else {
                // The same skip rule applies, here to seat col itself.
                if (round >= 15 || col / (8) == 0 || col % (8) != 7 || phase <= 5) {
                    entries[1][col][1] = (short)Util.findLevelIndex(col);

                    entries[1][col][1] |= col << 8;
                    entries[1][col][0] = (short)(entries[0][col << 1][0] / 2 + entries[0][col << 1][0] % 2);
                }
            }
        }

        // third table is filled last; then every table is sorted by value, highest first
        int m, n;
        // Passes 0 and 1 only sort the already filled tables. Pass 2 first fills the third table,
        // so it reads the first two already sorted highest first.
        for (row = 0; row < 3; row++) {

            if (row == 2) {
                prev = 0;
                // In round 16 during phases 6 to 8, the first ten bonuses of row 0 are redrawn as
                // Util.randomInRange(-1, 1) times 100 before the third table reads them.
                if (round == 16 && phase > 5 && phase < 9) {
                    for (col = 0; col < 10; col++) {
                        bonusArr[0][col] = (byte)(Util.randomInRange(-1, 1) * 100);
                    }
                }

                for (col = 0; col < indices[row]; col++) {
                    if (col < 10) {

                        // Values are 800 plus a bonus. Ordinary types skip the fill in gameType 8
                        // when round is 0 or less, or equals the key round 2 * (ratio - 1) + 1,
                        // where ratio is levelCounts[2L] / levelCounts[2L + 1]; the value then
                        // stays 0 from allocation. For example, ratio 4 gives key round 7. Types 6
                        // and 7 use the mode's row only past that mode's round threshold, and 0
                        // otherwise.
                        if (gameType != 6 && gameType != 7) {
                            if (gameType != 8 || (round > 0) && round != (((levelCounts[levelIndex << 1] / levelCounts[(levelIndex << 1) + 1] - 1) << 1) + 1)) {
                                entries[row][col][0] = (short)(bonusArr[0][col] + 800);
                            }
                        } else if (singleMode && round > 3) {

                            entries[row][col][0] = (short)(bonusArr[1][col] + 800);
                        } else if (teamMode && round > 6) {

                            entries[row][col][0] = (short)(bonusArr[2][col] + 800);
                        } else if (duelMode && round > 16) {

                            entries[row][col][0] = (short)(bonusArr[3][col] + 800);
                        } else if (survivalMode && round > 95) {

                            entries[row][col][0] = (short)(bonusArr[4][col] + 800);
                        } else {
                            entries[row][col][0] = 0;
                        }
                        // Columns 0 to 4 copy tags from the first table and 5 to 9 from the
                        // second. prev walks the source table and restarts at 0 for the second.
                        if (col == 5) {
                            prev = 0;
                        }
                        // skip the own seat's entries
                        while (((entries[col < 5 ? 0 : 1][prev][1]) >> 8 & 0xFF) == ownSeat) {
                            prev++;
                        }
                        entries[row][col][1] = entries[col < 5 ? 0 : 1][prev][1];
                        prev++;

                    } else if (col < 10 + 11) {
                        // Columns 10 to 20 hold the eleven defaults from defaultsB, tagged with
                        // ownSeat.
                        entries[row][col][1] = (short)(col - 10);
                        entries[row][col][1] |= ownSeat << 8;

                        if (gameType != 6 && gameType != 7) {
                            entries[row][col][0] = defaultsB[0][col - 10];
                        } else if (singleMode) {
                            entries[row][col][0] = defaultsB[1][col - 10];
                        } else if (teamMode) {
                            entries[row][col][0] = defaultsB[2][col - 10];
                        } else if (duelMode) {
                            entries[row][col][0] = defaultsB[3][col - 10];
                        } else if (survivalMode) {
                            entries[row][col][0] = defaultsB[4][col - 10];
                        }
                    } else if (gameType == 7) {
                        // The extra gameType 7 slot is tagged with specialIndices[31]; drawEntries
                        // recognizes this tag and shows specialIcon instead of an item name.
                        entries[row][col][1] = (short)specialIndices[31];
                        entries[row][col][1] |= ownSeat << 8;
                        if (singleMode) {
                            entries[row][col][0] = specialValues[0];
                        } else if (teamMode) {
                            entries[row][col][0] = specialValues[1];
                        } else if (duelMode) {
                            entries[row][col][0] = specialValues[2];
                        } else if (survivalMode) {
                            entries[row][col][0] = specialValues[3];
                        }
                    }
                }
            }

            // An exchange sort orders values highest first, swapping whole pair arrays so each tag
            // stays with its value; for example, 5, 9, 7 end as 9, 7, 5. The sort is not stable,
            // so equal values may change their relative order.
            for (m = 0; m < indices[row]; m++) {
                for (n = m + 1; n < indices[row]; n++) {
                    if (entries[row][m][0] < entries[row][n][0]) {
                        short[] tmp = entries[row][m];
                        entries[row][m] = entries[row][n];
                        entries[row][n] = tmp;
                    }
                }
            }
        }
    }

    /**
     * Chooses the scroll indicator for drawHighlight: 6 at the top, 5 when the last full page of 8
     * lines is shown (scrollOffset equals maxRem - 8), and 0 in between. With maxRem 10, offset 2
     * gives 5.
     */
    private static int scrollMarker(int maxRem, int lineCount) {
        if (scrollOffset == 0) {
            return 6;
        }
        if (scrollOffset == maxRem - 8) {
            return 5;
        }
        return 0;
    }

    /**
     * Draws eight rows of the table chosen by tabIndex (1 to 3), starting at scrollOffset. Each
     * row shows the seat's item and name, its rank, a name from the tag's low byte and the value.
     */
    protected static void drawEntries() {
        int index;
        // index is first the group size by phase, as in buildEntryTable but without phases 9 to
        // 11. It then becomes the stride between groups, which is 0 outside phases 4 and 5.
        if (phase <= 3) {
            index = (cellCount);
        } else if (phase < 5) {
            index = (cellCount >> 1);
        } else if (phase == 5) {
            index = (phaseSizes[phaseIndex]);
        } else {
            index = (round > 14 ? 16 : cellCount);
        }

        int max = (index);
        if (phase <= 3 || phase > 5) {
            index = (0);
        } else {
            index = (max);
        }
        int i;

        Painter.fillRectWithFrame(15, 71, 210, 262);
        Main.instance.sprites.drawSprite(mainGraphics, 62, 0, 15, 61, 0, 0);

        String[] s = new String[3];
        s[0] = labels[586];
        s[1] = labels[589];
        s[2] = labels[233 + tabIndex - 1];
        pageHeight = 724;

        // scrollMarker receives 10 entries and 8 visible lines, so an offset of 2 marks the end of
        // the list.
        drawHighlight(120, 207, 109, scrollMarker(10, 8));
        for (i = 0; i < 3; i++) {
            drawText(mainGraphics, s[i], 88 + i * 55, 68, 2, 2, 0);
        }

        for (i = 0; i < 8; i++) {
            int y = 110 + i * 27;
            // The seat comes from the tag's high byte.
            int cursor = ((entries[tabIndex - 1][i + scrollOffset][1] >> 8) & 0xFF);

            // The player's own row hides its item and name during the second half of every 10
            // ticks, which makes it blink. After round 14, in phases above 5 other than 9 to 11,
            // the seat is mapped through seatMap before the comparison and the item lookup.
            if (((round > 14 && phase > 5 && phase != 9 && phase != 10 && phase != 11) ? seatMap[teamIndex * index + cursor] : (teamIndex * index + cursor)) != playerSeat || tickCount % 10 < 5) {
                Util.drawItem(mainGraphics, (round > 14 && phase > 5 && (phase != 9 && phase != 10 && phase != 11) ? itemIds[seatMap[teamIndex * index + cursor]] : itemIds[teamIndex * index + cursor]), 28, 105 + i * 27);
                drawText(mainGraphics, itemNames[itemIds[teamIndex * index + cursor]], 54, 108 + i * 27, 2, 1, 0);
            }
            drawText(mainGraphics, "" + (i + 1 + scrollOffset), 85, y - 2, 2, 2, 0);
            short itemId = (round > 14 && phase > 5 && phase != 9 && phase != 10 && phase != 11) ? itemIds[seatMap[teamIndex * index + cursor]] : itemIds[teamIndex * index + cursor];

            // The low byte of the tag selects the name text for the item.
            int layoutData = ((entries[tabIndex - 1][i + scrollOffset][1]) & 0xFF);

            if (gameType == 7 && layoutData == specialIndices[31]) {
                drawText(mainGraphics, specialIcon, 145, y - 2, 2, 2, 0);
            } else {
                drawText(mainGraphics, "" + Util.getItemName(itemId, layoutData), 145, y - 2, 2, 2, 0);
            }
            String s2 = "" + (entries[tabIndex - 1][i + scrollOffset][0]);

            // the third tab shows its values with two decimals
            if (tabIndex == 3) {
                int c = entries[tabIndex - 1][i + scrollOffset][0] % 100;
                s2 = "" + (entries[tabIndex - 1][i + scrollOffset][0] / 100) + labels[990] + (c / 10 == 0 ? "0" : "") + (c);
            }
            drawText(mainGraphics, s2, 205, y - 2, 2, 2, 0);

        }
    }

    /**
     * Draws the team standings. It picks the row count for the game type, sorts the group's card
     * states, then draws the frame, title, headers and up to eight rows. For group 7 of gameType 4
     * before round 15, it draws a fixed two-item panel instead.
     */
    public static void drawMenu() {

        // subCount is both the number of rows and the stride between groups in cardStates. Game
        // types not listed leave it at 0, so no rows are drawn. In gameType 8 it equals the ratio
        // levelCounts[2L] / levelCounts[2L + 1] up to the key round 2 * (ratio - 1) + 1 while
        // unlocked, and 4 after that.
        int subCount = 0;
        switch (gameType) {
            case 1:
                subCount = 4;
                break;
            case 2:
                if (phase == 5) {
                    subCount = (phaseSizes[phaseIndex]);
                } else {
                    subCount = (cellCount >> 1);
                }
                break;
            case 4:
                subCount = (round > 14 ? 4 : 8);
                break;
            case 6:
            case 7:
                subCount = (fixedCount);
                break;
            case 8:
                subCount = ((round <= (((levelCounts[levelIndex << 1] / levelCounts[(levelIndex << 1) + 1] - 1) << 1) + 1)) && !locked) ? (levelCounts[levelIndex << 1] / levelCounts[(levelIndex << 1) + 1]) : (4);
                break;
            default:
        }

        if (teamIndex != 7 || round > 14 || (gameType != 4)) {
            // idxEx holds positions within the group so they can be reordered while keysEx and
            // scoreKeys carry the sort keys. All three arrays swap together.
            byte[] idxEx = new byte[subCount];

            int i, j;
            for (i = 0; i < subCount; i++) {
                idxEx[i] = (byte) (i);
            }

            byte[] keysEx = new byte[subCount];
            short[] scoreKeys = new short[subCount];
            for (i = 0; i < subCount; i++) {
                keysEx[i] = cardStates[teamIndex * subCount + i][1];
                // The score is read by Util.readShortBigEndian at offset 5 of the card state.
                scoreKeys[i] = Util.readShortBigEndian(cardStates[teamIndex * subCount + i], 5);
            }

            // sort by the card's second byte, then by its score, highest first
            for (i = 0; i < subCount; i++) {
                for (j = i + 1; j < subCount; j++) {
                    // Example: keys (3, 120) and (3, 150) put the second first, and (4, 0)
                    // precedes both.
                    if (keysEx[i] < keysEx[j] || keysEx[i] == keysEx[j] && scoreKeys[i] < scoreKeys[j]) {
                        byte tmpKey = keysEx[i];
                        keysEx[i] = keysEx[j];
                        keysEx[j] = tmpKey;

                        byte tmp = idxEx[i];
                        idxEx[i] = idxEx[j];
                        idxEx[j] = tmp;

                        short tmpScore = scoreKeys[i];
                        scoreKeys[i] = scoreKeys[j];
                        scoreKeys[j] = tmpScore;
                    }
                }
            }
            mainGraphics.setClip(0, 0, 240, 400);
            String text;
            int lineCount;
            // Four-row tables use a shorter frame and shift headers and rows down by 40 px. At
            // gameType 8's key round while unlocked, a box below shows labels[261] or labels[262]
            // depending on Input.isBestMove(). The text is wrapped to 180 px and centered in the
            // 80 px box; two lines of 15 px would start at 259 + 25.
            if (subCount == 4) {
                Painter.fillRectWithFrame(15, 71, 210, 228);
                Main.instance.sprites.drawSprite(mainGraphics, 62, 0, 15, 61, 0, 0);
                if (round == (((levelCounts[levelIndex << 1] / levelCounts[(levelIndex << 1) + 1] - 1) << 1) + 1) && (gameType == 8) && !locked) {
                    Painter.fillRectWithFrame(28, 259, 184, 80);
                    text = Input.isBestMove() ? labels[261] : labels[262];
                    text = wrapText(text, 180);
                    lineCount = (Util.countLines(text));
                    drawTextAligned(text, 120, 259 + ((80 - fontHeights[2] * lineCount) >> 1), 10, 1, 2, 0, -1);
                }
            } else {
                // Outside single mode, gameType 8 also uses the short frame, with the message at a
                // fixed y of 310 in a smaller box.
                if (!singleMode && gameType == 8) {
                    Painter.fillRectWithFrame(15, 71, 210, 228);
                    Main.instance.sprites.drawSprite(mainGraphics, 62, 0, 15, 61, 0, 0);
                    if (round == (((levelCounts[levelIndex << 1] / levelCounts[(levelIndex << 1) + 1] - 1) << 1) + 1) && (gameType == 8)) {
                        Painter.fillRectWithFrame(28, 303, 184, 53);
                        text = (Input.isBestMove() ? labels[261] : labels[262]);
                        lineCount = (Util.countLines(text = wrapText(text, 180)));
                        drawTextAligned(text, 120, 310, 10, 1, 2, 0, -1);
                    }
                } else {
                    Painter.fillRectWithFrame(15, 71, 210, 262);
                    Main.instance.sprites.drawSprite(mainGraphics, 62, 0, 15, 61, 0, 0);
                }
            }

            if (round > 0 && (round != 15 || (gameType != 4))) {
                pageHeight = 724;
            }
            if (!singleMode) {
                // The title adds the group letter 'A' + teamIndex, so teamIndex 2 shows C. The
                // label is labels[65] in phases 4 and 5 and labels[550] otherwise.
                drawText(mainGraphics, labels[(phase > 3 && phase < 6) ? 65 : 550] + " " + ((char) (65 + teamIndex)), 120, 71, 2, 18, 2);
            } else {
                drawText(mainGraphics, labels[65], 120, 71, 2, 18, 2);
            }

            // The scroll indicator appears only when there are more than 8 rows or a phase-5 group
            // is not of size 4.
            if (subCount > 8 || (phaseSizes[phaseIndex] != 4 && phase == 5)) {
                drawHighlight(31, 214, 101, scrollMarker(subCount, 8));
            }
            if (!singleMode && phase != 5) {
                drawFrame(120, 68, 79, 7, 1);
            }
            mainGraphics.setColor(0x000000);
            for (i = 0; i < 6; i++) {
                // The six headers at 24 px steps line up with the row columns: rank at 87, bytes 2
                // to 4 at 111, 135 and 159, score at 183 and byte 1 at 207.
                drawText(mainGraphics, labels[544 + i], 87 + i * 24, 97 + ((subCount == 4) ? 40 : 0), 2, 2, 2);
            }

            // on the first tick, scroll the list so that the player's entry is shown
            if (gameType == 2 && tickCount == 1) {

                for (i = 0; i < subCount; i++) {
                    if (playerSeat == idxEx[i] && phase != 5) {
                        scrollOffset = i;
                        break;
                    }
                }
                // Clamping keeps a full page of 8 rows. With 16 rows and the player ranked 13th,
                // offset 12 becomes 8, so rows 9 to 16 show. Without a match, scrollOffset keeps
                // its earlier value.
                if (scrollOffset > subCount - 8) {
                    scrollOffset = subCount - 8;
                }
            }
            // gameType 4 before round 15 matches the global seat teamIndex * subCount + position
            // instead. The clamp leaves room for 4 rows in group 0 and 5 in other groups when
            // subCount is not 4.
            if (gameType == 4 && tickCount == 1 && round < 15) {
                for (i = 0; i < subCount; i++) {
                    if ((teamIndex * subCount + idxEx[i + scrollOffset]) == playerSeat) {
                        scrollOffset = i;
                        break;
                    }
                }
                if (scrollOffset > subCount - 4 && teamIndex == 0 && (subCount != 4)) {
                    scrollOffset = subCount - 4;
                } else if (scrollOffset > subCount - 5 && teamIndex != 0 && (subCount != 4)) {
                    scrollOffset = subCount - 5;
                }
            }

            // A yellow frame marks the top rows when any listed condition holds, including
            // gameType 8 at the key round while unlocked, or three rounds after it. Its height is
            // 25 px per row above scrollOffset 2, giving 50 at offset 0 and 25 at offset 1.
            if (lastKey == 126 && (scrollOffset == 0 || scrollOffset == 1) || duelMode && bonusTimer == 0 && bonusReady || survivalMode && bonusCount == 2 || !locked && gameType == (8) && round == (((levelCounts[levelIndex << 1] / levelCounts[(levelIndex << 1) + 1] - 1) << 1) + 1) || gameType == (8) && round == (((levelCounts[levelIndex << 1] / levelCounts[(levelIndex << 1) + 1] - 1) << 1) + 4)) {
                // startX is the top edge, passed as the y argument of drawRect; 104 is used for
                // levelIndex 2 at gameType 8's key round.
                int startX = ((levelIndex == 2) && (gameType == 8) && round == (((levelCounts[levelIndex << 1] / levelCounts[(levelIndex << 1) + 1] - 1) << 1) + 1)) ? (104) : (153);

                mainGraphics.setColor(0xFFFF0C);
                mainGraphics.drawRect(19, startX, 202, 25 * (2 - scrollOffset));
            }

            // At most 8 rows are drawn; y steps by 25 px and gains 40 px for four-row tables.
            for (j = 0; j < ((subCount < 8) ? subCount : 8); j++)
            {
                int y = 110 + j * 25 + 13 + ((subCount == 4) ? 40 : 0);

                // After round 14, in phases 6 and above other than 9 and 10, only the item is
                // drawn, mapped through seatMap, with no name; it blinks on the player's seat.
                // Otherwise the player's own row hides item and name in the second half of each 10
                // ticks, and other rows show both.
                if ((round > 14 && phase >= 6 && phase != 9 && phase != 10) || (teamIndex * subCount + idxEx[j + scrollOffset]) == playerSeat && tickCount % 10 >= 5) {

                    if ((round > 14 && phase != 9 && phase != 10 && phase >= 6) && ((seatMap[teamIndex * subCount + idxEx[j + scrollOffset]]) != playerSeat || tickCount % 10 < 5)) {
                        Util.drawItem(mainGraphics, itemIds[seatMap[teamIndex * subCount + idxEx[j + scrollOffset]]], 21, y - 4);
                    }

                } else
                {
                    Util.drawItem(mainGraphics, itemIds[teamIndex * subCount + idxEx[j + scrollOffset]], 21, y - 4);
                    drawText(mainGraphics, itemNames[itemIds[teamIndex * subCount + idxEx[j + scrollOffset]]], 47, y - 2, 2, 1, 0);
                }
                drawText(mainGraphics, "" + (j + 1 + scrollOffset), 87, y - 2, 2, 2, 0);
                // Bytes 2 to 4 of the card state fill the columns at 111, 135 and 159.
                for (i = 2; i < 5; i++) {
                    drawText(mainGraphics, "" + (cardStates[teamIndex * subCount + idxEx[j + scrollOffset]][i]), 87 + (i - 1) * 24, y - 2, 2, 2, 0);
                }

                short val = Util.readShortBigEndian(cardStates[teamIndex * subCount + idxEx[j + scrollOffset]], 5);
                drawText(mainGraphics, "" + (val), 183, y - 2, 2, 2, 0);

                drawText(mainGraphics, "" + (cardStates[teamIndex * subCount + idxEx[j + scrollOffset]][1]), 207, y - 2, 2, 2, 0);
            }
        } else {
            // The fixed panel shows labels[957] in a frame, then twice more beside the items
            // itemIds[56] and itemIds[57].
            Painter.fillRectWithFrame(5, 95, 227, 194);
            drawFrame(120, 249, 79, 1, 0);
            drawText(mainGraphics, labels[957], 120, 249, 1, 2, 0);
            for (int i = 0; i < 2; i++) {
                Util.drawItem(mainGraphics, itemIds[i + 56], 21, 110 + i * 25);
                drawText(mainGraphics, labels[957], 135, 110 + i * 25 + 3, 2, 2, 0);
            }
        }
    }
}
