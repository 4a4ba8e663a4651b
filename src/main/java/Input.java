/**
 * Reads saved records out of the shared saveData byte array, runs the per-frame name and password
 * entry screen, builds and encodes a request URL, and moves cards through group and knockout
 * stages. Records start at offset 140 with a stride of 39 bytes, and a record counts as present
 * when its two-byte big-endian marker at record offsets 1 and 2 is not 0xFFFF. The URL path goes
 * through character substitution, three-digit index codes, a code-table lookup and percent
 * escaping before the prefix is attached. All bracket methods read the current stage from
 * roundInfo[(round - 1) * 2 + 1].
 */
public final class Input extends GameState {

    public static int readRecordInts(int slot) {
        // Entries past the record count stay 0, so the full 21-slot array always reaches
        // GameActions.averageTopEight.
        int[] scores = new int[21];
        // countValidRecords scans 30 records, but at most 21 are read here; it is called twice, so
        // both calls see the same saveData only if nothing changes it in between.
        int count = countValidRecords() > 21 ? 21 : countValidRecords();

        for (int i = 0; i < count; i++) {
            // Reads byte `slot` of record i; the `0 +` widens the signed byte to int, so stored
            // bytes above 127 come out negative.
            scores[i] = 0 + saveData[140 + i * 39 + (slot)];
        }

        return GameActions.averageTopEight(scores);
    }

    public static String readHeaderString() {
        // textBuffer is shared with readRecordString, so it is cleared first and copied out by
        // toString before the next call reuses it.
        textBuffer.delete(0, textBuffer.length());
        int cursor = 0;
        // The first byte of saveData is the length; because it is a signed byte, a stored value of
        // 128 or more is negative and yields an empty string.
        byte len = saveData[cursor++];
        for (int i = 0; i < len; i++) {
            // Each byte is cast straight to char, so negative bytes become characters near U+FFFF
            // rather than Latin-1 ones.
            textBuffer.append((char) saveData[cursor++]);
        }

        return textBuffer.toString();
    }

    public static String readRecordString(int slot) {
        textBuffer.delete(0, textBuffer.length());
        // The string sits at record offset 19, after the 1-byte field and the 18 bytes that follow
        // it; for slot 2 the length byte is at 140 + 78 + 19 = 237.
        int cursor = 140 + slot * 39 + (1 + 18);
        byte len = saveData[cursor++];

        for (int i = 0; i < len; i++) {
            textBuffer.append((char) saveData[cursor++]);
        }
        return textBuffer.toString();
    }

    public static int countValidRecords() {
        int count = 0;
        short raw;

        for (int i = 0; i < 30; i++) {
            // Combines the bytes at record offsets 1 and 2 big-endian; for example 0xFF and 0xFF
            // give 65535, which the short cast turns into -1, so that record is skipped as empty.
            if ((raw = (short) (((saveData[141 + i * 39] & 0xFF) << 8) + (saveData[142 + i * 39] & 0xFF))) != -1) {
                count++;
            }
        }

        return count;
    }

    public static void updateNameEntry() {
        // Forces a full background redraw once after an outside request, then clears the request
        // so later frames skip it.
        if (pendingRedraw) {
            BoardUtil.drawBackground(true, false);
            pendingRedraw = false;
        }

        if (!dialogOpen) {
            screenGraphics.setClip(0, 0, 240, 400);
            BoardUtil.drawBackground();
        }

        // Time since startTime decides whether the last typed password character may still be
        // shown.
        long elapsed = System.currentTimeMillis() - startTime;
        BoardUtil.drawRect(0x0D, 0x28, 214, 311);

        drawImage(labels[92]);
        drawText(nameText, 120, 0x0168, 0x09, 2, 2, 4, -1);

        drawSelector(54, 154 - scrollOffset);

        for (int row = 0; row < 3; row++) {
            drawText(labels[row + 1040], labelX, fieldY[row], 0x09, 1, 1, 2, -1);

            String raw = nameBuffers[row].toString();
            String display = raw;

            // password fields are masked, only the last typed character shows briefly
            if (row != 0 && nameBuffers[row].toString().length() > 0) {
                StringBuffer masked = new StringBuffer("");
                for (int j = 0; j < raw.length() - 1; j++) {
                    masked.append('*');
                }

                if (elapsed <= 1200 && row == selectedField) {
                    masked.append(raw.substring(raw.length() - 1, raw.length()));
                } else {
                    masked.append('*');
                }

                display = masked.toString();
            }

            // The blinking cursor only appears while the shown text is shorter than 10 characters,
            // alternating "-" for five frames and " " for the next five.
            if (display.length() < 10 && selectedField == row) {
                if ((frameCounter % 10) < 5) {
                    display = display + "-";
                } else {
                    display = display + " ";
                }
            }

            drawText(screenGraphics,
                    display,
                    valueX,
                    fieldY[row],
                    0x02,
                    1,
                    0x000000
            );
        }

        BoardUtil.showMessage(labels[1046], true, true);

        // On confirm, any failed check replaces nameText with its message; only when every check
        // passes is defaultName set from labels[1174].
        if (isKeyDown(0x2000)) {
            if (!buildHintText().equals("")) {
                nameText = buildHintText();
            } else {
                defaultName = labels[1174];
                keyConsumed = false;
            }
        }
        else if (isKeyDown(0) && nameBuffers[selectedField].length() > 0) {
            keyConsumed = false;
            nameBuffers[selectedField].deleteCharAt(nameBuffers[selectedField].length() - 1);
        }
        else if (isKeyDown(0x1000)) {
            keyConsumed = false;
            nameText = "";
            BoardUtil.handleEvent(141);
            selectedField = 0;
            tempBuffer = new StringBuffer("");
            cursorPos = 0;
        }
        else if (isKeyDown(0) || isKeyDown(0)) {
            keyConsumed = false;
        }
        // Runs every frame after key handling, so the field chosen here is the one drawn and
        // edited on the next frame.
        selectedField = moveSelection(0, 0, selectedField, 3, true);
    }

    /**
     * Checks the fields in a fixed order and returns the message for the first one that fails, or
     * "" when all pass: field 0 needs at least 4 characters, fields 1 and 2 at least 6, and fields
     * 1 and 2 must match.
     */
    private static String buildHintText() {
        if (nameBuffers[0].length() < 4) {
            // textMode 3 puts the count before the label; for a 3-character field 0 the message is
            // labels[1044] + "4 " + labels[1040].
            return (textMode == 3)
                    ? labels[1044] + 4 + " " + labels[1040]
                    : labels[1040] + " " + labels[1044] + 4;
        }

        if (nameBuffers[1].length() < 6) {
            return (textMode == 3)
                    ? labels[1044] + 6 + " " + labels[1041]
                    : labels[1041] + " " + labels[1044] + 6;
        }

        if (nameBuffers[2].length() < 6) {
            return (textMode == 3)
                    ? labels[1044] + 6 + " " + labels[1042]
                    : labels[1042] + " " + labels[1044] + 6;
        }

        if (!nameBuffers[1].toString().equals(nameBuffers[2].toString())) {
            return labels[1045];
        }

        return "";
    }

    private static char encodeChar(char c) {
        // Letters and digits map to alphabet indices 0 to 61, for example 'c' to alphabet[28] and
        // '5' to alphabet[57]; any other character maps to the last entry.
        if (c >= 'A' && c <= 'Z') {
            return alphabet[c - 'A'];
        } else if (c >= 'a' && c <= 'z') {
            return alphabet[c - 'a' + 26];
        } else if (c >= '0' && c <= '9') {
            return alphabet[c - '0' + 52];
        } else {
            return alphabet[alphabet.length - 1];
        }
    }

    private static void initEncodeTable() {
        // Gives each alphabet character its index as three zero-padded digits, so index 7 becomes
        // "007" and index 42 becomes "042"; a repeated character keeps the later index.
        for (int i = 0; i < alphabet.length; i++) {
            String pad;
            switch (String.valueOf(i).length()) {
                case 1: pad = "00"; break;
                case 2: pad = "0";  break;
                case 3: pad = "";   break;
                default: pad = "";  break;
            }
            // encodeMap is indexed by the character's code, so it must be longer than the largest
            // char value in alphabet.
            encodeMap[alphabet[i]] = pad + i;
        }
    }

    private static String encodeString(String input) {
        String result = "";
        for (int i = 0; i < input.length(); i++) {
            // Every output character comes from alphabet, so encodeWithTable always finds an entry
            // for it.
            result += encodeChar(input.charAt(i));
        }
        return result;
    }

    private static String encodeWithTable(String s) {
        String result = "";
        for (int i = 0; i < s.length(); i++) {
            // Each character from encodeString expands to exactly three digits, so the output
            // length is three times the input length.
            result += encodeMap[s.charAt(i)];
        }
        return result;
    }

    private static String decodeCodes(String encoded) {
        int idx = 0;
        // Integer division drops any trailing partial group, so only full three-digit codes are
        // looked up.
        String[] groups = new String[encoded.length() / 3];

        for (int i = 0; i < groups.length; i++) {
            groups[i] = encoded.substring(idx, idx + 3);
            idx += 3;
        }

        String decoded = "";
        for (int i = 0; i < groups.length; i++) {
            // parseInt reads the zero padding as decimal, so "007" selects codeTable[7].
            decoded += codeTable[Integer.parseInt(groups[i])];
        }

        return urlEscape(decoded);
    }

    /**
     * Percent-escapes the listed reserved characters one at a time and copies every other
     * character unchanged.
     */
    private static String urlEscape(String in) {
        StringBuffer out = new StringBuffer();
        for (int i = 0; i < in.length(); i++) {
            switch (in.charAt(i)) {
                case '#': out.append("%23"); break;
                case '&': out.append("%26"); break;
                case '\'': out.append("%27"); break;
                case '+': out.append("%2b"); break;
                case ',': out.append("%2c"); break;
                case '/': out.append("%2F"); break;
                case '[': out.append("%5b"); break;
                case ']': out.append("%5d"); break;
                case '.': out.append("%2E"); break;
                case '%': out.append("%25"); break;
                case '<': out.append("%3c"); break;
                case '>': out.append("%3e"); break;
                case '~': out.append("%73"); break;
                case '^': out.append("%5e"); break;
                case '\\': out.append("%5c"); break;
                case '{': out.append("%7b"); break;
                case '}': out.append("%7d"); break;
                case ' ': out.append("%20"); break;
                default: out.append(in.charAt(i));
            }
        }
        return out.toString();
    }

    private static String scrambleUrl(String url) {
        // The table is rebuilt on every call so encodeWithTable always has entries for the current
        // alphabet.
        initEncodeTable();
        String mapped = encodeString(url);
        String digits = encodeWithTable(mapped);
        String escaped = decodeCodes(digits);
        return escaped;
    }

    public static void buildRequestUrl() {
        String url = serverUrl;
        // Path is built as key/value segments; for scale 4 the "s" value is 40 >> 2 = 10, and an
        // ownSeat of 181 (0xB5) is sent as 237.
        url = url
                + ("/p" + "/" + clientId)
                + ("/id" + "/" + sessionId)
                + ("/s" + "/" + (scale * 10 >> 2))
                + ("/t" + "/" + (ownSeat >= 0xB5 ? ownSeat + 56 : ownSeat))
                + ("/i" + "/" + (requestCounter))
                + ("/l" + "/" + ("en"))
                + ("/w" + "/" + (240))
                + ("/h" + "/" + (400));
        // The counter is incremented after being put into the URL, so each request carries the
        // value from before this call.
        requestCounter++;
        url = scrambleUrl(url);
        // The prefix is added after encoding, so only the path part is transformed.
        fullUrl = urlPrefix + url;
        GameActions.syncRecordStore(true, "cl_sav" + phase);
    }

    public static void propagateTiles() {
        moveAllowed = true;

        // Stage s gives 2^(4 - s) pairs, for example 16 pairs at stage 0 and 1 at stage 4; pair i
        // sits at roundOffsets[s] + 2i and 2i + 1.
        for (int i = 0; i < GameActions.pow(2, 4 - roundInfo[((round - 1) << 1) + 1]); i++) {
            int result = GameActions.resolveCombat(
                    cards[roundOffsets[roundInfo[((round - 1) << 1) + 1]] + (i << 1)],
                    cards[roundOffsets[roundInfo[((round - 1) << 1) + 1]] + (i << 1) + 1]
            );

            // Result 3 carries the first card forward, any other result the second, into slot i of
            // the segment at roundOffsets[s + 1].
            if (result == 3) {
                cards[roundOffsets[roundInfo[((round - 1) << 1) + 1] + 1] + i] =
                        cards[roundOffsets[roundInfo[((round - 1) << 1) + 1]] + (i << 1)];
                // moveAllowed ends false whenever keyCards[0] is the card carried forward in any
                // pair.
                if (cards[roundOffsets[roundInfo[((round - 1) << 1) + 1]] + (i << 1)] == keyCards[0]) {
                    moveAllowed = false;
                }
            } else {
                cards[roundOffsets[roundInfo[((round - 1) << 1) + 1] + 1] + i] =
                        cards[roundOffsets[roundInfo[((round - 1) << 1) + 1]] + (i << 1) + 1];
                if (cards[roundOffsets[roundInfo[((round - 1) << 1) + 1]] + (i << 1) + 1] ==
                        keyCards[0]) {
                    moveAllowed = false;
                }
            }
        }
    }

    public static void computeCandidateScores() {
        historyIndex = 0;

        // Clears only the first 64 history entries, while collectPairs clears 128.
        for (int i = 0; i < 64; i++) {
            historyRecords[i] = -1;
        }

        if (roundInfo[((round - 1) << 1) + 1] < 3) {
            for (int i = 0; i < boardSize / 4; i++) {
                // Stage s pairs seat 0 with seat s + 1 of each group of four, so stages 0, 1 and 2
                // give 0-1, 0-2 and 0-3.
                byte outcome = GameActions.resolveCombat(i << 2, (i << 2) + roundInfo[((round - 1) << 1) + 1] + 1);
                int base = i << 2;
                int target = base + roundInfo[((round - 1) << 1) + 1] + 1;

                // For outcomes 1 to 3, column 2 counts wins, 3 draws and 4 losses: outcome 3 adds
                // to column 2 for the first card and column 4 for the second.
                cardStates[base][5 - outcome]++;
                cardStates[target][outcome + 1]++;

                // Column 1 holds points: 3 for a win, 1 each for a draw.
                if (outcome == 3) {
                    cardStates[base][1] += 3;
                } else if (outcome == 2) {
                    cardStates[base][1]++;
                    cardStates[target][1]++;
                } else {
                    cardStates[target][1] += 3;
                }

                // The other match pairs the two remaining seats: 2-3 at stage 0, 1-3 at stage 1
                // and 1-2 at stage 2.
                byte alt = GameActions.resolveCombat((i << 2) + (4 - roundInfo[((round - 1) << 1) + 1]) / 2,
                        (i << 2) + 3 - roundInfo[((round - 1) << 1) + 1] / 2);

                cardStates[(i << 2) + (4 - roundInfo[((round - 1) << 1) + 1]) / 2][5 - alt]++;
                cardStates[(i << 2) + 3 - roundInfo[((round - 1) << 1) + 1] / 2][alt + 1]++;

                if (alt == 3) {
                    cardStates[(i << 2) + (4 - roundInfo[((round - 1) << 1) + 1]) / 2][1] += 3;
                } else if (alt == 2) {
                    cardStates[(i << 2) + (4 - roundInfo[((round - 1) << 1) + 1]) / 2][1]++;
                    cardStates[(i << 2) + 3 - roundInfo[((round - 1) << 1) + 1] / 2][1]++;
                } else {
                    cardStates[(i << 2) + 3 - roundInfo[((round - 1) << 1) + 1] / 2][1] += 3;
                }
            }

            // Rankings are built only in phases 9 and 10, and only at stage 0 with
            // roundInfo[(round - 1) * 2] == 2 and flagAllowed, or at stage 2 with it equal to 3.
            if ((phase == 9 || phase == 10) &&
                    (roundInfo[((round - 1) << 1) + 1] == 0 &&
                            roundInfo[(round - 1) << 1] == 2 && flagAllowed ||
                            roundInfo[((round - 1) << 1) + 1] == 2 &&
                                    roundInfo[(round - 1) << 1] == 3)) {

                for (int group = 0; group < boardSize / 4; group++) {
                    byte[] wins = new byte[4];
                    short[] extra = new short[4];
                    byte[] rank = new byte[]{0, 1, 2, 3};

                    for (int k = 0; k < 4; k++) {
                        wins[k] = cardStates[(group << 2) + k][1];
                        // The tiebreaker is a big-endian short read from bytes 5 and 6 of the
                        // card's state row.
                        extra[k] = GameScreen.readShortBigEndian(cardStates[(group << 2) + k], 5);
                    }

                    for (int a = 0; a < 4; a++) {
                        for (int b = a + 1; b < 4; b++) {
                            // Exchange sort, descending by points and then by tiebreaker; rank
                            // carries along the seat index within the group.
                            if (wins[a] < wins[b] || wins[a] == wins[b] && extra[a] < extra[b]) {
                                byte tmp = wins[a];
                                wins[a] = wins[b];
                                wins[b] = tmp;

                                byte t2 = rank[a];
                                rank[a] = rank[b];
                                rank[b] = t2;

                                short e2 = extra[a];
                                extra[a] = extra[b];
                                extra[b] = e2;
                            }
                        }
                    }

                    // The own-seat adjustments apply only to the group that contains ownSeat.
                    if ((group << 2) <= ownSeat &&
                            ownSeat <= (group << 2) + 3) {

                        // on a full tie with second place, the own seat takes the qualifying spot
                        if (rank[3] + (group << 2) == ownSeat) {
                            if (wins[3] == wins[1] && extra[3] == extra[1]) {
                                byte t = rank[3];
                                rank[3] = rank[1];
                                rank[1] = t;
                            }
                        } else if (rank[2] + (group << 2) == ownSeat) {
                            if (wins[2] == wins[1] && extra[2] == extra[1]) {
                                byte t = rank[2];
                                rank[2] = rank[1];
                                rank[1] = t;
                            }
                        }

                        // hintFlag is true when ownSeat ends outside the top two of its group.
                        if (rank[0] + (group << 2) != ownSeat &&
                                rank[1] + (group << 2) != ownSeat) {
                            hintFlag = true;
                        } else {
                            hintFlag = false;
                        }
                    }

                    // The top two of each group go to consecutive slots, in one of two 16-slot
                    // areas picked by the parity of stepIndex.
                    boardSlots[((stepIndex % 2) << 4) + (group << 1)] = (short) (rank[0] + (group << 2));
                    boardSlots[((stepIndex % 2) << 4) + (group << 1) + 1] = (short) (rank[1] + (group << 2));
                }

                // Swaps runner-ups between groups boardSize / 8 apart; with boardSize 16 slot 1
                // swaps with slot 5 and slot 3 with slot 7, so group 0's winner meets group 2's
                // runner-up.
                for (int j = 0; j < boardSize / 8; j++) {
                    short t = boardSlots[((stepIndex % 2) << 4) + (j << 1) + 1];
                    boardSlots[((stepIndex % 2) << 4) + (j << 1) + 1] =
                            boardSlots[((stepIndex % 2) << 4) + (j << 1) + boardSize / 4 + 1];
                    boardSlots[((stepIndex % 2) << 4) + (j << 1) + boardSize / 4 + 1] = t;
                }
            }
        } else if (roundInfo[((round - 1) << 1) + 1] < 7) {
            // Knockout stages 3 to 6 start hopeful and clear hintFlag when keyCards[0] is carried
            // forward, with 2^(6 - s) pairs, for example 8 at stage 3.
            hintFlag = true;

            for (int i = 0; i < GameActions.pow(2, 6 - roundInfo[((round - 1) << 1) + 1]); i++) {
                int outcome = GameActions.resolveCombat(
                        boardSlots[segmentOffsets[roundInfo[((round - 1) << 1) + 1] - 3] + (i << 1)],
                        boardSlots[segmentOffsets[roundInfo[((round - 1) << 1) + 1] - 3] + (i << 1) + 1]
                );

                if (outcome == 3) {
                    boardSlots[segmentOffsets[roundInfo[((round - 1) << 1) + 1] - 2] + i] =
                            boardSlots[segmentOffsets[roundInfo[((round - 1) << 1) + 1] - 3] + (i << 1)];
                    if (boardSlots[segmentOffsets[roundInfo[((round - 1) << 1) + 1] - 3] + (i << 1)] == keyCards[0]) {
                        hintFlag = false;
                    }
                } else {
                    boardSlots[segmentOffsets[roundInfo[((round - 1) << 1) + 1] - 2] + i] =
                            boardSlots[segmentOffsets[roundInfo[((round - 1) << 1) + 1] - 3] + (i << 1) + 1];
                    if (boardSlots[segmentOffsets[roundInfo[((round - 1) << 1) + 1] - 3] + (i << 1) + 1] == keyCards[0]) {
                        hintFlag = false;
                    }
                }
            }
        }
    }

    private static void collectPairs() {
        historyIndex = 0;

        // History entries use a stride of 4, so the two unused slots of each entry stay -1.
        for (int i = 0; i < 128; i++) {
            historyRecords[i] = -1;
        }

        // keyCards[1] stays -1 when no pair contains the key card's value.
        keyCards[1] = -1;

        for (int idx = 0; idx < GameActions.pow(2, 4 - roundInfo[((round - 1) << 1) + 1]); idx++) {
            historyRecords[historyIndex << 2] =
                    cardValues[cards[roundOffsets[roundInfo[((round - 1) << 1) + 1]] + (idx << 1)]];

            historyRecords[(historyIndex << 2) + 1] =
                    cardValues[cards[roundOffsets[roundInfo[((round - 1) << 1) + 1]] + (idx << 1) + 1]];

            // Matches by card value, not card index; flipFlag records whether the key card's value
            // was first (true) or second (false) in its pair.
            if (historyRecords[historyIndex << 2] == cardValues[keyCards[0]]) {
                keyCards[1] = historyRecords[(historyIndex << 2) + 1];
                flipFlag = true;
            } else if (historyRecords[(historyIndex << 2) + 1] == cardValues[keyCards[0]]) {
                keyCards[1] = historyRecords[historyIndex << 2];
                flipFlag = false;
            }

            historyIndex++;
        }
    }

    public static void fillBoardRow() {
        if (gameType == 7) {
            // Mode 7 takes the row from levelData[30]; for row 2 startCol is 56, and tileMask[6]
            // keeps the row for both branches.
            startCol = (levelData[30] << 3) + 40;
            tileMask[6] = levelData[30];
            for (int i = 0; i < tileMask.length - 1; i++) {
                tileMask[i] = packedTiles[(tileOffsets[tileMask[6]] << 3) + i] & 0xFF;
            }
        }
        else {
            tileMask[6] = (startCol - 40) / 8;
        }
        int j = 0;
        // Tiles are read eight per tileGrid row starting at startCol, so j = 10 reads
        // tileGrid[1][startCol + 2].
        for (int i = 0; i < ((gameType == 7) ? rowLengths[(startCol - 40) / 8] : rowLengths[(startCol - 40) / 8] - 1); i++) {
            // outside mode 7 the key card is skipped here and placed last
            if (keyCards[0] == tileGrid[j / 8][startCol + j % 8] && gameType != 7) {
                j++;
            }
            deckOrder[i] = tileGrid[j / 8][startCol + j % 8];
            j++;
        }

        short random;
        // Fills the rest of the deck up to 32 entries in mode 7, or up to 31 otherwise so the key
        // card can go last.
        j = ((gameType == 7) ? rowLengths[(startCol - 40) / 8] : rowLengths[(startCol - 40) / 8] - 1);
        while (j < ((gameType == 7) ? 32 : 31)) {
            int next = GameScreen.randomInRange(0, 31);

            // Random candidates come from the 32 tiles stored from column 80 on; next is below 32,
            // so next / 32 adds nothing.
            random = tileGrid[(next % 32) / 8][80 + 8 * (next / 32) + (next % 32) % 8];

            // step to the next tile until one not yet in the deck is found
            while (true) {
                // The duplicate scan starts at index rowLengths[row] - 1, and a match or a -1 tile
                // steps to the next position mod 32; the loop relies on at least one acceptable
                // tile remaining.
                boolean error = false;
                int i = rowLengths[(startCol - 40) / 8] - 1;
                while (i < 32) {
                    if (deckOrder[i] == random || random == -1) {
                        next++;
                        next %= 32;
                        error = true;
                        random = tileGrid[(next % 32) / 8][80 + 8 * (next / 32) + (next % 32) % 8];
                        break;
                    }
                    i++;
                }
                if (!error) {
                    deckOrder[j] = random;
                    j++;
                    break;
                }
            }
        }

        if (gameType != 7) {
            // Outside mode 7 the key card, skipped during the copy, takes the last deck position.
            deckOrder[31] = (short) (keyCards[0]);
        }
    }

    private static void clearBuffers() {
        // -1 marks an empty entry in every buffer; the counts are 20 slot ids, 32 card values, 32
        // suit flags and 64 cards.
        for (int i = 0; i < 0x14; i++) {
            slotIds[i] = -1;
        }

        for (int i = 0; i < 0x20; i++) {
            cardValues[i] = -1;
        }

        for (int i = 0; i < 0x20; i++) {
            suitFlags[i] = -1;
        }

        for (int i = 0; i < 0x40; i++) {
            cards[i] = -1;
        }
    }

}
