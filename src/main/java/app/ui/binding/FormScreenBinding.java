/*
 * Gathers child views of inflated layouts into one object so screens use fields instead of
 * repeated lookups. Two static factories build it. inflate creates the form_screen tree, confirms
 * each required child through ViewFinder in a fixed order and hands the views to the second public
 * constructor. inflateItemEditor creates item_editor, looks views up through find, lets the
 * private constructor set the final fields and then fills the mutable editor fields. Either
 * factory stops with a NullPointerException naming the first id it cannot find, so a binding comes
 * back only when every view it looked up exists.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.pos.goe.R;
import com.pos.goe.ui.view.CustomViewPager;

import me.relex.circleindicator.CircleIndicator;

// Holds the views of more than one layout; each constructor fills the fields for one of them.
public final class FormScreenBinding {
    public final ImageButton logoImage;

    /**
     * Typed View because the constructors store different classes here: the ConstraintLayout root
     * from inflate, the whole item_editor tree from inflateItemEditor, and a MaterialButton
     * argument in the first constructor.
     */
    public final View rootView;

    public final View logoIndicator;

    public final View cardView;

    public final View cardTypeSpinner;

    public final View emailEditText;

    public final TextView subtitleText;

    public final ImageView bottomView;

    /**
     * Typed View so it can take a SpinKitView, the cvOrderId CardView, a FloatingActionButton or,
     * from inflateItemEditor, the caption_text EditText.
     */
    public final View captionText;

    /**
     * Holds a RadioButton, the etSearch EditText, a CustomViewPager or the item_editor title_text
     * TextView, depending on the constructor.
     */
    public final View titleText;

    /**
     * For item_editor this is the email_input EditText, which inflateItemEditor also exposes as
     * noteInput; after inflate it is the rvForm RecyclerView.
     */
    public final View emailInput;

    public final TextView itemList;

    public final TextView passwordEditText;

    /**
     * Stores views from a layout built of material buttons, radio buttons and a SpinKitView
     * without any lookup or null check, so a null argument leaves that field null.
     */
    public FormScreenBinding(
            RelativeLayout layout,
            ImageButton logoImage,
            MaterialButton rootView,
            Button logoIndicator,
            MaterialButton cardView,
            Button cardTypeSpinner,
            TextInputEditText emailEditText,
            TextInputEditText subtitleText,
            ImageView bottomView,
            SpinKitView captionText,
            RadioButton titleText,
            RadioButton emailInput,
            RadioButton itemList,
            RadioButton passwordEditText) {
        this.logoImage = logoImage;
        this.rootView = rootView;
        this.logoIndicator = logoIndicator;
        this.cardView = cardView;
        this.cardTypeSpinner = cardTypeSpinner;
        this.emailEditText = emailEditText;
        this.subtitleText = subtitleText;
        this.bottomView = bottomView;
        this.captionText = captionText;
        this.titleText = titleText;
        this.emailInput = emailInput;
        this.itemList = itemList;
        this.passwordEditText = passwordEditText;
    }

    public static FormScreenBinding inflate(LayoutInflater inflater) {
        // With a null parent and attachToRoot false the tree is not attached anywhere, and the
        // root element's layout_ attributes get no parent to build layout params from.
        View root = inflater.inflate(R.layout.form_screen, null, false);
        // id always names the lookup in progress. Each level sets it before calling ViewFinder, so
        // when a lookup returns null and control drops out of the nested ifs, id identifies the
        // missing view. If ivBanner is absent, for example, the chain stops with id equal to
        // R.id.ivBanner.
        int id = R.id.appBar;
        AppBarLayout appBar = ViewFinder.findChildViewById(root, R.id.appBar);
        if (appBar != null) {
            id = R.id.btnBack;
            ImageButton button = ViewFinder.findChildViewById(root, R.id.btnBack);
            if (button != null) {
                id = R.id.ivBanner;
                ImageView ivBanner = ViewFinder.findChildViewById(root, R.id.ivBanner);
                if (ivBanner != null) {
                    id = R.id.cvDate;
                    CardView cvDate = ViewFinder.findChildViewById(root, R.id.cvDate);
                    if (cvDate != null) {
                        id = R.id.cvOrderId;
                        CardView cvOrderId = ViewFinder.findChildViewById(root, R.id.cvOrderId);
                        if (cvOrderId != null) {
                            id = R.id.btnSearch;
                            Button btnSearch = ViewFinder.findChildViewById(root, R.id.btnSearch);
                            if (btnSearch != null) {
                                id = R.id.btnClear;
                                Button btnClear = ViewFinder.findChildViewById(root, R.id.btnClear);
                                if (btnClear != null) {
                                    id = R.id.etPassword;
                                    TextInputEditText etPassword = ViewFinder.findChildViewById(root, R.id.etPassword);
                                    if (etPassword != null) {
                                        id = R.id.etSearch;
                                        EditText etSearch = ViewFinder.findChildViewById(root, R.id.etSearch);
                                        if (etSearch != null) {
                                            id = R.id.etAmount;
                                            TextInputEditText etAmount = ViewFinder.findChildViewById(root, R.id.etAmount);
                                            if (etAmount != null) {
                                                id = R.id.rvForm;
                                                RecyclerView rvForm = ViewFinder.findChildViewById(root, R.id.rvForm);
                                                if (rvForm != null) {
                                                    id = R.id.toolbar;
                                                    Toolbar toolbar = ViewFinder.findChildViewById(root, R.id.toolbar);
                                                    if (toolbar != null) {
                                                        id = R.id.tvTitle;
                                                        TextView tvTitle = ViewFinder.findChildViewById(root, R.id.tvTitle);
                                                        if (tvTitle != null) {
                                                            id = R.id.tvDate;
                                                            TextView tvDate = ViewFinder.findChildViewById(root, R.id.tvDate);
                                                            if (tvDate != null) {
                                                                id = R.id.tvVersion;
                                                                TextView tvVersion = ViewFinder.findChildViewById(root, R.id.tvVersion);
                                                                if (tvVersion != null) {
                                                                    // The cast and the ImageButton second argument
                                                                    // select the second public constructor, and the cast
                                                                    // throws ClassCastException if form_screen's root is
                                                                    // another class. Views land as button to logoImage,
                                                                    // ivBanner to bottomView, cvDate to cardView,
                                                                    // cvOrderId to captionText, btnSearch to
                                                                    // logoIndicator, btnClear to cardTypeSpinner,
                                                                    // etPassword to emailEditText, etSearch to
                                                                    // titleText, etAmount to subtitleText, rvForm to
                                                                    // emailInput, tvTitle to itemList and tvDate to
                                                                    // passwordEditText.
                                                                    return new FormScreenBinding((ConstraintLayout) root, button, ivBanner, cvDate, cvOrderId, btnSearch, btnClear, etPassword, etSearch, etAmount, rvForm, tvTitle, tvDate);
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
        // Reached only when some lookup returned null; getResourceName turns the integer id into
        // its full package:type/entry name, so the message shows which view the layout lacks.
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Parameter order differs from field order; the mapping from layout ids to fields is fixed by
     * the call in inflate, which passes only views already checked for null.
     */
    public FormScreenBinding(
            ConstraintLayout rootView,
            ImageButton logoImage,
            ImageView bottomView,
            CardView cardView,
            CardView captionText,
            Button logoIndicator,
            Button cardTypeSpinner,
            TextInputEditText emailEditText,
            EditText titleText,
            TextInputEditText subtitleText,
            RecyclerView emailInput,
            TextView itemList,
            TextView passwordEditText) {
        this.rootView = rootView;
        this.logoImage = logoImage;
        this.bottomView = bottomView;
        this.cardView = cardView;
        this.captionText = captionText;
        this.logoIndicator = logoIndicator;
        this.cardTypeSpinner = cardTypeSpinner;
        this.emailEditText = emailEditText;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.emailInput = emailInput;
        this.itemList = itemList;
        this.passwordEditText = passwordEditText;
    }

    public FormScreenBinding(
            ConstraintLayout rootView,
            FloatingActionButton bottomView,
            FloatingActionButton cardView,
            FloatingActionButton captionText,
            ImageButton logoImage,
            ConstraintLayout logoIndicator,
            SearchView cardTypeSpinner,
            CircleIndicator emailEditText,
            RecyclerView emailInput,
            TextView itemList,
            TextView passwordEditText,
            TextView subtitleText,
            CustomViewPager titleText) {
        this.rootView = rootView;
        this.bottomView = bottomView;
        this.cardView = cardView;
        this.captionText = captionText;
        this.logoImage = logoImage;
        this.logoIndicator = logoIndicator;
        this.cardTypeSpinner = cardTypeSpinner;
        this.emailEditText = emailEditText;
        this.emailInput = emailInput;
        this.itemList = itemList;
        this.passwordEditText = passwordEditText;
        this.subtitleText = subtitleText;
        this.titleText = titleText;
    }

    /** Cart-line editor (item_editor): quantity, note, discount caption and buttons. */
    public EditText hintInput;
    /**
     * The editor fields are not final because inflateItemEditor assigns them after construction;
     * bindings made by any other constructor leave them null. quantityInput is not looked up
     * itself but points at the same EditText as hintInput.
     */
    public EditText quantityInput;
    public EditText noteInput;
    public ImageView coverImage;
    public ImageButton closeButton;
    public Button skipButton;
    public Button submitButton;
    public CardView optionView;
    public CardView toggleButton;
    /**
     * toggleAddButton and toggleRemoveButton are aliases of optionView and toggleButton, so a
     * listener set through either name lands on the same card.
     */
    public CardView toggleAddButton;
    public CardView toggleRemoveButton;
    /** The product's variants to pick (shown when it has some; app.goe.ui.TaggedHandler 4 / else). */
    public RecyclerView variantList;
    public TextView variantLabel;

    /**
     * Java requires every final field to be assigned in each constructor, so the fields with no
     * view in item_editor are set to null here; title, caption and note go to titleText,
     * captionText and emailInput.
     */
    private FormScreenBinding(View root, TextView title, EditText caption, EditText note) {
        this.rootView = root;
        this.titleText = title;
        this.captionText = caption;
        this.emailInput = note;
        this.logoImage = null;
        this.logoIndicator = null;
        this.cardView = null;
        this.cardTypeSpinner = null;
        this.emailEditText = null;
        this.subtitleText = null;
        this.bottomView = null;
        this.itemList = null;
        this.passwordEditText = null;
    }

    /**
     * T is inferred from the target, an assignment or a parameter type, and the result is cast
     * there, so a view of another class under the id fails with ClassCastException at the caller.
     * findViewById checks the view and its descendants and yields null when none matches.
     */
    private static <T extends View> T find(View view, int id) {
        T found = view.findViewById(id);
        if (found == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        return found;
    }

    /**
     * The cart-line editor of an ongoing order, an order item and a cart item. Some screens name
     * the same views differently (the plus/minus cards, the note and quantity fields).
     */
    public static FormScreenBinding inflateItemEditor(LayoutInflater inflater) {
        View root = inflater.inflate(R.layout.item_editor, null, false);
        // Java evaluates arguments left to right, so title_text is checked before caption_text and
        // email_input, and the first of them that is missing is the one reported.
        FormScreenBinding binding = new FormScreenBinding(root, find(root, R.id.title_text), find(root, R.id.caption_text), find(root, R.id.email_input));
        binding.hintInput = find(root, R.id.hint_input);
        binding.quantityInput = binding.hintInput;
        // The cast cannot fail: emailInput was just set from the EditText found for email_input.
        binding.noteInput = (EditText) binding.emailInput;
        binding.coverImage = find(root, R.id.cover_image);
        binding.closeButton = find(root, R.id.close_button);
        binding.skipButton = find(root, R.id.skip_button);
        binding.submitButton = find(root, R.id.submit_button);
        binding.optionView = find(root, R.id.option_view);
        binding.toggleButton = find(root, R.id.toggle_button);
        binding.toggleAddButton = binding.optionView;
        binding.toggleRemoveButton = binding.toggleButton;
        binding.variantList = find(root, R.id.variant_list);
        binding.variantLabel = find(root, R.id.variant_label);
        return binding;
    }
}
