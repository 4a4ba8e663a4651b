/*
 * Provides static helpers for a game built on GameState: integer blends of two or more values with
 * fixed weights, resource and text loading, a small audio layer over the MIDP media API, and a
 * match resolver. The audio methods share fields. loadSounds fills soundData and, through
 * loadMidi, midiData. playSound then takes the index in pendingSound and plays it on either the
 * single effect player or a slot of musicPlayers. The stop methods release those players.
 * resolveCombat reads and writes cardStates, historyRecords and historyIndex, either copying the
 * finished Battle score or rolling a random one.
 */
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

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
            stream.read(headerBuffer);

            // readIntAt decodes the four header bytes, which come from a single read.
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
                stream.read(soundData[i], 0, size);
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
            stream.read(midiData);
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

        // After round 18 in gameType 4, cardA and cardB arrive as seatMap values and are turned
        // back into their first positions in seatMap. From round 15 on, seatMap[position] is the
        // seat compared with ownSeat.
        if ((round > 18) && (gameType == 4)) {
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

        int resolvedA = (round > 14) && (gameType == 4) ? seatMap[cardA] : cardA;
        int resolvedB = (round > 14) && (gameType == 4) ? seatMap[cardB] : cardB;

        // a match that involves the player's own side uses the played result
        if ((resolvedA == ownSeat) || (resolvedB == ownSeat)) {
            // Each history record holds four shorts: seat A, seat B, cardA's goals and cardB's
            // goals. The own seat's goals are always taken from Battle.homeSide.
            historyRecords[historyIndex << 2] =
                (short)((round > 14) && (gameType == 4) ? seatMap[cardA] : cardA);
            historyRecords[(historyIndex << 2) + 1] =
                (short)((round > 14) && (gameType == 4) ? seatMap[cardB] : cardB);

            int score = GameScreen.readShortBigEndian(cardStates[cardA], 5);
            int delta;

            if ((((round > 14) && (gameType == 4)) ? seatMap[cardA] : cardA) ==
                ownSeat) {
                historyRecords[(historyIndex << 2) + 2] = (short)Battle.homeSide.goals;
                historyRecords[(historyIndex << 2) + 3] = (short)Battle.awaySide.goals;
                // Adds cardA's goal difference to its stored value. Example: stored 3, home 2 and
                // away 0 give 5.
                delta = score + (Battle.homeSide.goals - Battle.awaySide.goals);
            } else {
                historyRecords[(historyIndex << 2) + 3] = (short)Battle.homeSide.goals;
                historyRecords[(historyIndex << 2) + 2] = (short)Battle.awaySide.goals;
                delta = score + (Battle.awaySide.goals - Battle.homeSide.goals);
            }

            // The high byte goes to index 5 and the low byte to index 6; values outside the short
            // range wrap when read back.
            cardStates[cardA][5] = (byte)((delta >> 8) & 255);
            cardStates[cardA][6] = (byte)(delta & 255);
            cardStates[cardA][7] +=
                ((((round > 14) && (gameType == 4)) ? seatMap[cardA] : cardA) ==
                    ownSeat)
                    ? scoreA
                    : scoreB;

            // cardB receives the opposite goal difference.
            int other = GameScreen.readShortBigEndian(cardStates[cardB], 5);
            int opponentSeat = (round > 14) && (gameType == 4)
                ? seatMap[cardA]
                : cardA;
            delta =
                other +
                ((opponentSeat == ownSeat) ? (Battle.awaySide.goals - Battle.homeSide.goals)
                    : (Battle.homeSide.goals - Battle.awaySide.goals));
            cardStates[cardB][5] = (byte)((delta >> 8) & 255);
            cardStates[cardB][6] = (byte)(delta & 255);
            cardStates[cardB][7] +=
                ((((round > 14) && (gameType == 4)) ? seatMap[cardA] : cardA) ==
                    ownSeat)
                    ? scoreB
                    : scoreA;

            // In gameType 4 up to round 14, the record slot is not advanced, so the next match
            // overwrites it.
            if ((gameType != 4) || (round > 14)) {
                historyIndex++;
            }

            // In these flagged rounds the result comes from Tiebreak.playerWins rather than the
            // score, judged by whether ownSeat equals the raw cardA.
            if (((phase == 3) && (round >= 3) && flagAllowed) ||
                (((phase == 9) || (phase == 10)) &&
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
            return (resolvedA == ownSeat) ? (byte)resultCode : (byte)(4 - resultCode);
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
        if (( (round > 2) && (gameType != 6) && (gameType != 7) ) ||
            ( ((gameType == 6) || (gameType == 7)) &&
                (roundInfo[2 * (round - 1)] == 1) ) ||
            ( ((gameType == 6) || (gameType == 7)) &&
                (roundInfo[2 * (round - 1)] == 2) &&
                (roundInfo[(2 * (round - 1)) + 1] > 2) )) {
            if (roll == margin) {
                margin++;
            }
        }

        // cardA's stored difference moves by its own goals minus those conceded, and byte 7 adds
        // the goals it scored. cardB is updated the opposite way below.
        int scoreDelta = GameScreen.readShortBigEndian(cardStates[cardA], 5);

        if (side == 0) {
            scoreDelta += (margin - roll);
        } else {
            scoreDelta += (roll - margin);
        }

        cardStates[cardA][5] = (byte)((scoreDelta >> 8) & 255);
        cardStates[cardA][6] = (byte)(scoreDelta & 255);
        cardStates[cardA][7] += (side == 0) ? margin : roll;

        scoreDelta = GameScreen.readShortBigEndian(cardStates[cardB], 5);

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
            (short)((round > 14) && (gameType == 4) ? seatMap[cardA] : cardA);
        historyRecords[(historyIndex << 2) + 1] =
            (short)((round > 14) && (gameType == 4) ? seatMap[cardB] : cardB);
        historyRecords[(historyIndex << 2) + 2] = (short)((side == 0) ? margin : roll);
        historyRecords[(historyIndex << 2) + 3] = (short)((side == 0) ? roll : margin);

        if ((gameType != 4) || (round > 14)) {
            historyIndex++;
        }

        // Flagged rounds force a decisive result. cardB wins when cardA's stored difference is
        // negative, or zero with invert false; otherwise cardA wins.
        if (((phase == 3) && (round >= 3) && flagAllowed) ||
            ((roundInfo[2 * round] == 2) && (roundInfo[(2 * round) + 1] >= 3) &&
                flagAllowed)) {
            if (GameScreen.readShortBigEndian(cardStates[cardA], 5) <= 0) {
                if (GameScreen.readShortBigEndian(cardStates[cardA], 5) != 0 || !invert) {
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
}
