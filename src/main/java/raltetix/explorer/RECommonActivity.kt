package raltetix.explorer

import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowInsets
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

open class RECommonActivity : AppCompatActivity() {

    private fun setupWindowInsets() {
        // setDecorFitsSystemWindows exists only from API 30 (R), so older devices go through the
        // androidx listener.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // R, with new insets API
            // Explicitly request that the app draws behind the system bars.

            window.setDecorFitsSystemWindows(false)
            val root = window.decorView
            root.setOnApplyWindowInsetsListener { v: View, insets: WindowInsets ->
                applyWindowInsets(v, insets)

            }
        } else {
            // Support backwards-compatibility by leveraging the androidx library
            val root = window.decorView
            ViewCompat.setOnApplyWindowInsetsListener(root) { view: View, insets: WindowInsetsCompat ->
                applyCompatInsets(view, insets)
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs after super.onCreate so the window exists; every subclass gets the same root
        // padding.
        setupWindowInsets()
    }

    companion object {
        // Applies inset changes to the root view using the new insets API
        private fun applyWindowInsets(root: View, insets: WindowInsets): WindowInsets {
            // Set up the padding that accounts for position of system bars
            val systemBars = insets.getInsets(
                WindowInsets.Type.systemBars()
                        or WindowInsetsCompat.Type.displayCutout()
            )

            val imeInsets = insets.getInsets(WindowInsetsCompat.Type.ime())

            // Uses left and right rather than start and end, so the padding is not mirrored in
            // right-to-left layouts.
            root.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            // Returned unconsumed, so child views still receive the same insets.
            return insets
        }

        // Applies inset changes to the root view using the compatibility libraries
        private fun applyCompatInsets(root: View, insets: WindowInsetsCompat): WindowInsetsCompat {
            // Set up the padding that accounts for position of system bars
            val startPadding = insets.systemWindowInsetLeft
            val topPadding = insets.systemWindowInsetTop
            val endPadding = insets.systemWindowInsetRight
            val bottomPadding = insets.systemWindowInsetBottom

            root.setPadding(startPadding, topPadding, endPadding, bottomPadding)
            return insets.consumeSystemWindowInsets()
        }
    }
}
