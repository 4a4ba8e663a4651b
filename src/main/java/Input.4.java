/**
 * Static routines work on the shared GameState fields for a league season, a cup, a squad screen
 * and transfer offers. The league side uses a size-by-size fixture table, with 20 teams in the top
 * division and 12 otherwise, whose cells hold matchday numbers. Each round, the cells equal to the
 * current calendar day give the day's pairings, their results are added to per-team counters, and
 * the table rows are ranked into standingsOrder. At season end that ranking drives an exchange of
 * team ratings between divisions with the two teams chosen earlier into swapTeams, and it also
 * fills the archive and cupEntrants. Cup pairings are read from cupDraw or built inside groups of
 * four, and transfer offers live in offerSlots as ten 12-byte records that are checked, then
 * written one slot at a time.
 */
public final class Input extends GameState {
  /**
   * Lists the current matchday's fixtures into historyRecords and finds the opponent of
   * matchTeams[0]. Each fixture takes four shorts, with the home and away league team ids in the
   * first two. Here matchTeams holds positions in leagueTeams, not team ids.
   */
  private static void buildMoveList() {
    int size = GameState.topDivision ? 20 : 12;
    for (int idx = 0; idx < (size << 1); ++idx) {
      GameState.historyRecords[idx] = -1;
    }
    int count = 0;
    for (int row = 0; row < size; ++row) {
      for (int col = 0; col < size; ++col) {
        // A cell matches when it equals this round's calendar entry plus one. In round 3 the entry
        // read is calendar[5], so cells holding calendar[5]+1 are today's games.
        if (GameState.fixtureTable[row][col] != GameState.calendar[((GameState.round - 1) << 1) + 1] + 1) continue;
        GameState.historyRecords[count * 4] = GameState.leagueTeams[row];
        GameState.historyRecords[count * 4 + 1] = GameState.leagueTeams[col];
        // The opponent is the other side of the pairing. flipFlag is true when the team in
        // matchTeams[0] is the row (home) side and false when it is the column (away) side.
        if (GameState.historyRecords[count << 2] == GameState.leagueTeams[GameState.matchTeams[0]]) {
          GameState.matchTeams[1] = col;
          GameState.flipFlag = true;
        } else if (GameState.historyRecords[(count << 2) + 1] == GameState.leagueTeams[GameState.matchTeams[0]]) {
          GameState.matchTeams[1] = row;
          GameState.flipFlag = false;
        }
        ++count;
      }
    }
    // Passes the opponent's league team id to loadSlot for slot 1. If the team had no fixture
    // today, matchTeams[1] keeps its previous value.
    GameScreen.loadSlot(1, GameState.leagueTeams[GameState.matchTeams[1]], 0);
  }

  /**
   * Builds a double round-robin over size teams, where cell [row][col] is the matchday on which
   * row hosts col. First legs take days 1 to size-1 and return legs take days size to 2*(size-1).
   */
  private static void initTable() {
    int size = GameState.topDivision ? 20 : 12;
    GameState.fixtureTable = new byte[size][size];
    for (int row = 0; row < size; ++row) {
      for (int col = 0; col < size; ++col) {
        GameState.fixtureTable[row][col] = 0;
      }
    }
    int i = 0;
    for (byte base = 1; base < size; ++base) {
      // Team 0 hosts team k on day k, and the return leg comes size-1 days later. With 12 teams,
      // team 0 hosts team 5 on day 5 and visits it on day 16.
      GameState.fixtureTable[0][base] = base;
      GameState.fixtureTable[base][0] = (byte)(base + size - 1);
    }
    // round-robin schedule: first legs above the diagonal, return legs mirrored below
    for (byte base = 1; base < size - 1; ++base) {
      for (int other = base + 1; other < size; ++other) {
        int check = 0;
        int count = 0;
        // Starts one day after the day the previous row meets this column, wraps from size-1 back
        // to 1, then steps forward while team base already has that day. With 12 teams, row 1
        // column 2 starts at 3, which no earlier row gave team 1, so team 1 hosts team 2 on day 3
        // and visits it on day 14.
        byte value = (byte)(GameState.fixtureTable[base - 1][other] + 1);
        while (count == 0) {
          if (value > size - 1) {
            value = (byte)(value - (size - 1));
          }
          check = 0;
          i = 0;
          // Only the cells above row base in column base are checked, which are the days on which
          // earlier teams host team base. A hit bumps value and restarts the scan, applying the
          // wrap again.
          while (i < base) {
            if (GameState.fixtureTable[i][base] == value) {
              check = 1;
              ++value;
              break;
            }
            ++i;
          }
          if (check != 0) continue;
          count = 1;
        }
        GameState.fixtureTable[base][other] = value;
        GameState.fixtureTable[other][base] = (byte)(value + size - 1);
      }
    }
  }

  /**
   * Picks two teams from the other division for the end-of-season exchange and stores their ids in
   * swapTeams.
   */
  public static void selectSwapIndices() {
    GameState.swapTeams[0] = (short)-1;
    GameState.swapTeams[1] = (short)-1;
    // In the top division it ranks teams 20 to 31 by summed rating and keeps the five strongest at
    // the front. Otherwise it ranks teams 0 to 19 and keeps the five weakest there.
    if (GameState.topDivision) {
      int slot = 0;
      for (int team = 20; team < 32; ++team) {
        GameState.ranking[0][slot] = team;
        GameState.ranking[1][slot] = GameScreen.sumRatings(GameState.teamRatings[GameState.ranking[0][slot]]);
        ++slot;
      }
      // Only the first five positions are settled. Each i is compared with every later j and
      // swapped when j ranks at least as high, which leaves the remaining entries unordered.
      for (int i = 0; i < 5; ++i) {
        for (int j = i + 1; j < 12; ++j) {
          if (GameState.ranking[1][i] <= GameState.ranking[1][j]) {
            int point = GameState.ranking[1][i];
            GameState.ranking[1][i] = GameState.ranking[1][j];
            GameState.ranking[1][j] = point;
            int ball = GameState.ranking[0][i];
            GameState.ranking[0][i] = GameState.ranking[0][j];
            GameState.ranking[0][j] = ball;
          }
        }
      }
    }else {
      int slot = 0;
      for (int team = 0; team < 20; ++team) {
        GameState.ranking[0][slot] = team;
        GameState.ranking[1][slot] = GameScreen.sumRatings(GameState.teamRatings[GameState.ranking[0][slot]]);
        ++slot;
      }
      for (int i = 0; i < 5; ++i) {
        for (int j = i + 1; j < 20; ++j) {
          if (GameState.ranking[1][i] >= GameState.ranking[1][j]) {
            int point = GameState.ranking[1][i];
            GameState.ranking[1][i] = GameState.ranking[1][j];
            GameState.ranking[1][j] = point;
            int ball = GameState.ranking[0][i];
            GameState.ranking[0][i] = GameState.ranking[0][j];
            GameState.ranking[0][j] = ball;
          }
        }
      }
    }
    // Makes two random picks among the front five. If they are equal the second advances by one
    // modulo 5, so picks 4 and 4 become 4 and 0.
    int first = GameScreen.randomInRange(0, 4);
    int second = GameScreen.randomInRange(0, 4);
    if (first == second) {
      second = (second + 1) % 5;
    }
    GameState.swapTeams[0] = (short)GameState.ranking[0][first];
    GameState.swapTeams[1] = (short)GameState.ranking[0][second];
  }

  /**
   * Records the top eight league teams of standingsOrder in the season archive and copies the top
   * four into cupEntrants.
   */
  public static void shuffleDeck() {
    // The archive holds eight bytes per slot, and the slot is found through
    // archiveSlots[cupEntrants[6]], so cupEntrants[6] must be set before the call.
    for (int i = 0; i < 8; ++i) {
      GameState.seasonArchive[(GameState.archiveSlots[GameState.cupEntrants[6]] << 3) + i] = (byte)GameState.leagueTeams[GameState.standingsOrder[i]];
    }
    for (int i = 0; i < 4; ++i) {
      GameState.cupEntrants[i] = GameState.leagueTeams[GameState.standingsOrder[i]] & 0xFF;
    }
    int pick1 = GameScreen.randomInRange(0, 5);
    int old1 = GameState.cupEntrants[1];
    GameState.cupEntrants[1] = GameState.cupEntrants[pick1];
    GameState.cupEntrants[1] = old1;
    int pick2 = GameScreen.randomInRange(0, 5);
    int old2 = GameState.cupEntrants[2];
    GameState.cupEntrants[2] = GameState.cupEntrants[pick2];
    GameState.cupEntrants[2] = old2;
    int pick3 = GameScreen.randomInRange(0, 5);
    int old3 = GameState.cupEntrants[3];
    GameState.cupEntrants[3] = GameState.cupEntrants[pick3];
    GameState.cupEntrants[3] = old3;
    int pick4 = GameScreen.randomInRange(0, 5);
    int old4 = GameState.cupEntrants[2];
    GameState.cupEntrants[4] = GameState.cupEntrants[pick4];
    GameState.cupEntrants[4] = old4;
  }

  /**
   * Applies the end-of-season exchange, using standingsOrder from sortOrder and swapTeams from
   * selectSwapIndices.
   */
  public static void swapCards() {
    if (GameState.topDivision) {
      short saved;
      // In the top division with gameType 6, the teams in positions 18 and 19, the last two of
      // twenty, trade teamRatings entries with the two chosen lower-division teams. If the
      // player's team is one of them, topDivision is cleared.
      if (GameState.gameType == 6) {
        saved = GameState.teamRatings[GameState.standingsOrder[18]];
        GameState.teamRatings[GameState.standingsOrder[18]] = GameState.teamRatings[GameState.swapTeams[0]];
        GameState.teamRatings[GameState.swapTeams[0]] = saved;
        saved = GameState.teamRatings[GameState.standingsOrder[19]];
        GameState.teamRatings[GameState.standingsOrder[19]] = GameState.teamRatings[GameState.swapTeams[1]];
        GameState.teamRatings[GameState.swapTeams[1]] = saved;
        if ((GameState.standingsOrder[18] == GameState.playerTeam) || (GameState.standingsOrder[19] == GameState.playerTeam)) {
          GameState.topDivision = false;
        }
      }
      // Makes the same archive write as shuffleDeck, but copies six entrants into cupEntrants
      // instead of four.
      for (int i = 0; i < 8; ++i) {
        GameState.seasonArchive[(GameState.archiveSlots[GameState.cupEntrants[6]] << 3) + i] = (byte)GameState.leagueTeams[GameState.standingsOrder[i]];
      }
      for (int i = 0; i < 6; ++i) {
        GameState.cupEntrants[i] = GameState.leagueTeams[GameState.standingsOrder[i]] & 0xFF;
      }
      int pick1 = GameScreen.randomInRange(0, 5);
      int old1 = GameState.cupEntrants[1];
      GameState.cupEntrants[1] = GameState.cupEntrants[pick1];
      GameState.cupEntrants[1] = old1;
      int pick2 = GameScreen.randomInRange(0, 5);
      int old2 = GameState.cupEntrants[2];
      GameState.cupEntrants[2] = GameState.cupEntrants[pick2];
      GameState.cupEntrants[2] = old2;
      int pick3 = GameScreen.randomInRange(0, 5);
      int old3 = GameState.cupEntrants[3];
      GameState.cupEntrants[3] = GameState.cupEntrants[pick3];
      GameState.cupEntrants[3] = old3;
      int pick4 = GameScreen.randomInRange(0, 5);
      int old4 = GameState.cupEntrants[2];
      GameState.cupEntrants[4] = GameState.cupEntrants[pick4];
      GameState.cupEntrants[4] = old4;
    }else {
      // Lower-division positions map to teamRatings ids by adding 20, so the top two of the twelve
      // trade ratings with the two chosen top-division teams. If the player's team moves up,
      // topDivision is set.
      short saved = GameState.teamRatings[GameState.standingsOrder[0] + 20];
      GameState.teamRatings[GameState.standingsOrder[0] + 20] = GameState.teamRatings[GameState.swapTeams[0]];
      GameState.teamRatings[GameState.swapTeams[0]] = saved;
      saved = GameState.teamRatings[GameState.standingsOrder[1] + 20];
      GameState.teamRatings[GameState.standingsOrder[1] + 20] = GameState.teamRatings[GameState.swapTeams[1]];
      GameState.teamRatings[GameState.swapTeams[1]] = saved;
      if ((GameState.standingsOrder[0] == GameState.playerTeam) || (GameState.standingsOrder[1] == GameState.playerTeam)) {
        GameState.topDivision = true;
      }
    }
  }

  /**
   * Resolves every fixture of the current matchday and adds the results to cardStates, which holds
   * one row of counters per team.
   */
  public static void tallyScores() {
    GameState.historyIndex = 0;
    int size = GameState.topDivision ? 20 : 12;
    for (int row = 0; row < size; ++row) {
      for (int col = 0; col < size; ++col) {
        // Uses the same matchday filter as buildMoveList.
        if (GameState.fixtureTable[row][col] != GameState.calendar[((GameState.round - 1) << 1) + 1] + 1) continue;
        // The updates below treat outcome 3 as a home win, 2 as a draw and anything else as an
        // away win.
        byte outcome = GameActions.resolveCombat(row, col);
        // In gameType 7, winners are appended to highlightTeams until the array is full, and draws
        // add nothing.
        if (GameState.gameType == 7 && GameState.highlightIndex < GameState.highlightTeams.length) {
          if (outcome == 3) {
            GameState.highlightTeams[GameState.highlightIndex++] = row;
            ++GameState.highlightCount;
          } else if (outcome == 1) {
            GameState.highlightTeams[GameState.highlightIndex++] = col;
            ++GameState.highlightCount;
          }
        }
        // The indexes 5-outcome for the home side and outcome+1 for the away side put a win in
        // column 2, a loss in column 4 and a draw in column 3. A home win (3) increments row[2]
        // and col[4].
        ++GameState.cardStates[row][5 - outcome];
        ++GameState.cardStates[col][outcome + 1];
        // Column 1 collects points: three for a win and one each for a draw.
        if (outcome == 3) {
          GameState.cardStates[row][1] += 3;
          continue;
        }
        if (outcome == 2) {
          GameState.cardStates[row][1]++;
          GameState.cardStates[col][1]++;
          continue;
        }
        GameState.cardStates[col][1] += 3;
      }
    }
  }

  /**
   * Ranks the table rows into standingsOrder, highest points first.
   */
  public static void sortOrder() {
    int size = GameState.topDivision ? 20 : 12;
    GameState.standingsOrder = new byte[size];
    byte[] points = new byte[size];
    short[] tiebreaks = new short[size];
    for (int i = 0; i < size; ++i) {
      GameState.standingsOrder[i] = (byte)i;
      // Points come from byte 1 of each tableRows entry, and the tiebreak is the big-endian short
      // in bytes 5 and 6.
      points[i] = GameState.tableRows[i][1];
      tiebreaks[i] = GameScreen.readShortBigEndian(GameState.tableRows[i], 5);
    }
    for (int i = 0; i < size; ++i) {
      for (int j = i + 1; j < size; ++j) {
        // j moves ahead of i when it has more points, or equal points and a larger tiebreak. With
        // 10 points each and tiebreaks 3 and 7, the second team moves up. Points, tiebreaks and
        // order are swapped together so the parallel arrays stay aligned.
        if (points[i] >= points[j]) {
          if (points[i] != points[j] || !(tiebreaks[i] < tiebreaks[j])) continue;
        }
        byte tmp = points[i];
        points[i] = points[j];
        points[j] = tmp;
        tmp = GameState.standingsOrder[i];
        GameState.standingsOrder[i] = GameState.standingsOrder[j];
        GameState.standingsOrder[j] = tmp;
        short tmpTiebreak = tiebreaks[i];
        tiebreaks[i] = tiebreaks[j];
        tiebreaks[j] = tmpTiebreak;
      }
    }
  }

  /**
   * Fills historyRecords with the current cup round's ties and sets matchTeams[1] to the opponent
   * of matchTeams[0], which here holds a cup team id. matchTeams[1] stays -1 when no tie includes
   * that team.
   */
  private static void collectCandidateMoves() {
    GameState.historyIndex = 0;
    GameState.matchTeams[1] = -1;
    for (int i = 0; i < 64; ++i) {
      GameState.historyRecords[i] = -1;
    }
    // The odd roundInfo entry for this round is the cup stage. Outside gameTypes 6 and 7 nothing
    // is listed, stages 3 to 6 are knockout ties from cupDraw, and stages below 3 are group
    // matches built in the else branch.
    if (GameState.gameType != 6 && GameState.gameType != 7 || GameState.roundInfo[2 * (GameState.round - 1) + 1] >= 3) {
      if (((GameState.gameType == 6) || (GameState.gameType == 7)) && (GameState.roundInfo[2 * (GameState.round - 1) + 1] < 7)) {
        // Stage s has 2^(6-s) ties: 8 at stage 3 down to 1 at stage 6. They are read as
        // consecutive pairs from cupDraw, starting at cupRoundOffsets[s-3].
        for (int i = 0; i < GameActions.pow(2, 6 - GameState.roundInfo[2 * (GameState.round - 1) + 1]); ++i) {
          GameState.historyRecords[GameState.historyIndex << 2] = GameState.cupDraw[GameState.cupRoundOffsets[GameState.roundInfo[2 * (GameState.round - 1) + 1] - 3] + (i << 1)];
          GameState.historyRecords[(GameState.historyIndex << 2) + 1] = GameState.cupDraw[GameState.cupRoundOffsets[GameState.roundInfo[2 * (GameState.round - 1) + 1] - 3] + (i << 1) + 1];
          if (GameState.historyRecords[GameState.historyIndex << 2] == GameState.matchTeams[0]) {
            GameState.matchTeams[1] = GameState.historyRecords[(GameState.historyIndex << 2) + 1];
            // flipFlag is the inverse of flagAllowed when the team is listed first, and equals
            // flagAllowed when it is listed second.
            GameState.flipFlag = !GameState.flagAllowed;
          } else if (GameState.historyRecords[(GameState.historyIndex << 2) + 1] == GameState.matchTeams[0]) {
            GameState.matchTeams[1] = GameState.historyRecords[GameState.historyIndex << 2];
            GameState.flipFlag = GameState.flagAllowed;
          }
          ++GameState.historyIndex;
        }
      }
    } else {
      // Each group of four plays two matches per stage, so the three stages form a round robin
      // inside the group. Stage 0 pairs members 0-1 and 2-3, stage 1 pairs 0-2 and 1-3, and stage
      // 2 pairs 0-3 and 1-2, each offset by 4i for group i.
      for (int i = 0; i < GameState.cupSize >> 2; ++i) {
        GameState.historyRecords[GameState.historyIndex << 2] = (short)(i << 2);
        GameState.historyRecords[(GameState.historyIndex << 2) + 1] = (short)((i << 2) + GameState.roundInfo[2 * (GameState.round - 1) + 1] + 1);
        ++GameState.historyIndex;
        GameState.historyRecords[GameState.historyIndex << 2] = (short)((i << 2) + (4 - GameState.roundInfo[2 * (GameState.round - 1) + 1]) / 2);
        GameState.historyRecords[(GameState.historyIndex << 2) + 1] = (short)((i << 2) + 3 - GameState.roundInfo[2 * (GameState.round - 1) + 1] / 2);
        ++GameState.historyIndex;
      }
      // Scans all cupSize/2 group matches and stops at the first one that contains the team.
      for (int i = 0; i < GameState.cupSize >> 1; ++i) {
        if (GameState.historyRecords[i << 2] == GameState.matchTeams[0]) {
          GameState.matchTeams[1] = GameState.historyRecords[(i << 2) + 1];
          GameState.flipFlag = !GameState.flagAllowed;
          break;
        }
        if (GameState.historyRecords[(i << 2) + 1] != GameState.matchTeams[0]) continue;
        GameState.matchTeams[1] = GameState.historyRecords[i << 2];
        GameState.flipFlag = GameState.flagAllowed;
        break;
      }
    }
  }

  /**
   * Draws the squad list of the first team slot when squadVisible is set. The two column headers
   * after it are drawn even when the list is hidden.
   */
  public static void paintBoard2() {
    int y = 110;
    if(GameState.squadVisible){
          BoardUtil.drawRect(15, 71, 210, 262);
          Resources.ui.atlas.drawFrame(GameState.graphics, 62, 0, 15, 61, 0, 0);
          if(GameState.badges[0]!=null){
            GameState.drawTeamBadge(GameState.graphics, GameState.matchTeams[0], 24, 65);
          }else {
            GameState.drawNoBadge(0, 24, 65);
          }
          GameState.drawText(GameState.graphics, GameState.teamNames[0], 50, 67, 1, 1, 0);
          // nine visible rows starting at the scroll position
          for (int idx = GameState.listTop; idx < GameState.listTop + 9; ++idx) {
            if (idx == GameState.selectedRow) {
              Resources.ui.atlas.drawFrame(GameState.graphics, 78, 0, 20, y - 4, 0, 0);
              Resources.ui.atlas.drawFrame(GameState.graphics, 78, 0, 38, y - 4, 0, 0);
            }
            // The squad entry is taken modulo playerCounts[0] before it indexes playerNames.
            int playerIndex = GameState.squadPlayers[0][idx] % GameState.playerCounts[0];
            String str = "";
            int typeWord = 0;
            // Rows 11 and up get their position text from the low three bits of byte 34 in the
            // player's 35-byte playerData record, using position 0 when all three are clear. Rows
            // below 11 use the position in the battle squad.
            if(idx >= 11){
              for (int c = 0; c < 4; ++c) {
                if (((GameState.playerData[0 + idx * 35 + 34] & 7) == 0) && (c == 0)) {
                  str = GameState.texts[567];
                  typeWord = 0;
                  break;
                }
                if ((GameState.playerData[0 + idx * 35 + 34] & 1 << c - 1) != 0) {
                  str = GameState.texts[c + 567];
                  typeWord = c;
                  break;
                }
              }
            }else {
              str = GameState.texts[567 + Battle.squads[0].players[idx].position];
              typeWord = Battle.squads[0].players[idx].position;
            }
            GameScreenManager.drawPlayerDetails(25, y+1, typeWord);
            GameState.drawText(GameState.graphics, str, 31, y + 1, 2, 1, 2);
            GameState.drawText(GameState.graphics, GameState.playerNames[0][playerIndex], 53, 1 + y, 2, 1, 0);
            // gameType 8 shows stat set 0. gameType 6, or 7 with subMode 0, shows the sum of sets
            // 1 to 3. Every other mode shows set 4 plus the per-player bonus.
            if (GameState.gameType == 8) {
              GameState.drawText(GameState.graphics, "" + GameState.primaryStats[0][idx], 155, 1 + y, 2, 2, 0);
              GameState.drawText(GameState.graphics, "" + GameState.secondaryStats[0][idx], 195, 1 + y, 2, 2, 0);
            } else if ((GameState.gameType == 6) ||
                    ((GameState.gameType == 7)&&(GameState.subMode==0))) {
              GameState.drawText(GameState.graphics, "" + (GameState.primaryStats[1][idx] + GameState.primaryStats[2][idx] +
                      GameState.primaryStats[3][idx]), 155, y + 1, 2, 2, 0);
              GameState.drawText(GameState.graphics, "" + (GameState.secondaryStats[1][idx] + GameState.secondaryStats[2][idx] +
                      GameState.secondaryStats[3][idx]), 195, y + 1, 2, 2, 0);
            } else {
              GameState.drawText(GameState.graphics, "" + (GameState.primaryStats[4][idx] + GameState.primaryBonus[idx]), 155,
              y + 1, 2, 2, 0);
              GameState.drawText(GameState.graphics, "" + (GameState.secondaryStats[4][idx] + GameState.secondaryBonus[idx]), 195,
                      y + 1, 2, 2, 0);
            }
            // Rows are 23 pixels apart starting at y 110, so the ninth row is drawn at 294.
            y+=23;
          }
        }
        GameState.drawHeaderBar(86, 206, 102, 0);
        GameState.drawText(GameState.graphics, GameState.texts[233], 155, 90, 2, 2, 0);
        GameState.drawText(GameState.graphics, GameState.texts[234], 195, 90, 2, 2, 0);
  }

  /**
   * Decides whether a new transfer offer for the player may be added, and puts a texts message in
   * statusMessage whenever it refuses. A teamId of -1 takes the player key from freeValues.
   */
  public static boolean canPlace(int teamId, int playerIndex) {
    int usedSlots = 0;
    int ownCount = 0;
    // Each slot is 12 bytes: owner team in 0-1, player index in 2 (-1 when the slot is empty),
    // amount in 3-4, player key in 5-6, packed tier in 7, a flag in 8, a second amount in 9-10 and
    // position in 11.
    for (int i = 0; i < 10; ++i) {
      int playerKey;
      if (teamId == -1) {
        GameScreen.showItemPage(GameState.itemPage);
        playerKey = GameState.freeValues[playerIndex];
      } else {
        playerKey = GameScreen.readShort(teamId, playerIndex);
      }
      // Refuses the request when an existing offer has the same player key, rebuilt from bytes 5
      // and 6 as an unsigned 16-bit value.
      if (playerKey == ((GameState.offerSlots[12 * i + 5] << 8 & 65280) | ((GameState.offerSlots[12 * i + 6] & 255) | 0))) {
        GameState.statusMessage = GameState.texts[221];
        return false;
      }
      int high = (GameState.offerSlots[12 * i + 0] << 8) & 65280;
      int owner = high | ((GameState.offerSlots[12 * i + 1] & 255) | 0);
      // ownCount counts the offers whose owner is the team in matchTeams[0].
      if (owner == GameState.matchTeams[0]) {
        ++ownCount;
      }
    }

    for (int i = 0; i < 10; ++i) {
      if (GameState.offerSlots[12 * i + 2] == -1) continue;
      ++usedSlots;
    }
    // Refusals are checked in order: all ten slots used, then playerCounts[1] plus used slots
    // reaching 30, then the team checks unless matchTeams[0] is -1.
    if (usedSlots >= 10) {
      GameState.statusMessage = GameState.texts[123];
      return false;
    }
    if (GameState.playerCounts[1] + usedSlots >= 30) {
      GameState.statusMessage = GameState.texts[120];
      return false;
    }
    if (GameState.matchTeams[0] == -1) {
      return true;
    }
    // The team must keep more than 16 players after its offered ones leave. With 18 players and
    // one existing offer 17 remain and the request passes, but with two offers it is refused.
    if (GameState.playerCounts[0] - ownCount <= 16) {
      GameState.statusMessage = GameState.texts[117];
      return false;
    }
    // A player whose cell value has the 8 bit set is refused when countFreeSlots(0) returns 1.
    if (((GameScreen.getCellValue(0, playerIndex) & 8) != 0) && (countFreeSlots(0) == 1)) {
      GameState.statusMessage = GameState.texts[118];
      return false;
    }
    return true;
  }

  /**
   * Marks all ten 12-byte offer slots empty by setting every byte to -1.
   */
  public static void clearUnits() {
    for (int i = 0; i < 120; ++i) {
      GameState.offerSlots[i] = -1;
    }
  }

  /**
   * Writes an offer into a slot and returns true, or returns false when no slot qualifies.
   */
  public static boolean placeUnit(int teamId, int playerIndex) {
    // teamSlot is the position of teamId in matchTeams, or 0 when it is absent. It selects the
    // battle squad and the 1050-byte playerData block, which holds 30 records of 35 bytes.
    int teamSlot = 0;
    for (int i = 0; i < GameState.matchTeams.length; ++i) {
      if (teamId != GameState.matchTeams[i]) continue;
      teamSlot = i;
      break;
    }
    for (int i = 0; i < 10; ++i) {
      // On screen 301 the first empty slot is filled as a new offer. On screen 507 only
      // selectedSlot is used, and just its amount and tier are rewritten.
      if (((GameState.offerSlots[12 * i + 2] != -1) || (GameState.screenId != 301)) && ((GameState.selectedSlot != i) || (GameState.screenId != 507))) continue;
      int playerKey = -1;
      if (GameState.screenId == 301) {
        if (teamId == -1) {
          GameState.offerSlots[12 * i + 0] = 0;
          GameState.offerSlots[12 * i + 1] = -1;
          GameScreen.showItemPage(GameState.itemPage);
          playerKey = GameState.freeValues[playerIndex];
        }
        else {
          GameState.offerSlots[12 * i + 0] = (byte)(teamId >> 8 & 255);
          GameState.offerSlots[12 * i + 1] = (byte)(teamId & 255);
          playerKey = GameScreen.readShort(teamId, playerIndex);
        }
      }
      if (GameState.screenId == 301) {
        GameState.offerSlots[12 * i + 2] = (byte)playerIndex;
        // The position comes from the squad for the first eleven of a known team, and otherwise
        // from the low bits of byte 34, as in paintBoard2.
        if ((playerIndex < 11) && (teamId >= 0)){
          GameState.offerSlots[12 * i + 11] = (byte)Battle.squads[teamSlot].players[playerIndex].position;
        }
        else {
          for (int j = 0; j < 4; ++j) {
            if (((GameState.playerData[teamSlot * 1050 + playerIndex * 35 + 34] & 7) == 0) && (j == 0)) {
              GameState.offerSlots[12 * i + 11] = 0;
              break;
            }
            if ((GameState.playerData[teamSlot * 1050 + playerIndex * 35 + 34] & 1 << j - 1) != 0) {
              GameState.offerSlots[12 * i + 11] = (byte)j;
              break;
            }
          }
        }
      }
      // The amount goes into bytes 3-4 unless byte 8 is 1. In that case bytes 9-10 take it and
      // bytes 3-4 keep the earlier amount.
      if (GameState.offerSlots[12 * i + 8] != 1) {
        GameState.offerSlots[12 * i + 3] = (byte)(GameState.offerAmount >> 8 & 255);
        GameState.offerSlots[12 * i + 4] = (byte)(GameState.offerAmount & 255);
      }
      else {
        GameState.offerSlots[12 * i + 9] = (byte)(GameState.offerAmount >> 8 & 255);
        GameState.offerSlots[12 * i + 10] = (byte)(GameState.offerAmount & 255);
      }
      if (GameState.screenId == 301) {
        GameState.offerSlots[12 * i + 5] = (byte)(playerKey >> 8 & 255);
        GameState.offerSlots[12 * i + 6] = (byte)(playerKey & 255);
      }
      // The ratio compares bytes 3-4 with computeUnitScore for the player: 1100 against 1000 gives
      // 110. A ratio of 120 or more is tier 0, 90 to 119 is tier 1, 70 to 89 is tier 2 and below
      // 70 is tier 3, so 110 is tier 1.
      int ratio = 100 * GameScreen.readShortBigEndian(GameState.offerSlots, 12 * i + 3) / computeUnitScore(0, GameState.offerSlots[12*i+2]);
      int tier;
      if (ratio >= 120) {
        tier = 0;
      }
      else {
        if ((ratio >= 90) && (ratio < 120))
          tier = 1;
        else {
          tier = ((ratio < 70) || (ratio >= 90)) ? 3 : 2;
        }
      }
      // Byte 7 packs the tier in its high nibble, ORed with randomInRange(0, 100 minus the tier's
      // three outcomeOdds entries).
      byte b = (byte)(tier << 4 |
      GameScreen.randomInRange(0, 100 - GameState.outcomeOdds[3 * tier] - GameState.outcomeOdds[3 * tier + 1] - GameState.outcomeOdds[3 * tier + 2]));
      GameState.offerSlots[12 * i + 7] = b;
      // Fresh slots still hold -1 in the flag and position bytes, so those are set to 0.
      if (GameState.offerSlots[12 * i + 8] == -1)
        GameState.offerSlots[12 * i + 8] = 0;
      if (GameState.offerSlots[12 * i + 11] == -1)
        GameState.offerSlots[12 * i + 11] = 0;
      return true;
    }
    return false;
  }

  /**
   * Returns an item's display name, using a custom name first when customItems contains index+1.
   */
  public static String getItemName(int index) {
    int customIndex = GameScreen.indexOf(index + 1, GameState.customItems);
    if (customIndex != -1) {
      return GameScreen.readItemName(customIndex);
    }
    // Otherwise the item's 14-byte record starts at 2654+index*14 in textData. Bytes 0-1 give a
    // text id, byte 2 holds two nibbles, and byte 5 plus 83 selects an unlock flag.
    int offset = 2654 + index * 14;
    int textId = GameScreen.readShortBigEndian(GameState.textData, offset) & 65535;
    offset += 2;
    int flagIndex = (GameState.textData[2654 + index * 14 + 5] & 255) + 83;
    int packed = GameState.textData[offset] & 255;
    offset = packed >> 4;
    // When the flag is set, or its index is 204 or more, readText gets the id and the high nibble.
    // When the flag is clear, the id grows by the high nibble and the low nibble is passed. For id
    // 300 and packed byte 0x25 this gives readText(300, 2) or readText(302, 5).
    if ((flagIndex < 204) && (!GameState.unlockFlags[flagIndex])) {
      textId += offset;
      offset = packed & 15;
    }
    return GameActions.readText(textId, offset);
  }
}
