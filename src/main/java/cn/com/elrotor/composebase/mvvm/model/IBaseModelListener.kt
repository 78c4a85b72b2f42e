package cn.com.elrotor.composebase.mvvm.model

/**
 * Hears the results of a [MvvmBaseModel]'s loads.
 */
interface IBaseModelListener<RESULT> {
    fun onLoadFinish(model: MvvmBaseModel<*, *>, result: RESULT, isFirstPage: Boolean, hasNextPage: Boolean)

    fun onLoadFail(model: MvvmBaseModel<*, *>, message: String?, isFirstPage: Boolean)
}
