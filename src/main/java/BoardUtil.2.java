public final class BoardUtil extends GameState {

	/**
	 * Switches the current screen to state: clears held input so a press held across the switch is
	 * not seen by the new screen, resets per-screen counters and the clip to 176x243, then runs
	 * the setup for that state. It may call itself, as for state 140.
	 */
	public static void setState(int state) {
		if (state == 300) {
			sessionSeed = createSeed();
		}

		syncScroll();
		clearPending();
		upHeld = false;
		rightHeld = false;
		downHeld = false;
		leftHeld = false;
		fireHeld = false;
		backHeld = false;
		// Returning to 101 from 106, or from 124 unless menuOption is 1, first calls
		// setScreen(11).
		if (state == 101 && prevScreenId != 0 && (screenId == 106 || screenId == 124) && (screenId != 124 || menuOption != 1)) {
			setScreen(11);
		}

		// This must run before screenId is overwritten below. Until then, every test of screenId
		// refers to the screen being left.
		prevScreenId = screenId;
		tmpSlot = 0;
		// This check runs once until the reset below. The 8448 test comes first, so at most one
		// hint flag is set.
		if (!hintChecked && (state != 107 && state != 3 || suspended) && state != 106 && currentMode != 8 && state != 204 && idleFrames <= 5) {
			if (hasFlag(8448)) {
				hintFlagHigh = true;
			} else if (hasFlag(4096)) {
				hintFlagLow = true;
			}

			hintChecked = true;
		}

		// Clearing hintChecked lets the next call evaluate the hint flags again.
		if (idleFrames > 5) {
			hintFlagHigh = false;
			hintFlagLow = false;
			hintChecked = false;
			idleFrames = 0;
		}

		subMode = 0;
		// Scroll is kept when leaving screen 3 or entering 3 or 369.
		if (screenId != 3 && state != 3 && state != 369) {
			resetScroll();
		}

		// Leaving 103 puts both sides back to the same starting scroll, column and step.
		if (screenId == 103) {
			tileScale = false;
			yScroll[1] = yScroll[0] = 5;
			xScroll[1] = xScroll[0] = 5;
			tileCol[1] = tileCol[0] = 2;
			Battle.step[1] = Battle.step[0] = 0;
		}

		screenId = state;
		needsRedraw = true;
		subMode2 = 0;
		selCommand = 0;
		prevSubMode2 = 0;
		statusTimer = 0;
		subMode = 0;
		clipX = 0;
		gameState2 = 0;
		retryCount = 0;
		clipWidth = 176;
		clipHeight = 243;
		shakeTimer = 0;
		battleTimer = 0;
		screenTimer = 0;
		// boardState is dropped unless the screen being entered is 103 or fever is 5.
		if (screenId != 103 && fever != 5) {
			boardState = null;
		}

		if (state == 103 && editorMode) {
			cellIndex2 = 40;
			// 40 + 63 - 24 gives cursorX 79.
			cursorX = cellIndex2 + 63 - 24;
			cursorY = cellIndex2;
			pendingAction = cellIndex2;
			rowPos = 0;
			charPos = 0;
			curledVirus[0] = virusBoard[rowPos][cellIndex2];
			pathRow = 0;
			GameHelper.setVirusSprite(0, curledVirus[0], 0);
		} else if (state != 103 && state != 354) {
			if (state == 351) {
				cellIndex2 = 0;
				rowPos = 0;
				cursorX = 13;
				cursorY = cellIndex2;
				pendingAction = cellIndex2;
				charPos = 0;
				curledVirus[0] = curledVirus[1] = initialVirusBoard[rowPos][cellIndex2];
				GameHelper.setVirusSprite(0, curledVirus[0], 0);
			} else if (state == 140) {
				// The 92000-byte buffer is filled from "/d" before the data and virus blocks are
				// searched.
				byteBuffer = new byte[92000];
				SaveManager.readResource("/d", byteBuffer);
				GameHelper.initByteBuffer();
				GameHelper.resetBuffers(1);
				GameHelper.findDataBlock();
				GameHelper.findVirusBlock();
				SaveManager.syncRecordStore(false, "cl_sav" + saveIndex);
				if (hasSave) {
					SaveManager.syncRecordStore(false, "cl_sav" + saveIndex);
					// The nested call runs the whole switch for the new state; this call then
					// continues to the checks at the end.
					setState(141);
				} else {
					progressStep = 0;
					loadRequested = true;
					virusSetIndex = 3;
					setState(123);
				}
			} else if (state != 124 && state != 53) {
				if (state == 106 && !afterLoad) {
					if (fever == 6) {
						// This counts records whose fields 0 and 2 are both zero and whose field 3
						// is not negative.
						int score = 0;

						for (int i = 0; i < virusCount; ++i) {
							if (virusInfo[i * 6 + 3] >= 0 && virusInfo[i * 6] == virusInfo[i * 6 + 2] && virusInfo[i * 6] == 0) {
								++score;
							}
						}

						// The table index parses as (matchIndex - 1) << 1, so matchIndex must be
						// at least 1. For example, matchIndex 3 reads tbl[4]. A win with value 2
						// and score 3 gives 10+9 = 19. A value other than 0, 1 or 2 leaves
						// rewardPoints unchanged.
						if (Battle.home.score > Battle.away.score) {
							if (tbl[matchIndex - 1 << 1] == 0 && bonusEnabled) {
								rewardPoints = 5 + score * 2;
							} else if (tbl[matchIndex - 1 << 1] == 0 && !bonusEnabled) {
								rewardPoints = score + 3;
							} else if (tbl[matchIndex - 1 << 1] == 1) {
								rewardPoints = 4 + score * 2;
							} else if (tbl[matchIndex - 1 << 1] == 2) {
								rewardPoints = 10 + score * 3;
							}
						} else if (Battle.home.score == Battle.away.score) {
							if (tbl[matchIndex - 1 << 1] == 0 && bonusEnabled) {
								rewardPoints = 3 + score * 2;
							} else if (tbl[matchIndex - 1 << 1] == 0 && !bonusEnabled) {
								rewardPoints = score + 1;
							} else if (tbl[matchIndex - 1 << 1] == 1) {
								rewardPoints = 2 + score * 2;
							} else if (tbl[matchIndex - 1 << 1] == 2) {
								rewardPoints = 5 + score * 3;
							}
						} else if (tbl[matchIndex - 1 << 1] == 0 && bonusEnabled) {
							rewardPoints = score * 2;
						} else if (tbl[matchIndex - 1 << 1] == 0 && !bonusEnabled) {
							rewardPoints = score;
						} else if (tbl[matchIndex - 1 << 1] == 1) {
							rewardPoints = score * 2;
						} else if (tbl[matchIndex - 1 << 1] == 2) {
							rewardPoints = score * 3;
						}

						// Result record: player's side first, each team id split into low and high byte
						if (playerIsHome) {
							resultLog[6 * matchIndex] = (byte) Battle.home.score;
							resultLog[6 * matchIndex + 1] = (byte) Battle.away.score;
							resultLog[6 * matchIndex + 2] = (byte) viruses[curledVirus[0]];
							resultLog[6 * matchIndex + 3] = (byte) (viruses[curledVirus[0]] >> 8);
							resultLog[6 * matchIndex + 4] = (byte) viruses[curledVirus[1]];
							resultLog[6 * matchIndex + 5] = (byte) (viruses[curledVirus[1]] >> 8);
						} else {
							resultLog[6 * matchIndex] = (byte) Battle.away.score;
							resultLog[6 * matchIndex + 1] = (byte) Battle.home.score;
							resultLog[6 * matchIndex + 2] = (byte) viruses[curledVirus[1]];
							resultLog[6 * matchIndex + 3] = (byte) (viruses[curledVirus[1]] >> 8);
							resultLog[6 * matchIndex + 4] = (byte) viruses[curledVirus[0]];
							resultLog[6 * matchIndex + 5] = (byte) (viruses[curledVirus[0]] >> 8);
						}

						destAnimOffset = -scale * 3;
						srcAnimOffset = 0;
					}

					if (fever == 7) {
						// Win, draw and loss counters only increase while below 255, so they stop
						// at 255.
						if (Battle.home.score > Battle.away.score && seasonStats[seasonSlot][0] < 255) {
							seasonStats[seasonSlot][0]++;
						} else if (Battle.home.score == Battle.away.score && seasonStats[seasonSlot][1] < 255) {
							seasonStats[seasonSlot][1]++;
						} else if (Battle.home.score < Battle.away.score && seasonStats[seasonSlot][2] < 255) {
							seasonStats[seasonSlot][2]++;
						}

						seasonStats[seasonSlot][3] += Battle.home.score;
						seasonStats[seasonSlot][4] += Battle.away.score;
						// A goal total that passes 255 is stored as -1.
						if (seasonStats[seasonSlot][3] > 255) {
							seasonStats[seasonSlot][3] = -1;
						}

						if (seasonStats[seasonSlot][4] > 255) {
							seasonStats[seasonSlot][4] = -1;
						}

						// This uses the same six-byte record layout as in fever 6. Team ids above
						// 0xFFFF lose their upper bits.
						if (playerIsHome) {
							resultLog[6 * matchIndex] = (byte) Battle.home.score;
							resultLog[6 * matchIndex + 1] = (byte) Battle.away.score;
							resultLog[6 * matchIndex + 2] = (byte) viruses[curledVirus[0]];
							resultLog[6 * matchIndex + 3] = (byte) (viruses[curledVirus[0]] >> 8);
							resultLog[6 * matchIndex + 4] = (byte) viruses[curledVirus[1]];
							resultLog[6 * matchIndex + 5] = (byte) (viruses[curledVirus[1]] >> 8);
						} else {
							resultLog[6 * matchIndex] = (byte) Battle.away.score;
							resultLog[6 * matchIndex + 1] = (byte) Battle.home.score;
							resultLog[6 * matchIndex + 2] = (byte) viruses[curledVirus[1]];
							resultLog[6 * matchIndex + 3] = (byte) (viruses[curledVirus[1]] >> 8);
							resultLog[6 * matchIndex + 4] = (byte) viruses[curledVirus[0]];
							resultLog[6 * matchIndex + 5] = (byte) (viruses[curledVirus[0]] >> 8);
						}
					}

					if (fever == 6 || fever == 7) {
						// Only the home side's used flags are cleared.
						for (int i = 0; i < Battle.home.used.length; ++i) {
							Battle.home.used[i] = false;
						}
					}

					counter = 0;
					int recordCount = virusCount;
					if (fever == 7) {
						// This is read before the loop below adds this match's goals, so it holds
						// the count from before the match.
						trackedGoals = goalTable[tbl[2 * (matchIndex - 1)] + 1][careerData[31]];
					}

					// Each virusInfo record is six ints. A record counts when fields 0 and 2 are
					// equal: a zero in field 0 is a goal for, anything else a goal against. Field
					// 1 is the scorer and field 5 the assister, where 0 and -1 mean none.
					for (int i = 0; i < recordCount; ++i) {
						if (virusInfo[i * 6] == virusInfo[i * 6 + 2]) {
							if (virusInfo[i * 6] == 0) {
								if (fever != 0) {
									++goalsFor;
									if (fever != 6 && fever != 7) {
										goalTable[0][virusInfo[i * 6 + 1]]++;
									} else if (fever == 7 && seasonSlot == 1 && tbl[2 * (matchIndex - 1) + 1] > 6) {
										extraGoals[virusInfo[i * 6 + 1]]++;
									} else {
										goalTable[tbl[2 * (matchIndex - 1)] + 1][virusInfo[i * 6 + 1]]++;
									}

									if (virusInfo[i * 6 + 5] != -1 && virusInfo[i * 6 + 5] != 0) {
										if (fever != 6 && fever != 7) {
											assistTable[0][virusInfo[i * 6 + 5]]++;
										} else if (fever == 7 && seasonSlot == 1 && tbl[2 * (matchIndex - 1) + 1] > 6) {
											extraAssists[virusInfo[i * 6 + 5]]++;
										} else {
											assistTable[tbl[2 * (matchIndex - 1)] + 1][virusInfo[i * 6 + 5]]++;
										}
									}
								}
							} else if (fever != 0) {
								++goalsAgainst;
							}
						}
					}

					if (fever == 7) {
						// Caps start at index 1, so entry 0 of each table is never capped.
						for (int i = 1; i < goalTable[tbl[2 * (matchIndex - 1)] + 1].length; ++i) {
							if (goalTable[tbl[2 * (matchIndex - 1)] + 1][i] > 99) {
								goalTable[tbl[2 * (matchIndex - 1)] + 1][i] = 99;
							}

							if (assistTable[tbl[2 * (matchIndex - 1)] + 1][i] > 99) {
								assistTable[tbl[2 * (matchIndex - 1)] + 1][i] = 99;
							}

							if (extraGoals[i] > 99) {
								extraGoals[i] = 99;
							}

							if (extraAssists[i] > 99) {
								extraAssists[i] = 99;
							}
						}
					}

					// winner stays -1 on a draw and for matchType 99. Either case gives no win
					// bonus and uses the draw clamp range.
					int winner = -1;
					if (matchType != 99) {
						if (Battle.home.score > Battle.away.score) {
							winner = 0;
						} else if (Battle.away.score > Battle.home.score) {
							winner = 1;
						}
					}

					for (int side = 0; side < 2; ++side) {
						for (int slot = 0; slot < 11; ++slot) {
							Battle team = side == 0 ? Battle.home : Battle.away;
							byte speed = speedTab[speedIndex];
							// The rating is 50 plus the bonus, plus 5 per goal and 5 per assist,
							// plus 10 for the winning side. For example, bonus 3 with one goal and
							// one assist on the winning side gives 50+3+5+5+10 = 73.
							team.players[slot].rating = 50 + team.players[slot].ratingBonus(speed) + team.players[slot].goals * 5 + team.players[slot].assists * 5 + (winner != -1 ? (side == winner ? 10 : 0) : 0);
							if (slot == 0) {
								// Slot 0 gets 10 more when the other side scored nothing.
								team.players[slot].rating += Battle.teams[1 - side].score == 0 ? 10 : 0;
							}

							// The clamp range depends on the result: a draw is held to 40..100, a
							// win to 50..100 and a loss to 40..70. So the same 73 on the losing
							// side becomes 70.
							if (winner == -1) {
								team.players[slot].rating = GameHelper.clampInt(team.players[slot].rating, 40, 100);
							} else if (winner == side) {
								team.players[slot].rating = GameHelper.clampInt(team.players[slot].rating, 50, 100);
							} else {
								team.players[slot].rating = GameHelper.clampInt(team.players[slot].rating, 40, 70);
							}

							if (fever == 7 && side == 0 && slot == Career.playerSlot) {
								ratingSum += team.players[slot].rating;
								if (team.players[slot].rating > 0) {
									ratedPositive = true;
								} else {
									ratedPositive = false;
								}

								// The grade bands are: below 68 gives 1, 68 to 77 gives 2, and 78
								// to 100 gives 3.
								if (team.players[slot].rating > 0 && team.players[slot].rating < 68) {
									ratingGrade = 1;
								} else if (team.players[slot].rating >= 68 && team.players[slot].rating < 78) {
									ratingGrade = 2;
								} else if (team.players[slot].rating >= 78 && team.players[slot].rating <= 100) {
									ratingGrade = 3;
								} else if (team.players[slot].rating >= 90) {
									ratingGrade = 4;
								}

								byte[] stats = new byte[15];
								team.players[slot].writeStats(stats);
								SaveManager.recordMatch(stats, Battle.home.score, Battle.away.score, level >= 3);
								// starPlayerId is set for a rating of 80 or more, and to -1
								// otherwise.
								if (team.players[slot].rating >= 80) {
									starPlayerId = team.players[slot].playerId;
								} else {
									starPlayerId = -1;
								}
							}

							if (fever != 0 && side == 0) {
								if (fever != 6 && fever != 7) {
									// Averages are stored times ten: new = (rating*10 +
									// old*n)/(n+1), where n is matchIndex. With old 700, n = 2 and
									// rating 76, this gives (760+1400)/3 = 720, and integer
									// division truncates.
									avgRatings[0][slot] = (short) ((team.players[slot].rating * 10 + avgRatings[0][slot] * matchIndex) / (matchIndex + 1));
								} else if (fever == 7 && seasonSlot == 1 && tbl[2 * (matchIndex - 1) + 1] > 6) {
									extraRatings[slot] = (short) ((team.players[slot].rating * 10 + extraRatings[slot]) / (tbl[2 * (matchIndex - 1) + 1] + 1 - 7));
								} else {
									avgRatings[tbl[2 * (matchIndex - 1)] + 1][slot] = (short) ((team.players[slot].rating * 10 + avgRatings[tbl[2 * (matchIndex - 1)] + 1][slot] * tbl[2 * (matchIndex - 1) + 1]) / (tbl[2 * (matchIndex - 1) + 1] + 1));
								}
							}

							// This runs after the update above and overwrites it, counting matches
							// from 15. At matchIndex 15 the old value is multiplied by 0, so the
							// stored value becomes rating*10.
							if (fever == 4 && matchIndex > 14 && side == 0) {
								avgRatings[0][slot] = (short) ((team.players[slot].rating * 10 + avgRatings[0][slot] * (matchIndex - 15)) / (matchIndex - 14));
							}

							if (slot == Career.playerSlot && side == 0 && fever == 7) {
								if (seasonSlot == 0) {
									int rated = 0;
									if (avgRatings[1][slot] != 0) {
										++rated;
									}

									if (avgRatings[2][slot] != 0) {
										++rated;
									}

									if (avgRatings[3][slot] != 0) {
										++rated;
									}

									for (int i = 0; i < 3; ++i) {
										seasonRatings[i] = avgRatings[i + 1][slot];
									}

									// Dividing by rated*10 turns the tenfold averages back into a
									// plain rating. For example, 720+680+0 with rated = 2 gives
									// 1400/20 = 70.
									ratingSummary[seasonSlot] = (byte) ((avgRatings[1][slot] + avgRatings[2][slot] + avgRatings[3][slot]) / (rated * 10));
								} else if (seasonRound > 6) {
									ratingSummary[seasonSlot] = (byte) (extraRatings[slot] / 10);
								} else {
									seasonRatings[3] = avgRatings[4][slot];
									// The two tenfold values are averaged and scaled down
									// together: 700+760 gives 1460/20 = 73.
									ratingSummary[seasonSlot] = (byte) ((avgRatings[4][slot] + extraRatings[slot]) / 20);
								}
							}

							System.out.println(side + "    " + slot + "   " + team.players[slot].rating + "   " + (team.players[slot].distance >> 3) / speed + "   " + team.players[slot].passes + "   " + 0 + "  " + team.players[slot].tackles + "   " + team.players[slot].shots + "   " + team.players[slot].saves + "     " + team.players[slot].goals + "  " + team.players[slot].assists);
						}
					}

					// resultIcon is 5 after a loss and 6 after a win or draw.
					resultIcon = 6 + (Battle.home.score < Battle.away.score ? -1 : 0);
				} else if (state != 114 && state != 126) {
					if (state == 101) {
						quickMatch = false;
						selCommand = savedCommand;
						subMode = savedSubMode;
						teamEdited = false;
						unlockPending = false;
						fever = 0;
						Battle.phase = 0;
						Battle.halfIndex = 1;
						inCompetition = false;
						customCup = false;
						altSlot = false;
						matchIndex = 0;
						battleAnimState = defaultAnimState;
						restoreSelection = false;
						editorMode = false;
						Sound.player.sendCommand(49, true);
						Sound.player.apply();
						modeActive = false;
						if (saveIndex == 8) {
							CupData.reset();
							GameHelper.loadDatabase();
						}

						// The database chunks are re-read before the data and virus blocks are
						// located again.
						dbPt = readVarChunk(false, dbPt, "db_pt");
						dbFt = readVarChunk(false, dbFt, "db_ft");
						dbTf = readVarChunk(false, dbTf, "db_tf");
						dbTn = readVarChunk(false, dbTn, "db_tn");
						dbSn = readVarChunk(false, dbSn, "db_sn");
						dbPn = readVarChunk(false, dbPn, "db_pn");
						GameHelper.findDataBlock();
						GameHelper.findVirusBlock();
						ModeHelper.endTransition();
						GameHelper.resetState();
					} else if (state == 131) {
						fever = 0;
						modeActive = false;
					} else if (state == 130) {
						menuScroll = 0;
					} else if (state == 125) {
						if (selectedEntry == 0) {
							Effects.showEffect(0, -3, 0, 0, 0, 0, 0, false, false, -1, -1);
							entryCursor = 0;
						} else {
							selCommand = selectedEntry;
							entryCursor = selectedEntry;
							// Bytes 1 and 2 of each three-byte entry are the id's low and high
							// bytes. Masking keeps each to 8 bits, so 0x34 and 0x12 give 0x1234.
							GameHelper.setVirusSprite(0, entryData[entryCursor * 3 + 1] & 0xff | entryData[entryCursor * 3 + 2] << 8 & 0xff00, 0);
						}

						MatchSetup.loadCalibration();
					} else if (state == 104 && fever != 0) {
						// Sprites reload unless returning from 105 or 139, and always reload in
						// fever 7. When both palettes match, the second side switches to variant
						// 1.
						if (prevScreenId != 105 && prevScreenId != 139 || fever == 7) {
							spriteVariant = 0;
							GameHelper.setVirusSprite(0, viruses[curledVirus[0]], spriteVariant / 2);
							GameHelper.setVirusSprite(1, viruses[curledVirus[1]], spriteVariant % 2);
							if (virusPalette[0] == virusPalette[1]) {
								spriteVariant = 1;
								GameHelper.setVirusSprite(1, viruses[curledVirus[1]], 1);
							}
						}

						if (textResource != null) {
							textResource = null;
						}

						try {
							// If opening fails, textResource stays null.
							textResource = openResource(strings[1299], 0);
						} catch (Exception ignored) {
						}
					} else if (targetScreen != 200 && (state == 102 || state == 120) && !suspended) {
						if (state == 102) {
							transitionType = 2;
						}

						SaveManager.flush(false);
						gameState2 = 0;
						if (fever != 0) {
							MatchSetup.resetGameVars();
						}

						if (state == 102 && fever == 5) {
							progressStep = 0;
						}

						if (fever == 6 || fever == 7 || fever == 8) {
							resultsPending = true;
						}
					} else if (state != 352 && state != 355) {
						if (state == 110) {
							dirty = false;
							if (customCup) {
								// The save key depends on the mode. A custom cup uses "cl_sav99",
								// saveIndex 5 appends the unit (unit 2 gives "cl_sav52"), the
								// alternate slot appends "a", and 9 and 10 go through
								// ModeHelper.saveExtra.
								SaveManager.persistData(false, "cl_sav99");
							} else if (saveIndex == 5) {
								SaveManager.persistData(false, "cl_sav" + saveIndex + saveUnit);
							} else if (saveIndex == 1 && altSlot) {
								SaveManager.persistData(false, "cl_sav" + saveIndex + "a");
							} else if (saveIndex != 9 && saveIndex != 10) {
								SaveManager.persistData(false, "cl_sav" + saveIndex);
							} else {
								if (saveIndex == 10) {
									GameHelper.resetBuffers(1);
								}

								ModeHelper.saveExtra(false, "cl_sav" + saveIndex);
							}

							if (inCompetition && (matchIndex >= 0 && !customCup || customCup && saveIndex == activeSaveIndex && saveUnit == activeSaveUnit)) {
								selCommand = 1;
							}
						} else if (state != 105 && state != 51 && state != 600 && state != 109 && state != 301 && state != 302 && state != 306) {
							if (state == 104) {
								if (textResource != null) {
									textResource = null;
								}

								try {
									textResource = openResource(strings[1299], 0);
								} catch (Exception ignored) {
								}
							} else if (state == 113) {
								// unlockScreen is 74 plus the lowest set bit: mask 4 gives 76. A
								// zero mask leaves unlockScreen unchanged.
								for (int i = 0; i < 32; ++i) {
									if ((unlockMask & 1 << i) != 0) {
										unlockScreen = i + 74;
										break;
									}
								}

								if (fever != 8) {
									unlockPending = true;
									if (unlockMask == 0) {
										unlockPending = false;
									}

									// The mask shifts left and is kept to nine bits, so the top
									// bit drops out. For example, 384 becomes 768 & 511 = 256.
									unlockMask = unlockMask << 1 & 511;
								}

								MatchSetup.loadCalibration();
								menuTab = 4;
							} else if (state == 139) {
								selCommand = 1;
							} else if (state == 121) {
								if (fever == 7) {
									selCommand = 1;
								} else {
									selCommand = 0;
								}
							} else if (state != 3 && state != 204) {
								if (state == 144) {
									inCompetition = false;
								} else if (state == 138) {
									selCommand = 0;
									subMode = 0;
								} else if (state == 400) {
									for (int i = 0; i < 3; ++i) {
										strBufs[i] = new StringBuffer("");
									}
								} else if (state == 1101) {
									altSlot = false;
								} else if (state == 143) {
									counter = 0;
								} else if (state == 501) {
									// Worked example: matchIndex 13 gives selCommand 13/2/4 = 1,
									// movePattern1 = 5%2 = 1 and movePattern2 = 5/2 = 2.
									selCommand = matchIndex / 2 / 4;
									movePattern1 = matchIndex % 8 % 2;
									movePattern2 = matchIndex % 8 / 2;
								} else if (state == 506) {
									lastWorldY = -1;
								} else if (state == 509) {
									MatchSetup.loadCalibration();
								} else if (state == 512) {
									tutorialFlags |= 1;
									MatchSetup.loadCalibration();
								} else if (state == 500) {
									subMode = 0;
									pageOffset = 0;
									if (fever == 7 && !proSelected) {
										ModeHelper.pickPro();
										if (proSelected) {
											curledVirus[0] = careerData[23];
											GameHelper.setVirusSprite(0, curledVirus[0], 0);
											GameHelper.applyVirusPalette(1);
											titleText = strings[181];
										}
									}

									if (textResource != null) {
										textResource = null;
									}

									try {
										textResource = openResource(strings[1300], 0);
									} catch (Exception ignored) {
									}
								} else if (state == 751) {
									// The page size is the quotient of the two splitRatio entries.
									// With 4 per page, slot 9 lands on page 2.
									selCommand = trainPage = selectedSlot / (splitRatio[2 * groupMode] / splitRatio[2 * groupMode + 1]);
									clipX = 0;
								} else if (state == 757) {
									MatchSetup.loadCalibration();
								} else if (state == 759) {
									moveIndex = 0;
									moveCount = 0;
									moveStep1 = 0;
									moveStep2 = 0;
									moveStep3 = 0;
									moveStep4 = 0;
									stageStarted = false;
									stage2Transition = false;
									stage2Reset = false;
									// Teams fill groupTeams row by row. splitRatio[2*groupMode]
									// must not exceed the array size (32, 12, 12 or 12).
									switch (groupMode) {
										case 0:
											layoutTable = layoutEightGroups;
											groupTeams = new int[8][4];

											for (int i = 0; i < splitRatio[2 * groupMode]; ++i) {
												groupTeams[i / 4][i % 4] = viruses[i];
											}
											break;
										case 1:
											layoutTable = layoutThreeGroups;
											groupTeams = new int[3][4];

											for (int i = 0; i < splitRatio[2 * groupMode]; ++i) {
												groupTeams[i / 4][i % 4] = viruses[i];
											}
											break;
										case 2:
											layoutTable = layoutFourGroups;
											groupTeams = new int[4][3];

											for (int i = 0; i < splitRatio[2 * groupMode]; ++i) {
												groupTeams[i / 3][i % 3] = viruses[i];
											}
											break;
										case 3:
											layoutTable = layoutThreeGroupsAlt;
											groupTeams = new int[3][4];

											for (int i = 0; i < splitRatio[2 * groupMode]; ++i) {
												groupTeams[i / 4][i % 4] = viruses[i];
											}
											break;
									}
								} else if (state == 754) {
									// This parses as matchIndex - ((quotient - 1) << 1) - 1,
									// capped at 6. With a quotient of 8, matchIndex 16 gives 16 -
									// 14 - 1 = 1.
									knockoutRound = (byte) (matchIndex - (splitRatio[groupMode << 1] / splitRatio[(groupMode << 1) + 1] - 1 << 1) - 1);
									if (knockoutRound > 6) {
										knockoutRound = 6;
									}
								} else if (state == 368) {
									if (cellIndex2 == 0) {
										cellIndex2 = 40;
									}

									cursorX = 79;
								}
							} else {
								// Entering 3 or 204 marks the game suspended, which other branches
								// test.
								suspended = true;
							}
						} else {
							if (state == 306) {
								autoConfigFlag = false;
							}

							if (state == 51 || state == 600) {
								lastWorldY = -1;
								scrollDelay = 0;
								if (!suspended && !paused) {
									ModeHelper.refreshList();
								}
							}

							if (state == 600) {
								retryCount = 0;
								// The chained assignment sets both fields to Battle.lastIndex.
								selCommand = lastWorldY = Battle.lastIndex;
							}

							if (state == 302) {
								statsShown = false;
								if (fever == 6) {
									ModeHelper.updateLeague();
								}
							}
						}
					} else {
						if (textResource != null) {
							textResource = null;
						}

						try {
							textResource = openResource(strings[1300], 0);
						} catch (Exception ignored) {
						}
					}
				} else {
					if (state == 114 && (matchIndex != 7 || saveIndex > 3) && fever != 6 && fever != 7 && fever != 8) {
						// This uses the same key choice as on entering 110, but passes true.
						if (customCup) {
							SaveManager.persistData(true, "cl_sav99");
						} else if (saveIndex == 5) {
							SaveManager.persistData(true, "cl_sav" + saveIndex + saveUnit);
						} else if (saveIndex == 1 && altSlot) {
							SaveManager.persistData(true, "cl_sav" + saveIndex + "a");
						} else {
							SaveManager.persistData(true, "cl_sav" + saveIndex);
						}
					}

					if (fever == 1) {
						// At four entries per page, slot 9 is on page 2.
						selCommand = trainPage = selectedSlot >> 2;
					} else if (fever == 4) {
						if (matchIndex > 14) {
							// The page comes from the slot's position in cupSeeds, four per page.
							// If the slot appears more than once, the last match wins.
							for (int i = 0; i < 16; ++i) {
								if (cupSeeds[i] == selectedSlot) {
									trainPage = i / 4;
								}
							}
						} else {
							trainPage = selectedSlot >> 3;
						}

						selCommand = trainPage;
					} else if (saveIndex == 5) {
						trainPage = 0;
						selCommand = 0;
						clipX = matchIndex == 0 ? selectedSlot : resumeSlot;
						// This wraps only once; a value of twice the unit size or more stays out
						// of range.
						if (clipX >= unitSizes[saveUnit]) {
							clipX -= unitSizes[saveUnit];
						}
					} else if (saveIndex != 9 && saveIndex != 10) {
						if (saveIndex == 11) {
							if (fourPerPage) {
								selCommand = trainPage = selectedSlot / 4;
							} else {
								selCommand = trainPage = selectedSlot / (splitRatio[2 * groupMode] / splitRatio[2 * groupMode + 1]);
							}

							clipX = 0;
						} else {
							// At sixteen per page, slot 37 gives page 2 and clipX 5.
							selCommand = trainPage = selectedSlot >> 4;
							clipX = (matchIndex == 0 ? selectedSlot : resumeSlot) % 16;
						}
					} else {
						selCommand = 0;
					}

					SaveManager.applyEntryFilter();
					if (saveIndex != 9 && saveIndex != 10 && saveIndex != 11) {
						tablePos = 0;
					}
				}
			} else {
				entryMode = 2;
				selCommand = 1;
			}
		} else {
			if (fever != 0) {
				pickCount = 0;
				// Picks are kept for saveIndex 9 and for saveIndex 8 after its first match.
				if (saveIndex == 8 && matchIndex == 0 || saveIndex != 8 && saveIndex != 9) {
					for (int i = 0; i < viruses.length; ++i) {
						viruses[i] = -1;
						selectedSlot = -2;
					}
				}
			}

			pickDone = false;
			rowPos = 0;
			if (fever == 0 && editSlot == -1) {
				cellIndex2 = 0;
				if (wideList) {
					cursorX = 103;
				} else {
					cursorX = 95;
				}
			} else if (editSlot != -1) {
				cellIndex2 = 40;
				if (dbFt != null && dbFt.length > 0 && editSlot == 0) {
					cursorX = 88;
					hasFavourites = true;
				} else {
					cursorX = 87;
					hasFavourites = false;
				}
			} else if (saveIndex == 5) {
				// cellIndex2 is 40 + 8*saveUnit and cursorX is 7 more. Unit 2 gives 56 and 63.
				cursorX = cellIndex2 = 40 + (saveUnit << 3);
				cursorX += 7;
			} else if (saveIndex == 3) {
				cellIndex2 = 40;
				cursorX = 87;
			} else if (saveIndex == 0) {
				cellIndex2 = 0;
				cursorX = 91;
			} else if (saveIndex == 1 && altSlot) {
				cellIndex2 = 104;
				cursorX = 111;
			} else if (saveIndex != 1 && saveIndex != 4) {
				if (saveIndex == 8) {
					cellIndex2 = 40;
					cursorX = 87;
				} else if (saveIndex != 6 && saveIndex != 7 && saveIndex != 2) {
					if (saveIndex == 9) {
						cellIndex2 = 40;
						cursorX = 79;
					} else if (saveIndex == 10) {
						cellIndex2 = 40;
						cursorX = 79;
					} else if (saveIndex == 11) {
						cellIndex2 = 0;
						cursorX = 39;
					}
				} else {
					cellIndex2 = 0;
					cursorX = 15;
				}
			} else {
				cellIndex2 = 0;
				cursorX = 39;
			}

			pendingAction = cellIndex2;
			charPos = 0;
			cursorY = cellIndex2;
			pathRow = 0;
			if (restoreSelection) {
				if (returnForward) {
					rowPos = 0;
					cellIndex2 = lastCell + 1;
					if (lastPageStart == -1) {
						cellIndex2 = 40;
					} else if (cellIndex2 == lastPageStart + 8 || virusBoard[rowPos][cellIndex2] == -1) {
						cellIndex2 = lastPageStart;
					}

					if ((pendingAction = lastPageStart == -1 ? 40 : lastPageStart) != cellIndex2) {
						cellIndex2 = pendingAction;
					}

					returnForward = false;
				} else if (returnBack) {
					rowPos = 0;
					cellIndex2 = lastCell;
					if (lastPageStart == -1) {
						cellIndex2 = 88;
					}

					if ((pendingAction = lastPageStart == -1 ? 40 : lastPageStart) != cellIndex2) {
						cellIndex2 = pendingAction;
					}

					returnBack = false;
				}

				if (!pickingSecond) {
					if (saveIndex == 9) {
						curledVirus[0] = virusBoard[rowPos][cellIndex2];
					} else {
						// With saveIndex 9 only the first pick is replaced.
						curledVirus[0] = curledVirus[1] = virusBoard[rowPos][cellIndex2];
					}

					GameHelper.setVirusSprite(pathRow, curledVirus[0], 0);
				} else {
					curledVirus[1] = virusBoard[rowPos][cellIndex2];
					GameHelper.setVirusSprite(1, curledVirus[1], 0);
				}
			} else {
				curledVirus[0] = curledVirus[1] = virusBoard[rowPos][cellIndex2];
				GameHelper.setVirusSprite(pathRow, curledVirus[0], 0);
			}

			if (quickMatch) {
				cursorX = 87;
				pendingAction = 0;
				// Collect every occupied cell of the first page, then pair the first with a random other one
				int[][] cells = new int[32][2];
				int found = 0;

				// This scans 8 columns by 4 rows starting at column pendingAction, so at most 32
				// cells are found, which fits cells.
				for (int col = 0; col < 8; ++col) {
					for (int row = 0; row < 4; ++row) {
						if (virusBoard[row][col + pendingAction] != -1) {
							cells[found][0] = row;
							cells[found][1] = col + pendingAction;
							++found;
						}
					}
				}

				rowPos = 0;
				cellIndex2 = 0;
				curledVirus[0] = virusBoard[rowPos][cellIndex2];
				curledVirus[1] = virusBoard[rowPos][cellIndex2];
				// With fewer than two occupied cells, both sides keep the virus at row 0, cell 0.
				if (found > 1) {
					rowPos = cells[0][0];
					cellIndex2 = cells[0][1];
					curledVirus[0] = virusBoard[rowPos][cellIndex2];
					int pick = GameHelper.randomInRange(0, found - 1);
					// A pick of 0 moves to 1 so the opponent differs from the first cell. Index 1
					// exists because found > 1.
					if (pick == 0) {
						pick = (pick + 1) % found;
					}

					curledVirus[1] = virusBoard[cells[pick][0]][cells[pick][1]];
				}

				GameHelper.setVirusSprite(0, curledVirus[0], 0);
				GameHelper.setVirusSprite(1, curledVirus[1], 1);
				spriteVariant = 1;
				// Unlike the setup for 104, equal palettes here drop the second side back to
				// variant 0.
				if (virusPalette[0] == virusPalette[1]) {
					spriteVariant = 0;
					GameHelper.setVirusSprite(1, curledVirus[1], 0);
				}

				charPos = 0;
				pathRow = 1;
			}

			// savedCell and savedRow record the final selection, after any restore or quick-match
			// pick.
			savedCell = cellIndex2;
			savedRow = rowPos;
			selectionState = 1;
		}

		// States 200 and 50 are handled after every branch, including the nested setState calls.
		if (state == 200) {
			GameHelper.resetBuffers(0);
			GameHelper.initByteBuffer();
			fever = 0;
		}

		if (state == 50) {
			setScreen(-1);
		}

	}

}
