package popo;

/*
 * Прямоугольник на плоскости: хранит информацию о положении объекта x,y и его размере w,h
 */

public class Rect
{
	public int left, top, width, height;

	public Rect()
	{
	}
	
	public Rect(int x, int y, int w, int h)
	{
		this.left = x;
		this.top = y;
		this.width = w;
		this.height = h;
	}
	
	// проверка на пересечение прямоугольника с данным
	public final boolean intersects(Rect r)
	{
		// Strict comparisons: rectangles that only share an edge do not intersect.
		if(left < r.left + r.width && top < r.top + r.height && r.left < left + width && r.top < top + height)
		{
			return true;
		}
		
		return false;
	}
	
	// проверка на пересечение прямоугольника с перечисляемыми аргументами
	public final boolean overlapsBox(int bx, int by, int bw, int bh)
	{
		if(left < bx + bw && top < by + bh && bx < left + width && by < top + height)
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
		if(left + width > r.left && left < r.left + r.width && top + height >= r.top && top + height <= r.top + 4)
		{
			return true;
		}
		
		return false;
	}
	
	// находится ли объект правее данного
	public final boolean touchesRightOf(Rect r)
	{
		// The 8-pixel margins ignore contact near r's top and bottom corners.
		if(left <= r.left + r.width && left >= r.left + r.width - 4 && top + height >= r.top + 8 && top <= r.top + r.height - 8)
		{
			return true;
		}
		
		return false;
	}
	
	// находится ли объект левее данного
	public final boolean touchesLeftOf(Rect r)
	{
		if(left + width >= r.left && left + width <= r.left + 4 && top + height >= r.top + 8 && top <= r.top + r.height - 8)
		{
			return true;
		}
		
		return false;
	}	
}
