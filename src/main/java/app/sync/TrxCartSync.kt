/*
 * Mirrors one device's point-of-sale cart into the Firebase Realtime Database under
 * <storeId>/trx/<deviceId>, for a customer display to read. Writes go through only while the
 * shared enabled flag is on. The displayer listener turns that flag on or off as
 * <storeId>/displayer appears or disappears, so addDisplayerListener must run before any write
 * takes effect. The single-field setters change one child of trx, cart lines are written or
 * removed under trx/cart by item id, and sendProcessingOrder and sendCheckoutDone each replace the
 * whole trx node.
 */
package app.sync

import android.util.Log
import app.printer.CartItem
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import com.google.firebase.database.ktx.database
import com.google.firebase.ktx.Firebase
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.pos.goe.data.model.base.TaxModel
import com.pos.goe.data.model.transaction.Card
import com.pos.goe.data.model.transaction.CartItemRdb
import com.pos.goe.data.model.transaction.Cash
import com.pos.goe.data.model.transaction.CheckoutPaymentResponse
import com.pos.goe.data.model.transaction.CustomerRdb
import com.pos.goe.data.model.transaction.DiscountRdb
import com.pos.goe.data.model.transaction.Product
import com.pos.goe.data.model.transaction.TaxRdb
import java.util.UUID

class TrxCartSync(val storeId: String, val deviceId: String) {
    /**
     * Every path below is built from this root reference.
     */
    private val database = Firebase.database.reference

    /**
     * Follows <storeId>/displayer, where a customer display names the host it shows: writes are
     * enabled while one is there; cancellation is ignored.
     */
    private val displayerListener = object : ValueEventListener {
        override fun onDataChange(snapshot: DataSnapshot) {


            Log.d("mylogg", "mylogg cartviw")
            // This is set before the early return, so a vanished displayer node turns writes off
            // again for every instance.
            enabled = snapshot.exists()
            if(!snapshot.exists()) return

            Log.d("mylogg", "mylogg available")
        }

        override fun onCancelled(error: DatabaseError) {

        }
    }

    // Path: <storeId>/<childPath>/<deviceId>
    fun getTrxRef(childPath: String) = database
        .child(storeId)
        .child(childPath)
        .child(deviceId)


    /**
     * Deletes one cart line by writing null to trx/cart/<id>. saveCartItem also calls this for
     * lines whose quantity is zero or less.
     */
    fun removeCartItem(id: String?){
        if (!enabled) return
        if (id.isNullOrEmpty()) return

        // A null or empty id writes nothing, since an empty key would target the cart node itself.
        getTrxRef("trx")
            .child("cart")
            .child(id.orEmpty())
            .setValue(null)
    }

    /**
     * Until the first snapshot arrives, enabled keeps its earlier value, so writes made before
     * then are dropped while it is false.
     */
    fun addDisplayerListener(){
        database
            .child(storeId)
            .child("displayer")
            .addValueEventListener(displayerListener)
    }

    /** The dashboard's names for add/removeDisplayerListener. */
    fun observeDiscounts() = addDisplayerListener()

    /**
     * This only detaches the listener. enabled keeps its last value, so writes continue if a
     * display had been seen.
     */
    fun stop() = removeDisplayerListener()

    /**
     * Detaching works because the same displayerListener field instance is passed here as was
     * added.
     */
    fun removeDisplayerListener(){
        database
            .child(storeId)
            .child("displayer")
            .removeEventListener(displayerListener)
    }

    /**
     * Sets only trx/action. A null action removes that child, since Firebase treats a null write
     * as deletion.
     */
    fun setAction(action:String?){
        if (!enabled) return

        getTrxRef("trx")
            .child("action")
            .setValue(action)
    }

    /**
     * Like setAction, each setter overwrites one child of trx and leaves the others alone.
     */
    fun setCustomer(customer: CustomerRdb?){
        if (!enabled) return

        getTrxRef("trx")
            .child("customer")
            .setValue(customer)
    }

    fun setDiscount(discount: DiscountRdb?){
        if (!enabled) return

        getTrxRef("trx")
            .child("discount")
            .setValue(discount)
    }
    fun setPaymentGateway(data: CheckoutPaymentResponse.Data?){
        if (!enabled) return

        getTrxRef("trx")
            .child("paymentGateway")
            .setValue(data)
    }

    /**
     * Writes the same total_price key that sendProcessingOrder writes, so whichever call runs last
     * wins.
     */
    fun setTotalPrice(totalPrice: Float?){
        if (!enabled) return

        getTrxRef("trx")
            .child("total_price")
            .setValue(totalPrice)
    }


    /**
     * Turns a local cart line into CartItemRdb and writes it to, or removes it from,
     * trx/cart/<key>.
     */
    fun saveCartItem(cartEntity: CartItem){

        var paket: ArrayList<Product>? = null
        // Malformed paket JSON leaves paket null instead of failing the save. Gson also returns
        // null for a null string.
        try {
            paket = Gson().fromJson<ArrayList<Product>>(
                cartEntity.paket,
                object : TypeToken<ArrayList<Product>>() {}.type
            )
        }catch (e:Exception){

        }

        var tax: TaxModel? = null
        // As with paket, tax JSON that cannot be parsed just leaves tax null.
        try {
            tax = Gson().fromJson(cartEntity.tax, TaxModel::class.java)
        }catch (e:Exception){

        }

        val itemRdb = CartItemRdb(
            id = cartEntity.id,
            productId = cartEntity.productId,
            name = cartEntity.name,
            price = cartEntity.price,
            additionalPrice = cartEntity.additionalPrice,
            quantity = cartEntity.quantity,
            subtotal = cartEntity.subtotal,
            discountValue = cartEntity.discountValue,
            discountUnit = cartEntity.discountUnit,
            discountPrice = cartEntity.discountPrice,
            totalPrice = cartEntity.totalPrice,
            variants = cartEntity.variants,
            note = cartEntity.note,
            orderPrintAtBar = cartEntity.orderPrintAtBar,
            paket = paket,
            tax = tax
            )

        // The parsing above runs even while writes are disabled; its result is only dropped here.
        if (!enabled) return

        val key = itemRdb.id ?: cartEntity.id
        // A null quantity counts as 0. For example, null or 0 calls removeCartItem(key), while 2
        // writes the line.
        val cartQty = cartEntity.quantity ?: 0
        // A quantity of zero or less removes the item from the shared cart
        if (cartQty > 0) getTrxRef("trx")
                .child("cart")
                .child(key)
                .setValue(itemRdb)
        else removeCartItem(key)
    }

    /**
     * Builds a CartItem from a Product and saves it through saveCartItem, so the same quantity
     * rule decides between write and removal.
     */
    fun addProduct(product: Product){
        // A product without an id gets a fresh random UUID, so each such call adds a new cart line
        // instead of updating one.
        val cartEntity = CartItem(
            id = product.id ?: UUID.randomUUID().toString(),
            productId = product.productId,
            name = product.name,
            price = product.price,
            additionalPrice = product.additionalPrice,
            quantity = product.quantity,
            subtotal = product.subtotal,
            discountValue = product.discountValue,
            discountUnit = product.discountUnit,
            discountPrice = product.discountPrice,
            totalPrice = product.totalPrice,
            variants = product.variants,
            note = product.note,
            orderPrintAtBar = product.orderPrintAtBar,
            capitalPrice = product.capitalPrice,
            trackStock = product.trackStock,
            type = product.type,
            paket = product.paket?.let {
                // paket is turned into JSON here and parsed back in saveCartItem. If serialising
                // throws, the line is saved without paket.
                try {
                    Gson().toJson(ArrayList(it))
                }catch (e: Exception){

                    null
                }
            },
            categoryId = product.categoryId,
            categoryName = product.categoryName,
            tax = product.tax?.let{
                Gson().toJson(it)
            }
        )

        saveCartItem(cartEntity)
    }

    /** Tells the display the cart is being processed, with no cart lines (a held order). */
    fun sendProcessing(type: String?) = sendProcessingOrder(type)

    /**
     * Replaces the entire trx node in one write, with action "processing". Children not put in the
     * map, such as paymentGateway, are removed by the overwrite.
     */
    fun sendProcessingOrder(
        type: String?,

        listProduct: List<CartItem>? = null,

        discount: DiscountRdb? = null,

        tax: TaxRdb? = null,

        totalPrice: Float? = null,

        customer : CustomerRdb? = null
    ) {
        Log.d("mylogg", "mylogg kenapa aku $enabled")
        if (!enabled) return

        val trx = hashMapOf<String, Any?>()

        // Keyed by item id, so two lines sharing an id keep only the later one.
        val listItemMap = hashMapOf<String, Any?>()
        listProduct?.forEach {
            val itemRdb = CartItemRdb(
                id = it.id,
                productId = it.productId,
                name = it.name,
                price = it.price,
                additionalPrice = it.additionalPrice,
                quantity = it.quantity,
                subtotal = it.subtotal,
                discountValue = it.discountValue,
                discountUnit = it.discountUnit,
                discountPrice = it.discountPrice,
                totalPrice = it.totalPrice,
                variants = it.variants,
                note = it.note,
                orderPrintAtBar = it.orderPrintAtBar,
                paket = try {
                    // Uses the same parsing as saveCartItem: bad paket or tax JSON becomes null
                    // for that line only.
                    Gson().fromJson<ArrayList<Product>>(
                        it.paket,
                        object : TypeToken<ArrayList<Product>>() {}.type
                    )
                }catch (e:Exception){
                    null
                },
                tax = try {
                    Gson().fromJson(it.tax, TaxModel::class.java)
                }catch (e:Exception){
                    null
                }
            )
            val id = itemRdb.id ?: it.id
            listItemMap.put(id, itemRdb)
        }

        // With no listProduct the map is empty. Firebase stores no empty node, so the display then
        // sees no cart.
        trx.put("cart", listItemMap)
        trx.put("discount", discount)
        trx.put("tax",tax)
        trx.put("total_price", totalPrice)
        trx.put("action", "processing")
        trx.put("type", type)
        trx.put("customer",customer)

        getTrxRef("trx")
            .setValue(trx)
    }

    /**
     * Ends the transaction with one setValue that sets action "done" and a checkout map. For
     * example, passing only cash and credit gives a checkout holding just those two keys.
     */
    fun sendCheckoutDone(
        cash: Cash? = null,
        card: Card? = null,
        credit: Float? = null,
        order: Float? = null,
        digitalPaymentName: String? = null,
        digitalPaymentAmount: Float? = null,
    ){
        if (!enabled) return

        val trx = hashMapOf<String, Any?>()
        // Only non-null arguments are added, so unused payment methods leave no key. With every
        // argument null the map is empty.
        val checkout = hashMapOf<String, Any>()
        cash?.let {
            checkout["cash"] = it
        }

        card?.let {
            checkout["card"] = it
        }

        credit?.let {
            checkout["credit"] = it
        }

        order?.let {
            checkout["order"] = it
        }

        digitalPaymentName?.let {
            checkout["digital_payment_name"] = it
        }

        digitalPaymentAmount?.let {
            checkout["digital_payment_amount"] = it
        }

        // The whole node is replaced, so total_price, type and paymentGateway are dropped as well
        // as these explicitly nulled children.
        trx.put("cart", null)
        trx.put("discount", null)
        trx.put("tax", null)
        trx.put("customer", null)
        trx.put("checkout", checkout)
        trx.put("action", "done")

        getTrxRef("trx")
            .setValue(trx)
    }


    /**
     * A process-wide switch shared by all instances. It starts off, so nothing is written until a
     * customer display is there (the displayer listener sets it).
     */
    companion object{
        var enabled = false
    }
}
