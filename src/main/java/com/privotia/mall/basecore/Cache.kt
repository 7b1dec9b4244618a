/*
 * Declares an empty singleton object with no state or behavior.
 */
package com.privotia.mall.basecore

object Cache
