/*
 * Shows saved payment methods on the profile screen. onCreateView gets a country-specific
 * DominosCreditCardProvider from CountrySettings and asks it for the cards. refreshAdapter, part
 * of the DominosCreditCardFragment interface, gathers the credit card and PayPal methods from the
 * shared DominosData store into one list and shows it. Action codes are handed straight to the
 * provider rather than handled here.
 */
package com.quavebex.dominos.fragments.profile;

import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quavebex.dominos.ProfileActivity;
import com.quavebex.dominos.R;
import com.quavebex.dominos.adapters.PaymentMethodsAdapter;
import com.quavebex.dominos.custom.CountrySettings;
import com.quavebex.dominos.custom.DominosFragment;
import com.quavebex.dominos.interfaces.creditcard.DominosCreditCardFragment;
import com.quavebex.dominos.interfaces.creditcard.DominosCreditCardProvider;
import com.quavebex.dominos.library.Log;
import com.quavebex.dominos.retrofit.objects.actions.ActionCode;
import com.quavebex.dominos.utilities.DominosData;
import com.quavebex.dominos.utilities.objects.PaymentMethod;

import java.util.ArrayList;
import java.util.List;

public class PaymentMethodsFragment extends DominosFragment implements DominosCreditCardFragment {

    private static final String TAG = "PaymentMethodsFragment";

    @BindView(R.id.addPaymentFloatingActionButton)
    FloatingActionButton addPaymentFloatingActionButton;
    @BindView(R.id.paymentsRecyclerView)
    RecyclerView paymentMethodsRecyclerView;
    @BindView(R.id.informationMessage)
    LinearLayout informationMessage;
    @BindView(R.id.placeholderFavoritesPayment)
    TextView placeholderFavoritesPayment;

    public static PaymentMethodsFragment newInstance() {
        return new PaymentMethodsFragment();
    }

    private PaymentMethodsAdapter paymentMethodsAdapter = null;
    /**
     * Set in onCreateView, so handleActionCode needs the view to have been created first.
     */
    private DominosCreditCardProvider creditCardProvider;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void handleActionCode(ActionCode code) {
        creditCardProvider.handleActionCode(code);
    }

    @Override
    public View getAView() {
        // Returns the hosting activity's view, so the fragment must be attached to a
        // ProfileActivity or the cast throws.
        return ((ProfileActivity) getContext()).getAView();
    }

    @OnClick(R.id.addPaymentFloatingActionButton)
    public void onAddButtonClick() {
        // Also needs a ProfileActivity as the context, for the same cast.
        CountrySettings.openPaymentDialog((ProfileActivity) getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.fragment_payment_methods, container, false);
        bind(root);

        paymentMethodsRecyclerView.setHasFixedSize(true);
        paymentMethodsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        paymentMethodsRecyclerView.setNestedScrollingEnabled(false);

        // The provider is stored before getCreditCards runs, so it is in place when its results
        // reach this fragment.
        creditCardProvider = CountrySettings.getCreditCardProvider(this);
        creditCardProvider.getCreditCards();

        if ("BG".equals("BG")) {
            addPaymentFloatingActionButton.setVisibility(View.GONE);
        }

        // sandboxText is not a bound field, so it is looked up by id from the root and hidden.
        ButterKnife.<TextView>findById(root, R.id.sandboxText).setVisibility(View.GONE);

        return root;
    }

    @Override
    public void refreshAdapter() {
        Log.from(TAG).info("Refresh Payment Adapter");
        // Any exception while gathering or showing the methods is logged and not rethrown, which
        // leaves the previous list on screen.
        try {
            List<PaymentMethod> payments = new ArrayList<>();
            // Credit cards come first, then PayPal methods, each group in the store's order.
            payments.addAll(DominosData.getInstance().getCreditCardPaymentMethods());
            payments.addAll(DominosData.getInstance().getPayPalPaymentMethods());
            setupAdapter(payments);
        } catch (Exception e) {
            Log.from(TAG).error(e);
        }
    }

    private void setupAdapter(List<PaymentMethod> paymentMethods) {

        Log.from(TAG).info("setupAdapter");
        // Records whether a list was already shown, before the field is replaced below.
        boolean reload = paymentMethodsAdapter != null;

        // Each refresh builds a new adapter instead of refilling the old one.
        paymentMethodsAdapter = new PaymentMethodsAdapter(paymentMethods, getContext(), creditCardProvider);

        if (!reload) {
            paymentMethodsRecyclerView.setAdapter(paymentMethodsAdapter);
        } else {
            // The first adapter uses setAdapter. Later ones use swapAdapter with false, which
            // keeps the existing item views instead of recycling them all.
            paymentMethodsRecyclerView.swapAdapter(paymentMethodsAdapter, false);
        }

        // The placeholder shows only when both sources are empty; GONE also removes it from the
        // layout.
        placeholderFavoritesPayment.setVisibility(paymentMethodsAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public String getName() {
        return TAG;
    }
}
