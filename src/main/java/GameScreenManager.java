import javax.microedition.lcdui.Graphics;

class GameScreenManager {
  static void clearScreen(int color) {
    GameState.graphics.setColor(color);
    GameState.graphics.fillRect(0, 0, 240, 400);
  }
  // The mark before a squad row's position text at x, y, coloured by the player's line (0 keeper,
  // 1 defence, 2 midfield, 3 attack); its art is missing, so it is a plain strip.
  static void drawBar(int x, int y, int line) {
    GameState.graphics.setColor(new int[] {0xFFD040, 0x1040C0, 0x2E8B2E, 0xE21E0C}[line]);
    GameState.graphics.fillRect(x, y, 3, 14);
  }
  // The round's pairings in historyRecords, four entries each (seat, seat, their goals, -1 before
  // the round is played): the fixtures on 116, the results on 115. Your pairing is marked.
  static void drawDialog() {
    BoardUtil.drawRect(15, 71, 210, 262);
    int[] r = GameState.historyRecords;
    for (int i = 0, y = 80; i + 3 < r.length && r[i] != -1 && y < 320; i += 4, y += 15) {
      if (r[i] == GameState.ownSeat || r[i + 1] == GameState.ownSeat) {
        GameState.graphics.setColor(5123203);
        GameState.graphics.fillRect(18, y - 2, 204, 15);
      }
      String score = r[i + 2] < 0 ? " - " : " " + r[i + 2] + " - " + r[i + 3] + " ";
      GameState.drawText(GameState.graphics, GameState.itemNames[GameState.slotTeams[r[i]]] + score + GameState.itemNames[GameState.slotTeams[r[i + 1]]], 120, y, 2, 2, 0);
    }
  }
  // The substitutions (600): your eleven on the pitch and the bench below them, the cursor on the
  // player to take off (cursorRow).
  static void drawLineup() {
    Graphics g = GameState.graphics;
    BoardUtil.drawRect(5, 30, 229, 340);
    for (int row = 0; row < GameState.squadSizes[0] && row < 15; row++) {
      int y = 38 + row * 22;
      if (row == GameState.cursorRow) {
        g.setColor(5123203);
        g.fillRect(10, y - 2, 220, 20);
      }
      if (row == 11) {
        BoardUtil.drawSeparator(10, y - 3, 230, y - 3);
      }
      GameState.drawText(g, String.valueOf(row + 1), 16, y, 2, 0, 0);
      // Your players by the names your squad was loaded with, as the lineup (51) names them.
      GameState.drawText(g, GameState.slotNames[0][GameState.playerOrder[0][row]], 40, y, 2, 0, 0);
    }
  }
  // The lit row of a list, as the lists here light theirs.
  static void drawPanel(int x, int y, int width, int height) {
    GameState.graphics.setColor(5123203);
    GameState.graphics.fillRect(x, y, width, height);
  }
  // The mark before a squad row's position text, as drawBar draws it.
  static void drawPlayerDetails(int x, int y, int line) {
    drawBar(x, y, line);
  }
  // The result's panel (106) as the two sides' elevens: yours (activeSide) on the left, the other
  // side's on the right, each player by the name his squad was loaded with (slotNames: a career's
  // player by his own); at full time each player with the rating his match gave him.
  static void drawRoster() {
    for (int column = 0; column < 2; column++) {
      int side = column == 0 ? Battle.activeSide.index : Battle.otherSide;
      for (int row = 0; row < 11; row++) {
        GameState.drawText(GameState.graphics, GameState.slotNames[side][GameState.playerOrder[side][row]], column == 0 ? 18 : 222, 70 + row * 24, 2, column == 0 ? 0 : 4, 0);
        int rating = Battle.teams[side].players[row].rating;
        if (rating > 0 && !GameState.inMatch) {
          GameState.drawText(GameState.graphics, "" + rating, column == 0 ? 112 : 128, 70 + row * 24, 2, column == 0 ? 4 : 0, 0);
        }
      }
    }
  }
  // A squad list (the lineup 51, the editor's 301 and 302): eleven rows (ten in the editor) from
  // listTop of the home squad in lineup order, the first eleven to play; each row the player's
  // number, the name his squad was loaded with (slotNames: a career's player by his own) and, by
  // tab, two of his six stats. The cursor row is lit and a marked player
  // (selectedSlot) framed.
  static void drawSquadList() {
    Graphics g = GameState.graphics;
    BoardUtil.drawRect(5, 30, 229, 340);
    int rows = GameState.screenId == 51 ? 11 : 10;
    for (int row = GameState.listTop; row < GameState.listTop + rows && row < GameState.squadSizes[0]; row++) {
      int y = 42 + (row - GameState.listTop) * 30;
      int player = GameState.playerOrder[0][row];
      int base = player * 35;
      if (row == GameState.selection) {
        g.setColor(5123203);
        g.fillRect(10, y - 4, 220, 24);
      }
      if (row == GameState.selectedSlot) {
        g.setColor(14745636);
        g.drawRect(9, y - 5, 221, 25);
      }
      if (row == 11) {
        BoardUtil.drawSeparator(10, y - 6, 230, y - 6);
      }
      GameState.drawText(g, String.valueOf(row + 1), 16, y, 2, 0, 0);
      GameState.drawText(g, GameState.slotNames[0][player], 40, y, 2, 0, 0);
      GameState.drawText(g, GameState.playerData[base + GameScreen.PLAYER_STATS[GameState.tabIndex * 2]] + " " + GameState.playerData[base + GameScreen.PLAYER_STATS[GameState.tabIndex * 2 + 1]], 225, y, 2, 4, 0);
    }
  }
  // A boxed page of text, its lines centred.
  static void drawTextBox(String text) {
    BoardUtil.drawRect(10, 70, 220, 290);
    GameState.drawTextBlock(text, 120, 80, GameState.fontHeights[1], 1, 2, 0, -1);
  }
  static long getStartTime() {
    return System.currentTimeMillis();
  }
  // The colour a stat's value is written in: 80 or more is lit (any colour but 0).
  static int getTier(int value) {
    return value >= 80 ? 1 : 0;
  }
  // Whether either side's stat has moved from where it started (startStats).
  static boolean hasPendingChanges() {
    return GameState.currentStats[0] != GameState.startStats[0] || GameState.currentStats[1] != GameState.startStats[1];
  }
  // Whether a side has named substitutes that have not come on yet.
  static boolean hasSubstitutions() {
    return GameState.subsPending[0] != GameState.subsDone[0] || GameState.subsPending[1] != GameState.subsDone[1];
  }
  static void hideHud() {
    GameState.hudVisible = false;
  }
  // The grid with one team box above is for a lower panel that no 240x400 screen has: every pick
  // shows the two boxes.
  static boolean isBlocked() {
    return false;
  }
  // The round's match is set up as a competition's (randomizeSettings); 104 loads both sides.
  static void loadRound() {
    randomizeSettings();
  }
  // A field point (8.8, height z) on the match's map: the goal lines run from (605, 1020) to
  // (2167, 576), the touchlines across them. The point is left in screenX, screenY.
  static void project(int x, int y, int z) {
    GameState.screenX = 1386 + ((3 * x >> 1) + y >> 8);
    GameState.screenY = 798 + ((y >> 1) - 3 * x / 7 - z >> 8);
  }
  // The same, for the camera: left in pointerX, pointerY.
  static void projectPoint(int x, int y, int z) {
    project(x, y, z);
    GameState.pointerX = GameState.screenX;
    GameState.pointerY = GameState.screenY;
  }
  // Yes on the quit prompt: "Exit the game?" (type 1) ends the MIDlet; leaving a link game returns
  // to the main menu.
  static void quitMatch() {
    if (GameState.confirmType == 1) {
      GloftRF11.instance.destroyApp(true);
    } else {
      BoardUtil.setState(101);
    }
  }
  // A competition's match skips 102: the choices left to chance are drawn as 102 draws them.
  static void randomizeSettings() {
    if (GameState.stageChoice == 4) {
      GameState.stageChoice = GameScreen.randomInRange(0, 3);
    }
    if (GameState.sideChoice == 2) {
      GameState.sideChoice = GameScreen.randomInRange(0, 1);
    }
  }
  // What the phones of platforms 10 and 12 hold of their own before the extras: this build holds
  // nothing of a platform's to let go.
  static void releasePlatformResources() {
  }
  // Swaps two players of the side's lineup.
  static void selectPlayer(int side, int a, int b) {
    byte player = GameState.playerOrder[side][a];
    GameState.playerOrder[side][a] = GameState.playerOrder[side][b];
    GameState.playerOrder[side][b] = player;
    GameState.lineup[side][a] = GameState.playerOrder[side][a];
    GameState.lineup[side][b] = GameState.playerOrder[side][b];
  }
  // The camera looks at the aim point (x, y on the match's map).
  static void setAimPoint(int x, int y) {
    GameState.cameraX = GameScreen.clamp(x - 120, 0, GameState.maxCameraX);
    GameState.cameraY = GameScreen.clamp(y - 200, 0, GameState.maxCameraY);
  }
  // The sides' shares of possession (matchStats[side][8]) as the match stands, worked out as the
  // clock does at the end of a half: the pause's Match Stats shows them.
  static void countPossession() {
    int all = Battle.home.strength + Battle.away.strength;
    GameState.matchStats[0][8] = all == 0 ? 100 : Battle.home.strength * 100 / all;
    GameState.matchStats[1][8] = 100 - GameState.matchStats[0][8];
  }
  // The match's state (screenState), which the frame loop runs (GameCanvas): 6 starts a match and plays it,
  // 4 plays on (no screen: the match draws the frame), 2 leaves play for a screen of the match
  // (half time, pause, substitutions), 3 leaves the match.
  static void setState(int state) {
    GameState.screenState = state;
    if (state == 6) {
      Battle.home.facesRight = true;
      Battle.away.facesRight = false;
      Battle.home.strength = Battle.away.strength = GameState.matchPhase = 0;
      // The scorer list of 106 starts empty (its figures are cleared as the match starts).
      GameState.eventCount = 0;
      GameState.matchStage = 0;
      // A second leg's match reads the first leg's goals as its sides' bonus.
      GameState.homeBonus = GameState.lastHomeGoals;
      GameState.awayBonus = GameState.lastAwayGoals;
      // Each match starts with no substitutions made.
      GameState.subsPending[0] = GameState.subsPending[1] = GameState.subsDone[0] = GameState.subsDone[1] = 0;
      // Every player takes part: a training drill leaves those it sat out at state 1.
      for (int i = 0; i < 22; i++) {
        Battle.sides[i / 11].units[i % 11].state = 0;
      }
      Input.prepareKickoff();
      Input.startGame();
      if (GameState.matchType == 6) {
        // Training starts on its first drills' layout (2): you, a team-mate and their keeper.
        Battle.variant = GameState.turnState = 2;
        GameFlow.setState(-2, 926);
      }
      // Training's set pieces are yours (0, as on a fresh start); every other match's are taken as
      // its set-up (initUnitTables) gives them, Free Practice's (2) too, which comes by no set-up.
      Battle.home.unitCount = Battle.away.unitCount = GameState.matchType == 6 ? 0 : 11;
      // Your side kicks off: in training, as the script's restarts (stage 44) have it, and in Free
      // Practice (2), whose other side has only its keeper in play.
      if (GameState.matchType == 6 || GameState.matchType == 2) {
        BattleUpdate.queueEvent(2, Battle.homeSide.index, 0, 1536);
      }
      Resources.setCamera(GameState.ballX, GameState.ballY);
      Battle.controlledSide = Battle.activeSide.index;
      GameState.screenState = state = 4;
    }
    GameState.inMatch = state == 2;
    // Play going on, or the match left, ends the suspension that the pause (3) marked.
    GameState.suspended &= state == 2;
    if (state == 4) {
      // The clock runs on from now; after half time the next period starts.
      if (GameState.swapSides) {
        Input.startPhase();
      }
      Input.startClock();
      BoardUtil.setState(-1);
    }
  }
  // The bench player at entry bench takes the place of the one at lineup position slot; the side
  // has made one more substitution.
  static void substitute(int side, int slot, int bench) {
    selectPlayer(side, slot, bench);
    GameState.subsDone[side]++;
  }
  static int wrapIndex(int i, int n) {
    return (i % n + n) % n;
  }
}
