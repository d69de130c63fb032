/*
 * Shows the email address passed in as an extra, with a button that starts whatever app handles
 * the mail category; the screen has no request to repeat, so its action code handler does nothing.
 */
package com.quavebex.dominos;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.f2prateek.dart.InjectExtra;
import com.quavebex.dominos.custom.DominosActivity;
import com.quavebex.dominos.library.Log;
import com.quavebex.dominos.retrofit.objects.actions.ActionCode;

/**
 * Tells the user that the account must be verified through the e-mail sent to the given address,
 * and opens the mail app on request.
 */
public class VerificationRequiredActivity extends DominosActivity {

    private static final String TAG = "VerificationRequiredActivity";

    @BindView(R.id.email)
    TextView userEmail;
    @InjectExtra
    String email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verification_required);
        setSupportActionBar(ButterKnife.findById(this, R.id.toolbar));
        // Relies on userEmail being bound and email injected by this point; neither is set within
        // this method.
        userEmail.setText(email);
    }

    @OnClick(R.id.buttonEmail)
    public void openEmail() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_APP_EMAIL);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.from(TAG).error(e);
        }
    }

    @Override
    public View getAView() {
        // Hands back the email text view as the screen's view.
        return userEmail;
    }

    @Override
    public String getName() {
        return TAG;
    }

    @Override
    public void handleActionCode(ActionCode actionCode) {
    }
}
