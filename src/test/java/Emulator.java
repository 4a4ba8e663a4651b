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
      Headless.main(new String[] {"--device", "device/240x400.xml", "--rms", "memory", "--propertiesjad", "GloftRF11.jad", "GloftRF11"});
      canvas = (Canvas) waitFor(() -> {
        MIDlet midlet = MIDletBridge.getCurrentMIDlet();
        return midlet == null ? null : Display.getDisplay(midlet).getCurrent();
      });
    }
    return canvas;
  }

  static Class<?> gameClass(String className) throws Exception {
    return canvas.getClass().getClassLoader().loadClass(className);
  }

  private static Field field(String className, String name) throws Exception {
    Field field = gameClass(className).getDeclaredField(name);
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
      frames(1);
    }
  }

  // Holds a key (or two together, as up and right) down for count frames, then lets go.
  static void hold(int keyCode, int count) throws Exception {
    hold(new int[] {keyCode}, count);
  }

  static void hold(int[] keyCodes, int count) throws Exception {
    Method method = Canvas.class.getDeclaredMethod("keyPressed", int.class);
    method.setAccessible(true);
    for (int keyCode : keyCodes) {
      method.invoke(canvas, keyCode);
    }
    frames(count);
    method = Canvas.class.getDeclaredMethod("keyReleased", int.class);
    method.setAccessible(true);
    for (int keyCode : keyCodes) {
      method.invoke(canvas, keyCode);
    }
    frames(1);
  }

  // Key codes of the device: the soft keys and the d-pad.
  static final int LEFT_SOFT = -6;
  static final int RIGHT_SOFT = -7;
  static final int UP = -1;
  static final int DOWN = -2;
  static final int LEFT = -3;
  static final int RIGHT = -4;
  static final int FIRE = -5;

  // Queues a screen the way the game does and waits until the frame loop has opened it.
  static void open(int screen) throws Exception {
    start();
    waitFor(() -> screen() != 0);
    // A match left running by an earlier test stops drawing over the screens.
    set("GameState", "screenState", 0);
    set("GameState", "inMatch", false);
    set("GameState", "matchType", 0);
    // A message an earlier test left open is closed.
    set("GameState", "messageText", null);
    set("GameState", "pendingScreen", screen);
    waitFor(() -> screen() == screen);
    frames(2);
  }

  // Waits until the frame loop has run count more frames, or has stopped.
  static void frames(int count) throws Exception {
    long frame = (Long) get("GameState", "frameCount");
    waitFor(() -> (Long) get("GameState", "frameCount") > frame + count || !(Boolean) get("GameCanvas", "running"));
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
