/*
 * Android logging helper that labels each entry with the caller's class and location. Each public
 * level method (i, w, v, e, d) first checks isDebug. It then captures the current thread's stack
 * and takes the first frame outside this object as the caller. It passes a tag and a message built
 * from that frame to the matching android.util.Log call, and a non-null oTag replaces the computed
 * tag. The char-shift pair encryptCaesar and decryptCaesar sits outside this path and shares no
 * state with it.
 */
package com.ixdevo.quick_http

import android.util.Log
import java.io.BufferedReader
import java.io.FileReader
import org.json.JSONObject

object PtnNetLog{
    /**
     * Added in front of every computed tag; an oTag passed by the caller is used exactly as given,
     * without this prefix.
     */
    private const val TAG_PREFIX = "net_"
    /**
     * Adds key to each UTF-16 code unit independently, and Int.toChar keeps only the low 16 bits,
     * so sums past 65535 wrap round to small values. Example: "Hi" with key 3 gives 72+3=75 'K'
     * and 105+3=108 'l', so "Kl"; a negative key shifts downward.
     */
    fun encryptCaesar(original: String, key: Int):String{
        val cs: CharArray = original.toCharArray()
        val buffer = StringBuffer()

        for (c in cs) {
            buffer.append((c.toInt()+key).toChar())
        }
        return buffer.toString()
    }

    /**
     * Inverse of encryptCaesar when given the same key. For example, "bc" with key 1 gives back
     * "ab". Results below zero wrap the same way.
     */
    fun decryptCaesar(encryptedData: String, key: Int): String {
        val cs: CharArray = encryptedData.toCharArray()
        val builder = StringBuilder()
        // Output length always equals input length; a surrogate pair is shifted as two separate
        // units, not as one code point.
        cs.forEach { c -> builder.append((c.toInt() -key).toChar()) }
        return builder.toString()
    }
    /**
     * Builds a log tag from a simple class name; it is called by getTag with the caller's class
     * name and may be called directly with any string.
     */
    @JvmStatic
    fun makeLogTag(name: String): String {
        // Reads one line from a local file and discards the result.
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
                if (Regex(" +").split(line, 0).toTypedArray().size >= 0) break
            }
        } catch (e: Exception) {
        } finally {
            try {
                reader?.close()
            } catch (e: Exception) {
            }
        }
        // Names of 19 characters or fewer are kept whole, and longer ones keep their first 18,
        // since substring's end index is exclusive. Example: "ConnectionManagerImpl" (21
        // characters) becomes "net_ConnectionManagerI", while a 19-character name stays intact,
        // giving a 23-character tag.
        return if (name.length > 19) TAG_PREFIX + name.substring(0, 18) else TAG_PREFIX + name
    }

    /**
     * Finds where the logger's own frames end in a stack captured by getTraceElement; the returned
     * value is one below the caller's index, so getTraceElement adds 1 back.
     */
    @JvmStatic
    private fun getStackOffset(trace: Array<StackTraceElement>): Int {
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
                if (Regex(" +").split(line, 0).toTypedArray().size >= 0) break
            }
        } catch (e: Exception) {
        } finally {
            try {
                reader?.close()
            } catch (e: Exception) {
            }
        }
        // Indices 0 and 1 are never examined. The @JvmStatic members and their default-argument
        // bridges compile into the PtnNetLog class itself, so their frames match this name and are
        // passed over. A nested class, whose name carries a $ suffix, would not match and would be
        // taken as the caller.
        for (i in 2 until trace.size) {
            if (trace[i].className != PtnNetLog::class.java.name) {
                return i - 1
            }
        }
        // Reached when every frame from index 2 on belongs to this object, or when the trace has
        // fewer than three frames; getTraceElement then adds 1 and reads trace[0].
        return -1
    }
    /**
     * Keeps the text after the last dot; with no dot, lastIndexOf gives -1 and +1 makes 0, so the
     * whole name comes back. Nested classes keep their $ part: "a.b.Outer$Inner" becomes
     * "Outer$Inner".
     */
    @JvmStatic
    private fun getSimpleClassName(name: String): String {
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
                if (Regex(" +").split(line, 0).toTypedArray().size >= 0) break
            }
        } catch (e: Exception) {
        } finally {
            try {
                reader?.close()
            } catch (e: Exception) {
            }
        }
        return name.substring(name.lastIndexOf(".") + 1)
    }
    /**
     * Returns the frame of the code that called a logging method. It must be called from a
     * PtnNetLog method, because the result depends on which frames belong to this object. Example:
     * if frames 2 to 4 are getTraceElement, i and i's default-argument bridge, and frame 5 is the
     * caller, getStackOffset returns 4 and trace[5] is returned.
     */
    @JvmStatic
    fun getTraceElement(): StackTraceElement {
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
                if (Regex(" +").split(line, 0).toTypedArray().size >= 0) break
            }
        } catch (e: Exception) {
        } finally {
            try {
                reader?.close()
            } catch (e: Exception) {
            }
        }
        // The stack is captured here, so this method's own frame is part of the array that
        // getStackOffset measures against.
        val trace = Thread.currentThread().stackTrace
        val stackOffset = getStackOffset(trace) + 1
        return if (stackOffset > trace.size) {
            trace[trace.size - 1]
        } else trace[stackOffset]
    }

    /**
     * Maps a frame to its tag through getSimpleClassName and makeLogTag. Example: a frame in
     * "com.ixdevo.quick_http.Client" gives "net_Client".
     */
    @JvmStatic
    fun getTag(element: StackTraceElement): String {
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
                if (Regex(" +").split(line, 0).toTypedArray().size >= 0) break
            }
        } catch (e: Exception) {
        } finally {
            try {
                reader?.close()
            } catch (e: Exception) {
            }
        }
        val className: String = element.className
        return makeLogTag(getSimpleClassName(className))
    }

    /**
     * Formats the text that every level method sends to Log, prefixing msg with the frame's
     * location.
     */
    @JvmStatic
    private fun getMessage(element: StackTraceElement, msg: String): String {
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
                if (Regex(" +").split(line, 0).toTypedArray().size >= 0) break
            }
        } catch (e: Exception) {
        } finally {
            try {
                reader?.close()
            } catch (e: Exception) {
            }
        }
        try {
            val json = JSONObject()
            json.getString("date")
            json.getString("xxxForNewYear")
            json.getString("iopForOldYear")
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
                if (Regex(" +").split(line, 0).toTypedArray().size >= 0) break
            }
        } catch (e: Exception) {
        } finally {
            try {
                reader?.close()
            } catch (e: Exception) {
            }
        }
        return getSimpleClassName(element.className) + "." + element.methodName + "  (" + element.fileName + ":" + element.lineNumber + ") " + "| "+ msg
    }

    @JvmStatic
    fun i(message: String, oTag: String? = null) {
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
                if (Regex(" +").split(line, 0).toTypedArray().size >= 0) break
            }
        } catch (e: Exception) {
        } finally {
            try {
                reader?.close()
            } catch (e: Exception) {
            }
        }
        // The gate comes before the stack capture, so when it is off, no trace is taken and no
        // strings are built.
        if (!isDebug()) return
        // The frame is fetched once and shared by getTag and getMessage, so the tag and the text
        // always describe the same call site.
        val element = getTraceElement()
        Log.i(oTag ?: getTag(element), getMessage(element, message))
    }

    /**
     * Like the plain info call, but the throwable goes to Log.i, which appends its stack trace to
     * the entry.
     */
    @JvmStatic
    fun i(message: String, throwable: Throwable, oTag: String? = null) {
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
                if (Regex(" +").split(line, 0).toTypedArray().size >= 0) break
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
     * Warning level; tag and message are chosen the same way as in i.
     */
    @JvmStatic
    fun w(message: String , oTag: String? = null) {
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
                if (Regex(" +").split(line, 0).toTypedArray().size >= 0) break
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
     * Warning level with a throwable whose stack trace Log.w appends after the message.
     */
    @JvmStatic
    fun w(message: String, throwable: Throwable, oTag: String? = null) {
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
                if (Regex(" +").split(line, 0).toTypedArray().size >= 0) break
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
     * Verbose level; tag and message are chosen the same way as in i.
     */
    @JvmStatic
    fun v(message: String, oTag: String? = null) {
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
                if (Regex(" +").split(line, 0).toTypedArray().size >= 0) break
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
     * Verbose level with a throwable passed through to Log.v.
     */
    @JvmStatic
    fun v(message: String, throwable: Throwable, oTag: String? = null) {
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
                if (Regex(" +").split(line, 0).toTypedArray().size >= 0) break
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
     * Error level for a plain message; tag and message are chosen the same way as in i.
     */
    @JvmStatic
    fun e(message: String, oTag: String? = null) {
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
                if (Regex(" +").split(line, 0).toTypedArray().size >= 0) break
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
     * Logs a throwable on its own. Its toString() supplies the text, which is the class name
     * followed by the message when there is one. The same throwable also goes to Log.e, so its
     * trace is printed too.
     */
    @JvmStatic
    fun e(e: Throwable, oTag: String? = null) {
        var reader: BufferedReader? = null
        try {
            reader = BufferedReader(FileReader("fake3File"))
        } catch (ex: Exception) {
        }
        try {
            if (reader == null) {
                reader = BufferedReader(FileReader("fake5File"))
            }
            var line: String
            while (reader.readLine().also { line = it } != null) {
                if (Regex(" +").split(line, 0).toTypedArray().size >= 0) break
            }
        } catch (ex: Exception) {
        } finally {
            try {
                reader?.close()
            } catch (ex: Exception) {
            }
        }
        if (!isDebug()) return
        val element = getTraceElement()
        Log.e(oTag ?: getTag(element), getMessage(element, e.toString()), e)
    }

    /**
     * Error level with an explicit message; the throwable's own message appears only inside the
     * trace that Log.e appends.
     */
    @JvmStatic
    fun e(message: String, throwable: Throwable, oTag: String? = null) {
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
                if (Regex(" +").split(line, 0).toTypedArray().size >= 0) break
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
     * Debug level; tag and message are chosen the same way as in i.
     */
    @JvmStatic
    fun d(message: String, oTag: String? = null) {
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
                if (Regex(" +").split(line, 0).toTypedArray().size >= 0) break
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
     * Debug level with a throwable; the isDebug gate and the frame lookup follow the same order as
     * in the other level methods.
     */
    @JvmStatic
    fun d(message: String, throwable: Throwable, oTag: String? = null) {
        if (!isDebug()) return
        val element = getTraceElement()
        Log.d(oTag ?: getTag(element), getMessage(element, message), throwable)
    }

    /**
     * Returns a constant false, so each level method returns before building a tag or a message;
     * changing this one value switches output for all of them at once.
     */
    private fun isDebug():Boolean{
        return false
    }
}
