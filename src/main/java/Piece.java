/**
 * Each piece carries two plain int counters, wakeCount and wakeFlag, both starting at zero.
 */
class Piece {
  int wakeCount;
  int wakeFlag;
}
