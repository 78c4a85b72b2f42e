/*
 * Implements the common services that start screens. Each one builds an intent and hands it to
 * start, which adds FLAG_ACTIVITY_NEW_TASK when the context is not an Activity.
 * ReporterServiceImpl also keeps one reporter id between askReporter and the question form, in a
 * plain field that holds a single id at a time.
 */
package cn.com.elrotor.mobile.xhnnews.services

import android.app.Activity
import android.content.Context
import android.content.Intent
import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.mobile.common.imageviewer.ImageViewerActivity
import cn.com.elrotor.mobile.common.services.ImageViewerService
import cn.com.elrotor.mobile.common.services.ReporterService
import cn.com.elrotor.mobile.common.services.WebH5Service
import cn.com.elrotor.mobile.xhnnews.reporterquestion.reporter.home.ReporterHomePageActivityCompose

/** Starts a screen from wherever the call comes: the app context needs a new task. */
private fun start(context: Context, intent: Intent) {
    // Android requires this flag when a screen is started from a non-Activity context. An Activity
    // context starts the screen in its own task without it.
    if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    context.startActivity(intent)
}

class ReporterServiceImpl : ReporterService {
    private var heldReporter = ""

    override fun holdReporter(reporterId: String) {
        heldReporter = reporterId
    }

    /**
     * Returns the held id and resets it to empty, so a second call returns empty until
     * holdReporter runs again.
     */
    override fun takeHeldReporter() = heldReporter.also { heldReporter = "" }

    override fun openReporterPage(reporterId: String) {
        // The context is the application, not an Activity, so start always adds the new-task flag
        // here.
        val app = ComposeBaseApplication.instance!!
        start(app, Intent(app, ReporterHomePageActivityCompose::class.java).putExtra("reporterId", reporterId))
    }
}

class ImageViewerServiceImpl : ImageViewerService {
    override fun imageViewer(intent: Intent) {
        val app = ComposeBaseApplication.instance!!
        start(app, intent.setClass(app, ImageViewerActivity::class.java))
    }
}

class WebH5ServiceImpl : WebH5Service {
    override fun toLesGo(context: Context, intent: Intent) = start(context, intent)
}
