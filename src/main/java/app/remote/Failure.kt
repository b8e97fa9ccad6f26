/*
 * Result variant for a failure, holding a message that may be null.
 */
package app.remote

data class Failure(val message: String?) : Result()
