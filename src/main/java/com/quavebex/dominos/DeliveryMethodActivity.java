/*
 * Shows the delivery-method choice screen with a horizontally scrolling banner carousel. onCreate
 * sets up the toolbar, bottom navigation and exit-confirmation dialog, consumes one-shot push
 * notification data saved in shared preferences, and then starts the banner, device registration
 * and customer profile requests. When banners arrive, setupOffersPager builds the carousel and
 * starts a Handler loop that advances it every 5000 ms; onPause, onResume and drag gestures stop
 * and restart that loop through the running flag. Delivery and carry-out taps clear any stored
 * banner link before opening the next screen, while a banner tap stores its link and asks for a
 * method in a dialog.
 */
package com.quavebex.dominos;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.f2prateek.dart.InjectExtra;
import com.facebook.appevents.AppEventsLogger;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavebex.dominos.adapters.BannerCarouselAdapter;
import com.quavebex.dominos.custom.DominosActivity;
import com.quavebex.dominos.custom.NpaLinearLayoutManager;
import com.quavebex.dominos.dialogs.DominosAlertDialog;
import com.quavebex.dominos.dialogs.SelectDeliveryMethodDialog;
import com.quavebex.dominos.library.Log;
import com.quavebex.dominos.library.SharedPreferencesStorage;
import com.quavebex.dominos.library.enums.SharedPreferenceKey;
import com.quavebex.dominos.retrofit.DominosRestClient;
import com.quavebex.dominos.retrofit.objects.DeviceRegisterRequest;
import com.quavebex.dominos.retrofit.objects.DominosCallback;
import com.quavebex.dominos.retrofit.objects.actions.ActionCode;
import com.quavebex.dominos.retrofit.objects.banners.Banner;
import com.quavebex.dominos.retrofit.objects.banners.BannerLink;
import com.quavebex.dominos.retrofit.objects.banners.BannersResponse;
import com.quavebex.dominos.retrofit.objects.basic.BaseResponse;
import com.quavebex.dominos.retrofit.objects.profile.Customer;
import com.quavebex.dominos.utilities.AnalyticsUtilities;
import com.quavebex.dominos.utilities.DominosData;
import com.quavebex.dominos.utilities.Utilities;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DeliveryMethodActivity extends DominosActivity {

    /**
     * Returned by getName as this screen's name.
     */
    private static final String TAG = "DeliveryMethodActivity";
    /**
     * Static, so updateHeight and getNextPosition share this one monitor across every instance of
     * the activity.
     */
    private static final Object lock = new Object();
    /**
     * Stays null until the first banner response reaches setupOffersPager; getNextPosition catches
     * the failure that a null adapter causes.
     */
    private BannerCarouselAdapter bannerCarouselAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delivery_method);

        Toolbar toolbar = ButterKnife.findById(this, R.id.toolbar);
        setSupportActionBar(toolbar);

        setUpBottomNavigation(R.id.relativeLayoutNavOrder);
        View buttonOrder = ButterKnife.findById(this, R.id.relativeLayoutNavOrder);
        // Clears any click listener on the order tab, so tapping the tab of the current screen
        // runs nothing.
        buttonOrder.setOnClickListener(null);

        showBasketContents();

        AnalyticsUtilities.sendToGoogleAnalytics("Select Delivery Method", this);

        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        bannersRecyclerView.getLayoutParams().width = screenWidth;
        // The height follows the width at a ratio of 1.88, truncated to an int: a 1080 px wide
        // screen gives 1080 / 1.88 = 574.47, so 574 px.
        bannersRecyclerView.getLayoutParams().height = (int) (screenWidth/1.88);

        // The yes button sets onBackPressedFlag before calling onBackPressed, so that second call
        // reaches the default back handling instead of reopening this dialog.
        alertDialog = new DominosAlertDialog.Builder(DeliveryMethodActivity.this)
                .setTitle(R.string.attention)
                .setMessage(R.string.close_the_app_alert)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        onBackPressedFlag = true;
                        onBackPressed();
                    }
                })
                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })
                .create();

        // The push action is read once and then reset to empty, so a later creation of this screen
        // does not repeat it; only the value "tracker" triggers a click on the tracker tab.
        String pushNotificationStarterData = SharedPreferencesStorage.getInstance(DeliveryMethodActivity.this).get(SharedPreferenceKey.PUSH_NOTIFICATION_ACTION, "");
        if (!pushNotificationStarterData.equals("")) {
            SharedPreferencesStorage.getInstance(DeliveryMethodActivity.this).set(SharedPreferenceKey.PUSH_NOTIFICATION_ACTION, "");
            if (pushNotificationStarterData.equals("tracker")) {
                ButterKnife.findById(this, R.id.relativeLayoutNavTracker).performClick();
            }
        }

        pushNotificationStarterData = SharedPreferencesStorage.getInstance(DeliveryMethodActivity.this).get(SharedPreferenceKey.PUSH_NOTIFICATION_FACEBOOK_ACTION, "");
        if (!pushNotificationStarterData.equals("")) {
            // The Facebook push data is stored as a JSON object with string values; it is cleared
            // before use, so data that cannot be used is still not retried on a later creation.
            Type type = new TypeToken<HashMap<String, String>>(){}.getType();
            HashMap<String, String> map = new Gson().fromJson(pushNotificationStarterData, type);
            SharedPreferencesStorage.getInstance(DeliveryMethodActivity.this).set(SharedPreferenceKey.PUSH_NOTIFICATION_FACEBOOK_ACTION, "");
            if (map != null) {
                Intent intentFromPush = getIntent();
                Bundle extra = Utilities.createBundleFromMapData(map);
                if (extra != null) {
                    AppEventsLogger.newLogger(this).logPushNotificationOpen(extra, intentFromPush.getAction());
                }
            }
        }

        // Heights are measured only after the first layout pass, when measured sizes are known;
        // the listener removes itself first, so updateHeight runs once.
        final View rootLayout1 = ButterKnife.findById(this, R.id.linearLayout1);
        rootLayout1.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //Remove the listener before proceeding
                rootLayout1.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                updateHeight();
            }
        });

        // The three requests are independent and run asynchronously; the banner carousel is built
        // only when its response arrives.
        getBanners();

        registerDevice();
        getCustomerInformation();
    }

    /**
     * Splits the height left in relativeLayout1, after linearLayout1 and the title, evenly over
     * three spacers. Example: 1200 - (900 + 120) = 180, so each spacer gets 60 px. Integer
     * division truncates toward zero, so a shortfall of 1 or 2 px gives 0 and the spacers stay
     * visible at zero height; only a shortfall of 3 px or more hides them.
     */
    private void updateHeight() {
        synchronized (lock) {
            int height1 = ButterKnife.findById(this, R.id.linearLayout1).getMeasuredHeight();
            int height2 = ButterKnife.findById(this, R.id.titleTextView).getMeasuredHeight();
            int height3 = ButterKnife.findById(this, R.id.relativeLayout1).getMeasuredHeight();

            View spacer1 = ButterKnife.findById(this, R.id.view1);
            View spacer2 = ButterKnife.findById(this, R.id.view2);
            View spacer3 = ButterKnife.findById(this, R.id.view3);

            int spaceLessHeight = 0;
            int viewHeight = 0;
            spaceLessHeight = height3 - (height1 + height2);
            viewHeight = spaceLessHeight / 3;

            if (viewHeight < 0) {
                spacer1.setVisibility(View.GONE);
                spacer2.setVisibility(View.GONE);
                spacer3.setVisibility(View.GONE);
            } else {
                // These casts require each spacer's parent to be a RelativeLayout; any other
                // parent makes them throw ClassCastException.
                RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) spacer1.getLayoutParams();
                params1.height = viewHeight;
                spacer1.setLayoutParams(params1);

                RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) spacer2.getLayoutParams();
                params2.height = viewHeight;
                spacer2.setLayoutParams(params2);

                RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) spacer3.getLayoutParams();
                params3.height = viewHeight;
                spacer3.setLayoutParams(params3);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The carousel stops while the screen is paused, and onResume restarts it.
        stopPagerAnimation();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Before the banners have arrived the list is empty, so this returns without starting the
        // loop.
        startPagerAnimation();
        refreshProfileDotImage();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so the menu has no items.
        return true;
    }

    @Override
    public String getName() {
        return TAG;
    }

    /**
     * Built in onCreate, so onBackPressed relies on onCreate having run.
     */
    private AlertDialog alertDialog;
    /**
     * Set only by the exit dialog's yes button.
     */
    private boolean onBackPressedFlag = false;

    @Override
    public void onBackPressed() {
        // Until the user confirms in the dialog, the back key only shows the dialog.
        if (onBackPressedFlag) {
            super.onBackPressed();
        } else {
            alertDialog.show();
        }
    }

    @Override
    public void handleActionCode(ActionCode actionCode) {

        // BANNERS is the code given to getBanners's callback, so this reruns the banner request
        // together with device registration.
        if (actionCode == ActionCode.BANNERS) {
            getBanners();
            registerDevice();
        }
    }

    /**
     * Filled from the launching intent by the extra injector and passed on to
     * SelectAddressActivity.
     */
    @InjectExtra
    boolean userHasNoAddress;
    @BindView(R.id.bannersRecyclerView)
    RecyclerView bannersRecyclerView;

    /**
     * A direct tap first clears any stored banner link; the banner flow calls
     * buttonDeliveryBannerClick directly, so its link is kept.
     */
    @OnClick(value =  {R.id.deliveryImageButton, R.id.deliveryTextView})
    public void buttonDeliveryClick() {
        DominosData.getInstance().deleteBannerLink();
        buttonDeliveryBannerClick();
    }

    public void buttonDeliveryBannerClick() {
        Log.from(this).info("Delivery click");
        // Stops the carousel before leaving; onResume starts it again when the user returns.
        stopPagerAnimation();
        startActivity(Henson.with(DeliveryMethodActivity.this).gotoSelectAddressActivity().userHasNoAddress(userHasNoAddress).build());
    }

    @OnClick(value =  {R.id.carryOutTextView, R.id.carryOutImageButton})
    public void buttonCarryOutClick() {
        // Clears the stored banner link for the same reason as the delivery tap.
        DominosData.getInstance().deleteBannerLink();
        buttonCarryOutBannerClick();
    }

    public void buttonCarryOutBannerClick() {
        Log.from(this).info("Carry out click");
        stopPagerAnimation();
        // Opens store selection with justShowMenu set to false.
        startActivity(Henson.with(DeliveryMethodActivity.this).gotoSelectStoreActivity().justShowMenu(false).build());
    }

    @Override
    public View getAView() {
        return bannersRecyclerView;
    }

    /**
     * Banners without an action are ignored; a banner with an action is logged to analytics with
     * its image URL and its link is handled.
     */
    public void handleBannerAction(Banner bannerItem) {
        if (bannerItem.getAction() != null) {
            AnalyticsUtilities.sendToGoogleAnalytics("Banner", "Banner Clicked", bannerItem.getImageUrl(), this);
            handleBannerAction(bannerItem.getBannerLink());
            Log.from(this).info("Action: " + bannerItem.getAction());
        }
    }

    /**
     * The link is stored even when it is not set, replacing the previous one, but the
     * method-selection dialog opens only for a set link.
     */
    private void handleBannerAction(BannerLink bannerLink) {
        DominosData.getInstance().setBannerLink(bannerLink);
        if (bannerLink.isSet()) {
            SelectDeliveryMethodDialog deliveryMethodDialog = new SelectDeliveryMethodDialog(DeliveryMethodActivity.this);
            deliveryMethodDialog.show();
        }
    }

    /**
     * Handler and runnable are created when the loop starts and cleared when it stops; they belong
     * to the main thread.
     */
    private Handler handler;
    private Runnable runnable;
    private LinearLayoutManager bannerLinearLayoutManager;

    /**
     * Starts the auto-scroll loop unless there are fewer than two banners or it is already
     * running; each run scrolls to the next position and posts itself again after 5000 ms. Any
     * exception is silently dropped.
     */
    private void startPagerAnimation() {
        Log.from(this).info("startPagerAnimation");
        if (bannersList.size() == 0 || bannersList.size() == 1) {
            return;
        }

        try {
            if (!running) {
                running = true;
                handler = new Handler();
                runnable = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Keeps the field pointing at the task that is posted, so
                            // stopPagerAnimation removes the right callback.
                            runnable = this;
                            Log.from(this).info("animation");
                            bannersRecyclerView.smoothScrollToPosition(getNextPosition());
                            handler.postDelayed(runnable, 5000);
                        } catch (Exception e) {
                        }
                    }
                };

                handler.postDelayed(runnable, 5000);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns the first visible position plus one, for example 7 gives 8. When the first visible
     * position equals the item count it returns Integer.MAX_VALUE / 2 (1073741823). When the
     * layout manager or adapter is still null, the exception is logged and 0 is returned. An empty
     * list reports -1, which also gives 0.
     */
    public int getNextPosition() {
        int lastPosition;
        try {

            lastPosition = bannerLinearLayoutManager.findFirstVisibleItemPosition();

            synchronized (lock) {
                if (lastPosition == bannerCarouselAdapter.getItemCount()) {
                    return Integer.MAX_VALUE / 2;
                } else {
                    return lastPosition + 1;
                }
            }

        } catch (Exception e) {
            Log.from(TAG).error(e);
        }

        return 0;
    }

    /**
     * True from the moment a loop is scheduled until stopPagerAnimation cancels it; this prevents
     * a second loop from being scheduled.
     */
    private boolean running = false;

    /**
     * Removes the pending run and resets the flag, so the next startPagerAnimation schedules a
     * fresh loop.
     */
    private void stopPagerAnimation() {
        Log.from(this).info("stopPagerAnimation");
        try {
            if (running) {
                handler.removeCallbacks(runnable);
                running = false;
                runnable = null;
            }
        } catch (Exception e) {
        }
    }

    /**
     * The same list object is passed to each adapter; getBanners clears and refills it in place.
     */
    private List<Banner> bannersList = new ArrayList<Banner>();

    /**
     * Called on every banner response; it builds a new adapter and layout manager each time.
     */
    private void setupOffersPager() {

        bannerCarouselAdapter = new BannerCarouselAdapter(bannersList, DeliveryMethodActivity.this);

        bannersRecyclerView.setHasFixedSize(true);
        // A repeated setup replaces the listener of the one before.
        bannersRecyclerView.clearOnScrollListeners();
        // Snaps after a manual scroll: when scrolling settles it scrolls to the first visible item
        // if the last horizontal step went left (dx < 0, for example -12) and to the last visible
        // item otherwise, then restarts the loop. Dragging stops the loop.
        bannersRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            private int dx;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Locks the listener instance itself, not the activity's shared lock.
                synchronized (this) {
                    try {
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            recyclerView.smoothScrollToPosition(dx < 0 ? bannerLinearLayoutManager.findFirstVisibleItemPosition() : bannerLinearLayoutManager.findLastVisibleItemPosition());
                            startPagerAnimation();
                        } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                            stopPagerAnimation();
                        }
                    } catch (Exception e) {
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Records only the most recent step's horizontal delta, which decides the snap
                // direction when scrolling stops.
                this.dx = dx;
            }
        });
        bannerLinearLayoutManager = new NpaLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        bannersRecyclerView.setLayoutManager(bannerLinearLayoutManager);
        bannersRecyclerView.setAdapter(bannerCarouselAdapter);
        // Starts at the position the adapter reports as its initial one.
        bannersRecyclerView.scrollToPosition(bannerCarouselAdapter.getInitialPosition());

        // A true "game" extra prevents the loop from starting here; a later onResume can still
        // start it.
        if (!getIntent().getBooleanExtra("game", false))
            startPagerAnimation();
    }

    /**
     * On success, replaces the banner list with the response's banners and rebuilds the carousel.
     */
    private void getBanners() {
        DominosRestClient.with(this)
                .getBanners()
                .enqueue(new DominosCallback<BannersResponse, DominosActivity>(this, ActionCode.BANNERS) {
                    @Override
                    public void handleSuccessResponse(BannersResponse response) {
                        bannersList.clear();
                        bannersList.addAll(response.getBanners());
                        setupOffersPager();
                    }
                });
    }

    private void registerDevice() {
        // An empty token is sent when none has been stored.
        String gcmToken = SharedPreferencesStorage.getInstance(getApplicationContext()).get(SharedPreferenceKey.GCM_TOKEN_KEY, "");
        DeviceRegisterRequest deviceRegisterRequest = new DeviceRegisterRequest(gcmToken);
        // The result is only logged; nothing else changes on success or failure.
        DominosRestClient.with(DeliveryMethodActivity.this, false).registerDevice(deviceRegisterRequest).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body().isSuccessful()) {
                        Log.from(this).info("SUCCESS");
                    } else {
                        Log.from(this).info("ERROR");
                    }
                } else {
                    Log.from(this).info("ERROR");
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                Log.from(this).error(t);
            }
        });
    }

    private void getCustomerInformation() {
        // The profile is stored in the shared DominosData instance; ActionCode.NONE is passed with
        // it.
        DominosRestClient.with(DeliveryMethodActivity.this, false).getCustomerProfile().enqueue(new DominosCallback<Customer, DominosActivity>(DeliveryMethodActivity.this, ActionCode.NONE, false) {
            @Override
            public void handleSuccessResponse(Customer response) {
                DominosData.getInstance().setCustomer(response);
            }
        });
    }
}
