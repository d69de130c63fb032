/*
 * Shows the user's consent options in a list and sends the ticked ones back to the server.
 * onCreateView binds the layout and starts an asynchronous fetch, and its success handler creates
 * the ConsentAdapter. The save button reads the ticks from that adapter, asks for confirmation
 * when required consents are unticked, and posts the update. Each request passes an ActionCode to
 * its callback, and handleActionCode maps each code back to the call that issued it, so a retried
 * action repeats the matching request.
 */
package com.quavebex.dominos.fragments.profile;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.quavebex.dominos.R;
import com.quavebex.dominos.adapters.ConsentAdapter;
import com.quavebex.dominos.custom.DominosFragment;
import com.quavebex.dominos.retrofit.DominosRestClient;
import com.quavebex.dominos.retrofit.objects.DominosCallback;
import com.quavebex.dominos.retrofit.objects.actions.ActionCode;
import com.quavebex.dominos.retrofit.objects.basic.BaseResponse;
import com.quavebex.dominos.retrofit.objects.consent.ConsentRequest;
import com.quavebex.dominos.retrofit.objects.consent.ConsentResponse;

public class ConsentsFragment extends DominosFragment {

    private static final String TAG = "ConsentsFragment";

    @BindView(R.id.consentsRecyclerView)
    RecyclerView consentsRecyclerView;

    /**
     * Stays null until the first fetch succeeds; a save tapped before then does nothing.
     */
    private ConsentAdapter consentAdapter;

    public static ConsentsFragment newInstance() {
        return new ConsentsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.fragment_consents, container, false);


        // Must come before any use of consentsRecyclerView, which is null until the bindings are
        // set.
        bind(root);

        consentsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Turns off nested scrolling so the list does not scroll on its own inside a scrolling
        // parent.
        consentsRecyclerView.setNestedScrollingEnabled(false);

        getConsents();

        return root;
    }

    private void getConsents() {
        // The "profile" argument is passed to the consent endpoint as is. Each successful reply
        // builds a new adapter, so a repeated fetch discards ticks that were not saved.
        DominosRestClient.with(this)
                .getConsents("profile")
                .enqueue(new DominosCallback<ConsentResponse, DominosFragment>(this, ActionCode.GDPR) {
                    @Override
                    public void handleSuccessResponse(ConsentResponse body) {
                        consentAdapter = new ConsentAdapter(body.getOptions(), body.getTitle());
                        consentsRecyclerView.setAdapter(consentAdapter);
                    }
                });
    }

    @OnClick(R.id.saveButton)
    public void onSaveButtonClick() {
        if (consentAdapter != null) {
            // The request is built before the check so the same ticked set is sent whether the
            // save goes ahead directly or after the user confirms.
            final ConsentRequest consentRequest = new ConsentRequest(consentAdapter.getTickedByCheckbox());
            if (consentAdapter.checkRequiredAreChecked()) {
                updateCustomerConsents(consentRequest);
            } else {
                // Yes sends the same request; No only cancels the dialog and leaves the ticks as
                // they are.
                showMessageDialog(consentAdapter.confirmationMessage(), R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        updateCustomerConsents(consentRequest);
                    }
                }, R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.cancel();
                    }
                });
            }
        }
    }

    @Override
    public void handleActionCode(ActionCode code) {
        // Called with the code given to a callback. UPDATE_GDPR reruns the whole save, including
        // the confirmation dialog, so it sends the adapter's current ticks.
        if (code == ActionCode.GDPR) {
            getConsents();
        } else if (code == ActionCode.UPDATE_GDPR) {
            onSaveButtonClick();
        }
    }

    @Override
    public View getAView() {
        return consentsRecyclerView;
    }

    private void updateCustomerConsents(ConsentRequest consentRequest) {
        DominosRestClient.with(this)
                .editConsents(consentRequest)
                .enqueue(new DominosCallback<BaseResponse, DominosFragment>(this, ActionCode.UPDATE_GDPR) {
                    @Override
                    public void handleSuccessResponse(BaseResponse body) {
                        showMessageDialog(R.string.update_customer_successful);
                    }
                });
    }

    @Override
    public String getName() {
        return TAG;
    }
}
