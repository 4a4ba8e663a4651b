import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

// The friendly's setup, played with keys from the main menu: team grid 103, versus 104, settings
// 102, conditions 145, tactics 105 and lineup 51; and Quick Match.
public class FriendlyTest {

  private static int value(String className, String name) throws Exception {
    return (Integer) Emulator.get(className, name);
  }

  private static int team(int side) throws Exception {
    return Array.getInt(Emulator.get("GameState", "selectedTeams"), side);
  }

  private static String sideName(int side) throws Exception {
    return (String) Array.get(Emulator.get("GameState", "sideNames"), side);
  }

  // Main menu, Friendly: the grid, with the cursor on the first national team (83).
  private static void grid() throws Exception {
    Emulator.open(101);
    Emulator.set("GameState", "selection", 1);
    Emulator.press(Emulator.FIRE);
    assertEquals(103, Emulator.screen());
  }

  // On through the setup with OK, up to screen.
  private static void setupUpTo(int screen) throws Exception {
    grid();
    while (Emulator.screen() != screen) {
      Emulator.press(Emulator.FIRE);
    }
  }

  @Test
  public void gridShowsTheTeamUnderTheCursorAndPicksYoursThenTheOpponent() throws Exception {
    grid();
    assertEquals(83, team(0));
    // Right moves one column on: the grid fills its columns from the top, four teams each.
    Emulator.press(Emulator.RIGHT);
    assertEquals(87, team(0));
    assertEquals("Name 1087", sideName(0));
    Emulator.press(Emulator.DOWN);
    assertEquals(88, team(0));
    Emulator.press(Emulator.FIRE);
    assertEquals(1, value("GameState", "pickStep"));
    assertNotEquals(88, team(1));
    assertEquals("Name " + (1000 + team(1)), sideName(1));
    // Back undoes the second pick, then leaves the grid.
    Emulator.press(Emulator.RIGHT_SOFT);
    assertEquals(0, value("GameState", "pickStep"));
    Emulator.frames(12);
    Emulator.press(Emulator.RIGHT_SOFT);
    assertEquals(101, Emulator.screen());
  }

  @Test
  public void aLockedTeamCannotBePicked() throws Exception {
    grid();
    // Left from the first column wraps to the last filled one: clubs 70, 74, 78 and 82, of which
    // 74 to 82 stay locked until trophies open them.
    Emulator.press(Emulator.LEFT);
    assertEquals(82, team(0));
    Emulator.press(Emulator.FIRE);
    assertEquals(0, value("GameState", "pickStep"));
    for (int i = 0; i < 3; i++) {
      Emulator.press(Emulator.LEFT);
    }
    assertEquals(70, team(0));
    Emulator.press(Emulator.FIRE);
    assertEquals(1, value("GameState", "pickStep"));
  }

  @Test
  public void versusCyclesTheFourKitPairsAndGoesOnToTheSettings() throws Exception {
    setupUpTo(104);
    int kits = value("GameState", "kitChoice");
    Emulator.press(Emulator.RIGHT);
    assertEquals((kits + 1) % 4, value("GameState", "kitChoice"));
    Emulator.press(Emulator.LEFT);
    Emulator.press(Emulator.LEFT);
    assertEquals((kits + 3) % 4, value("GameState", "kitChoice"));
    Emulator.press(Emulator.FIRE);
    assertEquals(102, Emulator.screen());
  }

  @Test
  public void versusShowsYourTeamOnTheLeftThoughTheLastMatchEndedWithTheOtherSideActive() throws Exception {
    grid();
    Object sides = Emulator.get("GameState", "sides");
    Emulator.set("GameState", "activeSide", Array.get(sides, 1));
    while (Emulator.screen() != 104) {
      Emulator.press(Emulator.FIRE);
    }
    // The left names and ratings are activeSide's; the kit labels follow flagA.
    assertSame(Array.get(sides, 0), Emulator.get("GameState", "activeSide"));
    assertTrue((Boolean) Emulator.get("GameState", "flagA"));
  }

  @Test
  public void settingsAndConditionsChangeWithTheKeysAndTheTimeChosenIsTheMatchLength() throws Exception {
    setupUpTo(102);
    Emulator.set("GameState", "timeIndex", 0);
    Emulator.press(Emulator.RIGHT);
    Emulator.press(Emulator.DOWN);
    int level = value("GameState", "difficultyLevel");
    Emulator.press(Emulator.RIGHT);
    assertEquals(level + 1, value("GameState", "difficultyLevel"));
    Emulator.press(Emulator.FIRE);
    assertEquals(145, Emulator.screen());
    assertEquals(4 * 60 * 1000, value("GameState", "timeLimit"));
    // The stadium row shows the field chosen.
    Emulator.set("GameState", "venue", 0);
    Emulator.press(Emulator.RIGHT);
    assertEquals(1, value("GameState", "venue"));
    Emulator.press(Emulator.FIRE);
    assertEquals(105, Emulator.screen());
  }

  @Test
  public void tacticsChangeAndTheMarkersMoveWithTheFormation() throws Exception {
    setupUpTo(105);
    Field units = Emulator.gameClass("Battle").getDeclaredField("units");
    Field posY = Emulator.gameClass("Resources").getDeclaredField("posY");
    units.setAccessible(true);
    posY.setAccessible(true);
    Object forward = Array.get(units.get(Emulator.get("Battle", "home")), 10);
    int before = posY.getInt(forward);
    Emulator.press(Emulator.RIGHT);
    assertEquals(1, Array.getInt(Emulator.get("GameState", "formation"), 0));
    assertNotEquals(before, posY.getInt(forward));
    assertEquals("4-3-3", Array.get(Emulator.get("GameState", "statusLabels"), 0));
    Emulator.press(Emulator.DOWN);
    Emulator.press(Emulator.LEFT);
    assertEquals(1, Array.getInt(Emulator.get("GameState", "tactics"), 0));
    assertEquals(7, Array.getInt(Emulator.get("GameState", "attackBias"), 0));
    Emulator.press(Emulator.DOWN);
    Emulator.press(Emulator.RIGHT);
    assertEquals(1, Array.getInt(Emulator.get("Battle", "aggression"), 0));
    Emulator.press(Emulator.FIRE);
    assertEquals(51, Emulator.screen());
  }

  @Test
  public void lineupListsTheSquadSwapsTwoAndConfirms() throws Exception {
    setupUpTo(105);
    Emulator.press(Emulator.FIRE);
    assertEquals(51, Emulator.screen());
    assertEquals(30, Array.getInt(Emulator.get("GameState", "squadSizes"), 0));
    Emulator.press(Emulator.FIRE);
    // # takes the mark off the first row; fire marks it again.
    Emulator.press('#');
    assertEquals(-1, Emulator.get("GameState", "selectedSlot"));
    Emulator.press(Emulator.FIRE);
    Emulator.press(Emulator.DOWN);
    Emulator.press(Emulator.FIRE);
    byte[] order = (byte[]) Array.get(Emulator.get("GameState", "playerOrder"), 0);
    assertArrayEquals(new byte[] {1, 0, 2}, new byte[] {order[0], order[1], order[2]});
    assertFalse((Boolean) Emulator.get("GameState", "lineupConfirmed"));
    Emulator.press(Emulator.LEFT_SOFT);
    assertTrue((Boolean) Emulator.get("GameState", "lineupConfirmed"));
  }

  @Test
  public void quickMatchOpensTheGridWithTwoTeamsChosen() throws Exception {
    Emulator.open(101);
    Emulator.set("GameState", "selection", 6);
    Emulator.press(Emulator.FIRE);
    Emulator.set("GameState", "selection", 4);
    Emulator.press(Emulator.FIRE);
    assertEquals(103, Emulator.screen());
    assertTrue((Boolean) Emulator.get("GameState", "quickMatch"));
    assertEquals(83, team(0));
    assertNotEquals(83, team(1));
    assertEquals("Name " + (1000 + team(1)), sideName(1));
  }

  @Test
  public void quickMatchsFooterNamesTheTeamUnderTheCursor() throws Exception {
    // Play Modes, then its fifth row by keys: Quick Match's grid.
    Emulator.open(101);
    Emulator.set("GameState", "selection", 6);
    Emulator.press(Emulator.FIRE);
    for (int key : new int[] {Emulator.DOWN, Emulator.DOWN, Emulator.DOWN, Emulator.DOWN, Emulator.FIRE}) {
      Emulator.press(key);
    }
    assertEquals(103, Emulator.screen());
    Emulator.press(Emulator.LEFT);
    assertNotEquals(team(0), team(1));
    // The footer bar (379, 21 high) names your cursor's team, not the other side.
    assertTrue(shows("Name " + (1000 + team(0)), 0, 0, 180, 379 + (21 - face(0).getHeight()) / 2));
    Emulator.press(Emulator.RIGHT_SOFT);
  }

  // On through the setup and the lineup's left soft key: the match kicks off, then open play.
  private static void kickoff() throws Exception {
    while (Emulator.screen() != 51) {
      Emulator.press(Emulator.FIRE);
    }
    Emulator.press(Emulator.LEFT_SOFT);
    MatchTest.openPlay();
  }

  // Quit Match on the pause (its sixth row), Yes: the main menu.
  static void quitMatch() throws Exception {
    for (int i = 0; i < 5; i++) {
      Emulator.press(Emulator.RIGHT);
    }
    Emulator.press(Emulator.FIRE);
    Emulator.press(Emulator.UP);
    Emulator.press(Emulator.FIRE);
    Emulator.waitFor(() -> Emulator.screen() == 101);
    // The lineup's first confirmation, which nothing clears: the lineup test finds it as in a run
    // with no match before.
    Emulator.set("GameState", "lineupConfirmed", false);
  }

  @Test
  public void thePausesMatchStatsInPlayShowsPossessionAsItStands() throws Exception {
    grid();
    kickoff();
    Object home = MatchTest.side(0);
    Emulator.waitFor(() -> MatchTest.of(home, "strength") + MatchTest.of(MatchTest.side(1), "strength") > 0);
    Emulator.press(Emulator.RIGHT_SOFT);
    // Match Stats, the second row: each side's share of the time on the ball so far.
    Emulator.press(Emulator.RIGHT);
    Emulator.press(Emulator.FIRE);
    assertEquals(106, Emulator.screen());
    int[][] figures = (int[][]) Emulator.get("GameState", "matchStats");
    int held = MatchTest.of(home, "strength");
    assertEquals(held * 100.0 / (held + MatchTest.of(MatchTest.side(1), "strength")), figures[0][8], 1);
    assertEquals(100, figures[0][8] + figures[1][8]);
    Emulator.press(Emulator.FIRE);
    quitMatch();
  }

  // Whether the back buffer shows text in white (font 2) from x, y: its white pixels are the ones
  // the text draws.
  private static boolean shows(String text, int x, int y) throws Exception {
    return shows(text, 2, x, x, y);
  }

  // The game's font (0 to 2).
  private static Font face(int font) throws Exception {
    Field face = Emulator.gameClass("Renderer").getDeclaredField("font");
    face.setAccessible(true);
    return (Font) face.get(Array.get(Emulator.get("Renderer", "fonts"), 20 + font));
  }

  // The same in a font, from any x of left to right.
  private static boolean shows(String text, int font, int left, int right, int y) throws Exception {
    Emulator.frames(2);
    Font drawn = face(font);
    int width = drawn.stringWidth(text);
    int height = drawn.getHeight();
    Image expected = Image.createImage(width, height);
    Graphics g = expected.getGraphics();
    g.setColor(0);
    g.fillRect(0, 0, width, height);
    g.setColor(0xFFFFFF);
    g.setFont(drawn);
    g.drawString(text, 0, 0, Graphics.TOP | Graphics.LEFT);
    int[] want = new int[width * height];
    int[] seen = new int[width * height];
    expected.getRGB(want, 0, width, 0, 0, width, height);
    Image shown = (Image) Emulator.get("GameState", "backBuffer");
    for (int x = left; x <= right; x++) {
      shown.getRGB(seen, 0, width, x, y, width, height);
      int i = 0;
      while (i < want.length && ((want[i] & 0xFFFFFF) == 0xFFFFFF) == ((seen[i] & 0xFFFFFF) == 0xFFFFFF)) {
        i++;
      }
      if (i == want.length) {
        return true;
      }
    }
    return false;
  }

  @Test
  public void theSubstitutionsOfALeagueMatchNameYourTeamsPlayers() throws Exception {
    CompetitionTest.start(2, 0);
    kickoff();
    MatchTest.substitutionsAtAThrowIn(null);
    // The second row (the first is lit): your club's player, the club of your seat.
    Method name = Emulator.gameClass("GameScreen").getDeclaredMethod("getDisplayName", int.class, int.class);
    name.setAccessible(true);
    int club = Array.getInt(Emulator.get("GameState", "slotTeams"), value("GameState", "ownSeat"));
    byte player = ((byte[]) Array.get(Emulator.get("GameState", "playerOrder"), 0))[1];
    assertTrue(shows((String) name.invoke(null, club, player), 40, 38 + 22));
    // Back plays on; the pause again.
    Emulator.press(Emulator.RIGHT_SOFT);
    Emulator.press(Emulator.RIGHT_SOFT);
    quitMatch();
  }

  // The computer side's shots and goals in 50 s of a friendly that you play with no key, its
  // Difficulty set on 102 by key (Left to Beginner, Right to Legend); then Quit Match.
  private static int chancesAt(int key) throws Exception {
    setupUpTo(102);
    Emulator.press(Emulator.DOWN);
    for (int i = 0; i < 5; i++) {
      Emulator.press(key);
    }
    kickoff();
    for (int i = 0; i < 10; i++) {
      Emulator.frames(100);
    }
    // Your kickoff after a goal waits for fire.
    for (int i = 0; i < 100 && value("GameState", "phase") != 0; i++) {
      Emulator.press(Emulator.FIRE);
    }
    int chances = ((int[][]) Emulator.get("GameState", "matchStats"))[1][0] + MatchTest.of(MatchTest.side(1), "score");
    Emulator.press(Emulator.RIGHT_SOFT);
    quitMatch();
    return chances;
  }

  @Test
  public void theComputerSidePlaysWeakerAtBeginnerThanAtLegend() throws Exception {
    int beginner = chancesAt(Emulator.LEFT);
    // The match reads the Difficulty as level, as the settings panel shows it.
    assertEquals(0, value("GameState", "level"));
    int legend = chancesAt(Emulator.RIGHT);
    assertEquals(5, value("GameState", "level"));
    assertTrue(beginner + " shots and goals at Beginner, " + legend + " at Legend", legend > beginner);
  }
}
