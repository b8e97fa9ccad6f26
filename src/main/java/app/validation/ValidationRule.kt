/*
 * Wraps rules.ValidationMessage so a rule reads as a check plus a message: validate calls its
 * second member with the text, and errorMessage returns its first member.
 */
package app.validation

/*
 * A validation rule as the contact form's save (app.adapter.DialogClickListener kind 1) uses it: one
 * rule of a validators.Validator (rules.ValidationMessage), its check and its message.
 */
typealias ValidationRule = rules.ValidationMessage

fun ValidationMessage(message: String, kind: Int): ValidationRule = rules.ValidationMessage(message, kind)

fun ValidationRule.validate(text: String): Boolean = second(text)

fun ValidationRule.errorMessage(): String = first
