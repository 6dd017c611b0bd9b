/*
 * Ties the MIDlet lifecycle to the game canvas: the canvas starts paused, becomes the current
 * display and resumes in startApp, and pauses again in pauseApp.
 */
package popo;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class MIDletPopo extends MIDlet
{
	MainCanvas canvas = new MainCanvas(this);

	public Display display;

	// 构造器
	public MIDletPopo()
	{
		//创建Display类的实例(单例模式)
		this.canvas.setPaused(true);
		this.display = Display.getDisplay(this);
	}

	// 当MIDlet被首次创建或在被暂停状态下被恢复时被调用
	public final void startApp()
	{
		this.display.setCurrent(this.canvas);
		this.canvas.setPaused(false);
	}

	// 当MIDlet被暂停时候被调用
	public final void pauseApp()
	{
		this.canvas.setPaused(true);
	}

	// 当MIDlet被销毁时候被调用
	public final void destroyApp(boolean unconditional)
	{
	}
}
