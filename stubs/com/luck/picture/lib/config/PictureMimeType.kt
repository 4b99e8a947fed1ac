// Stand-in for PictureSelector 2.x (served by no registry): called members only.
package com.luck.picture.lib.config

object PictureMimeType {
    @JvmStatic
    fun ofImage(): Int = 1
}
