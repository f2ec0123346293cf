package com.raltetix.rx.remote.view.resolution

import android.widget.Button
import android.widget.LinearLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.ResolutionAdapter
import app.core.RxFragmentResolutionBinding
import dagger.hilt.android.AndroidEntryPoint
import raltetix.AndroidViewer.R

/**
 * The resolutions of the selected monitor as a list; Apply sends the chosen one to the agent and
 * closes the screen.
 */
@AndroidEntryPoint
class ResolutionSettingFragment : Hilt_ResolutionSettingFragment<RxFragmentResolutionBinding, ResolutionSettingViewModel>() {

    override val viewModel: ResolutionSettingViewModel by lazy {
        ViewModelProvider(this).get(ResolutionSettingViewModel::class.java)
    }

    override val bindLayout: Int = R.layout.rx_fragment_resolution

    override fun initViewBinding() {
        val root = viewBinding.root as LinearLayout
        val adapter = ResolutionAdapter(viewModel)
        val list = RecyclerView(requireContext()).apply {
            layoutManager = LinearLayoutManager(context)
            this.adapter = adapter
        }
        root.addView(list, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        val applyButton = Button(requireContext()).apply {
            setText(R.string.apply)
            setOnClickListener { viewModel.apply() }
        }
        root.addView(applyButton, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))

        viewModel.resolutions.observe(viewLifecycleOwner) { adapter.submitList(it) }
        viewModel.loadingLiveData.observe(viewLifecycleOwner) { applyButton.isEnabled = it != true }
        viewModel.state.observe(viewLifecycleOwner) {
            if (it is ResolutionSettingViewModel.ResolutionEvent.Applied) {
                requireActivity().finish()
            }
        }
    }
}
