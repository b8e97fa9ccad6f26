/*
 * Inflates one layout and keeps direct references to its buttons, text inputs, input layouts,
 * switch, toggle group and info texts. inflate is the entry point. It inflates the layout without
 * a parent and looks up each required child in a fixed order. It then either builds the binding
 * through the constructor or throws, naming the first view that was not found. The constructor
 * stores each view and also fills a second set of fields that point at the same input, layout and
 * button objects, so two names reach one view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import util.ViewFinder;

public final class SettingsBinding2 {
    /**
     * The inflated root view, cast to ConstraintLayout in inflate. A layout whose root has another
     * type fails at that cast with ClassCastException, after every child lookup has already
     * succeeded.
     */
    public final ConstraintLayout root;
    public final ImageButton closeButton;
    public final MaterialButton shareButton;
    public final Button cancelButton;
    public final MaterialButton editButton;
    public final Button applyButton;
    public final MaterialButton saveButton;
    public final Button deleteButton;
    public final MaterialButton submitButton;
    /**
     * codeInput has no stored layout field. The TextInputLayout looked up just before blockLayout
     * in inflate is checked for presence but kept in no field.
     */
    public final TextInputEditText codeInput;
    public final TextInputEditText blockInput;
    public final TextInputEditText wordInput;
    public final TextInputEditText statusInput;
    public final ConstraintLayout contentLayout;
    public final TextView titleText;
    public final SwitchMaterial enableSwitch;
    public final TextInputLayout blockLayout;
    public final TextInputLayout wordLayout;
    /**
     * Only the reference is kept. Reading or changing the checked buttons goes through the
     * MaterialButtonToggleGroup's own methods.
     */
    public final MaterialButtonToggleGroup toggleGroup;
    public final TextInputLayout statusLayout;
    /**
     * The info texts are numbered by their place in the constructor, not by resource id. In
     * inflate, infoText3 is looked up with 2131363205 before infoText4 with 2131363132, so a
     * layout missing both reports infoText3's id.
     */
    public final TextView infoText1;
    public final TextView infoText2;
    public final TextView infoText3;
    public final TextView infoText4;
    public final TextView infoText5;

    /*
     * The staff screens' names (ManageUserActivity, EditUserActivity, app.ui.edituser): the inputs
     * are phone or email, name, password and username in that order; the layouts those of the name,
     * the password and the username; resetButton saves.
     */
    public final TextInputEditText firstInput;
    public final TextInputEditText secondInput;
    public final TextInputEditText thirdInput;
    public final TextInputEditText fourthInput;
    /**
     * firstLayout, secondLayout and thirdLayout are the same objects as blockLayout, wordLayout
     * and statusLayout. An error or hint set through either name shows on the same
     * TextInputLayout.
     */
    public final TextInputLayout firstLayout;
    public final TextInputLayout secondLayout;
    public final TextInputLayout thirdLayout;
    /**
     * Same MaterialButton as submitButton. A View keeps a single click listener, so a listener set
     * through either name replaces one set through the other.
     */
    public final MaterialButton resetButton;

    /**
     * Takes only the primary views. The alias fields are derived from these parameters at the end,
     * so no caller can make an alias point at a view other than its primary field's.
     */
    public SettingsBinding2(ConstraintLayout constraintLayout, ImageButton closeButton, MaterialButton shareButton,
            Button cancelButton, MaterialButton editButton, Button applyButton, MaterialButton saveButton,
            Button deleteButton, MaterialButton submitButton, TextInputEditText codeInput, TextInputEditText blockInput,
            TextInputEditText wordInput, TextInputEditText statusInput, ConstraintLayout contentLayout, TextView titleText,
            SwitchMaterial enableSwitch, TextInputLayout blockLayout, TextInputLayout wordLayout,
            MaterialButtonToggleGroup toggleGroup, TextInputLayout statusLayout, TextView infoText1, TextView infoText2,
            TextView infoText3, TextView infoText4, TextView infoText5) {
        this.root = constraintLayout;
        this.closeButton = closeButton;
        this.shareButton = shareButton;
        this.cancelButton = cancelButton;
        this.editButton = editButton;
        this.applyButton = applyButton;
        this.saveButton = saveButton;
        this.deleteButton = deleteButton;
        this.submitButton = submitButton;
        this.codeInput = codeInput;
        this.blockInput = blockInput;
        this.wordInput = wordInput;
        this.statusInput = statusInput;
        this.contentLayout = contentLayout;
        this.titleText = titleText;
        this.enableSwitch = enableSwitch;
        this.blockLayout = blockLayout;
        this.wordLayout = wordLayout;
        this.toggleGroup = toggleGroup;
        this.statusLayout = statusLayout;
        this.infoText1 = infoText1;
        this.infoText2 = infoText2;
        this.infoText3 = infoText3;
        this.infoText4 = infoText4;
        this.infoText5 = infoText5;
        // These lines copy references already stored above. If a primary assignment is changed to
        // use another parameter, its alias must change with it, or the two names will reach
        // different views.
        this.firstInput = codeInput;
        this.secondInput = blockInput;
        this.thirdInput = wordInput;
        this.fourthInput = statusInput;
        this.firstLayout = blockLayout;
        this.secondLayout = wordLayout;
        this.thirdLayout = statusLayout;
        this.resetButton = submitButton;
    }

    // Binds the layout, throwing with the id of the first missing required view.
    public static SettingsBinding2 inflate(LayoutInflater inflater) {
        // Inflates with a null parent and attachToRoot false. The view comes back detached,
        // without the root's XML layout parameters applied, and the caller must add it to a window
        // or container itself.
        View view = inflater.inflate(2131558465, null, false);
        // missingId is set to each id just before its lookup. When a lookup returns null and
        // control falls out of the nested ifs, missingId still holds that lookup's id. This first
        // value covers the very first check.
        int missingId = 2131361906;
        // This child must exist but is kept in no field: the cast result is only compared with
        // null. The CardView, ImageView, one TextInputLayout and the Toolbar checked later are
        // handled the same way.
        if ((AppBarLayout) ViewFinder.findChildViewById(view, 2131361906) != null) {
            missingId = 2131361989;
            ImageButton closeButton = (ImageButton) ViewFinder.findChildViewById(view, 2131361989);
            // Worked case: the AppBarLayout is found but the close button is not. missingId was
            // just set to 2131361989, no further lookups run, and the exception names that id.
            if (closeButton != null) {
                missingId = 2131361942;
                MaterialButton shareButton = (MaterialButton) ViewFinder.findChildViewById(view, 2131361942);
                if (shareButton != null) {
                    missingId = 2131361992;
                    // Each cast is applied to the lookup result. If a view with this id exists but
                    // has another class, the cast throws ClassCastException instead of the
                    // missing-view exception.
                    Button cancelButton = (Button) ViewFinder.findChildViewById(view, 2131361992);
                    if (cancelButton != null) {
                        missingId = 2131361947;
                        MaterialButton editButton = (MaterialButton) ViewFinder.findChildViewById(view, 2131361947);
                        if (editButton != null) {
                            missingId = 2131362000;
                            Button applyButton = (Button) ViewFinder.findChildViewById(view, 2131362000);
                            if (applyButton != null) {
                                missingId = 2131361951;
                                MaterialButton saveButton = (MaterialButton) ViewFinder.findChildViewById(view, 2131361951);
                                if (saveButton != null) {
                                    missingId = 2131362038;
                                    Button deleteButton = (Button) ViewFinder.findChildViewById(view, 2131362038);
                                    if (deleteButton != null) {
                                        missingId = 2131361975;
                                        MaterialButton submitButton = (MaterialButton) ViewFinder.findChildViewById(view,
                                                2131361975);
                                        if (submitButton != null) {
                                            missingId = 2131362063;
                                            // Presence check only. Removing this view from the
                                            // layout makes every inflate throw, even though no
                                            // field uses it.
                                            if ((CardView) ViewFinder.findChildViewById(view, 2131362063) != null) {
                                                missingId = 2131362234;
                                                TextInputEditText codeInput = (TextInputEditText) ViewFinder
                                                        .findChildViewById(view, 2131362234);
                                                if (codeInput != null) {
                                                    missingId = 2131362244;
                                                    TextInputEditText blockInput = (TextInputEditText) ViewFinder
                                                            .findChildViewById(view, 2131362244);
                                                    if (blockInput != null) {
                                                        missingId = 2131362256;
                                                        TextInputEditText wordInput = (TextInputEditText) ViewFinder
                                                                .findChildViewById(view, 2131362256);
                                                        if (wordInput != null) {
                                                            missingId = 2131362267;
                                                            TextInputEditText statusInput = (TextInputEditText) ViewFinder
                                                                    .findChildViewById(view, 2131362267);
                                                            if (statusInput != null) {
                                                                missingId = 2131362358;
                                                                if ((ImageView) ViewFinder.findChildViewById(view, 2131362358) != null) {
                                                                    missingId = 2131362548;
                                                                    ConstraintLayout contentLayout = (ConstraintLayout) ViewFinder
                                                                            .findChildViewById(view, 2131362548);
                                                                    if (contentLayout != null) {
                                                                        missingId = 2131362747;
                                                                        TextView titleText = (TextView) ViewFinder
                                                                                .findChildViewById(view, 2131362747);
                                                                        if (titleText != null) {
                                                                            missingId = 2131362939;
                                                                            SwitchMaterial enableSwitch = (SwitchMaterial) ViewFinder
                                                                                    .findChildViewById(view, 2131362939);
                                                                            if (enableSwitch != null) {
                                                                                missingId = 2131363004;
                                                                                // Verified but not passed on. Only the
                                                                                // TextInputLayouts found after it become
                                                                                // blockLayout, wordLayout and statusLayout.
                                                                                if ((TextInputLayout) ViewFinder.findChildViewById(view,
                                                                                        2131363004) != null) {
                                                                                    missingId = 2131363007;
                                                                                    TextInputLayout blockLayout = (TextInputLayout) ViewFinder
                                                                                            .findChildViewById(view, 2131363007);
                                                                                    if (blockLayout != null) {
                                                                                        missingId = 2131363011;
                                                                                        TextInputLayout wordLayout = (TextInputLayout) ViewFinder
                                                                                                .findChildViewById(view, 2131363011);
                                                                                        if (wordLayout != null) {
                                                                                            missingId = 2131363001;
                                                                                            MaterialButtonToggleGroup toggleGroup = (MaterialButtonToggleGroup) ViewFinder
                                                                                                    .findChildViewById(view, 2131363001);
                                                                                            if (toggleGroup != null) {
                                                                                                missingId = 2131363014;
                                                                                                TextInputLayout statusLayout = (TextInputLayout) ViewFinder
                                                                                                        .findChildViewById(view, 2131363014);
                                                                                                // Each required view adds one level of nesting. A
                                                                                                // new required view belongs at the point in this
                                                                                                // chain where its failure should be reported, with
                                                                                                // missingId set just before its lookup.
                                                                                                if (statusLayout != null) {
                                                                                                missingId = 2131363017;
                                                                                                TextView infoText1 = (TextView) ViewFinder
                                                                                                        .findChildViewById(view, 2131363017);
                                                                                                if (infoText1 != null) {
                                                                                                missingId = 2131363026;
                                                                                                TextView infoText2 = (TextView) ViewFinder
                                                                                                        .findChildViewById(view, 2131363026);
                                                                                                if (infoText2 != null) {
                                                                                                missingId = 2131363048;
                                                                                                // The Toolbar is looked up between infoText2 and
                                                                                                // infoText3. A missing Toolbar is therefore reported
                                                                                                // ahead of any missing later info text, even though
                                                                                                // the Toolbar itself is not stored.
                                                                                                if ((Toolbar) ViewFinder.findChildViewById(view, 2131363048) != null) {
                                                                                                missingId = 2131363205;
                                                                                                TextView infoText3 = (TextView) ViewFinder
                                                                                                        .findChildViewById(view, 2131363205);
                                                                                                if (infoText3 != null) {
                                                                                                missingId = 2131363132;
                                                                                                TextView infoText4 = (TextView) ViewFinder
                                                                                                        .findChildViewById(view, 2131363132);
                                                                                                if (infoText4 != null) {
                                                                                                missingId = 2131363319;
                                                                                                TextView infoText5 = (TextView) ViewFinder
                                                                                                        .findChildViewById(view, 2131363319);
                                                                                                if (infoText5 != null) {
                                                                                                // Reached only when every lookup in the chain
                                                                                                // returned non-null. Adding a stored view means
                                                                                                // updating the lookup chain, this argument list and
                                                                                                // the constructor together.
                                                                                                return new SettingsBinding2((ConstraintLayout) view,
                                                                                                        closeButton, shareButton, cancelButton,
                                                                                                        editButton, applyButton, saveButton,
                                                                                                        deleteButton, submitButton, codeInput,
                                                                                                        blockInput, wordInput, statusInput,
                                                                                                        contentLayout, titleText, enableSwitch,
                                                                                                        blockLayout, wordLayout, toggleGroup,
                                                                                                        statusLayout, infoText1, infoText2,
                                                                                                        infoText3, infoText4, infoText5);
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
                        }
                    }
                }
            }
        }
        // Resolves the id to its full resource name in the package:type/entry form that Resources
        // uses, so the message names the view instead of showing a bare number.
        String resourceName = view.getResources().getResourceName(missingId);
        // NullPointerException is thrown here even though no null was dereferenced. Callers that
        // handle inflate failures must catch this type, and nothing here returns a partially bound
        // object.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
