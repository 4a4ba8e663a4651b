class PlayerSprite {
  // Builds sprite id, a player in the kit's styles and colours, from the player art, which is
  // missing: there is nothing to build.
  static void create(int id, int style, int shirt, int colorA, int colorB, int shorts, int socks, boolean alt, boolean palette, int trim, int type) {
  }
}
