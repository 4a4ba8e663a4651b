/*
 * Play over a link between two phones: each phone's keys and frames are sent to the other. No
 * link is open in this build, so nothing comes from the other phone.
 */
class MatchController {
  // The other phone's keys of this frame go into slot 1: none come without a link.
  static void applyInputs() {
  }
  // The radar's mark of player slot of a side at (x, y), lit when blink: the art is missing.
  static void drawMarker(int slot, int side, int x, int y, boolean blink) {
  }
  // Keys of mask that went down this frame on side's keys.
  static boolean isPressed(int mask, int side) {
    return GameState.keyPressed(mask, side);
  }
  // What the computer does on a replayed frame is sent to the other phone: no link is open.
  static void pollAi() {
  }
  // The other phone's player is read on a replayed frame: no link is open.
  static void pollPlayer() {
  }
  // The other phone's keys are read: no link is open.
  static void readInputs() {
  }
  // The team drawn for player slot of a side: the side's own.
  static int teamForSlot(int slot, int side) {
    return side;
  }
  // The link's clock moves on by time: it is kept with the other phone's, and no link is open.
  static void tick(int time) {
  }
  // This phone's play is sent to the other phone: no link is open.
  static void updateGame() {
  }
  // The other phone's play is received: no link is open.
  static void updateMenu() {
  }
}
