package cn.zalvelio.www.ezonrunning.archmvvm.entity

/**
 * 背景图片配置
 */
class BgConfig
