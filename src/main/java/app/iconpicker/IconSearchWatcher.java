/*
 * Re-filters the icon picker on every text change by passing the current text to the activity's
 * filterIcons. The before and after callbacks are empty, so filtering runs only from
 * onTextChanged.
 */
package app.iconpicker;

import android.text.Editable;
import android.text.TextWatcher;

import com.bridania.sticlothemed.IconPickerActivity;

public final class IconSearchWatcher implements TextWatcher {
    public final IconPickerActivity activity;
    public IconSearchWatcher(IconPickerActivity activity) {
        this.activity = activity;
    }

    @Override public final void onTextChanged(CharSequence s,int start,int before,int count) {
        // A null CharSequence becomes a null query rather than the text "null", so filterIcons
        // receives null in that case.
        String query = s != null?s.toString():null;
        activity.filterIcons(query);
    }

    @Override public final void beforeTextChanged(CharSequence s,int start,int count,int after) {}
    @Override public final void afterTextChanged(Editable s) {}
}
