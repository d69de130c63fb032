/*
 * Shows the products chosen for a half-and-half pizza as a RecyclerView list, one row per list
 * entry. The adapter keeps the caller's product list itself, not a copy: getProducts hands back
 * that same list, and changeProduct and changeProductToppings edit it and ask for just that row to
 * be rebound. onCreateViewHolder inflates the row and records the parent's context, which
 * onBindViewHolder then uses for image loading, strings and starting the edit screen, so binding
 * depends on a holder having been created first. Binding fills the image, texts, warnings, tag
 * icons and edit controls, and wires the select and edit clicks to the listener and the host
 * activity.
 */
package com.quavebex.dominos.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavebex.dominos.HalfAndHalfActivity;
import com.quavebex.dominos.Henson;
import com.quavebex.dominos.R;
import com.quavebex.dominos.interfaces.HalfAndHalfListener;
import com.quavebex.dominos.library.CropTransformation;
import com.quavebex.dominos.library.MapData;
import com.quavebex.dominos.retrofit.objects.menu.DominosTopping;
import com.quavebex.dominos.retrofit.objects.menu.Product;
import com.quavebex.dominos.utilities.DominosData;
import com.quavebex.dominos.utilities.Utilities;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.List;

public class HalfAndHalfAdapter extends RecyclerView.Adapter<HalfAndHalfAdapter.HalfAndHalfViewHolder> {
    /**
     * Replaced by the constructor's argument; the empty list only exists until then.
     */
    private List<Product> products = new ArrayList<>();
    private CropTransformation pizzaTransformation;
    /**
     * Receives the row position when a row's select text is tapped.
     */
    private HalfAndHalfListener halfAndHalfListener;

    /**
     * Set on each onCreateViewHolder from the parent; the edit click casts it to
     * HalfAndHalfActivity, so the list must sit in that activity.
     */
    private Context context;
    public HalfAndHalfAdapter(List<Product> products, HalfAndHalfListener halfAndHalfListener) {
        this.products = products;
        this.halfAndHalfListener = halfAndHalfListener;

        // One crop transformation, right-aligned horizontally and centred vertically, is built
        // here and shared by every row that needs it.
        this.pizzaTransformation = new CropTransformation(0.5f, 0f, 1f,
                CropTransformation.GravityHorizontal.RIGHT,
                CropTransformation.GravityVertical.CENTER);
    }

    @Override
    public HalfAndHalfViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_half_and_half,
                parent, false);
        context = parent.getContext();

        return new HalfAndHalfViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final HalfAndHalfViewHolder holder, final int position) {
        RequestCreator requestCreator = Picasso.with(context).load(products.get(position).getImageUrl());
        // Products with pan sizes that do not force customisation get the cropped image with no
        // padding; all others get the full image with 1 dp of padding on each side. Both branches
        // set padding because a recycled holder keeps the previous row's value.
        if (products.get(position).hasPanSizes() && !products.get(position).isCustomiseMandatory()) {
            requestCreator = requestCreator.transform(pizzaTransformation);

            holder.productImageView.setPadding(0, 0, 0, 0);
        } else {
            int padding = Utilities.convertDensityPixelsToPixels(1, context);
            holder.productImageView.setPadding(padding, padding, padding, padding);
        }

        // The progress bar is hidden only once the image loads; on error it is left as it is.
        requestCreator.into(holder.productImageView, new Callback() {
            @Override
            public void onSuccess() {
                holder.productProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void onError() {

            }
        });

        String productTitleFormat = context.getResources().getString(R.string.placeholder_deals_title);
        // Rows are numbered from one, so position 0 is shown as 1 in the title format.
        holder.pizzaNumber.setText(String.format(productTitleFormat, (position + 1), ""));

        holder.productTitleTextView.setText(products.get(position).getName());
        holder.productDescriptionTextView.setText(products.get(position).getDescription());

        // A null or empty description of changes hides the extra line; otherwise the line is shown
        // with that text.
        String changesFromDefault = Utilities.getChangesFromDefault(products.get(position),
                DominosData.getInstance().getMenu(), 0);
        if (changesFromDefault != null && !changesFromDefault.equals("")) {
            holder.productExtraTextView.setVisibility(View.VISIBLE);
            holder.productExtraTextView.setText(changesFromDefault);
        } else {
            holder.productExtraTextView.setVisibility(View.GONE);
        }

        String defaultNotAvailableToppings = Utilities.getNotAvailableDefault(
                products.get(position), DominosData.getInstance().getMenu());
        // When any default topping is unavailable, the warning row shows their names in the
        // message; otherwise the row is hidden and its text cleared so a recycled holder shows no
        // stale warning.
        if(!defaultNotAvailableToppings.isEmpty()) {
            holder.warningLayout.setVisibility(View.VISIBLE);
            holder.warningToppingsMessage.setText(context.getString(R.string.default_toppings_not_available,
                    defaultNotAvailableToppings));
        } else {
            holder.warningLayout.setVisibility(View.GONE);
            holder.warningToppingsMessage.setText("");
        }

        setCustomizable(holder, products.get(position), position);
        setExtraInformation(holder, products.get(position));

        // Tapping the select text reports this row's position through onChangePizza.
        holder.pizzaSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                halfAndHalfListener.onChangePizza(position);
            }
        });
    }

    /**
     * Fills the four tag icons from the first slot onward with one icon per flag that is set, in
     * the order new, vegetarian, spicy, fasting, so no gaps are left between icons. For example, a
     * vegetarian spicy product gets the veggie icon in firstTag and the spicy icon in secondTag.
     * All four icons are cleared first so a recycled row drops the tags of its earlier product;
     * with four flags and four slots the index stays in range.
     */
    private void setExtraInformation(HalfAndHalfViewHolder holder, Product product) {
        List<ImageView> tagViews = new ArrayList<>();
        tagViews.add(holder.firstTag); tagViews.add(holder.secondTag);
        tagViews.add(holder.thirdTag); tagViews.add(holder.fourthTag);

        for(ImageView imageView : tagViews) {
            imageView.setImageDrawable(null);
        }

        int tagId = 0;
        if(product.isNew()) {
            Picasso.with(context).load(R.drawable.neo_product).into(tagViews.get(tagId));
            tagId++;
        }

        if(product.isVegetarian()) {
            Picasso.with(context).load(R.drawable.veggie_product).into(tagViews.get(tagId));
            tagId++;
        }

        if(product.isSpicy()) {
            Picasso.with(context).load(R.drawable.spicy_product).into(tagViews.get(tagId));
            tagId++;
        }

        if(product.isFasting()) {
            Picasso.with(context).load(R.drawable.fasting_product).into(tagViews.get(tagId));
        }
    }

    /**
     * Check if this product is customizable and show or hide the edit controls
     * @param holder view holder of the item
     * @param product product
     * @param position position of the product in the adapter
     */
    private void setCustomizable(HalfAndHalfViewHolder holder, final Product product, final int position) {
        // Mandatory customisation also counts as customizable, so either flag shows the edit
        // controls.
        if (product.isCustomizable() || product.isCustomiseMandatory()) {
            holder.editButton.setVisibility(View.VISIBLE);
            holder.editTitle.setVisibility(View.VISIBLE);

            // When clicked intent is created with the chosen product and the position of this product in the adapter
            holder.editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The product itself is stored in MapData and only the returned key travels in
                    // the intent, together with the product id and this row position.
                    String productUid = MapData.access().put(product);

                    // The edit screen is started for a result with the request code
                    // MAP_OBJECT_ID_CUSTOMIZE.
                    Intent i = Henson.with(context).gotoCustomizeActivity()
                            .productId(product.getId())
                            .fromHalfAndHalfActivity(true)
                            .fromDealsViewPosition(position)
                            .fromHalfAndHalfProductId(productUid)
                            .build();

                    ((HalfAndHalfActivity) context).startActivityForResult(i, HalfAndHalfActivity.MAP_OBJECT_ID_CUSTOMIZE);
                }
            });

            // The edit title and the whole layout forward their taps to the edit button, so all
            // three open the same screen.
            holder.editTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.editButton.performClick();
                }
            });

            holder.relativeLayout1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.editButton.performClick();
                }
            });
        } else {
            // INVISIBLE keeps the controls' space in the layout, and the listeners are removed so
            // a recycled row does not keep an earlier product's edit action.
            holder.editButton.setVisibility(View.INVISIBLE);
            holder.editTitle.setVisibility(View.INVISIBLE);

            holder.editButton.setOnClickListener(null);
            holder.editTitle.setOnClickListener(null);
            holder.relativeLayout1.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    /**
     * Change product on a given position
     * @param position position
     * @param product new product in position
     */
    public void changeProduct(int position, Product product) {
        // Replaces the entry in the shared list and rebinds only that row; a position outside the
        // list throws.
        products.set(position, product);
        notifyItemChanged(position);
    }

    /**
     * Change the toppings of the product on a given position
     * @param position position in adapter
     * @param defaultToppingsToSet updated toppings list
     */
    public void changeProductToppings(int position, List<DominosTopping> defaultToppingsToSet) {
        // Edits the product already in the list rather than replacing it; the rebind recomputes
        // the changes text and topping warnings from the new toppings.
        products.get(position).setProductToppings(defaultToppingsToSet);
        notifyItemChanged(position);
    }

    public List<Product> getProducts() {
        return products;
    }

    /**
     * Inner holder whose package-visible fields receive the row's views; ButterKnife.bind in the
     * constructor fills them through this holder's view binding class.
     */
    public class HalfAndHalfViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.pizzaSelect)
        TextView pizzaSelect;
        @BindView(R.id.pizzaNumber)
        TextView pizzaNumber;
        @BindView(R.id.relativeLayout1)
        RelativeLayout relativeLayout1;
        @BindView(R.id.editButton)
        ImageButton editButton;
        @BindView(R.id.editTitle)
        TextView editTitle;
        @BindView(R.id.productTitleTextView)
        TextView productTitleTextView;
        @BindView(R.id.productDescriptionTextView)
        TextView productDescriptionTextView;
        @BindView(R.id.productExtraTextView)
        TextView productExtraTextView;
        @BindView(R.id.productImageView)
        ImageView productImageView;
        @BindView(R.id.productProgressBar)
        ProgressBar productProgressBar;
        @BindView(R.id.firstTag)
        ImageView firstTag;
        @BindView(R.id.secondTag)
        ImageView secondTag;
        @BindView(R.id.thirdTag)
        ImageView thirdTag;
        @BindView(R.id.fourthTag)
        ImageView fourthTag;

        @BindView(R.id.warningLayout)
        LinearLayout warningLayout;
        @BindView(R.id.warningToppingsMessage)
        TextView warningToppingsMessage;

        public HalfAndHalfViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
