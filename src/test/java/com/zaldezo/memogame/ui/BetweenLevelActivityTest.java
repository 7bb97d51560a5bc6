/*
 * Checks the level summary that BetweenLevelActivity computes from the extras GameActivity sends.
 * It covers the time, streak, hits and level bonuses, the level total and the running total, and
 * the extras that Next and Retry pass on. summary() builds every case from one fixed level and
 * varies only the hits left and the streak.
 */
package com.zaldezo.memogame.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.widget.TextView;

import com.zaldezo.memogame.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BetweenLevelActivityTest {

	/** A level of 20 hits, played in 30 s for 120 points, after 1000 points of earlier levels. */
	private static BetweenLevelActivity summary(int hitsLeft, int streak) {
		// timeToFinish holds the elapsed-realtime start of the level, so a start 30000 ms ago
		// makes the level take 30 s.
		Intent intent = new Intent().putExtra("level", 3).putExtra("timeToFinish", (int) SystemClock.elapsedRealtime() - 30000)
				.putExtra("pointsLevel", 120).putExtra("totalScore", 1000).putExtra("bonusHitsRemaining", hitsLeft)
				.putExtra("bonusConsecutif", streak).putExtra("initialHitRemaining", 20).putExtra("achiNbreConsecutivHits", 2)
				.putExtra("achiHitsRemaining", 9).putExtra("achiBestTime", 40);
		return Robolectric.buildActivity(BetweenLevelActivity.class, intent).setup().get();
	}

	private static String text(BetweenLevelActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void levelScoreAndTotals() {
		// Level total: 120 played + 170 time + 300 streak + 200 hits + 300 level = 1090.
		BetweenLevelActivity activity = summary(7, 4);
		assertEquals("30 seconds", text(activity, R.id.time_round_text2));
		// 500 less 11 a second
		assertEquals("170", text(activity, R.id.time_round_pts));
		// A streak of 4 earns (4 - 1) * 100 = 300.
		assertEquals("300", text(activity, R.id.bonus_pairs_pts));
		// 7 hits left is at least 20 / 3 = 6 but under 10, so the bonus is 200.
		assertEquals("200", text(activity, R.id.bonus_coups_pts));
		assertEquals("300", text(activity, R.id.bonus_level_pts));
		assertEquals("1090 points", text(activity, R.id.total_level_pts));
		assertEquals("Total score : 2090 points", text(activity, R.id.totalscore));
	}

	@Test
	public void streakAndHitBonusTiers() {
		// Out of 20 hits the tiers start at 20 / 4 = 5, 20 / 3 = 6 and 20 / 2 = 10 hits left.
		int[][] hitsAndBonus = { { 4, 0 }, { 5, 100 }, { 6, 200 }, { 9, 200 }, { 10, 500 } };
		// 4 left is below every tier, 9 still sits in the 6 tier, and 10 reaches the top tier.
		for (int[] tier : hitsAndBonus)
			assertEquals(String.valueOf(tier[1]), text(summary(tier[0], 2), R.id.bonus_coups_pts));
		// A streak of 0 or 1 earns nothing, each pair past the first 100.
		assertEquals("0", text(summary(4, 0), R.id.bonus_pairs_pts));
		assertEquals("0", text(summary(4, 1), R.id.bonus_pairs_pts));
		assertEquals("100", text(summary(4, 2), R.id.bonus_pairs_pts));
	}

	@Test
	public void nextCarriesTheTotalOnAndRetryTakesTheLevelBackOut() {
		BetweenLevelActivity activity = summary(7, 4);
		// The button names the next level, 3 + 1.
		assertEquals(activity.getString(R.string.go_to_level) + " 4 ", text(activity, R.id.bt_next));
		activity.findViewById(R.id.bt_next).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(GameActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(4, next.getIntExtra("level", 0));
		// The earlier 1000 plus this level's 1090.
		assertEquals(2090, next.getIntExtra("totalScore", 0));
		// The achievement values are running: best streak, most hits left and the sum of times.
		assertEquals(4, next.getIntExtra("achiNbreConsecutivHits", 0));
		assertEquals(9, next.getIntExtra("achiHitsRemaining", 0));
		// The earlier 40 plus this level's 30 s.
		assertEquals(70, next.getIntExtra("achiBestTime", 0));

		activity = summary(7, 4);
		activity.findViewById(R.id.bt_retry).performClick();
		Intent retry = shadowOf(activity).getNextStartedActivity();
		assertEquals(3, retry.getIntExtra("level", 0));
		// The level's 1090 is not carried back in, leaving the 1000 the level started with.
		assertEquals(1000, retry.getIntExtra("totalScore", 0));
		// Retry starts the level again with the achievement values it started with.
		assertEquals(40, retry.getIntExtra("achiBestTime", 0));
	}
}
