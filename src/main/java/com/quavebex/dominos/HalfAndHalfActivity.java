/*
 * Screen for building a half-and-half pizza from the product named by the productId extra.
 * onCreate looks up that product and its dough options in the shared DominosData menu, shows its
 * image, and builds one tab per dough size; choosing a tab rebuilds the dough list through
 * setupPanTypes. The activity passes itself as listener to both adapters, and onPanSizeSelected,
 * the callback taking a Dough, filters the menu's half-and-half products to that pan size and
 * rebuilds the halves list, keeping current halves that are still offered. onChangePizza and
 * onActivityResult edit one half, and the add-to-cart button combines both halves with
 * selectedDough into a BasketProduct.
 */
package com.quavebex.dominos;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quavebex.dominos.adapters.CustomizeDoughAdapter;
import com.quavebex.dominos.adapters.HalfAndHalfAdapter;
import com.quavebex.dominos.custom.DominosActivity;
import com.quavebex.dominos.dialogs.DealsMenuSelectItemDialog;
import com.quavebex.dominos.interfaces.HalfAndHalfListener;
import com.quavebex.dominos.library.CropTransformation;
import com.quavebex.dominos.library.Log;
import com.quavebex.dominos.library.MapData;
import com.quavebex.dominos.retrofit.objects.actions.ActionCode;
import com.quavebex.dominos.retrofit.objects.basket.BasketProduct;
import com.quavebex.dominos.retrofit.objects.dough.Dough;
import com.quavebex.dominos.retrofit.objects.dough.ProductDough;
import com.quavebex.dominos.retrofit.objects.menu.Product;
import com.quavebex.dominos.retrofit.objects.menu.Spec;
import com.quavebex.dominos.utilities.DominosData;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class HalfAndHalfActivity extends DominosActivity implements HalfAndHalfListener {

    /**
     * Request code checked in onActivityResult; a customize screen must be started with it for its
     * result to be applied here.
     */
    public static final int MAP_OBJECT_ID_CUSTOMIZE = 700;

    private final static String TAG = "HalfAndHalfActivity";
    /**
     * Keys read from the result intent: OBJECT_ID names the MapData entry holding the customized
     * BasketProduct, and OBJECT_ID_POSITION names the half it belongs to.
     */
    private static final String OBJECT_ID = "object_id";
    private static final String OBJECT_ID_POSITION = "object_id_position";
    @BindView(R.id.pizzaImage)
    ImageView pizzaImage;
    @BindView(R.id.tabLayoutLinearLayout)
    LinearLayout tabLayoutLinearLayout;
    @BindView(R.id.selectDoughRecyclerView)
    RecyclerView selectDoughRecyclerView;
    @BindView(R.id.halfAndHalfRecyclerView)
    RecyclerView halfAndHalfRecyclerView;
    /**
     * Replaced on every setupPanTypes call; stays null if that call never got as far as creating
     * it.
     */
    private CustomizeDoughAdapter customizeDoughAdapter;
    /**
     * Doughs offered for this product, queried by size name both to enable or dim the tabs and to
     * fill the dough list.
     */
    private ProductDough productDough;
    /**
     * One tab view per dough size, in the same order as the menu's doughSizes list, so an index
     * into that list picks the matching tab.
     */
    private List<RelativeLayout> buttons;
    private Locale locale;
    /**
     * Null until the first pan size selection; setHalfAndHalfSelectedProducts uses that to choose
     * between keeping the current halves and using defaults.
     */
    private HalfAndHalfAdapter halfAndHalfAdapter;
    private Product product;
    /**
     * Package-private so HalfAndHalfActivity$$ExtraInjector can assign it from the launching
     * intent's extras.
     */
    String productId;
    /**
     * Dough currently chosen: set to a starting value in setupDoughDialog, replaced by
     * onPanSizeSelected, and combined with both halves when adding to the basket.
     */
    private Dough selectedDough;
    /**
     * Pan size id that availableProducts was last built for; null until the first selection, so
     * the first call to setupAvailableProducts always rebuilds.
     */
    private String selectedPanSize;
    /**
     * Half-and-half products copied with the spec for the selected pan size; also the choices
     * offered by onChangePizza.
     */
    private List<Product> availableProducts = new ArrayList<>();

    @Nullable
    private BasketProduct basketProduct;

    @Override
    public String getName() {
        return TAG;
    }

    @Override
    public void handleActionCode(ActionCode actionCode) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_half_and_half);

        Toolbar toolbar = ButterKnife.findById(this, R.id.toolbar);
        setSupportActionBar(toolbar);
        setUpBottomNavigation(R.id.relativeLayoutNavOrder);

        // Clears the click listener on the order entry of the bottom navigation, so tapping it on
        // this screen does nothing.
        ButterKnife.findById(this, R.id.relativeLayoutNavOrder).setOnClickListener(null);

        showBasketContents();
        enableBackButton();

        // productId must already hold the extra; when the menu has no such product, product and
        // productDough stay null and the check below leaves the screen.
        product = DominosData.getInstance().getMenu().getProductById(productId);
        productDough = product == null ? null : new ProductDough(
                DominosData.getInstance().getMenu(),
                DominosData.getInstance().getMenu().getProductById(product.getId()));

        TextView topTitle = ButterKnife.findById(this, R.id.activityTitle);
        // Backs out when either the title view or the product is missing; the return keeps the
        // rest of onCreate from dereferencing a null product.
        if (topTitle != null && product != null) {
            topTitle.setText(product.getName());
        } else {
            onBackPressed();
            return;
        }

        final ProgressBar progressBar = ButterKnife.findById(this, R.id.progressBar);
        // The same crop is applied to the fallback image below, so both images are framed with
        // centre-bottom gravity.
        final CropTransformation transformation =
                new CropTransformation(0.0f, 0.60f, CropTransformation.GravityHorizontal.CENTER, CropTransformation.GravityVertical.BOTTOM);


        Picasso
                .with(this)
                .load(product.getLargeImageUrl())
                .transform(transformation)
                .into(pizzaImage, new Callback() {
                    @Override
                    public void onSuccess() {
                        progressBar.setVisibility(View.GONE);
                    }

                    // On a failed load a fixed fallback image is requested without a callback, and
                    // the spinner is hidden in both outcomes.
                    @Override
                    public void onError() {
                        String standardImage = "https://www.pizza-shop.example/gallery/fmobile/1359ipar.png?0001";
                        Picasso.with(HalfAndHalfActivity.this).load(standardImage).transform(transformation).into(pizzaImage);
                        progressBar.setVisibility(View.GONE);
                    }
                });

        // Runs after productDough is built, because the tab setup queries it for every dough size.
        setupDoughDialog();
    }

    @Override
    public View getAView() {
        return pizzaImage;
    }

    //region onClicks
    @OnClick(R.id.addCartButton)
    public void onAddToBasketClick() {
        showProgressDialog();

        // Takes halves 0 and 1 of the adapter's current list; halfAndHalfAdapter is only created
        // by setHalfAndHalfSelectedProducts, so a pan size must have been selected before this
        // click. The product joins the shared basket before the price is recalculated.
        basketProduct = new BasketProduct(
                halfAndHalfAdapter.getProducts().get(0),
                halfAndHalfAdapter.getProducts().get(1),
                selectedDough);

        DominosData.getInstance().getBasket().addProduct(basketProduct);

        // finish the activity
        calculatePriceTotalWithFinish();
    }
    //endregion

    //region Interfaces
    @Override
    public void onPanSizeSelected(Dough dough) {
        selectedDough = dough;

        // setupAvailableProducts skips its work when the dough has the same pan size id as before,
        // so picking another dough of the same size only updates selectedDough.
        setupAvailableProducts(dough.getPansizeId());
    }

    @Override
    public void onChangePizza(final int position) {
        // The dialog lists availableProducts for the current pan size; the chosen product is
        // copied with its own specs and replaces the half at position.
        new DealsMenuSelectItemDialog(this, availableProducts, new DealsMenuSelectItemDialog.SelectedProduct() {
            @Override
            public void onSelectedProduct(Product product) {
                // get the specs
                List<Spec> specs = product.getSpecs();
                // change the selected product
                halfAndHalfAdapter.changeProduct(position, product.copyWithSpecs(specs));
            }
        }).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a RESULT_OK reply to the customize request is applied; every other result is left
        // to the superclass.
        if (requestCode == MAP_OBJECT_ID_CUSTOMIZE && resultCode == RESULT_OK) {
            final String id = data.getStringExtra(OBJECT_ID);
            // Defaults to -1 when the result carries no position.
            final int position = data.getIntExtra(OBJECT_ID_POSITION, -1);
            BasketProduct customizedProduct = null;
            // A missing MapData entry yields null and fails with NullPointerException at
            // getSimpleToppings, and an entry of another type fails the cast with
            // ClassCastException; both are logged and shown as an error message instead of
            // crashing.
            try {
                customizedProduct = MapData.access().get(id);

                // change the toppings for the specific product
                halfAndHalfAdapter.changeProductToppings(position, customizedProduct.getSimpleToppings());

            } catch (ClassCastException | NullPointerException e) {
                Log.from(this).error(e);
                showErrorMessage();
            }
        }
    }
    //endregion

    private void setupAvailableProducts(String panSizeId) {
        // Rebuilds only when the pan size id differs from the previous one; for the same size the
        // current halves and adapter are kept as they are.
        if (selectedPanSize == null || !selectedPanSize.equals(panSizeId)) {
            selectedPanSize = panSizeId;

            availableProducts = new ArrayList<>();
            // get the available products for half and half
            List<String> halfProducts = DominosData.getInstance().getMenu().getHalf().getProducts();

            // add the products to the available products
            for (String id : halfProducts) {
                // find the product by id
                List<Product> products = DominosData.getInstance().getMenu().getCategoryById("1").getProducts();
                // Each half-and-half id is looked up among the products of category "1", so the
                // output order follows the half list and an id with no match there is dropped.
                for (Product product : products) {
                    if (product.getId().equals(id)) {
                        // get the spec
                        List<Spec> specs = product.getSpecs();
                        // Only the first spec for the chosen pan size is kept, and a product
                        // without one is left out. Example: half ids [A, B], where A has specs for
                        // sizes 1 and 2 and B only for 1, give [A with its size-2 spec] for pan
                        // size 2.
                        for (Spec spec : specs) {
                            // if this spec has the id of the new selected pansize
                            if (spec.getPansizeId().equals(panSizeId)) {
                                availableProducts.add(product.copyWithSpec(spec));
                                break;
                            }
                        }
                    }
                }
            }

            // Reached only when the list was rebuilt, so the halves adapter is replaced only on a
            // pan size change.
            setHalfAndHalfSelectedProducts();
        }
    }

    //region Half and Half logic
    private void setHalfAndHalfSelectedProducts() {
        // get the selected available products
        ArrayList<Product> products = new ArrayList<>();
        // Builds the two halves in order. With an existing adapter, a half is kept if its id is
        // still in availableProducts, copied with that entry's specs for the new size; otherwise,
        // and on the first call, the first available product fills it.
        if (halfAndHalfAdapter != null) {
            for (Product product : availableProducts) {
                if (halfAndHalfAdapter.getProducts().get(0).getId().equals(product.getId())) {
                    // found the product
                    products.add(halfAndHalfAdapter.getProducts().get(0).copyWithSpecs(product.getSpecs(), false));
                    break;
                }
            }

            // half and half wasn't full, use default
            if (products.size() == 0) {
                products.add(availableProducts.get(0).copyWithSpecs(availableProducts.get(0).getSpecs()));
            }

        } else {
            products.add(availableProducts.get(0).copyWithSpecs(availableProducts.get(0).getSpecs()));
        }

        if (halfAndHalfAdapter != null) {
            for (Product product : availableProducts) {
                if (halfAndHalfAdapter.getProducts().get(1).getId().equals(product.getId())) {
                    // found the product
                    products.add(halfAndHalfAdapter.getProducts().get(1).copyWithSpecs(product.getSpecs(), false));
                    break;
                }
            }

            // half and half wasn't full, use default
            if (products.size() == 1) {
                // Size 1 here means the second half was not found, because the first half was
                // added above in every case. Example: halves [A, C] with available [A, B] become
                // [A, A].
                products.add(availableProducts.get(0).copyWithSpecs(availableProducts.get(0).getSpecs()));
            }

        } else {
            products.add(availableProducts.get(0).copyWithSpecs(availableProducts.get(0).getSpecs()));
        }

        // A new adapter and layout manager replace the previous ones on every call rather than
        // updating the list in place.
        halfAndHalfAdapter = new HalfAndHalfAdapter(
                products,
                this);

        halfAndHalfRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        halfAndHalfRecyclerView.setNestedScrollingEnabled(false);
        halfAndHalfRecyclerView.setAdapter(halfAndHalfAdapter);
    }
    //endregion

    private void setupDoughDialog() {
        // Read as parallel lists: index i gives a dough size name and the URL of its tab icon.
        List<String> doughSizes = DominosData.getInstance().getMenu().getPanSizeDough().getDoughSizes();
        List<String> doughSizesUrl = DominosData.getInstance().getMenu().getPanSizeDough().getDoughSizesUrl();
        buttons = new ArrayList<>();

        // The weight sum equals the tab count and each tab gets width 0 with weight 1, so the tabs
        // share the row equally; with three sizes each takes a third.
        tabLayoutLinearLayout.setWeightSum(doughSizes.size());

        // create the tabs
        locale = DominosData.getInstance().getLocale();
        final LayoutInflater inflater = getLayoutInflater();

        for (int i = 0; i < doughSizes.size(); i++) {
            // Inflated without a parent, so the root's XML layout params are not applied and are
            // set explicitly below.
            RelativeLayout relativeLayout = (RelativeLayout) inflater.inflate(R.layout.menu_dough_tab, null);

            buttons.add(relativeLayout);
            relativeLayout.setLayoutParams(new LinearLayout.LayoutParams(
                    0,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    1.0f
            ));
            relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tab is identified by its displayed title: each menu dough size is
                    // upper-cased with the same locale used for the titles and compared with it,
                    // and a match loads that size's doughs and marks this tab.
                    View title = ButterKnife.findById(v, R.id.tabTitle);

                    if (title instanceof TextView) {
                        String sizeName = ((TextView) title).getText().toString();

                        for (String doughSize : DominosData.getInstance().getMenu().getPanSizeDough().getDoughSizes()) {
                            if (doughSize.toUpperCase(locale).equals(sizeName)) {
                                // found the dough type
                                setupPanTypes(doughSize);
                                setButtonSelected((RelativeLayout) v);
                            }
                        }

                        Log.from(HalfAndHalfActivity.this).info(v.toString() + " - " + sizeName);
                    }
                }
            });

            // Comes after the listener is attached because an inactive tab, one whose size has no
            // doughs for this product, has its listener removed here; the reverse order would
            // leave it clickable.
            setActive(relativeLayout, productDough.getDoughsBySizeName(doughSizes.get(i)).size() != 0);

            TextView tabTitle = ButterKnife.findById(relativeLayout, R.id.tabTitle);
            tabTitle.setText(doughSizes.get(i).toUpperCase(locale));

            ImageView icon = ButterKnife.findById(relativeLayout, R.id.tabIcon);
            Picasso.with(this).load(doughSizesUrl.get(i)).into(icon);

            tabLayoutLinearLayout.addView(relativeLayout, i);
        }

        // get the default dough type and display it
        if (basketProduct != null) {
            // Starting dough: the basket product's dough, else the dough stored in DominosData for
            // this product's unique id, else the product's default dough.
            selectedDough = basketProduct.getDough();
        } else {
            selectedDough = DominosData.getInstance().getPizzaSelectedDoughs().get(product.getUniqueId());
        }

        if (selectedDough == null) {
            selectedDough = product.getProductDough(DominosData.getInstance().getMenu()).getDefaultDough();
        }

        setupPanTypes(selectedDough.getSizeName());
        // Marks the tab whose position in doughSizes matches the starting dough's size name.
        int selectedPosition = doughSizes.indexOf(selectedDough.getSizeName());
        setButtonSelected(buttons.get(selectedPosition));

        // select the second size by default
        if (doughSizes.size() > 1) {
            // With more than one size, a click on the second tab is simulated, which runs its
            // listener and replaces the dough list and tab marker set just above; an inactive
            // second tab has no listener, so the starting size stays shown.
            buttons.get(1).performClick();
        }

        try {
            // customizeDoughAdapter is still null if setupPanTypes failed before creating it; any
            // exception here is logged instead of stopping the setup.
            customizeDoughAdapter.setSelectedDough(selectedDough);
        } catch (Exception e) {
            Log.from(this).error(e);
        }
    }

    /**
     * Dims an inactive tab to 30% opacity and removes its click listener; an active tab keeps
     * whatever listener it already has.
     */
    private void setActive(RelativeLayout relativeLayout, boolean active) {
        relativeLayout.setAlpha(active ? 1.0f : 0.3f);

        if (!active) {
            relativeLayout.setOnClickListener(null);
        }
    }

    private void setButtonSelected(RelativeLayout relativeLayoutSelected) {
        // Tabs are compared by identity, so only the selected tab's marker is VISIBLE; INVISIBLE
        // keeps the space of the others so the tab heights do not change.
        for (RelativeLayout relativeLayout : buttons) {

            int visibility = View.INVISIBLE;

            if (relativeLayout.equals(relativeLayoutSelected)) {
                visibility = View.VISIBLE;
            }
            View selectedImageView = ButterKnife.findById(relativeLayout, R.id.selectedImageView);
            selectedImageView.setVisibility(visibility);
        }
    }

    private void setupPanTypes(String panSizeName) {
        // Replaces both the layout manager and the adapter on every size change; any exception is
        // logged rather than propagated.
        try {
            // display the pan types
            selectDoughRecyclerView.setHasFixedSize(false);
            selectDoughRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            customizeDoughAdapter = new CustomizeDoughAdapter(
                    productDough.getDoughsBySizeName(
                            panSizeName), this);
            selectDoughRecyclerView.setNestedScrollingEnabled(false);
            selectDoughRecyclerView.setAdapter(customizeDoughAdapter);
        } catch (Exception e) {
            Log.from(this).error(e);
        }
    }

}
