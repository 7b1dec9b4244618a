/*
 * Rx operators that map each raw response through a new ResponseBodyParse, so a thrown ResultError
 * becomes an error in the stream.
 */
@file:JvmName("ResponseBodyParseKt")

package com.privotia.mall.basecore.repository.parse

import com.privotia.mall.basecore.model.Result
import io.reactivex.Observable
import java.lang.reflect.Type
import okhttp3.ResponseBody
import retrofit2.Response

/**
 * 数据转换({@link ResponseBody}转{@link com.privotia.mall.basecore.model.Result}:msg<br></br>
 * )
 */
fun <T> Observable<Response<ResponseBody>>.parse(clazz: Class<T>): Observable<Result<T>> {
    return this.map {
        return@map ResponseBodyParse<T>(clazz)
            .parse(it)
    }
}

/**
 * Takes a full Type, such as a parameterized Page, which a Class cannot express.
 */
fun <T> Observable<Response<ResponseBody>>.parse(type: Type): Observable<Result<T>> {
    return this.map {
        return@map ResponseBodyParse<T>(type)
            .parse(it)
    }
}
