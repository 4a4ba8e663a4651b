import java.io.DataInputStream;
import java.io.InputStream;
import javax.microedition.rms.RecordStore;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameScreen extends GameState {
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
    if(GameState.screenId == 15) {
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



























    static void fillColorRect(Graphics graphics, int i, int i1, int i2, int i3, int i4) {
        // A zero or negative size returns before setColor, so the Graphics colour is left
        // unchanged.
        if (i3 <= 0 || i4 <= 0) {
            return;
        }
        graphics.setColor(i);
        graphics.fillRect(i1, i2, i3, i4);
    }















































    // lines are separated by '^'
    public static int countLines(String s)
    {
        int i = 1;
        int j = -1;
        do
            if((j = s.indexOf(94, j + 1)) < 0)
                break;
        while(++i != 0);
        return i;
    }








    private static void showHints() {
        if (GameState.mode != -1 && Team.activeTeam != GameState.mode) return;
        if (Team.squad.count != 0) {
            if (GameState.stage != 13) return;
            if (Team.selectedIndex != Player.selected) return;
        }
        // At most four hint lines are stored.
        int[] hintIds = new int[]{0, 0, 0, 0};
        int i = 0;
        switch (Team.phase) {
            case 0: {
                break;
            }
            case 9: {
                hintIds[i++] = 579;
                hintIds[i++] = 577;
                break;
            }
            case 5: {
                if (!Team.hasBonus()) break;
                hintIds[i++] = 573;
                hintIds[i++] = 574;
                hintIds[i++] = 575;
                hintIds[i++] = 576;
                break;
            }
            case 6: {
                hintIds[i++] = 584;
                hintIds[i++] = 585;
                if (Team.hasBonus()) {
                    hintIds[i++] = 578;
                    break;
                }
                if (Team.pendingIndex == -1) break;
                // The pending player is drawn once and then cleared.
                drawEntity(Team.homeTeam.players[Team.pendingIndex], true);
                Team.pendingIndex = -1;
            }
        }
        if (i <= 0) return;
        // Hints sit above y 204 with the header one row higher. For example, 2 hints put the
        // header at 174 and the lines at 184 and 194.
        GameState.drawText(GameState.graphics, GameState.strings[533], 7, 204 - 10 * (i + 1), 2, 1, GameState.level == 1 ? 9 : 1);
        for (int j = 0; j < i; ++j) {
            GameState.drawText(GameState.graphics, GameState.strings[hintIds[j]], 7, 204 + 10 * (j - i), 2, 1, GameState.level == 1 ? 9 : 1);
        }
        GameState.statusText = GameState.strings[586];
        Hud.drawScroller();
    }

    public static void updateFrame() {
        if (GameState.mode == 1) {
            MatchController.updateMenu();
        }
        if (GameState.needsRedraw) {
            Entity.cursor.x = GameState.cursorX;
            Entity.cursor.y = GameState.cursorY;
            if (GameState.mode == -1 || Team.activeTeam == GameState.mode) {
                Entity.cursor.draw(GameState.graphics, GameState.focusX, GameState.focusY);
                Entity.cursor.update();
            }
            if (GameState.mode == 0) {
                MatchController.updateGame();
            }
            boolean coveredByGoal = false;
            // Entities of kind 3 and 17 are drawn again after the cursor when touch falls in this
            // region, so they cover it.
            if (GameState.touchY < -118528 && GameState.touchX > -34816 && GameState.touchX < 13824) {
                coveredByGoal = true;
            }
            if (coveredByGoal) {
                System.out.println("cursor_covered_by_goal");
                for (int j = 0; j < Entity.count; ++j) {
                    Entity entity;
                    if ((entity = Entity.items[j]).kind != 3 && entity.kind != 17) continue;
                    entity.draw(GameState.graphics, GameState.focusX, GameState.focusY);
                }
            }
            // Nothing here redraws again until needsRedraw is set anew.
            GameState.needsRedraw = false;
        }
    }

    private static String abbreviateText(String s, int i) {
        if (s.length() <= i) return s;
        // If the cut would end on a space, one more character is dropped so the dot follows a
        // letter. For example, "Long name" with 6 gives "Long.".
        if (s.substring(i - 2, i - 1).equals(" ")) {
            return new StringBuffer().append(s.substring(0, i - 2)).append(".").toString();
        }
        // The result is i characters long, with the dot counted. i below 2 makes the substring
        // bounds negative.
        return new StringBuffer().append(s.substring(0, i - 1)).append(".").toString();
    }

    public static int charToGlyphIndex(char c) {
        // Letters and digits map from their base offsets; anything else uses its position in the
        // table, or -1 if absent, space included.
        int i = c >= 'A' && c <= 'Z' ? c - 65 + GameState.upperBase : (c >= 'a' && c <= 'z' ? c - 97 + GameState.lowerBase : (c >= '0' && c <= '9' ? c - 48 + GameState.digitBase
                : "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789,.;:!?+-/>\"'%#*()=\u00a9@\u00c0\u00c1\u00c2\u00c3\u00c4\u00c5\u00c6\u00c7\u00c8\u00c9\u00ca\u00cb\u00cc\u00cd\u00ce\u00cf\u00d1\u00d2\u00d3\u00d4\u00d5\u00d6\u00d9\u00da\u00db\u00dc\u00e0\u00e1\u00e2\u00e3\u00e4\u00e6\u00e7\u00e8\u00e9\u00ea\u00eb\u00ec\u00ed\u00ee\u00ef\u00f1\u00f2\u00f3\u00f4\u00f5\u00f6\u00f9\u00fa\u00fb\u00fc\u00a1\u00bf\u00df\u06ff\u011e\u0130\u015e\u011f\u0131\u015f\u0104\u0106\u0118\u0141\u0143\u015a\u0179\u017b\u0105\u0107\u0119\u0142\u0144\u015b\u017a\u017c\u010c\u010e\u011a\u0147\u0158\u0160\u0164\u016e\u00dd\u017d\u010d\u010f\u011b\u0148\u0159\u0161\u0165\u016f\u00fd\u017e\u00ba\u00b0\u00a5\u0130&".indexOf(c)));
        return i;
    }

    static char glyphIndexToChar(int i) {
        // Index 250 maps to space; any other index outside the table throws.
        char c = i == 250 ? ' ' : "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789,.;:!?+-/>\"'%#*()=\u00a9@\u00c0\u00c1\u00c2\u00c3\u00c4\u00c5\u00c6\u00c7\u00c8\u00c9\u00ca\u00cb\u00cc\u00cd\u00ce\u00cf\u00d1\u00d2\u00d3\u00d4\u00d5\u00d6\u00d9\u00da\u00db\u00dc\u00e0\u00e1\u00e2\u00e3\u00e4\u00e6\u00e7\u00e8\u00e9\u00ea\u00eb\u00ec\u00ed\u00ee\u00ef\u00f1\u00f2\u00f3\u00f4\u00f5\u00f6\u00f9\u00fa\u00fb\u00fc\u00a1\u00bf\u00df\u06ff\u011e\u0130\u015e\u011f\u0131\u015f\u0104\u0106\u0118\u0141\u0143\u015a\u0179\u017b\u0105\u0107\u0119\u0142\u0144\u015b\u017a\u017c\u010c\u010e\u011a\u0147\u0158\u0160\u0164\u016e\u00dd\u017d\u010d\u010f\u011b\u0148\u0159\u0161\u0165\u016f\u00fd\u017e\u00ba\u00b0\u00a5\u0130&".charAt(i);
        return c;
    }

    public static int measureText(String s, int i) {
        SpriteSheet font;
        int k;
        int j = 0;
        int length = s.length();
        font = SpriteSheet.sprites[i + 20];
        for (k = 0; k < length; ++k) {
            char c;
            int l;
            if ((l = charToGlyphIndex(c = s.charAt(k))) == -1) {
                // Characters without a glyph take 4 pixels.
                j += 4 + GameState.spacing[i];
                continue;
            }
            j += glyphAdvance(font, l) + GameState.spacing[i];
        }
        // The spacing after the last character is removed. Glyph advances 6 and 5 with spacing 1
        // give 12, and an empty string gives minus the spacing.
        return j - GameState.spacing[i];
    }

    public static int glyphAdvance(SpriteSheet font, int i) {
        // Each glyph has four width entries; the third is used as its advance.
        return font.widths[(i << 2) + 2];
    }

    private static void drawLevelBanner() {
        Entity current = Entity.current;
        if (Team.stageKind == 13 && !GameState.levelStarted) {
            current.showLevel(GameState.level + 1, true);
            GameState.levelStarted = true;
            // Post-decrement below shows the banner for 100 calls.
            GameState.bannerTimer = 100;
        }
        if (GameState.bannerTimer-- <= 0) return;
        if (current.timer == 0) {
            GameState.drawBox(GameState.graphics, 0, 21, 320, 1, 20, 1);
            String s = new StringBuffer().append(GameState.strings[367 + GameState.teamIndex]).append(" ").append(GameState.strings[356]).toString();
            GameState.drawText(GameState.graphics, s, 160, 34, 1, 18, 1);
            return;
        }
        GameState.drawBox(GameState.graphics, 0, 193, 320, 1, 20, 1);
        SpriteSheet.sprites[14].draw(GameState.graphics, GameState.level + 1, 0, 20, 196, 0, 0);
        GameState.drawText(GameState.graphics, GameState.strings[382 + GameState.level], 34, 205, 1, 17, 1);
        SpriteSheet.sprites[14].draw(GameState.graphics, 0, 0, 138, 196, 0, 0);
        GameState.drawText(GameState.graphics, new StringBuffer().append("").append(GameState.scoreA).append(" ").append(GameState.strings[385]).toString(), 152, 205, 1, 17, 1);
        SpriteSheet.sprites[14].draw(GameState.graphics, 5, 0, 270, 196, 0, 0);
        // Single-digit scores move 4 pixels right.
        GameState.drawText(GameState.graphics, new StringBuffer().append(GameState.scoreB).append("").toString(), 282 + (GameState.scoreB > 9 ? 0 : 4), 205, 1, 17, 1);
        int i = GameState.drawText(GameState.graphics, "C", 307, 205, 1, 20, 1);
        GameState.graphics.setColor(0xFFFFFF);
        GameState.graphics.fillArc(307 - i - 7, 199, 4, 4, 0, 360);
        GameState.graphics.setColor(12, 15, 205);
        GameState.graphics.drawLine(307 - i - 6, 201, 307 - i - 5, 201);
    }

    private static boolean canQueueCommand() {
        // Commands are recorded only while this returns false: menuState is 4, one of the listed
        // stage and phase cases holds, and forceCommands is off.
        return !(GameState.menuState == 4 && (Team.stageKind == 0 || Team.phase == 11 || Team.stageKind == 1 && Team.phase == 0 && Team.stepCount <= 14) && !GameState.forceCommands);
    }

    private static void startCommandPacket() {
        if (canQueueCommand()) {
            return;
        }
        // Slot 0 is left for the packet length and slots 1 and 2 hold the focus, so commands begin
        // at index 3.
        GameState.cmdCount = 3;
        GameState.cmdBuffer[1] = (short) GameState.focusX;
        GameState.cmdBuffer[2] = (short) GameState.focusY;
    }

    // Each command takes four shorts: sprite id and style, x with a flag bit, y with a flag bit, frame.
    public static void queueCommand(int spriteId, int x, int y, boolean xFlag, boolean yFlag, int frame, int style) {
        if (canQueueCommand()) {
            return;
        }
        // Style must stay within 0..255 to keep its own byte, and spriteId within 0..127 to decode
        // back unchanged after the signed shift.
        GameState.cmdBuffer[GameState.cmdCount++] = (short) ((spriteId << 8) + style);
        // Shifting left drops the top bit in the short, so x and y round-trip only within
        // -16384..16383.
        GameState.cmdBuffer[GameState.cmdCount++] = (short) (x << 1 | (xFlag ? 1 : 0));
        GameState.cmdBuffer[GameState.cmdCount++] = (short) (y << 1 | (yFlag ? 1 : 0));
        GameState.cmdBuffer[GameState.cmdCount++] = (short) frame;
    }

    private static void flushCommandPacket() {
        int free;
        if (canQueueCommand()) {
            return;
        }
        // The ring holds 8600 shorts; free space is the gap from head forward to tail, or the
        // whole ring minus the used span before the first write.
        free = GameState.queueTail >= GameState.queueHead && GameState.queueWrapped ? GameState.queueTail - GameState.queueHead : 8600 - GameState.queueHead + GameState.queueTail;
        // One extra slot is reserved so the packet length can be stored at both its first and last
        // short.
        ++GameState.cmdCount;
        // drop the oldest packets until the new one fits in the ring buffer
        while (free <= GameState.cmdCount) {
            free += GameState.queue[GameState.queueTail];
            if ((GameState.queueTail += GameState.queue[GameState.queueTail]) < 8600) continue;
            GameState.queueTail -= 8600;
        }
        GameState.cmdBuffer[0] = (short) GameState.cmdCount;
        // The trailing copy of the length lets processPackets step backwards by reading the short
        // just before readPos.
        GameState.cmdBuffer[GameState.cmdCount - 1] = (short) GameState.cmdCount;
        if (GameState.queueHead + GameState.cmdCount < 8600) {
            System.arraycopy(GameState.cmdBuffer, 0, GameState.queue, GameState.queueHead, GameState.cmdCount);
            GameState.queueHead += GameState.cmdCount;

        } else {
            // The packet straddles the end of the ring. For example, head 8595 and 12 shorts put 5
            // at the end and 7 at index 0, leaving head at 7.
            int firstPart = 8600 - GameState.queueHead;
            System.arraycopy(GameState.cmdBuffer, 0, GameState.queue, GameState.queueHead, firstPart);
            System.arraycopy(GameState.cmdBuffer, firstPart, GameState.queue, 0, GameState.cmdCount - firstPart);
            GameState.queueHead = GameState.cmdCount - firstPart;
        }
        GameState.queueWrapped = true;
    }

    public static boolean processPackets(int wx) {
        boolean proceed;
        try {

            if (GameState.mode != 1) {
                proceed = GameState.replaying || GameState.pendingReplay || GameState.isKeyDown(68, wx) || GameState.isKeyTapped(68, wx);
                if (!proceed) {
                    return false;
                }
                if (GameState.pendingReplay) {
                    GameState.pendingReplay = false;
                }
                if (!GameState.replaying && (GameState.isKeyDown(4, wx) || GameState.isKeyTapped(4, wx)) || GameState.replaying) {
                    // Reaching the write head ends replay; this is one of only two paths that
                    // return true.
                    if (GameState.readPos == GameState.queueHead) {
                        GameState.replaying = false;
                        return true;
                    }
                    GameState.cmdCount = GameState.queue[GameState.readPos];
                    // A stored packet may be longer than the current buffer, so the buffer grows
                    // to fit it.
                    if (GameState.cmdCount > GameState.cmdBuffer.length) {
                        GameState.cmdBuffer = new short[GameState.cmdCount];
                    }
                    ++GameState.depth;
                    if (GameState.readPos + GameState.cmdCount < 8600) {
                        System.arraycopy(GameState.queue, GameState.readPos, GameState.cmdBuffer, 0, GameState.cmdCount);
                    } else {
                        int firstPart = 8600 - GameState.readPos;
                        System.arraycopy(GameState.queue, GameState.readPos, GameState.cmdBuffer, 0, firstPart);
                        System.arraycopy(GameState.queue, 0, GameState.cmdBuffer, firstPart, GameState.cmdCount - firstPart);
                    }
                    if ((GameState.readPos += GameState.cmdCount) >= 8600) {
                        GameState.readPos -= 8600;
                    }
                } else if (!GameState.replaying && (GameState.isKeyDown(64, wx) || GameState.isKeyTapped(64, wx))) {
                    if (GameState.readPos == GameState.queueTail) {
                        return false;
                    }
                    // depth counts forward steps, so stepping back stops at the first replayed
                    // packet as well as at the tail.
                    if (GameState.depth <= 0) {
                        return false;
                    }
                    --GameState.depth;
                    // Stepping back reads the trailing length of the packet that ends just before
                    // readPos.
                    int previous = GameState.readPos - 1 < 0 ? GameState.readPos - 1 + 8600 : GameState.readPos - 1;
                    GameState.cmdCount = GameState.queue[previous];
                    if (GameState.readPos - GameState.cmdCount >= 0) {
                        System.arraycopy(GameState.queue, GameState.readPos - GameState.cmdCount, GameState.cmdBuffer, 0, GameState.cmdCount);
                    } else {
                        // Wrapped packet. For example, readPos 5 and length 12 copy queue[0..5)
                        // into buffer[7..12) and queue[8593..8600) into buffer[0..7).
                        System.arraycopy(GameState.queue, 0, GameState.cmdBuffer, GameState.cmdCount - GameState.readPos, GameState.readPos);
                        System.arraycopy(GameState.queue, 8600 - (GameState.cmdCount - GameState.readPos), GameState.cmdBuffer, 0, GameState.cmdCount - GameState.readPos);
                    }
                    if ((GameState.readPos -= GameState.cmdCount) < 0) {
                        GameState.readPos += 8600;
                    }
                }
            }

            if (GameState.mode == 0) {
                MatchController.pollAi();
            }

            if (GameState.mode == 1) {
                MatchController.pollPlayer();
            }
            if (GameState.mode == 0) {
                if (GameState.winner == 1) {
                    return true;
                }
            } else if (GameState.mode == 1) {
                proceed = MatchController.isPressed(33, 0);
                if (!proceed) {
                    return false;
                }
            }
            updateViewport(GameState.cmdBuffer[1], GameState.cmdBuffer[2]);
            // Commands start after the length and focus slots at index 3 and stop before the
            // trailing length slot, four shorts each.
            for (int k = 3; k < GameState.cmdCount - 1; k += 4) {
                // Decoding mirrors queueCommand: style is the low byte, and the low bit of x and y
                // holds the flag.
                int id = GameState.cmdBuffer[k] >> 8;
                int spe = GameState.cmdBuffer[k] & 255;
                int x = GameState.cmdBuffer[k + 1] >> 1;
                int y = GameState.cmdBuffer[k + 2] >> 1;
                boolean flag = (GameState.cmdBuffer[k + 1] & 1) == 1;
                boolean mi = (GameState.cmdBuffer[k + 2] & 1) == 1;
                short dr = GameState.cmdBuffer[k + 3];
                if(id == 0 || id == 1 || id == 15)
                    Player.setPosition(x,y);
                SpriteSheet.sprites[id].drawFrame(GameState.graphics, x, y, flag, mi, dr, spe);

            }
        } catch (Exception ignored) {
        }
        return false;
    }

    static void clearInputHistory() {
        for (int t = 0; t < GameState.keyCount; ++t) {
            GameState.keyDown[t] = 0;
            GameState.keyPressed[t] = 0;
            GameState.keyReleased[t] = 0;
            GameState.keyHeld[t] = 0;
            GameState.keyLast[t] = 0;
            GameState.keyTicks[t] = 0;
        }
        // Unlike clearPressState, this also empties the key ring.
        GameState.noKey = 0;
        for (int j = 0; j < 6; ++j) {
            GameState.keyRing[j] = 0;
            GameState.keyTimes[j] = 0L;
        }
        GameState.keyReadPos = 0;
        GameState.keyWritePos = 0;
    }

    static void clearPressState() {
        for (int i = 0; i < GameState.keyCount; ++i) {
            GameState.keyDown[i] = 0;
            GameState.keyPressed[i] = 0;
            GameState.keyReleased[i] = 0;
            GameState.keyHeld[i] = 0;
            GameState.keyLast[i] = 0;
            GameState.keyTicks[i] = 0;
        }
        GameState.noKey = 0;
    }

    static boolean enqueueKey(int i) {
        // One slot always stays empty to tell full from empty, so the six-slot ring holds at most
        // five keys.
        if ((GameState.keyWritePos + 1) % 6 == GameState.keyReadPos) {
            return false;
        }
        GameState.keyRing[GameState.keyWritePos] = i;
        GameState.keyWritePos = (byte) ((GameState.keyWritePos + 1) % 6);
        return true;
    }

    private static int dequeueKey() {
        int i;
        if (GameState.keyWritePos == GameState.keyReadPos) {
            // With nothing queued, the frame sees noKey.
            return GameState.noKey;
        }
        i = GameState.keyRing[GameState.keyReadPos];
        GameState.keyReadPos = (byte) ((GameState.keyReadPos + 1) % 6);
        return i;
    }

    public static void updateKeyStates() {
        int i = dequeueKey();
        // Bits set now but not last frame become presses, and bits set last frame but not now
        // become releases.
        GameState.keyPressed[0] = ~GameState.keyDown[0] & i;
        GameState.keyReleased[0] = GameState.keyDown[0] & ~i;
        GameState.keyDown[0] = i;
        GameState.keyTicks[0]++;
        // Slot 1 is counted and checked only while ticking.
        if (GameState.ticking) {
            MatchController.tick(GameState.frameTime);
            MatchController.readInputs();
            MatchController.applyInputs();
            GameState.keyTicks[1]++;
        }
        for (int j = 0; j < GameState.keyCount; ++j) {
            if (!GameState.ticking && j == 1) continue;
            if (GameState.keyPressed[j] != 0) {
                // A repeat press of the same key within 10 ticks, or 16 for mask 256, counts as a
                // double press. keyLast is cleared so a third press starts a new pair.
                if (GameState.keyLast[j] != 0 && (GameState.keyPressed[j] == 256 && GameState.keyTicks[j] < 16 || GameState.keyTicks[j] < 10) && GameState.keyLast[j] == GameState.keyPressed[j]) {
                    GameState.keyHeld[j] = GameState.keyPressed[j];
                    GameState.keyLast[j] = 0;
                    continue;
                }
                // A first press restarts the window; keyHeld lasts only for the frame of the
                // second press.
                GameState.keyTicks[j] = 0;
                GameState.keyHeld[j] = 0;
                GameState.keyLast[j] = GameState.keyPressed[j];
                continue;
            }
            if (GameState.keyHeld[j] == 0) continue;
            GameState.keyHeld[j] = 0;
        }
    }

    public static long getTimeSince(int key, int kind) {
        // kind 0 measures from the last press; any other kind measures from the last release.
        return GameState.frameClock - (kind == 0 ? GameState.lastPressTime[log2(key)] : GameState.lastReleaseTime[log2(key)]);
    }

    public static int keyToFlag(int i) {
        switch (i) {
            case -6: {
                return 8192;
            }
            case -7: {
                return 4096;
            }
            case -1: {
                return 16384;
            }
            case -4: {
                return 32768;
            }
            case -2: {
                return 65536;
            }
            case -3: {
                return 131072;
            }
            case 42:
            case 117:
            case -16: {
                return 2048;
            }
            case 48:
            case 109: {
                return 1024;
            }
            case 50:
            case 116: {
                return 1;
            }
            case 51:
            case 121: {
                return 2;
            }
            case 54:
            case 104: {
                return 4;
            }
            case 35:
            case 106: {
                return 512;
            }
            case 57:
            case 110: {
                return 8;
            }
            case 56:
            case 98: {
                return 16;
            }
            case 55:
            case 118: {
                return 32;
            }
            case 52:
            case 102: {
                return 64;
            }
            case 49:
            case 114: {
                return 128;
            }
            case -5:
            case 53:
            case 103: {
                return 256;
            }
        }
        // Unknown key codes set no flag; each known code sets a single bit, so several can be
        // combined.
        return 0;
    }

    public static void updateColors() {
        GameState.colorA = GameState.leftSlots[0] == -1 || GameState.leftSlots[0] == -2 ? 0xFFFFFF : SpriteSheet.palette[GameState.leftSlots[0]][3] & 0xFFFFFF;
        GameState.indexA = GameState.leftSlots[0] == -1 || GameState.leftSlots[0] == -2 ? GameState.colorA : GameState.slotColorIdx[GameState.leftSlots[0]];
        GameState.colorB = GameState.rightSlots[0] == -1 || GameState.rightSlots[0] == -2 ? 0xFFFFFF : SpriteSheet.palette[GameState.rightSlots[0]][3] & 0xFFFFFF;
        GameState.indexB = GameState.rightSlots[0] == -1 || GameState.rightSlots[0] == -2 ? GameState.colorB : GameState.slotColorIdx[GameState.rightSlots[0]];
        // If both sides would share a non-white color, side B falls back to its second slot so
        // they stay distinct.
        if (GameState.colorA == GameState.colorB && GameState.colorA != 0xFFFFFF) {
            GameState.colorB = SpriteSheet.palette[GameState.rightSlots[1]][3] & 0xFFFFFF;
            GameState.indexB = GameState.slotColorIdx[GameState.rightSlots[1]];
        }
        if (GameState.mode != -1) {
            GameState.cachedHint = null;
        }
    }

    public static void drawRadar() {
        if (GameState.showDebug) {
            GameState.graphics.setColor(Integer.MAX_VALUE);
            GameState.graphics.setClip(0, 0, 320, 240);
            if (GameState.mapImage == null) {
                int k;
                int[] array = new int[k = GameState.mapW * GameState.mapH];
                for (int i = 0; i < k; ++i) {
                    array[i] = 1342177280;
                }
                // Built once and reused while mapImage stays set; the alpha channel of the pixels
                // is kept.
                GameState.mapImage = Image.createRGBImage(array, GameState.mapW, GameState.mapH, true);
            }
            GameState.graphics.drawImage(GameState.mapImage, GameState.camX - GameState.halfW, GameState.camY - GameState.halfH, 0);
            GameState.graphics.drawRect(GameState.camX - GameState.halfW, GameState.camY - GameState.halfH, GameState.mapW, GameState.mapH);
            GameState.graphics.drawLine(GameState.camX, GameState.camY - GameState.halfH, GameState.camX, GameState.camY + GameState.halfH);
            GameState.graphics.drawRect(GameState.camX - GameState.halfW, GameState.camY - (GameState.markH >> 1), GameState.markW, GameState.markH);
            GameState.graphics.drawRect(GameState.camX + GameState.halfW - GameState.markW, GameState.camY - (GameState.markH >> 1), GameState.markW, GameState.markH);
            GameState.graphics.drawArc(GameState.camX - 10, GameState.camY - 10, 20, 20, 0, 360);
        }
        for (int side = 0; side < 2; ++side) {
            // The drawing order of the two teams swaps every 8 frames so neither one's markers
            // always lie on top.
            int i = (int) (GameState.frameClock >> 3) & 1 ^ side;
            Team team = Team.teams[i];
            int flashColor = i == 0 ? GameState.colorA : GameState.colorB;
            int borderColor = i == 0 ? GameState.indexA : GameState.indexB;
            for (int j = 0; j < 11; ++j) {
                // In stage 2 only player 0 of team 1 is shown.
                if (GameState.stage == 2 && i == 1 && j != 0) continue;
                if (GameState.mode == 1) {
                    i = MatchController.teamForSlot(j, side);
                    team = Team.teams[i];
                    flashColor = i == 0 ? GameState.colorA : GameState.colorB;
                    borderColor = i == 0 ? GameState.indexA : GameState.indexB;
                }
                if (GameState.level == 1 && borderColor == 0xAAAAAA) {
                    borderColor = 0xAA0000;
                }
                Player member = team.players[j];
                Entity player = member;
                if (member.state != 0 || player == null) continue;
                int markerX,markerY;
                if(GameState.mode == 1)
                {
                    markerX = GameState.linkMarkerX;
                    markerY = GameState.linkMarkerY;
                }
                else
                {
                    // Positions hold 8 fractional bits; pixels are scaled by zoom and offset from
                    // the radar centre.
                    markerX = GameState.camX + (player.posX >> 8) / GameState.zoom - 1;
                    markerY = GameState.camY + (player.posY >> 8) / GameState.zoom - 1;
                  
                }
                if (GameState.showDebug) {
                    GameState.graphics.setColor(borderColor);
                    GameState.graphics.drawRect(markerX - 1, markerY - 1, 3, 3);
                    GameState.graphics.setColor(flashColor);
                    GameState.graphics.fillRect(markerX, markerY, 2, 2);
                }
                if (GameState.mode != 0) {
                    continue;
                }
                boolean blink = false;
                if ((int) (GameState.frameClock >> 3 & 1) == 0) {
                    blink = true;
                }
                MatchController.drawMarker(j, side, markerX, markerY, blink);
            }
        }
        // color selection
        if (GameState.blinkOn) {
            GameState.blinkOn = false;
            GameState.graphics.setColor(16768134);
        } else {
            GameState.blinkOn = true;
            GameState.graphics.setColor(15310398);
        }
        Entity entity = Entity.ball;
        int markX = GameState.camX + (entity.posX >> 8) / GameState.zoom - 1;
        int markY = GameState.camY + (entity.posY >> 8) / GameState.zoom - 1;
        if (GameState.showDebug) {
            GameState.graphics.fillRect(markX, markY, 4, 4);
            GameState.graphics.setColor(13193474);
            GameState.graphics.drawRect(markX - 1, markY - 1, 5, 5);
        }

        entity = null;
        // In stage 13 the selected player is highlighted only while its state is 0; otherwise
        // Team.focus is used.
        if (GameState.stage == 13) {
            if (Player.selected != null && Player.selected.state == 0) {
                entity = Player.selected;
            }
        } else if (Team.focus != null) {
            entity = Team.focus;
        }
        if (entity != null) {
            if (GameState.blinkOn) {
                GameState.graphics.setColor(4494062);
            } else {
                GameState.graphics.setColor(4486894);
            }
            markX = GameState.camX + (entity.posX >> 8) / GameState.zoom - 1;
            markY = GameState.camY + (entity.posY >> 8) / GameState.zoom - 1;
            if (GameState.showDebug) {
                GameState.graphics.fillRect(markX, markY, 4, 4);
                GameState.graphics.setColor(20172);
                GameState.graphics.drawRect(markX - 1, markY - 1, 5, 5);
            }
        }
    }

    public static short readShort(byte[] byteArray, int offset) {
        // Big-endian. Masking stops sign extension, so bytes 0x12 0x34 give 0x1234, and 0xFF 0xFF
        // gives -1.
        return (short) ((byteArray[offset] & 0xFF) << 8 | byteArray[offset + 1] & 0xFF);
    }

    public static short readShortLittleEndian(byte[] byteArray, int offset) {
        // Little-endian, so bytes 0x34 0x12 give 0x1234.
        return (short) ((byteArray[offset + 1] & 0xFF) << 8 | byteArray[offset] & 0xFF);
    }



    /**
     * Floor of log2 by halving search. 0 and 1 both give 0, and 300 gives 8.
     */
    public static int log2(int val)
    {
        int num = val;
        int result = 0;
        int pow = 256;

        if (num >= 65536)
        {
            result += 16;
            pow = 16777216;
        }

        if (num >= pow)
        {
            result += 8;
            pow <<= 4;
        }
        else
        {
            pow >>= 4;
        }

        if (num >= pow)
        {
            result += 4;
            pow <<= 2;
        }
        else
        {
            pow >>= 2;
        }

        if (num >= pow)
        {
            result += 2;
            pow <<= 1;
        }
        else
        {
            pow >>= 1;
        }

        if (num >= pow)
        {
            return result + 1;
        }

        return result;
    }

    public static int clamp(int input, int min, int max)
    {
        if (input > max)
        {
            return max;
        }
        if (input < min)
        {
            return min;
        }

        return input;
    }

    /**
     * Both ends are inclusive and may come in either order: (0, 99) yields 0..99, and (5, 2)
     * yields 2..5.
     */
    public static int randomInRange(int a, int b)
    {
        if (a == b)
        {
            return a;
        }

        int min = a;
        int max = b;

        if (max < min)
        {
            max = min;
            min = b;
        }

        int range = max - min + 1;
        int rnd = Math.abs(random.nextInt()) % range;

        return rnd + min;
    }

    /**
     * The first argument is never read. This returns 10 to the power exp, or 1 when exp <= 0.
     */
    public static int pow10(int ignoredBase, int exp)
    {
        int result = 1;
        for (int i = 0; i < exp; i++)
        {
            result *= 10;
        }
        return result;
    }

    // Fast approximation of the length of (dx, dy) without a square root.
    public static int approxDistance(int dx, int dy)
    {
        dx = dx < 0 ? -dx : dx;
        dy = dy < 0 ? -dy : dy;
        int min = dx > dy ? dy : dx;
        // Equals max + 3/8 * min using only shifts. For example, (30, 40) gives 70 - 15 - 7 + 3 =
        // 51, against a true 50.
        return dx + dy - (min >> 1) - (min >> 2) + (min >> 3);
    }

    public static int approxHypot(int x, int y)
    {
        int a = x < 0 ? -x : x;
        int b = y < 0 ? -y : y;

        int big, small;
        if (a < b)
        {
            big = b;
            small = a;
        }
        else
        {
            big = a;
            small = b;
        }

        // The shifts sum to big * 246 + small * 102, so after >> 8 this is about 0.96 * big + 0.40
        // * small. For example, (30, 40) gives 12900 >> 8 = 50.
        int c = (big << 8) + (big << 3) - (big << 4) - (big << 1) + (small << 7) - (small << 5) + (small << 3) - (small << 1);
        return c >> 8;
    }

    public static int distance(int x, int y)
    {
        int dx = x < 0 ? -x : x;
        int dy = y < 0 ? -y : y;

        // Each coordinate is shifted down 8 bits before squaring to keep the products inside int.
        // isqrt's 256 factor undoes that scale, so the result is roughly the true length.
        // Coordinates below 256 contribute nothing.
        int prod = (dx >> 8) * dx + (dy >> 8) * dy;
        return isqrt(prod);
    }

    public static int weightedDistance(int x, int y)
    {
        int a = x * 0x541 / 0x420 + y * 0x331 / 0x2a0;
        int b = x * -0x1c1 / 0x420 + y * 0x10f / 0x2a0;
        // b + b/2 + b/4 scales the second term by about 1.75 before the length is taken.
        int part = b + (b >> 1) + (b >> 2);
        return approxDistance(a, part);
    }

    public static int pointLineDistance(int px, int py, int lx1, int ly1, int lx2, int ly2)
    {
        int a = ly2 - ly1;
        int b = lx1 - lx2;
        int c = lx2 * ly1 - lx1 * ly2;

        // When both points coincide there is no line, so the distance to that single point is
        // used.
        if (a == 0 && b == 0)
        {
            return approxDistance(lx1 - px, ly1 - py);
        }

        // This is the line a*x + b*y + c = 0 through both points. The length of (a, b) is
        // approximate and the division truncates. For example, point (5, 3) against (0, 0)-(10, 0)
        // gives 30 / 10 = 3.
        return Math.abs(a * px + b * py + c) / approxDistance(a, b);
    }

    /**
     * True when the point's projection lies strictly between the endpoints. s1 and s2 are the
     * signs of (L1 - L2)·(L1 - P) and (L1 - L2)·(L2 - P). For (0, 0)-(10, 0) and point (5, 3)
     * these are 50 and -50.
     */
    public static boolean onOppositeSides(int px, int py, int lx1, int ly1, int lx2, int ly2)
    {
        int a = lx1 - lx2;
        int b = ly1 - ly2;
        int c = lx2 * px - lx1 * px + ly2 * py - ly1 * py;

        boolean s1 = (a * lx1 + b * ly1 + c) > 0;
        boolean s2 = (a * lx2 + b * ly2 + c) > 0;

        return s1 ^ s2;
    }

    /**
     * Exact endpoint hits count as near. Otherwise the point must project strictly between the
     * endpoints and lie within threshold of the line.
     */
    public static boolean isNearSegment(int px, int py, int lx1, int ly1, int lx2, int ly2, int threshold)
    {
        if ((px == lx1 && py == ly1) || (px == lx2 && py == ly2))
        {
            return true;
        }

        int a = lx1 - lx2;
        int b = ly1 - ly2;
        int c = lx2 * px - lx1 * px + ly2 * py - ly1 * py;

        boolean s1 = (a * lx1 + b * ly1 + c) > 0;
        boolean s2 = (a * lx2 + b * ly2 + c) > 0;

        if (s1 ^ s2)
        {
            // perp is the cross product, which equals the distance from the line times the length
            // of (a, b), so comparing it with threshold * length avoids a division. For example,
            // (5, 3) against (0, 0)-(10, 0) gives |-30| <= threshold * 10.
            int perp = -b * px + a * py + lx2 * ly1 - lx1 * ly2;
            int threshDist = threshold * approxDistance(a, b);
            return Math.abs(perp) <= threshDist;
        }

        return false;
    }

    // Newton's method for the square root of n * 256.
    public static int isqrt(int n)
    {
        if (n <= 0)
        {
            return 0;
        }

        int guess = n;
        int iter = 0;

        while (true)
        {
            int next = guess + (n / guess << 8) >> 1;
            int diff = guess >= next ? guess - next : next - guess;
            // Stops once a step moves less than 256 and returns the guess from before that step,
            // so results are coarse. For example, n = 100 returns 100 rather than 160, because the
            // first step changes it by only 78.
            if (diff < 256)
            {
                return guess;
            }
            guess = next;
        }
    }

    public static void loadData()
    {
        try
        {
            DataInputStream inp = new DataInputStream("/f7".getClass().getResourceAsStream("/f7"));
            recordCount = inp.readByte();
            recordData = new byte[recordCount * 0x43];
            inp.readFully(recordData);
            inp.close();
        }
        catch (Exception err)
        {
            return;
        }
    }

    public static void incrementCounter(int a, int b)
    {
        usageCounts[a][b] += 1;
    }

    /**
     * Stores one 6-byte entry per event, indexed by the combined score minus 1, so it must run
     * after the score is counted. Nothing is stored once that sum exceeds 100. Entry bytes are:
     * side, player value, player's side, time, bonus, and the marked player's value or -1.
     */
    public static void recordEvent(int side)
    {
        ticks++;

        Player who;
        if (phase == 99)
        {
            who = Team.reservePlayer;
        }
        else
        {
            if (Player.pendingPlayer != null)
            {
                who = Player.pendingPlayer;
            }
            else
            {
                if (Player.activePlayer != null && Player.activePlayer.slot == 0 && Player.otherPlayer != null && Player.otherPlayer.info.side == side)
                {
                    who = Player.otherPlayer;
                }
                else
                {
                    who = Player.activePlayer;
                }
            }
        }

        int rec = (Team.homeTeam.score + Team.awayTeam.score) - 1;
        if (rec >= 100)
        {
            return;
        }

        records[rec * 6] = (byte)side;
        records[rec * 6 + 2] = (byte)who.info.side;

        // Phases 3 and 4 store elapsed + 90. Phase 99 stores -1, or -2 when flagged, and both of
        // these are excluded from hit counts below.
        if (phase == 3 || phase == 4)
        {
            records[rec * 6 + 3] = (byte)(elapsed + 0x5a);
        }
        else
        {
            if (phase == 99)
            {
                if (flagged)
                {
                    records[rec * 6 + 3] = -2;
                }
                else
                {
                    records[rec * 6 + 3] = -1;
                }
            }
            else
            {
                records[rec * 6 + 3] = (byte)elapsed;
            }
        }

        records[rec * 6 + 4] = (byte)bonus;

        // These are the caps for phases 1..4. Past a cap, the time stored is the cap (plus 90 in
        // phases 3 and 4) and the bonus is cleared. For example, phase 3 at elapsed 20 stores 105.
        int[] ends = {0x2d, 0x5a, 0xf, 0x1e};
        if (phase > 0 && phase <= 4 && elapsed >= ends[phase - 1])
        {
            records[rec * 6 + 3] = (byte)(ends[phase - 1] + (phase >= 3 ? 0x5a : 0));
            records[rec * 6 + 4] = 0;
        }

        if (who.info.side == 0)
        {
            records[rec * 6 + 5] = -1;

            for (int i = 0; i < 21; i++)
            {
                // Table entries are 35 bytes. Byte 30 holds the index that storeRecord wrote
                // there.
                if (playerSlots[who.slot] == slotNames[0][i])
                {
                    records[rec * 6 + 1] = table[0 + i * 0x23 + 0x1e];
                    if (records[rec * 6 + 3] != -1 && records[rec * 6 + 3] != -2)
                    {
                        if (records[rec * 6] == records[rec * 6 + 2])
                        {
                            who.hits++;
                        }
                    }
                }

                if (Player.marked != null)
                {
                    if (playerSlots[Player.marked.slot] == slotNames[0][i] && Player.marked != who)
                    {
                        records[rec * 6 + 5] = table[0 + i * 0x23 + 0x1e];
                        Player.marked.markCount++;
                    }
                }
            }

            if (Team.stage == 8)
            {
                idleCount++;
            }
        }
        else
        {
            records[rec * 6 + 1] = Labels.getPlayerField30(who);
            if (records[rec * 6 + 3] != -1 && records[rec * 6 + 3] != -2)
            {
                if (records[rec * 6] == records[rec * 6 + 2])
                {
                    who.hits++;
                }
            }
        }

        if (mode == 0)
        {
            Display.resetDisplay();
            nextState = 5;
        }

        int homeScore = who.info.side == 0 ? Team.homeTeam.score : Team.awayTeam.score;
        int awayScore = who.info.side == 0 ? Team.awayTeam.score : Team.homeTeam.score;

        int diff = homeScore - awayScore;
        // Set to 2 when who's side leads, 1 when the scores are level, and 0 when it is behind.
        Team.trend = (diff > 0 ? 2 : (diff == 0 ? 1 : 0));
    }

    public static byte computeFlags(byte[] values)
    {
        byte result = 0;

        // Bit i is set only when every (index, minimum) pair in checks[i] holds, comparing signed
        // bytes. With seven bits the result stays non-negative.
        for (int i = 0; i <= 6; i++)
        {
            boolean allMet = true;
            int limit = checks[i].length;

            for (int j = 0; j < limit; j += 2)
            {
                if (values[checks[i][j]] < checks[i][j + 1])
                {
                    allMet = false;
                }
            }

            if (allMet)
            {
                result |= (1 << i);
            }
        }

        return result;
    }

    /**
     * For example, a score of 72 adds 70. With 50 carried this makes 120, giving one level and 20
     * left over. When scoreIndex is 1 the whole carry doubles to 240, giving two levels and 40
     * left over. Level stops at 255 with nothing carried.
     */
    public static void addBonus()
    {
        if (scoreList[scoreIndex] >= 80)
        {
            scoreRemainder += 90;
        }
        else if (scoreList[scoreIndex] >= 75)
        {
            scoreRemainder += 80;
        }
        else if (scoreList[scoreIndex] >= 70)
        {
            scoreRemainder += 70;
        }
        else if (scoreList[scoreIndex] >= 65)
        {
            scoreRemainder += 60;
        }
        else if (scoreList[scoreIndex] >= 60)
        {
            scoreRemainder += 50;
        }
        else
        {
            scoreRemainder += 40;
        }

        if (scoreIndex == 1)
        {
            scoreRemainder <<= 1;
        }

        level += (scoreRemainder / 100);
        scoreRemainder %= 100;

        if (level >= 255)
        {
            level = 255;
            scoreRemainder = 0;
        }

        tick = 0;
    }

    /**
     * The bands are: below 55 gives 1, 55..60 gives 2, 61..65 gives 3, and above 65 gives 4. This
     * method never sets 0.
     */
    public static void classifyLevel()
    {
        if (scoreList[scoreIndex] < 55)
        {
            difficulty = 1;
        }
        else if (scoreList[scoreIndex] <= 60)
        {
            difficulty = 2;
        }
        else if (scoreList[scoreIndex] <= 65)
        {
            difficulty = 3;
        }
        else
        {
            difficulty = 4;
        }
    }

    /**
     * Other difficulty values leave moveChance and moveLimit unchanged.
     */
    public static void runStrategy()
    {
        hasTarget = false;
        Player.selectedSlot = stats[31];

        switch (difficulty)
        {
            case 0:
                moveChance = -1;
                break;
            case 1:
                moveChance = 50;
                moveLimit = 2;
                break;
            case 2:
                moveLimit = 2;
                moveChance = 100;
                break;
            case 3:
                moveLimit = 2;
                moveChance = 50;
                if (!Team.homeTeam.available[Player.selectedSlot])
                {
                    int target = findUnit(false, stats[25]);
                    Labels.movePlayer(0, Player.selectedSlot, target);
                }
                break;
            case 4:
                moveChance = -1;
                if (!Team.homeTeam.available[Player.selectedSlot])
                {
                    int target = findUnit(false, stats[25]);
                    Labels.movePlayer(0, Player.selectedSlot, target);
                }
                break;
        }
    }

    public static void planMoves()
    {
        if ((Battle.hasLearnSlot() && Team.matchState == 9) || Team.matchState == 8)
        {
            return;
        }

        // ff ends as the index of the last flagged away player. Without one, a swap needs a roll
        // above 85 (about 14%). With one, it needs a roll above 30 (about 69%), and elapsed above
        // 1 instead of 30.
        int ff = -1;
        int minElapsed = 0x1e;
        int swapChance = 0x55;

        if (mode == -1)
        {
            for (int i = 0; i < 0xb; i++)
            {
                Player p = Team.awayTeam.players[i];
                if (Labels.hasFlag31(p))
                {
                    ff = i;
                }
            }
            if (ff != -1)
            {
                swapChance = 0x1e;
                minElapsed = 1;
            }
        }

        if (mode != -1 && !paused)
        {
            // With both queued, only queue[0] becomes pending. queue[1] is refreshed but stays
            // queued.
            if (queue[0] != -1 && queue[1] != -1)
            {
                pending = queue[0];
                Labels.refreshBench(pending);
                queue[0] = -1;
                Labels.refreshBench(queue[1]);
            }
            else if (queue[0] != -1)
            {
                pending = queue[0];
                Labels.refreshBench(pending);
                queue[0] = -1;
            }
            else if (queue[1] != -1)
            {
                pending = queue[1];
                queue[1] = -1;
                Labels.refreshBench(pending);
            }
        }
        else if (Team.matchState > 2 && Team.matchState < 8 &&
                elapsed > minElapsed && randomInRange(0, 99) > swapChance && mode == -1)
        {
            int pick = randomInRange(1, 10);

            // There is only one reroll. If the pick still hits the reserve slot, the check below
            // skips the swap.
            if (Team.reservePlayer != null && pick == Team.reservePlayer.slot)
            {
                pick = randomInRange(1, 10);
            }

            if (ff != -1)
            {
                pick = ff;
            }

            if (Team.reservePlayer == null || pick != Team.reservePlayer.slot)
            {
                slotState = 0;
                Player pl = Team.homeTeam.players[pick];
                int slot = findSlot(11, pl.position - 1, 1, false);
                if (slot != -1)
                {
                    Labels.movePlayer(1, pick, slot);
                }
            }
        }

        if (pending != -1)
        {
            if (pending != 2)
            {
                Labels.refreshBench(pending);
            }
            else
            {
                // pending 2 refreshes both benches.
                Labels.refreshBench(0);
                Labels.refreshBench(1);
            }
        }
    }

    public static void tryAttack()
    {
        if (difficulty == 4 || difficulty == 0)
        {
            return;
        }

        boolean ok = Team.matchState > 2 && Team.matchState < 8
                && positionCode == 13 && canMove && phase >= moveLimit;
        if (!ok)
        {
            return;
        }

        int chance = moveChance;
        byte style = stats[25];

        // Each favourable case adds 25: a tie always, a lead only for style 0 or 1, and a deficit
        // only for style 1 or 2. For example, moveChance 50 at a tie gives 75, a 75% roll.
        // forceMove's 100 always passes.
        if (Team.homeTeam.score != Team.awayTeam.score)
        {
            if (Team.homeTeam.score > Team.awayTeam.score)
            {
                if (style == 0 || style == 1)
                {
                    chance += 0x19;
                }
            }
            else if (Team.homeTeam.score < Team.awayTeam.score && (style == 2 || style == 1))
            {
                chance += 0x19;
            }
        }
        else
        {
            chance += 0x19;
        }

        slotState = 0;
        if (forceMove)
        {
            chance = 100;
        }

        if (chance > randomInRange(0, 99))
        {
            int slot;
            if (difficulty == 3)
            {
                slot = findSlot(11, style, 0, true);
            }
            else
            {
                slot = findUnit(true, stats[25]);
                Labels.setMode(1);
                hasMoved = true;
            }

            if (slot != -1)
            {
                hasTarget = true;
                Labels.movePlayer(0, Player.selectedSlot, slot);
                moved = true;

                if (pending == 0 || pending == 2)
                {
                    Labels.refreshBench(0);
                    // Difficulty 4 makes later tryAttack calls return at once.
                    difficulty = 4;
                }
            }
        }
    }

    /**
     * Picks a random home player among slots 1..10 whose position - 1 equals value. Expects at
     * least one match.
     */
    private static int findUnit(boolean requireSuspended, int value)
    {
        int[] pool = new int[10];
        int idx = -1;

        for (int i = 1; i < 0xb; i++)
        {
            int pos = Team.homeTeam.players[i].position;

            boolean match = (pos - 1 == value);
            if (match)
            {
                if (!requireSuspended || Team.homeTeam.players[i].suspended == 0)
                {
                    idx++;
                    pool[idx] = i;
                }
            }
        }

        int choice = randomInRange(0, idx);
        return pool[choice];
    }

    /**
     * Callers reset slotState to 0 first. Once it is 1, reaching slots[tgt] again returns -1.
     */
    private static int findSlot(int pos, int startPos, int fromSide, boolean fromTeam)
    {
        int tgt = 0;

        if (fromTeam)
        {
            countFilledSlots(tgt, fromSide);
        }
        else
        {
            tgt = fromSide;
        }

        if (pos == slots[tgt])
        {
            if (slotState > 0)
            {
                return -1;
            }

            if (startPos == 2 || startPos == 0)
            {
                findSlot(11, 1, fromSide, fromTeam);
            }
            else if (startPos == 1)
            {
                findSlot(11, 0, fromSide, fromTeam);
            }

            slotState = 1;
        }

        // Byte 34 holds the bitmask that storeRecord writes as 1 << stats[25]. A slot qualifies
        // when bit startPos is set and it is unavailable on that team.
        byte ref2 = table[0 + pos * 0x23 + 0x22];
        boolean match = (ref2 & (1 << startPos)) != 0;

        if (!Team.teams[fromSide].available[pos] && match)
        {
            return pos;
        }
        else
        {
            return findSlot(pos + 1, startPos, fromSide, fromTeam);
        }
    }

    public static void initOptions()
    {
        int numOpts = 2;
        int r = randomInRange(0, 99);
        // The roll gives three options when above 20 (79 of 100 values), otherwise two.
        if (r > 20)
        {
            numOpts = 3;
        }

        candidates = new int[numOpts];
        candidateNames = new String[numOpts];

        byte f = stats[30];

        // The first two are distinct values from hi - 4..hi, where hi = ranges[2f + 1]. The loop
        // ends because that span has five values. The third comes from hi - 9..hi - 5, so it never
        // repeats them. For example, hi 30 gives 26..30 and 21..25.
        candidates[0] = randomInRange(ranges[(f << 1) + 1] - 4, ranges[(f << 1) + 1]);
        candidates[1] = randomInRange(ranges[(f << 1) + 1] - 4, ranges[(f << 1) + 1]);

        while (candidates[1] == candidates[0])
        {
            candidates[1] = randomInRange(ranges[(f << 1) + 1] - 4, ranges[(f << 1) + 1]);
        }

        candidateNames[0] = lookupName(candidates[0]);
        candidateNames[1] = lookupName(candidates[1]);

        if (numOpts == 3)
        {
            candidates[2] = randomInRange(ranges[(f << 1) + 1] - 9, ranges[(f << 1) + 1] - 5);
            candidateNames[2] = lookupName(candidates[2]);
        }
    }

    private static String lookupName(int idx)
    {
        // Entries are 12 bytes each from offset 206: a short id, then a seed byte. A non-empty
        // long name is used in preference to the built one.
        int off = 206 + idx * 12;
        short nid = readShort(fileData, off);
        off += 2;
        byte seed = fileData[off];

        String name = readLongName(idx);
        if (name.length() == 0)
        {
            name = Battle.buildName(nid, seed);
        }

        return name;
    }

    public static void resetState()
    {
        playerName = "";
        nameBuffer = new StringBuffer();
        scoreList[0] = 0;
        scoreList[1] = 0;
        counter = 0;
        xCounts = new int[0x16];
        yCounts = new int[0x1e];
        slotIndex = 0;
    }

    /**
     * Order matters because derived values read earlier results. For example, stats[9] feeds 8, 3
     * and 18..20, and stats[4] and stats[13] feed stats[14]. Base stats use the pair at 2 *
     * stats[25] in each range table.
     */
    public static void computeStats()
    {
        byte s = stats[25];

        stats[0] = (byte)randomInRange(rangeA[(s << 1)], rangeA[(s << 1) + 1]);
        stats[1] = (byte)randomInRange(rangeB[(s << 1)], rangeB[(s << 1) + 1]);
        stats[2] = (byte)randomInRange(rangeC[(s << 1)], rangeC[(s << 1) + 1]);
        stats[7] = (byte)randomInRange(rangeD[(s << 1)], rangeD[(s << 1) + 1]);
        stats[10] = (byte)randomInRange(rangeE[(s << 1)], rangeE[(s << 1) + 1]);
        stats[12] = (byte)randomInRange(rangeF[(s << 1)], rangeF[(s << 1) + 1]);

        stats[9] = (byte)Battle.computeDefense(stats[7], stats[0], stats[1], stats[25]);
        stats[4] = (byte)Battle.computeAttack(stats[2], stats[0], stats[1]);
        stats[5] = (byte)Battle.computeRange(stats[0], stats[2], stats[10], stats[25]);
        stats[6] = (byte)Battle.computeMorale(stats[10], stats[0], stats[1], stats[25]);
        stats[8] = (byte)Battle.computeRecovery(stats[7], stats[9], stats[25]);
        stats[13] = (byte)Battle.computeAgility(stats[12], stats[10], stats[7], stats[25]);
        stats[3] = (byte)Battle.computeStamina(stats[2], stats[0], stats[9]);
        stats[11] = (byte)Battle.computeEndurance(stats[10], stats[12], stats[25]);
        stats[14] = (byte)Battle.computePower(stats[0], stats[1], stats[4], stats[7], stats[10], stats[13]);
        stats[15] = (byte)Battle.computeSpin(stats[10], stats[7]);
        stats[16] = (byte)Battle.computeAccuracy(stats[25], stats[1], stats[7]);
        stats[17] = (byte)Battle.computeScore(stats[0], stats[1], stats[5], stats[3], stats[4], stats[13], stats[10], stats[7]);
        stats[18] = (byte)Battle.computeTiming(stats[1], stats[7], stats[9]);
        stats[19] = (byte)Battle.computeSkill(stats[1], stats[7], stats[9]);
        stats[20] = (byte)Battle.computeFocus(stats[0], stats[7], stats[9]);

        stats[24] = 0x10;
        stats[23] = (byte)codes[0];

        playerName = text.toString();
        // Writes one byte per char from index 32, keeping only the low 8 bits, so stats needs 32 +
        // length bytes.
        for (int i = 0; i < playerName.length(); i++)
        {
            stats[32 + i] = (byte)playerName.charAt(i);
        }
    }

    public static void applyLevel(int which)
    {
        if (which == 0)
        {
            // & 255 reads the byte as 0..255.
            applyStats(stats[22] & 255, baseIndex);
        }
        else
        {
            applyStats(stats[23] & 255, baseIndex);
        }

        // runStrategy copies stats[31] back into selectedSlot.
        stats[31] = (byte)(slots[0] - 1);
        Player.selectedSlot = slots[0] - 1;
    }

    public static void storeRecord(int a, int b, int c)
    {
        slotNames[a][b] = playerName;
        table[c + 34] = (byte)(1 << stats[25]);
        table[c] = stats[0];
        table[c + 1] = stats[1];
        table[c + 2] = stats[2];
        table[c + 7] = stats[7];
        table[c + 12] = stats[12];
        table[c + 10] = stats[10];
        table[c + 29] = 0;

        byte m1 = (byte)((stats[26] & 3) << 2);
        byte m2 = (byte)((stats[28] & 3) << 6);
        byte m3 = (byte)((stats[27] & 3) << 4);

        // Packs stats[28] into bits 6-7, stats[27] into bits 4-5 and stats[26] into bits 2-3. For
        // example, values 1, 2 and 3 give 0xE4.
        table[c + 33] = (byte)(m2 | m3 | m1);

        if (gameId == 103 || gameId == 110 || gameId == 104)
        {
            Battle.applyMarks(a, b);
        }

        table[c + 32] = 0;
        // Byte 30 holds b, which recordEvent reads back as the player value.
        table[c + 30] = (byte)b;
        table[c + 9] = stats[9];
        table[c + 13] = stats[13];
        table[c + 4] = stats[4];
        table[c + 6] = stats[6];
        table[c + 3] = stats[3];
        table[c + 8] = stats[8];
        table[c + 11] = stats[11];
        table[c + 5] = stats[5];
        table[c + 32] = stats[21];
        table[c + 14] = stats[14];
        table[c + 15] = stats[15];
        table[c + 16] = stats[16];
        table[c + 17] = stats[17];
        table[c + 18] = stats[18];
        table[c + 19] = stats[19];
        table[c + 20] = stats[20];
    }

    static void loadAssets()
    {
        // The data is loaded once, while initNames runs on every call.
        if (fileData == null)
        {
            // One buffer, which the readers name in seven ways.
            gameData = fileData = byteBuffer = recordData = playerInfo = textData = byteData = new byte[92000];
            GameActions.readResource("/d", fileData);
            loadRecords(true, fileData, "RF10DB", 0);
        }

        initNames();

        if (initFlag == 0)
        {
            initTables();
        }

        baseIndex = lastIndex + 1;
    }


    private static void initTables() {
        // The buffer is loaded only once. Later calls reuse it but still rebuild every table.
        if (GameState.gameData == null) {
            GameState.gameData = new byte[92000];
            GameActions.readResource("/d", GameState.gameData);
        }

        //Loads all the game's important data
        GameState.recordCount = readShort(GameState.gameData, 0);

        for (int i = 0; i < 204; i++) {
            // Bytes 2 to 205 hold one flag per team, and only the exact value 1 counts as set.
            GameState.teamFlags[i] = GameState.gameData[i+2];
        }

        // Records start after the 204 name entries of 12 bytes each (206 + 204 * 12 = 2654)
        GameState.recordsEnd = 2654 + 14 * GameState.recordCount;

        // Each 14-byte record may be placed at up to two team/slot positions of the roster index
        for (int i = 0; i < GameState.recordCount; i++) {
            int firstTeam = GameState.gameData[2654+i*14+3] & 0xFF;
            int firstSlot = GameState.gameData[2654+i*14+4] & 0xFF;
            int secondTeam = GameState.gameData[2654+i*14+5] & 0xFF;
            int sinnoh_leader_style_attack_bonus = GameState.gameData[2654+i*14+6] & 0xFF;
            if (firstTeam != 0xFF) {
                // Stores record number plus one as a big-endian 16-bit value, two bytes per slot,
                // so 0 is never written here. Team t slot s sits at bytes (t*30+s)*2, e.g. team 2
                // slot 5 at 130 and 131.
                GameState.rosterIndexTable[(firstTeam*30+firstSlot)<<1] = (byte)((i+1)>>8 & 0xFF);
                GameState.rosterIndexTable[((firstTeam*30+firstSlot)<<1)+1] = (byte)((i+1) & 0xFF);
            }
            if (secondTeam != 0xFF) {
                // Second placements land 83 teams further on, so secondTeam 0 writes into team
                // 83's 30 slots.
                GameState.rosterIndexTable[((secondTeam+83)*30+sinnoh_leader_style_attack_bonus)<<1] = (byte)((i+1)>>8 & 0xFF);
                GameState.rosterIndexTable[(((secondTeam+83)*30+sinnoh_leader_style_attack_bonus)<<1)+1] = (byte)((i+1) & 0xFF);
            }
        }

        // Must run after the roster index is filled, since it reads every team's 30 slots from it.
        computeBaseStats();
    }

    
    private static void computeBaseStats() {
		// Six stats per roster slot, each nibble scaled to 50 + 3 * value
		GameState.teamRatings = new short[204*7];
		for (int pokemon_number = 0; pokemon_number < 204; pokemon_number++) {
			int[] attack_points = new int[30];
			int[] stat2 = new int[30];
			int[] sinnoh_leader_style_attack_bonus = new int[30];
			int[] stat4 = new int[30];
			int[] stat5 = new int[30];
			int[] stat6 = new int[30];
			for (int j = 0; j < 30; j++) {
				int high = GameState.rosterIndexTable[((pokemon_number*30)+j)<<1 ]&0xFF;
				int low = GameState.rosterIndexTable[(((pokemon_number*30)+j)<<1)+1]&0xFF;
				int x = (high<<8 | low)&0xFFFF;

				// The slot value is record number plus one, hence the -1. Each nibble is scaled as
				// 50 + 3 * nibble, so 0 gives 50 and 15 gives 95, which still fits in a byte.
				attack_points[j] = (byte)(((GameState.gameData[(2654+(((x&0xFFFF)-1)*14))+8]&0xF0)>>4)*3+50);
				stat2[j] = (byte)((GameState.gameData[(2654+(((x&0xFFFF)-1)*14))+8]&0x0F)*3+50);
				sinnoh_leader_style_attack_bonus[j] = (byte)(((GameState.gameData[(2654+(((x&0xFFFF)-1)*14))+9]&0xF0)>>4)*3+50);
				stat4[j] = (byte)((GameState.gameData[(2654+(((x&0xFFFF)-1)*14))+9]&0x0F)*3+50);
				stat5[j] = (byte)(((GameState.gameData[(2654+(((x&0xFFFF)-1)*14))+10]&0xF0)>>4)*3+50);
				stat6[j] = (byte)((GameState.gameData[(2654+(((x&0xFFFF)-1)*14))+10]&0x0F)*3+50);
			}
			// Ratings are 7 bytes per team with the overall at 0. Record byte 8 fills 1 and 2,
			// byte 10 fills 3 and 4, and byte 9 fills 5 and 6.
			GameState.teamRatings[pokemon_number*7+1] = DataUtil.averageStat(attack_points);
			GameState.teamRatings[pokemon_number*7+2] = DataUtil.averageStat(stat2);
			GameState.teamRatings[pokemon_number*7+5] = DataUtil.averageStat(sinnoh_leader_style_attack_bonus);
			GameState.teamRatings[pokemon_number*7+6] = DataUtil.averageStat(stat4);
			GameState.teamRatings[pokemon_number*7+3] = DataUtil.averageStat(stat5);
			GameState.teamRatings[pokemon_number*7+4] = DataUtil.averageStat(stat6);
			// Overall rating: mean of the six stats
			GameState.teamRatings[pokemon_number*7] = (byte)((
					GameState.teamRatings[pokemon_number*7+1]+
					GameState.teamRatings[pokemon_number*7+2]+
					GameState.teamRatings[pokemon_number*7+5]+
					GameState.teamRatings[pokemon_number*7+6]+
					GameState.teamRatings[pokemon_number*7+3]+
					GameState.teamRatings[pokemon_number*7+4]
			)/6);
		}
	}

    public static void initNames()
    { if(GameState.shortNames == null)
        GameState.shortNames = new String[205];

        for(int j = 0; j < 204; j++ )
        { int offset = 206 + j * 12 + 3;
            String shortName;
            if((shortName = readShortName(j)).length() == 0)
            GameState.shortNames[j] = new String(GameState.gameData, offset, 3);
            else
            GameState.shortNames[j] = shortName;
        }
    }

    public static void initDisplayNames()
    { // Load Names & Details.
        int count = GameState.teamCount == 56 ? GameState.teamCount + 2 : GameState.teamCount;
        if(GameState.displayNames == null || GameState.displayNames.length < count)
        GameState.displayNames = new String[count];

        for(int i = 0; i < count; i++ )
        {
            if(GameState.slotTeams[i] == -1)
            continue;

            int offset = 206 + 12 * GameState.slotTeams[i];
            short sym = readShort(GameState.gameData, offset);
            offset += 2;
            byte j = GameState.gameData[offset];

            // 204 is the custom team. Its name does not come from this table, so the slot is left
            // as is.
            if(GameState.slotTeams[i] == 204)
            continue;

            String longName;
            if((longName = readLongName(GameState.slotTeams[i])).length() == 0)
            GameState.displayNames[i] = DataUtil.composeName(sym, j);
            else
            GameState.displayNames[i] = longName;
        }
    }

    public static void initIconStats()
    { 
        // Loads the data first when it is missing, since the ratings below are read from it.
        if(GameState.gameData == null)
        {
            Preloader.run();
            loadAssets();
        }

        // This bound follows selectMode rather than teamCount, so in mode 4 slotTeams and
        // cardStates must hold teamCount + 2 entries.
        for(int i = 0; i < (GameState.selectMode == 4 ? GameState.teamCount + 2 : GameState.teamCount); i++ )
        {
            if(GameState.slotTeams[i] == -1)
            GameState.cardStates[i][0] = -1;
            else
            GameState.cardStates[i][0] = (byte) GameState.teamRatings[GameState.slotTeams[i] * 7];
        }
    }

    static int levelBand(int value, int mode)
    { int i = 0;
        if(mode == 6)
        i = value >= 7 ? value <= 10 ? 2 : 3 : value <= 3 ? 0 : 1;
        else if(mode == 7)
        i = value / 5;
        return i;
    }

    static int computeSkillScore(int slot)
    {
        //Calculates the rating of the member
        int level = GameState.sideStats[slot][0] + GameState.sideStats[slot][1] + GameState.sideStats[slot][2] + GameState.sideStats[slot][3] + GameState.sideStats[slot][4] + GameState.sideStats[slot][5];
        // Maps the average stat so that 70 gives 0 and 84 gives 100, truncating. A sum of 460
        // averages 76 and gives 42. Averages below 70 go negative before the clamp with bounds 10
        // and 100.
        int i = level / 6;
        i -= 70;
        i = i * 100 / 14;
        int j = clamp(i, 10, 100);
        return j;
    }

    static byte getLevelBand(int level)
    { byte level_band;

        // Bands are 6 wide from 56 (0x38): 55 gives 0, 56 gives 1, and 92 or more gives 7.
        if(level < 0x38)
        level_band = 0;
        else
        if(level < 0x3E)
        level_band = 1;
        else
        if(level < 0x44)
        level_band = 2;
        else
        if(level < 0x4A)
        level_band = 3;
        else
        if(level < 0x50)
        level_band = 4;
        else
        if(level < 0x56)
        level_band = 5;
        else
        if(level < 0x5C)
        level_band = 6;
        else
        level_band = 7;

        return level_band;
    }

    static byte getRankBand(int rank)
    { byte ratingBand;

        // Steps are uneven (4, 4, 2, 2, 3, 2): 79 gives 3, 84 gives 5, and 87 or more gives 7.
        if(rank < 70)
        ratingBand = 0;
        else
        if(rank < 74)
        ratingBand = 1;
        else
        if(rank < 78)
        ratingBand = 2;
        else
        if(rank < 80)
        ratingBand = 3;
        else
        if(rank < 82)
        ratingBand = 4;
        else
        if(rank < 85)
        ratingBand = 5;
        else
        if(rank < 87)
        ratingBand = 6;
        else
        ratingBand = 7;

        return ratingBand;
    }

    static int sumBaseStats(int speciesId)
    {
        int i = 0;
        // Adds bytes 0 to 5 of the team's 7-byte block, which is the overall plus five stats,
        // leaving out byte 6.
        for(int j = 0; j < 6; j++ )
        i += GameState.teamRatings[speciesId * 7 + j];

        return i;
    }

    private static void setupPartySlot(int menu, int idx)
    {
        GameState.sideNames[menu] = DataUtil.readName();           // Name
        GameState.squadSizes[menu] = DataUtil.readSize();
        // The size passes through clamp with bounds 0 and 30. Each side's playerData block holds
        // 30 entries of 35 bytes (1050).
        GameState.squadSizes[menu] = clamp(DataUtil.readSize(), 0, 30);
        // Each byte holds two nibbles: the high one for the first kit, the low one for the second
        int attack_points = GameState.customTeam[0x18] & 0xFF;
        int kitHigh = attack_points >> 4;
        attack_points = attack_points & 0x0F;
        //
        int colorA = GameState.customTeam[0x19] & 0xFF;
        int colorAHigh = colorA >> 4;
        colorA = colorA & 0x0F;
        //
        int sinnoh_leader_style_attack_bonus = GameState.customTeam[0x1A] & 0xFF;
        int colorBHigh = sinnoh_leader_style_attack_bonus >> 4;
        sinnoh_leader_style_attack_bonus = sinnoh_leader_style_attack_bonus & 0x0F;
        //
        int trim = GameState.customTeam[0x1B] & 0xFF;
        int trimHigh = trim >> 4;
        trim = trim & 0x0F;

        if(menu == 0)
        {
            GameState.kitColors[0] = GameState.customTeam[30];
            TeamView.home.setColor(GameState.kitColors[0]);
        } else
        { GameState.kitColors[1] = GameState.customTeam[30];
            TeamView.away.setColor(GameState.kitColors[1]);
        }

        if(idx == 0)
        { GameState.shirtStyles[menu] = (byte)kitHigh;
            PlayerSprite.create(menu, 19, kitHigh, colorAHigh, colorBHigh, 19, 19, false, GameState.paletteMode == 1, trimHigh, 0);
        } else
        { GameState.shirtStyles[menu] = (byte)attack_points;
            PlayerSprite.create(menu, 19, attack_points, colorA, sinnoh_leader_style_attack_bonus, 19, 19, false, GameState.paletteMode == 1, trim, 0);
        }

        if(menu == 1)
        { GameState.awayShirtStyles[0] = (byte)kitHigh;
        GameState.awayShirtStyles[1] = (byte)attack_points;
        }

        loadSlotGroup(menu);

        GameState.sideStats[menu][0] = (byte)DataUtil.readStat(3);
        GameState.sideStats[menu][1] = (byte)DataUtil.readStat(4);
        GameState.sideStats[menu][2] = (byte)DataUtil.readStat(8);
        GameState.sideStats[menu][3] = (byte)DataUtil.readStat(5);
        GameState.sideStats[menu][4] = (byte)DataUtil.readStat(6);
        GameState.sideStats[menu][5] = (byte)DataUtil.readStat(7);
        GameState.sideStats[menu][6] = GameState.customTeam[0x1C];
        GameState.sideStats[menu][7] = GameState.customTeam[0x1C];

        int ii = 0;
        // Appearances already built for this side: {sq, sp, type, palette}
        byte[][] seen = new byte[30][4];
        // Always walks all 30 entries of the side, whatever squadSizes says.
        for(int i = 0; i < 30; i++ )
        {
        int base = menu * 1050 + i * 35;
        // Byte 33 of each 35-byte player entry packs the look: bits 6-7 give sp (12..15), bits 4-5
        // give sq (15..18) and bits 2-3 the palette. The loop below overwrites it with a sprite
        // id, so running this again on the same playerData would decode a sprite id instead.
        int sn = GameState.playerData[base + 33] & 0xFF;

        byte palette = (byte)(sn >> 2 & 0x03);
        byte sp = (byte)((sn >> 6 & 0x03) + 12);
        byte sq = (byte)((sn >> 4 & 0x03) + 15);

        // Palette 2 forces sq to equal sp.
        if(palette == 2)
        sq = sp;

        int type = getTypeAt(base);
        if(i == 0)
        { int style = 6;
            if(6 == (idx == 0 ? kitHigh : attack_points))
            style = 4;
            PlayerSprite.create(menu + 2, style, style, style, style, sp, sq, palette == 1, GameState.paletteMode == 1, trimHigh, type);
        }
        boolean flag1 = false;
        for(int j = 1; j < ii; j++ )
        { if(seen[j][0] != sq ||
                seen[j][1] != sp ||
                seen[j][2] != type ||
                seen[j][3] != palette)
        continue;
            flag1 = true;
            GameState.playerData[base + 33] = (byte)(0x06 + menu * 30 + j);
            break;
        }
        if(!flag1)
        { seen[ii][0] = sq;
            seen[ii][1] = sp;
            seen[ii][2] = (byte)type;
            seen[ii][3] = palette;
            boolean flag2 = GameState.paletteMode == 1;
            if(idx == 0)
            { PlayerSprite.create(0x06 + menu * 30 + ii, 19, kitHigh, colorAHigh, colorBHigh, sp, sq, palette == 1, flag2, trimHigh, type);
            } else
            { PlayerSprite.create(0x06 + menu * 30 + ii, 19, attack_points, colorA, sinnoh_leader_style_attack_bonus, sp, sq, palette == 1, flag2, trim, type);
            }
            // Sprite ids for looks are 6 + side*30 + n, so side 0 uses 6..35 and side 1 uses
            // 36..65. Players with the same {sq, sp, type, palette} share one id.
            GameState.playerData[base + 33] = (byte)(0x06 + menu * 30 + ii);
            ii++;
        }
        }
    }


    public static void initSlotArrays(int slot)
    {
        GameState.playerOrder[slot] = new byte[GameState.squadSizes[slot]];
        GameState.lineup[slot] = new byte[GameState.squadSizes[slot]];

        // Both orders start as identity, 0..size-1.
        for (int i = 0; i < GameState.squadSizes[slot]; i++) {
            GameState.playerOrder[slot][i] = (byte)i;
            GameState.lineup[slot][i] = (byte)i;
        }
        // reserveSlots is shared by both sides, with side 0 at 0..5 and side 1 at 6..11. A value
        // of -1 marks an empty entry.
        if (GameState.reserveSlots == null)
            GameState.reserveSlots = new byte[12];
        for (int i = 0; i < 6; i++) {
            GameState.reserveSlots[i+(slot*6)] = -1;
        }

        GameState.sideOptions[slot] = 3;
        GameState.sideOptionsSaved[slot] = 3;
    }

    private static int getTypeAt(int offset)
    {
        // Counts bits 0..4 of byte 32, and three or more give type 1. Otherwise bits are tried in
        // the order 1, 4, 2, 5 (giving 3, 4, 2, 5). Only bit 0, or no bits, gives 0.
        int j = 0;
        for(int k = 0; k < 5; k++ )
        if((GameState.playerData[offset + 32] >> k & 1) != 0)
        j++;

        if(j >= 3)
        return 1;
        int l;
        if((GameState.playerData[offset + 32] & 2) != 0)
        l = 3;
        else if((GameState.playerData[offset + 32] & 0x10) != 0)
        l = 4;
        else if((GameState.playerData[offset + 32] & 4) != 0)
        l = 2;
        else if((GameState.playerData[offset + 32] & 0x20) != 0)
        l = 5;
        else
        l = 0;
        return l;
    }

    static String getMoveName(int index)
    {
        int offset = 206 + index * 12;
        short nameCode = readShort(GameState.gameData, offset);
        offset += 2;
        byte power = GameState.gameData[offset];
        String longName;
        if((longName = readLongName(index)).length() == 0)
        longName = DataUtil.composeName(nameCode, power);
        return longName;
    }

    static void loadSlot(int side, int teamId, int kitIndex)
    {
        // 204 is the custom team
        if(teamId == 204)
        { setupPartySlot(side, kitIndex);
            return;
        }
        // -1 means a saved entry. Only its page is loaded, and none of the kit or stats setup
        // below runs.
        if(teamId == -1)
        { if(GameState.entryBuffer != null && GameState.entryBuffer.length != 0)
            loadEntryPage(GameState.currentEntry);
            return;
        }
        loadTeamPlayers(side, teamId);
        // initSlotArrays sizes its arrays from squadSizes[side], so it runs after loadTeamPlayers.
        initSlotArrays(side);
        // Each 12-byte entry holds a 2-byte name code, one byte for composeName, three short-name
        // bytes, four kit bytes, a colour byte and a packed stats byte. Team 203's entry ends at
        // 2654, where records begin.
        int offset = 206 + teamId * 12;
        short nameCode = readShort(GameState.gameData, offset);
        offset += 2;
        byte nameLength = GameState.gameData[offset++];
        String longName = readLongName(teamId);
        GameState.sideNames[side] = longName.length() == 0 ? DataUtil.composeName(nameCode, nameLength) : longName;
        offset += 3;
        // Each byte holds two nibbles: the high one for the first kit, the low one for the second
        int kit = GameState.gameData[offset++] & 0xFF;
        int kitHigh = kit >> 4;
        int kitLow = kit & 0x0F;
        int colorA = GameState.gameData[offset++] & 0xFF;
        int colorAHigh = colorA >> 4;
        int colorALow = colorA & 0x0F;
        int colorB = GameState.gameData[offset++] & 0xFF;
        int colorBHigh = colorB >> 4;
        int colorBLow = colorB & 0x0F;
        int trim = GameState.gameData[offset++] & 0xFF;
        int trimHigh = trim >> 4;
        int trimLow = trim & 0x0F;
        if(side == 0 && kitIndex == 0)
        GameState.homeShirtStyle = kitHigh;
        int colorOverride = kitColorOverride(teamId);
        if(side == 0)
        { GameState.kitColors[0] = colorOverride == 255 ? (int) GameState.gameData[offset] : colorOverride;
            TeamView.home.setColor(GameState.kitColors[0]);
        } else
        { GameState.kitColors[1] = colorOverride == 255 ? (int) GameState.gameData[offset] : colorOverride;
            TeamView.away.setColor(GameState.kitColors[1]);
        }
        offset++;
        int shortsColor = 19;
        if(GameState.state >> 3 == 2)
        shortsColor = teamId != 53 && teamId != 51 ? 13 : 19;
        else if(GameState.state >> 3 == 3)
        shortsColor = teamId == 37 ? 19 : 13;
        else if(GameState.state >> 3 == 4)
        shortsColor = teamId != 66 && teamId != 70 && teamId != 71 && teamId != 72 ? 14 : 13;
        if(kitIndex == 0)
        { GameState.shirtStyles[side] = (byte)kitHigh;
            PlayerSprite.create(side, 19, kitHigh, colorAHigh, colorBHigh, shortsColor, 19, false, GameState.paletteMode == 1, trimHigh, 0);
        } else
        { GameState.shirtStyles[side] = (byte)kitLow;
            PlayerSprite.create(side, 19, kitLow, colorALow, colorBLow, shortsColor, 19, false, GameState.paletteMode == 1, trimLow, 0);
        }
        if(side == 1)
        { GameState.awayShirtStyles[0] = (byte)kitHigh;
            GameState.awayShirtStyles[1] = (byte)kitLow;
        }
        GameState.assignTeam(side, teamId);
        // The team under a grid's cursor shows its saved formation (tfData).
        GameState.formation[side] = GameState.tfData[teamId];
        (side == 0 ? Battle.home : Battle.away).setFormation(GameState.formation[side]);
        byte packed = GameState.gameData[offset];
        GameState.sideStats[side][0] = GameState.teamRatings[teamId * 7 + 1];
        GameState.sideStats[side][1] = GameState.teamRatings[teamId * 7 + 2];
        GameState.sideStats[side][2] = GameState.teamRatings[teamId * 7 + 3];
        GameState.sideStats[side][3] = GameState.teamRatings[teamId * 7 + 4];
        GameState.sideStats[side][4] = GameState.teamRatings[teamId * 7 + 5];
        GameState.sideStats[side][5] = GameState.teamRatings[teamId * 7 + 6];
        // The packed byte splits into two nibbles, 0..15 each. The custom team instead copies one
        // byte into both.
        GameState.sideStats[side][6] = (byte)(packed >> 4 & 0x0F);
        GameState.sideStats[side][7] = (byte)(packed & 0x0F);

        int ii = 0;
        // Appearances already built for this side: {sq, sp, type, palette}
        byte[][] seen = new byte[30][4];
        for(int i = 0; i < GameState.squadSizes[side]; i++ )
        {
            int base = side * 1050 + i * 35;
            int playerId = readSlotValue(teamId, i);
            // Decoded here before the byte is replaced by a sprite id further down, as in
            // setupPartySlot.
            int sn = GameState.playerData[base + 33] & 0xFF;
            byte palette = (byte)(sn >> 2 & 0x03);
            byte sp = (byte)((sn >> 6 & 0x03) + 12);
            byte sq = (byte)((sn >> 4 & 0x03) + 15);
            if(palette == 2)
            sq = sp;
            int type;
            // The special player's type comes from byte 29 of specialPlayerData instead of the
            // bitmask.
            if(playerId == GameState.specialPlayerId)
            type = GameState.specialPlayerData[29];
            else
            type = getTypeAt(base);
            if(i == 0)
            { int style = 6;
                if(6 == (kitIndex == 0 ? kitHigh : kitLow))
                style = 4;
                PlayerSprite.create(side + 2, style, style, style, style, sp, sq, palette == 1, GameState.paletteMode == 1, trimHigh, type);
            }
            boolean flag1 = false;
            for(int j = 1; j < ii; j++ )
            { if(seen[j][0] != sq ||
                    seen[j][1] != sp ||
                    seen[j][2] != type ||
                    seen[j][3] != palette)
            continue;
                flag1 = true;
                GameState.playerData[base + 33] = (byte)(0x06 + side * 30 + j);
                break;
            }
            if(!flag1)
            { seen[ii][0] = sq;
                seen[ii][1] = sp;
                seen[ii][2] = (byte)type;
                seen[ii][3] = palette;
                boolean flag2 = GameState.paletteMode == 1;
                if(kitIndex == 0)
                { PlayerSprite.create(0x06 + side * 30 + ii, 19, kitHigh, colorAHigh, colorBHigh, sp, sq, palette == 1, flag2, trimHigh, type);
                } else
                { PlayerSprite.create(0x06 + side * 30 + ii, 19, kitLow, colorALow, colorBLow, sp, sq, palette == 1, flag2, trimLow, type);
                }
                GameState.playerData[base + 33] = (byte)(0x06 + side * 30 + ii);
                ii++;
            }
        }
    }

    static String getDisplayName(int j, int i1)
    { 
        int index;
        if(j == -1) {
            // Edited players take priority over the table. Entry slots are looked up as entry*10 +
            // i1, and stored ids are one above the record number.
            index = indexOfShort(GameState.entryPlayers[GameState.currentEntry*10 + i1] - 1, GameState.nameKeys);
        } else {
            if(j == 204)
                return DataUtil.customPlayerName(i1);
            index = indexOfShort(readSlotValue(j, i1), GameState.nameKeys);
        }
        if(index != -1)
            return readNameAt(index);
        
        int b = 0;
        if(j == -1) {
            int symbol_offset = (GameState.entryPlayers[GameState.currentEntry*10 + i1]-1);
            b = 2654 + symbol_offset*14;
        } else {
            int symbol_offset = (readSlotValue(j, i1)-1);
            b = 2654 + symbol_offset*14;
        }
        
        int symb = readShort(GameState.gameData, b) & 0xffff;
        b += 2;
        int x = GameState.gameData[b] & 0xff;
        int sat = x >> 4;
        
        int symDetails = 0;
        if(j == -1) {
            symDetails = GameState.gameData[2654 + 14*(GameState.entryPlayers[GameState.currentEntry*10 + i1] - 1) + 5] & 0xff;
            symDetails += 83;
        } else if(j >= 83) {
            symDetails = GameState.gameData[2654 + 14*(readSlotValue(j, i1) - 1) + 5] & 0xff;
            symDetails += 83;
        } else {
            symDetails = j;
        }
        // For unflagged teams the high nibble is added to the code and the low nibble becomes the
        // second argument. Flagged teams pass the high nibble as it is. For example, x = 0x35
        // unflagged gives code + 3 and argument 5.
        if(symDetails < 204 && GameState.teamFlags[symDetails] != 1) {
            symb += sat;
            sat = x & 0x0f;
        }
        return DataUtil.composeName(symb, sat);
    }


    static int findLearnSlot(int move) {
        // Early rounds in later stages shift the move by (move+1)/8 - 1, so 7 stays 7, 15 becomes
        // 16 and 0 becomes -1.
        if (GameState.round < 15) {
            if (GameState.leagueStage > 5) {
                move += ((move + 1) / 8) - 1;
            }
        }
        // Each move owns 21 consecutive 14-byte records. Only the first 11 are scanned, highest
        // first, and the first whose byte 4 low nibble is 4 wins. If none match, 8 is returned.
        for(int i = 10; i >= 0; i-- ) {
            int j = 2654 + (move*21 + i) * 14;
            j += 2;
            j += 2;
            boolean mustLearn = (GameState.gameData[j] & 0x0f) == 4;
            if(mustLearn)
                return i;
        }

        return 8;
    }


    // === Initialization ===
    private static void loadSlotGroup(int group)
    {
        // Slot counts outside 0..30 are clamped so the loop never leaves its group's 1050 bytes.
        for (int i = 0; i < clamp(GameState.slotCounts[group], 0, 30); i++)
        {
            // Each group holds 30 slots of 35 bytes, so 1050 bytes per group. For example, group
            // 1, slot 2 starts at 1050 + 70 = 1120.
            int offset = group * 1050 + i * 35;
            // Slots past the battle's player count get an empty name and a zero byte 34; their
            // other stat bytes keep their old values.
            if (i >= Battle.getPlayerCount())
            {
                GameState.slotNames[group][i] = "";
                GameState.slotStats[offset + 34] = 0;
            }
            else
            {
                // Each player record in playerData is 39 entries long, starting at 140
                int base = 140 + i * 39;
                GameState.slotNames[group][i] = Battle.getPlayerName(i);
                // Casts to byte keep the low 8 bits, so source values above 127 are stored as
                // negative numbers.
                GameState.slotStats[offset + 34] = (byte) GameState.playerData[base + 15];
                GameState.slotStats[offset] = (byte) GameState.playerData[base + 3];
                GameState.slotStats[offset + 1] = (byte) GameState.playerData[base + 4];
                GameState.slotStats[offset + 2] = (byte) GameState.playerData[base + 8];
                GameState.slotStats[offset + 7] = (byte) GameState.playerData[base + 5];
                GameState.slotStats[offset + 12] = (byte) GameState.playerData[base + 6];
                GameState.slotStats[offset + 10] = (byte) GameState.playerData[base + 7];
                GameState.slotStats[offset + 9] = (byte) GameState.playerData[base + 9];
                GameState.slotStats[offset + 13] = (byte) GameState.playerData[base + 10];
                // Only the low four bits of entry 14 are kept, giving 0..15.
                GameState.slotStats[offset + 29] = (byte) (GameState.playerData[base + 14] & 0xF);
                GameState.slotStats[offset + 33] = (byte) GameState.playerData[base + 16];
                // This runs after the base stats are copied and before the derivations, which read
                // the slot bytes rather than playerData.
                if (GameState.currentState == 103 || GameState.currentState == 110 || GameState.currentState == 104)
                    Battle.adjustPlayer(group, i);
                GameState.slotStats[offset + 32] = (byte) GameState.playerData[base + 11];
                // Byte 30 records the slot's own index.
                GameState.slotStats[offset + 30] = (byte) i;
                // Byte 9 is derived here and must stay ahead of deriveStat3 and deriveStat8 below,
                // which read it back from slotStats.
                GameState.slotStats[offset + 9] = (byte) Battle.deriveStat9(GameState.slotStats[group * 1050 + i * 35 + 7], GameState.slotStats[group * 1050 + i * 35], GameState.slotStats[group * 1050 + i * 35 + 1], Battle.getModifier(group, i));
                GameState.slotStats[offset + 13] = (byte) Battle.deriveStat13(GameState.slotStats[group * 1050 + i * 35 + 12], GameState.slotStats[group * 1050 + i * 35 + 10], GameState.slotStats[group * 1050 + i * 35 + 7], Battle.getModifier(group, i));
                GameState.slotStats[offset + 4] = (byte) Battle.deriveStat4(GameState.slotStats[group * 1050 + i * 35 + 2], GameState.slotStats[group * 1050 + i * 35], GameState.slotStats[group * 1050 + i * 35 + 1]);
                GameState.slotStats[offset + 6] = (byte) Battle.deriveStat6(GameState.slotStats[group * 1050 + i * 35 + 10], GameState.slotStats[group * 1050 + i * 35], GameState.slotStats[group * 1050 + i * 35 + 1], Battle.getModifier(group, i));
                GameState.slotStats[offset + 3] = (byte) Battle.deriveStat3(GameState.slotStats[group * 1050 + i * 35 + 2], GameState.slotStats[group * 1050 + i * 35], GameState.slotStats[group * 1050 + i * 35 + 9]);
                GameState.slotStats[offset + 8] = (byte) Battle.deriveStat8(GameState.slotStats[group * 1050 + i * 35 + 7], GameState.slotStats[group * 1050 + i * 35 + 9], Battle.getModifier(group, i));
                GameState.slotStats[offset + 11] = (byte) Battle.deriveStat11(GameState.slotStats[group * 1050 + i * 35 + 10], GameState.slotStats[group * 1050 + i * 35 + 12], Battle.getModifier(group, i));
                GameState.slotStats[offset + 5] = (byte) Battle.deriveStat5(GameState.slotStats[group * 1050 + i * 35], GameState.slotStats[group * 1050 + i * 35 + 2], GameState.slotStats[group * 1050 + i * 35 + 10], Battle.getModifier(group, i));
            }
        }
    }

    // === Menu Input ===
    // The arguments of isPressed and isHeld are key bit masks.
    public static void handleScreenInput() {
        switch (screenId)
        {
        case 300:
            // The entry count is 3 to 5, and the selection wraps within it.
            int entryCount = GameConfig.hasExtraMenuEntry ? 5 : 4;
            if (hideMenuEntry)
                entryCount--;
            if (isPressed(16))
            {
                selection = GameUi.wrapIndex(++selection, entryCount);
                GameUi.resetAnimation();
                repaint = true;
            }
            else if (isPressed(1))
            {
                selection = GameUi.wrapIndex(--selection, entryCount);
                GameUi.resetAnimation();
                repaint = true;
            }
            else if (isPressed(8448))
            {
                if (selection == 0)
                {
                    editAction = 0;
                    Navigator.changeState(103);
                }
                else if (selection == 1)
                {
                    Navigator.changeState(305);
                }
                else if (selection == 2)
                {
                    Navigator.changeState(303);
                }
                else if (selection == 3){
                    if(GameConfig.hasExtraMenuEntry) confirmMessage = texts[1014];
                    else confirmMessage = texts[104];
                }
                else if (selection == 4){
                    confirmMessage = texts[104];
                }
            }
            else if (isPressed(4096))
            {
                Navigator.changeState(101);
                // Leaving this menu ends the session and clears the menu mode.
                editMode = false;
                editAction = -1;
            }
            break;
        case 301:
        {
            // Ten rows are visible, so listTop runs over 0..maxEntries and selection over
            // 0..maxEntries + 9. For example, 25 slots give a scroll range of 0..15 and a selection
            // range of 0..24.
            int maxEntries = slotCounts[0];
            maxEntries -= 10;
            if (isPressed(4096))
            {
                if (gameMode == 6)
                {
                    selectedSlot = -1;
                    if (selectedTeams[0] != leagueTeams[leagueTeamIndex])
                    {
                        Navigator.changeState(103);
                    }
                    else
                    {
                        Navigator.changeState(506);
                    }
                }
                else
                {
                    squadClosed = true;
                    Navigator.changeState(103);
                    selectedSlot = -1;
                    listTop = 0;
                }
                pickingOpponent = false;
            }
            // A held key repeats only when keyRepeatTicks is a multiple of 5; zeroing the timer
            // restarts that interval.
            if ((isPressed(16)) || ((isHeld(65552)) && (keyRepeatTicks % 5 == 0)))
            {
                keyRepeatTicks = 0;
                // Scrolling follows the selection only when a team is loaded; with selectedTeams[0] == -1
                // the list pages through keys 128 and 2 instead.
                if ((selectedTeams[0] != -1) && (selection == listTop + 10 - 1))
                {
                    // Going down from the last row wraps the scroll back to 0 while the selection
                    // wraps to 0 as well.
                    if (listTop == maxEntries)
                    {
                        listTop = 0;
                    }
                    else
                    {
                        listTop++;
                    }
                }
                selection = GameUi.wrapIndex(++selection, maxEntries + 10);
                repaint = true;
            }
            else if ((isPressed(1)) || ((isHeld(16385)) && (keyRepeatTicks % 5 == 0)))
            {
                keyRepeatTicks = 0;
                if ((selectedTeams[0] != -1) && (selection == listTop))
                {
                    if (listTop == 0)
                    {
                        listTop = maxEntries;
                    }
                    else
                    {
                        listTop--;
                    }
                }
                selection = GameUi.wrapIndex(--selection, maxEntries + 10);
                repaint = true;
            }
            else if (isPressed(64))
            {
                // On tab 0, left first walks the sub-column down to 0 before changing tab.
                // Entering tab 0 from tab 1 lands on column 1, and entering it from the right
                // lands on column 0.
                if (tabIndex == 0)
                {
                    if (tabColumn % 3 == 0)
                    {
                        tabIndex = GameUi.wrapIndex(--tabIndex, 3);
                    }
                    else
                    {
                        // Adding 3 before the modulo keeps the column non-negative after the
                        // decrement.
                        tabColumn = (3 + --tabColumn) % 3;
                    }
                }
                else
                {
                    tabColumn = 1;
                    tabIndex = GameUi.wrapIndex(--tabIndex, 3);
                }
                repaint = true;
            }
            else if (isPressed(4))
            {
                if (tabIndex == 0)
                {
                    if (tabColumn % 3 == 1)
                    {
                        tabIndex = GameUi.wrapIndex(++tabIndex, 3);
                    }
                    else
                    {
                        tabColumn = ++tabColumn % 3;
                    }
                }
                else
                {
                    tabColumn = 0;
                    tabIndex = GameUi.wrapIndex(++tabIndex, 3);
                }
                repaint = true;
            }
            else if (((isPressed(2048)) && (editAction == 0) && (gameMode != 9))
                    || ((isPressed(256)) && (gameMode == 6) && (selectedTeams[0] == leagueTeams[leagueTeamIndex])))
            {
                if (validateAction(0, selection))
                {
                    confirmMessage = texts[103];
                    // The sale price is half the player's value. For example, 1000 gives 500.
                    salePrice = Battle.getPlayerValue(0, selection) / 2;
                }
                else
                {
                    messageText = errorText;
                }
            }
            else if ((isPressed(128)) && (selectedTeams[0] == -1))
            {
                if (page == 0)
                {
                    page = pageCount - 1;
                }
                else
                {
                    page--;
                }
                // Pages are reloaded only when there is more than one; a single page stays as it
                // is.
                if (pageCount > 1)
                {
                    loadEntryPage(page);
                }
                repaint = true;
            }
            else if ((isPressed(2)) && (selectedTeams[0] == -1))
            {
                if (page == pageCount - 1)
                {
                    page = 0;
                }
                else
                {
                    page++;
                }
                if (pageCount > 1)
                {
                    loadEntryPage(page);
                }
                selection = 0;
                selectedSlot = -1;
                repaint = true;
            }
            if (((isPressed(256)) || (isPressed(8192))) && (
                    ((gameMode != 6) && (gameMode != 10))
                            || ((gameMode == 6) && (selectedTeams[0] != leagueTeams[leagueTeamIndex]))
                            || (gameMode == 10)))
            {
                selectedSlot = selection;
                // In mode 10 a slot needs at least one of the low three bits of byte 34 to be
                // exported.
                if ((gameMode == 10) && ((slotStats[(selection * 35 + 34)] & 7) == 0))
                {
                    messageText = texts[192];
                    selectedSlot = -1;
                    return;
                }
                // editAction 5 comes from the third entry of state 303 (3 + selection).
                if (editAction == 5)
                {
                    inputText = new StringBuffer(slotNames[0][selection]);
                    titleText = slotNames[0][selection];
                    cursorPos = inputText.toString().length();
                    editorActive = true;
                    clearPressState();
                }
                else if (gameMode == 10)
                {
                    nameBuffer = new StringBuffer(slotNames[0][selection]);
                    nameLength = nameBuffer.toString().length();
                    // The array is sized as 31 fixed bytes plus one per name character plus one
                    // more.
                    exportData = new byte[31 + nameBuffer.length() + 1];
                    exportCounters[0] = 0;
                    exportCounters[1] = 0;
                    for (int bit = 0; bit < 4; bit++)
                    {
                        // Subtraction binds tighter than the shift, so loop value n tests mask 1
                        // << (n - 1); values 1 to 3 test the low bits 1, 2 and 4 of byte 34, which
                        // line 252 has already required to be non-zero.
                        if ((slotStats[(selection * 35 + 34)] & 1 << bit - 1) == 0) {
                            continue;
                        }
                        // The first 11 slots take their role from the team; later slots use the
                        // loop value minus one. For example, a slot whose flag 2 is set exports
                        // role 1.
                        if (selection < 11)
                        {
                            exportData[25] = (byte) (Team.teams[0].players[selection].role - 1);
                        }
                        else
                        {
                            exportData[25] = (byte) (bit - 1);
                        }
                        break;
                    }
                    int infoOffset;
                    if (selectedTeams[0] == -1)
                    {
                        // Info records are 14 bytes from offset 2654 and ids start at 1. For
                        // example, id 3 gives 2654 + 28 = 2682.
                        infoOffset = 2654 + 14 * (defaultPlayerIds[selection] - 1);
                    }
                    else
                    {
                        // Player ids are stored as big-endian 16-bit values
                        int playerId = ((playerTable[(selectedTeams[0] * 30 + selection << 1)] & 0xFF) << 8 | playerTable[((selectedTeams[0] * 30 + selection << 1) + 1)] & 0xFF) & 0xFFFF;
                        infoOffset = 2654 + 14 * --playerId;
                    }
                    // Byte 12 packs three 2-bit fields at bits 2-3, 4-5 and 6-7.
                    exportData[26] = (byte) ((playerInfo[(infoOffset + 12)] & 0xFF) >> 2 & 0x3);
                    exportData[27] = (byte) ((playerInfo[(infoOffset + 12)] & 0xFF) >> 4 & 0x3);
                    exportData[28] = (byte) ((playerInfo[(infoOffset + 12)] & 0xFF) >> 6 & 0x3);
                    exportData[29] = (byte) getTypeFlag(selection * 35);
                    // Stats are scaled down to four fifths
                    exportData[0] = (byte) ((slotStats[(selection * 35)] << 2) / 5);
                    // x << 2 / 5 is x * 4 / 5 truncated. For example, 90 becomes 72.
                    exportData[1] = (byte) ((slotStats[(selection * 35 + 1)] << 2) / 5);
                    exportData[2] = (byte) ((slotStats[(selection * 35 + 2)] << 2) / 5);
                    // A scaled value below 70 is replaced by randomInRange(70, 75), so byte 2
                    // never exports below 70.
                    if (exportData[2] < 70)
                    {
                        exportData[2] = (byte) randomInRange(70, 75);
                    }
                    exportData[3] = (byte) ((slotStats[(selection * 35 + 3)] << 2) / 5);
                    exportData[4] = (byte) ((slotStats[(selection * 35 + 4)] << 2) / 5);
                    exportData[5] = (byte) ((slotStats[(selection * 35 + 5)] << 2) / 5);
                    exportData[6] = (byte) ((slotStats[(selection * 35 + 6)] << 2) / 5);
                    exportData[7] = (byte) ((slotStats[(selection * 35 + 7)] << 2) / 5);
                    exportData[8] = (byte) ((slotStats[(selection * 35 + 8)] << 2) / 5);
                    exportData[9] = (byte) ((slotStats[(selection * 35 + 9)] << 2) / 5);
                    exportData[10] = (byte) ((slotStats[(selection * 35 + 10)] << 2) / 5);
                    exportData[11] = (byte) ((slotStats[(selection * 35 + 11)] << 2) / 5);
                    exportData[12] = (byte) ((slotStats[(selection * 35 + 12)] << 2) / 5);
                    exportData[13] = (byte) ((slotStats[(selection * 35 + 13)] << 2) / 5);
                    exportData[14] = (byte) ((slotStats[(selection * 35 + 14)] << 2) / 5);
                    exportData[15] = (byte) ((slotStats[(selection * 35 + 15)] << 2) / 5);
                    exportData[16] = (byte) ((slotStats[(selection * 35 + 16)] << 2) / 5);
                    exportData[17] = (byte) ((slotStats[(selection * 35 + 17)] << 2) / 5);
                    exportData[18] = (byte) ((slotStats[(selection * 35 + 18)] << 2) / 5);
                    exportData[19] = (byte) ((slotStats[(selection * 35 + 19)] << 2) / 5);
                    exportData[20] = (byte) ((slotStats[(selection * 35 + 20)] << 2) / 5);
                    exportStats = new byte[21];
                    // computeFlags sees only the 21 scaled stats. It runs after the floor on byte
                    // 2, so it sees the replaced value.
                    System.arraycopy(exportData, 0, exportStats, 0, 21);
                    byte flags = computeFlags(exportStats);
                    exportData[21] = flags;
                    exportData[24] = 16;
                    for (int n = 0; n < exportBuffer.length; n++)
                    {
                        exportBuffer[n] = 0;
                    }
                    Navigator.changeState(368);
                }
                else if (((validateAction(1, selectedSlot)) && (gameMode != 6)) || ((gameMode == 6) && (Battle.canSelectPlayer(selectedTeams[0], selectedSlot))))
                {
                    if (hasRoomForSlot(0))
                    {
                        offerStarted = true;
                        if (gameMode == 6)
                        {
                            // In a career the opening offer is 75% of the player's value. For
                            // example, 1000 gives 750.
                            currentOffer = (baseOffer = Battle.getPlayerValue(0, selectedSlot) * 75 / 100);
                            if ((selectedSlot < 11) && (selectedTeams[0] != -1))
                            {
                                roleIndex = Team.teams[0].players[selectedSlot].role;
                                roleText = texts[502 + Team.teams[0].players[selectedSlot].role];
                            }
                            else
                            {
                                // With none of the low three flag bits set, role 0 is used.
                                // Otherwise the first loop value whose mask 1 << (n - 1) matches
                                // picks the role text at 502 + n.
                                for (int bit = 0; bit < 4; bit++)
                                {
                                    if ((slotStats[(selectedSlot * 35 + 34)] & 0x7) == 0)
                                    {
                                        if (bit != 0)
                                            continue;
                                        roleText = texts[502];
                                        roleIndex = 0;
                                        break;
                                    }
                                    if ((slotStats[(selectedSlot * 35 + 34)] & 1 << bit - 1) == 0) {
                                        continue;
                                    }
                                    roleText = texts[bit + 502];
                                    roleIndex = bit;
                                    break;
                                }
                            }
                            sellerTeam = selectedTeams[0];
                            // The modulo keeps the stored order index inside the group's slot
                            // count.
                            int orderIndex = playerOrder[0][selectedSlot] % slotCounts[0];
                            selectedName = slotNames[0][orderIndex];
                            // 515 edits the opening offer (editValue) and heads it with the
                            // seller's club, the player's position, name and value.
                            editValue = currentOffer;
                            portraitId = sellerTeam;
                            valueLeft = texts[567 + roleIndex];
                            valueRight = selectedName;
                            amount = Battle.getPlayerValue(0, selectedSlot);
                            Navigator.changeState(515);
                        }
                        else
                        {
                            pickingOpponent = true;
                            int club = selectedTeams[0];
                            Navigator.changeState(103);
                            // The grid starts again on its first club; the player's club stays on
                            // side 0, where the move takes him from.
                            selectedTeams[0] = club;
                            loadSlot(0, club, 0);
                            listTop = 0;
                        }
                        repaint = true;
                    }
                }
                else
                {
                    messageText = errorText;
                }
            }
            if ((isPressed(512)) && (selectedSlot >= 0))
            {
                selectedSlot = -1;
                repaint = true;
                pickingOpponent = false;
            }
            break;
        }
        case 302:
            int maxEntries = slotCounts[0];
            maxEntries -= 10;
            // Backing out with unsaved swaps shows a prompt instead of leaving; saving clears the
            // flag.
            if ((isPressed(4096)) && (squadModified))
            {
                confirmMessage = texts[102];
            }
            else if (isPressed(4096))
            {
                if ((gameMode == 6) || (gameMode == 8))
                {
                    Navigator.changeState(305);
                }
                else
                {
                    squadClosed = true;
                    Navigator.changeState(103);
                }
                selectedSlot = -1;
                listTop = 0;
            }
            else if (isPressed(8192))
            {
                messageText = texts[106];
                squadModified = false;
                storeSlotIds();
                // The list shows the squad as it is now stored.
                loadSlot(0, selectedTeams[0], 0);
                loadSlotIds();
                if (gameMode == 6)
                {
                    syncRecordArray(true, playerTable, "ml_pt");
                    syncRecordArray(true, formationTable, "ml_ft");
                }
                else if (gameMode == 10)
                {
                    // Modes 10 and 11 keep the table returned by saveRecord, while mode 9 and the
                    // default branch leave their tables untouched.
                    playerTable = syncRecordArray(true, playerTable, "bal_pt");
                    formationTable = syncRecordArray(true, formationTable, "bal_ft");
                }
                else if (gameMode == 8)
                {
                    // The tournament saves under its competition's number, "db_pt_cl_sav11".
                    playerTable = syncRecordArray(true, playerTable, "db_pt_cl_sav" + competition);
                    formationTable = syncRecordArray(true, formationTable, "db_ft_cl_sav" + competition);
                }
                else
                {
                    syncRecordArray(true, formationTable, "db_ft");
                    syncRecordArray(true, playerTable, "db_pt");
                }
            }
            if ((isPressed(16)) || ((isHeld(65552)) && (keyRepeatTicks % 5 == 0)))
            {
                keyRepeatTicks = 0;
                if (selection == listTop + 10 - 1)
                {
                    if (listTop == maxEntries)
                    {
                        listTop = 0;
                    }
                    else
                    {
                        listTop++;
                    }
                }
                selection = GameUi.wrapIndex(++selection, maxEntries + 10);
                repaint = true;
            }
            else if ((isPressed(1)) || ((isHeld(16385)) && (keyRepeatTicks % 5 == 0)))
            {
                keyRepeatTicks = 0;
                if (selection == listTop)
                {
                    if (listTop == 0)
                    {
                        listTop = maxEntries;
                    }
                    else
                    {
                        listTop--;
                    }
                }
                selection = GameUi.wrapIndex(--selection, maxEntries + 10);
                repaint = true;
            }
            else if (isPressed(64))
            {
                if (tabIndex == 0)
                {
                    if (tabColumn % 3 == 0)
                    {
                        tabIndex = GameUi.wrapIndex(--tabIndex, 3);
                    }
                    else
                    {
                        tabColumn = (3 + --tabColumn) % 3;
                    }
                }
                else
                {
                    tabColumn = 1;
                    tabIndex = GameUi.wrapIndex(--tabIndex, 3);
                }
                repaint = true;
            }
            else if (isPressed(4))
            {
                if (tabIndex == 0)
                {
                    if (tabColumn % 3 == 1)
                    {
                        tabIndex = GameUi.wrapIndex(++tabIndex, 3);
                    }
                    else
                    {
                        tabColumn = ++tabColumn % 3;
                    }
                }
                else
                {
                    tabColumn = 0;
                    tabIndex = GameUi.wrapIndex(++tabIndex, 3);
                }
                repaint = true;
            }
            // The first press marks a slot, a press on another slot swaps the two, and a press on
            // the marked slot clears the mark.
            if (isPressed(256))
            {
                if (selectedSlot == -1)
                {
                    selectedSlot = selection;
                }
                else if (selectedSlot != selection)
                {
                    // The UI move and the battle swap are applied together so both orders stay in
                    // step.
                    GameUi.movePlayer(0, selectedSlot, selection);
                    Battle.swapPlayers(selectedSlot, selection);
                    squadModified = true;
                    selectedSlot = -1;
                }
                else if (selectedSlot == selection)
                {
                    selectedSlot = -1;
                    repaint = true;
                }
                repaint = true;
            }
            if ((isPressed(512)) && (selectedSlot >= 0))
            {
                selectedSlot = -1;
                repaint = true;
            }
            break;
        case 303:
            if (isPressed(16))
            {
                selection = GameUi.wrapIndex(++selection, 3);
                repaint = true;
            }
            else if (isPressed(1))
            {
                selection = GameUi.wrapIndex(--selection, 3);
                repaint = true;
            }
            else if (isPressed(8448))
            {
                // Cursor 0..2 maps to editAction 3..5.
                editAction = (3 + selection);
                Navigator.changeState(103);
            }
            else if (isPressed(4096))
            {
                Navigator.changeState(300);
            }
            break;
        case 305:
            if (isPressed(16))
            {
                selection = GameUi.wrapIndex(++selection, 2);
                repaint = true;
            }
            else if (isPressed(1))
            {
                selection = GameUi.wrapIndex(--selection, 2);
                repaint = true;
            }
            else if (isPressed(8448))
            {
                // Cursor 0 opens the squad editor (editAction 1, state 302), and selection 1 opens the
                // option editor (editAction 2, state 306). The manager career (6) and the tournament (8)
                // first load their own team into slot 0.
                if (selection == 0)
                {
                    editAction = 1;
                    if ((gameMode == 6) || (gameMode == 8))
                    {
                        if (gameMode == 8)
                        {
                            selectedTeams[0] = slotTeams[ownSeat];
                        }
                        else
                        {
                            selectedTeams[0] = leagueTeams[leagueTeamIndex];
                        }
                        loadSlot(0, selectedTeams[0], 0);
                        loadSlotIds();
                        Navigator.changeState(302);
                    }
                    else
                    {
                        Navigator.changeState(103);
                    }
                }
                else if (selection == 1)
                {
                    editAction = 2;
                    if ((gameMode == 6) || (gameMode == 8))
                    {
                        if (gameMode == 8)
                        {
                            selectedTeams[0] = slotTeams[ownSeat];
                        }
                        else
                        {
                            selectedTeams[0] = leagueTeams[leagueTeamIndex];
                        }
                        loadSlot(0, selectedTeams[0], 0);
                        Navigator.changeState(306);
                    }
                    else
                    {
                        Navigator.changeState(103);
                    }
                }
            }
            else if (isPressed(4096))
            {
                if ((gameMode == 6) || (gameMode == 8))
                {
                    Navigator.changeState(513);
                }
                else
                {
                    Navigator.changeState(300);
                    editAction = -1;
                }
            }
            break;
        case 306:
            if ((isPressed(4096)) && (optionModified))
            {
                confirmMessage = texts[102];
            }
            else if (isPressed(4096))
            {
                if ((gameMode == 6) || (gameMode == 8))
                {
                    Navigator.changeState(305);
                }
                else
                {
                    Navigator.changeState(103);
                }
            }
            else if (isPressed(8192))
            {
                messageText = texts[106];
                // The manager career (6) stores the selection through setTypeAt but writes no record.
                setTypeAt(selectedOption[0], selectedTeams[0]);
                if (gameMode == 8)
                {
                    syncRecordArray(true, tacticTable, "db_tf_cl_sav" + competition);
                }
                else if (gameMode != 6)
                {
                    syncRecordArray(true, tacticTable, "db_tf");
                }
                optionModified = false;
            }
            // Mask 68 is 64 | 4. Key 4 steps forward and key 64 steps back, wrapping within
            // formationCount.
            if (isPressed(68))
            {
                selectedOption[0] = (isPressed(4) ? ++selectedOption[0] : --selectedOption[0]);
                selectedOption[0] = GameUi.wrapIndex(selectedOption[0], formationCount);
                Battle.home.setFormation(selectedOption[0]);
                repaint = true;
                optionModified = true;
            }
            break;
        default:
            break;
        }
        // Any up or down press in any state restarts the animation, after the state's own
        // handling.
        if ((isPressed(16)) || (isPressed(1)))
        {
            GameUi.resetAnimation();
        }
    }

    // Each 14-byte record holds up to 12 characters from offset 2; bytes equal to -1 are skipped.
    public static String readNameAt(int index) {
        StringBuffer buffer = new StringBuffer("");
        // A null table yields an empty name.
        if (pnData != null)
        {
            for (int i = 0; i < 12; i++)
            {
                if (pnData[(index * 14 + 2 + i)] == -1) {
                    continue;
                }
                // Bytes are sign-extended when cast to char, so only values 0..127 keep their own
                // character code.
                buffer.append((char) pnData[(index * 14 + 2 + i)]);
            }
        }
        return buffer.toString();
    }

    /**
     * Returns false only when no confirmation is pending; otherwise it returns true, even while
     * the transition is still running.
     */
    public static boolean updateMenuInput() {
        if(GameState.confirmMessage == null) {
            return false;
        } else if(!drawTransition()) {
            return true;
        } else {
            String wrapped = GameState.wrapText(GameState.confirmMessage, 226);
            int lines = countLines(wrapped);
            // texts[1000] is drawn with the texts[1015] heading above it; joining them with '^'
            // counts both blocks as one, because '^' is the line break in wrapped text.
            if(GameState.confirmMessage.equals(GameState.texts[1000])) {
                int allLines = countLines(GameState.texts[1015] + "^" + wrapped);
                // The block is anchored at 93 and rises one line height per line: with a 12 pixel
                // line and 3 lines it starts at 93 - 36 = 57.
                GameState.drawText(GameState.texts[1015], 120, 93 - GameState.fontMetrics[2] * allLines, 10, 1, 2, 2, -1);
                // The body starts below the heading lines plus a 10 pixel gap, and 103 rather than
                // 93 adds another 10; with a 12 pixel line, a 1 line heading and 3 lines in all,
                // it starts at 103 - 36 + 12 + 10 = 89.
                GameState.drawText(wrapped, 120, 103 - GameState.fontMetrics[2] * allLines + GameState.fontMetrics[2] * countLines(GameState.texts[1015]) + 10, 10, 1, 2, 0, -1);
            } else {
                GameState.drawText(wrapped, 120, 93 - GameState.fontMetrics[2] * lines, 10, 1, 2, 0, -1);
            }

            // Frame 93 or 95 marks the highlighted answer, 92 or 94 the other one; 0 is the left
            // answer, 1 the right.
            Assets.instance.uiSprites.drawFrame(GameState.graphics, GameState.confirmChoice == 0?93:92, 0, 140, 138, 0, 0);
            Assets.instance.uiSprites.drawFrame(GameState.graphics, GameState.confirmChoice == 1?95:94, 0, 180, 138, 0, 0);
            GameState.drawLabel(GameState.graphics, GameState.strings[580], 84, 144, 2, 2, GameState.confirmChoice == 0 ? 1 : 0);
            GameState.drawLabel(GameState.graphics, GameState.strings[581], 156, 144, 2, 2, GameState.confirmChoice == 1 ? 1 : 0);
            // toggle between the two answers
            if(GameState.isKeyPressed(68)) {
                // This toggles only while confirmChoice stays 0 or 1.
                GameState.confirmChoice = 1 - GameState.confirmChoice;
                GameState.repaintNeeded = true;
            }

            // Set to 1 when a handler puts up a follow-up question that must survive the clear
            // below.
            int keepText = 0;
            if(GameState.isKeyPressed(256)) {
                // Only the first answer runs the state action; the second just closes, except in
                // 307, where it returns to 300.
                if(GameState.confirmChoice == 0) {
                    switch(GameState.screenId) {
                        case 103:
                            if(GameState.gameMode == 7) {
                                // He signs for the club only where it takes him, which 365 tells.
                                if(hasCareerTeam() && Input.meetsThreshold()) {
                                    // The order matters: slot 1 holds the own team and slot 0 the
                                    // previous career team from byte 22, so the last entry of that
                                    // squad can be moved across before byte 22 is switched to the
                                    // new team.
                                    loadSlot(1, GameState.selectedTeams[0], 0);
                                    loadSlot(0, GameState.profileData[22] & 255, 0);
                                    // squadSizes[0] is read right after slot 0 is set up for that
                                    // team, so this is the index of its last entry; stored as a
                                    // byte, so readers mask with & 255.
                                    GameState.profileData[31] = (byte)(GameState.squadSizes[0] - 1);
                                    tryMoveItem(GameState.profileData[22] & 255, GameState.profileData[31], GameState.selectedTeams[0]);
                                    // Eight units per row above an offset of 40: a scrollOffset of
                                    // 72 stores 4; integer division truncates.
                                    GameState.profileData[30] = (byte)((GameState.gridCol - 40) / 8);
                                    GameState.profileData[22] = (byte)GameState.selectedTeams[0];
                                    loadSlot(0, GameState.selectedTeams[0], 0);
                                    // Recomputed because slot 0 now holds the new team, whose size
                                    // differs from the old one.
                                    GameState.profileData[31] = (byte)(GameState.squadSizes[0] - 1);
                                    GameState.squadChanged = true;
                                    GameState.teamChanged = true;
                                    GameState.currentTable = GameState.baseTable;
                                    refreshSquad();
                                    refreshTactics();
                                } else if(!hasCareerTeam()) {
                                    GameState.selectedTeams[0] = GameState.teamChoices[GameState.choiceIndex];
                                    loadSlot(0, GameState.selectedTeams[0], 0);
                                    GameState.squadChanged = true;
                                    GameState.teamChanged = true;
                                    GameState.currentTable = GameState.baseTable;
                                    refreshSquad();
                                    refreshTactics();
                                }

                                Navigator.goTo(365);
                            } else if(GameState.subMode != 3 && GameState.subMode != 4) {
                                loadSlot(1, GameState.selectedTeams[1], 0);
                                // The tables are written back only when the move went through.
                                if(tryMoveItem(GameState.selectedTeams[0], GameState.selectedSlot, GameState.selectedTeams[1])) {
                                    GameState.syncRecordArray(true, GameState.ptData, "db_pt");
                                    GameState.syncRecordArray(true, GameState.ftData, "db_ft");
                                    GameState.messageText = GameState.texts[109];
                                    GameState.actionPending = false;
                                }
                            } else {
                                GameState.popupVisible = false;
                                GameState.listDirty = true;
                                Navigator.goTo(103);
                            }
                            break;
                        case 110:
                            // The save is emptied while its teams are loaded (persistData writes an
                            // empty record from 110), then the competition starts again. A career's
                            // save is its own, as 110 reads it (Input.syncRecordStore).
                            if (GameState.competition == 9 || GameState.competition == 10) {
                                saveCareerClub(true, "cl_sav" + GameState.competition);
                            } else {
                                GameActions.persistData(true, GameState.customCup ? "cl_sav99" : "cl_sav" + GameState.competition + (GameState.competition == 5 ? "" + GameState.leagueIndex : GameState.competition == 1 && GameState.altCup ? "a" : ""));
                            }
                            resetGame();
                            if(GameState.gameMode == 7) {
                                prepareCareer();
                            }
                            break;
                        case 141:
                        case 400:
                            // States 141 and 400 both go to 401, but only 400 takes the two typed
                            // inputs and draws a new seed between 0 and 60000.
                            if(GameState.screenId == 400) {
                                GameState.loginName = GameState.inputFields[0].toString();
                                GameState.loginKey = GameState.inputFields[1].toString();
                                GameState.randomSeed = randomInRange(0, 60000);
                            }

                            Navigator.goTo(401);
                            break;
                        case 300:
                            // For selection 3 with Progress ready, only the texts[1014] question
                            // acts; any other text just closes.
                            if(GameState.selection == 3 && Progress.ready) {
                                if(GameState.confirmMessage.equals(GameState.texts[1014])) {
                                    Navigator.goTo(307);
                                    Progress.setMode(0);
                                    Progress.setStep(6);
                                }
                            } else {
                                GameState.selection = 0;
                                resetData(0);
                                clearMenuState();
                                reloadMenu();
                                GameState.storedDataAvailable = GameState.hasStoredData();
                                GameState.messageText = GameState.texts[109];
                            }
                            break;
                        case 301:
                            if(GameState.subMode == 5) {
                                GameState.popupVisible = false;
                            } else if(GameState.gameMode == 6) {
                                loadSlot(1, GameState.teamIds[1], 0);
                                // Removal happens only while the team shown is the one chosen.
                                if(GameState.selectedTeams[0] == GameState.teamChoices[GameState.choiceIndex]) {
                                    if(tryUseSlot(GameState.selection)) {
                                        // close the gap left by the removed slot
                                        for(int slot = GameState.selection; slot < 29; ++slot) {
                                            GameState.slotStatRows[1][slot] = GameState.slotStatRows[1][slot + 1];
                                            GameState.slotStatRows[2][slot] = GameState.slotStatRows[2][slot + 1];
                                            GameState.slotStatRows[3][slot] = GameState.slotStatRows[3][slot + 1];
                                            GameState.slotStatRows[4][slot] = GameState.slotStatRows[4][slot + 1];
                                            GameState.slotStatsExtra[1][slot] = GameState.slotStatsExtra[1][slot + 1];
                                            GameState.slotStatsExtra[2][slot] = GameState.slotStatsExtra[2][slot + 1];
                                            GameState.slotStatsExtra[3][slot] = GameState.slotStatsExtra[3][slot + 1];
                                            GameState.slotStatsExtra[4][slot] = GameState.slotStatsExtra[4][slot + 1];
                                            GameState.slotFirstValues[slot] = GameState.slotFirstValues[slot + 1];
                                            GameState.slotSecondValues[slot] = GameState.slotSecondValues[slot + 1];
                                        }

                                        GameState.slotStatRows[1][29] = 0;
                                        GameState.slotStatRows[2][29] = 0;
                                        GameState.slotStatRows[3][29] = 0;
                                        GameState.slotStatRows[4][29] = 0;
                                        GameState.slotStatsExtra[1][29] = 0;
                                        GameState.slotStatsExtra[2][29] = 0;
                                        GameState.slotStatsExtra[3][29] = 0;
                                        GameState.slotStatsExtra[4][29] = 0;
                                        GameState.slotFirstValues[29] = 0;
                                        GameState.slotSecondValues[29] = 0;
                                        // pendingCost is taken off only when the slot was removed,
                                        // but it is cleared either way.
                                        GameState.totalCost -= GameState.pendingCost;
                                        // The sale's price goes to the club's cash (the career's
                                        // name for it; totalCost and pendingCost are the other
                                        // version's, which nothing here reads or sets).
                                        GameState.cash += GameState.salePrice;
                                        loadSlot(0, GameState.selectedTeams[0], 0);
                                        // When fewer than 12 rows remain below listTop, the window
                                        // and the selection step back one: with 20 entries left
                                        // and listTop 9, 9 + 11 >= 20, so listTop becomes 8.
                                        if(GameState.listTop + 11 >= GameState.squadSizes[0]) {
                                            --GameState.listTop;
                                            --GameState.selection;
                                        }

                                        GameState.messageText = GameState.texts[108];
                                    }

                                    GameState.pendingCost = 0;
                                }
                            } else if(tryUseSlot(GameState.selection)) {
                                GameState.syncRecordArray(true, GameState.ftData, "db_ft");
                                GameState.syncRecordArray(true, GameState.ptData, "db_pt");
                                loadSlot(0, GameState.selectedTeams[0], 0);
                                if(GameState.listTop + 11 >= GameState.squadSizes[0]) {
                                    --GameState.listTop;
                                    --GameState.selection;
                                }

                                GameState.messageText = GameState.texts[108];
                            }
                            break;
                        case 302:
                            GameState.selectedSlot = -1;
                            GameState.listTop = 0;
                            if(GameState.gameMode != 9) {
                                GameState.listDirty = true;
                            }

                            resetSearch();
                            if(GameState.gameMode != 6 && GameState.gameMode != 8) {
                                Navigator.goTo(103);
                            } else {
                                Navigator.goTo(305);
                            }
                            break;
                        case 306:
                            // Left without saving: the next visit starts unchanged.
                            GameState.optionModified = false;
                            if(GameState.gameMode != 6 && GameState.gameMode != 8) {
                                Navigator.goTo(103);
                            } else {
                                Navigator.goTo(305);
                            }
                            break;
                        case 307:
                            if(Progress.status == 12) {
                                if(GameState.confirmMessage.equals(GameState.texts[1014])) {
                                    // Swapping in texts[1000] with keepText set keeps the dialog
                                    // open as a second question, which is then drawn under the
                                    // texts[1015] heading.
                                    GameState.confirmMessage = GameState.texts[1000];
                                    keepText = 1;
                                } else {
                                    Progress.setMode(1);
                                    Progress.setStep(6);
                                }
                            } else {
                                Navigator.goTo(307);
                                Progress.setStep(6);
                            }
                            break;
                        case 356:
                            // Only the first 21 bytes are backed up; byte 21, the flags byte, is
                            // not copied.
                            System.arraycopy(GameState.profileData, 0, GameState.profileBackup, 0, 21);
                            // Points are moved in once and then zeroed, so a repeated confirm
                            // cannot add them twice.
                            GameState.totalPoints += GameState.pendingPoints;
                            GameState.pendingPoints = 0;
                            // Only returns to 512 or 106 go to 500, with an optional save first;
                            // any other return goes to 359.
                            if(GameState.returnState != 512 && GameState.returnState != 106) {
                                Navigator.goTo(359);
                            } else {
                                if(GameState.autoSave) {
                                    saveCareerClub(true, "cl_sav" + GameState.competition);
                                }

                                Navigator.goTo(500);
                            }
                            break;
                        case 500:
                            Navigator.goTo(101);
                            advanceDay();
                            break;
                        case 502:
                            if(GameState.gameMode == 8) {
                                saveClub(true, "cl_sav" + GameState.competition);
                            } else {
                                saveCareerClub(true, "cl_sav" + GameState.competition);
                                // Leaving the career puts the edited database back in place of
                                // the career's, as the hub's quit does (advanceDay).
                                advanceDay();
                            }
                            // Saved, the game goes to the main menu as its question says.
                            Navigator.goTo(101);
                            break;
                        case 507:
                            // drop the selected row of 12 entries and clear the last one
                            for(int row = GameState.selection; row < 9; ++row) {
                                for(int column = 0; column < 12; ++column) {
                                    GameState.entryTable[row * 12 + column] = GameState.entryTable[(row + 1) * 12 + column];
                                }
                            }

                            for(int column = 0; column < 12; ++column) {
                                // 108 is 9 * 12, the start of the last row; -1 marks its entries
                                // as empty.
                                GameState.entryTable[column + 108] = -1;
                            }

                            GameState.selection = 0;
                            break;
                        case 515:
                            // This build's texts: 258 Offer changed., 222 Offer sent., 223 This
                            // offer is not possible. The seller is the club whose list the offer
                            // was made on (sellerTeam), or the bid's own club from 507.
                            if(applyOffer(GameState.sellerTeam, GameState.selectedSlot)) {
                                if(GameState.returnState == 507) {
                                    GameState.messageText = GameState.texts[258];
                                } else {
                                    GameState.messageText = GameState.texts[222];
                                }

                                GameState.actionPending = false;
                            } else {
                                GameState.messageText = GameState.texts[223];
                            }
                            break;
                        case 752:
                            Navigator.goTo(101);
                            break;
                        default:
                            break;
                    }
                } else if(GameState.confirmChoice == 1 && 307 == GameState.screenId) {
                    Navigator.goTo(300);
                }

                // Every new confirmation starts with the second answer highlighted.
                GameState.confirmChoice = 1;
                if(keepText == 0) {
                    GameState.confirmMessage = null;
                }

                GameState.inputTimer = 0;
                GameState.pendingAction = -1;
                GameState.repaintNeeded = true;
                // The key delay keeps the same press from being read again by the next screen.
                GameState.keyDelay = 6;
                // The answer takes the press: the input of a screen that runs after the question
                // (752's hub, or the main menu its Yes opens) does not read it again.
                GameState.keyPressed[0] = 0;
            }

            finishConfirmDialog();
            return true;
        }
    }

    public static boolean updatePopupInput() {
        // A message the career's screens set as popupMessage opens as this popup, after the one
        // open.
        if(GameState.popupMessage != null && GameState.messageText == null) {
            GameState.messageText = GameState.popupMessage;
            GameState.popupMessage = null;
        }
        // Either a message or a pending award keeps this dialog up.
        if(GameState.messageText == null && !GameState.showAward) {
            return false;
        } else if(!drawTransition()) {
            return true;
        } else {
            String text = GameState.messageText;
            if(GameState.showAward) {
                drawAward(1, 5, 38, 306);
            } else if(GameState.screenId == 500 && GameState.gameMode == 7 && GameState.resultPending) {
                text = GameState.wrapText(text, 226);
                // One line plus one for each '^' break.
                int lineCount = 1;

                for(int index = 0; index < text.length(); ++index) {
                    if(text.charAt(index) == '^') {
                        ++lineCount;
                    }
                }

                // The block is centred in a 73 pixel band using a fixed 12 per line: 3 lines give
                // (73 - 36) >> 1 = 18, and the shift rounds down, so 7 lines give -6.
                GameState.drawText(text, 120, (73 - lineCount * 12 >> 1) + 58 + 2 * GameState.fontMetrics[2] - 9, 10, 1, 2, 0, -1);
            } else {
                text = GameState.wrapText(text, 226);
                GameState.drawText(text, 120, 58 + GameState.fontMetrics[2] + 27, 10, 1, 2, 0, -1);
            }

            Assets.instance.uiSprites.drawFrame(GameState.graphics, 92, 0, 176, 138, 0, 0);
            GameState.drawLabel(GameState.graphics, GameState.strings[952], 120, 144, 2, 2, 0);
            int keepText = 0;
            if(GameState.isKeyPressed(256)) {
                switch(GameState.screenId) {
                    case 103:
                        if(GameState.editAction != 3 && GameState.editAction != 4) {
                            if(GameState.gameMode != 7) {
                                // With a single entry left and no moves remaining the player is
                                // sent back to 300; the break leaves the switch early and the
                                // message is then cleared as usual.
                                if(GameState.squadSizes[0] == 1) {
                                    if(GameState.remainingMoves == 0) {
                                        GameState.actionPending = false;
                                        GameState.selectedSlot = -1;
                                        GameState.confirmChoice = 1;
                                        GameState.repaintNeeded = true;
                                        Navigator.goTo(300);
                                        break;
                                    }

                                    --GameState.moveCounter;
                                    // The counter never goes below zero.
                                    if(GameState.moveCounter < 0) {
                                        GameState.moveCounter = 0;
                                    }
                                }

                                if(!GameState.actionPending && GameState.gameMode != 6) {
                                    loadSlot(0, GameState.selectedTeams[0], 0);
                                    GameState.selectedSlot = -1;
                                    Navigator.goTo(301);
                                }
                            }
                            break;
                        }

                        // Reached only for subModes 3 and 4.
                        GameState.listDirty = true;
                        if(GameState.returnToList) {
                            GameState.popupVisible = false;
                            Navigator.goTo(103);
                        } else {
                            finishConfirmDialog();
                        }
                        break;
                    case 301:
                        GameState.popupVisible = false;
                        break;
                    case 302:
                        GameState.selectedSlot = -1;
                        GameState.listTop = 0;
                        if(GameState.gameMode != 9) {
                            GameState.listDirty = true;
                        }

                        if(GameState.gameMode != 6 && GameState.gameMode != 8) {
                            Navigator.goTo(103);
                        } else {
                            Navigator.goTo(305);
                        }
                        break;
                    case 306:
                        if(GameState.gameMode != 6 && GameState.gameMode != 8) {
                            Navigator.goTo(103);
                        } else {
                            Navigator.goTo(305);
                        }
                        break;
                    case 307:
                        Navigator.goTo(300);
                        break;
                    case 356:
                        // The player career (7) spends its points by 356's own keys, which move on
                        // (ScreenInputHandler); its messages only close here.
                        if(GameState.gameMode == 7) {
                            break;
                        }
                        // Byte 21 of profileData holds the flags already acknowledged; only when
                        // it equals the freshly computed flags does the screen move on.
                        byte flags = computeFlags(GameState.profileData);
                        if(flags == GameState.profileData[21]) {
                            loadSlot(0, GameState.teamIds[0], 0);
                            GameState.updateState = 1;
                            GameState.squadChanged = true;
                            if(GameState.returnState != 512 && GameState.returnState != 106) {
                                Navigator.goTo(359);
                            } else {
                                if(GameState.autoSave) {
                                    saveCareerClub(true, "cl_sav" + GameState.competition);
                                }

                                // The award shows only for a positive target that has not already
                                // been reached.
                                if(GameState.targets[2] > 0 && GameState.achievedTarget != GameState.targets[2]) {
                                    GameState.showAward = true;
                                } else {
                                    GameState.showAward = false;
                                }

                                Navigator.goTo(500);
                                // A different message set while moving to 500 is kept so that it
                                // shows next, instead of being cleared with the one just
                                // dismissed.
                                if(!GameState.messageText.equals(text)) {
                                    keepText = 1;
                                }
                            }

                            // Set on both paths after the flags match.
                            GameState.screenDelay = 13;
                            break;
                        }

                        // report the first flag bit that differs and mark it as seen
                        int bit = GameState.checkIndex;

                        while(true) {
                            if(bit > 6) {
                                break;
                            }

                            if((GameState.profileData[21] >> bit & 1) != (flags >> bit & 1)) {
                                GameState.messageText = GameState.texts[255] + " " + GameState.texts[bit + 507];
                                keepText = 1;
                                // Setting the reported bit in byte 21 means the next confirm moves
                                // on to the next differing bit instead of repeating this one.
                                GameState.profileData[21] = (byte)(GameState.profileData[21] | 1 << bit);
                                GameState.checkIndex = bit;
                                break;
                            }

                            ++bit;
                        }
                        break;
                    case 369:
                        Dialogs.open(4);
                        GameState.menuActive = false;
                        break;
                    case 500:
                        GameState.showAward = false;
                        GameState.messageText = null;
                        GameState.resultPending = false;
                        break;
                    case 515:
                        GameState.lastSelection = GameState.selection;
                        // The selection is saved before leaving, so it is still there on return.
                        Navigator.goTo(GameState.returnState);
                        break;
                    default:
                        break;
                }

                if(keepText == 0) {
                    GameState.messageText = null;
                }

                GameState.repaintNeeded = true;
                GameState.inputTimer = 0;
                GameState.pendingAction = -1;
                GameState.keyDelay = 6;
            }

            finishMessageDialog();
            return true;
        }
    }

    protected static void resetForNewGame() {
        GameState.activeMatch = null;
        GameState.matchRunning = false;

        for(int index = 0; index < MatchEngine.active.flags.length; ++index) {
            MatchEngine.active.flags[index] = false;
        }

        // Types 9 and 10 start a career, 1 to 3 a league, 4 and 5 a cup, 11 a cup run; every other
        // type takes the last branch.
        if(GameState.gameType == 9 || GameState.gameType == 10) {
            GameState.eventCount = 0;
            GameState.autoSave = true;
            resetData(1);
            initCareer();
            // The false form is used here, and its result is assigned back to the field.
            GameState.tnData = GameState.syncRecordArray(false, GameState.tnData, "db_tn");
            GameState.snData = GameState.syncRecordArray(false, GameState.snData, "db_sn");
            GameState.pnData = GameState.syncRecordArray(false, GameState.pnData, "db_pn");
            prepareNameTables();
            preparePlayerTables();
            GameState.careerWeek = 0;
            GameState.totalPoints = 0;
            GameState.careerScore = 0;
            GameState.careerBonus = 0;
            GameState.careerFinished = false;
            GameState.careerStarted = true;
            Navigator.goTo(123);
        } else if(GameState.gameType <= 3) {
            if(GameState.gameType == 2) {
                GameState.startLevel = 16;
            } else {
                GameState.startLevel = 32;
            }

            setupLeague();
            GameState.setupDone = false;
            GameState.squadLocked = false;
            GameState.ptData = GameState.syncRecordArray(false, GameState.ptData, "db_pt");
            GameState.ftData = GameState.syncRecordArray(false, GameState.ftData, "db_ft");
            GameState.tfData = GameState.syncRecordArray(false, GameState.tfData, "db_tf");
            Navigator.goTo(123);
        } else if(GameState.gameType < 6) {
            GameState.tournamentMode = true;
            GameState.phase = 3;
            if(GameState.gameType != 5) {
                // Each difficulty step lowers the start level by 16: 0 gives 32, 1 gives 16, 2
                // gives 0.
                GameState.startLevel = 32 - (GameState.difficulty << 4);
            } else {
                GameState.startLevel = GameState.levelTable[GameState.levelIndex];
            }

            setupCompetition();
            setupGroups();
            setupRounds();
            GameState.ptData = GameState.syncRecordArray(false, GameState.ptData, "db_pt");
            GameState.ftData = GameState.syncRecordArray(false, GameState.ftData, "db_ft");
            GameState.tfData = GameState.syncRecordArray(false, GameState.tfData, "db_tf");
            if(GameState.gameType == 5) {
                setupCustomCup();
                Navigator.goTo(123);
            } else {
                setupStandardCup();
                Navigator.goTo(123);
            }
        } else if(GameState.gameType == 11) {
            GameState.setupDone = false;
            GameState.squadLocked = false;
            GameState.cupActive = false;
            GameState.cupFinished = false;
            GameState.ptData = GameState.syncRecordArray(false, GameState.ptData, "db_pt");
            GameState.ftData = GameState.syncRecordArray(false, GameState.ftData, "db_ft");
            GameState.tfData = GameState.syncRecordArray(false, GameState.tfData, "db_tf");
            GameState.cupWins = 0;
            GameState.cupDraws = 0;
            GameState.cupLosses = 0;
            GameState.cupGoalsFor = 0;
            GameState.cupGoalsAgainst = 0;
            GameState.cupPoints = 0;
            GameState.stageOneDone = false;
            GameState.stageTwoDone = false;
            GameState.stageThreeDone = false;
            Navigator.goTo(123);
        } else {
            GameState.eventCount = 0;
            GameState.startLevel = 56;
            setupLeague();
            GameState.setupDone = false;
            GameState.squadLocked = false;
            setupCompetition();
            setupStandardCup();
            Navigator.goTo(123);
        }

        // These apply after every branch; phase 3 is set here even where a branch already set it.
        GameState.nextState = 110;
        GameState.resetDone = true;
        GameState.phase = 3;
        finishSetup();
    }

    // binary search in an ascending array; returns the insert position for the key
    private static int findSortedIndex(int key, short[] keys) {
        if(keys == null) {
            return -1;
        } else {
            int low = 0;
            int high = keys.length - 1;
            while(true) {
                int middle = (low + high) / 2;
                if(keys[middle] > key) {
                    high = middle - 1;
                    if(low > high) {
                        return middle;
                    }
                } else {
                    low = middle + 1;
                    if(low > high) {
                        return low;
                    }
                }
            }
        }
    }

    /**
     * Scans from the end, so the last match is returned; -1 when the array is null or the value is
     * absent.
     */
    public static int indexOfShort(int value, short[] values) {
        if(values == null) {
            return -1;
        } else {
            for(int index = values.length - 1; index >= 0; --index) {
                if(values[index] == value) {
                    return index;
                }
            }

            return -1;
        }
    }

    /**
     * Only squads of more than 16 may lose an entry; the value is read before removal, because the
     * slot holds something else afterwards, and it is re-added as an entry only if removal
     * succeeded.
     */
    private static boolean tryUseSlot(int slot) {
        if(GameState.squadSizes[0] <= 16) {
            return false;
        } else {
            int team = GameState.selectedTeams[0];
            int value = readSlotValue(team, slot);
            if(!removeSlot(team, slot)) {
                return false;
            } else {
                insertEntry(value, slot);
                return true;
            }
        }
    }

    public static int getRecordFlags(int type, int record) {
        // Records are 35 bytes, with the flags in byte 34.
        return GameState.playerData[0 + record * 35 + 34];
    }

    /**
     * Must run before storeSlotIds, which writes these back and drops the array.
     */
    public static void loadSlotIds() {
        GameState.slotIds = new int[GameState.squadSizes[0]];

        for(int slot = 0; slot < GameState.slotIds.length; ++slot) {
            GameState.slotIds[slot] = readSlotValue(GameState.selectedTeams[0], slot);
        }

    }

    private static int findFlaggedRecord(int team, int mask, int offset, int limit) {
        // The scan starts at record 11 and returns the first record below limit whose byte 34
        // shares a bit with mask.
        for(int record = 11; record < limit; ++record) {
            if((GameState.playerData[0 + record * 35 + 34] & mask) != 0) {
                return record;
            }
        }

        return -1;
    }

    private static int getTypeFlag(int index) {
        // Masked so the stored byte reads as 0 to 255.
        return GameState.tfData[index] & 255;
    }

    // two bytes per slot, high byte first, 30 slots per team
    public static int readSlotValue(int team, int slot) {
        short value;
        // The offset is team * 60 + slot * 2: team 3, slot 5 reads bytes 190 and 191. The short
        // cast makes values of 0x8000 and above negative, so 0xFF 0xFF comes back as -1.
        value = (short)(GameState.ptData[(team * 30 << 1) + (slot << 1)] << 8 & '\uff00');
        value = (short)(value | GameState.ptData[(team * 30 << 1) + (slot << 1) + 1] & 255);
        return value;
    }

    // position code to its bit in the position mask
    private static int getScaledQuality(int side, int player) {
        int result = GameState.gameData[2654 + 14 * (readSlotValue(GameState.selectedTeams[side], player) - 1) + 7];
        switch(result) {
            case 0:
                result = 8;
                break;
            case 1:
                result = 1;
                break;
            case 2:
                result = 2;
                break;
            case 3:
                result = 4;
                break;
            // Codes other than 0 to 3 are returned unchanged.
            default:
                break;
        }

        return result;
    }

    private static void storeSlotIds() {
        for(int slot = 0; slot < GameState.squadSizes[0]; ++slot) {
            // Written high byte first, the layout readSlotValue reads.
            GameState.ptData[(GameState.selectedTeams[0] * 30 << 1) + (slot << 1)] = (byte)(GameState.slotIds[slot] >> 8);
            GameState.ptData[(GameState.selectedTeams[0] * 30 << 1) + (slot << 1) + 1] = (byte)GameState.slotIds[slot];
        }

        GameState.slotIds = null;
    }

    private static void setTypeAt(int value, int index) {
        GameState.tfData[index] = (byte)value;
    }

    private static void storeCode3(String code, int index) {
        for(int offset = 0; offset < 3; ++offset) {
            // The code needs at least 3 characters; each is cut to its low 8 bits.
            GameState.snData[offset + index * 3] = (byte)code.charAt(offset);
        }

    }

    private static void storeNameChars(String name, int index) {
        // Names take 12 glyphs: longer ones are cut, characters with no glyph become 250, and
        // unused places are -1.
        for(int offset = 0; offset < 12; ++offset) {
            if(offset < name.length()) {
                int glyph;
                if((glyph = charToGlyphIndex(name.charAt(offset))) == -1) {
                    glyph = 250;
                }

                GameState.tnData[offset + index * 12] = (byte)glyph;
            } else {
                GameState.tnData[offset + index * 12] = -1;
            }
        }

    }

    // 14-byte records: two key bytes followed by the name, kept sorted by key
    private static void putStringRecord(int key, String name) {
        int position = findSortedIndex(key, GameState.nameKeys);
        // The table stops growing at 14000 bytes, 1000 records; after that, new names are dropped.
        if(GameState.pnData == null || GameState.pnData.length < 14000) {
            byte[] records;
            int index;
            short[] keys;
            if(position == -1) {
                GameState.nameKeys = new short[1];
                GameState.nameKeys[0] = (short)key;
                GameState.pnData = new byte[14];

                for(index = 0; index < 14; ++index) {
                    GameState.pnData[index] = -1;
                }

                GameState.pnData[0] = (byte)(key >> 8);
                GameState.pnData[1] = (byte)key;
                // The name must fit the 12 bytes after the key; unused bytes stay -1.
                System.arraycopy(name.getBytes(), 0, GameState.pnData, 2, name.length());
            } else {
                keys = new short[GameState.nameKeys.length + 1];
                keys[position] = (short)key;
                System.arraycopy(GameState.nameKeys, 0, keys, 0, position);
                if(position < GameState.nameKeys.length) {
                    System.arraycopy(GameState.nameKeys, position, keys, position + 1, GameState.nameKeys.length - position);
                }

                GameState.nameKeys = keys;
                records = new byte[GameState.pnData.length + 14];

                for(index = 0; index < GameState.pnData.length + 14; ++index) {
                    records[index] = -1;
                }

                index = position * 14;
                records[index] = (byte)(key >> 8);
                records[index + 1] = (byte)key;
                System.arraycopy(name.getBytes(), 0, records, index + 2, name.length());
                // Records before the insert position are copied in front, and the rest move one
                // record back.
                System.arraycopy(GameState.pnData, 0, records, 0, position * 14);
                if(position < GameState.nameKeys.length) {
                    System.arraycopy(GameState.pnData, position * 14, records, (position + 1) * 14, GameState.pnData.length - position * 14);
                }

                GameState.pnData = records;
            }

        }
    }

    public static boolean tryMoveItem(int fromTeam, int slot, int toTeam) {
        if(fromTeam == toTeam) {
            return false;
        } else if(!GameState.canTransfer(fromTeam, slot, toTeam)) {
            return false;
        } else {
            // A team of -1 takes the item from the entry list rather than from a team's slots.
            if(fromTeam == -1) {
                removeEntry(slot);
            } else {
                removeSlot(fromTeam, slot);
            }

            return true;
        }
    }


  /**
   * Caps only the top at 99; a negative result is stored unchanged, and one below -128 wraps in
   * the byte cast.
   */
  private static byte clampStat(int v) { return v > 99 ? (byte) 99 : (byte) v; }

  // Derives the entries at offsets 3..21 of a block from the base entries at offsets 0, 1, 2, 7, 10 and 12.
  public static void fillBlock(int baseIdx, int mode) {
    // Offsets reach baseIdx + 21, so statTable needs at least baseIdx + 22 entries.
    int m = baseIdx;
    byte v0 = statTable[m];
    byte v1 = statTable[m + 1];
    byte v2 = statTable[m + 2];
    byte v7 = statTable[m + 7];
    byte v12 = statTable[m + 12];
    byte v10 = statTable[m + 10];
    boolean flag = v0 > v1;

    // tA comes first because tD, tI and several later formulas read it.
    int tA = Battle.ternA(v7, v0, v1, mode);
    int tD = Battle.ternB(v2, v0, tA);
    int tE = Battle.ternC(v0, v2, v10, mode);
    int tC = Battle.ternD(v10, v12, mode);
    int tB = Battle.ternE(v12, v10, v7, mode);
    int tI = Battle.ternF(v7, tA, mode);

    int t6 = v10 * 2 / 3 + v7 / 3;
    // Mode 0 halves t2 and t4; for t5, t8 and t9 the other modes halve.
    int t2 = (mode == 0) ? (v1 * 2 / 3 + v7 / 3) / 2 : v1 * 2 / 3 + v7 / 3;
    int t4 = (mode == 0) ? (v1 / 2 + v7 / 3 + tA / 6) / 2 : v1 / 2 + v7 / 3 + tA / 6;
    // Adding 5 before dividing by 10 rounds non-negative sums to nearest (24 gives 2, 25 gives 3).
    // t1 must precede tH and t3, which read it.
    int t1 = flag ? (tB * 5 + (v2 << 3) + v12 - (v0 << 1) - (v7 << 1) + 5) / 10
                  : (v0 * 6 + v2 * 6 + (v12 << 2) - v10 - v7 * 5 + 5) / 10;
    int tH = flag ? (t1 * 5 + v7 * 6 + tB * 3 + (v10 << 2) - (v0 << 3) + 5) / 10
                  : (t1 * 5 + v7 * 6 + tB * 3 - (v10 << 1) - (v1 << 1) + 5) / 10;
    int t7 = (mode == 0) ? (t6 * 14 - v2 - v7 * 3 + 5) / 20
                         : (t6 * 7 + v10 * 6 + v2 - (v7 << 2) + 5) / 10;
    int t3 = flag ? (((tE << 1) + (tD << 2) + (t1 << 3) - (tB << 2) + 5) / 10)
                  : ((mode == 0) ? (tB + v7 * 6 + tA * 3 + 5) / 10
                                 : (tB * 10 + (v1 << 2) + (v10 << 2) - (v7 << 3) + 5) / 10);
    int t5 = (mode == 0) ? ((v10 << 2) + tA * 6 + 5) / 10
                         : ((v10 << 2) + tA * 6 + 5) / 20;
    int t8 = (mode == 0) ? (v1 * 6 + tA * 6 - (v7 << 1) + 5) / 10
                         : (v1 * 6 + tA * 6 - (v7 << 1) + 5) / 20;
    int t9 = (mode == 0) ? ((v0 << 1) + (tA << 2) + (v7 << 2) + 5) / 10
                         : ((v0 << 1) + (tA << 2) + (v7 << 2) + 5) / 20;

    statTable[m + 8] = clampStat(tI);
    statTable[m + 3] = clampStat(tD);
    statTable[m + 5] = clampStat(tE);
    statTable[m + 9] = clampStat(tA);
    statTable[m + 11] = clampStat(tC);
    statTable[m + 13] = clampStat(tB);
    statTable[m + 4] = clampStat(t1);
    statTable[m + 6] = clampStat(t7);
    statTable[m + 21] = clampStat(t5);
    statTable[m + 15] = clampStat(t6);
    statTable[m + 18] = clampStat(t4);
    statTable[m + 16] = clampStat(t2);
    statTable[m + 14] = clampStat(tH);
    statTable[m + 17] = clampStat(t3);
    statTable[m + 21] = clampStat(t5);
    statTable[m + 19] = clampStat(t8);
    statTable[m + 20] = clampStat(t9);
  }

  /**
   * The unchecked cast lets a checked exception escape undeclared; the return type allows throw
   * rethrow(e).
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }


	private static String readShortName(int index) {
		StringBuffer buffer = new StringBuffer();

		// Short names are up to 3 bytes per entry; a -1 byte ends a shorter name.
		for (int i = 0; i < 3 && GameState.shortNameBytes[index * 3 + i] != -1; ++i) {
			buffer.append((char) (GameState.shortNameBytes[index * 3 + i] & 255));
		}

		return buffer.toString();
	}

	public static String readLongName(int index) {
		StringBuffer buffer = new StringBuffer();

		// Long names are up to 12 bytes per entry, stored as glyph indices and stopped by -1.
		for (int i = 0; i < 12 && GameState.longNameBytes[index * 12 + i] != -1; ++i) {
			int glyph = GameState.longNameBytes[index * 12 + i] & 255;
			buffer.append(glyphIndexToChar(glyph));
		}

		return buffer.toString();
	}

	/**
	 * Slot codes are 2 bytes each, 30 per list, so slot 2, position 5 starts at byte (2 * 30 + 5)
	 * * 2 = 130.
	 */
	private static void countFilledSlots(int target, int slot) {
		int count = 0;

		for (int i = 0; i < 30; ++i) {
			// each slot holds a big-endian 16-bit code, 0 meaning empty
			if ((short) ((GameState.slotBytes[slot * 30 + i << 1] & 255) << 8
					| GameState.slotBytes[(slot * 30 + i << 1) + 1] & 255) != 0) {
				++count;
			}
		}

		GameState.slotCounts[target] = count;
	}

	private static boolean canAddSlot(int slot) {
		int count = GameState.slotCounts[0];
		// Only a full list of 16 with a selected id refuses an addition.
		if (count == 16 && GameState.slotIds[0] != -1) {
			return false;
		} else {
			return true;
		}
	}

	public static void saveDatabases() {
		GameState.syncRecordArray(true, null, "db_pt");
		GameState.syncRecordArray(true, null, "db_ft");
		GameState.syncRecordArray(true, null, "db_tn");
		GameState.syncRecordArray(true, null, "db_sn");
		GameState.syncRecordArray(true, null, "db_pn");
		GameState.syncRecordArray(true, null, "db_tf");
	}

	// Multi-tap text entry: repeated presses of a digit key cycle through its characters.
	// Keys 0-9 type at the end of text, within the length of entry kind action (editAction).
	static void typeInto(StringBuffer text, int action) {
		GameState.inputText = text;
		GameState.cursorPos = text.length();
		GameState.editAction = action;
		updateTextInput();
	}

	public static void updateTextInput() {
		int nextHeldKey = GameState.heldKey;
		int key = GameState.currentKey;
		GameState.heldKey = GameState.previousKey;
		int lastHoldKey = GameState.holdKeyCode[0];
		// The menu 13, sub-menu 7 override must match the one in checkTextFits so both use the
		// same limits row.
		int lengthIndex = GameState.editAction - 3;
		if (GameState.menuId == 13 && GameState.subMenuId == 7) {
			lengthIndex = 3;
		}

		// A pause of more than 1200 ms, or a different key, ends cycling so the next digit press
		// inserts a new character.
		if (!GameState.restartCursor
				&& (System.currentTimeMillis() - GameState.keyHoldStart > 1200L || key != 0
						&& GameState.currentKey != GameState.previousKey)) {
			GameState.restartCursor = true;
		}

		if (key != 0) {
			int digit;
			if (GameState.multiTap) {
				digit = GameState.tappedDigit;
			} else {
				digit = GameData.keyToDigit(key);
			}

			long holdTime = GameState.keyHoldTime;
			// Returns before the bookkeeping at the end, so keyHoldTime, heldKey and previousKey
			// keep their old values.
			if (digit == 0 && GameState.charIndex == 1) {
				return;
			}
			if (digit >= 0 && digit <= 9 && !GameState.inputBlocked) {
				if (GameState.currentKey != GameState.previousKey) {
					if (!GameState.multiTap) {
						GameState.charIndex = 0;
					}

					if (GameState.inputText.length() < GameState.maxInputLength[lengthIndex]
							&& !GameState.textFits) {
						if (GameState.multiTap) {
							GameState.inputText.insert(GameState.cursorPos,
									GameState.keyChars[digit][GameState.charIndex]);
						} else {
							GameState.inputText.insert(GameState.cursorPos,
									GameState.keyChars[digit][0]);
						}

						// After a key-0 character the next press always starts a new character
						// instead of cycling this one.
						GameState.restartCursor = digit == 0;
						++GameState.cursorPos;
						checkTextFits(GameState.inputText.toString(), 2);
						GameState.textChanged = true;
					} else {
						GameState.inputBlocked = true;
						GameState.textFits = false;
					}
				} else if (key == GameState.heldKey && holdTime > 200L) {
					if (!GameState.restartCursor) {
						if (!GameState.multiTap) {
							// Wraps through the key's characters, e.g. with 3 characters index 2
							// goes back to 0.
							GameState.charIndex = ++GameState.charIndex
									% GameState.keyChars[digit].length;
						}

						// Cycling replaces the character just left of the cursor instead of
						// inserting.
						GameState.inputText.setCharAt(GameState.cursorPos - 1,
								GameState.keyChars[digit][GameState.charIndex]);
						checkTextFits(GameState.inputText.toString(), 2);
						GameState.textChanged = true;
					} else if (GameState.inputText.length() != GameState.maxInputLength[lengthIndex]
							&& !GameState.textFits) {
						if (GameState.multiTap) {
							GameState.inputText.insert(GameState.cursorPos,
									GameState.keyChars[digit][GameState.charIndex]);
						} else {
							GameState.charIndex = 0;
							GameState.inputText.insert(GameState.cursorPos,
									GameState.keyChars[digit][0]);
						}

						GameState.restartCursor = digit == 0;
						++GameState.cursorPos;
						checkTextFits(GameState.inputText.toString(), 2);
						GameState.textChanged = true;
					} else {
						GameState.inputBlocked = true;
						GameState.textFits = false;
					}
				} else {
					// Moving the start back makes the elapsed time grow faster, so the 1200 ms
					// timeout comes sooner.
					GameState.keyHoldStart -= holdTime;
					GameState.holdKeyCode[0] = GameState.heldKey;
				}

				nextHeldKey = lastHoldKey;
			} else {
				nextHeldKey = -1;
			}
		} else {
			checkTextFits(GameState.inputText.toString(), 2);
		}

		GameState.keyHoldTime = 0L;
		GameState.heldKey = nextHeldKey;
		GameState.previousKey = GameState.currentKey;
	}

	// Inserts a name code, keeping the list sorted by the name's first character.
	private static void insertEntry(int code, int slot) {
		char first;
		int index;
		// names[i] and the two bytes nameCodes[2i], nameCodes[2i + 1] describe the same entry and
		// must be shifted together.
		if ((index = findSortedIndex(first = GameState.slotNames[0][slot].charAt(0), GameState.nameKeys)) == -1) {
			(GameState.nameKeys = new short[1])[0] = (short) (byte) first;
			(GameState.nameCodes = new byte[2])[0] = (byte) (code >> 8);
			GameState.nameCodes[1] = (byte) code;
		} else {
			short[] newNames;
			(newNames = new short[GameState.nameKeys.length + 1])[index] = (short) first;
			System.arraycopy(GameState.nameKeys, 0, newNames, 0, index);
			if (index < GameState.nameKeys.length) {
				System.arraycopy(GameState.nameKeys, index, newNames, index + 1, GameState.nameKeys.length - index);
			}

			GameState.nameKeys = newNames;
			byte[] newCodes;
			(newCodes = new byte[GameState.nameCodes.length + 2])[index << 1] = (byte) (code >> 8);
			newCodes[(index << 1) + 1] = (byte) code;
			System.arraycopy(GameState.nameCodes, 0, newCodes, 0, index << 1);
			if (index < GameState.nameKeys.length) {
				System.arraycopy(GameState.nameCodes, index << 1, newCodes, index + 1 << 1,
						GameState.nameCodes.length - (index << 1));
			}

			GameState.nameCodes = newCodes;
		}

		// Rounds up, so 23 names give 3 pages.
		GameState.pageCount = GameState.nameKeys.length / 10
				+ (GameState.nameKeys.length % 10 == 0 ? 0 : 1);
	}

	public static void loadEntryPage(int page) {
		GameState.pageCount = GameState.nameKeys.length / 10
				+ (GameState.nameKeys.length % 10 == 0 ? 0 : 1);
		// Only the last page can be partial, e.g. with 23 names page 2 holds 23 % 10 = 3 entries.
		if ((page + 1) * 10 > GameState.nameKeys.length) {
			GameState.slotCounts[0] = GameState.nameKeys.length % 10;
		} else {
			GameState.slotCounts[0] = 10;
		}

		for (int i = 0; i < GameState.slotCounts[0]; ++i) {
			// Page entries come from nameCodes as big-endian pairs starting at byte page * 20.
			GameState.pageNameCodes[i] = (GameState.nameCodes[(page * 10 << 1)
					+ (i << 1)] & 255) << 8;
			GameState.pageNameCodes[i] += GameState.nameCodes[(page * 10 << 1) + (i << 1)
					+ 1] & 255;
		}

		initSlotArrays(0);
		GameState.pageTitles[0] = GameState.strings[125];
		GameState.pageState[0] = 0;
		BattleSprites.setSprite(0, 19, 0, 0, 0, 19, 19, false, false, 0, 0);
		GameState.selectSlot(0, -1);
		int spriteCount = 0;
		byte[][] looks = new byte[30][4];

		for (int i = 0; i < GameState.slotCounts[0]; ++i) {
			int offset = 0 + i * 35;
			int packed;
			// Byte 33 packs the look: bits 6-7 give the primary colour (+12), bits 4-5 the
			// secondary (+15) and bits 2-3 the style; style 2 uses the primary colour for both.
			byte style = (byte) ((packed = GameState.entityBytes[offset + 33] & 255) >> 2 & 3);
			byte primary = (byte) ((packed >> 6 & 3) + 12);
			byte secondary = (byte) ((packed >> 4 & 3) + 15);
			if (style == 2) {
				secondary = primary;
			}

			int typeFlag = getTypeFlag(offset);
			if (i == 0) {
				BattleSprites.setSprite(2, 6, 6, 6, 6, primary, secondary, style == 1,
						GameState.teamFlag == 1, 0, typeFlag);
			}

			boolean found = false;

			// reuse an already created sprite with the same look
			for (int j = 1; j < spriteCount; ++j) {
				if (looks[j][0] == secondary && looks[j][1] == primary && looks[j][2] == typeFlag
						&& looks[j][3] == style) {
					found = true;
					GameState.entityBytes[offset + 33] = (byte) (j + 6);
					break;
				}
			}

			if (!found) {
				looks[spriteCount][0] = secondary;
				looks[spriteCount][1] = primary;
				looks[spriteCount][2] = (byte) typeFlag;
				looks[spriteCount][3] = style;
				BattleSprites.setSprite(spriteCount + 6, 19, 0, 0, 0, primary, secondary, style == 1,
						GameState.teamFlag == 1, 0, typeFlag);
				// Byte 33 is overwritten with the sprite slot, so after this loop it no longer
				// holds the packed look.
				GameState.entityBytes[offset + 33] = (byte) (spriteCount + 6);
				++spriteCount;
			}
		}
	}

	private static int countFlaggedEntries(int list, int flag, int start) {
		int count = 0;

		for (int i = 0; i < GameState.slotCounts[0]; ++i) {
			if ((GameState.playerData[0 + i * 35 + 34] & 8) != 0) {
				++count;
			}
		}

		return count;
	}

	public static boolean validateAction(int action, int slot) {
		switch (action) {
			case 0:
				{
					if (GameState.selectedTeams[0] == -1) {
						GameState.errorText = GameState.strings[116];
						return false;
					}
					// Removal needs at least 17 entries, matching the check in removeSlot.
					if (GameState.slotCounts[0] <= 16) {
						GameState.errorText = GameState.strings[117];
						return false;
					}
					// Refuses to remove the only record carrying flag 0x08.
					if ((getRecordFlags(0, slot) & 8) != 0 && countFlaggedEntries(0, 8, 0) == 1) {
						GameState.errorText = GameState.strings[118];
						return false;
					}
					// Sums the 16-bit big-endian amounts in bytes 3-4 of each 12-byte entry whose
					// byte 2 is set.
					int total = 0;
					for (int i = 0; i < 10; i++) {
						if (GameState.entryTable[i * 12 + 2] != -1) {
							total += (GameState.entryTable[i * 12 + 4] & 0xff
									| GameState.entryTable[i * 12 + 3] << 8 & 0xff00) & 0xffff;
						}
					}
					// In mode 9, funds left after those amounts must cover half the cost, e.g. a
					// cost of 1000 needs at least 500.
					if (GameState.gameMode == 9 && GameState.funds - total < GameData.computeCost(0, slot) / 2) {
						GameState.errorText = GameState.strings[249];
						return false;
					}
					break;
				}
			case 1:
				{
					if (GameState.selectedTeams[0] == -1) {
						return true;
					}
					if (GameState.slotCounts[0] <= 16) {
						GameState.errorText = GameState.strings[117];
						return false;
					}
					if ((getRecordFlags(0, slot) & 8) != 0 && countFlaggedEntries(0, 8, 0) == 1) {
						GameState.errorText = GameState.strings[118];
						return false;
					}
					break;
				}
			case 2:
				if (GameState.selectedTeams[0] == GameState.selectedTeams[1]) {
					GameState.errorText = GameState.strings[119];
					return false;
				}
				// In sub-menu 6 the target list is reloaded so the 30-entry capacity check sees
				// its current size.
				if (GameState.subMenuId == 6) {
					loadSlotList(1, GameState.selectedTeams[1], 0);
				}
				if (GameState.slotCounts[1] >= 30) {
					GameState.errorText = GameState.strings[120];
					return false;
				}
				break;
			default:
				break;
		}
		return true;
	}

	public static void resetTables(int mode) {
		// Mode 1 keeps the name tables; modes other than 0 and 1 change nothing.
		if (mode == 0 || mode == 1) {
			GameState.slotBytes = new byte[12240];
			GameState.nameCodes = null;
			GameState.nameKeys = null;
			GameState.rosterCodes = null;
			GameState.cachedData = null;
			GameState.dataCached = false;
			resetCache();
			GameState.teamBytes = new byte[204];
			// Filled with -1 because the name readers stop at the first -1 byte.
			for (int i = 0; i < GameState.teamBytes.length; i++) {
				GameState.teamBytes[i] = -1;
			}
		}
		if (mode == 0) {
			GameState.longNameBytes = new byte[2448];
			GameState.shortNameBytes = new byte[612];
			GameState.playerRecords = null;
			for (int i = 0; i < GameState.longNameBytes.length; i++) {
				GameState.longNameBytes[i] = -1;
			}
			for (int i = 0; i < GameState.shortNameBytes.length; i++) {
				GameState.shortNameBytes[i] = -1;
			}
		}
	}

	public static void decodeNames() {
		if (GameState.nameCodes != null) {
			GameState.nameKeys = new short[GameState.nameCodes.length / 2];

			for (int i = 0; i < GameState.nameCodes.length / 2; ++i) {
				if (GameState.nameCodes[i * 2] != -1 && GameState.nameCodes[i * 2 + 1] != -1) {
					int code = ((GameState.nameCodes[i * 2] & 255) << 8)
							+ (GameState.nameCodes[(i << 1) + 1] & 255);
					// Record codes are 1-based over 14-byte records starting at 2654, so code 1
					// reads offset 2654 and code 3 reads 2682.
					int offset = 2654 + 14 * (code - 1);
					int nameId = readShort(GameState.recordData, offset) & '\uffff';
					offset += 2;
					int packed;
					int variant = (packed = GameState.recordData[offset] & 255) >> 4;
					int team;
					// For a team below 204 that is not locked, the high nibble becomes an offset
					// added to the name id and the low nibble replaces it as the variant.
					if ((team = GameState.recordData[2654 + 14 * (code - 1) + 5] & 255) < 204
							&& !GameState.lockedFlags[team + 83]) {
						nameId += variant;
						variant = packed & 15;
					}

					String name = GameData.lookupName(nameId, variant);
					GameState.nameKeys[i] = (short) name.charAt(0);
				}
			}
		} else {
			GameState.nameKeys = null;
		}
	}

	public static void decodeRecords() {
		if (GameState.pnData != null) {
			short[] codes;
			GameState.nameKeys = codes = new short[GameState.pnData.length
					/ 14];

			// Each 14-byte record is read for its first two bytes as a big-endian code; trailing
			// bytes that do not fill a whole record are dropped by the integer division.
			for (int i = 0; i < codes.length; ++i) {
				codes[i] = (short) ((GameState.pnData[i * 14] & 255) << 8 | GameState.pnData[i * 14 + 1] & 255);
			}
		} else {
			GameState.nameKeys = null;
		}
	}

	private static boolean checkMinLength(String text) {
		if (text.length() < GameState.minNameLength[GameState.editAction - 3]) {
			GameState.nameValid = false;
			return false;
		} else {
			GameState.nameValid = true;
			return true;
		}
	}

	private static boolean checkTextFits(String text, int font) {
		int width = measureText(text, 2);
		int widthIndex = GameState.editAction - 3;
		if (GameState.menuId == 13 && GameState.subMenuId == 7) {
			widthIndex = 3;
		}

		// True means the text is full: its width plus a 10 px margin reaches the limit, and
		// textFits then stops further insertion.
		if (width + 10 >= GameState.maxTextWidth[widthIndex]) {
			GameState.textFits = true;
			return true;
		} else {
			GameState.textFits = false;
			return false;
		}
	}

	private static boolean removeEntry(int row) {
		int index = 10 * GameState.page + row;
		int last;
		// Index combines the page (10 rows each) with the row on it.
		int tail = (last = GameState.nameKeys.length - 1) - index;
		if (index < last) {
			System.arraycopy(GameState.nameCodes, index + 1 << 1, GameState.nameCodes, index << 1,
					tail << 1);
			System.arraycopy(GameState.nameKeys, index + 1, GameState.nameKeys, index, tail);
		}

		// Removing the only entry clears both arrays and leaves no pages.
		if (GameState.nameKeys.length - 1 == 0) {
			GameState.nameKeys = null;
			GameState.nameCodes = null;
			GameState.pageCount = 0;
		} else {
			short[] newNames = new short[GameState.nameKeys.length - 1];
			System.arraycopy(GameState.nameKeys, 0, newNames, 0, GameState.nameKeys.length - 1);
			GameState.nameKeys = newNames;
			byte[] newCodes = new byte[GameState.nameCodes.length - 2];
			System.arraycopy(GameState.nameCodes, 0, newCodes, 0, GameState.nameCodes.length - 2);
			GameState.nameCodes = newCodes;
			GameState.pageCount = GameState.nameKeys.length / 10
					+ (GameState.nameKeys.length % 10 == 0 ? 0 : 1);
		}

		return true;
	}

	public static boolean removeSlot(int list, int slot) {
		int count;
		if ((count = GameState.slotCounts[0]) <= 16) {
			return false;
		} else {
			int last = count - 1;
			int source;
			// A starting slot (below 11) is refilled from the reserves at 11 and up, and the
			// reserve's position is the one removed.
			if (slot < 11) {
				// refill the starting slot from the first suitable reserve
				int quality = getScaledQuality(0, slot);
				if ((source = findFlaggedRecord(0, quality, 11, count)) == -1) {
					source = 11;
				}

				// When the outgoing record lacks flag 0x08, reserves carrying it are skipped.
				while ((quality & 8) == 0 && (getRecordFlags(0, source) & 8) != 0
						&& source < count) {
					++source;
				}

				// With no suitable reserve the first reserve, slot 11, is used.
				if (source == count) {
					source = 11;
				}

				GameState.slotBytes[(list * 30 << 1) + (slot << 1)] = GameState.slotBytes[(list
						* 30 << 1) + (source << 1)];
				GameState.slotBytes[(list * 30 << 1) + (slot << 1) + 1] = GameState.slotBytes[(list
						* 30 << 1)
						+ (source << 1) + 1];
			} else {
				source = slot;
			}

			// Closes the gap by shifting later codes left, then zeroes the freed last code.
			if (source < last) {
				System.arraycopy(GameState.slotBytes, (list * 30 << 1) + (source + 1 << 1),
						GameState.slotBytes, (list * 30 << 1) + (source << 1), last - source << 1);
			}

			GameState.slotBytes[(list * 30 << 1) + (last << 1)] = 0;
			GameState.slotBytes[(list * 30 << 1) + (last << 1) + 1] = 0;
			GameState.slotCounts[0] = GameState.slotCounts[0] - 1;
			return true;
		}
	}

	public static void drawTextWithCursor(String text, int cursor, int x, int y, int font,
			int color, int maxLength) {
		if (text == null) {
			return;
		} else {
			int length = text.length();
			int width = measureText(text, 2);
			int lineHeight = GameState.ascents[2] - GameState.descents[2];
			int drawX = 120 - (width >> 1);
			int drawY = y - (lineHeight >> 1);
			GameState.graphics.setColor(16777215);
			// The cursor blinks on for 5 of every 10 frames.
			if (length == 0 && GameState.frameCounter % 10 < 5) {
				GameState.graphics.fillRect(drawX, drawY, 2, 9);
			}

			for (int i = 0; i < length; ++i) {
				char c = text.charAt(i);
				int glyph = charToGlyphIndex(c);

				BattleSprites fontSprite = BattleSprites.sprites[22];
				GameState.graphics.setClip(0, 0, 240, 400);
				fontSprite.setFrame(0);
				// A character with no glyph still advances 4 px plus spacing.
				int advance = glyph == -1 ? 4 + GameState.glyphSpacing[2]
						: GameState.glyphAdvance(fontSprite, glyph) + GameState.glyphSpacing[2];
				if (i == cursor && GameState.restartCursor) {
					if (GameState.frameCounter % 10 < 5) {
						GameState.graphics.fillRect(drawX, drawY, 2, 9);
					}

					drawX += 3;
				}

				// While a character is being cycled it blinks together with the cursor phase.
				if (glyph != -1 && (GameState.restartCursor || GameState.frameCounter % 10 < 5
						|| i != cursor - 1)) {
					fontSprite.drawGlyph(GameState.graphics, glyph, drawX, drawY, 0, 0, 0);
				}

				// underline the character still being cycled by multi-tap
				if (!GameState.restartCursor && GameState.frameCounter % 10 < 5
						&& i == cursor - 1) {
					GameState.graphics.fillRect(drawX, drawY + 9, advance, 2);
				}

				drawX += advance;
				// The cursor after the last character is drawn only when it sits at the end of the
				// text.
				if (cursor == length && i == length - 1 && GameState.restartCursor) {
					if (GameState.frameCounter % 10 < 5) {
						GameState.graphics.fillRect(drawX, drawY, 2, 9);
					}

					drawX += 3;
				}
			}

		}
	}

	public static boolean updateEntryScreen() {
		if (!GameState.editorActive) {
			return false;
		} else {
			if (GameState.redrawNeeded) {
				BoardUtil.drawBackground(true, false);
				GameState.redrawNeeded = false;
			}

			GameUi.drawPanel(17, 40, 206, 168, -16777216, true);
			Screen.current.sprites.drawFrame(GameState.graphics, 78, 0, 57, 40, 0, 0);
			Screen.current.sprites.drawFrame(GameState.graphics, 78, 0, 128, 40, 0, 0);
			GameState.drawText(GameState.graphics, GameState.titleText, 120, 44, 2, 2, 0);
			GameState.graphics.setClip(0, 0, 240, 400);
			GameState.graphics.setColor(5123203);
			GameState.graphics.drawRect(22, 120, 196, 0);
			GameState.drawTextBlock(GameState.wrapText(GameState.strings[92], 186),
					120, 136, 8, 1, 2, 5, -1);
			drawTextWithCursor(GameState.inputText.toString(), GameState.cursorPos,
					120, 94, 2, 0, 18);
			GameUi.drawTitle(GameState.strings[88], true, true);
			if (!updateMenuInput()) {
				if (!updatePopupInput()) {
					updateTextInput();
					if (GameState.isKeyPressed(8192)) {
						GameState.inputBlocked = false;
						GameState.restartCursor = true;
						GameState.textChanged = false;
						String name;
						if (checkMinLength(name = GameState.inputText.toString())) {
							GameState.messageText = GameState.strings[106];
							if (GameState.editAction == 3) {
								storeNameChars(name, GameState.selectedTeams[0]);
								GameState.syncRecordArray(true, GameState.longNameBytes, "db_tn");
							} else if (GameState.editAction == 4) {
								GameState.slotTexts[GameState.selectedTeams[0]] = name;
								storeCode3(name, GameState.selectedTeams[0]);
								GameState.syncRecordArray(true, GameState.shortNameBytes, "db_sn");
							} else if (GameState.editAction == 5) {
								putStringRecord(
										readSlotValue(GameState.selectedTeams[0],
												GameState.selectedSlot),
										name);
								GameState.syncRecordArray(true, GameState.pnData, "db_pn");
								GameState.slotNames[0][GameState.selectedSlot] = name;
							}
						} else {
							// Picks the length message for the mode: 111, 112 or 113 for modes 3,
							// 4 and 5.
							GameState.messageText = GameState.strings[110
									+ GameState.editAction - 3];
						}
					} else if (GameState.isKeyPressed(4096) && GameState.textChanged) {
						GameState.inputBlocked = false;
						GameState.restartCursor = true;
						GameState.transitionKey = GameState.strings[102];
					} else if (GameState.isKeyPressed(4096)) {
						if (GameState.editAction == 3 || GameState.editAction == 4
								|| GameState.editAction == 5) {
							GameState.editorActive = false;
							GameState.pendingNav = true;
							Navigator.openScreen(103);
						}
					} else if (GameState.isKeyPressed(131072) && GameState.inputText.length() > 0) {
						GameState.inputBlocked = false;
						// Left from position 0 wraps the cursor to the end, and right past the end
						// wraps to 0.
						if (--GameState.cursorPos < 0) {
							GameState.cursorPos = GameState.inputText.length();
						}
					} else if (GameState.isKeyPressed(32768) && GameState.inputText.length() > 0) {
						GameState.inputBlocked = false;
						if (++GameState.cursorPos > GameState.inputText.length()) {
							GameState.cursorPos = 0;
						}
					} else if (GameState.isKeyPressed(2048)) {
						if (GameState.cursorPos > 0) {
							--GameState.cursorPos;
						}

						GameState.restartCursor = true;
						GameState.inputBlocked = false;
						if (GameState.inputText.length() != 0) {
							if (GameState.cursorPos == GameState.inputText.length() - 1) {
								GameState.inputText
										.setLength(GameState.inputText.length() - 1);
							} else {
								GameState.inputText.delete(GameState.cursorPos,
										GameState.cursorPos + 1);
							}

							GameState.textChanged = true;
						}

						GameState.textFits = false;
					}

					clearPressState();
					return true;
				}
			}
			return true;
		}
	}

	public static boolean drawTransition() {
		int offset = 0;
		if (GameState.transitionKey != null
				&& GameState.transitionKey.equals(GameState.strings[1014])) {
			offset = -35;
		}

		int top;
		if (GameState.transitionKey != null
				&& (GameState.transitionKey.equals(GameState.strings[1013])
						|| GameState.transitionKey.equals(GameState.strings[1014]))) {
			// These two keys raise the box 18 px and make it 18 px taller.
			top = 58 + (offset = -18);
		} else {
			top = offset + 58;
		}

		int boxX = 5;
		int boxY = top;
		int boxWidth = 230;
		int boxHeight = 107 - offset;
		if (GameState.transitionKey != null
				&& GameState.transitionKey.equals(GameState.strings[1000])) {
			String text = GameState.formatString(GameState.transitionKey, 306);
			int lines = countLines(text);
			boxY = 58 - GameState.ascents[2] * lines / 2;
			boxHeight = 107 + GameState.ascents[2] * lines / 2;
		}

		int stepY = (120 - boxY) / 4;
		int stepHeight = boxHeight / 4;

		boolean finished = true;

		if (GameState.bannerImage == null) {
			// A 320x60 image of Integer.MIN_VALUE pixels (alpha 0x80, black) is built once and
			// drawn four times to dim all 240 rows.
			GameState.bannerPixels = new int[19200];

			for (int i = 0; i < 19200; ++i) {
				GameState.bannerPixels[i] = Integer.MIN_VALUE;
			}

			GameState.bannerImage = Image.createRGBImage(GameState.bannerPixels, 320, 60,
					true);
		}

		// the box grows from the centre over four frames
		if (GameState.bannerStep < 4) {
			// Left edge moves 28 px per step while the width grows 57 px, keeping the box centred;
			// step 2 gives x 64, width 114.
			boxX = 120 - GameState.bannerStep * 28;
			boxY = 120 - GameState.bannerStep * stepY;
			boxWidth = 57 * GameState.bannerStep;
			boxHeight = stepHeight * GameState.bannerStep;
			++GameState.bannerStep;
			finished = false;
		}

		GameState.graphics.drawImage(GameState.bannerImage, 0, 0, 0);
		GameState.graphics.drawImage(GameState.bannerImage, 0, GameState.bannerImage.getHeight(), 0);
		GameState.graphics.drawImage(GameState.bannerImage, 0, GameState.bannerImage.getHeight() << 1, 0);
		GameState.graphics.drawImage(GameState.bannerImage, 0, GameState.bannerImage.getHeight() * 3, 0);
		if (GameState.platformId == 369) {
			GameUi.drawColorBox(boxX, boxY, boxWidth, boxHeight, 1181221, true);
		} else {
			GameUi.drawBox(boxX, boxY, boxWidth, boxHeight);
		}

		// False for the four growth frames; true once the full box is drawn.
		return finished;
	}

  // A match's experience: a free point for each grade of the player's rating (1 to 3), to spend on
  // his stats on 356 from a copy of them.
  static void addExperience() {
    GameState.freePoints += GameState.ratingGrade;
    GameState.editedStats = new byte[21];
    System.arraycopy(GameState.careerData, 0, GameState.editedStats, 0, 21);
  }
  // Leaving a career's hub (500) for the main menu: the edited database (db_*) stands again in
  // place of the career's, as on leaving its 110.
  static void advanceDay() {
    Input.startEditor();
  }
  // The copied screens' name for applyLevel: which 1 places the created player at stats[23]'s club.
  static void applyInitialSelection(int which) {
    applyLevel(which);
  }
  // The offer made on 515 for slot's player of team goes into the offer table (placeUnit).
  static boolean applyOffer(int team, int slot) {
    return Input.placeUnit(team, slot);
  }
  // The created player's club (team) on side 0, his record among its players; base, the tables'
  // first free index, is not read: the squad comes whole from the database.
  static void applyStats(int team, int base) {
    loadSlot(0, team, 0);
  }
  // The clubs that offer the new player a contract: the three weakest, by their summed ratings, of
  // the fourteen in the league he chose (teamData[30]), each row of 355 with its name, under his
  // country's.
  static void buildCandidates() {
    int first = GameState.teamData[30] * 14;
    GameState.teamCandidates = GameState.rowIcons = new int[3];
    GameState.rowLabels = new String[3];
    for (int team = first; team < first + 14; team++) {
      int rating = sumRatings(team);
      int rank = 0;
      for (int other = first; other < first + 14; other++) {
        int otherRating = sumRatings(other);
        if (otherRating < rating || otherRating == rating && other < team) {
          rank++;
        }
      }
      if (rank < 3) {
        GameState.teamCandidates[rank] = team;
        GameState.rowLabels[rank] = getDisplayName(team);
      }
    }
    GameState.subtitle = getDisplayName(GameState.teamData[23] & 0xFF);
  }
  // A table set read back: its name keys and its player records are found again.
  static void buildNameIndex() {
    decodeRecords();
  }
  static void buildPowerIndex() {
    GameHelper.findDataBlock();
  }
  // The placing panel shows each slot's team by name: the names follow a pick or a swap.
  static void buildTileSheets() {
    initDisplayNames();
  }
  // No record is kept of a player whose entry is left.
  static void cancelEntry() {
    GameState.teamData = null;
  }
  // The copied screens' name for clamp.
  static int clampInt(int value, int min, int max) {
    return clamp(value, min, max);
  }
  // The side's squad is emptied before another club's is loaded over it.
  static void clearCharacter(int side) {
    GameState.squadSizes[side] = 0;
  }
  // Every save gone, the edited database goes too: /d's teams, formations and names again.
  static void clearDbTables() {
    resetData(0);
  }
  // No player is marked and the lists start at the top.
  static void clearMenuState() {
    GameState.selectedSlot = -1;
    GameState.listTop = 0;
  }
  // A fresh team for side: no players yet, so its lists are empty.
  static void clearSlot(int side) {
    GameState.squadSizes[side] = 0;
    initSlotArrays(side);
  }
  // The cursor's art is missing: there is nothing to make.
  static void createCursorImages() {
  }
  // The award's picture in the message box (kind, at x, y in a box width wide) is art, which is
  // missing: there is nothing to draw.
  static void drawAward(int kind, int x, int y, int width) {
  }
  // A team's badge: the grid's.
  static void drawBadge(Graphics g, int team, int x, int y) {
    drawPanelBackground(g, team, x, y);
  }
  static void drawDefaultFrame(Graphics g, int x, int y) {
    drawHighlightBox(g, x, y, 5257064);
  }
  // The unit's name over his head, as drawEntity tags a player, kept on the 240-wide screen;
  // emphasize sets it 2 pixels lower.
  static void drawEntityMarker(Unit unit, boolean emphasize) {
    if (GameState.hideNameTags) {
      return;
    }
    String name = GameState.playerNames[unit.side.index][unit.slot];
    int width = measureText(name, 2);
    int x = clamp(unit.worldX - GameState.cameraX, width / 2, 240 - width / 2);
    int y = unit.worldY - GameState.cameraY - GameState.nameTagOffset + (emphasize ? 2 : 0);
    GameState.drawText(GameState.graphics, name, x, y, 2, 18, GameState.nameTagStyle == 1 ? 9 : 1);
  }
  // The frame round a team's badge (21x14).
  static void drawHighlightBox(Graphics g, int x, int y, int color) {
    g.setColor(color);
    g.drawRect(x - 1, y - 1, 22, 15);
  }
  // A team's badge: the grid's.
  static void drawPanelBackground(Graphics g, int team, int x, int y) {
    BoardUtil.drawUnitIcon(g, team, x, y);
  }
  // The frame round a team's badge, in its usual colour.
  static void drawSelectionFrame(Graphics g, int x, int y) {
    drawDefaultFrame(g, x, y);
  }
  // Once the question is answered, the next one grows its box again and the screen under it is
  // drawn anew.
  static void finishConfirmDialog() {
    if (GameState.confirmMessage == null) {
      GameState.bannerStep = 0;
      GameState.needsRedraw = true;
    }
  }
  // The new player's record: every stat at 50, ten more in the four of his position (defender,
  // midfielder or forward), aged 17, and his name after the record's 32 bytes.
  static void finishEntry() {
    byte[] record = GameState.teamData;
    int[] own = {12, 13, 11, 3, 7, 15, 2, 10, 5, 6, 9, 0};
    for (int k = 0; k < 21; k++) {
      record[k] = 50;
    }
    for (int k = 0; k < 4; k++) {
      record[own[record[25] * 4 + k]] = 60;
    }
    record[24] = 17;
    for (int k = 32; k < record.length; k++) {
      record[k] = (byte) GameState.nameBuffer.charAt(k - 32);
    }
  }
  // Once the message is closed, the next one grows its box again and the screen under it is drawn
  // anew.
  static void finishMessageDialog() {
    if (GameState.messageText == null) {
      GameState.bannerStep = 0;
      GameState.needsRedraw = true;
    }
  }
  // The new game's slots are named for the screens that show them.
  static void finishSetup() {
    initDisplayNames();
  }
  // No key counts as held or pressed until it is pressed again.
  static void flushInput() {
    keyDown[0] = 0;
    keyPressed[0] = 0;
  }
  // The position bits of side's player (8 a goalkeeper), as getRecordFlags reads them.
  static int getCellValue(int side, int player) {
    return getRecordFlags(side, player);
  }
  // A team's name: the user's long name, or the database's.
  static String getDisplayName(int team) {
    return getMoveName(team);
  }
  // The career's player has signed for a club (355, or 353 for a real player), which a new pick on
  // the grid transfers him from.
  static boolean hasCareerTeam() {
    return GameState.teamReady;
  }
  // The chosen row holds one of side's players.
  static boolean hasRoomForSlot(int side) {
    return GameState.selectedSlot < GameState.squadSizes[side];
  }
  // Where key stands among the keys of the names the user gave players (nameKeys, the table that
  // the caller's list names), or -1.
  static int indexOf(int key, int list) {
    return indexOfShort(key, GameState.nameKeys);
  }
  // A new career of the copied screens' (types 9 and 10): prepareCareer's, with no club, season,
  // call-up or points yet.
  static void initCareer() {
    prepareCareer();
  }
  // The side's eleven units, standing in its team's formation (as the editor keeps it in tfData),
  // with a lineup that has no fault.
  static void initUnitTables(int side) {
    Battle team = side == 0 ? Battle.home : Battle.away;
    int teamId = GameState.gameMode == 0 ? GameState.selectedTeams[side] : GameState.slotTeams[GameState.selectedTeams[side]];
    GameState.formation[side] = GameState.tfData[teamId];
    team.unitCount = 11;
    team.lineupErrors = new boolean[30];
    team.setFormation(GameState.formation[side]);
    // The career's player, the last of his club's squad, plays in its eleven at his place.
    if (GameState.gameMode == 7 && teamId == (GameState.careerData[22] & 0xFF)) {
      int last = GameState.squadSizes[side] - 1;
      GameState.playerOrder[side][Career.playerSlot] = GameState.lineup[side][Career.playerSlot] = (byte) last;
      GameState.playerOrder[side][last] = GameState.lineup[side][last] = (byte) Career.playerSlot;
    }
  }
  // The copied screens' name for isKeyPressed.
  static boolean isPressed(int mask) {
    return GameState.isKeyPressed(mask);
  }
  // No store keeps a kit colour of the user's for a team: 255, none, leaves the database's.
  static int kitColorOverride(int team) {
    return 255;
  }
  // The copied screens' name for loadSlot.
  static void loadCharacter(int side, int teamId, int kitIndex) {
    loadSlot(side, teamId, kitIndex);
  }
  // The names the user gave players are found again by their keys.
  static void loadNameTable() {
    buildNameIndex();
  }
  // A copy of the database that the phone keeps in record store name (none is made here) is read
  // over the shipped one from offset, where stored is set.
  static void loadRecords(boolean stored, byte[] buffer, String name, int offset) {
    try {
      RecordStore store = RecordStore.openRecordStore(name, false);
      if (stored && store.getNumRecords() > 0) {
        byte[] data = store.getRecord(1);
        System.arraycopy(data, 0, buffer, offset, data.length);
      }
      store.closeRecordStore();
    } catch (Exception e) {
      // No store: the shipped database stands.
    }
  }
  // The copied screens' name for loadSlot.
  static void loadSlotList(int side, int teamId, int kitIndex) {
    loadSlot(side, teamId, kitIndex);
  }
  // The squad of team for side: each filled slot of the roster table, in order, becomes a 35-byte
  // entry of playerData from its /d record: the six stats (50 + 3 * nibble) at 0, 1, 2, 7, 12 and
  // 10, the slot at 30, the look at 33 and the position's bit at 34 (8 a goalkeeper, 1, 2 and 4
  // defence to attack); its name goes to slotNames.
  static void loadTeamPlayers(int side, int team) {
    int count = 0;
    for (int id; count < 30 && (id = readSlotValue(team, count)) > 0; count++) {
      int record = 2654 + 14 * (id - 1);
      int base = side * 1050 + count * 35;
      for (int k = 0; k < 6; k++) {
        int nibbles = GameState.gameData[record + 8 + k / 2] & 0xFF;
        GameState.playerData[base + PLAYER_STATS[k]] = (byte) (50 + 3 * (k % 2 == 0 ? nibbles >> 4 : nibbles & 0x0F));
      }
      GameState.playerData[base + 30] = (byte) count;
      GameState.playerData[base + 33] = GameState.gameData[record + 12];
      int position = GameState.gameData[record + 7];
      GameState.playerData[base + 34] = (byte) (position == 0 ? 8 : 1 << position - 1);
      Team.teams[side].players[count].role = Team.teams[side].players[count].position = position;
      GameState.slotNames[side][count] = getDisplayName(team, count);
    }
    // The career's player is the last of his club's squad, the thirtieth when it is full, and plays
    // in its eleven in the place of its first player of his position (1 << byte 25).
    if (GameState.gameMode == 7 && GameState.careerData != null && team == (GameState.careerData[22] & 0xFF)) {
      Career.playerSlot = 1;
      while (Career.playerSlot < 10 && GameState.playerData[side * 1050 + Career.playerSlot * 35 + 34] != 1 << GameState.careerData[25]) {
        Career.playerSlot++;
      }
      count = Math.min(count, 29);
      int base = side * 1050 + count * 35;
      System.arraycopy(GameState.careerData, 0, GameState.playerData, base, 21);
      GameState.playerData[base + 30] = (byte) count;
      GameState.playerData[base + 34] = (byte) (1 << GameState.careerData[25]);
      GameState.slotNames[side][count++] = GameState.badgeImage;
    }
    GameState.squadSizes[side] = count;
  }

  static final int[] PLAYER_STATS = {0, 1, 2, 7, 12, 10};
  // The copied screens' name for randomInRange.
  static int magicnum(int a, int b) {
    return randomInRange(a, b);
  }
  // The squad editor (302) works on the picked team's roster order as slotIds.
  static void openEditor() {
    loadSlotIds();
  }
  // The crowd cheers side's goal.
  static void playGoal(int side) {
    Device.playTone(true, 4, 8);
  }
  // A new player's career, over the one saved: no club yet, no season played, no call-up and no
  // points to spend.
  static void prepareCareer() {
    GameState.teamReady = GameState.proSelected = false;
    GameState.seasonNumber = GameState.freePoints = 0;
  }
  // The name tables read back: the names' keys are found again.
  static void prepareNameTables() {
    buildNameIndex();
  }
  // The player records of the database are found again.
  static void preparePlayerTables() {
    buildPowerIndex();
  }
  // A palette colour: four bytes, low byte first, to 0xAARRGGBB.
  static int readColor(DataInputStream stream) {
    try {
      return Utils.readLittleEndianShort(stream) | Utils.readLittleEndianShort(stream) << 16;
    } catch (Throwable error) {
      throw rethrow(error);
    }
  }
  // An entry of the open file, whole.
  static byte[] readEntry(int entry) {
    int length = seekBlock(entry);
    byte[] data = new byte[length];
    readFully(data, 0, length);
    return data;
  }
  // The name the user gave a player, by its place among the keys.
  static String readItemName(int index) {
    return readNameAt(index);
  }
  // A sprite's width and height, the second and third values from its end.
  static void readSpriteSize(int[] sprite) {
    iconWidth = sprite[sprite.length - 3];
    iconHeight = sprite[sprite.length - 2];
  }
  // A layer's flip flags, as the file holds them: two bits a cell.
  static byte[] readTileFlags(int entry) {
    return readEntry(entry);
  }
  // A layer's tile map, as the file holds it: a byte a cell.
  static byte[] readTileMap(int entry) {
    return readEntry(entry);
  }
  // The two sides' art after loadCharacter: blank art has nothing to refresh.
  static void refreshCharacters() {
  }
  // The new club's lineup on side 0 starts again from its squad's order, with no reserves picked.
  static void refreshSquad() {
    initSlotArrays(0);
  }
  // The new club plays the formation the editor keeps for it (tfData).
  static void refreshTactics() {
    GameState.formation[0] = GameState.tfData[GameState.selectedTeams[0]];
  }
  // The teams' short names are read again for the menus.
  static void reloadMenu() {
    initNames();
  }
  // The bar over the match: the score and the clock.
  static void renderFrame() {
    Painter.renderFrame();
  }
  // A real player made the career's (353): he leaves slot of his club's roster (on side 0), where
  // the created copy, the last of its squad, stands for him.
  static void replaceCharacter(int club, int slot) {
    removeSlot(club, slot);
  }
  // The copied screens' name for GameHelper.resetBuffers: reload 1 reads /d again.
  static void resetBuffers(int reload) {
    GameHelper.resetBuffers(reload);
  }
  // With the entries gone there are no pages of them left.
  static void resetCache() {
    GameState.pageCount = 0;
  }
  // The edited data gives way to /d's (loadBaseTables); mode 0 also drops the names of the user
  // (teams and players). The stores that kept the edits are emptied.
  static void resetData(int mode) {
    loadBaseTables();
    GameState.syncRecordArray(true, null, "db_pt");
    GameState.syncRecordArray(true, null, "db_tf");
    if (mode == 0) {
      GameState.clearTeamNames();
      GameState.pnData = null;
      decodeRecords();
      GameState.syncRecordArray(true, null, "db_tn");
      GameState.syncRecordArray(true, null, "db_sn");
      GameState.syncRecordArray(true, null, "db_pn");
    }
  }
  // The squads and tactics as /d has them: the roster table is built again from /d and the teams'
  // formations start at the first.
  static void loadBaseTables() {
    for (int i = 0; i < GameState.rosterIndexTable.length; i++) {
      GameState.rosterIndexTable[i] = 0;
    }
    initTables();
    for (int i = 0; i < GameState.tfData.length; i++) {
      GameState.tfData[i] = 0;
    }
  }
  // A new competition: the tables are cleared and its match settings (102) lead to the team grid.
  static void resetGame() {
    // The tables are cleared at their full size: a career's league table (20 rows) may still stand
    // as cardStates, while the clearing walks every team counted (a cup's 32). The new career's
    // season makes its own tables.
    GameState.cardStates = new byte[58][8];
    GameActions.resetScoreCounts();
    GameActions.resetRanks();
    GameState.placedCount = 0;
    GameState.eliminated = false;
    // The first leg: a save read on 110 may hold the last cup's second leg.
    GameState.secondLeg = false;
    GameState.finalsDrawn = false;
    // Your pick on the grid starts a new placing, not the last competition's.
    GameState.placingTeams = false;
    // A career's 110 read the last career's squads and tactics (ml_*, bal_*), even from an empty
    // save: the new career starts on the database's.
    if (GameState.competition == 9 || GameState.competition == 10) {
      Input.startEditor();
    }
    BoardUtil.setState(102);
  }
  // A new turn starts with no key held or pressed.
  static void resetInputState() {
    flushInput();
  }
  // No pause menu stays open over a menu screen.
  static void resetMenuState() {
    GameState.menuState = 0;
  }
  // The swaps not saved are dropped: the next 302 reads the squad again from its table.
  static void resetSearch() {
    GameState.squadModified = false;
  }
  // The colour of the text that the short drawText draws: 0 white, any other the highlight.
  static void resetTimerZ(int color) {
    textColor = color;
  }
  // The sprite scaled to width, its height in proportion, each pixel the nearest one of the original;
  // the three values at its end (width, height, flag) follow.
  static int[] resizeSprite(int[] sprite, int width) {
    int oldWidth = sprite[sprite.length - 3];
    int oldHeight = sprite[sprite.length - 2];
    int height = oldHeight * width / oldWidth;
    int[] resized = new int[width * height + 3];
    for (int y = 0; y < height; y++) {
      for (int x = 0; x < width; x++) {
        resized[x + y * width] = sprite[x * oldWidth / width + y * oldHeight / height * oldWidth];
      }
    }
    resized[width * height] = width;
    resized[width * height + 1] = height;
    resized[width * height + 2] = sprite[sprite.length - 1];
    return resized;
  }
  // A career saved from its options (502) or after its player's form (356): the career's save.
  static void saveCareerClub(boolean save, String name) {
    Input.syncRecordStore(save, name);
  }
  // The group tournament saved from its options (502): the competition's save.
  static void saveClub(boolean save, String name) {
    GameActions.persistData(save, name);
  }
  // The options are the settings that Config.save keeps.
  static void saveOptions() {
    Config.save();
  }
  // The mode's progress in its save, cl_sav and the competition (the ladder's record 1).
  static void saveProgress(int record) {
    GameActions.syncRecordStore(true, "cl_sav" + GameState.competition);
  }
  // The font of the text that the short drawText draws.
  static void setCxMode(int font) {
    textFont = font;
  }
  // The anchor of the text that the short drawText draws: 2 centres it on x, 4 ends it at x.
  static void setCyValue(int anchor) {
    textAnchor = anchor;
  }

  // The font, anchor and colour that the short drawText (Input.drawText(g, text, x, y)) draws with.
  static int textFont;
  static int textAnchor;
  static int textColor;
  // A new competition: no results and no seat taken yet.
  static void setupCompetition() {
    GameActions.resetScoreCounts();
    GameActions.resetRanks();
    GameState.placedCount = 0;
  }
  // A custom cup: the teams placed stand where they were put, the empty seats drawn at random.
  static void setupCustomCup() {
    GameActions.setupLayout(true, GameState.teamCount);
  }
  // The entrants drawn into the groups.
  static void setupGroups() {
    Input.drawGroups();
  }
  // A league's tables and fixtures, before its placing.
  static void setupLeague() {
    GameActions.setupTournament();
  }
  // The knockout's levels of 16, 8, 4 and 2 seats, then the winner, one after another.
  static void setupRounds() {
    GameState.stageOffsets = GameState.roundOffsets = new int[] {0, 16, 24, 28, 30};
    GameState.roundSizes = new int[] {1, 2, 4, 8, 16};
  }
  // The standard cup: its 32 teams stand on the fixed board.
  static void setupStandardCup() {
    GameActions.setupLayout(false, 32);
  }
  // The player keys of page's entries of the free list (ten a page, as nameCodes holds them).
  static void showItemPage(int page) {
    GameState.freeValues = new int[10];
    for (int i = 0; i < 10 && page * 10 + i < GameState.nameCodes.length >> 1; i++) {
      int at = page * 10 + i << 1;
      GameState.freeValues[i] = (GameState.nameCodes[at] & 255) << 8 | GameState.nameCodes[at + 1] & 255;
    }
  }
  // The panel is drawn over the match as it stands: no backdrop of its own is shown under it.
  static void showPauseScreen() {
  }
  // A team's ratings added up: the overall and five of its stats.
  static int sumRatings(int team) {
    return sumBaseStats(team);
  }
  // The copied screens' name for measureText.
  static int textWidth(String text, int font) {
    return measureText(text, font);
  }
  // The copied screens' name for pow10: 515's keys step the offer's digits by powers of ten.
  static int pow(int base, int exp) {
    return pow10(base, exp);
  }
  // The copied screens' name for tryMoveItem.
  static boolean tryMove(int fromTeam, int slot, int toTeam) {
    return tryMoveItem(fromTeam, slot, toTeam);
  }
  // Before kick-off the computer may make its first change, as tryAttack does in play.
  static void tryOpeningMove() {
    tryAttack();
  }
  // The icons' art is missing: the tinted frames already made are all there is to show.
  static void updateIcons(int first, int count) {
  }
  // The kit labels of the versus screen follow the kits chosen, with the home side on the left.
  static void updateTeamColors() {
    GameState.flagA = Battle.activeSide == Battle.home;
  }


    public static void drawEntity(final Player player, final boolean emphasize) {
        if (GameState.hideNameTags) {
            return;
        }
        if (GameState.viewMode == 3) {
            return;
        }
        int yOffset = 0 + player.screenY - GameState.cameraY - GameState.nameTagOffset;
        // Team.focusPlayer must be non-null here. The +2 is taken back for players that
        // GameUi.hasFlag31 reports, other than the local and callout players.
        if (Team.focusPlayer.team.controller == 1 && Team.gamePhase != 0 || player.team.controller == 1 && player != Player.highlightedPlayer || emphasize) {
            yOffset += 2;
            if (player != Player.localPlayer && player != Team.calloutPlayer && GameUi.hasFlag31(player)) {
                yOffset -= 2;
            }
        }
        // Hidden players return before Display.markPlayerName, so they are never marked.
        if (!player.visible) {
            return;
        }
        if (GameState.linkMode == 0) {
            Display.markPlayerName(player.team.index, player.squadIndex, emphasize);
        }
        final int width = textWidth(GameState.playerNames[player.team.index][player.squadIndex], 2);
        final int x = clamp(player.screenX - GameState.cameraX, width, 320 - width);
        final int slot = player.squadIndex;
        GameState.drawText(GameState.graphics, GameState.playerNames[player.team.index][slot], x, yOffset, 2, 18, (GameState.nameTagStyle == 1) ? 9 : 1);
    }
}
