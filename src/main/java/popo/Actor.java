package popo;

import javax.microedition.lcdui.Image;

/**
 * Base class for sprites drawn from frameRects, four ints per frame.
 */
public abstract class Actor extends Rect
{
 Image sprite;
 int[] frameRects;
 boolean jumping;
 int frame;

 public Actor()
 {
  this.jumping = false;
 }

 public final void draw()
 {
  // A negative frame hides the actor.
  if (this.frame < 0) {
   return;
  }
  int offset = this.frame << 2;
  // World coordinates are shifted by viewX and viewY onto the screen; the clip limits
  // drawing to one frame.
  MainCanvas.screenGraphics.setClip(this.left - MainCanvas.viewX, this.top - MainCanvas.viewY, this.frameRects[(offset + 2)], this.frameRects[(offset + 3)]);
  MainCanvas.screenGraphics.drawImage(this.sprite, this.left - this.frameRects[offset] - MainCanvas.viewX, this.top - this.frameRects[(offset + 1)] - MainCanvas.viewY, 0);
  MainCanvas.clipScreen();
 }

 final boolean landsOnWall()
 {
  for (int i = 0; i < MainCanvas.currentMap.parts[0].objects.length; i++) {
   // Objects flagged 128 never count as a wall hit.
   if ((MainCanvas.currentMap.parts[0].objects[i].flags != 128) && 
    (landsOn(MainCanvas.currentMap.parts[0].objects[i]))) {
    return true;
   }
  }
  return false;
 }

 final boolean wallOnRight()
 {
  for (int i = 0; i < MainCanvas.currentMap.parts[0].objects.length; i++) {
   if (touchesLeftOf(MainCanvas.currentMap.parts[0].objects[i])) {
    return true;
   }
  }
  return false;
 }

 final boolean wallOnLeft()
 {
  for (int i = 0; i < MainCanvas.currentMap.parts[0].objects.length; i++) {
   if (touchesRightOf(MainCanvas.currentMap.parts[0].objects[i])) {
    return true;
   }
  }
  return false;
 }

 final boolean canMoveLeft() {
  boolean b = false;

  // Movement is blocked at x 0 and by wallOnLeft.
  if ((this.left > 0) && 
   (!wallOnLeft())) {
   b = true;
  }

  return b;
 }

 final boolean canMoveRight() {
  boolean b = false;
  // Movement is blocked at pixelWidth and by wallOnRight.
  if ((this.left + this.width < MainCanvas.currentMap.pixelWidth) && 
   (!wallOnRight())) {
   b = true;
  }

  return b;
 }

 /**
  * Once jumping is set, jump() never clears it.
  */
 final boolean jump() {
  if ((!this.jumping) && 
   (landsOnWall())) {
   this.jumping = true;
  }
  return this.jumping;
 }
}
