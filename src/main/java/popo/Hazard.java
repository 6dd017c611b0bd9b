/*
 * Runs a boss projectile whose path depends on Boss.kind. For kind 2 it drops 8 px per tick and
 * bursts on landing. For kind 3 it travels right 8 px per tick, drops 4 px per tick to the floor,
 * then vanishes or blinks. spawnAt starts it, move advances it, and checkPlayer hurts the player
 * and, for kind 2, times the burst.
 */
package popo;

final class Hazard extends Actor {
    static final int[] wideFrames = {
        0, 0, 18, 14,
        0, 14, 18, 14
    };
    static final int[] narrowFrames = {
        24, 0, 11, 11,
        35, 0, 11, 11,
        0, 0, 12, 12,
        12, 0, 12, 12
    };
    int tick;
    boolean armed;
    boolean active;
    boolean falling;
    boolean exploding;
    boolean finished;

    /**
     * Sets up only for Boss.kind 2 or 3 and only while sprite is null. Kind 2 uses both wideFrames
     * entries, and kind 3 is animated with the first two narrowFrames entries.
     */
    Hazard(String sheet) {
        if (sprite == null) {
            if (Boss.kind == 2) {
                sprite = MainCanvas.loadImage(sheet);
                frameRects = wideFrames;
                active = false;
                falling = false;
                exploding = false;
                finished = false;
            }else if (Boss.kind == 3) {
                sprite = MainCanvas.loadImage(sheet);
                frameRects = narrowFrames;
                active = false;
                falling = false;
                exploding = false;
                finished = false;
                armed = false;
            }
        }
    }

    final void spawnAt(int x, int y) {
        left = x;
        top = y;
        frame = 0;
        tick = 0;
        active = true;
        finished = false;
        if (Boss.kind == 2) {
            falling = true;
        } else {
            falling = false;
        }
  
        width = frameRects[(frame << 2) + 2];
        height = frameRects[(frame << 2) + 3];


    }

    /**
     * Kind 2: top grows 8 per tick while falling. On a wall it explodes, always when below top 100,
     * otherwise on a 1 in 2 chance per tick.
     */
    final void move() {
        if (Boss.kind == 2) {
            if (!active || !falling) {
                return;
            }
            top += 8;
            if (landsOnWall()) {
                if (top > 100) {
                    falling = false;
                    exploding = true;
                    
                    frame = 1;
                    tick = 0;
                    return;
                }
                if ((Bubble.randomInt() % 2) == 0) {
                    falling = false;
                    exploding = true;
                    frame = 1;
                    tick = 0;
                    return;
                }

            }
            tick++;
        } else if (Boss.kind == 3) {
            if (!active) {
                return;
            }
            if (!falling && !finished) {
                left += 8;
                // The stop tick is drawn anew on each tick, so the drift can end on any tick, or
                // at left 140.
                if (left >= 140 || tick == (Bubble.randomInt() % 10)) {
                    falling = true;
                    tick = 0;
                    return;
                   }
                
            }
            if (falling) {
                top += 4;
                // The floor is pixelHeight - 20: with pixelHeight 240, the drop stops at top 220
                // or the first step past it.
                if (top >= (MainCanvas.currentMap.pixelHeight - 8 - 12)) {
                    falling = false;
                    finished = true;
                    tick = 0;
                    return;
                }
            }
            if (finished) {
                // An unarmed hazard ends on landing. An armed one shows frame 0 for ticks 0 and 1
                // and frame 1 for ticks 2 and 3, then ends on tick 4.
                if (!armed) {
                    active = false;
                    tick = 0;
                    return;
                }
                if ((tick % 4) < 2) {
                    frame = 0;
                } else {
                    frame = 1;
                }
                if (tick >= 4) {
                    active = false;
                    finished = false;
                    tick = 0;
                    return;
                }

            }
            tick++;
        }
    }

    final void checkPlayer() {
        if (Player.powerDown) {
            // Hurts only while powerDown is set, using the same box as Bubble, shrunk 2 px at left
            // and top. An unarmed hazard stops hurting once finished.
            if (armed && active && overlapsBox(Player.lastX + 2, Player.lastY + 2, Player.lastWidth - 2, Player.lastHeight - 2)) {
                Player.hurt = true;
              
            }
            if (!armed && active && !finished && overlapsBox(Player.lastX + 2, Player.lastY + 2, Player.lastWidth - 2, Player.lastHeight - 2)) {
                Player.hurt = true;
             
            }
        }
        if (Boss.kind == 2) {
            if (!exploding) {
                return;
            }
            // move returns early once falling ends, so only this counter advances the burst: ticks
            // 0 to 3 pass, then the hazard deactivates on the fifth call.
            if (tick > 3) {
                active = false;
                falling = false;
                exploding = false;
                finished = true;
                tick = 0;
                return;
            }
            tick++;
        }
    }
}
