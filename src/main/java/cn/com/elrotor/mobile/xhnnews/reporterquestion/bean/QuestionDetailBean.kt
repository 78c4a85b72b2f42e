package cn.com.elrotor.mobile.xhnnews.reporterquestion.bean

/**
 * A question as its detail screen shows it: the reporter's answers and users' follow-ups are its
 * comments, in order.
 */
class QuestionDetailBean(
    val id: String?,
    val title: String?,
    val imgs: List<String>,
    val video: String?,
    val reporterName: String?,
    val comments: List<CommentData>
) {
    class CommentData(
        val isReporterAnswer: Boolean,
        val reporterName: String?,
        val reporterAvatar: String?,
        val userName: String?,
        val userAvatar: String?,
        val content: String?,
        val time: String?,
        /** The reporter's reply to a user's follow-up. */
        val reply: CommentData?
    )
}
