/*
 * Shows the resolution settings screen by inflating its data-bound layout; the list state and the
 * apply logic live in the Hilt-injected view model.
 */
package com.raltetix.rx.remote.view.resolution

import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import dagger.hilt.android.AndroidEntryPoint
import raltetix.AndroidViewer.R

@AndroidEntryPoint
class ResolutionSettingActivity : Hilt_ResolutionSettingActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DataBindingUtil.setContentView<ViewDataBinding>(this, R.layout.rx_activity_resolution)
    }
}
