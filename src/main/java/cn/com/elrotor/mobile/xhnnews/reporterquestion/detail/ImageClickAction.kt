package cn.com.elrotor.mobile.xhnnews.reporterquestion.detail

// Click handler for the image at the given position in the question's image list
class ImageClickAction(private val activity: ReporterQuestionDetailActivity, private val index:Int) : () -> Unit {
    /**
     * The index is fixed when the action is built, so each image always opens the viewer at its
     * own position.
     */
    fun onImageClicked(){
        activity.openImageViewer(index)
    }

    override fun invoke() {
        onImageClicked()
    }
}
