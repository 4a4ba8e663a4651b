public final class BoardUtil extends GameState {
  /**
   * True only when the buffer text and the new text together measure under 50 in font 2; a
   * combined width of exactly 50 returns false.
   */
  public static boolean combinedWidthFits(StringBuffer buffer, String text, int fontId) {
    String bufferText;
    if (GameScreen.measureText(bufferText = buffer.toString(), 2) + GameScreen.measureText(text, 2) < 50) {
      return true;
    }
    return false;
  }
  
  /**
   * Cuts text so that it fits in 25 width units in font 22. Each character costs its glyph width
   * plus charSpacing[2], and a character with no glyph index costs 4 plus that spacing. A total of
   * exactly 25 still fits. Example: six characters of width 5 each reach 30, so the first five are
   * kept and "." is added. The added dot is not counted, so the result can be wider than 25. Empty
   * text returns an empty string.
   */
  public static String truncateToWidth(String text, int fontId) {
    Renderer font = Renderer.fonts[22];
    int width = 0;
    StringBuffer buffer = new StringBuffer();
    for (int i = 0; i < text.length(); i++) {
      char ch;
      int glyph;
      int charWidth;
      if ((glyph = GameScreen.charToIndex(ch = text.charAt(i))) == -1) {
        charWidth = 0 + (4 + GameState.charSpacing[2]);
      } else {
        charWidth = 0 + (GameScreen.glyphWidth(font, glyph) + GameState.charSpacing[2]);
      } 
      // The check runs before the character is appended, so the returned prefix never includes the
      // character that overflowed.
      if (width + charWidth > 25)
        return (new StringBuffer()).append(buffer.toString()).append(".").toString(); 
      buffer.append(ch);
      width += charWidth;
    } 
    return buffer.toString();
  }
  
  /**
   * The stage number is round / 2 + 1, using integer division. Rounds 0 to 17 give stages 1 to 9,
   * rounds 50 to 59 give 26 to 30, and rounds 90 to 95 give 46 to 48. Round -1 also gives stage 1,
   * because Java division truncates toward zero.
   */
  public static boolean isStageInRange() {
    if ((GameState.round / 2 + 1 > 0 && GameState.round / 2 + 1 <= 9) || (GameState.round / 2 + 1 >= 26 && GameState.round / 2 + 1 <= 30) || (GameState.round / 2 + 1 >= 46 && GameState.round / 2 + 1 <= 48))
      return true; 
    return false;
  }
  
  /**
   * Handles one frame of input for the current screen. Screens not listed here go to
   * ScreenInputHandler. Every case returns, so no case falls through into the next.
   */
  public static void handleInput() {
    switch (GameState.screen) {
      default:
        ScreenInputHandler.handleScreenInput(GameState.screen);
        return;
      // Lineup list with 11 visible rows. lastTop is the highest allowed listTop. Example: 16
      // entries give lastTop 5, and the rows run from 0 to 15. For team 204 in mode 0 the roster
      // length is capped at 30, so lastTop is at most 19. A list shorter than 11 entries makes
      // lastTop negative.
      case 51: {
        int lastTop = GameState.listSizes[0] - 11;
        if (GameState.gameMode == 0 && GameState.selectedTeams[0] == 204)
          lastTop = ((Input.rosterSize() > 30) ? 30 : Input.rosterSize()) - 11; 
        // Leaving the list resets marking and scrolling. Inside a match, a player selected from 1
        // to 9 is queued as a substitution once a pending player exists.
        if (GameState.isKeyPressed(4096)) {
          handleEvent((GameState.inMatch ? 3 : 105));
          GameState.selectionActive = false;
          GameState.swapSource = -1;
          GameState.listTop = 0;
          if (GameState.inMatch && Battle.selectedPlayer <= 9 && Battle.selectedPlayer != 0 && GameState.pendingPlayer != -1 && GameState.pendingPlayer != -1) {
            GameState.substitutePlayer = Battle.selectedPlayer;
            GameState.substitutionPending = true;
          } 
        } else if (GameState.isKeyReleased() && !GameState.isKeyPressed(64) && !GameState.isKeyPressed(4) && !GameState.isKeyPressed(256) && GameState.selectionActive && !GameState.inMatch) {
          GameState.selectionActive = false;
          GameState.cursorRow = 0;
          GameState.needsRepaint = true;
          syncScroll();
        } else if (GameState.isKeyPressed(16) || (GameState.isKeyPressed(16) && GameState.keyRepeatTicks % 5 == 0)) {
          GameState.keyRepeatTicks = 0;
          // The window scrolls before the cursor moves, so the cursor stays inside the visible 11
          // rows. From the last visible row the window moves down one; when it is already at
          // lastTop it goes back to the top.
          if (GameState.cursorRow == GameState.listTop + 11 - 1) {
            if (GameState.listTop == lastTop) {
              GameState.listTop = 0;
            } else {
              GameState.listTop++;
            } 
          } 
          // The cursor is bounded by the full list length, lastTop + 11, not by the 11 visible
          // rows.
          GameState.cursorRow = GameScreenManager.wrapIndex(++GameState.cursorRow, lastTop + 11);
          GameState.needsRepaint = true;
        } else if (GameState.isKeyPressed(1) || (GameState.isKeyPressed(1) && GameState.keyRepeatTicks % 5 == 0)) {
          GameState.keyRepeatTicks = 0;
          // Mirror of the downward case: from the first visible row the window moves up one, and
          // at the top it jumps to lastTop.
          if (GameState.cursorRow == GameState.listTop) {
            if (GameState.listTop == 0) {
              GameState.listTop = lastTop;
            } else {
              GameState.listTop--;
            } 
          } 
          GameState.cursorRow = GameScreenManager.wrapIndex(--GameState.cursorRow, lastTop + 11);
          GameState.needsRepaint = true;
        } else if (GameState.isKeyPressed(64)) {
          // The tab index cycles through three tabs.
          GameState.tabIndex = GameScreenManager.wrapIndex(--GameState.tabIndex, 3);
          GameState.needsRepaint = true;
        } else if (GameState.isKeyPressed(4)) {
          GameState.tabIndex = GameScreenManager.wrapIndex(++GameState.tabIndex, 3);
          GameState.needsRepaint = true;
        } 
        // Key 8192 confirms only outside a match. Key 256 is accepted in every mode except 7,
        // where it works only while a selection is active outside a match.
        if (((GameState.isKeyPressed(8192) && !GameState.inMatch) || GameState.isKeyPressed(256)) && (!GameState.isKeyPressed(256) || GameState.gameMode != 7 || (GameState.selectionActive && !GameState.inMatch)))
          if (!GameState.isKeyPressed(256) || (GameState.selectionActive && !GameState.inMatch)) {
            GameState.swapSource = -1;
            GameState.listTop = 0;
            // Before a two-legged knockout round's first leg, columns 5 and 6 of teamStats are
            // cleared for teams in groups of four. With teamCount / 4 groups, a team count that is
            // not a multiple of 4 leaves the last teams untouched. Screen 139 applies the same
            // rule.
            if ((GameState.competition == 3 && GameState.round >= 3 && !GameState.secondLeg) || ((GameState.gameMode == 6 || GameState.gameMode == 7) && GameState.fixtureSchedule[2 * (GameState.round - 1)] == 2 && GameState.fixtureSchedule[2 * (GameState.round - 1) + 1] >= 3 && !GameState.secondLeg))
              for (int group = 0; group < GameState.teamCount / 4; group++) {
                for (int member = 0; member < 4; member++) {
                  GameState.teamStats[(group << 2) + member][5] = 0;
                  GameState.teamStats[(group << 2) + member][6] = 0;
                } 
              }  
            // The lineup is accepted only when none of the first 11 home lineupErrors flags is
            // set. Otherwise screen 150 is shown.
            boolean flag = true;
            for (int i = 0; i < 11; i++) {
              if (Battle.home.lineupErrors[i]) {
                flag = false;
                break;
              } 
            } 
            if (flag) {
              // lineupChanged is raised only on the first confirmation. Later confirmations only
              // resume the match.
              if (!GameState.lineupConfirmed) {
                GameState.lineupChanged = true;
                GameState.lineupConfirmed = true;
              } 
              GameState.resumeMatch = true;
            } else {
              handleEvent(150);
            } 
          } else {
            // first press marks a player, the second swaps him with the one under the cursor
            if (GameState.swapSource == -1) {
              GameState.swapSource = GameState.cursorRow;
            } else if (GameState.swapSource != GameState.cursorRow) {
              GameScreenManager.selectPlayer(0, GameState.swapSource, GameState.cursorRow);
              GameState.swapSource = -1;
            } else if (GameState.swapSource == GameState.cursorRow) {
              GameState.swapSource = -1;
              GameState.needsRepaint = true;
            } 
            GameState.needsRepaint = true;
          }  
        // Key 512 cancels a mark only when swapSource is above 0, so a mark on row 0 is not
        // cleared here.
        if (GameState.isKeyPressed(512) && GameState.swapSource > 0) {
          GameState.swapSource = -1;
          GameState.needsRepaint = true;
        } 
        return;
      }
      // Team selection screen. In modes 1, 2, 4 and 8, teams are first placed into competition
      // slots before the grid confirm and navigation below run.
      case 103:
        if (GameState.gameMode == 1 || GameState.gameMode == 2 || GameState.gameMode == 4 || GameState.gameMode == 8) {
          // Leaving placement is allowed only while some slots are still empty, and never for
          // competitions 0 and 6. The hint stays up for 240 ticks.
          if (GameState.isKeyPressed(4096) && GameState.placingTeams && GameState.placedCount < GameState.teamCount && GameState.competition != 0 && GameState.competition != 6) {
            GameState.needsRepaint = true;
            GameState.placingTeams = !GameState.placingTeams;
            GameState.hintTimer = 240;
            GameScreen.loadSlot(0, GameState.teamGrid[GameState.gridRow][GameState.gridCol], 0);
            if (GameState.placingTeams) {
              GameState.pickPending = false;
              GameState.heldTeam = -1;
              if (GameState.gameMode == 4) {
                GameState.cursorRow = 7;
              } else {
                GameState.cursorRow = 0;
              } 
              GameState.highlightIndex = 0;
              GameState.cursorColumn = 0;
            } 
            syncScroll();
            GameScreen.clearInputHistory();
          } 
          // Key 8192 always proceeds. Key 256 proceeds only for competitions 0, 6, 11 and 1 with
          // altCup.
          if (GameState.isKeyPressed(8192) || (GameState.isKeyPressed(256) && ((GameState.competition == 1 && GameState.altCup) || GameState.competition == 0 || GameState.competition == 6 || GameState.competition == 11))) {
            GameState.needsRepaint = true;
            // Competitions 0 and 6, and 1 with altCup, use a fixed layout of 32, 56 and 32 teams
            // and skip placement. For each of these competition values the ternary resolves to
            // 111.
            if (GameState.competition == 0) {
              GameActions.setupLayout(false, 32);
              handleEvent((GameState.competition > 3) ? 122 : 111);
              return;
            } 
            if (GameState.competition == 6) {
              GameActions.setupLayout(false, 56);
              handleEvent((GameState.competition > 3 && GameState.competition < 6) ? 122 : 111);
              return;
            } 
            if (GameState.competition == 1 && GameState.altCup) {
              GameActions.setupLayout(false, 32);
              handleEvent((GameState.competition > 3) ? 122 : 111);
              return;
            } 
            // groupFormat comes from the 8-column block under the cursor. Blocks 0 and 1 give
            // format 0, and block n gives n - 1. Example: gridCol 20 is block 2, so the format is
            // 1.
            if (GameState.competition == 11) {
              GameState.round = 0;
              GameState.groupFormat = (GameState.gridCol / 8 == 0) ? 0 : (GameState.gridCol / 8 - 1);
              GameState.teamCount = 32;
              // There is no return here. The test below excludes competition 11, so the else
              // branch stores playerTeam as selectedTeams[0], and the switch does nothing for 11.
              handleEvent(760);
            } 
            if (GameState.placedCount != GameState.teamCount && GameState.competition != 11) {
              // When no team has been placed and nothing is held, the player's team is dropped
              // into a random slot so that placement has a starting point.
              if (GameState.placedCount == 0 && GameState.placingTeams && !GameState.pickPending) {
                GameState.playerTeam = GameScreen.randomInRange(0, GameState.teamCount - 1);
                GameState.slotTeams[GameState.playerTeam] = (short)GameState.heldTeam;
                GameState.placedCount++;
              } 
              GameActions.setupLayout(true, GameState.teamCount);
              GameScreen.loadSlot(0, GameState.slotTeams[GameState.playerTeam], 0);
              GameState.heldTeam = -1;
              if (!GameState.placingTeams)
                GameState.placingTeams = true; 
            } else {
              // Every slot is filled. Competitions 0 to 3 and 6 to 7 go to 111, 4 and 5 go to 122,
              // and any other value stays on this screen.
              GameState.selectedTeams[0] = GameState.playerTeam;
              switch (GameState.competition) {
                case 0:
                case 1:
                case 2:
                case 3:
                  handleEvent(111);
                  break;
                case 4:
                case 5:
                  handleEvent(122);
                  break;
                case 6:
                case 7:
                  handleEvent(111);
                  break;
                default:
                  break;
              } 
            } 
          } 
        } 
        // Back and navigation run only when neither 8192 nor 256 is pressed. Otherwise control
        // goes on to the confirm code after this block.
        if (!GameState.isKeyPressed(8192) && !GameState.isKeyPressed(256) && (!GameState.isKeyPressed(8192) || GameState.gameMode != 0) && (!GameState.isKeyPressed(8192) || (GameState.gameMode != 5 && GameState.gameMode != 6 && GameState.gameMode != 7 && GameState.gameMode != 8 && GameState.matchType != 2 && GameState.matchType != 6 && GameState.gameMode != 7))) {
          // The order of these back checks decides the target. Quick match wins, then undoing a
          // pick step, then friendly mode, match type, game mode and edit state.
          if (GameState.isKeyPressed(4096)) {
            GameState.needsRepaint = true;
            if (GameState.quickMatch) {
              handleEvent(101);
              return;
            } 
            if (GameState.pickStep > 0) {
              GameState.pickStep--;
              // pickHistory holds two entries per pick step, the row at 2 * step and the column at
              // 2 * step + 1. selectCell receives the 4-column region gridCol >> 2; for example,
              // column 13 is region 3.
              GameState.savedRow = GameState.gridRow = GameState.pickHistory[GameState.pickStep << 1];
              GameState.savedCol = GameState.gridCol = GameState.pickHistory[(GameState.pickStep << 1) + 1];
              GameState.selectCell(GameState.gridCol >> 2, GameState.gridRow, GameState.gridCol);
              GameScreen.loadSlot(GameState.pickStep, GameState.teamGrid[GameState.gridRow][GameState.gridCol], 0);
              return;
            } 
            if (GameState.friendlyMode) {
              handleEvent(137);
              return;
            } 
            if (GameState.matchType == 6 || GameState.matchType == 2) {
              if (GameState.matchType == 6) {
                handleEvent(131);
                return;
              } 
              handleEvent(131);
              return;
            } 
            // In mode 5 after round 0, the slot that holds playerTeam is found among 121 slots. If
            // the team appears more than once, the last match wins.
            if (GameState.gameMode == 5 && GameState.round != 0) {
              for (int i = 0; i < 121; i++) {
                if (GameState.slotTeams[i] == GameState.playerTeam)
                  GameState.selectedTeams[0] = i; 
              } 
              handleEvent(141);
              return;
            } 
            if (GameState.gameMode == 5) {
              handleEvent(101);
              return;
            } 
            if (GameState.gameMode == 7) {
              if (GameState.returnScreen == 364) {
                handleEvent(364);
                return;
              } 
              handleEvent(367);
              return;
            } 
            if (GameState.editMode) {
              if (GameState.pickingOpponent) {
                GameState.swapSource = -1;
                GameState.listTop = 0;
                GameState.pickingOpponent = false;
                handleEvent(301);
                return;
              } 
              if (GameState.editAction >= 3) {
                handleEvent(303);
                return;
              } 
              if (GameState.competition == 9) {
                handleEvent(506);
                return;
              } 
              if (GameState.editAction == 2) {
                handleEvent(305);
                return;
              } 
              handleEvent(300);
              return;
            } 
            handleEvent((GameState.gameMode == 0) ? 101 : 102);
            return;
          } 
          // Mask 85 is 1 | 4 | 16 | 64, the four movement masks tested below.
          if (GameState.isKeyPressed(85)) {
            // Column 88 in edit mode with custom teams ignores vertical movement. Mask 17 is 1 |
            // 16.
            if (GameState.editMode && GameState.customTeamsShown && GameState.gridCol == 88 && GameState.isKeyPressed(17))
              return; 
            if (GameState.gameMode == 0 || GameState.competition == 0)
              syncScroll(); 
            if (GameState.placingTeams) {
              if (GameState.competition > 3 && GameState.competition < 6) {
                // Competition 5 uses a single list of leagueSizes entries. highlightIndex is the
                // first of four visible entries and wraps around the list end, which is why the
                // downward test also compares against size + column - 3. Example: size 20,
                // highlight 18, cursorColumn 1 gives 20 + 1 - 3 = 18, so the window scrolls.
                if (GameState.competition == 5) {
                  if (GameState.isKeyPressed(68))
                    GameState.cursorRow = 0; 
                  if (GameState.isKeyPressed(1) && GameState.highlightIndex == GameState.cursorColumn) {
                    if (--GameState.highlightIndex < 0)
                      GameState.highlightIndex = GameState.leagueSizes[GameState.leagueIndex] - 1; 
                  } else if (GameState.isKeyPressed(16) && (GameState.highlightIndex == GameState.cursorColumn - 3 || GameState.highlightIndex == GameState.leagueSizes[GameState.leagueIndex] + GameState.cursorColumn - 3) && 
                    ++GameState.highlightIndex > GameState.leagueSizes[GameState.leagueIndex] - 1) {
                    GameState.highlightIndex = 0;
                  } 
                  GameState.cursorColumn = GameState.moveCursor(1, 16, GameState.cursorColumn, GameState.leagueSizes[GameState.leagueIndex], true);
                  return;
                } 
                // Competition 4 uses two rows of teamCount / 2 entries, and highlightIndex stays
                // inside the current row's range. Example: teamCount 20 gives rows of 10.
                // Switching to row 1 with highlight 3 gives 1 * 10 + 3 % 10 = 13.
                GameState.cursorRow = GameState.moveCursor(64, 4, GameState.cursorRow, 2, true);
                if (GameState.isKeyPressed(68))
                  GameState.highlightIndex = GameState.cursorRow * (GameState.teamCount >> 1) + GameState.highlightIndex % (GameState.teamCount >> 1); 
                if (GameState.isKeyPressed(1) && GameState.highlightIndex == GameState.cursorColumn + GameState.cursorRow * (GameState.teamCount >> 1)) {
                  if (--GameState.highlightIndex < GameState.cursorRow * (GameState.teamCount >> 1))
                    GameState.highlightIndex = (GameState.cursorRow + 1) * (GameState.teamCount >> 1) - 1; 
                } else if (GameState.isKeyPressed(16) && (GameState.highlightIndex == GameState.cursorColumn + GameState.cursorRow * (GameState.teamCount >> 1) - 3 || GameState.highlightIndex == GameState.cursorColumn + GameState.cursorRow * (GameState.teamCount >> 1) + 13) && 
                  ++GameState.highlightIndex > (GameState.cursorRow + 1) * (GameState.teamCount >> 1) - 1) {
                  GameState.highlightIndex = GameState.cursorRow * (GameState.teamCount >> 1);
                } 
                GameState.cursorColumn = GameState.moveCursor(1, 16, GameState.cursorColumn, GameState.teamCount >> 1, true);
                return;
              } 
              int decKey;
              int incKey;
              int column;
              int columns;
              // For competition 6 and above there are 8 rows. Row 7 has 2 columns, row 0 has 8 and
              // the others have 7. Below competition 6 there are teamCount / 4 rows of 4 columns.
              if ((GameState.cursorRow = GameState.moveCursor(64, 4, GameState.cursorRow, (GameState.competition >= 6) ? 8 : (GameState.teamCount >> 2), false)) == 7 && GameState.competition >= 6) {
                decKey = 1;
                incKey = 16;
                column = GameState.cursorColumn;
                columns = 2;
                GameState.cursorColumn = GameState.moveCursor(decKey, incKey, column, columns, true);
              } else if (GameState.cursorRow == 0) {
                GameState.cursorColumn = GameState.moveCursor(1, 16, GameState.cursorColumn, (GameState.competition >= 6) ? 8 : 4, true);
              } else {
                decKey = 1;
                incKey = 16;
                column = GameState.cursorColumn;
                columns = (GameState.competition >= 6) ? 7 : 4;
                GameState.cursorColumn = GameState.moveCursor(decKey, incKey, column, columns, true);
              } 
              // The highlight is the row start plus how far the cursor is past column 3. Example:
              // competition 6, row 2, column 5 gives 16 + 2 = 18.
              GameState.highlightIndex = GameState.cursorRow * ((GameState.competition >= 6) ? 8 : 4) + ((GameState.cursorColumn > 3) ? (GameState.cursorColumn - 3) : 0);
              return;
            } 
            // Grid navigation applies only while the first two teams are being picked. Teams sit
            // in blocks of 8 columns that start at rowStart, and -1 marks an empty cell.
            if (GameState.pickStep < 2) {
              GameState.needsRepaint = true;
              if (GameState.isKeyPressed(4)) {
                int startRow = GameState.gridRow;
                // Moving right past lastCol wraps to firstCol. Entering an empty cell or crossing
                // into a new 8-column block jumps to the start of the next block.
                if (++GameState.gridCol > GameState.lastCol)
                  GameState.gridCol = GameState.firstCol; 
                if (GameState.editMode && GameState.editAction == 0 && GameState.customTeamsShown && GameState.gridCol == 32)
                  GameState.rowStart = 24; 
                if (GameState.teamGrid[GameState.gridRow][GameState.gridCol] == -1 || GameState.gridCol % 8 == 0) {
                  if ((GameState.rowStart += 8) > GameState.lastCol)
                    GameState.rowStart = GameState.firstCol; 
                  GameState.gridCol = GameState.rowStart;
                  selectRandomTile();
                } 
                if (GameState.editMode && GameState.editAction == 0 && GameState.customTeamsShown && GameState.gridCol == 88)
                  GameState.gridRow = 0; 
                // This climbs rows until a team is found. From row 0 it moves to the next block
                // and starts again from the original row, so the grid needs at least one team or
                // the loop does not end.
                while (GameState.teamGrid[GameState.gridRow][GameState.gridCol] == -1) {
                  if (GameState.gridRow == 0) {
                    if ((GameState.rowStart += 8) > GameState.lastCol)
                      GameState.rowStart = GameState.firstCol; 
                    GameState.gridRow = startRow;
                  } else {
                    GameState.gridRow--;
                  } 
                  GameState.gridCol = GameState.rowStart;
                } 
              } else if (GameState.isKeyPressed(64)) {
                int startRow = GameState.gridRow;
                if (--GameState.gridCol < GameState.firstCol)
                  GameState.gridCol = GameState.lastCol; 
                if (GameState.editMode && GameState.editAction == 0 && GameState.customTeamsShown && GameState.gridCol == 88) {
                  GameState.rowStart = 88;
                  GameState.gridRow = 0;
                } 
                // Moving left out of a block, which (gridCol + 1) % 8 == 0 detects, lands on the
                // last filled cell of the previous block. Example: a block starting at 16 with 5
                // teams gives column 20.
                if (GameState.teamGrid[GameState.gridRow][GameState.gridCol] == -1 || (GameState.gridCol + 1) % 8 == 0) {
                  if ((GameState.rowStart -= 8) < GameState.firstCol)
                    GameState.rowStart = GameState.lastCol - 7; 
                  GameState.gridCol = GameState.rowStart;
                  while (GameState.teamGrid[GameState.gridRow][GameState.gridCol] == -1) {
                    if (GameState.gridRow == 0) {
                      if ((GameState.rowStart -= 8) < GameState.firstCol)
                        GameState.rowStart = GameState.lastCol - 7; 
                      GameState.gridRow = startRow;
                    } else {
                      GameState.gridRow--;
                    } 
                    GameState.gridCol = GameState.rowStart;
                  } 
                  int filled = 0;
                  for (int i = 0; i < 8; i++) {
                    if (GameState.teamGrid[GameState.gridRow][GameState.rowStart + i] != -1)
                      filled++; 
                  } 
                  GameState.gridCol = GameState.rowStart + filled - 1;
                  selectRandomTile();
                } 
              } else if (GameState.isKeyPressed(1)) {
                // Up and down stay inside the 4-row block starting at blockRow and wrap over
                // filled rows only. Example: blockRow 4 with 3 filled rows covers rows 4 to 6, and
                // moving up from 4 goes to 6.
                int filled = 0;
                for (int i = 0; i < 4; i++) {
                  if (GameState.teamGrid[GameState.blockRow + i][GameState.gridCol] != -1)
                    filled++; 
                } 
                if (--GameState.gridRow - GameState.blockRow < 0)
                  GameState.gridRow = GameState.blockRow + filled - 1; 
              } else if (GameState.isKeyPressed(16)) {
                int filled = 0;
                for (int i = 0; i < 4; i++) {
                  if (GameState.teamGrid[GameState.blockRow + i][GameState.gridCol] != -1)
                    filled++; 
                } 
                if (++GameState.gridRow - GameState.blockRow > filled - 1)
                  GameState.gridRow = GameState.blockRow; 
              } 
              // After any move, the team under the cursor is previewed. It goes into slot 1 when
              // choosing an opponent in edit mode, slot 0 in quick match, and otherwise the slot
              // for the current pick step.
              if (GameState.editMode && GameState.pickingOpponent) {
                GameScreen.loadSlot(1, GameState.teamGrid[GameState.gridRow][GameState.gridCol], 0);
                GameState.selectedTeams[1] = GameState.teamGrid[GameState.gridRow][GameState.gridCol];
                return;
              } 
              if (GameState.quickMatch) {
                GameScreen.loadSlot(0, GameState.teamGrid[GameState.gridRow][GameState.gridCol], 0);
                GameState.selectedTeams[0] = GameState.teamGrid[GameState.gridRow][GameState.gridCol];
                return;
              } 
              GameScreen.loadSlot(GameState.pickStep, GameState.teamGrid[GameState.gridRow][GameState.gridCol], GameState.pickStep);
              GameState.selectedTeams[GameState.pickStep] = GameState.teamGrid[GameState.gridRow][GameState.gridCol];
              return;
            } 
          } else if (GameState.isKeyPressed(130)) {
            if (GameState.gameMode == 0 || GameState.competition == 0)
              syncScroll(); 
            if (GameState.pickStep < 2 && GameState.lastCol - GameState.firstCol > 3) {
              GameState.needsRepaint = true;
              // The jump goes 4 columns past rowStart, then skips empty regions in steps of 4 and
              // wraps to firstCol. An even region other than region 2 resets regionPage to 1; any
              // other region advances it. Example: column 16 is region 4, so the page becomes 1.
              if (GameState.isKeyPressed(2)) {
                if ((GameState.gridCol = GameState.rowStart + 4) > GameState.lastCol)
                  GameState.gridCol = GameState.firstCol; 
                GameState.gridRow = 0;
                GameState.jumped = false;
                while (GameState.regionGrid[GameState.gridRow][GameState.gridCol] == -1) {
                  if ((GameState.gridCol += 4) > GameState.lastCol)
                    GameState.gridCol = GameState.firstCol; 
                } 
                if ((GameState.gridCol >> 2) % 2 == 0 && GameState.gridCol >> 2 != 2) {
                  GameState.regionPage = 1;
                } else {
                  GameState.regionPage++;
                } 
                GameState.selectCell(GameState.gridCol >> 2, GameState.savedRow = GameState.gridRow, GameState.savedCol = GameState.gridCol);
              } else if (GameState.isKeyPressed(128)) {
                // With custom teams shown in edit mode, region start 36 maps to 88 and 112 maps to
                // 116.
                GameState.gridCol = GameState.rowStart - 4;
                if (GameState.editMode && GameState.editAction == 0 && GameState.customTeamsShown)
                  if (GameState.gridCol == 36) {
                    GameState.gridCol = 88;
                  } else if (GameState.gridCol == 112) {
                    GameState.gridCol = 116;
                  }  
                if (GameState.gridCol < GameState.firstCol)
                  GameState.gridCol = GameState.lastCol - 3; 
                GameState.gridRow = 0;
                GameState.jumped = false;
                while (GameState.regionGrid[GameState.gridRow][GameState.gridCol] == -1) {
                  if ((GameState.gridCol -= 4) < GameState.firstCol)
                    GameState.gridCol = GameState.lastCol - 4; 
                } 
                // When moving back, regions 0 and 1 step the page back. Region 2 sets page 3,
                // other even regions set page 1, and odd regions read regionPages for their
                // 8-column block. Example: column 28 is region 7 and reads regionPages[3].
                if (GameState.gridCol >> 2 < 2) {
                  GameState.regionPage--;
                } else if ((GameState.gridCol >> 2) % 2 == 0) {
                  if (GameState.gridCol >> 2 == 2) {
                    GameState.regionPage = 3;
                  } else {
                    GameState.regionPage = 1;
                  } 
                } else {
                  GameState.regionPage = GameState.regionPages[GameState.gridCol >> 3];
                } 
                GameState.selectCell(GameState.gridCol >> 2, GameState.savedRow = GameState.gridRow, GameState.savedCol = GameState.gridCol);
              } 
              // blockRow and rowStart follow the jump target, so later single steps stay inside
              // the new region.
              GameState.blockRow = GameState.savedRow;
              GameState.rowStart = GameState.savedCol;
              selectRandomTile();
              if (GameState.pickingOpponent) {
                GameScreen.loadSlot(1, GameState.teamGrid[GameState.gridRow][GameState.gridCol], 0);
                GameState.selectedTeams[1] = GameState.teamGrid[GameState.gridRow][GameState.gridCol];
                return;
              } 
              if (GameState.quickMatch) {
                GameScreen.loadSlot(0, GameState.teamGrid[GameState.gridRow][GameState.gridCol], 0);
                GameState.selectedTeams[0] = GameState.teamGrid[GameState.gridRow][GameState.gridCol];
                return;
              } 
              GameScreen.loadSlot(GameState.pickStep, GameState.teamGrid[GameState.gridRow][GameState.gridCol], GameState.pickStep);
              GameState.selectedTeams[GameState.pickStep] = GameState.teamGrid[GameState.gridRow][GameState.gridCol];
              return;
            } 
          } 
          return;
        } 
        if (GameState.gameMode == 4) {
          // Mode 4 clears slot 7 of each 8-slot group from 1 to 6, which are slots 15, 23, 31, 39,
          // 47 and 55.
          for (int i = 1; i < 7; i++)
            GameState.slotTeams[(i << 3) + 7] = -1; 
        } 
        GameState.needsRepaint = true;
        // In quick match, when isUnlocked returns false for the team under the cursor, a match
        // starts at once with default settings: tactic 2, both biases 5 and aggression 0. The
        // length is durationOptions[0] minutes in milliseconds; 3 minutes gives 180000.
        if (GameState.quickMatch && !GameActions.isUnlocked(GameState.teamGrid[GameState.gridRow][GameState.gridCol])) {
          GameState.quickMatch = true;
          GameScreen.updateTeamColors();
          GameState.matchType = 0;
          GameScreen.initUnitTables(0);
          GameScreen.initUnitTables(1);
          GameState.periodIndex = 0;
          GameState.matchDurationMs = GameState.durationOptions[0] * 60 * 1000;
          GameState.homeLevel = 1;
          GameState.awayLevel = 1;
          GameState.matchClock = 0;
          GameState.matchTicks = 0;
          GameState.clockRunning = true;
          GameState.injuryTime = 0;
          GameState.clockSpeed = 6;
          GameState.periodTicks = 0;
          GameState.periodClock = 0;
          GameState.tactics[1] = GameState.tactics[0] = 2;
          GameState.defenceBias[1] = GameState.defenceBias[0] = GameState.attackBias[1] = GameState.attackBias[0] = 5;
          Battle.aggression[1] = Battle.aggression[0] = 0;
          GameScreenManager.setState(6);
          return;
        } 
        if (GameState.gameMode != 1 && GameState.gameMode != 2 && GameState.gameMode != 4) {
          // Column 88 in edit mode with custom teams opens a fresh team for editing. While an
          // opponent is being picked it only shows texts[116].
          if (GameState.editMode && GameState.customTeamsShown && GameState.gridCol == 88) {
            if (!GameState.pickingOpponent) {
              GameState.selectedTeams[0] = -1;
              GameState.editField = 0;
              GameScreen.clearSlot(0);
              GameState.editRowStart = -1;
              handleEvent(301);
              return;
            } 
            GameState.messageText = GameState.texts[116];
            return;
          } 
          if (!GameActions.isUnlocked(GameState.teamGrid[GameState.gridRow][GameState.gridCol])) {
            // After a region jump, the saved jump position is recorded, not the cursor, so undoing
            // a pick returns to where the jump landed.
            GameState.pickHistory[GameState.pickStep << 1] = GameState.jumped ? GameState.savedRow : GameState.gridRow;
            GameState.pickHistory[(GameState.pickStep << 1) + 1] = GameState.jumped ? GameState.savedCol : GameState.gridCol;
            if (GameState.editMode && GameState.pickingOpponent) {
              GameState.selectedTeams[1] = GameState.teamGrid[GameState.gridRow][GameState.gridCol];
            } else {
              GameState.selectedTeams[GameState.pickStep] = GameState.teamGrid[GameState.gridRow][GameState.gridCol];
            } 
            if (GameState.pickStep == 0) {
              if (GameState.gameMode != 5 && GameState.matchType != 2 && GameState.matchType != 2 && !GameState.editMode) {
                GameState.pickStep++;
                if (GameState.gameMode != 7) {
                  // preselect a neighbouring team as the opponent
                  if (GameState.teamGrid[GameState.gridRow][(GameState.gridCol + 1) % (GameState.lastCol - GameState.firstCol + 1) + GameState.firstCol] != -1 && GameState.gridCol % 4 != 3) {
                    if (GameState.jumped)
                      GameState.savedCol++; 
                    GameState.gridCol++;
                  } else if (GameState.gridCol % 4 == 0) {
                    if (GameState.gridRow == 0) {
                      GameState.gridCol += 4;
                    } else {
                      GameState.gridCol += 3;
                      GameState.gridRow--;
                    } 
                  } else if (GameState.jumped) {
                    GameState.savedCol--;
                    GameState.gridCol--;
                  } else {
                    GameState.gridCol--;
                  } 
                  if (GameState.gridCol > GameState.lastCol)
                    GameState.gridCol = GameState.firstCol; 
                  if (GameState.gridCol < GameState.firstCol)
                    GameState.gridCol = GameState.lastCol; 
                  // rowStart is reset to the start of the cursor's 8-column block. Example: column
                  // 21 gives 16.
                  GameState.rowStart = GameState.gridCol / 8 << 3;
                  // Entries 2 and 3 are pick step 1's row and column, so backing out of step 1
                  // returns to the preselected opponent.
                  GameState.pickHistory[2] = GameState.jumped ? GameState.savedRow : GameState.gridRow;
                  GameState.pickHistory[3] = GameState.jumped ? GameState.savedCol : GameState.gridCol;
                  GameState.selectedTeams[1] = GameState.teamGrid[GameState.gridRow][GameState.gridCol];
                  GameScreen.loadSlot(GameState.pickStep, GameState.selectedTeams[1], 1);
                } 
              } 
              if ((GameState.gameMode != 0 && GameState.competition != 0) || GameState.matchType == 2 || GameState.matchType == 6 || GameState.editMode) {
                if (GameState.matchType != 2 && GameState.matchType != 6) {
                  // Edit mode acts by editAction. 1 opens the editor, 2 and 5 change screen, and 3
                  // and 4 start text entry on the profile name or the team name.
                  if (GameState.editMode) {
                    GameState.editRowStart = GameState.gridCol / 8 << 3;
                    GameState.editSlot = GameState.gridCol;
                    if (GameState.editAction == 1) {
                      GameScreen.openEditor();
                      handleEvent(302);
                      return;
                    } 
                    if (GameState.editAction == 2) {
                      handleEvent(306);
                      return;
                    } 
                    if (GameState.editAction == 3) {
                      GameState.nameInput = new StringBuffer(GameState.profileNames[0]);
                      GameState.originalName = GameState.profileNames[0];
                      // The text cursor starts after the last character of the existing name.
                      GameState.inputCursor = GameState.nameInput.toString().length();
                      GameState.textEntryOpen = true;
                      GameState.editMenuOpen = false;
                      GameScreen.clearInputHistory();
                      return;
                    } 
                    if (GameState.editAction == 4) {
                      GameState.nameInput = new StringBuffer(GameState.teamNames[GameState.selectedTeams[0]]);
                      GameState.originalName = GameState.teamNames[GameState.selectedTeams[0]];
                      GameState.inputCursor = GameState.nameInput.toString().length();
                      GameState.textEntryOpen = true;
                      GameState.editMenuOpen = false;
                      GameScreen.clearInputHistory();
                      return;
                    } 
                    if (GameState.editAction == 5) {
                      handleEvent(301);
                      GameState.editMenuOpen = false;
                      return;
                    } 
                    if (!GameState.pickingOpponent) {
                      if (GameState.competition == 9) {
                        if (GameScreen.isEntryValid(2, GameState.swapSource)) {
                          GameScreen.loadSlot(1, GameState.careerTeams[GameState.careerSlot], 0);
                          handleEvent(301);
                          return;
                        } 
                        GameState.messageText = GameState.errorText;
                        return;
                      } 
                      handleEvent(301);
                      return;
                    } 
                    if (GameScreen.isEntryValid(2, GameState.swapSource)) {
                      GameState.dialogText = GameState.texts[104];
                      return;
                    } 
                    GameState.messageText = GameState.errorText;
                    return;
                  } 
                  if (GameState.gameMode == 5) {
                    if (GameState.round == 0) {
                      GameActions.startLeague();
                    } else {
                      GameState.playerTeam = GameState.teamGrid[GameState.gridRow][GameState.gridCol];
                      for (int i = 0; i < 121; i++) {
                        if (GameState.slotTeams[i] == GameState.playerTeam)
                          GameState.selectedTeams[0] = i; 
                      } 
                    } 
                    // The save key is "cl_sav" followed by the competition number; competition 5
                    // gives "cl_sav5".
                    GameActions.storeProgress(true, (new StringBuffer()).append("cl_sav").append(GameState.competition).toString());
                    handleEvent(141);
                    return;
                  } 
                  if (GameState.gameMode == 6) {
                    if (GameState.round == 0) {
                      GameState.seasonStarted = false;
                      GameState.activeSchedule = GameState.careerSchedule;
                      Input.prepareSeason();
                      Input.prepareFixtures();
                      int rating;
                      // Starting cash is 50 times rating * 11 / 100, capped at 10. Example: rating
                      // 75 gives 8, so 400. A rating of 91 or more reaches the cap of 500.
                      int level = (rating = GameScreen.teamRating(0)) * 11 / 100;
                      GameState.cash = 50 * ((level > 10) ? 10 : level);
                    } else {
                      GameState.playerTeam = GameState.teamGrid[GameState.gridRow][GameState.gridCol];
                      for (int i = 0; i < 121; i++) {
                        if (GameState.slotTeams[i] == GameState.playerTeam)
                          GameState.selectedTeams[0] = i; 
                      } 
                    } 
                    if (GameState.autoSave)
                      Input.saveCareer(true, (new StringBuffer()).append("cl_sav").append(GameState.competition).toString()); 
                    handleEvent(508);
                    return;
                  } 
                  if (GameState.gameMode == 7) {
                    GameState.pickStep = 0;
                    if (GameState.seasonPhase != 1 && GameState.seasonPhase != 2) {
                      // careerData stores bytes, so & 0xFF reads the team index as 0 to 255 rather
                      // than a negative value.
                      if (GameState.selectedTeams[0] == (GameState.careerData[22] & 0xFF)) {
                        GameState.messageText = GameState.texts[119];
                        return;
                      } 
                      GameState.dialogText = GameState.texts[252];
                      return;
                    } 
                    GameScreen.loadSlot(0, GameState.selectedTeams[0], 0);
                    handleEvent(301);
                    return;
                  } 
                  return;
                } 
                GameScreen.loadSlot(0, GameState.selectedTeams[0], 0);
                GameScreen.randomInRange(0, 1);
                GameScreenManager.setState(6);
                GameScreen.updateTeamColors();
                return;
              } 
              syncScroll();
              return;
            } 
            if (GameState.gameMode != 5 && GameState.gameMode != 6) {
              GameState.kitChoice = 1;
              // When both teams' kit colours match, kitChoice falls to 0 and the away team is
              // reloaded with kit 0.
              if (GameState.kitColors[0] == GameState.kitColors[1]) {
                GameState.kitChoice = 0;
                GameScreen.loadSlot(1, GameState.selectedTeams[1], 0);
              } 
              GameScreen.updateTeamColors();
              handleEvent(104);
              return;
            } 
          } 
          return;
        } 
        // Placement grid width: 4 for competitions up to 3, teamCount / 2 for 4, the league size
        // for 5, and 8 otherwise. A slot is row * columns + column, and competition 4 folds the
        // column with % columns.
        int columns;
        if (GameState.competition <= 3) {
          columns = 4;
        } else if (GameState.competition < 5) {
          columns = GameState.teamCount >> 1;
        } else if (GameState.competition == 5) {
          columns = GameState.leagueSizes[GameState.leagueIndex];
        } else {
          columns = 8;
        } 
        if (GameState.placingTeams) {
          // The first press picks up the slot under the cursor. The next press swaps the held slot
          // with the one under the cursor.
          if (GameState.heldTeam == -1) {
            GameState.heldTeam = GameState.cursorRow * columns + ((GameState.competition == 4) ? (GameState.cursorColumn % columns) : GameState.cursorColumn);
            GameState.pickPending = true;
          } else {
            GameActions.swapPositions((short)GameState.heldTeam, (short)(GameState.cursorRow * columns + ((GameState.competition == 4) ? (GameState.cursorColumn % columns) : GameState.cursorColumn)));
          } 
        } else {
          GameState.placingTeams = true;
          GameState.heldTeam = GameState.teamGrid[GameState.gridRow][GameState.gridCol];
          if (GameState.gameMode == 4) {
            GameState.cursorRow = 7;
          } else {
            GameState.cursorRow = 0;
          } 
          GameState.pickPending = false;
          int freeSlot;
          // This finds the first empty slot, marked -1. When every slot is full, the team stays
          // held and the cursor does not move. Example: slot 13 with 4 columns gives row 3, column
          // 1.
          for (freeSlot = 0; freeSlot < GameState.teamCount && GameState.slotTeams[freeSlot] != -1; freeSlot++);
          if (freeSlot != GameState.teamCount) {
            GameActions.swapPositions((short)GameState.heldTeam, (short)freeSlot);
            GameState.cursorRow = freeSlot / columns;
            GameState.cursorColumn = freeSlot % columns;
            if (columns > 4)
              GameState.highlightIndex = GameState.cursorColumn; 
          } 
        } 
        GameScreen.buildTileSheets();
        return;
      case 104:
        // Mask 8448 is 8192 | 256, and both keys confirm.
        if (GameState.isKeyPressed(8448)) {
          GameScreen.updateTeamColors();
          if (GameState.friendlyMode) {
            GameState.matchType = 0;
            GameScreen.randomInRange(0, 1);
            GameScreenManager.setState(6);
          } else if (GameState.gameMode == 0) {
            handleEvent(102);
          } else {
            GameState.tactics[1] = GameState.tactics[0] = 2;
            GameState.defenceBias[1] = GameState.defenceBias[0] = GameState.attackBias[1] = GameState.attackBias[0] = 5;
            handleEvent(105);
          } 
          Battle.aggression[1] = Battle.aggression[0] = 0;
          GameScreen.initUnitTables(0);
          GameScreen.initUnitTables(1);
          if (GameState.gameMode == 7 && GameState.careerMode) {
            GameScreen.planTurnAction();
            GameScreen.tryOpeningMove();
          } 
        } else if (GameState.isKeyPressed(4096)) {
          if (GameState.gameMode == 0) {
            GameState.browseOffset = 0;
            handleEvent(103);
          } else if (GameState.gameMode == 5) {
            // In mode 5, going back below round 1 either stops at round 0 on tier 0, or drops one
            // difficultyTier and jumps to round 121.
            if (--GameState.round <= 0)
              if (GameState.difficultyTier == 0) {
                GameState.round = 0;
              } else {
                GameState.round = 121;
                GameState.difficultyTier--;
              }  
            handleEvent(141);
          } else {
            handleEvent(139);
          } 
        } else if (GameState.isKeyPressed(68)) {
          // kitChoice cycles 0 to 3. The value / 2 picks the home kit and the value % 2 picks the
          // away kit; for example, 2 gives home kit 1 and away kit 0.
          GameState.kitChoice = GameScreenManager.wrapIndex(GameState.isKeyPressed(64) ? --GameState.kitChoice : ++GameState.kitChoice, 4);
          GameScreen.loadSlot(0, (GameState.gameMode == 0) ? GameState.selectedTeams[0] : GameState.slotTeams[GameState.selectedTeams[0]], GameState.kitChoice / 2);
          GameScreen.loadSlot(1, (GameState.gameMode == 0) ? GameState.selectedTeams[1] : GameState.slotTeams[GameState.selectedTeams[1]], GameState.kitChoice % 2);
        } 
        return;
      case 105:
        if (GameState.isKeyPressed(2048))
          GameState.showHelp = !GameState.showHelp; 
        Battle home = Battle.home;
        // Mask 12544 is 8192 | 4096 | 256. tacticBias is 0 for tactic 2, otherwise (attackBias -
        // 5) * 2. Example: attack 7 gives 4, and attack 0 gives -10.
        if (GameState.isKeyPressed(12544)) {
          if (GameState.tactics[0] == 2) {
            home.tacticBias = 0;
          } else {
            home.tacticBias = GameState.attackBias[0] - 5 << 1;
          } 
          if (GameState.isKeyPressed(8448) && !GameState.inMatch) {
            if (GameState.gameMode == 7)
              if (GameState.warningCount >= 3) {
                GameState.messageText = GameState.texts[1232];
              } else {
                GameState.messageText = GameState.texts[1233];
              }  
            handleEvent((GameState.inMatch ? 3 : 51));
            if (!GameState.inMatch)
              GameState.selectionActive = true; 
          } else if (GameState.isKeyPressed(4096)) {
            if (GameState.inMatch) {
              handleEvent(3);
            } else if (GameState.gameMode == 0) {
              handleEvent(145);
            } else {
              handleEvent(104);
            } 
          } 
        } 
        if (GameState.cursorRow == 0) {
          if (GameState.isKeyPressed(68) && GameState.gameMode != 7) {
            GameState.formation[0] = GameScreenManager.wrapIndex(GameState.isKeyPressed(4) ? ++GameState.formation[0] : --GameState.formation[0], GameState.formationCount);
            home.setFormation(GameState.formation[0]);
            GameState.needsRepaint = true;
          } 
        } else if (GameState.cursorRow == 1) {
          // Tactics 0 to 4 set defence and attack weights that always sum to 10: 0/10, 3/7, 5/5,
          // 7/3 and 10/0.
          GameState.tactics[0] = GameState.moveCursorLimited(64, 4, GameState.tactics[0], 5, true, false);
          if (GameState.tactics[0] == 4) {
            GameState.defenceBias[0] = 10;
            GameState.attackBias[0] = 0;
          } else if (GameState.tactics[0] == 3) {
            GameState.defenceBias[0] = 7;
            GameState.attackBias[0] = 3;
          } else if (GameState.tactics[0] == 2) {
            GameState.defenceBias[0] = 5;
            GameState.attackBias[0] = 5;
          } else if (GameState.tactics[0] == 1) {
            GameState.defenceBias[0] = 3;
            GameState.attackBias[0] = 7;
          } else if (GameState.tactics[0] == 0) {
            GameState.defenceBias[0] = 0;
            GameState.attackBias[0] = 10;
          } 
        } else if (GameState.cursorRow == 2) {
          if (GameState.isKeyPressed(4) && GameState.gameMode != 7) {
            Battle.aggression[0] = Battle.aggression[0] + 1;
          } else if (GameState.isKeyPressed(64) && GameState.gameMode != 7) {
            Battle.aggression[0] = Battle.aggression[0] - 1;
          } 
          // Aggression wraps within 0 to 4 in both directions.
          if (Battle.aggression[0] < 0) {
            Battle.aggression[0] = 4;
          } else if (Battle.aggression[0] > 4) {
            Battle.aggression[0] = 0;
          } 
        } 
        // In mode 7 the cursor row never changes here, and formation and aggression edits are also
        // blocked.
        if (GameState.gameMode != 7)
          GameState.cursorRow = GameState.moveCursorLimited(1, 16, GameState.cursorRow, 3, true, false); 
        return;
      case 106:
        if (GameState.isKeyPressed(8448)) {
          GameState.showDetails = false;
          // skipResult absorbs exactly one confirm press and leaves the result screen open.
          if (GameState.skipResult) {
            GameState.skipResult = false;
            return;
          } 
          GameState.statsOpen = false;
          GameState.statsTeam = 0;
          // Swapping sides hands human control to the other team and restarts play. It returns
          // before any result is recorded.
          if (GameState.swapSides) {
            Battle.controlledSide = 1 - Battle.controlledSide;
            Battle.home.isHuman = !Battle.home.isHuman;
            Battle.away.isHuman = !Battle.away.isHuman;
            GameScreenManager.setState(4);
            Battle.triggerEvent(2, Battle.controlledSide, 0, 1536);
            Input.refreshKits();
            GameState.swapSides = false;
            return;
          } 
          if (GameState.gameMode == 0) {
            handleEvent(101);
            // count win, draw or loss for the chosen team
            if (Battle.home.goals > Battle.away.goals && GameState.teamRecords[3 * GameState.selectedTeams[0]] < 255) {
              // teamRecords keeps three bytes per team, wins at 3 * team, draws at + 1 and losses
              // at + 2, each stopping at 255. Example: team 5 uses entries 15, 16 and 17.
              GameState.teamRecords[3 * GameState.selectedTeams[0]]++;
            } else if (Battle.home.goals == Battle.away.goals && GameState.teamRecords[3 * GameState.selectedTeams[0] + 1] < 255) {
              GameState.teamRecords[3 * GameState.selectedTeams[0] + 1]++;
            } else if (GameState.teamRecords[3 * GameState.selectedTeams[0] + 2] < 255) {
              GameState.teamRecords[3 * GameState.selectedTeams[0] + 2]++;
            } 
          } else if (GameState.gameMode == 5) {
            if (Battle.home.goals > Battle.away.goals) {
              // Mode 5 scoring: a win earns (3 + goals) * 2 * (tier + 2), a draw (2 + goals) *
              // (tier + 2), and a loss nothing. Example: a 2-0 win on tier 1 gives 10 * 3 = 30.
              // The total stops at 16777000.
              GameState.score += (3 + Battle.home.goals << 1) * (GameState.difficultyTier + 2);
            } else if (Battle.home.goals == Battle.away.goals) {
              GameState.score += (2 + Battle.home.goals) * (GameState.difficultyTier + 2);
            } 
            if (GameState.score > 16777000)
              GameState.score = 16777000; 
          } else {
            // matchResult 3 is a win, 2 a draw and 1 a loss. With the record layout above, 3 -
            // matchResult selects wins, draws or losses.
            if (Battle.home.goals > Battle.away.goals) {
              GameState.matchResult = 3;
            } else if (Battle.home.goals == Battle.away.goals) {
              GameState.matchResult = 2;
            } else {
              GameState.matchResult = 1;
            } 
            // Form is a running average of samples from -1 to 1 scaled by 100, weighted by the
            // games already counted. Example: a previous value of 50 in round 1 with a sample of
            // 100 gives (100 + 50) / 2 = 75. Values stay within -100 to 100, so they fit in a
            // byte.
            if (GameState.formHistory == null)
              GameState.formHistory = new byte[4][10]; 
            for (int i = 0; i < 10; i++) {
              if (GameState.gameMode != 6 && GameState.gameMode != 7) {
                if (GameState.round == 0) {
                  GameState.formHistory[0][i] = (byte)(GameScreen.randomInRange(-1, 1) * 100);
                } else {
                  byte sample = (byte)GameScreen.randomInRange(-1, 1);
                  GameState.formHistory[0][i] = (byte)((sample * 100 + GameState.formHistory[0][i] * GameState.round) / (GameState.round + 1));
                } 
              } else if (GameState.gameMode != 7 || GameState.activeSchedule[2 * (GameState.round - 1) + 1] <= 6 || GameState.seasonStage != 1) {
                byte sample = (byte)GameScreen.randomInRange(-1, 1);
                GameState.formHistory[GameState.activeSchedule[2 * (GameState.round - 1)] + 1][i] = (byte)((sample * 100 + GameState.formHistory[GameState.activeSchedule[2 * (GameState.round - 1)] + 1][i] * GameState.activeSchedule[2 * (GameState.round - 1) + 1]) / (GameState.activeSchedule[2 * (GameState.round - 1) + 1] + 1));
              } 
            } 
            if (GameState.teamRecords[3 * GameState.slotTeams[GameState.selectedTeams[0]] + 3 - GameState.matchResult] < 255)
              GameState.teamRecords[3 * GameState.slotTeams[GameState.selectedTeams[0]] + 3 - GameState.matchResult]++; 
            if (GameState.gameMode == 1) {
              GameActions.clearState();
              GameState.lastHomeGoals = Battle.home.goals;
              GameState.lastAwayGoals = Battle.away.goals;
              if (GameState.competition == 3) {
                // Competition 3 advances by legs. A second leg in round 0 jumps to round 3, rounds
                // 3 to 5 play a second leg before advancing, and other rounds advance one at a
                // time.
                if (GameState.round == 0 && GameState.secondLeg) {
                  GameState.round += 3;
                  GameState.secondLeg = false;
                } else if (GameState.round != 2 && (GameState.round >= 2 || GameState.round < 0 || !GameState.secondLeg)) {
                  if (GameState.round > 2 && GameState.round < 6 && !GameState.secondLeg) {
                    GameState.secondLeg = true;
                  } else {
                    GameState.round++;
                    GameState.secondLeg = false;
                  } 
                } else {
                  if (GameState.secondLeg)
                    GameState.round--; 
                  GameState.secondLeg = true;
                } 
              } else {
                GameState.round++;
              } 
              // Bracket type 1 skips round 3.
              if (GameState.round == 3 && GameState.bracketType == 1)
                GameState.round++; 
            } else if (GameState.gameMode == 4) {
              GameActions.scanBoardPairs();
              GameState.round++;
            } else if (GameState.gameMode == 6 || GameState.gameMode == 7) {
              if (GameState.gameMode == 7) {
                // In mode 7, the first 21 career bytes are copied before addExperience changes
                // them.
                GameState.careerBackup = new byte[21];
                System.arraycopy(GameState.careerData, 0, GameState.careerBackup, 0, 21);
                GameScreen.addExperience();
              } 
              // Per-round updates follow the type of the round just played: 0 league, 1 cup, 2
              // knockout, 3 playoff. The index round - 1 << 1 is (round - 1) * 2.
              if (GameState.activeSchedule[GameState.round - 1 << 1] == 0) {
                Input.updateLeague();
                GameState.leagueStats = GameState.teamStats;
                if (GameState.gameMode == 7) {
                  if (GameState.drawState == 0)
                    GameActions.shuffleEntries(); 
                  GameActions.updateStandings();
                  // In mode 7, league offers are refreshed after every second round.
                  if (GameState.round % 2 == 0) {
                    GameActions.selectNextSlots();
                    for (int i = 0; i < GameState.offerSlots.length; i++)
                      GameState.offerSlots[i] = -1; 
                    GameState.offerCount = 0;
                    GameState.offerIndex = 0;
                  } 
                } 
              } else if (GameState.fixtureSchedule[GameState.round - 1 << 1] == 1) {
                Input.updateCup();
                GameState.secondLeg = false;
                GameState.cupStats = GameState.teamStats;
              } else if (GameState.fixtureSchedule[GameState.round - 1 << 1] == 2) {
                Input.updateKnockout();
                GameState.knockoutBracket = GameState.bracket;
                GameState.knockoutStats = GameState.teamStats;
                GameState.knockoutEliminated = GameState.eliminated;
                GameState.knockoutHomeGoals = Battle.home.goals;
                GameState.knockoutAwayGoals = Battle.away.goals;
              } else if (GameState.fixtureSchedule[GameState.round - 1 << 1] == 3) {
                if (GameState.playoffsEnabled && GameState.fixtureSchedule[2 * (GameState.round - 1) + 1] < 7) {
                  Input.updateKnockout();
                  GameState.playoffBracket = GameState.bracket;
                  GameState.playoffStats = GameState.teamStats;
                  GameState.playoffEliminated = GameState.eliminated;
                } else {
                  GameState.playoffEliminated = true;
                } 
                GameState.secondLeg = false;
              } 
            } else if (GameState.gameMode == 8) {
              // The group stage lasts (teams per group - 1) * 2 + 1 rounds. Example: 32 teams in 8
              // groups gives 3 * 2 + 1 = 7.
              if (GameState.round >= (GameState.groupSetup[2 * GameState.groupFormat] / GameState.groupSetup[2 * GameState.groupFormat + 1] - 1 << 1) + 1) {
                GameActions.clearState();
              } else {
                Input.advanceGroup();
              } 
              Input.saveGroupState();
              // With the example above, autosave continues only while round - 8 < 7, which means
              // up to round 14.
              if (!GameState.eliminated && GameState.gameMode == 8 && GameState.autoSave && GameState.round - (GameState.groupSetup[2 * GameState.groupFormat] / GameState.groupSetup[2 * GameState.groupFormat + 1] - 1 << 1) - 2 < 7)
                GameActions.persistData(true, (new StringBuffer()).append("cl_sav").append(GameState.competition).toString()); 
            } else {
              GameState.round++;
              if (GameState.competition == 5) {
                GameActions.scoreMatrix();
              } else {
                GameActions.scoreMatrixHalves();
              } 
            } 
          } 
          if (GameState.gameMode == 1 || GameState.gameMode == 4) {
            handleEvent(115);
          } else if (GameState.gameMode == 2) {
            GameState.showSummary = true;
            handleEvent(122);
          } else if (GameState.gameMode == 6) {
            // The match bonus is banked once and cash is capped at 65000.
            GameState.cash += GameState.matchBonus;
            GameState.matchBonus = 0;
            GameState.wageBill = -GameState.bonusRate * 3;
            GameState.bonusTicks = 0;
            if (GameState.cash >= 65000)
              GameState.cash = 65000; 
            Input.payWages();
            GameScreen.loadSlot(0, GameState.careerTeams[GameState.careerSlot], 0);
            if (GameState.selectedTeams[1] != -1)
              GameScreen.loadSlot(1, GameState.slotTeams[GameState.selectedTeams[1]], 0); 
            if (GameState.autoSave && !GameState.saveDisabled)
              Input.saveCareer(true, (new StringBuffer()).append("cl_sav").append(GameState.competition).toString()); 
            handleEvent(500);
          } else if (GameState.gameMode == 7) {
            // In mode 7, the further the team finishes below targetPosition, the more often screen
            // 512 follows. A gap of 3 or more always leads there, and a gap of 2 needs a random
            // value above 4 while a gap of 1 needs one above 8.
            if (GameState.leagueTables[GameState.activeSchedule[2 * (GameState.round - 1)] + 1][GameState.careerData[31]] - GameState.targetPosition >= 3) {
              handleEvent(512);
            } else if (GameState.leagueTables[GameState.activeSchedule[2 * (GameState.round - 1)] + 1][GameState.careerData[31]] - GameState.targetPosition == 2) {
              handleEvent((GameScreen.randomInRange(0, 9) > 4) ? 512 : 356);
            } else if (GameState.leagueTables[GameState.activeSchedule[2 * (GameState.round - 1)] + 1][GameState.careerData[31]] - GameState.targetPosition == 1) {
              handleEvent((GameScreen.randomInRange(0, 9) > 8) ? 512 : 356);
            } else {
              handleEvent(356);
            } 
          } else if (GameState.gameMode == 5) {
            // Mode 5 stores each round's score as a home and away byte pair at 2 * (round - 1).
            GameState.matchScores[2 * (GameState.round - 1)] = (byte)Battle.home.goals;
            GameState.matchScores[2 * (GameState.round - 1) + 1] = (byte)Battle.away.goals;
            GameState.benchSizes[0] = 14 - GameState.subsMade[0];
            GameState.benchSizes[1] = 14 - GameState.subsMade[1];
            // Lineup orders are reset to 0 to 20 before the substitutions are replayed. Entries 0
            // to 2 of swapPairs swap with 3 to 5 for side 0, entries 6 to 8 with 9 to 11 for side
            // 1, and -1 means no substitution.
            for (int i = 0; i < 21; i++) {
              GameState.lineupOrder[0][i] = (byte)i;
              GameState.lineupOrder[1][i] = (byte)i;
            } 
            for (int i = 0; i < 3; i++) {
              if (GameState.swapPairs[i] != -1) {
                byte b = GameState.lineupOrder[0][GameState.swapPairs[i]];
                GameState.lineupOrder[0][GameState.swapPairs[i]] = GameState.lineupOrder[0][GameState.swapPairs[i + 3]];
                GameState.lineupOrder[0][GameState.swapPairs[i + 3]] = b;
              } 
              if (GameState.swapPairs[i + 6] != -1) {
                byte b = GameState.lineupOrder[1][GameState.swapPairs[i + 6]];
                GameState.lineupOrder[1][GameState.swapPairs[i + 6]] = GameState.lineupOrder[1][GameState.swapPairs[i + 6 + 3]];
                GameState.lineupOrder[1][GameState.swapPairs[i + 6 + 3]] = b;
              } 
            } 
            GameState.lastTeam = GameState.playerTeam;
            GameActions.storeProgress(true, (new StringBuffer()).append("cl_sav").append(GameState.competition).toString());
            handleEvent(141);
          } else if (GameState.gameMode == 8) {
            if (GameState.eliminated) {
              handleEvent(112);
            } else {
              // In mode 8 the final follows once the round passes the group stage length + 4.
              if (GameState.round > (GameState.groupSetup[GameState.groupFormat << 1] / GameState.groupSetup[(GameState.groupFormat << 1) + 1] - 1 << 1) + 4 && !GameState.finalReached) {
                GameState.finalReached = true;
              } else {
                GameState.stageComplete = true;
              } 
              GameState.detailPage = 0;
              handleEvent(114);
            } 
          } else if (GameState.gameMode != 0) {
            handleEvent(101);
          } 
          GameActions.syncRecordStore(true);
        } 
        // Key 2048 or 4096 toggles the stats panel, except in friendlies or while sides are being
        // swapped.
        if ((GameState.isKeyPressed(2048) || GameState.isKeyPressed(4096)) && 
          !GameState.friendlyMode && !GameState.swapSides) {
          GameState.needsRepaint = true;
          GameState.statsOpen = !GameState.statsOpen;
          GameState.statsScroll = 0;
        } 
        if (!GameState.statsOpen && GameState.detailsAvailable && GameState.isKeyPressed(68))
          GameState.showDetails = !GameState.showDetails; 
        if (GameState.statsOpen) {
          GameState.showDetails = false;
          GameState.statsTeam = GameState.moveCursor(4, 4, GameState.statsTeam, 2, true);
          if (GameState.isKeyPressed(4)) {
            GameState.statsScroll = 0;
            GameState.cursorRow = 0;
          } 
          // The stats list shows 14 - subsMade rows for the team being viewed.
          GameState.cursorRow = GameState.moveCursor(1, 16, GameState.cursorRow, 14 - GameState.subsMade[GameState.statsTeam], true);
        } 
        return;
      case 110:
        GameState.cursorRow = GameState.moveCursor(1, 16, GameState.cursorRow, 2, true);
        if (GameState.isKeyPressed(4096)) {
          if (GameState.competition == 6) {
            handleEvent(101);
          } else if ((GameState.competition == 3 || GameState.competition == 5) && GameState.customCup) {
            handleEvent(144);
          } else if (GameState.competition == 10) {
            GameState.matchType = 0;
            handleEvent(1102);
            Input.startEditor();
            GameScreen.resetState();
          } else if (GameState.competition == 9) {
            handleEvent(1102);
            Input.startEditor();
          } else if ((GameState.competition == 1 && GameState.altCup) || GameState.competition == 11) {
            handleEvent(1101);
          } else {
            handleEvent(129);
          } 
        } else if (GameState.isKeyPressed(8448)) {
          if (GameState.cursorRow == 0) {
            // Starting anew over an existing save asks for confirmation first. Without a save, the
            // game resets directly.
            if (GameState.hasSave && (GameState.competition == 9 || GameState.competition == 10 || (GameState.round >= 0 && !GameState.customCup) || (GameState.customCup && GameState.competition == GameState.savedCompetition && GameState.leagueIndex == GameState.savedLeague))) {
              GameState.dialogText = (new StringBuffer()).append(GameState.texts[609]).append(" ").append(GameState.texts[615]).toString();
            } else {
              GameScreen.resetGame();
            } 
          } else if (GameState.hasSave && (GameState.competition == 9 || GameState.competition == 10 || GameState.competition == 11)) {
            if (GameState.competition == 10)
              GameState.careerMode = true; 
            if (GameState.competition == 11) {
              GameState.selectedTeams[0] = GameState.slotTeams[GameState.playerTeam];
              handleEvent(752);
            } else {
              handleEvent(500);
            } 
            GameState.fadeTimer = 240;
          } else if (GameState.hasSave && ((GameState.round >= 0 && !GameState.customCup) || (GameState.customCup && GameState.competition == GameState.savedCompetition && GameState.leagueIndex == GameState.savedLeague))) {
            handleEvent(114);
            GameScreen.loadSlot(0, GameState.slotTeams[GameState.playerTeam], 0);
          } 
        } 
        return;
      case 111:
        // work out the opponent slot for the current round
        if (GameState.round == 0) {
          GameState.opponentSlot = GameState.playerTeam + ((GameState.playerTeam % 2 == 0) ? 1 : -1);
        } else if (GameState.round == 1) {
          // Round 1 pairs positions 0 and 2, and 1 and 3, within each group of four, so slot 5
          // meets 7.
          if (GameState.playerTeam % 4 / 2 == 0) {
            GameState.opponentSlot = (byte)(GameState.playerTeam + 2);
          } else {
            GameState.opponentSlot = (byte)(GameState.playerTeam - 2);
          } 
        } else if (GameState.round == 2) {
          // Round 2 mirrors the group of four, pairing 0 with 3 and 1 with 2, so slot 5 meets 6.
          GameState.opponentSlot = (byte)((GameState.playerTeam >> 2 << 2) + 3 - GameState.playerTeam % 4);
        } else if (GameState.round < 7) {
          if (!GameState.eliminated || (GameState.competition == 3 && (GameState.competition != 3 || GameState.secondLeg))) {
            int i;
            // Rounds 3 to 6 look up the player among roundSizes[7 - round] bracket entries
            // starting at roundOffsets[round - 3]. The opponent is the other entry of the even and
            // odd pair.
            for (i = 0; i < GameState.roundSizes[7 - GameState.round] && GameState.bracket[GameState.roundOffsets[GameState.round - 3] + i] != GameState.playerTeam; i++);
            GameState.opponentSlot = GameState.bracket[GameState.roundOffsets[GameState.round - 3] + i + ((i % 2 == 0) ? 1 : -1)];
          } else {
            handleEvent(112);
            return;
          } 
        } else if (GameState.round == 8) {
          if (GameState.matchResult == 1) {
            handleEvent(112);
            return;
          } 
          GameState.round = -1;
          handleEvent(113);
          GameActions.resetScoreCounts();
          // Save keys: a custom cup uses "cl_sav99", and competition 5 adds the league index, so
          // league 2 gives "cl_sav52". An alternative cup adds "a", giving "cl_sav1a".
          if (GameState.customCup) {
            GameActions.persistData(true, "cl_sav99");
          } else if (GameState.competition == 5) {
            GameActions.persistData(true, (new StringBuffer()).append("cl_sav").append(GameState.competition).append(GameState.leagueIndex).toString());
          } else if (GameState.competition == 1 && GameState.altCup) {
            GameActions.persistData(true, (new StringBuffer()).append("cl_sav").append(GameState.competition).append("a").toString());
          } else {
            GameActions.persistData(true, (new StringBuffer()).append("cl_sav").append(GameState.competition).toString());
          } 
          GameActions.syncRecordStore(true);
          GameActions.syncLockInfo(true);
          return;
        } 
        GameState.selectedTeams[1] = GameState.opponentSlot;
        // Slot value -1 means no team, so the opponent's data is loaded only when a team is
        // present.
        if (GameState.slotTeams[GameState.selectedTeams[1]] != -1)
          GameScreen.loadSlot(1, GameState.slotTeams[GameState.selectedTeams[1]], 0); 
        handleEvent(114);
        return;
      case 112:
        if (GameState.isKeyPressed(8448))
          handleEvent(101); 
        return;
      case 113:
        // Mask 17 is 1 | 16. speedSetting is clamped to 0 to 7.
        if (GameState.isKeyPressed(17))
          if (GameState.isKeyPressed(1)) {
            if (GameState.speedSetting > 0) {
              GameState.speedSetting--;
            } else {
              GameState.speedSetting = 0;
            } 
          } else if (GameState.isKeyPressed(16)) {
            if (GameState.speedSetting < 7) {
              GameState.speedSetting++;
            } else {
              GameState.speedSetting = 7;
            } 
          }  
        if (GameState.isKeyPressed(8448)) {
          // When showSummary is set, the third confirm leaves; without it, the second confirm
          // does. The celebration player is closed and released before leaving.
          if (GameState.summaryDone || (!GameState.showSummary && GameState.summarySeen)) {
            if (GameState.customCup) {
              GameActions.persistData(true, "cl_sav99");
            } else if (GameState.competition == 5) {
              GameActions.persistData(true, (new StringBuffer()).append("cl_sav").append(GameState.competition).append(GameState.leagueIndex).toString());
            } else if (GameState.competition == 1 && GameState.altCup) {
              GameActions.persistData(true, (new StringBuffer()).append("cl_sav").append(GameState.competition).append("a").toString());
            } else {
              GameActions.persistData(true, (new StringBuffer()).append("cl_sav").append(GameState.competition).toString());
            } 
            handleEvent((GameState.competition > 3 && GameState.competition < 6) ? 123 : 101);
            if (GameState.celebration != null) {
              GameState.celebration.player.close();
              GameState.celebration = null;
            } 
            GameState.summaryDone = false;
            GameState.showSummary = false;
            GameState.summarySeen = false;
          } else if (!GameState.summarySeen) {
            GameState.summarySeen = true;
          } else {
            GameState.summaryDone = true;
          } 
        } 
        return;
      case 114:
      case 126:
      case 751:
        // Detail pages cycle 0 to 3 only after play has begun. Round 15 in mode 4 is excluded.
        if (GameState.gameMode != 6 && GameState.gameMode != 7 && GameState.gameMode != 8 && 
          GameState.isKeyPressed(2048) && ((GameState.round > 0 && (GameState.round != 15 || GameState.gameMode != 4)) || GameState.secondLeg)) {
          GameState.needsRepaint = true;
          GameState.detailPage = ++GameState.detailPage % 4;
          GameState.cursorColumn = 0;
        } 
        if (GameState.isKeyPressed(8192) || ((GameState.gameMode == 1 || GameState.gameMode == 2 || GameState.gameMode == 8) && GameState.isKeyPressed(256))) {
          if (GameState.screen == 114) {
            if (GameState.stageComplete || GameState.finalReached) {
              // With 32 teams in 8 groups, round 6 + 4 = 10 marks the final.
              if (GameState.round == (GameState.groupSetup[GameState.groupFormat << 1] / GameState.groupSetup[(GameState.groupFormat << 1) + 1] - 1 << 1) + 4 && !GameState.finalReached) {
                GameState.finalReached = true;
                GameState.stageComplete = false;
              } else {
                GameState.finalReached = false;
                GameState.stageComplete = false;
                handleEvent(752);
              } 
            } else {
              if (GameState.gameMode == 1) {
                // Tables appear after round 2. For competition 3 they appear only on second legs
                // or in round 6.
                GameState.showFixtures = GameState.showTable = (GameState.round > 2 && (GameState.competition != 3 || GameState.secondLeg || GameState.round == 6));
                if (GameState.round == 7) {
                  GameState.round++;
                  handleEvent(111);
                } else {
                  handleEvent(116);
                  GameActions.playSound();
                  GameState.knockoutStarted = (GameState.round >= 3);
                } 
              } else if (GameState.gameMode == 4) {
                GameState.showFixtures = GameState.showTable = (GameState.round > 17);
                if (GameState.round == 18) {
                  GameState.round++;
                  handleEvent(111);
                } else {
                  handleEvent(116);
                  GameActions.computeMoves();
                  GameState.knockoutStarted = (GameState.round > 17);
                } 
              } else if (GameState.gameMode == 6 || GameState.gameMode == 7 || GameState.gameMode == 8) {
                if (GameState.round == (GameState.groupSetup[2 * GameState.groupFormat] / GameState.groupSetup[2 * GameState.groupFormat + 1] - 1 << 1) + 1 && GameState.gameMode == 8) {
                  if (!GameState.finalsDrawn) {
                    Input.drawGroups();
                    if (GameState.eliminated) {
                      handleEvent(112);
                    } else {
                      GameState.finalsDrawn = true;
                      handleEvent(756);
                    } 
                  } 
                } 
              } else if ((GameState.round == (GameState.teamCount >> 1) - 1 && GameState.competition != 5) || (GameState.round == GameState.leagueSizes[GameState.leagueIndex] - 1 << 1 && GameState.competition == 5)) {
                GameState.round++;
                handleEvent(122);
              } else {
                handleEvent(116);
                if (GameState.competition == 5) {
                  GameActions.locatePositions();
                } else {
                  GameActions.locatePositionsHalves();
                } 
              } 
            } 
            Battle.firstSide = GameState.homeFirst ? 0 : 1;
            Battle.secondSide = 1 - Battle.firstSide;
          } else if (GameState.screen == 751) {
            Input.saveGroupState();
            if (GameState.gameMode == 8 && GameState.autoSave)
              GameActions.persistData(true, (new StringBuffer()).append("cl_sav").append(GameState.competition).toString()); 
            handleEvent(752);
          } else {
            if (GameState.gameMode == 4 && (GameState.round == 14 || GameState.round == 18)) {
              GameActions.computeMoves();
              GameState.round++;
            } 
            GameState.detailPage = 0;
            handleEvent(GameState.eliminated ? 112 : 111);
          } 
        } else if (GameState.isKeyPressed(4096) && GameState.screen == 114) {
          if (GameState.gameMode == 6 || GameState.gameMode == 7) {
            GameState.cursorColumn = 0;
            GameState.cursorRow = 0;
            if (GameState.detailPage >= 100) {
              GameState.offerPending = false;
              GameState.newsPending = false;
              GameState.awardPending = false;
              handleEvent(514);
            } else {
              handleEvent(505);
            } 
          } else if (GameState.gameMode == 8) {
            if (!GameState.stageComplete && !GameState.finalReached && (GameState.round != (GameState.groupSetup[2 * GameState.groupFormat] / GameState.groupSetup[2 * GameState.groupFormat + 1] - 1 << 1) + 1 || GameState.finalsDrawn)) {
              GameState.cursorColumn = 0;
              GameState.cursorRow = 0;
              GameState.detailPage = 0;
              handleEvent(753);
            } 
          } else {
            handleEvent(101);
          } 
          // Leaving clears every home lineup error flag.
          for (int i = 0; i < Battle.home.lineupErrors.length; i++)
            Battle.home.lineupErrors[i] = false; 
        } 
        // Detail pages scroll columns 0 to 2, or 0 to 3 on page 100. Pages 4 and above stay fixed
        // while no stats are available.
        if (GameState.detailPage > 0) {
          if (GameState.detailPage >= 4 && GameState.statsAvailable[0] <= 0)
            return; 
          if (GameState.isKeyPressed(1)) {
            GameState.cursorColumn = (GameState.cursorColumn <= 0) ? 0 : --GameState.cursorColumn;
            return;
          } 
          if (GameState.isKeyPressed(16)) {
            GameState.cursorColumn = (GameState.cursorColumn >= ((GameState.detailPage == 100) ? 11 : 10) - 8) ? (((GameState.detailPage == 100) ? 11 : 10) - 8) : ++GameState.cursorColumn;
            return;
          } 
          return;
        } 
        if (GameState.gameMode == 1) {
          GameState.cursorRow = GameState.moveCursor(64, 4, GameState.cursorRow, GameState.teamCount >> 2, false);
        } else if (GameState.gameMode == 2) {
          int previousRow;
          if ((previousRow = GameState.cursorRow) != GameState.cursorRow)
            GameActions.buildEntryTable(); 
          if (GameState.competition == 5) {
            GameState.cursorColumn = GameState.moveCursor(1, 16, GameState.cursorColumn, GameState.leagueSizes[GameState.leagueIndex] - 7, true);
          } else {
            if (GameState.cursorColumn > 0 && GameState.isKeyPressed(1))
              GameState.cursorColumn--; 
            if (GameState.cursorColumn < (GameState.teamCount >> 1) - 8 && GameState.isKeyPressed(16))
              GameState.cursorColumn++; 
            GameState.cursorRow = GameState.moveCursor(64, 4, GameState.cursorRow, 2, false);
            if (previousRow != GameState.cursorRow)
              GameActions.buildEntryTable(); 
          } 
        } else if (GameState.gameMode == 8) {
          if (GameState.round >= (GameState.groupSetup[GameState.groupFormat << 1] / GameState.groupSetup[(GameState.groupFormat << 1) + 1] - 1 << 1) + 1 && GameState.finalsDrawn) {
            GameState.cursorRow = GameState.moveCursorLimited(64, 4, GameState.cursorRow, 8, false, false);
          } else {
            GameState.cursorRow = GameState.moveCursorLimited(64, 4, GameState.cursorRow, GameState.groupSetup[(GameState.groupFormat << 1) + 1], false, false);
          } 
        } else if (GameState.gameMode == 6 || GameState.gameMode == 7) {
          if (GameState.newsScreen) {
            if (GameState.cursorColumn > 0 && GameState.isKeyPressed(1))
              GameState.cursorColumn--; 
            if (GameState.cursorColumn < (GameState.seasonStarted ? 12 : 4) && GameState.isKeyPressed(16))
              GameState.cursorColumn++; 
          } else if (GameState.tableScreen || GameState.fixtureScreen) {
            GameState.cursorRow = GameState.moveCursor(64, 4, GameState.cursorRow, 8, false);
          } else if (GameState.awardScreen) {
            if (GameState.awardIndex > 0 && GameState.isKeyPressed(1))
              GameState.awardIndex--; 
            if (GameState.awardIndex < 4 && GameState.isKeyPressed(16))
              GameState.awardIndex++; 
          } 
        } else {
          GameState.cursorRow = GameState.moveCursor(64, 4, GameState.cursorRow, (GameState.round > 14) ? 4 : 8, false);
          if (GameState.round < 15)
            if (GameState.cursorRow == 0) {
              GameState.cursorColumn = GameState.moveCursor(1, 16, GameState.cursorColumn, 5, true);
            } else {
              GameState.cursorColumn = GameState.moveCursor(1, 16, GameState.cursorColumn, 4, true);
            }  
        } 
        if (GameState.competition != 5 && GameState.competition != 9 && GameState.competition != 10 && (GameState.isKeyPressed(64) || GameState.isKeyPressed(4)))
          GameState.cursorColumn = 0; 
        return;
      case 115:
        if (GameState.isKeyPressed(8448)) {
          GameState.cursorRow = 0;
          // A first leg in round 3 or 4, chosen by bracketType % 2, or round 14 or 18 in mode 4,
          // goes to screen 126 before continuing.
          if ((GameState.round == 3 + GameState.bracketType % 2 && GameState.gameMode == 1 && !GameState.secondLeg) || ((GameState.round == 14 || GameState.round == 18) && GameState.gameMode == 4)) {
            handleEvent(126);
            return;
          } 
          if (GameState.eliminated && GameState.round > 17 && GameState.round < 22 && GameState.competition > 5) {
            handleEvent(112);
            return;
          } 
          if (GameState.round == 22 && GameState.competition != 5) {
            if (GameState.matchResult == 1) {
              handleEvent(112);
              return;
            } 
            GameState.round = -1;
            handleEvent(113);
            GameActions.resetScoreCounts();
            GameActions.persistData(true, (new StringBuffer()).append("cl_sav").append(GameState.competition).toString());
            GameActions.syncRecordStore(true);
            GameActions.syncLockInfo(true);
            return;
          } 
          GameState.showSummary = true;
          handleEvent((GameState.gameMode == 1) ? 111 : 114);
        } 
        return;
      case 116:
        if (GameState.isKeyPressed(4096)) {
          handleEvent(114);
          return;
        } 
        if (GameState.isKeyPressed(8448)) {
          // For competition above 5 before round 14, an empty slot on either side is a walkover.
          // The empty side's teamStats column 1 is set to -1 and the round advances without a
          // match.
          if (GameState.round < 14 && GameState.competition > 5 && (GameState.slotTeams[GameState.selectedTeams[1 - Battle.firstSide]] == -1 || GameState.slotTeams[GameState.selectedTeams[Battle.firstSide]] == -1)) {
            if (GameState.slotTeams[GameState.selectedTeams[1 - Battle.firstSide]] == -1) {
              GameState.teamStats[GameState.selectedTeams[1 - Battle.firstSide]][1] = -1;
            } else {
              GameState.teamStats[GameState.selectedTeams[Battle.firstSide]][1] = -1;
            } 
            GameState.matchResult = 0;
            GameActions.scanBoardPairs();
            GameState.round++;
            handleEvent(115);
            return;
          } 
          // In competition 5, a missing opponent means a bye that is scored directly.
          if (GameState.selectedTeams[1] == -1 && GameState.competition == 5) {
            GameState.matchResult = 0;
            GameState.round++;
            GameActions.scoreMatrix();
            handleEvent(122);
            return;
          } 
          GameScreenManager.randomizeSettings();
          handleEvent(104);
        } 
        return;
      case 122:
        // At the end of a half-split season, teams ranked 14 and 17, and 15 and 16, exchange
        // slots. The player's slot is then found again, because teams have moved.
        if (GameState.competition != 5 && GameState.round == GameState.teamCount >> 1) {
          GameActions.rankTeamsHalves();
          short firstSwap = GameState.slotTeams[GameState.rankedSlots[14]];
          short secondSwap = GameState.slotTeams[GameState.rankedSlots[15]];
          short ownTeam = GameState.slotTeams[GameState.playerTeam];
          GameState.slotTeams[GameState.rankedSlots[14]] = GameState.slotTeams[GameState.rankedSlots[17]];
          GameState.slotTeams[GameState.rankedSlots[15]] = GameState.slotTeams[GameState.rankedSlots[16]];
          GameState.slotTeams[GameState.rankedSlots[17]] = firstSwap;
          GameState.slotTeams[GameState.rankedSlots[16]] = secondSwap;
          for (int i = 0; i < GameState.teamCount; i++) {
            if (ownTeam == GameState.slotTeams[i]) {
              GameState.selectedTeams[0] = i;
              GameState.playerTeam = i;
              break;
            } 
          } 
          GameActions.finishSeason();
          GameActions.recordHonours();
          GameState.round = GameState.promotion = 0;
          GameState.promoted = GameState.relegated = false;
          // Finishing first sets promotion 1, records the title and saves. Ranks 14 and 15 set -1,
          // and ranks 16 and 17 set 2.
          if (GameState.finalRank == 0) {
            GameState.promotion = 1;
            handleEvent(113);
            GameActions.resetScoreCounts();
            GameActions.persistData(true, (new StringBuffer()).append("cl_sav").append(GameState.competition).toString());
            GameActions.syncRecordStore(true);
            GameActions.syncLockInfo(true);
            return;
          } 
          if (GameState.finalRank == 14 || GameState.finalRank == 15)
            GameState.promotion = -1; 
          if (GameState.finalRank == 16 || GameState.finalRank == 17)
            GameState.promotion = 2; 
          handleEvent(123);
        } else if (GameState.competition == 5 && GameState.round == (GameState.leagueSizes[GameState.leagueIndex] - 1 << 1) + 1) {
          GameActions.rankTeams();
          short ownTeam = GameState.slotTeams[GameState.playerTeam];
          for (int i = 0; i < GameState.teamCount; i++) {
            if (ownTeam == GameState.slotTeams[i]) {
              GameState.selectedTeams[0] = i;
              GameState.playerTeam = i;
              break;
            } 
          } 
          GameActions.finishSeason();
          GameActions.recordHonours();
          GameState.round = GameState.promotion = 0;
          GameState.promoted = GameState.relegated = false;
          if (GameState.finalRank == 0) {
            GameState.promotion = 1;
            handleEvent(113);
            GameActions.resetScoreCounts();
            if (GameState.customCup) {
              GameActions.persistData(true, "cl_sav99");
            } else {
              GameActions.persistData(true, (new StringBuffer()).append("cl_sav").append(GameState.competition).append(GameState.leagueIndex).toString());
            } 
            GameActions.syncRecordStore(true);
            GameActions.syncLockInfo(true);
            return;
          } 
          handleEvent(123);
        } else if (GameState.round == 0) {
          if (GameState.competition == 5) {
            GameActions.locatePositions();
          } else {
            GameActions.locatePositionsHalves();
          } 
          handleEvent(114);
        } else {
          if (GameState.competition == 5) {
            GameActions.rankTeams();
          } else {
            GameActions.rankTeamsHalves();
          } 
          handleEvent(115);
        } 
        return;
      case 124:
        if (GameState.isKeyPressed(256))
          if (GameState.cursorRow == 0) {
            // Confirming on row 0 either abandons the match, resetting units and returning to 131
            // or 101, or hands over to quitMatch, depending on confirmTarget.
            if (GameState.confirmTarget == 0) {
              Input.abandonMatch();
              GameScreen.initUnitTables(0);
              GameScreen.initUnitTables(1);
              GameState.nextScreen = (GameState.matchType == 2) ? 131 : 101;
              GameState.inMatch = false;
              GameState.matchPaused = false;
            } else {
              GameScreenManager.quitMatch();
            } 
          } else {
            handleEvent(GameState.inMatch ? 3 : 101);
          }  
        GameState.cursorRow = GameState.moveCursor(1, 16, GameState.cursorRow, 2, true);
        return;
      case 139:
        if (GameState.isKeyPressed(8448)) {
          if (GameState.cursorRow == 0) {
            // This uses the same knockout-leg rule as the lineup screen, clearing columns 5 and 6
            // for each group of four.
            if ((GameState.competition == 3 && GameState.round >= 3 && !GameState.secondLeg) || ((GameState.gameMode == 6 || GameState.gameMode == 7) && GameState.fixtureSchedule[2 * (GameState.round - 1)] == 2 && GameState.fixtureSchedule[2 * (GameState.round - 1) + 1] >= 3 && !GameState.secondLeg)) {
              for (int group = 0; group < GameState.teamCount / 4; group++) {
                for (int member = 0; member < 4; member++) {
                  GameState.teamStats[(group << 2) + member][5] = 0;
                  GameState.teamStats[(group << 2) + member][6] = 0;
                } 
              } 
            } 
            Input.resetMatch();
            for (int i = 0; i < Battle.home.lineupErrors.length; i++)
              Battle.home.lineupErrors[i] = false; 
            Battle.home.goals = 0;
            Battle.away.goals = 3;
            GameState.homeScoreShown = 99;
            GameState.awayScoreShown = 0;
            Input.prepareKickoff();
            GameScreen.createCursorImages();
            handleEvent(106);
          } else {
            handleEvent(104);
          } 
        } 
        GameState.cursorRow = GameState.moveCursor(1, 16, GameState.cursorRow, 2, true);
        return;
      case 144:
        GameState.cursorRow = GameState.moveCursor(1, 16, GameState.cursorRow, 2, true);
        if (GameState.isKeyPressed(4096)) {
          handleEvent(129);
          GameState.customCup = false;
        } else if (GameState.isKeyPressed(8448)) {
          // Row 0 selects the custom cup. Going back always clears it.
          GameState.customCup = (GameState.cursorRow == 0);
          handleEvent(110);
        } 
        return;
      case 150:
        if (GameState.isKeyPressed(8448)) {
          GameState.messageTicks = 6;
          handleEvent(51);
        } 
        return;
      case 364:
        if (GameState.isKeyPressed(8448)) {
          Input.closeSeasonMenu();
          if (GameState.cursorRow == 0) {
            GameState.placingTeams = false;
            handleEvent(103);
          } else {
            GameState.careerMode = true;
            GameState.selectedTeams[0] = GameState.careerData[22] & 0xFF;
            GameState.seasonStarted = true;
            GameState.activeSchedule = GameState.fixtureSchedule;
            Input.prepareSeason();
            Input.prepareFixtures();
            handleEvent(508);
          } 
        } 
        GameState.cursorRow = GameState.moveCursor(1, 16, GameState.cursorRow, 2, true);
        return;
      case 503: {
        // Same scrolling rules as screen 51, with 9 visible rows and a roster cap of 21 for team
        // 204.
        int lastTop = GameState.listSizes[0] - 9;
        if (GameState.gameMode == 0 && GameState.selectedTeams[0] == 204)
          lastTop = ((Input.rosterSize() > 21) ? 21 : Input.rosterSize()) - 9; 
        if (GameState.isKeyPressed(4096)) {
          // Going back depends on whether the viewed team is the career team, the one in
          // careerData[23], or neither.
          if (GameState.gameMode == 7 && GameState.selectedTeams[0] == GameState.careerTeams[GameState.careerSlot]) {
            handleEvent(361);
          } else if (GameState.gameMode == 7 && GameState.selectedTeams[0] == GameState.careerData[23] && GameState.gameMode == 7) {
            handleEvent(362);
          } else {
            handleEvent(513);
          } 
          GameState.listTop = 0;
        } 
        if (GameState.isKeyPressed(16) || (GameState.isKeyPressed(16) && GameState.keyRepeatTicks % 5 == 0)) {
          GameState.keyRepeatTicks = 0;
          if (GameState.cursorRow == GameState.listTop + 9 - 1) {
            if (GameState.listTop == lastTop) {
              GameState.listTop = 0;
            } else {
              GameState.listTop++;
            } 
          } 
          GameState.cursorRow = GameScreenManager.wrapIndex(++GameState.cursorRow, lastTop + 9);
          GameState.needsRepaint = true;
        } else if (GameState.isKeyPressed(1) || (GameState.isKeyPressed(1) && GameState.keyRepeatTicks % 5 == 0)) {
          GameState.keyRepeatTicks = 0;
          if (GameState.cursorRow == GameState.listTop) {
            if (GameState.listTop == 0) {
              GameState.listTop = lastTop;
            } else {
              GameState.listTop--;
            } 
          } 
          GameState.cursorRow = GameScreenManager.wrapIndex(--GameState.cursorRow, lastTop + 9);
          GameState.needsRepaint = true;
        } 
        return;
      }
      case 600: {
        // Only entries that markSelectableEntries marks can hold the cursor. The array has
        // listSizes[side] entries and is read at indexes 0 to 10, so that size must be at least
        // 11.
        int side = Battle.activeSide;
        boolean[] selectable;
        markSelectableEntries(selectable = new boolean[GameState.listSizes[side]]);
        if (GameState.isKeyPressed(4096)) {
          if (GameState.inMatch) {
            GameScreenManager.setState(2);
            // A queued substitution is applied only when a player is chosen and ballZone is below
            // 11. Event 20 fires when the planned and made substitutions differ.
            if (GameState.substitutionPending && GameState.substitutePlayer != -1 && Battle.ballZone < 11) {
              GameScreen.tryAttackTurn();
              GameState.substitutionPending = false;
              if (GameState.subsPlanned[0] != GameState.subsMade[0])
                Battle.triggerEvent(20, Battle.activeSide, Battle.eventX, Battle.eventY); 
            } 
            GameScreenManager.setState(4);
            GameState.inMatch = false;
          } else {
            handleEvent(103);
          } 
          GameState.selectionActive = false;
          GameState.swapSource = -1;
          GameState.listTop = 0;
        } else if (GameState.isKeyPressed(16) || (GameState.isKeyPressed(16) && GameState.keyRepeatTicks % 5 == 0)) {
          // Cursor -1 means no row is highlighted, and down movement is then ignored.
          if (GameState.cursorRow == -1) {
            GameState.selectionActive = false;
            GameState.cursorRow = -1;
            GameState.needsRepaint = true;
            return;
          } 
          GameState.keyRepeatTicks = 0;
          // skip entries that cannot be selected
          do {
            if (GameState.cursorRow == GameState.listTop + 11 - 1) {
              if (GameState.listTop == 0) {
                GameState.listTop = 0;
              } else {
                GameState.listTop++;
              } 
            } 
            GameState.cursorRow = GameScreenManager.wrapIndex(++GameState.cursorRow, 11);
          } while (!selectable[GameState.cursorRow]);
          GameState.needsRepaint = true;
        } else if (GameState.isKeyPressed(1) || (GameState.isKeyPressed(1) && GameState.keyRepeatTicks % 5 == 0)) {
          if (GameState.cursorRow == -1) {
            GameState.selectionActive = false;
            GameState.cursorRow = -1;
            GameState.needsRepaint = true;
          } 
          do {
            if (GameState.cursorRow == GameState.listTop) {
              if (GameState.listTop == 0) {
                GameState.listTop = 0;
              } else {
                GameState.listTop--;
              } 
            } 
            GameState.cursorRow = GameScreenManager.wrapIndex(--GameState.cursorRow, 11);
          } while (!selectable[GameState.cursorRow]);
          GameState.needsRepaint = true;
        } 
        if (GameState.isKeyPressed(8192) || GameState.isKeyPressed(256)) {
          GameState.listTop = 0;
          GameState.selectionActive = true;
          if (GameState.inMatch) {
            switchActivePlayer(true);
            if (GameState.substitutionPending && GameState.substitutePlayer != -1 && Battle.ballZone < 11) {
              GameScreen.tryAttackTurn();
              GameState.substitutionPending = false;
              if (GameState.subsPlanned[0] != GameState.subsMade[0])
                Battle.triggerEvent(20, Battle.activeSide, Battle.eventX, Battle.eventY); 
            } 
          } 
        } 
        return;
      }
      case 756:
        if (GameState.isKeyPressed(8448))
          handleEvent(751); 
        return;
      case 757:
        if (GameState.isKeyPressed(8448))
          handleEvent(758); 
        return;
      case 758:
        if (GameState.isKeyPressed(8448))
          handleEvent(101); 
        return;
      case 759:
        if (GameState.isKeyPressed(64)) {
          // Left and right move along the pool columns, wrapping at the ends, and then climb to
          // the nearest row holding a team. Inside the groups, they change the group row instead.
          if (!GameState.inGroups) {
            if (--GameState.poolCol < 0)
              GameState.poolCol = (byte)(GameState.teamPool[0].length - 1); 
            while (GameState.teamPool[GameState.poolRow][GameState.poolCol] == -1)
              GameState.poolRow--; 
          } else if (--GameState.slotRow < 0) {
            GameState.slotRow = (byte)(GameState.groupSlots.length - 1);
          } 
        } else if (GameState.isKeyPressed(4)) {
          if (!GameState.inGroups) {
            if (++GameState.poolCol >= GameState.teamPool[0].length)
              GameState.poolCol = 0; 
            while (GameState.teamPool[GameState.poolRow][GameState.poolCol] == -1)
              GameState.poolRow--; 
          } else if (++GameState.slotRow >= GameState.groupSlots.length) {
            GameState.slotRow = 0;
          } 
        } else if (GameState.isKeyPressed(1)) {
          if (!GameState.inGroups) {
            if (--GameState.poolRow < 0) {
              GameState.inGroups = true;
              GameState.poolRow = 0;
              // Leaving the pool snaps the column to the start of its 4-column block; column 7
              // becomes 4.
              GameState.poolCol = (byte)(GameState.poolCol / 4 << 2);
              GameState.slotCol = (byte)((GameState.groupFormat == 2) ? (GameState.groupSlots[0].length / 2 - 1) : (GameState.groupSlots[0].length - 1));
              GameState.slotRow = 0;
              while (GameState.teamPool[GameState.poolRow][GameState.poolCol] == -1)
                GameState.poolRow--; 
            } 
          } else {
            // While a team is being placed, moving through the groups wraps the column instead of
            // returning to the pool.
            if (--GameState.slotCol < 0)
              if (GameState.placing) {
                GameState.slotCol = (byte)(GameState.groupSlots[0].length - 1);
              } else {
                GameState.inGroups = false;
                GameState.poolRow = (byte)(GameState.teamPool.length - 1);
                GameState.poolCol = (byte)(GameState.poolCol / 4 << 2);
                GameState.slotCol = 0;
                GameState.slotRow = 0;
              }  
            while (!GameState.placing && GameState.teamPool[GameState.poolRow][GameState.poolCol] == -1)
              GameState.poolRow--; 
          } 
        } else if (GameState.isKeyPressed(16)) {
          if (!GameState.inGroups) {
            GameState.poolRow++;
            while (GameState.poolRow < 4 && GameState.teamPool[GameState.poolRow][GameState.poolCol] == -1)
              GameState.poolRow++; 
            if (GameState.poolRow >= GameState.teamPool.length) {
              GameState.inGroups = true;
              GameState.poolRow = 0;
              GameState.poolCol = (byte)(GameState.poolCol / 4 << 2);
              GameState.slotCol = 0;
              GameState.slotRow = 0;
            } 
          } else if (++GameState.slotCol >= GameState.groupSlots[0].length) {
            if (GameState.placing) {
              GameState.slotCol = 0;
            } else {
              GameState.inGroups = false;
              GameState.poolRow = 0;
              GameState.poolCol = (byte)(GameState.poolCol / 4 << 2);
              GameState.slotCol = 0;
              GameState.slotRow = 0;
            } 
          } 
        } else if (GameState.isKeyPressed(256)) {
          if (!GameState.inGroups && GameState.teamPool[GameState.poolRow][GameState.poolCol] != -1 && !Input.isPlaced(GameState.teamPool[GameState.poolRow][GameState.poolCol]) && !GameState.placing) {
            if (!GameState.swapping) {
              GameState.inGroups = true;
              GameState.placing = true;
              GameState.slotCol = 0;
              GameState.slotRow = 0;
            } else {
              // A group slot index is row * width + column. The width is 3 for format 2 and 4
              // otherwise, so format 2, row 2, column 1 is slot 7.
              GameState.slotTeams[GameState.swapRow * ((GameState.groupFormat == 2) ? 3 : 4) + GameState.swapCol] = (short)GameState.teamPool[GameState.poolRow][GameState.poolCol];
              GameState.swapping = false;
            } 
          } else if (GameState.inGroups) {
            if (!GameState.swapping) {
              if (GameState.placing) {
                GameState.slotTeams[GameState.slotRow * ((GameState.groupFormat == 2) ? 3 : 4) + GameState.slotCol] = (short)GameState.teamPool[GameState.poolRow][GameState.poolCol];
                GameState.placing = false;
              } else {
                GameState.swapping = true;
                GameState.swapCol = GameState.slotCol;
                GameState.swapRow = GameState.slotRow;
              } 
            } else {
              short held = GameState.slotTeams[GameState.slotRow * ((GameState.groupFormat == 2) ? 3 : 4) + GameState.slotCol];
              GameState.slotTeams[GameState.slotRow * ((GameState.groupFormat == 2) ? 3 : 4) + GameState.slotCol] = GameState.slotTeams[GameState.swapRow * ((GameState.groupFormat == 2) ? 3 : 4) + GameState.swapCol];
              GameState.slotTeams[GameState.swapRow * ((GameState.groupFormat == 2) ? 3 : 4) + GameState.swapCol] = held;
              GameState.swapping = false;
            } 
          } 
        } else if (GameState.isKeyPressed(8192)) {
          // playerTeam is the value computed at the end of the previous frame. -1 means the
          // player's team is not in any group.
          if (GameState.playerTeam != -1) {
            Input.saveGroupState();
            handleEvent(751);
          } else {
            GameState.messageText = GameState.texts[277];
          } 
        } else if (GameState.isKeyPressed(4096)) {
          if (!GameState.swapping && !GameState.placing) {
            handleEvent(760);
          } else {
            GameState.placing = false;
            GameState.swapping = false;
          } 
        } 
        // rebuild the group table for the current format
        switch (GameState.groupFormat) {
          case 0:
            GameState.teamPool = GameState.groupPoolEight;
            GameState.groupSlots = new int[8][4];
            for (int i = 0; i < GameState.groupSetup[2 * GameState.groupFormat]; i++)
              GameState.groupSlots[i / 4][i % 4] = GameState.slotTeams[i]; 
            break;
          case 1:
            GameState.teamPool = GameState.groupPoolThree;
            GameState.groupSlots = new int[3][4];
            for (int i = 0; i < GameState.groupSetup[2 * GameState.groupFormat]; i++)
              GameState.groupSlots[i / 4][i % 4] = GameState.slotTeams[i]; 
            break;
          case 2:
            GameState.teamPool = GameState.groupPoolFour;
            GameState.groupSlots = new int[4][3];
            for (int i = 0; i < GameState.groupSetup[2 * GameState.groupFormat]; i++)
              GameState.groupSlots[i / 3][i % 3] = GameState.slotTeams[i]; 
            break;
          case 3:
            GameState.teamPool = GameState.groupPoolMixed;
            GameState.groupSlots = new int[3][4];
            for (int i = 0; i < GameState.groupSetup[2 * GameState.groupFormat]; i++)
              GameState.groupSlots[i / 4][i % 4] = GameState.slotTeams[i]; 
            break;
          default:
            break;
        } 
        // Recomputed as the slot that holds the selected team, or -1 when none does. If the team
        // appears more than once, the last slot wins.
        GameState.playerTeam = -1;
        for (int i = 0; i < GameState.groupSetup[2 * GameState.groupFormat]; i++) {
          if (GameState.selectedTeams[0] == GameState.slotTeams[i])
            GameState.playerTeam = i; 
        } 
        return;
      case 760:
        if (GameState.isKeyPressed(8448)) {
          // The group slots are emptied before the draw fills them.
          for (int i = 0; i < GameState.groupSetup[2 * GameState.groupFormat]; i++)
            GameState.slotTeams[i] = -1; 
          Input.drawGroups();
          handleEvent(751);
          return;
        } 
        if (GameState.isKeyPressed(4096))
          handleEvent(103); 
        return;
    } 
  }
  
  /**
   * Toggles pause. Resuming calls GameState.resume and prints any exception instead of passing it
   * on. Pausing opens menu 8 during a match or 11 otherwise and forces a full repaint.
   */
  public static void advanceFrame() {
    if (!(GameState.paused = !GameState.paused)) {
      try {
        GameState.resume();
      } catch (Exception exception) {
        exception.printStackTrace();
      } 
    } else {
      if (GameState.inMatch) {
        GameState.showMenu(8);
      } else {
        GameState.showMenu(11);
      } 
      GameState.repaintAll = true;
    } 
  }
  
  /**
   * pendingScreen -1 means nothing is queued. The return value tells the caller whether a screen
   * change was dispatched.
   */
  public static boolean consumePendingScreen() {
    if (GameState.pendingScreen != -1) {
      handleEvent(GameState.pendingScreen);
      return true;
    } 
    return false;
  }
}
