// Stand-in for the Places API of Google Play services, which is not served here: a search field
// (android.app.Fragment) showing the hint and text the app sets. Text typed and confirmed with
// the keyboard's action is looked up with the device's android.location.Geocoder; the first
// address found becomes the Place handed to the listener, and none gives onError.
package com.google.android.gms.location.places.ui;

import android.app.Fragment;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class PlaceAutocompleteFragment extends Fragment {

    private EditText searchField;
    private CharSequence hint;
    private CharSequence text;
    private AutocompleteFilter filter;
    private PlaceSelectionListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        searchField = new EditText(inflater.getContext());
        searchField.setSingleLine(true);
        searchField.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchField.setHint(hint);
        searchField.setText(text);
        searchField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                // The action id and key event are ignored, so any editor action starts a lookup,
                // including a plain Enter key.
                findPlace(view.getText().toString());
                return true;
            }
        });
        return searchField;
    }

    public void setOnPlaceSelectedListener(PlaceSelectionListener listener) {
        this.listener = listener;
    }

    /**
     * The filter is only stored and never reaches the Geocoder, so a type or country restriction
     * has no effect here, unlike the Places widget.
     */
    public void setFilter(AutocompleteFilter filter) {
        this.filter = filter;
    }

    public void setHint(CharSequence hint) {
        this.hint = hint;
        if (searchField != null) {
            searchField.setHint(hint);
        }
    }

    public void setText(CharSequence text) {
        this.text = text;
        if (searchField != null) {
            searchField.setText(text);
        }
    }

    private void findPlace(String query) {
        Geocoder geocoder = new Geocoder(getActivity(), Locale.getDefault());
        if (Build.VERSION.SDK_INT >= 33) {
            geocoder.getFromLocationName(query, 1, new Geocoder.GeocodeListener() {
                @Override
                public void onGeocode(List<Address> addresses) {
                    deliver(addresses);
                }

                @Override
                public void onError(String errorMessage) {
                    deliver(null);
                }
            });
        } else {
            try {
                deliver(geocoder.getFromLocationName(query, 1));
            } catch (IOException e) {
                deliver(null);
            }
        }
    }

    /**
     * Runs on the main thread, where the listener expects its calls.
     */
    private void deliver(final List<Address> addresses) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (addresses == null || addresses.isEmpty()) {
                    listener.onError(new Status(CommonStatusCodes.ERROR, "No place found"));
                } else {
                    Address address = addresses.get(0);
                    listener.onPlaceSelected(new Place(new LatLng(address.getLatitude(), address.getLongitude())));
                }
            }
        });
    }
}
