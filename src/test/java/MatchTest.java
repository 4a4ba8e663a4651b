import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

// A friendly played from the main menu: the kickoff after the lineup, the controlled player and
// his kicks, a goal, half time and full time with the result 106; and Quick Match.
public class MatchTest {

  static int value(String className, String name) throws Exception {
    return (Integer) Emulator.get(className, name);
  }

  // A field of one of the match's objects (a side, a player, the ball).
  static Field field(Object object, String name) throws Exception {
    for (Class<?> type = object.getClass(); ; type = type.getSuperclass()) {
      try {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
      } catch (NoSuchFieldException e) {
        // The field stands in a superclass.
      }
    }
  }

  static int of(Object object, String name) throws Exception {
    return field(object, name).getInt(object);
  }

  static Object side(int index) throws Exception {
    return Array.get(Emulator.get("GameState", "sides"), index);
  }

  // Main menu, Friendly, OK through the setup and the lineup (the left soft key): the match
  // starts.
  private static void kickoff() throws Exception {
    kickoff(false);
  }

  private static void kickoff(boolean yoursFirst) throws Exception {
    Emulator.open(101);
    Emulator.set("GameState", "att", yoursFirst);
    Emulator.set("GameState", "selection", 1);
    Emulator.press(Emulator.FIRE);
    for (int i = 0; i < 20 && Emulator.screen() != 51; i++) {
      Emulator.press(Emulator.FIRE);
    }
    Emulator.press(Emulator.LEFT_SOFT);
  }

  static void openPlay() throws Exception {
    Emulator.waitFor(() -> value("GameState", "phase") == 0);
  }

  @Test
  public void aFriendlyKicksOffAfterTheLineup() throws Exception {
    kickoff();
    assertEquals(4, value("GameState", "screenState"));
    assertEquals(2, value("GameState", "phase"));
    assertEquals(1, value("GameState", "matchPhase"));
    assertEquals(0, value("GameState", "minutes"));
    // The kickoff is set: the ball on the centre spot, every player in his half.
    Emulator.waitFor(() -> value("GameState", "subState") == 5);
    Object ball = Emulator.get("Resources", "ball");
    assertEquals(0, of(ball, "x"));
    for (int i = 0; i < 22; i++) {
      Object unit = Array.get(field(side(i / 11), "units").get(side(i / 11)), i % 11);
      assertTrue(Math.abs(of(unit, "x")) <= 520 << 8 && Math.abs(of(unit, "y")) <= 336 << 8);
      assertTrue(i < 11 ? of(unit, "x") <= 0 : of(unit, "x") >= 0);
    }
  }

  @Test
  public void theDpadRunsYourPlayerWithTheBallAndTheCameraFollowsThenFireKicks() throws Exception {
    // Your side kicks off: fire passes to the team-mate beside the taker, who is then yours.
    kickoff(true);
    Emulator.waitFor(() -> value("GameState", "subState") == 5);
    Emulator.press(Emulator.FIRE);
    Object player = Emulator.waitFor(() -> Emulator.get("Unit", "ballHolder") == Emulator.get("Unit", "controlled") ? Emulator.get("Unit", "ballHolder") : null);
    int x = of(player, "x");
    int y = of(player, "y");
    int camera = value("GameState", "cameraX") * 10000 + value("GameState", "cameraY");
    // Right on the screen is down the field's +x and +y diagonal.
    Emulator.hold(Emulator.RIGHT, 5);
    assertTrue(of(player, "x") > x && of(player, "y") > y);
    // The camera moved with the ball at his feet, which stays on the screen.
    assertNotEquals(camera, value("GameState", "cameraX") * 10000 + value("GameState", "cameraY"));
    Object ball = Emulator.get("Resources", "ball");
    int screenX = of(ball, "worldX") - value("GameState", "cameraX");
    int screenY = of(ball, "worldY") - value("GameState", "cameraY");
    assertTrue(screenX >= 0 && screenX < 240 && screenY >= 0 && screenY < 400);
    Emulator.press(Emulator.FIRE);
    assertSame(player, Emulator.get("Unit", "lastKicker"));
    assertTrue(of(ball, "vx") != 0 || of(ball, "vy") != 0);
  }

  @Test
  public void aGoalRaisesTheScoreAndTheOtherSideKicksOff() throws Exception {
    kickoff();
    openPlay();
    // The ball over the goal line that home attacks, between the posts, as a shot leaves it.
    placeBall(530 << 8, 0, null);
    assertEquals(1, of(side(0), "score"));
    assertEquals(2, value("GameState", "phase"));
    assertEquals(1, value("GameState", "attackSide"));
  }

  @Test
  public void withSoundOnAGoalQueuesItsToneAndPlayGoesOn() throws Exception {
    kickoff();
    Emulator.set("GameState", "soundEnabled", true);
    try {
      openPlay();
      // As if a sound had just started: the goal's waits out its gap, queued.
      Emulator.set("GameState", "lastSoundTime", Long.MAX_VALUE);
      placeBall(530 << 8, 0, null);
      // Tone 4 to 7 by the scorer's lead.
      Emulator.waitFor(() -> value("GameState", "pendingSound") >= 4 && value("GameState", "pendingSound") <= 7);
      Emulator.set("GameState", "lastSoundTime", 0L);
      openPlay();
      // The next goal's tone plays from the sound bank: its player is made (a failed one leaves -1).
      placeBall(530 << 8, 0, null);
      Emulator.waitFor(() -> value("GameState", "pendingSound") == -1);
      assertNotEquals(-1, value("GameState", "currentSound"));
      openPlay();
    } finally {
      Emulator.set("GameState", "soundEnabled", false);
    }
  }

  // The ball put down still at (x, y) as play would leave it, last touched by toucher; the frame
  // loop waits meanwhile.
  static void placeBall(int x, int y, Object toucher) throws Exception {
    Emulator.set("GameState", "paused", true);
    Thread.sleep(200);
    Object ball = Emulator.get("Resources", "ball");
    Emulator.set("Unit", "ballHolder", null);
    Emulator.set("Unit", "lastToucher", toucher);
    for (String name : new String[] {"vx", "vy", "vz", "z"}) {
      field(ball, name).setInt(ball, 0);
    }
    field(ball, "y").setInt(ball, y);
    field(ball, "x").setInt(ball, x);
    Emulator.set("GameState", "paused", false);
    Emulator.frames(2);
  }

  @Test
  public void aBallOutIsThrownInOrCorneredAndPlayGoesOn() throws Exception {
    kickoff();
    openPlay();
    Object awayPlayer = Array.get(field(side(1), "units").get(side(1)), 5);
    // Over a touchline off an away player: home throws in where it went out, then play goes on.
    placeBall(0, 340 << 8, awayPlayer);
    assertEquals(3, value("GameState", "phase"));
    assertEquals(0, value("GameState", "attackSide"));
    assertEquals(330 << 8, value("GameState", "ballY"));
    openPlay();
    // Over the goal line home attacks, off an away player: a corner for home.
    placeBall(530 << 8, 100 << 8, awayPlayer);
    assertEquals(5, value("GameState", "phase"));
    assertEquals(0, value("GameState", "attackSide"));
    openPlay();
  }

  // Waits for the result screen; fire ends the whistle's wait.
  static void result() throws Exception {
    for (int i = 0; i < 400 && Emulator.screen() != 106; i++) {
      Emulator.press(Emulator.FIRE);
    }
  }

  @Test
  public void halfTimeSwapsTheEndsAndFullTimeCountsTheRecordThatGameSavKeeps() throws Exception {
    kickoff();
    // 90 minutes in 4 s.
    Emulator.set("GameState", "timeLimit", 4000);
    result();
    assertEquals(1, value("GameState", "matchPhase"));
    Emulator.press(Emulator.FIRE);
    assertEquals(4, value("GameState", "screenState"));
    assertEquals(2, value("GameState", "matchPhase"));
    assertFalse(field(side(0), "facesRight").getBoolean(side(0)));
    // The computer's side changed a player at the break: the kickoff brings its first bench player on.
    Emulator.waitFor(() -> Array.getInt(Emulator.get("GameState", "subsDone"), 1) == 1);
    byte[] order = ((byte[][]) Emulator.get("GameState", "playerOrder"))[1];
    assertTrue(Arrays.toString(Arrays.copyOf(order, 11)).contains("11"));
    result();
    int home = of(side(0), "score");
    int away = of(side(1), "score");
    byte[] records = (byte[]) Emulator.get("GameState", "teamRecords");
    int team = Array.getInt(Emulator.get("GameState", "selectedTeams"), 0);
    int column = home > away ? 0 : home == away ? 1 : 2;
    int before = records[3 * team + column];
    Emulator.press(Emulator.FIRE);
    assertEquals(101, Emulator.screen());
    assertEquals(before + 1, records[3 * team + column]);
    // A restart reads the records back from game_sav the way the start does.
    records[3 * team + column] = 0;
    Method load = Emulator.gameClass("GameActions").getDeclaredMethod("syncRecordStore", boolean.class);
    load.setAccessible(true);
    load.invoke(null, false);
    assertEquals(before + 1, records[3 * team + column]);
  }

  @Test
  public void fullTimeWithFireHeldShowsYourSideLeftWithItsScoreItsFiguresAndItsScorer() throws Exception {
    kickoff();
    openPlay();
    // Your ninth player scores: the other side kicks off, play's active side.
    Object scorer = Array.get(field(side(0), "units").get(side(0)), 9);
    placeBall(530 << 8, 0, scorer);
    Emulator.set("GameState", "timeLimit", 8000);
    result();
    Emulator.press(Emulator.FIRE);
    // Your side kicks off the second half (fire) and play runs.
    for (int i = 0; i < 100 && of(side(0), "strength") + of(side(1), "strength") == 0; i++) {
      Emulator.press(Emulator.FIRE);
    }
    // The final whistle waits for fire, which is held.
    Emulator.waitFor(() -> value("GameState", "matchPhase") == 2 && value("GameState", "phase") == 9
        && value("GameState", "timer") >= 120);
    Emulator.hold(Emulator.FIRE, 20);
    Emulator.frames(5);
    assertEquals(106, Emulator.screen());
    // Your side on the left (names and figures by activeSide) with its score first (flagA).
    assertSame(side(0), Emulator.get("GameState", "activeSide"));
    assertTrue((Boolean) Emulator.get("GameState", "flagA"));
    // Possession is the share of the time each side held the ball (the rest of 100 to the other).
    int home = of(side(0), "strength");
    int[][] figures = (int[][]) Emulator.get("GameState", "matchStats");
    assertEquals(home * 100.0 / (home + of(side(1), "strength")), figures[0][8], 1);
    // The scorer list holds the goal: your side's, by your player, before half time.
    byte[] goals = (byte[]) Emulator.get("GameState", "boardSide");
    byte[] players = (byte[]) Emulator.get("GameState", "stats");
    byte[] order = (byte[]) Array.get(Emulator.get("GameState", "playerOrder"), 0);
    assertTrue(value("GameState", "eventCount") >= 1);
    assertEquals(0, goals[0]);
    assertEquals(players[order[9] * 35 + 30], goals[1]);
    assertEquals(0, goals[2]);
    assertTrue(goals[3] < 45);
    // * (as the hint says) opens the players' panel and closes it; OK leaves.
    Emulator.press(Canvas.KEY_STAR);
    assertTrue((Boolean) Emulator.get("GameState", "rosterMode"));
    Emulator.press(Canvas.KEY_STAR);
    assertFalse((Boolean) Emulator.get("GameState", "rosterMode"));
    // A result your team has had 255 times stays at 255 and counts as no other result.
    byte[] records = (byte[]) Emulator.get("GameState", "teamRecords");
    int at = 3 * Array.getInt(Emulator.get("GameState", "selectedTeams"), 0);
    records[at + Integer.compare(of(side(1), "score"), of(side(0), "score")) + 1] = (byte) 255;
    byte[] before = Arrays.copyOfRange(records, at, at + 3);
    Emulator.press(Emulator.FIRE);
    assertEquals(101, Emulator.screen());
    assertEquals(Arrays.toString(before), Arrays.toString(Arrays.copyOfRange(records, at, at + 3)));
  }

  @Test
  public void thePausesMatchStatsShowsTheResultPageWhichOkLeavesAndDebugKeepsThePause() throws Exception {
    kickoff();
    openPlay();
    Emulator.press(Emulator.RIGHT_SOFT);
    // The second row, Match Stats: the match's page (106); OK goes back to the pause, play held.
    Emulator.press(Emulator.RIGHT);
    Emulator.press(Emulator.FIRE);
    assertEquals(106, Emulator.screen());
    Emulator.press(Emulator.FIRE);
    assertEquals(3, Emulator.screen());
    assertEquals(2, value("GameState", "screenState"));
    // The fourth row, Debug, keeps the pause (the grid's debug menu would leave the match).
    for (int i = 0; i < 3; i++) {
      Emulator.press(Emulator.RIGHT);
    }
    Emulator.press(Emulator.FIRE);
    assertEquals(3, Emulator.screen());
  }

  // Main menu, Play Modes, then its row item.
  private static void playMode(int item) throws Exception {
    Emulator.open(101);
    Emulator.set("GameState", "selection", 6);
    Emulator.press(Emulator.FIRE);
    Emulator.set("GameState", "selection", item);
    Emulator.press(Emulator.FIRE);
  }

  @Test
  public void quickMatchKicksOffAtOnceWithItsTwoTeams() throws Exception {
    playMode(4);
    Emulator.press(Emulator.FIRE);
    assertEquals(4, value("GameState", "screenState"));
    assertEquals(2, value("GameState", "phase"));
    String[] names = (String[]) Emulator.get("GameState", "names");
    assertNotEquals(names[0], names[1]);
  }

  @Test
  public void theBackKeyPausesPlayWithTheClockHeldAndResumeGoesOn() throws Exception {
    kickoff();
    openPlay();
    Emulator.press(Emulator.RIGHT_SOFT);
    assertEquals(3, Emulator.screen());
    assertEquals(2, value("GameState", "screenState"));
    int clock = value("GameState", "minutes") * 60 + value("GameState", "seconds");
    Object ball = Emulator.get("Resources", "ball");
    int x = of(ball, "x");
    Emulator.frames(30);
    assertEquals(clock, value("GameState", "minutes") * 60 + value("GameState", "seconds"));
    assertEquals(x, of(ball, "x"));
    // Resume, the first row: play and the clock go on.
    Emulator.press(Emulator.FIRE);
    assertEquals(4, value("GameState", "screenState"));
    Emulator.frames(10);
    assertTrue(value("GameState", "minutes") * 60 + value("GameState", "seconds") > clock);
  }

  @Test
  public void quitMatchOnThePauseLeavesForTheMainMenuOnYes() throws Exception {
    kickoff();
    openPlay();
    Emulator.press(Emulator.RIGHT_SOFT);
    // In open play the list is Resume, Match Stats, Tactics, Debug, Options, Quit Match, Exit Game,
    // right moving a row; the prompt starts on No, which goes back to the pause.
    for (int answer = 1; answer >= 0; answer--) {
      for (int i = 0; i < 5; i++) {
        Emulator.press(Emulator.RIGHT);
      }
      Emulator.press(Emulator.FIRE);
      assertEquals(124, Emulator.screen());
      assertEquals(1, value("GameState", "selection"));
      if (answer == 0) {
        Emulator.press(Emulator.UP);
      }
      Emulator.press(Emulator.FIRE);
      int next = answer == 1 ? 3 : 101;
      Emulator.waitFor(() -> Emulator.screen() == next);
    }
    assertEquals(3, value("GameState", "screenState"));
    // The match left, its pause no longer holds: the ladder's lineup opens with no player marked.
    Emulator.set("GameState", "selection", 5);
    for (int i = 0; i < 20 && Emulator.screen() != 51; i++) {
      Emulator.press(Emulator.FIRE);
    }
    assertEquals(-1, value("GameState", "selectedSlot"));
  }

  @Test
  public void optionsFromThePauseDrawTheFiveRowsItsKeysReachAndDownWraps() throws Exception {
    kickoff();
    openPlay();
    Emulator.press(Emulator.RIGHT_SOFT);
    // The fifth row of the pause in open play: Options over the match, Sound to Controls.
    for (int i = 0; i < 4; i++) {
      Emulator.press(Emulator.RIGHT);
    }
    Emulator.press(Emulator.FIRE);
    assertEquals(120, Emulator.screen());
    Emulator.frames(2);
    int[] rows = (int[]) Emulator.get("GameState", "menuIds");
    assertEquals(5, rows.length);
    // Down reaches the last row drawn, and one more wraps to the first.
    for (int i = 0; i < 4; i++) {
      Emulator.press(Emulator.DOWN);
    }
    assertEquals(rows.length - 1, value("GameState", "selection"));
    Emulator.press(Emulator.DOWN);
    assertEquals(0, value("GameState", "selection"));
  }

  @Test
  public void tacticsFromThePauseDrawsTheFormationInItsPitchBox() throws Exception {
    kickoff();
    openPlay();
    Emulator.press(Emulator.RIGHT_SOFT);
    // The third row, Tactics: the last of the eleven dots drawn, the forward's, in the box of 105.
    Emulator.press(Emulator.RIGHT);
    Emulator.press(Emulator.RIGHT);
    Emulator.press(Emulator.FIRE);
    assertEquals(105, Emulator.screen());
    Emulator.frames(2);
    int x = value("GameState", "projectedX");
    int y = value("GameState", "projectedY");
    assertTrue(x > 87 && x < 87 + 66 && y > 166 && y < 166 + 225);
  }

  @Test
  public void aShotWideGivesAGoalKickWithItsReplayWhichBackLeaves() throws Exception {
    kickoff();
    openPlay();
    placeBall(530 << 8, 100 << 8, null);
    assertEquals(4, value("GameState", "phase"));
    // The replay plays the kept frames over the stopped match; fire pauses it.
    Emulator.waitFor(() -> Emulator.get("GameState", "replayActive"));
    assertEquals(2, value("GameState", "screenState"));
    int position = value("GameState", "replayPos");
    Emulator.frames(3);
    assertNotEquals(position, value("GameState", "replayPos"));
    Emulator.press(Emulator.FIRE);
    position = value("GameState", "replayPos");
    Emulator.frames(3);
    assertEquals(position, value("GameState", "replayPos"));
    // Back: play goes on with the goal kick.
    Emulator.press(Emulator.RIGHT_SOFT);
    assertFalse((Boolean) Emulator.get("GameState", "replayActive"));
    assertEquals(4, value("GameState", "screenState"));
    openPlay();
  }

  // The ball over a touchline off toucher; while the throw-in waits, the pause offers
  // Substitutions (the fourth row): 600.
  static void substitutionsAtAThrowIn(Object toucher) throws Exception {
    placeBall(0, 340 << 8, toucher);
    Emulator.waitFor(() -> value("GameState", "subState") == 5);
    Emulator.press(Emulator.RIGHT_SOFT);
    for (int i = 0; i < 3; i++) {
      Emulator.press(Emulator.RIGHT);
    }
    Emulator.press(Emulator.FIRE);
    assertEquals(600, Emulator.screen());
  }

  @Test
  public void aSubstitutionFromThePauseAtAThrowInPutsTheNextBenchPlayerOn() throws Exception {
    kickoff();
    openPlay();
    substitutionsAtAThrowIn(Array.get(field(side(1), "units").get(side(1)), 5));
    byte[] order = (byte[]) Array.get(Emulator.get("GameState", "playerOrder"), 0);
    byte off = order[value("GameState", "cursorRow")];
    byte on = order[11];
    // Fire takes the player under the cursor off; play goes on through the substitution and the
    // throw-in is taken again.
    Emulator.press(Emulator.FIRE);
    assertEquals(4, value("GameState", "screenState"));
    assertEquals(20, value("GameState", "phase"));
    Emulator.waitFor(() -> value("GameState", "phase") == 3);
    assertEquals(on, order[value("GameState", "cursorRow")]);
    assertEquals(off, order[11]);
    assertEquals(1, Array.getInt(Emulator.get("GameState", "subsDone"), 0));
  }

  @Test
  public void trainingFromPlayModesShowsItsStagesAndRunningAroundMovesOn() throws Exception {
    // Play modes: Training (the fourth row), Training Match, then the team.
    playMode(3);
    assertEquals(131, Emulator.screen());
    Emulator.press(Emulator.FIRE);
    Emulator.press(Emulator.FIRE);
    assertEquals(4, value("GameState", "screenState"));
    assertEquals(-1, value("GameState", "state"));
    assertEquals(926, value("Battle", "message"));
    // The welcome, then: run around in four directions.
    Emulator.waitFor(() -> value("GameState", "state") == 2);
    assertEquals(927, value("Battle", "message"));
    runAround();
    assertEquals(45, value("GameState", "state"));
    assertEquals(948, value("Battle", "message"));
    // The wait draws what the stage before it drew (the drawing reads the stage as phaseTimer).
    assertEquals(2, value("Battle", "phaseTimer"));
    Emulator.waitFor(() -> value("GameState", "state") != 45);
    assertEquals(928, value("Battle", "message"));
    // The drill kicks off to you: run to the ball (928), over at once as you hold it; pass it
    // (930) and the team-mate takes it: shoot (931).
    trainByKeys(11);
    assertEquals(931, value("Battle", "message"));
    // A shot past the keeper: switch (935), the ball at your 8 on the wing; he runs in and passes
    // to your 9: the second shot at goal (945).
    trainByKeys(9);
    assertEquals(935, value("Battle", "message"));
    trainByKeys(11);
    assertEquals(945, value("Battle", "message"));
  }

  @Test
  public void trainingsPasserHeldWhereHeStandsTurnsToHisTeamMateAnd5PassesToHim() throws Exception {
    startTraining();
    runAround();
    // Run to the ball (928): he runs down with it until the pass drill (930) holds him there,
    // facing away from your 9; the d-pad turns him to your 9, and 5 passes to where your 9 stands.
    Emulator.waitFor(() -> value("GameState", "state") == 4);
    openPlay();
    while (value("GameState", "state") == 4) {
      Emulator.hold(Emulator.DOWN, 2);
    }
    Emulator.waitFor(() -> value("GameState", "state") == 7);
    openPlay();
    Object player = Emulator.get("Unit", "controlled");
    runTowards(player, of(nine(), "x"), of(nine(), "y"), 10);
    int x = of(nine(), "x");
    int y = of(nine(), "y");
    Emulator.press(Emulator.FIRE);
    Object ball = Emulator.get("Resources", "ball");
    Emulator.waitFor(() -> of(ball, "vx") == 0 && of(ball, "vy") == 0);
    assertTrue(Math.hypot(of(ball, "x") - x, of(ball, "y") - y) < 64 << 8);
  }

  // Runs the player you control towards (x, y) for count frames. The field lies turned on the
  // screen: right runs him to +x and +y, up to +x and -y.
  private static void runTowards(Object player, int x, int y, int count) throws Exception {
    int right = x - of(player, "x") + y - of(player, "y");
    int up = x - of(player, "x") - (y - of(player, "y"));
    int[] keys = new int[2];
    int n = 0;
    if (Math.abs(right) * 2 > Math.abs(up)) {
      keys[n++] = right > 0 ? Emulator.RIGHT : Emulator.LEFT;
    }
    if (Math.abs(up) * 2 > Math.abs(right)) {
      keys[n++] = up > 0 ? Emulator.UP : Emulator.DOWN;
    }
    Emulator.hold(Arrays.copyOf(keys, n), count);
  }

  // Training played by keys as a user does, until the script reaches stage (or the training menu):
  // without the ball, fire takes the team-mate nearest it and he runs to it; with it, fire passes
  // (stages 7, 9, or when he is the passer held where he stands), or he runs at the goal and
  // shoots near it; in the last drill he aims with 5 held, lets go and runs.
  private static void trainByKeys(int stage) throws Exception {
    for (int i = 0; i < 1500 && value("GameState", "state") != stage && Emulator.screen() != 131; i++) {
      int now = value("GameState", "state");
      Object player = Emulator.get("Unit", "controlled");
      Object ball = Emulator.get("Resources", "ball");
      if (player == null || now == 44 || now == 45) {
        Emulator.frames(2);
      } else if (now >= 33) {
        Emulator.hold(Emulator.FIRE, 20);
        runTowards(player, 520 << 8, 0, 5);
        Emulator.frames(10);
      } else if (Emulator.get("Unit", "ballHolder") != player) {
        if (field(player, "locked").getBoolean(player)) {
          Emulator.press(Emulator.FIRE);
        }
        runTowards(player, of(ball, "x"), of(ball, "y"), 3);
      } else if (now == 9 && Math.hypot(of(nine(), "x") - of(player, "x"), of(nine(), "y") - of(player, "y")) > 240 << 8) {
        // The switch stage: your 8 on the wing runs in (left) until your 9 is within a pass.
        Emulator.hold(Emulator.LEFT, 1);
      } else if (now == 7 || now == 9 || of(player, "x") >= 380 << 8 || field(player, "locked").getBoolean(player)) {
        Emulator.press(Emulator.FIRE);
        Emulator.frames(20);
      } else {
        runTowards(player, 520 << 8, 0, 3);
      }
    }
    Object ball = Emulator.get("Resources", "ball");
    assertEquals("phase " + value("GameState", "phase") + ", ball at " + (of(ball, "x") >> 8) + ", "
        + (of(ball, "y") >> 8) + ", held " + (Emulator.get("Unit", "ballHolder") != null), stage, value("GameState", "state"));
  }

  static Object nine() throws Exception {
    return Array.get(field(side(0), "units").get(side(0)), 9);
  }

  // Play modes: Training, Training Match and the team; its first stage (2) under way.
  private static void startTraining() throws Exception {
    playMode(3);
    Emulator.press(Emulator.FIRE);
    Emulator.press(Emulator.FIRE);
    Emulator.waitFor(() -> value("GameState", "state") == 2);
  }

  // The run-around drill (927) by keys: right, down, left, up and right again.
  private static void runAround() throws Exception {
    for (int key : new int[] {Emulator.RIGHT, Emulator.DOWN, Emulator.LEFT, Emulator.UP, Emulator.RIGHT}) {
      Emulator.hold(key, 12);
    }
  }

  // Play modes: Training, Free Practice (its second row) and the grid's second team.
  private static void startFreePractice() throws Exception {
    playMode(3);
    Emulator.press(Emulator.DOWN);
    Emulator.press(Emulator.FIRE);
    Emulator.press(Emulator.RIGHT);
    Emulator.press(Emulator.FIRE);
  }

  @Test
  public void inTrainingABallOutWaitsWithItsMessageThenTheDrillKicksOffAgainAtItsStage() throws Exception {
    startTraining();
    placeBall(0, 340 << 8, Emulator.get("Unit", "controlled"));
    Emulator.waitFor(() -> value("GameState", "state") == 44);
    assertEquals(949, value("Battle", "message"));
    Emulator.waitFor(() -> value("GameState", "state") == 2);
    assertEquals(927, value("Battle", "message"));
    Emulator.waitFor(() -> value("GameState", "phase") == 0);
  }

  @Test
  public void trainingsLastDrillEndsInTheTrainingMenu() throws Exception {
    startTraining();
    // The second shot at goal (945) scores: the last drill (932-934), where the player with the
    // ball aims with 5 held, lets go and runs, and a player of theirs comes to face him; then the
    // round's end (942) leaves for the training menu.
    Emulator.set("GameState", "turnState", 3);
    Method stage = Emulator.gameClass("GameFlow").getDeclaredMethod("setState", int.class, int.class);
    stage.setAccessible(true);
    stage.invoke(null, 11, 945);
    placeBall(530 << 8, 0, null);
    Emulator.waitFor(() -> value("Battle", "message") == 932);
    // The drill kicks off to your player, and while you read its message nobody comes for the ball
    // (it sits the players it does not draw out, and their 9 waits for its script) or scores.
    openPlay();
    Object player = Emulator.get("Unit", "controlled");
    for (int i = 0; i < 6; i++) {
      Emulator.frames(60);
    }
    assertSame(player, Emulator.get("Unit", "ballHolder"));
    assertEquals(0, of(side(1), "score"));
    trainByKeys(41);
    assertEquals(942, value("Battle", "message"));
    Emulator.waitFor(() -> Emulator.screen() == 131);
  }

  @Test
  public void theSwitchStageKicksOffAtYour8OnTheWingWhosePassToYour9MovesOn() throws Exception {
    startTraining();
    // The first shot at goal (931) scores: the switch stage (935) kicks off with the ball at your 8
    // on the wing; he runs in and passes towards your 9, and a team-mate's taking the pass (your 9's
    // or your 10's) moves on to the second shot at goal (945).
    Emulator.set("GameState", "turnState", 2);
    Method stage = Emulator.gameClass("GameFlow").getDeclaredMethod("setState", int.class, int.class);
    stage.setAccessible(true);
    stage.invoke(null, 11, 931);
    placeBall(530 << 8, 0, null);
    Emulator.waitFor(() -> value("GameState", "state") == 9);
    openPlay();
    Object wing = Array.get(field(side(0), "units").get(side(0)), 8);
    assertSame(wing, Emulator.get("Unit", "ballHolder"));
    trainByKeys(11);
    assertEquals(945, value("Battle", "message"));
  }

  @Test
  public void afterAFriendlyTrainingsKickoffIsYours() throws Exception {
    kickoff();
    openPlay();
    // Quit Match from the pause, then Training: its kickoff, as on a fresh start, leaves the ball
    // with your player.
    Emulator.press(Emulator.RIGHT_SOFT);
    FriendlyTest.quitMatch();
    playMode(3);
    Emulator.press(Emulator.FIRE);
    Emulator.press(Emulator.FIRE);
    openPlay();
    Object player = Emulator.get("Unit", "controlled");
    Emulator.frames(30);
    assertSame(player, Emulator.get("Unit", "ballHolder"));
  }

  // Free Practice (Training's second row, one team picked) is your side against their keeper
  // alone: their outfield players, whom its frame neither moves nor draws, take no part. Your side
  // kicks off, at the start and after your goal, and none of them takes the ball. Quit Match leaves
  // the mode: the main menu's Friendly after it is a match, its clock running.
  @Test
  public void freePracticeIsYourSideAgainstTheirKeeperAloneAndAFriendlyAfterItAMatch() throws Exception {
    startFreePractice();
    Object keeper = Array.get(field(side(1), "units").get(side(1)), 0);
    for (int goal = 0; goal < 2; goal++) {
      Emulator.waitFor(() -> value("GameState", "phase") == 2 && value("GameState", "subState") == 5);
      assertEquals(0, value("GameState", "attackSide"));
      Emulator.press(Emulator.FIRE);
      for (int i = 0; i < 100; i++) {
        Object holder = Emulator.get("Unit", "ballHolder");
        assertTrue(holder == null || field(holder, "side").get(holder) == side(0) || holder == keeper);
        Emulator.frames(1);
      }
      placeBall(530 << 8, 0, Emulator.get("Unit", "controlled"));
    }
    assertEquals(2, of(side(0), "score"));
    // At the kickoff the pause's fifth row is Quit Match; Yes goes back to the training menu.
    Emulator.waitFor(() -> value("GameState", "phase") == 2 && value("GameState", "subState") == 5);
    Emulator.press(Emulator.RIGHT_SOFT);
    for (int i = 0; i < 4; i++) {
      Emulator.press(Emulator.RIGHT);
    }
    Emulator.press(Emulator.FIRE);
    Emulator.press(Emulator.UP);
    Emulator.press(Emulator.FIRE);
    Emulator.waitFor(() -> Emulator.screen() == 131);
    Emulator.press(Emulator.RIGHT_SOFT);
    Emulator.press(Emulator.RIGHT_SOFT);
    assertEquals(101, Emulator.screen());
    Emulator.set("GameState", "selection", 1);
    for (int i = 0; i < 20 && Emulator.screen() != 51; i++) {
      Emulator.press(Emulator.FIRE);
    }
    Emulator.press(Emulator.LEFT_SOFT);
    Emulator.waitFor(() -> value("GameState", "seconds") > 0);
  }

  // Free Practice's set pieces from a fresh start (both sides' unitCount 0, as no match has set
  // them up): their goal kick after your shot wide, and your throw-in and corner off their keeper,
  // are taken (fire) and play goes on.
  @Test
  public void freePracticesSetPiecesFromAFreshStartAreTakenAndPlayGoesOn() throws Exception {
    for (int i = 0; i < 2; i++) {
      field(side(i), "unitCount").setInt(side(i), 0);
    }
    startFreePractice();
    Emulator.waitFor(() -> value("GameState", "subState") == 5);
    Emulator.press(Emulator.FIRE);
    openPlay();
    Object keeper = Array.get(field(side(1), "units").get(side(1)), 0);
    for (int[] out : new int[][] {{530 << 8, 100 << 8, 4, 1}, {0, 340 << 8, 3, 0}, {530 << 8, 100 << 8, 5, 0}}) {
      placeBall(out[0], out[1], out[3] == 1 ? Emulator.get("Unit", "controlled") : keeper);
      assertEquals(out[2], value("GameState", "phase"));
      assertEquals(out[3], value("GameState", "attackSide"));
      Emulator.waitFor(() -> value("GameState", "subState") >= 5);
      Emulator.press(Emulator.FIRE);
      openPlay();
    }
  }
}
