/*
 * Runs one billing or storage job, chosen by kind, as a Callable: pruning and listing stored
 * trigger URIs, acknowledging and consuming purchases, paging through owned purchases and purchase
 * history, fetching billing config, and querying product details in batches. Each job reads its
 * inputs from the untyped fields payload, source and target, whose meaning depends on kind and on
 * which constructor filled them. Most jobs call client.service, turn failures into BillingResults
 * values, log them through client.logger.logBillingEvent, hand the outcome to a listener or
 * callback, and return null. Kinds 0 and 1 instead return their result from call().
 */
package app.billing.work;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.RemoteException;
import android.text.TextUtils;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.google.android.gms.internal.measurement.zzpg;
import com.google.android.gms.internal.play_billing.zzaf;
import com.google.android.gms.internal.play_billing.zzb;
import com.google.android.gms.internal.play_billing.zzm;
import com.google.android.gms.internal.play_billing.zzx;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONException;
import org.json.JSONObject;

import billing.BillingClientImpl;
import billing.BillingConfigReceiver;
import billing.BillingResult;
import billing.BillingResults;
import billing.Product;
import billing.ProductDetails;
import billing.ProductDetailsListener;
import billing.ProductDetailsQuery;
import billing.PurchasesListener;
import callbacks.CategorySelectCallback;
import holder.FirestoreHolder;
import logging.BillingEventLogger;
import params.AcknowledgeParams;
import params.ConsumeParams;
import ui.DialogBuilder;
import kotlin.resultutil.ResultUtils;

/**
 * call() switches on kind, and the default branch covers every value outside 0 to 6, so any
 * unlisted kind runs the consume job.
 */
public final class BillingTask implements Callable {
    /**
     * Selects the branch of call(): 0 trigger URIs, 1 a single zzf request, 2 acknowledge, 3 owned
     * purchases, 4 purchase history, 5 billing config, 6 product details, and any other value
     * consume.
     */
    public final int kind;
    /**
     * Holds the BillingClientImpl for kinds 1, 2, 5, 6 and the default, the item type string for
     * kinds 3 and 4, and the PurchaseRequest for kind 0.
     */
    public final Object payload;
    /**
     * Holds the Bundle for kinds 0 and 5, a String for kind 1, the params object for kind 2 and
     * the default, the listener or callback for kinds 3 and 4, and the ProductDetailsQuery for
     * kind 6.
     */
    public final Object source;
    /**
     * Holds the PurchaseSession for kind 0, the BillingClientImpl for kinds 3 and 4, a String for
     * kind 1, and the listener or callback for the remaining kinds.
     */
    public final Object target;

    /**
     * Stores obj as target, obj2 as payload and obj3 as source. Kinds 0, 3 and 4 read their fields
     * in this layout, with the session or client as the first argument.
     */
    public BillingTask(Object obj, Object obj2, Object obj3, int i) {
        this.kind = i;
        this.target = obj;
        this.payload = obj2;
        this.source = obj3;
    }

    /**
     * Stores the client as payload, obj as source and obj2 as target. This is the layout that
     * kinds 1, 2, 5, 6 and the default read.
     */
    public BillingTask(BillingClientImpl client, Object obj, Object obj2, int i) {
        this.kind = i;
        this.payload = client;
        this.source = obj;
        this.target = obj2;
    }

    @Override
    public final Object call() throws RemoteException {
        switch (this.kind) {
            case 0: {
                // Prunes the given trigger URIs, then returns the ones still stored for the app.
                PurchaseSession purchaseSession = (PurchaseSession) this.target;
                // The setup checks come before any database access, and they run even when the
                // gate below turns the job into an empty result.
                purchaseSession.service.ensureReady();
                BillingService billingService = purchaseSession.service;
                billingService.zzl().checkOnWorkerThread();
                // Gate: both zzpg.zza() and the triggerUriFlag feature for this appId must hold,
                // and appId must be non-null. Otherwise the branch returns a fresh empty ArrayList
                // without touching the database.
                if (zzpg.zza() && billingService.getConfig().isFeatureEnabled(((PurchaseRequest) this.payload).appId, ComparatorByName.triggerUriFlag)) {
                    String appId = ((PurchaseRequest) this.payload).appId;
                    if (appId != null) {
                        Bundle bundle = (Bundle) this.source;
                        // Pruning is optional. With no Bundle, or with no uriSources array, the
                        // code goes straight to listing.
                        if (bundle != null) {
                            int[] intArray = bundle.getIntArray("uriSources");
                            long[] longArray = ((Bundle) this.source).getLongArray("uriTimestamps");
                            if (intArray != null) {
                                // The two arrays are parallel, with index i pairing a source and a
                                // timestamp. A null timestamp array or a length mismatch skips all
                                // pruning, but the stored URIs are still listed.
                                if (longArray == null || longArray.length != intArray.length) {
                                    billingService.zzj().error.log("Uri sources and timestamps do not match");
                                } else {
                                    for (int index = 0; index < intArray.length; index++) {
                                        int uriSource = intArray[index];
                                        long timestampMillis = longArray[index];
                                        CacheStore cacheStore = billingService.cacheStore;
                                        BillingService.requireInitialized(cacheStore);
                                        com.google.android.gms.common.internal.K_2.e(appId);
                                        cacheStore.checkOnWorkerThread();
                                        cacheStore.checkComponentInitialized();
                                        // Each delete has its own try, so a failed prune for one
                                        // pair is logged and the loop continues with the next
                                        // pair.
                                        try {
                                            SQLiteDatabase database = cacheStore.getWritableDatabase();
                                            String[] selectionArgs = new String[3];
                                            selectionArgs[0] = appId;
                                            selectionArgs[1] = String.valueOf(uriSource);
                                            selectionArgs[2] = String.valueOf(timestampMillis);
                                            // Removes this app's rows for one source at or before
                                            // the cutoff. For example, sources [1, 2] with
                                            // timestamps [100, 200] delete source 1 rows with
                                            // timestamp_millis up to 100 and source 2 rows up to
                                            // 200, and keep newer rows.
                                            int deleted = database.delete("trigger_uris", "app_id=? and source=? and timestamp_millis<=?", selectionArgs);
                                            cacheStore.zzj().verbose.logTriple("Pruned " + deleted + " trigger URIs. appId, source, timestamp", appId, Integer.valueOf(uriSource), Long.valueOf(timestampMillis));
                                        } catch (SQLiteException e) {
                                            cacheStore.zzj().error.logPair("Error pruning trigger URIs. appId", LoggerFactory.wrapAppId(appId), e);
                                        }
                                    }
                                }
                            }
                        }
                        CacheStore cacheStore = billingService.cacheStore;
                        BillingService.requireInitialized(cacheStore);
                        com.google.android.gms.common.internal.K_2.e(appId);
                        cacheStore.checkOnWorkerThread();
                        cacheStore.checkComponentInitialized();
                        ArrayList triggerUris = new ArrayList();
                        List result = triggerUris;
                        Cursor cursor = null;
                        try {
                            // Rows are ordered by rowid. The column order in this projection fixes
                            // the indexes 0, 1 and 2 read below.
                            cursor = cacheStore.getWritableDatabase().query("trigger_uris", new String[]{"trigger_uri", "timestamp_millis", "source"}, "app_id=?", new String[]{appId}, null, null, "rowid", null);
                            if (cursor.moveToFirst()) {
                                do {
                                    String uri = cursor.getString(0);
                                    // A null trigger_uri becomes the empty string, so every
                                    // TriggerUri gets a non-null URI.
                                    if (uri == null) {
                                        uri = "";
                                    }
                                    triggerUris.add(new TriggerUri(uri, cursor.getLong(1), cursor.getInt(2)));
                                } while (cursor.moveToNext());
                            }
                        } catch (SQLiteException e) {
                            cacheStore.zzj().error.logPair("Error querying trigger uris. appId", LoggerFactory.wrapAppId(appId), e);
                            // On a query failure, any rows already read are dropped and the caller
                            // gets an empty list instead of a partial one.
                            result = Collections.emptyList();
                        } finally {
                            // The cursor is closed on every path, including after an exception.
                            if (cursor != null) {
                                cursor.close();
                            }
                        }
                        return result;
                    }
                }
                return new ArrayList();
            }
            case 1: {
                BillingClientImpl client = (BillingClientImpl) this.payload;
                // Passes source and target as the two string arguments, together with the package
                // name, and returns whatever the service call returns. Unlike the other client
                // branches, this one catches nothing.
                return client.service.zzf(3, client.context.getPackageName(), (String) this.source, (String) this.target, null);
            }
            case 2: {
                BillingClientImpl client = (BillingClientImpl) this.payload;
                AcknowledgeParams params = (AcknowledgeParams) this.source;
                com.revenuecat.purchases.google.usecase.a_2 callback = (com.revenuecat.purchases.google.usecase.a_2) this.target;
                client.getClass();
                Bundle response;
                // Any exception while building the request or making the remote call is logged as
                // an event and reported to the callback as serviceDisconnected. The method then
                // returns without reading a response.
                try {
                    zzm service = client.service;
                    String packageName = client.context.getPackageName();
                    String purchaseToken = params.purchaseToken;
                    String libraryVersion = client.libraryVersion;
                    Bundle extraParams = new Bundle();
                    extraParams.putString("playBillingLibraryVersion", libraryVersion);
                    response = service.zzd(9, packageName, purchaseToken, extraParams);
                } catch (Exception e) {
                    zzb.zzl("BillingClient", "Error acknowledge purchase!", e);
                    BillingEventLogger logger = client.logger;
                    BillingResult disconnected = BillingResults.serviceDisconnected;
                    logger.logBillingEvent(com.bumptech.glide.d_2.o0(28, 3, disconnected));
                    callback.c(disconnected);
                    return null;
                }
                // When a bundle comes back, the callback receives a result built by
                // BillingResults.of from two values taken from that bundle, whether they signal
                // success or failure. No event is logged here for a non-success code.
                callback.c(BillingResults.of(zzb.zzb(response, "BillingClient"), zzb.zzg(response, "BillingClient")));
                return null;
            }
            case 3: {
                // Pages through the owned purchases using continuation tokens.
                BillingClientImpl client = (BillingClientImpl) this.target;
                String itemType = (String) this.payload;
                zzb.zzj("BillingClient", "Querying owned items, item type: ".concat(String.valueOf(itemType)));
                // Collects purchases across all pages. The list reaches the listener only when
                // paging ends with ok.
                ArrayList purchases = new ArrayList();
                // The extra params are built once and reused for every page; only the continuation
                // token changes between requests.
                Bundle extraParams = zzb.zzd(client.apiV9Supported, client.apiV19Supported, true, false, client.libraryVersion);
                String continuationToken = null;
                FirestoreHolder queryResult;
                pages:
                while (true) {
                    Bundle response;
                    try {
                        // With apiV9Supported, the call carries extraParams and uses version 19
                        // when apiV19Supported, otherwise 9. Without apiV9Supported, version 3 is
                        // used with no extra params. For example, apiV9Supported true and
                        // apiV19Supported false sends version 9.
                        if (client.apiV9Supported) {
                            response = client.service.zzj(true != client.apiV19Supported ? 9 : 19, client.context.getPackageName(), itemType, continuationToken, extraParams);
                        } else {
                            response = client.service.zzi(3, client.context.getPackageName(), itemType, continuationToken);
                        }
                    } catch (Exception e) {
                        BillingEventLogger logger = client.logger;
                        BillingResult disconnected = BillingResults.serviceDisconnected;
                        logger.logBillingEvent(com.bumptech.glide.d_2.o0(52, 9, disconnected));
                        zzb.zzl("BillingClient", "Got exception trying to get purchasesm try to reconnect", e);
                        queryResult = new FirestoreHolder(28, disconnected, null, false);
                        break;
                    }
                    DialogBuilder parsed = ResultUtils.parseResponse(response, "getPurchase()");
                    BillingResult result = (BillingResult) parsed.result;
                    // The comparison is by identity with the shared ok instance, so only that
                    // exact object counts as success. Any other result ends paging, is logged with
                    // the code parseResponse returned, and carries no items.
                    if (result != BillingResults.ok) {
                        client.logger.logBillingEvent(com.bumptech.glide.d_2.o0(parsed.code, 9, result));
                        queryResult = new FirestoreHolder(28, result, null, false);
                        break;
                    }
                    // The three lists are parallel, with index i of the item, data and signature
                    // lists describing one purchase. The item and signature lists must therefore
                    // be at least as long as the data list.
                    ArrayList<String> itemList = response.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
                    ArrayList<String> dataList = response.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                    ArrayList<String> signatureList = response.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
                    boolean missingToken = false;
                    for (int i = 0; i < dataList.size(); i++) {
                        String purchaseData = dataList.get(i);
                        String signature = signatureList.get(i);
                        zzb.zzj("BillingClient", "Sku is owned: ".concat(String.valueOf((String) itemList.get(i))));
                        Purchase purchase;
                        try {
                            // A purchase whose JSON does not parse aborts the whole query with
                            // internalError. break pages leaves both the for and the while, so no
                            // partial list reaches the listener.
                            purchase = new Purchase(purchaseData, signature);
                        } catch (JSONException e) {
                            zzb.zzl("BillingClient", "Got an exception trying to decode the purchase!", e);
                            BillingEventLogger logger = client.logger;
                            BillingResult internalError = BillingResults.internalError;
                            logger.logBillingEvent(com.bumptech.glide.d_2.o0(51, 9, internalError));
                            queryResult = new FirestoreHolder(28, internalError, null, false);
                            break pages;
                        }
                        // A purchase with an empty or null token is still kept. The flag only
                        // causes one internalError event per page, logged after the loop.
                        if (TextUtils.isEmpty(purchase.b())) {
                            zzb.zzk("BillingClient", "BUG: empty/null token!");
                            missingToken = true;
                        }
                        purchases.add(purchase);
                    }
                    if (missingToken) {
                        client.logger.logBillingEvent(com.bumptech.glide.d_2.o0(26, 9, BillingResults.internalError));
                    }
                    // A missing or empty continuation token marks the last page and yields ok with
                    // every purchase gathered so far. A non-empty token requests the next page.
                    continuationToken = response.getString("INAPP_CONTINUATION_TOKEN");
                    zzb.zzj("BillingClient", "Continuation token: ".concat(String.valueOf(continuationToken)));
                    if (TextUtils.isEmpty(continuationToken)) {
                        queryResult = new FirestoreHolder(28, BillingResults.ok, purchases, false);
                        break;
                    }
                }
                // Every failure path stores null items, so in those cases the listener receives
                // zzaf.zzk() in place of null.
                List list = (List) queryResult.items;
                if (list != null) {
                    ((PurchasesListener) this.source).onPurchases((BillingResult) queryResult.result, list);
                } else {
                    ((PurchasesListener) this.source).onPurchases((BillingResult) queryResult.result, zzaf.zzk());
                }
                return null;
            }
            case 4: {
                // Pages through the purchase history using continuation tokens.
                BillingClientImpl client = (BillingClientImpl) this.target;
                String itemType = (String) this.payload;
                zzb.zzj("BillingClient", "Querying purchase history, item type: ".concat(String.valueOf(itemType)));
                // Collects history records across pages. Only the ok exit hands this list to the
                // callback.
                ArrayList records = new ArrayList();
                Bundle extraParams = zzb.zzd(client.apiV9Supported, client.apiV19Supported, true, false, client.libraryVersion);
                String continuationToken = null;
                CategorySelectCallback historyResult;
                while (true) {
                    // Checked at the top of each iteration, so without support the first pass
                    // reports featureNotSupported and no request is sent.
                    if (!client.purchaseHistorySupported) {
                        zzb.zzk("BillingClient", "getPurchaseHistory is not supported on current device");
                        historyResult = new CategorySelectCallback(3, BillingResults.featureNotSupported, null, false);
                        break;
                    }
                    Bundle response;
                    // Only RemoteException is caught here. Other exceptions from the call leave
                    // call() uncaught, unlike the owned-purchases branch, which catches every
                    // Exception.
                    try {
                        response = client.service.zzh(6, client.context.getPackageName(), itemType, continuationToken, extraParams);
                    } catch (RemoteException e) {
                        zzb.zzl("BillingClient", "Got exception trying to get purchase history, try to reconnect", e);
                        BillingEventLogger logger = client.logger;
                        BillingResult disconnected = BillingResults.serviceDisconnected;
                        logger.logBillingEvent(com.bumptech.glide.d_2.o0(59, 11, disconnected));
                        historyResult = new CategorySelectCallback(3, disconnected, null, false);
                        break;
                    }
                    DialogBuilder parsed = ResultUtils.parseResponse(response, "getPurchaseHistory()");
                    BillingResult result = (BillingResult) parsed.result;
                    // Any result other than the shared ok object stops paging, logs an event with
                    // the parsed code, and reports no records.
                    if (result != BillingResults.ok) {
                        client.logger.logBillingEvent(com.bumptech.glide.d_2.o0(parsed.code, 11, result));
                        historyResult = new CategorySelectCallback(3, result, null, false);
                        break;
                    }
                    ArrayList<String> itemList = response.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
                    ArrayList<String> dataList = response.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                    ArrayList<String> signatureList = response.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
                    boolean missingToken = false;
                    for (int i = 0; i < dataList.size(); i++) {
                        String purchaseData = dataList.get(i);
                        String signature = signatureList.get(i);
                        zzb.zzj("BillingClient", "Purchase record found for sku : ".concat(String.valueOf((String) itemList.get(i))));
                        PurchaseHistoryRecord purchaseHistoryRecord;
                        try {
                            // Unlike the owned-purchases branch, a parse failure reports to the
                            // callback at once with internalError and null items, then returns.
                            // Any records already gathered are dropped.
                            purchaseHistoryRecord = new PurchaseHistoryRecord(purchaseData, signature);
                        } catch (JSONException e) {
                            zzb.zzl("BillingClient", "Got an exception trying to decode the purchase!", e);
                            BillingEventLogger logger = client.logger;
                            BillingResult internalError = BillingResults.internalError;
                            logger.logBillingEvent(com.bumptech.glide.d_2.o0(51, 11, internalError));
                            CategorySelectCallback failure = new CategorySelectCallback(3, internalError, null, false);
                            BillingResult failureResult = (BillingResult) failure.result;
                            List failureItems = (List) failure.items;
                            ((com.revenuecat.purchases.google.usecase.d_2) this.source).a(failureResult, (ArrayList) failureItems);
                            return null;
                        }
                        JSONObject jsonObject = purchaseHistoryRecord.c;
                        // The token is taken from token, falling back to purchaseToken, then to
                        // the empty string. For example, {"purchaseToken":"abc"} yields abc, while
                        // {} yields the empty string and sets the flag, though the record is still
                        // kept.
                        if (TextUtils.isEmpty(jsonObject.optString("token", jsonObject.optString("purchaseToken")))) {
                            zzb.zzk("BillingClient", "BUG: empty/null token!");
                            missingToken = true;
                        }
                        records.add(purchaseHistoryRecord);
                    }
                    if (missingToken) {
                        client.logger.logBillingEvent(com.bumptech.glide.d_2.o0(26, 11, BillingResults.internalError));
                    }
                    continuationToken = response.getString("INAPP_CONTINUATION_TOKEN");
                    zzb.zzj("BillingClient", "Continuation token: ".concat(String.valueOf(continuationToken)));
                    // An empty or absent continuation token ends paging with ok and the records
                    // from every page.
                    if (TextUtils.isEmpty(continuationToken)) {
                        historyResult = new CategorySelectCallback(3, BillingResults.ok, records, false);
                        break;
                    }
                }
                // Failure paths arrive here with null items, so the callback's a method can
                // receive a null list alongside a non-ok result.
                BillingResult result = (BillingResult) historyResult.result;
                List list = (List) historyResult.items;
                ((com.revenuecat.purchases.google.usecase.d_2) this.source).a(result, (ArrayList) list);
                return null;
            }
            case 5: {
                BillingClientImpl client = (BillingClientImpl) this.payload;
                Bundle bundle = (Bundle) this.source;
                com.revenuecat.purchases.google.usecase.b_2 callback = (com.revenuecat.purchases.google.usecase.b_2) this.target;
                client.getClass();
                // On success, nothing is delivered from this branch. The request bundle goes to
                // the service together with a BillingConfigReceiver built from the callback and
                // the logger.
                try {
                    client.service.zzo(18, client.context.getPackageName(), bundle, new BillingConfigReceiver(callback, client.logger));
                } catch (DeadObjectException e) {
                    zzb.zzl("BillingClient", "getBillingConfig got a dead object exception (try to reconnect).", e);
                    BillingEventLogger logger = client.logger;
                    BillingResult disconnected = BillingResults.serviceDisconnected;
                    logger.logBillingEvent(com.bumptech.glide.d_2.o0(62, 13, disconnected));
                    callback.a(disconnected, null);
                } catch (Exception e) {
                    zzb.zzl("BillingClient", "getBillingConfig got an exception.", e);
                    BillingEventLogger logger = client.logger;
                    BillingResult internalError = BillingResults.internalError;
                    logger.logBillingEvent(com.bumptech.glide.d_2.o0(62, 13, internalError));
                    callback.a(internalError, null);
                }
                return null;
            }
            case 6: {
                // Queries product details in batches of 20 products.
                BillingClientImpl client = (BillingClientImpl) this.payload;
                ProductDetailsQuery query = (ProductDetailsQuery) this.source;
                ProductDetailsListener listener = (ProductDetailsListener) this.target;
                client.getClass();
                // Collects details across batches and is never cleared, so results from batches
                // that succeeded survive a later failure.
                ArrayList productDetailsList = new ArrayList();
                String productType = query.getProductType();
                List products = query.products;
                // With an empty product list, the loop exits at once with code 0, an empty message
                // and an empty details list.
                int size = products.size();
                int start = 0;
                int responseCode;
                String debugMessage;
                batches:
                while (true) {
                    // This exit is reached only after every batch succeeded, so code 0 with an
                    // empty message means success.
                    if (start >= size) {
                        debugMessage = "";
                        responseCode = 0;
                        break;
                    }
                    // Batches cover [start, min(start + 20, size)). For example, 45 products give
                    // [0, 20), [20, 40) and [40, 45), after which start becomes 60 and the loop
                    // ends.
                    int next = start + 20;
                    int end = next > size ? size : next;
                    // Copying the slice into a new list keeps the batch from being a view backed
                    // by the query's list.
                    ArrayList batch = new ArrayList(products.subList(start, end));
                    ArrayList<String> productIds = new ArrayList<>();
                    int batchSize = batch.size();
                    for (int i = 0; i < batchSize; i++) {
                        productIds.add(((Product) batch.get(i)).id);
                    }
                    Bundle request = new Bundle();
                    request.putStringArrayList("ITEM_ID_LIST", productIds);
                    request.putString("playBillingLibraryVersion", client.libraryVersion);
                    // Code 6 is the default for failures that do not set their own code: an
                    // exception, a bundle with neither details nor an error code, and a details
                    // parse failure.
                    responseCode = 6;
                    Bundle response;
                    try {
                        zzm service = client.service;
                        // Uses version 20 when apiV20Supported, otherwise 17.
                        int apiVersion = true != client.apiV20Supported ? 17 : 20;
                        String packageName = client.context.getPackageName();
                        String libraryVersion = client.libraryVersion;
                        if (TextUtils.isEmpty(null)) {
                            client.context.getPackageName();
                        }
                        Bundle extraParams = new Bundle();
                        extraParams.putString("playBillingLibraryVersion", libraryVersion);
                        extraParams.putBoolean("enablePendingPurchases", true);
                        extraParams.putString("SKU_DETAILS_RESPONSE_FORMAT", "PRODUCT_DETAILS");
                        ArrayList<String> offerIdTokens = new ArrayList<>();
                        ArrayList<String> serializedDocIds = new ArrayList<>();
                        int count = batch.size();
                        boolean hasFirstParty = false;
                        boolean hasOfferIdToken = false;
                        for (int i = 0; i < count; i++) {
                            Product product = (Product) batch.get(i);
                            offerIdTokens.add(null);
                            hasOfferIdToken |= !TextUtils.isEmpty(null);
                            if (product.type.equals("first_party")) {
                                zzx.zzc(null, "Serialized DocId is required for constructing ExtraParams to query ProductDetails for all first party products.");
                                serializedDocIds.add(null);
                                hasFirstParty = true;
                            }
                        }
                        if (hasOfferIdToken) {
                            extraParams.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerIdTokens);
                        }
                        if (!serializedDocIds.isEmpty()) {
                            extraParams.putStringArrayList("SKU_SERIALIZED_DOCID_LIST", serializedDocIds);
                        }
                        if (hasFirstParty && !TextUtils.isEmpty(null)) {
                            extraParams.putString("accountName", null);
                        }
                        responseCode = 6;
                        response = service.zzl(apiVersion, packageName, productType, request, extraParams);
                    } catch (Exception e) {
                        zzb.zzl("BillingClient", "queryProductDetailsAsync got a remote exception (try to reconnect).", e);
                        client.logger.logBillingEvent(com.bumptech.glide.d_2.o0(43, 7, BillingResults.internalError));
                        debugMessage = "An internal error occurred.";
                        break;
                    }
                    // This is the message for the outcomes below that leave it unchanged: a null
                    // response or a null details list, both with code 4.
                    debugMessage = "Item is unavailable for purchase.";
                    if (response == null) {
                        zzb.zzk("BillingClient", "queryProductDetailsAsync got empty product details response.");
                        client.logger.logBillingEvent(com.bumptech.glide.d_2.o0(44, 7, BillingResults.itemUnavailable));
                        responseCode = 4;
                        break;
                    }
                    // With no DETAILS_LIST key, the bundle's own code decides. A nonzero code is
                    // passed through as the result code; zero keeps code 6 with the bundle's
                    // message.
                    if (!response.containsKey("DETAILS_LIST")) {
                        int errorCode = zzb.zzb(response, "BillingClient");
                        debugMessage = zzb.zzg(response, "BillingClient");
                        if (errorCode != 0) {
                            zzb.zzk("BillingClient", "getSkuDetails() failed for queryProductDetailsAsync. Response code: " + errorCode);
                            client.logger.logBillingEvent(com.bumptech.glide.d_2.o0(23, 7, BillingResults.of(errorCode, debugMessage)));
                            responseCode = errorCode;
                            break;
                        }
                        zzb.zzk("BillingClient", "getSkuDetails() returned a bundle with neither an error nor a product detail list for queryProductDetailsAsync.");
                        client.logger.logBillingEvent(com.bumptech.glide.d_2.o0(45, 7, BillingResults.of(6, debugMessage)));
                        break;
                    }
                    ArrayList<String> detailsList = response.getStringArrayList("DETAILS_LIST");
                    if (detailsList == null) {
                        zzb.zzk("BillingClient", "queryProductDetailsAsync got null response list");
                        client.logger.logBillingEvent(com.bumptech.glide.d_2.o0(46, 7, BillingResults.itemUnavailable));
                        responseCode = 4;
                        break;
                    }
                    // Each JSON entry becomes a ProductDetails appended to the shared list. A
                    // parse failure uses break batches to leave both loops with code 6, keeping
                    // the entries parsed so far.
                    for (int i = 0; i < detailsList.size(); i++) {
                        String json = detailsList.get(i);
                        ProductDetails productDetails;
                        try {
                            productDetails = new ProductDetails(json);
                        } catch (JSONException e) {
                            zzb.zzl("BillingClient", "Got a JSON exception trying to decode ProductDetails. \n Exception: ", e);
                            BillingEventLogger logger = client.logger;
                            debugMessage = "Error trying to decode SkuDetails.";
                            BillingResult decodeError = BillingResults.of(6, "Error trying to decode SkuDetails.");
                            logger.logBillingEvent(com.bumptech.glide.d_2.o0(47, 7, decodeError));
                            break batches;
                        }
                        zzb.zzj("BillingClient", "Got product details: ".concat(productDetails.toString()));
                        productDetailsList.add(productDetails);
                    }
                    // Advances by next rather than end. Once next reaches or passes size, the
                    // check at the top of the loop ends it.
                    start = next;
                }
                // The listener always gets productDetailsList, so on failure it can still hold the
                // details from earlier batches and any parsed before the error.
                listener.onProductDetails(BillingResults.of(responseCode, debugMessage), productDetailsList);
                return null;
            }
            default: {
                BillingClientImpl client = (BillingClientImpl) this.payload;
                ConsumeParams params = (ConsumeParams) this.source;
                com.revenuecat.purchases.google.usecase.a_2 callback = (com.revenuecat.purchases.google.usecase.a_2) this.target;
                client.getClass();
                // The token is read before the try, so both the success path and the failure path
                // pass it to callback.d.
                String purchaseToken = params.purchaseToken;
                try {
                    zzb.zzj("BillingClient", "Consuming purchase with token: " + purchaseToken);
                    int responseCode;
                    String debugMessage;
                    // With apiV9Supported, the bundle-returning call at version 9 is used.
                    // Otherwise version 3 returns the code directly and the message is empty.
                    if (client.apiV9Supported) {
                        zzm service = client.service;
                        String packageName = client.context.getPackageName();
                        boolean apiV9Supported = client.apiV9Supported;
                        String libraryVersion = client.libraryVersion;
                        Bundle extraParams = new Bundle();
                        if (apiV9Supported) {
                            extraParams.putString("playBillingLibraryVersion", libraryVersion);
                        }
                        Bundle response = service.zze(9, packageName, purchaseToken, extraParams);
                        // Bundle.getInt returns 0 when RESPONSE_CODE is absent, so such a bundle
                        // counts as a success here.
                        responseCode = response.getInt("RESPONSE_CODE");
                        debugMessage = zzb.zzg(response, "BillingClient");
                    } else {
                        responseCode = client.service.zza(3, client.context.getPackageName(), purchaseToken);
                        debugMessage = "";
                    }
                    BillingResult result = BillingResults.of(responseCode, debugMessage);
                    // Only nonzero codes log a billing event; the callback receives the result
                    // either way.
                    if (responseCode == 0) {
                        zzb.zzj("BillingClient", "Successfully consumed purchase.");
                    } else {
                        zzb.zzk("BillingClient", "Error consuming purchase with token. Response code: " + responseCode);
                        client.logger.logBillingEvent(com.bumptech.glide.d_2.o0(23, 4, result));
                    }
                    callback.d(result, purchaseToken);
                } catch (Exception e) {
                    zzb.zzl("BillingClient", "Error consuming purchase!", e);
                    BillingEventLogger logger = client.logger;
                    BillingResult disconnected = BillingResults.serviceDisconnected;
                    logger.logBillingEvent(com.bumptech.glide.d_2.o0(29, 4, disconnected));
                    callback.d(disconnected, purchaseToken);
                }
                return null;
            }
        }
    }
}
