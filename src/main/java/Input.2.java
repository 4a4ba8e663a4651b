/**
 * Draws the random entrants for a new game and serialises game state, working only through static
 * fields inherited from GameState. newGame fills leagueTeams, cupTeams, groupTeams, the bracket's
 * first round and, when gameType is 7, the deck and extraTeams, and records where selectedTeams[0]
 * or profile[23] landed in each. drawBoard2 reads bracket, cupPlayerSlot and scrollRow to paint a
 * scrolling 32-entry cup tree. saveState writes those same arrays, plus records and settings, into
 * saveBuffer in one fixed order. Player slots start at -1 and stay -1 when the team is not drawn,
 * so every reader must expect that value.
 */
public final class Input extends GameState {

   /**
    * Resets buffers, tables and the grid first, then draws each competition's entrants. Most draws
    * use rejection loops that keep picking until a value is not already placed. Such a loop ends
    * only when its range holds enough distinct usable values, so the team pool and, for gameType
    * 7, the tier table must be filled before this runs.
    */
   public static void newGame() {
      clearBuffers();
      clearTables();
      GameActions.clearState();
      clearGrid();

      for (int i = 0; i < GameState.slotFlags.length; i++) {
         GameState.slotFlags[i] = -1;
      }

      GameState.leaguePlayerSlot = -1;
      GameState.cupPlayerSlot = -1;
      GameState.groupPlayerSlot = -1;
      GameState.round = 0;
      GameState.stage = 0;
      GameState.matchIndex = 0;
      GameState.pendingMatch = -1;
      GameState.phase = 0;
      GameState.headerVisible = true;
      GameState.flagAllowed = true;
      // Large leagues take their 20 teams from pool indices 0..19 and small ones their 12 from
      // indices 20..31; every league draw below uses these same bounds.
      int leagueSize = GameState.largeLeague ? 20 : 12;

      // Fill the empty league slots with distinct teams from the pool
      for (int slot = 0; slot < leagueSize; slot++) {
         // Only slots still holding -1 are drawn. A slot that is already set keeps its team, and
         // that team also blocks duplicates.
         if (GameState.leagueTeams[slot] == -1) {
            short team = GameState.teamPool[GameScreen.randomInRange(GameState.largeLeague ? 0 : 20, GameState.largeLeague ? 19 : 31)];

            while (true) {
               boolean taken = false;

               for (int other = 0; other < leagueSize; other++) {
                  // A pick that is -1, or is already in any of the first leagueSize slots (filled
                  // or not), is redrawn and the scan restarts. With fewer distinct usable teams in
                  // the range than empty slots, this loop never ends.
                  if (GameState.leagueTeams[other] == team || team == -1) {
                     team = GameState.teamPool[GameScreen.randomInRange(GameState.largeLeague ? 0 : 20, GameState.largeLeague ? 19 : 31)];
                     taken = true;
                     break;
                  }
               }

               if (!taken) {
                  GameState.leagueTeams[slot] = (short) team;
                  // When the player's team is placed, its slot is remembered; it stays -1 if the
                  // draw never picks that team.
                  if (GameState.selectedTeams[0] == team) {
                     GameState.leaguePlayerSlot = slot;
                  }

                  GameScreen.randomInRange(GameState.largeLeague ? 0 : 20, GameState.largeLeague ? 19 : 31);
                  break;
               }
            }
         }
      }

      // The chosen league is copied back over the pool range it came from, so later pool reads
      // (the cup draw and saveState) see the league in slot order.
      if (GameState.largeLeague) {
         System.arraycopy(GameState.leagueTeams, 0, GameState.teamPool, 0, 20);
      } else {
         System.arraycopy(GameState.leagueTeams, 0, GameState.teamPool, 20, 12);
      }

      initTable();

      // Draw 32 distinct cup teams from the whole pool
      int cupSlot = 0;
      // The cup takes 32 distinct teams from all 32 pool indices, so it finishes only if the pool
      // entries are distinct and none is -1. cupTeams entries not yet filled in this pass are
      // compared too, so they must not hold pool values.
      while (cupSlot < 32) {
         short team = GameState.teamPool[GameScreen.randomInRange(0, 31)];

         while (true) {
            boolean taken = false;

            for (int other = 0; other < 32; other++) {
               if (GameState.cupTeams[other] == team || team == -1) {
                  team = GameState.teamPool[GameScreen.randomInRange(0, 31)];
                  taken = true;
                  break;
               }
            }

            if (!taken) {
               GameState.cupTeams[cupSlot] = (short) team;
               if (GameState.selectedTeams[0] == team) {
                  GameState.cupPlayerSlot = cupSlot;
               }

               GameScreen.randomInRange(0, 31);
               cupSlot++;
               break;
            }
         }
      }

      // First-round bracket positions 0..31 point at cup slots 0..31 in order. Later rounds sit
      // further along the array, which saveState writes as 64 entries.
      for (int i = 0; i < 32; i++) {
         GameState.bracket[i] = (short) i;
      }

      int[] primary = new int[]{-1, -1, -1, -1};
      int[] secondary = new int[]{-1, -1};
      int primaryCount = 0;
      int secondaryCount = 0;
      // Splits indices 0..5, visited in order from a random start, into four primary and two
      // secondary. An index goes to secondary on a roll of 2 out of 0..2 while secondary has room,
      // and is forced there once primary is full. Example: offset 4 visits 4,5,0,1,2,3; if only
      // the rolls for 5 and 2 hit, secondary is {5,2} and primary is {4,0,1,3}.
      int offset = GameScreen.randomInRange(0, 5);

      for (int i = 0; i < 6; i++) {
         if (GameScreen.randomInRange(0, 2) >= 2 && secondaryCount != 2 || primaryCount == 4) {
            secondary[secondaryCount++] = (offset + i) % 6;
         } else {
            primary[primaryCount++] = (offset + i) % 6;
         }
      }

      // rotation picks which of each region's eight teams fills row 0; row r takes entry (rotation
      // + r) mod 8.
      int rotation = GameScreen.randomInRange(0, 7);
      // With no qualifiers stored, the 32 group slots come from five regions, one per column,
      // starting at regionOrder[qualifiers[6]]. groupPlayerSlot stays -1 on this path.
      if (GameState.qualifiers[0] == 0) {
         for (int column = 0; column < 5; column++) {
            for (int row = 0; row < 7; row++) {
               // The 7-by-5 grid has 35 cells, so indices row*5+column past 31 (row 6, columns 2
               // to 4) are skipped.
               if (row * 5 + column <= 31) {
                  // Each region owns eight consecutive regionTeams bytes, read as unsigned values.
                  // Example: qualifiers[6] 2, column 4, rotation 6 and row 3 give region
                  // regionOrder[1] and entry 1 of its block, at index (regionOrder[1]<<3)+1.
                  GameState.groupTeams[row * 5 + column] = (short) (GameState.regionTeams[(GameState.regionOrder[(GameState.qualifiers[6] + column) % 5] << 3) + (rotation + row) % 8] & 255);
                  // A cell holding the player's team is replaced by the team that the column 0,
                  // row 0 cell uses.
                  if (GameState.selectedTeams[0] == GameState.groupTeams[row * 5 + column]) {
                     GameState.groupTeams[row * 5 + column] = (short) (GameState.regionTeams[(GameState.regionOrder[GameState.qualifiers[6]] << 3) + rotation] & 255);
                  }
               }
            }
         }
      } else {
         // With qualifiers stored, four columns taken from the next four regions in regionOrder
         // fill indices 0..27, leaving out regionOrder[qualifiers[6]].
         for (int column = 0; column < 4; column++) {
            for (int row = 0; row < 7; row++) {
               GameState.groupTeams[(row << 2) + column] = (short) (GameState.regionTeams[(GameState.regionOrder[(GameState.qualifiers[6] + column + 1) % 5] << 3) + (rotation + row) % 8] & 255);
            }
         }

         // qualifiers[0..5] then take indices 26..31, overwriting the last two grid entries, 26
         // and 27.
         for (int i = 0; i < 6; i++) {
            GameState.groupTeams[i + 26] = (short) GameState.qualifiers[i];
         }

         // Shuffle by random swaps
         for (int i = 0; i < 20; i++) {
            // Twenty random swaps, where a pair can repeat or pick a slot with itself, mix the
            // qualifiers into the grid before the player's slot is looked up.
            int first = GameScreen.randomInRange(0, GameState.groupTeams.length - 1);
            int second = GameScreen.randomInRange(0, GameState.groupTeams.length - 1);
            short swap = GameState.groupTeams[first];
            GameState.groupTeams[first] = GameState.groupTeams[second];
            GameState.groupTeams[second] = swap;
         }

         for (int i = 0; i < 32; i++) {
            // There is no break, so if the team appears twice the last index wins.
            if (GameState.selectedTeams[0] == GameState.groupTeams[i]) {
               GameState.groupPlayerSlot = i;
            }
         }
      }

      // Clearing qualifiers[0..5] sends the next newGame down the first branch unless they are set
      // again; qualifiers[6] is kept and is saved by saveState.
      for (int i = 0; i < 6; i++) {
         GameState.qualifiers[i] = 0;
      }

      // gameType 7 also deals a deck and draws a further table, extraTeams, both tied to
      // profile[23].
      if (GameState.gameType == 7) {
         for (int i = 0; i < GameState.deck.length; i++) {
            GameState.deck[i] = -1;
         }

         // The last deck slot holds profile[23]. Because the duplicate scan below covers the whole
         // deck, that value is never dealt again, and the -1 fillers never match a card in 0..51.
         GameState.deck[GameState.deck.length - 1] = (short) GameState.profile[23];

         // Deal distinct values 0..51 into the remaining deck slots
         int dealt = 0;
         // Fills the other slots with distinct cards from 0..51. The deck may therefore hold at
         // most 53 entries (52 if profile[23] is itself in 0..51), or this loop never ends.
         while (dealt < GameState.deck.length - 1) {
            int card = GameScreen.randomInRange(0, 51);

            while (true) {
               boolean taken = false;

               for (int i = 0; i < GameState.deck.length; i++) {
                  if (GameState.deck[i] == card) {
                     card = GameScreen.randomInRange(0, 51);
                     taken = true;
                     break;
                  }
               }

               if (!taken) {
                  GameState.deck[dealt] = (byte) card;
                  GameScreen.randomInRange(0, 51);
                  dealt++;
                  break;
               }
            }
         }

         for (int i = 0; i < GameState.extraTeams.length; i++) {
            GameState.extraTeams[i] = -1;
         }

         // tierBounds splits extraTeams into consecutive ranges; tier t fills indices from
         // tierBounds[t-1] up to but excluding tierBounds[t].
         for (int tier = 1; tier < GameState.tierBounds.length; tier++) {
            int slot = GameState.tierBounds[tier - 1];
            while (slot < GameState.tierBounds[tier]) {
               int available = 0;

               // Tier 1 counts non -1 teams in columns 0..15 of tierTeams, and each tier t above 1
               // counts columns 8t..8t+7, always across rows 0..3. The bound tier + 1 << 3 parses
               // as (tier + 1) << 3.
               for (int column = (tier == 1 ? tier - 1 : tier) << 3; column < tier + 1 << 3; column++) {
                  for (int row = 0; row < 4; row++) {
                     if (GameState.tierTeams[row][column] != -1) {
                        available++;
                     }
                  }
               }

               // pick maps to row pick%32/8 and column base + pick%8. Example: tier 2 with pick 13
               // gives row 1, column 16+5 = 21.
               int pick = GameScreen.randomInRange(0, available - 1);
               short team = GameState.tierTeams[pick % 32 / 8][((tier == 1 ? tier - 1 : tier) << 3) + pick % 8];

               while (true) {
                  boolean taken = false;
                  int other = GameState.tierBounds[tier - 1];
                  while (other < GameState.tierBounds[tier]) {
                     // A candidate is accepted only if it is not -1, not profile[23] and not
                     // already in this tier's range. Duplicates across different tiers are not
                     // checked.
                     if (GameState.extraTeams[other] != team && team != -1 && team != GameState.profile[23]) {
                        other++;
                        continue;
                     }

                     // A rejection steps pick to the next index, wrapping at available, instead of
                     // drawing again. Example: with available 10, a rejected pick 9 becomes pick
                     // 0.
                     pick++;
                     pick %= available;
                     team = GameState.tierTeams[pick % 32 / 8][((tier == 1 ? tier - 1 : tier) << 3) + pick % 8];
                     taken = true;
                     break;
                  }

                  if (!taken) {
                     GameState.extraTeams[slot] = (short) team;
                     slot++;
                     break;
                  }
               }
            }
         }

         // Slot 31 is then forced to profile[23], replacing whatever the tier fill put there,
         // before the shuffle.
         GameState.extraTeams[31] = (short) GameState.profile[23];

         for (int i = 0; i < 20; i++) {
            int first = GameScreen.randomInRange(0, GameState.extraTeams.length - 1);
            int second = GameScreen.randomInRange(0, GameState.extraTeams.length - 1);
            short swap = GameState.extraTeams[first];
            GameState.extraTeams[first] = GameState.extraTeams[second];
            GameState.extraTeams[second] = swap;
         }

         // Finds where profile[23] ended up after the shuffle; the last match wins.
         for (int i = 0; i < GameState.extraTeams.length; i++) {
            if (GameState.extraTeams[i] == GameState.profile[23]) {
               GameState.extraPlayerSlot = i;
            }
         }
      }
   }

   /**
    * Draws the cup board for scrollRow 0..4: twelve rows of first-round entrants on each side, the
    * connecting tree, and a cursor. Entries equal to selectedTeams[0] blink in step with
    * frameCount.
    */
   public static void drawBoard2() {
      int spriteFrame = 0;
      if (GameState.scrollRow == 0) {
         spriteFrame = 6;
      }

      if (GameState.scrollRow == 4) {
         spriteFrame = 5;
      }

      GameState.graphics.setClip(0, 0, 240, 400);
      GameState.drawSprite(120, 200, 137, spriteFrame, 0);
      BoardUtil.drawRect(5, 75, 227, 254);

      // The left side shows bracket 0..15 and the right side 16..31. Twelve rows start at
      // scrollRow, so a scrollRow above 4 would read right-half entries on the left. Example:
      // scrollRow 4 shows left 4..15 and right 20..31 at y 86..306.
      for (int row = GameState.scrollRow; row < 12 + GameState.scrollRow; row++) {
         int y = 86 + (row - GameState.scrollRow) * 20;
         GameState.drawImageRegion(GameState.graphics, GameState.flagImages[GameState.teamFlags[GameState.bracket[row]]], 44, y + 3, 2, 4, 0);
         // The player's team blinks
         if (GameState.bracket[row] != GameState.selectedTeams[0] || GameState.frameCount % 10 < 5) {
            GameScreen.drawPanelBackground(GameState.graphics, GameState.teamFlags[GameState.bracket[row]], 46, y);
         }

         GameState.drawImageRegion(GameState.graphics, GameState.flagImages[GameState.teamFlags[GameState.bracket[row + 16]]], 202, y + 3, 2, 1, 0);
         // Right-side entries blink like the left: an entry equal to selectedTeams[0] is drawn
         // only while frameCount%10 is below 5, so it shows for five frames and hides for five.
         if (GameState.bracket[row + 16] != GameState.selectedTeams[0] || GameState.frameCount % 10 < 5) {
            GameScreen.drawPanelBackground(GameState.graphics, GameState.teamFlags[GameState.bracket[row + 16]], 177, y);
         }
      }

      // top is where the tree's first row sits at scrollRow 0, moved up 20 pixels per scrolled
      // row. The clip keeps the lines inside the board box.
      int top = 83 - GameState.scrollRow * 20;
      GameState.graphics.setClip(5, 75, 227, 251);

      // Bracket lines, from the first round inwards
      for (int level = 5; level > 0; level--) {
         // level 5 is the first round, with 16 nodes per side, halving down to one node at level
         // 1. roundStarts[5-level] is where that round begins in bracket, and the right side's
         // entries sit half a round further on.
         for (int node = 0; node < 1 << level - 1; node++) {
            // Each stub starts in the default colour. It switches to the player's colour when its
            // entry equals cupPlayerSlot, and otherwise to a third colour once the round's first
            // entry is not -1.
            GameState.graphics.setColor(12566463);
            // The stub x positions step 7 pixels inward per round, with the right side mirrored
            // from 170.
            int leftX = 69 + (5 - level) * 7;
            int rightX = 170 - (5 - level) * 7;
            if (GameState.cupPlayerSlot == GameState.bracket[GameState.roundStarts[5 - level] + node]) {
               GameState.graphics.setColor(16723968);
            } else if (GameState.bracket[GameState.roundStarts[5 - level]] != -1) {
               GameState.graphics.setColor(197631);
            }

            int lineY;
            // A node's y is top + 10*2^(5-level) + node*20*2^(5-level): at level 5 the rows are 20
            // apart starting 10 down, and at level 4 each node sits midway between a pair.
            // Example: scrollRow 0, level 4, node 1 gives 83+20+40 = 143. Stubs outside 79..353
            // are skipped.
            if ((lineY = top + 10 * (1 << 5 - level) + node * 20 * (1 << 5 - level)) > 79 && lineY < 353) {
               GameState.graphics.drawLine(leftX, lineY, leftX + 7, lineY);
            }

            if (GameState.cupPlayerSlot == GameState.bracket[GameState.roundStarts[5 - level] + node + (GameState.roundStarts[6 - level] - GameState.roundStarts[5 - level]) / 2]) {
               GameState.graphics.setColor(16723968);
            } else if (GameState.bracket[GameState.roundStarts[5 - level]] != -1) {
               GameState.graphics.setColor(197631);
            }

            if (lineY > 79 && lineY < 353) {
               GameState.graphics.drawLine(rightX, lineY, rightX - 7, lineY);
            }

            // Level 1 has no parent node to join to, so no vertical connector is drawn there.
            if (level != 1) {
               int pairY;
               if (node % 2 == 0 && level != 1) {
                  // pairY is the parent node's y, which is the same for both children of a pair:
                  // top + 10*2^(6-level) + (node rounded down to even)*20*2^(5-level).
                  pairY = top + 10 * (1 << 6 - level) + node * 20 * (1 << 5 - level);
               } else if (node % 2 == 1 && level != 1) {
                  pairY = top + 10 * (1 << 6 - level) + (node - 1) * 20 * (1 << 5 - level);
               } else {
                  pairY = lineY;
               }

               // Clamping to the visible band lets a connector that is partly off screen still
               // draw its visible piece. When both ends clamp to the same edge, nothing is drawn.
               int fromY = GameScreen.clampInt(lineY, 79, 353);
               int toY = GameScreen.clampInt(pairY, 79, 353);
               // The left connector is highlighted only once the next round has begun and this
               // child's entry is the one that advanced to its parent, node/2.
               if (GameState.bracket[GameState.roundStarts[6 - level]] != -1 && GameState.bracket[GameState.roundStarts[6 - level] + node / 2] == GameState.bracket[GameState.roundStarts[5 - level] + node]) {
                  if (GameState.cupPlayerSlot == GameState.bracket[GameState.roundStarts[6 - level] + node / 2]) {
                     GameState.graphics.setColor(16723968);
                  } else {
                     GameState.graphics.setColor(197631);
                  }
               } else {
                  GameState.graphics.setColor(12566463);
               }

               if (fromY != toY) {
                  if (node % 2 == 0 && level != 1) {
                     GameState.graphics.drawLine(leftX + 7, fromY, leftX + 7, toY);
                  } else if (node % 2 == 1 && level != 1) {
                     GameState.graphics.drawLine(leftX + 7, fromY, leftX + 7, toY);
                  }

                  // The right connector uses the same test, with the half-round offset applied in
                  // both this round and the next.
                  if (GameState.bracket[GameState.roundStarts[6 - level]] != -1 && GameState.bracket[GameState.roundStarts[6 - level] + node / 2 + (GameState.roundStarts[7 - level] - GameState.roundStarts[6 - level]) / 2] == GameState.bracket[GameState.roundStarts[5 - level] + node + (GameState.roundStarts[6 - level] - GameState.roundStarts[5 - level]) / 2]) {
                     if (GameState.cupPlayerSlot == GameState.bracket[GameState.roundStarts[5 - level] + node + (GameState.roundStarts[6 - level] - GameState.roundStarts[5 - level]) / 2]) {
                        GameState.graphics.setColor(16723968);
                     } else {
                        GameState.graphics.setColor(197631);
                     }
                  } else {
                     GameState.graphics.setColor(12566463);
                  }

                  if (node % 2 == 0 && level != 1) {
                     GameState.graphics.drawLine(rightX - 7, fromY, rightX - 7, toY);
                  } else if (node % 2 == 1 && level != 1) {
                     GameState.graphics.drawLine(rightX - 7, fromY, rightX - 7, toY);
                  }
               }
            }
         }
      }

      // The cursor scrolls with the board, 20 pixels per row.
      GameActions.drawCursor(110, 230 - GameState.scrollRow * 20);
   }

   /**
    * Writes state into saveBuffer with no length fields apart from leagueSize and the profile
    * length. A loader must read the fields in exactly this order, and every offset after the
    * league block shifts with leagueSize.
    */
   private static void saveState() {
      int leagueSize = GameState.largeLeague ? 20 : 12;
      // Header bytes 0..9 are truncated to one byte, so a -1 slot is stored as 0xFF.
      GameState.saveBuffer[0] = (byte) GameState.round;
      GameState.saveBuffer[1] = (byte) GameState.stage;
      GameState.saveBuffer[2] = (byte) GameState.matchIndex;
      GameState.saveBuffer[3] = (byte) GameState.pendingMatch;
      GameState.saveBuffer[4] = (byte) GameState.phase;
      GameState.saveBuffer[5] = (byte) GameState.leaguePlayerSlot;
      GameState.saveBuffer[6] = (byte) GameState.cupPlayerSlot;
      GameState.saveBuffer[7] = (byte) GameState.groupPlayerSlot;
      GameState.saveBuffer[8] = (byte) GameState.extraPlayerSlot;
      // Byte 9 holds leagueSize, 12 or 20, which sets the size of both the league record block and
      // the league team list.
      GameState.saveBuffer[9] = (byte) leagueSize;
      int unused = 0;

      for (int i = 0; i < leagueSize; i++) {
         // Each record is 8 bytes. League records fill from byte 10, then cup, group and extra
         // records take 256 bytes each. Example: a 12-team league ends at 106, so the cup records
         // span 106..361.
         System.arraycopy(GameState.leagueRecords[i], 0, GameState.saveBuffer, 10 + (i << 3), 8);
      }

      int pos = 10 + (leagueSize << 3);

      for (int i = 0; i < 32; i++) {
         System.arraycopy(GameState.cupRecords[i], 0, GameState.saveBuffer, pos + (i << 3), 8);
      }

      pos += 256;

      for (int i = 0; i < 32; i++) {
         System.arraycopy(GameState.groupRecords[i], 0, GameState.saveBuffer, pos + (i << 3), 8);
      }

      pos += 256;

      for (int i = 0; i < 32; i++) {
         System.arraycopy(GameState.extraRecords[i], 0, GameState.saveBuffer, pos + (i << 3), 8);
      }

      pos += 256;

      // 16-bit values are stored low byte first
      for (int i = 0; i < 32; i++) {
         // Points and goals take 64 bytes each, two bytes per team. With a 12-team league they
         // start at 874 and end at 1002.
         GameState.saveBuffer[pos + (i << 1)] = (byte) GameState.teamPoints[i];
         GameState.saveBuffer[pos + (i << 1) + 1] = (byte) (GameState.teamPoints[i] >> 8 & 255);
      }

      pos += 64;

      for (int i = 0; i < 32; i++) {
         GameState.saveBuffer[pos + (i << 1)] = (byte) GameState.teamGoals[i];
         GameState.saveBuffer[pos + (i << 1) + 1] = (byte) (GameState.teamGoals[i] >> 8 & 255);
      }

      pos += 64;

      // The bracket keeps all 64 entries, later rounds included, and a -1 entry is written as two
      // 0xFF bytes.
      for (int i = 0; i < 64; i++) {
         GameState.saveBuffer[pos + (i << 1)] = (byte) GameState.bracket[i];
         GameState.saveBuffer[pos + (i << 1) + 1] = (byte) (GameState.bracket[i] >> 8 & 255);
      }

      pos += 128;

      for (int i = 0; i < leagueSize; i++) {
         GameState.saveBuffer[pos + (i << 1)] = (byte) GameState.leagueTeams[i];
         GameState.saveBuffer[pos + (i << 1) + 1] = (byte) (GameState.leagueTeams[i] >> 8 & 255);
      }

      // The team lists follow: leagueSize pairs of bytes, then cup, group, extra and pool teams at
      // 64 bytes each. With a 12-team league the league list starts at 1130 and the pool ends at
      // 1410.
      int offset = pos + (leagueSize << 1);

      for (int i = 0; i < 32; i++) {
         GameState.saveBuffer[offset + (i << 1)] = (byte) GameState.cupTeams[i];
         GameState.saveBuffer[offset + (i << 1) + 1] = (byte) (GameState.cupTeams[i] >> 8 & 255);
      }

      offset += 64;

      for (int i = 0; i < 32; i++) {
         GameState.saveBuffer[offset + (i << 1)] = (byte) GameState.groupTeams[i];
         GameState.saveBuffer[offset + (i << 1) + 1] = (byte) (GameState.groupTeams[i] >> 8 & 255);
      }

      offset += 64;

      for (int i = 0; i < 32; i++) {
         GameState.saveBuffer[offset + (i << 1)] = (byte) GameState.extraTeams[i];
         GameState.saveBuffer[offset + (i << 1) + 1] = (byte) (GameState.extraTeams[i] >> 8 & 255);
      }

      offset += 64;

      for (int i = 0; i < 32; i++) {
         GameState.saveBuffer[offset + (i << 1)] = (byte) GameState.teamPool[i];
         GameState.saveBuffer[offset + (i << 1) + 1] = (byte) (GameState.teamPool[i] >> 8 & 255);
      }

      offset += 64;

      // Competitions 1..3 are saved, or 1..4 when gameType is 7; index 0 is never written. Each
      // block holds 10 lineup bytes, 30 scorer ids, 30 goal counts and 11 squad values, 152 bytes
      // in all.
      for (int competition = 1; GameState.gameType == 7 ? competition < 5 : competition < 4; competition++) {
         for (int i = 0; i < 10; i++) {
            GameState.saveBuffer[offset + i] = GameState.lineups[competition][i];
         }

         offset += 10;

         for (int i = 0; i < 30; i++) {
            GameState.saveBuffer[offset + i * 2] = (byte) GameState.scorerIds[competition][i];
            GameState.saveBuffer[offset + i * 2 + 1] = (byte) (GameState.scorerIds[competition][i] >> 8 & 255);
         }

         offset += 60;

         for (int i = 0; i < 30; i++) {
            GameState.saveBuffer[offset + i * 2] = (byte) GameState.scorerGoals[competition][i];
            GameState.saveBuffer[offset + i * 2 + 1] = (byte) (GameState.scorerGoals[competition][i] >> 8 & 255);
         }

         offset += 60;

         for (int i = 0; i < 11; i++) {
            GameState.saveBuffer[offset + i * 2] = (byte) GameState.squads[competition][i];
            GameState.saveBuffer[offset + i * 2 + 1] = (byte) (GameState.squads[competition][i] >> 8 & 255);
         }

         offset += 22;
      }

      if (GameState.gameType == 7) {
         for (int i = 0; i < 30; i++) {
            GameState.saveBuffer[offset + i * 2] = (byte) GameState.extraScorerIds[i];
            GameState.saveBuffer[offset + i * 2 + 1] = (byte) (GameState.extraScorerIds[i] >> 8 & 255);
         }

         offset += 60;

         for (int i = 0; i < 30; i++) {
            GameState.saveBuffer[offset + i * 2] = (byte) GameState.extraScorerGoals[i];
            GameState.saveBuffer[offset + i * 2 + 1] = (byte) (GameState.extraScorerGoals[i] >> 8 & 255);
         }

         offset += 60;
      }

      // Seventeen bytes of settings and flags follow. careerPoints is the only two-byte value
      // among them, and qualifiers[6] is the only qualifier saved.
      GameState.saveBuffer[offset++] = (byte) GameState.difficulty;
      GameState.saveBuffer[offset++] = (byte) GameState.selectMode;
      GameState.saveBuffer[offset++] = (byte) (GameState.soundEnabled ? 1 : 0);
      GameState.saveBuffer[offset++] = (byte) (GameState.vibrationEnabled ? 1 : 0);
      GameState.saveBuffer[offset++] = (byte) (GameState.hintsEnabled ? 1 : 0);
      GameState.saveBuffer[offset++] = GameState.resultCode;
      GameState.saveBuffer[offset++] = (byte) (GameState.flagAllowed ? 1 : 0);
      GameState.saveBuffer[offset++] = (byte) (GameState.headerVisible ? 1 : 0);
      GameState.saveBuffer[offset++] = (byte) GameState.lastHomeGoals;
      GameState.saveBuffer[offset++] = (byte) GameState.lastAwayGoals;
      GameState.saveBuffer[offset++] = (byte) GameState.lastHomeTeam;
      GameState.saveBuffer[offset++] = (byte) GameState.lastAwayTeam;
      GameState.saveBuffer[offset++] = (byte) (GameState.seasonFinished ? 1 : 0);
      GameState.saveBuffer[offset++] = (byte) (GameState.largeLeague ? 1 : 0);
      GameState.saveBuffer[offset++] = (byte) GameState.careerPoints;
      GameState.saveBuffer[offset++] = (byte) (GameState.careerPoints >> 8 & 255);
      GameState.saveBuffer[offset++] = (byte) GameState.qualifiers[6];
      // unlocks and slotFlags are copied raw at their array lengths, so changing either length
      // moves everything after them.
      System.arraycopy(GameState.unlocks, 0, GameState.saveBuffer, offset, GameState.unlocks.length);
      int afterUnlocks = offset + GameState.unlocks.length;
      System.arraycopy(GameState.slotFlags, 0, GameState.saveBuffer, afterUnlocks, GameState.slotFlags.length);
      int afterSlots = afterUnlocks + GameState.slotFlags.length;
      if (GameState.gameType == 7) {
         for (int i = 0; i < GameState.deck.length; i++) {
            GameState.saveBuffer[afterSlots + (i << 1)] = (byte) GameState.deck[i];
            GameState.saveBuffer[afterSlots + (i << 1) + 1] = (byte) (GameState.deck[i] >> 8 & 255);
         }

         // The profile's length is written before its bytes, so a reader can size the copy.
         int profileStart = afterSlots + (GameState.deck.length << 1);
         GameState.saveBuffer[profileStart++] = (byte) GameState.profile.length;
         System.arraycopy(GameState.profile, 0, GameState.saveBuffer, profileStart, GameState.profile.length);
         int skillsStart = profileStart + GameState.profile.length;
         System.arraycopy(GameState.skills, 0, GameState.saveBuffer, skillsStart, GameState.skills.length);
         int trainingStart = skillsStart + GameState.skills.length;
         System.arraycopy(GameState.training, 0, GameState.saveBuffer, trainingStart, GameState.training.length);
         int cursor = trainingStart + GameState.training.length;

         for (int i = 0; i < 2; i++) {
            System.arraycopy(GameState.history[i], 0, GameState.saveBuffer, cursor, GameState.history[i].length);
            cursor += GameState.history[i].length;
         }

         GameState.saveBuffer[cursor++] = (byte) GameState.energy;
         GameState.saveBuffer[cursor++] = (byte) GameState.morale;
         GameState.saveBuffer[cursor++] = GameState.position;
         GameState.saveBuffer[cursor++] = (byte) (GameState.injured ? 1 : 0);
         GameState.saveBuffer[cursor++] = (byte) (GameState.suspended ? 1 : 0);
         GameState.saveBuffer[cursor++] = (byte) GameState.careerDay;
         // careerDay is stored low byte first, like the other 16-bit values.
         GameState.saveBuffer[cursor++] = (byte) (GameState.careerDay >> 8);

         // Pairs: one byte, then a 16-bit value
         for (int i = 0; i < GameState.eventLog.length / 2; i++) {
            // The first value of each pair is truncated to one byte.
            GameState.saveBuffer[cursor++] = (byte) GameState.eventLog[i << 1];
            GameState.saveBuffer[cursor++] = (byte) GameState.eventLog[(i << 1) + 1];
            GameState.saveBuffer[cursor++] = (byte) (GameState.eventLog[(i << 1) + 1] >> 8 & 255);
         }

         // Triples: one byte, then two 16-bit values
         for (int i = 0; i < GameState.contractLog.length / 3; i++) {
            // The first value of each triple is truncated to one byte; the other two are stored
            // low byte first.
            GameState.saveBuffer[cursor++] = (byte) GameState.contractLog[i * 3];
            GameState.saveBuffer[cursor++] = (byte) GameState.contractLog[i * 3 + 1];
            GameState.saveBuffer[cursor++] = (byte) (GameState.contractLog[i * 3 + 1] >> 8 & 255);
            GameState.saveBuffer[cursor++] = (byte) GameState.contractLog[i * 3 + 2];
            GameState.saveBuffer[cursor++] = (byte) (GameState.contractLog[i * 3 + 2] >> 8 & 255);
         }

         GameState.saveBuffer[cursor++] = (byte) GameState.contractYears;
         GameState.saveBuffer[cursor++] = (byte) GameState.salary;
         // The salary's high byte is the last byte written, and cursor is not advanced past it.
         GameState.saveBuffer[cursor] = (byte) (GameState.salary >> 8 & 255);
      }
   }
}
