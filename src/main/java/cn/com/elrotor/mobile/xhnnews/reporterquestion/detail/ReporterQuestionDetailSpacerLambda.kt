/*
 * Provides a composable that adds a fixed vertical gap between lazy list items, its height given
 * by dimenDp(30).
 */
package cn.com.elrotor.mobile.xhnnews.reporterquestion.detail

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import cn.com.elrotor.composebase.dimen.dimenDp

/**
 * 详情列表中高度为 30 的间距项
 */
internal object ReporterQuestionDetailSpacerLambda {
    /**
     * As a LazyItemScope extension, it can only be called from inside a lazy list item.
     */
    @Composable
    fun LazyItemScope.ItemSpacer() {
        Spacer(modifier = Modifier
            .height(dimenDp(30)))
    }
}
