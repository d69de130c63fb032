/*
 * Builds the Intent that starts AddAddressActivity, collecting extras in a Bundler and copying
 * them into the Intent only in build(). The required profileAction must be given first, because
 * only that method returns AllSet. AllSet then offers the optional customerAddress and build().
 * The keys are the ones the extra injector reads back.
 */
package com.quavebex.dominos;

import android.content.Context;
import android.content.Intent;

import com.f2prateek.dart.henson.Bundler;
import com.quavebex.dominos.retrofit.objects.address.CustomerAddress;
import com.quavebex.dominos.utilities.DominosCodes;

/**
 * Henson: IntentBuilder for AddAddressActivity
 */
public class AddAddressActivity$$IntentBuilder {

  private Bundler bundler = Bundler.create();

  private Intent intent;

  public AddAddressActivity$$IntentBuilder(Context context) {
    intent = new Intent(context, AddAddressActivity.class);
  }

  public class AllSet {
    public AllSet customerAddress(CustomerAddress customerAddress) {
      bundler.put("customerAddress", customerAddress);
      return this;
    }

    public Intent build() {
      intent.putExtras(bundler.get());
      return intent;
    }
  }

  public AllSet profileAction(DominosCodes.ProfileAction profileAction) {
    bundler.put("profileAction", profileAction);
    return new AllSet();
  }
}
