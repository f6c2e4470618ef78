/*
 * Appends lines to one daily log file per user through FileCUtils, with or without a timestamp
 * prefix. init must run first: it stores the directory and user id, closes any open writer and
 * opens that day's file. renameNormalLogs later removes the _normal suffix from this user's full
 * logs in the shared cache directory. I/O errors are printed and swallowed, and writes before init
 * do nothing because the writer is null.
 */
package com.cyrorio.lib.base.log

import android.text.TextUtils
import com.cyrorio.lib.base.utils.ConstantValue
import coom.yang.www.filelib.utils.FileCUtils
import java.io.File
import java.io.FilenameFilter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class AllLoger private constructor(){
    private var fileWriter: FileCUtils?=null
    private var dirPath:String?=null
    private var userId:String?=null
    private val timeFormat =SimpleDateFormat("[yyyy-MM-dd HH:mm:ss.SSS]",Locale.US)
    private val dayFormat =SimpleDateFormat("yyyy-MM-dd",Locale.US)
    companion object{
        @JvmStatic
        val instance: AllLoger by lazy(
            mode = LazyThreadSafetyMode.SYNCHRONIZED,
            initializer = {
                AllLoger()
            })
        @JvmStatic
        fun newInstance():AllLoger{
            return AllLoger()
        }
    }

    private fun getTimestamp(): String {
        return timeFormat.format(Date())
    }

    @Synchronized
    private fun openLogFile() {
        try {
            fileWriter=FileCUtils()
            // The name is built from the user id, the day, and that day's local midnight in
            // milliseconds (the formatted day parsed back), for example u1_<day>_<midnight
            // millis>_full.log_normal. Reopening on the same day therefore targets the same file.
            val combinedFileName =userId+"_"+dayFormat.format(Date())+"_"+dayFormat.parse(dayFormat.format(Date())).time+"_full.log_normal"
            val makeFile = File(dirPath, combinedFileName)
            if (!makeFile.parentFile.exists()) {
                makeFile.parentFile.mkdirs()
            }
            fileWriter?.openFile(makeFile.absolutePath)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun closeFile() {
        try {
            fileWriter?.closeFile()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun init(dir:String,userId:String){
       dirPath=dir
        this.userId=userId
        System.currentTimeMillis()
        closeFile()
        openLogFile()
    }

    /*日志重命名*/
    fun renameNormalLogs(){
        // This only matches names with the log_normal extension that start with the current user
        // id and contain "full". If the user id is unset or empty, nothing matches.
        val filesCache: Array<File>? = File(ConstantValue.DIR_LOG_CACHES).listFiles(FilenameFilter { _, name ->
            File(name).extension == "log_normal" && !TextUtils.isEmpty(userId) && name.startsWith(userId!!) && name.contains("full")
        })
        filesCache?.forEach{
            // nameWithoutExtension drops .log_normal, so the renamed file ends in .log.
            val newName = it.nameWithoutExtension+".log"
            it.renameTo(File(it.parent, newName))
        }
    }

    fun writeLine(string:String){
        try {
           fileWriter?.writeText(string+"\r\n")
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    fun writeLineWithTime(string:String){
        try {
                fileWriter?.writeText(getTimestamp()+string+"\r\n")
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

}
