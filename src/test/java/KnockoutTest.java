import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

// Cup ties played from the table: a level knockout goes to extra time and penalties, a level group
// match ends at full time, and a two-legged tie is judged over both legs.
public class KnockoutTest {

  private static int value(String name) throws Exception {
    return MatchTest.value("GameState", name);
  }

  private static int score(int side) throws Exception {
    return MatchTest.of(MatchTest.side(side), "score");
  }

  // OK to the lineup and the kickoff; each period's kickoff (which also brings on the computer's
  // change from the break) at the full clock, then the clock shortened; OK at each break, and the
  // shootout's kicks with OK, until the result.
  private static void playLevelTie() throws Exception {
    for (int i = 0; i < 20 && Emulator.screen() != 51; i++) {
      Emulator.press(Emulator.FIRE);
    }
    Emulator.set("GameState", "att", false);
    Emulator.set("GameState", "timeLimit", 120000);
    Emulator.press(Emulator.LEFT_SOFT);
    for (int period = 1; period <= 4; period++) {
      for (int i = 0; i < 600 && value("phase") != 0; i++) {
        Emulator.frames(1);
      }
      Emulator.set("GameState", "timeLimit", 200);
      MatchTest.result();
      if (period < 4) {
        assertEquals(period, value("matchPhase"));
        // Half time, full time and the break in extra time, each a pause before the next period.
        assertTrue((Boolean) Emulator.get("GameState", "swapSides"));
        Emulator.set("GameState", "timeLimit", 120000);
        Emulator.press(Emulator.FIRE);
      }
    }
    // A level fourth period goes to the shootout, whose kicks the same presses take.
    for (int i = 0; i < 5 && Emulator.screen() != 106; i++) {
      MatchTest.result();
    }
  }

  @Test
  public void aLevelFinalGoesToExtraTimeAndPenaltiesAndItsWinnerTakesTheTrophy() throws Exception {
    CompetitionTest.start(1, 0);
    // Three group rounds and three knockout rounds won, each OK'd back to the table.
    for (int round = 0; round < 6; round++) {
      CompetitionTest.playRound(1, 0);
      for (int i = 0; i < 4 && Emulator.screen() != 114 && Emulator.screen() != 126; i++) {
        Emulator.press(Emulator.FIRE);
      }
    }
    assertEquals(6, value("round"));
    playLevelTie();
    // The shootout's goals count into the result, which has a winner.
    assertEquals(99, value("matchPhase"));
    assertEquals(106, Emulator.screen());
    boolean won = score(0) > score(1);
    assertTrue(score(0) != score(1));
    for (int i = 0; i < 6 && Emulator.screen() != 113 && Emulator.screen() != 112; i++) {
      Emulator.press(Emulator.FIRE);
    }
    assertEquals(won ? 113 : 112, Emulator.screen());
  }

  @Test
  public void aLevelGroupMatchEndsAtFullTime() throws Exception {
    CompetitionTest.start(1, 0);
    CompetitionTest.playRound(0, 0);
    assertEquals(2, value("matchPhase"));
    assertEquals(0, score(0));
    assertEquals(0, score(1));
    assertEquals(115, Emulator.screen());
  }

  @Test
  public void aTwoLeggedTieIsJudgedOnAggregate() throws Exception {
    // The Club Cup: six group legs, then each knockout over two legs.
    CompetitionTest.start(1, 2);
    for (int leg = 0; leg < 8; leg++) {
      int round = value("round");
      boolean second = (Boolean) Emulator.get("GameState", "secondLeg");
      // Won 2-0 away from the groups, the knockout's second leg lost 0-1.
      if (leg == 7) {
        assertTrue(round >= 3 && second);
        CompetitionTest.playRound(0, 1);
      } else {
        CompetitionTest.playRound(2, 0);
      }
      for (int i = 0; i < 4 && Emulator.screen() != 114; i++) {
        Emulator.press(Emulator.FIRE);
      }
    }
    // The second leg ended at full time, and 2-1 over both legs takes you on.
    assertEquals(2, value("matchPhase"));
    assertFalse((Boolean) Emulator.get("GameState", "eliminated"));
    assertFalse((Boolean) Emulator.get("GameState", "secondLeg"));
  }

  @Test
  public void continueResumesASecondLegOnTheFirstLegsGoals() throws Exception {
    CompetitionTest.start(1, 2);
    // The six group legs and the knockout's first leg won 2-0, each OK'd back to the table.
    for (int leg = 0; leg < 7; leg++) {
      CompetitionTest.playRound(2, 0);
      for (int i = 0; i < 4 && Emulator.screen() != 114; i++) {
        Emulator.press(Emulator.FIRE);
      }
    }
    assertTrue((Boolean) Emulator.get("GameState", "secondLeg"));
    Emulator.press(Emulator.RIGHT_SOFT);
    // As after a restart: nothing of the tie is left but the save.
    Emulator.set("GameState", "secondLeg", false);
    Emulator.set("GameState", "lastHomeGoals", 0);
    Emulator.set("GameState", "lastAwayGoals", 0);
    // Play Modes, Cup, the Club Cup's row, and Continue.
    Emulator.open(101);
    Emulator.set("GameState", "selection", 6);
    Emulator.press(Emulator.FIRE);
    Emulator.set("GameState", "selection", 1);
    Emulator.press(Emulator.FIRE);
    Emulator.set("GameState", "selection", 2);
    Emulator.press(Emulator.FIRE);
    if (value("selection") == 0) {
      Emulator.press(Emulator.DOWN);
    }
    Emulator.press(Emulator.FIRE);
    assertEquals(114, Emulator.screen());
    // The second leg lost 0-1 ends at full time, and 2-1 over both legs takes you on.
    CompetitionTest.playRound(0, 1);
    assertEquals(2, value("matchPhase"));
    for (int i = 0; i < 4 && Emulator.screen() != 114; i++) {
      Emulator.press(Emulator.FIRE);
    }
    assertFalse((Boolean) Emulator.get("GameState", "eliminated"));
    assertFalse((Boolean) Emulator.get("GameState", "secondLeg"));
  }
}
