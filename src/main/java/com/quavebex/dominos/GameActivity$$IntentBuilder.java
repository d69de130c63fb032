/*
 * Builds an Intent that opens GameActivity: the constructor fixes the target class, and build()
 * copies the Bundler's collected extras into that intent before returning it.
 */
package com.quavebex.dominos;

import android.content.Context;
import android.content.Intent;

import com.f2prateek.dart.henson.Bundler;

/**
 * Builds intents for {@link GameActivity}
 */
public class GameActivity$$IntentBuilder {

  private final Bundler bundler;

  private Intent intent;

  public GameActivity$$IntentBuilder(Context context) {
    this.bundler = Bundler.create();
    intent = new Intent(context, GameActivity.class);
  }

  public Intent build() {
    intent.putExtras(bundler.get());
    return intent;
  }
}
