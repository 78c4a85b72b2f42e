package cn.com.elrotor.composebase.mvvm.composablemodel

import androidx.compose.runtime.Composable

/**
 * One item of a list screen, which draws itself.
 */
abstract class BaseComposableModel {
    @Composable
    abstract fun Content()
}
