package com.tortatia.publicidad

import android.text.InputFilter
import android.text.Spanned

/**
 * Lets only ASCII characters through, so ticket texts print as typed.
 */
class AsciiInputFilter : InputFilter {
    override fun filter(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned,
        dstart: Int,
        dend: Int
    ): CharSequence? {
        // Only source[start, end) is checked: typing "año" inserts "ao", since ñ is code 241.
        val texto = source.subSequence(start, end)
        // null keeps the input unchanged when it is already all ASCII.
        return if (texto.all { it.code < 128 }) null else texto.filter { it.code < 128 }
    }
}
