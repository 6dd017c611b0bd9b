/*
 * Checks the game's fixed rules without playing a level. It covers Rect overlap, landing and side
 * contact, how MapLayer decodes a byte stream, how SaveData keeps the top five and stores scores,
 * and the width NumberImage returns.
 */
package popo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import org.junit.Test;

public class RulesTest
{
	@Test
	public void rectCollisions()
	{
		// r covers x and y from 10 to 29.
		Rect r = new Rect(10, 10, 20, 20);
		assertTrue(new Rect(29, 29, 5, 5).intersects(r));
		// x 30 is one pixel past r's right edge.
		assertFalse(new Rect(30, 10, 5, 5).intersects(r));
		assertFalse(r.overlapsBox(10, 30, 5, 5));

		// bottom edge 0 to 4 pixels below r's top, overlapping horizontally
		assertTrue(new Rect(0, 0, 11, 10).landsOn(r));
		assertTrue(new Rect(0, 4, 11, 10).landsOn(r));
		assertFalse(new Rect(0, 5, 11, 10).landsOn(r));
		assertFalse(new Rect(0, -1, 11, 10).landsOn(r));
		// Width 10 ends at x 9, left of r, so there is no horizontal overlap.
		assertFalse(new Rect(0, 0, 10, 10).landsOn(r));

		// side contact counts only past the 8-pixel corner margins
		assertTrue(new Rect(30, 0, 5, 18).touchesRightOf(r));
		assertFalse(new Rect(30, 0, 5, 17).touchesRightOf(r));
		assertFalse(new Rect(25, 0, 5, 18).touchesRightOf(r));
		assertTrue(new Rect(5, 22, 5, 5).touchesLeftOf(r));
		// Its right edge is at r's left edge; a top of 22 is r's bottom of 30 minus 8, while 23 is
		// past it.
		assertFalse(new Rect(5, 23, 5, 5).touchesLeftOf(r));
		assertFalse(new Rect(4, 22, 5, 5).touchesLeftOf(r));
	}

	@Test
	public void mapLayerScalesTilesAndDecodesFlags() throws Exception
	{
		// The first short gives 3 objects of 7 bytes each; load accepts a null image.
		byte[] data = {0, 3,
			1, 2, 3, -1, 7, 0, 0x13,
			0, 0, 1, 1, -1, 0, 0x10,
			0, 0, 1, 1, 2, 0, 0x41};
		MapLayer layer = new MapLayer();
		layer.load(null, TileMap.frameTable, 8, new DataInputStream(new ByteArrayInputStream(data)));

		MapObject first = layer.objects[0];
		// The first four bytes are signed and multiplied by the tile size of 8, so -1 becomes -8.
		assertArrayEquals(new int[]{8, 16, 24, -8}, new int[]{first.left, first.top, first.width, first.height});
		assertEquals(7, first.frame);
		assertEquals(0x1D, first.flags);
		assertEquals(-1, layer.objects[1].frame);
		assertEquals(0x20, layer.objects[1].flags);
		assertEquals(0x41, layer.objects[2].flags);
	}

	@Test
	public void saveDataKeepsTheTopFiveAnd28Bits() throws Exception
	{
		Host.start();
		SaveData data = new SaveData();
		// Seven scores go in; the five highest stay in descending order with the duplicate 50
		// kept, while 10 and 5 drop out.
		data.addScore(50, true);
		data.addScore(300, false);
		data.addScore(50, false);
		data.addScore(70, false);
		data.addScore(10, false);
		data.addScore(20, false);
		data.addScore(5, false);
		assertArrayEquals(new int[]{300, 70, 50, 50, 20}, data.score);

		// Only the low 28 bits of a score survive save and load, so (1 << 28) + 21 loads as 21.
		data.score[4] = (1 << 28) + 21;
		data.level = 7;
		data.save();
		SaveData loaded = new SaveData();
		loaded.load();
		assertArrayEquals(new int[]{300, 70, 50, 50, 21}, loaded.score);
		assertEquals(7, loaded.level);
		assertFalse(loaded.sound);
	}

	@Test
	public void numberImageDrawsDigitsWithoutLeadingZeros() throws Exception
	{
		Host.start();
		NumberImage digits = MainCanvas.scoreDigits;
		assertEquals(8, digits.w);
		assertEquals(10, digits.h);
		// drawNumber returns the x after the last digit: 305 draws 3 digits of width 8, 0 draws
		// one, and 1234567890 draws ten.
		assertEquals(100 + 3 * 8, digits.drawNumber(MainCanvas.screenGraphics, 305, 100, 0));
		assertEquals(100 + 8, digits.drawNumber(MainCanvas.screenGraphics, 0, 100, 0));
		assertEquals(100 + 10 * 8, digits.drawNumber(MainCanvas.screenGraphics, 1234567890, 100, 0));
	}
}
