package raltetix.androidViewer.about

/**
 * One-off messages from the About view model to its screen.
 */
sealed class AboutEvent {
    /** A text to show as a toast, such as the copied MAC address. */
    class CopyResult(private val text: String) : AboutEvent() {
        fun message(): String = text
    }

    /** Ask before opening the system language settings. */
    object LanguageAlert : AboutEvent()

    /** The server address entered for a server product is not a URL. */
    object InvalidServerUrl : AboutEvent()
}
