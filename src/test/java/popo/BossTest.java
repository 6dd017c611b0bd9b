/*
 * Plays boss levels 4, 8 and 12 through real ticks on the shared canvas, with a seeded random
 * source. The tests check the level that follows, the score, the boss's hits, the lives lost and
 * the ended hazards.
 */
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
		// The seed makes random choices, such as knocked-away frames, repeat from run to run.
		Bubble.random = new Random(2);
	}

	// plays a boss level, each shot fired from inside the boss and the player kept safe
	void beatBoss(int level)
	{
		canvas.newGame(level);
		// The loop stops after 1000 ticks, on a level change, or when the state leaves PLAY, which
		// is how level 12 ends.
		for(int i = 0; i < 1000 && MainCanvas.level == level && canvas.state == MainCanvas.PLAY; i++)
		{
			Player.powerDown = false;
			Player.powerTimer = 30;
			// Each shot starts at the boss's corner, so overlapsBox matches in the same tick.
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
		// With powerTimer at 0, standing 8 pixels into the boss takes one of the 3 lives.
		canvas.player.top = canvas.boss.top + 8;
		canvas.tick();
		assertEquals(2, Player.lives);

		canvas.newGame(8);
		Player.powerTimer = 0;
		Boss.minions[0].spawnAt(canvas.player.left, canvas.player.top);
		canvas.tick();
		assertEquals(2, Player.lives);
	}

	@Test
	public void theThirdBossesEndedHazardsStayHiddenAndMoveAgainWhenSpawned()
	{
		canvas.newGame(12);
		Hazard minion = Boss.minions[0], projectile = Boss.projectiles[0];
		minion.spawnAt(60, 60);
		projectile.spawnAt(60, 60);
		projectile.armed = true;
		for(int i = 0; i < 100 && (minion.active || projectile.active); i++)
		{
			minion.move();
			projectile.move();
		}
		canvas.tick();
		// the ended projectile is not drawn, and the ended minion leaves its enemy gone
		int[] pixel = new int[1];
		// The sample point is 6 pixels inside the projectile, moved from world to screen by the
		// view origin.
		canvas.buffer.getRGB(pixel, 0, 1, projectile.left + 6 - MainCanvas.viewX, projectile.top + 6 - MainCanvas.viewY, 1, 1);
		assertTrue((pixel[0] & 0xFFFFFF) != 0xA0A0FF);
		assertTrue(MainCanvas.enemies[0].gone);

		minion.spawnAt(60, 60);
		minion.move();
		assertTrue(minion.active);
		// A single move takes the respawned minion from x 60 to 68.
		assertEquals(68, minion.left);
	}
}
