/*
 * Times one getAllChiLeagues4 call against a local service and prints the result: the league
 * count, then for each league its name and flag, every match with its date and toString, and every
 * standing row with team name and rank.
 */
package com.valbevia.livescore.junit;

import com.valbevia.livescore.client.LiveScoreServiceClient;
import com.valbevia.livescore.dto.GetLeagueResult4;
import com.valbevia.livescore.dto.League4;
import com.valbevia.livescore.dto.LiveStanding4;
import com.valbevia.livescore.dto.Match4;

import java.util.Date;
import java.util.Iterator;

public class LivesorceJunit {
	public static void main(String[] args) {
		LiveScoreServiceClient client = new LiveScoreServiceClient();
		client.hostName = "127.0.0.1";
		client.port = 2599;

		// Nothing runs between these two clock reads, so the first printed time only measures
		// reading the clock and serves as a baseline for the real call below.
		long time1 = (new Date()).getTime();
		long time2 = (new Date()).getTime();
		System.out.println("Service Time Required: " + (time2 - time1));

		time1 = (new Date()).getTime();
		// The elapsed milliseconds printed next cover the whole remote call, including the network
		// round trip and building the result.
		GetLeagueResult4 result = client.getAllChiLeagues4();
		time2 = (new Date()).getTime();
		System.out.println("Service Time Required: " + (time2 - time1));

		System.out.println("League Count: " + result.getListLeague().size());

		System.out.println();

		Iterator<League4> iterator = result.getListLeague().iterator();
		while (iterator.hasNext()) {
			League4 league = iterator.next();

			System.out.println();
			System.out.println("-------------" + league.leagueName
					+ "-------------");
			System.out.println("-------------" + league.flag + "-------------");
			System.out.println("-------------Match-------------");
			Iterator<Match4> matchitr = league.matches.iterator();
			while (matchitr.hasNext()) {
				Match4 match = matchitr.next();
				System.out.println(match.matchDate);
				System.out.println(match.toString());
			}

			System.out.println("-------------" + league.leagueName
					+ " :Standing-------------");

			Iterator<LiveStanding4> standingitr = league.liveStandings
					.iterator();
			while (standingitr.hasNext()) {
				LiveStanding4 standing = standingitr.next();
				System.out.println("\t\t" + standing.getTeamName() + ": Rank "
						+ standing.getRank());
			}

		}

	}
}
