// Stand-in for OpenFeint's leaderboard: the scores of each board are kept in memory while the app
// runs, one a player (their best), ranked best first. Callbacks answer at once.
package com.openfeint.api.resource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Leaderboard {

	static final Map<String, List<Score>> sBoards = new HashMap<String, List<Score>>();

	private String resourceID;

	public Leaderboard(String resourceID) {
		this.resourceID = resourceID;
	}

	/** Keeps the player's best score; true when this one is a new best. */
	boolean record(Score score) {
		List<Score> scores = ranked();
		for (Score old : scores) {
			if (old.user.name.equals(score.user.name)) {
				if (old.score >= score.score)
					return false;
				scores.remove(old);
				break;
			}
		}
		scores.add(score);
		return true;
	}

	private List<Score> ranked() {
		List<Score> scores = sBoards.get(resourceID);
		if (scores == null) {
			scores = new ArrayList<Score>();
			sBoards.put(resourceID, scores);
		}
		Collections.sort(scores, (a, b) -> Long.compare(b.score, a.score));
		for (int i = 0; i < scores.size(); i++)
			scores.get(i).rank = i + 1;
		return scores;
	}

	public void getScores(GetScoresCB cb) {
		cb.onSuccess(new ArrayList<Score>(ranked()));
	}

	public void getUserScore(User user, GetUserScoreCB cb) {
		for (Score score : ranked()) {
			if (score.user.name.equals(user.name)) {
				cb.onSuccess(score);
				return;
			}
		}
		cb.onSuccess(null);
	}

	public abstract static class GetScoresCB {
		public abstract void onSuccess(List<Score> scores);

		public void onFailure(String exceptionMessage) {
		}
	}

	public abstract static class GetUserScoreCB {
		public abstract void onSuccess(Score score);

		public void onFailure(String exceptionMessage) {
		}
	}
}
