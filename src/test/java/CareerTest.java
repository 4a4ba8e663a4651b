import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;

// The manager career from the play modes: the club picked on the grid, its league's first
// matchday (508), the season's hub (500) and its items, a match played from it, the season's end
// and the next, and Continue from the save.
public class CareerTest {

  private static Set<Integer> ids(String name) throws Exception {
    Object array = Emulator.get("GameState", name);
    Set<Integer> ids = new HashSet<>();
    for (int i = 0; i < Array.getLength(array); i++) {
      ids.add(((Number) Array.get(array, i)).intValue());
    }
    return ids;
  }

  private static int value(String name) throws Exception {
    return MatchTest.value("GameState", name);
  }

  // Main menu, Play Modes, Career, the player's (0) or the manager's (1) row: its screen 110.
  private static void open(int row) throws Exception {
    Emulator.open(101);
    for (int item : new int[] {6, 0, row}) {
      Emulator.set("GameState", "selection", item);
      Emulator.press(Emulator.FIRE);
    }
    assertEquals(110, Emulator.screen());
  }

  // New on 110, and Yes over the save that an earlier career left.
  private static void newCareer(int row) throws Exception {
    open(row);
    if (value("selection") != 0) {
      Emulator.press(Emulator.UP);
    }
    Emulator.press(Emulator.FIRE);
    CompetitionTest.yes();
  }

  // A new manager career, OK on the settings and on the grid's club, up to the first matchday
  // (508).
  private static void start() throws Exception {
    newCareer(1);
    for (int i = 0; i < 10 && Emulator.screen() != 508; i++) {
      Emulator.press(Emulator.FIRE);
    }
  }

  // After a player's career (its grid empties the competitions' seats), a manager career's swap
  // saved (My Club, Edit Squads, Squad: OK on the first two players, Save), the career saved and
  // left; New over its save empties the save, and the new career, like the next one started
  // without a save, has the database's squads, not the last career's.
  @Test
  public void aNewCareerOverASavedCareerEmptiesTheSaveAndStartsOnTheDatabasesSquads() throws Exception {
    createPlayer();
    start();
    Emulator.press(Emulator.FIRE);
    byte[] squads = ((byte[]) Emulator.get("GameState", "ptData")).clone();
    hubItem(2);
    Emulator.press(Emulator.DOWN);
    for (int key : new int[] {Emulator.FIRE, Emulator.FIRE, Emulator.FIRE, Emulator.DOWN, Emulator.FIRE, Emulator.LEFT_SOFT}) {
      Emulator.press(key);
    }
    Emulator.frames(4);
    Emulator.press(Emulator.FIRE);
    assertFalse(Arrays.equals(squads, (byte[]) Emulator.get("GameState", "ptData")));
    Emulator.press(Emulator.RIGHT_SOFT);
    Emulator.press(Emulator.RIGHT_SOFT);
    saveAndQuit();
    for (int career = 0; career < 2; career++) {
      newCareer(1);
      assertEquals(career == 0, (Boolean) Emulator.get("GameState", "hasSave"));
      assertArrayEquals(squads, (byte[]) Emulator.get("GameState", "ptData"));
    }
  }

  @Test
  public void aManagerCareerShowsItsLeaguesFirstMatchdayThenTheHubWithItsCash() throws Exception {
    start();
    assertEquals(508, Emulator.screen());
    // The small league's twelve clubs, yours among them, meet in six pairs on the first matchday.
    assertEquals(false, Emulator.get("GameState", "pageB"));
    Set<Integer> league = ids("leagueTeams");
    league.remove(-1);
    assertEquals(12, league.size());
    assertTrue(league.contains(((int[]) Emulator.get("GameState", "selectedTeams"))[0]));
    assertEquals(league, ids("pairValues"));
    Emulator.press(Emulator.FIRE);
    assertEquals(500, Emulator.screen());
    int cash = value("cash");
    assertTrue(cash > 0 && cash <= 500);
    // Once the bar has run, the hub takes its keys: Down moves through its six items.
    Emulator.frames(30);
    Emulator.press(Emulator.DOWN);
    assertEquals(1, value("selection"));
    // The Schedule (501) with your place, and Back to the hub; then Teams, the fourth item.
    Emulator.press(Emulator.FIRE);
    assertEquals(501, Emulator.screen());
    Emulator.frames(2);
    Emulator.press(Emulator.RIGHT_SOFT);
    assertEquals(500, Emulator.screen());
    Emulator.frames(30);
    for (int i = 0; i < 3; i++) {
      Emulator.press(Emulator.DOWN);
    }
    Emulator.press(Emulator.FIRE);
    assertEquals(504, Emulator.screen());
    // Back; Transfers (the fifth item), My Offers (its third): none yet, and Back to Transfers.
    Emulator.press(Emulator.RIGHT_SOFT);
    Emulator.frames(30);
    for (int i = 0; i < 6 && value("selection") != 4; i++) {
      Emulator.press(Emulator.UP);
    }
    Emulator.press(Emulator.FIRE);
    assertEquals(506, Emulator.screen());
    Emulator.press(Emulator.UP);
    Emulator.press(Emulator.FIRE);
    assertEquals(507, Emulator.screen());
    assertEquals(0, value("entryCount"));
    Emulator.press(Emulator.RIGHT_SOFT);
    assertEquals(506, Emulator.screen());
  }

  @Test
  public void aMatchFromTheHubIsCreditedToTheLeagueAndItsBonusToTheCash() throws Exception {
    start();
    Emulator.press(Emulator.FIRE);
    int cash = value("cash");
    Emulator.frames(30);
    // Next Match: the first matchday's opponent, then the match won 1-0 and back to the hub.
    Emulator.press(Emulator.FIRE);
    assertEquals(104, Emulator.screen());
    CompetitionTest.playRound(1, 0);
    assertEquals(500, Emulator.screen());
    // Every club of the league has played once, and your win counts three points and its bonus.
    byte[][] table = (byte[][]) Emulator.get("GameState", "cardStates");
    for (int i = 0; i < 12; i++) {
      assertEquals(1, table[i][2] + table[i][3] + table[i][4]);
    }
    assertEquals(3, table[value("ownSeat")][1]);
    assertEquals(cash + 3, value("cash"));
    // The Schedule (501) shows the result, and Back leaves it.
    int seat = value("teamIndex");
    hubItem(1);
    Emulator.frames(2);
    Emulator.press(Emulator.RIGHT_SOFT);
    assertEquals(500, Emulator.screen());
    // Teams, First Team, Position: the league's table of twelve; then the Youth Team's first group
    // of four. Back from each, and the hub still has your club at its seat.
    hubItem(3);
    Emulator.press(Emulator.FIRE);
    Emulator.press(Emulator.FIRE);
    assertEquals(114, Emulator.screen());
    assertEquals(12, value("fixedCount"));
    assertSame(table, Emulator.get("GameState", "cardStates"));
    Emulator.frames(2);
    Emulator.press(Emulator.RIGHT_SOFT);
    assertEquals(505, Emulator.screen());
    Emulator.press(Emulator.RIGHT_SOFT);
    Emulator.press(Emulator.DOWN);
    Emulator.press(Emulator.DOWN);
    Emulator.press(Emulator.FIRE);
    Emulator.press(Emulator.FIRE);
    assertEquals(4, value("fixedCount"));
    Emulator.frames(2);
    Emulator.press(Emulator.RIGHT_SOFT);
    assertEquals(505, Emulator.screen());
    Emulator.press(Emulator.RIGHT_SOFT);
    Emulator.press(Emulator.RIGHT_SOFT);
    assertEquals(500, Emulator.screen());
    assertEquals(seat, value("teamIndex"));
  }

  @Test
  public void theSeasonsEndPaysItsHonoursMovesTheLeaguesFirstTwoUpAndStartsTheNext() throws Exception {
    // The grid's second club (the Youth Cup's draw reads team 0 as its first qualifier as none).
    newCareer(1);
    for (int i = 0; i < 10 && Emulator.screen() != 103; i++) {
      Emulator.press(Emulator.FIRE);
    }
    Emulator.press(Emulator.RIGHT);
    for (int i = 0; i < 10 && Emulator.screen() != 508; i++) {
      Emulator.press(Emulator.FIRE);
    }
    Emulator.press(Emulator.FIRE);
    // The hub's short season (debugUnlock): a match won, three rounds on, and the season's end,
    // where every honour is granted.
    Emulator.set("GameState", "debugUnlock", true);
    Emulator.frames(30);
    Emulator.press(Emulator.FIRE);
    CompetitionTest.playRound(1, 0);
    int club = ((short[]) Emulator.get("GameState", "leagueTeams"))[value("teamIndex")];
    short[] old = ((short[]) Emulator.get("GameState", "leagueTeams")).clone();
    for (int round = 2; round <= 5; round++) {
      Emulator.frames(30);
      Emulator.press(Emulator.FIRE);
    }
    assertEquals(509, Emulator.screen());
    // The last table's places, your win among the first six.
    byte[] places = (byte[]) Emulator.get("GameState", "standings");
    int place = 0;
    while (places[place] != value("teamIndex")) {
      place++;
    }
    assertTrue(place < 6);
    int cash = value("cash");
    for (int i = 0; i < 3; i++) {
      Emulator.press(Emulator.FIRE);
    }
    assertEquals(cash + 400 + 200 + 500, value("cash"));
    assertEquals(510, Emulator.screen());
    Emulator.press(Emulator.FIRE);
    assertEquals(508, Emulator.screen());
    assertEquals(0, value("round"));
    // The first two went up, yours with them from second place, and two clubs of the large league
    // came down; your place sends you to the Youth Cup.
    boolean up = place < 2;
    Set<Integer> league = ids("leagueTeams");
    league.remove(-1);
    assertEquals(up ? 20 : 12, league.size());
    assertTrue(league.contains(club));
    int stayed = 0;
    for (short team : old) {
      stayed += team != -1 && league.contains((int) team) ? 1 : 0;
    }
    assertEquals(up ? 2 : 10, stayed);
    for (int i = 0; i < 2; i++) {
      assertEquals(up, league.contains((int) old[places[i]]));
    }
    assertTrue(value("startSeatC") >= 0);
    Emulator.press(Emulator.FIRE);
    assertEquals(500, Emulator.screen());
    // The sixth round, the Youth Cup's first day, pairs you with a club of your group of four.
    Emulator.set("GameState", "debugUnlock", false);
    Emulator.set("GameState", "round", 5);
    Emulator.frames(30);
    Emulator.press(Emulator.FIRE);
    assertEquals(104, Emulator.screen());
    int[] sides = (int[]) Emulator.get("GameState", "selected");
    assertEquals(value("startSeatC"), sides[0]);
    assertEquals(sides[0] / 4, sides[1] / 4);
  }

  @Test
  public void myClubsEditSquadsOpensYourClubsPlayersAndTacticsAndLeavesTheSeasonAsItWas() throws Exception {
    start();
    Emulator.press(Emulator.FIRE);
    // My Club (513), Edit Squads (305), Squad: your club's players (302); back, Tactics (306).
    Emulator.frames(30);
    Emulator.press(Emulator.DOWN);
    Emulator.press(Emulator.DOWN);
    Emulator.press(Emulator.FIRE);
    Emulator.press(Emulator.DOWN);
    Emulator.press(Emulator.FIRE);
    assertEquals(305, Emulator.screen());
    Emulator.press(Emulator.FIRE);
    assertEquals(302, Emulator.screen());
    short club = ((short[]) Emulator.get("GameState", "leagueTeams"))[value("teamIndex")];
    assertEquals(club, ((int[]) Emulator.get("GameState", "selectedTeams"))[0]);
    Emulator.press(Emulator.RIGHT_SOFT);
    Emulator.press(Emulator.DOWN);
    Emulator.press(Emulator.FIRE);
    assertEquals(306, Emulator.screen());
    assertEquals(club, ((int[]) Emulator.get("GameState", "selectedTeams"))[0]);
    for (int screen : new int[] {305, 513, 500}) {
      Emulator.press(Emulator.RIGHT_SOFT);
      assertEquals(screen, Emulator.screen());
    }
    assertEquals(0, value("round"));
  }

  @Test
  public void savingYourClubsSquadOrTacticsReturnsToEditSquadsWithTheCareerKept() throws Exception {
    start();
    Emulator.press(Emulator.FIRE);
    short[] league = ((short[]) Emulator.get("GameState", "leagueTeams")).clone();
    int cash = value("cash");
    // My Club, Edit Squads; Squad (302) saved and OK on its message, then Tactics (306) the same:
    // each time Edit Squads (305) again.
    hubItem(2);
    Emulator.press(Emulator.DOWN);
    Emulator.press(Emulator.FIRE);
    for (int item = 0; item < 2; item++) {
      for (int i = 0; i < item; i++) {
        Emulator.press(Emulator.DOWN);
      }
      Emulator.press(Emulator.FIRE);
      assertEquals(302 + 4 * item, Emulator.screen());
      Emulator.press(Emulator.LEFT_SOFT);
      Emulator.frames(4);
      Emulator.press(Emulator.FIRE);
      assertEquals(305, Emulator.screen());
    }
    for (int screen : new int[] {513, 500}) {
      Emulator.press(Emulator.RIGHT_SOFT);
      assertEquals(screen, Emulator.screen());
    }
    assertEquals(0, value("round"));
    assertEquals(cash, value("cash"));
    assertArrayEquals(league, (short[]) Emulator.get("GameState", "leagueTeams"));
  }

  // The Schedule (501): Right and Down move its cursor a cell, 3 turns its page.
  @Test
  public void theScheduleIsBrowsedByItsKeys() throws Exception {
    start();
    Emulator.press(Emulator.FIRE);
    hubItem(1);
    assertEquals(501, Emulator.screen());
    Emulator.press(Emulator.RIGHT);
    Emulator.press(Emulator.DOWN);
    Emulator.press('3');
    Emulator.frames(2);
    assertEquals(1, value("cursorCol"));
    assertEquals(1, value("cursorRow"));
    assertEquals(1, value("pageStart"));
    Emulator.press(Emulator.RIGHT_SOFT);
    assertEquals(500, Emulator.screen());
  }

  // Transfers (506): the Transfer Window's grid refuses your own club and stays; Sell Players lists
  // your club's squad, OK on a player moves none, and Back is Transfers again.
  @Test
  public void transfersWeighThePickAgainstYourClubAndSellPlayersListsYourSquad() throws Exception {
    start();
    Emulator.press(Emulator.FIRE);
    int club = ((short[]) Emulator.get("GameState", "leagueTeams"))[value("teamIndex")];
    hubItem(4);
    assertEquals(506, Emulator.screen());
    Emulator.press(Emulator.FIRE);
    assertEquals(103, Emulator.screen());
    short[][] grid = (short[][]) Emulator.get("GameState", "teamGrid");
    for (int i = 0; i < 40 && grid[value("gridRow")][value("gridCol")] != club; i++) {
      Emulator.press(Emulator.RIGHT);
    }
    Emulator.press(Emulator.FIRE);
    Emulator.frames(4);
    assertEquals(((String[]) Emulator.get("GameState", "strings"))[119], Emulator.get("GameState", "messageText"));
    Emulator.press(Emulator.FIRE);
    assertEquals(103, Emulator.screen());
    Emulator.press(Emulator.RIGHT_SOFT);
    assertEquals(506, Emulator.screen());
    Emulator.press(Emulator.DOWN);
    Emulator.press(Emulator.FIRE);
    assertEquals(301, Emulator.screen());
    assertEquals(club, ((int[]) Emulator.get("GameState", "selectedTeams"))[0]);
    // OK on its last player asks; Yes sells him, and your squad has his place free.
    byte[] squads = ((byte[]) Emulator.get("GameState", "ptData")).clone();
    int size = ((int[]) Emulator.get("GameState", "squadSizes"))[0];
    int cash = value("cash");
    Emulator.press(Emulator.UP);
    assertEquals(size - 1, value("selection"));
    Emulator.press(Emulator.FIRE);
    assertEquals("Release this player?", Emulator.get("GameState", "confirmMessage"));
    // His price, half his value, goes to the club's cash.
    int price = value("salePrice");
    assertTrue(price > 0);
    answerYes();
    assertEquals("Player transferred.", Emulator.get("GameState", "messageText"));
    assertEquals(size - 1, ((int[]) Emulator.get("GameState", "squadSizes"))[0]);
    assertEquals(cash + price, value("cash"));
    Emulator.frames(4);
    Emulator.press(Emulator.FIRE);
    assertEquals(301, Emulator.screen());
    Emulator.frames(12);
    Emulator.press(Emulator.RIGHT_SOFT);
    assertEquals(506, Emulator.screen());
    // With a place free, the Transfer Window opens another club's squad; OK on a player there
    // makes an offer (515), not the editor's move (the grid again).
    for (int i = 0; i < 3 && value("selection") != 0; i++) {
      Emulator.press(Emulator.UP);
    }
    Emulator.press(Emulator.FIRE);
    assertEquals(103, Emulator.screen());
    Emulator.press(Emulator.RIGHT);
    Emulator.press(Emulator.FIRE);
    assertEquals(301, Emulator.screen());
    assertTrue(club != ((int[]) Emulator.get("GameState", "selectedTeams"))[0]);
    Emulator.press(Emulator.FIRE);
    assertEquals(515, Emulator.screen());
    assertTrue((Boolean) Emulator.get("GameState", "offerStarted"));
    // Back to the hub, as a user leaves, so the next career's grid is not the transfer window's.
    for (int i = 0; i < 4 && Emulator.screen() != 500; i++) {
      Emulator.frames(12);
      Emulator.press(Emulator.RIGHT_SOFT);
    }
    assertEquals(500, Emulator.screen());
    // The squads as the database has them, for the careers that the next tests start.
    System.arraycopy(squads, 0, (byte[]) Emulator.get("GameState", "ptData"), 0, squads.length);
  }

  // Transfers, Sell Players, OK on your last player and Yes.
  private static void sellLastPlayer() throws Exception {
    hubItem(4);
    Emulator.press(Emulator.DOWN);
    Emulator.press(Emulator.FIRE);
    Emulator.press(Emulator.UP);
    Emulator.press(Emulator.FIRE);
    answerYes();
  }

  // Yes on the question that is open (it may open on No).
  private static void answerYes() throws Exception {
    Emulator.frames(4);
    if (value("confirmChoice") != 0) {
      Emulator.press(Emulator.RIGHT);
    }
    Emulator.press(Emulator.FIRE);
  }

  // A club's players by their ids, as the squads' table (ptData) holds them.
  private static List<Integer> squad(int club) throws Exception {
    byte[] squads = (byte[]) Emulator.get("GameState", "ptData");
    List<Integer> ids = new ArrayList<>();
    for (int i = 0; i < 30; i++) {
      int id = (squads[club * 60 + i * 2] & 0xFF) << 8 | squads[club * 60 + i * 2 + 1] & 0xFF;
      if (id > 0) {
        ids.add(id);
      }
    }
    return ids;
  }

  @Test
  public void aBidThroughTheOfferScreenIsAnsweredAfterTheRoundAndTheBoughtPlayerJoinsYourSquad()
      throws Exception {
    start();
    Emulator.press(Emulator.FIRE);
    int club = ((short[]) Emulator.get("GameState", "leagueTeams"))[value("teamIndex")];
    byte[] squads = ((byte[]) Emulator.get("GameState", "ptData")).clone();
    // Transfers, Sell Players, OK and Yes on your last player: a place free for the bid.
    sellLastPlayer();
    int mine = ((int[]) Emulator.get("GameState", "squadSizes"))[0];
    Emulator.frames(4);
    Emulator.press(Emulator.FIRE);
    Emulator.frames(12);
    Emulator.press(Emulator.RIGHT_SOFT);
    assertEquals(506, Emulator.screen());
    // The league's largest budget at the start (cash is 50 a tenth of your club's rating, up to
    // 500), which the bid below fits in.
    Emulator.set("GameState", "cash", 500);
    // Transfer Window, the grid's next club and its first player: the offer (515) opens at 75 %
    // of his value.
    for (int i = 0; i < 3 && value("selection") != 0; i++) {
      Emulator.press(Emulator.UP);
    }
    Emulator.press(Emulator.FIRE);
    assertEquals(103, Emulator.screen());
    short[][] grid = (short[][]) Emulator.get("GameState", "teamGrid");
    Emulator.press(Emulator.RIGHT);
    if (grid[value("gridRow")][value("gridCol")] == club) {
      Emulator.press(Emulator.RIGHT);
    }
    int seller = grid[value("gridRow")][value("gridCol")];
    Emulator.press(Emulator.FIRE);
    assertEquals(301, Emulator.screen());
    int size = ((int[]) Emulator.get("GameState", "squadSizes"))[0];
    assertEquals(size, squad(seller).size());
    int player = squad(seller).get(0);
    Emulator.press(Emulator.FIRE);
    assertEquals(515, Emulator.screen());
    Emulator.frames(2);
    int worth = value("amount");
    assertTrue(worth > 0);
    assertEquals(worth * 75 / 100, value("moneyValue"));
    // Up on the hundreds' digit raises the offer by 100, past 120 % of his value; OK asks, Yes
    // sends it and OK on its message goes back to the list.
    Emulator.press(Emulator.UP);
    int offer = worth * 75 / 100 + 100;
    assertEquals(offer, value("moneyValue"));
    Emulator.press(Emulator.FIRE);
    assertEquals("Send this offer?", Emulator.get("GameState", "confirmMessage"));
    answerYes();
    assertEquals("Offer sent.", Emulator.get("GameState", "messageText"));
    Emulator.frames(4);
    Emulator.press(Emulator.FIRE);
    assertEquals(301, Emulator.screen());
    // My Offers lists the bid; then back to the hub and the next match.
    for (int i = 0; i < 4 && Emulator.screen() != 506; i++) {
      Emulator.frames(12);
      Emulator.press(Emulator.RIGHT_SOFT);
    }
    assertEquals(506, Emulator.screen());
    for (int i = 0; i < 3 && value("selection") != 2; i++) {
      Emulator.press(Emulator.DOWN);
    }
    Emulator.press(Emulator.FIRE);
    assertEquals(507, Emulator.screen());
    Emulator.frames(2);
    assertEquals(1, value("entryCount"));
    Emulator.press(Emulator.RIGHT_SOFT);
    Emulator.press(Emulator.RIGHT_SOFT);
    assertEquals(500, Emulator.screen());
    int cash = value("cash");
    Emulator.frames(30);
    Emulator.press(Emulator.FIRE);
    CompetitionTest.playRound(1, 0);
    assertEquals(500, Emulator.screen());
    // The seller accepted: the player is in your squad, one fewer in his, and his price paid.
    byte[] bids = (byte[]) Emulator.get("GameState", "savedEntries");
    assertEquals(2, bids[8]);
    assertEquals(cash + 3 - offer, value("cash"));
    // The hub shows the round's answers: its OK drops the decided bid from the offers.
    Emulator.press(Emulator.FIRE);
    assertEquals(-1, bids[2]);
    // Transfers, Sell Players: your squad has one more, him; the seller's one fewer.
    hubItem(4);
    Emulator.press(Emulator.DOWN);
    Emulator.press(Emulator.FIRE);
    assertEquals(301, Emulator.screen());
    assertEquals(mine + 1, ((int[]) Emulator.get("GameState", "squadSizes"))[0]);
    assertTrue(squad(club).contains(player));
    assertEquals(size - 1, squad(seller).size());
    assertFalse(squad(seller).contains(player));
    // Your last player sold again (29): a new bid to the seller's first player opens its offer
    // (515), where the bought player's bid counted as a place taken (30, the squad full).
    Emulator.press(Emulator.UP);
    Emulator.press(Emulator.FIRE);
    answerYes();
    Emulator.frames(4);
    Emulator.press(Emulator.FIRE);
    Emulator.frames(12);
    Emulator.press(Emulator.RIGHT_SOFT);
    for (int i = 0; i < 3 && value("selection") != 0; i++) {
      Emulator.press(Emulator.UP);
    }
    Emulator.press(Emulator.FIRE);
    for (int i = 0; i < 40 && grid[value("gridRow")][value("gridCol")] != seller; i++) {
      Emulator.press(Emulator.RIGHT);
    }
    Emulator.press(Emulator.FIRE);
    Emulator.press(Emulator.FIRE);
    assertEquals(515, Emulator.screen());
    // Back to the hub, as a user leaves, so the next career's grid is not the transfer window's.
    for (int i = 0; i < 5 && Emulator.screen() != 500; i++) {
      Emulator.frames(12);
      Emulator.press(Emulator.RIGHT_SOFT);
    }
    assertEquals(500, Emulator.screen());
    // The squads as the database has them, for the careers that the next tests start.
    System.arraycopy(squads, 0, (byte[]) Emulator.get("GameState", "ptData"), 0, squads.length);
  }

  // From the hub: Options (its last item), Save & Quit and Yes (the last answer given stays
  // marked): the main menu.
  private static void saveAndQuit() throws Exception {
    Emulator.frames(30);
    Emulator.press(Emulator.UP);
    Emulator.press(Emulator.FIRE);
    assertEquals(502, Emulator.screen());
    for (int i = 0; i < 3; i++) {
      Emulator.press(Emulator.DOWN);
    }
    Emulator.press(Emulator.FIRE);
    Emulator.frames(5);
    if (value("confirmChoice") != 0) {
      Emulator.press(Emulator.LEFT);
    }
    Emulator.press(Emulator.FIRE);
    assertEquals(101, Emulator.screen());
  }

  // The player's (0) or the manager's (1) 110 offers its save: Continue, the hub.
  private static void continueCareer(int row) throws Exception {
    open(row);
    assertTrue((Boolean) Emulator.get("GameState", "hasSave"));
    if (value("selection") != 1) {
      Emulator.press(Emulator.DOWN);
    }
    Emulator.press(Emulator.FIRE);
    assertEquals(500, Emulator.screen());
  }

  // A new manager career's first match won, then saved from the hub.
  private static void startWinAndSave() throws Exception {
    start();
    Emulator.press(Emulator.FIRE);
    Emulator.frames(30);
    Emulator.press(Emulator.FIRE);
    CompetitionTest.playRound(1, 0);
    saveAndQuit();
  }

  @Test
  public void aNewCareerOverTheLastCareersLeagueTableAfterACupStartsItsFirstMatchday() throws Exception {
    // A career left from its hub after a league match: its league table (20 rows) stands as the
    // tables' cardStates; a cup played since counts 32 teams (teamCount).
    startWinAndSave();
    assertEquals(20, ((byte[][]) Emulator.get("GameState", "cardStates")).length);
    Emulator.set("GameState", "teamCount", 32);
    start();
    assertEquals(508, Emulator.screen());
  }

  @Test
  public void aCareerSavedAfterAMatchContinuesAtTheHubWithItsRoundCashAndTable() throws Exception {
    startWinAndSave();
    int cash = value("cash");
    int seat = value("ownSeat");
    int[] regions = ((int[]) Emulator.get("GameState", "regionTeams")).clone();
    // As after a restart: nothing of the career is left but its save.
    Emulator.set("GameState", "round", 0);
    Emulator.set("GameState", "cash", 0);
    Emulator.set("GameState", "leagueTeams", null);
    Emulator.set("GameState", "regionTeams", null);
    continueCareer(1);
    assertEquals(1, value("round"));
    assertEquals(cash, value("cash"));
    assertEquals(seat, value("startSeatA"));
    assertEquals(3, ((byte[][]) Emulator.get("GameState", "leagueRecords"))[seat][1]);
    // The Youth Cup's regions, which the next season draws from, are your club's again.
    assertArrayEquals(regions, (int[]) Emulator.get("GameState", "regionTeams"));
  }

  // What a key press wrote to System.err: a failed frame prints its exception there.
  private static String errorsOfPress(int keyCode) throws Exception {
    PrintStream err = System.err;
    ByteArrayOutputStream log = new ByteArrayOutputStream();
    System.setErr(new PrintStream(log, true));
    try {
      Emulator.press(keyCode);
    } finally {
      System.setErr(err);
    }
    return log.toString();
  }

  // A career saved after its first match, continued as after a restart (the round's sides point
  // at no table): Next Match on the round after, which has no match of your club, fails no frame
  // and opens the hub again, its bar from the start, at the round after.
  @Test
  public void nextMatchAfterAContinueOnARoundWithoutYourMatchMovesOnToTheNextRound() throws Exception {
    startWinAndSave();
    Emulator.set("GameState", "activeSlots", null);
    continueCareer(1);
    Emulator.frames(30);
    assertEquals("", errorsOfPress(Emulator.FIRE));
    assertEquals(500, Emulator.screen());
    assertTrue(value("wipeWidth") < 240);
    assertEquals(2, value("round"));
  }

  @Test
  public void aPlayersCareerAfterAManagerCareersSaleAndSaveAndQuitStartsOnTheDatabasesSquads()
      throws Exception {
    start();
    Emulator.press(Emulator.FIRE);
    // Transfers, Sell Players, OK and Yes on your last player, back to the hub, Save & Quit.
    sellLastPlayer();
    assertEquals("Player transferred.", Emulator.get("GameState", "messageText"));
    Emulator.frames(4);
    Emulator.press(Emulator.FIRE);
    for (int i = 0; i < 4 && Emulator.screen() != 500; i++) {
      Emulator.frames(12);
      Emulator.press(Emulator.RIGHT_SOFT);
    }
    saveAndQuit();
    // A new player's career: the database's squads, not the career's, up to his first matchday.
    createPlayer();
  }

  // Back on the player's 110: the career menu (1102) with no failed frame, and the squads' table,
  // which a match's goals and its result's scorers read, as it was.
  @Test
  public void backOnThePlayersCareerKeepsTheSquadsForTheNextMatch() throws Exception {
    open(0);
    Object squads = Emulator.get("GameState", "stats");
    String errors = errorsOfPress(Emulator.RIGHT_SOFT);
    assertEquals(1102, Emulator.screen());
    assertEquals("", errors);
    assertSame(squads, Emulator.get("GameState", "stats"));
  }

  // A new player career, up to his club's first matchday (508): an empty name refused, then A
  // typed, his country (the face grid's first column, second row), his look, his profile, the
  // first league and the second of the clubs that offer him a place.
  private static int[] createPlayer() throws Exception {
    newCareer(0);
    for (int i = 0; i < 5 && Emulator.screen() != 350; i++) {
      Emulator.press(Emulator.FIRE);
    }
    assertEquals(350, Emulator.screen());
    Emulator.press(Emulator.LEFT_SOFT);
    assertEquals(350, Emulator.screen());
    Emulator.frames(2);
    assertEquals(((String[]) Emulator.get("GameState", "texts"))[112], Emulator.get("GameState", "messageText"));
    Emulator.frames(4);
    Emulator.press(Emulator.FIRE);
    Emulator.press('2');
    assertEquals("A", Emulator.get("GameState", "nameBuffer").toString());
    // A D typed after it, and * takes the last letter off.
    Emulator.press('3');
    assertEquals("AD", Emulator.get("GameState", "nameBuffer").toString());
    Emulator.press('*');
    assertEquals("A", Emulator.get("GameState", "nameBuffer").toString());
    Emulator.press(Emulator.LEFT_SOFT);
    assertEquals(351, Emulator.screen());
    // Left wraps to the grid's last column, a page of its own, and Right back to its first.
    Emulator.press(Emulator.LEFT);
    Emulator.frames(2);
    Emulator.press(Emulator.RIGHT);
    assertEquals(0, value("scrollBase"));
    Emulator.press(Emulator.DOWN);
    for (int screen : new int[] {352, 353, 354, 355}) {
      Emulator.press(Emulator.LEFT_SOFT);
      assertEquals(screen, Emulator.screen());
    }
    int[] offers = ((int[]) Emulator.get("GameState", "teamCandidates")).clone();
    Emulator.press(Emulator.DOWN);
    Emulator.press(Emulator.LEFT_SOFT);
    assertEquals(508, Emulator.screen());
    return offers;
  }

  @Test
  public void aPlayerIsCreatedFromHisNameCountryAndLookAndSignsForAClubThatOffers() throws Exception {
    int[] offers = createPlayer();
    byte[] player = (byte[]) Emulator.get("GameState", "teamData");
    assertEquals(84, player[23]);
    assertEquals('A', player[32]);
    int club = player[22];
    assertEquals(offers[1], club);
    assertTrue(club >= 0 && club < 14);
    // His club plays the large league, and he is the last of its squad.
    assertTrue(ids("leagueTeams").contains(club));
    assertEquals("A", ((String[][]) Emulator.get("GameState", "slotNames"))[0][player[31]]);
  }

  @Test
  public void aPlayersMatchIsRatedAndItsPointsAreSpentOnHisStatsBeforeTheHub() throws Exception {
    createPlayer();
    byte[] player = (byte[]) Emulator.get("GameState", "teamData");
    int speed = player[0];
    // Next Match from the hub, OK on the line-up's message (he starts), won 1-0: his club's season
    // counts one win, the grade's first text is the league win's, and his rating's grade gives as
    // many points to spend (356).
    Emulator.press(Emulator.FIRE);
    Emulator.frames(30);
    for (int i = 0; i < 5 && Emulator.screen() != 51; i++) {
      Emulator.press(Emulator.FIRE);
    }
    assertEquals(((String[]) Emulator.get("GameState", "texts"))[1233], Emulator.get("GameState", "messageText"));
    Emulator.frames(30);
    Emulator.press(Emulator.FIRE);
    Emulator.frames(4);
    CompetitionTest.playRound(1, 0);
    assertEquals(356, Emulator.screen());
    assertArrayEquals(new int[] {1, 0, 0, 1, 0}, ((int[][]) Emulator.get("GameState", "seasonStats"))[0]);
    assertEquals(1185, ((int[]) Emulator.get("GameState", "gradeCodes"))[0]);
    int points = value("ratingGrade");
    assertTrue(points > 0);
    assertEquals(points, value("freePoints"));
    // A point on his speed, and OK twice (the first tells that the points are spent): the hub.
    Emulator.press(Emulator.RIGHT);
    Emulator.press(Emulator.LEFT_SOFT);
    Emulator.frames(4);
    Emulator.press(Emulator.FIRE);
    Emulator.press(Emulator.LEFT_SOFT);
    assertEquals(500, Emulator.screen());
    assertEquals(speed + 1, player[0]);
    // His club's record (the hub's fourth item, his club, its record): the season's win, and Back.
    hubItem(3);
    Emulator.press(Emulator.FIRE);
    Emulator.press(Emulator.DOWN);
    Emulator.press(Emulator.FIRE);
    assertEquals(363, Emulator.screen());
    assertEquals(1, ((int[][]) Emulator.get("GameState", "statBytes"))[value("selectedTeam")][0]);
    Emulator.frames(2);
    for (int screen : new int[] {361, 360, 500}) {
      Emulator.press(Emulator.RIGHT_SOFT);
      assertEquals(screen, Emulator.screen());
    }
    // Teams, First Team, Season Stats: each of its pages (the team of the week, his results, the
    // league's best), and Back from each.
    hubItem(4);
    Emulator.press(Emulator.FIRE);
    Emulator.press(Emulator.UP);
    Emulator.press(Emulator.FIRE);
    assertEquals(514, Emulator.screen());
    for (int page = 0; page < 3; page++) {
      for (int i = 0; i < page; i++) {
        Emulator.press(Emulator.DOWN);
      }
      Emulator.press(Emulator.FIRE);
      assertEquals(100 + page, value("detailPage"));
      Emulator.frames(2);
      Emulator.press(Emulator.RIGHT_SOFT);
      assertEquals(514, Emulator.screen());
    }
    // Back to the hub; his profile (the third item), his seasons' history (366), and Back.
    for (int screen : new int[] {505, 504, 500}) {
      Emulator.press(Emulator.RIGHT_SOFT);
      assertEquals(screen, Emulator.screen());
    }
    hubItem(2);
    Emulator.press(Emulator.DOWN);
    Emulator.press(Emulator.FIRE);
    assertEquals(366, Emulator.screen());
    Emulator.frames(2);
    Emulator.press(Emulator.RIGHT_SOFT);
    assertEquals(359, Emulator.screen());
  }

  // The hub's item at index, from the top, once its bar has run.
  private static void hubItem(int index) throws Exception {
    Emulator.frames(30);
    for (int i = 0; i < 6 && value("selection") != index; i++) {
      Emulator.press(Emulator.DOWN);
    }
    Emulator.press(Emulator.FIRE);
  }

  @Test
  public void aPlayersCareerSavedAtTheHubContinuesWithHisRecordAndClub() throws Exception {
    createPlayer();
    byte[] player = ((byte[]) Emulator.get("GameState", "teamData")).clone();
    Set<Integer> league = ids("leagueTeams");
    // OK on the first matchday, then saved from the hub, with a season of his history kept.
    Emulator.press(Emulator.FIRE);
    ((byte[]) Emulator.get("GameState", "historyData"))[2] = 5;
    saveAndQuit();
    // As after a restart: nothing of the career is left but its save, his history as a start
    // makes it.
    byte[] history = new byte[100];
    Emulator.set("GameState", "historyData", history);
    ((byte[][]) Emulator.get("GameState", "history"))[0] = history;
    Emulator.set("GameState", "teamData", null);
    Emulator.set("GameState", "leagueTeams", null);
    Emulator.set("GameState", "badgeImage", null);
    continueCareer(0);
    assertArrayEquals(player, (byte[]) Emulator.get("GameState", "teamData"));
    assertEquals(league, ids("leagueTeams"));
    // His name, which his club's squad shows him by, is read back from his record.
    assertEquals("A", Emulator.get("GameState", "badgeImage"));
    assertEquals(5, history[2]);
    // His seasons' history (366), from his profile, and Back.
    hubItem(2);
    Emulator.press(Emulator.DOWN);
    Emulator.press(Emulator.FIRE);
    assertEquals(366, Emulator.screen());
    Emulator.frames(2);
    Emulator.press(Emulator.RIGHT_SOFT);
    assertEquals(359, Emulator.screen());
  }

  @Test
  public void aPlayersSeasonEndsWithHisAwardsAndHisClubsNextSeasonWhenHeStays() throws Exception {
    byte[] player = endSeason();
    int club = player[22];
    short[][] goals = (short[][]) Emulator.get("GameState", "goalTable");
    // A year older, his season's records cleared; No, he stays: his club's next season (508).
    assertEquals(1, value("seasonNumber"));
    assertEquals(18, player[24]);
    assertEquals(0, goals[1][player[31]]);
    Emulator.press(Emulator.DOWN);
    Emulator.press(Emulator.FIRE);
    assertEquals(508, Emulator.screen());
    assertEquals(0, value("round"));
    assertEquals(club, ((short[]) Emulator.get("GameState", "leagueTeams"))[value("startSeatA")]);
    assertEquals(club, ((byte[]) Emulator.get("GameState", "historyData"))[2]);
  }

  @Test
  public void aPlayerWhoAsksToMoveSignsForTheClubHePicksWhereHisRatingIsEnough() throws Exception {
    byte[] player = endSeason();
    int club = player[22];
    // His season's rating for his club, 75, is enough for any club. Yes, he moves: the grid, the
    // club next to his, Yes to join it; it signs him (365), and its next season (508) has him.
    ((byte[]) Emulator.get("GameState", "resultLog"))[0] = 75;
    Emulator.press(Emulator.FIRE);
    assertEquals(103, Emulator.screen());
    short[][] grid = (short[][]) Emulator.get("GameState", "teamGrid");
    do {
      Emulator.press(Emulator.RIGHT);
    } while (grid[value("gridRow")][value("gridCol")] == club);
    int team = grid[value("gridRow")][value("gridCol")];
    Emulator.press(Emulator.FIRE);
    Emulator.frames(4);
    for (int i = 0; i < 4 && Emulator.screen() == 103; i++) {
      Emulator.press(value("confirmChoice") == 0 ? Emulator.FIRE : Emulator.LEFT);
    }
    assertEquals(365, Emulator.screen());
    Emulator.press(Emulator.FIRE);
    assertEquals(508, Emulator.screen());
    assertEquals(team, player[22]);
    assertEquals(team, ((short[]) Emulator.get("GameState", "leagueTeams"))[value("startSeatA")]);
  }

  // A new player's first season played to its end, with its honours paid: the season's end (364).
  private static byte[] endSeason() throws Exception {
    createPlayer();
    Emulator.press(Emulator.FIRE);
    byte[] player = (byte[]) Emulator.get("GameState", "teamData");
    // The most league goals of his squad and a league average of 85 (kept tenfold), none in the
    // Youth Cup; the season's last round played, Next Match ends it: his honours (509).
    short[][] goals = (short[][]) Emulator.get("GameState", "goalTable");
    goals[1][player[31]] = 12;
    goals[1][0] = 11;
    ((short[][]) Emulator.get("GameState", "avgRatings"))[1][MatchTest.value("Career", "playerSlot")] = 850;
    Emulator.set("GameState", "round", 103);
    Emulator.frames(30);
    Emulator.press(Emulator.FIRE);
    assertEquals(509, Emulator.screen());
    boolean[] rewards = (boolean[]) Emulator.get("GameState", "rewards");
    assertTrue("top scorer", rewards[4]);
    assertTrue("player of the year", rewards[6]);
    assertFalse("young player", rewards[7]);
    for (int i = 0; i < 9 && Emulator.screen() != 364; i++) {
      Emulator.press(Emulator.FIRE);
    }
    assertEquals(364, Emulator.screen());
    return player;
  }

  // A career at the grid's second club: the Transfer Window opens on the grid's first club, whose
  // player gets a bid (515, its digits edited); with no place left a second bid is refused with
  // its message; back on the grid your own club is refused; My Offers names the player and opens
  // 515 with the seller's badge on its first digit; the round accepts it and, after the hub's OK on
  // the round's answers, My Offers lists it no more.
  @Test
  public void aBidFromAClubOtherThanTheGridsFirstIsSentListedByItsPlayerAndAnswered() throws Exception {
    newCareer(1);
    Emulator.press(Emulator.FIRE);
    Emulator.press(Emulator.RIGHT);
    for (int i = 0; i < 10 && Emulator.screen() != 508; i++) {
      Emulator.press(Emulator.FIRE);
    }
    Emulator.press(Emulator.FIRE);
    int club = ((short[]) Emulator.get("GameState", "leagueTeams"))[value("teamIndex")];
    byte[] squads = ((byte[]) Emulator.get("GameState", "ptData")).clone();
    String[] texts = (String[]) Emulator.get("GameState", "strings");
    sellLastPlayer();
    Emulator.frames(4);
    Emulator.press(Emulator.FIRE);
    Emulator.frames(12);
    Emulator.press(Emulator.RIGHT_SOFT);
    Emulator.set("GameState", "cash", 500);
    for (int i = 0; i < 3 && value("selection") != 0; i++) {
      Emulator.press(Emulator.UP);
    }
    Emulator.press(Emulator.FIRE);
    short[][] grid = (short[][]) Emulator.get("GameState", "teamGrid");
    int seller = grid[value("gridRow")][value("gridCol")];
    assertTrue(club != seller);
    Emulator.press(Emulator.FIRE);
    assertEquals(301, Emulator.screen());
    Emulator.press(Emulator.FIRE);
    assertEquals(515, Emulator.screen());
    String name = (String) Emulator.get("GameState", "valueRight");
    Emulator.press(Emulator.UP);
    Emulator.press(Emulator.RIGHT);
    Emulator.press(Emulator.FIRE);
    answerYes();
    assertEquals(texts[222], Emulator.get("GameState", "messageText"));
    Emulator.frames(4);
    Emulator.press(Emulator.FIRE);
    Emulator.press(Emulator.DOWN);
    Emulator.press(Emulator.FIRE);
    Emulator.frames(4);
    assertEquals(texts[120], Emulator.get("GameState", "messageText"));
    Emulator.press(Emulator.FIRE);
    Emulator.frames(12);
    Emulator.press(Emulator.RIGHT_SOFT);
    assertEquals(103, Emulator.screen());
    for (int i = 0; i < 40 && grid[value("gridRow")][value("gridCol")] != club; i++) {
      Emulator.press(Emulator.RIGHT);
    }
    Emulator.press(Emulator.FIRE);
    Emulator.frames(4);
    assertEquals(texts[119], Emulator.get("GameState", "messageText"));
    Emulator.press(Emulator.FIRE);
    Emulator.press(Emulator.RIGHT_SOFT);
    for (int round = 0; round < 2; round++) {
      for (int i = 0; i < 3 && value("selection") != 2; i++) {
        Emulator.press(Emulator.DOWN);
      }
      Emulator.press(Emulator.FIRE);
      assertEquals(507, Emulator.screen());
      Emulator.frames(2);
      if (round == 1) {
        assertEquals(0, value("entryCount"));
        Emulator.press(Emulator.RIGHT_SOFT);
        Emulator.press(Emulator.RIGHT_SOFT);
        break;
      }
      Emulator.press(Emulator.FIRE);
      assertEquals(515, Emulator.screen());
      assertEquals(name, Emulator.get("GameState", "valueRight"));
      assertEquals(seller, ((int[]) Emulator.get("GameState", "selectedTeams"))[0]);
      assertEquals(0, ((Number) Emulator.get("GameState", "digitIndex")).intValue());
      for (int i = 0; i < 4 && Emulator.screen() != 500; i++) {
        Emulator.frames(12);
        Emulator.press(Emulator.RIGHT_SOFT);
      }
      if (round == 0) {
        Emulator.frames(30);
        Emulator.press(Emulator.FIRE);
        CompetitionTest.playRound(1, 0);
        assertEquals(2, ((byte[]) Emulator.get("GameState", "savedEntries"))[8]);
        Emulator.press(Emulator.FIRE);
        hubItem(4);
      }
    }
    assertEquals(500, Emulator.screen());
    System.arraycopy(squads, 0, (byte[]) Emulator.get("GameState", "ptData"), 0, squads.length);
  }
}
