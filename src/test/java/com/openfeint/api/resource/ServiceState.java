package com.openfeint.api.resource;

import com.openfeint.api.OpenFeint;

import java.util.Collections;
import java.util.List;

/** Reads and clears the OpenFeint stand-in's memory, which outlives a test. */
public class ServiceState {

	public static void reset() {
		OpenFeint.setCurrentUser(null);
		Leaderboard.sBoards.clear();
		Achievement.sUnlocked.clear();
	}

	/** The scores submitted to a board, in no set order. */
	public static List<Score> board(String id) {
		List<Score> scores = Leaderboard.sBoards.get(id);
		return scores == null ? Collections.<Score>emptyList() : scores;
	}

	public static boolean unlocked(String id) {
		return Achievement.sUnlocked.contains(OpenFeint.getCurrentUser().name + "/" + id);
	}
}
