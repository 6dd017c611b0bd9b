/*
 * Plays level 1 on the shared canvas with a seeded random source. The tests check where the map
 * puts the player and enemies, trapping and kicking an enemy, knocking another away as an item and
 * taking it. They also check losing lives and that a cleared level advances and is saved.
 */
package popo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Random;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.Test;

public class LevelTest
{
	MainCanvas canvas;

	@Before
	public void newGame() throws Exception
	{
		canvas = Host.start();
		Bubble.random = new Random(1);
		canvas.newGame(1);
	}

	// traps enemy 0 with a shot from the player standing at its start, facing right
	Bubble trapFirstEnemy()
	{
		Bubble enemy = MainCanvas.enemies[0];
		// The enemy sits 12 pixels right of the player at the same height, so a rightward shot
		// reaches it in the first tick.
		enemy.left = canvas.player.left + 12;
		enemy.top = canvas.player.top;
		Host.press(Canvas.RIGHT);
		Host.press(Canvas.FIRE);
		canvas.tick();
		assertTrue(enemy.hit);
		return enemy;
	}

	@Test
	public void aLevelStartsFromItsMap()
	{
		assertEquals(MainCanvas.PLAY, canvas.state);
		assertEquals(1, MainCanvas.level);
		assertEquals(176, MainCanvas.currentMap.pixelWidth);
		// The level 1 map is 160 pixels high, and 160 - 144 is 16.
		assertEquals(16, MainCanvas.viewY);
		assertEquals(3, Player.lives);
		assertEquals(16, canvas.player.left);
		assertEquals(136, canvas.player.top);
		assertEquals(2, MainCanvas.enemies.length);
		Bubble second = MainCanvas.enemies[1];
		assertEquals(3, second.kind);
		assertEquals(128, second.left);
		assertFalse(second.facingRight);
		assertTrue(MainCanvas.enemies[0].facingRight);
	}

	@Test
	public void aShotTrapsAnEnemyAndTheKickRollsIt()
	{
		Bubble enemy = trapFirstEnemy();
		// Trapping the enemy scores 30.
		assertEquals(30, Player.score);

		// Holding RIGHT against the trapped enemy kicks it; keyReleased(0) then clears keyHeld.
		canvas.keyPressed(canvas.getKeyCode(Canvas.RIGHT));
		canvas.tick();
		canvas.keyReleased(0);
		assertTrue(enemy.popped);
		int kickedAt = enemy.left;
		canvas.tick();
		canvas.tick();
		// The kicked ball moves 8 pixels per tick here.
		assertEquals(kickedAt + 16, enemy.left);
	}

	// kicks the trapped enemy 0 into enemy 1, which it knocks away as an item
	Bubble knockSecondEnemy()
	{
		Bubble ball = trapFirstEnemy();
		canvas.keyPressed(canvas.getKeyCode(Canvas.RIGHT));
		canvas.tick();
		canvas.keyReleased(0);

		Bubble other = MainCanvas.enemies[1];
		canvas.player.left = 130;
		// Placed 10 pixels right of the ball at the same height, the other enemy overlaps it.
		other.left = ball.left + 10;
		other.top = ball.top;
		canvas.tick();
		assertTrue(other.paused && other.shot);
		assertTrue(other.frame >= 4 && other.frame <= 8);
		return other;
	}

	void take(Bubble item)
	{
		canvas.player.left = item.left;
		canvas.player.top = item.top;
		canvas.tick();
	}

	@Test
	public void aKnockedEnemyBecomesAnItemThatThePlayerTakes()
	{
		Bubble other = knockSecondEnemy();
		// Frame 5 is worth 300 points here, and frame 4 is worth 100 in the next test.
		other.frame = 5;
		int score = Player.score;
		take(other);
		assertTrue(other.gone);
		// The points arrive one tick after the item is taken.
		canvas.tick();
		assertEquals(score + 300, Player.score);
	}

	@Test
	public void theLastItemTakenAddsItsPointsAndTheNextLevelStarts()
	{
		Bubble other = knockSecondEnemy();
		// With enemy 0 also gone, taking the item clears the level in the same tick, and the
		// stage-clear step adds its 100 points before level 2 starts.
		MainCanvas.enemies[0].gone = true;
		other.frame = 4;
		int score = Player.score;
		take(other);
		assertEquals(2, MainCanvas.level);
		assertEquals(score + 100, Player.score);
	}

	@Test
	public void anEnemysTouchCostsALife()
	{
		Player.powerTimer = 0;
		Bubble enemy = MainCanvas.enemies[0];
		// With powerTimer at 0, this contact costs a life and sends the player back to x 16.
		canvas.player.left = enemy.left = 120;
		canvas.player.top = enemy.top = 136;
		canvas.tick();
		assertEquals(2, Player.lives);
		assertEquals(16, canvas.player.left);

		// the safe start keeps the player now
		enemy.left = 16;
		enemy.top = 136;
		canvas.tick();
		assertEquals(2, Player.lives);

		// With one life left, touching the enemy at the start ends the game.
		Player.lives = 1;
		Player.powerTimer = 0;
		canvas.tick();
		assertEquals(MainCanvas.OVER, canvas.state);
	}

	@Test
	public void aClearedLevelStartsTheNextAndSavesIt()
	{
		// With every enemy gone, the next tick starts level 2, which has three enemies, and saves
		// level 2.
		for(int i = 0; i < MainCanvas.enemies.length; i++)
		{
			MainCanvas.enemies[i].gone = true;
		}
		canvas.tick();
		assertEquals(2, MainCanvas.level);
		assertEquals(3, MainCanvas.enemies.length);

		// A fresh SaveData reads back what save wrote.
		SaveData saved = new SaveData();
		saved.load();
		assertEquals(2, saved.level);
	}
}
