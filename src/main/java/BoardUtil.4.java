public final class BoardUtil extends GameState {

  private static void drawProgressBar(int x, int y, int width, int progress, int height) {
    backGraphics.setClip(0, 0, 240, 400);
    if (compactMode) {
      backGraphics.setColor(0x172056);
      backGraphics.fillRect(65, 170, 110, 3 + (compactMode ? 1 : 0));
      backGraphics.setColor(0xFF7700);
      // Progress is clamped to 30 steps over a fixed 110 px bar, so 15 fills 55 px.
      if (progress > 30) {
        progress = 30;
      }
      backGraphics.fillRect(65, 170, (progress * 110) / 30, 3 + (compactMode ? 1 : 0));
      backGraphics.setColor(0xccccCC);
      backGraphics.drawRect(63, 168, 113, 6 + (compactMode ? 1 : 0));
    } else {
      backGraphics.setColor(0x6EAD0B);
      backGraphics.drawLine(64, 169, 64, 173);
      backGraphics.setColor(0x6EAD0B);
      backGraphics.drawLine(175, 169, 175, 173);
      backGraphics.setColor(0x6EAD0B);
      backGraphics.fillRect(65, 168, 110, 7);
      backGraphics.setColor(0);
      backGraphics.fillRect(65, 169, 110, 5);
      if (progress > 30) {
        progress = 30;
      }
      // The clip limits the gradient to the filled part of the bar.
      backGraphics.setClip(65, 169, (progress * 110) / 30, 5);
      drawGradient(backGraphics, 65, 168, 110, 6, 0xE21E0C, 0x820D05);
    }
  }

  public static void drawBanner(String text) {
    backGraphics.setClip(0, 64, 240, 59);
    // Timeline driven by animStep: image until 40, text until 41, collapse by 4 px per frame over
    // steps 41 to 45, then a line that scrolls off in two 120 px steps.
    if (animStep < 46) {
      GameScreen.fillColorRect(backGraphics, 0x0A23A2, 0, 68 + slideOffset, 240, 52 - (slideOffset << 1));
    } else {
      backGraphics.setColor(0x9CFF75);
      backGraphics.drawLine(scrollX, 67 + slideOffset, 240, 67 + slideOffset);
    }
    if (animStep > 5) {
      if ((Battle.battlePhase == 0)
          && (Battle.turnState >= 3)
          && (Battle.turnState <= 8)
          && (currentKeyCode != 99)
          && (animStep == 6)) {
        // Runs on one frame only, step 6, and only in battle phase 0 with turnState 3 to 8.
        setAnimState(6);
      }
      drawSprite(backGraphics, 0, 68 + slideOffset, 240, 1, 52 - (slideOffset << 1), 1);
      backGraphics.setClip(0, 33, 240, 400);
      int bannerX = 216 - bannerImage.getWidth();
      if (animStep < 40) {
        backGraphics.drawImage(bannerImage, bannerX, 67, 0);
      }
      if (animStep < 41) {
        drawText(backGraphics, text, (bannerX >> 1) + 20, 94, 0, 18, 0);
      }
      if ((animStep > 40) && (animStep < 46)) {
        slideOffset += 4;
      }
      if (animStep > 45) {
        scrollX += 120;
      }
    }
    // animStep advances on every call, so resetScroll must run before a new banner.
    animStep++;
  }

  public static void drawScoreBoard() {
    if (Battle.turnState != 1) {
      // Each frame with turnState other than 1, the panel offset eases to three quarters, e.g. 42
      // becomes 31.
      panelY = (panelY * 3) / 4;
    }
    // Returns before the reset at the end, so panelY keeps its eased value.
    if (screenId == 2) {
      return;
    }
    backGraphics.setClip(0, 0, 240, 400);
    isReversed = true;
    drawSlideBanner(299, panelY, 90);
    isReversed = false;
    if ((animStep > 5) && (animStep < 85)) {
      int rowY = 300 + (panelY >> 1);
      rowY -= (Battle.turnState != 1) ? 0 : 6;
      drawHighlight(Battle.leftUnit, 62, rowY, 16);
      drawCell(backGraphics, 62, rowY, 0, 16);
      drawHighlight(Battle.rightUnit, 157, rowY, 16);
      drawCell(backGraphics, 157, rowY, 0, 16);
      drawSprite(backGraphics, teamIds[Battle.leftUnit], 52, rowY, 0, 20, 1);
      drawSprite(backGraphics, teamIds[Battle.rightUnit], 188, rowY, 0, 17, 1);
      // During turnState 1 the side that is not active blinks: three frames shown, three hidden.
      if ((Battle.turnState != 1)
          || (Battle.activeUnit == Battle.leftUnit)
          || ((Battle.phaseTimer % 6) < 3)) {
        Battle side = swapSides ? Battle.battleLeft : Battle.battleRight;
        drawText(backGraphics, "" + side.label, 112, rowY, 0, 20, 1);
      }
      if ((Battle.turnState != 1)
          || (Battle.activeUnit == Battle.rightUnit)
          || ((Battle.phaseTimer % 6) < 3)) {
        Battle side = swapSides ? Battle.battleRight : Battle.battleLeft;
        drawText(backGraphics, "" + side.label, 129, rowY, 0, 17, 1);
      }
      if (sideMode == 1) {
        drawText(backGraphics, ":", 120, rowY, 0, 18, 1);
      } else {
        drawText(backGraphics, "-", 120, rowY, 0, 18, 1);
      }
      if (Battle.turnState == 1) {
        rowY += lineHeights[1] - 3;
        drawSprite(backGraphics, arrowImage, 120, rowY, 2, 2, 1);
      }
    }
    panelY = lineHeights[2] * 3 + 6;
  }

  public static void drawMainPanel() {
    GameScreen.showPauseScreen();
    if ((Battle.battlePhase != 3) && (statusText != null)) {
      statusText = truncateText(statusText, 55, 225);
      int lines = GameScreen.countLines(statusText);
      // Taller text grows the panel; the end of this method restores the three-line height for the
      // next frame.
      if (lines > 3) {
        panelY = lineHeights[2] * lines + 6;
      }
    }
    if ((currentStats[0] != startStats[0])
        && (currentStats[1] != startStats[1])
        && (Battle.battlePhase == 12)) {
      drawSlideBanner(235, panelY + 39 + 3, 90);
    } else {
      drawSlideBanner(245, panelY + 3, 90);
    }
    if ((animStep > 5) && (animStep < 85)) {
      if ((selectedSlot != -1)
          && GameScreenManager.hasPendingChanges()
          && (Battle.battlePhase == 12)) {
        if ((currentStats[0] != startStats[0]) && (currentStats[1] != startStats[1])) {
          drawTeamRow(0, animStep < 45 ? 3 : 0, 282);
          drawTeamRow(1, animStep < 45 ? 3 : 0, 322);
        } else {
          drawSlotMarker(selectedSlot, animStep < 45 ? 3 : 0);
        }
        if (confirmPending && (animStep > 45)) {
          GameScreenManager.setState(2);
          handleEvent(369);
          pendingMessage = strings[192];
        }
      } else {
        drawInputField(statusText, 55, 250, 9, 1, 1, 1, -1);
      }
      if (Battle.battlePhase == 2) {
        drawBadge(5, 243 + panelY - verticalShift, 1);
      } else {
        drawBadge(5, 243 + panelY - verticalShift, 0);
      }
    }
    panelY = lineHeights[2] * 3 + 6;
  }

  private static void resetClip() {
    backGraphics.setClip(0, 0, 240, 400);
  }

  public static void drawFilledRect(int x, int y, int width, int height, int color, boolean flag) {
    GameScreen.fillColorRect(backGraphics, color, x, y, width, height);
    invalidateRect(x, y, width, height);
  }

  public static void fillRectWithColor(
      int x, int y, int width, int height, int color, boolean flag) {
    backGraphics.setClip(0, 0, 240, 400);
    backGraphics.setColor(color);
    backGraphics.fillRect(x, y, width, height);
    invalidateRect(x, y, width, height);
  }

  public static void drawShadowedBox(int x1, int y1, int x2, int y2) {
    backGraphics.setColor(0x352446);
    // The fill reaches 3 px past x2 and y2.
    backGraphics.fillRect(x1, y1, (x2 - x1) + 3, (y2 - y1) + 3);
    backGraphics.setColor(0x503768);
    backGraphics.drawLine(x1 + 1, y1 + 1, x2 + 1, y2 + 1);
  }

  public static void drawRect(int x1, int y1, int x2, int y2) {
    drawFilledRect(x1, y1, x2, y2, 0, true);
  }

  public static void drawButton(int x, int y, int width, int height, int offset, int extra) {
    drawFilledRect(x, y, width, height, 0, true);
    if (offset != 0) {
      drawShadowedBox(x, (y + offset) - 3, (x + width) - 3, (y + offset) - 3);
    }
    Resources.sprites.sheet.drawSheet(backGraphics, 62, 0, 15, (y + offset) - 13, 0, 0);
  }

  public static void drawMenuItem(int total, int selected) {
    int y = 200 + (viewWidth == 500 ? 7 : 0);
    int iconIndex = 0;
    if (cursorIndex == 0) {
      // Icon 6 marks the first entry and icon 5 the entry at total - selected.
      iconIndex = 6;
    } else if (cursorIndex == (total - selected)) {
      iconIndex = 5;
    }
    drawMenuFrame(120, y, 5 + (((viewWidth == 500 ? 5 : 6) * 38) / 2), iconIndex, 0);
  }

  public static void drawSlots(int x, int y, int slot) {
    Resources.sprites.sheet.drawSheet(backGraphics, 11, 0, x, y, 0, 0);
    int[] row = itemX[0];
    itemX[0][3] = x;
    row[0] = x;
    itemY[0][0] = y - 23;
    // Six hexagon points at radius 23, with cosCache and sinCache in fixed point scaled by 256;
    // cosCache 222 gives 23 * 222 >> 8 = 19. Index 0 is top, 3 bottom, 1 and 5 upper, 2 and 4
    // lower.
    itemX[0][1] = itemX[0][2] = x + ((23 * cosCache) >> 8);
    itemY[0][1] = itemY[0][5] = y - ((23 * sinCache) >> 8);
    itemY[0][2] = itemY[0][4] = y + ((23 * sinCache) >> 8);
    itemY[0][3] = y + 23;
    itemX[0][4] = itemX[0][5] = x - ((23 * cosCache) >> 8);
    drawText(
        backGraphics, strings[475], itemX[0][0], ((itemY[0][0] - lineHeights[2]) + baseOffsets[2]),
        2, 2, 0);
    drawText(
        backGraphics, strings[980], itemX[0][0] + 20,
        ((itemY[0][4] + (lineHeights[2] >> 1)) - baseOffsets[2]), 2, 1, 0);
    drawText(
        backGraphics, strings[473], itemX[0][0] + 20,
        ((itemY[0][5] - lineHeights[2]) + baseOffsets[2]), 2, 1, 0);
    drawText(
        backGraphics, strings[476], itemX[0][3], itemY[0][3] + baseOffsets[2], 2, 2, 0);
    drawText(
        backGraphics, strings[981], 0 - 20 + itemX[0][0] + 2,
        ((itemY[0][4] + (lineHeights[2] >> 1)) - baseOffsets[2]), 2, 4, 0);
    drawText(
        backGraphics, strings[478], 0 - 20 + itemX[0][0] + 2,
        ((itemY[0][5] - lineHeights[2]) + baseOffsets[2]), 2, 4, 0);
  }

  public static void drawCrosshair(int x, int y, int width, int height) {
    backGraphics.setColor(0xFFA400);
    backGraphics.fillRect(x, y, 3, 3);
    backGraphics.setColor(0xFF7100);
    backGraphics.drawLine(x - 1, y, x - 1, y + 2);
    backGraphics.drawLine(x + 3, y, x + 3, y + 2);
    backGraphics.drawLine(x, y - 1, x + 2, y - 1);
    backGraphics.drawLine(x, y + 3, x + 2, y + 3);
  }

  public static int abs(int value) {
    // Integer.MIN_VALUE comes back unchanged and still negative.
    return ((value < 0) ? (-value) : value);
  }

  public static void drawSlideBanner(int y, int height, int stage) {
    // Once past stage + 20 this returns before incrementing animStep, so the banner stays finished
    // until resetScroll.
    if (animStep > (stage + 20)) {
      return;
    }
    // For height 90 this is 11, and the five frames before stage add 55 to slideOffset.
    int slideStep = (height >> 1) / 4;
    backGraphics.setClip(0, y - 3, 240, height + 5);
    backGraphics.setColor(0xffffff);
    if (animStep < stage) {
      if (isReversed) {
        // The edge stripes grow 46 px per frame and pass the full 240 px by step 6; without
        // isReversed they shrink instead.
        fillColorRectWidth(backGraphics, 0, y + slideOffset, 240, 1, animStep * 46, 0xffffff);
        GameScreen.fillColorRect(backGraphics, 0x0A23A2, 0, y + 1 + slideOffset, 240, height - 1 - (slideOffset << 1));
        fillColorRectWidth(
            backGraphics, 0, (y + height) - slideOffset, 240, 1, animStep * 46, 0xffffff);
      } else {
        fillColorRectWidth(
            backGraphics, 0, y + slideOffset, 240, 1, 240 - (animStep * 46), 0xffffff);
        GameScreen.fillColorRect(backGraphics, 0x0A23A2, 0, y + 1 + slideOffset, 240, height - 1 - (slideOffset << 1));
        fillColorRectWidth(
            backGraphics, 0, (y + height) - slideOffset, 240, 1, 240 - (animStep * 46),
            0xffffff);
      }
    } else {
      backGraphics.drawLine(scrollX, y + (height / 2), 240, y + (height / 2));
    }
    if (animStep > 5) {
      boolean wasReversed = isReversed;

      GameScreen.fillColorRect(backGraphics, 0x0A23A2, 0, y + 1 + slideOffset, 240, height - 1 - (slideOffset << 1));
      if ((animStep > (stage - 6)) && (animStep < stage)) {
        slideOffset += slideStep;
      }
      if (animStep > stage) {
        scrollX += 120;
      }
    }
    animStep++;
  }

  public static void setCameraBounds(int originX, int y, int mapWidth, int height) {
    // y and height do not affect the result: originY and mapHeight are always 112 and 150, which
    // makes maxY 257 and the depth range 145.
    GameState.originX = originX;
    originY = 112;
    GameState.mapWidth = mapWidth;
    mapHeight = 150;
    minY = originY;
    depthBase = GameState.mapWidth - 60;
    maxY = (originY + mapHeight) - 5;
    depthScale = GameState.mapWidth;
  }

  // Maps a board position into perspective screen coordinates.
  public static void computeProjection(int x, int y) {
    if (cameraSide == 4) {
      x = 528 - x;
    }
    // t grows linearly from 0 to maxY - minY as x runs 0..528; with the fixed bounds (range 145) x
    // = 264 gives t = 76560 / 1056 = 72. maxY must differ from minY or the next line divides by
    // zero.
    int t = ((x * (maxY - minY)) << 1) / 1056;
    // Depth blends from depthBase at the near edge (t = 0) to depthScale at the far edge, so rows
    // farther up the screen spread wider.
    int depth = (depthScale * t + depthBase * (maxY - minY - t)) / (maxY - minY);
    int rawY = (-y * depth << 1) / 672;
    int worldOffsetY = rawY >> 1;
    projectedX = worldOffsetY + (mapWidth >> 1) + originX;
    projectedY = minY + t;
  }

  // With the flag set the board is laid out rotated.
  public static void setBounds(int x, int y, int width, int height, boolean flag) {
    if (flag) {
      originX = y + height;
      originY = x;
      mapHeight = width;
      mapWidth = height;
    } else {
      originX = x;
      originY = y;
      mapWidth = width;
      mapHeight = height;
    }
  }

  public static void projectTile(int tileX, int tileY, boolean flag) {
    // Tiles are 32 units apart and tile 0 maps to the centre of the area; with mapWidth 240, tileX
    // 3 gives 96 * 240 / 1056 = 21 px right of centre.
    int px = tileX << 5;
    int py = tileY << 5;
    if (flag) {
      // Axes are swapped and x is negated. setBounds with the flag sets originX to y + height and
      // mapWidth to height, so originX - mapWidth / 2 puts tile 0 at the vertical centre.
      projectedX = (py * mapWidth) / 1056 + (mapHeight >> 1) + originY;
      projectedY = (-px * mapHeight) / 672 - (mapWidth >> 1) + originX;
    } else {
      projectedX = (px * mapWidth) / 1056 + (mapWidth >> 1) + originX;
      projectedY = (py * mapHeight) / 672 + (mapHeight >> 1) + originY;
    }
  }

  public static void drawBackground() {
    if (!isLoading && !isPaused) {
      try {
        // Loaded on first use and reused; if loading or drawing fails, the trace is printed and
        // the frame has no background.
        if (cachedBackground == null) {
          cachedBackground = loadImageAsset(strings[1323], 0, false);
        }
        backGraphics.drawImage(cachedBackground, 0, 0, 0);
      } catch (Exception e) {
        e.printStackTrace();
      }
    } else {
      // Fills with whatever colour was last set.
      backGraphics.fillRect(0, 0, 240, 400);
    }
  }

  private static int getLeftMenuIndex() {
    int index= 0;
    switch (menuState) {
    case 0:
      index = menuState;
      break;

    case 1:
      if (hasBonus) {
        index = 9;
      } else {
        index = 0;
      }
      break;

    case 5:
      index = menuState + menuSub - 1;
      break;

    case 6:
    case 7:
      index = menuState + 4;
      break;

    case 11:
      index = 10;
      break;

    case 2:
    case 3:
    case 4:
      // The condition is always true for 2 to 4, so these map to menuState - 1.
      index = menuState - (menuState <= 4 ? (byte) 1 : (byte) 0);
      break;
    }
    return index;
  }

  private static int getRightMenuIndex() {
    int index=0;
    switch (menuState) {
    case 0:
      index = menuState;
      break;

    case 1:
    case 2:
    case 3:
    case 4:
      index = menuState - (menuState <= 4 ? (byte) 1 : (byte) 0);
      break;

    case 5:
      index = menuState + menuSub - 1;
      break;

    case 6:
    case 10:
    case 11:
    case 12:
    case 7:
    case 8:
    case 9:
      index = menuState + 4;
      break;
    }
    return index;
  }

  private static void drawMenuOptions() {
    byte[] offsets = {0, 1, 2, 1, 0, -1, -2, -1};
    drawRect(22, 85, 196, 225);
    if (!showingHelp) {
      setLabel(menuIndexes[getLeftMenuIndex()], menuCounts[menuIndexes[getLeftMenuIndex()]]);

      String prefix = strings[1007];
      if (sideMode == 5) {
        prefix = "";
      }
      String stateName;
      if (menuState == 5) {
        stateName = strings[966 + menuSub];
      } else if ((menuState == 1) && hasBonus) {
        stateName = strings[61];
      } else if (menuState <= 4) {
        stateName = strings[73 + menuState - 1];
      } else if (menuState == 11) {
        stateName = strings[60];
      } else {
        stateName = strings[73 + menuState];
      }
      String text;
      if (sideMode == 4) {
        // Drops the first character of prefix, so prefix must not be empty here.
        text = prefix.substring(1, prefix.length()) + "^" + stateName;
      } else {
        text = stateName + prefix;
      }
      // frameCounter / 2 walks the eight offsets, giving a ±2 px sway that repeats every 16
      // frames.
      drawMessage(text, 120 + offsets[(frameCounter / 2) % 8], 99, lineHeights[1], 2, 0, -1, false,
          true);
    }
    if (showingHelp) {
      if (!helpLoaded) {
        // Loaded once; helpLoaded keeps later frames from reloading it.
        helpBox = loadBitmap(strings[751], 180);
        helpLoaded = true;
      }
      GameScreenManager.drawTextBox(helpBox);
      drawHeaderBar(strings[722],  0, 379, 240, 21);
    }
    frameCounter++;
  }

  public static void resetScroll() {
    animStep = 0;
    scrollX = 0;
    slideOffset = 0;
  }

  /**
   * Only the first occurrence is replaced; s is returned as is when target is absent.
   */
  public static String replaceChar(String s, char target, String replacement) {
    StringBuffer buffer = new StringBuffer(s);
    int indexOf = s.indexOf(target);
    if (indexOf != -1) {
      buffer.deleteCharAt(indexOf);
      return buffer.insert(indexOf, replacement).toString();
    } else {
      return s;
    }
  }
}
