/*
 * Drives the game's menu and competition screens. paintScreen draws the screen named by screenId
 * once per frame and, for most screens, then calls handleInput. handleInput reads the keys for
 * that screen and moves to another screen through setState. setState records the previous screen,
 * resets selection, scroll and timers, and runs the entry work of the screen entered, such as
 * loading saves, crediting a finished match or laying out the team grid. All state is static
 * GameState fields, so a screen's input, drawing and entry code share the same cursors and flags.
 * The rest are drawing, text and byte helpers.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BoardUtil extends GameState {
  /**
   * Tells whether the text already in buffer plus text stays under 50 pixels, both measured in
   * font 2. The scorers list of screen 106 uses it to decide when to stop adding minutes: with 30
   * pixels already built and a 25-pixel minute, 55 is not under 50, so the result is false.
   */
  public static boolean combinedWidthFits(StringBuffer buffer, String text, int fontId) {
    String bufferText;
    if (GameScreen.measureText(bufferText = buffer.toString(), 2) + GameScreen.measureText(text, 2) < 50) {
      return true;
    }
    return false;
  }
  
  /**
   * Keeps the longest prefix of text whose summed character widths stay within 25 pixels. When a
   * character would pass that, it returns the prefix with a '.' appended; text that fits comes
   * back whole, and empty text gives an empty string. Widths come from font 22 plus
   * charSpacing[2]. With spacing 1 and 5-pixel glyphs each character costs 6, so four make 24 and
   * the fifth would make 30: four characters and '.' are returned.
   */
  public static String truncateToWidth(String text, int fontId) {
    Renderer font = Renderer.fonts[22];
    int width = 0;
    StringBuffer buffer = new StringBuffer();
    for (int i = 0; i < text.length(); i++) {
      char ch;
      int glyph;
      int charWidth;
      // A character with no glyph (charToGlyphIndex gives -1) still counts 4 pixels plus the
      // spacing, so unknown characters use up width too.
      if ((glyph = GameScreen.charToGlyphIndex(ch = text.charAt(i))) == -1) {
        charWidth = 0 + (4 + GameState.charSpacing[2]);
      } else {
        charWidth = 0 + (GameScreen.glyphAdvance(font, glyph) + GameState.charSpacing[2]);
      } 
      // The test runs before the character is appended, so the returned prefix never includes the
      // character that would overflow.
      if (width + charWidth > 25)
        return (new StringBuffer()).append(buffer.toString()).append(".").toString(); 
      buffer.append(ch);
      width += charWidth;
    } 
    return buffer.toString();
  }
  
  /**
   * Turns round into round / 2 + 1 and returns true when that falls in 1 to 9, 26 to 30 or 46 to
   * 48. Round 16 gives 9 and true, round 18 gives 10 and false, and round 50 gives 26 and true.
   * hasRecords returns this value.
   */
  public static boolean isStageInRange() {
    if ((GameState.round / 2 + 1 > 0 && GameState.round / 2 + 1 <= 9) || (GameState.round / 2 + 1 >= 26 && GameState.round / 2 + 1 <= 30) || (GameState.round / 2 + 1 >= 46 && GameState.round / 2 + 1 <= 48))
      return true; 
    return false;
  }
  
  /**
   * Reads the keys for the current screen (screenId) and acts on them, usually by changing
   * GameState fields and calling setState. paintScreen calls it after drawing most screens, and
   * screens not listed here go to ScreenInputHandler. Key codes are passed to isKeyPressed as
   * numbers, some of them sums of others (8448 = 8192 + 256, 68 = 64 + 4). The branches in a case
   * test them in order, so the first branch that matches wins.
   */
  public static void handleInput() {
    switch (GameState.screenId) {
      default:
        ScreenInputHandler.handleScreenInput(GameState.screenId);
        return;
      // The squad list. Eleven rows are visible from listTop; selection is the row under the
      // cursor and selectedSlot the row marked for a swap, -1 when none is marked.
      case 51: {
        // lastTop is the largest listTop that still fills the 11 visible rows: with 22 players it
        // is 11, so the rows run 0 to 21. For team 204 in gameMode 0 the list length is rosterSize
        // capped at 30.
        int lastTop = GameState.listSizes[0] - 11;
        if (GameState.gameMode == 0 && GameState.selectedTeams[0] == 204)
          lastTop = ((Input.rosterSize() > 30) ? 30 : Input.rosterSize()) - 11; 
        // Key 4096 leaves the list, back to screen 3 during a match and to tactics (105)
        // otherwise, with the mark, the selection and the scroll cleared.
        if (GameState.isKeyPressed(4096)) {
          setState((GameState.inMatch ? 3 : 105));
          GameState.selectionActive = false;
          GameState.selectedSlot = -1;
          GameState.listTop = 0;
          // During a match, leaving with a player from rows 1 to 9 chosen and pendingPlayer set
          // queues that player as the substitute. The match reads substitutePlayer and
          // substitutionPending afterwards.
          if (GameState.inMatch && Battle.selectedPlayer <= 9 && Battle.selectedPlayer != 0 && GameState.pendingPlayer != -1 && GameState.pendingPlayer != -1) {
            GameState.substitutePlayer = Battle.selectedPlayer;
            GameState.substitutionPending = true;
          } 
        } else if (GameState.isKeyReleased() && !GameState.isKeyPressed(64) && !GameState.isKeyPressed(4) && !GameState.isKeyPressed(256) && GameState.selectionActive && !GameState.inMatch) {
          // A key release with neither horizontal key nor 256 held ends an active selection
          // outside a match and sends the cursor back to the first row.
          GameState.selectionActive = false;
          GameState.selection = 0;
          GameState.needsRepaint = true;
          syncScroll();
        } else if (GameState.isKeyPressed(16) || (GameState.isKeyPressed(16) && GameState.keyRepeatTicks % 5 == 0)) {
          // Moving down from the last visible row scrolls the window by one row, and from the last
          // window it jumps back to the top. With lastTop 11, listTop 11 and selection 21, listTop
          // becomes 0 and selection goes to wrapIndex as 22 over 22 entries.
          GameState.keyRepeatTicks = 0;
          if (GameState.selection == GameState.listTop + 11 - 1) {
            if (GameState.listTop == lastTop) {
              GameState.listTop = 0;
            } else {
              GameState.listTop++;
            } 
          } 
          GameState.selection = GameScreenManager.wrapIndex(++GameState.selection, lastTop + 11);
          GameState.needsRepaint = true;
        } else if (GameState.isKeyPressed(1) || (GameState.isKeyPressed(1) && GameState.keyRepeatTicks % 5 == 0)) {
          // Moving up from the first visible row scrolls the window back by one row; from the top
          // window it jumps to lastTop, so the cursor can continue to the end of the list.
          GameState.keyRepeatTicks = 0;
          if (GameState.selection == GameState.listTop) {
            if (GameState.listTop == 0) {
              GameState.listTop = lastTop;
            } else {
              GameState.listTop--;
            } 
          } 
          GameState.selection = GameScreenManager.wrapIndex(--GameState.selection, lastTop + 11);
          GameState.needsRepaint = true;
        } else if (GameState.isKeyPressed(64)) {
          // Keys 64 and 4 step tabIndex through the list's three tabs, passing through wrapIndex
          // with 3.
          GameState.tabIndex = GameScreenManager.wrapIndex(--GameState.tabIndex, 3);
          GameState.needsRepaint = true;
        } else if (GameState.isKeyPressed(4)) {
          GameState.tabIndex = GameScreenManager.wrapIndex(++GameState.tabIndex, 3);
          GameState.needsRepaint = true;
        } 
        // Key 8192 outside a match, or key 256, leads to either a lineup confirm or a mark. The
        // inner test sends 8192 alone, or 256 while a selection is active outside a match, to the
        // confirm. Other 256 presses mark or swap players, and the outer test keeps those out of
        // gameMode 7.
        if (((GameState.isKeyPressed(8192) && !GameState.inMatch) || GameState.isKeyPressed(256)) && (!GameState.isKeyPressed(256) || GameState.gameMode != 7 || (GameState.selectionActive && !GameState.inMatch)))
          if (!GameState.isKeyPressed(256) || (GameState.selectionActive && !GameState.inMatch)) {
            // Confirming clears the mark and the scroll before the lineup is checked.
            GameState.selectedSlot = -1;
            GameState.listTop = 0;
            // Before a two-legged knockout round's first leg, columns 5 and 6 of cardStates are
            // cleared for teams in groups of four. With teamCount / 4 groups, a team count that is
            // not a multiple of 4 leaves the last teams untouched. Screen 139 applies the same
            // rule.
            if ((GameState.competition == 3 && GameState.round >= 3 && !GameState.secondLeg) || ((GameState.gameMode == 6 || GameState.gameMode == 7) && GameState.fixtureSchedule[2 * (GameState.round - 1)] == 2 && GameState.fixtureSchedule[2 * (GameState.round - 1) + 1] >= 3 && !GameState.secondLeg))
              for (int group = 0; group < GameState.teamCount / 4; group++) {
                for (int member = 0; member < 4; member++) {
                  GameState.cardStates[(group << 2) + member][5] = 0;
                  GameState.cardStates[(group << 2) + member][6] = 0;
                } 
              }  
            // The lineup is accepted only when none of the home side's first 11 lineupErrors flags
            // is set. Otherwise screen 150 shows the problem, and its confirm returns here.
            boolean flag = true;
            for (int i = 0; i < 11; i++) {
              if (Battle.home.lineupErrors[i]) {
                flag = false;
                break;
              } 
            } 
            if (flag) {
              // lineupChanged is raised only on the first confirm of this lineup. Later confirms
              // find lineupConfirmed already set and leave lineupChanged as it stands.
              if (!GameState.lineupConfirmed) {
                GameState.lineupChanged = true;
                GameState.lineupConfirmed = true;
              } 
              // The move on is not made here. transitioning and confirmPending make paintScreen
              // finish its transition and then call GameScreenManager.setState(6).
              GameState.confirmPending = GameState.transitioning = true;
            } else {
              setState(150);
            } 
          } else {
            // first press marks a player, the second swaps him with the one under the cursor
            if (GameState.selectedSlot == -1) {
              GameState.selectedSlot = GameState.selection;
            } else if (GameState.selectedSlot != GameState.selection) {
              // selectPlayer(0, from, to) swaps the two rows of side 0. A press on the marked row
              // itself only clears the mark, and every case asks for a repaint.
              GameScreenManager.selectPlayer(0, GameState.selectedSlot, GameState.selection);
              GameState.selectedSlot = -1;
            } else if (GameState.selectedSlot == GameState.selection) {
              GameState.selectedSlot = -1;
              GameState.needsRepaint = true;
            } 
            GameState.needsRepaint = true;
          }  
        // Key 512 (#) cancels a mark.
        if (GameState.isKeyPressed(512) && GameState.selectedSlot >= 0) {
          GameState.selectedSlot = -1;
          GameState.needsRepaint = true;
        } 
        return;
      }
      // The team grid (103) does three jobs: placing teams into competition seats in gameModes 1,
      // 2, 4 and 8, moving the cursor over the grid of teams, and confirming a pick. teamGrid
      // holds team ids by row and column, with -1 for an empty cell. Its columns are split into
      // pages of 8 starting at rowStart, and firstCol to cursorX bound the columns in use.
      case 103:
        // The placement keys apply only in the modes that seat teams before a competition. Other
        // modes go on to the grid keys.
        if (GameState.gameMode == 1 || GameState.gameMode == 2 || GameState.gameMode == 4 || GameState.gameMode == 8) {
          // Back while placing, with seats still free and a competition other than 0 or 6, leaves
          // the placing panel. placingTeams is flipped, a hint shows for 240 ticks, and slot 0
          // shows the team under the grid cursor again.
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
          // Key 8192 confirms the entry. So does key 256 in the competitions that need no placing:
          // 0, 6, 11 and the alternate cup of 1.
          if (GameState.isKeyPressed(8192) || (GameState.isKeyPressed(256) && ((GameState.competition == 1 && GameState.altCup) || GameState.competition == 0 || GameState.competition == 6 || GameState.competition == 11))) {
            GameState.needsRepaint = true;
            // Competitions 0 and 6 lay out a fixed number of seats (32 and 56) through setupLayout
            // and go to the cup's opponent screen 111.
            if (GameState.competition == 0) {
              GameActions.setupLayout(false, 32);
              setState((GameState.competition > 3) ? 122 : 111);
              return;
            } 
            if (GameState.competition == 6) {
              GameActions.setupLayout(false, 56);
              setState((GameState.competition > 3 && GameState.competition < 6) ? 122 : 111);
              return;
            } 
            if (GameState.competition == 1 && GameState.altCup) {
              GameActions.setupLayout(false, 32);
              setState((GameState.competition > 3) ? 122 : 111);
              return;
            } 
            if (GameState.competition == 11) {
              GameState.round = 0;
              // Competition 11 derives the group format from the grid page. gridCol / 8 of 0 or 1
              // gives format 0, 2 gives 1, 3 gives 2 and 4 gives 3. With 32 teams it opens the
              // draw screen 760.
              GameState.groupFormat = (GameState.gridCol / 8 == 0) ? 0 : (GameState.gridCol / 8 - 1);
              GameState.teamCount = 32;
              // selectedTeams[0] keeps your team for the draw.
              setState(760);
              return;
            } 
            // While seats remain, a confirm fills the layout instead of leaving. On the very first
            // confirm the held team gets a random seat from 0 to teamCount - 1 as the player's own
            // seat, counted in placedCount.
            if (GameState.placedCount != GameState.teamCount && GameState.competition != 11) {
              if (GameState.placedCount == 0 && GameState.placingTeams && !GameState.pickPending) {
                GameState.ownSeat = GameScreen.randomInRange(0, GameState.teamCount - 1);
                GameState.slotTeams[GameState.ownSeat] = (short)GameState.heldTeam;
                GameState.placedCount++;
              } 
              // setupLayout(true, teamCount) is called and slot 0 shows the team now in ownSeat.
              // Once placedCount equals teamCount, a confirm takes the else branch.
              GameActions.setupLayout(true, GameState.teamCount);
              GameScreen.loadSlot(0, GameState.slotTeams[GameState.ownSeat], 0);
              GameState.heldTeam = -1;
              if (!GameState.placingTeams)
                GameState.placingTeams = true; 
            } else {
              // With every seat filled, the player's seat becomes selectedTeams[0] and the
              // competition starts. Competitions 0 to 3 and 6 to 7 begin at the opponent screen
              // 111, and 4 and 5 at the table screen 122; any other competition stays on this
              // screen.
              GameState.selectedTeams[0] = GameState.ownSeat;
              switch (GameState.competition) {
                case 0:
                case 1:
                case 2:
                case 3:
                  setState(111);
                  break;
                case 4:
                case 5:
                  setState(122);
                  break;
                case 6:
                case 7:
                  setState(111);
                  break;
                default:
                  break;
              } 
            } 
            // One press, one step: the placing's keys below wait for the next press.
            return;
          } 
        } 
        // This block runs only when neither 8192 nor 256 is pressed, so it handles back and the
        // direction keys. A confirm skips past it to the pick handling below.
        if (!GameState.isKeyPressed(8192) && !GameState.isKeyPressed(256) && (!GameState.isKeyPressed(8192) || GameState.gameMode != 0) && (!GameState.isKeyPressed(8192) || (GameState.gameMode != 5 && GameState.gameMode != 6 && GameState.gameMode != 7 && GameState.gameMode != 8 && GameState.matchType != 2 && GameState.matchType != 6 && GameState.gameMode != 7))) {
          // Back is resolved by the first case that matches: quick match, undoing a pick,
          // friendly, match types 2 and 6, the ladder (gameMode 5), gameMode 7, the editor, and
          // last the mode's own menu.
          if (GameState.isKeyPressed(4096)) {
            GameState.needsRepaint = true;
            if (GameState.quickMatch) {
              setState(101);
              return;
            } 
            // With a pick made, back undoes it. pickStep drops by one and the grid cursor returns
            // to the cell stored for that step in pickHistory, which keeps two entries (row,
            // column) per step; slot pickStep is then reloaded.
            if (GameState.pickStep > 0) {
              GameState.pickStep--;
              GameState.savedRow = GameState.gridRow = GameState.pickHistory[GameState.pickStep << 1];
              GameState.savedCol = GameState.gridCol = GameState.pickHistory[(GameState.pickStep << 1) + 1];
              GameState.selectCell(GameState.gridCol >> 2, GameState.gridRow, GameState.gridCol);
              GameScreen.loadSlot(GameState.pickStep, GameState.teamGrid[GameState.gridRow][GameState.gridCol], 0);
              return;
            } 
            if (GameState.friendlyMode) {
              setState(137);
              return;
            } 
            if (GameState.matchType == 6 || GameState.matchType == 2) {
              if (GameState.matchType == 6) {
                setState(131);
                return;
              } 
              setState(131);
              return;
            } 
            // On a ladder already under way, the player's seat is found again among the 121
            // slotTeams entries before the ladder screen 141. If the team is not there,
            // selectedTeams[0] keeps its old value.
            if (GameState.gameMode == 5 && GameState.round != 0) {
              for (int i = 0; i < 121; i++) {
                if (GameState.slotTeams[i] == GameState.playerTeam)
                  GameState.selectedTeams[0] = i; 
              } 
              setState(141);
              return;
            } 
            if (GameState.gameMode == 5) {
              setState(101);
              return;
            } 
            if (GameState.gameMode == 7) {
              if (GameState.returnScreen == 364) {
                setState(364);
                return;
              } 
              setState(367);
              return;
            } 
            // In the editor, back while picking an opponent clears that pick and returns to 301.
            // Otherwise it goes to 303 for edit actions 3 and up, to 506 for competition 9, to 305
            // for action 2, and to 300 in every other case.
            if (GameState.editMode) {
              if (GameState.pickingOpponent) {
                GameState.selectedSlot = -1;
                GameState.listTop = 0;
                GameState.pickingOpponent = false;
                setState(301);
                return;
              } 
              if (GameState.editAction >= 3) {
                setState(303);
                return;
              } 
              if (GameState.competition == 9) {
                setState(506);
                return;
              } 
              if (GameState.editAction == 2) {
                setState(305);
                return;
              } 
              setState(300);
              return;
            } 
            // In all remaining cases back leads to the main menu (101) from gameMode 0 and to the
            // match settings (102) from any other mode.
            setState((GameState.gameMode == 0) ? 101 : 102);
            return;
          } 
          // 85 is 1 + 4 + 16 + 64, the four direction codes tested in this branch.
          if (GameState.isKeyPressed(85)) {
            // On the editor's custom-team column (88) the vertical keys (17 = 1 + 16) are ignored.
            if (GameState.editMode && GameState.customTeamsShown && GameState.gridCol == 88 && GameState.isKeyPressed(17))
              return; 
            // For gameMode 0 and competition 0, syncScroll copies state into prevState before the
            // cursor moves.
            if (GameState.gameMode == 0 || GameState.competition == 0)
              syncScroll(); 
            // While placing, the direction keys move the seat cursor instead of the grid cursor.
            // paintScreen draws cursorRow, cursorColumn and highlightIndex as the placing panel.
            if (GameState.placingTeams) {
              if (GameState.competition > 3 && GameState.competition < 6) {
                // Competition 5 has one group of leagueSizes[leagueIndex] seats, shown four at a
                // time. highlightIndex is the first seat of the visible window and cursorColumn
                // the seat under the cursor.
                if (GameState.competition == 5) {
                  if (GameState.isKeyPressed(68))
                    GameState.cursorRow = 0; 
                  // Up on the window's top seat scrolls the window up, going to the last seat past
                  // the first. Down with cursorColumn three past highlightIndex (or that offset
                  // plus the group size) scrolls it down, going back to 0 past the end.
                  // cycleSelection then moves cursorColumn over the group.
                  if (GameState.isKeyPressed(1) && GameState.highlightIndex == GameState.cursorColumn) {
                    if (--GameState.highlightIndex < 0)
                      GameState.highlightIndex = GameState.leagueSizes[GameState.leagueIndex] - 1; 
                  } else if (GameState.isKeyPressed(16) && (GameState.highlightIndex == GameState.cursorColumn - 3 || GameState.highlightIndex == GameState.leagueSizes[GameState.leagueIndex] + GameState.cursorColumn - 3) && 
                    ++GameState.highlightIndex > GameState.leagueSizes[GameState.leagueIndex] - 1) {
                    GameState.highlightIndex = 0;
                  } 
                  GameState.cursorColumn = GameState.cycleSelection(1, 16, GameState.cursorColumn, GameState.leagueSizes[GameState.leagueIndex], true);
                  return;
                } 
                // Competition 4 has two groups of teamCount / 2 seats. The horizontal keys switch
                // cursorRow between them and move highlightIndex to the same position in the other
                // group: with 20 teams and highlightIndex 3 in row 0, moving to row 1 gives 10 + 3
                // = 13.
                GameState.cursorRow = GameState.cycleSelection(64, 4, GameState.cursorRow, 2, true);
                if (GameState.isKeyPressed(68))
                  GameState.highlightIndex = GameState.cursorRow * (GameState.teamCount >> 1) + GameState.highlightIndex % (GameState.teamCount >> 1); 
                // highlightIndex counts across both groups here, so the window tests add cursorRow
                // * (teamCount / 2). Down checks the offsets -3 and 13 from cursorColumn, and up
                // sends the window to the group's last seat when it passes the group's first.
                if (GameState.isKeyPressed(1) && GameState.highlightIndex == GameState.cursorColumn + GameState.cursorRow * (GameState.teamCount >> 1)) {
                  if (--GameState.highlightIndex < GameState.cursorRow * (GameState.teamCount >> 1))
                    GameState.highlightIndex = (GameState.cursorRow + 1) * (GameState.teamCount >> 1) - 1; 
                } else if (GameState.isKeyPressed(16) && (GameState.highlightIndex == GameState.cursorColumn + GameState.cursorRow * (GameState.teamCount >> 1) - 3 || GameState.highlightIndex == GameState.cursorColumn + GameState.cursorRow * (GameState.teamCount >> 1) + 13) && 
                  ++GameState.highlightIndex > (GameState.cursorRow + 1) * (GameState.teamCount >> 1) - 1) {
                  GameState.highlightIndex = GameState.cursorRow * (GameState.teamCount >> 1);
                } 
                GameState.cursorColumn = GameState.cycleSelection(1, 16, GameState.cursorColumn, GameState.teamCount >> 1, true);
                return;
              } 
              int decKey;
              int incKey;
              int column;
              int columns;
              // Other competitions lay the seats out in rows: 8 rows for competitions 6 and up,
              // teamCount / 4 otherwise, with the horizontal keys moving cursorRow. In the larger
              // layout row 7 has 2 columns, row 0 has 8 and the others 7; the smaller layout has 4
              // everywhere.
              if ((GameState.cursorRow = GameState.cycleSelection(64, 4, GameState.cursorRow, (GameState.competition >= 6) ? 8 : (GameState.teamCount >> 2), false)) == 7 && GameState.competition >= 6) {
                decKey = 1;
                incKey = 16;
                column = GameState.cursorColumn;
                columns = 2;
                GameState.cursorColumn = GameState.cycleSelection(decKey, incKey, column, columns, true);
              } else if (GameState.cursorRow == 0) {
                GameState.cursorColumn = GameState.cycleSelection(1, 16, GameState.cursorColumn, (GameState.competition >= 6) ? 8 : 4, true);
              } else {
                decKey = 1;
                incKey = 16;
                column = GameState.cursorColumn;
                columns = (GameState.competition >= 6) ? 7 : 4;
                GameState.cursorColumn = GameState.cycleSelection(decKey, incKey, column, columns, true);
              } 
              // highlightIndex is the row times the row width (8 or 4) plus how far cursorColumn
              // is past 3. For competition 7, row 2 and column 5 give 16 + 2 = 18, while columns 0
              // to 3 all give the row's first seat.
              GameState.highlightIndex = GameState.cursorRow * ((GameState.competition >= 6) ? 8 : 4) + ((GameState.cursorColumn > 3) ? (GameState.cursorColumn - 3) : 0);
              return;
            } 
            // Grid navigation runs only while fewer than two teams are picked. After the second
            // pick the direction keys do nothing here.
            if (GameState.pickStep < 2) {
              GameState.needsRepaint = true;
              // Right steps one column, going from cursorX back to firstCol. On an empty cell, or
              // on reaching a page start (gridCol % 8 == 0), the cursor moves to the start of the
              // next 8-column page, from past cursorX back to firstCol, and a new random second
              // team is drawn.
              if (GameState.isKeyPressed(4)) {
                int startRow = GameState.gridRow;
                if (++GameState.gridCol > GameState.cursorX)
                  GameState.gridCol = GameState.firstCol; 
                // The editor's custom page is given rowStart 24 when the cursor reaches column 32,
                // so the page step just below lands on 32.
                if (GameState.editMode && GameState.editAction == 0 && GameState.customTeamsShown && GameState.gridCol == 32)
                  GameState.rowStart = 24; 
                if (GameState.teamGrid[GameState.gridRow][GameState.gridCol] == -1 || GameState.gridCol % 8 == 0) {
                  if ((GameState.rowStart += 8) > GameState.cursorX)
                    GameState.rowStart = GameState.firstCol; 
                  GameState.gridCol = GameState.rowStart;
                  selectRandomTile();
                } 
                if (GameState.editMode && GameState.editAction == 0 && GameState.customTeamsShown && GameState.gridCol == 88)
                  GameState.gridRow = 0; 
                // If the landing cell is empty, the cursor climbs rows. When row 0 is empty too it
                // steps to the next page and restarts at startRow, repeating until a filled cell
                // is found.
                while (GameState.teamGrid[GameState.gridRow][GameState.gridCol] == -1) {
                  if (GameState.gridRow == 0) {
                    if ((GameState.rowStart += 8) > GameState.cursorX)
                      GameState.rowStart = GameState.firstCol; 
                    GameState.gridRow = startRow;
                  } else {
                    GameState.gridRow--;
                  } 
                  GameState.gridCol = GameState.rowStart;
                } 
              } else if (GameState.isKeyPressed(64)) {
                // Left mirrors right. Stepping back past firstCol goes to cursorX, and crossing a
                // page edge ((gridCol + 1) % 8 == 0) or landing on an empty cell moves to the
                // previous page, going to cursorX - 7 below firstCol.
                int startRow = GameState.gridRow;
                if (--GameState.gridCol < GameState.firstCol)
                  GameState.gridCol = GameState.cursorX; 
                if (GameState.editMode && GameState.editAction == 0 && GameState.customTeamsShown && GameState.gridCol == 88) {
                  GameState.rowStart = 88;
                  GameState.gridRow = 0;
                } 
                if (GameState.teamGrid[GameState.gridRow][GameState.gridCol] == -1 || (GameState.gridCol + 1) % 8 == 0) {
                  if ((GameState.rowStart -= 8) < GameState.firstCol)
                    GameState.rowStart = GameState.cursorX - 7; 
                  GameState.gridCol = GameState.rowStart;
                  while (GameState.teamGrid[GameState.gridRow][GameState.gridCol] == -1) {
                    if (GameState.gridRow == 0) {
                      if ((GameState.rowStart -= 8) < GameState.firstCol)
                        GameState.rowStart = GameState.cursorX - 7; 
                      GameState.gridRow = startRow;
                    } else {
                      GameState.gridRow--;
                    } 
                    GameState.gridCol = GameState.rowStart;
                  } 
                  // On the new page the cursor lands on the row's last team: with 5 filled cells
                  // in the row, gridCol becomes rowStart + 4.
                  int filled = 0;
                  for (int i = 0; i < 8; i++) {
                    if (GameState.teamGrid[GameState.gridRow][GameState.rowStart + i] != -1)
                      filled++; 
                  } 
                  GameState.gridCol = GameState.rowStart + filled - 1;
                  selectRandomTile();
                } 
              } else if (GameState.isKeyPressed(1)) {
                // Vertical moves stay inside the 4-row block from blockRow in the current column;
                // filled counts that column's teams. Up from the block's first row goes to its
                // last filled row, and down past the last filled row goes back to blockRow.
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
              // After a move the team under the cursor is shown at once: as the opponent (slot 1)
              // when the editor is picking one, as the only team in quick match, and otherwise in
              // the slot of the current pick, which also sets selectedTeams[pickStep].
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
            // 130 is 128 + 2. These keys jump between regions of 4 columns (gridCol >> 2) and
            // apply only when the column range spans more than 4 columns.
            if (GameState.pickStep < 2 && GameState.cursorX - GameState.firstCol > 3) {
              GameState.needsRepaint = true;
              // Key 2 jumps to the region after the current page (rowStart + 4, going back to
              // firstCol past cursorX) and skips regions whose row 0 cell in regionGrid is -1.
              // regionPage becomes 1 on even regions other than 2 and counts up otherwise.
              if (GameState.isKeyPressed(2)) {
                if ((GameState.gridCol = GameState.rowStart + 4) > GameState.cursorX)
                  GameState.gridCol = GameState.firstCol; 
                GameState.gridRow = 0;
                GameState.jumped = false;
                while (GameState.regionGrid[GameState.gridRow][GameState.gridCol] == -1) {
                  if ((GameState.gridCol += 4) > GameState.cursorX)
                    GameState.gridCol = GameState.firstCol; 
                } 
                if ((GameState.gridCol >> 2) % 2 == 0 && GameState.gridCol >> 2 != 2) {
                  GameState.regionPage = 1;
                } else {
                  GameState.regionPage++;
                } 
                GameState.selectCell(GameState.gridCol >> 2, GameState.savedRow = GameState.gridRow, GameState.savedCol = GameState.gridCol);
              } else if (GameState.isKeyPressed(128)) {
                // Key 128 jumps back 4 columns. In the editor with custom teams shown, 36 is
                // redirected to the custom column 88 and 112 to 116. Below firstCol it goes to
                // cursorX - 3, and empty regions are skipped 4 columns at a time.
                GameState.gridCol = GameState.rowStart - 4;
                if (GameState.editMode && GameState.editAction == 0 && GameState.customTeamsShown)
                  if (GameState.gridCol == 36) {
                    GameState.gridCol = 88;
                  } else if (GameState.gridCol == 112) {
                    GameState.gridCol = 116;
                  }  
                if (GameState.gridCol < GameState.firstCol)
                  GameState.gridCol = GameState.cursorX - 3; 
                GameState.gridRow = 0;
                GameState.jumped = false;
                while (GameState.regionGrid[GameState.gridRow][GameState.gridCol] == -1) {
                  if ((GameState.gridCol -= 4) < GameState.firstCol)
                    GameState.gridCol = GameState.cursorX - 4; 
                } 
                // regionPage goes down below region 2, is 3 on region 2 and 1 on other even
                // regions; on odd regions it comes from regionPages at gridCol >> 3.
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
              // The jump's cell becomes the new block and page origin, so later vertical moves and
              // page steps start from it. selectCell received savedRow and savedCol together with
              // it.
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
        // Reached on a confirm key (8192 or 256). In gameMode 4, seat 7 of groups 1 to 6
        // (slotTeams 15, 23, 31, 39, 47 and 55) is emptied first.
        if (GameState.gameMode == 4) {
          for (int i = 1; i < 7; i++)
            GameState.slotTeams[(i << 3) + 7] = -1; 
        } 
        GameState.needsRepaint = true;
        // In quick match, when isUnlocked returns false for the team under the cursor, a match
        // starts at once with default settings: tactic 2, both biases 5 and aggression 0. The
        // length is timeOptions[0] minutes in milliseconds; 2 minutes gives 120000.
        if (GameState.quickMatch && !GameActions.isUnlocked(GameState.teamGrid[GameState.gridRow][GameState.gridCol])) {
          GameState.quickMatch = true;
          GameScreen.updateTeamColors();
          GameState.matchType = 0;
          GameScreen.initUnitTables(0);
          GameScreen.initUnitTables(1);
          GameState.periodIndex = 0;
          GameState.timeLimit = GameState.timeOptions[0] * 60 * 1000;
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
        // Modes other than 1, 2 and 4 treat a confirm as a pick. Those three fall through to the
        // seat placing at the end of this case.
        if (GameState.gameMode != 1 && GameState.gameMode != 2 && GameState.gameMode != 4) {
          // A confirm on the editor's custom column 88 starts a new custom team: slot 0 and
          // editRowStart are cleared and screen 301 opens. While an opponent is being chosen
          // there, it shows texts[116] and picks nothing.
          if (GameState.editMode && GameState.customTeamsShown && GameState.gridCol == 88) {
            if (!GameState.pickingOpponent) {
              GameState.selectedTeams[0] = -1;
              GameState.editField = 0;
              GameScreen.clearSlot(0);
              GameState.editRowStart = -1;
              setState(301);
              return;
            } 
            GameState.messageText = GameState.texts[116];
            return;
          } 
          // A team is taken only when isUnlocked gives false for it. The pick's grid cell goes
          // into pickHistory (the jump's saved cell when the cursor jumped), so that back can
          // return to it.
          if (!GameActions.isUnlocked(GameState.teamGrid[GameState.gridRow][GameState.gridCol])) {
            GameState.pickHistory[GameState.pickStep << 1] = GameState.jumped ? GameState.savedRow : GameState.gridRow;
            GameState.pickHistory[(GameState.pickStep << 1) + 1] = GameState.jumped ? GameState.savedCol : GameState.gridCol;
            if (GameState.editMode && GameState.pickingOpponent) {
              GameState.selectedTeams[1] = GameState.teamGrid[GameState.gridRow][GameState.gridCol];
            } else {
              GameState.selectedTeams[GameState.pickStep] = GameState.teamGrid[GameState.gridRow][GameState.gridCol];
            } 
            // The first pick (pickStep 0) of a plain match moves pickStep to 1, so the next
            // confirm picks the opponent.
            if (GameState.pickStep == 0) {
              if (GameState.gameMode != 5 && GameState.matchType != 2 && GameState.matchType != 6 && !GameState.editMode) {
                GameState.pickStep++;
                // Outside gameMode 7 the second cursor starts beside the first. It goes one column
                // right when that cell is filled and is not the last of its 4-column region. From
                // a region's first column it goes 4 columns on at row 0, or 3 on and a row up
                // elsewhere. In all other cases it goes one column left. The result is kept within
                // firstCol to cursorX and becomes selectedTeams[1] and pickHistory[2..3].
                if (GameState.gameMode != 7) {
                  // preselect a neighbouring team as the opponent
                  if (GameState.teamGrid[GameState.gridRow][(GameState.gridCol + 1) % (GameState.cursorX - GameState.firstCol + 1) + GameState.firstCol] != -1 && GameState.gridCol % 4 != 3) {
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
                  if (GameState.gridCol > GameState.cursorX)
                    GameState.gridCol = GameState.firstCol; 
                  if (GameState.gridCol < GameState.firstCol)
                    GameState.gridCol = GameState.cursorX; 
                  GameState.rowStart = GameState.gridCol / 8 << 3;
                  GameState.pickHistory[2] = GameState.jumped ? GameState.savedRow : GameState.gridRow;
                  GameState.pickHistory[3] = GameState.jumped ? GameState.savedCol : GameState.gridCol;
                  GameState.selectedTeams[1] = GameState.teamGrid[GameState.gridRow][GameState.gridCol];
                  GameScreen.loadSlot(GameState.pickStep, GameState.selectedTeams[1], 1);
                } 
              } 
              // Modes where one pick ends the choosing act on it here: a competition other than 0
              // in a mode other than 0, match types 2 and 6, or the editor. In other modes the
              // first pick waits for the second.
              if ((GameState.gameMode != 0 && GameState.competition != 0) || GameState.matchType == 2 || GameState.matchType == 6 || GameState.editMode) {
                if (GameState.matchType != 2 && GameState.matchType != 6) {
                  if (GameState.editMode) {
                    GameState.editRowStart = GameState.gridCol / 8 << 3;
                    GameState.editSlot = GameState.gridCol;
                    // The edit actions: 1 opens the editor (302) and 2 the tactics (306). 3 and 4
                    // start text input on the profile name or on the team's name, with the cursor
                    // at its end. 5 returns to 301.
                    if (GameState.editAction == 1) {
                      GameScreen.openEditor();
                      setState(302);
                      return;
                    } 
                    if (GameState.editAction == 2) {
                      setState(306);
                      return;
                    } 
                    if (GameState.editAction == 3) {
                      GameState.inputText = new StringBuffer(GameState.profileNames[0]);
                      GameState.titleText = GameState.profileNames[0];
                      GameState.cursorPos = GameState.inputText.toString().length();
                      GameState.editorActive = true;
                      GameState.editMenuOpen = false;
                      GameScreen.clearInputHistory();
                      return;
                    } 
                    if (GameState.editAction == 4) {
                      GameState.inputText = new StringBuffer(GameState.teamNames[GameState.selectedTeams[0]]);
                      GameState.titleText = GameState.teamNames[GameState.selectedTeams[0]];
                      GameState.cursorPos = GameState.inputText.toString().length();
                      GameState.editorActive = true;
                      GameState.editMenuOpen = false;
                      GameScreen.clearInputHistory();
                      return;
                    } 
                    if (GameState.editAction == 5) {
                      setState(301);
                      GameState.editMenuOpen = false;
                      return;
                    } 
                    // With no opponent to choose, competition 9 checks validateAction(2,
                    // selectedSlot). When it passes, slot 1 gets the career team before 301 opens;
                    // when it fails, errorText is shown.
                    if (!GameState.pickingOpponent) {
                      if (GameState.competition == 9) {
                        if (GameScreen.validateAction(2, GameState.selectedSlot)) {
                          GameScreen.loadSlot(1, GameState.careerTeams[GameState.careerSlot], 0);
                          setState(301);
                          return;
                        } 
                        GameState.messageText = GameState.errorText;
                        return;
                      } 
                      setState(301);
                      return;
                    } 
                    // When an opponent is being chosen, a passing check asks for confirmation with
                    // texts[104] instead of moving on.
                    if (GameScreen.validateAction(2, GameState.selectedSlot)) {
                      GameState.confirmMessage = GameState.texts[104];
                      return;
                    } 
                    GameState.messageText = GameState.errorText;
                    return;
                  } 
                  // The ladder (gameMode 5) starts at round 0 through startLeague. Later, the
                  // chosen team replaces the player's team and the save is written before screen
                  // 141.
                  if (GameState.gameMode == 5) {
                    if (GameState.round == 0) {
                      GameActions.startLeague();
                    } else {
                      GameState.ownSeat = GameState.playerTeam = GameState.teamGrid[GameState.gridRow][GameState.gridCol];
                      // The team you change to takes your rung, the last (startLeague).
                      GameState.slotTeams[120] = (short) GameState.playerTeam;
                      for (int i = 0; i < 121; i++) {
                        if (GameState.slotTeams[i] == GameState.playerTeam)
                          GameState.selectedTeams[0] = i; 
                      } 
                    } 
                    GameActions.syncRecordStore(true, (new StringBuffer()).append("cl_sav").append(GameState.competition).toString());
                    setState(141);
                    return;
                  } 
                  if (GameState.gameMode == 6) {
                    if (GameState.round == 0) {
                      GameState.seasonStarted = false;
                      GameState.activeSchedule = GameState.careerSchedule;
                      Input.prepareSeason();
                      Input.prepareFixtures();
                      int rating;
                      // Starting cash scales with the team's skill score: level = score * 11 /
                      // 100, capped at 10, times 50. A score of 75 gives level 8 and 400; 95 and
                      // 100 both reach the cap and give 500.
                      int level = (rating = GameScreen.computeSkillScore(0)) * 11 / 100;
                      GameState.cash = 50 * ((level > 10) ? 10 : level);
                    } else {
                      // Later in the season a new club replaces playerTeam, and its seat is found
                      // among the 121 slotTeams entries.
                      GameState.playerTeam = GameState.teamGrid[GameState.gridRow][GameState.gridCol];
                      for (int i = 0; i < 121; i++) {
                        if (GameState.slotTeams[i] == GameState.playerTeam)
                          GameState.selectedTeams[0] = i; 
                      } 
                    } 
                    if (GameState.autoSave)
                      Input.syncRecordStore(true, (new StringBuffer()).append("cl_sav").append(GameState.competition).toString()); 
                    setState(508);
                    return;
                  } 
                  // gameMode 7 resets pickStep. Outside season phases 1 and 2 it refuses the club
                  // held in the low byte of careerData[22], with texts[119], and for any other
                  // club asks to confirm with texts[252].
                  if (GameState.gameMode == 7) {
                    GameState.pickStep = 0;
                    if (GameState.seasonPhase != 1 && GameState.seasonPhase != 2) {
                      if (GameState.selectedTeams[0] == (GameState.careerData[22] & 0xFF)) {
                        GameState.messageText = GameState.texts[119];
                        return;
                      } 
                      GameState.confirmMessage = GameState.texts[252];
                      return;
                    } 
                    GameScreen.loadSlot(0, GameState.selectedTeams[0], 0);
                    setState(301);
                    return;
                  } 
                  return;
                } 
                // Match types 2 and 6 start play straight from the pick through
                // GameScreenManager.setState(6), after loading slot 0; the team colours are
                // updated after that.
                GameScreen.loadSlot(0, GameState.selectedTeams[0], 0);
                GameScreen.randomInRange(0, 1);
                GameScreenManager.setState(6);
                GameScreen.updateTeamColors();
                return;
              } 
              // In the remaining cases (gameMode 0, or competition 0) the first pick ends here.
              // pickStep is already 1, so the next confirm reaches the block below.
              syncScroll();
              return;
            } 
            // After the second pick kitChoice defaults to 1, which screen 104 reads as home
            // variant 0 and away variant 1 (kitChoice / 2 and kitChoice % 2). When both kitColors
            // match it falls to 0, and slot 1 is reloaded with variant 0 before the versus screen.
            if (GameState.gameMode != 5 && GameState.gameMode != 6) {
              GameState.kitChoice = 1;
              if (GameState.kitColors[0] == GameState.kitColors[1]) {
                GameState.kitChoice = 0;
                GameScreen.loadSlot(1, GameState.selectedTeams[1], 0);
              } 
              GameScreen.updateTeamColors();
              setState(104);
              return;
            } 
          } 
          return;
        } 
        // Seat placing. columns is the group width used to turn cursorRow and cursorColumn into a
        // seat index: 4 for competitions up to 3, half of teamCount for 4, the league size for 5,
        // and 8 otherwise.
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
          // With no seat held, the seat under the cursor becomes heldTeam and pickPending marks
          // it. With one held, the two seats are swapped through swapPositions. Competition 4
          // takes cursorColumn modulo columns; with 8 columns, row 2 and column 5 give seat 21.
          if (GameState.heldTeam == -1) {
            GameState.heldTeam = GameState.cursorRow * columns + ((GameState.competition == 4) ? (GameState.cursorColumn % columns) : GameState.cursorColumn);
            GameState.pickPending = true;
          } else {
            GameActions.swapPositions((short)GameState.heldTeam, (short)(GameState.cursorRow * columns + ((GameState.competition == 4) ? (GameState.cursorColumn % columns) : GameState.cursorColumn)));
          } 
        } else {
          // Starting to place, the grid's team is held and put into the first empty seat
          // (slotTeams -1) searched from 0, and the cursor moves to that seat: with 4 columns,
          // seat 9 gives row 2, column 1. With no empty seat the cursor stays on row 7 (gameMode
          // 4) or row 0.
          GameState.placingTeams = true;
          GameState.heldTeam = GameState.teamGrid[GameState.gridRow][GameState.gridCol];
          if (GameState.gameMode == 4) {
            GameState.cursorRow = 7;
          } else {
            GameState.cursorRow = 0;
          } 
          GameState.pickPending = false;
          int freeSlot;
          for (freeSlot = 0; freeSlot < GameState.teamCount && GameState.slotTeams[freeSlot] != -1; freeSlot++);
          if (freeSlot != GameState.teamCount) {
            GameActions.swapPositions((short)GameState.heldTeam, (short)freeSlot);
            GameState.cursorRow = freeSlot / columns;
            GameState.cursorColumn = freeSlot % columns;
            if (columns > 4)
              GameState.highlightIndex = GameState.cursorColumn; 
          } 
        } 
        // buildTileSheets runs after every placing confirm.
        GameScreen.buildTileSheets();
        return;
      // The versus screen. Confirm starts the match or opens its settings, back returns to the
      // pick, and the horizontal keys choose the kits.
      case 104:
        // 8448 is 8192 + 256. A friendly starts at once with matchType 0, and gameMode 0 goes to
        // the match settings 102. Other modes reset both sides to tactic 2 with biases of 5 before
        // the tactics screen 105.
        if (GameState.isKeyPressed(8448)) {
          GameScreen.updateTeamColors();
          if (GameState.friendlyMode) {
            GameState.matchType = 0;
            GameScreen.randomInRange(0, 1);
            GameScreenManager.setState(6);
          } else if (GameState.gameMode == 0) {
            setState(102);
          } else {
            GameState.tactics[1] = GameState.tactics[0] = 2;
            GameState.defenceBias[1] = GameState.defenceBias[0] = GameState.attackBias[1] = GameState.attackBias[0] = 5;
            setState(105);
          } 
          // Both sides' aggression and unit tables are reset on every confirm, and a gameMode 7
          // career also plans its moves and tries its opening move.
          Battle.aggression[1] = Battle.aggression[0] = 0;
          GameScreen.initUnitTables(0);
          GameScreen.initUnitTables(1);
          if (GameState.gameMode == 7 && GameState.careerMode) {
            GameScreen.planMoves();
            GameScreen.tryOpeningMove();
          } 
        } else if (GameState.isKeyPressed(4096)) {
          if (GameState.gameMode == 0) {
            GameState.browseOffset = 0;
            setState(103);
          } else if (GameState.gameMode == 5) {
            // Back on the ladder steps round down. When it reaches 0 it stays at 0 on tier 0, and
            // on a higher tier it moves to the previous tier at round 121: from round 1 on tier 2,
            // round becomes 121 and difficultyTier 1.
            if (--GameState.round <= 0)
              if (GameState.difficultyTier == 0) {
                GameState.round = 0;
              } else {
                GameState.round = 121;
                GameState.difficultyTier--;
              }  
            setState(141);
          } else {
            setState(139);
          } 
        } else if (GameState.isKeyPressed(68)) {
          // kitChoice steps through 0 to 3 and packs both sides' kit variants: home uses kitChoice
          // / 2 and away kitChoice % 2, so 2 gives home 1 and away 0. gameMode 0 loads team ids
          // directly; other modes look them up through slotTeams.
          GameState.kitChoice = GameScreenManager.wrapIndex(GameState.isKeyPressed(64) ? --GameState.kitChoice : ++GameState.kitChoice, 4);
          GameScreen.loadSlot(0, (GameState.gameMode == 0) ? GameState.selectedTeams[0] : GameState.slotTeams[GameState.selectedTeams[0]], GameState.kitChoice / 2);
          GameScreen.loadSlot(1, (GameState.gameMode == 0) ? GameState.selectedTeams[1] : GameState.slotTeams[GameState.selectedTeams[1]], GameState.kitChoice % 2);
        } 
        return;
      // The home side's tactics screen: row 0 is the formation, row 1 the tactic, row 2 the
      // aggression.
      case 105:
        if (GameState.isKeyPressed(2048))
          GameState.showHelp = !GameState.showHelp; 
        Battle home = Battle.home;
        // 12544 is 8192 + 4096 + 256. On any of these keys tacticBias is fixed from the tactic: 0
        // for tactic 2, otherwise (attackBias - 5) * 2, so attackBias 7 gives 4 and attackBias 0
        // gives -10.
        if (GameState.isKeyPressed(12544)) {
          if (GameState.tactics[0] == 2) {
            home.tacticBias = 0;
          } else {
            home.tacticBias = GameState.attackBias[0] - 5 << 1;
          } 
          // A confirm outside a match opens the squad list 51 with its selection active, and
          // gameMode 7 also posts texts[1232] or texts[1233] depending on warningCount.
          if (GameState.isKeyPressed(8448) && !GameState.inMatch) {
            if (GameState.gameMode == 7)
              if (GameState.warningCount >= 3) {
                GameState.messageText = GameState.texts[1232];
              } else {
                GameState.messageText = GameState.texts[1233];
              }  
            setState((GameState.inMatch ? 3 : 51));
            if (!GameState.inMatch)
              GameState.selectionActive = true; 
          } else if (GameState.isKeyPressed(4096)) {
            // Back returns to the pause screen 3 in a match, to settings 145 in gameMode 0, and to
            // the versus screen otherwise.
            if (GameState.inMatch) {
              setState(3);
            } else if (GameState.gameMode == 0) {
              setState(145);
            } else {
              setState(104);
            } 
          } 
        } 
        if (GameState.selection == 0) {
          if (GameState.isKeyPressed(68) && GameState.gameMode != 7) {
            // The formation steps through formationCount and is applied to the home side at once.
            // gameMode 7 does not change it.
            GameState.formation[0] = GameScreenManager.wrapIndex(GameState.isKeyPressed(4) ? ++GameState.formation[0] : --GameState.formation[0], GameState.formationCount);
            home.setFormation(GameState.formation[0]);
            GameState.needsRepaint = true;
          } 
        } else if (GameState.selection == 1) {
          // Each of the five tactics sets a defence and attack bias pair summing to 10, from 10
          // and 0 for tactic 4 to 0 and 10 for tactic 0.
          GameState.tactics[0] = GameState.cycleSelection(64, 4, GameState.tactics[0], 5, true);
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
        } else if (GameState.selection == 2) {
          if (GameState.isKeyPressed(4) && GameState.gameMode != 7) {
            Battle.aggression[0] = Battle.aggression[0] + 1;
          } else if (GameState.isKeyPressed(64) && GameState.gameMode != 7) {
            Battle.aggression[0] = Battle.aggression[0] - 1;
          } 
          // Aggression runs from 0 to 4 and passes round in both directions. gameMode 7 cannot
          // change it.
          if (Battle.aggression[0] < 0) {
            Battle.aggression[0] = 4;
          } else if (Battle.aggression[0] > 4) {
            Battle.aggression[0] = 0;
          } 
        } 
        if (GameState.gameMode != 7)
          GameState.selection = GameState.cycleSelection(1, 16, GameState.selection, 3, true); 
        return;
      // The result screen, reached at half time, at full time and from the pause menu. A confirm
      // (8448) closes it and, at full time, records the result for the mode and picks the next
      // screen.
      case 106:
        if (GameState.isKeyPressed(8448)) {
          GameState.showDetails = false;
          // skipResult swallows one confirm: that press only clears the flag, and the screen
          // stays.
          if (GameState.skipResult) {
            GameState.skipResult = false;
            return;
          } 
          GameState.statsOpen = false;
          GameState.statsTeam = 0;
          // Opened from the pause (Match Stats) in play, it goes back to the pause.
          if (GameState.inMatch && !GameState.swapSides) {
            setState(3);
            return;
          }
          // At half time the teams change ends and the other side kicks off. It returns before
          // any result is recorded.
          if (GameState.swapSides) {
            Battle.controlledSide = 1 - Battle.controlledSide;
            Battle.home.facesRight = !Battle.home.facesRight;
            Battle.away.facesRight = !Battle.away.facesRight;
            GameScreenManager.setState(4);
            BattleUpdate.queueEvent(2, Battle.controlledSide, 0, 1536);
            Input.refreshKits();
            GameState.swapSides = false;
            return;
          } 
          // teamRecords keeps three bytes per team: wins, draws and losses. Each is read as
          // unsigned and stops at 255.
          if (GameState.gameMode == 0) {
            setState(101);
            // count win, draw or loss for the chosen team
            if (Battle.home.score > Battle.away.score && (GameState.teamRecords[3 * GameState.selectedTeams[0]] & 0xFF) < 255) {
              GameState.teamRecords[3 * GameState.selectedTeams[0]]++;
            } else if (Battle.home.score == Battle.away.score && (GameState.teamRecords[3 * GameState.selectedTeams[0] + 1] & 0xFF) < 255) {
              GameState.teamRecords[3 * GameState.selectedTeams[0] + 1]++;
            } else if (Battle.home.score < Battle.away.score && (GameState.teamRecords[3 * GameState.selectedTeams[0] + 2] & 0xFF) < 255) {
              GameState.teamRecords[3 * GameState.selectedTeams[0] + 2]++;
            } 
          } else if (GameState.gameMode == 5) {
            // The ladder scores a win as (3 + goals) * 2 and a draw as 2 + goals, both multiplied
            // by difficultyTier + 2. A 2-1 win on tier 1 adds 10 * 3 = 30, and a 1-1 draw on tier
            // 0 adds 3 * 2 = 6. A loss adds nothing, and the total stops at 16777000.
            if (Battle.home.score > Battle.away.score) {
              GameState.score += (3 + Battle.home.score << 1) * (GameState.difficultyTier + 2);
            } else if (Battle.home.score == Battle.away.score) {
              GameState.score += (2 + Battle.home.score) * (GameState.difficultyTier + 2);
            } 
            if (GameState.score > 16777000)
              GameState.score = 16777000; 
          } else {
            // matchResult is 3 for a win, 2 for a draw and 1 for a loss. The teamRecords update
            // below uses 3 - matchResult as its offset, so a win counts at +0, a draw at +1 and a
            // loss at +2, the same layout as in gameMode 0.
            if (Battle.home.score > Battle.away.score) {
              GameState.matchResult = 3;
            } else if (Battle.home.score == Battle.away.score) {
              GameState.matchResult = 2;
            } else {
              GameState.matchResult = 1;
            } 
            // formHistory is created on first use, with 4 rows of 10 values.
            if (GameState.formHistory == null)
              GameState.formHistory = new byte[4][10]; 
            // Each value is a running mean of randomInRange(-1, 1) samples scaled by 100: new =
            // (sample * 100 + old * n) / (n + 1). n is the round, or in modes 6 and 7 the
            // schedule's match number, on the row of the schedule's competition type plus 1. With
            // n 2, old 50 and sample 1 the result is 200 / 3 = 66. Round 0 stores the sample
            // directly.
            for (int i = 0; i < 10; i++) {
              if (GameState.gameMode != 6 && GameState.gameMode != 7) {
                if (GameState.round == 0) {
                  GameState.formHistory[0][i] = (byte)(GameScreen.randomInRange(-1, 1) * 100);
                } else {
                  byte sample = (byte)GameScreen.randomInRange(-1, 1);
                  GameState.formHistory[0][i] = (byte)((sample * 100 + GameState.formHistory[0][i] * GameState.round) / (GameState.round + 1));
                } 
              } else if (GameState.gameMode != 7 || GameState.activeSchedule[2 * (GameState.round - 1) + 1] <= 6 || GameState.seasonStage != 1) {
                // gameMode 7 skips the update for schedule entries past 6 while seasonStage is 1.
                byte sample = (byte)GameScreen.randomInRange(-1, 1);
                GameState.formHistory[GameState.activeSchedule[2 * (GameState.round - 1)] + 1][i] = (byte)((sample * 100 + GameState.formHistory[GameState.activeSchedule[2 * (GameState.round - 1)] + 1][i] * GameState.activeSchedule[2 * (GameState.round - 1) + 1]) / (GameState.activeSchedule[2 * (GameState.round - 1) + 1] + 1));
              } 
            } 
            if ((GameState.teamRecords[3 * GameState.slotTeams[GameState.selectedTeams[0]] + 3 - GameState.matchResult] & 0xFF) < 255)
              GameState.teamRecords[3 * GameState.slotTeams[GameState.selectedTeams[0]] + 3 - GameState.matchResult]++; 
            // A cup (gameMode 1) settles the round's other ties and clears its state, keeps the
            // score as the last goals, and then advances its round counter.
            if (GameState.gameMode == 1) {
              // The round's other matches are settled and the bracket moves on before the round does.
              GameActions.buildPairTable();
              GameActions.clearState();
              GameState.lastHomeGoals = Battle.home.score;
              GameState.lastAwayGoals = Battle.away.score;
              // Competition 3 plays two legs in some rounds. Tracing (round, secondLeg): rounds 0,
              // 1 and 2, then (2, true), (1, true) and (0, true). From (0, true) it jumps to round
              // 3, and rounds 3 to 5 each get a second leg before round++, giving 3, (3, true), 4,
              // (4, true), 5, (5, true), 6 and 7.
              if (GameState.competition == 3) {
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
              // With bracketType 1, round 3 is passed over to round 4.
              if (GameState.round == 3 && GameState.bracketType == 1)
                GameState.round++; 
            } else if (GameState.gameMode == 4) {
              GameActions.scanBoardPairs();
              GameState.round++;
            } else if (GameState.gameMode == 6 || GameState.gameMode == 7) {
              // Before the schedule's tables change, gameMode 7 copies the first 21 bytes of
              // careerData into a new careerBackup, which profileBackup also references, and adds
              // experience.
              if (GameState.gameMode == 7) {
                GameState.profileBackup = GameState.careerBackup = new byte[21];
                System.arraycopy(GameState.careerData, 0, GameState.careerBackup, 0, 21);
                GameScreen.addExperience();
              } 
              // The schedule entry at (round - 1) * 2 gives the type of the round just played: 0
              // runs the league update, 1 the cup, 2 the knockout and 3 the playoff. Each type
              // keeps its cardStates, bracket and elimination in its own fields.
              if (GameState.activeSchedule[GameState.round - 1 << 1] == 0) {
                Input.updateLeague();
                GameState.leagueStats = GameState.cardStates;
                if (GameState.gameMode == 7) {
                  if (GameState.drawState == 0)
                    GameActions.shuffleEntries(); 
                  GameActions.updateStandings();
                  // In every second round of a gameMode 7 league, new slots are selected and all
                  // pending offers are cleared.
                  if (GameState.round % 2 == 0) {
                    GameActions.selectNextSlots();
                    for (int i = 0; i < GameState.offerSlots.length; i++)
                      GameState.offerSlots[i] = -1; 
                    GameState.offerCount = 0;
                    GameState.offerIndex = 0;
                  } 
                } 
              } else if (GameState.activeSchedule[GameState.round - 1 << 1] == 1) {
                Input.updateCup();
                GameState.secondLeg = false;
                GameState.cupStats = GameState.cardStates;
              } else if (GameState.activeSchedule[GameState.round - 1 << 1] == 2) {
                Input.updateKnockout();
                GameState.knockoutBracket = GameState.bracket;
                GameState.knockoutStats = GameState.cardStates;
                GameState.knockoutEliminated = GameState.eliminated;
                GameState.knockoutHomeGoals = Battle.home.score;
                GameState.knockoutAwayGoals = Battle.away.score;
                // The next leg reads them as the first leg's goals, as the save keeps them.
                GameState.lastHomeGoals = Battle.home.score;
                GameState.lastAwayGoals = Battle.away.score;
              } else if (GameState.activeSchedule[GameState.round - 1 << 1] == 3) {
                // A playoff counts only when playoffs are enabled and the schedule's match number
                // is below 7. Otherwise the playoff is marked eliminated without an update.
                if (GameState.playoffsEnabled && GameState.activeSchedule[2 * (GameState.round - 1) + 1] < 7) {
                  Input.updateKnockout();
                  GameState.playoffBracket = GameState.bracket;
                  GameState.playoffStats = GameState.cardStates;
                  GameState.playoffEliminated = GameState.eliminated;
                } else {
                  GameState.playoffEliminated = true;
                } 
                GameState.secondLeg = false;
              } 
            } else if (GameState.gameMode == 8) {
              // gameMode 8 switches from groups to finals at round ((groupSetup[2f] /
              // groupSetup[2f + 1]) - 1) * 2 + 1. With entries 32 and 4 that is (8 - 1) * 2 + 1 =
              // 15; earlier rounds advance the groups.
              if (GameState.round >= (GameState.groupSetup[2 * GameState.groupFormat] / GameState.groupSetup[2 * GameState.groupFormat + 1] - 1 << 1) + 1) {
                // The finals' other matches are settled and the bracket moves on, as in a cup.
                GameActions.buildPairTable();
                GameActions.clearState();
              } else {
                Input.advanceGroup();
              } 
              Input.saveGroupState();
              // The gameMode 8 autosave runs only while the player is not eliminated and round -
              // ((q - 1) * 2) - 2 stays below 7; with entries 32 and 4 that means rounds below 23.
              if (!GameState.eliminated && GameState.gameMode == 8 && GameState.autoSave && GameState.round - (GameState.groupSetup[2 * GameState.groupFormat] / GameState.groupSetup[2 * GameState.groupFormat + 1] - 1 << 1) - 2 < 7)
                GameActions.persistData(true, (new StringBuffer()).append("cl_sav").append(GameState.competition).toString()); 
            } else {
              // Any other mode advances the round and scores the matrix, over the full league for
              // competition 5 and by halves otherwise.
              GameState.round++;
              if (GameState.competition == 5) {
                GameActions.scoreMatrix();
              } else {
                GameActions.scoreMatrixHalves();
              } 
            } 
          } 
          if (GameState.gameMode == 1 || GameState.gameMode == 4) {
            setState(115);
          } else if (GameState.gameMode == 2) {
            GameState.showSummary = true;
            setState(122);
          } else if (GameState.gameMode == 6) {
            // A career round (gameMode 6) pays rewardPoints into cash, capped at 65000, resets the
            // bonus counters and sets wageBill to -3 * bonusRate before wages are paid.
            GameState.cash += GameState.rewardPoints;
            GameState.rewardPoints = 0;
            GameState.wageBill = -GameState.bonusRate * 3;
            GameState.bonusTicks = 0;
            if (GameState.cash >= 65000)
              GameState.cash = 65000; 
            Input.payWages();
            // As the round passes, the clubs answer your bids (507): a bid accepted moves the
            // player to your club (mainRoster[teamIndex], as 506 names it) for its amount.
            Input.advanceTurns();
            GameScreen.loadSlot(0, GameState.careerTeams[GameState.careerSlot], 0);
            if (GameState.selectedTeams[1] != -1)
              GameScreen.loadSlot(1, GameState.slotTeams[GameState.selectedTeams[1]], 0); 
            if (GameState.autoSave && !GameState.saveDisabled)
              Input.syncRecordStore(true, (new StringBuffer()).append("cl_sav").append(GameState.competition).toString()); 
            setState(500);
          } else if (GameState.gameMode == 7) {
            // In gameMode 7, the player's league position less targetPosition decides what
            // follows. 3 or more goes to 512; 2 goes there when randomInRange(0, 9) is above 4,
            // and 1 when it is above 8. Every other case goes to 356.
            if (GameState.leagueTables[GameState.activeSchedule[2 * (GameState.round - 1)] + 1][GameState.careerData[31]] - GameState.targetPosition >= 3) {
              setState(512);
            } else if (GameState.leagueTables[GameState.activeSchedule[2 * (GameState.round - 1)] + 1][GameState.careerData[31]] - GameState.targetPosition == 2) {
              setState((GameScreen.randomInRange(0, 9) > 4) ? 512 : 356);
            } else if (GameState.leagueTables[GameState.activeSchedule[2 * (GameState.round - 1)] + 1][GameState.careerData[31]] - GameState.targetPosition == 1) {
              setState((GameScreen.randomInRange(0, 9) > 8) ? 512 : 356);
            } else {
              setState(356);
            } 
          } else if (GameState.gameMode == 5) {
            // The ladder stores the score at (round - 1) * 2 and sets each bench to 14 less the
            // substitutions made. It then rebuilds the lineup orders: identity over 21 players,
            // then up to three swaps per side from swapPairs, home pairs at i and i + 3 and away
            // pairs at i + 6 and i + 9, with -1 meaning none.
            GameState.matchScores[2 * (GameState.round - 1)] = (byte)Battle.home.score;
            GameState.matchScores[2 * (GameState.round - 1) + 1] = (byte)Battle.away.score;
            GameState.benchSizes[0] = 14 - GameState.subsMade[0];
            GameState.benchSizes[1] = 14 - GameState.subsMade[1];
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
            GameActions.syncRecordStore(true, (new StringBuffer()).append("cl_sav").append(GameState.competition).toString());
            setState(141);
          } else if (GameState.gameMode == 8) {
            // An eliminated gameMode 8 entry ends at 112. One still in moves to 114 with a flag
            // set: finalReached once round is past ((q - 1) * 2) + 4 and the flag is not yet set,
            // stageComplete otherwise.
            if (GameState.eliminated) {
              setState(112);
            } else {
              if (GameState.round > (GameState.groupSetup[GameState.groupFormat << 1] / GameState.groupSetup[(GameState.groupFormat << 1) + 1] - 1 << 1) + 4 && !GameState.finalReached) {
                GameState.finalReached = true;
              } else {
                GameState.stageComplete = true;
              } 
              GameState.detailPage = 0;
              setState(114);
            } 
          } else if (GameState.gameMode != 0) {
            setState(101);
          } 
          // Each result recorded above ends with syncRecordStore(true), whichever mode's branch
          // ran.
          GameActions.syncRecordStore(true);
        } 
        // 2048 or 4096 opens or closes the players' panel and resets its scroll, except in
        // friendlies and at half time.
        if ((GameState.isKeyPressed(2048) || GameState.isKeyPressed(4096)) && 
          !GameState.friendlyMode && !GameState.swapSides) {
          GameState.needsRepaint = true;
          GameState.statsOpen = !GameState.statsOpen;
          GameState.statsScroll = 0;
        } 
        if (!GameState.statsOpen && GameState.detailsAvailable && GameState.isKeyPressed(68))
          GameState.showDetails = !GameState.showDetails; 
        // With the panel open, key 4 switches statsTeam between the two sides and restarts its
        // scroll. cursorRow moves over 14 less that side's substitutions.
        if (GameState.statsOpen) {
          GameState.showDetails = false;
          GameState.statsTeam = GameState.cycleSelection(4, 4, GameState.statsTeam, 2, true);
          if (GameState.isKeyPressed(4)) {
            GameState.statsScroll = 0;
            GameState.cursorRow = 0;
          } 
          GameState.cursorRow = GameState.cycleSelection(1, 16, GameState.cursorRow, 14 - GameState.subsMade[GameState.statsTeam], true);
        } 
        return;
      // The competition's start menu: row 0 starts anew and row 1 continues a save.
      case 110:
        // The keys move cursorRow, 110's drawing and entry (setState) keep the row as selection.
        GameState.cursorRow = GameState.selection;
        GameState.cursorRow = GameState.cycleSelection(1, 16, GameState.cursorRow, 2, true);
        GameState.selection = GameState.cursorRow;
        if (GameState.isKeyPressed(4096)) {
          // Back goes to 101 for competition 6, to the custom cup question 144 for 3 and 5 with
          // customCup set, to the editors at 1102 for 10 and 9, to 1101 for 11 and the alternate
          // cup, and to 129 otherwise.
          if (GameState.competition == 6) {
            setState(101);
          } else if ((GameState.competition == 3 || GameState.competition == 5) && GameState.customCup) {
            setState(144);
          } else if (GameState.competition == 10) {
            GameState.matchType = 0;
            setState(1102);
            Input.startEditor();
            GameScreen.resetState();
          } else if (GameState.competition == 9) {
            setState(1102);
            Input.startEditor();
          } else if ((GameState.competition == 1 && GameState.altCup) || GameState.competition == 11) {
            setState(1101);
          } else {
            setState(129);
          } 
        } else if (GameState.isKeyPressed(8448)) {
          if (GameState.cursorRow == 0) {
            // Starting anew over an existing save of this competition asks first, with texts[609]
            // and texts[615]. Without a save the game is reset at once.
            if (GameState.hasSave && (GameState.competition == 9 || GameState.competition == 10 || (GameState.round >= 0 && !GameState.customCup) || (GameState.customCup && GameState.competition == GameState.savedCompetition && GameState.leagueIndex == GameState.savedLeague))) {
              GameState.confirmMessage = (new StringBuffer()).append(GameState.texts[609]).append(" ").append(GameState.texts[615]).toString();
            } else {
              GameScreen.resetGame();
              // A new player career starts from his first season, as over a save.
              if (GameState.gameMode == 7)
                GameScreen.prepareCareer(); 
            } 
          } else if (GameState.hasSave && (GameState.competition == 9 || GameState.competition == 10 || GameState.competition == 11)) {
            // Continuing competition 9 or 10 opens screen 500, with 10 also setting careerMode.
            // Competition 11 saves the group state and opens 752. fadeTimer 240 is set for all
            // three.
            if (GameState.competition == 10)
              GameState.careerMode = true; 
            if (GameState.competition == 11) {
              Input.saveGroupState();
              setState(752);
            } else {
              setState(500);
            } 
            GameState.fadeTimer = 240;
          } else if (GameState.hasSave && ((GameState.round >= 0 && !GameState.customCup) || (GameState.customCup && GameState.competition == GameState.savedCompetition && GameState.leagueIndex == GameState.savedLeague))) {
            // A cup reaches 114 through 111, which finds the round's opponent, as after each round.
            setState(GameState.gameMode == 1 ? 111 : 114);
            // After the move to 111 or 114, slot 0 is loaded with the team in the saved seat.
            GameScreen.loadSlot(0, GameState.slotTeams[GameState.ownSeat], 0);
          } 
        } 
        return;
      // Works out the cup opponent for the round and moves on to 114, or ends the cup. Rounds 0 to
      // 2 are the group of four: seat 5 meets 4 in round 0, 7 in round 1 and 4 + 3 - 1 = 6 in
      // round 2, so each seat meets the other three once.
      case 111:
        // work out the opponent slot for the current round
        if (GameState.round == 0) {
          GameState.opponentSlot = GameState.ownSeat + ((GameState.ownSeat % 2 == 0) ? 1 : -1);
        } else if (GameState.round == 1) {
          if (GameState.ownSeat % 4 / 2 == 0) {
            GameState.opponentSlot = (byte)(GameState.ownSeat + 2);
          } else {
            GameState.opponentSlot = (byte)(GameState.ownSeat - 2);
          } 
        } else if (GameState.round == 2) {
          GameState.opponentSlot = (byte)((GameState.ownSeat >> 2 << 2) + 3 - GameState.ownSeat % 4);
        } else if (GameState.round < 7) {
          // The second test reduces to competition 3 with secondLeg set, so an eliminated side
          // still plays a two-legged tie's second leg. In all other cases elimination ends at 112.
          if (!GameState.eliminated || (GameState.competition == 3 && (GameState.competition != 3 || GameState.secondLeg))) {
            int i;
            // For knockout rounds 3 to 6, the player's seat is searched in the bracket from
            // roundOffsets[round - 3] over roundSizes[7 - round] entries. The opponent is the
            // other entry of its pair: the next one for an even index, the previous one for an odd
            // index.
            for (i = 0; i < GameState.roundSizes[7 - GameState.round] && GameState.bracket[GameState.roundOffsets[GameState.round - 3] + i] != GameState.ownSeat; i++);
            GameState.opponentSlot = GameState.bracket[GameState.roundOffsets[GameState.round - 3] + i + ((i % 2 == 0) ? 1 : -1)];
          } else {
            setState(112);
            return;
          } 
        } else if (GameState.round == 8) {
          // After the final (round 8) a loss ends at 112. A win sets round to -1, shows the title
          // 113 and saves under the competition's key.
          if (GameState.matchResult == 1) {
            setState(112);
            return;
          } 
          GameState.round = -1;
          setState(113);
          GameActions.resetScoreCounts();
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
        // Round 7 matches none of the cases and keeps the opponentSlot already set.
        GameState.selectedTeams[1] = GameState.opponentSlot;
        // The opponent's slot is loaded only when its seat holds a team (slotTeams not -1).
        if (GameState.slotTeams[GameState.selectedTeams[1]] != -1)
          GameScreen.loadSlot(1, GameState.slotTeams[GameState.selectedTeams[1]], 0); 
        setState(114);
        return;
      case 112:
        if (GameState.isKeyPressed(8448))
          setState(101); 
        return;
      // The title screen. The 17 (1 + 16) keys step speedSetting within 0 to 7.
      case 113:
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
        // The confirm takes two presses, or three when showSummary is set. The first press sets
        // summarySeen; the second finishes when there is no summary and otherwise sets
        // summaryDone, and the next press then finishes. Finishing saves under the competition's
        // key, closes the celebration's player and goes to 123 for competitions 4 and 5, or to
        // 101.
        if (GameState.isKeyPressed(8448)) {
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
            setState((GameState.competition > 3 && GameState.competition < 6) ? 123 : 101);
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
      // The competition tables (114), the round's end table (126) and the group tables (751) share
      // one key handler.
      case 114:
      case 126:
      case 751:
        // Outside modes 6 to 8, 2048 steps detailPage through 0 to 3 once the round is past 0
        // (except round 15 of gameMode 4) or a second leg is on. The scroll restarts at 0.
        if (GameState.gameMode != 6 && GameState.gameMode != 7 && GameState.gameMode != 8 && 
          GameState.isKeyPressed(2048) && ((GameState.round > 0 && (GameState.round != 15 || GameState.gameMode != 4)) || GameState.secondLeg)) {
          GameState.needsRepaint = true;
          GameState.detailPage = ++GameState.detailPage % 4;
          GameState.scrollOffset = 0;
        } 
        if (GameState.isKeyPressed(8192) || ((GameState.gameMode == 1 || GameState.gameMode == 2 || GameState.gameMode == 8) && GameState.isKeyPressed(256))) {
          if (GameState.screenId == 114) {
            if (GameState.stageComplete || GameState.finalReached) {
              if (GameState.round == (GameState.groupSetup[GameState.groupFormat << 1] / GameState.groupSetup[(GameState.groupFormat << 1) + 1] - 1 << 1) + 4 && !GameState.finalReached) {
                GameState.finalReached = true;
                GameState.stageComplete = false;
              } else {
                GameState.finalReached = false;
                GameState.stageComplete = false;
                setState(752);
              } 
            } else {
              // A cup shows fixtures and table from round 3, except on competition 3's first legs
              // before round 6. Round 7 steps to 8 and goes to 111 to settle the cup; other rounds
              // open the preview 116 with the partner found.
              if (GameState.gameMode == 1) {
                GameState.showFixtures = GameState.showTable = (GameState.round > 2 && (GameState.competition != 3 || GameState.secondLeg || GameState.round == 6));
                if (GameState.round == 7) {
                  GameState.round++;
                  setState(111);
                } else {
                  setState(116);
                  GameActions.findPartnerMove();
                  GameState.knockoutStarted = (GameState.round >= 3);
                  // The same rounds' ties need a winner; a second leg is judged on both legs.
                  GameState.inOvertime = GameState.extraPending = GameState.showTable;
                  GameState.flagAllowed = GameState.secondLeg;
                } 
              } else if (GameState.gameMode == 4) {
                // gameMode 4 does the same from round 18. Round 18 steps to 19 and goes to 111,
                // and other rounds preview the match.
                GameState.showFixtures = GameState.showTable = (GameState.round > 17);
                if (GameState.round == 18) {
                  GameState.round++;
                  setState(111);
                } else {
                  setState(116);
                  GameActions.computeMoves();
                  GameState.knockoutStarted = (GameState.round > 17);
                } 
              } else if (GameState.gameMode == 6 || GameState.gameMode == 7 || GameState.gameMode == 8) {
                // At the end of the groups, gameMode 8 draws the finals once. Elimination then
                // ends at 112; otherwise finalsDrawn is set and 756 shows the draw.
                if (GameState.round == (GameState.groupSetup[2 * GameState.groupFormat] / GameState.groupSetup[2 * GameState.groupFormat + 1] - 1 << 1) + 1 && GameState.gameMode == 8) {
                  if (!GameState.finalsDrawn) {
                    Input.drawGroups();
                    if (GameState.eliminated) {
                      setState(112);
                    } else {
                      GameState.finalsDrawn = true;
                      setState(756);
                    } 
                  } 
                } 
              } else if ((GameState.round == (GameState.teamCount >> 1) - 1 && GameState.competition != 5) || (GameState.round == GameState.leagueSizes[GameState.leagueIndex] - 1 << 1 && GameState.competition == 5)) {
                // The league's last round goes to the table 122 with round stepped on: round
                // teamCount / 2 - 1 for halves (8 with 18 teams), or (size - 1) * 2 for
                // competition 5 (18 for a league of 10).
                GameState.round++;
                setState(122);
              } else {
                setState(116);
                if (GameState.competition == 5) {
                  GameActions.locatePositions();
                } else {
                  GameActions.locatePositionsHalves();
                } 
              } 
            } 
            // The side that moves first is set from homeFirst on every confirm from 114.
            Battle.firstSide = GameState.homeFirst ? 0 : 1;
            Battle.secondSide = 1 - Battle.firstSide;
          } else if (GameState.screenId == 751) {
            // 751 saves the group state, and with autoSave the competition too, before the group
            // screen 752.
            Input.saveGroupState();
            if (GameState.gameMode == 8 && GameState.autoSave)
              GameActions.persistData(true, (new StringBuffer()).append("cl_sav").append(GameState.competition).toString()); 
            setState(752);
          } else {
            // On 126, gameMode 4 computes moves and steps round at rounds 14 and 18 before the
            // opponent screen.
            if (GameState.gameMode == 4 && (GameState.round == 14 || GameState.round == 18)) {
              GameActions.computeMoves();
              GameState.round++;
            } 
            GameState.detailPage = 0;
            setState(GameState.eliminated ? 112 : 111);
          } 
        } else if (GameState.isKeyPressed(4096) && GameState.screenId == 114) {
          // Back from the tables: modes 6 and 7 return to 505, or to 514 with the pending offer,
          // news and award flags cleared when detailPage is 100 or more. gameMode 8 opens 753
          // unless stageComplete or finalReached is set or the groups ended with the finals
          // undrawn; other modes go to 101. Every back clears the home lineup errors.
          if (GameState.gameMode == 6 || GameState.gameMode == 7) {
            GameState.cursorColumn = 0;
            GameState.cursorRow = 0;
            // 114 paged its tables with teamIndex; the hub reads it as your league seat again.
            GameState.teamIndex = GameState.leagueTeamIndex;
            if (GameState.detailPage >= 100) {
              GameState.offerPending = false;
              GameState.newsPending = false;
              GameState.awardPending = false;
              setState(514);
            } else {
              setState(505);
            } 
          } else if (GameState.gameMode == 8) {
            if (!GameState.stageComplete && !GameState.finalReached && (GameState.round != (GameState.groupSetup[2 * GameState.groupFormat] / GameState.groupSetup[2 * GameState.groupFormat + 1] - 1 << 1) + 1 || GameState.finalsDrawn)) {
              GameState.cursorColumn = 0;
              GameState.cursorRow = 0;
              GameState.detailPage = 0;
              setState(753);
            } 
          } else {
            setState(101);
          } 
          for (int i = 0; i < Battle.home.lineupErrors.length; i++)
            Battle.home.lineupErrors[i] = false; 
        } 
        // With a detail page open only scrolling applies. Up stops at 0; down stops at 3 on page
        // 100 and at 2 on other pages (11 or 10 rows, 8 visible). Pages 4 and up need
        // statsAvailable[0] above 0.
        if (GameState.detailPage > 0) {
          if (GameState.detailPage >= 4 && GameState.statsAvailable[0] <= 0)
            return; 
          if (GameState.isKeyPressed(1)) {
            GameState.scrollOffset = (GameState.scrollOffset <= 0) ? 0 : --GameState.scrollOffset;
            return;
          } 
          if (GameState.isKeyPressed(16)) {
            GameState.scrollOffset = (GameState.scrollOffset >= ((GameState.detailPage == 100) ? 11 : 10) - 8) ? (((GameState.detailPage == 100) ? 11 : 10) - 8) : ++GameState.scrollOffset;
            return;
          } 
          return;
        } 
        // Without a detail page, the horizontal keys change the table shown: cup groups (teamCount
        // / 4), league halves, gameMode 8 groups or finals, or the career's lists.
        if (GameState.gameMode == 1) {
          GameState.teamIndex = GameState.cycleSelection(64, 4, GameState.teamIndex, GameState.teamCount >> 2, false);
        } else if (GameState.gameMode == 2) {
          int previousRow;
          if ((previousRow = GameState.teamIndex) != GameState.teamIndex)
            GameActions.buildEntryTable(); 
          // Competition 5 scrolls over leagueSizes - 7 window positions. Other leagues scroll up
          // to teamCount / 2 - 8, switch between the two halves with the horizontal keys, and
          // rebuild the entry table when teamIndex changes.
          if (GameState.competition == 5) {
            GameState.scrollOffset = GameState.cycleSelection(1, 16, GameState.scrollOffset, GameState.leagueSizes[GameState.leagueIndex] - 7, true);
          } else {
            if (GameState.scrollOffset > 0 && GameState.isKeyPressed(1))
              GameState.scrollOffset--; 
            if (GameState.scrollOffset < (GameState.teamCount >> 1) - 8 && GameState.isKeyPressed(16))
              GameState.scrollOffset++; 
            GameState.teamIndex = GameState.cycleSelection(64, 4, GameState.teamIndex, 2, false);
            if (previousRow != GameState.teamIndex)
              GameActions.buildEntryTable(); 
          } 
        } else if (GameState.gameMode == 8) {
          if (GameState.round >= (GameState.groupSetup[GameState.groupFormat << 1] / GameState.groupSetup[(GameState.groupFormat << 1) + 1] - 1 << 1) + 1 && GameState.finalsDrawn) {
            GameState.teamIndex = GameState.cycleSelection(64, 4, GameState.teamIndex, 8, false);
          } else {
            GameState.teamIndex = GameState.cycleSelection(64, 4, GameState.teamIndex, GameState.groupSetup[(GameState.groupFormat << 1) + 1], false);
          } 
        } else if (GameState.gameMode == 6 || GameState.gameMode == 7) {
          if (GameState.newsScreen) {
            if (GameState.scrollOffset > 0 && GameState.isKeyPressed(1))
              GameState.scrollOffset--; 
            if (GameState.scrollOffset < (GameState.seasonStarted ? 12 : 4) && GameState.isKeyPressed(16))
              GameState.scrollOffset++; 
          } else if (GameState.tableScreen || GameState.fixtureScreen) {
            GameState.teamIndex = GameState.cycleSelection(64, 4, GameState.teamIndex, 8, false);
          } else if (GameState.awardScreen) {
            if (GameState.awardIndex > 0 && GameState.isKeyPressed(1))
              GameState.awardIndex--; 
            if (GameState.awardIndex < 4 && GameState.isKeyPressed(16))
              GameState.awardIndex++; 
          } 
        } else {
          // The remaining modes show 8 groups up to round 14 and 4 after it. Until round 15, the
          // first group's page scrolls over 5 positions and the others over 4.
          GameState.teamIndex = GameState.cycleSelection(64, 4, GameState.teamIndex, (GameState.round > 14) ? 4 : 8, false);
          if (GameState.round < 15)
            if (GameState.teamIndex == 0) {
              GameState.scrollOffset = GameState.cycleSelection(1, 16, GameState.scrollOffset, 5, true);
            } else {
              GameState.scrollOffset = GameState.cycleSelection(1, 16, GameState.scrollOffset, 4, true);
            }  
        } 
        // A horizontal key returns the scroll to the top, except in competitions 5, 9 and 10.
        if (GameState.competition != 5 && GameState.competition != 9 && GameState.competition != 10 && (GameState.isKeyPressed(64) || GameState.isKeyPressed(4)))
          GameState.scrollOffset = 0; 
        return;
      // After a round's results, a confirm leads on according to the round.
      case 115:
        if (GameState.isKeyPressed(8448)) {
          GameState.cursorRow = 0;
          // Right after the cup groups, the round's end table 126 comes next. That is round 3 in
          // gameMode 1 (round 4 when bracketType is odd) on a first leg, or rounds 14 and 18 in
          // gameMode 4.
          if ((GameState.round == 3 + GameState.bracketType % 2 && GameState.gameMode == 1 && !GameState.secondLeg) || ((GameState.round == 14 || GameState.round == 18) && GameState.gameMode == 4)) {
            setState(126);
            return;
          } 
          // Competitions above 5 end at 112 for an eliminated side in rounds 18 to 21. Round 22 is
          // the final: a loss ends at 112, and a win is the title as in 111.
          if (GameState.eliminated && GameState.round > 17 && GameState.round < 22 && GameState.competition > 5) {
            setState(112);
            return;
          } 
          if (GameState.round == 22 && GameState.competition != 5) {
            if (GameState.matchResult == 1) {
              setState(112);
              return;
            } 
            GameState.round = -1;
            setState(113);
            GameActions.resetScoreCounts();
            GameActions.persistData(true, (new StringBuffer()).append("cl_sav").append(GameState.competition).toString());
            GameActions.syncRecordStore(true);
            GameActions.syncLockInfo(true);
            return;
          } 
          // In all other cases showSummary is set; a cup goes to its opponent screen and other
          // modes to the tables.
          GameState.showSummary = true;
          setState((GameState.gameMode == 1) ? 111 : 114);
        } 
        return;
      // The match preview: back returns to the tables and confirm plays the match.
      case 116:
        if (GameState.isKeyPressed(4096)) {
          setState(114);
          return;
        } 
        if (GameState.isKeyPressed(8448)) {
          // For competition above 5 before round 14, an empty slot on either side is a walkover.
          // The empty side's cardStates column 1 is set to -1 and the round advances without a
          // match.
          if (GameState.round < 14 && GameState.competition > 5 && (GameState.slotTeams[GameState.selectedTeams[1 - Battle.firstSide]] == -1 || GameState.slotTeams[GameState.selectedTeams[Battle.firstSide]] == -1)) {
            if (GameState.slotTeams[GameState.selectedTeams[1 - Battle.firstSide]] == -1) {
              GameState.cardStates[GameState.selectedTeams[1 - Battle.firstSide]][1] = -1;
            } else {
              GameState.cardStates[GameState.selectedTeams[Battle.firstSide]][1] = -1;
            } 
            GameState.matchResult = 0;
            GameActions.scanBoardPairs();
            GameState.round++;
            setState(115);
            return;
          } 
          // Competition 5 with no opponent (selectedTeams[1] of -1) is a bye: the round is scored
          // without a match and the table follows.
          if (GameState.selectedTeams[1] == -1 && GameState.competition == 5) {
            GameState.matchResult = 0;
            GameState.round++;
            GameActions.scoreMatrix();
            setState(122);
            return;
          } 
          // A normal match randomises the settings and opens the versus screen 104.
          GameScreenManager.randomizeSettings();
          setState(104);
        } 
        return;
      // The league table step, entered after each round. At the season's end it ranks the teams
      // and closes the season; otherwise it orders the table and moves on.
      case 122:
        // For the halves league the end is round teamCount / 2. The seats ranked 14 and 15 swap
        // teams with the seats ranked 17 and 16, and the player's seat is found again by team id.
        if (GameState.competition != 5 && GameState.round == GameState.teamCount >> 1) {
          GameActions.rankTeamsHalves();
          short firstSwap = GameState.slotTeams[GameState.rankOrder[14]];
          short secondSwap = GameState.slotTeams[GameState.rankOrder[15]];
          short ownTeam = GameState.slotTeams[GameState.ownSeat];
          GameState.slotTeams[GameState.rankOrder[14]] = GameState.slotTeams[GameState.rankOrder[17]];
          GameState.slotTeams[GameState.rankOrder[15]] = GameState.slotTeams[GameState.rankOrder[16]];
          GameState.slotTeams[GameState.rankOrder[17]] = firstSwap;
          GameState.slotTeams[GameState.rankOrder[16]] = secondSwap;
          for (int i = 0; i < GameState.teamCount; i++) {
            if (ownTeam == GameState.slotTeams[i]) {
              GameState.selectedTeams[0] = i;
              GameState.ownSeat = i;
              break;
            } 
          } 
          GameActions.finishSeason();
          GameActions.saveRoundResult();
          GameState.round = GameState.promotion = 0;
          GameState.promoted = GameState.relegated = false;
          // finalRank 0 wins the title: promotion 1, screen 113 and the saves. Ranks 14 and 15 set
          // promotion -1 and ranks 16 and 17 set 2, and the season summary 123 follows.
          if (GameState.finalRank == 0) {
            GameState.promotion = 1;
            setState(113);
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
          setState(123);
        } else if (GameState.competition == 5 && GameState.round == (GameState.leagueSizes[GameState.leagueIndex] - 1 << 1) + 1) {
          // Competition 5 ends at round (size - 1) * 2 + 1. Only the title is handled there; any
          // other rank goes to 123.
          GameActions.rankTeams();
          short ownTeam = GameState.slotTeams[GameState.ownSeat];
          for (int i = 0; i < GameState.teamCount; i++) {
            if (ownTeam == GameState.slotTeams[i]) {
              GameState.selectedTeams[0] = i;
              GameState.ownSeat = i;
              break;
            } 
          } 
          GameActions.finishSeason();
          GameActions.saveRoundResult();
          GameState.round = GameState.promotion = 0;
          GameState.promoted = GameState.relegated = false;
          if (GameState.finalRank == 0) {
            GameState.promotion = 1;
            setState(113);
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
          setState(123);
        } else if (GameState.round == 0) {
          // At round 0 the positions are located and the tables are shown. Between rounds the
          // table is ranked and the results screen 115 follows.
          if (GameState.competition == 5) {
            GameActions.locatePositions();
          } else {
            GameActions.locatePositionsHalves();
          } 
          setState(114);
        } else {
          if (GameState.competition == 5) {
            GameActions.rankTeams();
          } else {
            GameActions.rankTeamsHalves();
          } 
          setState(115);
        } 
        return;
      // The quit confirmation: row 0 is yes and row 1 is no, moved by up and down.
      case 124:
        if (GameState.isKeyPressed(256))
          if (GameState.selection == 0) {
            // Confirming on row 0 either abandons the match, resetting units and returning to 131
            // or 101, or hands over to quitMatch, depending on confirmType.
            if (GameState.confirmType == 0) {
              Input.abandonMatch();
              GameScreen.initUnitTables(0);
              GameScreen.initUnitTables(1);
              GameState.pendingScreen = (GameState.matchType == 2) ? 131 : 101;
              // The mode is left, as training's end leaves it (GameFlow): the next friendly is a match.
              GameState.matchType = 0;
              GameState.inMatch = false;
              GameState.matchPaused = false;
            } else {
              GameScreenManager.quitMatch();
            } 
          } else {
            // Row 1 returns to the pause (3) in a match and to the main menu otherwise.
            setState(GameState.inMatch ? 3 : 101);
          }  
        GameState.selection = GameState.cycleSelection(1, 16, GameState.selection, 2, true);
        return;
      // The forfeit question: row 0 forfeits and row 1 goes back to the versus screen.
      case 139:
        if (GameState.isKeyPressed(8448)) {
          if (GameState.cursorRow == 0) {
            if ((GameState.competition == 3 && GameState.round >= 3 && !GameState.secondLeg) || ((GameState.gameMode == 6 || GameState.gameMode == 7) && GameState.fixtureSchedule[2 * (GameState.round - 1)] == 2 && GameState.fixtureSchedule[2 * (GameState.round - 1) + 1] >= 3 && !GameState.secondLeg)) {
              for (int group = 0; group < GameState.teamCount / 4; group++) {
                for (int member = 0; member < 4; member++) {
                  GameState.cardStates[(group << 2) + member][5] = 0;
                  GameState.cardStates[(group << 2) + member][6] = 0;
                } 
              } 
            } 
            BattleUpdate.resetMatch();
            for (int i = 0; i < Battle.home.lineupErrors.length; i++)
              Battle.home.lineupErrors[i] = false; 
            // The forfeit is recorded as 0-3 against the player, with a fresh zeroed 2 by 13 array
            // for both matchStats and sharePercent and no events.
            Battle.home.score = 0;
            Battle.away.score = 3;
            // A forfeit's result has no match figures or scorers.
            GameState.sharePercent = GameState.matchStats = new int[2][13];
            GameState.eventCount = 0;
            GameState.homeScoreShown = 99;
            GameState.awayScoreShown = 0;
            Input.prepareKickoff();
            GameScreen.createCursorImages();
            setState(106);
          } else {
            setState(104);
          } 
        } 
        GameState.cursorRow = GameState.cycleSelection(1, 16, GameState.cursorRow, 2, true);
        return;
      // The custom cup question: confirm sets customCup from row 0 and returns to 110, while back
      // clears it and goes to 129.
      case 144:
        GameState.cursorRow = GameState.cycleSelection(1, 16, GameState.cursorRow, 2, true);
        if (GameState.isKeyPressed(4096)) {
          setState(129);
          GameState.customCup = false;
        } else if (GameState.isKeyPressed(8448)) {
          GameState.customCup = (GameState.cursorRow == 0);
          setState(110);
        } 
        return;
      // The lineup error message: confirm returns to the squad list with messageTicks set to 6.
      case 150:
        if (GameState.isKeyPressed(8448)) {
          GameState.messageTicks = 6;
          setState(51);
        } 
        return;
      // The season menu. Row 0 reopens the grid without placing, and row 1 starts the player's
      // season at 508; both close the season menu first.
      case 364:
        if (GameState.isKeyPressed(8448)) {
          Input.closeSeasonMenu();
          if (GameState.cursorRow == 0) {
            GameState.placingTeams = false;
            setState(103);
          } else {
            Input.startPlayerSeason();
            setState(508);
          } 
        } 
        GameState.cursorRow = GameState.cycleSelection(1, 16, GameState.cursorRow, 2, true);
        return;
      // The squad list of 503: 9 rows visible, at most 21 players for team 204 in gameMode 0, and
      // the same scrolling and wrapping as screen 51. Back goes to 361 for the career club, to 362
      // for the club in careerData[23], and to 513 otherwise.
      case 503: {
        int lastTop = GameState.listSizes[0] - 9;
        if (GameState.gameMode == 0 && GameState.selectedTeams[0] == 204)
          lastTop = ((Input.rosterSize() > 21) ? 21 : Input.rosterSize()) - 9; 
        if (GameState.isKeyPressed(4096)) {
          if (GameState.gameMode == 7 && GameState.selectedTeams[0] == GameState.careerTeams[GameState.careerSlot]) {
            setState(361);
          } else if (GameState.gameMode == 7 && GameState.selectedTeams[0] == GameState.careerData[23] && GameState.gameMode == 7) {
            setState(362);
          } else {
            setState(513);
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
      // The in-match substitution list. markSelectableEntries fills a fresh flag array the length
      // of this side's list, and the cursor skips rows that are not selectable.
      case 600: {
        int side = Battle.activeSide.index;
        boolean[] selectable;
        markSelectableEntries(selectable = new boolean[GameState.listSizes[side]]);
        if (GameState.isKeyPressed(4096)) {
          if (GameState.inMatch) {
            GameScreenManager.setState(2);
            // Leaving during play with a substitution pending calls tryAttack while ballZone is
            // below 11, and queues event 20 when the planned and made substitutions differ. The
            // match then returns to state 4.
            if (GameState.substitutionPending && GameState.substitutePlayer != -1 && Battle.ballZone < 11) {
              GameScreen.tryAttack();
              GameState.substitutionPending = false;
              if (GameState.subsPlanned[0] != GameState.subsMade[0])
                BattleUpdate.queueEvent(20, Battle.activeSide.index, Battle.ballX, Battle.ballY); 
            } 
            GameScreenManager.setState(4);
            GameState.inMatch = false;
          } else {
            setState(103);
          } 
          GameState.selectionActive = false;
          GameState.selectedSlot = -1;
          GameState.listTop = 0;
        } else if (GameState.isKeyPressed(16) || (GameState.isKeyPressed(16) && GameState.keyRepeatTicks % 5 == 0)) {
          // cursorRow -1 means no row, and down then only clears the selection.
          if (GameState.cursorRow == -1) {
            GameState.selectionActive = false;
            GameState.cursorRow = -1;
            GameState.needsRepaint = true;
            return;
          } 
          GameState.keyRepeatTicks = 0;
          // skip entries that cannot be selected
          do {
            // The do loop moves at least once and stops on the first selectable row. wrapIndex is
            // given 11 rows, so only the first 11 entries are visited.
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
          // Up from no row clears the selection and, unlike down, continues into the loop below.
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
            // The player under the cursor goes off for the next bench player, and play stops for it.
            if (GameState.subsPending[0] < 3) {
              Labels.movePlayer(0, GameState.cursorRow, 11 + GameState.subsPending[0]);
              GameState.subPhase = GameState.phase;
              GameState.substitutePlayer = GameState.cursorRow;
              GameState.substitutionPending = true;
            }
            // switchActivePlayer(true) hands control to the player chosen and returns the match to
            // state 4.
            switchActivePlayer(true);
            if (GameState.substitutionPending && GameState.substitutePlayer != -1 && Battle.ballZone < 11) {
              GameScreen.tryAttack();
              GameState.substitutionPending = false;
              if (GameState.subsPlanned[0] != GameState.subsMade[0])
                BattleUpdate.queueEvent(20, Battle.activeSide.index, Battle.ballX, Battle.ballY); 
            } 
          } 
        } 
        return;
      }
      case 756:
        if (GameState.isKeyPressed(8448))
          setState(751); 
        return;
      case 757:
        if (GameState.isKeyPressed(8448))
          setState(758); 
        return;
      case 758:
        if (GameState.isKeyPressed(8448))
          setState(101); 
        return;
      // Group draw editing. The cursor is either in the team pool (teamPool, by poolRow and
      // poolCol) or in the groups (groupSlots, by slotRow and slotCol), as inGroups says. placing
      // and swapping carry a pending move from one press to the next.
      case 759:
        // Left and right move poolCol over the pool's width, passing round at the edges, then
        // climb poolRow until the cell is filled. In the groups they move slotRow instead.
        if (GameState.isKeyPressed(64)) {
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
          // Up above the pool's top row enters the groups at row 0, on their last column (half the
          // width in format 2). poolCol is rounded down to a multiple of 4.
          if (!GameState.inGroups) {
            if (--GameState.poolRow < 0) {
              GameState.inGroups = true;
              GameState.poolRow = 0;
              GameState.poolCol = (byte)(GameState.poolCol / 4 << 2);
              GameState.slotCol = (byte)((GameState.groupFormat == 2) ? (GameState.groupSlots[0].length / 2 - 1) : (GameState.groupSlots[0].length - 1));
              GameState.slotRow = 0;
              while (GameState.teamPool[GameState.poolRow][GameState.poolCol] == -1)
                GameState.poolRow--; 
            } 
          } else {
            // Up past the groups' first column goes to the last column while placing; otherwise it
            // returns to the pool's bottom row.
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
          // Down moves through the pool, skipping empty cells within its first 4 rows, and passing
          // the last row enters the groups at their first cell. In the groups, down past the last
          // column goes back to the first while placing and returns to the pool's top otherwise.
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
          // Key 256 on a pool team not yet placed starts placing it or, when a group slot waits to
          // be swapped, writes the pool team into that slot. The slot index is row * 4 + column,
          // or row * 3 + column in format 2: row 2, column 1 is seat 9, or seat 7.
          if (!GameState.inGroups && GameState.teamPool[GameState.poolRow][GameState.poolCol] != -1 && !Input.isPlaced(GameState.teamPool[GameState.poolRow][GameState.poolCol]) && !GameState.placing) {
            if (!GameState.swapping) {
              GameState.inGroups = true;
              GameState.placing = true;
              GameState.slotCol = 0;
              GameState.slotRow = 0;
            } else {
              GameState.slotTeams[GameState.swapRow * ((GameState.groupFormat == 2) ? 3 : 4) + GameState.swapCol] = (short)GameState.teamPool[GameState.poolRow][GameState.poolCol];
              GameState.swapping = false;
            } 
          } else if (GameState.inGroups) {
            // In the groups, a press completes a placing, or marks the slot for a swap, or swaps
            // the marked slot's team with this one.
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
          // 8192 starts the groups only when the player's team sits in one of them (playerTeam,
          // set at the end of the previous frame); otherwise texts[277] is shown.
          if (GameState.playerTeam != -1) {
            Input.saveGroupState();
            setState(751);
          } else {
            GameState.messageText = GameState.texts[277];
          } 
        } else if (GameState.isKeyPressed(4096)) {
          // Back cancels a pending place or swap, and with neither pending returns to the draw
          // screen 760.
          if (!GameState.swapping && !GameState.placing) {
            setState(760);
          } else {
            GameState.placing = false;
            GameState.swapping = false;
          } 
        } 
        // rebuild the group table for the current format
        switch (GameState.groupFormat) {
          // Each format has its own pool and group shape: 8 groups of 4, 3 of 4, 4 of 3 and 3 of
          // 4. groupSetup[2 * groupFormat] seats are copied from slotTeams, row by row, every
          // frame.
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
        // playerTeam becomes the seat holding selectedTeams[0], or -1 when no group holds it. With
        // the team in two seats, the later seat wins.
        GameState.playerTeam = -1;
        for (int i = 0; i < GameState.groupSetup[2 * GameState.groupFormat]; i++) {
          if (GameState.selectedTeams[0] == GameState.slotTeams[i])
            GameState.playerTeam = i; 
        } 
        return;
      // The draw question. Confirm empties the seats, lets drawGroups fill them and shows the
      // groups (751); back returns to the grid.
      case 760:
        if (GameState.isKeyPressed(8448)) {
          for (int i = 0; i < GameState.groupSetup[2 * GameState.groupFormat]; i++)
            GameState.slotTeams[i] = -1; 
          Input.drawGroups();
          setState(751);
          return;
        } 
        if (GameState.isKeyPressed(4096))
          setState(103); 
        return;
    } 
  }
  
  /**
   * Flips paused. Resuming calls GameState.resume and prints any exception it throws; pausing
   * opens menu 8 in a match or 11 elsewhere and asks for a full repaint.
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
   * Moves to pendingScreen when one is set (not -1) and tells the caller whether it did. setState
   * clears pendingScreen through clearPending, so a pending screen is taken once.
   */
  public static boolean consumePendingScreen() {
    if (GameState.pendingScreen != -1) {
      setState(GameState.pendingScreen);
      return true;
    } 
    return false;
  }


	/**
	 * Moves to screen state. Work that must see the screen being left comes first: held keys are
	 * cleared, the previous screen is recorded and the scroll is reset. Then screenId is set, the
	 * per-screen fields are reset, and the new screen's entry work runs, chosen by a chain of
	 * tests on state. Some entries call setState again, so a call can end on another screen than
	 * state.
	 */
	public static void setState(int state) {
		if (state == 300) {
			// The editor menu (300) takes a new session seed each time it opens.
			sessionSeed = createSeed();
		}
		// An offer (515) opens on its first digit, whichever the last offer's edit ended on.
		if (state == 515) {
			digitIndex = 0;
		}
		// Tactics (306) opens on the team's saved formation (tfData), its pitch and line with it.
		if (state == 306) {
			GameScreen.refreshTactics();
			Battle.home.setFormation(formation[0]);
		}

		syncScroll();
		clearPending();
		upHeld = false;
		rightHeld = false;
		downHeld = false;
		leftHeld = false;
		fireHeld = false;
		backHeld = false;
		// Returning to 101 from 106, or from 124 unless menuOption is 1, first calls
		// setState(11).
		if (state == 101 && prevScreenId != 0 && (screenId == 106 || screenId == 124) && (screenId != 124 || menuOption != 1)) {
			// The nested call runs the whole method for screen 11 first, so when this call
			// continues screenId is 11, and the prevScreenId recorded below becomes 11.
			setState(11);
		}

		// The versus (104) and the result (106) show your side (home) on the left, as 105 and 51
		// do, with its score first; play moves activeSide to the side that restarts.
		if (state == 104 || state == 106) {
			Battle.activeSide = Battle.home;
			Battle.otherSide = 1;
			GameScreen.updateTeamColors();
		}
		// previousScreen and returnState keep the same screen under other names for the screens
		// that read them.
		prevScreenId = screenId;
		previousScreen = prevScreenId;
		// The copied screens' name for it (356's and 515's answers, and 515's way back).
		returnState = prevScreenId;
		tmpSlot = 0;
		// The first change while idleFrames is 5 or less checks the held keys: 8448 held sets
		// hintFlagHigh, otherwise 4096 held sets hintFlagLow, and hintChecked stops further
		// checks. Entering 106 or 204, entering 107 or 3 when not suspended, or currentMode 8
		// skips the check.
		if (!hintChecked && (state != 107 && state != 3 || suspended) && state != 106 && currentMode != 8 && state != 204 && idleFrames <= 5) {
			if (isKeyHeld(8448)) {
				hintFlagHigh = true;
			} else if (isKeyHeld(4096)) {
				hintFlagLow = true;
			}

			hintChecked = true;
		}

		// More than 5 idle frames clears both flags and the check and restarts the idle count.
		if (idleFrames > 5) {
			hintFlagHigh = false;
			hintFlagLow = false;
			hintChecked = false;
			idleFrames = 0;
		}

		scrollTop = 0;
		// The slide animation restarts unless screen 3 is being left or 3 or 369 entered.
		if (screenId != 3 && state != 3 && state != 369) {
			resetScroll();
		}

		// Leaving the grid (103) puts its tile scale, scroll, column and step values back to their
		// start.
		if (screenId == 103) {
			tileScale = false;
			yScroll[1] = yScroll[0] = 5;
			xScroll[1] = xScroll[0] = 5;
			tileCol[1] = tileCol[0] = 2;
			Battle.step[1] = Battle.step[0] = 0;
		}

		// From here screenId is the new screen. Selection, scroll, clip, timers and gameState2 all
		// restart for it, and clipWidth and clipHeight take 176 and 243.
		screenId = state;
		needsRedraw = true;
		textPrepared = false;
		subMode2 = 0;
		selection = 0;
		prevSubMode2 = 0;
		statusTimer = 0;
		scrollTop = 0;
		clipX = 0;
		gameState2 = 0;
		retryCount = 0;
		clipWidth = 176;
		clipHeight = 243;
		shakeTimer = 0;
		battleTimer = 0;
		screenTimer = 0;
		// boardState is dropped unless the screen being entered is 103 or gameMode is 5.
		if (screenId != 103 && gameMode != 5) {
			boardState = null;
		}

		// The editor's grid shows columns 40 to 79 (cursorX = 40 + 63 - 24) and takes its first
		// cell as the pick in slot 0.
		if (state == 103 && editorMode) {
			gridCol = 40;
			cursorX = gridCol + 63 - 24;
			firstCol = gridCol;
			rowStart = gridCol;
			gridRow = 0;
			charPos = 0;
			curledVirus[0] = virusBoard[gridRow][gridCol];
			pickStep = 0;
			GameScreen.loadSlot(0, curledVirus[0], 0);
		} else if (state != 103 && state != 354) {
			if (state == 351) {
				// The faces are the national teams (83 on), six to a column: the player's country.
				if (characterGrid == null) {
					// characterGrid, gridValues and initialVirusBoard all reference one array,
					// built once. Cell k goes to row k % 6 and column k / 6, so k 7 lands in
					// [1][1] with 90, and k 121 to 125 hold -1.
					characterGrid = gridValues = initialVirusBoard = new int[6][21];
					for (int k = 0; k < 126; k++) {
						characterGrid[k % 6][k / 6] = k < 121 ? 83 + k : -1;
					}
				}
				// The new player's goals and assists, and his clubs over the twenty seasons (five bytes
				// each).
				teamScores = new int[2];
				historyData = history[0] = new byte[5 * 20];
				gridColumn = scrollBase = gridMin = 0;
				gridMax = 20;
				cursorPositions = new int[4];
				// The grid's team, shown over it, is the country under the cursor.
				teamIds = new short[20];
				teamIds[0] = 83;
				title = badgeImage = nameBuffer.toString();
				gridCol = 0;
				gridRow = 0;
				cursorX = 13;
				firstCol = gridCol;
				rowStart = gridCol;
				charPos = 0;
				curledVirus[0] = curledVirus[1] = initialVirusBoard[gridRow][gridCol];
				GameScreen.loadSlot(0, curledVirus[0], 0);
			} else if (state == 140) {
				// Screen 140 reads resource /d into a 92000-byte buffer and loads the assets
				// before looking for the ladder's save. When a save is found its key is read again
				// and the ladder screen 141 follows; without one, the rules screen 123 opens at
				// page 3.
				byteBuffer = new byte[92000];
				GameActions.readResource("/d", byteBuffer);
				GameScreen.loadAssets();
				GameHelper.resetBuffers(1);
				GameHelper.findDataBlock();
				GameHelper.findVirusBlock();
				// Only the ladder's own save leads to the hub, not a flag left by another mode's.
				hasSave = false;
				GameActions.syncRecordStore(false, "cl_sav" + competition);
				if (hasSave) {
					GameActions.syncRecordStore(false, "cl_sav" + competition);
					setState(141);
				} else {
					progressStep = 0;
					contextHelp = true;
					helpPage = 3;
					setState(123);
				}
			} else if (state != 124 && state != 53) {
				// The match's figures are credited once, at full time: the half-time result (106
				// too) credits none.
				if (state == 106 && !afterLoad && Input.isRoundOver()) {
					if (gameMode == 6) {
						// score counts the event records (six entries each in virusInfo) whose
						// entries 0 and 2 are both 0 and whose entry 3 is not negative. The loop
						// further down counts records with entries 0 and 2 both 0 as goalsFor.
						int score = 0;

						for (int i = 0; i < virusCount; ++i) {
							if (virusInfo[i * 6 + 3] >= 0 && virusInfo[i * 6] == virusInfo[i * 6 + 2] && virusInfo[i * 6] == 0) {
								++score;
							}
						}

						// The table index parses as (round - 1) << 1, so round must be
						// at least 1. For example, round 3 reads tbl[4]. A win with value 2
						// and score 3 gives 10+9 = 19. A value other than 0, 1 or 2 leaves
						// rewardPoints unchanged.
						if (Battle.home.score > Battle.away.score) {
							if (tbl[round - 1 << 1] == 0 && bonusEnabled) {
								rewardPoints = 5 + score * 2;
							} else if (tbl[round - 1 << 1] == 0 && !bonusEnabled) {
								rewardPoints = score + 3;
							} else if (tbl[round - 1 << 1] == 1) {
								rewardPoints = 4 + score * 2;
							} else if (tbl[round - 1 << 1] == 2) {
								rewardPoints = 10 + score * 3;
							}
						} else if (Battle.home.score == Battle.away.score) {
							if (tbl[round - 1 << 1] == 0 && bonusEnabled) {
								rewardPoints = 3 + score * 2;
							} else if (tbl[round - 1 << 1] == 0 && !bonusEnabled) {
								rewardPoints = score + 1;
							} else if (tbl[round - 1 << 1] == 1) {
								rewardPoints = 2 + score * 2;
							} else if (tbl[round - 1 << 1] == 2) {
								rewardPoints = 5 + score * 3;
							}
						} else if (tbl[round - 1 << 1] == 0 && bonusEnabled) {
							// A loss pays only the per-score part: the score once, twice or three
							// times, chosen by the same table value.
							rewardPoints = score * 2;
						} else if (tbl[round - 1 << 1] == 0 && !bonusEnabled) {
							rewardPoints = score;
						} else if (tbl[round - 1 << 1] == 1) {
							rewardPoints = score * 2;
						} else if (tbl[round - 1 << 1] == 2) {
							rewardPoints = score * 3;
						}

						// Result record: player's side first, each team id split into low and high byte
						if (playerIsHome) {
							// The record for round starts at 6 * round: the scores at +0 and +1,
							// then two team ids as low and high bytes, so round 3 writes entries
							// 18 to 23.
							resultLog[6 * round] = (byte) Battle.home.score;
							resultLog[6 * round + 1] = (byte) Battle.away.score;
							resultLog[6 * round + 2] = (byte) viruses[curledVirus[0]];
							resultLog[6 * round + 3] = (byte) (viruses[curledVirus[0]] >> 8);
							resultLog[6 * round + 4] = (byte) viruses[curledVirus[1]];
							resultLog[6 * round + 5] = (byte) (viruses[curledVirus[1]] >> 8);
						} else {
							resultLog[6 * round] = (byte) Battle.away.score;
							resultLog[6 * round + 1] = (byte) Battle.home.score;
							resultLog[6 * round + 2] = (byte) viruses[curledVirus[1]];
							resultLog[6 * round + 3] = (byte) (viruses[curledVirus[1]] >> 8);
							resultLog[6 * round + 4] = (byte) viruses[curledVirus[0]];
							resultLog[6 * round + 5] = (byte) (viruses[curledVirus[0]] >> 8);
						}

						destAnimOffset = -scale * 3;
						srcAnimOffset = 0;
					}

					if (gameMode == 7) {
						// A career season keeps wins, draws and losses per slot, each held below
						// 256, and totals of goals for and against; a total above 255 is stored as
						// -1.
						if (Battle.home.score > Battle.away.score && seasonStats[seasonSlot][0] < 255) {
							seasonStats[seasonSlot][0]++;
						} else if (Battle.home.score == Battle.away.score && seasonStats[seasonSlot][1] < 255) {
							seasonStats[seasonSlot][1]++;
						} else if (Battle.home.score < Battle.away.score && seasonStats[seasonSlot][2] < 255) {
							seasonStats[seasonSlot][2]++;
						}

						seasonStats[seasonSlot][3] += Battle.home.score;
						seasonStats[seasonSlot][4] += Battle.away.score;
						if (seasonStats[seasonSlot][3] > 255) {
							seasonStats[seasonSlot][3] = -1;
						}

						if (seasonStats[seasonSlot][4] > 255) {
							seasonStats[seasonSlot][4] = -1;
						}

						// This uses the same six-byte record layout as in gameMode 6. Team ids above
						// 0xFFFF lose their upper bits.
						if (playerIsHome) {
							resultLog[6 * round] = (byte) Battle.home.score;
							resultLog[6 * round + 1] = (byte) Battle.away.score;
							resultLog[6 * round + 2] = (byte) viruses[curledVirus[0]];
							resultLog[6 * round + 3] = (byte) (viruses[curledVirus[0]] >> 8);
							resultLog[6 * round + 4] = (byte) viruses[curledVirus[1]];
							resultLog[6 * round + 5] = (byte) (viruses[curledVirus[1]] >> 8);
						} else {
							resultLog[6 * round] = (byte) Battle.away.score;
							resultLog[6 * round + 1] = (byte) Battle.home.score;
							resultLog[6 * round + 2] = (byte) viruses[curledVirus[1]];
							resultLog[6 * round + 3] = (byte) (viruses[curledVirus[1]] >> 8);
							resultLog[6 * round + 4] = (byte) viruses[curledVirus[0]];
							resultLog[6 * round + 5] = (byte) (viruses[curledVirus[0]] >> 8);
						}
					}

					if (gameMode == 6 || gameMode == 7) {
						// Modes 6 and 7 clear every home player's used flag after the match.
						for (int i = 0; i < Battle.home.used.length; ++i) {
							Battle.home.used[i] = false;
						}
					}

					counter = 0;
					int recordCount = virusCount;
					// trackedGoals keeps the goal count at careerData[31] in this competition's
					// table as it stood before this match's goals are added.
					if (gameMode == 7) {
						trackedGoals = goalTable[tbl[2 * (round - 1)] + 1][careerData[31]];
					}

					// Each event record with entries 0 and 2 equal is counted. A 0 is a goal for
					// the player's side, with entry 1 the scorer and entry 5 the assist (0 and -1
					// mean none); any other value is a goal against. Goals go to row 0 outside
					// modes 6 and 7, to the extra tables for gameMode 7 season slot 1 past
					// schedule entry 6, and otherwise to the row of the schedule's type plus 1.
					for (int i = 0; i < recordCount; ++i) {
						if (virusInfo[i * 6] == virusInfo[i * 6 + 2]) {
							if (virusInfo[i * 6] == 0) {
								if (gameMode != 0) {
									++goalsFor;
									if (gameMode != 6 && gameMode != 7) {
										goalTable[0][virusInfo[i * 6 + 1]]++;
									} else if (gameMode == 7 && seasonSlot == 1 && tbl[2 * (round - 1) + 1] > 6) {
										extraGoals[virusInfo[i * 6 + 1]]++;
									} else {
										goalTable[tbl[2 * (round - 1)] + 1][virusInfo[i * 6 + 1]]++;
									}

									if (virusInfo[i * 6 + 5] != -1 && virusInfo[i * 6 + 5] != 0) {
										if (gameMode != 6 && gameMode != 7) {
											assistTable[0][virusInfo[i * 6 + 5]]++;
										} else if (gameMode == 7 && seasonSlot == 1 && tbl[2 * (round - 1) + 1] > 6) {
											extraAssists[virusInfo[i * 6 + 5]]++;
										} else {
											assistTable[tbl[2 * (round - 1)] + 1][virusInfo[i * 6 + 5]]++;
										}
									}
								}
							} else if (gameMode != 0) {
								++goalsAgainst;
							}
						}
					}

					if (gameMode == 7) {
						// gameMode 7 caps goals and assists at 99 from index 1 up, both in the
						// competition's row and in the extra tables.
						for (int i = 1; i < goalTable[tbl[2 * (round - 1)] + 1].length; ++i) {
							if (goalTable[tbl[2 * (round - 1)] + 1][i] > 99) {
								goalTable[tbl[2 * (round - 1)] + 1][i] = 99;
							}

							if (assistTable[tbl[2 * (round - 1)] + 1][i] > 99) {
								assistTable[tbl[2 * (round - 1)] + 1][i] = 99;
							}

							if (extraGoals[i] > 99) {
								extraGoals[i] = 99;
							}

							if (extraAssists[i] > 99) {
								extraAssists[i] = 99;
							}
						}
					}

					// winner is 0 or 1 for the side that scored more, and stays -1 for a draw or
					// for matchType 99.
					int winner = -1;
					if (matchType != 99) {
						if (Battle.home.score > Battle.away.score) {
							winner = 0;
						} else if (Battle.away.score > Battle.home.score) {
							winner = 1;
						}
					}

					for (int side = 0; side < 2; ++side) {
						for (int slot = 0; slot < 11; ++slot) {
							Battle team = side == 0 ? Battle.home : Battle.away;
							byte speed = speedTab[speedIndex];
							// Each of the 22 players gets 50 plus ratingBonus(speed), plus 5 per
							// goal and 5 per assist, plus 10 on the winning side; slot 0 gets 10
							// more when the other side did not score. A winner with a bonus of 8
							// and one goal gets 50 + 8 + 5 + 10 = 73.
							team.players[slot].rating = 50 + team.players[slot].ratingBonus(speed) + team.players[slot].goals * 5 + team.players[slot].assists * 5 + (winner != -1 ? (side == winner ? 10 : 0) : 0);
							if (slot == 0) {
								team.players[slot].rating += Battle.teams[1 - side].score == 0 ? 10 : 0;
							}

							// The ratings are then clamped: 40 to 100 in a draw, 50 to 100 for the
							// winners and 40 to 70 for the losers, so a loser's 85 becomes 70.
							if (winner == -1) {
								team.players[slot].rating = GameHelper.clampInt(team.players[slot].rating, 40, 100);
							} else if (winner == side) {
								team.players[slot].rating = GameHelper.clampInt(team.players[slot].rating, 50, 100);
							} else {
								team.players[slot].rating = GameHelper.clampInt(team.players[slot].rating, 40, 70);
							}

							// For the career player the rating is added to ratingSum and graded:
							// below 68 is 1, 68 to 77 is 2, and 78 to 100 is 3. His stats are
							// written to 15 bytes for SaveManager.recordMatch, flagged when level
							// is 3 or more, and a rating of 80 or more makes him starPlayerId.
							if (gameMode == 7 && side == 0 && slot == Career.playerSlot) {
								ratingSum += team.players[slot].rating;
								if (team.players[slot].rating > 0) {
									ratedPositive = true;
								} else {
									ratedPositive = false;
								}

								if (team.players[slot].rating > 0 && team.players[slot].rating < 68) {
									ratingGrade = 1;
								} else if (team.players[slot].rating >= 68 && team.players[slot].rating < 78) {
									ratingGrade = 2;
								} else if (team.players[slot].rating >= 78 && team.players[slot].rating <= 100) {
									ratingGrade = 3;
								} else if (team.players[slot].rating >= 90) {
									ratingGrade = 4;
								}

								byte[] stats = new byte[15];
								team.players[slot].writeStats(stats);
								SaveManager.recordMatch(stats, Battle.home.score, Battle.away.score, level >= 3);
								if (team.players[slot].rating >= 80) {
									starPlayerId = team.players[slot].playerId;
								} else {
									starPlayerId = -1;
								}
							}

							if (gameMode != 0 && side == 0) {
								if (gameMode != 6 && gameMode != 7) {
									// Averages are stored times ten: new = (rating*10 +
									// old*n)/(n+1), where n is round. With old 700, n = 2 and
									// rating 76, this gives (760+1400)/3 = 720, and integer
									// division truncates.
									avgRatings[0][slot] = (short) ((team.players[slot].rating * 10 + avgRatings[0][slot] * round) / (round + 1));
								} else if (gameMode == 7 && seasonSlot == 1 && tbl[2 * (round - 1) + 1] > 6) {
									extraRatings[slot] = (short) ((team.players[slot].rating * 10 + extraRatings[slot] * (tbl[2 * (round - 1) + 1] - 7)) / (tbl[2 * (round - 1) + 1] + 1 - 7));
								} else {
									avgRatings[tbl[2 * (round - 1)] + 1][slot] = (short) ((team.players[slot].rating * 10 + avgRatings[tbl[2 * (round - 1)] + 1][slot] * tbl[2 * (round - 1) + 1]) / (tbl[2 * (round - 1) + 1] + 1));
								}
							}

							// This runs after the update above and overwrites it, counting matches
							// from 15. At round 15 the old value is multiplied by 0, so the
							// stored value becomes rating*10.
							if (gameMode == 4 && round > 14 && side == 0) {
								avgRatings[0][slot] = (short) ((team.players[slot].rating * 10 + avgRatings[0][slot] * (round - 15)) / (round - 14));
							}

							if (slot == Career.playerSlot && side == 0 && gameMode == 7) {
								if (seasonSlot == 0) {
									// seasonSlot 0 averages the non-zero stored averages of rows 1
									// to 3, which are kept times ten: 700, 720 and a zero give
									// 1420 / 20 = 71.
									int rated = 0;
									if (avgRatings[1][slot] != 0) {
										++rated;
									}

									if (avgRatings[2][slot] != 0) {
										++rated;
									}

									if (avgRatings[3][slot] != 0) {
										++rated;
									}

									for (int i = 0; i < 3; ++i) {
										seasonRatings[i] = avgRatings[i + 1][slot];
									}

									ratingSummary[seasonSlot] = (byte) ((avgRatings[1][slot] + avgRatings[2][slot] + avgRatings[3][slot]) / (rated * 10));
								} else if (seasonRound > 6) {
									// Past seasonRound 6 the summary is the extra average divided
									// by ten. Otherwise row 4 and the extra average are added and
									// divided by 20.
									ratingSummary[seasonSlot] = (byte) (extraRatings[slot] / 10);
								} else {
									seasonRatings[3] = avgRatings[4][slot];
									ratingSummary[seasonSlot] = (byte) ((avgRatings[4][slot] + extraRatings[slot]) / 20);
								}
							}

							// Prints one line per player to standard output: side, slot, rating,
							// distance / 8 / speed, passes, a 0, tackles, shots, saves, goals and
							// assists.
							System.out.println(side + "    " + slot + "   " + team.players[slot].rating + "   " + (team.players[slot].distance >> 3) / speed + "   " + team.players[slot].passes + "   " + 0 + "  " + team.players[slot].tackles + "   " + team.players[slot].shots + "   " + team.players[slot].saves + "     " + team.players[slot].goals + "  " + team.players[slot].assists);
						}
					}

					// resultIcon is 5 after a loss and 6 otherwise.
					resultIcon = 6 + (Battle.home.score < Battle.away.score ? -1 : 0);
				} else if (state != 114 && state != 126) {
					if (state == 101) {
						// Entering the main menu (101) ends any mode. It clears the match,
						// competition and editor flags, sets round and gameMode to 0, sends sound
						// command 49, and reloads the stored db_ records before decoding the names
						// and records again.
						quickMatch = false;
						selection = savedSelection;
						scrollTop = savedScrollTop;
						teamEdited = false;
						unlockPending = false;
						gameMode = 0;
						Battle.phase = 0;
						Battle.halfIndex = 1;
						inCompetition = false;
						// A competition's placing ends here too: the grid that a menu opens next
						// picks, its keys and drawing not the placing's.
						placingTeams = false;
						customCup = false;
						altCup = false;
						customSeason = false;
						// The ladder's rules page (140) is not the seasons' page.
						contextHelp = false;
						round = 0;
						battleAnimState = defaultAnimState;
						restoreSelection = false;
						editorMode = false;
						Sound.player.sendCommand(49, true);
						Sound.player.apply();
						modeActive = false;
						if (competition == 8) {
							CupData.reset();
							GameScreen.loadAssets();
						}

						// syncRecordArray(false, ...) is given each array with its record key, and
						// its result replaces the array.
						dbPt = syncRecordArray(false, dbPt, "db_pt");
						dbFt = syncRecordArray(false, dbFt, "db_ft");
						dbTf = syncRecordArray(false, dbTf, "db_tf");
						dbTn = syncRecordArray(false, dbTn, "db_tn");
						dbSn = syncRecordArray(false, dbSn, "db_sn");
						GameScreen.initNames();
						pnData = syncRecordArray(false, pnData, "db_pn");
						GameScreen.decodeRecords();
						GameHelper.findDataBlock();
						GameHelper.findVirusBlock();
						ModeHelper.endTransition();
						GameActions.resetState();
					} else if (state == 131) {
						gameMode = 0;
						modeActive = false;
					} else if (state == 130) {
						menuScroll = 0;
					} else if (state == 125) {
						// Entry 0 of screen 125 sets up an empty emblem. Other entries take their
						// team id from extraBytes, three bytes per entry with bytes 1 and 2 as the
						// low and high byte: 0x34 and 0x01 give 0x134.
						if (selectedEntry == 0) {
							Renderer.setupEmblem(0, -3, 0, 0, 0, 0, 0, false, false, -1, -1);
							entryCursor = 0;
						} else {
							selection = selectedEntry;
							entryCursor = selectedEntry;
							GameScreen.loadSlot(0, extraBytes[entryCursor * 3 + 1] & 0xff | extraBytes[entryCursor * 3 + 2] << 8 & 0xff00, 0);
						}

						MatchSetup.loadCalibration();
					} else if (state == 104 && gameMode != 0) {
						// Sprites reload unless returning from 105 or 139, and always reload in
						// gameMode 7. When both palettes match, the second side switches to variant
						// 1.
						if (prevScreenId != 105 && prevScreenId != 139 || gameMode == 7) {
							kitChoice = 0;
							GameScreen.loadSlot(0, viruses[curledVirus[0]], kitChoice / 2);
							GameScreen.loadSlot(1, viruses[curledVirus[1]], kitChoice % 2);
							if (virusPalette[0] == virusPalette[1]) {
								kitChoice = 1;
								GameScreen.loadSlot(1, viruses[curledVirus[1]], 1);
							}
						}

						if (textResource != null) {
							textResource = null;
						}

						try {
							textResource = openResource(strings[1299], 0);
						} catch (Exception ignored) {
						}
					} else if (targetScreen != 200 && (state == 102 || state == 120) && !suspended) {
						if (state == 102) {
							transitionType = 2;
							// Row 2 of modes 6 to 8 is Autosave: it shows and sets autoSave, which the saves test.
							specialRule = autoSave;
						}

						// Both 102 and 120 reload the record store and reset gameState2, and
						// outside gameMode 0 they also reset the match variables. Modes 6 to 8
						// mark results as pending.
						GameActions.syncRecordStore(false);
						gameState2 = 0;
						if (gameMode != 0) {
							MatchSetup.resetGameVars();
						}

						if (state == 102 && gameMode == 5) {
							progressStep = 0;
						}

						if (gameMode == 6 || gameMode == 7 || gameMode == 8) {
							resultsPending = true;
						}
					} else if (state != 352 && state != 355) {
						if (state == 110) {
							// Entering 110 clears dirty, starts the table at the top and reads the
							// competition's save.
							dirty = false;
							// A competition's table (114) opens at its top: a league's may have left
							// it scrolled to your row, past the rows of a cup's group.
							scrollOffset = 0;
							if (customCup) {
								// The save key depends on the mode. A custom cup uses "cl_sav99",
								// competition 5 appends the unit (unit 2 gives "cl_sav52"), the
								// alternate slot appends "a", and 9 and 10 go through
								// Input.syncRecordStore.
								GameActions.persistData(false, "cl_sav99");
							} else if (competition == 5) {
								GameActions.persistData(false, "cl_sav" + competition + leagueIndex);
							} else if (competition == 1 && altCup) {
								GameActions.persistData(false, "cl_sav" + competition + "a");
							} else if (competition != 9 && competition != 10) {
								GameActions.persistData(false, "cl_sav" + competition);
							} else {
								if (competition == 10) {
									GameHelper.resetBuffers(1);
								}

								Input.syncRecordStore(false, "cl_sav" + competition);
							}

							// When that save belongs to the competition in play, the cursor starts
							// on row 1, the continue row.
							if (inCompetition && (round >= 0 && !customCup || customCup && competition == savedCompetition && leagueIndex == savedLeague)) {
								selection = 1;
							}
						} else if (state != 105 && state != 51 && state != 600 && state != 109 && state != 301 && state != 302 && state != 306) {
							if (state == 104) {
								if (textResource != null) {
									textResource = null;
								}

								try {
									textResource = openResource(strings[1299], 0);
								} catch (Exception ignored) {
								}
							} else if (state == 113) {
								// unlockScreen is 74 plus the lowest set bit of unlockMask.
								// Outside gameMode 8, unlockPending follows whether the mask is
								// non-zero, and the mask is shifted up one and kept to 9 bits:
								// mask 4 gives unlockScreen 76 and becomes 8.
								for (int i = 0; i < 32; ++i) {
									if ((unlockMask & 1 << i) != 0) {
										unlockScreen = i + 74;
										break;
									}
								}

								if (gameMode != 8) {
									unlockPending = true;
									if (unlockMask == 0) {
										unlockPending = false;
									}

									unlockMask = unlockMask << 1 & 511;
								}

								MatchSetup.loadCalibration();
								menuTab = 4;
							} else if (state == 139) {
								selection = 1;
								// 139's drawing and keys read the row as cursorRow: No first.
								cursorRow = 1;
							} else if (state == 121) {
								if (gameMode == 7) {
									selection = 1;
								} else {
									selection = 0;
								}
							} else if (state != 3 && state != 204) {
								if (state == 144) {
									inCompetition = false;
								} else if (state == 138) {
									selection = 0;
									scrollTop = 0;
								} else if (state == 400) {
									// Screen 400 starts with three empty text buffers.
									for (int i = 0; i < 3; ++i) {
										strBufs[i] = new StringBuffer("");
									}
								} else if (state == 1101) {
									altCup = false;
								} else if (state == 143) {
									counter = 0;
								} else if (state == 501) {
									// Worked example: round 13 gives selection 13/2/4 = 1,
									// movePattern1 = 5%2 = 1 and movePattern2 = 5/2 = 2.
									selection = round / 2 / 4;
									movePattern1 = round % 8 % 2;
									movePattern2 = round % 8 / 2;
								} else if (state == 506) {
									lastWorldY = -1;
								} else if (state == 509) {
									MatchSetup.loadCalibration();
								} else if (state == 512) {
									tutorialFlags |= 1;
									MatchSetup.loadCalibration();
								} else if (state == 500) {
									// Entering 500 starts unscrolled. gameMode 7 picks a pro when
									// none is chosen yet, and once one is, slot 0 shows the club
									// in careerData[23] and the title changes.
									scrollTop = 0;
									pageOffset = 0;
									if (gameMode == 7 && !proSelected) {
										ModeHelper.pickPro();
										if (proSelected) {
											curledVirus[0] = careerData[23];
											GameScreen.loadSlot(0, curledVirus[0], 0);
											GameHelper.applyVirusPalette(1);
											titleText = strings[181];
										}
									}

									if (textResource != null) {
										textResource = null;
									}

									try {
										textResource = openResource(strings[1300], 0);
									} catch (Exception ignored) {
									}
								} else if (state == 751) {
									// The page size is the quotient of the two groupSetup entries.
									// With 4 per page, slot 9 lands on page 2.
									selection = teamIndex = ownSeat / (groupSetup[2 * groupFormat] / groupSetup[2 * groupFormat + 1]);
									clipX = 0;
								} else if (state == 757) {
									MatchSetup.loadCalibration();
								} else if (state == 759) {
									// The group editor 759 starts with its move counters and stage
									// flags cleared.
									moveIndex = 0;
									moveCount = 0;
									moveStep1 = 0;
									moveStep2 = 0;
									moveStep3 = 0;
									moveStep4 = 0;
									stageStarted = false;
									stage2Transition = false;
									stage2Reset = false;
									// Teams fill groupTeams row by row. groupSetup[2*groupFormat]
									// must not exceed the array size (32, 12, 12 or 12).
									switch (groupFormat) {
										case 0:
											layoutTable = layoutEightGroups;
											groupTeams = new int[8][4];

											for (int i = 0; i < groupSetup[2 * groupFormat]; ++i) {
												groupTeams[i / 4][i % 4] = viruses[i];
											}
											break;
										case 1:
											layoutTable = layoutThreeGroups;
											groupTeams = new int[3][4];

											for (int i = 0; i < groupSetup[2 * groupFormat]; ++i) {
												groupTeams[i / 4][i % 4] = viruses[i];
											}
											break;
										case 2:
											layoutTable = layoutFourGroups;
											groupTeams = new int[4][3];

											for (int i = 0; i < groupSetup[2 * groupFormat]; ++i) {
												groupTeams[i / 3][i % 3] = viruses[i];
											}
											break;
										case 3:
											layoutTable = layoutThreeGroupsAlt;
											groupTeams = new int[3][4];

											for (int i = 0; i < groupSetup[2 * groupFormat]; ++i) {
												groupTeams[i / 4][i % 4] = viruses[i];
											}
											break;
									}
								} else if (state == 754) {
									// This parses as round - ((quotient - 1) << 1) - 1,
									// capped at 6. With a quotient of 8, round 16 gives 16 -
									// 14 - 1 = 1.
									knockoutRound = (byte) (round - (groupSetup[groupFormat << 1] / groupSetup[(groupFormat << 1) + 1] - 1 << 1) - 1);
									if (knockoutRound > 6) {
										knockoutRound = 6;
									}
								} else if (state == 503) {
									// The squad seen from My Club opens with no player marked, as the editor's lists do.
									ModeHelper.refreshList();
								} else if (state == 368) {
									// 368 opens the grid at column 40 when it was at 0, with
									// columns up to 79.
									if (gridCol == 0) {
										gridCol = 40;
									}

									cursorX = 79;
								}
							} else {
								// Entering 3 or 204 only sets suspended.
								suspended = true;
							}
						} else {
							if (state == 306) {
								autoConfigFlag = false;
							}

							if (state == 51 || state == 600 || state == 301 || state == 302) {
								// The list screens 51, 600, 301 and 302 start unscrolled and
								// refresh their list unless the game is suspended or paused. 600
								// also starts on Battle.lastIndex.
								lastWorldY = -1;
								scrollDelay = 0;
								if (!suspended && !paused) {
									ModeHelper.refreshList();
								}
							}

							if (state == 600) {
								retryCount = 0;
								selection = lastWorldY = Battle.lastIndex;
							}

							if (state == 302) {
								// 302 hides its stats and, in gameMode 6, updates the league
								// first.
								statsShown = false;
								if (gameMode == 6) {
									ModeHelper.updateLeague();
								}
							}
						}
					} else {
						// 352 and 355 open the text resource named by strings[1300], and any
						// failure is ignored.
						if (textResource != null) {
							textResource = null;
						}

						try {
							textResource = openResource(strings[1300], 0);
						} catch (Exception ignored) {
						}
					}
				} else {
					// Entering 114 or 126 autosaves outside modes 6 to 8, except at round 7 of
					// competitions up to 3.
					if (state == 114 && (round != 7 || competition > 3) && gameMode != 6 && gameMode != 7 && gameMode != 8) {
						if (customCup) {
							GameActions.persistData(true, "cl_sav99");
						} else if (competition == 5) {
							GameActions.persistData(true, "cl_sav" + competition + leagueIndex);
						} else if (competition == 1 && altCup) {
							GameActions.persistData(true, "cl_sav" + competition + "a");
						} else {
							GameActions.persistData(true, "cl_sav" + competition);
						}
					}

					// The table opens on the player's page. gameMode 1 uses the cup group ownSeat
					// / 4. gameMode 4 uses the cupSeeds group after round 14 and ownSeat / 8
					// before. Competition 5 uses page 0, with clipX the seat (or resumeSlot)
					// reduced once by the league size. Competition 11 uses the finals group or the
					// group page. All others use the 16-row half ownSeat / 16, with clipX the row
					// within it.
					if (gameMode == 1) {
						selection = teamIndex = ownSeat >> 2;
					} else if (gameMode == 4) {
						if (round > 14) {
							for (int i = 0; i < 16; ++i) {
								if (cupSeeds[i] == ownSeat) {
									teamIndex = i / 4;
								}
							}
						} else {
							teamIndex = ownSeat >> 3;
						}

						selection = teamIndex;
					} else if (competition == 5) {
						teamIndex = 0;
						selection = 0;
						clipX = round == 0 ? ownSeat : resumeSlot;
						if (clipX >= leagueSizes[leagueIndex]) {
							clipX -= leagueSizes[leagueIndex];
						}
					} else if (competition != 9 && competition != 10) {
						if (competition == 11) {
							if (finalsDrawn) {
								selection = teamIndex = ownSeat / 4;
							} else {
								selection = teamIndex = ownSeat / (groupSetup[2 * groupFormat] / groupSetup[2 * groupFormat + 1]);
							}

							clipX = 0;
						} else {
							selection = teamIndex = ownSeat >> 4;
							clipX = (round == 0 ? ownSeat : resumeSlot) % 16;
						}
					} else {
						selection = 0;
					}

					SaveManager.applyEntryFilter();
					if (competition != 9 && competition != 10 && competition != 11) {
						tablePos = 0;
					}
				}
			} else {
				// 124 and 53 set entryMode 2 and start on row 1.
				entryMode = 2;
				selection = 1;
			}
		} else {
			// The grid (103, 354). Outside gameMode 0 the picks are emptied to -1 and selectedSlot
			// is set to -2, except in competition 9 and in competition 8 after round 0.
			if (gameMode != 0) {
				pickCount = 0;
				// Picks are kept for competition 9 and for competition 8 after its first match.
				if (competition == 8 && round == 0 || competition != 8 && competition != 9) {
					for (int i = 0; i < viruses.length; ++i) {
						viruses[i] = -1;
						selectedSlot = -2;
					}
					// With every seat emptied, no team is placed.
					placedCount = 0;
				}
			}

			pickDone = false;
			gridRow = 0;
			// Each mode and competition opens its own span of columns, firstCol to cursorX.
			// gameMode 0 gets 0 to 95 (103 when wideList) and the editor 40 to 87 (88 with custom
			// teams). Competitions 3 and 8 get 40 to 87, 0 gets 0 to 91, and the alternate cup 104
			// to 111. Competitions 1 and 4 get 0 to 39, as does 11; 2, 6 and 7 get 0 to 15, and 9
			// and 10 get 40 to 79.
			if (gameMode == 0 && editAction == -1) {
				gridCol = 0;
				if (wideList) {
					cursorX = 103;
				} else {
					cursorX = 95;
				}
			} else if (editAction != -1) {
				gridCol = 40;
				if (dbFt != null && dbFt.length > 0 && editAction == 0) {
					cursorX = 88;
					customTeamsShown = true;
				} else {
					cursorX = 87;
					customTeamsShown = false;
				}
			} else if (competition == 5) {
				// gridCol is 40 + 8*leagueIndex and cursorX is 7 more. Unit 2 gives 56 and 63.
				cursorX = gridCol = 40 + (leagueIndex << 3);
				cursorX += 7;
			} else if (competition == 3) {
				gridCol = 40;
				cursorX = 87;
			} else if (competition == 0) {
				gridCol = 0;
				cursorX = 91;
			} else if (competition == 1 && altCup) {
				gridCol = 104;
				cursorX = 111;
			} else if (competition != 1 && competition != 4) {
				if (competition == 8) {
					gridCol = 40;
					cursorX = 87;
				} else if (competition != 6 && competition != 7 && competition != 2) {
					if (competition == 9) {
						gridCol = 40;
						cursorX = 79;
					} else if (competition == 10) {
						gridCol = 40;
						cursorX = 79;
					} else if (competition == 11) {
						gridCol = 0;
						cursorX = 39;
					}
				} else {
					gridCol = 0;
					cursorX = 15;
				}
			} else {
				gridCol = 0;
				cursorX = 39;
			}

			rowStart = gridCol;
			charPos = 0;
			firstCol = gridCol;
			pickStep = 0;
			// restoreSelection reopens the grid where it was left. returnForward goes one cell
			// past lastCell, or back to lastPageStart when that runs off the page or onto an empty
			// cell; returnBack goes to lastCell. Without a page (lastPageStart -1) the columns are
			// 40 and 88. gridCol is then set to rowStart whenever the two differ.
			if (restoreSelection) {
				if (returnForward) {
					gridRow = 0;
					gridCol = lastCell + 1;
					if (lastPageStart == -1) {
						gridCol = 40;
					} else if (gridCol == lastPageStart + 8 || virusBoard[gridRow][gridCol] == -1) {
						gridCol = lastPageStart;
					}

					if ((rowStart = lastPageStart == -1 ? 40 : lastPageStart) != gridCol) {
						gridCol = rowStart;
					}

					returnForward = false;
				} else if (returnBack) {
					gridRow = 0;
					gridCol = lastCell;
					if (lastPageStart == -1) {
						gridCol = 88;
					}

					if ((rowStart = lastPageStart == -1 ? 40 : lastPageStart) != gridCol) {
						gridCol = rowStart;
					}

					returnBack = false;
				}

				// The restored cell becomes the first pick, or the second while the second is
				// being picked.
				if (!pickingSecond) {
					if (competition == 9) {
						curledVirus[0] = virusBoard[gridRow][gridCol];
					} else {
						// With competition 9 only the first pick is replaced.
						curledVirus[0] = curledVirus[1] = virusBoard[gridRow][gridCol];
					}

					GameScreen.loadSlot(pickStep, curledVirus[0], 0);
				} else {
					curledVirus[1] = virusBoard[gridRow][gridCol];
					GameScreen.loadSlot(1, curledVirus[1], 0);
				}
			} else {
				curledVirus[0] = curledVirus[1] = virusBoard[gridRow][gridCol];
				GameScreen.loadSlot(pickStep, curledVirus[0], 0);
			}
			// The career's Transfer Window weighs the pick against your club, the second team, each
			// time the grid opens (from 506, and back from a club's list).
			if (gameMode == 6 && editMode) {
				curledVirus[1] = mainRoster[teamIndex];
			}

			// Quick match pairs teams on the page from column 0, with cursorX 87. The first filled
			// cell listed becomes the player's team and a random other one the opponent; a random
			// pick of 0 is moved to 1 so the two differ. With one filled cell or none, both picks
			// stay on cell (0, 0).
			if (quickMatch) {
				cursorX = 87;
				rowStart = 0;
				// Collect every occupied cell of the first page, then pair the first with a random other one
				int[][] cells = new int[32][2];
				int found = 0;

				// This scans 8 columns by 4 rows starting at column rowStart, so at most 32
				// cells are found, which fits cells.
				for (int col = 0; col < 8; ++col) {
					for (int row = 0; row < 4; ++row) {
						if (virusBoard[row][col + rowStart] != -1) {
							cells[found][0] = row;
							cells[found][1] = col + rowStart;
							++found;
						}
					}
				}

				gridRow = 0;
				gridCol = 0;
				curledVirus[0] = virusBoard[gridRow][gridCol];
				curledVirus[1] = virusBoard[gridRow][gridCol];
				if (found > 1) {
					gridRow = cells[0][0];
					gridCol = cells[0][1];
					curledVirus[0] = virusBoard[gridRow][gridCol];
					int pick = GameScreen.randomInRange(0, found - 1);
					if (pick == 0) {
						pick = (pick + 1) % found;
					}

					curledVirus[1] = virusBoard[cells[pick][0]][cells[pick][1]];
				}

				GameScreen.loadSlot(0, curledVirus[0], 0);
				GameScreen.loadSlot(1, curledVirus[1], 1);
				// kitChoice 1 puts the opponent on its second kit; equal palettes fall back to 0,
				// with the opponent reloaded. pickStep 1 marks the opponent as already chosen.
				kitChoice = 1;
				if (virusPalette[0] == virusPalette[1]) {
					kitChoice = 0;
					GameScreen.loadSlot(1, curledVirus[1], 0);
				}

				charPos = 0;
				pickStep = 1;
			}

			// savedCol and savedRow record the final selection, after any restore or quick-match
			// pick.
			savedCol = gridCol;
			savedRow = gridRow;
			selectionState = 1;
		}

		// Entering 200 resets the buffers to set 0, reloads the assets and ends any mode.
		if (state == 200) {
			GameHelper.resetBuffers(0);
			GameScreen.loadAssets();
			gameMode = 0;
		}

		// Entering 50 starts the replay at speed 0 and then moves on to screen -1.
		if (state == 50) {
			replayActive = true;
			replaySpeed = 0;
			setState(-1);
		}

	}



  // Pick a random non-empty tile from the eight visible columns and load it
  // into slot 1; if it matches the tile under the cursor, take the next one
  private static void selectRandomTile() {
    if (GameState.boardActive) {
      int posX;
      int posY;
      int cnt = 0;
      // Up to 32 filled cells from the 8 columns starting at boardOffset, 4 rows each, are
      // collected. With one cell or none, nothing changes.
      int[][] coords = new int[32][2];
      for (posX = 0; posX < 8; posX++) {
        for (posY = 0; posY < 4; posY++) {
          if (GameState.boardGrid[posY][posX + GameState.boardOffset] != -1) {
            coords[cnt][0] = posY;
            coords[cnt][1] = posX + GameState.boardOffset;
            cnt++;
          }
        }
      }
      if (cnt > 1) {
        int pick = GameScreen.randomInRange(0, cnt - 1);
        // A pick that matches the cursor's team moves to the next listed cell, going back to the
        // first after the last. If that cell holds the same team it is still taken.
        if (GameState.boardGrid[coords[pick][0]][coords[pick][1]] == GameState.boardGrid[GameState.cursorRow][GameState.cursorCol]) {
          pick = (pick + 1) % cnt;
        }
        GameState.selectionPair[1] = GameState.boardGrid[coords[pick][0]][coords[pick][1]];
        GameScreen.loadSlot(1, GameState.boardGrid[coords[pick][0]][coords[pick][1]], 1);
        GameState.selectionPair[1] = GameState.boardGrid[coords[pick][0]][coords[pick][1]];
      }
    }
  }

  /**
   * Marks rows 1 to 10 whose unit status is 0 and clears row 0 and rows 11 and up. It always
   * returns -1.
   */
  private static int markEmptySlots(boolean[] flags) {
    for (int i = flags.length - 1; i >= 0; i--) {
      if (i == 0 || i >= 11 || MatchState.teams[0].units[i].status != 0) {
        flags[i] = false;
      } else {
        flags[i] = true;
      }
    }
    return -1;
  }

  // Switch the active player to another roster slot, swap state with the
  // outgoing unit and hand the turn over when needed
  public static void switchActivePlayer(boolean forced) {
    // The switch runs only when newPlayer differs from the current player. The forced return to
    // state 4 at the end happens either way.
    if (MatchState.currentPlayer != GameState.newPlayer) {
      int next = GameState.newPlayer;
      int prevAnim = Unit.savedFlags;

      // Remember the outgoing unit
      Unit prev = MatchState.currentUnit;
      if (Unit.lastUnit != null) {
        // soundEnabled is saved around release() so that the call leaves it as it was.
        boolean was = GameState.soundEnabled;
        Unit.lastUnit.release();
        GameState.soundEnabled = was;
      }

      MatchState.currentPlayer = next;
      System.out.println("kick player change to:" + MatchState.currentPlayer);
      // Load the new active player
      MatchState.currentUnit = MatchState.roster.units[MatchState.currentPlayer];
      // In phase 5 the outgoing unit takes the incoming one's kind and position, origin included,
      // and a unit of kind 13 owned by the incoming unit passes to the outgoing one.
      if (MatchState.phase == 5) {
        prev.kind = MatchState.currentUnit.kind;
        prev.posX = (prev.originX = MatchState.currentUnit.posX);
        prev.posY = (prev.originY = MatchState.currentUnit.posY);
        for (int j = 0; j < 11; j++) {
          Unit p = prev.squad.units[j];
          if (p.kind == 13 && p.owner == MatchState.currentUnit.id) {
            p.owner = prev.id;
            break;
          }
        }
      }

      // Swap row assignments between the incoming and outgoing units
      int tmp;
      tmp = MatchState.currentUnit.rowA;
      MatchState.currentUnit.rowA = prev.rowA;
      prev.rowA = tmp;
      tmp = MatchState.currentUnit.rowB;
      MatchState.currentUnit.rowB = prev.rowB;
      prev.rowB = tmp;
      // The incoming unit keeps the outgoing heading and has its state and three counters cleared,
      // and Unit.savedFlags is put back to its value from before the switch.
      MatchState.currentUnit.heading = prev.heading;
      MatchState.currentUnit.clearState();
      MatchState.currentUnit.counterA = 0;
      MatchState.currentUnit.counterB = 0;
      MatchState.currentUnit.counterC = 0;
      MatchState.currentUnit.resetState();
      Unit.savedFlags = prevAnim;
      SlotPanel.setEnabled(true);
      SlotPanel.setPaused(true);

      // The turn restarts: timeLeft is 10000, both flags are off, actionsLeft is at most 5, and
      // the incoming unit's kind is -1.
      MatchState.timeLeft = 10000;
      MatchState.flagA = false;
      MatchState.flagB = false;
      if (MatchState.actionsLeft > 5) {
        MatchState.actionsLeft = 5;
      }

      MatchState.currentUnit.kind = -1;

      // With key 13 in phases 3 to 7, moving onto the local unit ends the local turn (5 actions,
      // no time left). In phases 6 and 7, when a turn is active, it also selects a piece and
      // activates the helper as kind 9. Moving off the local unit gives the local side the turn.
      if (GameState.currentKey == 13 && (MatchState.phase == 5 ||
              MatchState.phase == 3 ||
              MatchState.phase == 6 ||
              MatchState.phase == 7 ||
              MatchState.phase == 4)) {
        if (MatchState.currentUnit == Unit.localUnit) {
          MatchState.localTurn = false;
          MatchState.actionsLeft = 5;
          MatchState.timeLeft = 0;
          if (MatchState.phase == 6 || MatchState.phase == 7) {
            if (TurnControl.isTurnActive()) {
              GameFlow.selectPiece();
              if (MatchState.helperUnit != null) {
                MatchState.helperUnit.setActive(true);
                MatchState.helperUnit.kind = 9;
              }
            }
          }
        }
        if (prev == Unit.localUnit) {
          MatchState.localTurn = true;
        }
      }
    }

    if (forced) {
      ScreenManager.setState(4);
      GameState.dirty = false;
    }
  }

  // Pack two bytes into one short (big-endian)
  private static int combineBytes(byte hi, byte lo) {
    // The short cast makes bytes 0xFF and 0xFF come back as -1, the empty marker callers test for;
    // 0x01 and 0x2C give 300.
    return (short) (hi << 8 & 0xff00 | lo & 0xff);
  }

  // Rebuild GameState.slotTable as 30 rows of (hi, lo, flag), keeping the flag
  // of ids that were already present
  public static void buildPlayerTable(int patch) {
    // Patch 204 leaves the table unchanged.
    if (patch == 204) {
      return;
    }
    int row1;
    int row2;
    // On first use every byte is -1, so all 30 rows read as empty.
    if (GameState.slotTable == null) {
      GameState.slotTable = new byte[90];
      for (row1 = 0; row1 < GameState.slotTable.length; row1++) {
        GameState.slotTable[row1] = -1;
      }
    }
    byte[] local = new byte[90];
    for (row1 = 0; row1 < 30; row1++) {
      int key;
      // Each row's key comes from readSlotValue(patch, row), and -1 empties the row. A key found
      // in the old table keeps that row's three bytes, flag included; a new key is stored as high
      // byte, low byte and flag 0.
      if ((key = GameScreen.readSlotValue(patch, row1)) == -1) {
        local[row1 * 3 + 2] = (byte) -1;
        local[row1 * 3 + 1] = (byte) -1;
        local[row1 * 3] = (byte) -1;
        continue;
      }
      for (row2 = 0; row2 < 30; row2++) {
        int other;
        if ((other = combineBytes(GameState.slotTable[row2 * 3], GameState.slotTable[row2 * 3 + 1])) == key) {
          local[row1 * 3] = GameState.slotTable[row2 * 3];
          local[row1 * 3 + 1] = GameState.slotTable[row2 * 3 + 1];
          local[row1 * 3 + 2] = GameState.slotTable[row2 * 3 + 2];
          break;
        }
      }
      if (row2 != 30) {
        continue;
      }
      local[row1 * 3] = (byte) (key >> 8);
      local[row1 * 3 + 1] = (byte) key;
      local[row1 * 3 + 2] = (byte) 0;
    }

    // The new table replaces the old one whole, so keys not returned this time are dropped.
    GameState.slotTable = local;
  }

  /**
   * Copies flags[0..29] into the third byte of each row, so flags needs 30 entries. Nothing
   * changes while loadState is 0 or busy is set.
   */
  public static void setPlayerFlags(int[] flags) {
    if (GameState.loadState == 0 || GameState.busy) {
      return;
    }
    for (int i = 0; i < 30; i++) {
      GameState.slotTable[i * 3 + 2] = (byte) flags[i];
    }
  }

  // Fill the slot panel from the records of the current patch
  public static void drawPlayerBoard() {
    int kind, row;
    // The table is rebuilt for the current patch first, so the rows follow its keys.
    buildPlayerTable(GameState.patchIds[GameState.patchIndex]);

    for (row = 0; row < 30; row++) {
      if ((kind = combineBytes(GameState.slotTable[row * 3], GameState.slotTable[row * 3 + 1])) == -1) {
        continue;
      }
      // A record is 14 bytes long, from offset 2654. The high nibble of its byte 5 gives the level
      // 50 + 3 * nibble (50 to 95), and the low 7 bits of byte 8 the second value. Byte 0x7A gives
      // 50 + 21 = 71.
      int rec = 2654 + kind * 14;
      int v = GameState.byteData[rec + 5];
      byte level = (byte) (50 + 3 * ((v & 0xf0) >> 4));
      SlotPanel.setSlotValue(level, (byte) (GameState.byteData[rec + 8] & 0x7f), row);
    }
  }

  // Fill the slot panel from the active team's records
  public static void drawInventory() {
    int row;
    for (row = 0; row < GameState.counts[0]; row++) {
      // The active team's records take 1050 bytes per team and 35 per row. Byte 12 and the low 7
      // bits of byte 32 fill the slot named by slotIds[row].
      int rec = (int) (MatchState.activeTeam.teamIndex * 1050 + row * 35);
      SlotPanel.setSlotValue(GameState.recordBytes[rec + 12], (byte) (GameState.recordBytes[rec + 32] & 0x7f), MatchState.activeTeam.slotIds[row]);
    }
  }

  // Look up the display name for a unit stats entry against the active squad
  public static String findUnitName(int idx, int team) {
    // Matches typeBytes[idx * 6 + 1] against byte 30 of the 21 records at the start of
    // recordBytes. A match gives the name with a trailing space for the active team and
    // defaultName for another team; no match gives an empty string.
    for (int i = 0; i < 21; i++) {
      if (GameState.typeBytes[idx * 6 + 1] == GameState.recordBytes[0 + i * 35 + 30]) {
        if (team != MatchState.activeTeam.teamIndex) {
          return GameState.defaultName;
        }
        return GameState.nameTable[team][i] + " ";
      }
    }
    return "";
  }

  // Redraw the scrolled background unless skipped; optionally tile the
  // overlay image on every other row
  public static void drawBackground(boolean skip, boolean grain) {
    // The clip is the full 240 by 400 screen. The background is scrolled and repainted only when
    // dirty and not skipped; grain draws the background image at every even y, each copy over the
    // last.
    GameState.graphics.setClip(0, 0, 240, 400);
    if (!skip && GameState.dirty) {
      GameUtil.scrollTo(GameState.scrollX, GameState.scrollY);
      GameUtil.repaintBackground();
    }

    if (grain && GameState.background != null) {
      GameState.graphics.setClip(0, 0, 240, 400);
      for (int y = 0; y < 400; y += 2) {
        GameState.graphics.drawImage(GameState.background, 0, y, 0);
      }
    }
  }

  /**
   * Draws a screen's title: the header frame, the title bar, then the trimmed text at (5, 8). top
   * and bottom choose the soft key frames, drawn active or not by topIsActive and bottomIsActive,
   * and a lastKey of '|' drops the bottom one.
   */
  public static void showMessage(String text, boolean top, boolean bottom) {
    GameState.showTop = top;
    GameState.showBottom = bottom;
    drawHeader(0, 0);
    drawTitleBar();
    text = text.trim();
    GameUtil.layoutText(text, 0);
    GameState.drawText(GameState.graphics, text, 5, 8, 0, 1, 0);
    if (GameState.dirty) {
      Assets.iconSheet.painter.drawFrame(GameState.graphics, 83, 0, 210, 6, 0, 0);
    }
    if (GameState.lastKey == '|') {
      bottom = false;
    }
    if (top) {
      Assets.iconSheet.painter.drawFrame(GameState.graphics, GameState.topIsActive ? 'o' : '\017', 0, 240, 400, 0, 0);
    }
    if (bottom) {
      Assets.iconSheet.painter.drawFrame(GameState.graphics, GameState.bottomIsActive ? 'n' : '\016', 0, 0, 400, 0, 0);
    }
  }

  private static void drawHeader(int x, int y) {
    Assets.iconSheet.painter.drawFrame(GameState.graphics, '\n', 0, 0, 0, 0, 0);
  }

  // Slide-in indicator lines drawn at the right edge of the frame
  public static void drawSideMeter() {
    // The meter's two frames slide in from the right as slideOffset grows by slideSpeed each call.
    // A negative offset draws them at rest, and the slide stops once the offset goes below 0.
    GameState.graphics.setClip(219, 2, GameState.sprites.widths[5], GameState.sprites.heights[5]);
    GameState.sprites.drawFrame(GameState.graphics, 5, 219 - Math.max(0, GameState.slideOffset), 2, 0);
    GameState.sprites.drawFrame(GameState.graphics, 5 + GameState.itemCount - 1, 221 - Math.max(0, GameState.slideOffset), 5, 0);
    GameState.slideOffset += GameState.slideSpeed;
    if (GameState.slideOffset < 0) {
      GameState.slideSpeed = 0;
    }
    GameState.graphics.setClip(0, 0, 240, 400);
  }

  // Top banner: a band plus a horizontally scrolling headline text
  public static void drawTopBanner() {
    // The headline moves 2 pixels left per frame and restarts at the right edge (240) once its
    // whole width, as drawText returns it, has left the screen.
    GameState.graphics.setClip(0, 0, 240, 400);
    GameState.drawBand(GameState.graphics, 0, 24, 240, 1, 13, 1);
    GameState.graphics.setClip(0, 25, 240, 15);

    GameState.scrollWidth = GameState.drawText(GameState.graphics, GameState.scrollText, GameState.scrollPos, 32, 2, 17, 0);

    GameState.scrollPos -= 2;
    if (GameState.scrollPos + GameState.scrollWidth < 0) {
      GameState.scrollPos = 240;
    }
    GameState.graphics.setClip(0, 0, 240, 400);
  }

  /**
   * Fills width one-pixel columns, each coloured by linear interpolation from startColor to
   * endColor: with width 10 and red from 0 to 100, column 5 gets 50. Red is read with >> 16, so
   * colours are 0xRRGGBB. A width of 0 draws nothing.
   */
  private static void drawGradient(Graphics graphics, int x, int y, int width, int height, int startColor, int endColor) {
    int sr = startColor >> 16;
    int sg = startColor >> 8 & 0xff;
    int sb = startColor & 0xff;
    int er = endColor >> 16;
    int eg = endColor >> 8 & 0xff;
    int eb = endColor & 0xff;
    int dr = er - sr;
    int dg = eg - sg;
    int db = eb - sb;
    for (int xi = x, r, g, b; xi < x + width; xi++) {
      int t = xi - x;
      r = sr + t * dr / width;
      g = sg + t * dg / width;
      b = sb + t * db / width;
      graphics.setColor(r, g, b);
      graphics.drawLine(xi, y, xi, y + height);
    }
  }

  private static void drawSplitLine(Graphics g, int x, int y, int width, int height, int split, int seed) {
    int thickness = 1;
    split = GameUtil.clampInt(split, 0, 240);
    GameScreen.fillColorRect(g, 0xffffff, 0, y, split, thickness);
    GameScreen.fillColorRect(g, 0xffffff, split + 0, y, 240 - split, thickness);
  }

  protected static void syncScroll() {
    // prevState keeps the state from before a change; many screens call this before drawing.
    GameState.prevState = GameState.state;
  }

  protected static void drawProgressFill(int partial, int max) {
    if (GameState.wipeWidth >= 240) {
      GameState.wipeWidth = 240;
      return;
    }
    GameState.graphics.setClip(0, 0, 240, 400);
    drawGradient(GameState.graphics, 0, 354, GameState.wipeWidth, 4, 0x10f7c,
            0x279ed);
    GameState.wipeWidth += 10;
    Assets.progressBar.painter.drawFrame(GameState.graphics, GameState.wipeWidth, 356, false, false, Assets.progressBar.frameIndex, 0);
    Assets.progressBar.advance();
  }

  public static int drawWrappedText(String text, int x, int y, int lineHeight, int centerX, int maxWidth, int maxLines) {
    int width = GameScreen.measureText(text, 1);
    int cnt = 0;
    int pad = 120 - (width >> 1);
    if (pad < 15) {
      pad = 15;
    }
    if ((text = ellipsizeWrapped(text, pad, 225)) == null) {
      return 0;
    }
    int len = text.length();
    for (int i = 0; i < len; cnt++) {
      int brk;
      if ((brk = text.indexOf('^', i)) == -1) {
        brk = len;
      }
      if (y > 0 && y < 400) {
        String seg = text.substring(i, brk);
        GameState.drawText(GameState.graphics, seg, 120, y, 1, 2, 0);
      }
      y += lineHeight;
      i = brk + 1;
    }
    return cnt;
  }

  public static void drawBanner() {
    boolean stillLoading = GameState.progress != 0;
    if (!stillLoading) {
      return;
    }
    GameState.graphics.setClip(0, 0, 240, 400);
    if (GameState.fullScreenMode) {
      ScreenManager.clearScreen(0);
      GameState.graphics.drawImage(GameState.logoImage, 120, (400 - GameState.logoImage.getHeight()) / 2, 17);
      GameState.nextButton.advance();
      GameState.nextButton.painter.drawFrame(GameState.graphics, 210, 370, false, false, GameState.nextButton.frameIndex, 0);
      return;
    }
    if (GameState.clearPending) {
      ScreenManager.clearScreen(0);
      GameState.clearPending = false;
    }
    drawRect(19, 139, 202, 42);
    GameState.drawText(GameState.graphics, GameState.strings[752], 120, 154, 2, 18, 0);
    if (GameState.progress != 0) {
      drawProgressBar(65, 168, 110, GameState.progress, 30);
    }
  }

  public static void drawMenuButtons() {
    boolean promoShown = GameState.mode == 13;
    int boxX, boxY, boxH, labelY;
    if (promoShown) {
      boxX = 8;
      boxH = 190;
      boxY = 58;
      labelY = 120;
    } else {
      boxX = 30;
      boxH = 120;
      boxY = 140;
      labelY = 202;
    }
    drawFilledRect(boxX, boxY, 240 - boxX * 2, boxH, 0x130425, true);
    String titleStr = promoShown ? GameState.strings[919]
            : GameState.strings[920 + (GameState.lastKey == 16 ? 1 : 0)];
    if (promoShown) {
      GameState.drawText(GameState.graphics, GameState.strings[608], 120, labelY
              + GameState.offsets[1] + 23, 2, 2, 0);
      GameState.drawTextBlock(GameState.wrapText(GameState.strings[612],
              240 - boxX * 2 - 20), 120, labelY + GameState.offsets[1] + 40, 9, 1, 2, 0, -1);
    }
    GameState.drawText(GameState.graphics, titleStr, 120, 160, 1, 2, 0);
    if (GameState.newPlayer == 0) {
      Assets.buttonSheet.painter.drawFrame(GameState.graphics, 58, 190, false, false, Assets.buttonSheet.frameIndex, 0);
      Assets.iconSheet.painter.drawFrame(GameState.graphics, 64, 0, 58, 225, 0, 0);
    } else {
      Assets.buttonSheet.painter.drawFrame(GameState.graphics, 58, 225, false, false, Assets.buttonSheet.frameIndex, 0);
      Assets.iconSheet.painter.drawFrame(GameState.graphics, 64, 0, 58, 190, 0, 0);
    }
    Assets.buttonSheet.advance();
    GameState.graphics.setColor(0xffffff);
    GameState.menuIds = new int[]{580, 581};
    GameState.drawText(GameState.graphics, GameState.strings[580].toUpperCase(),
            120, 198, 2, 2, 0);
    GameState.drawText(GameState.graphics, GameState.strings[581].toUpperCase(),
            120, 233, 2, 2, 0);
  }

  static String ellipsizeWrapped(String text, int prefix, int cap) {
    int remaining = 225 - prefix;
    int width = GameState.stringWidth(text);
    if (prefix + width > 225) {
      text = GameState.wrapText(text, remaining);
    }
    return text;
  }

  public static void drawDetailScreen() {
    boolean stillLoading = GameState.progress != 0;
    if (!stillLoading) {
      return;
    }
    drawDialogBackdrop();
    if (GameState.boardActive) {
      drawRect(27, 80, 186, 235);
      drawShadowedBox(30, 130, 210, 130);
      Assets.iconSheet.painter.drawFrame(GameState.graphics, '\033', 0, 120, 100, 0, 0);
      GameState.drawIcon(0, 60, 94);
      GameState.drawIcon(1, 160, 94);
      GameState.drawImageAt(GameState.graphics, GameState.portraits[0], 59, 114, 1, 1, 0);
      GameState.drawImageAt(GameState.graphics, GameState.portraits[1], 160, 114, 1, 1, 0);
      String infoText = null;
      GameState.menuIds = new int[]{418, 419, 420, 428, 421, 422, 423};
      for (int i = 0; i < GameState.menuIds.length; i++) {
        int yOffset = 145 + i * 20;
        GameState.drawText(GameState.graphics, GameState.strings[GameState.menuIds[i]], 58, yOffset, 2, 17, 0);
        infoText = "";
        switch (i) {
          case 0:
            infoText = GameState.names[GameState.nameIndex] + " " + GameState.strings[402];
            break;
          case 1:
            infoText = GameState.strings[441 + GameState.level];
            break;
          case 2:
            infoText = GameState.strings[458 + GameState.skill];
            break;
          case 3:
            infoText = GameState.strings[456 + GameState.rank];
            break;
          case 4:
            infoText = GameState.strings[GameState.tier == 6 ? 430 : 432 + GameState.tier];
            break;
          case 5:
            Assets.sideSheet.painter.drawFrame(GameState.graphics, 1 + GameState.cardIndex, 0, 165, yOffset - 12, 0, 0);
            break;
          case 6:
            Assets.iconSheet.painter.drawFrame(GameState.graphics, 75 + GameState.cardLevel, 0, 163, yOffset - 9, 0, 0);
            break;
        }
        if (i >= 5) {
          continue;
        }
        GameState.drawText(GameState.graphics, infoText, 165, yOffset, 2, 18, 0);
      }
      showMessage(GameState.strings[752], false, false);
      GameUtil.refresh();
      return;
    }
    byte lines = 1;
    drawRect(27, 72, 186, 254);
    int titleIndex = 831;
    if (GameState.rating >= 769) {
      titleIndex++;
    }
    if (GameState.rating >= 794) {
      titleIndex++;
    }
    if (GameState.rating >= 804) {
      titleIndex++;
    }
    GameState.drawText(GameState.graphics, GameState.strings[titleIndex], 120, 87, 1, 2, 0);
    String ratingText = GameState.wrapText(GameState.strings[GameState.rating], 158);
    int lineCount = GameScreen.countLines(ratingText);
    GameState.drawTextBlock(ratingText, 43, (int) (180 + -lineCount * 9 / 2), 9, 1, lines, 0, -1);
    showMessage(GameState.strings[754], false, false);
    if (GameState.mode != 10) {
      GameUtil.refresh();
    }
  }


  private static void drawProgressBar(int x, int y, int width, int progress, int height) {
    graphics.setClip(0, 0, 240, 400);
    if (compactMode) {
      graphics.setColor(0x172056);
      graphics.fillRect(65, 170, 110, 3 + (compactMode ? 1 : 0));
      graphics.setColor(0xFF7700);
      if (progress > 30) {
        progress = 30;
      }
      graphics.fillRect(65, 170, (progress * 110) / 30, 3 + (compactMode ? 1 : 0));
      graphics.setColor(0xccccCC);
      graphics.drawRect(63, 168, 113, 6 + (compactMode ? 1 : 0));
    } else {
      graphics.setColor(0x6EAD0B);
      graphics.drawLine(64, 169, 64, 173);
      graphics.setColor(0x6EAD0B);
      graphics.drawLine(175, 169, 175, 173);
      graphics.setColor(0x6EAD0B);
      graphics.fillRect(65, 168, 110, 7);
      graphics.setColor(0);
      graphics.fillRect(65, 169, 110, 5);
      if (progress > 30) {
        progress = 30;
      }
      graphics.setClip(65, 169, (progress * 110) / 30, 5);
      drawGradient(graphics, 65, 168, 110, 6, 0xE21E0C, 0x820D05);
    }
  }

  public static void drawBanner(String text) {
    graphics.setClip(0, 64, 240, 59);
    if (animStep < 46) {
      GameScreen.fillColorRect(graphics, 0x0A23A2, 0, 68 + slideOffset, 240, 52 - (slideOffset << 1));
    } else {
      graphics.setColor(0x9CFF75);
      graphics.drawLine(scrollX, 67 + slideOffset, 240, 67 + slideOffset);
    }
    if (animStep > 5) {
      if ((Battle.battlePhase == 0)
          && (Battle.turnState >= 3)
          && (Battle.turnState <= 8)
          && (currentKeyCode != 99)
          && (animStep == 6)) {
        setAnimState(6);
      }
      drawSprite(graphics, 0, 68 + slideOffset, 240, 1, 52 - (slideOffset << 1), 1);
      graphics.setClip(0, 33, 240, 400);
      int bannerX = 216 - bannerImage.getWidth();
      if (animStep < 40) {
        graphics.drawImage(bannerImage, bannerX, 67, 0);
      }
      if (animStep < 41) {
        drawText(graphics, text, (bannerX >> 1) + 20, 94, 0, 18, 0);
      }
      if ((animStep > 40) && (animStep < 46)) {
        slideOffset += 4;
      }
      if (animStep > 45) {
        scrollX += 120;
      }
    }
    animStep++;
  }

  public static void drawScoreBoard() {
    if (Battle.turnState != 1) {
      panelY = (panelY * 3) / 4;
    }
    if (screenId == 2) {
      return;
    }
    graphics.setClip(0, 0, 240, 400);
    isReversed = true;
    drawSlideBanner(299, panelY, 90);
    isReversed = false;
    if ((animStep > 5) && (animStep < 85)) {
      int rowY = 300 + (panelY >> 1);
      rowY -= (Battle.turnState != 1) ? 0 : 6;
      drawHighlight(Battle.leftUnit, 62, rowY, 16);
      drawCell(graphics, 62, rowY, 0, 16);
      drawHighlight(Battle.rightUnit, 157, rowY, 16);
      drawCell(graphics, 157, rowY, 0, 16);
      drawSprite(graphics, teamIds[Battle.leftUnit], 52, rowY, 0, 20, 1);
      drawSprite(graphics, teamIds[Battle.rightUnit], 188, rowY, 0, 17, 1);
      if ((Battle.turnState != 1)
          || (Battle.activeUnit == Battle.leftUnit)
          || ((Battle.phaseTimer % 6) < 3)) {
        Battle side = swapSides ? Battle.battleLeft : Battle.battleRight;
        drawText(graphics, "" + side.label, 112, rowY, 0, 20, 1);
      }
      if ((Battle.turnState != 1)
          || (Battle.activeUnit == Battle.rightUnit)
          || ((Battle.phaseTimer % 6) < 3)) {
        Battle side = swapSides ? Battle.battleRight : Battle.battleLeft;
        drawText(graphics, "" + side.label, 129, rowY, 0, 17, 1);
      }
      if (sideMode == 1) {
        drawText(graphics, ":", 120, rowY, 0, 18, 1);
      } else {
        drawText(graphics, "-", 120, rowY, 0, 18, 1);
      }
      if (Battle.turnState == 1) {
        rowY += lineHeights[1] - 3;
        drawImageAt(graphics, arrowImage, 120, rowY, 2, 2, 1);
      }
    }
    panelY = lineHeights[2] * 3 + 6;
  }

  public static void drawMainPanel() {
    GameScreen.showPauseScreen();
    if ((Battle.battlePhase != 3) && (statusText != null)) {
      statusText = truncateText(statusText, 55, 225);
      int lines = GameScreen.countLines(statusText);
      if (lines > 3) {
        panelY = lineHeights[2] * lines + 6;
      }
    }
    if ((currentStats[0] != startStats[0])
        && (currentStats[1] != startStats[1])
        && (Battle.battlePhase == 12)) {
      drawSlideBanner(235, panelY + 39 + 3, 90);
    } else {
      drawSlideBanner(245, panelY + 3, 90);
    }
    if ((animStep > 5) && (animStep < 85)) {
      if ((selectedSlot != -1)
          && GameScreenManager.hasPendingChanges()
          && (Battle.battlePhase == 12)) {
        if ((currentStats[0] != startStats[0]) && (currentStats[1] != startStats[1])) {
          drawTeamRow(0, animStep < 45 ? 3 : 0, 282);
          drawTeamRow(1, animStep < 45 ? 3 : 0, 322);
        } else {
          drawSlotMarker(selectedSlot, animStep < 45 ? 3 : 0);
        }
        if (confirmPending && (animStep > 45)) {
          GameScreenManager.setState(2);
          setState(369);
          pendingMessage = strings[192];
        }
      } else {
        drawInputField(statusText, 55, 250, 9, 1, 1, 1, -1);
      }
      if (Battle.battlePhase == 2) {
        drawBadge(5, 243 + panelY - verticalShift, 1);
      } else {
        drawBadge(5, 243 + panelY - verticalShift, 0);
      }
    }
    panelY = lineHeights[2] * 3 + 6;
  }

  private static void resetClip() {
    graphics.setClip(0, 0, 240, 400);
  }

  public static void drawFilledRect(int x, int y, int width, int height, int color, boolean flag) {
    GameScreen.fillColorRect(graphics, color, x, y, width, height);
    invalidateRect(x, y, width, height);
  }

  public static void fillRectWithColor(
      int x, int y, int width, int height, int color, boolean flag) {
    graphics.setClip(0, 0, 240, 400);
    graphics.setColor(color);
    graphics.fillRect(x, y, width, height);
    invalidateRect(x, y, width, height);
  }

  public static void drawShadowedBox(int x1, int y1, int x2, int y2) {
    graphics.setColor(0x352446);
    graphics.fillRect(x1, y1, (x2 - x1) + 3, (y2 - y1) + 3);
    graphics.setColor(0x503768);
    graphics.drawLine(x1 + 1, y1 + 1, x2 + 1, y2 + 1);
  }

  public static void drawRect(int x1, int y1, int x2, int y2) {
    drawFilledRect(x1, y1, x2, y2, 0, true);
  }

  public static void drawButton(int x, int y, int width, int height, int offset, int extra) {
    drawFilledRect(x, y, width, height, 0, true);
    if (offset != 0) {
      drawShadowedBox(x, (y + offset) - 3, (x + width) - 3, (y + offset) - 3);
    }
    Resources.sprites.sheet.drawFrame(graphics, 62, 0, 15, (y + offset) - 13, 0, 0);
  }

  public static void drawMenuItem(int total, int selected) {
    int y = 200 + (viewWidth == 500 ? 7 : 0);
    int iconIndex = 0;
    if (cursorIndex == 0) {
      iconIndex = 6;
    } else if (cursorIndex == (total - selected)) {
      iconIndex = 5;
    }
    drawMenuFrame(120, y, 5 + (((viewWidth == 500 ? 5 : 6) * 38) / 2), iconIndex, 0);
  }

  public static void drawSlots(int x, int y, int slot) {
    Resources.sprites.sheet.drawFrame(graphics, 11, 0, x, y, 0, 0);
    int[] row = itemX[0];
    itemX[0][3] = x;
    row[0] = x;
    itemY[0][0] = y - 23;
    itemX[0][1] = itemX[0][2] = x + ((23 * cosCache) >> 8);
    itemY[0][1] = itemY[0][5] = y - ((23 * sinCache) >> 8);
    itemY[0][2] = itemY[0][4] = y + ((23 * sinCache) >> 8);
    itemY[0][3] = y + 23;
    itemX[0][4] = itemX[0][5] = x - ((23 * cosCache) >> 8);
    drawText(
        graphics, strings[475], itemX[0][0], ((itemY[0][0] - lineHeights[2]) + baseOffsets[2]),
        2, 2, 0);
    drawText(
        graphics, strings[980], itemX[0][0] + 20,
        ((itemY[0][4] + (lineHeights[2] >> 1)) - baseOffsets[2]), 2, 1, 0);
    drawText(
        graphics, strings[473], itemX[0][0] + 20,
        ((itemY[0][5] - lineHeights[2]) + baseOffsets[2]), 2, 1, 0);
    drawText(
        graphics, strings[476], itemX[0][3], itemY[0][3] + baseOffsets[2], 2, 2, 0);
    drawText(
        graphics, strings[981], 0 - 20 + itemX[0][0] + 2,
        ((itemY[0][4] + (lineHeights[2] >> 1)) - baseOffsets[2]), 2, 4, 0);
    drawText(
        graphics, strings[478], 0 - 20 + itemX[0][0] + 2,
        ((itemY[0][5] - lineHeights[2]) + baseOffsets[2]), 2, 4, 0);
  }

  public static void drawCrosshair(int x, int y, int width, int height) {
    graphics.setColor(0xFFA400);
    graphics.fillRect(x, y, 3, 3);
    graphics.setColor(0xFF7100);
    graphics.drawLine(x - 1, y, x - 1, y + 2);
    graphics.drawLine(x + 3, y, x + 3, y + 2);
    graphics.drawLine(x, y - 1, x + 2, y - 1);
    graphics.drawLine(x, y + 3, x + 2, y + 3);
  }

  public static int abs(int value) {
    return ((value < 0) ? (-value) : value);
  }

  public static void drawSlideBanner(int y, int height, int stage) {
    if (animStep > (stage + 20)) {
      return;
    }
    int slideStep = (height >> 1) / 4;
    graphics.setClip(0, y - 3, 240, height + 5);
    graphics.setColor(0xffffff);
    if (animStep < stage) {
      if (isReversed) {
        fillColorRectWidth(graphics, 0, y + slideOffset, 240, 1, animStep * 46, 0xffffff);
        GameScreen.fillColorRect(graphics, 0x0A23A2, 0, y + 1 + slideOffset, 240, height - 1 - (slideOffset << 1));
        fillColorRectWidth(
            graphics, 0, (y + height) - slideOffset, 240, 1, animStep * 46, 0xffffff);
      } else {
        fillColorRectWidth(
            graphics, 0, y + slideOffset, 240, 1, 240 - (animStep * 46), 0xffffff);
        GameScreen.fillColorRect(graphics, 0x0A23A2, 0, y + 1 + slideOffset, 240, height - 1 - (slideOffset << 1));
        fillColorRectWidth(
            graphics, 0, (y + height) - slideOffset, 240, 1, 240 - (animStep * 46),
            0xffffff);
      }
    } else {
      graphics.drawLine(scrollX, y + (height / 2), 240, y + (height / 2));
    }
    if (animStep > 5) {
      boolean wasReversed = isReversed;

      GameScreen.fillColorRect(graphics, 0x0A23A2, 0, y + 1 + slideOffset, 240, height - 1 - (slideOffset << 1));
      if ((animStep > (stage - 6)) && (animStep < stage)) {
        slideOffset += slideStep;
      }
      if (animStep > stage) {
        scrollX += 120;
      }
    }
    animStep++;
  }

  public static void setCameraBounds(int originX, int y, int mapWidth, int height) {
    GameState.originX = originX;
    originY = 112;
    GameState.mapWidth = mapWidth;
    mapHeight = 150;
    minY = originY;
    depthBase = GameState.mapWidth - 60;
    maxY = (originY + mapHeight) - 5;
    depthScale = GameState.mapWidth;
  }

  // Maps a board position into perspective screen coordinates.
  public static void computeProjection(int x, int y) {
    if (cameraSide == 4) {
      x = 528 - x;
    }
    int t = ((x * (maxY - minY)) << 1) / 1056;
    int depth = (depthScale * t + depthBase * (maxY - minY - t)) / (maxY - minY);
    int rawY = (-y * depth << 1) / 672;
    int worldOffsetY = rawY >> 1;
    projectedX = worldOffsetY + (mapWidth >> 1) + originX;
    projectedY = minY + t;
  }

  // With the flag set the board is laid out rotated.
  public static void setBounds(int x, int y, int width, int height, boolean flag) {
    if (flag) {
      originX = y + height;
      originY = x;
      mapHeight = width;
      mapWidth = height;
    } else {
      originX = x;
      originY = y;
      mapWidth = width;
      mapHeight = height;
    }
  }

  public static void projectTile(int tileX, int tileY, boolean flag) {
    int px = tileX << 5;
    int py = tileY << 5;
    if (flag) {
      projectedX = (py * mapWidth) / 1056 + (mapHeight >> 1) + originY;
      projectedY = (-px * mapHeight) / 672 - (mapWidth >> 1) + originX;
    } else {
      projectedX = (px * mapWidth) / 1056 + (mapWidth >> 1) + originX;
      projectedY = (py * mapHeight) / 672 + (mapHeight >> 1) + originY;
    }
  }

  public static void drawBackground() {
    if (!isLoading && !isPaused) {
      try {
        if (cachedBackground == null) {
          cachedBackground = loadImageAsset(strings[1323], 0, false);
        }
        graphics.drawImage(cachedBackground, 0, 0, 0);
      } catch (Exception e) {
        e.printStackTrace();
      }
    } else {
      graphics.fillRect(0, 0, 240, 400);
    }
  }

  private static int getLeftMenuIndex() {
    int index= 0;
    switch (menuState) {
    case 0:
      index = menuState;
      break;

    case 1:
      if (hasBonus) {
        index = 9;
      } else {
        index = 0;
      }
      break;

    case 5:
      index = menuState + menuSub - 1;
      break;

    case 6:
    case 7:
      index = menuState + 4;
      break;

    case 11:
      index = 10;
      break;

    case 2:
    case 3:
    case 4:
      index = menuState - (menuState <= 4 ? (byte) 1 : (byte) 0);
      break;
    }
    return index;
  }

  private static int getRightMenuIndex() {
    int index=0;
    switch (menuState) {
    case 0:
      index = menuState;
      break;

    case 1:
    case 2:
    case 3:
    case 4:
      index = menuState - (menuState <= 4 ? (byte) 1 : (byte) 0);
      break;

    case 5:
      index = menuState + menuSub - 1;
      break;

    case 6:
    case 10:
    case 11:
    case 12:
    case 7:
    case 8:
    case 9:
      index = menuState + 4;
      break;
    }
    return index;
  }

  private static void drawMenuOptions() {
    byte[] offsets = {0, 1, 2, 1, 0, -1, -2, -1};
    drawRect(22, 85, 196, 225);
    if (!showingHelp) {
      setLabel(menuIndexes[getLeftMenuIndex()], menuCounts[menuIndexes[getLeftMenuIndex()]]);

      String prefix = strings[1007];
      if (sideMode == 5) {
        prefix = "";
      }
      String stateName;
      if (menuState == 5) {
        stateName = strings[966 + menuSub];
      } else if ((menuState == 1) && hasBonus) {
        stateName = strings[61];
      } else if (menuState <= 4) {
        stateName = strings[73 + menuState - 1];
      } else if (menuState == 11) {
        stateName = strings[60];
      } else {
        stateName = strings[73 + menuState];
      }
      String text;
      if (sideMode == 4) {
        text = prefix.substring(1, prefix.length()) + "^" + stateName;
      } else {
        text = stateName + prefix;
      }
      drawMessage(text, 120 + offsets[(frameCounter / 2) % 8], 99, lineHeights[1], 2, 0, -1, false,
          true);
    }
    if (showingHelp) {
      if (!helpLoaded) {
        helpBox = loadBitmap(strings[751], 180);
        helpLoaded = true;
      }
      GameScreenManager.drawTextBox(helpBox);
      drawHeaderBar(strings[722],  0, 379, 240, 21);
    }
    frameCounter++;
  }

  public static void resetScroll() {
    animStep = 0;
    scrollX = 0;
    slideOffset = 0;
  }

  public static String replaceChar(String s, char target, String replacement) {
    StringBuffer buffer = new StringBuffer(s);
    int indexOf = s.indexOf(target);
    if (indexOf != -1) {
      buffer.deleteCharAt(indexOf);
      return buffer.insert(indexOf, replacement).toString();
    } else {
      return s;
    }
  }

// Paints the current screen once per frame and advances the frame tick.
    public static void paintScreen() {
        needsRedraw = true;
        frameCounter++;
        transitionStep = 6;
        if (transitioning && transitionStep <= 5) {
            transitionStep++;
            if (showTopBanner) {
                Resources.sprites.renderer.drawFrame(graphics, 14, 0, 240, 400, 0, 0);
            }
            if (showBottomBanner) {
                Resources.sprites.renderer.drawFrame(graphics, 15, 0, 0, 400, 0, 0);
            }
            return;
        }
        if (transitioning) {
            transitioning = false;
            transitionStep = 0;
            showTopBanner = false;
            showBottomBanner = false;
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
                if (screenId == 600 && KeyInput.currentSlot != -1 && KeyInput.currentSlot == -2) {
                    KeyInput.requestAck(7, 1);
                    break;
                }
                if (needsRedraw) {
                    drawBackground(!compactLayout, compactLayout);
                    selectionMask = 0;
                    if (selectedSlot != -1 && screenId != 600) {
                        int base = selection * 35;
                        int hoverBase = selectedSlot * 35;
                        for (int stat = 0; stat < 6; stat++) {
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
                    if (competition == 10) {
                        title = strings[38];
                    }
                    drawTextBar(title, 0, 379, 240, 21);
                } else if (screenId == 51) {
                    drawStatusText(strings[635]);
                } else if (gameMode != 7 && screenId != 503) {
                    drawStatusText(strings[635]);
                }
                if (needsRedraw) {
                    needsRedraw = false;
                    if (screenId == 503) {
                        showMessage(strings[204], true, false);
                    } else {
                        showMessage(strings[screenId == 600 ? 382 : 29], true, !compactLayout || screenId == 600);
                    }
                }
                if (gameMode == 7) {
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
                if (needsRedraw) {
                    drawBackground(true, false);
                    if (!compactLayout) {
                        graphics.setClip(0, 0, 240, 400);
                    }
                    syncScroll();
                }
                // Later assignments override earlier ones: modes 6..8 add one row, returnScreen 120
                // forces 2, and screen 145 forces 3. menuIds must have at least `rounds` entries.
                int optionLimit = gameMode == 0 ? 8 : 2;
                int rounds = gameMode == 0 ? 8 : 2;
                if (gameMode == 6 || gameMode == 7 || gameMode == 8) {
                    optionLimit++;
                    rounds++;
                }
                if (returnScreen == 120) {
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
                // strs[d] is the value shown beside label menuIds[d]. venue 6, difficulty 3,
                // optionD 4 and optionF 3 use a fixed string instead of an offset.
                String[] strs = screenId == 145 ? new String[]{strings[venue == 6 ? 430 : 432 + venue], strings[difficulty == 3 ? 430 : 447 + difficulty], strings[ruleChoice == 0 ? 451 : 452]} : new String[]{new StringBuffer().append(timeOptions[timeIndex]).append(" ").append(strings[402]).toString(), strings[441 + difficultyLevel], (gameMode == 6 || gameMode == 7 || gameMode == 8) ? strings[601 + (specialRule ? 0 : 1)] : strings[458 + ruleSet], strings[456 + ruleSetB], strings[453 + optionE], strings[optionD == 4 ? 430 : 462 + optionD], strings[601 + (soundEnabled ? 0 : 1)], optionF == 3 ? strings[470] : strings[466 + optionF]};
                int top = 172 - (((rounds + 1) * 25) / 2);
                if (needsRedraw) {
                    drawRect(28, top, 184, (rounds * 30) + 36);
                }
                for (int d = 0; d < rounds; d++) {
                    if (needsRedraw || d == selection) {
                        int y = top + 23 + (d * 30);
                        if (d == selection) {
                            Resources.sprites.renderer.drawFrame(graphics, 62, 0, 15, y - 2, 0, 0);
                        }
                        if (d == selection) {
                            drawLine(163, y + 4, 40, 7, 0);
                        }
                        int y2 = y + (fontMetrics[1] / 2 + 4);
                        if (d == 0) {
                            scrollTarget = y2 - (scrollOffset / 2);
                        }
                        scrollCount = rounds;
                        drawText(graphics, strings[menuIds[d]], 37, y2, 2, 17, 0);
                        drawText(graphics, strs[d], 163, y2, 2, 18, 0);
                    }
                }
                int hint = 666 + selection;
                if ((gameMode == 6 || gameMode == 7 || gameMode == 8) && selection == 2) {
                    hint = 698;
                }
                if (screenId != 102) {
                    drawTextBar(new StringBuffer().append(strings[675]).append(" - ").append(strings[38]).toString(), 0, 379, 240, 21);
                } else if (returnScreen == 120) {
                    drawTextBar(strings[hint], 0, 379, 240, 21);
                } else {
                    drawTextBar(new StringBuffer().append(strings[hint]).append(" - ").append(strings[38]).toString(), 0, 379, 240, 21);
                }
                if (gameMode == 0 && rounds < optionLimit) {
                    drawLine(120, top + ((rounds * 30) / 2) + 23, ((rounds * 30) / 2) + 1, 0, 0);
                }
                if (needsRedraw) {
                    needsRedraw = false;
                    if (screenId == 145) {
                        showMessage(strings[7], true, true);
                    } else {
                        showMessage(strings[2], true, returnScreen != 120);
                    }
                }
                if (screenId != 145) {
                    selection = cycleSelection(1, 16, selection, gameMode != 5 ? optionLimit : optionLimit - 1, true);
                    if (selection == 0) {
                        timeIndex = cycleSelection(64, 4, timeIndex, 5, false);
                    }
                    if (selection == 1) {
                        difficultyLevel = cycleSelection(64, 4, difficultyLevel, 6, false);
                        // The match reads the level set here as level (the settings panel too).
                        level = difficultyLevel;
                    } else if (selection == 2) {
                        if (gameMode == 6 || gameMode == 7 || gameMode == 8) {
                            if (isKeyPressed(68)) {
                                specialRule = !specialRule;
                                autoSave = specialRule;
                            }
                        } else {
                            ruleSet = cycleSelection(64, 4, ruleSet, returnScreen == 200 ? 2 : 4, false);
                        }
                    } else if (selection == 3) {
                        ruleSetB = cycleSelection(64, 4, ruleSetB, 2, false);
                    } else if (selection == 4) {
                        optionE = cycleSelection(64, 4, optionE, 3, false);
                    } else if (selection == 5) {
                        optionD = cycleSelection(64, 4, optionD, 5, false);
                    } else if (selection == 6) {
                        if (isKeyPressed(64) || isKeyPressed(4)) {
                            soundEnabled = !soundEnabled;
                        }
                    } else if (selection == 7) {
                        optionF = cycleSelection(64, 4, optionF, 4, false);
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
                // The placing (placingTeams) is drawn as the panel: the group and rows under the
                // input's cursor (cursorRow, cursorColumn, highlightIndex), your seat and the seat
                // held.
                showHint = placingTeams;
                if (showHint) {
                    selection = cursorRow;
                    cursorSlot = cursorColumn;
                    scrollPos = highlightIndex;
                    blinkSlot = ownSeat;
                    cursorAlt = heldTeam;
                    cursorFlag = pickPending;
                }
                if (needsRedraw) {
                    drawBackground(true, false);
                    selectionMask = 0;
                    if (!compactLayout) {
                        graphics.setClip(0, 0, 240, 400);
                    }
                    if (pickStep > 0 && gameMode == 0) {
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
                    if (selection == 7 && gameMode == 4) {
                        drawRect(20, 94, 199, 176);
                        Resources.sprites.renderer.drawFrame(graphics, 92, 0, 21, 95, 0, 0);
                        drawText(graphics, strings[957], 120, 100, 2, 2, 0);
                        drawLine(120, 98, 79, 1, 0);
                        drawText(graphics, strings[589], 95, 128, 2, 2, 5);
                        drawText(graphics, strings[977], 170, 128, 2, 2, 5);
                        for (int row = scrollPos; row < 2 + scrollPos; row++) {
                            int slot = (row % 8) + (8 * selection);
                            if ((slot % 8) == cursorSlot || (slot == cursorAlt && cursorFlag)) {
                                graphics.setColor((slot % 8) == cursorSlot ? 5123203 : 14745636);
                                graphics.fillRect(27, 153 + ((row - scrollPos) * 25), 184, 20);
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
                            drawText(graphics, new StringBuffer().append("").append(slotIcons[slot] != -1 ? displayNames[slot] : strings[1003]).toString(), 95, 160 + ((row - scrollPos) * 25), 2, 2, 0);
                            drawText(graphics, new StringBuffer().append("").append(slot == blinkSlot ? strings[978] : strings[979]).toString(), 170, 160 + ((row - scrollPos) * 25), 2, 2, 0);
                        }
                    } else {
                        drawRect(20, 94, 199, 176);
                        Resources.sprites.renderer.drawFrame(graphics, 92, 0, 21, 95, 0, 0);
                        if (competition != 5) {
                            drawText(graphics, new StringBuffer().append(strings[competition > 3 && competition < 6 ? 65 : 550]).append(" ").append((char) (65 + selection)).toString(), 120, 100, 2, 2, 0);
                        }
                        hintIndex = 725;
                        drawText(graphics, strings[589], 95, 128, 2, 2, 2);
                        drawText(graphics, strings[977], 170, 128, 2, 2, 2);
                        int groupSize;
                        // Group size depends on mode: mode 3 and below use 4, mode 4 uses half of
                        // teamCount, mode 5 uses leagueSizes[leagueIndex], and any other mode uses 8.
                        if (competition <= 3) {
                            groupSize = 4;
                        } else if (competition < 5) {
                            groupSize = teamCount >> 1;
                        } else if (competition == 5) {
                            groupSize = leagueSizes[leagueIndex];
                        } else {
                            groupSize = 8;
                        }
                        for (int row = scrollPos; row < 4 + scrollPos; row++) {
                            int slot = row % groupSize + (groupSize * selection);
                            if (slot % groupSize == (competition == 4 ? cursorSlot % groupSize : cursorSlot) || (slot == cursorAlt && cursorFlag)) {
                                if (slot % groupSize == (competition == 4 ? cursorSlot % groupSize : cursorSlot)) {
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
                            drawText(graphics, new StringBuffer().append("").append(slotIcons[slot] != -1 ? displayNames[slot] : strings[1003]).toString(), 95, 160 + ((row - scrollPos) * 25), 2, 2, 0);
                            drawText(graphics, new StringBuffer().append("").append(slot == blinkSlot ? strings[978] : strings[979]).toString(), 170, 160 + ((row - scrollPos) * 25), 2, 2, 0);
                        }
                        // The && binds first, so this reads: groupSize is not 4, or (mode 5 and
                        // leagueSizes[leagueIndex] is not 4).
                        if (groupSize != 4 || leagueSizes[leagueIndex] != 4 && competition == 5) {
                            drawLine(38, 201, 51, 0, 0);
                        }
                        if (competition != 5) {
                            drawLine(120, 98, 79, 7, 0);
                        }
                    }
                } else if (GameScreenManager.isBlocked()) {
                    if (!boardLocked) {
                        graphics.setClip(0, 0, 240, 400);
                        // Each board page shows four columns, and page = gridCol >> 2. For
                        // example, gridCol 13 is page 3, which shows cellIcons columns 12..15.
                        int page = gridCol >> 2;
                        if (useAltCursor) {
                            page = altCursorPos >> 2;
                        }
                        if (needsRedraw) {
                            drawRect(5, 62, 230, 268);
                            drawSeparator(5, 172, 232, 172);
                            drawSeparator(100, 62, 100, 172);
                            drawSeparator(5, 132, 100, 132);
                            Resources.sprites.renderer.drawFrame(graphics, 62, 0, 15, 53, 0, 0);
                            if (tutorialActive && turnState == 0 && gridCol == 88) {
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
                                    slotName = turnState == 4 ? unitTitles[gridSlots[gridRow][gridCol]] : GameScreen.getMoveName(gridSlots[gridRow][gridCol]);
                                    nameLookupFlag = false;
                                } else {
                                    slotName = GameScreen.getMoveName(gridSlots[gridRow][gridCol]);
                                }
                                drawBar(22, 143, skill, 5);
                                graphics.setClip(0, 0, 240, 400);
                                drawText(graphics, slotName, 51, 118, 2, 2, 0);
                                drawText(graphics, statusLabels[0], 54, 157, 2, 2, 0);
                                drawRect(168, 118, 23);
                                Input.drawStatBars(168, 118, 2, scores[0], 0, 1, 197631);
                            }
                        }
                        if (tutorialActive && turnState == 0 && gridCol == 88) {
                            drawText(graphics, strings[124], 120, 60, 2, 2, 0);
                        } else if (showFinal) {
                            drawText(graphics, strings[550], 120, 60, 2, 2, 0);
                        } else {
                            drawText(graphics, new StringBuffer().append(strings[961 + ((page >> 1) > 14 ? 0 : (page >> 1))]).append("(").append(round).append("-").append(roundTotals[page >> 1]).append(")").toString(), 120, 60, 2, 2, 0);
                        }
                        if (turnTimerB - turnTimerA > 3) {
                            drawLine(120, 58, 72, 1, 1);
                        }
                        if (needsRedraw) {
                            if (tutorialActive && turnState == 0 && gridCol == 88) {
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
                        int totalFrames = Resources.sprites.renderer.frameCount(37);
                        if (pickStep < 2 && frameTick % 7 < 6) {
                            Resources.sprites.renderer.drawFrame(graphics, pickStep == 0 ? 37 : 39, frameTick % totalFrames, 16 + (((useAltCursor ? altCursorPos : gridCol) % 4) * 54) - 2, 178 + ((useAltCursor ? altCursorRow : gridRow) * 36) - 1, 0, 0);
                        }
                    }
                } else {
                    graphics.setClip(0, 0, 240, 400);
                    int page = gridCol >> 2;
                    if (useAltCursor) {
                        page = altCursorPos >> 2;
                    }
                    if (needsRedraw) {
                        drawRect(5, 30, 229, 156);
                        if (!tutorialActive || turnState != 0) {
                            Resources.sprites.renderer.drawFrame(graphics, 27, 0, 120, 60, 0, 0);
                        }
                        if (tutorialActive && turnState == 0 && gridCol == 88) {
                            drawProgressBox(5, 190, 229, 183, 20, 62);
                            drawUnitIcon(graphics, 205, 42, 37);
                            GameScreen.drawDefaultFrame(graphics, 42, 37);
                            drawText(graphics, strings[124], 62, 72, 2, 2, 0);
                        } else {
                            int sides = (gameMode == 0 && playerCount != 2 && playerCount != 6 && (!tutorialActive || turnState == 0 && playerFlag)) ? 2 : 1;
                            for (int side = 0; side < sides; side++) {
                                // With playerFlag set, pickStep is forced to 1 while each side
                                // is drawn, so side 1 is shown as present. It is reset to 0 after
                                // each side, so it ends this loop at 0 whatever it was before.
                                if (playerFlag) {
                                    pickStep = 1;
                                }
                                // When there is no second player (pickStep 0), side 1 is drawn
                                // with placeholder strings and a zero bar instead of a unit.
                                if (pickStep == 0 && side == 1) {
                                    graphics.setColor(0);
                                } else {
                                    drawUnitIcon(graphics, GameActions.isUnlocked(playerUnits[side]) ? -1 : playerUnits[side], side == 0 ? 42 : 156, 37);
                                }
                                GameScreen.drawHighlightBox(graphics, side == 0 ? 42 : 156, 37, 5257064);
                                drawBar(33 + (side * 120), 92, (pickStep == 0 && side == 1) ? 0 : GameScreen.computeSkillScore(side), 5);
                                graphics.setClip(0, 0, 240, 400);
                                drawText(graphics, (pickStep == 0 && side == 1) ? strings[1004] : playerLabels[side], side == 0 ? 62 : 178, 72, 2, 2, 0);
                                drawText(graphics, (pickStep == 0 && side == 1) ? strings[1002] : statusLabels[side], 62 + (side * 120), 110, 2, 2, 0);
                                if (playerFlag) {
                                    pickStep = 0;
                                }
                            }
                            drawRect(120, 143, 23);
                            if (gameMode == 0 || (tutorialActive && turnState == 0 && playerFlag)) {
                                Input.drawStatBars(120, 143, 2, scores[0], 0, 1, 197631);
                                if (pickStep > 0 || (tutorialActive && turnState == 0 && playerFlag)) {
                                    Input.drawStatBars(120, 143, 2, scores[1], 0, 2, 14745636);
                                }
                            }
                            if (gameMode == 1 || gameMode == 2 || gameMode == 4 || gameMode == 6 || gameMode == 7 || gameMode == 5 || turnState == 0 || (turnState == 0 && gridCol != 88)) {
                                Input.drawStatBars(120, 143, 2, scores[0], 0, 1, 197631);
                            }
                            drawProgressBox(5, 190, 229, 183, 20, 62);
                        }
                    }
                    if (tutorialActive && turnState == 0 && gridCol == 88) {
                        drawText(graphics, strings[124], 120, 204, 2, 2, 0);
                    } else {
                        drawText(graphics, new StringBuffer().append(strings[961 + ((page >> 1) > 14 ? 0 : (page >> 1))]).append("(").append(round).append("-").append(roundTotals[page >> 1]).append(")").toString(), 120, 205, 2, 2, 0);
                    }
                    if (turnTimerB - turnTimerA > 7) {
                        drawLine(120, 201, 72, 1, 1);
                    }
                    if (needsRedraw) {
                        if (tutorialActive && turnState == 0 && gridCol == 88) {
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
                                // [side*2+1]. Frames are drawn only for sides below pickStep,
                                // and only when cursorTable[1] is on the page being shown.
                                if (pickStep > side && cursorTable[1] / 4 == (useAltCursor ? altCursorPos : gridCol) / 4) {
                                    graphics.drawRect(18 + ((cursorTable[(side << 1) + 1] % 4) * 54) - 1, 228 + ((cursorTable[side << 1] % 4) * 36) - 1, 43, 29);
                                    graphics.drawRect(18 + ((cursorTable[(side << 1) + 1] % 4) * 54) - 2, 228 + ((cursorTable[side << 1] % 4) * 36) - 2, 45, 31);
                                }
                            }
                        }
                    }
                    int totalFrames = Resources.sprites.renderer.frameCount(37);
                    if (pickStep < 2 && frameTick % 7 < 6) {
                        Resources.sprites.renderer.drawFrame(graphics, (pickStep == 0 || flagZ) ? 37 : 39, frameTick % totalFrames, 16 + (((useAltCursor ? altCursorPos : gridCol) % 4) * 54) - 2, 224 + ((useAltCursor ? altCursorRow : gridRow) * 36) - 1, 0, 0);
                    }
                }
                short slotId = gridSlots[gridRow][gridCol];
                if (gameMode == 0 || competition == 0) {
                    if (language == 2) {
                        statsText = new StringBuffer().append(statsText).append(playerLabels[flagZ ? 0 : pickStep]).append(" :").append(strings[992]).toString();
                    } else {
                        statsText = new StringBuffer().append(statsText).append(playerLabels[flagZ ? 0 : pickStep]).append(":").append(strings[992]).toString();
                    }
                    for (int stat = 0; stat < 3; stat++) {
                        // teamRecords holds signed bytes, so 256 is added to negatives to show them
                        // as 0..255; for example, -56 shows as 200. Each slot has three
                        // consecutive entries.
                        statsText = new StringBuffer().append(statsText).append(teamRecords[(slotId * 3) + stat] + (teamRecords[(slotId * 3) + stat] < 0 ? 256 : 0)).append(strings[992]).append(strings[stat + 627]).append(strings[993]).toString();
                    }
                }
                if ((gameMode == 1 || gameMode == 2 || gameMode == 4) && competition != 0 && competition != 6) {
                    hintIndex = showHint ? 725 : -1;
                }
                String footerText = dialogState == 40 ? GameActions.isUnlocked(playerUnits[pickStep]) ? new StringBuffer().append(playerLabels[pickStep]).append(strings[923]).append("    ").append(strings[646]).toString() : new StringBuffer().append(gameMode == 2 ? "" : strings[646]).append("   ").append(hintIndex != -1 ? strings[hintIndex] : "").append(statsText).toString() : showHint ? new StringBuffer().append(hintIndex != -1 ? strings[hintIndex] : "").append(statsText).toString() : (competition == 5 || competition == 2) ? new StringBuffer().append("   ").append(strings[635]).toString() : new StringBuffer().append(strings[646]).append("   ").append(hintIndex != -1 ? strings[hintIndex] : "").append(statsText).toString();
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
                drawTextBar(footerText, 0, 379, 240, 21);
                if (needsRedraw) {
                    showMessage(strings[3], true, !GameActions.isUnlocked(gridSlots[gridRow][gridCol]) || (tutorialActive && turnState == 0 && gridCol == 88));
                    needsRedraw = false;
                }
                if (!GameScreen.updateEntryScreen() && !GameScreen.updateMenuInput() && !GameScreen.updatePopupInput()) {
                    handleInput();
                }
                GameActions.handleDebugMenu();
                break;
            }
            case 104: {
                pendingScreen = -1;
                if (needsRedraw) {
                    drawBackground(true, false);
                    if (!compactLayout) {
                        graphics.setClip(0, 0, 240, 400);
                        syncScroll();
                    }
                    drawRect(5, 45, 229, 172);
                    int leftSide = Battle.activeSide.index;
                    int rightSide = Battle.otherSide;
                    drawText(graphics, playerLabels[Battle.activeSide.index], 60, 84, 2, 2, 0);
                    drawText(graphics, playerLabels[1 - Battle.activeSide.index], 178, 84, 2, 2, 0);
                    drawUnitIcon(graphics, gameMode == 0 ? playerUnits[Battle.activeSide.index] : (int) slotIcons[playerUnits[Battle.activeSide.index]], 50, 65);
                    drawUnitIcon(graphics, gameMode == 0 ? playerUnits[1 - Battle.activeSide.index] : (int) slotIcons[playerUnits[1 - Battle.activeSide.index]], 167, 65);
                    GameScreen.drawHighlightBox(graphics, 50, 65, 5257064);
                    GameScreen.drawHighlightBox(graphics, 167, 65, 5257064);
                    Resources.sprites.renderer.drawFrame(graphics, 27, 0, 120, 60, 0, 0);
                    drawBar(32, 96, GameScreen.computeSkillScore(leftSide), 5);
                    drawBar(150, 96, GameScreen.computeSkillScore(rightSide), 5);
                    for (int side = 0; side < 2; side++) {
                        drawText(graphics, strings[404], 120 + (((side << 1) - 1) * 58), 134, 1, 2, 0);
                        drawText(graphics, strings[405 + GameScreen.levelBand(scores[side][6], 6)], 120 + (((side << 1) - 1) * 58), 156, 2, 2, 0);
                        drawTextBlock(wrapText(strings[409 + GameScreen.levelBand(scores[side][7], 7)], 97), 120 + (((side << 1) - 1) * 58), 174, 11, 2, 0, -1, false, true);
                    }
                    graphics.setClip(0, 0, 240, 400);
                    drawProgressBox(5, 227, 229, 127, 20, 62);
                }
                drawLine(120, 240, 76, 7, 1);
                // kitChoice packs two values, read with / 2 and % 2, and flagA swaps which one
                // goes left. For example, with kitChoice 2 and flagA set, the left side shows
                // strings[516].
                drawText(graphics, strings[515 + (flagA ? (kitChoice / 2) : (kitChoice % 2))], 52, 245, 2, 17, 0);
                drawText(graphics, strings[515 + (flagA ? (kitChoice % 2) : (kitChoice / 2))], 188, 245, 2, 20, 0);
                graphics.drawImage(sideImage, 65 - (sideImage.getWidth() >> 1), 312, 6);
                graphics.drawRegion(sideImage, 0, 0, sideImage.getWidth(), sideImage.getHeight(), 2, 175 - (sideImage.getWidth() >> 1) - 2, 288, 0);
                graphics.setClip(0, 0, 240, 400);
                Resources.player.animating = true;
                Resources.player.update();
                Resources.player.setAnimation(283, false);
                Resources.player.renderer.drawFrame(graphics, 65, 327, Resources.player.facingLeft, Resources.player.mirrored, Resources.player.frameIndex, Battle.activeSide.index);
                Resources.player.renderer.drawFrame(graphics, 175, 327, !Resources.player.facingLeft, Resources.player.mirrored, Resources.player.frameIndex, Battle.otherSide);
                drawTextBar(new StringBuffer().append(strings[40]).append(" - ").append(strings[38]).toString(), 0, 379, 240, 21);
                if (needsRedraw) {
                    needsRedraw = false;
                    showMessage(strings[6], true, true);
                }
                handleInput();
                pendingScreen = -1;
                break;
            }
            case 105: {
                pendingScreen = -1;
                Battle team = Battle.playerA;
                if (needsRedraw) {
                    if (!compactLayout) {
                        graphics.setClip(0, 0, 240, 400);
                        syncScroll();
                    }
                    syncScroll();
                    drawProgressBox(25, 50, 190, 115, 0, 62);
                    int gap = GameScreen.measureText(" ", 2);
                    int nameWidth = GameScreen.measureText(playerLabels[0], 2);
                    int left = 120 - (gap + 21 + nameWidth + gap + 55) / 2;
                    if (playerImages[0] != null) {
                        drawUnitIcon(graphics, (gameMode != 0 && turnState != 0 && turnState != 1 && (gameMode != 7 || !playerName.equals(""))) ? (int) slotIcons[playerUnits[0]] : playerUnits[0], left, 41);
                    } else {
                        drawMarker(0, left, 41);
                    }
                    drawText(graphics, playerLabels[0], left + 21 + gap, 46, 2, 1, 0);
                    drawBar(left + 21 + gap + nameWidth + gap, 44, GameScreen.computeSkillScore(0), 5);
                    int levelBadge = 3 + ((unitLevels[team.teamIndex] - 5) >> 1);
                    if (levelBadge != 3 && selection == 1) {
                        Resources.panels.renderer.drawFrame(graphics, levelBadge, 0, 120, 330, 0, 0);
                    }
                    if (selection == 2 && Battle.aggression[0] != 0) {
                        Resources.sprites.renderer.drawFrame(graphics, 56 + Battle.aggression[0] - 1, 0, 120, 251, 0, 0);
                    }
                    Resources.sprites.renderer.drawFrame(graphics, 17, 0, 120, 278, 0, 0);
                    drawPanelBox(87, 166, 66, 225, true);
                    for (int i = 0; i < 11; i++) {
                        Unit unit = team.units[i];
                        int rank = unit.rank;
                        if (rank == 1) {
                            projectTile(unit.posX + 2, unit.posY, true);
                        } else {
                            projectTile(unit.posX, unit.posY, true);
                        }
                        if (team.units[i].alive == 0) {
                            drawSlotIcon(projectedX, projectedY, rank, false);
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
                    if (menuIndex == selection && gameMode != 7) {
                        Resources.sprites.renderer.drawFrame(graphics, 78, 0, 28, menuY - 4, 0, 0);
                    }
                    drawText(graphics, menuText, 70, menuY, 1, 2, 0);
                    if (gameMode != 7) {
                        if (menuIndex == selection) {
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
                        menuText = strings[33 + Battle.aggression[0]];
                    }
                    drawText(graphics, menuText, 160, menuY, 1, 2, 0);
                }
                if (gameMode != 7) {
                    drawTextBar(new StringBuffer().append(strings[42]).append(compactLayout ? "" : new StringBuffer().append(" - ").append(strings[38]).toString()).toString(), 0, 379, 240, 21);
                }
                if (needsRedraw) {
                    needsRedraw = false;
                    showMessage(strings[527], true, !compactLayout);
                }
                handleInput();
                break;
            }
            case 106:
                hintIndex = -1;
                // The players' panel is drawn while the input has it open (* or the right soft key).
                rosterMode = statsOpen;
                GameActions.resetState();
                if (needsRedraw) {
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
                if (!limitedView && !useCustomBadges && !rosterMode) {
                    hintIndex = 1267;
                }
                if (rosterMode) {
                    GameScreenManager.drawRoster();
                } else {
                    int unitIndex = gameMode == 0 ? playerUnits[Battle.activeSide.index] : (int) slotIcons[playerUnits[Battle.activeSide.index]];
                    if (needsRedraw) {
                        if (useCustomBadges) {
                            drawSlotBox(Battle.activeSide.index, 44, 77, 8);
                            drawText(graphics, customTeamNames[Battle.activeSide.index], 55, 90 + scrollOffsetB[1] + 3, 1, 2, 0);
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
                        drawText(graphics, new StringBuffer().append("").append(flagA ? Battle.playerA.score : Battle.playerB.score).append(" ").append(strings[996]).append(" ").append(flagA ? Battle.playerB.score : Battle.playerA.score).toString(), 112, 76 + scrollOffsetB[0] + 1, 0, 2, 0);
                    }
                    if (flagAltEnd && gameMode == 7) {
                        GameActions.drawStatusPanel(0, 13, 169, 214);
                        if (needsRedraw) {
                            showMessage(strings[13], false, true);
                        }
                        needsRedraw = false;
                        handleInput();
                        pendingScreen = -1;
                        break;
                    }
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
                            int valA = matchStats[Battle.activeSide.index][stat];
                            int valB = matchStats[Battle.otherSide][stat];
                            if (stat == 9) {
                                valA = matchStats[Battle.activeSide.index][stat + 2] == 0 ? 0 : (100 * matchStats[Battle.activeSide.index][stat]) / matchStats[Battle.activeSide.index][stat + 2];
                                valB = matchStats[Battle.otherSide][stat + 2] == 0 ? 0 : (100 * matchStats[Battle.otherSide][stat]) / matchStats[Battle.otherSide][stat + 2];
                            }
                            int colorA = valA < valB ? 4 : 7;
                            if (stat == 4 || stat == 5 || stat == 6 || stat == 7) {
                                colorA = valA > valB ? 4 : 7;
                            }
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
                    int[][] counts = new int[2][unitCounts[0]];
                    counts[1] = new int[unitCounts[1]];
                    for (int team = 0; team < 2; team++) {
                        for (int unit = 0; unit < unitCounts[team]; unit++) {
                            counts[team][unit] = 0;
                        }
                    }
                    int used = 0;
                    for (int event = 0; event < events; event++) {
                        byte team = boardSide[event * 6 + 2];
                        for (int unit = 0; unit < unitCounts[team]; unit++) {
                            if (boardSide[event * 6 + 1] == stats[(team * 1050) + (unit * 35) + 30]) {
                                int dup = 0;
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
                                counts[team][unit] |= 1 << event;
                            }
                        }
                    }
                    int listX = 24;
                    int listY = 118;
                    listOverflow = false;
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
                            for (int event = events - 1; event >= 0; event--) {
                                if ((1 << event & mask) != 0) {
                                    String minute = "";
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
                            String name = truncateToWidth(playerNames[nodes[entry << 1]][nodes[(entry << 1) + 1]], 2);
                            if (listY + (teamY[nodes[entry << 1]] + 1) * 10 <= listY + 48 || expandedList) {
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
                    hintIndex = 1266;
                }
                drawTextBar(hintIndex != -1 ? new StringBuffer().append(strings[hintIndex]).append(" - ").append(strings[38]).toString() : strings[38], 0, 379, 240, 21);
                if (gameMode == 6 && !rosterMode) {
                    int baseY;
                    if (++bonusAnim < 0) {
                        baseY = 319;
                    } else {
                        baseY = 319 + bonusAnim;
                    }
                    // The displayed bonus counts up from bonusStart to bonusStart + bonusGain as
                    // bonusProgress goes 0..50. For example, base 1000, gain 500 and progress 10
                    // give 1100. The value is capped at 65000.
                    int bonus = bonusStart + bonusGain * bonusProgress / 50;
                    if (bonus >= 65000) {
                        bonus = 65000;
                    }
                    String bonusStr = Input.formatNumber(bonus);
                    int textW = GameScreen.measureText(bonusStr, 2);
                    int iconX = 237 - textW - 3 - 15;
                    int boxW = textW + 11 + 15;
                    drawRect(240 - boxW, 332, boxW, 18);
                    if (bonusAnim >= 12) {
                        bonusAnim = 12;
                    } else if (bonus < 65000 && bonusGain > 0) {
                        drawText(graphics, new StringBuffer().append("+").append(Input.formatNumber(bonusGain)).toString(), 237, baseY, 2, 4, 4);
                    }
                    if (bonusAnim > 0) {
                        bonusProgress++;
                    }
                    if (bonusProgress >= 50) {
                        bonusProgress = 50;
                    }
                    drawText(graphics, bonusStr, 237, 337, 2, 4, 0);
                    Resources.sprites.renderer.drawFrame(graphics, iconX, 335, false, false, 46, 0);
                }
                if (needsRedraw) {
                    showMessage(strings[13], rosterMode, true);
                }
                needsRedraw = false;
                handleInput();
                pendingScreen = -1;
                break;
            case 108:
                if (needsRedraw) {
                    drawBackground(true, false);
                    needsRedraw = false;
                }
                if (!compactLayout) {
                    graphics.setClip(0, 0, 240, 400);
                    syncScroll();
                }
                menuIds = new int[]{525, 526, 527, language == 15 ? 1 : 0};
                drawMenuList(graphics, 115, 141, 4, selection, menuIds, 0);
                showMessage(strings[28], true, true);
                handleInput();
                break;
            case 109:
                if (needsRedraw) {
                    drawBackground(true, false);
                    if (!compactLayout) {
                        graphics.setClip(0, 0, 240, 400);
                        syncScroll();
                    }
                }
                selectionMask = 0;
                GameScreenManager.drawSquadList();
                if (needsRedraw) {
                    showMessage(strings[27], true, true);
                    needsRedraw = false;
                }
                handleInput();
                break;
            case 110:
            case 144:
                if (needsRedraw) {
                    drawBackground(true, false);
                    if (!compactLayout) {
                        graphics.setClip(0, 0, 240, 400);
                        syncScroll();
                    }
                    drawRect(10, 211, 220, 114);
                    if (screenId == 110) {
                        if (selection == 0) {
                            drawText(graphics, strings[604 + (((competition >= 4 && competition <= 5) || competition == 9 || competition == 10 ? 1 : 0) << 1)], 120, 221 + (customCup ? 0 : 13), 2, 2, 0);
                            drawText(graphics, strings[608], 120, 221 + (customCup ? 0 : 13) + 23, 2, 2, 0);
                            drawTextBlock(wrapText(customCup ? strings[614] : strings[609], 200), 120, 221 + (customCup ? 0 : 13) + 47, 9, 1, 2, 0, -1);
                            drawStatusText(strings[635]);
                        } else if (hasSave && (competition == 9 || competition == 10)) {
                            drawUnitIcon(graphics, trophyIcons[trophyIndex], 55, 230 + fontMetrics[2] - scrollOffsetB[2] - 14);
                            GameScreen.loadSlot(0, trophyIcons[trophyIndex], 0);
                            drawText(graphics, playerLabels[0], 92, 230, 2, 1, 0);
                            drawStatusText(strings[635]);
                        } else if (hasSave && (round >= 0 && !customCup || customCup && competition == savedCompetition && leagueIndex == savedLeague)) {
                            drawUnitIcon(graphics, slotIcons[playerUnits[0]], 55, 230 + fontMetrics[2] - scrollOffsetB[2] - 14);
                            GameScreen.loadSlot(0, slotIcons[playerUnits[0]], 0);
                            drawText(graphics, playerLabels[0], 92, 230, 2, 1, 0);
                            drawStatusText(strings[635]);
                        } else {
                            drawTextBlock(wrapText(strings[605 + (((competition >= 4 && competition <= 5) || competition == 9 || competition == 10 ? 1 : 0) << 1)], 200), 120, 231, 9, 1, 2, 0, -1);
                        }
                        menuIds = new int[]{542, 543};
                        int titleId;
                        switch (competition) {
                            case 1:
                                if (showFinal) {
                                    titleId = 61;
                                    break;
                                }
                                titleId = 73 + competition - 1;
                                break;
                            case 2:
                            case 3:
                                titleId = 73 + competition - 1;
                                break;
                            case 4:
                            case 5:
                                titleId = 76 + competition - 4;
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
                        showMessage(strings[titleId], true, (round != -1 && hasSave) || selection == 0);
                    } else {
                        drawStatusText(strings[635]);
                        showMessage(strings[81], true, true);
                        menuIds = new int[]{47, 48};
                        drawTextBlock(wrapText(strings[613], 200), 120, 221, 9, 1, 2, 0, -1);
                    }
                    needsRedraw = false;
                }
                drawMenuList(graphics, 115, 92, 2, selection, menuIds, 0);
                if (!GameScreen.updateMenuInput()) {
                    handleInput();
                }
                break;
            case 111:
            case 122:
                handleInput();
                break;
            case 112: {
                if (needsRedraw) {
                    graphics.setClip(0, 0, 240, 400);
                } else {
                    graphics.setClip(3, 120, 238, 164);
                }
                syncScroll();
                frameCounterB++;
                byte[] offsets = {0, 1, 2, 1, 0, -1, -2, -1};
                String modeText = "";
                if (showFinal && competition == 1) {
                    modeText = strings[61];
                } else if (competition < 4) {
                    modeText = strings[73 + competition - 1];
                } else if (competition == 11) {
                    modeText = strings[60];
                }
                if (needsRedraw) {
                    showMessage(strings[585], false, true);
                }
                needsRedraw = false;
                drawRect(3, 120, 234, 160);
                drawTextBlock(new StringBuffer().append(strings[1005]).append(modeText).append(strings[1006]).toString(), 120 + offsets[(frameCounterB / 4) % 8], 160, 20, 1, 2, 0, -1);
                handleInput();
                break;
            }
            case 113:
                graphics.setClip(0, 0, 240, 400);
                if (needsRedraw) {
                    drawBackground(true, false);
                    needsRedraw = false;
                }
                syncScroll();
                if (showEnding && endingReady) {
                    String endText = wrapText(strings[866], 218);
                    GameScreen.countLines(endText);
                    drawProgressBox(3, 120, 234, 160, 0, 62);
                    drawTitle(4, 109, strings[584], 1, 0, 2);
                    drawTextBlock(endText, 120, 180 - GameScreen.countLines(endText) * fontMetrics[2] / 2, fontMetrics[2], 2, 0, -1, false, true);
                    graphics.setClip(0, 0, 240, 400);
                    GameScreen.loadSlot(1, rivalBadge, 0);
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
                if (needsRedraw) {
                    drawBackground(true, false);
                    graphics.setClip(0, 0, 240, 400);
                } else {
                    graphics.setClip(5, 95, 231, 198);
                }
                syncScroll();
                hintIndex = -1;
                if (gameMode != 6 && gameMode != 7 && gameMode != 8 || detailPage <= 0 || detailPage >= 100) {
                    if (detailPage > 0 && (round > 0 || hasEntries) && gameMode != 6 && gameMode != 7) {
                        GameActions.drawEntries();
                    } else if (detailPage == 100 && gameMode == 7) {
                        GameActions.drawTeamList();
                    } else if (detailPage == 101 && gameMode == 7) {
                        GameActions.drawResultsPanel();
                    } else if (detailPage == 102 && gameMode == 7) {
                        GameActions.drawSlotList();
                    } else if (round < 3 && gameMode != 6 && gameMode != 7 && gameMode != 8 || ((gameMode == 6 || gameMode == 7) && scenarioActive) || (trialActive && trialLevel < 3 && round < 50) || (seriesActive && (seriesLevel < 3 || seriesLevel > 6)) || gameMode == 2 || screenId == 126 || (gameMode == 4 && round < 18) || (gameMode == 8 && round < (((groupSetup[groupFormat << 1] / groupSetup[(groupFormat << 1) + 1]) - 1) << 1) + 5 && !leagueFinished) || leagueFailed) {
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
                    // The entries hint is shown once round is past 0, except round 15 in
                    // gameMode 4, or when hasEntries is set.
                    if (round > 0 && (round != 15 || gameMode != 4) || hasEntries) {
                        hintIndex = 724;
                    }
                } else {
                    hintIndex = -1;
                }
                String footerMsg = "";
                if ((screenId == 126 && gameMode != 7) || (screenId == 114 && gameMode != 7 && gameMode != 6 && gameMode != 8) || (gameMode == 8 && !leagueClaimed && round == (((groupSetup[2 * groupFormat] / groupSetup[(2 * groupFormat) + 1]) - 1) << 1) + 1) || leagueFailed || leagueFinished) {
                    footerMsg = new StringBuffer().append(strings[38]).append(hintIndex != -1 ? new StringBuffer().append(" - ").append(strings[hintIndex]).toString() : "").toString();
                }
                drawTextBar(footerMsg, 0, 379, 240, 21);
                if (needsRedraw) {
                    String title;
                    boolean showCancel;
                    boolean showArrow;
                    if (gameMode != 6 && gameMode != 7) {
                        if (!leagueFailed && !leagueFinished && (gameMode != 8 || round != (((groupSetup[2 * groupFormat] / groupSetup[(2 * groupFormat) + 1]) - 1) << 1) + 1 || gameMode != 8 || leagueClaimed)) {
                            title = strings[10 + (competition >= 3 && competition <= 5 ? 2 : 0)];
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
                            msgId = 232 + detailPage;
                        } else if (drillActive) {
                            msgId = 232 + detailPage;
                        } else if (trialActive) {
                            msgId = 232 + detailPage;
                        } else if (seriesActive) {
                            msgId = 169;
                        }
                        if (detailPage >= 100) {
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
                needsRedraw = false;
                handleInput();
                break;
            }
            case 115:
                if (needsRedraw) {
                    drawBackground(true, false);
                    graphics.setClip(0, 0, 240, 400);
                } else {
                    graphics.setClip(5, 95, 231, 198);
                }
                syncScroll();
                if (gameMode != 1 && gameMode != 2) {
                    BoardUtil.drawBackground();
                } else {
                    GameScreenManager.drawDialog();
                }
                drawTextBar(strings[38], 0, 379, 240, 21);
                if (needsRedraw) {
                    showMessage(strings[26], false, true);
                }
                needsRedraw = false;
                handleInput();
                break;
            case 116:
                if (needsRedraw) {
                    graphics.setClip(0, 0, 240, 400);
                } else {
                    graphics.setClip(5, 95, 231, 198);
                }
                syncScroll();
                drawBackground(true, false);
                if (gameMode != 1 && gameMode != 2) {
                    BoardUtil.drawBackground();
                } else {
                    GameScreenManager.drawDialog();
                }
                drawStatusText(strings[38]);
                if (needsRedraw) {
                    showMessage(strings[11 + (competition >= 3 && competition <= 5 ? 1 : 0)], true, true);
                }
                needsRedraw = false;
                handleInput();
                break;
            case 119:
                if (needsRedraw) {
                    drawBackground(true, false);
                    if (!compactLayout) {
                        graphics.setClip(0, 0, 240, 400);
                    }
                    syncScroll();
                    drawTextBar(strings[722], 0, 379, 240, 21);
                    showMessage(strings[70], true, false);
                    needsRedraw = false;
                } else {
                    graphics.setClip(22, 85, 201, 230);
                    syncScroll();
                }
                if (!textPrepared) {
                    preparedText = wrapText(strings[751], 180);
                    textPrepared = true;
                }
                GameScreenManager.drawTextBox(preparedText);
                handleInput();
                break;
            case 120: {
                if (needsRedraw) {
                    drawBackground(!compactLayout, compactLayout);
                    GameScreen.resetMenuState();
                    graphics.setClip(0, 0, 240, 400);
                    syncScroll();
                }
                boolean hasSave = playerCount == 2 || playerCount == 6 || limitedView;
                int menuCount = compactLayout ? (hasSave ? 2 : 5) : 8;
                menuIds = new int[menuCount];
                for (int y = 0; y < menuCount; y++) {
                    menuIds[y] = y + 364 + (hasSave ? 3 : 0);
                }
                int xPos = 175 - ((menuCount * 30) / 2);
                if (needsRedraw) {
                    drawRect(28, xPos, 184, (menuCount * 30) + 36);
                }
                String settingsFooter = strings[635];
                for (int d = 0; d < menuCount; d++) {
                    if (needsRedraw || d == selection) {
                        int y2 = xPos + 23 + (d * 30);
                        if (d == selection) {
                            Resources.sprites.renderer.drawFrame(graphics, 62, 0, 15, xPos + (d * 30) + 13 + 8, 0, 0);
                        }
                        if (d < (hasSave ? 1 : 4) && d == selection) {
                            drawLine(163, y2 + 4, 21, 7, 1);
                            settingsFooter = strings[637];
                        }
                        y2 += 10;
                        if (d == 0) {
                            scrollTarget = y2 - (scrollOffset / 2);
                        }
                        scrollCount = menuCount;
                        drawText(graphics, strings[menuIds[d]], 38, y2, 2, 17, 0);
                        if (d < (hasSave ? 1 : 4)) {
                            boolean enabled = d == 0 && (hasSave ? autoSaveEnabled : soundEnabled) || d == 1 && vibrationEnabled || d == 2 && hintsEnabled || d == 3 && autoSaveEnabled;
                            drawText(graphics, strings[601 + (enabled ? 0 : 1)], 163, y2, 2, 18, 0);
                        }
                    }
                }
                if (needsRedraw) {
                    needsRedraw = false;
                }
                if (selection > 0 && selection < menuCount - 2) {
                    settingsFooter = new StringBuffer().append(strings[716 + selection - 1]).append(" - ").append(settingsFooter).toString();
                }
                drawStatusText(settingsFooter);
                showMessage(strings[57], true, selection > (hasSave ? 0 : 3));
                handleInput();
                break;
            }
            case 121:
                if (needsRedraw) {
                    drawBackground(!compactLayout, compactLayout);
                    needsRedraw = false;
                    if (!compactLayout) {
                        graphics.setClip(0, 0, 240, 400);
                    }
                    syncScroll();
                    showMessage(strings[368], true, false);
                    if (!textPrepared) {
                        preparedText = wrapText(selection == 0 ? strings[863] : strings[865], 180);
                        textPrepared = true;
                    }
                    GameScreenManager.drawTextBox(preparedText);
                }
                handleInput();
                break;
            case 123:
                graphics.setClip(0, 0, 240, 400);
                if (needsRedraw) {
                    drawBackground(true, false);
                    needsRedraw = false;
                    syncScroll();
                    int boxH = (!detailedHelp && !contextHelp) ? 126 : 170;
                    drawRect(3, ((400 - boxH) - 90) >> 1, 234, boxH + 90);
                    if (!detailedHelp && !contextHelp) {
                        int introLines = GameScreen.countLines(strings[731 + helpPage]);
                        int introY = 157 + boxH / 2 - introLines / 2 * fontMetrics[2] - 30;
                        drawTextBlock(strings[731 + helpPage], 120, introY, fontMetrics[2], 2, 0, -1, false, true);
                    } else if (gameMode == 5) {
                        String pageText = strings[731 + helpPage + helpPageOffset()];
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
                    drawStatusText(strings[38]);
                    showMessage(strings[728 + ((!detailedHelp && !contextHelp) ? 0 : 1)], true, true);
                }
                // Up and down turn the pages.
                helpPage = cycleSelection(1, 16, helpPage, 10, false);
                // Key 8448 is tested first and breaks out, so if both keys are down its target
                // wins over setState(returnScreen).
                if (isKeyPressed(8448)) {
                    setState((!detailedHelp && !contextHelp) ? 122 : 102);
                    break;
                }
                if (isKeyPressed(4096)) {
                    setState(returnScreen);
                }
                break;
            case 124:
                if (needsRedraw) {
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
                drawMenuList(graphics, 120, 141, 2, selection, menuIds, 0);
                needsRedraw = false;
                handleInput();
                break;
            case 131:
            case 621: {
                menuIds = (screenId == 131) ? new int[]{78, 80} : new int[]{373, 374};
                if (needsRedraw) {
                    drawBackground(!compactLayout, compactLayout);
                    if (!compactLayout) {
                        syncScroll();
                    }
                }
                int count = menuIds.length;
                drawMenuList(graphics, 120, 400 - (count * 38) >> 1, count, selection, menuIds, 0);
                needsRedraw = false;
                String footerMsg = "";
                if (screenId == 621) {
                    footerMsg = new StringBuffer().append(strings[705 + selection]).append(" - ").append(strings[635]).toString();
                    if (selection == 1) {
                        footerMsg = new StringBuffer().append(strings[707]).append(" - ").append(strings[635]).toString();
                    }
                }
                drawStatusText(footerMsg);
                showMessage(strings[screenId == 131 ? 68 : screenId + 78 - 621], true, true);
                handleInput();
                selection = cycleSelection(1, 16, selection, count, true);
                break;
            }
            case 139:
            case 364: {
                if (needsRedraw) {
                    drawBackground(true, false);
                    needsRedraw = false;
                }
                graphics.setClip(0, 0, 240, 400);
                syncScroll();
                menuIds = new int[]{580, 581};
                drawMenuList(graphics, 115, 141, 2, cursorRow, menuIds, 5);
                showMessage(strings[960], false, true);
                drawRect(20, 236, 200, 88);
                String dialogText = wrapText(strings[screenId == 139 ? 958 : 180], 180);
                drawTextBlock(dialogText, 120, 280 - ((GameScreen.countLines(dialogText) * 12) / 2), 12, 1, 18, 0, -1);
                handleInput();
                break;
            }
            case 150:
                if (needsRedraw) {
                    drawBackground(true, true);
                    needsRedraw = false;
                }
                graphics.setClip(0, 0, 240, 400);
                syncScroll();
                showMessage(strings[960], false, true);
                drawRect(10, 145, 220, 122);
                drawTextBlock(wrapText(strings[959], 200), 120, 181, 9, 1, 2, 0, -1);
                handleInput();
                break;
            case 300: {
                if (needsRedraw) {
                    drawBackground(true, false);
                    graphics.setClip(0, 0, 240, 400);
                    syncScroll();
                }
                if (Config.enableExtras) {
                    menuIds = !exitHidden ? new int[]{86, 87, 88, 1168, 89} : new int[]{86, 87, 88, 1168};
                } else {
                    menuIds = !exitHidden ? new int[]{86, 87, 88, 89} : new int[]{86, 87, 88};
                }
                drawMenuList(graphics, 120, 400 - (menuIds.length * 38) >> 1, menuIds.length, selection, menuIds, 0);
                String extrasText = strings[711 + selection];
                if (!Config.enableExtras && selection == 3) {
                    extrasText = strings[711 + selection + 1];
                }
                drawTextBar(new StringBuffer().append(extrasText).append(" - ").append(strings[39]).toString(), 0, 379, 240, 21);
                showMessage(strings[56], true, true);
                if (!GameScreen.updateMenuInput() && !GameScreen.updatePopupInput()) {
                    GameScreen.handleScreenInput();
                }
                break;
            }
            case 301:
                if (needsRedraw) {
                    drawBackground(!compactLayout, compactLayout);
                    graphics.setClip(0, 0, 240, 400);
                    syncScroll();
                }
                if (!boardLocked) {
                    KeyInput.receivePlayerChange();
                    hintIndex = -1;
                    if (needsRedraw) {
                        selectionMask = 0;
                        if (selectedSlot != -1) {
                            int base = selection * 35;
                            int hoverBase = selectedSlot * 35;
                            for (int stat = 0; stat < 6; stat++) {
                                if (stats[base + statIndices[stat]] < stats[hoverBase + statIndices[stat]]) {
                                    selectionMask |= (byte) (1 << stat);
                                }
                            }
                        }
                    }
                    if (tutorialActive && competition == 9) {
                        Input.drawWaitScreen();
                    } else {
                        GameScreenManager.drawSquadList();
                    }
                    if (hintIndex != -1) {
                        drawStatusText(customFooter);
                    } else {
                        drawTextBar(strings[43], 0, 379, 240, 21);
                    }
                    if (needsRedraw) {
                        needsRedraw = false;
                        showMessage(strings[29], true, true);
                    }
                }
                if (GameScreen.updateEntryScreen()) {
                    drawTextBar(strings[92], 0, 379, 240, 21);
                }
                if (!GameScreen.updateEntryScreen() && !GameScreen.updateMenuInput() && !GameScreen.updatePopupInput()) {
                    GameScreen.handleScreenInput();
                }
                break;
            case 302:
                if (needsRedraw) {
                    drawBackground(!compactLayout, compactLayout);
                    selectionMask = 0;
                    if (selectedSlot != -1) {
                        int base = selection * 35;
                        int hoverBase = selectedSlot * 35;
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
                drawTextBar(strings[635], 0, 379, 240, 21);
                if (needsRedraw) {
                    needsRedraw = false;
                    showMessage(strings[95], true, true);
                }
                if (!GameScreen.updateMenuInput() && !GameScreen.updatePopupInput()) {
                    GameScreen.handleScreenInput();
                }
                break;
            case 303:
                if (needsRedraw) {
                    drawBackground(true, false);
                    graphics.setClip(0, 0, 240, 400);
                    syncScroll();
                    drawTextBar(strings[39], 0, 379, 240, 21);
                    showMessage(strings[88], true, true);
                }
                menuIds = new int[]{99, 100, 101};
                drawMenuList(graphics, 120, 162, menuIds.length, selection, menuIds, 0);
                needsRedraw = false;
                GameScreen.handleScreenInput();
                break;
            case 305:
                if (needsRedraw) {
                    drawBackground(true, false);
                    graphics.setClip(0, 0, 240, 400);
                    syncScroll();
                }
                menuIds = new int[]{95, 527};
                drawMenuList(graphics, 120, 162, menuIds.length, selection, menuIds, 0);
                needsRedraw = false;
                drawStatusText(strings[635]);
                showMessage(strings[87], true, true);
                GameScreen.handleScreenInput();
                break;
            case 306: {
                if (needsRedraw) {
                    syncScroll();
                    Resources.sprites.renderer.drawFrame(graphics, 17, 0, 120, 278, 0, 0);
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
                            drawSlotIcon(projectedX, projectedY, rank, false);
                        }
                    }
                }
                int nameWidth = GameScreen.measureText(playerLabels[0], 2);
                drawProgressBox(25, 75, 190, 90, 0, 62);
                drawText(graphics, playerLabels[0], 120, 71, 2, 4, 0);
                drawUnitIcon(graphics, playerUnits[0], 120 - nameWidth - 25, 66);
                GameScreen.drawHighlightBox(graphics, 120 - nameWidth - 25, 66, 5257064);
                drawBar(128, 69, GameScreen.computeSkillScore(0), 5);
                Resources.sprites.renderer.drawFrame(graphics, 78, 0, 28, 99, 0, 0);
                drawLine(160, 102, 36, 7, 1);
                drawText(graphics, strings[563], 70, 103, 1, 2, 0);
                drawText(graphics, statusLabels[0], 160, 103, 1, 2, 0);
                drawTextBar(strings[42], 0, 379, 240, 21);
                if (needsRedraw) {
                    needsRedraw = false;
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
        frameTick++;
    }

  static int absScaled(int v) {
    return Math.abs(v);
  }
  // Nothing stays queued for the next frame.
  static void clearPending() {
    GameState.pendingScreen = -1;
  }
  // A fresh seed for a new editing session.
  static int createSeed() {
    return random.nextInt();
  }
  // The picture at the panel's left, beside its text, in the given frame: art, which is missing.
  static void drawBadge(int x, int y, int frame) {
  }
  // The cell behind a side's score on the score panel: art, which is missing.
  static void drawCell(Graphics g, int x, int y, int frame, int anchor) {
  }
  // The screen's background behind the dialog's boxes.
  static void drawDialogBackdrop() {
    drawBackground();
  }
  // The bracket's panel, as the other panels.
  static void drawFrame(int x, int y, int width, int height) {
    drawRect(x, y, width, height);
  }
  // A bar with text centred in it.
  static void drawHeaderBar(String text, int x, int y, int width, int height) {
    drawTextBar(text, x, y, width, height);
  }
  // The panel's text, its lines one under another from x, y.
  static void drawInputField(String text, int x, int y, int lineHeight, int font, int anchor, int color, int maxLines) {
    GameState.drawTextBlock(text, x, y, lineHeight, font, anchor, color, maxLines);
  }
  // A line (height 1) or the marker round a value (height 7) centred on x, y, reaching width
  // either way; its art is missing, so it is drawn plain.
  static void drawLine(int x, int y, int width, int height, int style) {
    graphics.setColor(0x6EAD0B);
    graphics.drawRect(x - width, y - height, width << 1, height << 1);
  }
  static void drawLine(int x, int y, int width, int height, int style, boolean lit) {
    drawLine(x, y, width, height, style);
  }
  // A frame round a menu centred on x, y, reaching halfHeight up and down. Its scroll arrow (icon)
  // is art, which is missing.
  static void drawMenuFrame(int x, int y, int halfHeight, int icon, int style) {
    graphics.setColor(0x6EAD0B);
    graphics.drawRect(x - 100, y - halfHeight, 200, halfHeight << 1);
  }
  // A block of text at x, y, as drawTextBlock draws it.
  static void drawMessage(String text, int x, int y, int lineHeight, int font, int color, int maxLines, boolean shadow, boolean wrap) {
    drawTextBlock(text, x, y, lineHeight, font, color, maxLines, shadow, wrap);
  }
  // A panel filled with color, framed where asked.
  static void drawPanelBackground(int x, int y, int width, int height, int color, boolean framed) {
    graphics.setColor(color);
    graphics.fillRect(x, y, width, height);
    if (framed) {
      drawRect(x, y, width, height);
    }
  }
  // The pitch that the formation is shown on, plain as its art is missing; the markers are projected
  // into its bounds (turned upright with rotated set).
  static void drawPanelBox(int x, int y, int width, int height, boolean rotated) {
    graphics.setColor(0x2E7D32);
    graphics.fillRect(x, y, width, height);
    graphics.setColor(0xFFFFFF);
    graphics.drawRect(x, y, width - 1, height - 1);
    graphics.drawLine(x, y + height / 2, x + width - 1, y + height / 2);
    setBounds(x, y, width, height, rotated);
  }
  // A panel with a title row of titleHeight; its icon is art, which is missing.
  static void drawProgressBox(int x, int y, int width, int height, int titleHeight, int icon) {
    drawRect(x, y, width, height);
    drawSeparator(x, y + titleHeight + 6, x + width, y + titleHeight + 6);
  }
  // The frame of a six-stat chart: a hexagon of the given radius round x, y.
  static void drawRect(int x, int y, int radius) {
    drawHexagon(x, y, new int[] {radius, radius, radius, radius, radius, radius}, 0x6EAD0B);
  }

  // Point k at radius[k] from x, y (0 at the top, then clockwise, the points of drawSlots), each
  // joined to the next in color.
  static void drawHexagon(int x, int y, int[] radius, int color) {
    int[] dx = {0, cosCache, cosCache, 0, -cosCache, -cosCache};
    int[] dy = {-256, -sinCache, sinCache, 256, sinCache, -sinCache};
    graphics.setColor(color);
    for (int k = 0; k < 6; k++) {
      int j = (k + 1) % 6;
      graphics.drawLine(x + (radius[k] * dx[k] >> 8), y + (radius[k] * dy[k] >> 8), x + (radius[j] * dx[j] >> 8), y + (radius[j] * dy[j] >> 8));
    }
  }
  static void drawSeparator(int x1, int y1, int x2, int y2) {
    graphics.setColor(0x503768);
    graphics.drawLine(x1, y1, x2, y2);
  }
  // A side's own badge: no image of it is kept, so the side's badge box.
  static void drawSlotBox(int side, int x, int y, int size) {
    drawMarker(side, x, y);
  }
  // A player's marker on the formation pitch, coloured by his line (rank); its art is missing.
  static void drawSlotIcon(int x, int y, int rank, boolean lit) {
    graphics.setColor(rank == 0 ? 0xFFD040 : lit ? 0xFFFFFF : 0x1040C0);
    graphics.fillRect(x - 3, y - 3, 7, 7);
  }
  // The marked player (slot of your lineup) on the panel's first row, moved right by offset while
  // the panel opens.
  static void drawSlotMarker(int slot, int offset) {
    drawText(graphics, GameScreen.getDisplayName(selectedTeams[0], playerOrder[0][slot]), 55 + offset, 282, 2, 0, 1);
  }
  // The title won (113): your team as champions and, when the title opened one, the locked team
  // that it unlocked, by badge and name.
  static void drawStatusScreen() {
    drawProgressBox(3, 120, 234, 160, 0, 62);
    drawTextBlock(strings[584] + "^" + itemNames[slotTeams[ownSeat]] + strings[1007], 120, 150, fontMetrics[2], 2, 0, -1, false, true);
    if (unlockPending) {
      drawUnitIcon(graphics, unlockScreen, 60, 230);
      drawText(graphics, itemNames[unlockScreen], 90, 232, 2, 17, 0);
    }
  }
  // A side's row on the panel at y: its badge and name, moved right by offset while the panel
  // opens.
  static void drawTeamRow(int side, int offset, int y) {
    drawUnitIcon(graphics, playerUnits[side], 55 + offset, y);
    drawText(graphics, playerLabels[side], 82 + offset, y, 2, 0, 0);
  }
  // A block of text at x, y: wrapped to the screen with wrap set, and centred when x is the
  // screen's middle. The system font has no shadow to add.
  static void drawTextBlock(String text, int x, int y, int lineHeight, int font, int color, int maxLines, boolean shadow, boolean wrap) {
    int anchor = x == 120 ? 2 : 0;
    GameState.drawTextBlock(wrap ? wrapText(text, anchor == 2 ? 230 : 237 - x) : text, x, y, lineHeight, font, anchor, color, maxLines);
  }
  // A panel's title at x, y.
  static void drawTitle(int x, int y, String text, int font, int anchor, int color) {
    drawText(graphics, text, x, y, font, anchor, color);
  }
  // The bar behind a screen's title: flat, as its art is missing.
  static void drawTitleBar() {
    GameState.graphics.setColor(0x0A1440);
    GameState.graphics.fillRect(0, 0, 240, 26);
  }
  // A team's badge (21x14), its art missing: a box in a colour of the team's own, grey for -1 (no
  // team, or one still locked).
  static void drawUnitIcon(Graphics g, int team, int x, int y) {
    g.setColor(team < 0 ? 0x888888 : 0x404040 + (team * 0x3B5D7 & 0xBFBFBF));
    g.fillRect(x, y, 21, 14);
  }
  // A stripe of width at x, y, of which the first fill pixels are filled with color.
  static void fillColorRectWidth(Graphics g, int x, int y, int width, int height, int fill, int color) {
    GameScreen.fillColorRect(g, color, x, y, Math.min(fill, width), height);
  }
  // The transfers (506) open while the window is, as the hub's header shows it.
  static boolean hasRecords() {
    return isStageInRange();
  }
  // The detailed pages (741 on) follow the ten introductions (731 on).
  static int helpPageOffset() {
    return 10;
  }
  // The template with its first sym replaced by text.
  static String insertChar(String template, int sym, String text) {
    int at = template.indexOf(sym);
    return at < 0 ? template : template.substring(0, at) + text + template.substring(at + 1);
  }
  // The canvas puts the whole back buffer on the screen every frame, so no region needs marking.
  static void invalidateRect(int x, int y, int width, int height) {
  }
  // The text broken into lines of at most width pixels.
  static String loadBitmap(String text, int width) {
    return wrapText(text, width);
  }
  // The art is missing: an image asset is a flat placeholder of the screen's size.
  static Image loadImageAsset(String name, int index, boolean keep) {
    Image image = Image.createImage(240, 400);
    Graphics g = image.getGraphics();
    g.setColor(0x10205A);
    g.fillRect(0, 0, 240, 400);
    return image;
  }
  // On the substitutions list the players on the pitch can be taken off.
  static void markSelectableEntries(boolean[] selectable) {
    for (int row = 0; row < 11; row++) {
      selectable[row] = true;
    }
  }
  // A list that has scrolled is drawn again in full.
  static void onScroll() {
    needsRedraw = true;
  }
  // Opens the resource file name (a part above 0 is the file name.part, as the chunked files are
  // named) and gives its size in bytes. A name that no resource has fails, and the caller keeps
  // no resource.
  static int openResource(String name, int part) {
    java.io.InputStream in = name.getClass().getResourceAsStream(part == 0 ? name : name + "." + part);
    try {
      int size = in.available();
      in.close();
      return size;
    } catch (java.io.IOException e) {
      return 0;
    }
  }
  // A screen of the match over play stopped (GameScreenManager.setState(2)).
  static void playCue(int screen) {
    setState(screen);
  }
  // The round's tables are all set by Input.setupMatch, which follows: nothing is left over from
  // the last round to clear.
  static void prepareRound() {
  }
  static void refresh() {
    needsRedraw = true;
  }
  // The battle's animation state; the main menu puts back the default.
  static void setAnimState(int state) {
    battleAnimState = state;
  }
  // The entry's picture (of count frames) above its text: art, which is missing.
  static void setLabel(int index, int count) {
  }
  // The fourth options row.
  static void toggleSetting() {
    GameState.autoSaveEnabled = !GameState.autoSaveEnabled;
  }
  // The text wrapped to fit between x and right.
  static String truncateText(String text, int x, int right) {
    return ellipsizeWrapped(text, x, right);
  }
}
