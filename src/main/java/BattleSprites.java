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
  // The copied screens' name for PlayerSprite.create: sprite id, a player in a kit's styles and
  // colours.
  static void setSprite(int id, int style, int shirt, int colorA, int colorB, int shorts, int socks, boolean alt, boolean palette, int trim, int type) {
    PlayerSprite.create(id, style, shirt, colorA, colorB, shorts, socks, alt, palette, trim, type);
  }
}
