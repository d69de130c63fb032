package com.quavebex.dominos;

import android.content.Context;
import android.content.Intent;

import com.f2prateek.dart.henson.Bundler;

/**
 * Builder for WelcomeActivity. Usage:
 *
 class Foo {
 void bar() {
 Intent intent = new WelcomeActivity$$IntentBuilder(this)
 .build();
 startActivity(intent);
 }
 }
 */
public class WelcomeActivity$$IntentBuilder {
  private Intent intent;

  private Bundler bundler = Bundler.create();


  public WelcomeActivity$$IntentBuilder(Context context) {
    intent = new Intent(context, WelcomeActivity.class);
  }

  public Intent build() {
    intent.putExtras(bundler.get());
    return intent;
  }
}
