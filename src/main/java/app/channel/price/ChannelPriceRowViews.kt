package app.channel.price

import app.ui.binding.InputFormBinding

// A channel price row's tax field (secondInput), under the name the channel price screen uses.
val InputFormBinding.etChannelTax get() = secondInput
