/*
 * Static helpers shared by the screens. They look up theme resources by a naming rule over
 * themes_array, pick a random set of theme indices into themeArray, and check usernames with toast
 * feedback. They also send a best score stored in preferences to a leaderboard, read the device
 * ID, and check the network. themeArray stays null until initialisation has run, so that call must
 * come before any read of it.
 */
package com.zaldezo.memogame.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import com.zaldezo.memogame.R;
import com.openfeint.api.OpenFeint;
import com.openfeint.api.resource.Leaderboard;
import com.openfeint.api.resource.Score;

import java.util.ArrayList;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class Utils {
	
	/**
	 * Holds distinct theme indices in the order they were drawn.
	 */
	public static ArrayList<Integer> themeArray;
	
	public static void initialisation(Context context) {
		Log.i("DEBUG", "intialisation");
		Random randomGenerator = new Random();
		themeArray = new ArrayList<Integer>();
		// Draws random indices and skips repeats until ten different ones are collected, so
		// themes_array needs at least ten entries for the loop to end.
		while(themeArray.size() < 10) {
			int randomInt = randomGenerator.nextInt(context.getResources().getStringArray(R.array.themes_array).length);
			if(!themeArray.contains(randomInt))
				themeArray.add(randomInt);
		}
	}
	
	public static int[] getThemeDrawables(Context context, int theme) {
		int drawables[] = new int[15];
		
	    // Builds the names theme_<entry>_1 to theme_<entry>_15 for the theme at index theme and
	    // stores their drawable ids in slots 0 to 14. getIdentifier gives 0 for a name with no
	    // matching resource.
	    for(int i=1; i<=15; i++) {    
	    	drawables[i-1] = context.getResources().getIdentifier("theme_"+context.getResources().getStringArray(R.array.themes_array)[theme]+"_"+i, "drawable", context.getPackageName());
	    }
	    
	    return drawables;
	}
	
	public static String[] getThemeName(Context context) {
	    String [] themes = context.getResources().getStringArray(R.array.themes_array);
	    String[] names = new String[themes.length];
	    
	    for(int i=0; i<themes.length; i++)
	    	names[i] = context.getString(context.getResources().getIdentifier("theme_"+themes[i], "string", context.getPackageName()));
	    
		return names;
	}
	
	public static boolean validUsername(String input, Context context) throws Exception {
    	
    	// Rejects input that starts with a dot or an at sign and shows a separate message for it.
    	Pattern p = Pattern.compile("^\\.|^\\@"); 
        Matcher m = p.matcher(input); //match on the word entered by the user
        if (m.find()) {
        	Toast.makeText(context, context.getString(R.string.unauthorized_symbols), Toast.LENGTH_LONG).show();
        	return false;
        }
    	// Requires one or more word characters or hyphens. An empty string fails here and gets the
    	// bad-characters toast.
    	boolean result = input.matches("(\\w|-|_)+");
    	if(!result) {
    		Toast.makeText(context, context.getString(R.string.bad_characters), Toast.LENGTH_LONG).show();
    		return false;
    	}
    	else
    		return true;
	}
	
	public static void submitScoreFromOldVersion(final Context context) {
		final SharedPreferences settings = context.getSharedPreferences(Constants.PREF_NAME, Context.MODE_PRIVATE);
		final String scoreString = settings.getString(Constants.PREF_BEST_SCORE, "");
		// Runs at most once per install, because the flag is only set after a successful round
		// trip. A missing score defaults to "", so nothing is submitted. parseInt throws on
		// non-numeric text.
		if (!settings.getBoolean(Constants.PREF_OLD_SCORE_SENT, false) && !scoreString.equals("")) {
			Score score = new Score(Integer.parseInt(scoreString));
			// The same fixed leaderboard id is read back in onSuccess.
			score.submitTo(new Leaderboard("595404"), new Score.SubmitToCB() {
				@Override
				public void onSuccess(boolean newHighScore) {
					Leaderboard leaderboard = new Leaderboard("595404") ;
					// Fetching the current user's score from the leaderboard confirms the round
					// trip before the sent flag is stored.
					leaderboard.getUserScore(OpenFeint.getCurrentUser(), new Leaderboard.GetUserScoreCB() {
						@Override
						public void onSuccess(Score userScore) {
							SharedPreferences.Editor editor = settings.edit();
		        			editor.putBoolean(Constants.PREF_OLD_SCORE_SENT, true);
		        			editor.commit();
							Toast.makeText(context, "Your old score ("+scoreString+") have been saved", Toast.LENGTH_SHORT).show();
						}
					});					
				}
				@Override
				public void onFailure(String exceptionMessage) {
					
				}
			});
		}
	}
	
	public static String getUniquePhoneID(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
	
	public static boolean checkConnection(Context context) {
		ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when no network is active, and that case counts as
		// offline.
		if (networkInfo != null && networkInfo.isConnected())
			return true;
		else 
			return false;
	}

}
