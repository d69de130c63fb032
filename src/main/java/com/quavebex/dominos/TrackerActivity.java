/*
 * Tracks the customer's current order and redraws its status. onResume starts a loop that requests
 * the status at once and every 30 seconds through mHandler. onPause removes the pending run, and a
 * finalized order ends the loop until the next resume. Swipe-to-refresh and the ORDER_STATUS
 * action code send the same request. Each successful response is stored in the order field and
 * passed to setTrackerStatus. That method fills the price, order-method and payment rows, then
 * shows the zero-step layout when there is no order, or an animation, image and icon for each
 * OrderStatus.
 */
package com.quavebex.dominos;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavebex.dominos.custom.DominosActivity;
import com.quavebex.dominos.library.Log;
import com.quavebex.dominos.retrofit.DominosRestClient;
import com.quavebex.dominos.retrofit.objects.DominosCallback;
import com.quavebex.dominos.retrofit.objects.actions.ActionCode;
import com.quavebex.dominos.retrofit.objects.tracker.Order;
import com.quavebex.dominos.retrofit.objects.tracker.OrderStatus;
import com.quavebex.dominos.retrofit.objects.tracker.OrderStatusResponse;
import com.quavebex.dominos.utilities.AnalyticsUtilities;

public class TrackerActivity extends DominosActivity {

  /**
   * Delay between status polls: 30000 ms, which is 30 seconds.
   */
  private static final int REFRESH_INTERVAL = 30000;
  /**
   * Latest order from a successful status response, read by navigateToStore. It is null until a
   * response arrives, or when the server reports no order.
   */
  private Order order;
  private static final String TAG = "TrackerActivity";
  @BindView(R.id.trackerStatusImageView) ImageView trackerStatusImage;
  @BindView(R.id.trackerStatusIconImageView) ImageView trackerStatusIcon;
  @BindView(R.id.trackerStatusTitleTextView) TextView trackerStatusTitle;
  @BindView(R.id.trackerStatusTitleTextViewStepZero) TextView trackerStatusTitleStepZero;
  @BindView(R.id.trackerStatusDescriptionTextView) TextView trackerStatusDescription;
  @BindView(R.id.buttonStepZero) Button buttonStepZero;
  @BindView(R.id.swipeContainer) SwipeRefreshLayout swipeContainer;
  @BindView(R.id.totalPriceTextView) TextView totalPrice;
  @BindView(R.id.paymentMethodTextView) TextView paymentMethod;
  @BindView(R.id.orderMethodTextView) TextView orderMethod;
  @BindView(R.id.totalPriceLinearLayout) LinearLayout totalPriceLinearLayout;
  @BindView(R.id.paymentMethodLinearLayout) LinearLayout paymentMethodLinearLayout;
  @BindView(R.id.orderMethodLinearLayout) LinearLayout orderMethodLinearLayout;
  @BindView(R.id.separatorTitle) ImageView separatorTitle;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_tracker);
    Toolbar toolbar = ButterKnife.findById(this, R.id.toolbar);
    setSupportActionBar(toolbar);

    setUpBottomNavigation(R.id.relativeLayoutNavTracker);
    showBasketContents();
    enableBackButton();
    AnalyticsUtilities.sendToGoogleAnalytics("Order Tracker", this);

    // The zero-step button acts as back.
    buttonStepZero.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onBackPressed();
      }
    });

    swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        executeOrderStatus();
      }
    });
    // Configure the refreshing colors
    swipeContainer.setColorSchemeResources(R.color.tracker_red, R.color.tracker_blue, R.color.tracker_gray);

    // Shows the empty zero-step state until the first status response arrives.
    setTrackerStatus(null);

    // Created in onCreate, which runs before onResume, so the first postDelayed in mStatusChecker
    // has a handler to use.
    mHandler = new Handler();
  }

  @Override
  protected void onResume() {
    super.onResume();
    startRepeatingTask();
  }

  @Override
  protected void onPause() {
    super.onPause();
    // Removing the pending run stops polling while the screen is not in the foreground; onResume
    // starts it again.
    stopRepeatingTask();
  }

  /**
   * Sets the row visible, then hides it for a null order or for any NullPointerException while
   * filling it. INVISIBLE keeps the row's space in the layout.
   */
  private void setTotalPrice(Order order) {
    totalPriceLinearLayout.setVisibility(View.VISIBLE);
    try {
      if (order == null) {
        totalPriceLinearLayout.setVisibility(View.INVISIBLE);
      } else {
        totalPrice.setText(getString(R.string.tracker_total_number, order.getTotal()));
      }
    } catch (NullPointerException e) {
      totalPriceLinearLayout.setVisibility(View.INVISIBLE);
    }
  }

  private void setOrderMethod(Order order) {
    orderMethodLinearLayout.setVisibility(View.VISIBLE);
    try {
      if (order == null) {
        orderMethodLinearLayout.setVisibility(View.INVISIBLE);
      } else {
        // The title view is not a bound field, so it is looked up by id on each call.
        TextView orderMethodTitleTextView = ButterKnife.findById(this, R.id.orderMethodTitle);
        orderMethodTitleTextView.setText(order.getOrderMethodTitle());
        orderMethod.setText(order.getAddress());
      }
    } catch (NullPointerException e) {
      orderMethodLinearLayout.setVisibility(View.INVISIBLE);
    }
  }

  private void setPaymentMethod(Order order) {
    paymentMethodLinearLayout.setVisibility(View.VISIBLE);
    try {
      if (order == null) {
        paymentMethodLinearLayout.setVisibility(View.INVISIBLE);
      } else {
        paymentMethod.setText(order.getPaymentMethod());
      }
    } catch (NullPointerException e) {
      paymentMethodLinearLayout.setVisibility(View.INVISIBLE);
    }
  }

  /**
   * In the zero step the status views become INVISIBLE and keep their space. Outside it, the
   * zero-step button and title become GONE.
   */
  private void setZeroStepLayout(boolean isZeroStep) {
    // set visibilities for the layouts needed
    if (isZeroStep) {
      buttonStepZero.setVisibility(View.VISIBLE);
      trackerStatusTitleStepZero.setVisibility(View.VISIBLE);
      trackerStatusIcon.setVisibility(View.INVISIBLE);
      trackerStatusTitle.setVisibility(View.INVISIBLE);
      trackerStatusDescription.setVisibility(View.INVISIBLE);
      separatorTitle.setVisibility(View.INVISIBLE);
    } else {
      buttonStepZero.setVisibility(View.GONE);
      trackerStatusTitleStepZero.setVisibility(View.GONE);
      trackerStatusIcon.setVisibility(View.VISIBLE);
      trackerStatusTitle.setVisibility(View.VISIBLE);
      trackerStatusDescription.setVisibility(View.VISIBLE);
      separatorTitle.setVisibility(View.VISIBLE);
    }
  }

  private Handler mHandler;

  /**
   * Calling run() directly requests the status at once and schedules the next run REFRESH_INTERVAL
   * later.
   */
  void startRepeatingTask() {
    mStatusChecker.run();
  }

  void stopRepeatingTask() {
    mHandler.removeCallbacks(mStatusChecker);
  }

  /**
   * The finally block reschedules even if the request throws. The request is asynchronous, so the
   * next run is posted before the response arrives; a finalized response then removes that posted
   * run.
   */
  Runnable mStatusChecker = new Runnable() {
    @Override
    public void run() {
      try {
        executeOrderStatus();
      } catch (Exception e) {
        Log.from(TAG).error(e);
      } finally {
        mHandler.postDelayed(mStatusChecker, REFRESH_INTERVAL);
      }
    }
  };

  /**
   * Listeners are cleared first, so only the ready-for-pick-up state leaves a clickable icon. The
   * three detail rows are refreshed before the step-specific views.
   */
  private void setTrackerStatus(@Nullable Order order) {
    // set title and description
    Log.from(this).info("Status: " + (order == null ? "no order found" : order.getStatus().status()));

    trackerStatusImage.setOnClickListener(null);
    trackerStatusTitle.setVisibility(View.VISIBLE);
    trackerStatusIcon.setOnClickListener(null);
    setTotalPrice(order);
    setOrderMethod(order);
    setPaymentMethod(order);

    if (order == null) {
      // Set to empty step
      trackerStatusImage.setImageResource(R.drawable.tracker_step_01);
      // setZeroStepLayout(true) hides the title again after it was made visible above.
      setZeroStepLayout(true);
    } else {
      setZeroStepLayout(false);

      trackerStatusTitle.setText(order.getTitle());
      trackerStatusDescription.setText(order.getDescription());

      // Statuses in progress get an animation, while ready-for-pick-up and finalized get the
      // static tracker_step_08 image. An unmatched status keeps the previous image and icon and
      // only logs an error.
      switch (order.getStatus()) {
        case ORDER_STARTED:
          setTrackerStatusImageAnimation(R.drawable.tracker_animation_1);
          trackerStatusIcon.setImageResource(R.drawable.tracker_icon_step1);
          break;
        case ORDER_PREPARATION:
          setTrackerStatusImageAnimation(R.drawable.tracker_animation_2);
          trackerStatusIcon.setImageResource(R.drawable.tracker_icon_step2);
          break;
        case ORDER_IN_THE_OVEN:
          setTrackerStatusImageAnimation(R.drawable.tracker_animation_3);
          trackerStatusIcon.setImageResource(R.drawable.tracker_icon_step3);
          break;
        case ORDER_IN_QUALITY_CONTROL:
          setTrackerStatusImageAnimation(R.drawable.tracker_animation_4);
          trackerStatusIcon.setImageResource(R.drawable.tracker_icon_step4);
          break;
        case ORDER_READY_FOR_PICK_UP:
          trackerStatusImage.setImageResource(R.drawable.tracker_step_08);
          trackerStatusIcon.setImageResource(R.drawable.tracker_icon_step5b);
          // Only in the pick-up state does tapping the icon open directions to the store.
          trackerStatusIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              navigateToStore();
            }
          });
          break;
        case ORDER_DELIVERY:
          setTrackerStatusImageAnimation(R.drawable.tracker_animation_5);
          trackerStatusIcon.setImageResource(R.drawable.tracker_icon_step5a);
          break;
        case ORDER_FINALIZED:
          trackerStatusImage.setImageResource(R.drawable.tracker_step_08);
          trackerStatusIcon.setImageResource(R.drawable.tracker_icon_step6);
          break;
        default:
          Log.from(this).error("WTF GONE WRONG?");
      }
    }
  }

  /**
   * Uses the order field, which holds the order last drawn. Missing coordinates skip the intent.
   * Any exception, such as one from absent store data, is swallowed, so the tap does nothing. For
   * lat "42.69" and lng "23.32" the daddr value is "42.69,23.32".
   */
  private void navigateToStore() {
    try {
      if (null != order.getStoreData().getLat() && null != order.getStoreData().getLng()) {
        String latitude = order.getStoreData().getLat();
        String longitude = order.getStoreData().getLng();
        Uri mapUri = new Uri.Builder().scheme("https").authority("maps.google.com").appendPath("maps").appendQueryParameter("f", "d").appendQueryParameter("daddr", latitude + "," + longitude).build();
        Intent intent = new Intent(Intent.ACTION_VIEW, mapUri);
        startActivity(intent);
      }
    } catch (Exception e) {
    }
  }

  /**
   * Stops the current drawable if it is an AnimationDrawable; a static image fails the cast, and
   * that exception is ignored. The cast after setImageResource expects resId to be an animation
   * drawable.
   */
  private void setTrackerStatusImageAnimation(@DrawableRes int resId) {
    try {
      AnimationDrawable animation = (AnimationDrawable) trackerStatusImage.getDrawable();
      animation.stop();
    } catch (Exception e) {
    }
    trackerStatusImage.setImageResource(resId);
    ((AnimationDrawable) trackerStatusImage.getDrawable()).start();
  }

  @Override
  public void handleActionCode(ActionCode actionCode) {
    // Only ORDER_STATUS is handled, and it repeats the status request.
    if (actionCode == ActionCode.ORDER_STATUS) {
      executeOrderStatus();
    }
  }

  @Override
  public View getAView() {
    return trackerStatusIcon;
  }

  private void startRefresh() {
    swipeContainer.setRefreshing(true);
  }

  /**
   * Hides the spinner after a 1000 ms delay, using a Handler on the calling thread.
   */
  private void stopRefresh() {
    new Handler().postDelayed(new Runnable() {
      @Override
      public void run() {
        swipeContainer.setRefreshing(false);
      }
    }, 1000);
  }

  /**
   * The progress-dialog hooks drive the swipe spinner instead of a dialog.
   */
  @Override
  public void showProgressDialog() {
    startRefresh();
  }

  @Override
  public void dismissProgressDialog() {
    stopRefresh();
  }

  /**
   * On success the order field is replaced, polling stops once the status is ORDER_FINALIZED, and
   * the screen is redrawn. A null order redraws the zero step.
   */
  private void executeOrderStatus() {
    DominosRestClient.with(this).getOrderStatus().enqueue(new DominosCallback<OrderStatusResponse,
        TrackerActivity>(this, ActionCode.ORDER_STATUS) {
      @Override
      public void handleSuccessResponse(OrderStatusResponse response) {
        order = response.getOrder();
        if (null != order && order.getStatus() == OrderStatus.ORDER_FINALIZED) {
          stopRepeatingTask();
        }
        setTrackerStatus(order);
      }
    });
  }

  @Override
  public String getName() {
    return TAG;
  }
}
