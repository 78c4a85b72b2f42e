/*
 * Small response types that the reporter Q&A API decodes from JSON; most fields are nullable, so
 * callers fall back to defaults.
 */
package cn.com.elrotor.mobile.xhnnews.reporterquestion.bean

/** The back end's answer: code 0 and [data], or another code and [message]. */
class ResultBean<T>(val code: Int, val message: String?, val data: T?)

/**
 * A null list is read as empty by the models that use it, through orEmpty.
 */
class ListData<T>(val list: List<T>?)

class ReporterArea(val id: String?, val name: String?)

class QuestionType(val id: String?, val name: String?)

class ReporterDetail(
    val id: String?,
    val name: String?,
    val avatar: String?,
    val title: String?,
    val description: String?,
    val focusStatus: String?
)

class PortfolioItem(val id: String?, val title: String?, val time: String?)

class QuestionItem(
    val id: String?,
    val title: String?,
    val reporterName: String?,
    val time: String?,
    val replyStatus: Int
)
