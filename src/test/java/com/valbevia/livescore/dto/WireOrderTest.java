/*
 * Writes match, league and league-result objects through Java serialization and reads them back in
 * memory, checking that each public String field lands in the same field. named fills every String
 * field with its own name, so two fields written and read in swapped order show up as a mismatch;
 * assertEachFieldHolds then expects either each name back or, for objects whose fields were left
 * null, an empty string.
 */
package com.valbevia.livescore.dto;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The Externalizable classes through a real serialization round trip. */
public class WireOrderTest {

	@SuppressWarnings("unchecked")
	private static <T> T roundTrip(T object) throws IOException, ClassNotFoundException {
		// Closing out flushes the stream before toByteArray copies it, and readObject builds a new
		// object, so the checks see only what the bytes carried.
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		out.writeObject(object);
		out.close();
		return (T) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
	}

	/** Sets every public String field to its own name. */
	private static <T> T named(T object) throws IllegalAccessException {
		// getFields lists public fields only, inherited ones included.
		for (Field field : object.getClass().getFields()) {
			if (field.getType() == String.class) {
				field.set(object, field.getName());
			}
		}
		return object;
	}

	private static void assertEachFieldHolds(Object object, boolean ownName) throws IllegalAccessException {
		for (Field field : object.getClass().getFields()) {
			if (field.getType() == String.class) {
				// The field name is the failure message, so a failing field names itself; with
				// ownName false, a null written out must read back as "" rather than null.
				assertEquals(field.getName(), ownName ? field.getName() : "", field.get(object));
			}
		}
	}

	@Test
	public void everyMatchFieldComesBackInItsOwnPlaceAndNullsAsEmpty() throws Exception {
		for (Object match : Arrays.asList(new Match2(), new Match3(), new Match4(), new Match5())) {
			assertEachFieldHolds(roundTrip(named(match)), true);
			// A freshly built instance has null Strings, which must come back empty; newInstance
			// needs a public no-argument constructor.
			assertEachFieldHolds(roundTrip(match.getClass().newInstance()), false);
		}
	}

	@Test
	public void leaguesKeepTheirMatchesStandingsAndFields() throws Exception {
		League5 five = named(new League5());
		five.defaultShow = true;
		five.add(named(new Match5()));
		five.liveStandings = new ArrayList<LiveStanding5>(Arrays.asList(new LiveStanding5(), new LiveStanding5()));
		League5 back5 = roundTrip(five);
		assertEachFieldHolds(back5, true);
		assertEquals(true, back5.defaultShow);
		assertEquals("homeTeamID", back5.matches.get(0).homeTeamID);
		assertEquals(2, back5.liveStandings.size());

		League4 four = named(new League4());
		four.add(named(new Match4()));
		four.liveStandings = Arrays.asList(new LiveStanding4(1, "Inter", 16, 12, 3, 1, 38, 10, 39));
		League4 back4 = roundTrip(four);
		assertEachFieldHolds(back4, true);
		// defaultShow was never set on this league, so it must come back false.
		assertEquals(false, back4.defaultShow);
		assertEquals("awayTeamFlag", back4.matches.get(0).awayTeamFlag);
		assertEquals("Inter 39", back4.liveStandings.get(0).getTeamName() + " " + back4.liveStandings.get(0).getPoints());

		League3 three = roundTrip(named(new League3()));
		assertEachFieldHolds(three, true);
		// No standings were set, yet the list comes back empty rather than null.
		assertEquals(0, three.liveStandings.size());

		League2 two = new League2();
		// A null match list is written so that it reads back as an empty list.
		two.matches = null;
		League2 back2 = roundTrip(two);
		assertEachFieldHolds(back2, false);
		assertEquals(0, back2.matches.size());
	}

	@Test
	public void resultsKeepLeaguesApartFromCountries() throws Exception {
		GetLeagueResult5 five = new GetLeagueResult5();
		League5 league = new League5();
		league.leagueName = "league";
		League5 country = new League5();
		country.leagueName = "country";
		five.setListLeague(Arrays.asList(league));
		// The same country object twice still gives two entries, and leagues and countries stay in
		// separate lists.
		five.setListCountry(Arrays.asList(country, country));
		GetLeagueResult5 back = roundTrip(five);
		assertEquals("league", back.getListLeague().get(0).leagueName);
		assertEquals(2, back.getListCountry().size());
		assertEquals("country", back.getListCountry().get(1).leagueName);

		List<Object> empties = Arrays.asList(new GetLeagueResult2(), new GetLeagueResult3(), new GetLeagueResult4(), new GetLeagueResult5());
		for (Object empty : empties) {
			Object result = roundTrip(empty);
			// Reflection lets one loop cover the four result classes; a fresh result must read
			// back with empty lists, not null.
			assertEquals(0, ((List<?>) result.getClass().getMethod("getListLeague").invoke(result)).size());
			assertEquals(0, ((List<?>) result.getClass().getMethod("getListCountry").invoke(result)).size());
		}
	}
}
