/*
 * Builds the intent that starts AutoCompleteAddressActivity with Henson's staged builder. The
 * required profileAction must be supplied first and returns the AllSet stage, where the optional
 * customerPartialAddress can be added before build. All extras gather in one Bundler and are
 * copied into the intent only in build, under the same keys the extra injector reads.
 */
package com.quavebex.dominos;

import android.content.Context;
import android.content.Intent;

import com.f2prateek.dart.henson.Bundler;
import com.quavebex.dominos.utilities.DominosCodes;
import com.quavebex.dominos.utilities.objects.PartialAddress;

public class AutoCompleteAddressActivity$$IntentBuilder {
  private Intent intent;

  private Bundler bundler = Bundler.create();

  public AutoCompleteAddressActivity$$IntentBuilder(Context context) {
    intent = new Intent(context, AutoCompleteAddressActivity.class);
  }

  /**
   * Add required bundled extras
   */
  public AutoCompleteAddressActivity$$IntentBuilder.AllSet profileAction(DominosCodes.ProfileAction profileAction) {
    bundler.put("profileAction", profileAction);
    return new AutoCompleteAddressActivity$$IntentBuilder.AllSet();
  }

  public class AllSet {
    /**
     * Add optional bundled extras
     */
    public AutoCompleteAddressActivity$$IntentBuilder.AllSet customerPartialAddress(PartialAddress customerPartialAddress) {
      bundler.put("customerPartialAddress", customerPartialAddress);
      return this;
    }

    public Intent build() {
      intent.putExtras(bundler.get());
      return intent;
    }
  }
}
