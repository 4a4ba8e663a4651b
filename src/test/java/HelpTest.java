/*
 * Opens the help screen (123) and checks that down and up each turn one page, and that up on the
 * first page keeps it there.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class HelpTest {

  private static int page() throws Exception {
    return (Integer) Emulator.get("GameState", "helpPage");
  }

  @Test
  public void itsPagesTurnAndStopAtTheEnds() throws Exception {
    Emulator.open(123);
    Emulator.set("GameState", "helpPage", 0);
    Emulator.press(Emulator.DOWN);
    Emulator.press(Emulator.DOWN);
    assertEquals(2, page());
    Emulator.press(Emulator.UP);
    assertEquals(1, page());
    // The second up is pressed on page 0, so the page must not go below it.
    Emulator.press(Emulator.UP);
    Emulator.press(Emulator.UP);
    assertEquals(0, page());
  }
}
