import javax.microedition.lcdui.Graphics;

class Session {
  static void close() {
    throw new IllegalStateException("unwritten: Session.close");
  }
  static void draw(Graphics p0) {
    throw new IllegalStateException("unwritten: Session.draw");
  }
  static int getResult() {
    throw new IllegalStateException("unwritten: Session.getResult");
  }
  static int getState(int p0) {
    throw new IllegalStateException("unwritten: Session.getState");
  }
  static boolean isActive(int p0, int p1) {
    throw new IllegalStateException("unwritten: Session.isActive");
  }
  static void poll() {
    throw new IllegalStateException("unwritten: Session.poll");
  }
  static void render(int p0, int p1) {
    throw new IllegalStateException("unwritten: Session.render");
  }
}
