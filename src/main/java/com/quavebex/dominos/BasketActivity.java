/*
 * Runs the checkout screen. It shows the basket's products and deals, the delivery or carry-out
 * details, charity donation options, coupons, invoices, consents and a tabbed choice of payment
 * method, all read from and written back to the DominosData singleton. Any change to the basket,
 * coupons or charity calls calculatePrice, and updateContents spreads the server's reply over the
 * totals, line prices, coupon list and delivery estimate. Completing the order checks consents,
 * payment method and minimum total, copies contact and invoice fields into the basket, fetches a
 * PayPal nonce through Braintree on the third tab, asks for confirmation and sends the basket
 * through checkoutCall. A reply carrying a gateway form opens PaymentGatewayActivity, whose result
 * either verifies the payment or cancels the order before onPurchaseCompleted leads on to the
 * tracker.
 */
package com.quavebex.dominos;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.transition.TransitionManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bluejamesbond.text.DocumentView;
import com.braintreepayments.api.BraintreeFragment;
import com.braintreepayments.api.PayPal;
import com.braintreepayments.api.exceptions.InvalidArgumentException;
import com.braintreepayments.api.interfaces.BraintreeCancelListener;
import com.braintreepayments.api.interfaces.BraintreeErrorListener;
import com.braintreepayments.api.interfaces.ConfigurationListener;
import com.braintreepayments.api.interfaces.PaymentMethodNonceCreatedListener;
import com.braintreepayments.api.models.Configuration;
import com.braintreepayments.api.models.PayPalRequest;
import com.braintreepayments.api.models.PaymentMethodNonce;
import com.google.gson.Gson;
import com.quavebex.dominos.adapters.BasketDealAdapter;
import com.quavebex.dominos.adapters.BasketInvoiceAdapter;
import com.quavebex.dominos.adapters.BasketProductAdapter;
import com.quavebex.dominos.adapters.ConsentAdapter;
import com.quavebex.dominos.adapters.CouponAdapter;
import com.quavebex.dominos.adapters.SuggestionsAdapter;
import com.quavebex.dominos.custom.CountrySettings;
import com.quavebex.dominos.custom.DividerItemDecoration;
import com.quavebex.dominos.custom.DominosActivity;
import com.quavebex.dominos.custom.PayPalServiceProvider;
import com.quavebex.dominos.dialogs.DominosAlertDialog;
import com.quavebex.dominos.fragments.basket.PaymentBasketFragment;
import com.quavebex.dominos.interfaces.braintree.BraintreeDominosActivity;
import com.quavebex.dominos.interfaces.braintree.BraintreeDominosFragment;
import com.quavebex.dominos.interfaces.creditcard.DominosCreditCardFragment;
import com.quavebex.dominos.interfaces.creditcard.DominosCreditCardProvider;
import com.quavebex.dominos.library.HorizontalFlowLayout;
import com.quavebex.dominos.library.Log;
import com.quavebex.dominos.library.SharedPreferencesStorage;
import com.quavebex.dominos.library.enums.SharedPreferenceKey;
import com.quavebex.dominos.retrofit.DominosRestClient;
import com.quavebex.dominos.retrofit.objects.DominosCallback;
import com.quavebex.dominos.retrofit.objects.actions.ActionCode;
import com.quavebex.dominos.retrofit.objects.address.CustomerAddress;
import com.quavebex.dominos.retrofit.objects.basic.BaseResponse;
import com.quavebex.dominos.retrofit.objects.basket.Basket;
import com.quavebex.dominos.retrofit.objects.basket.CalculatedBasketProduct;
import com.quavebex.dominos.retrofit.objects.basket.ResultsCalculatedBasketPrice;
import com.quavebex.dominos.retrofit.objects.basket.ResultsCreateOrder;
import com.quavebex.dominos.retrofit.objects.consent.ConsentResponse;
import com.quavebex.dominos.retrofit.objects.coupons.Coupon;
import com.quavebex.dominos.retrofit.objects.invoices.InvoicesResponse;
import com.quavebex.dominos.retrofit.objects.menu.Donation;
import com.quavebex.dominos.retrofit.objects.payment.gateway.CancelOrderRequest;
import com.quavebex.dominos.retrofit.objects.payment.gateway.EPayRequest;
import com.quavebex.dominos.retrofit.objects.payment.gateway.GatewayRequest;
import com.quavebex.dominos.retrofit.objects.payment.types.PaymentTypesRequest;
import com.quavebex.dominos.retrofit.objects.payment.types.PaymentTypesResponse;
import com.quavebex.dominos.retrofit.objects.profile.Customer;
import com.quavebex.dominos.retrofit.objects.stores.Store;
import com.quavebex.dominos.utilities.AnalyticsUtilities;
import com.quavebex.dominos.utilities.DominosCodes;
import com.quavebex.dominos.utilities.DominosData;
import com.quavebex.dominos.utilities.Utilities;
import com.quavebex.dominos.utilities.objects.PaymentMethod;
import com.quavebex.dominos.utilities.objects.PaymentMethodCheckout;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class BasketActivity extends DominosActivity implements PaymentMethodNonceCreatedListener,
        ConfigurationListener, BraintreeCancelListener, BraintreeErrorListener, BraintreeDominosActivity,
        BraintreeDominosFragment, DominosCreditCardFragment {

    /**
     * Action of the broadcast sent after a completed order when this screen was opened from a
     * notification; see onPurchaseCompleted.
     */
    public static final String NOTIFICATION_INTENT_ORDER = "com.quavebex.dominos.NOTIFICATION_INTENT_ORDER";
    /**
     * Request code for BasketInvoiceActivity; an OK result reloads the invoice list in
     * onActivityResult.
     */
    public static final int REQUEST_INVOICE = 30;
    private static final int REQUEST_NON_VAULTED = 20;
    /**
     * Request code for PaymentGatewayActivity, which is started when the checkout reply carries a
     * payment form.
     */
    private static final int REQUEST_PAYMENT_GATEWAY = 60;
    private static final String TAG = "BasketActivity";
    /**
     * Replaced by a new adapter each time the invoice list loads, so any reference held to an
     * older adapter goes stale after getCustomerInvoices.
     */
    private BasketInvoiceAdapter invoiceAdapter;
    @BindView(R.id.dealsRecyclerView)
    RecyclerView dealsRecyclerView;
    @BindView(R.id.suggestionsRecyclerView)
    RecyclerView suggestionsRecyclerView;
    @BindView(R.id.paymentCardView)
    CardView paymentCardView;
    @BindView(R.id.relative)
    RelativeLayout relative;
    @BindView(R.id.textView2)
    TextView paymentTextView;
    @BindView(R.id.couponRecyclerView)
    RecyclerView couponRecyclerView;
    @BindView(R.id.addressDescriptionTextView)
    TextView addressDescription;
    @BindView(R.id.addressPhoneEditText)
    public EditText addressPhone;
    @BindView(R.id.addressCommentsEditText)
    public EditText addressComments;
    @BindView(R.id.basketRecyclerView)
    RecyclerView basketRecyclerView;
    @BindView(R.id.consentRecyclerView)
    RecyclerView consentRecyclerView;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.totalPriceTextView)
    TextView totalPriceTextView;
    @BindView(R.id.timeTextView)
    TextView timeTextView;
    @BindView(R.id.completeOrderFloatingActionButton)
    public FloatingActionButton completeOrderFloatingActionButton;
    @BindView(R.id.couponTextInputEditText)
    TextInputEditText couponEditText;
    @BindView(R.id.couponTextInputLayout)
    TextInputLayout couponInputLayout;
    @BindView(R.id.couponsFloatingActionButton)
    FloatingActionButton couponsFloatingActionButton;
    @BindView(R.id.contentBasket)
    ScrollView scrollView;
    @BindView(R.id.invoiceCheckBox)
    AppCompatCheckBox invoiceCheckBox;
    @BindView(R.id.invoiceLinearLayout)
    LinearLayout invoiceLinearLayout;

    @BindView(R.id.addInvoiceFloatingActionButton)
    FloatingActionButton addInvoiceFloatingActionButton;
    @BindView(R.id.invoiceRecyclerView)
    RecyclerView invoiceRecyclerView;
    @BindView(R.id.orderTimeTitleTextView)
    TextView orderTimeTitleTextView;
    @BindView(R.id.basketMethodMessage)
    TextView basketMethodMessage;


    /**
     * All charity checkboxes built by createRadioButton, in creation order; used to keep at most
     * one of them checked.
     */
    private List<CompoundButton> radioButtons = new ArrayList<>();
    /**
     * Maps each charity checkbox to the id of its donation option, read back by getCharityId.
     */
    private HashMap<CompoundButton, String> charityIdsByCheckBox = new HashMap<>();

    //Adapters
    private BasketProductAdapter basketProductAdapter;
    private BasketDealAdapter basketDealAdapter;
    private SuggestionsAdapter suggestionsAdapter;
    private CouponAdapter couponsAdapter;
    private ViewPagerAdapter viewPagerAdapter;
    private ConsentAdapter consentAdapter;


    //Attributes
    private Locale locale;
    /**
     * Basket total parsed from the last price reply; compared against minimumOrder before a
     * delivery order and sent as the PayPal amount.
     */
    private double total = 0;
    /**
     * Minimum order value from the last price reply; it stays zero until the first reply arrives,
     * so the minimum check passes before then.
     */
    private double minimumOrder = 0;
    /**
     * Position of the payment tab last selected by the user, set in the tab listener.
     */
    private int chosenMethod = 0;

    /**
     * Payment methods shown as tabs, in tab order; setupPaymentTypes builds one fragment per
     * entry, and getSelectedPaymentMethodCheckout matches entries back to the tab titles.
     */
    private List<PaymentMethodCheckout> paymentMethods;

    /**
     * Set when the payment gateway activity is started, so that the next onResume skips one price
     * recalculation; onResume clears it again right after.
     */
    private boolean stopCalculate = false;
    private DominosCreditCardProvider creditCardProvider;

    /**
     * Created by initializeBraintreeFragment from a client token; it is null until then, and the
     * PayPal request on the third tab needs it.
     */
    private BraintreeFragment mBraintreeFragment;
    private PayPalServiceProvider<BasketActivity> payPalServiceProvider;
    private String method;
    /**
     * Completion minutes from the last price reply; while it is null, a NOW order shows the plain
     * now text instead of minutes.
     */
    private String estimation;
    /**
     * True when the intent carried isFromNotification; it picks the extra analytics event on
     * opening and the broadcast after ordering.
     */
    private boolean isFromNotification;
    /**
     * Reply of the last checkout call; the gateway verify and cancel requests read its order id,
     * so checkoutCall must have succeeded before they run.
     */
    private ResultsCreateOrder resultsCreateOrder;

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_basket);
        Toolbar toolbar = ButterKnife.findById(this, R.id.toolbar);
        setSupportActionBar(toolbar);
        setUpBottomNavigation(R.id.relativeLayoutNavBasket);

        View separator = ButterKnife.findById(this, R.id.separator);

        // Read first; the analytics events below are sent before the basket checks, so they fire
        // even if the screen then closes.
        isFromNotification = getIntent().getBooleanExtra("isFromNotification", false);
        if (isFromNotification)
            AnalyticsUtilities.sendToGoogleAnalytics("Idle Engagement", "Idle Engagement - Incomplete Order", "Idle Engagement - Incomplete Order", this);

        AnalyticsUtilities.sendToGoogleAnalytics("Basket", this
        );

        // The invoice section stays hidden until the box is checked; the delayed transition
        // animates the visibility change.
        invoiceCheckBox.setVisibility(View.VISIBLE);
        invoiceCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                TransitionManager.beginDelayedTransition(relative);
                invoiceLinearLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });

        addInvoiceFloatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The result comes back to onActivityResult under REQUEST_INVOICE.
                startActivityForResult(new Intent(BasketActivity.this, BasketInvoiceActivity.class), REQUEST_INVOICE);
            }
        });

        // An empty adapter is attached first because getCustomerInvoices clears the current
        // adapter before loading and later swaps in a filled one.
        invoiceAdapter = new BasketInvoiceAdapter();
        invoiceRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        invoiceRecyclerView.setNestedScrollingEnabled(false);
        invoiceRecyclerView.setAdapter(invoiceAdapter);
        getCustomerInvoices();

        if (!"BG".equals("MT"))
            findViewById(R.id.textInstructions).setVisibility(View.GONE);

        else
            findViewById(R.id.textInstructions).setVisibility(View.VISIBLE);

        // Setup needs a known customer plus a chosen delivery type and store; without them the
        // user is sent to the splash screen and this screen finishes.
        if (DominosData.getInstance().getCustomer() != null) {
            if (DominosData.getInstance().getOrderInfo().deliveryType != null
                    && DominosData.getInstance().getOrderInfo().store_id != null) {
                // An empty basket closes the screen at once; returning here keeps the rest of the
                // setup from running.
                if (DominosData.getInstance().countBasketItems() < 1) {
                    onBackPressed();
                    return;
                }

                // The separator is hidden when exactly one of the deal and product lists has
                // items, and shown otherwise.
                if ((DominosData.getInstance().getBasket().getComboObjects().size() == 0 && DominosData.getInstance().getBasket().getBasketProducts().size() != 0) ||
                        (DominosData.getInstance().getBasket().getComboObjects().size() != 0 && DominosData.getInstance().getBasket().getBasketProducts().size() == 0))

                    separator.setVisibility(View.GONE);
                else
                    separator.setVisibility(View.VISIBLE);
                consentRecyclerView.setLayoutManager(new LinearLayoutManager(this));
                consentRecyclerView.setNestedScrollingEnabled(false);
                // Consents load asynchronously; until the reply arrives consentAdapter stays null
                // and tapping the complete button does nothing.
                getConsents();

                CustomerAddress selectedCustomerAddress = DominosData.getInstance().getOrderInfo().selectedCustomerAddress;

                // Carry-out shows the store name and the customer's stored phone; delivery shows
                // the chosen address with its own phone and comments.
                if (DominosData.getInstance().getOrderInfo().deliveryType == DominosCodes.DeliveryMethod.CARRY_OUT) {
                    // store_id is held as text and parsed here into the int id that getStoreById
                    // takes.
                    Store store = DominosData.getInstance().getStoreById(Integer.parseInt(DominosData.getInstance().getOrderInfo().store_id));
                    if (store != null)
                        addressDescription.setText(store.getStoreName());
                    else
                        addressDescription.setText("");
                    Customer customer = DominosData.getInstance().getCustomer();
                    if (customer != null)
                        if (customer.getContactPhone() != null)
                            addressPhone.setText(customer.getContactPhone());
                } else {
                    addressDescription.setText(CountrySettings.getAddressDescriptionInBasket(selectedCustomerAddress));
                    addressPhone.setText(selectedCustomerAddress.getPhone());
                    addressComments.setText(selectedCustomerAddress.getDeliveryComments());
                }

                // When the menu carries a donation, the charity card is filled and one checkbox is
                // added per option; otherwise the card is hidden.
                Donation donation = DominosData.getInstance().getMenu().getDonation();

                CardView charityCardView = ButterKnife.findById(this, R.id.charityCardView);
                if (donation != null) {
                    ImageView charityImageView = ButterKnife.findById(this, R.id.charityImageView);
                    TextView charityTitleTextView = ButterKnife.findById(this, R.id.charityTitleTextView);
                    DocumentView charityDescriptionTextView = ButterKnife.findById(this, R.id.charityDescriptionTextView);
                    HorizontalFlowLayout charityRadioHorizontalFlowLayout = ButterKnife.findById(this, R.id.charityRadioHorizontalFlowLayout);
                    charityCardView.setVisibility(View.VISIBLE);

                    Picasso.with(this).load(donation.getImage()).into(charityImageView);
                    charityTitleTextView.setText(donation.getTitle());
                    charityDescriptionTextView.setText(donation.getDescription());

                    // The counter passes each option's position, so createRadioButton can
                    // alternate left and right padding for the two-column layout.
                    int counter = 0;
                    for (Donation.Option option : donation.options) {
                        charityRadioHorizontalFlowLayout.addView(createRadioButton(option, counter));
                        counter++;
                    }
                } else {
                    charityCardView.setVisibility(View.GONE);
                }

                basketMethodMessage.setText(R.string.basket_delivery_method_message);

                // Shows the chosen time now; it is shown again once a price reply supplies a
                // completion estimate.
                setupDeliveryTime();

                completeOrderFloatingActionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Required consents are checked first; if any is missing, the consent list
                        // shows its error and the page scrolls to the bottom.
                        if(consentAdapter != null &&
                                consentAdapter.checkRequiredAreChecked()) {

                            // The order checks run in sequence and each failure shows a dialog and
                            // returns: first a valid payment method, then, for delivery, the
                            // minimum total.
                            if (!CountrySettings.checkValidPaymentMethod(getSelectedPaymentMethodCheckout(), getSelectedPaymentMethod())) {
                                showMessageDialog(R.string.no_payment_method_found);
                                return;
                            }

                            if (DominosData.getInstance().getOrderInfo().deliveryType == DominosCodes.DeliveryMethod.DELIVERY) {
                                // Example: a total of 8.50 with a minimum of 10 stops here, and
                                // the warning shows the minimum of 10.
                                if (total < minimumOrder) {
                                    showMessageDialog(String.format(getResources().getString(R.string.minimum_order_warning), minimumOrder));
                                    return;
                                }
                            }

                            // The payment method, trimmed phone, comments and invoice are written
                            // into the shared basket only after all checks have passed.
                            DominosData.getInstance().getBasket().setPaymentMethod(getSelectedPaymentMethodCheckout(), getSelectedPaymentMethod());

                            DominosData.getInstance().getBasket().setContactPhone(addressPhone.getText().toString().trim());
                            DominosData.getInstance().getBasket().setOrderComments((addressComments.getText().toString().trim()));

                            // An unchecked box sets the invoice id to null, clearing any id left
                            // from an earlier attempt.
                            if(invoiceCheckBox.isChecked())
                                DominosData.getInstance().getBasket().setInvoiceId(invoiceAdapter.getLastCheckedInvoice());
                            else
                                DominosData.getInstance().getBasket().setInvoiceId(null);

                            // The third tab is PayPal: a nonce is requested through Braintree before confirming
                            if (tabLayout.getSelectedTabPosition() == 2) {
                                // The progress dialog stays up until Braintree answers through
                                // onPaymentMethodNonceCreated or onError, which dismiss it; for
                                // PayPal the confirm dialog is opened from the nonce callback
                                // rather than here.
                                showProgressDialog();
                                // The amount is the last parsed total as text, e.g. 23.5 becomes
                                // "23.5"; the request asks for authorization of the payment.
                                PayPalRequest request = new PayPalRequest(String.valueOf(total))
                                        .currencyCode("EUR")
                                        .intent(PayPalRequest.INTENT_AUTHORIZE);
                                // mBraintreeFragment must already have been set by
                                // initializeBraintreeFragment before this tab is used.
                                PayPal.requestOneTimePayment(mBraintreeFragment, request);
                            } else {
                                completeOrderDialog();
                            }

                        }else{
                            if(consentAdapter != null){
                                consentAdapter.enableError();
                                // The scroll is posted so that it runs after the pending layout
                                // pass that shows the consent error.
                                scrollView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        scrollView.fullScroll(View.FOCUS_DOWN);
                                    }
                                });
                            }

                        }
                    }
                });

                couponsFloatingActionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens the coupon list screen without asking for a result; onResume
                        // reprices the basket when the user comes back.
                        Intent intent = Henson.with(BasketActivity.this).gotoBasketCouponActivity().build();
                        startActivity(intent);
                    }
                });

                // Suggestions scroll horizontally; their data is read once here from DominosData.
                suggestionsRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
                suggestionsRecyclerView.setHasFixedSize(true);
                suggestionsAdapter = new SuggestionsAdapter(DominosData.getInstance().getBasketSuggestions(), this);
                Log.from(this).info("Size: " + DominosData.getInstance().getBasketSuggestions().size());
                suggestionsRecyclerView.setAdapter(suggestionsAdapter);

                // No adapter is set here; updateContents attaches one once the first price reply
                // gives the valid coupons.
                couponRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
                couponRecyclerView.setNestedScrollingEnabled(false);
                couponRecyclerView.setHasFixedSize(false);

                View addCouponFloatingActionButton = ButterKnife.findById(this, R.id.addCouponFloatingActionButton);
                addCouponFloatingActionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        addCoupon();
                    }
                });

                // Nested scrolling is turned off so the list does not scroll on its own inside the
                // page.
                basketRecyclerView.setNestedScrollingEnabled(false);
                basketRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
                basketRecyclerView.setHasFixedSize(false);
                basketProductAdapter = new BasketProductAdapter(DominosData.getInstance().getBasket().getBasketProducts(), this);
                basketRecyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
                basketRecyclerView.setAdapter(basketProductAdapter);

                dealsRecyclerView.setNestedScrollingEnabled(false);
                dealsRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
                dealsRecyclerView.setHasFixedSize(false);
                basketDealAdapter = new BasketDealAdapter(DominosData.getInstance().getBasket().getComboObjects(), this);
                dealsRecyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
                dealsRecyclerView.setAdapter(basketDealAdapter);
                // Kept for updateContents, which passes it when updating each product and deal
                // price.
                locale = DominosData.getInstance().getLocale();

                //Setting up ViewPager
                viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
                // Index 0 of this list may later be replaced by updateContents when the basket is
                // cash-free.
                paymentMethods = CountrySettings.getAvailablePaymentMethods();
                if ("BG".equals("RO") || "BG".equals("MK"))
                    if (DominosData.getInstance().getBasket().getDeliveryMethod().equals("carryout"))
                        paymentMethods.remove(paymentMethods.size() - 1);

                setupPaymentTypes();

                payPalServiceProvider = new PayPalServiceProvider<>(this);

                // The saved cards are requested right away; the card tab's height depends on the
                // card count in DominosData.
                creditCardProvider = CountrySettings.getCreditCardProvider(this);
                creditCardProvider.getCreditCards();

                ButterKnife.findById(this, R.id.sandboxText).setVisibility(View.GONE);

                Customer customer = DominosData.getInstance().getCustomer();
                if (customer == null) {
                    getCustomerInformation();
                } else {
                    // Overwrites any phone set from the delivery address above with the customer's
                    // contact phone.
                    addressPhone.setText(customer.getContactPhone());
                }
            } else {
                // Without a delivery type and store the user is sent back to the splash screen and
                // this screen closes.
                startActivity(Henson.with(this).gotoSplashScreen().build());
                finish();
            }
        } else {
            startActivity(Henson.with(this).gotoSplashScreen().build());
            finish();
        }
    }

    /**
     * Builds one PaymentBasketFragment per payment method, each given its tab index, binds the
     * tabs to the pager, titles them and restores the tab used for the last confirmed order.
     * Fragments are appended to the same adapter on each call.
     */
    private void setupPaymentTypes() {

        int tabIndex = 0;
        for (PaymentMethodCheckout paymentMethod : paymentMethods) {
            Log.from(this).info(paymentMethod.key);
            viewPagerAdapter.addFrag(PaymentBasketFragment.newInstance(paymentMethod, tabIndex++));
        }
        viewPager.setAdapter(viewPagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // The listener extends the pager listener so that selecting a tab still moves the pager;
        // it then resizes the pager for that tab and refreshes the page's Braintree or card list.
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager) {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                super.onTabSelected(tab);
                int position = tab.getPosition();
                chosenMethod = position;
                setViewPagerHeight(position);
                Fragment fragment = viewPagerAdapter.getItem(tab.getPosition());
                if (fragment instanceof BraintreeDominosFragment)
                    ((BraintreeDominosFragment) fragment).refreshAdapter();
                else if (fragment instanceof DominosCreditCardFragment)
                    ((DominosCreditCardFragment) fragment).refreshAdapter();
            }
        });
        tabIndex = 0;
        // Titles are set after setupWithViewPager because getPageTitle returns null, which leaves
        // the tabs blank until this loop runs.
        for (PaymentMethodCheckout paymentMethod : paymentMethods)
            tabLayout.getTabAt(tabIndex++).setText(paymentMethod.resIdCaps);
        // Sizes the pager for the initial tab before any selection event has fired.
        setViewPagerHeight(tabLayout.getSelectedTabPosition());
        // Loads the saved per-tab payment choices from preferences.
        initializeSelectedPaymentMethod();

        // Restores the tab index stored when the last order was confirmed, defaulting to 0.
        int selectedTab = SharedPreferencesStorage.getInstance(this).get(SharedPreferenceKey.LAST_SELECTED_PAYMENT_METHOD, 0);
        selectedTab = selectedTab > paymentMethods.size() ? 0 : selectedTab;
        viewPager.setCurrentItem(selectedTab, false);
    }

    /**
     * Asks for confirmation; OK records an analytics event, remembers the current tab for next
     * time and calls createOrder, while Cancel records an analytics event and does nothing else.
     */
    private void completeOrderDialog() {
        new DominosAlertDialog.Builder(this)
                .setTitle(R.string.confirm_order_title)
                .setMessage(R.string.confirm_order_message)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AnalyticsUtilities.sendToGoogleAnalytics("OrderComplete", "OrderComplete",
                                "OrderComplete", BasketActivity.this);
                        SharedPreferencesStorage.getInstance(BasketActivity.this).set(SharedPreferenceKey.LAST_SELECTED_PAYMENT_METHOD,
                                tabLayout.getSelectedTabPosition());
                        createOrder();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AnalyticsUtilities.sendToGoogleAnalytics("OrderCancel", "OrderCancel",
                                "OrderCancel", BasketActivity.this);
                    }
                })
                .show();
    }

    /**
     * Returns the option id of the first checked charity checkbox, or null when none is checked.
     */
    private String getCharityId() {
        for (CompoundButton button : radioButtons)
            if (button.isChecked()) return charityIdsByCheckBox.get(button);
        return null;
    }

    private void unCheckCheckBoxButtons() {
        for (CompoundButton button : radioButtons)
            button.setChecked(false);
    }

    /**
     * Unchecks every charity checkbox except the given one. With null, all boxes are unchecked,
     * and the loop then goes over them again, since no button equals null.
     */
    private void unCheckCheckBoxButtons(CheckBox checkbox) {
        if (checkbox == null) unCheckCheckBoxButtons();
        for (CompoundButton button : radioButtons)
            if (button.equals(checkbox))
                continue;
            else button.setChecked(false);
    }

    /**
     * Inflates one charity option with a checkbox and an amount label, registers it in
     * radioButtons and charityIdsByCheckBox, and sizes it to half the content width.
     */
    private RelativeLayout createRadioButton(final Donation.Option option, final int counter) {
        String id = option.id, value = option.value;
        RelativeLayout layout = (RelativeLayout) getLayoutInflater().inflate(R.layout.item_charity, null);
        final CheckBox checkBox = ButterKnife.findById(layout, R.id.radioButton);
        // Checking a box unchecks the others, so the boxes act like radio buttons that can also
        // all be off. Each change writes the charity id to the basket and reprices; unchecking the
        // previously checked box fires its listener too, so switching between two options starts
        // two price requests.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) unCheckCheckBoxButtons(checkBox);
                DominosData.getInstance().getBasket().setCharityId(getCharityId());
                calculatePrice();
            }
        });
        TextView valueTextView = ButterKnife.findById(layout, R.id.valueTitle);

        valueTextView.setText(getResources().getString(R.string.currency_sign, value));
        valueTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the amount label toggles the checkbox as if the box itself had been
                // tapped.
                checkBox.performClick();
            }
        });
        charityIdsByCheckBox.put(checkBox, id);
        radioButtons.add(checkBox);
        // Example: on a 1080 px screen with 16 px margins, width is 1048, each item is 524 px wide
        // and padding is 131; even positions get 131 left and 65 right, odd ones the reverse.
        int width = getResources().getDisplayMetrics().widthPixels -
                getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin) * 2;
        int padding = width / 8;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width / 2,
                Utilities.convertDensityPixelsToPixels(60, this));
        layout.setLayoutParams(layoutParams);
        if (counter % 2 == 0)
            layout.setPadding(padding, 0, padding / 2, 0);
        else
            layout.setPadding(padding / 2, 0, padding, 0);

        return layout;
    }

    /**
     * Picks the time text and its title from the order time. NOW shows the server estimate in
     * minutes once known and the plain now text before that; any other value is shown as stored.
     * The title also depends on carry-out versus delivery, giving four strings.
     */
    private void setupDeliveryTime() {
        String deliveryTimeString = DominosData.getInstance().getOrderInfo().time.equals("NOW") ?
                (estimation != null ?
                        String.format(getResources().getString(R.string.order_in_minutes), estimation)
                        : getResources().getString(R.string.now))

                : DominosData.getInstance().getOrderInfo().time;

        timeTextView.setText(deliveryTimeString);

        String deliveryTime = DominosData.getInstance().getOrderInfo().deliveryType == DominosCodes.DeliveryMethod.CARRY_OUT
                ? (DominosData.getInstance().getOrderInfo().time.equals("NOW")
                ? getResources().getString(R.string.order_carryout_time_in_minutes)
                : getResources().getString(R.string.order_carryout_time_in))
                : (DominosData.getInstance().getOrderInfo().time.equals("NOW")
                ? getResources().getString(R.string.order_delivery_time_in_minutes)
                : getResources().getString(R.string.order_delivery_time_in));
        orderTimeTitleTextView.setText(deliveryTime);
    }

    /**
     * Adds the typed code to DominosData's selected coupons as a user coupon, stored untrimmed,
     * then reprices; the price reply decides which coupons are valid. A blank or whitespace-only
     * entry only sets the field error.
     */
    private void addCoupon() {
        String coupon = couponEditText.getText().toString();
        boolean isValid = coupon.trim().length() != 0;
        if (coupon.trim().length() == 0)
            couponInputLayout.setError(getResources().getString(R.string.this_field_cannot_be_empty));
        else couponInputLayout.setError(null);

        if (isValid) {
            Coupon couponObject = new Coupon();
            couponObject.setCode(couponEditText.getText().toString());
            couponObject.setDescription(getString(R.string.user_added_coupon));
            DominosData.getInstance().getSelectedCoupons().add(couponObject);
            showToastMessage(R.string.coupon_added_successfully);
            couponEditText.setText(null);
            couponRecyclerView.requestFocus();
            calculatePrice();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!stopCalculate)
            calculatePrice();
        stopCalculate = false;
    }

    //Getters for PaymentMethods Fragments
    public PaymentMethodCheckout getSelectedPaymentMethodCheckout() {
        for (PaymentMethodCheckout paymentMethod : paymentMethods)
            if (getResources().getString(paymentMethod.resIdCaps)
                    .equals(tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getText().toString()))
                return paymentMethod;
        return null;
    }

    /**
     * Asks the selected tab's fragment for its chosen method; every page is built as a
     * PaymentBasketFragment, so the cast holds.
     */
    public PaymentMethod getSelectedPaymentMethod() {
        return (((PaymentBasketFragment) viewPagerAdapter.getItem(tabLayout.getSelectedTabPosition()))
                .getSelectedPaymentMethod());
    }

    @Override
    public BraintreeFragment getBraintreeFragment() {
        return mBraintreeFragment;
    }

    @Override
    public PayPalServiceProvider getPayPalServiceProvider() {
        return payPalServiceProvider;
    }

    /**
     * Creates the Braintree fragment that the PayPal request and the callbacks below use; an
     * invalid token is only logged and leaves mBraintreeFragment unchanged.
     */
    @Override
    public void initializeBraintreeFragment(String clientToken) {
        try {
            mBraintreeFragment = BraintreeFragment.newInstance(BasketActivity.this, clientToken);
            Log.from(this).info(mBraintreeFragment.toString());
        } catch (InvalidArgumentException e) {
            Log.from(this).info(e);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_INVOICE && resultCode == RESULT_OK) {
            getCustomerInvoices();
        } else if (requestCode == REQUEST_PAYMENT_GATEWAY) {
            if (resultCode == RESULT_OK) {
                if("BG".equals("BG")) {
                    // The gateway's returned values are combined with the order id from
                    // resultsCreateOrder, which checkoutCall set before opening the gateway.
                    verifyEPayGatewayPayment(new EPayRequest(((GatewayRequest) data.getSerializableExtra("parameters")).getValues(),
                            resultsCreateOrder.getOrderId()));
                }else{
                    verifyGatewayPayment((GatewayRequest) data.getSerializableExtra("parameters"));
                }
            }else{
                if("BG".equals("BG")) {
                    cancelOrder();
                }
            }
        }
    }

    /**
     * Lets a page report a size change; only the page currently shown resizes the pager, so
     * reports from other pages are ignored.
     */
    public void updateViewPagerHeight(int index) {
        Log.from(this).info("" + index);
        if (index == viewPager.getCurrentItem()) {
            Log.from(this).info("equals");
            setViewPagerHeight(index);
        }
    }

    /**
     * Sets the pager height by tab: tabs 0 and 2 get one card height; tab 1 gets one card per
     * saved card, plus one more when any exist, plus room for the button; other indexes get 0.
     * Example: with 2 cards, a card size of 100 and a button space of 88, tab 1 gets (2+1)*100+88
     * = 388 px.
     */
    private void setViewPagerHeight(int index) {
        float height = 0;

        // Button space is the button size plus its margin on both sides.
        float fabSize = getResources().getDimension(R.dimen.fab_size) +
                getResources().getDimension(R.dimen.fab_margin) * 2;

        float cardViewSize = (getResources().getDimension(R.dimen.height) +
                getResources().getDimension(R.dimen.carview_margin) * 2) ;

        if (index == 0) height = cardViewSize;
        else if (index == 1)
            height = (DominosData.getInstance().getCreditCardsSize()
                    + (DominosData.getInstance().getCreditCardsSize() > 0 ? 1 : 0)) * cardViewSize + fabSize;
        else if (index == 2)
            height = cardViewSize ;

        viewPager.getLayoutParams().height = (int) height;
    }

    /**
     * Called after a product row changes; redraws that row, then reprices or closes the screen
     * through updateActivity.
     */
    public void refreshItemChanged(int position) {
        basketProductAdapter.notifyItemChanged(position);
        updateActivity();
    }

    /**
     * Called after product rows are removed; itemCount rows from positionStart are animated out
     * before updateActivity runs.
     */
    public void refreshItemChanged(int positionStart, int itemCount) {
        basketProductAdapter.notifyItemRangeRemoved(positionStart, itemCount);
        updateActivity();
    }

    /**
     * Refreshes the basket summary through showBasketContents, then either reprices or, when the
     * basket is empty, clears the stored total and dependent items and finishes.
     */
    public void updateActivity() {
        showBasketContents();
        if (DominosData.getInstance().countBasketItems() == 0) {
            DominosData.getInstance().setBasketTotal(null);
            showBasketContents();
            DominosData.getInstance().getBasket().setDependentItems(new ArrayList<>());
            finish();
        } else calculatePrice();
    }

    @Override
    public void handleActionCode(ActionCode actionCode) {
        if (payPalServiceProvider != null && actionCode != null)
            payPalServiceProvider.handleActionCode(actionCode);
        if (actionCode == ActionCode.CALCULATE_OFFRES)
            calculatePrice();
        else if (actionCode == ActionCode.CREATE_ORDER)
            createOrder();
        else if (actionCode == ActionCode.GET_DETAILS)
            getCustomerInformation();
    }

    /**
     * Redraws the product list after a suggestion was added, then carries on like any other basket
     * change.
     */
    public void suggestionUpdate() {
        try {
            basketProductAdapter.notifyDataSetChanged();
        } catch (Exception e) {
        }
        updateActivity();
    }

    /**
     * Spreads a price reply over the screen. Line results are matched to adapter rows by index, so
     * the reply and the basket must list items in the same order; an out-of-range index is logged
     * and ends the update of that list.
     */
    private void updateContents(ResultsCalculatedBasketPrice resultsCalculatedBasketPrice) {

        // The total keeps the server's own formatting, placed inside the currency sign string.
        totalPriceTextView.setText(String.format(getResources().getString(R.string.currency_sign), resultsCalculatedBasketPrice.getBasketTotal()));
        minimumOrder = resultsCalculatedBasketPrice.getMinimumTotalValue();
        estimation = resultsCalculatedBasketPrice.getCompletionMinutes();

        setupDeliveryTime();

        try {
            // A total that is not a number is logged and leaves the previous total in place, which
            // the minimum-order check and the PayPal amount then still use.
            total = Double.parseDouble(resultsCalculatedBasketPrice.getBasketTotal());
        } catch (Exception e) {
            Log.from(this).error(e);
        }
        try {
            if (resultsCalculatedBasketPrice.getCalculatedBasketProducts() != null)
                for (int i = 0; i < resultsCalculatedBasketPrice.getCalculatedBasketProducts().size(); i++) {
                    CalculatedBasketProduct calculatedBasketProduct = resultsCalculatedBasketPrice.getCalculatedBasketProducts().get(i);
                    basketProductAdapter.getItem(i).updateTransientInfo(locale, calculatedBasketProduct, this);
                }
        } catch (IndexOutOfBoundsException e) {
            Log.from(this).error(e);
        }
        try {
            if (resultsCalculatedBasketPrice.getCombos() != null)
                for (int i = 0; i < resultsCalculatedBasketPrice.getCombos().size(); i++)
                    basketDealAdapter.getItem(i).updateTransientInfo(locale,
                            resultsCalculatedBasketPrice.getCombos().get(i).getCurrentPrice());
        } catch (ArrayIndexOutOfBoundsException e) {
            Log.from(this).error(e);
        }
        List<Coupon> coupons = resultsCalculatedBasketPrice.getValidCoupons();
        // Offer and dependent products are set to null when the reply has none, so those from an
        // earlier reply disappear.
        if (resultsCalculatedBasketPrice.getExtraProducts() != null)
            basketProductAdapter.setOfferBasketProducts(resultsCalculatedBasketPrice.getExtraProducts());
        else basketProductAdapter.setOfferBasketProducts(null);
        if (resultsCalculatedBasketPrice.getDependentItems() != null)
            basketProductAdapter.setDependentProducts(resultsCalculatedBasketPrice.getDependentItems());
        else basketProductAdapter.setDependentProducts(null);

        basketProductAdapter.notifyDataSetChanged();

        basketDealAdapter.notifyDataSetChanged();

        // Both branches build a new adapter from the reply's valid coupons; once one is attached,
        // swapAdapter replaces it without recycling the current views.
        if (couponsAdapter == null) {
            couponsAdapter = new CouponAdapter(coupons, this, CouponAdapter.Type.BASKET);
            couponRecyclerView.setAdapter(couponsAdapter);
        } else {
            couponsAdapter = new CouponAdapter(coupons, this, CouponAdapter.Type.BASKET);
            couponRecyclerView.swapAdapter(couponsAdapter, false);
        }
        // A cash-free basket relabels the first tab and replaces the method at index 0 with a
        // cash-free method, then tells that page to switch.
        if (resultsCalculatedBasketPrice.isCashFree()) {
            tabLayout.getTabAt(0).setText(R.string.cash_free);
            paymentMethods.set(0, new PaymentMethodCheckout("cash", R.string.cash_free, R.string.cash_free, false));
            ((PaymentBasketFragment) viewPagerAdapter.getItem(0)).setCashFree();
        }
        // Updates the coupon descriptions in DominosData from the valid coupons the server
        // returned.
        DominosData.getInstance().updateSelectedCouponsDescription(coupons);
    }

    /**
     * Needs couponsAdapter, which exists only after the first price reply has reached
     * updateContents.
     */
    public void removeExtraCoupons(String code) {
        couponsAdapter.removeExtraCoupon(code);
    }

    @Override
    public View getAView() {
        return ButterKnife.findById(this, R.id.timeTextView);
    }

    @Override
    public void onPaymentMethodNonceCreated(PaymentMethodNonce paymentMethodNonce) {
        dismissProgressDialog();
        DominosData.getInstance().getBasket().setPaypalMethod("", paymentMethodNonce.getNonce());
        completeOrderDialog();
    }

    public void setLanguage() {
        DominosData.getInstance()
                .setLanguage(SharedPreferencesStorage.getInstance(this).get(SharedPreferenceKey
                        .LANGUAGE_PREFERENCES, "bg"));
        Utilities.setLocale(this, "en");
        Log.from(this).info("Locale: " + DominosData.getInstance().getLanguage());
        Utilities.setLocale(this, DominosData.getInstance().getLocale());
    }

    @Override
    public void onCancel(int requestCode) {
        Log.from(this).info("requestCode: " + requestCode);
    }

    @Override
    public void onConfigurationFetched(Configuration configuration) {
        Log.from(this).info(configuration.toJson());
    }

    @Override
    public void onError(Exception e) {
        Log.from(this).error(e);
        dismissProgressDialog();
        showErrorMessage();
    }

    @Override
    public String getName() {
        return TAG;
    }

    @Override
    public void refreshAdapter() {
        viewPagerAdapter.refreshAdapter();
    }

    /**
     * Shows a success dialog that cannot be cancelled; OK sets the OK result, opens the tracker
     * with fromCheckout, empties the basket and finishes, then broadcasts the order when the
     * screen was opened from a notification.
     */
    public void onPurchaseCompleted(ResultsCreateOrder result) {
        AnalyticsUtilities.sendToGoogleAnalytics(result, this);
        new DominosAlertDialog.Builder(BasketActivity.this)
                .setTitle(R.string.app_name)
                .setCancelable(false)
                .setMessage(R.string.completed_order_success)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = Henson.with(BasketActivity.this).gotoTrackerActivity().build();
                        intent.putExtra("fromCheckout", true);
                        setResult(BasketActivity.RESULT_OK);
                        startActivity(intent);
                        DominosData.getInstance().destroyBasket();
                        finish();
                        if (isFromNotification) {
                            Intent sendIntent = new Intent(NOTIFICATION_INTENT_ORDER);
                            sendBroadcast(sendIntent);
                        }
                    }
                })
                .show();
    }

    /**
     * Restores the map of tab index to chosen method hash from its JSON in preferences, or starts
     * an empty map when nothing is stored.
     */
    public void initializeSelectedPaymentMethod() {
        String json = SharedPreferencesStorage.getInstance(this).get(SharedPreferenceKey.LAST_SELECTED_PAYMENT_OBJECT, "");
        if (!json.equals(""))
            previousSelectedPaymentMethods = new Gson().fromJson(json, SelectedPaymentMethods.class);
        else
            previousSelectedPaymentMethods = new SelectedPaymentMethods();
    }

    @Nullable
    public Integer getSelectedPaymentMethod(int key) {
        try {
            if (previousSelectedPaymentMethods == null) return null;
            else return previousSelectedPaymentMethods.getPaymentMethod(key);
        } catch (Exception e) {
            Log.from(this).error(e);
            return null;
        }
    }

    /**
     * Stores the method's hashCode under the tab and writes the whole map to preferences;
     * initializeSelectedPaymentMethod must have run first, or previousSelectedPaymentMethods is
     * null. A later match works only while hashCode returns the same value.
     */
    public void setSelectedPaymentMethod(int key, PaymentMethod paymentMethod) {
        previousSelectedPaymentMethods.setPaymentMethod(key, paymentMethod.hashCode());
        SharedPreferencesStorage.getInstance(this).set(SharedPreferenceKey.LAST_SELECTED_PAYMENT_OBJECT,
                new Gson().toJson(previousSelectedPaymentMethods));
    }

    private SelectedPaymentMethods previousSelectedPaymentMethods;

    /**
     * Holds pairs of tab index and method hashCode, serialised as one object to preferences with
     * Gson.
     */
    private class SelectedPaymentMethods {

        private SparseIntArray paymentMethods;

        public SelectedPaymentMethods() {
            this.paymentMethods = new SparseIntArray();
        }

        public Integer getPaymentMethod(int key) {
            return paymentMethods.get(key);
        }

        public void setPaymentMethod(int key, Integer value) {
            this.paymentMethods.put(key, value);
        }

        public int size() {
            return paymentMethods.size();
        }
    }

    /**
     * Keeps payment fragments in add order; page index equals list index, and the tab index handed
     * to each fragment relies on that.
     */
    private class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFrag(Fragment fragment) {
            mFragmentList.add(fragment);
        }

        public void refreshAdapter() {
            for (Fragment fragment : mFragmentList) {
                if (fragment instanceof BraintreeDominosFragment) {
                    ((BraintreeDominosFragment) fragment).refreshAdapter();
                } else if (fragment instanceof DominosCreditCardFragment) {
                    ((DominosCreditCardFragment) fragment).refreshAdapter();
                }
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return null;
        }
    }

    /**
     * Sends the generated basket for pricing; on success the total and dependent items are saved
     * in DominosData before the screen is updated. Earlier requests are not cancelled, so each
     * reply is applied as it arrives.
     */
    public void calculatePrice() {
        Log.from(this).info("" + DominosData.getInstance().countBasketItems());
        DominosRestClient.with(this).calculateBasketPrice(
                DominosData.getInstance().generateBasket()).enqueue(
                new DominosCallback<ResultsCalculatedBasketPrice, DominosActivity>
                        (this, ActionCode.CALCULATE_OFFRES) {
                    @Override
                    public void handleSuccessResponse(ResultsCalculatedBasketPrice result) {
                        DominosData.getInstance().setBasketTotal(result.getBasketTotal());
                        DominosData.getInstance().getBasket().setDependentItems(result.getDependentItems());
                        showBasketContents();
                        updateContents(result);
                    }
                });
    }

    private void getPaymentTypes() {
        completeOrderFloatingActionButton.setVisibility(View.GONE);
        PaymentTypesRequest request = new PaymentTypesRequest();
        DominosRestClient.with(this).getPaymentTypes(request.getStoreId()
                , request.getDeliveryMethod(), request.getTime())
                .enqueue(new DominosCallback<PaymentTypesResponse, DominosActivity>(this, ActionCode.PAYMENT_TYPES, false) {
                    @Override
                    public void handleSuccessResponse(PaymentTypesResponse result) {
                        if (!result.getData().getCash()) paymentMethods.remove(0);
                        setupPaymentTypes();
                        completeOrderFloatingActionButton.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void handleErrorInBaseResponse(BaseResponse baseResponse, ActionCode actionCode) {
                        dismissProgressDialog();
                        setupPaymentTypes();
                        completeOrderFloatingActionButton.setVisibility(View.VISIBLE);
                    }
                });
    }

    /**
     * Builds the basket afresh from DominosData and adds the ticked consents; consentAdapter must
     * exist, which the complete button checks before ordering.
     */
    public void createOrder() {
        Basket basket = DominosData.getInstance().generateBasket();

        basket.setGdpr(consentAdapter.getTickedByCheckbox());

        checkoutCall(basket);
    }

    private void addUpsellCoupon(Basket basket, String couponCode){
        List<String> formerCoupons = basket.getCoupons();
        formerCoupons.add(couponCode);
        basket.setCoupons(formerCoupons);
    }

    /**
     * Sends the order; a reply with a form hands payment to PaymentGatewayActivity and skips the
     * next repricing, while a reply without one counts as a finished purchase.
     */
    private void checkoutCall(Basket basket){

        DominosRestClient.with(this)
                .checkout(basket).enqueue(
                new DominosCallback<ResultsCreateOrder, DominosActivity>
                        (this, ActionCode.CREATE_ORDER) {
                    @Override
                    public void handleSuccessResponse(ResultsCreateOrder result) {
                        // Kept for the gateway verify or cancel step that follows.
                        resultsCreateOrder = result;
                        if (result.getForm() != null) {

                            Intent intent = new Intent(BasketActivity.this, PaymentGatewayActivity.class);
                            intent.putExtra("GatewayData", result.getForm());
                            startActivityForResult(intent, REQUEST_PAYMENT_GATEWAY);
                            stopCalculate = true;
                        } else {
                            onPurchaseCompleted(result);
                        }
                    }
                });
    }


    /**
     * Loads the profile, stores it in DominosData and fills in the contact phone.
     */
    private void getCustomerInformation() {
        DominosRestClient.with(this).getCustomerProfile().enqueue(
                new DominosCallback<Customer, DominosActivity>
                        (this, ActionCode.GET_DETAILS) {
                    @Override
                    public void handleSuccessResponse(Customer result) {
                        DominosData.getInstance().setCustomer(result);
                        addressPhone.setText(result.getContactPhone());
                    }
                });
    }


    private void getCustomerInvoices() {
        // The current list is cleared at once and a new adapter replaces it on success; if no
        // success reply arrives the list stays empty.
        invoiceAdapter.clear();
        DominosRestClient.with(this).getCustomerInvoices()
                .enqueue(new DominosCallback<InvoicesResponse, DominosActivity>(this, ActionCode.GET_INVOICES, false) {
                    @Override
                    public void handleSuccessResponse(InvoicesResponse result) {
                        invoiceAdapter = new BasketInvoiceAdapter(result.getInvoices());
                        invoiceRecyclerView.setAdapter(invoiceAdapter);
                    }
                });
    }

    /**
     * Confirms the ePay result with the server and, on success, completes the purchase with the
     * stored checkout reply.
     */
    private void verifyEPayGatewayPayment(EPayRequest parameters) {
        DominosRestClient.with(this).verifyEPayGatewayPayment(parameters).enqueue(
                new DominosCallback<BaseResponse, DominosActivity>
                        (this, ActionCode.NONE) {
                    @Override
                    public void handleSuccessResponse(BaseResponse result) {
                        onPurchaseCompleted(resultsCreateOrder);
                    }
                });
    }

    private void verifyGatewayPayment(GatewayRequest parameters) {
        // The order id is added to the gateway's own values map before sending.
        parameters.getValues().put("ORDER_ID",resultsCreateOrder.getOrderId());
        DominosRestClient.with(this).verifyGatewayPayment(parameters)
                .enqueue(new DominosCallback<BaseResponse, DominosActivity>
                        (this, ActionCode.NONE) {
                    @Override
                    public void handleSuccessResponse(BaseResponse result) {
                        onPurchaseCompleted(resultsCreateOrder);
                    }
                });
    }

    /**
     * Cancels the stored order after the gateway returned without OK; the reply body is not used.
     */
    private void cancelOrder() {
        DominosRestClient.with(this).cancelOrder(new CancelOrderRequest(resultsCreateOrder.getOrderId())).enqueue(
                new DominosCallback<BaseResponse, DominosActivity>
                        (this, ActionCode.NONE) {
                    @Override
                    public void handleSuccessResponse(BaseResponse result) {
                    }
                });
    }

    /**
     * Loads the checkout consents and attaches their adapter; the card is hidden when all required
     * consents are already checked.
     */
    private void getConsents() {
        DominosRestClient.with(this).getConsents("checkout")
                .enqueue(new DominosCallback<ConsentResponse, DominosActivity>
                        (this, ActionCode.GDPR) {
                    @Override
                    public void handleSuccessResponse(ConsentResponse result) {
                        consentAdapter = new ConsentAdapter(result.getOptions(),result.getTitle());
                        consentRecyclerView.setAdapter(consentAdapter);
                        if (consentAdapter.checkRequiredAreChecked())
                            findViewById(R.id.consentCardView).setVisibility(View.GONE);
                        else
                            findViewById(R.id.consentCardView).setVisibility(View.VISIBLE);
                    }
                });
    }


}
