/*
 * Shows the landing screen: language flag buttons, login, sign-up and menu buttons, and a
 * horizontal banner carousel that advances itself. onCreate clears the stored session, sizes the
 * carousel, wires the buttons and requests banners. A successful response fills bannersList, and
 * setupOffersPager then builds the adapter and starts the timer. The timer state (handler,
 * runnable, running) is shared by startPagerAnimation and stopPagerAnimation, and the scroll
 * listener stops the timer while the user drags and restarts it once scrolling settles. Choosing a
 * different language saves it and restarts this screen, and a successful login or sign-up result
 * closes it.
 */
package com.quavebex.dominos;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.quavebex.dominos.adapters.BannerCarouselAdapter;
import com.quavebex.dominos.custom.DominosActivity;
import com.quavebex.dominos.custom.NpaLinearLayoutManager;
import com.quavebex.dominos.library.Log;
import com.quavebex.dominos.library.SharedPreferencesStorage;
import com.quavebex.dominos.library.enums.SharedPreferenceKey;
import com.quavebex.dominos.retrofit.DominosRestClient;
import com.quavebex.dominos.retrofit.objects.DominosCallback;
import com.quavebex.dominos.retrofit.objects.actions.ActionCode;
import com.quavebex.dominos.retrofit.objects.banners.Banner;
import com.quavebex.dominos.retrofit.objects.banners.BannersResponse;
import com.quavebex.dominos.utilities.DominosData;
import com.quavebex.dominos.utilities.Utilities;

import java.util.ArrayList;
import java.util.List;

public class LandingActivity extends DominosActivity {

    private static final String TAG = "LandingActivity";

    /**
     * Request code shared by the login and sign-up launches; onActivityResult finishes this screen
     * only for results that carry it.
     */
    private static final int LANDING_ACTIVITY_CODE = 12;

    @BindView(R.id.nativeFlagImageButton)
    ImageButton nativeFlag;

    @BindView(R.id.englishFlagImageButton)
    ImageButton englishFlag;

    @BindView(R.id.linearLayoutLanguages)
    LinearLayout languageLayout;

    @BindView(R.id.loginImageButton)
    ImageButton loginButton;

    @BindView(R.id.signUpImageButton)
    ImageButton signUpButton;

    @BindView(R.id.bannersRecyclerView)
    RecyclerView bannersRecyclerView;

    @BindView(R.id.menuButton)
    AppCompatButton menuButton;

    @BindView(R.id.gameButton)
    AppCompatButton gameButton;

    /**
     * Created empty in the constructor and never replaced, so the adapter keeps a reference to the
     * same list that getBanners refills.
     */
    private List<Banner> bannersList;
    private BannerCarouselAdapter bannerCarouselAdapter;
    private Handler handler;
    private Runnable runnable;
    private LinearLayoutManager bannerLinearLayoutManager;
    /**
     * True while an auto-advance callback is posted; startPagerAnimation checks it so a second
     * call does not post a second timer, and stopPagerAnimation resets it.
     */
    private boolean running = false;
    /**
     * Static, so getNextPosition's synchronized block is shared by every instance of this screen.
     */
    private final static Object lock = new Object();

    public LandingActivity() {
        this.bannersList = new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_landing);

        Log.from(TAG).info("Activity Started");
        // Every visit to the landing screen ends the stored session before anything else is shown.
        DominosData.getInstance().logout();

        int width = getResources().getDisplayMetrics().widthPixels;
        bannersRecyclerView.getLayoutParams().width = width;
        // Keeps the carousel at full screen width with a width-to-height ratio of 1.88, e.g. 1080
        // px wide gives (int) 574.47 = 574 px high.
        bannersRecyclerView.getLayoutParams().height = (int) ((double) width / 1.88);

        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens store selection with justShowMenu set, without waiting for a result.
                Intent selectStoreIntent = Henson.with(LandingActivity.this)
                        .gotoSelectStoreActivity()
                        .justShowMenu(true)
                        .build();
                startActivity(selectStoreIntent);
            }
        });
        signUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent signupIntent = Henson.with(LandingActivity.this)
                        .gotoSignupActivity()
                        .build();

                // Started for a result so a successful sign-up closes this screen in
                // onActivityResult.
                startActivityForResult(signupIntent, LANDING_ACTIVITY_CODE);
            }
        });
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent loginIntent = Henson.with(LandingActivity.this)
                        .gotoLoginActivity()
                        .build();

                startActivityForResult(loginIntent, LANDING_ACTIVITY_CODE);
            }
        });

        nativeFlag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.from(TAG).info("Native Flag Click");
                // The images are swapped before flagClick, so the selection shows even when
                // flagClick finds the language unchanged and does nothing else.
                nativeFlag.setImageResource(R.drawable.native_flag_selected);
                englishFlag.setImageResource(R.drawable.eng_flag_button);
                flagClick("bg");
            }
        });

        englishFlag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.from(TAG).info("English Flag Click");
                nativeFlag.setImageResource(R.drawable.native_flag_button);
                englishFlag.setImageResource(R.drawable.eng_flag_selected);
                flagClick("en");
            }
        });

        // Defaults to false when the launching intent has no session_expired extra.
        final boolean sessionExpired = getIntent().getBooleanExtra("session_expired", false);

        // With no stored language the native flag is shown as selected; any stored value other
        // than bg selects the English flag.
        if (DominosData.getInstance().getLanguage() != null) {

            if (DominosData.getInstance().getLanguage().equals("bg")) {
                nativeFlag.setImageResource(R.drawable.native_flag_selected);

            } else {
                englishFlag.setImageResource(R.drawable.eng_flag_selected);
            }

        } else
            nativeFlag.setImageResource(R.drawable.native_flag_selected);

        // performClick runs the login listener above, so an expired session sends the user
        // straight to login, still started for a result.
        if (sessionExpired)
            loginButton.performClick();

        // Banners are fetched on each creation; the carousel stays empty until the response
        // arrives.
        getBanners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the pending auto-advance callback so the handler stops scrolling the carousel of
        // a destroyed screen.
        stopPagerAnimation();
    }

    /**
     * Applies a language code only when it differs from the stored one: sets the locale, stores
     * the code in memory and in shared preferences, and passes its token to the REST client. It
     * then starts a fresh landing screen and finishes this one so the views are rebuilt in the new
     * language. Choosing the current language does nothing.
     */
    private void flagClick(String string) {
        Log.from(TAG).info("Language: " + string);

        if (!string.equals(DominosData.getInstance().getLanguage())) {

            Utilities.setLocale(LandingActivity.this, string);
            DominosData.getInstance().setLanguage(string);
            SharedPreferencesStorage.getInstance(LandingActivity.this).set(SharedPreferenceKey.LANGUAGE_PREFERENCES, string);
            DominosRestClient.setLanguage(Utilities.getLanguageToken(string));

            Intent intent = Henson.with(LandingActivity.this)
                    .gotoLandingActivity()
                    .build();
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only RESULT_OK from the login or sign-up screens finishes this screen; cancelled or
        // other results keep it open.
        if (requestCode == LANDING_ACTIVITY_CODE && resultCode == RESULT_OK)
            finish();

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void handleActionCode(ActionCode actionCode) {

        // BANNERS is also the action code given to the banner request's callback; receiving it
        // requests the banners again.
        if (actionCode == ActionCode.BANNERS) {
            getBanners();
        }
    }

    @Override
    public String getName() {
        return TAG;
    }

    @Override
    public View getAView() {
        // Returns the login button as the view this screen supplies through the base class
        // contract.
        return loginButton;
    }

    /**
     * Rebuilds the carousel after each successful banner response. It creates a new adapter over
     * bannersList, adds the snapping scroll listener, sets a horizontal layout manager, jumps to
     * the adapter's initial position and starts the timer.
     */
    private void setupOffersPager() {
        bannerCarouselAdapter = new BannerCarouselAdapter(bannersList, this);
        bannersRecyclerView.setHasFixedSize(true);
        // A repeated setup replaces the listener of the one before.
        bannersRecyclerView.clearOnScrollListeners();
        bannersRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Horizontal delta from the latest onScrolled call; its sign tells which way the last
            // scroll moved.
            private int dx = 0;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                synchronized (this) {

                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {

                        // When scrolling settles, snaps to a whole banner: the first visible item
                        // if the last movement went backwards (dx < 0), otherwise the last visible
                        // one, e.g. dx = -12 with items 4 and 5 visible settles on 4.
                        recyclerView.smoothScrollToPosition(this.dx < 0 ?
                                bannerLinearLayoutManager.findFirstVisibleItemPosition() :
                                bannerLinearLayoutManager.findLastVisibleItemPosition());

                        // Restarts the timer that dragging stopped; the running flag keeps this
                        // from posting a duplicate.
                        startPagerAnimation();

                    } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        // A user drag cancels auto-advance so the timer does not scroll against
                        // the finger.
                        stopPagerAnimation();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                this.dx = dx;
            }
        });
        // Kept in a field because the scroll listener and getNextPosition read visible positions
        // from it.
        bannerLinearLayoutManager = new NpaLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        bannersRecyclerView.setLayoutManager(bannerLinearLayoutManager);
        bannersRecyclerView.setAdapter(bannerCarouselAdapter);
        bannersRecyclerView.scrollToPosition(bannerCarouselAdapter.getInitialPosition());

        startPagerAnimation();
    }

    private void startPagerAnimation() {

        // With no banner or a single banner there is nothing to advance to, so no timer is posted.
        if (bannersList.size() == 0 || bannersList.size() == 1)
            return;

        try {

            if (!running) {
                running = true;

                handler = new Handler();
                runnable = new Runnable() {
                    public void run() {
                        try {
                            // Records itself as the current runnable so stopPagerAnimation removes
                            // this exact callback.
                            LandingActivity.this.runnable = this;
                            bannersRecyclerView.smoothScrollToPosition(getNextPosition());
                            // Re-posts itself every 5000 ms, so the carousel advances one item
                            // every five seconds until the callback is removed.
                            handler.postDelayed(this, 5000);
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
     * Position to auto-scroll to: one past the first visible item, e.g. first visible 7 gives 8.
     * If the first visible position equals the adapter's item count, the fixed large position
     * below is returned instead; any exception is logged and 0 is returned.
     */
    public int getNextPosition() {
        try {
            int position = bannerLinearLayoutManager.findFirstVisibleItemPosition();
            synchronized (lock) {
                if (position == bannerCarouselAdapter.getItemCount())
                    return 1073741823;
                else
                    return position + 1;
            }

        } catch (Exception e) {
            Log.from(TAG).error(e);
        }
        return 0;
    }

    private void stopPagerAnimation() {

        Log.from(TAG).info("stopPagerAnimation");
        try {
            // Acts only when a timer is running, so calls from onDestroy or from a drag without a
            // posted timer do nothing.
            if (running) {
                handler.removeCallbacks(runnable);
                running = false;
                // Cleared together with running so the next start creates a new handler and
                // runnable.
                runnable = null;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Requests banners asynchronously with a callback tied to the BANNERS action code; on success
     * the list is refilled in place with the response's banners and the carousel is rebuilt.
     */
    private void getBanners() {

        DominosRestClient
                .with(this)
                .getBanners()
                .enqueue(new DominosCallback<BannersResponse, DominosActivity>(this, ActionCode.BANNERS) {
                    @Override
                    public void handleSuccessResponse(BannersResponse bannersResponse) {
                        bannersList.clear();
                        bannersList.addAll(bannersResponse.getBanners());
                        setupOffersPager();
                    }
                });
    }
}
