/*
 * Checks that the first screen depends on a stored session. With none, launch shows
 * LandingActivity; after a login through the login screen, a restarted process opens
 * DeliveryMethodActivity directly.
 */
package com.quavebex.dominos;

import android.app.Activity;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Before
    public void newProcess() throws Exception {
        AppHost.newProcess();
    }

    @Test
    public void withoutSessionTheLandingScreenShowsAndAfterLogInTheNextStartGoesToDeliveryMethod() throws Exception {
        Activity landing = AppHost.next(AppHost.launch());
        assertEquals(LandingActivity.class, landing.getClass());

        AppHost.customer("launch@example.com", "secret1");
        landing.findViewById(R.id.loginImageButton).performClick();
        Activity login = AppHost.next(landing);
        ((EditText) login.findViewById(R.id.emailTextInputEditText)).setText("launch@example.com");
        ((EditText) login.findViewById(R.id.passwordTextInputEditText)).setText("secret1");
        login.findViewById(R.id.loginImageButton).performClick();
        assertEquals(DeliveryMethodActivity.class, AppHost.next(login).getClass());

        // Only the login above differs from the first launch, so reaching DeliveryMethodActivity
        // here shows that the session outlived the process restart.
        AppHost.newProcess();
        assertEquals(DeliveryMethodActivity.class, AppHost.next(AppHost.launch()).getClass());
    }
}
