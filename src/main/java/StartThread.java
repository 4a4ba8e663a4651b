/*
 * The start thread: GloftRF11.startApp runs it so that the MIDlet's own start
 * returns at once while startApp0123456789 builds and shows the canvas.
 */
final class StartThread implements Runnable {

  private final GloftRF11 midlet;

  StartThread(GloftRF11 midlet) {
    this.midlet = midlet;
  }

  public void run() {
    midlet.startApp0123456789();
  }
}
