package com.calsaren.widgets.ui

// Maps an item index to the key of the item at that position.
class ItemsKeyLambda(
    private val key: (Any?) -> Any,
    private val items: List<Any?>
) : (Int) -> Any {
    /**
     * index must be a valid index into items, and key must return non-null.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
