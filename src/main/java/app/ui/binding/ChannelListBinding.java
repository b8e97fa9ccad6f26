/*
 * Builds the channel screen binding from activity_channel_list inflated without a parent, checking
 * the back button before handing the root, button and list to the constructor. The public
 * constructor also lets a caller assemble the binding from views it already holds.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.pos.goe.R;

/**
 * Views of the channel screens (ChannelListActivity, ChannelSettingActivity; layout
 * activity_channel_list): a back button over the channel list (app.listeners.MultiTypeAdapter mode 3).
 */
public final class ChannelListBinding {
    @NonNull
    public final LinearLayout root;
    @NonNull
    public final ImageButton backButton;
    @NonNull
    public final RecyclerView recyclerView;

    public ChannelListBinding(@NonNull LinearLayout root, @NonNull ImageButton backButton, @NonNull RecyclerView recyclerView) {
        this.root = root;
        this.backButton = backButton;
        this.recyclerView = recyclerView;
    }

    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static ChannelListBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent means the root gets no container LayoutParams and is not attached here;
        // the caller places it.
        View view = inflater.inflate(R.layout.activity_channel_list, null, false);
        ImageButton backButton = ViewBindings.findChildViewById(view, R.id.btn_back_channel);
        if (backButton == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.btn_back_channel)));
        }
        // The root cast requires a LinearLayout at the top of the layout; the list is found with a
        // plain findViewById.
        return new ChannelListBinding((LinearLayout) view, backButton, view.findViewById(R.id.rv_channels));
    }
}
