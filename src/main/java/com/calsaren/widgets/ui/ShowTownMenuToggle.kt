/*
 * A click-handler object that flips the shared flag, so the top bar and the menu both read one
 * state.
 */
package com.calsaren.widgets.ui

import androidx.compose.runtime.MutableState

/**
 * Opens the town menu when it is closed and closes it when it is open.
 */
internal class ShowTownMenuToggle(
    private val showTownMenu: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showTownMenu.value = !showTownMenu.value
    }
}
