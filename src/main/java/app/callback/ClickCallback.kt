package app.callback

/**
 * What a receipt's product list keeps in its extra slot (kind 17: the credit, refund and sale
 * receipts' product lines, whose rows answer no tap).
 */
class ClickCallback(val kind: Int)
