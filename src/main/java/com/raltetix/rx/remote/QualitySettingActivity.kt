package com.raltetix.rx.remote

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import dagger.hilt.android.AndroidEntryPoint
import app.core.QualitySettingBindingBase
import app.core.RemoteOptionStore
import raltetix.AndroidViewer.R

/**
 * Picks the screen quality of the RX session (levels 1 to 4); the close button applies the choice
 * and closes the screen.
 */
@AndroidEntryPoint
class QualitySettingActivity : Hilt_QualitySettingActivity() {

    lateinit var viewModel: QualitySettingViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this).get(QualitySettingViewModel::class.java)
        viewModel.setQuality(RemoteOptionStore.INSTANCE.initialize(applicationContext).getQualityValue())

        val binding = setContentViewBinding(R.layout.activity_setting_quality, R.layout.layout_common_bg_ns_no_margin) as QualitySettingBindingBase
        binding.lifecycleOwner = this
        binding.setViewModel(viewModel)

        viewModel.viewStateLiveData.observe(this) {
            if (it is SealedState.Initial) {
                finish()
            }
        }
        closeOnDisconnect(this, viewModel::registerSessionListener, viewModel::unregisterSessionListener)
    }

    override fun getScreenName(): String {
        return localClassName
    }
}
