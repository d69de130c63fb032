/*
 * Builds the Intent that starts MenuActivity as a chain of stages that share one Bundler. Each
 * setter stores one extra and returns the next stage, so callers must give justShowMenu,
 * orderType, storeId and time in that order before build() can be called. build() copies the
 * collected extras onto the Intent created in the constructor.
 */
package com.quavebex.dominos;

import android.content.Context;
import android.content.Intent;

import com.f2prateek.dart.henson.Bundler;
import com.quavebex.dominos.utilities.DominosCodes;

public class MenuActivity$$IntentBuilder {
  private Intent intent;

  private Bundler bundler;

  public MenuActivity$$IntentBuilder(Context context) {
    intent = new Intent(context, MenuActivity.class);
    bundler = Bundler.create();
  }

  public AfterSettingJustShowMenu justShowMenu(boolean justShowMenu) {
    bundler.put("justShowMenu", justShowMenu);
    return new AfterSettingJustShowMenu();
  }

  public class AfterSettingJustShowMenu {
    public AfterSettingOrderType orderType(DominosCodes.DeliveryMethod orderType) {
      bundler.put("orderType", orderType);
      return new AfterSettingOrderType();
    }
  }

  public class AfterSettingOrderType {
    public AfterSettingStoreId storeId(String storeId) {
      bundler.put("storeId", storeId);
      return new AfterSettingStoreId();
    }
  }

  public class AfterSettingStoreId {
    public AllSet time(String time) {
      bundler.put("time", time);
      return new AllSet();
    }
  }

  public class AllSet {
    public Intent build() {
      // Calling build() again puts the same bundle onto the same Intent instance and returns that
      // instance.
      intent.putExtras(bundler.get());
      return intent;
    }
  }
}
