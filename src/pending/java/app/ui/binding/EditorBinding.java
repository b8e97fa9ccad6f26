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

import common.IntentUtils;
import shape.AbsoluteCornerSize;
import shape.CornerFamily;
import shape.CornerSize;
import shape.CornerTreatment;
import shape.EdgeTreatmentType;
import shape.ShapeAppearanceModel;
import viewutil.ViewFinder;

/**
 * The fields are typed Object because the no-arg constructor fills them with shape values, while
 * inflate stores views in them. buildShapeAppearance casts them, so it works only on the
 * shape-filled state.
 */
public final class EditorBinding {
    public Object root;

    public Object buttonOne;

    public Object buttonTwo;

    public Object buttonThree;

    public Object inputField;

    public Object labelOne;

    public Object labelTwo;

    public Object labelThree;

    public Object labelFour;

    public Object labelFive;

    public Object labelSix;

    public Object listView;

    /**
     * The default state has four corner treatments, four zero-size corners and four corner
     * families built with 0.
     */
    public EditorBinding() {
        root = new CornerTreatment();
        buttonOne = new CornerTreatment();
        buttonTwo = new CornerTreatment();
        buttonThree = new CornerTreatment();
        inputField = new AbsoluteCornerSize(0.0F);
        labelOne = new AbsoluteCornerSize(0.0F);
        labelTwo = new AbsoluteCornerSize(0.0F);
        labelThree = new AbsoluteCornerSize(0.0F);
        labelFour = new CornerFamily(0);
        labelFive = new CornerFamily(0);
        labelSix = new CornerFamily(0);
        listView = new CornerFamily(0);
    }

    /**
     * Does nothing beyond the type checks and getClass calls. A null argument matches neither
     * branch.
     */
    public static void checkEdgeTreatment(IntentUtils treatment) {
        if (treatment instanceof CornerTreatment) {
            ((CornerTreatment) treatment).getClass();
        } else if (treatment instanceof EdgeTreatmentType) {
            ((EdgeTreatmentType) treatment).getClass();
        }
    }

    /**
     * Inflates without attaching to the parent and checks each required view in turn. The first
     * one missing ends the chain and is named in the exception.
     */
    public static EditorBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        View inflate = layoutInflater.inflate(2131558587, viewGroup, false);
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
                                                        // The inflated root must be a ConstraintLayout. The
                                                        // RelativeLayout looked up above is checked for
                                                        // presence only and is not stored.
                                                        ConstraintLayout relativeLayout2 = (ConstraintLayout) inflate;
                                                        // Uses the constructor that leaves every field
                                                        // unset, so the view fields below are the only
                                                        // state.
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
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
    }

    /**
     * Calling this on a binding returned by inflate throws ClassCastException, because its fields
     * then hold views. It expects the values set by the no-arg constructor or by setCornerSize.
     */
    public ShapeAppearanceModel buildShapeAppearance() {
        // Corner order for each group is top-left, top-right, bottom-right, bottom-left, following
        // the field order.
        ShapeAppearanceModel model = new ShapeAppearanceModel(0);
        model.topLeftEdge = (IntentUtils) root;
        model.topRightEdge = (IntentUtils) buttonOne;
        model.bottomRightEdge = (IntentUtils) buttonTwo;
        model.bottomLeftEdge = (IntentUtils) buttonThree;
        model.topLeftSize = (CornerSize) inputField;
        model.topRightSize = (CornerSize) labelOne;
        model.bottomRightSize = (CornerSize) labelTwo;
        model.bottomLeftSize = (CornerSize) labelThree;
        model.topLeftFamily = (CornerFamily) labelFour;
        model.topRightFamily = (CornerFamily) labelFive;
        model.bottomRightFamily = (CornerFamily) labelSix;
        model.bottomLeftFamily = (CornerFamily) listView;
        return model;
    }

    /**
     * Replaces all four corner sizes with fresh absolute sizes. Example: 8.0F gives every corner
     * an AbsoluteCornerSize of 8.0F.
     */
    public void setCornerSize(float f) {
        this.inputField = new AbsoluteCornerSize(f);
        this.labelOne = new AbsoluteCornerSize(f);
        this.labelTwo = new AbsoluteCornerSize(f);
        this.labelThree = new AbsoluteCornerSize(f);
    }

    // Leaves every field unset; used when the fields are filled in by inflate.
    public EditorBinding(int unused) {}
}
