/*
 * Fills RecyclerView rows of a product menu from a list of Product objects. onCreateViewHolder
 * inflates a row and binds its views. onBindViewHolder then picks one of two layouts: a
 * half-and-half entry that only leads to another screen, or a normal product. For a normal product
 * it sets the price, dough label, sold-out badge, toppings warning, tag icons and edit and
 * add-to-cart controls from the product and from the shared DominosData menu. Because rows are
 * recycled, each branch resets view state that the other branch or a previous product may have
 * left behind. Adding to the cart calls back into the hosting activity and plays a fly-to-basket
 * animation.
 */
package com.quavebex.dominos.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.animation.FastOutLinearInInterpolator;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavebex.dominos.Henson;
import com.quavebex.dominos.MenuActivity;
import com.quavebex.dominos.R;
import com.quavebex.dominos.custom.DominosActivity;
import com.quavebex.dominos.dialogs.DoughDialog;
import com.quavebex.dominos.fragments.menu.MenuFragment;
import com.quavebex.dominos.library.ArrayAdapter;
import com.quavebex.dominos.library.CropTransformation;
import com.quavebex.dominos.library.Log;
import com.quavebex.dominos.retrofit.objects.dough.Dough;
import com.quavebex.dominos.retrofit.objects.dough.ProductDough;
import com.quavebex.dominos.retrofit.objects.menu.Product;
import com.quavebex.dominos.utilities.DominosData;
import com.quavebex.dominos.utilities.Utilities;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.List;

/**
 * An instance of this class creates the menu on the MenuFragment
 */

public class MenuAdapter extends ArrayAdapter<Product, MenuAdapter.ViewHolder> {
    private static final String TAG = "MenuAdapter";
    /**
     * Listeners also cast this to MenuActivity or DominosActivity, so the adapter must be created
     * with such an activity as its context.
     */
    private Context context;
    /**
     * Holds this adapter so that the anonymous dough-spinner listener can hand it to DoughDialog.
     */
    private MenuAdapter menuAdapter;
    /**
     * Built once in the constructor and reused for the image of every pan-size product that is not
     * mandatory to customise.
     */
    private CropTransformation pizzaTransformation;
    /**
     * When true, add-to-cart only shows a login message and the half-and-half button is hidden.
     */
    private boolean justShowMenu;
    private MenuFragment menuFragment;

    public MenuAdapter(List<Product> products, Context context, boolean justShowMenu, MenuFragment menuFragment) {
        super(products);
        this.context = context;
        this.menuFragment = menuFragment;
        menuAdapter = this;
        this.justShowMenu = justShowMenu;
        pizzaTransformation = new CropTransformation(0.50f, 0.00f, 1.00f, CropTransformation.GravityHorizontal.RIGHT, CropTransformation.GravityVertical.CENTER);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, because the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_menu, parent, false);
        return new ViewHolder(view, this);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final Product product = super.getItem(position);
        // Product id "0" is the half and half entry
        if (product.getId().equals("0")) {
            final RequestCreator creator = Picasso.with(context).load(product.getImageUrl());
            // One density-independent pixel converted to screen pixels; for example, it is 2 px at
            // a density of 2.
            int padding = Utilities.convertDensityPixelsToPixels(1, context);
            holder.productImage.setPadding(padding, padding, padding, padding);
            // A successful load hides the progress bar. On failure, a fixed fallback image is
            // loaded instead and the bar is hidden as well.
            creator.into(holder.productImage, new Callback() {
                @Override
                public void onSuccess() {
                    holder.productProgressBar.setVisibility(View.GONE);
                }

                @Override
                public void onError() {
                    Picasso.with(context).load("https://images.example/gallery/fmobile/1359ipar.png?0001").into(holder.productImage);
                    holder.productProgressBar.setVisibility(View.GONE);
                }
            });
            holder.productTitle.setText(product.getName());
            holder.productDescription.setText(product.getDescription());
            holder.warningLayout.setVisibility(View.GONE);
            // The entry has no price or cart action of its own, so the price, cart and edit
            // controls are all hidden.
            holder.productPrice.setVisibility(View.GONE);
            holder.addCartButton.setVisibility(View.GONE);
            holder.editButton.setVisibility(View.INVISIBLE);
            holder.editTitle.setVisibility(View.INVISIBLE);
            // A recycled holder may still carry a product's customise click and sold-out look.
            holder.relativeLayout1.setOnClickListener(null);
            holder.soldOutImageView.setVisibility(View.INVISIBLE);
            holder.productImage.setImageAlpha(255);
            // The spinner is restyled as a centred blue button with white text, replacing the gray
            // dropdown look a recycled normal row may have.
            holder.spinnerTextView.setText(R.string.make_half_and_half);
            holder.spinnerTextView.setBackgroundResource(R.color.blue);
            holder.spinnerTextView.setGravity(Gravity.CENTER);
            holder.spinnerTextView.setTextColor(ContextCompat.getColor(context, android.R.color.white));
            if (!justShowMenu) {
                holder.spinnerTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens the half-and-half screen with this entry's id through a
                        // Henson-built intent.
                        Intent intent = Henson.with(context).gotoHalfAndHalfActivity().productId(product.getId()).build();
                        context.startActivity(intent);
                    }
                });
                // Clears the "more" drawable and the hiding that the normal branch puts on a
                // recycled spinner.
                holder.spinnerTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                holder.spinnerTextView.setVisibility(View.VISIBLE);
                // Tag icons are refreshed here only when the full menu is shown.
                setExtraInformation(holder, product);
            } else {
                holder.spinnerTextView.setVisibility(View.GONE);
            }
        } else {
            RequestCreator creator = Picasso.with(context).load(product.getImageUrl());
            // Only pan-size products that are not mandatory to customise get the crop and no
            // padding. Every other product gets a 1 dp border, which also restores padding that a
            // recycled holder had removed.
            if (product.hasPanSizes() && !product.isCustomiseMandatory()) {
                creator = creator.transform(pizzaTransformation);
                holder.productImage.setPadding(0, 0, 0, 0);
            } else {
                int padding = Utilities.convertDensityPixelsToPixels(1, context);
                holder.productImage.setPadding(padding, padding, padding, padding);
            }

            // Success hides the progress bar; a failed load leaves it visible.
            creator.into(holder.productImage, new Callback() {
                @Override
                public void onSuccess() {
                    holder.productProgressBar.setVisibility(View.GONE);
                }

                @Override
                public void onError() {

                }
            });

            holder.productTitle.setText(product.getName());
            // An empty result means no default topping is missing from the current menu. Otherwise
            // the returned text is inserted into the warning message.
            String unAvailableToppings = Utilities.getNotAvailableDefault(product, DominosData.getInstance().getMenu());
            if (!unAvailableToppings.isEmpty()) {
                holder.warningLayout.setVisibility(View.VISIBLE);
                holder.warningToppingsMessage.setText(context.getString(R.string.default_toppings_not_available, unAvailableToppings));
            } else {
                holder.warningLayout.setVisibility(View.GONE);
                // The text is cleared so that a recycled row does not keep another product's
                // warning.
                holder.warningToppingsMessage.setText("");
            }
            //Show prices by default in these regions
            if ("BG".equals("BG") || "BG".equals("RO")) {
                holder.productPrice.setVisibility(View.VISIBLE);
                //Elsewhere hide prices of products whose parent category id is "1"
            } else {
                boolean isSet = product.getParentCategory().getId().equals("1");
                holder.productPrice.setVisibility(isSet ? View.GONE : View.VISIBLE);
            }

            // This check runs after the visibility above and overrides it: a product without specs
            // never shows a price. Otherwise the first spec's price is formatted with the
            // currency_sign pattern. For pan-size products that have a dough, this text is
            // replaced below by the dough's price.
            if (product.getSpecs().size() == 0) {
                holder.productPrice.setVisibility(View.GONE);
            } else {
                String price = String.format(context.getResources().getString(R.string.currency_sign), product.getSpecs().get(0).getPrice());
                holder.productPrice.setText(price);
            }

            // Resets add-to-cart to visible and fully opaque, since a previous unavailable product
            // may have dimmed it. It also restores the gray dropdown look and its "more" icon,
            // which the half-and-half and make-your-own styles remove.
            holder.addCartButton.setVisibility(View.VISIBLE);
            holder.addCartButton.setAlpha(1f);
            holder.spinnerTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_navigation_more, 0);
            holder.spinnerTextView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            holder.spinnerTextView.setBackgroundResource(R.color.spinner_gray);
            holder.spinnerTextView.setTextColor(ContextCompat.getColor(context, android.R.color.secondary_text_light));

            if (!product.hasPanSizes()) {
                // INVISIBLE keeps the spinner's space in the layout, so rows with and without pan
                // sizes stay the same height.
                holder.spinnerTextView.setVisibility(View.INVISIBLE);
            } else {
                ProductDough productDough = product.getProductDough(DominosData.getInstance().getMenu());
                if (productDough != null && product.isAvailable()) {
                    // A dough the user already picked for this product, keyed by its unique id,
                    // takes precedence over the product's default dough.
                    Dough dough = DominosData.getInstance().getPizzaSelectedDoughs().get(product.getUniqueId());

                    if (dough == null) {
                        dough = productDough.getDefaultDough();
                    }
                    String doughSize = dough.getSizeName();
                    String doughCrust = dough.getPanName();
                    // Size and crust names are joined through the placeholder_two_spaces pattern,
                    // so a size "Medium" and a crust "Classic" become one label.
                    String sizeTitle = String.format(context.getString(R.string.placeholder_two_spaces), doughSize, doughCrust);
                    holder.spinnerTextView.setText(sizeTitle);

                    holder.spinnerTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                // The adapter position is read at click time, so it is current
                                // even if rows moved after binding. Any exception from building or
                                // showing the dialog is logged rather than thrown.
                                new DoughDialog(context, product, null, menuAdapter, holder.getAdapterPosition(), false, "BG".equals("RO")).show();
                            } catch (Exception e) {
                                Log.from(TAG).error(e);
                            }
                        }
                    });
                    // The displayed price becomes the chosen dough's spec price, replacing the
                    // first-spec price set earlier.
                    String price = String.format(context.getResources().getString(R.string.currency_sign), dough.spec.getPrice());
                    holder.productPrice.setText(price);

                } else {
                    // No dough label or dialog; a recycled spinner keeps none of another product's.
                    holder.spinnerTextView.setText("");
                    holder.spinnerTextView.setOnClickListener(null);
                }
                holder.spinnerTextView.setVisibility(View.VISIBLE);
                // For mandatory-customise products, the dough spinner becomes a make-your-own
                // button that opens the customise screen, and the cart and edit controls are
                // hidden. setExhausted returns early for these products, so the hidden controls
                // stay hidden.
                if (product.isCustomiseMandatory()) {
                    holder.addCartButton.setVisibility(View.INVISIBLE);
                    holder.editButton.setVisibility(View.INVISIBLE);
                    holder.editTitle.setVisibility(View.INVISIBLE);
                    holder.spinnerTextView.setText(R.string.make_your_own);
                    holder.spinnerTextView.setBackgroundResource(R.color.blue);
                    holder.spinnerTextView.setGravity(Gravity.CENTER);
                    holder.spinnerTextView.setTextColor(ContextCompat.getColor(context, android.R.color.white));
                    holder.spinnerTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = Henson.with(context).gotoCustomizeActivity().productId(product.getId()).build();
                            context.startActivity(intent);
                        }
                    });
                    holder.spinnerTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
            }

            // Order matters here. setExhausted, then setCustomizable, then the unavailable block
            // below each overwrite visibility and listeners set earlier, so the last step that
            // touches a control decides its final state.
            setExhausted(holder, product);
            setCustomizable(holder, product);
            holder.productDescription.setText(product.getDescription());
            setExtraInformation(holder, product);
            // The default add-to-cart action animates the image and recomputes the basket total
            // when addToBasket accepts the product. When addToBasket refuses it, the product's
            // availability message is shown instead.
            holder.addCartButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (Utilities.addToBasket(product)) {
                        animateToBasket(holder.productImage, holder.productCardView);
                        ((MenuActivity) context).calculatePriceTotal();
                    } else {
                        ((MenuActivity) context).showMessageDialog(product.getAvailableMessage());
                    }
                }
            });
            // Replaces the listener above with one that only explains why the product cannot be
            // added, and dims the button to half opacity. It also removes editing even if
            // setCustomizable had enabled it.
            if (justShowMenu || !product.isAvailable()) {
                holder.addCartButton.setAlpha(0.5f);
                holder.addCartButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (justShowMenu) {
                            ((DominosActivity) context).showMessageDialog(R.string.you_have_to_login_to_add_this_product);
                        } else if (!product.isAvailable()) {
                            ((DominosActivity) context).showMessageDialog(product.getAvailableMessage());
                        }
                    }
                });
                if (product.isCustomiseMandatory()) {
                    holder.spinnerTextView.setVisibility(View.INVISIBLE);
                }
                holder.editTitle.setVisibility(View.INVISIBLE);
                holder.editButton.setVisibility(View.INVISIBLE);
                holder.editButton.setOnClickListener(null);
            }
        }
    }

    private void setExtraInformation(ViewHolder holder, Product product) {
        // Tag slots are filled in a fixed order: new, vegetarian, spicy, fasting, each taking the
        // next free slot. For example, a vegetarian spicy product fills the first and second tags
        // and leaves the other two empty.
        List<ImageView> imageViewList = new ArrayList<>();
        imageViewList.add(holder.firstTag);
        imageViewList.add(holder.secondTag);
        imageViewList.add(holder.thirdTag);
        imageViewList.add(holder.fourthTag);
        // All four slots are cleared first, so a recycled row shows no icons from its previous
        // product.
        for (ImageView tag : imageViewList) {
            tag.setImageDrawable(null);
        }
        int tagIndex = 0;
        if (product.getTags() != null) {
            if (product.isNew()) {
                Picasso.with(context).load(R.drawable.neo_product).into(imageViewList.get(tagIndex));
                tagIndex += 1;
            }
            if (product.isVegetarian()) {
                Picasso.with(context).load(R.drawable.veggie_product).into(imageViewList.get(tagIndex));
                tagIndex += 1;
            }
            if (product.isSpicy()) {
                Picasso.with(context).load(R.drawable.spicy_product).into(imageViewList.get(tagIndex));
                tagIndex += 1;
            }
            if (product.isFasting()) {
                Picasso.with(context).load(R.drawable.fasting_product).into(imageViewList.get(tagIndex));
            }
        }
    }

    /**
     * Makes customization available for products but only for those that are not mandatory to be customized
     *
     * @param holder  the view holder which displays the products
     * @param product the selected product
     */
    private void setCustomizable(ViewHolder holder, final Product product) {
        Log.from(TAG).info("is customizable " + product.isCustomizable());

        // Only customizable products that are not mandatory to customise get edit controls. The
        // button opens the customise screen, and both the title and the whole relativeLayout1
        // forward their clicks to the button through performClick.
        if (product.isCustomizable() && !product.isCustomiseMandatory()) {
            holder.editButton.setVisibility(View.VISIBLE);
            holder.editTitle.setVisibility(View.VISIBLE);
            holder.editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = Henson.with(context).gotoCustomizeActivity().productId(product.getId()).build();
                    context.startActivity(intent);

                }
            });
            holder.editTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.editButton.performClick();
                }
            });
            holder.relativeLayout1.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    holder.editButton.performClick();
                }
            });
            // Products without specs keep the edit button and title, but the row area itself is
            // made unclickable.
            if (product.getSpecs().size() == 0) {
                holder.relativeLayout1.setOnClickListener(null);
            }
        } else {
            // All three click targets are cleared, so a recycled row cannot open the customise
            // screen for a different product.
            holder.editButton.setVisibility(View.INVISIBLE);
            holder.editTitle.setVisibility(View.INVISIBLE);
            holder.editButton.setOnClickListener(null);
            holder.editTitle.setOnClickListener(null);
            holder.relativeLayout1.setOnClickListener(null);
        }
    }

    /**
     * Shows a product as sold out when it is exhausted, or as available otherwise
     *
     * @param holder  the view holder which displays the items on the list
     * @param product the product whose availability is displayed
     */
    private void setExhausted(ViewHolder holder, Product product) {
        // Mandatory-customise products keep the state onBindViewHolder gave them and never show as
        // sold out here: a recycled holder's badge and dimmed image are cleared.
        if (product.isCustomiseMandatory()) {
            holder.productImage.setImageAlpha(255);
            holder.soldOutImageView.setVisibility(View.INVISIBLE);
            return;
        }
        // An exhausted product has its image drawn at alpha 128 of 255, about half opacity. Its
        // cart, edit and pan-size spinner controls are hidden, the sold-out badge is shown and the
        // toppings warning is suppressed.
        if (product.isExhausted()) {
            holder.productImage.setImageAlpha(128);
            holder.addCartButton.setVisibility(View.INVISIBLE);
            holder.editButton.setVisibility(View.INVISIBLE);
            if (product.hasPanSizes()) {
                holder.spinnerTextView.setVisibility(View.INVISIBLE);
            }
            holder.soldOutImageView.setVisibility(View.VISIBLE);
            holder.warningLayout.setVisibility(View.GONE);
        } else {
            // A product in stock has full opacity and visible cart and edit controls.
            // setCustomizable and the unavailable block in onBindViewHolder may still hide these
            // controls afterwards.
            holder.productImage.setImageAlpha(255);
            holder.addCartButton.setVisibility(View.VISIBLE);
            holder.editButton.setVisibility(View.VISIBLE);
            if (product.hasPanSizes()) {
                holder.spinnerTextView.setVisibility(View.VISIBLE);
            }
            holder.soldOutImageView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Creates an animation when adding a new item on the shopping cart
     *
     * @param fromImage image of the product which was added to the cart
     * @param itemView  card view of the item
     */
    private void animateToBasket(final @NonNull ImageView fromImage, final CardView itemView) {
        try {
            // The basket coordinates come from the hosting MenuActivity and are later used as the
            // translation's end offset. That offset is measured from the copy's own starting
            // position, not as an absolute screen point.
            int[] xy = ((MenuActivity) context).getBasketXY();
            int[] location0 = new int[2];
            fromImage.getLocationOnScreen(location0);
            final ImageView animateImageView = new ImageView(context);
            // The copy starts with the source image's layout params and drawable, but is given a
            // fixed size of 100 by 140 dp.
            animateImageView.setLayoutParams(fromImage.getLayoutParams());

            //hardcoded values for width and height
            animateImageView.getLayoutParams().width = Utilities.convertDensityPixelsToPixels(100, context);
            animateImageView.getLayoutParams().height = Utilities.convertDensityPixelsToPixels(140, context);
            animateImageView.setImageDrawable(fromImage.getDrawable());
            // Raises the end point by the copy's 140 dp height. The copy is then added to the
            // card's fourth ancestor, which must be a RelativeLayout; otherwise the cast fails and
            // the catch below logs the error, so no animation plays.
            xy[1] -= Utilities.convertDensityPixelsToPixels(140, context);
            ((RelativeLayout) itemView.getParent().getParent().getParent().getParent()).addView(animateImageView);

            animateImageView.setX((location0[0]));
            // Lifts the start above the card by its height plus 15 dp. For example, a screen y of
            // 900 with a 300 px card and 15 dp equal to 30 px at density 2 gives 570.
            location0[1] -= itemView.getHeight() + Utilities.convertDensityPixelsToPixels(15, context);
            animateImageView.setY(location0[1]);

            // Over 1000 ms the copy moves by xy, fades from 1 to 0 and shrinks to a quarter, so a
            // 100 dp wide copy ends 25 dp wide. The set shares its FastOutLinearIn interpolator
            // with all three animations.
            final TranslateAnimation translation = new TranslateAnimation(0, xy[0], 0, xy[1]);
            final long duration = 1000;
            translation.setDuration(duration);
            translation.setFillAfter(false);

            final AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
            alphaAnimation.setDuration(duration);

            ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.25f, 1.0f, 0.25f);
            scaleAnimation.setDuration(duration);

            final AnimationSet animationSet = new AnimationSet(true);
            animationSet.setInterpolator(new FastOutLinearInInterpolator());
            animationSet.addAnimation(alphaAnimation);
            animationSet.addAnimation(scaleAnimation);
            animationSet.addAnimation(translation);

            animationSet.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // fillAfter is false, so the copy would snap back when the animation ends;
                    // hiding it here prevents that jump from showing.
                    animateImageView.clearAnimation();
                    animateImageView.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            animateImageView.startAnimation(animationSet);
        } catch (Exception e) {
            Log.from(TAG).error(e);
        }
    }

    /**
     * The annotated fields are package-private so that the generated
     * MenuAdapter$ViewHolder_ViewBinding can assign them when ButterKnife.bind runs.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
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
        @BindView(R.id.productProgressBar)
        ProgressBar productProgressBar;
        @BindView(R.id.productDescriptionTextView)
        TextView productDescription;
        @BindView(R.id.addCartButton)
        ImageButton addCartButton;
        @BindView(R.id.productPriceTextView)
        TextView productPrice;
        @BindView(R.id.spinnerTextView)
        TextView spinnerTextView;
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
        @BindView(R.id.warningLayout)
        LinearLayout warningLayout;
        @BindView(R.id.warningToppingsMessage)
        TextView warningToppingsMessage;
        MenuAdapter parent;

        public ViewHolder(View itemView, MenuAdapter parent) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.parent = parent;
            if ("BG".equals("BG")) {
                // setTextSize with a bare float uses sp units, so the price is shown at 16 sp.
                productPrice.setTextSize(16);
            }
        }
    }
}
