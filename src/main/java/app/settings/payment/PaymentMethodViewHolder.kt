package app.settings.payment

import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.PaymentMethodRowBinding

/** One payment-method row of PaymentMethodAdapter. */
class PaymentMethodViewHolder(val binding: PaymentMethodRowBinding) : RecyclerView.ViewHolder(binding.rootLayout)
