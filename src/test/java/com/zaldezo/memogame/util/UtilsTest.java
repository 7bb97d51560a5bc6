/*
 * Tests Utils: sending a stored best score to a leaderboard once when a level starts, username
 * checks with their toasts, the theme names and the phone ID. setUp calls ServiceState.reset()
 * before each test so every test starts from the same service state.
 */
package com.zaldezo.memogame.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.openfeint.api.resource.ServiceState;
import com.openfeint.api.ui.Dashboard;
import com.zaldezo.memogame.R;
import com.zaldezo.memogame.ui.GameActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

	private Application context;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		ServiceState.reset();
	}

	/**
	 * A fast game at level 1 is the level start that the score-submission test relies on.
	 */
	private static void startLevel() {
		Robolectric.buildActivity(GameActivity.class, new Intent().putExtra("fastGame", true).putExtra("level", 1)).setup();
	}

	@Test
	public void oldScoreIsSubmittedOnceAndOnlyWhenStored() {
		// A player is signed in first, so the stored best score is the only condition left: with
		// none stored, nothing is sent and the sent flag stays false.
		Dashboard.open();
		SharedPreferences settings = context.getSharedPreferences(Constants.PREF_NAME, Context.MODE_PRIVATE);
		startLevel();
		assertTrue(ServiceState.board("595404").isEmpty());
		assertFalse(settings.getBoolean(Constants.PREF_OLD_SCORE_SENT, false));

		settings.edit().putString(Constants.PREF_BEST_SCORE, "1234").commit();
		startLevel();
		assertEquals(1234, ServiceState.board("595404").get(0).score);
		assertTrue(settings.getBoolean(Constants.PREF_OLD_SCORE_SENT, false));
		assertEquals("Your old score (1234) have been saved", ShadowToast.getTextOfLatestToast());

		// The player is signed in again after the reset, but the sent flag kept in preferences
		// must stop the old score from being sent a second time.
		ServiceState.reset();
		Dashboard.open();
		startLevel();
		assertTrue(ServiceState.board("595404").isEmpty());
	}

	@Test
	public void validUsername() throws Exception {
		assertTrue(Utils.validUsername("good_name-2", context));
		// "@name" must show the unauthorized-symbols toast and "na.me" the bad-characters one;
		// ".name" and an empty name only have to be rejected.
		assertFalse(Utils.validUsername(".name", context));
		assertFalse(Utils.validUsername("@name", context));
		assertEquals(context.getString(R.string.unauthorized_symbols), ShadowToast.getTextOfLatestToast());
		assertFalse(Utils.validUsername("na.me", context));
		assertEquals(context.getString(R.string.bad_characters), ShadowToast.getTextOfLatestToast());
		assertFalse(Utils.validUsername("", context));
	}

	@Test
	public void themeNamesAndPhoneId() {
		String[] names = Utils.getThemeName(context);
		assertEquals(12, names.length);
		assertEquals("Animals", names[0]);
		assertEquals("Vehicles", names[11]);

		Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
		assertEquals("a1b2c3", Utils.getUniquePhoneID(context));
	}
}
