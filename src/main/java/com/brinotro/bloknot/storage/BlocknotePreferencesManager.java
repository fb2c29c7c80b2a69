/*
 * Reads and writes the app's settings as static calls on one private SharedPreferences file. Every
 * getter returns a fixed default while its key was never written, such as 18 for the title size
 * and 16 for the content size. Every setter writes one key with apply, which updates memory at
 * once and saves to disk in the background. Both kinds of call go through the static preferences
 * field, so they fail until init has set it.
 */
package com.brinotro.bloknot.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings over SharedPreferences. init must run first (App.onCreate does it).
 */
public class BlocknotePreferencesManager {

    public static final String PREFERENCES_NAME = "BLOCKNOTE_PREFERENCES";

    /**
     * init creates this object, but the accessors below are static and work only through
     * preferences.
     */
    public static BlocknotePreferencesManager instance;
    public static SharedPreferences preferences;

    public static BlocknotePreferencesManager init(Context context) {
        // Calling init again replaces both fields, and they still point at the same named file.
        preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        instance = new BlocknotePreferencesManager();
        return instance;
    }

    public static boolean getFirstStart() {
        // Defaults to true, so a fresh install counts as a first start until setFirstStart(false)
        // is stored.
        return preferences.getBoolean("FIRST_START", true);
    }

    public static void setFirstStart(boolean firstStart) {
        preferences.edit().putBoolean("FIRST_START", firstStart).apply();
    }

    /**
     * 0 all details, 1 title and text, 2 title only.
     */
    public static int getShowDetail() {
        return preferences.getInt("SHOW_DETAIL", 0);
    }

    public static void setShowDetail(int showDetail) {
        preferences.edit().putInt("SHOW_DETAIL", showDetail).apply();
    }

    /**
     * 0 by title, 1 by last edit, 2 by creation.
     */
    public static int getSortNotes() {
        return preferences.getInt("SORT_NOTES", 0);
    }

    public static void setSortNotes(int sortNotes) {
        preferences.edit().putInt("SORT_NOTES", sortNotes).apply();
    }

    /**
     * 0 locks all folders when a note closes, 1 when the main screen is left for good.
     */
    public static int getStrategyLock() {
        return preferences.getInt("STRATEGY_LOCK", 0);
    }

    public static void setStrategyLock(int strategyLock) {
        preferences.edit().putInt("STRATEGY_LOCK", strategyLock).apply();
    }

    /**
     * 0 default, 1 night, 2 green, 3 blue, 4 console.
     */
    public static int getTheme() {
        return preferences.getInt("THEME", 0);
    }

    public static void setTheme(int theme) {
        preferences.edit().putInt("THEME", theme).apply();
    }

    /**
     * The three sizes have getters only in this class; the defaults 18, 16 and 4 apply until their
     * keys hold a value.
     */
    public static int getTitleSize() {
        return preferences.getInt("TITLE_SIZE", 18);
    }

    public static int getContentSize() {
        return preferences.getInt("CONTENT_SIZE", 16);
    }

    public static int getSizeLineNote() {
        return preferences.getInt("SIZE_LINE_NOTE", 4);
    }

    public static boolean getShowLockTitle() {
        // Off by default, unlike SHOW_EDIT_RUBRICS_TEXT below, which defaults to on.
        return preferences.getBoolean("SHOW_LOCK_TITLE", false);
    }

    public static boolean getShowEditRubricsText() {
        return preferences.getBoolean("SHOW_EDIT_RUBRICS_TEXT", true);
    }

    public static void setShowEditRubricsText(boolean show) {
        preferences.edit().putBoolean("SHOW_EDIT_RUBRICS_TEXT", show).apply();
    }

    public static boolean getSaveToFile() {
        return preferences.getBoolean("SAVE_TO_FILE", false);
    }

    public static void setSaveToFile(boolean saveToFile) {
        preferences.edit().putBoolean("SAVE_TO_FILE", saveToFile).apply();
    }

    public static boolean getSaveToFileHistory() {
        return preferences.getBoolean("SAVE_TO_FILE_HISTORY", false);
    }

    public static void setSaveToFileHistory(boolean saveToFileHistory) {
        preferences.edit().putBoolean("SAVE_TO_FILE_HISTORY", saveToFileHistory).apply();
    }

    public static String getUserHash() {
        // Returns an empty string rather than null while no hash is stored, so callers always get
        // a String.
        return preferences.getString("USER_HASH", "");
    }

    public static void setUserHash(String userHash) {
        preferences.edit().putString("USER_HASH", userHash).apply();
    }

    public static String getUserEmail() {
        // Like the hash, this is never null, even before an email has been stored.
        return preferences.getString("USER_EMAIL", "");
    }

    public static void setUserEmail(String userEmail) {
        preferences.edit().putString("USER_EMAIL", userEmail).apply();
    }
}
