/*
 * Gathers the views of the list_screen layout, or views a caller passes in, into one object of
 * public final fields. inflate builds the tree without a parent and requests each required child
 * through ViewFinder in a fixed order, while id records the lookup in progress. The first null
 * ends the chain with a NullPointerException naming that id; when all are present, the views go to
 * the second public constructor. Fields declared as View, ViewGroup or TextView take different
 * widget classes from the two constructors, so a field's name and type alone do not say which
 * widget it holds.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.pos.goe.R;


// Holds the views of more than one layout; each constructor fills the fields for one of them.
public final class ListScreenBinding {
    public final ImageButton backButton;

    public final Button cancelButton;

    public final Button confirmButton;

    /**
     * Typed View to take either a Button from the first constructor or, after inflate, the
     * clPreview ConstraintLayout.
     */
    public final View previewPanel;

    public final ImageView logoImage;

    /**
     * A ViewGroup so it can hold the first constructor's RelativeLayout or the cardFooter
     * MaterialCardView from inflate; headerLayout takes the same pair of types, with cardHeader.
     */
    public final ViewGroup footerLayout;

    public final LinearLayout summaryRow;

    /**
     * After inflate this is the root view itself; the first constructor fills it from its ninth
     * parameter instead.
     */
    public final ConstraintLayout mainLayout;

    public final ViewGroup headerLayout;

    /**
     * The rvList list after inflate.
     */
    public final RecyclerView itemList;

    /**
     * Typed View because it is a RecyclerView in the first constructor and the etEmail
     * TextInputEditText after inflate.
     */
    public final View emailInput;

    /**
     * amountText, titleText, noteText, subtitleText and statusText receive tvAmount, tvTitle,
     * tvNote, tvSubtitle and tvStatus, in that order, after inflate.
     */
    public final TextView amountText;

    public final TextView titleText;

    public final TextView noteText;

    public final TextView subtitleText;

    public final TextView statusText;

    /**
     * TextView fits both a plain TextView argument and the etPassword TextInputEditText, which
     * extends EditText and so TextView.
     */
    public final TextView passwordInput;

    /**
     * A TextView in the first constructor, the llFilter LinearLayout after inflate.
     */
    public final View filterRow;

    /**
     * After inflate this is llFooter, not the cardFooter card held by footerLayout.
     */
    public final View bottomRow;

    /**
     * emailLayout and passwordLayout hold the tilEmail and tilPassword TextInputLayouts after
     * inflate, or TextViews from the first constructor.
     */
    public final View emailLayout;

    public final View passwordLayout;

    /**
     * Takes 22 views already found by a caller and stores them without null checks, so a null
     * argument leaves its field null. Every final field is assigned once here and once in the
     * other constructor; a new final field must be assigned in both, or the class will not
     * compile.
     */
    public ListScreenBinding(
            ConstraintLayout layout,
            ImageButton backButton,
            Button cancelButton,
            Button confirmButton,
            Button previewPanel,
            ImageView logoImage,
            RelativeLayout footerLayout,
            LinearLayout summaryRow,
            ConstraintLayout mainLayout,
            RelativeLayout headerLayout,
            RecyclerView itemList,
            RecyclerView emailInput,
            TextView amountText,
            TextView titleText,
            TextView noteText,
            TextView subtitleText,
            TextView statusText,
            TextView passwordInput,
            TextView filterRow,
            TextView bottomRow,
            TextView emailLayout,
            TextView passwordLayout) {
        this.backButton = backButton;
        this.cancelButton = cancelButton;
        this.confirmButton = confirmButton;
        this.previewPanel = previewPanel;
        this.logoImage = logoImage;
        this.footerLayout = footerLayout;
        this.summaryRow = summaryRow;
        this.mainLayout = mainLayout;
        this.headerLayout = headerLayout;
        this.itemList = itemList;
        this.emailInput = emailInput;
        this.amountText = amountText;
        this.titleText = titleText;
        this.noteText = noteText;
        this.subtitleText = subtitleText;
        this.statusText = statusText;
        this.passwordInput = passwordInput;
        this.filterRow = filterRow;
        this.bottomRow = bottomRow;
        this.emailLayout = emailLayout;
        this.passwordLayout = passwordLayout;
    }

    public static ListScreenBinding inflate(LayoutInflater inflater) {
        // No parent and attachToRoot false: the tree stays detached and the root's layout_
        // attributes are not turned into layout params.
        View root = inflater.inflate(R.layout.list_screen, null, false);
        // Each nesting level stores its id before the lookup, so when ViewFinder returns null the
        // fall-through below still knows which view failed. With tilEmail absent, for example, the
        // chain exits with id equal to R.id.tilEmail and no later view is looked up.
        int id = R.id.appBar;
        AppBarLayout appBar = ViewFinder.findChildViewById(root, R.id.appBar);
        if (appBar != null) {
            id = R.id.ivLogo;
            ImageView ivLogo = ViewFinder.findChildViewById(root, R.id.ivLogo);
            if (ivLogo != null) {
                id = R.id.btnBack;
                ImageButton btnBack = ViewFinder.findChildViewById(root, R.id.btnBack);
                if (btnBack != null) {
                    id = R.id.btnCancel;
                    Button btnCancel = ViewFinder.findChildViewById(root, R.id.btnCancel);
                    if (btnCancel != null) {
                        id = R.id.cardFooter;
                        MaterialCardView cardFooter = ViewFinder.findChildViewById(root, R.id.cardFooter);
                        if (cardFooter != null) {
                            id = R.id.cardHeader;
                            MaterialCardView cardHeader = ViewFinder.findChildViewById(root, R.id.cardHeader);
                            if (cardHeader != null) {
                                id = R.id.btnConfirm;
                                Button btnConfirm = ViewFinder.findChildViewById(root, R.id.btnConfirm);
                                if (btnConfirm != null) {
                                    id = R.id.etEmail;
                                    TextInputEditText etEmail = ViewFinder.findChildViewById(root, R.id.etEmail);
                                    if (etEmail != null) {
                                        id = R.id.etPassword;
                                        TextInputEditText etPassword = ViewFinder.findChildViewById(root, R.id.etPassword);
                                        if (etPassword != null) {
                                            id = R.id.clPreview;
                                            ConstraintLayout clPreview = ViewFinder.findChildViewById(root, R.id.clPreview);
                                            if (clPreview != null) {
                                                id = R.id.llSummary;
                                                LinearLayout llSummary = ViewFinder.findChildViewById(root, R.id.llSummary);
                                                if (llSummary != null) {
                                                    id = R.id.llFilter;
                                                    LinearLayout llFilter = ViewFinder.findChildViewById(root, R.id.llFilter);
                                                    if (llFilter != null) {
                                                        id = R.id.llFooter;
                                                        LinearLayout llFooter = ViewFinder.findChildViewById(root, R.id.llFooter);
                                                        if (llFooter != null) {
                                                            id = R.id.rvList;
                                                            RecyclerView rvList = ViewFinder.findChildViewById(root, R.id.rvList);
                                                            if (rvList != null) {
                                                                id = R.id.tilEmail;
                                                                TextInputLayout tilEmail = ViewFinder.findChildViewById(root, R.id.tilEmail);
                                                                if (tilEmail != null) {
                                                                    id = R.id.tilPassword;
                                                                    TextInputLayout tilPassword = ViewFinder.findChildViewById(root, R.id.tilPassword);
                                                                    if (tilPassword != null) {
                                                                        id = R.id.tvAmount;
                                                                        TextView tvAmount = ViewFinder.findChildViewById(root, R.id.tvAmount);
                                                                        if (tvAmount != null) {
                                                                            id = R.id.toolbar;
                                                                            Toolbar toolbar = ViewFinder.findChildViewById(root, R.id.toolbar);
                                                                            if (toolbar != null) {
                                                                                id = R.id.tvTitle;
                                                                                TextView tvTitle = ViewFinder.findChildViewById(root, R.id.tvTitle);
                                                                                if (tvTitle != null) {
                                                                                    id = R.id.tvNote;
                                                                                    TextView tvNote = ViewFinder.findChildViewById(root, R.id.tvNote);
                                                                                    if (tvNote != null) {
                                                                                        id = R.id.tvSubtitle;
                                                                                        TextView tvSubtitle = ViewFinder.findChildViewById(root, R.id.tvSubtitle);
                                                                                        if (tvSubtitle != null) {
                                                                                            id = R.id.tvStatus;
                                                                                            TextView tvStatus = ViewFinder.findChildViewById(root, R.id.tvStatus);
                                                                                            if (tvStatus != null) {
                                                                                                // The 21 arguments can only match the second public
                                                                                                // constructor, since the first takes 22, and the
                                                                                                // cast throws ClassCastException if list_screen's
                                                                                                // root is not a ConstraintLayout. root becomes
                                                                                                // mainLayout, cardFooter footerLayout, cardHeader
                                                                                                // headerLayout, etEmail and etPassword emailInput
                                                                                                // and passwordInput, clPreview previewPanel,
                                                                                                // llFilter filterRow, llFooter bottomRow and rvList
                                                                                                // itemList.
                                                                                                return new ListScreenBinding((ConstraintLayout) root, ivLogo, btnBack, btnCancel, cardFooter, cardHeader, btnConfirm, etEmail, etPassword, clPreview, llSummary, llFilter, llFooter, rvList, tilEmail, tilPassword, tvAmount, tvTitle, tvNote, tvSubtitle, tvStatus);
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
        // Reached only after a null lookup; getResourceName expands the integer into its
        // package:type/entry name for the exception message, which is all a caller gets to locate
        // the missing view.
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Parameters follow the order in which inflate finds the views, which is why it differs from
     * the field order; it checks nothing itself and relies on inflate having rejected nulls.
     */
    public ListScreenBinding(
            ConstraintLayout mainLayout,
            ImageView logoImage,
            ImageButton backButton,
            Button cancelButton,
            MaterialCardView footerLayout,
            MaterialCardView headerLayout,
            Button confirmButton,
            TextInputEditText emailInput,
            TextInputEditText passwordInput,
            ConstraintLayout previewPanel,
            LinearLayout summaryRow,
            LinearLayout filterRow,
            LinearLayout bottomRow,
            RecyclerView itemList,
            TextInputLayout emailLayout,
            TextInputLayout passwordLayout,
            TextView amountText,
            TextView titleText,
            TextView noteText,
            TextView subtitleText,
            TextView statusText) {
        this.mainLayout = mainLayout;
        this.logoImage = logoImage;
        this.backButton = backButton;
        this.cancelButton = cancelButton;
        this.footerLayout = footerLayout;
        this.headerLayout = headerLayout;
        this.confirmButton = confirmButton;
        this.emailInput = emailInput;
        this.passwordInput = passwordInput;
        this.previewPanel = previewPanel;
        this.summaryRow = summaryRow;
        this.filterRow = filterRow;
        this.bottomRow = bottomRow;
        this.itemList = itemList;
        this.emailLayout = emailLayout;
        this.passwordLayout = passwordLayout;
        this.amountText = amountText;
        this.titleText = titleText;
        this.noteText = noteText;
        this.subtitleText = subtitleText;
        this.statusText = statusText;
    }
}
