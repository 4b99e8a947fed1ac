// Stand-in for PictureSelector 2.x (served by no registry): called members only. It picks through
// the system's content picker; cropping, compressing and the other look-and-feel options are taken
// and not applied.
package com.luck.picture.lib

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.blankj.utilcode.util.UriUtils
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia

class PictureSelector private constructor(private val activity: Activity) {
    /**
     * PictureSelector opens its own gallery screen; this stub returns a model that goes to the
     * system content picker instead.
     */
    fun openGallery(mimeType: Int) = PictureSelectionModel(activity, mimeType)

    companion object {
        @JvmStatic
        fun create(activity: Activity) = PictureSelector(activity)

        /** The files that a pick returned, in order. */
        @JvmStatic
        fun obtainMultipleResult(data: Intent?): List<LocalMedia> {
            val uris = mutableListOf<Uri>()
            val clip = data?.clipData
            if (clip != null) {
                for (i in 0 until clip.itemCount) uris.add(clip.getItemAt(i).uri)
            } else {
                data?.data?.let { uris.add(it) }
            }
            return uris.mapNotNull { UriUtils.uri2File(it) }.map { LocalMedia(path = it.absolutePath) }
        }
    }
}

class PictureSelectionModel internal constructor(private val activity: Activity, private val mimeType: Int) {
    private var selectionMode = PictureConfig.MULTIPLE

    fun theme(themeStyleId: Int) = this
    fun maxSelectNum(maxSelectNum: Int) = this
    fun minSelectNum(minSelectNum: Int) = this
    fun imageSpanCount(imageSpanCount: Int) = this
    fun selectionMode(selectionMode: Int) = apply { this.selectionMode = selectionMode }
    fun previewImage(enable: Boolean) = this
    fun isCamera(isCamera: Boolean) = this
    fun isZoomAnim(zoomAnim: Boolean) = this
    fun enableCrop(enableCrop: Boolean) = this
    fun compress(isCompress: Boolean) = this
    fun synOrAsy(synOrAsy: Boolean) = this
    fun glideOverride(width: Int, height: Int) = this
    fun withAspectRatio(aspectRatioX: Int, aspectRatioY: Int) = this
    fun hideBottomControls(hide: Boolean) = this
    fun isGif(isGif: Boolean) = this
    fun freeStyleCropEnabled(enabled: Boolean) = this
    fun circleDimmedLayer(circleDimmedLayer: Boolean) = this
    fun showCropFrame(showCropFrame: Boolean) = this
    fun showCropGrid(showCropGrid: Boolean) = this
    fun openClickSound(openClickSound: Boolean) = this
    fun previewEggs(previewEggs: Boolean) = this
    fun minimumCompressSize(size: Int) = this

    /** Starts the pick; its result comes back to the activity's onActivityResult with [requestCode]. */
    fun forResult(requestCode: Int) {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
            .setType(if (mimeType == PictureMimeType.ofImage()) "image/*" else "*/*")
            .addCategory(Intent.CATEGORY_OPENABLE)
            .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, selectionMode == PictureConfig.MULTIPLE)
        activity.startActivityForResult(intent, requestCode)
    }
}
