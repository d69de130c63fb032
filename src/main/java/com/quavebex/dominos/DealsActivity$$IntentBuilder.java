/*
 * Builds the Intent that starts DealsActivity: objectId stores its one extra in a Bundler, and
 * AllSet.build copies that bundle into the Intent.
 */
package com.quavebex.dominos;

import android.content.Context;
import android.content.Intent;

import com.f2prateek.dart.henson.Bundler;

public class DealsActivity$$IntentBuilder {
  private Intent intent;
  private Bundler bundler = Bundler.create();

  public class AllSet {

    public Intent build() {
      DealsActivity$$IntentBuilder.this.intent.putExtras(DealsActivity$$IntentBuilder.this.bundler.get());
      return DealsActivity$$IntentBuilder.this.intent;
    }
  }

  public DealsActivity$$IntentBuilder(Context context) {
    intent = new Intent(context, DealsActivity.class);
  }

   
   /**
    * Returning AllSet rather than this makes build reachable only after objectId has been given.
    */
   public AllSet objectId(String val) {
    bundler.put("objectId", val);
    return new AllSet();
  }
 
}
