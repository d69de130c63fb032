/*
 * Shows the store menu as swipeable tabs: an optional deals tab comes first, then one tab per menu
 * category, after the menu is fetched for the store, delivery method and time given as extras.
 * When not in justShowMenu mode, onCreate writes those values into the shared DominosData order
 * info and starts a basket. getMenu() then requests the menu, and on success the callback stores
 * it, builds the tabs and lets a pending banner link choose the tab, product or combo to open.
 * Pressing back with items in the basket asks for confirmation, and an order-notification
 * broadcast closes the activity with RESULT_OK.
 */
package com.quavebex.dominos;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.quavebex.dominos.custom.CountrySettings;
import com.quavebex.dominos.custom.DominosActivity;
import com.quavebex.dominos.custom.UpsellComparator;
import com.quavebex.dominos.dialogs.DominosAlertDialog;
import com.quavebex.dominos.fragments.menu.DealsFragment;
import com.quavebex.dominos.fragments.menu.MenuFragment;
import com.quavebex.dominos.library.Log;
import com.quavebex.dominos.retrofit.DominosRestClient;
import com.quavebex.dominos.retrofit.objects.DominosCallback;
import com.quavebex.dominos.retrofit.objects.actions.ActionCode;
import com.quavebex.dominos.retrofit.objects.banners.BannerLink;
import com.quavebex.dominos.retrofit.objects.menu.Combo;
import com.quavebex.dominos.retrofit.objects.menu.Menu;
import com.quavebex.dominos.retrofit.objects.menu.MenuCategory;
import com.quavebex.dominos.retrofit.objects.menu.Product;
import com.quavebex.dominos.utilities.AnalyticsUtilities;
import com.quavebex.dominos.utilities.DominosCodes;
import com.quavebex.dominos.utilities.DominosData;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;

public class MenuActivity extends DominosActivity {
    private static final String TAG = "MenuActivity";
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    private ViewPagerAdapter viewPagerAdapter;
    /**
     * These four fields take their values from the launch extras of the same names; see
     * MenuActivity$$ExtraInjector.
     */
    String storeId;
    DominosCodes.DeliveryMethod orderType;
    String time;
    boolean justShowMenu;

    /**
     * Opacity of unselected tab views; the selected tab is raised to 1.0 by the listener in
     * setupTabIcons.
     */
    private static final float TAB_ALPHA = 0.7f;

    private AlertDialog alertDialog;

    /**
     * Set by the dialog's Yes button so that the onBackPressed() call which follows skips the
     * confirmation and really leaves.
     */
    private boolean exitConfirmed = false;

    private IntentFilter intentFilter;
    /**
     * Registered in onResume with the filter from getIntentFilter(); the order-notification action
     * finishes the menu through close().
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction() != null && intent.getAction().equals("com.quavebex.dominos.NOTIFICATION_INTENT_ORDER")){
                close();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);
        setSupportActionBar(ButterKnife.findById(this, R.id.toolbar));
        TextView activityTitle = ButterKnife.findById(this, R.id.activityTitle);
        // Browsing mode hides the bottom navigation. Ordering mode highlights the order item and
        // clears its click listener, so tapping it while already here does nothing.
        if (justShowMenu){
            ButterKnife.findById(this, R.id.bottom_navigation_bar).setVisibility(View.GONE);
            activityTitle.setText(R.string.menu_title_not_logged_in);
        }else{
            activityTitle.setText(R.string.menu_title);
            setUpBottomNavigation(R.id.relativeLayoutNavOrder);
            ButterKnife.findById(this, R.id.relativeLayoutNavOrder).setOnClickListener(null);
        }
        enableBackButton();
        AnalyticsUtilities.sendToGoogleAnalytics("Menu", this);
        // Only an ordering session writes the store, delivery type and time into the shared order
        // info and starts a basket. Browsing leaves that shared state as it was.
        if (!justShowMenu) {
            DominosData.getInstance().getOrderInfo().store_id = storeId;
            DominosData.getInstance().getOrderInfo().deliveryType = orderType;
            DominosData.getInstance().getOrderInfo().time = time;
            DominosData.getInstance().initializeBasket();
        }

        // The adapter starts empty; fragments are added in setupTabIcons() once the menu has
        // arrived.
        viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());

        alertDialog = new DominosAlertDialog.Builder(this).setTitle(R.string.attention)
                .setMessage(R.string.menu_exit_alert).setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The flag is set first so the onBackPressed() below goes straight to
                        // super instead of showing this dialog again. Coupons, doughs and basket
                        // are cleared before leaving.
                        exitConfirmed = true;
                        DominosData.getInstance().getSelectedCoupons().clear();
                        DominosData.getInstance().getPizzaSelectedDoughs().clear();
                        DominosData.getInstance().destroyBasket();
                        DominosData.getInstance().getBasket().setDependentItems(new ArrayList<>());
                        onBackPressed();
                    }
        }).setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create();

        // Tabs are built only inside this request's success callback, not here.
        getMenu();
    }

    @Override
    protected void onResume() {
        super.onResume();
        showBasketContents();
        // Registered again on every resume.
        registerReceiver(broadcastReceiver, getIntentFilter());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs on every destroy, including in browsing mode, so the shared basket never outlives
        // this screen.
        DominosData.getInstance().destroyBasket();
        try {
            // unregisterReceiver throws IllegalArgumentException when the receiver is not
            // registered, for example when the activity is destroyed before onResume; that case is
            // caught and logged.
            unregisterReceiver(broadcastReceiver);
        } catch(RuntimeException e){
            Log.from(this).error(e);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0:
                // Pass a successful result of the started activity on and close the menu
                if (resultCode == RESULT_OK) {
                    setResult(RESULT_OK);
                    finish();
                }
                break;
            default:
                break;
        }
    }

    /**
     * The filter is built on first use and cached; it matches only the order-notification action.
     */
    private IntentFilter getIntentFilter() {
        if(intentFilter == null) {
            intentFilter = new IntentFilter();
            intentFilter.addAction("com.quavebex.dominos.NOTIFICATION_INTENT_ORDER");
        }
        return intentFilter;
    }

    private void close(){
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Inflates a custom tab view: the name is upper-cased in the app locale and then passed
     * through CountrySettings.upperCase, the icon is loaded by Picasso with a placeholder, and the
     * view is dimmed to TAB_ALPHA. The tab at index must already exist, which setupWithViewPager
     * provides.
     */
    private void setupTab(int index, String name, String imageUrl)
    {
        Locale locale = DominosData.getInstance().getLocale();
        RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.menu_tab, null);
        TextView tabTitle = ButterKnife.findById(relativeLayout, R.id.tabTitle);
        tabTitle.setText(CountrySettings.upperCase(name.toUpperCase(locale)));
        ImageView tabIcon = ButterKnife.findById(relativeLayout, R.id.tabIcon);
        Picasso.with(this).load(imageUrl).placeholder(R.drawable.icon_dominos_small).into(tabIcon);
        relativeLayout.setAlpha(TAB_ALPHA);
        tabLayout.getTabAt(index).setCustomView(relativeLayout);
    }

    @Override
    public void onBackPressed() {

        // The confirmation appears only when the basket holds items and the user has not already
        // confirmed.
        if(!exitConfirmed && DominosData.getInstance().countBasketItems() != 0){
            alertDialog.show();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Page order sets tab indexes: the deals page is at 0 when the menu has combos, then category
     * i is at i + firstTab. For example, with combos and 3 categories there are 4 pages and
     * category 2 is at tab 3. Any exception is logged and may leave the tabs only partly set up.
     */
    private void setupTabIcons()
    {
        try {

            int firstTab = 0;

            if (DominosData.getInstance().getMenu().containsCombos()) {
                viewPagerAdapter.addFrag(DealsFragment.newInstance(justShowMenu));
                firstTab = 1;
            }

            for (int i = 0; i < DominosData.getInstance().getMenu().getCategories().size(); i++) {
                viewPagerAdapter.addFrag(MenuFragment.newInstance(i, justShowMenu));
            }

            viewPager.setAdapter(viewPagerAdapter);
            // setupWithViewPager creates one tab per adapter page, which is why the custom views
            // are attached only after this call.
            tabLayout.setupWithViewPager(viewPager);

            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    try {
                        // getCustomView() returns null for a tab without a custom view; the
                        // resulting exception is caught and logged.
                        tab.getCustomView().setAlpha(1.0f);
                    } catch (Exception e) {
                        Log.from(TAG).error(e);
                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    try {
                        tab.getCustomView().setAlpha(TAB_ALPHA);
                    } catch (Exception e) {
                        Log.from(TAG).error(e);
                    }
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                    try {
                        tab.getCustomView().setAlpha(1.0f);
                    } catch (Exception e) {
                        Log.from(TAG).error(e);
                    }
                }
            });

            if(firstTab == 1) {
                setupTab(0, DominosData.getInstance().getMenu().getDealsName(), DominosData.getInstance().getMenu().getDealsImageUrl());
            }

            for(int i = 0; i < DominosData.getInstance().getMenu().getCategories().size(); i++) {
                MenuCategory category = DominosData.getInstance().getMenu().getCategories().get(i);
                setupTab(firstTab + i, category.getName(), category.getImageUrl());
            }
        } catch (Exception e) {
            Log.from(TAG).error(e);
        }
    }

    @Override
    public void handleActionCode(ActionCode actionCode) {
        // Retries the menu request when the shared error handling reports GET_MENU, the code that
        // getMenu() passes to its callback.
        if(actionCode == ActionCode.GET_MENU){
            getMenu();
        }
    }

    @Override
    public View getAView() {
        return viewPager;
    }

    /**
     * getTabAt returns null for an out-of-range index, so the select() call then throws; the
     * exception is caught and logged, and no tab changes.
     */
    private void setSelectedTab(int index)
    {
        try {
            TabLayout.Tab tab = tabLayout.getTabAt(index);
            tab.select();
        } catch (Exception e) {
            Log.from(this).error(e);
        }
    }

    private void setDefaultTab()
    {
        Log.from(this).info("setDefaultTab");
        // Index 1 skips the deals tab so the first category is selected.
        setSelectedTab(DominosData.getInstance().getMenu().containsCombos() ? 1 : 0 );
    }

    /**
     * Returns null when the position holds the DealsFragment, which makes the cast fail, or when
     * the position is out of range. Callers treat null as "product not found".
     */
    private MenuFragment getMenuFragment(int position)
    {
        try {
            return (MenuFragment) viewPagerAdapter.getItem(position);
        } catch (Exception e) {
            Log.from(this).error(e);
        }
        return null;
    }

    /**
     * When the menu has no combos, position 0 holds a MenuFragment, the cast fails, and the method
     * returns null.
     */
    private DealsFragment getDealsFragment()
    {
        try {
            return (DealsFragment) viewPagerAdapter.getItem(0);
        } catch (Exception e) {
            Log.from(this).error(e);
        }
        return null;
    }

    /**
     * Reads the banner link and deletes it at once so it is acted on only once. The default tab is
     * used when there is no link or when its delivery type differs from the order's. A link type
     * of NONE matches any delivery type.
     */
    private void positionTheCorrectTab()
    {

        BannerLink bannerLink = DominosData.getInstance().getBannerLink();
        DominosData.getInstance().deleteBannerLink();

        if(bannerLink == null) {
            setDefaultTab();
            return;
        }

        if(!(DominosData.getInstance().getOrderInfo().deliveryType == bannerLink.getDeliveryType() || bannerLink.getDeliveryType() == DominosCodes.DeliveryMethod.NONE)) {
            setDefaultTab();
            return;
        }

        Log.from(this).info(new Gson().toJson(bannerLink));

        if(bannerLink.getItemType() == BannerLink.ItemType.CATEGORY) {
            MenuCategory menuCategory = DominosData.getInstance().getMenu().getCategoryById(bannerLink.getItemId());
            if(menuCategory == null) {
                showMessageDialog(R.string.selected_category_not_found);
            } else {
                // With combos, category list index 2 maps to tab 3; without combos it maps to tab
                // 2.
                int firstTabOffset = DominosData.getInstance().getMenu().containsCombos() ? 1 : 0;
                int indexOfCategory = DominosData.getInstance().getMenu().getCategories().indexOf(menuCategory);

                if (indexOfCategory == -1) {
                    setSelectedTab(0);
                } else {
                    setSelectedTab(indexOfCategory + firstTabOffset);
                }
            }
        } else if(bannerLink.getItemType() == BannerLink.ItemType.PRODUCT) {

            Product product = DominosData.getInstance().getMenu().getProductById(bannerLink.getItemId());

            if(product == null) {
                showMessageDialog(R.string.selected_product_not_found);
            } else {
                MenuCategory menuCategory = product.getParentCategory();
                int firstTabOffset = DominosData.getInstance().getMenu().containsCombos() ? 1 : 0;
                int indexOfCategory = DominosData.getInstance().getMenu().getCategories().indexOf(menuCategory);
                // If the parent category is not in the list, indexOf gives -1. With combos, the
                // result is tab 0 (deals), the MenuFragment cast fails and the not-found dialog
                // appears. Without combos, the result is -1 and getMenuFragment returns null, with
                // the same dialog.
                int selectedTab = firstTabOffset + indexOfCategory;

                setSelectedTab(selectedTab);
                MenuFragment menuFragment = getMenuFragment(selectedTab);
                if(menuFragment == null) {
                    showMessageDialog(R.string.selected_product_not_found);
                } else {
                    if(bannerLink.getActionType() == BannerLink.ActionType.ADD_TO_BASKET) {
                        // A product with a single spec, or one that is not customizable, goes
                        // straight to add-to-basket; any other product opens customization.
                        if(product.getSpecs().size() == 1 || !product.isCustomizable()) {
                            menuFragment.moveToProductAddBasket(product);
                        } else {
                            menuFragment.moveToProductCustomizeProduct(product);
                        }
                    } else {
                        menuFragment.moveToProduct(product);
                    }
                }
            }

        } else  if(bannerLink.getItemType() == BannerLink.ItemType.COMBO) {

            if(DominosData.getInstance().getMenu().getCombos() == null) {
                showMessageDialog(R.string.selected_offer_not_found);
            } else {
                // Tab 0 is the deals page whenever combos exist, because setupTabIcons adds it
                // first.
                setSelectedTab(0);
                Combo combo = DominosData.getInstance().getMenu().getComboById(bannerLink.getItemId());
                if(combo == null) {
                    showMessageDialog(R.string.selected_offer_not_found);
                } else {
                    DealsFragment dealsFragment = getDealsFragment();
                    if(dealsFragment == null) {
                        showMessageDialog(R.string.selected_offer_not_found);
                    } else {
                        dealsFragment.selectCombo(combo);
                    }
                }
            }

        } else {
            setDefaultTab();
        }

    }

    /**
     * Keeps fragments in the order they were added and returns those exact instances from getItem.
     * Page titles are null because each tab uses a custom view.
     */
    private class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager supportFragmentManager) {
            super(supportFragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFrag(Fragment fragment)
        {
            mFragmentList.add(fragment);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return null;
        }
    }

    /**
     * Returns the basket icon's on-screen position as {x, y}, or {0, 0} when that view is not in
     * the current layout.
     */
    public int[] getBasketXY() {

        View basketIcon = ButterKnife.findById(this, R.id.imageView);

        int[] xy = new int[2];

        if(basketIcon != null) {
            basketIcon.getLocationOnScreen(xy);
        } else {
            xy[0] = 0;
            xy[1] = 0;
        }

        return xy;
    }

    private void getMenu() {
        // The callback receives ActionCode.GET_MENU so that handleActionCode can retry this same
        // request.
        getMenuCall().enqueue(new DominosCallback<Menu, DominosActivity>(this, ActionCode.GET_MENU) {
            @Override
            public void handleSuccessResponse(Menu menu) {
                // The menu is stored and initialized before the tabs are built, because
                // setupTabIcons and positionTheCorrectTab read it back from DominosData.
                DominosData.getInstance().setMenu(menu);
                DominosData.getInstance().getMenu().initialize();
                menu.checkForHalfAndHalf();

                List basketSuggestions = DominosData.getInstance().getMenu().getBasketSuggestions();
                // Basket suggestions are ordered with UpsellComparator before they are stored for
                // later use.
                Collections.sort(basketSuggestions, new UpsellComparator());
                DominosData.getInstance().setBasketSuggestions(basketSuggestions);

                // Tabs must exist before positionTheCorrectTab() selects one; the banner link is
                // deleted again afterwards.
                setupTabIcons();
                positionTheCorrectTab();
                DominosData.getInstance().deleteBannerLink();
            }
        });
    }

    private Call<Menu> getMenuCall() {
        DominosData.getInstance().getCustomer();
        // orderType is dereferenced here, so it must be non-null in browsing mode as well.
        return DominosRestClient.with(this).getMenu("", storeId, orderType.value(), time);
    }

    @Override
    public String getName() {
        return TAG;
    }
}
