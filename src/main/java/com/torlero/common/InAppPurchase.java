package com.torlero.common;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.Collections;
import java.util.List;

/**
 * Sells one in-app product through the store's billing client. The product counts as bought only
 * when the store reports a purchase of it, new or found when connecting; then the activity that
 * last asked for the instance, if it listens, hears of it.
 */
public class InAppPurchase implements PurchasesUpdatedListener {

    public interface PurchaseListener {
        void onPurchaseSuccess();
    }

    private static InAppPurchase mInstance;
    private final Context mContext;
    private PurchaseListener mListener;
    private BillingClient mBillingClient;
    private String mSku;
    private boolean mPurchased;

    /**
     * One instance for each application, so a purchase is known to every later screen.
     */
    public static InAppPurchase getInstance(Context context){
        if(mInstance == null || mInstance.mContext != context.getApplicationContext()){
            mInstance = new InAppPurchase(context.getApplicationContext());
        }
        if(context instanceof PurchaseListener)
            mInstance.mListener = (PurchaseListener) context;
        return mInstance;
    }

    private InAppPurchase(Context context){
        this.mContext = context;
    }

    /**
     * Connects to the store, which then reports the purchases already made.
     */
    public void init(String sku){
        mSku = sku;
        if(mBillingClient == null)
            mBillingClient = BillingClient.newBuilder(mContext).setListener(this).enablePendingPurchases().build();
        if(mBillingClient.isReady())
            return;
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
                if(result.getResponseCode() == BillingClient.BillingResponseCode.OK)
                    mBillingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, new PurchasesResponseListener() {
                        @Override
                        public void onQueryPurchasesResponse(BillingResult result, List<Purchase> purchases) {
                            onPurchasesUpdated(result, purchases);
                        }
                    });
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    public boolean isPurchased(){
        return mPurchased;
    }

    /**
     * Asks the store for the product's details, then opens its purchase screen over the activity.
     */
    public void purchase(final Activity activity){
        SkuDetailsParams params = SkuDetailsParams.newBuilder()
                .setSkusList(Collections.singletonList(mSku)).setType(BillingClient.SkuType.INAPP).build();
        mBillingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult result, List<SkuDetails> details) {
                if(result.getResponseCode() == BillingClient.BillingResponseCode.OK && details != null && !details.isEmpty())
                    mBillingClient.launchBillingFlow(activity, BillingFlowParams.newBuilder().setSkuDetails(details.get(0)).build());
            }
        });
    }

    @Override
    public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases){
        if(result.getResponseCode() != BillingClient.BillingResponseCode.OK || purchases == null)
            return;
        for(Purchase purchase : purchases){
            if(!purchase.getSkus().contains(mSku) || purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED)
                continue;
            // The store refunds a purchase that is not acknowledged within three days.
            if(!purchase.isAcknowledged())
                mBillingClient.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken()).build(), new AcknowledgePurchaseResponseListener() {
                    @Override
                    public void onAcknowledgePurchaseResponse(BillingResult result) {
                    }
                });
            mPurchased = true;
            if(mListener != null)
                mListener.onPurchaseSuccess();
        }
    }
}
