import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/*
 * The game canvas. Key codes become the key bits the game tests (held in
 * GameState.noKey), and run() is the frame loop: one frame, then the back
 * buffer goes to the screen, at a steady rate until l.b stops it.
 */
public class h extends Canvas implements Runnable {

  static final int FRAME_MILLIS = 50;

  // Key bits of the digits 0 to 9.
  private static final int[] DIGIT_BITS = {1024, 128, 1, 2, 64, 256, 4, 32, 16, 8};

  static volatile boolean running;

  // The d-pad is folded into the bits of 2, 4, 6 and 8.
  static int keyBits(int keyCode) {
    switch (keyCode) {
      case -1: return 1;
      case -2: return 16;
      case -3: return 64;
      case -4: return 4;
      case -5: return 256;
      case -6: return 8192;
      case -7: return 4096;
      case '*': return 2048;
      case '#': return 512;
    }
    return keyCode >= '0' && keyCode <= '9' ? DIGIT_BITS[keyCode - '0'] : 0;
  }

  protected void keyPressed(int keyCode) {
    GameState.noKey |= keyBits(keyCode);
  }

  protected void keyReleased(int keyCode) {
    GameState.noKey &= ~keyBits(keyCode);
  }

  protected void paint(Graphics g) {
    if (GameState.backBuffer != null) {
      g.drawImage(GameState.backBuffer, 0, 0, Graphics.TOP | Graphics.LEFT);
    }
  }

  public void run() {
    running = true;
    while (running) {
      long start = System.currentTimeMillis();
      GameState.keyRepeatTicks++;
      GameState.frameCount++;
      repaint();
      serviceRepaints();
      long left = FRAME_MILLIS - (System.currentTimeMillis() - start);
      try {
        Thread.sleep(left > 0 ? left : 1);
      } catch (InterruptedException e) {
        running = false;
      }
    }
  }
}
