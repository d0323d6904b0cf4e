/*
 * Implements a function object that hides the town menu by clearing its visibility flag.
 */
package com.calsaren.widgets.ui

import androidx.compose.runtime.MutableState

internal class CloseTownMenu(
    private val showTownMenu: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showTownMenu.value = false
    }
}
