package testsupport

import android.app.Activity
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowActivity

/**
 * An activity whose removeDialog dismisses the managed dialog it forgets, as Android's does (Robolectric's only
 * forgets it, so a dialog a screen has removed still shows).
 */
@Implements(Activity::class)
class PhoneDialogs : ShadowActivity() {
    @Implementation
    override fun removeDialog(id: Int) {
        getDialogById(id)?.dismiss()
        super.removeDialog(id)
    }
}
