import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/*
 * The game canvas. Key codes become the key bits the game tests, queued through
 * GameScreen's key ring, and run() is the frame loop: keys sampled, a queued
 * screen applied, the current screen drawn and its input run, a frame of the
 * match played while it is in play, then the back buffer goes to the screen,
 * at a steady rate until Shutdown.stop stops it.
 */
public class GameCanvas extends Canvas implements Runnable {

  static final int FRAME_MILLIS = 50;

  static volatile boolean running;

  private int shownScreen = -1;

  // keyToFlag gives the d-pad bits of its own; the screens read it as 2, 6, 8 and 4 too, and the
  // name entry tells it from those keys.
  static int keyBits(int keyCode) {
    int bits = GameScreen.keyToFlag(keyCode);
    switch (bits) {
      case 16384: return bits | 1;
      case 32768: return bits | 4;
      case 65536: return bits | 16;
      case 131072: return bits | 64;
    }
    return bits;
  }

  // The name entry reads a number key as it is (currentKey, until another key is pressed), with
  // the time since it was pressed before (keyHoldTime), which tells a repeat from a new letter.
  static void keepNumberKey(int keyCode) {
    long now = System.currentTimeMillis();
    boolean number = GameData.keyToDigit(keyCode) >= 0;
    GameState.keyHoldTime = number && keyCode == GameState.currentKey ? now - GameState.keyHoldStart : 0;
    GameState.keyHoldStart = now;
    GameState.currentKey = number ? keyCode : 0;
  }

  // A key comes between two frames, never in the middle of one: the name entry reads currentKey
  // more than once a frame.
  protected synchronized void keyPressed(int keyCode) {
    keepNumberKey(keyCode);
    GameState.noKey |= keyBits(keyCode);
    GameScreen.enqueueKey(GameState.noKey);
  }

  protected synchronized void keyReleased(int keyCode) {
    GameState.noKey &= ~keyBits(keyCode);
    GameScreen.enqueueKey(GameState.noKey);
  }

  protected void hideNotify() {
    if (!GameState.paused) {
      BoardUtil.advanceFrame();
    }
  }

  protected void showNotify() {
    if (GameState.paused) {
      BoardUtil.advanceFrame();
    }
  }

  protected void paint(Graphics g) {
    if (GameState.backBuffer != null) {
      g.drawImage(GameState.backBuffer, 0, 0, Graphics.TOP | Graphics.LEFT);
    }
  }

  // The start: fonts and text first, for the loading banner; then the art, the team database,
  // settings and sounds
  // load while the banner shows their progress (out of 30), and screen 15 is queued.
  private void load() {
    Renderer.loadFonts();
    GameActions.loadTexts();
    for (int step = 1; step <= 3; step++) {
      GameState.progress = step * 10;
      BoardUtil.drawBanner();
      repaint();
      serviceRepaints();
      switch (step) {
        case 1: Screen.loadArt(); GameScreen.loadAssets(); break;
        case 2: GameActions.syncRecordStore(false); GameActions.syncLockInfo(false); break;
        case 3: GameActions.loadSounds(); Resources.sound = Sound.player = new Sound(); break;
      }
    }
    GameState.progress = 0;
    GameState.pendingScreen = 15;
  }

  // A frame's keys, screen and play; a key event waits until it ends (keyPressed, keyReleased).
  private synchronized void frame() {
    if (!GameState.paused) {
      GameScreen.updateKeyStates();
      GameState.keyRepeatTicks++;
      GameState.frameCount++;
      // The tables blink your row by it; training's script counts its own (Input.renderScene).
      if (GameState.matchType != 6) {
        GameState.tickCount++;
      }
      try {
        BoardUtil.consumePendingScreen();
        // A screen draws over the background, which is laid anew when the screen changes.
        if (GameState.screenId != shownScreen) {
          shownScreen = GameState.screenId;
          BoardUtil.drawBackground();
        }
        boolean playing = GameState.screenState == 4;
        // The screens draw under names of their own what the keys read: a screen opened from the
        // pause (inMatch), the match's type and a Quick Match (limitedView; flagZ on 103's grid).
        GameState.compactLayout = GameState.inMatch;
        GameState.playerCount = GameState.matchType;
        GameState.limitedView = GameState.quickMatch;
        GameState.flagZ = GameState.quickMatch;
        BoardUtil.paintScreen();
        // The replay (50) has no screen of its own: it plays over the stopped match.
        if (GameState.replayActive) {
          GameActions.renderScreen(50);
        }
        // In play the match draws the frame: the pitch, the players and ball, then its bar.
        if (GameState.screenState == 4) {
          Input.updateFrame();
          Painter.drawViewport(GameState.cameraX, GameState.cameraY);
          Input.renderScene();
          GameUi.recordFrame();
          Painter.renderFrame();
          // The back key stops play for the pause menu (not the press that closed it).
          if (playing && GameState.isKeyPressed(4096)) {
            GameScreenManager.setState(2);
            BoardUtil.setState(3);
          }
        }
      } catch (RuntimeException e) {
        // A frame that fails is reported and the next one runs.
        e.printStackTrace();
      }
    }
  }

  public void run() {
    running = true;
    load();
    while (running) {
      long start = System.currentTimeMillis();
      frame();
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
