/*
 * Pairs nine daily-expense views with fields whose names do not describe them, so each field's
 * meaning comes only from which constructor argument it stores. The constructor does no lookups or
 * checks; non-null is the caller's promise.
 */
package app.ui.binding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Views of the daily expenses page, built by DashboardFragment from its own lookups: the root, the
 * add button, the empty-day layout, the list, the list header, the date, the empty-day message and
 * the expense and income totals.
 */
public final class DailyExpensesBinding {
  @NonNull public final ConstraintLayout contextProvider;
  @NonNull public final FloatingActionButton configProvider;
  @NonNull public final ConstraintLayout storeProvider;
  @NonNull public final RecyclerView optionsProvider;
  @NonNull public final TextView executorProvider;
  @NonNull public final TextView cacheProvider;
  @NonNull public final TextView readerProvider;
  @NonNull public final TextView writerProvider;
  @NonNull public final TextView clockProvider;

  public DailyExpensesBinding(@NonNull ConstraintLayout root, @NonNull FloatingActionButton addButton,
      @NonNull ConstraintLayout emptyLayout, @NonNull RecyclerView expenseList, @NonNull TextView listHeader,
      @NonNull TextView dateText, @NonNull TextView emptyMessage, @NonNull TextView expenseTotal,
      @NonNull TextView incomeTotal) {
    // For example, dateText is stored in cacheProvider and incomeTotal in clockProvider.
    // Reordering these assignments would send values to the wrong view without any error, since
    // most of these fields are TextViews.
    this.contextProvider = root;
    this.configProvider = addButton;
    this.storeProvider = emptyLayout;
    this.optionsProvider = expenseList;
    this.executorProvider = listHeader;
    this.cacheProvider = dateText;
    this.readerProvider = emptyMessage;
    this.writerProvider = expenseTotal;
    this.clockProvider = incomeTotal;
  }
}
