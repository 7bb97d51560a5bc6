/*
 * Builds the board setup for one level: the card count, the number of hits allowed and the column
 * count come from a fixed table. It also builds a shuffled list of drawable ids in which each
 * picture appears twice. All the work happens in the constructor, so getCardList is filled as soon
 * as the object exists.
 */
package com.zaldezo.memogame.model;

import android.app.Activity;
import android.content.Context;

import com.zaldezo.memogame.util.Utils;

import java.util.ArrayList;
import java.util.Random;

public class GameProperties {

	// Nbre cards
	private int nbreCards;

	// Nbre colonnes
	private int nbreColumns;

	// Nbre lancé dispo
	private int nbreHit;

	// Level
	private int level;

	private ArrayList<Integer> listCards = new ArrayList<Integer>();

	private Context mContext;
	
	public GameProperties(int level, int theme, Context context) {

		mContext = context;

		this.level = level;

		int cards[] = new int[30];
		int themeDrawables[] = Utils.getThemeDrawables(context, theme);

		// Levels outside 1 to 10 leave every count at zero, so the card list comes out empty.
		if (level == 1) {
			defineProperties(6, 4, 3);
		} else if (level == 2) {
			defineProperties(8, 6, 4);
		} else if (level == 3) {
			defineProperties(12, 9, 4);
		} else if (level == 4) {
			defineProperties(16, 14, 4);
		} else if (level == 5) {
			defineProperties(16, 12, 4);
		} else if (level == 6) {
			defineProperties(20, 16, 4);
		} else if (level == 7) {
			defineProperties(20, 12, 4);
		} else if (level == 8) {
			defineProperties(30, 30, 5);
		} else if (level == 9) {
			defineProperties(30, 26, 5);
		} else if (level == 10) {
			defineProperties(30, 20, 5);
		}

		listCards = new ArrayList<Integer>();

		// Pairs come from the first nbreCards/2 theme drawables, so the theme must supply at least
		// that many. Level 3, for example, puts drawables 0 to 5 in slots 0 to 5 and again in
		// slots 6 to 11.
		for (int i = 0; i < nbreCards / 2; i++) {

			cards[i] = themeDrawables[i];
			cards[nbreCards / 2 + i] = themeDrawables[i];

		}

		Random rnd = new Random();
		int j;

		// Each slot swaps with a random slot anywhere in the used range, which mixes the pairs
		// across the board.
		for (j = 0; j < nbreCards; j++) {

			int randomPosition = rnd.nextInt(nbreCards);

			int temp = cards[j];
			cards[j] = cards[randomPosition];
			cards[randomPosition] = temp;
		}

		for (j = 0; j < nbreCards; j++) {
			listCards.add(cards[j]);
			cards[j] = 0;
		}

	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setNbreCards(int nbreCards) {
		this.nbreCards = nbreCards;
	}

	public void setNbreHit(int nbreHit) {
		this.nbreHit = nbreHit;
	}

	public void setNbreColumns(int nbreColumns) {
		this.nbreColumns = nbreColumns;
	}

	public int getNbreCards() {
		return nbreCards;
	}

	public int getNbreHit() {
		return nbreHit;
	}

	public int getNbreColumns() {

		// Levels 6 and above get an extra column on displays 480 pixels high or less. Level 6 on
		// such a screen lays out its 20 cards in 5 columns instead of 4. The cast requires the
		// context to be an Activity.
		if (level >= 6
				&& ((Activity) mContext).getWindowManager().getDefaultDisplay()
						.getHeight() <= 480) {
			return (nbreColumns + 1);
		} else {
			return nbreColumns;
		}
	}

	public ArrayList<Integer> getCardList() {
		return listCards;
	}

	private void defineProperties(int nbreCards, int nbreHit, int nbreColumns) {

		this.nbreCards = nbreCards;
		this.nbreHit = nbreHit;
		this.nbreColumns = nbreColumns;

	}

}
