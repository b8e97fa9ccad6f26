/*
 * Unchecked exception that keeps the given fragment alongside its message.
 */
package app.fragment

import l0.t_2

class FragmentException(val fragment: t_2, message: String?) :
    RuntimeException(message)
