/*
 * Declares an empty class with no properties or behaviour.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.entity

class WidgetConfig
