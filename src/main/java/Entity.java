import javax.microedition.lcdui.Graphics;

class Entity extends Screen {
  static Entity ball;
  static int count;
  static Entity current;
  static Unit cursor;
  static Entity[] items;
  int kind;
  int posX;
  int posY;
  int state;
  int timer;
  void draw(Graphics p0, int p1, int p2) {
    throw new IllegalStateException("unwritten: Entity.draw");
  }
  void showLevel(int p0, boolean p1) {
    throw new IllegalStateException("unwritten: Entity.showLevel");
  }
}
