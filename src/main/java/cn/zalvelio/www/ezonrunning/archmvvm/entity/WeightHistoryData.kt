/*
 * Holds one weight history item: image URL, time text and weight.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.entity

class WeightHistoryData(var imgUrl: String, var time: String, var weight: Float)
