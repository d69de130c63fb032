/*
 * Builds the Intent that opens SelectAddressActivity and requires the userHasNoAddress flag first.
 * Only the AllSet returned by that setter offers build, which copies the collected extras into the
 * intent.
 */
package com.quavebex.dominos;

import android.content.Context;
import android.content.Intent;

import com.f2prateek.dart.henson.Bundler;

public class SelectAddressActivity$$IntentBuilder {
    private Intent intent;

    private Bundler bundler = Bundler.create();

    public SelectAddressActivity$$IntentBuilder(Context context) {
        intent = new Intent(context, SelectAddressActivity.class);
    }

    /**
     * Taking the flag is the one step before build, so an Intent from this builder always carries
     * the extra that the injector requires.
     */
    public AllSet userHasNoAddress(boolean userHasNoAddress) {
        bundler.put("userHasNoAddress", userHasNoAddress);
        return new AllSet();
    }

    public class AllSet {
        public Intent build() {
            intent.putExtras(bundler.get());
            return intent;
        }
    }
}
