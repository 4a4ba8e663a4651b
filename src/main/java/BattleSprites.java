import javax.microedition.lcdui.Graphics;

class BattleSprites {
  static BattleSprites[] sprites;
  void drawGlyph(Graphics p0, int p1, int p2, int p3, int p4, int p5, int p6) {
    throw new IllegalStateException("unwritten: BattleSprites.drawGlyph");
  }
  void setFrame(int p0) {
    throw new IllegalStateException("unwritten: BattleSprites.setFrame");
  }
  static void setSprite(int p0, int p1, int p2, int p3, int p4, int p5, int p6, boolean p7, boolean p8, int p9, int p10) {
    throw new IllegalStateException("unwritten: BattleSprites.setSprite");
  }
}
