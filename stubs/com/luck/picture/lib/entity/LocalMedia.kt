// Stand-in for PictureSelector 2.x (served by no registry): called members only.
package com.luck.picture.lib.entity

/** A picked file; this stand-in does not crop, so isCut stays false and cutPath empty. */
class LocalMedia(var path: String = "", var cutPath: String = "", var isCut: Boolean = false)
