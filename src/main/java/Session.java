import javax.microedition.lcdui.Graphics;

class Session {
  static void close() {
    throw new IllegalStateException("unwritten: Session.close");
  }
  // The link session's view; no link is open in this build.
  static void draw(Graphics g) {
  }
  static int getResult() {
    throw new IllegalStateException("unwritten: Session.getResult");
  }
  static int getState(int p0) {
    throw new IllegalStateException("unwritten: Session.getState");
  }
  // Whether session id is open (a link with another phone); none is in this build.
  static boolean isActive(int id, int side) {
    return false;
  }
  static void poll() {
    throw new IllegalStateException("unwritten: Session.poll");
  }
  static void render(int p0, int p1) {
    throw new IllegalStateException("unwritten: Session.render");
  }
}
