package com.welrazo.piaoxingqiu.flutter.methodchannel.params

/**
 * compressSize is in KB.
 */
class ImagePickerParam {
    /**
     * The defaults pick one image with no crop and no compression.
     */
    var selectCount = 1
    /**
     * Used only when isCompress is set.
     */
    var compressSize = 0
    var crop = false
    var isCompress = false
}
