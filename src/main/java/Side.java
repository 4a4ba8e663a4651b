/**
 * Holds one shared active Battle and a shared array of Battle sides.
 */
class Side {
  static Battle active;
  static Battle[] sides;
}
