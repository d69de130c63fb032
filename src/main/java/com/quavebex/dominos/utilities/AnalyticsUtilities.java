/*
 * Sends Google Analytics hits: events, screen views and an ecommerce purchase built from a created
 * order. Each sender gets the application's default tracker by casting the passed Context to an
 * Activity and its Application to AnalyticsApplication, so callers must pass such an Activity. The
 * purchase path converts order items to Product objects, wraps the totals in a purchase
 * ProductAction and sends them in one screen-view hit. The senders catch and log their failures
 * rather than throwing them.
 */
package com.quavebex.dominos.utilities;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.analytics.ecommerce.ProductAction;
import com.quavebex.dominos.library.AnalyticsApplication;
import com.quavebex.dominos.library.Log;
import com.quavebex.dominos.retrofit.objects.basket.AnalyticsItem;
import com.quavebex.dominos.retrofit.objects.basket.ResultsCreateOrder;

import java.util.ArrayList;
import java.util.List;

public class AnalyticsUtilities
{
    private static final String TAG = "AnalyticsUtilities";

    /**
     * Initialize GoogleAnalytics before we send any hit
     *
     * @param context -
     */
    public static void initializeGoogleAnalytics(final Context context)
    {
        Log.from(TAG).info("Initialization started");
        // Neither cast is guarded here, so a non-Activity context throws ClassCastException to the
        // caller, unlike the senders below.
        AnalyticsApplication application = (AnalyticsApplication) ((Activity) context).getApplication();
        // Called only for its effect; the returned tracker is discarded.
        application.getDefaultTracker();
        Log.from(TAG).info("Initialization ended");
    }

    /**
     * sends Event to Google's Analytics
     *
     * @param category -
     * @param action   -
     * @param label    -
     * @param context  -
     */
    public static void sendToGoogleAnalytics(final String category, final String action, final String label, final Context context)
    {
        Log.from(TAG).info(category + ", " + action + ", " + label);
        try
        {
            AnalyticsApplication application = (AnalyticsApplication) ((Activity) context).getApplication();
            Tracker mAnalyticsTracker = application.getDefaultTracker();

            mAnalyticsTracker.send(new HitBuilders.EventBuilder()
                            .setCategory(category)
                            .setAction(action)
                            .setLabel(label)
                            .build()
            );
        }
        catch (Exception exc)
        {
            // Any failure, including a failed cast, is logged and swallowed, and the "Action Send"
            // line below is still logged.
            Log.from(TAG).error(exc);
        }

        Log.from(TAG).info("Action Send");
    }

    /**
     * sends Screen to Google's Analytics
     *
     * @param screen  -
     * @param context -
     */
    public static void sendToGoogleAnalytics(final String screen, final Context context)
    {
        Log.from(TAG).info(screen);
        try
        {
            AnalyticsApplication application = (AnalyticsApplication) ((Activity) context).getApplication();
            Tracker mAnalyticsTracker = application.getDefaultTracker();
            // The screen name is set on the shared tracker, so it also stays on later hits sent
            // through it until it is changed.
            mAnalyticsTracker.setScreenName(screen);
            mAnalyticsTracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
        catch (Exception exc)
        {
            Log.from(TAG).error(exc);
        }

        Log.from(TAG).info("Screen Send");
    }

    private static void sendToGoogleAnalytics(final ProductAction productAction, final List<Product> products, final String currencyCode, final Context context)
    {
        Log.from(TAG).info(productAction.toString());
        try
        {
            AnalyticsApplication application = (AnalyticsApplication) ((Activity) context).getApplication();
            Tracker mAnalyticsTracker = application.getDefaultTracker();
            // Uses the fixed screen name "transaction". Like the "&cu" currency field set below,
            // it is set on the shared tracker and stays for its later hits.
            mAnalyticsTracker.setScreenName("transaction");
            final HitBuilders.ScreenViewBuilder viewBuilder = new HitBuilders.ScreenViewBuilder();
            for (Product p : products)
            {
                viewBuilder.addProduct(p);
            }
            viewBuilder.setProductAction(productAction);
            mAnalyticsTracker.set("&cu", currencyCode);
            mAnalyticsTracker.send(viewBuilder.build());
        }
        catch (Exception exc)
        {
            Log.from(TAG).error(exc);
        }

        Log.from(TAG).info("Screen Send");
    }

    private static List<Product> convertToECommerceProducts(final List<AnalyticsItem> items)
    {
        // Keeps the input order. A null list throws NullPointerException, which the public
        // purchase sender catches.
        List<Product> result = new ArrayList<>(items.size());
        for (AnalyticsItem item : items)
        {
            result.add(convertToECommerceProduct(item));
        }

        return result;
    }

    private static Product convertToECommerceProduct(final AnalyticsItem item)
    {
        // Price and quantity arrive as strings and are parsed, so "12.50" and "2" give 12.5 and 2.
        // A malformed string throws NumberFormatException.
        return new Product()
                .setId(item.getSku())
                .setName(item.getProductName())
                .setCategory(item.getCategory())
                .setPrice(Double.parseDouble(item.getUnitPrice()))
                .setQuantity(Integer.parseInt(item.getQuantity()));

    }

    public static void sendToGoogleAnalytics(final ResultsCreateOrder result, final Context context)
    {
        try
        {
            // The action and product list are built before the private sender runs, so any parse
            // failure lands in this catch and no hit is sent. The currency is fixed to "BGN".
            sendToGoogleAnalytics(
                    new ProductAction(ProductAction.ACTION_PURCHASE)
                            .setTransactionId(result.getOrderId())
                            .setTransactionAffiliation(result.getStoreName())
                            .setTransactionTax(Double.parseDouble(result.getTax()))
                            .setTransactionRevenue(Double.parseDouble(result.getTotal())),
                    convertToECommerceProducts(result.getAnalyticsItems()),
                    "BGN",
                    context
            );
        }
        catch (Exception exc)
        {
            Log.from(TAG).error(exc);
        }
    }
}
