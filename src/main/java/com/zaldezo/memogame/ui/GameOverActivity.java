package com.zaldezo.memogame.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.openfeint.api.OpenFeint;
import com.openfeint.api.resource.Leaderboard;
import com.openfeint.api.resource.Score;
import com.zaldezo.memogame.R;
import com.zaldezo.memogame.model.Achievements;
import com.zaldezo.memogame.ui.popup.FastGamePopUp;
import com.zaldezo.memogame.util.Constants;
import com.zaldezo.memogame.util.Utils;

/**
 * End of a game: when the hits run out, when level 10 is cleared and when a fast game ends. It
 * shows the last level's breakdown as BetweenLevelActivity does, the final score and the
 * leaderboard rank, and offers to play again, go back to the menu or see the best scores.
 */
public class GameOverActivity extends BetweenLevelActivity implements View.OnClickListener
{

    private boolean fastGame = false;

    @Override
    public void onCreate(Bundle icicle)
    {
        // Shows and scores the last level, and checks its achievements.
        super.onCreate(icicle);

        fastGame = getIntent().getBooleanExtra("fastGame", false);
        // Hits left mean every card was found. With none left, this level's score is taken back
        // out of the total, as Retry does.
        boolean won = mBundleHitsRemaining > 0;
        int finalScore = won ? totalScore : totalScore - totalLevelScore;

        findViewById(R.id.linear_between_bottom_1).setVisibility(View.GONE);
        findViewById(R.id.linear_between_bottom_2).setVisibility(View.VISIBLE);
        findViewById(R.id.relative_rank).setVisibility(View.VISIBLE);

        if (won)
        {
            txtLevelName.setText(getString(R.string.won_game));
        }
        else
        {
            txtLevelName.setText(getString(R.string.you_lose) + " " + getString(R.string.failed_level) + " " + mBundleLevel);
        }
        txtTotalScore.setText(getString(R.string.total_score) + " : " + String.valueOf(finalScore) + " " + getString(R.string.points));

        // Achievements only the end of a game knows: games played, normal games won, and the time
        // and score of a fast game won at level 10.
        SharedPreferences settings = getSharedPreferences(Constants.PREF_NAME, Context.MODE_PRIVATE);
        int gamesPlayed = settings.getInt(Constants.PREF_GAMES_PLAYED, 0) + 1;
        int gamesWon = settings.getInt(Constants.PREF_GAMES_WON, 0) + (won && !fastGame ? 1 : 0);
        settings.edit().putInt(Constants.PREF_GAMES_PLAYED, gamesPlayed).putInt(Constants.PREF_GAMES_WON, gamesWon).commit();
        boolean fast10Won = won && fastGame && mBundleLevel == 10;
        new Achievements(this).checkAchievements(0, gamesWon, 0, fast10Won ? mAchiBestTime : 0, fast10Won ? finalScore : 0, gamesPlayed, 0, 0, 0);

        final TextView txtRank = (TextView) findViewById(R.id.rank_pts);
        final View progressRank = findViewById(R.id.progress_rank_pts);
        if (fastGame)
        {
            progressRank.setVisibility(View.GONE);
            txtRank.setText(R.string.in_training_mode);
        }
        else
        {
            new Score(finalScore).submitTo(new Leaderboard("595404"), new Score.SubmitToCB()
            {
                @Override
                public void onSuccess(boolean newHighScore)
                {
                    new Leaderboard("595404").getUserScore(OpenFeint.getCurrentUser(), new Leaderboard.GetUserScoreCB()
                    {
                        @Override
                        public void onSuccess(Score userScore)
                        {
                            progressRank.setVisibility(View.GONE);
                            txtRank.setText(getString(R.string.rank) + " : " + userScore.rank);
                        }
                    });
                }

                @Override
                public void onFailure(String exceptionMessage)
                {
                    progressRank.setVisibility(View.GONE);
                    txtRank.setText(R.string.unavailable);
                }
            });
        }

        findViewById(R.id.replay_game).setOnClickListener(this);
        findViewById(R.id.retour_menu).setOnClickListener(this);
        findViewById(R.id.voir_top).setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
        case R.id.replay_game:
            if (fastGame)
            {
                startActivity(new Intent(this, FastGamePopUp.class));
            }
            else
            {
                // A new game gets new themes.
                Utils.initialisation(this);
                startActivity(new Intent(this, GameActivity.class).putExtra("level", 1));
            }
            finish();
            break;
        case R.id.retour_menu:
            finish();
            break;
        case R.id.voir_top:
            startActivity(new Intent(this, BestScoreActivity.class));
            break;
        }
    }

}
