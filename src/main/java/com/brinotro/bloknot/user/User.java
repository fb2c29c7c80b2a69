/*
 * Holds the purchase and launch flags in memory and copies them to and from a SharedPreferences
 * file named USER. load fills all six fields from disk, and save writes all six back with apply.
 * The plain setters change only the field, so a change is lost unless save follows.
 * saveFirstLaunch and setTimeToShowRateDialog store their one key at once. isPro derives the paid
 * state from the four purchase flags.
 */
package com.brinotro.bloknot.user;

import android.content.Context;
import android.content.SharedPreferences;

import com.brinotro.bloknot.App;

/**
 * The user's purchases and flags, kept in SharedPreferences.
 */
public class User {

    public boolean startBuy;
    public boolean basicBuy;
    public boolean superBuy;
    public boolean offerBuy;
    /**
     * True before load runs, matching the stored default, so a new object counts as a first
     * launch.
     */
    public boolean firstLaunch = true;
    public boolean timeToShowRateDialog;

    public static SharedPreferences preferences() {
        // Each call looks the file up by name, so every method here works on the same stored
        // values.
        return App.getContext().getSharedPreferences("USER", Context.MODE_PRIVATE);
    }

    public void load() {
        SharedPreferences sp = preferences();
        startBuy = sp.getBoolean("START_BUY", false);
        basicBuy = sp.getBoolean("BASIC_BUY", false);
        superBuy = sp.getBoolean("SUPER_BUY", false);
        offerBuy = sp.getBoolean("OFFER_BUY", false);
        firstLaunch = sp.getBoolean("FIRST_LAUNCH", true);
        timeToShowRateDialog = sp.getBoolean("TIME_TO_SHOW_RATE_DIALOG", false);
    }

    public void save() {
        preferences().edit()
                .putBoolean("START_BUY", startBuy)
                .putBoolean("BASIC_BUY", basicBuy)
                .putBoolean("SUPER_BUY", superBuy)
                .putBoolean("OFFER_BUY", offerBuy)
                .putBoolean("FIRST_LAUNCH", firstLaunch)
                .putBoolean("TIME_TO_SHOW_RATE_DIALOG", timeToShowRateDialog)
                .apply();
    }

    /**
     * Changes memory only; call save to keep the value.
     */
    public void setStartBuy(boolean startBuy) {
        this.startBuy = startBuy;
    }

    public void setBasicBuy(boolean basicBuy) {
        this.basicBuy = basicBuy;
    }

    public void setSuperBuy(boolean superBuy) {
        this.superBuy = superBuy;
    }

    public void setOfferBuy(boolean offerBuy) {
        this.offerBuy = offerBuy;
    }

    /**
     * Any of the subscriptions or the offer was bought: the app shows no ads.
     */
    public boolean isPro() {
        return startBuy || basicBuy || superBuy || offerBuy;
    }

    public boolean isFirstLaunch() {
        return firstLaunch;
    }

    public void setFirstLaunch(boolean firstLaunch) {
        this.firstLaunch = firstLaunch;
    }

    public void saveFirstLaunch() {
        // Stores only this key; other fields changed since load stay unsaved.
        preferences().edit().putBoolean("FIRST_LAUNCH", firstLaunch).apply();
    }

    /**
     * Marks that the rate dialog may be shown now (a note was saved), and stores it.
     */
    public void setTimeToShowRateDialog() {
        timeToShowRateDialog = true;
        preferences().edit().putBoolean("TIME_TO_SHOW_RATE_DIALOG", true).apply();
    }
}
