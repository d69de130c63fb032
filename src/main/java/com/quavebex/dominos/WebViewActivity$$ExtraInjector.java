/*
 * Copies the "title" and "content" extras into a WebViewActivity; an absent extra leaves that
 * field as it was, so the activity's own fallbacks apply.
 */
package com.quavebex.dominos;

import com.f2prateek.dart.Dart;

public class WebViewActivity$$ExtraInjector {
  public static void inject(Dart.Finder finder, WebViewActivity target, Object source) {
    Object value = null;
    value = finder.getExtra(source, "title");
    if (value != null) {
      target.title = (String) value;
    }
    value = finder.getExtra(source, "content");
    if (value != null) {
      target.content = (String) value;
    }
  }
}
