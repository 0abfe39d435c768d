/*
 * True only for null or zero length; text made of spaces counts as non-empty.
 */
package com.zm.common.util

object StringUtils {
    fun isEmpty(text: CharSequence?): Boolean = text.isNullOrEmpty()
}
