/*
 * Shows the end-of-level summary. It reads the results that GameActivity packs into the intent
 * extras, derives a time score and two bonuses, and adds them with a per-level bonus into a level
 * total and a running total, showing each part. It then raises the achievement maxima, adds this
 * level's seconds to the accumulated time, and passes them to Achievements.checkAchievements.
 * Retry restarts the same level in GameActivity with the pre-level score and the achievement
 * values received. Next starts the following level with the updated totals, and both buttons
 * finish this activity.
 */
package com.zaldezo.memogame.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldezo.memogame.R;
import com.zaldezo.memogame.model.Achievements;

public class BetweenLevelActivity extends Activity
{

    /**
     * Without extras, the level stays 1 and every other value stays 0, and the score is still
     * computed from those defaults.
     */
    protected int mBundleLevel = 1;
    private int mBundleTimeToFinishLevel = 0;
    private int mBundlePointsLevel = 0;
    protected int mBundleHitsRemaining = 0;
    private int mBundleNbreConsecutiveHits = 0;
    private int mBundleInitialHitsRemaining = 0;
    /**
     * Running score carried in from earlier levels, before this level's points are added.
     */
    private int mBundleTotalScore = 0;

    /**
     * Both are set in onCreate and read later by the button listeners, which are attached at the
     * end of onCreate.
     */
    protected int totalLevelScore = 0;
    protected int totalScore = 0;

    private Button btRetryLevel;
    private Button btNextLevel;

    protected TextView txtLevelName;
    private TextView txtPointsRoundScore;
    private TextView txtTimeRoundText;
    private TextView txtTimeRoundPoints;
    private TextView txtBonusPairsText;
    private TextView txtBonusPairsPoints;
    private TextView txtBonusHitsLeftText;
    private TextView txtBonusHitsLeftPoints;
    private TextView txtBonusLevelTitle;
    private TextView txtBonusLevelPoints;
    private TextView txtLevelScorePoints;
    protected TextView txtTotalScore;

    // Achievement all var
    /** the max consecutive founds */
    private int mAchiNbreConsecutiveHits = 0;

    /** the max hits remainning finishing a level */
    private int mAchiMaxHitsRemaining = 0;

    /** the total time spent finishing levels */
    protected int mAchiBestTime = 0;

    @Override
    public void onCreate(Bundle icicle)
    {
        super.onCreate(icicle);

        setContentView(R.layout.activity_between_level);

        txtLevelName = (TextView) findViewById(R.id.level_name);
        txtPointsRoundScore = (TextView) findViewById(R.id.pts_round_pts);
        txtTimeRoundText = (TextView) findViewById(R.id.time_round_text2);
        txtTimeRoundPoints = (TextView) findViewById(R.id.time_round_pts);
        txtBonusPairsText = (TextView) findViewById(R.id.bonus_pairs_text2);
        txtBonusPairsPoints = (TextView) findViewById(R.id.bonus_pairs_pts);
        txtBonusHitsLeftText = (TextView) findViewById(R.id.bonus_coups_text2);
        txtBonusHitsLeftPoints = (TextView) findViewById(R.id.bonus_coups_pts);
        txtBonusLevelTitle = (TextView) findViewById(R.id.bonus_level_text1);
        txtBonusLevelPoints = (TextView) findViewById(R.id.bonus_level_pts);
        txtLevelScorePoints = (TextView) findViewById(R.id.total_level_pts);
        txtTotalScore = (TextView) findViewById(R.id.totalscore);
        btRetryLevel = (Button) findViewById(R.id.bt_retry);
        btNextLevel = (Button) findViewById(R.id.bt_next);

        // On this screen the rank area and the second bottom row stay hidden and only the first
        // bottom row is shown.
        RelativeLayout rank = (RelativeLayout) findViewById(R.id.relative_rank);
        rank.setVisibility(View.GONE);

        LinearLayout bottom1 = (LinearLayout) findViewById(R.id.linear_between_bottom_1);
        LinearLayout bottom2 = (LinearLayout) findViewById(R.id.linear_between_bottom_2);
        bottom1.setVisibility(View.VISIBLE);
        bottom2.setVisibility(View.GONE);
        // Retrieve the objects from the bundle
        Bundle b = getIntent().getExtras();

        // Bundle.getInt returns 0 for an absent key, so a missing entry scores as zero instead of
        // failing.
        if (b != null)
        {
            mBundleLevel = b.getInt("level");
            mBundleTimeToFinishLevel = b.getInt("timeToFinish");
            mBundlePointsLevel = b.getInt("pointsLevel");
            mBundleHitsRemaining = b.getInt("bonusHitsRemaining");
            mBundleNbreConsecutiveHits = b.getInt("bonusConsecutif");
            mBundleTotalScore = b.getInt("totalScore");
            mBundleInitialHitsRemaining = b.getInt("initialHitRemaining");
            mAchiNbreConsecutiveHits = b.getInt("achiNbreConsecutivHits");
            mAchiMaxHitsRemaining = b.getInt("achiHitsRemaining");
            mAchiBestTime = b.getInt("achiBestTime");
        }

        // Labels the button with the following level, e.g. level 3 gives "<go_to_level> 4 ".
        String nextLevel = String.valueOf(mBundleLevel + 1);
        btNextLevel.setText(getString(R.string.go_to_level) + " " + nextLevel + " ");

        // calculate score time
        // timeToFinish is the chronometer base (elapsedRealtime at the level's first click) cast
        // to int. The current time is cast the same way, so the difference is in whole seconds.
        // For example, base 100000 and now 130500 give 30 s, so scoreFromTime is 500 - 330 = 170.
        // Past 45 s that value turns negative and lowers the level total.
        int timeForLevel = ((int) SystemClock.elapsedRealtime() - mBundleTimeToFinishLevel) / 1000;
        // base of 500 pts, minus 11 pts per second
        int scoreFromTime = 500 - (timeForLevel * 11);

        // bonus consecutiv
        int bonusPairs = 0;
        // Gives 100 points per pair in the best run beyond the first, e.g. a run of 4 gives 300
        // and a run of 1 gives 0.
        if (mBundleNbreConsecutiveHits != 0)
        {
            bonusPairs = (mBundleNbreConsecutiveHits - 1) * 100;
        }

        // bonus HitRemaining
        int bonusHitsRemaining = 0;

        // The checks go from the lowest threshold to the highest, so the last one met wins.
        // Integer division applies, e.g. with 20 initial hits the thresholds are 5, 6 and 10, so 7
        // left gives 200 and 4 left gives 0. With 1 initial hit every threshold is 0 and the bonus
        // is 500.
        if (mBundleHitsRemaining >= mBundleInitialHitsRemaining / 4)
        {

            bonusHitsRemaining = 100;
        }
        if (mBundleHitsRemaining >= mBundleInitialHitsRemaining / 3)
        {

            bonusHitsRemaining = 200;
        }
        if (mBundleHitsRemaining >= mBundleInitialHitsRemaining / 2)
        {

            bonusHitsRemaining = 500;
        }

        // TOTAL LEVEL SCORE
        totalLevelScore = mBundlePointsLevel + scoreFromTime + bonusHitsRemaining + bonusPairs + mBundleLevel * 100;

        // Level total example: 300 points, time score 170, hits bonus 200, pairs bonus 300 and
        // level 3 (300) give 1270, which is then added to the carried score.
        totalScore = mBundleTotalScore + totalLevelScore;

        // SET TEXT
        txtLevelName.setText(getString(R.string.level) + " " + mBundleLevel + " " + getString(R.string.level_completed));
        // Each row shows one part of the level total next to the raw value it came from.
        txtPointsRoundScore.setText(String.valueOf(mBundlePointsLevel));
        txtTimeRoundText.setText(timeForLevel + " " + getString(R.string.seconds));
        txtTimeRoundPoints.setText(String.valueOf(scoreFromTime));
        txtBonusPairsText.setText(mBundleNbreConsecutiveHits + " " + getString(R.string.consecutiv_founds));
        txtBonusPairsPoints.setText(String.valueOf(bonusPairs));
        txtBonusHitsLeftText.setText(String.valueOf(mBundleHitsRemaining) + " " + getString(R.string.hits_remaining));
        txtBonusHitsLeftPoints.setText(String.valueOf(bonusHitsRemaining));
        txtBonusLevelTitle.setText("Bonus level " + mBundleLevel);
        txtBonusLevelPoints.setText(String.valueOf(mBundleLevel * 100));
        txtLevelScorePoints.setText(String.valueOf(totalLevelScore) + " " + getString(R.string.points));
        txtTotalScore.setText(getString(R.string.total_score) + " : " + String.valueOf(totalScore) + " " + getString(R.string.points));

        // add to achivement variable
        if (mBundleNbreConsecutiveHits > mAchiNbreConsecutiveHits)
        {
            // The achievement values only ever grow here, so they hold the best result over all
            // levels played.
            mAchiNbreConsecutiveHits = mBundleNbreConsecutiveHits;
        }
        if (mBundleHitsRemaining > mAchiMaxHitsRemaining)
        {
            mAchiMaxHitsRemaining = mBundleHitsRemaining;
        }
        // Despite its name, mAchiBestTime is a running sum: each completed level adds its seconds.
        mAchiBestTime = mAchiBestTime + timeForLevel;
        // The zero arguments are values this screen does not track. The check runs every time this
        // screen is shown, including when the player then retries.
        new Achievements(this).checkAchievements(mAchiBestTime, 0, mAchiNbreConsecutiveHits, 0, 0, 0, totalScore, mAchiMaxHitsRemaining, mBundleLevel);

        // Set listener buttons
        btRetryLevel.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // Retry restores the score from before this level, equal to mBundleTotalScore, and
                // the achievement values that this level started with.
                totalScore = totalScore - totalLevelScore;
                // Only level, score and achievement values are sent. GameActivity then reads
                // fastGame as false and derives the theme from the level again.
                Intent mIntent = new Intent(BetweenLevelActivity.this, GameActivity.class);
                Bundle mBundle = new Bundle();
                mBundle.putInt("level", mBundleLevel);
                mBundle.putInt("totalScore", totalScore);
                // Reads the values as they arrived in the intent, discarding the updates made in
                // onCreate, so a retried level's time and maxima are not counted twice.
                mBundle.putInt("achiNbreConsecutivHits", getIntent().getIntExtra("achiNbreConsecutivHits", 0));
                mBundle.putInt("achiHitsRemaining", getIntent().getIntExtra("achiHitsRemaining", 0));
                mBundle.putInt("achiBestTime", getIntent().getIntExtra("achiBestTime", 0));
                mIntent.putExtras(mBundle);
                startActivity(mIntent);
                BetweenLevelActivity.this.finish();

            }
        });

        btNextLevel.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // Moves to the following level; GameActivity picks that level's theme from
                // themeArray at index level - 1.
                mBundleLevel++;

                Intent intent = new Intent(BetweenLevelActivity.this, GameActivity.class);
                Bundle mBundle = new Bundle();
                mBundle.putInt("level", mBundleLevel);
                mBundle.putInt("totalScore", totalScore);
                // The updated maxima and summed time go forward so they keep accumulating over the
                // levels.
                mBundle.putInt("achiNbreConsecutivHits", mAchiNbreConsecutiveHits);
                mBundle.putInt("achiHitsRemaining", mAchiMaxHitsRemaining);
                mBundle.putInt("achiBestTime", mAchiBestTime);
                intent.putExtras(mBundle);
                startActivity(intent);
                BetweenLevelActivity.this.finish();

            }
        });
    }

}
