package raltetix.androidViewer.remoteview.input.viewmodel

import app.core.KeyType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The classic keyboard's modifier keys: held until the keyboard closes (screen mode None). */
@RunWith(RobolectricTestRunner::class)
class KeyCombineViewModelTest {
    @Test
    fun closingTheKeyboardReleasesHeldModifiers() {
        val model = KeyCombineViewModel(RuntimeEnvironment.getApplication())
        model.sendKeyEvent(65507, true) // ctrl
        model.sendKeyEvent(65505, true) // shift
        model.setScreenMode(KeyType.TextKeyType)
        assertEquals(true, model.ctrlKeyPressed.value)
        assertEquals(true, model.shiftKeyPressed.value)

        model.setScreenMode(KeyType.None)
        assertEquals(false, model.ctrlKeyPressed.value)
        assertEquals(false, model.shiftKeyPressed.value)
        assertEquals(KeyType.None, model.screenMode.value)
    }
}
