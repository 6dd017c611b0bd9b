package popo;

/*
 * Прямоугольник на плоскости: хранит информацию о положении объекта x,y и его размере w,h
 */

public class Rect
{
	public int x, y, w, h;

	public Rect()
	{
	}
	
	public Rect(int x, int y, int w, int h)
	{
		this.x = x;
		this.y = y;
		this.w = w;
		this.h = h;
	}
	
	// проверка на пересечение прямоугольника с данным
	public final boolean intersects(Rect r)
	{
		// Strict comparisons: rectangles that only share an edge do not intersect.
		if(x < r.x + r.w && y < r.y + r.h && r.x < x + w && r.y < y + h)
		{
			return true;
		}
		
		return false;
	}
	
	// проверка на пересечение прямоугольника с перечисляемыми аргументами
	public final boolean overlapsBox(int bx, int by, int bw, int bh)
	{
		if(x < bx + bw && y < by + bh && bx < x + w && by < y + h)
		{
			return true;
		}
		
		return false;
	}
	
	// находится ли объект на данном
	public final boolean landsOn(Rect r)
	{
		// True when the bottom edge is 0 to 4 pixels below r's top and the two overlap
		// horizontally.
		if(x + w > r.x && x < r.x + r.w && y + h >= r.y && y + h <= r.y + 4)
		{
			return true;
		}
		
		return false;
	}
	
	// находится ли объект правее данного
	public final boolean touchesRightOf(Rect r)
	{
		// The 8-pixel margins ignore contact near r's top and bottom corners.
		if(x <= r.x + r.w && x >= r.x + r.w - 4 && y + h >= r.y + 8 && y <= r.y + r.h - 8)
		{
			return true;
		}
		
		return false;
	}
	
	// находится ли объект левее данного
	public final boolean touchesLeftOf(Rect r)
	{
		if(x + w >= r.x && x + w <= r.x + 4 && y + h >= r.y + 8 && y <= r.y + r.h - 8)
		{
			return true;
		}
		
		return false;
	}	
}
