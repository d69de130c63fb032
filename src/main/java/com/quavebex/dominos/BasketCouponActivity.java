/*
 * Shows the coupons available for the basket and lets the user type a code to add to the shared
 * selected-coupon list. On create it fetches coupons from the REST client, and the success
 * callback merges them with the already selected coupons and fills or refills the list adapter. A
 * typed code goes straight into the shared selection, and into the list once the adapter exists,
 * with a snackbar confirming each add. The adapter reports back through the coupon-added
 * interface, and handleActionCode with GET_COUPONS repeats the fetch.
 */
package com.quavebex.dominos;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quavebex.dominos.adapters.CouponAdapter;
import com.quavebex.dominos.custom.DominosActivity;
import com.quavebex.dominos.interfaces.CouponAddedInterface;
import com.quavebex.dominos.retrofit.DominosRestClient;
import com.quavebex.dominos.retrofit.objects.DominosCallback;
import com.quavebex.dominos.retrofit.objects.actions.ActionCode;
import com.quavebex.dominos.retrofit.objects.coupons.Coupon;
import com.quavebex.dominos.retrofit.objects.coupons.CouponsResponse;
import com.quavebex.dominos.utilities.AnalyticsUtilities;
import com.quavebex.dominos.utilities.DominosData;

import java.util.LinkedHashSet;
import java.util.List;

public class BasketCouponActivity extends DominosActivity implements CouponAddedInterface {

    private final static String TAG = "BasketCouponActivity";

    @BindView(R.id.couponTextInputEditText)
    TextInputEditText couponEditText;

    @BindView(R.id.couponTextInputLayout)
    TextInputLayout couponInputLayout;

    @BindView(R.id.couponRecyclerView)
    RecyclerView couponRecyclerView;

    @BindView(R.id.noCouponsText)
    TextView noCouponsText;

    @BindView(R.id.easyCouponsText)
    TextView easyCouponsText;

    /**
     * Null until the first coupon response arrives; setupAdapter creates it once and reuses it on
     * later fetches.
     */
    private CouponAdapter couponBasketAdapter = null;

    @OnClick(R.id.addCouponFloatingActionButton)
    public void addCoupon() {
        // Input of only whitespace counts as empty: "   " trims to length 0 and shows the
        // empty-field error instead of adding a coupon.
        boolean isValid = true;

        String inputText = couponEditText.getText().toString();

        if (inputText.trim().length() == 0) {
            isValid = false;
        }

        if (inputText.trim().length() == 0) {
            couponInputLayout.setError(getResources().getString(R.string.this_field_cannot_be_empty));
        } else {
            // Clearing the error here removes a message left over from an earlier empty attempt.
            couponInputLayout.setError(null);
        }

        if (isValid) {
            Coupon coupon = new Coupon();
            // The trimmed text is stored as the code. For example, "  AB1 " is stored as "AB1".
            coupon.setCode(inputText.trim());
            coupon.setDescription(getResources().getString(R.string.user_added_coupon));
            DominosData.getInstance().getSelectedCoupons().add(coupon);
            // Before the coupon request returns there is no adapter; setupAdapter then lists the
            // selected coupons, this one included.
            if (couponBasketAdapter != null)
                couponBasketAdapter.add(coupon);
            noCouponsText.setVisibility(View.GONE);
            showSnackBarMessage();

            // Emptying the field and moving focus to the list ready the form for another code.
            couponEditText.setText(null);
            couponRecyclerView.requestFocus();
        }
    }

    private void setupAdapter(List<Coupon> coupons) {
        // Fetched coupons come first, then the selected ones, in insertion order. A selected
        // coupon that Coupon.equals matches to a fetched one is not listed twice, so 3 fetched
        // plus 2 selected with one match gives 4 rows.
        LinkedHashSet<Coupon> couponSet = new LinkedHashSet<Coupon>(coupons);
        couponSet.addAll(DominosData.getInstance().getSelectedCoupons());

        // This only hides the empty text. Whether it shows is left to the response handler, which
        // looks at the fetched list alone.
        if (couponSet.size() > 0) {
            noCouponsText.setVisibility(View.GONE);
        }

        if (couponBasketAdapter == null) {
            couponBasketAdapter = new CouponAdapter(couponSet, this, CouponAdapter.Type.COUPONS);
        } else {
            // On a refetch the existing adapter is refilled in place, so the list keeps the same
            // adapter object.
            couponBasketAdapter.clear();
            couponBasketAdapter.addAll(couponSet);
            couponBasketAdapter.notifyDataSetChanged();
        }

        couponBasketAdapter.setCouponAddedInterface(this);

        couponRecyclerView.setAdapter(couponBasketAdapter);

        // The easy-coupon note is shown when any listed coupon is easy, and nothing here hides it
        // again.
        for (Coupon c : couponSet) {
            if (c.isEasyCoupon()) {
                easyCouponsText.setVisibility(View.VISIBLE);
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_basket_coupon);

        Toolbar toolbar = ButterKnife.findById(this, R.id.toolbar);
        setSupportActionBar(toolbar);

        enableBackButton();

        couponRecyclerView.requestFocus();
        couponRecyclerView.setHasFixedSize(true);
        couponRecyclerView.setNestedScrollingEnabled(false);
        couponRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        getCoupons();

        AnalyticsUtilities.sendToGoogleAnalytics("Basket Coupons", this);
    }

    @Override
    public void handleActionCode(ActionCode actionCode) {
        if (actionCode == ActionCode.GET_COUPONS) {
            getCoupons();
        }
    }

    @Override
    public View getAView() {
        return couponRecyclerView;
    }

    private void getCoupons() {
        // The GET_COUPONS code matches the branch in handleActionCode that re-runs this request.
        DominosRestClient.with(this).getCoupons().enqueue(new DominosCallback<CouponsResponse, DominosActivity>(this, ActionCode.GET_COUPONS) {
            @Override
            public void handleSuccessResponse(CouponsResponse data) {
                noCouponsText.setVisibility(data.getCoupons().size() == 0 ? View.VISIBLE : View.GONE);
                setupAdapter(data.getCoupons());
            }
        });
    }

    @Override
    public void onCouponAdded() {
        showSnackBarMessage();
    }

    @Override
    public void onCouponAdded(Coupon coupon) {
        // A coupon that carries an error shows its error text instead of the success message.
        if (coupon.containsError()) {
            Snackbar snackbar = Snackbar.make(findViewById(R.id.coordinatorLayout), coupon.getError(), Snackbar.LENGTH_SHORT);
            snackbar.show();
        } else {
            showSnackBarMessage();
        }
    }

    private void showSnackBarMessage() {
        Snackbar snackbar = Snackbar.make(findViewById(R.id.coordinatorLayout), getString(R.string.coupon_added_successfully), Snackbar.LENGTH_SHORT);
        snackbar.show();
    }

    @Override
    public String getName() {
        return TAG;
    }
}
