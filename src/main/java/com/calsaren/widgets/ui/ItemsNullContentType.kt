package com.calsaren.widgets.ui

// Default content type for list items: every item has no content type.
object ItemsNullContentType : (Any?) -> Nothing? {
    /**
     * The argument is ignored, so this works for any item, including null ones.
     */
    override fun invoke(item: Any?): Nothing? = null
}
