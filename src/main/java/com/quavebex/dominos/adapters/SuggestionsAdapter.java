/*
 * Shows suggested products as cards, each with an image, a progress bar until the image loads, a
 * name, a price and an add-to-cart button. The constructor reads three margin sizes once. Each
 * bind gives the first and last card a wider outer margin than the gaps between cards. Tapping add
 * wraps the product in a BasketProduct, adds it to the shared basket held by DominosData, and asks
 * the hosting BasketActivity to refresh. The context must therefore be a BasketActivity for the
 * button to work.
 */
package com.quavebex.dominos.adapters;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavebex.dominos.BasketActivity;
import com.quavebex.dominos.R;
import com.quavebex.dominos.library.ArrayAdapter;
import com.quavebex.dominos.retrofit.objects.basket.BasketProduct;
import com.quavebex.dominos.retrofit.objects.menu.Product;
import com.quavebex.dominos.utilities.DominosData;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;

public class SuggestionsAdapter extends ArrayAdapter<Product, SuggestionsAdapter.ViewHolder> {
    private Context context;
    /**
     * Vertical margin used on every card.
     */
    private int topBottomMargin;
    /**
     * Margin used on the inner sides between cards.
     */
    private int sidesMargin;
    /**
     * Wider margin used on the outer edge of the first and last card.
     */
    private int extendedMargin;

    public SuggestionsAdapter(List<Product> dataset, Context context) {
        super(dataset);
        this.context = context;
        // Dimension resources are converted to pixels once here, not on every bind.
        this.sidesMargin = context.getResources().getDimensionPixelSize(R.dimen.horizontal_margin_quarter);
        this.topBottomMargin = context.getResources().getDimensionPixelSize(R.dimen.carview_margin);
        this.extendedMargin = context.getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        SuggestionsAdapter parent;

        @BindView(R.id.productCardView)
        CardView product;
        @BindView(R.id.productImageView)
        ImageView productImage;
        @BindView(R.id.productProgressBar)
        ProgressBar productProgressBar;
        @BindView(R.id.productTitleTextView)
        TextView productTitle;
        @BindView(R.id.productPriceTextView)
        TextView productPrice;
        @BindView(R.id.addCartButton)
        ImageButton addCartButton;

        public ViewHolder(View itemView, SuggestionsAdapter parent) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.parent = parent;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_suggestion, parent, false);
        return new ViewHolder(v, this);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final Product product = super.getItem(position);

        // Iniciem els marges que son lleugerament diferents, en primera i ultima posicio marge exterior es major que l'interior
        ViewGroup.LayoutParams lp = holder.product.getLayoutParams();
        // Margins can only be set when the card's layout params support them; otherwise the card
        // keeps the margins it has.
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) lp;
            // With 5 items, position 0 gets the wide margin on the left, position 4 on the right,
            // and positions 1 to 3 the narrow margin on both sides. With a single item only the
            // first branch runs, so just its left side is wide.
            if (position == 0) {
                marginParams.setMargins(extendedMargin, topBottomMargin, sidesMargin, topBottomMargin);
            } else if (position == super.getItemCount() - 1) {
                marginParams.setMargins(sidesMargin, topBottomMargin, extendedMargin, topBottomMargin);
            } else {
                marginParams.setMargins(sidesMargin, topBottomMargin, sidesMargin, topBottomMargin);
            }
            // Changing the params object alone does not re-measure the card; requestLayout applies
            // the new margins.
            holder.product.requestLayout();
        }

        // The image loads asynchronously. The callback refers to the holder, so it acts on
        // whatever row that holder shows when the load ends.
        Picasso.with(context).load(product.getImageUrl()).
                into(holder.productImage, new Callback() {
                    @Override
                    public void onSuccess() {
                        // The progress bar is hidden only on a successful load.
                        holder.productProgressBar.setVisibility(View.GONE);
                    }

                    // On a failed load nothing changes, so the progress bar stays visible.
                    @Override
                    public void onError() {
                    }
                });

        holder.productTitle.setText(product.getName());
        // The price shown is that of the first spec. A product with no specs shows no price, and
        // the view is hidden rather than left with an older row's text.
        if (product.getSpecs().size() > 0) {
            // The price is formatted with the currency_sign string resource as the format pattern.
            String priceText = String.format(context.getResources().getString(R.string.currency_sign), product.getSpecs().get(0).getPrice());
            holder.productPrice.setText(priceText);
            holder.productPrice.setVisibility(View.VISIBLE);
        } else
            holder.productPrice.setVisibility(View.GONE);

        // The listener is reset on each bind so a recycled button adds the product that the card
        // now shows.
        holder.addCartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap adds a new BasketProduct built from the whole product, so repeated taps
                // add separate entries to the shared basket before BasketActivity is told to
                // update.
                BasketProduct basketProduct = new BasketProduct(product);
                // TODO Falta que et demani el spec si en te mes d'un
                DominosData.getInstance().getBasket().addProduct(basketProduct);
                ((BasketActivity) context).suggestionUpdate();
            }
        });
    }
}
