/*
 * Turns a raw Retrofit response into a Result whose data Gson decodes against the Type given at
 * construction. A successful body is decoded whole, except that a Page type with a non-empty
 * x-total-count header pairs that count with the body decoded as the Page's first type argument. A
 * failed response, or any exception while reading or decoding, ends by throwing ResultError, so
 * parse returns only on a successful response.
 */
package com.privotia.mall.basecore.repository.parse

import com.privotia.mall.basecore.model.Page
import com.privotia.mall.basecore.model.Result
import com.privotia.mall.basecore.model.ResultError
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import okhttp3.ResponseBody
import retrofit2.Response

class ResponseBodyParse<Data>(private val type: Type) :
    ResultParse<Response<ResponseBody>, Result<Data>> {

    override fun parse(response: Response<ResponseBody>): Result<Data> {
        var code = -2
        var message = ""
        val data: Data
        val result: Result<Data> = Result()
        var error: Exception? = null
        try {
            if (response.isSuccessful) {
                val gson = GsonBuilder().create()
                val value = response.body()?.string()!!
                println("********** success ->>>$value")
                // Example: header "25" with a JSON array body gives Page(25, decoded array);
                // without the header the body falls through to plain decoding against the full
                // Page type.
                if (type is ParameterizedType && type.rawType == Page::class.java) {
                    response.headers()["x-total-count"]?.let {
                        if (it.isNotEmpty()) {
                            val total = Integer.parseInt(it)
                            val items = gson.fromJson<Any>(
                                value,
                                (type as ParameterizedType).actualTypeArguments[0]
                            )
                            result.data = Page(total, items) as Data
                            return result
                        }
                    }
                }
                data = gson.fromJson<Data>(value, this.type)
                result.data = data
                return result
            } else {
                // The error body must be a JSON object with code and message fields; a missing
                // field or non-JSON text throws, and the catch below turns it into code -2.
                val value = response.errorBody()?.string()!!
                println("********** error ->>>$value")
                val obj = Gson().fromJson(value, JsonObject::class.java)
                code = obj["code"].asInt
                message = obj["message"].asString
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Any failure in either branch, including a null body hitting !!, resets code to -2
            // and keeps the exception as the cause.
            code = -2
            message = "parse error : ${e.localizedMessage}"
            error = e
        }
        // Reached on every non-success path, carrying the server's code and message or -2 with the
        // parse message.
        throw ResultError(null, code, message, error)
    }
}
