import javax.microedition.lcdui.Graphics;

/*
 * Stand-in for the extras portal and its shop, an outside service of the phone
 * that cannot be had here. It shows a plain page, buys nothing (every purchase
 * answers unpaid) and is left with the back or confirm key.
 */
class Extras {

  // The portal and its shop are there, so their menu items show.
  static boolean hasExtraMode() {
    return true;
  }

  static boolean hasExtraShop() {
    return true;
  }

  static void draw(Graphics g) {
    g.setClip(0, 0, 240, 400);
    g.setColor(0x10205A);
    g.fillRect(0, 0, 240, 400);
    GameState.drawText(g, CursorMenu.title, 120, 180, 2, 2, 0);
  }

  // Action 25 is confirm and 26 back: either leaves the portal.
  static boolean handleKey(int action) {
    return action == 25 || action == 26;
  }
}
