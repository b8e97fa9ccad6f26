// Out of the build: the parts of CallbackDispatcher that copy library internals (first commit, kept as
// they were); nothing in the app calls them. The app's own parts are in src/main/kotlin/app/dispatch/CallbackDispatcher.kt.
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import expenses.ExpenseSelectListener
import app.cart.CartCoroutineAction
import app.cart.CartFragment
import app.channel.ChannelFragment
import app.currency.FunctionObserverAdapter
import app.image.ImagePickerFragment
import app.printer.OrderInfo
import app.stock.StockInputFragment
import app.tabs.TabPagerFragment
import app.util.FormatUtils
import com.canhub.cropper.CropImageActivity
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textview.MaterialTextView
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.storage.StorageRegistrar
import com.pos.goe.data.model.base.ChannelModel
import com.pos.goe.data.model.base.StockCategoryModel
import com.pos.goe.ui.settings.printer.receipt.ReceiptPromoSettingActivity
import app.callback.m_2
import java.util.Collections
import java.util.HashMap
import java.util.HashSet
import java.util.Locale
    y3.k_2,
    e.b_2<Any?>,
    f5.a_2<Any?>,
    Z4.n_2,
    e2.b_2<Any?>,
    s4.d_2<Any?>,
    d2.k_2<Any?, Any?>,
    M0.j_2,
    N.c_2<Any?> {
    override fun a(provider: f5.b_2<Any?>) {
        val credentialsProvider = target as R4.e_2
        // The provider swap, the follow-up call and the listener registration happen under the
        // provider's lock, so other threads never see the new provider without its listener.
        synchronized(credentialsProvider) {
            credentialsProvider.c = provider.get() as q4.b_2
            credentialsProvider.Y()
            (credentialsProvider.c as FirebaseAuth).a(credentialsProvider.b)
        }
    }

    override fun apply(obj: Any?): Any? {
        val cursor = obj as Cursor
        val eventStore = target as m_2
        while (cursor.moveToNext()) {
            val count = cursor.getInt(0)
            val transportName = cursor.getString(1)
            // Each row's count is recorded as events dropped for being too old, against that
            // transport.
            eventStore.J(count.toLong(), Z1.c_2.MESSAGE_TOO_OLD, transportName)
        }
        return null
    }

    override fun b() {
            13 -> {
                val storageHelper = target as m_2
                Z1.a_2.e
                val metricsBuilder = C0.B0_2(27)
                val map = HashMap<Any?, Any?>()
                // The dropped-event metrics are read inside a transaction so the query and the
                // builder see one consistent snapshot.
                val readableDatabase = storageHelper.d()
                readableDatabase.beginTransaction()
                val metrics: Z1.a_2
                try {
                    val cursor = readableDatabase.rawQuery(
                        "SELECT log_source, reason, events_dropped_count FROM log_event_dropped",
                        arrayOf<String>(),
                    )
                    metrics = m_2.X(cursor, U4.g_2(storageHelper, map, metricsBuilder, 5)) as Z1.a_2
                    readableDatabase.setTransactionSuccessful()
                } finally {
                    readableDatabase.endTransaction()
                }
                return metrics
            }

            14 -> {
                val storageHelper = target as m_2
                // Cutoff is the current clock time minus a configured age; for example, a clock of
                // 1,000,000 and an age of 600,000 deletes events older than 400,000.
                val cutoff = storageHelper.b.a() - storageHelper.d.d
                val writableDatabase = storageHelper.d()
                writableDatabase.beginTransaction()
                val delete: Int
                try {
                    val arg = arrayOf(cutoff.toString())
                    val cursor =
                        writableDatabase.rawQuery(
                            "SELECT COUNT(*), transport_name FROM events WHERE timestamp_ms < ? GROUP BY transport_name",
                            arg,
                        )
                    // Counts per transport are read before the delete in the same transaction, so
                    // the dropped-event records match exactly the rows removed.
                    m_2.X(cursor, CallbackDispatcher(storageHelper, 19))
                    delete = writableDatabase.delete(
                        "events",
                        "timestamp_ms < ?",
                        arg,
                    )
                    writableDatabase.setTransactionSuccessful()
                } finally {
                    writableDatabase.endTransaction()
                }
                return delete
            }

            15 -> {
                val storageHelper = (target as c2.j_2).i as m_2
                val writableDatabase = storageHelper.d()
                writableDatabase.beginTransaction()
                try {
                    // Clearing the dropped-event counts and stamping the upload time share one
                    // transaction, so either both apply or neither does.
                    writableDatabase.compileStatement("DELETE FROM log_event_dropped").execute()
                    writableDatabase.compileStatement(
                        "UPDATE global_log_event_state SET last_metrics_upload_ms=" + storageHelper.b.a(),
                    ).execute()
                    writableDatabase.setTransactionSuccessful()
                } finally {
                    writableDatabase.endTransaction()
                }
                return null
            }

            else -> {
                val uploader = target as c2.k_2
                // Every transport context returned is scheduled again with attempt 1 and the flag
                // false.
                val contexts = (uploader.b as m_2).k(com.revenuecat.purchases.c_2(1)) as Iterable<W1.i>
                for (transportContext in contexts) {
                    uploader.c.a(transportContext, 1, false)
                }
                return null
            }
        }
    }

    override fun d() {
        val owner = target as l0.X_2
        owner.a()
    }

    override fun e(obj: Any?) {
        when (kind) {
            2 -> {
                val activityResult = obj as e.a_2
                val chooser = target as C6.q_2
                val resultCode = activityResult.a
                val callback = chooser.c as n5.c_2
                // A result code of -1 means OK; any other result, or an OK with no URI in the
                // intent and no fallback URI, ends the crop screen through C().
                if (resultCode == -1) {
                    val intent = activityResult.b
                    // When the intent carries no data, the URI the chooser stored earlier is used
                    // instead.
                    val data: Uri? = intent?.data ?: chooser.b as Uri?
                    val cropImageActivity = callback.b as CropImageActivity
                    if (data == null) {
                        cropImageActivity.C()
                    } else {
                        cropImageActivity.O = data
                        val cropImageView = cropImageActivity.Q
                        if (cropImageView != null) {
                            cropImageView.setImageUriAsync(data)
                        }
                    }
                } else {
                    (callback.b as CropImageActivity).C()
                }
            }

                            TaxModel::class.java,
            12 -> {
                val uri = obj as Uri?
                val imagePickerFragment = target as ImagePickerFragment
                if (uri != null) {
                    imagePickerFragment.onImagePicked(uri)
                }
            }
            20 -> {
                val activityResult = obj as e.a_2
                val editExpenseActivity = target as EditExpenseActivity
                // Result code 410 marks a category selection; a null category shows the fallback
                // label and skips the sub-category reload.
                if (activityResult.a == 410) {
                    val intent = activityResult.b
                    val category = intent?.getParcelableExtra<Category>("result category")
                    editExpenseActivity.selectedCategory = category
                    val binding = editExpenseActivity.binding
                    val categoryName = category?.name ?: editExpenseActivity.getString(2131951712)
                    binding.textCategory.setText(categoryName)
                    if (editExpenseActivity.selectedCategory != null) {
                        editExpenseActivity.categoryViewModel().selectCategory(editExpenseActivity.selectedCategory)
                        val itemsLiveData = editExpenseActivity.itemsLiveData
                        // The old sub-category LiveData stops being observed before a new one is
                        // loaded, so results from the previous category cannot reach this screen.
                        if (itemsLiveData != null && itemsLiveData.e()) {
                            val observedLiveData = editExpenseActivity.itemsLiveData
                            if (observedLiveData != null) {
                                observedLiveData.l(editExpenseActivity)
                            }
                        }
                        // The chosen item is cleared because it belonged to the previous category.
                        editExpenseActivity.selectedItem = null
                        val selectedCategory = editExpenseActivity.selectedCategory
                        if (selectedCategory != null) {
                            val selectedName = selectedCategory.name
                            if (selectedName != null) {
                                val viewModel = editExpenseActivity.viewModel
                                val ownerUid = editExpenseActivity.ownerUid
                                val outletId = editExpenseActivity.outletId
                                val newLiveData = viewModel.repository.loadSubCategories(
                                    ownerUid,
                                    outletId ?: "",
                                    selectedName,
                                )
                                editExpenseActivity.itemsLiveData = newLiveData
                                val listener = ExpenseSelectListener(editExpenseActivity, 0)
                                newLiveData.f(editExpenseActivity, FunctionObserverAdapter(18, listener))
                            }
                        }
                    }
                }
            }

            22 -> {
                val activityResult = obj as e.a_2
                val cartFragment = target as CartFragment
                if (activityResult.a == -1) {
                    val intent = activityResult.b
                    if (intent != null) {
                        val channel = G2.h_2.Y(
                            intent,
                            "selected_channel",
                            ChannelModel::class.java,
                        ) as ChannelModel?
                        val preferences = cartFragment.preferences()
                        val channelJson = if (channel != null) preferences.gson.f(channel) else null
                        // commit() writes the channel synchronously before prices are applied; a
                        // null channel stores null under the key.
                        preferences.sharedPreferences.edit().putString("active_channel_key", channelJson).commit()
                        val viewModel = cartFragment.viewModel
                        val items = viewModel.items.d() as ArrayList<*>?
                        if (items != null) {
                            cartFragment.applyChannelPrices(channel?.id, items)
                        }
                        val ongoingCart = cartFragment.ongoingCart
                        // Without an ongoing cart a new order is inserted; otherwise the existing
                        // order is rebuilt with status "1", keeping its customer, creation time
                        // and table but taking the new channel and the current time.
                        if (ongoingCart == null) {
                            val newOrder = OrderInfo(
                                status = null,
                                customerName = null,
                                customerPhone = null,
                                createdAt = null,
                                updatedAt = FormatUtils.now(),
                                note = null,
                                channelId = channel?.id,
                                channelName = channel?.name,
                                channelIcon = channel?.icon,
                                orderType = null,
                            )
                            cartFragment.cartViewModel().insert(newOrder)
                        } else {
                            val tableNumber = ongoingCart.tableNumber
                            val now = FormatUtils.now()
                            val currentCart = cartFragment.ongoingCart
                            val note = currentCart?.note
                            val channelId = channel?.id
                            val channelName = channel?.name
                            val channelIcon = channel?.icon
                            val latestCart = cartFragment.ongoingCart
                            val orderType = latestCart?.orderType
                            val updatedOrder = OrderInfo(
                                "1",
                                ongoingCart.customerId,
                                ongoingCart.customerName,
                                ongoingCart.customerPhone,
                                ongoingCart.createdAt,
                                now,
                                tableNumber,
                                note,
                                channelId,
                                channelName,
                                channelIcon,
                                orderType,
                            )
                            cartFragment.cartViewModel().update(updatedOrder)
                        }
                        b9.E_2.u(
                            androidx.lifecycle.S_2.f(cartFragment),
                            b9.M.b,
                            null,
                            CartCoroutineAction(cartFragment, null),
                            2,
                        )
                    }
                }
            }

            25 -> {
                val activityResult = obj as e.a_2
                val stockInputFragment = target as StockInputFragment
                if (activityResult.a == -1) {
                    val intent = activityResult.b
                    val stockCategory = intent?.getParcelableExtra<StockCategoryModel>("extra_stock_category")
                    stockInputFragment.selectedCategory = stockCategory
                    val binding = stockInputFragment.binding
                    var text: String? = null
                    if (stockCategory == null) {
                        text = stockInputFragment.getString(2131951713)
                    } else {
                        var name = stockCategory.name
                        if (name != null) {
                            // first letter upper-cased, the rest lower-cased
                            if (name.length != 0) {
                                val first = name.substring(0, 1)
                                val upper = first.uppercase(Locale.getDefault())
                                val rest = name.substring(1)
                                val lower = rest.lowercase(Locale.ROOT)
                                name = upper + lower
                            }
                            text = name
                        }
                    }
                    (binding.categoryText as MaterialTextView).setText(text)
                }
            }
            0 -> {
                val tabsFragment = target as TabsFragment
                // The position i indexes that screen's TAB_TITLES, so it must be lower than the
                // array's length.
                builder.a(
                    tabsFragment.s().getString(TabsFragment.TAB_TITLES[i]),
                )
            }

    fun g(contentInfo: n5.c_2, flags: Int, opts: Bundle?): Boolean {
        var bundle = opts
        val sdkInt = Build.VERSION.SDK_INT
        var handled = false
        // The input-content-info parcelable is attached only on API 25 and above and only when
        // flag bit 1 is set; permission must be requested first, and a failed request returns
        // false without inserting anything.
        if (sdkInt >= 25 && (flags and 1) != 0) {
            try {
                (contentInfo.b as X.g_2).c()
            } catch (e: Exception) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e)
                return handled
            }
            val parcelable = (contentInfo.b as X.g_2).a() as Parcelable
            // The caller's bundle is copied rather than changed in place before the extra is
            // added.
            bundle = if (bundle == null) {
                Bundle()
            } else {
                Bundle(bundle)
            }
            bundle.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", parcelable)
        }
        val contentImpl = contentInfo.b as X.g_2
        val clip = ClipData(contentImpl.getDescription(), ClipData.Item(contentImpl.b()))
        val payloadBuilder: S.c_2
        // API 31 and above build the payload through the platform builder; older levels fill the
        // compat builder by hand with the same clip and source value 2.
        if (sdkInt >= 31) {
            payloadBuilder = t2.i(clip, 2)
        } else {
            val compatBuilder = S.d_2()
            payloadBuilder = compatBuilder
            compatBuilder.b = clip
            compatBuilder.c = 2
        }
        payloadBuilder.n(contentImpl.d())
        payloadBuilder.i(bundle)
        val payload = payloadBuilder.e()
        // A null return from the content handler means the view consumed the whole payload, and
        // only then does this report true.
        if (S.Q_2.j(target as View, payload) == null) {
            handled = true
        }
        return handled
    }

    override fun get(): Any? {
        val backfiller = target as U4.c_2
        val indexManagerProvider = backfiller.c
        val indexManager = indexManagerProvider.get() as U4.u_2
        val hashSet = HashSet<String>()
        var documentsRemaining = backfiller.e
        val originalDocumentsToProcess = documentsRemaining
        // Stops when the document budget is spent, when no collection group is returned, or when a
        // group repeats, so each group is processed at most once per call even if the index
        // manager keeps handing back the same one.
        while (documentsRemaining > 0) {
            val collectionGroup = indexManager.k()
            if (collectionGroup == null || hashSet.contains(collectionGroup)) {
                break
            }
            android.support.v4.media.session.a_2.i(
                1,
                "IndexBackfiller",
                "Processing collection: %s",
                collectionGroup,
            )
            val groupIndexManager = indexManagerProvider.get() as U4.u_2
            val localDocuments = backfiller.d.get() as U4.e_2
            val offset = groupIndexManager.i(collectionGroup)
            // Reads up to documentsRemaining documents of the group that come after the stored
            // offset; the overlay lookup below only fills whatever budget this leaves.
            val map = localDocuments.a_3.F(collectionGroup, offset, documentsRemaining) as MutableMap<V4.h_2, V4.l_2>
            val map2: Map<V4.h_2, W4.d_2> =
                if (documentsRemaining - map.size > 0) {
                    val largestBatchId = offset.c
                    val count = documentsRemaining - map.size
                    localDocuments.c.I(largestBatchId, count, collectionGroup) as Map<V4.h_2, W4.d_2>
                } else {
                    HashMap()
                }
            var limit = -1
            for (overlay in map2.values) {
                // A document already read keeps its remote version; an overlay for a key not yet
                // loaded adds that key, with an empty placeholder when the mutation is not a
                // W4.l_2.
                if (!map.containsKey(overlay.b.a_3)) {
                    val mutation = overlay.b
                    val key = mutation.a_3
                    map[key] =
                        if (mutation is W4.l_2) {
                            localDocuments.a_3.C(key)
                        } else {
                            V4.l_2.e(key)
                        }
                }
                // Tracks the largest overlay value seen, starting at -1 when there are no
                // overlays, and passes it into the result as its first field.
                limit = Math.max(limit, overlay.a)
            }
            localDocuments.f(map.keys, map2)
            val result = U4.d_2.a(limit, localDocuments.a(map, map2, Collections.emptySet()))
            val changes = result.b
            groupIndexManager.p(changes)
            val iterator = changes.iterator()
            var latestOffset = offset
            while (iterator.hasNext()) {
                val candidate =
                    V4.b_2.b((iterator.next() as Map.Entry<*, *>).value as V4.l_2)
                // Keeps the greatest offset among the changed documents, starting from the stored
                // offset, so the saved offset never moves backwards.
                if (candidate.a(latestOffset) > 0) {
                    latestOffset = candidate
                }
            }
            val readTime = latestOffset.a
            val batchId = offset.c
            // The batch id saved is the larger of the result's value and the old offset's batch
            // id, so it also cannot decrease.
            val max = Math.max(result.a, batchId)
            val newOffset = V4.b_2(readTime, latestOffset.b, max)
            android.support.v4.media.session.a_2.i(
                1,
                "IndexBackfiller",
                "Updating offset: %s",
                newOffset,
            )
            groupIndexManager.o(collectionGroup, newOffset)
            // Budget drops by the number of changed documents, not by the number read.
            documentsRemaining -= changes.size()
            hashSet.add(collectionGroup)
        }
        // Returns how many documents were processed in total; with a budget of 100 and 30 left,
        // this returns 70.
        return originalDocumentsToProcess - documentsRemaining
    }

    override fun h(container: C6.q_2): Any? {
        val storageRegistrar = target as StorageRegistrar
        return StorageRegistrar.a(storageRegistrar, container)
    }
