/*
 * Lets the user pick an address on a map and hands it back to the caller together with the id of
 * the store found for it. A place chosen in the autocomplete fragment, the current GPS location or
 * a long press on the map is reverse-geocoded into a PartialAddress. That address is kept in
 * partialAddress and shown as a single marker. The add button needs both the address and a marker,
 * then asks the REST client for the store at those coordinates; on success the activity finishes
 * with RESULT_OK carrying the address and store id. Location updates are switched on in onStart
 * and off in onStop.
 */
package com.quavebex.dominos;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlaceAutocompleteFragment;
import com.google.android.gms.location.places.ui.PlaceSelectionListener;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.quavebex.dominos.custom.CountrySettings;
import com.quavebex.dominos.custom.DominosActivity;
import com.quavebex.dominos.custom.DominosMapActivity;
import com.quavebex.dominos.library.FusedLocationAccess;
import com.quavebex.dominos.library.Log;
import com.quavebex.dominos.retrofit.DominosRestClient;
import com.quavebex.dominos.retrofit.objects.DominosCallback;
import com.quavebex.dominos.retrofit.objects.actions.ActionCode;
import com.quavebex.dominos.retrofit.objects.address.StoreCoordinatesRequest;
import com.quavebex.dominos.retrofit.objects.address.StoreCoordinatesResponse;
import com.quavebex.dominos.utilities.DominosCodes;
import com.quavebex.dominos.utilities.Utilities;
import com.quavebex.dominos.utilities.objects.PartialAddress;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class AutoCompleteAddressActivity extends DominosMapActivity implements GoogleApiClient.OnConnectionFailedListener,
    PlaceSelectionListener, GoogleMap.OnMapLongClickListener {

  /**
   * Request code for a child activity; a RESULT_OK under this code makes this activity finish with
   * RESULT_OK too, as onActivityResult shows.
   */
  private static final int CONFIRM_ADDRESS = 23;

  @BindView(R.id.addAddressTitle)
  TextView activityTitle;

  /**
   * Read by the switch in onCreate, so it must be set before then; a null value makes that switch
   * throw NullPointerException.
   */
  DominosCodes.ProfileAction profileAction;

  /**
   * When present, onMapReady preselects it and pins it instead of centring the map on the country.
   */
  @Nullable
  PartialAddress customerPartialAddress;

  @BindView(R.id.gpsImageButton)
  ImageView gpsImageButton;

  // Map
  private GoogleMap mMap;
  /**
   * Set in onMapReady; showMarker uses it for every pin.
   */
  private BitmapDescriptor markerIcon;

  /**
   * The single pin on the map, null until an address is first shown on a ready map; onNextClick
   * treats null as an unconfirmed location.
   */
  private Marker marker;

  /**
   * The current selection, replaced by each successful lookup and cleared by onError; showMarker
   * reads it for the marker title, so it must be set before a marker is drawn.
   */
  private PartialAddress partialAddress;
  private PlaceAutocompleteFragment autocompleteFragment;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_auto_complete_address);
    Toolbar toolBar = ButterKnife.findById(this, R.id.toolbar);
    setSupportActionBar(toolBar);

    mapViewOnCreate(savedInstanceState);

    enableBackButton();

    // The permission outcome is later passed to FusedLocationAccess in onRequestPermissionsResult.
    FusedLocationAccess.getInstance(this).checkPermission(this);

    // Only these two actions change the title; any other value keeps the layout's text.
    switch (profileAction) {
      case EDIT_ADDRESS:
        activityTitle.setText(R.string.add_address_title_edit);
        break;
      case ADD_ADDRESS:
        activityTitle.setText(R.string.add_address_title);
        break;
    }
    autocompleteFragment = (PlaceAutocompleteFragment) getFragmentManager().findFragmentById(
        R.id.place_autocomplete_fragment);

    autocompleteFragment.setOnPlaceSelectedListener(this);

    // Limits autocomplete suggestions to country code BG.
    AutocompleteFilter autocompleteFilter =
        new AutocompleteFilter.Builder().setTypeFilter(0).setCountry("BG").build();

    autocompleteFragment.setFilter(autocompleteFilter);
    autocompleteFragment.setHint(getString(R.string.autocomplete_address_hint));

    // Tint the GPS button gray
    gpsImageButton.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(this, R.color.input_gray), PorterDuff.Mode.SRC_ATOP));
  }

  @OnClick(R.id.addButton)
  public void onNextClick() {
    // Checked in this order: no address yet shows one message, while an address without a marker,
    // for example one chosen before the map was ready, shows the other.
    if (partialAddress == null) {
      showMessageDialog(R.string.you_have_to_type_the_address_first);
      return;
    }

    if (marker == null) {
      showMessageDialog(R.string.confirm_address_map_message);
      return;
    }

    getStoreByCoordinates(partialAddress);
  }

  @OnClick(R.id.gpsImageButton)
  public void onGpsClick() {
    // getLocation can return null when there is no fix; that case only shows a toast and keeps the
    // earlier selection.
    Location location = FusedLocationAccess.getInstance(this).getLocation(this);
    if (location == null) {
      showToastMessage(R.string.no_gps_signal);
      return;
    }
    selectAddressAt(location);
  }

  /**
   * Used for long presses. On success it replaces the selection, writes the formatted address into
   * the search box and pins it at zoom 17; on failure the selection stays as it was.
   */
  private void selectAddressAt(LatLng latLng) {
    Address address = getAddressFromCoordinates(latLng);
    if (address != null) {
      Log.from(AutoCompleteAddressActivity.this).error(address.toString());
      partialAddress = new PartialAddress(address);
      fillAutocompleteFragment(partialAddress);
      showPartialAddress(partialAddress);
    } else {
      showToastMessage(R.string.no_gps_signal);
    }
  }

  /**
   * Unlike the other two overloads, this leaves the search box text as it is.
   */
  private void selectAddressAt(Place place) {
    Address address = getAddressFromCoordinates(place);
    if (address != null) {
      partialAddress = new PartialAddress(address);
      showPartialAddress(partialAddress);
    } else {
      showToastMessage(R.string.no_gps_signal);
    }
  }

  private void fillAutocompleteFragment(PartialAddress partialAddress) {
    autocompleteFragment.setText(Utilities.formatPartialAddress(partialAddress));
  }

  /**
   * Same flow as the LatLng overload, for a GPS fix.
   */
  private void selectAddressAt(Location location) {
    Address address = getAddressFromCoordinates(location);
    if (address == null) {
      showToastMessage(R.string.no_gps_signal);
      return;
    }
    partialAddress = new PartialAddress(address);
    fillAutocompleteFragment(partialAddress);
    showPartialAddress(partialAddress);
  }

  @Override
  protected void onStart() {
    super.onStart();
    FusedLocationAccess.getInstance(this).enableLocationListener(this);
  }

  @Override
  protected void onStop() {
    super.onStop();
    FusedLocationAccess.getInstance(this).disableLocationListener(this);
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    // FusedLocationAccess handles the result before the base class does.
    FusedLocationAccess.getInstance(this).onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
  }

  @Override
  public String getName() {
    return "AutoCompleteAddressActivity";
  }

  @Override
  public View getAView() {
    return activityTitle;
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // The result set here carries no data, and every result, matched or not, is still passed to
    // super.
    if (requestCode == CONFIRM_ADDRESS && resultCode == RESULT_OK) {
      setResult(RESULT_OK);
      finish();
    }
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void handleActionCode(ActionCode actionCode) {

  }

  @Override
  public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
    Log.from(this).error(connectionResult.toString());
  }

  @Nullable
  private Address getAddressFromCoordinates(@NonNull Location location) {
    return getAddressFromCoordinates(location.getLatitude(), location.getLongitude());
  }

  @Nullable
  private Address getAddressFromCoordinates(@NonNull LatLng latLng) {
    return getAddressFromCoordinates(latLng.latitude, latLng.longitude);
  }

  /**
   * Reads the place's coordinates and asks the Geocoder for at most one address; it returns that
   * address only when exactly one comes back, and null on an empty list or a logged IOException.
   */
  @Nullable
  private Address getAddressFromCoordinates(@NonNull Place place) {
    try {
      Geocoder geocoder = new Geocoder(AutoCompleteAddressActivity.this, Locale.getDefault());
      List<Address> addresses = geocoder.getFromLocation(place.getLatLng().latitude, place.getLatLng().longitude, 1);
      if (addresses.size() == 1) {
        return addresses.get(0);
      }
    } catch (IOException e) {
      Log.from(this).error(e);
    }
    return null;
  }

  /**
   * Example: if the lookup returns 0 addresses, size is not 1, so null comes back and the caller
   * shows the no_gps_signal toast.
   */
  @Nullable
  private Address getAddressFromCoordinates(double latitude, double longitude) {
    try {
      Geocoder geocoder = new Geocoder(AutoCompleteAddressActivity.this, Locale.getDefault());
      List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
      if (addresses.size() == 1) {
        return addresses.get(0);
      }
    } catch (IOException e) {
      Log.from(this).error(e);
    }
    return null;
  }

  @Override
  public void onPlaceSelected(Place place) {
    selectAddressAt(place);
  }

  /**
   * Clearing the selection makes the add button ask for an address again, though a marker already
   * on the map stays.
   */
  @Override
  public void onError(Status status) {
    Log.from(this).error(status.toString());
    partialAddress = null;
  }

  @Override
  public void onMapReady(GoogleMap googleMap) {
    // The icon is created here, before any marker can be drawn on this map.
    markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.map_pin);
    mMap = googleMap;
    mMap.getUiSettings().setCompassEnabled(false);
    mMap.setOnMapLongClickListener(this);

    if (customerPartialAddress != null) {
      partialAddress = customerPartialAddress;
      showPartialAddress(customerPartialAddress);
    } else {
      if ("BG".equals("MT")) {
        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(CountrySettings.getCountryCenter(), 10));
      } else if ("Bulgaria".equals("North Cyprus")) {
        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(CountrySettings.getCountryCenter(), 7.5f));
      } else {
        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(CountrySettings.getCountryCenter(), 5));
      }
    }
  }

  /**
   * Removes the previous pin first so at most one exists. The title comes from the partialAddress
   * field, not from latLng, so the field must already hold the new selection.
   */
  private void showMarker(@NonNull LatLng latLng, float zoom) {
    if (marker != null) {
      marker.remove();
    }

    if (mMap != null) {
      MarkerOptions markerOptions = new MarkerOptions().icon(markerIcon).position(latLng).rotation(0);
      markerOptions.title(partialAddress.getFullName());
      marker = mMap.addMarker(markerOptions);
      mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoom));
    } else {
      Log.from(this).debug("Map null");
    }
  }

  private void showPartialAddress(PartialAddress partialAddress) {
    // Zoom 17 for a freshly picked address; long presses redraw at the current zoom instead.
    showMarker(partialAddress.getLatLng(), 17);
  }

  @Override
  public void onMapLongClick(LatLng latLng) {
    PartialAddress previous = partialAddress;
    selectAddressAt(latLng);
    // Keeps the user's current zoom instead of jumping to 17. A failed lookup leaves the marker
    // with the previous selection.
    if (partialAddress != previous)
      showMarker(latLng, mMap.getCameraPosition().zoom);
  }

  /**
   * The callback captures this final parameter, so the address returned is the one sent in the
   * request even if the field changes while the call is pending; only the success path is handled
   * here.
   */
  private void getStoreByCoordinates(final PartialAddress partialAddress) {
    DominosRestClient.with(this).getStoreByCoordinates(new StoreCoordinatesRequest(partialAddress))
        .enqueue(new DominosCallback<StoreCoordinatesResponse, DominosActivity>(this, ActionCode.NONE) {
          @Override
          public void handleSuccessResponse(StoreCoordinatesResponse response) {
            // The caller receives the address under "partial_address" and the response id under
            // "store_id".
            Intent intent = new Intent();
            intent.putExtra("partial_address", partialAddress);
            intent.putExtra("store_id", response.getId());
            AutoCompleteAddressActivity.this.setResult(RESULT_OK, intent);
            AutoCompleteAddressActivity.this.finish();
          }
        });
  }
}
