/*
 * Tests the tiers at which Achievements.checkAchievements unlocks each achievement, and that it
 * sends nothing when nobody is signed in or there is no network. Each check starts from a cleared
 * service state and a newly opened dashboard. It then reads back which of the ALL ids the
 * signed-in user now holds, so one test can compare several checks without one check's unlocks
 * leaking into the next.
 */
package com.zaldezo.memogame.model;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import com.openfeint.api.OpenFeint;
import com.openfeint.api.resource.ServiceState;
import com.openfeint.api.ui.Dashboard;
import com.zaldezo.memogame.ui.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class AchievementsTest {

	// Normal time 1-3, pro 1-3, training 1-4, elephant 1-3, addict 1-3, score 1-3, level 1-3, survivor
	private static final String[] ALL = { "751892", "751902", "751912", "751922", "751932", "751942", "751952", "751962", "751972", "751982",
			"751992", "752002", "752012", "752022", "752032", "752042", "752052", "752062", "752072", "752082", "752092", "752102", "752112" };

	/**
	 * Used only as the Context for Achievements; the home screen reads no extras, so it can be set
	 * up bare.
	 */
	private Activity activity;

	@Before
	public void setUp() {
		// The service state is static and outlives earlier tests, so it is cleared first.
		ServiceState.reset();
		// Opening the dashboard leaves a user signed in, and ServiceState.unlocked reads that
		// user's name.
		Dashboard.open();
		activity = Robolectric.setupActivity(HomeActivity.class);
	}

	/** The achievements that one check unlocks. */
	private TreeSet<String> check(int bestTime, int gamesWon, int streak, int fastTime, int fastScore, int played, int score, int hits, int level) {
		// Cleared again before each call, so the result holds only what this one check unlocked,
		// not what earlier checks in the same test did.
		ServiceState.reset();
		Dashboard.open();
		new Achievements(activity).checkAchievements(bestTime, gamesWon, streak, fastTime, fastScore, played, score, hits, level);
		// A TreeSet equals any set with the same ids and prints them sorted when an assertion
		// fails.
		TreeSet<String> unlocked = new TreeSet<String>();
		for (String id : ALL)
			if (ServiceState.unlocked(id))
				unlocked.add(id);
		return unlocked;
	}

	private static TreeSet<String> set(String... ids) {
		return new TreeSet<String>(Arrays.asList(ids));
	}

	/**
	 * The arguments follow checkAchievements: best time, games won, streak, fast time, fast score,
	 * games played, score, hits, level.
	 */
	@Test
	public void eachFamilysTiers() {
		// Just short of every first tier: nothing.
		assertEquals(set(), check(351, 24, 2, 61, 499, 49, 4999, 14, 2));
		// At every second tier: the first two of each family.
		assertEquals(set("751892", "751902", "751922", "751932", "751952", "751962", "751992", "752002", "752022", "752032", "752052", "752062",
				"752082", "752092"), check(250, 50, 5, 30, 499, 200, 10000, 14, 7));
		// At the top: all of them.
		assertEquals(set(ALL), check(200, 100, 10, 30, 500, 500, 15000, 15, 10));
		// A time of 0 is no time, and past level 10 is not level 10.
		assertEquals(set("752082", "752092"), check(0, 0, 0, 0, 0, 0, 0, 0, 11));
	}

	@Test
	public void nothingIsSentWithNoConnectionOrNobodySignedIn() {
		// The first call has nobody signed in. The second call has a user signed in but no active
		// network, so only the connection check stands between it and an unlock.
		OpenFeint.setCurrentUser(null);
		new Achievements(activity).checkAchievements(200, 100, 10, 30, 500, 500, 15000, 15, 10);
		Dashboard.open();
		ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(null);
		new Achievements(activity).checkAchievements(200, 100, 10, 30, 500, 500, 15000, 15, 10);
		// ServiceState.unlocked needs a current user, which the dashboard opened above provides.
		for (String id : ALL)
			assertEquals(id, false, ServiceState.unlocked(id));
	}
}
