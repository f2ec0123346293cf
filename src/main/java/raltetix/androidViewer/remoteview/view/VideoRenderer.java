package raltetix.androidViewer.remoteview.view;

import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.view.Surface;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Shows a mobile target's video: the decoder draws into a SurfaceTexture, which is drawn over the
 * whole view, turned by the frame angle. Each new GL surface hands the view a new decoder surface.
 */
class VideoRenderer implements GLSurfaceView.Renderer {
    private static final String VERTEX_SHADER = "attribute vec4 aPosition; attribute vec4 aTexCoord;"
            + " uniform mat4 uTexMatrix; uniform mat4 uRotation; varying vec2 vTexCoord;"
            + " void main() { gl_Position = uRotation * aPosition; vTexCoord = (uTexMatrix * aTexCoord).xy; }";
    private static final String FRAGMENT_SHADER = "#extension GL_OES_EGL_image_external : require\n"
            + "precision mediump float; uniform samplerExternalOES sTexture; varying vec2 vTexCoord;"
            + " void main() { gl_FragColor = texture2D(sTexture, vTexCoord); }";
    /** x, y, u, v of the four corners, as a triangle strip. */
    private static final float[] QUAD = {-1, -1, 0, 0, 1, -1, 1, 0, -1, 1, 0, 1, 1, 1, 1, 1};

    private final FloatBuffer quad = ByteBuffer.allocateDirect(QUAD.length * 4).order(ByteOrder.nativeOrder())
            .asFloatBuffer().put(QUAD);
    private final float[] texMatrix = new float[16];
    private final float[] rotation = new float[16];
    private ScreenCanvasGLSurfaceViewHX view;
    private SurfaceTexture surfaceTexture;
    private Surface surface;
    private int program;
    private volatile boolean hasFrame;
    private volatile int videoWidth;
    private volatile int videoHeight;
    private volatile int angle;

    void attach(ScreenCanvasGLSurfaceViewHX view) {
        this.view = view;
    }

    int getVideoWidth() {
        return videoWidth;
    }

    int getVideoHeight() {
        return videoHeight;
    }

    void setVideoSize(int width, int height) {
        videoWidth = width;
        videoHeight = height;
    }

    void setAngle(int angle) {
        this.angle = angle;
    }

    /** Draws nothing until the next frame of the new video arrives. */
    void reset() {
        hasFrame = false;
    }

    void release() {
        hasFrame = false;
        if (surface != null) {
            surface.release();
            surface = null;
        }
        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        release();
        program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, loadShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER));
        GLES20.glAttachShader(program, loadShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER));
        GLES20.glLinkProgram(program);
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textures[0]);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        surfaceTexture = new SurfaceTexture(textures[0]);
        surfaceTexture.setOnFrameAvailableListener(texture -> hasFrame = true);
        surface = new Surface(surfaceTexture);
        view.setDecoderSurface(surface);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        GLES20.glClearColor(0, 0, 0, 1);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        SurfaceTexture texture = surfaceTexture;
        if (texture == null || !hasFrame) {
            return;
        }
        texture.updateTexImage();
        texture.getTransformMatrix(texMatrix);
        Matrix.setRotateM(rotation, 0, angle, 0, 0, 1);
        GLES20.glUseProgram(program);
        int position = GLES20.glGetAttribLocation(program, "aPosition");
        int texCoord = GLES20.glGetAttribLocation(program, "aTexCoord");
        quad.position(0);
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 16, quad);
        quad.position(2);
        GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 16, quad);
        GLES20.glEnableVertexAttribArray(position);
        GLES20.glEnableVertexAttribArray(texCoord);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uTexMatrix"), 1, false, texMatrix, 0);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uRotation"), 1, false, rotation, 0);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }

    private static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }
}
