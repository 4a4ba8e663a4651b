/*
 * One test walks the quit path from the main menu, screen 101: row 9 with FIRE opens screen 124,
 * and FIRE pressed straight away declines.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class QuitTest {

  // Declining returns to the main menu; confirming ends the MIDlet and its frame loop.
  @Test
  public void quitAsksThenEndsTheGame() throws Exception {
    Emulator.open(101);
    Emulator.set("GameState", "selection", 9);
    Emulator.press(Emulator.FIRE);
    assertEquals(124, Emulator.screen());
    Emulator.press(Emulator.FIRE);
    assertEquals(101, Emulator.screen());
    assertTrue((Boolean) Emulator.get("GameCanvas", "running"));

    Emulator.set("GameState", "selection", 9);
    Emulator.press(Emulator.FIRE);
    // UP moves the choice to confirm before FIRE, after which GameCanvas.running must read false.
    Emulator.press(Emulator.UP);
    Emulator.press(Emulator.FIRE);
    assertFalse((Boolean) Emulator.get("GameCanvas", "running"));
  }
}
