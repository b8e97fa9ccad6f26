/*
 * Holds three found views and a kind number, so one class can serve more than one layout. Callers
 * read kind to know which layout the start and end views came from, and cast those views as
 * needed.
 */
package app.ui.widget;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * Holds a root with two child views, a start view and an end view (channel chip, load-state footer).
 * The kind says which layout the views come from.
 */
public final class SimpleItemBinding {
  @NonNull
  public final View root;

  @NonNull
  public final View startView;

  @NonNull
  public final View endView;

  public final int kind;

  public SimpleItemBinding(@NonNull View paramRoot, @NonNull View paramStartView, @NonNull View paramEndView, int paramKind) {
    this.root = paramRoot;
    this.startView = paramStartView;
    this.endView = paramEndView;
    this.kind = paramKind;
  }
}
