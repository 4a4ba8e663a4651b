import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/*
 * Sets the game canvas up: full screen, the screen size and the back buffer that
 * every frame draws into.
 */
final class CanvasSetup {

  static void setUp(MIDlet midlet, GameCanvas view, int width, int height) {
    view.setFullScreenMode(true);
    GameState.screenWidth = width;
    GameState.screenHeight = height;
    GameState.backBuffer = Image.createImage(width, height);
    GameState.mainGraphics = GameState.graphics = GameState.backBuffer.getGraphics();
  }
}
