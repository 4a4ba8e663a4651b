class Preloader {
  // loadAssets reads the data itself: nothing has to be made ready before it.
  static void run() {
  }
}
