/**
 * Holds one static Battle array, shared under the name teams.
 */
class TeamData {
  static Battle[] teams;
}
