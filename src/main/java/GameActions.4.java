/*
 * Draws the tournament bracket screen and saves game progress to MIDP record stores, all through
 * static state inherited from GameState. drawBoard paints the entrant icons down both sides of the
 * bracket, then the connector lines, coloured by whether each pairing's round has been reached and
 * whether its winner equals selectedIndex[0]. syncLockInfo keeps unlockMask as nine one-byte
 * flags, which isUnlocked then queries. syncRecordStore allocates saveBuffer, fills or reads it at
 * fixed byte offsets through packSave or unpackSave, and then drops it. The compact pack and
 * unpack pair uses a layout that depends on phase and hasExtraHeader, so both must hold the same
 * values when packing and when unpacking.
 */
import javax.microedition.rms.RecordStore;

public final class GameActions extends GameState {

	public static void drawBoard() {
		graphics.setClip(0, 0, 240, 400);
		BoardUtil.drawFrame(5, 73, 227, 254);
		// Page 0 shows 8 rows per side at a 31 px pitch, and page 1 shows 4 rows at 62 px, reading
		// slots from 16 up. The top offset works out to 77 for page 0 (200-8-7*31/2-7) and 72 for
		// page 1 (200-20-8-3*62/2-7).
		int pixelDepth = bracketPage % 2;
		int depthSquare = 200 - pixelDepth * 20 - 8 - (8 / (pixelDepth + 1) - 1) * (31 + pixelDepth * 31) / 2 - 7;
		for (int i = 0; i < 8 / (pixelDepth + 1); i++) {
			// Row y: the first row sits at 77+7=84 on page 0 and at 72+22=94 on page 1.
			int j = depthSquare + (pixelDepth == 1 ? 22 : 7) + i * (31 + 31 * pixelDepth);
			int k = 34 + 10 * pixelDepth;
			graphics.setClip(0, 0, 240, 400);
			drawSprite(graphics, iconImages[tileUnits[slotValues[i + (pixelDepth << 4)]]], k + 4, j + 3, 2, 4, 0);
			// The entrant equal to selectedIndex[0] blinks: its panel is drawn only in the first 5
			// frames of every 10.
			if (slotValues[i + (pixelDepth << 4)] != selectedIndex[0] || frameCounter % 10 < 5) {
				GameScreen.drawPanelBackground(graphics, tileUnits[slotValues[i + (pixelDepth << 4)]], k + 10, j);
			}
			int n = 204 - 10 * pixelDepth;
			graphics.setClip(0, 0, 240, 400);
			drawSprite(graphics, iconImages[tileUnits[slotValues[i + (pixelDepth << 4) + 8 / (pixelDepth + 1)]]], n + -1, j + 3, 2, 1, 0);
			if (slotValues[i + (pixelDepth << 4) + 8 / (pixelDepth + 1)] != selectedIndex[0] || frameCounter % 10 < 5) {
				GameScreen.drawPanelBackground(graphics, tileUnits[slotValues[i + (pixelDepth << 4) + 8 / (pixelDepth + 1)]], n + -30, j);
			}
		}
		graphics.setClip(0, 0, 240, 400);
		// bracket connector lines, coloured by the winner of each pairing
		for (int i = 4; i > 0; i--) {
			// On page 1 the outermost column (i == 4) is left out.
			if (bracketPage != 1 || i != 4) {
				// Column i has 2^i line ends: 16 for i=4 and 2 for the final (i=1).
				for (int step = 0; step < 2 << i - 1; step++) {
					// Gives +1 for the upper pair of each group of four and -1 for the lower pair,
					// so the second pixel row of a horizontal line grows away from the centre.
					int direction = step % 4 <= 1 ? 1 : -1;
					boolean fromRight = step % 2 == 1;
					// Even steps are left-side lines (-1) and odd steps are right-side lines (+1);
					// the factor mirrors the x offsets.
					int directionFactor = step % 2 * 2 - 1;
					// True once this pairing's round has been played, tested per game type. For
					// ordinary types, round (less 15 when phase > 5) must exceed 6-i, so the
					// outermost column needs round > 2. Decided pairings take 16723968 when won by
					// selectedIndex[0] and 940796 otherwise; undecided ones take 12566463.
					if ((gameType != 8 && gameType != 6 && gameType != 7 && (phase > 5 ? round - 15 : round) > 6 - i || (gameType == 6 || gameType == 7) && specialRules && (rowCount + 1 > 6 - i + 1 || flagAllowed && rowCount + 1 == 6 - i + 1) || gameType == 7 && extraRules && extraCount + 1 > 6 - i || gameType == 8 && round - (ratioTable[variant << 1] / ratioTable[(variant << 1) + 1] - 1 << 1) - 1 > 6 - i)) {
						if (i == 1) {
							if (slotValues[fromRight ? 29 : 28] == selectedIndex[0]) {
								graphics.setColor(16723968);
							} else {
								graphics.setColor(940796);
							}
						} else if (slotValues[(10 - 2 * (4 - i)) * (4 - i) * 2 + (fromRight ? GameState.stepSizes[i - 1] : 0) + step / 2] == selectedIndex[0]) {
							graphics.setColor(16723968);
						} else {
							graphics.setColor(940796);
						}
					} else {
						graphics.setColor(12566463);
					}
					int secondStep = 10 * (GameState.stepSizes[4 - i] - 1) + step / 2 * GameState.stepSizes[4 + (4 - i)];
					int thirdStep = 10 * (GameState.stepSizes[4 - (i - 1)] - 1) + step / 2 / 2 * GameState.stepSizes[4 + (4 - (i - 1))];
					int y1 = depthSquare + 16 + secondStep * 31 * 10 / 18 / 10;
					int y2 = depthSquare + 16 + thirdStep * 31 * 10 / 18 / 10;
					// Each horizontal segment is drawn twice, one pixel apart, to make it 2 px
					// thick.
					for (int v = 0; v < 2; v++) {
						graphics.drawLine(34 + (fromRight ? 170 : 0) - directionFactor * 35 - 10 * (4 - i) * directionFactor + directionFactor * 1, y1 + v * direction, 34 + (fromRight ? 170 : 0) - directionFactor * 35 - 10 * (4 - i + 1) * directionFactor, y1 + v * direction);
					}
					// The final column has no vertical link to a further column.
					if (i != 1) {
						// The vertical link is coloured only if the entrant in the next column
						// equals this line's entrant and that next round has been reached;
						// otherwise it uses the undecided colour.
						if (slotValues[16 + (10 - 2 * (4 - i)) * (4 - i) + (fromRight ? GameState.stepSizes[i - 2] : 0) + step / 2 / 2] == slotValues[(10 - 2 * (4 - i)) * (4 - i) * 2 + (fromRight ? GameState.stepSizes[i - 1] : 0) + step / 2] && (gameType != 8 && gameType != 6 && gameType != 7 && (phase > 5 ? round - 15 : round) > 6 - i + 1 || (gameType == 6 || gameType == 7) && specialRules && (rowCount + 1 > 6 - i + 2 || altFlagAllowed && rowCount + 1 == 6 - i + 2) || gameType == 7 && extraRules && extraCount + 1 > 6 - i + 1 || gameType == 8 && round - (ratioTable[variant << 1] / ratioTable[(variant << 1) + 1] - 1 << 1) - 1 > 6 - i + 1)) {
							if (slotValues[16 + (10 - 2 * (4 - i)) * (4 - i) + (fromRight ? GameState.stepSizes[i - 2] : 0) + step / 2 / 2] == selectedIndex[0]) {
								graphics.setColor(16723968);
							} else {
								graphics.setColor(940796);
							}
						} else {
							graphics.setColor(12566463);
						}
						for (int v = 0; v < 2; v++) {
							graphics.drawLine(34 + (fromRight ? 170 : 0) - directionFactor * 35 - 10 * (4 - i + 1) * directionFactor + v * directionFactor, y1, 34 + (fromRight ? 170 : 0) - directionFactor * 35 - 10 * (4 - i + 1) * directionFactor + v * directionFactor, y2);
						}
					}
				}
			}
		}
		drawIndicator(110, 189);
		screenTimer = 724;
	}

	public static void drawIndicator(int x, int y) {
		// The clip is fixed at x 110 whatever x is, and the image is drawn at x 70, so only a
		// 20x22 window of buttonImage appears. The full clip is restored afterwards for later
		// drawing.
		graphics.setClip(110, y, 20, 22);
		graphics.drawImage(buttonImage, 70, y, 0);
		graphics.setClip(0, 0, 240, 400);
	}

	/**
	 * Keeps unlockMask in record 1 of "lockinfo". Writing needs that record to exist already, and
	 * reading an empty store creates it from the current mask. Failures are printed and the store
	 * is always closed.
	 */
	public static void syncLockInfo(boolean forWrite) {
		try {
			byte[] bytes = new byte[9];
			recordStore = RecordStore.openRecordStore("lockinfo", true);
			if (forWrite) {
				for (int j = 0; j < 9; j++) {
					// Bit j becomes byte j, set to 1 or 0; only bits 0 to 8 are kept.
					if ((unlockMask & 1 << j) != 0) {
						bytes[j] = 1;
					} else {
						bytes[j] = 0;
					}
				}
				recordStore.setRecord(1, bytes, 0, bytes.length);
			} else if (recordStore.getNumRecords() > 0) {
				recordStore.getRecord(1, bytes, 0);
				// The mask is cleared before it is rebuilt, so only the stored nine bits survive.
				unlockMask = 0;
				for (int j = 0; j < 9; j++) {
					if (bytes[j] == 1) {
						unlockMask |= 1 << j;
					}
				}
			} else {
				for (int j = 0; j < 9; j++) {
					if ((unlockMask & 1 << j) != 0) {
						bytes[j] = 1;
					} else {
						bytes[j] = 0;
					}
				}
				recordStore.addRecord(bytes, 0, bytes.length);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				recordStore.closeRecordStore();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static boolean isUnlocked(int flag) {
		// Flags 74 to 82 map to bits 0 to 8, so flag 76 tests bit 2; any other flag gives false.
		if (flag >= 74 && flag < 83 && (unlockMask & 1 << flag - 74) != 0) {
			return true;
		}
		return false;
	}

	/**
	 * Fixed little-endian layout: round at 0, ownSeat at 1-2, altSeat at 3-4, single bytes at 5-9,
	 * packedFlags in 24 bits at 10-12, coinCount at 13-14, and the two 13-short score tables at 15
	 * and 41. After them come boardBytes, strengths, pieceData, tileUnits, mapBytes, the names and
	 * bonusPoints, ending at 1236.
	 */
	private static void packSave() {
		saveBuffer[0] = (byte) round;
		saveBuffer[1] = (byte) ownSeat;
		saveBuffer[2] = (byte) (ownSeat >> 8 & 0xff);
		saveBuffer[3] = (byte) altSeat;
		saveBuffer[4] = (byte) (altSeat >> 8 & 0xff);
		saveBuffer[5] = (byte) seatFlags[0];
		saveBuffer[6] = (byte) seatFlags[1];
		saveBuffer[7] = (byte) aiLevel;
		saveBuffer[8] = (byte) timeIndex;
		saveBuffer[9] = (byte) selectMode;
		saveBuffer[10] = (byte) packedFlags;
		saveBuffer[11] = (byte) (packedFlags >> 8 & 0xff);
		saveBuffer[12] = (byte) (packedFlags >> 16 & 0xff);
		saveBuffer[13] = (byte) coinCount;
		saveBuffer[14] = (byte) (coinCount >> 8 & 0xff);
		for (int j = 0; j < 13; j++) {
			saveBuffer[15 + (j << 1)] = (byte) seatScores[0][j];
			saveBuffer[15 + (j << 1) + 1] = (byte) (seatScores[0][j] >> 8 & 0xff);
		}
		for (int j = 0; j < 13; j++) {
			saveBuffer[41 + (j << 1)] = (byte) seatScores[1][j];
			saveBuffer[41 + (j << 1) + 1] = (byte) (seatScores[1][j] >> 8 & 0xff);
		}
		System.arraycopy(boardBytes, 0, saveBuffer, 67, 600);
		for (int j = 0; j < 11; j++) {
			saveBuffer[j + 667] = (byte) Side.sides[0].units[j].strength;
			saveBuffer[j + 678] = (byte) Side.sides[1].units[j].strength;
		}
		for (int j = 0; j < 2; j++) {
			System.arraycopy(pieceData[j], 0, saveBuffer, 689 + j * 21, 21);
		}
		for (int j = 0; j < 121; j++) {
			saveBuffer[731 + (j << 1)] = (byte) tileUnits[j];
			saveBuffer[731 + (j << 1) + 1] = (byte) (tileUnits[j] >> 8 & 0xff);
		}
		System.arraycopy(mapBytes, 0, saveBuffer, 973, 242);
		// One byte per char, keeping the low byte only. A name must be at most 10 characters to
		// stay inside its field, and unused bytes stay zero in the newly allocated buffer.
		for (int j = 0; j < playerName.length(); j++) {
			saveBuffer[j + 1215] = (byte) playerName.charAt(j);
		}
		for (int j = 0; j < opponentName.length(); j++) {
			saveBuffer[j + 1225] = (byte) opponentName.charAt(j);
		}
		saveBuffer[1235] = (byte) bonusPoints;
		saveBuffer[1236] = (byte) (bonusPoints >> 8 & 0xff);
	}
	private static void unpackSave() {
		// Masking with 0xff undoes sign extension, so a stored byte of -56 reads back as 200.
		round = saveBuffer[0] & 0xff;
		ownSeat = (short) (saveBuffer[1] & 0xff);
		ownSeat = ownSeat | (short) (saveBuffer[2] << 8 & 0xff00);
		altSeat = (short) (saveBuffer[3] & 0xff);
		altSeat = altSeat | (short) (saveBuffer[4] << 8 & 0xff00);
		// These single bytes are read without masking, so values above 127 come back negative.
		seatFlags[0] = saveBuffer[5];
		seatFlags[1] = saveBuffer[6];
		aiLevel = saveBuffer[7];
		timeIndex = saveBuffer[8];
		selectMode = saveBuffer[9];
		packedFlags = (short) (saveBuffer[10] & 0xff);
		packedFlags = packedFlags | (short) (saveBuffer[11] << 8 & 0xff00) & 0xffff;
		packedFlags = packedFlags | saveBuffer[12] << 16 & 0xff0000 & 0xffffff;
		coinCount = (short) (saveBuffer[13] & 0xff);
		coinCount = (short) (coinCount | (short) (saveBuffer[14] << 8 & 0xff00));
		for (int j = 0; j < 13; j++) {
			seatScores[0][j] = (short) (saveBuffer[15 + (j << 1)] & 0xff);
			seatScores[0][j] = (short) (seatScores[0][j] | (short) (saveBuffer[15 + (j << 1) + 1] << 8 & 0xff00));
		}
		for (int j = 0; j < 13; j++) {
			seatScores[1][j] = (short) (saveBuffer[41 + (j << 1)] & 0xff);
			seatScores[1][j] = (short) (seatScores[1][j] | (short) (saveBuffer[41 + (j << 1) + 1] << 8 & 0xff00));
		}
		System.arraycopy(saveBuffer, 67, boardBytes, 0, 600);
		for (int j = 0; j < 11; j++) {
			Side.sides[0].units[j].strength = saveBuffer[j + 667];
			Side.sides[1].units[j].strength = saveBuffer[j + 678];
		}
		for (int j = 0; j < 2; j++) {
			System.arraycopy(saveBuffer, 689 + j * 21, pieceData[j], 0, 21);
		}
		for (int j = 0; j < 121; j++) {
			tileUnits[j] = (short) (saveBuffer[731 + (j << 1)] & 0xff);
			tileUnits[j] = (short) (tileUnits[j] | (short) (saveBuffer[731 + (j << 1) + 1] << 8 & 0xff00));
		}
		System.arraycopy(saveBuffer, 973, mapBytes, 0, 242);
		StringBuffer buffer = new StringBuffer("");
		for (int j = 0; j < 10; j++) {
			// Zero bytes are skipped, so the zero padding after a short name is dropped.
			if (saveBuffer[j + 1215] != 0) {
				buffer.append((char) saveBuffer[j + 1215]);
			}
		}
		playerName = buffer.toString();
		buffer = new StringBuffer("");
		for (int j = 0; j < 10; j++) {
			if (saveBuffer[j + 1225] != 0) {
				buffer.append((char) saveBuffer[j + 1225]);
			}
		}
		opponentName = buffer.toString();
		bonusPoints = saveBuffer[1235] & 0xff;
		bonusPoints |= (saveBuffer[1236] & 0xff) << 8;
		// selectedIndex[0] becomes the last tile index whose unit equals ownSeat and stays
		// unchanged if none matches.
		for (int j = 0; j < 121; j++) {
			if (tileUnits[j] == ownSeat) {
				selectedIndex[0] = j;
			}
		}
	}
	private static void packSaveCompact() {
		// Phases 5 to 7 store 58 card and tile entries, and other phases store 32. With 32 entries
		// and no extra header, the limits table ends at offset 493; with 58 entries and the
		// header, it ends at 754.
		int colourCount = phase >= 5 && phase < 8 ? 58 : 32;
		saveBuffer[0] = (byte) round;
		saveBuffer[1] = (byte) ownSeat;
		saveBuffer[2] = (byte) secondId;
		int j = 0;
		for (int k = 0; k < Side.active.slotFlags.length; k++) {
			// Slot flag k becomes bit k; the three bytes hold at most 21 flags, since the top byte
			// keeps only 5 bits.
			j |= Side.active.slotFlags[k] ? 1 << k : 0;
		}
		saveBuffer[3] = (byte) j;
		saveBuffer[4] = (byte) (j >> 8);
		saveBuffer[5] = (byte) (j >> 16 & 31);
		int i = 6;
		if (hasExtraHeader) {
			// Optional byte with phase in the high nibble and seatInfo in the low nibble;
			// unpacking reads it into nibbleHigh and nibbleLow.
			saveBuffer[i++] = (byte) ((phase << 4 & 240) + (seatInfo & 15));
		}
		for (int k = 0; k < colourCount; k++) {
			System.arraycopy(cardStates[k], 0, saveBuffer, i + (k << 3), 8);
		}
		i += colourCount << 3;
		for (int k = 0; k < 32; k++) {
			saveBuffer[i + (k << 1)] = (byte) slotValues[k];
			saveBuffer[i + (k << 1) + 1] = (byte) (slotValues[k] >> 8 & 255);
		}
		i += 64;
		saveBuffer[i++] = (byte) timeIndex;
		saveBuffer[i++] = (byte) selectMode;
		for (int k = 0; k < colourCount; k++) {
			saveBuffer[i + (k << 1)] = (byte) tileUnits[k];
			saveBuffer[i + (k << 1) + 1] = (byte) (tileUnits[k] >> 8 & 255);
		}
		i += (colourCount << 1);
		saveBuffer[i++] = (byte) (musicOn ? 1 : 0);
		saveBuffer[i++] = resultCode;
		saveBuffer[i++] = (byte) (flagAllowed ? 1 : 0);
		saveBuffer[i++] = (byte) reserveCount;
		saveBuffer[i++] = (byte) spareCount;
		for (int k = 0; k < 10; k++) {
			saveBuffer[i + k] = nameBytes[0][k];
		}
		i += 10;
		for (int k = 0; k < 16; k++) {
			saveBuffer[i + k * 2] = (byte) costs[0][k];
			saveBuffer[i + k * 2 + 1] = (byte) (costs[0][k] >> 8 & 0xff);
		}
		i += 32;
		for (int k = 0; k < 16; k++) {
			saveBuffer[i + k * 2] = (byte) weights[0][k];
			saveBuffer[i + k * 2 + 1] = (byte) (weights[0][k] >> 8 & 0xff);
		}
		i += 32;
		for (int k = 0; k < 11; k++) {
			saveBuffer[i + k * 2] = (byte) limits[0][k];
			saveBuffer[i + k * 2 + 1] = (byte) (limits[0][k] >> 8 & 0xff);
		}
		i += 22;
		// The two tails are exclusive: phase 11 stores variant, both flip flags and extraBytes,
		// and later phases store the 16-entry seatMap at the same offset.
		if (phase == 11) {
			saveBuffer[i++] = (byte) variant;
			saveBuffer[i++] = (byte) (flipped ? 1 : 0);
			saveBuffer[i++] = (byte) (wasFlipped ? 1 : 0);
			System.arraycopy(extraBytes, 0, saveBuffer, i, extraBytes.length);
		}
		if (phase > 5 && phase != 11) {
			for (int k = 0; k < 16; k++) {
				saveBuffer[i + k] = (byte) seatMap[k];
			}
		}
	}

	private static void unpackSaveCompact() {
		int k;
		// Read without masking, so it must fit in a signed byte.
		round = saveBuffer[0];
		selectedIndex[0] = ownSeat = saveBuffer[1];
		secondId = saveBuffer[2];
		// phase is not restored from the buffer, so it must already match the value used when
		// packing, or every later offset shifts.
		int colourCount = phase >= 5 && phase < 8 ? 58 : 32;
		int j = (saveBuffer[5] << 16 & 0x1f0000) | (saveBuffer[4] << 8 & 0xff00) | (saveBuffer[3] & 255);
		int i = 6;
		for (k = 0; k < Side.active.slotFlags.length; k++) {
			Side.active.slotFlags[k] = (j & 1 << k) != 0;
		}
		if (hasExtraHeader) {
			nibbleHigh = saveBuffer[i++] >> 4 & 15;
			nibbleLow = saveBuffer[i - 1] & 15;
		}
		for (k = 0; k < colourCount; k++) {
			System.arraycopy(saveBuffer, i + (k << 3), cardStates[k], 0, 8);
		}
		i += colourCount << 3;
		for (k = 0; k < 32; k++) {
			slotValues[k] = (short) (saveBuffer[i + (k << 1)] & 255);
			slotValues[k] = (short) (slotValues[k] | saveBuffer[i + (k << 1) + 1] << 8 & 65280);
		}
		i += 64;
		timeIndex = saveBuffer[i++];
		// timeTable holds minutes converted here to milliseconds, so 5 gives 300000.
		timeLimit = timeTable[timeIndex] * 60 * 1000;
		selectMode = saveBuffer[i++];
		for (k = 0; k < colourCount; k++) {
			tileUnits[k] = (short) (saveBuffer[i + (k << 1)] & 255);
			tileUnits[k] = (short) (tileUnits[k] | saveBuffer[i + (k << 1) + 1] << 8 & 65280);
		}
		i += (colourCount << 1);
		musicOn = saveBuffer[i++] == 1;
		resultCode = saveBuffer[i++];
		flagAllowed = saveBuffer[i++] == 1;
		reserveCount = saveBuffer[i++];
		spareCount = saveBuffer[i++];
		for (k = 0; k < 10; k++) {
			nameBytes[0][k] = saveBuffer[i + k];
		}
		i += 10;
		for (k = 0; k < 16; k++) {
			costs[0][k] = (short) (saveBuffer[i + k * 2] & 0xff);
			costs[0][k] |= (short) (saveBuffer[i + k * 2 + 1] << 8 & 0xff00);
		}
		i += 32;
		for (k = 0; k < 16; k++) {
			weights[0][k] = (short) (saveBuffer[i + k * 2] & 0xff);
			weights[0][k] |= (short) (saveBuffer[i + k * 2 + 1] << 8 & 0xff00);
		}
		i += 32;
		for (k = 0; k < 11; k++) {
			limits[0][k] = (short) (saveBuffer[i + k * 2] & 0xff);
			limits[0][k] |= (short) (saveBuffer[i + k * 2 + 1] << 8 & 0xff00);
		}
		i += 22;
		if (phase == 11) {
			variant = saveBuffer[i++];
			flipped = saveBuffer[i++] == 1;
			wasFlipped = saveBuffer[i++] == 1;
			// The board is allocated before extraBytes is copied in and activeTable is chosen:
			// tableA for variant 2, tableB otherwise.
			allocateBoard();
			if (variant == 2) activeTable = tableA;
			else activeTable = tableB;
			System.arraycopy(saveBuffer, i, extraBytes, 0, extraBytes.length);
		}
		if (phase > 5 && phase != 11) {
			for (k = 0; k < 16; k++) {
				seatMap[k] = saveBuffer[i + k];
			}
		}
		// Phases 4 to 10 rebuild their matrices from the restored data: round robin in phase 5,
		// fixtures otherwise.
		if (phase > 3 && phase != 11) {
			allocateBoard();
			if (phase == 5) {
				buildRoundRobinMatrix();
			} else {
				buildFixtureMatrix();
			}
		}
		levelA[0] = 5;
		levelB[0] = 5;
		levelC[0] = 2;
	}

	/**
	 * Write mode updates record 1 if it exists, or else adds it. Read mode unpacks it, sets
	 * loaded, and in phase 8 marks a pending resume and loads the slot for ownSeat. The buffer is
	 * released only when no exception occurs.
	 */
	public static void syncRecordStore(boolean forWrite, String recordName) {
		try {
			saveBuffer = new byte[1259];
			recordStore = RecordStore.openRecordStore(recordName, true);
			if (forWrite) {
				if (recordStore.getNumRecords() > 0) {
					packSave();
					recordStore.setRecord(1, saveBuffer, 0, saveBuffer.length);
				} else {
					packSave();
					recordStore.addRecord(saveBuffer, 0, saveBuffer.length);
				}
			} else if (recordStore.getNumRecords() > 0) {
				recordStore.getRecord(1, saveBuffer, 0);
				unpackSave();
				loaded = true;
				if (phase == 8) {
					resumePending = true;
					GameScreen.loadSlot(0, ownSeat, 0);
				}
			}
			saveBuffer = null;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				recordStore.closeRecordStore();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
