/*
 * Holds the reporter id in the reporter service before starting the question form, whose view
 * model takes it back; the application context needs FLAG_ACTIVITY_NEW_TASK.
 */
package cn.com.elrotor.mobile.xhnnews.reporterquestion.submit

import android.content.Intent
import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.mobile.common.services.SPIInstance

/** Opens the question screen to ask the reporter [reporterId]. */
fun askReporter(reporterId: String) {
    SPIInstance.reporterService.holdReporter(reporterId)
    val app = ComposeBaseApplication.instance!!
    app.startActivity(Intent(app, ReporterQuestionSubmitActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
}
