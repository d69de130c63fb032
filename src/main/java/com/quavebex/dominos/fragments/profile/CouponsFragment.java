/*
 * Lists the user's coupons on the profile screen. onCreateView configures the list, reports a
 * screen view to analytics and starts a fetch. On success, the server's coupons are merged with
 * the coupons already selected in the shared DominosData store. The result is shown through one
 * CouponAdapter, which is created on the first load and refilled on later ones. The GET_COUPONS
 * action code ties the fetch callback to handleActionCode, which reruns the fetch.
 */
package com.quavebex.dominos.fragments.profile;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.quavebex.dominos.R;
import com.quavebex.dominos.adapters.CouponAdapter;
import com.quavebex.dominos.custom.DominosFragment;
import com.quavebex.dominos.retrofit.DominosRestClient;
import com.quavebex.dominos.retrofit.objects.DominosCallback;
import com.quavebex.dominos.retrofit.objects.actions.ActionCode;
import com.quavebex.dominos.retrofit.objects.coupons.Coupon;
import com.quavebex.dominos.retrofit.objects.coupons.CouponsResponse;
import com.quavebex.dominos.utilities.AnalyticsUtilities;
import com.quavebex.dominos.utilities.DominosData;

import java.util.LinkedHashSet;
import java.util.List;

public class CouponsFragment extends DominosFragment {

    private static final String TAG = "CouponsFragment";

    @BindView(R.id.couponRecyclerView)
    RecyclerView couponRecyclerView;
    @BindView(R.id.noCouponsText)
    TextView noCouponsText;
    @BindView(R.id.couponInfoText)
    TextView couponInfoText;

    public static CouponsFragment newInstance() {
        return new CouponsFragment();
    }

    /**
     * Created on the first successful load and reused afterwards, so the list keeps one adapter
     * instance.
     */
    private CouponAdapter couponAdapter = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.fragment_coupons, container, false);
        bind(root);

        couponRecyclerView.setNestedScrollingEnabled(false);
        // Tells the RecyclerView that content changes do not alter its own size.
        couponRecyclerView.setHasFixedSize(true);
        couponRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        AnalyticsUtilities.sendToGoogleAnalytics("Profile Coupons", getActivity());

        getCoupons();

        return root;
    }

    private void setupAdapter(List<Coupon> coupons) {
        // The LinkedHashSet keeps the server's order first, then appends the selected coupons,
        // dropping any already present under Coupon's equals. For example, server [A, B] plus
        // selected [B, C] gives A, B, C.
        LinkedHashSet<Coupon> shownCoupons = new LinkedHashSet<>(coupons);
        shownCoupons.addAll(DominosData.getInstance().getSelectedCoupons());
        if (couponAdapter == null) {
            couponAdapter = new CouponAdapter(shownCoupons, getContext(), CouponAdapter.Type.PROFILE);
        } else {
            // Refilling the existing adapter keeps one instance across loads. notifyDataSetChanged
            // redraws every row because any position may have changed.
            couponAdapter.clear();
            couponAdapter.addAll(shownCoupons);
            couponAdapter.notifyDataSetChanged();
        }
        couponRecyclerView.setAdapter(couponAdapter);
    }

    @Override
    public void handleActionCode(ActionCode code) {
        if (code == ActionCode.GET_COUPONS) {
            getCoupons();
        }
    }

    @Override
    public View getAView() {
        return couponRecyclerView;
    }

    private void getCoupons() {
        DominosRestClient.with(this)
                .getCoupons()
                .enqueue(new DominosCallback<CouponsResponse, DominosFragment>(this, ActionCode.GET_COUPONS) {
                    @Override
                    public void handleSuccessResponse(CouponsResponse body) {
                        // An empty response still lists the selected coupons and drops an earlier
                        // load's rows; the placeholder shows only when nothing is listed.
                        if (body.getCoupons().size() == 0) {
                            // The binding's unbind sets noCouponsText to null, so a reply that
                            // arrives after unbinding leaves the screen untouched.
                            if (noCouponsText != null) {
                                setupAdapter(body.getCoupons());
                                // With the server list empty, the count comes from the selected
                                // coupons alone. Two selected coupons give 2, so the placeholder
                                // stays hidden.
                                noCouponsText.setVisibility(couponAdapter.getItemCount() == 0 ? View.VISIBLE : View.INVISIBLE);
                            }
                        } else {
                            if (noCouponsText != null) {
                                noCouponsText.setVisibility(View.INVISIBLE);
                                setupAdapter(body.getCoupons());
                            }
                        }
                    }
                });
    }

    @Override
    public String getName() {
        return TAG;
    }
}
