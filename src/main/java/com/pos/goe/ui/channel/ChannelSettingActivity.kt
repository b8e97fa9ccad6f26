/*
 * Shows the same channel list as ChannelListActivity, using that screen's layout under another
 * binding name, but only for viewing: taps are ignored and nothing is returned. Each loadChannels
 * emission rebuilds the layout manager and adapter from a copy of the list.
 */
package com.pos.goe.ui.channel

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BaseActivity
import app.listeners.ChannelItemCallback
import app.listeners.MultiTypeAdapter
import com.pos.goe.data.model.base.ChannelModel
import app.channel.price.ChannelViewModel
import di.AppContainer
import app.ui.binding.ChannelListBinding as ChannelSettingBinding

class ChannelSettingActivity : BaseActivity() {

    private lateinit var binding: ChannelSettingBinding
    private lateinit var viewModel: ChannelViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ChannelSettingBinding.inflate(layoutInflater)
        setContentView(binding.root)

        viewModel = ViewModelProvider(this, AppContainer.getInstance(this)).get(ChannelViewModel::class.java)

        binding.backButton.setOnClickListener { finish() }

        viewModel.loadChannels().observe(this) {
            // The channels the business sells through; a row only shows its channel.
            binding.recyclerView.layoutManager = LinearLayoutManager(this)
            binding.recyclerView.adapter = MultiTypeAdapter(3, ArrayList<Any>(it)).apply {
                extra = object : ChannelItemCallback {
                    // The adapter is given a callback that does nothing, so tapping a row has no
                    // effect.
                    override fun onItemClicked(channel: ChannelModel) {}
                }
            }
        }
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
