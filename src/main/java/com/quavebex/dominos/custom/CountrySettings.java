/*
 * Static country rules the rest of the app reads: which address fields the form shows, how an
 * address is written out, which payment methods and card types are offered, which card provider
 * and add-card object to use, and the social links. Most methods build and return a fresh map,
 * list or object on each call, so callers may change what they get back. The two layout methods
 * read the field map and set the visibility of the activity's views.
 */
package com.quavebex.dominos.custom;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.quavebex.dominos.AddAddressActivity;
import com.quavebex.dominos.R;
import com.quavebex.dominos.dialogs.AddPaymentMethodDialog;
import com.quavebex.dominos.interfaces.braintree.BraintreeDominosActivity;
import com.quavebex.dominos.interfaces.creditcard.DominosCreditCardFragment;
import com.quavebex.dominos.interfaces.creditcard.DominosCreditCardProvider;
import com.quavebex.dominos.interfaces.creditcard.DominosSendCreditCard;
import com.quavebex.dominos.retrofit.objects.address.CustomerAddress;
import com.quavebex.dominos.retrofit.objects.payment.everypay.EveryPayAddCreditCard;
import com.quavebex.dominos.utilities.DominosCodes;
import com.quavebex.dominos.utilities.DominosCodes.AddressFields;
import com.quavebex.dominos.utilities.Utilities;
import com.quavebex.dominos.utilities.objects.PartialAddress;
import com.quavebex.dominos.utilities.objects.PaymentMethod;
import com.quavebex.dominos.utilities.objects.PaymentMethodCheckout;
import com.quavebex.dominos.utilities.objects.SocialAccount;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * The settings of the country this build is for, Bulgaria: address form, payment methods,
 * cards, map centre and social links.
 */
public final class CountrySettings {

    /**
     * Page and account name the social links open.
     */
    private static final String FACEBOOK_PAGE = "https://www.facebook.com/shop.example";
    private static final String INSTAGRAM_NAME = "shop.example";

    /**
     * Only static members; no instances.
     */
    private CountrySettings() {
    }

    /**
     * The address fields the form shows: true for the ones that must be filled in. Fields that
     * are not in the map are hidden.
     */
    public static Map<AddressFields, Boolean> getNecessaryAddressFields() {
        // The EnumMap keeps fields in enum order, whatever the put order.
        Map<AddressFields, Boolean> fields = new EnumMap<>(AddressFields.class);
        fields.put(AddressFields.FRIENDLY_NAME, true);
        fields.put(AddressFields.STREET, true);
        fields.put(AddressFields.NUMBER, true);
        fields.put(AddressFields.CITY, true);
        fields.put(AddressFields.PHONE, true);
        fields.put(AddressFields.POSTAL_CODE, false);
        fields.put(AddressFields.BLOCK, false);
        fields.put(AddressFields.ENTRANCE, false);
        fields.put(AddressFields.FLOOR, false);
        fields.put(AddressFields.APARTMENT, false);
        fields.put(AddressFields.DOOR_BELL, false);
        fields.put(AddressFields.ORDER_COMMENTS, false);
        return fields;
    }

    public static void setUpAddressLayout(AddAddressActivity activity) {
        // Only presence in the map counts here; the required flag is ignored. STATE is not in the
        // map, so the state view is always hidden.
        Map<AddressFields, Boolean> fields = getNecessaryAddressFields();
        show(activity.friendlyName, fields.containsKey(AddressFields.FRIENDLY_NAME));
        show(activity.state, fields.containsKey(AddressFields.STATE));
        show(activity.phone, fields.containsKey(AddressFields.PHONE));
        show(activity.block, fields.containsKey(AddressFields.BLOCK));
        show(activity.entrance, fields.containsKey(AddressFields.ENTRANCE));
        show(activity.floor, fields.containsKey(AddressFields.FLOOR));
        show(activity.apartment, fields.containsKey(AddressFields.APARTMENT));
        show(activity.doorBell, fields.containsKey(AddressFields.DOOR_BELL));
        show(activity.orderComments, fields.containsKey(AddressFields.ORDER_COMMENTS));
    }

    /**
     * The fields an address lookup fills in.
     */
    public static void setUpPartialAddressLayout(AddAddressActivity activity) {
        Map<AddressFields, Boolean> fields = getNecessaryAddressFields();
        // Street, number and city are required and postal code optional, yet all four are shown,
        // since only containsKey is checked.
        show(activity.street, fields.containsKey(AddressFields.STREET));
        show(activity.number, fields.containsKey(AddressFields.NUMBER));
        show(activity.city, fields.containsKey(AddressFields.CITY));
        show(activity.postalCode, fields.containsKey(AddressFields.POSTAL_CODE));
    }

    /**
     * Runs on every layout pass, so it only sets a visibility; setting the same one again does
     * nothing.
     */
    private static void show(View view, boolean visible) {
        // GONE rather than INVISIBLE, so a hidden field takes no room in the form.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Bulgaria has no checks beyond the required fields.
     */
    public static boolean isFieldValidLength(AddAddressActivity activity) {
        // Always true, so no length check ever blocks saving.
        return true;
    }

    /**
     * Empty: no extra not-empty messages are shown.
     */
    public static void showNotEmptyValidation(AddAddressActivity activity) {
    }

    /**
     * Street and number, then city; empty parts are left out.
     */
    public static String getAddressDescription(CustomerAddress address) {
        PartialAddress partialAddress = new PartialAddress(address);
        // Trimming the join drops the space when street or number is empty; street Main with an
        // empty number gives Main.
        String street = (Utilities.nonNullValueTrimmed(partialAddress.getStreet()) + " "
                + Utilities.nonNullValueTrimmed(partialAddress.getNumber())).trim();
        String city = Utilities.nonNullValueTrimmed(partialAddress.getCity());
        // The comma goes in only when both parts are non-empty: Main 12 and Town give Main 12,
        // Town; an empty city gives Main 12; an empty street gives just Town.
        return street.isEmpty() || city.isEmpty() ? street + city : street + ", " + city;
    }

    public static String getAddressDescriptionInBasket(CustomerAddress address) {
        // Same text as in every other place; the basket has no shorter form.
        return getAddressDescription(address);
    }

    public static LatLng getCountryCenter() {
        return new LatLng(42.7339, 25.4858);
    }

    /**
     * Cash and ePay. ePay pays with a stored card, or, through the tab's add button, on the ePay
     * payment page. No tab is at position 2, which the basket treats as PayPal.
     */
    public static List<PaymentMethodCheckout> getAvailablePaymentMethods() {
        List<PaymentMethodCheckout> methods = new ArrayList<>();
        // Two entries: cash at index 0, ePay at index 1.
        methods.add(new PaymentMethodCheckout(DominosCodes.CASH, R.string.payment_cash, R.string.payment_cash, false));
        methods.add(new PaymentMethodCheckout("ePay", R.string.payment_epay, R.string.payment_epay, true));
        return methods;
    }

    /**
     * A tab and one of its entries must be selected: the ePay tab has none until a card is stored.
     */
    public static boolean checkValidPaymentMethod(@Nullable PaymentMethodCheckout paymentMethodCheckout, @Nullable PaymentMethod paymentMethod) {
        // Both must be non-null; no other check is made on which method or entry was chosen.
        return paymentMethodCheckout != null && paymentMethod != null;
    }

    public static boolean isAcceptedCardType(DominosCodes.CardTypes cardType) {
        // Only these three are accepted; any other type, null included, gives false.
        return cardType == DominosCodes.CardTypes.VISA
                || cardType == DominosCodes.CardTypes.MASTERCARD
                || cardType == DominosCodes.CardTypes.MAESTRO;
    }

    public static int getResourceId(DominosCodes.CardTypes cardType) {
        // Every card type gets the same icon.
        return R.drawable.icon_card;
    }

    @SuppressWarnings("unchecked")
    public static DominosCreditCardProvider getCreditCardProvider(DominosCreditCardFragment handler) {
        // A new provider per call, built around the given handler.
        return new CountryCreditCardProvider(handler);
    }

    public static DominosSendCreditCard getDominosAddCreditCard() {
        // A new card object each call.
        return new EveryPayAddCreditCard();
    }

    public static <E extends DominosActivity & BraintreeDominosActivity & DominosCreditCardFragment> void openPaymentDialog(E activity) {
        // A null radio id is passed on to show as it is.
        openPaymentDialog(activity, null);
    }

    /**
     * The intersection bound lets one activity act as screen, Braintree host and card-list handler
     * for the dialog.
     */
    public static <E extends DominosActivity & BraintreeDominosActivity & DominosCreditCardFragment> void openPaymentDialog(E activity, @IdRes @Nullable Integer radioId) {
        new AddPaymentMethodDialog<>(activity).show(radioId);
    }

    public static List<SocialAccount> getSocialNetworks(final Context context) {
        List<SocialAccount> accounts = new ArrayList<>();
        // Each listener keeps the given context, so the list should not outlive the screen it came
        // from.
        accounts.add(new SocialAccount(R.drawable.social_facebook, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utilities.openFacebookPage(context, FACEBOOK_PAGE);
            }
        }));
        accounts.add(new SocialAccount(R.drawable.social_instagram, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utilities.openInstagramPage(context, INSTAGRAM_NAME);
            }
        }));
        return accounts;
    }

    public static String upperCase(String text) {
        // Returns the text unchanged; this country needs no upper-casing.
        return text;
    }

    /**
     * Bulgaria has no in-app chat.
     */
    public static void initializeChat() {
    }
}
