/*
 * Contract for turning a response of one type into a result of another.
 */
package com.privotia.mall.basecore.repository.parse

interface ResultParse<in Response, out Result> {
    fun parse(response: Response): Result
}
