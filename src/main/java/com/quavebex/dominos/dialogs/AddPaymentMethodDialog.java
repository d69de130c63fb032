/*
 * Builds a dialog for adding a payment method, with a radio group that switches between a PayPal
 * panel and a card form. The PayPal button hands off to the host activity's PayPal service
 * provider and closes the dialog. On the card form, the number field's input filter is given this
 * dialog, setCardSettings adapts the CVV hint, CVV length and card icon to a card type, and an
 * inner watcher formats the expiry as MM/YY while it is typed. Save runs validateInput, which
 * marks every field and, only when all pass, sends the card to the provider CountrySettings
 * returns for the host activity and closes the dialog.
 */
package com.quavebex.dominos.dialogs;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatDialog;
import android.support.v7.widget.AppCompatButton;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.quavebex.dominos.R;
import com.quavebex.dominos.custom.CountrySettings;
import com.quavebex.dominos.custom.DominosActivity;
import com.quavebex.dominos.interfaces.braintree.BraintreeDominosActivity;
import com.quavebex.dominos.interfaces.creditcard.DominosCreditCardFragment;
import com.quavebex.dominos.interfaces.creditcard.DominosSendCreditCard;
import com.quavebex.dominos.library.Log;
import com.quavebex.dominos.utilities.objects.card.CardType;
import com.quavebex.dominos.utilities.objects.card.CreditCardInputFilter;
import com.quavebex.dominos.utilities.objects.card.CreditCardValidator;
import com.squareup.picasso.Picasso;

/**
 * Dialog for adding a payment method, either PayPal or a card. E must be an activity that is also
 * a BraintreeDominosActivity and a DominosCreditCardFragment, because the click handlers use it
 * as both.
 */
@SuppressWarnings({"FieldCanBeLocal"})
public class AddPaymentMethodDialog<E extends DominosActivity & BraintreeDominosActivity & DominosCreditCardFragment>
{
    // Private static strings.
    private static final String TAG = "AddPaymentMethodDialog";

    // Same object as dominosActivity, kept as a Context for resource strings and for starting
    // activities.
    private Context context;
    private AppCompatDialog dialog;

    private RadioGroup radioGroup;
    private RelativeLayout creditCardRelativeLayout;

    private Button addPaypalButton;

    private TextInputLayout holderNameTextInputLayout;
    private EditText holderNameTextInputEditText;
    private RelativeLayout paypalRelativeLayout;

    private TextInputLayout cardNumberTextInputLayout;
    private EditText cardNumberTextInputEditText;
    private CreditCardInputFilter creditCardInputFilter;

    private TextInputLayout cardCvvTextInputLayout;
    private EditText cardCvvTextInputEditText;

    private TextInputLayout cardExpirationTextInputLayout;
    private EditText cardExpirationTextInputEditText;

    // Last card type passed to setCardSettings, or null; validateInput reads the expected CVV
    // length from it.
    private CardType cardType;
    private ImageView cardTypeImageView;

    private AppCompatButton saveButton;
    private ImageView imageViewLogo;

    // Kept as E so it can serve both as the PayPal provider source and as the argument to
    // CountrySettings.getCreditCardProvider.
    private E dominosActivity;

    public AddPaymentMethodDialog(final E dominosActivity)
    {
        this.context = dominosActivity;
        this.dominosActivity = dominosActivity;

        dialog = new AppCompatDialog(context, R.style.AddPaymentMethodsDialog);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setTitle(R.string.add_payment_method_selection);
        // The content view must be set before the findById lookups below, because they search the
        // inflated layout.
        dialog.setContentView(R.layout.dialog_payment_methods);

        radioGroup = ButterKnife.findById(dialog, R.id.radioGroup);
        // The listener uses creditCardRelativeLayout and paypalRelativeLayout, which are assigned
        // further down; it only works because it runs on a later check change, once the
        // constructor has set them.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            @SuppressWarnings("ResourceType")
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int checkedId)
            {
                // Any other id, including -1 when the group is cleared, shows the card form and
                // hides the PayPal panel.
                if(checkedId == R.id.radio_paypal)
                {
                    creditCardRelativeLayout.setVisibility(View.GONE);
                    paypalRelativeLayout.setVisibility(View.VISIBLE);
                }
                else
                {
                    creditCardRelativeLayout.setVisibility(View.VISIBLE);
                    paypalRelativeLayout.setVisibility(View.GONE);
                }
            }
        });

        creditCardRelativeLayout = ButterKnife.findById(dialog, R.id.creditCardRelativeLayout);

        addPaypalButton = ButterKnife.findById(dialog, R.id.addPaypalButton);
        addPaypalButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The dialog closes right after the PayPal flow is opened, so it does not stay
                // behind it.
                dominosActivity.getPayPalServiceProvider().openPayPalDialog();
                dialog.dismiss();
            }
        });

        holderNameTextInputLayout = ButterKnife.findById(dialog, R.id.holderNameTextInputLayout);
        holderNameTextInputEditText = ButterKnife.findById(dialog, R.id.holderNameTextInputEditText);
        // AllCaps turns typed holder-name letters to upper case as they are entered.
        holderNameTextInputEditText.setFilters(new InputFilter[]{new InputFilter.AllCaps()});

        paypalRelativeLayout = ButterKnife.findById(dialog, R.id.paypalRelativeLayout);

        cardNumberTextInputLayout = ButterKnife.findById(dialog, R.id.cardNumberTextInputLayout);
        cardNumberTextInputEditText = ButterKnife.findById(dialog, R.id.cardNumberTextInputEditText);
        // Every edit to the card number passes through this filter, which is built with a
        // validator and with this dialog instance.
        creditCardInputFilter = new CreditCardInputFilter(new CreditCardValidator(), this);
        cardNumberTextInputEditText.setFilters(new InputFilter[]{creditCardInputFilter});

        cardCvvTextInputLayout = ButterKnife.findById(dialog, R.id.cardCvvTextInputLayout);
        cardCvvTextInputEditText = ButterKnife.findById(dialog, R.id.cardCvvTextInputEditText);

        cardExpirationTextInputLayout = ButterKnife.findById(dialog, R.id.cardExpirationTextInputLayout);
        cardExpirationTextInputEditText = ButterKnife.findById(dialog, R.id.cardExpirationTextInputEditText);

        // The watcher keeps a reference to the same EditText so it can rewrite the expiry text
        // while the user types.
        cardExpirationTextInputEditText.addTextChangedListener(new ExpirationDateWatcher(cardExpirationTextInputEditText));

        cardTypeImageView = ButterKnife.findById(dialog, R.id.cardTypeImageView);

        saveButton = ButterKnife.findById(dialog, R.id.saveButton);
        saveButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                validateInput();
            }
        });

        imageViewLogo = ButterKnife.findById(dialog, R.id.imageViewLogo);
        Picasso.with(context).load(R.drawable.credit_card_provider).into(imageViewLogo);

        imageViewLogo.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Opens the provider's web page with an ACTION_VIEW intent; context is the
                // activity, so no new-task flag is needed.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.epay.bg"));
                context.startActivity(intent);
            }
        });
        // The sandbox notice in the layout is always hidden in this dialog.
        ButterKnife.findById(dialog, R.id.sandboxText).setVisibility(View.GONE);
    }

    // Stores the card type and adapts the CVV field to it; passing null clears the card icon and
    // the CVV text but leaves the last CVV length filter in place.
    public void setCardSettings(CardType cardType)
    {
        this.cardType = cardType;

        if(cardType != null)
        {
            Log.from(TAG).info(cardType.niceType);

            // The hint comes from the card type's code name in upper case.
            cardCvvTextInputLayout.setHint(cardType.code.name.toUpperCase());
            // The CVV length limit is the code size parsed as an integer, so a size of "4" allows
            // at most four characters; a non-numeric size makes parseInt throw.
            cardCvvTextInputEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(Integer.parseInt(cardType.code.size))});

            // The icon is only changed for card types the country accepts; otherwise the previous
            // image stays.
            if(CountrySettings.isAcceptedCardType(cardType.cardType))
            {
                cardTypeImageView.setImageResource(CountrySettings.getResourceId(cardType.cardType));
            }
        }
        else
        {
            cardTypeImageView.setImageDrawable(null);
            cardCvvTextInputEditText.setText("");
        }
    }

    // Checks the four card fields, shows or clears an error on each, and submits only when the
    // combined check passes; on failure the dialog stays open.
    private void validateInput()
    {
        // With no card type set, cvvSize stays 0.
        int cvvSize = 0;

        if(cardType != null) cvvSize = Integer.parseInt(cardType.code.size);

        String cardHolderName = holderNameTextInputEditText.getText().toString().trim();
        String creditCardNumber = cardNumberTextInputEditText.getText().toString().trim();
        String cvv = cardCvvTextInputEditText.getText().toString().trim();
        String creditCardExpiration = cardExpirationTextInputEditText.getText().toString().trim();

        boolean allTextInputsAreValid = false;

        // This only checks shape. The card number just has to be non-empty. The expiry has to be
        // a month from 01 to 12, a slash and two digits, so "07/25" matches and "7/25" and
        // "13/25" do not.
        if( !cardHolderName.equals("") &&
                !creditCardNumber.equals("") &&
                !creditCardExpiration.equals("") && creditCardExpiration.matches("(0[1-9]|1[0-2])/[0-9][0-9]") &&
                cvv.length() == cvvSize)
        {
            allTextInputsAreValid = true;
        }

        // Credit card holder input
        if(cardHolderName.equals(""))
        {
            // Each field's error is set or cleared on every save, so all problems appear at once
            // and errors from an earlier attempt disappear once fixed.
            holderNameTextInputLayout.setError(context.getString(R.string.this_field_cannot_be_empty));
        }
        else
        {
            holderNameTextInputLayout.setError(null);
        }

        // Credit card number input
        if(creditCardNumber.equals(""))
        {
            cardNumberTextInputLayout.setError(context.getString(R.string.this_field_cannot_be_empty));
        }
        else
        {
            cardNumberTextInputLayout.setError(null);
        }

        // CVV input
        if(cvv.equals(""))
        {
            cardCvvTextInputLayout.setError(context.getString(R.string.this_field_cannot_be_empty));
        }
        else if(cvv.length() != cvvSize)
        {
            // A non-empty CVV whose length differs from cvvSize, such as "12" for a size of 3,
            // gets the format error.
            cardCvvTextInputLayout.setError(context.getString(R.string.this_field_is_not_in_the_right_format));
        }
        else
        {
            cardCvvTextInputLayout.setError(null);
        }

        // Credit card expiration input
        if(creditCardExpiration.equals(""))
        {
            cardExpirationTextInputLayout.setError(context.getString(R.string.this_field_cannot_be_empty));
        }
        else
        {
            // Checks if the format is mm/yy
            if(!creditCardExpiration.matches("(0[1-9]|1[0-2])/[0-9][0-9]"))
            {
                cardExpirationTextInputLayout.setError(context.getString(R.string.this_field_is_not_in_the_right_format));
            }
            else
            {
                cardExpirationTextInputLayout.setError(null);
            }
        }

        // Submission depends only on the combined check above, not on which errors were shown.
        if(allTextInputsAreValid)
        {
            // The card object comes from CountrySettings and is filled with the trimmed values
            // before it goes to the provider.
            DominosSendCreditCard dominosSendCreditCard = CountrySettings.getDominosAddCreditCard();

            dominosSendCreditCard.setCreditCardNumber(creditCardNumber);
            dominosSendCreditCard.setHolderName(cardHolderName);
            dominosSendCreditCard.setExpirationDate(creditCardExpiration);
            dominosSendCreditCard.setCVV(cvv);

            CountrySettings.getCreditCardProvider(dominosActivity).addCreditCard(dominosSendCreditCard);

            // The dialog is dismissed only after addCreditCard returns.
            dialog.dismiss();
        }
    }

    // Shows the dialog and, if radioId is not null, selects that radio button; null keeps the
    // layout's own selection.
    public void show(@IdRes @Nullable Integer radioId)
    {
        dialog.show();

        if(radioId != null)
        {
            try
            {
                // Checking a button fires the checked-change listener, which swaps the PayPal and
                // card panels; any exception is logged and the dialog stays shown.
                radioGroup.check(radioId);
            }
            catch(Exception e)
            {
                Log.from(TAG).error(e);
            }
        }
    }

    // Formats the expiry as MM/YY while it is typed, comparing each new text with the text left
    // after the previous change to tell typing from deleting.
    private class ExpirationDateWatcher implements TextWatcher
    {
        /**
         * Text of the field after the last change, used to detect that the user has just deleted
         * the slash.
         */
        private String mLastInput;
        private EditText mExpiryDate;

        public ExpirationDateWatcher(EditText expiryDate)
        {
            mExpiryDate = expiryDate;
            mLastInput = "";
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
        }

        @Override
        public void afterTextChanged(Editable s)
        {
            String userInput = s.toString();

            // Text with anything but digits, such as a slash typed by hand ("1/"), is not parsed.
            if(!userInput.matches("[0-9]*"))
            {
                mLastInput = userInput;
                return;
            }

            // Two digits typed without a slash before: a month up to 12 gets a slash, so "12"
            // becomes "12/", while "15" is left as is.
            if(s.length() == 2 && !mLastInput.endsWith("/"))
            {
                int month = Integer.parseInt(userInput);

                if(month <= 12)
                {
                    // setText re-enters afterTextChanged with "12/", which contains a slash and
                    // only records it before returning here.
                    mExpiryDate.setText(mExpiryDate.getText().toString() + "/");
                    mExpiryDate.setSelection(mExpiryDate.getText().toString().length());
                }
            }
            else if(s.length() == 2 && mLastInput.endsWith("/"))
            {
                int month = Integer.parseInt(userInput);

                if(month <= 12)
                {
                    mExpiryDate.setText(mExpiryDate.getText().toString().substring(0, 1));
                    mExpiryDate.setSelection(mExpiryDate.getText().toString().length());
                }
                else
                {
                    // Deleting the slash from a text whose two digits exceed 12 clears the field.
                    mExpiryDate.setText("");
                    mExpiryDate.setSelection(mExpiryDate.getText().toString().length());
                }
            }
            else if(s.length() == 1)
            {
                int month = Integer.parseInt(userInput);

                if(month > 1)
                {
                    mExpiryDate.setText("0" + mExpiryDate.getText().toString() + "/");
                    mExpiryDate.setSelection(mExpiryDate.getText().toString().length());
                }
            }
            // Read after any rewrite, so the next call compares against the text the user now
            // sees.
            mLastInput = mExpiryDate.getText().toString();
        }
    }
}
