/*
 * Sets up a Compose screen inside a Material 3 theme. onCreate fills the window with a themed
 * Surface and places a fixed Spanish instruction line above the MainScreen composable.
 */
package com.calsaren.widgets.ui

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

/**
 * Launcher screen: the instruction text, with the dashboard (MainScreen) under it.
 */
class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // super.onCreate has to run before setContent, so the activity is initialised before
        // Compose attaches its content.
        super.onCreate(savedInstanceState)
        setContent {
            MaterialTheme {
                Surface(
                    modifier = Modifier.fillMaxSize(),
                    color = MaterialTheme.colorScheme.background,
                ) {
                    // CenterStart centres the column vertically within the full height.
                    Box(
                        modifier = Modifier
                            .fillMaxHeight()
                            .background(MaterialTheme.colorScheme.background),
                        contentAlignment = Alignment.CenterStart
                    ) {
                        // fillMaxWidth stretches the column to the width it is given, so
                        // CenterHorizontally centres both the text and MainScreen across the
                        // screen.
                        Column(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            Text(
                                text = "Agrega Widgets PlusRíoCuarto a la pantalla de inicio.",
                            )
                            // MainScreen is drawn directly after the text, in the same column, and
                            // uses the same theme.
                            MainScreen()
                        }
                    }
                }
            }
        }
    }
}
