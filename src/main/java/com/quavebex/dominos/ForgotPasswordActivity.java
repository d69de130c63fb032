/*
 * Lets the user ask for a new password by email. onCreate sets up the toolbar, back button and an
 * email input filter, and the button runs validate. validate shows an inline error for an empty or
 * badly formed address and otherwise sends the request. On success a message dialog is shown, and
 * its click listener finishes the screen.
 */
package com.quavebex.dominos;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.view.View;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavebex.dominos.custom.DominosActivity;
import com.quavebex.dominos.custom.EmailFilter;
import com.quavebex.dominos.retrofit.DominosRestClient;
import com.quavebex.dominos.retrofit.objects.DominosCallback;
import com.quavebex.dominos.retrofit.objects.actions.ActionCode;
import com.quavebex.dominos.retrofit.objects.basic.BaseResponse;
import com.quavebex.dominos.retrofit.objects.login.CustomerForgot;
import com.quavebex.dominos.utilities.AnalyticsUtilities;

public class ForgotPasswordActivity extends DominosActivity {

    private static final String TAG = "ForgotPasswordActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);

        Toolbar toolbar = ButterKnife.findById(this, R.id.toolbar);
        setSupportActionBar(toolbar);

        AnalyticsUtilities.sendToGoogleAnalytics("Forgot Password", this);

        enableBackButton();
        emailEditText.setFilters(new InputFilter[]{new EmailFilter()});

        forgotPasswordImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                validate();
            }
        });
    }

    @Override
    public String getName() {
        return TAG;
    }

    @Override
    public void handleActionCode(ActionCode actionCode) {
        // FORGOT_PASSWORD is the code given to the request callback, so this validates and resends
        // using the text currently in the field.
        if (actionCode == ActionCode.FORGOT_PASSWORD) {
            validate();
        }
    }

    @BindView(R.id.emailTextInputLayout)
    TextInputLayout emailInputLayout;
    @BindView(R.id.emailTextInputEditText)
    TextInputEditText emailEditText;
    @BindView(R.id.forgotPasswordImageButton)
    ImageButton forgotPasswordImageButton;

    @Override
    public View getAView() {
        return emailInputLayout;
    }

    /**
     * Checks the address and sends the request only when it is valid.
     */
    public void validate() {
        String email = emailEditText.getText().toString();
        boolean validationError = false;
        if (email.length() == 0 || !email.matches(".*@.*\\..*")) {
            validationError = true;
        }

        if (email.length() == 0) {
            emailInputLayout.setError(getResources().getString(R.string.this_field_cannot_be_empty));
        } else if (!email.matches(".*@.*\\..*")) {
            emailInputLayout.setError(getResources().getString(R.string.email_is_not_formatted_properly));
        } else {
            // Clears any error left from an earlier attempt once the address is valid.
            emailInputLayout.setError(null);
        }

        if (!validationError) {
            sendForgotPassword(new CustomerForgot(email));
        }
    }

    private void sendForgotPassword(CustomerForgot customerForgot) {
        DominosRestClient.with(this)
                .customerForgot(customerForgot)
                .enqueue(new DominosCallback<BaseResponse, DominosActivity>(this, ActionCode.FORGOT_PASSWORD) {
                    @Override
                    public void handleSuccessResponse(BaseResponse response) {
                        showMessageDialog(R.string.your_new_password_will_be_sent_to_your_email, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Closes the screen only after the user acknowledges the message.
                                finish();
                            }
                        });
                    }
                });
    }
}
