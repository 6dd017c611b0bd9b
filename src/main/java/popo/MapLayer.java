/*
 * Loads a list of tile-aligned rectangles from a stream and draws each one by repeating a frame
 * from a shared image across it. load must run before draw, because draw reads the count, objects,
 * frames and tileSize that load sets.
 */
package popo;

import java.io.DataInputStream;

import javax.microedition.lcdui.Image;

final class MapLayer
{
	Image image;
	int[] frames;
	int tileSize, count;
	
	MapObject[] objects;
	
	public final void load(Image image, int[] frames, int tileSize, DataInputStream dis) throws Exception
	{
		this.tileSize = tileSize;
		this.image = image;
		this.frames = frames;
		
		// Stream layout: a short count, then for each object four bytes in tile units, a signed
		// frame byte and a flags short.
		count = dis.readShort();
		
		objects = new MapObject[count];
		
		for(int i = 0; i < count; i++)
		{
			objects[i] = new MapObject();
			
			objects[i].left = dis.readByte() * tileSize;
			objects[i].top = dis.readByte() * tileSize;
			objects[i].width = dis.readByte() * tileSize;
			objects[i].height = dis.readByte() * tileSize;
			objects[i].frame = (short)dis.readByte();
			objects[i].flags = dis.readShort();
			
			// with bit 0x10 set, the low 4 bits hold a negative offset that is moved into the upper bits
			if((objects[i].flags & 0x10) != 0)
			{
				// Example: flags 0x13 give flag -13, so the result is 0x10 + 13 = 0x1D; low bits
				// of 0 give -16, which turns 0x10 into 0x20.
				byte flag = (byte)((objects[i].flags & 15) - 16);
				
				objects[i].flags = (short)(objects[i].flags & ~15);
				objects[i].flags = (short)(objects[i].flags - flag);
			}			
		}
	}
	
	final void draw()
	{
		Rect view = new Rect(MainCanvas.viewX, MainCanvas.viewY, MainCanvas.screenWidth, MainCanvas.screenHeight);

		for(int i = 0; i < count; i++)
		{
			// bit 0x40 marks objects that are not drawn
			if(view.intersects(objects[i]) && (objects[i].flags & 0x40) == 0)
			{
				// A negative frame leaves the object undrawn; frames holds four ints per frame:
				// source x, source y, width and height.
				if(objects[i].frame >= 0)
				{
					int frame = 4 * objects[i].frame;
					
					int w = frames[frame + 2], h = frames[frame + 3];
					// The step rounds the frame size up to whole tiles, so w 20 with tileSize 16
					// steps by 32 while the clip still shows only 20.
					int dw = ((w - 1) / tileSize + 1) * tileSize;
					int dh = ((h - 1) / tileSize + 1) * tileSize;
					
					for(int tx = objects[i].left; tx < objects[i].left + objects[i].width; tx += dw)
					{
						for(int ty = objects[i].top; ty < objects[i].top + objects[i].height; ty += dh)
						{
							if(view.overlapsBox(tx, ty, dw, dh))
							{
								MainCanvas.levelGraphics.setClip(tx - view.left, ty - view.top, w, h);
								MainCanvas.levelGraphics.drawImage(image, tx - view.left - frames[frame], ty - view.top - frames[frame + 1], 0);
							}
						}
					}				
				}
			}
		}
		// Puts back the screen-wide clip that the per-tile setClip calls replaced.
		MainCanvas.clipScreen();		
	}
}
