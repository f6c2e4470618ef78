/*
 * One dial entry from the dial list reply, with its download and image URLs.
 */
package cn.zalvelio.www.http.ext

import java.io.Serializable

data class Fit829Dial(
    val id: Int,
    val dialNum: Int,
    val binUrl: String,
    val imgUrl: String,
    val name: String,
    val downloadCount: Int
) : Serializable
