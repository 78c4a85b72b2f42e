package cn.com.elrotor.mobile.xhnnews.reporterquestion.bean

/**
 * A list of reporters. [ReporterListItem.focusStatus] is "1" when the user follows the reporter.
 */
class ReporterListBean(val data: Data?) {
    class Data(val list: List<ReporterListItem>?)

    data class ReporterListItem(
        val id: String?,
        val name: String?,
        val avatar: String?,
        val description: String?,
        val extraInfo: String?,
        val stateText: String? = null,
        val focusStatus: String? = null
    )
}
