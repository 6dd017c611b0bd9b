package popo;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The game's screen: its thread ticks the current state into an off-screen buffer while not
 * paused, and paint shows that buffer.
 */
public final class MainCanvas extends Canvas implements Runnable
{
	static final int MENU = 0;

	static Graphics screenGraphics, levelGraphics;
	static int screenWidth, screenHeight;
	// the view origin: screen = world - (levelTick, cellSize)
	static int levelTick, cellSize;
	static SpriteSheet2 currentMap;
	static Bubble[] enemies;
	static boolean stageCleared;
	static boolean keyHeld;
	static int lastKey;
	static int level;
	static Image stateImage;
	static NumberImage scoreDigits;

	MIDletPopo midlet;
	Image buffer;
	PopupMenu menu;
	SaveData saveData = new SaveData();
	ScoreStore scoreStore;
	boolean paused;
	int state = MENU;

	public MainCanvas(MIDletPopo midlet)
	{
		this.midlet = midlet;
		setFullScreenMode(true);
		screenWidth = getWidth();
		screenHeight = getHeight();
		buffer = Image.createImage(screenWidth, screenHeight);
		screenGraphics = levelGraphics = buffer.getGraphics();
		saveData.load();
		scoreStore = new ScoreStore();
		menu = new PopupMenu(new String[]{"New game", "Continue", "Top scores", "Ranking", "Exit"}, 24, 160);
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

	final synchronized void tick()
	{
		screenGraphics.setColor(0x000000);
		screenGraphics.fillRect(0, 0, screenWidth, screenHeight);

		if(state == MENU)
		{
			menu.paint(screenGraphics);
		}
	}

	protected final void paint(Graphics g)
	{
		g.drawImage(buffer, 0, 0, 0);
	}

	protected final synchronized void keyPressed(int keyCode)
	{
		int action = getGameAction(keyCode);
		keyHeld = true;
		lastKey = action;

		if(state == MENU)
		{
			switch(menu.handleKey(action))
			{
				case 4:
					midlet.notifyDestroyed();
					break;
			}
		}
	}

	protected final void keyReleased(int keyCode)
	{
		keyHeld = false;
	}
}
