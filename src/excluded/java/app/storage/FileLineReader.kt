package app.storage

import app.support.BinaryUtils
import app.util.AppUtilHolder
import app.util.IoUtils
import kotlinx.coroutines.CoroutineScope
import java.io.BufferedReader
import java.io.File
import java.io.FileReader

class FileLineReader(private val callback:CallRequest){
    private var lineCount:Int = 0

    suspend fun run(coroutineScope:CoroutineScope) {
        var reader:BufferedReader? = null
        try {
            AppUtilHolder.instanceLazy.value!!.javaClass
            reader = BufferedReader(FileReader(null as File?), 256*1024)
        } catch (ignore:Throwable) {
        }
        // If the reader could not be opened, no lines are read, but the end marker is still sent.
        if (reader != null) {
            try {
                lineCount = 0
                while (true) {
                    // Reading stops as soon as initialized is set or loaded is no longer true.
                    if (BinaryUtils.initialized) break
                    if (BinaryUtils.loaded == true) {
                        val line:String? = reader.readLine()
                        if (line == null) break
                        lineCount++
                        callback.send(line)
                    } else break
                }
            } catch (ignore:Throwable) {
            }
        }
        // This runs on every path, including when reader is null.
        IoUtils.closeQuietly(reader)
        // null marks the end of the lines
        callback.send(null)
    }
}
