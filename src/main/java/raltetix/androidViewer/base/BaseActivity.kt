/*
 * Base for screens that inflate a data-binding layout inside a common background layout.
 * Subclasses supply the layout id, screen name and initUi, which runs once the binding exists.
 * setupToolbar applies the title and button icons and reports touches on the toolbar buttons as
 * viewer states.
 */
package raltetix.androidViewer.base

import android.annotation.SuppressLint
import android.os.Bundle
import android.widget.ImageButton
import androidx.databinding.ViewDataBinding
import raltetix.AndroidViewer.R
import raltetix.androidViewer.RVCommonActivity

/**
 * 각 액티비티의 뷰 바인딩, ui 초기화를 위한 추상 클래스
 */

abstract class BaseActivity<B : ViewDataBinding> : RVCommonActivity() {
    protected abstract fun getLayoutResId(): Int
    abstract fun initUi()

    protected abstract override fun getScreenName() : String

    /**
     * lateinit: reading binding, or calling getViewBinding, before onCreate assigns it throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var binding: B

    fun getViewBinding(): B = binding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The subclass layout is placed inside layout_common_bg_no_margin. Its binding is cast to
        // B and given this activity as lifecycle owner before initUi, so initUi can already use
        // binding and any bound LiveData.
        binding = setContentViewBinding(getLayoutResId(), R.layout.layout_common_bg_no_margin) as B
        binding.lifecycleOwner = this
        initUi()
    }

    /** OK on an error dialog that asks the screen to go on (result codes 300 and 301). */
    open fun onErrorConfirmed() {
    }

    @SuppressLint("ClickableViewAccessibility")
    protected open fun setupToolbar(title: String,
                                   titlePanelVisibility: Pair<Boolean, Boolean>? = null,
                                   iconResources: Pair<Int?, Int?>? = null,
                                   toolbarState: (ViewerState) -> Unit) {
        // The title is set only when a visibility pair is given; first and second go to setTitle
        // unchanged.
        titlePanelVisibility?.let { pair ->
            setTitle(title, pair.first, pair.second) }
        iconResources?.let { pair ->
            val (leftDrawable, rightDrawable) = pair
            // A null icon leaves that button's current background as it is.
            if (leftDrawable != null) setLeftButtonBackground(leftDrawable)
            if (rightDrawable != null) setRightButtonBackground(rightDrawable)
        }

        // The listeners return false so the touch is not consumed and clicks still work. They fire
        // on every touch event of a press, so toolbarState can be called several times:
        // ActiveState for the left button, IdleState for the right.
        findViewById<ImageButton>(R.id.left_button).setOnTouchListener { _, _ ->
            false.also { toolbarState(ViewerState.ActiveState.INSTANCE) }
        }
        findViewById<ImageButton>(R.id.right_button).setOnTouchListener { _, _ ->
            false.also { toolbarState(ViewerState.IdleState.INSTANCE) }
        }
    }
}
