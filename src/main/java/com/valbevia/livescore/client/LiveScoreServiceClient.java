/*
 * Client side of a socket protocol that uses one connection per command. Each call opens a new TCP
 * connection to hostName:port and writes the command name as one text line. Calls that take an
 * argument follow it with a GZIP-compressed, Java-serialized object. getObj reads back one
 * GZIP-compressed serialized object and returns it; if resolving, connecting, I/O or class loading
 * fails, it prints the stack trace and returns null. sendRequest writes its argument, closes
 * without reading, and wraps resolve and I/O failures in RuntimeException. The interface methods
 * only choose the command string and cast the reply, so each command's reply must be of the
 * matching type.
 */
package com.valbevia.livescore.client;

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
import com.valbevia.livescore.dto.LikeNewsRequest;
import com.valbevia.livescore.dto.OverwriteRegisterRequest;
import com.valbevia.livescore.dto.RegisterRequest;
import com.valbevia.livescore.server.interfaces.LivescoreService;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class LiveScoreServiceClient implements LivescoreService {

	/**
	 * Both fields are read on every call, so they must be set before the first request. A changed
	 * host or port takes effect on the next connection.
	 */
	public String hostName;
	public int port;

	/**
	 * Each no-argument method sends its own method name as the command and casts the reply. A
	 * failed call gives null, which the cast passes through unchanged.
	 */
	@Override
	public GetLeagueResult getAllLeagues() {
		return (GetLeagueResult) getObj("getAllLeagues");
	}

	@Override
	public GetLeagueResult getAllEngLeagues() {
		return (GetLeagueResult) getObj("getAllEngLeagues");
	}

	@Override
	public GetLeagueResult2 getAllEngLeagues2() {
		return (GetLeagueResult2) getObj("getAllEngLeagues2");
	}

	@Override
	public GetLeagueResult2 getAllChiLeagues2() {
		return (GetLeagueResult2) getObj("getAllChiLeagues2");
	}

	@Override
	public GetLeagueResult2 getAllChnLeagues2() {
		return (GetLeagueResult2) getObj("getAllChnLeagues2");
	}

	@Override
	public GetLeagueResult3 getAllChnLeagues3() {
		return (GetLeagueResult3) getObj("getAllChnLeagues3");
	}

	@Override
	public GetLeagueResult3 getAllEngLeagues3() {
		return (GetLeagueResult3) getObj("getAllEngLeagues3");
	}

	@Override
	public GetLeagueResult3 getAllChiLeagues3() {
		return (GetLeagueResult3) getObj("getAllChiLeagues3");
	}

	@Override
	public GetLeagueResult4 getAllChiLeagues4() {
		return (GetLeagueResult4) getObj("getAllChiLeagues4");
	}

	@Override
	public GetLeagueResult4 getAllChnLeagues4() {
		return (GetLeagueResult4) getObj("getAllChnLeagues4");
	}

	@Override
	public GetLeagueResult4 getAllEngLeagues4() {
		return (GetLeagueResult4) getObj("getAllEngLeagues4");
	}

	@Override
	public GetLeagueResult5 getAllChiLeagues5() {
		return (GetLeagueResult5) getObj("getAllChiLeagues5");
	}

	@Override
	public GetLeagueResult5 getAllChnLeagues5() {
		return (GetLeagueResult5) getObj("getAllChnLeagues5");
	}

	@Override
	public GetLeagueResult5 getAllEngLeagues5() {
		return (GetLeagueResult5) getObj("getAllEngLeagues5");
	}

	/**
	 * Returns null instead of a count when the call fails, so unboxing it to int would throw
	 * NullPointerException.
	 */
	@Override
	public Integer getLeagueSize() {
		return (Integer) getObj("getLeagueSize");
	}

	@Override
	public Integer getMatchSize() {
		return (Integer) getObj("getMatchSize");
	}

	@Override
	public Boolean getTest() {
        return (Boolean) getObj("getTest");
	}

	public Object getObj(String cmd) {

		// Created before the try so the finally block can close it even when resolving or
		// connecting throws.
		Socket s = new Socket();
		Object o = null;
		try {
			InetAddress ip = InetAddress.getByName(hostName);
			InetSocketAddress ra = new InetSocketAddress(ip, port);
			s.connect(ra);
			// PrintWriter buffers, so the flush is what puts the command line on the wire. Without
			// it the read below would wait for a reply to a command not yet sent.
			PrintWriter pw = new PrintWriter(s.getOutputStream());
			pw.println(cmd);
			pw.flush();
			// The GZIPInputStream constructor already reads the GZIP header, so the call blocks
			// here until reply bytes arrive.
			GZIPInputStream gzip = new GZIPInputStream(s.getInputStream());
			ObjectInputStream ois = new ObjectInputStream(gzip);
			// Exactly one object is read per connection. ClassNotFoundException is raised when the
			// reply names a class missing from the client classpath.
			o = ois.readObject();
			// Closing the object stream closes the socket's input stream and with it the socket,
			// so the later closes have no further effect.
			ois.close();
			s.close();
		} catch (UnknownHostException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} finally {
			try {
				s.close();
			} catch (IOException e) {
			}
		}

		return o;
	}

	/**
	 * Same exchange as getObj(String), but after the command line it sends obj as a complete GZIP
	 * stream, then reads the reply the same way.
	 */
	public Object getObj(String cmd, Object obj) {
		Socket s = new Socket();
		Object o = null;
		try {
			InetAddress ip = InetAddress.getByName(hostName);
			InetSocketAddress ra = new InetSocketAddress(ip, port);
			s.connect(ra);
			PrintWriter pw = new PrintWriter(s.getOutputStream());
			pw.println(cmd);
			pw.flush();
			// The object is compressed into memory first, so the request is a finished gzip
			// stream, trailer included, before any of it reaches the socket.
			ByteArrayOutputStream byteOuputStream = new ByteArrayOutputStream();
			GZIPOutputStream gzip = new GZIPOutputStream(byteOuputStream);
			ObjectOutputStream oss = new ObjectOutputStream(gzip);
			oss.writeObject(obj);
			gzip.finish();
			gzip.flush();
			oss.flush();
			gzip.finish();
			gzip.flush();
			oss.flush();
			oss.close();
			// Closing finishes the GZIP stream; only after that does byteOuputStream hold the full
			// compressed request.
			gzip.close();

			byte[] output = byteOuputStream.toByteArray();

			ByteArrayOutputStream byteOuputStream2 = new ByteArrayOutputStream();
			byteOuputStream2.write(output);
			// The command line and the compressed object go down the same socket stream in that
			// order.
			byteOuputStream2.writeTo(s.getOutputStream());
			byteOuputStream2.flush();
			byteOuputStream2.close();

			GZIPInputStream gzipIn = new GZIPInputStream(s.getInputStream());
			ObjectInputStream ois = new ObjectInputStream(gzipIn);
			o = ois.readObject();
			ois.close();
			s.close();
		} catch (UnknownHostException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} finally {
			try {
				s.close();
			} catch (IOException e) {
			}
		}
		return o;
	}

	/**
	 * One-way variant that sends the command line and compressed obj like getObj(String, Object)
	 * but reads no reply. o is never assigned, so the return value is null.
	 */
	public Object sendRequest(String cmd, Object obj) {
		Socket s = new Socket();
		Object o = null;
		try {
			InetAddress ip = InetAddress.getByName(hostName);
			InetSocketAddress ra = new InetSocketAddress(ip, port);
			s.connect(ra);
			PrintWriter pw = new PrintWriter(s.getOutputStream());
			pw.println(cmd);
			pw.flush();
			ByteArrayOutputStream byteOuputStream = new ByteArrayOutputStream();
			GZIPOutputStream gzip = new GZIPOutputStream(byteOuputStream);
			ObjectOutputStream oss = new ObjectOutputStream(gzip);
			oss.writeObject(obj);
			gzip.flush();
			oss.flush();
			oss.close();
			gzip.close();

			byte[] output = byteOuputStream.toByteArray();

			ByteArrayOutputStream byteOuputStream2 = new ByteArrayOutputStream();
			byteOuputStream2.write(output);
			byteOuputStream2.writeTo(s.getOutputStream());
			byteOuputStream2.flush();
			byteOuputStream2.close();

			// The socket is closed straight after the write; no acknowledgement is awaited.
			s.close();
		} catch (UnknownHostException e) {
			e.printStackTrace();
			// Nothing is read back, so a failed send is thrown for the caller to report.
			throw new RuntimeException(e);
		} catch (IOException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		} finally {
			try {
				s.close();
			} catch (IOException e) {
			}
		}
		return o;
	}

	@Override
	public Integer getRedSize() {
		return (Integer) getObj("getRedSize");
	}

	@Override
	public Integer getYellowSize() {
		return (Integer) getObj("getYellowSize");
	}

	@Override
	public GetNewsResult getAllChiNews() {
		return (GetNewsResult) getObj("getAllChiNews");
	}

	@Override
	public GetNewsResult getAllChnNews() {
		return (GetNewsResult) getObj("getAllChnNews");
	}

	@Override
	public GetNewsResult getAllEngNews() {
		return (GetNewsResult) getObj("getAllEngNews");
	}

	/**
	 * Send failures reach the caller as RuntimeException from sendRequest, unlike the reading
	 * calls, which return null.
	 */
	@Override
	public void addNewsComment(AddNewsCommentRequest req) {
		sendRequest("addNewsComment", req);
	}

	/**
	 * The request object travels with the command; a failed exchange returns null.
	 */
	@Override
	public GetNewsCommentResult getNewsComment(GetNewsCommentRequest req) {
		return (GetNewsCommentResult) getObj("getNewsComment", req);
	}

	@Override
	public void likeNews(LikeNewsRequest req) {
		sendRequest("likeNews", req);
	}

	@Override
	public GetLikeNewsResult getLikeNews(GetLikeNewsRequest req) {
		return (GetLikeNewsResult) getObj("getLikeNews", req);
	}

	@Override
	public GetLeagueResult4 getAllChiStanding4() {
		return (GetLeagueResult4) getObj("getAllChiStanding4");
	}

	@Override
	public GetLeagueResult4 getAllChnStanding4() {
		return (GetLeagueResult4) getObj("getAllChnStanding4");
	}

	@Override
	public GetLeagueResult4 getAllEngStanding4() {
		return (GetLeagueResult4) getObj("getAllEngStanding4");
	}

	@Override
	public GetLeagueResult5 getAllChiStanding5() {
		return (GetLeagueResult5) getObj("getAllChiStanding5");
	}

	@Override
	public GetLeagueResult5 getAllChnStanding5() {
		return (GetLeagueResult5) getObj("getAllChnStanding5");
	}

	@Override
	public GetLeagueResult5 getAllEngStanding5() {
		return (GetLeagueResult5) getObj("getAllEngStanding5");
	}

	/**
	 * The three watch-list calls are one-way like addNewsComment and likeNews, so success shows
	 * only as the absence of an exception.
	 */
	@Override
	public void registerWatchList(RegisterRequest req) {
        sendRequest("registerWatchList", req);
	}

	@Override
	public void unregisterAllWatchList(RegisterRequest req) {
        sendRequest("unregisterAllWatchList", req);
	}

	@Override
	public void overwriteRegisterWatchList(OverwriteRegisterRequest req) {
        sendRequest("overwriteRegisterWatchList", req);
	}
}
