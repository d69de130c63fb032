package com.quavebex.dominos;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavebex.dominos.adapters.StoresAdapter;
import com.quavebex.dominos.custom.DominosActivity;
import com.quavebex.dominos.custom.StoreDistanceComparator;
import com.quavebex.dominos.library.FusedLocationAccess;
import com.quavebex.dominos.retrofit.DominosRestClient;
import com.quavebex.dominos.retrofit.objects.DominosCallback;
import com.quavebex.dominos.retrofit.objects.actions.ActionCode;
import com.quavebex.dominos.retrofit.objects.stores.Store;
import com.quavebex.dominos.retrofit.objects.stores.StoresResponse;
import com.quavebex.dominos.utilities.AnalyticsUtilities;
import com.quavebex.dominos.utilities.DominosData;
import com.quavebex.dominos.utilities.Utilities;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Lists the stores, with a "closest three" section when a location is known. When justShowMenu is
 * true, the bottom navigation and location updates are skipped.
 */
public class SelectStoreActivity extends DominosActivity {
	private static final String TAG = "SelectStoreActivity";
	public static final int REQUEST_CODE_ORDER = 12;

	@BindView(R.id.closestStoresRecyclerView)
	RecyclerView closestStoresRecyclerView;
	private StoresAdapter closestStoresAdapter;

	@BindView(R.id.allStoresRecyclerView)
	RecyclerView allStoresRecyclerView;
	private StoresAdapter allStoresAdapter;

	@BindView(R.id.relativeLayoutClosestStores)
	RelativeLayout closestStoresRelativeLayout;

	/**
	 * Filled from the "justShowMenu" intent extra and may still be null. onCreate turns null into
	 * false.
	 */
	@Nullable
	Boolean justShowMenu = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_store);

		setSupportActionBar(ButterKnife.findById(this, R.id.toolbar));

		// Check for the location permissions.
		FusedLocationAccess.getInstance(this).checkPermission(this);

		// Without this, unboxing a null Boolean in the checks below would throw a
		// NullPointerException.
		if (justShowMenu == null) {
			justShowMenu = false;
		}

		// When only showing the menu, hide the navigation bar.
		if (justShowMenu) {
			ButterKnife.findById(this, R.id.bottom_navigation_bar).setVisibility(View.GONE);
		} else {
			// Get handle to the bottom navigation bar.
			setUpBottomNavigation(R.id.relativeLayoutNavOrder);

			// Remove the onClickListener of the order navigation item.
			ButterKnife.findById(this, R.id.relativeLayoutNavOrder).setOnClickListener(null);

			// Show how many items are in the basket.
			showBasketContents();

		}

		// Enable back button.
		enableBackButton();

		// Initialize location recyclerview.
		if (!justShowMenu) {
			// Skipped when only showing the menu: setStoreAdapter then has no location, so this
			// list never gets an adapter.
			closestStoresRecyclerView.setHasFixedSize(true);
			closestStoresRecyclerView.setLayoutManager(new LinearLayoutManager(this));
			closestStoresRecyclerView.setNestedScrollingEnabled(false);
		}

		// Initialize all store recyclerview
		allStoresRecyclerView.setHasFixedSize(true);
		allStoresRecyclerView.setLayoutManager(new LinearLayoutManager(this));
		allStoresRecyclerView.setNestedScrollingEnabled(false);

		// Initialize stores.
		getStores();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The location is not used when only showing the menu.
		if (!justShowMenu) {
			FusedLocationAccess.getInstance(this).enableLocationListener(this);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		// The location is not used when only showing the menu.
		if (!justShowMenu) {
			FusedLocationAccess.getInstance(this).disableLocationListener(this);
		}
	}

	/**
	 * The location helper handles the permission result first, so the location listener can react
	 * to a grant.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode,
										   @NonNull String permissions[],
										   @NonNull int[] grantResults) {
		FusedLocationAccess.getInstance(this).onRequestPermissionsResult(this, requestCode, permissions,
				grantResults);
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	/**
	 * Called with the fetched stores. A null location (menu-only mode or no fix) hides the closest
	 * section. The full list is still shown in received order.
	 */
	public void setStoreAdapter(List<Store> storeList) {
		// Get the users current location.
		Location currentLocation = justShowMenu ? null :
				FusedLocationAccess.getInstance(this).getLocation(this);

		if (currentLocation == null) { // No location available.
			// Hide the closest stores.
			closestStoresRelativeLayout.setVisibility(View.GONE);

			// Track in Google Analytics.
			AnalyticsUtilities.sendToGoogleAnalytics("Nearest Stores", this);
		} else {
			// Show the closest stores.
			closestStoresRelativeLayout.setVisibility(View.VISIBLE);

			// Build a new array list with the distance correctly set for each entry.
			List<Store> withDistances = new ArrayList<>();
			// Distances are written into the same Store objects held by storeList. Sorting the
			// copy leaves storeList's order unchanged.
			for (Store store : storeList) {
				store.setDistance(Utilities.distanceInKm(store, currentLocation));
				withDistances.add(store);
			}

			// Sort the array.
			Collections.sort(withDistances, new StoreDistanceComparator());

			// Only show the closest 3 stores.
			List<Store> closestStores = withDistances.subList(0,
					withDistances.size() < 3 ? withDistances.size() : 3);

			// Set the adapter with the 3 closest stores.
			closestStoresAdapter = new StoresAdapter(closestStores, justShowMenu, this);
			// closestStores is a view backed by withDistances, for example 5 stores give the first
			// 3 and 2 stores give both. The backing list must not be resized while the adapter
			// uses it.
			closestStoresRecyclerView.setAdapter(closestStoresAdapter);

			// Track in Google Analytics.
			if (justShowMenu) {
				AnalyticsUtilities.sendToGoogleAnalytics("Select Store - Logged Out", this);
			} else {
				AnalyticsUtilities.sendToGoogleAnalytics("Select Store", this);
			}
		}

		// Set the adapter with all stores.
		allStoresAdapter = new StoresAdapter(storeList, justShowMenu, this);
		// Built in every case, so the all-stores list shows even without a location.
		allStoresRecyclerView.setAdapter(allStoresAdapter);
	}

	/**
	 * Only a successful return from the order screen closes this one. A cancel brings the user
	 * back to the store list.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// If the order activity returned successfully, end this activity.
		if (requestCode == REQUEST_CODE_ORDER && resultCode == Activity.RESULT_OK) {
			finish();
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * GET_STORES is the action code passed to the getStores callback. Receiving it fetches the
	 * stores again.
	 */
	@Override
	public void handleActionCode(ActionCode actionCode) {
		if (actionCode == ActionCode.GET_STORES) {
			getStores();
		}
	}

	@Override
	public View getAView() {
		return closestStoresRelativeLayout;
	}

	/**
	 * Retrieves all the stores.
	 */
	private void getStores() {
		// The stores are saved to DominosData before the adapters are built from the same
		// response.
		DominosRestClient.with(this).getStores().enqueue(
			new DominosCallback<StoresResponse, DominosActivity>
				(this, ActionCode.GET_STORES) {
				@Override
				public void handleSuccessResponse(StoresResponse response) {
					// Copy the stores that were sent by Dominos.
					DominosData.getInstance().setAvailableStores(response.getStores());

					// Initialize the stores adapter.
					setStoreAdapter(response.getStores());
				}
			});
	}

	@Override
	public String getName() {
		return TAG;
	}
}
