import javax.microedition.lcdui.Image;

public final class GameLogic extends GameState {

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
		GameState.saveStore(true, null, "db_pt");
		GameState.saveStore(true, null, "db_ft");
		GameState.saveStore(true, null, "db_tn");
		GameState.saveStore(true, null, "db_sn");
		GameState.saveStore(true, null, "db_pn");
		GameState.saveStore(true, null, "db_tf");
	}

	// Multi-tap text entry: repeated presses of a digit key cycle through its characters.
	public static void updateTextInput() {
		int nextHeldKey = GameState.heldKey;
		int key = GameState.currentKey;
		GameState.heldKey = GameState.previousKey;
		int lastHoldKey = GameState.holdKeyCode[0];
		// The menu 13, sub-menu 7 override must match the one in checkTextFits so both use the
		// same limits row.
		int lengthIndex = GameState.screenMode - 3;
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
		if ((index = findSortedIndex(first = GameState.slotNames[0][slot].charAt(0), GameState.names)) == -1) {
			(GameState.names = new short[1])[0] = (short) (byte) first;
			(GameState.nameCodes = new byte[2])[0] = (byte) (code >> 8);
			GameState.nameCodes[1] = (byte) code;
		} else {
			short[] newNames;
			(newNames = new short[GameState.names.length + 1])[index] = (short) first;
			System.arraycopy(GameState.names, 0, newNames, 0, index);
			if (index < GameState.names.length) {
				System.arraycopy(GameState.names, index, newNames, index + 1, GameState.names.length - index);
			}

			GameState.names = newNames;
			byte[] newCodes;
			(newCodes = new byte[GameState.nameCodes.length + 2])[index << 1] = (byte) (code >> 8);
			newCodes[(index << 1) + 1] = (byte) code;
			System.arraycopy(GameState.nameCodes, 0, newCodes, 0, index << 1);
			if (index < GameState.names.length) {
				System.arraycopy(GameState.nameCodes, index << 1, newCodes, index + 1 << 1,
						GameState.nameCodes.length - (index << 1));
			}

			GameState.nameCodes = newCodes;
		}

		// Rounds up, so 23 names give 3 pages.
		GameState.pageCount = GameState.names.length / 10
				+ (GameState.names.length % 10 == 0 ? 0 : 1);
	}

	public static void loadEntryPage(int page) {
		GameState.pageCount = GameState.names.length / 10
				+ (GameState.names.length % 10 == 0 ? 0 : 1);
		// Only the last page can be partial, e.g. with 23 names page 2 holds 23 % 10 = 3 entries.
		if ((page + 1) * 10 > GameState.names.length) {
			GameState.slotCounts[0] = GameState.names.length % 10;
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
			if ((GameState.entityBytes[0 + i * 35 + 34] & 8) != 0) {
				++count;
			}
		}

		return count;
	}

	public static boolean validateAction(int action, int slot) {
		switch (action) {
			case 0:
				{
					if (GameState.slotIds[0] == -1) {
						GameState.errorText = GameState.strings[117];
						return false;
					}
					// Removal needs at least 17 entries, matching the check in removeSlot.
					if (GameState.slotCounts[0] <= 16) {
						GameState.errorText = GameState.strings[118];
						return false;
					}
					// Refuses to remove the only record carrying flag 0x08.
					if ((getRecordFlags(0, slot) & 8) != 0 && countFlaggedEntries(0, 8, 0) == 1) {
						GameState.errorText = GameState.strings[119];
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
					if (GameState.slotIds[0] == -1) {
						return true;
					}
					if (GameState.slotCounts[0] <= 16) {
						GameState.errorText = GameState.strings[118];
						return false;
					}
					if ((getRecordFlags(0, slot) & 8) != 0 && countFlaggedEntries(0, 8, 0) == 1) {
						GameState.errorText = GameState.strings[119];
						return false;
					}
					break;
				}
			case 2:
				if (GameState.slotIds[0] == GameState.slotIds[1]) {
					GameState.errorText = GameState.strings[120];
					return false;
				}
				// In sub-menu 6 the target list is reloaded so the 30-entry capacity check sees
				// its current size.
				if (GameState.subMenuId == 6) {
					loadSlotList(1, GameState.slotIds[1], 0);
				}
				if (GameState.slotCounts[1] >= 30) {
					GameState.errorText = GameState.strings[121];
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
			GameState.names = null;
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
			GameState.names = new short[GameState.nameCodes.length / 2];

			for (int i = 0; i < GameState.nameCodes.length / 2; ++i) {
				if (GameState.nameCodes[i * 2] != -1 && GameState.nameCodes[i * 2 + 1] != -1) {
					int code = ((GameState.nameCodes[i * 2] & 255) << 8)
							+ (GameState.nameCodes[(i << 1) + 1] & 255);
					// Record codes are 1-based over 14-byte records starting at 2654, so code 1
					// reads offset 2654 and code 3 reads 2682.
					int offset = 2654 + 14 * (code - 1);
					int nameId = GameState.readShort(GameState.recordData, offset) & '\uffff';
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
					GameState.names[i] = (short) name.charAt(0);
				}
			}
		} else {
			GameState.names = null;
		}
	}

	public static void decodeRecords() {
		if (GameState.playerRecords != null) {
			short[] codes;
			GameState.rosterCodes = codes = new short[GameState.playerRecords.length
					/ 14];

			// Each 14-byte record is read for its first two bytes as a big-endian code; trailing
			// bytes that do not fill a whole record are dropped by the integer division.
			for (int i = 0; i < codes.length; ++i) {
				codes[i] = (short) ((GameState.playerRecords[i * 14] & 255) << 8 | GameState.playerRecords[i * 14 + 1] & 255);
			}
		} else {
			GameState.rosterCodes = null;
		}
	}

	private static boolean checkMinLength(String text) {
		if (text.length() < GameState.minNameLength[GameState.screenMode - 3]) {
			GameState.nameValid = false;
			return false;
		} else {
			GameState.nameValid = true;
			return true;
		}
	}

	private static boolean checkTextFits(String text, int font) {
		int width = measureText(text, 2);
		int widthIndex = GameState.screenMode - 3;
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
		int index = 10 * GameState.selectedIndex + row;
		int last;
		// Index combines the page (10 rows each) with the row on it.
		int tail = (last = GameState.names.length - 1) - index;
		if (index < last) {
			System.arraycopy(GameState.nameCodes, index + 1 << 1, GameState.nameCodes, index << 1,
					tail << 1);
			System.arraycopy(GameState.names, index + 1, GameState.names, index, tail);
		}

		// Removing the only entry clears both arrays and leaves no pages.
		if (GameState.names.length - 1 == 0) {
			GameState.names = null;
			GameState.nameCodes = null;
			GameState.pageCount = 0;
		} else {
			short[] newNames = new short[GameState.names.length - 1];
			System.arraycopy(GameState.names, 0, newNames, 0, GameState.names.length - 1);
			GameState.names = newNames;
			byte[] newCodes = new byte[GameState.nameCodes.length - 2];
			System.arraycopy(GameState.nameCodes, 0, newCodes, 0, GameState.nameCodes.length - 2);
			GameState.nameCodes = newCodes;
			GameState.pageCount = GameState.names.length / 10
					+ (GameState.names.length % 10 == 0 ? 0 : 1);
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
			int drawX = 160 - (width >> 1);
			int drawY = y - (lineHeight >> 1);
			GameState.canvas.setColor(16777215);
			// The cursor blinks on for 5 of every 10 frames.
			if (length == 0 && GameState.frameCounter % 10 < 5) {
				GameState.canvas.fillRect(drawX, drawY, 2, 9);
			}

			for (int i = 0; i < length; ++i) {
				char c = text.charAt(i);
				int glyph = GameState.charToGlyphIndex(c);

				BattleSprites fontSprite = BattleSprites.sprites[22];
				GameState.canvas.setClip(0, 0, 320, 240);
				fontSprite.setFrame(0);
				// A character with no glyph still advances 4 px plus spacing.
				int advance = glyph == -1 ? 4 + GameState.glyphSpacing[2]
						: GameState.glyphAdvance(fontSprite, glyph) + GameState.glyphSpacing[2];
				if (i == cursor && GameState.restartCursor) {
					if (GameState.frameCounter % 10 < 5) {
						GameState.canvas.fillRect(drawX, drawY, 2, 9);
					}

					drawX += 3;
				}

				// While a character is being cycled it blinks together with the cursor phase.
				if (glyph != -1 && (GameState.restartCursor || GameState.frameCounter % 10 < 5
						|| i != cursor - 1)) {
					fontSprite.drawGlyph(GameState.canvas, glyph, drawX, drawY, 0, 0, 0);
				}

				// underline the character still being cycled by multi-tap
				if (!GameState.restartCursor && GameState.frameCounter % 10 < 5
						&& i == cursor - 1) {
					GameState.canvas.fillRect(drawX, drawY + 9, advance, 2);
				}

				drawX += advance;
				// The cursor after the last character is drawn only when it sits at the end of the
				// text.
				if (cursor == length && i == length - 1 && GameState.restartCursor) {
					if (GameState.frameCounter % 10 < 5) {
						GameState.canvas.fillRect(drawX, drawY, 2, 9);
					}

					drawX += 3;
				}
			}

		}
	}

	public static boolean updateEditorScreen() {
		if (!GameState.editorActive) {
			return false;
		} else {
			if (GameState.redrawNeeded) {
				GameUi.drawBackground(true, false);
				GameState.redrawNeeded = false;
			}

			GameUi.drawPanel(57, 40, 206, 168, -16777216, true);
			Screen.current.sprites.drawSprite(GameState.canvas, 78, 0, 57, 40, 0, 0);
			Screen.current.sprites.drawSprite(GameState.canvas, 78, 0, 128, 40, 0, 0);
			GameState.drawText(GameState.canvas, GameState.titleText, 160, 44, 2, 2, 0);
			GameState.drawTextBlock(GameState.strings[116] + GameState.titleText, 160, 69,
					8, 1, 2, 0, -1);
			GameState.canvas.setClip(0, 0, 320, 240);
			GameState.canvas.setColor(5123203);
			GameState.canvas.drawRect(62, 120, 196, 0);
			GameState.drawTextBlock(GameState.formatString(GameState.strings[92], 186),
					160, 136, 8, 1, 2, 5, -1);
			drawTextWithCursor(GameState.inputText.toString(), GameState.cursorPos,
					160, 94, 2, 0, 18);
			GameUi.drawTitle(GameState.strings[981], true, true);
			if (!updateMenuScreen()) {
				if (!updateDialogScreen()) {
					updateTextInput();
					if (GameState.isKeyPressed(8192)) {
						GameState.inputBlocked = false;
						GameState.restartCursor = true;
						GameState.textChanged = false;
						String name;
						if (checkMinLength(name = GameState.inputText.toString())) {
							GameState.statusText = GameState.strings[107];
							if (GameState.screenMode == 3) {
								storeNameChars(name, GameState.slotIds[0]);
								GameState.saveStore(true, GameState.longNameBytes, "db_tn");
							} else if (GameState.screenMode == 4) {
								GameState.slotTexts[GameState.slotIds[0]] = name;
								storeCode3(name, GameState.slotIds[0]);
								GameState.saveStore(true, GameState.shortNameBytes, "db_sn");
							} else if (GameState.screenMode == 5) {
								GameState.putStringRecord(
										readSlotValue(GameState.slotIds[0],
												GameState.selectedSlot),
										name);
								GameState.saveStore(true, GameState.playerRecords, "db_pn");
								GameState.slotNames[0][GameState.selectedSlot] = name;
							}
						} else {
							// Picks the length message for the mode: 111, 112 or 113 for modes 3,
							// 4 and 5.
							GameState.statusText = GameState.strings[111
									+ GameState.screenMode - 3];
						}
					} else if (GameState.isKeyPressed(4096) && GameState.textChanged) {
						GameState.inputBlocked = false;
						GameState.restartCursor = true;
						GameState.transitionKey = GameState.strings[102];
					} else if (GameState.isKeyPressed(4096)) {
						if (GameState.screenMode == 3 || GameState.screenMode == 4
								|| GameState.screenMode == 5) {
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
		int boxWidth = 160 + 150;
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
			// Left edge moves 38 px per step while the width grows 77 px, keeping the box centred;
			// step 2 gives x 84, width 154.
			boxX = 160 - GameState.bannerStep * 38;
			boxY = 120 - GameState.bannerStep * stepY;
			boxWidth = 77 * GameState.bannerStep;
			boxHeight = stepHeight * GameState.bannerStep;
			++GameState.bannerStep;
			finished = false;
		}

		GameState.canvas.drawImage(GameState.bannerImage, 0, 0, 0);
		GameState.canvas.drawImage(GameState.bannerImage, 0, GameState.bannerImage.getHeight(), 0);
		GameState.canvas.drawImage(GameState.bannerImage, 0, GameState.bannerImage.getHeight() << 1, 0);
		GameState.canvas.drawImage(GameState.bannerImage, 0, GameState.bannerImage.getHeight() * 3, 0);
		if (GameState.platformId == 369) {
			GameUi.drawColorBox(boxX, boxY, boxWidth, boxHeight, 1181221, true);
		} else {
			GameUi.drawBox(boxX, boxY, boxWidth, boxHeight);
		}

		// False for the four growth frames; true once the full box is drawn.
		return finished;
	}
}
