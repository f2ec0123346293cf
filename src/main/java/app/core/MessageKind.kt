package app.core

import com.google.gson.annotations.SerializedName

/**
 * The kind of a protocol message (the "type" field of PnsData).
 */
enum class MessageKind(override val code: Int) : ValueEnum {
    @SerializedName("-1")
    Unknown(-1),
    @SerializedName("0")
    Request(0),
    @SerializedName("1")
    Response(1),
    @SerializedName("2")
    Information(2),
    @SerializedName("3")
    Event(3),
    @SerializedName("4")
    Action(4)
}
