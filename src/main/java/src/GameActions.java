// Board setup, pairing and reset routines working on the shared GameState tables.
public final class GameActions extends GameState {

    /**
     * Builds the pairings for the current round in historyRecords and, for the pair that contains
     * focus[0], stores the other member in focus[1] and sets flipFlag by which side of the pair it
     * sat on. Each record is four shorts wide and uses only slots 0 and 1. Round below 14 pairs
     * from boardGrid, 14 ranks groups of eight into seatMap, 15 to 17 pair from seatMap, 18 ranks
     * groups of four into slots, 19 to 21 pair from slots, and later rounds only clear.
     */
    public static void computeMoves() {
        int i = 0;
        // Only the branches for rounds 15 to 21 advance historyIndex, so it counts the records
        // written there.
        historyIndex = 0;
        // Clears boardSize * 2 shorts, so the records written below must fit in that range.
        for (int i7 = 0; i7 < (boardSize << 1); i7++) {
            historyRecords[i7] = -1;
        }
        // A cell of boardGrid equal to round + 1 pairs column i8 with column i9 in each of the
        // seven blocks of eight positions. Block i10 owns records 4 * i10 to 4 * i10 + 3, and i
        // picks one of them, so the pair goes to short index (i + 4 * i10) * 4.
        if (round < 14) {
            for (int i8 = 0; i8 < 8; i8++) {
                for (int i9 = 0; i9 < 8; i9++) {
                    boolean z = true;
                    if (boardGrid[i8][i9] == round + 1) {
                        for (int i10 = 0; i10 < 7; i10++) {
                            // A pair is written to record i only when both positions are occupied
                            // or i has reached 3. Any other pair goes to record 3 of its block.
                            if ((board[i8 + (i10 << 3)] != -1 && board[i9 + (i10 << 3)] != -1) || i == 3) {
                                int i2;
                                // If record i already holds both halves, i is raised by one so the
                                // pair lands in the next record, and it is lowered again after the
                                // write. For example, with record 1 of block 0 full, the pair goes
                                // to shorts 8 and 9, and i stays 1 afterwards.
                                if (historyRecords[(i + (i10 << 2)) << 2] == -1 || historyRecords[((i + (i10 << 2)) << 2) + 1] == -1) {
                                    i2 = 0;
                                } else {
                                    i++;
                                    i2 = 1;
                                }
                                // Positions are absolute board indices. For example, i8 = 2, i9 =
                                // 5 in block 3 gives 26 and 29.
                                historyRecords[(i + (i10 << 2)) << 2] = (short) (i8 + (i10 << 3));
                                historyRecords[((i + (i10 << 2)) << 2) + 1] = (short) (i9 + (i10 << 3));
                                // When focus[0] is the first member, flipFlag becomes true. When
                                // it is the second, flipFlag becomes false. A pair without
                                // focus[0] leaves both unchanged.
                                if (historyRecords[(i + (i10 << 2)) << 2] == focus[0]) {
                                    focus[1] = historyRecords[((i + (i10 << 2)) << 2) + 1];
                                    flipFlag = true;
                                } else if (historyRecords[((i + (i10 << 2)) << 2) + 1] == focus[0]) {
                                    focus[1] = historyRecords[(i + (i10 << 2)) << 2];
                                    flipFlag = false;
                                }
                                if (i2 != 0) {
                                    i--;
                                }
                            } else {
                                // Here the pair goes to record 3 of the block. The expression 4 *
                                // (3 + (i10 << 2)) on the next line is the same index as the shift
                                // form.
                                historyRecords[(3 + (i10 << 2)) << 2] = (short) (i8 + (i10 << 3));
                                historyRecords[(4 * (3 + (i10 << 2))) + 1] = (short) (i9 + (i10 << 3));
                                if (historyRecords[(3 + (i10 << 2)) << 2] == focus[0]) {
                                    focus[1] = historyRecords[((3 + (i10 << 2)) << 2) + 1];
                                    flipFlag = true;
                                } else if (historyRecords[((3 + (i10 << 2)) << 2) + 1] == focus[0]) {
                                    focus[1] = historyRecords[(3 + (i10 << 2)) << 2];
                                    flipFlag = false;
                                }
                                // One pair in any block that falls back to record 3 keeps i from
                                // advancing for this cell.
                                z = false;
                            }
                        }
                        // i moves to the next record only after all seven blocks wrote this pair
                        // with i itself.
                        if (z) {
                            i++;
                        }
                    }
                }
            }
        } else if (round == 14) {
            // Clears the records again. This branch writes none, so later rounds start from an
            // empty table.
            for (int i20 = 0; i20 < (boardSize << 1); i20++) {
                historyRecords[i20] = -1;
            }
            // Each of the seven groups covers cardStates rows 8 * i21 to 8 * i21 + 7. Byte 1 is
            // the main score, and the big-endian short at byte 5 breaks ties.
            for (int i21 = 0; i21 < 7; i21++) {
                byte[] points = new byte[8];
                short[] tiebreak = new short[8];
                for (int i22 = 0; i22 < 8; i22++) {
                    points[i22] = cardStates[(i21 << 3) + i22][1];
                    tiebreak[i22] = GameScreen.readShortBigEndian(cardStates[(i21 << 3) + i22], 5);
                }
                // Sort the group of eight by its first and second score, best first.
                byte[] order = {0, 1, 2, 3, 4, 5, 6, 7};
                // An exchange sort, descending by points and then by tiebreak. order carries the
                // original row offsets with the swaps. For example, points {2, 5, 5} with
                // tiebreaks {0, 1, 3} end as order {2, 1, 0}.
                for (int i23 = 0; i23 < 8; i23++) {
                    for (int i24 = i23 + 1; i24 < 8; i24++) {
                        if (points[i23] < points[i24] || (points[i23] == points[i24] && tiebreak[i23] < tiebreak[i24])) {
                            byte tmp = points[i23];
                            points[i23] = points[i24];
                            points[i24] = tmp;
                            byte tmpOrder = order[i23];
                            order[i23] = order[i24];
                            order[i24] = tmpOrder;
                            short tmpTiebreak = tiebreak[i23];
                            tiebreak[i23] = tiebreak[i24];
                            tiebreak[i24] = tmpTiebreak;
                        }
                    }
                }
                // Only the group that holds ownSeat gets this adjustment. If ownSeat ranks fourth
                // or third but is fully tied with second place, it is moved into second.
                // flagLocked then becomes false exactly when ownSeat is in the top two.
                if ((i21 << 3) <= ownSeat && ownSeat <= (i21 << 3) + 7) {
                    if ((i21 << 3) + order[3] == ownSeat) {
                        if (points[3] == points[1] && tiebreak[3] == tiebreak[1]) {
                            byte tmp = order[3];
                            order[3] = order[1];
                            order[1] = tmp;
                        }
                    } else if ((i21 << 3) + order[2] == ownSeat && points[2] == points[1] && tiebreak[2] == tiebreak[1]) {
                        byte tmp = order[2];
                        order[2] = order[1];
                        order[1] = tmp;
                    }
                    if ((i21 << 3) + order[0] == ownSeat || (i21 << 3) + order[1] == ownSeat) {
                        flagLocked = false;
                    } else {
                        flagLocked = true;
                    }
                }
                // The top two of each group go into seatMap as absolute indices, so seven groups
                // fill entries 0 to 13.
                seatMap[i21 << 1] = (short) (order[0] + (i21 << 3));
                seatMap[(i21 << 1) + 1] = (short) (order[1] + (i21 << 3));
            }
            // The two fixed entries bring seatMap to sixteen entries, which the card rebuild below
            // relies on.
            seatMap[14] = 56;
            seatMap[15] = 57;
            // Exchanges entry 2k with entry 2k + 9 for k from 0 to 3. That swaps 0 with 9, 2 with
            // 11, 4 with 13 and 6 with 15, so leaders of one half meet runners-up of the other.
            for (int i25 = 0; i25 < 4; i25++) {
                short s4 = seatMap[i25 << 1];
                seatMap[i25 << 1] = seatMap[(i25 << 1) + 8 + 1];
                seatMap[(i25 << 1) + 8 + 1] = s4;
            }
            // Clears the first eight bytes of every card row and empties slots, dropping the
            // scores of the previous stage.
            for (int i26 = 0; i26 < cardStates.length; i26++) {
                for (int i27 = 0; i27 < 8; i27++) {
                    cardStates[i26][i27] = 0;
                }
            }
            for (int i28 = 0; i28 < slots.length; i28++) {
                slots[i28] = -1;
            }
            // Card row k now follows seatMap entry k rather than board order. Byte 0 takes
            // textBytes of the piece at that position, or -1 when the position is empty.
            for (int i29 = 0; i29 < 16; i29++) {
                if (board[seatMap[i29]] == -1) {
                    cardStates[i29][0] = -1;
                } else {
                    cardStates[i29][0] = textBytes[board[seatMap[i29]]];
                }
            }
        } else if (round > 14 && round < 18) {
            // With r = round - 15, group i11 of four seatMap entries yields two pairs: entry 0
            // with entry r + 1, and entry (4 - r) / 2 with entry 3 - r / 2. Rounds 15, 16 and 17
            // give (0,1)(2,3), then (0,2)(1,3), then (0,3)(1,2), so each member meets every other
            // once.
            for (int i11 = 0; i11 < 4; i11++) {
                historyRecords[historyIndex << 2] = seatMap[i11 << 2];
                historyRecords[(historyIndex << 2) + 1] = seatMap[(i11 << 2) + (round - 15) + 1];
                historyIndex++;
                historyRecords[historyIndex << 2] = seatMap[(i11 << 2) + (4 - (round - 15)) / 2];
                historyRecords[(historyIndex << 2) + 1] = seatMap[(i11 << 2) + (3 - ((round - 15) / 2))];
                historyIndex++;
            }
            // Only the first record holding focus[0] counts, and the method returns there.
            // flipFlag copies flagAllowed when focus[0] is second and inverts it when focus[0] is
            // first.
            for (int i12 = 0; i12 < 8; i12++) {
                if (historyRecords[i12 << 2] == focus[0]) {
                    focus[1] = historyRecords[(i12 << 2) + 1];
                    flipFlag = !flagAllowed;
                    return;
                }
                if (historyRecords[(i12 << 2) + 1] == focus[0]) {
                    focus[1] = historyRecords[i12 << 2];
                    flipFlag = flagAllowed;
                    return;
                }
            }
        } else if (round == 18) {
            // Ranks the sixteen card rows as four groups of four, using the same scores and sort
            // as the round 14 branch.
            for (int i13 = 0; i13 < 4; i13++) {
                byte[] points = new byte[4];
                short[] tiebreak = new short[4];
                for (int i14 = 0; i14 < 4; i14++) {
                    points[i14] = cardStates[(i13 << 2) + i14][1];
                    tiebreak[i14] = GameScreen.readShortBigEndian(cardStates[(i13 << 2) + i14], 5);
                }
                // Sort the group of four by its first and second score, best first.
                byte[] order = {0, 1, 2, 3};
                for (int i15 = 0; i15 < 4; i15++) {
                    for (int i16 = i15 + 1; i16 < 4; i16++) {
                        if (points[i15] < points[i16] || (points[i15] == points[i16] && tiebreak[i15] < tiebreak[i16])) {
                            byte tmp = points[i15];
                            points[i15] = points[i16];
                            points[i16] = tmp;
                            byte tmpOrder = order[i15];
                            order[i15] = order[i16];
                            order[i16] = tmpOrder;
                            short tmpTiebreak = tiebreak[i15];
                            tiebreak[i15] = tiebreak[i16];
                            tiebreak[i16] = tmpTiebreak;
                        }
                    }
                }
                // The tie and flagLocked handling runs for a group only when one of its seatMap
                // entries equals ownSeat.
                for (int i17 = 0; i17 < 4; i17++) {
                    if (seatMap[(i13 << 2) + i17] == ownSeat) {
                        if (seatMap[order[3] + (i13 << 2)] == ownSeat) {
                            if (points[3] == points[1] && tiebreak[3] == tiebreak[1]) {
                                byte tmp = order[3];
                                order[3] = order[1];
                                order[1] = tmp;
                            }
                        } else if (seatMap[order[2] + (i13 << 2)] == ownSeat && points[2] == points[1] && tiebreak[2] == tiebreak[1]) {
                            byte tmp = order[2];
                            order[2] = order[1];
                            order[1] = tmp;
                        }
                        if (seatMap[order[0] + (i13 << 2)] == ownSeat || seatMap[order[1] + (i13 << 2)] == ownSeat) {
                            flagLocked = false;
                        } else {
                            flagLocked = true;
                        }
                    }
                }
                // turn % 2 picks which half of slots is written, base 0 or base 16, so the two
                // parities keep separate tables. Group i13 fills base + 2 * i13 and the next
                // entry.
                slots[(turn % 2 << 4) + (i13 << 1)] = seatMap[order[0] + (i13 << 2)];
                slots[((turn % 2) << 4) + (i13 << 1) + 1] = seatMap[order[1] + (i13 << 2)];
            }
            // Exchanges base + 1 with base + 4 and base + 3 with base + 6. For groups g0 to g3
            // with leaders a and runners-up b, the pairs become (g0a, g2a), (g1a, g3a), (g0b,
            // g2b), (g1b, g3b).
            for (int i18 = 0; i18 < 2; i18++) {
                short s2 = slots[((turn % 2) << 4) + (i18 << 1) + 1];
                slots[((turn % 2) << 4) + (i18 << 1) + 1] = slots[((turn % 2) << 4) + (i18 << 1) + 4];
                slots[((turn % 2) << 4) + (i18 << 1) + 4] = s2;
            }
        } else if (round < 22) {
            // Reads pow(2, 21 - round) pairs from slots starting at offsets[round - 18]: four
            // pairs in round 19, two in 20 and one in 21. Unlike rounds 15 to 17, every pair is
            // recorded and there is no early return.
            for (int i19 = 0; i19 < pow(2, 21 - round); i19++) {
                historyRecords[historyIndex << 2] = slots[offsets[round - 18] + (i19 << 1)];
                historyRecords[(historyIndex << 2) + 1] = slots[offsets[round - 18] + (i19 << 1) + 1];
                if (historyRecords[historyIndex << 2] == focus[0]) {
                    focus[1] = historyRecords[(historyIndex << 2) + 1];
                    flipFlag = !flagAllowed;
                } else if (historyRecords[(historyIndex << 2) + 1] == focus[0]) {
                    focus[1] = historyRecords[historyIndex << 2];
                    flipFlag = flagAllowed;
                }
                historyIndex++;
            }
        }
    }

    // Returns 2 to the power of i2; the first argument is not used.
    public static int pow(int i, int i2) {
        int i3 = 1;
        for (int i4 = 0; i4 < i2; i4++) {
            // Doubles once per step, so i2 of zero or less returns 1. At i2 = 31 the int reaches
            // Integer.MIN_VALUE, and larger values give 0.
            i3 <<= 1;
        }
        return i3;
    }

    public static void reset() {
        // round is kept only for gameType 8 when it equals 2 * (ratio - 1) + 1, where ratio is the
        // integer quotient of the pair of sizes for levelIndex. For example, sizes 32 and 8 give
        // ratio 4, so round 7 survives and any other round goes back to 0.
        if (gameType != 8 || round != (((sizes[levelIndex << 1] / sizes[(levelIndex << 1) + 1]) - 1) << 1) + 1) {
            round = 0;
        }
        // Zeros the first eight bytes of every card row and sets every slot to -1, the same empty
        // state that computeMoves builds before ranking.
        for (int i = 0; i < cardStates.length; i++) {
            for (int i2 = 0; i2 < 8; i2++) {
                cardStates[i][i2] = 0;
            }
        }
        for (int i3 = 0; i3 < slots.length; i3++) {
            slots[i3] = -1;
        }
    }

    /**
     * In swapMode both arguments are board positions and their contents are exchanged. Otherwise s
     * is a piece value that is moved onto position s2. Both paths end by refreshing card byte 0 at
     * s2 from gradeTable.
     */
    public static void swapPositions(short s, short s2) {
        short s4 = board[s2];
        if (swapMode) {
            // Exchanging two empty positions is skipped, so nothing is refreshed and lastIndex
            // keeps its value.
            if (board[s2] == -1 && board[s] == -1) {
                return;
            }
            board[s2] = board[s];
            board[s] = s4;
            // gradeTable is read with a stride of seven per piece. For example, piece 4 reads
            // entry 28.
            if (board[s] != -1) {
                cardStates[s][0] = gradeTable[board[s] * 7];
            }
            // ownSeat is a position, so it moves with the piece. If it was s it becomes s2, and if
            // it was s2 it becomes s.
            if (ownSeat == s || ownSeat == s2) {
                ownSeat = ownSeat == s ? s2 : s;
            }
        } else {
            // Clears every position that holds piece s. s4 is set to 0 when the piece was found,
            // so the later -1 test means the piece was new and s2 was empty.
            for (int i = 0; i < boardSize; i++) {
                if (board[i] == s) {
                    board[i] = -1;
                    s4 = 0;
                    if (i == ownSeat) {
                        ownSeat = s2;
                    }
                    // This runs after board[i] is cleared, so moving a piece onto its own position
                    // does not change emptyCount.
                    if (board[s2] != -1) {
                        emptyCount--;
                    }
                }
            }
            board[s2] = s;
            // Once emptyCount is zero, ownSeat always follows the position just written.
            if (emptyCount == 0) {
                ownSeat = s2;
            }
            // emptyCount grows only when a piece that was not on the board fills an empty
            // position.
            if (s4 == -1) {
                emptyCount++;
            }
        }
        if (board[s2] != -1) {
            cardStates[s2][0] = gradeTable[board[s2] * 7];
        }
        // Every call that gets past the early return sets lastIndex to -1.
        lastIndex = -1;
    }

    public static void fillBoard() {
        // ownSeat here takes a layout value, and focus[0] is later set to the position holding
        // that value.
        ownSeat = layout[layoutRow][layoutCol];
        for (int i2 = 0; i2 < pieces.length; i2++) {
            if (board[i2] == -1) {
                // Starts at a random piece and steps forward, wrapping at pieces.length, until it
                // reaches a piece absent from the first 121 positions. The chosen piece is written
                // at i2 << 2.
                int pick = GameScreen.randomInRange(0, pieces.length - 1);
                short s = pieces[pick];
                // Step to the next piece until one is found that is not on the board yet.
                while (true) {
                    boolean found = false;
                    for (int i3 = 0; i3 < 121; i3++) {
                        if (board[i3] == s) {
                            pick++;
                            pick %= pieces.length;
                            s = pieces[pick];
                            found = true;
                            break;
                        }
                    }
                    if (!found) {
                        board[i2 << 2] = s;
                        break;
                    }
                }
            }
        }
        for (int i3 = 0; i3 < 121; i3++) {
            if (board[i3] == -1) {
                int count = 0;
                // Counts the non-empty layout cells in rows 0 to 3 from columnStart to columnEnd
                // inclusive. The count is redone for each empty position but does not change
                // inside this loop.
                for (int i4 = columnStart; i4 <= columnEnd; i4++) {
                    for (int i5 = 0; i5 < 4; i5++) {
                        if (layout[i5][i4] != -1) {
                            count++;
                        }
                    }
                }
                int pick = GameScreen.randomInRange(0, count - 1);
                // Values run from 83 upward. When a value is taken, pick steps forward and wraps
                // at 121, so values stay between 83 and 203.
                int value = pick + 83;
                while (true) {
                    boolean found = false;
                    for (int i4 = 0; i4 < 121; i4++) {
                        if (board[i4] == value) {
                            pick++;
                            pick %= 121;
                            value = pick + 83;
                            found = true;
                            break;
                        }
                    }
                    if (!found) {
                        board[i3] = (short) value;
                        // focus[0] records the position whose value equals ownSeat, whether that
                        // value was just drawn or was already on the board.
                        if (ownSeat == value) {
                            focus[0] = i3;
                        }
                        break;
                    }
                }
            } else if (ownSeat == board[i3]) {
                focus[0] = i3;
            }
        }
        GameScreen.loadDisplayNames();
    }

    public static void setupLayout(boolean z, int i) {
        // z false with i of 32 gives a fixed board: the identity 0 to 31, or seedTable when
        // useCustom is set. z false with i of 56 deals from sequence. Phase 5 fills gaps in layout
        // order, and every other case fills gaps at random from layout.
        if (!z && i == 32 && !useCustom) {
            for (int i5 = 0; i5 < i; i5++) {
                // Because the board is the identity here, the layout value is also its own
                // position, so focus[0] and ownSeat can share it.
                board[i5] = (short) i5;
            }
            int i6 = layout[layoutRow][layoutCol];
            focus[0] = i6;
            ownSeat = i6;
        } else if (!z && i == 32 && useCustom) {
            for (int i7 = 0; i7 < i; i7++) {
                board[i7] = seedTable[i7];
            }
            for (int i8 = 0; i8 < board.length; i8++) {
                // With a custom seed, the position holding the layout value is searched. If the
                // value appears more than once, the last match wins.
                if (board[i8] == layout[layoutRow][layoutCol]) {
                    focus[0] = i8;
                    ownSeat = i8;
                }
            }
        } else if (!z && i == 56) {
            byte b = 2;
            // Allocates i + 2 = 58 positions, all starting empty.
            board = new short[i + 2];
            for (int i9 = 0; i9 < i + 2; i9++) {
                board[i9] = -1;
            }
            for (int i10 = 0; i10 < i + 2; i10++) {
                // Positions 7 to 14 are always dealt. Every other position whose index plus one is
                // a multiple of eight (15, 23, ..., 55) stays empty as a gap.
                if ((i10 + 1) / 8 == 1 || (i10 + 1) % 8 != 0) {
                    short s = sequence[b];
                    if (s == -1) {
                        // A -1 in sequence is skipped by retrying the same position with the next
                        // entry. b starts at 2 and wraps after 51.
                        i10--;
                    } else {
                        board[i10] = s;
                    }
                    b++;
                    if (b >= 52) {
                        b = (byte) (b - 52);
                    }
                } else {
                    board[i10] = -1;
                }
            }
            for (int i11 = 0; i11 < board.length; i11++) {
                if (board[i11] == layout[layoutRow][layoutCol]) {
                    focus[0] = i11;
                    ownSeat = i11;
                }
            }
            // Positions 56 and 57 lead straight into the sixteen-entry stage that computeMoves
            // builds in round 14, with seatMap drawn at random instead of ranked.
            if (ownSeat == 56 || ownSeat == 57) {
                // Pick two distinct entries from each group of eight.
                for (int i12 = 0; i12 < 7; i12++) {
                    // Group 0 draws from 0 to 7. Groups 1 to 6 draw offsets 0 to 6 plus 8 * group,
                    // so they never pick the group's last index, which the deal above leaves as a
                    // gap. Equal draws repeat the group.
                    seatMap[i12 * 2] = (short) (i12 == 0 ? GameScreen.randomInRange(0, 7) : GameScreen.randomInRange(0, 6) + (i12 * 8));
                    seatMap[i12 * 2 + 1] = (short) (i12 == 0 ? GameScreen.randomInRange(0, 7) : GameScreen.randomInRange(0, 6) + (i12 * 8));
                    if (seatMap[i12 * 2] == seatMap[i12 * 2 + 1]) {
                        i12--;
                    }
                }
                seatMap[14] = 56;
                seatMap[15] = 57;
                // Setting round to 15 means the next computeMoves call pairs from this seatMap.
                round = 15;
                for (int i14 = 0; i14 < 4; i14++) {
                    short s3 = seatMap[i14 << 1];
                    seatMap[i14 << 1] = seatMap[(i14 << 1) + 8 + 1];
                    seatMap[(i14 << 1) + 8 + 1] = s3;
                }
                for (int i15 = 0; i15 < cardStates.length; i15++) {
                    for (int i16 = 0; i16 < 8; i16++) {
                        cardStates[i15][i16] = 0;
                    }
                }
                for (int i17 = 0; i17 < slots.length; i17++) {
                    slots[i17] = -1;
                }
                for (int i18 = 0; i18 < 16; i18++) {
                    if (board[seatMap[i18]] == -1) {
                        cardStates[i18][0] = -1;
                    } else {
                        cardStates[i18][0] = textBytes[board[seatMap[i18]]];
                    }
                }
            }
        } else if (phase == 5) {
            int next = 0;
            for (int i19 = 0; i19 < i; i19++) {
                if (board[i19] == -1) {
                    // Walks layout cells by the counter next. The row is (next % 32) / 8 and the
                    // column is columnStart + 8 * (next / 32) + next % 8. For example, next = 37
                    // reads row 0, column columnStart + 13. Cells that are -1 or already placed
                    // are stepped over, wrapping at 64.
                    short s4 = layout[next % 32 / 8][columnStart + 8 * (next / 32) + next % 32 % 8];
                    while (true) {
                        boolean found = false;
                        for (int i21 = 0; i21 < i; i21++) {
                            if (board[i21] == s4 || s4 == -1) {
                                next++;
                                next %= 64;
                                s4 = layout[next % 32 / 8][columnStart + 8 * (next / 32) + next % 32 % 8];
                                found = true;
                                break;
                            }
                        }
                        if (!found) {
                            board[i19] = s4;
                            break;
                        }
                    }
                }
            }
            // With no empty count and no lock, ownSeat is drawn at random. With lockFlag, the last
            // position holding piece 204 becomes ownSeat.
            if (emptyCount == 0 && !lockFlag) {
                ownSeat = GameScreen.randomInRange(0, i - 1);
            } else if (lockFlag) {
                for (int i3 = 0; i3 < i; i3++) {
                    if (board[i3] == 204) {
                        ownSeat = i3;
                    }
                }
            }
        } else {
            // For 56 the two extra positions are included, so 58 are filled. The every-eighth gaps
            // from the deal are kept empty.
            int i23 = i == 56 ? i + 2 : i;
            for (int i24 = 0; i24 < i23; i24++) {
                if (board[i24] == -1) {
                    if (i == 56 && (i24 + 1) / 8 != 1 && (i24 + 1) % 8 == 0) {
                        board[i24] = -1;
                    } else {
                        int i25 = 0;
                        // This count stops before columnEnd, while the pick below maps across
                        // columnEnd - columnStart + 1 columns. Phase above 5 adds eight to the
                        // count.
                        for (int i26 = columnStart; i26 < columnEnd; i26++) {
                            for (int i27 = 0; i27 < 4; i27++) {
                                if (layout[i27][i26] != -1) {
                                    i25++;
                                }
                            }
                        }
                        if (phase > 5) {
                            i25 += 8;
                        }
                        int pick = GameScreen.randomInRange(0, i25 - 1);
                        // pick maps to row pick / width and column columnStart + pick % width,
                        // with width = columnEnd - columnStart + 1. For example, width 8 and pick
                        // 19 give row 2, column columnStart + 3.
                        short s6 = layout[pick / ((columnEnd - columnStart) + 1)][columnStart + (pick % ((columnEnd - columnStart) + 1))];
                        boolean found;
                        do {
                            found = false;
                            for (int i28 = 0; i28 < (i == 56 ? i + 2 : i); i28++) {
                                if (board[i28] == s6 || s6 == -1) {
                                    pick++;
                                    // Steps over cells that are -1 or already on the board,
                                    // wrapping at four rows times width.
                                    pick %= ((columnEnd - columnStart) + 1) << 2;
                                    s6 = layout[pick / ((columnEnd - columnStart) + 1)][columnStart + (pick % ((columnEnd - columnStart) + 1))];
                                    found = true;
                                    break;
                                }
                            }
                        } while (found);
                        board[i24] = s6;
                    }
                }
            }
            if (emptyCount == 0 && !lockFlag) {
                if (phase > 5) {
                    int seat;
                    // Redraws while the seat lands on a gap, that is, past the first eight and at
                    // an index ending in 7 modulo 8. For example, 15 is redrawn and 7 is kept.
                    for (seat = GameScreen.randomInRange(0, i + 1); seat / 8 != 0 && seat % 8 == 7; seat = GameScreen.randomInRange(0, i + 1)) {
                    }
                    ownSeat = seat;
                } else {
                    ownSeat = GameScreen.randomInRange(0, i - 1);
                }
            }
            // Same setup as the dealt branch, reached here when the random seat or an earlier
            // ownSeat is 56 or 57.
            if (ownSeat == 56 || ownSeat == 57) {
                // Pick two distinct entries from each group of eight.
                for (int i30 = 0; i30 < 7; i30++) {
                    seatMap[i30 * 2] = (short) (i30 == 0 ? GameScreen.randomInRange(0, 7) : GameScreen.randomInRange(0, 6) + (i30 * 8));
                    seatMap[i30 * 2 + 1] = (short) (i30 == 0 ? GameScreen.randomInRange(0, 7) : GameScreen.randomInRange(0, 6) + (i30 * 8));
                    if (seatMap[i30 * 2] == seatMap[i30 * 2 + 1]) {
                        i30--;
                    }
                }
                seatMap[14] = 56;
                seatMap[15] = 57;
                round = 15;
                for (int i32 = 0; i32 < 4; i32++) {
                    short s9 = seatMap[i32 << 1];
                    seatMap[i32 << 1] = seatMap[(i32 << 1) + 8 + 1];
                    seatMap[(i32 << 1) + 8 + 1] = s9;
                }
                for (int i33 = 0; i33 < cardStates.length; i33++) {
                    for (int i34 = 0; i34 < 8; i34++) {
                        cardStates[i33][i34] = 0;
                    }
                }
                for (int i35 = 0; i35 < slots.length; i35++) {
                    slots[i35] = -1;
                }
                for (int i36 = 0; i36 < 16; i36++) {
                    if (board[seatMap[i36]] == -1) {
                        cardStates[i36][0] = -1;
                    } else {
                        cardStates[i36][0] = textBytes[board[seatMap[i36]]];
                    }
                }
            }
        }
        // refreshBoard is skipped for seats 56 and 57. Display names reload in every case, and
        // emptyCount is reset to boardSize afterwards.
        if (ownSeat != 56 && ownSeat != 57) {
            GameScreen.refreshBoard();
        }
        GameScreen.loadDisplayNames();
        emptyCount = boardSize;
    }

    public static void clearState() {
        // Clears only the first five rows of tableA to tableD, so each must have at least five
        // rows. scratch must have at least four entries.
        for (int i = 0; i < 5; i++) {
            for (int i2 = 0; i2 < tableA[i].length; i2++) {
                tableA[i][i2] = 0;
            }
            for (int i3 = 0; i3 < tableB[i].length; i3++) {
                tableB[i][i3] = 0;
            }
            for (int i4 = 0; i4 < tableC[i].length; i4++) {
                tableC[i][i4] = 0;
            }
            for (int i5 = 0; i5 < tableD[i].length; i5++) {
                tableD[i][i5] = 0;
            }
        }
        for (int i6 = 0; i6 < countersA.length; i6++) {
            countersA[i6] = 0;
        }
        for (int i7 = 0; i7 < countersB.length; i7++) {
            countersB[i7] = 0;
        }
        for (int i8 = 0; i8 < countersC.length; i8++) {
            countersC[i8] = 0;
        }
        scratch[0] = 0;
        scratch[1] = 0;
        scratch[2] = 0;
        scratch[3] = 0;
    }

}
