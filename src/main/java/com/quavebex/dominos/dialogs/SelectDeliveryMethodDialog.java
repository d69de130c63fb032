/*
 * Offers a choice between delivery and carry-out in a cancellable pop-up. Each option has an image
 * button and a text label wired the same way. A tap calls the matching handler on the
 * DeliveryMethodActivity passed to the constructor and then dismisses the dialog. The activity
 * acts on the choice, and show() opens the dialog.
 */
package com.quavebex.dominos.dialogs;

import android.support.v7.app.AppCompatDialog;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quavebex.dominos.DeliveryMethodActivity;
import com.quavebex.dominos.R;

public class SelectDeliveryMethodDialog {

	private static final String TAG = "SelectDeliveryMethodDialog";

	private AppCompatDialog dialog;
	private ImageButton deliveryImageButton;
	private TextView deliveryTextView;
	private ImageButton carryOutImageButton;
	private TextView carryOutTextView;
    /**
     * Owning activity: it is the dialog's context and receives both choice callbacks.
     */
    private DeliveryMethodActivity deliveryMethodActivity;

    public SelectDeliveryMethodDialog(DeliveryMethodActivity deliveryMethodActivity) {

    	this.deliveryMethodActivity = deliveryMethodActivity;
        // Make dialog
        this.dialog = new AppCompatDialog(this.deliveryMethodActivity, R.style.CustomDialog);
        this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A back press or an outside tap closes the dialog without calling either handler.
        this.dialog.setCancelable(true);
        this.dialog.setCanceledOnTouchOutside(true);
        this.dialog.setContentView(R.layout.dialog_select_delivery_method);

        // Bind views
        this.deliveryImageButton = ButterKnife.findById(this.dialog, R.id.deliveryImageButton);
        this.deliveryImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
				public void onClick(View v) {
                // The handler runs before dismissal, so the activity acts while the dialog is
                // still showing.
                SelectDeliveryMethodDialog.this.deliveryMethodActivity.buttonDeliveryBannerClick();
                dialog.dismiss();
            }
        });
        this.deliveryTextView = ButterKnife.findById(dialog, R.id.deliveryTextView);
        this.deliveryTextView.setOnClickListener(new View.OnClickListener() {
            @Override
				public void onClick(View v) {
                SelectDeliveryMethodDialog.this.deliveryMethodActivity.buttonDeliveryBannerClick();
                dialog.dismiss();
            }
        });


        this.carryOutImageButton = ButterKnife.findById(this.dialog, R.id.carryOutImageButton);
        this.carryOutImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
				public void onClick(View v) {
                SelectDeliveryMethodDialog.this.deliveryMethodActivity.buttonCarryOutBannerClick();
                dialog.dismiss();
            }
        });
        this.carryOutTextView = ButterKnife.findById(dialog, R.id.carryOutTextView);
        this.carryOutTextView.setOnClickListener(new View.OnClickListener() {
            @Override
				public void onClick(View v) {
                SelectDeliveryMethodDialog.this.deliveryMethodActivity.buttonCarryOutBannerClick();
                dialog.dismiss();
            }
        });
    }

    public void show() {
        this.dialog.show();
    }
}
