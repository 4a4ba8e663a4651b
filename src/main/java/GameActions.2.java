/**
 * Plays out one round of a tournament kept in static GameState. Group rounds are round robins
 * whose results go into per-entry standing rows in cardStates. Knockout rounds read pairs from
 * bracketSlots and copy each winner one level up. buildPairTable and scanBoardPairs settle every
 * match of the current round through resolveCombat, while findPartnerMove only lists the round's
 * pairs in historyRecords and finds the opponent of matchup[0]. All three reset historyIndex and
 * clear historyRecords first, and they branch on GameState.round, so the round must be set before
 * the call.
 */
public final class GameActions extends GameState {

   public static void buildPairTable() {
      int round;
      // For game type 8 the stored round is shifted so that group play starts at 0. Shift binds
      // looser than minus, so the offset is (bracketConfig[2i] / bracketConfig[2i+1] - 1) * 2 + 2:
      // values 16 and 4 give (4 - 1) * 2 + 2 = 8, and stored round 8 becomes round 0.
      if (GameState.gameType == 8) {
         round = GameState.round - (GameState.bracketConfig[(GameState.bracketConfigIndex << 1)] / GameState.bracketConfig[(GameState.bracketConfigIndex << 1) + 1] - 1 << 1) - 2;
      } else {
         round = GameState.round;
      }

      GameState.historyIndex = 0;

      // Only the first 64 shorts are set to -1 here, which is 16 pairs of four shorts each.
      for (int a = 0; a < 64; a++) {
         GameState.historyRecords[a] = -1;
      }

      if (round < 3) {
         // group stage: play both matches of each group of four
         for (int a = 0; a < GameState.playerCount / 4; a++) {
            // Entry 0 of the group meets entry round + 1, and the other two meet each other. Round
            // 0 gives 0-1 and 2-3, round 1 gives 0-2 and 1-3, and round 2 gives 0-3 and 1-2, so
            // three rounds make a full round robin.
            byte result = resolveCombat(a << 2, (a << 2) + round + 1);
            // On result 3 the first entry's column 2 and the second entry's column 4 go up. On
            // result 2 both column 3 values go up, and on result 1 the first's column 4 and the
            // second's column 2. Each entry therefore gains exactly one count per match for
            // results 1 to 3.
            GameState.cardStates[a << 2][5 - result]++;
            GameState.cardStates[(a << 2) + round + 1][result + 1]++;
            // Column 1 is the points total: result 3 gives 3 points to the first entry and result
            // 2 gives 1 point to each. Any other value gives 3 points to the second entry.
            if (result == 3) {
               GameState.cardStates[a << 2][1] += 3;
            } else if (result == 2) {
               GameState.cardStates[a << 2][1]++;
               GameState.cardStates[(a << 2) + round + 1][1]++;
            } else {
               GameState.cardStates[(a << 2) + round + 1][1] += 3;
            }

            result = resolveCombat((a << 2) + (4 - round) / 2, (a << 2) + 3 - (round / 2));
            GameState.cardStates[(a << 2) + (4 - round) / 2][5 - result]++;
            GameState.cardStates[(a << 2) + 3 - (round / 2)][result + 1]++;
            if (result == 3) {
               GameState.cardStates[(a << 2) + (4 - round) / 2][1] += 3;
            } else if (result == 2) {
               GameState.cardStates[(a << 2) + (4 - round) / 2][1]++;
               GameState.cardStates[(a << 2) + 3 - (round / 2)][1]++;
            } else {
               GameState.cardStates[(a << 2) + 3 - (round / 2)][1] += 3;
            }
         }

         // Group tables are ranked only once, after the last group round: round 2 normally, or
         // round 0 when phase is 3 and homeSide is set.
         if (round == 2 && GameState.phase != 3 || round == 0 && GameState.phase == 3 && GameState.homeSide) {
            for (int a = 0; a < GameState.playerCount / 4; a++) {
               byte[] points = new byte[]{GameState.cardStates[(a << 2)][1], GameState.cardStates[(a << 2) + 1][1], GameState.cardStates[(a << 2) + 2][1], GameState.cardStates[(a << 2) + 3][1]};
               // The tie-break score is the big-endian short kept at offset 5 of each standing
               // row.
               short[] scores = new short[]{ByteUtil.readShortBigEndian(GameState.cardStates[(a << 2)], 5), ByteUtil.readShortBigEndian(GameState.cardStates[(a << 2) + 1], 5), ByteUtil.readShortBigEndian(GameState.cardStates[(a << 2) + 2], 5), ByteUtil.readShortBigEndian(GameState.cardStates[(a << 2) + 3], 5)};
               byte[] order = new byte[]{0, 1, 2, 3};

               // rank the group by points, then by score
               for (int b = 0; b < 4; b++) {
                  for (int c = b + 1; c < 4; c++) {
                     // Exchange sort, highest first. Points, order and scores are swapped
                     // together, so order[k] keeps naming the group seat whose values sit at
                     // position k.
                     if (points[b] < points[c] || points[b] == points[c] && scores[b] < scores[c]) {
                        byte tmp = points[b];
                        points[b] = points[c];
                        points[c] = (byte)tmp;
                        tmp = order[b];
                        order[b] = order[c];
                        order[c] = (byte)tmp;
                        short tmpScore = scores[b];
                        scores[b] = scores[c];
                        scores[c] = (short)tmpScore;
                     }
                  }
               }

               // Only the group that holds ownSeat updates playerEliminated. The tie rule below
               // swaps order alone, so points and scores stay in sorted order.
               if (a << 2 <= GameState.ownSeat && GameState.ownSeat <= (a << 2) + 3) {
                  // on a tie with second place, the own seat takes second place
                  if (order[3] + (a << 2) == GameState.ownSeat) {
                     if (points[3] == points[1] && scores[3] == scores[1]) {
                        byte tmp = order[3];
                        order[3] = order[1];
                        order[1] = (byte)tmp;
                     }
                  } else if (order[2] + (a << 2) == GameState.ownSeat && points[2] == points[1] && scores[2] == scores[1]) {
                     byte tmp = order[2];
                     order[2] = order[1];
                     order[1] = (byte)tmp;
                  }

                  // The own entry stays in only when it ranks first or second after the tie rule.
                  if (order[0] + (a << 2) == GameState.ownSeat || order[1] + (a << 2) == GameState.ownSeat) {
                     GameState.playerEliminated = false;
                  } else {
                     GameState.playerEliminated = true;
                  }
               }

               // the top two of each group go into the bracket
               if (GameState.pairedLayout) {
                  // In the paired layout, group a goes to slot (a % 2) * 8 + (a / 2) * 2, winner
                  // first and runner-up next. Groups 0 and 1 land at slots 0 and 8, and groups 2
                  // and 3 at slots 2 and 10.
                  GameState.bracketSlots[(a % 2 << 3) + (a / 2 << 1)] = (short)(order[0] + (a << 2));
                  GameState.bracketSlots[(a % 2 << 3) + (a / 2 << 1) + 1] = (short)(order[1] + (a << 2));
               } else {
                  // Otherwise the groups fill consecutive pairs starting at 0 or 16, chosen by the
                  // parity of stageCounter.
                  GameState.bracketSlots[(GameState.stageCounter % 2 << 4) + (a << 1)] = (short)(order[0] + (a << 2));
                  GameState.bracketSlots[(GameState.stageCounter % 2 << 4) + (a << 1) + 1] = (short)(order[1] + (a << 2));
               }
            }

            // cross the runners-up between groups
            for (int a = 0; a < GameState.playerCount / 8; a++) {
               // Swapping the odd slots makes each group winner face another group's runner-up.
               // The paired layout swaps slot 1 with 9 and slot 3 with 11. Otherwise, with 16
               // players, slot 1 trades with slot 5 (groups 0 and 2) and slot 3 with slot 7
               // (groups 1 and 3).
               if (GameState.pairedLayout) {
                  short tmpSlot = GameState.bracketSlots[(a << 1) + 1];
                  GameState.bracketSlots[(a << 1) + 1] = GameState.bracketSlots[(a << 1) + 8 + 1];
                  GameState.bracketSlots[(a << 1) + 8 + 1] = (short)tmpSlot;
               } else {
                  short tmpSlot = GameState.bracketSlots[(GameState.stageCounter % 2 << 4) + (a << 1) + 1];
                  GameState.bracketSlots[(GameState.stageCounter % 2 << 4) + (a << 1) + 1] = GameState.bracketSlots[(GameState.stageCounter % 2 << 4) + (a << 1) + GameState.playerCount / 4 + 1];
                  GameState.bracketSlots[(GameState.stageCounter % 2 << 4) + (a << 1) + GameState.playerCount / 4 + 1] = (short)tmpSlot;
               }
            }
         }
      } else {
         // Rounds 3 to 6 are knockout levels. Round r reads its pairs from stageOffsets[r - 3] and
         // writes winners from stageOffsets[r - 2], one slot per pair, so the level after round 6
         // also needs an offset.
         if (round < 7) {
            // knockout stage: winners move on to the next bracket level
            GameState.playerEliminated = true;

            for (int a = 0; a < pow(2, 6 - round); a++) {
               byte result = resolveCombat(GameState.bracketSlots[GameState.stageOffsets[round - 3] + (a << 1)], GameState.bracketSlots[GameState.stageOffsets[round - 3] + (a << 1) + 1]);
               // Only result 3 moves the first entry up; a draw or any other result moves the
               // second entry up. playerEliminated was set to true above and is cleared only when
               // matchup[0] is the entry moved up.
               if (result == 3) {
                  GameState.bracketSlots[GameState.stageOffsets[round - 2] + a] = GameState.bracketSlots[GameState.stageOffsets[round - 3] + (a << 1)];
                  if (GameState.bracketSlots[GameState.stageOffsets[round - 3] + (a << 1)] == GameState.matchup[0]) {
                     GameState.playerEliminated = false;
                  }
               } else {
                  GameState.bracketSlots[GameState.stageOffsets[round - 2] + a] = GameState.bracketSlots[GameState.stageOffsets[round - 3] + (a << 1) + 1];
                  if (GameState.bracketSlots[GameState.stageOffsets[round - 3] + (a << 1) + 1] == GameState.matchup[0]) {
                     GameState.playerEliminated = false;
                  }
               }
            }
         }
      }
   }

   public static void scanBoardPairs() {
      GameState.historyIndex = 0;
      if (GameState.round < 14) {
         // All 112 shorts are cleared: seven groups of four pairs, four shorts per pair.
         for (int a = 0; a < 112; a++) {
            GameState.historyRecords[a] = -1;
         }

         for (int a = 0; a < 8; a++) {
            for (int b = 0; b < 8; b++) {
               boolean complete = true;
               // roundSchedule[a][b] holds the 1-based round in which seats a and b meet. The same
               // seat pair is played in every group, as entry a + group * 8 against entry b +
               // group * 8.
               if (GameState.roundSchedule[a][b] == GameState.round + 1) {
                  for (int group = 0; group < 7; group++) {
                     // A -1 in groupMembers marks an empty entry, so that pairing is not played.
                     if (GameState.groupMembers[a + (group << 3)] != -1 && GameState.groupMembers[b + (group << 3)] != -1) {
                        boolean advanced = false;
                        // When the record at historyIndex already holds a pair, historyIndex is
                        // raised by one for the resolveCombat call only. It is lowered again
                        // afterwards, so the per-group stride below stays aligned.
                        if (GameState.historyRecords[GameState.historyIndex << 2] != -1 && GameState.historyRecords[(GameState.historyIndex << 2) + 1] != -1) {
                           GameState.historyIndex++;
                           advanced = true;
                        }

                        byte result;
                        // Standings change only for a positive result, using the same columns as
                        // the group stage of buildPairTable.
                        if ((result = resolveCombat(a + (group << 3), b + (group << 3))) > 0) {
                           GameState.cardStates[a + (group << 3)][5 - result]++;
                           GameState.cardStates[b + (group << 3)][result + 1]++;
                           if (result == 3) {
                              GameState.cardStates[a + (group << 3)][1] += 3;
                           } else if (result == 2) {
                              GameState.cardStates[a + (group << 3)][1]++;
                              GameState.cardStates[b + (group << 3)][1]++;
                           } else {
                              GameState.cardStates[b + (group << 3)][1] += 3;
                           }
                        }

                        if (advanced) {
                           GameState.historyIndex--;
                        }
                     } else {
                        // A pair with an empty side is stored in the group's last record, at 4 *
                        // (3 + group * 4), which for group 0 is shorts 12 and 13. Seat 7 of that
                        // group gets -1 points, but only when seat 7 is one of the pair.
                        if (a == 7) {
                           GameState.historyRecords[4 * (3 + (group << 2))] = (short)(a + (group << 3));
                           GameState.historyRecords[4 * (3 + (group << 2)) + 1] = (short)(b + (group << 3));
                           GameState.cardStates[a + (group << 3)][1] = -1;
                        } else if (b == 7) {
                           GameState.historyRecords[4 * (3 + (group << 2))] = (short)(a + (group << 3));
                           GameState.historyRecords[4 * (3 + (group << 2)) + 1] = (short)(b + (group << 3));
                           GameState.cardStates[b + (group << 3)][1] = -1;
                        }

                        complete = false;
                     }

                     // The record for group g and pair k sits at (g * 4 + k) * 4, so each group
                     // step adds 4 to historyIndex.
                     GameState.historyIndex += 4;
                  }

                  // The seven group steps added 28, so % 4 gives back k as long as k stayed below
                  // 4. k moves on only when every group played the pair, because short pairs use
                  // the fixed last record.
                  GameState.historyIndex %= 4;
                  if (complete) {
                     GameState.historyIndex++;
                  }
               }
            }
         }
      } else {
         if (GameState.round < 18) {
            for (int a = 0; a < 4; a++) {
               // Rounds 15 to 17 map to sub-rounds 0 to 2 and use the four-entry round robin of
               // buildPairTable, for groups 0 to 3.
               byte result = resolveCombat(a << 2, (a << 2) + (GameState.round - 15) + 1);
               GameState.cardStates[a << 2][5 - result]++;
               GameState.cardStates[(a << 2) + (GameState.round - 15) + 1][result + 1]++;
               if (result == 3) {
                  GameState.cardStates[a << 2][1] += 3;
               } else if (result == 2) {
                  GameState.cardStates[a << 2][1]++;
                  GameState.cardStates[(a << 2) + (GameState.round - 15) + 1][1]++;
               } else {
                  GameState.cardStates[(a << 2) + (GameState.round - 15) + 1][1] += 3;
               }

               result = resolveCombat((a << 2) + (4 - (GameState.round - 15)) / 2, (a << 2) + 3 - ((GameState.round - 15) / 2));
               GameState.cardStates[(a << 2) + (4 - (GameState.round - 15)) / 2][5 - result]++;
               GameState.cardStates[(a << 2) + 3 - ((GameState.round - 15) / 2)][result + 1]++;
               if (result == 3) {
                  GameState.cardStates[(a << 2) + (4 - (GameState.round - 15)) / 2][1] += 3;
               } else if (result == 2) {
                  GameState.cardStates[(a << 2) + (4 - (GameState.round - 15)) / 2][1]++;
                  GameState.cardStates[(a << 2) + 3 - ((GameState.round - 15) / 2)][1]++;
               } else {
                  GameState.cardStates[(a << 2) + 3 - ((GameState.round - 15) / 2)][1] += 3;
               }
            }
         } else {
            if (GameState.round < 22) {
               GameState.playerEliminated = true;

               // Rounds 18 to 21 are knockout levels: pairs are read from stageOffsets[round - 18]
               // and winners are written from stageOffsets[round - 17]. As before, a draw moves
               // the second entry up.
               for (int a = 0; a < pow(2, 21 - GameState.round); a++) {
                  byte result = resolveCombat(GameState.bracketSlots[GameState.stageOffsets[GameState.round - 18] + (a << 1)], GameState.bracketSlots[GameState.stageOffsets[GameState.round - 18] + (a << 1) + 1]);
                  if (result == 3) {
                     GameState.bracketSlots[GameState.stageOffsets[GameState.round - 17] + a] = GameState.bracketSlots[GameState.stageOffsets[GameState.round - 18] + (a << 1)];
                     if (GameState.bracketSlots[GameState.stageOffsets[GameState.round - 18] + (a << 1)] == GameState.matchup[0]) {
                        GameState.playerEliminated = false;
                     }
                  } else {
                     GameState.bracketSlots[GameState.stageOffsets[GameState.round - 17] + a] = GameState.bracketSlots[GameState.stageOffsets[GameState.round - 18] + (a << 1) + 1];
                     if (GameState.bracketSlots[GameState.stageOffsets[GameState.round - 18] + (a << 1) + 1] == GameState.matchup[0]) {
                        GameState.playerEliminated = false;
                     }
                  }
               }
            }
         }
      }
   }

   public static void findPartnerMove() {
      int round;
      if (GameState.gameType == 8) {
         // Uses the same round offset as buildPairTable, so both methods agree on which stage is
         // current.
         round = GameState.round - (GameState.bracketConfig[(GameState.bracketConfigIndex << 1)] / GameState.bracketConfig[(GameState.bracketConfigIndex << 1) + 1] - 1 << 1) - 2;
      } else {
         round = GameState.round;
      }

      GameState.historyIndex = 0;

      for (int a = 0; a < 64; a++) {
         GameState.historyRecords[a] = -1;
      }

      if (round < 3) {
         // Each group adds its two pairs in the same seat order as buildPairTable, so pair k of
         // group a is record 2a + k. Only the first two shorts of each four-short record are set.
         for (int a = 0; a < GameState.playerCount >> 2; a++) {
            GameState.historyRecords[GameState.historyIndex << 2] = (short)(a << 2);
            GameState.historyRecords[(GameState.historyIndex << 2) + 1] = (short)((a << 2) + round + 1);
            GameState.historyIndex++;
            GameState.historyRecords[GameState.historyIndex << 2] = (short)((a << 2) + (4 - round) / 2);
            GameState.historyRecords[(GameState.historyIndex << 2) + 1] = (short)((a << 2) + 3 - (round / 2));
            GameState.historyIndex++;
         }

         // find the opponent of the own entry
         for (int a = 0; a < GameState.playerCount >> 1; a++) {
            if (GameState.historyRecords[a << 2] == GameState.matchup[0]) {
               GameState.matchup[1] = GameState.historyRecords[(a << 2) + 1];
               GameState.flipFlag = !GameState.homeSide;
               break;
            }

            if (GameState.historyRecords[(a << 2) + 1] == GameState.matchup[0]) {
               GameState.matchup[1] = GameState.historyRecords[a << 2];
               GameState.flipFlag = GameState.homeSide;
               break;
            }
         }
      } else if (round < 7) {
         // Knockout rounds copy every pair of the level and keep going after the own pair is
         // found. If matchup[0] is not in this level, matchup[1] and flipFlag keep their earlier
         // values.
         for (int a = 0; a < pow(2, 6 - round); a++) {
            GameState.historyRecords[GameState.historyIndex << 2] = GameState.bracketSlots[GameState.stageOffsets[round - 3] + (a << 1)];
            GameState.historyRecords[(GameState.historyIndex << 2) + 1] = GameState.bracketSlots[GameState.stageOffsets[round - 3] + (a << 1) + 1];
            if (GameState.historyRecords[GameState.historyIndex << 2] == GameState.matchup[0]) {
               GameState.matchup[1] = GameState.historyRecords[(GameState.historyIndex << 2) + 1];
               GameState.flipFlag = !GameState.homeSide;
            } else if (GameState.historyRecords[(GameState.historyIndex << 2) + 1] == GameState.matchup[0]) {
               GameState.matchup[1] = GameState.historyRecords[GameState.historyIndex << 2];
               GameState.flipFlag = GameState.homeSide;
            }

            GameState.historyIndex++;
         }
      }
   }

}
