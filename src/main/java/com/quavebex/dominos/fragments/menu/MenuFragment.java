/*
 * Shows the products of one menu category and carries out requests to scroll to, add or customize
 * a product. newInstance stores the category position and a flag, onCreate resolves the category
 * from the shared menu in DominosData, and onCreateView builds the list and runs any pending
 * request. Each of the three public setters records a product in a field. It acts at once if the
 * view exists; otherwise applyPendingActions handles the request when the view is next created.
 */
package com.quavebex.dominos.fragments.menu;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.quavebex.dominos.Henson;
import com.quavebex.dominos.MenuActivity;
import com.quavebex.dominos.R;
import com.quavebex.dominos.adapters.MenuAdapter;
import com.quavebex.dominos.custom.DominosFragment;
import com.quavebex.dominos.retrofit.objects.actions.ActionCode;
import com.quavebex.dominos.retrofit.objects.menu.MenuCategory;
import com.quavebex.dominos.retrofit.objects.menu.Product;
import com.quavebex.dominos.utilities.DominosData;
import com.quavebex.dominos.utilities.Utilities;

import java.util.List;

public class MenuFragment extends DominosFragment {

    private static final String CATEGORY_POSITION = "category_position";
    private static final String JUST_SHOW_MENU = "just_show_menu";
    private static final String TAG = "MenuFragment";
    private MenuAdapter menuAdapter = null;
    @BindView(R.id.menuRecyclerView)
    RecyclerView menuRecyclerView;
    private boolean justShowMenu;
    /**
     * Position in the menu's category list, or -1 when the argument is missing.
     */
    private Integer categoryPosition;
    private MenuCategory category;
    private String categoryName;
    /**
     * Requests waiting for the view to exist. Each one is nulled once it has been handled.
     */
    private Product moveToProduct, addProduct, customizeProduct;

    public static MenuFragment newInstance(Integer categoryPosition, Boolean justShowMenu) {
        MenuFragment fragment = new MenuFragment();
        Bundle args = new Bundle();
        args.putInt(CATEGORY_POSITION, categoryPosition);
        args.putBoolean(JUST_SHOW_MENU, justShowMenu);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public String getName() {
        // Prefixes the tag with the category name, so each category's fragment reports its own
        // name.
        return categoryName + " " + TAG;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Arguments are read before super.onCreate. Any exception while resolving the category
        // finishes the host activity.
        try {
            if (getArguments() != null) {
                categoryPosition = getArguments().getInt(CATEGORY_POSITION, -1);
                // Looks the category up in the menu held by DominosData, so that menu must be
                // loaded before this fragment is created.
                category = DominosData.getInstance().getMenu().getCategories().get(categoryPosition);
                categoryName = category.getName();
                justShowMenu = getArguments().getBoolean(JUST_SHOW_MENU, false);
            }
        } catch (Exception e) {
            getActivity().finish();
        }

        super.onCreate(savedInstanceState);
    }

    @Override
    public View getAView() {
        return menuRecyclerView;
    }

    @Override
    public void handleActionCode(ActionCode actionCode) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(
                R.layout.fragment_menu, container, false);
        this.bind(rootView);

        menuRecyclerView.setHasFixedSize(true);
        menuRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // Uses the category resolved in onCreate. The adapter also receives this fragment.
        setupAdapter(category.getProducts());

        // Must run after setupAdapter, because the scroll asks menuAdapter for the product's
        // position.
        applyPendingActions();

        return rootView;
    }

    /**
     * Applies the actions requested before the view existed, from onCreateView, or at once when a
     * setter is called while the view exists. They are then cleared so a recreated view does not
     * repeat them.
     */
    private void applyPendingActions() {
        if (addProduct != null) {
            // The basket contents are shown only when adding reports success. Either way, the list
            // then scrolls to the product.
            if (Utilities.addToBasket(addProduct)) {
                ((MenuActivity) getContext()).showBasketContents();
            }

            moveToProduct = addProduct;
            addProduct = null;
        }

        if (customizeProduct != null) {
            // Only an available, customizable product opens the customize screen, which receives
            // the product id. The list scrolls to the product in every case.
            if (customizeProduct.isAvailable() &&
                    customizeProduct.isCustomizable()) {
                Intent customizeIntent = Henson.with(getContext()).gotoCustomizeActivity()
                        .productId(customizeProduct.getId())
                        .build();

                getContext().startActivity(customizeIntent);
            }

            // Runs after the add step, so when both requests are pending the scroll goes to the
            // product being customized.
            moveToProduct = customizeProduct;
            customizeProduct = null;
        }

        if (moveToProduct != null) {
            menuRecyclerView.scrollToPosition(menuAdapter.getPosition(moveToProduct));

            moveToProduct = null;
        }
    }

    public void setupAdapter(List<Product> products) {

        // The products, justShowMenu and this fragment all go to the adapter.
        menuAdapter = new MenuAdapter(products, getContext(), justShowMenu, this);

        menuRecyclerView.setAdapter(menuAdapter);
    }

    /**
     * Records the target. The scroll happens at once when the view exists, else in the next
     * onCreateView.
     */
    public void moveToProduct(Product product) {
        moveToProduct = product;
        if (getView() != null) {
            applyPendingActions();
        }
    }

    /**
     * Adds the product to the basket and scrolls to it, at once if the view exists, else on the
     * next onCreateView.
     */
    public void moveToProductAddBasket(Product product) {
        addProduct = product;
        if (getView() != null) {
            applyPendingActions();
        }
    }

    /**
     * Opens customization if the product allows it and scrolls to it, with the same timing as the
     * other setters.
     */
    public void moveToProductCustomizeProduct(Product product) {
        customizeProduct = product;
        if (getView() != null) {
            applyPendingActions();
        }
    }
}
