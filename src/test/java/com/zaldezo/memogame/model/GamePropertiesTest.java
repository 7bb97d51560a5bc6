/*
 * Checks the board GameProperties builds for each level: its hit count, its column count, and a
 * card list that holds each of the theme's first drawables exactly twice. The column count depends
 * on the display height, so one test runs on Robolectric's default display and the other on an 800
 * dp tall one.
 */
package com.zaldezo.memogame.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.zaldezo.memogame.ui.HomeActivity;
import com.zaldezo.memogame.util.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class GamePropertiesTest {

	/** Cards, hits and columns of levels 1 to 10. */
	private static final int[][] LEVELS = { { 6, 4, 3 }, { 8, 6, 4 }, { 12, 9, 4 }, { 16, 14, 4 }, { 16, 12, 4 }, { 20, 16, 4 }, { 20, 12, 4 },
			{ 30, 30, 5 }, { 30, 26, 5 }, { 30, 20, 5 } };

	@Test
	public void eachLevelsBoardOnASmallDisplay() {
		// Robolectric's display is 470 px high: from level 6 on, one more column.
		Activity activity = Robolectric.setupActivity(HomeActivity.class);
		// Theme 5's drawables in order. Each level's list is checked against its first cards / 2
		// entries; for example, level 1's 6 cards use the first 3.
		int[] drawables = Utils.getThemeDrawables(activity, 5);
		for (int level = 1; level <= 10; level++) {
			GameProperties properties = new GameProperties(level, 5, activity);
			int[] expected = LEVELS[level - 1];
			assertEquals(expected[1], properties.getNbreHit());
			// Level 6, for example, expects 4 + 1 = 5 columns here.
			assertEquals(expected[2] + (level >= 6 ? 1 : 0), properties.getNbreColumns());
			assertEquals(expected[0], properties.getCardList().size());
			// Each of the theme's first cards / 2 drawables, twice.
			for (int i = 0; i < expected[0] / 2; i++)
				assertEquals(2, Collections.frequency(properties.getCardList(), drawables[i]));
		}
		// Levels outside 1 to 10 get an empty card list.
		assertTrue(new GameProperties(0, 5, activity).getCardList().isEmpty());
		assertTrue(new GameProperties(11, 5, activity).getCardList().isEmpty());
	}

	@Test
	public void noExtraColumnOnATallDisplay() {
		// The qualifier has to be set before the activity is created for its display to be tall.
		RuntimeEnvironment.setQualifiers("h800dp");
		Activity activity = Robolectric.setupActivity(HomeActivity.class);
		for (int level = 1; level <= 10; level++)
			assertEquals(LEVELS[level - 1][2], new GameProperties(level, 0, activity).getNbreColumns());
	}
}
