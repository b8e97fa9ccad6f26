/*
 * Result variant that carries an optional error message, which may be null.
 */
package app.remote

data class Error(val errorMessage: String?) : Result()
