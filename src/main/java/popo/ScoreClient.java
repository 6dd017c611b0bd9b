/*
 * Sends a score or asks for the ranking list as a form-encoded HTTP POST on a new thread over one
 * shared Worker. The request methods fill the Worker's fields and start the thread; callers then
 * poll getNames, getScores and getMessage. Results stay null while a request runs or after one
 * fails, because run clears done and succeeded at its start and sets succeeded only after a full
 * response is read.
 */
package popo;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.io.Connection;
import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

import unnamed.XConnection;

final class ScoreClient
{
	String message;
	ScoreClient.Worker worker;
	boolean succeeded;
	boolean running;

	public ScoreClient()
	{
		this.worker = new ScoreClient.Worker();
		this.succeeded = false;
	}

	/**
	 * Command type 0; data becomes the user id via ScoreStore.bytesToString.
	 */
	public final void submitScore(byte[] data, int score)
	{
		this.worker.data = data;
		this.worker.cmdType = 0;
		this.worker.score = score;
		new Thread(this.worker).start();
	}

	public final String[] getNames()
	{
		// Null during a request or after a failure, since done alone is set on failure.
		return this.worker.done && this.succeeded ? this.worker.names : null;
	}

	public final String getMessage()
	{
		return this.message;
	}

	public final String[] getScores()
	{
		return this.worker.done && this.succeeded ? this.worker.scores : null;
	}

	/**
	 * Command type 1 asks for count ranking entries.
	 */
	public final void fetchRanking(int count, String host)
	{
		this.worker.cmdType = 1;
		this.worker.number = count;
		new Thread(this.worker).start();
	}

	private final class Worker implements Runnable
	{
		int cmdType;
		int score;
		byte[] data;
		boolean done;
		String[] names;
		String[] scores;
		HttpConnection connection;
		int number;
		DataInputStream input;
		DataOutputStream output;
		boolean online;
		String host;

		/**
		 * The response is read only after the whole body is written; any IOException skips setting
		 * succeeded, and the finally block closes whichever streams were opened.
		 */
		public final void run()
		{
			String params;
			this.done = false;
			ScoreClient.this.running = false;
			ScoreClient.this.succeeded = false;
			try
			{
				if (this.cmdType == 0)
				{
					params = "userid=" + ScoreStore.bytesToString(this.data);
					params = params + "&score=" + this.score + "&cmdtype=" + this.cmdType + "&gameid=jtdz";
					if (this.online)
						this.host = "203.0.113.53:8090/";
					else
						this.host = "10.0.0.172/";
					String strUrl = "http://" + this.host + "scoreMgt/ScoreMgt";
					XConnection xCon = new XConnection();
					Connection connection;
					if (strUrl.startsWith("sms"))
						connection = xCon;
					else
						connection = Connector.open(strUrl);

					this.connection = (HttpConnection)connection;

					this.connection.setRequestMethod("POST");
					this.connection.setRequestProperty("User-Agent", "Profile/MIDP-2.0 Configuration/CLDC-1.0");
					this.connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
					if (!this.online)
						this.connection.setRequestProperty("X-Online-Host", "203.0.113.53:8090");
					this.output  = this.connection.openDataOutputStream();
					this.output.write(params.getBytes());
					
					// 响应格式: 1字节的长度 + 字符串
					this.input = this.connection.openDataInputStream();
					// readFully blocks until the declared length arrives or throws EOFException,
					// which the IOException handler catches.
					byte[] tempArray = new byte[this.input.readByte()];
					this.input.readFully(tempArray);

					ScoreClient.this.message = ScoreStore.extractDigits(tempArray);
				}
				else
				{
					params = "numbers=" + this.number;
					params = params + "&cmdtype=" + this.cmdType + "&gameid=jtdz";
					if (this.online)
						this.host = "203.0.113.53:8090/";
					else
						this.host = "10.0.0.172/";
					String strUrl = "http://" + this.host + "scoreMgt/ScoreMgt";
					XConnection xCon = new XConnection();
					Connection connection;
					if (strUrl.startsWith("sms"))
						connection = xCon;
					else
						connection = Connector.open(strUrl);

					this.connection = (HttpConnection)connection;
					this.connection.setRequestMethod("POST");
					this.connection.setRequestProperty("User-Agent", "Profile/MIDP-2.0 Configuration/CLDC-1.0");
					this.connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
					if (!this.online)
						this.connection.setRequestProperty("X-Online-Host", "203.0.113.53:8090");
					this.output = this.connection.openDataOutputStream();
					this.output.write(params.getBytes());

					// 响应格式: 1字节条数, 每条为11字节 + 1字节长度(以'0'为基准) + 该长度的内容
					this.input = this.connection.openDataInputStream();
					int len = this.input.readByte();
					byte[] tempArray = new byte[11];
					this.names = new String[len];
					this.scores = new String[len];

					for (int i = 0; i < len; i++)
					{
						this.input.readFully(tempArray);
						// The length byte is a digit character, so '7' (55) gives 55 - 48 = 7
						// bytes of score text.
						byte[] lenarray = new byte[this.input.readByte() - 48];
						this.input.readFully(lenarray);
						// The fixed 11-byte field becomes the name and the variable part the
						// score.
						this.names[i] = ScoreStore.extractDigits(tempArray);
						this.scores[i] = ScoreStore.extractDigits(lenarray);
					}
				}

				ScoreClient.this.succeeded = true;
			}
			catch (IOException e)
			{
				e.printStackTrace();
				return;
			}
			finally
			{
				// Set even on failure, so pollers stop waiting; succeeded alone tells whether the
				// results are valid.
				this.done = true;
				ScoreClient.this.running = true;
				try
				{
					if (this.input != null)
						this.input.close();
					if (this.output != null)
						this.output.close();
					if (this.connection != null)
						this.connection.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}
	}
}
