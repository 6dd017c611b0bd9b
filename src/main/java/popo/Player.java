/*
 * Moves and animates the player and its two shots. move handles walking or steering, publishes the
 * box and counts down powerTimer; rise and fall handle jumps and gravity. flash shows the kick
 * pose that Bubble.checkStomp requests, and drawShot and drawShot2 fly and expire the shots.
 * applyBonus consumes a pickup flagged by Bubble.updateCaught, and render draws the status image
 * with an animation picked by animState.
 */
package popo;

import javax.microedition.lcdui.Canvas;

/**
 * Most state is static so Bubble and Hazard read it directly. lastX, lastY, lastWidth and
 * lastHeight hold the box published at the end of move.
 */
public final class Player extends Actor {
    static int score;
    static int lives;
    static boolean flipped;
    static int lastY;
    static int lastX;
    static int lastWidth;
    static int lastHeight;
    /**
     * Set by Bubble and Hazard on contact. The constructor sets it, and placeAt clears it.
     */
    static boolean hurt;
    static boolean kicking;
    static int powerTimer;
    /**
     * Bubble and Hazard set hurt only while this is true, so the powerTimer countdown before it is
     * a spell in which contact does no harm.
     */
    static boolean powerDown;
    /**
     * Number of ticks a shot flies before its burst. placeAt sets 7, and bonus 6 raises it to 15.
     */
    static int shotDuration;
    /**
     * Frame of the collected pickup, copied from the bubble. applyBonus maps the values 4 to 8 to
     * effects.
     */
    static int bonusType;
    static boolean bonusPending;
    /**
     * Selects the status animation in render. applyBonus saves the old value in prevAnimState so
     * the power countdown in move can restore it.
     */
    static byte animState;
    static byte prevAnimState;
    static int animTick;
    int moveSpeed;
    /**
     * Twelve 20 by 20 frames. Frames 0-3 are for walking with lastKey LEFT and 4-7 with lastKey
     * RIGHT. Frames 8-9 are used by flash, rise and fall, and 10-11 at the start of a shot.
     */
    static final int[] playerFrames = {
        0, 0, 20, 20, 20, 0, 20, 20, 40, 0, 20, 20, 60, 0, 20, 20,
        80, 0, 20, 20, 100, 0, 20, 20, 120, 0, 20, 20, 140, 0, 20, 20, 160, 0, 20, 20, 180, 0, 20, 20, 200, 0, 20, 20, 220, 0, 20, 20
    };
    short flashTick;
    int walkTick;
    short jumpTick = 0;
    static int shotX;
    static int shotY;
    static int shot2X;
    static int shot2Y;
    static int shotSpeed;
    static short shotAge;
    static short shot2Age;
    boolean shotRight;
    boolean shot2Right;
    static boolean shotActive = false;
    static boolean shot2Active = false;
    SpriteSheet shotSprite;
    static final int[] shotFrames = {
        0, 0, 16, 16, 16, 0, 16, 16,
        32, 0, 16, 16, 48, 0, 16, 16, 64, 0, 16, 16
    };
    SpriteSheet failSprite = null;
    SpriteSheet fizzSprite = null;
    /**
     * drawFail pairs these frames by animState, and drawFizz runs fizzFrames four at a time.
     */
    static final int[] failFrames = {
        0, 0, 31, 30,
        0, 30, 31, 30,
        0, 60, 31, 30,
        0, 90, 31, 30,
        0, 120, 31, 30,
        0, 150, 31, 30
    };
    static final int[] fizzFrames = {
        0, 0, 31, 30,
        0, 30, 31, 30,
        0, 60, 31, 30,
        0, 90, 31, 30,
        0, 120, 31, 30,
        0, 150, 31, 30,
        0, 180, 31, 30,
        0, 210, 31, 30
    };

    public Player() {
        if (sprite == null) {
            sprite = MainCanvas.loadImage("/player.png");
        }
        if (frameRects == null) {
            frameRects = Player.playerFrames;
        }
        Player.lives = 3;
        Player.score = 0;
        Player.hurt = true;
    }

    /**
     * Resets position and per-life state: walk speed 5, shot speed 4, shotDuration 7, a 30-tick
     * powerTimer with powerDown clear, no shots and no pending bonus.
     */
    final void placeAt(int x, int y) {
        left = x;
        top = y;
        frame = 5;
        hurt = false;
        kicking = false;
        prevAnimState = 3;
        animState = 3;
        powerTimer = 30;
        powerDown = false;
        jumping = false;
        kicking = false;
        shotDuration = 7;
        moveSpeed = 5;
        shotActive = false;
        shot2Active = false;
        bonusPending = false;
        bonusType = 0;
        shotSpeed = 4;
        // Frame 5 reads indexes 22 and 23, both 20, so the box is 20 by 20.
        width = frameRects[(frame << 2) + 2];
        height = frameRects[(frame << 2) + 3];

    }

    /**
     * Holds frame 8, or 9 when flipped, while kicking, and ends the kick once flashTick passes 3.
     */
    final void flash() {
        if (kicking) {
            if (flipped) {
                frame = 9;
            } else {
                frame = 8;
            }
            if (flashTick > 3) {
                kicking = false;
                flashTick = 0;
            }
            flashTick++;
         
        }
    }

    final void move() {
        // Walking applies only on a wall with a key held. walkTick cycles frames 4 to 7 going
        // right or 0 to 3 going left, one per tick, and resets when no key is held.
        if (landsOnWall()) {
            if (MainCanvas.keyHeld) {
                if (MainCanvas.lastKey == Canvas.RIGHT) {
                    if (canMoveRight()) {
                        left += moveSpeed;
                        if ((walkTick % 4) == 0) {
                            frame = 4;
                        } else if ((walkTick % 4) == 1) {
                            frame = 5;
                        } else if ((walkTick % 4) == 2) {
                            frame = 6;
                        } else if ((walkTick % 4) == 3) {
                            frame = 7;
                        }
                    }
                    
                }
                if (MainCanvas.lastKey == Canvas.LEFT) {
                    if (canMoveLeft()) {
                        left -= moveSpeed;
                        if ((walkTick % 4) == 0) {
                            frame = 0;
                        } else if ((walkTick % 4) == 1) {
                            frame = 1;
                        } else if ((walkTick % 4) == 2) {
                            frame = 2;
                        } else if ((walkTick % 4) == 3) {
                            frame = 3;
                        }
                    }
                    
                }
                walkTick++;
            } else {
                walkTick = 0;
                if (flipped) {
                    frame = 7;
                } else {
                    frame = 3;
                }

            }
        }
        // Equivalent to jumping || !landsOnWall(). In the air, lastKey steers 4 px per tick even with
        // no key held.
        if ((jumping) || (!landsOnWall() && !jumping)) {
            if (MainCanvas.lastKey == Canvas.LEFT) {
                if (canMoveLeft()) {
                    left -= 4;
                }
            } else {
                if (MainCanvas.lastKey == Canvas.RIGHT) {
                    if (canMoveRight()) {
                        left += 4;
                    }
                }
            }
        }
        // Bubble and Hazard test against these four values.
        lastY = top;
        lastX = left;
        lastWidth = width;
        lastHeight = height;
        // Counting from placeAt's 30, the 31st call takes powerTimer below 0 and sets powerDown.
        // The timer then stays at -1 until applyBonus clears powerDown. animState returns to
        // prevAnimState if a bonus changed it, and otherwise becomes 5.
        if (!powerDown) {
            powerTimer--;
            if (powerTimer < 0) {
                powerDown = true;
                if (animState != prevAnimState) {
                    animState = prevAnimState;
                } else {
                    animState = 5;
                }
                powerTimer = -1;
            }

        }
    }

    /**
     * While jumping, moves up to 5 ticks of 8 px up (40 px, held at top 0). jumpTick is
     * incremented first, so ticks 1 to 5 move. A wall ends it early.
     */
    final void rise() {
        if (jumping) {

            jumpTick++;

            if (jumpTick <= 5) {
                if (flipped) {
                    frame = 9;
                } else {
                    frame = 8;
                }
                if (top > 0) {
                    top -= 8;
                }
                // A wall check ends the jump early and shows the standing frame.
                if (landsOnWall()) {
                    if (flipped) {
                        frame = 5;
                    } else {
   
                        frame = 1;
                    }
                    jumpTick = 0;
                    jumping = false;
                    return;
                }
            }
            if (jumpTick >= 5) {
                jumpTick = 0;
                jumping = false;
            }

        }

    }

    final void fall() {
        if (!landsOnWall() && !jumping) {
    
            if (flipped) {
                frame = 9;
            } else {
                frame = 8;
            }
            // Falls 8 px per tick and wraps to top -12 once below pixelHeight - 20.
            top += 8;
            if (top > (MainCanvas.currentMap.pixelHeight - 20)) {
            
                top = -12;
                return;
            }
        } else if (!jumping) {
            // On a wall and not jumping, the standing frame is shown instead.
            if (flipped) {
                frame = 5;
                return;
            } else {
          
                frame = 1;
                return;
            }
          


        }

    }

    final void drawShot() {
        if (shotSprite == null) {
            shotSprite = new SpriteSheet("popo.png", shotFrames);
        }
        if (shotActive) {

            // shotAge counts calls from 1: frame 0 shows at age 1, frame 1 at age 2 and frame 2 up
            // to shotDuration, then the burst shows frame 3 for two ages and frame 4 for two. With
            // shotDuration 7, ages 8 and 9 show frame 3, ages 10 and 11 show frame 4, and age 12
            // frees the shot.
            shotAge++;
            if (shotAge <= 1) {
                shotSprite.drawFrame(MainCanvas.screenGraphics, 0, shotX - MainCanvas.viewX, shotY - MainCanvas.viewY);
            } else if (shotAge <= 2) {
                shotSprite.drawFrame(MainCanvas.screenGraphics, 1, shotX - MainCanvas.viewX, shotY - MainCanvas.viewY);
            } else if (shotAge <= shotDuration) {
                shotSprite.drawFrame(MainCanvas.screenGraphics, 2, shotX - MainCanvas.viewX, shotY - MainCanvas.viewY);
            }
            // During the burst the shot no longer moves, and Bubble.checkShots ignores it.
            if (shotAge > shotDuration) {
                if (shotAge < shotDuration + 3) {
                    shotSprite.drawFrame(MainCanvas.screenGraphics, 3, shotX - MainCanvas.viewX, shotY - MainCanvas.viewY);
                    return;
                } else if (shotAge < shotDuration + 5) {
                    shotSprite.drawFrame(MainCanvas.screenGraphics, 4, shotX - MainCanvas.viewX, shotY - MainCanvas.viewY);
                    return;
                } else if (shotAge >= shotDuration + 5) {
                    shotAge = 0;
                    shotActive = false;
                    return;
                }

                return;
            }
            // With shotRight set, X increases. Each step is skipped while wallOnRight(), or
            // wallOnLeft() in the other direction, is true.
            if (shotRight) {
                // The player shows frame 11, or frame 10 facing left, for the first two ages.
                // Flight lasts shotDuration ticks, so 7 ticks at 4 px cover 28 px and the bonus 15
                // ticks at 8 px cover 120 px.
                if (shotAge <= 2) {
                    frame = 11;
                }
                if (!wallOnRight()) {
                    shotX += shotSpeed;
                }

            } else {
                if (shotAge <= 2) {
                    frame = 10;
                }
                if (!wallOnLeft()) {
                    shotX -= shotSpeed;
                }
  
            }
        }
    }

    /**
     * Works like drawShot for the second shot, sharing shotSprite, shotDuration and shotSpeed.
     */
    final void drawShot2() {
        if (shotSprite == null) {
            shotSprite = new SpriteSheet("popo.png", shotFrames);
        }
        if (shot2Active) {

            shot2Age++;
            if (shot2Age <= 1) {
                shotSprite.drawFrame(MainCanvas.screenGraphics, 0, shot2X - MainCanvas.viewX, shot2Y - MainCanvas.viewY);
            } else if (shot2Age <= 2) {
                shotSprite.drawFrame(MainCanvas.screenGraphics, 1, shot2X - MainCanvas.viewX, shot2Y - MainCanvas.viewY);
            } else if (shot2Age <= shotDuration) {
                shotSprite.drawFrame(MainCanvas.screenGraphics, 2, shot2X - MainCanvas.viewX, shot2Y - MainCanvas.viewY);
            }
            if (shot2Age > shotDuration) {
                if (shot2Age < shotDuration + 3) {
                    shotSprite.drawFrame(MainCanvas.screenGraphics, 3, shot2X - MainCanvas.viewX, shot2Y - MainCanvas.viewY);
                    return;
                } else if (shot2Age < shotDuration + 5) {
                    shotSprite.drawFrame(MainCanvas.screenGraphics, 4, shot2X - MainCanvas.viewX, shot2Y - MainCanvas.viewY);
                    return;
                } else if (shot2Age >= shotDuration + 5) {
                    shot2Age = 0;
                    shot2Active = false;
                    return;
                }
            
                return;
            }
            if (shot2Right) {
                if (shot2Age <= 2) {
                    frame = 11;
                }
                if (!wallOnRight()) {
                    shot2X += shotSpeed;
                }

            } else {
                if (shot2Age <= 2) {
                    frame = 10;
                }
                if (!wallOnLeft()) {
                    shot2X -= shotSpeed;
                }

            }
        }
    }

    /**
     * Consumes one pending bonus. 4 and 5 add 100 and 300 points, 6 lengthens and speeds shots, 7
     * restarts the power countdown at 50, and 8 raises moveSpeed to 8; other values only clear the
     * flag.
     */
    final void applyBonus() {
        if (!bonusPending) {
            return;
        }
       
        if (bonusType == 4) {
            score += 100;
        }
        if (bonusType == 5) {
            score += 300;
        }
        if (bonusType == 6) {
            shotDuration = 15;
            shotSpeed = 8;
            // Saving animState first lets the countdown in move restore it.
            prevAnimState = animState;
            animState = 6;
        }
        if (bonusType == 7) {
            powerDown = false;
            // With powerDown cleared, move counts 50 down past 0, 51 calls, before powerDown is
            // set again.
            powerTimer = 50;
            prevAnimState = animState;
            animState = 3;
        }
        if (bonusType == 8) {
            moveSpeed = 8;
            prevAnimState = animState;
            animState = 6;
        }
        bonusPending = false;
    }

    final void render() {
        if (MainCanvas.stateImage == null) {
            MainCanvas.stateImage = MainCanvas.loadImage("/state.png");
        }
        // The status image is centred horizontally at y 144, and every animation frame is drawn at
        // the fixed screen position 20, 149.
        MainCanvas.screenGraphics.drawImage(MainCanvas.stateImage, (MainCanvas.screenWidth - MainCanvas.stateImage.getWidth()) / 2, 144, 0);
        // animState 1, 3 and 5 use the fail sheet, and 6 and 10 use the fizz sheet. Any other
        // value draws only the status image.
        switch (animState) {
            case 1:

            case 3:
            case 5:
                drawFail();
                break;
            case 6:
            case 10:

                drawFizz();
                break;
         

        }
    }

    private void drawFizz() {
        // Dropping the other sheet keeps only one of the two animation sheets referenced at a
        // time.
        if (failSprite != null) {
            failSprite = null;
        }
        boolean bonus = false;
        if (fizzSprite == null) {
            fizzSprite = new SpriteSheet("fizz.png", fizzFrames);
          
        }
        if ((animState == 12)) {
            bonus = true;
        }

        // A 12-tick cycle over four frames starting at animState - 6. animState 6 shows frames 0,
        // 1, 2 and 3 for ticks 0-2, 3-5, 6-8 and 9-11, and animState 10 shows frames 4 to 7.
        if ((animTick % 12) < (bonus ? 4 : 3)) {
            drawFrame(fizzSprite, (byte) (animState - 6));
        } else if ((animTick % 12) < 6) {
            drawFrame(fizzSprite, (byte) (animState - 6 + 1));
        } else if ((animTick % 12) < (bonus ? 10 : 9)) {
            drawFrame(fizzSprite, (byte) (animState - 6 + 2));
        } else if ((animTick % 12) < 12) {
            drawFrame(fizzSprite, (byte) (animState - 6 + 3));
        }
      
        animTick++;
        // animTick wraps at 1000 and is shared with drawFail.
        if (animTick >= 1000) {
            animTick = 0;
        }
    }

    private void drawFail() {
        if (fizzSprite != null) {
            fizzSprite = null;
        }
        if (failSprite == null) {
            failSprite = new SpriteSheet("fail.png", failFrames);
      
        }
        // Alternates every three ticks between frames animState - 1 and animState: state 1 shows 0
        // and 1, state 3 shows 2 and 3, and state 5 shows 4 and 5.
        if ((animTick % 6) < 3) {
            drawFrame(failSprite, (byte) (animState - 1));
        } else {
            drawFrame(failSprite, animState);
        }
        
        animTick++;
       
        if (animTick >= 1000) {
            animTick = 0;
        }
    }

    private static void drawFrame(SpriteSheet ss, byte index) {
        ss.drawFrame(MainCanvas.screenGraphics, index, 20, 149);
    }

  
}
