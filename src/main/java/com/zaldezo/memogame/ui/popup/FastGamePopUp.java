/*
 * Shows a small popup where the player picks a level with a seek bar and a theme from a list
 * dialog, then opens GameActivity in fast-game mode. The seek bar listener writes the level into a
 * text label, and the play button reads that label back as the level. The theme choice is kept in
 * themeSelected: the dialog sets it, and refreshThemeButton shows it on the theme button. Play
 * starts the game with the theme, level and fastGame extras and closes the popup. Cancel only
 * closes the popup.
 */
package com.zaldezo.memogame.ui.popup;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zaldezo.memogame.R;
import com.zaldezo.memogame.ui.GameActivity;
import com.zaldezo.memogame.util.Utils;

public class FastGamePopUp extends Activity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener{
	private SeekBar mSeekBar;
	private Button mBtCancel, mBtSelectTheme;
	private Button mBtStart;
	private TextView mTvSeekLevel;
	/**
	 * Index into the array from Utils.getThemeName. It starts at 0, so the first theme is used
	 * until the dialog picks another.
	 */
	private int themeSelected;
	
	@Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        
        // requestWindowFeature must run before setContentView, and the icon drawable can only be
        // set after it.
        requestWindowFeature(Window.FEATURE_LEFT_ICON);
        setContentView(R.layout.activity_fast_game_popup);
        getWindow().setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, R.drawable.icon);
        
        mSeekBar = (SeekBar) findViewById(R.id.seek_level);
        mTvSeekLevel = (TextView) findViewById(R.id.tv_seek_level);
    	mBtStart = (Button) findViewById(R.id.bt_popup_play) ;
    	mBtCancel = (Button) findViewById(R.id.bt_popup_cancel);    	
    	mBtSelectTheme = (Button) findViewById(R.id.bt_select_theme);
    	
    	mBtStart.setOnClickListener(this);
    	mBtCancel.setOnClickListener(this);
    	mBtSelectTheme.setOnClickListener(this);
    	mSeekBar.setOnSeekBarChangeListener(this);
    	
    	// Puts the default theme's name on the button before the user makes any choice.
    	refreshThemeButton();
    }
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Id 0 is the only id that onCreateDialog handles. The Activity builds that dialog once
		// and shows the same one on later taps.
		case R.id.bt_select_theme: showDialog(0); break;
		case R.id.bt_popup_play: Intent nextLevelIntent = new Intent(this, GameActivity.class);
    							 Bundle mBundle = new Bundle();
    							 mBundle.putInt("theme", themeSelected);
    							 // The level is taken from the label text rather than the seek
    							 // bar, so it is the 1-based value that onProgressChanged wrote.
    							 mBundle.putInt("level", Integer.parseInt(mTvSeekLevel.getText().toString()));
    							 mBundle.putBoolean("fastGame", true);
    							 nextLevelIntent.putExtras(mBundle );
    							 startActivity(nextLevelIntent);
    							 // Closing the popup means pressing back in the game does not
    							 // return to it.
    							 finish();
    							 break;
		case R.id.bt_popup_cancel:finish(); break;
		}
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch(id) {
		case 0:
			dialog = new AlertDialog.Builder(FastGamePopUp.this)
				.setTitle(getString(R.string.fast_game_select_theme))
				.setItems(Utils.getThemeName(this), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// which is the position of the tapped row in the same name array, so it is
						// a valid index for refreshThemeButton.
						themeSelected = which;
						refreshThemeButton();
					}
				})
				.create();
			break;
		}
		return dialog;
	}
	
	private void refreshThemeButton() {
		mBtSelectTheme.setText(new StringBuilder(getString(R.string.theme_select_button)).append(" ")
																.append(Utils.getThemeName(this)[themeSelected])
																.append(")")
																.toString());
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Progress starts at 0, so adding one shows progress 0 as level 1 and progress 4 as level
		// 5.
		mTvSeekLevel.setText(String.valueOf(progress+1));
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		
	}
}
