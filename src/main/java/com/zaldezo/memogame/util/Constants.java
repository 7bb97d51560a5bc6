package com.zaldezo.memogame.util;

public abstract class Constants {

    /**
     * Name of the SharedPreferences file that Utils reads. The keys below are stored in it.
     */
    public final static String PREF_NAME = "memogame";
    public final static String PREF_BEST_SCORE = "memogame_bestscore";
    public final static String PREF_OLD_SCORE_SENT = "memogame_old_score_sent";
    public final static String PREF_GAMES_PLAYED = "memogame_games_played";
    public final static String PREF_GAMES_WON = "memogame_games_won";

    public final static String ANALYTICS_UA = "UA-XXXXXXXX-X";
    public final static String MEMOGAME_JSON_WEBSERVICE_URL_PREFIX = "http://memogame.example";
}
