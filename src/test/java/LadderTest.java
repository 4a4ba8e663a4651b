import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Array;
import java.net.URI;

import org.junit.Test;

// The ladder from the main menu: a match that moves you up a rung, the schedule, the opponent's
// page, the online rank's name entry and address, and the save read back.
public class LadderTest {

  private static int value(String name) throws Exception {
    return MatchTest.value("GameState", name);
  }

  private static int matchScore(int index) throws Exception {
    return Array.getByte(Emulator.get("GameState", "matchScores"), index);
  }

  // Main menu, Ladder: the first time the rules, OK on the match settings and the grid's first
  // team, then the hub (141).
  private static void hub() throws Exception {
    Emulator.open(101);
    Emulator.set("GameState", "selection", 5);
    Emulator.press(Emulator.FIRE);
    for (int i = 0; i < 3 && Emulator.screen() != 141; i++) {
      Emulator.press(Emulator.FIRE);
    }
    assertEquals(141, Emulator.screen());
  }

  // The hub with a match played, so the opponent's page is on its menu.
  private static void hubAfterAMatch() throws Exception {
    hub();
    if (value("round") == 0 || value("round") % 5 == 0) {
      CompetitionTest.playRound(1, 0);
    }
  }

  @Test
  public void aWonMatchMovesYouUpARungWithItsPointsAndScore() throws Exception {
    hub();
    int round = value("round");
    int score = value("score");
    CompetitionTest.playRound(1, 0);
    assertEquals(141, Emulator.screen());
    assertEquals(round + 1, value("round"));
    // A win scores (3 + goals) * 2 * (tier + 2), here 4 * 2 * 2.
    assertEquals(score + 16, value("score"));
    assertEquals(1, matchScore(2 * round));
    assertEquals(0, matchScore(2 * round + 1));
  }

  @Test
  public void theSchedulesPagesTurnBothWaysAndWrap() throws Exception {
    hub();
    Emulator.press(Emulator.DOWN);
    Emulator.press(Emulator.FIRE);
    assertEquals(142, Emulator.screen());
    assertEquals(0, value("selection"));
    Emulator.press(Emulator.RIGHT);
    assertEquals(1, value("selection"));
    Emulator.press(Emulator.LEFT);
    Emulator.press(Emulator.LEFT);
    assertEquals(24, value("selection"));
    Emulator.press(Emulator.RIGHT_SOFT);
    assertEquals(141, Emulator.screen());
  }

  @Test
  public void theOpponentsPageShowsTheNextOpponentAfterARestartWithTheLastScoreYoursFirst() throws Exception {
    hubAfterAMatch();
    int round = value("round");
    // A restart: the rungs are read back from the ladder's save.
    Emulator.press(Emulator.RIGHT_SOFT);
    Emulator.set("GameState", "rosterIds", null);
    Array.setInt(Emulator.get("GameState", "selectedTeams"), 1, 0);
    hub();
    for (int i = 0; i < 3; i++) {
      Emulator.press(Emulator.DOWN);
    }
    Emulator.press(Emulator.FIRE);
    assertEquals(143, Emulator.screen());
    // The right side is the next match's rung (round + 1 plays rung round), the left yours.
    assertEquals(round, Array.getInt(Emulator.get("GameState", "selectedTeams"), MatchTest.value("Battle", "otherSide")));
    // The score is drawn home side first when flipFlag is set: yours, then the opponent's.
    assertTrue((Boolean) Emulator.get("GameState", "flipFlag"));
    Object home = Emulator.get("Battle", "home");
    Object away = Emulator.get("Battle", "away");
    assertEquals(matchScore(2 * round - 2), MatchTest.field(home, "points").getInt(home));
    assertEquals(matchScore(2 * round - 1), MatchTest.field(away, "points").getInt(away));
    Emulator.frames(10);
    Emulator.press(Emulator.RIGHT_SOFT);
    assertEquals(141, Emulator.screen());
    // Next Match, the hub's first item, meets the rung the page showed.
    Emulator.press(Emulator.FIRE);
    assertEquals(104, Emulator.screen());
    assertEquals(round, Array.getInt(Emulator.get("GameState", "selectedTeams"), 1));
  }

  @Test
  public void aLadderMatchAfterARestartRunsItsClock() throws Exception {
    hub();
    Emulator.press(Emulator.RIGHT_SOFT);
    assertEquals(101, Emulator.screen());
    // A restart: no match length is set until the ladder's save is read.
    Emulator.set("GameState", "timeLimit", 0);
    hub();
    // Next Match, OK on 104 and 105, and the lineup's OK kicks off.
    for (int i = 0; i < 5 && Emulator.screen() != 51; i++) {
      Emulator.press(Emulator.FIRE);
    }
    assertEquals(51, Emulator.screen());
    Emulator.press(Emulator.LEFT_SOFT);
    Emulator.waitFor(() -> value("minutes") > 0 || value("seconds") > 0);
  }

  // Types with the number keys, one key a letter (2 gives A, 3 D, ...).
  private static void type(char... keys) throws Exception {
    for (char key : keys) {
      Emulator.press(key);
    }
  }

  @Test
  public void theNameEntryRefusesThenSendsTheAddressWithTheNameToThePhone() throws Exception {
    hub();
    Emulator.set("GameState", "loginName", "");
    Emulator.set("GameState", "loginKey", "");
    Emulator.press(Emulator.DOWN);
    Emulator.press(Emulator.DOWN);
    Emulator.press(Emulator.FIRE);
    assertEquals(400, Emulator.screen());
    // A name of three letters is refused.
    type('2', '3', '4');
    Emulator.press(Emulator.LEFT_SOFT);
    assertEquals("Name - min. length:4", Emulator.get("GameState", "nameText"));
    // Four letters, then two passwords that differ, masked as they are typed.
    type('5');
    Emulator.press(Emulator.DOWN);
    type('2', '3', '4', '5', '6', '7');
    Emulator.press(Emulator.DOWN);
    type('2', '3', '4', '5', '6', '8');
    Emulator.press(Emulator.LEFT_SOFT);
    assertEquals("The passwords do not match.", Emulator.get("GameState", "nameText"));
    // * deletes the last letter; with the passwords equal the question is asked.
    type('*', '7');
    Emulator.press(Emulator.LEFT_SOFT);
    assertEquals("Send your ranking to the server?", Emulator.get("GameState", "confirmMessage"));
    for (int i = 0; i < 20 && Emulator.screen() == 400; i++) {
      Emulator.press(value("confirmChoice") == 0 ? Emulator.FIRE : Emulator.LEFT);
    }
    assertEquals(141, Emulator.screen());
    assertEquals("ADGJ", Emulator.get("GameState", "loginName"));
    // The address is a valid http address on this machine, the escaped path in its query.
    URI url = new URI((String) Emulator.get("GameState", "fullUrl"));
    assertEquals("http", url.getScheme());
    assertEquals("localhost", url.getHost());
    assertEquals(8080, url.getPort());
    assertTrue(url.getQuery(), url.getQuery().startsWith("path=") && url.getQuery().contains("ADGJ"));
  }

  @Test
  public void theLadderIsReadBackFromItsSave() throws Exception {
    hubAfterAMatch();
    int round = value("round");
    int score = value("score");
    int team = value("ownSeat");
    Emulator.press(Emulator.RIGHT_SOFT);
    assertEquals(101, Emulator.screen());
    // A restart: nothing of the ladder is left in memory but its record store.
    Emulator.set("GameState", "round", 0);
    Emulator.set("GameState", "score", 0);
    Emulator.set("GameState", "ownSeat", -1);
    Array.setInt(Emulator.get("GameState", "selectedTeams"), 0, 0);
    hub();
    assertEquals(round, value("round"));
    assertEquals(score, value("score"));
    assertEquals(team, value("ownSeat"));
    assertEquals(120, Array.getInt(Emulator.get("GameState", "selectedTeams"), 0));
  }
}
