/*
 * Builds a small bordered list of strings placed above a given point, moves a wrapping selection
 * on key presses, and paints a shadowed box with the selected row highlighted. handleKey returns a
 * row index only on confirm.
 */
package popo;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class PopupMenu
{
	private Font ff;
	private int x, y, w, h, selected = 0;
	private boolean visible = true;
	private String[] items = null;
	
	public PopupMenu(String[] items, int x, int y)
	{
		this.w = 100;
		this.h = 100;
		this.items = items;
		
		ff = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		
		int maxx = 0, m = 0;
		
		for(int i = 0; i < items.length; i++)
		{
			if(maxx < items[i].length())
			{
				maxx = items[i].length();
				m = i;
			}
		}
		
		// Width follows the item with the most characters, not the one widest in pixels, plus room
		// for the 16-pixel text indent; it is then cut back so the box ends before a 128-pixel
		// right edge.
		w = ff.stringWidth(items[m]) + 30;
		
		if(x + w > 128)
		{
			w = 128 - x - 1;
		}

		h = 20 * items.length + 2;		
		
		this.x = x;
		// The box sits above y: three items give h 62 and a top of y - 64.
		this.y = y - h - 2;
	}
	
	final int handleKey(int keyCode)
	{
		switch(keyCode)
		{
			case Canvas.UP:
			case Canvas.LEFT:
				selected--;
				
				if(selected < 0)
				{
					selected = items.length - 1;
				}
				break;				
			case Canvas.RIGHT:
			case Canvas.DOWN:
				selected++;
				
				if(selected > items.length - 1)
				{
					selected = 0;
				}
				break;
			case Canvas.FIRE:
			// FIRE or code 1000 confirms the selection; moves and any other key return -1.
			case 1000:
				return selected;
		}

		return -1;
	}
	
	final void paint(Graphics g)
	{	
		if(!visible)
		{
			return;
		}
		
		g.setFont(ff);
		
		g.setColor(0x6F6F6F);
		// The shadow is painted first, 2 pixels down and right, so the box then covers all of it
		// except the offset edges.
		g.fillRect(x + 2, y + 2, w, h);
		g.setColor(0xFFFFEF);
		g.fillRect(x, y, w, h);
		g.setColor(0x000000);
		g.drawRect(x, y, w, h);
		
		int xx = x + 16;
		int yy = y + 2;

		g.setFont(ff);
		
		for(int i = 0; i < items.length; i++)
		{
			if(i == selected)
			{
				g.setColor(0x6F6F6F);
				g.fillRect(x + 3, yy + 1, w - 4, 20);
				g.setColor(0xAFEFFF);
				g.fillRect(x + 2, yy, w - 4, 20);
				g.setColor(0x000000);
			}
			g.drawString(items[i], xx, yy + 1, Graphics.LEFT | Graphics.TOP);
			
			yy += 20;
		}
	}
}
