/*
 * Stores translation history and favorites as JSON arrays of TranslationModel in one private
 * preferences file, through a single lazily created instance. History sits under two keys chosen
 * by the direction flag, so normal and reversed translations stay in separate lists, while
 * favorites share one key whatever the direction. Every add reads the whole list, appends to it
 * and writes it all back with apply.
 */
package com.obraro.translator;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class SharedPreferenceHelper {

    private static SharedPreferenceHelper mInstance;
    private SharedPreferences mLocalPreference;
    private Context mContext;

    private static final String LOCAL_NORMAL = "local_normal";
    private static final String LOCAL_REVERSED = "local_reversed";
    private static final String LOCAL_FAVORITE = "local_favorite";

    public static SharedPreferenceHelper getInstance(Context context){
        if(mInstance == null){
            // The application context is kept so the shared instance does not hold on to the
            // activity that first requested it.
            mInstance = new SharedPreferenceHelper(context.getApplicationContext());
        }
        return mInstance;
    }

    private SharedPreferenceHelper(Context context){
        this.mContext = context;
        mLocalPreference = context.getSharedPreferences("local_preference" , Context.MODE_PRIVATE);
    }

    /**
     * Entries are appended with no duplicate check or size limit, so translating the same text
     * twice stores two entries.
     */
    public void addHistory(String textToTranslate, String translatedText, boolean translationState) {
        ArrayList<TranslationModel> translations = getLocalHistory(translationState);
        translations.add(new TranslationModel(textToTranslate,translatedText));
        saveLocalHistory(translationState,translations);
    }

    private void saveLocalHistory(boolean translationState, ArrayList<TranslationModel> translations) {
        mLocalPreference.edit().putString(getPref(translationState), new Gson().toJson(translations)).apply();
    }

    /**
     * True selects LOCAL_NORMAL and false selects LOCAL_REVERSED, matching the value MainActivity
     * passes from isNormalDirection.
     */
    private String getPref(boolean translationState) {
        String pref;
        if(translationState)
            pref = LOCAL_NORMAL;
        else
            pref = LOCAL_REVERSED;
        return pref;
    }

    public ArrayList<TranslationModel> getLocalHistory(boolean translationState){
        // A missing key falls back to "[]", so the first read returns an empty list that
        // addHistory can append to.
        return  new Gson().fromJson(mLocalPreference.getString(getPref(translationState),"[]") , new TypeToken<ArrayList<TranslationModel>>(){}.getType());
    }

    public void addFavorite(String textToTranslate, String translatedText){
        ArrayList<TranslationModel> translations = getLocalFavorites();
        translations.add(new TranslationModel(textToTranslate,translatedText));
        mLocalPreference.edit().putString(LOCAL_FAVORITE, new Gson().toJson(translations)).apply();
    }

    /**
     * Uses the same "[]" default as history, so favorites start as an empty list before anything
     * is added.
     */
    public ArrayList<TranslationModel> getLocalFavorites(){
        return  new Gson().fromJson(mLocalPreference.getString(LOCAL_FAVORITE,"[]") , new TypeToken<ArrayList<TranslationModel>>(){}.getType());
    }

}
