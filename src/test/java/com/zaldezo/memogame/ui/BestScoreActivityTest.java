/*
 * Drives BestScoreActivity against the OpenFeint leaderboard state. A signed-in player sees the
 * board's rows, best first, followed by their own row. A player who is not signed in, or has no
 * connection, gets a dialog whose buttons sign in or close the screen. The game and best-scores
 * screens each log a page view. Scores reach the board through submit(), which signs a player in
 * for that one submission only.
 */
package com.zaldezo.memogame.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.openfeint.api.OpenFeint;
import com.openfeint.api.resource.Leaderboard;
import com.openfeint.api.resource.Score;
import com.openfeint.api.resource.ServiceState;
import com.openfeint.api.resource.User;
import com.openfeint.api.ui.Dashboard;
import com.zaldezo.memogame.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class BestScoreActivityTest {

	@Before
	public void setUp() {
		// The leaderboard and the signed-in user are static, so they are cleared before each test.
		ServiceState.reset();
	}

	/**
	 * Signs the player in for the submission and out again, so the next step starts with nobody
	 * signed in.
	 */
	private static void submit(String player, long score) {
		OpenFeint.setCurrentUser(new User(player));
		new Score(score).submitTo(new Leaderboard("595404"), new Score.SubmitToCB() {
			public void onSuccess(boolean newHighScore) {
			}
		});
		OpenFeint.setCurrentUser(null);
	}

	private static String row(ListAdapter adapter, int position) {
		// Builds the row with no recycled view or parent, then joins its position, username and
		// score texts with spaces.
		View row = adapter.getView(position, null, null);
		return ((TextView) row.findViewById(R.id.player_position)).getText() + " " + ((TextView) row.findViewById(R.id.player_username)).getText() + " "
				+ ((TextView) row.findViewById(R.id.player_score)).getText();
	}

	@Test
	public void signedInListsTheBoardBestFirstThenThePlayersRow() {
		submit("Low", 100);
		submit("Best", 9000);
		// Opening the dashboard signs in a user, shown as Player in the rows below, and the next
		// line submits that user's score.
		Dashboard.open();
		submit(OpenFeint.getCurrentUser().name, 500);
		// Best's later, lower score adds no row of its own: Best appears once, at 9000.
		submit("Best", 8000);
		// submit() signed everyone out, so the dashboard is opened again for the activity to find
		// a signed-in player.
		Dashboard.open();

		BestScoreActivity activity = Robolectric.setupActivity(BestScoreActivity.class);
		ListAdapter adapter = activity.getListView().getAdapter();
		// A header, the three players best first, then the signed-in player's own row once more.
		assertEquals(5, adapter.getCount());
		assertEquals("# Username Score", row(adapter, 0));
		assertEquals("1 Best 9000", row(adapter, 1));
		assertEquals("2 Player 500", row(adapter, 2));
		assertEquals("3 Low 100", row(adapter, 3));
		assertEquals("2 Player 500", row(adapter, 4));
	}

	private static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Presses a button of the latest dialog, whose listener runs from the main looper. */
	private static void press(int button) {
		dialog().getButton(button).performClick();
		// Without this idle, the asserts would run before the button's listener has acted.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void notSignedInOkSignsInAndCancelCloses() {
		BestScoreActivity activity = Robolectric.setupActivity(BestScoreActivity.class);
		press(AlertDialog.BUTTON_POSITIVE);
		assertTrue(OpenFeint.isUserLoggedIn());
		assertFalse(activity.isFinishing());

		OpenFeint.setCurrentUser(null);
		activity = Robolectric.setupActivity(BestScoreActivity.class);
		press(AlertDialog.BUTTON_NEGATIVE);
		assertTrue(activity.isFinishing());
		assertFalse(OpenFeint.isUserLoggedIn());
	}

	@Test
	public void noConnectionOkCloses() {
		Dashboard.open();
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Clearing the active network info makes the activity see no connection.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		BestScoreActivity activity = Robolectric.setupActivity(BestScoreActivity.class);
		assertEquals(activity.getString(R.string.no_internet_title), shadowOf(dialog()).getTitle().toString());
		press(AlertDialog.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
		assertEquals(0, activity.getListView().getAdapter().getCount());
	}

	@Test
	public void gameAndBestScoresSendTheirPageViews() {
		Dashboard.open();
		// Each screen is created and destroyed in turn; afterwards only the log lines under the
		// GoogleAnalyticsTracker tag are read.
		Robolectric.buildActivity(GameActivity.class, new Intent().putExtra("fastGame", true).putExtra("level", 1)).setup().destroy();
		Robolectric.buildActivity(BestScoreActivity.class).setup().destroy();
		String views = "";
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GoogleAnalyticsTracker"))
			views += item.msg + "\n";
		// On failure, each assert prints every logged message.
		assertTrue(views, views.contains(" /Game "));
		assertTrue(views, views.contains(" /BestScores "));
	}
}
