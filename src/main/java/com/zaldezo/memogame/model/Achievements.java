/*
 * Turns a player's saved records into online achievement unlocks. The one public method takes
 * every statistic at once and checks each against fixed tiers. It sends one unlock request per
 * tier reached, but only when there is a network connection and a user is logged in to OpenFeint.
 * Each request reports back through a callback that sets the result of the activity given at
 * construction, so the later callback overwrites the earlier result.
 */
package com.zaldezo.memogame.model;

import android.app.Activity;
import android.widget.Toast;

import com.zaldezo.memogame.util.Utils;
import com.openfeint.api.OpenFeint;
import com.openfeint.api.resource.Achievement;

public class Achievements {

	// ************************************************************************************
	// Achievement progression defines

	private final static String NORMAL_MODE_1 = "751892";
	private final static String NORMAL_MODE_2 = "751902";
	private final static String NORMAL_MODE_3 = "751912";

	private final static String PRO_MODE_1 = "751922";
	private final static String PRO_MODE_2 = "751932";
	private final static String PRO_MODE_3 = "751942";

	private final static String TRAINING_MODE_1 = "751952";
	private final static String TRAINING_MODE_2 = "751962";
	private final static String TRAINING_MODE_3 = "751972";
	private final static String TRAINING_MODE_4 = "751982";

	private final static String ELEPHANT_MEMORY_1 = "751992";
	private final static String ELEPHANT_MEMORY_2 = "752002";
	private final static String ELEPHANT_MEMORY_3 = "752012";

	private final static String ADDICT_MODE_1 = "752022";
	private final static String ADDICT_MODE_2 = "752032";
	private final static String ADDICT_MODE_3 = "752042";

	private final static String SCORE_MODE_1 = "752052";
	private final static String SCORE_MODE_2 = "752062";
	private final static String SCORE_MODE_3 = "752072";

	private final static String LEVEL_MODE_1 = "752082";
	private final static String LEVEL_MODE_2 = "752092";
	private final static String LEVEL_MODE_3 = "752102";

	private final static String SURVIVOR_MODE = "752112";

	// ************************************************************************************

	// Main Activity
	private Activity mActivity;

	/**
	 * The activity is used for the connection check, for toasts and for setting its result, and
	 * this object keeps a reference to it while unlock requests are pending.
	 */
	public Achievements(Activity activity) {

		mActivity = activity;

	}

	/**
	 * Tiers are checked one by one rather than as an else-if chain, so a value that reaches the
	 * top tier also unlocks every lower one. For example, a best time of 180 passes 350, 250 and
	 * 200 and sends three requests. Achievements already earned are requested again on every call.
	 */
	public void checkAchievements(int bestTime, int numberOfGamesWin, int bestSuccessivNumber, int bestTimeFast10, int bestScoreFast10, int numberPlayedParties, int bestScore, int maxHitsRemaining, int level) {

		if (Utils.checkConnection(mActivity)) {

			if (OpenFeint.isUserLoggedIn()) {

				// NORMAL MODE time
				if (bestTime > 0) {
					// Lower is better here, and the enclosing check means that zero or a negative
					// time unlocks nothing even though it is below every limit.
					if (bestTime <= 350) {
						unlockAchievement(NORMAL_MODE_1);
					}
					if (bestTime <= 250) {
						unlockAchievement(NORMAL_MODE_2);
					}
					if (bestTime <= 200) {
						unlockAchievement(NORMAL_MODE_3);
					}
				}

				// LEVEL MODE
				if (level >= 3) {
					unlockAchievement(LEVEL_MODE_1);
				}
				if (level >= 7) {
					unlockAchievement(LEVEL_MODE_2);
				}
				// This is exact equality, and 10 is the highest level GameProperties defines, so
				// this tier needs the top level itself.
				if (level == 10) {
					unlockAchievement(LEVEL_MODE_3);
				}

				// PRO MODE games won
				if (numberOfGamesWin >= 25) {
					unlockAchievement(PRO_MODE_1);
				}
				if (numberOfGamesWin >= 50) {
					unlockAchievement(PRO_MODE_2);
				}
				if (numberOfGamesWin >= 100) {
					unlockAchievement(PRO_MODE_3);
				}

				// ELEPHANT MEMORY
				if (bestSuccessivNumber >= 3) {
					unlockAchievement(ELEPHANT_MEMORY_1);
				}
				if (bestSuccessivNumber >= 5) {
					unlockAchievement(ELEPHANT_MEMORY_2);
				}
				if (bestSuccessivNumber >= 10) {
					unlockAchievement(ELEPHANT_MEMORY_3);
				}

				// TRAINING MODE time
				if (bestTimeFast10 > 0) {
					// The same lower-is-better rule applies: 45 unlocks only the first tier, and
					// 25 unlocks both.
					if (bestTimeFast10 <= 60) {
						unlockAchievement(TRAINING_MODE_1);
					}
					if (bestTimeFast10 <= 30) {
						unlockAchievement(TRAINING_MODE_2);
					}
				}
				// TRAINING MODE score
				if (bestScoreFast10 >= 500) {
					unlockAchievement(TRAINING_MODE_3);
				}

				if (bestScoreFast10 >= 500) {
					unlockAchievement(TRAINING_MODE_4);
				}

				// ADDICT MODE
				if (numberPlayedParties >= 50) {
					unlockAchievement(ADDICT_MODE_1);
				}
				if (numberPlayedParties >= 200) {
					unlockAchievement(ADDICT_MODE_2);
				}
				if (numberPlayedParties >= 500) {
					unlockAchievement(ADDICT_MODE_3);
				}

				// SCORE MODE
				if (bestScore >= 5000) {
					unlockAchievement(SCORE_MODE_1);
				}
				if (bestScore >= 10000) {
					unlockAchievement(SCORE_MODE_2);
				}
				if (bestScore >= 15000) {
					unlockAchievement(SCORE_MODE_3);
				}

				// SURVIVOR MODE
				if (maxHitsRemaining >= 15) {
					unlockAchievement(SURVIVOR_MODE);
				}

			}

		}

	}

	/**
	 * unlock the achievement with achievement id
	 * 
	 * @param achievementId
	 */
	private void unlockAchievement(String achievementId) {

		// The request is asynchronous, so this method returns at once and a callback sets the
		// activity's result later. The newUnlock flag is never read, so unlocking an achievement
		// that was already earned also counts as success.
		new Achievement(achievementId).unlock(new Achievement.UnlockCB() {

			@Override
			public void onSuccess(boolean newUnlock) {
				mActivity.setResult(Activity.RESULT_OK);
			}

			@Override
			public void onFailure(String exceptionMessage) {
				Toast.makeText(mActivity, "Error (" + exceptionMessage + ") unlocking achievement.", Toast.LENGTH_SHORT).show();
				mActivity.setResult(Activity.RESULT_CANCELED);
			}

		});

	}

}
