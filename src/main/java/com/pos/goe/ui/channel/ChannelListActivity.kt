/*
 * Shows the channels from ChannelViewModel as a list and returns the tapped one to the caller as
 * RESULT_OK, with the channel under "selected_channel". Each emission of loadChannels replaces
 * both the layout manager and the adapter, which gets its own ArrayList copy of the list.
 */
package com.pos.goe.ui.channel

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BaseActivity
import app.listeners.ChannelItemCallback
import app.listeners.MultiTypeAdapter
import com.pos.goe.data.model.base.ChannelModel
import app.channel.price.ChannelViewModel
import di.AppContainer
import app.ui.binding.ChannelListBinding

class ChannelListActivity : BaseActivity() {

    private lateinit var binding: ChannelListBinding
    private lateinit var viewModel: ChannelViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ChannelListBinding.inflate(layoutInflater)
        setContentView(binding.root)

        viewModel = ViewModelProvider(this, AppContainer.getInstance(this)).get(ChannelViewModel::class.java)

        // Back finishes without setting a result here, so no channel is passed back.
        binding.backButton.setOnClickListener { finish() }

        viewModel.loadChannels().observe(this) {
            // A tapped channel goes back to the screen that asked for it (the cart, the home grid).
            binding.recyclerView.layoutManager = LinearLayoutManager(this)
            binding.recyclerView.adapter = MultiTypeAdapter(3, ArrayList<Any>(it)).apply {
                extra = object : ChannelItemCallback {
                    override fun onItemClicked(channel: ChannelModel) {
                        // The caller must read the channel back from the result intent under this
                        // same key.
                        setResult(RESULT_OK, Intent().putExtra("selected_channel", channel))
                        finish()
                    }
                }
            }
        }
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
