/**
 * Draws the board screen and keeps the standings and pairing schedule of a seated contest, all
 * through static fields shared with GameState. paintBoard shows a four-by-four page of cellGrid
 * above and, below it, slotGrid in a shape chosen by phase, using hasTile to shade upper cards
 * already placed below. Every seat and pairing count comes from layout, where layout[phase*2]
 * seats split into layout[phase*2+1] groups of equal size n, and pairTable row round-1 lists the
 * pairs of a round. countScores books results into cardStates, which isBestMove ranks; updateLinks
 * fills historyRecords, which fillBuffer copies into frameBuffer; resetState, setZone and
 * updateScore build roundScore.
 */
public final class Input extends GameState {
	/**
	 * Draws in a fixed order so later sprites sit on top: frame, slot 0 preview, score, upper
	 * page, phase-specific lower board, own-seat marker, then the cursor sprites 88 and 89. The
	 * slot 0 preview shows the card under whichever cursor useSlotGrid makes active.
	 */
	public static void paintBoard() {
		BoardUtil.drawRect(10, 40, 10 + 210, 40 + 200);
		BoardUtil.drawShadowedBox(110, 40, 110, 170);
		Resources.sprites.renderer.drawSprite(graphics, 90, 0, 5, 32, 0, 0);
		GameScreen.loadSlot(0, useSlotGrid ? slotGrid[altCol][altRow] : cellGrid[cursorRow][cursorCol], 0);
		GameState.drawValue(33, 72, GameScreen.computeSkillScore(0), 5);
		graphics.setClip(0, 0, 240, 400);
		GameState.drawImage(graphics, images[0], 62, 96, 2, 2, 0);
		BoardUtil.drawSlots(65, 143, 23);
		GameState.drawTile(65, 143, 2, icons[0], 0, 1, 197631);
		GameState.drawLabel(170, 63, 30, 7, 1);
		// Upper board: the page of four columns that holds the cursor
		for (int row = 0, y = 80; row < 4; row++, y += 36) {
			for (int col = 0, x = 118; col < 4; col++, x += 54) {
				int card;
				// The page start is cursorCol rounded down to a multiple of four, so cursorCol 6
				// shows columns 4 to 7; -1 marks an empty cell, which is skipped.
				if ((card = cellGrid[row][(cursorCol / 4 << 2) + col]) == -1)
					continue;
				GameState.drawCard(graphics, card, x, y);
				GameScreen.drawHighlightBox(graphics, x, y, 5257064);
				if (hasTile(card))
					GameScreen.fillColorRect(graphics, 664482, x, y, 21, 21);
			}
		}
		Resources.sprites.renderer.drawSprite(graphics, 91, 0, 10, 164, 0, 0);
		switch (phase) {
			case 0:
				// Phase 0 lays slotGrid out as 8 columns of 4 rows, 54 pixels apart across and 36
				// down; note slotGrid is indexed [col][row], unlike cellGrid[row][col].
				for (int row = 0, y = 216; row < 4; row++, y += 36)
					for (int col = 0, x = 18; col < 8; col++, x += 54) {
						int card;
						if ((card = slotGrid[col][row]) == -1)
							continue;
						GameState.drawCard(graphics, card, x, y);
						GameScreen.drawHighlightBox(graphics, x, y, 5257064);
					}

				for (int col = 0; col < 8; col++)
					GameState.drawText(graphics, (new StringBuffer().append("").append((char) (col + 65))).toString(),
							col * 27 + 12 + 5 + 12, 170, 1, 2, 0);

				// An ownSeat of -1 draws no marker; otherwise seat/4 picks the column and seat%4
				// the row, so seat 5 is drawn at x 68, y 247, animated by animTick wrapped to the
				// sprite's frame count.
				if (ownSeat != -1) {
					int frames = Resources.sprites.renderer.frameCount(109);
					Resources.sprites.renderer.drawSprite(graphics, 109, animTick % frames,
							16 + (ownSeat / 4) * 54 - 2, 212 + (ownSeat % 4) * 36 - 1, 0, 0);
				}
				// showCursor wins over showSelection: sprite 88 marks the upper cursor when shown,
				// otherwise the lower selection at selCol, selRow.
				if (showCursor)
					Resources.sprites.renderer.drawSprite(graphics, 88, 0, 115 + cursorCol % 4 * 54,
							77 + cursorRow * 36, 0, 0);
				else if (showSelection)
					Resources.sprites.renderer.drawSprite(graphics, 88, 0,
							16 + selCol * 54 - 1, 214 + selRow * 36 - 1, 0, 0);
				// Sprite 89 follows the active cursor, the upper one while useSlotGrid is false
				// and altCol, altRow below otherwise, matching the slot 0 preview.
				if (!useSlotGrid) {
					Resources.sprites.renderer.drawSprite(graphics, 89, 0, 115 + cursorCol % 4 * 54,
							77 + cursorRow * 36, 0, 0);
					break;
				}
				Resources.sprites.renderer.drawSprite(graphics, 89, 0, 16 + altCol * 54 - 1, 214 + altRow * 36 - 1, 0,
						0);
				break;

			case 1:
			case 3:
				// Phases 1 and 3 show only 3 slotGrid columns, 128 pixels apart, with divider
				// lines between them and letters A to C.
				for (int row = 0, y = 216; row < 4; row++, y += 36)
					for (int col = 0, x = 66; col < 3; col++, x += 64 * 2) {
						int card;
						if ((card = slotGrid[col][row]) == -1)
							continue;
						GameState.drawCard(graphics, card, x, y);
						GameScreen.drawHighlightBox(graphics, x, y, 5257064);
					}

				for (int col = 0; col < 3; col++)
					GameState.drawText(graphics, (new StringBuffer().append("").append((char) (col + 65))).toString(),
							36 * (col * 2 + 1) + 12, 170, 1, 2, 0);

				graphics.drawLine(54 + 30, 199, 54 + 30, 235 + 34);
				graphics.drawLine(108 + 48, 199, 108 + 48, 235 + 34);
				// seat/4 still picks the column, but columns are 128 pixels wide here, so seat 5
				// sits at x 64+128-2 = 190.
				if (ownSeat != -1) {
					int frames = Resources.sprites.renderer.frameCount(109);
					Resources.sprites.renderer.drawSprite(graphics, 109, animTick % frames,
							64 + (ownSeat / 4) * 64 * 2 - 2, 212 + (ownSeat % 4) * 36 - 1, 0, 0);
				}
				if (showCursor)
					Resources.sprites.renderer.drawSprite(graphics, 88, 0, 115 + cursorCol % 4 * 54,
							77 + cursorRow * 36, 0, 0);
				else if (showSelection)
					Resources.sprites.renderer.drawSprite(graphics, 88, 0,
							64 + selCol * 64 * 2 - 1, 214 + selRow * 36 - 1, 0, 0);
				if (!useSlotGrid) {
					Resources.sprites.renderer.drawSprite(graphics, 89, 0, 115 + cursorCol % 4 * 54,
							77 + cursorRow * 36, 0, 0);
					break;
				}
				Resources.sprites.renderer.drawSprite(graphics, 89, 0, 64 + altCol * 64 * 2 - 1,
						214 + altRow * 36 - 1, 0, 0);
				break;

			case 2:
				// Two groups side by side, each of two columns
				for (int row = 0, y = 224; row < 3; row++, y += 36)
					for (int group = 0, x = 72; group < 2; group++, x += 54 * 4) {
						int card;
						// Group g holds slotGrid columns 2g and 2g+1, drawn 54 pixels apart; the
						// second group starts 216 pixels right of the first.
						if ((card = slotGrid[group * 2][row]) != -1) {
							GameState.drawCard(graphics, card, x, y);
							GameScreen.drawHighlightBox(graphics, x, y, 5257064);
						}

						if ((card = slotGrid[group * 2 + 1][row]) != -1) {
							GameState.drawCard(graphics, card, x + 54, y);
							GameScreen.drawHighlightBox(graphics, x + 54, y, 5257064);
						}
					}

				for (int group = 0; group < 2; group++)
					GameState.drawText(graphics, (new StringBuffer().append("").append((char) (group + 65))).toString(),
							54 * (group * 2 + 1) + 12, 170, 1, 2, 0);

				graphics.drawLine(60 + 60, 199, 60 + 60, 235 + 34);
				// Seats come six per group and three per column: seat/6 picks the group, seat%6
				// below 3 the left column, seat%3 the row. Seat 4 is group 0, right column, row 1,
				// drawn at x 122, y 255.
				if (ownSeat != -1) {
					int frames = Resources.sprites.renderer.frameCount(109);
					Resources.sprites.renderer.drawSprite(graphics, 109, animTick % frames, 12 + 54 + (ownSeat % 6 < 3 ? 0 : 54) + 4 + (ownSeat / 6) * 54 * 4 - 2, 212 + 8 + (ownSeat % 3) * 36 - 1, 0, 0);
				}
				// The lower selection splits selCol into group selCol/2 and column selCol%2, so
				// selCol 1 lands at x 123.
				if (showCursor)
					Resources.sprites.renderer.drawSprite(graphics, 88, 0, 115 + cursorCol % 4 * 54,
							77 + cursorRow * 36, 0, 0);
				else if (showSelection)
					Resources.sprites.renderer.drawSprite(graphics, 88, 0,
							12 + 54 + (selCol % 2 > 0 ? 54 : 0) + 4 + (selCol / 2) * 54 * 4 - 1,
							210 + 12 + selRow * 36 - 1, 0, 0);
				if (!useSlotGrid) {
					Resources.sprites.renderer.drawSprite(graphics, 89, 0, 115 + cursorCol % 4 * 54,
							77 + cursorRow * 36, 0, 0);
					break;
				}
				Resources.sprites.renderer.drawSprite(graphics, 89, 0,
						12 + 54 + (altCol % 2 > 0 ? 54 : 0) + 4 + (altCol / 2) * 54 * 4 - 1,
						210 + 12 + altRow * 36 - 1, 0, 0);
				break;
		}
	}

	/**
	 * Searches only the part of slotGrid the phase uses: layout[phase*2+1] columns by n rows,
	 * except phase 2, where columns double and rows halve. Returns false when no slot matches.
	 */
	public static boolean hasTile(int card) {
		int rows = layout[phase * 2] / layout[phase * 2 + 1];
		int cols = layout[phase * 2 + 1];
		if (phase == 2) {
			cols <<= 1;
			rows /= 2;
		}
		for (int col = 0; col < cols; col++)
			for (int row = 0; row < rows; row++)
				if (slotGrid[col][row] == card)
					return true;

		return false;
	}

	// Ranks the own seat's group by points, then by tiebreak, and tells whether the own seat is in the top two.
	public static boolean isBestMove() {
		// n sizes all three arrays; the own group is ownSeat/n, covering seats group*n to
		// group*n+n-1. Points are byte 1 of each seat's cardStates, the tiebreak the short read at
		// offset 5.
		byte points[] = new byte[layout[phase * 2] / layout[phase * 2 + 1]];
		short tiebreak[] = new short[layout[phase * 2] / layout[phase * 2 + 1]];
		int group = ownSeat / (layout[phase * 2] / layout[phase * 2 + 1]);
		for (int i = 0; i < layout[phase * 2] / layout[phase * 2 + 1]; i++) {
			points[i] = cardStates[i + group * (layout[phase * 2] / layout[phase * 2 + 1])][1];
			tiebreak[i] = GameScreen.readShortBigEndian(cardStates[i + group * (layout[phase * 2] / layout[phase * 2 + 1])], 5);
		}

		byte order[] = new byte[layout[phase * 2] / layout[phase * 2 + 1]];
		for (int i = 0; i < layout[phase * 2] / layout[phase * 2 + 1]; i++)
			order[i] = (byte) i;

		// An exchange sort into descending order: when a later entry has more points, or equal
		// points and a larger tiebreak, points, tiebreak and original index swap together, so
		// order[k] keeps naming the seat now at rank k.
		for (int i = 0; i < layout[phase * 2] / layout[phase * 2 + 1]; i++) {
			for (int j = i + 1; j < layout[phase * 2] / layout[phase * 2 + 1]; j++)
				if (points[i] < points[j] || points[i] == points[j] && tiebreak[i] < tiebreak[j]) {
					byte t = points[i];
					points[i] = points[j];
					points[j] = t;
					t = order[i];
					order[i] = order[j];
					order[j] = t;
					short s = tiebreak[i];
					tiebreak[i] = tiebreak[j];
					tiebreak[j] = s;
				}

		}

		// A seat tied with second place is moved into second place
		for (int i = 2; i < layout[phase * 2] / layout[phase * 2 + 1]; i++)
			if (order[i] + group * (layout[phase * 2] / layout[phase * 2 + 1]) == ownSeat && points[i] == points[1] && tiebreak[i] == tiebreak[1]) {
				byte t = order[i];
				order[i] = order[1];
				order[1] = t;
			}

		// Returns true only when the own seat is at rank 0 or 1 after the tie swap.
		if (order[0] + group * (layout[phase * 2] / layout[phase * 2 + 1]) != ownSeat && order[1] + group * (layout[phase * 2] / layout[phase * 2 + 1]) != ownSeat)
			return false;
		else
			return true;
	}

	/**
	 * Clears the per-round score inputs; streakCount, which updateScore also reads, is left as it
	 * is.
	 */
	public static void resetState() {
		roundScore = 0;
		bonusA = 0;
		bonusB = 0;
		bonusC = 0;
		gradeIndex = 0;
		extraFlag = false;
		moveCount = 0;
		flagF = false;
		flagG = false;
		flagH = false;
		flagI = false;
		penalty = 0;
	}

	/**
	 * Base 50 plus the third entry of gradeTable row gradeIndex (three entries per row); bonusC
	 * and penalty play no part. With bonuses 0, flags off, moveCount 25 and streakCount 1 the sum
	 * is 50 + entry + 5 + 20.
	 */
	public static void updateScore() {
		roundScore = 50 + bonusA + bonusB + gradeTable[gradeIndex * 3 + 2]
				+ (extraFlag ? 5 : 0)
				+ (moveCount > 20 ? (moveCount - 20) * 1 : 0)
				+ (flagF ? 30 : 0)
				+ (flagG ? 30 : 0)
				+ streakCount * 20
				+ (flagH ? 10 : 0)
				+ (flagI ? 20 : 0);
		// Only the top is capped; no lower bound is applied.
		if (roundScore > 100)
			roundScore = 100;
	}

	public static void setZone(int col, int row) {
		// Negation leaves Integer.MIN_VALUE negative, so such a col falls through to the last
		// band.
		if (col < 0)
			col = -col;
		if (row < 0)
			row = -row;

		// Bands: col 11 or more gives 4, 1 or 0 for row at least 5, at least 2, or less; col 8 to
		// 10 gives 3, 1 or 0; smaller col gives 4 for row at least 5, else 2. setZone(-9, 3) gives
		// gradeIndex 1.
		if (col >= 11) {
			if (row >= 5)
				gradeIndex = 4;
			else if (row >= 2)
				gradeIndex = 1;
			else
				gradeIndex = 0;
			return;
		}
		if (col >= 8) {
			if (row >= 5)
				gradeIndex = 3;
			else if (row >= 2)
				gradeIndex = 1;
			else
				gradeIndex = 0;
			return;
		}
		
		if (row >= 5)
			gradeIndex = 4;
		else
			gradeIndex = 2;
	}

	/**
	 * Builds this round's records in historyRecords, four shorts per pair, of which only entries 0
	 * and 1, the two seats, are written here. It also stores the partner of seat linkIndex[0] in
	 * linkIndex[1], with flipFlag true when linkIndex[0] is first in its pair, and loads the
	 * mapped partner into slot 1.
	 */
	private static void updateLinks() {
		int slots = layout[phase << 1] / layout[(phase << 1) + 1];
		for (int i = 0; i < (slots << 1); i++)
			historyRecords[i] = -1;

		int idx = 0;

		int pairsPerRound = layout[phase * 2] / layout[phase * 2 + 1];
		// Row round-1 of pairTable lists n/2 pairs as seat positions 0 to n-1 within a group, so
		// round must be at least 1.
		for (int i = 0; i < pairsPerRound / 2; i++) {
			historyRecords[idx * 2 * 2] = (short) pairTable[(round - 1) * pairsPerRound + i * 2];
			historyRecords[idx * 2 * 2 + 1] = (short) pairTable[(round - 1) * pairsPerRound + i * 2 + 1];
			idx++;
		}

		// Copies group 0's pairs into every group, shifting seats by i*n and placing group i's
		// block at entry 2*i*n; with n 8, group 1's second pair lands at entries 20 and 21. The i
		// 0 pass rewrites group 0 onto itself.
		for (int i = 0; i < layout[phase * 2 + 1]; i++) {
			for (int j = 0; j < pairsPerRound / 2; j++) {
				historyRecords[(j * 2 * 2) + ((i * pairsPerRound) << 1)] = (short) (historyRecords[j * 2 * 2]
						+ i * pairsPerRound);
				historyRecords[(j * 2 * 2 + 1) + ((i * pairsPerRound) << 1)] = (short) (historyRecords[j * 2 * 2 + 1]
						+ i * pairsPerRound);
				// The search compares raw seat numbers, before the mapping pass below.
				if (historyRecords[j * 2 * 2 + ((i * pairsPerRound) << 1)] == linkIndex[0]) {
					linkIndex[1] = historyRecords[(j * 2 * 2 + 1) + ((i * pairsPerRound) << 1)];
					flipFlag = true;
				} else if (historyRecords[(j * 2 * 2 + 1) + ((i * pairsPerRound) << 1)] == linkIndex[0]) {
					linkIndex[1] = historyRecords[j * 2 * 2 + ((i * pairsPerRound) << 1)];
					flipFlag = false;
				}
			}
		}

		// Only entries 0 and 1 of every four become mapTable values; entries 2 and 3 stay as they
		// were.
		for (int i = 0; i < layout[phase << 1] << 1; i++) {
			if (i % 4 < 2)
				historyRecords[i] = mapTable[historyRecords[i]];
		}

		GameScreen.loadSlot(1, mapTable[linkIndex[1]], 0);
	}

	/**
	 * Plays each pair of the round in every group, with the same pairTable row and i*n shift as
	 * updateLinks, and books the outcome in both seats' cardStates.
	 */
	public static void countScores() {
		historyIndex = 0;
		int pairsPerRound = layout[phase << 1] / layout[(phase << 1) + 1];
		for (int i = 0; i < (pairsPerRound / 2); i++) {
			for (int j = 0; j < layout[(phase << 1) + 1]; j++) {
				byte result = GameActions.resolveCombat(
						pairTable[(round - 1) * pairsPerRound + i * 2] + j * pairsPerRound,
						pairTable[(round - 1) * pairsPerRound + i * 2 + 1] + j * pairsPerRound);
				// For results 1 to 3 the counters mirror: result 3 bumps slot 2 of the first seat
				// and slot 4 of the second, result 1 the reverse, result 2 slot 3 of both.
				cardStates[pairTable[(round - 1) * pairsPerRound + i * 2] + j * pairsPerRound][5 - result]++;
				cardStates[pairTable[(round - 1) * pairsPerRound + i * 2 + 1] + j * pairsPerRound][result + 1]++;
				// Points go to byte 1, which isBestMove ranks: result 3 gives the first seat 3,
				// result 2 gives each 1, any other value gives the second seat 3.
				if (result == 3)
					cardStates[pairTable[(round - 1) * pairsPerRound + i * 2] + j * pairsPerRound][1] += 3;
				else if (result == 2) {
					cardStates[pairTable[(round - 1) * pairsPerRound + i * 2] + j * pairsPerRound][1]++;
					cardStates[pairTable[(round - 1) * pairsPerRound + i * 2 + 1] + j * pairsPerRound][1]++;
				} else
					cardStates[pairTable[(round - 1) * pairsPerRound + i * 2 + 1] + j * pairsPerRound][1] += 3;
			}
		}
	}

	// Writes the pairings of the current round into the frame buffer.
	public static void fillBuffer() {
		// With X = 2(n-1), rounds 1 to X are the first stage and X+1 to X+8 the second; the shift
		// binds after the subtraction. offset 8(n-1) skips the first stage's four bytes per round.
		if (round >= (layout[phase << 1] / layout[(phase << 1) + 1] - 1 << 1) + 1) {
			int offset = (layout[(phase << 1)] / layout[(phase << 1) + 1] - 1) * 4 << 1;
			if (round == (layout[phase << 1] / layout[(phase << 1) + 1] - 1 << 1) + 1) {
				// Round X+1 writes three rounds of pairings for 8 groups of four mapTable entries
				// at base b = 4j: b with b+1 and b+2 with b+3, then b with b+2 and b+1 with b+3,
				// then b with b+3 and b+1 with b+2. Only bytes 0 and 1 of each four-byte record
				// are set, 192 bytes in all.
				for (int i = 0; i < 3; i++) {
					for (int j = 0; j < 8; j++) {
						frameBuffer[offset + ((i * 8 * 2 + j * 2) << 2)] = (byte) mapTable[(j << 2)];
						frameBuffer[offset + ((i * 8 * 2 + j * 2) << 2) + 1] = (byte) mapTable[(j << 2) + i + 1];
						frameBuffer[offset + ((i * 8 * 2 + j * 2 + 1) << 2)] = (byte) mapTable[(j << 2) + ((4 - i) / 2)];
						frameBuffer[offset + ((i * 8 * 2 + j * 2 + 1) << 2) + 1] = (byte) mapTable[(j << 2) + 3
								- (i / 2)];
					}
				}
			} else if (round <= (layout[phase << 1] / layout[(phase << 1) + 1] - 1 << 1) + 4) {
				// Rounds X+2 to X+4 each overwrite one 64-byte block of that schedule, X+2 at
				// offset and X+4 at offset+128, with historyRecords: bytes 2 and 3 raw, bytes 0
				// and 1 passed through mapTable.
				int baseOffset = offset + (round - (layout[(phase << 1)] / layout[(phase << 1) + 1] - 1 << 1) - 2 << 6);
				for (int i = 0; i < 64; i++) {
					if (i % 4 > 1)
						frameBuffer[baseOffset + i] = (byte) historyRecords[i];
					else
						frameBuffer[baseOffset + i] = (byte) mapTable[historyRecords[i]];
				}

				// Round X+4 also appends 8 pairings from sideIndices 0 to 15 at offset+192.
				if (round == (layout[phase << 1] / layout[(phase << 1) + 1] - 1 << 1) + 4) {
					baseOffset += 64;
					for (int i = 0; i < 8; i++) {
						frameBuffer[baseOffset + (i << 2)] = (byte) mapTable[sideIndices[i * 2]];
						frameBuffer[baseOffset + (i << 2) + 1] = (byte) mapTable[sideIndices[i * 2 + 1]];
					}
				}
			} else if (round == (layout[phase << 1] / layout[(phase << 1) + 1] - 1 << 1) + 5) {
				// Each later round overwrites the previous pairings with results and appends half
				// as many pairs from sideIndices: X+6 adds 2 pairs at offset+240, X+7 one at
				// offset+248, and X+8 only writes results, ending at offset+252. Later rounds
				// write nothing.
				offset += 192;
				for (int i = 0; i < 32; i++) {
					if (i % 4 > 1)
						frameBuffer[offset + i] = (byte) historyRecords[i];
					else
						frameBuffer[offset + i] = (byte) mapTable[historyRecords[i]];
				}

				offset += 32;
				for (int i = 0; i < 4; i++) {
					frameBuffer[offset + (i << 2)] = (byte) mapTable[sideIndices[i * 2 + 8 * 2]];
					frameBuffer[offset + (i << 2) + 1] = (byte) mapTable[sideIndices[i * 2 + 8 * 2 + 1]];
				}
			} else if (round == (layout[phase << 1] / layout[(phase << 1) + 1] - 1 << 1) + 6) {
				offset += 224;
				for (int i = 0; i < 16; i++) {
					if (i % 4 > 1)
						frameBuffer[offset + i] = (byte) historyRecords[i];
					else
						frameBuffer[offset + i] = (byte) mapTable[historyRecords[i]];
				}

				offset += 16;
				for (int i = 0; i < 2; i++) {
					frameBuffer[offset + (i << 2)] = (byte) mapTable[sideIndices[i * 2 + 8 * 2 + 4 * 2]];
					frameBuffer[offset + (i << 2) + 1] = (byte) mapTable[sideIndices[i * 2 + 8 * 2 + 4 * 2 + 1]];
				}

			} else if (round == (layout[phase << 1] / layout[(phase << 1) + 1] - 1 << 1) + 7) {
				offset += 240;
				for (int i = 0; i < 8; i++) {
					if (i % 4 > 1)
						frameBuffer[offset + i] = (byte) historyRecords[i];
					else
						frameBuffer[offset + i] = (byte) mapTable[historyRecords[i]];
				}

				offset += 8;
				for (int i = 0; i <= 0; i++) {
					frameBuffer[offset + (i << 2)] = (byte) mapTable[sideIndices[i * 2 + 8 * 2 + 4 * 2 + 2 * 2]];
					frameBuffer[offset + (i << 2) + 1] = (byte) mapTable[sideIndices[i * 2 + 8 * 2 + 4 * 2 + 2 * 2 + 1]];
				}

			} else if (round == (layout[phase << 1] / layout[(phase << 1) + 1] - 1 << 1) + 8) {
				offset += 248;
				for (int i = 0; i < 4; i++) {
					if (i % 4 > 1)
						frameBuffer[offset + i] = (byte) historyRecords[i];
					else
						frameBuffer[offset + i] = (byte) mapTable[historyRecords[i]];
				}
			}
		} else if (round != 0) {
			// In the first stage only the own seat's record is kept: its entries 2 and 3 fill
			// bytes 2 and 3 of the round's four-byte slot, beside the pairing round 0 wrote.
			for (int i = 0; i < layout[phase << 1] >> 1; i++) {
				if (historyRecords[i << 2] == ownSeat || historyRecords[(i << 2) + 1] == ownSeat) {
					frameBuffer[4 * (round - 1) + 2] = (byte) historyRecords[(i << 2) + 2];
					frameBuffer[4 * (round - 1) + 3] = (byte) historyRecords[(i << 2) + 3];
					return;
				}
			}
		} else {
			// Round 0 sets every byte to -1, then writes the own seat's opponent for each of the X
			// first-stage rounds. With n 8 and ownSeat 11, position 3 meets pairTable's other
			// entry p, seat 8+p, both passed through mapTable.
			for (int i = 0; i < frameBuffer.length; i++)
				frameBuffer[i] = -1;

			int nPairs = layout[(phase << 1)] / layout[(phase << 1) + 1];
			for (int i = 0; i < nPairs - 1 << 1; i++) {
				for (int j = 0; j < nPairs / 2; j++) {
					if (ownSeat % nPairs == pairTable[i * nPairs + j * 2]) {
						frameBuffer[i * 2 * 2] = (byte) mapTable[ownSeat];
						frameBuffer[i * 2 * 2 + 1] = (byte) mapTable[ownSeat / nPairs * nPairs
								+ pairTable[i * nPairs + j * 2 + 1]];
					} else if (ownSeat % nPairs == pairTable[i * nPairs + j * 2 + 1]) {
						frameBuffer[i * 2 * 2] = (byte) mapTable[ownSeat / nPairs * nPairs
								+ pairTable[i * nPairs + j * 2]];
						frameBuffer[i * 2 * 2 + 1] = (byte) mapTable[ownSeat];
					}
				}
			}
		}
	}
}
