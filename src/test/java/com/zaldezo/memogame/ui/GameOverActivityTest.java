/*
 * Checks the end of a game: the title, the final score, the leaderboard submission and rank, the
 * games played and won counters kept in shared preferences, the fast-game achievements, and where
 * each button leads. A rival's 100000 goes on the board before each test, so a signed-in player
 * ranks 2. Opening the dashboard signs a player in. Without it the submission fails and the rank
 * reads unavailable, as the lost-game test shows.
 */
package com.zaldezo.memogame.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.openfeint.api.OpenFeint;
import com.openfeint.api.resource.Leaderboard;
import com.openfeint.api.resource.Score;
import com.openfeint.api.resource.ServiceState;
import com.openfeint.api.resource.User;
import com.openfeint.api.ui.Dashboard;
import com.zaldezo.memogame.R;
import com.zaldezo.memogame.ui.popup.FastGamePopUp;
import com.zaldezo.memogame.util.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameOverActivityTest {

	@Before
	public void setUp() {
		// The board and the signed-in user are static, so each test starts from a cleared state.
		ServiceState.reset();
		// A rival holds the best score, so the player's rank is 2 or lower.
		OpenFeint.setCurrentUser(new User("Rival"));
		new Score(100000).submitTo(new Leaderboard("595404"), new Score.SubmitToCB() {
			public void onSuccess(boolean newHighScore) {
			}
		});
		// Signed out again, so each test decides for itself whether a player is signed in.
		OpenFeint.setCurrentUser(null);
	}

	/** The extras GameActivity gives: a level played in 20 s, 3 pairs in a row, out of 20 hits. */
	private static GameOverActivity gameOver(int level, int hitsLeft, boolean fastGame) {
		// timeToFinish is a start 20000 ms ago, so the level took 20 s.
		Intent intent = new Intent().putExtra("level", level).putExtra("timeToFinish", (int) SystemClock.elapsedRealtime() - 20000)
				.putExtra("pointsLevel", 300).putExtra("totalScore", 5000).putExtra("bonusHitsRemaining", hitsLeft)
				.putExtra("bonusConsecutif", 3).putExtra("initialHitRemaining", 20).putExtra("fastGame", fastGame);
		return Robolectric.buildActivity(GameOverActivity.class, intent).setup().get();
	}

	private static String text(GameOverActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static int games(GameOverActivity activity, String key) {
		// Reads the same preferences file GameOverActivity writes. The file outlives each activity
		// within a test, which the lost-game test relies on.
		return activity.getSharedPreferences(Constants.PREF_NAME, Context.MODE_PRIVATE).getInt(key, 0);
	}

	@Test
	public void wonGameSubmitsTheTotalAndShowsTheRank() {
		Dashboard.open();
		GameOverActivity activity = gameOver(10, 5, false);

		// 300 + (500 - 20 * 11) + 200 streak + 100 hits + 1000 level = 1880, on top of 5000.
		assertEquals(activity.getString(R.string.won_game), text(activity, R.id.level_name));
		assertEquals("Total score : 6880 points", text(activity, R.id.totalscore));
		// The submitted score is the final total, not the level's own score.
		assertTrue(ServiceState.board("595404").stream().anyMatch(score -> score.score == 6880));
		assertEquals("Rank : 2", text(activity, R.id.rank_pts));
		assertEquals(View.GONE, activity.findViewById(R.id.progress_rank_pts).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.linear_between_bottom_1).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.linear_between_bottom_2).getVisibility());
		// Both counters start at 0 in this test, and a normal game won adds one to each.
		assertEquals(1, games(activity, Constants.PREF_GAMES_PLAYED));
		assertEquals(1, games(activity, Constants.PREF_GAMES_WON));

		activity.findViewById(R.id.replay_game).performClick();
		Intent replay = shadowOf(activity).getNextStartedActivity();
		assertEquals(GameActivity.class.getName(), replay.getComponent().getClassName());
		assertEquals(1, replay.getIntExtra("level", 0));
		// Replaying closes the game-over screen.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void lostGameTakesTheLevelBackOut() {
		// With no dashboard opened nobody is signed in, so the rank is unavailable, yet the game
		// still counts as played.
		GameOverActivity signedOut = gameOver(4, 0, false);
		assertEquals(signedOut.getString(R.string.unavailable), text(signedOut, R.id.rank_pts));
		assertEquals(1, games(signedOut, Constants.PREF_GAMES_PLAYED));

		Dashboard.open();
		GameOverActivity activity = gameOver(4, 0, false);
		assertEquals("You lose! You failed level 4", text(activity, R.id.level_name));
		// With no hits left, the final score takes this level's points back out, leaving the 5000
		// the game had before it.
		assertEquals("Total score : 5000 points", text(activity, R.id.totalscore));
		assertEquals("Rank : 2", text(activity, R.id.rank_pts));
		// The signed-out game above counts too, since the preferences outlive that activity.
		assertEquals(2, games(activity, Constants.PREF_GAMES_PLAYED));
		// A lost game adds to games played only.
		assertEquals(0, games(activity, Constants.PREF_GAMES_WON));

		activity.findViewById(R.id.voir_top).performClick();
		assertEquals(BestScoreActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// Best scores opens over the game-over screen; only the menu button closes it.
		assertFalse(activity.isFinishing());
		activity.findViewById(R.id.retour_menu).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void fastGameSubmitsNothing() {
		Dashboard.open();
		GameOverActivity activity = gameOver(10, 5, true);

		// A fast game shows the training-mode text in place of a rank.
		assertEquals(activity.getString(R.string.in_training_mode), text(activity, R.id.rank_pts));
		// Only the rival's score is on the board.
		assertEquals(1, ServiceState.board("595404").size());
		// A fast game never counts as won, even at level 10.
		assertEquals(0, games(activity, Constants.PREF_GAMES_WON));
		// Won at level 10 in 20 s with 6880 points: the fast-game time and score achievements.
		assertTrue(ServiceState.unlocked("751952") && ServiceState.unlocked("751962") && ServiceState.unlocked("751972"));

		activity.findViewById(R.id.replay_game).performClick();
		// Replaying a fast game goes back to its popup rather than to level 1.
		assertEquals(FastGamePopUp.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
