package raltetix.androidViewer.login

import android.content.Intent
import android.net.Uri
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.Base64
import javax.crypto.Cipher
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.PBEKeySpec
import javax.crypto.spec.SecretKeySpec

/**
 * A deep link (UrlSchemeReceiverActivity) carrying the login encrypted as its parameters p1-p6 say opens the login
 * screen filled with it. The code names no URL scheme, so the link is handed to the screen directly.
 */
@RunWith(RobolectricTestRunner::class)
class UrlSchemeReceiverActivityTest {
    private fun b64(bytes: ByteArray) = Base64.getEncoder().withoutPadding().encodeToString(bytes)

    /** The link for [json], encrypted under a password carried in the link itself (hash type 1). */
    private fun link(json: String): Uri {
        val salt = "0123456789abcdef".toByteArray()
        val iv = "fedcba9876543210".toByteArray()
        val key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(PBEKeySpec("link-pass".toCharArray(), salt, 1000, 128))
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key.encoded, "AES"), IvParameterSpec(iv))
        val data = b64("link-pass".toByteArray()) + ":" + b64(cipher.doFinal(json.toByteArray()))
        return Uri.Builder().scheme("link").authority("login").appendQueryParameter("p1", "1").appendQueryParameter("p2", b64(salt))
            .appendQueryParameter("p3", "128").appendQueryParameter("p4", "1000").appendQueryParameter("p5", b64(iv))
            .appendQueryParameter("p6", data).build()
    }

    private fun opened(uri: Uri): Intent? {
        val app = RuntimeEnvironment.getApplication()
        Robolectric.buildActivity(UrlSchemeReceiverActivity::class.java, Intent(Intent.ACTION_VIEW, uri).setClass(app, UrlSchemeReceiverActivity::class.java)).setup()
        val end = System.currentTimeMillis() + 10000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            shadowOf(app).nextStartedActivity?.let { return it }
            Thread.sleep(20)
        }
        return null
    }

    @Test
    fun linkFillsTheLogin() {
        val now = System.currentTimeMillis() / 1000
        val main = opened(link("""{"id":"alice","pwd":"secret1","companyid":"acme","timestamp":"$now","lifetime":"300"}"""))!!
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        assertEquals("alice", main.getStringExtra("extra_login_id"))
        assertEquals("secret1", main.getStringExtra("extra_login_pass"))
        assertEquals("acme", main.getStringExtra("extra_login_bizid"))
    }
}
