/*
 * Gathers an auth token and an App Check token and hands both to a continuation once both tasks
 * finish. The auth provider is read from its deferred provider on every call. The App Check
 * provider arrives later through the registry callback and is kept in an atomic reference. Either
 * token task is an immediate null result when its provider is absent, so a missing provider never
 * blocks the pair.
 */
package app.appcheck;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.auth.FirebaseAuth;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicReference;

import app.settings.KeyTaskHandler;
import authinterop.AuthProvider;
import components.DeferredRegistry;
import continuations.TokenPairContinuation;
import deferred.DeferredProvider;
import interop.AppCheckTokenProvider;
import tokens.TokenManager;

public final class AuthTokenFetcher {
    /**
     * Written by the registry callback and read by fetchTokens; the AtomicReference makes that
     * handoff visible across threads.
     */
    public final AtomicReference appCheckProvider = new AtomicReference<>();
    public final DeferredProvider appCheckSource;
    public final Executor executor;
    public final DeferredProvider firebaseAuthProvider;

    public AuthTokenFetcher(DeferredProvider firebaseAuthProvider2, DeferredProvider appCheckSource2, DeferredRegistry registry, Executor executor2) {
        this.firebaseAuthProvider = firebaseAuthProvider2;
        this.appCheckSource = appCheckSource2;
        this.executor = executor2;
        // Registration starts in the constructor, so the App Check slot may be filled before or
        // after the first fetch.
        registry.whenAvailable(new AppCheckTokenSource(this));
    }

    public final Task fetchTokens() {
        Task appCheckTokenTask;
        Task authTokenTask;
        AuthProvider authProvider = (AuthProvider) this.firebaseAuthProvider.get();
        Executor fetcherThread = this.executor;
        if (authProvider == null) {
            authTokenTask = Tasks.forResult(null);
        } else {
            authTokenTask = ((FirebaseAuth) authProvider).f(((FirebaseAuth) authProvider).f, false).continueWith(fetcherThread, new KeyTaskHandler(26));
        }
        AppCheckTokenProvider appCheck = (AppCheckTokenProvider) this.appCheckProvider.get();
        if (appCheck == null) {
            appCheckTokenTask = Tasks.forResult(null);
        } else {
            appCheckTokenTask = ((TokenManager) appCheck).getToken(false).onSuccessTask(fetcherThread, new AppCheckTokenSource(this));
        }
        // whenAll completes after both tasks, and onSuccessTask runs only if neither failed, so a
        // failed auth fetch fails the whole pair.
        return Tasks.whenAll(authTokenTask, appCheckTokenTask).onSuccessTask(fetcherThread, new TokenPairContinuation(this, authTokenTask, appCheckTokenTask, 1));
    }
}
