class Side {
  static Object active;
  static Object[] sides;
}
