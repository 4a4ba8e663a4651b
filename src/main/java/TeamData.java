class TeamData {
  static Object[] teams;
}
