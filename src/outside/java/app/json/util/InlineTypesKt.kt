package app.json.util

import o9.g_2
import app.serializers.A0_2
import app.serializers.r0_2
import app.serializers.u0_2
import app.serializers.x0_2

/**
 * Only these descriptors pass isInlineType; any other inline descriptor returns false.
 */
public val inlineTypes: Set<g_2> = setOf(u0_2.b, x0_2.b, r0_2.b, A0_2.b)

// True only for inline descriptors that are listed in [inlineTypes].
public fun g_2.isInlineType(): Boolean = isInline && this in inlineTypes
