/*
 * Shows a product's customization screen. The product is resolved from the menu or from MapData,
 * depending on which caller opened the screen. The product category's toppings are sorted into
 * sauce, cheese and other lists, and each list is bound to a two-column CustomizeAdapter.
 * Pan-sized products also get dough-size tabs backed by a CustomizeDoughAdapter that is rebuilt
 * whenever a size is picked. Adapters receive this activity; counts and price updates go through
 * setToppingsSize and updateProductPrice, both guarded by one static lock. Adding to the basket
 * either stores the new BasketProduct in the shared basket or, for deals and half-and-half
 * callers, returns it as a MapData id in the activity result.
 */
package com.quavebex.dominos;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quavebex.dominos.adapters.CustomizeAdapter;
import com.quavebex.dominos.adapters.CustomizeDoughAdapter;
import com.quavebex.dominos.custom.DominosActivity;
import com.quavebex.dominos.library.CropTransformation;
import com.quavebex.dominos.library.Log;
import com.quavebex.dominos.library.MapData;
import com.quavebex.dominos.retrofit.objects.actions.ActionCode;
import com.quavebex.dominos.retrofit.objects.basket.BasketProduct;
import com.quavebex.dominos.retrofit.objects.dough.Dough;
import com.quavebex.dominos.retrofit.objects.dough.ProductDough;
import com.quavebex.dominos.retrofit.objects.menu.DominosTopping;
import com.quavebex.dominos.retrofit.objects.menu.MenuCategory;
import com.quavebex.dominos.retrofit.objects.menu.Product;
import com.quavebex.dominos.retrofit.objects.menu.Topping;
import com.quavebex.dominos.utilities.AnalyticsUtilities;
import com.quavebex.dominos.utilities.DominosData;
import com.quavebex.dominos.utilities.Utilities;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static butterknife.ButterKnife.findById;

/**
 * Fields that carry extras are package-private so the extra injector in this package can assign
 * them.
 */
public class CustomizeActivity extends DominosActivity {

    private static final String TAG = "CustomizeActivity";

    /**
     * Static, so it is shared by every instance of this activity; it serializes toppingsCounters
     * access and price recomputation.
     */
    private static final Object lock = new Object();
    /**
     * Non-null only when opened from deals. It is passed to every adapter, and setupDoughDialog
     * prefers its dough over the saved choice.
     */
    @Nullable
    private BasketProduct basketProduct;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customize);
        Toolbar toolbar = findById(this, R.id.toolbar);
        setSupportActionBar(toolbar);


        // The lists are created before loading, so they exist empty even if the lookup below
        // fails.
        toppingSauceList = new ArrayList<>();
        toppingCheeseList = new ArrayList<>();
        toppingOtherList = new ArrayList<>();


        setUpBottomNavigation(R.id.relativeLayoutNavOrder);
        // Removes any click listener from the order navigation item, so tapping it does nothing on
        // this screen.
        findById(this, R.id.relativeLayoutNavOrder).setOnClickListener(null);

        showBasketContents();

        enableBackButton();

        try {
                /*See where the activity has been called from*/
            if (!fromDealsActivity) {
                if (fromHalfAndHalfActivity){
                    product = (Product)  MapData.access().get(fromHalfAndHalfProductId);
                } else {
                    product = DominosData.getInstance().getMenu().getProductById(productId);
                }
            }else {
                product = (Product) MapData.access().get(fromDealsViewProductId);
                basketProduct = (BasketProduct) MapData.access().get(fromDealsViewBasketProductId);
            }

            // A null product throws NullPointerException here and lands in the catch, which only
            // logs and calls onBackPressed. Execution then reaches the null check below.
            menuCategory = product.getParentCategory();
            // Without a category there are no toppings to show, so the screen closes at once.
            if (menuCategory == null) {
                this.onBackPressed();
                this.finish();
                return;
            }
            toppingList = menuCategory.getToppings();
            // Needs toppingList set first; it fills the three lists that the adapters receive
            // below.
            prepareData();
        } catch (Exception e) {
            Log.from(this).error(e);
            this.onBackPressed();
        }
        final TextView activityTitle = ButterKnife.findById(this, R.id.activityTitle);
        // Editing Top Bar
        if (activityTitle == null || product == null) {
            this.onBackPressed();
            return;
        }

        activityTitle.setText(String.format(getResources().getString(R.string.placeholder_customize_pizza_title), product.getName()));

        if (product == null) {
            this.onBackPressed();
            return;
        }
        AnalyticsUtilities.sendToGoogleAnalytics("Product Customization", this);

        final ProgressBar progressBar = ButterKnife.findById(this, R.id.progressBar);



        // PizzaImage
        float bottomToCropHorizontal = 0.6f;
        CropTransformation transformation = new CropTransformation(0f, bottomToCropHorizontal, CropTransformation.GravityHorizontal.CENTER, CropTransformation.GravityVertical.BOTTOM);
        Picasso.with(this).load(product.getLargeImageUrl())
                .error(R.drawable.dominos_logo_blue)
                .transform(transformation)
                .into(pizzaImage, new Callback() {
                    @Override
                    public void onSuccess() {
                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError() {
                        pizzaImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        progressBar.setVisibility(View.GONE);
                    }
                });

        // A missing toppings grid stops setup here, leaving dough, sauce, cheese, warning and
        // price untouched.
        if (otherRecyclerView == null) {
            return;
        }

        otherRecyclerView.setHasFixedSize(false);

        // Two columns with measurement caching off. Nested scrolling is disabled so the outer
        // scroll view does the scrolling.
        GridLayoutManager gridLayoutManagerOther = new GridLayoutManager(this, 2);
        gridLayoutManagerOther.setMeasurementCacheEnabled(false);
        otherRecyclerView.setLayoutManager(gridLayoutManagerOther);
        otherRecyclerView.setNestedScrollingEnabled(false);

        // For products without pan sizes, every topping lands here, because prepareData skips the
        // split for them.
        otherAdapter = new CustomizeAdapter(toppingOtherList, product, basketProduct, CustomizeAdapter.TYPE.TOPPINGS, gridLayoutManagerOther, this);
        otherRecyclerView.setAdapter(otherAdapter);

        // Only pan-sized products build the dough tabs and the sauce and cheese grids. Otherwise
        // sauceAdapter, cheeseAdapter and customizeDoughAdapter stay null, which the null checks
        // and hasPanSizes branches in onAddToBasketClick and updateProductPrice rely on.
        if (product.hasPanSizes()) {
            preparePizzaLayout();
            //Set the flat views with elevation
            doughCardView.setCardElevation(sauceCardView.getCardElevation());
            doughCardView.setMaxCardElevation(sauceCardView.getCardElevation());
        } else {
            //Hide all the views
            doughCardView.setCardBackgroundColor(getResources().getColor(android.R.color.transparent));
            doughCardView.setMaxCardElevation(0f);
            doughCardView.setCardElevation(0f);
            doughCardView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            sauceTextView.setVisibility(View.GONE);
            sauceCardView.setVisibility(View.GONE);
            cheeseTextView.setVisibility(View.GONE);
            cheeseCardView.setVisibility(View.GONE);
        }
        // Half-and-half callers hide the dough card, although its tabs were still set up above.
        if (fromHalfAndHalfActivity) {
            doughCardView.setVisibility(View.GONE);
        }

        /*Check if any default topping is not available */
        String productsNotAvailable = Utilities.getNotAvailableDefault(product, DominosData.getInstance().getMenu());
        // A non-empty result lists the unavailable default toppings and fills the warning;
        // otherwise the warning is hidden and cleared.
        if (!productsNotAvailable.isEmpty()) {
            warningLayout.setVisibility(View.VISIBLE);
            warningToppingsMessage.setText(getString(R.string.default_toppings_not_available, productsNotAvailable));
        } else {
            warningLayout.setVisibility(View.GONE);
            warningToppingsMessage.setText("");
        }

        View scrollView = findById(this, R.id.include);
        scrollView.scrollTo(0, 0);


        // Prices stay hidden when the menu rules say so; updateProductPrice checks the same rule.
        if (!DominosData.getInstance().getMenu().getRules().getCalculationsPriceHidden()) {

            priceTag.setText(getString(R.string.currency_sign, product.getProductDefaultPrice()));
            priceTag.setVisibility(View.VISIBLE);
        }


    }

    private Product product;
    private MenuCategory menuCategory;
    private Dough selectedDough;

    /**
     * Gathers selections from the adapters in sauce, cheese, other order. The dough comes from the
     * current dough adapter, which setupPanTypes replaces on each size tap, so it reflects the
     * size chosen last.
     */
    @OnClick(R.id.add_to_basket)
    public void onAddToBasketClick() {

        showProgressDialog();
        List<DominosTopping> selectedTopping = new ArrayList<>();

        if (sauceAdapter != null) {
            selectedTopping.addAll(sauceAdapter.getSelectedToppings());
        }

        if (cheeseAdapter != null) {
            selectedTopping.addAll(cheeseAdapter.getSelectedToppings());
        }


        selectedTopping.addAll(otherAdapter.getSelectedToppings());

        BasketProduct newBasketProduct = null;

        if (product.hasPanSizes()) {
            newBasketProduct = new BasketProduct(product, customizeDoughAdapter.getSelectedDough(), selectedTopping);
        } else {
            newBasketProduct = new BasketProduct(product, selectedTopping);
        }
        // On the plain menu path the product goes straight into the shared basket. This branch
        // leaves the progress dialog to calculatePriceTotalWithFinish, while the other branch
        // dismisses it itself.
        if (!fromDealsActivity && !fromHalfAndHalfActivity) {
            DominosData.getInstance().getBasket().addProduct(newBasketProduct);
            this.calculatePriceTotalWithFinish();
        } else {
            // Deals and half-and-half callers get the product back by key. It is stored in
            // MapData, and the value returned by put travels with fromDealsViewPosition, which is
            // -1 when the caller gave none.
            Intent returnIntent = new Intent();
            returnIntent.putExtra("object_id", MapData.access().put(newBasketProduct));
            returnIntent.putExtra("object_id_position", fromDealsViewPosition);
            setResult(RESULT_OK, returnIntent);
            dismissProgressDialog();
            this.finish();
        }

    }

    /**
     * Builds a throwaway BasketProduct from the current selections, the same way
     * onAddToBasketClick does, and shows its calculated price. Nothing is added to the basket. The
     * dough tab listener calls this after every tap.
     */
    public void updateProductPrice() {
        if (!DominosData.getInstance().getMenu().getRules().getCalculationsPriceHidden()) {

            // Holding the lock keeps a recomputation from interleaving with setToppingsSize or
            // getToppingsSize.
            synchronized (lock) {
                List<DominosTopping> selectedTopping = new ArrayList<>();

                if (sauceAdapter != null) {
                    selectedTopping.addAll(sauceAdapter.getSelectedToppings());
                }

                if (cheeseAdapter != null) {
                    selectedTopping.addAll(cheeseAdapter.getSelectedToppings());
                }


                selectedTopping.addAll(otherAdapter.getSelectedToppings());

                BasketProduct newBasketProduct;
                if (product.hasPanSizes()) {
                    newBasketProduct = new BasketProduct(product, customizeDoughAdapter.getSelectedDough(), selectedTopping);
                } else {
                    newBasketProduct = new BasketProduct(product, selectedTopping);
                }

                // The price goes through price_format before currency_sign, whereas onCreate
                // passes the default price to currency_sign directly.
                priceTag.setText(getString(R.string.currency_sign, getString(R.string.price_format, product.calculateSelectedPrice(newBasketProduct, selectedTopping))));
            }

        }
    }



    private Locale locale;

    /**
     * Selected-topping count per adapter type, written by setToppingsSize. A type that never
     * reported is absent and counts as zero.
     */
    private Map<CustomizeAdapter.TYPE, Integer> toppingsCounters = new HashMap<>();

    /**
     * Sums the stored counts over all types. For example, SAUCE 1 and TOPPINGS 3 with CHEESE never
     * reported gives 4.
     */
    public int getToppingsSize() {
        synchronized (lock) {
            int counter = 0;
            for (CustomizeAdapter.TYPE type : CustomizeAdapter.TYPE.values()) {
                if (toppingsCounters.containsKey(type)) {
                    counter += toppingsCounters.get(type);
                }
            }
            Log.from(this).info("Toppings Counter " + counter);
            return counter;
        }
    }

    /**
     * Replaces rather than adds to the stored count, so each type holds only its latest reported
     * total.
     */
    public void setToppingsSize(int size, CustomizeAdapter.TYPE type) {
        synchronized (lock) {
            toppingsCounters.put(type, size);
        }
    }

    /*Products from Deal view*/
    @Nullable
    Boolean fromDealsActivity = false;
    /**
     * MapData keys for the product and its existing basket entry; onCreate reads them only when
     * fromDealsActivity is true.
     */
    @Nullable
    String fromDealsViewProductId;
    @Nullable
    String fromDealsViewBasketProductId;
    /**
     * Echoed back in the result as object_id_position.
     */
    @Nullable
    Integer fromDealsViewPosition = -1;
    /*Product from Half and half pizza activity*/
    @Nullable
    Boolean fromHalfAndHalfActivity = false;
    /**
     * MapData key for the product; onCreate reads it only when fromHalfAndHalfActivity is true.
     */
    @Nullable
    String fromHalfAndHalfProductId;

    /**
     * For pan-sized products, SAUCE and CHEESE toppings go to their own lists and any other type
     * goes to toppingOtherList. Otherwise every topping goes to toppingOtherList. Entries are
     * appended, so each call adds them again.
     */
    private void prepareData() {

        if (product.hasPanSizes()) {

            /*Let's prepare the list of toppings*/
            for (Topping topping : toppingList) {
                switch (topping.getEnumType()) {
                    case SAUCE:
                        toppingSauceList.add(topping);
                        break;
                    case CHEESE:
                        toppingCheeseList.add(topping);
                        break;
                    default:
                        toppingOtherList.add(topping);
                }

            }
        } else {
            for (Topping topping : toppingList) {
                toppingOtherList.add(topping);
            }
        }
    }

    /**
     * The toppings of the product's menu category, the source for the three lists below.
     */
    private List<Topping> toppingList;

    private List<Topping> toppingSauceList;
    private List<Topping> toppingCheeseList;
    private List<Topping> toppingOtherList;

    //Dialog Dough
    @BindView(R.id.tabLayoutLinearLayout)
    LinearLayout tabLayoutLinearLayout;
    /**
     * The doughs this product offers, looked up by size name when tabs are enabled and when
     * setupPanTypes fills the list.
     */
    private ProductDough productDough;
    /**
     * One tab per dough size, in the same order as the sizes list, so an index into sizes also
     * picks a tab.
     */
    private List<RelativeLayout> buttons;

    //Dialog Sauce
    @BindView(R.id.sauceRecyclerView)
    RecyclerView sauceRecyclerView;
    private CustomizeAdapter sauceAdapter;

    //Dialog Cheese
    @BindView(R.id.cheeseRecyclerView)
    RecyclerView cheeseRecyclerView;
    private CustomizeAdapter cheeseAdapter;

    @BindView(R.id.otherRecyclerView)
    RecyclerView otherRecyclerView;
    private CustomizeAdapter otherAdapter;

    @BindView(R.id.pizzaImage)
    ImageView pizzaImage;

    @BindView(R.id.priceTag)
    TextView priceTag;

    @BindView(R.id.warningLayout)
    LinearLayout warningLayout;
    @BindView(R.id.warningToppingsMessage)
    TextView warningToppingsMessage;

    @BindView(R.id.selectDoughRecyclerView)
    RecyclerView selectDoughRecyclerView;
    /**
     * Replaced on each size selection, so it only ever holds the doughs of the current size.
     */
    private CustomizeDoughAdapter customizeDoughAdapter;

    @BindView(R.id.doughCardView)
    CardView doughCardView;
    @BindView(R.id.sauceCardView)
    CardView sauceCardView;

    @BindView(R.id.sauceTextView)
    TextView sauceTextView;
    @BindView(R.id.cheeseTextView)
    TextView cheeseTextView;
    @BindView(R.id.cheeseCardView)
    CardView cheeseCardView;

    /*This is the Id from a product retrieved from Menu*/
    String productId;

    /**
     * Inflates one equal-weight tab per dough size, then dims and disables the sizes that have no
     * doughs for this product. The starting dough is the one from basketProduct, else the saved
     * choice for this product, else the product's default. Its size opens in the list and its tab
     * is marked.
     */
    private void setupDoughDialog() {

        productDough = product.getProductDough(DominosData.getInstance().getMenu());
        List<String> sizes = DominosData.getInstance().getMenu().getPanSizeDough().getDoughSizes();
        List<String> urls = DominosData.getInstance().getMenu().getPanSizeDough().getDoughSizesUrl();
        buttons = new ArrayList<>();
        // The weight sum equals the tab count, and each tab has weight 1 and zero width. With
        // three sizes, each tab gets a third of the row.
        tabLayoutLinearLayout.setWeightSum(sizes.size());
        locale = DominosData.getInstance().getLocale();
        LayoutInflater layoutInflater = getLayoutInflater();
        for (int i = 0; i < sizes.size(); i++) {
            RelativeLayout layout = (RelativeLayout) layoutInflater.inflate(R.layout.menu_dough_tab, null);
            buttons.add(layout);
            layout.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    View tabTitleView = findById(v, R.id.tabTitle);
                    // A tab is matched back to its size by comparing its title with each size name
                    // upper-cased in the same locale as below. A title with no match changes
                    // nothing but still triggers a price update.
                    if (tabTitleView instanceof TextView) {
                        final String tabTitle = ((TextView) tabTitleView).getText().toString();
                        for (String sizeName : DominosData.getInstance().getMenu().getPanSizeDough().getDoughSizes()) {
                            if (sizeName.toUpperCase(locale).equals(tabTitle)) {
                                setupPanTypes(sizeName);
                                setButtonSelected((RelativeLayout) v);
                            }
                        }
                        Log.from(CustomizeActivity.this).info(v.toString() + " - " + tabTitle);

                    }
                    CustomizeActivity.this.updateProductPrice();
                }
            });
            // Sizes without doughs are drawn at 30% alpha and lose the listener set just above, so
            // this call must come after setOnClickListener.
            setActive(layout, productDough.getDoughsBySizeName(sizes.get(i)).size() != 0);
            TextView title = findById(layout, R.id.tabTitle);
            title.setText(sizes.get(i).toUpperCase(locale));
            ImageView icon = findById(layout, R.id.tabIcon);
            // urls is read at the same index as sizes, so both lists must be the same length.
            Picasso.with(this).load(urls.get(i)).into(icon);
            tabLayoutLinearLayout.addView(layout, i);
        }


        selectedDough = basketProduct != null ? this.basketProduct.getDough() : DominosData.getInstance().getPizzaSelectedDoughs().get(product.getUniqueId());
        if (selectedDough == null) {
            selectedDough = product.getProductDough(DominosData.getInstance().getMenu()).getDefaultDough();
        }

        setupPanTypes(selectedDough.getSizeName());
        // The starting dough's size name must appear in sizes; its index picks the matching tab.
        final int position = sizes.indexOf(selectedDough.getSizeName());
        setButtonSelected(buttons.get(position));

        // setupPanTypes has just replaced customizeDoughAdapter, so the selection is applied to
        // the new adapter. A failure is only logged.
        try {
            customizeDoughAdapter.setSelectedDough(selectedDough);
        } catch (Exception error) {
            Log.from(this).error(error);
        }
    }

    /**
     * Same two-column grid as the toppings grid in onCreate, for sauces; a missing view leaves
     * sauceAdapter null.
     */
    private void setupSauceDialog() {

        if (sauceRecyclerView == null) {
            return;
        }
        sauceRecyclerView.setHasFixedSize(false);

        GridLayoutManager gridLayoutManagerSauce = new GridLayoutManager(this, 2);
        gridLayoutManagerSauce.setMeasurementCacheEnabled(false);
        sauceRecyclerView.setLayoutManager(gridLayoutManagerSauce);
        sauceRecyclerView.setNestedScrollingEnabled(false);
        sauceAdapter = new CustomizeAdapter(toppingSauceList, product, this.basketProduct, CustomizeAdapter.TYPE.SAUCE, gridLayoutManagerSauce, this);
        sauceRecyclerView.setAdapter(sauceAdapter);

    }

    /**
     * Cheese counterpart of setupSauceDialog; a missing view leaves cheeseAdapter null.
     */
    private void setupCheeseDialog() {
        if (cheeseRecyclerView == null) {
            return;
        }
        cheeseRecyclerView.setHasFixedSize(false);

        GridLayoutManager gridLayoutManagerCheese = new GridLayoutManager(this, 2);
        gridLayoutManagerCheese.setMeasurementCacheEnabled(false);
        cheeseRecyclerView.setLayoutManager(gridLayoutManagerCheese);
        cheeseRecyclerView.setNestedScrollingEnabled(false);
        cheeseAdapter = new CustomizeAdapter(toppingCheeseList, product, this.basketProduct, CustomizeAdapter.TYPE.CHEESE, gridLayoutManagerCheese, this);
        cheeseRecyclerView.setAdapter(cheeseAdapter);

    }

    private void preparePizzaLayout() {
        setupDoughDialog();
        setupSauceDialog();
        setupCheeseDialog();

    }

    /**
     * Only ever disables: an active tab keeps whatever listener it already has.
     */
    private void setActive(RelativeLayout layout, boolean active) {
        layout.setAlpha(active ? 1f : .3f);
        if (!active) {
            layout.setOnClickListener(null);
        }
    }

    /**
     * Shows the selection marker on the given tab and hides it on the others. INVISIBLE keeps each
     * marker's space, so the tabs do not shift.
     */
    private void setButtonSelected(RelativeLayout layout) {
        for (RelativeLayout button : buttons) {
            int visibility = button.equals(layout) ? View.VISIBLE : View.INVISIBLE;
            findById(button, R.id.selectedImageView).setVisibility(visibility);
        }
    }

    /**
     * Swaps in a fresh CustomizeDoughAdapter holding only the doughs of the given size, which
     * drops any earlier dough selection. Exceptions are logged, not rethrown.
     */
    private void setupPanTypes(String sizeName) {
        try {
            selectDoughRecyclerView.setHasFixedSize(false);
            selectDoughRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            customizeDoughAdapter = new CustomizeDoughAdapter(productDough.getDoughsBySizeName(sizeName), this);
            selectDoughRecyclerView.setNestedScrollingEnabled(false);
            selectDoughRecyclerView.setAdapter(customizeDoughAdapter);

        } catch (Exception e) {
            Log.from(this).error(e);
        }
    }

    /**
     * Hands the pizza image to the base activity as this screen's view.
     */
    @Override
    public View getAView() {
        return pizzaImage;
    }

    @Override
    public void handleActionCode(ActionCode actionCode) {

    }

    @Override
    public String getName() {
        return TAG;
    }

}
