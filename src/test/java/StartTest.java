/*
 * Starting the game through Emulator must yield a GameCanvas sized 240 by 400 whose frame loop
 * keeps running.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class StartTest {

  @Test
  public void canvasShowsAt240x400AndItsFrameLoopRuns() throws Exception {
    Canvas canvas = Emulator.start();
    assertEquals("GameCanvas", canvas.getClass().getName());
    assertEquals(240, canvas.getWidth());
    assertEquals(400, canvas.getHeight());
    long frames = (Long) Emulator.get("GameState", "frameCount");
    // Waiting until frameCount is more than two past its first reading shows that frames advance,
    // not just that the canvas exists.
    Emulator.waitFor(() -> (Long) Emulator.get("GameState", "frameCount") > frames + 2);
    assertTrue((Boolean) Emulator.get("GameCanvas", "running"));
  }
}
