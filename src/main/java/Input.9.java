/**
 * Fills the seat table in the static slots array: in one specific round it ranks each group of the
 * current variant by its records and seeds the top two, with the other variants' empty pair
 * positions filled from bounds, into four rank-sorted pots of eight that are shuffled and dealt
 * one per group. In any other round it fills the variant's empty slots, putting sets entries at
 * group heads and values from bounds elsewhere, with no duplicates, and makes sure saved[0] is
 * seated. Either way ownSeat is found again by value, because entries move, and the board is
 * rebuilt and redrawn before pending is cleared.
 */
public final class Input extends GameState {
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
                    score[j] = records[i * (sizes[variant * 2] / sizes[variant * 2 + 1]) + j][1];
                    num[j] = GameScreen.readShortBigEndian(records[i * (sizes[variant * 2] / sizes[variant * 2 + 1]) + j], 5);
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
                    if (rank[t[j]] < rank[t[i]])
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
            pairTable[0] = new short[30];
            gradeTable[0] = new short[11];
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
        pending = null;
    }
}
