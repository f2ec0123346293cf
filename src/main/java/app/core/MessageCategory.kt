package app.core

import com.google.gson.annotations.SerializedName

/**
 * The category of a protocol message (the "category" field of PnsData).
 */
enum class MessageCategory(override val code: Int) : ValueEnum {
    @SerializedName("-1")
    Unknown(-1),
    @SerializedName("0")
    Member(0),
    @SerializedName("1")
    Status(1),
    @SerializedName("2")
    Screen(2),
    @SerializedName("3")
    Control(3),
    @SerializedName("4")
    Monitor(4),
    @SerializedName("5")
    Console(5),
    @SerializedName("6")
    MediaShare(6),
    @SerializedName("7")
    System(7),
    @SerializedName("8")
    SessionChange(8),
    @SerializedName("9")
    Cursor(9),
    @SerializedName("10")
    Clipboard(10),
    @SerializedName("11")
    Draw(11),
    @SerializedName("12")
    LaserPointer(12),
    @SerializedName("13")
    Camera(13),
    @SerializedName("14")
    DeviceControl(14),
    @SerializedName("15")
    Direction(15),
    @SerializedName("16")
    VoiceChat(16),
    @SerializedName("17")
    LegalNotice(17),
    @SerializedName("18")
    Connection(18),
    @SerializedName("19")
    LocalRecord(19),
    @SerializedName("20")
    ArMode(20)
}
