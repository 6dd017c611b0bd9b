package unnamed;

import javax.microedition.io.Connection;

/**
 * The connection ScoreClient hands on for an sms URL; it holds nothing to close.
 */
public class XConnection implements Connection
{
	public void close()
	{
	}
}
