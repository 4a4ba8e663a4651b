public final class EffectRenderer extends GameState
{
    // === Initialization ===
    private static void loadSlotGroup(int group)
    {
        // Slot counts outside 0..30 are clamped so the loop never leaves its group's 1050 bytes.
        for (int i = 0; i < clamp(GameState.slotCounts[group], 0, 30); i++)
        {
            // Each group holds 30 slots of 35 bytes, so 1050 bytes per group. For example, group
            // 1, slot 2 starts at 1050 + 70 = 1120.
            int offset = group * 1050 + i * 35;
            // Slots past the battle's player count get an empty name and a zero byte 34; their
            // other stat bytes keep their old values.
            if (i >= Battle.getPlayerCount())
            {
                GameState.slotNames[group][i] = "";
                GameState.slotStats[offset + 34] = 0;
            }
            else
            {
                // Each player record in playerData is 39 entries long, starting at 140
                int base = 140 + i * 39;
                GameState.slotNames[group][i] = Battle.getPlayerName(i);
                // Casts to byte keep the low 8 bits, so source values above 127 are stored as
                // negative numbers.
                GameState.slotStats[offset + 34] = (byte) GameState.playerData[base + 15];
                GameState.slotStats[offset] = (byte) GameState.playerData[base + 3];
                GameState.slotStats[offset + 1] = (byte) GameState.playerData[base + 4];
                GameState.slotStats[offset + 2] = (byte) GameState.playerData[base + 8];
                GameState.slotStats[offset + 7] = (byte) GameState.playerData[base + 5];
                GameState.slotStats[offset + 12] = (byte) GameState.playerData[base + 6];
                GameState.slotStats[offset + 10] = (byte) GameState.playerData[base + 7];
                GameState.slotStats[offset + 9] = (byte) GameState.playerData[base + 9];
                GameState.slotStats[offset + 13] = (byte) GameState.playerData[base + 10];
                // Only the low four bits of entry 14 are kept, giving 0..15.
                GameState.slotStats[offset + 29] = (byte) (GameState.playerData[base + 14] & 0xF);
                GameState.slotStats[offset + 33] = (byte) GameState.playerData[base + 16];
                // This runs after the base stats are copied and before the derivations, which read
                // the slot bytes rather than playerData.
                if (GameState.currentState == 103 || GameState.currentState == 110 || GameState.currentState == 104)
                    Battle.adjustPlayer(group, i);
                GameState.slotStats[offset + 32] = (byte) GameState.playerData[base + 11];
                // Byte 30 records the slot's own index.
                GameState.slotStats[offset + 30] = (byte) i;
                // Byte 9 is derived here and must stay ahead of deriveStat3 and deriveStat8 below,
                // which read it back from slotStats.
                GameState.slotStats[offset + 9] = (byte) Battle.deriveStat9(GameState.slotStats[group * 1050 + i * 35 + 7], GameState.slotStats[group * 1050 + i * 35], GameState.slotStats[group * 1050 + i * 35 + 1], Battle.getModifier(group, i));
                GameState.slotStats[offset + 13] = (byte) Battle.deriveStat13(GameState.slotStats[group * 1050 + i * 35 + 12], GameState.slotStats[group * 1050 + i * 35 + 10], GameState.slotStats[group * 1050 + i * 35 + 7], Battle.getModifier(group, i));
                GameState.slotStats[offset + 4] = (byte) Battle.deriveStat4(GameState.slotStats[group * 1050 + i * 35 + 2], GameState.slotStats[group * 1050 + i * 35], GameState.slotStats[group * 1050 + i * 35 + 1]);
                GameState.slotStats[offset + 6] = (byte) Battle.deriveStat6(GameState.slotStats[group * 1050 + i * 35 + 10], GameState.slotStats[group * 1050 + i * 35], GameState.slotStats[group * 1050 + i * 35 + 1], Battle.getModifier(group, i));
                GameState.slotStats[offset + 3] = (byte) Battle.deriveStat3(GameState.slotStats[group * 1050 + i * 35 + 2], GameState.slotStats[group * 1050 + i * 35], GameState.slotStats[group * 1050 + i * 35 + 9]);
                GameState.slotStats[offset + 8] = (byte) Battle.deriveStat8(GameState.slotStats[group * 1050 + i * 35 + 7], GameState.slotStats[group * 1050 + i * 35 + 9], Battle.getModifier(group, i));
                GameState.slotStats[offset + 11] = (byte) Battle.deriveStat11(GameState.slotStats[group * 1050 + i * 35 + 10], GameState.slotStats[group * 1050 + i * 35 + 12], Battle.getModifier(group, i));
                GameState.slotStats[offset + 5] = (byte) Battle.deriveStat5(GameState.slotStats[group * 1050 + i * 35], GameState.slotStats[group * 1050 + i * 35 + 2], GameState.slotStats[group * 1050 + i * 35 + 10], Battle.getModifier(group, i));
            }
        }
    }

    // === Menu Input ===
    // The arguments of isPressed and isHeld are key bit masks.
    public static void handleMenuInput() {
        switch (currentState)
        {
        case 300:
            // The entry count is 3 to 5, and the cursor wraps within it.
            int entryCount = GameConfig.hasExtraMenuEntry ? 5 : 4;
            if (hideMenuEntry)
                entryCount--;
            if (isPressed(16))
            {
                cursor = GameUi.wrapIndex(++cursor, entryCount);
                GameUi.resetAnimation();
                repaint = true;
            }
            else if (isPressed(1))
            {
                cursor = GameUi.wrapIndex(--cursor, entryCount);
                GameUi.resetAnimation();
                repaint = true;
            }
            else if (isPressed(8448))
            {
                if (cursor == 0)
                {
                    menuMode = 0;
                    Navigator.changeState(103);
                }
                else if (cursor == 1)
                {
                    Navigator.changeState(305);
                }
                else if (cursor == 2)
                {
                    Navigator.changeState(303);
                }
                else if (cursor == 3){
                    if(GameConfig.hasExtraMenuEntry) promptText = texts[1014];
                    else promptText = texts[105];
                }
                else if (cursor == 4){
                    promptText = texts[105];
                }
            }
            else if (isPressed(4096))
            {
                Navigator.changeState(101);
                // Leaving this menu ends the session and clears the menu mode.
                sessionActive = false;
                menuMode = -1;
            }
            break;
        case 301:
        {
            // Ten rows are visible, so scrollOffset runs over 0..maxEntries and cursor over
            // 0..maxEntries + 9. For example, 25 slots give a scroll range of 0..15 and a cursor
            // range of 0..24.
            int maxEntries = slotCounts[0];
            maxEntries -= 10;
            if (isPressed(4096))
            {
                if (gameMode == 9)
                {
                    selectedSlot = -1;
                    if (teamIds[0] != leagueTeams[leagueTeamIndex])
                    {
                        Navigator.changeState(103);
                    }
                    else
                    {
                        Navigator.changeState(506);
                    }
                }
                else
                {
                    squadClosed = true;
                    Navigator.changeState(103);
                    selectedSlot = -1;
                    scrollOffset = 0;
                }
                slotChosen = false;
            }
            // A held key repeats only when repeatTimer is a multiple of 5; zeroing the timer
            // restarts that interval.
            if ((isPressed(16)) || ((isHeld(65552)) && (repeatTimer % 5 == 0)))
            {
                repeatTimer = 0;
                // Scrolling follows the cursor only when a team is loaded; with teamIds[0] == -1
                // the list pages through keys 128 and 2 instead.
                if ((teamIds[0] != -1) && (cursor == scrollOffset + 10 - 1))
                {
                    // Going down from the last row wraps the scroll back to 0 while the cursor
                    // wraps to 0 as well.
                    if (scrollOffset == maxEntries)
                    {
                        scrollOffset = 0;
                    }
                    else
                    {
                        scrollOffset++;
                    }
                }
                cursor = GameUi.wrapIndex(++cursor, maxEntries + 10);
                repaint = true;
            }
            else if ((isPressed(1)) || ((isHeld(16385)) && (repeatTimer % 5 == 0)))
            {
                repeatTimer = 0;
                if ((teamIds[0] != -1) && (cursor == scrollOffset))
                {
                    if (scrollOffset == 0)
                    {
                        scrollOffset = maxEntries;
                    }
                    else
                    {
                        scrollOffset--;
                    }
                }
                cursor = GameUi.wrapIndex(--cursor, maxEntries + 10);
                repaint = true;
            }
            else if (isPressed(64))
            {
                // On tab 0, left first walks the sub-column down to 0 before changing tab.
                // Entering tab 0 from tab 1 lands on column 1, and entering it from the right
                // lands on column 0.
                if (tabIndex == 0)
                {
                    if (tabColumn % 3 == 0)
                    {
                        tabIndex = GameUi.wrapIndex(--tabIndex, 3);
                    }
                    else
                    {
                        // Adding 3 before the modulo keeps the column non-negative after the
                        // decrement.
                        tabColumn = (3 + --tabColumn) % 3;
                    }
                }
                else
                {
                    tabColumn = 1;
                    tabIndex = GameUi.wrapIndex(--tabIndex, 3);
                }
                repaint = true;
            }
            else if (isPressed(4))
            {
                if (tabIndex == 0)
                {
                    if (tabColumn % 3 == 1)
                    {
                        tabIndex = GameUi.wrapIndex(++tabIndex, 3);
                    }
                    else
                    {
                        tabColumn = ++tabColumn % 3;
                    }
                }
                else
                {
                    tabColumn = 0;
                    tabIndex = GameUi.wrapIndex(++tabIndex, 3);
                }
                repaint = true;
            }
            else if (((isPressed(2048)) && (menuMode == 0) && (gameMode != 9))
                    || ((isPressed(256)) && (gameMode == 9) && (teamIds[0] == leagueTeams[leagueTeamIndex])))
            {
                if (validateAction(0, cursor))
                {
                    promptText = texts[103];
                    // The sale price is half the player's value. For example, 1000 gives 500.
                    salePrice = Battle.getPlayerValue(0, cursor) / 2;
                }
                else
                {
                    messageText = invalidSelectionText;
                }
            }
            else if ((isPressed(128)) && (teamIds[0] == -1))
            {
                if (page == 0)
                {
                    page = pageCount - 1;
                }
                else
                {
                    page--;
                }
                // Pages are reloaded only when there is more than one; a single page stays as it
                // is.
                if (pageCount > 1)
                {
                    loadEntryPage(page);
                }
                repaint = true;
            }
            else if ((isPressed(2)) && (teamIds[0] == -1))
            {
                if (page == pageCount - 1)
                {
                    page = 0;
                }
                else
                {
                    page++;
                }
                if (pageCount > 1)
                {
                    loadEntryPage(page);
                }
                cursor = 0;
                selectedSlot = -1;
                repaint = true;
            }
            if (((isPressed(256)) || (isPressed(8192))) && (
                    ((gameMode != 9) && (gameMode != 10))
                            || ((gameMode == 9) && (teamIds[0] != leagueTeams[leagueTeamIndex]))
                            || (gameMode == 10)))
            {
                selectedSlot = cursor;
                // In mode 10 a slot needs at least one of the low three bits of byte 34 to be
                // exported.
                if ((gameMode == 10) && ((slotStats[(cursor * 35 + 34)] & 7) == 0))
                {
                    messageText = texts[192];
                    selectedSlot = -1;
                    return;
                }
                // menuMode 5 comes from the third entry of state 303 (3 + cursor).
                if (menuMode == 5)
                {
                    nameBuffer = new StringBuffer(slotNames[0][cursor]);
                    originalName = slotNames[0][cursor];
                    nameLength = nameBuffer.toString().length();
                    editingName = true;
                    clearPressState();
                }
                else if (gameMode == 10)
                {
                    nameBuffer = new StringBuffer(slotNames[0][cursor]);
                    nameLength = nameBuffer.toString().length();
                    // The array is sized as 31 fixed bytes plus one per name character plus one
                    // more.
                    exportData = new byte[31 + nameBuffer.length() + 1];
                    exportCounters[0] = 0;
                    exportCounters[1] = 0;
                    for (int bit = 0; bit < 4; bit++)
                    {
                        // Subtraction binds tighter than the shift, so loop value n tests mask 1
                        // << (n - 1); values 1 to 3 test the low bits 1, 2 and 4 of byte 34, which
                        // line 252 has already required to be non-zero.
                        if ((slotStats[(cursor * 35 + 34)] & 1 << bit - 1) == 0) {
                            continue;
                        }
                        // The first 11 slots take their role from the team; later slots use the
                        // loop value minus one. For example, a slot whose flag 2 is set exports
                        // role 1.
                        if (cursor < 11)
                        {
                            exportData[25] = (byte) (Team.teams[0].players[cursor].role - 1);
                        }
                        else
                        {
                            exportData[25] = (byte) (bit - 1);
                        }
                        break;
                    }
                    int infoOffset;
                    if (teamIds[0] == -1)
                    {
                        // Info records are 14 bytes from offset 2654 and ids start at 1. For
                        // example, id 3 gives 2654 + 28 = 2682.
                        infoOffset = 2654 + 14 * (defaultPlayerIds[cursor] - 1);
                    }
                    else
                    {
                        // Player ids are stored as big-endian 16-bit values
                        int playerId = ((playerTable[(teamIds[0] * 30 + cursor << 1)] & 0xFF) << 8 | playerTable[((teamIds[0] * 30 + cursor << 1) + 1)] & 0xFF) & 0xFFFF;
                        infoOffset = 2654 + 14 * --playerId;
                    }
                    // Byte 12 packs three 2-bit fields at bits 2-3, 4-5 and 6-7.
                    exportData[26] = (byte) ((playerInfo[(infoOffset + 12)] & 0xFF) >> 2 & 0x3);
                    exportData[27] = (byte) ((playerInfo[(infoOffset + 12)] & 0xFF) >> 4 & 0x3);
                    exportData[28] = (byte) ((playerInfo[(infoOffset + 12)] & 0xFF) >> 6 & 0x3);
                    exportData[29] = (byte) getTypeFlag(cursor * 35);
                    // Stats are scaled down to four fifths
                    exportData[0] = (byte) ((slotStats[(cursor * 35)] << 2) / 5);
                    // x << 2 / 5 is x * 4 / 5 truncated. For example, 90 becomes 72.
                    exportData[1] = (byte) ((slotStats[(cursor * 35 + 1)] << 2) / 5);
                    exportData[2] = (byte) ((slotStats[(cursor * 35 + 2)] << 2) / 5);
                    // A scaled value below 70 is replaced by randomInRange(70, 75), so byte 2
                    // never exports below 70.
                    if (exportData[2] < 70)
                    {
                        exportData[2] = (byte) randomInRange(70, 75);
                    }
                    exportData[3] = (byte) ((slotStats[(cursor * 35 + 3)] << 2) / 5);
                    exportData[4] = (byte) ((slotStats[(cursor * 35 + 4)] << 2) / 5);
                    exportData[5] = (byte) ((slotStats[(cursor * 35 + 5)] << 2) / 5);
                    exportData[6] = (byte) ((slotStats[(cursor * 35 + 6)] << 2) / 5);
                    exportData[7] = (byte) ((slotStats[(cursor * 35 + 7)] << 2) / 5);
                    exportData[8] = (byte) ((slotStats[(cursor * 35 + 8)] << 2) / 5);
                    exportData[9] = (byte) ((slotStats[(cursor * 35 + 9)] << 2) / 5);
                    exportData[10] = (byte) ((slotStats[(cursor * 35 + 10)] << 2) / 5);
                    exportData[11] = (byte) ((slotStats[(cursor * 35 + 11)] << 2) / 5);
                    exportData[12] = (byte) ((slotStats[(cursor * 35 + 12)] << 2) / 5);
                    exportData[13] = (byte) ((slotStats[(cursor * 35 + 13)] << 2) / 5);
                    exportData[14] = (byte) ((slotStats[(cursor * 35 + 14)] << 2) / 5);
                    exportData[15] = (byte) ((slotStats[(cursor * 35 + 15)] << 2) / 5);
                    exportData[16] = (byte) ((slotStats[(cursor * 35 + 16)] << 2) / 5);
                    exportData[17] = (byte) ((slotStats[(cursor * 35 + 17)] << 2) / 5);
                    exportData[18] = (byte) ((slotStats[(cursor * 35 + 18)] << 2) / 5);
                    exportData[19] = (byte) ((slotStats[(cursor * 35 + 19)] << 2) / 5);
                    exportData[20] = (byte) ((slotStats[(cursor * 35 + 20)] << 2) / 5);
                    exportStats = new byte[21];
                    // computeFlags sees only the 21 scaled stats. It runs after the floor on byte
                    // 2, so it sees the replaced value.
                    System.arraycopy(exportData, 0, exportStats, 0, 21);
                    byte flags = computeFlags(exportStats);
                    exportData[21] = flags;
                    exportData[24] = 16;
                    for (int n = 0; n < exportBuffer.length; n++)
                    {
                        exportBuffer[n] = 0;
                    }
                    Navigator.changeState(368);
                }
                else if (((validateAction(1, selectedSlot)) && (gameMode != 9)) || ((gameMode == 9) && (Battle.canSelectPlayer(teamIds[0], selectedSlot))))
                {
                    if (hasRoomForSlot(0))
                    {
                        offerStarted = true;
                        if (gameMode == 9)
                        {
                            // In mode 9 the opening offer is 75% of the player's value. For
                            // example, 1000 gives 750.
                            currentOffer = (baseOffer = Battle.getPlayerValue(0, selectedSlot) * 75 / 100);
                            if ((selectedSlot < 11) && (teamIds[0] != -1))
                            {
                                roleIndex = Team.teams[0].players[selectedSlot].role;
                                roleText = texts[502 + Team.teams[0].players[selectedSlot].role];
                            }
                            else
                            {
                                // With none of the low three flag bits set, role 0 is used.
                                // Otherwise the first loop value whose mask 1 << (n - 1) matches
                                // picks the role text at 502 + n.
                                for (int bit = 0; bit < 4; bit++)
                                {
                                    if ((slotStats[(selectedSlot * 35 + 34)] & 0x7) == 0)
                                    {
                                        if (bit != 0)
                                            continue;
                                        roleText = texts[502];
                                        roleIndex = 0;
                                        break;
                                    }
                                    if ((slotStats[(selectedSlot * 35 + 34)] & 1 << bit - 1) == 0) {
                                        continue;
                                    }
                                    roleText = texts[bit + 502];
                                    roleIndex = bit;
                                    break;
                                }
                            }
                            sellerTeam = teamIds[0];
                            // The modulo keeps the stored order index inside the group's slot
                            // count.
                            int orderIndex = playerOrder[0][selectedSlot] % slotCounts[0];
                            selectedName = slotNames[0][orderIndex];
                            Navigator.changeState(515);
                        }
                        else
                        {
                            slotChosen = true;
                            Navigator.changeState(103);
                            scrollOffset = 0;
                        }
                        repaint = true;
                    }
                }
                else
                {
                    messageText = invalidSelectionText;
                }
            }
            if ((isPressed(512)) && (selectedSlot > 0))
            {
                selectedSlot = -1;
                repaint = true;
                slotChosen = false;
            }
            break;
        }
        case 302:
            int maxEntries = slotCounts[0];
            maxEntries -= 10;
            // Backing out with unsaved swaps shows a prompt instead of leaving; saving clears the
            // flag.
            if ((isPressed(4096)) && (squadModified))
            {
                promptText = texts[102];
            }
            else if (isPressed(4096))
            {
                if ((gameMode == 9) || (gameMode == 11))
                {
                    Navigator.changeState(305);
                }
                else
                {
                    squadClosed = true;
                    Navigator.changeState(103);
                }
                selectedSlot = -1;
                scrollOffset = 0;
            }
            else if (isPressed(8192))
            {
                messageText = texts[107];
                squadModified = false;
                storeSlotIds();
                if (gameMode == 9)
                {
                    saveRecord(true, playerTable, "ml_pt");
                    saveRecord(true, formationTable, "ml_ft");
                }
                else if (gameMode == 10)
                {
                    // Modes 10 and 11 keep the table returned by saveRecord, while mode 9 and the
                    // default branch leave their tables untouched.
                    playerTable = saveRecord(true, playerTable, "bal_pt");
                    formationTable = saveRecord(true, formationTable, "bal_ft");
                }
                else if (gameMode == 11)
                {
                    // The mode number is appended, so mode 11 saves under "db_pt_cl_sav11".
                    playerTable = saveRecord(true, playerTable, "db_pt_cl_sav" + gameMode);
                    formationTable = saveRecord(true, formationTable, "db_ft_cl_sav" + gameMode);
                }
                else
                {
                    saveRecord(true, formationTable, "db_ft");
                    saveRecord(true, playerTable, "db_pt");
                }
            }
            if ((isPressed(16)) || ((isHeld(65552)) && (repeatTimer % 5 == 0)))
            {
                repeatTimer = 0;
                if (cursor == scrollOffset + 10 - 1)
                {
                    if (scrollOffset == maxEntries)
                    {
                        scrollOffset = 0;
                    }
                    else
                    {
                        scrollOffset++;
                    }
                }
                cursor = GameUi.wrapIndex(++cursor, maxEntries + 10);
                repaint = true;
            }
            else if ((isPressed(1)) || ((isHeld(16385)) && (repeatTimer % 5 == 0)))
            {
                repeatTimer = 0;
                if (cursor == scrollOffset)
                {
                    if (scrollOffset == 0)
                    {
                        scrollOffset = maxEntries;
                    }
                    else
                    {
                        scrollOffset--;
                    }
                }
                cursor = GameUi.wrapIndex(--cursor, maxEntries + 10);
                repaint = true;
            }
            else if (isPressed(64))
            {
                if (tabIndex == 0)
                {
                    if (tabColumn % 3 == 0)
                    {
                        tabIndex = GameUi.wrapIndex(--tabIndex, 3);
                    }
                    else
                    {
                        tabColumn = (3 + --tabColumn) % 3;
                    }
                }
                else
                {
                    tabColumn = 1;
                    tabIndex = GameUi.wrapIndex(--tabIndex, 3);
                }
                repaint = true;
            }
            else if (isPressed(4))
            {
                if (tabIndex == 0)
                {
                    if (tabColumn % 3 == 1)
                    {
                        tabIndex = GameUi.wrapIndex(++tabIndex, 3);
                    }
                    else
                    {
                        tabColumn = ++tabColumn % 3;
                    }
                }
                else
                {
                    tabColumn = 0;
                    tabIndex = GameUi.wrapIndex(++tabIndex, 3);
                }
                repaint = true;
            }
            // The first press marks a slot, a press on another slot swaps the two, and a press on
            // the marked slot clears the mark.
            if (isPressed(256))
            {
                if (selectedSlot == -1)
                {
                    selectedSlot = cursor;
                }
                else if (selectedSlot != cursor)
                {
                    // The UI move and the battle swap are applied together so both orders stay in
                    // step.
                    GameUi.movePlayer(0, selectedSlot, cursor);
                    Battle.swapPlayers(selectedSlot, cursor);
                    squadModified = true;
                    selectedSlot = -1;
                }
                else if (selectedSlot == cursor)
                {
                    selectedSlot = -1;
                    repaint = true;
                }
                repaint = true;
            }
            if ((isPressed(512)) && (selectedSlot > 0))
            {
                selectedSlot = -1;
                repaint = true;
            }
            break;
        case 303:
            if (isPressed(16))
            {
                cursor = GameUi.wrapIndex(++cursor, 3);
                repaint = true;
            }
            else if (isPressed(1))
            {
                cursor = GameUi.wrapIndex(--cursor, 3);
                repaint = true;
            }
            else if (isPressed(8448))
            {
                // Cursor 0..2 maps to menuMode 3..5.
                menuMode = (3 + cursor);
                Navigator.changeState(103);
            }
            else if (isPressed(4096))
            {
                Navigator.changeState(300);
            }
            break;
        case 305:
            if (isPressed(16))
            {
                cursor = GameUi.wrapIndex(++cursor, 2);
                repaint = true;
            }
            else if (isPressed(1))
            {
                cursor = GameUi.wrapIndex(--cursor, 2);
                repaint = true;
            }
            else if (isPressed(8448))
            {
                // Cursor 0 opens the squad editor (menuMode 1, state 302), and cursor 1 opens the
                // option editor (menuMode 2, state 306). Modes 9 and 11 first load the league or
                // cup team into slot 0.
                if (cursor == 0)
                {
                    menuMode = 1;
                    if ((gameMode == 9) || (gameMode == 11))
                    {
                        if (gameMode == 11)
                        {
                            teamIds[0] = cupTeams[cupTeamIndex];
                        }
                        else
                        {
                            teamIds[0] = leagueTeams[leagueTeamIndex];
                        }
                        setupSlot(0, teamIds[0], 0);
                        loadSlotIds();
                        Navigator.changeState(302);
                    }
                    else
                    {
                        Navigator.changeState(103);
                    }
                }
                else if (cursor == 1)
                {
                    menuMode = 2;
                    if ((gameMode == 9) || (gameMode == 11))
                    {
                        if (gameMode == 11)
                        {
                            teamIds[0] = cupTeams[cupTeamIndex];
                        }
                        else
                        {
                            teamIds[0] = leagueTeams[leagueTeamIndex];
                        }
                        setupSlot(0, teamIds[0], 0);
                        Navigator.changeState(306);
                    }
                    else
                    {
                        Navigator.changeState(103);
                    }
                }
            }
            else if (isPressed(4096))
            {
                if ((gameMode == 9) || (gameMode == 11))
                {
                    Navigator.changeState(513);
                }
                else
                {
                    Navigator.changeState(300);
                    menuMode = -1;
                }
            }
            break;
        case 306:
            if ((isPressed(4096)) && (optionModified))
            {
                promptText = texts[102];
            }
            else if (isPressed(4096))
            {
                if ((gameMode == 9) || (gameMode == 11))
                {
                    Navigator.changeState(305);
                }
                else
                {
                    Navigator.changeState(103);
                }
            }
            else if (isPressed(8192))
            {
                messageText = texts[107];
                // Mode 9 stores the selection through setTypeAt but writes no record.
                setTypeAt(selectedOption[0], teamIds[0]);
                if (gameMode == 11)
                {
                    saveRecord(true, tacticTable, "db_tf_cl_sav" + gameMode);
                }
                else if (gameMode != 9)
                {
                    saveRecord(true, tacticTable, "db_tf");
                }
                optionModified = false;
            }
            // Mask 68 is 64 | 4. Key 4 steps forward and key 64 steps back, wrapping within
            // optionCount.
            if (isPressed(68))
            {
                selectedOption[0] = (isPressed(4) ? ++selectedOption[0] : --selectedOption[0]);
                selectedOption[0] = GameUi.wrapIndex(selectedOption[0], optionCount);
                Team.current.setOption(selectedOption[0]);
                repaint = true;
                optionModified = true;
            }
            break;
        default:
            break;
        }
        // Any up or down press in any state restarts the animation, after the state's own
        // handling.
        if ((isPressed(16)) || (isPressed(1)))
        {
            GameUi.resetAnimation();
        }
    }

    // Each 14-byte record holds up to 12 characters from offset 2; bytes equal to -1 are skipped.
    public static String readNameAt(int index) {
        StringBuffer buffer = new StringBuffer("");
        // A null table yields an empty name.
        if (nameTable != null)
        {
            for (int i = 0; i < 12; i++)
            {
                if (nameTable[(index * 14 + 2 + i)] == -1) {
                    continue;
                }
                // Bytes are sign-extended when cast to char, so only values 0..127 keep their own
                // character code.
                buffer.append((char) nameTable[(index * 14 + 2 + i)]);
            }
        }
        return buffer.toString();
    }
}
