/*
 * Gives one type to four differently shaped sets of views. Each constructor takes a
 * ConstraintLayout plus the widgets of one layout and spreads them over the same nine Object
 * fields. Which constructor built an instance decides what type sits in each field. Code reading a
 * field must therefore cast to the type that constructor received, and a cast to another type
 * throws ClassCastException at run time.
 */
package app.ui.binding;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * One name for the bindings of several layouts. Fields are Object because each constructor puts its
 * own layout's views in the same slots.
 */
public final class LocalStorageProvider {
    /**
     * Every constructor assigns all of these fields, as final fields require. None checks its
     * arguments, so a null passed in stays null in its slot.
     */
    public final Object contextProvider;
    public final Object storeProvider;
    public final Object clockProvider;
    public final Object readerProvider;
    public final Object cacheProvider;
    public final Object optionsProvider;
    public final Object writerProvider;
    public final Object executorProvider;
    public final Object configProvider;

    public LocalStorageProvider(ConstraintLayout layout, View configProvider_, View storeProvider_,
            View optionsProvider_, TextView executorProvider_, TextView cacheProvider_, TextView readerProvider_,
            TextView writerProvider_, View clockProvider_) {
        // In this shape the contextProvider slot keeps the root layout itself.
        this.contextProvider = layout;
        this.configProvider = configProvider_;
        this.storeProvider = storeProvider_;
        this.optionsProvider = optionsProvider_;
        this.executorProvider = executorProvider_;
        this.cacheProvider = cacheProvider_;
        this.readerProvider = readerProvider_;
        this.writerProvider = writerProvider_;
        this.clockProvider = clockProvider_;
    }

    public LocalStorageProvider(ConstraintLayout layout, Button configProvider_, ImageButton contextProvider_,
            TextInputEditText optionsProvider_, TextInputEditText executorProvider_, RadioGroup storeProvider_,
            RadioButton cacheProvider_, RadioButton readerProvider_, RecyclerView writerProvider_,
            TextView clockProvider_) {
        // Here contextProvider holds the ImageButton, and no field receives the layout argument,
        // so the root cannot be read back from an instance built this way.
        this.configProvider = configProvider_;
        this.contextProvider = contextProvider_;
        this.optionsProvider = optionsProvider_;
        this.executorProvider = executorProvider_;
        this.storeProvider = storeProvider_;
        this.cacheProvider = cacheProvider_;
        this.readerProvider = readerProvider_;
        this.writerProvider = writerProvider_;
        this.clockProvider = clockProvider_;
    }

    /**
     * cacheProvider_ is typed Object, so this shape accepts any value in that slot, not only a
     * view. Readers must know or check its type before casting.
     */
    public LocalStorageProvider(ConstraintLayout layout, ImageButton contextProvider_, Button configProvider_,
            Button storeProvider_, TextView optionsProvider_, View executorProvider_, Object cacheProvider_,
            View readerProvider_, TextView writerProvider_, View clockProvider_) {
        this.contextProvider = contextProvider_;
        this.configProvider = configProvider_;
        this.storeProvider = storeProvider_;
        this.optionsProvider = optionsProvider_;
        this.executorProvider = executorProvider_;
        this.cacheProvider = cacheProvider_;
        this.readerProvider = readerProvider_;
        this.writerProvider = writerProvider_;
        this.clockProvider = clockProvider_;
    }

    public LocalStorageProvider(ConstraintLayout storeProvider_, ImageButton contextProvider_, Button configProvider_,
            CardView cacheProvider_, TextInputEditText optionsProvider_, TextInputEditText executorProvider_,
            TextView readerProvider_, SpinKitView writerProvider_, TextInputLayout clockProvider_) {
        // In this shape the root layout lands in storeProvider while contextProvider holds an
        // ImageButton, so which slot carries the root depends on the constructor used.
        this.storeProvider = storeProvider_;
        this.contextProvider = contextProvider_;
        this.configProvider = configProvider_;
        this.cacheProvider = cacheProvider_;
        this.optionsProvider = optionsProvider_;
        this.executorProvider = executorProvider_;
        this.readerProvider = readerProvider_;
        this.writerProvider = writerProvider_;
        this.clockProvider = clockProvider_;
    }
}
