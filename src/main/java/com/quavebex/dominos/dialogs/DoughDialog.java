/*
 * Shows a pop-up for choosing a pizza's dough, with one tab per dough size from the menu and a
 * list of this product's doughs for the chosen size. The constructor builds everything and opens
 * on the size of the starting dough. That dough is the argument if given, else the product's
 * stored choice in DominosData, else the product's default. Tab clicks swap the list through
 * setupPanTypes, which also records selectedSize, and the OK handler reads that size and the
 * current adapter's selected row.
 */
package com.quavebex.dominos.dialogs;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatDialog;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quavebex.dominos.R;
import com.quavebex.dominos.adapters.DialogDoughAdapter;
import com.quavebex.dominos.library.ArrayAdapter;
import com.quavebex.dominos.library.Log;
import com.quavebex.dominos.retrofit.objects.dough.Dough;
import com.quavebex.dominos.retrofit.objects.dough.ProductDough;
import com.quavebex.dominos.retrofit.objects.menu.Product;
import com.quavebex.dominos.utilities.DominosData;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DoughDialog {

	/**
	 * Called with the dough picked when OK is pressed while a row is selected.
	 */
	public interface OnOkClickListener {
		void onOkClick(final Dough selectedDough);
	}

	private static final String TAG = "DoughDialog";

	private AppCompatDialog dialog;
	private Context context;
	private ProductDough productDough;
	private LinearLayout tabLayoutLinearLayout;
	private RecyclerView selectDoughRecyclerView;
	private DialogDoughAdapter dialogDoughAdapter;
	private AppCompatButton okButton;
	private ArrayAdapter menuAdapter;
	private int menuAdapterPosition;
	private boolean showPrices;
	private boolean showBoth;
	private TextView pricesWithoutOnlineDiscount;
	/**
	 * Size whose doughs fill the list; the OK handler uses it to map the selected row back to a
	 * Dough.
	 */
	private String selectedSize;
	/**
	 * Tabs in the same order as the menu's size list, so an index into that list picks the
	 * matching tab.
	 */
	private List<RelativeLayout> buttons;
	private Locale locale;
	private OnOkClickListener onOkClickListener;
	private Dough selectedDough;

	public DoughDialog(Context context, Product product, @Nullable Dough doughArgument, ArrayAdapter menuAdapter, int menuAdapterPosition, boolean showPrices, boolean showBoth) {
		this.context = context;
		this.menuAdapter = menuAdapter;
		this.menuAdapterPosition = menuAdapterPosition;
		this.showPrices = showPrices;
		this.showBoth = showBoth;

		// Make dialog
		this.dialog = new AppCompatDialog(context, R.style.CustomDialog);
		this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.dialog.setCancelable(true);
		this.dialog.setCanceledOnTouchOutside(true);
		this.dialog.setContentView(R.layout.select_dough_dialog);

		// Dough options for this product; every tab's availability, list contents and OK lookup
		// read from it.
		this.productDough = product.getProductDough(DominosData.getInstance().getMenu());

		// Init views
		this.tabLayoutLinearLayout = ButterKnife.findById(dialog, R.id.tabLayoutLinearLayout);
		this.selectDoughRecyclerView = ButterKnife.findById(dialog, R.id.selectDoughRecyclerView);
		this.okButton = ButterKnife.findById(dialog, R.id.okDialogButton);
		this.okButton.setOnClickListener(new View.OnClickListener() {// Wire OK Button
			@Override
				public void onClick(View v) {
				// A negative position means no row is selected, so the dialog just closes without
				// saving or notifying.
				if (dialogDoughAdapter.getSelectedPosition() >= 0) {

					final List<Dough> sizeDoughs = productDough.getDoughsBySizeName(selectedSize);
					final Dough pickedDough = sizeDoughs.get(dialogDoughAdapter.getSelectedPosition());

					// When the caller supplied a dough, the pick is only reported to the listener;
					// otherwise it is also saved under the product id, and the next opening starts
					// from it.
					if (doughArgument == null) {
						DominosData.getInstance().getPizzaSelectedDoughs().put(product.getUniqueId(), pickedDough);
					}

					// Asks the menu list to rebind the row that opened this dialog.
					menuAdapter.notifyItemChanged(menuAdapterPosition);

					if (onOkClickListener != null) {
						onOkClickListener.onOkClick(pickedDough);
					}
				}
				dialog.dismiss();
			}
		});
		this.pricesWithoutOnlineDiscount = ButterKnife.findById(dialog, R.id.pricesWithoutOnlineDiscount);
		this.pricesWithoutOnlineDiscount.setVisibility(DoughDialog.this.showPrices ? View.VISIBLE : View.INVISIBLE);

		// Sizes and icon URLs are read by the same index, so the URL list needs at least as many
		// entries as the size list.
		final List<String> tabs = DominosData.getInstance().getMenu().getPanSizeDough().getDoughSizes();
		final List<String> tabUrls =  DominosData.getInstance().getMenu().getPanSizeDough().getDoughSizesUrl();

		this.buttons = new ArrayList<>();
		// The weight sum equals the tab count and each tab has weight 1, so the tabs share the
		// width equally: with 3 sizes, each takes a third.
		this.tabLayoutLinearLayout.setWeightSum(tabs.size());
		this.locale = DominosData.getInstance().getLocale();

		// Create dough size tabs
		final LayoutInflater inflater = this.dialog.getLayoutInflater();
		for (int i = 0; i < tabs.size(); i++) {

			// Inflating with a null parent drops the layout's own params, which is why explicit
			// LinearLayout params are set next.
			final RelativeLayout tab = (RelativeLayout) inflater.inflate(R.layout.menu_dough_tab, null);
			this.buttons.add(tab);

			tab.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
			// setActive, called below, clears this listener for sizes with no doughs, so it must
			// run after this call.
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
					public void onClick(View v) {

					final View tabTitle = ButterKnife.findById(v, R.id.tabTitle);
					if (tabTitle instanceof TextView) {
						final TextView textView = (TextView) tabTitle;
						final String title = textView.getText().toString();
						final List<String> sizes = DominosData.getInstance().getMenu().getPanSizeDough().getDoughSizes();

						for (String sizeName : sizes) {
							// Titles were set upper-cased with the same locale, so this comparison
							// finds the size name behind the clicked tab.
							if (sizeName.toUpperCase(locale).equals(title)) {
								setupPanTypes(sizeName);
								setButtonSelected((RelativeLayout) v);
							}
						}

						Log.from(TAG).info(v.toString() + " - " + title);
					}
				}
			});

			// Is available?
			setActive(tab, productDough.getDoughsBySizeName(tabs.get(i)).size() != 0);

			((TextView) ButterKnife.findById(tab, R.id.tabTitle)).setText(tabs.get(i).toUpperCase(this.locale));

			ImageView imageView = ButterKnife.findById(tab, R.id.tabIcon);
			Picasso.with(context).load(tabUrls.get(i)).into(imageView);

			this.tabLayoutLinearLayout .addView(tab, i);
		}

		this.selectedDough = (doughArgument == null) ?
			DominosData.getInstance().getPizzaSelectedDoughs().get(product.getUniqueId()) : doughArgument;

		if (this.selectedDough == null) {
			this.selectedDough = product.getProductDough(DominosData.getInstance().getMenu()).getDefaultDough();
		}

		setupPanTypes(this.selectedDough.getSizeName());
		// The starting dough's size name must be in the menu's size list, because its index there
		// picks the tab to mark.
		setButtonSelected(this.buttons.get(tabs.indexOf(this.selectedDough.getSizeName())));

		// Marks the starting dough in the adapter that setupPanTypes just built; a failure is only
		// logged, and the list opens without a marked row.
		try {
			// Look for already chosen pan size
			this.dialogDoughAdapter.setSelectedDough(this.selectedDough);
		} catch(Exception e) {
			Log.from(this).error(e);
		}
	}

	// Dims the tab and disables its clicks when it is not available
	private void setActive(RelativeLayout tab, boolean isActive) {

		tab.setAlpha(isActive ? 1.0f : 0.3f);
		if (!isActive)
			tab.setOnClickListener(null);
	}

	// Shows the selection marker only on the given tab
	private void setButtonSelected(RelativeLayout relativeLayout) {

		for (RelativeLayout layout : this.buttons) {

			final int visibility = layout.equals(relativeLayout) ? View.VISIBLE : View.INVISIBLE;
			ButterKnife.findById(layout, R.id.selectedImageView).setVisibility(visibility);
		}
	}

	// Fills the list with the doughs of the given size
	private void setupPanTypes(String sizeName) {

		try {

			// Stored first; the OK handler looks up the same dough list that backs the adapter
			// through this value.
			selectedSize = sizeName;

			selectDoughRecyclerView.setHasFixedSize(true);
			selectDoughRecyclerView.setLayoutManager(new LinearLayoutManager(DoughDialog.this.context));
			Log.from(this).error("SIZE: " + this.productDough.getDoughsBySizeName(selectedSize).size());
			// The field now points at a new adapter for this size, and the OK handler reads its
			// selection.
			this.dialogDoughAdapter = new DialogDoughAdapter(this.productDough.getDoughsBySizeName(selectedSize), context, showPrices, showBoth);
			selectDoughRecyclerView.setAdapter(this.dialogDoughAdapter);
		} catch(Exception e) {
			Log.from(this).error(e);
		}
	}

	/**
	 * Returns this, so a caller can chain new DoughDialog(...).setOnOkClickListener(l).show().
	 */
	public DoughDialog setOnOkClickListener(OnOkClickListener onOkClickListener) {
		DoughDialog.this.onOkClickListener = onOkClickListener;
		return DoughDialog.this;
	}

	public void show() {
		this.dialog.show();
	}
}
