/*
 * Sells and checks one in-app product. It connects a Play Billing client, loads the product's
 * details, starts the purchase flow and acknowledges completed purchases. It then checks purchase
 * tokens against the Play Developer API in a background task and saves the outcome in default
 * SharedPreferences under "Token" (the token to check next time) and "Upgrade" (the "true"/"false"
 * string that isPro reads). Verification tries the stored token first (VerifyLocalPurchase), then
 * currently owned purchases (VerifyHistoryPurchase), then purchase history (VerifyRemotePurchase),
 * and each path ends in VerifyPurchaseTask.
 */
package com.sylalix.freshthings;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.google.api.client.googleapis.auth.oauth2.GoogleCredential;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.services.androidpublisher.AndroidPublisher;
import com.google.api.services.androidpublisher.model.ProductPurchase;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BillingManager {
    private static final String TAG = "BillingManager";
    /**
     * Used as the Context for the billing client, preferences, assets, dialogs and popups, and
     * kept for the manager's whole lifetime.
     */
    private Activity mActivity;
    private BillingClient billingClient;
    /**
     * Passed to every acknowledgePurchase call; its callback body is empty, so the acknowledgement
     * result is never inspected.
     */
    private AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener;

    /**
     * The only product id that is queried, bought and verified; VerifyPurchaseTask sends it as the
     * product id for every token, including tokens gathered from subscription queries.
     */
    private String productId_lifetime = "fresh_things_no_ads";
    /**
     * Stays null until QueryProductDetail's callback stores the matching details;
     * launchBillingForINAPP does nothing while it is null.
     */
    private SkuDetails skuDetails_lifetime;
    /**
     * Set only by the three-argument constructor; RefreshViews writes to button_lifetime.
     */
    private TextView button_lifetime, retrieve;
    private String lifetime_price = "", oneyr_price = "", onemon_price = "";

    /**
     * Shared dialog, created by the retrieve click or by handlePurchase. It is closed either by
     * the 20000 ms timeout or by onPostExecute, and onPostExecute shows its result toast only
     * while the dialog is still showing.
     */
    ProgressDialog progress;


    /**
     * Constructor without UI: it builds the client and, once setup succeeds, runs
     * VerifyLocalPurchase. It never queries product details, so launchBillingForINAPP stays a
     * no-op on an instance built this way.
     */
    public BillingManager(Activity activity){
        mActivity = activity;

        acknowledgePurchaseResponseListener = new AcknowledgePurchaseResponseListener() {
            @Override
            public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {

            }
        };
        // An OK response with a list passes each purchase to handlePurchase; a user cancel and all
        // other errors are only logged.
        PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> list) {
                Log.e(TAG, "onPurchasesUpdated ");
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
                    for (Purchase purchase : list) {
                        handlePurchase(purchase);
                        Log.e(TAG, "onPurchasesUpdated, handlePurchase");
                    }
                } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                    Log.e(TAG, "onPurchasesUpdated, USER_CANCELED");
                } else {
                    Log.e(TAG, "onPurchasesUpdated, error");
                }
            }
        };

        // enablePendingPurchases lets PENDING purchases reach handlePurchase, where they are
        // logged but not granted.
        billingClient = BillingClient.newBuilder(mActivity)
                .enablePendingPurchases()
                .setListener(purchasesUpdatedListener)
                .build();

        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingServiceDisconnected() {
                // Reconnects from inside the disconnect callback by reusing this same listener,
                // with no delay or retry limit.
                billingClient.startConnection(this);
                Log.i(TAG, "onBillingServiceDisconnected() ");
            }

            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Verification waits for a successful setup because VerifyLocalPurchase may go on
                // to call queryPurchasesAsync on the client.
                if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK) {
                    VerifyLocalPurchase();
                    Log.i(TAG, "onBillingSetupFinished() response: "
                            +  BillingClient.BillingResponseCode.OK);
                }
            }
        });
    }


    /**
     * Constructor with UI: wires the pay and retrieve views, then connects; on setup it queries
     * product details and verifies.
     */
    public BillingManager(Activity activity, TextView lifetime, TextView retrieve) {
        mActivity = activity;
        button_lifetime = lifetime;
        this.retrieve = retrieve;


        // The click starts a purchase only after QueryProductDetail has cached the details; until
        // then it does nothing.
        button_lifetime.setOnClickListener(view -> launchBillingForINAPP());

        retrieve.setOnClickListener(
                view -> {
                    // The retrieve click shows a non-cancelable dialog, schedules a 20000 ms
                    // timeout, then calls VerifyRemotePurchase, which reads purchase history
                    // directly and skips the stored token.
                    progress = new ProgressDialog(mActivity);
                    progress.setTitle("Retrieving your purchases ");
                    progress.setMessage("Please Wait ...");
                    progress.setCancelable(false);
                    progress.show();

                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // If onPostExecute has already closed the dialog, the timeout does
                            // nothing. Otherwise it closes the dialog and shows "Timeout", and a
                            // later onPostExecute then skips its own toast and view refresh.
                            if (progress.isShowing()) {
                                progress.dismiss();
                                showToast(mActivity, "Timeout", 2000);
                            }
                        }
                    }, 20000);
                    VerifyRemotePurchase();
                }
        );

        acknowledgePurchaseResponseListener = new AcknowledgePurchaseResponseListener() {
            @Override
            public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {

            }
        };
        // Same handling as the other constructor, except that a user cancel and other errors pass
        // silently without logging.
        PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> list) {
                if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK
                        &&  list!=null){
                    for (Purchase purchase : list) {
                        Log.e(TAG, "onPurchasesUpdated, handlePurchase");
                        handlePurchase(purchase);
                    }
                }else if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.USER_CANCELED){

                }else {

                }
            }
        };

        billingClient = BillingClient.newBuilder(mActivity)
                .enablePendingPurchases()
                .setListener(purchasesUpdatedListener)
                .build();

        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingServiceDisconnected() {
                billingClient.startConnection(this);
                Log.i(TAG, "onBillingServiceDisconnected() ");
            }

            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK) {
                    // Details are requested before verification starts, but both calls are
                    // asynchronous, so their callbacks may finish in either order.
                    QueryProductDetail();
                    Log.i(TAG, "onBillingSetupFinished() response: "
                            +BillingClient.BillingResponseCode.OK);
                    VerifyLocalPurchase();
                }
            }
        });
    }

    /**
     * Requests INAPP details for the single product id and caches the matching entry; the price
     * read inside the loop is not stored.
     */
    public void QueryProductDetail(){
        List<String> skuList = new ArrayList<>();
        skuList.add(productId_lifetime);
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);

        billingClient.querySkuDetailsAsync(params.build(),
                new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                        // A non-OK response or a null list leaves skuDetails_lifetime unchanged,
                        // so a later click still does nothing.
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                                && skuDetailsList != null) {
                            for (SkuDetails skuDetailss : skuDetailsList) {
                                String sku = skuDetailss.getSku();
                                String price = skuDetailss.getPrice();

                                if (productId_lifetime.equals(sku)) {
                                    skuDetails_lifetime = skuDetailss;
                                }

                            }
                        }
                    }
                });
    }
    /**
     * Acts only on purchases that are PURCHASED and not yet acknowledged. Purchases already
     * acknowledged pass through with no effect, and PENDING ones are only logged.
     */
    public void handlePurchase(Purchase purchase) {

        Log.e(TAG, "handling purchase..." +purchase.getPurchaseToken());
        // Purchase retrieved from BillingClient#queryPurchases or your PurchasesUpdatedListener.

        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            Log.e(TAG, "purchase is valid, wait for acknowledged..."+purchase.getPurchaseToken());

            // Acknowledge purchase and grant the item to the user
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                // Acknowledgement runs asynchronously; the token is stored and verification starts
                // without waiting for its result.
                billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
                Log.e(TAG, "purchase is acknowledged..."+purchase.getPurchaseToken());

                SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mActivity);
                SharedPreferences.Editor editor = pref.edit();
                // Storing the token makes VerifyLocalPurchase take its single-token path instead
                // of querying purchases.
                editor.putString("Token", purchase.getPurchaseToken());
                editor.apply();


                // Replaces whatever dialog the progress field held and applies the same 20000 ms
                // timeout as the retrieve click.
                progress = new ProgressDialog(mActivity);
                progress.setTitle("Verifying your purchases ");
                progress.setMessage("Please Wait ...");
                progress.setCancelable(false);
                progress.show();
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (progress.isShowing()) {
                            progress.dismiss();
                            showToast(mActivity, "Timeout", 2000);
                        }
                    }
                }, 20000);
                VerifyLocalPurchase();


            }
        }else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
            Log.e(TAG, "purchase is pending..."+purchase.getPurchaseToken());
        }
    }

    /**
     * A labelRes of 0 means the label was given as literal text in nonLocalizedLabel; otherwise
     * the resource string is resolved. The result becomes the API client's application name.
     */
    public static String getApplicationName(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        int stringId = applicationInfo.labelRes;
        return stringId == 0 ? applicationInfo.nonLocalizedLabel.toString() : context.getString(stringId);
    }

    /**
     * Launches the Play purchase screen for the cached details; the outcome comes back through the
     * PurchasesUpdatedListener into handlePurchase.
     */
    public void launchBillingForINAPP(){
        if (skuDetails_lifetime != null) {
            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                    .setSkuDetails(skuDetails_lifetime)
                    .build();
            billingClient.launchBillingFlow(mActivity, billingFlowParams);
        }
    }

    /**
     * Gathers tokens of currently owned INAPP and SUBS purchases into one shared list. Both
     * queries are asynchronous, so the size check right after them sees only tokens their
     * callbacks have already added. An empty list sends control to VerifyRemotePurchase.
     */
    public void VerifyHistoryPurchase(){
        ArrayList<String> purchaseTokens = new ArrayList<>();

        billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @Nullable List<Purchase> list) {
                if (list!=null){
                    for (Purchase purchase: list){
                        Log.e("TAG",purchase.getPurchaseToken());
                        purchaseTokens.add(purchase.getPurchaseToken());
                    }
                }
            }
        });
        billingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS, new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @Nullable List<Purchase> list) {
                if (list!=null){
                    for (Purchase purchase: list){
                        Log.e("TAG",purchase.getPurchaseToken());
                        purchaseTokens.add(purchase.getPurchaseToken());
                    }
                }
            }
        });
        if (purchaseTokens.size()!=0){
            new VerifyPurchaseTask().execute(purchaseTokens);
        }else {
            Log.e("TAG", "Verifying using VerifyRemotePurchase");
            VerifyRemotePurchase();
        }
    }

    /**
     * The default "" means no token is recorded, which leads to the owned-purchase query;
     * otherwise only the stored token is checked.
     */
    public void VerifyLocalPurchase(){
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mActivity);
        String token = pref.getString("Token","");

        if (token.equals("")){
            Log.e("TAG", "Verifying using VerifyHistoryPurchase");
            VerifyHistoryPurchase();
        }else {
            ArrayList<String> list = new ArrayList<>();
            list.add(token);
            Log.e("TAG", "Verifying using token");
            new VerifyPurchaseTask().execute(list);
        }

    }

    /**
     * Queries INAPP history, then starts the SUBS history query from inside its callback, so
     * VerifyPurchaseTask runs once with the tokens of both queries, INAPP first. If either query
     * returns non-OK or a null list, no task starts, and any open dialog is left to its timeout.
     */
    public void VerifyRemotePurchase(){
        ArrayList<String> purchaseTokens = new ArrayList<>();

        billingClient.queryPurchaseHistoryAsync(BillingClient.SkuType.INAPP,
                new PurchaseHistoryResponseListener() {
                    @Override
                    public void onPurchaseHistoryResponse(@NonNull BillingResult billingResult, final List<PurchaseHistoryRecord> list) {
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                                && list != null) {
                            for (PurchaseHistoryRecord purchase:list){
                                String token = purchase.getPurchaseToken();
                                purchaseTokens.add(token);
                                Log.e("TOKEN",token);
                            }
                            billingClient.queryPurchaseHistoryAsync(BillingClient.SkuType.SUBS,
                                    new PurchaseHistoryResponseListener() {
                                        @Override
                                        public void onPurchaseHistoryResponse(@NonNull BillingResult billingResult, final List<PurchaseHistoryRecord> list) {
                                            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                                                    && list != null) {
                                                for (PurchaseHistoryRecord purchase:list){
                                                    purchaseTokens.add(purchase.getPurchaseToken());
                                                    Log.e("TOKEN",purchase.getPurchaseToken());
                                                }
                                                new VerifyPurchaseTask().execute(purchaseTokens);
                                            }

                                        }
                                    });
                        }
                    }
                });

    }

    /**
     * Called right after the Upgrade flag is written; its body is empty.
     */
    public void updateWidget(){

    }

    /**
     * Sets the button text from the saved Upgrade flag through isPro.
     */
    public void RefreshViews(){
        if (isPro(mActivity)){
            button_lifetime.setText(R.string.you_are_pro);
        }else {
            button_lifetime.setText(R.string.pay);
        }


    }

    public boolean isInternetAvailable() {
        try {
            Socket sock = new Socket();
            SocketAddress socketAddress = new InetSocketAddress(InetAddress.getByName("www.google.com"), 80);

            sock.connect(socketAddress, 3000);
            sock.close();
            Log.e("isInternetAvailable","TRUE");

            return true;
        } catch (IOException e) {
            Log.e("isInternetAvailable","false");

            return false;
        }
    }
    /**
     * doInBackground checks each token against the Play Developer API and stops at the first one
     * that passes. onPostExecute then writes the Upgrade and Token preferences on the main thread.
     */
    class VerifyPurchaseTask extends AsyncTask<List<String>, Void, Boolean> {
        /**
         * Written on the background thread and read in onPostExecute. It becomes false when the
         * probe fails or a lookup times out, and then onPostExecute changes nothing.
         */
        boolean connected = false;
        @Override
        protected Boolean doInBackground(List<String>... lists) {
            connected = isInternetAvailable();
            // Only the first list argument is used.
            List<String> purchaseTokens = lists[0];
            boolean verified = false;

            if (connected){
                try {
                    for (String token:purchaseTokens){
                        // The transport, the credential (read from the key.json asset and scoped
                        // to androidpublisher) and the publisher client are all rebuilt for each
                        // token.
                        HttpTransport httpTransport = new NetHttpTransport();
                        JsonFactory jsonFactory = JacksonFactory.getDefaultInstance();

                        String ANDROID_PUBLISHER_SCOPE = "https://www.googleapis.com/auth/androidpublisher";
                        String APPLICATION_NAME = BillingManager.getApplicationName(mActivity);
                        String PACKAGE_NAME = mActivity.getPackageName();
                        String SUBSCRIPTION_ID = productId_lifetime;

                        InputStream jsonStream = mActivity.getAssets().open("key.json");

                        GoogleCredential credential =
                                GoogleCredential.fromStream(jsonStream)
                                        .createScoped(Collections.singleton(ANDROID_PUBLISHER_SCOPE));

                        AndroidPublisher publisher =
                                new AndroidPublisher.Builder(httpTransport, jsonFactory, credential)
                                        .setApplicationName(APPLICATION_NAME).build();

                        // Looks up the token as a one-time product purchase of productId_lifetime
                        // in this app's package.
                        AndroidPublisher.Purchases.Products.Get productGet =
                                publisher.purchases().products().get(PACKAGE_NAME, SUBSCRIPTION_ID, token);

                        try {
                            ProductPurchase productPurchase = productGet.execute();
                            // A token passes only with purchaseState 0 (purchased) and
                            // consumptionState 0 (not consumed); for example, a purchased but
                            // consumed token (0, 1) gives false.
                            if (productPurchase.getPurchaseState() ==0
                                    && productPurchase.getConsumptionState() ==0){
                                verified = true;
                            }else {
                                verified = false;
                            }
                            // Tokens reported in state 1 are also consumed on the device through
                            // the billing client.
                            if (productPurchase.getPurchaseState() ==1){ //if purchase being cancelled, reject purchase immediately
                                handleConsumablePurchasesAsync(token);
                            }
                            Log.e("Verified inapp", verified+token);
                            // Saving the passing token means the next VerifyLocalPurchase checks
                            // just this token.
                            if (verified){
                                SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mActivity);
                                SharedPreferences.Editor editor = pref.edit();
                                editor.putString("Token", token);
                                editor.apply();
                            }

                        }catch (IOException e){
                            // Only messages containing "timeout" or "Timeout" mark the task as
                            // offline. Other I/O errors keep connected true, so a failed lookup
                            // can still end with onPostExecute clearing the flag.
                            if (e.getMessage().contains("timeout") || e.getMessage().contains("Timeout")) {
                                connected = false;
                            }
                            Log.e("TIMEOUT FROM INAPP", e.toString());
                        }
                        catch (Exception e){
                            Log.e("FROM INAPP", e.toString());
                        }

                        // Breaking keeps the true result. Otherwise the next token overwrites
                        // verified, so the result is either the first passing token or false.
                        if (verified){
                            break;
                        }
                    }

                }catch (Exception e){
                    Log.e("TAG", e.toString());
                }
            }

            return verified;
        }

        @Override
        protected void onPostExecute(Boolean verified) {
            Log.e("TAG", verified.toString());
            Log.e("connected", String.valueOf(connected));

            // When offline or timed out, the Upgrade flag and the token keep their previous
            // values, and any dialog waits for its timeout.
            if (connected){
                if (verified){
                    SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mActivity);
                    SharedPreferences.Editor editor = pref.edit();
                    editor.putString("Upgrade", "true");
                    editor.apply();

                    updateWidget();
                }
                // Clearing the token to "" makes the next VerifyLocalPurchase fall back to
                // querying owned purchases.
                if (!verified){
                    SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mActivity);
                    SharedPreferences.Editor editor = pref.edit();
                    editor.putString("Upgrade", "false");
                    editor.putString("Token","");
                    editor.apply();

                    updateWidget();
                }

                // The toast and refresh happen only while the dialog is still up; verification
                // started by the constructors, with no dialog open, ends silently.
                if (progress!=null &&progress.isShowing()){
                    progress.dismiss();
                    RefreshViews();
                    if (verified){
                        showToast(mActivity, "Your purchase is verified!",2500);
                    }else {
                        showToast(mActivity, "We can't find your purchase.\nPlease try again later.",3000);
                    }
                }
            }

        }

    }


    /**
     * Consumes the given token through the billing client and only logs the result.
     */
    private void handleConsumablePurchasesAsync(String token) {
        Log.d(TAG, "handleConsumablePurchasesAsync");
        // Generating Consume Response listener
        ConsumeResponseListener onConsumeListener = new ConsumeResponseListener() {

            @Override
            public void onConsumeResponse(BillingResult billingResult, String s) {

                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    Log.d(TAG, "Consumed the old purchase that hasn't already been acknowledged");
                } else {
                    Log.d(TAG, "Error consume the old purchase that hasn't already been acknowledged -> %s" +
                            String.valueOf(billingResult.getResponseCode()));
                }
            }
        };

        ConsumeParams consumeParams = ConsumeParams.newBuilder()
                .setPurchaseToken(token)
                .build();
        billingClient.consumeAsync(consumeParams, onConsumeListener);

    }

    /**
     * Shows the message in the error_toast layout as a full-screen, focusable popup at the
     * activity's root view and closes it after duration milliseconds. The no-argument Handler
     * binds to the calling thread's looper, so the call must come from a thread that has one, such
     * as the main thread.
     */
    public void showToast (Activity mActivity, String msg, int duration){
        PopupWindow popup;

        LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.error_toast, null);

        popup = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popup.setAnimationStyle(R.style.Animation_popupWindow);
        popup.showAtLocation(mActivity.findViewById(android.R.id.content).getRootView(), Gravity.CENTER,0,0);

        TextView warning = layout.findViewById(R.id.tv_warning);
        warning.setText(msg);

        Handler handler = new Handler();
        handler.postDelayed(() -> popup.dismiss(), duration);

    }

    /**
     * Returns true only when "Upgrade" holds exactly "true"; a missing value defaults to "false".
     */
    public boolean isPro(Activity activity) {
        String isPro;
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(activity);
        isPro = pref.getString("Upgrade","false");

        if (isPro.equals("true")){
            return true;
        }else {
            return false;
        }
    }

}
