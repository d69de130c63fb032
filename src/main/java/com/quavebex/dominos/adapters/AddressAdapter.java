/*
 * Shows a list of customer addresses as cards in a RecyclerView. Each ViewHolder is bound with
 * ButterKnife when it is created. onBindViewHolder fills it from the list item, sets the card
 * margins by position and shows or hides the settings icon. Taps on a card go through the
 * ViewHolder to the listener set with setOnItemClickListener, together with the tapped position
 * and address.
 */
package com.quavebex.dominos.adapters;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavebex.dominos.R;
import com.quavebex.dominos.custom.CountrySettings;
import com.quavebex.dominos.library.ArrayAdapter;
import com.quavebex.dominos.retrofit.objects.address.CustomerAddress;
import com.quavebex.dominos.utilities.DominosData;

import java.util.List;

public class AddressAdapter extends ArrayAdapter<CustomerAddress, AddressAdapter.ViewHolder> {

	private ItemClickListener onItemClickListener;
	private Context context;
	private boolean showSettingsImage;
	private int topBottomMargin;
	private int extendedMargin;
	private int sidesMargin;

	public AddressAdapter(List<CustomerAddress> list, Context context) {
		// The two-argument form always shows the settings icon.
		this(list, true, context);
	}
	public AddressAdapter(List<CustomerAddress> list, boolean showSettingsImage, Context context) {
		super(list);
		this.context = context;
		this.showSettingsImage = showSettingsImage;
		// Pixel sizes are read once here: sidesMargin goes left and right on every card,
		// extendedMargin only at the list's outer ends, and topBottomMargin between cards.
		sidesMargin = context.getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin);
		topBottomMargin = context.getResources().getDimensionPixelSize(R.dimen.carview_margin);
		extendedMargin = context.getResources().getDimensionPixelSize(R.dimen.activity_vertical_margin);
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View itemView = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.item_address, parent, false);

		return new ViewHolder(itemView, this);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		CustomerAddress item = super.getItem(position);
		ViewGroup.LayoutParams layoutParams = holder.address.getLayoutParams();
		if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
			ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) layoutParams;
			// For three cards, card 0 gets extended on top and topBottom below, card 1 gets
			// topBottom on both sides, and card 2 gets topBottom on top and extended below. With a
			// single address only the first branch runs.
			if(position == 0) {
				marginParams.setMargins(sidesMargin, extendedMargin, sidesMargin, topBottomMargin);
			} else if(position == super.getItemCount() - 1) {
				marginParams.setMargins(sidesMargin, topBottomMargin, sidesMargin, extendedMargin);
			} else {
				marginParams.setMargins(sidesMargin, topBottomMargin, sidesMargin, topBottomMargin);
			}
			// Margins are changed on a view that may be recycled, so layout is requested again for
			// the new values to apply.
			holder.address.requestLayout();
		}
		// Upper-casing uses the locale held by DominosData, not the device default.
		holder.addressName.setText(item.getFriendlyNameNullSafe().toUpperCase(DominosData.getInstance().getLocale()));
		holder.addressDescription.setText(CountrySettings.getAddressDescription(item));
		holder.addressPhone.setText(item.getPhoneNullSafe());
		// An address with no store name shows a fixed message instead of an empty store line.
		if(item.getStoreName() == null) {
			holder.addressStore.setText(R.string.no_store_serves_this_address);
		} else {
			holder.addressStore.setText(String.format(context.getResources().getString(R.string.store_name), item.getStoreName()));
		}
		// INVISIBLE rather than GONE keeps the icon's space, so the cards keep the same layout
		// either way.
		holder.settingsImage.setVisibility(showSettingsImage ? View.VISIBLE : View.INVISIBLE);
	}

	public void setOnItemClickListener(ItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	public interface ItemClickListener {
		void onItemClick(int position, View view, CustomerAddress address);
	}

	/**
	 * Non-static inner class, so onClick can reach the adapter's onItemClickListener.
	 */
	public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		@BindView(R.id.addressCardView)
		CardView address;
		@BindView(R.id.addressNameTextView)
		TextView addressName;
		@BindView(R.id.addressDescriptionTextView)
		TextView addressDescription;
		@BindView(R.id.addressPhoneTextView)
		TextView addressPhone;
		@BindView(R.id.addressStoreTextView)
		TextView addressStore;
		@BindView(R.id.settingsImageView)
		ImageView settingsImage;

		AddressAdapter parent;

		public ViewHolder(View view, AddressAdapter parent) {
			super(view);
			ButterKnife.bind(this, view);
			this.parent = parent;
			address.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			// The position is read at tap time, so it reflects any moves since binding.
			// setOnItemClickListener must have been called before any card is tapped, because the
			// listener is called directly.
			onItemClickListener.onItemClick(getAdapterPosition(), v, parent.getItem(getAdapterPosition()));
		}
	}
}
