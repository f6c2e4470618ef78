package cn.zalvelio.www.ezonrunning.archmvvm.utils

import cn.zalvelio.www.ezonrunning.archmvvm.widget.ItemResolver

/**
 * The home page's card resolver (CardFactory.cardCreator, set by MainActivity): the cards that
 * widget.CardFactory has no branch for are resolved by this package's CardFactory; other names
 * return null so widget.CardFactory's own mapping is used.
 */
class CardDelegate : ItemResolver by CardFactory()
