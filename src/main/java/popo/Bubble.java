/*
 * Runs one enemy bubble as a set of boolean states, each advanced by its own per-tick method.
 * spawn resets the states; walk, slide, rise, fall, patrol and arc move the bubble; checkShots and
 * checkStomp react to the player's shots and body; dieOff and updateCaught retire it; and spit
 * fires its projectile. Most of these share the single counter frame2, which a state sets to 0
 * when it starts or ends and then counts ticks in. Input arrives through Player's static fields,
 * and results go back the same way through Player.score, hurt, kicking, bonusType and
 * bonusPending.
 */
package popo;

import java.util.Random;

public final class Bubble extends Actor {
    int kind;
    /**
     * Tick counter shared by the states. Transitions set it to 0, and dieOff jumps it to 80, so
     * the next state counts from a known value.
     */
    int frame2;
    
    boolean gone;
    /**
     * Set by checkShots. It blocks rise, spit, checkShots and checkTouch, and it doubles the walk
     * step. drawBall clears it once frame2 reaches 50, unless popped or paused is set.
     */
    boolean hit;
    boolean grounded;
    boolean floating;
    boolean popped;
    boolean shot;
    
    
    /**
     * While set, the bubble is a pickup rather than an enemy. walk, patrol, checkShots,
     * checkStomp, checkTouch and spit skip it, and updateCaught handles it instead.
     */
    boolean paused;
    boolean facingRight;
    boolean spitting;
    boolean sliding;
    boolean landed;
    SpriteSheet ballSprite;
    
 
    /**
     * Four ints per frame, read at index frame << 2, with the width at offset 2 and the height at
     * offset 3. This table has 6 frames, largeFrames has 8, and mediumFrames and tinyFrames have 4
     * each.
     */
    static final int[] smallFrames = {
        0, 0, 20, 20, 20, 0, 20, 20, 40, 0, 20, 20,
        60, 0, 20, 20, 80, 0, 20, 20, 100, 0, 20, 20
    };
    static final int[] largeFrames = {
        0, 0, 20, 20, 20, 0, 20, 20, 40, 0, 20, 20, 60, 0, 20, 20, 80, 0, 20, 20, 100, 0, 20, 20, 120, 0, 20, 20, 140, 0, 20, 20
    };
    static final int[] mediumFrames = {
    0, 0, 20, 20, 20, 0, 20, 20, 40, 0, 20, 20, 60, 0, 20, 20
    };
    static final int[] tinyFrames = {
        0, 0, 20, 20, 20, 0, 20, 20, 40, 0, 20, 20, 60, 0, 20, 20
    };
    static final int[] ballFrames = {
     0, 0, 18, 18, 21, 0, 18, 18, 41, 0, 19, 19, 60, 0, 20, 19, 86, 0, 9, 20, 99, 0, 16, 20, 125, 0, 14, 20, 143, 0, 14, 20, 163, 0, 14, 20
    };
    public static Random random = new Random();

    public Bubble(int type) {
        kind = type;
        gone = true;
        if (sprite == null) {
            sprite = MainCanvas.loadImage("/bb" + kind + ".png");
        }
        if (frameRects == null) {
            // Kinds 1 to 5 each pick a table, with 4 and 5 sharing tinyFrames. For any other kind,
            // frameRects is left as it was.
            switch (kind) {

                case 1:
                    frameRects = smallFrames;
                    break;
                case 2:
                    frameRects = largeFrames;
                    break;
                case 3:
                    frameRects = mediumFrames;
                    break;
                case 4: case 5:
                     frameRects = tinyFrames;
                    break;
           
            }
        }
    }

    /**
     * Places the bubble, clears the state flags and re-arms firstUpdate and popupShown. frame and
     * frame2 keep their previous values.
     */
    final void spawn(int x, int y, boolean right) {
        left = x;
        top = y;
        facingRight = right;
        grounded = false;
        jumping = false;
        floating = false;
        gone = false;
        hit = false;
        popped = false;
        shot = false;
        
        
        paused = false;
        spitting = false;
        sliding = false;
        landed = false;
        firstUpdate = true;
          popupShown = false;
       
        // Size comes from the current frame's entry. With smallFrames and frame 2, the index is 8,
        // giving 40, 0, 20, 20, so width 20 and height 20.
        width = frameRects[(frame << 2) + 2];
        height = frameRects[(frame << 2) + 3];


    }

    final void walk() {
        if (grounded) {
            if (!paused && !spitting) {
                if (facingRight) {
                    if (!hit) {
                        left += 4;
                    } else {
                        left += 8;
                    }

                    if (!hit) {
                        // frame2 % 6 shows the first frame for values 0 to 2 and the second for 3
                        // to 5, so each walking frame lasts three ticks. Only an unhit bubble
                        // facing right uses frames 2 and 3; every other case uses 0 and 1.
                        if (frame2 % 6 <= 2) {
                            frame = 2;
                        } else {
                            frame = 3;
                        }
                        
                    } else {
                        if (frame2 % 6 <= 2) {
                            frame = 0;
                        } else {
                            frame = 1;
                        }
                        

                    }

                } else {


                    if (!hit) {
                        left -= 4;
                        
                    } else {
                        left -= 8;
                    }

                    if (!hit) {
                        if (frame2 % 6 <= 2) {
                          
                            frame = 0;
                        } else {
                        
                            frame = 1;
                        }
                    } else {
                        if (frame2 % 6 <= 2) {

                            frame = 0;
                        } else {
                     
                           frame = 1;

                        }

                    }

                }
                frame2++;
            }
        }
    }

    final void slide() {
        if (sliding) {
            if (Boss.kind == 1) {

                left -= 8;
               
                if (left <= 24) {
                    sliding = false;
                    frame2 = 0;
                    return;
                }
                // The target, 3 plus a random remainder, is drawn again each tick, so the stop is
                // a chance per tick rather than a fixed count. With frame2 at 5 and a remainder of
                // 2, the sum is 5 and the slide ends.
                if (frame2 == (Bubble.randomInt() % 8) + 3) {
                    sliding = false;
                    frame2 = 0;
                    
                    return;
                }
                frame2++;
            
            }
        }
    }

    final void rise() {
        if (jumping) {
            if (!hit && !spitting) {
                if (top > 0) {
                    top -= 8;
                }
                if (landsOnWall()) {
                    frame2 = 0;
                    if (!hit) {
                        grounded = true;
                    }
                    jumping = false;
                    floating = false;

                    if (!hit && !spitting) {
                        facingRight = (Bubble.randomInt() % 2) == 0;
                    }
                    
                    return;
                }
                // frame2 is tested before it is incremented, so a climb lasts five calls: frame2
                // runs 0 to 3 on the first four calls and equals 4 on the fifth. At that point the
                // bubble switches to floating and fall takes over.
                if (frame2 >= 4) {
                    frame2 = 0;
                    jumping = false;
                    grounded = false;
                    floating = true;
                    return;
                }
                frame2++;
                
            }
           
        }
    }

    /**
     * Falls 8 px per tick and wraps to top -8 once below pixelHeight - 20.
     */
    final void fall() {
        if (floating) {
            top += 8;
            if (top > (MainCanvas.currentMap.pixelHeight - 20)) {
                top = -8;
            }

            // On landing, a popped bubble keeps counting frame2 instead of resetting it, so its
            // count toward dieOff's 80 is kept.
            if (landsOnWall()) {
                if (!popped) {
                    frame2 = 0;
                } else {
                    frame2++;

                }

                if (!paused) {
                    floating = false;
                } else {
                    if (Bubble.randomInt() % 3 == 0) {
                        floating = false;
                    }
                }
               
                // A hit bubble is grounded here only once popped, so a bubble that is hit but not
                // popped lands and rests in place.
                if (hit) {
                    if (popped) {
                        grounded = true;
                    }
                } else {
                    grounded = true;
                }
                jumping = false;
                if (!hit && !spitting) {
                    facingRight = (Bubble.randomInt() % 2) == 0;
                }
                

            }
          
        }
       
    }

    final void patrol() {
        if (!paused && !sliding) {
            if (landsOnWall()) {

                if (!grounded && !hit) {
                    grounded = true;
                    jumping = false;
                    floating = false;
                    if (!hit && !spitting) {
                        facingRight = (Bubble.randomInt() % 2) == 0;
                    }
                    frame2 = 0;
                }
                
            } else if (!jumping) {
    
                floating = true;
                grounded = false;
                if (!popped) {
                    frame2 = 0;
                }
                return;
            }
            if (grounded) {
               
                if (!canMoveLeft()) {
                    facingRight = true;
                }
                if (!canMoveRight()) {
                    facingRight = false;
                }
              
                // About 1 in 12 grounded ticks start a jump. This happens only when top is greater
                // than Player.lastY, that is, when the bubble sits lower than the player's top
                // edge.
                if (Math.abs(random.nextInt() % 12) == 0 && top > Player.lastY && !hit) {
                    jumping = true;
                    grounded = false;
                    floating = false;
                    frame2 = 0;
                }
                
            }
        }
    }
    boolean firstUpdate = true;
    /**
     * Spot where the pickup was taken, saved in updateCaught. The score popup is drawn from it,
     * and savedY drops by 1 each tick so the number drifts up.
     */
    int savedY;
    int savedX;
    boolean popupShown = false;

    /**
     * Screen position is left minus MainCanvas.viewX and top minus MainCanvas.viewY. frame
     * must index one of the 9 ballFrames entries.
     */
    final void drawBall() {
        if (ballSprite == null) {
            ballSprite = new SpriteSheet("balled.png", ballFrames);
        }
        ballSprite.drawFrame(MainCanvas.screenGraphics, frame, left - MainCanvas.viewX, top - MainCanvas.viewY);

        // A hit bubble escapes once frame2 reaches 50. This method counts only while the bubble is
        // neither popped nor paused, and updateCaught counts only paused ones, so the two never
        // count on the same tick.
        if (frame2 >= 50) {
            if (!popped) {
                if (!paused) {
                    hit = false;
                    frame2 = 0;
                }
            }
        }
        if (!popped) {
            if (!paused) {
                frame2++;
            }
        }
    }

    final void checkShots() {
        if (!hit && !paused && !gone) {
            int bx = Player.shotX;
            int by = Player.shotY;
            // A shot counts only while its age is within shotDuration, the stretch in which
            // Player.drawShot still moves it. It is tested as a 16 by 16 box at the shot position,
            // and the first shot adds 30 to score.
            if (Player.shotActive && Player.shotAge <= Player.shotDuration) {
                if (overlapsBox(bx, by, 16, 16)) {
                    Player.shotActive = false;
                    Player.score += 30;
                    Player.shotAge = 0;
                    hit = true;
                    jumping = false;
                    grounded = false;
                    frame = 0;
                    frame2 = 0;
              
                }
            }
            bx = Player.shot2X;
            by = Player.shot2Y;
            if (Player.shot2Active && Player.shot2Age <= Player.shotDuration) {
                if (overlapsBox(bx, by, 16, 16)) {
                    Player.shot2Active = false;
                    Player.shot2Age = 0;
                    hit = true;
                    jumping = false;
                    grounded = false;

                    frame = 0;
                    frame2 = 0;
                 
                }
            }
        }
    }

    final void checkStomp() {
        if (!gone && hit && !paused) {
            // A hit bubble can be kicked only while frame2 is below 80 and a key is held during
            // contact.
            if (frame2 < 80) {
                if (overlapsBox(Player.lastX, Player.lastY, Player.lastWidth, Player.lastHeight)) {
                    if (MainCanvas.keyHeld) {
                        popped = true;
                        spitting = false;
                        Player.kicking = true;
                        // The kicked bubble faces right exactly when Player.flipped is true, and
                        // Player.kicking starts the player's flash frames.
                        if (!Player.flipped) {
                            facingRight = false;
                        } else {
                            facingRight = true;
                        }
                        grounded = true;
                        frame2 = 0;
                    }
                }

              

            }
        }
    }

    final void dieOff() {
        if (popped && !gone) {
            if ((top >= (MainCanvas.currentMap.pixelHeight - 30) && (left <= 0 || left >= (MainCanvas.currentMap.pixelWidth - 20))) || frame2 >= 80) {

            
                if (firstUpdate) {
                    frame2 = 80;
                }
                grounded = false;
                // Trace from 80: frame 2 shows at 80 and 81, frame 3 at 82 and 83, and at 84 the
                // bubble is gone, five calls in all. The increment below then leaves frame2 at 1.
                if (frame2 <= 81) {
                    frame = 2;
                } else if (frame2 <= 83) {
                    frame = 3;
                }
                if (frame2 > 83) {
                    gone = true;
                    frame2 = 0;
                    landed = false;
                    hit = false;
                }
                frame2++;
                firstUpdate = false;
            }
          

        }
    }

    final void arc() {
        if (shot && !gone) {
        

            // A flight of 20 ticks. For frame2 0 to 9, the bubble moves right by frame2 and up by
            // 10 - frame2; for 10 to 19, it moves right by 20 - frame2 and down by frame2 - 10.
            // That totals 100 px right, 55 up and 45 down, ending 10 px above the start if nothing
            // stops it.
            if (frame2 < 10) {

                left += frame2;
                top -= (10 - frame2);


                if (left >= (MainCanvas.currentMap.pixelWidth - 10)) {
                    left = -10;
                    if (MainCanvas.level % 4 == 0) {
                        left = 8;
                    }
                }
            } else if (frame2 < 20) {


                left += (20 - frame2);
                top += (frame2 - 10);


                if (left >= (MainCanvas.currentMap.pixelWidth - 10)) {
                    left = -10;
                    if (MainCanvas.level % 4 == 0) {
                        left = 8;
                    }
                }
                if (top >= (MainCanvas.currentMap.pixelHeight - 20)) {
                    top = -10;
                }
                // Landing is checked on only about 1 in 3 descending ticks, so the bubble can pass
                // a surface.
                if (Bubble.randomInt() % 3 == 0) {

                    if (landsOnWall()) {
                        shot = false;
                        frame2 = 0;
                        return;
                    }
                }


            } else if (frame2 >= 20) {
                frame2 = 0;
                shot = false;
                floating = true;
               
                return;
            }
            frame2++;
        }
    }

    final void updateCaught() {   
        if (!paused) {
            return;
        }
        
        // Taking the pickup hands its frame to Player.bonusType and sets bonusPending, which
        // Player.applyBonus reads later. frame2 restarts to time the popup.
        if (!gone && overlapsBox(Player.lastX, Player.lastY, Player.lastWidth, Player.lastHeight)) {
            gone = true;
            landed = false;
            hit = false;
            popupShown = true;
          
            Player.bonusType = frame;
            Player.bonusPending = true;
           
            savedY = top;
            savedX = left;
            frame2 = 0;
            
            return;
        } 
        if (!gone && frame2 >= 80) {

            gone = true;
            landed = false;
            hit = false;
            frame2 = 0;
         
            return;
        } 
        // Only frames 4 and 5 show a popup, with 100 or 300 chosen from Player.bonusType. It is
        // drawn 5 px up and left of the saved spot for frame2 0 through 11, twelve ticks, rising 1
        // px each tick.
        if (gone && popupShown && (frame == 4 || frame == 5) && paused) {
            int amt = 0;
            if (Player.bonusType == 4) {
                amt = 100;
            } else if (Player.bonusType == 5) {
                amt = 300;
            }
            MainCanvas.scoreDigits.drawNumber(MainCanvas.screenGraphics, amt, savedX - 5, savedY - 5);
          
            savedY--;
            if (frame2 > 10) {
                popupShown = false;
                frame2 = 0;

            }
        }

       
        frame2++;


    }

    final void checkTouch() {
        // Contact hurts only while Player.powerDown is set. The player's box is shrunk by 2 px at
        // left and top: for lastX 10 and lastWidth 20, it spans x 12 to 30, so the right edge is
        // unchanged.
        if (!hit && !gone && !paused) {
            if (Player.powerDown) {
                if (overlapsBox(Player.lastX + 2, Player.lastY + 2, Player.lastWidth - 2, Player.lastHeight - 2)) {
                    Player.hurt = true;
                }
            }
           
        }
    }
    SpriteSheet spitSprite;
    int spitX;
    int spitY;
    static final int[] spitFrames = {12, 0, 9, 7, 12, 7, 9, 7, 0, 0, 12, 13};

    final void spit() {
        if (kind <= 2) {
            if (!hit && !paused && !gone) {
                // An active spit moves 4 px per tick. It ends after frame2 passes 10, which is
                // eleven drawn ticks, or at once when it strikes the player as a single point
                // inside the shrunk player box.
                if (spitting) {
                    if (spitSprite == null) {
                        spitSprite = new SpriteSheet("sputa.png", spitFrames);

                    }
                    if (Player.powerDown && overlaps(spitX, spitY, 0, 0, Player.lastX + 2, Player.lastY + 2, Player.lastWidth - 2, Player.lastHeight - 2)) {
                        frame2 = 0;
     
                        spitting = false;
                        Player.hurt = true;
                        grounded = true;
                        return;
                    }
                    if (frame2 > 10) {
                        frame2 = 0;
                
                        spitting = false;
                        grounded = true;
                        return;
                    }
                    int sf;
                    if (kind == 1) {
                        if (facingRight) {
                            spitX += 4;
                            sf = 0;
                        } else {
                            spitX -= 4;
                            sf = 1;
                        }

                    } else {
                        spitY += 4;
                        sf = 2;
                        if (frame2 < 2) {
                            frame = 4;
                        } else {
                            frame = 5;
                        }
                    }
                    spitSprite.drawFrame(MainCanvas.screenGraphics, sf, spitX - MainCanvas.viewX, spitY - MainCanvas.viewY);
                
                    frame2++;
                    return;
                } else {


                    if (!spitting && grounded) {
                        // A grounded, idle bubble starts a spit on about 1 in 25 ticks. Clearing
                        // grounded stops walk until the spit ends.
                        if ((Bubble.randomInt() % 25) == 0) {
                            spitting = true;
                            grounded = false;
                            if (kind == 1) {
                                spitY = top + 4;
                                if (facingRight) {
                                    spitX = left + width;
                                    frame = 5;
                                } else {
                                    spitX = left - 8;
                                    frame = 4;
                                }
                            } else {
                                spitY = top + height;
                                spitX = left + 4;
                                frame = 4;
                            }
                            

                            frame2 = 0;
                        }
                    }
                }
            }

        }
    }

    static int randomInt() {
        return (Math.abs(Bubble.random.nextInt()));
    }

    /**
     * The comparisons are strict, so boxes that only share an edge do not overlap: a at x 0 with
     * width 10 and b at x 10 fail 10 < 10.
     */
    private static boolean overlaps(int ax, int ay, int aw, int ah, int bx, int by, int bw, int bh) {
        if ((ax < (bx + bw)) && (ay < (by + bh)) && (bx < (ax + aw)) && (by < (ay + ah))) {
            return true;
        }
        return false;
    }
}
