/*
 * Acts as the MIDlet lifecycle entry: startApp hands this MIDlet to a new StartThread,
 * startApp0123456789 builds and starts the GameCanvas only once, and destroyApp tears it down.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class GloftRF11 extends MIDlet {
  
  private static long counter = 1161981756646125696L;
  static GloftRF11 instance;
  private static GameCanvas gameView;
  
  public GloftRF11()
  {
    
    // The static instance keeps the most recently constructed MIDlet.
    this.instance = this;
    counter += 1L;
    

  }
  
  public void startApp() {
    new Thread(new StartThread(this)).start();
  }
  
 
  public void pauseApp() {
    notifyPaused();
  }
  
  public void destroyApp(boolean force)
  {
    Shutdown.stop(true);
    
    Display.getDisplay(this).setCurrent(null);
    
    notifyDestroyed();
    // Clearing gameView lets a later startApp0123456789 build a fresh GameCanvas.
    gameView = null;
  }
  
  // Creates the game canvas only once, shows it and runs it on its own thread.
  public void startApp0123456789()
  {
    if (gameView == null) {
      gameView = new GameCanvas();
      CanvasSetup.setUp(this, gameView, 240, 400);
      Display.getDisplay(this).setCurrent(gameView);
      new Thread(gameView).start();
    }
  }
  
  public void pauseApp0123456789()
  {
    pauseApp();
  }
  
  public void destroyApp0123456789(boolean force) {
    destroyApp(force);
  }
}
