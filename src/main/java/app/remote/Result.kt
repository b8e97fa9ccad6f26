/*
 * A sealed hierarchy, so a when over its subclasses can be exhaustive. The aliases give Success,
 * Failure and Error the longer names callers use.
 */
package app.remote

/**
 * Outcome of a remote call: Success with its data, Failure or Error with a message, or a
 * LoadingResult while it runs. Callers name the cases SuccessResult, FailureResult and ErrorResult.
 */
sealed class Result

typealias SuccessResult = Success

typealias FailureResult = Failure

typealias ErrorResult = Error

/** The call is running (true) or has stopped running (false). */
data class LoadingResult(val isLoading: Boolean) : Result()
