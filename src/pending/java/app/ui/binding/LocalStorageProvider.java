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

import application.ContextProvider;
import caching.Cache;
import inject.InstanceProvider;
import module.OptionsProvider;
import persistence.Clock;
import persistence.Store;
import persistence.WriterFactory;
import request.RequestBuilder;
import settings.Configuration;
import storage.LocalStorage;
import storage.StorageOptions;
import transport.Channel;
import transport.Channels;

import java.util.concurrent.Executor;

/**
 * Provider that builds a LocalStorage from injected providers. Fields are Object because the other
 * constructors reuse the same slots to hold views.
 */
public final class LocalStorageProvider implements InstanceProvider {
    public final Object contextProvider;
    public final Object storeProvider;
    public final Object clockProvider;
    public final Object readerProvider;
    public final Object cacheProvider;
    public final Object optionsProvider;
    public final Object writerProvider;
    public final Object executorProvider;
    public final Object configProvider;

    /**
     * The reader and writer are not parameters. They come from Channels and are read once, at
     * construction time.
     */
    public LocalStorageProvider(ContextProvider contextProvider_, InstanceProvider configProvider_,
            InstanceProvider storeProvider_, OptionsProvider optionsProvider_, InstanceProvider executorProvider_,
            InstanceProvider cacheProvider_, InstanceProvider clockProvider_) {
        RequestBuilder readerProvider_ = Channels.reader;
        WriterFactory writerProvider_ = Channels.writer;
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

    @Override
    public Object get() {
        Context context = (Context) ((InstanceProvider) this.contextProvider).get();
        Configuration config = (Configuration) ((InstanceProvider) this.configProvider).get();
        Store store = (Store) ((InstanceProvider) this.storeProvider).get();
        StorageOptions options = (StorageOptions) ((InstanceProvider) this.optionsProvider).get();
        Executor executor = (Executor) ((InstanceProvider) this.executorProvider).get();
        Cache cache = (Cache) ((InstanceProvider) this.cacheProvider).get();
        Channel reader = (Channel) ((InstanceProvider) this.readerProvider).get();
        Channel writer = (Channel) ((InstanceProvider) this.writerProvider).get();
        Clock clock = (Clock) ((InstanceProvider) this.clockProvider).get();
        // The argument order must match the LocalStorage constructor; several values are
        // positional and of distinct types.
        return new LocalStorage(context, config, store, options, executor, cache, reader, writer, clock);
    }

    /**
     * View-holding form: the slots store views of a ConstraintLayout-rooted layout, and layout is
     * kept in contextProvider.
     */
    public LocalStorageProvider(ConstraintLayout layout, View configProvider_, View storeProvider_,
            View optionsProvider_, TextView executorProvider_, TextView cacheProvider_, TextView readerProvider_,
            TextView writerProvider_, View clockProvider_) {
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

    /**
     * Here the root layout argument is not stored; contextProvider holds the image button.
     */
    public LocalStorageProvider(ConstraintLayout layout, Button configProvider_, ImageButton contextProvider_,
            TextInputEditText optionsProvider_, TextInputEditText executorProvider_, RadioGroup storeProvider_,
            RadioButton cacheProvider_, RadioButton readerProvider_, RecyclerView writerProvider_,
            TextView clockProvider_) {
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
     * Here too the root layout is not stored; cacheProvider accepts any Object.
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

    /**
     * In this form the root layout goes into storeProvider.
     */
    public LocalStorageProvider(ConstraintLayout storeProvider_, ImageButton contextProvider_, Button configProvider_,
            CardView cacheProvider_, TextInputEditText optionsProvider_, TextInputEditText executorProvider_,
            TextView readerProvider_, SpinKitView writerProvider_, TextInputLayout clockProvider_) {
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
