/*
 * Checks that starting the host shows the MainCanvas in MENU with its menu painted, and that
 * PopupMenu moves its selection with wrap-around and returns it on FIRE.
 */
package popo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class StartTest
{
	@Test
	public void theHostShowsTheMenu() throws Exception
	{
		MainCanvas canvas = Host.start();
		// The MIDlet's canvas field is the canvas being displayed.
		assertSame(canvas, canvas.midlet.canvas);
		assertEquals(MainCanvas.MENU, canvas.state);

		canvas.tick();
		int[] pixel = new int[1];
		// the menu box, below its first (selected) row
		canvas.buffer.getRGB(pixel, 0, 1, 40, 90, 1, 1);
		assertEquals(0xFFFFEF, pixel[0] & 0xFFFFFF);
	}

	@Test
	public void menuSelectionWrapsAndFireReturnsIt() throws Exception
	{
		Host.start();
		PopupMenu menu = new PopupMenu(new String[]{"a", "b", "c"}, 0, 100);
		// UP from the first row wraps to the last row, DOWN from the last row wraps to the first,
		// and another key leaves the selection as it is.
		assertEquals(-1, menu.handleKey(Canvas.UP));
		assertEquals(2, menu.handleKey(Canvas.FIRE));
		assertEquals(-1, menu.handleKey(Canvas.DOWN));
		assertEquals(0, menu.handleKey(Canvas.FIRE));
		assertEquals(-1, menu.handleKey(0));
		assertEquals(0, menu.handleKey(Canvas.FIRE));
	}
}
