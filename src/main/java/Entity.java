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
  // The entity's sprite seen from (focusX, focusY): the art is missing.
  void draw(Graphics g, int focusX, int focusY) {
  }
  // The badge of level shows (or hides): its frame is the level.
  void showLevel(int level, boolean show) {
    frame = level;
    visible = show;
  }
}
