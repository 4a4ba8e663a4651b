public final class EffectRenderer extends GameState
{

    private static void initTables() {
        // The buffer is loaded only once. Later calls reuse it but still rebuild every table.
        if (GameState.gameData == null) {
            GameState.gameData = new byte[92000];
            DataUtil.loadResource("/d", GameState.gameData);
        }

        //Loads all the game's important data
        GameState.recordCount = readShort(GameState.gameData, 0);

        for (int i = 0; i < 204; i++) {
            // Bytes 2 to 205 hold one flag per team, and only the exact value 1 counts as set.
            GameState.teamFlags[i] = GameState.gameData[i+2] == 0x01;
        }

        // Records start after the 204 name entries of 12 bytes each (206 + 204 * 12 = 2654)
        GameState.recordsEnd = 2654 + 14 * GameState.recordCount;

        // Each 14-byte record may be placed at up to two team/slot positions of the roster index
        for (int i = 0; i < GameState.recordCount; i++) {
            int firstTeam = GameState.gameData[2654+i*14+3] & 0xFF;
            int firstSlot = GameState.gameData[2654+i*14+4] & 0xFF;
            int secondTeam = GameState.gameData[2654+i*14+5] & 0xFF;
            int sinnoh_leader_style_attack_bonus = GameState.gameData[2654+i*14+6] & 0xFF;
            if (firstTeam != 0xFF) {
                // Stores record number plus one as a big-endian 16-bit value, two bytes per slot,
                // so 0 is never written here. Team t slot s sits at bytes (t*30+s)*2, e.g. team 2
                // slot 5 at 130 and 131.
                GameState.rosterIndex[(firstTeam*30+firstSlot)<<1] = (byte)((i+1)>>8 & 0xFF);
                GameState.rosterIndex[((firstTeam*30+firstSlot)<<1)+1] = (byte)((i+1) & 0xFF);
            }
            if (secondTeam != 0xFF) {
                // Second placements land 83 teams further on, so secondTeam 0 writes into team
                // 83's 30 slots.
                GameState.rosterIndex[((secondTeam+83)*30+sinnoh_leader_style_attack_bonus)<<1] = (byte)((i+1)>>8 & 0xFF);
                GameState.rosterIndex[(((secondTeam+83)*30+sinnoh_leader_style_attack_bonus)<<1)+1] = (byte)((i+1) & 0xFF);
            }
        }

        // Must run after the roster index is filled, since it reads every team's 30 slots from it.
        computeBaseStats();
    }

    
    private static void computeBaseStats() {
		// Six stats per roster slot, each nibble scaled to 50 + 3 * value
		GameState.teamRatings = new byte[204*7];
		for (int pokemon_number = 0; pokemon_number < 204; pokemon_number++) {
			int[] attack_points = new int[30];
			int[] stat2 = new int[30];
			int[] sinnoh_leader_style_attack_bonus = new int[30];
			int[] stat4 = new int[30];
			int[] stat5 = new int[30];
			int[] stat6 = new int[30];
			for (int j = 0; j < 30; j++) {
				int high = GameState.rosterIndex[((pokemon_number*30)+j)<<1 ]&0xFF;
				int low = GameState.rosterIndex[(((pokemon_number*30)+j)<<1)+1]&0xFF;
				int x = (high<<8 | low)&0xFFFF;

				// The slot value is record number plus one, hence the -1. Each nibble is scaled as
				// 50 + 3 * nibble, so 0 gives 50 and 15 gives 95, which still fits in a byte.
				attack_points[j] = (byte)(((GameState.gameData[(2654+(((x&0xFFFF)-1)*14))+8]&0xF0)>>4)*3+50);
				stat2[j] = (byte)((GameState.gameData[(2654+(((x&0xFFFF)-1)*14))+8]&0x0F)*3+50);
				sinnoh_leader_style_attack_bonus[j] = (byte)(((GameState.gameData[(2654+(((x&0xFFFF)-1)*14))+9]&0xF0)>>4)*3+50);
				stat4[j] = (byte)((GameState.gameData[(2654+(((x&0xFFFF)-1)*14))+9]&0x0F)*3+50);
				stat5[j] = (byte)(((GameState.gameData[(2654+(((x&0xFFFF)-1)*14))+10]&0xF0)>>4)*3+50);
				stat6[j] = (byte)((GameState.gameData[(2654+(((x&0xFFFF)-1)*14))+10]&0x0F)*3+50);
			}
			// Ratings are 7 bytes per team with the overall at 0. Record byte 8 fills 1 and 2,
			// byte 10 fills 3 and 4, and byte 9 fills 5 and 6.
			GameState.teamRatings[pokemon_number*7+1] = DataUtil.averageStat(attack_points);
			GameState.teamRatings[pokemon_number*7+2] = DataUtil.averageStat(stat2);
			GameState.teamRatings[pokemon_number*7+5] = DataUtil.averageStat(sinnoh_leader_style_attack_bonus);
			GameState.teamRatings[pokemon_number*7+6] = DataUtil.averageStat(stat4);
			GameState.teamRatings[pokemon_number*7+3] = DataUtil.averageStat(stat5);
			GameState.teamRatings[pokemon_number*7+4] = DataUtil.averageStat(stat6);
			// Overall rating: mean of the six stats
			GameState.teamRatings[pokemon_number*7] = (byte)((
					GameState.teamRatings[pokemon_number*7+1]+
					GameState.teamRatings[pokemon_number*7+2]+
					GameState.teamRatings[pokemon_number*7+5]+
					GameState.teamRatings[pokemon_number*7+6]+
					GameState.teamRatings[pokemon_number*7+3]+
					GameState.teamRatings[pokemon_number*7+4]
			)/6);
		}
	}

    public static void initNames()
    { if(GameState.shortNames == null)
        GameState.shortNames = new String[205];

        for(int j = 0; j < 204; j++ )
        { int offset = 206 + j * 12 + 3;
            String shortName;
            if((shortName = readShortName(j)).length() == 0)
            GameState.shortNames[j] = new String(GameState.gameData, offset, 3);
            else
            GameState.shortNames[j] = shortName;
        }
    }

    public static void initDisplayNames()
    { // Load Names & Details.
        if(GameState.displayNames == null)
        GameState.displayNames = new String[GameState.teamCount == 56 ? GameState.teamCount + 2 : GameState.teamCount];

        for(int i = 0; i < (GameState.teamCount == 56 ? GameState.teamCount + 2 : GameState.teamCount); i++ )
        {
            if(GameState.teamIds[i] == -1)
            continue;

            int offset = 206 + 12 * GameState.teamIds[i];
            short sym = readShort(GameState.gameData, offset);
            offset += 2;
            byte j = GameState.gameData[offset];

            // 204 is the custom team. Its name does not come from this table, so the slot is left
            // as is.
            if(GameState.teamIds[i] == 204)
            continue;

            String longName;
            if((longName = readLongName(GameState.teamIds[i])).length() == 0)
            GameState.displayNames[i] = DataUtil.composeName(sym, j);
            else
            GameState.displayNames[i] = longName;
        }
    }

    public static void initIconStats()
    { 
        // Loads the data first when it is missing, since the ratings below are read from it.
        if(GameState.gameData == null)
        {
            Preloader.run();
            loadAssets();
        }

        // This bound follows selectMode rather than teamCount, so in mode 4 teamIds and iconStats
        // must hold teamCount + 2 entries.
        for(int i = 0; i < (GameState.selectMode == 4 ? GameState.teamCount + 2 : GameState.teamCount); i++ )
        {
            if(GameState.teamIds[i] == -1)
            GameState.iconStats[i][0] = -1;
            else
            GameState.iconStats[i][0] = GameState.teamRatings[GameState.teamIds[i] * 7];
        }
    }

    static int getTierIndex(int value, int mode)
    { int i = 0;
        if(mode == 6)
        i = value >= 7 ? value <= 10 ? 2 : 3 : value <= 3 ? 0 : 1;
        else if(mode == 7)
        i = value / 5;
        return i;
    }

    static int computeRating(int slot)
    {
        //Calculates the rating of the member
        int level = GameState.sideStats[slot][0] + GameState.sideStats[slot][1] + GameState.sideStats[slot][2] + GameState.sideStats[slot][3] + GameState.sideStats[slot][4] + GameState.sideStats[slot][5];
        // Maps the average stat so that 70 gives 0 and 84 gives 100, truncating. A sum of 460
        // averages 76 and gives 42. Averages below 70 go negative before the clamp with bounds 10
        // and 100.
        int i = level / 6;
        i -= 70;
        i = i * 100 / 14;
        int j = clamp(i, 10, 100);
        return j;
    }

    static byte getLevelBand(int level)
    { byte level_band;

        // Bands are 6 wide from 56 (0x38): 55 gives 0, 56 gives 1, and 92 or more gives 7.
        if(level < 0x38)
        level_band = 0;
        else
        if(level < 0x3E)
        level_band = 1;
        else
        if(level < 0x44)
        level_band = 2;
        else
        if(level < 0x4A)
        level_band = 3;
        else
        if(level < 0x50)
        level_band = 4;
        else
        if(level < 0x56)
        level_band = 5;
        else
        if(level < 0x5C)
        level_band = 6;
        else
        level_band = 7;

        return level_band;
    }

    static byte getRankBand(int rank)
    { byte ratingBand;

        // Steps are uneven (4, 4, 2, 2, 3, 2): 79 gives 3, 84 gives 5, and 87 or more gives 7.
        if(rank < 70)
        ratingBand = 0;
        else
        if(rank < 74)
        ratingBand = 1;
        else
        if(rank < 78)
        ratingBand = 2;
        else
        if(rank < 80)
        ratingBand = 3;
        else
        if(rank < 82)
        ratingBand = 4;
        else
        if(rank < 85)
        ratingBand = 5;
        else
        if(rank < 87)
        ratingBand = 6;
        else
        ratingBand = 7;

        return ratingBand;
    }

    static int sumBaseStats(int speciesId)
    {
        int i = 0;
        // Adds bytes 0 to 5 of the team's 7-byte block, which is the overall plus five stats,
        // leaving out byte 6.
        for(int j = 0; j < 6; j++ )
        i += GameState.teamRatings[speciesId * 7 + j];

        return i;
    }

    private static void setupPartySlot(int menu, int idx)
    {
        GameState.sideNames[menu] = DataUtil.readName();           // Name
        GameState.squadSizes[menu] = DataUtil.readSize();
        // The size passes through clamp with bounds 0 and 30. Each side's playerData block holds
        // 30 entries of 35 bytes (1050).
        GameState.squadSizes[menu] = clamp(DataUtil.readSize(), 0, 30);
        // Each byte holds two nibbles: the high one for the first kit, the low one for the second
        int attack_points = GameState.customTeam[0x18] & 0xFF;
        int kitHigh = attack_points >> 4;
        attack_points = attack_points & 0x0F;
        //
        int colorA = GameState.customTeam[0x19] & 0xFF;
        int colorAHigh = colorA >> 4;
        colorA = colorA & 0x0F;
        //
        int sinnoh_leader_style_attack_bonus = GameState.customTeam[0x1A] & 0xFF;
        int colorBHigh = sinnoh_leader_style_attack_bonus >> 4;
        sinnoh_leader_style_attack_bonus = sinnoh_leader_style_attack_bonus & 0x0F;
        //
        int trim = GameState.customTeam[0x1B] & 0xFF;
        int trimHigh = trim >> 4;
        trim = trim & 0x0F;

        if(menu == 0)
        {
            GameState.kitColors[0] = GameState.customTeam[30];
            TeamView.home.setColor(GameState.kitColors[0]);
        } else
        { GameState.kitColors[1] = GameState.customTeam[30];
            TeamView.away.setColor(GameState.kitColors[1]);
        }

        if(idx == 0)
        { GameState.shirtStyles[menu] = (byte)kitHigh;
            PlayerSprite.create(menu, 19, kitHigh, colorAHigh, colorBHigh, 19, 19, false, GameState.paletteMode == 1, trimHigh, 0);
        } else
        { GameState.shirtStyles[menu] = (byte)attack_points;
            PlayerSprite.create(menu, 19, attack_points, colorA, sinnoh_leader_style_attack_bonus, 19, 19, false, GameState.paletteMode == 1, trim, 0);
        }

        if(menu == 1)
        { GameState.awayShirtStyles[0] = (byte)kitHigh;
        GameState.awayShirtStyles[1] = (byte)attack_points;
        }

        loadSlotGroup(menu);

        GameState.sideStats[menu][0] = (byte)DataUtil.readStat(3);
        GameState.sideStats[menu][1] = (byte)DataUtil.readStat(4);
        GameState.sideStats[menu][2] = (byte)DataUtil.readStat(8);
        GameState.sideStats[menu][3] = (byte)DataUtil.readStat(5);
        GameState.sideStats[menu][4] = (byte)DataUtil.readStat(6);
        GameState.sideStats[menu][5] = (byte)DataUtil.readStat(7);
        GameState.sideStats[menu][6] = GameState.customTeam[0x1C];
        GameState.sideStats[menu][7] = GameState.customTeam[0x1C];

        int ii = 0;
        // Appearances already built for this side: {sq, sp, type, palette}
        byte[][] seen = new byte[30][4];
        // Always walks all 30 entries of the side, whatever squadSizes says.
        for(int i = 0; i < 30; i++ )
        {
        int base = menu * 1050 + i * 35;
        // Byte 33 of each 35-byte player entry packs the look: bits 6-7 give sp (12..15), bits 4-5
        // give sq (15..18) and bits 2-3 the palette. The loop below overwrites it with a sprite
        // id, so running this again on the same playerData would decode a sprite id instead.
        int sn = GameState.playerData[base + 33] & 0xFF;

        byte palette = (byte)(sn >> 2 & 0x03);
        byte sp = (byte)((sn >> 6 & 0x03) + 12);
        byte sq = (byte)((sn >> 4 & 0x03) + 15);

        // Palette 2 forces sq to equal sp.
        if(palette == 2)
        sq = sp;

        int type = getTypeAt(base);
        if(i == 0)
        { int style = 6;
            if(6 == (idx == 0 ? kitHigh : attack_points))
            style = 4;
            PlayerSprite.create(menu + 2, style, style, style, style, sp, sq, palette == 1, GameState.paletteMode == 1, trimHigh, type);
        }
        boolean flag1 = false;
        for(int j = 1; j < ii; j++ )
        { if(seen[j][0] != sq ||
                seen[j][1] != sp ||
                seen[j][2] != type ||
                seen[j][3] != palette)
        continue;
            flag1 = true;
            GameState.playerData[base + 33] = (byte)(0x06 + menu * 30 + j);
            break;
        }
        if(!flag1)
        { seen[ii][0] = sq;
            seen[ii][1] = sp;
            seen[ii][2] = (byte)type;
            seen[ii][3] = palette;
            boolean flag2 = GameState.paletteMode == 1;
            if(idx == 0)
            { PlayerSprite.create(0x06 + menu * 30 + ii, 19, kitHigh, colorAHigh, colorBHigh, sp, sq, palette == 1, flag2, trimHigh, type);
            } else
            { PlayerSprite.create(0x06 + menu * 30 + ii, 19, attack_points, colorA, sinnoh_leader_style_attack_bonus, sp, sq, palette == 1, flag2, trim, type);
            }
            // Sprite ids for looks are 6 + side*30 + n, so side 0 uses 6..35 and side 1 uses
            // 36..65. Players with the same {sq, sp, type, palette} share one id.
            GameState.playerData[base + 33] = (byte)(0x06 + menu * 30 + ii);
            ii++;
        }
        }
    }


    public static void initSlotArrays(int slot)
    {
        GameState.playerOrder[slot] = new byte[GameState.squadSizes[slot]];
        GameState.lineup[slot] = new byte[GameState.squadSizes[slot]];

        // Both orders start as identity, 0..size-1.
        for (int i = 0; i < GameState.squadSizes[slot]; i++) {
            GameState.playerOrder[slot][i] = (byte)i;
            GameState.lineup[slot][i] = (byte)i;
        }
        // reserveSlots is shared by both sides, with side 0 at 0..5 and side 1 at 6..11. A value
        // of -1 marks an empty entry.
        if (GameState.reserveSlots == null)
            GameState.reserveSlots = new byte[12];
        for (int i = 0; i < 6; i++) {
            GameState.reserveSlots[i+(slot*6)] = -1;
        }

        GameState.sideOptions[slot] = 3;
        GameState.sideOptionsSaved[slot] = 3;
    }

    private static int getTypeAt(int offset)
    {
        // Counts bits 0..4 of byte 32, and three or more give type 1. Otherwise bits are tried in
        // the order 1, 4, 2, 5 (giving 3, 4, 2, 5). Only bit 0, or no bits, gives 0.
        int j = 0;
        for(int k = 0; k < 5; k++ )
        if((GameState.playerData[offset + 32] >> k & 1) != 0)
        j++;

        if(j >= 3)
        return 1;
        int l;
        if((GameState.playerData[offset + 32] & 2) != 0)
        l = 3;
        else if((GameState.playerData[offset + 32] & 0x10) != 0)
        l = 4;
        else if((GameState.playerData[offset + 32] & 4) != 0)
        l = 2;
        else if((GameState.playerData[offset + 32] & 0x20) != 0)
        l = 5;
        else
        l = 0;
        return l;
    }

    static String getMoveName(int index)
    {
        int offset = 206 + index * 12;
        short nameCode = readShort(GameState.gameData, offset);
        offset += 2;
        byte power = GameState.gameData[offset];
        String longName;
        if((longName = readLongName(index)).length() == 0)
        longName = DataUtil.composeName(nameCode, power);
        return longName;
    }

    static void setupSide(int side, int teamId, int kitIndex)
    {
        // 204 is the custom team
        if(teamId == 204)
        { setupPartySlot(side, kitIndex);
            return;
        }
        // -1 means a saved entry. Only its page is loaded, and none of the kit or stats setup
        // below runs.
        if(teamId == -1)
        { if(GameState.entryBuffer != null && GameState.entryBuffer.length != 0)
            loadEntryPage(GameState.currentEntry);
            return;
        }
        loadTeamPlayers(side, teamId);
        // initSlotArrays sizes its arrays from squadSizes[side], so it runs after loadTeamPlayers.
        initSlotArrays(side);
        // Each 12-byte entry holds a 2-byte name code, one byte for composeName, three short-name
        // bytes, four kit bytes, a colour byte and a packed stats byte. Team 203's entry ends at
        // 2654, where records begin.
        int offset = 206 + teamId * 12;
        short nameCode = readShort(GameState.gameData, offset);
        offset += 2;
        byte nameLength = GameState.gameData[offset++];
        String longName = readLongName(teamId);
        GameState.sideNames[side] = longName.length() == 0 ? DataUtil.composeName(nameCode, nameLength) : longName;
        offset += 3;
        // Each byte holds two nibbles: the high one for the first kit, the low one for the second
        int kit = GameState.gameData[offset++] & 0xFF;
        int kitHigh = kit >> 4;
        int kitLow = kit & 0x0F;
        int colorA = GameState.gameData[offset++] & 0xFF;
        int colorAHigh = colorA >> 4;
        int colorALow = colorA & 0x0F;
        int colorB = GameState.gameData[offset++] & 0xFF;
        int colorBHigh = colorB >> 4;
        int colorBLow = colorB & 0x0F;
        int trim = GameState.gameData[offset++] & 0xFF;
        int trimHigh = trim >> 4;
        int trimLow = trim & 0x0F;
        if(side == 0 && kitIndex == 0)
        GameState.homeShirtStyle = kitHigh;
        int colorOverride = kitColorOverride(teamId);
        if(side == 0)
        { GameState.kitColors[0] = colorOverride == 255 ? (int) GameState.gameData[offset] : colorOverride;
            TeamView.home.setColor(GameState.kitColors[0]);
        } else
        { GameState.kitColors[1] = colorOverride == 255 ? (int) GameState.gameData[offset] : colorOverride;
            TeamView.away.setColor(GameState.kitColors[1]);
        }
        offset++;
        int shortsColor = 19;
        if(GameState.state >> 3 == 2)
        shortsColor = teamId != 53 && teamId != 51 ? 13 : 19;
        else if(GameState.state >> 3 == 3)
        shortsColor = teamId == 37 ? 19 : 13;
        else if(GameState.state >> 3 == 4)
        shortsColor = teamId != 66 && teamId != 70 && teamId != 71 && teamId != 72 ? 14 : 13;
        if(kitIndex == 0)
        { GameState.shirtStyles[side] = (byte)kitHigh;
            PlayerSprite.create(side, 19, kitHigh, colorAHigh, colorBHigh, shortsColor, 19, false, GameState.paletteMode == 1, trimHigh, 0);
        } else
        { GameState.shirtStyles[side] = (byte)kitLow;
            PlayerSprite.create(side, 19, kitLow, colorALow, colorBLow, shortsColor, 19, false, GameState.paletteMode == 1, trimLow, 0);
        }
        if(side == 1)
        { GameState.awayShirtStyles[0] = (byte)kitHigh;
            GameState.awayShirtStyles[1] = (byte)kitLow;
        }
        GameState.assignTeam(side, teamId);
        byte packed = GameState.gameData[offset];
        GameState.sideStats[side][0] = GameState.teamRatings[teamId * 7 + 1];
        GameState.sideStats[side][1] = GameState.teamRatings[teamId * 7 + 2];
        GameState.sideStats[side][2] = GameState.teamRatings[teamId * 7 + 3];
        GameState.sideStats[side][3] = GameState.teamRatings[teamId * 7 + 4];
        GameState.sideStats[side][4] = GameState.teamRatings[teamId * 7 + 5];
        GameState.sideStats[side][5] = GameState.teamRatings[teamId * 7 + 6];
        // The packed byte splits into two nibbles, 0..15 each. The custom team instead copies one
        // byte into both.
        GameState.sideStats[side][6] = (byte)(packed >> 4 & 0x0F);
        GameState.sideStats[side][7] = (byte)(packed & 0x0F);

        int ii = 0;
        // Appearances already built for this side: {sq, sp, type, palette}
        byte[][] seen = new byte[30][4];
        for(int i = 0; i < GameState.squadSizes[side]; i++ )
        {
            int base = side * 1050 + i * 35;
            int playerId = readSlotValue(teamId, i);
            // Decoded here before the byte is replaced by a sprite id further down, as in
            // setupPartySlot.
            int sn = GameState.playerData[base + 33] & 0xFF;
            byte palette = (byte)(sn >> 2 & 0x03);
            byte sp = (byte)((sn >> 6 & 0x03) + 12);
            byte sq = (byte)((sn >> 4 & 0x03) + 15);
            if(palette == 2)
            sq = sp;
            int type;
            // The special player's type comes from byte 29 of specialPlayerData instead of the
            // bitmask.
            if(playerId == GameState.specialPlayerId)
            type = GameState.specialPlayerData[29];
            else
            type = getTypeAt(base);
            if(i == 0)
            { int style = 6;
                if(6 == (kitIndex == 0 ? kitHigh : kitLow))
                style = 4;
                PlayerSprite.create(side + 2, style, style, style, style, sp, sq, palette == 1, GameState.paletteMode == 1, trimHigh, type);
            }
            boolean flag1 = false;
            for(int j = 1; j < ii; j++ )
            { if(seen[j][0] != sq ||
                    seen[j][1] != sp ||
                    seen[j][2] != type ||
                    seen[j][3] != palette)
            continue;
                flag1 = true;
                GameState.playerData[base + 33] = (byte)(0x06 + side * 30 + j);
                break;
            }
            if(!flag1)
            { seen[ii][0] = sq;
                seen[ii][1] = sp;
                seen[ii][2] = (byte)type;
                seen[ii][3] = palette;
                boolean flag2 = GameState.paletteMode == 1;
                if(kitIndex == 0)
                { PlayerSprite.create(0x06 + side * 30 + ii, 19, kitHigh, colorAHigh, colorBHigh, sp, sq, palette == 1, flag2, trimHigh, type);
                } else
                { PlayerSprite.create(0x06 + side * 30 + ii, 19, kitLow, colorALow, colorBLow, sp, sq, palette == 1, flag2, trimLow, type);
                }
                GameState.playerData[base + 33] = (byte)(0x06 + side * 30 + ii);
                ii++;
            }
        }
    }

    static String getDisplayName(int j, int i1)
    { 
        int index;
        if(j == -1) {
            // Edited players take priority over the table. Entry slots are looked up as entry*10 +
            // i1, and stored ids are one above the record number.
            index = indexOfShort(GameState.entryPlayers[GameState.currentEntry*10 + i1] - 1, GameState.editedPlayerIds);
        } else {
            if(j == 204)
                return DataUtil.customPlayerName(i1);
            index = indexOfShort(readSlotValue(j, i1), GameState.editedPlayerIds);
        }
        if(index != -1)
            return readNameAt(index);
        
        int b = 0;
        if(j == -1) {
            int symbol_offset = (GameState.entryPlayers[i1]-1);
            b = 2654 + symbol_offset*14;
        } else {
            int symbol_offset = (readSlotValue(j, i1)-1);
            b = 2654 + symbol_offset*14;
        }
        
        int symb = readShort(GameState.gameData, b) & 0xffff;
        b += 2;
        int x = GameState.gameData[b] & 0xff;
        int sat = x >> 4;
        
        int symDetails = 0;
        if(j == -1) {
            symDetails = GameState.gameData[2654 + 14*(GameState.entryPlayers[i1] - 1) + 5] & 0xff;
            symDetails += 83;
        } else if(j >= 83) {
            symDetails = GameState.gameData[2654 + 14*(readSlotValue(j, i1) - 1) + 5] & 0xff;
            symDetails += 83;
        } else {
            symDetails = j;
        }
        // For unflagged teams the high nibble is added to the code and the low nibble becomes the
        // second argument. Flagged teams pass the high nibble as it is. For example, x = 0x35
        // unflagged gives code + 3 and argument 5.
        if(symDetails < 204 && !GameState.teamFlags[symDetails]) {
            symb += sat;
            sat = x & 0x0f;
        }
        return DataUtil.composeName(symb, sat);
    }


    static int findLearnSlot(int move) {
        // Early rounds in later stages shift the move by (move+1)/8 - 1, so 7 stays 7, 15 becomes
        // 16 and 0 becomes -1.
        if (GameState.roundNumber < 15) {
            if (GameState.leagueStage > 5) {
                move += ((move + 1) / 8) - 1;
            }
        }
        // Each move owns 21 consecutive 14-byte records. Only the first 11 are scanned, highest
        // first, and the first whose byte 4 low nibble is 4 wins. If none match, 8 is returned.
        for(int i = 10; i >= 0; i-- ) {
            int j = 2654 + (move*21 + i) * 14;
            j += 2;
            j += 2;
            boolean mustLearn = (GameState.gameData[j] & 0x0f) == 4;
            if(mustLearn)
                return i;
        }

        return 8;
    }

}
