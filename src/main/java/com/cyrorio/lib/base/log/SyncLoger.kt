/*
 * Writes a session log split into numbered part files of about one megabyte each. It uses
 * FileCUtils or a UTF-8 BufferedWriter, as chosen by useFileWriter. start records the session
 * identity and time and opens part 0. Each writeLog call adds a timestamp and passes through
 * writeRaw, which counts characters and moves to the next part once the count reaches maxPartSize.
 * Every opened part is recorded in tempFiles, and finishFiles closes the writer and renames the
 * parts from .log_temp to .log or .log_normal.
 */
package com.cyrorio.lib.base.log

import coom.yang.www.filelib.utils.FileCUtils
import java.io.BufferedWriter
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStreamWriter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.atomic.AtomicInteger

class SyncLoger private constructor(){
    private val lock = Any()
    private var bufferedWriter: BufferedWriter?=null
    private var fileWriter: FileCUtils?=null
    private val dateFormat = SimpleDateFormat("[yyyy-MM-dd HH:mm:ss.SSS]")
    private val lineCount = AtomicInteger(0) // 当前片段行数

    private var dirPath:String?=null
    private var userId:String?=null
    private var deviceName:String?=null
    /**
     * Every part file opened by openPart; finishFiles renames each entry.
     */
    private val tempFiles = mutableListOf<File>()

    private var partIndex = 0
    /**
     * Counts string lengths in characters, not encoded bytes, since the current part was opened.
     * Line breaks are not included.
     */
    private var bytesWritten = 0
    private val maxPartSize: Int = 1048576 // 1 MB

    private  var startTime=0L
    /**
     * Largest slice, in characters, handed to the BufferedWriter in one write call inside
     * writeRaw.
     */
    private  val flushChunkSize = 1000

    private var connect=false
    private  var useFileWriter = true// false=BufferedWriter true=FileCUtils

    companion object{
        @JvmStatic
        val instance: SyncLoger by lazy(
            mode = LazyThreadSafetyMode.SYNCHRONIZED,
            initializer = {
                SyncLoger()
            })
    }

    private fun closeWriter() {
    try {
        if(useFileWriter){
            fileWriter?.closeFile()
            fileWriter=null
        }else{
            bufferedWriter?.flush()
            bufferedWriter?.close()
            bufferedWriter = null
        }
    } catch (e: Exception) {
        e.printStackTrace()
      }
    }

    private fun getTimestamp(): String {
        return dateFormat.format(Date())
    }

    @Synchronized
    private fun openPart( partIndex:Int) {
        try {
            lineCount.set(0)
            // Pads single-digit indices, so part 3 becomes part03 and part 12 stays part12.
            val suffix = if (partIndex < 10) "0" else ""
            // For example, u1_phone_<startTime>_part00.log_temp. startTime stays fixed, so all
            // parts of a session share the same prefix.
            val file = File(dirPath, "${userId}_${deviceName}_${startTime}_part$suffix$partIndex.log_temp")
            if (!file.parentFile.exists()) file.parentFile.mkdirs()
            tempFiles.add(file)
            if(useFileWriter){
                fileWriter=FileCUtils()
                fileWriter?.openFile(file.absolutePath)
            }else{
                bufferedWriter = BufferedWriter(OutputStreamWriter(FileOutputStream(file),"utf-8"))
            }
            // The header goes through writeRaw, so its length counts toward the part size.
            writeRaw("---------------------------------------------")
            // The label reads connectTime or syncTime, depending on the connect flag passed to
            // start.
            writeRaw("---[userId:$userId ,deviceName :$deviceName ,${if(connect)"connectTime" else  "syncTime"}:$startTime,date :${getTimestamp()} , log_part:$partIndex]---")//标题：设备标记，段序，段时间
            writeRaw("---------------------------------------------")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun writeRaw(string: String){
        try {
            if(useFileWriter){
                fileWriter?.let {
                    it.writeText(string)
                    it.writeText("\r\n")//换行
                    // Only the text length is added here; the CRLF is not counted.
                    bytesWritten += string.length
                }
            }else{
                bufferedWriter?.let {
                    try {
                        val len = string.length
                        var start = 0
                        // Writes the text in slices of at most flushChunkSize characters; for
                        // example, 2500 characters are written as 1000, 1000 and 500.
                        while (start < len) {
                            val end = minOf(start + flushChunkSize, len)
                            val chunk = string.substring(start, end)
                            it.write(chunk.toCharArray())
                            start = end
                        }
                        it.newLine()
                        bytesWritten += string.length
                    }catch (e:Exception){
                        e.printStackTrace()
                    }
                }
            }
            synchronized(javaClass){
                // Once the count reaches 1048576, it is reset and the current part is closed
                // before the next index is opened. openPart's header lines re-enter writeRaw but
                // stay far below the limit.
                if (bytesWritten >= maxPartSize) {
                    bytesWritten = 0
                    closeWriter()
                    openPart(++partIndex)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun finishFiles(finalPart: Boolean) {
        try {
            closeWriter()
            for (file: File in tempFiles) {
                // When finalPart is true, x.log_temp becomes x.log; when false, it becomes
                // x.log_normal.
                val newFile = if (finalPart) file.absolutePath.replace("_temp","") else file.absolutePath.replace("_temp","_normal")
                file.renameTo(File(newFile))
            }
            partIndex = 0
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun start(dir:String,userId:String,deviceName:String,connect:Boolean){
        dirPath=dir
        this.userId=userId
        this.deviceName=deviceName
        // The start time goes into every part's file name and header for this session.
        startTime =System.currentTimeMillis()
        this.connect=connect
        partIndex=0
       openPart(partIndex)
    }

    fun writeLog(string:String){
        try {
           if(useFileWriter){
               // Holding lock keeps the timestamp and the text of one call together when several
               // threads call writeLog.
               synchronized(lock){
                   writeRaw(getTimestamp()+string)
               }
           }else{
               bufferedWriter?.let {
                   synchronized(lock){
                       // In this mode the timestamp is written directly and is not counted in
                       // bytesWritten. writeRaw then adds the text and the newline.
                       it.write(getTimestamp().toCharArray())
                       writeRaw(string)
                   }
               }
           }
        }catch (e:Exception){
            e.printStackTrace()
        }
    }
}
