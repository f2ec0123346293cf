package testsupport

import android.graphics.SurfaceTexture
import android.view.Surface
import android.view.SurfaceHolder
import android.view.SurfaceView
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowSurfaceView

/**
 * A SurfaceView whose holder has a surface, as on a phone once its window shows (Robolectric's has none), so a view
 * that draws only on a valid surface draws when asked to.
 */
@Implements(SurfaceView::class)
class ShownSurfaceView : ShadowSurfaceView() {
    private val holder = object : SurfaceHolder by FakeSurfaceHolder() {
        override fun getSurface(): Surface = shown
    }

    @Implementation
    override fun getHolder(): SurfaceHolder = holder

    private companion object {
        val shown: Surface by lazy { Surface(SurfaceTexture(0)) }
    }
}
