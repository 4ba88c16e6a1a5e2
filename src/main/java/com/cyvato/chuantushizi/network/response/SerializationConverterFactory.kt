/*
 * Every response body is read as text and parsed to a JsonElement. When an envelope is set and
 * asks to be opened, the body is checked for its code and narrowed to its data member before
 * decoding. A thrown BusinessException reaches callers through Retrofit's failure path.
 */
package com.cyvato.chuantushizi.network.response

import com.cyvato.chuantushizi.network.BusinessException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.serializer
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type

/**
 * Reads response bodies with kotlinx.serialization. With an envelope, a code the envelope does not call a
 * success throws BusinessException(code, message); otherwise the data member is decoded as the declared type.
 */
class SerializationConverterFactory private constructor(
    private val json: Json,
    private val envelope: Envelope?,
) : Converter.Factory() {

    interface Envelope {
        fun isNeedOpenEnvelope(): Boolean
        fun isSuccessStatusCode(statusCode: Int): Boolean
        fun getCodeKey(): String
        fun getMsgKey(): String
        fun getDataKey(): String
        fun getTimestampKey(): String
    }

    /**
     * use closes the body once its whole text has been read.
     */
    override fun responseBodyConverter(type: Type, annotations: Array<out Annotation>, retrofit: Retrofit): Converter<ResponseBody, *> =
        Converter<ResponseBody, Any?> { body -> decode(type, body.use { it.string() }) }

    private fun decode(type: Type, text: String): Any? {
        var element: JsonElement = json.parseToJsonElement(text)
        if (envelope != null && envelope.isNeedOpenEnvelope()) {
            // A top-level value that is not a JSON object throws here.
            val envelopeObject = element.jsonObject
            val code = envelopeObject[envelope.getCodeKey()]?.jsonPrimitive?.intOrNull
            // Example: if the code key is code and only 200 counts as success,
            // {"code":500,"msg":"busy"} throws BusinessException(500, "busy"); a missing or
            // non-integer code throws with null.
            if (code == null || !envelope.isSuccessStatusCode(code)) {
                throw BusinessException(code, (envelopeObject[envelope.getMsgKey()] as? JsonPrimitive)?.contentOrNull)
            }
            // A missing data member decodes as JSON null, which only nullable types accept.
            element = envelopeObject[envelope.getDataKey()] ?: JsonNull
        }
        return when {
            type == Any::class.java || type == Object::class.java -> element
            // A string primitive is returned as-is; JSON null has no content and becomes the text
            // null, and objects or arrays become their JSON text.
            type == String::class.java -> (element as? JsonPrimitive)?.contentOrNull ?: element.toString()
            else -> json.decodeFromJsonElement(json.serializersModule.serializer(type), element)
        }
    }

    companion object {
        fun create(json: Json, envelope: Envelope? = null) = SerializationConverterFactory(json, envelope)
    }
}
