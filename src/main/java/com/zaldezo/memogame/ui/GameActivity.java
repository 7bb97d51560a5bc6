/*
 * Runs one memory-card level: a grid of face-down cards built from GameProperties for the level
 * and theme, revealed two at a time by taps. Each card's click listener starts the chronometer on
 * the first tap, shows the face and passes the card to checked(). That method keeps two slots for
 * the revealed cards, scores matches and misses and counts down the hits left. After every tap the
 * listener packs the results into a Bundle and, when hits run out or the board is cleared, opens
 * GameOverActivity or BetweenLevelActivity and finishes. A Google Analytics tracker records the
 * page and level details and is dispatched and stopped on destroy.
 */
package com.zaldezo.memogame.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Chronometer;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.zaldezo.memogame.R;
import com.zaldezo.memogame.model.GameProperties;
import com.zaldezo.memogame.util.Constants;
import com.zaldezo.memogame.util.Utils;

public class GameActivity extends Activity
{
    private GridView mGrid;

    private Chronometer mChronometer;
    private ImageView mImageViewCard1 = null;
    private ImageView mImageViewCard2 = null;

    private GameProperties mGameProperties;

    private int mLevel = 1;
    private int mTheme = 0;
    private int mDrawableCard1 = 0;
    private int mDrawableCard2 = 0;
    /**
     * Grid positions of the two revealed cards, compared in checked() so that tapping an already
     * revealed card again does nothing.
     */
    private int mPositionCard1 = 0;
    private int mPositionCard2 = 0;
    /**
     * Counts removed cards, two per match; the level is cleared when this equals the card list
     * size.
     */
    private int nbreCardFound = 0;
    private int scoreGame = 0;
    private int nbreHitsRemaining = 0;
    /**
     * True while no mismatched pair is left face up; a miss sets it false until a tap on a third
     * card turns both back over.
     */
    private boolean mBooleanThirdCard = true;
    private int mBundleTotalScore = 0;
    TextView mTextViewLevel;
    TextView mTextViewScore;
    TextView mTextViewHitsRemaining;
    /**
     * Single-level mode set through the extras with an explicit theme; it always ends in
     * GameOverActivity.
     */
    private boolean fastGame = false;
    /**
     * The chronometer base is set on the first tap, so the level time runs from that tap rather
     * than from opening the screen.
     */
    private boolean firstClick = true;

    // imageAdapter variable
    private int bestConsecutiv = 0;
    /**
     * bestConsecutiv is the longest run of pairs found in a row this level.
     * currentConsecutiv is the current run, reset to 0 on a miss.
     */
    private int currentConsecutiv = 0;

    // Achievement all var
    /** the max consecutive founds */
    private int mAchiNbreConsecutiveHits = 0;

    /** the max hits remainning finishing a level */
    private int mAchiHitsRemaining = 0;

    /** the total time spent finishing levels */
    private int mAchiBestTime = 0;

    private GoogleAnalyticsTracker tracker;

    @Override
    public void onCreate(Bundle icicle)
    {
        super.onCreate(icicle);

        tracker = GoogleAnalyticsTracker.getInstance();
        tracker.start(Constants.ANALYTICS_UA, this);
        tracker.trackPageView("/Game");

        setContentView(R.layout.activity_game);

        mGrid = (GridView) findViewById(R.id.myGrid);

        mTextViewLevel = (TextView) findViewById(R.id.level);
        mTextViewScore = (TextView) findViewById(R.id.txt_score);
        mTextViewHitsRemaining = (TextView) findViewById(R.id.txt_hits_remaining);

        mChronometer = (Chronometer) findViewById(R.id.chronometer);

        // Retrieve the objects from the bundle
        Bundle b = getIntent().getExtras();

        // With no extras, b is null and fastGame stays false, so the theme branch below only reads
        // b when the extras asked for fast mode.
        if (b != null)
        {
            mLevel = b.getInt("level");
            fastGame = b.getBoolean("fastGame");
            mBundleTotalScore = b.getInt("totalScore");
            mAchiNbreConsecutiveHits = b.getInt("achiNbreConsecutivHits");
            mAchiHitsRemaining = b.getInt("achiHitsRemaining");
            mAchiBestTime = b.getInt("achiBestTime");
        }

        if (fastGame)
        {
            mTheme = b.getInt("theme");
        }
        else
        {
            // The theme follows the level, e.g. level 1 uses index 0 of themeArray.
            mTheme = Utils.themeArray.get(mLevel - 1);
        }

        mGameProperties = new GameProperties(mLevel, mTheme, GameActivity.this);
        mGrid.setNumColumns(mGameProperties.getNbreColumns());

        // Pulls the rows 2 pixels closer together.
        mGrid.setVerticalSpacing(-2);
        mGrid.setAdapter(new ImageAdapter(this));

        // Hits allowed for this level; each miss uses one, and reaching 0 ends the game.
        nbreHitsRemaining = mGameProperties.getNbreHit();

        mTextViewHitsRemaining.setText(getString(R.string.hits_remaining) + " : " + nbreHitsRemaining);

        mTextViewLevel.setText(getString(R.string.level) + " " + mLevel);

        // get score from old version and submit it
        Utils.submitScoreFromOldVersion(GameActivity.this);

        // Tracker analytics
        tracker.setCustomVar(2, "Level", String.valueOf(mLevel));
        // mTheme indexes themes_array for the reported theme name, so it must be a valid index
        // there.
        tracker.setCustomVar(4, "Theme", getResources().getStringArray(R.array.themes_array)[mTheme]);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // manual dispatch
        tracker.dispatch();
        // dispatch() runs before stop() so that the hits queued during the level are sent first.
        tracker.stop();
    }

    /**
     * Maps each grid position to one entry of the card list; the item and the id are simply the
     * position.
     */
    public class ImageAdapter extends BaseAdapter
    {
        private Context mContext;

        public ImageAdapter(Context c)
        {
            mContext = c;
        }

        public int getCount()
        {
            // One cell per card, and nbreCardFound is compared with this same size to detect a
            // cleared board.
            return mGameProperties.getCardList().size();
        }

        public Object getItem(int position)
        {
            return position;
        }

        public long getItemId(int position)
        {
            return position;
        }

        public int getViewTypeCount()
        {
            // One view type per position, so the grid only hands a cell back to its own position.
            return getCount();
        }

        public int getItemViewType(int position)
        {
            return position;
        }

        public View getView(final int position, View convertView, ViewGroup parent)
        {
            final ImageView card;
            // The click listener is attached only when a new view is created. It captures that
            // view and its position, which a recycled view keeps, as its view type is its position.
            if (convertView == null)
            {
                card = new ImageView(mContext);

                card.setScaleType(ImageView.ScaleType.FIT_CENTER);

                card.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, AbsListView.LayoutParams.FILL_PARENT));

                card.setAdjustViewBounds(true);
                card.setPadding(0, 3, 0, 0);

                // card back by default
                card.setImageResource(R.drawable.dos);
                // Every tap reveals the card, updates the game state through checked(), then
                // rebuilds the result bundle and tests the end conditions.
                card.setOnClickListener(new View.OnClickListener()
                {
                    public void onClick(View view)
                    {

                        if (firstClick)
                        {
                            mChronometer.setBase(SystemClock.elapsedRealtime());
                            mChronometer.start();
                            firstClick = false;
                        }
                        // The list entry is the face drawable id; checked() compares these ids to
                        // decide whether two cards form a pair.
                        card.setImageResource(mGameProperties.getCardList().get(position));
                        checked(card, mGameProperties.getCardList().get(position), position);

                        // add in Bundle order to pass score

                        Bundle myBundle = new Bundle();
                        myBundle.putInt("level", mLevel);
                        // The base is always set by now, because the first tap sets it above.
                        // BetweenLevelActivity subtracts it from the int-cast elapsedRealtime to
                        // get the seconds taken.
                        myBundle.putInt("timeToFinish", (int) mChronometer.getBase());
                        myBundle.putInt("pointsLevel", scoreGame);
                        myBundle.putInt("totalScore", mBundleTotalScore);
                        myBundle.putInt("bonusHitsRemaining", nbreHitsRemaining);
                        myBundle.putInt("bonusConsecutif", bestConsecutiv);
                        myBundle.putInt("initialHitRemaining", mGameProperties.getNbreHit());

                        myBundle.putInt("achiNbreConsecutivHits", mAchiNbreConsecutiveHits);
                        myBundle.putInt("achiHitsRemaining", mAchiHitsRemaining);
                        myBundle.putInt("achiBestTime", mAchiBestTime);

                        myBundle.putBoolean("fastGame", fastGame);
                        if (!fastGame)
                        {
                            // A miss that uses the last hit sends the player to game over even if
                            // pairs remain.
                            if (nbreHitsRemaining == 0)
                            {
                                Intent gameOverIntent = new Intent(GameActivity.this, GameOverActivity.class);
                                gameOverIntent.putExtras(myBundle);
                                startActivity(gameOverIntent);
                                GameActivity.this.finish();
                            }
                            if (nbreCardFound == mGameProperties.getCardList().size())
                            {
                                // If this is the last level we skip btewwen
                                // level activity
                                if (mLevel == 10)
                                {
                                    Intent gameOverIntent = new Intent(GameActivity.this, GameOverActivity.class);
                                    gameOverIntent.putExtras(myBundle);
                                    startActivity(gameOverIntent);
                                    GameActivity.this.finish();
                                }
                                else
                                {
                                    Intent mIntent = new Intent(GameActivity.this, BetweenLevelActivity.class);

                                    mIntent.putExtras(myBundle);

                                    startActivity(mIntent);
                                    GameActivity.this.finish();
                                }
                            }
                        }
                        else
                        {
                            // In fast mode, running out of hits and clearing the board both end
                            // the game the same way.
                            if (nbreHitsRemaining == 0 || nbreCardFound == mGameProperties.getCardList().size())
                            {
                                Intent gameOverIntent = new Intent(GameActivity.this, GameOverActivity.class);
                                gameOverIntent.putExtras(myBundle);
                                startActivity(gameOverIntent);
                                GameActivity.this.finish();
                            }
                        }

                        // finish() does not return from this method, so the labels are still
                        // refreshed after a screen change.
                        mTextViewHitsRemaining.setText(getString(R.string.hits_remaining) + " : " + nbreHitsRemaining);
                        mTextViewScore.setText(String.valueOf(scoreGame));
                    }
                });
            }
            else
            {
                card = (ImageView) convertView;
            }

            return card;
        }

        /**
         * Worked sequence: tap A fills slot 1; tap B with a different face costs a hit and 20
         * points, and both stay face up with the flag false. Tap C then turns A and B back over,
         * empties both slots and puts C in slot 1. Tapping A or B again while they are shown
         * leaves everything unchanged.
         */
        public void checked(ImageView card, int carteFaceId, int position)
        {
            if (!mBooleanThirdCard && position != mPositionCard1 && position != mPositionCard2)
            {

                mImageViewCard1.setImageResource(R.drawable.dos);
                mImageViewCard2.setImageResource(R.drawable.dos);

                mImageViewCard1 = null;
                mImageViewCard2 = null;
                mBooleanThirdCard = true;

            }

            if (mImageViewCard1 == null)
            {
                mImageViewCard1 = card;
                mDrawableCard1 = carteFaceId;
                mPositionCard1 = position;

            }
            else if (mImageViewCard2 == null && position != mPositionCard1)
            {
                mImageViewCard2 = card;
                mDrawableCard2 = carteFaceId;
                mPositionCard2 = position;
                if (mPositionCard1 != mPositionCard2)
                {
                    if (mDrawableCard1 == mDrawableCard2)
                    {
                        // pair found
                        mImageViewCard1.setVisibility(View.INVISIBLE);
                        mImageViewCard2.setVisibility(View.INVISIBLE);

                        // CLICKABLE FALSE
                        mImageViewCard2.setClickable(false);
                        mImageViewCard1.setClickable(false);

                        mImageViewCard1 = null;
                        mImageViewCard2 = null;
                        nbreCardFound = nbreCardFound + 2;

                        // add score
                        scoreGame = scoreGame + 50;

                        // add for consecutive score
                        currentConsecutiv++;
                        if (currentConsecutiv > bestConsecutiv)
                        {
                            bestConsecutiv = currentConsecutiv;
                        }

                    }
                    else
                    {
                        // A miss uses one hit.
                        nbreHitsRemaining--;
                        // Lowering hits remaining
                        if (nbreHitsRemaining <= 3 && mLevel > 1)
                        {
                            mTextViewHitsRemaining.setTextColor(Color.rgb(255, 108, 108));
                            if (nbreHitsRemaining == 3)
                            {
                                Toast.makeText(GameActivity.this, String.valueOf(nbreHitsRemaining) + " " + getString(R.string.hits_remaining) + "!",
                                        Toast.LENGTH_SHORT).show();
                            }
                        }

                        // Each miss subtracts 20, so the level score can go below zero, e.g. 2
                        // pairs and 6 misses give 100 - 120 = -20.
                        scoreGame = scoreGame - 20;
                        mBooleanThirdCard = false;
                        currentConsecutiv = 0;
                    }
                }
            }

        }

    }

}
