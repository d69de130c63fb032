package com.quavebex.dominos.dialogs;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quavebex.dominos.R;
import com.quavebex.dominos.utilities.Utilities;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

/**
 * Time picker that recolours the header, can disable OK, and can add a 'Now' button to the bottom
 * bar.
 */
public class CustomTimePickerDialog extends TimePickerDialog
{
    //UI
    private Button mOkButton;
    private Button mNowButton;
    private Button mCancelButton;
    private TextView mHeader;
    private LinearLayout mBottom;

    private int mSideMargin = 0;

    /**
     * mNowEnabled and mOkEnabled are read only in onCreateView. Setting them after the view exists
     * has no effect.
     */
    private boolean mNowEnabled = true;
    private View.OnClickListener onNowClickListener = null;

    /**
     * @param callBack     - the listener notified when the time is set
     * @param hourOfDay    - the hour that will be selected
     * @param minute       - the minute that will be selected
     * @param is24HourMode - if true then selected the 24h mode, else the 12h mode
     */
    @SuppressWarnings({"MyStyle", "unused"})
    public static CustomTimePickerDialog newInstance(OnTimeSetListener callBack, int hourOfDay, int minute, boolean is24HourMode)
    {
        // Seconds default to 0.
        return newInstance(callBack, hourOfDay, minute, 0, is24HourMode);
    }

    /**
     * @param callBack     - the listener notified when the time is set
     * @param hourOfDay    - the hour that will be selected
     * @param minute       - the minute that will be selected
     * @param second       - the second that will be selected
     * @param is24HourMode - if true then selected the 24h mode, else the 12h mode
     */

    public static CustomTimePickerDialog newInstance(OnTimeSetListener callBack, int hourOfDay, int minute, int second, boolean is24HourMode)
    {
        CustomTimePickerDialog ret = new CustomTimePickerDialog();
        ret.initialize(callBack, hourOfDay, minute, second, is24HourMode);
        return ret;
    }

    private boolean mOkEnabled = true;

    public void setOkEnabled(boolean okEnabled)
    {
        this.mOkEnabled = okEnabled;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        mHeader = ButterKnife.findById(view, R.id.time_picker_header);
        mHeader.setBackgroundResource(R.color.dark_blue); //Header's background

        mBottom = ButterKnife.findById(view, R.id.done_background);

        // Three slots when the 'Now' button is shown, two otherwise
        mBottom.setWeightSum(mNowEnabled ? 3f : 2f);
        mBottom.setGravity(Gravity.CENTER);

        // Width 0 with weight 1 gives each button an equal share of the weight sum, for example a
        // third each with three buttons. All buttons share this one params instance.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f);
        // This is a 5dp side margin, converted to pixels for the current density.
        mSideMargin = Utilities.convertDensityPixelsToPixels(5, getActivity());

        // Custom bottom : Ok button
        mOkButton = ButterKnife.findById(view, R.id.ok);
        mOkButton.setLayoutParams(params);
        setMargin(mOkButton);
        mOkButton.setEnabled(mOkEnabled);

        // The text is greyed as well, because disabling alone does not show it.
        if(!mOkEnabled) mOkButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.disabled_edit_text));

        if(mNowEnabled)
        {
            // Custom bottom : 'Now' button
            mNowButton = (Button) inflater.inflate(R.layout.timepicker_button, container);
            mNowButton.setLayoutParams(params);
            setMargin(mNowButton);
            mNowButton.setOnClickListener(onNowClickListener);
            mNowButton.setBackgroundResource(R.drawable.mdtp_material_button_blue_background);
            // Index 1 puts 'Now' after the first child of the bar.
            mBottom.addView(mNowButton, 1);
        }

        // Custom bottom : Cancel button
        mCancelButton = ButterKnife.findById(view, R.id.cancel);
        mCancelButton.setLayoutParams(params);
        setMargin(mCancelButton);
        return view;
    }

    public void setOnNowClickListener(View.OnClickListener nowClickListener)
    {
        onNowClickListener = nowClickListener;
    }

    public void setNowVisible(boolean nowVisible)
    {
        mNowEnabled = nowVisible;
    }

    /**
     * Sets equal left and right margins. It has no effect unless the params support margins.
     */
    private void setMargin(View child)
    {
        ViewGroup.LayoutParams params = child.getLayoutParams();

        if(params instanceof ViewGroup.MarginLayoutParams)
        {
            ((ViewGroup.MarginLayoutParams) params).setMargins(mSideMargin, 0, mSideMargin, 0);
            child.requestLayout();
        }
    }
}
