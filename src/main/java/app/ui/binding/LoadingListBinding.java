/*
 * Binds a screen holding a button, a SpinKit loading view, a RecyclerView and a text view under a
 * ConstraintLayout root. inflate and inflateAlt differ only in the layout they inflate; both
 * require the same four child ids, found in the same order, and throw a NullPointerException
 * naming the first one missing. Each view is stored under two field names, so code using either
 * naming reaches the same objects.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.github.ybq.android.spinkit.SpinKitView;

import util.ViewFinder;

public final class LoadingListBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final Button actionButton;

    @NonNull
    public final SpinKitView loadingView;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TextView messageView;

    /** The names the receipt list pages use for the same four views. */
    @NonNull
    public final Button btnRetry;

    /**
     * Same object as loadingView; the constructor assigns both from one argument.
     */
    @NonNull
    public final SpinKitView progressBar;

    @NonNull
    public final RecyclerView rvReceipt;

    @NonNull
    public final TextView tvNoResult;

    /**
     * Each argument is written to two fields, for example button becomes both actionButton and
     * btnRetry; changing one assignment without its twin would make the two names disagree.
     */
    public LoadingListBinding(@NonNull ConstraintLayout constraintLayout, @NonNull Button button, @NonNull SpinKitView spinKitView, @NonNull RecyclerView recyclerView, @NonNull TextView textView) {
        this.root = constraintLayout;
        this.actionButton = button;
        this.loadingView = spinKitView;
        this.recyclerView = recyclerView;
        this.messageView = textView;
        this.btnRetry = button;
        this.progressBar = spinKitView;
        this.rvReceipt = recyclerView;
        this.tvNoResult = textView;
    }

    @NonNull
    public static LoadingListBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup) {
        // Not attached to viewGroup, so the returned view is the inflated root that the final cast
        // needs.
        View inflate = layoutInflater.inflate(2131558570, viewGroup, false);
        // id is set before each lookup; if the RecyclerView lookup fails, id holds the
        // RecyclerView's id and the message names it.
        int id = 2131362034;
        Button button = (Button) ViewFinder.findView(inflate, 2131362034);
        if (button != null) {
            id = 2131362766;
            SpinKitView spinKitView = (SpinKitView) ViewFinder.findView(inflate, 2131362766);
            if (spinKitView != null) {
                id = 2131362844;
                RecyclerView recyclerView = (RecyclerView) ViewFinder.findView(inflate, 2131362844);
                if (recyclerView != null) {
                    id = 2131363222;
                    TextView textView = (TextView) ViewFinder.findView(inflate, 2131363222);
                    if (textView != null) {
                        return new LoadingListBinding((ConstraintLayout) inflate, button, spinKitView, recyclerView, textView);
                    }
                }
            }
        }
        // Only a null lookup gets here; lookups after it are skipped.
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(id)));
    }

    @NonNull
    public static LoadingListBinding inflateAlt(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup) {
        // Only this layout id differs from inflate; this layout must carry the same four child ids
        // or binding throws.
        View inflate = layoutInflater.inflate(2131558571, viewGroup, false);
        int id = 2131362034;
        Button button = (Button) ViewFinder.findView(inflate, 2131362034);
        if (button != null) {
            id = 2131362766;
            SpinKitView spinKitView = (SpinKitView) ViewFinder.findView(inflate, 2131362766);
            if (spinKitView != null) {
                id = 2131362844;
                RecyclerView recyclerView = (RecyclerView) ViewFinder.findView(inflate, 2131362844);
                if (recyclerView != null) {
                    id = 2131363222;
                    TextView textView = (TextView) ViewFinder.findView(inflate, 2131363222);
                    if (textView != null) {
                        return new LoadingListBinding((ConstraintLayout) inflate, button, spinKitView, recyclerView, textView);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(id)));
    }
}
