/*
 * Lets the user pick a delivery address and then a delivery time before moving on to the menu.
 * onCreate fills the address list from the cached addresses in DominosData or, when the lookup
 * returns null, from the server. It also opens the add-address screen at once when
 * userHasNoAddress is set. Tapping an address that a store serves fetches that address's store
 * times, keeps the time-to-store map and shows a time picker. Choosing a time, or the ASAP button,
 * starts the menu for the mapped store. The chosen address is written into the shared order info
 * when the menu opens and cleared on back.
 */
package com.quavebex.dominos;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.f2prateek.dart.InjectExtra;
import com.quavebex.dominos.adapters.AddressAdapter;
import com.quavebex.dominos.custom.DominosActivity;
import com.quavebex.dominos.dialogs.CustomTimePickerDialog;
import com.quavebex.dominos.dialogs.DominosTimePickerDialog;
import com.quavebex.dominos.library.Log;
import com.quavebex.dominos.retrofit.DominosRestClient;
import com.quavebex.dominos.retrofit.objects.DominosCallback;
import com.quavebex.dominos.retrofit.objects.actions.ActionCode;
import com.quavebex.dominos.retrofit.objects.address.CustomerAddress;
import com.quavebex.dominos.retrofit.objects.address.CustomerAddressesResponse;
import com.quavebex.dominos.retrofit.objects.stores.StoreTimesResponse;
import com.quavebex.dominos.utilities.AnalyticsUtilities;
import com.quavebex.dominos.utilities.DominosCodes;
import com.quavebex.dominos.utilities.DominosData;
import com.quavebex.dominos.utilities.Utilities;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * Activity for select the desired Address.
 */
public class SelectAddressActivity extends DominosActivity implements TimePickerDialog.OnTimeSetListener, View.OnClickListener {

    private final static String TAG = "SelectAddressActivity";

    private AddressAdapter addressAdapter = null;
    /**
     * Maps each offered time label to the store id to order from, and the "NOW" label is looked up
     * here too; set by getStoreTimes before the picker is shown.
     */
    private Map<String, String> storeTimes;
    /**
     * Kept so onClick can dismiss it; assigned only in showTimePickerDialog.
     */
    private CustomTimePickerDialog timePickerDialog;

    /**
     * Set when the user taps an address a store serves; read by startMenuActivity and when
     * GET_STORE_TIMES is handled again.
     */
    private CustomerAddress selectedCustomerAddress = null;

    @BindView(R.id.addressRecyclerView)
    RecyclerView addressRecyclerView;

    /**
     * Request codes: RESULT_REQUEST for the menu screen and UPDATE_ADDRESSES for the add-address
     * screen; onActivityResult tells them apart.
     */
    private final static int RESULT_REQUEST = 77;
    private final static int UPDATE_ADDRESSES = 82;

    /**
     * Filled from the required intent extra of the same name.
     */
    @InjectExtra
    boolean userHasNoAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_select_address);
        Toolbar toolbar = ButterKnife.findById(this, R.id.toolbar);
        setSupportActionBar(toolbar);
        setUpBottomNavigation(R.id.relativeLayoutNavOrder);
        // Removes the click listener from the current order tab, so tapping it here triggers
        // nothing.
        ButterKnife.findById(this, R.id.relativeLayoutNavOrder).setOnClickListener(null);
        showBasketContents();
        enableBackButton();

        AnalyticsUtilities.sendToGoogleAnalytics("Select Address", this);

        addressRecyclerView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        addressRecyclerView.setLayoutManager(mLayoutManager);

        // A null result triggers a server fetch; otherwise the returned entries fill the list
        // immediately.
        List<CustomerAddress> cachedAddresses = Utilities.cloneAddressList(DominosData.getInstance()
                .getCustomerAddresses());
        if (cachedAddresses == null) {
            getCustomerAddresses();
        } else {
            Log.from(TAG).info("Cache Hit");
            setupAdapter(cachedAddresses);
        }

        // Runs after the list setup; the add-address screen reports back as UPDATE_ADDRESSES.
        if (userHasNoAddress) {
            onAddAddressClick();
        }
    }

    @OnClick(R.id.addAddressFloatingActionButton)
    public void onAddAddressClick() {
        // On RESULT_OK for UPDATE_ADDRESSES, onActivityResult fetches the addresses again.
        startActivityForResult(Henson.with(this).gotoAddAddressActivity()
                .profileAction(DominosCodes.ProfileAction.ADD_ADDRESS).build(), UPDATE_ADDRESSES);
    }

    /**
     * Shows the Time Picker Dialog.
     *
     * @param storeTimes, List with the available store times.
     */
    private void showTimePickerDialog(List<String> storeTimes) {
        // Opens at the current time and offers only the store's time labels; the last argument
        // tells the dialog whether "NOW" is among them. This activity is both the time listener
        // and the click listener, so a chosen time arrives in onTimeSet and the ASAP button in
        // onClick.
        timePickerDialog = DominosTimePickerDialog.make(this, this, this, Calendar.getInstance(), storeTimes,
                storeTimes.contains("NOW"));
        timePickerDialog.show(getFragmentManager(), "PickerTime");
    }

    /**
     * Called when a time was selected by the user.
     *
     * @param timePickerDialog, TimePickerDialog picker
     * @param hourOfDay,        Int with the hour of the day selected.
     * @param minute,           Int with the minute selected.
     * @param seconds,          Int with the seconds selected.
     */
    @Override
    public void onTimeSet(TimePickerDialog timePickerDialog, int hourOfDay, int minute, int seconds) {

        // Built from hour and minute with the store_time_format resource, and seconds are ignored;
        // the result is used as the key into storeTimes, so it must match the server's labels
        // exactly.
        String time = String.format(getResources().getString(R.string.store_time_format), hourOfDay, minute);

        Log.from(TAG).info("SELECTED TIME: " + time);

        startMenuActivity(time);

        AnalyticsUtilities.sendToGoogleAnalytics("Select Delivery Time", "Time Delayed",
                "Time Delayed", this);
    }

    /**
     * Called when the user clicks to ASAP button.
     *
     * @param view, View.
     */
    @Override
    public void onClick(View view) {
        Log.from(TAG).info("SELECTED TIME: " + "NOW");

        // Closes the picker before leaving for the menu with the "NOW" key.
        timePickerDialog.dismiss();

        startMenuActivity("NOW");

        AnalyticsUtilities.sendToGoogleAnalytics("Select Delivery Time", "Now",
                "Now", this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Reloads the list from the server after an address was added.
        if (requestCode == UPDATE_ADDRESSES && resultCode == RESULT_OK) {
            getCustomerAddresses();
        }

        // When the menu screen returns RESULT_OK this screen closes too; any other result leaves
        // the user here to choose again.
        if (requestCode == RESULT_REQUEST && resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    public void handleActionCode(ActionCode actionCode) {
        // Repeats the request that matches the action code, with GET_STORE_TIMES reusing the last
        // selected address; other codes are ignored.
        if (actionCode == ActionCode.GET_ADDRESSES) {
            getCustomerAddresses();
        } else if (actionCode == ActionCode.GET_STORE_TIMES) {
            getStoreTimes(selectedCustomerAddress);
        }
    }

    public void setStoreTimes(Map<String, String> storeTimes) {
        this.storeTimes = storeTimes;
    }

    @Override
    public View getAView() {
        return addressRecyclerView;
    }

    public void startMenuActivity(String time) {

        // The store id is looked up by the chosen time label, so each time can map to its own
        // store; justShowMenu false and DELIVERY set up a delivery order.
        Intent intent = Henson.with(this).gotoMenuActivity()
                .justShowMenu(false)
                .orderType(DominosCodes.DeliveryMethod.DELIVERY)
                .storeId(storeTimes.get(time))
                .time(time)
                .build();

        // The chosen address goes into the shared order info before the menu starts; onBackPressed
        // clears both fields.
        DominosData.getInstance().getOrderInfo().address_id = selectedCustomerAddress.getId();
        DominosData.getInstance().getOrderInfo().selectedCustomerAddress = selectedCustomerAddress;

        startActivityForResult(intent, RESULT_REQUEST);
    }

    @Override
    public void onBackPressed() {
        // Leaving by back clears the address stored in the order info.
        super.onBackPressed();
        DominosData.getInstance().getOrderInfo().address_id = null;
        DominosData.getInstance().getOrderInfo().selectedCustomerAddress = null;
    }

    /**
     * Helper Method that sets up the recyclerView Adapter with a list of CustomerAddress
     * @param customerAddresses, List<CustomerAddress>
     */
    private void setupAdapter(List<CustomerAddress> customerAddresses) {
        // A null list leaves the current adapter untouched.
        if (customerAddresses == null) {
            return;
        }

        Log.from(TAG).info("Cache list Size: " + customerAddresses.size());

        // The first call creates the adapter and its click handler; later calls replace its
        // contents in place.
        if (addressAdapter == null) {
            addressAdapter = new AddressAdapter(customerAddresses, false, this);
            addressAdapter.setOnItemClickListener(new AddressAdapter.ItemClickListener() {
                @Override
                public void onItemClick(int position, View view, CustomerAddress customerAddress) {
                    // Only addresses served by a store move on to time selection; others show a
                    // message and keep any previous selection.
                    if (customerAddress.servedByStore()) {
                        selectedCustomerAddress = customerAddress;
                        Log.from(this).debug("Selected customerAddress: " + selectedCustomerAddress.getId() +
                                ", Store Id: " + selectedCustomerAddress.getStoreId());

                        getStoreTimes(customerAddress);
                    } else {
                        showMessageDialog(R.string.no_store_serves_this_address);
                    }
                }
            });
        } else {
            Log.from(TAG).info("Adapter Size: " + addressAdapter.getItemCount());
            // Clears and re-adds the whole list, then reports it as inserted from position 0; for
            // example, three addresses notify positions 0 to 2.
            addressAdapter.clear();
            addressAdapter.addAll(customerAddresses);
            addressAdapter.notifyItemRangeInserted(0, customerAddresses.size());
        }

        // Reattached on every call, including after a refresh.
        addressRecyclerView.setAdapter(addressAdapter);
    }

    /**
     * Route Handler for Get Addresses. If Successful, update the recyclerView Adapter with
     * the new List<Addresses>
     */
    private void getCustomerAddresses() {
        DominosRestClient.with(this).getCustomerAddresses().enqueue(new DominosCallback<CustomerAddressesResponse, DominosActivity>(
                this, ActionCode.GET_ADDRESSES
        ) {
            @Override
            public void handleSuccessResponse(CustomerAddressesResponse customerAddresses) {
                // The fresh list replaces the cache before the adapter is refreshed.
                DominosData.getInstance().setCustomerAddresses(customerAddresses.getCustomerAddresses());
                setupAdapter(customerAddresses.getCustomerAddresses());
            }
        });
    }

    /**
     * Route Handler for Get Store Times. If Successful, set the storeTimes map with the
     * Server Response. Finishes by showing the Time Picker Dialog.
     * @param customerAddress, CustomerAddress to get the storeTimes for.
     */
    private void getStoreTimes(CustomerAddress customerAddress) {
        // Queries by the address's store id and address id; the callback is tagged
        // GET_STORE_TIMES, which handleActionCode answers by repeating this request for
        // selectedCustomerAddress.
        DominosRestClient.with(this).getDeliveryStoreTimes(customerAddress.getStoreId(),
                customerAddress.getId()).enqueue(new DominosCallback<StoreTimesResponse, DominosActivity>(
                this, ActionCode.GET_STORE_TIMES
        ) {
            @Override
            public void handleSuccessResponse(StoreTimesResponse response) {
                Map<String,String> times = response.getStoreTimesMap();
                setStoreTimes(times);
                List<String> timesList = new ArrayList<>();
                // The picker receives the map's keys in the map's own iteration order.
                timesList.addAll(times.keySet());
                showTimePickerDialog(timesList);
            }
        });
    }

    @Override
    public String getName() {
        return TAG;
    }
}
