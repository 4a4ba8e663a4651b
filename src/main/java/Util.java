import javax.microedition.lcdui.Graphics;

class Util {
  // A team's badge in the tables: the grid's.
  static void drawItem(Graphics g, int team, int x, int y) {
    BoardUtil.drawUnitIcon(g, team, x, y);
  }
  // The place in a seat's lineup that its assists are credited to: the playmaker's, 8, beside the
  // forwards 9 and 10 that the scorers' table names.
  static int findLevelIndex(int seat) {
    return 8;
  }
  static short readShortBigEndian(byte[] bytes, int offset) {
    return GameScreen.readShort(bytes, offset);
  }
}
