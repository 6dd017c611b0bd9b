/*
 * Stand-in for the game's score server, for running and testing on this machine only. The game's
 * JVM reaches it through its HTTP proxy setting (http.proxyHost=127.0.0.1, http.proxyPort=PORT).
 * It keeps the scores in memory and answers /scoreMgt/ScoreMgt in the byte layout ScoreClient
 * reads.
 *
 * Run: java stubs/ScoreServer.java PORT
 */
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScoreServer
{
	// user id and score of every submitted game, highest score first
	static final List<String[]> rows = new ArrayList<>();

	public static void main(String[] args) throws IOException
	{
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		server.createContext("/scoreMgt/ScoreMgt", exchange -> {
			Map<String, String> form = new HashMap<>();
			for(String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.US_ASCII).split("&"))
			{
				int eq = pair.indexOf('=');
				form.put(pair.substring(0, eq), pair.substring(eq + 1));
			}
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			synchronized(rows)
			{
				if(form.get("cmdtype").equals("0"))
				{
					// cmdtype 0: store the score; reply with its rank, one length byte then digits
					int score = Integer.parseInt(form.get("score"));
					int rank = 0;
					while(rank < rows.size() && Integer.parseInt(rows.get(rank)[1]) > score)
					{
						rank++;
					}
					// the user id as 11 digits
					String id = (form.get("userid").replaceAll("[^0-9]", "") + "00000000000").substring(0, 11);
					rows.add(rank, new String[]{id, Integer.toString(score)});
					byte[] digits = Integer.toString(rank + 1).getBytes(StandardCharsets.US_ASCII);
					reply.write(digits.length);
					reply.write(digits);
				}
				else
				{
					// cmdtype 1: a count byte, then per row 11 id bytes, '0' + length and the score
					int count = Math.min(Math.min(Integer.parseInt(form.get("numbers")), rows.size()), 127);
					reply.write(count);
					for(int i = 0; i < count; i++)
					{
						byte[] score = rows.get(i)[1].getBytes(StandardCharsets.US_ASCII);
						reply.write(rows.get(i)[0].getBytes(StandardCharsets.US_ASCII));
						reply.write('0' + score.length);
						reply.write(score);
					}
				}
			}
			exchange.sendResponseHeaders(200, reply.size());
			exchange.getResponseBody().write(reply.toByteArray());
			exchange.close();
		});
		server.start();
		System.out.println("score server stand-in on 127.0.0.1:" + args[0]);
	}
}
