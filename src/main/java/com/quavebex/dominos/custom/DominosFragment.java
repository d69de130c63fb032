package com.quavebex.dominos.custom;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.quavebex.dominos.R;
import com.quavebex.dominos.dialogs.DominosProgressDialog;
import com.quavebex.dominos.interfaces.BaseInterface;
import com.quavebex.dominos.interfaces.ErrorHandlerInterface;
import com.quavebex.dominos.interfaces.ShowErrorMessageInterface;
import com.quavebex.dominos.interfaces.ShowMessageInterface;
import com.quavebex.dominos.retrofit.objects.actions.ActionCode;
import com.quavebex.dominos.retrofit.objects.basic.BaseResponse;

/**
 * Base fragment that hands messages, errors and server-response handling to its host activity and
 * owns a progress dialog and a no-connection snackbar. Subclasses must call bind once their view
 * is built, before onDestroyView unbinds it. They also supply getAView as the snackbar anchor and
 * handleActionCode as the retry target. onCreate creates the dialog that showProgressDialog and
 * dismissProgressDialog use. Every forwarding method does nothing when the host does not pass its
 * interface check.
 */
public abstract class DominosFragment extends Fragment implements
        ShowErrorMessageInterface,
        ShowMessageInterface,
        ErrorHandlerInterface,
        BaseInterface {

    private static final String TAG = "DominosFragment";
    public static final String SESSION_EXPIRED = "session_expired";

    /**
     * Created in onCreate; show and dismiss swallow any exception, so calls before onCreate or
     * after the host is gone have no effect.
     */
    private ProgressDialog progressDialog;
    /**
     * Stays null until internetNotFound succeeds; internetFound's catch absorbs the
     * NullPointerException when no snackbar was ever shown.
     */
    private Snackbar noInternetSnackbar = null;
    private Unbinder unbinder;

    @CallSuper
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The unbinder is set only by bind, so a subclass must have called bind before its view is
        // destroyed.
        unbinder.unbind();
    }

    protected void bind(ViewGroup viewGroup) {
        // Binds this fragment's annotated fields to views inside viewGroup; onDestroyView releases
        // them because the fragment outlives its view.
        unbinder = ButterKnife.bind(this, viewGroup);
    }

    @CallSuper
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        CountryTracking.trackFragment(this);

        // The dialog is built once per fragment instance and reused for every show and dismiss.
        progressDialog = DominosProgressDialog.make(getContext(), R.string.loading_please_wait, false);
    }

    @Override
    public void showErrorMessage() {
        if (getContext() instanceof DominosActivity)
            ((DominosActivity) getContext()).showErrorMessage();
    }

    @Override
    public void showProgressDialog() {
        try {
            progressDialog.show();
        } catch (Exception e) {
        }
    }

    @Override
    public void dismissProgressDialog() {
        try {
            progressDialog.dismiss();
        } catch (Exception e) {
        }
    }

    /**
     * interface implementation
     */
    @Override
    public void internetNotFound(final ActionCode actionCode) {
        try {
            // LENGTH_INDEFINITE keeps the bar up until internetFound dismisses it. Its repeat
            // button reruns the given action through the subclass's handleActionCode. Each call
            // makes a new bar and overwrites the field.
            noInternetSnackbar = DominosSnackbar.make(getAView(), R.string.no_connection, Snackbar.LENGTH_INDEFINITE);
            noInternetSnackbar.setAction(R.string.repeat, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    handleActionCode(actionCode);
                }
            });
            noInternetSnackbar.show();
        } catch (Exception e) {
        }
    }

    @Override
    public void showToastMessage(@StringRes int messageResId) {
        // The check is against the interface, but the call goes through a DominosActivity cast, so
        // the host must be a DominosActivity. The same holds for the forwarding methods below.
        if (getContext() instanceof ShowErrorMessageInterface)
            ((DominosActivity) getContext()).showToastMessage(messageResId);
    }

    @Override
    public void showToastMessage(@NonNull String message) {
        if (getContext() instanceof ShowErrorMessageInterface)
            ((DominosActivity) getContext()).showToastMessage(message);
    }

    @Override
    public void internetFound(ActionCode actionCode) {
        try {
            noInternetSnackbar.dismiss();
        } catch (Exception e) {
        }
    }

    @Override
    public void showErrorMessage(String errorMessage) {
        if (getContext() instanceof ShowErrorMessageInterface)
            ((DominosActivity) getContext()).showErrorMessage(errorMessage);
    }

    @Override
    public void showErrorMessage(int code) {
        if (getContext() instanceof ShowErrorMessageInterface)
            ((DominosActivity) getContext()).showErrorMessage(code);
    }

    @Override
    public void showMessageDialog(@StringRes int messageResId) {
        if (getContext() instanceof ShowMessageInterface)
            ((DominosActivity) getContext()).showMessageDialog(messageResId);
    }

    @Override
    public void showMessageDialog(String message) {
        if (getContext() instanceof ShowMessageInterface)
            ((DominosActivity) getContext()).showMessageDialog(message);
    }

    @Override
    public void showMessageDialog(@StringRes int messageResId, DialogInterface.OnClickListener yesButtonClickListener) {
        if (getContext() instanceof ShowMessageInterface)
            ((DominosActivity) getContext()).showMessageDialog(messageResId, yesButtonClickListener);
    }

    @Override
    public void showMessageDialog(String message, DialogInterface.OnClickListener yesButtonClickListener) {
        if (getContext() instanceof ShowMessageInterface)
            ((DominosActivity) getContext()).showMessageDialog(message, yesButtonClickListener);
    }

    @Override
    public void showMessageDialog(@StringRes int messageResId, @StringRes int yesButtonTextResId, DialogInterface.OnClickListener yesButtonClickListener, @StringRes int noButtonTextResId, DialogInterface.OnClickListener noButtonClickListener) {
        if (getContext() instanceof ShowMessageInterface)
            ((DominosActivity) getContext()).showMessageDialog(messageResId, yesButtonTextResId, yesButtonClickListener, noButtonTextResId, noButtonClickListener);
    }

    @Override
    public void showMessageDialog(String message, @StringRes int yesButtonTextResId, DialogInterface.OnClickListener yesButtonClickListener, @StringRes int noButtonTextResId, DialogInterface.OnClickListener noButtonClickListener) {
        if (getContext() instanceof ShowMessageInterface)
            ((DominosActivity) getContext()).showMessageDialog(message, yesButtonTextResId, yesButtonClickListener, noButtonTextResId, noButtonClickListener);
    }

    @Override
    public void handleErrorInBaseResponse(BaseResponse baseResponse, ActionCode actionCode) {
        if (getContext() instanceof ErrorHandlerInterface)
            ((DominosActivity) getContext()).handleErrorInBaseResponse(baseResponse, actionCode);
    }

    @Override
    public void handleActionInBaseResponse(BaseResponse baseResponse, ActionCode actionCode) {
        if (getContext() instanceof ErrorHandlerInterface)
            ((DominosActivity) getContext()).handleActionInBaseResponse(baseResponse, actionCode);
    }

    @Override
    public void handleStatusInBaseResponse(BaseResponse baseResponse, ActionCode actionCode) {
        // handle base response status
        if (getContext() instanceof ErrorHandlerInterface)
            ((DominosActivity) getContext()).handleStatusInBaseResponse(baseResponse, actionCode);
    }

    @SuppressWarnings("unused")
    public DominosActivity getDominosActivity() {
        // Returns null while the fragment is not attached to an activity.
        return (DominosActivity) getActivity();
    }

    /**
     * Anchor view for the no-connection snackbar; an exception from it is swallowed in
     * internetNotFound.
     */
    public abstract View getAView();

    public abstract String getName();

    /**
     * Called when the user taps the snackbar's repeat button, with the action code that failed for
     * lack of connection.
     */
    @Override
    public abstract void handleActionCode(ActionCode actionCode);
}
