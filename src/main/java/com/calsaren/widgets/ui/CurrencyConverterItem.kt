/*
 * Renders the currency converter card as a lazy-list item from the shared dollar and pesos-input
 * state.
 */
package com.calsaren.widgets.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.calsaren.widgets.data.model.DollarResponse

internal class CurrencyConverterItem(
    private val dollar: MutableState<DollarResponse?>,
    private val pesosInput: MutableState<String>
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        // dollar.value must already be loaded or !! throws; edits typed into the card write back
        // to pesosInput.
        CurrencyConverterCard(dollar.value!!, pesosInput.value, PesosInputHandler(pesosInput))
        }
}
