/*
 * Serves two callbacks for one AuthTokenFetcher. When the deferred App Check provider becomes
 * available, it stores that provider in the fetcher's shared atomic slot and registers a token
 * listener on it. As a task continuation, it turns an App Check result into a completed task
 * holding either the token string or null.
 */
package app.appcheck;

import android.util.Log;

import app.settings.KeyTaskHandler;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import deferred.DeferredProvider;
import deferred.ProviderHandler;
import interop.AppCheckTokenProvider;
import tokens.AppCheckResult;
import tokens.TokenManager;

public final class AppCheckTokenSource implements ProviderHandler, SuccessContinuation {
    public final AuthTokenFetcher tokenFetcher;

    public AppCheckTokenSource(AuthTokenFetcher tokenFetcher2) {
        this.tokenFetcher = tokenFetcher2;
    }

    @Override
    public void onAppCheckProviderReady(DeferredProvider provider) {
        AuthTokenFetcher fetcher = this.tokenFetcher;
        // getClass here only forces a NullPointerException if the fetcher is null.
        fetcher.getClass();
        AppCheckTokenProvider appCheckProvider = (AppCheckTokenProvider) provider.get();
        // fetchTokens reads this slot, and until it is filled there the App Check token is
        // reported as null.
        fetcher.appCheckProvider.set(appCheckProvider);
        KeyTaskHandler listener = new KeyTaskHandler(25);
        ((TokenManager) appCheckProvider).addTokenListener(listener);
    }

    @Override
    public Task then(Object result) {
        AppCheckResult appCheckToken = (AppCheckResult) result;
        String tokenString;
        AuthTokenFetcher fetcher = this.tokenFetcher;
        fetcher.getClass();
        // An error becomes a null token rather than a failed task, so the combined token fetch can
        // still succeed.
        if (appCheckToken.error != null) {
            Log.w("FirebaseContextProvider", "Error getting App Check token. Error: " + appCheckToken.error);
            tokenString = null;
        } else {
            tokenString = appCheckToken.token;
        }
        return Tasks.forResult(tokenString);
    }
}
