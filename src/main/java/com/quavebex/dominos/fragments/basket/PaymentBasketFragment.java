/*
 * Shows the payment options of one checkout method as a selectable list inside one basket tab. The
 * list comes with an add button that is shown only for online methods. newInstance serializes the
 * checkout method to JSON with Gson and stores it with the tab number in the arguments, and
 * onCreateView reads both back, prepares the list and calls setupAdapter. setupAdapter builds the
 * options from the method's key, restores the selection the host BasketActivity remembers for the
 * tab, and asks that activity to resize its pager. refreshAdapter and setCashFree rebuild the list
 * later, and getSelectedPaymentMethod reports the adapter's choice.
 */
package com.quavebex.dominos.fragments.basket;

import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.quavebex.dominos.BasketActivity;
import com.quavebex.dominos.R;
import com.quavebex.dominos.adapters.PaymentMethodsBasketAdapter;
import com.quavebex.dominos.custom.CountrySettings;
import com.quavebex.dominos.custom.DominosFragment;
import com.quavebex.dominos.interfaces.braintree.BraintreeDominosFragment;
import com.quavebex.dominos.interfaces.creditcard.DominosCreditCardFragment;
import com.quavebex.dominos.retrofit.objects.actions.ActionCode;
import com.quavebex.dominos.utilities.DominosData;
import com.quavebex.dominos.utilities.objects.PaymentMethod;
import com.quavebex.dominos.utilities.objects.PaymentMethodCheckout;

import java.util.ArrayList;
import java.util.List;

public class PaymentBasketFragment extends DominosFragment implements BraintreeDominosFragment,
		DominosCreditCardFragment {

	private static final String TAG = "PaymentBasketFragment";

	private PaymentMethodsBasketAdapter paymentMethodsAdapter = null;
	@BindView(R.id.paymentsRecyclerView)
	RecyclerView paymentMethodsRecyclerView;
	@BindView(R.id.addPaymentMethodFloatingActionButton)
	FloatingActionButton addPaymentMethodButton;
	@BindView(R.id.informationMessage)
	TextView informationMessage;
	/**
	 * Parsed copy of the argument JSON. setCashFree replaces it, so every later rebuild uses the
	 * replacement.
	 */
	private PaymentMethodCheckout paymentMethodCheckout;
	/**
	 * Index of the basket tab. It keys the selection stored in BasketActivity and the pager
	 * resize, and is -1 when the argument is absent.
	 */
	private int tabNumber;

	public static PaymentBasketFragment newInstance(PaymentMethodCheckout paymentMethodCheckout, int tabNumber) {
		PaymentBasketFragment fragment = new PaymentBasketFragment();
		Bundle args = new Bundle();

		Gson gson = new Gson();
		// The checkout object travels as a JSON string under "json", and onCreateView parses it
		// back with the same key.
		String json = gson.toJson(paymentMethodCheckout);
		args.putString("json", json);
		args.putInt("tab_number", tabNumber);

		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View getAView() {
		return null;
	}

	@Override
	public String getName() {
		return null;
	}

	@Override
	public void handleActionCode(ActionCode actionCode) {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		ViewGroup rootView = (ViewGroup) inflater.inflate(
				R.layout.fragment_payment_basket, container, false);
		this.bind(rootView);

		Bundle args = getArguments();
		String json = args.getString("json");
		// Falls back to -1 when no tab number was stored.
		tabNumber = args.getInt("tab_number", -1);

		Gson gson = new Gson();
		paymentMethodCheckout = gson.fromJson(json, PaymentMethodCheckout.class);

		// Lets links inside the information text respond to taps.
		informationMessage.setMovementMethod(LinkMovementMethod.getInstance());

		// The list's size varies with the number of payment methods. Nested scrolling is off, so
		// the list moves with its scrolling parent instead of scrolling on its own.
		paymentMethodsRecyclerView.setHasFixedSize(false);
		paymentMethodsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
		paymentMethodsRecyclerView.setNestedScrollingEnabled(false);

		setupAdapter(paymentMethodCheckout);

		return rootView;
	}

	public PaymentMethod getSelectedPaymentMethod() {
		// Returns null until setupAdapter has created the adapter.
		return paymentMethodsAdapter == null ? null : paymentMethodsAdapter.getSelectedPaymentMethod();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	private void setupAdapter(final PaymentMethodCheckout paymentMethodCheckout) {
		List<PaymentMethod> paymentMethods = null;
		// The key picks the list. "ePay" lists the saved credit cards and wires the add button,
		// "POS" shows one entry with a card icon, and the other branches show one entry named by
		// resId, each with its own icon.
		switch (paymentMethodCheckout.key) {
			case "ePay":
				paymentMethods = DominosData.getInstance().getCreditCardPaymentMethods();
				addPaymentMethodButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// When a context exists, the tap copies the checkout key, the trimmed
						// phone and the trimmed comments from BasketActivity into the shared
						// basket, then creates the order. Otherwise the credit-card payment dialog
						// opens.
						if ("BG".equals("BG") &&
								getContext() != null) {
							DominosData.getInstance().getBasket().setPaymentMethod(
									((BasketActivity)getContext()).getSelectedPaymentMethodCheckout().key);
							DominosData.getInstance().getBasket().setContactPhone(
									((BasketActivity)getContext()).addressPhone.getText().toString().trim());
							DominosData.getInstance().getBasket().setOrderComments(
									((BasketActivity)getContext()).addressComments.getText().toString().trim());
							((BasketActivity)getContext()).createOrder();
						} else {
							CountrySettings.openPaymentDialog((BasketActivity) PaymentBasketFragment.this.getContext(), R.id.radio_credit_card);
						}

					}
				});
				// The information message is visible only while at least one credit card is saved.
				informationMessage.setVisibility(DominosData.getInstance().getCreditCardsSize() > 0 ? View.VISIBLE : View.GONE);
				break;
			case "POS":
				paymentMethods = new ArrayList<>();
				paymentMethods.add(new PaymentMethod(getResources().getString(paymentMethodCheckout.resId),
						R.drawable.icon_card));
				break;
			case "":
				paymentMethods = new ArrayList<>();
				paymentMethods.add(new PaymentMethod(getResources().getString(paymentMethodCheckout.resId),
						R.drawable.icon_paypal));
				break;
			default:
				paymentMethods = new ArrayList<>();
				paymentMethods.add(new PaymentMethod(getResources().getString(paymentMethodCheckout.resId),
						R.drawable.icon_cash));
				break;
		}

		// Preselect the last method whose hash matches the one stored for this tab
		int position = 0;
		// The activity returns the hash code stored for this tab, or null. With no stored value or
		// no match, position stays 0, so the first entry is selected. Example: if entries 0 and 2
		// both match, position ends as 2.
		Integer selectedPaymentMethod = ((BasketActivity) getContext()).getSelectedPaymentMethod(tabNumber);
		if (selectedPaymentMethod != null) {
			int i = 0;
			for (PaymentMethod paymentMethod : paymentMethods) {
				if (paymentMethod.hashCode() == selectedPaymentMethod) {
					position = i;
				}
				i++;
			}
		}

		// onlinePayment goes to the adapter and also decides whether the add button shows.
		paymentMethodsAdapter = new PaymentMethodsBasketAdapter(paymentMethods, getContext(), paymentMethodCheckout.onlinePayment, position, tabNumber);
		addPaymentMethodButton.setVisibility(paymentMethodCheckout.onlinePayment ? View.VISIBLE : View.GONE);
		paymentMethodsRecyclerView.setAdapter(paymentMethodsAdapter);

		((BasketActivity) getContext()).updateViewPagerHeight(tabNumber);
	}

	@Override
	public void refreshAdapter() {
		try {
			// The old adapter is emptied before a new one replaces it. Any exception, such as a
			// null adapter before the view exists, is caught and ignored, so the list stays as it
			// was.
			paymentMethodsAdapter.clear();
			setupAdapter(paymentMethodCheckout);
		} catch (Exception e) {
		}
	}

	public void setCashFree() {
		// Swaps in a new cash-free checkout object and rebuilds the list from it.
		paymentMethodCheckout = new PaymentMethodCheckout("cash", R.string.cash_free_description, R.string.cash_free_description, false);
		refreshAdapter();
	}

}
