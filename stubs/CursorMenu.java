/*
 * Stand-in for the opening of the extras portal and its shop list, an outside
 * service of the phone: it keeps the title the portal page shows.
 */
class CursorMenu {

  static String title = "";

  static void show(String message, int kind) {
    title = message;
  }

  static void showList() {
    title = GameState.strings[664];
  }
}
