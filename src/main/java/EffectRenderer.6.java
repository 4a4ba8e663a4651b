import java.io.DataInputStream;

public final class EffectRenderer extends GameState {

    /**
     * Floor of log2 by halving search. 0 and 1 both give 0, and 300 gives 8.
     */
    public static int log2(int val)
    {
        int num = val;
        int result = 0;
        int pow = 256;

        if (num >= 65536)
        {
            result += 16;
            pow = 16777216;
        }

        if (num >= pow)
        {
            result += 8;
            pow <<= 4;
        }
        else
        {
            pow >>= 4;
        }

        if (num >= pow)
        {
            result += 4;
            pow <<= 2;
        }
        else
        {
            pow >>= 2;
        }

        if (num >= pow)
        {
            result += 2;
            pow <<= 1;
        }
        else
        {
            pow >>= 1;
        }

        if (num >= pow)
        {
            return result + 1;
        }

        return result;
    }

    public static int clamp(int input, int min, int max)
    {
        if (input > max)
        {
            return max;
        }
        if (input < min)
        {
            return min;
        }

        return input;
    }

    /**
     * Both ends are inclusive and may come in either order: (0, 99) yields 0..99, and (5, 2)
     * yields 2..5.
     */
    public static int randomInRange(int a, int b)
    {
        if (a == b)
        {
            return a;
        }

        int min = a;
        int max = b;

        if (max < min)
        {
            max = min;
            min = b;
        }

        int range = max - min + 1;
        int rnd = Math.abs(random.nextInt()) % range;

        return rnd + min;
    }

    /**
     * The first argument is never read. This returns 10 to the power exp, or 1 when exp <= 0.
     */
    public static int pow10(int ignoredBase, int exp)
    {
        int result = 1;
        for (int i = 0; i < exp; i++)
        {
            result *= 10;
        }
        return result;
    }

    // Fast approximation of the length of (dx, dy) without a square root.
    public static int approxDistance(int dx, int dy)
    {
        dx = dx < 0 ? -dx : dx;
        dy = dy < 0 ? -dy : dy;
        int min = dx > dy ? dy : dx;
        // Equals max + 3/8 * min using only shifts. For example, (30, 40) gives 70 - 15 - 7 + 3 =
        // 51, against a true 50.
        return dx + dy - (min >> 1) - (min >> 2) + (min >> 3);
    }

    public static int approxHypot(int x, int y)
    {
        int a = x < 0 ? -x : x;
        int b = y < 0 ? -y : y;

        int big, small;
        if (a < b)
        {
            big = b;
            small = a;
        }
        else
        {
            big = a;
            small = b;
        }

        // The shifts sum to big * 246 + small * 102, so after >> 8 this is about 0.96 * big + 0.40
        // * small. For example, (30, 40) gives 12900 >> 8 = 50.
        int c = (big << 8) + (big << 3) - (big << 4) - (big << 1) + (small << 7) - (small << 5) + (small << 3) - (small << 1);
        return c >> 8;
    }

    public static int distance(int x, int y)
    {
        int dx = x < 0 ? -x : x;
        int dy = y < 0 ? -y : y;

        // Each coordinate is shifted down 8 bits before squaring to keep the products inside int.
        // isqrt's 256 factor undoes that scale, so the result is roughly the true length.
        // Coordinates below 256 contribute nothing.
        int prod = (dx >> 8) * dx + (dy >> 8) * dy;
        return isqrt(prod);
    }

    public static int weightedDistance(int x, int y)
    {
        int a = x * 0x541 / 0x420 + y * 0x331 / 0x2a0;
        int b = x * -0x1c1 / 0x420 + y * 0x10f / 0x2a0;
        // b + b/2 + b/4 scales the second term by about 1.75 before the length is taken.
        int part = b + (b >> 1) + (b >> 2);
        return approxDistance(a, part);
    }

    public static int pointLineDistance(int px, int py, int lx1, int ly1, int lx2, int ly2)
    {
        int a = ly2 - ly1;
        int b = lx1 - lx2;
        int c = lx2 * ly1 - lx1 * ly2;

        // When both points coincide there is no line, so the distance to that single point is
        // used.
        if (a == 0 && b == 0)
        {
            return approxDistance(lx1 - px, ly1 - py);
        }

        // This is the line a*x + b*y + c = 0 through both points. The length of (a, b) is
        // approximate and the division truncates. For example, point (5, 3) against (0, 0)-(10, 0)
        // gives 30 / 10 = 3.
        return Math.abs(a * px + b * py + c) / approxDistance(a, b);
    }

    /**
     * True when the point's projection lies strictly between the endpoints. s1 and s2 are the
     * signs of (L1 - L2)·(L1 - P) and (L1 - L2)·(L2 - P). For (0, 0)-(10, 0) and point (5, 3)
     * these are 50 and -50.
     */
    public static boolean onOppositeSides(int px, int py, int lx1, int ly1, int lx2, int ly2)
    {
        int a = lx1 - lx2;
        int b = ly1 - ly2;
        int c = lx2 * px - lx1 * px + ly2 * py - ly1 * py;

        boolean s1 = (a * lx1 + b * ly1 + c) > 0;
        boolean s2 = (a * lx2 + b * ly2 + c) > 0;

        return s1 ^ s2;
    }

    /**
     * Exact endpoint hits count as near. Otherwise the point must project strictly between the
     * endpoints and lie within threshold of the line.
     */
    public static boolean isNearSegment(int px, int py, int lx1, int ly1, int lx2, int ly2, int threshold)
    {
        if ((px == lx1 && py == ly1) || (px == lx2 && py == ly2))
        {
            return true;
        }

        int a = lx1 - lx2;
        int b = ly1 - ly2;
        int c = lx2 * px - lx1 * px + ly2 * py - ly1 * py;

        boolean s1 = (a * lx1 + b * ly1 + c) > 0;
        boolean s2 = (a * lx2 + b * ly2 + c) > 0;

        if (s1 ^ s2)
        {
            // perp is the cross product, which equals the distance from the line times the length
            // of (a, b), so comparing it with threshold * length avoids a division. For example,
            // (5, 3) against (0, 0)-(10, 0) gives |-30| <= threshold * 10.
            int perp = -b * px + a * py + lx2 * ly1 - lx1 * ly2;
            int threshDist = threshold * approxDistance(a, b);
            return Math.abs(perp) <= threshDist;
        }

        return false;
    }

    // Newton's method for the square root of n * 256.
    public static int isqrt(int n)
    {
        if (n <= 0)
        {
            return 0;
        }

        int guess = n;
        int iter = 0;

        while (true)
        {
            int next = guess + (n / guess << 8) >> 1;
            int diff = guess >= next ? guess - next : next - guess;
            // Stops once a step moves less than 256 and returns the guess from before that step,
            // so results are coarse. For example, n = 100 returns 100 rather than 160, because the
            // first step changes it by only 78.
            if (diff < 256)
            {
                return guess;
            }
            guess = next;
        }
    }

    public static void loadData()
    {
        try
        {
            DataInputStream inp = new DataInputStream("/f7".getClass().getResourceAsStream("/f7"));
            recordCount = inp.readByte();
            recordData = new byte[recordCount * 0x43];
            inp.readFully(recordData);
            inp.close();
        }
        catch (Exception err)
        {
            return;
        }
    }

    public static void incrementCounter(int a, int b)
    {
        usageCounts[a][b] += 1;
    }

    /**
     * Stores one 6-byte entry per event, indexed by the combined score minus 1, so it must run
     * after the score is counted. Nothing is stored once that sum exceeds 100. Entry bytes are:
     * side, player value, player's side, time, bonus, and the marked player's value or -1.
     */
    public static void recordEvent(int side)
    {
        ticks++;

        Player who;
        if (phase == 99)
        {
            who = Team.reservePlayer;
        }
        else
        {
            if (Player.pendingPlayer != null)
            {
                who = Player.pendingPlayer;
            }
            else
            {
                if (Player.activePlayer != null && Player.activePlayer.slot == 0 && Player.otherPlayer != null && Player.otherPlayer.info.side == side)
                {
                    who = Player.otherPlayer;
                }
                else
                {
                    who = Player.activePlayer;
                }
            }
        }

        int rec = (Team.homeTeam.score + Team.awayTeam.score) - 1;
        if (rec >= 100)
        {
            return;
        }

        records[rec * 6] = (byte)side;
        records[rec * 6 + 2] = (byte)who.info.side;

        // Phases 3 and 4 store elapsed + 90. Phase 99 stores -1, or -2 when flagged, and both of
        // these are excluded from hit counts below.
        if (phase == 3 || phase == 4)
        {
            records[rec * 6 + 3] = (byte)(elapsed + 0x5a);
        }
        else
        {
            if (phase == 99)
            {
                if (flagged)
                {
                    records[rec * 6 + 3] = -2;
                }
                else
                {
                    records[rec * 6 + 3] = -1;
                }
            }
            else
            {
                records[rec * 6 + 3] = (byte)elapsed;
            }
        }

        records[rec * 6 + 4] = (byte)bonus;

        // These are the caps for phases 1..4. Past a cap, the time stored is the cap (plus 90 in
        // phases 3 and 4) and the bonus is cleared. For example, phase 3 at elapsed 20 stores 105.
        int[] ends = {0x2d, 0x5a, 0xf, 0x1e};
        if (phase > 0 && phase <= 4 && elapsed >= ends[phase - 1])
        {
            records[rec * 6 + 3] = (byte)(ends[phase - 1] + (phase >= 3 ? 0x5a : 0));
            records[rec * 6 + 4] = 0;
        }

        if (who.info.side == 0)
        {
            records[rec * 6 + 5] = -1;

            for (int i = 0; i < 21; i++)
            {
                // Table entries are 35 bytes. Byte 30 holds the index that storeRecord wrote
                // there.
                if (playerSlots[who.slot] == names[0][i])
                {
                    records[rec * 6 + 1] = table[0 + i * 0x23 + 0x1e];
                    if (records[rec * 6 + 3] != -1 && records[rec * 6 + 3] != -2)
                    {
                        if (records[rec * 6] == records[rec * 6 + 2])
                        {
                            who.hits++;
                        }
                    }
                }

                if (Player.marked != null)
                {
                    if (playerSlots[Player.marked.slot] == names[0][i] && Player.marked != who)
                    {
                        records[rec * 6 + 5] = table[0 + i * 0x23 + 0x1e];
                        Player.marked.markCount++;
                    }
                }
            }

            if (Team.stage == 8)
            {
                idleCount++;
            }
        }
        else
        {
            records[rec * 6 + 1] = Labels.getPlayerField30(who);
            if (records[rec * 6 + 3] != -1 && records[rec * 6 + 3] != -2)
            {
                if (records[rec * 6] == records[rec * 6 + 2])
                {
                    who.hits++;
                }
            }
        }

        if (mode == 0)
        {
            Display.resetDisplay();
            nextState = 5;
        }

        int homeScore = who.info.side == 0 ? Team.homeTeam.score : Team.awayTeam.score;
        int awayScore = who.info.side == 0 ? Team.awayTeam.score : Team.homeTeam.score;

        int diff = homeScore - awayScore;
        // Set to 2 when who's side leads, 1 when the scores are level, and 0 when it is behind.
        Team.trend = (diff > 0 ? 2 : (diff == 0 ? 1 : 0));
    }

    public static byte computeFlags(byte[] values)
    {
        byte result = 0;

        // Bit i is set only when every (index, minimum) pair in checks[i] holds, comparing signed
        // bytes. With seven bits the result stays non-negative.
        for (int i = 0; i <= 6; i++)
        {
            boolean allMet = true;
            int limit = checks[i].length;

            for (int j = 0; j < limit; j += 2)
            {
                if (values[checks[i][j]] < checks[i][j + 1])
                {
                    allMet = false;
                }
            }

            if (allMet)
            {
                result |= (1 << i);
            }
        }

        return result;
    }

    /**
     * For example, a score of 72 adds 70. With 50 carried this makes 120, giving one level and 20
     * left over. When scoreIndex is 1 the whole carry doubles to 240, giving two levels and 40
     * left over. Level stops at 255 with nothing carried.
     */
    public static void addBonus()
    {
        if (scores[scoreIndex] >= 80)
        {
            scoreRemainder += 90;
        }
        else if (scores[scoreIndex] >= 75)
        {
            scoreRemainder += 80;
        }
        else if (scores[scoreIndex] >= 70)
        {
            scoreRemainder += 70;
        }
        else if (scores[scoreIndex] >= 65)
        {
            scoreRemainder += 60;
        }
        else if (scores[scoreIndex] >= 60)
        {
            scoreRemainder += 50;
        }
        else
        {
            scoreRemainder += 40;
        }

        if (scoreIndex == 1)
        {
            scoreRemainder <<= 1;
        }

        level += (scoreRemainder / 100);
        scoreRemainder %= 100;

        if (level >= 255)
        {
            level = 255;
            scoreRemainder = 0;
        }

        tick = 0;
    }

    /**
     * The bands are: below 55 gives 1, 55..60 gives 2, 61..65 gives 3, and above 65 gives 4. This
     * method never sets 0.
     */
    public static void classifyLevel()
    {
        if (scores[scoreIndex] < 55)
        {
            difficulty = 1;
        }
        else if (scores[scoreIndex] <= 60)
        {
            difficulty = 2;
        }
        else if (scores[scoreIndex] <= 65)
        {
            difficulty = 3;
        }
        else
        {
            difficulty = 4;
        }
    }

    /**
     * Other difficulty values leave moveChance and moveLimit unchanged.
     */
    public static void runStrategy()
    {
        hasTarget = false;
        Player.selectedSlot = stats[31];

        switch (difficulty)
        {
            case 0:
                moveChance = -1;
                break;
            case 1:
                moveChance = 50;
                moveLimit = 2;
                break;
            case 2:
                moveLimit = 2;
                moveChance = 100;
                break;
            case 3:
                moveLimit = 2;
                moveChance = 50;
                if (!Team.homeTeam.available[Player.selectedSlot])
                {
                    int target = findUnit(false, stats[25]);
                    Labels.movePlayer(0, Player.selectedSlot, target);
                }
                break;
            case 4:
                moveChance = -1;
                if (!Team.homeTeam.available[Player.selectedSlot])
                {
                    int target = findUnit(false, stats[25]);
                    Labels.movePlayer(0, Player.selectedSlot, target);
                }
                break;
        }
    }

    public static void planMoves()
    {
        if ((Battle.hasLearnSlot() && Team.matchState == 9) || Team.matchState == 8)
        {
            return;
        }

        // ff ends as the index of the last flagged away player. Without one, a swap needs a roll
        // above 85 (about 14%). With one, it needs a roll above 30 (about 69%), and elapsed above
        // 1 instead of 30.
        int ff = -1;
        int minElapsed = 0x1e;
        int swapChance = 0x55;

        if (mode == -1)
        {
            for (int i = 0; i < 0xb; i++)
            {
                Player p = Team.awayTeam.players[i];
                if (Labels.hasFlag31(p))
                {
                    ff = i;
                }
            }
            if (ff != -1)
            {
                swapChance = 0x1e;
                minElapsed = 1;
            }
        }

        if (mode != -1 && !paused)
        {
            // With both queued, only queue[0] becomes pending. queue[1] is refreshed but stays
            // queued.
            if (queue[0] != -1 && queue[1] != -1)
            {
                pending = queue[0];
                Labels.refreshBench(pending);
                queue[0] = -1;
                Labels.refreshBench(queue[1]);
            }
            else if (queue[0] != -1)
            {
                pending = queue[0];
                Labels.refreshBench(pending);
                queue[0] = -1;
            }
            else if (queue[1] != -1)
            {
                pending = queue[1];
                queue[1] = -1;
                Labels.refreshBench(pending);
            }
        }
        else if (Team.matchState > 2 && Team.matchState < 8 &&
                elapsed > minElapsed && randomInRange(0, 99) > swapChance && mode == -1)
        {
            int pick = randomInRange(1, 10);

            // There is only one reroll. If the pick still hits the reserve slot, the check below
            // skips the swap.
            if (Team.reservePlayer != null && pick == Team.reservePlayer.slot)
            {
                pick = randomInRange(1, 10);
            }

            if (ff != -1)
            {
                pick = ff;
            }

            if (Team.reservePlayer == null || pick != Team.reservePlayer.slot)
            {
                slotState = 0;
                Player pl = Team.homeTeam.players[pick];
                int slot = findSlot(11, pl.position - 1, 1, false);
                if (slot != -1)
                {
                    Labels.movePlayer(1, pick, slot);
                }
            }
        }

        if (pending != -1)
        {
            if (pending != 2)
            {
                Labels.refreshBench(pending);
            }
            else
            {
                // pending 2 refreshes both benches.
                Labels.refreshBench(0);
                Labels.refreshBench(1);
            }
        }
    }

    public static void tryAttack()
    {
        if (difficulty == 4 || difficulty == 0)
        {
            return;
        }

        boolean ok = Team.matchState > 2 && Team.matchState < 8
                && positionCode == 13 && canMove && phase >= moveLimit;
        if (!ok)
        {
            return;
        }

        int chance = moveChance;
        byte style = stats[25];

        // Each favourable case adds 25: a tie always, a lead only for style 0 or 1, and a deficit
        // only for style 1 or 2. For example, moveChance 50 at a tie gives 75, a 75% roll.
        // forceMove's 100 always passes.
        if (Team.homeTeam.score != Team.awayTeam.score)
        {
            if (Team.homeTeam.score > Team.awayTeam.score)
            {
                if (style == 0 || style == 1)
                {
                    chance += 0x19;
                }
            }
            else if (Team.homeTeam.score < Team.awayTeam.score && (style == 2 || style == 1))
            {
                chance += 0x19;
            }
        }
        else
        {
            chance += 0x19;
        }

        slotState = 0;
        if (forceMove)
        {
            chance = 100;
        }

        if (chance > randomInRange(0, 99))
        {
            int slot;
            if (difficulty == 3)
            {
                slot = findSlot(11, style, 0, true);
            }
            else
            {
                slot = findUnit(true, stats[25]);
                Labels.setMode(1);
                hasMoved = true;
            }

            if (slot != -1)
            {
                hasTarget = true;
                Labels.movePlayer(0, Player.selectedSlot, slot);
                moved = true;

                if (pending == 0 || pending == 2)
                {
                    Labels.refreshBench(0);
                    // Difficulty 4 makes later tryAttack calls return at once.
                    difficulty = 4;
                }
            }
        }
    }

    /**
     * Picks a random home player among slots 1..10 whose position - 1 equals value. Expects at
     * least one match.
     */
    private static int findUnit(boolean requireSuspended, int value)
    {
        int[] pool = new int[10];
        int idx = -1;

        for (int i = 1; i < 0xb; i++)
        {
            int pos = Team.homeTeam.players[i].position;

            boolean match = (pos - 1 == value);
            if (match)
            {
                if (!requireSuspended || Team.homeTeam.players[i].suspended == 0)
                {
                    idx++;
                    pool[idx] = i;
                }
            }
        }

        int choice = randomInRange(0, idx);
        return pool[choice];
    }

    /**
     * Callers reset slotState to 0 first. Once it is 1, reaching slots[tgt] again returns -1.
     */
    private static int findSlot(int pos, int startPos, int fromSide, boolean fromTeam)
    {
        int tgt = 0;

        if (fromTeam)
        {
            countFilledSlots(tgt, fromSide);
        }
        else
        {
            tgt = fromSide;
        }

        if (pos == slots[tgt])
        {
            if (slotState > 0)
            {
                return -1;
            }

            if (startPos == 2 || startPos == 0)
            {
                findSlot(11, 1, fromSide, fromTeam);
            }
            else if (startPos == 1)
            {
                findSlot(11, 0, fromSide, fromTeam);
            }

            slotState = 1;
        }

        // Byte 34 holds the bitmask that storeRecord writes as 1 << stats[25]. A slot qualifies
        // when bit startPos is set and it is unavailable on that team.
        byte ref2 = table[0 + pos * 0x23 + 0x22];
        boolean match = (ref2 & (1 << startPos)) != 0;

        if (!Team.teams[fromSide].available[pos] && match)
        {
            return pos;
        }
        else
        {
            return findSlot(pos + 1, startPos, fromSide, fromTeam);
        }
    }

    public static void initOptions()
    {
        int numOpts = 2;
        int r = randomInRange(0, 99);
        // The roll gives three options when above 20 (79 of 100 values), otherwise two.
        if (r > 20)
        {
            numOpts = 3;
        }

        candidates = new int[numOpts];
        candidateNames = new String[numOpts];

        byte f = stats[30];

        // The first two are distinct values from hi - 4..hi, where hi = ranges[2f + 1]. The loop
        // ends because that span has five values. The third comes from hi - 9..hi - 5, so it never
        // repeats them. For example, hi 30 gives 26..30 and 21..25.
        candidates[0] = randomInRange(ranges[(f << 1) + 1] - 4, ranges[(f << 1) + 1]);
        candidates[1] = randomInRange(ranges[(f << 1) + 1] - 4, ranges[(f << 1) + 1]);

        while (candidates[1] == candidates[0])
        {
            candidates[1] = randomInRange(ranges[(f << 1) + 1] - 4, ranges[(f << 1) + 1]);
        }

        candidateNames[0] = lookupName(candidates[0]);
        candidateNames[1] = lookupName(candidates[1]);

        if (numOpts == 3)
        {
            candidates[2] = randomInRange(ranges[(f << 1) + 1] - 9, ranges[(f << 1) + 1] - 5);
            candidateNames[2] = lookupName(candidates[2]);
        }
    }

    private static String lookupName(int idx)
    {
        // Entries are 12 bytes each from offset 206: a short id, then a seed byte. A non-empty
        // long name is used in preference to the built one.
        int off = 206 + idx * 12;
        short nid = readShort(fileData, off);
        off += 2;
        byte seed = fileData[off];

        String name = readLongName(idx);
        if (name.length() == 0)
        {
            name = Battle.buildName(nid, seed);
        }

        return name;
    }

    public static void resetState()
    {
        playerName = "";
        nameBuffer = "";
        // stats must be reassigned before computeStats or applyLevel runs.
        stats = null;
        scores[0] = 0;
        scores[1] = 0;
        counter = 0;
        xCounts = new int[0x16];
        yCounts = new int[0x1e];
        slotIndex = 0;
    }

    /**
     * Order matters because derived values read earlier results. For example, stats[9] feeds 8, 3
     * and 18..20, and stats[4] and stats[13] feed stats[14]. Base stats use the pair at 2 *
     * stats[25] in each range table.
     */
    public static void computeStats()
    {
        byte s = stats[25];

        stats[0] = (byte)randomInRange(rangeA[(s << 1)], rangeA[(s << 1) + 1]);
        stats[1] = (byte)randomInRange(rangeB[(s << 1)], rangeB[(s << 1) + 1]);
        stats[2] = (byte)randomInRange(rangeC[(s << 1)], rangeC[(s << 1) + 1]);
        stats[7] = (byte)randomInRange(rangeD[(s << 1)], rangeD[(s << 1) + 1]);
        stats[10] = (byte)randomInRange(rangeE[(s << 1)], rangeE[(s << 1) + 1]);
        stats[12] = (byte)randomInRange(rangeF[(s << 1)], rangeF[(s << 1) + 1]);

        stats[9] = (byte)Battle.computeDefense(stats[7], stats[0], stats[1], stats[25]);
        stats[4] = (byte)Battle.computeAttack(stats[2], stats[0], stats[1]);
        stats[5] = (byte)Battle.computeRange(stats[0], stats[2], stats[10], stats[25]);
        stats[6] = (byte)Battle.computeMorale(stats[10], stats[0], stats[1], stats[25]);
        stats[8] = (byte)Battle.computeRecovery(stats[7], stats[9], stats[25]);
        stats[13] = (byte)Battle.computeAgility(stats[12], stats[10], stats[7], stats[25]);
        stats[3] = (byte)Battle.computeStamina(stats[2], stats[0], stats[9]);
        stats[11] = (byte)Battle.computeEndurance(stats[10], stats[12], stats[25]);
        stats[14] = (byte)Battle.computePower(stats[0], stats[1], stats[4], stats[7], stats[10], stats[13]);
        stats[15] = (byte)Battle.computeSpin(stats[10], stats[7]);
        stats[16] = (byte)Battle.computeAccuracy(stats[25], stats[1], stats[7]);
        stats[17] = (byte)Battle.computeScore(stats[0], stats[1], stats[5], stats[3], stats[4], stats[13], stats[10], stats[7]);
        stats[18] = (byte)Battle.computeTiming(stats[1], stats[7], stats[9]);
        stats[19] = (byte)Battle.computeSkill(stats[1], stats[7], stats[9]);
        stats[20] = (byte)Battle.computeFocus(stats[0], stats[7], stats[9]);

        stats[24] = 0x10;
        stats[23] = (byte)codes[0];

        playerName = text.toString();
        // Writes one byte per char from index 32, keeping only the low 8 bits, so stats needs 32 +
        // length bytes.
        for (int i = 0; i < playerName.length(); i++)
        {
            stats[32 + i] = (byte)playerName.charAt(i);
        }
    }

    public static void applyLevel(int which)
    {
        if (which == 0)
        {
            // & 255 reads the byte as 0..255.
            applyStats(stats[22] & 255, baseIndex);
        }
        else
        {
            applyStats(stats[23] & 255, baseIndex);
        }

        // runStrategy copies stats[31] back into selectedSlot.
        stats[31] = (byte)(slots[0] - 1);
        Player.selectedSlot = slots[0] - 1;
    }

    public static void storeRecord(int a, int b, int c)
    {
        names[a][b] = playerName;
        table[c + 34] = (byte)(1 << stats[25]);
        table[c] = stats[0];
        table[c + 1] = stats[1];
        table[c + 2] = stats[2];
        table[c + 7] = stats[7];
        table[c + 12] = stats[12];
        table[c + 10] = stats[10];
        table[c + 29] = 0;

        byte m1 = (byte)((stats[26] & 3) << 2);
        byte m2 = (byte)((stats[28] & 3) << 6);
        byte m3 = (byte)((stats[27] & 3) << 4);

        // Packs stats[28] into bits 6-7, stats[27] into bits 4-5 and stats[26] into bits 2-3. For
        // example, values 1, 2 and 3 give 0xE4.
        table[c + 33] = (byte)(m2 | m3 | m1);

        if (gameId == 103 || gameId == 110 || gameId == 104)
        {
            Battle.applyMarks(a, b);
        }

        table[c + 32] = 0;
        // Byte 30 holds b, which recordEvent reads back as the player value.
        table[c + 30] = (byte)b;
        table[c + 9] = stats[9];
        table[c + 13] = stats[13];
        table[c + 4] = stats[4];
        table[c + 6] = stats[6];
        table[c + 3] = stats[3];
        table[c + 8] = stats[8];
        table[c + 11] = stats[11];
        table[c + 5] = stats[5];
        table[c + 32] = stats[21];
        table[c + 14] = stats[14];
        table[c + 15] = stats[15];
        table[c + 16] = stats[16];
        table[c + 17] = stats[17];
        table[c + 18] = stats[18];
        table[c + 19] = stats[19];
        table[c + 20] = stats[20];
    }

    static void loadAssets()
    {
        // The data is loaded once, while initNames runs on every call.
        if (fileData == null)
        {
            fileData = new byte[92000];
            Battle.loadResource("/d", fileData);
            loadRecords(true, fileData, "RF10DB", 0);
        }

        initNames();

        if (initFlag == 0)
        {
            initTables();
        }

        baseIndex = lastIndex + 1;
    }
}
