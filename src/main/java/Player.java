class Player extends Entity {
  int side;
  boolean active;
  static Player activePlayer;
  int assists;
  static int cached;
  static int controlled;
  static Player current;
  int distance;
  static Player focused;
  int goals;
  int height;
  static Player highlighted;
  static Player highlightedPlayer;
  int hits;
  Player info;
  static Player localPlayer;
  int markCount;
  static Player marked;
  static Player otherPlayer;
  int passes;
  static Player pendingPlayer;
  int playerId;
  int position;
  int rating;
  int role;
  static Player[] roster;
  int saves;
  static Entity selected;
  static int selectedSlot;
  int shots;
  int slot;
  static int startX;
  static int state;
  int suspended;
  int tackles;
  int y;
  // What the player did in the match (passes, tackles, saves and shots) adds to his rating, by
  // scale in tenths.
  int ratingBonus(int scale) {
    return (passes + tackles + saves + shots) * scale / 10;
  }
  // Where a replayed player sprite is drawn: nothing in this build keeps it.
  static void setPosition(int x, int y) {
  }
  // The figures of his match that the grades read: passes at 2, tackles at 3, assists at 8 and goals
  // at 11.
  void writeStats(byte[] stats) {
    stats[2] = (byte) passes;
    stats[3] = (byte) tackles;
    stats[8] = (byte) assists;
    stats[11] = (byte) goals;
  }
}
