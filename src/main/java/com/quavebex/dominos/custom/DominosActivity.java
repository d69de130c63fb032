/*
 * Serves as an abstract base activity that gives its subclasses shared progress dialogs, error and
 * message dialogs, a no-connection snackbar, keyboard hiding on outside touches and a bottom
 * navigation bar with a basket badge. Server responses enter through handleErrorInBaseResponse,
 * pass to handleActionInBaseResponse and then handleStatusInBaseResponse. A missing session with
 * an auto-login action triggers a silent re-login, which either replays the subclass's
 * handleActionCode with the original ActionCode or logs out and restarts at the landing screen.
 * The basket badge reads the item count and total from the DominosData singleton, and
 * calculatePriceTotal refreshes that total from the server before redrawing the badge. Subclasses
 * must supply getAView, getName and handleActionCode, and must set a layout holding the navigation
 * views before calling setUpBottomNavigation.
 */
package com.quavebex.dominos.custom;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.f2prateek.dart.Dart;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.notifications.NotificationsManager;
import com.github.florent37.viewtooltip.ViewTooltip;
import com.quavebex.dominos.Henson;
import com.quavebex.dominos.R;
import com.quavebex.dominos.dialogs.DominosAlertDialog;
import com.quavebex.dominos.dialogs.DominosProgressDialog;
import com.quavebex.dominos.interfaces.BaseInterface;
import com.quavebex.dominos.interfaces.ErrorHandlerInterface;
import com.quavebex.dominos.interfaces.ShowErrorMessageInterface;
import com.quavebex.dominos.interfaces.ShowMessageInterface;
import com.quavebex.dominos.library.AutoResizeTextView;
import com.quavebex.dominos.library.Log;
import com.quavebex.dominos.retrofit.DominosRestClient;
import com.quavebex.dominos.retrofit.objects.DominosCallback;
import com.quavebex.dominos.retrofit.objects.actions.ActionCode;
import com.quavebex.dominos.retrofit.objects.actions.ResponseAction;
import com.quavebex.dominos.retrofit.objects.actions.StatusAction;
import com.quavebex.dominos.retrofit.objects.basic.BaseResponse;
import com.quavebex.dominos.retrofit.objects.basket.ResultsCalculatedBasketPrice;
import com.quavebex.dominos.retrofit.objects.coupons.CouponsResponse;
import com.quavebex.dominos.utilities.DominosData;
import com.quavebex.dominos.utilities.Utilities;

import java.util.LinkedHashSet;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Implements the message, error and base interfaces itself, so code handed this activity, such as
 * the DominosCallback instances created below with this and an ActionCode, can reach its dialogs
 * and retry hooks through those interface types.
 */
public abstract class DominosActivity extends AppCompatActivity
        implements ShowErrorMessageInterface, ShowMessageInterface, ErrorHandlerInterface, BaseInterface {

    /**
     * Extra key that restartApplication sets to true on the landing-screen intent; it is protected
     * so subclasses can read the same key.
     */
    protected static final String SESSION_EXPIRED = "session_expired";
    private static final String TAG = "DominosActivity";
    /**
     * Built once in onCreate and reused by every show and dismiss call; those calls swallow any
     * exception, such as one thrown when showing a dialog on a window that is already finishing.
     */
    private ProgressDialog progressDialog;

    /**
     * Stays false until setUpBottomNavigation runs; the basket helpers skip badge and alpha
     * changes while it is false.
     */
    private boolean bottomNavigation = false;
    /**
     * Holds the id of the current screen's navigation button, or -1 before setup; the tracker,
     * profile, game and basket handlers compare it with relativeLayoutNavOrder to decide whether
     * this screen finishes after launching the next one.
     */
    private int navigationButtonEnabled = -1;
    private AutoResizeTextView basketNotificationNumber;

    private RelativeLayout relativeLayoutNavGame;
    private LinearLayout bottomBarLinearLayout;
    /**
     * Set by addBasketClickListener and cleared by removeBasketClickListener, so the basket click
     * listener is attached at most once between removals.
     */
    private boolean basketClickListener = false;
    /**
     * Stays null until internetNotFound first runs; internetFound dismisses whichever snackbar
     * this field holds.
     */
    private Snackbar noInternetSnackbar = null;

    protected static void hideKeyboard(Activity activity) {
        // Each link from the activity to the decor view is checked for null first; the decor
        // view's window token is used, so the keyboard closes whichever view currently has focus.
        if (activity != null && activity.getWindow() != null && activity.getWindow().getDecorView() != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The saved locale is applied right after super.onCreate, before control returns to
        // subclass code that inflates layouts and resolves strings.
        Utilities.setLocale(this, DominosData.getInstance().getLocale());

        setTitle("");
        // The dialog gets its loading message here, once per activity; showProgressDialog and
        // dismissProgressDialog only change its cancelable flag and visibility.
        progressDialog = DominosProgressDialog.make(this, R.string.loading_please_wait, false);

        // Lets the notifications library present its card when the launching intent carries one.
        NotificationsManager.presentCardFromNotification(this);

        CountryTracking.trackActivity(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent runs before the notifications call so getIntent returns the new intent rather
        // than the one that first started the activity.
        setIntent(intent);
        NotificationsManager.presentCardFromNotification(this);
    }

    @Override
    public void showProgressDialog() {
        showProgressDialog(false);
    }

    public void showProgressDialog(boolean cancelable) {
        try {
            // Cancelable is set again on each show because the same dialog instance is reused, so
            // a value left by an earlier call does not carry over.
            progressDialog.setCancelable(cancelable);
            progressDialog.show();
        } catch (Exception ignored) {
        }
    }

    public void dismissProgressDialog(boolean cancelable) {
        try {
            // Cancelable is reset to the given value before dismissing, so the next show starts
            // from that value unless it sets its own.
            progressDialog.setCancelable(cancelable);
            progressDialog.dismiss();
        } catch (Exception ignored) {
        }
    }

    @Override
    public void dismissProgressDialog() {
        dismissProgressDialog(false);
    }

    @Override
    protected void onDestroy() {
        try {
            // The dialog is dismissed before super.onDestroy so it is not left attached to the
            // window of a destroyed activity.
            progressDialog.dismiss();
        } catch (Exception ignored) {
        }

        super.onDestroy();
    }

    // Hides the keyboard when a touch lands outside the focused EditText
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View view = getCurrentFocus();
        if (view != null) {
            // Only UP and MOVE events are checked, and only when the focused view is an EditText
            // whose class name does not start with android.webkit.
            if ((ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_MOVE) &&
                    view instanceof EditText && !view.getClass().getName().startsWith("android.webkit.")) {
                int screenCoordinates[] = new int[2];
                view.getLocationOnScreen(screenCoordinates);
                // Converts raw screen coordinates into the parent's coordinates: rawX minus the
                // view's screen x gives the offset inside the view, and adding getLeft moves it
                // into parent space. For example, with the view at screen x 100, left 40 and right
                // 240, a touch at rawX 130 gives x = 130 + 40 - 100 = 70, which is inside, so the
                // keyboard stays open.
                float x = ev.getRawX() + view.getLeft() - screenCoordinates[0];
                float y = ev.getRawY() + view.getTop() - screenCoordinates[1];

                if (x < view.getLeft() || x > view.getRight() || y < view.getTop() || y > view.getBottom())
                    hideKeyboard(this);
            }
        }

        // The event is always passed on, so hiding the keyboard never consumes the touch.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Supplies the view that the no-connection snackbar attaches to.
     */
    public abstract View getAView();

    public void enableBackButton() {
        // Assumes the activity has a support action bar; getSupportActionBar returns null when
        // there is none.
        final ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.arrow_back);
    }

    public abstract String getName();

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_dominos, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item other than action_info, including the home-as-up arrow, leads to
        // onBackPressed.
        if (item.getItemId() == R.id.action_info)
            startActivity(Henson.with(this).gotoAboutActivity().build());
        else
            onBackPressed();

        return super.onOptionsItemSelected(item);
    }

    @Override
    public abstract void handleActionCode(ActionCode code);

    private void restartApplication() {
        Intent i = Henson.with(this).gotoLandingActivity().build();
        // NEW_TASK together with CLEAR_TASK clears the back stack, so the landing screen starts as
        // the only activity in the task.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        i.putExtra(SESSION_EXPIRED, true);

        // The user is logged out before the landing screen is started.
        Utilities.logoutUser(this);

        startActivity(i);
    }

    @Override
    public void showErrorMessage() {
        showErrorMessage(null);
    }

    private void executeAutoLoginAction(final ActionCode code) {
        DominosRestClient.with(this, false).customerAutoLogin().enqueue(new retrofit2.Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // Because || short-circuits, the body is read only when the HTTP call succeeded.
                // Any error, any action or a LOGIN action forces a restart; otherwise
                // handleActionCode replays the original code, so the interrupted request runs
                // again with the new session.
                if (!response.isSuccessful() || response.body().containsError() || response.body().containsAction() ||
                        response.body().getAction() == ResponseAction.LOGIN) {
                    restartApplication();
                } else
                    handleActionCode(code);
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // A network failure during auto-login also ends in a restart, never in a retry.
                restartApplication();
            }
        });
    }

    private void handleErrorAction(BaseResponse baseResponse) {
        ResponseAction action = baseResponse.getAction();

        // NEW_VERSION goes to Utilities.openGooglePlay and LOGIN restarts the app; any other
        // action does nothing once the dialog closes.
        if (action == ResponseAction.NEW_VERSION) {
            Utilities.openGooglePlay(this);
        } else if (action == ResponseAction.LOGIN)
            restartApplication();
    }

    private void showErrorMessage(String message, @Nullable final DialogInterface.OnClickListener listener) {
        try {
            // The dialog cannot be cancelled, so the user must press OK, which runs the listener
            // when it is not null. Any exception while building or showing the dialog is only
            // logged.
            new DominosAlertDialog.Builder(this)
                    .setTitle(R.string.app_name)
                    .setMessage(message)
                    .setPositiveButton(R.string.ok, listener)
                    .setCancelable(false)
                    .show();
        } catch (Exception e) {
            Log.from(TAG).error(e);
        }
    }

    @Override
    public void showErrorMessage(@Nullable String error) {
        // A null error falls back to the unknown_error string, and the dialog has no follow-up
        // listener.
        showErrorMessage((error == null) ? getString(R.string.unknown_error) : error, null);
    }

    @Override
    public void showErrorMessage(int code) {
        // The numeric code is formatted into the error_code string, so it reaches the same dialog
        // as a text message.
        showErrorMessage(getString(R.string.error_code, code));
    }

    @Override
    public void internetNotFound(final ActionCode actionCode) {
        // The indefinite snackbar stays visible until internetFound dismisses it. Its repeat
        // action calls handleActionCode with the ActionCode that failed, so the subclass can retry
        // that request.
        noInternetSnackbar = DominosSnackbar.make(getAView(), R.string.no_connection, Snackbar.LENGTH_INDEFINITE);
        noInternetSnackbar.setAction(R.string.repeat, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleActionCode(actionCode);
            }
        });
        noInternetSnackbar.show();
    }

    @Override
    public void internetFound(ActionCode code) {
        try {
            // The catch also covers the case where no snackbar was ever shown and the field is
            // still null.
            noInternetSnackbar.dismiss();
        } catch (Exception e) {
        }
    }

    @Override
    public void handleErrorInBaseResponse(BaseResponse baseResponse, ActionCode code) {
        // A null response, such as one without a parsed body, gets the generic error dialog.
        if (baseResponse == null)
            showErrorMessage();
        else
            handleActionInBaseResponse(baseResponse, code);
    }

    @Override
    public void handleStatusInBaseResponse(final BaseResponse baseResponse, ActionCode code) {
        // NO_SESSION triggers a re-login only when the action is AUTO_LOGIN and is silent
        // otherwise; NO_ORDER is ignored. Every other status shows the server's message, and
        // pressing OK then runs handleErrorAction.
        switch (baseResponse.getStatus()) {
            case NO_SESSION:
                if (baseResponse.getAction() == ResponseAction.AUTO_LOGIN)
                    executeAutoLoginAction(code);

                break;

            case NO_ORDER:
                break;

            default:
                showErrorMessage(baseResponse.getErrorMessage(), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        handleErrorAction(baseResponse);
                    }
                });
                break;
        }
    }

    @Override
    public void handleActionInBaseResponse(BaseResponse baseResponse, ActionCode code) {
        // Responses flagged with a debug error are dropped with no UI at all. When both action and
        // status are NONE, only the message is shown and nothing follows it.
        if (!baseResponse.containsDebugError()) {
            if (baseResponse.getAction() == ResponseAction.NONE && baseResponse.getStatus() == StatusAction.NONE)
                showErrorMessage(baseResponse.getErrorMessage());
            else
                handleStatusInBaseResponse(baseResponse, code);
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
    }

    /**
     * Needs a layout that holds every navigation id used below. The button for the current screen
     * is painted dark blue and loses its click listener, so tapping it does nothing.
     */
    public void setUpBottomNavigation(int id) {
        bottomNavigation = true;
        navigationButtonEnabled = id;

        View view = ButterKnife.findById(this, id);

        if (navigationButtonEnabled != Integer.MIN_VALUE) {
            view.setBackgroundResource(R.color.dark_blue);
            view.setOnClickListener(null);
        }

        basketNotificationNumber = ButterKnife.findById(this, R.id.navBasketNumber);
        final RelativeLayout relativeLayoutNavBasket = ButterKnife.findById(this, R.id.relativeLayoutNavBasket);
        // Waits until the basket cell has been measured. The listener removes itself first, so the
        // badge is positioned only once: full width, with a left margin of half the cell's width,
        // so a 200 px cell gives a 100 px margin and the badge starts at the cell's centre.
        relativeLayoutNavBasket.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                relativeLayoutNavBasket.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) basketNotificationNumber.getLayoutParams();
                params.width = LinearLayout.LayoutParams.MATCH_PARENT;
                params.height = getResources().getDimensionPixelSize(R.dimen.basket_total_bubble_height);
                params.leftMargin = relativeLayoutNavBasket.getMeasuredWidth() / 2;
                params.rightMargin = 0;
                // The right and end alignment rules are removed so the badge is placed only by the
                // margins set above.
                params.removeRule(RelativeLayout.ALIGN_RIGHT);
                params.removeRule(RelativeLayout.ALIGN_END);
                basketNotificationNumber.setLayoutParams(params);
            }
        });
        View viewNavOrder = ButterKnife.findById(this, R.id.relativeLayoutNavOrder);
        viewNavOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.from(TAG).info("Navigation order clicked");
                // The order button acts as back navigation rather than starting an activity.
                onBackPressed();
            }
        });
        View viewNavTracker = ButterKnife.findById(this, R.id.relativeLayoutNavTracker);
        viewNavTracker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = Henson.with(DominosActivity.this).gotoTrackerActivity().build();
                // The tracker starts with request code 0. This screen finishes unless the current
                // button is the order one, so the order screen stays in the back stack under the
                // new screen.
                startActivityForResult(i, 0);
                if (navigationButtonEnabled != R.id.relativeLayoutNavOrder)
                    finish();
            }
        });
        // Hides the coupon counter at setup time.
        refreshProfileDotImage();
        View viewNavProfile = ButterKnife.findById(this, R.id.relativeLayoutNavProfile);
        viewNavProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = Henson.with(DominosActivity.this).gotoProfileActivity().build();
                startActivityForResult(i, 0);
                if (navigationButtonEnabled != R.id.relativeLayoutNavOrder)
                    finish();
            }
        });

        View relativeLayoutNavGame = ButterKnife.findById(this, R.id.relativeLayoutNavGame);
        relativeLayoutNavGame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = Henson.with(DominosActivity.this).gotoGameActivity().build();
                startActivityForResult(i, 0);
                if (navigationButtonEnabled != R.id.relativeLayoutNavOrder)
                    finish();
            }
        });

        // The field is looked up again after the listener is attached; when the game view exists,
        // it is hidden and the bar's weight sum is set to 4.0.
        this.relativeLayoutNavGame = ButterKnife.findById(this, R.id.relativeLayoutNavGame);
        this.bottomBarLinearLayout = ButterKnife.findById(this, R.id.bottomBarLinearLayout);

        if (this.relativeLayoutNavGame != null) {
            this.bottomBarLinearLayout.setWeightSum(4.0f);
            this.relativeLayoutNavGame.setVisibility(View.GONE);
        }

        // Draws the badge from the stored basket as soon as the bar is set up.
        showBasketContents();
    }

    public void refreshProfileDotImage() {
        // Hides couponCounterView whatever the coupon count, so callers such as getAllCoupons
        // always leave it hidden.
        findViewById(R.id.couponCounterView).setVisibility(View.GONE);
    }

    public void addBasketClickListener() {
        if (!basketClickListener) {

            Log.from(this).info("ADDED");

            View viewNavBasket = ButterKnife.findById(this, R.id.relativeLayoutNavBasket);
            viewNavBasket.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = Henson.with(DominosActivity.this).gotoBasketActivity().build();
                    startActivityForResult(i, 0);
                    // Uses the same finish rule as the other navigation buttons: this screen stays
                    // only when the current button is the order one.
                    if (navigationButtonEnabled != R.id.relativeLayoutNavOrder)
                        finish();
                }
            });

            basketClickListener = true;
        }
    }

    public void removeBasketClickListener() {
        // Clearing the flag lets the next addBasketClickListener attach the listener again.
        basketClickListener = false;

        View viewNavBasket = ButterKnife.findById(this, R.id.relativeLayoutNavBasket);
        viewNavBasket.setOnClickListener(null);
    }

    private void setDisabled(int id) {
        // Half alpha greys out the button; nothing changes when there is no bottom bar.
        if (bottomNavigation)
            ButterKnife.findById(this, id).setAlpha(0.5f);
    }

    private void setBasketDisabled() {
        removeBasketClickListener();

        if (bottomNavigation) {
            // Order matters here: setBasketEnabled(0) hides the badge but also resets the cell's
            // alpha to 1, so setDisabled must run after it to leave the cell at 0.5.
            setBasketEnabled(0);
            setDisabled(R.id.relativeLayoutNavBasket);
        }
    }

    private void setBasketEnabled(int number) {
        // A count of 0 adds no listener and hides the badge, while 3 shows the text "3"; the
        // cell's alpha is reset to 1 in both cases.
        if (number != 0)
            addBasketClickListener();

        if (bottomNavigation) {
            ButterKnife.findById(this, R.id.relativeLayoutNavBasket).setAlpha(1);

            if (number == 0)
                basketNotificationNumber.setVisibility(View.INVISIBLE);
            else {
                basketNotificationNumber.setText(String.valueOf(number));
                basketNotificationNumber.setVisibility(View.VISIBLE);
            }
        }
    }

    private void setBasketEnabled(String price) {
        // A null price adds no listener and leaves the badge invisible; otherwise the price is
        // inserted into the currency_sign format string.
        if (price != null)
            addBasketClickListener();

        if (bottomNavigation) {
            ButterKnife.findById(this, R.id.relativeLayoutNavBasket).setAlpha(1);

            if (price != null) {
                basketNotificationNumber.setText(String.format(getString(R.string.currency_sign), price));
                basketNotificationNumber.setVisibility(View.VISIBLE);
            } else
                basketNotificationNumber.setVisibility(View.INVISIBLE);
        }
    }

    public void showBasketContents() {
        int size = DominosData.getInstance().countBasketItems();

        Log.from(this).info("SIZE: " + size);
        // An empty basket disables the basket button. Otherwise the badge shows the stored total
        // rather than the item count, and a null total hides the badge and adds no listener even
        // when the basket has items.
        if (size < 1) {
            setBasketDisabled();
        } else
            setBasketEnabled(DominosData.getInstance().getBasketTotal());
    }

    public void hideBottomNavigation() {
        try {
            // When the layout has no bottom_navigation_bar, the resulting exception is logged
            // instead of thrown.
            View v = ButterKnife.findById(this, R.id.bottom_navigation_bar);
            v.setVisibility(View.GONE);
        } catch (Exception e) {
            Log.from(this).error(e);
        }
    }

    @Override
    public void showToastMessage(@StringRes int resourceId) {
        Toast.makeText(this, resourceId, Toast.LENGTH_LONG).show();
    }

    @Override
    public void showToastMessage(@NonNull String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    public void calculatePriceTotal() {
        Log.from(this).info("" + DominosData.getInstance().countBasketItems());
        // Sends the basket built from DominosData and gives the callback this activity and
        // ActionCode.CALCULATE_OFFRES. On success, the returned total and dependent items are
        // stored before the badge is redrawn from them.
        DominosRestClient.with(this).calculateBasketPrice(DominosData.getInstance().generateBasket()).enqueue(new DominosCallback<ResultsCalculatedBasketPrice, DominosActivity>(this, ActionCode.CALCULATE_OFFRES) {
            @Override
            public void handleSuccessResponse(ResultsCalculatedBasketPrice results) {
                DominosData.getInstance().setBasketTotal(results.getBasketTotal());
                DominosData.getInstance().getBasket().setDependentItems(results.getDependentItems());
                showBasketContents();
            }
        });
    }

    public void calculatePriceTotalWithFinish() {
        Log.from(this).info("" + DominosData.getInstance().countBasketItems());
        DominosRestClient.with(this).calculateBasketPrice(DominosData.getInstance().generateBasket()).enqueue(new DominosCallback<ResultsCalculatedBasketPrice, DominosActivity>(this, ActionCode.CALCULATE_OFFRES) {
            @Override
            public void handleSuccessResponse(ResultsCalculatedBasketPrice results) {
                DominosData.getInstance().setBasketTotal(results.getBasketTotal());
                DominosData.getInstance().getBasket().setDependentItems(results.getDependentItems());
                showBasketContents();
                // Finishes only after the total is stored and the badge updated, so the screen
                // stays open when the request does not succeed.
                finish();
            }
        });
    }

    public void getAllCoupons(final boolean showTooltip) {
        DominosRestClient.with(this).getCoupons().enqueue(new DominosCallback<CouponsResponse, DominosActivity>(this, ActionCode.GET_COUPONS, true) {
            @Override
            public void handleSuccessResponse(CouponsResponse response) {
                // A LinkedHashSet keeps the server's order and drops duplicate coupons.
                DominosData.getInstance().setAvailableCoupons(new LinkedHashSet<>(response.getCoupons()));
                refreshProfileDotImage();

                final TextView textView = (TextView) View.inflate(DominosActivity.this, R.layout.view_tooltip_coupons, null);
                int count = response.getCoupons().size();

                // The tooltip appears only when there is at least one coupon and the caller asked
                // for it. It sits above the profile button and hides itself after 2000 ms.
                if (count > 0 && showTooltip) {
                    textView.setText(String.valueOf(count));

                    ViewTooltip.on(findViewById(R.id.relativeLayoutNavProfile))
                            .autoHide(true, 2000)
                            .padding(15, 15, 20, 20)
                            .arrowHeight(10)
                            .arrowWidth(10)
                            .distanceWithView(0)
                            .align(ViewTooltip.ALIGN.CENTER)
                            .position(ViewTooltip.Position.TOP)
                            .color(ContextCompat.getColor(DominosActivity.this, R.color.dot_red))
                            .customView(textView).corner(30)
                            .show();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        try {
            // Exceptions from activating app-event logging are ignored, so a failure there does
            // not stop onResume.
            AppEventsLogger.activateApp(getApplication());
        } catch (Exception e) {
        }
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
        // ButterKnife binds views and Dart injects intent extras right after the content is set,
        // because the views must exist before binding; the other two overloads do the same.
        ButterKnife.bind(this);
        Dart.inject(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        ButterKnife.bind(this);
        Dart.inject(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        ButterKnife.bind(this);
        Dart.inject(this);
    }

    @Override
    public Context getContext() {
        // Returns this activity as the Context for code that sees it only through the interfaces.
        return this;
    }

    @Override
    public void showMessageDialog(@StringRes int messageId) {
        // A null listener means pressing OK only closes the dialog.
        showMessageDialog(messageId, null);
    }

    @Override
    public void showMessageDialog(String message) {
        showMessageDialog(message, null);
    }

    @Override
    public void showMessageDialog(@StringRes int messageId, DialogInterface.OnClickListener positiveClick) {
        new DominosAlertDialog.Builder(this)
                .setTitle(R.string.app_name)
                .setMessage(messageId)
                .setPositiveButton(R.string.ok, positiveClick)
                .show();
    }

    @Override
    public void showMessageDialog(String message, DialogInterface.OnClickListener positiveClick) {
        new DominosAlertDialog.Builder(this)
                .setTitle(R.string.app_name)
                .setMessage(message)
                .setPositiveButton(R.string.ok, positiveClick)
                .show();
    }

    @Override
    public void showMessageDialog(@StringRes int messageId, @StringRes int positiveButtonId, DialogInterface.OnClickListener positiveClick, @StringRes int negativeButtonId, DialogInterface.OnClickListener negativeClick) {
        // Two-button variant that takes the labels and listeners for both buttons from the caller.
        new DominosAlertDialog.Builder(this)
                .setTitle(R.string.app_name)
                .setMessage(messageId)
                .setPositiveButton(positiveButtonId, positiveClick)
                .setNegativeButton(negativeButtonId, negativeClick)
                .show();
    }

    @Override
    public void showMessageDialog(String message, @StringRes int positiveButtonId, DialogInterface.OnClickListener positiveClick, @StringRes int negativeButtonId, DialogInterface.OnClickListener negativeClick) {
        new DominosAlertDialog.Builder(this)
                .setTitle(R.string.app_name)
                .setMessage(message)
                .setPositiveButton(positiveButtonId, positiveClick)
                .setNegativeButton(negativeButtonId, negativeClick)
                .show();
    }

    @Deprecated
    public void notAvailable() {
        throw new UnsupportedOperationException("NOT AVAILABLE. FIX ME!!!");
    }
}
