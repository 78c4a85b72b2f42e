package cn.com.elrotor.mobile.common.services

import android.content.Context
import android.content.Intent
import cn.com.elrotor.mobile.common.services.audio.AudioPlayerService
import java.util.ServiceLoader

/**
 * The app's services, each found through the service registry (META-INF/services).
 */
object SPIInstance {
    val reporterService: ReporterService by lazy { load(ReporterService::class.java)!! }
    val imageViewer: ImageViewerService by lazy { load(ImageViewerService::class.java)!! }
    val webH5: WebH5Service by lazy { load(WebH5Service::class.java)!! }
    /** Null in a build without the audio player. */
    val audioPlayerService: AudioPlayerService? by lazy { load(AudioPlayerService::class.java) }

    private fun <T> load(service: Class<T>): T? = ServiceLoader.load(service, service.classLoader).firstOrNull()
}

interface ReporterService {
    /** Keeps the reporter that the next question goes to. */
    fun holdReporter(reporterId: String)

    /** The held reporter's id ("" for none); the hold ends. */
    fun takeHeldReporter(): String

    fun openReporterPage(reporterId: String)
}

interface ImageViewerService {
    /** Shows the images of the extras "imgs" from the one at "point", titled "title". */
    fun imageViewer(intent: Intent)
}

interface WebH5Service {
    /** Opens a web page screen with the given intent. */
    fun toLesGo(context: Context, intent: Intent)
}
