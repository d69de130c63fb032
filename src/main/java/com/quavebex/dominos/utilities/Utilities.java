/*
 * Static helpers for the ordering app: switching the app locale, distance and pixel conversions,
 * parsing store pickup times, describing how a product's toppings differ from its menu defaults,
 * opening external apps with web fallbacks, joining strings, parsing query strings, adding
 * products to the basket and signing the user out. The class keeps no state of its own. The
 * basket, the menu, the chosen doughs and the login data live in the DominosData singleton, which
 * several methods read or change. The topping methods find the product's category in the given
 * menu and pass the topping lists to ToppingsDifference. They return an empty string when a piece
 * is missing or anything throws.
 */
package com.quavebex.dominos.utilities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.TypedValue;

import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;
import com.quavebex.dominos.custom.DominosActivity;
import com.quavebex.dominos.library.Log;
import com.quavebex.dominos.library.SharedPreferencesStorage;
import com.quavebex.dominos.library.enums.SharedPreferenceKey;
import com.quavebex.dominos.retrofit.objects.address.CustomerAddress;
import com.quavebex.dominos.retrofit.objects.basket.BasketProduct;
import com.quavebex.dominos.retrofit.objects.dough.Dough;
import com.quavebex.dominos.retrofit.objects.menu.DominosTopping;
import com.quavebex.dominos.retrofit.objects.menu.Menu;
import com.quavebex.dominos.retrofit.objects.menu.MenuCategory;
import com.quavebex.dominos.retrofit.objects.menu.Product;
import com.quavebex.dominos.retrofit.objects.menu.Topping;
import com.quavebex.dominos.retrofit.objects.stores.Store;
import com.quavebex.dominos.utilities.objects.PartialAddress;
import com.quavebex.dominos.utilities.objects.ToppingsDifference;
import com.wdullaer.materialdatetimepicker.time.Timepoint;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class Utilities {
    public static final String ARROW = "→";
    /**
     * Repeated four times by getCreditCardDigits to mask all but the last card digits.
     */
    private static final String BULLET = "•";
    private static final String TAG = "Utilities";

    @SuppressWarnings("deprecation")
    public static void setLocale(Context context, String token) {
        try {
            Locale locale;
            locale = new Locale(token);
            Log.from(TAG).info(locale.getLanguage());
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            // Configuration.setLocale exists only from API 17, so older devices assign the public
            // locale field directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                config.setLocale(locale);
            } else {
                config.locale = locale;
            }
            Resources res = context.getResources();
            // Pushing the new configuration into the app Resources makes later string and layout
            // lookups through this context use the new language.
            res.updateConfiguration(config, res.getDisplayMetrics());
        } catch (Exception e) {
            Log.from(TAG).error(e);
        }
    }

    /**
     * Same as the token overload but takes a ready Locale. A null locale throws at getLanguage,
     * and that exception is logged and swallowed.
     */
    public static void setLocale(Context context, Locale locale) {
        try {
            Log.from(TAG).info(locale.getLanguage());
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                config.setLocale(locale);
            } else {
                config.locale = locale;
            }
            Resources res = context.getResources();
            res.updateConfiguration(config, res.getDisplayMetrics());
        } catch (Exception e) {
            Log.from(TAG).error(e);
        }
    }

    /**
     * Maps the operating country code to a UI language: only "bg" keeps its own language, and
     * every other country falls back to English. A null argument throws NullPointerException.
     */
    public static String getLanguageToken(String operativeCountry) {
        if (operativeCountry.equals("bg")) {
            return "bg";
        }

        return DominosCodes.ENG_LANGUAGE;
    }

    /**
     * A null list gives null rather than an empty list. Otherwise each address goes through the
     * CustomerAddress copy constructor into a new list, so adding to or removing from the result
     * leaves the caller's list alone.
     */
    public static List<CustomerAddress> cloneAddressList(@Nullable List<CustomerAddress> addresses) {
        if (addresses == null) {
            return null;
        }

        List<CustomerAddress> cloned = new ArrayList<>();
        for (CustomerAddress address : addresses) {
            cloned.add(new CustomerAddress(address));
        }

        return cloned;
    }

    /**
     * Location.distanceBetween writes meters into index 0 of the result array. For example 2500 m
     * becomes 2.5 km. The value -1 signals failure, so callers must treat negatives as unknown
     * rather than as a distance.
     */
    private static float distanceInKm(double startLatitude, double startLongitude, double endLatitude,
                                     double endLongitude) {
        float[] distanceInMeters = new float[3];
        try {
            Location.distanceBetween(startLatitude, startLongitude, endLatitude, endLongitude, distanceInMeters);
        } catch (Exception e) {
            Log.from(TAG).error(e);
            return -1;
        }

        return distanceInMeters[0] / 1000;
    }

    /**
     * Returns -1 when either end is missing, matching the failure value of the private overload.
     */
    public static float distanceInKm(@Nullable Store store, @Nullable Location where) {
        if (store == null || where == null) {
            return -1;
        }

        return distanceInKm(store.getLatitudeValue(), store.getLongitudeValue(),
                where.getLatitude(), where.getLongitude());
    }

    public static int convertDensityPixelsToPixels(int densityPixels, Context context) {
        // Converts through the device density and truncates. For example 16 dp at density 1.5
        // gives 24 px, and a fractional 24.75 would still give 24.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, densityPixels,
                context.getResources().getDisplayMetrics()));
    }

    /**
     * Turns "HH:mm" strings from a store into picker time points and skips the "NOW" entry. The
     * array loses one slot when "NOW" is present, which matches the filled count when "NOW" occurs
     * at most once. A malformed entry throws NumberFormatException or
     * ArrayIndexOutOfBoundsException to the caller.
     */
    public static Timepoint[] fromStoreTimes(List<String> times) {
        Timepoint[] periods = new Timepoint[times.contains("NOW") ? times.size() - 1 : times.size()];
        int counter = 0;
        for (String time : times) {
            if (time.equals("NOW")) {
                continue;
            }

            String[] components = time.split(":");
            // For example "18:30" splits into hour 18 and minute 30, and seconds default to 0.
            Timepoint timepoint = new Timepoint(Integer.parseInt(components[0]), Integer.parseInt(components[1]));

            periods[counter++] = timepoint;
        }

        return periods;
    }

    public static void migrateV3Applications(DominosActivity activity) {
        // just in case we have V3.0 of the application to clear settings
        SharedPreferences preferences = activity.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
        // Reads the old settings file that earlier installs wrote. An empty username means there
        // is nothing to migrate.
        String username = preferences.getString("username", "");
        String password = preferences.getString("password", "");
        boolean clearSharedPreferences = !username.equals("");
        if (clearSharedPreferences) {
            // The legacy file is cleared first, but the values are already held in locals. Once
            // cleared, the username reads as "" on later calls, so the copy runs only once.
            preferences.edit().clear().apply();
            SharedPreferencesStorage.getInstance(activity).set(SharedPreferenceKey.EMAIL, username);
            SharedPreferencesStorage.getInstance(activity).set(SharedPreferenceKey.PASSWORD, password);
        }
    }

    public static String getFormattedPrice(Locale locale, String price) {
        // Parses the price text and formats two decimals with the locale's separator. For example
        // "12.5" with a German locale gives "12,50". Non-numeric text throws
        // NumberFormatException, which is not caught here.
        return String.format(locale, "%.2f", Float.parseFloat(price));
    }

    public static String getCreditCardDigits(String lastFourDigits) {
        return BULLET + BULLET + BULLET + BULLET + " " + lastFourDigits;
    }

    /**
     * Compares the product's own toppings, the basket line's simple toppings and the category's
     * full topping list. It yields "" when the product, its category or either topping list is
     * missing, or when ToppingsDifference throws.
     */
    public static String getChangesFromDefault(BasketProduct basketProduct, Menu menu, int tabs) {
        try {
            Product selectedProduct = basketProduct.getProduct();
            if (selectedProduct == null) {
                return "";
            }

            MenuCategory productCategory = menu.getCategoryByProductId(selectedProduct.getId());
            if (productCategory == null) {
                return "";
            }

            if (basketProduct.getProduct().getProductToppings() == null ||
                    productCategory.getToppings() == null) {
                return "";
            } else {
                return new ToppingsDifference(basketProduct.getProduct().getProductToppings(),
                        basketProduct.getSimpleToppings(), productCategory.getToppings()).getToppingInformation(tabs);
            }
        } catch (Exception e) {
            Log.from(TAG).error(e);
        }

        return "";
    }

    /**
     * The first ToppingsDifference argument is the menu copy of this product from DominosData, not
     * from the menu parameter. The comparison is therefore between the catalog toppings and the
     * toppings now on the passed product. The menu parameter is used only to find the category. An
     * unknown id makes getProductById's result null, and the resulting exception yields "".
     */
    public static String getChangesFromDefault(Product selectedProduct, Menu menu, int tabs) {
        try {
            if (selectedProduct == null) {
                return "";
            }

            MenuCategory productCategory = menu.getCategoryByProductId(selectedProduct.getId());
            if (productCategory == null) {
                return "";
            }

            if (selectedProduct.getProductToppings() == null
                    || productCategory.getToppings() == null) {
                return "";
            } else {
                return new ToppingsDifference(DominosData.getInstance().getMenu()
                        .getProductById(selectedProduct.getId()).getProductToppings(),
                        selectedProduct.getProductToppings(),
                        productCategory.getToppings()).getToppingInformation(tabs);
            }
        } catch (Exception e) {
            Log.from(TAG).error(e);
        }

        return "";
    }

    /**
     * Builds a two-half description in the order info1, "\n", difference of half one, "\n\n",
     * info2, "\n", difference of half two. Each difference is added only when its product,
     * category and both topping lists are present. A null first product yields "", but a null
     * second product still returns both labels with the first half's difference.
     */
    public static String getChangesFromDefaultHalfAndHalf(Product product1, Product product2,
                                                          Menu menu, int tabs, String info1, String info2) {
        try {
            if (product1 == null) {
                return "";
            }

            MenuCategory productCategory1 = menu.getCategoryByProductId(product1.getId());
            if (productCategory1 == null) {
                return "";
            } else if (product1.getProductToppings() != null
                    && productCategory1.getToppings() != null) {
                // The label parameter is reassigned, so the first half's difference is carried
                // into every return below.
                info1 += "\n" + new ToppingsDifference(DominosData.getInstance().getMenu()
                        .getProductById(product1.getId()).getProductToppings(),
                        product1.getProductToppings(),
                        productCategory1.getToppings()).getToppingInformation(tabs);
            }

            if (product2 == null) {
                return info1 + "\n\n" + info2;
            }

            MenuCategory productCategory2 = menu.getCategoryByProductId(product2.getId());
            if (productCategory2 == null) {
                return info1 + "\n\n" + info2;
            } else if (product2.getProductToppings() != null
                    && productCategory2.getToppings() != null) {
                return info1 + "\n\n" + info2 + "\n" + new ToppingsDifference(DominosData.getInstance().getMenu()
                        .getProductById(product2.getId()).getProductToppings(),
                        product2.getProductToppings(),
                        productCategory2.getToppings()).getToppingInformation(tabs);
            }

            return info1 + "\n\n" + info2;
        } catch (Exception e) {
            Log.from(TAG).error(e);
        }

        return "";
    }

    /**
     * Lists, comma-separated, the names of this product's toppings that the category marks as
     * unavailable. It matches by id with a nested scan over both lists. A topping listed twice in
     * either list is named once per match.
     */
    public static String getNotAvailableDefault(Product selectedProduct, Menu menu) {
        try {
            if (selectedProduct == null) {
                return "";
            }

            MenuCategory productCategory = menu.getCategoryByProductId(selectedProduct.getId());
            if (productCategory == null) {
                return "";
            }

            if (selectedProduct.getProductToppings() == null ||
                    productCategory.getToppings() == null) {
                return "";
            } else {
                StringBuilder sb = new StringBuilder();
                for (DominosTopping topping : selectedProduct.getProductToppings()) {
                    for (Topping catTopping : productCategory.getToppings()) {
                        if (topping.getId().equals(catTopping.getId()) && !catTopping.isAvailable()) {
                            sb.append(catTopping.getName());
                            sb.append(", ");
                        }
                    }
                }

                if (sb.length() > 0) {
                    // Each name is followed by ", ", so cutting at the last comma drops the
                    // trailing separator. For example "Olives, Ham, " becomes "Olives, Ham".
                    return sb.substring(0, sb.lastIndexOf(","));
                } else {
                    return "";
                }
            }
        } catch (Exception e) {
            Log.from(TAG).error(e);
        }

        return "";
    }

    /**
     * Returns 0 for null and 3 for an empty list. For [a, b] the result is (3 * 11 + a) * 11 + b,
     * and int overflow just wraps. A null element counts as 0.
     */
    public static int hashCode(@Nullable List<?> list) {
        if (list == null) {
            return 0;
        }

        int hashCode = 3;
        for (Object object : list) {
            hashCode = hashCode * 11 + (object == null ? 0 : object.hashCode());
        }
        return hashCode;
    }

    public static void openGooglePlay(Context context) {
        boolean marketFound = false;

        //find all applications able to handle our rateIntent
        final String googlePlayURI = "market://details?id=" + context.getPackageName();
        final Intent rateIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse(googlePlayURI));
        final List<ResolveInfo> otherApps = context.getPackageManager()
                .queryIntentActivities(rateIntent, 0);
        // Only the Play Store package is accepted. Pointing the intent at that exact component
        // avoids showing a chooser among other market apps.
        for (ResolveInfo otherApp : otherApps) {
            //look for Google Play application
            if (otherApp.activityInfo.applicationInfo.packageName
                    .equals("com.android.vending")) {

                ActivityInfo otherAppActivity = otherApp.activityInfo;
                ComponentName componentName = new ComponentName(
                        otherAppActivity.applicationInfo.packageName,
                        otherAppActivity.name
                );
                // make sure it does NOT open in the stack of your activity
                rateIntent.setFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                );
                //target the Google Play activity directly
                rateIntent.setComponent(componentName);
                context.startActivity(rateIntent);
                marketFound = true;
                break;
            }
        }

        // Without the Play Store the web listing opens instead. If nothing can handle that URL
        // either, startActivity throws ActivityNotFoundException uncaught.
        if (!marketFound) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id="
                            + context.getPackageName())));
        }
    }

    public static void openFacebookPage(Context context, String url) {
        PackageManager packageManager = context.getPackageManager();
        Uri destinationUri;
        try {
            packageManager.getPackageInfo("com.facebook.katana", 0);
            destinationUri = Uri.parse("fb://facewebmodal/f?href=" + url);
        } catch (PackageManager.NameNotFoundException e) {
            destinationUri = Uri.parse(url);
        }

        Intent openFacebookIntent = new Intent(Intent.ACTION_VIEW, destinationUri);
        context.startActivity(openFacebookIntent);
    }

    public static void openTwitterPage(Context context, String name) {
        PackageManager packageManager = context.getPackageManager();
        boolean isTwitterInstalled = false;
        Uri destinationUri;
        try {
            // The same installed-app probe as for Facebook. Only the app route gets
            // FLAG_ACTIVITY_NEW_TASK below, and the web route opens without it.
            packageManager.getPackageInfo("com.twitter.android", 0);
            destinationUri = Uri.parse("twitter://user?screen_name=" + name);
            isTwitterInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
            destinationUri = Uri.parse("https://twitter.com/" + name);
        }

        Intent openTwitterIntent = new Intent(Intent.ACTION_VIEW, destinationUri);
        if (isTwitterInstalled) {
            openTwitterIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(openTwitterIntent);
    }

    public static void openInstagramPage(final Context context, final String name) {
        final Uri uri = Uri.parse("http://instagram.com/_u/" + name);

        final Intent likeIntent = new Intent(Intent.ACTION_VIEW, uri);
        // Restricting the intent to the Instagram package makes startActivity throw
        // ActivityNotFoundException when the app is absent, and that exception triggers the web
        // profile fallback.
        likeIntent.setPackage("com.instagram.android");

        try {
            context.startActivity(likeIntent);
        } catch (ActivityNotFoundException e) {
            final Uri fallbackUri = Uri.parse("https://instagram.com/" + name);

            Intent intent = new Intent(Intent.ACTION_VIEW, fallbackUri);

            context.startActivity(intent);
        }

    }

    public static void openTelephone(Context context, String phoneNo) {
        try {

            Uri uri = Uri.parse("tel:" + phoneNo);
            // ACTION_DIAL only opens the dialer with the number filled in and places no call.
            // Failures are logged and ignored.
            Intent call = new Intent(Intent.ACTION_DIAL, uri);
            context.startActivity(call);

        } catch (Exception e) {
            Log.from(TAG).error(e);
        }
    }

    /**
     * Appends the delimiter after every element and then cuts the last one. For example ["a","b"]
     * with ", " gives "a, b, " and then "a, b". An empty iterable makes the end index negative,
     * which throws StringIndexOutOfBoundsException unless the delimiter is empty. A null element
     * throws at toString.
     */
    public static String join(@NonNull String delimiter, @NonNull Iterable<?> iterable) {
        String buffer = "";
        for (Object object : iterable) {
            buffer += (object.toString() + delimiter);
        }

        return buffer.substring(0, buffer.length() - delimiter.length());
    }

    /**
     * Same as join above, but each element is upper-cased with the given locale first. For example
     * "i" becomes "İ" under a Turkish locale.
     */
    public static String join(@NonNull String delimiter, @NonNull Iterable<?> iterable,
                              Locale locale) {
        String buffer = "";
        for (Object object : iterable) {
            buffer += (object.toString().toUpperCase(locale) + delimiter);
        }

        return buffer.substring(0, buffer.length() - delimiter.length());
    }

    public static Bundle createBundleFromMapData(Map<String, String> mapData) {
        Bundle bundle = new Bundle();
        // Every entry is stored as a string extra under its own key, and a null value is stored as
        // null.
        for (String key : mapData.keySet()) {
            bundle.putString(key, mapData.get(key));
        }

        return bundle;
    }

    /**
     * Splits the query into keys with every value in order. For example "a=1&a=2&b" gives {a=[1,
     * 2], b=[null]}. Insertion order is kept by LinkedHashMap. The URI must have a query, or
     * getQuery returns null and split throws.
     */
    public static Map<String, List<String>> splitQuery(URI uri) throws UnsupportedEncodingException {
        final Map<String, List<String>> query_pairs = new LinkedHashMap<>();
        final String[] pairs = uri.getQuery().split("&");
        for (String pair : pairs) {
            final int idx = pair.indexOf("=");
            // When there is no "=" or it is the first character, the raw pair becomes the key
            // without decoding. In that case the value is null.
            final String key = idx > 0 ? URLDecoder.decode(pair.substring(0, idx), "UTF-8") : pair;
            if (!query_pairs.containsKey(key)) {
                query_pairs.put(key, new LinkedList<String>());
            }
            final String value = idx > 0 && pair.length() > idx + 1 ? URLDecoder.decode(pair.substring(idx + 1), "UTF-8") : null;
            query_pairs.get(key).add(value);
        }
        return query_pairs;
    }

    /**
     * Returns false and adds nothing for an unavailable product. Otherwise it appends a new line
     * to the shared basket and returns true.
     */
    public static boolean addToBasket(Product selectedProduct) {
        if (!selectedProduct.isAvailable()) {
            return false;
        }

        BasketProduct newBasketProduct;
        if (selectedProduct.hasPanSizes()) {
            // The user's dough choice is kept per product unique id in DominosData. When none was
            // made, the default dough from the menu's dough data for this product is used.
            Dough selectedDough = DominosData.getInstance().getPizzaSelectedDoughs().get(selectedProduct.getUniqueId());
            if (selectedDough == null) {
                selectedDough = selectedProduct.getProductDough(DominosData.getInstance().getMenu()).getDefaultDough();
            }

            newBasketProduct = new BasketProduct(selectedProduct, selectedDough);
        } else {
            newBasketProduct = new BasketProduct(selectedProduct);
        }

        DominosData.getInstance().getBasket().addProduct(newBasketProduct);
        return true;
    }

    public static String formatPartialAddress(PartialAddress address) {
        StringBuilder buffer = new StringBuilder();
        // For example street "Main", number "5", city "Sofia" and postal code "1000" give "Main 5,
        // Sofia, 1000".
        buffer.append(address.getStreet()).append(" ").append(address.getNumber()).append(", ");
        buffer.append(address.getCity()).append(", ").append(address.getPostalCode());
        return buffer.toString();
    }

    public static String removeHtmlTags(String htmlString) {
        // The mode-flag overload of Html.fromHtml exists only from API 24. Either path parses the
        // markup and keeps only the visible text.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(htmlString, Html.FROM_HTML_MODE_LEGACY).toString();
        } else {
            return Html.fromHtml(htmlString).toString();
        }
    }

    public static String convertHtmlTags(String htmlString) {
        // Matches <br>, <br/> or < BR / > in any letter case with optional spaces and turns each
        // into a newline. All other tags stay as they are.
        return htmlString.replaceAll("<\\s*(br|BR|Br|bR)\\s*/?>", "\n");
    }

    /**
     * The context must be an activity that extends AppCompatActivity, or the casts below throw
     * ClassCastException. It clears the app's own session first, then signs out of Facebook,
     * Google (sign-out and then access revocation) and Microsoft, and finally deletes the stored
     * HTTP cookies.
     */
    public static void logoutUser(Context context) {
        // Log user out!
        DominosData.getInstance().logout();
        FacebookAccountAccess.logout();
        GooglePlusAccountAccess.getInstance((AppCompatActivity) context).signOut((Activity) context);
        GooglePlusAccountAccess.getInstance((AppCompatActivity) context).revokeAccess((Activity) context);
        MicrosoftAccountAccess.setClientId("YOUR_MICROSOFT_CLIENT_ID");
        MicrosoftAccountAccess.logout((Activity) context);
        SharedPrefsCookiePersistor cookiePersistor = new SharedPrefsCookiePersistor(context);
        cookiePersistor.clear();
    }

    public static String nonNullValueTrimmed(@Nullable String value) {
        // Maps null to "" so callers can compare or measure the result without a null check.
        return value == null ? "" : value.trim();
    }

    public static boolean isEmpty(@Nullable String value) {
        // Only null and "" count as empty, so a whitespace-only string such as " " does not.
        return value == null || value.equals("");
    }
}
