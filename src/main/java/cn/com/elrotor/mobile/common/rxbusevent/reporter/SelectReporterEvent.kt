package cn.com.elrotor.mobile.common.rxbusevent.reporter

/**
 * A reporter picked on the reporter list, for the screen that asked for one.
 */
data class SelectReporterEvent(
    val id: String?,
    val name: String?,
    val avatar: String?,
    val description: String?,
    val extraInfo: String?,
    val checkedPaid: Boolean = false
)
