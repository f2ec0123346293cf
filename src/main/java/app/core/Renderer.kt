package app.core

import android.graphics.SurfaceTexture
import android.opengl.GLES11Ext
import android.opengl.GLES20
import android.opengl.GLSurfaceView
import java.nio.ByteBuffer
import java.nio.ByteOrder
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

/**
 * Draws the remote screen of the H.264 canvas as one textured quad, and the touch pointer as a
 * small square. GL space: y from -1 to 1, x from -orthoWidth/2 to orthoWidth/2. An external
 * renderer samples the decoder's SurfaceTexture; the other one takes RGB frames (3 bytes a pixel).
 */
class Renderer(private val external: Boolean) : GLSurfaceView.Renderer {

    /** Called on the GL thread with each new SurfaceTexture of an external renderer. */
    var onSurfaceTexture: ((SurfaceTexture) -> Unit)? = null

    @Volatile private var view = floatArrayOf(0f, 0f, 1f, 1f, 2f)
    @Volatile private var pointerX = 0f
    @Volatile private var pointerY = 0f
    @Volatile private var pointerVisible = false
    @Volatile var pointerSize = 9

    private var surfaceTexture: SurfaceTexture? = null
    /** The RGB frame to draw next; null once drawn. */
    var frame: ByteBuffer? = null
        private set
    private var frameWidth = 0
    private var frameHeight = 0
    private var texture = 0
    private var program = 0
    private var viewWidth = 1
    private var viewHeight = 1

    fun setPointer(x: Float, y: Float) {
        pointerX = x
        pointerY = y
    }

    fun setPointerVisible(visible: Boolean) {
        pointerVisible = visible
    }

    /** The quad's centre (translateX, translateY), its half width and height, and the ortho width. */
    fun setView(translateX: Float, translateY: Float, halfWidth: Float, halfHeight: Float, orthoWidth: Float) {
        view = floatArrayOf(translateX, translateY, halfWidth, halfHeight, orthoWidth)
    }

    @Synchronized
    fun setFrame(rgb: ByteArray, width: Int, height: Int) {
        frame = ByteBuffer.wrap(rgb)
        frameWidth = width
        frameHeight = height
    }

    override fun onSurfaceCreated(gl: GL10?, config: EGLConfig?) {
        val target = if (external) GLES11Ext.GL_TEXTURE_EXTERNAL_OES else GLES20.GL_TEXTURE_2D
        val ids = IntArray(1)
        GLES20.glGenTextures(1, ids, 0)
        texture = ids[0]
        GLES20.glBindTexture(target, texture)
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR)
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR)
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE)
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE)
        program = GLES20.glCreateProgram()
        GLES20.glAttachShader(program, shader(GLES20.GL_VERTEX_SHADER, VERTEX))
        GLES20.glAttachShader(program, shader(GLES20.GL_FRAGMENT_SHADER,
            if (external) "#extension GL_OES_EGL_image_external : require\n" + FRAGMENT.replace("sampler2D", "samplerExternalOES") else FRAGMENT))
        GLES20.glLinkProgram(program)
        if (external) {
            surfaceTexture?.release()
            surfaceTexture = SurfaceTexture(texture).also { onSurfaceTexture?.invoke(it) }
        }
    }

    override fun onSurfaceChanged(gl: GL10?, width: Int, height: Int) {
        GLES20.glViewport(0, 0, width, height)
        viewWidth = width
        viewHeight = height
    }

    override fun onDrawFrame(gl: GL10?) {
        GLES20.glClearColor(0f, 0f, 0f, 1f)
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)
        if (external) {
            surfaceTexture?.updateTexImage()
        } else {
            synchronized(this) {
                val rgb = frame ?: return@synchronized
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture)
                GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1)
                GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGB, frameWidth, frameHeight, 0, GLES20.GL_RGB, GLES20.GL_UNSIGNED_BYTE, rgb)
                frame = null
            }
        }
        val (x, y, halfWidth, halfHeight, orthoWidth) = view
        val left = (x - halfWidth) * 2f / orthoWidth
        val right = (x + halfWidth) * 2f / orthoWidth
        // x, y, s, t for a triangle strip; the texture's first row is the screen's top.
        val quad = floatArrayOf(left, y - halfHeight, 0f, 1f, right, y - halfHeight, 1f, 1f,
            left, y + halfHeight, 0f, 0f, right, y + halfHeight, 1f, 0f)
        val buffer = ByteBuffer.allocateDirect(quad.size * 4).order(ByteOrder.nativeOrder()).asFloatBuffer().put(quad)
        GLES20.glUseProgram(program)
        val position = GLES20.glGetAttribLocation(program, "aPosition")
        val coord = GLES20.glGetAttribLocation(program, "aCoord")
        buffer.position(0)
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 16, buffer)
        buffer.position(2)
        GLES20.glVertexAttribPointer(coord, 2, GLES20.GL_FLOAT, false, 16, buffer)
        GLES20.glEnableVertexAttribArray(position)
        GLES20.glEnableVertexAttribArray(coord)
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
        if (pointerVisible) {
            val px = ((pointerX * 2f / orthoWidth + 1f) / 2f * viewWidth).toInt()
            val py = ((pointerY + 1f) / 2f * viewHeight).toInt()
            GLES20.glEnable(GLES20.GL_SCISSOR_TEST)
            GLES20.glScissor(px - pointerSize / 2, py - pointerSize / 2, pointerSize, pointerSize)
            GLES20.glClearColor(1f, 1f, 1f, 1f)
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)
            GLES20.glDisable(GLES20.GL_SCISSOR_TEST)
        }
    }

    private fun shader(type: Int, source: String): Int {
        val shader = GLES20.glCreateShader(type)
        GLES20.glShaderSource(shader, source)
        GLES20.glCompileShader(shader)
        return shader
    }

    private companion object {
        const val VERTEX = "attribute vec4 aPosition; attribute vec2 aCoord; varying vec2 vCoord;\n" +
            "void main() { gl_Position = aPosition; vCoord = aCoord; }"
        const val FRAGMENT = "precision mediump float; varying vec2 vCoord; uniform sampler2D uTexture;\n" +
            "void main() { gl_FragColor = texture2D(uTexture, vCoord); }"
    }
}
