/*
 * Reads facts about video files and prepares them for editing and transcoding. Duration, frame
 * rate, size and rotation come first from FFprobe and then from Android's MediaMetadataRetriever
 * and MediaExtractor, with -1 marking values still unknown. probeVideoInfo ties these together and
 * calls getFrameRate and extractThumbnail to fill gaps. The companion also picks transcoding
 * tracks, builds MediaCodec formats, compiles GL shaders and holds framework attribute id arrays.
 * The abstract class rounds an arbitrary Number to a double under a RoundingMode, using sign,
 * difference, conversion and exact rounding that subclasses supply.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaCodecInfo
import android.media.MediaExtractor
import android.media.MediaFormat
import android.media.MediaMetadataRetriever
import android.opengl.GLES20
import android.os.Build
import android.text.InputFilter
import android.text.TextUtils
import android.text.method.TransformationMethod
import android.util.Log
import com.arthenica.ffmpegkit.FFmpegKit
import com.arthenica.ffmpegkit.FFprobeKit
import com.arthenica.ffmpegkit.ReturnCode
import com.blankj.utilcode.util.ImageUtils
import com.google.common.base.Preconditions
import java.io.File
import java.io.IOException
import java.lang.reflect.Method
import java.math.RoundingMode
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.ExecutorService

/**
 * Subclasses supply the number-type operations; roundToDouble is written only in terms of signum,
 * roundToNumber, differenceOf and doubleValueOf, plus Comparable on the numbers themselves.
 */
abstract class MediaUtils {
    abstract fun setEnabledState(enabled: Boolean)

    abstract fun setActiveState(active: Boolean)

    abstract fun isReady(): Boolean

    abstract fun signum(value: Number): Int

    /**
     * roundToDouble uses this to bring a double back into the subclass's number type, with
     * UNNECESSARY, CEILING or FLOOR as the mode.
     */
    abstract fun roundToNumber(value: Double, mode: RoundingMode): Number

    /**
     * roundToDouble calls it as differenceOf(x, lower) and differenceOf(upper, x) and compares the
     * two results, so it must return a - b in a form comparable with other results.
     */
    abstract fun differenceOf(a: Number, b: Number): Number

    abstract fun doubleValueOf(value: Number): Double

    abstract fun wrapTransformationMethod(delegate: TransformationMethod): TransformationMethod

    abstract fun applyInputFilters(filters: Array<InputFilter>): Array<InputFilter>
    /**
     * Finds the double next to x in the direction the mode asks. It starts from a first
     * conversion, learns whether that double lies below, at or above x, and then either keeps it
     * or steps one ulp with Math.nextUp. x must also implement Comparable, because it is cast to
     * Comparable<Number> below.
     */
    fun roundToDouble(x: Number, mode: RoundingMode): Double {
        Preconditions.checkNotNull(x, "x")
        Preconditions.checkNotNull(mode, "mode")

        // A var, because the half-way branch may replace it with its lower neighbour.
        var inputAsDouble = doubleValueOf(x)
        // x converts to an infinite double
        if (inputAsDouble.isInfinite()) {
            // An infinite conversion means x is beyond the finite range. Modes toward zero or to
            // nearest clamp to plus or minus MAX_VALUE by the sign of x, UP keeps the infinity,
            // and FLOOR and CEILING keep it only on their own side of zero.
            when (mode) {
                RoundingMode.UNNECESSARY -> throw java.lang.ArithmeticException("" + x + " cannot be represented precisely as a double")
                RoundingMode.UP -> return inputAsDouble
                RoundingMode.DOWN,
                RoundingMode.HALF_EVEN,
                RoundingMode.HALF_DOWN,
                RoundingMode.HALF_UP -> return signum(x) * java.lang.Double.MAX_VALUE

                RoundingMode.FLOOR -> return if (inputAsDouble == java.lang.Double.POSITIVE_INFINITY)
                    java.lang.Double.MAX_VALUE else java.lang.Double.NEGATIVE_INFINITY

                RoundingMode.CEILING -> return if (inputAsDouble == java.lang.Double.POSITIVE_INFINITY) java.lang.Double.POSITIVE_INFINITY else -java.lang.Double.MAX_VALUE
            }
        }

        // The candidate double converted back into x's type, so that x can be compared with it in
        // x's own precision.
        val roundedX = roundToNumber(inputAsDouble, RoundingMode.UNNECESSARY)
        @Suppress("UNCHECKED_CAST")
        val cmpXToRoundedX = (x as Comparable<Number>).compareTo(roundedX)
        when (mode) {
            RoundingMode.UNNECESSARY -> {
                ResourceUtils.checkRoundingUnnecessary(cmpXToRoundedX == 0)
            }

            // The candidate is above x, so the next double down is the floor. Otherwise the
            // candidate itself is returned at the end.
            RoundingMode.FLOOR -> if (cmpXToRoundedX < 0) {
                return -java.lang.Math.nextUp(-inputAsDouble)
            }

            RoundingMode.CEILING -> if (cmpXToRoundedX > 0) {
                return java.lang.Math.nextUp(inputAsDouble)
            }

            // Rounding toward zero acts like FLOOR for non-negative x and like CEILING for
            // negative x.
            RoundingMode.DOWN -> if (signum(x) >= 0) {
                if (cmpXToRoundedX < 0) {
                    return -java.lang.Math.nextUp(-inputAsDouble)
                }
            } else {
                if (cmpXToRoundedX > 0) {
                    return java.lang.Math.nextUp(inputAsDouble)
                }
            }

            // Rounding away from zero is the mirror of DOWN: CEILING for non-negative x and FLOOR
            // for negative x.
            RoundingMode.UP -> if (signum(x) >= 0) {
                if (cmpXToRoundedX > 0) {
                    return java.lang.Math.nextUp(inputAsDouble)
                }
            } else {
                if (cmpXToRoundedX < 0) {
                    return -java.lang.Math.nextUp(-inputAsDouble)
                }
            }

            RoundingMode.HALF_EVEN, RoundingMode.HALF_UP, RoundingMode.HALF_DOWN -> {
                val roundFloor: Number
                val roundCeiling: Number
                val roundCeilingDouble: Double
                // If x is at or above the candidate, the candidate is the lower neighbour and
                // nextUp gives the upper one. Otherwise the candidate is the upper neighbour and
                // the lower one is found by stepping down.
                if (cmpXToRoundedX >= 0) {
                    roundCeilingDouble = java.lang.Math.nextUp(inputAsDouble)
                    // No finite double lies above, so the candidate is the only finite choice. The
                    // same holds in the mirrored branch at the negative end.
                    if (roundCeilingDouble == java.lang.Double.POSITIVE_INFINITY) {
                        return inputAsDouble
                    }
                    roundFloor = roundedX
                    roundCeiling = roundToNumber(roundCeilingDouble, RoundingMode.CEILING)
                } else {
                    val roundFloorDouble = -java.lang.Math.nextUp(-inputAsDouble)
                    if (roundFloorDouble == java.lang.Double.NEGATIVE_INFINITY) {
                        return inputAsDouble
                    }
                    roundFloor = roundToNumber(roundFloorDouble, RoundingMode.FLOOR)
                    roundCeiling = roundedX
                    roundCeilingDouble = inputAsDouble
                    // After this swap, inputAsDouble always holds the lower neighbour, so the
                    // comparison below can treat both branches the same way.
                    inputAsDouble = roundFloorDouble
                }

                // inputAsDouble is now the lower neighbour, roundCeilingDouble the upper one
                val differenceFloor = differenceOf(x, roundFloor)
                val differenceCeiling = differenceOf(roundCeiling, x)
                @Suppress("UNCHECKED_CAST")
                val cmpFloorToCeiling = (differenceFloor as Comparable<Number>).compareTo(differenceCeiling)
                when {
                    cmpFloorToCeiling < 0 -> return inputAsDouble
                    cmpFloorToCeiling > 0 -> return roundCeilingDouble
                    // On a tie, the neighbour whose raw bits end in 0 wins. For x = 2^53 + 1
                    // between 2^53 and 2^53 + 2, both distances are 1, and 2^53 has an even last
                    // bit, so it is chosen.
                    mode == RoundingMode.HALF_EVEN -> return if ((java.lang.Double.doubleToRawLongBits(
                            inputAsDouble
                        ) and 1L) == 0L) {
                        inputAsDouble
                    } else {
                        roundCeilingDouble
                    }

                    // For a tie, HALF_UP moves away from zero: upward for non-negative x, downward
                    // for negative x. HALF_DOWN below does the opposite.
                    mode == RoundingMode.HALF_UP -> return if (signum(x) >= 0) {
                        roundCeilingDouble
                    } else {
                        inputAsDouble
                    }

                    mode == RoundingMode.HALF_DOWN -> return if (signum(x) >= 0) {
                        inputAsDouble
                    } else {
                        roundCeilingDouble
                    }
                    else -> {
                        AppLogger.logError("impossible")
                        return 0.0
                    }
                }
            }
        }
        // Reached for UNNECESSARY, and for the directed modes when the candidate already lies on
        // the correct side of x.
        return inputAsDouble
    }

    companion object {
        /**
         * Public and mutable in the companion, so every caller shares one value. It stays null
         * until some caller assigns it.
         */
        @JvmField
        var cachedMethod: Method? = null

        @JvmField
        var reflectReady = false

        /**
         * Framework attribute ids grouped per element: vector root, group, path, clip path,
         * drawable, animated target, animator, animator set, property values, keyframe and path
         * motion. Each array is shared and public, so its contents can be changed by any caller.
         */
        @JvmField
        val vectorAttrs: IntArray = intArrayOf(
            android.R.attr.name, android.R.attr.tint, android.R.attr.height,
            android.R.attr.width, android.R.attr.alpha, android.R.attr.autoMirrored, android.R.attr.tintMode,
            android.R.attr.viewportWidth, android.R.attr.viewportHeight
        )

        @JvmField
        val groupAttrs: IntArray = intArrayOf(
            android.R.attr.name, android.R.attr.pivotX, android.R.attr.pivotY,
            android.R.attr.scaleX, android.R.attr.scaleY, android.R.attr.rotation, android.R.attr.translateX,
            android.R.attr.translateY
        )

        @JvmField
        val pathAttrs: IntArray = intArrayOf(
            android.R.attr.name, android.R.attr.fillColor, android.R.attr.pathData,
            android.R.attr.strokeColor, android.R.attr.strokeWidth, android.R.attr.trimPathStart,
            android.R.attr.trimPathEnd, android.R.attr.trimPathOffset, android.R.attr.strokeLineCap,
            android.R.attr.strokeLineJoin, android.R.attr.strokeMiterLimit, android.R.attr.strokeAlpha,
            android.R.attr.fillAlpha, android.R.attr.fillType
        )

        @JvmField
        val clipPathAttrs: IntArray = intArrayOf(android.R.attr.name, android.R.attr.pathData, android.R.attr.fillType)

        @JvmField
        val drawableAttrs: IntArray = intArrayOf(android.R.attr.drawable)

        @JvmField
        val targetAttrs: IntArray = intArrayOf(android.R.attr.name, android.R.attr.animation)

        @JvmField
        val animatorAttrs: IntArray = intArrayOf(
            android.R.attr.interpolator, android.R.attr.duration, android.R.attr.startOffset,
            android.R.attr.repeatCount, android.R.attr.repeatMode, android.R.attr.valueFrom, android.R.attr.valueTo,
            android.R.attr.valueType
        )

        @JvmField
        val animatorSetAttrs: IntArray = intArrayOf(android.R.attr.ordering)

        @JvmField
        val propertyValuesAttrs: IntArray = intArrayOf(
            android.R.attr.valueFrom, android.R.attr.valueTo, android.R.attr.valueType,
            android.R.attr.propertyName
        )

        @JvmField
        val keyframeAttrs: IntArray = intArrayOf(
            android.R.attr.value, android.R.attr.interpolator, android.R.attr.valueType,
            android.R.attr.fraction
        )

        @JvmField
        val pathMotionAttrs: IntArray = intArrayOf(
            android.R.attr.propertyName, android.R.attr.pathData, android.R.attr.propertyXName,
            android.R.attr.propertyYName
        )

        @JvmField
        val lock = Any()

        // Range from start up to, but not including, endExclusive
        @JvmStatic
        fun exclusiveRange(start: Int, endExclusive: Int): IntRange {
            // endExclusive - 1 would wrap around from Int.MIN_VALUE to Int.MAX_VALUE and give a
            // huge range, so that case is returned as empty. Otherwise (0, 3) gives 0..2 and (5,
            // 5) gives the empty range 5..4.
            if (endExclusive <= Int.MIN_VALUE) {
                return IntRange.EMPTY
            }
            return IntRange(start, endExclusive - 1)
        }

        @JvmStatic
        fun identityHex(target: Any?): String = Integer.toHexString(System.identityHashCode(target))

        @JvmStatic
        fun getDuration(inputPath: String): Float {
            try {
                val retriever = MediaMetadataRetriever()
                var durationMs = 0L
                try {
                    retriever.setDataSource(inputPath)
                    val str = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                    // A missing key gives null, and isEmpty treats it like "", so the !! below
                    // only runs on a non-empty string.
                    if (!TextUtils.isEmpty(str)) {
                        try {
                            durationMs = str!!.toLong()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                } finally {
                    if (retriever is AutoCloseable) {
                        (retriever as AutoCloseable).close()
                    } else if (retriever is ExecutorService) {
                        throw NullPointerException()
                    } else {
                        retriever.release()
                    }
                }
                // Float division by 1000, so fractional seconds are kept.
                return durationMs / 1000.0f
            } catch (e: Exception) {
                return 0.0f
            }
        }

        @JvmStatic
        fun retrieveDuration(inputPath: String): Float {
            try {
                val retriever = MediaMetadataRetriever()
                var durationMs = 0L
                try {
                    retriever.setDataSource(inputPath)
                    val str = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                    if (!TextUtils.isEmpty(str)) {
                        try {
                            durationMs = str!!.toLong()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                } finally {
                    if (retriever is AutoCloseable) {
                        (retriever as AutoCloseable).close()
                    } else if (retriever is ExecutorService) {
                        throw NullPointerException()
                    } else {
                        retriever.release()
                    }
                }
                return durationMs / 1000.0f
            } catch (e: Exception) {
                return 0.0f
            }
        }

        @JvmStatic
        fun compileShader(shaderType: Int, shaderSource: String): Int {
            var shader = GLES20.glCreateShader(shaderType)
            var infoLog = "none"
            if (shader != 0) {
                GLES20.glShaderSource(shader, shaderSource)
                GLES20.glCompileShader(shader)
                val compileStatus = IntArray(1)
                GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compileStatus, 0)
                // A status of 0 is GL_FALSE. The info log is read before the delete, because it
                // cannot be read afterwards.
                if (compileStatus[0] == 0) {
                    infoLog = GLES20.glGetShaderInfoLog(shader)
                    GLES20.glDeleteShader(shader)
                    shader = 0
                }
            }
            // If glCreateShader itself returned 0, the logged reason stays "none".
            if (shader == 0) {
                Log.e("ShaderHelper", "failed to compile shader. Reason: $infoLog")
            }
            return shader
        }

        @JvmStatic
        fun probeDuration(inputPath: String): Float {
            try {
                val session = FFprobeKit.executeWithArguments(
                    arrayOf(
                        "-v", "error", "-select_streams", "v:0", "-show_entries", "stream=duration",
                        "-of", "default=noprint_wrappers=1:nokey=1", inputPath
                    )
                )
                if (ReturnCode.isSuccess(session.returnCode)) {
                    // trim drops the trailing newline. Output such as "N/A" throws here and is
                    // caught, which routes it to the metadata fallback as well.
                    return session.output.trim().toFloat()
                }
                // The metadata fallback reads the container duration, not the video stream's, and
                // gives 0.0f if it also fails.
                return retrieveDuration(inputPath)
            } catch (e: Exception) {
                return retrieveDuration(inputPath)
            }
        }

        @JvmStatic
        fun appendToList(head: Any?, tail: Any?): Any? {
            if (head == null) {
                return tail
            }
            // A head that is an ArrayList is always taken as the list built so far, so a single
            // value of that type cannot be stored as one element.
            if (head is ArrayList<*>) {
                @Suppress("UNCHECKED_CAST")
                (head as ArrayList<Any?>).add(tail)
                return head
            }
            val list = ArrayList<Any?>(4)
            list.add(head)
            list.add(tail)
            return list
        }

        @JvmStatic
        fun extractThumbnail(context: Context, inputPath: String): String {
            val imageCacheDir = File(context.externalCacheDir, "image_cache")
            imageCacheDir.mkdirs()

            // The name has one-second resolution, so two calls within the same second share a
            // file, and -y lets FFmpeg overwrite it.
            val timestamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date())
            val outputPath = File(imageCacheDir, "img_bg_out_$timestamp.jpg").absolutePath

            // -ss before -i seeks the input to 2 s, -frames:v 1 takes a single frame, and -q:v 2
            // asks for high JPEG quality. A video shorter than 2 s can therefore fail here and
            // fall back.
            val session = FFmpegKit.executeWithArguments(
                arrayOf("-y", "-ss", "2", "-i", inputPath, "-frames:v", "1", "-q:v", "2", outputPath)
            )
            if (ReturnCode.isSuccess(session.returnCode)) {
                return outputPath
            }

            try {
                val retriever = MediaMetadataRetriever()
                try {
                    retriever.setDataSource(inputPath)
                    // getFrameAtIndex exists only from API 28. Older devices take the frame at
                    // time 0 instead.
                    val thumbnail = if (Build.VERSION.SDK_INT >= 28) {
                        retriever.getFrameAtIndex(0)
                    } else {
                        retriever.getFrameAtTime(0L)
                    }
                    ImageUtils.save(thumbnail, outputPath, Bitmap.CompressFormat.JPEG, true)
                } finally {
                    if (retriever is AutoCloseable) {
                        (retriever as AutoCloseable).close()
                    } else if (retriever is ExecutorService) {
                        throw NullPointerException()
                    } else {
                        retriever.release()
                    }
                }
                return outputPath
            } catch (e: Exception) {
                // Returning the video path makes BitmapFactory.decodeFile in probeVideoInfo yield
                // null, which leads to its 1280x720 default.
                return inputPath
            }
        }

        @JvmStatic
        fun Any?.toDoubleOrDefault(): Double {
            return try {
                when (this) {
                    is Number -> this.toDouble()
                    is String -> this.toDouble()
                    else -> -1.0
                }
            } catch (e: Exception) {
                -1.0
            }
        }

        @JvmStatic
        fun probeVideoInfo(context: Context, inputPath: String): VideoInfo {
            // -1 means not yet known. Each later stage fills only the fields still at -1.
            var durationMs = -1L
            var frameRate = -1.0f
            var frameCount = -1L
            var videoWidth = -1
            var videoHeight = -1
            var rotation = -1

            // Values from the Android retriever, kept apart from the FFprobe ones until the merge
            // below.
            var metaDur = -1L
            var metaW = -1
            var metaH = -1
            var metaRot = -1
            var metaRate = -1.0f
            var metaFrames = -1

            // This one try covers both sources, so an exception in the FFprobe part also skips the
            // retriever and leaves only the thumbnail and default fallbacks.
            try {
                val mediaInfoSession = FFprobeKit.getMediaInformation(inputPath)
                val mediaInfo = mediaInfoSession.mediaInformation

                if (mediaInfo != null) {
                    val parsedDuration = try {
                        mediaInfo.duration?.toDouble() ?: -1.0
                    } catch (ignored: NumberFormatException) {
                        -1.0
                    }
                    // FFprobe reports seconds as text. "12.5" gives 12500 ms.
                    durationMs = if (parsedDuration != -1.0) (parsedDuration * 1000.0).toLong() else -1L

                    // Only the first stream whose type is video is examined.
                    val videoStream = mediaInfo.streams.find { it.type.equals("video", ignoreCase = true) }
                    if (videoStream != null) {
                        videoWidth = videoStream.width?.toInt() ?: -1
                        videoHeight = videoStream.height?.toInt() ?: -1

                        val props = videoStream.allProperties
                        try {
                            if (props.has("side_data_list")) {
                                val sideDataList = props.getJSONArray("side_data_list")
                                for (index in 0 until sideDataList.length()) {
                                    val sideData = sideDataList.getJSONObject(index)
                                    if ("Display Matrix" == sideData.optString("side_data_type", "")) {
                                        if (sideData.has("rotation")) {
                                            val theta = sideData.get("rotation").toDoubleOrDefault()
                                            // display matrix rotation is inverted before normalizing to [0, 360)
                                            val finalTheta = 360.0 - theta
                                            // An example: a matrix rotation of -90 becomes 360 -
                                            // (-90) = 450, then 450 % 360 = 90, plus 360 is 450,
                                            // and 450 % 360 = 90. The extra + 360 keeps negative
                                            // remainders in range.
                                            rotation = ((finalTheta % 360) + 360).toInt() % 360
                                            break
                                        }
                                    }
                                }
                            }

                            // The older rotate tag is read only if no display matrix gave a
                            // rotation. Here "-90" becomes (-90 + 360) % 360 = 270.
                            if (rotation == -1) {
                                if (props.has("tags")) {
                                    val tags = props.getJSONObject("tags")
                                    if (tags.has("rotate")) {
                                        val theta = tags.get("rotate").toDoubleOrDefault()
                                        rotation = ((theta % 360) + 360).toInt() % 360
                                    }
                                }
                            }
                        } catch (e: Exception) { }

                        var frameRateStr = videoStream.averageFrameRate
                        // "0/0" is how an unknown average rate is reported, so it is replaced by
                        // the real frame rate.
                        if (frameRateStr == null || frameRateStr == "0/0") {
                            frameRateStr = videoStream.realFrameRate
                        }
                        if (frameRateStr != null) {
                            if (frameRateStr.contains("/")) {
                                // A rational rate such as "30000/1001" gives about 29.97. A zero
                                // denominator or unparsable parts give -1.
                                val parts = frameRateStr.split("/")
                                if (parts.size == 2) {
                                    try {
                                        val num = parts[0].toDouble()
                                        val den = parts[1].toDouble()
                                        frameRate = if (den != 0.0) (num / den).toFloat() else -1.0f
                                    } catch (ignored: NumberFormatException) {
                                        frameRate = -1.0f
                                    }
                                }
                            } else {
                                try {
                                    frameRate = frameRateStr.toFloat()
                                } catch (ignored: NumberFormatException) {
                                    frameRate = -1.0f
                                }
                            }
                        }

                        // 10000 ms at 29.97 fps gives round(299.7) = 300 frames. It needs a
                        // positive rate and a positive duration.
                        if (frameRate > 0 && durationMs > 0) {
                            frameCount = Math.round((durationMs / 1000.0f) * frameRate).toLong()
                        }
                    }
                }

                // everything known from ffprobe alone
                if (frameCount != -1L && durationMs != -1L && frameRate != -1.0f &&
                    videoWidth != -1 && videoHeight != -1 && rotation != -1
                ) {
                    // The early return needs all six values from FFprobe, so a count of zero
                    // frames or a missing rotation falls through to the retriever.
                    return if (rotation == 90 || rotation == 270) {
                        VideoInfo(frameCount, durationMs, frameRate, inputPath, videoHeight, videoWidth, rotation)
                    } else {
                        VideoInfo(frameCount, durationMs, frameRate, inputPath, videoWidth, videoHeight, rotation)
                    }
                }

                // Only reached when FFprobe left something unknown. Every retriever value is read,
                // but the merge below uses it only where the FFprobe value is still unknown.
                val retriever = MediaMetadataRetriever()
                try {
                    retriever.setDataSource(inputPath)
                    val dStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                    val wStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)
                    val hStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)
                    val rStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)

                    if (dStr != null) try { metaDur = dStr.toLong() } catch (ignored: NumberFormatException) {}
                    if (wStr != null) try { metaW = wStr.toLong().toInt() } catch (ignored: NumberFormatException) {}
                    if (hStr != null) try { metaH = hStr.toLong().toInt() } catch (ignored: NumberFormatException) {}
                    if (rStr != null) try { metaRot = rStr.toInt() } catch (ignored: NumberFormatException) {}

                    try {
                        metaRate = getFrameRate(inputPath).toFloat()
                    } catch (ignored: Exception) {
                    }
                    // The frame count is worked out the same way as for FFprobe, from the
                    // container duration in milliseconds and the MediaExtractor rate.
                    metaFrames = if (metaRate > 0 && metaDur > 0) {
                        Math.round((metaDur / 1000.0) * metaRate).toInt()
                    } else {
                        -1
                    }
                } finally {
                    // release(), not use's close(): the retriever is AutoCloseable only from
                    // API 29, and below that close() fails with a linkage error that no catch
                    // here stops.
                    retriever.release()
                }
            } catch (e: Exception) { }

            // Each value is taken field by field, with FFprobe winning whenever it is known. The
            // rate can still end as -1 if neither source had one.
            val totalFrames = if (frameCount != -1L) frameCount else metaFrames.toLong()
            val totalDuration = if (durationMs != -1L) durationMs else metaDur
            val totalRate = if (frameRate != -1.0f) frameRate else metaRate

            // A width or height of 0 is treated like unknown here, as well as -1.
            if (videoWidth <= 0) videoWidth = metaW
            if (videoHeight <= 0) videoHeight = metaH

            // The thumbnail is decoded only to read its pixel size. The bitmap is recycled
            // straight after.
            if (videoWidth <= 0 || videoHeight <= 0) {
                // Fallback thumbnail logic for getting width / height
                val thumbnailPath = extractThumbnail(context, inputPath)
                val bmp = if (TextUtils.isEmpty(thumbnailPath)) null else BitmapFactory.decodeFile(thumbnailPath)

                if (bmp != null) {
                    if (videoWidth <= 0) videoWidth = bmp.width
                    if (videoHeight <= 0) videoHeight = bmp.height
                    if (!bmp.isRecycled) {
                        bmp.recycle()
                    }
                } else {
                    // Both sides are reset together when nothing could be decoded, even if one of
                    // them was already known.
                    videoWidth = 1280
                    videoHeight = 720
                }
            }

            // With no rotation from either source, 0 is assumed.
            if (rotation == -1) {
                rotation = if (metaRot == -1) 0 else metaRot
            }

            val actualW: Int
            val actualH: Int
            // The size is swapped only for exact right angles. Any other value keeps the stored
            // orientation.
            if (rotation == 90 || rotation == 270) {
                actualW = videoHeight
                actualH = videoWidth
            } else {
                actualW = videoWidth
                actualH = videoHeight
            }

            return VideoInfo(
                totalFrames,
                totalDuration,
                totalRate,
                inputPath,
                actualW,
                actualH,
                rotation
            )
        }

        @JvmStatic
        fun getFrameRate(inputPath: String): Int {
            val mediaExtractor = MediaExtractor()
            try {
                mediaExtractor.setDataSource(inputPath)
                var index = 0
                val count = mediaExtractor.trackCount
                while (index < count) {
                    val mediaFormat = mediaExtractor.getTrackFormat(index)
                    val mime = mediaFormat.getString("mime")
                    // "frame-rate" is MediaFormat.KEY_FRAME_RATE. Tracks without it are skipped,
                    // not treated as failures.
                    if (mime != null && mime.startsWith("video/") && mediaFormat.containsKey("frame-rate")) {
                        return mediaFormat.getInteger("frame-rate")
                    }
                    index++
                }
                return -1
            } catch (e: IOException) {
                return -1
            } finally {
                // The finally block runs after each return too, so the extractor is released on
                // every normal or IOException path.
                mediaExtractor.release()
            }
        }
        /**
         * The first video and the first audio track of the extractor's file, for VideoTranscoder.
         */
        @JvmStatic
        fun findTrackInfo(extractor: MediaExtractor): TrackInfo {
            val info = TrackInfo()
            for (index in 0 until extractor.trackCount) {
                val format = extractor.getTrackFormat(index)
                // A track without a MIME type is skipped.
                val mime = format.getString(MediaFormat.KEY_MIME) ?: continue
                // A negative index means none has been found yet. Later tracks of a kind already
                // found, and tracks that are neither video nor audio, are passed over.
                if (info.videoTrackIndex < 0 && mime.startsWith("video/")) {
                    info.videoTrackIndex = index
                    info.videoFormat = format
                } else if (info.audioTrackIndex < 0 && mime.startsWith("audio/")) {
                    info.audioTrackIndex = index
                    info.audioFormat = format
                }
            }
            return info
        }

        /**
         * The encoder format of a transcoded video: H.264 (H.265 when hevc) from a surface, at
         * 30 frames a second with a key frame every second.
         */
        @JvmStatic
        fun createVideoFormat(width: Int, height: Int, bitRate: Int, hevc: Boolean): MediaFormat {
            val mime = if (hevc) MediaFormat.MIMETYPE_VIDEO_HEVC else MediaFormat.MIMETYPE_VIDEO_AVC
            val format = MediaFormat.createVideoFormat(mime, width, height)
            // Surface color format means the encoder takes its frames from an input Surface rather
            // than from byte buffers. bitRate is in bits per second.
            format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface)
            format.setInteger(MediaFormat.KEY_BIT_RATE, bitRate)
            format.setInteger(MediaFormat.KEY_FRAME_RATE, 30)
            // The interval is in seconds, so at 30 fps a key frame comes about every 30 frames.
            format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1)
            return format
        }

        /**
         * The encoder format of a transcoded sound track: AAC-LC at 128 kbit/s.
         */
        @JvmStatic
        fun createAudioFormat(sampleRate: Int, channelMask: Int, channelCount: Int): MediaFormat {
            val format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, sampleRate, channelCount)
            format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC)
            // The mask is set as given and is not checked against channelCount, so the caller must
            // keep the two consistent.
            format.setInteger(MediaFormat.KEY_CHANNEL_MASK, channelMask)
            format.setInteger(MediaFormat.KEY_BIT_RATE, 128000)
            return format
        }
    }
}
