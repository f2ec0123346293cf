package app.core

/**
 * Results of a remote command: OK is the web service's success code.
 */
enum class RemoteCommands(override val code: Int) : ValueEnum {
    OK(100)
}
