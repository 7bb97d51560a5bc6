/*
 * Shows an online leaderboard as a list made of a header row, the board's ranked rows and the
 * current player's own row. On start it checks the network and the OpenFeint login, and otherwise
 * offers to close the screen or open the dashboard. When both checks pass, it fires two
 * independent requests whose callbacks add rows to the shared mScoreList through the inner
 * adapter. The adapter draws that list with alternating colours and highlights the first ranked
 * row and the player's rows. An analytics tracker records the page view and is dispatched and
 * stopped when the activity is destroyed.
 */
package com.zaldezo.memogame.ui;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.zaldezo.memogame.R;
import com.zaldezo.memogame.util.Utils;
import com.openfeint.api.OpenFeint;
import com.openfeint.api.resource.Leaderboard;
import com.openfeint.api.resource.Score;
import com.openfeint.api.ui.Dashboard;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BestScoreActivity extends ListActivity {

	/**
	 * This map is reused by the callbacks, but each row gets a fresh map, so adding one row never
	 * changes rows already in the list.
	 */
	private HashMap<String, String> mScoreHashMap;
	/**
	 * Each row maps the keys position, username and score to display text, and the adapter reads
	 * only those three keys.
	 */
	private ArrayList<HashMap<String, String>> mScoreList = new ArrayList<HashMap<String, String>>();
	private ScoreListAdapter mScoreAdapter;
	
	private GoogleAnalyticsTracker tracker;
	
	private ProgressDialog mProgressDialog;

	@Override
	public void onCreate(Bundle icicle) {

		super.onCreate(icicle);
		
		tracker = GoogleAnalyticsTracker.getInstance();

		// Start the tracker in manual dispatch mode...
		tracker.start("UA-00000000-0", this);
		
		tracker.trackPageView("/BestScores");
		
		setContentView(R.layout.activity_best_score);
		
		mScoreAdapter = new ScoreListAdapter(this);
		// The adapter is attached before any request starts, so rows added from callbacks appear
		// as soon as notifyDataSetChanged runs.
		setListAdapter(mScoreAdapter);

		if (!Utils.checkConnection(this)) {

			new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_info).setTitle(R.string.no_internet_title).setMessage(R.string.no_internet_text)
					.setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int whichButton) {

							// Closing is the only choice in the no-connection dialog, and nothing
							// is requested while offline.
							finish();

						}
					}).show();

		} else {

			if (OpenFeint.isUserLoggedIn()) {
				
				mProgressDialog = new ProgressDialog(this);
				mProgressDialog.setMessage(getString(R.string.loading_best_scores));
				mProgressDialog.setIndeterminate(true);
				mProgressDialog.setCancelable(true);
				mProgressDialog.show();
				

				new Leaderboard("595404").getScores(new Leaderboard.GetScoresCB() {
					@Override
					public void onSuccess(List<Score> someScores) {

						// The player's row may have come first: it goes back after the board's rows.
						ArrayList<HashMap<String, String>> earlierRows = new ArrayList<HashMap<String, String>>(mScoreList);
						mScoreList.clear();

						// This header row always ends up at position 0, which the adapter relies
						// on when it colours position 1 as the top ranked row.
						mScoreHashMap = new HashMap<String, String>();
						mScoreHashMap.put("position", "#");
						mScoreHashMap.put("username", getString(R.string.username));
						mScoreHashMap.put("score", getString(R.string.score));
						mScoreAdapter.addItem(mScoreHashMap);

						for (Score currentScore : someScores) {

							mScoreHashMap = new HashMap<String, String>();
							mScoreHashMap.put("position", "" + currentScore.rank);
							mScoreHashMap.put("username", currentScore.user.name);
							mScoreHashMap.put("score", "" + currentScore.score);
							mScoreAdapter.addItem(mScoreHashMap);

						}
						mScoreList.addAll(earlierRows);
						mScoreAdapter.notifyDataSetChanged();
						
						mProgressDialog.dismiss();
						
					}

					@Override
					public void onFailure(String exceptionMessage) {
						// On failure no header is added, and the list keeps whatever it held,
						// possibly just the player's own row.
						mProgressDialog.dismiss();
						Toast.makeText(BestScoreActivity.this, "Error getting the best scores...", Toast.LENGTH_SHORT).show();
					}
				});

				// This request does not wait for the leaderboard request. Its row is appended, and
				// the leaderboard's rows go before it if they arrive later.
				new Leaderboard("595404").getUserScore(OpenFeint.getCurrentUser(), new Leaderboard.GetUserScoreCB() {
					@Override
					public void onSuccess(Score theScore) {

						// A null score is handled like a failure: the player sees a toast and no
						// row is added.
						if (theScore != null) {

							mScoreHashMap = new HashMap<String, String>();
							mScoreHashMap.put("position", "" + theScore.rank);
							mScoreHashMap.put("username", theScore.user.name);
							mScoreHashMap.put("score", "" + theScore.score);
							mScoreAdapter.addItem(mScoreHashMap);

						} else {
							Toast.makeText(BestScoreActivity.this, "Error getting your score...", Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFailure(String exceptionMessage) {
						Toast.makeText(BestScoreActivity.this, "Error getting your score...", Toast.LENGTH_SHORT).show();
					}
				});
				
				
			} else {

				new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_info).setTitle("Openfeint").setMessage(R.string.need_openfeint)
						.setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog, int whichButton) {

								Dashboard.open();

							}
						}).setNegativeButton(R.string.alert_dialog_cancel, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {

								BestScoreActivity.this.finish();

							}
						}).show();

			}

		}

	}

	@Override
	protected void onDestroy() {
		
	    super.onDestroy();
	    
	    // Stop the tracker when it is no longer needed.
	    tracker.dispatch();
	    // dispatch runs before stop so that hits queued in manual mode are sent rather than left
	    // behind.
	    tracker.stop();
	    
	  }

	private class ScoreListAdapter extends BaseAdapter {

		/**
		 * The two colours alternate by row position: even rows get the first, odd rows the second.
		 */
		private int[] colors = new int[] { Color.rgb(116, 198, 255), Color.rgb(194, 237, 255) };

		private LayoutInflater mInflater;

		public ScoreListAdapter(Context context) {
			mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return mScoreList.size();
		}

		@Override
		public boolean areAllItemsEnabled() {
			return false;
		}

		/**
		 * Rows are for display only, so none can be selected or clicked.
		 */
		@Override
		public boolean isEnabled(int position) {
			return false;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public void addItem(HashMap<String, String> scoreParam) {
			mScoreList.add(scoreParam);
			notifyDataSetChanged();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolderChat holder;
			// A recycled row reuses the TextViews found when it was first inflated, which avoids
			// calling findViewById on every bind.
			if (convertView == null) {
				holder = new ViewHolderChat();
				convertView = mInflater.inflate(R.layout.item_row_score, null);

				holder.tvPlayerPosition = (TextView) convertView.findViewById(R.id.player_position);
				holder.tvPlayerUsername = (TextView) convertView.findViewById(R.id.player_username);
				holder.tvPlayerScore = (TextView) convertView.findViewById(R.id.player_score);

				convertView.setTag(holder);
			} else
				holder = (ViewHolderChat) convertView.getTag();

			int colorPos = position % colors.length;

			// Every branch sets a background, which a recycled row needs because it otherwise
			// keeps the colour of the row it last showed.
			if (position == 1) {
				convertView.setBackgroundColor(Color.rgb(39, 126, 255));
			} else {
				convertView.setBackgroundColor(colors[colorPos]);
			}

			// Matching is by display name, so every row with that name, both the board entry and
			// the player's own row, turns red and overrides the colours set above.
			if (mScoreList.get(position).get("username").equals(OpenFeint.getCurrentUser().name)) {
				convertView.setBackgroundColor(Color.rgb(191, 78, 72));
			}
			
			holder.tvPlayerPosition.setText(mScoreList.get(position).get("position"));
			holder.tvPlayerUsername.setText(mScoreList.get(position).get("username"));
			holder.tvPlayerScore.setText(mScoreList.get(position).get("score"));

			return convertView;

		}
	}

	public static class ViewHolderChat {

		public TextView tvPlayerPosition;
		public TextView tvPlayerUsername;
		public TextView tvPlayerScore;

	}

}
