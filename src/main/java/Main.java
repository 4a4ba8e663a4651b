class Main {
  static Object instance;
}
