package sk.minotra.motorider.screen;

import sk.minotra.motorider.MainCanvas;
import sk.minotra.motorider.util.RandomNum;
import sk.minotra.motorider.util.Rectangle;

/**
 * Game screen state; this part moves up to three traffic cars over two road sides of two lanes
 * each, relative to the bike.
 */
public class ScreenMain implements IScreen {
    Rectangle rectBike;
    Rectangle[] rectTrafficCar;
    /**
     * Lane centre X for four lanes: indices 0 and 1 lie on the left road side, 2 and 3 on the
     * right.
     */
    int[] iLaneCenterX;
    int iActualBikeSpeed;
    int iTrafficCarsCountLeft;
    int iTrafficCarsCountRight;
    /**
     * Car count per lane, indexed like iLaneCenterX; every decrement below is clamped at zero.
     */
    int[] iTrafficCarsCountSide;
    int[] iActualTrafficCarSpeed;
    /** traffic car id, -1 if the slot is unused */
    int[] iTrafficCarId;
    /**
     * Target centre X the car steers towards while bTrafficCarChangeLane is set.
     */
    int[] iTrafficCarCenterX;
    /** index of road side [0-left, 1-right] */
    int[] iTrafficCarRoadSide;
    /** index of lane on road side */
    int[] iTrafficCarLaneSide;
    /**
     * Speed change per update while bTrafficCarChangeSpeed is set, either 1 or -1.
     */
    int[] iTrafficCarChangeSpeedStep;
    /** false ak auto nemeni pruh */
    boolean[] bTrafficCarChangeLane;
    /** false ak auto nemeni rychlost */
    boolean[] bTrafficCarChangeSpeed;
    boolean bGameOver;
    boolean bInitGameOver;
    boolean bNextScreen;
    boolean bStatusBarScrollIn;
    boolean bStatusBarScrollOut;

    /*
     * Updates the traffic cars: lane changes, speed changes, collisions between cars and with
     * the bike, and recycling of cars that leave the screen.
     */
    public void updateTrafficCars() {
        // No traffic moves while the status bar scrolls or a screen change is pending.
        if (bStatusBarScrollIn || bStatusBarScrollOut || bNextScreen) {
            return;
        }

        // Three car slots; a slot is skipped when its id is -1 or it has no rectangle yet.
        for (int i = 0; i < 3; i++) {
            if (iTrafficCarId[i] == -1 || rectTrafficCar[i] == null) {
                continue;
            }

            int pom, pomMaxSpeed, pomMinSpeedLeft, pomMinSpeedRight, pomMaxSpeedLeftDifference;

            // While game over is being set up, a car only drifts with the road and stops once it
            // touches the bike or an already stopped car. There are no lane or speed changes, so
            // crashed cars pile up.
            if (bInitGameOver == true) {
                if (iActualTrafficCarSpeed[i] != 0) {
                    for (int j = 0; j < 3; j++) {
                        // Only ids 0 to 6 take part in collisions, here and in both loops below.
                        if (j != i && rectTrafficCar[j] != null && iTrafficCarId[j] >= 0 && iTrafficCarId[j] <= 6) {
                            if ((rectTrafficCar[i].intersects(rectTrafficCar[j]) && iActualTrafficCarSpeed[j] == 0)
                                    || rectTrafficCar[i].intersects(rectBike)) {
                                iActualTrafficCarSpeed[i] = 0;
                                break;
                            }
                        }
                    }
                }

                // Left side cars add their speed to the road speed and move down the screen faster
                // than the road. Right side cars subtract it and move up once they are faster than
                // the road.
                if (iTrafficCarRoadSide[i] == 0) {
                    pom = getTrafficCarSpeed(iActualTrafficCarSpeed[i]) + getRoadSpeed(iActualBikeSpeed);
                } else {
                    pom = -getTrafficCarSpeed(iActualTrafficCarSpeed[i]) + getRoadSpeed(iActualBikeSpeed);
                }

                rectTrafficCar[i].y += pom;
                continue;
            }

            if (bTrafficCarChangeLane[i] == false) {
                // A lane change starts on average once per 200 updates, and never during a speed
                // change. The lane index and target flip at once; the rectangle then slides over
                // in later updates.
                if (bTrafficCarChangeSpeed[i] == false && RandomNum.getRandomUInt(200) == 0) {
                    bTrafficCarChangeLane[i] = true;

                    if (iTrafficCarRoadSide[i] == 0) {
                        if (iTrafficCarLaneSide[i] == 0) {
                            iTrafficCarLaneSide[i] = 1;
                            iTrafficCarCenterX[i] = iLaneCenterX[1];
                        } else {
                            iTrafficCarLaneSide[i] = 0;
                            iTrafficCarCenterX[i] = iLaneCenterX[0];
                        }
                    } else {
                        if (iTrafficCarLaneSide[i] == 0) {
                            iTrafficCarLaneSide[i] = 1;
                            iTrafficCarCenterX[i] = iLaneCenterX[3];
                        } else {
                            iTrafficCarLaneSide[i] = 0;
                            iTrafficCarCenterX[i] = iLaneCenterX[2];
                        }
                    }
                }
            } else {
                // Already centred on the target lane: no horizontal movement this update.
                if (rectTrafficCar[i].getCenterX() == iTrafficCarCenterX[i]) {
                } else if (rectTrafficCar[i].getCenterX() < iTrafficCarCenterX[i]) {
                    rectTrafficCar[i].x += getTrafficCarLeftRightSpeed(iActualTrafficCarSpeed[i]);

                    if (rectTrafficCar[i].getCenterX() >= iTrafficCarCenterX[i]) {
                        // Snap the centre onto the target after overshooting. The one-pixel nudge
                        // corrects any remaining difference between getCenterX and the half width
                        // used here.
                        rectTrafficCar[i].x = iTrafficCarCenterX[i] - (rectTrafficCar[i].width >> 1);
                        if (rectTrafficCar[i].getCenterX() < iTrafficCarCenterX[i]) {
                            rectTrafficCar[i].x++;
                        } else if (rectTrafficCar[i].getCenterX() > iTrafficCarCenterX[i]) {
                            rectTrafficCar[i].x--;
                        }

                        // The lane index is taken again from the final target, because the
                        // collision code below may have redirected the target during the slide.
                        if (iTrafficCarRoadSide[i] == 0) {
                            if (iTrafficCarCenterX[i] == iLaneCenterX[0]) {
                                iTrafficCarLaneSide[i] = 0;
                            } else if (iTrafficCarCenterX[i] == iLaneCenterX[1]) {
                                iTrafficCarLaneSide[i] = 1;
                            }
                        } else {
                            if (iTrafficCarCenterX[i] == iLaneCenterX[2]) {
                                iTrafficCarLaneSide[i] = 0;
                            } else if (iTrafficCarCenterX[i] == iLaneCenterX[3]) {
                                iTrafficCarLaneSide[i] = 1;
                            }
                        }

                        bTrafficCarChangeLane[i] = false;
                    }
                } else {
                    rectTrafficCar[i].x -= getTrafficCarLeftRightSpeed(iActualTrafficCarSpeed[i]);

                    if (rectTrafficCar[i].getCenterX() <= iTrafficCarCenterX[i]) {
                        rectTrafficCar[i].x = iTrafficCarCenterX[i] - (rectTrafficCar[i].width >> 1);
                        if (rectTrafficCar[i].getCenterX() < iTrafficCarCenterX[i]) {
                            rectTrafficCar[i].x++;
                        } else if (rectTrafficCar[i].getCenterX() > iTrafficCarCenterX[i]) {
                            rectTrafficCar[i].x--;
                        }

                        if (iTrafficCarRoadSide[i] == 0) {
                            if (iTrafficCarCenterX[i] == iLaneCenterX[0]) {
                                iTrafficCarLaneSide[i] = 0;
                            } else if (iTrafficCarCenterX[i] == iLaneCenterX[1]) {
                                iTrafficCarLaneSide[i] = 1;
                            }
                        } else {
                            if (iTrafficCarCenterX[i] == iLaneCenterX[2]) {
                                iTrafficCarLaneSide[i] = 0;
                            } else if (iTrafficCarCenterX[i] == iLaneCenterX[3]) {
                                iTrafficCarLaneSide[i] = 1;
                            }
                        }

                        bTrafficCarChangeLane[i] = false;
                    }
                }
            }

            if (bTrafficCarChangeSpeed[i] == false) {
                // A speed change starts on average once per 50 updates, never during a lane
                // change, in a random direction.
                if (bTrafficCarChangeLane[i] == false && RandomNum.getRandomUInt(50) == 0) {
                    bTrafficCarChangeSpeed[i] = true;
                    iTrafficCarChangeSpeedStep[i] = 1;
                    iTrafficCarChangeSpeedStep[i] *= (RandomNum.getRandomUInt(2) == 0) ? 1 : -1;
                }
            } else {
                // Speed ramps one unit per update until it hits a limit or the random stop below
                // ends it.
                iActualTrafficCarSpeed[i] += iTrafficCarChangeSpeedStep[i];

                pomMaxSpeed = getMaxSpeed(iTrafficCarId[i]);
                pomMinSpeedLeft = getMinSpeedLeft();
                pomMinSpeedRight = getMinSpeedRight();

                // Left side cars stay 3 units under their model's maximum speed.
                pomMaxSpeedLeftDifference = 3;

                if (iTrafficCarRoadSide[i] == 0) {
                    if (iActualTrafficCarSpeed[i] >= (pomMaxSpeed - pomMaxSpeedLeftDifference)) {
                        iActualTrafficCarSpeed[i] = pomMaxSpeed - pomMaxSpeedLeftDifference;
                        bTrafficCarChangeSpeed[i] = false;
                    } else if (iActualTrafficCarSpeed[i] <= pomMinSpeedLeft) {
                        iActualTrafficCarSpeed[i] = pomMinSpeedLeft;
                        bTrafficCarChangeSpeed[i] = false;
                    }
                } else {
                    if (iActualTrafficCarSpeed[i] >= pomMaxSpeed) {
                        iActualTrafficCarSpeed[i] = pomMaxSpeed;
                        bTrafficCarChangeSpeed[i] = false;
                    } else if (iActualTrafficCarSpeed[i] <= pomMinSpeedRight) {
                        iActualTrafficCarSpeed[i] = pomMinSpeedRight;
                        bTrafficCarChangeSpeed[i] = false;
                    }
                }

                if (bTrafficCarChangeSpeed[i] == true && RandomNum.getRandomUInt(100) == 0) {
                    bTrafficCarChangeSpeed[i] = false;
                }
            }

            // While playing, left side cars are capped by bike speed. Example: max 10, min 2 gives
            // pom = 5, so the caps are 2 (bike at least 200), 4 (at least 100) and 7. Clearing the
            // flag every update means a left side speed change lasts a single step.
            if (bGameOver == false) {
                if (iTrafficCarRoadSide[i] == 0) {
                    pomMaxSpeed = getMaxSpeed(iTrafficCarId[i]);
                    pomMinSpeedLeft = getMinSpeedLeft();

                    pomMaxSpeedLeftDifference = 3;

                    pom = pomMaxSpeed - pomMaxSpeedLeftDifference - pomMinSpeedLeft;

                    if (iActualBikeSpeed >= 200) {
                        if (iActualTrafficCarSpeed[i] > pomMinSpeedLeft) {
                            iActualTrafficCarSpeed[i] = pomMinSpeedLeft;
                        }
                    } else if (iActualBikeSpeed >= 100) {
                        if (iActualTrafficCarSpeed[i] > pomMinSpeedLeft + (pom >> 1)) {
                            iActualTrafficCarSpeed[i] = pomMinSpeedLeft + (pom >> 1);
                        }
                    } else {
                        if (iActualTrafficCarSpeed[i] > pomMinSpeedLeft + pom) {
                            iActualTrafficCarSpeed[i] = pomMinSpeedLeft + pom;
                        }
                    }

                    bTrafficCarChangeSpeed[i] = false;
                }
            }

            // Same movement rule as in the game-over branch above.
            if (iTrafficCarRoadSide[i] == 0) {
                pom = getTrafficCarSpeed(iActualTrafficCarSpeed[i]) + getRoadSpeed(iActualBikeSpeed);
            } else {
                pom = -getTrafficCarSpeed(iActualTrafficCarSpeed[i]) + getRoadSpeed(iActualBikeSpeed);
            }

            rectTrafficCar[i].y += pom;

            int j;

            // Same side and lane overlap: the car behind, in that side's direction of travel,
            // takes the speed of the car ahead.
            for (j = 0; j < 3; j++) {
                if (j != i && rectTrafficCar[j] != null && iTrafficCarId[j] >= 0 && iTrafficCarId[j] <= 6) {
                    if (iTrafficCarRoadSide[i] == 0) {
                        if (iTrafficCarRoadSide[j] == 0 && iTrafficCarLaneSide[j] == iTrafficCarLaneSide[i]) {
                            if (rectTrafficCar[i].intersects(rectTrafficCar[j])) {
                                if (rectTrafficCar[i].y > rectTrafficCar[j].y) {
                                    iActualTrafficCarSpeed[j] = iActualTrafficCarSpeed[i];
                                    bTrafficCarChangeSpeed[j] = false;
                                } else {
                                    iActualTrafficCarSpeed[i] = iActualTrafficCarSpeed[j];
                                    bTrafficCarChangeSpeed[i] = false;
                                }

                                // A car still changing lane goes back. Its lane index already
                                // points at the target, so flipping it returns to the lane it
                                // left.
                                if (bTrafficCarChangeLane[i] == true) {
                                    if (iTrafficCarLaneSide[i] == 0) {
                                        iTrafficCarLaneSide[i] = 1;
                                        iTrafficCarCenterX[i] = iLaneCenterX[1];
                                    } else {
                                        iTrafficCarLaneSide[i] = 0;
                                        iTrafficCarCenterX[i] = iLaneCenterX[0];
                                    }
                                }
                            }
                        }
                    } else {
                        if (iTrafficCarRoadSide[i] == 1 && iTrafficCarRoadSide[j] == 1 && iTrafficCarLaneSide[j] == iTrafficCarLaneSide[i]) {
                            if (rectTrafficCar[i].intersects(rectTrafficCar[j])) {
                                if (rectTrafficCar[i].y > rectTrafficCar[j].y) {
                                    iActualTrafficCarSpeed[i] = iActualTrafficCarSpeed[j];
                                    bTrafficCarChangeSpeed[i] = false;
                                } else {
                                    iActualTrafficCarSpeed[j] = iActualTrafficCarSpeed[i];
                                    bTrafficCarChangeSpeed[j] = false;
                                }

                                if (bTrafficCarChangeLane[i] == true) {
                                    if (iTrafficCarLaneSide[i] == 0) {
                                        iTrafficCarLaneSide[i] = 1;
                                        iTrafficCarCenterX[i] = iLaneCenterX[3];
                                    } else {
                                        iTrafficCarLaneSide[i] = 0;
                                        iTrafficCarCenterX[i] = iLaneCenterX[2];
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // Second pass over every overlap pair, using positions after this update's movement.
            for (j = 0; j < 3; j++) {
                if (j != i && rectTrafficCar[j] != null && iTrafficCarId[j] >= 0 && iTrafficCarId[j] <= 6) {
                    if (rectTrafficCar[i].intersects(rectTrafficCar[j])) {
                        // Cars from opposite sides that touch have crashed; both stop and keep no
                        // pending speed change.
                        if ((iTrafficCarRoadSide[i] == 0 && iTrafficCarRoadSide[j] == 1) || (iTrafficCarRoadSide[i] == 1 && iTrafficCarRoadSide[j] == 0)) {
                            iActualTrafficCarSpeed[i] = 0;
                            iActualTrafficCarSpeed[j] = 0;

                            bTrafficCarChangeSpeed[i] = false;
                            bTrafficCarChangeSpeed[j] = false;
                        } else {
                            // Same side, different lanes: steer car i to the lane on the side away
                            // from j. If i trails j, it drops to one below j's speed and is pushed
                            // back a pixel.
                            if (rectTrafficCar[i].getCenterX() < rectTrafficCar[j].getCenterX()) {
                                if (iTrafficCarRoadSide[i] == 0) {
                                    iTrafficCarCenterX[i] = iLaneCenterX[0];
                                } else {
                                    iTrafficCarCenterX[i] = iLaneCenterX[2];
                                }
                            } else {
                                if (iTrafficCarRoadSide[i] == 0) {
                                    iTrafficCarCenterX[i] = iLaneCenterX[1];
                                } else {
                                    iTrafficCarCenterX[i] = iLaneCenterX[3];
                                }
                            }

                            if (iTrafficCarRoadSide[i] == 0) {
                                if (rectTrafficCar[i].y < rectTrafficCar[j].y) {
                                    if (iActualTrafficCarSpeed[i] > iActualTrafficCarSpeed[j]) {
                                        iActualTrafficCarSpeed[i] = iActualTrafficCarSpeed[j] - 1;
                                        bTrafficCarChangeSpeed[i] = false;
                                    }
                                    rectTrafficCar[i].y--;
                                }
                            } else {
                                if (rectTrafficCar[i].y > rectTrafficCar[j].y) {
                                    if (iActualTrafficCarSpeed[i] > iActualTrafficCarSpeed[j]) {
                                        iActualTrafficCarSpeed[i] = iActualTrafficCarSpeed[j] - 1;
                                        bTrafficCarChangeSpeed[i] = false;
                                    }
                                    rectTrafficCar[i].y++;
                                }
                            }
                        }
                    } else if (rectTrafficCar[i].intersects(rectBike)) {
                        if (rectTrafficCar[i].getCenterX() < rectBike.getCenterX()) {
                            if (iTrafficCarRoadSide[i] == 0) {
                                iTrafficCarCenterX[i] = iLaneCenterX[0];
                            } else {
                                iTrafficCarCenterX[i] = iLaneCenterX[2];
                            }
                        } else {
                            if (iTrafficCarRoadSide[i] == 0) {
                                iTrafficCarCenterX[i] = iLaneCenterX[1];
                            } else {
                                iTrafficCarCenterX[i] = iLaneCenterX[3];
                            }
                        }

                        if (iTrafficCarRoadSide[i] == 0) {
                            if (rectTrafficCar[i].y < rectBike.y) {
                                if (iActualTrafficCarSpeed[i] > iActualBikeSpeed) {
                                    iActualTrafficCarSpeed[i] = iActualBikeSpeed;
                                }

                                bTrafficCarChangeSpeed[i] = false;

                                rectTrafficCar[i].y--;
                            }
                        } else {
                            if (rectTrafficCar[i].y > rectBike.y) {
                                if (iActualTrafficCarSpeed[i] > iActualBikeSpeed) {
                                    iActualTrafficCarSpeed[i] = iActualBikeSpeed;
                                }

                                bTrafficCarChangeSpeed[i] = false;

                                rectTrafficCar[i].y++;
                            }
                        }
                    } else if (iTrafficCarRoadSide[i] == iTrafficCarRoadSide[j] && rectTrafficCar[i].getRight() >= rectTrafficCar[j].x && rectTrafficCar[i].x <= rectTrafficCar[j].getRight()) {
                        if (iTrafficCarRoadSide[i] == 0) {
                            if (rectTrafficCar[i].getBottom() >= rectTrafficCar[j].y - (rectBike.height >> 3) && rectTrafficCar[i].getBottom() <= rectTrafficCar[j].getBottom()) {
                                if (iActualTrafficCarSpeed[i] > iActualTrafficCarSpeed[j]) {
                                    iActualTrafficCarSpeed[i] = iActualTrafficCarSpeed[j] - 1;
                                    bTrafficCarChangeSpeed[i] = false;
                                }
                                rectTrafficCar[i].y--;
                            }
                        } else {
                            if (rectTrafficCar[i].y <= rectTrafficCar[j].getBottom() + (rectBike.height >> 3) && rectTrafficCar[i].y >= rectTrafficCar[j].y) {
                                if (iActualTrafficCarSpeed[i] > iActualTrafficCarSpeed[j]) {
                                    iActualTrafficCarSpeed[i] = iActualTrafficCarSpeed[j] - 1;
                                    bTrafficCarChangeSpeed[i] = false;
                                }
                                rectTrafficCar[i].y++;
                            }
                        }
                    }
                }
            }

            // Recycling: a left side car leaves once its top passes the screen bottom. Its side
            // and lane counters are decremented before the slot is refilled.
            if (iTrafficCarRoadSide[i] == 0) {
                if (rectTrafficCar[i].y > MainCanvas.HEIGHT) {
                    iTrafficCarsCountLeft--;
                    if (iTrafficCarsCountLeft < 0) {
                        iTrafficCarsCountLeft = 0;
                    }

                    if (iTrafficCarLaneSide[i] == 0) {
                        iTrafficCarsCountSide[0]--;
                        if (iTrafficCarsCountSide[0] < 0) {
                            iTrafficCarsCountSide[0] = 0;
                        }
                    } else {
                        iTrafficCarsCountSide[1]--;
                        if (iTrafficCarsCountSide[1] < 0) {
                            iTrafficCarsCountSide[1] = 0;
                        }
                    }

                    // Mark the slot free before generateNewTrafficCar refills it.
                    iTrafficCarId[i] = -1;

                    generateNewTrafficCar(i);
                }
            } else {
                // A right side car leaves after a margin below the screen, HEIGHT/16 while playing
                // and HEIGHT/2 after game over, or when it lies a full screen height above the
                // top. Example: HEIGHT 320 gives thresholds 340 and 480, and a bottom below -320.
                if ((bGameOver == false && rectTrafficCar[i].y > MainCanvas.HEIGHT + (MainCanvas.HEIGHT >> 4))
                        || (bGameOver == true && rectTrafficCar[i].y > MainCanvas.HEIGHT + (MainCanvas.HEIGHT >> 1))
                        || rectTrafficCar[i].getBottom() < -MainCanvas.HEIGHT) {
                    iTrafficCarsCountRight--;
                    if (iTrafficCarsCountRight < 0) {
                        iTrafficCarsCountRight = 0;
                    }

                    if (iTrafficCarLaneSide[i] == 0) {
                        iTrafficCarsCountSide[2]--;
                        if (iTrafficCarsCountSide[2] < 0) {
                            iTrafficCarsCountSide[2] = 0;
                        }
                    } else {
                        iTrafficCarsCountSide[3]--;
                        if (iTrafficCarsCountSide[3] < 0) {
                            iTrafficCarsCountSide[3] = 0;
                        }
                    }

                    iTrafficCarId[i] = -1;

                    generateNewTrafficCar(i);
                }
            }
        }
    }
}
