import javax.microedition.lcdui.Graphics;

public final class BoardUtil extends GameState {

  // Pick a random non-empty tile from the eight visible columns and load it
  // into slot 1; if it matches the tile under the cursor, take the next one
  private static void selectRandomTile() {
    if (GameState.boardActive) {
      int posX;
      int posY;
      int cnt = 0;
      // Eight columns by four rows gives at most 32 candidates, so this array cannot overflow.
      int[][] coords = new int[32][2];
      for (posX = 0; posX < 8; posX++) {
        for (posY = 0; posY < 4; posY++) {
          if (GameState.board[posY][posX + GameState.boardOffset] != -1) {
            coords[cnt][0] = posY;
            coords[cnt][1] = posX + GameState.boardOffset;
            cnt++;
          }
        }
      }
      // At least two candidates are needed so stepping past a tile equal to the cursor tile can
      // land elsewhere. The step wraps to index 0.
      if (cnt > 1) {
        int pick = GameUtil.randomInRange(0, cnt - 1);
        if (GameState.board[coords[pick][0]][coords[pick][1]] == GameState.board[GameState.cursorRow][GameState.cursorCol]) {
          pick = (pick + 1) % cnt;
        }
        GameState.selectionPair[1] = GameState.board[coords[pick][0]][coords[pick][1]];
        GameUtil.loadSlot(1, GameState.board[coords[pick][0]][coords[pick][1]], 1);
        GameState.selectionPair[1] = GameState.board[coords[pick][0]][coords[pick][1]];
      }
    }
  }

  private static int markEmptySlots(boolean[] flags) {
    for (int i = flags.length - 1; i >= 0; i--) {
      // Index 0 and indices from 11 up are never marked. Only slots 1 to 10 whose member status is
      // 0 are set.
      if (i == 0 || i >= 11 || MatchState.teams[0].members[i].status != 0) {
        flags[i] = false;
      } else {
        flags[i] = true;
      }
    }
    // The return value is always -1.
    return -1;
  }

  // Switch the active player to another roster slot, swap state with the
  // outgoing unit and hand the turn over when needed
  public static void switchActivePlayer(boolean forced) {
    if (GameState.currentPlayer != GameState.newPlayer) {
      int next = GameState.newPlayer;
      // The flags are captured before release and resets and put back afterwards, so the switch
      // does not disturb them.
      int prevAnim = Unit.savedFlags;

      // Remember the outgoing unit
      Unit prev = MatchState.currentUnit;
      if (Unit.lastUnit != null) {
        // Releasing the last unit may change the sound setting, so it is saved and restored around
        // the call.
        boolean was = Assets.soundEnabled;
        Unit.lastUnit.release();
        Assets.soundEnabled = was;
      }

      MatchState.currentPlayer = next;
      System.out.println("kick player change to:" + MatchState.currentPlayer);
      // Load the new active player
      MatchState.currentUnit = MatchState.roster.members[MatchState.currentPlayer];
      // In phase 5 the outgoing unit takes the incoming unit's kind and position, resetting its
      // origin too. It also inherits ownership of the first squad member of kind 13 held by the
      // incoming unit.
      if (MatchState.phase == 5) {
        prev.kind = MatchState.currentUnit.kind;
        prev.posX = (prev.originX = MatchState.currentUnit.posX);
        prev.posY = (prev.originY = MatchState.currentUnit.posY);
        for (int j = 0; j < 11; j++) {
          Unit p = prev.squad.members[j];
          if (p.kind == 13 && p.owner == MatchState.currentUnit.id) {
            p.owner = prev.id;
            break;
          }
        }
      }

      // Swap row assignments between the incoming and outgoing units
      int tmp;
      tmp = MatchState.currentUnit.rowA;
      MatchState.currentUnit.rowA = prev.rowA;
      prev.rowA = tmp;
      tmp = MatchState.currentUnit.rowB;
      MatchState.currentUnit.rowB = prev.rowB;
      prev.rowB = tmp;
      MatchState.currentUnit.heading = prev.heading;
      MatchState.currentUnit.clearState();
      MatchState.currentUnit.counterA = 0;
      MatchState.currentUnit.counterB = 0;
      MatchState.currentUnit.counterC = 0;
      MatchState.currentUnit.resetState();
      Unit.savedFlags = prevAnim;
      SlotPanel.setEnabled(true);
      SlotPanel.setPaused(true);

      MatchState.timeLeft = 10000;
      MatchState.flagA = false;
      MatchState.flagB = false;
      // Actions are capped at 5, never raised, on every switch.
      if (MatchState.actionsLeft > 5) {
        MatchState.actionsLeft = 5;
      }

      // This comes after the phase-5 copy, which has already read the incoming kind.
      MatchState.currentUnit.kind = -1;

      // The turn is handed over only on key 13 during phases 3 to 7.
      if (GameState.currentKey == 13 && (MatchState.phase == 5 ||
              MatchState.phase == 3 ||
              MatchState.phase == 6 ||
              MatchState.phase == 7 ||
              MatchState.phase == 4)) {
        if (MatchState.currentUnit == Unit.localUnit) {
          MatchState.localTurn = false;
          MatchState.actionsLeft = 5;
          MatchState.timeLeft = 0;
          if (MatchState.phase == 6 || MatchState.phase == 7) {
            if (TurnControl.isTurnActive()) {
              Selector.selectPiece();
              if (MatchState.helperUnit != null) {
                MatchState.helperUnit.setActive(true);
                MatchState.helperUnit.kind = 9;
              }
            }
          }
        }
        if (prev == Unit.localUnit) {
          MatchState.localTurn = true;
        }
      }
    }

    // This runs even when no switch happened.
    if (forced) {
      ScreenManager.setState(4);
      GameState.dirty = false;
    }
  }

  // Pack two bytes into one short (big-endian)
  private static int combineBytes(byte hi, byte lo) {
    // lo is masked so its sign bit cannot spill into the high byte, and the short cast makes
    // 0xFF,0xFF read as -1, the empty-row marker. For example, 0x01,0x80 gives 384, not -128.
    return (short) (hi << 8 & 0xff00 | lo & 0xff);
  }

  // Rebuild GameState.slotTable as 30 rows of (hi, lo, flag), keeping the flag
  // of ids that were already present
  public static void buildPlayerTable(int patch) {
    // Patch 204 leaves the existing table untouched.
    if (patch == 204) {
      return;
    }
    int row1;
    int row2;
    if (GameState.slotTable == null) {
      // The table holds 30 rows of three bytes: id high, id low and flag.
      GameState.slotTable = new byte[90];
      for (row1 = 0; row1 < GameState.slotTable.length; row1++) {
        GameState.slotTable[row1] = -1;
      }
    }
    byte[] local = new byte[90];
    for (row1 = 0; row1 < 30; row1++) {
      int key;
      if ((key = GameUtil.readShort(patch, row1)) == -1) {
        local[row1 * 3 + 2] = (byte) -1;
        local[row1 * 3 + 1] = (byte) -1;
        local[row1 * 3] = (byte) -1;
        continue;
      }
      for (row2 = 0; row2 < 30; row2++) {
        int other;
        // Rows start filled with -1, so an untouched table combines to -1 per row and matches no
        // real key.
        if ((other = combineBytes(GameState.slotTable[row2 * 3], GameState.slotTable[row2 * 3 + 1])) == key) {
          local[row1 * 3] = GameState.slotTable[row2 * 3];
          local[row1 * 3 + 1] = GameState.slotTable[row2 * 3 + 1];
          local[row1 * 3 + 2] = GameState.slotTable[row2 * 3 + 2];
          break;
        }
      }
      // row2 reaches 30 only when no old row carried this key, so only new ids get a fresh flag of
      // 0.
      if (row2 != 30) {
        continue;
      }
      // This splits the key in the same big-endian order that combineBytes joins it. For example,
      // key 384 becomes 0x01, 0x80.
      local[row1 * 3] = (byte) (key >> 8);
      local[row1 * 3 + 1] = (byte) key;
      local[row1 * 3 + 2] = (byte) 0;
    }

    // The table is replaced whole, so rows whose id is absent from the new patch are dropped with
    // their flags.
    GameState.slotTable = local;
  }

  public static void setPlayerFlags(int[] flags) {
    if (GameState.loadState == 0 || GameState.busy) {
      return;
    }
    for (int i = 0; i < 30; i++) {
      // flags needs at least 30 entries, and slotTable must already be built. Only the third byte
      // of each row is written.
      GameState.slotTable[i * 3 + 2] = (byte) flags[i];
    }
  }

  // Fill the slot panel from the records of the current patch
  public static void drawPlayerBoard() {
    int kind, row;
    buildPlayerTable(GameState.patchIds[GameState.patchIndex]);

    for (row = 0; row < 30; row++) {
      if ((kind = combineBytes(GameState.slotTable[row * 3], GameState.slotTable[row * 3 + 1])) == -1) {
        continue;
      }
      // Records are 14 bytes each, starting at offset 2654.
      int rec = 2654 + kind * 14;
      int v = GameState.byteData[rec + 5];
      // The high nibble 0 to 15 maps to levels 50 to 95 in steps of 3. For example, nibble 4 gives
      // 62. Masking drops the sign bits of the widened byte.
      byte level = (byte) (50 + 3 * ((v & 0xf0) >> 4));
      SlotPanel.setSlotValue(level, (byte) (GameState.byteData[rec + 8] & 0x7f), row);
    }
  }

  // Fill the slot panel from the active team's records
  public static void drawInventory() {
    int row;
    for (row = 0; row < GameState.counts[0]; row++) {
      // Each team block is 1050 bytes, which is 30 records of 35 bytes.
      int rec = (int) (MatchState.activeTeam.teamIndex * 1050 + row * 35);
      SlotPanel.setSlotValue(GameState.recordBytes[rec + 12], (byte) (GameState.recordBytes[rec + 32] & 0x7f), MatchState.activeTeam.slotIds[row]);
    }
  }

  // Look up the display name for a unit stats entry against the active squad
  public static String findUnitName(int idx, int team) {
    for (int i = 0; i < 21; i++) {
      // Byte 1 of a six-byte type entry is compared against byte 30 of the first 21 records. It
      // returns the default name for another team, and "" when nothing matches.
      if (GameState.typeBytes[idx * 6 + 1] == GameState.recordBytes[0 + i * 35 + 30]) {
        if (team != MatchState.activeTeam.teamIndex) {
          return GameState.defaultName;
        }
        return GameState.nameTable[team][i] + " ";
      }
    }
    return "";
  }

  // Redraw the scrolled background unless skipped; optionally tile the
  // overlay image on every other row
  public static void drawBackground(boolean skip, boolean grain) {
    GameState.canvas.setClip(0, 0, 240, 400);
    if (!skip && GameState.dirty) {
      GameUtil.scrollTo(GameState.scrollX, GameState.scrollY);
      GameUtil.repaintBackground();
    }

    if (grain && GameState.background != null) {
      GameState.canvas.setClip(0, 0, 240, 400);
      for (int y = 0; y < 400; y += 2) {
        GameState.canvas.drawImage(GameState.background, 0, y, 0);
      }
    }
  }

  public static void showMessage(String text, boolean top, boolean bottom) {
    GameState.showTop = top;
    GameState.showBottom = bottom;
    drawHeader(0, 0);
    drawTitleBar();
    text = text.trim();
    GameUtil.layoutText(text, 0);
    GameState.drawText(GameState.canvas, text, 5, 8, 0, 1, 0);
    if (GameState.dirty) {
      Assets.iconSheet.painter.drawFrame(GameState.canvas, 83, 0, 210, 6, 0, 0);
    }
    // The '|' key suppresses the bottom frame regardless of the argument.
    if (GameState.lastKey == '|') {
      bottom = false;
    }
    if (top) {
      Assets.iconSheet.painter.drawFrame(GameState.canvas, GameState.topIsActive ? 'o' : '\017', 0, 240, 400, 0, 0);
    }
    if (bottom) {
      Assets.iconSheet.painter.drawFrame(GameState.canvas, GameState.bottomIsActive ? 'n' : '\016', 0, 0, 400, 0, 0);
    }
  }

  private static void drawHeader(int x, int y) {
    Assets.iconSheet.painter.drawFrame(GameState.canvas, '\n', 0, 0, 0, 0, 0);
  }

  // Slide-in indicator lines drawn at the right edge of the frame
  public static void drawSideMeter() {
    GameState.canvas.setClip(219, 2, GameState.sprites.widths[5], GameState.sprites.heights[5]);
    GameState.sprites.drawSprite(GameState.canvas, 5, 219 - Math.max(0, GameState.slideOffset), 2, 0);
    GameState.sprites.drawSprite(GameState.canvas, 5 + GameState.itemCount - 1, 221 - Math.max(0, GameState.slideOffset), 5, 0);
    GameState.slideOffset += GameState.slideSpeed;
    // The drawn offset never goes below 0, and the slide stops once the offset passes below 0.
    if (GameState.slideOffset < 0) {
      GameState.slideSpeed = 0;
    }
    GameState.canvas.setClip(0, 0, 240, 400);
  }

  // Top banner: a band plus a horizontally scrolling headline text
  public static void drawTopBanner() {
    GameState.canvas.setClip(0, 0, 240, 400);
    GameState.drawBand(GameState.canvas, 0, 24, 240, 1, 13, 1);
    GameState.canvas.setClip(0, 25, 240, 15);

    GameState.scrollWidth = GameState.drawText(GameState.canvas, GameState.scrollText, GameState.scrollPos, 32, 2, 17, 0);

    GameState.scrollPos -= 2;
    // The ticker moves 2 pixels per call. Once it has fully left the left edge, it restarts at the
    // right edge.
    if (GameState.scrollPos + GameState.scrollWidth < 0) {
      GameState.scrollPos = 240;
    }
    GameState.canvas.setClip(0, 0, 240, 400);
  }

  private static void drawGradient(Graphics graphics, int x, int y, int width, int height, int startColor, int endColor) {
    // Red is not masked, so colours must fit in 24 bits.
    int sr = startColor >> 16;
    int sg = startColor >> 8 & 0xff;
    int sb = startColor & 0xff;
    int er = endColor >> 16;
    int eg = endColor >> 8 & 0xff;
    int eb = endColor & 0xff;
    int dr = er - sr;
    int dg = eg - sg;
    int db = eb - sb;
    for (int xi = x, r, g, b; xi < x + width; xi++) {
      int t = xi - x;
      // This is linear interpolation per column. For example, red from 0x10 to 0x20 over width 16
      // gives 0x18 at column 8. A width of 0 or less skips the loop, so there is no division by
      // zero.
      r = sr + t * dr / width;
      g = sg + t * dg / width;
      b = sb + t * db / width;
      graphics.setColor(r, g, b);
      graphics.drawLine(xi, y, xi, y + height);
    }
  }

  private static void drawSplitLine(Graphics g, int x, int y, int width, int height, int split, int seed) {
    int thickness = 1;
    // Clamping keeps both segment widths non-negative and their sum at 240.
    split = GameUtil.clampInt(split, 0, 240);
    GameUtil.fillColorRect(g, 0xffffff, 0, y, split, thickness);
    GameUtil.fillColorRect(g, 0xffffff, split + 0, y, 240 - split, thickness);
  }

  protected static void syncScroll() {
    GameState.prevState = GameState.state;
  }

  protected static void drawProgressFill(int partial, int max) {
    // The bar grows 10 pixels per call until it reaches 240, then stays there.
    if (GameState.wipeWidth >= 240) {
      GameState.wipeWidth = 240;
      return;
    }
    GameState.canvas.setClip(0, 0, 240, 400);
    drawGradient(GameState.canvas, 0, 354, GameState.wipeWidth, 4, 0x10f7c,
            0x279ed);
    GameState.wipeWidth += 10;
    Assets.progressBar.painter.drawAnimated(GameState.canvas, GameState.wipeWidth, 356, false, false, Assets.progressBar.frameIndex, 0);
    Assets.progressBar.advance();
  }

  public static int drawWrappedText(String text, int x, int y, int lineHeight, int centerX, int maxWidth, int maxLines) {
    int width = GameState.measureText(text, 1);
    int cnt = 0;
    // This centres the text on the 240-pixel screen, with a minimum margin of 15. For example,
    // width 100 gives pad 70, and width 250 gives 15.
    int pad = 120 - (width >> 1);
    if (pad < 15) {
      pad = 15;
    }
    if ((text = ellipsizeWrapped(text, pad, 225)) == null) {
      return 0;
    }
    int len = text.length();
    for (int i = 0; i < len; cnt++) {
      int brk;
      // '^' marks a line break, and the final segment runs to the end of the text.
      if ((brk = text.indexOf('^', i)) == -1) {
        brk = len;
      }
      // Lines outside the screen are skipped but still counted in the return value.
      if (y > 0 && y < 400) {
        String seg = text.substring(i, brk);
        GameState.drawText(GameState.canvas, seg, 120, y, 1, 2, 0);
      }
      y += lineHeight;
      i = brk + 1;
    }
    return cnt;
  }

  public static void drawBanner() {
    boolean stillLoading = GameState.progress != 0;
    if (!stillLoading) {
      return;
    }
    GameState.canvas.setClip(0, 0, 240, 400);
    if (GameState.fullScreenMode) {
      ScreenManager.clearScreen(0);
      GameState.canvas.drawImage(GameState.logoImage, 120, (400 - GameState.logoImage.getHeight()) / 2, 17);
      GameState.nextButton.advance();
      GameState.nextButton.painter.drawAnimated(GameState.canvas, 210, 370, false, false, GameState.nextButton.frameIndex, 0);
      return;
    }
    if (GameState.clearPending) {
      ScreenManager.clearScreen(0);
      GameState.clearPending = false;
    }
    drawRect(19, 139, 202, 42);
    GameState.drawText(GameState.canvas, GameState.strings[752], 120, 154, 2, 18, 0);
    if (GameState.progress != 0) {
      drawProgressBar(65, 168, 110, GameState.progress, 30);
    }
  }

  public static void drawMenuButtons() {
    boolean promoShown = GameState.mode == 13;
    int boxX, boxY, boxH, labelY;
    if (promoShown) {
      boxX = 8;
      boxH = 190;
      boxY = 58;
      labelY = 120;
    } else {
      boxX = 30;
      boxH = 120;
      boxY = 140;
      labelY = 202;
    }
    drawFilledRect(boxX, boxY, 240 - boxX * 2, boxH, 0x130425, true);
    String titleStr = promoShown ? GameState.strings[919]
            : GameState.strings[920 + (GameState.lastKey == 16 ? 1 : 0)];
    if (promoShown) {
      GameState.drawText(GameState.canvas, GameState.strings[608], 120, labelY
              + GameState.offsets[1] + 23, 2, 2, 0);
      GameState.drawTextBlock(GameState.wrapText(GameState.strings[612],
              240 - boxX * 2 - 20), 120, labelY + GameState.offsets[1] + 40, 9, 1, 2, 0, -1);
    }
    GameState.drawText(GameState.canvas, titleStr, 120, 160, 1, 2, 0);
    // The highlighted button follows newPlayer: 0 highlights the upper one at y 190.
    if (GameState.newPlayer == 0) {
      Assets.buttonSheet.painter.drawAnimated(GameState.canvas, 58, 190, false, false, Assets.buttonSheet.frameIndex, 0);
      Assets.iconSheet.painter.drawFrame(GameState.canvas, 64, 0, 58, 225, 0, 0);
    } else {
      Assets.buttonSheet.painter.drawAnimated(GameState.canvas, 58, 225, false, false, Assets.buttonSheet.frameIndex, 0);
      Assets.iconSheet.painter.drawFrame(GameState.canvas, 64, 0, 58, 190, 0, 0);
    }
    Assets.buttonSheet.advance();
    GameState.canvas.setColor(0xffffff);
    GameState.menuIds = new int[]{580, 581};
    GameState.drawText(GameState.canvas, GameState.strings[580].toUpperCase(),
            120, 198, 2, 2, 0);
    GameState.drawText(GameState.canvas, GameState.strings[581].toUpperCase(),
            120, 233, 2, 2, 0);
  }

  static String ellipsizeWrapped(String text, int prefix, int cap) {
    // Text is wrapped only when it would pass x 225. For example, prefix 15 leaves 210 pixels.
    int remaining = 225 - prefix;
    int width = GameState.stringWidth(text);
    if (prefix + width > 225) {
      text = GameState.wrapText(text, remaining);
    }
    return text;
  }

  public static void drawDetailScreen() {
    boolean stillLoading = GameState.progress != 0;
    if (!stillLoading) {
      return;
    }
    drawDialogBackdrop();
    if (GameState.boardActive) {
      drawRect(27, 80, 186, 235);
      drawShadowedBox(30, 130, 210, 130);
      Assets.iconSheet.painter.drawFrame(GameState.canvas, '\033', 0, 120, 100, 0, 0);
      GameState.drawIcon(0, 60, 94);
      GameState.drawIcon(1, 160, 94);
      GameState.drawImageAt(GameState.canvas, GameState.portraits[0], 59, 114, 1, 1, 0);
      GameState.drawImageAt(GameState.canvas, GameState.portraits[1], 160, 114, 1, 1, 0);
      String infoText = null;
      GameState.menuIds = new int[]{418, 419, 420, 428, 421, 422, 423};
      for (int i = 0; i < GameState.menuIds.length; i++) {
        int yOffset = 145 + i * 20;
        GameState.drawText(GameState.canvas, GameState.strings[GameState.menuIds[i]], 58, yOffset, 2, 17, 0);
        infoText = "";
        switch (i) {
          case 0:
            infoText = GameState.names[GameState.nameIndex] + " " + GameState.strings[402];
            break;
          case 1:
            infoText = GameState.strings[441 + GameState.level];
            break;
          case 2:
            infoText = GameState.strings[458 + GameState.skill];
            break;
          case 3:
            infoText = GameState.strings[456 + GameState.rank];
            break;
          case 4:
            // Tier 6 uses string 430, and other tiers use 432 plus the tier.
            infoText = GameState.strings[GameState.tier == 6 ? 430 : 432 + GameState.tier];
            break;
          case 5:
            Assets.sideSheet.painter.drawFrame(GameState.canvas, 1 + GameState.cardIndex, 0, 165, yOffset - 12, 0, 0);
            break;
          case 6:
            Assets.iconSheet.painter.drawFrame(GameState.canvas, 75 + GameState.cardLevel, 0, 163, yOffset - 9, 0, 0);
            break;
        }
        // Rows 5 and 6 show icons instead of text.
        if (i >= 5) {
          continue;
        }
        GameState.drawText(GameState.canvas, infoText, 165, yOffset, 2, 18, 0);
      }
      showMessage(GameState.strings[752], false, false);
      GameUtil.refresh();
      return;
    }
    byte lines = 1;
    drawRect(27, 72, 186, 254);
    int titleIndex = 831;
    // The title index is 831 plus the number of thresholds reached. For example, rating 800 gives
    // 833.
    if (GameState.rating >= 769) {
      titleIndex++;
    }
    if (GameState.rating >= 794) {
      titleIndex++;
    }
    if (GameState.rating >= 804) {
      titleIndex++;
    }
    GameState.drawText(GameState.canvas, GameState.strings[titleIndex], 120, 87, 1, 2, 0);
    String ratingText = GameState.wrapText(GameState.strings[GameState.rating], 158);
    int lineCount = GameUtil.countLines(ratingText);
    // This centres the block near y 180 with 9-pixel lines. For example, 4 lines start at 162.
    GameState.drawTextBlock(ratingText, 43, (int) (180 + -lineCount * 9 / 2), 9, 1, lines, 0, -1);
    showMessage(GameState.strings[754], false, false);
    if (GameState.mode != 10) {
      GameUtil.refresh();
    }
  }
}
