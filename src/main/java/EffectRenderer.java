import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

public final class EffectRenderer extends GameState {
  /**
   * Returns distance unchanged unless |distance| > |other|. Otherwise the step is 1, 2 or 4 (below
   * 16, 16..50, above 50) and gets |other| added, keeping the sign of distance. Example: distance
   * 30 and other -5 give 7; distance -60 and other 5 give -9.
   */
  public static int computeScrollStep(int distance, int other) {
    int step;
    if(Math.abs(distance) > Math.abs(other)) {
      if(distance > 0) {
        if(distance < 16) {
          step = 1;
        } else if(distance > 50) {
          step = 4;
        } else {
          step = 2;
        }

        if(other > 0) {
          distance = step + other;
        } else {
          distance = step - other;
        }
      } else {
        if(distance > -16) {
          step = -1;
        } else if(distance < -50) {
          step = -4;
        } else {
          step = -2;
        }

        if(other < 0) {
          distance = step + other;
        } else {
          distance = step - other;
        }
      }
    }

    return distance;
  }

  static void initBackBuffer() {
    backBuffer = Image.createImage('\u0150', 256);
    backBufferGraphics = backBuffer.getGraphics();
  }

  static void updateViewport(int viewX, int viewY) {
    int left = viewX >> 4;
    int top = viewY >> 4;
    int right = viewX + 320 >> 4;
    int bottom = viewY + 240 >> 4;
    if(cameraMode == 1 || cameraFollowing) {
      int jumpX = Utils.absValue(left - tileLeft);
      int jumpY = Utils.absValue(top - tileTop);
      // A jump wider or taller than the screen cannot be patched strip by strip, so the whole view
      // is redrawn.
      if(jumpX << 4 > 320 || jumpY << 4 > 240) {
        fullRedraw = true;
      }
    }

    if(fullRedraw) {
      fullRedraw = false;
      drawTiles(left, top, right, bottom);
      tileLeft = left;
      tileTop = top;
      tileRight = right;
      tileBottom = bottom;
    } else {
      // only the newly exposed columns and rows are drawn into the wrapping buffer
      if(tileLeft != left || tileRight != right) {
        int from;
        int to;
        // Only one side is drawn per axis. This relies on the view moving less than a screen per
        // call; larger jumps take the full-redraw path.
        if(tileLeft < left || tileRight < right) {
          from = tileRight + 1;
          to = right;
        } else {
          from = left;
          to = tileLeft - 1;
        }

        drawTiles(from, top, to, bottom);
        tileLeft = left;
        tileRight = right;
      }

      if(tileTop != top || tileBottom != bottom) {
        int from;
        int to;
        if(tileTop < top || tileBottom < bottom) {
          from = tileBottom + 1;
          to = bottom;
        } else {
          from = top;
          to = tileTop - 1;
        }

        drawTiles(left, from, right, to);
        tileTop = top;
        tileBottom = bottom;
      }
    }

    // The back buffer is 336x256, one tile wider and taller than the 320x240 view, and wraps.
    // wrapX > srcX means no horizontal wrap. Example: viewX 100 gives srcX 100 and wrapX 84, so
    // 236 pixels come from x 100 and the last 84 from x 0.
    int srcX = viewX % 336;
    int srcY = viewY % 256;
    int wrapX = (viewX + 320) % 336;
    int wrapY = (viewY + 240) % 256;
    if(wrapX > srcX) {
      if(wrapY > srcY) {
        drawClippedImage(srcX, srcY, 320, 240, 0, 0);
      } else {
        drawClippedImage(srcX, srcY, 320, 240 - wrapY, 0, 0);
        drawClippedImage(srcX, 0, 320, wrapY, 0, 240 - wrapY);
      }
    } else if(wrapY > srcY) {
      drawClippedImage(srcX, srcY, 320 - wrapX, 240, 0, 0);
      drawClippedImage(0, srcY, wrapX, 240, 320 - wrapX, 0);
    } else {
      drawClippedImage(srcX, srcY, 320 - wrapX, 240 - wrapY, 0, 0);
      drawClippedImage(srcX, 0, 320 - wrapX, wrapY, 0, 240 - wrapY);
      drawClippedImage(0, srcY, wrapX, 240 - wrapY, 320 - wrapX, 0);
      drawClippedImage(0, 0, wrapX, wrapY, 320 - wrapX, 240 - wrapY);
    }

    screenGraphics.setClip(0, 0, 320, 240);
  }

  private static void drawClippedImage(int srcX, int srcY, int width, int height, int destX, int destY) {
    // On screen 15 drawing is limited to the band from y 15 to 225.
    if(Game.screen == 15) {
      screenGraphics.setClip(0, 15, 320, 210);
    } else {
      screenGraphics.setClip(0, 0, 320, 240);
    }

    screenGraphics.clipRect(destX, destY, width, height);
    screenGraphics.drawImage(backBuffer, destX - srcX, destY - srcY, 0);
  }

  static void loadMapData(String fileName) {
    if(currentFile == null || fileName.compareTo(currentFile) != 0) {
      if(fileStream != null) {
        closeStream();
      }

      currentFile = fileName;
      fileStream = openResource(fileName);
      // The header is little-endian shorts: entry count, chunk count, then the first entry index
      // of each chunk. Reopening the same name keeps the loaded state.
      entryCount = (short)readShort();
      chunkCount = (short)readShort();
      chunkStarts = new short[chunkCount];

      for(int i = 0; i < chunkCount; ++i) {
        chunkStarts[i] = (short)readShort();
      }

      currentChunk = 0;
      loadChunkIndex();
    }
  }

  private static void loadChunkIndex() {
    int count;
    if(currentChunk == chunkCount - 1) {
      count = entryCount - chunkStarts[currentChunk];
    } else {
      count = chunkStarts[currentChunk + 1] - chunkStarts[currentChunk];
    }

    // Holds count+1 offsets, so every entry, the last included, has an end offset for its length.
    // The table must be read right after the header or chunk file start.
    entryOffsets = new int[count + 1];

    for(int i = 0; i < count + 1; ++i) {
      entryOffsets[i] = readInt();
    }

  }

  static void closeStream() {
    try {
      if(fileStream != null) {
        fileStream.close();
        fileStream = null;
      }

      streamPosition = 0;
    } catch (Throwable error) {
      throw rethrow(error);
    }
  }

  static int seekBlock(int entry) {
    int chunk;
    for(chunk = chunkCount - 1; chunk >= 0 && chunkStarts[chunk] > entry; --chunk) {
      ;
    }

    if(currentChunk != chunk) {
      currentChunk = chunk;
      closeStream();
      if(currentChunk == 0) {
        fileStream = openResource(currentFile);
        // skip the header of the first chunk file
        readShort();
        readShort();

        for(int i = 0; i < chunkCount; ++i) {
          readShort();
        }
      } else {
        fileStream = openResource((new StringBuffer()).append(currentFile).append(".").append(currentChunk).toString());
      }

      loadChunkIndex();
    } else if(fileStream == null) {
      if(currentChunk == 0) {
        fileStream = openResource(currentFile);
      } else {
        fileStream = openResource((new StringBuffer()).append(currentFile).append(".").append(currentChunk).toString());
      }
    }

    int local = entry - chunkStarts[currentChunk];
    int offset = entryOffsets[local];
    // The minus one accounts for the leading byte that readByte2 consumes after the seek. Example:
    // offsets 100 and 140 seek to 100 and return 39.
    int length = entryOffsets[local + 1] - entryOffsets[local] - 1;
    seekStream(offset);
    readByte2();
    return length;
  }

  /**
   * streamPosition counts bytes from the start of the open file, so offsets are absolute. A
   * backward seek reopens the file because the stream cannot rewind.
   */
  private static void seekStream(int position) {
    if(streamPosition != position) {
      int skip;
      if(streamPosition > position) {
        closeStream();
        if(currentChunk == 0) {
          fileStream = openResource(currentFile);
        } else {
          fileStream = openResource((new StringBuffer()).append(currentFile).append(".").append(currentChunk).toString());
        }

        skip = position;
      } else {
        skip = position - streamPosition;
      }

      skipBytes2(skip);
    }
  }

  private static void skipBytes2(int count) {
    if(count != 0) {
      if(skipBuffer == null) {
        skipBuffer = new byte[256];
      }

      while(count > 256) {
        readFully(skipBuffer, 0, 256);
        count -= 256;
      }

      if(count > 0) {
        readFully(skipBuffer, 0, count);
      }

    }
  }

  private static int readByte2() {
    try {
      int value;
      // At end of stream -1 is returned and streamPosition does not move.
      if((value = fileStream.read()) >= 0) {
        ++streamPosition;
      }

      return value;
    } catch (Throwable error) {
      throw rethrow(error);
    }
  }

  private static int readShort() {
    return (readByte2() & 255) | (readByte2() & 255) << 8;
  }

  private static int readInt() {
    return (readByte2() & 255) | (readByte2() & 255) << 8 | (readByte2() & 255) << 16 | (readByte2() & 255) << 24;
  }

  static int readFully(byte[] buffer, int offset, int length) {
    try {
      int position = 0;
      int remaining = length;

      for(int read = 0; remaining > 0; remaining -= read) {
        read = fileStream.read(buffer, position, remaining);
        position += read;
      }

      // Advances by the requested length, since the loop reads until all of it has arrived.
      streamPosition += length;
      return length;
    } catch (Throwable error) {
      throw rethrow(error);
    }
  }

  private static InputStream openResource(String path) {
    return new DataInputStream(path.getClass().getResourceAsStream(path));
  }

  public static void initTileArrays() {
    tileLayers = new byte[4][];
    tileFlips = new byte[4][];
    tileSets = new Image[4];
    tileSetColumns = new int[4];
  }

  public static void loadPalette(int entry) {
    if(entry >= 0) {
      loadMapData("/7");
      byte[] data = readEntry(entry);
      closeStream();
      paletteData = data;
    }
  }

  public static void loadTileImages(int level) {
    if(layerMode == 1) {
      // Layer mode 1 always uses the level 0 base layer. Each layer's flip flags are the entry two
      // after its tile map.
      loadMapData(baseLayerFiles[0]);
      tileLayers[0] = readTileMap(baseLayerEntries[0]);
      tileFlips[0] = readTileFlags(baseLayerEntries[0] + 2);
      closeStream();
    } else {
      loadMapData(baseLayerFiles[level]);
      tileLayers[0] = readTileMap(baseLayerEntries[level]);
      tileFlips[0] = readTileFlags(baseLayerEntries[level] + 2);
      closeStream();
    }

    loadMapData(secondLayerFiles[level]);
    tileLayers[1] = readTileMap(secondLayerEntries[level]);
    tileFlips[1] = readTileFlags(secondLayerEntries[level] + 2);
    closeStream();
    loadMapData(topLayerFiles[level]);
    tileLayers[3] = readTileMap(topLayerEntries[level]);
    tileFlips[3] = readTileFlags(topLayerEntries[level] + 2);
    closeStream();
    loadMapData(thirdLayerFiles[level]);
    tileLayers[2] = readTileMap(thirdLayerEntries[level]);
    tileFlips[2] = readTileFlags(thirdLayerEntries[level] + 2);
    closeStream();
    scrollLimitX = 1983;
    scrollLimitY = 895;
  }

  public static Image loadImageResource(String fileName, int entry, int format) {
    loadMapData(fileName);
    byte[] data = null;

    try {
      data = readEntry(entry);
    } catch (Exception e) {
      Exception error = e;
      e.printStackTrace();
    }

    closeStream();
    return Utils.decodeImage(data, format);
  }

  private static void drawTiles(int left, int top, int right, int bottom) {
    for(int layer = 0; layer < 4; ++layer) {
      int cell = top * 144 + left;
      // Moves cell from right+1 back to column left of the next row in a 144-wide map. Example:
      // left 10, right 30 gives 123, and (top*144+31)+123 = (top+1)*144+10.
      int rowSkip = 143 - right + left;
      int destY = (top << 4) % 256;
      int startX = (left << 4) % 336;

      for(int row = top; row <= bottom; ++row) {
        int destX = startX;

        for(int column = left; column <= right; ++column) {
          if((tileLayers[layer][cell] & 255) != 255) {
            int transform = 0;
            int tile = tileLayers[layer][cell] & 255;
            int flipBits = tileFlips[layer][cell >> 2] & 255;
            // two flip bits per cell, four cells per byte
            int flip = flipBits >> (3 - (cell & 3) << 1) & 3;
            int tileRow = tile / tileSetColumns[layer];
            int tileColumn = tile - tileRow * tileSetColumns[layer];
            int srcX = tileColumn * 16;
            int srcY = tileRow * 16;

            // Bit 0 maps to Sprite.TRANS_MIRROR (2) and bit 1 to TRANS_MIRROR_ROT180 (1). Both
            // together give 3, TRANS_ROT180.
            if(flip != 0) {
              if((flip & 1) != 0) {
                transform = 2;
              }

              if((flip & 2) != 0) {
                transform |= 1;
              }
            }

            if(flip == 0) {
              backBufferGraphics.setClip(destX, destY, 16, 16);
              backBufferGraphics.drawImage(tileSets[layer], destX - srcX, destY - srcY, 0);
            } else {
              backBufferGraphics.setClip(destX, destY, 16, 16);
              backBufferGraphics.drawRegion(tileSets[layer], srcX, srcY, 16, 16, transform, destX, destY, 0);
            }
          }

          destX += 16;
          if(destX >= 336) {
            destX -= 336;
          }

          ++cell;
        }

        cell += rowSkip;
        destY += 16;
        if(destY >= 256) {
          destY -= 256;
        }
      }
    }

  }

  static void buildTileImages() {
    int[][] sprites = new int[8][];
    sprites[0] = new int[3];
    sprites[0][0] = 0;
    sprites[0][1] = 0;
    sprites[0][2] = 1;
    // Holds 13x10 = 130 pixels, then three trailing values at 130..132.
    sprites[1] = new int[133];
    sprites[1][130] = 13;
    sprites[1][131] = 10;
    sprites[1][132] = 1;
    iconSheet.getRGB(sprites[1], 0, 13, 0, 0, 13, 10);
    sprites[1] = resizeSprite(sprites[1], 26);
    sprites[2] = new int[3];
    sprites[2][0] = 0;
    sprites[2][1] = 0;
    sprites[2][2] = 1;
    sprites[3] = new int[133];
    sprites[3][130] = 13;
    sprites[3][131] = 10;
    sprites[3][132] = 1;
    iconSheet.getRGB(sprites[3], 0, 13, 0, 0, 13, 10);
    sprites[3] = resizeSprite(sprites[3], 26);
    sprites[4] = new int[3];
    sprites[4][0] = 0;
    sprites[4][1] = 0;
    sprites[4][2] = 1;
    sprites[5] = new int[133];
    sprites[5][130] = 13;
    sprites[5][131] = 10;
    sprites[5][132] = 1;
    iconSheet.getRGB(sprites[5], 0, 13, 0, 10, 13, 10);
    sprites[5] = resizeSprite(sprites[5], 26);
    sprites[6] = new int[3];
    sprites[6][0] = 0;
    sprites[6][1] = 0;
    sprites[6][2] = 1;
    sprites[7] = new int[133];
    sprites[7][130] = 13;
    sprites[7][131] = 10;
    sprites[7][132] = 1;
    iconSheet.getRGB(sprites[7], 0, 13, 0, 10, 13, 10);
    sprites[7] = resizeSprite(sprites[7], 26);
    buildPalette(sprites);
    updateIcons(0, 2);
  }

  private static void buildPalette(int[][] sprites) {
    // sprite pixels become indices into a table of at most 64 colours
    int[] colors = new int[64];
    int colorCount = 0;

    for(int sprite = 0; sprite < 8; ++sprite) {
      if(sprites[sprite] != null) {
        readSpriteSize(sprites[sprite]);
        iconPixels[sprite] = new byte[iconWidth * iconHeight + 3];
        iconPixels[sprite][iconWidth * iconHeight] = (byte)iconWidth;
        iconPixels[sprite][iconWidth * iconHeight + 1] = (byte)iconHeight;
        iconPixels[sprite][iconWidth * iconHeight + 2] = (byte)sprites[sprite][sprites[sprite].length - 1];

        for(int y = 0; y < iconHeight; ++y) {
          for(int x = 0; x < iconWidth; ++x) {
            int pixel;
            // Only pixels with non-zero alpha get a palette index; the rest are marked -1.
            if(((pixel = sprites[sprite][x + y * iconWidth]) & -16777216) != 0) {
              if(colorCount == 0) {
                colors[colorCount] = pixel;
                iconPixels[sprite][x + y * iconWidth] = (byte)colorCount;
                ++colorCount;
              } else {
                int index;
                for(index = 0; index < colorCount && colors[index] != pixel; ++index) {
                  ;
                }

                if(index < 64) {
                  if(index >= colorCount) {
                    colors[index] = pixel;
                    ++colorCount;
                  }

                  iconPixels[sprite][x + y * iconWidth] = (byte)index;
                }
              }
            } else {
              iconPixels[sprite][x + y * iconWidth] = -1;
            }
          }
        }
      }
    }

    int[] pixels = new int[maskPixels.length];
    tintedImages = new Image[colorCount * 3];

    for(int color = 0; color < colorCount; ++color) {
      tintPixels(pixels, colors[color]);
      // The 35x5 mask is cut into three 11-wide frames at x 0, 11 and 22. Colour c frame f is
      // stored at c*3+f.
      Image image = Image.createRGBImage(pixels, 35, 5, true);

      for(int frame = 0; frame < 3; ++frame) {
        tintedImages[color * 3 + frame] = Image.createImage(image, frame * 11, 0, 11, 5, 0);
      }
    }

  }

  static int nextPageIndex() {
    // Page 6 always goes to 3. Otherwise pages cycle from firstPage through firstPage+pageCount-1.
    return currentPage == 6?3:(currentPage < firstPage + pageCount - 1?currentPage + 1:firstPage);
  }

  static void setCell(int column, int row, int value, byte[] cells) {
    // -1 marks an empty cell and is stored unchanged.
    if(value != -1) {
      int variant = randomInRange(0, 2);
      value = variant << 8 | value;
    }

    cells[column + row * 92] = (byte)value;
  }

  private static void drawCells(int originX, int originY, int layer, byte[] cells) {
    try {
      int rowX = originX;
      int rowY = originY;
      int rowStart = 0;

      for(int row = 0; row < 52; ++row) {
        int x = rowX;
        int y = rowY;

        for(int column = 0; column < 92; ++column) {
          byte cell;
          if((cell = cells[column + rowStart]) != -1) {
            // Each column step moves right 6 and up 2, each row right 6 and down 2. Cells off the
            // left or bottom are skipped. Past the right or top edge, the rest of the row only
            // moves further out, so the row ends.
            if(x + 11 < 0 || y + 15 >= 240) {
              x += 6;
              y -= 2;
              continue;
            }

            if(x >= 320 || y + 5 < 15) {
              break;
            }

            screenGraphics.drawImage(tintedImages[(cell & 255) * 3 + 1], x, y, 20);
          }

          x += 6;
          y -= 2;
        }

        rowX += 6;
        rowY += 2;
        rowStart += 92;
      }

    } catch (Exception e) {
      ;
    }
  }

  static void loadTileData(String path) {
    try {
      DataInputStream stream = new DataInputStream(path.getClass().getResourceAsStream(path));
      stream.skipBytes(8);
      int width = Utils.readLittleEndianShort(stream);
      int height = Utils.readLittleEndianShort(stream);
      int position = 0;
      stream.skipBytes(10);
      stream.readUnsignedByte();
      int colorCount = stream.readUnsignedByte();
      int rest = colorCount - 1;
      int mask = 1;
      int bits = 0;

      // number of bits needed for a colour index
      while(rest != 0) {
        rest >>= 1;
        mask <<= 1;
        ++bits;
      }

      mask += -1;
      int maxLevel = 0;
      int[] levels = new int[colorCount];

      for(int i = 0; i < colorCount; ++i) {
        int level;
        if(((level = readColor(stream)) & -16777216) == 0) {
          level = -1;
        } else {
          // The shade comes from the green channel, scaled so the brightest becomes 256. Example:
          // max 200 and level 100 give 128. A transparent entry becomes -1.
          level = level >> 8 & 255;
          if(maxLevel < level) {
            maxLevel = level;
          }
        }

        levels[i] = level;
      }

      shadeLevels = new int[colorCount];

      for(int i = 0; i < colorCount; ++i) {
        if(levels[i] == -1) {
          shadeLevels[i] = -1;
        } else {
          shadeLevels[i] = (levels[i] << 8) / maxLevel;
        }
      }

      stream.skipBytes(4);
      int total = width * height;
      maskPixels = new int[total];

      // run-length data: the high bits count the extra repeats, the low bits hold the colour index
      while(position < total) {
        int packed = stream.readUnsignedByte() & 255;
        // Writes run+1 pixels. Example: bits 3 and byte 26 give four pixels of index 2.
        int run = packed >> bits;

        while(true) {
          int current = run;
          --run;
          if(current < 0) {
            break;
          }

          maskPixels[position++] = packed & mask;
        }
      }

      stream.close();
    } catch (Throwable error) {
      throw rethrow(error);
    }
  }

  private static void tintPixels(int[] pixels, int color) {
    for(int i = 0; i < pixels.length; ++i) {
      int shade;
      if((shade = shadeLevels[maskPixels[i]]) != -1) {
        // Green, then red and blue together, are scaled by shade/256. The 0xFF00FF mask leaves
        // room for each product. Example: shade 128 turns 0xFF8040 into 0x7F4020 with full alpha.
        pixels[i] = (color & '\uff00') * shade >> 8 & '\uff00' | 255 << 24;
        pixels[i] |= (color & 16711935) * shade >> 8 & 16711935;
      } else {
        pixels[i] = 0;
      }
    }

  }

  static void initSnow() {
    for(int i = 0; i < snowCount; ++i) {
      // nextInt() % 100 lies in -99..99, so x spans -316..316 and size 1..7.
      particleX[i] = (short)(random.nextInt() % 100 * 320 / 100);
      particleY[i] = (short)(random.nextInt() % 100 * 240 / 100);
      particleSize[i] = (byte)(4 + (random.nextInt() % 100 << 2) / 100);
      particleSpeed[i] = (byte)(3 + random.nextInt() % 100 * 5 / 100);
      particleColor[i] = randomInRange(0, 16777215);
    }
  }

  private static void initSnowAt(int spawn) {
    for(int i = 0; i < snowCount; ++i) {
      spawnX[i] = (short)(spawnPoints[spawn << 1] + random.nextInt() % 100 * 80 / 100);
      // Taking the absolute value keeps the vertical offset at 0..99 below the spawn point.
      spawnY[i] = (short)(spawnPoints[(spawn << 1) + 1] + Math.abs(random.nextInt() % 100) * 100 / 100);
      particleSize[i] = (byte)(4 + (Math.abs(random.nextInt() % 100) << 2) / 100);
      particleSpeed[i] = (byte)(3 + random.nextInt() % 100 * 5 / 100);
      particleColor[i] = randomInRange(0, 16777215);
    }
  }

  static void initParticles() {
    particleX = new short[160];
    particleY = new short[160];
    spawnX = new short[160];
    spawnY = new short[160];
    particleSize = new byte[160];
    particleSpeed = new byte[160];
    particleColor = new int[160];

    for(int i = 0; i < 160; ++i) {
      particleX[i] = (short)(random.nextInt() % 100 * 320 / 100);
      particleY[i] = (short)randomInRange(-150, 150);
      particleSize[i] = (byte)(2 + randomInRange(-1, 1));
      particleSpeed[i] = 0;
      int roll;
      // About one particle in five is pure white.
      if((roll = randomInRange(1, 100)) > 80) {
        particleColor[i] = 16777215;
      } else {
        particleColor[i] = randomInRange(11184810, 16777215);
      }
    }

  }

  private static void updateSnow() {
    snowVisible = true;
    if(windTimer > 1) {
      --windTimer;
    } else {
      // Reloads to between 121 and 279 calls.
      windTimer = 200 + random.nextInt() % 100 * 80 / 100;
      windDirection = randomInRange(-1, 1);
    }

    for(int i = 0; i < 160; ++i) {
      // Advances the shared generator once more every ninth particle.
      if(i % 9 == 0) {
        random.nextInt();
      }

      ++particleY[i];

      // keep particles inside the visible window around the camera
      while(particleY[i] < cameraY) {
        particleY[i] += 240;
      }

      while(particleY[i] > cameraY + 240) {
        particleY[i] -= 240;
      }

      int drift;
      // Roughly one call in five drifts the particle sideways by up to 3 pixels.
      if(randomInRange(1, 100) > 80) {
        drift = randomInRange(-3, 3);
      } else {
        drift = 0;
      }

      particleX[i] = (short)(particleX[i] + drift);

      while(particleX[i] > cameraX + 320) {
        particleX[i] -= 320;
      }

      while(particleX[i] < cameraX) {
        particleX[i] += 320;
      }

      screenGraphics.setColor(particleColor[i]);
      int width = randomInRange(1, 3);
      int height = randomInRange(1, 3);
      screenGraphics.fillRect(particleX[i] - cameraX, particleY[i] - cameraY, width, height);
    }

  }
}
