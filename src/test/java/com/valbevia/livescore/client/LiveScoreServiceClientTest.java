/*
 * Checks each LiveScoreServiceClient call end to end against a LivescoreServer built over
 * stubs/data and listening on a loopback socket. Before each test a new server and a socket on a
 * free port are made, and the client's host name and port are pointed at that socket; after it the
 * socket is closed. Expected values are those the stub data yields, and void calls are checked
 * through what the server then holds or what later calls return.
 */
package com.valbevia.livescore.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.valbevia.livescore.dto.AddNewsCommentRequest;
import com.valbevia.livescore.dto.GetLeagueResult;
import com.valbevia.livescore.dto.GetLeagueResult2;
import com.valbevia.livescore.dto.GetLeagueResult3;
import com.valbevia.livescore.dto.GetLeagueResult4;
import com.valbevia.livescore.dto.GetLeagueResult5;
import com.valbevia.livescore.dto.GetLikeNewsRequest;
import com.valbevia.livescore.dto.GetNewsCommentRequest;
import com.valbevia.livescore.dto.GetNewsCommentResult;
import com.valbevia.livescore.dto.LikeNewsRequest;
import com.valbevia.livescore.dto.LiveStanding4;
import com.valbevia.livescore.dto.Match2;
import com.valbevia.livescore.dto.Match4;
import com.valbevia.livescore.dto.Match5;
import com.valbevia.livescore.dto.OverwriteRegisterRequest;
import com.valbevia.livescore.dto.RegisterRequest;
import com.valbevia.livescore.dto.ResultNews;
import com.valbevia.livescore.junit.LiveNewsJunit;
import com.valbevia.livescore.server.LivescoreServer;
import com.valbevia.livescore2.LivescoreTestCase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;

/** The client's calls, each answered by the stub server started in-process on a free port. */
public class LiveScoreServiceClientTest {
	private ServerSocket socket;
	private LivescoreServer server;
	private LiveScoreServiceClient client;

	@Before
	public void startServer() throws IOException {
		server = new LivescoreServer(new File("stubs/data"));
		socket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
		server.serve(socket);
		client = new LiveScoreServiceClient();
		client.hostName = "127.0.0.1";
		client.port = socket.getLocalPort();
	}

	@After
	public void stopServer() throws IOException {
		// Only the socket is closed; when a test has already taken the server down with
		// stopServing, closing the socket again has no effect.
		socket.close();
	}

	@Test
	public void leaguesInEachFormat() {
		GetLeagueResult one = client.getAllLeagues();
		// The stub has six leagues; the first carries three matches and six standing rows.
		assertEquals(6, one.getListLeague().size());
		assertEquals(3, one.getListLeague().get(0).matches.size());
		assertEquals(6, one.getListLeague().get(0).liveStandings.size());
		assertEquals(6, client.getAllEngLeagues().getListCountry().size());

		GetLeagueResult2 two = client.getAllEngLeagues2();
		Match2 m2 = two.getListLeague().get(0).matches.get(0);
		// Joined into one string so a single assert checks teams, current score, minute and
		// half-time score of the first match together.
		assertEquals("Arsenal 2 - 1 Chelsea 67 1-0", m2.homeTeam + " " + m2.currentHomeScore + " - "
				+ m2.currentAwayScore + " " + m2.awayTeam + " " + m2.matchPlayedTime + " "
				+ m2.halfTimeHomeScore + "-" + m2.halfTimeAwayScore);
		assertEquals("西班牙甲級聯賽", client.getAllChiLeagues2().getListLeague().get(1).leagueName);
		assertEquals("西班牙甲级联赛", client.getAllChnLeagues2().getListLeague().get(1).leagueName);

		GetLeagueResult3 three = client.getAllEngLeagues3();
		assertEquals("2", three.getListLeague().get(3).leagueClass);
		assertEquals("USA", three.getListCountry().get(3).country);
		assertEquals(6, client.getAllChiLeagues3().getListLeague().size());
		assertEquals(6, client.getAllChnLeagues3().getListLeague().size());

		GetLeagueResult4 four = client.getAllEngLeagues4();
		Match4 m4 = four.getListLeague().get(3).matches.get(0);
		assertEquals("Chicago Fire/Los Angeles Galaxy", m4.homeTeamFlag + "/" + m4.awayTeamFlag);
		assertEquals(false, four.getListLeague().get(4).defaultShow);
		assertEquals(6, client.getAllChnLeagues4().getListLeague().size());

		GetLeagueResult5 five = client.getAllEngLeagues5();
		Match5 m5 = five.getListLeague().get(0).matches.get(0);
		assertEquals("1001 11 12", m5.matchID + " " + m5.homeTeamID + " " + m5.awayTeamID);
		assertEquals(6, client.getAllChiLeagues5().getListLeague().size());
		assertEquals("中国超级联赛", client.getAllChnLeagues5().getListLeague().get(4).leagueName);
	}

	@Test
	public void standingsComeWithTheLeagues() {
		GetLeagueResult4 four = client.getAllEngStanding4();
		// Standing calls return leagues without matches, only the table; the last league, index 5,
		// has an empty table.
		assertEquals(0, four.getListLeague().get(0).matches.size());
		LiveStanding4 top = four.getListLeague().get(0).liveStandings.get(0);
		assertEquals("1 Liverpool 16 12 3 1 36 12 39", top.getRank() + " " + top.getTeamName() + " "
				+ top.getPlayed() + " " + top.getWin() + " " + top.getDraw() + " " + top.getLose() + " "
				+ top.getGoalsFor() + " " + top.getGoalsAgainst() + " " + top.getPoints());
		assertEquals(0, four.getListLeague().get(5).liveStandings.size());
		assertEquals(4, client.getAllChiStanding4().getListLeague().get(1).liveStandings.size());
		assertEquals(4, client.getAllChnStanding4().getListLeague().get(2).liveStandings.size());
		assertEquals(2, client.getAllEngStanding5().getListLeague().get(3).liveStandings.size());
		assertEquals(2, client.getAllChiStanding5().getListLeague().get(4).liveStandings.size());
		assertEquals(6, client.getAllChnStanding5().getListLeague().size());
	}

	@Test
	public void newsForEachLanguage() {
		ResultNews first = client.getAllEngNews().newsTypes.get(0).news.get(0);
		// newsDate arrives as ready-made text and newsContent as the article URL, exactly as the
		// stub stores them.
		assertEquals("730 espn 17-Dec 21:40 http://scores.example/news/730", first.newsID + " "
				+ first.newsCat + " " + first.newsDate + " " + first.newsContent);
		assertEquals("阿仙奴擊敗車路士", client.getAllChiNews().newsTypes.get(0).news.get(0).newsTitle);
		assertEquals("阿森纳击败切尔西", client.getAllChnNews().newsTypes.get(0).news.get(0).newsTitle);
	}

	@Test
	public void counts() {
		assertEquals(Integer.valueOf(6), client.getLeagueSize());
		assertEquals(Integer.valueOf(11), client.getMatchSize());
		assertEquals(Integer.valueOf(2), client.getRedSize());
		assertEquals(Integer.valueOf(6), client.getYellowSize());
		assertEquals(Boolean.TRUE, client.getTest());
	}

	@Test
	public void likeIsKeptPerUserAndCounted() {
		GetLikeNewsRequest ask = new GetLikeNewsRequest();
		ask.username = "test";
		ask.newsID = 730;
		assertEquals(0, client.getLikeNews(ask).like);
		like("test", 2);
		like("ann", 1);
		assertEquals(2, client.getLikeNews(ask).like);
		// The second like by "test" replaces its first, 2 becoming 1, so the item ends with no
		// likes and two dislikes (this user's and ann's), not one of each.
		like("test", 1);
		assertEquals(1, client.getLikeNews(ask).like);
		ResultNews news = client.getAllEngNews().newsTypes.get(0).news.get(0);
		// The counts come back inside the news list, so likes change what getAllEngNews returns.
		assertEquals("0 liked, 2 disliked", news.likeCount + " liked, " + news.dislikeCount + " disliked");
	}

	private void like(String user, int like) {
		LikeNewsRequest req = new LikeNewsRequest();
		req.username = user;
		req.newsId = 730;
		req.like = like;
		client.likeNews(req);
	}

	@Test
	public void sendingToAServerThatIsDownThrows() throws IOException {
		// stopServing returns only once connections are refused, so the like below cannot still
		// reach the closed listener.
		LivescoreTestCase.stopServing(socket);
		try {
			// A void call must still report a failed send: the test passes only if likeNews throws
			// a RuntimeException.
			like("test", 2);
			fail("the lost like was not reported");
		} catch (RuntimeException expected) {
		}
	}

	@Test
	public void addedCommentIsListedAfterTheSeeds() {
		AddNewsCommentRequest add = new AddNewsCommentRequest();
		// News 7323 has one seeded comment in the stub; the added one must come after it.
		add.newsID = 7323;
		add.userName = "Bo#(_)*1";
		add.newsComment = "Great game";
		client.addNewsComment(add);
		GetNewsCommentRequest ask = new GetNewsCommentRequest();
		ask.newsID = 7323;
		ask.lang = "en";
		GetNewsCommentResult result = client.getNewsComment(ask);
		assertEquals("Real Madrid and Barcelona level at half time", result.news.newsTitle);
		assertEquals(2, result.commentList.size());
		assertEquals("What a first half!", result.commentList.get(0).newsComment);
		assertEquals("Bo#(_)*1: Great game", result.commentList.get(1).userName + ": " + result.commentList.get(1).newsComment);
		// The request carries no time, so commentTime is set on the server side and must lie
		// within 60000 ms of now.
		assertTrue(System.currentTimeMillis() - result.commentList.get(1).commentTime.getTime() < 60000);
	}

	@Test
	public void watchListCallsReachTheServer() {
		client.registerWatchList(new RegisterRequest());
		// Two identical registrations are both kept, giving a list of 2 with no merging.
		client.registerWatchList(new RegisterRequest());
		// Each check follows getTest, a call with a reply, so the server's list is read only after
		// a reply has come back.
		client.getTest();
		assertEquals(2, server.watchListRegistrations.size());
		client.unregisterAllWatchList(new RegisterRequest());
		client.getTest();
		assertEquals(0, server.watchListRegistrations.size());
		client.overwriteRegisterWatchList(new OverwriteRegisterRequest());
		client.getTest();
		// After the overwrite the list's first entry is an OverwriteRegisterRequest, so the server
		// stores the request as received.
		assertTrue(server.watchListRegistrations.get(0) instanceof OverwriteRegisterRequest);
	}

	@Test
	public void liveNewsProgramPrintsTheNews() throws IOException {
		// LiveNewsJunit.main is given no host or port, so the test needs a second listener on the
		// fixed port 2599 for it to find; the free-port socket stays open alongside.
		ServerSocket fixed = new ServerSocket(2599, 50, InetAddress.getByName("127.0.0.1"));
		server.serve(fixed);
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Autoflush is on and both sides use UTF-8, so all that main prints is in the buffer and
		// decodes back unchanged.
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		try {
			LiveNewsJunit.main(new String[0]);
		} finally {
			System.setOut(out);
			fixed.close();
		}
		// Only the start is checked: title, URL and date of the first item, each ending in a
		// newline.
		assertTrue(printed.toString("UTF-8").startsWith("Arsenal beat Chelsea in a London derby\nhttp://scores.example/news/730\n17-Dec 21:40\n"));
	}
}
