package popo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.Test;

public class ScoreTest
{
	MainCanvas canvas;

	@Before
	public void start() throws Exception
	{
		canvas = Host.start();
		Host.startScoreServer();
	}

	@Test
	public void gameOverStoresAndSubmitsTheScoreAndShowsTheReply() throws Exception
	{
		canvas.newGame(1);
		Player.score = 900000;
		Player.lives = 1;
		Player.powerTimer = 0;
		MainCanvas.enemies[0].left = canvas.player.left;
		MainCanvas.enemies[0].top = canvas.player.top;
		canvas.tick();
		assertEquals(MainCanvas.OVER, canvas.state);
		assertEquals(900000, canvas.saveData.score[0]);

		Host.waitFor(canvas.scoreClient);
		assertArrayEquals(new String[]{"Game over", "Score 900000", "Rank 1"}, canvas.screenText());
		Host.press(Canvas.FIRE);
		assertEquals(MainCanvas.MENU, canvas.state);
	}

	@Test
	public void topScoresShowsTheSavedFiveHighestFirst() throws Exception
	{
		canvas.newGame(1);
		Player.score = 4321;
		canvas.gameOver();
		canvas.newGame(1);
		Player.score = 5432;
		canvas.gameOver();

		canvas.select(2);
		String[] lines = canvas.screenText();
		assertEquals(6, lines.length);
		assertTrue(String.join(",", lines).contains(". 5432,") && String.join(",", lines).contains(". 4321"));
		for(int i = 2; i < lines.length; i++)
		{
			assertTrue(score(lines[i - 1]) >= score(lines[i]));
		}
		SaveData saved = new SaveData();
		saved.load();
		assertArrayEquals(canvas.saveData.score, saved.score);
		Host.press(Canvas.FIRE);
		assertEquals(MainCanvas.MENU, canvas.state);
	}

	static int score(String line)
	{
		return Integer.parseInt(line.substring(line.lastIndexOf(' ') + 1));
	}

	@Test
	public void rankingPagesTheRowsOrSaysItFailed() throws Exception
	{
		for(int i = 0; i < 20; i++)
		{
			ScoreClient client = new ScoreClient();
			client.submitScore(new byte[11], 100 + i);
			Host.waitFor(client);
		}
		canvas.select(3);
		Host.waitFor(canvas.scoreClient);
		String[] first = canvas.screenText();
		assertEquals(1 + canvas.pager.pageSize, first.length);
		assertTrue(first[1].startsWith("1. 00000000000 "));
		assertTrue(score(first[1]) >= score(first[2]));

		Host.press(Canvas.DOWN);
		assertEquals(first[2], canvas.screenText()[1]);
		Host.press(Canvas.UP);
		assertArrayEquals(first, canvas.screenText());
		Host.press(Canvas.FIRE);
		assertEquals(MainCanvas.MENU, canvas.state);

		Host.stopScoreServer();
		canvas.select(3);
		Host.waitFor(canvas.scoreClient);
		assertArrayEquals(new String[]{"Ranking", "Ranking failed"}, canvas.screenText());
	}

	@Test
	public void aRankingReplyThatArrivesInPiecesIsReadWhole() throws Exception
	{
		Host.stopScoreServer();
		try(ServerSocket server = new ServerSocket(Integer.parseInt(System.getProperty("http.proxyPort"))))
		{
			ScoreClient client = new ScoreClient();
			client.fetchRanking(1, null);
			try(Socket socket = server.accept())
			{
				// one row, id 12345678901 and score 90, sent in two pieces
				OutputStream out = socket.getOutputStream();
				out.write("HTTP/1.1 200 OK\r\nContent-Length: 15\r\n\r\n\u000112345".getBytes("ISO-8859-1"));
				out.flush();
				Thread.sleep(300);
				out.write("678901290".getBytes("ISO-8859-1"));
				out.flush();
				Host.waitFor(client);
			}
			assertArrayEquals(new String[]{"12345678901"}, client.getNames());
			assertArrayEquals(new String[]{"90"}, client.getScores());
		}
	}
}
