public final class EffectRenderer extends GameState {
    /**
     * Returns false only when no confirmation is pending; otherwise it returns true, even while
     * the transition is still running.
     */
    public static boolean updateMenuScreen() {
        if(GameState.confirmText == null) {
            return false;
        } else if(!drawTransition()) {
            return true;
        } else {
            String wrapped = GameState.wrapText(GameState.confirmText, 306);
            int lines = countLines(wrapped);
            // texts[1000] is drawn with the texts[1015] heading above it; joining them with '^'
            // counts both blocks as one, because '^' is the line break in wrapped text.
            if(GameState.confirmText.equals(GameState.texts[1000])) {
                int allLines = countLines(GameState.texts[1015] + "^" + wrapped);
                // The block is anchored at 93 and rises one line height per line: with a 12 pixel
                // line and 3 lines it starts at 93 - 36 = 57.
                GameState.drawText(GameState.texts[1015], 160, 93 - GameState.fontMetrics[2] * allLines, 10, 1, 2, 2, -1);
                // The body starts below the heading lines plus a 10 pixel gap, and 103 rather than
                // 93 adds another 10; with a 12 pixel line, a 1 line heading and 3 lines in all,
                // it starts at 103 - 36 + 12 + 10 = 89.
                GameState.drawText(wrapped, 160, 103 - GameState.fontMetrics[2] * allLines + GameState.fontMetrics[2] * countLines(GameState.texts[1015]) + 10, 10, 1, 2, 0, -1);
            } else {
                GameState.drawText(wrapped, 160, 93 - GameState.fontMetrics[2] * lines, 10, 1, 2, 0, -1);
            }

            // Frame 93 or 95 marks the highlighted answer, 92 or 94 the other one; 0 is the left
            // answer, 1 the right.
            Assets.instance.uiSprites.drawFrame(GameState.graphics, GameState.confirmChoice == 0?93:92, 0, 140, 138, 0, 0);
            Assets.instance.uiSprites.drawFrame(GameState.graphics, GameState.confirmChoice == 1?95:94, 0, 180, 138, 0, 0);
            GameState.drawLabel(GameState.graphics, GameState.texts[515], 124, 144, 2, 2, 0);
            GameState.drawLabel(GameState.graphics, GameState.texts[516], 196, 144, 2, 2, 0);
            // toggle between the two answers
            if(GameState.isKeyPressed(68)) {
                // This toggles only while confirmChoice stays 0 or 1.
                GameState.confirmChoice = 1 - GameState.confirmChoice;
                GameState.repaintNeeded = true;
            }

            // Set to 1 when a handler puts up a follow-up question that must survive the clear
            // below.
            int keepText = 0;
            if(GameState.isKeyPressed(256)) {
                // Only the first answer runs the state action; the second just closes, except in
                // 307, where it returns to 300.
                if(GameState.confirmChoice == 0) {
                    switch(GameState.state) {
                        case 103:
                            if(GameState.playMode == 7) {
                                if(GameLogic.hasCareerTeam()) {
                                    // The order matters: slot 1 holds the own team and slot 0 the
                                    // previous career team from byte 22, so the last entry of that
                                    // squad can be moved across before byte 22 is switched to the
                                    // new team.
                                    setupSlot(1, GameState.teamIds[0], 0);
                                    setupSlot(0, GameState.profileData[22] & 255, 0);
                                    // squadSizes[0] is read right after slot 0 is set up for that
                                    // team, so this is the index of its last entry; stored as a
                                    // byte, so readers mask with & 255.
                                    GameState.profileData[31] = (byte)(GameState.squadSizes[0] - 1);
                                    tryMoveItem(GameState.profileData[22] & 255, GameState.profileData[31], GameState.teamIds[0]);
                                    // Eight units per row above an offset of 40: a scrollOffset of
                                    // 72 stores 4; integer division truncates.
                                    GameState.profileData[30] = (byte)((GameState.scrollOffset - 40) / 8);
                                    GameState.profileData[22] = (byte)GameState.teamIds[0];
                                    setupSlot(0, GameState.teamIds[0], 0);
                                    // Recomputed because slot 0 now holds the new team, whose size
                                    // differs from the old one.
                                    GameState.profileData[31] = (byte)(GameState.squadSizes[0] - 1);
                                    GameState.squadChanged = true;
                                    GameState.teamChanged = true;
                                    GameState.currentTable = GameState.baseTable;
                                    GameLogic.refreshSquad();
                                    GameLogic.refreshTactics();
                                } else {
                                    GameState.teamIds[0] = GameState.teamChoices[GameState.choiceIndex];
                                    setupSlot(0, GameState.teamIds[0], 0);
                                    GameState.squadChanged = true;
                                    GameState.teamChanged = true;
                                    GameState.currentTable = GameState.baseTable;
                                    GameLogic.refreshSquad();
                                    GameLogic.refreshTactics();
                                }

                                Navigator.goTo(365);
                            } else if(GameState.subMode != 3 && GameState.subMode != 4) {
                                setupSlot(1, GameState.teamIds[1], 0);
                                // The tables are written back only when the move went through.
                                if(tryMoveItem(GameState.teamIds[0], GameState.selectedSlot, GameState.teamIds[1])) {
                                    GameState.accessRecord(true, GameState.ptData, "db_pt");
                                    GameState.accessRecord(true, GameState.ftData, "db_ft");
                                    GameState.messageText = GameState.texts[109];
                                    GameState.actionPending = false;
                                }
                            } else {
                                GameState.popupVisible = false;
                                GameState.listDirty = true;
                                Navigator.goTo(103);
                            }
                            break;
                        case 110:
                            if(GameState.playMode != 6 && GameState.playMode != 7) {
                                if(GameState.gameType == 1 && GameState.altSave) {
                                    // Game type 1 with altSave writes "cl_sav1a"; every other case
                                    // writes "cl_sav" followed by the type, such as "cl_sav3".
                                    GameLogic.saveClub(true, "cl_sav" + GameState.gameType + "a");
                                } else {
                                    GameLogic.saveClub(true, "cl_sav" + GameState.gameType);
                                }
                            } else {
                                GameLogic.saveCareerClub(true, "cl_sav" + GameState.gameType);
                            }

                            // The club is saved before the reset, while its state is still intact.
                            resetForNewGame();
                            if(GameState.playMode == 7) {
                                prepareCareer();
                            }
                            break;
                        case 141:
                        case 400:
                            // States 141 and 400 both go to 401, but only 400 takes the two typed
                            // inputs and draws a new seed between 0 and 60000.
                            if(GameState.state == 400) {
                                GameState.firstInput = GameState.inputFields[0].toString();
                                GameState.secondInput = GameState.inputFields[1].toString();
                                GameState.randomSeed = randomBetween(0, 60000);
                            }

                            Navigator.goTo(401);
                            break;
                        case 300:
                            // For selection 3 with Progress ready, only the texts[1014] question
                            // acts; any other text just closes.
                            if(GameState.selection == 3 && Progress.ready) {
                                if(GameState.confirmText.equals(GameState.texts[1014])) {
                                    Navigator.goTo(307);
                                    Progress.setMode(0);
                                    Progress.setStep(6);
                                }
                            } else {
                                GameState.selection = 0;
                                resetData(0);
                                clearMenuState();
                                reloadMenu();
                                GameState.storedDataAvailable = GameState.hasStoredData();
                                GameState.messageText = GameState.texts[110];
                            }
                            break;
                        case 301:
                            if(GameState.subMode == 5) {
                                GameState.popupVisible = false;
                            } else if(GameState.gameType == 9) {
                                setupSlot(1, GameState.teamIds[1], 0);
                                // Removal happens only while the team shown is the one chosen.
                                if(GameState.teamIds[0] == GameState.teamChoices[GameState.choiceIndex]) {
                                    if(tryUseSlot(GameState.selection)) {
                                        // close the gap left by the removed slot
                                        for(int slot = GameState.selection; slot < 29; ++slot) {
                                            GameState.slotStats[1][slot] = GameState.slotStats[1][slot + 1];
                                            GameState.slotStats[2][slot] = GameState.slotStats[2][slot + 1];
                                            GameState.slotStats[3][slot] = GameState.slotStats[3][slot + 1];
                                            GameState.slotStats[4][slot] = GameState.slotStats[4][slot + 1];
                                            GameState.slotStatsExtra[1][slot] = GameState.slotStatsExtra[1][slot + 1];
                                            GameState.slotStatsExtra[2][slot] = GameState.slotStatsExtra[2][slot + 1];
                                            GameState.slotStatsExtra[3][slot] = GameState.slotStatsExtra[3][slot + 1];
                                            GameState.slotStatsExtra[4][slot] = GameState.slotStatsExtra[4][slot + 1];
                                            GameState.slotFirstValues[slot] = GameState.slotFirstValues[slot + 1];
                                            GameState.slotSecondValues[slot] = GameState.slotSecondValues[slot + 1];
                                        }

                                        GameState.slotStats[1][29] = 0;
                                        GameState.slotStats[2][29] = 0;
                                        GameState.slotStats[3][29] = 0;
                                        GameState.slotStats[4][29] = 0;
                                        GameState.slotStatsExtra[1][29] = 0;
                                        GameState.slotStatsExtra[2][29] = 0;
                                        GameState.slotStatsExtra[3][29] = 0;
                                        GameState.slotStatsExtra[4][29] = 0;
                                        GameState.slotFirstValues[29] = 0;
                                        GameState.slotSecondValues[29] = 0;
                                        // pendingCost is taken off only when the slot was removed,
                                        // but it is cleared either way.
                                        GameState.totalCost -= GameState.pendingCost;
                                        setupSlot(0, GameState.teamIds[0], 0);
                                        // When fewer than 12 rows remain below listTop, the window
                                        // and the selection step back one: with 20 entries left
                                        // and listTop 9, 9 + 11 >= 20, so listTop becomes 8.
                                        if(GameState.listTop + 11 >= GameState.squadSizes[0]) {
                                            --GameState.listTop;
                                            --GameState.selection;
                                        }

                                        GameState.messageText = GameState.texts[108];
                                    }

                                    GameState.pendingCost = 0;
                                }
                            } else if(tryUseSlot(GameState.selection)) {
                                GameState.accessRecord(true, GameState.ftData, "db_ft");
                                GameState.accessRecord(true, GameState.ptData, "db_pt");
                                setupSlot(0, GameState.teamIds[0], 0);
                                if(GameState.listTop + 11 >= GameState.squadSizes[0]) {
                                    --GameState.listTop;
                                    --GameState.selection;
                                }

                                GameState.messageText = GameState.texts[108];
                            }
                            break;
                        case 302:
                            GameState.selectedSlot = -1;
                            GameState.listTop = 0;
                            if(GameState.gameType != 9) {
                                GameState.listDirty = true;
                            }

                            if(GameState.gameType != 9 && GameState.gameType != 11) {
                                Navigator.goTo(103);
                            } else {
                                GameLogic.resetSearch();
                                Navigator.goTo(305);
                            }
                            break;
                        case 306:
                            if(GameState.gameType != 9 && GameState.gameType != 11) {
                                Navigator.goTo(103);
                            } else {
                                Navigator.goTo(305);
                            }
                            break;
                        case 307:
                            if(Progress.status == 12) {
                                if(GameState.confirmText.equals(GameState.texts[1014])) {
                                    // Swapping in texts[1000] with keepText set keeps the dialog
                                    // open as a second question, which is then drawn under the
                                    // texts[1015] heading.
                                    GameState.confirmText = GameState.texts[1000];
                                    keepText = 1;
                                } else {
                                    Progress.setMode(1);
                                    Progress.setStep(6);
                                }
                            } else {
                                Navigator.goTo(307);
                                Progress.setStep(6);
                            }
                            break;
                        case 356:
                            // Only the first 21 bytes are backed up; byte 21, the flags byte, is
                            // not copied.
                            System.arraycopy(GameState.profileData, 0, GameState.profileBackup, 0, 21);
                            // Points are moved in once and then zeroed, so a repeated confirm
                            // cannot add them twice.
                            GameState.totalPoints += GameState.pendingPoints;
                            GameState.pendingPoints = 0;
                            // Only returns to 512 or 106 go to 500, with an optional save first;
                            // any other return goes to 359.
                            if(GameState.returnState != 512 && GameState.returnState != 106) {
                                Navigator.goTo(359);
                            } else {
                                if(GameState.autoSave) {
                                    GameLogic.saveCareerClub(true, "cl_sav" + GameState.gameType);
                                }

                                Navigator.goTo(500);
                            }
                            break;
                        case 500:
                            Navigator.goTo(101);
                            GameLogic.advanceDay();
                            break;
                        case 502:
                            if(GameState.playMode == 8) {
                                GameLogic.saveClub(true, "cl_sav" + GameState.gameType);
                            } else {
                                GameLogic.saveCareerClub(true, "cl_sav" + GameState.gameType);
                            }
                            break;
                        case 507:
                            // drop the selected row of 12 entries and clear the last one
                            for(int row = GameState.selection; row < 9; ++row) {
                                for(int column = 0; column < 12; ++column) {
                                    GameState.entryTable[row * 12 + column] = GameState.entryTable[(row + 1) * 12 + column];
                                }
                            }

                            for(int column = 0; column < 12; ++column) {
                                // 108 is 9 * 12, the start of the last row; -1 marks its entries
                                // as empty.
                                GameState.entryTable[column + 108] = -1;
                            }

                            GameState.selection = 0;
                            break;
                        case 515:
                            if(GameLogic.applyOffer(GameState.teamIds[0], GameState.selectedSlot)) {
                                if(GameState.returnState == 507) {
                                    GameState.messageText = GameState.texts[259];
                                } else {
                                    GameState.messageText = GameState.texts[223];
                                }

                                GameState.actionPending = false;
                            } else {
                                GameState.messageText = GameState.texts[224];
                            }
                            break;
                        case 752:
                            Navigator.goTo(101);
                            break;
                        default:
                            break;
                    }
                } else if(GameState.confirmChoice == 1 && 307 == GameState.state) {
                    Navigator.goTo(300);
                }

                // Every new confirmation starts with the second answer highlighted.
                GameState.confirmChoice = 1;
                if(keepText == 0) {
                    GameState.confirmText = null;
                }

                GameState.inputTimer = 0;
                GameState.pendingAction = null;
                GameState.repaintNeeded = true;
                // The key delay keeps the same press from being read again by the next screen.
                GameState.keyDelay = 6;
            }

            finishConfirmDialog();
            return true;
        }
    }

    public static boolean updateDialogScreen() {
        // Either a message or a pending award keeps this dialog up.
        if(GameState.messageText == null && !GameState.showAward) {
            return false;
        } else if(!drawTransition()) {
            return true;
        } else {
            String text = GameState.messageText;
            if(GameState.showAward) {
                GameLogic.drawAward(1, 5, 38, 306);
            } else if(GameState.state == 500 && GameState.playMode == 7 && GameState.resultPending) {
                text = GameState.wrapText(text, 310);
                // One line plus one for each '^' break.
                int lineCount = 1;

                for(int index = 0; index < text.length(); ++index) {
                    if(text.charAt(index) == '^') {
                        ++lineCount;
                    }
                }

                // The block is centred in a 73 pixel band using a fixed 12 per line: 3 lines give
                // (73 - 36) >> 1 = 18, and the shift rounds down, so 7 lines give -6.
                GameState.drawText(text, 160, (73 - lineCount * 12 >> 1) + 58 + 2 * GameState.fontMetrics[2] - 9, 10, 1, 2, 0, -1);
            } else {
                text = GameState.wrapText(text, 310);
                GameState.drawText(text, 160, 58 + GameState.fontMetrics[2] + 27, 10, 1, 2, 0, -1);
            }

            Assets.instance.uiSprites.drawFrame(GameState.graphics, 92, 0, 176, 138, 0, 0);
            GameState.drawLabel(GameState.graphics, GameState.texts[887], 160, 144, 2, 2, 0);
            int keepText = 0;
            if(GameState.isKeyPressed(256)) {
                switch(GameState.state) {
                    case 103:
                        if(GameState.subMode != 3 && GameState.subMode != 4) {
                            if(GameState.playMode != 7) {
                                // With a single entry left and no moves remaining the player is
                                // sent back to 300; the break leaves the switch early and the
                                // message is then cleared as usual.
                                if(GameState.squadSizes[0] == 1) {
                                    if(GameState.remainingMoves == 0) {
                                        GameState.actionPending = false;
                                        GameState.selectedSlot = -1;
                                        GameState.confirmChoice = 1;
                                        GameState.repaintNeeded = true;
                                        Navigator.goTo(300);
                                        break;
                                    }

                                    --GameState.moveCounter;
                                    // The counter never goes below zero.
                                    if(GameState.moveCounter < 0) {
                                        GameState.moveCounter = 0;
                                    }
                                }

                                if(!GameState.actionPending && GameState.gameType != 9) {
                                    setupSlot(0, GameState.teamIds[0], 0);
                                    GameState.selectedSlot = -1;
                                    Navigator.goTo(301);
                                }
                            }
                            break;
                        }

                        // Reached only for subModes 3 and 4.
                        GameState.listDirty = true;
                        if(GameState.returnToList) {
                            GameState.popupVisible = false;
                            Navigator.goTo(103);
                        } else {
                            finishConfirmDialog();
                        }
                        break;
                    case 301:
                        GameState.popupVisible = false;
                        break;
                    case 302:
                        GameState.selectedSlot = -1;
                        GameState.listTop = 0;
                        if(GameState.gameType != 9) {
                            GameState.listDirty = true;
                        }

                        if(GameState.gameType != 9 && GameState.gameType != 11) {
                            Navigator.goTo(103);
                        } else {
                            Navigator.goTo(305);
                        }
                        break;
                    case 306:
                        if(GameState.gameType != 9 && GameState.gameType != 11) {
                            Navigator.goTo(103);
                        } else {
                            Navigator.goTo(305);
                        }
                        break;
                    case 307:
                        Navigator.goTo(300);
                        break;
                    case 356:
                        // Byte 21 of profileData holds the flags already acknowledged; only when
                        // it equals the freshly computed flags does the screen move on.
                        byte flags = computeFlags(GameState.profileData);
                        if(flags == GameState.profileData[21]) {
                            setupSlot(0, GameState.teamIds[0], 0);
                            GameState.updateState = 1;
                            GameState.squadChanged = true;
                            if(GameState.returnState != 512 && GameState.returnState != 106) {
                                Navigator.goTo(359);
                            } else {
                                if(GameState.autoSave) {
                                    GameLogic.saveCareerClub(true, "cl_sav" + GameState.gameType);
                                }

                                // The award shows only for a positive target that has not already
                                // been reached.
                                if(GameState.targets[2] > 0 && GameState.achievedTarget != GameState.targets[2]) {
                                    GameState.showAward = true;
                                } else {
                                    GameState.showAward = false;
                                }

                                Navigator.goTo(500);
                                // A different message set while moving to 500 is kept so that it
                                // shows next, instead of being cleared with the one just
                                // dismissed.
                                if(!GameState.messageText.equals(text)) {
                                    keepText = 1;
                                }
                            }

                            // Set on both paths after the flags match.
                            GameState.screenDelay = 13;
                            break;
                        }

                        // report the first flag bit that differs and mark it as seen
                        int bit = GameState.checkIndex;

                        while(true) {
                            if(bit > 6) {
                                break;
                            }

                            if((GameState.profileData[21] >> bit & 1) != (flags >> bit & 1)) {
                                GameState.messageText = GameState.texts[255] + " " + GameState.texts[bit + 507];
                                keepText = 1;
                                // Setting the reported bit in byte 21 means the next confirm moves
                                // on to the next differing bit instead of repeating this one.
                                GameState.profileData[21] = (byte)(GameState.profileData[21] | 1 << bit);
                                GameState.checkIndex = bit;
                                break;
                            }

                            ++bit;
                        }
                        break;
                    case 369:
                        Dialogs.open(4);
                        GameState.menuActive = false;
                        break;
                    case 500:
                        GameState.showAward = false;
                        GameState.messageText = null;
                        GameState.resultPending = false;
                        break;
                    case 515:
                        GameState.lastSelection = GameState.selection;
                        // The selection is saved before leaving, so it is still there on return.
                        Navigator.goTo(GameState.returnState);
                        break;
                    default:
                        break;
                }

                if(keepText == 0) {
                    GameState.messageText = null;
                }

                GameState.repaintNeeded = true;
                GameState.inputTimer = 0;
                GameState.pendingAction = null;
                GameState.keyDelay = 6;
            }

            finishMessageDialog();
            return true;
        }
    }

    protected static void resetForNewGame() {
        GameState.activeMatch = null;
        GameState.matchRunning = false;

        for(int index = 0; index < MatchEngine.active.flags.length; ++index) {
            MatchEngine.active.flags[index] = false;
        }

        // Types 9 and 10 start a career, 1 to 3 a league, 4 and 5 a cup, 11 a cup run; every other
        // type takes the last branch.
        if(GameState.gameType == 9 || GameState.gameType == 10) {
            GameState.eventCount = 0;
            GameState.autoSave = true;
            resetData(1);
            GameLogic.initCareer();
            // The false form is used here, and its result is assigned back to the field.
            GameState.tnData = GameState.accessRecord(false, GameState.tnData, "db_tn");
            GameState.snData = GameState.accessRecord(false, GameState.snData, "db_sn");
            GameState.pnData = GameState.accessRecord(false, GameState.pnData, "db_pn");
            prepareNameTables();
            preparePlayerTables();
            GameState.careerWeek = 0;
            GameState.totalPoints = 0;
            GameState.careerScore = 0;
            GameState.careerBonus = 0;
            GameState.careerFinished = false;
            GameState.careerStarted = true;
            Navigator.goTo(123);
        } else if(GameState.gameType <= 3) {
            if(GameState.gameType == 2) {
                GameState.startLevel = 16;
            } else {
                GameState.startLevel = 32;
            }

            GameLogic.setupLeague();
            GameState.setupDone = false;
            GameState.squadLocked = false;
            GameState.ptData = GameState.accessRecord(false, GameState.ptData, "db_pt");
            GameState.ftData = GameState.accessRecord(false, GameState.ftData, "db_ft");
            GameState.tfData = GameState.accessRecord(false, GameState.tfData, "db_tf");
            Navigator.goTo(123);
        } else if(GameState.gameType < 6) {
            GameState.tournamentMode = true;
            GameState.phase = 3;
            if(GameState.gameType != 5) {
                // Each difficulty step lowers the start level by 16: 0 gives 32, 1 gives 16, 2
                // gives 0.
                GameState.startLevel = 32 - (GameState.difficulty << 4);
            } else {
                GameState.startLevel = GameState.levelTable[GameState.levelIndex];
            }

            GameLogic.setupCompetition();
            GameLogic.setupGroups();
            GameLogic.setupRounds();
            GameState.ptData = GameState.accessRecord(false, GameState.ptData, "db_pt");
            GameState.ftData = GameState.accessRecord(false, GameState.ftData, "db_ft");
            GameState.tfData = GameState.accessRecord(false, GameState.tfData, "db_tf");
            if(GameState.gameType == 5) {
                GameLogic.setupCustomCup();
                Navigator.goTo(123);
            } else {
                GameLogic.setupStandardCup();
                Navigator.goTo(123);
            }
        } else if(GameState.gameType == 11) {
            GameState.setupDone = false;
            GameState.squadLocked = false;
            GameState.cupActive = false;
            GameState.cupFinished = false;
            GameState.ptData = GameState.accessRecord(false, GameState.ptData, "db_pt");
            GameState.ftData = GameState.accessRecord(false, GameState.ftData, "db_ft");
            GameState.tfData = GameState.accessRecord(false, GameState.tfData, "db_tf");
            GameState.cupWins = 0;
            GameState.cupDraws = 0;
            GameState.cupLosses = 0;
            GameState.cupGoalsFor = 0;
            GameState.cupGoalsAgainst = 0;
            GameState.cupPoints = 0;
            GameState.stageOneDone = false;
            GameState.stageTwoDone = false;
            GameState.stageThreeDone = false;
            Navigator.goTo(123);
        } else {
            GameState.eventCount = 0;
            GameState.startLevel = 56;
            GameLogic.setupLeague();
            GameState.setupDone = false;
            GameState.squadLocked = false;
            GameLogic.setupCompetition();
            GameLogic.setupStandardCup();
            Navigator.goTo(123);
        }

        // These apply after every branch; phase 3 is set here even where a branch already set it.
        GameState.nextState = 110;
        GameState.resetDone = true;
        GameState.phase = 3;
        GameLogic.finishSetup();
    }

    // binary search in an ascending array; returns the insert position for the key
    private static int findSortedIndex(int key, short[] keys) {
        if(keys == null) {
            return -1;
        } else {
            int low = 0;
            int high = keys.length - 1;
            while(true) {
                int middle = (low + high) / 2;
                if(keys[middle] > key) {
                    high = middle - 1;
                    if(low > high) {
                        return middle;
                    }
                } else {
                    low = middle + 1;
                    if(low > high) {
                        return low;
                    }
                }
            }
        }
    }

    /**
     * Scans from the end, so the last match is returned; -1 when the array is null or the value is
     * absent.
     */
    public static int indexOfShort(int value, short[] values) {
        if(values == null) {
            return -1;
        } else {
            for(int index = values.length - 1; index >= 0; --index) {
                if(values[index] == value) {
                    return index;
                }
            }

            return -1;
        }
    }

    /**
     * Only squads of more than 16 may lose an entry; the value is read before removal, because the
     * slot holds something else afterwards, and it is re-added as an entry only if removal
     * succeeded.
     */
    private static boolean tryUseSlot(int slot) {
        if(GameState.squadSizes[0] <= 16) {
            return false;
        } else {
            int team = GameState.teamIds[0];
            int value = readSlotValue(team, slot);
            if(!removeSlot(team, slot)) {
                return false;
            } else {
                insertEntry(value, slot);
                return true;
            }
        }
    }

    public static int getRecordFlags(int type, int record) {
        // Records are 35 bytes, with the flags in byte 34.
        return GameState.recordData[0 + record * 35 + 34];
    }

    /**
     * Must run before storeSlotIds, which writes these back and drops the array.
     */
    public static void loadSlotIds() {
        GameState.slotIds = new int[GameState.squadSizes[0]];

        for(int slot = 0; slot < GameState.slotIds.length; ++slot) {
            GameState.slotIds[slot] = readSlotValue(GameState.teamIds[0], slot);
        }

    }

    private static int findFlaggedRecord(int team, int mask, int offset, int limit) {
        // The scan starts at record 11 and returns the first record below limit whose byte 34
        // shares a bit with mask.
        for(int record = 11; record < limit; ++record) {
            if((GameState.recordData[0 + record * 35 + 34] & mask) != 0) {
                return record;
            }
        }

        return -1;
    }

    private static int getTypeAt(int index) {
        // Masked so the stored byte reads as 0 to 255.
        return GameState.tfData[index] & 255;
    }

    // two bytes per slot, high byte first, 30 slots per team
    public static int readSlotValue(int team, int slot) {
        short value;
        // The offset is team * 60 + slot * 2: team 3, slot 5 reads bytes 190 and 191. The short
        // cast makes values of 0x8000 and above negative, so 0xFF 0xFF comes back as -1.
        value = (short)(GameState.ptData[(team * 30 << 1) + (slot << 1)] << 8 & '\uff00');
        value = (short)(value | GameState.ptData[(team * 30 << 1) + (slot << 1) + 1] & 255);
        return value;
    }

    // position code to its bit in the position mask
    private static int getScaledQuality(int side, int player) {
        int result = MatchEngine.sides[0].players[player].position;
        switch(MatchEngine.sides[0].players[player].position) {
            case 0:
                result = 8;
                break;
            case 1:
                result = 1;
                break;
            case 2:
                result = 2;
                break;
            case 3:
                result = 4;
                break;
            // Codes other than 0 to 3 are returned unchanged.
            default:
                break;
        }

        return result;
    }

    private static void storeSlotIds() {
        for(int slot = 0; slot < GameState.squadSizes[0]; ++slot) {
            // Written high byte first, the layout readSlotValue reads.
            GameState.ptData[(GameState.teamIds[0] * 30 << 1) + (slot << 1)] = (byte)(GameState.slotIds[slot] >> 8);
            GameState.ptData[(GameState.teamIds[0] * 30 << 1) + (slot << 1) + 1] = (byte)GameState.slotIds[slot];
        }

        GameState.slotIds = null;
    }

    private static void setTypeAt(int value, int index) {
        GameState.tfData[index] = (byte)value;
    }

    private static void storeCode3(String code, int index) {
        for(int offset = 0; offset < 3; ++offset) {
            // The code needs at least 3 characters; each is cut to its low 8 bits.
            GameState.snData[offset + index * 3] = (byte)code.charAt(offset);
        }

    }

    private static void storeNameChars(String name, int index) {
        // Names take 12 glyphs: longer ones are cut, characters with no glyph become 250, and
        // unused places are -1.
        for(int offset = 0; offset < 12; ++offset) {
            if(offset < name.length()) {
                int glyph;
                if((glyph = charToGlyphIndex(name.charAt(offset))) == -1) {
                    glyph = 250;
                }

                GameState.tnData[offset + index * 12] = (byte)glyph;
            } else {
                GameState.tnData[offset + index * 12] = -1;
            }
        }

    }

    // 14-byte records: two key bytes followed by the name, kept sorted by key
    private static void putStringRecord(int key, String name) {
        int position = findSortedIndex(key, GameState.nameKeys);
        // The table stops growing at 14000 bytes, 1000 records; after that, new names are dropped.
        if(GameState.pnData == null || GameState.pnData.length < 14000) {
            byte[] records;
            int index;
            short[] keys;
            if(position == -1) {
                GameState.nameKeys = new short[1];
                GameState.nameKeys[0] = (short)key;
                GameState.pnData = new byte[14];

                for(index = 0; index < 14; ++index) {
                    GameState.pnData[index] = -1;
                }

                GameState.pnData[0] = (byte)(key >> 8);
                GameState.pnData[1] = (byte)key;
                // The name must fit the 12 bytes after the key; unused bytes stay -1.
                System.arraycopy(name.getBytes(), 0, GameState.pnData, 2, name.length());
            } else {
                keys = new short[GameState.nameKeys.length + 1];
                keys[position] = (short)key;
                System.arraycopy(GameState.nameKeys, 0, keys, 0, position);
                if(position < GameState.nameKeys.length) {
                    System.arraycopy(GameState.nameKeys, position, keys, position + 1, GameState.nameKeys.length - position);
                }

                GameState.nameKeys = keys;
                records = new byte[GameState.pnData.length + 14];

                for(index = 0; index < GameState.pnData.length + 14; ++index) {
                    records[index] = -1;
                }

                index = position * 14;
                records[index] = (byte)(key >> 8);
                records[index + 1] = (byte)key;
                System.arraycopy(name.getBytes(), 0, records, index + 2, name.length());
                // Records before the insert position are copied in front, and the rest move one
                // record back.
                System.arraycopy(GameState.pnData, 0, records, 0, position * 14);
                if(position < GameState.nameKeys.length) {
                    System.arraycopy(GameState.pnData, position * 14, records, (position + 1) * 14, GameState.pnData.length - position * 14);
                }

                GameState.pnData = records;
            }

        }
    }

    public static boolean tryMoveItem(int fromTeam, int slot, int toTeam) {
        if(fromTeam == toTeam) {
            return false;
        } else if(!GameState.canTransfer(fromTeam, slot, toTeam)) {
            return false;
        } else {
            // A team of -1 takes the item from the entry list rather than from a team's slots.
            if(fromTeam == -1) {
                removeEntry(slot);
            } else {
                removeSlot(fromTeam, slot);
            }

            return true;
        }
    }
}
