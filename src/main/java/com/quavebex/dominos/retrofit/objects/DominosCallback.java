/*
 * Retrofit callback base that sends every outcome of a call to one handler, which shows dialogs
 * and reacts to errors and connectivity. Both onResponse and onFailure first dismiss the progress
 * dialog when that is enabled, then report connectivity. A 2xx body goes to the error handler if
 * it contains an error, through a warning dialog if it has a warning, and otherwise to
 * handleSuccessResponse or to the action handler. Subclasses implement only handleSuccessResponse,
 * and every interface method forwards unchanged to the handler.
 */
package com.quavebex.dominos.retrofit.objects;

import android.content.DialogInterface;
import android.support.annotation.Nullable;

import com.quavebex.dominos.interfaces.ErrorHandlerInterface;
import com.quavebex.dominos.interfaces.ShowErrorMessageInterface;
import com.quavebex.dominos.interfaces.ShowMessageInterface;
import com.quavebex.dominos.library.Log;
import com.quavebex.dominos.retrofit.objects.actions.ActionCode;
import com.quavebex.dominos.retrofit.objects.basic.BaseResponse;

import java.net.UnknownHostException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class DominosCallback <T extends BaseResponse, K extends ShowMessageInterface & ShowErrorMessageInterface & ErrorHandlerInterface> implements Callback<T>, ErrorHandlerInterface, ShowErrorMessageInterface{

    /**
     * Receives every dialog, error and connectivity call this callback makes; it is set once in
     * the constructor.
     */
    private K handler;

    private boolean enableProgressDialog;

    /**
     * Passed back to the handler with each error, action and connectivity report, so the handler
     * knows which request it came from.
     */
    public ActionCode actionCode;

    public DominosCallback(K handler, ActionCode actionCode) {
        this(handler, actionCode, true);
    }

    /**
     * When enableProgressDialog is false, dismissProgressDialog does nothing.
     */
    public DominosCallback(K handler, ActionCode actionCode, boolean enableProgressDialog){

        this.handler = handler;

        this.actionCode = actionCode;

        this.enableProgressDialog = enableProgressDialog;

    }

    public abstract void handleSuccessResponse(T tResponse);

    protected void dismissProgressDialog(){
        if (enableProgressDialog)
            handler.dismissProgressDialog();
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {

        dismissProgressDialog();

        // Any HTTP response, even an error status, shows the server was reached, so connectivity
        // is reported as found before the status is checked.
        internetFound(actionCode);

        if (response.isSuccessful()){

            T tResponse = response.body();

            // An error takes precedence over a warning; a null body skips both checks and falls
            // through to handleResponse.
            if(tResponse != null && tResponse.containsError()){
                handleErrorInBaseResponse(tResponse, actionCode);
            }else if (tResponse != null && tResponse.containsWarning()) {

                // The response is handled only after the user clicks the dialog button, not
                // straight away.
                handler.showMessageDialog(tResponse.getWarningMessage(),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                handleResponse(tResponse);
                            }
                        });

            }else{
                handleResponse(tResponse);
            }
        }else{
            // For a non-2xx status the handler gets only the HTTP code; the error body is not read
            // here.
            showErrorMessage(response.code());
        }

    }

    /**
     * A null body, or one not marked successful, goes to the action handler, which receives null
     * in the first case.
     */
    private void handleResponse(T tResponse) {

        if (tResponse != null && tResponse.isSuccessful()){
            handleSuccessResponse(tResponse);
        }else{
            handleActionInBaseResponse(tResponse, actionCode);
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {

        dismissProgressDialog();

        // An unknown host counts as no connectivity; every other failure gets the generic error
        // message and is logged as well.
        if (t instanceof UnknownHostException){
            internetNotFound(actionCode);
        }else {
            showErrorMessage();
        }
        Log.from(this).error(t);
    }

    /**
     * Each interface method below forwards unchanged to the handler, so subclasses can call these
     * methods as their own.
     */
    @Override
    public void internetNotFound(ActionCode actionCode) {
        handler.internetNotFound(actionCode);
    }

    @Override
    public void internetFound(ActionCode actionCode) {
        handler.internetFound(actionCode);
    }

    @Override
    public void handleActionCode(ActionCode actionCode) {
        handler.handleActionCode(actionCode);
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

    @Override
    public void showErrorMessage() {
        handler.showErrorMessage();
    }

    @Override
    public void showErrorMessage(@Nullable String message) {
        handler.showErrorMessage(message);
    }

    @Override
    public void showErrorMessage(int code) {
        handler.showErrorMessage(code);
    }
}
