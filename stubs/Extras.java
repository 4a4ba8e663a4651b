import javax.microedition.lcdui.Graphics;

/*
 * Stand-in for the extras portal and its shop, an outside service of the phone
 * that cannot be had here. It shows a plain page, sells nothing (no code asks it
 * whether anything was paid for) and is left with any of its keys.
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

  // The page has nothing to move through: any key (confirm 25, up 21, down 32, left 23,
  // right 24, back 26) leaves the portal; 0 is no key.
  static boolean handleKey(int action) {
    return action != 0;
  }
}
