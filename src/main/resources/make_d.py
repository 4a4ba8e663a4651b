#!/usr/bin/env python3
"""Writes d, the placeholder team database, in the layout its readers share.

0: short count N of player records; 2: 204 team flag bytes; 206: 204 team entries of 12 bytes
(name code, name byte, 3-byte short name, kit styles, colour A, colour B, trim, kit colour,
two band nibbles); 2654: N player records of 14 bytes (name code, nibbles, team A and slot,
team B - 83 and slot, position (0 goalkeeper, 1-3 defence to attack), six stat nibbles in 8-10, appearance in 12). Teams 0-82 hold
their players as team A, teams 83-203 as team B; every squad is full (30), as the team
ratings are averaged over all 30 slots. The real names are hidden codes: the name
codes here are placeholders and the game shows them through DataUtil.composeName.
"""
import os
import struct

TEAMS, SQUAD = 204, 30
POSITIONS = [0, 1, 1, 1, 1, 2, 2, 2, 2, 3, 3] + [0, 1, 1, 1, 1, 2, 2, 2, 2, 3, 3, 0, 1, 2, 2, 3, 3, 1, 2]

out = bytearray(struct.pack(">h", TEAMS * SQUAD))
out += bytes(TEAMS)
for t in range(TEAMS):
    out += struct.pack(">h", 1000 + t) + bytes([0]) + b"%03d" % t
    out += bytes([(t % 4) << 4 | (t + 1) % 4, (t * 5) % 16 << 4 | (t * 7 + 3) % 16,
                  (t * 3 + 1) % 16 << 4 | (t * 11 + 5) % 16, t % 16 << 4 | (t + 8) % 16,
                  t % 12, (t * 7) % 16 << 4 | (t * 3) % 16])
for t in range(TEAMS):
    strength = 3 + (t * 7) % 10
    for s in range(SQUAD):
        def stat(k):
            return max(0, min(15, strength + (s * 5 + k * 3 + t) % 7 - 3))
        home = (t, s, 0xFF, 0) if t < 83 else (0xFF, 0, t - 83, s)
        out += struct.pack(">h", 5000 + t * SQUAD + s) + bytes([0]) + bytes(home)
        out += bytes([POSITIONS[s], stat(0) << 4 | stat(1), stat(2) << 4 | stat(3),
                      stat(4) << 4 | stat(5), 0, (s % 3) << 2 | (t % 4) << 4 | (s % 4) << 6, 0])

with open(os.path.join(os.path.dirname(os.path.abspath(__file__)), "d"), "wb") as f:
    f.write(out)
