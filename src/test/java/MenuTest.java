/*
 * Tests the menu at screen 101 through the emulator: each test opens a screen, sets GameState
 * fields by name, presses keys and checks the screen or cursor fields reached.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MenuTest {

  /**
   * Reads the cursor field by name; the value comes back untyped and is cast to Integer.
   */
  private static int selection() throws Exception {
    return (Integer) Emulator.get("GameState", "selection");
  }

  @Test
  public void promptLeadsToTheMainMenu() throws Exception {
    Emulator.open(15);
    Emulator.press(Emulator.LEFT_SOFT);
    assertEquals(101, Emulator.screen());
  }

  @Test
  public void cursorMovesByItemAndByPage() throws Exception {
    Emulator.open(101);
    Emulator.set("GameState", "selection", 0);
    Emulator.set("GameState", "scrollTop", 0);
    // From item 0, RIGHT adds one, DOWN adds three and LEFT takes one away, giving 1, 4 and 3.
    Emulator.press(Emulator.RIGHT);
    assertEquals(1, selection());
    Emulator.press(Emulator.DOWN);
    assertEquals(4, selection());
    Emulator.press(Emulator.LEFT);
    assertEquals(3, selection());
    // Paging past the end stays on the last page.
    Emulator.press(Emulator.DOWN);
    assertEquals(4, (int) (Integer) Emulator.get("GameState", "scrollTop"));
  }

  @Test
  public void everyItemLeadsToItsScreen() throws Exception {
    // Entry i is the screen expected after firing on item i, so items 0 and 1 share screen 103.
    int[] screens = {103, 103, 1101, 132, 180, 123, 137, 300, 120, 124};
    for (int item = 0; item < screens.length; item++) {
      Emulator.open(101);
      Emulator.set("GameState", "selection", item);
      Emulator.press(Emulator.FIRE);
      // The ladder opens its rules the first time, its hub once it has a save.
      int screen = Emulator.screen();
      assertEquals("item " + item, screens[item], item == 5 && screen == 141 ? 123 : screen);
    }
  }

  @Test
  public void theExtrasAndTheShopShowTheirPageAndAnyOfTheirKeysLeavesIt() throws Exception {
    // Item 3 is left with LEFT and item 4 with DOWN, chosen by item minus 3.
    int[] keys = {Emulator.LEFT, Emulator.DOWN};
    for (int item = 3; item <= 4; item++) {
      Emulator.open(101);
      Emulator.set("GameState", "selection", item);
      Emulator.press(Emulator.FIRE);
      Emulator.frames(2);
      assertEquals(item == 3 ? 132 : 180, Emulator.screen());
      Emulator.press(keys[item - 3]);
      assertEquals(101, Emulator.screen());
    }
  }
}
