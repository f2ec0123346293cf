package app.core

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlin.reflect.KClass

/**
 * The Gson that reads and writes protocol messages.
 */
object StrictGson {
    val gson: Gson = Gson()

    /**
     * Re-reads a parsed message as the full generic type that the TypeToken subclass keeps.
     */
    fun <T> parse(data: Any, type: KClass<out TypeToken<*>>): T =
        gson.fromJson(gson.toJson(data), type.java.getDeclaredConstructor().newInstance().type)
}
