/*
 * Shows a map of carry-out stores centred on the chosen store, then lets the user pick a pickup
 * time before moving on to the menu. onCreate reads the injected storeId, fills in the store name
 * and address, and requests the map; onMapReady then adds a marker for each available store. The
 * next button fetches the store's times from the server, keeps the time-to-store-id map in
 * storeTimes, and opens a time picker. Choosing a time or NOW starts MenuActivity for a result,
 * and a RESULT_OK reply closes this screen. storeTimes must be set before startMenuActivity runs.
 */
package com.quavebex.dominos;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.f2prateek.dart.InjectExtra;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.quavebex.dominos.custom.DominosActivity;
import com.quavebex.dominos.dialogs.CustomTimePickerDialog;
import com.quavebex.dominos.dialogs.DominosTimePickerDialog;
import com.quavebex.dominos.library.FusedLocationAccess;
import com.quavebex.dominos.library.Log;
import com.quavebex.dominos.retrofit.DominosRestClient;
import com.quavebex.dominos.retrofit.objects.DominosCallback;
import com.quavebex.dominos.retrofit.objects.actions.ActionCode;
import com.quavebex.dominos.retrofit.objects.stores.Store;
import com.quavebex.dominos.retrofit.objects.stores.StoreTimesResponse;
import com.quavebex.dominos.utilities.AnalyticsUtilities;
import com.quavebex.dominos.utilities.DominosCodes;
import com.quavebex.dominos.utilities.DominosData;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class CarryOutStoreActivity extends DominosActivity implements
        OnMapReadyCallback, TimePickerDialog.OnTimeSetListener, View.OnClickListener {
    private static final String TAG = "CarryOutStoreActivity";
    /**
     * Request code for MenuActivity; onActivityResult finishes this screen only when this request
     * comes back with RESULT_OK.
     */
    private static final int RESULT_REQUEST = 23;
    @InjectExtra int storeId;

    @BindView(R.id.storeNameTextView)       TextView    storeNameTextView;
    @BindView(R.id.storeAddressTextView)    TextView    storeAddressTextView;
    @BindView(R.id.addressCardView)         CardView addressCardView;

    private GoogleMap mMap;
    private Store store;
    private BitmapDescriptor pinIcon;
    /**
     * Maps each offered time label, including "NOW" when the server offers it, to the store id
     * sent to MenuActivity. It stays null until the first times response arrives.
     */
    private Map<String, String> storeTimes;
    private CustomTimePickerDialog customTimePickerDialog;

    @OnClick(R.id.gpsImageButton)
    public void onGpsImageButtonClick() {
        // Centres the camera on the device's last known location at zoom 15; if no location is
        // known, nothing happens.
        Location mLastLocation = FusedLocationAccess.getInstance(this).getLastKnownLocation(this);
        if (mLastLocation == null) return;

        LatLng latLng = new LatLng(mLastLocation.getLatitude(), mLastLocation.getLongitude());
        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
    }

    @OnClick(R.id.nextImageButton)
    public void onNextImageButtonClick() {
        // Each tap requests the times again, and the picker is shown only after the server
        // answers.
        getStoreTimes("" + storeId);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carry_out_store);

        Toolbar toolbar = ButterKnife.findById(this, R.id.toolbar);
        setSupportActionBar(toolbar);
        FusedLocationAccess.getInstance(this).checkPermission(this);

        if(storeId == -1) onBackPressed();

        // A store id unknown to DominosData leaves both text views blank rather than failing, and
        // onMapReady then does not centre the camera.
        store = DominosData.getInstance().getStoreById(storeId);
        if(store == null) {
            storeNameTextView.setText("");
            storeAddressTextView.setText("");
        } else {
            storeNameTextView.setText(store.getStoreName());
            storeAddressTextView.setText(store.getFullAddress());
        }

        setUpBottomNavigation(R.id.relativeLayoutNavOrder);

        // Removes the click listener from this screen's own navigation item, so tapping the order
        // tab here does nothing.
        ButterKnife.findById(this, R.id.relativeLayoutNavOrder).setOnClickListener(null);
        showBasketContents();
        enableBackButton();

        SupportMapFragment mMapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // Map setup continues asynchronously in onMapReady.
        mMapFragment.getMapAsync(this);
    }


    @Override
    public void onMapReady(GoogleMap googleMap) {
        pinIcon = BitmapDescriptorFactory.fromResource(R.drawable.icon_dominos_small);
        mMap = googleMap;
        mMap.getUiSettings().setMapToolbarEnabled(false);
        mMap.getUiSettings().setMyLocationButtonEnabled(false);

        // Measures the address card without constraints to get its natural height. That height
        // plus 50 px becomes the map's bottom padding, so the map's centre and controls sit above
        // the card; for example, a 200 px card gives 250 px of padding.
        addressCardView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        addressCardView.getMeasuredWidth();

        int height = addressCardView.getMeasuredHeight();
        mMap.setPadding(0, 0, 0, height + 50);

        // Every available store gets the same pin, not just the selected one.
        List<Store> stores = DominosData.getInstance().getAvailableStores();
        for(Store store : stores) {
            mMap.addMarker(createMarker(store));
        }

        // Without a known store, the camera keeps its default position.
        if(store != null) {
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(store.getLatLng(), 15));
        }

        FusedLocationAccess.getInstance(this).enableMyLocation(this, mMap);
    }

    private MarkerOptions createMarker(Store store) {
        return new MarkerOptions()
                .position(store.getLatLng())
                .icon(pinIcon);
    }

    @Override
    public void handleActionCode(ActionCode actionCode) {
        // Only GET_STORE_TIMES is handled here, by requesting the times again; other action codes
        // are ignored.
        if(actionCode == ActionCode.GET_STORE_TIMES) {
            getStoreTimes("" + storeId);
        }
    }

    @Override
    public View getAView() {
        return ButterKnife.findById(this, R.id.map);
    }

    private void showTimePickerDialog(List<String> timesList) {
        // The last flag is true only when "NOW" is one of the offered labels. The activity is
        // passed in several roles, and onClick below handles the NOW choice.
        customTimePickerDialog = DominosTimePickerDialog.make(this,this, this, Calendar.getInstance(), timesList,timesList.contains("NOW"));
        customTimePickerDialog.show(getFragmentManager(), "PickerTime");
    }

    @Override
    public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
        // The label built from the store_time_format resource is later used as a key into
        // storeTimes, so it must match the server's labels.
        String time = String.format(getResources().getString(R.string.store_time_format), hourOfDay, minute);

        Log.from(this).info("SELECTED TIME: " + time);
        startMenuActivity(time);
        AnalyticsUtilities.sendToGoogleAnalytics("Select Delivery Time","Time Delayed", "Time Delayed", this);
    }

    @Override
    public void onClick(View view) {
        Log.from(this).info("SELECTED TIME: NOW");
        // Any click reaching this listener is taken as choosing NOW; the picker is dismissed
        // before the menu opens.
        customTimePickerDialog.dismiss();
        startMenuActivity("NOW");
        AnalyticsUtilities.sendToGoogleAnalytics("Select Delivery Time","Now", "Now", this);
    }

    @Override
    public String getName() {
        return CarryOutStoreActivity.class.getSimpleName();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == RESULT_REQUEST) {
            if(resultCode == RESULT_OK) {
                // Closes this screen once the menu flow reports success; any other result keeps
                // the user here to pick again.
                finish();
            }
        }
    }

    public void startMenuActivity(String time) {
        // The store id passed on is looked up in storeTimes for the chosen time label, not taken
        // from the storeId field.
        Intent intent = Henson.with(this)
                .gotoMenuActivity()
                .justShowMenu(false)
                .orderType(DominosCodes.DeliveryMethod.CARRY_OUT)
                .storeId(storeTimes.get(time))
                .time(time)
                .build();
        // Clears any delivery address from the shared order, so a carry-out order starts with no
        // address set.
        DominosData.getInstance().getOrderInfo().address_id = null;
        DominosData.getInstance().getOrderInfo().selectedCustomerAddress = null;
        startActivityForResult(intent, RESULT_REQUEST);
    }

    public void setStoreTimes(Map<String, String> storeTimes) {
        this.storeTimes = storeTimes;
    }

    /**
     * Tags the call with GET_STORE_TIMES, the same code that handleActionCode answers by calling
     * this method again.
     */
    private void getStoreTimes(final String storeId) {
        DominosRestClient.with(this)
                .getCarryOutStoreTimes(storeId).enqueue(new DominosCallback<StoreTimesResponse, DominosActivity>(this, ActionCode.GET_STORE_TIMES) {
            @Override
            public void handleSuccessResponse(StoreTimesResponse response) {
                // The key order of the returned map sets the order of the times handed to the
                // picker.
                Map<String, String> times = response.getStoreTimesMap();
                setStoreTimes(times);
                List<String> timesList = new ArrayList<>();
                timesList.addAll(times.keySet());
                showTimePickerDialog(timesList);
            }
        });
    }
}
