import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/*
 * A font of the game. Its glyph images are missing, so it draws and measures
 * with a MIDP system font; widths holds each glyph's advance where the sheet
 * code reads it (entry 4 * glyph + 2).
 */
class Renderer extends BattleSprites {
  static Renderer[] fonts;

  final Font font;

  Renderer(Font font) {
    this.font = font;
    widths = new byte[1024];
    for (char c = 0; c < 0x700; c++) {
      int glyph = GameScreen.charToGlyphIndex(c);
      if (glyph >= 0) {
        widths[(glyph << 2) + 2] = (byte) font.charWidth(c);
      }
    }
  }

  void drawGlyph(Graphics g, int glyph, int x, int y, int flags, int anchor, int palette) {
    g.setFont(font);
    g.drawChar(GameScreen.glyphIndexToChar(glyph), x, y, Graphics.TOP | Graphics.LEFT);
  }

  // Font ids 0 to 11 stand at 20 to 31 of the sheet table, where measureText looks for them:
  // odd ids bold, ids from 2 up one size larger.
  static void loadFonts() {
    GameState.upperBase = 0;
    GameState.lowerBase = 26;
    GameState.digitBase = 52;
    GameState.spacing = new int[12];
    GameState.glyphSpacing = GameState.charSpacing = new int[12];
    fonts = new Renderer[32];
    int[] heights = new int[12];
    for (int id = 0; id < 12; id++) {
      fonts[20 + id] = new Renderer(Font.getFont(Font.FACE_PROPORTIONAL,
          id % 2 == 1 ? Font.STYLE_BOLD : Font.STYLE_PLAIN, id < 2 ? Font.SIZE_SMALL : Font.SIZE_MEDIUM));
      heights[id] = fonts[20 + id].font.getHeight();
    }
    // The line height of each font, under each name the screens read it by.
    GameState.fontHeights = GameState.fontMetrics = GameState.lineHeights = GameState.ascents = GameState.metrics = GameState.rowHeights = heights;
    GameState.descents = GameState.scrollOffsetB = GameState.baseOffsets = new int[12];
    SpriteSheet.sprites = BattleSprites.sprites = fonts;
  }

  // The screen's picture behind its panels.
  static void drawScreenFrame() {
    BoardUtil.drawBackground();
  }

  // An emblem is built from art that is missing: there is nothing to build.
  static void setupEmblem(int slot, int size, int partA, int partB, int partC, int inner, int outer, boolean flag, boolean mirror, int style, int colour) {
  }
}
