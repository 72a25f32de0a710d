/*
 * True only for text that is non-null and has at least one character.
 */
package textutil

object StringUtil {
    fun isNotEmpty(text: CharSequence?): Boolean = !text.isNullOrEmpty()
}
