package t2

/**
 * A screen's callback object (R8 merged several into one class; kind picks the role). It holds
 * the screen it acts for in [host]. Each role's interface is added beside the kind that needs it.
 */
class CallbackHolder(@JvmField val host: Any?, @JvmField val kind: Int)
