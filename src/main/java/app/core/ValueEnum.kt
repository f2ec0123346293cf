package app.core

/**
 * An enum whose constants stand for protocol numbers. Each enum overrides one of code, toInt or
 * intValue; the others answer the same number through it.
 */
interface ValueEnum {
    val code: Int get() = toInt()

    fun toInt(): Int = intValue

    val intValue: Int get() = code

    val stringValue: String get() = code.toString()

    fun toSerializedName(): String = code.toString()

    fun toJsonValue(): String = code.toString()
}
