/*
 * Result variant that wraps any successful payload; getOrder posts its OrderModel this way.
 */
package app.remote

data class Success(val data: Any?) : Result()
