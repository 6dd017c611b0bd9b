/*
 * Steps a page window's start index, kept between 0 and total minus pageSize.
 */
package popo;

public final class Pager
{
	int total, index, pageSize;
	
	public final void prev()
	{
		if(index > 0)
		{
			index--;
		}
	}
	
	public final void next()
	{
		if(index < total - pageSize)
		{
			index++;
		}
	}	
}
