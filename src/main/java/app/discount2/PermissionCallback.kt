/*
 * Callback for variant check boxes that receives the variant and its new checked state on every
 * change.
 */
package app.discount2

import com.pos.goe.data.model.base.array.Variant

/** Told when a variant's check box in a variant list (MultiTypeAdapter mode 8) is ticked or cleared. */
interface PermissionCallback {
    fun onPermissionChanged(variant: Variant, isChecked: Boolean)
}
