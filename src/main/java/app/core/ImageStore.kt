package app.core

/**
 * Where screenshots of an agent are saved (the device's pictures).
 */
object ImageStore : JpegWriter by MediaStoreJpegWriter()
