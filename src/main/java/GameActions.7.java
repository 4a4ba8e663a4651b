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
public final class GameActions extends GameState {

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
                // specialState is 99 or Match.mode is non-zero. Because it requires variant != 2,
                // variant 2 always leaves it false.
                boolean anyAction = !GameState.locked
                    && (special || Match.mode != 0 || Match.mode == 9 && Panels.isRoundOver())
                    && GameState.variant != 2;
                // By De Morgan this is true only when variant is 2 or 6 and anyAction is false.
                // Since anyAction is always false for variant 2, variant 2 always gives a
                // restricted menu; variant 6 does so only when anyAction fails.
                boolean menuRestricted = !(GameState.variant != 2 && GameState.variant != 6 || anyAction);
                // Expanded, simple holds only when all of these hold: mode is 7, 5, 3 or 6 (or 8
                // while unlocked and specialState is not 99); gameType is not 7; selectedTile is 0
                // or -1; subPhase is 5 or 6; and menuRestricted is false.
                boolean simple = !(Match.mode != 7 && Match.mode != 5
                    && (Match.mode != 8 || GameState.locked || GameState.specialState == 99)
                    && Match.mode != 3 && Match.mode != 6
                    || GameState.gameType == 7
                    || Match.selectedTile != 0 && -1 != Match.selectedTile
                    || Match.subPhase != 5 && Match.subPhase != 6
                    || menuRestricted);
                // Precedence groups this as (anyAction && phase-or-unit test) || (mode 7 with
                // focus stance 2). The second branch therefore selects the alternate menu even
                // when anyAction is false, as long as focusUnit is non-null.
                boolean useAltMenu = anyAction && (Match.subPhase == 12 || Match.subPhase == 7 || Match.subPhase == 11
                    || Match.subPhase == 17 || Match.subPhase == 15 || Match.subPhase == 0 || Match.subPhase == 3
                    || (Match.mode == 4 || Match.altMode == 5 || Match.mode == 7 || Match.mode == 6)
                    && Match.activeUnit != null && Match.activeUnit.moveCount != 0)
                    || Match.mode == 7 && Match.focusUnit != null && Match.focusUnit.stance == 2;
                // reducedMenu is tested first in the chain below, so a locked match or
                // specialState 99 always gets the short list, whatever the other flags say.
                boolean reducedMenu = special || GameState.locked;

                // needsRedraw is cleared only after the caption is shown further down. The costly
                // repaint of viewport, scene, overlay and backdrop therefore runs once per entry
                // to the menu, not on every frame.
                if (GameState.needsRedraw) {
                    GameUi.drawViewport(GameState.viewX, GameState.viewY);
                    GameUi.drawScene();
                    GameUi.drawSceneOverlay();
                    Overlay.drawBackdrop(true, true);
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
                    if (Match.mode == 2) {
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
                GameState.drawMenuList(GameState.graphics, 120, 104, pageSize + GameState.scroll > itemCount ? itemCount : pageSize + GameState.scroll, GameState.cursor, GameState.menuItems, 0);

                int infoStrId;
                // The cursor indexes menuItems directly, so it must stay below the current list
                // length. Items 535 and 539 fall to the default of -1, and for them the bar shows
                // only the score.
                switch (GameState.menuItems[GameState.cursor]) {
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

                // The score line is home name, home points, separator string 996, away points,
                // away name. It is built on every frame but drawn only in variant 0.
                String scoreStr = GameState.names[0] + " " + Match.homeSide.points + GameState.strings[996] + Match.awaySide.points + " " + GameState.names[1];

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
                    Overlay.showMessage(GameState.strings[599], true, false);
                }

                // A scroll frame is drawn only when the list overflows one page. With pageSize 5,
                // barY = 98 + (190 - 6) / 2 = 190 and the height argument is 5 * 38 / 2 + 5 = 100.
                // Frame 6 marks the top page, 5 the last page, and 0 any page in between.
                if (itemCount > 5) {
                    int barY = 98 + (pageSize * 38 - 6) / 2;
                    int frameIdx = 0;
                    if (GameState.scroll == 0) {
                        frameIdx = 6;
                    } else if (GameState.scroll == itemCount - pageSize) {
                        frameIdx = 5;
                    }
                    GameState.drawFrame(120, barY, pageSize * 38 / 2 + 5, frameIdx, 0);
                }

                // Key 1 moves back a whole page of five and clamps at 0, then puts the cursor on
                // the first row of the new page. Example: scroll 2 becomes -3, which clamps to 0,
                // and the cursor goes to 0.
                if (GameState.isKeyPressed(1) && GameState.scroll != 0) {
                    GameState.scroll -= 5;
                    if (GameState.scroll < 0) {
                        GameState.scroll = 0;
                    }
                    GameState.cursor = GameState.scroll;
                }

                // Key 16 moves forward only when more items lie beyond this page, and clamps so
                // the last page is full. Example: 7 items, scroll 0: 0 + 5 < 7, so scroll becomes
                // 5; 5 + 5 > 7 clamps it to 2, and the cursor goes to 2.
                if (GameState.isKeyPressed(16) && GameState.scroll + 5 < itemCount) {
                    GameState.scroll += 5;
                    if (GameState.scroll + 5 > itemCount) {
                        GameState.scroll = itemCount - 5;
                    }
                    GameState.cursor = GameState.scroll;
                }

                // Map the visible row onto the full action list.
                int cursorId = GameState.cursor;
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
                    Flow.setState(cursorId == 0 ? 4 : 2);
                    if (cursorId == 0) {
                        GameState.fullRedraw = false;
                        // A pending quit is acted on only when pendingKey is set and subPhase is
                        // below 11. After tryOpeningMove the flag is cleared, and step 20 starts
                        // only if baseline[0] now differs from snapshot[0], meaning that call
                        // changed something.
                        if (GameState.quitPending && GameState.pendingKey != -1 && Match.subPhase < 11) {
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
                    Overlay.handleEvent(eventId);
                    GameState.pendingAction = 0;

                    // Mapped rows 5 and 6 set choice to 0 and 1. For the reduced list choice is
                    // then overwritten with cursorId - 2; example: cursorId 3 gives choice 1.
                    if (cursorId == 5 || cursorId == 6) {
                        GameState.choice = cursorId - 5;
                    }
                    if (reducedMenu) {
                        GameState.choice = cursorId - 2;
                    }
                    return;
                }

                // Key 4096 runs the same resume path as confirming row 0. There is no early return
                // after startNextStep here, because the method returns straight after this block
                // anyway.
                if (GameState.isKeyPressed(4096)) {
                    Flow.setState(4);
                    GameState.fullRedraw = false;
                    if (GameState.quitPending && GameState.pendingKey != -1 && Match.subPhase < 11) {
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
                    if (GameState.frame % 10 < 5) {
                        GameState.drawText(GameState.graphics, GameState.strings[983], 5, 12, 0, 17, 0);
                    }

                    // Side 0 is the left button, tied to key 64; side 1 is the right button, tied
                    // to key 4. Pressing or holding a button's key highlights it and unpauses
                    // playback, so seeking always resumes play.
                    for (int side = 0; side < 2; side++) {
                        if ((!GameState.isKeyPressed(64) && !GameState.isKeyHeld(64) || side != 0)
                            && (!GameState.isKeyPressed(4) && !GameState.isKeyHeld(4) || side != 1)) {
                            GameState.graphics.setColor(16777215);
                        } else {
                            GameState.graphics.setColor(251, 207, 2);
                            GameState.replayPaused = false;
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
                    } else if (GameState.frame % 10 < 5) {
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
                // repaint and sets resumePending so the match picks up again.
                GameState.replayActive = false;
                GameState.replayPaused = true;
                GameState.redrawAll = true;
                GameState.fullRedraw = false;
                Match.resumePending = true;
                // In gameType 0 at tutorial stage 2 with panels pending, the panels are reset and
                // nextScreen 106 is set. That path does not change the flow state and leaves
                // pendingAction as it was.
                if (GameState.gameType == 0 && GameState.tutorialStage == 2 && Panels.hasPending()) {
                    Panels.reset();
                    GameState.nextScreen = 106;
                    return;
                }
                Flow.setState(4);
                GameState.pendingAction = -1;
                return;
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
                if (GameState.frame == 1 && GameState.introPending && GameState.soundEnabled) {
                    GameState.introPending = false;
                }

                // On a redraw the background is repainted over the whole screen unless fullRedraw
                // is set. On other frames only the 80 by 239 strip at x 160, y 140 is cleared and
                // repainted.
                if (GameState.needsRedraw) {
                    Overlay.drawBackdrop(true, false);
                    if (!GameState.fullRedraw) {
                        GameState.graphics.setClip(0, 0, 240, 400);
                        Overlay.drawBackground();
                    }
                } else {
                    GameState.graphics.setClip(160, 140, 80, 239);
                    Overlay.drawBackground();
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
                    if ((Extras.hasExtraMode() || offset + GameState.scroll != 3) && (Extras.hasExtraShop() || offset + GameState.scroll != 4)
                        && (GameState.extraItemEnabled || offset + GameState.scroll != 5)) {
                        visible++;
                    }
                    listed++;
                    offset++;
                }

                // The last index drawn is capped at 10 entries of mainMenuItems, whatever scroll +
                // listed adds up to.
                GameState.drawMenuList(GameState.graphics, 120, 94, GameState.scroll + listed > 10 ? 10 : listed + GameState.scroll, GameState.cursor, GameState.mainMenuItems, 0);
                Overlay.drawMenuItem(10, listed);

                // The hint index follows the cursor from string 653. With the extra shop, cursor 4
                // uses 664 instead. Cursors above 4 step back one; example: cursor 6 reads 658.
                // Cursor 4 without the shop reads 657.
                String hint = GameState.strings[653 + GameState.cursor];
                if (Extras.hasExtraShop() && GameState.cursor == 4) {
                    hint = GameState.strings[664];
                } else if (GameState.cursor > 4) {
                    hint = GameState.strings[653 + GameState.cursor - 1];
                }
                GameState.drawTextBar(hint, 0, 379, 240, 21);

                if (GameState.needsRedraw) {
                    GameState.needsRedraw = false;
                    // textMode 15 uses caption string 1; every other mode uses string 0.
                    Overlay.showMessage(GameState.textMode == 15 ? GameState.strings[1] : GameState.strings[0], false, false);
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
                Overlay.handleInput();
                handleMainMenu();
                return;
            }

            case 107: {
                // Entering this screen rewinds replayPos to replayStart and requests a full
                // repaint before the session view is drawn and event 50 is dispatched.
                GameState.redrawAll = true;
                GameState.replayPos = GameState.replayStart;
                Session.draw(GameState.graphics);
                Overlay.handleEvent(50);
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
                    Overlay.drawBackdrop(true, false);
                    Overlay.drawBackground();
                    Overlay.drawRect(24, 101, 192, 203);
                    Assets.sprites.sheet.drawFrame(GameState.graphics, 62, 0, 15, 101, 0, 0);
                    GameState.drawText(GameState.graphics, GameState.strings[titleId], 120, 108, 2, 2, 0);
                    GameState.drawFrame(120, 106, 89, 1, 0);
                }

                GameState.listY = 94;
                // Each entry takes three bytes: a flag that equals 1 when unlocked, then a 16-bit
                // value stored low byte first. The masks stop sign extension. Example: bytes 0x34
                // and 0x12 give 0x1234, which is 4660.
                boolean unlocked = GameState.entryData[GameState.selectedEntry * 3] == 1;
                int value = GameState.entryData[GameState.selectedEntry * 3 + 1] & 0xff | GameState.entryData[GameState.selectedEntry * 3 + 2] << 8 & 0xff00;

                if (GameState.needsRedraw) {
                    // A locked entry shows wrapped text string 603 in place of the value; an
                    // unlocked one shows the number with a name line under it.
                    if (!unlocked) {
                        GameState.graphics.setColor(16777215);
                        String text;
                        GameState.drawTextEx(text = GameState.wrapText(GameState.strings[603], 180), 120, 250, 10, 1, 2, 5, -1);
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
                    Overlay.showMessage(GameState.strings[369], true, false);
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
                switch (GameState.submenuId) {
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
                    Overlay.drawBackdrop(true, false);
                    GameState.graphics.setClip(0, 0, 240, 400);
                    Overlay.drawBackground();
                }
                // needsRedraw is cleared on every frame here, yet the caption call below still
                // runs every frame, since it does not depend on the flag.
                GameState.needsRedraw = false;

                GameState.drawMenuList(GameState.graphics, 120, 133, GameState.menuItems.length, GameState.cursor, GameState.menuItems, 0);
                GameState.drawTextBar(GameState.strings[39], 0, 379, 240, 21);
                // The caption index is 64 + submenuId, so each submenu picks its own caption
                // string.
                Overlay.showMessage(GameState.strings[64 + GameState.submenuId], true, true);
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
                        Overlay.handleEvent(101);
                        return;
                    }
                    GameState.nextScreen = 101;
                    Flow.setState(5);
                }
                return;
            }

            case 137: {
                if (GameState.needsRedraw) {
                    Overlay.drawBackdrop(true, false);
                    GameState.graphics.setClip(0, 0, 240, 400);
                    Overlay.drawBackground();
                }

                GameState.menuItems = new int[]{62, 64, 65, 68, 69};
                // The list draws from scroll to min(scroll + 5, length), with 5 passed as the last
                // argument to drawMenuList.
                GameState.drawMenuList(GameState.graphics, 120, 114, GameState.scroll + 5 > GameState.menuItems.length ? GameState.menuItems.length : GameState.scroll + 5, GameState.cursor, GameState.menuItems, 5);
                if (5 < GameState.menuItems.length) {
                    Overlay.drawMenuItem(GameState.menuItems.length, 5);
                }
                GameState.needsRedraw = false;

                // Help text starts at 684 + cursor; cursor 2 uses 705 and cursor 3 uses 691.
                // Example: cursor 4 reads 688.
                int textId = 684 + GameState.cursor;
                if (GameState.cursor == 2) {
                    textId = 705;
                } else if (GameState.cursor == 3) {
                    textId = 691;
                }
                GameState.drawTextBar(GameState.strings[textId] + " - " + GameState.strings[39], 0, 379, 240, 21);
                Overlay.showMessage(GameState.strings[55], true, true);
                break;
            }

            case 138: {
                // This list is drawn only on redraw frames, so the rows stay as painted until
                // something sets needsRedraw again.
                GameState.menuItems = new int[]{966, 967, 968, 969, 970};
                if (GameState.needsRedraw) {
                    Overlay.drawBackdrop(true, false);
                    if (!GameState.fullRedraw) {
                        GameState.graphics.setClip(0, 0, 240, 400);
                        Overlay.drawBackground();
                    }
                    GameState.drawMenuList(GameState.graphics, 120, 83, 5 + GameState.scroll, GameState.cursor, GameState.menuItems, 0);
                }
                Overlay.showMessage(GameState.strings[77], true, true);
                break;
            }

            case 140: {
                Overlay.handleInput();
                return;
            }

            case 141: {
                int panelY = 260;
                if (GameState.needsRedraw) {
                    Overlay.drawBackdrop(true, false);
                    GameState.graphics.setClip(0, 0, 240, 400);
                } else {
                    GameState.graphics.setClip(13, 287, 218, 44);
                }

                Overlay.drawBackground();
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

                GameState.drawMenuList(GameState.graphics, 120, 101, GameState.menuItems.length, GameState.cursor, GameState.menuItems, 0);
                Overlay.drawRect(8, panelY, 224, 40);
                // The description under the list follows the cursor, starting at string 1033.
                GameState.drawTextEx(GameState.strings[1033 + GameState.cursor], 120, panelY + 21, 9, 1, 18, 0, -1);
                GameState.drawTextBar(GameState.strings[635], 0, 379, 240, 21);
                if (GameState.needsRedraw) {
                    GameState.needsRedraw = false;
                    Overlay.showMessage(GameState.strings[54], true, false);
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
                    Overlay.drawBackdrop(true, false);
                    GameState.graphics.setClip(0, 0, 240, 400);
                    Overlay.drawBackground();

                    Overlay.drawRect(21, 80, 198, 190);
                    Assets.sprites.sheet.drawFrame(GameState.graphics, 62, 0, 15, 80, 0, 0);

                    // Each page shows five of at most 121 ranks, and the cursor selects the page.
                    // Rank n uses rankValues[2n] and [2n+1]. Example: cursor 3, row 2 is rank 17,
                    // reading indices 34 and 35. Values appear only for ranks below the current
                    // round.
                    for (int row = 0; row < 5 && GameState.cursor * 5 + row < 121; row++) {
                        if (GameState.cursor * 5 + row < GameState.round) {
                            GameState.drawText(GameState.graphics, "" + GameState.rankValues[(GameState.cursor << 1) * 5 + row * 2], 104, 120 + row * 30, 2, 4, 0);
                            GameState.drawText(GameState.graphics, "" + GameState.rankValues[(GameState.cursor << 1) * 5 + row * 2 + 1], 118, 120 + row * 30, 2, 1, 0);
                        }

                        // The rank equal to round is drawn with style 2 so the current position
                        // stands out. Ranks above it still show their label, flag and name, but no
                        // values.
                        GameState.drawText(GameState.graphics, GameState.strings[1039] + " " + (GameState.cursor * 5 + row + 1), 31, 120 + row * 30, 2, 1, GameState.cursor * 5 + row == GameState.round ? 2 : 0);
                        GameState.drawText(GameState.graphics, GameState.strings[994], 106, 120 + row * 30, 2, 1, GameState.cursor * 5 + row == GameState.round ? 2 : 0);
                        GameUi.drawFlag(GameState.graphics, GameState.playerIds[GameState.cursor * 5 + row], 146, 120 + row * 30 - 3);
                        GameState.drawText(GameState.graphics, GameState.playerValues[GameState.playerIds[GameState.cursor * 5 + row]], 176, 120 + row * 30, 2, 1, 0);
                    }
                }

                // The frame and header are drawn on every frame, outside the redraw block, so they
                // stay on top of the list painted on redraw frames.
                GameState.drawFrame(120, 165, 102, 7, 1);
                GameState.drawText(GameState.graphics, GameState.strings[1038], 120, 86, 2, 2, 0);
                if (GameState.needsRedraw) {
                    GameState.needsRedraw = false;
                    Overlay.showMessage(GameState.strings[195], true, false);
                }

                Overlay.handleInput();
                return;
            }

            case 143: {
                // Match statistics.

                GameState.focusRow = -1;

                if (GameState.needsRedraw) {
                    Overlay.drawBackdrop(true, false);
                    GameState.needsRedraw = false;
                }

                if (!GameState.fullRedraw) {
                    GameState.graphics.setClip(0, 0, 240, 400);
                }

                Overlay.drawBackground();
                GameState.graphics.setClip(0, 0, 240, 400);

                if (!GameState.locked) {
                    GameState.focusRow = 724;
                }

                if (GameState.showRoster) {
                    Flow.drawRoster();
                } else {
                    GameState.graphics.setClip(0, 0, 240, 400);
                    Overlay.fillRectWithColor(13, 63, 214, 276, 394770, true);
                    GameState.graphics.setColor(1181221);
                    GameState.graphics.fillRect(16, 66, 208, 93);

                    Overlay.drawShadowedBox(13, 111, 224, 111);
                    Overlay.drawShadowedBox(13, 159, 224, 159);

                    // The left player comes from leftPlayerId and the right from the player on
                    // Match.otherSide's team. Each name sits rowHeights[1] + 3 below y 90.
                    int leftId = GameState.leftPlayerId;
                    GameState.drawNumber(GameState.graphics, leftId, 44, 77);
                    GameState.drawText(GameState.graphics, GameState.playerValues[leftId], 55, 90 + GameState.rowHeights[1] + 3, 1, 2, 0);

                    int rightId = GameState.playerIds[GameState.teamIds[Match.otherSide]];
                    GameState.drawNumber(GameState.graphics, rightId, 174, 77);
                    GameState.drawText(GameState.graphics, GameState.playerValues[rightId], 183, 90 + GameState.rowHeights[1] + 3, 1, 2, 0);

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
                            int valA = GameState.statTable[Match.activeSide][idx];
                            int valB = GameState.statTable[Match.otherSide][idx];

                            // idx == 9: convert to percentages
                            if (idx == 9) {
                                valA = GameState.statTable[Match.activeSide][idx + 2] == 0 ? 0 :
                                    100 * GameState.statTable[Match.activeSide][idx] / GameState.statTable[Match.activeSide][idx + 2];
                                valB = GameState.statTable[Match.otherSide][idx + 2] == 0 ? 0 :
                                    100 * GameState.statTable[Match.otherSide][idx] / GameState.statTable[Match.otherSide][idx + 2];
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
                        Overlay.fillRectWithColor(5, 110, 230, 180, 394770, true);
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

                                    if (!Overlay.combinedWidthFits(buffer, text, 2)) {
                                        buffer.insert(0, "...");
                                        break;
                                    }

                                    buffer.insert(0, text);
                                }
                            }

                            String name = GameState.nameGrid[pairs[pi << 1]][pairs[(pi << 1) + 1]];
                            String shown = Overlay.truncateToWidth(name, 2);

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
                    GameState.drawFrame(120, 200, 108, 1, 1);
                }

                GameState.drawTextBar("", 0, 379, 240, 21);
                Overlay.showMessage(GameState.strings[13], true, false);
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
                        Flow.setState(4);
                        GameState.fullRedraw = false;
                        GameState.replayActive = false;
                        Match.resumePending = true;
                        GameState.setFocus(-1);
                        return;
                    }
                    if (state == 3) {
                        Panels.reset();
                        GameUi.resetSide(0);
                        GameUi.resetSide(1);
                        GameState.nextScreen = 103;
                        GameState.fullRedraw = false;
                        GameState.overlayShown = false;
                        Overlay.handleEvent(206);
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
                    Overlay.handleEvent(GameState.returnScreen);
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
                            Flow.setState(6);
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
                    Overlay.drawBackdrop(true, false);
                    Overlay.drawBackground();
                }

                String title;
                Overlay.drawRect(20, 35, 200, 314);
                Assets.sprites.sheet.drawFrame(GameState.graphics, 62, 0, 15, 35, 0, 0);
                Overlay.drawShadowedBox(22, 125, 215, 125);
                GameState.drawTextEx(title = GameState.wrapText(GameState.strings[130], 192), 120, 40, 9, 1, 2, 0, -1);

                String inputName = GameState.strings[92];
                GameUi.countLines(inputName);

                // The name typed so far is drawn from nameBuffer within nameWidth, centred on x
                // 120.
                GameUi.drawInputText(GameState.nameBuffer.toString(), GameState.nameWidth, 120, 87, 2, 0, 18);
                GameState.drawStatusText(GameState.strings[92]);
                if (GameState.needsRedraw) {
                    Overlay.showMessage(GameState.strings[1046], true, true);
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
                    Overlay.drawBackdrop(true, false);
                    Overlay.drawBackground();
                }

                GameState.graphics.setClip(0, 0, 240, 400);

                if (GameState.needsRedraw) {
                    GameState.drawFrame(120, 175, 104, 1, 1);
                    Overlay.drawRect(20, 44, 205, 309);
                    Assets.sprites.sheet.drawFrame(GameState.graphics, 62, 0, 15, 44, 0, 0);
                    GameState.drawText(GameState.graphics, GameState.title, 120, 50, 2, 2, 0);
                    Overlay.drawShadowedBox(22, 108, 220, 108);

                    // The grid shows six rows by four columns from a page of columns that starts
                    // at scrollBase rounded down to a multiple of 4. Cells holding -1 are left
                    // blank.
                    for (int row = 0; row < 6; row++) {
                        for (int col = 0; col < 4; col++) {
                            if (GameState.gridValues[row][(GameState.scrollBase / 4 << 2) + col] != -1) {
                                GameState.drawNumber(GameState.graphics, GameState.gridValues[row][(GameState.scrollBase / 4 << 2) + col], 30 + col * 47, 122 + row * 38);
                            }
                        }
                    }

                    // The animated marker plays through every frame of sprite 37 and sits at
                    // column scrollBase % 4 and row gridRow. Example: scrollBase 9 is column 1 of
                    // page 8, so x is 26 + 47 = 73.
                    int frames = Assets.sprites.sheet.frameCount(37);
                    Assets.sprites.sheet.drawFrame(GameState.graphics, 37, GameState.frame % frames, 26 + GameState.scrollBase % 4 * 47, 117 + GameState.gridRow * 38, 0, 0);
                    GameState.drawNumber(GameState.graphics, GameState.teamIds[0], 31, 75);
                    GameState.drawText(GameState.graphics, GameState.names[0], 94, 85, 2, 1, 0);
                }

                GameState.drawStatusText(GameState.strings[700] + " - " + GameState.strings[636]);
                if (GameState.needsRedraw) {
                    Overlay.showMessage(GameState.strings[158], true, true);
                    GameState.needsRedraw = false;
                }

                Overlay.handleInput();
                return;
            }

            case 352: {
                if (GameState.needsRedraw) {
                    Overlay.drawBackdrop(true, false);
                    Overlay.drawBackground();
                }

                Overlay.drawRect(24, 86, 190, 216);
                Assets.sprites.sheet.drawFrame(GameState.graphics, 62, 0, 15, 81, 0, 0);
                GameState.drawText(GameState.graphics, GameState.nameBuffer.toString(), 120, 88, 2, 2, 0);
                GameState.drawNumber(GameState.graphics, GameState.teamIds[0], 60, 120);
                GameState.drawText(GameState.graphics, GameState.names[0], 71, 150, 2, 18, 0);

                String label = "";
                for (int row = 0; row < 5; row++) {
                    int rowY = 177 + row * 23;

                    if (row == GameState.cursor) {
                        Assets.sprites.sheet.drawFrame(GameState.graphics, 78, 0, 27, rowY, 0, 0);
                        GameState.drawFrame(159, rowY + 3, 30, 7, 1);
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
                Assets.avatar.sheet.drawModel(GameState.graphics, 165, 142, Assets.avatar.offsetX, Assets.avatar.offsetY, Assets.avatar.facing, Match.activeSide);

                String line = GameState.strings[38];
                // Only row 0 prefixes string 701 to the status line.
                if (GameState.cursor == 0) {
                    line = GameState.strings[701] + " - " + line;
                }
                GameState.drawStatusText(line);
                if (GameState.needsRedraw) {
                    Overlay.showMessage(GameState.strings[166], true, true);
                    GameState.needsRedraw = false;
                }

                Overlay.handleInput();
                return;
            }

            case 353:
            case 358: {
                if (GameState.needsRedraw) {
                    Overlay.drawBackdrop(true, false);
                    Overlay.drawBackground();
                }

                Panels.drawSubmenu();
                GameState.drawStatusText(GameState.strings[38]);
                if (GameState.needsRedraw) {
                    Overlay.showMessage(GameState.strings[160], false, true);
                    GameState.needsRedraw = false;
                }

                Overlay.handleInput();
                return;
            }

            case 354: {
                if (GameState.needsRedraw) {
                    Overlay.drawBackdrop(true, false);
                    Overlay.drawBackground();
                }

                GameState.graphics.setClip(0, 0, 240, 400);
                if (GameState.needsRedraw) {
                    Overlay.drawRect(39, 105, 162, 190);
                    Assets.sprites.sheet.drawFrame(GameState.graphics, 62, 0, 15, 100, 0, 0);
                    GameState.drawText(GameState.graphics, GameState.strings[65], 120, 110, 2, 2, 0);
                }

                // The highlight bar tracks the cursor at 139 + cursor * 30, one band per row; the
                // row labels sit at 135 + row * 30 + 12.
                GameState.graphics.setColor(-16045480);
                GameState.graphics.fillRect(31, 139 + GameState.cursor * 30, 181, 18);

                for (int row = 0; row < 5; row++) {
                    int rowY = 135 + row * 30;
                    GameState.drawText(GameState.graphics, GameState.strings[row + 966], 120, rowY + 12, 2, 18, 0);
                }

                GameState.drawStatusText(GameState.strings[702] + " - " + GameState.strings[635]);
                if (GameState.needsRedraw) {
                    Overlay.showMessage(GameState.strings[159], false, true);
                    GameState.needsRedraw = false;
                }

                Overlay.handleInput();
                return;
            }

            case 355: {
                if (GameState.needsRedraw) {
                    Overlay.drawBackdrop(true, false);
                    Overlay.drawBackground();

                    Overlay.drawRect(15, 101, 209, 200);
                    Overlay.drawShadowedBox(118, 101, 118, 296);
                    Overlay.drawShadowedBox(120, 210, 219, 210);
                    Assets.sprites.sheet.drawFrame(GameState.graphics, 62, 0, 15, 98, 0, 0);
                    GameState.drawText(GameState.graphics, GameState.title, 120, 106, 2, 2, 0);
                    GameState.drawTextEx(GameState.strings[563] + "^" + GameState.countLabel[0], 174, 191, 9, 1, 18, 0, -1);

                    // One row per entry in rowIcons; the highlighted row gets two copies of sprite
                    // 79, at x 18 and x 31.
                    for (int row = 0; row < GameState.rowIcons.length; row++) {
                        int rowY = 198 + row * 25;
                        if (row == GameState.cursor) {
                            Assets.sprites.sheet.drawFrame(GameState.graphics, 79, 0, 18, rowY - 10 + 1, 0, 0);
                            Assets.sprites.sheet.drawFrame(GameState.graphics, 79, 0, 31, rowY - 10 + 1, 0, 0);
                        }

                        GameState.drawText(GameState.graphics, GameState.rowLabels[row], 44, rowY, 2, 17, 0);
                        GameState.drawNumber(GameState.graphics, GameState.rowIcons[row], 20, rowY - 7);
                        GameUi.drawIconFrame(GameState.graphics, 20, rowY - 7);
                    }

                    Overlay.drawSlots(174, 254, 23);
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
                Assets.avatar.sheet.drawModel(GameState.graphics, 172, 161, Assets.avatar.offsetX, Assets.avatar.offsetY, Assets.avatar.facing, Match.activeSide);

                GameState.drawStatusText(GameState.strings[703] + " - " + GameState.strings[635]);
                if (GameState.needsRedraw) {
                    Overlay.showMessage(GameState.strings[170], true, true);
                    GameState.needsRedraw = false;
                }

                Overlay.handleInput();
                return;
            }

            case 356: {
                if (GameState.needsRedraw) {
                    Overlay.drawBackdrop(true, false);
                    Overlay.drawBackground();
                }

                Panels.drawHints();
                // The status line is drawn only while pendingCount is above zero.
                if (GameState.pendingCount > 0) {
                    GameState.drawStatusText(GameState.strings[704]);
                }

                if (GameState.needsRedraw) {
                    Overlay.showMessage(GameState.strings[163], true, true);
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
                    Overlay.drawBackdrop(true, false);
                    GameState.graphics.setClip(0, 0, 240, 400);
                } else {
                    GameState.graphics.setClip(13, 260, 218, 44);
                }

                Overlay.drawBackground();

                // Each sub-screen installs its own list. Screen 505, and any other id without a
                // branch, falls through to the last lists. Those depend on textMode 6 for their
                // second item, and in gameType 7 on hasPrize for a fifth item.
                if (screenId == 500) {
                    if (GameState.gameType == 6) {
                        GameState.menuItems = new int[]{194, 195, 203, 205, 206, 208};
                    } else {
                        GameState.menuItems = new int[]{194, 195, 156, 157, 205, 208};
                    }

                } else if (screenId == 504) {
                    if (GameState.gameType == 6) {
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

                } else if (GameState.gameType == 7) {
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
                    Assets.teamSprite.sheet.paintSprite(GameState.graphics, 4, 36, false, false, Assets.teamSprite.facing, 0);
                    // Screen 500's header shows round / 2 + 1 and round % 2 + 1. Example: round 5
                    // shows 3 and 2.
                    GameState.drawText(GameState.graphics, GameState.strings[1039] + " " + (GameState.round / 2 + 1), 29, 43 - (GameState.metrics[2] >> 1), 2, 1, 0);
                    GameState.drawText(GameState.graphics, GameState.strings[246] + " " + (GameState.round % 2 + 1), 29, 43 + (GameState.metrics[2] >> 1) + 2, 2, 1, 0);

                    // In gameType 6 the fee is shown, and string 209 with its icon appears only
                    // while the stage is in range.
                    if (GameState.gameType == 6) {
                        Assets.sprites.sheet.drawFrame(GameState.graphics, 51, 0, 81, 36, 0, 0);
                        GameState.drawText(GameState.graphics, Panels.formatAmount(GameState.fee), 106, 43, 2, 1, 0);
                        if (Overlay.isStageInRange()) {
                            Assets.sprites.sheet.drawFrame(GameState.graphics, 52, 0, 149, 36, 0, 0);
                            GameState.drawText(GameState.graphics, GameState.strings[209], 174, 43, 2, 1, 0);
                        }
                    }

                    Overlay.drawProgressFill(0, 356);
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
                        Overlay.showMessage(GameState.strings[msgId], true, true);
                    } else if (screenId == 504) {
                        Overlay.showMessage(GameState.strings[205], true, true);
                    } else if (screenId == 506) {
                        Overlay.showMessage(GameState.strings[206], true, true);
                    } else {
                        Overlay.showMessage(GameState.strings[207], true, true);
                    }
                }

                // The chart replaces the menu once chartTick reaches 240. Its 24000-cell buffer
                // (240 by 100) is created once, filled with Integer.MIN_VALUE and kept for later
                // frames, then drawn four times down the screen to cover 240 by 400.
                if (GameState.showChart && GameState.chartTick >= 240) {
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
                    Panels.drawUnitList();

                } else {
                    // The list is centred vertically as (400 - rows * 38) / 2 and moved 15 pixels
                    // lower on screen 500. Example: 4 rows start at y 124.
                    GameState.drawMenuList(GameState.graphics, 120, (400 - rows * 38 >> 1) + (screenId == 500 ? 15 : 0),
                        rows + GameState.scroll > GameState.menuItems.length ? GameState.menuItems.length : rows + GameState.scroll,
                        GameState.cursor, GameState.menuItems, 0);

                    if (GameState.menuItems.length > 5) {
                        Overlay.drawMenuItem(GameState.menuItems.length, screenId == 500 ? 5 : 6);
                    }
                }

                // The key handlers run first on every screen, because the left operand is
                // evaluated first. Overlay input then follows on every screen except 500 and 504,
                // where it runs only when neither handler took the key.
                if (!GameUi.handlePrimaryKey() && !GameUi.handleSecondaryKey() || screenId != 500 && screenId != 504) {
                    Overlay.handleInput();
                }

                if (screenId == 500) {
                    checkMlCheatCode();
                }
                return;
            }

            case 363: {
                // Team record table.

                if (GameState.needsRedraw) {
                    Overlay.drawBackdrop(true, false);
                    GameState.graphics.setClip(0, 0, 240, 400);
                } else {
                    GameState.graphics.setClip(13, 260, 218, 44);
                }

                Overlay.drawBackground();
                String[] labels = new String[]{
                    GameState.strings[173], GameState.strings[174], GameState.strings[175], GameState.strings[176], GameState.strings[177], GameState.strings[178]
                };

                Overlay.drawRect(24, 73, 190, 108);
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
                    Overlay.showMessage(GameState.strings[168], true, false);
                }

                Overlay.handleInput();
                return;
            }

            case 365: {
                if (GameState.needsRedraw) {
                    Overlay.drawBackdrop(true, false);
                    GameState.graphics.setClip(0, 0, 240, 400);
                } else {
                    GameState.graphics.setClip(13, 260, 218, 44);
                }

                Overlay.drawBackground();
                Overlay.drawRect(10, 211, 220, 122);

                if (Panels.meetsThreshold()) {
                    GameState.drawTextEx(GameState.wrapText(GameState.strings[171] + GameState.names[0], 200), 120, 257, 9, 1, 2, 0, -1);
                } else {
                    GameState.drawTextEx(GameState.wrapText(GameState.strings[172], 200), 120, 257, 9, 1, 2, 0, -1);
                }

                if (GameState.needsRedraw) {
                    GameState.needsRedraw = false;
                    Overlay.showMessage(GameState.strings[209], false, true);
                }

                Overlay.handleInput();
                return;
            }

            case 366: {
                // Season history.

                if (GameState.needsRedraw) {
                    Overlay.drawBackdrop(true, false);
                    GameState.graphics.setClip(0, 0, 240, 400);
                } else {
                    GameState.graphics.setClip(13, 260, 218, 44);
                }

                Overlay.drawBackground();
                Overlay.drawRect(20, 50, 200, 222);
                Assets.sprites.sheet.drawFrame(GameState.graphics, 62, 0, 15, 50, 0, 0);
                GameState.drawNumber(GameState.graphics, GameState.teamIds[0], 30, 54);
                GameState.drawText(GameState.graphics, GameState.names[0], 56, 57, 1, 1, 0);
                GameState.drawText(GameState.graphics, GameState.strings[597], 30, 87, 2, 1, 0);
                GameState.drawText(GameState.graphics, GameState.strings[596], 115, 87, 2, 2, 0);
                GameState.drawText(GameState.graphics, GameState.strings[233], 161, 87, 2, 2, 0);
                GameState.drawText(GameState.graphics, GameState.strings[234], 200, 87, 2, 2, 0);

                int rowY = 115;
                // Six seasons are listed from firstSeason on. The season equal to seasonOffset
                // uses live totals from scoreA and scoreB rows 1 to 3. Earlier seasons read 5-byte
                // records from seasonData; later ones are skipped without moving rowY.
                for (int season = GameState.firstSeason; season < GameState.firstSeason + 6; season++) {
                    String label;
                    int team;
                    int winsSum;
                    int lossSum;

                    if (season == GameState.seasonOffset) {
                        label = (2010 + GameState.seasonOffset) + " - " + (2011 + GameState.seasonOffset);
                        team = GameState.teamIds[0];
                        winsSum = GameState.scoreA[1][GameState.rosterIdx[31]] + GameState.scoreA[2][GameState.rosterIdx[31]] + GameState.scoreA[3][GameState.rosterIdx[31]];
                        lossSum = GameState.scoreB[1][GameState.rosterIdx[31]] + GameState.scoreB[2][GameState.rosterIdx[31]] + GameState.scoreB[3][GameState.rosterIdx[31]];
                    } else {
                        if (season >= GameState.seasonOffset) {
                            continue;
                        }
                        // A record holds an offset in byte 0, a short read from bytes 1 and 2 with
                        // readShort for the team, and unsigned sums in bytes 3 and 4.
                        label = (2010 + GameState.seasonData[season * 5]) + " - " + (2011 + GameState.seasonData[season * 5]);
                        team = GameUi.readShort(GameState.seasonData, season * 5 + 1);
                        winsSum = GameState.seasonData[season * 5 + 3] & 0xFF;
                        lossSum = GameState.seasonData[season * 5 + 4] & 0xFF;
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
                    sumA += GameState.seasonData[idx * 5 + 3] & 0xFF;
                    sumB += GameState.seasonData[idx * 5 + 4] & 0xFF;
                }

                sumA += GameState.scoreA[1][GameState.rosterIdx[31]] + GameState.scoreA[2][GameState.rosterIdx[31]] + GameState.scoreA[3][GameState.rosterIdx[31]];
                sumB += GameState.scoreB[1][GameState.rosterIdx[31]] + GameState.scoreB[2][GameState.rosterIdx[31]] + GameState.scoreB[3][GameState.rosterIdx[31]];

                GameState.drawText(GameState.graphics, GameState.strings[179], 80, 254, 2, 1, 0);
                GameState.drawText(GameState.graphics, "" + sumA, 161, 254, 2, 2, 0);
                GameState.drawText(GameState.graphics, "" + sumB, 200, 254, 2, 2, 0);

                // scrollCount is seasonOffset - 4 with a floor of 1, so the scroll indicator
                // appears only once seasonOffset is 6 or more.
                int scrollCount = GameState.seasonOffset - 4;
                if (scrollCount <= 0) {
                    scrollCount = 1;
                }
                if (scrollCount > 1) {
                    GameState.drawIndicator(33, 171, 88, 0);
                }

                GameState.drawStatusText("");
                if (GameState.needsRedraw) {
                    GameState.needsRedraw = false;
                    Overlay.showMessage(GameState.strings[214], true, false);
                }

                Overlay.handleInput();
                return;
            }

            case 367:
            case 368: {
                // Confirmation dialog.

                if (GameState.needsRedraw) {
                    Overlay.drawBackdrop(true, false);
                    Overlay.drawBackground();
                }

                if (screenId == 367) {
                    GameState.menuItems = new int[]{187, 188};
                } else {
                    GameState.menuItems = new int[]{189, 190};
                }

                Overlay.drawRect(10, 241, 220, 114);

                String text;
                if (GameState.cursor == 0) {
                    // Wrapped text is centred around y 261 by moving up half its height at 9
                    // pixels per line. Example: 3 lines gives 261 - 27 / 2 = 248. Only screen 368
                    // with the cursor on row 0 adds the team line and string 1180.
                    GameState.drawTextEx(text = GameState.wrapText(screenId == 367 ? GameState.strings[1181] : GameState.strings[1179], 210), 20, 261 + -GameUi.countLines(text) * 9 / 2, 9, 1, 1, 0, -1);

                    if (screenId != 367) {
                        GameState.drawNumber(GameState.graphics, GameState.teamIds[0], 80, 271);
                        GameState.drawText(GameState.graphics, GameState.names[0], 108, 271, 1, 1, 0);
                        GameState.drawTextEx(GameState.strings[1180], 20, 291, 9, 1, 1, 0, -1);
                    }

                } else {
                    GameState.drawTextEx(text = GameState.wrapText(screenId == 367 ? GameState.strings[1182] : GameState.strings[1178], 210), 20, 261 + -GameUi.countLines(text) * 9 / 2, 9, 1, 1, 0, -1);
                }

                GameState.drawMenuList(GameState.graphics, 120, 141, 2, GameState.cursor, GameState.menuItems, 0);
                if (GameState.needsRedraw) {
                    if (screenId == 367) {
                        Overlay.showMessage(GameState.strings[185], true, true);
                    } else {
                        Overlay.showMessage(GameState.strings[186], true, true);
                    }
                    GameState.needsRedraw = false;
                }

                Overlay.handleInput();
                return;
            }

            case 369: {
                GameUi.handleSecondaryKey();
                return;
            }

            case 400: {
                Panels.updateNameEntry();
                return;
            }

            case 401: {
                Panels.buildRequestUrl();
                return;
            }

            case 501:
            case 754: {
                if (screenId == 501) {
                    Panels.drawLevelMap();
                    if (GameState.phase == 10) {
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
                    Overlay.showMessage(GameState.strings[195], true, false);
                }

                Overlay.handleInput();
                return;
            }

            case 502: {
                // Sound and vibration settings.

                if (GameState.needsRedraw) {
                    Overlay.drawBackdrop(true, false);
                    GameState.graphics.setClip(0, 0, 240, 400);
                } else {
                    GameState.graphics.setClip(13, 260, 218, 44);
                }

                Overlay.drawBackground();
                GameState.menuItems = new int[]{367, 368, 225, 224};

                // For the four items, baseY = 172 - 5 * 25 / 2 = 110 and the box is 4 * 30 + 36 =
                // 156 pixels high. Rows start at baseY + 23 and are 30 pixels apart.
                int baseY = 172 - (GameState.menuItems.length + 1) * 25 / 2;
                if (GameState.needsRedraw) {
                    Overlay.drawRect(25, baseY, 190, GameState.menuItems.length * 30 + 36);
                }

                for (int idx = 0; idx < GameState.menuItems.length; idx++) {
                    int rowY = baseY + 23 + idx * 30;
                    if (idx == GameState.cursor) {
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
                            value = GameState.strings[601 + (GameState.vibrateOn ? 0 : 1)];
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
                if (GameState.cursor == 0) {
                    textId = 718;
                }
                if (GameState.cursor == 1) {
                    textId = 719;
                } else if (GameState.cursor == 2) {
                    textId = 698;
                } else if (GameState.cursor == 3) {
                    textId = 699;
                }

                // The suffix with string 38 is left off in gameTypes 6 and 7.
                GameState.drawTextBar(GameState.strings[textId] + ((GameState.gameType != 6 && GameState.gameType != 7) ? " - " + GameState.strings[38] : ""), 0, 379, 240, 21);
                if (GameState.needsRedraw) {
                    GameState.needsRedraw = false;
                    // The third argument of showMessage is true only when the cursor is on row 1
                    // or 3.
                    Overlay.showMessage(GameState.strings[370], true, GameState.cursor == 1 || GameState.cursor == 3);
                }

                if (!GameUi.handlePrimaryKey() && !GameUi.handleSecondaryKey()) {
                    break;
                }
                return;
            }

            case 507: {
                if (GameState.needsRedraw) {
                    Overlay.drawBackdrop(true, false);
                    GameState.graphics.setClip(0, 0, 240, 400);
                } else {
                    GameState.graphics.setClip(13, 260, 218, 44);
                }

                Overlay.drawBackground();
                Panels.drawUnitList();
                GameState.drawTextBar(GameState.strings[635] + " " + GameState.strings[697], 0, 379, 240, 21);

                if (GameState.needsRedraw) {
                    GameState.needsRedraw = false;
                    Overlay.showMessage(GameState.strings[213], true, false);
                }

                if (!GameUi.handlePrimaryKey() && !GameUi.handleSecondaryKey()) {
                    break;
                }
                return;
            }

            case 508: {
                if (GameState.needsRedraw) {
                    Overlay.drawBackdrop(true, false);
                    GameState.graphics.setClip(0, 0, 240, 400);
                } else {
                    GameState.graphics.setClip(13, 260, 218, 44);
                }

                Overlay.drawBackground();
                // pageB shows ten pairs in a taller box and puts " A" in the title; otherwise six
                // pairs and " B".
                Overlay.drawRect(27, 95, 185, GameState.pageB ? 218 : 172);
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
                    Overlay.showMessage(GameState.strings[12], false, true);
                }

                Overlay.handleInput();
                return;
            }

            case 509: {
                if (GameState.needsRedraw) {
                    Overlay.drawBackdrop(true, false);
                    GameState.graphics.setClip(0, 0, 240, 400);
                }

                Overlay.drawBackground();
                // Only the first enabled item is shown, with its id and value from these parallel
                // tables. If none is enabled nothing is drawn. itemEnabled must have no more than
                // the eight entries these tables hold.
                int[] ids = new int[]{GameState.powerupBase[6] + 1, 6, 7, 0, 8, 9, 10, 11};
                int[] values = new int[]{400, 200, 500, 0, 0, 0, 0, 0};

                for (int row = 0; row < GameState.itemEnabled.length; row++) {
                    if (GameState.itemEnabled[row]) {
                        Panels.drawPanel(ids[row], values[row]);
                        break;
                    }
                }

                if (GameState.needsRedraw) {
                    GameState.needsRedraw = false;
                    Overlay.showMessage(GameState.strings[369], false, true);
                }

                Overlay.handleInput();
                return;
            }

            case 510: {
                if (GameState.needsRedraw) {
                    Overlay.drawBackdrop(true, false);
                    GameState.graphics.setClip(0, 0, 240, 400);
                }

                Overlay.drawBackground();
                // In textMode 10 the extended character set is switched on just for the stat bars
                // and switched off again, so other text this frame is not affected.
                if (GameState.textMode == 10) {
                    GameState.useExtendedChars = true;
                }
                Panels.drawStatBars();
                if (GameState.textMode == 10) {
                    GameState.useExtendedChars = false;
                }

                if (GameState.needsRedraw) {
                    GameState.needsRedraw = false;
                    Overlay.showMessage(GameState.strings[195], false, true);
                }

                Overlay.handleInput();
                return;
            }

            case 511: {
                if (GameState.needsRedraw) {
                    Overlay.drawBackdrop(true, false);
                    GameState.graphics.setClip(0, 0, 240, 400);
                }

                Overlay.drawBackground();
                Panels.drawHeader();
                if (GameState.needsRedraw) {
                    GameState.needsRedraw = false;
                    Overlay.showMessage(GameState.strings[585], false, true);
                }

                Overlay.handleInput();
                return;
            }

            case 512: {
                if (GameState.needsRedraw) {
                    Overlay.drawBackdrop(true, false);
                    GameState.graphics.setClip(0, 0, 240, 400);
                }

                Overlay.drawBackground();
                Panels.drawInfoPanel();

                if (GameState.needsRedraw) {
                    GameState.needsRedraw = false;
                    Overlay.showMessage(GameState.strings[369], false, true);
                }

                Overlay.handleInput();
                return;
            }

            case 515: {
                if (GameState.needsRedraw) {
                    Overlay.drawBackdrop(true, false);
                    Overlay.drawBackground();
                }

                Overlay.drawRect(28, 54, 184, 74);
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
                Assets.sprites.sheet.paintSprite(GameState.graphics, 156, 103, false, false, 46, 0);
                GameState.drawText(GameState.graphics, Panels.formatAmount(GameState.amount), 173, 105, 2, 1, 0);
                Overlay.drawFilledRect(28, 124, 184, 160, -821549229, true);

                GameState.drawText(GameState.graphics, GameState.strings[131], 120, 134, 1, 2, 2);

                String digits;
                // moneyValue * 10 is padded to four digits and each digit is placed 13 pixels
                // apart, centred on x 120. Example: 25 becomes "0250". The loop reads exactly four
                // characters, so the padded string must be at least four long.
                int textWidth = GameUi.measureText(digits = Panels.padLeftZeros("" + GameState.moneyValue * 10, 4), 0);
                for (int col = 0; col < 4; col++) {
                    GameState.drawText(GameState.graphics, digits.substring(col, col + 1), 120 - textWidth / 2 + col * 13, 170, 0, 2, 0);
                }

                // The digit indicator sits under the column in cursorCol, on the same 13-pixel
                // pitch as the digits.
                GameState.drawIndicator(120 - textWidth / 2 + GameState.cursorCol * 13, 175, 10, 0);
                GameState.drawIndicator(120, 170, (textWidth + 39) / 2, 1);
                GameState.graphics.setColor(5123203);
                GameState.graphics.drawLine(37, 204, 203, 204);
                GameState.drawTextEx(GameState.wrapText(GameState.strings[1238] + "^" + GameState.strings[1239], 164), 120, 213, 9, 1, 18, 5, -1);
                GameState.drawStatusText(GameState.strings[259]);
                if (GameState.needsRedraw) {
                    Overlay.showMessage(GameState.strings[256], true, true);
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
                    Overlay.drawBackdrop(true, false);
                    GameState.graphics.setClip(0, 0, 240, 400);
                } else {
                    GameState.graphics.setClip(13, 260, 218, 44);
                }

                Overlay.drawBackground();
                int frames;

                // Board type 0, or any locked board, uses eight groups of four, with group n's
                // seats at playerIds 4n to 4n + 3.
                if (GameState.boardType == 0 || GameState.boardLocked) {
                    // Eight groups of four (A-H).

                    Overlay.drawRect(27, 95, 185, 220);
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
                    Assets.sprites.sheet.drawFrame(GameState.graphics, 109, GameState.frame % frames, 45 + GameState.ownSeat / 4 % 4 * 40, 123 + GameState.ownSeat % 4 * 18 + (GameState.ownSeat / 4 / 4 > 0 ? 110 : 0), 0, 0);

                } else if (GameState.boardType == 1 || GameState.boardType == 3) {
                    // Three groups of four (A-C).

                    Overlay.drawRect(52, 90, 138, 110);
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
                    Assets.sprites.sheet.drawFrame(GameState.graphics, 109, GameState.frame % frames, 69 + GameState.ownSeat / 4 * 40, 117 + GameState.ownSeat % 4 * 18, 0, 0);

                } else if (GameState.boardType == 2) {
                    // Two groups of six (A-B).

                    Overlay.drawRect(72, 120, 86, 166);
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
                    Assets.sprites.sheet.drawFrame(GameState.graphics, 109, GameState.frame % frames, 82 + GameState.ownSeat / 6 * 40, 147 + GameState.ownSeat % 6 * 18, 0, 0);
                }

                GameState.drawStatusText(GameState.strings[38]);
                if (GameState.needsRedraw) {
                    GameState.needsRedraw = false;
                    // The caption changes once round is above 0: string 265 before that, 268
                    // after.
                    Overlay.showMessage(GameState.strings[GameState.round > 0 ? 268 : 265], false, true);
                }

                Overlay.handleInput();
                return;
            }

            case 756:
            case 760: {
                if (GameState.needsRedraw) {
                    Overlay.drawBackdrop(true, false);
                    GameState.graphics.setClip(0, 0, 240, 400);
                } else {
                    GameState.graphics.setClip(13, 260, 218, 44);
                }

                Overlay.drawBackground();
                Overlay.drawRect(20, 120, 200, 130);
                String text;
                if (screenId == 760) {
                    text = GameState.strings[264];
                } else {
                    text = GameState.strings[263];
                }

                // The wrapped lines are centred in the 130-pixel box as 120 + (130 - lineHeight *
                // lines) / 2. Example: a line height of 15 with 4 lines starts at y 155.
                int lines = GameUi.countLines(text = GameState.wrapLines(text, 180, 1));
                Overlay.drawWrappedText(text, 120, 120 + (130 - GameState.metrics[2] * lines) / 2, GameState.metrics[2], 1, 2, 0);
                GameState.drawStatusText(GameState.strings[38]);
                if (GameState.needsRedraw) {
                    GameState.needsRedraw = false;
                    if (screenId == 760) {
                        // Both screens use caption 267; only screen 760 passes true as the second
                        // argument.
                        Overlay.showMessage(GameState.strings[267], true, true);
                    } else {
                        Overlay.showMessage(GameState.strings[267], false, true);
                    }
                }

                Overlay.handleInput();
                return;
            }

            case 757: {
                if (GameState.needsRedraw) {
                    Overlay.drawBackdrop(true, false);
                    GameState.graphics.setClip(0, 0, 240, 400);
                } else {
                    GameState.graphics.setClip(13, 260, 218, 44);
                }

                Overlay.drawBackground();
                Overlay.drawRect(27, 95, 184, 205);
                GameState.drawStatusText(GameState.strings[38]);
                if (GameState.needsRedraw) {
                    GameState.needsRedraw = false;
                    Overlay.showMessage(GameState.strings[12], false, true);
                }

                Overlay.handleInput();
                return;
            }

            case 758: {
                if (GameState.needsRedraw) {
                    Overlay.drawBackdrop(true, false);
                    GameState.graphics.setClip(0, 0, 240, 400);
                } else {
                    GameState.graphics.setClip(13, 260, 218, 44);
                }

                Overlay.drawBackground();
                Overlay.drawRect(27, 95, 184, 205);
                GameState.drawStatusText(GameState.strings[38]);
                if (GameState.needsRedraw) {
                    GameState.needsRedraw = false;
                    Overlay.showMessage(GameState.strings[12], true, true);
                }

                Overlay.handleInput();
                return;
            }

            case 759: {
                if (GameState.needsRedraw) {
                    Overlay.drawBackdrop(true, false);
                    GameState.graphics.setClip(0, 0, 240, 400);
                } else {
                    GameState.graphics.setClip(13, 260, 218, 44);
                }

                Overlay.drawBackground();
                Panels.paintBoard();
                GameState.drawStatusText(GameState.strings[1234]);
                if (GameState.needsRedraw) {
                    GameState.needsRedraw = false;
                    Overlay.showMessage(GameState.strings[276], true, true);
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
                    Overlay.drawBackdrop(true, false);
                    GameState.graphics.setClip(0, 0, 240, 400);
                    Overlay.drawBackground();
                }

                // Screen 1101 uses items 60 and 61 with caption 52; screen 1102 replaces both
                // lists with 71 and 72 and caption 62.
                GameState.menuItems = new int[]{60, 61};
                String caption = GameState.strings[52];
                if (screenId == 1102) {
                    GameState.menuItems = new int[]{71, 72};
                    caption = GameState.strings[62];
                }

                GameState.drawMenuList(GameState.graphics, 120, 130, GameState.menuItems.length, GameState.cursor, GameState.menuItems, 5);
                if (5 < GameState.menuItems.length) {
                    Overlay.drawMenuItem(GameState.menuItems.length, 5);
                }
                GameState.needsRedraw = false;

                // The help bar follows the cursor from 692 on screen 1101 and from 662 on screen
                // 1102.
                int textIx = (screenId == 1102 ? 662 : 692) + GameState.cursor;
                GameState.drawTextBar(GameState.strings[textIx], 0, 379, 240, 21);
                Overlay.showMessage(caption, true, true);
                break;
            }

            default:
                // Unknown screen ids return without drawing or reading input.
                return;
        }

        // Only cases that break reach this call, so each frame's input is read once whether a
        // screen handles keys itself or leaves them to the overlay.
        Overlay.handleInput();
    }
}
