import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest {

  @Test
  public void canvasShowsAt240x400AndItsFrameLoopRuns() throws Exception {
    h canvas = Emulator.start();
    assertEquals(240, canvas.getWidth());
    assertEquals(400, canvas.getHeight());
    long frames = GameState.frameCount;
    Emulator.waitFor(() -> GameState.frameCount > frames + 2);
    assertTrue(h.running);
  }
}
