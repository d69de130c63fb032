/*
 * Builds an Intent that starts SelectStoreActivity, collecting extras in a Bundler until build()
 * copies them onto that Intent.
 */
package com.quavebex.dominos;

import android.content.Context;
import android.content.Intent;

import com.f2prateek.dart.henson.Bundler;

public class SelectStoreActivity$$IntentBuilder {
  private Intent intent;

  private Bundler bundler = Bundler.create();

  public SelectStoreActivity$$IntentBuilder(Context context) {
    intent = new Intent(context, SelectStoreActivity.class);
  }

  public SelectStoreActivity$$IntentBuilder justShowMenu(Boolean justShowMenu) {
    bundler.put("justShowMenu", justShowMenu);
    return this;
  }

  /**
   * Every call returns the same Intent instance, with the bundled extras added to it again.
   */
  public Intent build() {
    intent.putExtras(bundler.get());
    return intent;
  }
}
