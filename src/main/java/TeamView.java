// A side's kit as the match draws it: the colour of its players.
class TeamView {
  static TeamView away = new TeamView();
  static TeamView home = new TeamView();
  int color;

  void setColor(int color) {
    this.color = color;
  }
}
