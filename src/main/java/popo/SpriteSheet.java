/*
 * Holds one image and a frame table of four ints per frame, and draws a frame by clipping to its
 * size and shifting the image.
 */
package popo;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SpriteSheet
{
 Image image;
 int[] frames;
 
 public SpriteSheet(String fileName, int[] frames)
 {
  this.frames = frames;
  try
  {
   // A failed load leaves image null, so drawFrame draws nothing.
   this.image = Image.createImage("/" + fileName);
  }
  catch (Exception e)
  {
  }
 }
 
 // 按帧号 n 裁剪, 在 (imgx, imgy) 处绘制该帧
 public final void drawFrame(Graphics graphics, int n, int imgx, int imgy)
 {
  int i = n << 2;
  graphics.setClip(imgx, imgy, this.frames[(i + 2)], this.frames[(i + 3)]);
  if (this.image != null)
   graphics.drawImage(this.image, imgx - this.frames[i], imgy - this.frames[(i + 1)], 0);
  MainCanvas.clipScreen();
 }
}
