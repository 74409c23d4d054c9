// Stand-in for SlideDateTimePicker: receives the picked date and time.
package com.github.jjobes.slidedatetimepicker;

import java.util.Date;

public abstract class SlideDateTimeListener {
    /**
     * There is no cancel callback here, unlike SlideDateTimePicker, whose listener also has
     * onDateTimeCancel.
     */
    public abstract void onDateTimeSet(Date date);
}
