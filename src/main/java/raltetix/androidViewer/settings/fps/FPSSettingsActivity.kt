package raltetix.androidViewer.settings.fps

import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import dagger.hilt.android.AndroidEntryPoint
import app.core.FpsSettingsActivityBinding
import raltetix.AndroidViewer.R

/**
 * Picks the classic session's frame rate (low, medium, high); the apply button saves the choice
 * and closes the screen.
 */
@AndroidEntryPoint
class FPSSettingsActivity : Hilt_FPSSettingsActivity() {

    lateinit var viewModel: FPSSettingViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this).get(FPSSettingViewModel::class.java)

        val binding = DataBindingUtil.setContentView<FpsSettingsActivityBinding>(this, R.layout.activity_setings_fps)
        binding.lifecycleOwner = this
        binding.setViewModel(viewModel)

        viewModel.viewStateLiveData.observe(this) {
            if (it is FpsSettingsAction.Default) {
                finish()
            }
        }
    }
}
