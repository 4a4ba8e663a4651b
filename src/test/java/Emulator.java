import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/*
 * Starts GloftRF11 once inside MicroEmulator, headless, the way the README's start
 * command does. MicroEmulator loads the MIDlet's classes through a class loader of its
 * own, so the game's state is read through that loader.
 */
final class Emulator {

  private static Canvas canvas;

  static synchronized Canvas start() throws Exception {
    if (canvas == null) {
      Headless.main(new String[] {"--device", "device/240x400.xml", "--rms", "memory", "GloftRF11"});
      canvas = (Canvas) waitFor(() -> {
        MIDlet midlet = MIDletBridge.getCurrentMIDlet();
        return midlet == null ? null : Display.getDisplay(midlet).getCurrent();
      });
    }
    return canvas;
  }

  private static Field field(String className, String name) throws Exception {
    Field field = canvas.getClass().getClassLoader().loadClass(className).getDeclaredField(name);
    field.setAccessible(true);
    return field;
  }

  // A static field of one of the game's classes.
  static Object get(String className, String name) throws Exception {
    return field(className, name).get(null);
  }

  static void set(String className, String name, Object value) throws Exception {
    field(className, name).set(null, value);
  }

  static int screen() throws Exception {
    return (Integer) get("GameState", "screenId");
  }

  // Presses and releases a key, then waits until the frame loop has seen both.
  static void press(int keyCode) throws Exception {
    for (String event : new String[] {"keyPressed", "keyReleased"}) {
      Method method = Canvas.class.getDeclaredMethod(event, int.class);
      method.setAccessible(true);
      method.invoke(canvas, keyCode);
      long frame = (Long) get("GameState", "frameCount");
      waitFor(() -> {
        try {
          return (Long) get("GameState", "frameCount") > frame + 1;
        } catch (Exception e) {
          throw new IllegalStateException(e);
        }
      });
    }
  }

  interface Probe {
    Object get() throws Exception;
  }

  // Polls until the probe answers something other than null or false; fails after 10 s.
  static Object waitFor(Probe probe) throws Exception {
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
