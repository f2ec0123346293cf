/*
 * Wraps a PopupWindow built in the constructor, whose touch interceptor dismisses it when a touch
 * lands outside. Callers supply content through setContentView or setContentViewLayout and a
 * background through setBackground, then show() runs the prepare hook and applies the background,
 * wrap-content size and touch flags. Subclasses reach the window, manager, root view and
 * background through the protected getters and setters. Content must be set before show().
 */
package app.core

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.PopupWindow

open class BalloonPopup(context: Context) {
        /**
         * Returns true only for ACTION_OUTSIDE, dismissing first; run turns dismiss's Unit into
         * true, and the short-circuit && means other events skip dismissal and return false so the
         * popup handles them.
         */
        private fun dismissOnOutsideTouch(view: View, event: MotionEvent): Boolean {
            return event.action == MotionEvent.ACTION_OUTSIDE && popupWindow.dismiss().run { true }
        }

        protected open fun onDismiss() {}
        protected fun getBackground(): Drawable? = background
        fun getContext(): Context = context
        protected fun getRootView(): View = rootView
        protected fun getPopupWindow(): PopupWindow = popupWindow
        protected fun getWindowManager(): WindowManager = windowManager

        /**
         * Hook run by show() before the window is configured; empty here.
         */
        protected fun prepare() {
        }

        /**
         * Stored only, and read by show(); null selects the empty drawable.
         */
        private var background: Drawable? = null
        private lateinit var rootView: View
        private var popupWindow: PopupWindow
        private var windowManager: WindowManager
        private var context: Context

        protected fun show() {
            if (rootView == null) {
                throw IllegalStateException("setContentView was not called with a view to display.")
            }

            prepare()

            // Drawable 미정의
            if (background == null) {
                // An empty BitmapDrawable still gives the window a non-null background when none
                // was set.
                popupWindow.setBackgroundDrawable(BitmapDrawable())
            }
            // 배경 Drawable 지정
            else {
                popupWindow.setBackgroundDrawable(background)
            }
            popupWindow.width = ViewGroup.LayoutParams.WRAP_CONTENT
            popupWindow.height = ViewGroup.LayoutParams.WRAP_CONTENT
            popupWindow.isTouchable = true
            popupWindow.isFocusable = true
            // With focusable and outside-touchable set, touches outside the popup reach the
            // interceptor as ACTION_OUTSIDE.
            popupWindow.isOutsideTouchable = true

            popupWindow.contentView = rootView
        }

        fun dismiss() {
            popupWindow.dismiss()
        }

        protected fun setBackgroundDrawable(background: Drawable?) {
            this.background = background
        }

        fun setBackground(background: Drawable?) {
            this.background = background
        }

        fun setContentViewLayout(layoutResID: Int) {
            val inflater = context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)
                        as LayoutInflater
            // Inflated with no parent, so the layout root gets no parent layout params.
            val mRootView = inflater.inflate(layoutResID, null)
            setContentView(mRootView)
        }

        fun setContentView(root: View) {
            rootView = root
            // The popup takes the view at once; show() assigns it again.
            popupWindow.contentView = root
        }

        /**
         * Affects only later setContentViewLayout inflation; the window and manager keep the
         * constructor's context.
         */
        fun setContext(context: Context) {
            this.context = context
        }

        fun setOnDismissListener(onDismissListener: PopupWindow.OnDismissListener?) {
            popupWindow.setOnDismissListener(onDismissListener)
        }

        protected fun setRootView(rootView: View) {
            this.rootView = rootView
        }

        /**
         * A replacement window does not get the outside-touch interceptor installed in init.
         */
        protected fun setPopupWindow(popupWindow: PopupWindow) {
            this.popupWindow = popupWindow
        }

        protected fun setWindowManager(windowManager: WindowManager) {
            this.windowManager = windowManager
        }

    init {
        this.context = context
        windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        popupWindow = PopupWindow(context).also {
            // Installed once here, on the constructor's window only.
            it.setTouchInterceptor { view, event -> dismissOnOutsideTouch(view, event) }
        }
    }
}
