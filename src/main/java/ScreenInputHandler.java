/**
 * Handles screen-specific key input for the menu and season screens.
 */
public final class ScreenInputHandler extends GameState {

    /**
     * Dispatches the pressed keys to the logic of the given screen.
     *
     * @param screenId current screen id
     */
    public static void handleScreenInput(int screenId) {
        // Each call handles one frame's key state for the screen screenId. A case reads key masks
        // through isKeyPressed, updates the shared static fields it inherits from GameState, and
        // hands over to another screen with BoardUtil.setState. Within a case the tests are mostly
        // an else-if chain, so when several masks are held only the first matching test acts. Some
        // cases return instead of breaking; because the switch is the whole method, that ends the
        // call the same way. An unknown screenId falls to default and changes nothing.
        switch (screenId) {
            case 15:
                // Screen 15 records only whether item 0 was the selection, as startSelected,
                // before it moves to the main menu 101.
                if (isKeyPressed(8448)) {
                    startSelected = selection == 0;
                    BoardUtil.setState(101);
                }
                break;

            case 101: // MAIN MENU
                // This is set on every call. Screens 102 and 145 branch on returnScreen, so after
                // a visit here they see 101 rather than a 120 or 200 left from an earlier path.
                returnScreen = 101;
                if (isKeyPressed(16)) {
                    needsRepaint = true;
                    // Mask 16 moves the six-item window forward by a full page and clamps it so
                    // that the last page is full. Example: with visibleItemCount 10 and scrollTop
                    // 0, scrollTop becomes 6; since 6 + 6 > 10 it is pulled back to 4, and
                    // selection lands on 4. When the window already reaches the end, nothing
                    // moves, but onScroll still runs.
                    if (scrollTop + 6 < visibleItemCount) {
                        scrollTop += 6;
                        if (scrollTop + 6 > visibleItemCount) {
                            scrollTop = visibleItemCount - 6;
                        }
                        selection = scrollTop;
                    }
                    BoardUtil.onScroll();
                } else if (isKeyPressed(1)) {
                    needsRepaint = true;
                    // Mask 1 pages back by six and clamps at 0, and selection follows to the
                    // window's first item. Example: scrollTop 4 gives -2, which becomes 0. At
                    // scrollTop 0 the window and the selection stay put.
                    if (scrollTop != 0) {
                        scrollTop -= 6;
                        if (scrollTop < 0) {
                            scrollTop = 0;
                        }
                        selection = scrollTop;
                    }
                    BoardUtil.onScroll();
                } else if (isKeyPressed(8448)) {
                    // A mode starts with no tie to settle: its competition sets that for its match.
                    inOvertime = extraPending = false;
                    // The selection and scroll position are stored in savedSelection and
                    // savedScrollTop before any branch runs. The reset flags set next are shared
                    // by every choice on the main menu.
                    savedSelection = selection;
                    savedScrollTop = scrollTop;
                    gameLoaded = false;
                    needsReset = true;
                    quickMatch = false;
                    // Only item 1 keeps the matchType left from before; every other item starts
                    // from matchType 0.
                    if (selection != 1) {
                        matchType = 0;
                    }
                    if (selection == 0) {
                        newGameStarted = true;
                        BoardUtil.setState(103);
                        gameMode = 0;
                    } else if (selection == 1) {
                        BoardUtil.setState(103);
                        gameMode = 0;
                    } else if (selection == 2) {
                        BoardUtil.setState(1101);
                    } else if (selection == 3) {
                        try {
                            // Item 3 frees resources before it opens the 132 list, and platforms
                            // 10 and 12 release their platform resources first. A failure is
                            // printed, and the switch to 132 still happens.
                            if (platformId == 12 || platformId == 10) {
                                GameScreenManager.releasePlatformResources();
                            }
                            GameState.releaseScreenResources();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        BoardUtil.setState(132);
                        CursorMenu.show(texts[752], 0);
                    } else if (selection == 4) {
                        // Item 4 frees screen resources, asks for a garbage collection and sleeps
                        // 30 ms before it opens the 180 list. Any exception here is swallowed, and
                        // the state change still happens.
                        try {
                            GameState.releaseScreenResources();
                            System.gc();
                            Thread.sleep(30L);
                        } catch (Exception e) {
                        }
                        BoardUtil.setState(180);
                        CursorMenu.showList();
                    } else if (selection == 5) {
                        // Item 5 sets mode 5, competition 8 and rosterSize 121 before it opens
                        // 140. Because the mode is 5, screen 102 later skips its block that resets
                        // teams and resolves the random stage and side.
                        gameMode = 5;
                        competition = 8;
                        rosterSize = 121;
                        BoardUtil.setState(140);
                    } else if (selection == 7) {
                        BoardUtil.setState(300);
                        editMode = true;
                    } else if (selection == 6) {
                        BoardUtil.setState(137);
                    } else if (selection == 8) {
                        BoardUtil.setState(120);
                    } else if (selection == 9) {
                        confirmType = 1;
                        BoardUtil.setState(124);
                    }
                }
                break;

            case 102:
                // The confirming mask depends on where 102 was entered from. From options
                // (returnScreen 120) it is mask 4096; from anywhere else it is mask 8448. From
                // options, pressing 4096 therefore keeps the settings and returns to 120 through
                // the branch below.
                if ((returnScreen != 120 && isKeyPressed(8448)) ||
                    (returnScreen == 120 && isKeyPressed(4096))) {

                    // Outside mode 5 the teams are reset and the random choices are resolved here.
                    // stageChoice 4 is replaced by randomInRange(0, 3), and sideChoice 2 is
                    // replaced by randomInRange(0, 1).
                    if (screenId == 102 && gameMode != 5) {
                        GameActions.resetTeams(true);
                        if (stageChoice == 4) {
                            stageChoice = GameScreen.randomInRange(0, 3);
                        }
                        if (sideChoice == 2) {
                            sideChoice = GameScreen.randomInRange(0, 1);
                        }
                    }

                    if (returnScreen == 120) {
                        // fadeCounter 6 is set before the return to 120, as on the other returns
                        // to the options screen. resetTeams runs again after the state change.
                        fadeCounter = 6;
                        BoardUtil.setState(returnScreen);
                        GameActions.resetTeams(true);
                    } else {
                        if (gameMode == 0) {
                            BoardUtil.setState(145);
                        } else if (matchType == 13 && gameMode == 7) {
                            BoardUtil.setState(367);
                        } else if ((competition != 3 && competition != 5) || !autoDraft) {
                            BoardUtil.setState(103);
                        } else {
                            // Draft a random character for the player
                            for (int i = 0; i < rosterSize; i++) {
                                rosterIds[i] = -1;
                            }
                            int previousVariant = competition;
                            selectedRosterIndex = GameScreen.randomInRange(0, rosterSize - 1);
                            rosterIds[selectedRosterIndex] = 204;
                            playerCharacters[0] = selectedRosterIndex;
                            if (competition == 5) {
                                // Competition 5 limits the grid to the eight columns of the chosen
                                // league. Example: leagueIndex 2 sets gridMin and gridColumn to 48
                                // and gridMax to 55. Competition 3 opens columns 32 to 79.
                                gridMin = gridColumn = 32 + (leagueIndex << 3);
                                gridMax = gridColumn + 7;
                            } else if (competition == 3) {
                                gridColumn = 32;
                                gridMin = 32;
                                gridMax = 79;
                            }
                            GameActions.setupRoster(true, rosterSize);
                            GameScreen.loadCharacter(0, 204, 0);
                            // After the draft, competition 3 continues at 111 and competition 5 at
                            // 122.
                            if (competition == 3) {
                                BoardUtil.setState(111);
                            } else {
                                BoardUtil.setState(122);
                            }
                        }

                        // In mode 5 the block above was skipped, so this is where stageChoice 4 is
                        // resolved. In every other mode stageChoice has already been resolved by
                        // that block.
                        if (stageChoice == 4) {
                            stageChoice = GameScreen.randomInRange(0, 3);
                        }

                        // The chosen time option is scaled by 60 * 1000; an entry of 3 gives
                        // 180000.
                        timeLimit = timeOptions[timeIndex] * 60 * 1000;

                        if (gameMode == 0) {
                            // In mode 0, assistance stays on for each side unless that side's
                            // setting is 1.
                            cpuAssistOne = (assistSettingOne != 1);
                            cpuAssistTwo = (assistSettingTwo != 1);
                        }
                    }
                } else if (isKeyPressed(4096)) {
                    // Mask 4096 leaves the screen. It goes to 200 when 102 was entered from there;
                    // otherwise it goes to 104 in mode 0 or to returnScreen in any other mode.
                    if (returnScreen == 120) {
                        BoardUtil.setState(returnScreen);
                    } else if (returnScreen == 200) {
                        BoardUtil.setState(200);
                    } else {
                        BoardUtil.setState(gameMode == 0 ? 104 : returnScreen);
                    }
                }
                break;

            case 119:
            case 121:
                // Only screen 119 pages; 121 shares only the leave and selection handling below.
                // With mask 17 held, mask 1 lowers settingsPage and mask 16 raises it, and both
                // keep it within 1 to 7, so page 1 stays 1 and page 7 stays 7.
                if (screenId != 121) {
                    if (isKeyPressed(17)) {
                        if (isKeyPressed(1)) {
                            if (settingsPage > 1) {
                                settingsPage--;
                            } else {
                                settingsPage = 1;
                            }
                        } else if (isKeyPressed(16)) {
                            if (settingsPage < 7) {
                                settingsPage++;
                            } else {
                                settingsPage = 7;
                            }
                        }
                    }
                }
                if (isKeyPressed(4096)) {
                    fadeCounter = 6;
                    // Leaving returns to 502 when that screen opened the settings, and to options
                    // 120 otherwise.
                    if (previousScreen == 502) {
                        BoardUtil.setState(502);
                    } else {
                        BoardUtil.setState(120);
                    }
                }
                // On 121, mask 130 flips selection between 0 and 1; for example, 1 becomes 2 % 2 =
                // 0. Mode 7 pins the selection to 1 and mode 6 pins it to 0, and both return
                // before pendingEffect is set.
                if (isKeyPressed(130) && screenId == 121) {
                    if (gameMode == 7) {
                        selection = 1;
                        return;
                    }
                    if (gameMode == 6) {
                        selection = 0;
                        return;
                    }
                    selection = ++selection % 2;
                    pendingEffect = 314;
                }
                break;

            case 120: { // OPTIONS
                // shortMenu is 1 for matchType 2, for matchType 6, or during a quick match. The
                // item count passed to cycleSelection is 8 outside a match, 5 in a match, and 2 in
                // a match that uses the short menu.
                int shortMenu = matchType != 2 && matchType != 6 && !quickMatch ? 0 : 1;
                int option = selection = cycleSelection(1, 16, selection,
                        inMatch ? shortMenu != 0 ? 2 : 5 : 8, true);
                // The short menu starts at the fourth option
                if (shortMenu != 0) {
                    // With the short menu, selection 0 maps to option 3 and selection 1 to option
                    // 4, so the first three toggles cannot be reached from it.
                    option += 3;
                }
                // Mask 68 flips the setting of options 0 to 3; options above 3 ignore it.
                if (isKeyPressed(68)) {
                    if (option == 0) {
                        soundEnabled = !soundEnabled;
                    } else if (option == 1) {
                        vibrationEnabled = !vibrationEnabled;
                    } else if (option == 2) {
                        hintsEnabled = !hintsEnabled;
                    } else if (option == 3) {
                        BoardUtil.toggleSetting();
                    }
                }
                // Mask 8448 acts only on options 4 to 7, and each of them opens its own screen
                // after a team reset. Option 4 opens 121 at page 4 and option 7 opens 119 at page
                // 5, both with settingsDirty cleared. Option 6 opens 102 with returnScreen 120, so
                // 102 confirms with mask 4096 and comes back here.
                if (isKeyPressed(8448) && option > 3) {
                    GameActions.resetTeams(true);
                    if (option < 4) {
                        BoardUtil.setState(inMatch ? 3 : 101);
                    } else if (option == 4) {
                        BoardUtil.setState(121);
                        settingsPage = 4;
                        settingsDirty = false;
                    } else if (option == 5) {
                        BoardUtil.setState(125);
                    } else if (option == 6) {
                        BoardUtil.setState(102);
                        returnScreen = 120;
                    } else if (option == 7) {
                        BoardUtil.setState(119);
                        settingsDirty = false;
                        settingsPage = 5;
                    }
                }
                if (isKeyPressed(4096)) {
                    GameActions.resetTeams(true);
                    // Leaving goes to screen 3 during a match, and otherwise to the main menu 101,
                    // where returnedFromOptions is cleared.
                    if (inMatch) {
                        BoardUtil.setState(3);
                    } else {
                        BoardUtil.setState(101);
                        if (returnedFromOptions) {
                            returnedFromOptions = false;
                        }
                    }
                }
                break;
            }

            case 125:
                // Leaving 125 closes the content of activeDialog and drops the reference, so a
                // later visit does not close the same content again.
                if (isKeyPressed(4096)) {
                    fadeCounter = 6;
                    BoardUtil.setState(120);
                    if (activeDialog != null) {
                        activeDialog.content
                           .close();
                        activeDialog = null;
                    }
                }
                break;

            case 129:
                returnScreen = 129;
                selection = cycleSelection(1, 16, selection, menuItems.length, true);
                if (isKeyPressed(8448)) {
                    round = 0;
                    // The competition number is derived from the item and from the menu that
                    // opened 129. From menuOrigin 0 it is selection + 1, and competition 2 starts
                    // on side 1. From menuOrigin 1 it is selection + 4 with a 32-entry roster;
                    // competition 5 (selection 1) skips setupTournament here, because screen 138
                    // calls it once a league is picked. From menuOrigin 9 it is selection + 6, in
                    // mode 4, starting on side 1.
                    if (menuOrigin == 0) {
                        gameMode = 1;
                        competition = selection + 1;
                        if (competition == 2) {
                            startSide = 1;
                        } else {
                            startSide = 0;
                        }
                        GameActions.setupTournament();
                    } else if (menuOrigin == 1) {
                        startSide = 0;
                        competition = selection + 4;
                        gameMode = 2;
                        rosterSize = 32;
                        tournamentProgress = 0;
                        if (competition != 5) {
                            GameActions.setupTournament();
                        }
                    } else if (menuOrigin == 9)
                    {
                        gameMode = 4;
                        competition = selection + 6;
                        startSide = 1;
                    }
                    modeConfirmed = false;
                    // Competition 5 first picks a league on 138. Competition 3 goes to 144 when
                    // custom teams are enabled. All others go to 110.
                    if (competition == 5) {
                        BoardUtil.setState(138);
                    } else if (customTeamsEnabled && competition == 3) {
                        BoardUtil.setState(144);
                    } else {
                        BoardUtil.setState(110);
                    }
                }
                if (isKeyPressed(4096)) {
                    // Leaving returns to the main menu when 129 came from menuOrigin 9, and to 137
                    // otherwise.
                    BoardUtil.setState((menuOrigin == 9) ? 101 : 137);
                }
                break;

            case 131:
                if (isKeyPressed(8448)) {
                    // Both items load character 10 on side 1 before their match type is chosen.
                    // Item 0 sets matchType 6 with battle type 0 and 2 rounds; any other item sets
                    // matchType 2.
                    GameScreen.loadCharacter(1, 10, 1);
                    if (selection == 0) {
                        matchType = 6;
                        Battle.battleType = 0;
                        Battle.battleRounds = 2;
                        BoardUtil.setState(103);
                    } else {
                        matchType = 2;
                        BoardUtil.setState(103);
                    }
                } else if (isKeyPressed(4096)) {
                    BoardUtil.setState(137);
                }
                break;

            case 137:
                // Screen 137 shows five items. Mask 16 at the last item with scrollTop 0 wraps
                // around: selection 4 equals 0 + 5 - 1, so selection becomes -1, and the increment
                // below brings it to 0.
                if (isKeyPressed(16)) {
                    if (selection == scrollTop + 5 - 1) {
                        if (scrollTop == 0) {
                            scrollTop = 0;
                            selection = -1;
                        } else {
                            scrollTop++;
                        }
                    }
                    if (selection < 5 - 1) {
                        selection++;
                        selection = GameScreenManager.wrapIndex(selection, 5);
                    }
                    BoardUtil.onScroll();
                    needsRepaint = true;
                } else if (isKeyPressed(1)) {
                    // Mask 1 at item 0 jumps to item 4 and resets the window to 0. At any other
                    // item, the window moves back with the selection when the selection is at the
                    // window's top.
                    if (selection > 0) {
                        if (selection == scrollTop && scrollTop > 0) {
                            scrollTop--;
                        }
                        selection--;
                        selection = GameScreenManager.wrapIndex(selection, 5);
                    } else {
                        selection = 4;
                        scrollTop = 0;
                    }
                    BoardUtil.onScroll();
                    needsRepaint = true;
                } else if (isKeyPressed(8448)) {
                    // Each item starts from matchType 0 with the reset flags set. Item 0 goes to
                    // 1102; items 1 and 2 open 129 with menuOrigin 0 or 1; item 3 opens 131; item
                    // 4 starts a quick match in mode 0 with assistance on.
                    quickMatch = false;
                    gameLoaded = false;
                    needsReset = true;
                    matchType = 0;
                    if (selection == 0) {
                        BoardUtil.setState(1102);
                    }
                    if (selection == 3) {
                        BoardUtil.setState(131);
                    } else if (selection == 1) {
                        menuOrigin = 0;
                        BoardUtil.setState(129);
                    } else if (selection == 2) {
                        round = 0;
                        gameMode = 2;
                        cpuAssistOne = false;
                        cpuAssistTwo = false;
                        menuOrigin = 1;
                        BoardUtil.setState(129);
                    } else if (selection == 4) {
                        quickMatch = true;
                        gameMode = 0;
                        // A quick match always uses timeOptions[0], scaled as on 102.
                        timeLimit = timeOptions[0] * 60 * 1000;
                        cpuAssistOne = true;
                        cpuAssistTwo = true;
                        BoardUtil.setState(103);
                    }
                } else if (isKeyPressed(4096)) {
                    BoardUtil.setState(101);
                }
                break;

            case 138:
                selection = cycleSelection(1, 16, selection, 5, true);
                if (isKeyPressed(8448)) {
                    // The league picked here becomes leagueIndex before the tournament is set up.
                    // Screen 102's draft uses it for competition 5's columns, which start at 32 +
                    // leagueIndex * 8.
                    leagueIndex = selection;
                    tournamentProgress = 0;
                    GameActions.setupTournament();
                    if (customTeamsEnabled) {
                        BoardUtil.setState(144);
                    } else {
                        BoardUtil.setState(110);
                    }
                }
                if (isKeyPressed(4096)) {
                    BoardUtil.setState(129);
                }
                break;

            case 141:
                // The menu grows with progress: round 0 shows 3 items, rounds that are multiples
                // of 5 show 5, and all other rounds show 4. Round 7 gives 4 items and round 10
                // gives 5.
                if (round == 0) {
                    menuItemCount = 3;
                } else if (round % 5 != 0) {
                    menuItemCount = 4;
                } else {
                    menuItemCount = 5;
                }
                if (isKeyPressed(16)) {
                    selection = GameScreenManager.wrapIndex(++selection, menuItemCount);
                    needsRepaint = true;
                } else if (isKeyPressed(1)) {
                    selection = GameScreenManager.wrapIndex(--selection, menuItemCount);
                    needsRepaint = true;
                } else if (isKeyPressed(8448)) {
                    quickMatch = false;
                    gameLoaded = false;
                    needsReset = true;
                    if (selection == 0) {
                        // Rounds wrap after 121. Each wrap adds a tier, capped at 5.
                        if (++round > 121) {
                            round -= 121;
                            if (++difficultyTier > 5) {
                                difficultyTier = 5;
                            }
                        }
                        selectedTeams[1] = round - 1;
                        needsReset = true;
                        GameScreenManager.loadRound();
                        BoardUtil.setState(104);
                    } else if (selection == 1) {
                        BoardUtil.setState(142);
                    } else if (selection == 3) {
                        // The next match's opponent, rung round (the match plays rung round - 1 after
                        // its round + 1), stands on the right, your side 0 on the left (flipFlag).
                        selectedTeams[1] = round;
                        Battle.otherSide = 1;
                        flipFlag = true;
                        playerCharacters[Battle.activeSide.index] = round;
                        GameScreen.loadCharacter(0, ownSeat, 0);
                        GameScreen.loadCharacter(1, rosterIds[playerCharacters[Battle.activeSide.index]], 0);
                        // The last match's score, stored as two per round, yours then the opponent's.
                        Match.homeSide.points = matchScores[2 * (round - 1)];
                        Match.awaySide.points = matchScores[2 * (round - 1) + 1];
                        GameScreen.refreshCharacters();
                        BoardUtil.setState(143);
                    } else if (selection == 4) {
                        BoardUtil.setState(103);
                    } else if (selection == 2) {
                        // Item 2 starts with empty text buffers. When both loginName and loginKey
                        // are empty it opens 400; otherwise it asks texts[1174] as a confirmation.
                        inputText = new StringBuffer();
                        nameBuffer = new StringBuffer("");
                        caretIndex = 0;
                        if (loginName.equals("") && loginKey.equals("")) {
                            BoardUtil.setState(400);
                        } else {
                            confirmMessage = texts[1174];
                        }
                    }
                } else if (isKeyPressed(4096)) {
                    // Leaving saves the configuration, the options, progress slot 1 and the three
                    // record arrays, in that order, before returning to the main menu.
                    Config.save();
                    GameScreen.saveOptions();
                    GameScreen.saveProgress(1);
                    ptData = syncRecordArray(false, ptData, "db_pt");
                    ftData = syncRecordArray(false, ftData, "db_ft");
                    tfData = syncRecordArray(false, tfData, "db_tf");
                    BoardUtil.setState(101);
                }
                break;

            case 142:
                // Masks 4 and 64 step through 25 pages. Leaving needs mask 4096 without mask 8448.
                if (isKeyPressed(4)) {
                    selection = GameScreenManager.wrapIndex(++selection, 25);
                    needsRepaint = true;
                } else if (isKeyPressed(64)) {
                    selection = GameScreenManager.wrapIndex(--selection, 25);
                    needsRepaint = true;
                } else if (!isKeyPressed(8448) && isKeyPressed(4096)) {
                    BoardUtil.setState(141);
                }
                break;

            case 143:
                if (isKeyPressed(4096)) {
                    BoardUtil.setState(141);
                }

                // The toggle is offered only outside detail mode and only while toggleAvailable is
                // set.
                if (!detailMode && toggleAvailable) {
                    if (isKeyPressed(68)) {
                        detailToggle = !detailToggle;
                    }
                }

                if (detailMode) {
                    // In detail mode, detailTab is cycled first, and a press of mask 4 also resets
                    // the list to its top. The row count follows from the tab: it is 14 minus
                    // detailCounts[detailTab], so a count of 4 leaves 10 rows.
                    detailTab = cycleSelection(4, 4, detailTab, 3 - 1, true);
                    if (isKeyPressed(4)) {
                        detailScroll = 0;
                        selection = 0;
                    }
                    int rows = 14 - detailCounts[detailTab];
                    selection = cycleSelection(1, 16, selection, rows, true);
                }
                break;

            case 145:
                // The rows of 145 are cycled with limit 3. The row decides which value masks 64
                // and 4 change: venue (limit 7, last argument false), difficulty (limit 4, true)
                // or ruleChoice (limit 2, false).
                selection = cycleSelection(1, 16, selection, 4 - 1, true);
                int option = selection;
                if (option == 0) {
                    venue = cycleSelection(64, 4, venue, 8 - 1, false);
                } else if (option == 1) {
                    difficulty = cycleSelection(64, 4, difficulty, 5 - 1, true);
                } else if (option == 2) {
                    ruleChoice = cycleSelection(64, 4, ruleChoice, 3 - 1, false);
                }

                if (isKeyPressed(8448)) {
                    // Difficulty 3 picks a random one
                    if (difficulty == 3) {
                        int r;
                        if (unlockLevel >= 3) {
                            r = GameScreen.randomInRange(0, 9);
                            r = (r == 1) ? 1 : ((r == 5) ? 2 : 0);
                        } else {
                            r = 0;
                        }
                        difficulty = r;
                    }
                    // Coming from 200, venue 6 is recorded as randomField and replaced by
                    // randomInRange(0, 5) before the screen moves to 201.
                    if (returnScreen == 200) {
                        randomField = (venue == 6);
                        if (venue == 6) {
                            venue = GameScreen.randomInRange(0, 5);
                        }
                        BoardUtil.setState(201);
                    } else {
                        if (gameMode == 0) {
                            // Mode 0 gives both teams type 2, strength 5 and speed 5 before the
                            // screen moves to 105.
                            teamTypes[0] = teamTypes[1] = 2;
                            teamStrengths[0] = teamStrengths[1] = 5;
                            teamSpeeds[0] = teamSpeeds[1] = 5;
                            GameActions.resetTeams(true);
                            BoardUtil.setState(105);
                        }
                    }
                    // Outside 200, matchType 13 and competition 9, both sides are reloaded when
                    // side 1 has a character. sidesCode supplies both last arguments: sidesCode 3
                    // gives 1 and 1, and sidesCode 2 gives 1 and 0.
                    if (returnScreen != 200 && matchType != 13 && competition != 9) {
                        if (playerCharacters[1] != -1) {
                            GameScreen.loadCharacter(0, playerCharacters[0], sidesCode / 2);
                            GameScreen.loadCharacter(1, playerCharacters[1], sidesCode % 2);
                        }
                    }
                } else if (isKeyPressed(4096)) {
                    GameActions.resetTeams(true);
                    BoardUtil.setState(102);
                }
                break;

            case 350:
                // Character input
                if (isKeyPressed(8192)) {
                    // Mask 8192 ends typing. An empty name shows texts[112] and stays on 350.
                    keyboardOpen = false;
                    textChanged = true;
                    int length = nameBuffer.length();
                    if (length <= 0) {
                        popupMessage = texts[112];
                    } else {
                        enteredName = nameBuffer.toString();
                        caretIndex = length;
                        // Outside entryMode 0 the name is appended to teamData. The array is
                        // rebuilt at 32 + length bytes, its first 32 bytes are copied from the old
                        // array, and the name's characters are stored from byte 32 on, each cast
                        // to its low 8 bits. A 3-character name gives a 35-byte array. The old
                        // teamData must hold at least 32 bytes.
                        if (entryMode != 0) {
                            byte buf[] = teamData;
                            teamData = new byte[caretIndex + 32];
                            for (int i = 0; i < enteredName.length(); i++) {
                                teamData[i + 32] = (byte) enteredName.charAt(i);
                            }
                            System.arraycopy(buf, 0, teamData, 0, 32);
                        }
                        BoardUtil.setState(351);
                    }
                } else if (isKeyPressed(4096)) {
                    // In entryMode 0, leaving clears the name and the caret and returns to 367.
                    // Other modes return to 368.
                    if (entryMode == 0) {
                        keyboardOpen = false;
                        textChanged = true;
                        nameBuffer = new StringBuffer("");
                        nameEdited = false;
                        int length = nameBuffer.length();
                        caretIndex = length;
                        caretIndex = nameBuffer.length();
                        BoardUtil.setState(367);
                    } else {
                        BoardUtil.setState(368);
                    }
                } else if (isKeyPressed(2048)) {
                    // The caret stands where typing left it.
                    caretIndex = cursorPos;
                    // The character before the caret is removed. Example: with "ABCD" and
                    // cursorPos 2 the caret becomes 1 and "ACD" remains. With cursorPos 4 the
                    // caret is 3, the last index, so the buffer is shortened to "ABC". At
                    // cursorPos 0 the caret stays 0 and the first character is removed.
                    if (caretIndex > 0) {
                        caretIndex--;
                    }
                    textChanged = true;
                    keyboardOpen = false;
                    if (nameBuffer.length() != 0) {
                        if (caretIndex == nameBuffer.length() - 1) {
                            nameBuffer.setLength(nameBuffer.length() - 1);
                        } else {
                            nameBuffer.delete(caretIndex, caretIndex + 1);
                        }
                    }
                }
                break;

            case 351:
                // Character selection grid
                if (isKeyPressed(256) || isKeyPressed(8192)) {
                    needsRepaint = true;
                    // A taken character is ignored. Otherwise the grid cursor is stored as the
                    // pair at index activePlayer * 2 and the index after it, and the chosen id
                    // becomes side 0's character.
                    if (!GameActions.isCharacterTaken(characterGrid[gridRow][gridColumn])) {
                        cursorPositions[activePlayer << 1] = gridRow;
                        cursorPositions[(activePlayer << 1) + 1] = gridColumn;
                        playerCharacters[0] = characterGrid[gridRow][gridColumn];
                        selectedPalette = palettes[0];

                        if (entryMode == 0) {
                            Renderer.setupEmblem(0, 19, 2, 2, 2, 0, 0, false, false, 0, 0);
                            // A new entry gets a fresh array of 32 + name length bytes; the name
                            // itself is not copied into it here. All the listed arrays are then
                            // the same array as teamData, so a write through any of them is seen
                            // through all of them. Byte 23 holds the chosen character, and the
                            // scores and history are zeroed.
                            int dataLength = 31 + nameBuffer.length() + 1;
                            teamData = new byte[dataLength];
                            careerData = playerAttrs = profile = profileData = rosterIdx = statValues = stateBytes = teamData;
                            teamData[23] = (byte) playerCharacters[0];
                            teamScores[0] = 0;
                            teamScores[1] = 0;
                            for (int i = 0; i < historyData.length; i++) {
                                historyData[i] = 0;
                            }
                            BoardUtil.setState(352);
                        } else {
                            // Editing an entry stores the new character in byte 23. In entryMode
                            // 1, side 0 is kept on the character from byte 22.
                            teamData[23] = (byte) playerCharacters[0];
                            if (entryMode == 1) {
                                playerCharacters[0] = teamData[22] & 0xff;
                                GameScreen.loadCharacter(0, playerCharacters[0], 0);
                            }
                            // The emblem sizes come from teamData: inner is 12 + byte 28 and outer
                            // is 15 + byte 27, and byte 26 equal to 2 makes outer equal to inner.
                            // Byte 26 equal to 1 is passed as a flag. Bytes 28 = 2 and 27 = 3 give
                            // 14 and 18, or 14 and 14 when byte 26 is 2. The same computation
                            // recurs on 352, 354, 355 and 359.
                            int innerSize = 12 + teamData[28];
                            int outerSize = 15 + teamData[27];

                            if (teamData[26] == 2) {
                                outerSize = innerSize;
                            }
                            Renderer.setupEmblem(0, 19, 2, 2, 2, innerSize, outerSize, teamData[26] == 1, false, 0, teamData[29]);
                            BoardUtil.setState(353);
                        }
                    }
                } else if (isKeyPressed(4096)) {
                    // Leaving undoes the step. Mode 0 cancels the entry, modes 1 and 2 restore
                    // side 0 from byte 22, and the name is cleared before the screen returns to
                    // 350.
                    if (entryMode == 0) {
                        GameScreen.cancelEntry();
                    }
                    if (entryMode == 1 || entryMode == 2) {
                        playerCharacters[0] = teamData[22] & 0xff;
                        GameScreen.loadCharacter(0, teamData[22] & 0xff, 0);
                    }
                    needsRepaint = true;
                    caretIndex = 0;
                    nameBuffer = new StringBuffer("");
                    BoardUtil.setState(350);
                } else if (isKeyPressed(85)) {
                    needsRepaint = true;
                    // Mask 4 moves one column on, wrapping from gridMax to gridMin. On an empty
                    // cell, or on a column that is a multiple of 6, the page start moves on by 6
                    // (wrapping to gridMin) and the row resets. With columns 32 to 79, moving from
                    // column 35 to 36 turns the page.
                    if (isKeyPressed(4)) {
                        if (++gridColumn > gridMax) {
                            gridColumn = gridMin;
                        }
                        if (characterGrid[gridRow][gridColumn] == -1 || gridColumn % 6 == 0) {
                            gridPageStart += 6;
                            if (gridPageStart > gridMax) {
                                gridPageStart = gridMin;
                            }
                            gridRow = 0;
                        }
                    } else if (isKeyPressed(64)) {
                        // Mask 64 moves one column back. Wrapping below gridMin goes to gridMax,
                        // with the page start at gridMax rounded down to a multiple of 6; gridMax
                        // 79 gives 78. An empty cell, or a column just before a multiple of 6,
                        // moves the page back by 6, wrapping to gridMax.
                        if (--gridColumn < gridMin) {
                            gridColumn = gridMax;
                            gridPageStart = (gridMax / 6) * 6;
                        }
                        if (characterGrid[gridRow][gridColumn] == -1 || (gridColumn + 1) % 6 == 0) {
                            gridPageStart -= 6;
                            if (gridPageStart < gridMin) {
                                gridPageStart = gridMax;
                            }
                            gridRow = 0;
                        }
                    } else if (isKeyPressed(1)) {
                        // Rows move only within the filled cells of this column. The six rows from
                        // gridRowBase are counted, and the row wraps inside gridRowBase to
                        // gridRowBase + filled - 1. With base 0 and 4 filled cells, moving before
                        // row 0 gives row 3, and moving after row 3 gives row 0.
                        int filled = 0;
                        for (int row = 0; row < 6; row++) {
                            if (characterGrid[gridRowBase + row][gridColumn] != -1) {
                                filled++;
                            }
                        }
                        if (--gridRow - gridRowBase < 0) {
                            gridRow = gridRowBase + filled - 1;
                        }
                    } else if (isKeyPressed(16)) {
                        int filled = 0;
                        for (int row = 0; row < 6; row++) {
                            if (characterGrid[gridRowBase + row][gridColumn] != -1) {
                                filled++;
                            }
                        }

                        if (++gridRow - gridRowBase > filled - 1) {
                            gridRow = gridRowBase;
                        }
                    }
                    // After any move, side 0 previews the character under the cursor. The same id
                    // goes to playerCharacters[0] and, as a short, to teamIds[0], and the column
                    // goes to scrollBase.
                    GameScreen.loadCharacter(0, characterGrid[gridRow][gridColumn], 0);
                    playerCharacters[0] = characterGrid[gridRow][gridColumn];
                    scrollBase = gridColumn;
                    teamIds[0] = (short) playerCharacters[0];
                } else if (isKeyPressed(130)) {
                    needsRepaint = true;
                    // Mask 130 jumps a page only when more than six columns are open. Mask 2
                    // starts at gridPageStart + 4 and mask 128 at gridPageStart - 4, each wrapping
                    // at the ends of the range. Both then step by 4 until row 0 of the column
                    // holds a character, and the loop ends only at such a column. The new column
                    // becomes the page start, and row 0 becomes the row base.
                    if ((gridMax - gridMin) > 5) {
                        if (isKeyPressed(2)) {
                            gridColumn = gridPageStart + 4;
                            if (gridColumn > gridMax) {
                                gridColumn = gridMin;
                            }
                            gridRow = 0;
                            for (; characterGrid[gridRow][gridColumn] == -1; ) {
                                if ((gridColumn += 4) > gridMax) {
                                    gridColumn = gridMin;
                                }
                            }
                        } else if (isKeyPressed(128)) {
                            gridColumn = gridPageStart - 4;
                            if (gridColumn < gridMin) {
                                gridColumn = gridMax - 1;
                            }
                            gridRow = 0;
                            for (; characterGrid[gridRow][gridColumn] == -1; ) {
                                if ((gridColumn -= 4) < gridMin) {
                                    gridColumn = gridMax - 4;
                                }
                            }
                        }
                        gridRowBase = gridRow;
                        gridPageStart = gridColumn;
                    }
                    GameScreen.loadCharacter(0, characterGrid[gridRow][gridColumn], 0);
                    playerCharacters[0] = characterGrid[gridRow][gridColumn];
                    scrollBase = gridColumn;
                    teamIds[0] = (short) playerCharacters[0];
                }
                break;

            case 352:
                // The five editable rows of 352 map to teamData bytes 25 to 29, cycled with limits
                // 3, 3, 4, 3 and 6. Any change rebuilds the emblem from the new bytes.
                selection = cycleSelection(1, 16, selection, 6 - 1, true);
                if (isKeyPressed(68)) {
                    if (selection == 0) {
                        teamData[25] = (byte) cycleSelection(64, 4, teamData[25], 4 - 1, true);
                    } else if (selection == 1) {
                        teamData[26] = (byte) cycleSelection(64, 4, teamData[26], 4 - 1, true);
                    } else if (selection == 2) {
                        teamData[27] = (byte) cycleSelection(64, 4, teamData[27], 5 - 1, true);
                    } else if (selection == 3) {
                        teamData[28] = (byte) cycleSelection(64, 4, teamData[28], 4 - 1, true);
                    } else if (selection == 4) {
                        teamData[29] = (byte) cycleSelection(64, 4, teamData[29], 7 - 1, true);
                    }
                    int innerSize = 12 + teamData[28];
                    int outerSize = 15 + teamData[27];
                    if (teamData[26] == 2) {
                        outerSize = innerSize;
                    }
                    Renderer.setupEmblem(0, 19, 2, 2, 2, innerSize, outerSize, teamData[26] == 1, false, 0, teamData[29]);
                } else if (isKeyPressed(8448)) {
                    // Confirming finishes the entry first and then stores computeFlags of the
                    // whole array in byte 21. Screen 356 later compares edited stats against that
                    // byte.
                    GameScreen.finishEntry();
                    teamData[21] = GameScreen.computeFlags(teamData);
                    BoardUtil.setState(353);
                } else if (isKeyPressed(4096)) {
                    // Leaving drops the entry array and returns to the grid.
                    teamData = null;
                    BoardUtil.setState(351);
                }
                break;

            case 353:
            case 358:
                if (isKeyPressed(8448)) {
                    if (screenId == 353) {
                        // Confirming 353 in entryMode 1 passes byte 22 and editSlot to
                        // replaceCharacter, reloads side 0, and starts a custom season. schedule
                        // then refers to the customSchedule array itself. Other modes go on to
                        // 354, and 358 goes to 359.
                        if (entryMode == 1) {
                            if ((teamData[22] & 0xff) != -1) {
                                GameScreen.replaceCharacter(teamData[22] & 0xff, editSlot);
                            }
                            GameScreen.clearCharacter(0);
                            GameScreen.loadCharacter(0, playerCharacters[0], 0);
                            teamReady = true;
                            customSeason = true;
                            schedule = customSchedule;
                            Input.applyTeam();
                            Input.refreshSchedule();
                            BoardUtil.setState(508);
                        } else {
                            BoardUtil.setState(354);
                        }
                    } else {
                        BoardUtil.setState(359);
                    }
                }
                break;

            case 354:
                if (isKeyPressed(256) || isKeyPressed(8192)) {
                    needsRepaint = true;
                    // The chosen item is stored in byte 30 before the candidates are built, and on
                    // platform 10 updates are suspended around buildCandidates. The first
                    // candidate is then previewed, with its four character parts shown in the
                    // emblem.
                    teamData[30] = (byte) selection;
                    if (platformId == 10) {
                        suspendUpdates = true;
                    }
                    GameScreen.buildCandidates();
                    if (platformId == 10) {
                        suspendUpdates = false;
                    }
                    int innerSize = 12 + teamData[28];
                    int outerSize = 15 + teamData[27];
                    if (teamData[26] == 2) {
                        outerSize = innerSize;
                    }
                    emblemStep = 1;
                    GameScreen.loadCharacter(0, teamCandidates[0], 0);
                    Renderer.setupEmblem(0, 19, Input.characterPart(teamCandidates[0], 0), Input.characterPart(teamCandidates[0], 1), Input.characterPart(teamCandidates[0], 2), innerSize, outerSize, teamData[26] == 1, false, Input.characterPart(teamCandidates[0], 3), teamData[29]);
                    BoardUtil.setState(355);
                } else if (isKeyPressed(4096)) {
                    // Leaving restores the default emblem parts 2, 2, 2 and 0 with the entry's own
                    // sizes.
                    int innerSize = 12 + teamData[28];
                    int outerSize = 15 + teamData[27];
                    if (teamData[26] == 2) {
                        outerSize = innerSize;
                    }
                    Renderer.setupEmblem(0, 19, 2, 2, 2, innerSize, outerSize, teamData[26] == 1, false, 0, teamData[29]);
                    BoardUtil.setState(353);
                } else if (isKeyPressed(17)) {
                    selection = cycleSelection(1, 16, selection, 5, true);
                }
                break;

            case 355:
                if (isKeyPressed(256) || isKeyPressed(8192)) {
                    // Picking a candidate stores it in byte 22 as a byte. Readers take it back
                    // with & 0xff, so ids 0 to 255 survive the round trip. The same custom-season
                    // start as on 353 then follows.
                    playerCharacters[0] = teamCandidates[selection];
                    teamData[22] = (byte) playerCharacters[0];
                    GameScreen.clearCharacter(0);
                    GameScreen.loadCharacter(0, playerCharacters[0], 0);
                    teamReady = true;
                    customSeason = true;
                    schedule = customSchedule;
                    Input.applyTeam();
                    Input.refreshSchedule();
                    BoardUtil.setState(508);
                } else if (isKeyPressed(4096)) {
                    BoardUtil.setState(354);
                } else if (isKeyPressed(17) || pointerMoved) {
                    needsRepaint = true;
                    selection = cycleSelection(1, 16, selection, teamCandidates.length, true);
                    GameScreen.loadCharacter(0, teamCandidates[selection], 0);
                    int innerSize = 12 + teamData[28];
                    int outerSize = 15 + teamData[27];
                    if (teamData[26] == 2) {
                        outerSize = innerSize;
                    }
                    Renderer.setupEmblem(0, 19, Input.characterPart(teamCandidates[selection], 0), Input.characterPart(teamCandidates[selection], 1), Input.characterPart(teamCandidates[selection], 2), innerSize, outerSize, teamData[26] == 1, false, Input.characterPart(teamCandidates[selection], 3), teamData[29]);
                    if (pointerMoved) {
                        pointerMoved = false;
                    }
                }
                break;

            case 356:
                if (isKeyPressed(8192)) {
                    // The edited stats are copied into teamData before the check, and then their
                    // computeFlags is compared with byte 21. The first of bits 0 to 6 that differs
                    // names the stat in the popup (texts[572 + bit]), is set in byte 21, and is
                    // recorded in changedStatIndex. Example: stored 0b0000101 and computed
                    // 0b0000111 differ at bit 1, so texts[573] is shown and byte 21 becomes
                    // 0b0000111. After any confirm, spentPoints is 0.
                    System.arraycopy(editedStats, 0, teamData, 0, 21);
                    byte sum = GameScreen.computeFlags(editedStats);
                    // A stat whose checksum bit differs was raised too far
                    if (teamData[21] != sum) {
                        for (int bit = 0; bit <= 6; bit++) {
                            int savedBit = (teamData[21] >> bit) & 1;
                            int editedBit = (sum >> bit) & 1;
                            if (savedBit != editedBit) {
                                popupMessage = texts[254] + " " + texts[572 + bit];
                                teamData[21] |= (1 << bit);
                                changedStatIndex = bit;
                                break;
                            }
                        }
                        spentPoints = 0;
                    } else {
                        // The screen moves on when no point was spent since the last OK. Otherwise
                        // texts[253] is shown and the spent count is reset.
                        if (spentPoints == 0) {
                            GameScreen.loadCharacter(0, playerCharacters[0], 0);
                            activePlayer = 1;
                            teamReady = true;
                            // After 512 or 106, the season screen follows, with an autosave under
                            // "cl_sav" plus the competition number, such as "cl_sav10".
                            // resultChanged is set when seasonResults[2] is positive and differs
                            // from currentResult. Other origins go to 359. matchType 13 is set in
                            // both cases.
                            if (previousScreen == 512 || previousScreen == 106) {
                                if (autoSave) {
                                    Input.syncRecordStore(true, "cl_sav" + competition);
                                }
                                int lastResult = seasonResults[2];
                                if (lastResult > 0 && currentResult != lastResult) {
                                    resultChanged = true;
                                } else {
                                    resultChanged = false;
                                }
                                BoardUtil.setState(500);
                            } else {
                                BoardUtil.setState(359);
                            }

                            matchType = 13;
                        } else {
                            popupMessage = texts[253];
                            spentPoints = 0;
                        }
                    }
                } else if (isKeyPressed(4096)) {
                    // Leaving asks texts[102] as a confirmation instead of changing screen.
                    confirmMessage = texts[102];
                } else if (isKeyPressed(17)) {
                    // Mask 17 moves among all editedStats, shown as a window of 14 rows that
                    // starts at statScroll. Moving above the window makes it start at the
                    // selection, and wrapping to the last of the 21 stats from 359 puts it at 21 -
                    // 14 = 7. Moving below it from selection 14 with statScroll 0 gives statScroll
                    // 1, and wrapping to 0 resets it.
                    needsRepaint = true;
                    selection = cycleSelection(1, 16, selection, editedStats.length, true);
                    if (isKeyPressed(1)) {
                        if (selection < statScroll) {
                            statScroll = selection;
                        } else if (selection == editedStats.length - 1) {
                            statScroll = editedStats.length - 14;
                        }
                    } else if (isKeyPressed(16)) {
                        if (selection - statScroll > 14 - 1) {
                            statScroll = selection - 14 + 1;
                        } else if (selection == 0) {
                            statScroll = 0;
                        }
                    }
                }
                // Mask 64 takes back one spent point, never going below the saved value in
                // teamData. Mask 4 spends a free point, never going above 99. Each returns at
                // once, so the arrow frames set at the end are skipped for that call.
                if (spentPoints > 0 && isKeyPressed(64)) {
                    if (editedStats[selection] > teamData[selection]) {
                        leftArrowFrame = 42;
                        rightArrowFrame = 44;
                        editedStats[selection]--;
                        freePoints++;
                        spentPoints--;
                        return;
                    }
                    if (editedStats[selection] == teamData[selection]) {
                        leftArrowFrame = 40;
                        return;
                    }
                    return;
                }
                if (freePoints > 0 && isKeyPressed(4)) {
                    if (editedStats[selection] < 99) {
                        rightArrowFrame = 45;
                        leftArrowFrame = 41;
                        editedStats[selection]++;
                        freePoints--;
                        spentPoints++;
                        return;
                    }
                    rightArrowFrame = 43;
                    return;
                }
                // Without a change, the arrows show what is possible. The left frame is 40 when
                // the stat equals its saved value and 41 otherwise. The right frame is 44 when the
                // stat is under 99 with free points left, and 43 otherwise.
                if (editedStats[selection] == teamData[selection]) {
                    leftArrowFrame = 40;
                } else {
                    leftArrowFrame = 41;
                }
                if (editedStats[selection] < 99 && freePoints != 0) {
                    rightArrowFrame = 44;
                    return;
                }
                rightArrowFrame = 43;
                break;

            case 359:
                if (isKeyPressed(16)) {
                    selection++;
                    selection = GameScreenManager.wrapIndex(selection, 3);
                    needsRepaint = true;
                } else if (isKeyPressed(1)) {
                    selection--;
                    selection = GameScreenManager.wrapIndex(selection, 3);
                    needsRepaint = true;
                } else if (isKeyPressed(8448)) {
                    if (selection == 0) {
                        // Item 0 shows the entry's emblem, built from the four parts of the
                        // character in byte 22, and opens 358.
                        int innerSize = 12 + teamData[28];
                        int outerSize = 15 + teamData[27];
                        if (teamData[26] == 2) {
                            outerSize = innerSize;
                        }
                        Renderer.setupEmblem(0, 19, Input.characterPart(teamData[22] & 0xff, 0), Input.characterPart(teamData[22] & 0xff, 1), Input.characterPart(teamData[22] & 0xff, 2), innerSize, outerSize, teamData[26] == 1, false, Input.characterPart(teamData[22] & 0xff, 3), teamData[29]);
                        BoardUtil.setState(358);
                    } else if (selection == 1) {
                        // Item 1 shows the club's squad character and stores rankings[0] - 1 in
                        // byte 31 before the history opens at 366.
                        playerCharacters[0] = mainRoster[teamIndex];
                        GameScreen.loadCharacter(0, playerCharacters[0], 0);
                        teamData[31] = (byte) (rankings[0] - 1);
                        // The history opens at its first season.
                        historyIndex = 0;
                        BoardUtil.setState(366);
                    } else if (selection == 2) {
                        // Item 2 edits a fresh 21-byte copy of the first stats. teamData therefore
                        // keeps the saved values that 356 compares each stat against.
                        editedStats = new byte[21];
                        System.arraycopy(teamData, 0, editedStats, 0, 21);
                        BoardUtil.setState(356);
                    }
                } else if (isKeyPressed(4096)) {
                    BoardUtil.setState(500);
                }
                break;

            case 360:
            case 361:
            case 362:
                if (isKeyPressed(16)) {
                    selection++;
                    selection = GameScreenManager.wrapIndex(selection, 2);
                    needsRepaint = true;
                } else if (isKeyPressed(1)) {
                    selection--;
                    selection = GameScreenManager.wrapIndex(selection, 2);
                    needsRepaint = true;
                } else if (isKeyPressed(8448)) {
                    // On 360, item 0 opens 361. Item 1 opens 362 only once extra content is
                    // unlocked; otherwise texts[182] is shown.
                    if (screenId == 360) {
                        if (selection == 0) {
                            BoardUtil.setState(361);
                        } else if (selection == 1) {
                            if (extraUnlocked) {
                                BoardUtil.setState(362);
                            } else {
                                popupMessage = texts[182];
                            }
                        }
                    } else {
                        // Screen 361 works from the club's character and 362 from byte 23 of the
                        // entry, and sourceRoster records which one (0 or 1). Item 0 then opens
                        // 503, and item 1 opens the record at 363.
                        if (screenId == 361) {
                            GameScreen.loadCharacter(0, mainRoster[teamIndex], 0);
                            playerCharacters[0] = mainRoster[teamIndex];
                            sourceRoster = 0;
                        } else {
                            GameScreen.loadCharacter(0, teamData[23], 0);
                            playerCharacters[0] = teamData[23];
                            sourceRoster = 1;
                        }
                        if (selection == 0) {
                            BoardUtil.setState(503);
                        } else if (selection == 1) {
                            // 363 shows the season's record of his club (row 0) or his country (1).
                            statBytes = seasonStats;
                            selectedTeam = sourceRoster;
                            BoardUtil.setState(363);
                        }
                    }
                } else if (isKeyPressed(4096)) {
                    // Leaving 361 or 362 returns to 360, and leaving 360 returns to 500.
                    if (screenId == 361 || screenId == 362) {
                        BoardUtil.setState(360);
                    } else {
                        BoardUtil.setState(500);
                    }
                }
                break;

            case 363:
                if (isKeyPressed(4096)) {
                    // Leaving 363 restores selectedTeam to the league team. It then returns to the
                    // screen that matches side 0's character: 361 for the club's character, 362
                    // otherwise.
                    selectedTeam = leagueTeamIndex;
                    if (playerCharacters[0] == mainRoster[teamIndex]) {
                        BoardUtil.setState(361);
                    } else {
                        BoardUtil.setState(362);
                    }
                }

                break;
            case 365:
                if (isKeyPressed(8448)) {
                    // His next season, as 364's No starts it, with the club he has joined.
                    Input.placeClub(historyData[5 * (seasonNumber - 1) + 2], careerData[22] & 0xFF);
                    Input.startPlayerSeason();
                    BoardUtil.setState(508);
                }
                break;

            case 366: {
                // One history page exists per season from the fifth on, and never fewer than one.
                // seasonNumber 7 gives 3 pages, and seasonNumber 2 gives 1.
                int historyCount = seasonNumber - 5 + 1;
                if (historyCount <= 0) {
                    historyCount = 1;
                }
                if (isKeyPressed(16)) {
                    historyIndex = GameScreenManager.wrapIndex(++historyIndex, historyCount);
                    needsRepaint = true;
                } else if (isKeyPressed(1)) {
                    historyIndex = GameScreenManager.wrapIndex(--historyIndex, historyCount);
                    needsRepaint = true;
                } else if (isKeyPressed(4096)) {
                    BoardUtil.setState(359);
                }
                break;
            }
            case 367:
                if (isKeyPressed(8448)) {
                    // The confirmed item becomes entryMode. The selection is cycled only after the
                    // keys are handled, so a confirm in the same call uses the item from before
                    // that call's movement. Screens 368 and 752 order their steps the same way.
                    entryMode = selection;
                    if (selection == 0) {
                        nameBuffer = new StringBuffer("");
                        caretIndex = 0;
                        BoardUtil.setState(350);
                    } else {
                        BoardUtil.setState(103);
                    }

                } else if (isKeyPressed(4096)) {
                    BoardUtil.setState(102);
                }
                at_selection:
                selection = cycleSelection(1, 16, selection, 1 + 1, true);
                break;
            case 368:
                if (isKeyPressed(8448)) {
                    // A positive entryMode becomes 1 for item 0 and 2 otherwise. Byte 30 is
                    // derived from the grid column: column 48 gives 48 / 8 - 5 = 1.
                    if (entryMode > 0) {
                        entryMode = (selection == 0) ? 1 : 2;
                    }
                    teamData[30] = (byte) ((gridColumn / 8) - 5);
                    teamData[22] = (byte) playerCharacters[0];
                    BoardUtil.setState(350);
                } else if (isKeyPressed(4096)) {
                    // Leaving forgets the edit slot and returns to 301.
                    editSlot = -1;
                    BoardUtil.setState(301);
                }
                selection = cycleSelection(1, 16, selection, 1 + 1, true);
                break;

            case 500:
                // The button at 84, 327 with size 72 by 33 is marked as hovered only in delete
                // mode, and only when isPointInRect holds for the pointer or for the release
                // point.
                if (deleteMode
                        && (isPointInRect(pointerX, pointerY, 84, 327, 72, 33) ||
                            isPointInRect(releaseX, releaseY, 84, 327, 72, 33))
                   ) {
                    buttonHovered = true;
                } else {
                    buttonHovered = false;
                }
                if (isKeyPressed(16)) {
                    if ((selection == 0 && gameMode == 6) || (selection == 0 && gameMode == 7)) {
                        // While wipeWidth (the bar) is between 0 and 239, the round-start animation
                        // blocks navigation away from item 0 and blocks starting the next round.
                        if (wipeWidth >= 0 && wipeWidth < 240) {
                            break;
                        }
                    }
                    // The season menu holds 6 items and shows a window of 5, which follows the
                    // cursor as its status line says.
                    selection = GameScreenManager.wrapIndex(selection + 1, 6);
                    // Example: moving from item 4 to 5 starts the window at 1, and wrapping from 5
                    // to 0 gives min(1, 0) = 0.
                    scrollTop = selection == 5 ? 1 : Math.min(scrollTop, selection);
                    BoardUtil.onScroll();
                    needsRepaint = true;
                } else if (isKeyPressed(1)) {
                    if ((selection == 0 && gameMode == 6) || (selection == 0 && gameMode == 7)) {
                        if (wipeWidth >= 0 && wipeWidth < 240) {
                            break;
                        }
                    }
                    selection = GameScreenManager.wrapIndex(selection - 1, 6);
                    scrollTop = selection == 5 ? 1 : Math.min(scrollTop, selection);
                    BoardUtil.onScroll();
                    needsRepaint = true;
                } else if (isKeyPressed(8448) || (deleteMode
                        && isPointInRect(tapX, tapY, 84, 327, 72, 33))) {
                    if (deleteMode) {
                        if (isKeyPressed(256) || isPointInRect(tapX, tapY, 84, 327, 72, 33)) {
                            // Keep the marked entries and move them to the front
                            int kept = 0;
                            // Saved entries are 10 records of 12 bytes each, and byte 8 equal to 1
                            // keeps a record. Example with records 1 and 2 marked: record 0 is
                            // wiped, record 1 moves to slot 0 and its old place is wiped, then
                            // record 2 moves to slot 1. Every slot from the final kept count on
                            // ends up as -1 bytes.
                            for (int i = 0; i < 10; i++) {
                                if (savedEntries[i * 12 + 8] == 1) {
                                    if (i != kept) {
                                        System.arraycopy(savedEntries, i * 12, savedEntries, kept * 12, 12);
                                        for (int j = 0; j < 12; j++) {
                                            savedEntries[i * 12 + j] = -1;
                                        }
                                    }
                                    kept++;
                                } else {
                                    for (int j = 0; j < 12; j++) {
                                        savedEntries[i * 12 + j] = -1;
                                    }
                                }
                            }
                            for (int i = 0; i < 10; i++) {
                                entryMarks[i] = 0;
                            }
                            deleteMode = false;
                            if (autoSave) {
                                Input.syncRecordStore(true, "cl_sav" + competition);
                            }
                        }
                        // In delete mode nothing else runs, so a confirm without mask 256 or a tap
                        // on the button leaves everything unchanged.
                        break;
                    }
                    quickMatch = false;
                    gameLoaded = false;
                    needsReset = true;
                    if ((selection == 0 && gameMode == 6) || (selection == 0 && gameMode == 7)) {
                        if (wipeWidth >= 0 && wipeWidth < 240) {
                            break;
                        }
                        // To start a round, round is raised, mode 7 clears seasonResults, the
                        // round is prepared and bonusActive is cleared, all before the round's
                        // match is set up.
                        round++;
                        if (gameMode == 7) {
                            seasonResults[0] = 0;
                            seasonResults[1] = 0;
                            seasonResults[2] = 0;
                        }
                        BoardUtil.prepareRound();
                        bonusActive = false;
                        // Rounds are played while round is at most 103. With debugUnlock
                        // set, only the first 4 rounds are played before the season ends.
                        if (round <= 103 && (!debugUnlock || round <= 4)) {
                            // schedule holds two bytes per round. round is 1-based, so round
                            // r uses schedule[2(r-1)] and schedule[2(r-1)+1]. Note that
                            // `round - 1 << 1` parses as (round - 1) << 1.
                            Input.setupMatch(schedule[round - 1 << 1], schedule[(round - 1 << 1) + 1]);
                            GameScreenManager.loadRound();
                            // When side 1 is -1 after setupMatch and loadRound, the round is
                            // settled here without a match and 500 stays open. Otherwise 104 plays
                            // the round.
                            if (playerCharacters[1] == -1) {
                                // The form update is skipped when the first schedule byte is 6,
                                // and in modes 6 and 7 also when it is 3.
                                if (schedule[round - 1 << 1] != 6 && (gameMode != 6 && gameMode != 7 || schedule[round - 1 << 1] != 3)) {
                                    // The form table is created once, as 4 rows of 10. Each entry
                                    // in row schedule[2(r-1)] + 1 is pulled at random toward -100,
                                    // 0 or 100 and averaged with weight n = schedule[2(r-1)+1].
                                    // Example: old 50, n 3 and a change of 1 give (100 + 150) / 4
                                    // = 62. The row index needs the first schedule byte to lie in
                                    // -1 to 2. In mode 7, entries with n over 6 and sourceRoster 1
                                    // are left unchanged.
                                    if (formTable == null) {
                                        formTable = new byte[4][10];
                                    }
                                    for (int i = 0; i < 10; i++) {
                                        if (gameMode != 7 || schedule[2 * (round - 1) + 1] <= 6 || sourceRoster != 1) {
                                            byte change = (byte) GameScreen.randomInRange(-1, 1);
                                            formTable[schedule[2 * (round - 1)] + 1][i] = (byte) ((change * 100
                                                    + formTable[schedule[2 * (round - 1)] + 1][i] * schedule[2 * (round - 1) + 1])
                                                    / (schedule[2 * (round - 1) + 1] + 1));
                                        }
                                    }
                                }
                                // Each branch snapshots the lineup that was just rebuilt into the
                                // slot for its roster. Every test reads schedule.
                                if (schedule[round - 1 << 1] == 0) {
                                    Input.updateMainLineup();
                                    mainLineup = currentLineup;
                                } else if (schedule[round - 1 << 1] == 1) {
                                    Input.updateReserveLineup();
                                    reserveLocked = false;
                                    reserveLineup = currentLineup;
                                } else if (schedule[round - 1 << 1] == 2) {
                                    Input.updateRookieLineup();
                                    rookieScoreA = scoreA;
                                    rookieScoreB = scoreB;
                                    rookieOrder = currentOrder;
                                    rookieLineup = currentLineup;
                                    rookieCleared = roundCleared;
                                } else if (schedule[round - 1 << 1] == 3) {
                                    if (extraUnlocked && schedule[2 * (round - 1) + 1] < 7) {
                                        Input.updateRookieLineup();
                                        extraOrder = currentOrder;
                                        extraLineup = currentLineup;
                                        extraCleared = roundCleared;
                                    } else {
                                        extraCleared = true;
                                    }
                                    reserveLocked = false;
                                }
                                // Team stats are refreshed and the squads reloaded; side 1 is
                                // loaded only when it has a character. The autosave is skipped in
                                // delete mode.
                                Input.updateTeamStats();
                                GameScreen.loadCharacter(0, mainRoster[teamIndex], 0);
                                if (playerCharacters[1] != -1) {
                                    GameScreen.loadCharacter(1, rosterIds[playerCharacters[1]], 0);
                                }
                                if (autoSave && !deleteMode) {
                                    Input.syncRecordStore(true, "cl_sav" + competition);
                                }
                                // The 6 log slots for the upcoming round are cleared to -1.
                                // roundLog must hold at least 6*(round+1) entries.
                                roundLog[6 * round] = -1;
                                roundLog[6 * round + 1] = -1;
                                roundLog[6 * round + 2] = -1;
                                roundLog[6 * round + 3] = -1;
                                roundLog[6 * round + 4] = -1;
                                roundLog[6 * round + 5] = -1;
                                BoardUtil.setState(500);
                                // Setting wipeWidth to 0 starts the window in which 500 blocks
                                // moving off item 0 and blocks starting another round.
                                wipeWidth = 0;
                                return;
                            }
                            BoardUtil.setState(104);
                            return;
                        }
                        // Season finished
                        round = 0;
                        // The end of the season resets round and the win, loss and draw counts.
                        totalWins = 0;
                        totalLosses = 0;
                        totalDraws = 0;
                        if (gameMode == 7) {
                            Input.closeSeason();
                            rewards = new boolean[8];
                            bonusActive = bonusDefault;
                            for (int i = 0; i < rewards.length; i++) {
                                rewards[i] = false;
                            }
                            // Each reward sets a bit in awardBits. The title sets 1 << (11 -
                            // rankTable[6]), so rankTable[6] equal to 3 gives 0x100. The other
                            // rewards add 0x40, 0x20, 0x1000, 4, 0x10, 2 and 8.
                            if (standings[0] == teamIndex) {
                                rewards[0] = true;
                                awardBits |= 1 << (11 - rankTable[6]);
                            }

                            rewards[1] = !mainCleared;
                            if (rewards[1]) {
                                awardBits |= 0x40;
                            }

                            rewards[2] = !rookieCleared;
                            if (rewards[2]) {
                                awardBits |= 0x20;
                            }

                            rewards[3] = !extraCleared;
                            if (rewards[3]) {
                                awardBits |= 0x1000;
                            }

                            // checkReward reads the shared squad fields. rosterIds, lineupSize,
                            // currentLineup and selectedRosterIndex are therefore pointed at the
                            // main squad before its two checks and at the rookie squad before its
                            // one check, and each editing flag is cleared after use.
                            rosterIds = mainRoster;
                            editingMain = true;
                            lineupSize = customSeason ? 20 : (5 + 7);
                            currentLineup = mainLineup;
                            selectedRosterIndex = teamIndex;
                            rewards[6] = Input.checkReward(0);
                            if (rewards[6]) {
                                awardBits |= 4;
                            }
                            rewards[4] = Input.checkReward(1);
                            if (rewards[4]) {
                                awardBits |= 0x10;
                            }

                            editingMain = false;
                            rosterIds = rookieRoster;
                            editingRookie = true;
                            lineupSize = 4;
                            currentLineup = rookieLineup;
                            selectedRosterIndex = rookieIndex;
                            rewards[7] = Input.checkReward(0);
                            if (rewards[7]) {
                                awardBits |= 2;
                            }

                            editingRookie = false;
                            rewards[5] = Input.checkMoneyReward();
                            if (rewards[5]) {
                                awardBits |= 8;
                            }

                            // debugUnlock sets every flag only after the bits have been added, so
                            // awardBits holds only the rewards that were earned.
                            if (debugUnlock) {
                                for (int i = 0; i < rewards.length; i++) {
                                    rewards[i] = true;
                                }
                            }
                            playerCharacters[0] = mainRoster[teamIndex];
                            // Any reward opens 509, which hands the rewards out one per confirm.
                            // With no rewards, the season advances here, raising seasonNumber and
                            // byte 24, and 364 follows.
                            for (int i = 0; i < rewards.length; i++) {
                                if (rewards[i]) {
                                    BoardUtil.setState(509);
                                    return;
                                }
                            }

                            Input.advanceSeason();
                            Input.resetSeasonStats();
                            seasonNumber++;
                            teamData[24]++;
                            BoardUtil.setState(364);
                        } else {
                            Input.closeSeason();
                            rewards = new boolean[3];
                            for (int i = 0; i < rewards.length; i++) {
                                rewards[i] = false;
                            }
                            if (standings[0] == teamIndex) {
                                rewards[0] = true;
                            }
                            rewards[1] = !mainCleared;
                            rewards[2] = !rookieCleared;
                            playerCharacters[0] = mainRoster[teamIndex];
                            if (debugUnlock) {
                                rewards[0] = true;
                                rewards[1] = true;
                                rewards[2] = true;
                            }
                            for (int i = 0; i < rewards.length; i++) {
                                if (rewards[i]) {
                                    BoardUtil.setState(509);
                                    return;
                                }
                            }
                            // Without rewards, a team at standings 10 or 11 goes to 511, unless
                            // the season is custom or the league is large. Otherwise the season is
                            // finished and 510 follows.
                            if (customSeason || largeLeague || (standings[10] != teamIndex && standings[11] != teamIndex)) {
                                Input.finishSeason();
                                BoardUtil.setState(510);
                            } else {
                                BoardUtil.setState(511);
                            }
                        }
                    } else if (selection == 1 && gameMode == 6 || selection == 1 && gameMode == 7) {
                        BoardUtil.setState(501);
                    } else if (selection == 3 && gameMode == 6 || selection == 4 && gameMode == 7) {
                        BoardUtil.setState(504);
                    } else if (selection == 5 && gameMode == 6 || selection == 5 && gameMode == 7) {
                        BoardUtil.setState(502);
                    } else if (selection == 2 && gameMode == 6) {
                        GameScreen.loadCharacter(0, mainRoster[teamIndex], 0);
                        playerCharacters[0] = mainRoster[teamIndex];
                        BoardUtil.setState(513);
                    } else if (selection == 3 && gameMode == 7) {
                        BoardUtil.setState(360);
                    } else if (selection == 2 && gameMode == 7) {
                        BoardUtil.setState(359);
                    } else if (selection == 4) {
                        // Without records, texts[255] is shown and the screen stays.
                        if (BoardUtil.hasRecords()) {
                            BoardUtil.setState(506);
                        } else {
                            popupMessage = texts[255];
                        }
                    }
                } else if (isKeyPressed(4096) && !deleteMode) {
                    // Outside delete mode, mask 4096 asks texts[249] as a confirmation.
                    confirmMessage = texts[249];
                }
                break;
            case 501:
                // Screen 501 moves three cursors through wrapIndex: masks 4 and 64 move the column
                // (2), masks 16 and 1 the row (4), and masks 2 and 128 the selection (13).
                if (isKeyPressed(4)) {
                    ++statColumn;
                    statColumn = GameScreenManager.wrapIndex(statColumn, 3 - 1);
                    needsRepaint = true;
                } else if (isKeyPressed(64)) {
                    --statColumn;
                    statColumn = GameScreenManager.wrapIndex(statColumn, 3 - 1);
                    needsRepaint = true;
                } else if (isKeyPressed(16)) {
                    ++statRow;
                    statRow = GameScreenManager.wrapIndex(statRow, 5 - 1);
                    needsRepaint = true;
                } else if (isKeyPressed(1)) {
                    --statRow;
                    statRow = GameScreenManager.wrapIndex(statRow, 5 - 1);
                    needsRepaint = true;
                } else if (isKeyPressed(2)) {
                    ++selection;
                    selection = GameScreenManager.wrapIndex(selection, 14 - 1);
                    needsRepaint = true;
                } else if (isKeyPressed(128)) {
                    --selection;
                    selection = GameScreenManager.wrapIndex(selection, 14 - 1);
                    needsRepaint = true;
                } else if (isKeyPressed(4096)) {
                    BoardUtil.setState(500);
                }
                break;

            case 502:
                // On items 0 and 2, mask 68 toggles a setting or the autosave. On items 1 and 3 it
                // is not handled here, so the tests below run. Item 1 opens the same settings page
                // 4 as option 4 on 120, and item 3 asks texts[250].
                if (selection != 1 && selection != 3 && isKeyPressed(68)) {
                    if (selection == 0) {
                        BoardUtil.toggleSetting();
                    }
                    if (selection == 2) {
                        autoSave = !autoSave;
                    }
                } else if (isKeyPressed(16)) {
                    ++selection;
                    selection = GameScreenManager.wrapIndex(selection, 5 - 1);
                    needsRepaint = true;
                    BoardUtil.onScroll();
                } else if (isKeyPressed(1)) {
                    --selection;
                    selection = GameScreenManager.wrapIndex(selection, 5 - 1);
                    needsRepaint = true;
                    BoardUtil.onScroll();

                } else if (isKeyPressed(8448)) {
                    if (selection == 1) {
                        BoardUtil.setState(121);
                        settingsPage = 4;
                        settingsDirty = false;
                    } else if (selection == 3) {
                        confirmMessage = texts[250];
                    }
                } else if (isKeyPressed(4096)) {
                    // Competitions 9 and 10, both set from 1102, return to 500. All others, such
                    // as competition 11 from 1101, return to 752.
                    if (competition == 9 || competition == 10) {
                        BoardUtil.setState(500);
                    } else {
                        BoardUtil.setState(752);
                    }
                }
                break;
            case 504:
                if (isKeyPressed(16)) {
                    ++selection;
                    // Mode 6 offers three squads here and other modes offer four. The fourth squad
                    // also needs extraUnlocked.
                    selection = GameScreenManager.wrapIndex(selection, (gameMode == 6) ? 3 : 4);
                    needsRepaint = true;
                } else if (isKeyPressed(1)) {
                    --selection;
                    selection = GameScreenManager.wrapIndex(selection, (gameMode == 6) ? 3 : 4);
                    needsRepaint = true;
                } else if (isKeyPressed(8448)) {
                    if (selection == 0) {
                        // Each squad is opened the same way. Its editing flag is set and the
                        // shared fields point at its roster, lineup and size. activeFormation is
                        // set from the squad's own formation before buildLineup, and the result is
                        // stored back afterwards, so the squad keeps what buildLineup left. The
                        // main squad uses 20 places in a custom season and 12 otherwise; the other
                        // squads use 4.
                        playerCharacters[0] = selectedRosterIndex = teamIndex;
                        rosterIds = mainRoster;
                        editingMain = true;
                        lineupSize = customSeason ? 20 : (5 + 7);
                        currentLineup = mainLineup;
                        if (gameMode == 7) {
                            GameScreen.loadCharacter(0, mainRoster[playerCharacters[0]], 0);
                            teamData[31] = (byte) (rankings[0] - 1);
                        }
                        activeFormation = mainFormation;
                        GameActions.buildLineup();
                        mainFormation = activeFormation;
                        BoardUtil.setState(505);
                    } else if (selection == 1) {
                        playerCharacters[0] = selectedRosterIndex = reserveIndex;
                        rosterIds = reserveRoster;
                        editingReserve = true;
                        lineupSize = 4;
                        currentLineup = reserveLineup;
                        if (gameMode == 7) {
                            GameScreen.loadCharacter(0, reserveRoster[playerCharacters[0]], 0);
                            teamData[31] = (byte) (rankings[0] - 1);
                        }
                        activeFormation = reserveFormation;
                        GameActions.buildLineup();
                        reserveFormation = activeFormation;
                        BoardUtil.setState(505);
                    } else if (selection == 2) {
                        playerCharacters[0] = selectedRosterIndex = rookieIndex;
                        rosterIds = rookieRoster;
                        editingRookie = true;
                        lineupSize = 4;
                        currentLineup = rookieLineup;
                        // The rookie character is loaded only when its index is not -1.
                        if (gameMode == 7 && playerCharacters[0] != -1) {
                            GameScreen.loadCharacter(0, rookieRoster[playerCharacters[0]], 0);
                            teamData[31] = (byte) (rankings[0] - 1);
                        }
                        activeFormation = rookieFormation;
                        GameActions.buildLineup();
                        rookieFormation = activeFormation;
                        currentOrder = rookieOrder;
                        BoardUtil.setState(505);
                    } else if (selection == 3) {
                        if (extraUnlocked) {
                            playerCharacters[0] = selectedRosterIndex = extraIndex;
                            rosterIds = extraRoster;
                            editingExtra = true;
                            lineupSize = 4;
                            currentLineup = extraLineup;
                            GameScreen.loadCharacter(0, extraRoster[playerCharacters[0]], 0);
                            teamData[31] = (byte) (rankings[0] - 1);
                            activeFormation = extraFormation;
                            GameActions.buildLineup();
                            extraFormation = activeFormation;
                            currentOrder = extraOrder;
                            BoardUtil.setState(505);
                        } else {
                            popupMessage = texts[182];
                        }
                    }
                } else if (isKeyPressed(4096)) {
                    editingMain = false;
                    editingReserve = false;
                    editingRookie = false;
                    editingExtra = false;
                    BoardUtil.setState(500);
                }
                break;
            case 505:
            case 753:
                if (isKeyPressed(16)) {
                    ++selection;
                    // The main squad in mode 7 has a fifth item, tactics on 514. Items 0 to 3 open
                    // 114 on their own page, with the list at its top.
                    selection = GameScreenManager.wrapIndex(selection, (gameMode == 7 && editingMain) ? 5 : 4);
                    needsRepaint = true;
                } else if (isKeyPressed(1)) {
                    --selection;
                    selection = GameScreenManager.wrapIndex(selection, (gameMode == 7 && editingMain) ? 5 : 4);
                    needsRepaint = true;
                } else if (isKeyPressed(8448)) {
                    editAction = selection;
                    editStep = 0;
                    // 114 shows the page picked here, from its top.
                    detailPage = selection;
                    scrollOffset = 0;
                    if (selection == 4) {
                        editingTactics = true;
                        BoardUtil.setState(514);
                    } else {
                        BoardUtil.setState(114);
                    }
                } else if (isKeyPressed(4096)) {
                    // Leaving clears every editing flag, so no squad's flag stays set. Screen 753
                    // returns to 752, and 505 returns to 504.
                    editingMain = false;
                    editingReserve = false;
                    editingRookie = false;
                    editingExtra = false;
                    editingTactics = false;
                    if (screenId == 753) {
                        BoardUtil.setState(752);
                    } else {
                        BoardUtil.setState(504);
                    }
                }
                break;

            case 506:
                if (isKeyPressed(16)) {
                    selection = GameScreenManager.wrapIndex(++selection, 3);
                    needsRepaint = true;
                } else if (isKeyPressed(1)) {
                    selection = GameScreenManager.wrapIndex(--selection, 3);
                    needsRepaint = true;
                } else if (isKeyPressed(8448)) {
                    // Item 0 puts the club's squad on side 1 in edit mode before 103. Item 1 puts
                    // it on both sides and in both selected teams before the list at 301. Item 2
                    // opens the saved entries at 507.
                    if (selection == 0) {
                        editMode = true;
                        editAction = 0;
                        playerCharacters[1] = mainRoster[teamIndex];
                        // Your club's squad on side 1; the grid weighs its pick against your club.
                        GameScreen.loadCharacter(1, mainRoster[teamIndex], 0);
                        BoardUtil.setState(103);
                    } else if (selection == 1) {
                        editMode = true;
                        editAction = 0;
                        GameScreen.loadCharacter(0, mainRoster[teamIndex], 0);
                        playerCharacters[0] = playerCharacters[1] = mainRoster[teamIndex];
                        // The list shows and sells the squad of selectedTeams[0]: your club's.
                        selectedTeams[0] = selectedTeams[1] = mainRoster[teamIndex];
                        BoardUtil.setState(301);
                    } else if (selection == 2) {
                        BoardUtil.setState(507);
                    }
                } else if (isKeyPressed(4096)) {
                    // Leaving forces mode 6 and clears the edit action before the screen returns
                    // to 500.
                    editMode = false;
                    gameMode = 6;
                    editAction = -1;
                    BoardUtil.setState(500);
                }
                break;

            case 507:
                // Entries whose byte 2 is not -1 are counted on every call, and navigation wraps
                // over that count. After 500's compaction, every slot past the kept ones reads -1
                // in byte 2.
                entryCount = 0;
                for (int i = 0; i < 10; i++) {
                    if (savedEntries[i * 12 + 2] != -1) {
                        entryCount++;
                    }
                }
                visibleEntries = entryCount;
                if (isKeyPressed(8448) && entryCount != 0) {
                    // The value comes from offset 9, unless that reads -1, in which case offset 3
                    // is used. The starting value is kept in originalValue for comparison with the
                    // edits. Byte 11 selects the type text texts[567 + type].
                    if (GameScreen.readShort(savedEntries, 12 * selection + 9) == -1) {
                        editValue = GameScreen.readShort(savedEntries, 12 * selection + 3);
                    } else {
                        editValue = GameScreen.readShort(savedEntries, 12 * selection + 9);
                    }
                    editIndex = selection;
                    entryType = savedEntries[12 * selection + 11];
                    entryTypeText = texts[567 + entryType];
                    originalValue = editValue;
                    // The date is packed from bytes 5 and 6: byte 5 is shifted and masked into the
                    // high 8 bits, and byte 6 is masked to the low 8 bits. Bytes 1 and 44 give 256
                    // + 44 = 300, which is passed as 299.
                    int highByte = savedEntries[12 * selection + 5] << 8 & 0xff00;
                    int packedDate = highByte | savedEntries[12 * selection + 6] & 0xff;
                    entryDate = Input.formatDate(packedDate - 1);
                    // Byte 1 equal to -1 means there is no character, so -1 is loaded. Otherwise
                    // the character is read from offset 0.
                    if (savedEntries[12 * selection + 1] == -1) {
                        entryCharacter = -1;
                    } else {
                        entryCharacter = GameScreen.readShort(savedEntries, 12 * selection);
                    }
                    GameScreen.loadCharacter(0, entryCharacter, 0);
                    // 515 changes this bid (the record placeUnit rewrites, selectedSlot) of the
                    // seller's club, headed as from the seller's list, with his badge (side 0's).
                    selectedSlot = selection;
                    portraitId = sellerTeam = selectedTeams[0] = entryCharacter;
                    valueLeft = entryTypeText;
                    valueRight = Input.getItemName(GameScreen.readShort(savedEntries, 12 * selection + 5) - 1);
                    amount = Input.computeUnitScore(0, savedEntries[12 * selection + 2]);
                    BoardUtil.setState(515);
                } else if (isKeyPressed(16) && entryCount != 0) {
                    selection = GameScreenManager.wrapIndex(++selection, entryCount);
                    needsRepaint = true;
                } else if (isKeyPressed(1) && entryCount != 0) {
                    selection = GameScreenManager.wrapIndex(--selection, entryCount);
                    needsRepaint = true;
                } else if (isKeyPressed(2048) && entryCount != 0) {
                    confirmMessage = texts[251];
                } else if (isKeyPressed(4096)) {
                    BoardUtil.setState(506);
                }
                break;

            case 508:
                if (isKeyPressed(8448)) {
                    // In mode 7 with autosave, the save notice texts[1177] is shown. It is
                    // withheld when the latest season's history record at 5 * (seasonNumber - 1) +
                    // 1 matches byte 22; seasonNumber 2 reads offset 6.
                    if (gameMode == 7 && autoSave) {
                        Input.syncRecordStore(true, "cl_sav" + competition);
                        saveNoticeShown = true;
                        popupMessage = texts[1177];
                        if (historyData != null && seasonNumber > 0 && GameScreen.readShort(historyData, 5 * (seasonNumber - 1) + 1) == (teamData[22] & 0xff)) {
                            saveNoticeShown = false;
                            popupMessage = null;
                        }
                    }
                    BoardUtil.setState(500);
                }
                break;

            case 509:
                if (isKeyPressed(8448)) {
                    // One confirm hands out one reward: the first set flag is cleared and, in mode
                    // 6, its money is added with a cap of 65000, so 64800 plus 400 gives 65000.
                    // The addition sits inside the condition, so other modes leave cash unchanged.
                    int[] rewardMoney = {400, 200, 500, 0, 0, 0, 0, 0};
                    for (int i = 0; i < rewards.length; i++) {
                        if (rewards[i]) {
                            rewards[i] = false;
                            if (gameMode == 6 && gameMode == 6 && (cash += rewardMoney[i]) >= 65000) {
                                cash = 65000;
                            }
                            break;
                        }
                    }
                }
                // This check runs on every call, not only on a confirm, so the season's end is
                // handled in the same call that clears the last flag.
                for (int i = 0; i < rewards.length; i++) {
                    if (rewards[i]) {
                        return;
                    }
                }
                // In mode 6 the game ends at 511 when the team is at standings 10 or 11, the last
                // two of the small league (the large league's last two go down to it), in a
                // non-custom season, or when money is negative. In mode 7 it ends at 511 after
                // season 19.
                if ((!customSeason && !largeLeague && (standings[10] == teamIndex || standings[11] == teamIndex) || cash < 0) && gameMode == 6
                        || gameMode == 7 && seasonNumber == 19) {
                    BoardUtil.setState(511);
                    return;
                }
                // Mode 6 finishes its season at 510. Mode 7 advances to the next season as 500
                // does when there are no rewards, and ends at 364.
                if (gameMode == 6) {
                    Input.finishSeason();
                    BoardUtil.setState(510);
                    return;
                }
                Input.advanceSeason();
                Input.resetSeasonStats();
                seasonNumber++;
                teamData[24]++;
                BoardUtil.setState(364);
                return;

            case 510:
                if (isKeyPressed(8448)) {
                    // A new season refreshes its schedule and uses the custom or the default one
                    // according to customSeason. It saves when autosave is on, and then moves to
                    // 508.
                    Input.startSeason();
                    playerCharacters[0] = mainRoster[teamIndex];
                    Input.refreshSchedule();
                    if (customSeason) {
                        schedule = customSchedule;
                    } else {
                        schedule = defaultSchedule;
                    }
                    if (autoSave) {
                        Input.syncRecordStore(true, "cl_sav" + competition);
                    }
                    BoardUtil.setState(508);
                }
                break;

            case 511:
                if (isKeyPressed(8448)) {
                    BoardUtil.setState(101);
                }
                break;

            case 512:
                if (isKeyPressed(8448)) {
                    BoardUtil.setState(356);
                }
                break;

            case 513:
            case 755:
                // There are two items: item 0 opens 503 after loading side 0, and item 1 opens
                // 305. Leaving ends edit mode and returns by mode: mode 8 returns to 752, and any
                // other mode becomes mode 6 and returns to 500.
                if (isKeyPressed(16)) {
                    ++selection;
                    selection = GameScreenManager.wrapIndex(selection, 3 - 1);
                    needsRepaint = true;
                } else if (isKeyPressed(1)) {
                    --selection;
                    selection = GameScreenManager.wrapIndex(selection, 3 - 1);
                    needsRepaint = true;
                } else if (isKeyPressed(8448)) {
                    if (selection == 0) {
                        GameScreen.loadCharacter(0, playerCharacters[0], 0);
                        BoardUtil.setState(503);
                    } else if (selection == 1) {
                        BoardUtil.setState(305);
                    }
                } else if (isKeyPressed(4096)) {
                    editMode = false;
                    editAction = -1;
                    if (gameMode == 8) {
                        gameMode = 8;
                        BoardUtil.setState(752);
                    } else {
                        gameMode = 6;
                        BoardUtil.setState(500);
                    }
                }
                break;
            case 514:
                if (isKeyPressed(16)) {
                    ++selection;
                    selection = GameScreenManager.wrapIndex(selection, 4 - 1);
                    needsRepaint = true;
                } else if (isKeyPressed(1)) {
                    --selection;
                    selection = GameScreenManager.wrapIndex(selection, 4 - 1);
                    needsRepaint = true;
                } else if (isKeyPressed(4096)) {
                    // Leaving resets the tactic scroll and the selection before the screen returns
                    // to 505.
                    tacticScroll = 0;
                    selection = 0;
                    BoardUtil.setState(505);
                } else if (isKeyPressed(8448)) {
                    // Each item sets its tactic flag and a page number of 100 + item, so item 1
                    // gives 101. For item 1 without a marker, the cursor starts at the marker's
                    // stored pair.
                    if (selection == 0) {
                        firstTactic = true;
                    } else if (selection == 1) {
                        secondTactic = true;
                    } else if (selection == 2) {
                        thirdTactic = true;
                    }
                    editAction = 100 + selection;
                    detailPage = editAction;
                    if (selection == 1 && markerId == -1) {
                        setCursorPosition(0, markerPositions[(markerIndex << 1)], markerPositions[(markerIndex << 1) + 1]);
                    }
                    BoardUtil.setState(114);
                }
                break;
            case 515:
                // Edits one decimal digit of the value
                if (isKeyPressed(1)) {
                    // The value is edited one digit at a time over three digits; taking pow(10, k)
                    // as 10 to the k, digitIndex 0 picks the hundreds, 1 the tens and 2 the ones.
                    // Mask 1 raises the digit, with 9 wrapping to 0: 295 at index 1 has 95 >= 90,
                    // so it becomes 205. Mask 16 lowers it, with 0 wrapping to 9: 205 has 5 < 10,
                    // so it becomes 295.
                    if ((editValue % GameScreen.pow(10, 3 - digitIndex)) >= (GameScreen.pow(10, 2 - digitIndex) * (10 - 1))) {
                        editValue -= GameScreen.pow(10, 2 - digitIndex) * (10 - 1);
                    } else {
                        editValue += GameScreen.pow(10, 2 - digitIndex);
                    }
                } else if (isKeyPressed(16)) {
                    if ((editValue % GameScreen.pow(10, 3 - digitIndex)) < (GameScreen.pow(10, 2 - digitIndex) * 1)) {
                        editValue += GameScreen.pow(10, 2 - digitIndex) * (10 - 1);
                    } else {
                        editValue -= GameScreen.pow(10, 2 - digitIndex);
                    }
                }
                digitIndex = (byte) cycleSelection(64, 4, digitIndex, 4 - 1, true);
                // The confirmation text depends on the origin: texts[257] when 515 was entered
                // from 507, and texts[1243] otherwise. Leaving returns to previousScreen.
                if (isKeyPressed(8448)) {
                    if (previousScreen == 507) {
                        confirmMessage = texts[257];
                    } else {
                        confirmMessage = texts[1243];
                    }
                }
                if (isKeyPressed(4096)) {
                    editingValue = false;
                    editIndex = selection;
                    BoardUtil.setState(previousScreen);
                }
                break;
            case 621:
                if (isKeyPressed(8448)) {
                    matchType = 6;
                    // The chosen item becomes the battle type; type 0 plays 2 rounds and any other
                    // type plays 1.
                    Battle.battleType = selection;
                    if (selection == 0) {
                        Battle.battleRounds = 2;
                    } else {
                        Battle.battleRounds = 1;
                    }
                    BoardUtil.setState(103);
                } else if (isKeyPressed(4096)) {
                    BoardUtil.setState(131);
                }
                break;

            case 752:
                if (isKeyPressed(8448)) {
                    if (selection == 0) {
                        round++;
                        // L is groupSetup[2i] / groupSetup[2i+1], which gives 2(L-1) regular
                        // rounds. Round 2(L-1)+1 opens the lineup editor, and rounds from 2(L-1)+9
                        // onward finish the league. Example: groupSetup 16 and 2 give L 8, so
                        // round 15 edits the lineup and round 23 finishes.
                        if (round == (((groupSetup[2 * groupFormat] / groupSetup[2 * groupFormat + 1]) - 1) << 1) + 1) {
                            // At the round that opens the editor, side 0's slot holds the roster
                            // index itself, not the roster id, and a lineup of L places is built
                            // for 114.
                            playerCharacters[0] = selectedRosterIndex;
                            lineupSize = groupSetup[2 * groupFormat] / groupSetup[2 * groupFormat + 1];
                            GameActions.buildLineup();
                            editAction = 0;
                            BoardUtil.setState(114);
                        } else if (round >= (((groupSetup[groupFormat << 1] / groupSetup[(groupFormat << 1) + 1]) - 1) << 1) + 8 + 1) {
                            BoardUtil.setState(113);
                            playerCharacters[0] = selectedRosterIndex;
                            GameActions.finishLeague();
                        } else {
                            Input.setupMatch(7, round);
                            GameScreenManager.loadRound();
                            BoardUtil.setState(104);
                        }
                    } else if (selection == 1) {
                        // Item 1 opens 754. Item 2 puts the roster id at selectedRosterIndex on
                        // side 0 before 513. Item 3 builds a lineup of L places for 753. Item 4
                        // opens 502.
                        BoardUtil.setState(754);
                    } else if (selection == 2) {
                        playerCharacters[0] = rosterIds[selectedRosterIndex];
                        BoardUtil.setState(513);
                    } else if (selection == 3) {
                        playerCharacters[0] = selectedRosterIndex;
                        lineupSize = groupSetup[2 * groupFormat] / groupSetup[2 * groupFormat + 1];
                        GameActions.buildLineup();
                        BoardUtil.setState(753);
                    } else if (selection == 4) {
                        BoardUtil.setState(502);
                    }
                } else if (isKeyPressed(4096) && !deleteMode) {
                    confirmMessage = texts[249];
                }
                // The selection is cycled after the keys are handled, as on 367.
                selection = cycleSelection(1, 16, selection, 5, true);
                break;
            case 754: {
                if (isKeyPressed(4096)) {
                    BoardUtil.setState(752);
                }
                // Screen 754 changes its controls as round passes leagueRounds = 2(L - 1); L 8
                // gives 14. After round 14, the selection gets limit 6, and leagueOption gets
                // limit 3 up to round 17. From round 18 on, leagueOption's limit grows with the
                // round: 4 at round 18, 5 at 19, 6 at 20 and 7 from 21. Up to round 14, only group
                // format 2 lets masks 64 and 4 move the selection.
                int leagueRounds = ((groupSetup[groupFormat << 1] / groupSetup[(groupFormat << 1) + 1]) - 1) << 1;
                if (round > leagueRounds) {
                    selection = cycleSelection(1, 16, selection, 7 - 1, true);
                    if (round <= leagueRounds + 3) {
                        leagueOption = (byte) cycleSelection(64, 4, leagueOption, 4 - 1, true);
                    }
                } else if (groupFormat == 2) {
                    selection = cycleSelection(64, 4, selection, 3 - 1, true);
                }

                if (round >= leagueRounds + 4) {
                    leagueOption = (byte) cycleSelection(64, 4, leagueOption, (round >= leagueRounds + 7) ?
                            (4 + 3) : (round - leagueRounds), true);
                }
                break;
            }

            case 1101:
            case 1102:
                if (isKeyPressed(16)) {
                    // There are two items. Mask 1 also pulls the window back when the selection is
                    // at the window's top.
                    if ((selection = GameScreenManager.wrapIndex(++selection, 2)) >= 5) {
                        scrollTop++;
                    }
                    BoardUtil.onScroll();
                    needsRepaint = true;
                } else if (isKeyPressed(1)) {
                    if (selection == scrollTop && scrollTop > 0) {
                        scrollTop--;
                    }
                    selection = GameScreenManager.wrapIndex(--selection, 2);
                    BoardUtil.onScroll();
                    needsRepaint = true;
                } else if (isKeyPressed(8448)) {
                    quickMatch = false;
                    gameLoaded = false;
                    needsReset = true;
                    matchType = 0;
                    round = 0;
                    // Screen 1102 starts a career. Item 0 sets mode 7 with competition 10 and
                    // matchType 13, and item 1 sets mode 6 with competition 9, both without
                    // assistance. gameType is set to the same value as gameMode.
                    if (screenId == 1102) {
                        if (selection == 0) {
                            matchType = 13;
                            gameMode = gameType = 7;
                            competition = 10;
                            cpuAssistOne = false;
                            cpuAssistTwo = false;
                        } else if (selection == 1) {
                            gameMode = gameType = 6;
                            competition = 9;
                            cpuAssistOne = false;
                            cpuAssistTwo = false;
                        }
                    } else {
                        // A tournament's grid is its own: the editor's club grid that Teams (753)
                        // left set by editAction does not stand in for it.
                        editAction = -1;
                        // Item 0 starts mode 8 in competition 11. Item 1 starts competition 1 in
                        // mode 1 with altCup set. Both set up a tournament, and every choice made
                        // on 1101 or 1102 continues at 110.
                        if (selection == 0) {
                            round = 0;
                            gameMode = 8;
                            competition = 11;
                            cpuAssistOne = false;
                            cpuAssistTwo = false;
                        } else if (selection == 1) {
                            menuOrigin = 0;
                            gameMode = 1;
                            competition = 1;
                            altCup = true;
                            startSide = 0;
                        }
                        GameActions.setupTournament();
                    }
                    BoardUtil.setState(110);
                } else if (isKeyPressed(4096)) {
                    // Leaving 1102 returns to 137, and leaving 1101 returns to the main menu.
                    if (screenId == 1102) {
                        BoardUtil.setState(137);
                    } else {
                        BoardUtil.setState(101);
                    }
                }
                break;
            default:
                break;
        }
    }

  /**
   * This hit test serves the button on 500 and passes its arguments unchanged to inRect.
   */
  static boolean isPointInRect(int px, int py, int x, int y, int w, int h) {
    return inRect(px, py, x, y, w, h);
  }
  // Where 114's page opens in a career: its list at top (scrollOffset) and its cursor at column,
  // row, the pair that leaving 114 puts back to 0.
  static void setCursorPosition(int top, int column, int row) {
    // Screen 514 calls this with top 0 and the marker's stored pair.
    scrollOffset = top;
    cursorColumn = column;
    cursorRow = row;
  }
}
