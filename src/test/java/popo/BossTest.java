package popo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Random;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.Test;

public class BossTest
{
	MainCanvas canvas;

	@Before
	public void start() throws Exception
	{
		canvas = Host.start();
		Bubble.random = new Random(2);
	}

	// plays a boss level, each shot fired from inside the boss and the player kept safe
	void beatBoss(int level)
	{
		canvas.newGame(level);
		for(int i = 0; i < 1000 && MainCanvas.level == level && canvas.state == MainCanvas.PLAY; i++)
		{
			Player.powerDown = false;
			Player.powerTimer = 30;
			canvas.player.left = canvas.boss.left;
			canvas.player.top = canvas.boss.top;
			Host.press(Canvas.FIRE);
			canvas.tick();
		}
	}

	@Test
	public void theFirstBossDiesAndLevelFiveFollows()
	{
		beatBoss(4);
		assertEquals(5, MainCanvas.level);
		assertTrue(Boss.hitCount > 4);
		assertTrue(Player.score >= 1000);
	}

	@Test
	public void theSecondBossDiesAndLevelNineFollows()
	{
		beatBoss(8);
		assertEquals(9, MainCanvas.level);
		assertTrue(Player.score >= 3000);
	}

	@Test
	public void theThirdBossDiesAndTheGameEnds()
	{
		beatBoss(12);
		assertEquals(MainCanvas.OVER, canvas.state);
		assertTrue(Player.score >= 6000);
	}

	@Test
	public void theBossAndAHazardCostALife()
	{
		canvas.newGame(4);
		Player.powerTimer = 0;
		canvas.player.left = canvas.boss.left;
		canvas.player.top = canvas.boss.top + 8;
		canvas.tick();
		assertEquals(2, Player.lives);

		canvas.newGame(8);
		Player.powerTimer = 0;
		Boss.minions[0].spawnAt(canvas.player.left, canvas.player.top);
		canvas.tick();
		assertEquals(2, Player.lives);
	}
}
