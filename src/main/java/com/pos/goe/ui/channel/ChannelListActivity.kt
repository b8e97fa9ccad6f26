package com.pos.goe.ui.channel

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import app.base.BaseActivity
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

        // This comes from the AppContainer factory and is scoped to this activity, so it survives
        // configuration changes.
        viewModel = ViewModelProvider(this, AppContainer.getInstance(this)).get(ChannelViewModel::class.java)

        binding.backButton.setOnClickListener { finish() }

        // Observation is bound to this activity's lifecycle and ends when it is destroyed.
        viewModel.loadChannels().observe(this) {

        }
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
