/*
 * Builds the order-time picker: a 24-hour CustomTimePickerDialog preset to the calendar's hour and
 * minute, limited to the times derived from the store's time strings, with an optional Now button
 * whose clicks go to the given listener.
 */
package com.quavebex.dominos.dialogs;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.quavebex.dominos.R;
import com.quavebex.dominos.utilities.Utilities;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.util.Calendar;
import java.util.List;

public class DominosTimePickerDialog
{
    @NonNull
    public static CustomTimePickerDialog make(Context context,
                                              TimePickerDialog.OnTimeSetListener timeSetListener,
                                              View.OnClickListener nowClickListener,
                                              Calendar calendar,
                                              List<String> storeTimes, boolean nowVisible)
    {
        // The four-argument newInstance sets the seconds to 0.
        CustomTimePickerDialog timePickerDialog = CustomTimePickerDialog.newInstance(
                timeSetListener,
                calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE),
                true);

        timePickerDialog.setTitle(context.getResources().getString(R.string.when_do_you_want_your_order));
        timePickerDialog.setOkText(R.string.ok);
        timePickerDialog.setCancelText(R.string.cancel);
        timePickerDialog.setNowVisible(nowVisible);
        timePickerDialog.setOnNowClickListener(nowClickListener);
        timePickerDialog.setAccentColor(ContextCompat.getColor(context, R.color.dark_blue));
        // The picker is dismissed when its host pauses instead of being kept open.
        timePickerDialog.dismissOnPause(true);
        timePickerDialog.setSelectableTimes(Utilities.fromStoreTimes(storeTimes));

        // When the store list holds only "NOW", no picked time is valid, so OK is disabled and
        // greyed, leaving Now or Cancel.
        if(storeTimes.size() == 1 && storeTimes.get(0).equals("NOW")) timePickerDialog.setOkEnabled(false);

        return timePickerDialog;
    }
}
