/*
 * Builds each row of the challenge-mode picker dialog as a card with a title, a summary taken from
 * the challengeModeSummary string array, a radio button and an icon. The row at position 0 gets
 * its own stroke and summary colors. The radio is checked when the row's position equals the
 * current index passed in. The icon shows only when User reports the row's value as a premium
 * target, and IconListPreference creates the adapter with its entries as items and its entry
 * values as values.
 */
package com.galreria.ultimatechallenge.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.android.material.card.MaterialCardView;
import com.galreria.ultimatechallenge.R;
import com.galreria.ultimatechallenge.User;

public class IconArrayAdapter<T> extends ArrayAdapter<T> {

    private final Context context;
    private final int layoutResId;
    private final String[] itemSummary;
    private final T[] itemValues;
    private final int currentValue;
    private final User user;

    /**
     * currentValue is a position, not a stored value, so -1 leaves every radio unchecked.
     */
    public IconArrayAdapter(Context context, int resource, T[] objects, int currentValue, T[] values) {
        super(context, resource, objects);
        this.context = context;
        this.layoutResId = resource;
        itemSummary = context.getResources().getStringArray(R.array.challengeModeSummary);
        itemValues = values;
        this.currentValue = currentValue;
        user = User.get(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        T item = getItem(position);
        // Recycled rows come back as convertView, so every view property below is set on each
        // call, in both color branches, to clear state left from another position.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(this.layoutResId, null);
        }
        RadioButton mode = convertView.findViewById(R.id.iconButton);
        TextView title = convertView.findViewById(R.id.mode_title);
        TextView summary = convertView.findViewById(R.id.mode_summary);
        ImageView icon = convertView.findViewById(R.id.iconImage);
        MaterialCardView card = convertView.findViewById(R.id.cmode_cardview);
        int cardStroke_gold = context.getColor(R.color.gold);
        int cardStroke_grey = context.getColor(R.color.light_gold);
        int color_gold = context.getColor(R.color.white_color);
        int color_grey = context.getColor(R.color.blue_grey_400);
        if (position == 0) {        // Default mode
            card.setStrokeColor(cardStroke_gold);
            summary.setTextColor(cardStroke_grey);
        } else {
            card.setStrokeColor(color_grey);
            summary.setTextColor(color_gold);
        }
        title.setText(item.toString());
        summary.setText(itemSummary[position]);
        // The index is clamped to the last value, so with 3 values position 4 reads values[2];
        // each value must be a String holding an integer, or the cast or parseInt throws.
        int value = Integer.parseInt((String) itemValues[Math.min(position, itemValues.length - 1)]);
        icon.setVisibility(user.isPremiumTarget(value) ? View.VISIBLE : View.INVISIBLE);
        mode.setChecked(position == currentValue);
        return convertView;
    }
}
