public final class EffectRenderer extends GameState {

    private static void drawSparkles(int i) {
        // Count the timer down; when it runs out, reset it and pick a new drift
        if (GameState.effectTimer > 1) {
            GameState.effectTimer--;
        } else {
            // The remainder can be negative, so the timer resets to 121..279 frames. For example,
            // -50 gives 200 - 40 = 160.
            GameState.effectTimer = 200 + GameState.random.nextInt() % 100 * 80 / 100;
            GameState.windDrift = randomInRange(-1, 1);
        }
        for (int n = 0; n < 10; n++) {
            // This is true for n 0 and 9, so the generator advances two extra times per frame.
            if (n % 9 == 0) {
                GameState.random.nextInt(); // only advances the generator
            }
            GameState.sparkleY[n]++;
            // sparkleAreas holds an x,y pair per area, at i*2 and i*2+1.
            if (GameState.sparkleY[n] > GameState.sparkleAreas[(i << 1) + 1] + 130) {
                // The sparkle restarts at the area top plus 0..99.
                GameState.sparkleY[n] = (short)(GameState.sparkleAreas[(i << 1) + 1] + Math.abs(GameState.random.nextInt() % 100) * 100 / 100);
            }
            GameState.sparkleX[n] = (short)(GameState.sparkleX[n] + (randomInRange(1, 100) > 80 ? randomInRange(-4, 4) : 0));
            // A sparkle leaving on the right snaps to the left edge; one leaving on the left wraps
            // by the full 80-pixel width.
            if (GameState.sparkleX[n] > GameState.sparkleAreas[i << 1] + 80) {
                GameState.sparkleX[n] = (short)GameState.sparkleAreas[i << 1];
            }
            if (GameState.sparkleX[n] < GameState.sparkleAreas[i << 1]) {
                GameState.sparkleX[n] += 80;
            }
            GameState.graphics.setClip(GameState.sparkleAreas[i << 1] - GameState.cameraX, GameState.sparkleAreas[(i << 1) + 1] - GameState.cameraY, 80, 100);
            GameState.graphics.setColor(GameState.sparkleColors[n]);
            int width = randomInRange(1, 3);
            int height = randomInRange(1, 3);
            GameState.graphics.fillRect(GameState.sparkleX[n] - GameState.cameraX, GameState.sparkleY[n] - GameState.cameraY, width, height);
            // The clip is reset after every sparkle, so later drawing is not limited to the area.
            GameState.graphics.setClip(0, 0, 320, 240);
        }
    }

    static void scrollStreaks() {
        // Count the timer down; when it runs out, reset it and pick a new drift
        if (GameState.effectTimer > 1) {
            GameState.effectTimer--;
        } else {
            GameState.effectTimer = 200 + GameState.random.nextInt() % 100 * 80 / 100;
            // Java's remainder keeps the sign, so this drift ranges from -9 to 9.
            GameState.windDrift = (GameState.random.nextInt() % 100) / 10;
        }

        GameState.graphics.setColor(-1);
        int stepX;
        int stepY;
        int bias;
        if (GameState.screenMode != 50 || GameState.scriptRunning || GameState.linkMode != -1) {
            // Default scrolling motion
            stepX = 1;
            stepY = 1;
            bias = GameState.windDrift;
        } else if (GameState.motionState == GameState.stoppedState || GameState.motionState == GameState.blockedState || GameState.moveSpeed <= 0) {
            stepX = 0;
            stepY = 0;
            bias = 0;
        } else if (GameState.isKeyPressed(64) || GameState.isKeyHeld(64)) {
            stepX = -1;
            stepY = -1;
            bias = -GameState.windDrift;
        } else if (GameState.isKeyPressed(4) || GameState.isKeyHeld(4)) {
            stepX = 1;
            stepY = 1;
            bias = GameState.windDrift;
        } else {
            stepX = 0;
            stepY = 0;
            bias = 0;
        }

        for (int s = 0; s < GameState.particleCount; s++) {
            // The sign of particleDirection splits the particles into two flows moving opposite
            // ways horizontally.
            if (GameState.particleDirection[s] > 0) {
                GameState.particleX[s] += stepX;
            } else {
                GameState.particleX[s] -= stepX;
            }
            // The arithmetic shift rounds toward negative infinity: drift 9 adds 4, and drift -9
            // adds -5.
            GameState.particleX[s] += bias >> 1;
            GameState.particleY[s] += stepY;
            // The while loops pull a particle back into the 320x240 window around the camera
            // however far the camera jumped.
            while (GameState.particleY[s] < GameState.cameraY) {
                GameState.particleY[s] += 240;
            }
            while (GameState.particleY[s] > GameState.cameraY + 240) {
                GameState.particleY[s] -= 240;
            }
            while (GameState.particleX[s] > GameState.cameraX + 320) {
                GameState.particleX[s] -= 320;
            }
            while (GameState.particleX[s] < GameState.cameraX) {
                GameState.particleX[s] += 320;
            }
            GameState.graphics.fillRect(GameState.particleX[s] - GameState.cameraX, GameState.particleY[s] - GameState.cameraY, 1, 1);
            int x2 = GameState.particleX[s] + 28;
            int y2 = GameState.particleY[s] + 36;
            // The particle is already inside the window and the offsets are positive, so one
            // subtraction is enough to wrap the second dot.
            if (x2 > GameState.cameraX + 320) {
                x2 -= 320;
            }
            if (y2 > GameState.cameraY + 240) {
                y2 -= 240;
            }
            GameState.graphics.fillRect(x2 - GameState.cameraX, y2 - GameState.cameraY, 2, 2);
        }
    }

    public static void drawFallingLines() {
        GameState.graphics.setColor(-2368549);
        // Only the first half of the particles move and draw. For example, with 7 particles only
        // indices 0 to 2 are used.
        int half = GameState.particleCount >> 1;
        int dx;
        int dy;
        if (GameState.screenMode != 50 || GameState.scriptRunning || GameState.linkMode != -1) {
            // Default scroll movement (falling diagonally)
            dx = -9;
            dy = 15;
        } else if (GameState.motionState == GameState.stoppedState || GameState.motionState == GameState.blockedState || GameState.moveSpeed <= 0) {
            dx = 0;
            dy = 0;
        } else if (GameState.isKeyPressed(64) || GameState.isKeyHeld(64)) {
            dx = 9;
            dy = -15;
        } else if (GameState.isKeyPressed(4) || GameState.isKeyHeld(4)) {
            dx = -9;
            dy = 15;
        } else {
            dx = 0;
            dy = 0;
        }
        // Draw half of the lines
        for (int n = 0; n < half; n++) {
            GameState.particleX[n] += dx;
            GameState.particleY[n] += dy;
            while (GameState.particleY[n] < GameState.cameraY) {
                GameState.particleY[n] += 240;
            }
            while (GameState.particleY[n] > GameState.cameraY + 240) {
                GameState.particleY[n] -= 240;
            }
            while (GameState.particleX[n] > GameState.cameraX + 320) {
                GameState.particleX[n] -= 320;
            }
            while (GameState.particleX[n] < GameState.cameraX) {
                GameState.particleX[n] += 320;
            }
            GameState.graphics.drawLine(GameState.particleX[n] - GameState.cameraX, GameState.particleY[n] - GameState.cameraY,
                GameState.particleX[n] - GameState.cameraX - 3, GameState.particleY[n] - GameState.cameraY + 8);
        }
    }

    public static void renderScene() {
        int n4 = 0;
        GameState.sceneCounter = 0;
        GameState.sceneSubCounter = 0;
        GameState.markerCount = 0;

        // In mode 0 a fresh 200-entry sync buffer is started unless a redraw was requested. The
        // end of this method closes it through Display.finishSync.
        if (GameState.linkMode == 0 && !GameState.redrawRequested) {
            GameState.syncPending = true;
            GameState.syncBuffer = new short[200];
        }

        // Mode 1 draws no sprites, refreshes only on request, and always clears the request.
        if (GameState.linkMode == 1) {
            if (GameState.redrawRequested) {
                Display.refreshAll();
                Battle.redraw();
            }
            GameState.redrawRequested = false;
            return;
        }

        // Insert all visible sprites into Screen.drawList[] sorted by screenY for depth ordering,
        // using an insertion sort. Sprites lower on screen (larger Y) are drawn later and
        // appear on top. Sprites with renderMode 2 are drawn at once instead.
        startCommandPacket();
        Screen.drawCount = 0;
        int savedX = 0;
        int savedY = 0;
        for (int idx = 0; idx < Screen.spriteCount; idx++) {
            Screen sprite;
            if ((sprite = Screen.sprites[idx]).renderMode == 3
                || (sprite == Screen.phaseSpriteFirst || sprite == Screen.phaseSpriteSecond) && Team.gamePhase != 15
                || Team.gamePhase == 7 && Team.setPieceTaker != null && Team.setPieceTaker == Player.controlledPlayer && sprite == Team.setPieceTaker && Team.setPieceTaker.squadIndex != 0 && (Team.phaseStep == 1 || Team.phaseStep == 2)
                || sprite == Screen.setPieceSprite && (Team.setPieceTaker == null || Team.gamePhase != 7 || Team.gamePhase == 7 && Team.phaseStep != 1 && Team.phaseStep != 2)
                || sprite == Screen.highlightSprite && (Team.phaseStep != 12 && Team.phaseStep != 2 || Team.phaseStep == 2 && (Team.gamePhase == 2 || Team.gamePhase == 1))
                || sprite.type == 15 && sprite != Screen.pathSprites[0] && sprite != Screen.pathSprites[Screen.pathLastIndex] && (Team.gamePhase != 9 || GameState.stageProgress != 100) && Team.gamePhase != 17 && Team.gamePhase != 19 && Team.phaseStep != 1 && Team.phaseStep != 2 && Team.phaseStep != 12
                || sprite.type == 16 && (!(Team.gamePhase == 15 || Team.gamePhase == 17 || Team.gamePhase == 1 || Team.gamePhase == 9 || (Team.phaseStep == 2 || Team.phaseStep == 12) && (Team.phaseStep != 2 || Team.possessionTeam != Team.homeTeam.index || Team.setPieceTaker != null)) || Team.gamePhase == 15 && GameState.slotStates[GameState.currentSlot] != 0)) {
                continue;
            }
            // Type 17 sprites that finished the one-shot animations 2 or 3 go back to 0 or 1. This
            // runs before the ballMode check below, so while ballMode stays 2 or 9 a visible
            // sprite restarts the one-shot in the same frame.
            if (sprite.type == 17) {
                if (sprite.animation == 2 && sprite.animationDone) {
                    sprite.setAnimation(0, true);
                }
                if (sprite.animation == 3 && sprite.animationDone) {
                    sprite.setAnimation(1, true);
                }
            }
            sprite.updateScreenPosition(GameState.cameraX, GameState.cameraY);
            if (sprite.visible && sprite.type == 23) {
                GameState.markerCount++;
            }
            if (sprite.type == 17 && (Screen.ballMode == 2 || Screen.ballMode == 9)) {
                // Non-looping, so the reset above waits for animationDone.
                if (sprite.visible && sprite.animation == 1) {
                    sprite.setAnimation(3, true);
                    sprite.animationLoop = false;
                } else if (sprite.visible && sprite.animation == 0) {
                    sprite.setAnimation(2, true);
                    sprite.animationLoop = false;
                }
            }
            // Type 2 is queued even when not visible.
            if (sprite.visible || sprite.type == 2) {
                if (sprite.renderMode == 2) {
                    sprite.draw(GameState.graphics, GameState.cameraX, GameState.cameraY);
                } else {
                    // The ball is sorted by ballScreenX and ballScreenY, one pixel higher when
                    // lifted. The saved position is put back on Screen.ball once sorting ends.
                    if (sprite.type == 2) {
                        savedX = sprite.screenX;
                        savedY = sprite.screenY;
                        sprite.screenX = Screen.ballScreenX;
                        sprite.screenY = Screen.ballScreenY;
                        if (Player.ballLifted) {
                            sprite.screenY--;
                        }
                    }
                    // Type 0 sprites are cast to Player here and again in the draw loop below.
                    if (GameState.viewMode == 2 && sprite.type == 0 && (sprite == Screen.highlightSprite || ((Player)sprite).team.index == 1 && ((Player)sprite).squadIndex != 0)) {
                        continue;
                    }
                    int insertAt = 0;

                    // In phase 17, type 15 sprites start the search at the end of the list
                    if (Team.gamePhase == 17 && sprite.type == 15) {
                        // Only the last entry is compared, so the sprite lands either at the end
                        // or just before the last entry.
                        insertAt = Screen.drawCount - 1;
                    }
                    // This stops at the first entry whose screenY is not smaller. Among sprites
                    // with equal screenY, the one added later goes ahead of the earlier ones and
                    // is drawn behind them.
                    for (; insertAt < Screen.drawCount && Screen.drawList[insertAt].screenY < sprite.screenY; insertAt++) {
                    }
                    // This shifts the tail up by one, so drawList must have room for one entry
                    // beyond drawCount.
                    for (int shift = Screen.drawCount; shift > insertAt; shift--) {
                        Screen.drawList[shift] = Screen.drawList[shift - 1];
                    }
                    Screen.drawList[insertAt] = sprite;
                    Screen.drawCount++;
                }
            }
        }
        Screen.ball.screenX = savedX;
        Screen.ball.screenY = savedY;
        if (Screen.ball.worldX > 135168 || Screen.ball.worldX < -135168) {
            int iM1Idx = -1;
            int playerIdx = -1;
            // This keeps the last index of each type. The entry is written back as Screen.ball, so
            // the type 2 entry is taken to be Screen.ball.
            for (int k = 0; k < Screen.drawCount; k++) {
                Screen sprite;
                if ((sprite = Screen.drawList[k]).type == 3) {
                    iM1Idx = k;
                } else if (sprite.type == 2) {
                    playerIdx = k;
                }
            }
            if (iM1Idx != -1 && playerIdx != -1) {
                // If ballDrawnFirst() is false and the type 3 sprite comes first, the ball moves
                // into the type 3 slot and is drawn before it. If it is true and the ball comes
                // first, the ball moves past the type 3 sprite and is drawn after it. Other
                // entries keep their order.
                if (iM1Idx < playerIdx) {
                    if (!Screen.ballDrawnFirst()) {
                        for (int k = playerIdx; k > iM1Idx; k--) {
                            Screen.drawList[k] = Screen.drawList[k - 1];
                        }
                        Screen.drawList[iM1Idx] = Screen.ball;
                    }
                } else if (Screen.ballDrawnFirst()) {
                    for (int k = playerIdx; k < iM1Idx; k++) {
                        Screen.drawList[k] = Screen.drawList[k + 1];
                    }
                    Screen.drawList[iM1Idx] = Screen.ball;
                }
            }
        }

        // Draw the aim indicator
        if (GameState.showAimIndicator) {
            int k = 0;
            if (GameState.linkMode == 0 && Player.localPlayer != null && Player.localPlayer.linkRole == GameState.linkMode) {
                k = 1;
            }
            if (GameState.linkMode == -1) {
                k = 1;
            }
            // The aim is drawn only for the local side in mode 0 or in mode -1, and never while a
            // sync packet is pending.
            if (k != 0 && !GameState.syncPending) {
                int r = Screen.ball.worldX > 0 ? 135168 : -135168;
                // Power rises linearly over 67 charge ticks. For example, minPower 10, maxPower 77
                // and 33 ticks give 10 + 67*33/67 = 43. Past 67 ticks the value goes beyond
                // maxPower.
                int n3 = Player.minPower + (Player.maxPower - Player.minPower) * (GameState.chargeNow - GameState.chargeStart) / 67;
                n4 = 0;
                if (GameState.linkMode == 1) {
                    n4 = 1;
                }
                int s = Team.teams[n4].attacksRight ? n3 : -n3;
                Screen.aimSprite.setAnimation(Screen.ball.worldX > 0 ? 33 : 34, true);
                GameUi.drawAimLine(r, s, 0);
                Screen.aimSprite.screenX = GameState.aimX - 10;
                Screen.aimSprite.screenY = GameState.aimY - 10;
                Screen.aimSprite.draw(GameState.graphics, GameState.cameraX, GameState.cameraY);
            }
        }

        // Draw the radar sweep around the ball
        if (Team.isRadarShown() && (GameState.linkMode == -1 || GameState.redrawRequested)) {
            Team.radarDirty = false;
            int arcX = Screen.ball.screenX - GameState.cameraX - Team.radarRadius;
            int arcY = Screen.ball.screenY - GameState.cameraY - (Team.radarRadius >> 1);
            if (Team.radarRadius < 0) {
                Team.radarRadius = 174;
            }
            // Two extra pixels each way cover the second outline, which is drawn one pixel to the
            // left.
            GameUi.markDirtyRect(arcX, arcY, (Team.radarRadius << 1) + 2, Team.radarRadius + 2);
            GameState.graphics.setColor(0x292029);
            GameState.graphics.drawArc(arcX, arcY, Team.radarRadius << 1, Team.radarRadius, 0, 360);
            GameState.graphics.drawArc(arcX - 1, arcY, Team.radarRadius << 1, Team.radarRadius, 0, 360);
            if (Team.radarAngle < 354) {
                GameState.graphics.fillArc(arcX, arcY, Team.radarRadius << 1, Team.radarRadius, Team.radarAngle, 5);
            }
            // Starting from a multiple of 10, the angle runs 0, 10, ..., 340 and then wraps, so
            // the 354 check above passes and a 5 degree wedge is drawn each frame.
            Team.radarAngle = Team.radarAngle < 339 ? Team.radarAngle + 10 : 0;
        } else {
            GameState.overlayCache = null;
        }

        // Draw the sorted sprites
        final int[] array = {-1, -1};
        int n5 = 0;
        for (int i = 0; i < Screen.drawCount; i++) {

            // Draw the trail behind type 2 sprites
            if (Screen.drawList[i].type == 2 && (Screen.trailEnabled && ((GameState.trailForHome && GameState.linkMode == -1) || (GameState.trailForHome && Player.controlledPlayer.team.index == 0) || (GameState.trailForAway && Player.controlledPlayer.team.index == 1)) && Player.controlledPlayer.team.controller == 0 || GameState.effectActive)) {
                Screen.drawingTrail = true;

                // Save state before manipulation
                Screen sprite;
                final int savedR = (sprite = Screen.drawList[i]).worldX;
                final int savedS = sprite.worldY;
                final int savedT = sprite.worldZ;
                final int savedI = sprite.anchorX;
                final int savedJ = sprite.anchorY;

                // Draw the sprite at each stored trail position
                for (int frame = 0; frame < Screen.trailLength && Screen.ballMode != 7; frame++) {
                    n4 = frame;
                    // Each trail entry holds x, y and z at offsets 0 to 2 of a record trailStride
                    // wide.
                    sprite.worldX = Screen.trailPositions[n4 * Screen.trailStride];
                    sprite.worldY = Screen.trailPositions[n4 * Screen.trailStride + 1];
                    sprite.worldZ = Screen.trailPositions[n4 * Screen.trailStride + 2];
                    if (Screen.ballMode == 9 && (Player.controlledPlayer.stateFlags & 0x4) != 0x0 || Screen.ballMode == 1 && (Player.controlledPlayer.stateFlags & 0x2) != 0x0 || Screen.ballMode == 2 && (Player.controlledPlayer.stateFlags & 0x2) != 0x0 || Player.lastTouchPlayer != null && (Player.lastTouchPlayer.stateFlags & 0x10) != 0x0 || GameState.effectActive) {
                        // Trail frames count animations down to 9 (or 2). For example, trailLength
                        // 4 gives 12, 11, 10, 9 for frames 0 to 3.
                        sprite.setAnimation(9 + Screen.trailLength - frame - 1, true);
                    } else {
                        sprite.setAnimation(2 + Screen.trailLength - frame - 1, true);
                    }
                    sprite.updateScreenPosition(GameState.cameraX, GameState.cameraY);
                    sprite.draw(GameState.graphics, GameState.cameraX, GameState.cameraY);
                }

                // Restore state
                sprite.worldX = savedR;
                sprite.worldY = savedS;
                sprite.worldZ = savedT;

                // Sum of the velocity components
                int speed;
                // The cap keeps rate = 10 - speed/64 between -6 and 10. For example, speed 320
                // gives rate 5, so the sprite animates every sixth call. Rates 9 and 10 (speed
                // under 128) never animate.
                if ((speed = Math.abs(sprite.velocityX) + Math.abs(sprite.velocityY) + Math.abs(sprite.velocityZ)) > 1024) {
                    speed = 1024; // Safety cap
                }

                // Lower value = faster animation.
                int rate = 10 - (speed >> 6);

                // The post-increment compares the old count. spinCounter is shared with
                // updateAndDrawActors, so both paths advance the same count.
                if (GameState.spinCounter++ >= rate && rate < 9) {
                    GameState.spinCounter = 0;
                    sprite.animate();
                }
                int angle = Player.angleOf(sprite.worldX - sprite.prevWorldX, sprite.worldY - sprite.prevWorldY);

                // Adjust sprite direction based on movement angle
                if (speed > 0) {
                    if (!Player.isAngleInRange(angle, 3) && sprite.animation != 1) {
                        sprite.setAnimation(1, true);
                    } else if (Player.isAngleInRange(angle, 3) && sprite.animation != 0) {
                        sprite.setAnimation(0, true);
                    }
                }
                sprite.anchorX = savedI;
                sprite.anchorY = savedJ;
                // The screen position is recomputed from the restored world position before the
                // normal draw.
                sprite.updateScreenPosition(GameState.cameraX, GameState.cameraY);
                Screen.drawingTrail = false;
            }

            if (Screen.drawList[i].type == 24) {
                // The first type 24 sprite is drawn twice here, and the second is drawn again
                // after the loop. array has two slots, so at most two type 24 sprites may be in
                // the list.
                array[n5++] = i;
                if (n5 == 1) {
                    Screen.drawList[i].draw(GameState.graphics, GameState.cameraX, GameState.cameraY);
                }
            }

            // Draw the sprite
            Screen.drawList[i].draw(GameState.graphics, GameState.cameraX, GameState.cameraY);

            if (Screen.drawList[i].type == 0) {
                clearEntity((Player) Screen.drawList[i]);
            }
        }

        // Draw the second type 24 sprite once more on top
        if (array[1] != -1) {
            Screen.drawList[array[1]].draw(GameState.graphics, GameState.cameraX, GameState.cameraY);
        }

        boolean flag = false;
        if ((Team.gamePhase == 4 || Team.gamePhase == 5 || Team.gamePhase == 3 || Team.gamePhase == 7 || Team.gamePhase == 6) && Team.phaseStep >= 5 && Team.phaseStep < 11) {
            flag = true;
        }
        if (flag && Team.focusPlayer != null) {
            drawEntity(Team.focusPlayer, false);
        }
        updateAndDrawActors();

        // Draw the text bubbles
        if (Team.gamePhase == 0 || Team.gamePhase == 1 || Team.gamePhase == 2 || Team.phaseStep > 5 || Team.phaseTimer >= 10010) {
            if (GameState.linkMode != 1) {
                Screen.nameBubble.drawFor(GameState.graphics, GameState.cameraX - 1, GameState.cameraY - 10, Player.localPlayer);

                if (GameState.linkMode == 0) {
                    Screen.nameBubble.drawFor(GameState.graphics, GameState.cameraX - 1, GameState.cameraY - 10, Player.remotePlayer);
                }

                if (GameState.showSecondBubble && Team.gamePhase != 8 && Team.gamePhase != 5) {
                    Screen.calloutBubble.drawFor(GameState.graphics, GameState.cameraX - 1, GameState.cameraY - 10, Team.calloutPlayer);
                }
            }
        }

        // --- RESET FOR NEXT FRAME ---
        flushCommandPacket();
        if (GameState.linkMode == 0 && GameState.syncPending) {
            GameState.syncPending = false;
            Display.finishSync();
        }
        // In mode -1, redrawRequested is left as it is.
        if (GameState.linkMode != -1) {
            GameState.redrawRequested = false;
        }
    }

    public static void updateAndDrawActors() {
        if (GameState.effectActive) {
            Screen.effectSprite.draw(GameState.graphics, GameState.cameraX, GameState.cameraY);
            Screen.effectSprite.animate();
            if (Screen.effectSprite.animationDone) {
                GameState.effectActive = false;
            }
        }
        // In linked modes, actors are frozen while a sync packet is pending.
        if (GameState.animateActors && (!GameState.syncPending || GameState.linkMode == -1)) {
            for (int i = 0; i < Screen.spriteCount; i++) {
                Screen sprite;
                if ((sprite = Screen.sprites[i]).type == 2) {
                    int speed;
                    if ((speed = Math.abs(sprite.velocityX) + Math.abs(sprite.velocityY) + Math.abs(sprite.velocityZ)) > 1024) {
                        speed = 1024; // Safety cap
                    }
                    final int rate = 10 - (speed >> 6);
                    if (GameState.spinCounter++ >= rate && rate < 9) {
                        GameState.spinCounter = 0;
                        sprite.animate();
                    }
                    final int angle = Player.angleOf(sprite.worldX - sprite.prevWorldX, sprite.worldY - sprite.prevWorldY);

                    // Adjust sprite direction based on movement angle
                    if (speed > 0) {
                        if (!Player.isAngleInRange(angle, 3) && sprite.animation != 1) {
                            sprite.setAnimation(1, true);
                        } else if (Player.isAngleInRange(angle, 3) && sprite.animation != 0) {
                            sprite.setAnimation(0, true);
                        }
                    }
                } else if (sprite.renderMode != 3) {
                    sprite.animate();
                }
            }
        }
    }

    public static void drawEntity(final Player player, final boolean emphasize) {
        if (GameState.hideNameTags) {
            return;
        }
        if (GameState.viewMode == 3) {
            return;
        }
        int yOffset = 0 + player.screenY - GameState.cameraY - GameState.nameTagOffset;
        // Team.focusPlayer must be non-null here. The +2 is taken back for players that
        // GameUi.hasFlag31 reports, other than the local and callout players.
        if (Team.focusPlayer.team.controller == 1 && Team.gamePhase != 0 || player.team.controller == 1 && player != Player.highlightedPlayer || emphasize) {
            yOffset += 2;
            if (player != Player.localPlayer && player != Team.calloutPlayer && GameUi.hasFlag31(player)) {
                yOffset -= 2;
            }
        }
        // Hidden players return before Display.markPlayerName, so they are never marked.
        if (!player.visible) {
            return;
        }
        if (GameState.linkMode == 0) {
            Display.markPlayerName(player.team.index, player.squadIndex, emphasize);
        }
        final int width = textWidth(GameState.playerNames[player.team.index][player.squadIndex], 2);
        final int x = clamp(player.screenX - GameState.cameraX, width, 320 - width);
        final int slot = player.squadIndex;
        GameState.drawText(GameState.graphics, GameState.playerNames[player.team.index][slot], x, yOffset, 2, 18, (GameState.nameTagStyle == 1) ? 9 : 1);
    }

    private static void updateFlashes() {
        for (int index = 0; index < GameState.flashTimers.length; index++) {
            if (GameState.flashTimers[index] > 0) {
                if (Team.gamePhase == 0) {
                    // The index maps to team index/11 and squad index%11; for example, 14 is team
                    // 1, player 3. Timers count down in every phase, but names are drawn only in
                    // phase 0.
                    drawEntity(Team.teams[index / 11].players[index % 11], false);
                }
                GameState.flashTimers[index]--;
            }
        }
    }

    public static void clearTargets() {
        for (int index = 0; index < 10; ++index) {
            // This clears the first field of each of ten records 5 wide, at 0, 5, ..., 45.
            GameState.targetSlots[index * 5] = -1;
        }
        for (int index2 = 0; index2 < 11; ++index2) {
            Team.homeTeam.players[index2].targetIndex = -1;
            Team.awayTeam.players[index2].targetIndex = -1;
        }
    }

    private static void clearEntity(final Player player) {
    }

    public static void drawOverlay() {
        BattleSprites.sheets[4].draw(GameState.graphics, 23, 0, 8, 230, 2, 0, 0);
    }
}
