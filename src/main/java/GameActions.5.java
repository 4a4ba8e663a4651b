/*
 * Saves and loads a slot's game data in a record store and runs the tournament bookkeeping on the
 * static state shared through GameState. Fixture builders fill board so that each cell holds the
 * round in which the row slot meets the column slot. The locate methods find the pairings for
 * round + 1, and the score methods credit the pairings for round into cardStates. The rank methods
 * then order slots into rankOrder. The order of calls matters: board must be built before locating
 * or scoring, and cardStates scored before ranking.
 */
import javax.microedition.rms.RecordStore;

public final class GameActions extends GameState {


	public static void persistData(final boolean writing, final String slot) {

		try {
			// 更新save data
			if (writing && !GameState.altMode) {
				// When saving in the normal mode, the player table for the owner of ownSeat is
				// rebuilt first, so that the synced data reflects the current seat.
				BoardUtil.buildPlayerTable(GameState.slotOwners[GameState.ownSeat]);
			}
			// feData is synced in both directions before anything else, so it is written or read
			// even when the main record turns out to be empty.
			GameState.feData = GameState.syncData(writing, GameState.feData, "db_fe_" + slot);

			// size the save buffer by phase
			if (GameState.altMode) {
				// These sizes only matter when writing: a load replaces saveBytes with a buffer
				// sized from the stored header.
				GameState.saveBytes = new byte[767];
			} else if (GameState.phase <= 3) {
				GameState.saveBytes = new byte[493];
			} else if (GameState.phase < 5) {
				GameState.saveBytes = new byte[493];
			} else if (GameState.phase == 11) {
				GameState.saveBytes = new byte[496 + GameState.extraData.length];
			} else if (GameState.phase < 8) {
				GameState.saveBytes = new byte[766];
			} else {
				GameState.saveBytes = new byte[1259];
			}

			// open the record store

			GameState.recordStore = RecordStore.openRecordStore(slot, true);

			// save the bytes data
			if (writing) {
				if (GameState.lastKey == 110) {
					// When lastKey is 110, the buffer is dropped, so the branch below writes an
					// empty three-zero-byte record instead of game data.
					GameState.saveBytes = null;
				}
				if (GameState.saveBytes != null) {
					int length = 0;
					// packSaveCompact runs before the length is taken. The header therefore
					// describes the buffer as it is after packing.
					packSaveCompact();
					
					// 3-byte big-endian length header followed by the data
					byte[] store = new byte[3 + (length = GameState.saveBytes.length)];
					// For example, a 493-byte payload gives the header bytes 0x00, 0x01, 0xED.
					// Lengths above 0xFFFFFF would lose their high bits.
					int lengthInByte = length;
					store[0] = (byte) (lengthInByte >> 16);
					store[1] = (byte) (lengthInByte >> 8);
					store[2] = (byte) lengthInByte;
					System.arraycopy(GameState.saveBytes, 0, store, 3, length);
					// The save always lives in record id 1. It is overwritten in place once it
					// exists, so the store never grows past one record.
					if (GameState.recordStore.getNumRecords() > 0) {
						GameState.recordStore.setRecord(1, store, 0, store.length);
					} else {
						GameState.recordStore.addRecord(store, 0, store.length);
					}
				} else {
					// An all-zero header is what the load branch reads as no save. Writing it
					// marks the slot as empty.
					byte[] store = new byte[3];
					store[0] = store[1] = store[2] = 0;
					if (GameState.recordStore.getNumRecords() > 0) {
						GameState.recordStore.setRecord(1, store, 0, store.length);
					} else {
						GameState.recordStore.addRecord(store, 0, store.length);
					}
				}
				
			} else {
				// loadedOk stays false unless a non-zero length is read. That keeps the pt, ft and
				// tf tables below from being overwritten with data from an empty slot.
				GameState.loadedOk = false;
				if (GameState.recordStore.getNumRecords() > 0) {
					// load the data from the existing record store
					byte[] data = GameState.recordStore.getRecord(1);
					int length = ((data[0] & 0xFF) << 16) + ((data[1] & 0xFF) << 8) + (data[2] & 0xFF);
					if ((length & 0xFFFFFF) > 0) {
						GameState.saveBytes = new byte[length & 0xFFFFFF];
						System.arraycopy(data, 3, GameState.saveBytes, 0, GameState.saveBytes.length);
						unpackSaveCompact();
						GameState.loadedOk = true;
						// After a load in phase 8, a refresh is flagged and screen slot 0 is
						// reloaded for focusPair[0], so the view matches the restored state.
						if (GameState.phase == 8) {
							GameState.needsRefresh = true;
							GameScreen.loadSlot(0, GameState.focusPair[0], 0);
						}
					}
				} else {
					byte[] store = new byte[3];
					store[0] = store[1] = store[2] = 0;
					// A fresh store gets an empty header record, so record id 1 exists for the
					// next setRecord.
					GameState.recordStore.addRecord(store, 0, store.length);
				}
			}

			if (GameState.loadedOk || writing) {

				GameState.ptData = GameState.syncData(writing, GameState.ptData, "db_pt_" + slot);
				GameState.ftData = GameState.syncData(writing, GameState.ftData, "db_ft_" + slot);
				GameState.tfData = GameState.syncData(writing, GameState.tfData, "db_tf_" + slot);
			}

			// release the save buffer
			GameState.saveBytes = null;

		} catch (final Exception ex) {

			// Any failure is only printed. The finally block still tries to close the store, and
			// the second catch swallows errors from that close.
			ex.printStackTrace();

		} finally {

			try {

				GameState.recordStore.closeRecordStore();

			} catch (final Exception ex) {

				ex.printStackTrace();
			}
		}
	}

	/**
	 * Deletes one named entry per call and needs repeated calls. State 0 handles one name and
	 * moves to state 5. State 5 pauses 10 ms and returns to state 0.
	 */
	public static void stepSaveSlotCleanup() {

		try {

			switch (GameState.cleanupState) {

			case 0:

				String name = "cl_sav";
				// A negative index is the start signal. Buffers and the name table are prepared,
				// and the walk begins at index 0 on a later call.
				if (GameState.cleanupIndex < 0) {

					GameScreen.resetBuffers(0);
					GameScreen.loadNameTable();
					GameState.cleanupIndex = 0;
					GameState.cleanupState = 5;
					break;
				}

				if (GameState.cleanupIndex < 12) {
					name += (GameState.cleanupIndex + 1);
					// Index 7, the name ending in 8, is skipped. The state stays 0, so the next
					// call goes straight on to index 8.
					if ((GameState.cleanupIndex + 1) == 8) {
						GameState.cleanupIndex++;
						break;
					}
				} else if (GameState.cleanupIndex >= 12 && GameState.cleanupIndex < 20) {
					// Indices 12 to 19 append 5 and then the offset. For example, index 12 gives
					// cl_sav50 and index 19 gives cl_sav57.
					name += 5;
					name += (GameState.cleanupIndex - 12);
				} else if (GameState.cleanupIndex == 20) {
					name = "ml_pt";
				} else if (GameState.cleanupIndex == 21) {
					name = "ml_ft";
				} else if (GameState.cleanupIndex == 22) {
					name = "ml_tf";
				} else if (GameState.cleanupIndex == 23) {
					name = "bal_pt";
				} else if (GameState.cleanupIndex == 24) {
					name = "bal_ft";
				} else if (GameState.cleanupIndex == 25) {
					name = "bal_tf";
				} else if (GameState.cleanupIndex == 26) {
					name = "cl_sav1a";
				} else {
					// Past index 26, the tables are cleared and scene 11 is set. cleanupState is
					// left at 0, so a further call would repeat this step.
					GameScreen.clearDbTables();
					GameState.nextSceneId = GameState.sceneTable[1167];
					Config.setScene(11);
					break;
				}

				GameState.cleanupIndex++;

				System.out.println("name=" + name);
				Input.initRecordStore(name);
				GameState.cleanupState = 5;
				break;

			case 5:
				GameState.cleanupState = 0;
				Thread.sleep(10);
				break;
			}

		} catch (final Exception ex) {

			ex.printStackTrace();
		}
	}

	public static void allocateBoard() {

		// The default is one board row per pair of slots. Phases 5, 6 and 11 override it, and
		// phase 11 uses the quotient of the ratioTable pair at ratioIndex.
		int size = GameState.slotCount >> 1;

		switch (GameState.phase) {
		case 5:

			size = GameState.sizeByMode[GameState.modeIndex];
			break;

		case 6:

			size = 8;
			break;

		case 11:

			size = GameState.ratioTable[GameState.ratioIndex << 1] / GameState.ratioTable[(GameState.ratioIndex << 1) + 1];
			break;
		}

		GameState.board = new byte[size][size];
		// rankOrder always spans every slot, whatever the board size.
		GameState.rankOrder = new byte[GameState.slotCount];
	}

	/**
	 * Sets round back to 0 and clears the first eight counters of every slot. Each cardStates row
	 * must hold at least eight entries.
	 */
	public static void resetScoreCounts() {

		GameState.round = 0;
		for (int i = 0; i < GameState.slotCount; i++) {

			for (int j = 0; j < 8; j++) {

				GameState.cardStates[i][j] = 0;
			}
		}
	}

	public static void resetRanks() {

		for (int i = 0; i < GameState.slotCount; i++) {

			GameState.slotOwners[i] = -1;
		}
	}

	/**
	 * Builds the fixture table. Row 0 gets rounds 1 to size-1. Each later cell (x, y) starts one
	 * round after the cell above it, wraps past size-1, and steps forward while column x of an
	 * earlier row already uses that round. For size 4 this gives 0-1 and 2-3 in round 1, 0-2 and
	 * 1-3 in round 2, and 0-3 and 1-2 in round 3. For gameType 4 and 8, the mirrored cell gets the
	 * same round plus size-1 as a second leg. Otherwise the lower triangle stays 0.
	 */
	public static void buildFixtureMatrix() {

		int size = GameState.slotCount >> 1;

		switch (GameState.gameType) {
		case 4:

			size = 8;
			break;

		case 8:
			size = (GameState.ratioTable[2 * GameState.ratioIndex] / GameState.ratioTable[2 * GameState.ratioIndex + 1]);
			break;
		}

		// The board is reallocated from gameType here, not from phase, so it can differ in size
		// from what allocateBoard chose.
		GameState.board = new byte[size][size];

		for (int i = 0; i < size; i++) {
			for (int j = 0; j < size; j++) {
				GameState.board[i][j] = 0;
			}
		}

		for (byte i = 1; i < size; i++) {

			GameState.board[0][i] = i;

			if (GameState.gameType == 4 || GameState.gameType == 8) {

				GameState.board[i][0] = (byte) (i + size - 1);
			}
		}

		for (byte x = 1; x < size - 1; x++) {

			for (int y = x + 1; y < size; y++) {

				boolean done = false;
				byte value = (byte) (GameState.board[x - 1][y] + 1);

				while (!done) {
					if (value > size - 1) {
						// Wrapping is checked again on every retry, so a value pushed past size-1
						// by a conflict returns to 1.
						value -= (size - 1);
					}
					boolean conflict = false;
					for (int z = 0; z < x; z++) {
						if (GameState.board[z][x] == value) {
							conflict = true;
							value++;
							break;
						}
					}
					if (!conflict) {
						done = true;
					}
				}

				GameState.board[x][y] = value;

				if (GameState.gameType == 4 || GameState.gameType == 8) {

					GameState.board[y][x] = (byte) (value + (size - 1));
				}
			}
		}
	}

	/**
	 * Uses the same round scheme as buildFixtureMatrix but always writes second legs. It does not
	 * allocate: board must already be at least sizeByMode[modeIndex] square, which allocateBoard
	 * gives in phase 5.
	 */
	public static void buildRoundRobinMatrix() {

		final int size = GameState.sizeByMode[GameState.modeIndex];

		for (int i = 0; i < size; i++) {
			for (int j = 0; j < size; j++) {
				GameState.board[i][j] = 0;
			}
		}

		for (byte i = 1; i < size; i++) {

			GameState.board[0][i] = i;
			GameState.board[i][0] = (byte) (i + (size - 1));
		}

		for (byte x = 1; x < size - 1; x++) {

			for (int y = x + 1; y < size; y++) {

				boolean done = false;
				byte value = (byte) (GameState.board[x - 1][y] + 1);

				while (!done) {
					if (value > size - 1) {
						value -= (size - 1);
					}
					boolean conflict = false;
					for (int z = 0; z < x; z++) {
						if (GameState.board[z][x] == value) {
							conflict = true;
							value++;
							break;
						}
					}
					if (!conflict) {
						done = true;
					}
				}

				GameState.board[x][y] = value;
				GameState.board[y][x] = (byte) (value + (size - 1));
			}
		}
	}

	/**
	 * Runs the single-table search over the same board twice. The second pass adds 16 to both
	 * indices, so slots 16 and up form a second group with the same fixtures.
	 */
	public static void locatePositionsHalves() {

		// Only the first slotCount*2 entries are cleared, while records are written four entries
		// apart. Entries 2 and 3 of each record are left untouched.
		for (int i = 0; i < GameState.slotCount << 1; i++) {
			GameState.historyRecords[i] = -1;
		}

		int count = 0;
		for (int phase = 0; phase < 2; phase++) {

			for (int i = 0; i < GameState.slotCount >> 1; i++) {

				for (int j = 0; j < GameState.slotCount >> 1; j++) {

					// round + 1 selects the coming round. The score methods match round itself, so
					// both refer to the same fixture only after round has been advanced.
					if (GameState.board[i][j] == GameState.round + 1) {

						GameState.historyRecords[count * 4] = (short) (phase == 0 ? i : i + 16);
						GameState.historyRecords[count * 4 + 1] = (short) (phase == 0 ? j : j + 16);

						// When the focused slot appears, the other slot becomes focusPair[1].
						// flipFlag is true when the focused slot is the row index. focusPair[1] is
						// not reset here, so it keeps its earlier value when no match is found.
						if (GameState.historyRecords[(count << 2)] == GameState.focusPair[0]) {

							GameState.focusPair[1] = GameState.historyRecords[(count << 2) + 1];
							GameState.flipFlag = true;
						} else if (GameState.historyRecords[(count << 2) + 1] == GameState.focusPair[0]) {

							GameState.focusPair[1] = GameState.historyRecords[(count << 2)];
							GameState.flipFlag = false;
						}

						count++;
					}
				}
			}
		}

		GameScreen.loadSlot(1, GameState.slotOwners[GameState.focusPair[1]], 0);
	}

	public static void locatePositions() {

		for (int i = 0; i < GameState.historyRecords.length; i++) {
			GameState.historyRecords[i] = -1;
		}

		int count = 0;
		// Starting from -1 lets the check below skip loading an opponent when the focused slot has
		// no fixture this round.
		GameState.focusPair[1] = -1;
		for (int i = 0; i < GameState.sizeByMode[GameState.modeIndex]; i++) {

			for (int j = 0; j < GameState.sizeByMode[GameState.modeIndex]; j++) {

				if (GameState.board[i][j] == GameState.round + 1) {
					GameState.historyRecords[count * 4] = (short) i;
					GameState.historyRecords[count * 4 + 1] = (short) j;
					if (GameState.historyRecords[(count << 2)] == GameState.focusPair[0]) {
						GameState.focusPair[1] = GameState.historyRecords[(count << 2) + 1];
						GameState.flipFlag = true;
					} else if (GameState.historyRecords[(count << 2) + 1] == GameState.focusPair[0]) {
						GameState.focusPair[1] = GameState.historyRecords[(count << 2)];
						GameState.flipFlag = false;
					}
					count++;
				}
			}
		}
		if (GameState.focusPair[1] >= 0) {
			GameScreen.loadSlot(1, GameState.slotOwners[GameState.focusPair[1]], 0);
		}
	}

	/**
	 * Scores each group with the same offsets as locatePositionsHalves. historyIndex is reset so
	 * later history writes start from 0.
	 */
	public static void scoreMatrixHalves() {

		GameState.historyIndex = 0;

		final int size = GameState.slotCount >> 1;

		for (int phase = 0; phase < 2; phase++) {

			final int offset = phase == 0 ? 0 : 16;
			byte result = 0;

			for (int i = 0; i < size; i++) {

				for (int j = 0; j < size; j++) {

					if (GameState.board[i][j] == GameState.round) {

						// Column 1 collects points. The other slot's column 1 + result is also
						// incremented, so a result of 0 adds one more to that slot's column 1.
						result = resolveCombat(i + offset, j + offset);

						// The result picks mirrored counters. For example, a result of 3
						// increments column 2 for i and column 4 for j, and 2 increments column 3
						// for both.
						GameState.cardStates[i + offset][5 - result]++;
						GameState.cardStates[j + offset][1 + result]++;
						if (result == 3) {

							GameState.cardStates[i + offset][1] += 3;
						} else if (result == 2) {

							GameState.cardStates[i + offset][1]++;
							GameState.cardStates[j + offset][1]++;
						} else {

							GameState.cardStates[j + offset][1] += 3;
						}
					}
				}
			}
		}
	}

	public static void scoreMatrix() {

		GameState.historyIndex = 0;

		byte result = 0;

		for (int i = 0; i < GameState.sizeByMode[GameState.modeIndex]; i++) {

			for (int j = 0; j < GameState.sizeByMode[GameState.modeIndex]; j++) {

				if (GameState.board[i][j] == GameState.round) {

					result = resolveCombat(i, j);

					GameState.cardStates[i][5 - result]++;
					GameState.cardStates[j][1 + result]++;
					if (result == 3) {

						GameState.cardStates[i][1] += 3;
					} else if (result == 2) {

						GameState.cardStates[i][1]++;
						GameState.cardStates[j][1]++;
					} else {

						GameState.cardStates[j][1] += 3;
					}
				}
			}
		}
	}

	public static void rankTeamsHalves() {

		final int size = GameState.slotCount >> 1;
		// Points come from column 1, and the tie-break value is read by readShortBigEndian at
		// offset 5 of each row. Both are copied so they can be swapped alongside rankOrder.
		final byte[] points = new byte[GameState.slotCount];
		final short[] diffs = new short[GameState.slotCount];

		for (int i = 0; i < GameState.slotCount; i++) {

			GameState.rankOrder[i] = (byte) i;
			points[i] = GameState.cardStates[i][1];
			diffs[i] = GameScreen.readShortBigEndian(GameState.cardStates[i], 5);
		}

		for (int i = 0; i < 2; i++) {

			// Each group is sorted only within its own index range, 0 to size-1 and 16 to 15+size.
			// Entries outside those ranges keep their identity order.
			for (int case1 = i == 0 ? 0 : 16; case1 < size + (i == 0 ? 0 : 16); case1++) {

				for (int case2 = case1 + 1; case2 < size + (i == 0 ? 0 : 16); case2++) {
					// This is an exchange sort in descending order. More points rank first, and
					// equal points go to the larger tie-break value.
					if (points[case1] < points[case2] || (points[case1] == points[case2] && diffs[case1] < diffs[case2])) {

						byte b = points[case1];
						points[case1] = points[case2];
						points[case2] = b;
						b = GameState.rankOrder[case1];
						GameState.rankOrder[case1] = GameState.rankOrder[case2];
						GameState.rankOrder[case2] = b;
						short d = diffs[case1];
						diffs[case1] = diffs[case2];
						diffs[case2] = d;
					}
				}
			}
		}

		// rankPosition is the focused slot's index in rankOrder. For the second group that index
		// starts at 16, not 0.
		for (int i = 0; i < GameState.slotCount; i++) {

			if (GameState.rankOrder[i] == GameState.focusPair[0]) {
				GameState.rankPosition = i;
			}
		}
	}

	public static void rankTeams() {

		final int size = GameState.sizeByMode[GameState.modeIndex];
		final byte[] points = new byte[GameState.slotCount];
		final short[] diffs = new short[GameState.slotCount];

		for (int i = 0; i < GameState.slotCount; i++) {

			GameState.rankOrder[i] = (byte) i;
			points[i] = GameState.cardStates[i][1];
			diffs[i] = GameScreen.readShortBigEndian(GameState.cardStates[i], 5);
		}

		// Only the first size slots are sorted. Any slots beyond that stay in identity order but
		// can still set rankPosition.
		for (int i = 0; i < size; i++) {

			for (int j = i + 1; j < size; j++) {
				if (points[i] < points[j] || (points[i] == points[j] && diffs[i] < diffs[j])) {

					final byte b = points[i];
					points[i] = points[j];
					points[j] = b;
					byte b2 = GameState.rankOrder[i];
					GameState.rankOrder[i] = GameState.rankOrder[j];
					GameState.rankOrder[j] = b2;
					final short d = diffs[i];
					diffs[i] = diffs[j];
					diffs[j] = d;
				}
			}
		}

		for (int i = 0; i < GameState.slotCount; i++) {

			if (GameState.rankOrder[i] == GameState.focusPair[0]) {
				GameState.rankPosition = i;
			}
		}
	}

	public static void selectNextSlots() {

		final short[] aux = new short[10];
		int index = 0;
		int i = 0;

		// aux is indexed by position in slotIndices, so slotIndices must not hold more than ten
		// entries. Positions holding -1 stay 0.
		for (i = 0; i < GameState.slotIndices.length; i++) {

			if (GameState.slotIndices[i] != -1) {

				aux[i] = GameState.symbolTable[GameState.slotIndices[i]];
			}
		}

		if (GameState.fillCount < 10) {

			Input.sortOrder();
		}

		i = 0;
		// Fills aux from position fillCount-1 up to 9 with the symbols of the top-ranked slots.
		// The post-increment leaves fillCount at 11 when the loop ends.
		while (GameState.fillCount++ < 10) {

			aux[GameState.fillCount - 1] = GameState.symbolTable[GameState.rankOrder[i++]];
		}

		for (i = 0; i < GameState.packedSlots.length / 2; i++) {

			// wrap to the start once past the second-to-last entry
			if (index > aux.length - 2) {
				index = 0;
			} else {
				index++;
			}

			// A zero entry, meaning nothing was filled there, falls back to aux[0]. Because index
			// is advanced first, the first pair receives aux[1].
			if (aux[index] == 0) {

				index = 0;
			}

			setSlot(i, aux[index]);
		}

		// With a pick zone set, one pair chosen inside that zone's index range is overwritten with
		// the player's own symbol and selfId.
		if (GameState.pickZone != -1) {

			int x = 0;
			if (GameState.pickZone == 0) {

				x = 0;
			}
			if (GameState.pickZone == 1) {

				x = GameScreen.randomInRange(1, 4);
			}
			if (GameState.pickZone == 2) {

				x = GameScreen.randomInRange(5, 7);
			}
			if (GameState.pickZone == 3) {

				x = GameScreen.randomInRange(8, 10);
			}

			GameState.packedSlots[x * 2] = GameState.playerAttrs[22] & 0xFF;
			GameState.packedSlots[(x * 2) + 1] = GameState.selfId;
		}

		chooseRandomSlot();
	}

	private static void setSlot(final int index, final short value) {

		switch (index) {

		case 0:
			break;
		case 1:
		case 2:
		case 3:
		case 4:
			GameScreen.randomInRange(1, 4);
			break;
		case 5:
		case 6:
		case 7:
			GameScreen.randomInRange(5, 7);
			break;
		case 8:
		case 9:
		case 10:
			GameScreen.randomInRange(8, 10);
			break;
		default:
			break;
		}

		// Masking with 0xFFFF stores the short as an unsigned value, so negative shorts become
		// values from 0x8000 to 0xFFFF.
		GameState.packedSlots[index * 2] = value & 0xFFFF;
		GameState.packedSlots[(index * 2) + 1] = index;
	}

	/**
	 * A random slot from 0 to 10 is only drawn when no pick zone was used.
	 */
	private static void chooseRandomSlot() {

		if (GameState.pickZone != -1) {
			return;
		}

		GameState.randomSlot = GameScreen.randomInRange(0, 10);
	}

	/**
	 * Each triple in entries is symbol, id and points. The id is the triple's own index, and the
	 * points start at 0.
	 */
	public static void shuffleEntries() {

		GameState.runningTotal = 0;

		for (int i = 0; i < GameState.entries.length / 3; i++) {

			GameScreen.randomInRange(0, GameState.nameTable.length - 1);
			int symbol = GameScreen.randomInRange(0, 19);
			// The draw is repeated until the symbol differs from the player's own, taken from
			// playerAttrs[22] as unsigned.
			while (GameState.symbolTable[symbol] == (GameState.playerAttrs[22] & 0xFF)) {
				symbol = GameScreen.randomInRange(0, 19);
			}

			GameState.entries[i * 3] = GameState.symbolTable[symbol];
			GameState.entries[(i * 3) + 1] = i;
			GameState.entries[(i * 3) + 2] = 0; // default points
		}
	}

	private static int pickWeightedIndex(final int[] weights) {

		int result = 0;

		// The total is computed only when weightTotal is not positive and is then kept in the
		// shared field. A later call with different weights reuses the old total unless
		// weightTotal is reset.
		if (GameState.weightTotal <= 0) {

			int i = 0;
			while (i++ < weights.length) {

				GameState.weightTotal += weights[i - 1];
			}
		}

		int accum = 0;

		int roll = GameScreen.randomInRange(0, GameState.weightTotal);
		// With weights 10, 20, 30, 25 and 15, a roll of 0 returns 0. A roll of 25 adds 10 and then
		// 20 and returns 2.
		while (roll > accum) {

			accum += weights[result++];
		}

		// With the same weights, a roll of 100 runs through all five and ends at 5, so the clamp
		// returns 4.
		if (result >= weights.length) {

			result = weights.length - 1;
		}

		return result;
	}

	public static void updateStandings() {

		// weightTable is read as five triples of minimum, maximum and weight. Only the weights go
		// to the picker.
		final int[] weights = new int[] { GameState.weightTable[(0 * 3) + 2], GameState.weightTable[(1 * 3) + 2], GameState.weightTable[(2 * 3) + 2], GameState.weightTable[(3 * 3) + 2], GameState.weightTable[(4 * 3) + 2] };

		for (int i = 0; i < GameState.entries.length / 3; i++) {

			// A bucket is drawn even for the player's own entry, which keeps the number of random
			// draws the same for each entry.
			final int pos = pickWeightedIndex(weights);

			if (GameState.entries[(i * 3) + 1] == GameState.selfId) {

				GameState.qualified = true;
				GameState.entries[(i * 3) + 2] = GameState.runningTotal;

			} else {
				GameState.entries[(i * 3) + 2] += GameScreen.randomInRange(GameState.weightTable[(pos * 3)], GameState.weightTable[(pos * 3) + 1]);
			}
		}

		// entries[29] is the points of the triple at index 9, which holds the lowest score after
		// an earlier call's sort. Reaching half of it puts the player into that last place.
		if (!GameState.qualified && (GameState.runningTotal >= GameState.entries[29] / 2)) {

			GameState.entries[27] = (GameState.playerAttrs[22] & 0xFF);
			GameState.entries[28] = GameState.selfId;
			GameState.entries[29] = GameState.runningTotal;

			GameState.qualified = true;
		}

		for (int i = 0; i < GameState.entries.length / 3; i++) {

			for (int j = i + 1; j < GameState.entries.length / 3; j++) {

				// This is a descending exchange sort that moves whole triples, so symbol, id and
				// points stay together.
				if (GameState.entries[(i * 3) + 2] < GameState.entries[(j * 3) + 2]) {

					final int tmpA = GameState.entries[(i * 3)];
					final int tmpB = GameState.entries[(i * 3) + 1];
					final int tmpC = GameState.entries[(i * 3) + 2];

					GameState.entries[(i * 3)] = GameState.entries[(j * 3)];
					GameState.entries[(i * 3) + 1] = GameState.entries[(j * 3) + 1];
					GameState.entries[(i * 3) + 2] = GameState.entries[(j * 3) + 2];

					GameState.entries[(j * 3)] = tmpA;
					GameState.entries[(j * 3) + 1] = tmpB;
					GameState.entries[(j * 3) + 2] = tmpC;
				}
			}
		}
	}

	public static void computeGrades(final byte[] stats, final int ours, final int theirs, final boolean home) {

		// deltaSign is 0 for ours > theirs, 1 for theirs > ours, and -1 for a tie. That gives a
		// ceiling of 0, 2 and 1 respectively.
		int deltaSign = -1;
		if (ours > theirs) {
			deltaSign = 0;
		} else if (theirs > ours) {
			deltaSign = 1;
		}

		int ceiling = 0;
		if (deltaSign != 0) {
			ceiling = deltaSign > 0 ? 2 : 1;
		}

		// For example, tierLevel 2 with theirs > ours gives 1185 + 3 + 2 = 1190.
		GameState.gradeCodes[0] = 1185 + ((GameState.tierLevel - 1) * 3) + ceiling;
		System.out.println("the grade A is" + GameState.gradeCodes[0]);

		if (stats != null) {

			if (stats[8] > 0) {

				// The count is capped at 3 and the away flag adds 1. A positive stats[11] then
				// replaces this. For example, stats[11] = 5 away gives 1197 + 4 + 1 = 1202. If
				// neither is positive, gradeCodes[1] keeps its previous value.
				GameState.gradeCodes[1] = 1205 + ((stats[8] > 3 ? (byte) 3 : stats[8]) - 1) * 2 + (home ? 0 : 1);
			}

			if (stats[11] > 0) {
				GameState.gradeCodes[1] = 1197 + ((stats[11] > 3 ? (byte) 3 : stats[11]) - 1) * 2 + (home ? 0 : 1);
			}

			System.out.println("the grade B is POSSESION=" + stats[2] + ",distatance=" + stats[1] + "sliding tackle= " + stats[5] + ",intercept=" + stats[3] + ",assist=" + stats[8]
					+ ",goal=" + stats[11]);

		}

		// special grade: later matches override earlier ones
		int score = 0;
		// The sum of rows 1 to 3 of statA at the player's column is capped at 40. For example, a
		// score of 27 gives 1213 + 2 - 1 = 1214.
		if ((score = GameState.statA[1][GameState.playerAttrs[31]] + GameState.statA[2][GameState.playerAttrs[31]] + GameState.statA[3][GameState.playerAttrs[31]]) >= 10) {

			GameState.gradeCodes[2] = 1213 + (((score >= 40 ? 40 : score) / 10) - 1);
		}

		if (((GameState.flags >> 2) & 1) == 1) {
			GameState.gradeCodes[2] = 1217;
		}

		if (((GameState.flags >> 1) & 1) == 1) {
			GameState.gradeCodes[2] = 1218;
		}

		if ((score = GameState.statB[1][GameState.playerAttrs[31]] + GameState.statB[2][GameState.playerAttrs[31]] + GameState.statB[3][GameState.playerAttrs[31]]) >= 10) {

			GameState.gradeCodes[2] = 1219 + (((score >= 40 ? 40 : score) / 10) - 1);
		}

		if (((GameState.flags >> 4) & 1) == 1) {
			GameState.gradeCodes[2] = 1223;
		}

		if (((GameState.flags >> 3) & 1) == 1) {
			GameState.gradeCodes[2] = 1224;
		}

		// The bit tested here depends on flagShiftTable[6], so its position moves with that table
		// entry.
		if (((GameState.flags >> (14 - GameState.flagShiftTable[6])) & 1) == 1) {
			GameState.gradeCodes[2] = 1225;
		}

		if (((GameState.flags >> 6) & 1) == 1) {
			GameState.gradeCodes[2] = 1226;
		}

		if (((GameState.flags >> 5) & 1) == 1) {
			GameState.gradeCodes[2] = 1227;
		}
		
		// finalFlag is checked last, so it overrides every other special grade.
		if (GameState.finalFlag){
			GameState.gradeCodes[2] = 1228;
		}
	}
	
	
}
