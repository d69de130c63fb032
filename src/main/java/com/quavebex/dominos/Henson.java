/*
 * Entry point for building launch intents: with(context) captures a Context in a
 * WithContextSetState, and each goto method on it returns a new intent builder for one activity,
 * constructed with that context. Calls chain; for example
 * Henson.with(context).gotoHalfAndHalfActivity().productId(id).build() yields an Intent for
 * HalfAndHalfActivity carrying the productId extra, which HalfAndHalfActivity$$ExtraInjector reads
 * back into the activity. Nothing is cached between calls: each with and each goto call creates a
 * new object.
 */
package com.quavebex.dominos;

import android.content.Context;

public class Henson {
  /**
   * Private constructor: the class is only used through the static with method.
   */
  private Henson() {
  }

  /**
   * Returns a new holder on each call; the context is passed on to the constructor of whichever
   * builder is requested next.
   */
  public static WithContextSetState with(Context context) {
    return new WithContextSetState(context);
  }

  /**
   * Holds the context between with and a goto call; its constructor is private, so instances come
   * only from Henson.with.
   */
  public static class WithContextSetState {
    private Context context;

    private WithContextSetState(Context context) {
      this.context = context;
    }

    public ForgotPasswordActivity$$IntentBuilder gotoForgotPasswordActivity() {
      return new ForgotPasswordActivity$$IntentBuilder(context);
    }

    public VerificationRequiredActivity$$IntentBuilder gotoVerificationRequiredActivity() {
      return new VerificationRequiredActivity$$IntentBuilder(context);
    }

    public SelectStoreActivity$$IntentBuilder gotoSelectStoreActivity() {
      return new SelectStoreActivity$$IntentBuilder(context);
    }

    public MenuActivity$$IntentBuilder gotoMenuActivity() {
      return new MenuActivity$$IntentBuilder(context);
    }

    public AboutActivity$$IntentBuilder gotoAboutActivity() {
      return new AboutActivity$$IntentBuilder(context);
    }

    public ProfileActivity$$IntentBuilder gotoProfileActivity() {
      return new ProfileActivity$$IntentBuilder(context);
    }

    public LandingActivity$$IntentBuilder gotoLandingActivity() {
      return new LandingActivity$$IntentBuilder(context);
    }

    public BasketCouponActivity$$IntentBuilder gotoBasketCouponActivity() {
      return new BasketCouponActivity$$IntentBuilder(context);
    }

    /**
     * build is reachable only on the AllSet object that productId returns, so this builder cannot
     * produce an Intent without a productId.
     */
    public HalfAndHalfActivity$$IntentBuilder gotoHalfAndHalfActivity() {
      return new HalfAndHalfActivity$$IntentBuilder(context);
    }

    public AboutStoreActivity$$IntentBuilder gotoAboutStoreActivity() {
      return new AboutStoreActivity$$IntentBuilder(context);
    }

    public SplashScreen$$IntentBuilder gotoSplashScreen() {
      return new SplashScreen$$IntentBuilder(context);
    }

    public CustomizeActivity$$IntentBuilder gotoCustomizeActivity() {
      return new CustomizeActivity$$IntentBuilder(context);
    }

    public GameActivity$$IntentBuilder gotoGameActivity() {
      return new GameActivity$$IntentBuilder(context);
    }

    public TrackerActivity$$IntentBuilder gotoTrackerActivity() {
      return new TrackerActivity$$IntentBuilder(context);
    }

    public DealsActivity$$IntentBuilder gotoDealsActivity() {
      return new DealsActivity$$IntentBuilder(context);
    }

    public AddAddressActivity$$IntentBuilder gotoAddAddressActivity() {
      return new AddAddressActivity$$IntentBuilder(context);
    }

    public DeliveryMethodActivity$$IntentBuilder gotoDeliveryMethodActivity() {
      return new DeliveryMethodActivity$$IntentBuilder(context);
    }

    public WelcomeActivity$$IntentBuilder gotoWelcomeActivity() {
      return new WelcomeActivity$$IntentBuilder(context);
    }

    public CarryOutStoreActivity$$IntentBuilder gotoCarryOutStoreActivity() {
      return new CarryOutStoreActivity$$IntentBuilder(context);
    }

    public LoginActivity$$IntentBuilder gotoLoginActivity() {
      return new LoginActivity$$IntentBuilder(context);
    }

    public WebViewActivity$$IntentBuilder gotoWebViewActivity() {
      return new WebViewActivity$$IntentBuilder(context);
    }

    public SelectAddressActivity$$IntentBuilder gotoSelectAddressActivity() {
      return new SelectAddressActivity$$IntentBuilder(context);
    }

    public PhotosGameSliderActivity$$IntentBuilder gotoPhotosGameSliderActivity() {
      return new PhotosGameSliderActivity$$IntentBuilder(context);
    }

    public BasketActivity$$IntentBuilder gotoBasketActivity() {
      return new BasketActivity$$IntentBuilder(context);
    }

    public AutoCompleteAddressActivity$$IntentBuilder gotoAutoCompleteAddressActivity() {
      return new AutoCompleteAddressActivity$$IntentBuilder(context);
    }

    public SignupActivity$$IntentBuilder gotoSignupActivity() {
      return new SignupActivity$$IntentBuilder(context);
    }
  }
}
