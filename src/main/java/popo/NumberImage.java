/*
 * Draws numbers, or one cell, from an image strip of equal cells laid out side by side or stacked,
 * showing each cell through a clip rectangle.
 */
package popo;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class NumberImage
{
	Image image;
	int w, h, iw, ih;

	public NumberImage(String imageFN, int frames)
	{
		try
		{
			// If loading fails, the exception is swallowed and image stays null with every size at
			// zero.
			image = Image.createImage(imageFN);

			iw = image.getWidth();
			ih = image.getHeight();			

			if(iw > ih)
			{
				h = ih;
				w = iw / frames;
			}
			else
			{
				h = ih / frames;
				w = iw;
			}
		}
		catch(IOException e)
		{
		}
	}

	public final int drawNumber(Graphics g, int n, int x, int y)
	{
		int i, xx = x, digits[] = new int[12];

		for(i = 11; i >= 0; i--)
		{
			digits[i] = n % 10;
			n /= 10;
		}

		// skip leading zeros, keeping at least the last digit
		for(i = 0; i < 11 && digits[i] == 0; i++);

		// n = 407 starts at index 9 and draws three cells, while n = 0 still draws one zero; the
		// return value is x just past the last cell.
		for(; i <= 11; i++, xx += w)
		{
			g.setClip(xx, y, w, h);
			if(iw > ih)
			{
				g.drawImage(image, xx - digits[i] * w, y, 0);
			}
			else
			{
				g.drawImage(image, xx, y - digits[i] * h, 0);
			}
		}

		MainCanvas.clipScreen();

		return xx;
	}

	public final void drawCell(Graphics g, int x, int y)
	{
		g.setClip(x, y, w, h);
		// Shifts the image left so that its rightmost cell lands at x.
		g.drawImage(image, x - iw + w, y, 0);

		MainCanvas.clipScreen();
	}	
}
