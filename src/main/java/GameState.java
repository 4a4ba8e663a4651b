import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/*
 * Static state shared by every class of the game.
 */
public class GameState {

  static Image backBuffer;
  static Graphics graphics;
  static int screenWidth;
  static int screenHeight;

  // Key bits held now; keyRepeatTicks counts frames for key repeat.
  static int noKey;
  static int keyRepeatTicks;
  static long frameCount;
}
