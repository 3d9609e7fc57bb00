/*
 * Shows a title-less dialog around a DatePicker; when its done button is tapped, it reads the
 * picked year, month and day, logs them, passes them to the registered OnDateChosenListener and
 * dismisses itself. The listener must be set through setListener before that tap, or the date is
 * only logged.
 */
package com.galmelia.presentation;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.DatePicker;

import com.common.log.Logger;
import com.horoscope.zodiac.astrology.pro.R;

/**
 * Lets the user pick a birth date.
 */
public class DateChooserDialog extends DialogFragment {

    /**
     * Receives the picked date; while this is null, the done tap skips the callback and only logs
     * and dismisses.
     */
    private OnDateChosenListener listener;

    private View rootView;
    private DatePicker datePicker;


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();
        if (window != null) {
            // A window feature has to be requested before any content is set, so it is done here
            // on the fresh dialog and not after the layout is inflated.
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_choose_date, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The root is kept so initViews can find the picker and the done button in the layout
        // inflated by onCreateView.
        this.rootView = view;
        initViews();
    }

    private void initViews() {
        datePicker = rootView.findViewById(R.id.date_picker);
        rootView.findViewById(R.id.done_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int year = datePicker.getYear();
                // DatePicker months are zero-based, so January arrives as 0; the value is passed
                // on unchanged and listeners must add one themselves.
                int month = datePicker.getMonth();
                int day = datePicker.getDayOfMonth();
                Logger.log("ChooseDateDialog", "year:" + year + ",month:" + month + ",day" + day);
                if (listener != null) {
                    listener.onDateSet(year, month, day);
                }
                dismiss();
            }
        });
    }

    public void setListener(OnDateChosenListener listener) {
        this.listener = listener;
    }

    public interface OnDateChosenListener {
        void onDateSet(int year, int month, int day);
    }
}
