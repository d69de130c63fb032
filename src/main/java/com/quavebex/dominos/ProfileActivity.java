/*
 * Hosts the user profile as four tabbed fragment pages: basic info, payment methods, addresses and
 * coupons. onCreate fills the ViewPagerAdapter with those fragments in that order, attaches it to
 * the ViewPager, links the TabLayout and then sets one icon per tab. For payments it keeps a
 * BraintreeFragment created on request from an authorization string. refreshAdapter forwards to
 * the payment methods page found in the adapter's list. No PayPal provider is supplied.
 */
package com.quavebex.dominos;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.braintreepayments.api.BraintreeFragment;
import com.braintreepayments.api.exceptions.InvalidArgumentException;
import com.quavebex.dominos.custom.DominosActivity;
import com.quavebex.dominos.custom.PayPalServiceProvider;
import com.quavebex.dominos.fragments.profile.AddressFragment;
import com.quavebex.dominos.fragments.profile.BasicInfoFragment;
import com.quavebex.dominos.fragments.profile.CouponsFragment;
import com.quavebex.dominos.fragments.profile.PaymentMethodsFragment;
import com.quavebex.dominos.interfaces.braintree.BraintreeDominosActivity;
import com.quavebex.dominos.interfaces.creditcard.DominosCreditCardFragment;
import com.quavebex.dominos.library.Log;
import com.quavebex.dominos.retrofit.objects.actions.ActionCode;
import com.quavebex.dominos.utilities.AnalyticsUtilities;

import java.util.ArrayList;
import java.util.List;

public class ProfileActivity extends DominosActivity implements BraintreeDominosActivity,
        DominosCreditCardFragment {

    private static final String TAG = "ProfileActivity";

    @BindView(R.id.viewPager)
    ViewPager viewPager;

    @BindView(R.id.tabLayout)
    TabLayout tabLayout;

    private ViewPagerAdapter viewPagerAdapter;
    private BraintreeFragment mBraintreeFragment;

    /**
     * On Create
     * @param savedInstanceState, Bundle object for savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        Toolbar toolbar = ButterKnife.findById(this, R.id.toolbar);
        setSupportActionBar(toolbar);
        setUpBottomNavigation(R.id.relativeLayoutNavProfile);
        showBasketContents();
        AnalyticsUtilities.sendToGoogleAnalytics("Profile Details", this);

        // The order of the addFrag calls sets the tab order, which setupTabIcons relies on by
        // index.
        viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        viewPagerAdapter.addFrag(BasicInfoFragment.newInstance());
        viewPagerAdapter.addFrag(PaymentMethodsFragment.newInstance());
        viewPagerAdapter.addFrag(AddressFragment.newInstance());
        viewPagerAdapter.addFrag(CouponsFragment.newInstance());
        viewPager.setAdapter(viewPagerAdapter);
        // setupWithViewPager creates one tab per adapter page, so it runs after the adapter is set
        // and before the icons are applied.
        tabLayout.setupWithViewPager(viewPager);
        setupTabIcons();
    }

    @Override
    public PayPalServiceProvider getPayPalServiceProvider() {
        // Returns null, so callers get no PayPal provider from this screen.
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only delegates to the superclass; no request code is handled here.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public BraintreeFragment getBraintreeFragment() {
        return mBraintreeFragment;
    }

    @Override
    public void initializeBraintreeFragment(String authorization) {
        try {
            // Stored for getBraintreeFragment; it stays null until a call succeeds, and an invalid
            // authorization leaves any earlier instance in place.
            mBraintreeFragment = BraintreeFragment.newInstance(this, authorization);
            Log.from(this).info(mBraintreeFragment.toString());
        } catch (InvalidArgumentException e) {
            // The failure is only logged; no error reaches the caller.
            Log.from(this).info(e);
        }
    }

    private void setupTabIcons() {
        // Indices 0 to 3 match the four fragments added in onCreate; getTabAt returns null for an
        // index with no tab.
        tabLayout.getTabAt(0).setIcon(R.drawable.profile_basic_info);
        tabLayout.getTabAt(1).setIcon(R.drawable.profile_payment_methods);
        tabLayout.getTabAt(2).setIcon(R.drawable.profile_addresses);
        tabLayout.getTabAt(3).setIcon(R.drawable.profile_coupons);
    }

    /**
     * Does Nothing
     * @param actionCode, ActionCode for whom to handle the response
     */
    @Override
    public void handleActionCode(ActionCode actionCode) {
    }

    private class ViewPagerAdapter extends FragmentPagerAdapter {

        /**
         * Holds the pages in insertion order; getItem and getCount read it directly.
         */
        private final List<Fragment> mFragmentList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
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

        /**
         * Returns the first PaymentMethodsFragment in the list, or null when none was added.
         */
        public PaymentMethodsFragment getPaymentMethodFragment() {
            for (Fragment fragment : mFragmentList) {
                if (fragment instanceof PaymentMethodsFragment) {
                    return (PaymentMethodsFragment) fragment;
                }
            }
            return null;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // No titles, so the tabs show only the icons set in setupTabIcons.
            return null;
        }
    }

    @Override
    public View getAView() {
        // The view pager is the view handed out through getAView.
        return viewPager;
    }

    // Refreshes the adapter of the payment methods tab
    @Override
    public void refreshAdapter() {
        // Relies on a PaymentMethodsFragment having been added to the adapter in onCreate.
        viewPagerAdapter.getPaymentMethodFragment().refreshAdapter();
    }

    @Override
    public String getName() {
        return TAG;
    }
}
