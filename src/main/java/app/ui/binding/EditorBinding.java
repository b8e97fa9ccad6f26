/*
 * Inflates one fixed layout and looks up its twelve required child views by resource id, failing
 * with a NullPointerException that names the first id not found. The lookups run as a nested chain
 * in which i always holds the id currently being sought, so the error message can name it. Only
 * when every lookup succeeds is a binding built with the no-op int constructor and its public
 * fields filled one by one; the two getters then cast those Object fields back to their view types
 * on each call.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import util.ViewFinder;

/**
 * The fields are typed Object; inflate stores the quantity row's views in them.
 */
public final class EditorBinding {
    /**
     * Set to the inflated root cast to ConstraintLayout; left null until inflate fills it.
     */
    public Object root;

    public Object buttonOne;

    public Object buttonTwo;

    public Object buttonThree;

    /**
     * The only EditText in the layout; getQuantityEdit casts it back.
     */
    public Object inputField;

    public Object labelOne;

    public Object labelTwo;

    /**
     * Holds the third TextView looked up; getPriceText reads it.
     */
    public Object labelThree;

    public Object labelFour;

    public Object labelFive;

    public Object labelSix;

    public Object listView;

    public static EditorBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        // attachToRoot is false, so the returned view is the new root itself and the caller must
        // add it to a parent.
        View inflate = layoutInflater.inflate(2131558587, viewGroup, false);
        // i is reassigned before each lookup, so on failure it still holds the id that came back
        // null; for example, if the EditText is missing, the message names the id set just before
        // that lookup.
        int i = 2131362003;
        ImageButton imageButton = (ImageButton) ViewFinder.findView(inflate, 2131362003);
        if (imageButton != null) {
            i = 2131362016;
            ImageButton imageButton2 = (ImageButton) ViewFinder.findView(inflate, 2131362016);
            if (imageButton2 != null) {
                i = 2131362027;
                ImageButton imageButton3 = (ImageButton) ViewFinder.findView(inflate, 2131362027);
                if (imageButton3 != null) {
                    i = 2131362262;
                    EditText editText = (EditText) ViewFinder.findView(inflate, 2131362262);
                    if (editText != null) {
                        i = 2131362424;
                        TextView textView = (TextView) ViewFinder.findView(inflate, 2131362424);
                        if (textView != null) {
                            i = 2131362439;
                            TextView textView2 = (TextView) ViewFinder.findView(inflate, 2131362439);
                            if (textView2 != null) {
                                i = 2131362442;
                                TextView textView3 = (TextView) ViewFinder.findView(inflate, 2131362442);
                                if (textView3 != null) {
                                    i = 2131362433;
                                    TextView textView4 = (TextView) ViewFinder.findView(inflate, 2131362433);
                                    if (textView4 != null) {
                                        i = 2131362444;
                                        TextView textView5 = (TextView) ViewFinder.findView(inflate, 2131362444);
                                        if (textView5 != null) {
                                            i = 2131362445;
                                            TextView textView6 = (TextView) ViewFinder.findView(inflate, 2131362445);
                                            if (textView6 != null) {
                                                i = 2131362453;
                                                RecyclerView recyclerView = (RecyclerView) ViewFinder.findView(inflate, 2131362453);
                                                if (recyclerView != null) {
                                                    i = 2131362596;
                                                    RelativeLayout relativeLayout = (RelativeLayout) ViewFinder.findView(inflate, 2131362596);
                                                    if (relativeLayout != null) {
                                                        // The root must be a ConstraintLayout; otherwise
                                                        // this cast throws ClassCastException even though
                                                        // every child was found.
                                                        ConstraintLayout relativeLayout2 = (ConstraintLayout) inflate;
                                                        // Fields are assigned only after all twelve lookups
                                                        // have passed, so a binding returned from inflate
                                                        // has no null field.
                                                        EditorBinding binding = new EditorBinding(0);
                                                        binding.root = relativeLayout2;
                                                        binding.buttonOne = imageButton;
                                                        binding.buttonTwo = imageButton2;
                                                        binding.buttonThree = imageButton3;
                                                        binding.inputField = editText;
                                                        binding.labelOne = textView;
                                                        binding.labelTwo = textView2;
                                                        binding.labelThree = textView3;
                                                        binding.labelFour = textView4;
                                                        binding.labelFive = textView5;
                                                        binding.labelSix = textView6;
                                                        binding.listView = recyclerView;
                                                        return binding;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null; getResourceName turns i into a readable
        // resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
    }

    /** The row's price label and quantity field, as app.login.FieldTextWatcher names them. */
    public TextView getPriceText() {
        // The cast happens on each call, so putting a non-TextView into labelThree makes this
        // throw ClassCastException.
        return (TextView) labelThree;
    }

    /**
     * Returns inputField cast to EditText; it is null on a binding made directly with the int
     * constructor, since nothing else sets it.
     */
    public EditText getQuantityEdit() {
        return (EditText) inputField;
    }

    // Leaves every field unset; used when the fields are filled in by inflate.
    public EditorBinding(int unused) {}
}
