/*
 * JUnit tests drive the options screen, 120, through Emulator: they place the cursor by writing
 * GameState.selection, send key presses, and read GameState fields and the current screen back.
 * The first two tests flip the setting on row 0 or row 3 and leave with the right soft key to
 * screen 101. They then restore the field's old value and call the private
 * GameActions.syncRecordStore(false), so the flipped value can only come back from the store. The
 * other tests check which rows open pages and which ignore toggling.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;

import org.junit.Test;

public class OptionsTest {

  /**
   * The cast assumes GameState.soundEnabled holds a boolean; a missing or different field makes
   * the test fail here.
   */
  private static boolean sound() throws Exception {
    return (Boolean) Emulator.get("GameState", "soundEnabled");
  }

  @Test
  public void aSettingChangesAndIsKeptInGameSav() throws Exception {
    Emulator.open(120);
    Emulator.set("GameState", "selection", 0);
    boolean before = sound();
    Emulator.press(Emulator.RIGHT);
    assertEquals(!before, sound());
    Emulator.press(Emulator.RIGHT_SOFT);
    assertEquals(101, Emulator.screen());
    // A restart reads the settings back from game_sav the way the start does.
    Emulator.set("GameState", "soundEnabled", before);
    // syncRecordStore is not public, so it is looked up by reflection, made accessible and invoked
    // statically with null as the receiver.
    Method load = Emulator.gameClass("GameActions").getDeclaredMethod("syncRecordStore", boolean.class);
    load.setAccessible(true);
    load.invoke(null, false);
    assertEquals(!before, sound());
  }

  @Test
  public void theFourthRowIsKeptInGameSav() throws Exception {
    Emulator.open(120);
    Emulator.set("GameState", "selection", 0);
    // Three DOWN presses move the cursor from row 0 to row 3, the fourth row.
    for (int i = 0; i < 3; i++) {
      Emulator.press(Emulator.DOWN);
    }
    boolean before = (Boolean) Emulator.get("GameState", "autoSaveEnabled");
    Emulator.press(Emulator.RIGHT);
    assertEquals(!before, Emulator.get("GameState", "autoSaveEnabled"));
    Emulator.press(Emulator.RIGHT_SOFT);
    assertEquals(101, Emulator.screen());
    // A restart reads the settings back from game_sav the way the start does.
    Emulator.set("GameState", "autoSaveEnabled", before);
    Method load = Emulator.gameClass("GameActions").getDeclaredMethod("syncRecordStore", boolean.class);
    load.setAccessible(true);
    load.invoke(null, false);
    assertEquals(!before, Emulator.get("GameState", "autoSaveEnabled"));
  }

  @Test
  public void itsPagesOpenAndLeadBack() throws Exception {
    // rows and screens pair by index: row 4 should open screen 121, row 5 screen 125, row 6 screen
    // 102 and row 7 screen 119.
    int[] rows = {4, 5, 6, 7};
    int[] screens = {121, 125, 102, 119};
    Object[] texts = new Object[rows.length];
    for (int i = 0; i < rows.length; i++) {
      Emulator.open(120);
      Emulator.set("GameState", "selection", rows[i]);
      Emulator.press(Emulator.LEFT_SOFT);
      assertEquals(screens[i], Emulator.screen());
      texts[i] = Emulator.get("GameState", "preparedText");
      Emulator.press(Emulator.RIGHT_SOFT);
      assertEquals(120, Emulator.screen());
    }
    // The trophy room shows its own text, not the one the controls page wrapped before it.
    assertNotEquals(texts[0], texts[3]);
  }

  @Test
  public void togglesOnlyOnTheFirstFourRows() throws Exception {
    Emulator.open(120);
    Emulator.set("GameState", "selection", 4);
    boolean before = sound();
    // Row 4 opens a page rather than holding a setting, so RIGHT must leave sound unchanged and
    // the screen at 120.
    Emulator.press(Emulator.RIGHT);
    assertEquals(before, sound());
    assertTrue(Emulator.screen() == 120);
  }
}
