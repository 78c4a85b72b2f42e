package cn.com.elrotor.mobile.xhnnews.reporterquestion.viewmodel

/** An area whose reporters the reporter list shows. */
data class ReporterAreaItemViewModel(val areaId: String, val name: String)
