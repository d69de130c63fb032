/*
 * Shows one row per step of a deal and lets the user choose one of that step's products. A step
 * with a single product is chosen automatically. For the chosen product the row shows its image,
 * tags, dough, customize controls and a missing-toppings warning. Choices are kept in two lists
 * indexed by row position. Each choice also becomes a BasketProduct stored in DealsActivity,
 * through setSelectedProduct and then createBasketProduct. setupProduct reads that basket product
 * back from the activity, so a row must be recorded before it is set up. The context given to the
 * constructor must be a DealsActivity.
 */
package com.quavebex.dominos.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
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

import com.quavebex.dominos.DealsActivity;
import com.quavebex.dominos.Henson;
import com.quavebex.dominos.R;
import com.quavebex.dominos.dialogs.DealsMenuSelectItemDialog;
import com.quavebex.dominos.dialogs.DoughDialog;
import com.quavebex.dominos.library.ArrayAdapter;
import com.quavebex.dominos.library.CropTransformation;
import com.quavebex.dominos.library.Log;
import com.quavebex.dominos.library.MapData;
import com.quavebex.dominos.retrofit.objects.basket.BasketProduct;
import com.quavebex.dominos.retrofit.objects.dough.Dough;
import com.quavebex.dominos.retrofit.objects.dough.ProductDough;
import com.quavebex.dominos.retrofit.objects.menu.Product;
import com.quavebex.dominos.retrofit.objects.menu.Step;
import com.quavebex.dominos.utilities.DominosData;
import com.quavebex.dominos.utilities.Utilities;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DealsMenuAdapter extends ArrayAdapter<Step, DealsMenuAdapter.ViewHolder> {
    private static final String TAG = DealsMenuAdapter.class.getSimpleName();
    /**
     * The product chosen for each position, or null until one is chosen. The list has the same
     * length as the step list passed to the constructor.
     */
    private List<Product> products;
    /**
     * Whether each position has a choice. onBindViewHolder uses it to decide between showing the
     * product and showing the "select" prompt.
     */
    private List<Boolean> selected;
    private Context context;
    /**
     * Created once and shared by all rows. It is applied only to images of products that have pan
     * sizes and where customising is not mandatory.
     */
    private CropTransformation pizzaTransformation;
    private DealsActivity dealsActivity;
    /**
     * Taken once at construction and used to pick the language of each step's category title.
     */
    private Locale locale;

    public class ViewHolder extends RecyclerView.ViewHolder {

        DealsMenuAdapter parent;

        @BindView(R.id.productImageView)
        ImageView productImage;
        @BindView(R.id.productTitleTextView)
        TextView productTitle;
        @BindView(R.id.relativeLayout1)
        RelativeLayout relativeLayout1;
        @BindView(R.id.editButton)
        ImageButton editButton;
        @BindView(R.id.editTitle)
        TextView editTitle;

        @BindView(R.id.productDescriptionTextView)
        TextView productDescription;
        @BindView(R.id.spinnerTextView)
        TextView spinnerTextView;

        @BindView(R.id.productProgressBar)
        ProgressBar productProgressBar;
        @BindView(R.id.productCardView)
        CardView productCardView;

        @BindView(R.id.firstTag)
        ImageView firstTag;
        @BindView(R.id.secondTag)
        ImageView secondTag;
        @BindView(R.id.thirdTag)
        ImageView thirdTag;
        @BindView(R.id.fourthTag)
        ImageView fourthTag;

        @BindView(R.id.soldOutImageView)
        ImageView soldOutImageView;

        @BindView(R.id.stepTitle)
        TextView stepTitle;
        @BindView(R.id.stepSelect)
        TextView stepSelect;

        @BindView(R.id.productView)
        ConstraintLayout productView;

        @BindView(R.id.dealsHeaderLayout)
        RelativeLayout dealsHeaderLayout;

        @BindView(R.id.addCartButton)
        ImageButton addCartButton;

        @BindView(R.id.productPriceTextView)
        TextView productPrice;

        @BindView(R.id.warningLayout)
        LinearLayout warningLayout;
        @BindView(R.id.warningToppingsMessage)
        TextView warningToppingsMessage;

        /**
         * ButterKnife.bind fills every annotated field from itemView, so the inflated layout must
         * contain all of these ids.
         */
        public ViewHolder(View itemView, DealsMenuAdapter parent) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.parent = parent;
        }
    }

    /**
     * Pre-fills both lists with one false and one null per step. ArrayList.set only replaces
     * existing elements, so without these entries the later set(position, ...) calls would throw
     * IndexOutOfBoundsException. For example, three steps give [false, false, false] and [null,
     * null, null].
     */
    public DealsMenuAdapter(List<Step> data, Context context){
        super(data);
        this.context = context;
        selected = new ArrayList<>();
        products = new ArrayList<>();
        int size = data.size();
        for(int i = 0; i < size; i++){
            selected.add(i, false);
            products.add(i, null);
        }
        // The cast fails with ClassCastException if the context is not a DealsActivity. Several
        // methods below rely on that activity.
        dealsActivity = (DealsActivity)context;
        pizzaTransformation = new CropTransformation(0.5f, 0, 1f,
                CropTransformation.GravityHorizontal.RIGHT,
                CropTransformation.GravityVertical.CENTER);

        locale = DominosData.getInstance().getLocale();
    }

    @Override
    public DealsMenuAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        View itemView = inflater.inflate(R.layout.item_menu_deals, parent, false);

        return new DealsMenuAdapter.ViewHolder(itemView, this);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Every bind resets the whole row, because a recycled holder still shows the state of the
        // step it displayed before.
        final Step step = super.getItem(position);

        holder.addCartButton.setVisibility(View.INVISIBLE);
        holder.productPrice.setVisibility(View.INVISIBLE);
        // The step number is 1-based. Position 0 is shown as step 1, followed by the step's title
        // in the stored locale.
        holder.stepTitle.setText(String.format(context.getResources().getString(R.string.placeholder_deals_title),
                position+1, step.getCategoryTitle(locale)));
        if(step.getProducts().size() == 1){
            holder.stepSelect.setVisibility(View.INVISIBLE);
            // There is no picker; a recycled holder must not open one for another step.
            holder.dealsHeaderLayout.setOnClickListener(null);
            if(holder.productView.getVisibility() == View.GONE){
                holder.productView.setVisibility(View.VISIBLE);
            }
            // Auto-select only when the activity holds nothing for this position. Otherwise
            // rebinding would replace a customised or re-doughed basket product with a fresh one.
            // As in the picker's callback, this comes before setupProduct, whose dough listener
            // keeps the basket product it reads.
            if(((DealsActivity)context).getSelectedProduct(position) == null){
                setSelectedProduct(position, step.getProducts().get(0), null);
            }
            setupProduct(holder, step.getProducts().get(0));
        } else {
            // Multi-product step. The header opens a picker, and the row shows the product only
            // once one has been chosen.
            holder.stepSelect.setVisibility(View.VISIBLE);
            // A previous choice for this position is restored from the products list, so the row
            // survives being scrolled away and rebound.
            if(selected.get(position)){
                holder.stepSelect.setText(R.string.deal_change);
                holder.productView.setVisibility(View.VISIBLE);
                setupProduct(holder, products.get(position));
            } else {
                // Nothing chosen yet: a recycled holder shows no product of another step.
                holder.stepSelect.setText(R.string.deal_select);
                holder.productView.setVisibility(View.GONE);
            }
            holder.dealsHeaderLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The size is checked at click time. A step with no products shows the
                    // exhausted message instead of an empty picker.
                    if(step.getProducts().size() > 0) {
                        DealsMenuSelectItemDialog selectItemDialog =
                                new DealsMenuSelectItemDialog(context, step.getProducts(), new DealsMenuSelectItemDialog.SelectedProduct() {
                                    @Override
                                    public void onSelectedProduct(Product product) {
                                        if(holder.productView.getVisibility() == View.GONE){
                                            holder.productView.setVisibility(View.VISIBLE);
                                        }
                                        holder.stepSelect.setText(R.string.deal_change);
                                        // Uses the holder's adapter position at callback time, not
                                        // the position captured at bind time, so the choice is
                                        // stored for the row the holder currently shows.
                                        // setSelectedProduct runs before setupProduct so that
                                        // setupProduct finds the new basket product.
                                        setSelectedProduct(holder.getAdapterPosition(), product, null);
                                        setupProduct(holder, product);
                                    }
                                });
                        selectItemDialog.show();
                    } else {
                        dealsActivity.showMessageDialog(R.string.exhausted_products);
                    }
                }
            });
        }
    }

    /**
     * Builds the activity's basket product for a position, unless one is supplied; a supplied one
     * is stored as it is. For products with pan sizes, the dough comes from the doughs the user
     * already chose, keyed by the product's unique id, and falls back to the product's default
     * dough. For example, a pizza never given a dough gets its default. Products without pan sizes
     * get no dough.
     */
    public void createBasketProduct(int position, Product product, @Nullable BasketProduct selectedBasketProduct){
        BasketProduct basketProduct;
        if(selectedBasketProduct == null) {
            if (product.hasPanSizes()) {
                Dough dough = DominosData.getInstance().getPizzaSelectedDoughs().get(product.getUniqueId());
                if (dough == null) {
                    dough = product.getProductDough(DominosData.getInstance().getMenu()).getDefaultDough();
                }
                basketProduct = new BasketProduct(product, dough);
            } else {
                basketProduct = new BasketProduct(product);
            }
        } else {
            basketProduct = selectedBasketProduct;
        }
        ((DealsActivity)context).setSelectedProduct(position, basketProduct);
    }

    /**
     * Records the product and the selected flag first, then replaces the activity's basket product
     * for this position. Every call overwrites that slot, so passing null rebuilds the basket
     * product from scratch.
     */
    public void setSelectedProduct(int position, Product product, @Nullable BasketProduct selectedBasketProduct){
        products.set(position, product);
        selected.set(position, true);
        createBasketProduct(position, product, selectedBasketProduct);
    }

    /**
     * Fills up to four tag slots from the product's flags.
     */
    public void setExtraInformation(ViewHolder holder, Product product){
        List<ImageView> tags = new ArrayList<>();
        tags.add(holder.firstTag);
        tags.add(holder.secondTag);
        tags.add(holder.thirdTag);
        tags.add(holder.fourthTag);

        int index = 0;

        // Clears all four slots first, so icons left by a previously bound product do not remain.
        for(ImageView tag:tags){
            tag.setImageDrawable(null);
        }

        // Icons pack from the first slot in a fixed order: new, vegetarian, spicy, fasting. A
        // product that is only vegetarian and fasting fills the first and second slots. There are
        // four flags and four slots, so the index stays in range.
        if(product.isNew()){
            Picasso.with(context).load(R.drawable.neo_product).into(tags.get(index));
            index++;
        }
        if(product.isVegetarian()){
            Picasso.with(context).load(R.drawable.veggie_product).into(tags.get(index));
            index++;
        }
        if(product.isSpicy()){
            Picasso.with(context).load(R.drawable.spicy_product).into(tags.get(index));
            index++;
        }
        if(product.isFasting()){
            Picasso.with(context).load(R.drawable.fasting_product).into(tags.get(index));
        }

    }

    /**
     * Shows or hides the edit controls. The edit title and the product area both forward their
     * clicks to the edit button, so the customize screen is opened in one place only.
     */
    public void setCustomizable(final ViewHolder holder, final Product product){
        Log.from(TAG).info("is customizable " + product.isCustomizable());
        if (product.isCustomizable()) {
            holder.editButton.setVisibility(View.VISIBLE);
            holder.editTitle.setVisibility(View.VISIBLE);
            holder.editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the basket product at click time, so an earlier dough change or
                    // customisation is the one sent.
                    BasketProduct basketProduct = dealsActivity.getSelectedProduct(holder.getAdapterPosition());
                    String basketProductId = null;
                    if(basketProduct != null){
                        // Objects go into the intent as ids returned by MapData.put rather than as
                        // the objects themselves. The basket product id stays null when the
                        // position has no basket product yet.
                        basketProductId = MapData.access().put(basketProduct);
                    }
                    String productId = MapData.access().put(product);
                    Intent i = Henson.with(context)
                            .gotoCustomizeActivity()
                            .productId(product.getId())
                            .fromDealsActivity(true)
                            .fromDealsViewBasketProductId(basketProductId)
                            .fromDealsViewPosition(holder.getAdapterPosition())
                            .fromDealsViewProductId(productId)
                            .build();
                    // request code for the customize screen result
                    ((DealsActivity) context).startActivityForResult(i, DealsActivity.MAP_OBJECT_ID_CUSTOMIZE);
                }
            });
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
            // Listeners are cleared as well as hidden, so a recycled row cannot open the customize
            // screen for a product bound earlier.
            holder.editTitle.setVisibility(View.INVISIBLE);
            holder.editButton.setVisibility(View.INVISIBLE);
            holder.editButton.setOnClickListener(null);
            holder.editTitle.setOnClickListener(null);
            holder.relativeLayout1.setOnClickListener(null);
        }
    }

    /**
     * Dims the image to 128 of 255, about half opacity, and shows the sold-out badge. It also sets
     * the edit button's visibility, which setCustomizable can then override.
     */
    public void setExhausted(final ViewHolder holder, final Product product){
        if (product.isExhausted()) {
            holder.productImage.setImageAlpha(128);
            holder.editButton.setVisibility(View.INVISIBLE);
            holder.soldOutImageView.setVisibility(View.VISIBLE);
        } else {
            holder.productImage.setImageAlpha(255);
            holder.editButton.setVisibility(View.VISIBLE);
            holder.soldOutImageView.setVisibility(View.INVISIBLE);
        }
    }

    private void setupProduct(final ViewHolder holder, final Product product) {
        // Read once per bind. The dough click handler below keeps this value, which is why the
        // caller stores the selection before calling setupProduct.
        final BasketProduct basketProduct = dealsActivity.getSelectedProduct(holder.getAdapterPosition());

        // Passes the 1-based row number, matching the step number in the title.
        product.setDiff(holder.getAdapterPosition()+1);

        RequestCreator requestCreator = Picasso.with(context).load(product.getImageUrl());
        // Cropped pizza images fill the view without padding. Other images get 10 dp of padding on
        // every side, converted to pixels for the screen density.
        if (product.hasPanSizes() && !product.isCustomiseMandatory()) {
            requestCreator = requestCreator.transform(pizzaTransformation);
            holder.productImage.setPadding(0, 0, 0, 0);
        } else {
            int padding = Utilities.convertDensityPixelsToPixels(10, context);
            holder.productImage.setPadding(padding, padding, padding, padding);
        }
        // The progress bar is hidden only when the image loads; the error callback changes
        // nothing.
        requestCreator.into(holder.productImage, new Callback() {
                    @Override
                    public void onSuccess() {
                        holder.productProgressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError() {

                    }
                });

        holder.productTitle.setText(product.getName());

        // When customising is mandatory, the dough spinner becomes a "make your own" button that
        // opens the customize screen. Edit controls stay hidden, and setExhausted and
        // setCustomizable aren't called, so what they leave on a recycled holder is reset here.
        if(product.isCustomiseMandatory()){
            holder.editButton.setVisibility(View.INVISIBLE);
            holder.editTitle.setVisibility(View.INVISIBLE);
            holder.editButton.setOnClickListener(null);
            holder.editTitle.setOnClickListener(null);
            holder.relativeLayout1.setOnClickListener(null);
            holder.productImage.setImageAlpha(255);
            holder.soldOutImageView.setVisibility(View.INVISIBLE);
            holder.spinnerTextView.setVisibility(View.VISIBLE);
            holder.spinnerTextView.setText(R.string.make_your_own);
            holder.spinnerTextView.setBackgroundResource(R.color.blue);
            holder.spinnerTextView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);

            holder.spinnerTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            holder.spinnerTextView.setTextColor(ContextCompat.getColor(context, android.R.color.white));
            holder.spinnerTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BasketProduct basketProduct = dealsActivity.getSelectedProduct(holder.getAdapterPosition());
                    String basketProductId = null;
                    if(basketProduct != null){
                        basketProductId = MapData.access().put(basketProduct);
                    }
                    String productId = MapData.access().put(product);
                    Intent i = Henson.with(context)
                            .gotoCustomizeActivity()
                            .productId(product.getId())
                            .fromDealsActivity(true)
                            .fromDealsViewBasketProductId(basketProductId)
                            .fromDealsViewPosition(holder.getAdapterPosition())
                            .fromDealsViewProductId(productId)
                            .build();
                    ((DealsActivity) context).startActivityForResult(i, DealsActivity.MAP_OBJECT_ID_CUSTOMIZE);
                }
            });
        } else {
            // Restores the spinner's normal look, since a recycled holder may still carry the blue
            // "make your own" style set by the mandatory-customise branch.
            holder.spinnerTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_navigation_more, 0);
            holder.spinnerTextView.setBackgroundResource(R.color.spinner_gray);
            holder.spinnerTextView.setTextColor(ContextCompat.getColor(context, android.R.color.secondary_text_light));

            holder.spinnerTextView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

            // Products without pan sizes have no dough to show, so the spinner is hidden.
            if (!product.hasPanSizes()) {
                holder.spinnerTextView.setVisibility(View.INVISIBLE);
            } else {
                ProductDough productDough = product.getProductDough(DominosData.getInstance().getMenu());
                if (productDough != null) {
                    Dough dough;
                    // Dough shown, in order of preference: the basket product's dough, then the
                    // user's stored choice for this pizza, then the product's default.
                    if (basketProduct == null) {
                        dough = DominosData.getInstance().getPizzaSelectedDoughs().get(product.getUniqueId());
                    } else {
                        dough = basketProduct.getDough();
                    }
                    if (dough == null) {
                        dough = productDough.getDefaultDough();
                    }
                    String doughText = dough.getSizeName();
                    String panText = dough.getPanName();
                    String space = context.getString(R.string.placeholder_two_spaces);
                    // Joins the size name and the pan name using the two-spaces placeholder
                    // string.
                    String doughPanSizeName = String.format(space, doughText, panText);

                    holder.spinnerTextView.setText(doughPanSizeName);
                    holder.spinnerTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                Dough dough = null;
                                if (basketProduct != null) {
                                    dough = basketProduct.getDough();
                                }
                                DoughDialog dialog = new DoughDialog(context, product, dough, DealsMenuAdapter.this, holder.getAdapterPosition(), false, false);
                                dialog.setOnOkClickListener(new DoughDialog.OnOkClickListener() {
                                    @Override
                                    public void onOkClick(Dough dough) {
                                        // Changes the captured basket product's dough in place,
                                        // then passes that basket product so createBasketProduct
                                        // stores it as it is. If there is none, a new basket
                                        // product is built.
                                        if(basketProduct != null) {
                                            basketProduct.updateDough(dough);
                                        }
                                        setSelectedProduct(holder.getAdapterPosition(), product, basketProduct);
                                    }
                                });
                                dialog.show();
                            } catch (Exception e) {
                                Log.from(TAG).error(e);
                            }
                        }
                    });
                }
                holder.spinnerTextView.setVisibility(View.VISIBLE);
            }

            // Order matters: setExhausted shows the edit button for products that are in stock,
            // and setCustomizable runs after it and hides the button again for products that can't
            // be customised.
            setExhausted(holder, product);
            setCustomizable(holder, product);
        }
        holder.productDescription.setText(product.getDescription());
        setExtraInformation(holder, product);

        // An empty string means all of the product's default toppings are available. Otherwise the
        // returned text is inserted into the warning message.
        String warningToppings = Utilities.getNotAvailableDefault(product, DominosData.getInstance().getMenu());
        if (!warningToppings.isEmpty()) {
            holder.warningLayout.setVisibility(View.VISIBLE);
            holder.warningToppingsMessage.setText(context.getString(R.string.default_toppings_not_available, warningToppings));
        } else {
            // The text is cleared as well as hidden, so a recycled row does not keep another
            // product's warning.
            holder.warningLayout.setVisibility(View.GONE);
            holder.warningToppingsMessage.setText("");
        }
    }
}
