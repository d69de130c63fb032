/*
 * Shows the steps of one combo deal as a list and collects one chosen product per step. Once every
 * step has a product, it prices the combo through the server, and the add-cart button adds the
 * finished combo to the shared basket. onCreate reads the combo from MapData under objectId,
 * leaves the screen if the combo or its steps are missing, and fills basketDealsProducts with one
 * null per step. A product picked elsewhere returns through onActivityResult into
 * setSelectedProduct, which triggers calculateOffer. The price request's callback writes the
 * result into priceTextView.
 */
package com.quavebex.dominos;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quavebex.dominos.adapters.DealsMenuAdapter;
import com.quavebex.dominos.custom.DominosActivity;
import com.quavebex.dominos.library.ExtendedArrayList;
import com.quavebex.dominos.library.Log;
import com.quavebex.dominos.library.MapData;
import com.quavebex.dominos.retrofit.DominosRestClient;
import com.quavebex.dominos.retrofit.objects.DominosCallback;
import com.quavebex.dominos.retrofit.objects.actions.ActionCode;
import com.quavebex.dominos.retrofit.objects.basket.Basket;
import com.quavebex.dominos.retrofit.objects.basket.BasketProduct;
import com.quavebex.dominos.retrofit.objects.basket.ComboObject;
import com.quavebex.dominos.retrofit.objects.basket.ResultsCalculatedBasketPrice;
import com.quavebex.dominos.retrofit.objects.menu.Combo;
import com.quavebex.dominos.utilities.AnalyticsUtilities;
import com.quavebex.dominos.utilities.DominosData;
import com.quavebex.dominos.utilities.Utilities;

import java.util.Locale;

public class DealsActivity extends DominosActivity {
	private static final String TAG = "DealsActivity";
	/**
	 * One static lock is shared by all instances; it guards reads and writes of
	 * basketDealsProducts made through setSelectedProduct and getSelectedProduct.
	 */
	private static final Object lock = new Object();
	public static final String OBJECT_ID = "object_id";
	/**
	 * Request code for picking a step's product; onActivityResult acts only on results with this
	 * code and RESULT_OK.
	 */
	public static final int MAP_OBJECT_ID_CUSTOMIZE = 682;
	public static final String OBJECT_ID_POSITION = "object_id_position";

	private Combo combo;
	private DealsMenuAdapter dealsMenuAdapter;
	private Locale locale;

	String objectId;

	@BindView(R.id.dealsRecyclerView) RecyclerView dealsRecyclerView;
	@BindView(R.id.priceTextView) TextView priceTextView;

	/**
	 * One slot per combo step, in step order; a null slot means that step has no product yet,
	 * which makes getComboObject return null.
	 */
	public ExtendedArrayList<BasketProduct> basketDealsProducts;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_deals);
		Toolbar toolbar = ButterKnife.findById(this, R.id.toolbar);
		setSupportActionBar(toolbar);

		showBasketContents();
		enableBackButton();

		//nav menu
		setUpBottomNavigation(R.id.relativeLayoutNavOrder);
		// Removes the click listener from the order item of the bottom navigation, so tapping it
		// on this screen does nothing.
		ButterKnife.findById(this,R.id.relativeLayoutNavOrder).setOnClickListener(null);

		//Get the selected combo
		combo = MapData.access().get(objectId);

		// Each early return after onBackPressed stops setup, because the product list and the
		// adapter both need the combo's steps.
		if(combo == null)
		{
			onBackPressed();
			return;
		}
		if(combo.getSteps() == null)
		{
			onBackPressed();
			return;
		}

		AnalyticsUtilities.sendToGoogleAnalytics("Combos", this);

		//Initialize list of Deals Products
		//Add null for each position
		basketDealsProducts = new ExtendedArrayList<>(combo.getSteps().size());
		// A capacity alone leaves the list empty, so a null is added per step to make
		// set(position, …) valid for each step index; three steps give [null, null, null].
		for(int i=0; i<combo.getSteps().size(); i++)
		{ basketDealsProducts.add(null); }

		//Set up recyclerView
		dealsRecyclerView.setHasFixedSize(false);
		dealsRecyclerView.setNestedScrollingEnabled(false);
		RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
		dealsRecyclerView.setLayoutManager(layoutManager);
		dealsMenuAdapter = new DealsMenuAdapter(combo.getSteps(), this);
		dealsRecyclerView.setAdapter(dealsMenuAdapter);

		//Set start price
		priceTextView.setText(String.format(getResources().getString(R.string.currency_sign), "-"));
		locale = DominosData.getInstance().getLocale();
	}

	@OnClick(R.id.addCartButton)
	public void onAddCartButtonClick()
	{
		//Create comboObject
		ComboObject comboObject = getComboObject();
		// getComboObject returns null while any step is unfilled, so the tap then does nothing.
		if(comboObject != null)
		{
			DominosData.getInstance().getBasket().addCombo(comboObject);
			calculatePriceTotalWithFinish();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == MAP_OBJECT_ID_CUSTOMIZE && resultCode == RESULT_OK)
		{
			String id = data.getStringExtra(OBJECT_ID);
			int position = data.getIntExtra(OBJECT_ID_POSITION, -1);
			try
			{
				// A stored value of another type surfaces here as ClassCastException; both
				// exceptions caught below are logged and answered with showErrorMessage.
				BasketProduct product = MapData.access().get(id);
				setSelectedProduct(position, product);
				// Redraws only the row of the step that changed.
				dealsMenuAdapter.notifyItemChanged(position);
			}
			catch(ClassCastException e)
			{ Log.from(this).error(e); showErrorMessage(); }
			catch(NullPointerException e)
			{ Log.from(this).error(e); showErrorMessage(); }
		}
	}

	public void setSelectedProduct(int position, BasketProduct product)
	{
		// calculateOffer runs while the lock is still held, so it reads the list exactly as it
		// stood after this write.
		synchronized(lock)
		{
			basketDealsProducts.set(position, product);
			calculateOffer();
		}
	}

	@Nullable
	public BasketProduct getSelectedProduct(int position)
	{
		synchronized(lock)
		{ return basketDealsProducts.get(position); }
	}

	private ComboObject getComboObject()
	{
		// A combo is built only when no slot is null; otherwise the method returns null.
		if(!basketDealsProducts.containsNull())
		{
			ComboObject comboObject = new ComboObject(combo);
			comboObject.setQuantity("1");
			for(BasketProduct basketProduct : basketDealsProducts)
			{ comboObject.addProduct(basketProduct); }
			return comboObject;
		}
		return null;
	}

	private void calculateOffer()
	{
		//Create comboObject
		ComboObject comboObject = getComboObject();
		if(comboObject != null)
		{
			//Calculate price
			Basket basket = new Basket(DominosData.getInstance().getOrderInfo());
			basket.addCombo(comboObject);
			basket.setOrderComments("");
			Log.from(this).info("" + DominosData.getInstance().countBasketItems());
			calculatePrice(basket);
		}
		else
		{
			Log.from(this).info("comboObject is null");
		}
	}

	public void handleActionCode(ActionCode actionCode)
	{
		// Runs the pricing again when given CALCULATE_OFFRES, the same code the price callback is
		// created with.
		if(actionCode == ActionCode.CALCULATE_OFFRES)
		{ calculateOffer(); }
	}

	public View getAView()
	{ return dealsRecyclerView; }

	private void calculatePrice(Basket basket)
	{
		DominosRestClient.with(this)
				  .calculateBasketPrice(basket)
				  .enqueue(new DominosCallback<ResultsCalculatedBasketPrice,DominosActivity>(this, ActionCode.CALCULATE_OFFRES)
		{
			@Override
			public void handleSuccessResponse(ResultsCalculatedBasketPrice data)
			{
				// The basket sent holds exactly one combo, so the first combo in the response
				// carries the deal's price; it is formatted with the locale read in onCreate.
				priceTextView.setText(
						getString(
								R.string.currency_sign,
								Utilities.getFormattedPrice(
										locale,
										data.getCombos().get(0).getCurrentPrice()
								)
						)
				);
			}
		});
	}

	@Override
	public String getName()
	{ return TAG; }

}
