package com.torlero.common;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

/**
 * Hands the remote-config defaults over and shows an interstitial ad once one has loaded.
 */
public class Utilities {

    private static Utilities mInstance;
    private Context mContext;
    private InterstitialAd mInterstitialAd;

    public static Utilities getInstance(Context context){
        if(mInstance == null){
            mInstance = new Utilities();
        }
        return mInstance;
    }

    public Utilities init(Context context, int defaultsResource){
        mContext = context;
        FirebaseRemoteConfig.getInstance().setDefaults(defaultsResource);
        return this;
    }

    /**
     * Requests an interstitial, and the next one each time a shown one is closed.
     */
    public void initAds(String adUnitId){
        mInterstitialAd = new InterstitialAd(mContext);
        mInterstitialAd.setAdUnitId(adUnitId);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public void displayAd(){
        if(mInterstitialAd != null && mInterstitialAd.isLoaded())
            mInterstitialAd.show();
    }
}
