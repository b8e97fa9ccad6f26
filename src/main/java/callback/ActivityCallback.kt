package callback

/** A list's tap target: the screen [activity] the rows act for (kind 10: the printer list of PrinterActivity). */
class ActivityCallback(@JvmField val activity: Any?, @JvmField val kind: Int)
