// Stand-in for the live-score server, which can't be had: a small working replacement that serves
// LivescoreService on the client's wire protocol from the editable data files in stubs/data.
// Likes, comments and watch-list registrations are kept in memory while it runs.
package com.valbevia.livescore.server;

import com.valbevia.livescore.dto.AddNewsCommentRequest;
import com.valbevia.livescore.dto.GetLeagueResult;
import com.valbevia.livescore.dto.GetLeagueResult2;
import com.valbevia.livescore.dto.GetLeagueResult3;
import com.valbevia.livescore.dto.GetLeagueResult4;
import com.valbevia.livescore.dto.GetLeagueResult5;
import com.valbevia.livescore.dto.GetLikeNewsRequest;
import com.valbevia.livescore.dto.GetLikeNewsResult;
import com.valbevia.livescore.dto.GetNewsCommentRequest;
import com.valbevia.livescore.dto.GetNewsCommentResult;
import com.valbevia.livescore.dto.GetNewsResult;
import com.valbevia.livescore.dto.League;
import com.valbevia.livescore.dto.League2;
import com.valbevia.livescore.dto.League3;
import com.valbevia.livescore.dto.League4;
import com.valbevia.livescore.dto.League5;
import com.valbevia.livescore.dto.LikeNewsRequest;
import com.valbevia.livescore.dto.LiveStanding;
import com.valbevia.livescore.dto.LiveStanding2;
import com.valbevia.livescore.dto.LiveStanding3;
import com.valbevia.livescore.dto.LiveStanding4;
import com.valbevia.livescore.dto.LiveStanding5;
import com.valbevia.livescore.dto.Match;
import com.valbevia.livescore.dto.Match2;
import com.valbevia.livescore.dto.Match3;
import com.valbevia.livescore.dto.Match4;
import com.valbevia.livescore.dto.Match5;
import com.valbevia.livescore.dto.NewsComment;
import com.valbevia.livescore.dto.OverwriteRegisterRequest;
import com.valbevia.livescore.dto.RegisterRequest;
import com.valbevia.livescore.dto.ResultNews;
import com.valbevia.livescore.dto.ResultNewsType;
import com.valbevia.livescore.server.interfaces.LivescoreService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class LivescoreServer implements LivescoreService {

	private final File dataDir;
	private final Map<String, Integer> likes = new HashMap<String, Integer>();
	private final Map<Integer, List<NewsComment>> comments = new HashMap<Integer, List<NewsComment>>();
	public final List<Object> watchListRegistrations = new ArrayList<Object>();

	public LivescoreServer(File dataDir) {
		this.dataDir = dataDir;
	}

	/**
	 * Starts one thread that answers the socket's connections one after another, in the order they
	 * came: a call that reads no answer is then done before the next call is served.
	 */
	public void serve(final ServerSocket serverSocket) {
		Thread acceptor = new Thread(new Runnable() {
			public void run() {
				while (!serverSocket.isClosed()) {
					try {
						handle(serverSocket.accept());
					} catch (IOException e) {
						return;
					}
				}
			}
		});
		acceptor.setDaemon(true);
		acceptor.start();
	}

	/** A command line, then the request when the call takes one; then the answer when it has one. */
	private void handle(Socket s) {
		try {
			InputStream in = s.getInputStream();
			Method call = null;
			String cmd = readLine(in);
			for (Method m : LivescoreService.class.getMethods()) {
				if (m.getName().equals(cmd)) {
					call = m;
				}
			}
			if (call == null) {
				return;
			}
			Object[] args = new Object[call.getParameterTypes().length];
			if (args.length == 1) {
				args[0] = new ObjectInputStream(new GZIPInputStream(in)).readObject();
			}
			Object result = call.invoke(this, args);
			if (call.getReturnType() != void.class) {
				GZIPOutputStream gzip = new GZIPOutputStream(s.getOutputStream());
				ObjectOutputStream oos = new ObjectOutputStream(gzip);
				oos.writeObject(result);
				oos.flush();
				gzip.finish();
				gzip.flush();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				s.close();
			} catch (IOException e) {
			}
		}
	}

	/** Reads byte by byte, so nothing of the request behind the line is taken. */
	private static String readLine(InputStream in) throws IOException {
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		int b;
		while ((b = in.read()) >= 0 && b != '\n') {
			if (b != '\r') {
				line.write(b);
			}
		}
		return new String(line.toByteArray(), StandardCharsets.UTF_8);
	}

	private List<String[]> read(String file) {
		List<String[]> records = new ArrayList<String[]>();
		try {
			for (String line : Files.readAllLines(new File(dataDir, file).toPath(), StandardCharsets.UTF_8)) {
				if (line.trim().length() > 0 && !line.startsWith("#")) {
					records.add(line.split(";", -1));
				}
			}
		} catch (IOException e) {
			throw new IllegalStateException("cannot read " + file, e);
		}
		return records;
	}

	/** The leagues of one language as League5, the fullest format; the others are copied from it. */
	private List<League5> leagues(String lang, boolean withMatches) {
		List<League5> leagues = new ArrayList<League5>();
		League5 league = null;
		for (String[] r : read(lang + ".txt")) {
			if ("L".equals(r[0])) {
				league = new League5();
				league.leagueName = r[1];
				league.flag = r[2];
				league.country = r[3];
				league.defaultShow = Boolean.parseBoolean(r[4]);
				league.leagueClass = r[5];
				leagues.add(league);
			} else if ("M".equals(r[0]) && withMatches) {
				Match5 m = new Match5();
				m.leagueName = league.leagueName;
				m.matchDate = r[1];
				m.matchID = r[2];
				m.matchStartTime = r[3];
				m.matchPlayedTime = r[4];
				m.homeTeam = r[5];
				m.homeTeamID = r[6];
				m.homeTeamFlag = r[7];
				m.awayTeam = r[8];
				m.awayTeamID = r[9];
				m.awayTeamFlag = r[10];
				m.currentHomeScore = r[11];
				m.currentAwayScore = r[12];
				m.halfTimeHomeScore = r[13];
				m.halfTimeAwayScore = r[14];
				m.events = r[15];
				m.KickHomeScore = r[16];
				m.KickAwayScore = r[17];
				m.videoLink = r[18];
				league.add(m);
			}
		}
		return leagues;
	}

	/** The standing lines of one language, by league name. */
	private Map<String, List<String[]>> standings(String lang) {
		Map<String, List<String[]>> standings = new HashMap<String, List<String[]>>();
		List<String[]> current = null;
		for (String[] r : read(lang + ".txt")) {
			if ("L".equals(r[0])) {
				current = new ArrayList<String[]>();
				standings.put(r[1], current);
			} else if ("S".equals(r[0])) {
				current.add(r);
			}
		}
		return standings;
	}

	/** One entry per country, from the first league of that country. */
	private static List<League5> countries(List<League5> leagues) {
		Map<String, League5> countries = new LinkedHashMap<String, League5>();
		for (League5 league : leagues) {
			if (!countries.containsKey(league.country)) {
				League5 country = new League5();
				country.leagueName = league.country;
				country.flag = league.flag;
				country.country = league.country;
				country.defaultShow = league.defaultShow;
				country.leagueClass = league.leagueClass;
				countries.put(league.country, country);
			}
		}
		return new ArrayList<League5>(countries.values());
	}

	/**
	 * The leagues and countries of one language in the format of the given classes: what each
	 * class holds is copied by field name from the League5 and Match5 read from the file.
	 */
	private <R> R result(String lang, boolean withMatches, Class<R> resultType, Class<?> leagueType,
			Class<?> matchType, Class<?> standingType) {
		try {
			R result = resultType.newInstance();
			List<League5> leagues = leagues(lang, withMatches);
			resultType.getMethod("setListLeague", List.class).invoke(result,
					convert(leagues, standings(lang), leagueType, matchType, standingType));
			resultType.getMethod("setListCountry", List.class).invoke(result, convert(countries(leagues),
					new HashMap<String, List<String[]>>(), leagueType, matchType, standingType));
			return result;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private List<Object> convert(List<League5> leagues, Map<String, List<String[]>> standingLines,
			Class<?> leagueType, Class<?> matchType, Class<?> standingType) throws Exception {
		List<Object> out = new ArrayList<Object>();
		for (League5 l : leagues) {
			Object league = copy(l, leagueType.newInstance());
			List<Object> matches = new ArrayList<Object>();
			for (Match5 m : l.matches) {
				matches.add(copy(m, matchType.newInstance()));
			}
			List<Object> standings = new ArrayList<Object>();
			List<String[]> lines = standingLines.get(l.leagueName);
			for (String[] s : lines == null ? new ArrayList<String[]>() : lines) {
				standings.add(standingType != LiveStanding4.class ? standingType.newInstance()
						: new LiveStanding4(Integer.parseInt(s[1]), s[2], Integer.parseInt(s[3]),
								Integer.parseInt(s[4]), Integer.parseInt(s[5]), Integer.parseInt(s[6]),
								Integer.parseInt(s[7]), Integer.parseInt(s[8]), Integer.parseInt(s[9])));
			}
			leagueType.getField("matches").set(league, matches);
			leagueType.getField("liveStandings").set(league, standings);
			out.add(league);
		}
		return out;
	}

	/** Copies the public fields that both have, but for the lists. */
	private static Object copy(Object from, Object to) throws IllegalAccessException {
		for (Field field : to.getClass().getFields()) {
			try {
				Field source = from.getClass().getField(field.getName());
				if (!Modifier.isStatic(field.getModifiers()) && field.getType() != List.class) {
					field.set(to, source.get(from));
				}
			} catch (NoSuchFieldException e) {
			}
		}
		return to;
	}

	private synchronized GetNewsResult news(String lang) {
		Map<String, ResultNewsType> types = new LinkedHashMap<String, ResultNewsType>();
		for (String[] r : read("news-" + lang + ".txt")) {
			if ("N".equals(r[0])) {
				ResultNewsType type = types.get(r[2]);
				if (type == null) {
					type = new ResultNewsType();
					type.newsType = r[2];
					type.news = new ArrayList<ResultNews>();
					types.put(r[2], type);
				}
				ResultNews news = new ResultNews();
				news.newsID = Integer.parseInt(r[1]);
				news.newsTitle = r[3];
				news.newsContent = r[4];
				news.newsDate = r[5];
				news.newsCat = r[6];
				for (Map.Entry<String, Integer> like : likes.entrySet()) {
					if (like.getKey().startsWith(news.newsID + "\n")) {
						if (like.getValue() == 2) {
							news.likeCount++;
						} else if (like.getValue() == 1) {
							news.dislikeCount++;
						}
					}
				}
				type.news.add(news);
			}
		}
		GetNewsResult result = new GetNewsResult();
		result.newsTypes = new ArrayList<ResultNewsType>(types.values());
		return result;
	}

	private int countEvents(String type) {
		int count = 0;
		for (League5 league : leagues("eng", true)) {
			for (Match5 m : league.matches) {
				for (String event : m.events.split("\\|")) {
					String[] e = event.split("\\^");
					if (e.length > 1 && type.equalsIgnoreCase(e[1])) {
						count++;
					}
				}
			}
		}
		return count;
	}

	public GetLeagueResult getAllLeagues() {
		return result("eng", true, GetLeagueResult.class, League.class, Match.class, LiveStanding.class);
	}

	public GetLeagueResult getAllEngLeagues() {
		return result("eng", true, GetLeagueResult.class, League.class, Match.class, LiveStanding.class);
	}

	public GetLeagueResult2 getAllEngLeagues2() {
		return result("eng", true, GetLeagueResult2.class, League2.class, Match2.class, LiveStanding2.class);
	}

	public GetLeagueResult2 getAllChiLeagues2() {
		return result("chi", true, GetLeagueResult2.class, League2.class, Match2.class, LiveStanding2.class);
	}

	public GetLeagueResult2 getAllChnLeagues2() {
		return result("chn", true, GetLeagueResult2.class, League2.class, Match2.class, LiveStanding2.class);
	}

	public GetLeagueResult3 getAllChnLeagues3() {
		return result("chn", true, GetLeagueResult3.class, League3.class, Match3.class, LiveStanding3.class);
	}

	public GetLeagueResult3 getAllEngLeagues3() {
		return result("eng", true, GetLeagueResult3.class, League3.class, Match3.class, LiveStanding3.class);
	}

	public GetLeagueResult3 getAllChiLeagues3() {
		return result("chi", true, GetLeagueResult3.class, League3.class, Match3.class, LiveStanding3.class);
	}

	public GetLeagueResult4 getAllChiLeagues4() {
		return result("chi", true, GetLeagueResult4.class, League4.class, Match4.class, LiveStanding4.class);
	}

	public GetLeagueResult4 getAllChnLeagues4() {
		return result("chn", true, GetLeagueResult4.class, League4.class, Match4.class, LiveStanding4.class);
	}

	public GetLeagueResult4 getAllEngLeagues4() {
		return result("eng", true, GetLeagueResult4.class, League4.class, Match4.class, LiveStanding4.class);
	}

	public GetLeagueResult5 getAllChiLeagues5() {
		return result("chi", true, GetLeagueResult5.class, League5.class, Match5.class, LiveStanding5.class);
	}

	public GetLeagueResult5 getAllChnLeagues5() {
		return result("chn", true, GetLeagueResult5.class, League5.class, Match5.class, LiveStanding5.class);
	}

	public GetLeagueResult5 getAllEngLeagues5() {
		return result("eng", true, GetLeagueResult5.class, League5.class, Match5.class, LiveStanding5.class);
	}

	public Integer getLeagueSize() {
		return leagues("eng", false).size();
	}

	public Integer getMatchSize() {
		int count = 0;
		for (League5 league : leagues("eng", true)) {
			count += league.matches.size();
		}
		return count;
	}

	public Boolean getTest() {
		return Boolean.TRUE;
	}

	public Integer getRedSize() {
		return countEvents("R");
	}

	public Integer getYellowSize() {
		return countEvents("Y");
	}

	public GetNewsResult getAllChiNews() {
		return news("chi");
	}

	public GetNewsResult getAllChnNews() {
		return news("chn");
	}

	public GetNewsResult getAllEngNews() {
		return news("eng");
	}

	public synchronized void addNewsComment(AddNewsCommentRequest req) {
		NewsComment comment = new NewsComment();
		comment.userName = req.userName;
		comment.newsComment = req.newsComment;
		comment.commentTime = new java.util.Date();
		if (!comments.containsKey(req.newsID)) {
			comments.put(req.newsID, new ArrayList<NewsComment>());
		}
		comments.get(req.newsID).add(comment);
	}

	/** lang is "en", "zh_TW" (Traditional) or "zh_CN" (Simplified). */
	public synchronized GetNewsCommentResult getNewsComment(GetNewsCommentRequest req) {
		String lang = "zh_TW".equals(req.lang) ? "chi" : "zh_CN".equals(req.lang) ? "chn" : "eng";
		GetNewsCommentResult result = new GetNewsCommentResult();
		for (ResultNewsType type : news(lang).newsTypes) {
			for (ResultNews news : type.news) {
				if (news.newsID == req.newsID) {
					result.news = news;
				}
			}
		}
		result.commentList = new ArrayList<NewsComment>();
		SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.UK);
		utc.setTimeZone(TimeZone.getTimeZone("UTC"));
		for (String[] r : read("news-" + lang + ".txt")) {
			if ("C".equals(r[0]) && Integer.parseInt(r[1]) == req.newsID) {
				NewsComment comment = new NewsComment();
				comment.userName = r[2];
				try {
					comment.commentTime = utc.parse(r[3]);
				} catch (ParseException e) {
					throw new IllegalStateException("bad comment time " + r[3], e);
				}
				comment.newsComment = r[4];
				result.commentList.add(comment);
			}
		}
		if (comments.containsKey(req.newsID)) {
			result.commentList.addAll(comments.get(req.newsID));
		}
		return result;
	}

	/** like is 2 for a like and 1 for a dislike; a user's later answer replaces the earlier one. */
	public synchronized void likeNews(LikeNewsRequest req) {
		likes.put(req.newsId + "\n" + req.username, req.like);
	}

	public synchronized GetLikeNewsResult getLikeNews(GetLikeNewsRequest req) {
		GetLikeNewsResult result = new GetLikeNewsResult();
		Integer like = likes.get(req.newsID + "\n" + req.username);
		result.like = like == null ? 0 : like;
		return result;
	}

	public GetLeagueResult4 getAllChiStanding4() {
		return result("chi", false, GetLeagueResult4.class, League4.class, Match4.class, LiveStanding4.class);
	}

	public GetLeagueResult4 getAllChnStanding4() {
		return result("chn", false, GetLeagueResult4.class, League4.class, Match4.class, LiveStanding4.class);
	}

	public GetLeagueResult4 getAllEngStanding4() {
		return result("eng", false, GetLeagueResult4.class, League4.class, Match4.class, LiveStanding4.class);
	}

	public GetLeagueResult5 getAllChiStanding5() {
		return result("chi", false, GetLeagueResult5.class, League5.class, Match5.class, LiveStanding5.class);
	}

	public GetLeagueResult5 getAllChnStanding5() {
		return result("chn", false, GetLeagueResult5.class, League5.class, Match5.class, LiveStanding5.class);
	}

	public GetLeagueResult5 getAllEngStanding5() {
		return result("eng", false, GetLeagueResult5.class, League5.class, Match5.class, LiveStanding5.class);
	}

	public synchronized void registerWatchList(RegisterRequest req) {
		watchListRegistrations.add(req);
	}

	public synchronized void unregisterAllWatchList(RegisterRequest req) {
		watchListRegistrations.clear();
	}

	public synchronized void overwriteRegisterWatchList(OverwriteRegisterRequest req) {
		watchListRegistrations.clear();
		watchListRegistrations.add(req);
	}

	/**
	 * Serves every address:port given, by default the ones the code names: scores.example and
	 * scores-backup.example on 443 (as stubs/hosts resolves them), and 127.0.0.1 on 2599 and 2099.
	 * The data folder is the system property livescore.data, stubs/data by default.
	 */
	public static void main(String[] args) throws Exception {
		if (args.length == 0) {
			args = new String[] { "127.0.0.1:443", "127.0.0.2:443", "127.0.0.1:2599", "127.0.0.1:2099" };
		}
		LivescoreServer server = new LivescoreServer(new File(System.getProperty("livescore.data", "stubs/data")));
		for (String address : args) {
			String[] hostPort = address.split(":");
			server.serve(new ServerSocket(Integer.parseInt(hostPort[1]), 50, InetAddress.getByName(hostPort[0])));
			System.out.println("Serving on " + address);
		}
		Thread.currentThread().join();
	}
}
