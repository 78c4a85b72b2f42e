package cn.com.elrotor.mobile.common.views

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import coil.compose.AsyncImage
import coil.request.ImageRequest

/**
 * An image from a URL, a file path or a resource id; [placeholder] shows while it loads and if it
 * fails.
 */
@Composable
fun VocAsyncImage(
    model: Any?,
    modifier: Modifier = Modifier,
    contentScale: ContentScale = ContentScale.Fit,
    placeholder: Int? = null,
    crossfade: Boolean = false
) {
    val painter = placeholder?.let { painterResource(it) }
    AsyncImage(
        model = ImageRequest.Builder(LocalContext.current).data(model).crossfade(crossfade).build(),
        contentDescription = null,
        modifier = modifier,
        placeholder = painter,
        error = painter,
        contentScale = contentScale
    )
}
