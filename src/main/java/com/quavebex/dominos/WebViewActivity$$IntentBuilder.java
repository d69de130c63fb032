package com.quavebex.dominos;

import android.content.Context;
import android.content.Intent;

import com.f2prateek.dart.henson.Bundler;

/**
 * Builder for WebViewActivity. Usage:
 *
 class Foo {
 void bar() {
 Intent intent = new WebViewActivity$$IntentBuilder(this)
 .title(title)
 .content(content)
 .build();
 startActivity(intent);
 }
 }
 */
public class WebViewActivity$$IntentBuilder {
  private Intent intent;

  private Bundler bundler = Bundler.create();

  public WebViewActivity$$IntentBuilder(Context context) {
    intent = new Intent(context, WebViewActivity.class);
  }

  /**
   Set the "content" extra.
    */
  public WebViewActivity$$IntentBuilder content(String content) {
    bundler.put("content", content);
    return this;
  }

  /**
   Set the "title" extra.
    */
  public WebViewActivity$$IntentBuilder title(String title) {
    bundler.put("title", title);
    return this;
  }

  public Intent build() {
    intent.putExtras(bundler.get());
    return intent;
  }
}
