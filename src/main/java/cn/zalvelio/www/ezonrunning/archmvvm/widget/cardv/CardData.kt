/*
 * Holds a card name with the data bound to it as a value type whose equality and hash depend on
 * both fields.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.widget.cardv

/**
 * 卡包数据
 *
 *  @param cardName 对应的卡包名称
 *  @param data 绑定到卡包的数据
 *
 */
class CardData(val cardName : String, val data : Any = Any()) {
    /**
     * The default data is a fresh Any, which compares by identity, so two cards built without data
     * are never equal even with the same name.
     */
    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            other !is CardData -> false
            else -> cardName == other.cardName && data == other.data
        }
    }

    override fun hashCode(): Int {
        return 31 * cardName.hashCode() + data.hashCode()
    }

    override fun toString(): String {
        return "DataHolder(cardName=$cardName, data=$data)"
    }
}
