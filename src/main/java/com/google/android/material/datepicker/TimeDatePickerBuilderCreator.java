package com.google.android.material.datepicker;

import androidx.core.util.Pair;

/**
 * The merchant screens' date range picker: start and end, as UTC milliseconds, from Material's
 * range picker. (A class of the app, kept in Material's package.)
 */
public final class TimeDatePickerBuilderCreator {

    private TimeDatePickerBuilderCreator() {
    }

    public static MaterialDatePicker.Builder<Pair<Long, Long>> create() {
        return MaterialDatePicker.Builder.dateRangePicker();
    }
}
