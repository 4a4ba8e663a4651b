import javax.microedition.rms.RecordStore;
import javax.microedition.lcdui.Graphics;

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
            graphics.setClip(0, 0, 240, 400);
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

            drawText(graphics,
                    display,
                    valueX,
                    fieldY[row],
                    0x02,
                    1,
                    0x000000
            );
        }

        BoardUtil.showMessage(labels[1046], true, true);

        // The question, once asked, takes the keys (Yes goes on to 401).
        if (GameScreen.updateMenuInput()) {
            return;
        }
        // Keys 0-9 type into the field under the cursor, as the editor's name entry types.
        GameScreen.typeInto(nameBuffers[selectedField], 7);
        // On confirm, any failed check replaces nameText with its message; only when every check
        // passes is the question of labels[1174] asked.
        if (isKeyDown(0x2000)) {
            if (!buildHintText().equals("")) {
                nameText = buildHintText();
            } else {
                confirmMessage = labels[1174];
                keyConsumed = false;
            }
        }
        else if (isKeyDown(2048) && nameBuffers[selectedField].length() > 0) {
            keyConsumed = false;
            nameBuffers[selectedField].deleteCharAt(nameBuffers[selectedField].length() - 1);
        }
        else if (isKeyDown(0x1000)) {
            keyConsumed = false;
            nameText = "";
            BoardUtil.setState(141);
            selectedField = 0;
            tempBuffer = new StringBuffer("");
            cursorPos = 0;
        }
        else if (isKeyDown(0) || isKeyDown(0)) {
            keyConsumed = false;
        }
        // Runs every frame after key handling, so the field chosen here is the one drawn and
        // edited on the next frame.
        selectedField = cycleSelection(16384, 65536, selectedField, 3, true);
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
        // The ranking server is a setting, the MIDlet's properties Rank-Host and Rank-Path.
        urlPrefix = GloftRF11.instance.getAppProperty("Rank-Host");
        serverUrl = GloftRF11.instance.getAppProperty("Rank-Path");
        String url = serverUrl;
        // Path is built as key/value segments; for a score of 4 the "s" value is 40 >> 2 = 10, and an
        // ownSeat of 181 (0xB5) is sent as 237.
        url = url
                + ("/p" + "/" + loginName)
                + ("/id" + "/" + randomSeed)
                + ("/s" + "/" + (score * 10 >> 2))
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
        GameActions.syncRecordStore(true, "cl_sav" + competition);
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

            // Rankings are built only in a career (competition 9 or 10), and only at stage 0 with
            // roundInfo[(round - 1) * 2] == 2 and flagAllowed, or at stage 2 with it equal to 3.
            if ((competition == 9 || competition == 10) &&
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
                        extra[k] = GameScreen.readShort(cardStates[(group << 2) + k], 5);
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


/**
 * Draws the random entrants for a new game and serialises game state, working only through static
 * fields inherited from GameState. newGame fills leagueTeams, cupTeams, groupTeams, the bracket's
 * first round and, when gameType is 7, the deck and extraTeams, and records where selectedTeams[0]
 * or profile[23] landed in each. drawBoard2 reads bracket, cupPlayerSlot and scrollRow to paint a
 * scrolling 32-entry cup tree. saveState writes those same arrays, plus records and settings, into
 * saveBuffer in one fixed order. Player slots start at -1 and stay -1 when the team is not drawn,
 * so every reader must expect that value.
 */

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
            short team = GameState.poolTeams[GameScreen.randomInRange(GameState.largeLeague ? 0 : 20, GameState.largeLeague ? 19 : 31)];

            while (true) {
               boolean taken = false;

               for (int other = 0; other < leagueSize; other++) {
                  // A pick that is -1, or is already in any of the first leagueSize slots (filled
                  // or not), is redrawn and the scan restarts. With fewer distinct usable teams in
                  // the range than empty slots, this loop never ends.
                  if (GameState.leagueTeams[other] == team || team == -1) {
                     team = GameState.poolTeams[GameScreen.randomInRange(GameState.largeLeague ? 0 : 20, GameState.largeLeague ? 19 : 31)];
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
         System.arraycopy(GameState.leagueTeams, 0, GameState.poolTeams, 0, 20);
      } else {
         System.arraycopy(GameState.leagueTeams, 0, GameState.poolTeams, 20, 12);
      }

      initTable();

      // Draw 32 distinct cup teams from the whole pool
      int cupSlot = 0;
      // The cup takes 32 distinct teams from all 32 pool indices, so it finishes only if the pool
      // entries are distinct and none is -1. cupTeams entries not yet filled in this pass are
      // compared too, so they must not hold pool values.
      while (cupSlot < 32) {
         short team = GameState.poolTeams[GameScreen.randomInRange(0, 31)];

         while (true) {
            boolean taken = false;

            for (int other = 0; other < 32; other++) {
               if (GameState.cupTeams[other] == team || team == -1) {
                  team = GameState.poolTeams[GameScreen.randomInRange(0, 31)];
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
                  GameState.drawnTeams[row * 5 + column] = (short) (GameState.regionTeams[(GameState.regionOrder[(GameState.qualifiers[6] + column) % 5] << 3) + (rotation + row) % 8] & 255);
                  // A cell holding the player's team is replaced by the team that the column 0,
                  // row 0 cell uses.
                  if (GameState.selectedTeams[0] == GameState.drawnTeams[row * 5 + column]) {
                     GameState.drawnTeams[row * 5 + column] = (short) (GameState.regionTeams[(GameState.regionOrder[GameState.qualifiers[6]] << 3) + rotation] & 255);
                  }
               }
            }
         }
      } else {
         // With qualifiers stored, four columns taken from the next four regions in regionOrder
         // fill indices 0..27, leaving out regionOrder[qualifiers[6]].
         for (int column = 0; column < 4; column++) {
            for (int row = 0; row < 7; row++) {
               GameState.drawnTeams[(row << 2) + column] = (short) (GameState.regionTeams[(GameState.regionOrder[(GameState.qualifiers[6] + column + 1) % 5] << 3) + (rotation + row) % 8] & 255);
            }
         }

         // qualifiers[0..5] then take indices 26..31, overwriting the last two grid entries, 26
         // and 27.
         for (int i = 0; i < 6; i++) {
            GameState.drawnTeams[i + 26] = (short) GameState.qualifiers[i];
         }

         // Shuffle by random swaps
         for (int i = 0; i < 20; i++) {
            // Twenty random swaps, where a pair can repeat or pick a slot with itself, mix the
            // qualifiers into the grid before the player's slot is looked up.
            int first = GameScreen.randomInRange(0, GameState.drawnTeams.length - 1);
            int second = GameScreen.randomInRange(0, GameState.drawnTeams.length - 1);
            short swap = GameState.drawnTeams[first];
            GameState.drawnTeams[first] = GameState.drawnTeams[second];
            GameState.drawnTeams[second] = swap;
         }

         for (int i = 0; i < 32; i++) {
            // There is no break, so if the team appears twice the last index wins.
            if (GameState.selectedTeams[0] == GameState.drawnTeams[i]) {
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
    * connecting tree, and a cursor. Entries equal to cupPlayerSlot blink in step with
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
         if (GameState.bracket[row] != GameState.cupPlayerSlot || GameState.frameCount % 10 < 5) {
            GameScreen.drawPanelBackground(GameState.graphics, GameState.teamFlags[GameState.bracket[row]], 46, y);
         }

         GameState.drawImageRegion(GameState.graphics, GameState.flagImages[GameState.teamFlags[GameState.bracket[row + 16]]], 202, y + 3, 2, 1, 0);
         // Right-side entries blink like the left: an entry equal to cupPlayerSlot is drawn
         // only while frameCount%10 is below 5, so it shows for five frames and hides for five.
         if (GameState.bracket[row + 16] != GameState.cupPlayerSlot || GameState.frameCount % 10 < 5) {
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
         GameState.saveBuffer[offset + (i << 1)] = (byte) GameState.drawnTeams[i];
         GameState.saveBuffer[offset + (i << 1) + 1] = (byte) (GameState.drawnTeams[i] >> 8 & 255);
      }

      offset += 64;

      for (int i = 0; i < 32; i++) {
         GameState.saveBuffer[offset + (i << 1)] = (byte) GameState.extraTeams[i];
         GameState.saveBuffer[offset + (i << 1) + 1] = (byte) (GameState.extraTeams[i] >> 8 & 255);
      }

      offset += 64;

      for (int i = 0; i < 32; i++) {
         GameState.saveBuffer[offset + (i << 1)] = (byte) GameState.poolTeams[i];
         GameState.saveBuffer[offset + (i << 1) + 1] = (byte) (GameState.poolTeams[i] >> 8 & 255);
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

      // Seventeen bytes of settings and flags follow. cash is the only two-byte value
      // among them, and qualifiers[6] is the only qualifier saved.
      GameState.saveBuffer[offset++] = (byte) GameState.timeIndex;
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
      GameState.saveBuffer[offset++] = (byte) GameState.cash;
      GameState.saveBuffer[offset++] = (byte) (GameState.cash >> 8 & 255);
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

   /**
    * Reads saveBuffer strictly in sequence with one running offset. Later positions depend on the
    * count byte at index 9 and on gameType, so a reordered or resized field in the writer shifts
    * every field after it. It ends by choosing activeRoundInfo and calling initTable once all
    * fields are set.
    */
   private static void unpackGameData() {
      int gid, off, valid;
      prepareTables();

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
         bracket[gid] = (short)(saveBuffer[off + (gid << 1)] & 0xFF);
         bracket[gid] |= (short)((saveBuffer[off + (gid << 1) + 1] << 8) & 0xFF00);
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
      optionFlagA    = saveBuffer[off++] == 1;
      optionFlagB    = saveBuffer[off++] == 1;
      optionFlagC    = saveBuffer[off++] == 1;
      resultCode = saveBuffer[off++];
      flagAllowed = saveBuffer[off++] == 1;
      flagToggled = saveBuffer[off++] == 1;
      lifeA      = saveBuffer[off++];
      lifeB      = saveBuffer[off++];
      lastHomeGoals = lifeA;
      lastAwayGoals = lifeB;
      countA     = saveBuffer[off++];
      countB     = saveBuffer[off++];
      wrapEnabled = saveBuffer[off++] == 1;
      topDivision = largeLeague = wideBoard = saveBuffer[off++] == 1;

      // packed score (two bytes) and a 7th bonus table entry
      cash = (short)(saveBuffer[off++] & 0xFF);
      cash |= (short)((saveBuffer[off++] << 8) & 0xFF00);
      cash &= 0xFFFF;
      // Masked, so qualifiers[6] is restored as an unsigned value 0..255.
      qualifiers[6] = saveBuffer[off++] & 0xFF;
      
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
         teamData = careerData = playerAttrs = profile = profileData = rosterIdx = statValues = stateBytes;
         teamReady = true;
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
         for (gid = 0; gid < (eventLog.length / 2); gid++) {
            eventLog[(gid << 1)] = saveBuffer[off++] & 0xFF;
            eventLog[(gid << 1) + 1] = saveBuffer[off++] & 0xFF;
            eventLog[(gid << 1) + 1] |= (saveBuffer[off++] << 8) & 0xFF00;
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
         title = badgeImage = label;
         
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
      // Your seats, the regions and the calendar, which the save does not keep, as a new season
      // sets them.
      leaguePlayerSlot = startSeatA;
      cupPlayerSlot = startSeatB;
      groupPlayerSlot = startSeatC;
      prepareSeats();
      prepareRegions(leagueTeams[startSeatA]);
      activeSchedule = careerSchedule;
      prepareFixtures();
   }

   /**
    * save true writes the current state and false loads it. Record-array names take one prefix for
    * gameType 6 and another for every other type. All exceptions are caught and printed, so on a
    * failed load the only sign left is that hasSave stays false.
    */
   public static void syncRecordStore(boolean save, String name) {
      try {
         if (gameType == 6) {
            ptData = syncRecordArray(save, ptData, "ml_pt");
            ftData = syncRecordArray(save, ftData, "ml_ft");
            tfData = syncRecordArray(save, tfData, "ml_tf");
            GameScreen.buildNameIndex();
            GameScreen.buildPowerIndex();
         }
         else{
            ptData = syncRecordArray(save, ptData, "bal_pt");
            ftData = syncRecordArray(save, ftData, "bal_ft");
            tfData = syncRecordArray(save, tfData, "bal_tf");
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
         feData = syncRecordArray(save, feData, key);
         // A fresh 4000-byte buffer exists before saveState runs. The written length is taken from
         // saveBuffer.length after that call, so whatever buffer saveState leaves is stored in
         // full.
         saveBuffer = new byte[4000];
         store = RecordStore.openRecordStore(name, true);
         if (save) {
            // On screen 110 (New) the null buffer makes the else branch write a zero-length
            // record, the same record initRecordStore produces.
            if (screenId == 110)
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
            hasSave = false;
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
                  hasSave = true;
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
            // Turns selected[1] from a slot value into its index in altSlots; phase 2's pairs
            // already hold seats.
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


/**
 * Static routines work on the shared GameState fields for a league season, a cup, a squad screen
 * and transfer offers. The league side uses a size-by-size fixture table, with 20 teams in the top
 * division and 12 otherwise, whose cells hold matchday numbers. Each round, the cells equal to the
 * current calendar day give the day's pairings, their results are added to per-team counters, and
 * the table rows are ranked into standingsOrder. At season end that ranking drives an exchange of
 * team ratings between divisions with the two teams chosen earlier into swapTeams, and it also
 * fills the archive and cupEntrants. Cup pairings are read from cupDraw or built inside groups of
 * four, and transfer offers live in offerSlots as ten 12-byte records that are checked, then
 * written one slot at a time.
 */
  /**
   * Lists the current matchday's fixtures into historyRecords and finds the opponent of
   * matchTeams[0]. Each fixture takes four shorts, with the home and away league team ids in the
   * first two. Here matchTeams holds positions in leagueTeams, not team ids.
   */
  private static void buildMoveList() {
    int size = GameState.topDivision ? 20 : 12;
    for (int idx = 0; idx < (size << 1); ++idx) {
      GameState.historyRecords[idx] = -1;
    }
    int count = 0;
    for (int row = 0; row < size; ++row) {
      for (int col = 0; col < size; ++col) {
        // A cell matches when it equals this round's calendar entry plus one. In round 3 the entry
        // read is calendar[5], so cells holding calendar[5]+1 are today's games.
        if (GameState.fixtureTable[row][col] != GameState.calendar[((GameState.round - 1) << 1) + 1] + 1) continue;
        GameState.historyRecords[count * 4] = GameState.leagueTeams[row];
        GameState.historyRecords[count * 4 + 1] = GameState.leagueTeams[col];
        // The opponent is the other side of the pairing. flipFlag is true when the team in
        // matchTeams[0] is the row (home) side and false when it is the column (away) side.
        if (GameState.historyRecords[count << 2] == GameState.leagueTeams[GameState.matchTeams[0]]) {
          GameState.matchTeams[1] = col;
          GameState.flipFlag = true;
        } else if (GameState.historyRecords[(count << 2) + 1] == GameState.leagueTeams[GameState.matchTeams[0]]) {
          GameState.matchTeams[1] = row;
          GameState.flipFlag = false;
        }
        ++count;
      }
    }
    // Passes the opponent's league team id to loadSlot for slot 1. If the team had no fixture
    // today, matchTeams[1] keeps its previous value.
    GameScreen.loadSlot(1, GameState.leagueTeams[GameState.matchTeams[1]], 0);
  }

  /**
   * Builds a double round-robin over size teams, where cell [row][col] is the matchday on which
   * row hosts col. First legs take days 1 to size-1 and return legs take days size to 2*(size-1).
   */
  private static void initTable() {
    int size = GameState.topDivision ? 20 : 12;
    GameState.fixtureTable = new byte[size][size];
    for (int row = 0; row < size; ++row) {
      for (int col = 0; col < size; ++col) {
        GameState.fixtureTable[row][col] = 0;
      }
    }
    int i = 0;
    for (byte base = 1; base < size; ++base) {
      // Team 0 hosts team k on day k, and the return leg comes size-1 days later. With 12 teams,
      // team 0 hosts team 5 on day 5 and visits it on day 16.
      GameState.fixtureTable[0][base] = base;
      GameState.fixtureTable[base][0] = (byte)(base + size - 1);
    }
    // round-robin schedule: first legs above the diagonal, return legs mirrored below
    for (byte base = 1; base < size - 1; ++base) {
      for (int other = base + 1; other < size; ++other) {
        int check = 0;
        int count = 0;
        // Starts one day after the day the previous row meets this column, wraps from size-1 back
        // to 1, then steps forward while team base already has that day. With 12 teams, row 1
        // column 2 starts at 3, which no earlier row gave team 1, so team 1 hosts team 2 on day 3
        // and visits it on day 14.
        byte value = (byte)(GameState.fixtureTable[base - 1][other] + 1);
        while (count == 0) {
          if (value > size - 1) {
            value = (byte)(value - (size - 1));
          }
          check = 0;
          i = 0;
          // Only the cells above row base in column base are checked, which are the days on which
          // earlier teams host team base. A hit bumps value and restarts the scan, applying the
          // wrap again.
          while (i < base) {
            if (GameState.fixtureTable[i][base] == value) {
              check = 1;
              ++value;
              break;
            }
            ++i;
          }
          if (check != 0) continue;
          count = 1;
        }
        GameState.fixtureTable[base][other] = value;
        GameState.fixtureTable[other][base] = (byte)(value + size - 1);
      }
    }
  }

  /**
   * Picks two teams from the other division for the end-of-season exchange and stores their ids in
   * swapTeams.
   */
  public static void selectSwapIndices() {
    GameState.swapTeams[0] = (short)-1;
    GameState.swapTeams[1] = (short)-1;
    // In the top division it ranks teams 20 to 31 by summed rating and keeps the five strongest at
    // the front. Otherwise it ranks teams 0 to 19 and keeps the five weakest there.
    if (GameState.topDivision) {
      int slot = 0;
      for (int team = 20; team < 32; ++team) {
        GameState.ranking[0][slot] = team;
        GameState.ranking[1][slot] = GameScreen.sumRatings(GameState.teamRatings[GameState.ranking[0][slot]]);
        ++slot;
      }
      // Only the first five positions are settled. Each i is compared with every later j and
      // swapped when j ranks at least as high, which leaves the remaining entries unordered.
      for (int i = 0; i < 5; ++i) {
        for (int j = i + 1; j < 12; ++j) {
          if (GameState.ranking[1][i] <= GameState.ranking[1][j]) {
            int point = GameState.ranking[1][i];
            GameState.ranking[1][i] = GameState.ranking[1][j];
            GameState.ranking[1][j] = point;
            int ball = GameState.ranking[0][i];
            GameState.ranking[0][i] = GameState.ranking[0][j];
            GameState.ranking[0][j] = ball;
          }
        }
      }
    }else {
      int slot = 0;
      for (int team = 0; team < 20; ++team) {
        GameState.ranking[0][slot] = team;
        GameState.ranking[1][slot] = GameScreen.sumRatings(GameState.teamRatings[GameState.ranking[0][slot]]);
        ++slot;
      }
      for (int i = 0; i < 5; ++i) {
        for (int j = i + 1; j < 20; ++j) {
          if (GameState.ranking[1][i] >= GameState.ranking[1][j]) {
            int point = GameState.ranking[1][i];
            GameState.ranking[1][i] = GameState.ranking[1][j];
            GameState.ranking[1][j] = point;
            int ball = GameState.ranking[0][i];
            GameState.ranking[0][i] = GameState.ranking[0][j];
            GameState.ranking[0][j] = ball;
          }
        }
      }
    }
    // Makes two random picks among the front five. If they are equal the second advances by one
    // modulo 5, so picks 4 and 4 become 4 and 0.
    int first = GameScreen.randomInRange(0, 4);
    int second = GameScreen.randomInRange(0, 4);
    if (first == second) {
      second = (second + 1) % 5;
    }
    GameState.swapTeams[0] = (short)GameState.ranking[0][first];
    GameState.swapTeams[1] = (short)GameState.ranking[0][second];
  }

  /**
   * Records the top eight league teams of standingsOrder in the season archive and copies the top
   * four into cupEntrants.
   */
  public static void shuffleDeck() {
    // The archive holds eight bytes per slot, and the slot is found through
    // archiveSlots[cupEntrants[6]], so cupEntrants[6] must be set before the call.
    for (int i = 0; i < 8; ++i) {
      GameState.seasonArchive[(GameState.archiveSlots[GameState.cupEntrants[6]] << 3) + i] = (byte)GameState.leagueTeams[GameState.standingsOrder[i]];
    }
    for (int i = 0; i < 4; ++i) {
      GameState.cupEntrants[i] = GameState.leagueTeams[GameState.standingsOrder[i]] & 0xFF;
    }
    int pick1 = GameScreen.randomInRange(0, 5);
    int old1 = GameState.cupEntrants[1];
    GameState.cupEntrants[1] = GameState.cupEntrants[pick1];
    GameState.cupEntrants[pick1] = old1;
    int pick2 = GameScreen.randomInRange(0, 5);
    int old2 = GameState.cupEntrants[2];
    GameState.cupEntrants[2] = GameState.cupEntrants[pick2];
    GameState.cupEntrants[pick2] = old2;
    int pick3 = GameScreen.randomInRange(0, 5);
    int old3 = GameState.cupEntrants[3];
    GameState.cupEntrants[3] = GameState.cupEntrants[pick3];
    GameState.cupEntrants[pick3] = old3;
    int pick4 = GameScreen.randomInRange(0, 5);
    int old4 = GameState.cupEntrants[4];
    GameState.cupEntrants[4] = GameState.cupEntrants[pick4];
    GameState.cupEntrants[pick4] = old4;
  }

  /**
   * Applies the end-of-season exchange, using standingsOrder from sortOrder and swapTeams from
   * selectSwapIndices.
   */
  public static void swapCards() {
    if (GameState.topDivision) {
      short saved;
      // In the top division with gameType 6, the teams in positions 18 and 19, the last two of
      // twenty, trade teamRatings entries with the two chosen lower-division teams. If the
      // player's team is one of them, topDivision is cleared.
      if (GameState.gameType == 6) {
        saved = GameState.teamRatings[GameState.standingsOrder[18]];
        GameState.teamRatings[GameState.standingsOrder[18]] = GameState.teamRatings[GameState.swapTeams[0]];
        GameState.teamRatings[GameState.swapTeams[0]] = saved;
        saved = GameState.teamRatings[GameState.standingsOrder[19]];
        GameState.teamRatings[GameState.standingsOrder[19]] = GameState.teamRatings[GameState.swapTeams[1]];
        GameState.teamRatings[GameState.swapTeams[1]] = saved;
        if ((GameState.standingsOrder[18] == GameState.playerTeam) || (GameState.standingsOrder[19] == GameState.playerTeam)) {
          GameState.topDivision = false;
        }
      }
      // Makes the same archive write as shuffleDeck, but copies six entrants into cupEntrants
      // instead of four.
      for (int i = 0; i < 8; ++i) {
        GameState.seasonArchive[(GameState.archiveSlots[GameState.cupEntrants[6]] << 3) + i] = (byte)GameState.leagueTeams[GameState.standingsOrder[i]];
      }
      for (int i = 0; i < 6; ++i) {
        GameState.cupEntrants[i] = GameState.leagueTeams[GameState.standingsOrder[i]] & 0xFF;
      }
      int pick1 = GameScreen.randomInRange(0, 5);
      int old1 = GameState.cupEntrants[1];
      GameState.cupEntrants[1] = GameState.cupEntrants[pick1];
      GameState.cupEntrants[pick1] = old1;
      int pick2 = GameScreen.randomInRange(0, 5);
      int old2 = GameState.cupEntrants[2];
      GameState.cupEntrants[2] = GameState.cupEntrants[pick2];
      GameState.cupEntrants[pick2] = old2;
      int pick3 = GameScreen.randomInRange(0, 5);
      int old3 = GameState.cupEntrants[3];
      GameState.cupEntrants[3] = GameState.cupEntrants[pick3];
      GameState.cupEntrants[pick3] = old3;
      int pick4 = GameScreen.randomInRange(0, 5);
      int old4 = GameState.cupEntrants[4];
      GameState.cupEntrants[4] = GameState.cupEntrants[pick4];
      GameState.cupEntrants[pick4] = old4;
    }else {
      // Lower-division positions map to teamRatings ids by adding 20, so the top two of the twelve
      // trade ratings with the two chosen top-division teams. If the player's team moves up,
      // topDivision is set.
      short saved = GameState.teamRatings[GameState.standingsOrder[0] + 20];
      GameState.teamRatings[GameState.standingsOrder[0] + 20] = GameState.teamRatings[GameState.swapTeams[0]];
      GameState.teamRatings[GameState.swapTeams[0]] = saved;
      saved = GameState.teamRatings[GameState.standingsOrder[1] + 20];
      GameState.teamRatings[GameState.standingsOrder[1] + 20] = GameState.teamRatings[GameState.swapTeams[1]];
      GameState.teamRatings[GameState.swapTeams[1]] = saved;
      if ((GameState.standingsOrder[0] == GameState.playerTeam) || (GameState.standingsOrder[1] == GameState.playerTeam)) {
        GameState.topDivision = true;
      }
    }
  }

  /**
   * Resolves every fixture of the current matchday and adds the results to cardStates, which holds
   * one row of counters per team.
   */
  public static void tallyScores() {
    GameState.historyIndex = 0;
    int size = GameState.topDivision ? 20 : 12;
    for (int row = 0; row < size; ++row) {
      for (int col = 0; col < size; ++col) {
        // Uses the same matchday filter as buildMoveList.
        if (GameState.fixtureTable[row][col] != GameState.calendar[((GameState.round - 1) << 1) + 1] + 1) continue;
        // The updates below treat outcome 3 as a home win, 2 as a draw and anything else as an
        // away win.
        byte outcome = GameActions.resolveCombat(row, col);
        // In gameType 7, winners are appended to highlightTeams until the array is full, and draws
        // add nothing.
        if (GameState.gameType == 7 && GameState.highlightIndex < GameState.highlightTeams.length) {
          if (outcome == 3) {
            GameState.highlightTeams[GameState.highlightIndex++] = row;
            ++GameState.highlightCount;
          } else if (outcome == 1) {
            GameState.highlightTeams[GameState.highlightIndex++] = col;
            ++GameState.highlightCount;
          }
        }
        // The indexes 5-outcome for the home side and outcome+1 for the away side put a win in
        // column 2, a loss in column 4 and a draw in column 3. A home win (3) increments row[2]
        // and col[4].
        ++GameState.cardStates[row][5 - outcome];
        ++GameState.cardStates[col][outcome + 1];
        // Column 1 collects points: three for a win and one each for a draw.
        if (outcome == 3) {
          GameState.cardStates[row][1] += 3;
          continue;
        }
        if (outcome == 2) {
          GameState.cardStates[row][1]++;
          GameState.cardStates[col][1]++;
          continue;
        }
        GameState.cardStates[col][1] += 3;
      }
    }
  }

  /**
   * Ranks the table rows into standingsOrder, highest points first.
   */
  public static void sortOrder() {
    int size = GameState.topDivision ? 20 : 12;
    GameState.rankOrder = GameState.standingsOrder = new byte[size];
    byte[] points = new byte[size];
    short[] tiebreaks = new short[size];
    for (int i = 0; i < size; ++i) {
      GameState.standingsOrder[i] = (byte)i;
      // Points come from byte 1 of each tableRows entry, and the tiebreak is the big-endian short
      // in bytes 5 and 6.
      points[i] = GameState.tableRows[i][1];
      tiebreaks[i] = GameScreen.readShort(GameState.tableRows[i], 5);
    }
    for (int i = 0; i < size; ++i) {
      for (int j = i + 1; j < size; ++j) {
        // j moves ahead of i when it has more points, or equal points and a larger tiebreak. With
        // 10 points each and tiebreaks 3 and 7, the second team moves up. Points, tiebreaks and
        // order are swapped together so the parallel arrays stay aligned.
        if (points[i] >= points[j]) {
          if (points[i] != points[j] || !(tiebreaks[i] < tiebreaks[j])) continue;
        }
        byte tmp = points[i];
        points[i] = points[j];
        points[j] = tmp;
        tmp = GameState.standingsOrder[i];
        GameState.standingsOrder[i] = GameState.standingsOrder[j];
        GameState.standingsOrder[j] = tmp;
        short tmpTiebreak = tiebreaks[i];
        tiebreaks[i] = tiebreaks[j];
        tiebreaks[j] = tmpTiebreak;
      }
    }
  }

  /**
   * Fills historyRecords with the current cup round's ties and sets matchTeams[1] to the opponent
   * of matchTeams[0], which here holds a cup team id. matchTeams[1] stays -1 when no tie includes
   * that team.
   */
  private static void collectCandidateMoves() {
    GameState.historyIndex = 0;
    GameState.matchTeams[1] = -1;
    for (int i = 0; i < 64; ++i) {
      GameState.historyRecords[i] = -1;
    }
    // The odd roundInfo entry for this round is the cup stage. Outside gameTypes 6 and 7 nothing
    // is listed, stages 3 to 6 are knockout ties from cupDraw, and stages below 3 are group
    // matches built in the else branch.
    if (GameState.gameType != 6 && GameState.gameType != 7 || GameState.roundInfo[2 * (GameState.round - 1) + 1] >= 3) {
      if (((GameState.gameType == 6) || (GameState.gameType == 7)) && (GameState.roundInfo[2 * (GameState.round - 1) + 1] < 7)) {
        // Stage s has 2^(6-s) ties: 8 at stage 3 down to 1 at stage 6. They are read as
        // consecutive pairs from cupDraw, starting at cupRoundOffsets[s-3].
        for (int i = 0; i < GameActions.pow(2, 6 - GameState.roundInfo[2 * (GameState.round - 1) + 1]); ++i) {
          GameState.historyRecords[GameState.historyIndex << 2] = GameState.cupDraw[GameState.cupRoundOffsets[GameState.roundInfo[2 * (GameState.round - 1) + 1] - 3] + (i << 1)];
          GameState.historyRecords[(GameState.historyIndex << 2) + 1] = GameState.cupDraw[GameState.cupRoundOffsets[GameState.roundInfo[2 * (GameState.round - 1) + 1] - 3] + (i << 1) + 1];
          if (GameState.historyRecords[GameState.historyIndex << 2] == GameState.matchTeams[0]) {
            GameState.matchTeams[1] = GameState.historyRecords[(GameState.historyIndex << 2) + 1];
            // flipFlag is the inverse of flagAllowed when the team is listed first, and equals
            // flagAllowed when it is listed second.
            GameState.flipFlag = !GameState.flagAllowed;
          } else if (GameState.historyRecords[(GameState.historyIndex << 2) + 1] == GameState.matchTeams[0]) {
            GameState.matchTeams[1] = GameState.historyRecords[GameState.historyIndex << 2];
            GameState.flipFlag = GameState.flagAllowed;
          }
          ++GameState.historyIndex;
        }
      }
    } else {
      // Each group of four plays two matches per stage, so the three stages form a round robin
      // inside the group. Stage 0 pairs members 0-1 and 2-3, stage 1 pairs 0-2 and 1-3, and stage
      // 2 pairs 0-3 and 1-2, each offset by 4i for group i.
      for (int i = 0; i < GameState.cupSize >> 2; ++i) {
        GameState.historyRecords[GameState.historyIndex << 2] = (short)(i << 2);
        GameState.historyRecords[(GameState.historyIndex << 2) + 1] = (short)((i << 2) + GameState.roundInfo[2 * (GameState.round - 1) + 1] + 1);
        ++GameState.historyIndex;
        GameState.historyRecords[GameState.historyIndex << 2] = (short)((i << 2) + (4 - GameState.roundInfo[2 * (GameState.round - 1) + 1]) / 2);
        GameState.historyRecords[(GameState.historyIndex << 2) + 1] = (short)((i << 2) + 3 - GameState.roundInfo[2 * (GameState.round - 1) + 1] / 2);
        ++GameState.historyIndex;
      }
      // Scans all cupSize/2 group matches and stops at the first one that contains the team.
      for (int i = 0; i < GameState.cupSize >> 1; ++i) {
        if (GameState.historyRecords[i << 2] == GameState.matchTeams[0]) {
          GameState.matchTeams[1] = GameState.historyRecords[(i << 2) + 1];
          GameState.flipFlag = !GameState.flagAllowed;
          break;
        }
        if (GameState.historyRecords[(i << 2) + 1] != GameState.matchTeams[0]) continue;
        GameState.matchTeams[1] = GameState.historyRecords[i << 2];
        GameState.flipFlag = GameState.flagAllowed;
        break;
      }
    }
  }

  /**
   * Draws the squad list of the first team slot when squadVisible is set. The two column headers
   * after it are drawn even when the list is hidden.
   */
  public static void paintBoard2() {
    int y = 110;
    if(GameState.squadVisible){
          BoardUtil.drawRect(15, 71, 210, 262);
          Resources.ui.atlas.drawFrame(GameState.graphics, 62, 0, 15, 61, 0, 0);
          if(GameState.badges[0]!=null){
            GameState.drawTeamBadge(GameState.graphics, GameState.matchTeams[0], 24, 65);
          }else {
            GameState.drawNoBadge(0, 24, 65);
          }
          GameState.drawText(GameState.graphics, GameState.teamNames[0], 50, 67, 1, 1, 0);
          // nine visible rows starting at the scroll position
          for (int idx = GameState.listTop; idx < GameState.listTop + 9; ++idx) {
            if (idx == GameState.selectedRow) {
              Resources.ui.atlas.drawFrame(GameState.graphics, 78, 0, 20, y - 4, 0, 0);
              Resources.ui.atlas.drawFrame(GameState.graphics, 78, 0, 38, y - 4, 0, 0);
            }
            // The squad entry is taken modulo playerCounts[0] before it indexes playerNames.
            int playerIndex = GameState.squadPlayers[0][idx] % GameState.playerCounts[0];
            String str = "";
            int typeWord = 0;
            // Rows 11 and up get their position text from the low three bits of byte 34 in the
            // player's 35-byte playerData record, using position 0 when all three are clear. Rows
            // below 11 use the position in the battle squad.
            if(idx >= 11){
              for (int c = 0; c < 4; ++c) {
                if (((GameState.playerData[0 + idx * 35 + 34] & 7) == 0) && (c == 0)) {
                  str = GameState.texts[567];
                  typeWord = 0;
                  break;
                }
                if ((GameState.playerData[0 + idx * 35 + 34] & 1 << c - 1) != 0) {
                  str = GameState.texts[c + 567];
                  typeWord = c;
                  break;
                }
              }
            }else {
              str = GameState.texts[567 + Battle.squads[0].players[idx].position];
              typeWord = Battle.squads[0].players[idx].position;
            }
            GameScreenManager.drawPlayerDetails(25, y+1, typeWord);
            GameState.drawText(GameState.graphics, str, 31, y + 1, 2, 1, 2);
            GameState.drawText(GameState.graphics, GameState.playerNames[0][playerIndex], 53, 1 + y, 2, 1, 0);
            // gameType 8 shows stat set 0. gameType 6, or 7 with subMode 0, shows the sum of sets
            // 1 to 3. Every other mode shows set 4 plus the per-player bonus.
            if (GameState.gameType == 8) {
              GameState.drawText(GameState.graphics, "" + GameState.primaryStats[0][idx], 155, 1 + y, 2, 2, 0);
              GameState.drawText(GameState.graphics, "" + GameState.secondaryStats[0][idx], 195, 1 + y, 2, 2, 0);
            } else if ((GameState.gameType == 6) ||
                    ((GameState.gameType == 7)&&(GameState.subMode==0))) {
              GameState.drawText(GameState.graphics, "" + (GameState.primaryStats[1][idx] + GameState.primaryStats[2][idx] +
                      GameState.primaryStats[3][idx]), 155, y + 1, 2, 2, 0);
              GameState.drawText(GameState.graphics, "" + (GameState.secondaryStats[1][idx] + GameState.secondaryStats[2][idx] +
                      GameState.secondaryStats[3][idx]), 195, y + 1, 2, 2, 0);
            } else {
              GameState.drawText(GameState.graphics, "" + (GameState.primaryStats[4][idx] + GameState.primaryBonus[idx]), 155,
              y + 1, 2, 2, 0);
              GameState.drawText(GameState.graphics, "" + (GameState.secondaryStats[4][idx] + GameState.secondaryBonus[idx]), 195,
                      y + 1, 2, 2, 0);
            }
            // Rows are 23 pixels apart starting at y 110, so the ninth row is drawn at 294.
            y+=23;
          }
        }
        GameState.drawHeaderBar(86, 206, 102, 0);
        GameState.drawText(GameState.graphics, GameState.texts[233], 155, 90, 2, 2, 0);
        GameState.drawText(GameState.graphics, GameState.texts[234], 195, 90, 2, 2, 0);
  }

  /**
   * Decides whether a new transfer offer for the player may be added, and puts a texts message in
   * statusMessage whenever it refuses. A teamId of -1 takes the player key from freeValues.
   */
  public static boolean canPlace(int teamId, int playerIndex) {
    int usedSlots = 0;
    int ownCount = 0;
    // Each slot is 12 bytes: owner team in 0-1, player index in 2 (-1 when the slot is empty),
    // amount in 3-4, player key in 5-6, packed tier in 7, a flag in 8, a second amount in 9-10 and
    // position in 11.
    for (int i = 0; i < 10; ++i) {
      int playerKey;
      if (teamId == -1) {
        GameScreen.showItemPage(GameState.itemPage);
        playerKey = GameState.freeValues[playerIndex];
      } else {
        playerKey = GameScreen.readSlotValue(teamId, playerIndex);
      }
      // Refuses the request when an existing offer has the same player key, rebuilt from bytes 5
      // and 6 as an unsigned 16-bit value.
      if (playerKey == ((GameState.offerSlots[12 * i + 5] << 8 & 65280) | ((GameState.offerSlots[12 * i + 6] & 255) | 0))) {
        GameState.statusMessage = GameState.texts[221];
        return false;
      }
      int high = (GameState.offerSlots[12 * i + 0] << 8) & 65280;
      int owner = high | ((GameState.offerSlots[12 * i + 1] & 255) | 0);
      // ownCount counts the offers whose owner is the team in matchTeams[0].
      if (owner == GameState.matchTeams[0]) {
        ++ownCount;
      }
    }

    for (int i = 0; i < 10; ++i) {
      if (GameState.offerSlots[12 * i + 2] == -1) continue;
      ++usedSlots;
    }
    // Refusals are checked in order: all ten slots used, then playerCounts[1] plus used slots
    // reaching 30, then the team checks unless matchTeams[0] is -1.
    if (usedSlots >= 10) {
      GameState.statusMessage = GameState.texts[123];
      return false;
    }
    if (GameState.playerCounts[1] + usedSlots >= 30) {
      GameState.statusMessage = GameState.texts[120];
      return false;
    }
    if (GameState.matchTeams[0] == -1) {
      return true;
    }
    // The team must keep more than 16 players after its offered ones leave. With 18 players and
    // one existing offer 17 remain and the request passes, but with two offers it is refused.
    if (GameState.playerCounts[0] - ownCount <= 16) {
      GameState.statusMessage = GameState.texts[117];
      return false;
    }
    // A player whose cell value has the 8 bit set is refused when countFreeSlots(0) returns 1.
    if (((GameScreen.getCellValue(0, playerIndex) & 8) != 0) && (countFreeSlots(0) == 1)) {
      GameState.statusMessage = GameState.texts[118];
      return false;
    }
    return true;
  }

  /**
   * Marks all ten 12-byte offer slots empty by setting every byte to -1.
   */
  public static void clearUnits() {
    for (int i = 0; i < 120; ++i) {
      GameState.offerSlots[i] = -1;
    }
  }

  /**
   * Writes an offer into a slot and returns true, or returns false when no slot qualifies.
   */
  public static boolean placeUnit(int teamId, int playerIndex) {
    // teamSlot is the position of teamId in matchTeams, or 0 when it is absent. It selects the
    // battle squad and the 1050-byte playerData block, which holds 30 records of 35 bytes.
    int teamSlot = 0;
    for (int i = 0; i < GameState.matchTeams.length; ++i) {
      if (teamId != GameState.matchTeams[i]) continue;
      teamSlot = i;
      break;
    }
    for (int i = 0; i < 10; ++i) {
      // The offer is made on 515, opened from 301 or from 507 (returnState).
      // On screen 301 the first empty slot is filled as a new offer. On screen 507 only
      // selectedSlot is used, and just its amount and tier are rewritten.
      if (((GameState.offerSlots[12 * i + 2] != -1) || (GameState.returnState != 301)) && ((GameState.selectedSlot != i) || (GameState.returnState != 507))) continue;
      int playerKey = -1;
      if (GameState.returnState == 301) {
        if (teamId == -1) {
          GameState.offerSlots[12 * i + 0] = 0;
          GameState.offerSlots[12 * i + 1] = -1;
          GameScreen.showItemPage(GameState.itemPage);
          playerKey = GameState.freeValues[playerIndex];
        }
        else {
          GameState.offerSlots[12 * i + 0] = (byte)(teamId >> 8 & 255);
          GameState.offerSlots[12 * i + 1] = (byte)(teamId & 255);
          playerKey = GameScreen.readSlotValue(teamId, playerIndex);
        }
      }
      if (GameState.returnState == 301) {
        GameState.offerSlots[12 * i + 2] = (byte)playerIndex;
        // The position comes from the squad for the first eleven of a known team, and otherwise
        // from the low bits of byte 34, as in paintBoard2.
        if ((playerIndex < 11) && (teamId >= 0)){
          GameState.offerSlots[12 * i + 11] = (byte)Battle.squads[teamSlot].players[playerIndex].position;
        }
        else {
          for (int j = 0; j < 4; ++j) {
            if (((GameState.playerData[teamSlot * 1050 + playerIndex * 35 + 34] & 7) == 0) && (j == 0)) {
              GameState.offerSlots[12 * i + 11] = 0;
              break;
            }
            if ((GameState.playerData[teamSlot * 1050 + playerIndex * 35 + 34] & 1 << j - 1) != 0) {
              GameState.offerSlots[12 * i + 11] = (byte)j;
              break;
            }
          }
        }
      }
      // The amount goes into bytes 3-4 unless byte 8 is 1. In that case bytes 9-10 take it and
      // bytes 3-4 keep the earlier amount.
      if (GameState.offerSlots[12 * i + 8] != 1) {
        GameState.offerSlots[12 * i + 3] = (byte)(GameState.offerAmount >> 8 & 255);
        GameState.offerSlots[12 * i + 4] = (byte)(GameState.offerAmount & 255);
      }
      else {
        GameState.offerSlots[12 * i + 9] = (byte)(GameState.offerAmount >> 8 & 255);
        GameState.offerSlots[12 * i + 10] = (byte)(GameState.offerAmount & 255);
      }
      if (GameState.returnState == 301) {
        GameState.offerSlots[12 * i + 5] = (byte)(playerKey >> 8 & 255);
        GameState.offerSlots[12 * i + 6] = (byte)(playerKey & 255);
      }
      // The ratio compares bytes 3-4 with computeUnitScore for the player: 1100 against 1000 gives
      // 110. A ratio of 120 or more is tier 0, 90 to 119 is tier 1, 70 to 89 is tier 2 and below
      // 70 is tier 3, so 110 is tier 1.
      int ratio = 100 * GameScreen.readShort(GameState.offerSlots, 12 * i + 3) / computeUnitScore(0, GameState.offerSlots[12*i+2]);
      int tier;
      if (ratio >= 120) {
        tier = 0;
      }
      else {
        if ((ratio >= 90) && (ratio < 120))
          tier = 1;
        else {
          tier = ((ratio < 70) || (ratio >= 90)) ? 3 : 2;
        }
      }
      // Byte 7 packs the tier in its high nibble, ORed with randomInRange(0, 100 minus the tier's
      // three outcomeOdds entries).
      byte b = (byte)(tier << 4 |
      GameScreen.randomInRange(0, 100 - GameState.outcomeOdds[3 * tier] - GameState.outcomeOdds[3 * tier + 1] - GameState.outcomeOdds[3 * tier + 2]));
      GameState.offerSlots[12 * i + 7] = b;
      // Fresh slots still hold -1 in the flag and position bytes, so those are set to 0.
      if (GameState.offerSlots[12 * i + 8] == -1)
        GameState.offerSlots[12 * i + 8] = 0;
      if (GameState.offerSlots[12 * i + 11] == -1)
        GameState.offerSlots[12 * i + 11] = 0;
      return true;
    }
    return false;
  }

  /**
   * Returns an item's display name, using a custom name first when customItems contains index+1.
   */
  public static String getItemName(int index) {
    int customIndex = GameScreen.indexOf(index + 1, GameState.customItems);
    if (customIndex != -1) {
      return GameScreen.readItemName(customIndex);
    }
    // Otherwise the item's 14-byte record starts at 2654+index*14 in textData. Bytes 0-1 give a
    // text id, byte 2 holds two nibbles, and byte 5 plus 83 selects an unlock flag.
    int offset = 2654 + index * 14;
    int textId = GameScreen.readShort(GameState.textData, offset) & 65535;
    offset += 2;
    int flagIndex = (GameState.textData[2654 + index * 14 + 5] & 255) + 83;
    int packed = GameState.textData[offset] & 255;
    offset = packed >> 4;
    // When the flag is set, or its index is 204 or more, the name is the id and the high nibble.
    // When the flag is clear, the id grows by the high nibble and the low nibble is passed. For id
    // 300 and packed byte 0x25 this gives composeName(300, 2) or composeName(302, 5).
    if ((flagIndex < 204) && (GameState.teamFlags[flagIndex] != 1)) {
      textId += offset;
      offset = packed & 15;
    }
    return DataUtil.composeName(textId, offset);
  }

/**
 * Resolves one round for up to ten 12-byte unit records in the shared unitTable and draws the
 * screens that show those records, entry scores and the remaining budget. advanceTurns reads each
 * record's player id, row, cost, grade and state byte. It rolls random numbers against grade
 * thresholds and the budget, moves the record to state 1, 2 or 0, and sets roundOver, which
 * drawUnitList reads to pick its frames. computeUnitScore rates six stat bytes of a 35-byte entry
 * and feeds drawResults, which sums record costs into a margin and builds statusText. All methods
 * work on shared static fields, so slots are loaded with GameScreen.loadSlot before any method
 * reads player data from them.
 */

    /**
     * Record layout as read here: bytes 0-1 player id, byte 2 row, bytes 3-4 base cost, bytes 5-6
     * unit id, byte 7 grade in the high nibble and flags in the low nibble, byte 8 state, and
     * bytes 9-10 an override cost that is -1 when unset.
     */
    public static void advanceTurns() {
        for (int i = 0; i < 10; i++) {

            // Each unit record is 12 bytes; byte 2 == -1 marks an empty record.
            if (unitTable[i*12 + 2] == -1) continue;
            // A bid accepted (state 2) is done: its player has moved and its price is paid.
            if (unitTable[i*12 + 8] == 2) continue;

            int activePlayerId;
            // A low byte of -1 alone means the record has no player and yields -1. Otherwise the
            // two bytes form an unsigned 16-bit id, so bytes 0x01 and 0x2C give 300.
            if (unitTable[i*12 + 1] == -1) {
                activePlayerId = -1;
            } else {
                activePlayerId = ((unitTable[i*12] << 8) & 0xFF00)
                               | (unitTable[i*12 + 1] & 0xFF);
            }

            int activeRow = unitTable[i*12 + 2] & 0xFF;

            // The override cost at offset 9 wins when it is set. The same -1 test later makes the
            // ratio default to 100.
            short unitBase;
            if (GameScreen.readShort(unitTable, i*12 + 9) == -1) {
                unitBase = GameScreen.readShort(unitTable, i*12 + 3);
            } else {
                unitBase = GameScreen.readShort(unitTable, i*12 + 9);
            }

            // The low nibble adds 0 to 15 to both roll windows below. The high nibble, read as
            // score, selects three threshold entries starting at score*3.
            int flags = unitTable[i*12 + 7] & 0x0F;

            short unitId = GameScreen.readShort(unitTable, i*12 + 5);

            // A record with no player sets lineupRow from its unit id before any slot is loaded.
            if (activePlayerId == -1) {
                markUnitRow(unitId);
            }

            // Slot 0 holds the record's player and slot 1 the current player; tryMove and
            // readShort below read from these slots.
            GameScreen.loadSlot(0, activePlayerId, 0);
            GameScreen.loadSlot(1, mainRoster[teamIndex], 0);

            int rnd = GameScreen.randomInRange(0, 99);

            int score = (unitTable[i*12 + 7] & 0xF0) >> 4;

            // Only records already in state 1 get a bonus chance, taken from the override cost as
            // a percentage of the base cost. For example, 260 over 200 gives 130, which is the top
            // band: bonusBase[0] plus randomInRange(0, 7). Ratios below 100 leave the chance at 0.
            int bonusChance = 0;
            if (unitTable[i*12 + 8] == 1) {

                int ratio;
                if (GameScreen.readShort(unitTable, i*12 + 9) == -1) {
                    ratio = 100;
                } else {
                    ratio = (GameScreen.readShort(unitTable, i*12 + 9) * 100)
                          / GameScreen.readShort(unitTable, i*12 + 3);
                }

                if (ratio >= 130) {
                    bonusChance = bonusBase[0] + GameScreen.randomInRange(0, 7);
                } else if (ratio >= 110 && ratio < 130) {
                    bonusChance = bonusBase[1] + GameScreen.randomInRange(0, 10);
                } else if (ratio >= 100 && ratio < 110) {
                    bonusChance = bonusBase[2] + GameScreen.randomInRange(0, 10);
                } else {
                    bonusChance = 0;
                }
            }

            // First band, for state 0 only: the roll must fall below the grade's first threshold
            // plus flags. If that threshold were 20 and flags 3, rolls 0 to 22 would reach state
            // 1. The budget is checked here but not charged.
            if (unitTable[i*12 + 8] == 0
             && rnd < gradeThresholds[score*3] + flags
             && rnd >= 0
             && cash >= unitBase) {

                unitTable[i*12 + 8] = 1;
                unitState[i] = 1;

            } else if (((unitTable[i*12 + 8] == 0
                      && rnd < 100 - gradeThresholds[score*3] - gradeThresholds[score*3 + 2] - flags
                      && rnd >= gradeThresholds[score*3] + flags)
                      || (unitTable[i*12 + 8] == 1
                          && GameScreen.randomInRange(0, 99) < bonusChance))
                      && cash >= unitBase) {

                // Only the row re-resolution depends on tryMove succeeding. The budget charge and
                // state 2 below happen either way.
                if (GameScreen.tryMove(activePlayerId, activeRow, mainRoster[teamIndex])) {

                    // Reloading slot 0 lets the readShort lookups below see the slot as it stands
                    // after tryMove.
                    if (activePlayerId != -1) {
                        GameScreen.loadSlot(0, activePlayerId, 0);
                    }

                    // Re-resolve the row of later records that refer to the same source.
                    for (int j = i+1; j < 10; j++) {
                        // With no player, later records whose first short is 255 get their row
                        // from findUnitSlot. With a player, later records of that same player take
                        // the index k whose short matches their unit id; if several match, the
                        // last one wins.
                        if (activePlayerId == -1) {
                            if (GameScreen.readShort(unitTable, j*12) == 255) {
                                unitTable[j*12 + 2] = findUnitSlot(
                                    GameScreen.readShort(unitTable, j*12 + 5));
                            }
                        } else if (activePlayerId == GameScreen.readShort(unitTable, j*12)) {
                            for (int k = 0; k < teamCounts[0]; k++) {
                                if (GameScreen.readShort(unitTable, j*12 + 5)
                                    == GameScreen.readSlotValue(activePlayerId, k)) {

                                    unitTable[j*12 + 2] = (byte) k;
                                }
                            }
                        }
                    }
                }

                // The earlier budget >= unitBase check keeps budget from going negative here.
                cash -= unitBase;
                unitTable[i*12 + 8] = 2;
                unitState[i] = 2;

            } else {
                // Every other outcome resets the state to 0, including a failed bonus roll on a
                // state 1 record.
                unitTable[i*12 + 8] = 0;
            }

            // This is set inside the loop, so it ends true once any non-empty record has been
            // processed.
            roundOver = true;
            // The hub shows the round's answers until its OK drops the decided bids (deleteMode).
            deleteMode = true;
        }
    }

    /**
     * Scans slotRecords as big-endian shorts and sets lineupRow to the last match index divided by
     * 11; a match at index 25 gives row 2. With no match, lineupRow stays as it was.
     */
    private static void markUnitRow(int unitId) {
        for (int i = 0; i < slotIds.length; i++) {
            if (GameScreen.readShort(slotRecords, i * 2) == unitId) {
                lineupRow = i / 11;
            }
        }
    }

    /**
     * Same scan as markUnitRow, but returns the column within a row of 11, so index 25 gives 3. No
     * match returns 0, the same value a column-0 match returns.
     */
    private static byte findUnitSlot(int unitId) {
        int result = 0;
        for (int i = 0; i < slotIds.length; i++) {
            if (GameScreen.readShort(slotRecords, i * 2) == unitId) {
                result = i % 11;
            }
        }
        return (byte) result;
    }

    /**
     * Counts entries whose byte 34 has bit 0x08 and whose index is not the row of any record owned
     * by currentPlayer[0]. Empty records carry row 255, so they never match an index below 255.
     */
    private static int countFreeSlots(int unitIndex) {
        int free = 0;
        int base = 0; 

        for (int i = 0; i < teamCounts[0]; i++) {
            byte info = soundFlags[base + i * 35 + 34];
            if ((info & 0x08) == 0) continue;

            boolean inUse = false;
            for (int j = 0; j < 10; j++) {
                int activeId = ((unitTable[j*12] << 8) & 0xFF00)
                             | (unitTable[j*12 + 1] & 0xFF);
                int activeRow = unitTable[j*12 + 2] & 0xFF;

                if (activeId == currentPlayer[0] && activeRow == i) {
                    inUse = true;
                }
            }
            if (!inUse) free++;
        }
        return free;
    }

    /**
     * Maps a stat to ratingTable index 15 - (stat - 50) / 3, clamped to the table. For example, 80
     * gives 5 and 50 gives 15. Java division truncates toward zero, so 48 also gives 15. Bytes are
     * signed, so stored values of 128 and up arrive negative and clamp to the last index.
     */
    private static int lookupRating(int stat) {
        int index = 15 - (stat - 50) / 3;
        index = GameScreen.clampInt(index, 0, ratingTable.length - 1);
        return ratingTable[index];
    }

    /**
     * Reads entry entryIndex as a 35-byte block of soundFlags and rates bytes 0, 1, 2, 7, 10 and
     * 12 through lookupRating.
     */
    public static int computeUnitScore(int unitIndex, int entryIndex) {
        int base = 0;

        int s0  = lookupRating(soundFlags[base + entryIndex*35]);
        int s1  = lookupRating(soundFlags[base + entryIndex*35 + 1]);
        int s7  = lookupRating(soundFlags[base + entryIndex*35 + 7]);
        int s12 = lookupRating(soundFlags[base + entryIndex*35 + 12]);
        int s2  = lookupRating(soundFlags[base + entryIndex*35 + 2]);
        int s10 = lookupRating(soundFlags[base + entryIndex*35 + 10]);

        byte mask = soundFlags[base + entryIndex*35 + 34];

        int result = 0;

        // Take the best weighted sum over the modes enabled in the mask.
        for (int mode = 0; mode < 4; mode++) {

            // Mode 0 runs when the low three mask bits are clear; modes 1 to 3 run when bit mode-1
            // is set, so mask 0x05 enables modes 1 and 3. For mode 0, 1 << -1 is 1 << 31 in Java,
            // so a negative mask byte, sign-extended, also enables mode 0.
            if (!(((mask & 0x07) == 0 && mode == 0)
               || (mask & (1 << (mode - 1))) != 0)) {
                continue;
            }

            int sum = 0;
            // Each mode owns six consecutive weights, applied in the order s0, s1, s2, s10, s12,
            // s7 rather than in read order.
            int wBase = mode * 6;

            sum += weights[wBase++] * s0;
            sum += weights[wBase++] * s1;
            sum += weights[wBase++] * s2;
            sum += weights[wBase++] * s10;
            sum += weights[wBase++] * s12;
            sum += weights[wBase]   * s7;

            if (sum > result) result = sum;
        }

        // Scales by 3/2, then rounds to tens, with a remainder of exactly 5 rounding down. So 137
        // becomes 205 then 200, and 138 becomes 207 then 210.
        result = result * 3 / 2;
        if (result % 10 > 5) {
            result = result - result % 10 + 10;
        } else {
            result = result - result % 10;
        }

        // Every pass reads the same byte 32 of the entry at slotOrder[0][entryIndex] modulo twice
        // the team count, and adds bonusTable[i] for each set bit i.
        int bonus = 0;
        for (int i = 0; i < 8; i++) {
            int flag = soundFlags[base + (slotOrder[0][entryIndex] % (teamCounts[0] << 1))*35 + 32];
            if ((flag & (1 << i)) != 0) {
                bonus += bonusTable[i];
            }
        }
        result += bonus;

        // Drops the last digit: 210 plus a bonus of 15 gives 225, which returns 22.
        return result / 10;
    }

    /**
     * When showPanel is set, draws the entry rows 23 px apart starting at y 90. It always draws
     * the summary: margin, the selected row's score and their difference. It then builds
     * statusText from them.
     */
    protected static void drawResults() {

        int y = 90;
        int bestScore = 0;
        String selectedName = "";

        if (showPanel) {

            BoardUtil.drawRect(-3, 54, 247, 309);
            BoardUtil.drawShadowedBox(136, 54, 136, 360);

            Display.renderer.sprites.drawFrame(graphics, 65, 0, 0, 41, 0, 0);

            if (images[0] != null) {
                int showId;
                if (gameType == 0 || subType == 0 || subType == 1) {
                    showId = currentPlayer[0];
                } else {
                    showId = (int) ratings[currentPlayer[0]];
                }
                drawNumber(graphics, showId, 9, 44);
            } else {
                drawImage(0, 9, 44);
            }

            drawNumber(graphics, playerTag[0], 34, 47, 1, 1, 0);

            graphics.setColor(0xE6E6EA);
            GameScreen.measureText("99%", 2);

            // A loaded player shows its 11 lineup rows; with no player (-1), all teamCounts[0]
            // entries are listed.
            int count = (currentPlayer[0] == -1) ? teamCounts[0] : 11;

            for (int i = firstVisible; i < firstVisible + count; i++) {

                graphics.setClip(0, 0, 240, 400);

                if (i == selection) {
                    Display.renderer.sprites.drawFrame(graphics, 77, 0, -2, y - 4, 0, 0);
                } else if (i > 10) {
                    graphics.setColor(0x292029);
                    graphics.fillRect(6, y - 3, 131, 22);
                }

                // Wraps the row index into the team's range before indexing names.
                int slot = slotOrder[0][i] % teamCounts[0];

                String label = "";
                int color = 0;

                // The first 11 rows of a loaded player label by the team entry's rank. Other rows
                // take the first enabled mode from byte 34, by the same rule computeUnitScore
                // uses. If no mode matches, the label stays empty and the color stays 0.
                if (i < 11 && currentPlayer[0] != -1) {

                    label = strings[567 + TeamData.teams[0].units[i].rank];
                    color = TeamData.teams[0].units[i].rank;

                } else {
                    for (int k = 0; k < 4; k++) {

                        int flag7 = soundFlags[i*35 + 34] & 0x07;

                        if (flag7 == 0 && k == 0) {
                            label = strings[567];
                            color = 0;
                            break;
                        }

                        if ((soundFlags[i*35 + 34] & (1 << (k - 1))) != 0) {
                            label = strings[567 + (k)];
                            color = k;
                            break;
                        }
                    }
                }

                boolean selected = (i == selection);
                int light = selected ? 5 : 0;

                GameScreenManager.drawBar(7, y + 1, color);
                drawText(graphics, label, 12, y + 1, 2, 1, 2);

                // Long names of the selected row scroll horizontally.
                if (selected && GameScreen.measureText(slotNames[0][slot], 2) > 55) {

                    // The selected name is drawn at textX, which moves 2 px left on each call.
                    // Once its right end is left of x 36, textX restarts at frameH.
                    frameW = 33;
                    frameH = 92;
                    measuring = true;
                    textWidth = drawText(graphics, slotNames[0][slot], textX, y + 1, 2, 1, light);
                    textX -= 2;
                    measuring = false;

                    if (textX + textWidth < 36) {
                        textX = frameH;
                    }

                } else {
                    frameW = 29;
                    frameH = 89;
                    measuring = true;
                    drawText(graphics, slotNames[0][slot], 32, y + 1, 2, 1, 0);
                    measuring = false;
                }

                // Scores show only in phase 9: half the computed score for the current player's
                // own list, 75% otherwise. A computed score of 40 gives 20 or 30.
                if (showScores && phase == 9) {

                    int score;
                    if (currentPlayer[0] == playerIds[playerIndex]) {
                        score = computeUnitScore(0, i) / 2;
                    } else {
                        score = computeUnitScore(0, i) * 75 / 100;
                    }

                    Display.renderer.sprites.drawFrame(
                            graphics, 97, y - 2, false, false,
                            (i == selection) ? 0x70 : 0x2E, 0);

                    drawText(graphics,
                            formatAmount(score),
                            137, y + 1, 2, 4, 0);

                    // Only the selected row's score reaches the summary; with no selected visible
                    // row, bestScore stays 0 and the name stays empty.
                    if (selection == i) {
                        bestScore = score;
                        selectedName = slotNames[0][slot];
                    }
                }

                y += 23;
            }
        }

        drawImage(68, 212, 134, 0);
        drawImage(190, 44, 37, 7);

        drawText(graphics, strings[512 + sortIndex], 190, 47, 1, 2, 0);
        Input.drawDetailPanel();

        graphics.setClip(0, 0, 240, 400);
        graphics.setColor(0x352446);
        graphics.drawLine(140, 294, 251, 294);
        graphics.drawLine(140, 335, 251, 335);

        // Sums the base cost at offset 3 of every non-empty record, whatever its state, ignoring
        // any override cost.
        int usedBudget = 0;
        for (int i = 0; i < 10; i++) {
            if (unitTable[i*12 + 2] != -1) {
                usedBudget += GameScreen.readShort(unitTable, i*12 + 3);
            }
        }

        // Can be negative when the listed costs exceed budget.
        int margin = cash - usedBudget;

        GameScreen.resetTimerZ(0);
        GameScreen.setCxMode(0x02);
        GameScreen.setCyValue(0x01);

        drawText(graphics, strings[215], 141, 301);
        drawText(graphics, strings[216], 141, 319);
        drawText(graphics, strings[217], 141, 341);

        GameScreen.setCyValue(0x04);

        drawText(graphics, formatAmount(margin), 237, 301);
        Display.renderer.sprites.drawFrame(
                graphics, 175 + (textMode == 6 ? 8 : 0),
                299, false, false, 0x2E, 0);

        drawText(graphics, "-" + formatAmount(bestScore),
                237, 319, 2, 4, 0x04, false);
        Display.renderer.sprites.drawFrame(
                graphics, 175 + (textMode == 6 ? 8 : 0),
                317, false, false, 0x2E, 0);

        // Third summary line: the margin after subtracting the selected row's score, for example
        // 120 - 45 = 75.
        drawText(graphics, formatAmount(margin - bestScore),
                237, 341);
        Display.renderer.sprites.drawFrame(
                graphics, 175 + (textMode == 6 ? 8 : 0),
                339, false, false, 0x2E, 0);

        // Key codes 103 and 515 choose title string 218; every other key chooses 219.
        if (keyCode != 103 && keyCode != 515) {
            titleIndex = 219;
        } else {
            titleIndex = 218;
        }

        // Some languages put the currency sign after the amount.
        String resultText;
        if (textMode == 2 || textMode == 1 || textMode == 3
         || textMode == 6 || textMode == 12
         || textMode == 10 || textMode == 11) {
            resultText = formatLocalizedValue(bestScore, true) + "$     ";
        } else {
            resultText = "$     " + formatLocalizedValue(bestScore, true);
        }

        // '*' in the title becomes the amount text and '#' becomes the selected name.
        statusText = BoardUtil.replaceChar(strings[titleIndex], '*', resultText);
        statusText = BoardUtil.replaceChar(statusText, '#', selectedName);
    }

    /**
     * Adds leading zeros until the string has at least four characters, so "7" becomes "0007";
     * longer strings come back unchanged.
     */
    public static String padLeftZeros(String value, int length) {
        while (value.length() < 4) {
            value = "0" + value;
        }
        return value;
    }

    public static String formatAmount(int value) {
        return formatLocalizedValue(value, true);
    }

    /**
     * Multiplies the value by 10 before formatting, so 25 is passed as 250. The locale code picks
     * the getString format index; unknown codes use 0, like EN, and "BR" and "PT-BR" share index
     * 5.
     */
    private static String formatLocalizedValue(int value, boolean raw) {
        int currencyValue = value * 10;
        String result;

        if (locale.equals("EN")) {
            result = getString(currencyValue, 0);

        } else if (locale.equals("DE")) {
            result = getString(currencyValue, 1);

        } else if (locale.equals("IT")) {
            result = getString(currencyValue, 3);

        } else if (locale.equals("ES")) {
            result = getString(currencyValue, 4);

        } else if (locale.equals("FR")) {
            result = getString(currencyValue, 2);

        } else if (locale.equals("PT")) {
            result = getString(currencyValue, 6);

        } else if (locale.equals("PL")) {
            result = getString(currencyValue, 12);

        } else if (locale.equals("BR") || locale.equals("PT-BR")) {
            result = getString(currencyValue, 5);

        } else if (locale.equals("RU")) {
            result = getString(currencyValue, 10);

        } else if (locale.equals("TR")) {
            result = getString(currencyValue, 11);

        } else if (locale.equals("CZ")) {
            result = getString(currencyValue, 13);

        } else if (locale.equals("CN")) {
            result = getString(currencyValue, 8);

        } else {
            result = getString(currencyValue, 0);
        }

        return result;
    }

    /**
     * 1, 2 and 3 each get their own suffix string; every other number shares strings[987], so 11
     * becomes "11" plus that string.
     */
    private static String buildOrdinalLabel(int index) {
        if (index == 1) {
            return "1" + strings[984];
        } else if (index == 2) {
            return "2" + strings[985];
        } else if (index == 3) {
            return "3" + strings[986];
        } else {
            return index + strings[987];
        }
    }

    /**
     * stats[25] picks one of three rule sets, and all of them need stats[12] >= 75 and stats[13]
     * >= 70. A value outside 0 to 2, or any failed check, clears qualified.
     */
    public static void checkQualification() {

        if (stats[25] == 0
         && stats[1] >= 80
         && stats[12] >= 75
         && stats[13] >= 70) {

            qualified = true;
            return;
        }

        if (stats[25] == 1
         && stats[1] >= 60
         && stats[12] >= 75
         && stats[13] >= 70
         && stats[0] >= 60
         && stats[2] >= 70) {

            qualified = true;
            return;
        }

        if (stats[25] == 2
         && stats[12] >= 75
         && stats[13] >= 70
         && stats[0] >= 80
         && stats[2] >= 70) {

            qualified = true;
            return;
        }

        qualified = false;
    }

    /**
     * The column group is (column - 40) / 8, so column 56 gives 2 and uses gridOffsets[4]. The
     * rank minus that offset, divided by 5, picks the required score; a difference of 7 gives
     * index 1, which needs 66.
     */
    public static boolean meetsThreshold() {

        int[] thresholds = {70, 66, 61, 0};

        int col = (gridCol - 40) / 8;

        int required = thresholds[
            (gridRanks[gridRow][gridCol] - gridOffsets[col << 1]) / 5
        ];

        return scoreBytes[0] >= required;
    }

    /**
     * Writes five bytes at row recordCount: the count itself, 0, stats[22], and byte-truncated
     * sums of rows 1 to 3 of dataA and dataB at column stats[31]. recordCount is not advanced
     * here, so a repeat call without changing it overwrites the same row.
     */
    public static void recordEntry() {

        recordTable[recordCount * 5 + 0] = recordCount;
        recordTable[recordCount * 5 + 1] = 0;
        recordTable[recordCount * 5 + 2] = stats[22];

        recordTable[recordCount * 5 + 3] =
            (byte)(
                dataA[1][stats[31]] +
                dataA[2][stats[31]] +
                dataA[3][stats[31]]
            );

        recordTable[recordCount * 5 + 4] =
            (byte)(
                dataB[1][stats[31]] +
                dataB[2][stats[31]] +
                dataB[3][stats[31]]
            );
    }

    /**
     * Has side effects before the test: it loads the slot for stats[22] as unsigned, sets
     * stats[31] to the last team index, and rebuilds the entry table. It then compares
     * board[index][0][1], read unsigned, with that last index.
     */
    public static boolean isMaxLevel(int index) {

        GameScreen.loadSlot(0, stats[22] & 0xFF, 0);

        stats[31] = (byte)(teamCounts[0] - 1);

        GameActions.buildEntryTable();

        int val = teamBoard[index][0][1] & 0xFF;

        if (val == stats[31]) {
            return true;
        }

        return false;
    }

    public static boolean hasSpecialFlag() {

        return specialFlags[2];
    }

    public static void drawPanel(int mode, int arg) {

        BoardUtil.drawRect(
                24,
                74,
                192,
                253
        );

        // In gameType 7, mode 0 shows the stats[23] player and other modes show the stats[22]
        // player; currentPlayer[0] is updated to match.
        if (gameType == 7) {

            if (mode == 0) {
                GameScreen.loadSlot(0, stats[23], 0);
                currentPlayer[0] = stats[23];
            } else {
                GameScreen.loadSlot(0, stats[22] & 0xFF, 0);
                currentPlayer[0] = stats[22] & 0xFF;
            }
        }

        if (mode > 7) {

            drawNumber(graphics, titleNumber, 120, 98, 1, 2, 0);

            drawNumber(graphics, currentPlayer[0], 80, 277);
            drawNumber(graphics, playerTag[0], 109, 279, 1, 1, 0);

        } else {

            drawNumber(graphics, currentPlayer[0], 80, 94);
            drawNumber(graphics, playerTag[0], 109, 98, 1, 1, 0);
        }

        // Mode 0 uses string 73; modes 1-5 use 966 to 970, so mode 3 gives 968. Modes 6-7 use 226
        // and 227, and mode 8 and up start at 311.
        int menuOffset = (mode == 0) ? 73 : (mode < 6) ? (966 + mode - 1)
                : ((mode < 8) ? (226 + mode - 1 - 5)
                : (311 + mode - 1 - 5 - 2));

        drawText(graphics, strings[menuOffset], 120, 127, 1, 2, 0);

        if (gameType == 6) {

            String line;

            // A literal "0" follows arg, so 5 is shown as 50.
            line = strings[233] + ": " + arg + "0";
            drawText(graphics, line, 80, 274, 1, 1, 0);

            line = strings[179] + ": " + formatAmount(cash);
            drawText(graphics, line, 80, 299, 1, 1, 0);
        }

        int idx = menuMap[mode];

        GameState.drawImage(
                idx,
                menuIcons[idx]
        );
    }

    protected static void drawHeader() {

        BoardUtil.drawRect(
                24,
                101,
                192,
                203
        );

        drawText(graphics, strings[585], 120, 141, 1, 2, 0);
    }

    protected static void drawInfoPanel() {

        BoardUtil.drawRect(
                24,
                101,
                192,
                203
        );

        GameState.drawImage(15, menuIcons[15]);

        drawText(graphics, strings[260], 120, 121, 1, 2, 0);
    }

    /**
     * With swapped set, the two colorsB entries fill the top two rows instead of the bottom two.
     * Rows are 30 px apart from y 105.
     */
    protected static void drawStatBars() {

        BoardUtil.drawRect(
                20,
                81,
                196,
                154
        );

        int[] rows = new int[4];

        if (swapped) {
            rows[0] = colorsB[slotA[0]];
            rows[1] = colorsB[slotA[1]];
            rows[2] = playerIds[teamIds[18]];
            rows[3] = playerIds[teamIds[19]];
        } else {
            rows[0] = playerIds[teamIds[0]];
            rows[1] = playerIds[teamIds[1]];
            rows[2] = colorsB[slotA[0]];
            rows[3] = colorsB[slotA[1]];
        }

        graphics.setClip(0, 0, 240, 400);
        graphics.setColor(0x352446);
        graphics.setStrokeStyle(1);
        graphics.drawRect(33, 156, 169, 1);
        graphics.setStrokeStyle(0);

        for (int i = 0; i < rows.length; i++) {
            GameScreen.drawPanelBackground(
                    graphics,
                    rows[i],
                    50,
                    105 + i * 30
            );

            String label = GameScreen.getDisplayName(rows[i]);

            drawText(
                    graphics,
                    label,
                    78,
                    105 + i * 30,
                    2, 1, 0
            );
        }

        Display.renderer.sprites.drawFrame(
                graphics,
                35,
                0,
                160,
                116,
                0,
                0
        );

        Display.renderer.sprites.drawFrame(
                graphics,
                36,
                0,
                160,
                196,
                0,
                0
        );
    }

    /**
     * Each record draws at its own index, 20 px apart, so empty records leave gaps. The row
     * highlight and the two-button bar appear only while the round is unresolved and the first
     * record is non-empty.
     */
    protected static void drawUnitList() {

        BoardUtil.drawRect(
                20,
                74,
                200,
                250
        );

        Display.renderer.sprites.drawFrame(
                graphics,
                62,
                0,
                15,
                74,
                0,
                0
        );

        drawText(
                graphics,
                strings[589],
                58,
                80,
                2, 1, 0
        );

        drawText(
                graphics,
                strings[600],
                190,
                80,
                2, 2, 0
        );

        if (unitTable[2] != -1 && !roundOver) {

            GameScreenManager.drawPanel(
                    25,
                    102 + selection * 20,
                    190,
                    20
            );
        }

        for (int i = 0; i < 10; i++) {

            if (unitTable[i * 12 + 2] == -1) {
                continue;
            }

            int playerId;

            if (unitTable[i * 12 + 1] == -1) {
                playerId = -1;
            } else {
                int hi = (unitTable[i * 12] << 8) & 0xFF00;
                int lo = unitTable[i * 12 + 1] & 0xFF;
                playerId = hi | lo;
            }

            GameScreen.drawSelectionFrame(
                    graphics,
                    28,
                    105 + i * 20
            );

            drawNumber(
                    graphics,
                    playerId,
                    28,
                    105 + i * 20
            );

            // The unit id is read unsigned from bytes 5-6 and looked up as nameId - 1.
            int nameId = ((unitTable[i * 12 + 5] << 8) & 0xFF00)
                       | (unitTable[i * 12 + 6] & 0xFF);

            String name = getItemName(nameId - 1);

            drawText(
                    graphics,
                    name,
                    58,
                    108 + i * 20,
                    2, 1, 0
            );

            // After the round, the frame depends on the state: 30 for state 0, 29 for state 1, 28
            // for state 2. Before it, every row uses 29.
            if (roundOver) {

                Display.renderer.sprites.drawFrame(
                        graphics,
                        30 - unitState[i],
                        0,
                        190,
                        108 + i * 20,
                        0,
                        0
                );

            } else {

                Display.renderer.sprites.drawFrame(
                        graphics,
                        29,
                        0,
                        190,
                        108 + i * 20,
                        0,
                        0
                );
            }
        }

        // Unresolved rounds show two buttons with focusSide highlighted; resolved rounds show a
        // single button highlighted by focused.
        if (unitTable[2] != -1 && !roundOver) {

            for (int i = 0; i < 2; i++) {

                int icon = (i == focusSide) ? 67 : 66;

                Display.renderer.sprites.drawFrame(
                        graphics,
                        icon,
                        0,
                        i * 120 + 60 - 32,
                        335,
                        0,
                        0
                );
            }

            drawText(graphics, strings[1264], 60, 340, 2, 2, 0);
            drawText(graphics, strings[1265], 180, 340, 2, 2, 0);

        } else if (unitTable[2] != -1) {

            int icon = focused ? 67 : 66;

            Display.renderer.sprites.drawFrame(
                    graphics,
                    icon,
                    0,
                    88,
                    335,
                    0,
                    0
            );

            drawText(
                    graphics,
                    strings[952],
                    120,
                    340,
                    1, 2, 0
            );
        }
    }

/**
 * Draws the schedule, stats and detail screens, and sets up and tears down the board state for a
 * game, all through static fields shared with GameState, Battle, Unit and the rendering helpers.
 * The schedule screen (drawLevelMap) reads slotTypes as pairs of type and value, and scores as
 * six-byte records, one per cell. The expected start-up order is resetGameState once, then
 * startGame. startGame calls resetBoardState and then setupBoards, unless an earlier setupBoards
 * call left skipSetup set. finishRound clears per-round unit state and turns the two sides' points
 * into percentage shares stored in matchStats[side][8].
 */

    /**
     * Draws the schedule screen: a header for the selected team, then a page of four rows with two
     * cells each, then a detail box for the cell under the cursor. Drawing has a side effect:
     * every type 0 cell it draws writes selectedTeam into slotTemp[0] and ownSeat.
     */
    public static void drawLevelMap() {
        BoardUtil.drawBackground(true, false);
        graphics.setClip(0, 0, 240, 400);
        Renderer.drawScreenFrame();
        BoardUtil.drawRect(25, 42, 190, 45);
        graphics.setColor(8962934);
        BoardUtil.drawShadowedBox(73, 44, 73, 82);
        BoardUtil.drawShadowedBox(75, 64, 210, 64);
        Painter.drawPanelBackground(graphics, teamIds[selectedTeam], 40, 51);
        drawText(graphics, teamNames[teamIds[selectedTeam]], 51, 71, 2, 2, 0);
        drawText(graphics, texts[65], 109, 71, 2, 2, 0);
        drawText(graphics, new StringBuffer().append(texts[232]).append(" ").append(findSelectedIndex() + 1).toString(), 170, 71, 2, 2, 0);
        // round counts two entries per displayed step, so round 5 shows step 3, and round % 2
        // chooses between texts[230] and texts[231].
        drawText(graphics, new StringBuffer().append(texts[1039]).append(" ").append(round / 2 + 1).toString(), 109, 51, 2, 2, 0);
        // textMode 4 puts texts[247] before the round-parity label; every other mode puts it
        // after.
        drawText(graphics, textMode == 4 ? new StringBuffer().append(texts[247]).append(" ").append(texts[230 + round % 2]).toString() : new StringBuffer().append(texts[230 + round % 2]).append(" ").append(texts[247]).toString(), 170, 51, 2, 2, 0);
        drawSelectRect(120, 175, 101, 1, 1);
        BoardUtil.drawRect(25, 97, 190, 144);
        // Highlights the cursor cell, 72 px per column and 30 px per row. For example, cursorCol 1
        // and cursorRow 2 give a 69x28 box at (145, 180).
        graphics.fillRect(73 + cursorCol * 72, 118 + cursorRow * 30 + 2, 69, 28);
        BoardUtil.drawShadowedBox(73, 99, 73, 236);
        BoardUtil.drawShadowedBox(142, 99, 142, 236);
        // pageStart counts pages of four rows, and there are 52 rows in all, so the valid pages
        // are 0 to 12. The bound on the row index stops the loop on any page past the last row.
        for (int i = 0; i < 4 && (pageStart << 2) + i < 52; i++) {
            BoardUtil.drawShadowedBox(27, 118 + i * 30, 210, 118 + i * 30);
            drawText(graphics, new StringBuffer().append(texts[1039]).append((pageStart << 2) + i + 1).toString(), 51, 130 + i * 30, 2, 2, 0);
            for (int j = 0; j < 2; j++) {
                String text;
                // Row r's cells start at slotTypes[4r] and slotTypes[4r+2], each a type followed
                // by its value at the next index. For example, row 6, cell 1 reads its type at 26
                // and its value at 27.
                switch (slotTypes[((pageStart << 2) + i << 2) + (j << 1)]) {
                    case 0:
                        slotTemp[0] = ownSeat = selectedTeam;
                        findCellByValue(slotTypes[((pageStart << 2) + i << 2) + (j << 1) + 1]);
                        // The panel and the name both come from slotTemp[1], read after
                        // findCellByValue has been called with the cell's value.
                        Painter.drawPanelBackground(graphics, teamIds[slotTemp[1]], 109 + j * 72 - 21 - 4, 130 + i * 30 - 3);
                        text = teamNames[teamIds[slotTemp[1]]];
                        break;

                    case 1:
                        text = texts[226];
                        break;

                    case 2:
                        text = texts[227];
                        break;

                    case 3:
                        // Type 3 has a label only when gameType is 7. Otherwise it falls through
                        // to the default and shows "-".
                        if (gameType == 7) {
                            text = texts[228];
                            break;
                        }
                    default:
                        text = "-";
                        break;
                }
                // Team cells sit beside their panel, so they get a 2 px shift and a different
                // alignment argument from the centred text of the other types.
                if (slotTypes[((pageStart << 2) + i << 2) + (j << 1)] == 0)
                    drawText(graphics, text, 109 + j * 72 + 2, 130 + i * 30, 2, 1, 0);
                else
                    drawText(graphics, text, 109 + j * 72, 130 + i * 30, 2, 2, 0);
            }

        }

        Resources.panelSet.renderer.drawFrame(graphics, 62, 0, 15, 98, 0, 0);
        drawText(graphics, texts[230], 109, 103, 2, 2, 0);
        drawText(graphics, texts[231], 170, 103, 2, 2, 0);
        BoardUtil.drawRect(25, 251, 190, 65);
        // Flat cell index: eight cells per page and two per row. It matches the grid layout above,
        // so pageStart 1, cursorRow 2, cursorCol 1 gives cell 13, whose type is at slotTypes[26].
        int i = (pageStart << 3) + (cursorRow << 1) + cursorCol;
        switch (slotTypes[i << 1]) {
            case 0:
                drawText(graphics, texts[65], 40, 290, 2, 1, 0);
                // The value stored in the cell is zero-based and is shown as an ordinal after
                // adding 1. As in the header, textMode 4 puts texts[229] in front.
                drawText(graphics, textMode == 4 ? new StringBuffer().append("").append(texts[229]).append(" ").append(buildOrdinalLabel(slotTypes[(i << 1) + 1] + 1)).toString() : new StringBuffer().append("").append(buildOrdinalLabel(slotTypes[(i << 1) + 1] + 1)).append(" ").append(texts[229]).toString(), 100, 290, 2, 1, 0);
                // A result line is drawn only for cells before the current round. Unlike the other
                // types, type 0 does not check for the -1 markers in the score record.
                if (i < round)
                    drawBonusLine(i);
                break;

            case 1:
                drawText(graphics, texts[226], 40, 290, 2, 1, 0);
                drawText(graphics, textMode == 4 ? new StringBuffer().append("").append(texts[229]).append(" ").append(buildOrdinalLabel(slotTypes[(i << 1) + 1] + 1)).toString() : new StringBuffer().append("").append(buildOrdinalLabel(slotTypes[(i << 1) + 1] + 1)).append(" ").append(texts[229]).toString(), 100, 290, 2, 1, 0);
                // Cell i's record starts at scoreBytes[6*(i+1)]; its first two bytes are the two
                // scoreBytes, and -1 in either one means there is no result to show.
                if (i < round && scoreBytes[6 * (i + 1)] != -1 && scoreBytes[6 * (i + 1) + 1] != -1)
                    drawBonusLine(i);
                break;

            case 2:
                drawText(graphics, texts[227], 40, 290, 2, 1, 0);
                if (i < round && scoreBytes[6 * (i + 1)] != -1 && scoreBytes[6 * (i + 1) + 1] != -1)
                    drawBonusLine(i);
                break;

            case 3:
                if (gameType == 7) {
                    drawText(graphics, texts[228], 40, 290, 2, 1, 0);
                    // Values 0 to 6, shown as 1 to 7, pick texts[73]; anything higher picks
                    // texts[51].
                    drawText(graphics, slotTypes[(i << 1) + 1] + 1 <= 7 ? texts[73] : texts[51], 100, 290, 2, 1, 0);
                    if (i < round && scoreBytes[6 * (i + 1)] != -1 && scoreBytes[6 * (i + 1) + 1] != -1) {
                        drawBonusLine(i);
                    }
                }
                break;

            default:
                break;
        }
    }


    /**
     * Draws the stats table. The left column has 14 rows with labels texts[480..493] and values
     * statValues[0..13]. The right column fills only its first 7 rows, with labels texts[494..500]
     * and values statValues[14..20]. Each number is coloured by Display.getTier of its value.
     */
    protected static void drawStatsTable() {
        BoardUtil.drawRect(18, 86, 204, 220);
        BoardUtil.drawShadowedBox(118, 86, 118, 301);
        BoardUtil.drawShadowedBox(120, 198, 217, 198);
        Resources.panelSet.renderer.drawFrame(graphics, 62, 0, 15, 81, 0, 0);
        drawText(graphics, badgeImage, 120, 88, 2, 2, 0);
        drawIcon(graphics, statValues[23], 124, 202);
        Painter.drawHighlightBox(graphics, 124, 202, 5257064);
        drawImage(graphics, portraitImage, 148, 210, 2, 17, 0);
        // statValues[25] is used as an offset from text 137, and statValues[24] is printed as a
        // plain number.
        drawText(graphics, new StringBuffer().append(texts[127]).append(texts[statValues[25] + (137)]).toString(), 125, 225, 2, 17, 0);
        drawText(graphics, new StringBuffer().append(texts[128]).append(statValues[24]).toString(), 170, 225, 2, 17, 0);
        // Row baseline. It starts at 108 and steps 13 px per row, so the 14th row lands at 277,
        // above the slot strip drawn at 266 on the right.
        int k = 108;
        if (showCounters) {
            drawText(graphics, new StringBuffer().append("").append(counters[0]).toString(), 34, 93, 2, 1, 0);
            drawText(graphics, new StringBuffer().append("").append(counters[1]).toString(), 59, 93, 2, 1, 0);
        }
        for (int l = 0; l < 14; l++) {
            drawText(graphics, texts[l + (480)], 34, k, 2, 1, 0);
            drawText(graphics, new StringBuffer().append("").append(statValues[l]).toString(), 102, k, 2, 1, Display.getTier(statValues[l]));
            if (l < 7) {
                drawText(graphics, texts[l + (494)], 125, k, 2, 1, 0);
                drawText(graphics, new StringBuffer().append("").append(statValues[l + 14]).toString(), 193, k, 2, 1, Display.getTier(statValues[l + 14]));
            }
            k += 13;
        }

        BoardUtil.drawSlots(168, 266, 23);
        GameActions.drawIconRow(168, 266, 2, statValues, 0, 1, 197631);
    }

    /**
     * Draws a 14-row window of the list, starting at scrollTop, with labels texts[480+k] and
     * values nameIds[k]. Markers, bonus lines and bit-flag labels are drawn beside it.
     */
    protected static void drawDetailPanel() {
        BoardUtil.drawRect(24, 80, 192, 221);
        Resources.panelSet.renderer.drawFrame(graphics, 62, 0, 15, 70, 0, 0);
        drawText(graphics, badgeImage, 120, 76, 2, 2, 0);
        drawText(graphics, new StringBuffer().append(texts[127]).append(texts[statValues[25] + (137)]).toString(), 143, 110, 2, 17, 0);
        drawText(graphics, new StringBuffer().append(texts[128]).append(statValues[24]).toString(), 143, 123, 2, 17, 0);
        // Puts the arrow markers at the on-screen row of pageStart within the window. For example,
        // pageStart 3 and scrollTop 1 give i = 148, so the arrows are drawn at y 129.
        int i = 122 + 13 * (pageStart - scrollTop);
        int j = 107;
        graphics.setColor(5080737);
        Resources.panelSet.renderer.drawFrame(graphics, arrowLeft, 0, 97, i - 17 - 2, 0, 0);
        Resources.panelSet.renderer.drawFrame(graphics, arrowRight, 0, 126, i - 17 - 2, 0, 0);
        fillBand(49, 194, 89, 0);
        for (int k = scrollTop; k < (14) + scrollTop; k++) {
            drawText(graphics, texts[k + (480)], 29, j, 2, 1, 0);
            drawText(graphics, new StringBuffer().append("").append(nameIds[k]).toString(), 113, j, 2, 1, Display.getTier(nameIds[k]));
            j += 13;
        }

        // Restores the full 240x400 clip area before the divider lines and labels are drawn.
        graphics.setClip(0, 0, 240, 400);
        graphics.setColor(3482694);
        graphics.drawLine(140, 109, 140, 296);
        graphics.drawLine(148, 135, 206, 135);
        graphics.drawLine(148, 176, 206, 176);
        drawText(graphics, new StringBuffer().append(texts[125]).append(bonusA).toString(), 143, 150, 2, 17, 8);
        drawText(graphics, new StringBuffer().append(texts[126]).append(bonusB).toString(), 143, 163, 2, 17, 8);
        // The popup geometry is set only when bonusB or bonusC is positive, at the same row offset
        // as the arrow markers less 10 px. Otherwise the earlier popup values are left as they
        // were.
        if (bonusB > 0 || bonusC > 0) {
            popupW = 63;
            popupX = 147;
            popupY = 122 + 13 * (pageStart - scrollTop) - 10;
        }
        int l = 192;
        // Each set bit among the low 8 bits of statValues[21] adds one label, stacked 13 px apart
        // from y 192. For example, the value 5 (bits 0 and 2) shows texts[572] at 192 and
        // texts[574] at 205.
        for (int i1 = 0; i1 < 8; i1++) {
            if ((statValues[21] & 1 << i1) != 0) {
                drawText(graphics, texts[i1 + (572)], 143, l, 2, 1, 0);
                l += 13;
            }
        }

    }

    /**
     * Draws the result for cell i from its six-byte record. Bytes 2-3 and 4-5 are little-endian
     * shorts giving the two panels, and bytes 0 and 1 are printed as "a : b". For example, i = 2
     * reads scoreBytes[18..23].
     */
    private static void drawBonusLine(int i) {
        short word0 = GameScreen.readShortLittleEndian(scoreBytes, 6 * (i + 1) + 2);
        Painter.drawPanelBackground(graphics, word0, 70, 265);
        word0 = GameScreen.readShortLittleEndian(scoreBytes, 6 * (i + 1) + 4);
        Painter.drawPanelBackground(graphics, word0, 140, 265);
        drawText(graphics, new StringBuffer().append("").append(scoreBytes[6 * (i + 1)]).append(" : ").append(scoreBytes[6 * (i + 1) + 1]).toString(), 120, 269, 2, 2, 0);
    }

    /**
     * Starts a fresh game. It reallocates the per-game arrays, clears the flags, timers and
     * bonuses, sets round to 0, reopens the three stores, and rebuilds the name and power indexes
     * before gameType and phase are zeroed.
     */
    public static void resetGameState() {
        cardStates = new byte[58][8];
        shortBuf = new short[32];
        rosterIds = new short[121];
        flagA = false;
        flagB = false;
        flagC = false;
        flagD = false;
        flagE = false;
        flagF = false;
        round = 0;
        flagG = false;
        BoardUtil.resetScroll();
        timerA = 0;
        timerB = 0;
        bonusB = 0;
        bonusA = 0;
        timerC = 0;
        flagH = false;

        Painter.resetBuffers(1);

        storeA = openStore(false, storeA, "db_pt");
        storeB = openStore(false, storeB, "db_ft");
        storeC = openStore(false, storeC, "db_tf");

        Painter.buildNameIndex();
        Painter.buildPowerIndex();
        gameType = 0;
        phase = 0;
        for (int i = 0; i < 21; i++)
            Battle.homeSide.slotFilled[i] = false;
        if (gameType == 7) {
            counters[0] = 0;
            counters[1] = 0;
        }
    }

    /**
     * Returns the high nibble of a byte in a table of 12-byte records that begins at
     * gameData[206], reading from the second half of record i. For example, i = 1 and j = 2 read
     * position 226.
     */
    public static int readPackedNibble(int i, int j) {
        int pos = 206 + i * 12 + 6 + j;
        // Masking with 0xff before the shift keeps the result in 0..15. Without it, a negative
        // byte would shift to a negative value.
        int b = gameData[pos] & 0xff;
        return b >> 4;
    }

    /**
     * Calls sortOrder first so that standingsOrder is in its current order, then returns the last
     * position among the first 20 or 12 entries that holds selectedTeam. If none does, it returns
     * 0, and the header then shows it as 1.
     */
    private static int findSelectedIndex() {
        sortOrder();
        int result = 0;
        for (int i = 0; i < (largeLeague ? 20 : 12); i++) {
            if (standingsOrder[i] == selectedTeam)
                result = i;
        }

        return result;
    }

    private static void clearGrid() {
        // Each row's own length is used, so rows of different lengths are cleared completely.
        for (int i = 0; i < tileGrid.length; i++) {
            for (int j = 0; j < tileGrid[i].length; j++)
                tileGrid[i][j] = 0;
        }
    }

    /**
     * Lowers the unsigned value stored in the third byte of the slot's three-byte record. The loss
     * is dmg/10 with a floor of 5, plus 1 when flag bit 0x40 is set. For example, dmg 73 with the
     * bit gives 8, so a stored value of 5 is clamped to 0. dmg 30 still costs 5.
     */
    public static void applyDamage(int dmg, byte flags, int slot) {
        int base = dmg / 10;
        if (base < 5)
            base = 5;
        if ((flags & 0x40) != 0)
            base++;
        int hp = slotTable[slot * 3 + 2] & 0xff;
        hp -= base;
        if (hp < 0)
            hp = 0;
        slotTable[slot * 3 + 2] = (byte) hp;
    }

    /**
     * Resets both sides' slot order to the identity 0..29. When gameType is 0 or busy is set, it
     * zeroes every value and the ratings of the 11 units. Otherwise it builds the player table for
     * the current mode and fills the values: side 0 from playerStats, side 1 from
     * GameScreen.randomInRange(0, 10).
     */
    public static void setupBoards() {
        int mode = (gameType == 0 || busy) ? 1 : 0;
        for (int side = 0; side < 2; side++) {
            for (int slot = 0; slot < 30; slot++)
                Battle.sides[side].order[slot] = slot;
        }
        if (mode != 0) {
            for (int side = 0; side < 2; side++) {
                for (int slot = 0; slot < 30; slot++) {
                    Battle.sides[side].values[slot] = 0;
                    if (slot < 11)
                        Battle.sides[side].units[slot].setRating(0);
                }
            }
        } else {
            if (gameType == 6 || gameType == 7) {
                // The id passed depends on the mode. Modes 6 and 7 use the selected team's id,
                // mode 5 uses ownSeat directly, and the others look ownSeat up in rosterIds.
                BoardUtil.buildPlayerTable(teamIds[selectedTeam]);
            } else if (gameType == 5) {
                BoardUtil.buildPlayerTable(ownSeat);
            } else {
                BoardUtil.buildPlayerTable(rosterIds[ownSeat]);
            }
            for (int slot = 0; slot < 30; slot++) {
                Battle.sides[0].values[slot] = slotTable[slot * 3 + 2];
                Battle.sides[1].values[slot] = GameScreen.randomInRange(0, 10);
                if (slot < 11) {
                    Battle.sides[0].units[slot].setRating(Battle.sides[0].values[slot]);
                    Battle.sides[1].units[slot].setRating(Battle.sides[1].values[slot]);
                }
            }

            // Tells the next startGame not to call setupBoards again, so these values are kept.
            // The flag is set only on this branch.
            skipSetup = true;

        }
    }

    /**
     * Clears per-match board state. lives starts at 0 for home and 1 for away, then screenState
     * adjusts it: states 3 and 13 give home 1, and state 7 gives away 0. State 13 also queues the
     * focused unit when its index is below 11, and state 7 unlinks any paired units.
     */
    public static void resetBoardState() {
        Battle.homeSide.lives = 0;
        Battle.awaySide.lives = 1;
        Unit.pendingUnit = null;
        if (screenState == 3) {
            Battle.homeSide.lives = 1;
        } else if (screenState == 13) {
            Battle.homeSide.lives = 1;
            if (Unit.focusIndex < 11)
                Unit.pendingUnit = Battle.homeSide.units[Unit.focusIndex];
        } else if (screenState == 2) {
            Battle.homeSide.holdState = 0;
        } else if (screenState == 7) {
            Battle.awaySide.lives = 0;
            if (Unit.pairUnits != null) {
                if (Unit.pairUnits[0] != null) {
                    // A pairIndex of -1 marks a unit as not paired before its slot is emptied.
                    Unit.pairUnits[0].pairIndex = -1;
                    Unit.pairUnits[0] = null;
                }
                if (Unit.pairUnits[1] != null) {
                    Unit.pairUnits[1].pairIndex = -1;
                    Unit.pairUnits[1] = null;
                }
            }
        }
        // When att is set, side 0 becomes the active side; otherwise side 1 does. The isHome flags
        // follow att the same way.
        int activeSide = att ? 0 : 1;
        Battle.activeSide = Battle.sides[Battle.activeSideIndex = activeSide];
        Battle.otherSide = Battle.inactiveSideIndex = 1 - Battle.activeSideIndex;
        Battle.homeSide.isHome = att;
        Battle.awaySide.isHome = !att;
        Battle.pendingMove = false;
        Battle.stepCount = 0;
        for (int index = 0; index < 13; index++) {
            matchStats[0][index] = 0;
            matchStats[1][index] = 0;
        }

        Battle.homeSide.score = 0;
        Battle.awaySide.score = 0;
        Battle.homeSide.points = 0;
        Battle.awaySide.points = 0;
        moveCount = 0;
        Battle.hoveredCoord = null;
        Battle.selectedCoord = null;
        Unit.heldUnit = null;
        Unit.queuedUnits[0] = null;
        Unit.queuedUnits[1] = null;
        Unit.pairFlags[0] = false;
        Unit.pairFlags[1] = false;
        Battle.selectedIndex = -1;
        Unit.unitsLocked = false;
        for (int index = 0; index < 2; index++) {
            for (int unit = 0; unit < 11; unit++) {
                Battle.sides[index].units[unit].setActive(false);
                Battle.sides[index].units[unit].statusTimer = 0;
            }
        }
    }

    /**
     * Begins a match: board reset, optional setup, fresh move buffers, then camera and dialog work
     * chosen by screenState, brand and demoMode. It ends by clearing the input counters and
     * resetting the painter effects.
     */
    public static void startGame() {

        resetBoardState();
        if (!skipSetup) {
            setupBoards();
        }
        // Clearing the flag here means only the first start after a setupBoards call skips setup.
        skipSetup = false;
        movesA = new byte[11];
        movesB = new byte[11];
        movesC = null;
        movesD = null;
        Battle.pendingCell = null;
        Battle.hoveredCoord = null;
        pendingExtra = null;
        movesE = new int[22];
        for (int index = 0; index < 2; index++) {
            Battle.sides[index].activateScore = 0;
            Battle.sides[index].penalty = 0;
        }

        Battle.ended = false;
        Battle.paused = false;
        // level 0 or 1 gives -2; any higher level gives -1.
        Battle.timeLimit = level < 2 ? -2 : -1;
        Battle.difficulty = defaultDifficulty;

        if (screenState == 4) {
            Resources.setView(83968, 0);
            applyView(true);
            Battle.mode = 0;
        } else {
            if (screenState != 2 && screenState != 6) {

                Input.clearUnits();
                Battle.mode = -1;
                Battle.turnIndex = -1;
                // Releases the cached and spare renderers and asks for garbage collection before
                // starting transition 2.
                if (pendingExit) {

                    if (Resources.cachedSet != null && Resources.cachedSet.renderer != null)
                        Resources.cachedSet.renderer.release();
                    if (Resources.spareSet != null && Resources.spareSet.renderer != null)
                        Resources.spareSet.renderer.release();
                    System.gc();
                    BattleUpdate.queueEvent(2, Battle.activeSide.index, 0, 1536);
                } else if (!demoMode) {
                    if (brandIds[venue] == 0) {
                        openDialog(true, 2224, 192, 0, -1);
                    } else if (brandIds[venue] == 1) {
                        openDialog(true, 1552, 144, 0, -1);
                    } else if (brandIds[venue] == 2) {
                        openDialog(true, 1840, 288, 0, -1);
                    }
                    applyView(true);
                    changeScreen(0, 2);
                    BattleUpdate.queueEvent(11, Battle.activeSide.index, 0, 1536);
                    Resources.setView(0, 0);
                } else {

                    Battle.sideAllowed = false;
                    Battle.delay = 0;
                    Display.projectPoint(106496, 0, 0);
                    openDialog(true, 2040, 610, 0, -1);
                    applyView(true);

                }

                for (int index = 0; index < 11; index++) {

                    Unit unit;
                    // Units of the side picked by att go to the first set of coordinates and the
                    // other side's units to the second. The coordinates are chosen by whether the
                    // brand id is 0.
                    unit = att ? Battle.homeSide.units[index] : Battle.awaySide.units[index];
                    unit.posX = brandIds[venue] == 0 ? 0 : 165376;
                    unit.posY = brandIds[venue] == 0 ? -114176 : -117248;
                    unit.moveSpeed = brandIds[venue] == 0 ? 4 : 5;
                    unit.setReady(true);
                    unit.dirty = false;
                    unit = att ? Battle.awaySide.units[index] : Battle.homeSide.units[index];
                    unit.posX = brandIds[venue] == 0 ? 2560 : 167936;
                    unit.posY = brandIds[venue] == 0 ? -114176 : -114688;
                    unit.moveSpeed = brandIds[venue] == 0 ? 4 : 5;
                    unit.setReady(true);
                    unit.dirty = false;
                }

            } else {
                BattleUpdate.queueEvent(2, Battle.activeSide.index, 0, 1536);
            }
            stateCode = 0;
            // Runs after stateCode is set to 0. The demo branch below runs afterwards and
            // overwrites stateCode with 99.
            startPhase();

            Resources prop;
            prop = Resources.leftProp;
            prop.setVariant(brandIds[venue] == 0 ? 2 : 3, false);
            prop.posX = brandIds[venue] == 0 ? -8960 : -147968;
            prop.posY = brandIds[venue] == 0 ? -86016 : -75776;
            Display.projectPoint(prop.posX, prop.posY, 0);
            // Stores cameraX and cameraY as they are right after Display.projectPoint for this
            // prop's position. The same is done for the right prop below, after its own
            // projection.
            prop.cameraX = cameraX;
            prop.cameraY = cameraY;
            prop = Resources.rightProp;
            prop.setVariant(brandIds[venue] == 0 ? 0 : 1, false);
            prop.posX = brandIds[venue] == 0 ? 7680 : -133888;
            prop.posY = brandIds[venue] == 0 ? -86016 : -91136;
            Display.projectPoint(prop.posX, prop.posY, 0);
            prop.cameraX = cameraX;
            prop.cameraY = cameraY;
        }
        if (demoMode) {
            stateCode = 99;
            Battle.actionStep = 0;
            Battle.activeSide = Battle.sides[0];
            Battle.homeSide.isHome = true;
            Battle.awaySide.isHome = false;
            Resources.setView(106496, 256);
            applyView(true);
            BattleUpdate.queueEvent(8, Battle.activeSide.index, 106496, 0);
        }
        pressTicks = 0;
        releaseTicks = 0;
        actionHeld = false;
        actionQueued = false;
        Painter.resetFlags();
        Painter.initStars();
    }

    /**
     * Closes a round. It redraws the screen, or only clears it when skipRedraw is set and then
     * clears that flag. It resets per-slot and per-unit status and ratings, then sets each side's
     * share of points in matchStats[side][8].
     */
    public static void finishRound() {
        Display.setMode(1);

        Display.resetTimer();
        Display.setState(5);

        if (!skipRedraw) {
            Painter.drawViewport(viewX, viewY);
            Painter.renderFrame();
        } else {
            Display.clearScreen(0);
            skipRedraw = false;
        }
        BoardUtil.drawBackground(false, true);
        roundOver = true;
        Unit.elapsedTicks = 0L;
        Unit.tickCount = 0;
        for (int i = 0; i < boardCount[0]; i++)
            Battle.homeSide.slotFilled[i] = false;
        for (int j = 0; j < boardCount[0]; j++) {

            GameActions.randomizeSlot(0, j);
            if (j < 11) {
                // Outside modes 0 and 5, a home unit with statusCode 2 marks its mapped slot,
                // order[j], as filled. This is checked before the status code is cleared on the
                // next line.
                if (Battle.homeSide.units[j].statusCode == 2 && gameType != 0 && gameType != 5)
                    Battle.homeSide.slotFilled[Battle.homeSide.order[j]] = true;
                Battle.homeSide.units[j].statusCode = Battle.awaySide.units[j].statusCode = 0;
                Battle.homeSide.units[j].setRating(0);
                Battle.awaySide.units[j].setRating(0);
            }
        }

        BoardUtil.setPlayerFlags(Battle.homeSide.values);
        if (gameType != 0 && gameType != 6 && gameType != 7 && !busy)
            BoardUtil.drawInventory();
        selA = -1;
        selB = -1;
        selE[1] = selE[0] = -1;
        // With no points scored, side 0 gets 100 and side 1 gets 0, whichever side is active.
        if (Battle.homeSide.points + Battle.awaySide.points == 0) {
            matchStats[Battle.activeSideIndex][8] = (short) (Battle.activeSideIndex == 0 ? 100 : 0);
            matchStats[Battle.inactiveSideIndex][8] = (short) (100 - matchStats[Battle.activeSideIndex][8]);
        } else {
            // The active side's share is truncated and the other side gets the rest, so the two
            // always sum to 100. For example, points of 1 and 2 with side 0 active give 33 and 67.
            matchStats[Battle.activeSideIndex][8] = (short) ((Battle.activeSideIndex == 0 ? Battle.homeSide.points : Battle.awaySide.points) * 100 / (Battle.homeSide.points + Battle.awaySide.points));
            matchStats[Battle.inactiveSideIndex][8] = (short) (100 - matchStats[Battle.activeSideIndex][8]);
        }
    }

    /**
     * Returns true only when stateCode is 3 or 4, period is 2, gameType is 0, and the two sides'
     * scores differ.
     */
    public static boolean hasUnequalScores() {
        if (stateCode == 3 || stateCode == 4) {
            if (period == 2 && gameType == 0) {
                if (Battle.homeSide.score != Battle.awaySide.score)
                    return true;
            }
        }
        return false;
    }


/**
 * Runs the match flow on static state shared through GameState: a running clock, the end-of-round
 * checks and phase changes, drawing of the pitch, camera tracking, and small weighted averages
 * over three attributes. updateFrame turns elapsed ticks into minutes and seconds, works out
 * stoppage time and, once the limit is reached, records strength shares and sends the end event.
 * nextStep then asks isRoundOver and either finishes the round, pauses, swaps sides and calls
 * startPhase, or enters phase 99, and always persists state afterwards. renderScene and
 * updateCamera work on the same units, ball and Battle fields, and the camera keeps its state,
 * velocity and follow delay between calls.
 */

    /**
     * The answer is chosen only by matchPhase; phases 0 and 1, and phase 3 outside the two listed
     * stage cases, always give false. Phases 2 and 4 share one score test, but phase 2 also needs
     * inOvertime to be false before a missing extraPending alone ends the round.
     */
    public static boolean isRoundOver() {
        boolean result = false;

        if (matchPhase == 2) {
            result = !inOvertime && !extraPending
                    || Battle.homeSide.score != Battle.awaySide.score && !flagAllowed
                    || flagAllowed && (Battle.awaySide.score != homeBonus || Battle.homeSide.score != awayBonus);
        }
        else if (matchPhase == 3 && stageIndex == 3 && gameType == 0) {
            result = Battle.homeSide.score != Battle.awaySide.score;
        }
        else if (matchPhase == 3 && stageIndex == 2 && gameType == 0) {
            result = Battle.homeSide.score != Battle.awaySide.score;
        }
        else if (matchPhase == 4) {
            result = !extraPending
                    || Battle.homeSide.score != Battle.awaySide.score && !flagAllowed
                    || flagAllowed && (Battle.awaySide.score != homeBonus || Battle.homeSide.score != awayBonus);
        } else if (matchPhase == 99) {
        	// Phase 99 always counts as over, and this call also clears the last and pending slot
        	// markers to -1, so calling it has side effects in this phase.
        	result = true;
        	lastHomeSlot = -1;
        	lastAwaySlot = -1;
        	pendingSlots[0] = pendingSlots[1] = -1;
        }
        else if (matchPhase == 100) {
            result = true;
        }
        
        return result;
    }

    public static void nextStep() {
        // When the round is over, finishRound runs unless the current screen is 139; the target
        // screen is set either way, and retryCount stops rising at 255.
        if (isRoundOver()) {
            if (currentScreen != 139) {
                finishRound();
            }
            targetScreen = 106;
            if (retryCount < 255) {
                retryCount++;
            }
        } 
        else if (matchPhase != 4 && (matchPhase != 2 || inOvertime) || !extraPending) {
            // Phases 1 to 3 pause and change screen state instead of advancing. Other phases swap
            // the active side and each side's flipped flag, then startPhase moves to the next
            // phase.
            if (matchPhase > 0 && matchPhase <= 3) {
                swapSides = true;
                // The computer's side changes a player at the break for its next bench player, as
                // 600 does for yours; the kickoff after it makes the change (no phase to restore).
                if (subsPending[1] < 3) {
                    Labels.movePlayer(1, GameScreen.randomInRange(1, 10), 11 + subsPending[1]);
                    subPhase = -1;
                }
                BoardUtil.setState(106);
                GameScreenManager.setState(2);
            } else {
                // 換場
                Battle.activeSide = Battle.sides[1 - Battle.activeSide.index];
                Battle.homeSide.facesRight = !Battle.homeSide.facesRight;
                Battle.awaySide.facesRight = !Battle.awaySide.facesRight;
                BattleUpdate.queueEvent(2, Battle.activeSide.index, 0, 1536);
                startPhase();
            }
        }
        // 進入 99 階段
        else {
            // Entering phase 99 puts both sides into a fixed layout (side 0 active, home flipped,
            // away not) before sending event 8, so it does not depend on how many swaps came
            // before.
            matchPhase = 99;
            matchStage = matchPhase;
            Battle.turnIndex = 0;
            // The shootout's first kick is side 0's, its tally empty and the kick undecided.
            turnCount = kickoffSide = 0;
            shotResults = new boolean[10];
            nextShotTime = Integer.MAX_VALUE;
            Battle.holdFlag = false;
            Battle.activeSide = Battle.sides[0];
            Battle.homeSide.facesRight = true;
            Battle.awaySide.facesRight = false;
            BattleUpdate.queueEvent(8, Battle.activeSide.index, 0x1a000, 0);
        }

        // A failure to persist is printed and swallowed, so the phase change above still stands.
        try {
            persistState();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * In phase 99, score plus bonus is compared only when flagAllowed is set. In other phases a
     * tie on those sums goes to a second test picked by flipFlag. Example: home 3, away 1,
     * homeBonus 0, awayBonus 2 gives 3 and 3; with flipFlag false, 3 > 2 is true, and with
     * flipFlag true, 0 > 1 is false.
     */
    public static boolean isAhead() {
        if (matchPhase == 99) {
            if (flagAllowed) {
                return Battle.homeSide.score + homeBonus > Battle.awaySide.score + awayBonus;
            } else {
                return Battle.homeSide.score > Battle.awaySide.score;
            }
        }

        return !flagAllowed && Battle.homeSide.score > Battle.awaySide.score
               || flagAllowed && (
               Battle.homeSide.score + homeBonus > Battle.awaySide.score + awayBonus
               || Battle.homeSide.score + homeBonus == Battle.awaySide.score + awayBonus && (
               flipFlag && homeBonus > Battle.awaySide.score
               || !flipFlag && Battle.homeSide.score > awayBonus)
        );
    }

    public static void startPhase() {
        // The phase is incremented first, so every value below is set for the new phase. Example:
        // entering phase 1 with extraMinutes drawn as 2 gives limitMinutes 47, and in phase 3 or
        // later the limit is always 15.
        ++matchPhase;
        matchStage = matchPhase;
        Battle.homeSide.reset();
        Battle.awaySide.reset();
        elapsedTicks = 0L;
        minutes = matchPhase == 2 ? 45 : matchPhase == 4 ? 15 : 0;
        seconds = 0;
        thresholdReached = false;
        scoreApplied = false;
        extraMinutesInit = extraMinutes = GameScreen.randomInRange(2, matchPhase == 1 ? 3 : 5);
        bonusSeconds = 0;
        limitMinutes = matchPhase <= 2 ? 45 + extraMinutes : 15;
    }

    public static int getCurrentSlot() {
        // The slot is looked up through slotOrder, not used directly as currentIndex.
        return slotOrder[0][currentIndex];
    }

    /**
     * Returns a minute value for display. In phases after 2 it adds 90 while in overtime (except
     * phase 100) and otherwise caps at 90. Once stoppage starts, phase 2 caps at 90 and phase 1 at
     * 45, so phase 1 at minute 46 shows 45.
     */
    public static int getRemainingTime() {
        int baseTime = minutes;
        if (matchPhase > 2) {
            if (inOvertime && matchPhase != 100) {
                baseTime += 90;
            } else {
                baseTime = baseTime > 90 ? 90 : baseTime;
            }
        } else if (matchPhase == 2 && thresholdReached) {
            baseTime = baseTime > 90 ? 90 : baseTime;
        } else if (matchPhase == 1 && thresholdReached) {
            baseTime = baseTime > 45 ? 45 : baseTime;
        }
        return baseTime;
    }

    public static void updateFrame() {
        // 略過非遊戲狀態
        if (pauseState != 1 && Battle.mode == 0) {
            if (matchType != 2 && matchType != 6) {

                if (matchPhase == 99) {
                    return;
                }
            

                // 計時器邏輯
                if (!scoreApplied) {
                    long now = GameScreenManager.getStartTime();
                    elapsedTicks += now - lastTick;
                    lastTick = now;
                    seconds = (int) (5400L * elapsedTicks / timeLimit);
                    minutes = seconds / 60;
                    seconds %= 60;
                }
                
                // 補時邏輯
                if (minutes >= (matchPhase <= 2 ? 45 : 15)) {
                    thresholdReached = true;
                    extraMinutes = limitMinutes - minutes;
                    bonusSeconds = (60 - seconds) % 60;
                    if (bonusSeconds == 0) extraMinutes++;
                    if (extraMinutes <= 0) {
                        bonusSeconds = 0;
                        extraMinutes = 0;
                    }
                }

                // 時間到時的結算
                if (minutes >= limitMinutes) {
                    // With the ball inside ±0x10800 on X the end always applies. Past that bound
                    // it needs both the front and back units present, with their slots not flipped
                    // on the positive side or flipped on the negative side.
                    boolean shouldScore = false;
                    if (Resources.ball.x > 0x10800 || Resources.ball.x < -0x10800) {
                        if (Resources.ball.x > 0x10800) {
                            if (Unit.frontUnit != null && !Battle.sides[Unit.frontUnit.side.index].facesRight && Unit.backUnit != null && !Battle.sides[Unit.backUnit.side.index].facesRight
                                    || Battle.mode != 0 && Battle.mode == 3 && !Battle.sides[Unit.frontUnit.slotIndex].facesRight) {
                                shouldScore = true;
                            }
                        } else if (Resources.ball.x < -0x10800 && (
                                Unit.frontUnit != null && Battle.sides[Unit.frontUnit.side.index].facesRight && Unit.backUnit != null && Battle.sides[Unit.backUnit.side.index].facesRight
                                || Battle.mode != 0 && Battle.mode == 3 && Battle.sides[Battle.pivotSlot].facesRight)) {
                            shouldScore = true;
                        }
                    } else {
                        shouldScore = true;
                    }
                    
                    // The shares always add up to 100, and with zero total strength the home slot
                    // gets 100 only when it is slot 0. Example: homeSlot 0 with strengths 30 and
                    // 10 gives 75 and 25.
                    if (shouldScore && !scoreApplied && (Unit.frontUnit == null && Unit.sideUnit == null
                                        || Unit.frontUnit != null && Unit.frontUnit.state != 13)) {
                        if (Battle.homeSide.strength + Battle.awaySide.strength == 0) {
                            sharePercent[Battle.homeSlot][8] = (short) (Battle.homeSlot == 0 ? 100 : 0);
                            sharePercent[Battle.awaySlot][8] = (short) (100 - sharePercent[Battle.homeSlot][8]);
                        } else {
                            sharePercent[Battle.homeSlot][8] = (short) ((Battle.homeSlot == 0 ? Battle.homeSide.strength : Battle.awaySide.strength) * 100 / (Battle.homeSide.strength + Battle.awaySide.strength));
                            sharePercent[Battle.awaySlot][8] = (short) (100 - sharePercent[Battle.homeSlot][8]);
                        }
                        BattleUpdate.queueEvent(9, Battle.activeSide.index, Resources.ball.x, Resources.ball.y);
                        scoreApplied = true;
                    }

                    // The displayed clock stops at exactly the limit, even on frames where the end
                    // event waits on ball position or unit state.
                    minutes = limitMinutes;
                    seconds = 0;
                }

                // 時間修正
                if (matchPhase == 2) minutes += 45;
                else if (matchPhase == 4) minutes += 15;

                // 計時器更新
                if (!lockTimeout && (seconds > lastSeconds + 14 || seconds == 0 || seconds + 14 < lastSeconds)) {
                    lastSeconds = seconds;
                }

                // Units are refreshed only during the first 15 seconds of each minute. Level 4
                // refreshes just the away goalkeeper and stops there.
                if (seconds < 15) {
                    if (matchType == 4) {
                        Battle.awaySide.goalkeeper.refresh();
                        return;
                    }
                    // Walks the 11 player indices of both sides from 10 down to 0.
                    for (int i = 10; i >= 0; --i) {
                        if (matchType != 6 || Battle.phaseTimer < 33 || Battle.homeSide.units[i].active) {
                            Battle.homeSide.units[i].refresh();
                        }
                        if (matchType != 2 && (matchType != 6 || i == 0 || Battle.mode != 0 || Battle.phaseTimer >= 33 && i == 9)) {
                            Battle.awaySide.units[i].refresh();
                        } else if (i == 0) {
                            Battle.awaySide.goalkeeper.refresh();
                        }
                    }
                }
            }
        } else {
            lastTick = GameScreenManager.getStartTime();
        }
    }

    public static void renderScene() {
        int i;
        Resources res;
        // Any resource still marked as not loaded is loaded before this frame's unit updates and
        // drawing.
        for (i = Resources.resourceCount - 1; i >= 0; i--) {
            res = Resources.resources[i];
            if (res.loaded == 0) {
                res.load();
            }
        }

        Unit.updateMotion();
        Unit.updateHealth();
        Unit.updateStatus();
        Unit.updateSprites();

        // When updateState returns true, only the ball is drawn and the backgrounds, sides and
        // players are skipped for this frame.
        if (BattleUpdate.updateState()) {
            Resources.ball.draw();
            return;
        }

        BattleUpdate.updateFrame();

        if (matchType != 0 && matchType != 13 && matchType != 7) {
            Resources.backgrounds[0].setScroll(-0x32000, -0x15500);
            Resources.backgrounds[Resources.lastBackground].setScroll(-0x32000, 0x15500);
        } else {
            Resources.backgrounds[0].reset();
            Resources.backgrounds[Resources.lastBackground].reset();
        }

        Battle.homeSide.updateSide();
        Battle.awaySide.updateSide();

        // Training: the tutorial's script runs each frame of open play, on its own clock, after the
        // sides have picked the player the user controls.
        if (matchType == 6) {
            tickCount++;
            GameFlow.updateState();
        }

        // Uses the same visibility filter as the refresh loop in updateFrame, except that home
        // players are also drawn when phaseTimer is 40. The ball is drawn after every player.
        for (i = 10; i >= 0; --i) {
            if (matchType != 6 || Battle.phaseTimer < 33 || Battle.homeSide.units[i].active || Battle.phaseTimer == 40) {
                Battle.homeSide.units[i].draw();
            }
            if (matchType != 2 && (matchType != 6 || i == 0 || Battle.mode != 0 || Battle.phaseTimer >= 33 && i == 9)) {
                Battle.awaySide.units[i].draw();
            } else if (i == 0) {
                Battle.awaySide.goalkeeper.draw();
            }
        }

        Resources.ball.draw();
    }

    public static void resetView(boolean instant) {
        // The next updateCamera call reads cameraReset and turns it into a one-time jump to the
        // target.
        cameraState = 0;
        cameraReset = true;
    }

    private static boolean isInTargetZone(Unit unit) {
        // True when the unit lies strictly inside the box 60 to 180 across and 80 to 320 down from
        // the camera origin.
        return unit.worldX - cameraX > 60 && unit.worldY - cameraY > 80 && unit.worldX - cameraX < 180 && unit.worldY - cameraY < 320;
    }

    public static void applyView(boolean jump) {
        int targetScreenX;
        int targetScreenY;
        int offset;

        if (cameraReset) {
            jump = true;
            cameraReset = false;
        }

        if (cameraState == 0) {
            // The front unit is followed when present and either more than two units exist or the
            // mode is not 0. A side unit also switches to unit-follow, but the front unit still
            // wins when both exist.
            if (Unit.frontUnit != null && (Unit.count > 2 || Battle.mode != 0) || Unit.sideUnit != null) {
                cameraTarget = Unit.frontUnit != null ? Unit.frontUnit : Unit.sideUnit;
                followingUnit = true;
            } else {
                cameraTarget = Resources.ball;
                followingUnit = false;
            }

            if (Battle.mode == 0) {
                // While the delay runs on the same target, the camera holds still. A followed unit
                // that leaves the central zone cancels the delay so the camera moves this frame.
                if (followDelay > 0 && lastTarget == cameraTarget) {
                    followDelay -= Resources.frameStep;
                    if (!followingUnit || isInTargetZone((Unit) cameraTarget)) return;
                    followDelay = 0;
                } else {
                    // On a change of target the camera skips one frame. Switching to the ball adds
                    // a delay of 2, or 4 on stages 1 and 10, except on stages 2 and 9.
                    if (lastTarget != cameraTarget) {
                        if (cameraTarget == Resources.ball && Resources.stage != 2 && Resources.stage != 9) {
                            followDelay = Resources.stage != 10 && Resources.stage != 1 ? 2 : 4;
                        }
                        lastTarget = cameraTarget;
                        return;
                    }
                    if (lastTarget == cameraTarget && followingUnit) {
                        Unit targetUnit = (Unit) cameraTarget;
                        // A new unit id that is already inside the zone starts the full delay, so
                        // the camera does not chase a target that is already on screen.
                        if (lastTargetId != targetUnit.id && isInTargetZone(targetUnit)) {
                            followDelay = followDelayMax;
                            lastTargetId = targetUnit.id;
                        } else {
                            followDelay = 0;
                        }
                    }
                }
            } else {
                followDelay = 0;
            }
        }

        if (cameraState == 0 || cameraState == 1) {
            targetScreenX = cameraTarget.x;
            targetScreenY = cameraTarget.y;

            if (cameraState == 0) {
                if (Battle.mode == 3 && Battle.subMode == 0) return;
                if (cameraTarget.prevScreenY == cameraTarget.y && cameraTarget.prevScreenX == cameraTarget.x) {
                    targetMoved = false;
                } else {
                    targetMoved = true;
                }
            }

            GameScreenManager.projectPoint(targetScreenX, targetScreenY, 0);

            // For units the offset is clamped to ±50 across and ±3 down; the ball is left
            // unclamped. Subtracting 120 and 200 places the projected point at that offset from
            // the camera origin.
            dx = pointerX - cameraTarget.worldX;
            dy = pointerY - cameraTarget.worldY;

            if (cameraTarget != Resources.ball) {
                dx = MathUtil.clampInt(dx, -50, 50);
                dy = MathUtil.clampInt(dy, -3, 3);
            }

            targetX = pointerX - 120;
            targetY = pointerY - 200;

            // In mode 1, sub-mode 0, with the target at rest, the camera moves by half of
            // viewOffset: along X in the region x < 1439 and y > 956, otherwise upwards along Y.
            if (Battle.mode == 1 && Battle.subMode == 0 && cameraTarget.prevScreenX == cameraTarget.x && cameraTarget.prevScreenY == cameraTarget.y) {
                if (cameraX < 1439 && cameraY > 956) {
                    targetX += Battle.viewOffset >> 1;
                } else {
                    targetY -= Battle.viewOffset >> 1;
                }
            }

            int idSign;
            if (followingUnit && !targetMoved) {
                Unit u = (Unit) cameraTarget;
                // Holds (x, y) direction pairs picked by the low three bits of the id and scaled
                // by 30 and 20. Example: id 4 picks the pair (1, 1), giving +30 and +20.
                int[] offsetTable = {-1, -1, 0, -1, 1, -1, 1, 0, 1, 1, 0, 1, -1, 1, -1, 0, 0, 0};
                targetX += 30 * offsetTable[(u.id & 7) << 1];
                targetY += 20 * offsetTable[((u.id & 7) << 1) + 1];

                if (Battle.mode == 7 || Battle.mode == 6) {
                    if (cameraTarget == Battle.focusUnit) {
                        targetX += 30 * offsetTable[u.id << 1];
                        targetY += 20 * offsetTable[(u.id << 1) + 1];
                    }
                }
            } else {
                if (cameraTarget == Resources.ball && Battle.mode == 0 && Resources.stage == 10 && !Resources.flag && allowPan && cameraTarget.power > 5120) {
                    int limit;
                    // limit is the first set marker index, or 200 if none is set.
                    for (limit = 0; limit < 200 && !Resources.markers[limit]; limit++)
                        ;

                    // frameOffset is compared with limit << 8, so it uses the same 8-bit fixed
                    // point. The pan rises to 72 pixels at the midpoint and falls back. Example:
                    // limit 100 with frameOffset 6400 gives 72*6400/50 >> 8 = 36.
                    if (Resources.activeIndex < limit) {
                        int half = limit / 2;
                        int dir = cameraTarget.facing <= 0 ? -1 : 1;
                        if (Resources.activeIndex <= half) {
                            offset = dir * 72 * Resources.frameOffset / half >> 8;
                        } else {
                            offset = dir * 72 * ((limit << 8) - Resources.frameOffset) / half >> 8;
                        }
                        targetX += offset;
                    }
                }
            }

            // Mode 8 leads the view towards Battle.direction: by 90 across and 60 or 20 up in
            // state 1, and by 60 across otherwise.
            if (Battle.mode == 8) {
                if (cameraState == 1) {
                    idSign = Battle.direction <= 0 ? -1 : 1;
                    targetX += 60 * idSign;
                    targetX += 30 * idSign;
                    targetY -= Battle.direction > 0 ? 60 : 20;
                } else {
                    targetX += Battle.direction <= 0 ? -60 : 60;
                }
            }

            // 依 X 位置限制 Y 的範圍
            if (Battle.subMode != 2 && Battle.subMode != 12 && Battle.mode != 3 && Battle.mode != 1) {
                int minY = 0;
                int maxY = 0;
                // Y limits are straight lines picked by X band. Example: targetX 600 gives minY
                // 760-184 = 576 and maxY 680+183 = 863.
                targetX = MathUtil.clampInt(targetX, 15, 2525);

                if (targetX >= 15 && targetX <= 196) {
                    minY = 660 + (targetX - 48) * -528 / 1584;
                    maxY = 680 + (targetX - 48) * 367 / 1104;
                } else if (targetX > 196 && targetX <= 1100) {
                    minY = 760 + (targetX - 48) * -528 / 1584;
                    maxY = 680 + (targetX - 48) * 367 / 1104;
                } else if (targetX > 1100 && targetX <= 1570) {
                    minY = 760 + (targetX - 48) * -528 / 1584;
                    maxY = 957 + (targetX - 1152) * -527 / 1583;
                } else if (targetX > 1570 && targetX <= 2483) {
                    minY = 242 + (targetX - 1632) * 368 / 1103;
                    maxY = 957 + (targetX - 1152) * -527 / 1583;
                } else if (targetX > 2483) {
                    minY = 525;
                    maxY = 514;
                }
                targetY = MathUtil.clampInt(targetY, minY, maxY);
            }
        }

        // A jump snaps to the target and zeroes the velocity, so the next smooth step starts from
        // rest.
        if (jump) {
            cameraJump = true;
            cameraX = targetX;
            cameraY = targetY;
            velX = 0;
            velY = 0;
        } else if (cameraState == 2) {
            atTarget = false;
            // State 2 moves from baseX/baseY along dx/dy, scaled by moveStep/256. moveStep grows
            // by frameStep each frame, so the move speeds up. Overshooting the target snaps onto
            // it.
            int nextX = baseX + (dx * moveStep >> 8);
            int nextY = baseY + (dy * moveStep >> 8);

            if (MathUtil.crossesLine(targetX, targetY, cameraX, cameraY, nextX, nextY)) {
                cameraX = targetX;
                cameraY = targetY;
            } else if (cameraX == targetX && cameraY == targetY) {
                atTarget = true;
                // Once the camera is on target, holdCounter counts down frames and then hands
                // control to state 1; mode 1 also asks for a jump on the next call.
                if (holdingFlag && --holdCounter <= 0) {
                    cameraState = 1;
                    holdingFlag = false;
                    if (Battle.mode == 1) cameraReset = true;
                }
            } else {
                cameraX = nextX;
                cameraY = nextY;
                moveStep += Resources.frameStep;
            }
        } else {
            targetScreenX = targetX - cameraX;
            targetScreenY = targetY - cameraY;

            int moveX = MathUtil.approachValue(targetScreenX, dx);
            int moveY = MathUtil.approachValue(targetScreenY, dy);

            // A step against the previous frame's velocity is dropped for one frame. The velocity
            // is then 0, so the camera can turn around on the next frame.
            if (velX > 0 && moveX < 0 || velX < 0 && moveX > 0) moveX = 0;
            if (velY > 0 && moveY < 0 || velY < 0 && moveY > 0) moveY = 0;

            cameraX += moveX;
            cameraY += moveY;
            velX = moveX;
            velY = moveY;
        }

        cameraX = MathUtil.clampInt(cameraX, 0, maxCameraX);
        cameraY = MathUtil.clampInt(cameraY, 0, maxCameraY);

        // The focus point is one of four fixed world anchors, picked by the camera's X band.
        if (cameraX < 600) {
            Resources.focus.worldX = 48;
            Resources.focus.worldY = 960;
        } else if (cameraX < 1392) {
            Resources.focus.worldX = 1152;
            Resources.focus.worldY = 1327;
        } else if (cameraX < 2183) {
            Resources.focus.worldX = 1632;
            Resources.focus.worldY = 432;
        } else {
            Resources.focus.worldX = 2735;
            Resources.focus.worldY = 800;
        }
    }

    public static int findExitSide(int enterEdge, int currentPortal) {
        for (int i = 0; i < 4; ++i) {
            // Reads the low three bits of entry 34 in a 35-value record per portal, 30 portals per
            // edge. All-zero returns 0, otherwise the first set bit counted from 1. Example: 0b110
            // returns 2. On i = 0, Java masks the shift of -1 to 31, so that pass tests bit 31.
            if ((soundFlags[enterEdge * 1050 + currentPortal * 35 + 34] & 7) == 0 && i == 0) {
                return 0;
            }
            if ((soundFlags[enterEdge * 1050 + currentPortal * 35 + 34] & 1 << i - 1) != 0) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Each term is truncated on its own. Type 0 gives 90% attr3 + 10% attr1, and types 1 and 3 or
     * more give 80/20 of attr3 or attr2 against attr1. Example: type 0 with attr3 55 and attr1 73
     * gives 49 + 7 = 56.
     */
    public static int calcWeightedSumA(int attr1, int attr2, int attr3, int type) {
        if (type == 0) {
            return attr3 * 9 / 10 + attr1 / 10;
        } else if (type == 1) {
            return (attr3 << 3) / 10 + (attr1 << 1) / 10;
        } else {
			if (type == 2) {
				if (attr3 >= attr2) {
					// Type 2 takes half of the larger of attr3 and attr2 plus half of attr1.
					return attr3 * 5 / 10 + attr1 * 5 / 10;
				}
				return attr2 * 5 / 10 + attr1 * 5 / 10;
			}
            return (attr2 << 3) / 10 + (attr1 << 1) / 10;
        }
    }

    /**
     * Weights attr1/attr2/attr3 are 20/60/20 for type 0, 30/40/30 for type 1, 50/25/25 for type 2
     * and 40/40/20 otherwise. Example: type 1 with 50, 60, 70 gives 15 + 24 + 21 = 60.
     */
    public static int calcWeightedSumB(int attr1, int attr2, int attr3, int type) {
        if (type == 0) {
            return (attr1 << 1) / 10 + attr2 * 6 / 10 + (attr3 << 1) / 10;
        } else if (type == 1) {
            return attr1 * 3 / 10 + (attr2 << 2) / 10 + attr3 * 3 / 10;
        } else {
			if (type == 2) {
				return attr1 * 5 / 10 + attr2 * 25 / 100 + attr3 * 25 / 100;
			}
            return (attr1 << 2) / 10 + (attr2 << 2) / 10 + (attr3 << 1) / 10;
        }
    }

    public static int scaleClampValue(int src, int ref1, int ref2) {
        int src2 = src << 2;
        int ref1_2 = ref1 << 2;
        int ref2_2 = ref2 << 2;
        // The shifts by 2 cancel exactly, leaving (3*src + max(ref1, ref2)) >> 2. Example: src 80
        // with refs 60 and 100 gives 340 >> 2 = 85.
        return (src2 * 3 >> 2) + ((ref2_2 >= ref1_2 ? ref2_2 : ref1_2) >> 2) >> 2;
    }

	public static int calcWeightedSumC(int p1, int p2, int p3, int type) {
		// Type 0 halves 70% p3 + 30% p1, and types 1 and 2 use the larger of p3 and p2 at 70/30
		// and 50/50 against p1. Other types give 30% p2 + 70% p1. Example: type 0 with p3 80 and
		// p1 60 gives (56 + 18) / 2 = 37.
		return type == 0 ? (p3 * 7 / 10 + p1 * 3 / 10) / 2 : (type == 1 ? (p3 >= p2 ? p3 : p2) * 7 / 10 + p1 * 3 / 10 : (type == 2 ? (p3 >= p2 ? p3 : p2) * 5 / 10 + p1 * 5 / 10 : p2 * 3 / 10 + p1 * 7 / 10));
	}

    public static int calcWeightedSumD(int attr1, int attr2, int attr3) {
        // Works out to (6*attr1 + attr2 + attr3) >> 3, weighting 6/8, 1/8 and 1/8. Example: 80,
        // 40, 40 gives 560 >> 3 = 70.
        return ((attr1 << 3) * 3 >> 2) + (attr2 << 3 >> 3) + (attr3 << 3 >> 3) >> 3;
    }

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
	/**
	 * Draws in a fixed order so later sprites sit on top: frame, slot 0 preview, score, upper
	 * page, phase-specific lower board, own-seat marker, then the cursor sprites 88 and 89. The
	 * slot 0 preview shows the card under whichever cursor useSlotGrid makes active.
	 */
	public static void paintBoard() {
		BoardUtil.drawRect(10, 40, 10 + 210, 40 + 200);
		BoardUtil.drawShadowedBox(110, 40, 110, 170);
		Resources.sprites.renderer.drawFrame(graphics, 90, 0, 5, 32, 0, 0);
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
		Resources.sprites.renderer.drawFrame(graphics, 91, 0, 10, 164, 0, 0);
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
					Resources.sprites.renderer.drawFrame(graphics, 109, animTick % frames,
							16 + (ownSeat / 4) * 54 - 2, 212 + (ownSeat % 4) * 36 - 1, 0, 0);
				}
				// showCursor wins over showSelection: sprite 88 marks the upper cursor when shown,
				// otherwise the lower selection at selCol, selRow.
				if (showCursor)
					Resources.sprites.renderer.drawFrame(graphics, 88, 0, 115 + cursorCol % 4 * 54,
							77 + cursorRow * 36, 0, 0);
				else if (showSelection)
					Resources.sprites.renderer.drawFrame(graphics, 88, 0,
							16 + selCol * 54 - 1, 214 + selRow * 36 - 1, 0, 0);
				// Sprite 89 follows the active cursor, the upper one while useSlotGrid is false
				// and altCol, altRow below otherwise, matching the slot 0 preview.
				if (!useSlotGrid) {
					Resources.sprites.renderer.drawFrame(graphics, 89, 0, 115 + cursorCol % 4 * 54,
							77 + cursorRow * 36, 0, 0);
					break;
				}
				Resources.sprites.renderer.drawFrame(graphics, 89, 0, 16 + altCol * 54 - 1, 214 + altRow * 36 - 1, 0,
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
					Resources.sprites.renderer.drawFrame(graphics, 109, animTick % frames,
							64 + (ownSeat / 4) * 64 * 2 - 2, 212 + (ownSeat % 4) * 36 - 1, 0, 0);
				}
				if (showCursor)
					Resources.sprites.renderer.drawFrame(graphics, 88, 0, 115 + cursorCol % 4 * 54,
							77 + cursorRow * 36, 0, 0);
				else if (showSelection)
					Resources.sprites.renderer.drawFrame(graphics, 88, 0,
							64 + selCol * 64 * 2 - 1, 214 + selRow * 36 - 1, 0, 0);
				if (!useSlotGrid) {
					Resources.sprites.renderer.drawFrame(graphics, 89, 0, 115 + cursorCol % 4 * 54,
							77 + cursorRow * 36, 0, 0);
					break;
				}
				Resources.sprites.renderer.drawFrame(graphics, 89, 0, 64 + altCol * 64 * 2 - 1,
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
					Resources.sprites.renderer.drawFrame(graphics, 109, animTick % frames, 12 + 54 + (ownSeat % 6 < 3 ? 0 : 54) + 4 + (ownSeat / 6) * 54 * 4 - 2, 212 + 8 + (ownSeat % 3) * 36 - 1, 0, 0);
				}
				// The lower selection splits selCol into group selCol/2 and column selCol%2, so
				// selCol 1 lands at x 123.
				if (showCursor)
					Resources.sprites.renderer.drawFrame(graphics, 88, 0, 115 + cursorCol % 4 * 54,
							77 + cursorRow * 36, 0, 0);
				else if (showSelection)
					Resources.sprites.renderer.drawFrame(graphics, 88, 0,
							12 + 54 + (selCol % 2 > 0 ? 54 : 0) + 4 + (selCol / 2) * 54 * 4 - 1,
							210 + 12 + selRow * 36 - 1, 0, 0);
				if (!useSlotGrid) {
					Resources.sprites.renderer.drawFrame(graphics, 89, 0, 115 + cursorCol % 4 * 54,
							77 + cursorRow * 36, 0, 0);
					break;
				}
				Resources.sprites.renderer.drawFrame(graphics, 89, 0,
						12 + 54 + (altCol % 2 > 0 ? 54 : 0) + 4 + (altCol / 2) * 54 * 4 - 1,
						210 + 12 + altRow * 36 - 1, 0, 0);
				break;
		}
	}

	/**
	 * Searches only the part of slotGrid the phase uses: roundLayout[phase*2+1] columns by n rows,
	 * except phase 2, where columns double and rows halve. Returns false when no slot matches.
	 */
	public static boolean hasTile(int card) {
		int rows = roundLayout[phase * 2] / roundLayout[phase * 2 + 1];
		int cols = roundLayout[phase * 2 + 1];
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
		byte points[] = new byte[groupSetup[groupFormat * 2] / groupSetup[groupFormat * 2 + 1]];
		short tiebreak[] = new short[groupSetup[groupFormat * 2] / groupSetup[groupFormat * 2 + 1]];
		int group = ownSeat / (groupSetup[groupFormat * 2] / groupSetup[groupFormat * 2 + 1]);
		for (int i = 0; i < groupSetup[groupFormat * 2] / groupSetup[groupFormat * 2 + 1]; i++) {
			points[i] = cardStates[i + group * (groupSetup[groupFormat * 2] / groupSetup[groupFormat * 2 + 1])][1];
			tiebreak[i] = GameScreen.readShort(cardStates[i + group * (groupSetup[groupFormat * 2] / groupSetup[groupFormat * 2 + 1])], 5);
		}

		byte order[] = new byte[groupSetup[groupFormat * 2] / groupSetup[groupFormat * 2 + 1]];
		for (int i = 0; i < groupSetup[groupFormat * 2] / groupSetup[groupFormat * 2 + 1]; i++)
			order[i] = (byte) i;

		// An exchange sort into descending order: when a later entry has more points, or equal
		// points and a larger tiebreak, points, tiebreak and original index swap together, so
		// order[k] keeps naming the seat now at rank k.
		for (int i = 0; i < groupSetup[groupFormat * 2] / groupSetup[groupFormat * 2 + 1]; i++) {
			for (int j = i + 1; j < groupSetup[groupFormat * 2] / groupSetup[groupFormat * 2 + 1]; j++)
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
		for (int i = 2; i < groupSetup[groupFormat * 2] / groupSetup[groupFormat * 2 + 1]; i++)
			if (order[i] + group * (groupSetup[groupFormat * 2] / groupSetup[groupFormat * 2 + 1]) == ownSeat && points[i] == points[1] && tiebreak[i] == tiebreak[1]) {
				byte t = order[i];
				order[i] = order[1];
				order[1] = t;
			}

		// Returns true only when the own seat is at rank 0 or 1 after the tie swap.
		if (order[0] + group * (groupSetup[groupFormat * 2] / groupSetup[groupFormat * 2 + 1]) != ownSeat && order[1] + group * (groupSetup[groupFormat * 2] / groupSetup[groupFormat * 2 + 1]) != ownSeat)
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
		int slots = roundLayout[phase << 1] / roundLayout[(phase << 1) + 1];
		for (int i = 0; i < (slots << 1); i++)
			historyRecords[i] = -1;

		int idx = 0;

		int pairsPerRound = roundLayout[phase * 2] / roundLayout[phase * 2 + 1];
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
		for (int i = 0; i < roundLayout[phase * 2 + 1]; i++) {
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
		for (int i = 0; i < roundLayout[phase << 1] << 1; i++) {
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
		int pairsPerRound = roundLayout[phase << 1] / roundLayout[(phase << 1) + 1];
		for (int i = 0; i < (pairsPerRound / 2); i++) {
			for (int j = 0; j < roundLayout[(phase << 1) + 1]; j++) {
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
		if (round >= (roundLayout[phase << 1] / roundLayout[(phase << 1) + 1] - 1 << 1) + 1) {
			int offset = (roundLayout[(phase << 1)] / roundLayout[(phase << 1) + 1] - 1) * 4 << 1;
			if (round == (roundLayout[phase << 1] / roundLayout[(phase << 1) + 1] - 1 << 1) + 1) {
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
			} else if (round <= (roundLayout[phase << 1] / roundLayout[(phase << 1) + 1] - 1 << 1) + 4) {
				// Rounds X+2 to X+4 each overwrite one 64-byte block of that schedule, X+2 at
				// offset and X+4 at offset+128, with historyRecords: bytes 2 and 3 raw, bytes 0
				// and 1 passed through mapTable.
				int baseOffset = offset + (round - (roundLayout[(phase << 1)] / roundLayout[(phase << 1) + 1] - 1 << 1) - 2 << 6);
				for (int i = 0; i < 64; i++) {
					if (i % 4 > 1)
						frameBuffer[baseOffset + i] = (byte) historyRecords[i];
					else
						frameBuffer[baseOffset + i] = (byte) mapTable[historyRecords[i]];
				}

				// Round X+4 also appends 8 pairings from sideIndices 0 to 15 at offset+192.
				if (round == (roundLayout[phase << 1] / roundLayout[(phase << 1) + 1] - 1 << 1) + 4) {
					baseOffset += 64;
					for (int i = 0; i < 8; i++) {
						frameBuffer[baseOffset + (i << 2)] = (byte) mapTable[sideIndices[i * 2]];
						frameBuffer[baseOffset + (i << 2) + 1] = (byte) mapTable[sideIndices[i * 2 + 1]];
					}
				}
			} else if (round == (roundLayout[phase << 1] / roundLayout[(phase << 1) + 1] - 1 << 1) + 5) {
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
			} else if (round == (roundLayout[phase << 1] / roundLayout[(phase << 1) + 1] - 1 << 1) + 6) {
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

			} else if (round == (roundLayout[phase << 1] / roundLayout[(phase << 1) + 1] - 1 << 1) + 7) {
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

			} else if (round == (roundLayout[phase << 1] / roundLayout[(phase << 1) + 1] - 1 << 1) + 8) {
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
			for (int i = 0; i < roundLayout[phase << 1] >> 1; i++) {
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

			int nPairs = roundLayout[(phase << 1)] / roundLayout[(phase << 1) + 1];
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

/**
 * Fills the seat table in the static slots array: in one specific round it ranks each group of the
 * current variant by its records and seeds the top two, with the other variants' empty pair
 * positions filled from bounds, into four rank-sorted pots of eight that are shuffled and dealt
 * one per group. In any other round it fills the variant's empty slots, putting sets entries at
 * group heads and values from bounds elsewhere, with no duplicates, and makes sure saved[0] is
 * seated. Either way ownSeat is found again by value, because entries move, and the board is
 * rebuilt and redrawn before pending is cleared.
 */
    // Fills the 32 seat slots: in the final qualifying round the top two of each group
    // are seeded with the other leagues' entries; otherwise empty slots are drawn at random.
    public static void buildTables() {
        // The group size g is sizes[2v] / sizes[2v+1], and this branch runs only when round equals
        // 2(g-1)+1; for example g = 4 gives round 7.
        if (round == ((sizes[variant * 2] / sizes[variant * 2 + 1] - 1) << 1) + 1)
        {
            // s is the number of groups in earlier variants, so pair index s+i is this variant's
            // group i inside the 16 pairs of t.
            int s = 0;
            for (int i = 0; i < variant; i++)
                s += sizes[(i << 1) + 1];
            // Keeps the own entry by value, because the pot shuffle below moves it to an unknown
            // slot.
            saved[0] = slots[ownSeat];
            short[] t = new short[32];
            for (int i = 0; i < t.length; i++)
                t[i] = (short) -1;
            // Even positions start with the sets entries, and -1 marks every other position as
            // open; the loop below overwrites this variant's pairs with its group winners.
            for (int i = 0; i < sets.length; i++)
                t[i * 2] = (short) sets[i];
            for (int i = 0; i < sizes[variant * 2 + 1]; i++)
            {
                byte[] score = new byte[sizes[variant * 2] / sizes[variant * 2 + 1]];
                short[] num = new short[sizes[variant * 2] / sizes[variant * 2 + 1]];
                for (int j = 0; j < score.length; j++)
                {
                    // Byte 1 of a record is the score and the big-endian short at offset 5 breaks
                    // ties; row i*g+j is entry j of group i.
                    score[j] = groupRecords[i * (sizes[variant * 2] / sizes[variant * 2 + 1]) + j][1];
                    num[j] = GameScreen.readShort(groupRecords[i * (sizes[variant * 2] / sizes[variant * 2 + 1]) + j], 5);
                }
                // c keeps the original index within the group, so it can be mapped back to a slot
                // after sorting.
                byte[] c = new byte[sizes[variant * 2] / sizes[variant * 2 + 1]];
                for (int j = 0; j < c.length; j++)
                    c[j] = (byte) j;
                // Swap sort, descending by score and then by the tiebreak, moving score, c and num
                // together; afterwards c[0] and c[1] are the top two.
                for (int j = 0; j < score.length; j++)
                    for (int k = j + 1; k < score.length; k++)
                        if (score[j] < score[k] || (score[j] == score[k] && num[j] < num[k]))
                        {
                            byte tmp1 = score[j];
                            score[j] = score[k];
                            score[k] = tmp1;
                            byte tmp2 = c[j];
                            c[j] = c[k];
                            c[k] = tmp2;
                            short tmp3 = num[j];
                            num[j] = num[k];
                            num[k] = tmp3;
                        }
                if (i * (sizes[variant * 2] / sizes[variant * 2 + 1]) <= ownSeat && ownSeat <= i * (sizes[variant * 2] / sizes[variant * 2 + 1]) + (sizes[variant * 2] / sizes[variant * 2 + 1]) - 1)
                {
                    // When the own entry ties second place exactly on both score and tiebreak, it
                    // is swapped into position 1 so it advances over an equal rival.
                    for (int j = 2; j < score.length; j++)
                        if (c[j] + i * (sizes[variant * 2] / sizes[variant * 2 + 1]) == ownSeat && score[j] == score[1] && num[j] == num[1])
                        {
                            byte tmp = c[j];
                            c[j] = c[1];
                            c[1] = tmp;
                        }
                    // flag is set only for the group that holds ownSeat, and it is false exactly
                    // when the own entry finished in the top two.
                    if (c[0] + i * (sizes[variant * 2] / sizes[variant * 2 + 1]) == ownSeat || c[1] + i * (sizes[variant * 2] / sizes[variant * 2 + 1]) == ownSeat)
                        flag = false;
                    else
                        flag = true;
                }
                // Pair s+i takes the group winner at the even position and the runner-up at the
                // odd one.
                t[(s + i) << 1] = slots[c[0] + i * (sizes[variant * 2] / sizes[variant * 2 + 1])];
                t[((s + i) << 1) + 1] = slots[c[1] + i * (sizes[variant * 2] / sizes[variant * 2 + 1])];
            }
            // absccnt counts the groups of variants already handled, so 2*absccnt is where variant
            // i's pair positions begin in t.
            int absccnt = 0;
            for (int i = 0; i < 4; i++)
            {
                if (i == variant)
                {
                    absccnt += sizes[(i << 1) + 1];
                    continue;
                }
                int r = 0;
                int a = 0;
                // Each of variant i's 2*count positions that is still -1 gets a value from that
                // variant's bounds.
                while (r < (sizes[(i << 1) + 1] << 1))
                {
                    if (t[(absccnt << 1) + a] == (short) -1)
                    {
                        int sss = GameScreen.magicnum(bounds[i * 2], bounds[i * 2 + 1]);
                        boolean f = true;
                        // Draws again until the value is not -1 and appears nowhere in t; the for
                        // loop leaves f true on the first clash and false only after a full pass
                        // with no match.
                        while (true)
                        {
                            for (int j = 0; j < t.length; j++)
                                if ((t[j] == sss || sss == -1))
                                {
                                    sss = GameScreen.magicnum(bounds[i * 2], bounds[i * 2 + 1]);
                                    f = true;
                                    break;
                                }
                                else
                                    f = false;
                            if (!f)
                                break;
                            f = false;
                        }
                        t[(absccnt << 1) + a] = (short) sss;
                        GameScreen.magicnum(bounds[i * 2], bounds[i * 2 + 1]);
                    }
                    r++;
                    a++;
                }
                absccnt += sizes[(i << 1) + 1];
            }
            // Orders all 32 entries by ascending rank, so each run of 8 forms a pot of similar
            // rank.
            for (int i = 0; i < t.length; i++)
                for (int j = i + 1; j < t.length; j++)
                    if (rankValues[t[j]] < rankValues[t[i]])
                    {
                        short temp = t[j];
                        t[j] = t[i];
                        t[i] = temp;
                    }
            // Makes eight random swaps inside each pot; entries never leave their pot.
            for (int i = 0; i < 4; i++)
                for (int j = 0; j < 8; j++)
                {
                    int rn1 = GameScreen.magicnum(0, 7);
                    int rn2 = GameScreen.magicnum(0, 7);
                    short temp = t[(i << 3) + rn1];
                    t[(i << 3) + rn1] = t[(i << 3) + rn2];
                    t[(i << 3) + rn2] = temp;
                }
            // Deals pot i, entry j into slots[i + 4j], so each block of four slots holds one entry
            // from each pot; for example t[8], the first of pot 1, goes to slots[1].
            for (int i = 0; i < 4; i++)
                for (int j = 0; j < 8; j++)
                    slots[i + (j << 2)] = t[j + (i << 3)];
            count = 32;
            // Finds the own entry again by value after the shuffle moved it.
            for (int i = 0; i < 32; i++)
                if (slots[i] == saved[0])
                    ownSeat = i;
            // Starts fresh tables for the new 32-slot stage.
            scoreTable[0] = new short[30];
            pairTables[0] = new short[30];
            gradeTables[0] = new short[11];
            stateTable[0] = new byte[10];
        }
        else
        {
            int s = 0;
            for (int i = 0; i < variant; i++)
                s += sizes[(i << 1) + 1];
            for (int i = 0; i < sizes[(variant << 1) + 1]; i++)
            {
                // Group heads are the slots at multiples of g; an empty head gets a sets entry
                // from this variant's range s to s+count-1.
                if (slots[i * (sizes[variant << 1] / sizes[(variant << 1) + 1])] == (short) -1)
                {
                    int ran = sets[GameScreen.magicnum(s, s + sizes[variant * 2 + 1] - 1)];
                    boolean f = true;
                    // Draws again until the sets entry is not -1 and no other group head already
                    // holds it.
                    while (true)
                    {
                        for (int j = 0; j < sizes[(variant << 1) + 1]; j++)
                            if (slots[j * (sizes[variant << 1] / sizes[(variant << 1) + 1])] == ran || ran == -1)
                            {
                                ran = sets[GameScreen.magicnum(s, s + sizes[variant * 2 + 1] - 1)];
                                f = true;
                                break;
                            }
                            else
                                f = false;
                        if (!f)
                            break;
                        f = false;
                    }
                    slots[i * (sizes[variant << 1] / sizes[(variant << 1) + 1])] = (short) ran;
                    GameScreen.magicnum(s, s + sizes[variant * 2 + 1] - 1);
                }
            }
            // Every other empty slot of the variant gets a value from bounds that is not -1 and
            // not already seated.
            for (int i = 0; i < sizes[variant << 1]; i++)
            {
                if (slots[i] == -1)
                {
                    int sss = GameScreen.magicnum(bounds[variant * 2], bounds[variant * 2 + 1]);
                    boolean f = true;
                    while (true)
                    {
                        for (int j = 0; j < sizes[variant << 1]; j++)
                            if (slots[j] == sss || sss == -1)
                            {
                                sss = GameScreen.magicnum(bounds[variant * 2], bounds[variant * 2 + 1]);
                                f = true;
                                break;
                            }
                            else
                                f = false;
                        if (!f)
                            break;
                        f = false;
                    }
                    slots[i] = (short) sss;
                    GameScreen.magicnum(bounds[variant * 2], bounds[variant * 2 + 1]);
                }
            }
            for (int i = 0; i < sizes[(variant << 1) + 1]; i++)
            {
                if (slots[i * (sizes[variant << 1] / sizes[(variant << 1) + 1])] == -1)
                {
                    int ran = sets[GameScreen.magicnum(s, s + sizes[variant * 2 + 1] - 1)];
                    boolean f = true;
                    while (true)
                    {
                        for (int j = 0; j < sizes[(variant << 1) + 1]; j++)
                            if ((slots[j * (sizes[variant << 1] / sizes[(variant << 1) + 1])] == ran || ran == -1))
                            {
                                ran = sets[GameScreen.magicnum(s, s + sizes[variant * 2 + 1] - 1)];
                                f = true;
                                break;
                            }
                            else
                                f = false;
                        if (!f)
                            break;
                        f = false;
                    }
                    slots[i * (sizes[variant << 1] / sizes[(variant << 1) + 1])] = (short) ran;
                    GameScreen.magicnum(s, s + sizes[variant * 2 + 1] - 1);
                }
            }
            // If saved[0] was not placed, it goes into a random slot from 0 to 31 that is not a
            // multiple of 4; a draw of 8, for example, becomes 9.
            boolean sat = false;
            for (int i = 0; i < sizes[variant << 1]; i++)
                if (slots[i] == saved[0])
                    sat = true;
            if (!sat)
            {
                int rnd;
                if ((rnd = GameScreen.magicnum(0, 31)) % 4 == 0)
                    rnd++;
                slots[rnd] = (short) saved[0];
            }
            // Fills any slot still empty with a unique value from bounds, using the same retry
            // rule as above.
            for (int i = 0; i < sizes[variant << 1]; i++)
            {
                if (slots[i] == -1)
                {
                    int sss = GameScreen.magicnum(bounds[variant * 2], bounds[variant * 2 + 1]);
                    boolean f = true;
                    while (true)
                    {
                        for (int j = 0; j < sizes[variant << 1]; j++)
                            if ((slots[j] == sss || sss == -1))
                            {
                                sss = GameScreen.magicnum(bounds[variant * 2], bounds[variant * 2 + 1]);
                                f = true;
                                break;
                            }
                            else
                                f = false;
                        if (!f)
                            break;
                        f = false;
                    }
                    slots[i] = (short) sss;
                    GameScreen.magicnum(bounds[variant * 2], bounds[variant * 2 + 1]);
                }
            }
            // Points ownSeat at the slot now holding saved[0].
            for (int i = 0; i < sizes[variant << 1]; i++)
                if (slots[i] == saved[0])
                    ownSeat = i;
            // ownSeat is still -2 only if it held -2 on entry and no slot matched; the own entry
            // is then forced into the variant's last slot.
            if (ownSeat == -2)
            {
                slots[sizes[variant << 1] - 1] = (short) saved[0];
                ownSeat = sizes[variant << 1] - 1;
            }
        }
        // Variant 2 uses boundsA, and every other variant uses boundsB.
        if (variant == 2)
            activeBounds = boundsA;
        else
            activeBounds = boundsB;
        // Rebuilds, refreshes and redraws only after slots and ownSeat are final, so the display
        // reads the finished table.
        Board.rebuild();
        Board.refresh();
        GameScreen.redraw();
        pendingResult = null;
    }

  // Giving up a match: play stops and nothing of it is recorded.
  static void abandonMatch() {
    GameScreenManager.setState(3);
  }
  // A group round: every group's pairs that the fixture table (boardGrid) gives this round are
  // settled, your own by its score, and credited as a division's are.
  static void advanceGroup() {
    int size = groupSetup[groupFormat << 1] / groupSetup[(groupFormat << 1) + 1];
    historyIndex = 0;
    for (int group = 0; group < groupSetup[groupFormat << 1]; group += size) {
      GameActions.scoreGroup(group, size);
    }
  }
  // The player's club (byte 22 of his record) is yours: its first season is drawn, as the
  // manager's is, and he is the last of its squad (byte 31).
  static void applyTeam() {
    selectedTeams[0] = teamData[22] & 0xFF;
    seasonStarted = false;
    activeSchedule = careerSchedule;
    prepareSeason();
    teamData[31] = (byte) (squadSizes[0] - 1);
  }
  // How the match's frames are drawn (Display's mode) and its pause state, the pair that a
  // round's end sets too.
  static void changeScreen(int mode, int state) {
    Display.setMode(mode);
    Display.setState(state);
  }
  // One of the four kit bytes of a team's 12-byte entry in /d (after its name code and short
  // name), which dress the player in his club's colours.
  static int characterPart(int team, int part) {
    return gameData[206 + team * 12 + 6 + part] & 0xFF;
  }
  // The business award: a salary of a thousand or more.
  static boolean checkMoneyReward() {
    return salary >= 1000;
  }
  // The player's award in the competition that the roster globals name, the league or (editing
  // the rookies) the Youth Cup: 0 for an average rating of 80 or more there, the star player's
  // mark; 1 for the most goals of his squad there.
  static boolean checkReward(int kind) {
    int row = editingRookie ? 3 : 1;
    if (kind == 0) {
      return avgRatings[row][Career.playerSlot] >= 800;
    }
    int goals = goalTable[row][careerData[31]];
    for (int i = 0; i < goalTable[row].length; i++) {
      if (i != careerData[31] && goalTable[row][i] >= goals) {
        return false;
      }
    }
    return true;
  }
  // Keys held when training ends are forgotten, so the next screen does not see them.
  static void clearHeld() {
    GameScreen.clearPressState();
  }
  // The season's end: the league's last places (standings), whether you went out of the cup
  // (mainCleared, as propagateTiles leaves it) and of the Youth Cup (rookieCleared, as
  // computeCandidateScores leaves it), and for 510 the clubs that change league: the small
  // league's first two go up and the large league's last two down (teamIds the places, playerIds
  // your league's clubs, colorsB the other league's and slotA the two of them that move).
  static void closeSeason() {
    sortOrder();
    standings = standingsOrder;
    mainCleared = moveAllowed;
    rookieCleared = hintFlag;
    swapped = largeLeague;
    teamIds = new short[20];
    playerIds = new int[20];
    for (int i = 0; i < standings.length; i++) {
      teamIds[i] = standings[i];
      playerIds[i] = leagueTeams[i];
    }
    colorsB = new int[largeLeague ? 12 : 20];
    for (int i = 0; i < colorsB.length; i++) {
      colorsB[i] = poolTeams[(largeLeague ? 20 : 0) + i];
    }
    int first = GameScreen.randomInRange(0, colorsB.length - 1);
    int second = (first + GameScreen.randomInRange(1, colorsB.length - 1)) % colorsB.length;
    slotA = new int[] {first, second};
  }
  // The season just ended goes into his history, five bytes a season: his club at 1 and 2.
  static void closeSeasonMenu() {
    historyData[5 * (seasonNumber - 1) + 2] = teamData[22];
  }
  // The match minute.
  static int currentTime() {
    return minutes;
  }
  // The draw. Before play (760) your team and teams of the format's pool at random fill the group
  // slots, and the groups' fixture table is made. After the groups the top two of each group go
  // on (your group's ties settled as isBestMove settles them), and you are out if your team is
  // not among them; with other national teams at random they make the finals, a cup of 32. The
  // group table (751) shows the slots that follow.
  static void drawGroups() {
    int count = groupSetup[groupFormat << 1];
    int size = count / groupSetup[(groupFormat << 1) + 1];
    short[] teams = new short[204];
    int drawn = 0;
    if (round == 0) {
      int[][] pool = groupFormat == 0 ? groupPoolEight : groupFormat == 1 ? groupPoolThree : groupFormat == 2 ? groupPoolFour : groupPoolMixed;
      for (int row = 0; row < 4; row++) {
        for (int col = 0; col < pool[row].length; col++) {
          if (pool[row][col] != -1 && pool[row][col] != selectedTeams[0]) {
            teams[drawn++] = (short) pool[row][col];
          }
        }
      }
      drawTeams(teams, 0, count - 1, drawn - 1);
      ownSeat = GameScreen.randomInRange(0, count - 1);
      for (int i = 0, next = 0; i < count; i++) {
        slotTeams[i] = i == ownSeat ? (short) selectedTeams[0] : teams[next++];
      }
      GameActions.buildFixtureMatrix();
      saveGroupState();
      return;
    }
    eliminated = !isBestMove();
    boolean[] taken = new boolean[count];
    if (!eliminated) {
      taken[ownSeat] = true;
      teams[drawn++] = slotTeams[ownSeat];
    }
    for (int group = 0; group < count; group += size) {
      for (int pick = !eliminated && ownSeat / size * size == group ? 1 : 0; pick < 2; pick++) {
        int best = -1;
        for (int seat = group; seat < group + size; seat++) {
          if (!taken[seat] && (best == -1 || cardStates[seat][1] > cardStates[best][1] || cardStates[seat][1] == cardStates[best][1] && GameScreen.readShort(cardStates[seat], 5) > GameScreen.readShort(cardStates[best], 5))) {
            best = seat;
          }
        }
        taken[best] = true;
        teams[drawn++] = slotTeams[best];
      }
    }
    int qualified = drawn;
    for (short team = 83; team < 204; team++) {
      if (!isPlaced(team)) {
        teams[drawn++] = team;
      }
    }
    // The places left go to teams drawn from the others, then the 32 are drawn into the slots.
    drawTeams(teams, qualified, 32, drawn - 1);
    drawTeams(teams, 0, 31, 31);
    for (int i = 0; i < 32; i++) {
      slotTeams[i] = teams[i];
      if (!eliminated && teams[i] == selectedTeams[0]) {
        ownSeat = i;
      }
    }
    cardStates = new byte[58][8];
    saveGroupState();
  }
  // Places from to to - 1 of teams each take, in turn, one of the teams from there to last.
  private static void drawTeams(short[] teams, int from, int to, int last) {
    for (int i = from; i < to; i++) {
      short team = teams[i];
      int other = GameScreen.randomInRange(i, last);
      teams[i] = teams[other];
      teams[other] = team;
    }
  }
  // A team's badge.
  static void drawIcon(Graphics g, int team, int x, int y) {
    GameScreen.drawPanelBackground(g, team, x, y);
  }
  // The screen's help line (the keys).
  static void drawImage(String text) {
    drawStatusText(text);
  }
  // The side's badge where no image of it is kept.
  static void drawImage(int side, int x, int y) {
    drawMarker(side, x, y);
  }
  // The arrows beside a value that left and right change.
  static void drawImage(int x, int y, int width, int frame) {
    drawIndicator(x, y, width, frame);
  }
  // A squad seen from the career (503): nine rows from listTop of the home squad in lineup order,
  // each the player's number and name, the cursor row lit.
  static void drawPlayerList() {
    BoardUtil.drawRect(5, 30, 229, 340);
    for (int row = listTop; row < listTop + 9 && row < squadSizes[0]; row++) {
      int y = 42 + (row - listTop) * 30;
      if (row == cursorRow) {
        GameScreenManager.drawPanel(10, y - 4, 220, 24);
      }
      drawText(graphics, String.valueOf(row + 1), 16, y, 2, 0, 0);
      drawText(graphics, GameScreen.getDisplayName(selectedTeams[0], playerOrder[0][row]), 40, y, 2, 0, 0);
    }
  }
  // The frame round a list centred on x, y, reaching halfHeight up and down.
  static void drawSelectRect(int x, int y, int halfHeight, int icon, int style) {
    BoardUtil.drawMenuFrame(x, y, halfHeight, icon, style);
  }
  static void drawSelector(int x, int y) {
    drawMarker(x, y);
  }
  // The six stats of values (from first) as a chart round x, y, each at its share of the frame's
  // radius of 23, in color.
  static void drawStatBars(int x, int y, int font, int[] values, int first, int layer, int color) {
    int[] radius = new int[6];
    for (int k = 0; k < 6; k++) {
      radius[k] = values[first + k] * 23 / 100;
    }
    BoardUtil.drawHexagon(x, y, radius, color);
  }
  // A line of the summary in the list font (2), from x.
  static void drawText(Graphics g, String text, int x, int y) {
    drawText(g, text, x, y, 2, 1, 0);
  }
  // The editor's squad while the tutorial holds it: its panel, with no rows.
  static void drawWaitScreen() {
    BoardUtil.drawRect(5, 30, 229, 340);
  }
  // After the whistle: the next period, or at the end the result (targetScreen), the match left.
  static void endMatch() {
    nextStep();
    if (targetScreen == 106) {
      targetScreen = 0;
      BoardUtil.setState(106);
      GameScreenManager.setState(3);
    }
  }
  // A band in the current colour across from left to right, rows y to y + height (0: one line).
  static void fillBand(int left, int right, int y, int height) {
    graphics.fillRect(left, y, right - left + 1, height + 1);
  }
  // A round as the hub counts it: its week.
  static int formatDate(int round) {
    return round / 2 + 1;
  }
  // An amount as the language (formatLocalizedValue's index) writes it: its digits in groups of
  // three, apart by the language's separator.
  static String getString(int amount, int language) {
    String digits = String.valueOf(Math.abs(amount));
    StringBuffer text = new StringBuffer(amount < 0 ? "-" : "");
    for (int i = 0; i < digits.length(); i++) {
      if (i > 0 && (digits.length() - i) % 3 == 0) {
        text.append(",. ... ,,, .  ".charAt(language));
      }
      text.append(digits.charAt(i));
    }
    return text.toString();
  }
  // The cup's draw on 114 (a career's Reserves, Position), page teamIndex of eight: four of its 32
  // clubs, two ties, each with the stages it has won (the cup's bracket, cards, holds each stage's
  // winners after the one before, up to the winner at 62, -1 where not yet played).
  static void handleMovement() {
    graphics.setClip(0, 0, 240, 400);
    BoardUtil.drawRect(28, 70, 184, 265);
    for (int r = 0; r < 4; r++) {
      int seat = cards[(teamIndex << 2) + r];
      int won = 0;
      for (int i = roundOffsets[1]; i < 63; i++) {
        won += cards[i] == seat ? 1 : 0;
      }
      int y = 105 + r * 27 + (r >> 1) * 27;
      GameScreen.drawPanelBackground(graphics, slotTeams[seat], 35, y);
      drawText(graphics, itemNames[slotTeams[seat]], 61, y + 3, 2, 1, 0);
      drawText(graphics, "" + won, 190, y + 3, 2, 2, 0);
    }
  }
  static boolean isKeyDown(int mask) {
    return isKeyPressed(mask);
  }
  // Whether the team already stands in a group slot: 759 places each team once.
  static boolean isPlaced(int team) {
    for (int i = 0; i < groupSetup[groupFormat << 1]; i++) {
      if (slotTeams[i] == team) {
        return true;
      }
    }
    return false;
  }
  // Whether the match counts in a competition (not a friendly).
  static boolean isTournament() {
    return gameMode != 0;
  }
  static void openDialog(boolean jump, int x, int y, int anim, int dir) {
    placeCursor(jump, x, y, anim, dir);
  }
  // Opens the named record store (made where create is set) and gives how many records it
  // holds; a store that cannot be opened leaves count as it was.
  static int openStore(boolean create, int count, String name) {
    try {
      RecordStore store = RecordStore.openRecordStore(name, create);
      count = store.getNumRecords();
      store.closeRecordStore();
    } catch (Exception e) {
      // No such store.
    }
    return count;
  }
  // The week's wages, which the result screen sets as a negative wageBill, come off the cash.
  static void payWages() {
    cash += wageBill;
  }
  // The records that the match changed are kept.
  static void persistState() {
    GameActions.syncRecordStore(true);
  }
  // The season's calendar (activeSchedule, and the fixture table as boardCells, under the names
  // their readers give them): the league's matchdays spread over the 52 weekends, the cup's five
  // stages and the Youth Cup's three group days, three two-legged knockouts and final on midweeks;
  // and the first matchday's pairs for 508.
  static void prepareFixtures() {
    schedule = customSchedule = defaultSchedule = calendar = roundInfo = activeRoundInfo = slotTypes =
        tbl = activeSchedule;
    boardCells = fixtureTable;
    int days = largeLeague ? 38 : 22;
    for (int cell = 0; cell < 104; cell++) {
      activeSchedule[cell << 1] = -1;
      activeSchedule[(cell << 1) + 1] = 0;
    }
    for (int day = 0; day < days; day++) {
      activeSchedule[(day * 52 / days) << 2] = 0;
      activeSchedule[((day * 52 / days) << 2) + 1] = day;
    }
    for (int stage = 0; stage < 5; stage++) {
      activeSchedule[((3 + stage * 10) << 2) + 2] = 1;
      activeSchedule[((3 + stage * 10) << 2) + 3] = stage;
    }
    // The Youth Cup's groups play one round (ranked after stage 0, as computeCandidateScores
    // ranks them), then its two-legged knockouts and final.
    int[] youth = {1, 2, 0, 3, 3, 4, 4, 5, 5, 6};
    for (int day = 0; day < youth.length; day++) {
      activeSchedule[((2 + day * 5) << 2) + 2] = 2;
      activeSchedule[((2 + day * 5) << 2) + 3] = youth[day];
    }
    pageB = largeLeague;
    playerValues = teamNames;
    pairValues = new int[20];
    int pair = 0;
    for (int row = 0; row < fixtureTable.length; row++) {
      for (int col = 0; col < fixtureTable.length; col++) {
        if (fixtureTable[row][col] == 1) {
          pairValues[pair++] = leagueTeams[row];
          pairValues[pair++] = leagueTeams[col];
        }
      }
    }
  }
  // The two sides' names, which the match and its result show.
  static void prepareKickoff() {
    for (int side = 0; side < 2; side++) {
      int team = playerUnits[side];
      names[side] = unitTitles[gameMode == 0 ? team : slotIcons[team]];
    }
  }
  // A career's season: newGame's draw over its 32 clubs in club order, the large league the first
  // 20 and the small one the last 12, with the 40 clubs after those as the five regions of eight
  // that the Youth Cup draws from. The player's career plays the large league, the manager's
  // starts in the small one (the 12 that its hub's checks count), with your club first in it.
  static void prepareSeason() {
    if (!seasonStarted) {
      prepareTables();
      for (int i = 0; i < 32; i++) {
        poolTeams[i] = (short) ((selectedTeams[0] + i + (customSeason ? 0 : 63)) % 83);
      }
      prepareRegions(selectedTeams[0]);
      topDivision = wideBoard = largeLeague = customSeason;
    }
    newGame();
    prepareSeats();
  }
  // The career's tables, which its draw fills and its save (saveState, unpackGameData) keeps, each
  // one array under the names the pieces give it; the league's slots start empty (-1).
  static void prepareTables() {
    resultLog = roundLog = scoreBytes = new byte[624];
    slotIds = new int[20];
    teamChoices = teamIds = careerTeams = trophyIcons = mainRoster = startSlots = symbolTable = leagueTeams = new short[20];
    for (int i = 0; i < 20; i++) {
      leagueTeams[i] = -1;
    }
    cardValues = altSlots = cupTeams = reserveRoster = new short[32];
    suitFlags = midSlots = drawnTeams = rookieRoster = new short[32];
    lateSlots = extraTeams = extraRoster = new short[32];
    extraSlots = poolTeams = new short[32];
    regionTeams = new int[40];
    regionOrder = new int[] {0, 1, 2, 3, 4};
    qualifiers = new int[7];
    // The cup's bracket: its 32 clubs' first ties, then each stage's winners.
    cards = bracket = slotValues = bracketSlots = new short[64];
    roundOffsets = new int[] {0, 32, 48, 56, 60, 62};
    // The Youth Cup's: its groups' first two, then each knockout stage's winners.
    boardSlots = cupDraw = new short[64];
    segmentOffsets = cupRoundOffsets = new int[] {0, 16, 24, 28, 30};
    boardSize = cupSize = 32;
    powerupBase = rankTable = qualifiers;
    tableRows = leagueRecords = cardSetA = new byte[20][8];
    cupRecords = cardSetB = new byte[32][8];
    groupRecords = cardSetC = new byte[32][8];
    extraRecords = cardSetD = new byte[32][8];
    teamPoints = sortKeysA = new int[32];
    teamGoals = sortKeysB = new int[32];
    commandBytes = lineups = new byte[5][10];
    slotStatRows = rowsA = scorerIds = new int[5][30];
    slotStatsExtra = rowsB = scorerGoals = new int[5][30];
    rowsC = squads = new int[5][11];
    slotFirstValues = extraRowsA = extraScorerIds = new int[30];
    slotSecondValues = extraRowsB = extraScorerGoals = new int[30];
    headerBlock = unlocks = new byte[8];
    trailerBlock = slotFlags = new byte[32];
    tileGrid = new short[0][];
    historyRecords = new int[128];
    // The player's country's draw: seven cards and his country last; the other nations' by tier,
    // 31 of them from the grid's national blocks, and his.
    deck = finalSlots = new short[8];
    tierBounds = new int[] {0, 8, 16, 24, 31};
    // No goals, assists or ratings of an earlier career's players.
    resetSeasonStats();
    highlightTeams = new int[20];
    // The league's ten best players (club, id, points), whose points grow each round by one of
    // five bands (least, most, weight), and the team of the week's eleven (club, place), which he
    // joins at no place until one is given him.
    scoreEntries = new int[30];
    weightTable = new int[] {0, 2, 30, 2, 4, 30, 4, 6, 20, 6, 8, 15, 8, 10, 5};
    slotIndices = new int[0];
    rosterData = packedSlots = new int[22];
    pickZone = -1;
    // The places by competition that the hub weighs against the club's target after a match.
    leagueTables = new int[5][30];
    // The club's transfer bids (506, 507): ten 12-byte records, none yet (byte 2 is -1).
    offerSlots = savedEntries = unitTable = entryTable = new byte[120];
    for (int i = 0; i < 120; i++) {
      savedEntries[i] = -1;
    }
  }
  // The Youth Cup's regions: the 40 clubs after the career's 32, counted from your club.
  static void prepareRegions(int club) {
    for (int i = 0; i < 40; i++) {
      regionTeams[i] = (club + i + (customSeason ? 32 : 95)) % 83;
    }
  }
  // Your seats in the season's competitions, under the names the hub, the match and the save use.
  static void prepareSeats() {
    choiceIndex = selectedTeam = careerSlot = trophyIndex = teamIndex = leagueTeamIndex = startSeatA = leaguePlayerSlot;
    reserveIndex = startSeatB = cupPlayerSlot;
    rookieIndex = startSeatC = groupPlayerSlot;
  }
  static void refreshKits() {
    GameScreen.updateTeamColors();
  }
  // A new season's calendar.
  static void refreshSchedule() {
    prepareFixtures();
  }
  static void resetPointer() {
    pressX = touchX = -1000;
  }
  // The player's new season starts from nothing: his records, goals, assists and ratings.
  static void resetSeasonStats() {
    for (int row = 0; row < 5; row++) {
      for (int i = 0; i < 30; i++) {
        goalTable[row][i] = assistTable[row][i] = avgRatings[row][i] = 0;
      }
    }
    newSeasonRecords();
    ratingSum = 0;
  }
  // The player's season, empty: his club's wins, draws, losses and goals (row 0) and his
  // country's (row 1), his goals, assists and ratings for his country, and his average ratings;
  // his season's rating for his club and his country (the head of the results' log, which 365
  // reads) stands until his first match.
  static void newSeasonRecords() {
    seasonStats = new int[2][5];
    extraGoals = new int[30];
    extraAssists = new int[30];
    extraRatings = new int[30];
    seasonRatings = new int[4];
    ratingSummary = scoreBytes;
  }
  // The player's next season (508), with his club: 364's No, and 365 after his move.
  static void startPlayerSeason() {
    careerMode = true;
    selectedTeams[0] = careerData[22] & 0xFF;
    seasonStarted = true;
    activeSchedule = fixtureSchedule;
    prepareSeason();
    prepareFixtures();
  }
  // His new club (365) joins the career's pool in his former club's place, unless it stands there
  // already; his league is the part of the pool that holds it.
  static void placeClub(int former, int club) {
    for (int i = 0; i < 32; i++) {
      if (poolTeams[i] == club) {
        former = club;
      }
    }
    for (int i = 0; i < 32; i++) {
      if (poolTeams[i] == former) {
        poolTeams[i] = (short) club;
        topDivision = wideBoard = largeLeague = i < 20;
      }
    }
  }
  // The custom team's squad, as its slot is loaded.
  static int rosterSize() {
    return DataUtil.readSize();
  }
  // After 759 your seat is where your team stands; the hub (after the draw, a match or Continue)
  // keeps your team in selectedTeams[0] and the tournament's teams as its roster (My Club reads
  // it), yours at your seat, and the group table (751) shows the slots' teams.
  static void saveGroupState() {
    if (screenId == 759) {
      ownSeat = playerTeam;
    }
    selectedTeams[0] = slotTeams[ownSeat];
    rosterIds = slotTeams;
    selectedRosterIndex = ownSeat;
    playerIds = new int[32];
    for (int i = 0; i < 32; i++) {
      playerIds[i] = slotTeams[i];
    }
  }
  // ... and the keys held for it.
  static void setCancel(boolean used) {
    if (used) {
      GameScreen.flushInput();
    }
  }
  // A kick that is under way has used the confirm press.
  static void setConfirm(boolean used) {
    if (used) {
      confirmPressed = false;
    }
  }
  // A career's round (kind 0-3 of its calendar) is setupPhase's. The group tournament's round (kind
  // 7) against your seat: in the groups the opponent is the one the fixture table gives this round,
  // in the finals the cup's pairing (findPartnerMove).
  static void setupMatch(int kind, int index) {
    if (kind != 7) {
      // The match screens read the round's sides as slotTeams[selectedTeams[side]]. A round with
      // no match of your club (the kinds setupPhase points at no table) leaves them as they stand.
      activeSlots = slotTeams;
      setupPhase(kind, index);
      for (int i = 0; i < activeSlots.length; i++) {
        slotTeams[i] = activeSlots[i];
      }
      selectedTeams[0] = selected[0];
      selectedTeams[1] = selected[1];
      // A tie that needs a winner (lockA, lockB) goes to extra time and penalties.
      inOvertime = lockA;
      extraPending = lockB;
      return;
    }
    int size = groupSetup[groupFormat << 1] / groupSetup[(groupFormat << 1) + 1];
    // The finals' knockouts, from the fourth round past the groups as setupPhase's kind 7 has it,
    // need a winner; none of them has a second leg.
    inOvertime = extraPending = index > (size - 1 << 1) + 4;
    flagAllowed = false;
    selectedTeams[0] = ownSeat;
    if (index > (size - 1 << 1) + 1) {
      GameActions.findPartnerMove();
      return;
    }
    for (int i = 0; i < size; i++) {
      if (boardGrid[ownSeat % size][i] == index || boardGrid[i][ownSeat % size] == index) {
        selectedTeams[1] = ownSeat - ownSeat % size + i;
      }
    }
  }
  static void startClock() {
    lastTick = GameScreenManager.getStartTime();
  }
  // Leaving a career's 110: the edited database (db_*) stands again in place of the career's
  // (ml_*, bal_*) that 110 read, as the other modes read it when they start; where the editor
  // saved none, /d's.
  static void startEditor() {
    GameScreen.loadBaseTables();
    ptData = syncRecordArray(false, ptData, "db_pt");
    ftData = syncRecordArray(false, ftData, "db_ft");
    tfData = syncRecordArray(false, tfData, "db_tf");
    GameScreen.buildNameIndex();
    GameScreen.buildPowerIndex();
  }
  // The next season: the clubs that 510 showed trade places in the pool (your club with them,
  // when it went up or down), your league's first six qualify for the Youth Cup, and the draw
  // starts again over the clubs of each league.
  static void startSeason() {
    advanceSeason();
    prepareSeason();
  }
  // The season over: the clubs that change league move, the Youth Cup's qualifiers are kept and
  // the league is emptied for the next draw.
  static void advanceSeason() {
    int own = largeLeague ? 0 : 20;
    boolean moved = false;
    selectedTeams[0] = leagueTeams[teamIndex];
    for (int i = 0; i < 2; i++) {
      int at = own + teamIds[largeLeague ? 18 + i : i];
      short team = poolTeams[at];
      poolTeams[at] = poolTeams[20 - own + slotA[i]];
      poolTeams[20 - own + slotA[i]] = team;
      moved |= team == selectedTeams[0];
    }
    if (moved) {
      topDivision = wideBoard = largeLeague = !largeLeague;
    }
    for (int i = 0; i < 6; i++) {
      qualifiers[i] = leagueTeams[standings[i]];
    }
    for (int i = 0; i < 20; i++) {
      leagueTeams[i] = -1;
    }
    teamIds = leagueTeams;
    seasonStarted = true;
  }
  // The cup's stage: yours as played, the other ties resolved, the winners a stage on.
  static void updateCup() {
    propagateTiles();
  }
  // The Youth Cup's day: its groups' matches (stages 0-2) or its knockout (3-6), yours as played.
  static void updateKnockout() {
    computeCandidateScores();
  }
  // The matchday is credited, yours as played and the others resolved, and the table ranked.
  static void updateLeague() {
    tallyScores();
    sortOrder();
  }
  // A round of the league, the cup or the Youth Cup that your club sits out is played all the
  // same.
  static void updateMainLineup() {
    updateLeague();
  }
  static void updateReserveLineup() {
    updateCup();
  }
  static void updateRookieLineup() {
    updateKnockout();
  }
  // The league's places after a round that your club sat out.
  static void updateTeamStats() {
    sortOrder();
  }
}
