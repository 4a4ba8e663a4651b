/*
 * Restores and saves game state through a MIDP RecordStore whose record 1 holds a 3-byte
 * big-endian length followed by a flat byte buffer. syncRecordStore is the entry point. It first
 * syncs several record arrays through syncRecordArray, then either fills saveBuffer with saveState
 * and writes it, or reads the buffer back and hands it to unpackGameData. unpackGameData walks the
 * buffer with a running offset into inherited GameState fields, so its order must match what the
 * writer produced. initRecordStore writes an empty record. setupPhase points the shared selection,
 * slot, card and lock fields at the tables for one phase, and clearTables and findCellByValue
 * reset or search those tables.
 */
import javax.microedition.rms.RecordStore;

public final class Input extends GameState {

   /**
    * Reads saveBuffer strictly in sequence with one running offset. Later positions depend on the
    * count byte at index 9 and on gameType, so a reordered or resized field in the writer shifts
    * every field after it. It ends by choosing activeRoundInfo and calling initTable once all
    * fields are set.
    */
   private static void unpackGameData() {
      int gid, off, valid;

      // scalars at the very front of the save buffer
      round   = saveBuffer[0];
      // Each score comes from a single signed byte, so only -128..127 survive the round trip.
      scoreA  = (short) saveBuffer[1];
      scoreB  = (short) saveBuffer[2];
      scoreC  = (short) saveBuffer[3];
      scoreD  = (short) saveBuffer[4];
      startSeatA = saveBuffer[5];
      startSeatB = saveBuffer[6];
      startSeatC = saveBuffer[7];
      startSeatD = saveBuffer[8];

      // a counted 8-byte table followed by three 32x8 tables
      valid = saveBuffer[9];
      off   = 10;

      for (gid = 0; gid < valid; gid++) {
         System.arraycopy(saveBuffer, off + (gid << 3), cardSetA[gid], 0, 8);
      }
      off += valid << 3;
      // The three tables after cardSetA always hold 32 rows of 8 bytes, which is why each advances
      // off by 256.
      for (gid = 0; gid < 32; gid++) {
         System.arraycopy(saveBuffer, off + (gid << 3), cardSetB[gid], 0, 8);
      }
      off += 256;

      for (gid = 0; gid < 32; gid++) {
         System.arraycopy(saveBuffer, off + (gid << 3), cardSetC[gid], 0, 8);
      }
      off += 256;

      for (gid = 0; gid < 32; gid++) {
         System.arraycopy(saveBuffer, off + (gid << 3), cardSetD[gid], 0, 8);
      }
      off += 256;
   

      // short tables stored as little-endian byte pairs
      for (gid = 0; gid < 32; gid++) {
         // Each short is stored low byte first: the low byte is masked to 0..255 and the high byte
         // is shifted into 0xFF00. For example, bytes 0x34, 0x12 give 0x1234, and bytes 0xFF, 0xFF
         // give -1 once narrowed to short.
         sortKeysA[gid] = (short)(saveBuffer[off + (gid << 1)] & 0xFF);
         sortKeysA[gid] |= (short)((saveBuffer[off + (gid << 1) + 1] << 8) & 0xFF00);
      }
      off += 64;

      for (gid = 0; gid < 32; gid++) {
         sortKeysB[gid] = (short)(saveBuffer[off + (gid << 1)] & 0xFF);
         sortKeysB[gid] |= (short)((saveBuffer[off + (gid << 1) + 1] << 8) & 0xFF00);
      }
      off += 64;

      for (gid = 0; gid < 64; gid++) {
         boardSlots[gid] = (short)(saveBuffer[off + (gid << 1)] & 0xFF);
         boardSlots[gid] |= (short)((saveBuffer[off + (gid << 1) + 1] << 8) & 0xFF00);
      }
      off += 128;

      // This table uses the same count as cardSetA rather than 32, so its span is valid * 2 bytes.
      for (gid = 0; gid < valid; gid++) {
         startSlots[gid] = (short) (saveBuffer[off + (gid << 1)] & 0xFF);
         startSlots[gid] |= (short) ((saveBuffer[off + (gid << 1) + 1] << 8) & 0xFF00);
      }
      off += valid << 1;
      for (gid = 0; gid < 32; gid++) {
         altSlots[gid] = (short) (saveBuffer[off  + (gid << 1)] & 0xFF);
         altSlots[gid] |= (short)((saveBuffer[off  + (gid << 1) + 1] << 8) & 0xFF00);
      }
      off += 64;
      for (gid = 0; gid < 32; gid++) {
         midSlots[gid] = (short) (saveBuffer[off  + (gid << 1)] & 0xFF);
         midSlots[gid] |= (short) ((saveBuffer[off  + (gid << 1) + 1] << 8) & 0xFF00);
      }
      off += 64;
      for (gid = 0; gid < 32; gid++) {
         lateSlots[gid] = (short) (saveBuffer[off  + (gid << 1)] & 0xFF);
         lateSlots[gid] |= (short) ((saveBuffer[off  + (gid << 1) + 1] << 8) & 0xFF00);
      }
      off += 64;
      for (gid = 0; gid < 32; gid++) {
         extraSlots[gid] = (short) (saveBuffer[off  + (gid << 1)] & 0xFF);
         extraSlots[gid] |= (short) ((saveBuffer[off  + (gid << 1) + 1] << 8) & 0xFF00);
      }
      off += 64;
      

      // per-player rows: 10 bytes, two 30-entry and one 11-entry short tables

      for (gid = 1; gameType == 7 ? gid < 5 : gid < 4; gid++) {
         for (int j = 0; j < 10; j++) {
            commandBytes[gid][j] = saveBuffer[off + j];
         }
         off += 10;
         
         for (int j = 0; j < 30; j++) {
            rowsA[gid][j] = (short)(saveBuffer[off + (j * 2)] & 0xFF);
            rowsA[gid][j] |= (short)((saveBuffer[off + (j * 2) + 1] << 8) & 0xFF00);
         }
         
         off += 60;

         for (int j = 0; j < 30; j++) {
            rowsB[gid][j] = (short)(saveBuffer[off + (j * 2)] & 0xFF);
            rowsB[gid][j] |= (short)((saveBuffer[off + (j * 2) + 1] << 8) & 0xFF00);
         }
         
         off += 60;

         for (int j = 0; j < 11; j++) {
            rowsC[gid][j] = (short)(saveBuffer[off + (j * 2)] & 0xFF);
            rowsC[gid][j] |= (short)((saveBuffer[off + (j * 2) + 1] << 8) & 0xFF00);
         }
         
         off += 22;
      }

      // Only game type 7 stores these two extra 30-entry tables, which add 120 bytes before the
      // option stream.
      if (gameType == 7) {
         for (int j = 0; j < 30; j++) {
            extraRowsA[j] = (short) (saveBuffer[off + (j * 2)] & 0xFF);
            extraRowsA[j] |= (short)((saveBuffer[off + (j * 2) + 1] << 8) & 0xFF00);
         }
         off += 60;
         for (int j = 0; j < 30; j++) {
            extraRowsB[j] = (short) (saveBuffer[off + (j * 2)] & 0xFF);
            extraRowsB[j] |= (short)((saveBuffer[off + (j * 2) + 1] << 8) & 0xFF00);
         }
         off += 60;
      }
      

      // timer / mode / flag byte stream
      timeIndex  = saveBuffer[off++];
      timeLimit  = timeOptions[timeIndex] * 60 * 1000;
      selectMode = saveBuffer[off++];
      optionA    = saveBuffer[off++] == 1;
      optionB    = saveBuffer[off++] == 1;
      optionC    = saveBuffer[off++] == 1;
      resultCode = saveBuffer[off++];
      flagAllowed = saveBuffer[off++] == 1;
      flagToggled = saveBuffer[off++] == 1;
      lifeA      = saveBuffer[off++];
      lifeB      = saveBuffer[off++];
      countA     = saveBuffer[off++];
      countB     = saveBuffer[off++];
      wrapEnabled = saveBuffer[off++] == 1;
      wideBoard  = saveBuffer[off++] == 1;

      // packed score (two bytes) and a 7th bonus table entry
      packedScore = (short)(saveBuffer[off++] & 0xFF);
      packedScore |= (short)((saveBuffer[off++] << 8) & 0xFF00);
      packedScore &= 0xFFFF;
      // Masked, so bonusTable[6] is restored as an unsigned value 0..255.
      bonusTable[6] = saveBuffer[off++] & 0xFF;
      
      // two fixed-length byte blocks
      System.arraycopy(saveBuffer, off, headerBlock, 0, headerBlock.length);
      off += headerBlock.length;
      
      System.arraycopy(saveBuffer, off, trailerBlock, 0, trailerBlock.length);
      off += trailerBlock.length;

      // game type 7 stores several more blocks
      if (gameType == 7) {
         for (int j = 0; j < finalSlots.length; j++) {
            finalSlots[j] = (short)(saveBuffer[off + (j << 1)] & 0xFF);
            finalSlots[j] |= (short)((saveBuffer[off + (j << 1) + 1] << 8) & 0xFF00);
         }
         off += finalSlots.length << 1;
         
         // The length byte is signed, and stateBytes is reallocated at that size on every load.
         // The code below reads indexes 22, 23 and 31 and copies the first 21 bytes, so the block
         // must hold at least 24 bytes.
         valid = saveBuffer[off++];
         stateBytes = new byte[valid];
         System.arraycopy(saveBuffer, off, stateBytes, 0, stateBytes.length);
         off += stateBytes.length;
         
         System.arraycopy(saveBuffer, off, auxBytesA, 0, auxBytesA.length);
         off += auxBytesA.length;
         
         System.arraycopy(saveBuffer, off, auxBytesB, 0, auxBytesB.length);
         off += auxBytesB.length;

         for (gid = 0; gid < 2; gid++) {
            System.arraycopy(saveBuffer, off, auxRows[gid], 0, auxRows[gid].length);
            off += auxRows[gid].length;
         }
         
         markA   = saveBuffer[off++] & 0xFF;
         markB   = saveBuffer[off++];
         markC   = saveBuffer[off++];
         hasExtra = saveBuffer[off++] == 1;
         hasBonus = saveBuffer[off++] == 1;
         packedCount = (saveBuffer[off++] & 0xFF);
         packedCount |= (saveBuffer[off++] << 8) & 0xFF00;

         // Each pair takes 3 bytes: an unsigned byte, then a 16-bit value stored low byte first.
         for (gid = 0; gid < (pairTable.length / 2); gid++) {
            pairTable[(gid << 1)] = saveBuffer[off++] & 0xFF;
            pairTable[(gid << 1) + 1] = saveBuffer[off++] & 0xFF;
            pairTable[(gid << 1) + 1] |= (saveBuffer[off++] << 8) & 0xFF00;
         }

         // Each triple takes 5 bytes: an unsigned byte, then two 16-bit values stored low byte
         // first.
         for (gid = 0; gid < (tripleTable.length / 3); gid++) {
            tripleTable[gid * 3] = saveBuffer[off++] & 0xFF;
            tripleTable[gid * 3 + 1] = saveBuffer[off++] & 0xFF;
            tripleTable[gid * 3 + 1] |= (saveBuffer[off++] << 8) & 0xFF00;
            tripleTable[gid * 3 + 2] = saveBuffer[off++] & 0xFF;
            tripleTable[gid * 3 + 2] |= (saveBuffer[off++] << 8) & 0xFF00;
         }

         packedFlag = saveBuffer[off++] & 0xFF;
         packedTotal = (saveBuffer[off++] & 0xFF);
         // This is the last byte read, so off is not advanced past it.
         packedTotal |= (saveBuffer[off] << 8) & 0xFF00;

         // stateBytes[22] is passed to loadSlot, and stateBytes[23] as well when hasExtra is set,
         // before the label is rebuilt.
         int seat = stateBytes[22] & 0xFF;
         GameScreen.loadSlot(0, seat, 0);
         if (hasExtra) {
            seat = stateBytes[23] & 0xFF;
            GameScreen.loadSlot(0, seat, 0);
         }
         
         // store the remaining tail of the state block as a string label
         label = "";

         // Bytes from index 32 onward become one char each. A negative byte widens to a char in
         // the 0xFF80..0xFFFF range, and a block of 32 bytes or fewer leaves label empty.
         for (int j = 32; j < stateBytes.length; j++) {
            label += (char)stateBytes[j];
         }
         
         // Read without masking, unlike the read above, so the value goes into selected[0] as a
         // signed byte.
         seat = stateBytes[23];
         selected[0] = seat;
         GameScreen.loadSlot(0, selected[0], 0);
         // cursor is copied from cursorSlots[0] only after loadSlot has run for the selected slot.
         GameState.cursor = cursorSlots[0];
         // snapshot the first 21 bytes of stateBytes as a baseline
         savedState = new byte[21];
         System.arraycopy(stateBytes, 0, savedState, 0, 21);
      }

      // Phase 0 of setupPhase reads activeRoundInfo, so this choice must be made before setupPhase
      // runs. The other phases read roundInfo directly.
      if (wideBoard) {
         activeRoundInfo = roundInfo;
      }
      else {
         activeRoundInfo = roundInfoAlt;
      }
      
      initTable();
   }

   /**
    * save true writes the current state and false loads it. Record-array names take one prefix for
    * gameType 6 and another for every other type. All exceptions are caught and printed, so on a
    * failed load the only sign left is that loaded stays false.
    */
   public static void syncRecordStore(boolean save, String name) {
      try {
         if (gameType == 6) {
            ptRecords = syncRecordArray(save, ptRecords, "ml_pt");
            ftRecords = syncRecordArray(save, ftRecords, "ml_ft");
            tfRecords = syncRecordArray(save, tfRecords, "ml_tf");
            GameScreen.buildNameIndex();
            GameScreen.buildPowerIndex();
         }
         else{
            ptRecords = syncRecordArray(save, ptRecords, "bal_pt");
            ftRecords = syncRecordArray(save, ftRecords, "bal_ft");
            tfRecords = syncRecordArray(save, tfRecords, "bal_tf");
            GameScreen.buildNameIndex();
            GameScreen.buildPowerIndex();
         }
         if (save) {
            // On save the player table is rebuilt from the start slot of seat A before the game
            // buffer is written.
            BoardUtil.buildPlayerTable(startSlots[startSeatA]);
         }
         // record set kept apart per game type
         String key = gameType == 6 ? "db_fe" : "db_febal";
         feRecords = syncRecordArray(save, feRecords, key);
         // A fresh 4000-byte buffer exists before saveState runs. The written length is taken from
         // saveBuffer.length after that call, so whatever buffer saveState leaves is stored in
         // full.
         saveBuffer = new byte[4000];
         store = RecordStore.openRecordStore(name, true);
         if (save) {
            // With currentState 110 the null buffer makes the else branch write a zero-length
            // record, the same record initRecordStore produces.
            if (currentState == 110)
               saveBuffer = null;
            if (saveBuffer != null) {
               saveState();
               byte[] packed = new byte[saveBuffer.length + 3];// 3-byte length prefix before the data
               int len = saveBuffer.length;
               // The length goes in big-endian over 3 bytes. For example, 4000 = 0x000FA0 gives
               // 0x00, 0x0F, 0xA0, and the largest length that fits is 16777215.
               packed[0] = (byte) (len >> 16);
               packed[1] = (byte) (len >> 8);
               packed[2] = (byte) len;
               System.arraycopy(saveBuffer, 0, packed, 3, len);
               // Record id 1 is the only one used. It is overwritten when present, and otherwise
               // addRecord creates it as the first record of a new store.
               if (store.getNumRecords() > 0) {
                  store.setRecord(1, packed, 0, packed.length);
               }
               else{
                  store.addRecord(packed, 0, packed.length);
               }
            }
            else{
               byte[] packed = new byte[3];
               {
                  packed[0] = 0;
                  packed[1] = 0;
                  packed[2] = 0;
               }
               if (store.getNumRecords() > 0)
                  store.setRecord(1, packed, 0, packed.length);
               else
                  store.addRecord(packed, 0, packed.length);
            }
         }
         else{
            // Cleared first, and set true only after a nonzero length has been unpacked, so a
            // zero-length record counts as no saved game.
            loaded = false;
            if (store.getNumRecords() > 0) {
               byte[] packed = store.getRecord(1);
               // Each byte is masked before shifting so that bytes at 0x80 and above do not
               // sign-extend. For example, 0x00, 0x0F, 0xA0 decodes to 4000.
               int len =
                  (((packed[0] & 0xFF) << 16) + ((packed[1] & 0xFF) << 8) + (packed[2] &
                     0xFF))
                     & 0xFFFFFF;
               if (len > 0) {
                  saveBuffer = new byte[len];
                  System.arraycopy(packed, 3, saveBuffer, 0, len);
                  unpackGameData();
                  loaded = true;
               }
            }
            else{
               // An empty store gets a zero-length record here, so the next load finds record 1
               // and leaves loaded false.
               byte[] packed = new byte[3];
               {
                  packed[0] = 0;
                  packed[1] = 0;
                  packed[2] = 0;
               }
               store.addRecord(packed, 0, packed.length);
            }                  
         }
         // The buffer is released after both the save and the load paths.
         saveBuffer = null;
      }
      catch (Exception err) {
         err.printStackTrace();
      }
      finally {
         // Closing is always attempted, and any failure to close is printed, not raised.
         try {
            store.closeRecordStore();
         }
         catch (Exception err) {
            err.printStackTrace();
         }
      }
   }

   /**
    * Writes a zero-length record into record 1, creating it if needed, so a later load through
    * syncRecordStore finds no saved game.
    */
   public static void initRecordStore(String name) {
      try {
         byte[] packed = new byte[3];
         {
            packed[0] = 0;
            packed[1] = 0;
            packed[2] = 0;
         }
         store = RecordStore.openRecordStore(name, true);
         if (store.getNumRecords() > 0) {
            store.setRecord(1, packed, 0, packed.length);
         }
         else{
            store.addRecord(packed, 0, packed.length);
         }
      }
      catch (Exception err) {
         err.printStackTrace();
      }
      finally {
         try {
            store.closeRecordStore();
         }
         catch (Exception err) {
            err.printStackTrace();
         }
      }
   }

   /**
    * cardSetA is zeroed only for its first 20 rows, while the other three card tables are zeroed
    * for 32. Both sort-key tables are set to -1, not 0, over the length of sortKeysB, so sortKeysA
    * must be at least that long.
    */
   private static void clearTables() {
      for (int i = 0; i < 20; i++) {
         for (int j = 0; j < 8; j++) {
            cardSetA[i][j] = 0;
         }
      }
      for (int i = 0; i < 32; i++) {
         for (int j = 0; j < 8; j++) {
            cardSetB[i][j] = 0;
         }
      }
      for (int i = 0; i < 32; i++) {
         for (int j = 0; j < 8; j++) {
            cardSetC[i][j] = 0;
         }
      }
      for (int i = 0; i < 32; i++) {
         for (int j = 0; j < 8; j++) {
            cardSetD[i][j] = 0;
         }
      }
      for (int i = 0; i < sortKeysB.length; i++) {
         sortKeysA[i] = sortKeysB[i] = -1;
      }
   }

   /**
    * Each phase sets selected[0] and ownSeat from a start seat, points activeSlots and cardStates
    * at that phase's tables, and sets the lock and panel flags. Phases 4, 5 and any unlisted value
    * only clear selected[1]. Every phase ends by setting the Battle sides from flipFlag.
    */
   public static void setupPhase(int phase, int extra) {
      switch (phase) {
         case 0:
            selected[0] = ownSeat = startSeatA;
            if (gameType == 7) {
               GameScreen.loadSlot(0, startSlots[selected[0]], 0);
               // For game type 7, stateBytes[31] is set from limits[0] only after loadSlot has
               // run; phases 1 to 3 repeat this.
               stateBytes[31] = (byte)(limits[0] - 1);
            }
            buildMoveList();
            activeSlots = startSlots;
            // The score comes from the odd entry of the round's pair: round 1 reads index 1 and
            // round 3 reads index 5. This phase reads activeRoundInfo, while the other phases read
            // roundInfo.
            scoreA = (short) activeRoundInfo[2 * (round - 1) + 1];
            cardStates = cardSetA;
            lockA = false;
            lockB = false;
            showPanel = false;
            flagAllowed = false;
            subPhase = 0;
            break;
         case 1:
            // Phase 1: seat B.
            selected[0] = ownSeat = startSeatB;
            if (gameType == 7) {
               GameScreen.loadSlot(0, altSlots[selected[0]], 0);
               stateBytes[31] = (byte)(limits[0] - 1);
            }
            collectPairs();
            // Turns selected[1] from a slot value into its index in altSlots; phase 2 does the
            // same against midSlots.
            for (int j = 0; j < altSlots.length; j++) {
               if (selected[1] == altSlots[j])
                  selected[1] = j;
            }
            activeSlots = altSlots;
            scoreB = (short) roundInfo[2 * (round - 1) + 1];
            cardStates = cardSetB;
            lockA = true;
            lockB = true;
            showPanel = true;
            flagAllowed = false;
            subPhase = 0;
            break;
         case 2:
            // With v as the round's entry: a set flag with v == 3 is cleared, v in 0..2 flips the
            // flag, v in 3..5 sets a clear flag, and anything else clears it. For example, v = 4
            // sets a clear flag but clears a set one through the final else.
            if (flagToggled && roundInfo[2 * (round - 1) + 1] == 3)
               flagToggled = false;
            else if (roundInfo[2 * (round - 1) + 1] <= 2
               && roundInfo[2 * (round - 1) + 1] >= 0) {
               flagToggled = !flagToggled;
            }
            else if (roundInfo[2 * (round - 1) + 1] > 2
               && roundInfo[2 * (round - 1) + 1] < 6 && !flagToggled) {
               flagToggled = true;
            }
            else {
               flagToggled = false;
            }
            flagAllowed = flagToggled;
            // Phase 2: seat C.
            turnLimit = 32;
            turnCount = 0;
            selected[0] = ownSeat = startSeatC;
            // Only this phase checks for a start seat of -1 before loading a slot.
            if (selected[0] != -1 && gameType == 7) {
               GameScreen.loadSlot(0, midSlots[selected[0]], 0);
               stateBytes[31] = (byte)(limits[0] - 1);
            }
            activeKeys = sortKeysA;
            collectCandidateMoves();
            for (int j = 0; j < midSlots.length; j++) {
               if (selected[1] == midSlots[j])
                  selected[1] = j;
            }
            activeSlots = midSlots;
            scoreC = (short) roundInfo[2 * (round - 1) + 1];
            cardStates = cardSetC;
            // locked only above 2, and then when the flag is set or extra is 6
            lockB =
               lockA =
                  extra > 2 && (flagAllowed || extra == 6);
            showPanel = extra >= 3;
            subPhase = 0;
            break;
         case 3:
            if (gameType == 7) {
               if (hasExtra) {
                  // Phase 3: the final slot table when extra > 6; index is extra - 7.
                  if (extra > 6) {
                     // selected[0] becomes the last index of finalSlots, and selected[1] = extra -
                     // 7, so extra 9 selects entry 2.
                     selected[0] = finalSlots.length - 1;
                     GameScreen.loadSlot(0, finalSlots[selected[0]], 0);
                     stateBytes[31] = (byte)(limits[0] - 1);
                     selected[1] = extra - 7;
                     activeSlots = finalSlots;
                  }
                  else {
                     // Otherwise seat D, set up much like phase 2.
                     turnLimit = 32;
                     turnCount = 0;
                     selected[0] = ownSeat = startSeatD;
                     GameScreen.loadSlot(0, lateSlots[selected[0]], 0);
                     stateBytes[31] = (byte)(limits[0] - 1);
                     activeKeys = sortKeysB;
                     collectCandidateMoves();
                     activeSlots = lateSlots;
                     cardStates = cardSetD;
                     lockB = lockA = showPanel = extra > 2;
                     flagAllowed = false;
                  }
                  // With hasExtra set, both branches record scoreD and move subPhase to 1. Without
                  // hasExtra, or for any other game type, only selected[1] is cleared.
                  scoreD = (short) roundInfo[2 * (round - 1) + 1];
                  subPhase = 1;
               }
               else {
                  selected[1] = -1;
               }
            }
            else {
               selected[1] = -1;
            }
            break;
         case 4:
            selected[1] = -1;
            break;
         case 5:
            selected[1] = -1;
            break;
         case 7:
            selected[0] = ownSeat;
            // Subtraction binds before the shift, so the threshold is ((a / b) - 1) << 1 using
            // integer division. For example, a / b = 3 gives 4, so round 5 or higher calls
            // findPartnerMove, and the check below locks from round 9.
            if (round >= (levelTable[2 * levelIndex] / levelTable[2 * levelIndex + 1] - 1 << 1) + 1) {
               GameActions.findPartnerMove();
            }
            else {
               updateLinks();
            }
            if (round > (levelTable[2 * levelIndex] / levelTable[2 * levelIndex + 1] - 1 << 1) + 4) {
               lockA = true;
               lockB = true;
            }
            else {
               lockA = false;
               lockB = false;
            }
            showPanel = false;
            flagAllowed = false;
            break;
         default:
            selected[1] = -1;
            break;
      }
      // flipFlag true gives currentSide 0 and otherSide 1; false gives the reverse.
      Battle.currentSide = flipFlag ? 0 : 1;
      Battle.otherSide = 1 - Battle.currentSide;
   }

   /**
    * Looks for the cell holding valueIndex + 1 in a 20 or 12 square of boardCells. A match in row
    * selected[0] stores its column, and a match in column selected[0] stores its row. break leaves
    * only the inner loop, so later rows are still scanned and a later match overwrites
    * selected[1].
    */
   private static void findCellByValue(int valueIndex) {
      int len = wideBoard ? 20 : 12;
      for (int i = 0; i < len; i++) {
         for (int j = 0; j < len; j++) {
            if (boardCells[i][j] == valueIndex + 1) {
               if (i == selected[0]) {
                  selected[1] = j;
                  break;
               }
               if (j == selected[0]) {
                  selected[1] = i;
                  break;
               }
            }
         }
      }
   }

}
