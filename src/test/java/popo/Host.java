package popo;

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
}
