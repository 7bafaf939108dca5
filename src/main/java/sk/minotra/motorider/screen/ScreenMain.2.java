package sk.minotra.motorider.screen;

import javax.microedition.lcdui.Image;

import sk.minotra.motorider.GameDefs;
import sk.minotra.motorider.MainCanvas;
import sk.minotra.motorider.Sounds;
import sk.minotra.motorider.fx.SoundManager;
import sk.minotra.motorider.util.Particles;

public class ScreenMain implements IScreen {
    private int delay;
    int iScreen;
    int iSubScreen;
    Image imgTutorialLine;
    Particles partCrash;
    int iInstructionsShiftY;
    int iInstructionsMaxShiftY;
    int iTextShiftY;
    int iBgHeight;
    int iBgShiftY1, iBgShiftY2;
    int iSelectedBike;
    int iActualBikeSpeed;
    int iActualBikeSpeedBuffer;
    int iActualBikeLeftRightSpeed;
    int iTutorialBikeSpeed;
    int iTutorialBikeCenterX;
    int iTutorialBikeLeftCenterX;
    int iTutorialBikeRightCenterX;
    int iTutorialRoadCenterY;
    int iTutorialRoadHeight;
    int iTutorialDashedLineY[];
    int iTutorialBlinkingCounter;
    int iTutorialBlinkingItem;
    int iTutorialEndCounter;
    boolean bBikeLeft;
    boolean bBikeRight;
    boolean bBikeLeftDelay;
    boolean bBikeRightDelay;
    boolean bBikeBrakes;
    boolean bBikeAccelerationDelay;
    boolean bLoading;
    boolean bGameOver;
    boolean bInitGameOver;
    boolean bDragInstructions;
    boolean bTutorial;
    boolean bTutorialBlinkingShowed;
    boolean bTutorialEndDialog;
    boolean bNextScreen;
    boolean bStatusBarScrollIn;
    boolean bStatusBarScrollOut;
    boolean bGamePaused;
    int iEngineSoundCounter;
    int iTutorialPressedLastButtonCounter;
    boolean bTutorialPressedLastButton;
    int iButtonPressedSoundLeft;
    int iButtonPressedSoundRight;
    MainCanvas mainCanvas;

    @Override
    public void update(long lTick) {
        // Nothing advances or repaints while the canvas is interrupted or assets are loading.
        if (!mainCanvas.isInterrupted() && !bLoading) {

            updateNextScreen(lTick);
            updateControlsPosition();
            updateStatusBarPosition();
            updateMenuItemsAnimation();

            switch (iScreen) {
                case 0:
                    switch (iSubScreen) {
                        case 0:
                            initGraphics();
                            break;
                        case 1:
                            initIntro();
                            break;

                        case 2:
                            if (delay > 0) {
                                delay -= lTick;
                                break;
                            } else {
                                initNextScreen(1, 0, false);
                            }
                            break;
                    }
                    break;

                case 1:
                    switch (iSubScreen) {
                        case 0:
                            updateSelector();
                            break;

                        case 1:
                            updateInstructions();
                            break;

                        case 4:
                            updateGarage(lTick);
                            break;
                    }
                    break;

                case 2:
                    switch (iSubScreen) {
                        case 0:
                            // Pausing freezes the world, but the game-over transition, near-miss,
                            // score display, engine sound and crash particles keep running.
                            if (!bGamePaused) {
                                updateRoad();
                                updateBike(lTick);
                                updateTrafficCars();
                                updateStar(lTick);
                                updateTireTracks();
                                updateSnowflakes(lTick);
                                // Once the game is ending, scoring and collisions stop so the
                                // crash cannot be counted again.
                                if (!bInitGameOver) {
                                    updateScoring();
                                    updateCollisions(lTick);
                                }
                            }

                            if (bInitGameOver) {
                                updateBeforeGameOver(lTick);
                            }
                            updateNearMissAnimation(lTick);
                            updateScoreShowed();
                            updateEngineSound(lTick);
                            partCrash.update2(getRoadSpeed(iActualBikeSpeed));
                            break;

                        case 1:
                            updateTrafficCars();
                            updateGameOver(lTick);
                            updateSnowflakes(lTick);
                            break;

                        case 2:
                            updateSelector();
                            break;

                        case 4:
                            updateTutorial(lTick);
                            updateEngineSound(lTick);
                            break;
                    }
                    break;
            }
            // The press-sound counters tick down once per update on every screen.
            updateButtonPressedSound();
            mainCanvas.repaint();
        }
    }

    public void updateButtonPressedSound() {
        if (iButtonPressedSoundLeft > 0) {
            iButtonPressedSoundLeft--;
        }
        if (iButtonPressedSoundRight > 0) {
            iButtonPressedSoundRight--;
        }
    }

    /**
     * iEngineSoundCounter counts milliseconds. Reaching zero plays the engine sound once, and zero
     * then stays idle until the counter is set again.
     */
    public void updateEngineSound(long lTick) {
        if (iEngineSoundCounter > 0) {
            iEngineSoundCounter -= lTick;
            if (iEngineSoundCounter <= 0) {
                iEngineSoundCounter = 0;
                playEngineSound();
            }
        }
    }

    public void playEngineSound() {

        // The gear-shift effect is skipped while braking.
        if (!bBikeBrakes) {
            SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_GEAR_SHIFTING]);
        }

        int pom;
        int pomCarSpeed;

        if (bTutorial) {
            pomCarSpeed = iTutorialBikeSpeed;
        } else {
            pomCarSpeed = iActualBikeSpeed;
        }

        // Six equal speed bands pick the engine loop. With a max of 240, the step is 40, so speed
        // 130 (at least 120) plays loop 4.
        int pomStep = GameDefs.BIKE_MAX_SPEED[iSelectedBike] / 6;

        if (pomCarSpeed >= pomStep * 5) {
            pom = 6;
            MainCanvas.soundManager.Play(Sounds.MUSIC_ENGINE_6, -1, true);
        } else if (pomCarSpeed >= pomStep << 2) {
            pom = 5;
            MainCanvas.soundManager.Play(Sounds.MUSIC_ENGINE_5, -1, true);
        } else if (pomCarSpeed >= pomStep * 3) {
            pom = 4;
            MainCanvas.soundManager.Play(Sounds.MUSIC_ENGINE_4, -1, true);
        } else if (pomCarSpeed >= pomStep << 1) {
            pom = 3;
            MainCanvas.soundManager.Play(Sounds.MUSIC_ENGINE_3, -1, true);
        } else if (pomCarSpeed >= pomStep) {
            pom = 2;
            MainCanvas.soundManager.Play(Sounds.MUSIC_ENGINE_2, -1, true);
        } else {
            pom = 1;
            MainCanvas.soundManager.Play(Sounds.MUSIC_ENGINE_1, -1, true);
        }

        // Every loop except the chosen one is stopped, so only one engine sound keeps playing.
        if (MainCanvas.soundManager.IsPlaying(Sounds.MUSIC_ENGINE_1) && pom != 1) {
            MainCanvas.soundManager.stop(Sounds.MUSIC_ENGINE_1);
        }
        if (MainCanvas.soundManager.IsPlaying(Sounds.MUSIC_ENGINE_2) && pom != 2) {
            MainCanvas.soundManager.stop(Sounds.MUSIC_ENGINE_2);
        }
        if (MainCanvas.soundManager.IsPlaying(Sounds.MUSIC_ENGINE_3) && pom != 3) {
            MainCanvas.soundManager.stop(Sounds.MUSIC_ENGINE_3);
        }
        if (MainCanvas.soundManager.IsPlaying(Sounds.MUSIC_ENGINE_4) && pom != 4) {
            MainCanvas.soundManager.stop(Sounds.MUSIC_ENGINE_4);
        }
        if (MainCanvas.soundManager.IsPlaying(Sounds.MUSIC_ENGINE_5) && pom != 5) {
            MainCanvas.soundManager.stop(Sounds.MUSIC_ENGINE_5);
        }
        if (MainCanvas.soundManager.IsPlaying(Sounds.MUSIC_ENGINE_6) && pom != 6) {
            MainCanvas.soundManager.stop(Sounds.MUSIC_ENGINE_6);
        }
    }

    /**
     * iTextShiftY is a scroll velocity. A negative value scrolls toward 0 and a positive one
     * toward iInstructionsMaxShiftY. Without dragging it loses HEIGHT >> 6 per update, for example
     * -12, -7, -2, 0 at HEIGHT 320. While dragging it is applied once and then cleared.
     */
    public void updateInstructions() {
        if (iTextShiftY < 0) {
            if (iInstructionsShiftY > 0) {
                iInstructionsShiftY += iTextShiftY;
                if (iInstructionsShiftY <= 0) {
                    iInstructionsShiftY = 0;
                    iTextShiftY = 0;
                } else if (bDragInstructions) {
                    iTextShiftY = 0;
                } else {
                    iTextShiftY += MainCanvas.HEIGHT >> 6;
                    if (iTextShiftY > 0) {
                        iTextShiftY = 0;
                    }
                }
            } else {
                iTextShiftY = 0;
            }
        }

        if (iTextShiftY > 0) {
            if (iInstructionsShiftY < iInstructionsMaxShiftY) {
                iInstructionsShiftY += iTextShiftY;
                if (iInstructionsShiftY >= iInstructionsMaxShiftY) {
                    iInstructionsShiftY = iInstructionsMaxShiftY;
                    iTextShiftY = 0;
                } else if (bDragInstructions) {
                    iTextShiftY = 0;
                } else {
                    iTextShiftY -= MainCanvas.HEIGHT >> 6;
                    if (iTextShiftY < 0) {
                        iTextShiftY = 0;
                    }
                }
            } else {
                iTextShiftY = 0;
            }
        }
    }

    /**
     * Splits acceleration into whole units per update. A value below the divisor (5 in the
     * tutorial, 10 otherwise) is stored in iActualBikeSpeedBuffer, and each time the buffer
     * reaches the divisor one unit is released. With 4 and divisor 10, the third call returns 2.
     */
    public int getBikeAcceleration(int iAcceleration) {
        int pom;
        if (bTutorial) {
            pom = 5;
        } else {
            pom = 10;
        }
        int iAcc = iAcceleration / pom;
        if (iAcc < 1) {
            iActualBikeSpeedBuffer += iAcceleration;
        }
        if (iActualBikeSpeedBuffer >= pom) {
            iActualBikeSpeedBuffer -= pom;
            iAcc++;
        }
        // The result is doubled, so speed always grows in even steps.
        return iAcc * 2;
    }

    public int getBikeBrakingSpeed(int iBrakingSpeed) {
        int iSpeed = iBrakingSpeed << 1;

        return iSpeed;
    }

    /**
     * Speed / 16 + 1, scaled by screen height in tenths against a 320 px reference. For example,
     * at HEIGHT 240 and speed 100, pomConst is 7 and the result is 7 * 7 / 10 = 4. It never goes
     * below 1.
     */
    public int getRoadSpeed(int iBikeSpeed) {

        int pomSpeed = (iBikeSpeed >> 4) + 1;
        int pomConst = (MainCanvas.HEIGHT * 10) / 320;
        int iSpeed = pomSpeed * pomConst / 10;

        if (iSpeed < 1) {
            iSpeed = 1;
        }
        // The per-bike bonus (+3, +2, +1 for bikes 0 to 2) applies only during normal play, not in
        // the tutorial or while the game is ending.
        if (!bTutorial && !bInitGameOver && !bGameOver) {

            if (iSelectedBike == 0) {
                iSpeed += 3;
            } else if (iSelectedBike == 1) {
                iSpeed += 2;
            } else if (iSelectedBike == 2) {
                iSpeed += 1;
            }
        }
        if (iSpeed < 1) {
            iSpeed = 1;
        }
        return iSpeed;
    }

    public int getBikeLeftRightSpeed(int iBikeSpeed) {

        int iSpeed;
        int pomSpeed;

        if (bTutorial) {

            // The tutorial uses speed/16 - speed/64 with no +1, so it is slower than a race. At
            // speed 128 it gives 6 against 9.
            pomSpeed = (iBikeSpeed >> 4) - (iBikeSpeed >> 6);
            int pomConst = (MainCanvas.HEIGHT * 10) / 320;
            iSpeed = pomSpeed * pomConst / 10;
        } else {
            pomSpeed = (iBikeSpeed >> 4) + 1;
            int pomConst = (MainCanvas.HEIGHT * 10) / 320;
            iSpeed = pomSpeed * pomConst / 10;
        }

        if (iSpeed < 1) {
            iSpeed = 1;
        }

        return iSpeed;
    }

    public int getPomBikeShiftSpeed(int iBikeSpeed) {
        int iSpeed = iBikeSpeed >> 5;

        if (iSpeed < 1) {
            iSpeed = 1;
        }

        return iSpeed;
    }

    /**
     * iHandlingConstant must not be 0. The step is half the side speed divided by it, and never
     * less than 1.
     */
    public int getBikeHandlingSpeedStep(int iBikeSpeed, int iHandlingConstant) {
        int iSpeed = getBikeLeftRightSpeed(iBikeSpeed);
        int iStep = (iSpeed / iHandlingConstant) >> 1;
        if (iStep < 1) {
            iStep = 1;
        }
        return iStep;
    }

    public int getBikeReleaseHandlingSpeedStep(int iBikeSpeed,
            int iHandlingConstant) {
        int iSpeed = getBikeLeftRightSpeed(iBikeSpeed);
        int iStep;
        // The band is chosen from the iActualBikeSpeed field, not from iBikeSpeed, so in the
        // tutorial it follows the race speed. With iSpeed / iHandlingConstant = 32, the step is 16
        // at 200 and above, 14 from 100 to 199, and 12 below 100.
        if (iActualBikeSpeed >= 200) {
            iStep = (iSpeed / iHandlingConstant) >> 1;
        } else if (iActualBikeSpeed >= 100) {
            iStep = (iSpeed / iHandlingConstant) >> 1;
            iStep -= (iSpeed / iHandlingConstant) >> 4;
        } else {
            iStep = (iSpeed / iHandlingConstant) >> 1;
            iStep -= (iSpeed / iHandlingConstant) >> 3;
        }
        if (iStep < 1) {
            iStep = 1;
        }
        return iStep;
    }

    public int getTrafficCarLeftRightSpeed(int iTrafficCarSpeed) {
        int iSpeed = iTrafficCarSpeed >> 4;

        if (iSpeed < 1) {
            iSpeed = 1;
        }

        return iSpeed;
    }

    public int getTrafficCarSpeed(int iTrafficCarSpeed) {
        int iSpeed = iTrafficCarSpeed;

        return iSpeed;
    }

    public void updateTutorial(long lTick) {

        // The bike moves sideways only when exactly one direction is held, and it is clamped to
        // the lane centre it is heading for.
        if (bBikeLeft && !bBikeRight) {
            if (iTutorialBikeCenterX > iTutorialBikeLeftCenterX) {
                iTutorialBikeCenterX -= getBikeLeftRightSpeed(iTutorialBikeSpeed);
                if (iTutorialBikeCenterX < iTutorialBikeLeftCenterX) {
                    iTutorialBikeCenterX = iTutorialBikeLeftCenterX;
                }
            }
        } else {
            if (bBikeRight && !bBikeLeft) {
                if (iTutorialBikeCenterX < iTutorialBikeRightCenterX) {

                    iTutorialBikeCenterX += getBikeLeftRightSpeed(iTutorialBikeSpeed);
                    if (iTutorialBikeCenterX > iTutorialBikeRightCenterX) {
                        iTutorialBikeCenterX = iTutorialBikeRightCenterX;
                    }
                }
            }
        }

        // The side speed jumps to full in one update and drops to 0 on release. updateBikeFrame
        // uses it to pick the lean.
        if ((bBikeLeft && !bBikeRight) || (bBikeRight && !bBikeLeft)) {
            iActualBikeLeftRightSpeed += getBikeLeftRightSpeed(iTutorialBikeSpeed);
            if (iActualBikeLeftRightSpeed >= getBikeLeftRightSpeed(iTutorialBikeSpeed)) {
                iActualBikeLeftRightSpeed = getBikeLeftRightSpeed(iTutorialBikeSpeed);
            }
        } else {
            iActualBikeLeftRightSpeed -= getBikeLeftRightSpeed(iTutorialBikeSpeed);
            if (iActualBikeLeftRightSpeed <= 0) {
                iActualBikeLeftRightSpeed = 0;
            }
        }

        if (!bTutorialEndDialog) {

            int pomOldSpeed = iTutorialBikeSpeed;
            // Tutorial braking never drops below 20. Acceleration waits until the engine counter
            // has run out.
            if (bBikeBrakes) {
                if (iTutorialBikeSpeed > 20) {
                    iTutorialBikeSpeed -= getBikeBrakingSpeed(GameDefs.BIKE_BRAKING_SPEED[0]);
                    if (iTutorialBikeSpeed < 20) {
                        iTutorialBikeSpeed = 20;
                    }
                }
            } else {
                if (iEngineSoundCounter <= 0) {
                    if (iTutorialBikeSpeed < GameDefs.BIKE_MAX_SPEED[0]) {
                        iTutorialBikeSpeed += getBikeAcceleration(GameDefs.BIKE_ACCELERATION[0]);
                        if (iTutorialBikeSpeed > GameDefs.BIKE_MAX_SPEED[0]) {
                            iTutorialBikeSpeed = GameDefs.BIKE_MAX_SPEED[0];
                        }
                    }
                }
            }
            int pomStep = GameDefs.BIKE_MAX_SPEED[iSelectedBike] / 6;

            // Sound is replayed only when the speed crosses a band boundary, and not on reaching
            // top speed.
            if (pomOldSpeed / pomStep != iTutorialBikeSpeed / pomStep && iTutorialBikeSpeed != GameDefs.BIKE_MAX_SPEED[iSelectedBike]) {
                playEngineSound();
            }
        }

        // Six dashed segments. A segment that passes the road's bottom edge moves up by six
        // segment heights, keeping the spacing.
        for (int i = 0; i < 6; i++) {
            iTutorialDashedLineY[i] += getRoadSpeed(iTutorialBikeSpeed);
            if (iTutorialDashedLineY[i] > iTutorialRoadCenterY + (iTutorialRoadHeight >> 1)) {
                iTutorialDashedLineY[i] -= imgTutorialLine.getHeight() * 6;
            }
        }

        // blinking pauses while the highlighted control is being held
        if ( (iTutorialBlinkingItem == 0 && bBikeLeft)
                || (iTutorialBlinkingItem == 1 && bBikeRight)
                || (iTutorialBlinkingItem == 2 && bBikeBrakes)) {

        } else {
            iTutorialBlinkingCounter += lTick;
            if (bTutorialBlinkingShowed) {
                if (iTutorialBlinkingCounter >= 750) {
                    iTutorialBlinkingCounter -= 750;
                    bTutorialBlinkingShowed = false;
                }
            } else {
                if (iTutorialBlinkingCounter >= 250) {
                    iTutorialBlinkingCounter -= 250;
                    bTutorialBlinkingShowed = true;
                }
            }
        }

        // After the last button has been held for 150 ms the end sequence starts. When the counter
        // first runs out, the dialog opens for 3750 ms and the controls slide out.
        if (!bTutorialEndDialog) {
            if (iTutorialEndCounter <= 0) {
                if (bTutorialPressedLastButton) {
                    iTutorialPressedLastButtonCounter += lTick;
                    if (iTutorialPressedLastButtonCounter >= 150) {
                        initTutorialEnd();
                    }
                }
            }
            if (iTutorialEndCounter > 0) {

                iTutorialEndCounter -= lTick;
                if (iTutorialEndCounter <= 0) {
                    iTutorialEndCounter = 3750;
                    bTutorialEndDialog = true;
                    setControlsOut();
                }
            }
        } else {
            if (iTutorialEndCounter > 0) {
                iTutorialEndCounter -= lTick;
                if (iTutorialEndCounter <= 0) {
                    // All input flags are cleared so no held key carries into the race.
                    bBikeLeft = false;
                    bBikeLeftDelay = false;
                    bBikeRight = false;
                    bBikeRightDelay = false;
                    bBikeBrakes = false;
                    bBikeAccelerationDelay = false;
                    SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_RUN_UP]);
                    initNextScreen(2, 0, false);
                }
            }
        }
        updateBikeFrame(lTick, iActualBikeLeftRightSpeed);
    }

    /**
     * Two background copies scroll together. One that passes iBgHeight is put one height above the
     * other so they keep tiling. Scrolling stops during status-bar animations and screen changes.
     */
    public void updateRoad() {
        if (!bStatusBarScrollIn && !bStatusBarScrollOut && !bNextScreen) {
            iBgShiftY1 += getRoadSpeed(this.iActualBikeSpeed);
            iBgShiftY2 += getRoadSpeed(this.iActualBikeSpeed);

            if (iBgShiftY1 > iBgHeight) {
                iBgShiftY1 = iBgShiftY2 - iBgHeight;
            } else if (iBgShiftY2 > iBgHeight) {
                iBgShiftY2 = iBgShiftY1 - iBgHeight;
            }
        }
    }

}
