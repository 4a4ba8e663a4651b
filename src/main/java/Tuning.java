/**
 * Holds a single static int, debugNumber, which starts at zero.
 */
class Tuning {
  static int debugNumber;
}
