package cn.com.elrotor.composebase.mvvm.composablemodel

import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.ViewModel

/**
 * The state of a list screen: its items, and loading them again or further.
 */
abstract class MvvmBaseComposableModel<T> : ViewModel() {
    abstract val dataList: SnapshotStateList<T>

    abstract fun refresh()

    abstract fun loadMore()

    abstract fun isRefreshing(): Boolean

    abstract fun hasMore(): Boolean
}
