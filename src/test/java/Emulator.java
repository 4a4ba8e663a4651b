import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import org.microemu.app.Headless;

/*
 * Starts GloftRF11 once inside MicroEmulator, headless, the way the README's
 * start command does, and waits for its canvas.
 */
final class Emulator {

  private static h canvas;

  static synchronized h start() throws InterruptedException {
    if (canvas == null) {
      Headless.main(new String[] {"--device", "device/240x400.xml", "--rms", "memory",
          "--appclassloader", "system", "GloftRF11"});
      canvas = (h) waitFor(() -> GloftRF11.instance == null ? null
          : Display.getDisplay(GloftRF11.instance).getCurrent());
    }
    return canvas;
  }

  interface Probe {
    Object get();
  }

  // Polls until the probe answers something other than null or false; fails after 10 s.
  static Object waitFor(Probe probe) throws InterruptedException {
    for (int i = 0; i < 200; i++) {
      Object value = probe.get();
      if (value != null && !Boolean.FALSE.equals(value)) {
        return value;
      }
      Thread.sleep(50);
    }
    throw new AssertionError("timed out");
  }
}
