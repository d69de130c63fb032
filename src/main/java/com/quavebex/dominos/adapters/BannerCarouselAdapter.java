/*
 * Feeds banners to a RecyclerView as an endlessly scrolling carousel. With more than one banner,
 * getItemCount reports Integer.MAX_VALUE positions and calculateCorrectPosition wraps each
 * position onto the list. The view should start at getInitialPosition so it can scroll both ways.
 * Each banner image loads with Picasso; once it has loaded, a tap either hands the banner to the
 * delivery method screen or asks the user to log in, depending on which constructor built the
 * adapter.
 */
package com.quavebex.dominos.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavebex.dominos.DeliveryMethodActivity;
import com.quavebex.dominos.LandingActivity;
import com.quavebex.dominos.R;
import com.quavebex.dominos.custom.DominosActivity;
import com.quavebex.dominos.library.ArrayAdapter;
import com.quavebex.dominos.retrofit.objects.banners.Banner;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;

public class BannerCarouselAdapter extends ArrayAdapter<Banner, BannerCarouselAdapter.ViewHolder> {

	/**
	 * Middle of the virtual range, 1073741823; adapter position HALF_MAX maps to the first banner.
	 */
	public static final int HALF_MAX = Integer.MAX_VALUE / 2;
	private static final String TAG = "BannerCarouselAdapter";
	private Context context;
	private boolean isDeliveryMethodActivity = false;

	public BannerCarouselAdapter(List<Banner> list, DeliveryMethodActivity context) {
		super(list);
		this.context = context;
		isDeliveryMethodActivity = true;
	}

	public BannerCarouselAdapter(List<Banner> list, LandingActivity context) {
		super(list);
		this.context = context;
	}

	public boolean isDeliveryMethodActivity() {
		return isDeliveryMethodActivity;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View itemView = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.item_slider_image, parent, false);

		return new ViewHolder(itemView, this);
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, int position) {
		final Banner banner = super.getItem(calculateCorrectPosition(position));

		Picasso.with(context)
				.load(banner.getImageUrl())
				.fit()
				.into(holder.imageViewFragment, new Callback() {
					@Override
					public void onSuccess() {
						// The tap handler is attached inside Picasso's success callback, after the
						// image has loaded.
						holder.imageViewFragment.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if (isDeliveryMethodActivity) {
									((DeliveryMethodActivity)context).handleBannerAction(banner);
								} else {
									((DominosActivity)context).showMessageDialog(R.string.you_have_to_login_to_get_the_offer);
								}
							}
						});
					}

					@Override
					public void onError() {

					}
				});
	}

	private int calculateCorrectPosition(int position) {
		// Example with 3 banners: HALF_MAX + 4 gives 4 % 3 = 1. HALF_MAX - 1 gives -1, so (3 - 1)
		// % 3 = 2, the last banner.
		int correctPosition = (position - HALF_MAX);
		int itemCount = super.getItemCount();
		// correctPosition is zero or a positive number
		if (correctPosition >= 0) {
			return (correctPosition % itemCount);
		}
		// correctPosition is a negative number
		else {
			// The outer modulo turns an exact multiple back to 0: HALF_MAX - 3 gives (3 - 0) % 3 =
			// 0.
			return ((itemCount - (Math.abs(correctPosition) % itemCount)) % itemCount);
		}
	}

	@Override
	public int getItemCount() {
		int itemCount = super.getItemCount();
		// Zero or one banner keeps the real count, so a single banner does not scroll, and its
		// position 0 still maps to index 0.
		return itemCount > 1 ? Integer.MAX_VALUE : itemCount;
	}

	public int getInitialPosition() {
		return HALF_MAX;
	}

	public class ViewHolder extends RecyclerView.ViewHolder {
		@BindView(R.id.imageViewFragment)
		ImageView imageViewFragment;

		BannerCarouselAdapter parent;

		public ViewHolder(View view, BannerCarouselAdapter parent) {
			super(view);
			ButterKnife.bind(this, view);
			this.parent = parent;
		}
	}
}
