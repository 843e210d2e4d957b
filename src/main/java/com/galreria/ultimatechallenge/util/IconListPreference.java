/*
 * A ListPreference whose click opens a custom AlertDialog listing its entries through
 * IconArrayAdapter, in place of the standard preference dialog. Picking a row stores that entry's
 * value if the change listener accepts it and then closes the dialog; the positive button only
 * closes it.
 */
package com.galreria.ultimatechallenge.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;

import androidx.preference.ListPreference;

import com.galreria.ultimatechallenge.R;

public class IconListPreference extends ListPreference {

    final Context mContext;

    public IconListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    /**
     * Linear scan giving the position of the stored value among the entry values, or -1 when
     * nothing matches or the value is null.
     */
    private int getValueIndex() {
        CharSequence[] entryValues = getEntryValues();
        String myValue = this.getValue();
        for (int i = 0; i < entryValues.length; i++) {
            if (entryValues[i].equals(myValue)) return i;
        }
        return -1;
    }

    /**
     * Static so DismissClickListener can call it; which is ignored.
     */
    public static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    @Override
    public void onClick() {
        Context context = mContext;
        CharSequence[] entries = getEntries();
        CharSequence[] entryValues = getEntryValues();
        int itemIndex = findIndexOfValue(this.getValue());
        IconArrayAdapter<CharSequence> adapter = new IconArrayAdapter<>(mContext, R.layout.item_picker, entries, itemIndex, entryValues);
        new AlertDialog.Builder(context)
                .setSingleChoiceItems(adapter, getValueIndex(), (dialog, which) -> {
                    // A registered listener can veto the change; on a veto the old value stays,
                    // but the dialog still closes.
                    if (callChangeListener(getEntryValues()[which].toString())) {
                        setValueIndex(which);
                    }
                    dialog.dismiss();
                })
                .setPositiveButton(this.getPositiveButtonText(), new DismissClickListener())
                .setTitle(this.getTitle())
                .create()
                .show();
    }
}
