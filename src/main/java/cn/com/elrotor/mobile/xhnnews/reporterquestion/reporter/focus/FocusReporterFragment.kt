/*
 * Hosts the followed-reporters screen in a ComposeView, handing the root composable this fragment
 * so that its actions reach the view model.
 */
package cn.com.elrotor.mobile.xhnnews.reporterquestion.reporter.focus

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

/**
 * The reporters that the user follows.
 */
class FocusReporterFragment : Fragment() {
    /**
     * Created on first use and scoped to the fragment; model returns this same instance.
     */
    val viewModel by lazy { ViewModelProvider(this, FocusReporterViewModelFactory())[ReportFocusListViewModel::class.java] }
    val model get() = viewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(inflater.context).apply {
            val root = FocusReporterRoot(this, this@FocusReporterFragment)
            setContent { root() }
        }
}
