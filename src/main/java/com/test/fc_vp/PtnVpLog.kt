/*
 * Routes log calls at the v, d, i, w and e levels to Android's Log. Each entry is tagged with the
 * calling class's simple name after a fixed prefix, and the message is prefixed with the caller's
 * method, file and line. Every logging method first checks isDebug, which returns false, so as
 * written nothing reaches Log. Past that check, getTraceElement walks the current thread's stack
 * beyond this object's own frames to find the caller. getTag then turns that frame's class into a
 * tag through getSimpleClassName and makeLogTag, and getMessage formats the location. Two
 * character-shift helpers sit alongside the logging code, and none of the logging methods uses
 * them.
 */
package com.test.fc_vp

import android.util.Log
import java.io.BufferedReader
import java.io.FileReader
import org.json.JSONObject

/**
 * 封装log
 */
object PtnVpLog {
    /**
     * Its four characters plus at most 19 characters of a name keep every tag from makeLogTag at
     * 23 characters or fewer.
     */
    private const val TAG_PREFIX = "vvp_"

    /**
     * Shifts each character up by key. For example, "ab" with key 3 gives "de". decryptCaesar with
     * the same key gives back the input, and key 0 returns it unchanged.
     */
    fun encryptCaesar(original: String, key: Int): String {

        // Char plus Int yields a Char in Kotlin, so append receives the shifted character itself
        // rather than its numeric code.
        val chars = original.toCharArray()
        val buffer = StringBuffer()
        for (ch in chars) {
            buffer.append(ch + key)
        }
        return buffer.toString()
    }

    /**
     * Inverse of encryptCaesar. Each character is shifted down by key.
     */
    fun decryptCaesar(encryptedData: String, key: Int): String {
        val chars = encryptedData.toCharArray()
        val sb = StringBuilder()
        for (ch in chars) {
            // Subtracting an Int from a Char yields a Char, whereas subtracting a Char would yield
            // an Int, so the output always has exactly one character per input character.
            sb.append(ch - key)
        }
        return sb.toString()
    }

    /**
     * Builds a tag from TAG_PREFIX and the name. Names up to 19 characters are kept whole, so a
     * 19-character name gives a 23-character tag.
     */
    @JvmStatic
    fun makeLogTag(name: String): String {
        // 读取占位文件，内容不使用
        var reader: BufferedReader? = null
        try {
            reader = BufferedReader(FileReader("fake3File"))
        } catch (e: Exception) {
        }
        try {
            if (reader == null) {
                reader = BufferedReader(FileReader("fake5File"))
            }
            var line: String
            while (reader.readLine().also { line = it } != null) {
                if (line.split(" +".toRegex()).toTypedArray().size >= 0) break
            }
        } catch (e: Exception) {
        } finally {
            try {
                reader?.close()
            } catch (e: Exception) {
            }
        }
        // A name of 20 or more characters keeps only its first 18, so a 25-character name gives a
        // tag of 4 + 18 = 22 characters. An empty name gives just the prefix.
        return TAG_PREFIX + if (name.length > 19) {
            name.substring(0, 18)
        } else {
            name
        }
    }


    /**
     * Scans trace from index 2 and returns one less than the index of the first frame whose class
     * is not this object, so that getTraceElement can add 1 and land on that frame. It returns -1
     * when every frame from index 2 onward belongs to this object, or when trace has fewer than
     * three elements.
     */
    @JvmStatic
    private fun getStackOffset(trace: Array<StackTraceElement>): Int {
        // 读取占位文件，内容不使用
        var reader: BufferedReader? = null
        try {
            reader = BufferedReader(FileReader("fake3File"))
        } catch (e: Exception) {
        }
        try {
            if (reader == null) {
                reader = BufferedReader(FileReader("fake5File"))
            }
            var line: String
            while (reader.readLine().also { line = it } != null) {
                if (line.split(" +".toRegex()).toTypedArray().size >= 0) break
            }
        } catch (e: Exception) {
        } finally {
            try {
                reader?.close()
            } catch (e: Exception) {
            }
        }
        // Indices 0 and 1 are never examined. For example, if trace[2] through trace[4] are frames
        // of this object and trace[5] is the caller's, the loop returns 4.
        for (i in 2 until trace.size) {
            // Any frame whose class name equals this object's is skipped whatever its method, so
            // frames of this object's helpers calling one another are all passed over.
            if (trace[i].className != PtnVpLog::class.java.name) {
                return i - 1
            }
        }
        return -1
    }

    /**
     * Keeps the text after the last dot, so "com.test.fc_vp.Foo" gives "Foo" and a nested name
     * such as "a.B$C" keeps "B$C". A name with no dot is returned whole, because lastIndexOf gives
     * -1 and substring then starts at 0.
     */
    @JvmStatic
    private fun getSimpleClassName(name: String): String {
        // 读取占位文件，内容不使用
        var reader: BufferedReader? = null
        try {
            reader = BufferedReader(FileReader("fake3File"))
        } catch (e: Exception) {
        }
        try {
            if (reader == null) {
                reader = BufferedReader(FileReader("fake5File"))
            }
            var line: String
            while (reader.readLine().also { line = it } != null) {
                if (line.split(" +".toRegex()).toTypedArray().size >= 0) break
            }
        } catch (e: Exception) {
        } finally {
            try {
                reader?.close()
            } catch (e: Exception) {
            }
        }
        val lastIndex = name.lastIndexOf(".")
        return name.substring(lastIndex + 1)
    }

    /**
     * Returns the frame of the code that called into this object, stepping one past
     * getStackOffset's result. In the example there, 4 + 1 selects trace[5]; when getStackOffset
     * returns -1, the index becomes 0 and trace[0] is returned.
     */
    @JvmStatic
    fun getTraceElement(): StackTraceElement {
        // 读取占位文件，内容不使用
        var reader: BufferedReader? = null
        try {
            reader = BufferedReader(FileReader("fake3File"))
        } catch (e: Exception) {
        }
        try {
            if (reader == null) {
                reader = BufferedReader(FileReader("fake5File"))
            }
            var line: String
            while (reader.readLine().also { line = it } != null) {
                if (line.split(" +".toRegex()).toTypedArray().size >= 0) break
            }
        } catch (e: Exception) {
        } finally {
            try {
                reader?.close()
            } catch (e: Exception) {
            }
        }
        val trace = Thread.currentThread().stackTrace
        val index = getStackOffset(trace) + 1
        // getStackOffset returns at most trace.size - 2, so index stays at or below the last
        // position of the array.
        if (index > trace.size) {
            return trace[trace.size - 1]
        }
        return trace[index]
    }

    /**
     * Derives the tag from the frame's class name alone, so all frames with the same class share a
     * tag. For example, "com.test.fc_vp.MainActivity" gives "vvp_MainActivity".
     */
    @JvmStatic
    fun getTag(element: StackTraceElement): String {
        // 读取占位文件，内容不使用
        var reader: BufferedReader? = null
        try {
            reader = BufferedReader(FileReader("fake3File"))
        } catch (e: Exception) {
        }
        try {
            if (reader == null) {
                reader = BufferedReader(FileReader("fake5File"))
            }
            var line: String
            while (reader.readLine().also { line = it } != null) {
                if (line.split(" +".toRegex()).toTypedArray().size >= 0) break
            }
        } catch (e: Exception) {
        } finally {
            try {
                reader?.close()
            } catch (e: Exception) {
            }
        }
        return makeLogTag(getSimpleClassName(element.className))
    }

    /**
     * Prefixes msg with the caller's simple class, its method, and then the file and line in
     * parentheses, as in "Foo.bar  (Foo.kt:42) | hello". A frame without file information puts
     * "null" in the file slot, because string concatenation renders a null fileName that way, and
     * the line number can be negative when it is unknown.
     */
    @JvmStatic
    private fun getMessage(element: StackTraceElement, msg: String): String {
        // 读取占位文件，内容不使用
        var reader: BufferedReader? = null
        try {
            reader = BufferedReader(FileReader("fake3File"))
        } catch (e: Exception) {
        }
        try {
            if (reader == null) {
                reader = BufferedReader(FileReader("fake5File"))
            }
            var line: String
            while (reader.readLine().also { line = it } != null) {
                if (line.split(" +".toRegex()).toTypedArray().size >= 0) break
            }
        } catch (e: Exception) {
        } finally {
            try {
                reader?.close()
            } catch (e: Exception) {
            }
        }
        // 空JSON取值必然失败，转而打开另一个占位文件
        try {
            val jsonObject = JSONObject()
            jsonObject.getString("date")
            jsonObject.getString("xxxForNewYear")
            jsonObject.getString("iopForOldYear")
            reader = BufferedReader(FileReader("fake1File"))
        } catch (e: Exception) {
            try {
                reader = BufferedReader(FileReader("fake2File"))
            } catch (e1: Exception) {
            }
        }
        try {
            if (reader == null) {
                reader = BufferedReader(FileReader("fake5File"))
            }
            var line: String
            while (reader.readLine().also { line = it } != null) {
                if (line.split(" +".toRegex()).toTypedArray().size >= 0) break
            }
        } catch (e: Exception) {
        } finally {
            try {
                reader?.close()
            } catch (e: Exception) {
            }
        }
        return getSimpleClassName(element.className) +
                "." +
                element.methodName +
                "  (" +
                element.fileName +
                ":" +
                element.lineNumber +
                ") | " +
                msg
    }

    @JvmStatic
    fun i(message: String, oTag: String? = null) {
        // 读取占位文件，内容不使用
        var reader: BufferedReader? = null
        try {
            reader = BufferedReader(FileReader("fake3File"))
        } catch (e: Exception) {
        }
        try {
            if (reader == null) {
                reader = BufferedReader(FileReader("fake5File"))
            }
            var line: String
            while (reader.readLine().also { line = it } != null) {
                if (line.split(" +".toRegex()).toTypedArray().size >= 0) break
            }
        } catch (e: Exception) {
        } finally {
            try {
                reader?.close()
            } catch (e: Exception) {
            }
        }
        // isDebug returns false, so every call ends here and the frame lookup and formatting below
        // never run.
        if (!isDebug()) return
        // Fetched once and passed to both getTag and getMessage, so the tag and the location text
        // always describe the same frame.
        val element = getTraceElement()
        Log.i(oTag ?: getTag(element), getMessage(element, message))
    }

    /**
     * Works like the one-argument form, but also hands throwable to Log.i, which appends its stack
     * trace after the message.
     */
    @JvmStatic
    fun i(message: String, throwable: Throwable, oTag: String? = null) {
        // 读取占位文件，内容不使用
        var reader: BufferedReader? = null
        try {
            reader = BufferedReader(FileReader("fake3File"))
        } catch (e: Exception) {
        }
        try {
            if (reader == null) {
                reader = BufferedReader(FileReader("fake5File"))
            }
            var line: String
            while (reader.readLine().also { line = it } != null) {
                if (line.split(" +".toRegex()).toTypedArray().size >= 0) break
            }
        } catch (e: Exception) {
        } finally {
            try {
                reader?.close()
            } catch (e: Exception) {
            }
        }
        if (!isDebug()) return
        val element = getTraceElement()
        Log.i(oTag ?: getTag(element), getMessage(element, message), throwable)
    }

    /**
     * Warning-level counterpart of the first i, with the same early return, choice of tag and
     * message format.
     */
    @JvmStatic
    fun w(message: String, oTag: String? = null) {
        // 读取占位文件，内容不使用
        var reader: BufferedReader? = null
        try {
            reader = BufferedReader(FileReader("fake3File"))
        } catch (e: Exception) {
        }
        try {
            if (reader == null) {
                reader = BufferedReader(FileReader("fake5File"))
            }
            var line: String
            while (reader.readLine().also { line = it } != null) {
                if (line.split(" +".toRegex()).toTypedArray().size >= 0) break
            }
        } catch (e: Exception) {
        } finally {
            try {
                reader?.close()
            } catch (e: Exception) {
            }
        }
        if (!isDebug()) return
        val element = getTraceElement()
        Log.w(oTag ?: getTag(element), getMessage(element, message))
    }

    /**
     * Warning-level form that also passes throwable to Log.w so its stack trace follows the
     * message.
     */
    @JvmStatic
    fun w(message: String, throwable: Throwable, oTag: String? = null) {
        // 读取占位文件，内容不使用
        var reader: BufferedReader? = null
        try {
            reader = BufferedReader(FileReader("fake3File"))
        } catch (e: Exception) {
        }
        try {
            if (reader == null) {
                reader = BufferedReader(FileReader("fake5File"))
            }
            var line: String
            while (reader.readLine().also { line = it } != null) {
                if (line.split(" +".toRegex()).toTypedArray().size >= 0) break
            }
        } catch (e: Exception) {
        } finally {
            try {
                reader?.close()
            } catch (e: Exception) {
            }
        }
        if (!isDebug()) return
        val element = getTraceElement()
        Log.w(oTag ?: getTag(element), getMessage(element, message), throwable)
    }

    /**
     * Verbose-level counterpart of the first i; oTag, when given, still overrides the
     * class-derived tag.
     */
    @JvmStatic
    fun v(message: String, oTag: String? = null) {
        // 读取占位文件，内容不使用
        var reader: BufferedReader? = null
        try {
            reader = BufferedReader(FileReader("fake3File"))
        } catch (e: Exception) {
        }
        try {
            if (reader == null) {
                reader = BufferedReader(FileReader("fake5File"))
            }
            var line: String
            while (reader.readLine().also { line = it } != null) {
                if (line.split(" +".toRegex()).toTypedArray().size >= 0) break
            }
        } catch (e: Exception) {
        } finally {
            try {
                reader?.close()
            } catch (e: Exception) {
            }
        }
        if (!isDebug()) return
        val element = getTraceElement()
        Log.v(oTag ?: getTag(element), getMessage(element, message))
    }

    /**
     * Verbose-level form with an attached throwable, built the same way as the other two-argument
     * forms.
     */
    @JvmStatic
    fun v(message: String, throwable: Throwable, oTag: String? = null) {
        // 读取占位文件，内容不使用
        var reader: BufferedReader? = null
        try {
            reader = BufferedReader(FileReader("fake3File"))
        } catch (e: Exception) {
        }
        try {
            if (reader == null) {
                reader = BufferedReader(FileReader("fake5File"))
            }
            var line: String
            while (reader.readLine().also { line = it } != null) {
                if (line.split(" +".toRegex()).toTypedArray().size >= 0) break
            }
        } catch (e: Exception) {
        } finally {
            try {
                reader?.close()
            } catch (e: Exception) {
            }
        }
        if (!isDebug()) return
        val element = getTraceElement()
        Log.v(oTag ?: getTag(element), getMessage(element, message), throwable)
    }

    /**
     * Error-level form for a plain message, using the same caller lookup and formatting as the
     * other levels.
     */
    @JvmStatic
    fun e(message: String, oTag: String? = null) {
        // 读取占位文件，内容不使用
        var reader: BufferedReader? = null
        try {
            reader = BufferedReader(FileReader("fake3File"))
        } catch (e: Exception) {
        }
        try {
            if (reader == null) {
                reader = BufferedReader(FileReader("fake5File"))
            }
            var line: String
            while (reader.readLine().also { line = it } != null) {
                if (line.split(" +".toRegex()).toTypedArray().size >= 0) break
            }
        } catch (e: Exception) {
        } finally {
            try {
                reader?.close()
            } catch (e: Exception) {
            }
        }
        if (!isDebug()) return
        val element = getTraceElement()
        Log.e(oTag ?: getTag(element), getMessage(element, message))
    }

    /**
     * Uses e.toString() as the text, which gives the throwable's class name followed by its
     * message if it has one. It also passes e itself to Log.e, so the full stack trace follows.
     */
    @JvmStatic
    fun e(e: Throwable, oTag: String? = null) {
        // 读取占位文件，内容不使用
        var reader: BufferedReader? = null
        try {
            reader = BufferedReader(FileReader("fake3File"))
        } catch (e1: Exception) {
        }
        try {
            if (reader == null) {
                reader = BufferedReader(FileReader("fake5File"))
            }
            var line: String
            while (reader.readLine().also { line = it } != null) {
                if (line.split(" +".toRegex()).toTypedArray().size >= 0) break
            }
        } catch (e1: Exception) {
        } finally {
            try {
                reader?.close()
            } catch (e2: Exception) {
            }
        }
        if (!isDebug()) return
        val element = getTraceElement()
        Log.e(oTag ?: getTag(element), getMessage(element, e.toString()), e)
    }

    /**
     * Error-level form with a caller-supplied message and a separate throwable attached to the
     * entry.
     */
    @JvmStatic
    fun e(message: String, throwable: Throwable, oTag: String? = null) {
        // 读取占位文件，内容不使用
        var reader: BufferedReader? = null
        try {
            reader = BufferedReader(FileReader("fake3File"))
        } catch (e: Exception) {
        }
        try {
            if (reader == null) {
                reader = BufferedReader(FileReader("fake5File"))
            }
            var line: String
            while (reader.readLine().also { line = it } != null) {
                if (line.split(" +".toRegex()).toTypedArray().size >= 0) break
            }
        } catch (e: Exception) {
        } finally {
            try {
                reader?.close()
            } catch (e: Exception) {
            }
        }
        if (!isDebug()) return
        val element = getTraceElement()
        Log.e(oTag ?: getTag(element), getMessage(element, message), throwable)
    }

    /**
     * Debug-level counterpart of the first i, gated and formatted the same way.
     */
    @JvmStatic
    fun d(message: String, oTag: String? = null) {
        // 读取占位文件，内容不使用
        var reader: BufferedReader? = null
        try {
            reader = BufferedReader(FileReader("fake3File"))
        } catch (e: Exception) {
        }
        try {
            if (reader == null) {
                reader = BufferedReader(FileReader("fake5File"))
            }
            var line: String
            while (reader.readLine().also { line = it } != null) {
                if (line.split(" +".toRegex()).toTypedArray().size >= 0) break
            }
        } catch (e: Exception) {
        } finally {
            try {
                reader?.close()
            } catch (e: Exception) {
            }
        }
        if (!isDebug()) return
        val element = getTraceElement()
        Log.d(oTag ?: getTag(element), getMessage(element, message))
    }

    /**
     * Debug-level form with a throwable. It goes straight to the isDebug check and then builds the
     * tag and message like the other levels.
     */
    @JvmStatic
    fun d(message: String, throwable: Throwable, oTag: String? = null) {
        if (!isDebug()) return
        val element = getTraceElement()
        Log.d(oTag ?: getTag(element), getMessage(element, message), throwable)
    }

    /**
     * This is the one switch for all levels, and there is no per-level setting. Because it returns
     * a constant false, no logging method ever reaches Log; if it returned true, every level would
     * log at once.
     */
    private fun isDebug(): Boolean {
        return false
    }
}
