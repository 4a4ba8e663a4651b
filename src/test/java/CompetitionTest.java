import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.microedition.lcdui.Image;

import org.junit.Test;

// League and cup seasons from the play modes: the placing, rounds played and credited to every
// team, the season's end, the cup's way out, and Continue from the save.
public class CompetitionTest {

  private static int value(String name) throws Exception {
    return MatchTest.value("GameState", name);
  }

  // Main menu, Play Modes, League (2) or Cup (1), the competition's row: its screen 110.
  private static void open(int item, int row) throws Exception {
    Emulator.open(101);
    Emulator.set("GameState", "selection", 6);
    Emulator.press(Emulator.FIRE);
    Emulator.set("GameState", "selection", item);
    Emulator.press(Emulator.FIRE);
    Emulator.set("GameState", "selection", row);
    Emulator.press(Emulator.FIRE);
    // Up to New, should 110 open on Continue (its row is selection).
    if (value("screenId") == 110 && value("selection") != 0) {
      Emulator.press(Emulator.UP);
    }
  }

  // New (Yes if a save asks first), OK on the match settings, the first team of the grid is yours,
  // and the left soft key places the others and opens the table.
  static void start(int item, int row) throws Exception {
    open(item, row);
    Emulator.press(Emulator.FIRE);
    yes();
    for (int key : new int[] {Emulator.FIRE, Emulator.FIRE, Emulator.FIRE, Emulator.LEFT_SOFT, Emulator.LEFT_SOFT}) {
      Emulator.press(key);
    }
  }

  // Yes, the first answer, once the question that 110 asks over a save has opened.
  static void yes() throws Exception {
    for (int i = 0; i < 20 && Emulator.screen() == 110; i++) {
      Emulator.press(value("confirmChoice") == 0 ? Emulator.FIRE : Emulator.LEFT);
    }
  }

  // One round from the table: OK to the lineup, the kickoff, goals put in at either end (home, your
  // side, attacks the positive end in the first half), the clock shortened, and OK on the result.
  static void playRound(int scored, int conceded) throws Exception {
    for (int i = 0; i < 20 && Emulator.screen() != 51; i++) {
      Emulator.press(Emulator.FIRE);
    }
    // The other side kicks off, as in MatchTest, and the last round's short clock is undone.
    Emulator.set("GameState", "att", false);
    Emulator.set("GameState", "timeLimit", 120000);
    Emulator.press(Emulator.LEFT_SOFT);
    for (int goal = 0; goal < scored + conceded; goal++) {
      // The kickoff can take longer than Emulator.waitFor's 10 s.
      for (int i = 0; i < 600 && value("phase") != 0; i++) {
        Emulator.frames(1);
      }
      MatchTest.placeBall((goal < scored ? 530 : -530) << 8, 0, null);
    }
    Emulator.set("GameState", "timeLimit", 200);
    MatchTest.result();
    Emulator.press(Emulator.FIRE);
    MatchTest.result();
    Emulator.press(Emulator.FIRE);
  }

  @Test
  public void aLeagueRoundIsCreditedToEveryClubAndTheLastEndsTheSeasonWithThePlace() throws Exception {
    start(2, 0);
    assertEquals(114, Emulator.screen());
    playRound(1, 0);
    assertEquals(115, Emulator.screen());
    // Every club of the two tables has played once (wins, draws and losses in bytes 2 to 4), and
    // your win counts three points.
    byte[][] stats = (byte[][]) Emulator.get("GameState", "cardStates");
    for (int i = 0; i < 32; i++) {
      assertEquals(1, stats[i][2] + stats[i][3] + stats[i][4]);
    }
    assertEquals(3, stats[value("ownSeat")][1]);
    for (int round = 1; round < 15; round++) {
      playRound(0, 0);
    }
    // OK on the results and on the table after the last round.
    for (int i = 0; i < 5 && Emulator.screen() != 113 && Emulator.screen() != 123; i++) {
      Emulator.press(Emulator.FIRE);
    }
    int place = value("finalRank");
    assertEquals(place == 0 ? 113 : 123, Emulator.screen());
    assertEquals(0, value("round"));
    assertEquals(place == 0 ? 1 : place == 14 || place == 15 ? -1 : place == 16 || place == 17 ? 2 : 0, value("promotion"));
  }

  @Test
  public void aCupLostInTheGroupsLeadsOut() throws Exception {
    start(1, 0);
    // The grid's first team, picked and placed, is yours in the table.
    short[][] grid = (short[][]) Emulator.get("GameState", "teamGrid");
    assertEquals(grid[0][0], ((short[]) Emulator.get("GameState", "slotTeams"))[value("ownSeat")]);
    for (int round = 0; round < 3; round++) {
      playRound(0, 1);
    }
    assertTrue((Boolean) Emulator.get("GameState", "eliminated"));
    for (int i = 0; i < 5 && Emulator.screen() != 112; i++) {
      Emulator.press(Emulator.FIRE);
    }
    assertEquals(112, Emulator.screen());
    Emulator.press(Emulator.FIRE);
    assertEquals(101, Emulator.screen());
  }

  // OK on to the versus screen 104, then the leg given up there (back, Yes); whether your club is
  // the home side of it.
  private static boolean giveUpLeg() throws Exception {
    for (int i = 0; i < 5 && Emulator.screen() != 104; i++) {
      Emulator.press(Emulator.FIRE);
    }
    boolean home = (Boolean) Emulator.get("GameState", "flipFlag");
    for (int key : new int[] {Emulator.RIGHT_SOFT, Emulator.UP, Emulator.FIRE, Emulator.FIRE}) {
      Emulator.press(key);
    }
    return home;
  }

  @Test
  public void aClubCupGivenUpLegByLegTurnsItsSecondLegsRoundAndLeadsOutAfterItsGroup() throws Exception {
    start(1, 2);
    assertEquals(3, value("competition"));
    // Six legs given up on the versus screen (back, Yes); which side is at home is read there.
    boolean[] home = new boolean[6];
    for (int leg = 0; leg < 6; leg++) {
      home[leg] = giveUpLeg();
    }
    // The third leg and the fourth are one pair, the second leg the other way round.
    assertTrue(home[2] != home[3]);
    // Last in its group with no point, your club is out.
    assertTrue((Boolean) Emulator.get("GameState", "eliminated"));
    for (int i = 0; i < 5 && Emulator.screen() != 112; i++) {
      Emulator.press(Emulator.FIRE);
    }
    assertEquals(112, Emulator.screen());
  }

  @Test
  public void aNewClubCupAfterOneLeftAtASecondLegStartsAtItsFirstLeg() throws Exception {
    // A Club Cup left after three legs, at its last round's second leg, and saved so on 114.
    start(1, 2);
    for (int leg = 0; leg < 3; leg++) {
      giveUpLeg();
    }
    Emulator.press(Emulator.FIRE);
    assertEquals(114, Emulator.screen());
    assertTrue((Boolean) Emulator.get("GameState", "secondLeg"));
    Emulator.press(Emulator.RIGHT_SOFT);
    // New over it: after the first leg the group plays on at its second round, your club in it.
    start(1, 2);
    giveUpLeg();
    assertEquals(1, value("round"));
    assertFalse((Boolean) Emulator.get("GameState", "eliminated"));
  }

  @Test
  public void aCupWonThroughTheKnockoutsEndsOnTheTitleAndUnlocksATeam() throws Exception {
    start(1, 0);
    int locked = value("unlockMask");
    // Three group rounds and four knockout rounds, each won.
    for (int round = 0; round < 7; round++) {
      assertFalse((Boolean) Emulator.get("GameState", "eliminated"));
      playRound(1, 0);
      for (int i = 0; i < 4 && Emulator.screen() != 114 && Emulator.screen() != 126 && Emulator.screen() != 113; i++) {
        Emulator.press(Emulator.FIRE);
      }
    }
    // OK on the table after the final.
    for (int i = 0; i < 4 && Emulator.screen() != 113; i++) {
      Emulator.press(Emulator.FIRE);
    }
    assertEquals(113, Emulator.screen());
    assertEquals(locked << 1 & 511, value("unlockMask"));
  }

  @Test
  public void continueResumesTheSavedRoundAndNewEmptiesTheSaveAfterYes() throws Exception {
    start(2, 0);
    playRound(0, 0);
    int seat = value("ownSeat");
    Emulator.press(Emulator.FIRE);
    Emulator.press(Emulator.RIGHT_SOFT);
    assertEquals(101, Emulator.screen());
    // As after a restart: nothing of the season is left but its save.
    Emulator.set("GameState", "round", 0);
    Emulator.set("GameState", "ownSeat", seat == 0 ? 1 : 0);
    ((int[]) Emulator.get("GameState", "selectedTeams"))[0] = seat == 0 ? 1 : 0;
    open(2, 0);
    assertTrue((Boolean) Emulator.get("GameState", "hasSave"));
    Emulator.press(Emulator.DOWN);
    Emulator.press(Emulator.FIRE);
    assertEquals(114, Emulator.screen());
    assertEquals(1, value("round"));
    assertEquals(seat, value("ownSeat"));
    // Your team is the one that 110, 104 and the match read.
    assertEquals(seat, ((int[]) Emulator.get("GameState", "selectedTeams"))[0]);
    Emulator.press(Emulator.RIGHT_SOFT);
    open(2, 0);
    Emulator.press(Emulator.FIRE);
    assertNotNull(Emulator.get("GameState", "confirmMessage"));
    yes();
    assertEquals(102, Emulator.screen());
    open(2, 0);
    assertFalse((Boolean) Emulator.get("GameState", "hasSave"));
  }

  @Test
  public void yourRowInTheLeagueTableBlinks() throws Exception {
    start(2, 0);
    assertEquals(114, Emulator.screen());
    // Your club, the grid's first, heads the table at the start: its row's badge and name, read
    // between frames over a blink's 10 frames, come and go.
    Set<Integer> seen = new HashSet<>();
    for (int i = 0; i < 12; i++) {
      int[] row = new int[60 * 20];
      synchronized (Emulator.start()) {
        ((Image) Emulator.get("GameState", "backBuffer")).getRGB(row, 0, 60, 21, 115, 60, 20);
      }
      seen.add(Arrays.hashCode(row));
      Emulator.frames(1);
    }
    assertEquals(2, seen.size());
  }

  @Test
  public void theRowThat110LightsFollowsTheKeys() throws Exception {
    open(2, 0);
    assertEquals(0, value("selection"));
    Emulator.press(Emulator.DOWN);
    assertEquals(1, value("selection"));
    Emulator.press(Emulator.UP);
    assertEquals(0, value("selection"));
  }

  @Test
  public void backOnTheVersusScreenOffersAForfeitThatCountsALossBy0To3() throws Exception {
    start(2, 0);
    for (int i = 0; i < 5 && Emulator.screen() != 104; i++) {
      Emulator.press(Emulator.FIRE);
    }
    Emulator.press(Emulator.RIGHT_SOFT);
    assertEquals(139, Emulator.screen());
    // No, lit first, goes back; Yes (the first row) gives the match up.
    Emulator.press(Emulator.FIRE);
    assertEquals(104, Emulator.screen());
    Emulator.press(Emulator.RIGHT_SOFT);
    Emulator.press(Emulator.UP);
    Emulator.press(Emulator.FIRE);
    assertEquals(106, Emulator.screen());
    Emulator.press(Emulator.FIRE);
    assertEquals(115, Emulator.screen());
    byte[] yours = ((byte[][]) Emulator.get("GameState", "cardStates"))[value("ownSeat")];
    assertEquals(1, yours[4]);
    assertEquals(0, yours[1]);
  }

  @Test
  public void theGridEnteredAgainFromTheSettingsPlacesEveryTeamAgain() throws Exception {
    open(2, 0);
    Emulator.press(Emulator.FIRE);
    yes();
    // OK on the settings, your team picked and placed with the others; back to the settings.
    for (int key : new int[] {Emulator.FIRE, Emulator.FIRE, Emulator.LEFT_SOFT, Emulator.RIGHT_SOFT}) {
      Emulator.press(key);
    }
    assertEquals(102, Emulator.screen());
    for (int key : new int[] {Emulator.FIRE, Emulator.FIRE, Emulator.LEFT_SOFT, Emulator.LEFT_SOFT}) {
      Emulator.press(key);
    }
    assertEquals(114, Emulator.screen());
    short[] seats = (short[]) Emulator.get("GameState", "slotTeams");
    for (int i = 0; i < 32; i++) {
      assertTrue(seats[i] != -1);
    }
  }

  @Test
  public void aCupAfterASmallerLeagueNamesAllItsTeams() throws Exception {
    // The National League's first division has 14 clubs; the cup after it, 32 teams.
    open(2, 1);
    Emulator.press(Emulator.FIRE);
    if (value("selection") != 0) {
      Emulator.press(Emulator.UP);
    }
    Emulator.press(Emulator.FIRE);
    yes();
    for (int key : new int[] {Emulator.FIRE, Emulator.FIRE, Emulator.LEFT_SOFT, Emulator.LEFT_SOFT}) {
      Emulator.press(key);
    }
    assertEquals(14, value("teamCount"));
    start(1, 0);
    assertEquals(114, Emulator.screen());
    assertNotNull(((String[]) Emulator.get("GameState", "displayNames"))[31]);
  }

  @Test
  public void theTeamYouPlaceOnThePanelPlaysAndIsCreditedAfterTheCursorMoved() throws Exception {
    open(2, 0);
    Emulator.press(Emulator.FIRE);
    yes();
    Emulator.press(Emulator.FIRE);
    short team = ((short[][]) Emulator.get("GameState", "teamGrid"))[value("gridRow")][value("gridCol")];
    // OK on the grid's team puts it on the placing's panel.
    Emulator.press(Emulator.FIRE);
    assertTrue((Boolean) Emulator.get("GameState", "showHint"));
    // The others placed, the cursor moved to the other table's second row, and the table opened.
    for (int key : new int[] {Emulator.LEFT_SOFT, Emulator.RIGHT, Emulator.DOWN}) {
      Emulator.press(key);
    }
    assertEquals(1, value("selection"));
    Emulator.press(Emulator.LEFT_SOFT);
    assertEquals(114, Emulator.screen());
    short[] seats = (short[]) Emulator.get("GameState", "slotTeams");
    for (int round = 1; round <= 2; round++) {
      assertEquals(team, seats[((int[]) Emulator.get("GameState", "selectedTeams"))[0]]);
      playRound(1, 0);
    }
    assertEquals(team, seats[value("ownSeat")]);
    assertEquals(6, ((byte[][]) Emulator.get("GameState", "cardStates"))[value("ownSeat")][1]);
  }

  @Test
  public void aLeagueAfterACupPlacesTheTeamPickedOnTheGrid() throws Exception {
    start(1, 0);
    // The National League's first division, New, OK on the settings; your pick, placed, and the
    // others placed.
    open(2, 1);
    Emulator.press(Emulator.FIRE);
    if (value("selection") != 0) {
      Emulator.press(Emulator.UP);
    }
    Emulator.press(Emulator.FIRE);
    yes();
    Emulator.press(Emulator.FIRE);
    short team = ((short[][]) Emulator.get("GameState", "teamGrid"))[value("gridRow")][value("gridCol")];
    for (int key : new int[] {Emulator.FIRE, Emulator.LEFT_SOFT, Emulator.LEFT_SOFT}) {
      Emulator.press(key);
    }
    assertEquals(114, Emulator.screen());
    assertEquals(team, ((short[]) Emulator.get("GameState", "slotTeams"))[value("ownSeat")]);
    assertEquals(value("ownSeat"), ((int[]) Emulator.get("GameState", "selectedTeams"))[0]);
  }

  @Test
  public void aCupsFixturesBeforeItsFirstRoundListTheGroupsPairs() throws Exception {
    start(1, 0);
    Emulator.press(Emulator.FIRE);
    assertEquals(116, Emulator.screen());
    // Each group of four plays 1 v 2 and 3 v 4 first, no score yet.
    int[] pairs = (int[]) Emulator.get("GameState", "historyRecords");
    for (int group = 0; group < 8; group++) {
      assertEquals(group * 4, pairs[group * 8]);
      assertEquals(group * 4 + 1, pairs[group * 8 + 1]);
      assertEquals(-1, pairs[group * 8 + 2]);
      assertEquals(group * 4 + 2, pairs[group * 8 + 4]);
      assertEquals(group * 4 + 3, pairs[group * 8 + 5]);
    }
  }

  @Test
  public void aFriendlyAfterACupMovesOnItsGrid() throws Exception {
    start(1, 0);
    // Back to the main menu, Friendly: Right moves the grid's cursor, and no placing is drawn.
    Emulator.press(Emulator.RIGHT_SOFT);
    assertEquals(101, Emulator.screen());
    Emulator.set("GameState", "selection", 1);
    Emulator.press(Emulator.FIRE);
    assertEquals(103, Emulator.screen());
    int column = value("gridCol");
    Emulator.press(Emulator.RIGHT);
    assertEquals(column + 1, value("gridCol"));
    assertFalse((Boolean) Emulator.get("GameState", "showHint"));
  }

  @Test
  public void aCupAfterALeagueScrolledDownOpensItsTableAtTheTopAndTakesItsKeys() throws Exception {
    start(2, 0);
    // The league's table scrolled down to its last rows, and back to the main menu.
    for (int i = 0; i < 8; i++) {
      Emulator.press(Emulator.DOWN);
    }
    assertEquals(8, value("scrollOffset"));
    Emulator.press(Emulator.RIGHT_SOFT);
    start(1, 0);
    Emulator.press(Emulator.FIRE);
    assertEquals(116, Emulator.screen());
  }
}
