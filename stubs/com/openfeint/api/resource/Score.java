// Stand-in for OpenFeint's score: submitTo records it, in memory, on a leaderboard of Leaderboard's
// stand-in. Callbacks answer at once, on the caller's thread.
package com.openfeint.api.resource;

import com.openfeint.api.OpenFeint;

public class Score {

	public long score;
	public long rank;
	public User user;

	public Score(long score) {
		this.score = score;
	}

	public void submitTo(Leaderboard leaderboard, SubmitToCB cb) {
		if (!OpenFeint.isUserLoggedIn()) {
			cb.onFailure("No player signed in");
			return;
		}
		user = OpenFeint.getCurrentUser();
		cb.onSuccess(leaderboard.record(this));
	}

	public abstract static class SubmitToCB {
		public abstract void onSuccess(boolean newHighScore);

		public void onFailure(String exceptionMessage) {
		}
	}
}
