import javax.microedition.lcdui.Graphics;

/*
 * A stand-in for the link between two phones (a device service that cannot be had here, and that
 * nothing in this build opens): no session is ever active, nothing arrives, and what the screens
 * call of it does nothing.
 */
class Session {
  static void close() {
  }
  // The link session's view; no link is open in this build.
  static void draw(Graphics g) {
  }
  static int getResult() {
    return 0;
  }
  static int getState(int id) {
    return 0;
  }
  // Whether session id is open (a link with another phone); none is in this build.
  static boolean isActive(int id, int side) {
    return false;
  }
  static void poll() {
  }
  static void render(int state, int step) {
  }
}
