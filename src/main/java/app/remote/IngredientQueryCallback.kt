/*
 * One callback serves both success and failure: a null error means result holds the answer.
 */
package app.remote

/**
 * The answer of a repository query or write: onError(null, result) on success (a list, a model or
 * a flag), onError(error, ...) on failure. Screens hand a dispatcher in (MultiCallback,
 * MultiHandler, TaggedHandler with their kind).
 */
interface IngredientQueryCallback {
    /**
     * Implementers must check error before using result; onResult forwards here unchanged.
     */
    fun onError(error: Exception?, result: Any?)

    /** The same answer, under the name the repository lambdas (app.sync.ResultLambda) call it. */
    fun onResult(error: Exception?, result: Any?) = onError(error, result)
}
