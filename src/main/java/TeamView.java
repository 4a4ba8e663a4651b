import javax.microedition.lcdui.Graphics;

class TeamView {
  static Graphics away;
  static Graphics home;
}
