/*
 * Feeds a RecyclerView with the basket in three sections laid end to end: the BasketProduct rows
 * from the base ArrayAdapter list, then extra offer products, then dependent products.
 * getItemCount sums the three sizes, getItemViewType maps a position to its section,
 * onCreateViewHolder picks a layout and holder per type, and onBindViewHolder fills the views by
 * offsetting the position into the matching list. Click handlers change the shared basket in
 * DominosData, or the adapter's own extra list, and then ask the hosting BasketActivity to refresh
 * rows, so the context must be that activity. The footer lists are replaced through the two
 * setters at the end.
 */
package com.quavebex.dominos.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavebex.dominos.BasketActivity;
import com.quavebex.dominos.R;
import com.quavebex.dominos.library.ArrayAdapter;
import com.quavebex.dominos.library.Log;
import com.quavebex.dominos.retrofit.objects.basket.BasketProduct;
import com.quavebex.dominos.retrofit.objects.basket.DependentProduct;
import com.quavebex.dominos.retrofit.objects.basket.ExtraProduct;
import com.quavebex.dominos.utilities.DominosData;
import com.quavebex.dominos.utilities.Utilities;

import java.util.ArrayList;
import java.util.List;

public class BasketProductAdapter extends ArrayAdapter<BasketProduct, RecyclerView.ViewHolder> {
	private static final String TAG = "BasketProductAdapter";

	/**
	 * Both footer lists start empty, and the setters replace null with an empty list, so the
	 * size() calls never meet null.
	 */
	private List<ExtraProduct> extraProducts = new ArrayList<>();
	private List<DependentProduct> dependentProducts = new ArrayList<>();
	private Context context;
	/**
	 * View types returned by getItemViewType and consumed by onCreateViewHolder.
	 */
	private static final int VIEW_ITEM = 0;
	private static final int VIEW_FOOTER = 1;
	private static final int VIEW_FOOTER_DEPENDENT = 2;
	/**
	 * Self reference used inside the extra-product remove listener to reach extraProducts.
	 */
	private BasketProductAdapter adapter;

	/**
	 * Static, so every instance of the adapter shares it. The three remove-product handlers hold
	 * it while they start a deletion.
	 */
	private final static Object lock = new Object();

	public BasketProductAdapter(List<BasketProduct> list, Context context) {
		super(list);
		this.context = context;
		adapter = this;
		extraProducts = new ArrayList<>();
		dependentProducts = new ArrayList<>();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder viewHolder;
		View itemView;
		// Any view type other than VIEW_ITEM and VIEW_FOOTER falls to the last branch. Both footer
		// types inflate item_basket_product_footer and differ only in their holder class.
		if (viewType == VIEW_ITEM) {
			itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_basket_product, parent, false);
			viewHolder = new ViewHolder(itemView, this);
		} else if (viewType == VIEW_FOOTER) {
			itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_basket_product_footer, parent, false);
			viewHolder = new FooterViewHolder(itemView, this);
		} else {
			itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_basket_product_footer, parent, false);
			viewHolder = new FooterDependentViewHolder(itemView, this);
		}
		return viewHolder;
	}

	@Override
	public int getItemViewType(int position) {
		// With both footer lists empty, every position is a basket product.
		if (extraProducts.size() == 0 && dependentProducts.size() == 0) {
			return VIEW_ITEM;
		} else if (position >= getObjects().size()) {
			if (position < getObjects().size() + extraProducts.size() && extraProducts.size() != 0) {
				return VIEW_FOOTER;
			} else {
				return VIEW_FOOTER_DEPENDENT;
			}
		} else {
			return VIEW_ITEM;
		}
	}

	@Override
	public int getItemCount() {
		// Must agree with getItemViewType, since the three sections are counted end to end.
		return getObjects().size() + extraProducts.size() + dependentProducts.size();
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
		if (holder instanceof ViewHolder) {
			// Reached only for positions below getObjects().size(), because getItemViewType
			// returns VIEW_ITEM only there.
			final BasketProduct product = super.getItem(position);

			// Any failure while binding is logged, and the row is left partly filled rather than
			// crashing the list.
			try {
				((ViewHolder) holder).basketItemTitle.setText(product.getProductName());
				((ViewHolder) holder).basketDescriptionTitle.setText(product.getDescription());
				if (product.getOfferTitle() != null && !product.getOfferTitle().equals("")) {
					String title = product.getOfferTitle().trim();
					// Drops the last character of the trimmed title, so "Deal!" becomes "Deal". A
					// one-character title ends up empty but is still shown.
					title = title.substring(0, title.length() - 1);
					((ViewHolder) holder).basketOfferTitle.setText(title);
					((ViewHolder) holder).basketOfferTitle.setVisibility(View.VISIBLE);
				} else {
					((ViewHolder) holder).basketOfferTitle.setVisibility(View.GONE);
				}

				// A non-empty result turns on the toppings warning, except for half-and-half
				// products, which never show it.
				final String notAvailableDefault = Utilities.getNotAvailableDefault(product.getProduct(), DominosData.getInstance().getMenu());

				if (!product.isHalfAndHalf() && !notAvailableDefault.isEmpty()) {
					((ViewHolder) holder).warningLayout.setVisibility(View.VISIBLE);
					((ViewHolder) holder).warningToppingsMessage.setText(context.getString(R.string.default_toppings_not_available, notAvailableDefault));
				} else {
					((ViewHolder) holder).warningLayout.setVisibility(View.GONE);
					((ViewHolder) holder).warningToppingsMessage.setText("");
				}

				if (product.getExtraInformation() != null && !product.getExtraInformation().equals("")) {
					((ViewHolder) holder).basketExtra.setVisibility(View.VISIBLE);
					((ViewHolder) holder).basketExtra.setText(product.getExtraInformation());
					// For half-and-half the text is split at the first "\n\n": left is everything
					// before it, and right runs from it to the end. The first occurrence of each
					// half's pizza name is bolded. The right span is shifted by left.length()
					// because right is appended after left. Example: a left of length 20 with
					// pizzaNameRight at index 5 of right gives a span starting at 25. If the
					// separator or a name is missing, an index of -1 makes substring or setSpan
					// throw, and the plain text set above stays.
					if (product.isHalfAndHalf()) {
						try {
							// Bold the pizza name of each half in the extra information text
							String left = product.getExtraInformation().substring(0, product.getExtraInformation().indexOf("\n\n"));
							// Assumes a half-and-half product holds at least two entries.
							String pizzaNameLeft = product.getProducts().get(0).getName();
							String right = product.getExtraInformation().substring(product.getExtraInformation().indexOf("\n\n"), product.getExtraInformation().length());
							String pizzaNameRight = product.getProducts().get(1).getName();

							SpannableStringBuilder extraText = new SpannableStringBuilder();
							extraText.append(left);
							extraText.setSpan(new StyleSpan(Typeface.BOLD), left.indexOf(pizzaNameLeft), left.indexOf(pizzaNameLeft) + pizzaNameLeft.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
							extraText.append(right);
							extraText.setSpan(new StyleSpan(Typeface.BOLD), left.length() + right.indexOf(pizzaNameRight), left.length() + right.indexOf(pizzaNameRight) + pizzaNameRight.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

							((ViewHolder) holder).basketExtra.setText(extraText);
						} catch (Exception ex) {
							Log.from(TAG).error(ex);
						}
					}
				} else {
					((ViewHolder) holder).basketExtra.setVisibility(View.GONE);
				}

				// The old price is hidden only when it is non-null and equal to the new price;
				// otherwise it is shown struck through.
				if (product.getOldPrice() != null && product.getOldPrice().equals(product.getNewPrice())) {
					((ViewHolder) holder).basketProductOldPrice.setVisibility(View.GONE);
				} else {
					((ViewHolder) holder).basketProductOldPrice.setVisibility(View.VISIBLE);
					((ViewHolder) holder).basketProductOldPrice.setPaintFlags(((ViewHolder) holder).basketProductOldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
					((ViewHolder) holder).basketProductOldPrice.setText(this.context.getString(R.string.currency_sign, product.getOldPrice()));
				}

				((ViewHolder) holder).basketProductNewPrice.setText(this.context.getString(R.string.currency_sign, product.getNewPrice()));
				((ViewHolder) holder).productQuantity.setText(product.getQuantity());

				((ViewHolder) holder).addQuantity.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Changes the shared basket, then lets BasketActivity refresh the row.
						// getAdapterPosition gives the row's current position, which may differ
						// from the bound one after earlier changes.
						DominosData.getInstance().getBasket().addProduct(product);
						refreshItemChanged(holder.getAdapterPosition());
					}
				});

				((ViewHolder) holder).removeQuantity.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// A true result refreshes the single row; false refreshes through the
						// two-argument form with count 1.
						if (DominosData.getInstance().getBasket().removeProduct(product)) {
							refreshItemChanged(holder.getAdapterPosition());
						} else {
							refreshItemChanged(holder.getAdapterPosition(), 1);
						}
					}
				});

				((ViewHolder) holder).removeProduct.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// The progress dialog is dismissed here only on failure; on success,
						// closing it is left to the activity.
						synchronized (lock) {
							((BasketActivity) context).showProgressDialog();
							try {
								DominosData.getInstance().getBasket().deleteProduct(product);
								refreshItemChanged(holder.getAdapterPosition(), 1);
							} catch (Exception ex) {
								Log.from(TAG).error(ex);
								((BasketActivity) context).dismissProgressDialog();
							}
						}
					}
				});
			} catch (Exception ex) {
				Log.from(TAG).error(ex);
			}
		} else if (holder instanceof FooterViewHolder) {
			try {
				// Extras start right after the products, so with 3 products, position 4 reads
				// extraProducts.get(1).
				final ExtraProduct extraProduct = this.extraProducts.get(position - getObjects().size());
				((FooterViewHolder) holder).basketItemTitle.setText(extraProduct.getProductName());
				((FooterViewHolder) holder).basketDescriptionTitle.setText(extraProduct.getPansizeName());
				// An empty offer description hides the offer title; otherwise the last character
				// is dropped, as for main rows.
				if (!extraProduct.getOfferDescription().equals("")) {
					String title = extraProduct.getOfferDescription().trim();
					title = title.substring(0, title.length() - 1);
					((FooterViewHolder) holder).basketOfferTitle.setText(title);
					((FooterViewHolder) holder).basketOfferTitle.setVisibility(View.VISIBLE);
				} else {
					((FooterViewHolder) holder).basketOfferTitle.setVisibility(View.GONE);
				}

				if (extraProduct.getOldPrice() != null && extraProduct.getOldPrice().equals(extraProduct.getPrice())) {
					((FooterViewHolder) holder).basketProductOldPrice.setVisibility(View.GONE);
				} else {
					((FooterViewHolder) holder).basketProductOldPrice.setVisibility(View.VISIBLE);
					((FooterViewHolder) holder).basketProductOldPrice.setPaintFlags(((FooterViewHolder) holder).basketProductOldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
					((FooterViewHolder) holder).basketProductOldPrice.setText(this.context.getString(R.string.currency_sign, String.valueOf(extraProduct.getOldPrice())));
				}

				((FooterViewHolder) holder).basketProductNewPrice.setText(this.context.getString(R.string.currency_sign, String.valueOf(extraProduct.getPrice())));

				((FooterViewHolder) holder).removeProduct.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						synchronized (lock) {
							((BasketActivity) context).showProgressDialog();
							try {
								// The item leaves the adapter's list before notifyItemRemoved, so
								// getItemCount already reflects the removal. This is the list
								// passed to setOfferBasketProducts, so the caller's list shrinks
								// too. The activity then removes coupons keyed by the lower-cased
								// linked coupon code.
								adapter.extraProducts.remove(extraProduct);
								adapter.notifyItemRemoved(holder.getAdapterPosition());
								((BasketActivity) context).removeExtraCoupons(extraProduct.getLinkedCouponCode().toLowerCase());
							} catch (Exception ex) {
								Log.from(TAG).error(ex);
								((BasketActivity) context).dismissProgressDialog();
							}
						}
					}
				});


			} catch (Exception ex) {
				Log.from(TAG).error(ex);
			}


		} else if (holder instanceof FooterDependentViewHolder) {
			try {
				// Dependents follow the products and extras, so with 3 products and 2 extras,
				// position 5 reads dependentProducts.get(0).
				final DependentProduct dependentProduct = this.dependentProducts.get(position - getObjects().size() - extraProducts.size());
				((FooterDependentViewHolder) holder).basketItemTitle.setText(dependentProduct.getProductName());
				((FooterDependentViewHolder) holder).basketDescriptionTitle.setText(dependentProduct.getOfferDescription());

				// A null or empty colour falls back to R.color.blue; otherwise Color.parseColor is
				// used, and an unparseable string throws into the catch below.
				if (dependentProduct.getTextColor() == null || dependentProduct.getTextColor().equals("")) {
					((FooterDependentViewHolder) holder).basketDescriptionTitle.setTextColor(ContextCompat.getColor(context, R.color.blue));
				} else {
					((FooterDependentViewHolder) holder).basketDescriptionTitle.setTextColor(Color.parseColor(dependentProduct.getTextColor()));
				}

				if (dependentProduct.getOldPrice() != null && dependentProduct.getOldPrice().equals(dependentProduct.getPrice())) {
					((FooterDependentViewHolder) holder).basketProductOldPrice.setVisibility(View.GONE);
				} else {
					((FooterDependentViewHolder) holder).basketProductOldPrice.setVisibility(View.VISIBLE);
					((FooterDependentViewHolder) holder).basketProductOldPrice.setPaintFlags(((FooterDependentViewHolder) holder).basketProductOldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
					((FooterDependentViewHolder) holder).basketProductOldPrice.setText(this.context.getString(R.string.currency_sign, String.valueOf(dependentProduct.getOldPrice())));
				}

				((FooterDependentViewHolder) holder).basketProductNewPrice.setText(this.context.getString(R.string.currency_sign, String.valueOf(dependentProduct.getPrice())));
				((FooterDependentViewHolder) holder).productQuantity.setText(String.valueOf(dependentProduct.getQuantity()));

				((FooterDependentViewHolder) holder).addQuantity.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Raises by one the quantity of the first basket entry that equals this
						// product, then refreshes the row.
						List<DependentProduct> products = DominosData.getInstance().getBasket().getDependentItems();
						for (DependentProduct item : products) {
							if (item.equals(dependentProduct)) {
								int newQuantity = item.getQuantity() + 1;
								item.setQuantity(newQuantity);
								break;
							}
						}
						refreshItemChanged(holder.getAdapterPosition());
					}
				});

				((FooterDependentViewHolder) holder).removeQuantity.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						List<DependentProduct> products = DominosData.getInstance().getBasket().getDependentItems();
						for (DependentProduct item : products) {
							if (item.equals(dependentProduct)) {
								// Lowers the quantity by one. Below 1 the product leaves the
								// basket and the refresh uses count 1; otherwise only the row is
								// refreshed.
								int newQuantity = item.getQuantity() - 1;
								item.setQuantity(newQuantity);

								if (item.getQuantity() < 1) {
									DominosData.getInstance().getBasket().deleteDependentProduct(dependentProduct);
									refreshItemChanged(holder.getAdapterPosition(), 1);
								} else {
									refreshItemChanged(holder.getAdapterPosition());
								}
								break;
							}
						}
					}
				});

				((FooterDependentViewHolder) holder).removeProduct.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						synchronized (lock) {
							((BasketActivity) context).showProgressDialog();
							try {
								// Same locking and dialog handling as the main row's remove
								// button.
								DominosData.getInstance().getBasket().deleteDependentProduct(dependentProduct);
								refreshItemChanged(holder.getAdapterPosition(), 1);
							} catch (Exception ex) {
								Log.from(TAG).error(ex);
								((BasketActivity) context).dismissProgressDialog();
							}
						}
					}
				});

				// INVISIBLE rather than GONE keeps the buttons' space in the layout.
				if (dependentProduct.getRemQuantityFunc()) {
					((FooterDependentViewHolder) holder).addQuantity.setVisibility(View.INVISIBLE);
					((FooterDependentViewHolder) holder).removeQuantity.setVisibility(View.INVISIBLE);
				} else {
					((FooterDependentViewHolder) holder).addQuantity.setVisibility(View.VISIBLE);
					((FooterDependentViewHolder) holder).removeQuantity.setVisibility(View.VISIBLE);
				}

				// A true getRemRemoveFunc hides the remove button in the same way.
				if (dependentProduct.getRemRemoveFunc()) {
					((FooterDependentViewHolder) holder).removeProduct.setVisibility(View.INVISIBLE);
				} else {
					((FooterDependentViewHolder) holder).removeProduct.setVisibility(View.VISIBLE);
				}
			} catch (Exception ex) {
				Log.from(TAG).error(ex);
			}
		}
	}

	/**
	 * Holder for a basket product row; ButterKnife fills the annotated fields from the item view
	 * in the constructor.
	 */
	public class ViewHolder extends RecyclerView.ViewHolder {
		@BindView(R.id.basketItemTitleTextView)
		TextView basketItemTitle;
		@BindView(R.id.basketDescriptionTitleTextView)
		TextView basketDescriptionTitle;
		@BindView(R.id.basketExtraTextView)
		TextView basketExtra;
		@BindView(R.id.basketOfferTitleTextView)
		TextView basketOfferTitle;
		@BindView(R.id.productQuantityTextView)
		TextView productQuantity;
		@BindView(R.id.basketProductOldPriceTextView)
		TextView basketProductOldPrice;
		@BindView(R.id.basketProductNewPriceTextView)
		TextView basketProductNewPrice;
		@BindView(R.id.addQuantityImageView)
		AppCompatImageButton addQuantity;
		@BindView(R.id.removeQuantityImageView)
		AppCompatImageButton removeQuantity;
		@BindView(R.id.removeProductImageView)
		AppCompatImageButton removeProduct;
		@BindView(R.id.warningLayout)
		LinearLayout warningLayout;
		@BindView(R.id.warningToppingsMessage)
		TextView warningToppingsMessage;

		BasketProductAdapter parent;

		public ViewHolder(View itemView, BasketProductAdapter adapter) {
			super(itemView);
			// Must run before any field is read, because onBindViewHolder uses the fields right
			// after creation.
			ButterKnife.bind(this, itemView);
			parent = adapter;
		}
	}

	public class FooterViewHolder extends RecyclerView.ViewHolder {
		@BindView(R.id.basketItemTitleTextView)
		TextView basketItemTitle;
		@BindView(R.id.basketDescriptionTitleTextView)
		TextView basketDescriptionTitle;
		@BindView(R.id.basketExtraTextView)
		TextView basketExtra;
		@BindView(R.id.basketOfferTitleTextView)
		TextView basketOfferTitle;
		@BindView(R.id.basketProductOldPriceTextView)
		TextView basketProductOldPrice;
		@BindView(R.id.basketProductNewPriceTextView)
		TextView basketProductNewPrice;
		@BindView(R.id.removeProductImageView)
		AppCompatImageButton removeProduct;

		BasketProductAdapter parent;

		public FooterViewHolder(View itemView, BasketProductAdapter adapter) {
			super(itemView);
			ButterKnife.bind(this, itemView);
			parent = adapter;
		}
	}

	/**
	 * Holder for dependent products, inflated from the same layout as FooterViewHolder.
	 */
	public class FooterDependentViewHolder extends RecyclerView.ViewHolder {
		@BindView(R.id.basketItemTitleTextView)
		TextView basketItemTitle;
		@BindView(R.id.basketDescriptionTitleTextView)
		TextView basketDescriptionTitle;
		@BindView(R.id.basketExtraTextView)
		TextView basketExtra;
		@BindView(R.id.basketOfferTitleTextView)
		TextView basketOfferTitle;
		@BindView(R.id.productQuantityTextView)
		TextView productQuantity;
		@BindView(R.id.basketProductOldPriceTextView)
		TextView basketProductOldPrice;
		@BindView(R.id.basketProductNewPriceTextView)
		TextView basketProductNewPrice;
		@BindView(R.id.addQuantityImageView)
		AppCompatImageButton addQuantity;
		@BindView(R.id.removeQuantityImageView)
		AppCompatImageButton removeQuantity;
		@BindView(R.id.removeProductImageView)
		AppCompatImageButton removeProduct;

		BasketProductAdapter parent;

		public FooterDependentViewHolder(View itemView, BasketProductAdapter adapter) {
			super(itemView);
			ButterKnife.bind(this, itemView);
			parent = adapter;

			// The shared footer layout is adjusted here once: the quantity text is shown and the
			// offer title hidden. onBindViewHolder never changes either again.
			productQuantity.setVisibility(View.VISIBLE);
			basketOfferTitle.setVisibility(View.GONE);
		}
	}

	/**
	 * Both refresh helpers cast context to BasketActivity, so the adapter works only when it is
	 * created with that activity.
	 */
	private void refreshItemChanged(int pos, int itemCount) {
		((BasketActivity) context).refreshItemChanged(pos, itemCount);
	}

	private void refreshItemChanged(int pos) {
		((BasketActivity) context).refreshItemChanged(pos);
	}

	/**
	 * Stores the given list itself, not a copy, and does not notify the view; the caller must
	 * trigger a refresh after setting it.
	 */
	public void setOfferBasketProducts(List<ExtraProduct> extraProducts) {
		if (extraProducts != null) {
			this.extraProducts = extraProducts;
		} else {
			this.extraProducts = new ArrayList<>();
		}
	}

	/**
	 * Same null handling as setOfferBasketProducts; dependents are shown after the extras.
	 */
	public void setDependentProducts(List<DependentProduct> dependentProducts) {
		if (dependentProducts != null) {
			this.dependentProducts = dependentProducts;
		} else {
			this.dependentProducts = new ArrayList<>();
		}
	}
}
