import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

// The group tournament from main menu item 2 (1101): the draw, a group round credited to your
// whole group, the finals drawn after the groups, the finals only, and Continue from its save.
public class GroupTournamentTest {

  private static int value(String name) throws Exception {
    return MatchTest.value("GameState", name);
  }

  private static int yourTeam() throws Exception {
    return ((int[]) Emulator.get("GameState", "selectedTeams"))[0];
  }

  // Main menu item 2, the row of 1101, and 110's first row.
  private static void open(int row) throws Exception {
    Emulator.open(101);
    Emulator.set("GameState", "selection", 2);
    Emulator.press(Emulator.FIRE);
    Emulator.set("GameState", "selection", row);
    Emulator.press(Emulator.FIRE);
    if (value("selection") != 0) {
      Emulator.press(Emulator.UP);
    }
  }

  // New (Yes over a save) and OK on the match settings: the team grid, its first team yours.
  private static void start(int row) throws Exception {
    open(row);
    Emulator.press(Emulator.FIRE);
    CompetitionTest.yes();
    Emulator.press(Emulator.FIRE);
  }

  // From the hub, Next Match, the match, and OK through the table back to the hub.
  private static void playRound(int scored, int conceded) throws Exception {
    Emulator.set("GameState", "selection", 0);
    Emulator.press(Emulator.FIRE);
    assertEquals(104, Emulator.screen());
    CompetitionTest.playRound(scored, conceded);
    assertEquals(114, Emulator.screen());
    Emulator.press(Emulator.FIRE);
  }

  // The grid's team, the draw (760) and its table (751), then the hub (752).
  private static int drawn() throws Exception {
    start(0);
    Emulator.press(Emulator.FIRE);
    assertEquals(760, Emulator.screen());
    int team = yourTeam();
    Emulator.press(Emulator.FIRE);
    assertEquals(751, Emulator.screen());
    Emulator.press(Emulator.FIRE);
    assertEquals(752, Emulator.screen());
    return team;
  }

  @Test
  public void theDrawPlacesYourTeamAndAGroupRoundIsCreditedToYourWholeGroup() throws Exception {
    int team = drawn();
    int seat = value("ownSeat");
    assertEquals(team, ((short[]) Emulator.get("GameState", "slotTeams"))[seat]);
    playRound(1, 0);
    // The first format plays groups of four: each of your group has played once.
    byte[][] stats = (byte[][]) Emulator.get("GameState", "cardStates");
    for (int k = seat / 4 * 4; k < seat / 4 * 4 + 4; k++) {
      assertEquals(1, stats[k][2] + stats[k][3] + stats[k][4]);
    }
    assertEquals(3, stats[seat][1]);
    assertEquals(752, Emulator.screen());
  }

  @Test
  public void winningTheGroupRoundsQualifiesYouForTheFinals() throws Exception {
    int team = drawn();
    for (int round = 0; round < 6; round++) {
      playRound(1, 0);
    }
    // The key round: the table tells you through, and OK draws the finals of 32.
    Emulator.set("GameState", "selection", 0);
    Emulator.press(Emulator.FIRE);
    assertEquals(114, Emulator.screen());
    Emulator.press(Emulator.FIRE);
    assertEquals(756, Emulator.screen());
    assertFalse((Boolean) Emulator.get("GameState", "eliminated"));
    assertEquals(team, ((short[]) Emulator.get("GameState", "slotTeams"))[value("ownSeat")]);
    assertEquals(0, ((byte[][]) Emulator.get("GameState", "cardStates"))[value("ownSeat")][1]);
  }

  @Test
  public void theFinalsOnlyStartTheCupOfThirtyTwoWithYourTeam() throws Exception {
    start(1);
    assertEquals(103, Emulator.screen());
    Emulator.press(Emulator.FIRE);
    for (int i = 0; i < 4 && Emulator.screen() != 114; i++) {
      Emulator.press(Emulator.FIRE);
    }
    assertEquals(114, Emulator.screen());
    assertEquals(1, value("gameMode"));
    assertEquals(0, value("round"));
    assertEquals(value("ownSeat"), ((short[]) Emulator.get("GameState", "slotTeams"))[value("ownSeat")]);
  }

  @Test
  public void continueResumesTheSavedRoundAtTheHub() throws Exception {
    int team = drawn();
    playRound(0, 0);
    // Options (502), Save, Yes.
    Emulator.set("GameState", "selection", 4);
    Emulator.press(Emulator.FIRE);
    assertEquals(502, Emulator.screen());
    Emulator.set("GameState", "selection", 3);
    Emulator.press(Emulator.FIRE);
    yes();
    // As after a restart: nothing of the tournament is left but its save.
    Emulator.set("GameState", "round", 0);
    Emulator.set("GameState", "ownSeat", 0);
    Emulator.set("GameState", "rosterIds", null);
    Emulator.set("GameState", "selectedRosterIndex", 0);
    open(0);
    assertTrue((Boolean) Emulator.get("GameState", "hasSave"));
    Emulator.press(Emulator.DOWN);
    Emulator.press(Emulator.FIRE);
    assertEquals(752, Emulator.screen());
    assertEquals(1, value("round"));
    assertEquals(team, yourTeam());
    // My Club (row 2) opens on your team.
    Emulator.press(Emulator.DOWN);
    Emulator.press(Emulator.DOWN);
    Emulator.press(Emulator.FIRE);
    assertEquals(513, Emulator.screen());
    assertEquals(team, ((int[]) Emulator.get("GameState", "playerCharacters"))[0]);
  }

  // Yes (the first answer) on the question that is open.
  private static void yes() throws Exception {
    for (int i = 0; i < 20 && Emulator.get("GameState", "confirmMessage") != null; i++) {
      Emulator.press(value("confirmChoice") == 0 ? Emulator.FIRE : Emulator.LEFT);
    }
  }

  @Test
  public void mySquadOpensFromANewTournamentAndBackLeavesIt() throws Exception {
    drawn();
    // My Club (row 2), Squad.
    Emulator.press(Emulator.DOWN);
    Emulator.press(Emulator.DOWN);
    Emulator.press(Emulator.FIRE);
    assertEquals(513, Emulator.screen());
    Emulator.press(Emulator.FIRE);
    assertEquals(503, Emulator.screen());
    assertEquals(-1, value("selectedSlot"));
    Emulator.press(Emulator.DOWN);
    assertEquals(1, value("cursorRow"));
    Emulator.press(Emulator.RIGHT_SOFT);
    assertEquals(513, Emulator.screen());
  }

  @Test
  public void yesOnTheHubsQuitQuestionShowsTheMainMenu() throws Exception {
    drawn();
    Emulator.press(Emulator.RIGHT_SOFT);
    yes();
    assertEquals(101, Emulator.screen());
    Emulator.frames(2);
    assertEquals(101, Emulator.screen());
  }

  @Test
  public void theFinalsOnlyAfterTeamsOpenOnTheirOwnGrid() throws Exception {
    drawn();
    // Teams (row 3), its first page and back to the hub, then quit to the main menu.
    for (int i = 0; i < 3; i++) {
      Emulator.press(Emulator.DOWN);
    }
    Emulator.press(Emulator.FIRE);
    assertEquals(753, Emulator.screen());
    Emulator.press(Emulator.FIRE);
    assertEquals(114, Emulator.screen());
    Emulator.press(Emulator.RIGHT_SOFT);
    Emulator.press(Emulator.RIGHT_SOFT);
    assertEquals(752, Emulator.screen());
    Emulator.press(Emulator.RIGHT_SOFT);
    yes();
    start(1);
    assertEquals(103, Emulator.screen());
    // The fixed 32 (0-31), where no locked team (74-82) stands, whichever way the cursor goes.
    assertEquals(104, value("firstCol"));
    Emulator.press(Emulator.LEFT);
    Emulator.press(Emulator.DOWN);
    short team = ((short[][]) Emulator.get("GameState", "teamGrid"))[value("gridRow")][value("gridCol")];
    assertTrue(team >= 0 && team < 32);
    Emulator.press(Emulator.FIRE);
    for (int i = 0; i < 4 && Emulator.screen() != 114; i++) {
      Emulator.press(Emulator.FIRE);
    }
    assertEquals(114, Emulator.screen());
    assertEquals(team, value("ownSeat"));
  }

  @Test
  public void continueOfTheFinalsOnlyMeetsYourRoundsOpponent() throws Exception {
    start(1);
    Emulator.press(Emulator.RIGHT);
    Emulator.press(Emulator.FIRE);
    for (int i = 0; i < 4 && Emulator.screen() != 114; i++) {
      Emulator.press(Emulator.FIRE);
    }
    assertEquals(114, Emulator.screen());
    assertEquals(4, value("ownSeat"));
    // As after a restart: no opponent is known but the save's.
    ((int[]) Emulator.get("GameState", "selectedTeams"))[1] = 0;
    open(1);
    Emulator.press(Emulator.DOWN);
    Emulator.press(Emulator.FIRE);
    assertEquals(114, Emulator.screen());
    Emulator.press(Emulator.FIRE);
    assertEquals(116, Emulator.screen());
    Emulator.press(Emulator.FIRE);
    assertEquals(104, Emulator.screen());
    assertEquals(5, ((int[]) Emulator.get("GameState", "selectedTeams"))[1]);
  }

  @Test
  public void autosaveSetOnTheMatchSettingsSavesTheTournament() throws Exception {
    // New over a save empties it; Autosave (row 2) On.
    open(0);
    Emulator.press(Emulator.FIRE);
    CompetitionTest.yes();
    assertEquals(102, Emulator.screen());
    Emulator.press(Emulator.DOWN);
    Emulator.press(Emulator.DOWN);
    if ((Boolean) Emulator.get("GameState", "autoSave")) {
      Emulator.press(Emulator.RIGHT);
    }
    assertFalse((Boolean) Emulator.get("GameState", "autoSave"));
    Emulator.press(Emulator.RIGHT);
    assertTrue((Boolean) Emulator.get("GameState", "autoSave"));
    for (int i = 0; i < 4; i++) {
      Emulator.press(Emulator.FIRE);
    }
    assertEquals(752, Emulator.screen());
    // The group table's OK saved it: 110 finds the save.
    open(0);
    assertTrue((Boolean) Emulator.get("GameState", "hasSave"));
    // Options (502): its Autosave row turns it Off again.
    Emulator.press(Emulator.DOWN);
    Emulator.press(Emulator.FIRE);
    assertEquals(752, Emulator.screen());
    for (int i = 0; i < 4; i++) {
      Emulator.press(Emulator.DOWN);
    }
    Emulator.press(Emulator.FIRE);
    assertEquals(502, Emulator.screen());
    Emulator.press(Emulator.DOWN);
    Emulator.press(Emulator.DOWN);
    Emulator.press(Emulator.RIGHT);
    assertFalse((Boolean) Emulator.get("GameState", "autoSave"));
  }

  @Test
  public void editSquadsSavesASwapOfYourTeamPlayedInTheNextMatchAndTacticsGoBackToTheHub() throws Exception {
    int team = drawn();
    // My Club (row 2), Edit Squads, Players: your team's squad.
    for (int key : new int[] {Emulator.DOWN, Emulator.DOWN, Emulator.FIRE, Emulator.DOWN, Emulator.FIRE, Emulator.FIRE}) {
      Emulator.press(key);
    }
    assertEquals(302, Emulator.screen());
    assertEquals(team, yourTeam());
    String[] names = ((String[][]) Emulator.get("GameState", "slotNames"))[0];
    String second = names[1];
    // The first two players swapped and saved, and OK on its message.
    for (int key : new int[] {Emulator.FIRE, Emulator.DOWN, Emulator.FIRE, Emulator.LEFT_SOFT}) {
      Emulator.press(key);
    }
    Emulator.frames(4);
    Emulator.press(Emulator.FIRE);
    assertEquals(305, Emulator.screen());
    // Tactics: the next formation saved, OK on its message, and back through My Club to the hub.
    Emulator.press(Emulator.DOWN);
    Emulator.press(Emulator.FIRE);
    assertEquals(306, Emulator.screen());
    byte formation = ((byte[]) Emulator.get("GameState", "tfData"))[team];
    Emulator.press(Emulator.RIGHT);
    Emulator.press(Emulator.LEFT_SOFT);
    Emulator.frames(4);
    for (int key : new int[] {Emulator.FIRE, Emulator.RIGHT_SOFT, Emulator.RIGHT_SOFT}) {
      Emulator.press(key);
    }
    assertEquals(752, Emulator.screen());
    assertTrue(formation != ((byte[]) Emulator.get("GameState", "tfData"))[team]);
    // Next Match: your side plays with the swap.
    for (int i = 0; i < 5 && value("selection") != 0; i++) {
      Emulator.press(Emulator.UP);
    }
    Emulator.press(Emulator.FIRE);
    assertEquals(104, Emulator.screen());
    assertEquals(second, names[0]);
  }
}
