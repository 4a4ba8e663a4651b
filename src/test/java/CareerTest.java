import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Array;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

// The manager career from the play modes: the club picked on the grid, its league's first
// matchday (508) and the season's hub (500).
public class CareerTest {

  private static Set<Integer> ids(String name) throws Exception {
    Object array = Emulator.get("GameState", name);
    Set<Integer> ids = new HashSet<>();
    for (int i = 0; i < Array.getLength(array); i++) {
      ids.add(((Number) Array.get(array, i)).intValue());
    }
    return ids;
  }

  @Test
  public void aManagerCareerShowsItsLeaguesFirstMatchdayThenTheHubWithItsCash() throws Exception {
    // Main menu, Play Modes, Career, the manager's row, New, OK on the settings, the grid's club.
    Emulator.open(101);
    for (int i = 0; i < 6; i++) {
      Emulator.press(Emulator.RIGHT);
    }
    for (int key : new int[] {Emulator.FIRE, Emulator.FIRE, Emulator.DOWN, Emulator.FIRE}) {
      Emulator.press(key);
    }
    assertEquals(110, Emulator.screen());
    for (int i = 0; i < 10 && Emulator.screen() != 508; i++) {
      Emulator.press(Emulator.FIRE);
    }
    assertEquals(508, Emulator.screen());
    // League A's twenty clubs, yours among them, meet in ten pairs on the first matchday.
    assertTrue((Boolean) Emulator.get("GameState", "pageB"));
    Set<Integer> league = ids("leagueTeams");
    assertEquals(20, league.size());
    assertTrue(league.contains(((int[]) Emulator.get("GameState", "selectedTeams"))[0]));
    assertEquals(league, ids("pairValues"));
    Emulator.press(Emulator.FIRE);
    assertEquals(500, Emulator.screen());
    int cash = MatchTest.value("GameState", "cash");
    assertTrue(cash > 0 && cash <= 500);
    // Once the bar has run, the hub takes its keys.
    Emulator.frames(30);
    Emulator.press(Emulator.DOWN);
    assertEquals(1, MatchTest.value("GameState", "selection"));
  }
}
