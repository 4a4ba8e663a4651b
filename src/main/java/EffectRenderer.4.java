import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class EffectRenderer extends GameState
{
    private static void drawCountdown(int i, int j)
    {
        if(Team.cursorX == 0)
            return;
        int k = Team.home.count + Team.away.count - 1;
        // Rows in cellData are 6 wide. No countdown is drawn while entries 0 and 2 of the current
        // row differ.
        if(cellData != null && cellData[k * 6] != cellData[k * 6 + 2])
            return;
        int l;
        // Frame by threshold: 90 and up gives 1, 80..89 gives 0, 70..79 gives 2, below 70 gives 3.
        if(i >= 80)
            l = i >= 90 ? 1 : 0;
        else
            l = i < 70 ? 3 : 2;
        // Tens digit, separator, units digit. 100 is shown as "10".
        String s = new StringBuffer().append(score / 10).append(strings[925]).append(score % 10).toString();
        if(score == 100)
            s = "10";
        backBuffer.setClip(j - 100 - 1, 105, 320 - (j - 100) + 1, 35);
        badges.sprite.draw(backBuffer, l + 0, j, 105, 0, 0, 0);
        if(j == 320)
        {
            drawText(backBuffer, new StringBuffer().append(s).append("").toString(), j - 63, 112, 0, 0, 1);
            // The shown score climbs by 3 per frame and stops at i without passing it.
            score = score + 3 >= i ? i : score + 3;
        }
    }

    private static void drawPlayerList()
    {
        if(pending < 0)
            return;
        pending--;
        for(int i = 1; i < 11; i++)
            if(GameUi.hasFlag31(Team.home.players[i]))
            {
                // selected[0] holds the count and entries 1..count hold the slots.
                selected[0]++;
                selected[selected[0]] = Team.home.players[i].slot;
            }

        if(selected[0] == 0)
            return;
        backBuffer.setClip(0, 0, 320, 240);
        int j = 0;
        for(int k = 0; k < selected[0]; k++)
        {
            int l;
            // Panel width comes from a fixed sample string, not from the listed names.
            if((l = measureText("Van Der Vaarrt", 2)) > j)
                j = l;
        }

        drawPanel(backBuffer, 5, 36, j + 11 + 12, 5 + 13 * selected[0]);
        for(int i1 = 0; i1 < selected[0]; i1++)
        {
            backBuffer.setClip(7, 36 + i1 * 13 + 2, 11, 11);
            // Drawn 33 pixels up so only a part of the marker image shows through the 11x11 clip.
            backBuffer.drawImage(markerImage, 7, 38 + i1 * 13 - 33, 20);
            drawText(backBuffer, names[0][selected[i1 + 1]], 22, 36 + i1 * 13 + 5, 2, 1, 1);
        }

        // Clearing selected restarts the count next call. Without this the list would keep
        // growing.
        for(int j1 = 0; j1 < selected.length; j1++)
            selected[j1] = 0;

    }

    private static void drawStatusBar()
    {
        if(paused)
            return;
        if(marker != -1 && GameUi.hasLineupChanged() && Team.stage == 12)
            return;
        int i = 0;
        if(phase == 6)
            i = barTop;
        backBuffer.setClip(7, 217 - barOffset - i, barWidth, barHeight + (barOffset >> 1));
        fillColorRect(backBuffer, 5596716, 7, 217 - barOffset - i, barWidth, barHeight + (barOffset >> 1));
        backBuffer.setClip(6, 211 - i, barSprite.widths[3], barSprite.heights[3]);
        barSprite.draw(backBuffer, 3, 6, 217 - i - 6, 0);
        byte byte0 = barSprite.widths[0];
        byte byte1 = barSprite.heights[0];
        int j = byte0 + 1;
        byte byte2 = byte1;
        int i2 = byte0 >> 1;
        int i3 = byte1 >> 1;
        int k = focus == 1 ? 1 : 0;
        Team team = Team.teams[k];
        // Fill width is progress scaled to 110. For example, a sprite width of 99 gives j = 100,
        // so progress 55 fills 50 pixels.
        barFill = team.progress * j / 110;
        backBuffer.setClip(8, 217 - i - 1, barFill, byte2);
        barSprite.draw(backBuffer, 0, 8, 217 - i - 1, 0);
        // Past 107 the bar flashes for 300 time units and then its progress is reset to 0.
        if(!flashA && team.progress > 107 - 0)
        {
            flashA = true;
            flashEndA = time + 300L;
        }
        int l = 0;
        if(focus == l && !flashB && Team.away.progress > 107 - l)
        {
            flashB = true;
            flashEndB = time + 300L;
        }
        if(focus == l && flashB && time > flashEndB)
        {
            flashB = false;
            Team.away.progress = 0;
        }
        if(flashA)
            if(time < flashEndA)
            {
                backBuffer.setClip(8, 216 - i, j, byte2);
                // Alternates the two colours on even and odd time values.
                if(time % (long)(2 - 0) == (long)l)
                    backBuffer.setColor(5009376);
                else
                    backBuffer.setColor(75421);
                backBuffer.fillRect(8, 216 - i, j, byte2);
            } else
            {
                flashA = false;
                team.progress = l;
            }
        String s = statusText;
        if(focus != -1 && Player.roster != null && Player.roster[focus] != null)
        {
            Player player = Player.roster[focus];
            s = names[focus][player.slot];
        }
        if(Team.mode == 1 && Team.stage < 4 && phase != 6 && phase != 2)
        {
            int i1;
            // Capped at 99, which bounds the cellData row read below.
            if((i1 = Team.home.count + Team.away.count - 1) > 99)
                i1 = 99;
            s = GameUi.getNameForCode(i1, cellData[i1 * 6 + 2]);
        }
        drawText(backBuffer, s, i2 + 7, i3 + 217 - i - 1, 2, 18, 1);
    }

    public static void setHoldState(boolean flag, int i, int j)
    {
        if(focus == 0 && i == 1 && flag)
        {
            holdCue = j;
            // This path keeps the current active state and only starts a 10-frame pulse of the
            // cue.
            flag = holdActive;
            holdTimer = 10;
        } else
        if(flag)
        {
            holdStart = j;
            // Restarts the blink timing so the elapsed time begins at zero.
            timeNow = holdStartBase;
        }
        holdActive = flag;
    }

    private static void drawHoldIndicator()
    {
        if(focus == 0)
        {
            if(holdTimer-- > 0)
                Display.pulse(holdCue);
        } else
        if(focus == 1 && Display.isKeyDown(29, 0))
            Display.clear();
        if(holdEnabled && holdActive)
        {
            int i = (int)(holdStartBase - timeNow);
            int j;
            // find the blink step the elapsed time falls into
            for(j = 0; j < holdSteps.length && (i -= holdSteps[j]) >= 0; j++);
            // Even steps show the text and odd steps hide it, which makes it blink.
            if(j % 2 == 0 && holdStart >= 0)
                drawText(backBuffer, strings[772 + holdStart], 283, 30, 0, 4, 0);
            if(j == holdSteps.length)
                holdActive = false;
        }
    }

    public static void setStatusText(String s)
    {
        statusText = s;
    }

    // maps an icon id to its icon sheet and stores the index within that sheet
    public static Image getIconImage(int i, boolean flag)
    {
        if(mode == 6 && i == -1)
            i = 205;
        if(iconsReady && subMode == 0 && i == -1)
            i = 205;
        int j;
        if(i < 83)
        {
            j = 0;
            iconIndex = i + 1;
        } else
        if(i < 103)
        {
            j = 1;
            iconIndex = i - 83;
        } else
        if(i < 123)
        {
            j = 2;
            iconIndex = i - 103;
        } else
        if(i < 143)
        {
            j = 4;
            iconIndex = i - 123;
        } else
        if(i < 163)
        {
            j = 3;
            iconIndex = i - 143;
        } else
        if(i < 181)
        {
            j = 5;
            iconIndex = i - 163;
        } else
        if(i <= 205)
        {
            j = 6;
            iconIndex = i - 181;
        } else
        {
            j = 0;
            iconIndex = 0;
        }
        if(flag)
            return iconsA[j];
        else
            return iconsB[j];
    }

    public static void drawBanner(Graphics g, int i, int j, int k)
    {
        g.setClip(0, 0, 320, 240);
        GameState.paintBanner(g, i, j, k);
    }

    public static void drawOutline(Graphics g, int i, int j)
    {
        // The 14x11 outline covers 15x12 pixels, so the clip is one larger than the rectangle.
        g.setClip(i - 1, j - 1, 15, 12);
        g.setColor(0);
        g.drawRect(i - 1, j - 1, 14, 11);
    }

    public static void drawHighlightOutline(Graphics g, int i, int j, int k)
    {
        g.setClip(i - 1, j - 1, 15, 12);
        g.setColor(5257064);
        g.drawRect(i - 1, j - 1, 14, 11);
    }

    public static void createIcons()
    {
        iconsImage = Image.createImage(13, 20);
        iconGraphics = iconsImage.getGraphics();
        if(mode == 0)
        {
            // Two icons stacked at y 0 and 10. Codes are used directly in mode 0 and mapped
            // through altIcons otherwise.
            drawImage(iconGraphics, iconCodes[0], 0, 0, false);
            drawImage(iconGraphics, iconCodes[1], 0, 10, false);
        } else
        {
            drawImage(iconGraphics, altIcons[iconCodes[0]], 0, 0, false);
            drawImage(iconGraphics, altIcons[iconCodes[1]], 0, 10, false);
        }
        smallIcon = Image.createImage(9, 14);
        iconGraphics = smallIcon.getGraphics();
        iconGraphics.setColor(3804419);
        iconGraphics.setClip(0, 0, 9, 14);
        iconGraphics.fillRect(0, 0, 9, 14);
        if(mode == 0)
        {
            drawImageAlt(iconGraphics, iconCodes[0], 0, 0, false);
            drawImageAlt(iconGraphics, iconCodes[1], 0, 7, false);
        } else
        {
            drawImageAlt(iconGraphics, altIcons[iconCodes[0]], 0, 0, false);
            drawImageAlt(iconGraphics, altIcons[iconCodes[1]], 0, 7, false);
        }
    }

    private static void drawSelectionPanel(int i)
    {
        if(i == 2)
            return;
        String s = null;
        if(i != 0)
        {
            setMusic(500, false, false, true);
            int j = 0;
            if(Team.cursorX - 0 > 412 - 0 && Team.cursorX - 0 < 782 - 0)
                j = (Team.cursorX - 398 - 0) - (14 - 0);
            else
            if(i == 1)
                j = (Team.cursorX - 0) - (14 - 0);
            if(j >= 60 && j < 90)
            {
                backBuffer.setClip(0, 0, 320, 240);
                drawRule(backBuffer, 0, 196, 320, 1, -4 + lineHeight[2] + 16, 1);
            } else
            if((Team.cursorX - 0 > 9 - 0 && Team.cursorX - 0 < 390 - 0) || (Team.cursorX - 0 > 408 - 0 && Team.cursorX - 0 < 788 - 0))
            {
                backBuffer.setClip(0, 0, 320, 240);
                drawRule(backBuffer, 0, 195, 320, 1, 17, 1);
            }
            if((Team.cursorX - 0) - (398 - 0) == 0)
                GameUi.resetScroll();
        }
        // A cursor outside 14..384 but inside 412..782 is treated as the second panel. Any other
        // position outside the first range draws nothing.
        if(!(Team.cursorX - 0 >= 14 - 0 && Team.cursorX - 0 <= 384 - 0) && i != 0)
            if(Team.cursorX - 0 > 412 - 0 && Team.cursorX - 0 < 782 - 0)
                i = 2;
            else
                return;
        if(i == 0)
        {
            if(Team.cursorX - 0 >= 27 - 0 && Team.cursorX - 0 < 90 - 0)
            {
                drawRule(backBuffer, 0, 51, 320, 1, 98, 1);
                backBuffer.setClip(0, 0, 320, 240);
                drawText(backBuffer, "VS".toUpperCase(), 157 - 0, 101 - 0, 0, 18, 0);
                int k = drawText(backBuffer, teamNames[Team.leftIndex].toUpperCase(), 27 - 0, 68 - 0, 1, 1, 1);
                drawFlag(Team.leftIndex, (k + 34) - 0, 67 - 0);
                k = drawText(backBuffer, teamNames[Team.rightIndex].toUpperCase(), 293 - 0, 124 - 0, 1, 4, 1);
                drawFlag(Team.rightIndex, (293 - 0 - k - 13) - 7, 123 - 0);
            } else
            if(Team.cursorX - 0 == 90 - 0)
            {
                GameUi.resetScroll();
            } else
            {
                if(Team.cursorX - 0 > 90 - 0)
                {
                    GameUi.drawAnimatedBar(174 - 0, panelY + 3, 180);
                    if(scrollY > 3 && scrollY < 175)
                    {
                        int l = scrollY - 4;
                        int k1 = countLines(wrappedText = GameUi.wrapText(wrappedText, 50, 303));
                        byte byte0 = lineHeight[2];
                        // Ticks per scrolled line. The divisor falls back to 1 when there are
                        // exactly two lines, so this never divides by zero.
                        int k3 = 142 / (k1 - 2 != 0 ? k1 - 2 : 1);
                        backBuffer.setClip(0, 176, 320, panelY + 1);
                        fillColorRect(backBuffer, 664482, 0, 176, 320, panelY + 3);
                        textY = 179;
                        // The first 30 ticks hold the text still. After that, each k3 ticks
                        // advance one line: the text slides a pixel per tick for the first
                        // line-height ticks, then rests. For example, k3 20, line height 10 and l
                        // 55 give 25 % 20 = 5, so the offset is 5 + 1*10 = 15.
                        drawScrollText(wrappedText, 50, 179 - (l <= 30 ? 0 : (l - 30) % k3 < byte0 ? (l - 30) % k3 + (l - 30) / k3 * byte0 : (l - 30) / k3 * byte0 + byte0), byte0, 1, 1, 3, false, true);
                        drawIcon(11, (174 - 0 + scrollEnd) - 17, 0);
                    }
                }
            }
            return;
        }
        int l1 = leftSide ? i - 1 : 2 - i;
        int j2;
        // Offset along the cursor timeline. Panel 1 starts at cursorX 14 and panel 2 at 412, so
        // both count from 0.
        if((j2 = i == 1 ? Team.cursorX - 0 - (14 - 0) : (Team.cursorX - 398 - 0) - (14 - 0)) < 150)
        {
            GameUi.drawInfoBox(82, 17, 156, 157, 664482, true);
            Screen.titleBar.sprite.drawRegion(backBuffer, 89, 0, 74, 17, 0, 0);
            int i3 = 45;
            int j4;
            // Flag (13), gap, name and short name, plus 25 of padding, are centred in the 320
            // width. Text starts 18 after the flag.
            int j5 = (j4 = 320 - (measureText(s = teamNames[l1].toUpperCase(), 2) + 13 + measureText(teamShort[l1], 2) + 25) >> 1) + 13 + 5;
            drawFlag(l1, j4, 21);
            j5 += drawText(backBuffer, s.toUpperCase(), j5, 23, 1, 1, 0) + 5;
            drawText(backBuffer, teamShort[l1], j5, 23, 1, 1, 0);
            for(int l5 = 0; l5 < 11; l5++)
            {
                Player player = Team.teams[l1].players[l5];
                drawText(backBuffer, new StringBuffer().append(strings[502 + player.role]).append(strings[927]).append(names[l1][l5].toUpperCase()).toString(), 115 - 0, i3 - 0, 2, 1, 0);
                i3 += 11;
            }

        } else
        {
            if(Team.teams[l1].kind == 21)
                GameUi.drawFrameBox(0, 58, 180, 128);
            else
                GameUi.drawFrameBox(-18, 58, 210, 128);
            backBuffer.setClip(0, 0, 320, 240);
            drawGradientPanel(backBuffer, 89, 50, 72, 174, 173, 2105637, 149994, 1);
            Screen.panel.sprite.drawRegion(backBuffer, 8, 0, 160, 50, 0, 0);
        }
        int k2 = 203 - (lineHeight[2] - lineHeight2[2] >> 1) - 0 - 1;
        if(j2 >= 0 && j2 < 30)
            drawText(backBuffer, teamNames[l1].toUpperCase(), 109 - 0, k2 - 0, 2, 1, 0);
        else
        if(j2 >= 30 && j2 < 60)
            drawText(backBuffer, new StringBuffer().append(strings[498]).append(": ").append(teamShort[l1]).toString(), 109 - 0, k2 - 0, 2, 1, 0);
        else
        if(j2 >= 60 && j2 < 90)
        {
            drawText(backBuffer, new StringBuffer().append(strings[339]).append(": ").toString(), 109 - 0, k2 - 0, 2, 1, 0);
            drawText(backBuffer, strings[340 + getTierIndex(ratings[l1][6], 6)], 109 - 0, (k2 + lineHeight[2]) - 0, 2, 1, 0);
        } else
        if(j2 >= 91 && j2 < 150)
            drawText(backBuffer, strings[344 + getTierIndex(ratings[l1][7], 7)], 109 - 0, k2 - 0, 2, 1, 0);
        if(j2 >= 150)
        {
            Screen.titleBar.sprite.drawRegion(backBuffer, 89, 0, 74, 17, 0, 0);
            int i4;
            int i5 = (i4 = 320 - (measureText(teamNames[l1].toUpperCase(), 2) + 13 + measureText(teamShort[l1], 2) + 25) >> 1) + 13 + 5;
            drawFlag(l1, i4, 20);
            i5 += drawText(backBuffer, teamNames[l1].toUpperCase(), i5, 23, 1, 1, 0) + 5;
            drawText(backBuffer, teamShort[l1], i5, 23, 1, 1, 0);
            for(int k5 = 0; k5 < 11; k5++)
            {
                Player player1 = Team.teams[l1].players[k5];
                int l6 = -16 + (player1.height + 16) / 2;
                // From 150 on, one more player is revealed every 20 ticks. For example, j2 190
                // gives i6 = 2: players 0 to 2 are drawn and player 2 is the highlighted one.
                int i6 = j2 < 150 ? -1 : (j2 - 150) / 20;
                GameUi.updateCamera(-(l6 << 5), player1.y << 5);
                // Rows for the first player and for roles 2 and 3 are lifted above the row left by
                // the camera update.
                if(k5 == 0)
                    textRow -= 14;
                if(player1.role == 3 || player1.role == 2)
                    textRow -= 10;
                if(k5 <= i6)
                {
                    // The last flag is true only on the tick a player first appears.
                    GameState.drawIconRow(72 + textColumn, textRow + 7, player1.role, i6 == k5, (j2 - 150) % 20 == 0);
                    if(difficulty == 4)
                        drawText(backBuffer, abbreviateText(names[l1][k5], 5), 72 + textColumn, textRow + 8 + 7, 2, 2, 0);
                    else
                        drawText(backBuffer, abbreviateText(names[l1][k5], 7), 72 + textColumn, textRow + 8 + 7, 2, 2, 0);
                }
                if(i6 == k5)
                    drawText(backBuffer, new StringBuffer().append(strings[502 + player1.role]).append(strings[927]).append(names[l1][k5]).toString(), 109 - 0, k2 - 0, 2, 1, 0);
            }

        }
        if(Team.mode - 0 - 15 > 0 && j2 < 384 - 0)
        {
            drawFlag(l1, 81, k2 - 0 - 1);
            drawIcon(35, (196 - lineOffset) + 15, 0);
        }
    }

    public static void resetCursor(int i)
    {
        cursorX = 0;
    }

    public static void setViewMode(int i)
    {
        viewMode = 2;
    }

    public static void setSelection(int i)
    {
        selection = i;
    }

    // lines are separated by '^'
    public static int countLines(String s)
    {
        int i = 1;
        int j = -1;
        do
            if((j = s.indexOf(94, j + 1)) < 0)
                break;
        while(++i != 0);
        return i;
    }

    public static void drawStatusLine()
    {
        setMusic(level < 2 ? 334 : 335, false, false, true);
        // frame cycles 0..15.
        if(++frame > 15)
            frame = 0;
        String s = Team.focusIndex < 0 ? "" : strings[Team.focusIndex];
        if(!Team.hasFocus)
            s = strings[861];
        String s1 = GameUi.wrapText(s, 17, 303);
        int i = countLines(s1);
        int j = (i + 1) * lineHeight[2];
        // Panel top is 184 minus the text height. For example, 3 lines at height 10 give j = 40
        // and a top at 144. The next line turns this into an offset from the bar's own position.
        barTop = (184 - j) - (barHeight + barOffset);
        barTop = 217 - barOffset - barTop;
        if(scrollY < 44)
        {
            GameUi.drawAnimatedBar(184 - j, j, 50);
            // Keeps scrollY just below 44 so the bar stays drawn.
            if(scrollY >= 44)
                scrollY = 43;
        }
        drawWrapped(s1, 80 + 80, (184 - j) + 4 - 0, 8, 1, 2, 1, -1);
        if(Team.isReady() && Team.subPhase != 44)
            drawText(backBuffer, strings[886], 80 + 80, 60, 0, 18, 0);
    }

    public static void drawStateOverlay()
    {
        if(Team.mode == 15 || Team.mode == 18)
            setLoad(-1, true);
        else
        if(Team.mode == 16)
            setLoad(-1, false);
    }

    public static void drawProgressBar2()
    {
        if(paused)
            return;
        int i = 0;
        if(phase == 6)
            i = barTop;
        // The bar is shown only in mode 0 outside play state 99, or when flagSet is true.
        int j = (Team.mode == 0 && playState != 99) || Team.flagSet ? 1 : 0;
        barVisible = j != 0 && (Player.focused == null || Player.focused == Player.cached || Player.focused.animation.frame == 0) && Player.current != null && Player.current.isReady() && Player.startX != Player.endX;
        if(phase == 6 && Team.subPhase != 11 && Team.subPhase != 29)
            barVisible = false;
        int k = 0;
        if(focus == 0 && Player.current != null && Player.current.side == focus)
            k = 1;
        if(focus == -1)
            k = 1;
        if(!barVisible)
        {
            if(Team.mode == 0)
            {
                // While hidden, the marker is parked 33 into the track, moving forward.
                progressActive = true;
                progressActiveX = progressBase + 33;
                if(focus == 0)
                    Display.flash(0, 0, 0, 0);
            }
            return;
        }
        int i1 = barSprite.heights[2] - 2;
        progressH = 67 - 0;
        if(Team.isDetailed() && Team.showName)
            progressH -= 30 - 4;
        int k1;
        // Avoids dividing by zero when start and end coincide.
        if((k1 = Player.endX - Player.startX) == 0)
            k1 = 1;
        // Scales the 18944-unit window and its start at -9216 onto a track of progressH pixels
        // spanning startX..endX.
        int l = 18944 * progressH / k1;
        int i2 = progressBase + 0 + (-9216 - Player.startX) * progressH / k1;
        if(Team.isDetailed() && Team.showName)
            i2 += 13;
        // The window is clipped to the track end, then to its start, and is kept at least 2 pixels
        // wide.
        l = i2 + l <= ((progressBase + 67) - 0) - 0 ? l : (((progressBase + 67) - 0) - 0) - i2;
        if(i2 < progressBase + 0)
        {
            l = i2 + l - (progressBase + 0);
            i2 = progressBase + 0;
        }
        l = l < 2 ? 2 : l;
        i2 = i2 - (progressBase + 0) > 67 - 0 ? 67 + progressBase + 0 : i2;
        backBuffer.setClip(progressBase + 0, progressY - i, barSprite.widths[2], barSprite.heights[2]);
        if(k != 0)
            barSprite.draw(backBuffer, 2, progressBase + 0, progressY - i, 0);
        if(k != 0)
        {
            backBuffer.setClip(0, 0, 320, 240);
            backBuffer.setColor(0);
        }
        // The window is left unfilled between gapStart and gapEnd, and both sides of it are filled
        // dark.
        int j2 = ((i2 - (progressBase + 0)) - 0) - 1;
        int k2 = i2 + l;
        gapStart = j2;
        gapEnd = k2;
        int j1 = ((progressBase + 0) + barSprite.widths[2]) - (i2 + l + 1);
        if(k != 0)
        {
            backBuffer.fillRect(progressBase + 0 + 1, (progressY + 1) - 0 - i, j2, i1);
            backBuffer.fillRect(k2, (progressY + 1) - 0 - i, j1, i1);
        }
        byte byte0 = barSprite.widths[4];
        int l1 = progressActiveX - ((byte0 + 1) / 2 - 0);
        if(k != 0)
            barSprite.draw(backBuffer, 4, l1, progressY - 0 - i, 0);
        if(focus == 0 && k == 0)
            Display.flash(j2, k2, j1, 1);
        if((Player.state != 3 && Player.current.stance != 4 && Screen.menuId != 2 && Screen.menuId != 9 && (Player.current == null || Player.current.mode != 4)) || (Team.mode != 0 && Team.stage != 10))
        {
            int l2 = 6;
            if(Team.mode == 7)
                l2 = (9 - Player.current.getStat(14) / 10) + 3;
            else
            if(Team.mode == 8)
                l2 = (9 - Player.current.getStat(17) / 10) + 3;
            // The marker bounces between the track ends, flipping direction at each end.
            progressActiveX += progressActive ? l2 : -l2;
            if(progressActiveX >= progressBase + 0 + (67 - 0))
            {
                progressActiveX = progressBase + 0 + (67 - 0);
                progressActive = false;
            } else
            if(progressActiveX <= progressBase + 0)
            {
                progressActiveX = progressBase + 0;
                progressActive = true;
            }
        }
    }
}
