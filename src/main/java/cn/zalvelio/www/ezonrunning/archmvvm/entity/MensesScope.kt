/*
 * Pairs an integer type code with its display text, without validation.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.entity

data class MensesScope(
        val type: Int,
        val typeText: String
)
