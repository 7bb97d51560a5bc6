package com.zaldezo.memogame.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.openfeint.api.resource.ServiceState;
import com.zaldezo.memogame.R;
import com.zaldezo.memogame.model.GameProperties;
import com.zaldezo.memogame.util.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

	private GameActivity game;
	private List<Integer> cards;

	@Before
	public void setUp() {
		ServiceState.reset();
		Utils.initialisation(RuntimeEnvironment.getApplication());
	}

	private void start(Intent intent) {
		game = Robolectric.buildActivity(GameActivity.class, intent).setup().get();
		cards = ((GameProperties) ReflectionHelpers.getField(game, "mGameProperties")).getCardList();
	}

	private View card(int position) {
		return ((GridView) game.findViewById(R.id.myGrid)).getChildAt(position);
	}

	/** Clicks the card at position and returns the drawable it shows afterwards. */
	private int click(int position) {
		card(position).performClick();
		return shown(position);
	}

	private int shown(int position) {
		return (Integer) ReflectionHelpers.getField(card(position), "mResource");
	}

	/**
	 * The first card still on the board, out of those excluded, that matches (twin) or differs
	 * from the card at position like; any such card when like is -1.
	 */
	private int find(int like, boolean twin, int... excluded) {
		search: for (int i = 0; i < cards.size(); i++) {
			for (int e : excluded)
				if (e == i)
					continue search;
			if (i != like && card(i).getVisibility() == View.VISIBLE && (like < 0 || cards.get(i).equals(cards.get(like)) == twin))
				return i;
		}
		throw new AssertionError("no such card");
	}

	/** The two cards of the last miss, still face up. */
	private int[] missed = {};

	private void pair() {
		int first = find(-1, true, missed);
		click(first);
		click(find(first, true));
		missed = new int[] {};
	}

	private void miss() {
		int first = find(-1, true, missed);
		int second = find(first, false, missed);
		click(first);
		click(second);
		missed = new int[] { first, second };
	}

	private String text(int id) {
		return ((TextView) game.findViewById(id)).getText().toString();
	}

	@Test
	public void levelPlayedToItsEndOpensTheSummaryThenTheNextLevel() {
		start(new Intent().putExtra("level", 1));
		assertEquals(6, cards.size());
		for (int i = 0; i < cards.size(); i++)
			assertEquals(R.drawable.dos, shown(i));

		// The chronometer starts from the first click, not from the start of the level.
		ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
		int firstClick = (int) SystemClock.elapsedRealtime();
		for (int pair = 0; pair < 3; pair++)
			pair();
		Intent summary = shadowOf(game).getNextStartedActivity();
		assertEquals(BetweenLevelActivity.class.getName(), summary.getComponent().getClassName());
		assertEquals(150, summary.getIntExtra("pointsLevel", 0));
		assertEquals(3, summary.getIntExtra("bonusConsecutif", 0));
		assertEquals(4, summary.getIntExtra("bonusHitsRemaining", 0));
		assertEquals(firstClick, summary.getIntExtra("timeToFinish", 0));

		BetweenLevelActivity between = Robolectric.buildActivity(BetweenLevelActivity.class, summary).setup().get();
		assertEquals("150", ((TextView) between.findViewById(R.id.pts_round_pts)).getText().toString());
		between.findViewById(R.id.bt_next).performClick();
		start(shadowOf(between).getNextStartedActivity());
		assertEquals("Level 2", text(R.id.level));
		assertEquals(8, cards.size());
	}

	@Test
	public void matchesMissesAndTheThirdCard() {
		start(new Intent().putExtra("level", 2));

		// A match hides both cards and adds 50.
		int a = find(-1, true), twin = find(a, true);
		click(a);
		click(twin);
		assertEquals(View.INVISIBLE, card(a).getVisibility());
		assertEquals(View.INVISIBLE, card(twin).getVisibility());
		assertEquals("50", text(R.id.txt_score));

		// A miss costs a hit and 20, and leaves both faces up; clicking one of them changes nothing.
		miss();
		int b = missed[0], c = missed[1], faceB = shown(b), faceC = shown(c);
		assertNotEquals(faceB, faceC);
		assertEquals("30", text(R.id.txt_score));
		assertEquals(game.getString(R.string.hits_remaining) + " : 5", text(R.id.txt_hits_remaining));
		click(c);
		click(b);
		assertEquals(faceB, shown(b));
		assertEquals(faceC, shown(c));
		assertEquals("30", text(R.id.txt_score));
		assertEquals(game.getString(R.string.hits_remaining) + " : 5", text(R.id.txt_hits_remaining));

		// A third, different card turns both back.
		int d = find(-1, true, b, c);
		assertEquals(cards.get(d).intValue(), click(d));
		assertEquals(R.drawable.dos, shown(b));
		assertEquals(R.drawable.dos, shown(c));
	}

	@Test
	@Config(qualifiers = "w320dp-h320dp")
	public void aScrolledGridRevealsTheCardAtEachPlace() {
		start(new Intent().putExtra("level", 8));
		GridView grid = (GridView) game.findViewById(R.id.myGrid);
		assertTrue(grid.getLastVisiblePosition() < cards.size() - 1);

		// Scrolled to the end, each cell, recycled or new, reveals the card at its own place.
		grid.scrollListBy(grid.getHeight());
		assertEquals(cards.size() - 1, grid.getLastVisiblePosition());
		// card(i), and so shown(i) and click(i), take the i-th cell on screen.
		for (int i = 0; i < grid.getChildCount(); i++) {
			assertEquals(R.drawable.dos, shown(i));
			assertEquals(cards.get(grid.getFirstVisiblePosition() + i).intValue(), click(i));
		}
	}

	/** Misses from the start until hitsLeft remain; returns the hits text's colour. */
	private int missUntil(int level, int hitsLeft) {
		start(new Intent().putExtra("level", level));
		missed = new int[] {};
		ShadowToast.reset();
		int hits = ((GameProperties) ReflectionHelpers.getField(game, "mGameProperties")).getNbreHit();
		for (; hits > hitsLeft; hits--)
			miss();
		return ((TextView) game.findViewById(R.id.txt_hits_remaining)).getCurrentTextColor();
	}

	@Test
	public void redWarningAndToastAtThreeHitsButNeverOnLevelOne() {
		assertNotEquals(Color.rgb(255, 108, 108), missUntil(2, 4));
		assertNull(ShadowToast.getTextOfLatestToast());
		assertEquals(Color.rgb(255, 108, 108), missUntil(2, 3));
		assertEquals("3 " + game.getString(R.string.hits_remaining) + "!", ShadowToast.getTextOfLatestToast());
		assertEquals(Color.rgb(255, 108, 108), missUntil(2, 2));
		assertEquals(1, ShadowToast.shownToastCount());

		assertNotEquals(Color.rgb(255, 108, 108), missUntil(1, 1));
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theLongestRunGoesToTheSummary() {
		start(new Intent().putExtra("level", 3));
		// Two pairs, a miss, then the four others: the run of four is the longest.
		pair();
		pair();
		miss();
		for (int pair = 0; pair < 4; pair++)
			pair();
		assertEquals(4, shadowOf(game).getNextStartedActivity().getIntExtra("bonusConsecutif", 0));
	}
}
