/*
 * Shows the dollar dashboard card as a lazy-list item.
 */
package com.calsaren.widgets.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.calsaren.widgets.data.model.DollarResponse

internal class DollarCardItem(
    private val dollar: MutableState<DollarResponse?>
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        // Reads the shared holder during composition; !! throws while dollar is still null.
        DollarDashboardCard(dollar.value!!)
    }
}
