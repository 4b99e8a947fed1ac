// Stand-in for PictureSelector 2.x (served by no registry): called members only.
package com.luck.picture.lib.config

object PictureConfig {
    const val MULTIPLE = 2
    const val SINGLE = 1
}
