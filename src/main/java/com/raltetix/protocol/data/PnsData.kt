/*
 * Wraps a protocol payload with its client id, message kind, category and numeric message id, and
 * lets callers classify it. The constructors and the empty factories turn a ValueEnum id into its
 * code, so the predicates compare plain Ints. transform and extractMessage change the payload's
 * type through a Gson JSON round trip.
 */
package com.raltetix.protocol.data

import app.core.MessageCategory as Category
import app.core.MessageKind
import app.core.MessageTypes
import app.core.StrictGson
import app.core.ValueEnum
import com.google.gson.reflect.TypeToken

data class PnsData<T>(
    val clientId: String = "",
    val type: MessageKind = MessageKind.Unknown,
    val category: Category = Category.Unknown,
    val messageId: Int = MessageTypes.ProtocolMessageId.Unknown.code,
    val message: T? = null
) {
    /**
     * Declared in the body, so the data-class equals, hashCode, copy and toString ignore it, and
     * only this class can change it.
     */
    var messageKey: Int = 0
        private set

    /**
     * Keeps only the enum's code, so both constructors give equal objects for the same id.
     */
    constructor(
        clientId: String = "",
        type: MessageKind = MessageKind.Unknown,
        category: Category = Category.Unknown,
        messageId: ValueEnum,
        message: T? = null
    ) : this(clientId, type, category, messageId.code, message)

    companion object {
        // Builds an instance with a null message, for which isEmpty returns true and
        // requireMessage throws.
        fun <T> empty(clientId: String, type: MessageKind, category: Category, messageId: Int): PnsData<T> {
            return PnsData(clientId, type, category, messageId, null)
        }
        fun <T> empty(clientId: String, type: MessageKind, category: Category, messageId: ValueEnum): PnsData<T> {
            return PnsData(clientId, type, category, messageId, null)
        }
    }

    /**
     * 요청 데이터와 이 응답 데이터가 짝이 맞는지 검증한다.
     * - clientId 가 다른지
     * - type 같은지 / category 같은지 / messageId 가 같은지
     * 조건이 하나라도 맞지 않으면 false 를 반환함
     */
    fun isResponseOf(request: PnsData<BaseMessage>) = runCatching {
        // A failed require throws IllegalArgumentException, which runCatching catches and
        // getOrDefault turns into false, so checking stops at the first mismatch.
        require(clientId != request.clientId)
        require(type == request.type)
        require(category == request.category)
        require(messageId == request.messageId)
        true
    }.getOrDefault(false)

    /**
     * A null messageId falls back to this.messageId and matches any id. For example, a Request in
     * the same category with id 7 passes isRequestOf(), passes isRequestOf(messageId = 7) and
     * fails isRequestOf(messageId = 8). The Int overloads below follow the same rule for their
     * kinds.
     */
    fun isRequestOf(category: Category = this.category, messageId: Int? = null): Boolean {
        return type == MessageKind.Request && this.category == category && this.messageId == (messageId ?: this.messageId)
    }

    /**
     * Here the id is mandatory and is compared through its code.
     */
    fun isRequestOf(category: Category = this.category, messageId: ValueEnum): Boolean {
        return type == MessageKind.Request && this.category == category && this.messageId == messageId.code
    }

    fun isResponseOf(category: Category = this.category, messageId: Int? = null): Boolean {
        return type == MessageKind.Response && this.category == category && this.messageId == (messageId ?: this.messageId)
    }

    fun isResponseOf(category: Category = this.category, messageId: ValueEnum): Boolean {
        return type == MessageKind.Response && this.category == category && this.messageId == messageId.code
    }

    fun isInformationOf(category: Category = this.category, messageId: Int? = null): Boolean {
        return type == MessageKind.Information && this.category == category && this.messageId == (messageId ?: this.messageId)
    }

    fun isInformationOf(category: Category = this.category, messageId: ValueEnum): Boolean {
        return type == MessageKind.Information && this.category == category && this.messageId == messageId.code
    }

    fun isEventOf(category: Category = this.category, messageId: Int? = null): Boolean {
        return type == MessageKind.Event && this.category == category && this.messageId == (messageId ?: this.messageId)
    }

    fun isEventOf(category: Category = this.category, messageId: ValueEnum): Boolean {
        return type == MessageKind.Event && this.category == category && this.messageId == messageId.code
    }

    fun isActionOf(category: Category = this.category, messageId: Int? = null): Boolean {
        return type == MessageKind.Action && this.category == category && this.messageId == (messageId ?: this.messageId)
    }

    fun isActionOf(category: Category = this.category, messageId: ValueEnum): Boolean {
        return type == MessageKind.Action && this.category == category && this.messageId == messageId.code
    }

    fun isEmpty() = message == null

    fun requireMessage(): T {
        return requireNotNull(message) { "message is empty" }
    }

    /**
     * JSON 으로 직렬화한 뒤 PnsData<TRANSFORMED> 타입으로 다시 역직렬화한다.
     */
    inline fun <reified TRANSFORMED : BaseMessage> transform(): PnsData<TRANSFORMED> = with(StrictGson.gson) {
        // The TypeToken subclass uses the reified parameter to keep the full generic type, so Gson
        // builds the payload as TRANSFORMED.
        fromJson(toJson(this@PnsData), object : TypeToken<PnsData<TRANSFORMED>>() {}.type)
    }

    inline fun <reified TRANSFORMED : BaseMessage> extractMessage(): TRANSFORMED {
        // message 를 JSON 으로 직렬화한 뒤 TRANSFORMED 타입으로 다시 읽는다
        return with(StrictGson.gson) {
            // requireMessage runs first, so a null payload fails before any JSON work.
            fromJson(toJson(requireMessage()), TRANSFORMED::class.java)
        }
    }
}
