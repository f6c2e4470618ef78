/*
 * Pairs a file path with a download URL that can be omitted.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.entity

data class DownloadableFile(
    val filePath: String,
    val downloadUrl: String = ""
)
