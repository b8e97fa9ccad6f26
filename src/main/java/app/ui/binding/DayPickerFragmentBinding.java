/*
 * Binds the seven day toggles of a day picker layout and exposes each under two field names, both
 * pointing at the same ToggleButton. bind looks the toggles up in day order, throws on the first
 * one missing, and passes them as an array to the constructor, which stores index 0 to 6 in the
 * fields.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.pos.goe.R;

/**
 * The seven day toggles (Monday to Sunday, days 1 to 7) of a discount's active days. The discount
 * form reads them as dayOneToggle..daySevenToggle and fills them as dayToggle1..dayToggle7.
 */
public final class DayPickerFragmentBinding {
    @NonNull
    public final LinearLayout rootView;
    @NonNull
    public final ToggleButton dayOneToggle;
    @NonNull
    public final ToggleButton dayTwoToggle;
    @NonNull
    public final ToggleButton dayThreeToggle;
    @NonNull
    public final ToggleButton dayFourToggle;
    @NonNull
    public final ToggleButton dayFiveToggle;
    @NonNull
    public final ToggleButton daySixToggle;
    @NonNull
    public final ToggleButton daySevenToggle;
    @NonNull
    public final ToggleButton dayToggle1;
    @NonNull
    public final ToggleButton dayToggle2;
    @NonNull
    public final ToggleButton dayToggle3;
    @NonNull
    public final ToggleButton dayToggle4;
    @NonNull
    public final ToggleButton dayToggle5;
    @NonNull
    public final ToggleButton dayToggle6;
    @NonNull
    public final ToggleButton dayToggle7;

    /**
     * days must hold at least seven toggles in day order; a shorter array throws
     * ArrayIndexOutOfBoundsException, and extra entries are ignored. For example, days[2] becomes
     * both dayThreeToggle and dayToggle3.
     */
    public DayPickerFragmentBinding(@NonNull LinearLayout rootView, @NonNull ToggleButton[] days) {
        this.rootView = rootView;
        this.dayOneToggle = this.dayToggle1 = days[0];
        this.dayTwoToggle = this.dayToggle2 = days[1];
        this.dayThreeToggle = this.dayToggle3 = days[2];
        this.dayFourToggle = this.dayToggle4 = days[3];
        this.dayFiveToggle = this.dayToggle5 = days[4];
        this.daySixToggle = this.dayToggle6 = days[5];
        this.daySevenToggle = this.dayToggle7 = days[6];
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DayPickerFragmentBinding bind(@NonNull View view) {
        // The id order sets the day order: ids[i] fills days[i], so toggle_day1 ends up as day 1.
        int[] ids = {R.id.toggle_day1, R.id.toggle_day2, R.id.toggle_day3, R.id.toggle_day4, R.id.toggle_day5,
                R.id.toggle_day6, R.id.toggle_day7};
        ToggleButton[] days = new ToggleButton[7];
        for (int i = 0; i < 7; i++) {
            // ViewBindings.findChildViewById searches the children of view rather than view
            // itself.
            days[i] = ViewBindings.findChildViewById(view, ids[i]);
            if (days[i] == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(ids[i])));
            }
        }
        return new DayPickerFragmentBinding((LinearLayout) view, days);
    }
}
