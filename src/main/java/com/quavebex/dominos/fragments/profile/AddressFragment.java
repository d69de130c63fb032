/*
 * Shows the customer's saved addresses in a list, taking them from the shared DominosData cache
 * when present and otherwise fetching them from the server. A successful fetch writes the result
 * back to the cache and then fills the adapter, so later views of this fragment skip the request.
 * Adding an address and editing a tapped one both open the address activity under the same request
 * code. When that activity returns RESULT_OK, the list is fetched again and the existing adapter
 * is refilled.
 */
package com.quavebex.dominos.fragments.profile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.quavebex.dominos.Henson;
import com.quavebex.dominos.R;
import com.quavebex.dominos.adapters.AddressAdapter;
import com.quavebex.dominos.custom.DominosFragment;
import com.quavebex.dominos.library.Log;
import com.quavebex.dominos.retrofit.DominosRestClient;
import com.quavebex.dominos.retrofit.objects.DominosCallback;
import com.quavebex.dominos.retrofit.objects.actions.ActionCode;
import com.quavebex.dominos.retrofit.objects.address.CustomerAddress;
import com.quavebex.dominos.retrofit.objects.address.CustomerAddressesResponse;
import com.quavebex.dominos.utilities.AnalyticsUtilities;
import com.quavebex.dominos.utilities.DominosCodes;
import com.quavebex.dominos.utilities.DominosData;
import com.quavebex.dominos.utilities.Utilities;

import java.util.List;

/**
 * Fragment that shows the addresses of the customer.
 */
public class AddressFragment extends DominosFragment {

  /**
   * Constants
   */
  private static final String TAG = "AddressFragment";

  /**
   * Request code used by both the add and the edit launches; onActivityResult refetches only when
   * it sees this code together with RESULT_OK.
   */
  private static final int UPDATE_ADDRESSES = 14;

  /**
   * Variables
   */
  private AddressAdapter addressAdapter = null;

  /**
   * Assigned by the generated AddressFragment_ViewBinding when the view is bound.
   */
  @BindView(R.id.addressRecyclerView)
  RecyclerView addressRecyclerView;

  /**
   * Instantiates a new Address fragment.
   *
   * @return the address fragment
   */
  public static AddressFragment newInstance() {
    return new AddressFragment();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Any successful add or edit invalidates what is on screen, so the whole list is reloaded from
    // the server.
    if (requestCode == UPDATE_ADDRESSES && resultCode == Activity.RESULT_OK) {
      getCustomerAddresses();
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    ViewGroup view = (ViewGroup)inflater.inflate(R.layout.fragment_add_address, container, false);
    bind(view);

    addressRecyclerView.setHasFixedSize(true);
    addressRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

    // A null result means nothing is cached yet, which triggers a network fetch; otherwise the
    // cached addresses are shown without a request.
    List<CustomerAddress> addressList =
        Utilities.cloneAddressList(DominosData.getInstance().getCustomerAddresses());
    if (addressList == null) {
      getCustomerAddresses();
    } else {
      Log.from(this).debug("Cache Hit");
      setupAdapter(addressList);
    }

    // Runs on every view creation, whether or not the cache was hit.
    AnalyticsUtilities.sendToGoogleAnalytics("Profile Addresses", getActivity());
    return view;
  }

  @OnClick(R.id.addAddressFloatingActionButton)
  public void onAddAddressClick() {
    Intent intent = Henson.with(getContext())
        .gotoAddAddressActivity()
        .profileAction(DominosCodes.ProfileAction.ADD_ADDRESS)
        .build();
    startActivityForResult(intent, UPDATE_ADDRESSES);
  }

  @Override
  public void handleActionCode(ActionCode actionCode) {
    // GET_ADDRESSES is the code passed to this fragment's only DominosCallback, so it maps back to
    // the address request.
    if (actionCode == ActionCode.GET_ADDRESSES) {
      getCustomerAddresses();
    }
  }

  @Override
  public View getAView() {
    return addressRecyclerView;
  }

  @Override
  public String getName() {
    return TAG;
  }

  private void setupAdapter(List<CustomerAddress> addresses) {
    // Null address lists are ignored and leave any current adapter untouched.
    if (addresses == null) return;
    // The adapter and its edit-on-tap listener are created only once; later calls reuse it and
    // swap its contents.
    if (addressAdapter == null) {
      addressAdapter = new AddressAdapter(addresses, getContext());
      addressAdapter.setOnItemClickListener(new AddressAdapter.ItemClickListener() {
        @Override
        public void onItemClick(int position, View view, CustomerAddress customerAddress) {
          Intent intent = Henson.with(getContext())
              .gotoAddAddressActivity()
              .profileAction(DominosCodes.ProfileAction.EDIT_ADDRESS)
              .customerAddress(customerAddress)
              .build();
          startActivityForResult(intent, UPDATE_ADDRESSES);
        }
      });
    } else {
      Log.from(this).debug("Adapter Size: " + addressAdapter.getItemCount());
      addressAdapter.clear();
      addressAdapter.addAll(addresses);
      // After clear, every new row is reported as inserted from position 0; for example, 3
      // addresses give notifyItemRangeInserted(0, 3).
      addressAdapter.notifyItemRangeInserted(0, addresses.size());
    }
    // Runs on both branches so a freshly created adapter is attached and a reused one stays
    // attached.
    addressRecyclerView.setAdapter(addressAdapter);
  }

  private void getCustomerAddresses() {
    DominosRestClient.with(this).getCustomerAddresses().enqueue(
        new DominosCallback<CustomerAddressesResponse, AddressFragment>(this, ActionCode.GET_ADDRESSES) {
          @Override
          public void handleSuccessResponse(CustomerAddressesResponse response) {
            // The cache is written before the adapter is filled, so the next onCreateView takes
            // the cache-hit branch.
            DominosData.getInstance().setCustomerAddresses(response.getCustomerAddresses());
            setupAdapter(response.getCustomerAddresses());
          }
        });
  }
}
