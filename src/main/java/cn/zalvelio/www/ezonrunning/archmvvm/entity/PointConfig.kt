/*
 * Declares an empty class with no fields; instances compare by identity.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.entity

class PointConfig
