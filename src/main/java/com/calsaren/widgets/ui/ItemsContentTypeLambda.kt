package com.calsaren.widgets.ui

// Maps an item index to the content type of the item at that position.
class ItemsContentTypeLambda(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    /**
     * p1 must be a valid index into items. contentType may return null.
     */
    override fun invoke(p1: Int): Any? = contentType(items[p1])
}
