/*
 * Runs Braintree payment work for a screen object: it fetches the client token, tokenizes cards,
 * authorizes PayPal, and adds, lists and deletes saved payment methods. Every dialog, toast and
 * error call is passed straight to that screen object. generateBraintreeToken must run first,
 * because it initializes the activity's Braintree fragment that addCreditCard and openPayPalDialog
 * use. A nonce arriving in onPaymentMethodNonceCreated is posted to the server, and each
 * successful add or delete reloads the PayPal accounts into DominosData and asks the handler to
 * refresh its adapter. The fields nonce and token keep the last inputs so handleActionCode can
 * reissue a request.
 */
package com.quavebex.dominos.custom;

import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;

import com.braintreepayments.api.Card;
import com.braintreepayments.api.PayPal;
import com.braintreepayments.api.models.PaymentMethodNonce;
import com.quavebex.dominos.R;
import com.quavebex.dominos.interfaces.BaseInterface;
import com.quavebex.dominos.interfaces.ErrorHandlerInterface;
import com.quavebex.dominos.interfaces.ShowErrorMessageInterface;
import com.quavebex.dominos.interfaces.ShowMessageInterface;
import com.quavebex.dominos.interfaces.braintree.BraintreeDominosActivity;
import com.quavebex.dominos.interfaces.braintree.BraintreeDominosFragment;
import com.quavebex.dominos.library.Log;
import com.quavebex.dominos.retrofit.DominosRestClient;
import com.quavebex.dominos.retrofit.objects.DominosCallback;
import com.quavebex.dominos.retrofit.objects.actions.ActionCode;
import com.quavebex.dominos.retrofit.objects.basic.BaseResponse;
import com.quavebex.dominos.retrofit.objects.payment.braintree.BraintreeAddCreditCard;
import com.quavebex.dominos.retrofit.objects.payment.braintree.BraintreeAddPayment;
import com.quavebex.dominos.retrofit.objects.payment.braintree.BraintreeDeletePayment;
import com.quavebex.dominos.retrofit.objects.payment.braintree.BraintreePaymentMethods;
import com.quavebex.dominos.retrofit.objects.payment.braintree.BraintreeTokenResponse;
import com.quavebex.dominos.retrofit.objects.payment.braintree.PayPalAccount;
import com.quavebex.dominos.utilities.DominosCodes.CardTypes;
import com.quavebex.dominos.utilities.DominosData;

import java.util.HashMap;
import java.util.Map;

/**
 * K must be a Braintree fragment that can also show messages and errors and handle base responses,
 * since the provider delegates all of these to it.
 */
public class PayPalServiceProvider<K extends BraintreeDominosFragment & ShowMessageInterface & ShowErrorMessageInterface & ErrorHandlerInterface & BaseInterface>
        implements ShowErrorMessageInterface, ErrorHandlerInterface, ShowMessageInterface {
    private static final String TAG = "PayPalServiceProvider";
    K handler;
    /**
     * Holds whichever value was set last: the client token from generateBraintreeToken or the
     * payment-method token given to deleteBraintreeAccount.
     */
    String token;
    /**
     * Set only when the handler itself is a BraintreeDominosActivity, or is a DominosFragment
     * whose activity is one; otherwise it stays null. The token, card and PayPal methods require
     * it to be set.
     */
    BraintreeDominosActivity braintreeDominosActivity;
    /**
     * Kept so an ADD_PAYPAL_ACCOUNT retry through handleActionCode resends the same nonce.
     */
    private PaymentMethodNonce nonce;

    public PayPalServiceProvider(K handler) {
        this.handler = handler;
        if (handler instanceof BraintreeDominosActivity)
            braintreeDominosActivity = (BraintreeDominosActivity) handler;
        else if (handler instanceof DominosFragment) {
            DominosActivity dominosActivity = ((DominosFragment) handler).getDominosActivity();
            if (dominosActivity instanceof BraintreeDominosActivity)
                braintreeDominosActivity = (BraintreeDominosActivity) dominosActivity;
        }
    }

    /**
     * Normalizes the name to lower case with spaces turned into hyphens, so "American Express"
     * becomes "american-express" and maps to AMERICAN_EXPRESS. Names not in the map fall back to
     * VISA, and type must not be null.
     */
    public static CardTypes getCardType(String type) {
        CardTypes cardTypes = getCreditCardTypesMap().get(type.toLowerCase().replaceAll(" ", "-"));
        return cardTypes == null ? CardTypes.VISA : cardTypes;
    }

    /**
     * Builds a new map on every call; the keys are already in the normalized form getCardType
     * produces.
     */
    private static Map<String, CardTypes> getCreditCardTypesMap() {
        Map<String, CardTypes> map = new HashMap<>();
        map.put("visa", CardTypes.VISA);
        map.put("mastercard", CardTypes.MASTERCARD);
        map.put("american-express", CardTypes.AMERICAN_EXPRESS);
        map.put("diners-club", CardTypes.DINERS_CLUB);
        map.put("discover", CardTypes.DISCOVER);
        map.put("jcb", CardTypes.JCB);
        map.put("unionpay", CardTypes.UNIONPAY);
        map.put("maestro", CardTypes.MAESTRO);
        return map;
    }

    /**
     * This overload and the other message, toast, progress, internet and base-response methods
     * below forward unchanged to the handler.
     */
    @Override
    public void showMessageDialog(@StringRes int messageId) {
        handler.showMessageDialog(messageId);
    }

    @Override
    public void showMessageDialog(String message) {
        handler.showMessageDialog(message);
    }

    @Override
    public void showMessageDialog(@StringRes int messageId, DialogInterface.OnClickListener onClickListener) {
        handler.showMessageDialog(messageId, onClickListener);
    }

    @Override
    public void showMessageDialog(String message, DialogInterface.OnClickListener onClickListener) {
        handler.showMessageDialog(message, onClickListener);
    }

    @Override
    public void showMessageDialog(@StringRes int messageId, @StringRes int positiveStringId, DialogInterface.OnClickListener positiveClickListener, @StringRes int negativeStringId, DialogInterface.OnClickListener negativeClickListener) {
        handler.showMessageDialog(messageId, positiveStringId, positiveClickListener, negativeStringId, negativeClickListener);
    }

    @Override
    public void showMessageDialog(String message, @StringRes int positiveStringId, DialogInterface.OnClickListener positiveClickListener, @StringRes int negativeStringId, DialogInterface.OnClickListener negativeClickListener) {
        handler.showMessageDialog(message, positiveStringId, positiveClickListener, negativeStringId, negativeClickListener);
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
    public void showToastMessage(@StringRes int messageId) {
        handler.showToastMessage(messageId);
    }

    @Override
    public void showToastMessage(@NonNull String message) {
        handler.showToastMessage(message);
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
     * Reissues the request that matches the action code, using the stored nonce or token. Any
     * other code, including GET_PAYPAL_ACCOUNTS, is ignored.
     */
    @Override
    public void handleActionCode(ActionCode actionCode) {
        if (actionCode == ActionCode.GENERATE_BRAINTREE_TOKEN)
            generateBraintreeToken();
        else if (actionCode == ActionCode.ADD_PAYPAL_ACCOUNT)
            addBraintreeAccount(nonce);
        else if (actionCode == ActionCode.DELETE_PAYPAL_ACCOUNT)
            deleteBraintreeAccount(token);
    }

    @Override
    public void handleErrorInBaseResponse(BaseResponse response, ActionCode actionCode) {
        handler.handleErrorInBaseResponse(response, actionCode);
    }

    @Override
    public void handleActionInBaseResponse(BaseResponse response, ActionCode actionCode) {
        handler.handleActionInBaseResponse(response, actionCode);
    }

    @Override
    public void handleStatusInBaseResponse(BaseResponse response, ActionCode actionCode) {
        handler.handleStatusInBaseResponse(response, actionCode);
    }

    /**
     * Logs the nonce, its description and its type label, then stores the nonce before posting it
     * so a later retry can resend it.
     */
    public void onPaymentMethodNonceCreated(PaymentMethodNonce paymentMethodNonce) {
        Log.from(TAG).info(paymentMethodNonce.getNonce());
        Log.from(TAG).info(paymentMethodNonce.getDescription());
        Log.from(TAG).info(paymentMethodNonce.getTypeLabel());
        nonce = paymentMethodNonce;
        addBraintreeAccount(nonce);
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
    public void showErrorMessage(int messageId) {
        handler.showErrorMessage(messageId);
    }

    public void generateBraintreeToken() {
        // A cached, non-empty client token is reused without a network call; null and "" both
        // count as missing and trigger a fetch.
        if (DominosData.getInstance().getBraintreeToken() != null && !DominosData.getInstance().getBraintreeToken().equals("")) {
            braintreeDominosActivity.initializeBraintreeFragment(DominosData.getInstance().getBraintreeToken());
            token = DominosData.getInstance().getBraintreeToken();
        } else DominosRestClient.with(handler).generateBraintreeToken().enqueue(
                new DominosCallback<BraintreeTokenResponse, K>(handler, ActionCode.GENERATE_BRAINTREE_TOKEN) {
                    @Override
                    public void handleSuccessResponse(BraintreeTokenResponse response) {
                        // Caching the token in DominosData lets later calls, from any provider
                        // instance, skip the request.
                        DominosData.getInstance().setBraintreeToken(response.getToken());
                        braintreeDominosActivity.initializeBraintreeFragment(response.getToken());
                        token = response.getToken();
                    }
                }
        );
    }

    /**
     * Tokenizing goes through the activity's Braintree fragment. Any exception is only logged, so
     * the caller gets no failure signal.
     */
    public void addCreditCard(BraintreeAddCreditCard creditCard) {
        try {
            Card.tokenize(braintreeDominosActivity.getBraintreeFragment(), creditCard.getCardBuilder());
        } catch (Exception ex) {
            Log.from(TAG).error(ex);
        }
    }

    /**
     * Starts PayPal account authorization on the same fragment. As with cards, any exception is
     * only logged.
     */
    public void openPayPalDialog() {
        try {
            PayPal.authorizeAccount(braintreeDominosActivity.getBraintreeFragment());
        } catch (Exception ex) {
            Log.from(TAG).error(ex);
        }
    }

    /**
     * Shows progress, then posts the nonce wrapped in BraintreeAddPayment. On success it confirms
     * with a dialog and reloads the account list.
     */
    private void addBraintreeAccount(PaymentMethodNonce paymentMethodNonce) {
        showProgressDialog();
        DominosRestClient.with(handler).addBraintreePaymentMethod(new BraintreeAddPayment(paymentMethodNonce)).enqueue(
                new DominosCallback<BaseResponse, K>(handler, ActionCode.ADD_PAYPAL_ACCOUNT) {
                    @Override
                    public void handleSuccessResponse(BaseResponse response) {
                        showMessageDialog(R.string.braintree_account_added_successfully);
                        executeGetBraintreeAccounts();
                    }
                }
        );
    }

    /**
     * Fetches the server's payment methods and replaces the PayPal accounts held in DominosData,
     * then refreshes the handler's adapter.
     */
    final void executeGetBraintreeAccounts() {
        DominosRestClient.with(handler).getBraintreePaymentMethods().enqueue(
                new DominosCallback<BraintreePaymentMethods, K>(handler, ActionCode.GET_PAYPAL_ACCOUNTS) {
                    @Override
                    public void handleSuccessResponse(BraintreePaymentMethods response) {
                        // Clearing first makes removed accounts disappear locally. An empty
                        // response leaves the list empty before the refresh.
                        DominosData.getInstance().clearPayPalAccounts();
                        if (response.getPayPalPaymentMethods().size() > 0)
                            for (PayPalAccount account : response.getPayPalPaymentMethods())
                                DominosData.getInstance().addPayPalAccount(account);
                        handler.refreshAdapter();
                    }
                }
        );
    }

    public void deleteBraintreeAccount(String token) {
        // Stored before the request so a DELETE_PAYPAL_ACCOUNT retry through handleActionCode
        // sends the same token.
        this.token = token;
        showProgressDialog();
        DominosRestClient.with(handler, false).deleteBraintreePaymentMethod(new BraintreeDeletePayment(this.token)).enqueue(
                new DominosCallback<BaseResponse, K>(handler, ActionCode.DELETE_PAYPAL_ACCOUNT) {
                    @Override
                    public void handleSuccessResponse(BaseResponse response) {
                        showMessageDialog(R.string.braintree_account_removed_successfully);
                        executeGetBraintreeAccounts();
                        // Cleared only after the server confirms removal. A failed request keeps
                        // the token for a retry.
                        PayPalServiceProvider.this.token = null;
                    }
                }
        );
    }

    /**
     * Returns the client token or the pending delete token, whichever was set last, and null after
     * a successful delete.
     */
    public String getToken() {
        return token;
    }
}
