package raltetix.androidViewer.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import app.core.BaseViewModel

/**
 * Fragment that inflates bindLayout as its data binding B and calls initViewBinding once the
 * view exists.
 */
abstract class BaseFragment<B : ViewDataBinding, V : BaseViewModel> : Fragment() {
    abstract val viewModel: V

    abstract val bindLayout: Int

    lateinit var viewBinding: B

    abstract fun initViewBinding()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        viewBinding = DataBindingUtil.inflate(inflater, bindLayout, container, false)
        viewBinding.lifecycleOwner = viewLifecycleOwner
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViewBinding()
    }
}
