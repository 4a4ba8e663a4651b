class Preloader {
  static void run() {
    throw new IllegalStateException("unwritten: Preloader.run");
  }
}
