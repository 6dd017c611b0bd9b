/*
 * Runs the game on one full-screen canvas that draws each frame into an off-screen image. The
 * constructor builds that image, loads the save data, tiles, digit strip and menu, and then starts
 * a thread. Every 80 ms, unless paused, the thread calls tick and repaint; paint only copies the
 * image. tick clears the image and then either draws the menu, plays one game step, or writes the
 * text of the other screens. keyPressed changes state under the same lock as tick. A game runs
 * newGame, then startLevel, then play on each tick; losing the last life or clearing level 12
 * calls gameOver.
 */
package popo;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The game's screen: its thread ticks the current state into an off-screen buffer while not
 * paused, and paint shows that buffer.
 */
public final class MainCanvas extends Canvas implements Runnable
{
	/**
	 * The values of state; tick and keyPressed branch on them, and OVER, SCORES and RANKING share
	 * one text-drawing path.
	 */
	static final int MENU = 0, PLAY = 1, OVER = 2, SCORES = 3, RANKING = 4;

	/**
	 * The constructor points both at the graphics of the one buffer image.
	 */
	static Graphics screenGraphics, levelGraphics;
	static int screenWidth, screenHeight;
	// the view origin: screen = world - (viewX, viewY)
	static int viewX, viewY;
	static TileMap currentMap;
	static Bubble[] enemies;
	static boolean stageCleared;
	static boolean keyHeld;
	static int lastKey;
	static int level;
	static Image stateImage;
	static NumberImage scoreDigits;

	MIDletPopo midlet;
	Image buffer, tiles;
	PopupMenu menu;
	SaveData saveData = new SaveData();
	ScoreStore scoreStore;
	/**
	 * Java leaves this null until gameOver or select(3) assigns it, and the OVER and RANKING text
	 * reads it.
	 */
	ScoreClient scoreClient;
	/**
	 * Only select(3) creates this; the RANKING text and the UP and DOWN keys use it.
	 */
	Pager pager;
	Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	boolean paused;
	int state = MENU;
	Player player;
	Boss boss;

	public MainCanvas(MIDletPopo midlet)
	{
		this.midlet = midlet;
		// The sizes are read after full-screen mode is set, so the buffer matches the full-screen
		// area.
		setFullScreenMode(true);
		screenWidth = getWidth();
		screenHeight = getHeight();
		buffer = Image.createImage(screenWidth, screenHeight);
		screenGraphics = levelGraphics = buffer.getGraphics();
		saveData.load();
		scoreStore = new ScoreStore();
		tiles = loadImage("/tiles.png");
		scoreDigits = new NumberImage("/number.png", 11);
		menu = new PopupMenu(new String[]{"New game", "Continue", "Top scores", "Ranking", "Exit"}, 24, 160);
		// The thread starts last, once every field that tick reads is set.
		new Thread(this).start();
	}

	public final void setPaused(boolean paused)
	{
		this.paused = paused;
	}

	static void clipScreen()
	{
		screenGraphics.setClip(0, 0, screenWidth, screenHeight);
	}

	/**
	 * Returns null when the resource cannot be read, so callers get no exception.
	 */
	static Image loadImage(String name)
	{
		try
		{
			return Image.createImage(name);
		}
		catch(IOException e)
		{
			return null;
		}
	}

	/**
	 * The loop never ends; while paused it keeps sleeping but neither ticks nor repaints.
	 */
	public final void run()
	{
		while(true)
		{
			if(!paused)
			{
				tick();
				repaint();
			}
			try
			{
				Thread.sleep(80);
			}
			catch(InterruptedException e)
			{
			}
		}
	}

	/**
	 * Synchronized with keyPressed, so a key press never lands halfway through a frame.
	 */
	final synchronized void tick()
	{
		screenGraphics.setColor(0x000000);
		screenGraphics.fillRect(0, 0, screenWidth, screenHeight);

		if(state == MENU)
		{
			menu.paint(screenGraphics);
		}
		else if(state == PLAY)
		{
			play();
		}
		else
		{
			// Reached for OVER, SCORES and RANKING.
			String[] lines = screenText();
			screenGraphics.setColor(0xFFFFFF);
			screenGraphics.setFont(font);
			for(int i = 0; i < lines.length; i++)
			{
				// Line i is drawn i font heights below y 4.
				screenGraphics.drawString(lines[i], 4, 4 + i * font.getHeight(), Graphics.LEFT | Graphics.TOP);
			}
		}
	}

	// the lines of the game-over, top-scores and ranking screens
	final String[] screenText()
	{
		if(state == OVER)
		{
			String reply = "Sending score...";
			// Until running turns true the reply line stays "Sending score...".
			if(scoreClient.running)
			{
				reply = scoreClient.succeeded ? "Rank " + scoreClient.getMessage() : "Sending failed";
			}
			return new String[]{"Game over", "Score " + Player.score, reply};
		}
		if(state == SCORES)
		{
			String[] lines = {"Top scores", "", "", "", "", ""};
			for(int i = 0; i < 5; i++)
			{
				// For example, score[0] of 300 gives "1. 300".
				lines[i + 1] = (i + 1) + ". " + saveData.score[i];
			}
			return lines;
		}
		// Only RANKING gets this far.
		if(!scoreClient.running)
		{
			return new String[]{"Ranking", "Loading..."};
		}
		String[] names = scoreClient.getNames();
		if(names == null)
		{
			return new String[]{"Ranking", "Ranking failed"};
		}
		pager.total = names.length;
		// The page holds the rows that remain from pager.index, up to pageSize. With 20 names,
		// pageSize 12 and index 15, that is 5 rows plus the title.
		String[] lines = new String[1 + Math.min(pager.pageSize, names.length - pager.index)];
		lines[0] = "Ranking";
		for(int i = 1; i < lines.length; i++)
		{
			int row = pager.index + i - 1;
			lines[i] = (row + 1) + ". " + names[row] + " " + scoreClient.getScores()[row];
		}
		return lines;
	}

	final void newGame(int first)
	{
		player = new Player();
		startLevel(first);
		state = PLAY;
	}

	/**
	 * Level n reads "/map" + n + ".dat"; for example, level 3 reads "/map3.dat".
	 */
	final void startLevel(int n)
	{
		level = n;
		stageCleared = false;
		currentMap = new TileMap(tiles, "/map" + n + ".dat");
		// the map's bottom edge meets the status strip at y 144
		viewX = 0;
		// A map 160 pixels high gives viewY 16.
		viewY = currentMap.pixelHeight - 144;
		// This needs player and currentMap both set before it runs.
		placePlayer();

		// layer 1 holds the starts: the player's first, then one per enemy
		MapLayer starts = currentMap.parts[1];
		// A layer with one object gives no enemies; then, on a level without a boss, the first
		// play call clears the stage.
		enemies = new Bubble[starts.count - 1];
		for(int i = 0; i < enemies.length; i++)
		{
			MapObject start = starts.objects[i + 1];
			enemies[i] = new Bubble(start.frame);
			// Bit 0 of the start's flags sets spawn's boolean argument.
			enemies[i].spawn(start.left, start.top, (start.flags & 1) != 0);
			// on a boss level they wait there until the boss releases them
			if(level % 4 == 0)
			{
				enemies[i].gone = true;
				enemies[i].sliding = level == 4;
			}
		}
		// Levels 4, 8 and 12 get Boss(1), Boss(2) and Boss(3); every other level has none.
		boss = level % 4 == 0 ? new Boss(level / 4) : null;
	}

	/**
	 * Object 0 of layer 1 is the start, used when a level begins and after each lost life.
	 */
	final void placePlayer()
	{
		MapObject start = currentMap.parts[1].objects[0];
		player.placeAt(start.left, start.top);
	}

	final void play()
	{
		// The walls go down first, so the player, the enemies, the boss and the status digits are
		// drawn over them.
		currentMap.drawWalls();

		player.move();
		player.rise();
		player.fall();
		player.flash();
		player.applyBonus();
		player.draw();
		player.drawShot();
		player.drawShot2();

		int alive = 0;
		for(int i = 0; i < enemies.length; i++)
		{
			Bubble e = enemies[i];
			if(!e.gone)
			{
				e.patrol();
				e.walk();
				e.slide();
				e.rise();
				e.fall();
				e.arc();
				e.spit();
				e.checkShots();
				e.checkStomp();
				e.checkTouch();
				e.dieOff();
				// An enemy that is popped and still present after dieOff knocks away whatever it
				// touches.
				if(e.popped && !e.gone)
				{
					knockAway(e);
				}
				if(e.hit || e.paused)
				{
					e.drawBall();
				}
				else
				{
					e.draw();
				}
			}
			// This runs for gone enemies too; only afterwards is an enemy counted as alive.
			e.updateCaught();
			if(!e.gone)
			{
				alive++;
			}
		}
		// On a boss level, having no enemies left does not clear the stage here.
		if(boss == null && alive == 0)
		{
			stageCleared = true;
		}

		if(boss != null)
		{
			boss.update();
			boss.attack();
			boss.updatePhase();
			boss.draw();
			// a shot still flying that reaches the boss counts one hit and ends
			if(Player.shotActive && Player.shotAge <= Player.shotDuration && boss.overlapsBox(Player.shotX, Player.shotY, 16, 16))
			{
				Boss.hitCount++;
				Player.shotActive = false;
				Player.shotAge = 0;
			}
			if(Player.shot2Active && Player.shot2Age <= Player.shotDuration && boss.overlapsBox(Player.shot2X, Player.shot2Y, 16, 16))
			{
				Boss.hitCount++;
				Player.shot2Active = false;
				Player.shot2Age = 0;
			}
		}

		player.render();
		scoreDigits.drawNumber(screenGraphics, Player.score, 60, 152);
		scoreDigits.drawCell(screenGraphics, 60, 168);
		// Lives are drawn right after the cell; with digits 8 wide, they start at x 70.
		scoreDigits.drawNumber(screenGraphics, Player.lives, 62 + scoreDigits.w, 168);

		if(Player.hurt)
		{
			Player.lives--;
			// The return skips the level-advance step below, so a lost game never advances a
			// level.
			if(Player.lives <= 0)
			{
				gameOver();
				return;
			}
			placePlayer();
		}

		if(stageCleared)
		{
			// the item taken last adds its points before the next level's placeAt clears them
			player.applyBonus();
			// Level 12 is the last, so clearing it ends the game.
			if(level == 12)
			{
				gameOver();
				return;
			}
			startLevel(level + 1);
			// The saved level is the new one, so Continue resumes there.
			saveData.level = (byte)level;
			saveData.save();
		}
	}

	// a kicked ball knocks the live enemies it touches away as bonus items (ballFrames 4 to 8)
	final void knockAway(Bubble ball)
	{
		// This skips the ball itself and every enemy that is gone, hit or paused. For example, a
		// randomInt of 13 gives frame 4 + 3 = 7.
		for(int i = 0; i < enemies.length; i++)
		{
			Bubble e = enemies[i];
			if(e != ball && !e.gone && !e.hit && !e.paused && ball.intersects(e))
			{
				e.shot = true;
				e.paused = true;
				e.frame = 4 + Bubble.randomInt() % 5;
				e.frame2 = 0;
			}
		}
	}

	final void gameOver()
	{
		// The local top five is saved before the network submit.
		saveData.addScore(Player.score, saveData.sound);
		saveData.save();
		scoreClient = new ScoreClient();
		scoreClient.submitScore(scoreStore.userId, Player.score);
		// scoreClient is set before state turns OVER, because the OVER text reads it.
		state = OVER;
	}

	/**
	 * Items follow the menu labels; a value outside 0 to 4, such as -1, does nothing.
	 */
	final void select(int item)
	{
		switch(item)
		{
			case 0:
				newGame(1);
				break;
			case 1:
				// A saved level of 0 starts at level 1.
				newGame(Math.max(saveData.level, 1));
				break;
			case 2:
				state = SCORES;
				break;
			case 3:
				// A new client on each visit, so an earlier reply is never shown again.
				scoreClient = new ScoreClient();
				scoreClient.fetchRanking(30, null);
				pager = new Pager();
				// the rows that fit below the title
				pager.pageSize = screenHeight / font.getHeight() - 1;
				state = RANKING;
				break;
			case 4:
				midlet.notifyDestroyed();
				break;
		}
	}

	protected final void paint(Graphics g)
	{
		g.drawImage(buffer, 0, 0, 0);
	}

	/**
	 * keyHeld and lastKey are recorded in every state, before any branch.
	 */
	protected final synchronized void keyPressed(int keyCode)
	{
		int action = getGameAction(keyCode);
		keyHeld = true;
		lastKey = action;

		if(state == MENU)
		{
			select(menu.handleKey(action));
		}
		else if(state == PLAY)
		{
			switch(action)
			{
				case LEFT:
					// flipped set to true means facing right; a new shot takes its direction from
					// it.
					Player.flipped = false;
					break;
				case RIGHT:
					Player.flipped = true;
					break;
				case UP:
					player.jump();
					break;
				case FIRE:
					// the second shot starts while the first still flies
					if(!Player.shotActive)
					{
						Player.shotActive = true;
						Player.shotAge = 0;
						Player.shotX = player.left;
						Player.shotY = player.top;
						player.shotRight = Player.flipped;
					}
					else if(!Player.shot2Active)
					{
						Player.shot2Active = true;
						Player.shot2Age = 0;
						Player.shot2X = player.left;
						Player.shot2Y = player.top;
						player.shot2Right = Player.flipped;
					}
					break;
			}
		}
		else if(action == FIRE)
		{
			state = MENU;
		}
		else if(state == RANKING && action == UP)
		{
			pager.prev();
		}
		else if(state == RANKING && action == DOWN)
		{
			pager.next();
		}
	}

	/**
	 * This clears keyHeld whichever key is released.
	 */
	protected final void keyReleased(int keyCode)
	{
		keyHeld = false;
	}
}
