package popo;

import java.io.IOException;
import java.net.Socket;

import javax.microedition.lcdui.Display;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts popo.MIDletPopo once, as MicroEmulator's headless host does, and pauses its canvas so
 * that tests tick it by hand.
 */
final class Host
{
	private static MainCanvas canvas;
	private static Process scoreServer;

	static
	{
		Runtime.getRuntime().addShutdownHook(new Thread(() -> {
			if(scoreServer != null)
			{
				scoreServer.destroy();
			}
		}));
	}

	static synchronized MainCanvas start() throws InterruptedException
	{
		if(canvas == null)
		{
			Headless.main(new String[]{"--appclassloader", "system", "popo.MIDletPopo"});
			Display display = Display.getDisplay(MIDletBridge.getCurrentMIDlet());
			// startApp's setCurrent lands on the host's event thread
			for(int i = 0; i < 100 && display.getCurrent() == null; i++)
			{
				Thread.sleep(50);
			}
			canvas = (MainCanvas)display.getCurrent();
			canvas.setPaused(true);
		}
		return canvas;
	}

	static void press(int action)
	{
		canvas.keyPressed(canvas.getKeyCode(action));
		canvas.keyReleased(canvas.getKeyCode(action));
	}

	// the score server stand-in, on the port the tests' HTTP proxy setting names
	static synchronized void startScoreServer() throws Exception
	{
		if(scoreServer == null)
		{
			String port = System.getProperty("http.proxyPort");
			scoreServer = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/ScoreServer.java", port).inheritIO().start();
			for(int i = 0; i < 300; i++)
			{
				try
				{
					new Socket("127.0.0.1", Integer.parseInt(port)).close();
					return;
				}
				catch(IOException e)
				{
					Thread.sleep(100);
				}
			}
		}
	}

	static synchronized void stopScoreServer() throws InterruptedException
	{
		scoreServer.destroy();
		scoreServer.waitFor();
		scoreServer = null;
	}

	static void waitFor(ScoreClient client) throws InterruptedException
	{
		for(int i = 0; i < 200 && !client.running; i++)
		{
			Thread.sleep(50);
		}
	}
}
