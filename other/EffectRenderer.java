/*
 * Draws the 320x240 match screen from static state shared through GameState, Screen, Team and
 * Player. updateScene is the entry point. When playState is non-zero it first advances the cloud
 * counter and moves the streak or line particles. It then draws an overlay strip and branches on
 * Team.gameState to draw banners, selection panels, aim cursors and the shot grid. Last, it draws
 * the timer, score panel, status bar and power bar when the switch set drawFrame. renderScene
 * builds a Y-sorted draw list from Screen.sprites and draws the trails, radar ellipse, aim marker,
 * sorted sprites and name bubbles between startCommandPacket and flushCommandPacket. Many helpers
 * read and write the same statics (cameraX/Y, spinCounter, barTop, score, selected), so their
 * order within a frame matters; for example, drawStatusLine sets the barTop that drawStatusBar
 * subtracts in phase 6.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/*
 * Out of the build: the 320x240 version's drawing of its match screen, from the pieces of the
 * helper class that became GameScreen. Nothing in the 240x400 build calls these methods.
 */
public final class EffectRenderer extends GameState {
    /**
     * Moves and draws ten dots inside an 80x100 box whose world origin is sparkleAreas[2i],
     * sparkleAreas[2i+1], so i selects one area (updateScene passes 0 to 3). Each dot moves one
     * pixel down per call and wraps back into the box.
     */
    private static void drawSparkles(int i) {
        // Count the timer down; when it runs out, reset it and pick a new drift
        if (GameState.effectTimer > 1) {
            GameState.effectTimer--;
        } else {
            // nextInt() may be negative, so the added term runs from -79 to 79 and the timer
            // restarts somewhere between 121 and 279 calls.
            GameState.effectTimer = 200 + GameState.random.nextInt() % 100 * 80 / 100;
            GameState.windDrift = randomInRange(-1, 1);
        }
        for (int n = 0; n < 10; n++) {
            // n % 9 is 0 for n = 0 and n = 9, so the generator is advanced twice per call on top
            // of the draws below.
            if (n % 9 == 0) {
                GameState.random.nextInt(); // only advances the generator
            }
            GameState.sparkleY[n]++;
            // Once a dot is more than 130 below the area top, it restarts at a random row from the
            // top to 99 below it; Math.abs keeps that offset non-negative.
            if (GameState.sparkleY[n] > GameState.sparkleAreas[(i << 1) + 1] + 130) {
                GameState.sparkleY[n] = (short)(GameState.sparkleAreas[(i << 1) + 1] + Math.abs(GameState.random.nextInt() % 100) * 100 / 100);
            }
            // X is jittered by a random step from -4 to 4 only when randomInRange(1, 100) returns
            // more than 80; otherwise it is unchanged.
            GameState.sparkleX[n] = (short)(GameState.sparkleX[n] + (randomInRange(1, 100) > 80 ? randomInRange(-4, 4) : 0));
            // Wraps X into the 80-wide area: past the right edge it snaps to the left edge, and
            // left of the area it moves 80 to the right.
            if (GameState.sparkleX[n] > GameState.sparkleAreas[i << 1] + 80) {
                GameState.sparkleX[n] = (short)GameState.sparkleAreas[i << 1];
            }
            if (GameState.sparkleX[n] < GameState.sparkleAreas[i << 1]) {
                GameState.sparkleX[n] += 80;
            }
            // The clip confines each dot to the area's screen rectangle (world origin minus
            // camera). It is reset to the full 320x240 after each dot so that later drawing is not
            // cut.
            GameState.graphics.setClip(GameState.sparkleAreas[i << 1] - GameState.cameraX, GameState.sparkleAreas[(i << 1) + 1] - GameState.cameraY, 80, 100);
            GameState.graphics.setColor(GameState.sparkleColors[n]);
            // Each dot gets a fresh random size of 1 to 3 in each direction on every call, so its
            // size changes from frame to frame.
            int width = randomInRange(1, 3);
            int height = randomInRange(1, 3);
            GameState.graphics.fillRect(GameState.sparkleX[n] - GameState.cameraX, GameState.sparkleY[n] - GameState.cameraY, width, height);
            GameState.graphics.setClip(0, 0, 320, 240);
        }
    }
    /**
     * Moves every particle by a step chosen from the game state and keys, then draws it as a 1x1
     * dot plus a 2x2 dot offset by (28, 36), both wrapped to stay within one screen of the camera.
     * updateScene calls it when playState is 1.
     */
    static void scrollStreaks() {
        // Count the timer down; when it runs out, reset it and pick a new drift
        if (GameState.effectTimer > 1) {
            GameState.effectTimer--;
        } else {
            GameState.effectTimer = 200 + GameState.random.nextInt() % 100 * 80 / 100;
            // windDrift here ranges from -9 to 9, because nextInt() % 100 can be negative.
            GameState.windDrift = (GameState.random.nextInt() % 100) / 10;
        }

        // Graphics.setColor ignores the top byte, so -1 gives 0xFFFFFF, white.
        GameState.graphics.setColor(-1);
        int stepX;
        int stepY;
        int bias;
        // Outside screen mode 50, while a script runs, or while linked (linkMode not -1), the
        // particles use the default step. Only the local, unscripted mode-50 screen follows the
        // player's motion and keys.
        if (GameState.screenMode != 50 || GameState.scriptRunning || GameState.linkMode != -1) {
            // Default scrolling motion
            stepX = 1;
            stepY = 1;
            bias = GameState.windDrift;
        } else if (GameState.motionState == GameState.stoppedState || GameState.motionState == GameState.blockedState || GameState.moveSpeed <= 0) {
            // A stopped or blocked motion state, or a speed that is not positive, freezes the
            // particles.
            stepX = 0;
            stepY = 0;
            bias = 0;
        } else if (GameState.isKeyPressed(64) || GameState.isKeyHeld(64)) {
            // Key 64 reverses both steps and the drift; key 4 gives the same motion as the
            // default; with neither key the particles stay still.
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

        // A particleDirection above 0 adds the horizontal step and any other value subtracts it;
        // the vertical step is the same for every particle.
        for (int s = 0; s < GameState.particleCount; s++) {
            if (GameState.particleDirection[s] > 0) {
                GameState.particleX[s] += stepX;
            } else {
                GameState.particleX[s] -= stepX;
            }
            // bias >> 1 rounds toward negative infinity: a drift of 9 adds 4, and a drift of -9
            // adds -5.
            GameState.particleX[s] += bias >> 1;
            GameState.particleY[s] += stepY;
            // These loops bring each coordinate back into [cameraY, cameraY + 240] and [cameraX,
            // cameraX + 320] in whole screen sizes, however far the camera jumped. Both ends of
            // each range are allowed because the tests are strict.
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
            // The second dot is wrapped only at the right and bottom because its offset is
            // positive: a particle at cameraX + 300 puts it at cameraX + 8.
            int x2 = GameState.particleX[s] + 28;
            int y2 = GameState.particleY[s] + 36;
            if (x2 > GameState.cameraX + 320) {
                x2 -= 320;
            }
            if (y2 > GameState.cameraY + 240) {
                y2 -= 240;
            }
            GameState.graphics.fillRect(x2 - GameState.cameraX, y2 - GameState.cameraY, 2, 2);
        }
    }
    /**
     * Draws short slanted lines for the first half of the particle arrays, each running 3 pixels
     * left and 8 pixels down from its particle. The per-call step is chosen as in scrollStreaks
     * but with larger values. updateScene calls it when playState is 2.
     */
    public static void drawFallingLines() {
        // With the top byte ignored by setColor, this value is 0xDBDBDB, a light grey.
        GameState.graphics.setColor(-2368549);
        // Only indices below particleCount >> 1 are moved and drawn; with 41 particles that is 20.
        int half = GameState.particleCount >> 1;
        int dx;
        int dy;
        // The motion is chosen as in scrollStreaks: the default step (-9, 15) applies outside the
        // local mode-50 screen, stopped or blocked motion freezes the lines, key 64 reverses the
        // step, and key 4 keeps the default.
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
            // Unlike scrollStreaks, there is no per-particle direction and no drift; every line
            // moves by the same (dx, dy).
            GameState.particleX[n] += dx;
            GameState.particleY[n] += dy;
            // This is the same whole-screen wrapping as in scrollStreaks, so a step of 15 per call
            // never leaves a particle outside the camera window.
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
            // The line end is not wrapped, so lines near the left or bottom edge can reach a few
            // pixels past the window.
            GameState.graphics.drawLine(GameState.particleX[n] - GameState.cameraX, GameState.particleY[n] - GameState.cameraY,
                GameState.particleX[n] - GameState.cameraX - 3, GameState.particleY[n] - GameState.cameraY + 8);
        }
    }
    /**
     * Draws the match field for one frame. It resets per-frame counters, builds Screen.drawList
     * sorted by screenY, forces the ball's order beyond the X limit, draws the aim marker and
     * radar, then draws the sorted sprites with trails, advances the animations and draws the name
     * bubbles. In link mode 1 it only refreshes and redraws the battle view when a redraw was
     * requested.
     */
    public static void renderScene() {
        int n4 = 0;
        // markerCount is rebuilt below by counting visible type 23 sprites, so it must start from
        // zero on every call.
        GameState.sceneCounter = 0;
        GameState.sceneSubCounter = 0;
        GameState.markerCount = 0;

        // In link mode 0 without a pending redraw, a fresh 200-entry sync buffer is made and
        // syncPending is set. Display.finishSync ends it at the bottom of this call, and while it
        // is set the aim marker and the actor animation are skipped.
        if (GameState.linkMode == 0 && !GameState.redrawRequested) {
            GameState.syncPending = true;
            GameState.syncBuffer = new short[200];
        }

        // In link mode 1 nothing is sorted or drawn here, and the redraw request is consumed
        // whether or not it was set.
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
        // drawCount is reset so the list is rebuilt from scratch; drawList needs one slot for each
        // sprite that passes the filters below.
        Screen.drawCount = 0;
        // savedX and savedY keep the type 2 sprite's own screen position while its place in the
        // sort uses ballScreenX/Y; they stay 0 if no type 2 sprite is sorted.
        int savedX = 0;
        int savedY = 0;
        for (int idx = 0; idx < Screen.spriteCount; idx++) {
            Screen sprite;
            // Skips sprites that must not appear now: render mode 3; the two phase sprites outside
            // phase 15; the controlled set-piece taker in phase 7 steps 1 and 2 unless its squad
            // index is 0; the set-piece sprite outside that case; the highlight sprite except in
            // step 12 or in step 2 outside phases 1 and 2; the inner type 15 path sprites in most
            // phases; and type 16 sprites outside the listed phases and steps.
            if ((sprite = Screen.sprites[idx]).renderMode == 3
                || (sprite == Screen.phaseSpriteFirst || sprite == Screen.phaseSpriteSecond) && Team.gamePhase != 15
                || Team.gamePhase == 7 && Team.setPieceTaker != null && Team.setPieceTaker == Player.controlledPlayer && sprite == Team.setPieceTaker && Team.setPieceTaker.squadIndex != 0 && (Team.phaseStep == 1 || Team.phaseStep == 2)
                || sprite == Screen.setPieceSprite && (Team.setPieceTaker == null || Team.gamePhase != 7 || Team.gamePhase == 7 && Team.phaseStep != 1 && Team.phaseStep != 2)
                || sprite == Screen.highlightSprite && (Team.phaseStep != 12 && Team.phaseStep != 2 || Team.phaseStep == 2 && (Team.gamePhase == 2 || Team.gamePhase == 1))
                || sprite.type == 15 && sprite != Screen.pathSprites[0] && sprite != Screen.pathSprites[Screen.pathLastIndex] && (Team.gamePhase != 9 || GameState.stageProgress != 100) && Team.gamePhase != 17 && Team.gamePhase != 19 && Team.phaseStep != 1 && Team.phaseStep != 2 && Team.phaseStep != 12
                || sprite.type == 16 && (!(Team.gamePhase == 15 || Team.gamePhase == 17 || Team.gamePhase == 1 || Team.gamePhase == 9 || (Team.phaseStep == 2 || Team.phaseStep == 12) && (Team.phaseStep != 2 || Team.possessionTeam != Team.homeTeam.index || Team.setPieceTaker != null)) || Team.gamePhase == 15 && GameState.slotStates[GameState.currentSlot] != 0)) {
                continue;
            }
            // Type 17 sprites return to their looping animations once a one-shot ends: 2 goes back
            // to 0, and 3 goes back to 1.
            if (sprite.type == 17) {
                if (sprite.animation == 2 && sprite.animationDone) {
                    sprite.setAnimation(0, true);
                }
                if (sprite.animation == 3 && sprite.animationDone) {
                    sprite.setAnimation(1, true);
                }
            }
            // Screen coordinates are refreshed against the current camera before visibility and
            // depth are read.
            sprite.updateScreenPosition(GameState.cameraX, GameState.cameraY);
            if (sprite.visible && sprite.type == 23) {
                GameState.markerCount++;
            }
            // In ball modes 2 and 9, a visible type 17 sprite switches from loop 1 to one-shot 3
            // and from loop 0 to one-shot 2. Combined with the reset above, it replays the
            // one-shot each time it ends for as long as the mode lasts.
            if (sprite.type == 17 && (Screen.ballMode == 2 || Screen.ballMode == 9)) {
                if (sprite.visible && sprite.animation == 1) {
                    sprite.setAnimation(3, true);
                    sprite.animationLoop = false;
                } else if (sprite.visible && sprite.animation == 0) {
                    sprite.setAnimation(2, true);
                    sprite.animationLoop = false;
                }
            }
            // Type 2 sprites are sorted even when not visible. Render mode 2 sprites are drawn at
            // once, before the sorted list, so they end up beneath it.
            if (sprite.visible || sprite.type == 2) {
                if (sprite.renderMode == 2) {
                    sprite.draw(GameState.graphics, GameState.cameraX, GameState.cameraY);
                } else {
                    // The type 2 sprite is sorted by the ball's screen position, raised one pixel
                    // when the ball is lifted, rather than by its own position. The saved position
                    // is written back to Screen.ball after the loop.
                    if (sprite.type == 2) {
                        savedX = sprite.screenX;
                        savedY = sprite.screenY;
                        sprite.screenX = Screen.ballScreenX;
                        sprite.screenY = Screen.ballScreenY;
                        if (Player.ballLifted) {
                            sprite.screenY--;
                        }
                    }
                    // In view mode 2, the highlight sprite and every type 0 sprite on team 1 other
                    // than squad index 0 are left out. The cast treats type 0 sprites as Player
                    // objects.
                    if (GameState.viewMode == 2 && sprite.type == 0 && (sprite == Screen.highlightSprite || ((Player)sprite).team.index == 1 && ((Player)sprite).squadIndex != 0)) {
                        continue;
                    }
                    int insertAt = 0;

                    // In phase 17, type 15 sprites start the search at the end of the list
                    if (Team.gamePhase == 17 && sprite.type == 15 && Screen.drawCount > 0) {
                        // In phase 17 a type 15 sprite starts its scan at the last entry, so it
                        // lands either just before the last sprite or at the end, whatever its Y.
                        insertAt = Screen.drawCount - 1;
                    }
                    // A linear scan finds the first entry whose screenY is not smaller than the
                    // new sprite's, so a sprite with equal Y goes in front of the existing ones
                    // and is drawn beneath them. Example: Y values 10, 40, 40, 70 and a new Y of
                    // 40 give insertAt 1.
                    for (; insertAt < Screen.drawCount && Screen.drawList[insertAt].screenY < sprite.screenY; insertAt++) {
                    }
                    // Shifts the tail one slot right, working from the end downward so that no
                    // entry is overwritten before it is moved.
                    for (int shift = Screen.drawCount; shift > insertAt; shift--) {
                        Screen.drawList[shift] = Screen.drawList[shift - 1];
                    }
                    Screen.drawList[insertAt] = sprite;
                    Screen.drawCount++;
                }
            }
        }
        // Writes back the position saved above, which is (0, 0) if no type 2 sprite was sorted,
        // after ballScreenX/Y were used for ordering.
        Screen.ball.screenX = savedX;
        Screen.ball.screenY = savedY;
        // When the ball's world X is beyond ±135168, its order relative to the type 3 sprite comes
        // from Screen.ballDrawnFirst() instead of from Y.
        if (Screen.ball.worldX > 135168 || Screen.ball.worldX < -135168) {
            int iM1Idx = -1;
            int playerIdx = -1;
            // Records the last index of a type 3 sprite and the last index of a type 2 sprite in
            // the sorted list.
            for (int k = 0; k < Screen.drawCount; k++) {
                Screen sprite;
                if ((sprite = Screen.drawList[k]).type == 3) {
                    iM1Idx = k;
                } else if (sprite.type == 2) {
                    playerIdx = k;
                }
            }
            if (iM1Idx != -1 && playerIdx != -1) {
                // If type 3 comes first and ballDrawnFirst() is false, the entries from the type 3
                // index up to the ball's slot shift right and Screen.ball takes the type 3 index,
                // just before that sprite. Example: type 3 at 2 and the ball at 5 give the ball at
                // 2 and the type 3 sprite at 3.
                if (iM1Idx < playerIdx) {
                    if (!Screen.ballDrawnFirst()) {
                        for (int k = playerIdx; k > iM1Idx; k--) {
                            Screen.drawList[k] = Screen.drawList[k - 1];
                        }
                        Screen.drawList[iM1Idx] = Screen.ball;
                    }
                } else if (Screen.ballDrawnFirst()) {
                    // If the ball comes first and ballDrawnFirst() is true, the entries after the
                    // ball slide left and Screen.ball lands at the old type 3 index, right after
                    // that sprite.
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
            // k becomes 1 when linkMode is -1, or in link mode 0 when the local player's linkRole
            // matches; only then is the aim marker drawn.
            if (GameState.linkMode == 0 && Player.localPlayer != null && Player.localPlayer.linkRole == GameState.linkMode) {
                k = 1;
            }
            if (GameState.linkMode == -1) {
                k = 1;
            }
            // The marker is also skipped while this frame's sync buffer is pending.
            if (k != 0 && !GameState.syncPending) {
                // r picks the X limit on the ball's side: 135168 for a positive ball X, otherwise
                // -135168.
                int r = Screen.ball.worldX > 0 ? 135168 : -135168;
                // Power scales linearly with charge time over 67 ticks: minPower 20, maxPower 87
                // and 33 elapsed ticks give 20 + 67 * 33 / 67 = 53.
                int n3 = Player.minPower + (Player.maxPower - Player.minPower) * (GameState.chargeNow - GameState.chargeStart) / 67;
                n4 = 0;
                if (GameState.linkMode == 1) {
                    n4 = 1;
                }
                // The power takes the sign of the team's attack direction and is negated when the
                // team does not attack right.
                int s = Team.teams[n4].attacksRight ? n3 : -n3;
                // Animation 33 or 34 is chosen by the same ball side as r.
                Screen.aimSprite.setAnimation(Screen.ball.worldX > 0 ? 33 : 34, true);
                GameUi.drawAimLine(r, s, 0);
                // The marker sprite is placed 10 pixels up and left of aimX/aimY.
                Screen.aimSprite.screenX = GameState.aimX - 10;
                Screen.aimSprite.screenY = GameState.aimY - 10;
                Screen.aimSprite.draw(GameState.graphics, GameState.cameraX, GameState.cameraY);
            }
        }

        // Draw the radar sweep around the ball
        if (Team.isRadarShown() && (GameState.linkMode == -1 || GameState.redrawRequested)) {
            // The radar is drawn only when Team.isRadarShown() holds and either linkMode is -1 or
            // a redraw was requested; drawing it clears radarDirty.
            Team.radarDirty = false;
            // A negative radius falls back to 174.
            if (Team.radarRadius < 0) {
                Team.radarRadius = 174;
            }
            // The ellipse is 2r wide and r tall, and these corners centre it on the ball's screen
            // position minus the camera; with r = 174 the box is 348x174.
            int arcX = Screen.ball.screenX - GameState.cameraX - Team.radarRadius;
            int arcY = Screen.ball.screenY - GameState.cameraY - (Team.radarRadius >> 1);
            // Marks a box two pixels larger than the ellipse as changed, so the partial redraw
            // covers both outlines, which are drawn one pixel apart in X.
            GameUi.markDirtyRect(arcX, arcY, (Team.radarRadius << 1) + 2, Team.radarRadius + 2);
            GameState.graphics.setColor(0x292029);
            GameState.graphics.drawArc(arcX, arcY, Team.radarRadius << 1, Team.radarRadius, 0, 360);
            GameState.graphics.drawArc(arcX - 1, arcY, Team.radarRadius << 1, Team.radarRadius, 0, 360);
            // A 5-degree wedge is filled at the current angle. Starting from 0, the angle runs 0,
            // 10, ..., 340 and then back to 0, staying below 354.
            if (Team.radarAngle < 354) {
                GameState.graphics.fillArc(arcX, arcY, Team.radarRadius << 1, Team.radarRadius, Team.radarAngle, 5);
            }
            Team.radarAngle = Team.radarAngle < 339 ? Team.radarAngle + 10 : 0;
        } else {
            // When the radar is not drawn, the overlay cache is dropped.
            GameState.overlayCache = null;
        }

        // Draw the sorted sprites
        final int[] array = {-1, -1};
        // array holds the list indices of the first two type 24 sprites and n5 counts them; at
        // most two may be present, since a third would store past the array.
        int n5 = 0;
        for (int i = 0; i < Screen.drawCount; i++) {

            // Draw the trail behind type 2 sprites
            if (Screen.drawList[i].type == 2 && (Screen.trailEnabled && ((GameState.trailForHome && GameState.linkMode == -1) || (GameState.trailForHome && Player.controlledPlayer.team.index == 0) || (GameState.trailForAway && Player.controlledPlayer.team.index == 1)) && Player.controlledPlayer.team.controller == 0 || GameState.effectActive)) {
                // Reached for the type 2 sprite when trails are on for the controlled player's
                // side (or for the home flag when linkMode is -1) and that team's controller is 0,
                // or whenever effectActive is set.
                Screen.drawingTrail = true;

                // Save state before manipulation
                Screen sprite;
                // The world position and anchors are saved because the trail frames move the
                // sprite itself; they are written back afterwards so the real sprite draws in
                // place.
                final int savedR = (sprite = Screen.drawList[i]).worldX;
                final int savedS = sprite.worldY;
                final int savedT = sprite.worldZ;
                final int savedI = sprite.anchorX;
                final int savedJ = sprite.anchorY;

                // Draw the sprite at each stored trail position
                for (int frame = 0; frame < Screen.trailLength && Screen.ballMode != 7; frame++) {
                    // Each trail entry holds trailStride ints beginning with X, Y and Z, and entry
                    // n starts at n * trailStride. The loop stops at once in ball mode 7.
                    n4 = frame;
                    sprite.worldX = Screen.trailPositions[n4 * Screen.trailStride];
                    sprite.worldY = Screen.trailPositions[n4 * Screen.trailStride + 1];
                    sprite.worldZ = Screen.trailPositions[n4 * Screen.trailStride + 2];
                    // The set of frames starting at 9 is used when the controlled player has the
                    // flag that matches ball mode 9, 1 or 2, when the last toucher has flag 0x10,
                    // or during the effect; otherwise the set starting at 2 is used.
                    if (Screen.ballMode == 9 && (Player.controlledPlayer.stateFlags & 0x4) != 0x0 || Screen.ballMode == 1 && (Player.controlledPlayer.stateFlags & 0x2) != 0x0 || Screen.ballMode == 2 && (Player.controlledPlayer.stateFlags & 0x2) != 0x0 || Player.lastTouchPlayer != null && (Player.lastTouchPlayer.stateFlags & 0x10) != 0x0 || GameState.effectActive) {
                        // Entry 0 gets the highest number: with trailLength 3, entries 0, 1 and 2
                        // use 11, 10 and 9 (or 4, 3 and 2).
                        sprite.setAnimation(9 + Screen.trailLength - frame - 1, true);
                    } else {
                        sprite.setAnimation(2 + Screen.trailLength - frame - 1, true);
                    }
                    sprite.updateScreenPosition(GameState.cameraX, GameState.cameraY);
                    sprite.draw(GameState.graphics, GameState.cameraX, GameState.cameraY);
                }

                // Restore state
                sprite.worldX = savedR;
                // Only X, Y and Z are restored here. The anchors come back after the animation
                // update below, and Screen.drawingTrail stays true until then.
                sprite.worldY = savedS;
                sprite.worldZ = savedT;

                // Sum of the velocity components
                int speed;
                // Speed is the sum of the absolute velocity components, capped at 1024, so speed
                // >> 6 is at most 16.
                if ((speed = Math.abs(sprite.velocityX) + Math.abs(sprite.velocityY) + Math.abs(sprite.velocityZ)) > 1024) {
                    speed = 1024; // Safety cap
                }

                // Lower value = faster animation.
                int rate = 10 - (speed >> 6);

                // spinCounter is shared with updateAndDrawActors and rises on every call. The
                // sprite steps one frame when the counter reaches rate and rate is below 9, which
                // needs a speed of at least 128. Example: speed 384 gives rate 4, a frame every
                // five calls; speed 1024 gives rate -6, a frame every call.
                if (GameState.spinCounter++ >= rate && rate < 9) {
                    GameState.spinCounter = 0;
                    sprite.animate();
                }
                // The angle is taken from the movement since the previous world position.
                int angle = Player.angleOf(sprite.worldX - sprite.prevWorldX, sprite.worldY - sprite.prevWorldY);

                // Adjust sprite direction based on movement angle
                if (speed > 0) {
                    // A moving sprite uses animation 0 while Player.isAngleInRange(angle, 3) holds
                    // and animation 1 otherwise. A still sprite keeps the animation it last had,
                    // which after the loop is a trail frame.
                    if (!Player.isAngleInRange(angle, 3) && sprite.animation != 1) {
                        sprite.setAnimation(1, true);
                    } else if (Player.isAngleInRange(angle, 3) && sprite.animation != 0) {
                        sprite.setAnimation(0, true);
                    }
                }
                // The anchors are restored before the screen position is recomputed, so the normal
                // draw below uses the real position.
                sprite.anchorX = savedI;
                sprite.anchorY = savedJ;
                sprite.updateScreenPosition(GameState.cameraX, GameState.cameraY);
                Screen.drawingTrail = false;
            }

            // The first type 24 sprite is drawn one extra time here, before its normal draw. The
            // second is only recorded, and is drawn again after the loop so that it sits over
            // everything in the list.
            if (Screen.drawList[i].type == 24) {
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
        // focusPlayer is drawn again on top in phases 3 to 7 while phaseStep is 5 to 10.
        if ((Team.gamePhase == 4 || Team.gamePhase == 5 || Team.gamePhase == 3 || Team.gamePhase == 7 || Team.gamePhase == 6) && Team.phaseStep >= 5 && Team.phaseStep < 11) {
            flag = true;
        }
        if (flag && Team.focusPlayer != null) {
            drawEntity(Team.focusPlayer, false);
        }
        // Effects and animations advance only after every sprite has been drawn, so this frame
        // shows the frames chosen earlier.
        updateAndDrawActors();

        // Draw the text bubbles
        if (Team.gamePhase == 0 || Team.gamePhase == 1 || Team.gamePhase == 2 || Team.phaseStep > 5 || Team.phaseTimer >= 10010) {
            // Bubbles appear in phases 0 to 2, once phaseStep passes 5, or when phaseTimer reaches
            // 10010. The remote player's bubble appears only in link mode 0, and the callout
            // bubble only outside phases 5 and 8.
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
        // Ends the sync started at the top of this call in link mode 0.
        if (GameState.linkMode == 0 && GameState.syncPending) {
            GameState.syncPending = false;
            Display.finishSync();
        }
        // While linked, a redraw request lasts one frame; with linkMode -1 the flag is not cleared
        // here.
        if (GameState.linkMode != -1) {
            GameState.redrawRequested = false;
        }
    }
    /**
     * Plays the one-shot effect sprite until its animation ends, then advances sprite animations.
     * Type 2 sprites advance at a speed-dependent rate and turn by their movement angle; other
     * sprites, except render mode 3, call animate() once per call.
     */
    public static void updateAndDrawActors() {
        if (GameState.effectActive) {
            Screen.effectSprite.draw(GameState.graphics, GameState.cameraX, GameState.cameraY);
            Screen.effectSprite.animate();
            // effectActive also switches on the trail in renderScene, so the trail ends together
            // with the effect.
            if (Screen.effectSprite.animationDone) {
                GameState.effectActive = false;
            }
        }
        // Skipped while a link sync is pending, unless linkMode is -1.
        if (GameState.animateActors && (!GameState.syncPending || GameState.linkMode == -1)) {
            for (int i = 0; i < Screen.spriteCount; i++) {
                Screen sprite;
                // Uses the same rate and facing rule as renderScene's trail block and shares
                // spinCounter with it, so a type 2 sprite drawn with a trail has its animation
                // advanced in both places in one frame.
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
    /**
     * Counts each non-zero flash timer down, and in phase 0 draws the matching player again. Index
     * n maps to team n / 11 and player n % 11, so index 13 is team 1's player 2.
     */
    private static void updateFlashes() {
        for (int index = 0; index < GameState.flashTimers.length; index++) {
            if (GameState.flashTimers[index] > 0) {
                if (Team.gamePhase == 0) {
                    drawEntity(Team.teams[index / 11].players[index % 11], false);
                }
                GameState.flashTimers[index]--;
            }
        }
    }
    /**
     * Frees ten target slots by setting the first of every five entries (0, 5, ..., 45) to -1, so
     * targetSlots needs at least 46 entries. It then clears targetIndex on all eleven players of
     * both teams.
     */
    public static void clearTargets() {
        for (int index = 0; index < 10; ++index) {
            GameState.targetSlots[index * 5] = -1;
        }
        for (int index2 = 0; index2 < 11; ++index2) {
            Team.homeTeam.players[index2].targetIndex = -1;
            Team.awayTeam.players[index2].targetIndex = -1;
        }
    }
    private static void clearEntity(final Player player) {
    }
    /**
     * Draws a fixed piece of sprite sheet 4; updateScene calls it before the state-specific
     * drawing, so that drawing lands over it.
     */
    public static void drawOverlay() {
        BattleSprites.sheets[4].draw(GameState.graphics, 23, 0, 8, 230, 2, 0, 0);
    }
    /**
     * Per-frame entry point. It advances the cloud counter and moves the particles, draws the
     * overlay strip, switches on Team.gameState, and finishes with the HUD when drawFrame ends up
     * true. Screen states 2 and 6, and state 18 once its wait is over, return early and skip the
     * HUD and the final clip reset.
     */
    public static void updateScene() {
        // When humanSide is 0, Display.setState(13, ...) is called every frame with the current
        // game state.
        if (GameState.humanSide == 0) {
            Display.setState(13, Team.gameState);
        }
        if (GameState.playState != 0) {
            // A cloud starts from idle only on frames where frameCount is a multiple of tickRate /
            // 1800, and only when randomInRange(0, 100) is below 15. tickRate must be at least
            // 1800, or the modulo divides by zero.
            if (GameState.cloudState == -1 && GameState.frameCount % (GameState.tickRate / 1800) == 0 && randomInRange(0, 100) < 15) {
                GameState.cloudState = 0;
                // The counter then climbs by one per frame toward a random target between 40 and
                // cloudMax.
                GameState.cloudTarget = randomInRange(40, GameState.cloudMax);
            }
            // A full cloud (state 1) starts to fade, on the same frame schedule, when the random
            // value is below 10.
            if (GameState.cloudState == 1 && GameState.frameCount % (GameState.tickRate / 1800) == 0 && randomInRange(0, 100) < 10) {
                GameState.cloudState = 2;
            }
            // State 0 counts up to the target and then holds in state 1; state 2 counts down to 2
            // and returns to idle (-1). Example: from 2 to a target of 60 takes 58 counting frames
            // before state 1.
            if (GameState.cloudState == 0) {
                if (GameState.cloudCounter < GameState.cloudTarget) {
                    GameState.cloudCounter++;
                } else {
                    GameState.cloudState = 1;
                }
            } else if (GameState.cloudState == 2) {
                if (GameState.cloudCounter > 2) {
                    GameState.cloudCounter--;
                } else {
                    GameState.cloudState = -1;
                }
            }
            // Particles are moved only outside game states 11 to 18, only in state 1 once subState
            // passes 4, and not in state 9 while the battle is locked.
            if (Team.gameState != 11
                    && Team.gameState != 12
                    && Team.gameState != 13
                    && Team.gameState != 14
                    && Team.gameState != 15
                    && Team.gameState != 16
                    && Team.gameState != 17
                    && Team.gameState != 18
                    && (Team.gameState != 1 || Team.subState > 4)) {
                if (Team.gameState != 9 || !Battle.isLocked()) {
                    // The snow setup runs once, on the first eligible frame; needsInit must be set
                    // again to redo it.
                    if (GameState.needsInit) {
                        initSnow();
                        GameState.needsInit = false;
                    }
                    // playState 1 selects the dot streaks and playState 2 the slanted lines; other
                    // non-zero values only drive the cloud counter.
                    if (GameState.playState == 1) {
                        scrollStreaks();
                    } else if (GameState.playState == 2) {
                        drawFallingLines();
                    }
                }
            }
        }
        // The overlay is skipped in states 9 and 11 to 18, in state 1 at subState 0, and on
        // screenState 6.
        if (Team.gameState != 11
                && Team.gameState != 12
                && Team.gameState != 13
                && Team.gameState != 14
                && Team.gameState != 15
                && Team.gameState != 17
                && Team.gameState != 16
                && Team.gameState != 18
                && Team.gameState != 9
                && (Team.gameState != 1 || Team.subState != 0)
                && GameState.screenState != 6) {
            drawOverlay();
        }
        // Screen states 6 and 2 show only the status and power bars and skip everything else,
        // including the final clip reset.
        if (GameState.screenState == 6) {
            drawStatusBar();
            drawProgressBar();
            return;
        }
        if (GameState.screenState == 2) {
            drawStatusBar();
            drawProgressBar();
            return;
        }
        // drawFrame is cleared here and set again by the switch cases that want the full HUD drawn
        // afterwards.
        GameState.drawFrame = false;
        // The selected-player list is drawn before, and so under, everything the switch adds.
        drawPlayerList();
        switch (Team.gameState) {
            case 1:
                // State 1 at subState 2 shows the match screen. Other subStates run a timed
                // sequence on subTimer: the banner up to tick 85, then a bar and text until tick
                // 199.
                if (Team.subState == 2) {
                    GameUi.drawMatchScreen();
                } else {
                    if (Team.subState == 0 && Player.highlighted != null && Player.highlighted.team.side != Team.activeSide) {
                        drawEntity(Player.highlighted, true);
                    }
                    // For subStates up to 4, after 8 ticks the buffer clip is reset and the snow
                    // and score panel are drawn before the banner.
                    if (Team.subState <= 4 && Team.subTimer > 8) {
                        GameState.buffer.setClip(0, 0, 320, 240);
                        updateSnow();
                        drawHud(GameState.buffer);
                    }
                    if (Team.subTimer <= 85) {
                        if (Team.subTimer == 35) {
                            GameUi.checkPause();
                        }
                        drawBanner();
                        // Between ticks 79 and 85, the image index is recomputed unless it already
                        // lies in 818 to 821.
                        if (Team.subTimer <= 85 && Team.subTimer >= 79 && (GameState.imageIndex < 818 || GameState.imageIndex > 821)) {
                            GameState.currentImage = null;
                            GameState.imageIndex = 818;
                            // Reads the tileData row for the combined score minus one, at six
                            // entries per row, so at least one goal must have been scored. A
                            // combined score of 3 reads entries 12 and 14.
                            int i = (Team.homeTeam.score + Team.awayTeam.score - 1) * 6;
                            if (GameState.tileData[i] != GameState.tileData[i + 2]) {
                                GameState.imageIndex = 828;
                            } else if (GameState.progress >= 50) {
                                // With equal entries, progress picks the image: 50–59 gives 818,
                                // 60–69 gives 819, 70–79 gives 820, 80–89 gives 821, and 90–100
                                // gives 822. Below 50 the index stays at 818.
                                GameState.imageIndex += GameState.progress == 100 ? 4 : GameState.progress / 10 - 5;
                            }
                            GameState.currentImage = GameState.strings[GameState.imageIndex];
                            GameUi.resetScroll();
                        }
                    } else if (Team.subTimer < 200) {
                        // From tick 86 to 199 the bar is drawn. The text block shows while counter
                        // is 4 to 29, and the icon line while it is 30 to 49.
                        GameUi.drawAnimatedBar(116, GameState.baseY + 3, 55);
                        if (GameState.counter > 3 && GameState.counter < 50) {
                            if (GameState.counter < 30) {
                                GameState.buffer.setClip(0, 119, 320, GameState.baseY - 2);
                                GameState.spriteY = 121;
                                GameState.drawTextBlock(GameState.currentImage, 73, 121, 8, 1, 1, 1, 3);
                            } else {
                                GameState.fillRect(GameState.iconX, 85, 135, 16);
                                GameState.drawText(GameState.buffer, GameState.iconImage, 108, 135, 2, 17, 1);
                            }
                            GameState.drawMarker(35, 116 + GameState.offsetY - 17, 0);
                        }
                    }
                }
                // Once subState reaches 5, the state machine is advanced from here, at the end of
                // this frame's drawing.
                if (Team.subState == 5) {
                    Team.nextState();
                }
                GameState.drawFrame = true;
                break;
            case 2:
                if (Team.subState == 5) {
                    GameUi.drawTeamSummary();
                    Team.nextState();
                }
                GameState.drawFrame = true;
                break;
            case 3:
                // States 3 to 7 share a pattern: the match screen in their listed subStates when
                // nothing is pending, and a scrolling banner at subState 0 after 8 ticks.
                if ((Team.subState == 5 || Team.subState == 12) && !Team.pending) {
                    GameUi.drawMatchScreen();
                }
                if (Team.subState == 0 && Team.subTimer > 8) {
                    GameUi.drawScrollingBanner(GameState.strings[494]);
                }
                GameState.drawFrame = true;
                break;
            case 4:
                if ((Team.subState == 3 || Team.subState == 12) && !Team.pending) {
                    new StringBuffer().append(GameState.strings[552]).append(' ').append(GameState.strings[553]);
                    GameUi.drawMatchScreen();
                }
                if (Team.subState == 0 && Team.subTimer > 8) {
                    GameUi.drawScrollingBanner(GameState.strings[491]);
                }
                GameState.drawFrame = true;
                break;
            case 5:
                {
                    if ((Team.subState == 3 || Team.subState == 12) && !Team.pending) {
                        GameUi.drawMatchScreen();
                    }
                    if (Team.subState == 0 && Team.subTimer > 8) {
                        GameUi.drawScrollingBanner(GameState.strings[492]);
                    }
                    GameState.drawFrame = true;
                    int i;
                    // Picks one of four sparkle areas from the active player's team being mirrored
                    // and from holdTime being positive: a mirrored team gives 2 or 1, otherwise 0
                    // or 3.
                    if (Team.activePlayer.team.mirrored) {
                        i = Team.activePlayer.holdTime > 0 ? 2 : 1;
                    } else {
                        i = Team.activePlayer.holdTime > 0 ? 0 : 3;
                    }
                    // Before subState 6 the area is set up with initSnowAt, and from subState 6
                    // drawSparkles animates it; both happen only while flagA is set.
                    if (Team.subState < 6 && GameState.flagA) {
                        initSnowAt(i);
                    }
                    if (Team.subState >= 6 && GameState.flagA) {
                        drawSparkles(i);
                    }
                    showHints();
                    break;
                }
            case 6:
                if ((Team.subState == 1 || Team.subState == 12) && !Team.pending) {
                    GameUi.drawMatchScreen();
                }
                if (Team.subState == 2) {
                    GameUi.drawMatchScreen();
                }
                showHints();
                if (Team.subState == 0 && Team.subTimer > 8) {
                    GameUi.drawScrollingBanner(GameState.strings[496]);
                }
                GameState.drawFrame = true;
                break;
            case 7:
                if ((Team.subState == 1 || Team.subState == 12 || Team.subState == 2) && !Team.pending) {
                    GameUi.drawMatchScreen();
                }
                if (Team.subState == 0 && Team.subTimer > 8) {
                    GameUi.drawScrollingBanner(GameState.strings[497]);
                }
                showHints();
            // State 7 has no break, so it falls through here and sets drawFrame like any unlisted
            // state.
            default:
                GameState.drawFrame = true;
                break;
            case 8:
                // In mode 99, state 8 shows no banner; the shot grid below is drawn instead when
                // shots exist.
                if (Team.subState == 0 && Team.subTimer > 8 && GameState.mode != 99) {
                    GameState.buffer.setColor(0);
                    GameUi.drawScrollingBanner(GameState.strings[495]);
                }
                if (Team.subState == 2 && !Team.pending) {
                    GameUi.drawMatchScreen();
                }
                if (GameState.screenState != 13) {
                    // Aim input is handled whenever there is a human side. With no human side, it
                    // is handled only in subState 5 or 11 while side 1 is active.
                    if ((Team.subState == 5 || Team.subState == 11) && GameState.humanSide == -1 && Team.activeSide == 1 || GameState.humanSide != -1) {
                        if (GameState.humanSide != -1) {
                            // i selects whose keys are read: 1 when the active side is the human
                            // side, else 0. Key 64 sets aim -1, key 4 sets aim 1, and keys 1 or 16
                            // set aim 0; with none held, the previous aim stays.
                            int i = 0;
                            if (Team.activeSide == GameState.humanSide) {
                                i = 1;
                            }
                            if (GameState.isHeld(64, i)) {
                                Team.aim = -1;
                            } else if (GameState.isHeld(4, i)) {
                                Team.aim = 1;
                            } else if (GameState.isHeld(1, i) || GameState.isHeld(16, i)) {
                                Team.aim = 0;
                            }
                        }
                        // le is the first player of the squad opposite the active side. It is
                        // turned to its own team's side, and with humanSide 1 it is placed at
                        // (135168, 0).
                        Player le;
                        (le = Team.squads[1 - Team.activeSide].players[0]).facingSide = le.team.side;
                        if (GameState.humanSide == 1) {
                            le.posX = 135168;
                            le.posY = 0;
                        }
                        // Aim -1 projects a point at posY - 7680 and aim 1 a point at posY + 5120,
                        // both 1280 to the left of le. Outside mode 99, for an unmirrored team, a
                        // second projection 1280 to the right follows. The cursor shows only with
                        // no human side, or when the active side is the other side.
                        if (Team.aim == -1 && (GameState.humanSide == -1 || Team.activeSide == 1 - GameState.humanSide)) {
                            GameUi.projectToCamera(le.posX - 1280, le.posY - 7680, 0);
                            if (GameState.mode != 99 && !Team.activePlayer.team.mirrored) {
                                GameUi.projectToCamera(le.posX + 1280, le.posY - 7680, 0);
                            }
                            Screen.cursorSprite.screenX = GameState.focusX;
                            Screen.cursorSprite.screenY = GameState.focusY;
                            // The cursor animation is restarted only when it changes, so a held
                            // aim keeps stepping through advance().
                            if (Screen.cursorSprite.animation != 37) {
                                Screen.cursorSprite.playAnimation(37, true);
                            }
                            Screen.cursorSprite.draw(GameState.buffer, GameState.cameraX, GameState.cameraY);
                            Screen.cursorSprite.advance();
                        } else if (Team.aim == 1 && (GameState.humanSide == -1 || Team.activeSide == 1 - GameState.humanSide)) {
                            GameUi.projectToCamera(le.posX - 1280, le.posY + 5120, 0);
                            if (GameState.mode != 99 && !Team.activePlayer.team.mirrored) {
                                GameUi.projectToCamera(le.posX + 1280, le.posY + 5120, 0);
                            }
                            Screen.cursorSprite.screenX = GameState.focusX;
                            Screen.cursorSprite.screenY = GameState.focusY;
                            if (Screen.cursorSprite.animation != 38) {
                                Screen.cursorSprite.playAnimation(38, true);
                            }
                            Screen.cursorSprite.draw(GameState.buffer, GameState.cameraX, GameState.cameraY);
                            Screen.cursorSprite.advance();
                        }
                    }
                }
                // Mode 99 score card: a box crossed by one horizontal and five vertical lines into
                // a two-row grid, plus two key labels and a title.
                if (GameState.mode == 99 && Team.shotCount != 0 && Team.subState == 0) {
                    GameState.buffer.setClip(0, 0, 320, 240);
                    GameUi.drawBox(94, 152, 132, 43);
                    GameState.buffer.setClip(0, 0, 320, 240);
                    Screen.boardSprite.frames.drawRegion(GameState.buffer, 78, 0, 92, 134, 0, 0);
                    GameState.buffer.setColor(5123203);
                    GameState.buffer.drawLine(96, 171, 222, 171);
                    for (int i = 0; i < 5; i++) {
                        GameState.buffer.drawLine(126 + i * 19, 152, 126 + i * 19, 190);
                    }
                    GameState.prepareKeyLabel(0, 101, 158);
                    drawTextPanel(GameState.buffer, 101, 158);
                    GameState.prepareKeyLabel(1, 101, 176);
                    drawTextPanel(GameState.buffer, 101, 176);
                    GameState.drawText(GameState.buffer, GameState.strings[495], 160, 140, 2, 18, 0);
                    // Shows the results for the current page of ten: a shotCount of 13 gives (12 %
                    // 10) + 1 = 3 icons. Icon i goes in column i / 2 and row i % 2, 19 pixels
                    // apart, using animation 32 for a true result and 31 for a false one.
                    for (int i = 0; i < (Team.shotCount - 1) % 10 + 1; i++) {
                        Screen.cursorSprite.playAnimation(Team.shotResults[i] ? 32 : 31, false);
                        Screen.cursorSprite.frames.drawFrame(GameState.buffer, 135 + 19 * (i / 2), 161 + 19 * (i % 2), false, false, Screen.cursorSprite.frameIndex, 0);
                    }
                }
                // The hint line shows at subState 9 or 5, except when screenState is 13 and the
                // active player is not the controlled one. It uses string 744 when the active
                // player is on the human side (or on the home side when there is no human side),
                // otherwise string 797.
                if (Team.activePlayer != null && (Team.subState == 9 || Team.subState == 5) && (GameState.screenState != 13 || Team.activePlayer == Player.controlled)) {
                    GameState.drawText(GameState.buffer, GameState.strings[533], 7, 188 - GameState.fontHeights[2] - 2, 2, 1, GameState.playState == 1 ? 3 : 1);
                    int i = Team.activePlayer.team.side == (GameState.humanSide == -1 ? Team.homeTeam.side : GameState.humanSide) ? 744 : 797;
                    GameState.drawTextBlock(GameState.getImage(GameState.strings[i], 293), 7, 188, 8, 1, 1, GameState.playState == 1 ? 3 : 1, -1);
                }
                break;
            case 9:
                // In phase 5, state 9 renders the field through renderScene, and a second time
                // with flagB set when there is a human side.
                if (Battle.isLocked() && Team.subTimer > 30) {
                    updateSnow();
                }
                if (Team.subTimer == 1) {
                    GameState.drawFrame = true;
                }
                if (GameState.phase == 5) {
                    updateViewport(GameState.cameraX, GameState.cameraY);
                    renderScene();
                    if (GameState.humanSide != -1) {
                        GameState.flagB = true;
                        renderScene();
                    }
                }
                // After that, subTimer below 59 shows the team summary and 59 to 69 resets
                // scrolling. Later ticks show the bar and the text, and from tick 120 a prompt
                // that blinks 5 frames on and 5 off.
                if (Team.subTimer < 59) {
                    GameUi.drawTeamSummary();
                    break;
                } else if (Team.subTimer >= 59 && Team.subTimer <= 69) {
                    GameUi.resetScroll();
                    break;
                } else {
                    if (GameState.timeLeft != 106) {
                        GameUi.drawAnimatedBar(165, GameState.baseY + 12, 80);
                    }
                    if (GameState.counter > 3 && GameState.counter < 75) {
                        GameState.drawTextBlock(GameState.currentImage, 85, 170, 8, 1, 1, 1, -1);
                        GameState.drawMarker(35, 145 + GameState.baseY - GameState.yOffset, 0);
                    }
                    if (Team.subTimer >= 120 && GameState.frameCount % 10 < 5) {
                        GameState.drawText(GameState.buffer, GameState.strings[794], 160, 219, 2, 2, 2);
                    }
                    break;
                }
            case 11:
            case 12:
            case 13:
            case 14:
                // States 11 to 14 draw the snow and the field; states 12 and 13 also get the level
                // banner.
                updateSnow();
                if (Team.gameState == 12 || Team.gameState == 13) {
                    drawLevelBanner();
                }
                GameState.renderField(500, true);
                break;
            case 15:
            case 16:
            case 17:
                if (Team.gameState == 15 || Team.gameState == 17) {
                    // States 15 and 17 draw two cell groups between a start tick (0, or 100 when
                    // the stage flag is set) and tick 420; state 15 with a clear flag skips them.
                    // The two playEffect calls swap order with swapSides.
                    int i = GameState.stageFlags[GameState.index] == 0 ? 0 : 100;
                    if ((Team.gameState != 15 || GameState.stageFlags[GameState.index] != 0) && Team.subTimer > i && Team.subTimer < 420) {
                        if (GameState.swapSides) {
                            GameState.playEffect(1, 2);
                        } else {
                            GameState.playEffect(5, 2);
                        }
                        drawCells(668 - GameState.cameraX, 672 - GameState.cameraY, 1, GameState.shadowData);
                        if (GameState.swapSides) {
                            GameState.playEffect(5, 2);
                        } else {
                            GameState.playEffect(1, 2);
                        }
                        drawCells(848 - GameState.cameraX, 610 - GameState.cameraY, 1, GameState.shadowData);
                    }
                    GameState.renderField(500, true);
                    GameState.buffer.setClip(0, 15, 320, 210);
                    updateSnow();
                }
                // gameState - 15 gives 0, 1 or 2, and the panel returns at once for 2, which is
                // state 17.
                drawSelectionPanel(Team.gameState - 15);
                break;
            case 18:
                // When humanSide is 1, effect 2 is played once; clearing flagC makes later frames
                // skip it.
                if (GameState.humanSide == 1 && GameState.flagC) {
                    GameState.playEffect(2, 2);
                    GameState.flagC = false;
                }
                updateSnow();
                GameState.renderField(500, true);
                // Waits until tick 60 unless key mask 4352 (4096 plus 256) is held. Waiting frames
                // reach the bar drawing below with drawFrame false.
                if (Team.subTimer < 60 && !GameState.isHeld(4352, 2)) {
                    break;
                }
                // When humanSide is not 1, this side moves on. It navigates the menu, advances by
                // one state with flagE raised around the call when humanSide is 0, and forces
                // subState to 4; when humanSide is 0 it then sends the new state and timers to
                // Display.
                if (GameState.humanSide != 1) {
                    Display.setAnimation(3);
                    GameUi.setSelection(2);
                    Navigator.navigate(107);
                    GameUi.resetScroll();
                    GameState.flagD = true;
                    if (GameState.humanSide == 0) {
                        GameState.flagE = true;
                    }
                    Team.advanceState(1);
                    if (GameState.humanSide == 0) {
                        GameState.flagE = false;
                    }
                    Team.subState = 4;
                    if (GameState.humanSide == 0) {
                        Display.setState(13, Team.gameState);
                        Display.commit();
                        Display.setCounter(15, Team.subTimer);
                        Display.setState(8, GameState.timeLeft);
                    }
                }
                // Once the wait is over, returns without the HUD or the final clip reset.
                return;
            case 19:
                GameState.renderFieldLayers(500, false, false, true);
                break;
            case 20:
                if (Team.subState == 5 || Team.subState == 12) {
                    if (!Team.pending) {
                        GameUi.drawMatchScreen();
                    }
                }
                break;
        }
        // Full HUD for frames where the switch set drawFrame; mode 99 gets only the status bar.
        if (GameState.drawFrame) {
            GameState.buffer.setClip(0, 0, 320, 240);
            if (GameState.mode != 99) {
                // Marker types 1 and 10 draw the cursor at the projected marker point. With
                // humanSide 0 its screen offset is passed to Display, and with humanSide 1 the
                // remote drawing is added.
                if ((Screen.markerType == 1 || Screen.markerType == 10) && !Screen.markerHidden) {
                    GameUi.projectToCamera(Screen.markerX, Screen.markerY, 0);
                    Screen.cursorSprite.screenX = GameState.focusX;
                    Screen.cursorSprite.screenY = GameState.focusY;
                    Screen.cursorSprite.playAnimation(20, true);
                    Screen.cursorSprite.draw(GameState.buffer, GameState.cameraX, GameState.cameraY);
                    if (GameState.humanSide == 0) {
                        Display.sendPosition(GameState.focusX - GameState.cameraX, GameState.focusY - GameState.cameraY);
                    }
                }
                if (GameState.humanSide == 1) {
                    Display.drawRemote(GameState.buffer);
                }
                drawTimer();
                drawHud(GameState.buffer);
                drawStatusBar();
                drawHoldIndicator();
                updateFlashes();
                // The distance shown is getDistance() / 10, rounded half up: 237 gives 24 and 234
                // gives 23.
                if (Team.isDistanceShown() || GameState.humanSide == 1 && GameState.distanceVisible) {
                    GameState.drawText(GameState.buffer, new StringBuffer().append((Team.getDistance() + 5) / 10).append(" m").toString(), 160, 65, 2, 18, GameState.playState == 1 ? 9 : 1);
                }
                if (GameState.screenState == 13) {
                }
            } else {
                drawStatusBar();
            }
        } else if (Team.gameState == 8 && Team.subState > 3) {
            // In state 8 past subState 3, the timer and score panel are drawn outside mode 99 even
            // though drawFrame is false.
            GameState.buffer.setClip(0, 0, 320, 240);
            if (GameState.mode != 99) {
                drawTimer();
                drawHud(GameState.buffer);
            }
            drawStatusBar();
        } else if ((Team.gameState == 7
                || Team.gameState == 3
                || Team.gameState == 6
                || Team.gameState == 5
                || Team.gameState == 4)
                && Team.subState > 5) {
            // States 3 to 7 past subState 5 likewise keep their timer, score panel and status bar.
            drawTimer();
            drawHud(GameState.buffer);
            drawStatusBar();
        }
        // The power bar is drawn on every path that reaches here, and the clip is left at the full
        // screen.
        drawProgressBar();
        GameState.buffer.setClip(0, 0, 320, 240);
    }
    /**
     * Builds a ticker line from a label and the three stat values of the first selected id, only
     * in info mode 0 with no human side; statBytes holds three bytes per id.
     */
    public static void drawPlayerInfo() {
        String s = "";
        if (GameState.infoMode == 0 && GameState.humanSide == -1) {
            s = new StringBuffer().append(GameState.infoLabels[0]).append(GameState.strings[1091]).toString();
            // Example: a stored byte of -56 shows as 200.
            for (int i = 0; i < 3; i++) {
                // stored as signed bytes, shown as unsigned values
                s = new StringBuffer().append(s).append(GameState.statBytes[3 * GameState.selectedIds[0] + i] + (GameState.statBytes[3 * GameState.selectedIds[0] + i] < 0 ? 256 : 0)).append(GameState.strings[927]).append(GameState.strings[i + 562]).append(GameState.strings[928]).toString();
            }
        }
        // The ticker goes in the bottom 16-pixel strip across the full width.
        GameState.drawTicker(s, 0, 224, 320, 16);
    }
    /**
     * Replaces slotIds with a new ten-entry array of -1 values; the argument is not read.
     */
    public static void clearSlots(int i) {
        GameState.slotIds = new int[10];
        for (int i1 = 0; i1 < GameState.slotIds.length; i1++) {
            GameState.slotIds[i1] = -1;
        }
    }
    /**
     * Draws a grid of black squares, one per 16x16 cell, sized by transitionTimer; nothing is
     * drawn outside ticks 1 to 24.
     */
    public static void drawCheckerTransition() {
        GameState.buffer.setColor(0, 0, 0);
        int i = Team.transitionTimer;
        int i1 = 0;
        if (i > 0 && i <= 24) {
            // (i % 32 << 1) / 2 equals i % 32, so the size is i for ticks up to 15 and 32 - i from
            // 16 to 24: tick 10 gives 10, and tick 20 gives 12.
            int i2 = i % 32 < 16 ? (i % 32 << 1) / 2 : 32 - (i % 32 << 1) / 2;
            for (int i3 = 0; i3 < 21; i3++) {
                for (int i4 = 0; i4 < 16; i4++) {
                    // Each square is centred in its cell, 8 - size / 2 from the cell corner. The
                    // 21 columns and 16 rows cover 336x256, more than the screen.
                    GameState.buffer.fillRect((i3 << 4) + 8 - (i2 >> 1), (i4 << 4) + 8 - (i2 >> 1), i2, i2);
                }
            }
        }
    }
    /**
     * Runs Team.processPending only when something is pending.
     */
    public static void checkPause() {
        if (Team.pending) {
            Team.processPending();
        }
    }
    /**
     * Draws the power bar filled to powerLevel twelfths, with a blinking marker at powerMarker. It
     * shows during the listed power modes, during shooter actions 3 and 4, or until
     * powerShowUntil.
     */
    private static void drawProgressBar() {
        if (GameState.paused) {
            return;
        }
        int i = 0;
        // On screenState 6 the bar is drawn barOffset pixels higher.
        if (GameState.screenState == 6) {
            i = GameState.barOffset;
        }
        int i1 = 0;
        if (Player.powerMode == 5 && Player.powerLevel >= 3 || Player.powerMode == 7 || Player.powerMode == 2 || Player.powerMode == 3 || Player.shooter != null && (Player.shooter.action == 3 || Player.shooter.action == 4) || GameState.frameCount < Player.powerShowUntil) {
            i1 = 1;
        }
        // With humanSide 0 and linkState 1 the bar is hidden.
        if (GameState.humanSide == 0 && GameState.linkState == 1) {
            i1 = 0;
        }
        // With humanSide 1 the power level resets to 0 on exactly the frame the show period ends.
        if (GameState.humanSide == 1 && GameState.frameCount == Player.powerShowUntil) {
            Player.powerLevel = 0;
        }
        if (i1 != 0) {
            // During shooter actions 3 and 4 the bar is hidden once the shooter is at or past X
            // 49152, or at or below -49152 for a mirrored team.
            if (Player.shooter != null && (Player.shooter.action == 3 || Player.shooter.action == 4)) {
                if (!Player.shooter.team.mirrored) {
                    if (Player.shooter.posX >= 49152) {
                        return;
                    }
                } else if (Player.shooter.posX <= -49152) {
                    return;
                }
            }
            // With humanSide 0 and any linkState other than -1 or 0, drawing is deferred by
            // setting barPending.
            if (GameState.humanSide == 0 && GameState.linkState != -1 && GameState.linkState != 0) {
                GameState.barPending = true;
                return;
            }
            byte b1;
            // The fill is a clip over frame 1 of hintSprite, of width w * powerLevel / 12; w = 60
            // and level 6 give 30 pixels.
            int i2 = (b1 = GameState.hintSprite.widths[1]) * Player.powerLevel / 12;
            GameState.buffer.setClip(GameState.barX - 3, GameState.barY - 1 - i, i2, GameState.hintSprite.heights[1]);
            GameState.hintSprite.paint(GameState.buffer, 1, GameState.barX - 2, GameState.barY - 1 - i, 0);
            if (Player.powerMarker != 0) {
                int i3;
                // The marker X is the same fraction taken for powerMarker, capped at the full
                // width, and the marker is drawn 5 pixels left of it.
                if ((i3 = b1 * Player.powerMarker / 12) > b1) {
                    i3 = b1;
                }
                final int i4 = GameState.barX + i3 - 5;
                BattleSprites.sheets[4].drawRegion(GameState.buffer, 42, GameState.barFrame, i4, GameState.barY - 7, 0, 0);
                // barFrame alternates between 0 and 1 on each call, so the marker blinks.
                GameState.barFrame = GameState.barFrame == 0 ? 1 : 0;
            }
        }
    }
    /**
     * Draws the score panel at the top left, in phase 4 only, with two avatar cells and the score
     * text between them. With humanSide 1 a waiting message 20 is handled first, even outside
     * phase 4.
     */
    public static void drawHud(final Graphics graphics) {
        if (GameState.humanSide == 1 && Display.hasMessage(20, 0)) {
            Display.handleMessage();
        }
        if (4 != GameState.phase) {
            return;
        }
        graphics.setClip(0, 0, 320, 240);
        drawPanel(graphics, 5, 7, 59, 14);
        // swapSides decides which score is printed first and which avatar row each cell shows.
        final int i = GameState.swapSides ? 0 : 1;
        final int d;
        final int d1;
        if (GameState.swapSides) {
            d = Team.homeTeam.score;
            d1 = Team.awayTeam.score;
        } else {
            d1 = Team.homeTeam.score;
            d = Team.awayTeam.score;
        }
        if (GameState.avatar != null) {
            graphics.setClip(8, 9, 11, 9);
            graphics.setColor(0);
            graphics.fillRect(8, 9, 11, 9);
            graphics.setClip(9, 10, 9, 7);
            // The avatar image holds rows 7 pixels tall, and the 9x7 clip picks one row by
            // shifting the image up. Without swapSides the left cell shows the second row and the
            // right cell the first; with swapSides it is the other way round.
            graphics.drawImage(GameState.avatar, 9, 10 + (0 - i) * 7, 0);
            graphics.setClip(49, 9, 11, 9);
            graphics.setColor(0);
            graphics.fillRect(49, 9, 11, 9);
            graphics.setClip(50, 10, 9, 7);
            graphics.drawImage(GameState.avatar, 50, 10 + (i - 1) * 7, 0);
        }
        // The text reads: the first score, string 931, then the second score, placed between the
        // two avatar cells.
        GameState.drawText(graphics, new StringBuffer().append(d).append(GameState.strings[931]).append(d1).toString(), 35, 10, 2, 2, 1);
    }
    /**
     * Fills the inside with colour 664482 and draws a one-pixel black border whose lines stop one
     * pixel short of each corner, leaving the corners unpainted. Example: (5, 7, 59, 14) fills
     * 56x11 at (6, 8); the top and bottom lines run from X 6 to 61 at Y 7 and 19, and the sides at
     * X 5 and 62 run from Y 8 to 18.
     */
    private static void drawPanel(final Graphics graphics, final int i, final int i1, final int i2, final int i3) {
        fillColorRect(graphics, 664482, i + 1, i1 + 1, i2 - 3, i3 - 3);
        graphics.setColor(0);
        graphics.drawLine(i + 1, i1, i + i2 - 3, i1);
        graphics.drawLine(i, i1 + 1, i, i1 + i3 - 3);
        graphics.drawLine(i + i2 - 2, i1 + 1, i + i2 - 2, i1 + i3 - 3);
        graphics.drawLine(i + 1, i1 + i3 - 2, i + i2 - 3, i1 + i3 - 2);
    }
    /**
     * Draws the match clock panel at the top right as zero-padded mm:ss, capped at the half or
     * full length, with an extra labelled panel in modes 3 and 4.
     */
    private static void drawTimer() {
        int i = 281;
        int i1 = 262;
        int i2 = 40;
        GameState.buffer.setClip(0, 0, 320, 240);
        drawPanel(GameState.buffer, i1, 7, i2, 14);
        GameState.timeText.delete(0, GameState.timeText.length());
        // At or past 45 minutes in mode 1, or 90 minutes otherwise, the text is fixed at 45:00 or
        // 90:00.
        if (GameState.minutes >= (GameState.mode == 1 ? 45 : 90)) {
            GameState.timeText.append(new StringBuffer().append(String.valueOf(GameState.mode == 1 ? 45 : 90)).append(':').append(String.valueOf(0)).append(String.valueOf(0)).toString());
        } else {
            // Single digits get a leading zero: 7 minutes 5 seconds shows 07:05.
            if (GameState.minutes < 10) {
                GameState.timeText.append('0');
            }
            GameState.timeText.append(GameState.minutes);
            GameState.timeText.append(':');
            if (GameState.seconds < 10) {
                GameState.timeText.append('0');
            }
            GameState.timeText.append(GameState.seconds);
        }
        if (GameState.mode != 3 && GameState.mode != 4) {
            GameState.drawText(GameState.buffer, GameState.timeText.toString(), i, 13, 2, 18, 1);
        } else {
            // Modes 3 and 4 add a 20-pixel panel on the left with label string 1093, and draw the
            // time one pixel further right in colour 3.
            drawPanel(GameState.buffer, i1 - 20, 7, 20, 14);
            GameState.drawText(GameState.buffer, GameState.strings[1093], i1 - 10, 14, 2, 18, 1);
            GameState.drawText(GameState.buffer, GameState.timeText.toString(), i + 1, 14, 2, 18, 3);
        }
        // At minute 39 or 84, timerAnim is set to 320 on every call during that minute.
        if (GameState.minutes == 39 || GameState.minutes == 84) {
            GameState.timerAnim = 320;
        }
        // Past minute 39 in mode 1, or minute 84 in mode 2, GameUi.drawProgressBar is drawn and
        // the reset of timerMode and timerX below is skipped.
        if (GameState.minutes > 39 && GameState.mode == 1 || GameState.minutes > 84 && GameState.mode == 2) {
            GameUi.drawProgressBar();
            return;
        }
        GameState.timerMode = -1;
        GameState.timerX = 13;
    }
    /**
     * Runs state 1's banner sequence on subTimer. Before tick 35 the banner image slides and the
     * badge comes in from the right; after that the badge rests and the team summary is drawn.
     */
    private static void drawBanner() {
        if (Team.subTimer < 35) {
            // bannerX slides in by 54 per tick for ticks 0 to 4 (480, 426, ..., 264) and rests at
            // 160 for ticks 5 to 14. It leaves by 54 per tick for ticks 15 to 20 (down to -110),
            // and keeps its last value for ticks 21 to 34.
            if (Team.subTimer < 5) {
                GameState.bannerX = 480 - Team.subTimer * 54;
            } else if (Team.subTimer < 15) {
                GameState.bannerX = 160;
            } else if (Team.subTimer < 21) {
                GameState.bannerX = 160 - (Team.subTimer - 15) * 54;
            }
            int i;
            // bannerW shrinks by 5 per tick from 480, and the badge X is 55 less but never below
            // 320: tick 0 gives 425, and tick 21 and later give 320.
            if ((i = (GameState.bannerW = 480 - Team.subTimer * 5) - 55) <= 320) {
                i = 320;
            }
            drawCountdown(GameState.progress, i);
            // From tick 6 to 14 the image is skipped on ticks where subTimer % 4 < 2, so it blinks
            // two ticks on and two off.
            if (Team.subTimer > 5 && Team.subTimer < 15 && Team.subTimer % 4 < 2) {
                return;
            }
            GameState.buffer.setClip(GameState.bannerX - 55, 40, GameState.bannerImage.getWidth(), GameState.bannerImage.getHeight());
            // Anchor 20 is Graphics.TOP | Graphics.LEFT.
            GameState.buffer.drawImage(GameState.bannerImage, GameState.bannerX - 55, 40, 20);
            return;
        }
        // After tick 83 the banner offset is cleared and no badge is drawn; ticks 35 to 83 draw
        // the badge at rest at X 320.
        if (Team.subTimer > 83) {
            GameState.bannerOffset = 0;
        } else {
            drawCountdown(GameState.progress, 320);
        }
        GameUi.drawTeamSummary();
    }
    /**
     * Draws the badge for progress i at X j, and at rest (j == 320) also the score text, counting
     * the shown score up toward i. Returns early when Team.cursorX is 0, or when entries 0 and 2
     * of the current cellData row differ.
     */
    private static void drawCountdown(int i, int j)
    {
        if(Team.cursorX == 0)
            return;
        // k is the combined count minus one, the row index into cellData at six entries per row.
        int k = Team.home.count + Team.away.count - 1;
        if(cellData != null && cellData[k * 6] != cellData[k * 6 + 2])
            return;
        int l;
        // The badge frame depends on progress: 90 and above gives 1, 80 to 89 gives 0, 70 to 79
        // gives 2, and below 70 gives 3.
        if(i >= 80)
            l = i >= 90 ? 1 : 0;
        else
            l = i < 70 ? 3 : 2;
        // The shown score is split into tens and units around string 925, and exactly 100 shows as
        // 10.
        String s = new StringBuffer().append(score / 10).append(strings[925]).append(score % 10).toString();
        if(score == 100)
            s = "10";
        // The clip starts one pixel left of j - 100 and runs to the right screen edge, 35 pixels
        // tall from Y 105.
        backBuffer.setClip(j - 100 - 1, 105, 320 - (j - 100) + 1, 35);
        badges.sprite.draw(backBuffer, l + 0, j, 105, 0, 0, 0);
        if(j == 320)
        {
            drawText(backBuffer, new StringBuffer().append(s).append("").toString(), j - 63, 112, 0, 0, 1);
            // score rises by 3 per call and lands exactly on i: going from 40 toward 45 it shows
            // 43, then 45. A score already above i also jumps straight to i.
            score = score + 3 >= i ? i : score + 3;
        }
    }
    /**
     * Lists the home players at indices 1 to 10 that have flag 31 in a panel at the top left, once
     * per call while pending is not negative, then clears the selection.
     */
    private static void drawPlayerList()
    {
        // pending is decremented on each call that passes this check, so the list shows on pending
        // + 1 calls.
        if(pending < 0)
            return;
        pending--;
        // selected[0] holds the count and selected[1..] the slots, so selected needs at least 11
        // entries for ten players.
        for(int i = 1; i < 11; i++)
            if(GameUi.hasFlag31(Team.home.players[i]))
            {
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
            // The width comes from measuring one fixed sample name in font 2, so every call gives
            // the panel the same width.
            if((l = measureText("Van Der Vaarrt", 2)) > j)
                j = l;
        }

        // The panel is 23 pixels wider than that width, and 5 pixels plus 13 per row tall.
        drawPanel(backBuffer, 5, 36, j + 11 + 12, 5 + 13 * selected[0]);
        for(int i1 = 0; i1 < selected[0]; i1++)
        {
            backBuffer.setClip(7, 36 + i1 * 13 + 2, 11, 11);
            // The marker image is drawn 33 pixels above the row, so the 11x11 clip shows a lower
            // part of it.
            backBuffer.drawImage(markerImage, 7, 38 + i1 * 13 - 33, 20);
            drawText(backBuffer, names[0][selected[i1 + 1]], 22, 36 + i1 * 13 + 5, 2, 1, 1);
        }

        // Zeroing the whole array resets the count, so the next call rebuilds the list from
        // scratch.
        for(int j1 = 0; j1 < selected.length; j1++)
            selected[j1] = 0;

    }
    /**
     * Draws the status bar at the bottom left: background, frame, a fill for the focused team's
     * progress with a timed flash once it passes 107, and a label chosen from the status text, the
     * focused player's name or a code name.
     */
    private static void drawStatusBar()
    {
        if(paused)
            return;
        // The bar is hidden while marker is set, the lineup has changed and the stage is 12.
        if(marker != -1 && GameUi.hasLineupChanged() && Team.stage == 12)
            return;
        int i = 0;
        // In phase 6 the bar is lifted by barTop, which drawStatusLine computes.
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
        // The fill width is progress out of 110 of the frame width plus one: progress 55 with
        // width 43 gives 55 * 44 / 110 = 22 pixels.
        barFill = team.progress * j / 110;
        backBuffer.setClip(8, 217 - i - 1, barFill, byte2);
        barSprite.draw(backBuffer, 0, 8, 217 - i - 1, 0);
        // Passing 107 starts a 300-unit flash of the focused team's bar, measured on the time
        // field; the flag keeps it from restarting.
        if(!flashA && team.progress > 107 - 0)
        {
            flashA = true;
            flashEndA = time + 300L;
        }
        int l = 0;
        // With focus 0, the away team's progress gets its own timer and is reset to 0 when that
        // timer ends, with no flash drawn for it.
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
        // While the flash lasts, the fill alternates two colours with the parity of time. When it
        // ends, flashA clears and the team's progress returns to 0.
        if(flashA)
            if(time < flashEndA)
            {
                backBuffer.setClip(8, 216 - i, j, byte2);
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
        // The label starts as statusText and is replaced by the focused roster player's name. In
        // team mode 1 below stage 4, outside phases 6 and 2, a code name from cellData for the
        // current count (capped at 99) replaces both.
        String s = statusText;
        if(focus != -1 && Player.roster != null && Player.roster[focus] != null)
        {
            Player player = Player.roster[focus];
            s = names[focus][player.slot];
        }
        if(Team.mode == 1 && Team.stage < 4 && phase != 6 && phase != 2)
        {
            int i1;
            if((i1 = Team.home.count + Team.away.count - 1) > 99)
                i1 = 99;
            s = GameUi.getNameForCode(i1, cellData[i1 * 6 + 2]);
        }
        drawText(backBuffer, s, i2 + 7, i3 + 217 - i - 1, 2, 18, 1);
    }
    /**
     * Starts or stops the hold indicator. With focus 0 and i == 1, a start request only records
     * cue j and a 10-call pulse, and keeps holdActive as it was. Any other start records message j
     * and restarts the timer, and false stops the indicator.
     */
    public static void setHoldState(boolean flag, int i, int j)
    {
        if(focus == 0 && i == 1 && flag)
        {
            holdCue = j;
            flag = holdActive;
            holdTimer = 10;
        } else
        if(flag)
        {
            // timeNow is set to holdStartBase, so the elapsed time in drawHoldIndicator starts
            // from 0.
            holdStart = j;
            timeNow = holdStartBase;
        }
        holdActive = flag;
    }
    /**
     * Sends the pending pulse for focus 0, or clears for focus 1 when key 29 is down. It then
     * blinks message holdStart at the top right by walking through holdSteps.
     */
    private static void drawHoldIndicator()
    {
        if(focus == 0)
        {
            // The pulse repeats while holdTimer counts down from the 10 set in setHoldState.
            if(holdTimer-- > 0)
                Display.pulse(holdCue);
        } else
        if(focus == 1 && Display.isKeyDown(29, 0))
            Display.clear();
        if(holdEnabled && holdActive)
        {
            // elapsed = holdStartBase - timeNow, and j becomes the first step whose running total
            // exceeds it. Example: steps {5, 5, 5} and elapsed 7 give j = 1; elapsed 3 gives j =
            // 0.
            int i = (int)(holdStartBase - timeNow);
            int j;
            // find the blink step the elapsed time falls into
            for(j = 0; j < holdSteps.length && (i -= holdSteps[j]) >= 0; j++);
            // Even steps show the text and odd steps leave it off, so elapsed 7 above hides it and
            // elapsed 3 shows it.
            if(j % 2 == 0 && holdStart >= 0)
                drawText(backBuffer, strings[772 + holdStart], 283, 30, 0, 4, 0);
            // Past the last step the indicator stops.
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
        // Id -1 maps to 205 in mode 6, or when iconsReady is set and subMode is 0.
        if(mode == 6 && i == -1)
            i = 205;
        if(iconsReady && subMode == 0 && i == -1)
            i = 205;
        int j;
        // Ranges map to a sheet and a local index: below 83 is sheet 0 with index i + 1, 83–102
        // sheet 1, 103–122 sheet 2, 123–142 sheet 4, 143–162 sheet 3, 163–180 sheet 5, and 181–205
        // sheet 6. Anything above 205 gives sheet 0, index 0. Example: 150 gives sheet 3, index 7.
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
        // The flag chooses between the two image arrays for the same sheet; the index within the
        // sheet is left in iconIndex for the caller.
        if(flag)
            return iconsA[j];
        else
            return iconsB[j];
    }
    /**
     * Resets the clip to the whole screen before paintBanner, so an earlier clip does not cut the
     * banner.
     */
    public static void drawBanner(Graphics g, int i, int j, int k)
    {
        g.setClip(0, 0, 320, 240);
        GameState.paintBanner(g, i, j, k);
    }
    /**
     * Draws a black 14x11 rectangle one pixel outside (i, j), clipped to its 15x12 box.
     */
    public static void drawOutline(Graphics g, int i, int j)
    {
        g.setClip(i - 1, j - 1, 15, 12);
        g.setColor(0);
        g.drawRect(i - 1, j - 1, 14, 11);
    }
    /**
     * Draws the same outline in colour 5257064; k is not read.
     */
    public static void drawHighlightOutline(Graphics g, int i, int j, int k)
    {
        g.setClip(i - 1, j - 1, 15, 12);
        g.setColor(5257064);
        g.drawRect(i - 1, j - 1, 14, 11);
    }
    /**
     * Builds two mutable icon images from the two icon codes. The first is 13x20 with icons at
     * rows 0 and 10; the second is 9x14 on a solid background, with the alternate drawing at rows
     * 0 and 7.
     */
    public static void createIcons()
    {
        iconsImage = Image.createImage(13, 20);
        iconGraphics = iconsImage.getGraphics();
        // Mode 0 draws the codes directly; other modes map each code through altIcons first.
        if(mode == 0)
        {
            drawImage(iconGraphics, iconCodes[0], 0, 0, false);
            drawImage(iconGraphics, iconCodes[1], 0, 10, false);
        } else
        {
            drawImage(iconGraphics, altIcons[iconCodes[0]], 0, 0, false);
            drawImage(iconGraphics, altIcons[iconCodes[1]], 0, 10, false);
        }
        // iconGraphics is reassigned here, so after this call it draws into smallIcon.
        smallIcon = Image.createImage(9, 14);
        iconGraphics = smallIcon.getGraphics();
        // The background is filled before the icons because a new mutable image starts out white.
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
    /**
     * Draws the team selection panels for i = 0 or 1 (i = 2 returns at once), driven by the value
     * of Team.cursorX. Ranges of cursorX draw rules, the versus screen, a scrolling text, and a
     * team sheet whose caption changes every 30 steps and which then reveals the players one by
     * one.
     */
    private static void drawSelectionPanel(int i)
    {
        if(i == 2)
            return;
        String s = null;
        if(i != 0)
        {
            setMusic(500, false, false, true);
            int j = 0;
            // j is the position within the current sheet: cursorX - 412 when cursorX is strictly
            // between 412 and 782, otherwise cursorX - 14 for i == 1.
            if(Team.cursorX - 0 > 412 - 0 && Team.cursorX - 0 < 782 - 0)
                j = (Team.cursorX - 398 - 0) - (14 - 0);
            else
            if(i == 1)
                j = (Team.cursorX - 0) - (14 - 0);
            // j from 60 to 89 draws a taller rule at Y 196; other cursorX values inside either
            // sheet range draw a 17-pixel rule at Y 195.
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
            // At cursorX 398, between the two sheets, scrolling is reset.
            if((Team.cursorX - 0) - (398 - 0) == 0)
                GameUi.resetScroll();
        }
        // For a non-zero i, a cursorX outside 14–384 either switches to the second sheet (i = 2)
        // when it lies strictly between 412 and 782, or ends the call.
        if(!(Team.cursorX - 0 >= 14 - 0 && Team.cursorX - 0 <= 384 - 0) && i != 0)
            if(Team.cursorX - 0 > 412 - 0 && Team.cursorX - 0 < 782 - 0)
                i = 2;
            else
                return;
        // i == 0 is the opening: cursorX 27 to 89 shows the versus screen, exactly 90 resets
        // scrolling, and beyond 90 the scrolling text is shown.
        if(i == 0)
        {
            if(Team.cursorX - 0 >= 27 - 0 && Team.cursorX - 0 < 90 - 0)
            {
                drawRule(backBuffer, 0, 51, 320, 1, 98, 1);
                backBuffer.setClip(0, 0, 320, 240);
                drawText(backBuffer, "VS".toUpperCase(), 157 - 0, 101 - 0, 0, 18, 0);
                // drawText returns the drawn width, so each flag is placed just after or just
                // before its team name.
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
                        // The text moves one line every k3 steps, where k3 = 142 / (lines - 2), or
                        // 142 for a two-line text. For the first lineHeight steps of each period
                        // it scrolls one pixel per step, then it holds; the first 30 steps do not
                        // scroll. Example: lineHeight 10, k3 20 and l = 35 give an offset of 5,
                        // and l = 45 gives 10.
                        int l = scrollY - 4;
                        int k1 = countLines(wrappedText = GameUi.wrapText(wrappedText, 50, 303));
                        byte byte0 = lineHeight[2];
                        int k3 = 142 / (k1 - 2 != 0 ? k1 - 2 : 1);
                        backBuffer.setClip(0, 176, 320, panelY + 1);
                        fillColorRect(backBuffer, 664482, 0, 176, 320, panelY + 3);
                        textY = 179;
                        drawScrollText(wrappedText, 50, 179 - (l <= 30 ? 0 : (l - 30) % k3 < byte0 ? (l - 30) % k3 + (l - 30) / k3 * byte0 : (l - 30) / k3 * byte0 + byte0), byte0, 1, 1, 3, false, true);
                        drawIcon(11, (174 - 0 + scrollEnd) - 17, 0);
                    }
                }
            }
            return;
        }
        // l1 is the team shown: i - 1 with leftSide, otherwise 2 - i, so each sheet index shows a
        // different team.
        int l1 = leftSide ? i - 1 : 2 - i;
        int j2;
        // j2 is the position within the sheet: below 150 the roster box is shown, and from 150 the
        // formation view.
        if((j2 = i == 1 ? Team.cursorX - 0 - (14 - 0) : (Team.cursorX - 398 - 0) - (14 - 0)) < 150)
        {
            GameUi.drawInfoBox(82, 17, 156, 157, 664482, true);
            Screen.titleBar.sprite.drawRegion(backBuffer, 89, 0, 74, 17, 0, 0);
            int i3 = 45;
            int j4;
            // The title row is centred by measuring flag, name, short name and gaps together; j4
            // is the flag X and j5 the text X, 18 pixels later.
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
            // Team kind 21 gets a narrower frame box.
            if(Team.teams[l1].kind == 21)
                GameUi.drawFrameBox(0, 58, 180, 128);
            else
                GameUi.drawFrameBox(-18, 58, 210, 128);
            backBuffer.setClip(0, 0, 320, 240);
            drawGradientPanel(backBuffer, 89, 50, 72, 174, 173, 2105637, 149994, 1);
            Screen.panel.sprite.drawRegion(backBuffer, 8, 0, 160, 50, 0, 0);
        }
        // k2 is the caption line, shifted by half the difference between the two font heights.
        int k2 = 203 - (lineHeight[2] - lineHeight2[2] >> 1) - 0 - 1;
        // The caption changes in bands of 30: 0–29 shows the team name, 30–59 the short name after
        // string 498, 60–89 the tier of rating 6, and 91–149 the tier of rating 7. j2 = 90 shows
        // no caption.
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
                // i6 is the last revealed player, one more every 20 steps from 150: j2 = 195
                // reveals players 0 to 2, and player 2 is named in the caption.
                int i6 = j2 < 150 ? -1 : (j2 - 150) / 20;
                GameUi.updateCamera(-(l6 << 5), player1.y << 5);
                // After the camera update, textRow is raised 14 for the first player and 10 for
                // roles 2 and 3.
                if(k5 == 0)
                    textRow -= 14;
                if(player1.role == 3 || player1.role == 2)
                    textRow -= 10;
                if(k5 <= i6)
                {
                    // The newest player's icon is marked, and the last argument is true on the
                    // first step of each 20-step period.
                    GameState.drawIconRow(72 + textColumn, textRow + 7, player1.role, i6 == k5, (j2 - 150) % 20 == 0);
                    // Names are cut to 5 characters at difficulty 4, otherwise to 7.
                    if(difficulty == 4)
                        drawText(backBuffer, abbreviateText(names[l1][k5], 5), 72 + textColumn, textRow + 8 + 7, 2, 2, 0);
                    else
                        drawText(backBuffer, abbreviateText(names[l1][k5], 7), 72 + textColumn, textRow + 8 + 7, 2, 2, 0);
                }
                if(i6 == k5)
                    drawText(backBuffer, new StringBuffer().append(strings[502 + player1.role]).append(strings[927]).append(names[l1][k5]).toString(), 109 - 0, k2 - 0, 2, 1, 0);
            }

        }
        // Above team mode 15, the caption also gets a flag and an icon.
        if(Team.mode - 0 - 15 > 0 && j2 < 384 - 0)
        {
            drawFlag(l1, 81, k2 - 0 - 1);
            drawIcon(35, (196 - lineOffset) + 15, 0);
        }
    }
    /**
     * Sets cursorX to 0 whatever the argument.
     */
    public static void resetCursor(int i)
    {
        cursorX = 0;
    }
    /**
     * Always sets view mode 2; the argument is not read.
     */
    public static void setViewMode(int i)
    {
        viewMode = 2;
    }
    public static void setSelection(int i)
    {
        selection = i;
    }
    /**
     * Draws the wrapped focus message at X 160 above Y 184 with an animated bar behind it, and
     * sets barTop so that in phase 6 drawStatusBar sits above the text.
     */
    public static void drawStatusLine()
    {
        setMusic(level < 2 ? 334 : 335, false, false, true);
        // frame cycles from 0 to 15.
        if(++frame > 15)
            frame = 0;
        // A negative focusIndex gives no message, and without focus string 861 is used.
        String s = Team.focusIndex < 0 ? "" : strings[Team.focusIndex];
        if(!Team.hasFocus)
            s = strings[861];
        String s1 = GameUi.wrapText(s, 17, 303);
        int i = countLines(s1);
        // j is the block height, one line more than the text: two lines of 10 pixels give 30.
        int j = (i + 1) * lineHeight[2];
        // The two steps reduce to barTop = 33 + j + barHeight, because barOffset cancels out: j 30
        // and barHeight 8 give 71.
        barTop = (184 - j) - (barHeight + barOffset);
        barTop = 217 - barOffset - barTop;
        // The bar is drawn only while scrollY is below 44, and afterwards scrollY is held at 43 at
        // most.
        if(scrollY < 44)
        {
            GameUi.drawAnimatedBar(184 - j, j, 50);
            if(scrollY >= 44)
                scrollY = 43;
        }
        drawWrapped(s1, 80 + 80, (184 - j) + 4 - 0, 8, 1, 2, 1, -1);
        if(Team.isReady() && Team.subPhase != 44)
            drawText(backBuffer, strings[886], 80 + 80, 60, 0, 18, 0);
    }
    /**
     * Sets the load state for team modes 15 and 18 (true) and 16 (false); other modes leave it
     * unchanged.
     */
    public static void drawStateOverlay()
    {
        if(Team.mode == 15 || Team.mode == 18)
            setLoad(-1, true);
        else
        if(Team.mode == 16)
            setLoad(-1, false);
    }
    /**
     * Draws the second progress bar. The world-X span from -9216 to 9728 is mapped onto a 67-pixel
     * track scaled from startX to endX, the track is darkened on both sides of it, and a marker
     * bounces along the track. When the bar is hidden in mode 0, the marker is re-centred.
     */
    public static void drawProgressBar2()
    {
        if(paused)
            return;
        int i = 0;
        if(phase == 6)
            i = barTop;
        // The bar needs team mode 0 outside playState 99 (or flagSet), a focused player that is
        // absent, cached or on frame 0, a ready current player, and startX different from endX.
        int j = (Team.mode == 0 && playState != 99) || Team.flagSet ? 1 : 0;
        barVisible = j != 0 && (Player.focused == null || Player.focused == Player.cached || Player.focused.animation.frame == 0) && Player.current != null && Player.current.isReady() && Player.startX != Player.endX;
        // Phase 6 hides the bar except in subPhases 11 and 29.
        if(phase == 6 && Team.subPhase != 11 && Team.subPhase != 29)
            barVisible = false;
        int k = 0;
        // k enables local drawing when focus is -1, or when focus is 0 and the current player is
        // on that side; otherwise only the Display flash is sent.
        if(focus == 0 && Player.current != null && Player.current.side == focus)
            k = 1;
        if(focus == -1)
            k = 1;
        if(!barVisible)
        {
            // When hidden in mode 0, the marker is set to move right from the track middle (base +
            // 33), and with focus 0 a flash of all zeros is sent.
            if(Team.mode == 0)
            {
                progressActive = true;
                progressActiveX = progressBase + 33;
                if(focus == 0)
                    Display.flash(0, 0, 0, 0);
            }
            return;
        }
        int i1 = barSprite.heights[2] - 2;
        // The track is 67 pixels, 26 shorter when the detailed view shows names.
        progressH = 67 - 0;
        if(Team.isDetailed() && Team.showName)
            progressH -= 30 - 4;
        int k1;
        // A zero span becomes 1 so the divisions below cannot divide by zero.
        if((k1 = Player.endX - Player.startX) == 0)
            k1 = 1;
        // l is the width and i2 the left end of the span from -9216 to 9728, in track pixels.
        // Example: startX -50000, endX 50000 and a 67-pixel track give l = 18944 * 67 / 100000 =
        // 12 and i2 = base + 40784 * 67 / 100000 = base + 27.
        int l = 18944 * progressH / k1;
        int i2 = progressBase + 0 + (-9216 - Player.startX) * progressH / k1;
        if(Team.isDetailed() && Team.showName)
            i2 += 13;
        // Fits the window to the track: its end is held at base + 67, a start left of base is
        // moved to base (shortening the window), the width is at least 2, and the start is at most
        // base + 67.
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
        // j2 and k2 are the width left of the window and the start right of it, kept in gapStart
        // and gapEnd; j1 is the dark width from the window to the end of the track sprite.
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
        // When this side does not draw locally, the gap is sent through Display.flash with mode 1
        // instead.
        if(focus == 0 && k == 0)
            Display.flash(j2, k2, j1, 1);
        // The marker moves unless a stop condition holds (player state 3, stance 4, menus 2 and 9,
        // current mode 4). Outside team mode 0 with a stage other than 10, it moves anyway.
        if((Player.state != 3 && Player.current.stance != 4 && Screen.menuId != 2 && Screen.menuId != 9 && (Player.current == null || Player.current.mode != 4)) || (Team.mode != 0 && Team.stage != 10))
        {
            int l2 = 6;
            // The step is 6; modes 7 and 8 use 12 minus a tenth of stat 14 or stat 17, so a stat
            // of 70 gives 5.
            if(Team.mode == 7)
                l2 = (9 - Player.current.getStat(14) / 10) + 3;
            else
            if(Team.mode == 8)
                l2 = (9 - Player.current.getStat(17) / 10) + 3;
            progressActiveX += progressActive ? l2 : -l2;
            // At either end of the track the marker is clamped and its direction is reversed.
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
