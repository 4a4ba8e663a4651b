import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Array;
import java.lang.reflect.Method;

import org.junit.Test;

// The team editor, played with keys from the main menu: squads (302), tactics (306) and reset,
// kept in the db_* stores that the main menu reads back.
public class EditorTest {

  // The record number + 1 of team's player in slot.
  private static int slotValue(int team, int slot) throws Exception {
    Method read = Emulator.gameClass("GameScreen").getDeclaredMethod("readSlotValue", int.class, int.class);
    read.setAccessible(true);
    return (Integer) read.invoke(null, team, slot);
  }

  private static void setByte(String name, int index, int value) throws Exception {
    Array.setByte(Emulator.get("GameState", name), index, (byte) value);
  }

  // Main menu, Editor (300), then its row after downs presses of Down, opened.
  private static void editorRow(int downs) throws Exception {
    Emulator.open(101);
    Emulator.set("GameState", "selection", 7);
    Emulator.press(Emulator.FIRE);
    assertEquals(300, Emulator.screen());
    for (int i = 0; i < downs; i++) {
      Emulator.press(Emulator.DOWN);
    }
    Emulator.press(Emulator.FIRE);
  }

  // Main menu, Editor, Edit Squads, then Players (row 0) or Tactics (row 1): the grid of clubs,
  // whose first (team 0) the cursor is on.
  private static void squadsGrid(int row) throws Exception {
    editorRow(1);
    assertEquals(305, Emulator.screen());
    if (row == 1) {
      Emulator.press(Emulator.DOWN);
    }
    Emulator.press(Emulator.FIRE);
    assertEquals(103, Emulator.screen());
  }

  // Main menu, Editor, Edit Names, Short Name: the grid of clubs, then the entry for club 0.
  private static void shortNameEntry() throws Exception {
    editorRow(2);
    Emulator.press(Emulator.DOWN);
    Emulator.press(Emulator.FIRE);
    Emulator.press(Emulator.FIRE);
  }

  // From the main menu, Friendly: the grid, its cursor on club 0 (key 3 jumps a region, four
  // columns, on, to the clubs at 40).
  private static void friendlyOnClubZero() throws Exception {
    Emulator.set("GameState", "selection", 1);
    Emulator.press(Emulator.FIRE);
    for (int i = 0; i < 10; i++) {
      Emulator.press('3');
    }
    assertEquals(0, Array.getInt(Emulator.get("GameState", "selectedTeams"), 0));
  }

  private static void swapFirstTwoAndSave() throws Exception {
    squadsGrid(0);
    Emulator.press(Emulator.FIRE);
    assertEquals(302, Emulator.screen());
    Emulator.press(Emulator.FIRE);
    Emulator.press(Emulator.DOWN);
    Emulator.press(Emulator.FIRE);
    Emulator.press(Emulator.LEFT_SOFT);
    assertEquals("Changes saved.", Emulator.get("GameState", "messageText"));
    Emulator.frames(4);
    Emulator.press(Emulator.FIRE);
    assertEquals(103, Emulator.screen());
  }

  // The name typed is saved (the left soft key), its message closed, and back to the grid.
  private static void saveTheName() throws Exception {
    Emulator.press(Emulator.LEFT_SOFT);
    assertEquals("Changes saved.", Emulator.get("GameState", "messageText"));
    Emulator.frames(4);
    Emulator.press(Emulator.FIRE);
    Emulator.frames(12);
    Emulator.press(Emulator.RIGHT_SOFT);
  }

  private static int value(String name) throws Exception {
    return MatchTest.value("GameState", name);
  }

  // The players in team's squad: its filled slots of the roster table (two bytes each).
  private static int squadSize(int team) throws Exception {
    byte[] slots = (byte[]) Emulator.get("GameState", "ptData");
    int size = 0;
    while (size < 30 && (slots[(team * 30 + size) * 2] | slots[(team * 30 + size) * 2 + 1]) != 0) {
      size++;
    }
    return size;
  }

  // Yes on the question asked.
  private static void yes() throws Exception {
    Emulator.frames(4);
    if (value("confirmChoice") != 0) {
      Emulator.press(Emulator.RIGHT);
    }
    Emulator.press(Emulator.FIRE);
  }

  // Back from the editor's grid through its menus to the main menu.
  private static void leaveEditor() throws Exception {
    while (Emulator.screen() != 101) {
      Emulator.frames(12);
      Emulator.press(Emulator.RIGHT_SOFT);
    }
  }

  @Test
  public void aSquadSwapIsSavedUsedByTheFriendlyAndReadBackByTheMenu() throws Exception {
    swapFirstTwoAndSave();
    assertEquals(2, slotValue(0, 0));
    assertEquals(1, slotValue(0, 1));
    leaveEditor();
    // The friendly with club 0.
    friendlyOnClubZero();
    while (Emulator.screen() != 51) {
      Emulator.press(Emulator.FIRE);
    }
    Method name = Emulator.gameClass("GameScreen").getDeclaredMethod("getDisplayName", int.class, int.class);
    name.setAccessible(true);
    assertEquals("Name 5001", name.invoke(null, 0, 0));
    // What the running game holds is lost; the main menu reads the stores back.
    setByte("ptData", 1, 1);
    setByte("ptData", 3, 2);
    Emulator.open(101);
    assertEquals(2, slotValue(0, 0));
  }

  @Test
  public void aSwapLeftWithYesIsNotAskedAboutOnTheNextVisit() throws Exception {
    // Club 0's players: the first two swapped, back, and Yes to leave without saving.
    squadsGrid(0);
    Emulator.press(Emulator.FIRE);
    Emulator.press(Emulator.FIRE);
    // # takes the mark off the first row; fire marks it again.
    Emulator.press('#');
    assertEquals(-1, value("selectedSlot"));
    Emulator.press(Emulator.FIRE);
    Emulator.press(Emulator.DOWN);
    Emulator.press(Emulator.FIRE);
    Emulator.frames(12);
    Emulator.press(Emulator.RIGHT_SOFT);
    assertEquals("Leave without saving your changes?", Emulator.get("GameState", "confirmMessage"));
    yes();
    assertEquals(103, Emulator.screen());
    // Nothing changed since: back leaves at once.
    Emulator.press(Emulator.FIRE);
    assertEquals(302, Emulator.screen());
    Emulator.frames(12);
    Emulator.press(Emulator.RIGHT_SOFT);
    assertEquals(103, Emulator.screen());
  }

  @Test
  public void aTeamsTacticIsSavedReadBackAndShownByTheFriendlysGrid() throws Exception {
    squadsGrid(1);
    Emulator.press(Emulator.FIRE);
    assertEquals(306, Emulator.screen());
    int before = Array.getByte(Emulator.get("GameState", "tfData"), 0);
    Emulator.press(Emulator.RIGHT);
    Emulator.press(Emulator.LEFT_SOFT);
    assertEquals(before + 1, Array.getByte(Emulator.get("GameState", "tfData"), 0));
    String[] line = (String[]) Emulator.get("GameState", "statusLabels");
    String clubLine = line[0];
    Emulator.frames(4);
    Emulator.press(Emulator.FIRE);
    assertEquals(103, Emulator.screen());
    leaveEditor();
    setByte("tfData", 0, before);
    Emulator.open(101);
    assertEquals(before + 1, Array.getByte(Emulator.get("GameState", "tfData"), 0));
    // The friendly's grid on club 0, then club 4, untouched: each line shows the team's own
    // formation, yours and the opponent's.
    friendlyOnClubZero();
    assertEquals(clubLine, line[0]);
    Emulator.press(Emulator.RIGHT);
    assertEquals(4, Array.getInt(Emulator.get("GameState", "selectedTeams"), 0));
    assertTrue(line[0], !line[0].equals(clubLine));
    Emulator.press(Emulator.FIRE);
    Emulator.press(Emulator.LEFT);
    Emulator.press(Emulator.LEFT);
    assertEquals(0, Array.getInt(Emulator.get("GameState", "selectedTeams"), 1));
    assertEquals(clubLine, line[1]);
  }

  @Test
  public void aTeamIsRenamedOnlyWithANameLongEnoughAndTheGridShowsIt() throws Exception {
    // Main menu, Editor, Edit Names, Team Name: the grid of clubs, then the name entry for club 0.
    editorRow(2);
    assertEquals(303, Emulator.screen());
    Emulator.press(Emulator.FIRE);
    Emulator.press(Emulator.FIRE);
    assertEquals(true, Emulator.get("GameState", "editorActive"));
    // * deletes a character; an empty name is refused.
    while (Emulator.get("GameState", "inputText").toString().length() > 0) {
      Emulator.press('*');
    }
    Emulator.press(Emulator.LEFT_SOFT);
    assertEquals("The team name is too short.", Emulator.get("GameState", "messageText"));
    Emulator.frames(4);
    Emulator.press(Emulator.FIRE);
    // 2 gives A, 2 again soon after gives B; after a pause 2 starts a new letter, 3 gives D.
    Emulator.press('2');
    Thread.sleep(300);
    Emulator.press('2');
    Thread.sleep(1300);
    Emulator.press('2');
    Emulator.press('3');
    assertEquals("BAD", Emulator.get("GameState", "inputText").toString());
    saveTheName();
    assertEquals(103, Emulator.screen());
    assertEquals("BAD", Array.get(Emulator.get("GameState", "sideNames"), 0));
    // The name is kept in db_tn, which the main menu reads back.
    leaveEditor();
    setByte("longNameBytes", 0, -1);
    Emulator.open(101);
    Method name = Emulator.gameClass("GameScreen").getDeclaredMethod("getMoveName", int.class);
    name.setAccessible(true);
    assertEquals("BAD", name.invoke(null, 0));
  }

  @Test
  public void aShortNameIsSavedAndReadBackForItsEntryAndTheMatchsBar() throws Exception {
    shortNameEntry();
    while (Emulator.get("GameState", "inputText").toString().length() > 0) {
      Emulator.press('*');
    }
    // A key pressed again soon after gives its next letter; another key starts a new one.
    for (char key : "555444666".toCharArray()) {
      Emulator.press(key);
      Thread.sleep(300);
    }
    assertEquals("LIO", Emulator.get("GameState", "inputText").toString());
    saveTheName();
    leaveEditor();
    // A restart: the game holds the database's short name again, db_sn keeps LIO.
    Array.set(Emulator.get("GameState", "shortNames"), 0, "000");
    for (int i = 0; i < 3; i++) {
      setByte("shortNameBytes", i, -1);
    }
    Emulator.open(101);
    shortNameEntry();
    assertEquals("LIO", Emulator.get("GameState", "inputText").toString());
    // The friendly with club 0: the match's bar.
    Emulator.frames(12);
    Emulator.press(Emulator.RIGHT_SOFT);
    leaveEditor();
    friendlyOnClubZero();
    while (Emulator.screen() != 51) {
      Emulator.press(Emulator.FIRE);
    }
    Emulator.press(Emulator.LEFT_SOFT);
    assertEquals("LIO", Array.get(Emulator.get("GameState", "names"), 0));
  }

  @Test
  public void resetBringsBackTheTeamsOfTheDatabase() throws Exception {
    swapFirstTwoAndSave();
    Emulator.frames(12);
    Emulator.press(Emulator.RIGHT_SOFT);
    assertEquals(300, Emulator.screen());
    for (int i = 0; i < 3; i++) {
      Emulator.press(Emulator.DOWN);
    }
    Emulator.press(Emulator.FIRE);
    assertEquals("Are you sure?", Emulator.get("GameState", "confirmMessage"));
    // Left and right move between Yes and No.
    Emulator.frames(4);
    if ((Integer) Emulator.get("GameState", "confirmChoice") != 0) {
      Emulator.press(Emulator.RIGHT);
    }
    assertEquals(0, (int) (Integer) Emulator.get("GameState", "confirmChoice"));
    Emulator.press(Emulator.FIRE);
    assertEquals("Done.", Emulator.get("GameState", "messageText"));
    assertEquals(1, slotValue(0, 0));
    Emulator.frames(4);
    Emulator.press(Emulator.FIRE);
    Emulator.frames(12);
    Emulator.press(Emulator.RIGHT_SOFT);
    assertEquals(101, Emulator.screen());
    assertEquals(1, slotValue(0, 0));
  }

  @Test
  public void aPlayerMovesOnlyToAnotherTeamWithRoomAndAReserveTakesHisPlace() throws Exception {
    // The ladder's grid first, which marks its own pick (selectedSlot -2).
    Emulator.open(101);
    Emulator.set("GameState", "selection", 5);
    for (int i = 0; i < 20 && Emulator.screen() != 141; i++) {
      Emulator.press(Emulator.FIRE);
    }
    // Main menu, Editor, Edit Teams, club 0's squad (301), no row marked; fire on the fourth, a
    // starter.
    editorRow(0);
    Emulator.press(Emulator.FIRE);
    assertEquals(301, Emulator.screen());
    assertEquals(-1, (int) (Integer) Emulator.get("GameState", "selectedSlot"));
    for (int i = 0; i < 3; i++) {
      Emulator.press(Emulator.DOWN);
    }
    Emulator.press(Emulator.FIRE);
    assertEquals(103, Emulator.screen());
    // Club 4's squad is full, as every club of the database is: the refusal leads back to 301.
    Emulator.press(Emulator.RIGHT);
    Emulator.press(Emulator.FIRE);
    assertEquals(null, Emulator.get("GameState", "confirmMessage"));
    assertEquals("The squad is full (30 players).", Emulator.get("GameState", "messageText"));
    assertEquals(30, slotValue(0, 29));
    Emulator.frames(4);
    Emulator.press(Emulator.FIRE);
    assertEquals(301, Emulator.screen());
    // With its last five players gone it has room; 301 and the grid start again at the top.
    for (int i = 290; i < 300; i++) {
      setByte("ptData", i, 0);
    }
    for (int i = 0; i < 3; i++) {
      Emulator.press(Emulator.DOWN);
    }
    Emulator.press(Emulator.FIRE);
    Emulator.press(Emulator.RIGHT);
    Emulator.press(Emulator.FIRE);
    assertEquals("Are you sure?", Emulator.get("GameState", "confirmMessage"));
    Emulator.frames(4);
    if ((Integer) Emulator.get("GameState", "confirmChoice") != 0) {
      Emulator.press(Emulator.RIGHT);
    }
    Emulator.press(Emulator.FIRE);
    assertEquals("Done.", Emulator.get("GameState", "messageText"));
    assertEquals(4, slotValue(4, 25));
    // The first reserve of his position (the thirteenth) starts in his place; the squad closes up.
    assertEquals(13, slotValue(0, 3));
    assertEquals(0, slotValue(0, 29));
    Emulator.frames(4);
    Emulator.press(Emulator.FIRE);
    assertEquals(301, Emulator.screen());
  }

  @Test
  public void aReleasedPlayersPlaceTakesAPlayerMovedFromAnotherClub() throws Exception {
    // Main menu, Editor, Edit Teams: the grid; Down to the next club and its squad (301).
    editorRow(0);
    Emulator.press(Emulator.DOWN);
    int club = Array.getInt(Emulator.get("GameState", "selectedTeams"), 0);
    Emulator.press(Emulator.FIRE);
    assertEquals(301, Emulator.screen());
    int size = squadSize(club);
    // * on the last row asks; Yes releases him and frees his place.
    Emulator.press(Emulator.UP);
    assertEquals(size - 1, value("selection"));
    Emulator.press('*');
    assertEquals("Release this player?", Emulator.get("GameState", "confirmMessage"));
    yes();
    assertEquals("Player transferred.", Emulator.get("GameState", "messageText"));
    assertEquals(size - 1, squadSize(club));
    Emulator.frames(4);
    Emulator.press(Emulator.FIRE);
    assertEquals(301, Emulator.screen());
    // Back to the grid, Right to another club's squad: its first player, moved into the free place.
    Emulator.frames(12);
    Emulator.press(Emulator.RIGHT_SOFT);
    assertEquals(103, Emulator.screen());
    Emulator.press(Emulator.RIGHT);
    int other = Array.getInt(Emulator.get("GameState", "selectedTeams"), 0);
    int moved = slotValue(other, 0);
    Emulator.press(Emulator.FIRE);
    assertEquals(301, Emulator.screen());
    // The grid starts again on its first club: Down to the one with the free place.
    Emulator.press(Emulator.FIRE);
    assertEquals(103, Emulator.screen());
    Emulator.press(Emulator.DOWN);
    assertEquals(club, Array.getInt(Emulator.get("GameState", "selectedTeams"), 1));
    Emulator.press(Emulator.FIRE);
    assertEquals("Are you sure?", Emulator.get("GameState", "confirmMessage"));
    yes();
    assertEquals("Done.", Emulator.get("GameState", "messageText"));
    assertEquals(size, squadSize(club));
    assertEquals(moved, slotValue(club, size - 1));
    Emulator.frames(4);
    Emulator.press(Emulator.FIRE);
    assertEquals(301, Emulator.screen());
  }

  @Test
  public void tacticsOpensOnEachTeamsSavedFormationAndAsksOnceToLeaveUnsaved() throws Exception {
    // Main menu, Editor, Edit Squads, Tactics: the grid; Down to the next club and its tactics.
    squadsGrid(1);
    Emulator.press(Emulator.DOWN);
    byte[] saved = (byte[]) Emulator.get("GameState", "tfData");
    int[] formation = (int[]) Emulator.get("GameState", "formation");
    String[] line = (String[]) Emulator.get("GameState", "statusLabels");
    int club = Array.getInt(Emulator.get("GameState", "selectedTeams"), 0);
    Emulator.press(Emulator.FIRE);
    assertEquals(306, Emulator.screen());
    assertEquals(saved[club], formation[0]);
    // Another formation, saved.
    Emulator.press(Emulator.RIGHT);
    Emulator.press(Emulator.LEFT_SOFT);
    assertEquals("Changes saved.", Emulator.get("GameState", "messageText"));
    assertEquals(saved[club], formation[0]);
    String clubLine = line[0];
    Emulator.frames(4);
    Emulator.press(Emulator.FIRE);
    assertEquals(103, Emulator.screen());
    // The club to the right keeps another formation: the grid's line and 306 show it.
    Emulator.press(Emulator.RIGHT);
    int other = Array.getInt(Emulator.get("GameState", "selectedTeams"), 0);
    assertTrue(saved[other] != saved[club]);
    assertTrue(line[0], !line[0].equals(clubLine));
    Emulator.press(Emulator.FIRE);
    assertEquals(306, Emulator.screen());
    assertEquals(saved[other], formation[0]);
    // A change left unsaved asks, and Yes leaves to the grid's start; the first club's 306,
    // unchanged, leaves at once.
    Emulator.press(Emulator.RIGHT);
    Emulator.frames(12);
    Emulator.press(Emulator.RIGHT_SOFT);
    assertEquals("Leave without saving your changes?", Emulator.get("GameState", "confirmMessage"));
    yes();
    assertEquals(103, Emulator.screen());
    Emulator.press(Emulator.DOWN);
    assertEquals(club, Array.getInt(Emulator.get("GameState", "selectedTeams"), 0));
    assertEquals(clubLine, line[0]);
    Emulator.press(Emulator.FIRE);
    assertEquals(306, Emulator.screen());
    assertEquals(saved[club], formation[0]);
    Emulator.frames(12);
    Emulator.press(Emulator.RIGHT_SOFT);
    assertEquals(103, Emulator.screen());
  }
}
