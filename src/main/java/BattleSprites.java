import javax.microedition.lcdui.Graphics;

// The other version's name for a sheet of glyphs: the fonts (Renderer) are these sheets.
class BattleSprites extends SpriteSheet {
  static BattleSprites[] sprites;
  // A glyph at x, y; the fonts draw it with their system font.
  void drawGlyph(Graphics g, int glyph, int x, int y, int flags, int anchor, int palette) {
  }
  // A font's glyphs have one frame.
  void setFrame(int frame) {
  }
  static void setSprite(int p0, int p1, int p2, int p3, int p4, int p5, int p6, boolean p7, boolean p8, int p9, int p10) {
    throw new IllegalStateException("unwritten: BattleSprites.setSprite");
  }
}
