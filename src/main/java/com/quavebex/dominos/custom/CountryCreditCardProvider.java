/*
 * Adds, deletes and lists a user's saved payment cards through REST calls and keeps the fetched
 * list in the DominosData singleton. Each add or delete first clears that cached list and
 * refreshes the handler's adapter. When the server responds, getCreditCards runs again, and
 * because the cache is now empty it reloads the list from the server before redrawing. The card
 * being sent is kept in a field so that handleActionCode can repeat the same add or delete for the
 * given action code. Every dialog, toast, progress and error call is passed unchanged to the
 * generic handler.
 */
package com.quavebex.dominos.custom;

import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;

import com.quavebex.dominos.R;
import com.quavebex.dominos.interfaces.BaseInterface;
import com.quavebex.dominos.interfaces.ErrorHandlerInterface;
import com.quavebex.dominos.interfaces.ShowErrorMessageInterface;
import com.quavebex.dominos.interfaces.ShowMessageInterface;
import com.quavebex.dominos.interfaces.creditcard.DominosCreditCard;
import com.quavebex.dominos.interfaces.creditcard.DominosCreditCardFragment;
import com.quavebex.dominos.interfaces.creditcard.DominosCreditCardProvider;
import com.quavebex.dominos.interfaces.creditcard.DominosSendCreditCard;
import com.quavebex.dominos.library.Log;
import com.quavebex.dominos.retrofit.DominosRestClient;
import com.quavebex.dominos.retrofit.objects.DominosCallback;
import com.quavebex.dominos.retrofit.objects.actions.ActionCode;
import com.quavebex.dominos.retrofit.objects.basic.BaseResponse;
import com.quavebex.dominos.retrofit.objects.payment.everypay.EveryPayAddCreditCard;
import com.quavebex.dominos.retrofit.objects.payment.everypay.EveryPayCard;
import com.quavebex.dominos.retrofit.objects.payment.everypay.EveryPayDeleteCreditCard;
import com.quavebex.dominos.retrofit.objects.payment.everypay.EverypayPaymentMethods;
import com.quavebex.dominos.utilities.DominosCodes;
import com.quavebex.dominos.utilities.DominosData;

/**
 * K must be a credit card fragment that also implements the message, error and base interfaces.
 * That lets one handler object serve the REST client, the callbacks and all of this class's
 * forwarding methods.
 */
public class CountryCreditCardProvider<K extends DominosCreditCardFragment & ShowMessageInterface & ShowErrorMessageInterface & ErrorHandlerInterface & BaseInterface> implements DominosCreditCardProvider, ShowErrorMessageInterface, ErrorHandlerInterface, ShowMessageInterface {

    private static final String TAG = "CountryCreditCardProvider";

    private K handler;
    private static final String VISA = "Visa";
    private static final String MASTERCARD = "MasterCard";
    private static final String MAESTRO = "Maestro";
    /**
     * Holds the card being added until the add request gets any response, success or error.
     */
    DominosSendCreditCard temporaryDominoSendCreditCard;
    /**
     * Holds the card being deleted; only a successful delete clears it, so it stays available for
     * handleActionCode to resend.
     */
    private DominosCreditCard temporaryDominoCreditCard;

    public CountryCreditCardProvider(K handler) {
        this.handler = handler;
    }

    @Override
    public void addCreditCard(DominosSendCreditCard dominosCreditCard) {
        Log.from(TAG).debug("Add Credit Card");
        temporaryDominoSendCreditCard = dominosCreditCard;
        // getCreditCards fetches from the server only when the cached list reads null. Clearing
        // the cache here is what makes the call after the response reload the list.
        DominosData.getInstance().clearCreditCards();
        // Redraws with the cleared list and dismisses any progress dialog before the request is
        // sent.
        refreshPaymentAdapter();

        DominosRestClient.with(handler).addEveryPayPaymentMethod(new EveryPayAddCreditCard(dominosCreditCard))
                .enqueue(new DominosCallback(handler, ActionCode.ADD_CARD) {
                    @Override
                    public void handleSuccessResponse(BaseResponse response) {
                        // Names the outer instance explicitly so the provider's own
                        // showMessageDialog runs, which forwards to the handler.
                        CountryCreditCardProvider.this.showMessageDialog(R.string.credit_card_added_successfully);
                        temporaryDominoSendCreditCard = null;
                        getCreditCards();
                    }

                    @Override
                    public void handleErrorInBaseResponse(BaseResponse response, ActionCode actionCode) {
                        // Keeps the callback's default error handling, then reloads the list
                        // anyway so the cleared cache is filled again even when the add fails.
                        super.handleErrorInBaseResponse(response, actionCode);
                        temporaryDominoSendCreditCard = null;
                        getCreditCards();
                    }
                });
    }

    /**
     * Matching is exact and case-sensitive: "Visa" gives VISA, but "visa" or any unknown name
     * falls through to MAESTRO. A null argument throws NullPointerException, because switch on a
     * String dereferences it.
     */
    public static DominosCodes.CardTypes getCardType(String cardType) {
        switch (cardType) {
            case VISA:
                return DominosCodes.CardTypes.VISA;
            case MASTERCARD:
                return DominosCodes.CardTypes.MASTERCARD;
            default:
                return DominosCodes.CardTypes.MAESTRO;
        }
    }

    @Override
    public void deleteCreditCard(DominosCreditCard dominosCreditCard) {
        Log.from(this).debug("Delete Credit Card");
        // Unlike the add path, no error override is attached here, so after a failed delete the
        // list is not reloaded by this class.
        temporaryDominoCreditCard = dominosCreditCard;
        DominosData.getInstance().clearCreditCards();
        refreshPaymentAdapter();
        // The country is fixed to "BG" in this build, so the ePay endpoint is always used
        if ("BG".equals("BG")) {
            DominosRestClient.with(handler).deleteEPaymentMethod(new EveryPayDeleteCreditCard(dominosCreditCard))
                    .enqueue(new DominosCallback(handler, ActionCode.REMOVE_CARD) {
                        @Override
                        public void handleSuccessResponse(BaseResponse response) {
                            deletedCard();
                        }
                    });
        } else {
            DominosRestClient.with(handler).deleteEveryPayPaymentMethod(new EveryPayDeleteCreditCard(dominosCreditCard))
                    .enqueue(new DominosCallback(handler, ActionCode.REMOVE_CARD) {
                        @Override
                        public void handleSuccessResponse(BaseResponse response) {
                            deletedCard();
                        }
                    });
        }
    }

    /**
     * The success step shared by both delete endpoints: it clears the stored card, confirms the
     * removal, then reloads the list into the now empty cache.
     */
    final void deletedCard() {
        temporaryDominoCreditCard = null;
        showMessageDialog(R.string.credit_card_removed_successfully);
        getCreditCards();
    }

    @Override
    public void getCreditCards() {
        Log.from(TAG).info("Get Credit Cards");
        // Once any list is cached, even an empty one, no request is made and the adapter just
        // redraws from the cache.
        if (DominosData.getInstance().getCreditCards() == null) {
            // The country is fixed to "BG" in this build, so the ePay endpoint is always used
            if ("BG".equals("BG")) {
                DominosRestClient.with(handler).getEPayPaymentMethods().enqueue(new DominosCallback(handler, ActionCode.GET_CARDS) {
                    @Override
                    public void handleSuccessResponse(BaseResponse response) {
                        // Casts to the response type this call returns and hands off to the
                        // overload below; any other response type would throw ClassCastException.
                        handleSuccessResponse((EverypayPaymentMethods) response);
                    }

                    public void handleSuccessResponse(EverypayPaymentMethods everyPayPayment) {
                        // Adds each returned card to the shared cache one at a time; the adapter
                        // is refreshed only after the whole loop has finished.
                        for (EveryPayCard card : everyPayPayment.getEveryPayPaymentMethods()) {
                            DominosData.getInstance().addCreditCard(card);
                        }
                        refreshPaymentAdapter();
                    }
                });
            } else {
                DominosRestClient.with(handler).getEveryPayPaymentMethods().enqueue(new DominosCallback(handler, ActionCode.GET_CARDS) {
                    @Override
                    public void handleSuccessResponse(BaseResponse response) {
                        handleSuccessResponse((EverypayPaymentMethods) response);
                    }

                    public void handleSuccessResponse(EverypayPaymentMethods everyPayPayment) {
                        for (EveryPayCard card : everyPayPayment.getEveryPayPaymentMethods()) {
                            DominosData.getInstance().addCreditCard(card);
                        }
                        refreshPaymentAdapter();
                    }
                });
            }
        } else {
            refreshPaymentAdapter();
        }
    }

    /**
     * This and the following dialog, toast, progress, error and connectivity methods pass their
     * arguments to the handler unchanged.
     */
    @Override
    public void showMessageDialog(@StringRes int textId) {
        handler.showMessageDialog(textId);
    }

    @Override
    public void showMessageDialog(String text) {
        handler.showMessageDialog(text);
    }

    @Override
    public void showMessageDialog(@StringRes int textId, DialogInterface.OnClickListener onClickListener) {
        handler.showMessageDialog(textId, onClickListener);
    }

    @Override
    public void showMessageDialog(String text, DialogInterface.OnClickListener onClickListener) {
        handler.showMessageDialog(text, onClickListener);
    }

    @Override
    public void showMessageDialog(@StringRes int textId, @StringRes int positiveButton, DialogInterface.OnClickListener onClickListenerPositive, @StringRes int negativeButton, DialogInterface.OnClickListener onClickListenerNegative) {
        handler.showMessageDialog(textId, positiveButton, onClickListenerPositive, negativeButton, onClickListenerNegative);
    }

    @Override
    public void showMessageDialog(String text, @StringRes int positiveButton, DialogInterface.OnClickListener onClickListenerPositive, @StringRes int negativeButton, DialogInterface.OnClickListener onClickListenerNegative) {
        handler.showMessageDialog(text, positiveButton, onClickListenerPositive, negativeButton, onClickListenerNegative);
    }

    @Override
    public void showProgressDialog() {
        handler.showProgressDialog();
    }

    @Override
    public void dismissProgressDialog() {
        handler.dismissProgressDialog();
    }

    @Override
    public void showToastMessage(@StringRes int textId) {
        handler.showToastMessage(textId);
    }

    @Override
    public void showToastMessage(@NonNull String text) {
        handler.showToastMessage(text);
    }

    @Override
    public void showErrorMessage() {
        handler.showErrorMessage();
    }

    @Override
    public void showErrorMessage(String message) {
        handler.showErrorMessage(message);
    }

    @Override
    public void showErrorMessage(int code) {
        handler.showErrorMessage(code);
    }

    @Override
    public void internetNotFound(ActionCode actionCode) {
        handler.internetNotFound(actionCode);
    }

    @Override
    public void internetFound(ActionCode actionCode) {
        handler.internetFound(actionCode);
    }

    /**
     * Repeats the request for the given action using the stored card. Add uses the card from the
     * last add call, and delete uses the last card not yet deleted successfully. Action codes
     * other than these three are ignored.
     */
    @Override
    public void handleActionCode(ActionCode actionCode) {
        if (actionCode == ActionCode.ADD_CARD) {
            addCreditCard(temporaryDominoSendCreditCard);
        } else if (actionCode == ActionCode.GET_CARDS) {
            getCreditCards();
        } else if (actionCode == ActionCode.REMOVE_CARD) {
            deleteCreditCard(temporaryDominoCreditCard);
        }
    }

    @Override
    public void handleErrorInBaseResponse(BaseResponse baseResponse, ActionCode actionCode) {
        handler.handleErrorInBaseResponse(baseResponse, actionCode);
    }

    @Override
    public void handleActionInBaseResponse(BaseResponse baseResponse, ActionCode actionCode) {
        handler.handleActionInBaseResponse(baseResponse, actionCode);
    }

    @Override
    public void handleStatusInBaseResponse(BaseResponse baseResponse, ActionCode actionCode) {
        handler.handleStatusInBaseResponse(baseResponse, actionCode);
    }

    /**
     * Runs both before each request and after each result, so the progress dialog is dismissed
     * before the handler redraws its adapter from the current cache.
     */
    final void refreshPaymentAdapter() {
        Log.from(this).info("Refresh Payment Adapter");

        dismissProgressDialog();
        handler.refreshAdapter();
    }
}
