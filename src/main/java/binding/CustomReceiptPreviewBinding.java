/*
 * Inflates the feedback dialog layout without a parent and wraps its root and five children in
 * final fields. inflate looks the children up one at a time in a fixed order: back, send, message,
 * link row, link text. It stops at the first one that is missing. missingId is updated just before
 * each lookup, so the exception names the id that failed. The root and each child are cast
 * unchecked. A layout with a different view type at one of these ids therefore throws
 * ClassCastException instead of the missing-view message.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.google.android.material.textview.MaterialTextView;
import com.pos.goe.R;

import util.ViewFinder;

/**
 * The "send feedback" dialog (layout dialog_feedback): back button, send button (actionButton),
 * message input, and the WhatsApp link row with its text.
 */
public final class CustomReceiptPreviewBinding {
    public final FrameLayout root;
    public final ImageButton backButton;
    public final Button actionButton;
    public final EditText messageInput;
    public final LinearLayout whatsappLayout;
    public final MaterialTextView whatsappText;

    public CustomReceiptPreviewBinding(FrameLayout root, ImageButton backButton, Button actionButton,
            EditText messageInput, LinearLayout whatsappLayout, MaterialTextView whatsappText) {
        this.root = root;
        this.backButton = backButton;
        this.actionButton = actionButton;
        this.messageInput = messageInput;
        this.whatsappLayout = whatsappLayout;
        this.whatsappText = whatsappText;
    }

    /** Inflates dialog_feedback without a parent; throws naming the first missing view. */
    public static CustomReceiptPreviewBinding inflate(LayoutInflater inflater) {
        // With no parent given, the root's layout params are not applied to any container; the
        // caller attaches the root itself.
        View view = inflater.inflate(R.layout.dialog_feedback, null, false);
        int missingId = R.id.btn_feedback_back;
        ImageButton back = (ImageButton) ViewFinder.findChildViewById(view, missingId);
        if (back != null) {
            missingId = R.id.btn_send_feedback;
            Button send = (Button) ViewFinder.findChildViewById(view, missingId);
            if (send != null) {
                missingId = R.id.et_feedback_message;
                EditText message = (EditText) ViewFinder.findChildViewById(view, missingId);
                if (message != null) {
                    missingId = R.id.layout_whatsapp;
                    LinearLayout row = (LinearLayout) ViewFinder.findChildViewById(view, missingId);
                    if (row != null) {
                        missingId = R.id.tv_whatsapp;
                        MaterialTextView text = (MaterialTextView) ViewFinder.findChildViewById(view, missingId);
                        if (text != null) {
                            return new CustomReceiptPreviewBinding((FrameLayout) view, back, send, message, row, text);
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. For example, if the send button is missing,
        // missingId is still btn_send_feedback, and the message names that id.
        throw new NullPointerException("Missing required view with ID: "
                .concat(view.getResources().getResourceName(missingId)));
    }
}
