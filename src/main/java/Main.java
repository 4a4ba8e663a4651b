/**
 * Keeps a single Screen reference in one static field, instance, shared package-wide.
 */
class Main {
  static Screen instance;
}
