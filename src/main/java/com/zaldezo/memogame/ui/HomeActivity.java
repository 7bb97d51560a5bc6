package com.zaldezo.memogame.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zaldezo.memogame.R;
import com.zaldezo.memogame.ui.popup.FastGamePopUp;
import com.zaldezo.memogame.util.Utils;

/**
 * Launcher screen: starts a normal game at level 1, the fast game popup or the best scores.
 */
public class HomeActivity extends Activity implements View.OnClickListener
{

    @Override
    public void onCreate(Bundle icicle)
    {
        super.onCreate(icicle);

        setContentView(R.layout.activity_home);

        findViewById(R.id.bt_start).setOnClickListener(this);
        findViewById(R.id.bt_fast_game).setOnClickListener(this);
        findViewById(R.id.bt_score).setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
        case R.id.bt_start:
            // A normal game reads its themes from Utils.themeArray, one a level.
            Utils.initialisation(this);
            startActivity(new Intent(this, GameActivity.class).putExtra("level", 1));
            break;
        case R.id.bt_fast_game:
            startActivity(new Intent(this, FastGamePopUp.class));
            break;
        case R.id.bt_score:
            startActivity(new Intent(this, BestScoreActivity.class));
            break;
        }
    }

}
