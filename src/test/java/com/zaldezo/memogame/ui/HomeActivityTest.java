/*
 * Clicks each home-screen button and checks which activity it starts. The helper open clicks,
 * reads the started intent from the home activity's shadow and builds that screen from the same
 * intent, so the game screen's level label can be read.
 */
package com.zaldezo.memogame.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.zaldezo.memogame.R;
import com.zaldezo.memogame.ui.popup.FastGamePopUp;
import com.zaldezo.memogame.util.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

	/** Clicks the button and opens the screen that it starts, which must be the given one. */
	private static Activity open(Activity from, int button, Class<? extends Activity> screen) {
		from.findViewById(button).performClick();
		// getNextStartedActivity takes the intent off the shadow's queue, so each click's intent
		// is read once and the final null check proves no extra activity was started.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	@Test
	public void eachButtonOpensItsScreen() {
		HomeActivity home = Robolectric.setupActivity(HomeActivity.class);

		// Clearing the shared themeArray first makes the size check prove that starting a game
		// filled it with ten distinct themes.
		Utils.themeArray = null;
		Activity game = open(home, R.id.bt_start, GameActivity.class);
		assertEquals(10, new HashSet<Integer>(Utils.themeArray).size());
		assertEquals("Level 1", ((TextView) game.findViewById(R.id.level)).getText().toString());

		open(home, R.id.bt_fast_game, FastGamePopUp.class);
		open(home, R.id.bt_score, BestScoreActivity.class);
		assertNull(shadowOf(home).getNextStartedActivity());
	}
}
