/*
 * Shows the user's questions through the shared list composable, with a view model built by a
 * local factory.
 */
package cn.com.elrotor.mobile.xhnnews.reporterquestion.question.mine

import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import cn.com.elrotor.composebase.mvvm.view.BaseComposeActivity
import cn.com.elrotor.composebase.newslist.commonlist.CommonListComposable

/**
 * The questions that the user asked; a tap opens one.
 */
class MineQuestionActivity : BaseComposeActivity() {
    private val viewModel by lazy {
        // The factory ignores modelClass and always builds a QuestionListViewModel with "0"; the
        // provider keeps that instance across configuration changes.
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = QuestionListViewModel("0") as T
        })[QuestionListViewModel::class.java]
    }

    override fun getPageTitle() = "我的提问"

    @Composable
    override fun Content() {
        // The list state is remembered for this composition and starts at the top.
        CommonListComposable(viewModel, rememberLazyListState(), true)
    }
}
