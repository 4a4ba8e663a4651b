/**
 * One static int slot number, shared program-wide; zero until set.
 */
class Career {
  static int playerSlot;
}
