/*
 * Checks the fast-game pop-up: choosing a theme in its dialog and a level on its seek bar, then
 * pressing Play, must start the game with those choices as extras and close the pop-up, while
 * Cancel only closes it.
 */
package com.zaldezo.memogame.ui.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zaldezo.memogame.R;
import com.zaldezo.memogame.ui.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class FastGamePopUpTest {

	@Test
	public void playStartsTheChosenThemeAndLevelAndCancelCloses() {
		FastGamePopUp popup = Robolectric.setupActivity(FastGamePopUp.class);
		Button theme = (Button) popup.findViewById(R.id.bt_select_theme);
		assertEquals("Change theme (now: Animals)", theme.getText().toString());

		theme.performClick();
		// Item 3 of the theme dialog shows as Shapes on the button, and that same index is
		// expected as the theme extra.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
		assertEquals("Change theme (now: Shapes)", theme.getText().toString());
		((SeekBar) popup.findViewById(R.id.seek_level)).setProgress(4);
		assertEquals("5", ((TextView) popup.findViewById(R.id.tv_seek_level)).getText().toString());

		popup.findViewById(R.id.bt_popup_play).performClick();
		Intent play = shadowOf(popup).getNextStartedActivity();
		assertEquals(GameActivity.class.getName(), play.getComponent().getClassName());
		assertEquals(3, play.getIntExtra("theme", -1));
		assertEquals(5, play.getIntExtra("level", 0));
		assertTrue(play.getBooleanExtra("fastGame", false));
		// Play must both start the game and finish the pop-up.
		assertTrue(popup.isFinishing());
		// The fast game plays the level's board with no themes initialised.
		GameActivity game = Robolectric.buildActivity(GameActivity.class, play).setup().get();
		assertEquals("Level 5", ((TextView) game.findViewById(R.id.level)).getText().toString());

		FastGamePopUp cancelled = Robolectric.setupActivity(FastGamePopUp.class);
		cancelled.findViewById(R.id.bt_popup_cancel).performClick();
		assertTrue(cancelled.isFinishing());
	}
}
