/*
 * Text-change callback that stores each new input string into the shared pesos state.
 */
package com.calsaren.widgets.ui

import androidx.compose.runtime.MutableState

internal class PesosInputHandler(
    private val pesosInput: MutableState<String>
) : (String) -> Unit {
    override fun invoke(text: String) {
            pesosInput.value = text
        }
}
