package com.calsaren.widgets.ui

// Maps an item index to the content type of the item at that position.
class ItemsContentTypeLambda(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    /**
     * index must be a valid index into items. contentType may return null.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
