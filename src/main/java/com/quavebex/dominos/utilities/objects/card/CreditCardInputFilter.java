/*
 * Caps card-number input at the longest length of the brand detected from the text already in the
 * field. On each edit it also passes that brand to the dialog.
 */
package com.quavebex.dominos.utilities.objects.card;

import android.text.InputFilter;
import android.text.Spanned;

import com.quavebex.dominos.dialogs.AddPaymentMethodDialog;
import com.quavebex.dominos.library.Log;

public class CreditCardInputFilter implements InputFilter {
    private static final String TAG = "CreditCardInputFilter";
    private CreditCardValidator creditCardValidator;
    private AddPaymentMethodDialog addPaymentMethodDialog;

    public CreditCardInputFilter(CreditCardValidator creditCardValidator, AddPaymentMethodDialog addPaymentMethodDialog) {
        this.creditCardValidator = creditCardValidator;
        this.addPaymentMethodDialog = addPaymentMethodDialog;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Detection runs on the text before this edit, so the incoming characters do not affect
        // the brand.
        CardType cardType = creditCardValidator.detect(dest.toString());

        try {
            addPaymentMethodDialog.setCardSettings(cardType);
        } catch (Exception e) {
            Log.from(this).info(e);
        }

        // No brand or an ambiguous prefix means no length cap, and returning null tells the
        // framework to accept the input unchanged.
        if (cardType == null) {
            return null;
        }

        //Characters still allowed by the longest length of the detected card type
        int keep = cardType.lengths.get(cardType.lengths.size() - 1) - (dest.length() - (dend - dstart));
        // For example, Visa allows 16 digits; if dest holds 14 with nothing replaced and 4 digits
        // are pasted, keep is 2 and only the first 2 are kept.
        if (keep <= 0) {
            return "";
        }
        if (keep >= end - start) {
            return null;
        }

        keep += start;
        //Do not split a surrogate pair
        if (Character.isHighSurrogate(source.charAt(keep - 1)) && --keep == start) {
            return "";
        }
        return source.subSequence(start, keep);
    }
}
