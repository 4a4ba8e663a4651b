import javax.microedition.lcdui.Image;

public final class EffectRenderer extends GameState {

    private static void showHints() {
        if (GameState.mode != -1 && Team.activeTeam != GameState.mode) return;
        if (Team.squad.count != 0) {
            if (GameState.stage != 13) return;
            if (Team.selectedIndex != Player.selected) return;
        }
        // At most four hint lines are stored.
        int[] hintIds = new int[]{0, 0, 0, 0};
        int i = 0;
        switch (Team.phase) {
            case 0: {
                break;
            }
            case 9: {
                hintIds[i++] = 579;
                hintIds[i++] = 577;
                break;
            }
            case 5: {
                if (!Team.hasBonus()) break;
                hintIds[i++] = 573;
                hintIds[i++] = 574;
                hintIds[i++] = 575;
                hintIds[i++] = 576;
                break;
            }
            case 6: {
                hintIds[i++] = 584;
                hintIds[i++] = 585;
                if (Team.hasBonus()) {
                    hintIds[i++] = 578;
                    break;
                }
                if (Team.pendingIndex == -1) break;
                // The pending player is drawn once and then cleared.
                drawEntity(Team.homeTeam.players[Team.pendingIndex], true);
                Team.pendingIndex = -1;
            }
        }
        if (i <= 0) return;
        // Hints sit above y 204 with the header one row higher. For example, 2 hints put the
        // header at 174 and the lines at 184 and 194.
        GameState.drawText(GameState.g, GameState.strings[533], 7, 204 - 10 * (i + 1), 2, 1, GameState.level == 1 ? 9 : 1);
        for (int j = 0; j < i; ++j) {
            GameState.drawText(GameState.g, GameState.strings[hintIds[j]], 7, 204 + 10 * (j - i), 2, 1, GameState.level == 1 ? 9 : 1);
        }
        GameState.statusText = GameState.strings[586];
        Hud.drawScroller();
    }

    public static void updateFrame() {
        if (GameState.mode == 1) {
            MatchController.updateMenu();
        }
        if (GameState.needsRedraw) {
            Entity.cursor.x = GameState.cursorX;
            Entity.cursor.y = GameState.cursorY;
            if (GameState.mode == -1 || Team.activeTeam == GameState.mode) {
                Entity.cursor.draw(GameState.g, GameState.focusX, GameState.focusY);
                Entity.cursor.update();
            }
            if (GameState.mode == 0) {
                MatchController.updateGame();
            }
            boolean coveredByGoal = false;
            // Entities of kind 3 and 17 are drawn again after the cursor when touch falls in this
            // region, so they cover it.
            if (GameState.touchY < -118528 && GameState.touchX > -34816 && GameState.touchX < 13824) {
                coveredByGoal = true;
            }
            if (coveredByGoal) {
                System.out.println("cursor_covered_by_goal");
                for (int j = 0; j < Entity.count; ++j) {
                    Entity entity;
                    if ((entity = Entity.items[j]).kind != 3 && entity.kind != 17) continue;
                    entity.draw(GameState.g, GameState.focusX, GameState.focusY);
                }
            }
            // Nothing here redraws again until needsRedraw is set anew.
            GameState.needsRedraw = false;
        }
    }

    private static String abbreviateText(String s, int i) {
        if (s.length() <= i) return s;
        // If the cut would end on a space, one more character is dropped so the dot follows a
        // letter. For example, "Long name" with 6 gives "Long.".
        if (s.substring(i - 2, i - 1).equals(" ")) {
            return new StringBuffer().append(s.substring(0, i - 2)).append(".").toString();
        }
        // The result is i characters long, with the dot counted. i below 2 makes the substring
        // bounds negative.
        return new StringBuffer().append(s.substring(0, i - 1)).append(".").toString();
    }

    public static int charToGlyphIndex(char c) {
        // Letters and digits map from their base offsets; anything else uses its position in the
        // table, or -1 if absent, space included.
        int i = c >= 'A' && c <= 'Z' ? c - 65 + GameState.upperBase : (c >= 'a' && c <= 'z' ? c - 97 + GameState.lowerBase : (c >= '0' && c <= '9' ? c - 48 + GameState.digitBase
                : "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789,.;:!?+-/>\"'%#*()=\u00a9@\u00c0\u00c1\u00c2\u00c3\u00c4\u00c5\u00c6\u00c7\u00c8\u00c9\u00ca\u00cb\u00cc\u00cd\u00ce\u00cf\u00d1\u00d2\u00d3\u00d4\u00d5\u00d6\u00d9\u00da\u00db\u00dc\u00e0\u00e1\u00e2\u00e3\u00e4\u00e6\u00e7\u00e8\u00e9\u00ea\u00eb\u00ec\u00ed\u00ee\u00ef\u00f1\u00f2\u00f3\u00f4\u00f5\u00f6\u00f9\u00fa\u00fb\u00fc\u00a1\u00bf\u00df\u06ff\u011e\u0130\u015e\u011f\u0131\u015f\u0104\u0106\u0118\u0141\u0143\u015a\u0179\u017b\u0105\u0107\u0119\u0142\u0144\u015b\u017a\u017c\u010c\u010e\u011a\u0147\u0158\u0160\u0164\u016e\u00dd\u017d\u010d\u010f\u011b\u0148\u0159\u0161\u0165\u016f\u00fd\u017e\u00ba\u00b0\u00a5\u0130&".indexOf(c)));
        return i;
    }

    private static char glyphIndexToChar(int i) {
        // Index 250 maps to space; any other index outside the table throws.
        char c = i == 250 ? ' ' : "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789,.;:!?+-/>\"'%#*()=\u00a9@\u00c0\u00c1\u00c2\u00c3\u00c4\u00c5\u00c6\u00c7\u00c8\u00c9\u00ca\u00cb\u00cc\u00cd\u00ce\u00cf\u00d1\u00d2\u00d3\u00d4\u00d5\u00d6\u00d9\u00da\u00db\u00dc\u00e0\u00e1\u00e2\u00e3\u00e4\u00e6\u00e7\u00e8\u00e9\u00ea\u00eb\u00ec\u00ed\u00ee\u00ef\u00f1\u00f2\u00f3\u00f4\u00f5\u00f6\u00f9\u00fa\u00fb\u00fc\u00a1\u00bf\u00df\u06ff\u011e\u0130\u015e\u011f\u0131\u015f\u0104\u0106\u0118\u0141\u0143\u015a\u0179\u017b\u0105\u0107\u0119\u0142\u0144\u015b\u017a\u017c\u010c\u010e\u011a\u0147\u0158\u0160\u0164\u016e\u00dd\u017d\u010d\u010f\u011b\u0148\u0159\u0161\u0165\u016f\u00fd\u017e\u00ba\u00b0\u00a5\u0130&".charAt(i);
        return c;
    }

    public static int measureText(String s, int i) {
        SpriteSheet font;
        int k;
        int j = 0;
        int length = s.length();
        font = SpriteSheet.sprites[i + 20];
        for (k = 0; k < length; ++k) {
            char c;
            int l;
            if ((l = EffectRenderer.charToGlyphIndex(c = s.charAt(k))) == -1) {
                // Characters without a glyph take 4 pixels.
                j += 4 + GameState.spacing[i];
                continue;
            }
            j += EffectRenderer.glyphAdvance(font, l) + GameState.spacing[i];
        }
        // The spacing after the last character is removed. Glyph advances 6 and 5 with spacing 1
        // give 12, and an empty string gives minus the spacing.
        return j - GameState.spacing[i];
    }

    public static int glyphAdvance(SpriteSheet font, int i) {
        // Each glyph has four width entries; the third is used as its advance.
        return font.widths[(i << 2) + 2];
    }

    private static void drawLevelBanner() {
        Entity current = Entity.current;
        if (Team.stageKind == 13 && !GameState.levelStarted) {
            current.showLevel(GameState.level + 1, true);
            GameState.levelStarted = true;
            // Post-decrement below shows the banner for 100 calls.
            GameState.bannerTimer = 100;
        }
        if (GameState.bannerTimer-- <= 0) return;
        if (current.timer == 0) {
            GameState.drawBox(GameState.g, 0, 21, 320, 1, 20, 1);
            String s = new StringBuffer().append(GameState.strings[367 + GameState.teamIndex]).append(" ").append(GameState.strings[356]).toString();
            GameState.drawText(GameState.g, s, 160, 34, 1, 18, 1);
            return;
        }
        GameState.drawBox(GameState.g, 0, 193, 320, 1, 20, 1);
        SpriteSheet.sprites[14].draw(GameState.g, GameState.level + 1, 0, 20, 196, 0, 0);
        GameState.drawText(GameState.g, GameState.strings[382 + GameState.level], 34, 205, 1, 17, 1);
        SpriteSheet.sprites[14].draw(GameState.g, 0, 0, 138, 196, 0, 0);
        GameState.drawText(GameState.g, new StringBuffer().append("").append(GameState.scoreA).append(" ").append(GameState.strings[385]).toString(), 152, 205, 1, 17, 1);
        SpriteSheet.sprites[14].draw(GameState.g, 5, 0, 270, 196, 0, 0);
        // Single-digit scores move 4 pixels right.
        GameState.drawText(GameState.g, new StringBuffer().append(GameState.scoreB).append("").toString(), 282 + (GameState.scoreB > 9 ? 0 : 4), 205, 1, 17, 1);
        int i = GameState.drawText(GameState.g, "C", 307, 205, 1, 20, 1);
        GameState.g.setColor(0xFFFFFF);
        GameState.g.fillArc(307 - i - 7, 199, 4, 4, 0, 360);
        GameState.g.setColor(12, 15, 205);
        GameState.g.drawLine(307 - i - 6, 201, 307 - i - 5, 201);
    }

    private static boolean canQueueCommand() {
        // Commands are recorded only while this returns false: menuState is 4, one of the listed
        // stage and phase cases holds, and forceCommands is off.
        return !(GameState.menuState == 4 && (Team.stageKind == 0 || Team.phase == 11 || Team.stageKind == 1 && Team.phase == 0 && Team.stepCount <= 14) && !GameState.forceCommands);
    }

    private static void startCommandPacket() {
        if (EffectRenderer.canQueueCommand()) {
            return;
        }
        // Slot 0 is left for the packet length and slots 1 and 2 hold the focus, so commands begin
        // at index 3.
        GameState.cmdCount = 3;
        GameState.cmdBuffer[1] = (short) GameState.focusX;
        GameState.cmdBuffer[2] = (short) GameState.focusY;
    }

    // Each command takes four shorts: sprite id and style, x with a flag bit, y with a flag bit, frame.
    public static void queueCommand(int spriteId, int x, int y, boolean xFlag, boolean yFlag, int frame, int style) {
        if (EffectRenderer.canQueueCommand()) {
            return;
        }
        // Style must stay within 0..255 to keep its own byte, and spriteId within 0..127 to decode
        // back unchanged after the signed shift.
        GameState.cmdBuffer[GameState.cmdCount++] = (short) ((spriteId << 8) + style);
        // Shifting left drops the top bit in the short, so x and y round-trip only within
        // -16384..16383.
        GameState.cmdBuffer[GameState.cmdCount++] = (short) (x << 1 | (xFlag ? 1 : 0));
        GameState.cmdBuffer[GameState.cmdCount++] = (short) (y << 1 | (yFlag ? 1 : 0));
        GameState.cmdBuffer[GameState.cmdCount++] = (short) frame;
    }

    private static void flushCommandPacket() {
        int free;
        if (EffectRenderer.canQueueCommand()) {
            return;
        }
        // The ring holds 8600 shorts; free space is the gap from head forward to tail, or the
        // whole ring minus the used span before the first write.
        free = GameState.queueTail >= GameState.queueHead && GameState.queueWrapped ? GameState.queueTail - GameState.queueHead : 8600 - GameState.queueHead + GameState.queueTail;
        // One extra slot is reserved so the packet length can be stored at both its first and last
        // short.
        ++GameState.cmdCount;
        // drop the oldest packets until the new one fits in the ring buffer
        while (free <= GameState.cmdCount) {
            free += GameState.queue[GameState.queueTail];
            if ((GameState.queueTail += GameState.queue[GameState.queueTail]) < 8600) continue;
            GameState.queueTail -= 8600;
        }
        GameState.cmdBuffer[0] = (short) GameState.cmdCount;
        // The trailing copy of the length lets processPackets step backwards by reading the short
        // just before readPos.
        GameState.cmdBuffer[GameState.cmdCount - 1] = (short) GameState.cmdCount;
        if (GameState.queueHead + GameState.cmdCount < 8600) {
            System.arraycopy(GameState.cmdBuffer, 0, GameState.queue, GameState.queueHead, GameState.cmdCount);
            GameState.queueHead += GameState.cmdCount;

        } else {
            // The packet straddles the end of the ring. For example, head 8595 and 12 shorts put 5
            // at the end and 7 at index 0, leaving head at 7.
            int firstPart = 8600 - GameState.queueHead;
            System.arraycopy(GameState.cmdBuffer, 0, GameState.queue, GameState.queueHead, firstPart);
            System.arraycopy(GameState.cmdBuffer, firstPart, GameState.queue, 0, GameState.cmdCount - firstPart);
            GameState.queueHead = GameState.cmdCount - firstPart;
        }
        GameState.queueWrapped = true;
    }

    public static boolean processPackets(int wx) {
        boolean proceed;
        try {

            if (GameState.mode != 1) {
                proceed = GameState.replaying || GameState.pendingReplay || GameState.isKeyDown(68, wx) || GameState.isKeyTapped(68, wx);
                if (!proceed) {
                    return false;
                }
                if (GameState.pendingReplay) {
                    GameState.pendingReplay = false;
                }
                if (!GameState.replaying && (GameState.isKeyDown(4, wx) || GameState.isKeyTapped(4, wx)) || GameState.replaying) {
                    // Reaching the write head ends replay; this is one of only two paths that
                    // return true.
                    if (GameState.readPos == GameState.queueHead) {
                        GameState.replaying = false;
                        return true;
                    }
                    GameState.cmdCount = GameState.queue[GameState.readPos];
                    // A stored packet may be longer than the current buffer, so the buffer grows
                    // to fit it.
                    if (GameState.cmdCount > GameState.cmdBuffer.length) {
                        GameState.cmdBuffer = new short[GameState.cmdCount];
                    }
                    ++GameState.depth;
                    if (GameState.readPos + GameState.cmdCount < 8600) {
                        System.arraycopy(GameState.queue, GameState.readPos, GameState.cmdBuffer, 0, GameState.cmdCount);
                    } else {
                        int firstPart = 8600 - GameState.readPos;
                        System.arraycopy(GameState.queue, GameState.readPos, GameState.cmdBuffer, 0, firstPart);
                        System.arraycopy(GameState.queue, 0, GameState.cmdBuffer, firstPart, GameState.cmdCount - firstPart);
                    }
                    if ((GameState.readPos += GameState.cmdCount) >= 8600) {
                        GameState.readPos -= 8600;
                    }
                } else if (!GameState.replaying && (GameState.isKeyDown(64, wx) || GameState.isKeyTapped(64, wx))) {
                    if (GameState.readPos == GameState.queueTail) {
                        return false;
                    }
                    // depth counts forward steps, so stepping back stops at the first replayed
                    // packet as well as at the tail.
                    if (GameState.depth <= 0) {
                        return false;
                    }
                    --GameState.depth;
                    // Stepping back reads the trailing length of the packet that ends just before
                    // readPos.
                    int previous = GameState.readPos - 1 < 0 ? GameState.readPos - 1 + 8600 : GameState.readPos - 1;
                    GameState.cmdCount = GameState.queue[previous];
                    if (GameState.readPos - GameState.cmdCount >= 0) {
                        System.arraycopy(GameState.queue, GameState.readPos - GameState.cmdCount, GameState.cmdBuffer, 0, GameState.cmdCount);
                    } else {
                        // Wrapped packet. For example, readPos 5 and length 12 copy queue[0..5)
                        // into buffer[7..12) and queue[8593..8600) into buffer[0..7).
                        System.arraycopy(GameState.queue, 0, GameState.cmdBuffer, GameState.cmdCount - GameState.readPos, GameState.readPos);
                        System.arraycopy(GameState.queue, 8600 - (GameState.cmdCount - GameState.readPos), GameState.cmdBuffer, 0, GameState.cmdCount - GameState.readPos);
                    }
                    if ((GameState.readPos -= GameState.cmdCount) < 0) {
                        GameState.readPos += 8600;
                    }
                }
            }

            if (GameState.mode == 0) {
                MatchController.pollAi();
            }

            if (GameState.mode == 1) {
                MatchController.pollPlayer();
            }
            if (GameState.mode == 0) {
                if (GameState.winner == 1) {
                    return true;
                }
            } else if (GameState.mode == 1) {
                proceed = MatchController.isPressed(33, 0);
                if (!proceed) {
                    return false;
                }
            }
            updateViewport(GameState.cmdBuffer[1], GameState.cmdBuffer[2]);
            // Commands start after the length and focus slots at index 3 and stop before the
            // trailing length slot, four shorts each.
            for (int k = 3; k < GameState.cmdCount - 1; k += 4) {
                // Decoding mirrors queueCommand: style is the low byte, and the low bit of x and y
                // holds the flag.
                int id = GameState.cmdBuffer[k] >> 8;
                int spe = GameState.cmdBuffer[k] & 255;
                int x = GameState.cmdBuffer[k + 1] >> 1;
                int y = GameState.cmdBuffer[k + 2] >> 1;
                boolean flag = (GameState.cmdBuffer[k + 1] & 1) == 1;
                boolean mi = (GameState.cmdBuffer[k + 2] & 1) == 1;
                short dr = GameState.cmdBuffer[k + 3];
                if(id == 0 || id == 1 || id == 15)
                    Player.setPosition(x,y);
                SpriteSheet.sprites[id].draw(GameState.g, x, y, flag, mi, dr, spe);

            }
        } catch (Exception ignored) {
        }
        return false;
    }

    static void clearInputState() {
        for (int t = 0; t < GameState.keyCount; ++t) {
            GameState.keyDown[t] = 0;
            GameState.keyPressed[t] = 0;
            GameState.keyReleased[t] = 0;
            GameState.keyHeld[t] = 0;
            GameState.keyLast[t] = 0;
            GameState.keyTicks[t] = 0;
        }
        // Unlike clearPressState, this also empties the key ring.
        GameState.noKey = 0;
        for (int j = 0; j < 6; ++j) {
            GameState.keyRing[j] = 0;
            GameState.keyTimes[j] = 0L;
        }
        GameState.keyReadPos = 0;
        GameState.keyWritePos = 0;
    }

    static void clearPressState() {
        for (int i = 0; i < GameState.keyCount; ++i) {
            GameState.keyDown[i] = 0;
            GameState.keyPressed[i] = 0;
            GameState.keyReleased[i] = 0;
            GameState.keyHeld[i] = 0;
            GameState.keyLast[i] = 0;
            GameState.keyTicks[i] = 0;
        }
        GameState.noKey = 0;
    }

    static boolean enqueueKey(int i) {
        // One slot always stays empty to tell full from empty, so the six-slot ring holds at most
        // five keys.
        if ((GameState.keyWritePos + 1) % 6 == GameState.keyReadPos) {
            return false;
        }
        GameState.keyRing[GameState.keyWritePos] = i;
        GameState.keyWritePos = (byte) ((GameState.keyWritePos + 1) % 6);
        return true;
    }

    private static int dequeueKey() {
        int i;
        if (GameState.keyWritePos == GameState.keyReadPos) {
            // With nothing queued, the frame sees noKey.
            return GameState.noKey;
        }
        i = GameState.keyRing[GameState.keyReadPos];
        GameState.keyReadPos = (byte) ((GameState.keyReadPos + 1) % 6);
        return i;
    }

    public static void updateKeyStates() {
        int i = dequeueKey();
        // Bits set now but not last frame become presses, and bits set last frame but not now
        // become releases.
        GameState.keyPressed[0] = ~GameState.keyDown[0] & i;
        GameState.keyReleased[0] = GameState.keyDown[0] & ~i;
        GameState.keyDown[0] = i;
        GameState.keyTicks[0]++;
        // Slot 1 is counted and checked only while ticking.
        if (GameState.ticking) {
            MatchController.tick(GameState.frameTime);
            MatchController.readInputs();
            MatchController.applyInputs();
            GameState.keyTicks[1]++;
        }
        for (int j = 0; j < GameState.keyCount; ++j) {
            if (!GameState.ticking && j == 1) continue;
            if (GameState.keyPressed[j] != 0) {
                // A repeat press of the same key within 10 ticks, or 16 for mask 256, counts as a
                // double press. keyLast is cleared so a third press starts a new pair.
                if (GameState.keyLast[j] != 0 && (GameState.keyPressed[j] == 256 && GameState.keyTicks[j] < 16 || GameState.keyTicks[j] < 10) && GameState.keyLast[j] == GameState.keyPressed[j]) {
                    GameState.keyHeld[j] = GameState.keyPressed[j];
                    GameState.keyLast[j] = 0;
                    continue;
                }
                // A first press restarts the window; keyHeld lasts only for the frame of the
                // second press.
                GameState.keyTicks[j] = 0;
                GameState.keyHeld[j] = 0;
                GameState.keyLast[j] = GameState.keyPressed[j];
                continue;
            }
            if (GameState.keyHeld[j] == 0) continue;
            GameState.keyHeld[j] = 0;
        }
    }

    public static long getTimeSince(int key, int kind) {
        // kind 0 measures from the last press; any other kind measures from the last release.
        return GameState.frameClock - (kind == 0 ? GameState.lastPressTime[EffectRenderer.log2(key)] : GameState.lastReleaseTime[EffectRenderer.log2(key)]);
    }

    public static int keyToFlag(int i) {
        switch (i) {
            case -6: {
                return 8192;
            }
            case -7: {
                return 4096;
            }
            case -1: {
                return 16384;
            }
            case -4: {
                return 32768;
            }
            case -2: {
                return 65536;
            }
            case -3: {
                return 131072;
            }
            case 42:
            case 117:
            case -16: {
                return 2048;
            }
            case 48:
            case 109: {
                return 1024;
            }
            case 50:
            case 116: {
                return 1;
            }
            case 51:
            case 121: {
                return 2;
            }
            case 54:
            case 104: {
                return 4;
            }
            case 35:
            case 106: {
                return 512;
            }
            case 57:
            case 110: {
                return 8;
            }
            case 56:
            case 98: {
                return 16;
            }
            case 55:
            case 118: {
                return 32;
            }
            case 52:
            case 102: {
                return 64;
            }
            case 49:
            case 114: {
                return 128;
            }
            case -5:
            case 53:
            case 103: {
                return 256;
            }
        }
        // Unknown key codes set no flag; each known code sets a single bit, so several can be
        // combined.
        return 0;
    }

    public static void updateColors() {
        GameState.colorA = GameState.leftSlots[0] == -1 || GameState.leftSlots[0] == -2 ? 0xFFFFFF : SpriteSheet.palette[GameState.leftSlots[0]][3] & 0xFFFFFF;
        GameState.indexA = GameState.slotColorIdx[GameState.leftSlots[0]];
        GameState.colorB = GameState.rightSlots[0] == -1 || GameState.rightSlots[0] == -2 ? 0xFFFFFF : SpriteSheet.palette[GameState.rightSlots[0]][3] & 0xFFFFFF;
        GameState.indexB = GameState.slotColorIdx[GameState.rightSlots[0]];
        // If both sides would share a non-white color, side B falls back to its second slot so
        // they stay distinct.
        if (GameState.colorA == GameState.colorB && GameState.colorA != 0xFFFFFF) {
            GameState.colorB = SpriteSheet.palette[GameState.rightSlots[1]][3] & 0xFFFFFF;
            GameState.indexB = GameState.slotColorIdx[GameState.rightSlots[1]];
        }
        if (GameState.mode != -1) {
            GameState.cachedHint = null;
        }
    }

    public static void drawRadar() {
        if (GameState.showDebug) {
            GameState.g.setColor(Integer.MAX_VALUE);
            GameState.g.setClip(0, 0, 320, 240);
            if (GameState.mapImage == null) {
                int k;
                int[] array = new int[k = GameState.mapW * GameState.mapH];
                for (int i = 0; i < k; ++i) {
                    array[i] = 1342177280;
                }
                // Built once and reused while mapImage stays set; the alpha channel of the pixels
                // is kept.
                GameState.mapImage = Image.createRGBImage(array, GameState.mapW, GameState.mapH, true);
            }
            GameState.g.drawImage(GameState.mapImage, GameState.camX - GameState.halfW, GameState.camY - GameState.halfH, 0);
            GameState.g.drawRect(GameState.camX - GameState.halfW, GameState.camY - GameState.halfH, GameState.mapW, GameState.mapH);
            GameState.g.drawLine(GameState.camX, GameState.camY - GameState.halfH, GameState.camX, GameState.camY + GameState.halfH);
            GameState.g.drawRect(GameState.camX - GameState.halfW, GameState.camY - (GameState.markH >> 1), GameState.markW, GameState.markH);
            GameState.g.drawRect(GameState.camX + GameState.halfW - GameState.markW, GameState.camY - (GameState.markH >> 1), GameState.markW, GameState.markH);
            GameState.g.drawArc(GameState.camX - 10, GameState.camY - 10, 20, 20, 0, 360);
        }
        for (int side = 0; side < 2; ++side) {
            // The drawing order of the two teams swaps every 8 frames so neither one's markers
            // always lie on top.
            int i = (int) (GameState.frameClock >> 3) & 1 ^ side;
            Team team = Team.teams[i];
            int flashColor = i == 0 ? GameState.colorA : GameState.colorB;
            int borderColor = i == 0 ? GameState.indexA : GameState.indexB;
            for (int j = 0; j < 11; ++j) {
                // In stage 2 only player 0 of team 1 is shown.
                if (GameState.stage == 2 && i == 1 && j != 0) continue;
                if (GameState.mode == 1) {
                    i = MatchController.teamForSlot(j, side);
                    team = Team.teams[i];
                    flashColor = i == 0 ? GameState.colorA : GameState.colorB;
                    borderColor = i == 0 ? GameState.indexA : GameState.indexB;
                }
                if (GameState.level == 1 && borderColor == 0xAAAAAA) {
                    borderColor = 0xAA0000;
                }
                Player member = team.players[j];
                Entity player = member;
                if (member.state != 0 || player == null) continue;
                int markerX,markerY;
                if(GameState.mode == 1)
                {
                    markerX = GameState.linkMarkerX;
                    markerY = GameState.linkMarkerY;
                }
                else
                {
                    // Positions hold 8 fractional bits; pixels are scaled by zoom and offset from
                    // the radar centre.
                    markerX = GameState.camX + (player.posX >> 8) / GameState.zoom - 1;
                    markerY = GameState.camY + (player.posY >> 8) / GameState.zoom - 1;
                  
                }
                if (GameState.showDebug) {
                    GameState.g.setColor(borderColor);
                    GameState.g.drawRect(markerX - 1, markerY - 1, 3, 3);
                    GameState.g.setColor(flashColor);
                    GameState.g.fillRect(markerX, markerY, 2, 2);
                }
                if (GameState.mode != 0) {
                    continue;
                }
                boolean blink = false;
                if ((int) (GameState.frameClock >> 3 & 1) == 0) {
                    blink = true;
                }
                MatchController.drawMarker(j, side, markerX, markerY, blink);
            }
        }
        // color selection
        if (GameState.blinkOn) {
            GameState.blinkOn = false;
            GameState.g.setColor(16768134);
        } else {
            GameState.blinkOn = true;
            GameState.g.setColor(15310398);
        }
        Entity entity = Entity.ball;
        int markX = GameState.camX + (entity.posX >> 8) / GameState.zoom - 1;
        int markY = GameState.camY + (entity.posY >> 8) / GameState.zoom - 1;
        if (GameState.showDebug) {
            GameState.g.fillRect(markX, markY, 4, 4);
            GameState.g.setColor(13193474);
            GameState.g.drawRect(markX - 1, markY - 1, 5, 5);
        }

        entity = null;
        // In stage 13 the selected player is highlighted only while its state is 0; otherwise
        // Team.focus is used.
        if (GameState.stage == 13) {
            if (Player.selected != null && Player.selected.state == 0) {
                entity = Player.selected;
            }
        } else if (Team.focus != null) {
            entity = Team.focus;
        }
        if (entity != null) {
            if (GameState.blinkOn) {
                GameState.g.setColor(4494062);
            } else {
                GameState.g.setColor(4486894);
            }
            markX = GameState.camX + (entity.posX >> 8) / GameState.zoom - 1;
            markY = GameState.camY + (entity.posY >> 8) / GameState.zoom - 1;
            if (GameState.showDebug) {
                GameState.g.fillRect(markX, markY, 4, 4);
                GameState.g.setColor(20172);
                GameState.g.drawRect(markX - 1, markY - 1, 5, 5);
            }
        }
    }

    public static short readShort(byte[] byteArray, int offset) {
        // Big-endian. Masking stops sign extension, so bytes 0x12 0x34 give 0x1234, and 0xFF 0xFF
        // gives -1.
        return (short) ((byteArray[offset] & 0xFF) << 8 | byteArray[offset + 1] & 0xFF);
    }

    public static short readShortLittleEndian(byte[] byteArray, int offset) {
        // Little-endian, so bytes 0x34 0x12 give 0x1234.
        return (short) ((byteArray[offset + 1] & 0xFF) << 8 | byteArray[offset] & 0xFF);
    }

}
