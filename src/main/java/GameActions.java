import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;
import javax.microedition.lcdui.Graphics;

/*
 * Provides static helpers for a game built on GameState: integer blends of two or more values with
 * fixed weights, resource and text loading, a small audio layer over the MIDP media API, and a
 * match resolver. The audio methods share fields. loadSounds fills soundData and, through
 * loadMidi, midiData. playSound then takes the index in pendingSound and plays it on either the
 * single effect player or a slot of musicPlayers. The stop methods release those players.
 * resolveCombat reads and writes cardStates, historyRecords and historyIndex, either copying the
 * finished Battle score or rolling a random one.
 */
public final class GameActions extends GameState {
    /**
     * Blends a and b with weights in tenths: 5/5 for mode 0, 6/4 for mode 1, and 8/2 for any other
     * mode. Each term is truncated on its own, so a=b=15 in mode 0 gives 7+7=14, not 15.
     */
    public static int mixScore(int a, int b, int mode) {
        if (mode == 0) {
            return ((a * 5) / 10) + ((b * 5) / 10);
        } else if (mode == 1) {
            return ((a * 6) / 10) + (((b << 2) / 10));
        } else if (mode == 2) {
            return ((a << 3) / 10) + (((b << 1) / 10));
        }

        return ((a << 3) / 10) + ((b << 1) / 10);
    }

    /**
     * Uses the same tenths blending, with the weight moving toward b as mode rises: 9/1, 7/3, 5/5,
     * and 6/4 for any other mode. Example: mode 1, a=50, b=20 gives 350/10 + 60/10 = 35 + 6 = 41.
     */
    public static int mixRating(int a, int b, int mode) {
        if (mode == 0) {
            return ((a * 9) / 10) + ((b / 10));
        } else if (mode == 1) {
            return ((a * 7) / 10) + ((b * 3) / 10);
        } else if (mode == 2) {
            return ((a * 5) / 10) + ((b * 5) / 10);
        }

        return ((a * 6) / 10) + (((b << 2) / 10));
    }

    /**
     * Takes an average with weights 3, 2 and 1 over 6. Mode 0 replaces a*3 with the constant 150,
     * as if a were 50. Example: mode 0, b=60, c=30 gives (150+120+30)/6 = 50.
     */
    public static int averageRating(int a, int b, int c, int mode) {
        if (mode == 0) {
            return (150 + (b << 1) + c) / 6;
        }

        return (((a * 3) + (b << 1) + c) / 6);
    }

    /**
     * Whether a exceeds b picks the formula. If so, e is added four times and a is subtracted
     * eight times; otherwise e and b are each subtracted twice. Adding 5 before dividing by 10
     * rounds non-negative sums to nearest. Example: a=1, b=0, c=d=e=f=10 gives
     * (50+60+30+40-8+5)/10 = 17.
     */
    public static int computeTotal(int a, int b, int c, int d, int e, int f) {
        boolean flag = a > b;

        if (flag) {
            return ((c * 5) + (d * 6) + (f * 3) + (e << 2) - (a << 3) + 5) / 10;
        }

        return ((c * 5) + (d * 6) + (f * 3) - (e << 1) - (b << 1) + 5) / 10;
    }

    /**
     * Returns two thirds of a plus one third of b, each truncated first, so a=b=1 gives 0+0 = 0.
     */
    public static int scaleSum(int a, int b) {
        return ((a << 1) / 3) + (b / 3);
    }

    /**
     * Mode 0 halves the same two-thirds/one-third blend that scaleSum returns; any other mode
     * returns it unhalved.
     */
    public static int scaleAverage(int mode, int a, int b) {
        if (mode == 0) {
            return (((a << 1) / 3) + (b / 3)) / 2;
        }

        return ((a << 1) / 3) + (b / 3);
    }

    /**
     * Whether a exceeds b selects two unrelated formulas. c, d and e only matter when a > b, and g
     * and h only when it is not; f is used in both. Each adds 5 before dividing by 10 to round.
     */
    public static int computeSplit(
        int a, int b, int c, int d, int e, int f, int g, int h
    ) {
        boolean flag = a > b;

        if (flag) {
            return ((c << 1) + (d << 2) + (e << 3) - (f << 2) + 5) / 10;
        }

        return ((f * 10) + (b << 2) + (g << 2) - (h << 3) + 5) / 10;
    }

    /**
     * The half, third and sixth add up to one whole, but each is truncated first, so a=b=c=5
     * yields 2+1+0 = 3.
     */
    public static int weightedSum(int a, int b, int c) {
        return (a / 2) + (b / 3) + (c / 6);
    }

    /**
     * Weights a and c by 6 and b by -2, then divides by 20 with +5 for rounding. Example: a=c=10,
     * b=5 gives (60+60-10+5)/20 = 5.
     */
    public static int combineScore(int a, int b, int c) {
        return ((a * 6) + (c * 6) - (b << 1) + 5) / 20;
    }

    /**
     * Weights a by 2 and b and c by 4 over 20, rounded with +5. Example: a=b=c=10 gives
     * (20+40+40+5)/20 = 5.
     */
    public static int combineHalf(int a, int b, int c) {
        return ((a << 1) + (c << 2) + (b << 2) + 5) / 20;
    }

    /**
     * Treats soundFlags as records of 35 entries: arg0 selects a block of 1050 entries (30
     * records), and arg1 selects a record within it. Only entry 31 of that record is written.
     */
    public static void randomizeSlot(int arg0, int arg1) {
        int index = arg0 * 1050 + arg1 * 35;
        int roll = GameScreen.randomInRange(1, 100);

        // Rolls up to 50 store 1, rolls from 51 to 70 store 0, and higher rolls store 2.
        if (roll <= 50) {
            soundFlags[index + 31] = 1;
        } else if (roll <= 70) {
            soundFlags[index + 31] = 0;
        } else {
            soundFlags[index + 31] = 2;
        }

        return;
    }

    /**
     * Looks the resource up through the String class and does a single read into buffer. The count
     * returned can therefore be below the resource size, and nothing past buffer.length is read. A
     * missing resource, or any exception, yields -1.
     */
    public static int readResource(String pathOrName, byte[] buffer) {
        InputStream stream = null;

        try {
            stream = pathOrName.getClass().getResourceAsStream(pathOrName);

            int read = stream.read(buffer);

            stream.close();

            return read;
        } catch (Exception ignored) {
            return -1;
        }
    }

    /**
     * Decodes length bytes, starting at textBytes[tableIndex + textOffset], into a String, with
     * the byte mapping chosen by the shared textMode.
     */
    static String readText(int tableIndex, int length) {
        char[] chars = new char[length];
        int charIndex = 0;
        int escapeMode = 0;

        // In mode 10 a leading '^' marks the entry. It disables the 1024 offset for every byte of
        // that entry and is removed from the result at the end.
        if (textMode == 10) {
            escapeMode = (textBytes[tableIndex + textOffset] == '^') ? 1 : 0;
        }

        while (charIndex < length) {
            int ch;

            // Modes 11 to 13 read the byte unsigned. Other modes keep the signed value, which the
            // later & 255 masks; the punctuation tests in mode 10 still match because those bytes
            // are ASCII.
            if ((textMode == 11) || (textMode == 12) || (textMode == 13)) {
                ch = textBytes[tableIndex + textOffset + charIndex] & 255;
            } else {
                ch = textBytes[tableIndex + textOffset + charIndex];
            }

            if ((textMode == 11) || (textMode == 12) || (textMode == 13)) {
                // bytes 128 and up index a table of accented Latin letters
                if (((ch & 128) != 0) && (ch < 192)) {
                    String polish = "ĞİŞğışĄĆĘŁŃŚŹŻąćęłńśźż" +
                        "ČĎĚŇŘŠŤŮÝŽčďěňřšťůýž";
                    // Subtracting 128 makes byte 128 select the first character of the string,
                    // byte 129 the second, and so on.
                    chars[charIndex] = polish.charAt(ch - 128);
                } else {
                    chars[charIndex] = (char) ch;
                }
            } else if (textMode == 10) {
                // These five bytes are remapped before the extended offset, so they are never
                // shifted.
                if (ch == '{') {
                    chars[charIndex] = '.';
                } else if (ch == '|') {
                    chars[charIndex] = 'C';
                } else if (ch == '}') {
                    chars[charIndex] = ' ';
                } else if (ch == '[') {
                    chars[charIndex] = '-';
                } else if (ch == ']') {
                    chars[charIndex] = '/';
                } else {
                    // With useExtendedChars set and no '^' marker, each byte moves up by 1024 into
                    // the Unicode Cyrillic block. For example, byte 0xC0 becomes U+04C0.
                    if (useExtendedChars && (escapeMode == 0)) {
                        chars[charIndex] = (char) (1024 + (ch & 255));
                    } else {
                        chars[charIndex] = (char) (ch & 255);
                    }
                }
            } else {
                chars[charIndex] = (char) (ch & 255);
            }

            charIndex++;
        }

        String result = new String(chars, 0, charIndex);

        // The '^' was decoded as an ordinary character at index 0, so dropping it leaves length -
        // 1 characters.
        if (textMode == 10) {
            if (escapeMode != 0) {
                return result.substring(1, result.length());
            }

            return result;
        }

        return result;
    }

    /**
     * Loads the text table from the resource /text, one entry a line: line i is text id i. The
     * bytes stay in textBytes and readText decodes each entry; strings, texts, labels and
     * messages all name the one table.
     */
    public static void loadTexts() {
        try {
            InputStream stream = "/text".getClass().getResourceAsStream("/text");
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            for (int b = stream.read(); b != -1; b = stream.read()) {
                bytes.write(b);
            }
            stream.close();
            textBytes = bytes.toByteArray();
        } catch (Exception ex) {
            ex.printStackTrace();
            textBytes = new byte[0];
        }
        textOffset = 0;
        int count = 0;
        for (int i = 0; i < textBytes.length; i++) {
            if (textBytes[i] == '\n') {
                count++;
            }
        }
        String[] table = new String[count];
        for (int i = 0, start = 0; i < count; i++) {
            int end = start;
            while (textBytes[end] != '\n') {
                end++;
            }
            table[i] = readText(start, end - start);
            start = end + 1;
        }
        strings = texts = labels = messages = table;
    }

    /**
     * Returns at once while an effect player exists. Otherwise it allocates three fresh music
     * slots, dropping any players referenced there, parses the resource /s, and then loads the
     * MIDI track.
     */
    public static void loadSounds() {
        if (sfxPlayer != null) {
            return;
        }

        musicPlayers = new Player[3];

        try {
            DataInputStream stream = new DataInputStream(
                "/s".getClass().getResourceAsStream("/s")
            );
            // header: entry count, then a table of start offsets
            byte[] headerBuffer = new byte[4];
            stream.readFully(headerBuffer);

            // readIntAt decodes the four header bytes.
            int count = readIntAt(headerBuffer, 0);
            // count offsets of four bytes bound count-1 entries, with entry i running from offset
            // i to offset i+1. Offsets 0, 100 and 250 give two entries of 100 and 150 bytes.
            // Entries are read back to back, so the offsets must be contiguous.
            byte[] offsetBuffer = new byte[count << 2];
            stream.readFully(offsetBuffer, 0, count << 2);
            soundData = new byte[count - 1][];

            for (int i = 0; i < soundData.length; i++) {
                int start = readIntAt(offsetBuffer, (i << 2));
                int end = readIntAt(offsetBuffer, ((i + 1) << 2));
                int size = end - start;
                soundData[i] = new byte[size];
                stream.readFully(soundData[i], 0, size);
            }

            stream.close();
        } catch (Exception ex) {
            // On failure soundData keeps whatever entries were built, and loadMidi still runs.
            ex.printStackTrace();
        }

        loadMidi();
    }

    /**
     * Loads the whole /m5 resource into midiData, sized by available(). It does nothing while
     * midiData is set; stopMusic clears it, so the next call reloads it.
     */
    public static void loadMidi() {
        if (midiData != null) {
            return;
        }

        InputStream stream = null;

        try {
            stream = "/m5".getClass().getResourceAsStream("/m5");
            midiData = new byte[stream.available()];
            new DataInputStream(stream).readFully(midiData);
            stream.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Only slot 0, the player built from midiData, is released here; slots 1 and 2 stay. Stop and
     * close each have their own try, so a failing stop still lets close run. Clearing midiData
     * afterwards means loadMidi must run again before playSound can rebuild slot 0.
     */
    public static void stopMusic() {
        if ((musicPlayers == null) || (musicPlayers[0] == null)) {
            return;
        }

        try {
            try {
                musicPlayers[0].stop();
            } catch (Exception ignored) {
            }

            try {
                musicPlayers[0].close();
            } catch (Exception ignored) {
            }

            musicPlayers[0] = null;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        System.gc();
        midiData = null;
    }

    /**
     * Releases the effect player with a separate try for each step. Nulling it also lets
     * loadSounds pass its guard again.
     */
    public static void stopEffect() {
        if (sfxPlayer == null) {
            return;
        }

        try {
            try {
                sfxPlayer.stop();
            } catch (Exception ignored) {
            }

            try {
                sfxPlayer.close();
            } catch (Exception ignored) {
            }

            sfxPlayer = null;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Plays the index queued in pendingSound, then clears the queue and records lastSoundTime. The
     * early returns leave pendingSound in place, so the request is retried on a later call.
     */
    public static void playSound() {
        if (!soundEnabled) {
            return;
        }

        int index = pendingSound;

        if (index < 0) {
            return;
        }

        // A request within 400 ms of the last sound waits; index 8 needs 800 ms.
        int minGap = 400;

        if (pendingSound == 8) {
            minGap = 800;
        }

        if ((System.currentTimeMillis() - lastSoundTime) < minGap) {
            return;
        }

        // State 400 is Player.STARTED. Nothing new starts while slot 0 plays, nor while slot 2
        // plays during Battle.mode 16.
        if ((musicPlayers[0] != null) &&
            (musicPlayers[0].getState() == 400)) {
            return;
        }

        if ((musicPlayers[2] != null) &&
            (musicPlayers[2].getState() == 400) && (Battle.mode == 16)) {
            return;
        }

        try {
            stopPlayback();
            currentSound = index;

            // Index 11 is the midiData track on slot 0, and lower indices are effects from
            // soundData on sfxPlayer.
            if (currentSound == 11) {
                // The slot 0 player is created once and reused until stopMusic closes it.
                if (musicPlayers[0] == null) {
                    musicPlayers[0] = Manager.createPlayer(
                        new ByteArrayInputStream(midiData), "audio/midi"
                    );
                    musicPlayers[0].realize();
                    musicPlayers[0].prefetch();
                }
            } else if (currentSound < 11) {
                // audio/amr is kept when the first byte matches neither test below.
                String mime = "audio/amr";

                // the first byte of the data tells its format ('M' = MIDI, 'R' = RIFF/WAV)
                if (soundData[index][0] == 77) {
                    mime = "audio/midi";
                } else if (soundData[index][0] == 82) {
                    mime = "audio/x-wav";
                }

                sfxPlayer = Manager.createPlayer(
                    new ByteArrayInputStream(soundData[index]), mime
                );
            } else {
                if ((index == 10) && (musicPlayers[1] == null)) {
                    musicPlayers[1] = Manager.createPlayer(
                        new ByteArrayInputStream(soundData[index]), "audio/midi"
                    );
                    musicPlayers[1].realize();
                    musicPlayers[1].prefetch();
                }

                if ((index == 9) && (musicPlayers[2] == null)) {
                    musicPlayers[2] = Manager.createPlayer(
                        new ByteArrayInputStream(soundData[index]), "audio/midi"
                    );
                    musicPlayers[2].realize();
                    musicPlayers[2].prefetch();
                }
            }

            if (currentSound == 11) {
                // A loop count of 1 plays the track once per start.
                musicPlayers[0].setLoopCount(1);
                musicPlayers[0].start();
            } else {
                sfxPlayer.realize();
                sfxPlayer.prefetch();
                sfxPlayer.start();
            }

            Thread.sleep(10L);
        } catch (Exception ex) {
            // Cleanup follows the index. Effects release sfxPlayer; otherwise slot 11 - index is
            // released, which is slot 0 for index 11.
            if (index < 11) {
                if (sfxPlayer != null) {
                    try {
                        sfxPlayer.stop();
                    } catch (Exception ignored) {
                    }

                    try {
                        sfxPlayer.close();
                    } catch (Exception ignored) {
                    }

                    sfxPlayer = null;
                }
            } else {
                int activeIndex = 11 - index;

                if (musicPlayers[activeIndex] != null) {
                    try {
                        musicPlayers[activeIndex].stop();
                    } catch (Exception ignored) {
                    }

                    try {
                        musicPlayers[activeIndex].close();
                    } catch (Exception ignored) {
                    }

                    musicPlayers[activeIndex] = null;
                }
            }

            // Here currentSound -1 marks that nothing is playing. pendingSound is still cleared
            // below, so a failed sound is dropped rather than retried.
            currentSound = -1;
            System.gc();
            ex.printStackTrace();
        }

        pendingSound = -1;
        lastSoundTime = System.currentTimeMillis();
    }

    public static void resetState() {
        resetAudio();
    }

    public static void flushQueue() {
        stopPlayback();
    }

    /**
     * Any selectMode other than 0 or 1, negatives included, picks arg2.
     */
    public static int selectByMode(int arg0, int arg1, int arg2) {
        if (selectMode == 0) {
            return arg0;
        }

        if (selectMode == 1) {
            return arg1;
        }

        return arg2;
    }

    /**
     * Settles a match between entries cardA and cardB and updates both entries. Bytes 5-6 hold a
     * big-endian short that accumulates goals for minus against, and byte 7 accumulates a
     * per-match amount. The return is 3 when cardA wins, 1 when cardB wins and 2 for a draw.
     */
    public static byte resolveCombat(int cardA, int cardB) {
        boolean forward = true;
        boolean flipped = true;

        // After round 18 in gameMode 4, cardA and cardB arrive as seatMap values and are turned
        // back into their first positions in seatMap. From round 15 on, seatMap[position] is the
        // seat compared with ownSeat.
        if ((round > 18) && (gameMode == 4)) {
            for (int i = 0; i < 16; i++) {
                if (forward && (seatMap[i] == cardA)) {
                    cardA = i;
                    forward = false;
                }

                if (flipped && (seatMap[i] == cardB)) {
                    cardB = i;
                    flipped = false;
                }
            }
        }

        int resolvedA = (round > 14) && (gameMode == 4) ? seatMap[cardA] : cardA;
        int resolvedB = (round > 14) && (gameMode == 4) ? seatMap[cardB] : cardB;

        // a match that involves the player's own side uses the played result
        if ((resolvedA == ownSeat) || (resolvedB == ownSeat)) {
            // Each history record holds four shorts: seat A, seat B, cardA's goals and cardB's
            // goals. The own seat's goals are always taken from Battle.homeSide.
            historyRecords[historyIndex << 2] =
                (short)((round > 14) && (gameMode == 4) ? seatMap[cardA] : cardA);
            historyRecords[(historyIndex << 2) + 1] =
                (short)((round > 14) && (gameMode == 4) ? seatMap[cardB] : cardB);

            int score = GameScreen.readShort(cardStates[cardA], 5);
            int delta;

            if ((((round > 14) && (gameMode == 4)) ? seatMap[cardA] : cardA) ==
                ownSeat) {
                historyRecords[(historyIndex << 2) + 2] = (short)Battle.homeSide.score;
                historyRecords[(historyIndex << 2) + 3] = (short)Battle.awaySide.score;
                // Adds cardA's goal difference to its stored value. Example: stored 3, home 2 and
                // away 0 give 5.
                delta = score + (Battle.homeSide.score - Battle.awaySide.score);
            } else {
                historyRecords[(historyIndex << 2) + 3] = (short)Battle.homeSide.score;
                historyRecords[(historyIndex << 2) + 2] = (short)Battle.awaySide.score;
                delta = score + (Battle.awaySide.score - Battle.homeSide.score);
            }

            // The high byte goes to index 5 and the low byte to index 6; values outside the short
            // range wrap when read back.
            cardStates[cardA][5] = (byte)((delta >> 8) & 255);
            cardStates[cardA][6] = (byte)(delta & 255);
            cardStates[cardA][7] +=
                ((((round > 14) && (gameMode == 4)) ? seatMap[cardA] : cardA) ==
                    ownSeat)
                    ? Battle.homeSide.score
                    : Battle.awaySide.score;

            // cardB receives the opposite goal difference.
            int other = GameScreen.readShort(cardStates[cardB], 5);
            int opponentSeat = (round > 14) && (gameMode == 4)
                ? seatMap[cardA]
                : cardA;
            delta =
                other +
                ((opponentSeat == ownSeat) ? (Battle.awaySide.score - Battle.homeSide.score)
                    : (Battle.homeSide.score - Battle.awaySide.score));
            cardStates[cardB][5] = (byte)((delta >> 8) & 255);
            cardStates[cardB][6] = (byte)(delta & 255);
            cardStates[cardB][7] +=
                ((((round > 14) && (gameMode == 4)) ? seatMap[cardA] : cardA) ==
                    ownSeat)
                    ? Battle.awaySide.score
                    : Battle.homeSide.score;

            // In gameMode 4 up to round 14, the record slot is not advanced, so the next match
            // overwrites it.
            if ((gameMode != 4) || (round > 14)) {
                historyIndex++;
            }

            // In these flagged rounds the result comes from Tiebreak.playerWins rather than the
            // score, judged by whether ownSeat equals the raw cardA.
            if (((competition == 3) && (round >= 3) && flagAllowed) ||
                (((competition == 9) || (competition == 10)) &&
                    (roundInfo[2 * (round - 1)] == 2) &&
                    (roundInfo[(2 * (round - 1)) + 1] >= 3) &&
                    flagAllowed)) {
                if (ownSeat == cardA) {
                    if (Tiebreak.playerWins()) {
                        return 3;
                    }

                    return 1;
                }

                if (Tiebreak.playerWins()) {
                    return 1;
                }

                return 3;
            }

            // resultCode is taken from the own side's view. For resultCode 1 to 3, 4 - resultCode
            // swaps 1 and 3 and leaves 2, which turns it into cardA's view.
            return (resolvedA == ownSeat) ? (byte)matchResult : (byte)(4 - matchResult);
        }

        // Matches without the own seat are simulated from byte 0 of each entry.
        int[] amounts = new int[2];
        amounts[0] = cardStates[cardA][0];
        amounts[1] = cardStates[cardB][0];

        // The stronger side (cardA on a tie) scores margin: a third of its lead over the average,
        // at least 1, plus noise from -2 to 2, floored at 0. The other side scores roll. Example:
        // byte 0 values 80 and 50 give average 65 and margin (80-65)/3 = 5 before the noise.
        int average = (amounts[0] + amounts[1]) / 2;
        int side = (amounts[0] >= amounts[1]) ? 0 : 1;
        int margin = ((amounts[side] - average) / 3);

        if (margin == 0) {
            margin = 1;
        }

        margin += GameScreen.randomInRange(-2, 2);

        if (margin < 0) {
            margin = 0;
        }

        int roll = GameScreen.randomInRange(0, 2);

        // In these rounds a tie is broken when margin equals roll: margin goes up by one, so the
        // stronger side wins.
        if (( (round > 2) && (gameMode != 6) && (gameMode != 7) ) ||
            ( ((gameMode == 6) || (gameMode == 7)) &&
                (roundInfo[2 * (round - 1)] == 1) ) ||
            ( ((gameMode == 6) || (gameMode == 7)) &&
                (roundInfo[2 * (round - 1)] == 2) &&
                (roundInfo[(2 * (round - 1)) + 1] > 2) )) {
            if (roll == margin) {
                margin++;
            }
        }

        // cardA's stored difference moves by its own goals minus those conceded, and byte 7 adds
        // the goals it scored. cardB is updated the opposite way below.
        int scoreDelta = GameScreen.readShort(cardStates[cardA], 5);

        if (side == 0) {
            scoreDelta += (margin - roll);
        } else {
            scoreDelta += (roll - margin);
        }

        cardStates[cardA][5] = (byte)((scoreDelta >> 8) & 255);
        cardStates[cardA][6] = (byte)(scoreDelta & 255);
        cardStates[cardA][7] += (side == 0) ? margin : roll;

        scoreDelta = GameScreen.readShort(cardStates[cardB], 5);

        if (side == 0) {
            scoreDelta += (roll - margin);
        } else {
            scoreDelta += (margin - roll);
        }

        cardStates[cardB][5] = (byte)((scoreDelta >> 8) & 255);
        cardStates[cardB][6] = (byte)(scoreDelta & 255);
        cardStates[cardB][7] += (side == 0) ? roll : margin;

        // invert reads the record slot before it is overwritten below. By precedence it is
        // (previous slot total > margin + roll) XOR flipFlag.
        boolean invert =
            (historyRecords[(historyIndex << 2) + 2] +
                historyRecords[(historyIndex << 2) + 3]) >
                (byte)margin + (byte)roll ^ flipFlag;

        historyRecords[(historyIndex << 2)] =
            (short)((round > 14) && (gameMode == 4) ? seatMap[cardA] : cardA);
        historyRecords[(historyIndex << 2) + 1] =
            (short)((round > 14) && (gameMode == 4) ? seatMap[cardB] : cardB);
        historyRecords[(historyIndex << 2) + 2] = (short)((side == 0) ? margin : roll);
        historyRecords[(historyIndex << 2) + 3] = (short)((side == 0) ? roll : margin);

        if ((gameMode != 4) || (round > 14)) {
            historyIndex++;
        }

        // Flagged rounds force a decisive result. cardB wins when cardA's stored difference is
        // negative, or zero with invert false; otherwise cardA wins.
        if (((competition == 3) && (round >= 3) && flagAllowed) ||
            (((competition == 9) || (competition == 10)) && (roundInfo[2 * (round - 1)] == 2) && (roundInfo[(2 * (round - 1)) + 1] >= 3) &&
                flagAllowed)) {
            if (GameScreen.readShort(cardStates[cardA], 5) <= 0) {
                if (GameScreen.readShort(cardStates[cardA], 5) != 0 || !invert) {
                    return 1;
                }

                return 3;
            }

            return 3;
        }

        // Otherwise the side with more goals wins. Example: side 0 with margin 3 and roll 1
        // returns 3.
        if (margin > roll) {
            return (side == 0) ? (byte)3 : (byte)1;
        }

        if (margin == roll) {
            return 2;
        }

        return (side == 0) ? (byte)1 : (byte)3;
    }

/**
 * Plays out one round of a tournament kept in static GameState. Group rounds are round robins
 * whose results go into per-entry standing rows in cardStates. Knockout rounds read pairs from
 * bracketSlots and copy each winner one level up. buildPairTable and scanBoardPairs settle every
 * match of the current round through resolveCombat, while findPartnerMove only lists the round's
 * pairs in historyRecords and finds the opponent of matchup[0]. All three reset historyIndex and
 * clear historyRecords first, and they branch on GameState.round, so the round must be set before
 * the call.
 */

   public static void buildPairTable() {
      int round;
      // For game type 8 the stored round is shifted so that group play starts at 0. Shift binds
      // looser than minus, so the offset is (bracketConfig[2i] / bracketConfig[2i+1] - 1) * 2 + 2:
      // values 16 and 4 give (4 - 1) * 2 + 2 = 8, and stored round 8 becomes round 0.
      if (GameState.gameMode == 8) {
         round = GameState.round - (GameState.groupSetup[(GameState.groupFormat << 1)] / GameState.groupSetup[(GameState.groupFormat << 1) + 1] - 1 << 1) - 2;
      } else {
         round = GameState.round;
      }

      GameState.historyIndex = 0;

      // Only the first 64 shorts are set to -1 here, which is 16 pairs of four shorts each.
      for (int a = 0; a < 64; a++) {
         GameState.historyRecords[a] = -1;
      }

      if (round < 3) {
         // group stage: play both matches of each group of four
         for (int a = 0; a < GameState.teamCount / 4; a++) {
            // Entry 0 of the group meets entry round + 1, and the other two meet each other. Round
            // 0 gives 0-1 and 2-3, round 1 gives 0-2 and 1-3, and round 2 gives 0-3 and 1-2, so
            // three rounds make a full round robin.
            byte result = resolveCombat(a << 2, (a << 2) + round + 1);
            // On result 3 the first entry's column 2 and the second entry's column 4 go up. On
            // result 2 both column 3 values go up, and on result 1 the first's column 4 and the
            // second's column 2. Each entry therefore gains exactly one count per match for
            // results 1 to 3.
            GameState.cardStates[a << 2][5 - result]++;
            GameState.cardStates[(a << 2) + round + 1][result + 1]++;
            // Column 1 is the points total: result 3 gives 3 points to the first entry and result
            // 2 gives 1 point to each. Any other value gives 3 points to the second entry.
            if (result == 3) {
               GameState.cardStates[a << 2][1] += 3;
            } else if (result == 2) {
               GameState.cardStates[a << 2][1]++;
               GameState.cardStates[(a << 2) + round + 1][1]++;
            } else {
               GameState.cardStates[(a << 2) + round + 1][1] += 3;
            }

            result = resolveCombat((a << 2) + (4 - round) / 2, (a << 2) + 3 - (round / 2));
            GameState.cardStates[(a << 2) + (4 - round) / 2][5 - result]++;
            GameState.cardStates[(a << 2) + 3 - (round / 2)][result + 1]++;
            if (result == 3) {
               GameState.cardStates[(a << 2) + (4 - round) / 2][1] += 3;
            } else if (result == 2) {
               GameState.cardStates[(a << 2) + (4 - round) / 2][1]++;
               GameState.cardStates[(a << 2) + 3 - (round / 2)][1]++;
            } else {
               GameState.cardStates[(a << 2) + 3 - (round / 2)][1] += 3;
            }
         }

         // Group tables are ranked only once, after the last group round: round 2 normally, or
         // round 0 when competition is 3 and secondLeg is set.
         if (round == 2 && GameState.competition != 3 || round == 0 && GameState.competition == 3 && GameState.secondLeg) {
            for (int a = 0; a < GameState.teamCount / 4; a++) {
               byte[] points = new byte[]{GameState.cardStates[(a << 2)][1], GameState.cardStates[(a << 2) + 1][1], GameState.cardStates[(a << 2) + 2][1], GameState.cardStates[(a << 2) + 3][1]};
               // The tie-break score is the big-endian short kept at offset 5 of each standing
               // row.
               short[] scores = new short[]{GameScreen.readShort(GameState.cardStates[(a << 2)], 5), GameScreen.readShort(GameState.cardStates[(a << 2) + 1], 5), GameScreen.readShort(GameState.cardStates[(a << 2) + 2], 5), GameScreen.readShort(GameState.cardStates[(a << 2) + 3], 5)};
               byte[] order = new byte[]{0, 1, 2, 3};

               // rank the group by points, then by score
               for (int b = 0; b < 4; b++) {
                  for (int c = b + 1; c < 4; c++) {
                     // Exchange sort, highest first. Points, order and scores are swapped
                     // together, so order[k] keeps naming the group seat whose values sit at
                     // position k.
                     if (points[b] < points[c] || points[b] == points[c] && scores[b] < scores[c]) {
                        byte tmp = points[b];
                        points[b] = points[c];
                        points[c] = (byte)tmp;
                        tmp = order[b];
                        order[b] = order[c];
                        order[c] = (byte)tmp;
                        short tmpScore = scores[b];
                        scores[b] = scores[c];
                        scores[c] = (short)tmpScore;
                     }
                  }
               }

               // Only the group that holds ownSeat updates eliminated. The tie rule below
               // swaps order alone, so points and scores stay in sorted order.
               if (a << 2 <= GameState.ownSeat && GameState.ownSeat <= (a << 2) + 3) {
                  // on a tie with second place, the own seat takes second place
                  if (order[3] + (a << 2) == GameState.ownSeat) {
                     if (points[3] == points[1] && scores[3] == scores[1]) {
                        byte tmp = order[3];
                        order[3] = order[1];
                        order[1] = (byte)tmp;
                     }
                  } else if (order[2] + (a << 2) == GameState.ownSeat && points[2] == points[1] && scores[2] == scores[1]) {
                     byte tmp = order[2];
                     order[2] = order[1];
                     order[1] = (byte)tmp;
                  }

                  // The own entry stays in only when it ranks first or second after the tie rule.
                  if (order[0] + (a << 2) == GameState.ownSeat || order[1] + (a << 2) == GameState.ownSeat) {
                     GameState.eliminated = false;
                  } else {
                     GameState.eliminated = true;
                  }
               }

               // the top two of each group go into the bracket
               if (GameState.pairedLayout) {
                  // In the paired layout, group a goes to slot (a % 2) * 8 + (a / 2) * 2, winner
                  // first and runner-up next. Groups 0 and 1 land at slots 0 and 8, and groups 2
                  // and 3 at slots 2 and 10.
                  GameState.bracketSlots[(a % 2 << 3) + (a / 2 << 1)] = (short)(order[0] + (a << 2));
                  GameState.bracketSlots[(a % 2 << 3) + (a / 2 << 1) + 1] = (short)(order[1] + (a << 2));
               } else {
                  // Otherwise the groups fill consecutive pairs starting at 0 or 16, chosen by the
                  // parity of stageCounter.
                  GameState.bracketSlots[(GameState.stageCounter % 2 << 4) + (a << 1)] = (short)(order[0] + (a << 2));
                  GameState.bracketSlots[(GameState.stageCounter % 2 << 4) + (a << 1) + 1] = (short)(order[1] + (a << 2));
               }
            }

            // cross the runners-up between groups
            for (int a = 0; a < GameState.teamCount / 8; a++) {
               // Swapping the odd slots makes each group winner face another group's runner-up.
               // The paired layout swaps slot 1 with 9 and slot 3 with 11. Otherwise, with 16
               // players, slot 1 trades with slot 5 (groups 0 and 2) and slot 3 with slot 7
               // (groups 1 and 3).
               if (GameState.pairedLayout) {
                  short tmpSlot = GameState.bracketSlots[(a << 1) + 1];
                  GameState.bracketSlots[(a << 1) + 1] = GameState.bracketSlots[(a << 1) + 8 + 1];
                  GameState.bracketSlots[(a << 1) + 8 + 1] = (short)tmpSlot;
               } else {
                  short tmpSlot = GameState.bracketSlots[(GameState.stageCounter % 2 << 4) + (a << 1) + 1];
                  GameState.bracketSlots[(GameState.stageCounter % 2 << 4) + (a << 1) + 1] = GameState.bracketSlots[(GameState.stageCounter % 2 << 4) + (a << 1) + GameState.teamCount / 4 + 1];
                  GameState.bracketSlots[(GameState.stageCounter % 2 << 4) + (a << 1) + GameState.teamCount / 4 + 1] = (short)tmpSlot;
               }
            }
         }
      } else {
         // Rounds 3 to 6 are knockout levels. Round r reads its pairs from stageOffsets[r - 3] and
         // writes winners from stageOffsets[r - 2], one slot per pair, so the level after round 6
         // also needs an offset.
         if (round < 7) {
            // knockout stage: winners move on to the next bracket level
            GameState.eliminated = true;

            for (int a = 0; a < pow(2, 6 - round); a++) {
               byte result = resolveCombat(GameState.bracketSlots[GameState.stageOffsets[round - 3] + (a << 1)], GameState.bracketSlots[GameState.stageOffsets[round - 3] + (a << 1) + 1]);
               // Only result 3 moves the first entry up; a draw or any other result moves the
               // second entry up. eliminated was set to true above and is cleared only when
               // matchup[0] is the entry moved up.
               if (result == 3) {
                  GameState.bracketSlots[GameState.stageOffsets[round - 2] + a] = GameState.bracketSlots[GameState.stageOffsets[round - 3] + (a << 1)];
                  if (GameState.bracketSlots[GameState.stageOffsets[round - 3] + (a << 1)] == GameState.matchup[0]) {
                     GameState.eliminated = false;
                  }
               } else {
                  GameState.bracketSlots[GameState.stageOffsets[round - 2] + a] = GameState.bracketSlots[GameState.stageOffsets[round - 3] + (a << 1) + 1];
                  if (GameState.bracketSlots[GameState.stageOffsets[round - 3] + (a << 1) + 1] == GameState.matchup[0]) {
                     GameState.eliminated = false;
                  }
               }
            }
         }
      }
   }

   public static void scanBoardPairs() {
      GameState.historyIndex = 0;
      if (GameState.round < 14) {
         // All 112 shorts are cleared: seven groups of four pairs, four shorts per pair.
         for (int a = 0; a < 112; a++) {
            GameState.historyRecords[a] = -1;
         }

         for (int a = 0; a < 8; a++) {
            for (int b = 0; b < 8; b++) {
               boolean complete = true;
               // roundSchedule[a][b] holds the 1-based round in which seats a and b meet. The same
               // seat pair is played in every group, as entry a + group * 8 against entry b +
               // group * 8.
               if (GameState.roundSchedule[a][b] == GameState.round + 1) {
                  for (int group = 0; group < 7; group++) {
                     // A -1 in groupMembers marks an empty entry, so that pairing is not played.
                     if (GameState.groupMembers[a + (group << 3)] != -1 && GameState.groupMembers[b + (group << 3)] != -1) {
                        boolean advanced = false;
                        // When the record at historyIndex already holds a pair, historyIndex is
                        // raised by one for the resolveCombat call only. It is lowered again
                        // afterwards, so the per-group stride below stays aligned.
                        if (GameState.historyRecords[GameState.historyIndex << 2] != -1 && GameState.historyRecords[(GameState.historyIndex << 2) + 1] != -1) {
                           GameState.historyIndex++;
                           advanced = true;
                        }

                        byte result;
                        // Standings change only for a positive result, using the same columns as
                        // the group stage of buildPairTable.
                        if ((result = resolveCombat(a + (group << 3), b + (group << 3))) > 0) {
                           GameState.cardStates[a + (group << 3)][5 - result]++;
                           GameState.cardStates[b + (group << 3)][result + 1]++;
                           if (result == 3) {
                              GameState.cardStates[a + (group << 3)][1] += 3;
                           } else if (result == 2) {
                              GameState.cardStates[a + (group << 3)][1]++;
                              GameState.cardStates[b + (group << 3)][1]++;
                           } else {
                              GameState.cardStates[b + (group << 3)][1] += 3;
                           }
                        }

                        if (advanced) {
                           GameState.historyIndex--;
                        }
                     } else {
                        // A pair with an empty side is stored in the group's last record, at 4 *
                        // (3 + group * 4), which for group 0 is shorts 12 and 13. Seat 7 of that
                        // group gets -1 points, but only when seat 7 is one of the pair.
                        if (a == 7) {
                           GameState.historyRecords[4 * (3 + (group << 2))] = (short)(a + (group << 3));
                           GameState.historyRecords[4 * (3 + (group << 2)) + 1] = (short)(b + (group << 3));
                           GameState.cardStates[a + (group << 3)][1] = -1;
                        } else if (b == 7) {
                           GameState.historyRecords[4 * (3 + (group << 2))] = (short)(a + (group << 3));
                           GameState.historyRecords[4 * (3 + (group << 2)) + 1] = (short)(b + (group << 3));
                           GameState.cardStates[b + (group << 3)][1] = -1;
                        }

                        complete = false;
                     }

                     // The record for group g and pair k sits at (g * 4 + k) * 4, so each group
                     // step adds 4 to historyIndex.
                     GameState.historyIndex += 4;
                  }

                  // The seven group steps added 28, so % 4 gives back k as long as k stayed below
                  // 4. k moves on only when every group played the pair, because short pairs use
                  // the fixed last record.
                  GameState.historyIndex %= 4;
                  if (complete) {
                     GameState.historyIndex++;
                  }
               }
            }
         }
      } else {
         if (GameState.round < 18) {
            for (int a = 0; a < 4; a++) {
               // Rounds 15 to 17 map to sub-rounds 0 to 2 and use the four-entry round robin of
               // buildPairTable, for groups 0 to 3.
               byte result = resolveCombat(a << 2, (a << 2) + (GameState.round - 15) + 1);
               GameState.cardStates[a << 2][5 - result]++;
               GameState.cardStates[(a << 2) + (GameState.round - 15) + 1][result + 1]++;
               if (result == 3) {
                  GameState.cardStates[a << 2][1] += 3;
               } else if (result == 2) {
                  GameState.cardStates[a << 2][1]++;
                  GameState.cardStates[(a << 2) + (GameState.round - 15) + 1][1]++;
               } else {
                  GameState.cardStates[(a << 2) + (GameState.round - 15) + 1][1] += 3;
               }

               result = resolveCombat((a << 2) + (4 - (GameState.round - 15)) / 2, (a << 2) + 3 - ((GameState.round - 15) / 2));
               GameState.cardStates[(a << 2) + (4 - (GameState.round - 15)) / 2][5 - result]++;
               GameState.cardStates[(a << 2) + 3 - ((GameState.round - 15) / 2)][result + 1]++;
               if (result == 3) {
                  GameState.cardStates[(a << 2) + (4 - (GameState.round - 15)) / 2][1] += 3;
               } else if (result == 2) {
                  GameState.cardStates[(a << 2) + (4 - (GameState.round - 15)) / 2][1]++;
                  GameState.cardStates[(a << 2) + 3 - ((GameState.round - 15) / 2)][1]++;
               } else {
                  GameState.cardStates[(a << 2) + 3 - ((GameState.round - 15) / 2)][1] += 3;
               }
            }
         } else {
            if (GameState.round < 22) {
               GameState.eliminated = true;

               // Rounds 18 to 21 are knockout levels: pairs are read from stageOffsets[round - 18]
               // and winners are written from stageOffsets[round - 17]. As before, a draw moves
               // the second entry up.
               for (int a = 0; a < pow(2, 21 - GameState.round); a++) {
                  byte result = resolveCombat(GameState.bracketSlots[GameState.stageOffsets[GameState.round - 18] + (a << 1)], GameState.bracketSlots[GameState.stageOffsets[GameState.round - 18] + (a << 1) + 1]);
                  if (result == 3) {
                     GameState.bracketSlots[GameState.stageOffsets[GameState.round - 17] + a] = GameState.bracketSlots[GameState.stageOffsets[GameState.round - 18] + (a << 1)];
                     if (GameState.bracketSlots[GameState.stageOffsets[GameState.round - 18] + (a << 1)] == GameState.matchup[0]) {
                        GameState.eliminated = false;
                     }
                  } else {
                     GameState.bracketSlots[GameState.stageOffsets[GameState.round - 17] + a] = GameState.bracketSlots[GameState.stageOffsets[GameState.round - 18] + (a << 1) + 1];
                     if (GameState.bracketSlots[GameState.stageOffsets[GameState.round - 18] + (a << 1) + 1] == GameState.matchup[0]) {
                        GameState.eliminated = false;
                     }
                  }
               }
            }
         }
      }
   }

   public static void findPartnerMove() {
      int round;
      if (GameState.gameMode == 8) {
         // Uses the same round offset as buildPairTable, so both methods agree on which stage is
         // current.
         round = GameState.round - (GameState.groupSetup[(GameState.groupFormat << 1)] / GameState.groupSetup[(GameState.groupFormat << 1) + 1] - 1 << 1) - 2;
      } else {
         round = GameState.round;
      }

      GameState.historyIndex = 0;

      for (int a = 0; a < 64; a++) {
         GameState.historyRecords[a] = -1;
      }

      if (round < 3) {
         // Each group adds its two pairs in the same seat order as buildPairTable, so pair k of
         // group a is record 2a + k. Only the first two shorts of each four-short record are set.
         for (int a = 0; a < GameState.teamCount >> 2; a++) {
            GameState.historyRecords[GameState.historyIndex << 2] = (short)(a << 2);
            GameState.historyRecords[(GameState.historyIndex << 2) + 1] = (short)((a << 2) + round + 1);
            GameState.historyIndex++;
            GameState.historyRecords[GameState.historyIndex << 2] = (short)((a << 2) + (4 - round) / 2);
            GameState.historyRecords[(GameState.historyIndex << 2) + 1] = (short)((a << 2) + 3 - (round / 2));
            GameState.historyIndex++;
         }

         // find the opponent of the own entry
         for (int a = 0; a < GameState.teamCount >> 1; a++) {
            if (GameState.historyRecords[a << 2] == GameState.matchup[0]) {
               GameState.matchup[1] = GameState.historyRecords[(a << 2) + 1];
               GameState.flipFlag = !GameState.secondLeg;
               break;
            }

            if (GameState.historyRecords[(a << 2) + 1] == GameState.matchup[0]) {
               GameState.matchup[1] = GameState.historyRecords[a << 2];
               GameState.flipFlag = GameState.secondLeg;
               break;
            }
         }
      } else if (round < 7) {
         // Knockout rounds copy every pair of the level and keep going after the own pair is
         // found. If matchup[0] is not in this level, matchup[1] and flipFlag keep their earlier
         // values.
         for (int a = 0; a < pow(2, 6 - round); a++) {
            GameState.historyRecords[GameState.historyIndex << 2] = GameState.bracketSlots[GameState.stageOffsets[round - 3] + (a << 1)];
            GameState.historyRecords[(GameState.historyIndex << 2) + 1] = GameState.bracketSlots[GameState.stageOffsets[round - 3] + (a << 1) + 1];
            if (GameState.historyRecords[GameState.historyIndex << 2] == GameState.matchup[0]) {
               GameState.matchup[1] = GameState.historyRecords[(GameState.historyIndex << 2) + 1];
               GameState.flipFlag = !GameState.secondLeg;
            } else if (GameState.historyRecords[(GameState.historyIndex << 2) + 1] == GameState.matchup[0]) {
               GameState.matchup[1] = GameState.historyRecords[GameState.historyIndex << 2];
               GameState.flipFlag = GameState.secondLeg;
            }

            GameState.historyIndex++;
         }
      }
   }


// Builds the ranking tables and draws the entry list and the team menu.

    /**
     * Fills entries with three tables of (value, tag) pairs for drawEntries, one per tab. Each tag
     * holds a seat number in its high byte and a kind or index in its low byte. The work runs in
     * order: size the tables, fill the first, then fill the second. The final loop sorts the first
     * two tables before the third copies their leading tags.
     */
    public static void buildEntryTable() {
        int[] indices = new int[3];

        // temp is the number of default entries appended after the seat entries of the first two
        // tables. It is at most 21 valid records in the extended layout and 30 otherwise; for
        // example, 17 valid records give 17 and 40 give 21.
        int temp = (extendedLayout ? (Input.countValidRecords() >= 21 ? 21 : Input.countValidRecords()) : 30);

        int max;

        // max is the number of seats in the shown group, chosen by phase. Phases 9 and 10 take a
        // fixed size from the active mode, and with no mode flag set max stays 0.
        if (competition <= 3) {
            max = teamCount;

        } else if (competition < 5) {
            max = (teamCount >> 1);

        } else if (competition == 5) {
            max = (phaseSizes[leagueIndex]);

        } else if (competition == 9 || competition == 10) {
            max = (0);
            if (singleMode) {
                max = (largeLayout ? 20 : 12);
            } else if (teamMode) {
                max = (32);
            } else if (duelMode) {
                max = (32);
            } else if (survivalMode) {
                max = (32);
            }

        } else if (competition == 11) {
            max = (locked ? 32 : groupSetup[groupFormat << 1]);

        } else {
            max = (round > 14 ? 16 : teamCount);
        }

        // teamSize is the stride between groups in cardStates. It equals max in phases 4 and 5 and
        // is a fixed 20 in phases 9 and 10. Otherwise it is 0, and seat indices are used
        // unchanged.
        int teamSize = ((competition <= 3 || competition > 5) ? 0 : max);

        if (competition == 9 || competition == 10) {
            teamSize = (20);
        }

        int seat = ownSeat;
        // In gameMode 4 after round 14, seat becomes the slot i whose seatMap entry equals
        // ownSeat. With several matches the last one wins, and with none seat stays
        // ownSeat.
        if (round > 14) {
            if (gameMode == 4) {
                for (int i = 0; i < 16; i++) {
                    if (seatMap[i] == ownSeat) {
                        seat = i;
                    }
                }
            }
        }

        boolean ownRegion = true;
        if (teamSize != 0) {
            if (competition == 9 || competition == 10 || competition == 11) {
                teamIndex = 0;
            } else if (competition != 5) {
                // Converts the global seat to a position inside its group and marks whether the
                // shown group is the player's own. Example: with teamSize 8 and ownSeat 13,
                // seat is 5 and the group is 1, so ownRegion holds only when teamIndex is 1.
                seat = ownSeat % teamSize;
                ownRegion = (teamIndex == (ownSeat / teamSize));
            }
        }

        // Outside the player's group the tables hold only seat entries (2*max and max). Inside it
        // the own seat's rows give way to temp defaults, so the sizes become 2*max - 2 + temp and
        // max - 1 + temp. The third table gets 10 copied entries, plus 11 defaults when ownRegion
        // holds.
        indices[0] = (max << 1) + ((ownRegion) ? (temp - 2) : 0);

        indices[1] = (max) + ((ownRegion) ? (temp - 1) : 0);

        indices[2] = (10) + ((ownRegion) ? (11) : 0);

        // game type 7 has one extra entry in the third table
        if (gameMode == 7) {
            indices[2]++;
        }

        entries = new short[3][][];
        entries[0] = new short[indices[0]][2];
        entries[1] = new short[indices[1]][2];
        entries[2] = new short[indices[2]][2];

        int row;
        int col;

        // In round 15 during phases 6 to 8, row 0 of defaultsA (its first temp slots) and row 0 of
        // defaultsB are zeroed before use. Default entries for game types other than 6 and 7
        // therefore come out as 0, and the arrays keep these zeros afterwards.
        if (round == 15 && competition > 5 && competition < 9) {
            for (col = 0; col < temp; col++) {
                defaultsA[0][col] = 0;
                defaultsA[0][col] = 0;

            }
            for (col = 0; col < 11; col++) {
                defaultsB[0][col] = 0;
            }
        }

        // first table: two entries per seat, followed by the default entries
        for (row = 0; row < indices[0]; row++) {
            // Inside the own group, rows from the own seat onward shift by one seat: row r reads
            // seat r/2 + 1, so the own seat never appears among the seat rows. With seat 3,
            // rows 6 and 7 describe seat 4.
            if ((row >> 1) >= seat && ownRegion) {
                // The shifted seat rows end at 2*max - 2; the remaining temp rows hold defaults.
                if ((((row >> 1) >= seat) && (row < ((max << 1) - 2)))) {

                    if (row % 2 == 0) {
                        // Each seat gives two rows from byte 7 of its card state. The even row
                        // holds a third plus the remainder (kind 10), and the odd row holds the
                        // plain third (kind 9). Example: 14 gives 4 + 2 = 6 and 4.
                        entries[0][row][0] = (short)(cardStates[teamIndex * teamSize + ((row + 2) >> 1)][7] / 3 + cardStates[teamIndex * teamSize + ((row + 2) >> 1)][7] % 3);

                        entries[0][row][1] = 10;
                    } else {
                        entries[0][row][0] = (short)(cardStates[teamIndex * teamSize + ((row + 2) >> 1)][7] / 3);
                        entries[0][row][1] = 9;
                    }
                    entries[0][row][1] |= ((row + 2)  >> 1) << 8;

                } else if (row >= (max << 1) - 2) {
                    // Default rows carry their default index in the low byte and seat in the
                    // high byte, so the third table later skips them together with the own seat.
                    // The value comes from row 0 of defaultsA for ordinary game types, or from the
                    // active mode's row in types 6 and 7. With no mode flag set the value stays 0.
                    entries[0][row][1] = (short)(row - ((max << 1) - 2));
                    entries[0][row][1] |= seat << 8;

                    if (gameMode != 6 && gameMode != 7) {
                        entries[0][row][0] = defaultsA[0][row - ((max << 1) - 2)];
                    } else if (singleMode) {
                        entries[0][row][0] = defaultsA[1][row - ((max << 1) - 2)];
                    } else if (teamMode) {
                        entries[0][row][0] = defaultsA[2][row - ((max << 1) - 2)];
                    } else if (duelMode) {
                        entries[0][row][0] = defaultsA[3][row - ((max << 1) - 2)];
                    } else if (survivalMode) {
                        entries[0][row][0] = defaultsA[4][row - ((max << 1) - 2)];
                    }
                }
            } else {

                // Unshifted rows map seat r/2 directly, offset by teamIndex * teamSize into
                // cardStates.
                if (row % 2 == 0) {
                    entries[0][row][0] = (short)(cardStates[teamIndex * teamSize + (row >> 1)][7] / 3 + cardStates[teamIndex * teamSize + (row >> 1)][7] % 3);
                    entries[0][row][1] = 10;
                } else {
                    entries[0][row][0] = (short)(cardStates[teamIndex * teamSize + (row >> 1)][7] / 3);
                    entries[0][row][1] = 9;
                }
                entries[0][row][1] |= (row >> 1) << 8;
            }
        }

        // second table: one entry per seat, followed by the default entries
        int prev;
        for (col = 0; col < indices[1]; col++) {

            // The second table shifts the same way: column c at or past seat describes seat c +
            // 1, and default entries start at column max - 1.
            if (col >= seat && ownRegion) {
                if (col >= seat && col < max - 1) {

                    // Before round 15 in phases after 5, seats that are at least 8 and equal 7
                    // modulo 8 are passed over, leaving a zero value and a zero tag. Seat 15 is
                    // skipped because 15 / 8 = 1 and 15 % 8 = 7; seat 7 is kept because 7 / 8 = 0.
                    if (round >= 15 || (col + 1) / (8) == 0 || (col + 1) % (8) != 7 || competition <= 5) {
                        // The low byte holds Util.findLevelIndex of the seat number, and the high
                        // byte holds the seat.
                        entries[1][col][1] = (short)Util.findLevelIndex(col + 1);

                        entries[1][col][1] |= (col + 1) << 8;

                        // The value is half, rounded up, of the first-table value at row 2 * col,
                        // which holds seat col + 1; for example, 7 gives 3 + 1 = 4. It reads the
                        // first table unsorted, because sorting happens only in the last loop.
                        entries[1][col][0] = (short)(entries[0][col << 1][0] / 2 + entries[0][col << 1][0] % 2);
                    }

                } else if (col >= max - 1) {
                    // Default entries put the default index in the low byte and seat in the
                    // high byte. The value comes from defaultsC, with the row chosen as in the
                    // first table.
                    entries[1][col][1] = (short)(col - (max - 1));
                    entries[1][col][1] |= seat << 8;

                    if (gameMode != 6 && gameMode != 7) {
                        entries[1][col][0] = defaultsC[0][col - (max - 1)];
                    } else if (singleMode) {
                        entries[1][col][0] = defaultsC[1][col - (max - 1)];
                    } else if (teamMode) {
                        entries[1][col][0] = defaultsC[2][col - (max - 1)];
                    } else if (duelMode) {
                        entries[1][col][0] = defaultsC[3][col - (max - 1)];
                    } else if (survivalMode) {
                        entries[1][col][0] = defaultsC[4][col - (max - 1)];
                    }
                }
            } else {
                // The same skip rule applies, here to seat col itself.
                if (round >= 15 || col / (8) == 0 || col % (8) != 7 || competition <= 5) {
                    entries[1][col][1] = (short)Util.findLevelIndex(col);

                    entries[1][col][1] |= col << 8;
                    entries[1][col][0] = (short)(entries[0][col << 1][0] / 2 + entries[0][col << 1][0] % 2);
                }
            }
        }

        // third table is filled last; then every table is sorted by value, highest first
        int m, n;
        // Passes 0 and 1 only sort the already filled tables. Pass 2 first fills the third table,
        // so it reads the first two already sorted highest first.
        for (row = 0; row < 3; row++) {

            if (row == 2) {
                prev = 0;
                // In round 16 during phases 6 to 8, the first ten bonuses of row 0 are redrawn as
                // GameScreen.randomInRange(-1, 1) times 100 before the third table reads them.
                if (round == 16 && competition > 5 && competition < 9) {
                    for (col = 0; col < 10; col++) {
                        bonusArr[0][col] = (byte)(GameScreen.randomInRange(-1, 1) * 100);
                    }
                }

                for (col = 0; col < indices[row]; col++) {
                    if (col < 10) {

                        // Values are 800 plus a bonus. Ordinary types skip the fill in gameMode 8
                        // when round is 0 or less, or equals the key round 2 * (ratio - 1) + 1,
                        // where ratio is groupSetup[2L] / groupSetup[2L + 1]; the value then
                        // stays 0 from allocation. For example, ratio 4 gives key round 7. Types 6
                        // and 7 use the mode's row only past that mode's round threshold, and 0
                        // otherwise.
                        if (gameMode != 6 && gameMode != 7) {
                            if (gameMode != 8 || (round > 0) && round != (((groupSetup[groupFormat << 1] / groupSetup[(groupFormat << 1) + 1] - 1) << 1) + 1)) {
                                entries[row][col][0] = (short)(bonusArr[0][col] + 800);
                            }
                        } else if (singleMode && round > 3) {

                            entries[row][col][0] = (short)(bonusArr[1][col] + 800);
                        } else if (teamMode && round > 6) {

                            entries[row][col][0] = (short)(bonusArr[2][col] + 800);
                        } else if (duelMode && round > 16) {

                            entries[row][col][0] = (short)(bonusArr[3][col] + 800);
                        } else if (survivalMode && round > 95) {

                            entries[row][col][0] = (short)(bonusArr[4][col] + 800);
                        } else {
                            entries[row][col][0] = 0;
                        }
                        // Columns 0 to 4 copy tags from the first table and 5 to 9 from the
                        // second. prev walks the source table and restarts at 0 for the second.
                        if (col == 5) {
                            prev = 0;
                        }
                        // skip the own seat's entries
                        while (((entries[col < 5 ? 0 : 1][prev][1]) >> 8 & 0xFF) == ownSeat) {
                            prev++;
                        }
                        entries[row][col][1] = entries[col < 5 ? 0 : 1][prev][1];
                        prev++;

                    } else if (col < 10 + 11) {
                        // Columns 10 to 20 hold the eleven defaults from defaultsB, tagged with
                        // ownSeat.
                        entries[row][col][1] = (short)(col - 10);
                        entries[row][col][1] |= ownSeat << 8;

                        if (gameMode != 6 && gameMode != 7) {
                            entries[row][col][0] = defaultsB[0][col - 10];
                        } else if (singleMode) {
                            entries[row][col][0] = defaultsB[1][col - 10];
                        } else if (teamMode) {
                            entries[row][col][0] = defaultsB[2][col - 10];
                        } else if (duelMode) {
                            entries[row][col][0] = defaultsB[3][col - 10];
                        } else if (survivalMode) {
                            entries[row][col][0] = defaultsB[4][col - 10];
                        }
                    } else if (gameMode == 7) {
                        // The extra gameMode 7 slot is tagged with specialIndices[31]; drawEntries
                        // recognizes this tag and shows specialIcon instead of an item name.
                        entries[row][col][1] = (short)specialIndices[31];
                        entries[row][col][1] |= ownSeat << 8;
                        if (singleMode) {
                            entries[row][col][0] = specialValues[0];
                        } else if (teamMode) {
                            entries[row][col][0] = specialValues[1];
                        } else if (duelMode) {
                            entries[row][col][0] = specialValues[2];
                        } else if (survivalMode) {
                            entries[row][col][0] = specialValues[3];
                        }
                    }
                }
            }

            // An exchange sort orders values highest first, swapping whole pair arrays so each tag
            // stays with its value; for example, 5, 9, 7 end as 9, 7, 5. The sort is not stable,
            // so equal values may change their relative order.
            for (m = 0; m < indices[row]; m++) {
                for (n = m + 1; n < indices[row]; n++) {
                    if (entries[row][m][0] < entries[row][n][0]) {
                        short[] tmp = entries[row][m];
                        entries[row][m] = entries[row][n];
                        entries[row][n] = tmp;
                    }
                }
            }
        }
    }

    /**
     * Chooses the scroll indicator for drawHighlight: 6 at the top, 5 when the last full page of 8
     * lines is shown (scrollOffset equals maxRem - 8), and 0 in between. With maxRem 10, offset 2
     * gives 5.
     */
    private static int scrollMarker(int maxRem, int lineCount) {
        if (scrollOffset == 0) {
            return 6;
        }
        if (scrollOffset == maxRem - 8) {
            return 5;
        }
        return 0;
    }

    /**
     * Draws eight rows of the table chosen by detailPage (1 to 3), starting at scrollOffset. Each
     * row shows the seat's item and name, its rank, a name from the tag's low byte and the value.
     */
    protected static void drawEntries() {
        int index;
        // index is first the group size by phase, as in buildEntryTable but without phases 9 to
        // 11. It then becomes the stride between groups, which is 0 outside phases 4 and 5.
        if (competition <= 3) {
            index = (teamCount);
        } else if (competition < 5) {
            index = (teamCount >> 1);
        } else if (competition == 5) {
            index = (phaseSizes[leagueIndex]);
        } else {
            index = (round > 14 ? 16 : teamCount);
        }

        int max = (index);
        if (competition <= 3 || competition > 5) {
            index = (0);
        } else {
            index = (max);
        }
        int i;

        Painter.fillRectWithFrame(15, 71, 210, 262);
        Main.instance.sprites.drawFrame(mainGraphics, 62, 0, 15, 61, 0, 0);

        String[] s = new String[3];
        s[0] = labels[586];
        s[1] = labels[589];
        s[2] = labels[233 + detailPage - 1];
        pageHeight = 724;

        // scrollMarker receives 10 entries and 8 visible lines, so an offset of 2 marks the end of
        // the list.
        drawHighlight(120, 207, 109, scrollMarker(10, 8));
        for (i = 0; i < 3; i++) {
            drawText(mainGraphics, s[i], 88 + i * 55, 68, 2, 2, 0);
        }

        for (i = 0; i < 8; i++) {
            int y = 110 + i * 27;
            // The seat comes from the tag's high byte.
            int cursor = ((entries[detailPage - 1][i + scrollOffset][1] >> 8) & 0xFF);

            // The player's own row hides its item and name during the second half of every 10
            // ticks, which makes it blink. After round 14, in phases above 5 other than 9 to 11,
            // the seat is mapped through seatMap before the comparison and the item lookup.
            if (((round > 14 && competition > 5 && competition != 9 && competition != 10 && competition != 11) ? seatMap[teamIndex * index + cursor] : (teamIndex * index + cursor)) != ownSeat || tickCount % 10 < 5) {
                Util.drawItem(mainGraphics, (round > 14 && competition > 5 && (competition != 9 && competition != 10 && competition != 11) ? itemIds[seatMap[teamIndex * index + cursor]] : itemIds[teamIndex * index + cursor]), 28, 105 + i * 27);
                drawText(mainGraphics, itemNames[(round > 14 && competition > 5 && competition != 9 && competition != 10 && competition != 11) ? itemIds[seatMap[teamIndex * index + cursor]] : itemIds[teamIndex * index + cursor]], 54, 108 + i * 27, 2, 1, 0);
            }
            drawText(mainGraphics, "" + (i + 1 + scrollOffset), 85, y - 2, 2, 2, 0);
            short itemId = (round > 14 && competition > 5 && competition != 9 && competition != 10 && competition != 11) ? itemIds[seatMap[teamIndex * index + cursor]] : itemIds[teamIndex * index + cursor];

            // The low byte of the tag selects the name text for the item.
            int layoutData = ((entries[detailPage - 1][i + scrollOffset][1]) & 0xFF);

            if (gameMode == 7 && layoutData == specialIndices[31]) {
                drawText(mainGraphics, specialIcon, 145, y - 2, 2, 2, 0);
            } else {
                drawText(mainGraphics, "" + GameScreen.getDisplayName(itemId, layoutData), 145, y - 2, 2, 2, 0);
            }
            String s2 = "" + (entries[detailPage - 1][i + scrollOffset][0]);

            // the third tab shows its values with two decimals
            if (detailPage == 3) {
                int c = entries[detailPage - 1][i + scrollOffset][0] % 100;
                s2 = "" + (entries[detailPage - 1][i + scrollOffset][0] / 100) + labels[990] + (c / 10 == 0 ? "0" : "") + (c);
            }
            drawText(mainGraphics, s2, 205, y - 2, 2, 2, 0);

        }
    }

    /**
     * Draws the team standings. It picks the row count for the game type, sorts the group's card
     * states, then draws the frame, title, headers and up to eight rows. For group 7 of gameMode 4
     * before round 15, it draws a fixed two-item panel instead.
     */
    public static void drawMenu() {

        // subCount is both the number of rows and the stride between groups in cardStates. Game
        // types not listed leave it at 0, so no rows are drawn. In gameMode 8 it equals the ratio
        // groupSetup[2L] / groupSetup[2L + 1] up to the key round 2 * (ratio - 1) + 1 while
        // unlocked, and 4 after that.
        int subCount = 0;
        switch (gameMode) {
            case 1:
                subCount = 4;
                break;
            case 2:
                if (competition == 5) {
                    subCount = (phaseSizes[leagueIndex]);
                } else {
                    subCount = (teamCount >> 1);
                }
                break;
            case 4:
                subCount = (round > 14 ? 4 : 8);
                break;
            case 6:
            case 7:
                subCount = (fixedCount);
                break;
            case 8:
                subCount = ((round <= (((groupSetup[groupFormat << 1] / groupSetup[(groupFormat << 1) + 1] - 1) << 1) + 1)) && !locked) ? (groupSetup[groupFormat << 1] / groupSetup[(groupFormat << 1) + 1]) : (4);
                break;
            default:
        }

        if (teamIndex != 7 || round > 14 || (gameMode != 4)) {
            // idxEx holds positions within the group so they can be reordered while keysEx and
            // scoreKeys carry the sort keys. All three arrays swap together.
            byte[] idxEx = new byte[subCount];

            int i, j;
            for (i = 0; i < subCount; i++) {
                idxEx[i] = (byte) (i);
            }

            byte[] keysEx = new byte[subCount];
            short[] scoreKeys = new short[subCount];
            for (i = 0; i < subCount; i++) {
                keysEx[i] = cardStates[teamIndex * subCount + i][1];
                // The score is read by Util.readShortBigEndian at offset 5 of the card state.
                scoreKeys[i] = Util.readShortBigEndian(cardStates[teamIndex * subCount + i], 5);
            }

            // sort by the card's second byte, then by its score, highest first
            for (i = 0; i < subCount; i++) {
                for (j = i + 1; j < subCount; j++) {
                    // Example: keys (3, 120) and (3, 150) put the second first, and (4, 0)
                    // precedes both.
                    if (keysEx[i] < keysEx[j] || keysEx[i] == keysEx[j] && scoreKeys[i] < scoreKeys[j]) {
                        byte tmpKey = keysEx[i];
                        keysEx[i] = keysEx[j];
                        keysEx[j] = tmpKey;

                        byte tmp = idxEx[i];
                        idxEx[i] = idxEx[j];
                        idxEx[j] = tmp;

                        short tmpScore = scoreKeys[i];
                        scoreKeys[i] = scoreKeys[j];
                        scoreKeys[j] = tmpScore;
                    }
                }
            }
            mainGraphics.setClip(0, 0, 240, 400);
            String text;
            int lineCount;
            // Four-row tables use a shorter frame and shift headers and rows down by 40 px. At
            // gameMode 8's key round while unlocked, a box below shows labels[261] or labels[262]
            // depending on Input.isBestMove(). The text is wrapped to 180 px and centered in the
            // 80 px box; two lines of 15 px would start at 259 + 25.
            if (subCount == 4) {
                Painter.fillRectWithFrame(15, 71, 210, 228);
                Main.instance.sprites.drawFrame(mainGraphics, 62, 0, 15, 61, 0, 0);
                if (round == (((groupSetup[groupFormat << 1] / groupSetup[(groupFormat << 1) + 1] - 1) << 1) + 1) && (gameMode == 8) && !locked) {
                    Painter.fillRectWithFrame(28, 259, 184, 80);
                    text = Input.isBestMove() ? labels[261] : labels[262];
                    text = wrapText(text, 180);
                    lineCount = (GameScreen.countLines(text));
                    drawTextBlock(text, 120, 259 + ((80 - fontHeights[2] * lineCount) >> 1), 10, 1, 2, 0, -1);
                }
            } else {
                // Outside single mode, gameMode 8 also uses the short frame, with the message at a
                // fixed y of 310 in a smaller box.
                if (!singleMode && gameMode == 8) {
                    Painter.fillRectWithFrame(15, 71, 210, 228);
                    Main.instance.sprites.drawFrame(mainGraphics, 62, 0, 15, 61, 0, 0);
                    if (round == (((groupSetup[groupFormat << 1] / groupSetup[(groupFormat << 1) + 1] - 1) << 1) + 1) && (gameMode == 8)) {
                        Painter.fillRectWithFrame(28, 303, 184, 53);
                        text = (Input.isBestMove() ? labels[261] : labels[262]);
                        lineCount = (GameScreen.countLines(text = wrapText(text, 180)));
                        drawTextBlock(text, 120, 310, 10, 1, 2, 0, -1);
                    }
                } else {
                    Painter.fillRectWithFrame(15, 71, 210, 262);
                    Main.instance.sprites.drawFrame(mainGraphics, 62, 0, 15, 61, 0, 0);
                }
            }

            if (round > 0 && (round != 15 || (gameMode != 4))) {
                pageHeight = 724;
            }
            if (!singleMode) {
                // The title adds the group letter 'A' + teamIndex, so teamIndex 2 shows C. The
                // label is labels[65] in phases 4 and 5 and labels[550] otherwise.
                drawText(mainGraphics, labels[(competition > 3 && competition < 6) ? 65 : 550] + " " + ((char) (65 + teamIndex)), 120, 71, 2, 18, 2);
            } else {
                drawText(mainGraphics, labels[65], 120, 71, 2, 18, 2);
            }

            // The scroll indicator appears only when there are more than 8 rows or a phase-5 group
            // is not of size 4.
            if (subCount > 8 || (phaseSizes[leagueIndex] != 4 && competition == 5)) {
                drawHighlight(31, 214, 101, scrollMarker(subCount, 8));
            }
            if (!singleMode && competition != 5) {
                BoardUtil.drawMenuFrame(120, 68, 79, 7, 1);
            }
            mainGraphics.setColor(0x000000);
            for (i = 0; i < 6; i++) {
                // The six headers at 24 px steps line up with the row columns: rank at 87, bytes 2
                // to 4 at 111, 135 and 159, score at 183 and byte 1 at 207.
                drawText(mainGraphics, labels[544 + i], 87 + i * 24, 97 + ((subCount == 4) ? 40 : 0), 2, 2, 2);
            }

            // on the first tick, scroll the list so that the player's entry is shown
            if (gameMode == 2 && tickCount == 1) {

                for (i = 0; i < subCount; i++) {
                    if (ownSeat == idxEx[i] && competition != 5) {
                        scrollOffset = i;
                        break;
                    }
                }
                // Clamping keeps a full page of 8 rows. With 16 rows and the player ranked 13th,
                // offset 12 becomes 8, so rows 9 to 16 show. Without a match, scrollOffset keeps
                // its earlier value.
                if (scrollOffset > subCount - 8) {
                    scrollOffset = subCount > 8 ? subCount - 8 : 0;
                }
            }
            // gameMode 4 before round 15 matches the global seat teamIndex * subCount + position
            // instead. The clamp leaves room for 4 rows in group 0 and 5 in other groups when
            // subCount is not 4.
            if (gameMode == 4 && tickCount == 1 && round < 15) {
                for (i = 0; i < subCount; i++) {
                    if ((teamIndex * subCount + idxEx[i + scrollOffset]) == ownSeat) {
                        scrollOffset = i;
                        break;
                    }
                }
                if (scrollOffset > subCount - 4 && teamIndex == 0 && (subCount != 4)) {
                    scrollOffset = subCount - 4;
                } else if (scrollOffset > subCount - 5 && teamIndex != 0 && (subCount != 4)) {
                    scrollOffset = subCount - 5;
                }
            }

            // A yellow frame marks the top rows when any listed condition holds, including
            // gameMode 8 at the key round while unlocked, or three rounds after it. Its height is
            // 25 px per row above scrollOffset 2, giving 50 at offset 0 and 25 at offset 1.
            if (screenId == 126 && (scrollOffset == 0 || scrollOffset == 1) || duelMode && bonusTimer == 0 && bonusReady || survivalMode && bonusCount == 2 || !locked && gameMode == (8) && round == (((groupSetup[groupFormat << 1] / groupSetup[(groupFormat << 1) + 1] - 1) << 1) + 1) || gameMode == (8) && round == (((groupSetup[groupFormat << 1] / groupSetup[(groupFormat << 1) + 1] - 1) << 1) + 4)) {
                // startX is the top edge, passed as the y argument of drawRect; 104 is used for
                // groupFormat 2 at gameMode 8's key round.
                int startX = ((groupFormat == 2) && (gameMode == 8) && round == (((groupSetup[groupFormat << 1] / groupSetup[(groupFormat << 1) + 1] - 1) << 1) + 1)) ? (104) : (153);

                mainGraphics.setColor(0xFFFF0C);
                mainGraphics.drawRect(19, startX, 202, 25 * (2 - scrollOffset));
            }

            // At most 8 rows are drawn; y steps by 25 px and gains 40 px for four-row tables.
            for (j = 0; j < ((subCount < 8) ? subCount : 8); j++)
            {
                int y = 110 + j * 25 + 13 + ((subCount == 4) ? 40 : 0);

                // After round 14, in phases 6 and above other than 9 and 10, only the item is
                // drawn, mapped through seatMap, with no name; it blinks on the player's seat.
                // Otherwise the player's own row hides item and name in the second half of each 10
                // ticks, and other rows show both.
                if ((round > 14 && competition >= 6 && competition != 9 && competition != 10) || (teamIndex * subCount + idxEx[j + scrollOffset]) == ownSeat && tickCount % 10 >= 5) {

                    if ((round > 14 && competition != 9 && competition != 10 && competition >= 6) && ((seatMap[teamIndex * subCount + idxEx[j + scrollOffset]]) != ownSeat || tickCount % 10 < 5)) {
                        Util.drawItem(mainGraphics, itemIds[seatMap[teamIndex * subCount + idxEx[j + scrollOffset]]], 21, y - 4);
                    }

                } else
                {
                    Util.drawItem(mainGraphics, itemIds[teamIndex * subCount + idxEx[j + scrollOffset]], 21, y - 4);
                    drawText(mainGraphics, itemNames[itemIds[teamIndex * subCount + idxEx[j + scrollOffset]]], 47, y - 2, 2, 1, 0);
                }
                drawText(mainGraphics, "" + (j + 1 + scrollOffset), 87, y - 2, 2, 2, 0);
                // Bytes 2 to 4 of the card state fill the columns at 111, 135 and 159.
                for (i = 2; i < 5; i++) {
                    drawText(mainGraphics, "" + (cardStates[teamIndex * subCount + idxEx[j + scrollOffset]][i]), 87 + (i - 1) * 24, y - 2, 2, 2, 0);
                }

                short val = Util.readShortBigEndian(cardStates[teamIndex * subCount + idxEx[j + scrollOffset]], 5);
                drawText(mainGraphics, "" + (val), 183, y - 2, 2, 2, 0);

                drawText(mainGraphics, "" + (cardStates[teamIndex * subCount + idxEx[j + scrollOffset]][1]), 207, y - 2, 2, 2, 0);
            }
        } else {
            // The fixed panel shows labels[957] in a frame, then twice more beside the items
            // itemIds[56] and itemIds[57].
            Painter.fillRectWithFrame(5, 95, 227, 194);
            BoardUtil.drawMenuFrame(120, 249, 79, 1, 0);
            drawText(mainGraphics, labels[957], 120, 249, 1, 2, 0);
            for (int i = 0; i < 2; i++) {
                Util.drawItem(mainGraphics, itemIds[i + 56], 21, 110 + i * 25);
                drawText(mainGraphics, labels[957], 135, 110 + i * 25 + 3, 2, 2, 0);
            }
        }
    }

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
			// The entrant equal to selectedIndex blinks: its panel is drawn only in the first 5
			// frames of every 10.
			if (slotValues[i + (pixelDepth << 4)] != selection || frameCounter % 10 < 5) {
				GameScreen.drawPanelBackground(graphics, tileUnits[slotValues[i + (pixelDepth << 4)]], k + 10, j);
			}
			int n = 204 - 10 * pixelDepth;
			graphics.setClip(0, 0, 240, 400);
			drawSprite(graphics, iconImages[tileUnits[slotValues[i + (pixelDepth << 4) + 8 / (pixelDepth + 1)]]], n + -1, j + 3, 2, 1, 0);
			if (slotValues[i + (pixelDepth << 4) + 8 / (pixelDepth + 1)] != selection || frameCounter % 10 < 5) {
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
					// selectedIndex and 940796 otherwise; undecided ones take 12566463.
					if ((gameMode != 8 && gameMode != 6 && gameMode != 7 && (competition > 5 ? round - 15 : round) > 6 - i || (gameMode == 6 || gameMode == 7) && specialRules && (rowCount + 1 > 6 - i + 1 || flagAllowed && rowCount + 1 == 6 - i + 1) || gameMode == 7 && extraRules && extraCount + 1 > 6 - i || gameMode == 8 && round - (groupSetup[groupFormat << 1] / groupSetup[(groupFormat << 1) + 1] - 1 << 1) - 1 > 6 - i)) {
						if (i == 1) {
							if (slotValues[fromRight ? 29 : 28] == selection) {
								graphics.setColor(16723968);
							} else {
								graphics.setColor(940796);
							}
						} else if (slotValues[(10 - 2 * (4 - i)) * (4 - i) * 2 + (fromRight ? GameState.stepSizes[i - 1] : 0) + step / 2] == selection) {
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
						if (slotValues[16 + (10 - 2 * (4 - i)) * (4 - i) + (fromRight ? GameState.stepSizes[i - 2] : 0) + step / 2 / 2] == slotValues[(10 - 2 * (4 - i)) * (4 - i) * 2 + (fromRight ? GameState.stepSizes[i - 1] : 0) + step / 2] && (gameMode != 8 && gameMode != 6 && gameMode != 7 && (competition > 5 ? round - 15 : round) > 6 - i + 1 || (gameMode == 6 || gameMode == 7) && specialRules && (rowCount + 1 > 6 - i + 2 || altFlagAllowed && rowCount + 1 == 6 - i + 2) || gameMode == 7 && extraRules && extraCount + 1 > 6 - i + 1 || gameMode == 8 && round - (groupSetup[groupFormat << 1] / groupSetup[(groupFormat << 1) + 1] - 1 << 1) - 1 > 6 - i + 1)) {
							if (slotValues[16 + (10 - 2 * (4 - i)) * (4 - i) + (fromRight ? GameState.stepSizes[i - 2] : 0) + step / 2 / 2] == selection) {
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
	 * Fixed little-endian layout: round at 0, ownSeat at 1-2, difficultyTier at 3-4, single bytes
	 * at 5-9, score in 24 bits at 10-12, requestCounter at 13-14, and the two 13-short score tables
	 * at 15 and 41. After them come boardBytes, strengths, pieceData, tileUnits, mapBytes, the
	 * names and randomSeed, ending at 1236.
	 */
	private static void packSave() {
		saveBuffer[0] = (byte) round;
		saveBuffer[1] = (byte) ownSeat;
		saveBuffer[2] = (byte) (ownSeat >> 8 & 0xff);
		saveBuffer[3] = (byte) difficultyTier;
		saveBuffer[4] = (byte) (difficultyTier >> 8 & 0xff);
		saveBuffer[5] = (byte) seatFlags[0];
		saveBuffer[6] = (byte) seatFlags[1];
		saveBuffer[7] = (byte) aiLevel;
		saveBuffer[8] = (byte) timeIndex;
		saveBuffer[9] = (byte) selectMode;
		saveBuffer[10] = (byte) score;
		saveBuffer[11] = (byte) (score >> 8 & 0xff);
		saveBuffer[12] = (byte) (score >> 16 & 0xff);
		saveBuffer[13] = (byte) requestCounter;
		saveBuffer[14] = (byte) (requestCounter >> 8 & 0xff);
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
		for (int j = 0; j < loginName.length(); j++) {
			saveBuffer[j + 1215] = (byte) loginName.charAt(j);
		}
		for (int j = 0; j < loginKey.length(); j++) {
			saveBuffer[j + 1225] = (byte) loginKey.charAt(j);
		}
		saveBuffer[1235] = (byte) randomSeed;
		saveBuffer[1236] = (byte) (randomSeed >> 8 & 0xff);
	}
	private static void unpackSave() {
		// Masking with 0xff undoes sign extension, so a stored byte of -56 reads back as 200.
		round = saveBuffer[0] & 0xff;
		ownSeat = (short) (saveBuffer[1] & 0xff);
		ownSeat = ownSeat | (short) (saveBuffer[2] << 8 & 0xff00);
		difficultyTier = (short) (saveBuffer[3] & 0xff);
		difficultyTier = difficultyTier | (short) (saveBuffer[4] << 8 & 0xff00);
		// These single bytes are read without masking, so values above 127 come back negative.
		seatFlags[0] = saveBuffer[5];
		seatFlags[1] = saveBuffer[6];
		aiLevel = saveBuffer[7];
		timeIndex = saveBuffer[8];
		// The match length follows, as the league's load sets it (a resumed ladder skips 102).
		timeLimit = timeOptions[timeIndex] * 60 * 1000;
		selectMode = saveBuffer[9];
		score = (short) (saveBuffer[10] & 0xff);
		score = score | (short) (saveBuffer[11] << 8 & 0xff00) & 0xffff;
		score = score | saveBuffer[12] << 16 & 0xff0000 & 0xffffff;
		requestCounter = (short) (saveBuffer[13] & 0xff);
		requestCounter = (short) (requestCounter | (short) (saveBuffer[14] << 8 & 0xff00));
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
		// The rungs just read are the opponents' roster, as startLeague makes it.
		rosterIds = slotTeams;
		System.arraycopy(saveBuffer, 973, mapBytes, 0, 242);
		StringBuffer buffer = new StringBuffer("");
		for (int j = 0; j < 10; j++) {
			// Zero bytes are skipped, so the zero padding after a short name is dropped.
			if (saveBuffer[j + 1215] != 0) {
				buffer.append((char) saveBuffer[j + 1215]);
			}
		}
		loginName = buffer.toString();
		buffer = new StringBuffer("");
		for (int j = 0; j < 10; j++) {
			if (saveBuffer[j + 1225] != 0) {
				buffer.append((char) saveBuffer[j + 1225]);
			}
		}
		loginKey = buffer.toString();
		randomSeed = saveBuffer[1235] & 0xff;
		randomSeed |= (saveBuffer[1236] & 0xff) << 8;
		// Your rung becomes the last tile index whose unit equals ownSeat and stays unchanged if
		// none matches.
		for (int j = 0; j < 121; j++) {
			if (tileUnits[j] == ownSeat) {
				selectedTeams[0] = j;
			}
		}
	}
	private static void packSaveCompact() {
		// Phases 5 to 7 store 58 card and tile entries, and other phases store 32. With 32 entries
		// and no extra header, the limits table ends at offset 493; with 58 entries and the
		// header, it ends at 754.
		int colourCount = competition >= 5 && competition < 8 ? 58 : 32;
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
			saveBuffer[i++] = (byte) ((competition << 4 & 240) + (seatInfo & 15));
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
		saveBuffer[i++] = (byte) (soundEnabled ? 1 : 0);
		saveBuffer[i++] = (byte) matchResult;
		// The cup's tie as its next match reads it: the second leg's flag (flagAllowed) and the
		// first leg's goals (reserveCount, spareCount).
		flagAllowed = secondLeg;
		reserveCount = lastHomeGoals;
		spareCount = lastAwayGoals;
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
			saveBuffer[i + k * 2] = (byte) weights[k];
			saveBuffer[i + k * 2 + 1] = (byte) (weights[k] >> 8 & 0xff);
		}
		i += 32;
		for (int k = 0; k < 11; k++) {
			saveBuffer[i + k * 2] = (byte) limits[k];
			saveBuffer[i + k * 2 + 1] = (byte) (limits[k] >> 8 & 0xff);
		}
		i += 22;
		// The two tails are exclusive: phase 11 stores variant, both flip flags and extraBytes,
		// and later phases store the 16-entry seatMap at the same offset.
		if (competition == 11) {
			saveBuffer[i++] = (byte) groupFormat;
			saveBuffer[i++] = (byte) (finalsDrawn ? 1 : 0);
			saveBuffer[i++] = (byte) (wasFlipped ? 1 : 0);
			System.arraycopy(extraBytes, 0, saveBuffer, i, extraBytes.length);
		}
		if (competition > 5 && competition != 11) {
			for (int k = 0; k < 16; k++) {
				saveBuffer[i + k] = (byte) seatMap[k];
			}
		}
	}

	private static void unpackSaveCompact() {
		int k;
		// Read without masking, so it must fit in a signed byte.
		round = saveBuffer[0];
		// Your seat is also the side whose team 110, 104 and the match read
		// (slotTeams[selectedTeams[0]]).
		selectedTeams[0] = ownSeat = saveBuffer[1];
		secondId = saveBuffer[2];
		// phase is not restored from the buffer, so it must already match the value used when
		// packing, or every later offset shifts.
		int colourCount = competition >= 5 && competition < 8 ? 58 : 32;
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
		timeLimit = timeOptions[timeIndex] * 60 * 1000;
		selectMode = saveBuffer[i++];
		for (k = 0; k < colourCount; k++) {
			tileUnits[k] = (short) (saveBuffer[i + (k << 1)] & 255);
			tileUnits[k] = (short) (tileUnits[k] | saveBuffer[i + (k << 1) + 1] << 8 & 65280);
		}
		i += (colourCount << 1);
		soundEnabled = saveBuffer[i++] == 1;
		matchResult = saveBuffer[i++];
		flagAllowed = saveBuffer[i++] == 1;
		reserveCount = saveBuffer[i++];
		spareCount = saveBuffer[i++];
		// Continue resumes the tie: a second leg is played as one, on the first leg's goals.
		secondLeg = flagAllowed;
		lastHomeGoals = reserveCount;
		lastAwayGoals = spareCount;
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
			weights[k] = (short) (saveBuffer[i + k * 2] & 0xff);
			weights[k] |= (short) (saveBuffer[i + k * 2 + 1] << 8 & 0xff00);
		}
		i += 32;
		for (k = 0; k < 11; k++) {
			limits[k] = (short) (saveBuffer[i + k * 2] & 0xff);
			limits[k] |= (short) (saveBuffer[i + k * 2 + 1] << 8 & 0xff00);
		}
		i += 22;
		if (competition == 11) {
			groupFormat = saveBuffer[i++];
			finalsDrawn = saveBuffer[i++] == 1;
			wasFlipped = saveBuffer[i++] == 1;
			// The board is allocated, with the groups' fixture table, before extraBytes is copied in
			// and activeTable is chosen: tableA for format 2, tableB otherwise.
			allocateBoard();
			buildFixtureMatrix();
			if (groupFormat == 2) activeTable = tableA;
			else activeTable = tableB;
			System.arraycopy(saveBuffer, i, extraBytes, 0, extraBytes.length);
		}
		if (competition > 5 && competition != 11) {
			for (k = 0; k < 16; k++) {
				seatMap[k] = saveBuffer[i + k];
			}
		}
		// Phases 4 to 10 rebuild their matrices from the restored data: round robin in phase 5,
		// fixtures otherwise.
		if (competition > 3 && competition != 11) {
			allocateBoard();
			if (competition == 5) {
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
				hasSave = true;
				if (competition == 8) {
					resumePending = true;
					playerTeam = ownSeat;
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


/*
 * Saves and loads a slot's game data in a record store and runs the tournament bookkeeping on the
 * static state shared through GameState. Fixture builders fill boardGrid so that each cell holds the
 * round in which the row slot meets the column slot. The locate methods find the pairings for
 * round + 1, and the score methods credit the pairings for round into cardStates. The rank methods
 * then order slots into rankOrder. The order of calls matters: boardGrid must be built before locating
 * or scoring, and cardStates scored before ranking.
 */


	public static void persistData(final boolean writing, final String slot) {

		try {
			// 更新save data
			if (writing && !GameState.altMode) {
				// When saving in the normal mode, the player table for the owner of ownSeat is
				// rebuilt first, so that the synced data reflects the current seat.
				BoardUtil.buildPlayerTable(GameState.slotTeams[GameState.ownSeat]);
			}
			// feData is synced in both directions before anything else, so it is written or read
			// even when the main record turns out to be empty.
			GameState.feData = GameState.syncRecordArray(writing, GameState.feData, "db_fe_" + slot);

			// size the save buffer by phase
			if (GameState.altMode) {
				// These sizes only matter when writing: a load replaces saveBuffer with a buffer
				// sized from the stored header.
				GameState.saveBuffer = new byte[767];
			} else if (GameState.competition <= 3) {
				GameState.saveBuffer = new byte[493];
			} else if (GameState.competition < 5) {
				GameState.saveBuffer = new byte[493];
			} else if (GameState.competition == 11) {
				GameState.saveBuffer = new byte[496 + GameState.extraBytes.length];
			} else if (GameState.competition < 8) {
				GameState.saveBuffer = new byte[770];
			} else {
				GameState.saveBuffer = new byte[1259];
			}

			// open the record store

			GameState.recordStore = RecordStore.openRecordStore(slot, true);

			// save the bytes data
			if (writing) {
				if (GameState.screenId == 110) {
					// When screenId is 110, the buffer is dropped, so the branch below writes an
					// empty three-zero-byte record instead of game data.
					GameState.saveBuffer = null;
				}
				if (GameState.saveBuffer != null) {
					int length = 0;
					// packSaveCompact runs before the length is taken. The header therefore
					// describes the buffer as it is after packing.
					packSaveCompact();
					
					// 3-byte big-endian length header followed by the data
					byte[] store = new byte[3 + (length = GameState.saveBuffer.length)];
					// For example, a 493-byte payload gives the header bytes 0x00, 0x01, 0xED.
					// Lengths above 0xFFFFFF would lose their high bits.
					int lengthInByte = length;
					store[0] = (byte) (lengthInByte >> 16);
					store[1] = (byte) (lengthInByte >> 8);
					store[2] = (byte) lengthInByte;
					System.arraycopy(GameState.saveBuffer, 0, store, 3, length);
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
				// hasSave stays false unless a non-zero length is read. That keeps the pt, ft and
				// tf tables below from being overwritten with data from an empty slot.
				GameState.hasSave = false;
				if (GameState.recordStore.getNumRecords() > 0) {
					// load the data from the existing record store
					byte[] data = GameState.recordStore.getRecord(1);
					int length = ((data[0] & 0xFF) << 16) + ((data[1] & 0xFF) << 8) + (data[2] & 0xFF);
					if ((length & 0xFFFFFF) > 0) {
						GameState.saveBuffer = new byte[length & 0xFFFFFF];
						System.arraycopy(data, 3, GameState.saveBuffer, 0, GameState.saveBuffer.length);
						unpackSaveCompact();
						GameState.hasSave = true;
						// After a load in phase 8, a refresh is flagged and screen slot 0 is
						// reloaded for focusPair[0], so the view matches the restored state.
						if (GameState.competition == 8) {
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

			if (GameState.hasSave || writing) {

				GameState.ptData = GameState.syncRecordArray(writing, GameState.ptData, "db_pt_" + slot);
				GameState.ftData = GameState.syncRecordArray(writing, GameState.ftData, "db_ft_" + slot);
				GameState.tfData = GameState.syncRecordArray(writing, GameState.tfData, "db_tf_" + slot);
			}

			// release the save buffer
			GameState.saveBuffer = null;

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
		// phase 11 uses the quotient of the groupSetup pair at groupFormat.
		int size = GameState.teamCount >> 1;

		switch (GameState.competition) {
		case 5:

			size = GameState.leagueSizes[GameState.leagueIndex];
			break;

		case 6:

			size = 8;
			break;

		case 11:

			size = GameState.groupSetup[GameState.groupFormat << 1] / GameState.groupSetup[(GameState.groupFormat << 1) + 1];
			break;
		}

		GameState.boardGrid = new byte[size][size];
		// rankOrder always spans every slot, whatever the board size.
		GameState.rankOrder = new byte[GameState.teamCount];
	}

	/**
	 * Sets round back to 0 and clears the first eight counters of every slot. Each cardStates row
	 * must hold at least eight entries.
	 */
	public static void resetScoreCounts() {

		GameState.round = 0;
		for (int i = 0; i < GameState.teamCount; i++) {

			for (int j = 0; j < 8; j++) {

				GameState.cardStates[i][j] = 0;
			}
		}
	}

	public static void resetRanks() {

		for (int i = 0; i < GameState.teamCount; i++) {

			GameState.slotTeams[i] = -1;
		}
	}

	/**
	 * Builds the fixture table. Row 0 gets rounds 1 to size-1. Each later cell (x, y) starts one
	 * round after the cell above it, wraps past size-1, and steps forward while column x of an
	 * earlier row already uses that round. For size 4 this gives 0-1 and 2-3 in round 1, 0-2 and
	 * 1-3 in round 2, and 0-3 and 1-2 in round 3. For gameMode 4 and 8, the mirrored cell gets the
	 * same round plus size-1 as a second leg. Otherwise the lower triangle stays 0.
	 */
	public static void buildFixtureMatrix() {

		int size = GameState.teamCount >> 1;

		switch (GameState.gameMode) {
		case 4:

			size = 8;
			break;

		case 8:
			size = (GameState.groupSetup[2 * GameState.groupFormat] / GameState.groupSetup[2 * GameState.groupFormat + 1]);
			break;
		}

		// The board is reallocated from gameMode here, not from phase, so it can differ in size
		// from what allocateBoard chose.
		GameState.boardGrid = new byte[size][size];

		for (int i = 0; i < size; i++) {
			for (int j = 0; j < size; j++) {
				GameState.boardGrid[i][j] = 0;
			}
		}

		for (byte i = 1; i < size; i++) {

			GameState.boardGrid[0][i] = i;

			if (GameState.gameMode == 4 || GameState.gameMode == 8) {

				GameState.boardGrid[i][0] = (byte) (i + size - 1);
			}
		}

		for (byte x = 1; x < size - 1; x++) {

			for (int y = x + 1; y < size; y++) {

				boolean done = false;
				byte value = (byte) (GameState.boardGrid[x - 1][y] + 1);

				while (!done) {
					if (value > size - 1) {
						// Wrapping is checked again on every retry, so a value pushed past size-1
						// by a conflict returns to 1.
						value -= (size - 1);
					}
					boolean conflict = false;
					for (int z = 0; z < x; z++) {
						if (GameState.boardGrid[z][x] == value) {
							conflict = true;
							value++;
							break;
						}
					}
					if (!conflict) {
						done = true;
					}
				}

				GameState.boardGrid[x][y] = value;

				if (GameState.gameMode == 4 || GameState.gameMode == 8) {

					GameState.boardGrid[y][x] = (byte) (value + (size - 1));
				}
			}
		}
	}

	/**
	 * Uses the same round scheme as buildFixtureMatrix but always writes second legs. It does not
	 * allocate: board must already be at least leagueSizes[leagueIndex] square, which allocateBoard
	 * gives in phase 5.
	 */
	public static void buildRoundRobinMatrix() {

		final int size = GameState.leagueSizes[GameState.leagueIndex];

		for (int i = 0; i < size; i++) {
			for (int j = 0; j < size; j++) {
				GameState.boardGrid[i][j] = 0;
			}
		}

		for (byte i = 1; i < size; i++) {

			GameState.boardGrid[0][i] = i;
			GameState.boardGrid[i][0] = (byte) (i + (size - 1));
		}

		for (byte x = 1; x < size - 1; x++) {

			for (int y = x + 1; y < size; y++) {

				boolean done = false;
				byte value = (byte) (GameState.boardGrid[x - 1][y] + 1);

				while (!done) {
					if (value > size - 1) {
						value -= (size - 1);
					}
					boolean conflict = false;
					for (int z = 0; z < x; z++) {
						if (GameState.boardGrid[z][x] == value) {
							conflict = true;
							value++;
							break;
						}
					}
					if (!conflict) {
						done = true;
					}
				}

				GameState.boardGrid[x][y] = value;
				GameState.boardGrid[y][x] = (byte) (value + (size - 1));
			}
		}
	}

	/**
	 * Runs the single-table search over the same board twice. The second pass adds 16 to both
	 * indices, so slots 16 and up form a second group with the same fixtures.
	 */
	public static void locatePositionsHalves() {

		// Only the first teamCount*2 entries are cleared, while records are written four entries
		// apart. Entries 2 and 3 of each record are left untouched.
		for (int i = 0; i < GameState.teamCount << 1; i++) {
			GameState.historyRecords[i] = -1;
		}

		int count = 0;
		for (int phase = 0; phase < 2; phase++) {

			for (int i = 0; i < GameState.teamCount >> 1; i++) {

				for (int j = 0; j < GameState.teamCount >> 1; j++) {

					// round + 1 selects the coming round. The score methods match round itself, so
					// both refer to the same fixture only after round has been advanced.
					if (GameState.boardGrid[i][j] == GameState.round + 1) {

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

		GameScreen.loadSlot(1, GameState.slotTeams[GameState.focusPair[1]], 0);
	}

	public static void locatePositions() {

		for (int i = 0; i < GameState.historyRecords.length; i++) {
			GameState.historyRecords[i] = -1;
		}

		int count = 0;
		// Starting from -1 lets the check below skip loading an opponent when the focused slot has
		// no fixture this round.
		GameState.focusPair[1] = -1;
		for (int i = 0; i < GameState.leagueSizes[GameState.leagueIndex]; i++) {

			for (int j = 0; j < GameState.leagueSizes[GameState.leagueIndex]; j++) {

				if (GameState.boardGrid[i][j] == GameState.round + 1) {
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
			GameScreen.loadSlot(1, GameState.slotTeams[GameState.focusPair[1]], 0);
		}
	}

	/**
	 * Scores each group with the same offsets as locatePositionsHalves. historyIndex is reset so
	 * later history writes start from 0.
	 */
	public static void scoreMatrixHalves() {

		GameState.historyIndex = 0;

		final int size = GameState.teamCount >> 1;

		for (int phase = 0; phase < 2; phase++) {

			final int offset = phase == 0 ? 0 : 16;
			byte result = 0;

			for (int i = 0; i < size; i++) {

				for (int j = 0; j < size; j++) {

					if (GameState.boardGrid[i][j] == GameState.round) {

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
		scoreGroup(0, GameState.leagueSizes[GameState.leagueIndex]);
	}

	// The pairs among seats first to first + size - 1 that the fixture table gives this round,
	// settled and credited: the division's round, or one group's of the group tournament.
	static void scoreGroup(int first, int size) {

		byte result = 0;

		for (int i = first; i < first + size; i++) {

			for (int j = first; j < first + size; j++) {

				if (GameState.boardGrid[i - first][j - first] == GameState.round) {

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

		final int size = GameState.teamCount >> 1;
		// Points come from column 1, and the tie-break value is read by readShortBigEndian at
		// offset 5 of each row. Both are copied so they can be swapped alongside rankOrder.
		final byte[] points = new byte[GameState.teamCount];
		final short[] diffs = new short[GameState.teamCount];

		for (int i = 0; i < GameState.teamCount; i++) {

			GameState.rankOrder[i] = (byte) i;
			points[i] = GameState.cardStates[i][1];
			diffs[i] = GameScreen.readShort(GameState.cardStates[i], 5);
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
		for (int i = 0; i < GameState.teamCount; i++) {

			if (GameState.rankOrder[i] == GameState.focusPair[0]) {
				GameState.rankPosition = i;
			}
		}
	}

	public static void rankTeams() {

		final int size = GameState.leagueSizes[GameState.leagueIndex];
		final byte[] points = new byte[GameState.teamCount];
		final short[] diffs = new short[GameState.teamCount];

		for (int i = 0; i < GameState.teamCount; i++) {

			GameState.rankOrder[i] = (byte) i;
			points[i] = GameState.cardStates[i][1];
			diffs[i] = GameScreen.readShort(GameState.cardStates[i], 5);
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

		for (int i = 0; i < GameState.teamCount; i++) {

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

		for (int i = 0; i < GameState.scoreEntries.length / 3; i++) {

			GameScreen.randomInRange(0, GameState.nameTable.length - 1);
			int symbol = GameScreen.randomInRange(0, 19);
			// The draw is repeated until the symbol differs from the player's own, taken from
			// playerAttrs[22] as unsigned.
			while (GameState.symbolTable[symbol] == (GameState.playerAttrs[22] & 0xFF)) {
				symbol = GameScreen.randomInRange(0, 19);
			}

			GameState.scoreEntries[i * 3] = GameState.symbolTable[symbol];
			GameState.scoreEntries[(i * 3) + 1] = i;
			GameState.scoreEntries[(i * 3) + 2] = 0; // default points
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

		for (int i = 0; i < GameState.scoreEntries.length / 3; i++) {

			// A bucket is drawn even for the player's own entry, which keeps the number of random
			// draws the same for each entry.
			final int pos = pickWeightedIndex(weights);

			if (GameState.scoreEntries[(i * 3) + 1] == GameState.selfId) {

				GameState.qualified = true;
				GameState.scoreEntries[(i * 3) + 2] = GameState.runningTotal;

			} else {
				GameState.scoreEntries[(i * 3) + 2] += GameScreen.randomInRange(GameState.weightTable[(pos * 3)], GameState.weightTable[(pos * 3) + 1]);
			}
		}

		// entries[29] is the points of the triple at index 9, which holds the lowest score after
		// an earlier call's sort. Reaching half of it puts the player into that last place.
		if (!GameState.qualified && (GameState.runningTotal >= GameState.scoreEntries[29] / 2)) {

			GameState.scoreEntries[27] = (GameState.playerAttrs[22] & 0xFF);
			GameState.scoreEntries[28] = GameState.selfId;
			GameState.scoreEntries[29] = GameState.runningTotal;

			GameState.qualified = true;
		}

		for (int i = 0; i < GameState.scoreEntries.length / 3; i++) {

			for (int j = i + 1; j < GameState.scoreEntries.length / 3; j++) {

				// This is a descending exchange sort that moves whole triples, so symbol, id and
				// points stay together.
				if (GameState.scoreEntries[(i * 3) + 2] < GameState.scoreEntries[(j * 3) + 2]) {

					final int tmpA = GameState.scoreEntries[(i * 3)];
					final int tmpB = GameState.scoreEntries[(i * 3) + 1];
					final int tmpC = GameState.scoreEntries[(i * 3) + 2];

					GameState.scoreEntries[(i * 3)] = GameState.scoreEntries[(j * 3)];
					GameState.scoreEntries[(i * 3) + 1] = GameState.scoreEntries[(j * 3) + 1];
					GameState.scoreEntries[(i * 3) + 2] = GameState.scoreEntries[(j * 3) + 2];

					GameState.scoreEntries[(j * 3)] = tmpA;
					GameState.scoreEntries[(j * 3) + 1] = tmpB;
					GameState.scoreEntries[(j * 3) + 2] = tmpC;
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
	
	

/*
 * Draws several menu panels (hint text, slot list, status panel, team list, message box), saves
 * and loads progress through MIDP record stores, and watches for key sequences that turn on extra
 * modes and a debug menu. Every method is static and works on fields inherited from GameState,
 * such as strings, graphics, saveBuffer and the scroll and selection indexes, so callers must fill
 * those before drawing. Saving goes saveRoundResult, then syncRecordStore, then packSaveData,
 * ending in record 1 of "game_sav". Loading runs the same path in reverse through unpackSaveData.
 * Each sequence check advances at most one step per call, so those checks have to be polled
 * repeatedly.
 */

    // Draws the wrapped hint text for the selected entries.
    public static void drawHint(int style, int x, int centerX, int textWidth) {
        // text2 starts empty only so the other branch can build its string by appending.
        String text2 = "";
        if (style == 0) {
            String text = strings[selectedIds[0]];
            // In both branches the parameter centerX is used as a vertical base: the sprite goes
            // at x + 15, centerX, and the text baselines are offsets from it.
            drawSprite(x + 15, centerX, 1);
            String wrapped = wrapText(text, textWidth - 28);
            int textX2 = x + 15;
            int textY2 = centerX + 77;
            // The block is centred vertically on textY2 using a 9-pixel line height. For 3 wrapped
            // lines the start is textY2 - 27 / 2 = textY2 - 13, because integer division
            // truncates.
            drawTextBlock(wrapped, textX2, textY2 + -GameScreen.countLines(wrapped) * 9 / 2, 9, 1, 1, 0, -1);
            // A zero in selectedIds[1] means there is no second text. When it is nonzero, a label
            // goes right under the first block (lines * 9) and the second block starts two lines
            // further down, leaving one empty line for the label.
            if (selectedIds[1] != 0) {
                String extra = strings[selectedIds[1]];
                drawText(graphics, strings[1184], x + 45, textY2 + GameScreen.countLines(wrapped) * 9, 1, 1, 0);
                String extraWrapped = wrapText(extra, textWidth - 28);
                drawTextBlock(extraWrapped, x + 15, textY2 + (GameScreen.countLines(wrapped) + 2) * 9, 9, 1, 1, 0, -1);
            }
        } else {
            text2 = new StringBuffer().append(text2).append(strings[selectedIds[2]]).toString();
            // selectedIndex is updated as a side effect of drawing, so whatever reads it later
            // sees the entry shown by this branch.
            selection = selectedIds[2];
            text2 = wrapText(text2, textWidth - 28);
            int textX2 = x + 15;
            int textY2 = centerX + 57;
            drawTextBlock(text2, textX2, textY2 + -GameScreen.countLines(text2) * 9 / 2, 9, 1, 1, 0, -1);
        }
    }

    //UI rendering
    public static void drawSlotList() {
        // scoreEntries holds triplets per row: a unit index at i*3, a label index at i*3+1 and a
        // two-digit skill value at i*3+2. A zero in the first unit entry means the list is empty,
        // and only the empty message is shown.
        BoardUtil.drawRect(15, 71, 210, 262);
        Resources.boardView.renderer.drawFrame(graphics, 62, 0, 15, 61, 0, 0);
        if (scoreEntries[0] == 0) {
            drawText(graphics, strings[240], 120, 200, 2, 2, 0);
            return;
        } else {
            String[] titles = {strings[586], strings[589], strings[595]};
            menuY = 724;
            int scrollCap = 8;
            // The scroll bar comes from scrollMarker with a window of 8 rows, the same scrollCap
            // that limits the row loop below.
            drawBar(38, 207, 109, scrollMarker(10, scrollCap));
            for (int i = 0; i < titles.length; i++) {
                drawText(graphics, titles[i], 93 + i * 55, 68, 2, 2, 0);
            }
            // This always draws exactly 8 rows starting at scrollOffset, so scoreEntries must hold at
            // least (scrollOffset + 8) * 3 entries. Rows are 27 pixels apart.
            for (int i = 0 + scrollOffset; i < scrollOffset + scrollCap; i++) {
                int itemY = 110 + (i - scrollOffset) * 27;
                GameScreen.drawPanelBackground(graphics, scoreEntries[i * 3], 28, 105 + (i - scrollOffset) * 27);
                drawText(graphics, unitNames[scoreEntries[i * 3]], 54, 108 + (i - scrollOffset) * 27, 2, 1, 0);
                drawText(graphics, new StringBuffer().append(i + 1).append("").toString(), 93, itemY - 2, 2, 2, 0);
                int unitIndex = scoreEntries[i * 3 + 1];
                // In game type 7, the row whose label index equals selectedUnitId shows blankLabel
                // instead of its label.
                if (gameMode == 7 && unitIndex == selectedUnitId) {
                    drawText(graphics, blankLabel, 145, itemY - 2, 2, 2, 0);
                } else {
                    drawText(graphics, GameScreen.getDisplayName(scoreEntries[i * 3], unitIndex), 145, itemY - 2, 2, 2, 0);
                }
                // The skill value is split into tens and ones with strings[990] between them. For
                // example, 35 is shown as "3", then strings[990], then "5".
                String skillLevel = new StringBuffer().append(scoreEntries[i * 3 + 2] / 10).append(strings[990]).append(scoreEntries[i * 3 + 2] % 10).toString();
                drawText(graphics, skillLevel, 205, itemY - 2, 2, 2, 0);
            }
        }
    }

    public static void drawStatusPanel() {
        // There are three exclusive states: an empty roster shows a message, a pending choice
        // hands drawing to Input.drawStatsTable, and otherwise the full panel is drawn. Each early
        // state returns before the panel code.
        if (rosterData[0] == 0) {
            BoardUtil.drawRect(28, 70, 184, 221);
            Resources.boardView.renderer.drawFrame(graphics, 78, 0, 28, 60, 0, 0);
            drawText(graphics, strings[240], 120, 200, 2, 2, 0);
            return;
        } else if (pendingChoice != -1) {
            Input.drawStatsTable();
            return;
        } else {
            BoardUtil.drawRect(24, 86, 190, 220);
            Resources.boardView.renderer.drawFrame(graphics, 62, 0, 15, 81, 0, 0);
            drawText(graphics, new StringBuffer().append("").append(scoreTable[0][0]).toString(), 120, 88, 2, 2, 0);
            // rosterData stores pairs, so rosterIndex << 1 is the unit entry and the next element
            // is its level. For example, rosterIndex 3 reads elements 6 and 7.
            GameScreen.drawPanelBackground(graphics, rosterData[rosterIndex << 1], 124, 202);
            drawText(graphics, unitNames[rosterData[rosterIndex << 1]], 152, 210, 2, 17, 0);
            int level = rosterData[(rosterIndex << 1) + 1];
            String levelLabel = new StringBuffer().append("")
                    .append(strings[567 + (level > 0 && level < 5 ? 1 : (level + 1) / 3)]).toString();
            drawText(graphics, new StringBuffer().append(strings[127]).append(levelLabel).toString(), 125, 225, 2, 17, 0);
            int rowY = 122;
            // The two hint values are drawn only while the ML sequence is active, so they appear
            // only after checkMlCheatCode has switched it on.
            if (mlCheatOn) {
                drawText(graphics, new StringBuffer().append("").append(hintValues[0]).toString(), 34, 107, 2, 1, 0);
                drawText(graphics, new StringBuffer().append("").append(hintValues[1]).toString(), 59, 107, 2, 1, 0);
            }
            // Fourteen label rows start at strings[480], 13 pixels apart from y 122. Each value's
            // colour comes from GameScreenManager.getTier of that same value.
            for (int i = 0; i < 14; i++) {
                drawText(graphics, strings[i + 480], 34, rowY, 2, 1, 0);
                drawText(graphics, new StringBuffer().append("").append(soundFlags[i]).toString(), 102, rowY, 2, 1, GameScreenManager.getTier(soundFlags[i]));
                rowY += 13;
            }
            if (overlayImage != null) {
                graphics.drawImage(overlayImage, 168 - (overlayImage.getWidth() >> 1), 151, 6);
            }
            // The clip is reset to the full 240x400 area before the scene view draws. Marking
            // sceneDirty before refresh forces the scene to rebuild on this draw.
            graphics.setClip(0, 0, 240, 400);
            Resources.sceneView.sceneDirty = true;
            Resources.sceneView.refresh();
            Resources.sceneView.setAnimation(283, false);
            Resources.sceneView.renderer.drawFrame(graphics, 168, 161, Resources.sceneView.camX, Resources.sceneView.camY, Resources.sceneView.camZoom, Battle.tintFlag);
            BoardUtil.drawSlots(168, 266, 23);
            drawIconRow(168, 266, 2, soundFlags, 0, 1, 197631);
        }
    }

    public static void drawTeamList() {
        // The frame and background are drawn even when the roster is empty, unlike the status
        // panel, which chooses its frame per state.
        BoardUtil.drawRect(28, 70, 184, 265);
        Resources.boardView.renderer.drawFrame(graphics, 78, 0, 28, 60, 0, 0);
        if (rosterData[0] == 0) {
            drawText(graphics, strings[240], 120, 200, 2, 2, 0);
            return;
        } else {
            String[] titles = {strings[566], strings[589]};
            menuY = 724;
            int scrollCap = 8;
            drawBar(45, 207, 109, scrollMarker(11, scrollCap));
            for (int i = 0; i < titles.length; i++) {
                drawText(graphics, titles[i], 98 + i * 68, 65, 2, 2, 0);
            }
            // This draws 8 rows from scrollOffset, reading rosterData pairs (unit, item), so
            // rosterData needs (scrollOffset + 8) * 2 entries.
            for (int i = 0 + scrollOffset; i < scrollOffset + scrollCap; i++) {
                int itemY = 110 + (i - scrollOffset) * 27;
                GameScreen.drawPanelBackground(graphics, rosterData[i << 1], 35, 105 + (i - scrollOffset) * 27);
                drawText(graphics, unitNames[rosterData[i << 1]], 61, 108 + (i - scrollOffset) * 27, 2, 1, 0);
                // The label index here is built from the row index i, not from stored data. Row 0
                // gives 567, rows 1 to 4 give 568 and row 5 gives 569.
                drawText(graphics, new StringBuffer().append("").append(strings[567 + (i > 0 && i < 5 ? 1 : (i + 1) / 3)]).toString(), 98, itemY - 2, 2, 2, 0);
                int unitId = rosterData[i << 1];
                int itemId;
                // An item id equal to selectedUnitId is shown as blankLabel. Any other id is named
                // through GameScreen.getDisplayName with its unit.
                if ((itemId = rosterData[(i << 1) + 1]) == selectedUnitId) {
                    drawText(graphics, new StringBuffer().append("").append(blankLabel).toString(), 160, itemY - 2, 2, 2, 0);
                } else {
                    drawText(graphics, new StringBuffer().append("").append(GameScreen.getDisplayName(unitId, itemId)).toString(), 160, itemY - 2, 2, 2, 0);
                }
            }
        }
    }

    // Package results into the persistent record store buffer.
    private static void packSaveData() {
        // The 605-byte head (cache bytes 0-569, lastSlot at 570, 33 result bytes at 571-603,
        // lastMode at 604) is refreshed only when saveVersion is not 120. With saveVersion 120,
        // whatever saveBuffer already holds there is written out again.
        if (saveVersion != 120) {
            int i = 0;
            while (i < 570) {
                saveBuffer[i] = cacheBuffer[i];
                i++;
            }
            saveBuffer[570] = (byte) lastSlot;
            System.arraycopy(extraBytes, 0, saveBuffer, 571, 33);
            saveBuffer[604] = (byte) lastMode;
        }
        // Bytes 605-607 hold the three on/off settings and are always written. When skipSave is
        // set, packing stops here and bytes 608-616 keep their earlier contents.
        saveBuffer[605] = (byte) (hintsEnabled ? 1 : 0);
        saveBuffer[606] = (byte) (soundEnabled ? 1 : 0);
        // Byte 607 is the fourth options row, which the options show and toggle as autoSaveEnabled.
        sfxOn = autoSaveEnabled;
        saveBuffer[607] = (byte) (sfxOn ? 1 : 0);
        if (skipSave) {
            return;
        }
        // Each value is cast to a byte, so only its low 8 bits are stored. On load, values above
        // 127 come back negative because Java bytes are signed.
        saveBuffer[608] = (byte) selectMode;
        saveBuffer[609] = (byte) lastLevel;
        saveBuffer[610] = (byte) (vibrationEnabled ? 1 : 0);
        saveBuffer[611] = (byte) gradeA;
        saveBuffer[612] = (byte) gradeB;
        saveBuffer[613] = (byte) gradeC;
        saveBuffer[614] = (byte) gradeD;
        saveBuffer[615] = (byte) gradeE;
        saveBuffer[616] = (byte) gradeF;
    }
    // Unpack the record bytes back into fields.
    private static void unpackSaveData() {
        // The 570 cache bytes, lastSlot, the result bytes and lastMode are always restored, even
        // though packSaveData may skip writing them. The layout must match packSaveData byte for
        // byte.
        int i = 0;
        while (i < 570) {
            cacheBuffer[i] = saveBuffer[i];
            i++;
        }
        lastSlot = saveBuffer[570];
        System.arraycopy(saveBuffer, 571, extraBytes, 0, 33);
        lastMode = saveBuffer[604];
        hintsEnabled = saveBuffer[605] == 1;
        soundEnabled = saveBuffer[606] == 1;
        sfxOn = saveBuffer[607] == 1;
        autoSaveEnabled = sfxOn;
        // skipSave gates the tail fields in the same way as packing, so the settings at 608-616
        // are neither saved nor restored while it is set.
        if (skipSave) {
            return;
        }
        selectMode = saveBuffer[608];
        lastLevel = saveBuffer[609];
        vibrationEnabled = saveBuffer[610] == 1;
        gradeA = saveBuffer[611];
        gradeB = saveBuffer[612];
        gradeC = saveBuffer[613];
        gradeD = saveBuffer[614];
        gradeE = saveBuffer[615];
        gradeF = saveBuffer[616];
    }
    // Open or create the "game_sav" record store and either save or load the packed game data.
    public static void syncRecordStore(boolean save) {
        try {
            // Opening with create set to true makes an empty store on first use. The finally block
            // closes it whichever branch runs.
            // The competition and ladder saves take saveBuffer over and drop it: game_sav has its own.
            saveBuffer = new byte[617];
            recordStore = RecordStore.openRecordStore("game_sav", true);
            if (save) {
                packSaveData();
                // setRecord on record 1 needs that record to exist already. On a store that has
                // never been loaded, this throws and is only logged by the catch below.
                recordStore.setRecord(1, saveBuffer, 0, saveBuffer.length);
            } else {
                // On first load there are no records, so the current in-memory state is packed and
                // added as record 1. This seeds the store so that later saves can overwrite it.
                if (recordStore.getNumRecords() > 0) {
                    recordStore.getRecord(1, saveBuffer, 0);
                    unpackSaveData();
                } else {
                    packSaveData();
                    recordStore.addRecord(saveBuffer, 0, saveBuffer.length);
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            try {
                recordStore.closeRecordStore();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    public static void saveRoundResult() {
        // recordSlot picks one of the 3-byte entries in extraBytes. Phases without a case, and
        // phase 1 without a bonus, use slot 0.
        int recordSlot = 0;
        switch (competition) {
            case 0:
                recordSlot = competition;
                break;
            case 1:
                if (hasBonus) {
                    recordSlot = 9;
                    break;
                }
                recordSlot = 0;
                break;
            case 2:
            case 3:
            case 4:
                recordSlot = competition - 1;
                break;
            case 5:
                // For phase 5 the slot moves with the division, so division 2 gives slot 6.
                recordSlot = competition + leagueIndex - 1;
                break;
            case 6:
            case 7:
                recordSlot = competition + 6;
                break;
            case 11:
                recordSlot = 10;
                break;
        }
        // Each entry is a set flag followed by the score in little-endian order. A score of 300 is
        // stored as 1, 44, 1, because 300 = 256 + 44.
        extraBytes[recordSlot * 3] = 1;
        extraBytes[recordSlot * 3 + 1] = cardStates[selectedIdx[0]][1];
        extraBytes[recordSlot * 3 + 2] = (byte) (cardStates[selectedIdx[0]][1] >> 8 & 255);
        // lastSlot is recorded before saving so that packSaveData writes it to byte 570 in the
        // same record.
        lastSlot = recordSlot;
      syncRecordStore(true);
    }

    private static void checkCheatCode() {
        // Progress lives in cheatStep, which checkMlCheatCode also uses. Key presses therefore
        // count toward whichever sequence is checked with the current index.
        if (!cheatOn) {
            if (inputState == 1) {
                cheatStep = 0;
            }
            // The held key must match the next entry of cheatCodeA to advance. Any other key press
            // starts the sequence again, and input state 1 also resets progress.
            if (isKeyHeld(cheatCodeA[cheatStep])) {
                cheatStep++;
            }else if (isAnyKeyPressed()) {
                cheatStep = 0;
            }
            if (cheatStep == cheatCodeA.length) {
                cheatStep = 0;
                cheatOn = true;
            }
        }
        // Once turned on, the mode stays on, and every call redraws the red banner with the clip
        // reset to the full screen.
        if (cheatOn) {
            graphics.setClip(0, 0, 240, 400);
            graphics.setColor(0xff0000);
            graphics.drawString("Cheat mode enabled", 0, 20, 0);
        }
    }

    private static void checkMlCheatCode() {
        if (!mlCheatOn) {
            if (inputState == 1) {
                cheatStep = 0;
            }
            if (isKeyHeld(cheatCodeB[cheatStep])) {
                cheatStep++;
            } else if (isAnyKeyPressed()) {
                cheatStep = 0;
            }
            if (cheatStep == cheatCodeB.length) {
                cheatStep = 0;
                mlCheatOn = true;
            }
        }
        if (mlCheatOn) {
            // In game type 6 the effect is only a fixed cheatRating. Other types set alphaValue,
            // turn on flagMask bits 1 to 15 (mask 0xFFFE, bit 0 untouched) and run a one-time
            // selection setup.
            if (gameMode == 6) {
                cheatRating = 65000;
            } else {
                alphaValue = 255;
                for (int i = 1; i < 16; i++) {
                    flagMask |= 1 << i;
                }
                // mlInit makes the slot load and initial selection run only once. If unitDefs is
                // still null at that point, the setup is skipped for good, because mlInit is
                // already true.
                if (!mlInit) {
                    mlInit = true;
                    if (true != false) {
                        if (unitDefs != null) {
                            selectedIdx[0] = unitDefs[23];
                            GameScreen.loadSlot(0, selectedIdx[0], 0);
                            GameScreen.applyInitialSelection(1);
                            statusText = strings[181];
                        }
                    }
                }
            }
            graphics.setClip(0, 0, 240, 400);
            graphics.setColor(0xff0000);
            graphics.drawString("ML Cheat mode enabled", 0, 30, 0);
        }
    }

    public static void handleDebugMenu() {
        // The menu is available only when Battle.mode is 0. Key mask 4096 toggles it, and closing
        // it sets redrawNeeded so the normal screen is painted again.
        if (Battle.mode != 0) {
            return;
        }
        if (isKeyHeld(4096)) {
            menuOpen = !menuOpen;
            if (!menuOpen) {
                redrawNeeded = true;
            }
        }
        if (menuOpen) {
            GameScreenManager.clearScreen(0);
            graphics.setColor(16777215);
            graphics.drawString(strings[1145], 0, 0, 0);
            graphics.drawString(strings[1146], 0, 48, 0);
            graphics.drawString(strings[1147], 0, 72, 0);
            graphics.drawString(strings[1148], 0, 96, 0);
            graphics.drawString(strings[1149], 0, 120, 0);
            graphics.drawString(strings[1155], 0, 144, 0);
            graphics.drawString(strings[1156], 0, 168, 0);
            graphics.drawString(strings[1157], 0, 240, 0);
            graphics.drawString(strings[1158], 0, 192, 0);
            graphics.drawString(strings[1159], 0, 216, 0);
            // Each branch below is one debug action, chosen by the first matching held-key mask,
            // and each closes the menu afterwards. The first three set fixed scores, set stepCount
            // to 99 and then call Input.nextStep, so the order of those assignments matters.
            if (isKeyHeld(64)) {
                Battle.homeSide.score = 3;
                Battle.awaySide.score = 0;
                stepCount = 99;
                Input.nextStep();
                menuOpen = false;
            }else if (isKeyHeld(256)) {
                Battle.homeSide.score = 0;
                Battle.awaySide.score = 0;
                stepCount = 99;
                Input.nextStep();
                menuOpen = false;
            }else if (isKeyHeld(4)) {
                Battle.homeSide.score = 0;
                Battle.awaySide.score = 3;
                stepCount = 99;
                Input.nextStep();
                menuOpen = false;
            }else if (isKeyHeld(1)) {
                Battle.homeSide.score++;
                BattleUpdate.queueEvent(1, 1, 0, 1536);
                menuOpen = false;
            }else if (isKeyHeld(16)) {
                Battle.awaySide.score++;
                BattleUpdate.queueEvent(1, 0, 0, 1536);
                menuOpen = false;
            }else if (isKeyHeld(128)) {
                // The seventh away piece becomes active and has a 1-in-5 chance (randomInRange(0,
                // 4) == 1) of having wakeFlag and wakeCount set to 1 before the move is applied at
                // the cursor.
                Battle.activePiece = Battle.awaySide.pieces[6];
                if (GameScreen.randomInRange(0, 4) == 1) {
                    Piece piece = Battle.activePiece;
                    Battle.activePiece.wakeFlag = 1;
                    piece.wakeCount = 1;
                }
                BattleUpdate.queueEvent(7, Battle.homeSide.sideIndex, Resources.cursor.cursorX, Resources.cursor.cursorY);
                GameScreenManager.projectPoint(Resources.cursor.cursorX, Resources.cursor.cursorY, 0);
                applyEffect(false, effectA, effectB, 1, -1);
                menuOpen = false;
            }else if (isKeyHeld(2)) {
                Battle.activePiece = Battle.homeSide.pieces[6];
                BattleUpdate.queueEvent(7, Battle.awaySide.sideIndex, Resources.cursor.cursorX, Resources.cursor.cursorY);
                GameScreenManager.projectPoint(Resources.cursor.cursorX, Resources.cursor.cursorY, 0);
                applyEffect(false, effectA, effectB, 1, -1);
                menuOpen = false;
            }else if (isKeyHeld(32)) {
                // The target coordinates change sign with the away side's flipped flag and the
                // cursor's vertical sign, and turnsLeft is forced to 4 after the move.
                BattleUpdate.queueEvent(5, Battle.homeSide.sideIndex, Battle.awaySide.facesRight ? -134400 : 134400, Resources.cursor.cursorY <= 0 ? -85248 : 85248);
                Battle.turnsLeft = 4;
                GameScreenManager.projectPoint(Resources.cursor.cursorX, Resources.cursor.cursorY, 0);
                applyEffect(false, effectA, effectB, 1, -1);
                menuOpen = false;
            }else if (isKeyHeld(8)) {
                BattleUpdate.queueEvent(4, Battle.homeSide.sideIndex, Battle.awaySide.facesRight ? 121856 : -121856, Resources.cursor.cursorY > 0 ? 10240 : -10240);
                Battle.turnsLeft = 4;
                GameScreenManager.projectPoint(Resources.cursor.cursorX, Resources.cursor.cursorY, 0);
                applyEffect(false, effectA, effectB, 1, -1);
                menuOpen = false;
            }
            // Every action branch clears menuOpen, so this requests a redraw whenever an action
            // ran during this call.
            if (!menuOpen) {
                redrawNeeded = true;
            }
        }
    }

    public static void checkUnlockSequence() {
        // Four steps must be matched in order: key masks 1024, 128, 2, then 1024 again. A wrong
        // key press resets konamiStep to 0, and input state 1 resets it too.
        if (!konamiDone) {
            if (inputState == 1) {
                konamiStep = 0;
            }
            if (konamiStep == 0 && isKeyHeld(1024) || konamiStep == 1 && isKeyHeld(128) || konamiStep == 2 && isKeyHeld(2) || konamiStep == 3 && isKeyHeld(1024) ) {
                konamiStep++;
            }else if (isAnyKeyPressed()) {
                konamiStep = 0;
            }
            // Reaching step 4 latches konamiDone and restarts konamiTimer. After that the step no
            // longer changes, and only the message is drawn each call.
            if (konamiStep == 4) {
                konamiDone = true;
                konamiTimer = 0;
            }
        }
        if (konamiDone) {
            graphics.setClip(0, 0, 240, 400);
            graphics.setColor(0xffffff);
            graphics.drawString(strings[1154], 0, 180, 0);
        }
    }

    public static void initLayoutMetrics() {
        cellSize = 12;
        originX = 178 + baseX;
        originY = 365;
        // All grid sizes are pixel extents divided by the 12-pixel cell, truncated. The results
        // are 44 by 28 for the grid, 88 by 56 for the board, and 14 (170 / 12) by 31 (378 / 12)
        // for a piece.
        gridW = 528 / cellSize;
        gridH = 336 / cellSize;
        boardW = 1056 / cellSize;
        boardH = 672 / cellSize;
        pieceW = 170 / cellSize;
        pieceH = 378 / cellSize;
    }

    private static void drawMessageBox(int msg) {
        // With skipSave set, the background is rebuilt on every call, starting from the viewport.
        // Otherwise it is built once and then held back by needsRedraw.
        if (skipSave) {
            needsRedraw = true;
        }
        if (needsRedraw) {
            if (skipSave) {
                GameScreen.updateViewport(viewX, viewY);
                GameScreen.renderFrame();
            }
            BoardUtil.drawBackground(true, true);
            BoardUtil.showMessage(strings[599], false, false);
            if (!skipSave) {
                // The 240x100 buffer is filled with Integer.MIN_VALUE once and reused. It is drawn
                // four times, at y 0, 100, 200 and 300, to cover the whole 240x400 screen.
                if (frameBuffer == null) {
                    frameBuffer = new int[24000];
                    for (int i = 0; i < 24000; i++) {
                        frameBuffer[i] = -2147483648;
                    }
                }
                drawPixelBuffer(graphics, frameBuffer, 0, 240, 0, 0, 240, 100, true);
                drawPixelBuffer(graphics, frameBuffer, 0, 240, 0, 100, 240, 100, true);
                drawPixelBuffer(graphics, frameBuffer, 0, 240, 0, 200, 240, 100, true);
                drawPixelBuffer(graphics, frameBuffer, 0, 240, 0, 300, 240, 100, true);
                needsRedraw = false;
            }
        }
        // The box and card are drawn on every call. Only the message codes 206 and 204 add text,
        // and 204 uses two lines.
        BoardUtil.drawRect(15, 170, 210, 60);
        cardView.refresh();
        cardView.renderer.drawFrame(graphics, 113, 205, false, false, cardView.camZoom, 0);
        if (msg == 206) {
            drawText(graphics, strings[1016], 120, 180, 2, 2, 0);
        }else if (msg == 204) {
            drawText(graphics, strings[1017], 120, 180, 2, 2, 0);
            drawText(graphics, strings[1018], 120, 195, 2, 2, 0);
        }
    }
    // Reads or writes the first record of the named store; "DataForRF" is opened from another suite.
    public static boolean accessRecordStore(String storeName, boolean write) {
        try {
            boolean done = false;
            RecordStore rs;
            // For this name, the three-argument openRecordStore opens a store belonging to another
            // MIDlet suite by vendor and suite name. That form never creates the store, so a
            // missing or unshared store throws, and the method returns false.
            if (storeName == "DataForRF") {
                rs = RecordStore.openRecordStore(storeName, "Example Vendor", "aaaaabbbbb");
            }else {
                rs = RecordStore.openRecordStore(storeName, true);
            }
            // When writing, record 1 is overwritten if it exists and added otherwise, so a
            // successful write always returns true.
            if (write) {
                if (rs.getNumRecords() > 0) {
                    rs.setRecord(1, storeBuffer, 0, storeBuffer.length);
                    rs.closeRecordStore();
                    done = true;
                } else {
                    rs.addRecord(storeBuffer, 0, storeBuffer.length);
                    rs.closeRecordStore();
                    done = true;
                }
            } else if (rs.getNumRecords() > 0) {
                rs.getRecord(1, storeBuffer, 0);
                rs.closeRecordStore();
                done = true;
            }else {
                rs.closeRecordStore();
                done = false;
            }
            return done;
        } catch (Exception ex) {
            return false;
        }
    }
    // Return the average of the top 8 values of a 30-element array.
    public static byte averageTopEight(int[] values) {
        // top holds the largest values seen so far in descending order. It starts at zero, so zero
        // and negative inputs never enter it, and fewer than 8 positive values are averaged with
        // zeros.
        int[] top = new int[8];
        short total = 0;
        for (int i = 0; i < 8; i++) {
            top[i] = 0;
        }
        // values must have at least 30 elements. For each value, the scan from the end finds pos,
        // the slot just after the last entry that is at least as large. pos 8 means the value is
        // too small and is dropped.
        for (int i = 0; i < 30; i++) {
            int pos = 7;
            for (int j = 7; j >= 0; j--) {
                if (values[i] <= top[j]) {
                    pos = j + 1;
                    break;
                }
                pos = 0;
            }
            if (pos != 8) {
                // Entries from pos onward shift down one place, dropping the last. For example,
                // inserting 7 into [9,5,0,...] gives pos 1 and produces [9,7,5,0,...].
                for (int j = 7; j > pos; j--) {
                    top[j] = top[j - 1];
                }
                top[pos] = values[i];
            }
        }
        for (int i = 0; i < 8; i++) {
            total += top[i];
        }
        // The sum is divided by 8 with truncation and then cast to a byte, so only its low 8 bits
        // are returned.
        return (byte) (total / 8);
    }

/**
 * Draws one frame of the screen chosen by an id and handles that screen's input, using static
 * state shared with GameState, Match, Overlay, Panels and GameUi. Most screens follow one pattern:
 * while needsRedraw is set they repaint the backdrop and background over the full 240 by 400 area
 * and show their caption once, then clear the flag. Otherwise they clip to a small region and
 * repaint only the parts that change. Menu screens write menuItems, cursor and scroll, which the
 * list-drawing and input helpers then read. Cases that break fall through to one shared
 * Overlay.handleInput call at the end; cases that return either handle input themselves or skip it
 * for that frame.
 */

    /**
     * Called once per frame with the current screen id. Any id without a case returns without
     * drawing or reading input, so an unknown screen shows nothing and takes no keys.
     */
    public static void renderScreen(int screenId) {
        switch (screenId) {

            case 3: {
                // In-match pause menu.

                try {
                    // Any exception from the refresh or frame sync is only printed, so the pause
                    // menu is still drawn and still answers keys on that frame.
                    refreshState();
                    GameState.syncFrame();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }

                // specialState 99 feeds both anyAction and reducedMenu below, so it alone is
                // enough to force the four-item reduced list.
                boolean special = GameState.specialState == 99;
                // anyAction holds whenever the match is unlocked, variant is not 2, and either
                // specialState is 99 or Match.phase is non-zero. Because it requires variant != 2,
                // variant 2 always leaves it false.
                boolean anyAction = !GameState.locked
                    && (special || Match.phase != 0 || Match.phase == 9 && Input.isRoundOver())
                    && GameState.variant != 2;
                // By De Morgan this is true only when variant is 2 or 6 and anyAction is false.
                // Since anyAction is always false for variant 2, variant 2 always gives a
                // restricted menu; variant 6 does so only when anyAction fails.
                boolean menuRestricted = !(GameState.variant != 2 && GameState.variant != 6 || anyAction);
                // Expanded, simple holds only when all of these hold: mode is 7, 5, 3 or 6 (or 8
                // while unlocked and specialState is not 99); gameMode is not 7; selectedTile is 0
                // or -1; subPhase is 5 or 6; and menuRestricted is false.
                boolean simple = !(Match.phase != 7 && Match.phase != 5
                    && (Match.phase != 8 || GameState.locked || GameState.specialState == 99)
                    && Match.phase != 3 && Match.phase != 6
                    || GameState.gameMode == 7
                    || Match.selectedTile != 0 && -1 != Match.selectedTile
                    || Match.subState != 5 && Match.subState != 6
                    || menuRestricted);
                // Precedence groups this as (anyAction && phase-or-unit test) || (mode 7 with
                // focus stance 2). The second branch therefore selects the alternate menu even
                // when anyAction is false, as long as focusUnit is non-null.
                boolean useAltMenu = anyAction && (Match.subState == 12 || Match.subState == 7 || Match.subState == 11
                    || Match.subState == 17 || Match.subState == 15 || Match.subState == 0 || Match.subState == 3
                    || (Match.phase == 4 || Match.altMode == 5 || Match.phase == 7 || Match.phase == 6)
                    && Match.activeUnit != null && Match.activeUnit.moveCount != 0)
                    || Match.phase == 7 && Match.focusUnit != null && Match.focusUnit.stance == 2;
                // reducedMenu is tested first in the chain below, so a locked match or
                // specialState 99 always gets the short list, whatever the other flags say.
                boolean reducedMenu = special || GameState.locked;

                // needsRedraw is cleared only after the caption is shown further down. The costly
                // repaint of viewport, scene, overlay and backdrop therefore runs once per entry
                // to the menu, not on every frame.
                if (GameState.needsRedraw) {
                    Painter.drawViewport(GameState.cameraX, GameState.cameraY);
                    GameUi.drawScene();
                    GameUi.drawSceneOverlay();
                    BoardUtil.drawBackground(true, true);
                }

                // The chain sets the priority reduced > simple > alternate > anyAction >
                // restricted > full. The lists have 4, 7, 5, 6, 4 or 5, and 7 items. Every list
                // starts with 528, so row 0 always means the same thing to the confirm handler
                // below.
                if (reducedMenu) {
                    GameState.menuItems = new int[]{528, 532, 533, 534};
                } else if (simple) {
                    if (GameState.variant == 2) {
                        GameState.menuItems = new int[]{528, 530, 531, 535, 532, 539, 534};
                    } else {
                        GameState.menuItems = new int[]{528, 530, 531, 535, 532, 533, 534};
                    }
                } else if (useAltMenu) {
                    GameState.menuItems = new int[]{528, 531, 532, 533, 534};
                } else if (anyAction) {
                    if (GameState.variant == 2) {
                        GameState.menuItems = new int[]{528, 530, 531, 532, 539, 534};
                    } else {
                        GameState.menuItems = new int[]{528, 530, 531, 532, 533, 534};
                    }
                } else if (menuRestricted) {
                    if (Match.phase == 2) {
                        GameState.menuItems = new int[]{528, 532, 539, 534};
                    } else if (GameState.debugMode) {
                        GameState.menuItems = new int[]{528, 529, 532, 539, 534};
                    } else {
                        GameState.menuItems = new int[]{528, 532, 539, 534};
                    }
                } else {
                    GameState.menuItems = new int[]{528, 530, 531, 529, 532, 533, 534};
                }

                // The visible page holds at most five rows; pageSize is also stored in GameState
                // so other drawing and input code reads the same value. Example: 7 items give
                // pageSize 5 and valid scroll values 0 to 2.
                int itemCount = GameState.menuItems.length;
                int pageSize = itemCount > 5 ? 5 : itemCount;
                GameState.pageSize = pageSize;

                // Animation 98 is set on the menu sprite before the list draws, presumably so the
                // list uses that animation for the cursor row.
                Assets.menuSprite.setAnimation(98, true);
                // The end index passed is min(itemCount, pageSize + scroll). Example: 7 items with
                // scroll 2 gives min(7, 7) = 7, so rows 2 to 6 are drawn.
                GameState.drawMenuList(GameState.graphics, 120, 104, pageSize + GameState.scrollTop > itemCount ? itemCount : pageSize + GameState.scrollTop, GameState.selection, GameState.menuItems, 0);

                int infoStrId;
                // The cursor indexes menuItems directly, so it must stay below the current list
                // length. Items 535 and 539 fall to the default of -1, and for them the bar shows
                // only the score.
                switch (GameState.menuItems[GameState.selection]) {
                    case 528:
                        infoStrId = 676;
                        break;
                    case 529:
                        infoStrId = 679;
                        break;
                    case 530:
                        infoStrId = 677;
                        break;
                    case 531:
                        infoStrId = 678;
                        break;
                    case 532:
                        infoStrId = 680;
                        break;
                    case 533:
                        infoStrId = 681;
                        break;
                    case 534:
                        infoStrId = 682;
                        break;
                    default:
                        infoStrId = -1;
                        break;
                }

                // The score line is home name, home score, separator string 996, away score,
                // away name. It is built on every frame but drawn only in variant 0.
                String scoreStr = GameState.names[0] + " " + Match.homeSide.score + GameState.strings[996] + Match.awaySide.score + " " + GameState.names[1];

                if (GameState.variant == 0) {
                    String barText = scoreStr;
                    // The check for greater than zero skips the -1 default, so items without help
                    // text leave the bare score in the bar.
                    if (infoStrId > 0) {
                        barText = GameState.strings[infoStrId] + " - " + scoreStr;
                    }
                    GameState.drawTextBar(barText, 0, 379, 240, 21);
                }

                // The caption is shown only on the first frame after entry. Clearing needsRedraw
                // here also stops the repaint above on later frames.
                if (GameState.needsRedraw) {
                    GameState.needsRedraw = false;
                    BoardUtil.showMessage(GameState.strings[599], true, false);
                }

                // A scroll frame is drawn only when the list overflows one page. With pageSize 5,
                // barY = 98 + (190 - 6) / 2 = 190 and the height argument is 5 * 38 / 2 + 5 = 100.
                // Frame 6 marks the top page, 5 the last page, and 0 any page in between.
                if (itemCount > 5) {
                    int barY = 98 + (pageSize * 38 - 6) / 2;
                    int frameIdx = 0;
                    if (GameState.scrollTop == 0) {
                        frameIdx = 6;
                    } else if (GameState.scrollTop == itemCount - pageSize) {
                        frameIdx = 5;
                    }
                    BoardUtil.drawMenuFrame(120, barY, pageSize * 38 / 2 + 5, frameIdx, 0);
                }

                // Left and right move the cursor a row, as on the main menu; the page follows it.
                GameState.selection = GameState.cycleSelection(64, 4, GameState.selection, itemCount, true);
                if (GameState.selection < GameState.scrollTop) {
                    GameState.scrollTop = GameState.selection;
                } else if (GameState.selection >= GameState.scrollTop + pageSize) {
                    GameState.scrollTop = GameState.selection - pageSize + 1;
                }

                // Key 1 moves back a whole page of five and clamps at 0, then puts the cursor on
                // the first row of the new page. Example: scroll 2 becomes -3, which clamps to 0,
                // and the cursor goes to 0.
                if (GameState.isKeyPressed(1) && GameState.scrollTop != 0) {
                    GameState.scrollTop -= 5;
                    if (GameState.scrollTop < 0) {
                        GameState.scrollTop = 0;
                    }
                    GameState.selection = GameState.scrollTop;
                }

                // Key 16 moves forward only when more items lie beyond this page, and clamps so
                // the last page is full. Example: 7 items, scroll 0: 0 + 5 < 7, so scroll becomes
                // 5; 5 + 5 > 7 clamps it to 2, and the cursor goes to 2.
                if (GameState.isKeyPressed(16) && GameState.scrollTop + 5 < itemCount) {
                    GameState.scrollTop += 5;
                    if (GameState.scrollTop + 5 > itemCount) {
                        GameState.scrollTop = itemCount - 5;
                    }
                    GameState.selection = GameState.scrollTop;
                }

                // Map the visible row onto the full action list.
                int cursorId = GameState.selection;
                // The simple and reduced lists use the cursor unchanged. On the alternate list any
                // row after 0 moves up by 2 (cursor 1 gives 3, cursor 4 gives 6). On the anyAction
                // list rows after 2 move up by 1 (3 gives 4). On the restricted list rows 1 to 5
                // move up by 2 in debug mode, else by 3.
                if (!simple && !reducedMenu) {
                    if (useAltMenu) {
                        if (cursorId > 0) {
                            cursorId += 2;
                        }
                    } else if (anyAction) {
                        if (cursorId > 2) {
                            cursorId++;
                        }
                    } else if (menuRestricted && cursorId != 0 && cursorId < 6) {
                        if (GameState.debugMode) {
                            cursorId += 2;
                        } else {
                            cursorId += 3;
                        }
                    }
                }

                // Key 8448 confirms the highlighted row. Row 0 sets flow state 4 and takes the
                // resume path; every other row sets state 2 and fires an event looked up from
                // cursorId.
                if (GameState.isKeyPressed(8448)) {
                    GameScreenManager.setState(cursorId == 0 ? 4 : 2);
                    if (cursorId == 0) {
                        GameState.fullRedraw = false;
                        // A pending quit is acted on only when pendingKey is set and subPhase is
                        // below 11. After tryOpeningMove the flag is cleared, and step 20 starts
                        // only if baseline[0] now differs from snapshot[0], meaning that call
                        // changed something.
                        if (GameState.quitPending && GameState.pendingKey != -1 && Match.subState < 11) {
                            GameUi.tryOpeningMove();
                            GameState.quitPending = false;
                            if (GameState.baseline[0] != GameState.snapshot[0]) {
                                Match.startNextStep(20, Match.selectedTile, Match.posX, Match.posY);
                                return;
                            }
                        }
                        return;
                    }

                    // The mapped cursorId indexes bonusCodes for the reduced list and defaultCodes
                    // otherwise, so the mapping above must keep it within the chosen table.
                    int eventId = reducedMenu ? (int) GameState.bonusCodes[cursorId] : (int) GameState.defaultCodes[cursorId];
                    // These overrides replace the table value for mapped row 3. The alternate
                    // check runs second, so if both flags hold, 105 wins over 600.
                    if (simple && cursorId == 3) {
                        eventId = 600;
                    }
                    if (useAltMenu && cursorId == 3) {
                        eventId = 105;
                    }

                    // pendingAction is reset to 0 right after the event is dispatched, so this
                    // frame's confirm leaves no earlier pending action behind.
                    BoardUtil.setState(eventId);
                    GameState.pendingAction = 0;
                    // Match Stats shows the shares of possession as the match stands.
                    if (eventId == 106) {
                        GameScreenManager.countPossession();
                    }

                    // Mapped rows 5 and 6 set choice to 0 and 1. For the reduced list choice is
                    // then overwritten with cursorId - 2; example: cursorId 3 gives choice 1.
                    if (cursorId == 5 || cursorId == 6) {
                        GameState.confirmType = cursorId - 5;
                    }
                    if (reducedMenu) {
                        GameState.confirmType = cursorId - 2;
                    }
                    return;
                }

                // Key 4096 runs the same resume path as confirming row 0. There is no early return
                // after startNextStep here, because the method returns straight after this block
                // anyway.
                if (GameState.isKeyPressed(4096)) {
                    GameScreenManager.setState(4);
                    GameState.fullRedraw = false;
                    if (GameState.quitPending && GameState.pendingKey != -1 && Match.subState < 11) {
                        GameUi.tryOpeningMove();
                        GameState.quitPending = false;
                        if (GameState.baseline[0] != GameState.snapshot[0]) {
                            Match.startNextStep(20, Match.selectedTile, Match.posX, Match.posY);
                        }
                    }
                }
                return;
            }

            case 50: {
                // Replay controls.

                GameUi.renderMatch(0);
                // resetPending is consumed once: the replay is rewound on one frame and the flag
                // cleared, so later frames play on from there.
                if (GameState.resetPending) {
                    GameUi.resetReplay();
                    GameState.resetPending = false;
                }
                // replaySpeed 2 fast-forwards and 1 slows playback; any other value advances at
                // the normal rate inside renderMatch.
                if (GameState.replaySpeed == 2) {
                    GameUi.fastForwardReplay();
                } else if (GameState.replaySpeed == 1) {
                    GameUi.slowReplay();
                }
                // Key 256 toggles pause. The same key at the end of the replay also leaves the
                // screen through the test below.
                if (GameState.isKeyPressed(256)) {
                    GameState.replayPaused = !GameState.replayPaused;
                }

                // The three replay positions are saved before drawing and written back at the end
                // of the drawing branch, so whatever the drawing code changes, they leave the
                // frame as they were read here. The exit path does not restore them.
                int savedPos = GameState.replayPos;
                int savedStart = GameState.replayStart;
                int savedEnd = GameState.replayEnd;

                // The screen stays open unless key 4096 is pressed, key 256 is pressed while
                // replayPos has reached replayEnd, or session 7 is active in state 4. Any of these
                // falls through to the exit code below.
                if (!GameState.isKeyPressed(4096) && (GameState.replayPos != GameState.replayEnd || !GameState.isKeyPressed(256))
                    && (!Session.isActive(7, 0) || Session.getState(7) != 4)) {
                    // The control strip sits metrics[2] + 5 pixels above the bottom edge at 400.
                    int barY = 400 - GameState.metrics[2] - 5;
                    GameState.setLayer(565, false);
                    Assets.sprites.sheet.drawFrame(GameState.graphics, 84, 0, 200, 5, 0, 0);
                    // The label blinks by showing only on frames whose count modulo 10 is below 5,
                    // so it is on for five frames and off for five.
                    if (GameState.frameCounter % 10 < 5) {
                        GameState.drawText(GameState.graphics, GameState.strings[983], 5, 12, 0, 17, 0);
                    }

                    // Side 0 is the left button, tied to key 64; side 1 is the right button, tied
                    // to key 4. Pressing or holding a button's key highlights it and unpauses
                    // playback, so seeking always resumes play; a press turns slow (replaySpeed 1)
                    // on the left or fast (2) on the right on, or off again.
                    for (int side = 0; side < 2; side++) {
                        if ((!GameState.isKeyPressed(64) && !GameState.isKeyHeld(64) || side != 0)
                            && (!GameState.isKeyPressed(4) && !GameState.isKeyHeld(4) || side != 1)) {
                            GameState.graphics.setColor(16777215);
                        } else {
                            GameState.graphics.setColor(251, 207, 2);
                            GameState.replayPaused = false;
                            GameState.replaySpeed = GameState.replaySpeed == side + 1 ? 0 : side + 1;
                        }
                        // The two triangles mirror each other: the left one's tip is at x 20 and
                        // its base at 31, and the right one's tip is at 106 with its base at 95.
                        // The two rectangles are offset by one pixel, which gives a two-pixel
                        // button border.
                        GameState.graphics.fillTriangle((side == 0 ? 31 : 95) + GameState.hudOffsetX, barY - 4, (side == 0 ? 20 : 106) + GameState.hudOffsetX,
                            barY + 4 - 1, (side == 0 ? 31 : 95) + GameState.hudOffsetX, barY + 8 + 2);
                        GameState.graphics.drawRect((side == 0 ? 15 : 90) + GameState.hudOffsetX, barY - 4 - 2, 22, 20);
                        GameState.graphics.drawRect((side == 0 ? 14 : 89) + GameState.hudOffsetX, barY - 5 - 2, 22, 20);
                    }

                    GameState.graphics.setColor(16777215);
                    // The outline is 36 pixels wide and the fill below is at most 35, so a full
                    // bar sits inside the outline.
                    GameState.graphics.drawRect(45 + GameState.hudOffsetX, barY + 1, 36, 5);
                    GameState.graphics.setColor(228, 140, 6);

                    // Positions wrap around after 8600 entries.
                    int elapsed = GameState.replayPos - GameState.replayStart;
                    int length = GameState.replayEnd - GameState.replayStart;
                    if (elapsed < 0) {
                        elapsed = GameState.replayPos + 8600 - GameState.replayStart;
                    }
                    if (length <= 0) {
                        length = GameState.replayEnd + 8600 - GameState.replayStart;
                    }
                    GameState.graphics.fillRect(46 + GameState.hudOffsetX, barY + 2, elapsed * 35 / length, 4);

                    GameState.graphics.setColor(16711680);
                    // At the end of the replay a steady square is drawn; before that, the pause
                    // bars or the play triangle blink on the same five-of-ten frame rhythm as the
                    // label.
                    if (GameState.replayPos == GameState.replayEnd) {
                        GameState.graphics.fillRect(160 + GameState.hudOffsetX, barY + 1 - 3, 12, 12);
                    } else if (GameState.frameCounter % 10 < 5) {
                        if (GameState.replayPaused) {
                            GameState.graphics.fillRect(160 + GameState.hudOffsetX, barY + 1 - 3, 6, 12);
                            GameState.graphics.fillRect(166 + GameState.hudOffsetX, barY + 1 - 3, 6, 12);
                        } else {
                            GameState.graphics.fillTriangle(161 + GameState.hudOffsetX, barY - 3, 172 + GameState.hudOffsetX, barY + 4, 161 + GameState.hudOffsetX, barY + 8 + 3);
                        }
                    }
                    GameState.graphics.drawRect(155 + GameState.hudOffsetX, barY - 6, 22, 20);
                    GameState.graphics.drawRect(154 + GameState.hudOffsetX, barY - 7, 22, 20);

                    GameState.replayPos = savedPos;
                    GameState.replayStart = savedStart;
                    GameState.replayEnd = savedEnd;
                    return;
                }

                // Leaving the replay clears the replay flag, parks it paused, asks for a full
                // repaint and sets forceRestart so the goal kick is set up and play picks up again.
                GameState.replayActive = false;
                GameState.replayPaused = true;
                GameState.redrawAll = true;
                GameState.fullRedraw = false;
                Match.forceRestart = true;
                // In gameMode 0 at tutorial stage 2 with panels pending, the panels are reset and
                // nextScreen 106 is set. That path does not change the flow state and leaves
                // pendingAction as it was.
                if (GameState.gameMode == 0 && GameState.tutorialStage == 2 && Panels.hasPending()) {
                    Panels.reset();
                    GameState.pendingScreen = 106;
                    return;
                }
                GameScreenManager.setState(4);
                GameState.pendingAction = -1;
                return;
            }

            case 15: {
                // The start prompt: its question, and confirm leads on to the main menu.
                if (GameState.needsRedraw) {
                    GameState.needsRedraw = false;
                    GameState.graphics.setClip(0, 0, 240, 400);
                    BoardUtil.drawBackground();
                    GameState.drawText(GameState.graphics, GameState.strings[25], 120, 180, 2, 2, 0);
                    BoardUtil.showMessage(GameState.strings[24], true, false);
                }
                break;
            }

            case 101: {
                // Main menu.

                if (GameState.sessionOpen) {
                    // Reaching the main menu with a session open closes it and clears both session
                    // flags, so the session is closed once rather than on every frame.
                    GameState.sessionOpen = false;
                    GameState.sessionBusy = false;
                    Session.close();
                }
                // introPending is cleared only on frame 1 and only when sound is on; in every
                // other case it is left set.
                if (GameState.frameCounter == 1 && GameState.introPending && GameState.soundEnabled) {
                    GameState.introPending = false;
                }

                // On a redraw the background is repainted over the whole screen unless fullRedraw
                // is set. On other frames only the 80 by 239 strip at x 160, y 140 is cleared and
                // repainted.
                if (GameState.needsRedraw) {
                    BoardUtil.drawBackground(true, false);
                    if (!GameState.fullRedraw) {
                        GameState.graphics.setClip(0, 0, 240, 400);
                        BoardUtil.drawBackground();
                    }
                } else {
                    GameState.graphics.setClip(160, 140, 80, 239);
                    BoardUtil.drawBackground();
                }

                // Entries 3, 4 and 5 are hidden when extra mode, extra shop and the extra item,
                // respectively, are unavailable. visibleItemCount counts what remains.
                GameState.visibleItemCount = 0;
                for (int item = 0; item < GameState.mainMenuItems.length; item++) {
                    if ((Extras.hasExtraMode() || item != 3) && (Extras.hasExtraShop() || item != 4) && (GameState.extraItemEnabled || item != 5)) {
                        GameState.visibleItemCount++;
                    }
                }

                // Count the entries needed to show six visible items.
                int listed = 0;
                // The same three hidden indices are checked against offset + scroll, so listed
                // grows by one for each hidden entry skipped. Example: scroll 0 with entries 3 and
                // 4 hidden: offsets 0, 1, 2, 5, 6, 7 are visible, so listed is 8. At most three
                // offsets can be skipped, so the loop always stops by listed 9.
                int visible = 0;
                int offset = 0;
                while (visible < 6) {
                    if ((Extras.hasExtraMode() || offset + GameState.scrollTop != 3) && (Extras.hasExtraShop() || offset + GameState.scrollTop != 4)
                        && (GameState.extraItemEnabled || offset + GameState.scrollTop != 5)) {
                        visible++;
                    }
                    listed++;
                    offset++;
                }

                // The last index drawn is capped at 10 entries of mainMenuItems, whatever scroll +
                // listed adds up to.
                GameState.drawMenuList(GameState.graphics, 120, 94, GameState.scrollTop + listed > 10 ? 10 : listed + GameState.scrollTop, GameState.selection, GameState.mainMenuItems, 0);
                BoardUtil.drawMenuItem(10, listed);

                // The hint index follows the cursor from string 653. With the extra shop, cursor 4
                // uses 664 instead. Cursors above 4 step back one; example: cursor 6 reads 658.
                // Cursor 4 without the shop reads 657.
                String hint = GameState.strings[653 + GameState.selection];
                if (Extras.hasExtraShop() && GameState.selection == 4) {
                    hint = GameState.strings[664];
                } else if (GameState.selection > 4) {
                    hint = GameState.strings[653 + GameState.selection - 1];
                }
                GameState.drawTextBar(hint, 0, 379, 240, 21);

                if (GameState.needsRedraw) {
                    GameState.needsRedraw = false;
                    // textMode 15 uses caption string 1; every other mode uses string 0.
                    BoardUtil.showMessage(GameState.textMode == 15 ? GameState.strings[1] : GameState.strings[0], false, false);
                }

                if (GameState.debugMode) {
                    String modeName = "other";
                    // In debug mode key 512 cycles variant 0 to 3 to 13 and back to 0; any other
                    // variant stays put. savedVariant is updated either way. Key 2048 cycles
                    // debugNumber through 1 to 10: n % 10 + 1 turns 10 into 1 and 3 into 4.
                    if (GameState.isKeyPressed(512)) {
                        switch (GameState.variant) {
                            case 0:
                                GameState.variant = 3;
                                break;
                            case 3:
                                GameState.variant = 13;
                                break;
                            case 13:
                                GameState.variant = 0;
                                break;
                            default:
                                break;
                        }
                        GameState.savedVariant = GameState.variant;
                    } else if (GameState.isKeyPressed(2048)) {
                        Tuning.debugNumber = Tuning.debugNumber % 10 + 1;
                    }

                    // Variants outside 0, 3 and 13 keep the label "other".
                    switch (GameState.variant) {
                        case 0:
                            modeName = "NORMAL";
                            break;
                        case 3:
                            modeName = "CPU VS CPU";
                            break;
                        case 13:
                            modeName = "LEGEND";
                            break;
                        default:
                            break;
                    }

                    // The clip is widened to the whole screen first, because the branches above
                    // may leave it narrowed to the strip at x 160, which would hide the debug
                    // text.
                    GameState.graphics.setClip(0, 0, 240, 400);
                    GameState.graphics.setColor(16711680);
                    GameState.graphics.drawString("mode:" + modeName, 20, 30, 0);
                    GameState.graphics.drawString("num:" + Tuning.debugNumber, 20, 40, 0);
                }

                // Input is handled here and the case returns, so the shared handleInput at the end
                // of the method is not called a second time.
                BoardUtil.handleInput();
                handleMainMenu();
                return;
            }

            case 107: {
                // Entering this screen rewinds replayPos to replayStart and requests a full
                // repaint before the session view is drawn and event 50 is dispatched.
                GameState.redrawAll = true;
                GameState.replayPos = GameState.replayStart;
                Session.draw(GameState.graphics);
                BoardUtil.setState(50);
                return;
            }

            case 125: {
                int entryIndex = 0;
                // Entries 0 to 3 keep their index, entries 4 to 11 move up by 3 (to 7 to 14), 12
                // and 13 stay as they are, and any other value gives 0.
                switch (GameState.selectedEntry) {
                    case 0:
                        entryIndex = GameState.selectedEntry;
                        break;
                    case 1:
                        entryIndex = GameState.selectedEntry;
                        break;
                    case 2:
                        entryIndex = GameState.selectedEntry;
                        break;
                    case 3:
                        entryIndex = GameState.selectedEntry;
                        break;
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                    case 10:
                    case 11:
                        entryIndex = GameState.selectedEntry + 3;
                        break;
                    case 12:
                        entryIndex = 12;
                        break;
                    case 13:
                        entryIndex = 13;
                        break;
                    default:
                        break;
                }

                // Entries 10 and 9 have fixed titles 60 and 61. Otherwise indices above 6 read
                // from 966 and lower ones from 73. Examples: entry 5 maps to index 8 and title
                // 967; entry 12 gives 971; entry 2 gives 75.
                int titleId;
                if (GameState.selectedEntry == 10) {
                    titleId = 60;
                } else if (GameState.selectedEntry == 9) {
                    titleId = 61;
                } else if (entryIndex > 6) {
                    titleId = 966 + (entryIndex - 7);
                } else {
                    titleId = entryIndex + 73;
                }

                GameState.graphics.setClip(0, 0, 240, 400);
                if (GameState.needsRedraw) {
                    BoardUtil.drawBackground(true, false);
                    BoardUtil.drawBackground();
                    BoardUtil.drawRect(24, 101, 192, 203);
                    Assets.sprites.sheet.drawFrame(GameState.graphics, 62, 0, 15, 101, 0, 0);
                    GameState.drawText(GameState.graphics, GameState.strings[titleId], 120, 108, 2, 2, 0);
                    BoardUtil.drawMenuFrame(120, 106, 89, 1, 0);
                }

                GameState.listY = 94;
                // Each entry takes three bytes: a flag that equals 1 when unlocked, then a 16-bit
                // value stored low byte first. The masks stop sign extension. Example: bytes 0x34
                // and 0x12 give 0x1234, which is 4660.
                boolean unlocked = GameState.extraBytes[GameState.selectedEntry * 3] == 1;
                int value = GameState.extraBytes[GameState.selectedEntry * 3 + 1] & 0xff | GameState.extraBytes[GameState.selectedEntry * 3 + 2] << 8 & 0xff00;

                if (GameState.needsRedraw) {
                    // A locked entry shows wrapped text string 603 in place of the value; an
                    // unlocked one shows the number with a name line under it.
                    if (!unlocked) {
                        GameState.graphics.setColor(16777215);
                        String text;
                        GameState.drawTextBlock(text = GameState.wrapText(GameState.strings[603], 180), 120, 250, 10, 1, 2, 5, -1);
                    } else {
                        GameUi.prepareNumber(0, value, 0);
                        String text = GameState.names[0] + " " + GameState.strings[401];
                        GameState.drawNumber(GameState.graphics, value, 109, 250);
                        GameState.drawText(GameState.graphics, text, 120, 267, 1, 2, 0);
                    }
                }

                // Unlocked entries use their own frame from entryIconFrames, and locked ones
                // always use frame 1. Both look the icon up through entryIconIds.
                GameState.drawEntryIcon(0 + GameState.entryIconIds[GameState.selectedEntry], unlocked ? (int) GameState.entryIconFrames[0 + GameState.entryIconIds[GameState.selectedEntry]] : 1);
                GameState.drawStatusText("");
                if (GameState.needsRedraw) {
                    GameState.needsRedraw = false;
                    BoardUtil.showMessage(GameState.strings[369], true, false);
                }

                // Keys 64 and 4 step selectedEntry through cycleIndex with 11 and wrap enabled,
                // and set needsRedraw so the title and panel, which are drawn only on redraw, show
                // the new entry on the next frame.
                if (!GameState.isKeyPressed(64) && !GameState.isKeyPressed(4)) {
                    break;
                }
                GameState.needsRedraw = true;
                GameState.selectedEntry = GameState.cycleIndex(64, 4, GameState.selectedEntry, 11, true);
                break;
            }

            case 129: {
                // Only submenus 0, 1 and 9 install their own list; any other id keeps the
                // menuItems left by the previous screen.
                switch (GameState.menuOrigin) {
                    case 0:
                        GameState.menuItems = new int[]{73, 74, 75};
                        break;
                    case 1:
                        GameState.menuItems = new int[]{76, 77};
                        break;
                    case 9:
                        GameState.menuItems = new int[]{82, 83};
                        break;
                    default:
                        break;
                }

                if (GameState.needsRedraw) {
                    BoardUtil.drawBackground(true, false);
                    GameState.graphics.setClip(0, 0, 240, 400);
                    BoardUtil.drawBackground();
                }
                // needsRedraw is cleared on every frame here, yet the caption call below still
                // runs every frame, since it does not depend on the flag.
                GameState.needsRedraw = false;

                GameState.drawMenuList(GameState.graphics, 120, 133, GameState.menuItems.length, GameState.selection, GameState.menuItems, 0);
                GameState.drawTextBar(GameState.strings[39], 0, 379, 240, 21);
                // The caption index is 64 + menuOrigin, so each submenu picks its own caption
                // string.
                BoardUtil.showMessage(GameState.strings[64 + GameState.menuOrigin], true, true);
                break;
            }

            case 132:
            case 180: {
                Extras.draw(GameState.graphics);

                // Pressed keys are turned into action codes for Extras in a fixed priority order;
                // the first match wins, and 0 means no key was pressed.
                int key = 0;
                if (GameState.isKeyPressed(8448)) {
                    key = 25;
                } else if (GameState.isKeyPressed(1)) {
                    key = 21;
                } else if (GameState.isKeyPressed(16)) {
                    key = 32;
                } else if (GameState.isKeyPressed(64)) {
                    key = 23;
                } else if (GameState.isKeyPressed(4)) {
                    key = 24;
                } else if (GameState.isKeyPressed(4096)) {
                    key = 26;
                }

                // When Extras reports it is finished, text modes 12 and 10 leave through
                // nextScreen 101 with flow state 5; every other mode dispatches event 101
                // directly. This case returns in every path, so it does not reach the shared input
                // handler.
                if (Extras.handleKey(key)) {
                    if (GameState.textMode != 12 && GameState.textMode != 10) {
                        BoardUtil.setState(101);
                        return;
                    }
                    GameState.pendingScreen = 101;
                    GameScreenManager.setState(5);
                }
                return;
            }

            case 137: {
                if (GameState.needsRedraw) {
                    BoardUtil.drawBackground(true, false);
                    GameState.graphics.setClip(0, 0, 240, 400);
                    BoardUtil.drawBackground();
                }

                GameState.menuItems = new int[]{62, 64, 65, 68, 69};
                // The list draws from scroll to min(scroll + 5, length), with 5 passed as the last
                // argument to drawMenuList.
                GameState.drawMenuList(GameState.graphics, 120, 114, GameState.scrollTop + 5 > GameState.menuItems.length ? GameState.menuItems.length : GameState.scrollTop + 5, GameState.selection, GameState.menuItems, 5);
                if (5 < GameState.menuItems.length) {
                    BoardUtil.drawMenuItem(GameState.menuItems.length, 5);
                }
                GameState.needsRedraw = false;

                // Help text starts at 684 + cursor; cursor 2 uses 705 and cursor 3 uses 691.
                // Example: cursor 4 reads 688.
                int textId = 684 + GameState.selection;
                if (GameState.selection == 2) {
                    textId = 705;
                } else if (GameState.selection == 3) {
                    textId = 691;
                }
                GameState.drawTextBar(GameState.strings[textId] + " - " + GameState.strings[39], 0, 379, 240, 21);
                BoardUtil.showMessage(GameState.strings[55], true, true);
                break;
            }

            case 138: {
                // This list is drawn only on redraw frames, so the rows stay as painted until
                // something sets needsRedraw again.
                GameState.menuItems = new int[]{966, 967, 968, 969, 970};
                if (GameState.needsRedraw) {
                    BoardUtil.drawBackground(true, false);
                    if (!GameState.fullRedraw) {
                        GameState.graphics.setClip(0, 0, 240, 400);
                        BoardUtil.drawBackground();
                    }
                    GameState.drawMenuList(GameState.graphics, 120, 83, 5 + GameState.scrollTop, GameState.selection, GameState.menuItems, 0);
                }
                BoardUtil.showMessage(GameState.strings[77], true, true);
                break;
            }

            case 140: {
                BoardUtil.handleInput();
                return;
            }

            case 141: {
                int panelY = 260;
                if (GameState.needsRedraw) {
                    BoardUtil.drawBackground(true, false);
                    GameState.graphics.setClip(0, 0, 240, 400);
                } else {
                    GameState.graphics.setClip(13, 287, 218, 44);
                }

                BoardUtil.drawBackground();
                // The list grows with the round: round 0 shows three items, rounds that are not a
                // multiple of 5 add item 196, and non-zero multiples of 5 add 197 as well.
                // Example: round 10 gives five items, which moves the description panel down to y
                // 287.
                if (GameState.round == 0) {
                    GameState.menuItems = new int[]{194, 195, 198};
                } else if (GameState.round % 5 != 0) {
                    GameState.menuItems = new int[]{194, 195, 198, 196};
                } else {
                    GameState.menuItems = new int[]{194, 195, 198, 196, 197};
                }

                if (GameState.menuItems.length > 4) {
                    panelY = 287;
                }

                GameState.drawMenuList(GameState.graphics, 120, 101, GameState.menuItems.length, GameState.selection, GameState.menuItems, 0);
                BoardUtil.drawRect(8, panelY, 224, 40);
                // The description under the list follows the cursor, starting at string 1033.
                GameState.drawTextBlock(GameState.strings[1033 + GameState.selection], 120, panelY + 21, 9, 1, 18, 0, -1);
                GameState.drawTextBar(GameState.strings[635], 0, 379, 240, 21);
                if (GameState.needsRedraw) {
                    GameState.needsRedraw = false;
                    BoardUtil.showMessage(GameState.strings[54], true, false);
                }
                // If the primary key handler reports it handled the key, the case returns;
                // otherwise it breaks to the shared input handler.
                if (!GameUi.handlePrimaryKey()) {
                    break;
                }
                return;
            }

            case 142: {
                if (GameState.needsRedraw) {
                    BoardUtil.drawBackground(true, false);
                    GameState.graphics.setClip(0, 0, 240, 400);
                    BoardUtil.drawBackground();

                    BoardUtil.drawRect(21, 80, 198, 190);
                    Assets.sprites.sheet.drawFrame(GameState.graphics, 62, 0, 15, 80, 0, 0);

                    // Each page shows five of at most 121 ranks, and the cursor selects the page.
                    // Rank n uses rankValues[2n] and [2n+1]. Example: cursor 3, row 2 is rank 17,
                    // reading indices 34 and 35. Values appear only for ranks below the current
                    // round.
                    for (int row = 0; row < 5 && GameState.selection * 5 + row < 121; row++) {
                        if (GameState.selection * 5 + row < GameState.round) {
                            GameState.drawText(GameState.graphics, "" + GameState.matchScores[(GameState.selection << 1) * 5 + row * 2], 104, 120 + row * 30, 2, 4, 0);
                            GameState.drawText(GameState.graphics, "" + GameState.matchScores[(GameState.selection << 1) * 5 + row * 2 + 1], 118, 120 + row * 30, 2, 1, 0);
                        }

                        // The rank equal to round is drawn with style 2 so the current position
                        // stands out. Ranks above it still show their label, flag and name, but no
                        // values.
                        GameState.drawText(GameState.graphics, GameState.strings[1039] + " " + (GameState.selection * 5 + row + 1), 31, 120 + row * 30, 2, 1, GameState.selection * 5 + row == GameState.round ? 2 : 0);
                        GameState.drawText(GameState.graphics, GameState.strings[994], 106, 120 + row * 30, 2, 1, GameState.selection * 5 + row == GameState.round ? 2 : 0);
                        GameUi.drawFlag(GameState.graphics, GameState.slotTeams[GameState.selection * 5 + row], 146, 120 + row * 30 - 3);
                        GameState.drawText(GameState.graphics, GameState.teamNames[GameState.slotTeams[GameState.selection * 5 + row]], 176, 120 + row * 30, 2, 1, 0);
                    }
                }

                // The frame and header are drawn on every frame, outside the redraw block, so they
                // stay on top of the list painted on redraw frames.
                BoardUtil.drawMenuFrame(120, 165, 102, 7, 1);
                GameState.drawText(GameState.graphics, GameState.strings[1038], 120, 86, 2, 2, 0);
                if (GameState.needsRedraw) {
                    GameState.needsRedraw = false;
                    BoardUtil.showMessage(GameState.strings[195], true, false);
                }

                BoardUtil.handleInput();
                return;
            }

            case 143: {
                // Match statistics.

                GameState.focusRow = -1;

                if (GameState.needsRedraw) {
                    BoardUtil.drawBackground(true, false);
                    GameState.needsRedraw = false;
                }

                if (!GameState.fullRedraw) {
                    GameState.graphics.setClip(0, 0, 240, 400);
                }

                BoardUtil.drawBackground();
                GameState.graphics.setClip(0, 0, 240, 400);

                if (!GameState.locked) {
                    GameState.focusRow = 724;
                }

                if (GameState.showRoster) {
                    Flow.drawRoster();
                } else {
                    GameState.graphics.setClip(0, 0, 240, 400);
                    BoardUtil.fillRectWithColor(13, 63, 214, 276, 394770, true);
                    GameState.graphics.setColor(1181221);
                    GameState.graphics.fillRect(16, 66, 208, 93);

                    BoardUtil.drawShadowedBox(13, 111, 224, 111);
                    BoardUtil.drawShadowedBox(13, 159, 224, 159);

                    // The left team is yours and the right the team on Match.otherSide's rung.
                    // Each name sits rowHeights[1] + 3 below y 90.
                    int leftId = GameState.ownSeat;
                    GameState.drawNumber(GameState.graphics, leftId, 44, 77);
                    GameState.drawText(GameState.graphics, GameState.teamNames[leftId], 55, 90 + GameState.rowHeights[1] + 3, 1, 2, 0);

                    int rightId = GameState.slotTeams[GameState.selectedTeams[Match.otherSide]];
                    GameState.drawNumber(GameState.graphics, rightId, 174, 77);
                    GameState.drawText(GameState.graphics, GameState.teamNames[rightId], 183, 90 + GameState.rowHeights[1] + 3, 1, 2, 0);

                    // With flipFlag set the home score is printed first, otherwise the away score;
                    // string 996 separates the two.
                    GameState.drawText(
                        GameState.graphics,
                        "" + (GameState.flipFlag ? Match.homeSide.points : Match.awaySide.points)
                            + " " + GameState.strings[996] + " "
                            + (GameState.flipFlag ? Match.awaySide.points : Match.homeSide.points),
                        112,
                        76 + GameState.rowHeights[0] + 1,
                        0,
                        2,
                        0
                    );

                    int rows;
                    // specialState 100 shows ten stat rows. A combined score above 100 forces 110
                    // rows; otherwise rows is 10 + statCount, so the drawn index idx = r -
                    // statCount runs 0 to 9. A locked match shows ten fewer.
                    if (GameState.specialState == 100) {
                        rows = 10;
                    } else if (Match.homeSide.points + Match.awaySide.points > 100) {
                        rows = 110;
                    } else {
                        rows = 10 + GameState.statCount;
                    }
                    if (GameState.locked) {
                        rows -= 10;
                    }

                    // total is statCount. Loop steps with r below total draw nothing, so only the
                    // indices from total upward become stat rows.
                    int total = GameState.statCount;
                    GameState.statTick++;
                    GameState.listY = 169;

                    for (int r = 0; r < rows; r++) {
                        int idx = r - total;

                        if (r >= total) {
                            // Row idx reads label 617 + idx and each side's statTable column idx;
                            // row idx sits at listY + idx * 16.
                            String rowLabel = GameState.strings[idx + 617];
                            int valA = GameState.matchStats[Match.activeSide][idx];
                            int valB = GameState.matchStats[Match.otherSide][idx];

                            // idx == 9: convert to percentages
                            if (idx == 9) {
                                valA = GameState.matchStats[Match.activeSide][idx + 2] == 0 ? 0 :
                                    100 * GameState.matchStats[Match.activeSide][idx] / GameState.matchStats[Match.activeSide][idx + 2];
                                valB = GameState.matchStats[Match.otherSide][idx + 2] == 0 ? 0 :
                                    100 * GameState.matchStats[Match.otherSide][idx] / GameState.matchStats[Match.otherSide][idx + 2];
                            }

                            // For most rows the lower value gets style 4 and the other 7; rows 4
                            // to 7 reverse this so the higher value gets 4. Equal values are both
                            // drawn with style 0.
                            int colorA = valA < valB ? 4 : 7;
                            if (idx == 4 || idx == 5 || idx == 6 || idx == 7) {
                                colorA = valA > valB ? 4 : 7;
                            }
                            // Rows above 7 carry a percent suffix. textMode 2 puts a space before
                            // it, and textMode 11 puts the symbol in front of the value. Other
                            // rows get a trailing space.
                            GameState.drawText(
                                GameState.graphics,
                                "" + (GameState.textMode == 2 ? valA + (idx > 7 ? " %" : " ")
                                    : (GameState.textMode == 11 ? (idx > 7 ? "%" : " ") + valA : valA + (idx > 7 ? "%" : " "))),
                                34,
                                GameState.listY + (idx << 4),
                                2,
                                1,
                                (valA != valB ? colorA : 0)
                            );

                            int colorB = valA > valB ? 4 : 7;
                            if (idx == 4 || idx == 5 || idx == 6 || idx == 7) {
                                colorB = valA < valB ? 4 : 7;
                            }
                            GameState.drawText(
                                GameState.graphics,
                                "" + (GameState.textMode == 2 ? valB + (idx > 7 ? " %" : " ")
                                    : (GameState.textMode == 11 ? (idx > 7 ? "%" : " ") + valB : valB + (idx > 7 ? "%" : " "))),
                                206,
                                GameState.listY + (idx << 4),
                                2,
                                4,
                                (valA != valB ? colorB : 0)
                            );

                            GameState.drawText(GameState.graphics, rowLabel, 120, GameState.listY + (idx << 4), 2, 2, 0);
                        }
                    }

                    // pairs holds up to total (side, slot) pairs in consecutive cells, and bits
                    // holds one bitmask per slot of each side, marking which entries refer to that
                    // slot.
                    int[] pairs = new int[total << 1];
                    int[][] bits = new int[2][];
                    bits[0] = new int[GameState.slotCounts[0]];
                    bits[1] = new int[GameState.slotCounts[1]];

                    for (int side = 0; side < 2; side++) {
                        for (int slot = 0; slot < GameState.slotCounts[side]; slot++) {
                            bits[side][slot] = 0;
                        }
                    }

                    int pairCount = 0;
                    // Each entry takes six bytes in slotData: byte 1 is matched against a per-slot
                    // value in soundFlags, byte 2 is the side, byte 3 is a time value, and byte 0
                    // is compared with byte 2 when the text is built. A slot is added to pairs
                    // only the first time any entry matches it.
                    for (int entry = 0; entry < total; entry++) {
                        byte side8 = GameState.slotData[entry * 6 + 2];
                        for (int slot = 0; slot < GameState.slotCounts[side8]; slot++) {
                            if (GameState.slotData[entry * 6 + 1] == GameState.soundFlags[side8 * 1050 + slot * 35 + 30]) {
                                boolean found = false;
                                for (int scan = 0; scan < pairCount >> 1; scan++) {
                                    if (pairs[(scan << 1) + 1] == slot && pairs[scan * 2] == side8) {
                                        found = true;
                                        break;
                                    }
                                }
                                if (!found) {
                                    pairs[pairCount] = side8;
                                    pairs[pairCount + 1] = slot;
                                    pairCount += 2;
                                }
                                // One bit per entry: Java shifts an int by the count modulo 32, so
                                // only entries 0 to 31 get distinct bits.
                                bits[side8][slot] |= 1 << entry;
                            }
                        }
                    }

                    int labelX = 24;
                    int labelY = 118;
                    GameState.overflowed = false;

                    // The compact view takes over a larger panel for the list, clears it, and
                    // draws a divider at x 120 that splits the two sides.
                    if (pairCount > 0 && !GameState.locked && GameState.compactView) {
                        labelX = 15;
                        labelY = 120;
                        GameState.graphics.setClip(0, 0, 240, 400);
                        GameUi.clearPanel();
                        BoardUtil.fillRectWithColor(5, 110, 230, 180, 394770, true);
                        GameState.graphics.setColor(5257064);
                        GameState.graphics.drawLine(120, 115, 120, 285);
                    }

                    // rowsFilled counts lines already placed for each side, so each side's column
                    // stacks its own lines.
                    int[] rowsFilled = new int[]{0, 0};
                    if (!GameState.locked) {
                        for (int pi = 0; pi < pairCount >> 1; pi++) {
                            StringBuffer buffer = new StringBuffer();
                            int mask = bits[pairs[pi << 1]][pairs[(pi << 1) + 1]];

                            // Bits are walked from the highest entry down and each text is
                            // inserted at the front, so the string reads in ascending entry order.
                            // If the width runs out, "..." is prefixed and the lower entries are
                            // dropped.
                            for (int bit = total - 1; bit >= 0; bit--) {
                                if ((1 << bit & mask) != 0) {
                                    String text = "";

                                    // Time value -2 prints no time. -1 prints 120 or 90 depending
                                    // on fastTime. Any other value is printed as is, followed by
                                    // "." in textMode 1 and by an apostrophe otherwise.
                                    if (GameState.slotData[bit * 6 + 3] != -2) {
                                        if (GameState.textMode == 1) {
                                            if (GameState.slotData[bit * 6 + 3] == -1) {
                                                text = text + (GameState.fastTime ? "120." : "90.");
                                            } else {
                                                text = text + GameState.slotData[bit * 6 + 3] + ".";
                                            }
                                        } else if (GameState.slotData[bit * 6 + 3] == -1) {
                                            text = text + (GameState.fastTime ? "120'" : "90'");
                                        } else {
                                            text = text + GameState.slotData[bit * 6 + 3] + "'";
                                        }
                                    }

                                    // Time values -1 and -2 also get string 1242 in parentheses.
                                    if (GameState.slotData[bit * 6 + 3] == -2 || GameState.slotData[bit * 6 + 3] == -1) {
                                        text = text + "(" + GameState.strings[1242] + ")";
                                    }

                                    // When byte 0 of the entry differs from its side byte, string
                                    // 954 is added in parentheses.
                                    if (GameState.slotData[bit * 6] != GameState.slotData[bit * 6 + 2]) {
                                        text = text + "(" + GameState.strings[954] + ")";
                                    }

                                    if (!BoardUtil.combinedWidthFits(buffer, text, 2)) {
                                        buffer.insert(0, "...");
                                        break;
                                    }

                                    buffer.insert(0, text);
                                }
                            }

                            String name = GameState.nameGrid[pairs[pi << 1]][pairs[(pi << 1) + 1]];
                            String shown = BoardUtil.truncateToWidth(name, 2);

                            // Outside the compact view a side shows at most four lines:
                            // (rowsFilled + 1) * 10 must stay within 48, so rowsFilled may be 0 to
                            // 3. A fifth line is skipped but still counted, and it sets
                            // overflowed. Lines for Match.otherSide are shifted 110 pixels right.
                            if (labelY + (rowsFilled[pairs[pi << 1]] + 1) * 10 <= labelY + 48 || GameState.compactView) {
                                GameState.drawText(
                                    GameState.graphics,
                                    shown + " (" + buffer.toString() + ")",
                                    labelX + (pairs[pi << 1] == Match.otherSide ? 110 : 0),
                                    labelY + rowsFilled[pairs[pi << 1]] * 10,
                                    2,
                                    1,
                                    0
                                );
                            }

                            if (labelY + (rowsFilled[pairs[pi << 1]] + 1) * 10 > labelY + 48) {
                                GameState.overflowed = true;
                            }
                            rowsFilled[pairs[pi << 1]]++;
                        }
                    }
                }

                // The overflow frame is drawn only in the stats view and only after a frame in
                // which some side had more than four lines.
                if (!GameState.showRoster && GameState.overflowed) {
                    BoardUtil.drawMenuFrame(120, 200, 108, 1, 1);
                }

                GameState.drawTextBar("", 0, 379, 240, 21);
                BoardUtil.showMessage(GameState.strings[13], true, false);
                break;
            }

            case 204: {
                try {
                    // Any failure while refreshing or syncing is printed and the session polling
                    // below still runs.
                    refreshState();
                    GameState.syncFrame();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                updateSession(204);
                Session.poll();
                // Session 7 in state 1 returns to play: flow state 4, replay off, resumePending
                // set and focus cleared. In state 3 it resets the panels and both sides, queues
                // screen 103 and dispatches event 206. Other states leave the screen waiting.
                if (Session.isActive(7, 0)) {
                    int state = Session.getState(7);
                    if (state == 1) {
                        GameScreenManager.setState(4);
                        GameState.fullRedraw = false;
                        GameState.replayActive = false;
                        Match.forceRestart = true;
                        GameState.setFocus(-1);
                        return;
                    }
                    if (state == 3) {
                        Panels.reset();
                        GameUi.resetSide(0);
                        GameUi.resetSide(1);
                        GameState.pendingScreen = 103;
                        GameState.fullRedraw = false;
                        GameState.overlayShown = false;
                        BoardUtil.setState(206);
                        return;
                    }
                }
                return;
            }

            case 205: {
                // The session is closed while sessionOpen stays true. Return screen 208 restarts
                // the flow; any other id is dispatched as an event with transition 6. variant is
                // reset to 0 on both paths.
                GameState.sessionOpen = true;
                GameState.sessionBusy = false;
                Session.close();
                if (GameState.returnScreen == 208) {
                    Flow.restart();
                } else {
                    BoardUtil.setState(GameState.returnScreen);
                    GameState.transition = 6;
                }
                GameState.variant = 0;
                return;
            }

            case 206: {
                updateSession(206);
                int result = Session.getResult();
                boolean flagA = Session.isActive(19, 0);
                boolean flagB = Session.isActive(10, 0);
                boolean flagC = Session.isActive(12, 0);
                // In session state 1, flow state 6 is set when step 51 reports result 1. State 3
                // moves to state 1 only once sessions 19, 10 and 12 are all active. The render
                // call below always gets the state as it stands after these changes.
                switch (GameState.sessionState) {
                    case 1:
                        if (GameState.sessionStep == 51 && result == 1) {
                            GameScreenManager.setState(6);
                        }
                        break;
                    case 3:
                        if (flagB && flagA && flagC) {
                            GameState.sessionState = 1;
                        }
                        break;
                    default:
                        break;
                }
                Session.render(GameState.sessionState, GameState.sessionStep);
                return;
            }

            case 350: {
                // Name input screen.

                if (GameState.needsRedraw) {
                    BoardUtil.drawBackground(true, false);
                    BoardUtil.drawBackground();
                }

                String title;
                BoardUtil.drawRect(20, 35, 200, 314);
                Assets.sprites.sheet.drawFrame(GameState.graphics, 62, 0, 15, 35, 0, 0);
                BoardUtil.drawShadowedBox(22, 125, 215, 125);
                GameState.drawTextBlock(title = GameState.wrapText(GameState.strings[130], 192), 120, 40, 9, 1, 2, 0, -1);

                String inputName = GameState.strings[92];
                GameScreen.countLines(inputName);

                // Keys 0-9 type the name, as the editor's name entry types.
                GameScreen.typeInto(GameState.nameBuffer, 3);
                // The name typed so far is drawn from nameBuffer within nameWidth, centred on x
                // 120.
                GameUi.drawInputText(GameState.nameBuffer.toString(), GameState.nameWidth, 120, 87, 2, 0, 18);
                GameState.drawStatusText(GameState.strings[92]);
                if (GameState.needsRedraw) {
                    BoardUtil.showMessage(GameState.strings[1046], true, true);
                    GameState.needsRedraw = false;
                }

                // The marker's y position moves up as scrollY grows, so it follows the scrolled
                // content.
                GameState.drawMarker(54, 154 - GameState.scrollY);
                // The secondary key handler runs only when the primary one returns false. If
                // either handles the key, the case returns and skips the shared input handler.
                if (!GameUi.handlePrimaryKey() && !GameUi.handleSecondaryKey()) {
                    break;
                }
                return;
            }

            case 351: {
                GameState.focusRow = -1;

                if (GameState.needsRedraw) {
                    BoardUtil.drawBackground(true, false);
                    BoardUtil.drawBackground();
                }

                GameState.graphics.setClip(0, 0, 240, 400);

                if (GameState.needsRedraw) {
                    BoardUtil.drawMenuFrame(120, 175, 104, 1, 1);
                    BoardUtil.drawRect(20, 44, 205, 309);
                    Assets.sprites.sheet.drawFrame(GameState.graphics, 62, 0, 15, 44, 0, 0);
                    GameState.drawText(GameState.graphics, GameState.title, 120, 50, 2, 2, 0);
                    BoardUtil.drawShadowedBox(22, 108, 220, 108);

                    // The grid shows six rows by four columns from a page of columns that starts
                    // at scrollBase rounded down to a multiple of 4. Cells holding -1 are left
                    // blank.
                    for (int row = 0; row < 6; row++) {
                        for (int col = 0; col < 4; col++) {
                            // The last page has one column, the grid's last (gridMax).
                            if ((GameState.scrollBase / 4 << 2) + col > GameState.gridMax) {
                                break;
                            }
                            if (GameState.gridValues[row][(GameState.scrollBase / 4 << 2) + col] != -1) {
                                GameState.drawNumber(GameState.graphics, GameState.gridValues[row][(GameState.scrollBase / 4 << 2) + col], 30 + col * 47, 122 + row * 38);
                            }
                        }
                    }

                    // The animated marker plays through every frame of sprite 37 and sits at
                    // column scrollBase % 4 and row gridRow. Example: scrollBase 9 is column 1 of
                    // page 8, so x is 26 + 47 = 73.
                    int frames = Assets.sprites.sheet.frameCount(37);
                    Assets.sprites.sheet.drawFrame(GameState.graphics, 37, GameState.frameCounter % frames, 26 + GameState.scrollBase % 4 * 47, 117 + GameState.gridRow * 38, 0, 0);
                    GameState.drawNumber(GameState.graphics, GameState.teamIds[0], 31, 75);
                    GameState.drawText(GameState.graphics, GameState.names[0], 94, 85, 2, 1, 0);
                }

                GameState.drawStatusText(GameState.strings[700] + " - " + GameState.strings[636]);
                if (GameState.needsRedraw) {
                    BoardUtil.showMessage(GameState.strings[158], true, true);
                    GameState.needsRedraw = false;
                }

                BoardUtil.handleInput();
                return;
            }

            case 352: {
                if (GameState.needsRedraw) {
                    BoardUtil.drawBackground(true, false);
                    BoardUtil.drawBackground();
                }

                BoardUtil.drawRect(24, 86, 190, 216);
                Assets.sprites.sheet.drawFrame(GameState.graphics, 62, 0, 15, 81, 0, 0);
                GameState.drawText(GameState.graphics, GameState.nameBuffer.toString(), 120, 88, 2, 2, 0);
                GameState.drawNumber(GameState.graphics, GameState.teamIds[0], 60, 120);
                GameState.drawText(GameState.graphics, GameState.names[0], 71, 150, 2, 18, 0);

                String label = "";
                for (int row = 0; row < 5; row++) {
                    int rowY = 177 + row * 23;

                    if (row == GameState.selection) {
                        Assets.sprites.sheet.drawFrame(GameState.graphics, 78, 0, 27, rowY, 0, 0);
                        BoardUtil.drawMenuFrame(159, rowY + 3, 30, 7, 1);
                    }

                    // Each row's value label is read from its own block of strings, offset by one
                    // of rosterIdx[25] to rosterIdx[29].
                    switch (row) {
                        case 0:
                            label = GameState.strings[137 + GameState.rosterIdx[25]];
                            break;
                        case 1:
                            label = GameState.strings[140 + GameState.rosterIdx[26]];
                            break;
                        case 2:
                            label = GameState.strings[143 + GameState.rosterIdx[27]];
                            break;
                        case 3:
                            label = GameState.strings[147 + GameState.rosterIdx[28]];
                            break;
                        case 4:
                            label = GameState.strings[150 + GameState.rosterIdx[29]];
                            break;
                        default:
                            break;
                    }

                    // Text is centred vertically in the 23-pixel row using half the font metric in
                    // metrics[1].
                    int textY = rowY + (GameState.metrics[1] / 2 - 3);
                    GameState.drawText(GameState.graphics, label, 160, textY, 1, 2, 0);
                    GameState.drawText(GameState.graphics, GameState.strings[row + 132], 40, textY, 1, 1, 0);
                }

                // The portrait is centred on x 165 by subtracting half its width. The avatar is
                // reset and given animation 283 on every frame before it is drawn at the same
                // anchor.
                GameState.graphics.drawImage(GameState.portrait, 165 - (GameState.portrait.getWidth() >> 1), 142, 6);
                GameState.graphics.setClip(0, 0, 240, 400);
                Assets.avatar.visible = true;
                Assets.avatar.reset();
                Assets.avatar.setAnimation(283, false);
                Assets.avatar.sheet.drawFrame(GameState.graphics, 165, 142, Assets.avatar.offsetX, Assets.avatar.offsetY, Assets.avatar.facing, Match.activeSide);

                String line = GameState.strings[38];
                // Only row 0 prefixes string 701 to the status line.
                if (GameState.selection == 0) {
                    line = GameState.strings[701] + " - " + line;
                }
                GameState.drawStatusText(line);
                if (GameState.needsRedraw) {
                    BoardUtil.showMessage(GameState.strings[166], true, true);
                    GameState.needsRedraw = false;
                }

                BoardUtil.handleInput();
                return;
            }

            case 353:
            case 358: {
                if (GameState.needsRedraw) {
                    BoardUtil.drawBackground(true, false);
                    BoardUtil.drawBackground();
                }

                Panels.drawSubmenu();
                GameState.drawStatusText(GameState.strings[38]);
                if (GameState.needsRedraw) {
                    BoardUtil.showMessage(GameState.strings[160], false, true);
                    GameState.needsRedraw = false;
                }

                BoardUtil.handleInput();
                return;
            }

            case 354: {
                if (GameState.needsRedraw) {
                    BoardUtil.drawBackground(true, false);
                    BoardUtil.drawBackground();
                }

                GameState.graphics.setClip(0, 0, 240, 400);
                if (GameState.needsRedraw) {
                    BoardUtil.drawRect(39, 105, 162, 190);
                    Assets.sprites.sheet.drawFrame(GameState.graphics, 62, 0, 15, 100, 0, 0);
                    GameState.drawText(GameState.graphics, GameState.strings[65], 120, 110, 2, 2, 0);
                }

                // The highlight bar tracks the cursor at 139 + cursor * 30, one band per row; the
                // row labels sit at 135 + row * 30 + 12.
                GameState.graphics.setColor(-16045480);
                GameState.graphics.fillRect(31, 139 + GameState.selection * 30, 181, 18);

                for (int row = 0; row < 5; row++) {
                    int rowY = 135 + row * 30;
                    GameState.drawText(GameState.graphics, GameState.strings[row + 966], 120, rowY + 12, 2, 18, 0);
                }

                GameState.drawStatusText(GameState.strings[702] + " - " + GameState.strings[635]);
                if (GameState.needsRedraw) {
                    BoardUtil.showMessage(GameState.strings[159], false, true);
                    GameState.needsRedraw = false;
                }

                BoardUtil.handleInput();
                return;
            }

            case 355: {
                if (GameState.needsRedraw) {
                    BoardUtil.drawBackground(true, false);
                    BoardUtil.drawBackground();

                    BoardUtil.drawRect(15, 101, 209, 200);
                    BoardUtil.drawShadowedBox(118, 101, 118, 296);
                    BoardUtil.drawShadowedBox(120, 210, 219, 210);
                    Assets.sprites.sheet.drawFrame(GameState.graphics, 62, 0, 15, 98, 0, 0);
                    GameState.drawText(GameState.graphics, GameState.title, 120, 106, 2, 2, 0);
                    GameState.drawTextBlock(GameState.strings[563] + "^" + GameState.countLabel[0], 174, 191, 9, 1, 18, 0, -1);

                    // One row per entry in rowIcons; the highlighted row gets two copies of sprite
                    // 79, at x 18 and x 31.
                    for (int row = 0; row < GameState.rowIcons.length; row++) {
                        int rowY = 198 + row * 25;
                        if (row == GameState.selection) {
                            Assets.sprites.sheet.drawFrame(GameState.graphics, 79, 0, 18, rowY - 10 + 1, 0, 0);
                            Assets.sprites.sheet.drawFrame(GameState.graphics, 79, 0, 31, rowY - 10 + 1, 0, 0);
                        }

                        GameState.drawText(GameState.graphics, GameState.rowLabels[row], 44, rowY, 2, 17, 0);
                        GameState.drawNumber(GameState.graphics, GameState.rowIcons[row], 20, rowY - 7);
                        GameUi.drawIconFrame(GameState.graphics, 20, rowY - 7);
                    }

                    BoardUtil.drawSlots(174, 254, 23);
                    GameState.drawMetric(174, 254, 2, GameState.headerColors[0], 0, 1, 197631);
                }

                // These lines are drawn on every frame, outside the redraw block, so the roster
                // icon, subtitle and the values from rosterIdx[23] to [25] update without a full
                // repaint.
                GameState.drawNumber(GameState.graphics, GameState.rosterIdx[23], 20, 132);
                GameUi.drawIconOutline(GameState.graphics, 20, 132, 5257064);
                GameState.drawText(GameState.graphics, GameState.subtitle, 44, 138, 2, 17, 0);
                GameState.drawText(GameState.graphics, GameState.strings[127] + " " + GameState.strings[137 + GameState.rosterIdx[25]], 20, 158, 2, 17, 0);
                GameState.drawText(GameState.graphics, GameState.strings[128] + " " + GameState.rosterIdx[24], 20, 173, 2, 17, 0);

                GameState.graphics.drawImage(GameState.portrait, 172 - (GameState.portrait.getWidth() >> 1), 161, 6);
                GameState.graphics.setClip(0, 0, 240, 400);
                Assets.avatar.visible = true;
                Assets.avatar.reset();
                Assets.avatar.setAnimation(283, false);
                Assets.avatar.sheet.drawFrame(GameState.graphics, 172, 161, Assets.avatar.offsetX, Assets.avatar.offsetY, Assets.avatar.facing, Match.activeSide);

                GameState.drawStatusText(GameState.strings[703] + " - " + GameState.strings[635]);
                if (GameState.needsRedraw) {
                    BoardUtil.showMessage(GameState.strings[170], true, true);
                    GameState.needsRedraw = false;
                }

                BoardUtil.handleInput();
                return;
            }

            case 356: {
                if (GameState.needsRedraw) {
                    BoardUtil.drawBackground(true, false);
                    BoardUtil.drawBackground();
                }

                Panels.drawHints();
                // The status line is drawn only while pendingCount is above zero.
                if (GameState.pendingCount > 0) {
                    GameState.drawStatusText(GameState.strings[704]);
                }

                if (GameState.needsRedraw) {
                    BoardUtil.showMessage(GameState.strings[163], true, true);
                    GameState.needsRedraw = false;
                }

                if (!GameUi.handlePrimaryKey() && !GameUi.handleSecondaryKey()) {
                    break;
                }
                return;
            }

            case 359:
            case 360:
            case 361:
            case 362:
            case 500:
            case 504:
            case 505:
            case 506:
            case 513:
            case 514:
            case 752:
            case 753: {
                // Menu body shared by several sub-screens.

                if (GameState.needsRedraw) {
                    BoardUtil.drawBackground(true, false);
                    GameState.graphics.setClip(0, 0, 240, 400);
                } else {
                    GameState.graphics.setClip(13, 260, 218, 44);
                }

                BoardUtil.drawBackground();

                // Each sub-screen installs its own list. Screen 505, and any other id without a
                // branch, falls through to the last lists. Those depend on textMode 6 for their
                // second item, and in gameMode 7 on hasPrize for a fifth item.
                if (screenId == 500) {
                    if (GameState.gameMode == 6) {
                        GameState.menuItems = new int[]{194, 195, 203, 205, 206, 208};
                    } else {
                        GameState.menuItems = new int[]{194, 195, 156, 157, 205, 208};
                    }

                } else if (screenId == 504) {
                    if (GameState.gameMode == 6) {
                        GameState.menuItems = new int[]{199, 200, 201};
                    } else {
                        GameState.menuItems = new int[]{199, 200, 201, 169};
                    }

                } else if (screenId == 506) {
                    GameState.menuItems = new int[]{209, 210, 213};

                } else if (screenId == 359) {
                    GameState.menuItems = new int[]{160, 214, 163};

                } else if (screenId == 360) {
                    GameState.menuItems = new int[]{164, 165};

                } else if (screenId == 361) {
                    GameState.menuItems = new int[]{167, 168};

                } else if (screenId == 362) {
                    GameState.menuItems = new int[]{167, 168};

                } else if (screenId == 513) {
                    GameState.menuItems = new int[]{204, 87};

                } else if (screenId == 514) {
                    GameState.menuItems = new int[]{238, 239, 237};

                } else if (screenId == 752) {
                    GameState.menuItems = new int[]{194, 195, 203, 205, 208};

                } else if (screenId == 753) {
                    GameState.menuItems = new int[]{232, 233, 234, 235};

                } else if (GameState.gameMode == 7) {
                    if (GameState.hasPrize) {
                        GameState.menuItems = new int[]{232, GameState.textMode == 6 ? 241 : 233, 234, 235, 236};
                    } else {
                        GameState.menuItems = new int[]{232, GameState.textMode == 6 ? 241 : 233, 234, 235};
                    }

                } else {
                    GameState.menuItems = new int[]{232, GameState.textMode == 6 ? 241 : 233, 234, 235};
                }

                // Up to six rows are shown. Screen 500 allows only five and also stores that count
                // in pageSize.
                int rows = GameState.menuItems.length > 6 ? 6 : GameState.menuItems.length;
                if (screenId == 500) {
                    GameState.pageSize = rows = GameState.menuItems.length > 5 ? 5 : GameState.menuItems.length;
                }

                if (screenId == 500) {
                    Assets.teamSprite.sheet.drawFrame(GameState.graphics, 4, 36, false, false, Assets.teamSprite.facing, 0);
                    // Screen 500's header shows round / 2 + 1 and round % 2 + 1. Example: round 5
                    // shows 3 and 2.
                    GameState.drawText(GameState.graphics, GameState.strings[1039] + " " + (GameState.round / 2 + 1), 29, 43 - (GameState.metrics[2] >> 1), 2, 1, 0);
                    GameState.drawText(GameState.graphics, GameState.strings[246] + " " + (GameState.round % 2 + 1), 29, 43 + (GameState.metrics[2] >> 1) + 2, 2, 1, 0);

                    // In gameMode 6 the fee is shown, and string 209 with its icon appears only
                    // while the stage is in range.
                    if (GameState.gameMode == 6) {
                        Assets.sprites.sheet.drawFrame(GameState.graphics, 51, 0, 81, 36, 0, 0);
                        GameState.drawText(GameState.graphics, Input.formatAmount(GameState.cash), 106, 43, 2, 1, 0);
                        if (BoardUtil.isStageInRange()) {
                            Assets.sprites.sheet.drawFrame(GameState.graphics, 52, 0, 149, 36, 0, 0);
                            GameState.drawText(GameState.graphics, GameState.strings[209], 174, 43, 2, 1, 0);
                        }
                    }

                    BoardUtil.drawProgressFill(0, 356);
                }

                GameState.drawTextBar(GameState.strings[635], 0, 379, 240, 21);
                if (GameState.needsRedraw) {
                    GameState.needsRedraw = false;

                    // msgId 0 means no specific caption was chosen. Screen 505 takes the first
                    // flag that is set among prize, badge, medal, trophy and ribbon, and falls
                    // back to string 207 when none is set.
                    int msgId = 0;
                    if (screenId == 513 || screenId == 360) {
                        msgId = 27;
                    } else if (screenId == 505) {
                        if (GameState.hasPrize) {
                            msgId = 12;
                        } else if (GameState.hasBadge) {
                            msgId = 11;
                        } else if (GameState.hasMedal) {
                            msgId = 201;
                        } else if (GameState.hasTrophy) {
                            msgId = 169;
                        } else if (GameState.hasRibbon) {
                            msgId = 236;
                        }
                    } else if (screenId == 361) {
                        msgId = 164;
                    } else if (screenId == 362) {
                        msgId = 165;
                    } else if (screenId == 359) {
                        msgId = 156;
                    } else if (screenId == 514) {
                        msgId = 236;
                    } else if (screenId == 752) {
                        msgId = 266;
                    }

                    if (msgId != 0) {
                        BoardUtil.showMessage(GameState.strings[msgId], true, true);
                    } else if (screenId == 504) {
                        BoardUtil.showMessage(GameState.strings[205], true, true);
                    } else if (screenId == 506) {
                        BoardUtil.showMessage(GameState.strings[206], true, true);
                    } else {
                        BoardUtil.showMessage(GameState.strings[207], true, true);
                    }
                }

                // The round's answers replace the menu once the bar has run. Its 24000-cell buffer
                // (240 by 100) is created once, filled with Integer.MIN_VALUE and kept for later
                // frames, then drawn four times down the screen to cover 240 by 400.
                if (GameState.deleteMode && GameState.wipeWidth >= 240) {
                    if (GameState.chartBuffer == null) {
                        GameState.chartBuffer = new int[24000];
                        for (int i = 0; i < 24000; i++) {
                            GameState.chartBuffer[i] = Integer.MIN_VALUE;
                        }
                    }

                    GameState.drawBuffer(GameState.graphics, GameState.chartBuffer, 0, 240, 0, 0, 240, 100, true);
                    GameState.drawBuffer(GameState.graphics, GameState.chartBuffer, 0, 240, 0, 100, 240, 100, true);
                    GameState.drawBuffer(GameState.graphics, GameState.chartBuffer, 0, 240, 0, 200, 240, 100, true);
                    GameState.drawBuffer(GameState.graphics, GameState.chartBuffer, 0, 240, 0, 300, 240, 100, true);
                    Input.drawUnitList();

                } else {
                    // The list is centred vertically as (400 - rows * 38) / 2 and moved 15 pixels
                    // lower on screen 500. Example: 4 rows start at y 124.
                    GameState.drawMenuList(GameState.graphics, 120, (400 - rows * 38 >> 1) + (screenId == 500 ? 15 : 0),
                        rows + GameState.scrollTop > GameState.menuItems.length ? GameState.menuItems.length : rows + GameState.scrollTop,
                        GameState.selection, GameState.menuItems, 0);

                    if (GameState.menuItems.length > 5) {
                        BoardUtil.drawMenuItem(GameState.menuItems.length, screenId == 500 ? 5 : 6);
                    }
                }

                // The key handlers run first on every screen, because the left operand is
                // evaluated first. Overlay input then follows on every screen except 500 and 504,
                // where it runs only when neither handler took the key.
                if (!GameUi.handlePrimaryKey() && !GameUi.handleSecondaryKey() || screenId != 500 && screenId != 504) {
                    BoardUtil.handleInput();
                }

                if (screenId == 500) {
                    checkMlCheatCode();
                }
                return;
            }

            case 363: {
                // Team record table.

                if (GameState.needsRedraw) {
                    BoardUtil.drawBackground(true, false);
                    GameState.graphics.setClip(0, 0, 240, 400);
                } else {
                    GameState.graphics.setClip(13, 260, 218, 44);
                }

                BoardUtil.drawBackground();
                String[] labels = new String[]{
                    GameState.strings[173], GameState.strings[174], GameState.strings[175], GameState.strings[176], GameState.strings[177], GameState.strings[178]
                };

                BoardUtil.drawRect(24, 73, 190, 108);
                Assets.sprites.sheet.drawFrame(GameState.graphics, 62, 0, 15, 68, 0, 0);
                GameState.drawNumber(GameState.graphics, GameState.teamIds[0], 41, 73);
                GameUi.drawIconFrame(GameState.graphics, 41, 73);
                GameState.drawText(GameState.graphics, GameState.names[0], 69, 75, 2, 1, 0);

                for (int col = 0; col < 6; col++) {
                    GameState.drawText(GameState.graphics, labels[col], 52 + col * 28, 103, 1, 2, 0);

                    // Column 5 is not stored: it shows column 3 minus column 4. Every byte is read
                    // unsigned through the 0xFF mask.
                    if (col == 5) {
                        GameState.drawText(
                            GameState.graphics,
                            "" + ((GameState.statBytes[GameState.selectedTeam][3] & 0xFF) - (GameState.statBytes[GameState.selectedTeam][4] & 0xFF)),
                            52 + col * 28,
                            125,
                            1,
                            2,
                            0
                        );
                    } else {
                        GameState.drawText(GameState.graphics, "" + (GameState.statBytes[GameState.selectedTeam][col] & 0xFF), 52 + col * 28, 125, 1, 2, 0);
                    }
                }

                GameState.graphics.setClip(0, 0, 240, 400);
                GameState.graphics.setColor(5257064);
                GameState.graphics.drawRect(26, 142, 186, 1);
                GameState.drawText(GameState.graphics, GameState.strings[184], 28, 154, 1, 1, 0);

                String sep = GameState.strings[990];
                String pct;

                // The percentage is column 0 over the sum of columns 0 to 2, kept to two decimals
                // by scaling by 10000. Example: 7, 2, 3 gives 70000 / 12 = 5833, shown as 58,
                // separator, 33. A zero sum prints 0, separator, 00 and skips the division.
                if ((GameState.statBytes[GameState.selectedTeam][0] & 0xFF) + (GameState.statBytes[GameState.selectedTeam][1] & 0xFF) + (GameState.statBytes[GameState.selectedTeam][2] & 0xFF) == 0) {
                    pct = "0" + sep + "00";
                } else {
                    int pctValue = (GameState.statBytes[GameState.selectedTeam][0] & 0xFF) * 10000
                        / ((GameState.statBytes[GameState.selectedTeam][0] & 0xFF) + (GameState.statBytes[GameState.selectedTeam][1] & 0xFF) + (GameState.statBytes[GameState.selectedTeam][2] & 0xFF));

                    // A remainder below 10 gets a leading zero so two digits always follow the
                    // separator. Example: 5805 prints 58, separator, 05.
                    if (pctValue % 100 < 10) {
                        pct = pctValue / 100 + sep + "0" + pctValue % 100;
                    } else {
                        pct = pctValue / 100 + sep + pctValue % 100;
                    }
                }

                // textMode 11 puts the percent sign before the number, as the stats screen does.
                GameState.drawText(GameState.graphics, GameState.textMode == 11 ? "%" + pct : pct + "%", 211, 154, 1, 4, 0);
                GameState.drawStatusText("");
                if (GameState.needsRedraw) {
                    GameState.needsRedraw = false;
                    BoardUtil.showMessage(GameState.strings[168], true, false);
                }

                BoardUtil.handleInput();
                return;
            }

            case 365: {
                if (GameState.needsRedraw) {
                    BoardUtil.drawBackground(true, false);
                    GameState.graphics.setClip(0, 0, 240, 400);
                } else {
                    GameState.graphics.setClip(13, 260, 218, 44);
                }

                BoardUtil.drawBackground();
                BoardUtil.drawRect(10, 211, 220, 122);

                if (Input.meetsThreshold()) {
                    GameState.drawTextBlock(GameState.wrapText(GameState.strings[171] + GameState.names[0], 200), 120, 257, 9, 1, 2, 0, -1);
                } else {
                    GameState.drawTextBlock(GameState.wrapText(GameState.strings[172], 200), 120, 257, 9, 1, 2, 0, -1);
                }

                if (GameState.needsRedraw) {
                    GameState.needsRedraw = false;
                    BoardUtil.showMessage(GameState.strings[209], false, true);
                }

                BoardUtil.handleInput();
                return;
            }

            case 366: {
                // Season history.

                if (GameState.needsRedraw) {
                    BoardUtil.drawBackground(true, false);
                    GameState.graphics.setClip(0, 0, 240, 400);
                } else {
                    GameState.graphics.setClip(13, 260, 218, 44);
                }

                BoardUtil.drawBackground();
                BoardUtil.drawRect(20, 50, 200, 222);
                Assets.sprites.sheet.drawFrame(GameState.graphics, 62, 0, 15, 50, 0, 0);
                GameState.drawNumber(GameState.graphics, GameState.teamIds[0], 30, 54);
                GameState.drawText(GameState.graphics, GameState.names[0], 56, 57, 1, 1, 0);
                GameState.drawText(GameState.graphics, GameState.strings[597], 30, 87, 2, 1, 0);
                GameState.drawText(GameState.graphics, GameState.strings[596], 115, 87, 2, 2, 0);
                GameState.drawText(GameState.graphics, GameState.strings[233], 161, 87, 2, 2, 0);
                GameState.drawText(GameState.graphics, GameState.strings[234], 200, 87, 2, 2, 0);

                int rowY = 115;
                // Six seasons are listed from historyIndex on. The season equal to seasonNumber
                // uses live totals from scoreA and scoreB rows 1 to 3. Earlier seasons read 5-byte
                // records from historyData; later ones are skipped without moving rowY.
                for (int season = GameState.historyIndex; season < GameState.historyIndex + 6; season++) {
                    String label;
                    int team;
                    int winsSum;
                    int lossSum;

                    if (season == GameState.seasonNumber) {
                        label = (2010 + GameState.seasonNumber) + " - " + (2011 + GameState.seasonNumber);
                        team = GameState.teamIds[0];
                        winsSum = GameState.seasonScoreA[1][GameState.rosterIdx[31]] + GameState.seasonScoreA[2][GameState.rosterIdx[31]] + GameState.seasonScoreA[3][GameState.rosterIdx[31]];
                        lossSum = GameState.seasonScoreB[1][GameState.rosterIdx[31]] + GameState.seasonScoreB[2][GameState.rosterIdx[31]] + GameState.seasonScoreB[3][GameState.rosterIdx[31]];
                    } else {
                        if (season >= GameState.seasonNumber) {
                            continue;
                        }
                        // A record holds an offset in byte 0, a short read from bytes 1 and 2 with
                        // readShort for the team, and unsigned sums in bytes 3 and 4.
                        label = (2010 + GameState.historyData[season * 5]) + " - " + (2011 + GameState.historyData[season * 5]);
                        team = GameScreen.readShort(GameState.historyData, season * 5 + 1);
                        winsSum = GameState.historyData[season * 5 + 3] & 0xFF;
                        lossSum = GameState.historyData[season * 5 + 4] & 0xFF;
                    }

                    GameState.graphics.setClip(0, 0, 240, 400);
                    GameState.graphics.setColor(5123203);
                    GameState.graphics.drawRect(22, rowY - 10, 195, 24);
                    GameState.drawText(GameState.graphics, label, 30, rowY - 1, 2, 1, 0);
                    GameState.drawNumber(GameState.graphics, team, 105, rowY - 4);
                    GameState.drawText(GameState.graphics, "" + winsSum, 161, rowY - 1, 2, 2, 0);
                    GameState.drawText(GameState.graphics, "" + lossSum, 200, rowY - 1, 2, 2, 0);

                    rowY += 24;
                }

                int sumA = 0;
                int sumB = 0;
                // The totals add all 19 stored records plus the live season, whichever six rows
                // are on screen.
                for (int idx = 0; idx < 19; idx++) {
                    sumA += GameState.historyData[idx * 5 + 3] & 0xFF;
                    sumB += GameState.historyData[idx * 5 + 4] & 0xFF;
                }

                sumA += GameState.seasonScoreA[1][GameState.rosterIdx[31]] + GameState.seasonScoreA[2][GameState.rosterIdx[31]] + GameState.seasonScoreA[3][GameState.rosterIdx[31]];
                sumB += GameState.seasonScoreB[1][GameState.rosterIdx[31]] + GameState.seasonScoreB[2][GameState.rosterIdx[31]] + GameState.seasonScoreB[3][GameState.rosterIdx[31]];

                GameState.drawText(GameState.graphics, GameState.strings[179], 80, 254, 2, 1, 0);
                GameState.drawText(GameState.graphics, "" + sumA, 161, 254, 2, 2, 0);
                GameState.drawText(GameState.graphics, "" + sumB, 200, 254, 2, 2, 0);

                // scrollCount is seasonNumber - 4 with a floor of 1, so the scroll indicator
                // appears only once seasonNumber is 6 or more.
                int scrollCount = GameState.seasonNumber - 4;
                if (scrollCount <= 0) {
                    scrollCount = 1;
                }
                if (scrollCount > 1) {
                    GameState.drawIndicator(33, 171, 88, 0);
                }

                GameState.drawStatusText("");
                if (GameState.needsRedraw) {
                    GameState.needsRedraw = false;
                    BoardUtil.showMessage(GameState.strings[214], true, false);
                }

                BoardUtil.handleInput();
                return;
            }

            case 367:
            case 368: {
                // Confirmation dialog.

                if (GameState.needsRedraw) {
                    BoardUtil.drawBackground(true, false);
                    BoardUtil.drawBackground();
                }

                if (screenId == 367) {
                    GameState.menuItems = new int[]{187, 188};
                } else {
                    GameState.menuItems = new int[]{189, 190};
                }

                BoardUtil.drawRect(10, 241, 220, 114);

                String text;
                if (GameState.selection == 0) {
                    // Wrapped text is centred around y 261 by moving up half its height at 9
                    // pixels per line. Example: 3 lines gives 261 - 27 / 2 = 248. Only screen 368
                    // with the cursor on row 0 adds the team line and string 1180.
                    GameState.drawTextBlock(text = GameState.wrapText(screenId == 367 ? GameState.strings[1181] : GameState.strings[1179], 210), 20, 261 + -GameScreen.countLines(text) * 9 / 2, 9, 1, 1, 0, -1);

                    if (screenId != 367) {
                        GameState.drawNumber(GameState.graphics, GameState.teamIds[0], 80, 271);
                        GameState.drawText(GameState.graphics, GameState.names[0], 108, 271, 1, 1, 0);
                        GameState.drawTextBlock(GameState.strings[1180], 20, 291, 9, 1, 1, 0, -1);
                    }

                } else {
                    GameState.drawTextBlock(text = GameState.wrapText(screenId == 367 ? GameState.strings[1182] : GameState.strings[1178], 210), 20, 261 + -GameScreen.countLines(text) * 9 / 2, 9, 1, 1, 0, -1);
                }

                GameState.drawMenuList(GameState.graphics, 120, 141, 2, GameState.selection, GameState.menuItems, 0);
                if (GameState.needsRedraw) {
                    if (screenId == 367) {
                        BoardUtil.showMessage(GameState.strings[185], true, true);
                    } else {
                        BoardUtil.showMessage(GameState.strings[186], true, true);
                    }
                    GameState.needsRedraw = false;
                }

                BoardUtil.handleInput();
                return;
            }

            case 369: {
                GameUi.handleSecondaryKey();
                return;
            }

            case 400: {
                Input.updateNameEntry();
                return;
            }

            case 401: {
                // The address is built once and handed to the phone's browser; nothing comes back,
                // and the hub follows.
                Input.buildRequestUrl();
                try {
                    GloftRF11.instance.platformRequest(GameState.fullUrl);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                BoardUtil.setState(141);
                return;
            }

            case 501:
            case 754: {
                if (screenId == 501) {
                    // The schedule's cell and page, under the names its keys move.
                    GameState.cursorCol = GameState.statColumn;
                    GameState.cursorRow = GameState.statRow;
                    GameState.pageStart = GameState.selection;
                    Input.drawLevelMap();
                    if (GameState.competition == 10) {
                        GameState.drawTextBar(GameState.strings[1237], 0, 379, 240, 21);
                    } else {
                        GameState.drawTextBar(GameState.strings[1236], 0, 379, 240, 21);
                    }
                } else {
                    Panels.drawBoard();
                    GameState.drawTextBar(GameState.strings[1235], 0, 379, 240, 21);
                }

                if (GameState.needsRedraw) {
                    GameState.needsRedraw = false;
                    BoardUtil.showMessage(GameState.strings[195], true, false);
                }

                BoardUtil.handleInput();
                return;
            }

            case 502: {
                // Sound and vibration settings.

                if (GameState.needsRedraw) {
                    BoardUtil.drawBackground(true, false);
                    GameState.graphics.setClip(0, 0, 240, 400);
                } else {
                    GameState.graphics.setClip(13, 260, 218, 44);
                }

                BoardUtil.drawBackground();
                GameState.menuItems = new int[]{367, 368, 225, 224};

                // For the four items, baseY = 172 - 5 * 25 / 2 = 110 and the box is 4 * 30 + 36 =
                // 156 pixels high. Rows start at baseY + 23 and are 30 pixels apart.
                int baseY = 172 - (GameState.menuItems.length + 1) * 25 / 2;
                if (GameState.needsRedraw) {
                    BoardUtil.drawRect(25, baseY, 190, GameState.menuItems.length * 30 + 36);
                }

                for (int idx = 0; idx < GameState.menuItems.length; idx++) {
                    int rowY = baseY + 23 + idx * 30;
                    if (idx == GameState.selection) {
                        Assets.sprites.sheet.drawFrame(GameState.graphics, 78, 0, 28, rowY + 3, 0, 0);
                        // The side indicator is drawn only on rows 0 and 2, the two rows that show
                        // an on/off value.
                        if (idx != 1 && idx != 3) {
                            GameState.drawIndicator(163, rowY + 6, 35, 7);
                        }
                    }

                    int textY = rowY + (GameState.metrics[1] / 2 + 4);
                    GameState.drawText(GameState.graphics, GameState.strings[GameState.menuItems[idx]], 43, textY, 2, 17, 0);
                    String value = "";
                    switch (idx) {
                        case 0:
                            // Rows 0 and 2 show string 601 when the setting is on and 602 when it
                            // is off; rows 1 and 3 show no value.
                            value = GameState.strings[601 + (GameState.soundEnabled ? 0 : 1)];
                            break;
                        case 2:
                            value = GameState.strings[601 + (GameState.autoSave ? 0 : 1)];
                            break;
                        default:
                            break;
                    }
                    GameState.drawText(GameState.graphics, value, 163, textY, 2, 18, 0);
                    // listTop and listCount record the list's position and size, apparently for
                    // the shared input code that maps a hit to a row.
                    if (idx == 0) {
                        GameState.listTop = textY - GameState.itemHeight / 2;
                    }
                    GameState.listCount = GameState.menuItems.length;
                }

                int textId = 0;
                // Help text follows the cursor: 718, 719, 698, 699 for rows 0 to 3.
                if (GameState.selection == 0) {
                    textId = 718;
                }
                if (GameState.selection == 1) {
                    textId = 719;
                } else if (GameState.selection == 2) {
                    textId = 698;
                } else if (GameState.selection == 3) {
                    textId = 699;
                }

                // The suffix with string 38 is left off in gameTypes 6 and 7.
                GameState.drawTextBar(GameState.strings[textId] + ((GameState.gameMode != 6 && GameState.gameMode != 7) ? " - " + GameState.strings[38] : ""), 0, 379, 240, 21);
                if (GameState.needsRedraw) {
                    GameState.needsRedraw = false;
                    // The third argument of showMessage is true only when the cursor is on row 1
                    // or 3.
                    BoardUtil.showMessage(GameState.strings[370], true, GameState.selection == 1 || GameState.selection == 3);
                }

                if (!GameUi.handlePrimaryKey() && !GameUi.handleSecondaryKey()) {
                    break;
                }
                return;
            }

            case 507: {
                if (GameState.needsRedraw) {
                    BoardUtil.drawBackground(true, false);
                    GameState.graphics.setClip(0, 0, 240, 400);
                } else {
                    GameState.graphics.setClip(13, 260, 218, 44);
                }

                BoardUtil.drawBackground();
                Input.drawUnitList();
                GameState.drawTextBar(GameState.strings[635] + " " + GameState.strings[697], 0, 379, 240, 21);

                if (GameState.needsRedraw) {
                    GameState.needsRedraw = false;
                    BoardUtil.showMessage(GameState.strings[213], true, false);
                }

                if (!GameUi.handlePrimaryKey() && !GameUi.handleSecondaryKey()) {
                    break;
                }
                return;
            }

            case 508: {
                if (GameState.needsRedraw) {
                    BoardUtil.drawBackground(true, false);
                    GameState.graphics.setClip(0, 0, 240, 400);
                } else {
                    GameState.graphics.setClip(13, 260, 218, 44);
                }

                BoardUtil.drawBackground();
                // pageB shows ten pairs in a taller box and puts " A" in the title; otherwise six
                // pairs and " B".
                BoardUtil.drawRect(27, 95, 185, GameState.pageB ? 218 : 172);
                Assets.sprites.sheet.drawFrame(GameState.graphics, 62, 0, 15, 95, 0, 0);
                GameState.drawText(GameState.graphics, GameState.strings[65] + (GameState.pageB ? " A" : " B"), 120, 101, 2, 2, 0);

                for (int row = 0; row < (GameState.pageB ? 10 : 6); row++) {
                    // Each row reads two ids from pairValues at 2 * row and 2 * row + 1 and prints
                    // each id's name from playerValues beside it.
                    GameState.drawNumber(GameState.graphics, GameState.pairValues[row << 1], 48, 126 + row * 18);
                    GameState.drawText(GameState.graphics, GameState.playerValues[GameState.pairValues[row << 1]], 73, 126 + row * 18 + 3, 2, 1, 0);
                    GameState.drawNumber(GameState.graphics, GameState.pairValues[(row << 1) + 1], 138, 126 + row * 18);
                    GameState.drawText(GameState.graphics, GameState.playerValues[GameState.pairValues[(row << 1) + 1]], 163, 126 + row * 18 + 3, 2, 1, 0);
                }

                GameState.drawStatusText(GameState.strings[38]);
                if (GameState.needsRedraw) {
                    GameState.needsRedraw = false;
                    BoardUtil.showMessage(GameState.strings[12], false, true);
                }

                BoardUtil.handleInput();
                return;
            }

            case 509: {
                if (GameState.needsRedraw) {
                    BoardUtil.drawBackground(true, false);
                    GameState.graphics.setClip(0, 0, 240, 400);
                }

                BoardUtil.drawBackground();
                // Only the first enabled item is shown, with its id and value from these parallel
                // tables. If none is enabled nothing is drawn. itemEnabled must have no more than
                // the eight entries these tables hold.
                int[] ids = new int[]{GameState.powerupBase[6] + 1, 6, 7, 0, 8, 9, 10, 11};
                int[] values = new int[]{400, 200, 500, 0, 0, 0, 0, 0};

                for (int row = 0; row < GameState.rewards.length; row++) {
                    if (GameState.rewards[row]) {
                        Input.drawPanel(ids[row], values[row]);
                        break;
                    }
                }

                if (GameState.needsRedraw) {
                    GameState.needsRedraw = false;
                    BoardUtil.showMessage(GameState.strings[369], false, true);
                }

                BoardUtil.handleInput();
                return;
            }

            case 510: {
                if (GameState.needsRedraw) {
                    BoardUtil.drawBackground(true, false);
                    GameState.graphics.setClip(0, 0, 240, 400);
                }

                BoardUtil.drawBackground();
                // In textMode 10 the extended character set is switched on just for the stat bars
                // and switched off again, so other text this frame is not affected.
                if (GameState.textMode == 10) {
                    GameState.useExtendedChars = true;
                }
                Input.drawStatBars();
                if (GameState.textMode == 10) {
                    GameState.useExtendedChars = false;
                }

                if (GameState.needsRedraw) {
                    GameState.needsRedraw = false;
                    BoardUtil.showMessage(GameState.strings[195], false, true);
                }

                BoardUtil.handleInput();
                return;
            }

            case 511: {
                if (GameState.needsRedraw) {
                    BoardUtil.drawBackground(true, false);
                    GameState.graphics.setClip(0, 0, 240, 400);
                }

                BoardUtil.drawBackground();
                Input.drawHeader();
                if (GameState.needsRedraw) {
                    GameState.needsRedraw = false;
                    BoardUtil.showMessage(GameState.strings[585], false, true);
                }

                BoardUtil.handleInput();
                return;
            }

            case 512: {
                if (GameState.needsRedraw) {
                    BoardUtil.drawBackground(true, false);
                    GameState.graphics.setClip(0, 0, 240, 400);
                }

                BoardUtil.drawBackground();
                Input.drawInfoPanel();

                if (GameState.needsRedraw) {
                    GameState.needsRedraw = false;
                    BoardUtil.showMessage(GameState.strings[369], false, true);
                }

                BoardUtil.handleInput();
                return;
            }

            case 515: {
                // The offer that the keys edit is the one drawn and the one placeUnit writes, its
                // digit the one marked.
                GameState.moneyValue = GameState.offerAmount = GameState.editValue;
                GameState.cursorCol = GameState.digitIndex;
                if (GameState.needsRedraw) {
                    BoardUtil.drawBackground(true, false);
                    BoardUtil.drawBackground();
                }

                BoardUtil.drawRect(28, 54, 184, 74);
                Assets.sprites.sheet.drawFrame(GameState.graphics, 62, 0, 15, 54, 0, 0);
                // When portraits[0] is missing, a placeholder is drawn in place of the number.
                if (GameState.portraits[0] != null) {
                    GameState.drawNumber(GameState.graphics, GameState.portraitId, 43, 58);
                } else {
                    GameState.drawPlaceholder(0, 43, 58);
                }

                if (GameState.textMode == 10) {
                    GameState.useExtendedChars = true;
                    GameState.drawText(GameState.graphics, GameState.portraitLabel(GameState.portraitId), 70, 60, 1, 1, 0);
                    GameState.useExtendedChars = false;
                } else {
                    GameState.drawText(GameState.graphics, GameState.portraitLabel(GameState.portraitId), 70, 60, 1, 1, 0);
                }

                GameState.drawText(GameState.graphics, GameState.strings[256], 184, 84, 2, 2, 0);
                GameState.graphics.setColor(5123203);
                GameState.graphics.fillRect(31, 97, 178, 22);
                Flow.drawBar(42, 104, GameState.sliderLevel);
                GameState.drawText(GameState.graphics, GameState.valueLeft, 50, 105, 2, 1, 2);
                GameState.drawText(GameState.graphics, GameState.valueRight, 78, 105, 2, 1, 0);
                Assets.sprites.sheet.drawFrame(GameState.graphics, 156, 103, false, false, 46, 0);
                GameState.drawText(GameState.graphics, Input.formatAmount(GameState.amount), 173, 105, 2, 1, 0);
                BoardUtil.drawFilledRect(28, 124, 184, 160, -821549229, true);

                GameState.drawText(GameState.graphics, GameState.strings[131], 120, 134, 1, 2, 2);

                String digits;
                // moneyValue * 10 is padded to four digits and each digit is placed 13 pixels
                // apart, centred on x 120. Example: 25 becomes "0250". The loop reads exactly four
                // characters, so the padded string must be at least four long.
                int textWidth = GameScreen.measureText(digits = Input.padLeftZeros("" + GameState.moneyValue * 10, 4), 0);
                for (int col = 0; col < 4; col++) {
                    GameState.drawText(GameState.graphics, digits.substring(col, col + 1), 120 - textWidth / 2 + col * 13, 170, 0, 2, 0);
                }

                // The digit indicator sits under the column in cursorCol, on the same 13-pixel
                // pitch as the digits.
                GameState.drawIndicator(120 - textWidth / 2 + GameState.cursorCol * 13, 175, 10, 0);
                // Its art is missing: the marker round a value frames that digit.
                GameState.drawLabel(120 - textWidth / 2 + GameState.cursorCol * 13, 177, 7, 10, 0);
                GameState.drawIndicator(120, 170, (textWidth + 39) / 2, 1);
                GameState.graphics.setColor(5123203);
                GameState.graphics.drawLine(37, 204, 203, 204);
                GameState.drawTextBlock(GameState.wrapText(GameState.strings[1238] + "^" + GameState.strings[1239], 164), 120, 213, 9, 1, 18, 5, -1);
                GameState.drawStatusText(GameState.strings[259]);
                if (GameState.needsRedraw) {
                    BoardUtil.showMessage(GameState.strings[256], true, true);
                    GameState.needsRedraw = false;
                }

                if (!GameUi.handlePrimaryKey() && !GameUi.handleSecondaryKey()) {
                    break;
                }
                return;
            }

            case 751: {
                // Group tables; the animated marker shows the own seat.

                if (GameState.needsRedraw) {
                    BoardUtil.drawBackground(true, false);
                    GameState.graphics.setClip(0, 0, 240, 400);
                } else {
                    GameState.graphics.setClip(13, 260, 218, 44);
                }

                BoardUtil.drawBackground();
                int frames;

                // Board type 0, or any locked board, uses eight groups of four, with group n's
                // seats at playerIds 4n to 4n + 3.
                if (GameState.groupFormat == 0 || GameState.finalsDrawn) {
                    // Eight groups of four (A-H).

                    BoardUtil.drawRect(27, 95, 185, 220);
                    Assets.sprites.sheet.drawFrame(GameState.graphics, 78, 0, 27, 95, 0, 0);
                    GameState.drawText(GameState.graphics, "    A        B        C        D    ", 120, 98, 1, 2, 0);

                    for (int row = 0; row < 4; row++) {
                        GameState.drawNumber(GameState.graphics, GameState.playerIds[row << 2], 48 + row * 40, 126);
                        GameState.drawNumber(GameState.graphics, GameState.playerIds[(row << 2) + 1], 48 + row * 40, 144);
                        GameState.drawNumber(GameState.graphics, GameState.playerIds[(row << 2) + 2], 48 + row * 40, 162);
                        GameState.drawNumber(GameState.graphics, GameState.playerIds[(row << 2) + 3], 48 + row * 40, 180);
                    }

                    Assets.sprites.sheet.drawFrame(GameState.graphics, 78, 0, 27, 204, 0, 0);
                    GameState.drawText(GameState.graphics, "    E        F        G        H    ", 120, 208, 1, 2, 0);

                    for (int row = 0; row < 4; row++) {
                        GameState.drawNumber(GameState.graphics, GameState.playerIds[(row << 2) + 16], 48 + row * 40, 236);
                        GameState.drawNumber(GameState.graphics, GameState.playerIds[(row << 2) + 17], 48 + row * 40, 254);
                        GameState.drawNumber(GameState.graphics, GameState.playerIds[(row << 2) + 18], 48 + row * 40, 272);
                        GameState.drawNumber(GameState.graphics, GameState.playerIds[(row << 2) + 19], 48 + row * 40, 290);
                    }

                    frames = Assets.sprites.sheet.frameCount(109);
                    // The seat marker uses column ownSeat / 4 % 4, row ownSeat % 4, and 110 pixels
                    // lower for seats 16 and up. Example: seat 21 is column 1, row 1 of the lower
                    // block, at x 85 and y 251.
                    Assets.sprites.sheet.drawFrame(GameState.graphics, 109, GameState.frameCounter % frames, 45 + GameState.ownSeat / 4 % 4 * 40, 123 + GameState.ownSeat % 4 * 18 + (GameState.ownSeat / 4 / 4 > 0 ? 110 : 0), 0, 0);

                } else if (GameState.groupFormat == 1 || GameState.groupFormat == 3) {
                    // Three groups of four (A-C).

                    BoardUtil.drawRect(52, 90, 138, 110);
                    Assets.sprites.sheet.drawFrame(GameState.graphics, 77, 0, 52, 90, 0, 0);
                    GameState.drawText(GameState.graphics, "    A        B        C   ", 120, 93, 1, 2, 0);

                    for (int row = 0; row < 3; row++) {
                        GameState.drawNumber(GameState.graphics, GameState.playerIds[row << 2], 72 + row * 40, 120);
                        GameState.drawNumber(GameState.graphics, GameState.playerIds[(row << 2) + 1], 72 + row * 40, 138);
                        GameState.drawNumber(GameState.graphics, GameState.playerIds[(row << 2) + 2], 72 + row * 40, 156);
                        GameState.drawNumber(GameState.graphics, GameState.playerIds[(row << 2) + 3], 72 + row * 40, 174);
                    }

                    frames = Assets.sprites.sheet.frameCount(109);
                    // With three groups, the marker column is ownSeat / 4 and the row is ownSeat %
                    // 4.
                    Assets.sprites.sheet.drawFrame(GameState.graphics, 109, GameState.frameCounter % frames, 69 + GameState.ownSeat / 4 * 40, 117 + GameState.ownSeat % 4 * 18, 0, 0);

                } else if (GameState.groupFormat == 2) {
                    // Two groups of six (A-B).

                    BoardUtil.drawRect(72, 120, 86, 166);
                    Assets.sprites.sheet.drawFrame(GameState.graphics, 79, 0, 72, 120, 0, 0);
                    GameState.drawText(GameState.graphics, "    A        B      ", 120, 123, 1, 2, 0);

                    for (int row = 0; row < 2; row++) {
                        GameState.drawNumber(GameState.graphics, GameState.playerIds[row * 6], 85 + row * 40, 150);
                        GameState.drawNumber(GameState.graphics, GameState.playerIds[row * 6 + 1], 85 + row * 40, 168);
                        GameState.drawNumber(GameState.graphics, GameState.playerIds[row * 6 + 2], 85 + row * 40, 186);
                        GameState.drawNumber(GameState.graphics, GameState.playerIds[row * 6 + 3], 85 + row * 40, 204);
                        GameState.drawNumber(GameState.graphics, GameState.playerIds[row * 6 + 4], 85 + row * 40, 222);
                        GameState.drawNumber(GameState.graphics, GameState.playerIds[row * 6 + 5], 85 + row * 40, 240);
                    }

                    frames = Assets.sprites.sheet.frameCount(109);
                    // With two groups of six, the marker column is ownSeat / 6 and the row is
                    // ownSeat % 6, on 18-pixel rows.
                    Assets.sprites.sheet.drawFrame(GameState.graphics, 109, GameState.frameCounter % frames, 82 + GameState.ownSeat / 6 * 40, 147 + GameState.ownSeat % 6 * 18, 0, 0);
                }

                GameState.drawStatusText(GameState.strings[38]);
                if (GameState.needsRedraw) {
                    GameState.needsRedraw = false;
                    // The caption changes once round is above 0: string 265 before that, 268
                    // after.
                    BoardUtil.showMessage(GameState.strings[GameState.round > 0 ? 268 : 265], false, true);
                }

                BoardUtil.handleInput();
                return;
            }

            case 756:
            case 760: {
                if (GameState.needsRedraw) {
                    BoardUtil.drawBackground(true, false);
                    GameState.graphics.setClip(0, 0, 240, 400);
                } else {
                    GameState.graphics.setClip(13, 260, 218, 44);
                }

                BoardUtil.drawBackground();
                BoardUtil.drawRect(20, 120, 200, 130);
                String text;
                if (screenId == 760) {
                    text = GameState.strings[264];
                } else {
                    text = GameState.strings[263];
                }

                // The wrapped lines are centred in the 130-pixel box as 120 + (130 - lineHeight *
                // lines) / 2. Example: a line height of 15 with 4 lines starts at y 155.
                int lines = GameScreen.countLines(text = GameState.wrapLines(text, 180, 1));
                BoardUtil.drawWrappedText(text, 120, 120 + (130 - GameState.metrics[2] * lines) / 2, GameState.metrics[2], 1, 2, 0);
                GameState.drawStatusText(GameState.strings[38]);
                if (GameState.needsRedraw) {
                    GameState.needsRedraw = false;
                    if (screenId == 760) {
                        // Both screens use caption 267; only screen 760 passes true as the second
                        // argument.
                        BoardUtil.showMessage(GameState.strings[267], true, true);
                    } else {
                        BoardUtil.showMessage(GameState.strings[267], false, true);
                    }
                }

                BoardUtil.handleInput();
                return;
            }

            case 757: {
                if (GameState.needsRedraw) {
                    BoardUtil.drawBackground(true, false);
                    GameState.graphics.setClip(0, 0, 240, 400);
                } else {
                    GameState.graphics.setClip(13, 260, 218, 44);
                }

                BoardUtil.drawBackground();
                BoardUtil.drawRect(27, 95, 184, 205);
                GameState.drawStatusText(GameState.strings[38]);
                if (GameState.needsRedraw) {
                    GameState.needsRedraw = false;
                    BoardUtil.showMessage(GameState.strings[12], false, true);
                }

                BoardUtil.handleInput();
                return;
            }

            case 758: {
                if (GameState.needsRedraw) {
                    BoardUtil.drawBackground(true, false);
                    GameState.graphics.setClip(0, 0, 240, 400);
                } else {
                    GameState.graphics.setClip(13, 260, 218, 44);
                }

                BoardUtil.drawBackground();
                BoardUtil.drawRect(27, 95, 184, 205);
                GameState.drawStatusText(GameState.strings[38]);
                if (GameState.needsRedraw) {
                    GameState.needsRedraw = false;
                    BoardUtil.showMessage(GameState.strings[12], true, true);
                }

                BoardUtil.handleInput();
                return;
            }

            case 759: {
                if (GameState.needsRedraw) {
                    BoardUtil.drawBackground(true, false);
                    GameState.graphics.setClip(0, 0, 240, 400);
                } else {
                    GameState.graphics.setClip(13, 260, 218, 44);
                }

                BoardUtil.drawBackground();
                Input.paintBoard();
                GameState.drawStatusText(GameState.strings[1234]);
                if (GameState.needsRedraw) {
                    GameState.needsRedraw = false;
                    BoardUtil.showMessage(GameState.strings[276], true, true);
                }

                // Only the secondary key handler is consulted here; if it does not take the key,
                // the case breaks to the shared input handler.
                if (!GameUi.handleSecondaryKey()) {
                    break;
                }
                return;
            }

            case 1101:
            case 1102: {
                if (GameState.needsRedraw) {
                    BoardUtil.drawBackground(true, false);
                    GameState.graphics.setClip(0, 0, 240, 400);
                    BoardUtil.drawBackground();
                }

                // Screen 1101 uses items 60 and 61 with caption 52; screen 1102 replaces both
                // lists with 71 and 72 and caption 62.
                GameState.menuItems = new int[]{60, 61};
                String caption = GameState.strings[52];
                if (screenId == 1102) {
                    GameState.menuItems = new int[]{71, 72};
                    caption = GameState.strings[62];
                }

                GameState.drawMenuList(GameState.graphics, 120, 130, GameState.menuItems.length, GameState.selection, GameState.menuItems, 5);
                if (5 < GameState.menuItems.length) {
                    BoardUtil.drawMenuItem(GameState.menuItems.length, 5);
                }
                GameState.needsRedraw = false;

                // The help bar follows the cursor from 692 on screen 1101 and from 662 on screen
                // 1102.
                int textIx = (screenId == 1102 ? 662 : 692) + GameState.selection;
                GameState.drawTextBar(GameState.strings[textIx], 0, 379, 240, 21);
                BoardUtil.showMessage(caption, true, true);
                break;
            }

            default:
                // Unknown screen ids return without drawing or reading input.
                return;
        }

        // Only cases that break reach this call, so each frame's input is read once whether a
        // screen handles keys itself or leaves them to the overlay.
        BoardUtil.handleInput();
    }

// Board setup, pairing and reset routines working on the shared GameState tables.

    /**
     * Builds the pairings for the current round in historyRecords and, for the pair that contains
     * focus[0], stores the other member in focus[1] and sets flipFlag by which side of the pair it
     * sat on. Each record is four shorts wide and uses only slots 0 and 1. Round below 14 pairs
     * from boardGrid, 14 ranks groups of eight into seatMap, 15 to 17 pair from seatMap, 18 ranks
     * groups of four into slots, 19 to 21 pair from slots, and later rounds only clear.
     */
    public static void computeMoves() {
        int i = 0;
        // Only the branches for rounds 15 to 21 advance historyIndex, so it counts the records
        // written there.
        historyIndex = 0;
        // Clears teamCount * 2 shorts, so the records written below must fit in that range.
        for (int i7 = 0; i7 < (teamCount << 1); i7++) {
            historyRecords[i7] = -1;
        }
        // A cell of boardGrid equal to round + 1 pairs column i8 with column i9 in each of the
        // seven blocks of eight positions. Block i10 owns records 4 * i10 to 4 * i10 + 3, and i
        // picks one of them, so the pair goes to short index (i + 4 * i10) * 4.
        if (round < 14) {
            for (int i8 = 0; i8 < 8; i8++) {
                for (int i9 = 0; i9 < 8; i9++) {
                    boolean z = true;
                    if (boardGrid[i8][i9] == round + 1) {
                        for (int i10 = 0; i10 < 7; i10++) {
                            // A pair is written to record i only when both positions are occupied
                            // or i has reached 3. Any other pair goes to record 3 of its block.
                            if ((board[i8 + (i10 << 3)] != -1 && board[i9 + (i10 << 3)] != -1) || i == 3) {
                                int i2;
                                // If record i already holds both halves, i is raised by one so the
                                // pair lands in the next record, and it is lowered again after the
                                // write. For example, with record 1 of block 0 full, the pair goes
                                // to shorts 8 and 9, and i stays 1 afterwards.
                                if (historyRecords[(i + (i10 << 2)) << 2] == -1 || historyRecords[((i + (i10 << 2)) << 2) + 1] == -1) {
                                    i2 = 0;
                                } else {
                                    i++;
                                    i2 = 1;
                                }
                                // Positions are absolute board indices. For example, i8 = 2, i9 =
                                // 5 in block 3 gives 26 and 29.
                                historyRecords[(i + (i10 << 2)) << 2] = (short) (i8 + (i10 << 3));
                                historyRecords[((i + (i10 << 2)) << 2) + 1] = (short) (i9 + (i10 << 3));
                                // When focus[0] is the first member, flipFlag becomes true. When
                                // it is the second, flipFlag becomes false. A pair without
                                // focus[0] leaves both unchanged.
                                if (historyRecords[(i + (i10 << 2)) << 2] == focus[0]) {
                                    focus[1] = historyRecords[((i + (i10 << 2)) << 2) + 1];
                                    flipFlag = true;
                                } else if (historyRecords[((i + (i10 << 2)) << 2) + 1] == focus[0]) {
                                    focus[1] = historyRecords[(i + (i10 << 2)) << 2];
                                    flipFlag = false;
                                }
                                if (i2 != 0) {
                                    i--;
                                }
                            } else {
                                // Here the pair goes to record 3 of the block. The expression 4 *
                                // (3 + (i10 << 2)) on the next line is the same index as the shift
                                // form.
                                historyRecords[(3 + (i10 << 2)) << 2] = (short) (i8 + (i10 << 3));
                                historyRecords[(4 * (3 + (i10 << 2))) + 1] = (short) (i9 + (i10 << 3));
                                if (historyRecords[(3 + (i10 << 2)) << 2] == focus[0]) {
                                    focus[1] = historyRecords[((3 + (i10 << 2)) << 2) + 1];
                                    flipFlag = true;
                                } else if (historyRecords[((3 + (i10 << 2)) << 2) + 1] == focus[0]) {
                                    focus[1] = historyRecords[(3 + (i10 << 2)) << 2];
                                    flipFlag = false;
                                }
                                // One pair in any block that falls back to record 3 keeps i from
                                // advancing for this cell.
                                z = false;
                            }
                        }
                        // i moves to the next record only after all seven blocks wrote this pair
                        // with i itself.
                        if (z) {
                            i++;
                        }
                    }
                }
            }
        } else if (round == 14) {
            // Clears the records again. This branch writes none, so later rounds start from an
            // empty table.
            for (int i20 = 0; i20 < (teamCount << 1); i20++) {
                historyRecords[i20] = -1;
            }
            // Each of the seven groups covers cardStates rows 8 * i21 to 8 * i21 + 7. Byte 1 is
            // the main score, and the big-endian short at byte 5 breaks ties.
            for (int i21 = 0; i21 < 7; i21++) {
                byte[] points = new byte[8];
                short[] tiebreak = new short[8];
                for (int i22 = 0; i22 < 8; i22++) {
                    points[i22] = cardStates[(i21 << 3) + i22][1];
                    tiebreak[i22] = GameScreen.readShort(cardStates[(i21 << 3) + i22], 5);
                }
                // Sort the group of eight by its first and second score, best first.
                byte[] order = {0, 1, 2, 3, 4, 5, 6, 7};
                // An exchange sort, descending by points and then by tiebreak. order carries the
                // original row offsets with the swaps. For example, points {2, 5, 5} with
                // tiebreaks {0, 1, 3} end as order {2, 1, 0}.
                for (int i23 = 0; i23 < 8; i23++) {
                    for (int i24 = i23 + 1; i24 < 8; i24++) {
                        if (points[i23] < points[i24] || (points[i23] == points[i24] && tiebreak[i23] < tiebreak[i24])) {
                            byte tmp = points[i23];
                            points[i23] = points[i24];
                            points[i24] = tmp;
                            byte tmpOrder = order[i23];
                            order[i23] = order[i24];
                            order[i24] = tmpOrder;
                            short tmpTiebreak = tiebreak[i23];
                            tiebreak[i23] = tiebreak[i24];
                            tiebreak[i24] = tmpTiebreak;
                        }
                    }
                }
                // Only the group that holds ownSeat gets this adjustment. If ownSeat ranks fourth
                // or third but is fully tied with second place, it is moved into second.
                // flagLocked then becomes false exactly when ownSeat is in the top two.
                if ((i21 << 3) <= ownSeat && ownSeat <= (i21 << 3) + 7) {
                    if ((i21 << 3) + order[3] == ownSeat) {
                        if (points[3] == points[1] && tiebreak[3] == tiebreak[1]) {
                            byte tmp = order[3];
                            order[3] = order[1];
                            order[1] = tmp;
                        }
                    } else if ((i21 << 3) + order[2] == ownSeat && points[2] == points[1] && tiebreak[2] == tiebreak[1]) {
                        byte tmp = order[2];
                        order[2] = order[1];
                        order[1] = tmp;
                    }
                    if ((i21 << 3) + order[0] == ownSeat || (i21 << 3) + order[1] == ownSeat) {
                        flagLocked = false;
                    } else {
                        flagLocked = true;
                    }
                }
                // The top two of each group go into seatMap as absolute indices, so seven groups
                // fill entries 0 to 13.
                seatMap[i21 << 1] = (short) (order[0] + (i21 << 3));
                seatMap[(i21 << 1) + 1] = (short) (order[1] + (i21 << 3));
            }
            // The two fixed entries bring seatMap to sixteen entries, which the card rebuild below
            // relies on.
            seatMap[14] = 56;
            seatMap[15] = 57;
            // Exchanges entry 2k with entry 2k + 9 for k from 0 to 3. That swaps 0 with 9, 2 with
            // 11, 4 with 13 and 6 with 15, so leaders of one half meet runners-up of the other.
            for (int i25 = 0; i25 < 4; i25++) {
                short s4 = seatMap[i25 << 1];
                seatMap[i25 << 1] = seatMap[(i25 << 1) + 8 + 1];
                seatMap[(i25 << 1) + 8 + 1] = s4;
            }
            // Clears the first eight bytes of every card row and empties slots, dropping the
            // scores of the previous stage.
            for (int i26 = 0; i26 < cardStates.length; i26++) {
                for (int i27 = 0; i27 < 8; i27++) {
                    cardStates[i26][i27] = 0;
                }
            }
            for (int i28 = 0; i28 < slots.length; i28++) {
                slots[i28] = -1;
            }
            // Card row k now follows seatMap entry k rather than board order. Byte 0 takes
            // teamGrades of the piece at that position, or -1 when the position is empty.
            for (int i29 = 0; i29 < 16; i29++) {
                if (board[seatMap[i29]] == -1) {
                    cardStates[i29][0] = -1;
                } else {
                    cardStates[i29][0] = teamGrades[board[seatMap[i29]]];
                }
            }
        } else if (round > 14 && round < 18) {
            // With r = round - 15, group i11 of four seatMap entries yields two pairs: entry 0
            // with entry r + 1, and entry (4 - r) / 2 with entry 3 - r / 2. Rounds 15, 16 and 17
            // give (0,1)(2,3), then (0,2)(1,3), then (0,3)(1,2), so each member meets every other
            // once.
            for (int i11 = 0; i11 < 4; i11++) {
                historyRecords[historyIndex << 2] = seatMap[i11 << 2];
                historyRecords[(historyIndex << 2) + 1] = seatMap[(i11 << 2) + (round - 15) + 1];
                historyIndex++;
                historyRecords[historyIndex << 2] = seatMap[(i11 << 2) + (4 - (round - 15)) / 2];
                historyRecords[(historyIndex << 2) + 1] = seatMap[(i11 << 2) + (3 - ((round - 15) / 2))];
                historyIndex++;
            }
            // Only the first record holding focus[0] counts, and the method returns there.
            // flipFlag copies flagAllowed when focus[0] is second and inverts it when focus[0] is
            // first.
            for (int i12 = 0; i12 < 8; i12++) {
                if (historyRecords[i12 << 2] == focus[0]) {
                    focus[1] = historyRecords[(i12 << 2) + 1];
                    flipFlag = !flagAllowed;
                    return;
                }
                if (historyRecords[(i12 << 2) + 1] == focus[0]) {
                    focus[1] = historyRecords[i12 << 2];
                    flipFlag = flagAllowed;
                    return;
                }
            }
        } else if (round == 18) {
            // Ranks the sixteen card rows as four groups of four, using the same scores and sort
            // as the round 14 branch.
            for (int i13 = 0; i13 < 4; i13++) {
                byte[] points = new byte[4];
                short[] tiebreak = new short[4];
                for (int i14 = 0; i14 < 4; i14++) {
                    points[i14] = cardStates[(i13 << 2) + i14][1];
                    tiebreak[i14] = GameScreen.readShort(cardStates[(i13 << 2) + i14], 5);
                }
                // Sort the group of four by its first and second score, best first.
                byte[] order = {0, 1, 2, 3};
                for (int i15 = 0; i15 < 4; i15++) {
                    for (int i16 = i15 + 1; i16 < 4; i16++) {
                        if (points[i15] < points[i16] || (points[i15] == points[i16] && tiebreak[i15] < tiebreak[i16])) {
                            byte tmp = points[i15];
                            points[i15] = points[i16];
                            points[i16] = tmp;
                            byte tmpOrder = order[i15];
                            order[i15] = order[i16];
                            order[i16] = tmpOrder;
                            short tmpTiebreak = tiebreak[i15];
                            tiebreak[i15] = tiebreak[i16];
                            tiebreak[i16] = tmpTiebreak;
                        }
                    }
                }
                // The tie and flagLocked handling runs for a group only when one of its seatMap
                // entries equals ownSeat.
                for (int i17 = 0; i17 < 4; i17++) {
                    if (seatMap[(i13 << 2) + i17] == ownSeat) {
                        if (seatMap[order[3] + (i13 << 2)] == ownSeat) {
                            if (points[3] == points[1] && tiebreak[3] == tiebreak[1]) {
                                byte tmp = order[3];
                                order[3] = order[1];
                                order[1] = tmp;
                            }
                        } else if (seatMap[order[2] + (i13 << 2)] == ownSeat && points[2] == points[1] && tiebreak[2] == tiebreak[1]) {
                            byte tmp = order[2];
                            order[2] = order[1];
                            order[1] = tmp;
                        }
                        if (seatMap[order[0] + (i13 << 2)] == ownSeat || seatMap[order[1] + (i13 << 2)] == ownSeat) {
                            flagLocked = false;
                        } else {
                            flagLocked = true;
                        }
                    }
                }
                // turn % 2 picks which half of slots is written, base 0 or base 16, so the two
                // parities keep separate tables. Group i13 fills base + 2 * i13 and the next
                // entry.
                slots[(turn % 2 << 4) + (i13 << 1)] = seatMap[order[0] + (i13 << 2)];
                slots[((turn % 2) << 4) + (i13 << 1) + 1] = seatMap[order[1] + (i13 << 2)];
            }
            // Exchanges base + 1 with base + 4 and base + 3 with base + 6. For groups g0 to g3
            // with leaders a and runners-up b, the pairs become (g0a, g2a), (g1a, g3a), (g0b,
            // g2b), (g1b, g3b).
            for (int i18 = 0; i18 < 2; i18++) {
                short s2 = slots[((turn % 2) << 4) + (i18 << 1) + 1];
                slots[((turn % 2) << 4) + (i18 << 1) + 1] = slots[((turn % 2) << 4) + (i18 << 1) + 4];
                slots[((turn % 2) << 4) + (i18 << 1) + 4] = s2;
            }
        } else if (round < 22) {
            // Reads pow(2, 21 - round) pairs from slots starting at offsets[round - 18]: four
            // pairs in round 19, two in 20 and one in 21. Unlike rounds 15 to 17, every pair is
            // recorded and there is no early return.
            for (int i19 = 0; i19 < pow(2, 21 - round); i19++) {
                historyRecords[historyIndex << 2] = slots[offsets[round - 18] + (i19 << 1)];
                historyRecords[(historyIndex << 2) + 1] = slots[offsets[round - 18] + (i19 << 1) + 1];
                if (historyRecords[historyIndex << 2] == focus[0]) {
                    focus[1] = historyRecords[(historyIndex << 2) + 1];
                    flipFlag = !flagAllowed;
                } else if (historyRecords[(historyIndex << 2) + 1] == focus[0]) {
                    focus[1] = historyRecords[historyIndex << 2];
                    flipFlag = flagAllowed;
                }
                historyIndex++;
            }
        }
    }

    // Returns 2 to the power of i2; the first argument is not used.
    public static int pow(int i, int i2) {
        int i3 = 1;
        for (int i4 = 0; i4 < i2; i4++) {
            // Doubles once per step, so i2 of zero or less returns 1. At i2 = 31 the int reaches
            // Integer.MIN_VALUE, and larger values give 0.
            i3 <<= 1;
        }
        return i3;
    }

    public static void reset() {
        // round is kept only for gameMode 8 when it equals 2 * (ratio - 1) + 1, where ratio is the
        // integer quotient of the pair of sizes for levelIndex. For example, sizes 32 and 8 give
        // ratio 4, so round 7 survives and any other round goes back to 0.
        if (gameMode != 8 || round != (((sizes[levelIndex << 1] / sizes[(levelIndex << 1) + 1]) - 1) << 1) + 1) {
            round = 0;
        }
        // Zeros the first eight bytes of every card row and sets every slot to -1, the same empty
        // state that computeMoves builds before ranking.
        for (int i = 0; i < cardStates.length; i++) {
            for (int i2 = 0; i2 < 8; i2++) {
                cardStates[i][i2] = 0;
            }
        }
        for (int i3 = 0; i3 < slots.length; i3++) {
            slots[i3] = -1;
        }
    }

    /**
     * With a slot picked up (pickPending) both arguments are board positions and their contents are
     * exchanged. Otherwise s is a piece value that is moved onto position s2. Both paths end by
     * refreshing card byte 0 at s2 from gradeTable.
     */
    public static void swapPositions(short s, short s2) {
        short s4 = board[s2];
        if (pickPending) {
            // Exchanging two empty positions is skipped, so nothing is refreshed and lastIndex
            // keeps its value.
            if (board[s2] == -1 && board[s] == -1) {
                return;
            }
            board[s2] = board[s];
            board[s] = s4;
            // teamRatings is read with a stride of seven per piece. For example, piece 4 reads
            // entry 28.
            if (board[s] != -1) {
                cardStates[s][0] = (byte) teamRatings[board[s] * 7];
            }
            // ownSeat is a position, so it moves with the piece. If it was s it becomes s2, and if
            // it was s2 it becomes s.
            if (ownSeat == s || ownSeat == s2) {
                ownSeat = ownSeat == s ? s2 : s;
            }
        } else {
            // Clears every position that holds piece s. s4 is set to 0 when the piece was found,
            // so the later -1 test means the piece was new and s2 was empty.
            for (int i = 0; i < teamCount; i++) {
                if (board[i] == s) {
                    board[i] = -1;
                    s4 = 0;
                    if (i == ownSeat) {
                        ownSeat = s2;
                    }
                    // This runs after board[i] is cleared, so moving a piece onto its own position
                    // does not change placedCount.
                    if (board[s2] != -1) {
                        placedCount--;
                    }
                }
            }
            board[s2] = s;
            // Once placedCount is zero, ownSeat always follows the position just written.
            if (placedCount == 0) {
                ownSeat = s2;
            }
            // placedCount grows only when a piece that was not on the board fills an empty
            // position.
            if (s4 == -1) {
                placedCount++;
            }
        }
        if (board[s2] != -1) {
            cardStates[s2][0] = (byte) teamRatings[board[s2] * 7];
        }
        // Every call that gets past the early return sets lastIndex to -1.
        lastIndex = -1;
    }

    public static void fillBoard() {
        // ownSeat here takes a layout value, and focus[0] is later set to the position holding
        // that value.
        ownSeat = layout[gridRow][gridCol];
        for (int i2 = 0; i2 < pieces.length; i2++) {
            if (board[i2] == -1) {
                // Starts at a random piece and steps forward, wrapping at pieces.length, until it
                // reaches a piece absent from the first 121 positions. The chosen piece is written
                // at i2.
                int pick = GameScreen.randomInRange(0, pieces.length - 1);
                short s = pieces[pick];
                // Step to the next piece until one is found that is not on the board yet.
                while (true) {
                    boolean found = false;
                    for (int i3 = 0; i3 < 121; i3++) {
                        if (board[i3] == s) {
                            pick++;
                            pick %= pieces.length;
                            s = pieces[pick];
                            found = true;
                            break;
                        }
                    }
                    if (!found) {
                        board[i2] = s;
                        break;
                    }
                }
            }
        }
        for (int i3 = 0; i3 < 121; i3++) {
            if (board[i3] == -1) {
                int count = 0;
                // Counts the non-empty layout cells in rows 0 to 3 from firstCol to cursorX
                // inclusive. The count is redone for each empty position but does not change
                // inside this loop.
                for (int i4 = firstCol; i4 <= cursorX; i4++) {
                    for (int i5 = 0; i5 < 4; i5++) {
                        if (layout[i5][i4] != -1) {
                            count++;
                        }
                    }
                }
                int pick = GameScreen.randomInRange(0, count - 1);
                // Values run from 83 upward. When a value is taken, pick steps forward and wraps
                // at 121, so values stay between 83 and 203.
                int value = pick + 83;
                while (true) {
                    boolean found = false;
                    for (int i4 = 0; i4 < 121; i4++) {
                        if (board[i4] == value) {
                            pick++;
                            pick %= 121;
                            value = pick + 83;
                            found = true;
                            break;
                        }
                    }
                    if (!found) {
                        board[i3] = (short) value;
                        // focus[0] records the position whose value equals ownSeat, whether that
                        // value was just drawn or was already on the board.
                        if (ownSeat == value) {
                            focus[0] = i3;
                        }
                        break;
                    }
                }
            } else if (ownSeat == board[i3]) {
                focus[0] = i3;
            }
        }
        GameScreen.initDisplayNames();
    }

    public static void setupLayout(boolean z, int i) {
        // z false with i of 32 gives a fixed board: the identity 0 to 31, or seedTable when
        // useCustom is set. z false with i of 56 deals from sequence. Phase 5 fills gaps in layout
        // order, and every other case fills gaps at random from layout.
        if (!z && i == 32 && !useCustom) {
            for (int i5 = 0; i5 < i; i5++) {
                // Because the board is the identity here, the layout value is also its own
                // position, so focus[0] and ownSeat can share it.
                board[i5] = (short) i5;
            }
            int i6 = layout[gridRow][gridCol];
            focus[0] = i6;
            ownSeat = i6;
        } else if (!z && i == 32 && useCustom) {
            for (int i7 = 0; i7 < i; i7++) {
                board[i7] = seedTable[i7];
            }
            for (int i8 = 0; i8 < board.length; i8++) {
                // With a custom seed, the position holding the layout value is searched. If the
                // value appears more than once, the last match wins.
                if (board[i8] == layout[gridRow][gridCol]) {
                    focus[0] = i8;
                    ownSeat = i8;
                }
            }
        } else if (!z && i == 56) {
            byte b = 2;
            // Allocates i + 2 = 58 positions, all starting empty.
            board = new short[i + 2];
            for (int i9 = 0; i9 < i + 2; i9++) {
                board[i9] = -1;
            }
            for (int i10 = 0; i10 < i + 2; i10++) {
                // Positions 7 to 14 are always dealt. Every other position whose index plus one is
                // a multiple of eight (15, 23, ..., 55) stays empty as a gap.
                if ((i10 + 1) / 8 == 1 || (i10 + 1) % 8 != 0) {
                    short s = sequence[b];
                    if (s == -1) {
                        // A -1 in sequence is skipped by retrying the same position with the next
                        // entry. b starts at 2 and wraps after 51.
                        i10--;
                    } else {
                        board[i10] = s;
                    }
                    b++;
                    if (b >= 52) {
                        b = (byte) (b - 52);
                    }
                } else {
                    board[i10] = -1;
                }
            }
            for (int i11 = 0; i11 < board.length; i11++) {
                if (board[i11] == layout[gridRow][gridCol]) {
                    focus[0] = i11;
                    ownSeat = i11;
                }
            }
            // Positions 56 and 57 lead straight into the sixteen-entry stage that computeMoves
            // builds in round 14, with seatMap drawn at random instead of ranked.
            if (ownSeat == 56 || ownSeat == 57) {
                // Pick two distinct entries from each group of eight.
                for (int i12 = 0; i12 < 7; i12++) {
                    // Group 0 draws from 0 to 7. Groups 1 to 6 draw offsets 0 to 6 plus 8 * group,
                    // so they never pick the group's last index, which the deal above leaves as a
                    // gap. Equal draws repeat the group.
                    seatMap[i12 * 2] = (short) (i12 == 0 ? GameScreen.randomInRange(0, 7) : GameScreen.randomInRange(0, 6) + (i12 * 8));
                    seatMap[i12 * 2 + 1] = (short) (i12 == 0 ? GameScreen.randomInRange(0, 7) : GameScreen.randomInRange(0, 6) + (i12 * 8));
                    if (seatMap[i12 * 2] == seatMap[i12 * 2 + 1]) {
                        i12--;
                    }
                }
                seatMap[14] = 56;
                seatMap[15] = 57;
                // Setting round to 15 means the next computeMoves call pairs from this seatMap.
                round = 15;
                for (int i14 = 0; i14 < 4; i14++) {
                    short s3 = seatMap[i14 << 1];
                    seatMap[i14 << 1] = seatMap[(i14 << 1) + 8 + 1];
                    seatMap[(i14 << 1) + 8 + 1] = s3;
                }
                for (int i15 = 0; i15 < cardStates.length; i15++) {
                    for (int i16 = 0; i16 < 8; i16++) {
                        cardStates[i15][i16] = 0;
                    }
                }
                for (int i17 = 0; i17 < slots.length; i17++) {
                    slots[i17] = -1;
                }
                for (int i18 = 0; i18 < 16; i18++) {
                    if (board[seatMap[i18]] == -1) {
                        cardStates[i18][0] = -1;
                    } else {
                        cardStates[i18][0] = teamGrades[board[seatMap[i18]]];
                    }
                }
            }
        } else if (competition == 5) {
            int next = 0;
            for (int i19 = 0; i19 < i; i19++) {
                if (board[i19] == -1) {
                    // Walks layout cells by the counter next. The row is (next % 32) / 8 and the
                    // column is firstCol + 8 * (next / 32) + next % 8. For example, next = 37
                    // reads row 0, column firstCol + 13. Cells that are -1 or already placed
                    // are stepped over, wrapping at 64.
                    short s4 = layout[next % 32 / 8][firstCol + 8 * (next / 32) + next % 32 % 8];
                    while (true) {
                        boolean found = false;
                        for (int i21 = 0; i21 < i; i21++) {
                            if (board[i21] == s4 || s4 == -1) {
                                next++;
                                next %= 64;
                                s4 = layout[next % 32 / 8][firstCol + 8 * (next / 32) + next % 32 % 8];
                                found = true;
                                break;
                            }
                        }
                        if (!found) {
                            board[i19] = s4;
                            break;
                        }
                    }
                }
            }
            // With no empty count and no lock, ownSeat is drawn at random. With lockFlag, the last
            // position holding piece 204 becomes ownSeat.
            if (placedCount == 0 && !lockFlag) {
                ownSeat = GameScreen.randomInRange(0, i - 1);
            } else if (lockFlag) {
                for (int i3 = 0; i3 < i; i3++) {
                    if (board[i3] == 204) {
                        ownSeat = i3;
                    }
                }
            }
        } else {
            // For 56 the two extra positions are included, so 58 are filled. The every-eighth gaps
            // from the deal are kept empty.
            int i23 = i == 56 ? i + 2 : i;
            for (int i24 = 0; i24 < i23; i24++) {
                if (board[i24] == -1) {
                    if (i == 56 && (i24 + 1) / 8 != 1 && (i24 + 1) % 8 == 0) {
                        board[i24] = -1;
                    } else {
                        int i25 = 0;
                        // This count stops before cursorX, while the pick below maps across
                        // cursorX - firstCol + 1 columns. Phase above 5 adds eight to the
                        // count.
                        for (int i26 = firstCol; i26 < cursorX; i26++) {
                            for (int i27 = 0; i27 < 4; i27++) {
                                if (layout[i27][i26] != -1) {
                                    i25++;
                                }
                            }
                        }
                        if (competition > 5) {
                            i25 += 8;
                        }
                        int pick = GameScreen.randomInRange(0, i25 - 1);
                        // pick maps to row pick / width and column firstCol + pick % width,
                        // with width = cursorX - firstCol + 1. For example, width 8 and pick
                        // 19 give row 2, column firstCol + 3.
                        short s6 = layout[pick / ((cursorX - firstCol) + 1)][firstCol + (pick % ((cursorX - firstCol) + 1))];
                        boolean found;
                        do {
                            found = false;
                            for (int i28 = 0; i28 < (i == 56 ? i + 2 : i); i28++) {
                                if (board[i28] == s6 || s6 == -1) {
                                    pick++;
                                    // Steps over cells that are -1 or already on the board,
                                    // wrapping at four rows times width.
                                    pick %= ((cursorX - firstCol) + 1) << 2;
                                    s6 = layout[pick / ((cursorX - firstCol) + 1)][firstCol + (pick % ((cursorX - firstCol) + 1))];
                                    found = true;
                                    break;
                                }
                            }
                        } while (found);
                        board[i24] = s6;
                    }
                }
            }
            if (placedCount == 0 && !lockFlag) {
                if (competition > 5) {
                    int seat;
                    // Redraws while the seat lands on a gap, that is, past the first eight and at
                    // an index ending in 7 modulo 8. For example, 15 is redrawn and 7 is kept.
                    for (seat = GameScreen.randomInRange(0, i + 1); seat / 8 != 0 && seat % 8 == 7; seat = GameScreen.randomInRange(0, i + 1)) {
                    }
                    ownSeat = seat;
                } else {
                    ownSeat = GameScreen.randomInRange(0, i - 1);
                }
            }
            // Same setup as the dealt branch, reached here when the random seat or an earlier
            // ownSeat is 56 or 57.
            if (ownSeat == 56 || ownSeat == 57) {
                // Pick two distinct entries from each group of eight.
                for (int i30 = 0; i30 < 7; i30++) {
                    seatMap[i30 * 2] = (short) (i30 == 0 ? GameScreen.randomInRange(0, 7) : GameScreen.randomInRange(0, 6) + (i30 * 8));
                    seatMap[i30 * 2 + 1] = (short) (i30 == 0 ? GameScreen.randomInRange(0, 7) : GameScreen.randomInRange(0, 6) + (i30 * 8));
                    if (seatMap[i30 * 2] == seatMap[i30 * 2 + 1]) {
                        i30--;
                    }
                }
                seatMap[14] = 56;
                seatMap[15] = 57;
                round = 15;
                for (int i32 = 0; i32 < 4; i32++) {
                    short s9 = seatMap[i32 << 1];
                    seatMap[i32 << 1] = seatMap[(i32 << 1) + 8 + 1];
                    seatMap[(i32 << 1) + 8 + 1] = s9;
                }
                for (int i33 = 0; i33 < cardStates.length; i33++) {
                    for (int i34 = 0; i34 < 8; i34++) {
                        cardStates[i33][i34] = 0;
                    }
                }
                for (int i35 = 0; i35 < slots.length; i35++) {
                    slots[i35] = -1;
                }
                for (int i36 = 0; i36 < 16; i36++) {
                    if (board[seatMap[i36]] == -1) {
                        cardStates[i36][0] = -1;
                    } else {
                        cardStates[i36][0] = teamGrades[board[seatMap[i36]]];
                    }
                }
            }
        }
        // The strengths are refreshed except for seats 56 and 57. Display names reload in every
        // case, and placedCount is reset to teamCount afterwards.
        if (ownSeat != 56 && ownSeat != 57) {
            GameScreen.initIconStats();
        }
        GameScreen.initDisplayNames();
        placedCount = teamCount;
    }

    public static void clearState() {
        // Clears only the first five rows of tableA to tableD, so each must have at least five
        // rows. scratch must have at least four entries.
        for (int i = 0; i < 5; i++) {
            for (int i2 = 0; i2 < tableA[i].length; i2++) {
                tableA[i][i2] = 0;
            }
            for (int i3 = 0; i3 < tableB[i].length; i3++) {
                tableB[i][i3] = 0;
            }
            for (int i4 = 0; i4 < tableC[i].length; i4++) {
                tableC[i][i4] = 0;
            }
            for (int i5 = 0; i5 < tableD[i].length; i5++) {
                tableD[i][i5] = 0;
            }
        }
        for (int i6 = 0; i6 < countersA.length; i6++) {
            countersA[i6] = 0;
        }
        for (int i7 = 0; i7 < countersB.length; i7++) {
            countersB[i7] = 0;
        }
        for (int i8 = 0; i8 < countersC.length; i8++) {
            countersC[i8] = 0;
        }
        scratch[0] = 0;
        scratch[1] = 0;
        scratch[2] = 0;
        scratch[3] = 0;
    }


  // The cursor at (x, y) on the match's map with animation anim; with jump the camera looks there.
  static void applyEffect(boolean jump, int x, int y, int anim, int dir) {
    placeCursor(jump, x, y, anim, dir);
  }
  // The competition that 504 picked (a career's league, cup, Youth Cup or play-offs) is the one
  // that 505's pages and 114 show, under the names those screens read: its flags, its records,
  // its clubs by seat and the rows of its tables. The group tournament's squad screens (its key
  // round and 753) pick none and show their tables as they stand.
  static void buildLineup() {
    newsScreen = scenarioActive = singleMode = editingMain;
    tableScreen = drillActive = teamMode = editingReserve;
    fixtureScreen = trialActive = duelMode = editingRookie;
    awardScreen = seriesActive = survivalMode = editingExtra;
    fixedCount = lineupSize;
    if (gameMode == 6 || gameMode == 7) {
      cardStates = editingMain ? cardSetA : editingReserve ? cardSetB : editingRookie ? cardSetC : cardSetD;
      short[] clubs = editingMain ? startSlots : editingReserve ? altSlots : editingRookie ? midSlots : lateSlots;
      System.arraycopy(clubs, 0, slotTeams, 0, clubs.length);
    }
    // A player career's pages add your player, under his name, with his rating in each
    // competition; the team of the week marks him by his id.
    if (gameMode == 7) {
      specialIndices = careerData;
      specialIcon = blankLabel = new String(careerData, 32, careerData.length - 32);
      specialValues = new short[] {avgRatings[1][careerData[31]], avgRatings[2][careerData[31]], avgRatings[3][careerData[31]], avgRatings[4][careerData[31]]};
      selectedUnitId = selfId;
      // Season Stats' pages scroll once his club has played.
      statsAvailable = new int[] {seasonStats[0][0] + seasonStats[0][1] + seasonStats[0][2]};
    }
  }
  // The cup board's cursor is art, which is missing.
  static void drawCursor(int x, int y) {
  }
  // Six stats from first as a hexagon on the chart at x, y (radius 23 for 100), in color, as
  // Input.drawStatBars draws them.
  static void drawIconRow(int x, int y, int font, byte[] values, int first, int layer, int color) {
    int[] radius = new int[6];
    for (int k = 0; k < 6; k++) {
      radius[k] = values[first + k] * 23 / 100;
    }
    BoardUtil.drawHexagon(x, y, radius, color);
  }
  // ARGB pixels (rows of scanLength from offset) drawn at x, y, their alpha blended with alpha set.
  static void drawPixelBuffer(Graphics g, int[] pixels, int offset, int scanLength, int x, int y, int width, int height, boolean alpha) {
    g.drawRGB(pixels, offset, scanLength, x, y, width, height, alpha);
  }
  // Your results of the season (resultLog, round r's at 6r: your goals, theirs, your team and
  // theirs, or -1 for a round your club sat out), eight rows from scrollOffset: the opponent's
  // badge and name, and the score, yours first.
  static void drawResultsPanel() {
    BoardUtil.drawRect(28, 70, 184, 265);
    for (int i = scrollOffset; i < scrollOffset + 8 && i < round; i++) {
      int y = 105 + (i - scrollOffset) * 27;
      int at = 6 * (i + 1);
      if (resultLog[at] != -1) {
        int team = resultLog[at + 4] & 255 | (resultLog[at + 5] & 255) << 8;
        GameScreen.drawPanelBackground(graphics, team, 35, y);
        drawText(graphics, itemNames[team], 61, y + 3, 2, 1, 0);
        drawText(graphics, resultLog[at] + " - " + resultLog[at + 1], 190, y + 3, 2, 2, 0);
      }
    }
  }
  // The hint's picture is art, which is missing.
  static void drawSprite(int x, int y, int frame) {
  }
  // Your player's match in a player career, under the score from x, y across width: his name, and
  // his rating with his goals and assists.
  static void drawStatusPanel(int side, int x, int y, int width) {
    drawText(graphics, GameScreen.getDisplayName(selectedTeams[side], playerOrder[side][Career.playerSlot]), x + width / 2, y, 2, 2, 0);
    drawText(graphics, Battle.teams[side].players[Career.playerSlot].rating + "  " + Battle.teams[side].players[Career.playerSlot].goals + " / " + Battle.teams[side].players[Career.playerSlot].assists, x + width / 2, y + 24, 2, 2, 1);
  }
  // The group tournament won: its honours entry in game_sav, for your seat, as a season's end
  // records it.
  static void finishLeague() {
    selectedTeams[0] = ownSeat;
    saveRoundResult();
  }
  // Left and right move the main menu's cursor an item at a time; the page of six follows it.
  static void handleMainMenu() {
    selection = cycleSelection(64, 4, selection, visibleItemCount, true);
    if (selection < scrollTop) {
      scrollTop = selection;
    } else if (selection > scrollTop + 5) {
      scrollTop = selection - 5;
    }
  }
  static boolean isAnyKeyPressed() {
    return anyKeyPressed(0);
  }
  // A cell that holds no face (-1) has none to take; one player takes no face from another.
  static boolean isCharacterTaken(int face) {
    return face < 0;
  }
  // Four bytes, high byte first.
  static int readIntAt(byte[] bytes, int offset) {
    return (bytes[offset] & 255) << 24 | (bytes[offset + 1] & 255) << 16 | (bytes[offset + 2] & 255) << 8 | bytes[offset + 3] & 255;
  }
  // A screen over the match would take the link's news here; no link is open in this build.
  static void refreshState() {
  }
  // Every player is stopped and released.
  static void resetAudio() {
    stopMusic();
    stopEffect();
  }
  // Leaving a settings screen: with save set, the settings are written to game_sav.
  static void resetTeams(boolean save) {
    if (save) {
        syncRecordStore(true);
    }
  }
  // The draft's roster: its empty places filled as the team grid's placing fills them.
  static void setupRoster(boolean fill, int count) {
    setupLayout(fill, count);
  }
  // The tables before the placing: a cup and competition 4 have 32 slots (a cup's groups of four,
  // competition 4's two tables of 16), competition 5 the division's clubs, one 8-column block of
  // the team grid each.
  static void setupTournament() {
    leagueSizes = phaseSizes = new int[5];
    for (int d = 0; d < 5; d++) {
      for (int c = 0; c < 32; c++) {
        if (teamGrid[c & 3][40 + (d << 3) + (c >> 2)] != -1) {
          leagueSizes[d]++;
        }
      }
    }
    teamCount = competition == 5 ? leagueSizes[leagueIndex] : 32;
    cardStates = new byte[58][8];
    historyRecords = new int[116];
    // A cup's knockout levels of 16, 8, 4 and 2 seats, then the winner, one after another.
    stageOffsets = roundOffsets = new int[] {0, 16, 24, 28, 30};
    roundSizes = new int[] {1, 2, 4, 8, 16};
    resetScoreCounts();
    resetRanks();
    placedCount = 0;
    allocateBoard();
    if (competition == 5) {
      buildRoundRobinMatrix();
    } else {
      buildFixtureMatrix();
    }
  }
  // The ladder's rungs: the 121 national teams in the grid's order, round r against rung r - 1;
  // yours, the team picked on the grid, trades places with the last, below its 120 rivals, with no
  // points and no results yet.
  static void startLeague() {
    playerTeam = ownSeat = teamGrid[gridRow][gridCol];
    for (int i = 0; i < 121; i++) {
      slotTeams[i] = (short) (i == 120 ? playerTeam : 83 + i == playerTeam ? 203 : 83 + i);
    }
    selectedTeams[0] = 120;
    rosterIds = slotTeams;
    score = difficultyTier = 0;
    for (int i = 0; i < matchScores.length; i++) {
      matchScores[i] = 0;
    }
  }
  // A new sound stops the effect that plays; the music in slot 0 stops only through stopMusic.
  static void stopPlayback() {
    stopEffect();
  }
  // The link's session on its screens (204, 206): no link is open in this build (see Session).
  static void updateSession(int screen) {
  }
}
