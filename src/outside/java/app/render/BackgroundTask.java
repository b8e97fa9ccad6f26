/*
 * Executes one of many small, unrelated jobs chosen by an integer kind fixed at construction. Each
 * job casts two untyped slots, primary and secondary, to whatever types it expects, so a caller
 * must pair each kind with objects of the matching types or run() fails with a ClassCastException.
 * Jobs range from draw-listener teardown and reflective activity stopping, through measurement
 * setup, consent handling and trigger registration, to purchase callbacks and cancelling a slow
 * Future. Kinds 8 and 24 can hand this same instance to a scheduler so that it runs again later.
 * toString gives kind 5 a custom form and defers to Object for the rest.
 */
package app.render;

import P2.A0_2;
import P2.B0_2;
import P2.E1_2;
import P2.F0_2;
import P2.F_2;
import P2.H_2;
import P2.I0_2;
import P2.I1_2;
import P2.I_2;
import P2.L1_2;
import P2.M;
import P2.N0;
import P2.O0_2;
import P2.V_2;
import P2.Y_2;
import P2.Z0_2;
import P2.Z_2;
import P2.a0_2;
import P2.c1_2;
import P2.d1_2;
import P2.j0_2;
import P2.l1_2;
import P2.n0_2;
import P2.o0_2;
import P2.q0_2;
import P2.q1_2;
import P2.x0_2;
import P2.x1;
import P2.y0_2;
import P2.z0_2;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.ViewTreeObserver;

import b9.E_2;
import b9.z_2;

import com.google.android.gms.common.internal.K_2;
import com.google.android.gms.internal.gtm.zzbg;
import com.google.android.gms.internal.gtm.zzbk;
import com.google.android.gms.internal.gtm.zzbx;
import com.google.android.gms.internal.measurement.zzbz;
import com.google.android.gms.internal.measurement.zzdg;
import com.google.android.gms.internal.measurement.zzdo;
import com.google.android.gms.internal.measurement.zzne;
import com.google.android.gms.internal.measurement.zzpg;
import com.google.android.gms.internal.play_billing.zzb;
import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import k1.C_2;

/**
 * Runnable that performs one of several small tasks, selected by {@code kind},
 * on the two objects it holds.
 */
public final class BackgroundTask implements Runnable 
{
	/**
	 * Selects the branch of run() and of toString(); values outside 0 to 28, including negatives,
	 * reach the default branch, which treats primary as a Future.
	 */
	public final int kind;
	
    /**
     * First slot; its type is set by kind alone, and kind 24 overwrites it with each next Runnable
     * drawn from the dispatcher.
     */
    public Object primary;
    /**
     * Second slot; like primary, its expected type depends only on kind, and no constructor checks
     * it.
     */
    public Object secondary;

    /**
     * Leaves both slots null, so they must be assigned through the public fields before run(),
     * because every branch reads at least one of them.
     */
    public BackgroundTask(final int kind) {
    	this.kind = kind;
    }  

    /**
     * Stores the arguments crosswise: the second argument goes into primary and the first into
     * secondary, so callers pass them in the reverse of the field order.
     */
    public BackgroundTask(final int kind, final Object primary, final Object secondary) {
        this.kind = kind;
        this.secondary = primary;
        this.primary = secondary;
    } 

    /**
     * Keeps the arguments in field order; the boolean is never read and only selects this overload
     * over the crosswise one.
     */
    public BackgroundTask(final int kind, final Object primary, final Object secondary, boolean directOrder) {
        this.kind = kind;
        this.primary = primary;
        this.secondary = secondary;
    } 

    /**
     * Fixes kind at 9 and stores the callback in primary and the owner in secondary; the
     * connection argument is not kept.
     */
    public BackgroundTask(final Z_2 connectionOwner, final zzbz callback, final ServiceConnection connection) {
        kind = 9;
    	primary = callback;
        secondary = connectionOwner;
    } 

    @SuppressWarnings("SpellCheckingInspection")
	@Override
	public final void run() 
	{
		// Each case does its own casts, so a slot of the wrong type fails only when its kind
		// actually runs, not at construction.
		switch (kind) {
		// Sets the singleton's shared flag and the holder's flag, detaches the draw listener held
		// in primary from the holder's view, then empties the holder's collection.
		case 0: {
			w1.u_2 instance = w1.u_2.a();
	        J1.p_2.a();
            instance.d.set(true);
	        e_2 holder = ((e_2) secondary);
	        holder.b.b = true;
	        holder.a.getViewTreeObserver().removeOnDrawListener((ViewTreeObserver.OnDrawListener) primary);
			holder.b.a.clear();
			break;
		}
	    case 1:
	    	// Items are raised in list order, and each is logged first only when A() reports
	    	// logging enabled, which skips the string building otherwise.
	    	for (final E4.e_2 e : (ArrayList<E4.e_2>) primary) {
	    		R9.a_2 callback = (R9.a_2) secondary;
				if (((Z4.e_2) callback.c).A()) {
					((Z4.e_2) callback.c).g("Raising " + e.toString(), null);
				}
				e.a();
			}
			break;
			
	    case 2:
	    	((F.h_2) primary).a = secondary;
			break;
	    // Unregisters the lifecycle callbacks in secondary from the application in primary.
	    case 3:
	    	((Application) primary).unregisterActivityLifecycleCallbacks((F.h_2) secondary);
			break;
			
		// Invokes a stop method on primary by reflection, passing secondary and false. A form that
		// also takes a reason string is used when it is available, and a two-argument fallback is
		// used otherwise.
		case 4: {
				Method method = null;
				try {
					// Reading this static is guarded: any failure here abandons the job before
					// anything is invoked, and only the narrow "Unable to stop" case escapes.
					method = F.i.d;
				}
				catch (RuntimeException e) {
					// Failures from stopping the activity itself are rethrown
					if (e.getClass() == RuntimeException.class && e.getMessage() != null && e.getMessage().startsWith("Unable to stop")) {
						// The test compares the exact class, so subclasses such as
						// IllegalStateException do not match and are swallowed by the break below.
						throw e;
					}
					break;
				}
				catch (Throwable e) {
					Log.e("ActivityRecreator", "Exception while invoking performStopActivity", e);
					break;
				}
				try {
					// A null method selects the two-argument fallback held in e; both calls pass
					// false as the second argument.
					if (method != null) {
						method.invoke(primary, secondary, false, "AppCompat recreation");
					} 
					else {
						F.i.e.invoke(primary, secondary, false);
					}
				}
				catch (RuntimeException e) {
					// Failures from stopping the activity itself are rethrown
					if (e.getClass() == RuntimeException.class && e.getMessage() != null && e.getMessage().startsWith("Unable to stop")) {
						throw e;
					}
				}
				catch (Throwable e) {
					Log.e("ActivityRecreator", "Exception while invoking performStopActivity", e);
				}
			}
			break;

		// Passes primary to the helper. An ExecutionException sends its unwrapped cause to
		// callback.D, while a RuntimeException or Error is sent as is, and in both cases the
		// frontend is left untouched.
		case 5: {
			d5.h_2 callback = (d5.h_2) secondary;
			Throwable failureCause;
			try {
				y5.u_2.m((N3.b_2) primary);
			} 
			catch (ExecutionException e) {
				failureCause = e.getCause();
				callback.D(failureCause);
				break;
			} 
			catch (RuntimeException | Error e) {
				failureCause = e;
				callback.D(failureCause);
				break;
			}
			final I0_2 frontend = (I0_2) callback.c;
			frontend.l();
			// The flag decides whether the trigger is recorded before x is cleared and R() runs.
			final boolean storeTrigger = ((o0_2) frontend.b).u.x(null, P2.v_2.F0);
			final x1 trigger = (x1) callback.b;
			if (storeTrigger) {
				// Puts the trigger's b under its key c, replacing any earlier value for that key,
				// then writes the whole map back; y is set to 1 only on this path.
				final SparseArray array = frontend.j().x();
				array.put(trigger.c, trigger.b);
				frontend.j().q(array);
				frontend.x = false;
				frontend.y = 1;
				frontend.zzj().B.b("Successfully registered trigger URI", trigger.a);
				frontend.R();
			}
			else {
				// Without the flag the trigger is not stored; only x is reset before R() runs.
				frontend.x = false;
				frontend.R();
				frontend.zzj().B.b("registerTriggerAsync ran. uri", trigger.a);
			}
			break;
		}

		case 6: {
			// A missing callback drops the typeface in secondary silently.
			final I.b_2 callback = (I.b_2) ((t2.i) primary).b;
			if (callback != null) {
				callback.i((Typeface) secondary);
			}
			break;
		}

		case 7:
			((R.a_2) primary).accept(secondary);
			break;
			
		// When u3.e_2.i() is true, the job reposts this same instance through zzl().v and stops,
		// so the rest runs on a later pass.
		case 8: {
			((y0_2) primary).zzd();
			if (u3.e_2.i()) {
				((y0_2) primary).zzl().v(this);
				break;
			}
			// Reads c and clears it before calling c(), so c() runs only when a non-zero value was
			// pending, and a repeat run finds 0 and does nothing. Example: c = 5000 becomes 0 and
			// c() is called; c = 0 stays 0 and nothing is called.
			boolean scheduled = ((P2.m_2) secondary).c != 0L;
			((P2.m_2) secondary).c = 0L;
			if (scheduled)  ((P2.m_2) secondary).c();
			break;
		}
			
		case 9: {
			final Z_2 data = (Z_2) secondary;
			final a0_2 c = data.b;
	        final j0_2 qObj = c.b.x;
	        o0_2.c(qObj);
	        // l() must pass before the callback is used; the owner's package name goes into the
	        // Bundle under "package_name".
	        qObj.l();
			final zzbz callback = ((zzbz) primary);
			final M s = c.b.w;
	        if (callback != null) {
		        final Bundle bundle = new Bundle();
		        bundle.putString("package_name", data.a);
		        try {
			        // A null reply and a thrown exception are both only logged, and a null
			        // callback is logged as not initialized; none of them stops the job at this
			        // point.
			        if (callback.zza(bundle) == null) {
				        o0_2.c(s);
				        s.u.a("Install Referrer Service returned a null response");
			        }
		        } 
		        catch (Exception e) {
			        o0_2.c(s);
			        s.u.b("Exception occurred while retrieving the Install Referrer", e.getMessage());
		        }
	        } 
	        else {
		        o0_2.c(s);
		        s.x.a("Attempting to use Install Referrer Service while it is not initialized");
	        }
	        final j0_2 qObj2 = c.b.x;
	        o0_2.c(qObj2);
	        qObj2.l();
			throw new IllegalStateException("Unexpected call on client side");
		}
	        
	    // Completes setup of the measurement object in secondary using the configuration in
	    // primary. It builds and stores components, initializes three guarded ones, logs debug
	    // hints, resolves consent defaults, registers listeners, checks ids and permissions, and
	    // finally starts collection when allowed. Later steps read fields assigned by earlier
	    // ones, so the order matters.
	    case 10: {
	        final o0_2 measurement = (o0_2) secondary;
	        final j0_2 scheduler = measurement.x;
	        o0_2.c(scheduler);
	        scheduler.l();
	        final P2.o_2 component = new P2.o_2(measurement);
	        component.n();
	        measurement.J = component;
			final F0_2 config = ((F0_2) primary);
	        final long initialValue = config.f;
	        final I_2 idInfo = new I_2(measurement);
	        idInfo.D = 0L;
	        idInfo.E = null;
	        // The id holder starts with D at zero, E null and w taken from the configuration's f.
	        idInfo.w = initialValue;
	        idInfo.r();
	        measurement.K = idInfo;
	        final H_2 h = new H_2(measurement);
	        h.r();
	        measurement.H = h;
	        final c1_2 m = new c1_2(measurement);
	        m.r();
	        measurement.I = m;
	        final I1_2 utils = measurement.z;
	        // Each of the three guarded components follows one pattern: refuse a second setup with
	        // IllegalStateException, run its own setup, bump the shared counter U, then set c.
	        // Because c is set last, a setup that throws leaves c false and adds nothing to U for
	        // that component.
	        if (utils.c) {
		        throw new IllegalStateException("Can't initialize twice");
	        }
	        utils.i0();
	        ((o0_2) utils.b).U.incrementAndGet();
	        utils.c = true;
	        final V_2 prefs = measurement.v;
	        if (prefs.c) {
		        throw new IllegalStateException("Can't initialize twice");
	        }
	        prefs.t();
	        ((o0_2) prefs.b).U.incrementAndGet();
	        prefs.c = true;
	        final I_2 registeredIds = measurement.K;
	        if (registeredIds.c) {
		        throw new IllegalStateException("Can't initialize twice");
	        }
	        registeredIds.w();
	        ((o0_2) registeredIds.b).U.incrementAndGet();
	        registeredIds.c = true;
	        final M logger = measurement.w;
	        o0_2.c(logger);
	        // The version logged here is fixed in code.
	        final Long version = 97001L;
	        final L1.k_2 infoLog = logger.A;
	        infoLog.b("App measurement initialized, version", version);
	        o0_2.c(logger);
	        infoLog.a("To enable debug logging run: adb shell setprop log.tag.FA VERBOSE");
	        final String appId = idInfo.t();
	        final P2.f_2 settings = measurement.u;
	        // The debug-mode hint is printed only when measurement.b is empty, and s0 picks which
	        // of the two messages applies to this app id.
	        if (TextUtils.isEmpty(measurement.b)) {
		        String message;
		        if (utils.s0(appId, settings.d)) {
			        o0_2.c(logger);
			        message = "Faster debug mode event logging enabled. To disable, run:\n" +
					        "  adb shell setprop debug.firebase.analytics.app .none.";
		        } else {
			        o0_2.c(logger);
			        message = "To enable faster debug mode event logging run:\n" +
					        "  adb shell setprop debug.firebase.analytics.app " + appId;
		        }
		        infoLog.a(message);
	        }
	        o0_2.c(logger);
	        logger.B.a("Debug-level message logging enabled");
	        final int expected = measurement.S;
	        final AtomicInteger initialized = measurement.U;
	        // Compares the expected count S with the number recorded in U; any mismatch is only
	        // logged, and setup continues. Example: S = 5 and U = 4 logs both values and carries
	        // on.
	        if (!(expected == initialized.get())) {
		        o0_2.c(logger);
		        logger.u.c("Not all components initialized", expected, initialized.get());
	        }
	        // L is set before the consent and collection steps whatever the count check found.
	        measurement.L = true;
	        final zzdo initParams = config.g;
	        final j0_2 workerScheduler = measurement.x;
	        o0_2.c(workerScheduler);
	        workerScheduler.l();
	        if (zzpg.zza() && settings.x(null, P2.v_2.A0)) {
		        o0_2.d(utils);
		        utils.l();
		        // The receiver is registered only when the feature flag holds and x0() returns
		        // exactly 1.
		        if (utils.x0() == 1L) {
			        utils.l();
			        final IntentFilter filter = new IntentFilter();
			        filter.addAction("com.google.android.gms.measurement.TRIGGERS_AVAILABLE");
			        final o0_2 owner = (o0_2) utils.b;
			        final u_2 receiver = new u_2(owner);
			        G.h_2.registerReceiver(owner.a, receiver, filter, 2);
			        utils.zzj().B.a("Registered app receiver");
		        }
	        }
	        o0_2.d(prefs);
	        final B0_2 storedConsent = prefs.y();
	        final boolean consentDefaultsEnabled = zzne.zza();
	        final A0_2 analyticsStorage = A0_2.ANALYTICS_STORAGE;
	        final z0_2 uninitialized = z0_2.UNINITIALIZED;
	        final long startTime = measurement.V;
	        final I0_2 frontend = measurement.D;
	        final int storedSource = storedConsent.b;
	        B0_2 consent;
	        // Manifest storage defaults win at source -10 when at least one of them is set and
	        // prefs.r(-10) allows it. Otherwise, when j().u() holds an id and the stored source is
	        // 0, 10, 30 or 40, an all-null consent is applied at -10 and the stored one is kept.
	        // Failing that, the init parameters supply consent at source 30 only when no id is
	        // present, prefs.r(30) allows it and q() accepts the parsed value.
	        if (consentDefaultsEnabled && settings.x(null, P2.v_2.Q0)) {
		        final z0_2 adStorage = settings.t("google_analytics_default_allow_ad_storage", false);
		        final z0_2 analytics = settings.t("google_analytics_default_allow_analytics_storage", false);
		        if (adStorage == uninitialized && analytics == uninitialized || !prefs.r(-10)) {
			        if (!TextUtils.isEmpty(measurement.j().u())
					        && (storedSource == 0 || storedSource == 30 || storedSource == 10 || storedSource == 30 || storedSource == 30 || storedSource == 40)) {
				        o0_2.b(frontend);
				        frontend.x(new B0_2(null, null, -10), startTime, false);
				        consent = null;
			        } else if (!TextUtils.isEmpty(measurement.j().u()) || initParams == null || initParams.zzg == null
					        || !prefs.r(30) || !(consent = B0_2.d(30, initParams.zzg)).q()) {
				        consent = null;
			        }
		        }
		        else {
			        final EnumMap<A0_2, z0_2> defaults = new EnumMap<>(A0_2.class);
			        defaults.put(A0_2.AD_STORAGE, adStorage);
			        defaults.put(analyticsStorage, analytics);
			        consent = new B0_2(defaults, -10);
		        }
	        } 
	        else {
		        // This older branch reads the same manifest keys as nullable Booleans, so an
		        // absent key is null rather than UNINITIALIZED.
		        final Boolean adStorageDefault = settings.v("google_analytics_default_allow_ad_storage");
		        final Boolean analyticsDefault = settings.v("google_analytics_default_allow_analytics_storage");
		        if ((adStorageDefault != null || analyticsDefault != null) && prefs.r(-10)) {
			        consent = new B0_2(adStorageDefault, analyticsDefault, -10);
		        } 
		        else if (TextUtils.isEmpty(measurement.j().u())
				        || storedSource != 0 && storedSource != 30 && storedSource != 10 && storedSource != 30 && storedSource != 30 && storedSource != 40) {
			        if (!TextUtils.isEmpty(measurement.j().u()) || initParams == null || initParams.zzg == null
					        || !prefs.r(30) || !(consent = B0_2.d(30, initParams.zzg)).q()) {
				        consent = null;
			        }
		        }
		        else {
			        o0_2.b(frontend);
			        frontend.x(new B0_2(null, null, -10), startTime, false);
			        consent = null;
		        }
	        }
	        // A resolved consent is applied with the start time V; with none, the stored consent
	        // from y() is passed to w() instead.
	        if (consent != null) {
		        o0_2.b(frontend);
		        frontend.x(consent, startTime, settings.x(null, P2.v_2.T0));
	        }
	        else {
		        consent = storedConsent;
	        }
	        o0_2.b(frontend);
	        frontend.w(consent);
	        prefs.l();
	        // The source of the stored DMA settings decides, through B0_2.h, whether a default at
	        // -10 may replace them.
	        final int dmaSource = P2.n_2.b(prefs.w().getString("dma_consent_settings", null)).a;
	        // Records whether a manifest ad-user-data default was applied; the fallback below runs
	        // only when none was.
	        boolean adUserDataApplied = false;
	        if (zzne.zza() && settings.x(null, P2.v_2.Q0)) {
		        final z0_2 adPersonalization = settings.t("google_analytics_default_allow_ad_personalization_signals", true);
		        if (adPersonalization != uninitialized) {
			        o0_2.c(logger);
			        logger.C.b("Default ad personalization consent from Manifest", adPersonalization);
		        }
		        final z0_2 adUserData = settings.t("google_analytics_default_allow_ad_user_data", true);
		        if (adUserData != uninitialized && B0_2.h(-10, dmaSource)) {
			        o0_2.b(frontend);
			        final EnumMap<A0_2, z0_2> dmaDefaults = new EnumMap<>(A0_2.class);
			        dmaDefaults.put(A0_2.AD_USER_DATA, adUserData);
			        frontend.v(new P2.n_2(dmaDefaults, -10, null, null), settings.x(null, P2.v_2.T0));
			        adUserDataApplied = true;
		        }
	        } 
	        else {
		        final Boolean adUserDataDefault = settings.v("google_analytics_default_allow_ad_user_data");
		        if (adUserDataDefault != null && B0_2.h(-10, dmaSource)) {
			        o0_2.b(frontend);
			        frontend.v(new P2.n_2(adUserDataDefault, -10, null, null), settings.x(null, P2.v_2.T0));
			        adUserDataApplied = true;
		        }
	        }
	        if (!adUserDataApplied) {
		        // The fallback mirrors the storage case. With an id present and a stored source of
		        // 0 or 30, an all-null setting is applied at -10. Otherwise, with no id, the init
		        // parameters may supply settings at source 30, which are applied only when at
		        // least one entry is not UNINITIALIZED.
		        if (!TextUtils.isEmpty(measurement.j().u()) && (dmaSource == 0 || dmaSource == 30)) {
			        o0_2.b(frontend);
			        frontend.v(new P2.n_2((Boolean) null, -10, (Boolean) null, (String) null),
					        settings.x(null, P2.v_2.T0));
		        }
		        else {
			        if (TextUtils.isEmpty(measurement.j().u()) && initParams != null && initParams.zzg != null && B0_2.h(30, dmaSource)) {
				        final P2.n_2 dmaConsent = P2.n_2.a(30, initParams.zzg);
				        final Iterator iterator = dmaConsent.e.values().iterator();
				        boolean hasSetting = false;
				        while (iterator.hasNext()) {
					        if ((z0_2) iterator.next() != uninitialized) {
						        hasSetting = true;
						        break;
					        }
				        }
				        if (hasSetting) {
					        o0_2.b(frontend);
					        frontend.v(dmaConsent, settings.x(null, P2.v_2.T0));
				        }
			        }
			        // The personalized-ads property comes from the init parameters only when no id
			        // is present and C holds no value yet, so an existing value is kept.
			        if (TextUtils.isEmpty(measurement.j().u()) && initParams != null && initParams.zzg != null && prefs.C.r() == null) {
				        final Boolean personalizedAds = P2.n_2.c(initParams.zzg);
				        if (personalizedAds != null) {
					        o0_2.b(frontend);
					        frontend.K(initParams.zze, "allow_personalized_ads", personalizedAds.toString(), false);
				        }
			        }
		        }
	        }

	        final Boolean tcfEnabled = settings.v("google_analytics_tcf_data_enabled");
	        // A missing manifest flag counts as enabled; only an explicit false skips the listener
	        // registration.
	        if (tcfEnabled == null ? true : tcfEnabled.booleanValue()) {
		        o0_2.c(logger);
		        logger.B.a("TCF client enabled.");
		        o0_2.b(frontend);
		        frontend.l();
		        frontend.zzj().B.a("Register tcfPrefChangeListener.");
			    // The listener is built once and reused, so a later run registers the same H
			    // object instead of a new one.
			    if (frontend.H == null) {
				    final o0_2 owner = (o0_2) frontend.b;
				    frontend.I = new O0_2(frontend, owner, 1);
				    final N0 listener = new N0();
				    listener.a = frontend;
				    frontend.H = listener;
			    }
			    frontend.j().v().registerOnSharedPreferenceChangeListener(frontend.H);
			    o0_2.b(frontend);
			    frontend.Q();
		    }
	        final Y_2 firstOpen = prefs.v;
			// First-open time is stored only when none is recorded yet, that is when the stored
			// value reads 0.
			if (firstOpen.a() == 0L) {
				o0_2.c(logger);
				final Long firstOpenTime = startTime;
				logger.C.b("Persisting first open", firstOpenTime);
				firstOpen.b(startTime);
			}
			o0_2.b(frontend);
			final a0_2 referrer = frontend.E;
			// M in the referrer's preferences is cleared only when both c() and d() hold.
			if (referrer.c() && referrer.d()) {
				final V_2 referrerPrefs = referrer.b.v;
				o0_2.d(referrerPrefs);
				referrerPrefs.M.s(null);
			}
			// When f() is false nothing is collected. If e() is still true, missing permissions
			// and an unregistered receiver or service are logged before the final warning.
			if (!measurement.f()) {
				if (measurement.e()) {
					o0_2.d(utils);
					if (!utils.t0("android.permission.INTERNET")) {
						o0_2.c(logger);
						logger.u.a("App is missing INTERNET permission");
					}
					if (!utils.t0("android.permission.ACCESS_NETWORK_STATE")) {
						o0_2.c(logger);
						logger.u.a("App is missing ACCESS_NETWORK_STATE permission");
					}
					final Context context = measurement.a;
					if (!E2.b_2.a(context).f() && !settings.E()) {
						if (!I1_2.W(context)) {
							o0_2.c(logger);
							logger.u.a("AppMeasurementReceiver not registered/enabled");
						}
						if (!I1_2.h0(context)) {
							o0_2.c(logger);
							logger.u.a("AppMeasurementService not registered/enabled");
						}
					}
					o0_2.c(logger);
					logger.u.a("Uploading is not possible. App measurement disabled");
				}
			} 
			else {
				// An app id counts as present when j().u() is non-empty, or else when B is
				// non-empty after q().
				boolean hasAppId = !TextUtils.isEmpty(measurement.j().u());
				final t_2 appInstanceId = prefs.w;
				if (!hasAppId) {
					final I_2 ids = measurement.j();
					ids.q();
					hasAppId = !TextUtils.isEmpty(ids.B);
				}
				if (hasAppId) {
					measurement.n();
					final String gmpAppId = measurement.j().u();
					prefs.l();
					final String storedGmpAppId = prefs.w().getString("gmp_app_id", null);
					final I_2 ids = measurement.j();
					ids.q();
					final String admobAppId = ids.B;
					prefs.l();
					// When c0 reports that the ids changed from the stored ones, the preferences
					// are wiped, but measurement_enabled is read first and restored, so it is the
					// only entry that survives. Storage is then reset, first open is set to the
					// start time and the instance id is cleared.
					if (I1_2.c0(gmpAppId, storedGmpAppId, admobAppId, prefs.w().getString("admob_app_id", null))) {
						o0_2.c(logger);
						logger.A.a("Rechecking which service to use due to a GMP App Id change");
						prefs.l();
						prefs.l();
						Boolean measurementEnabled;
						if (prefs.w().contains("measurement_enabled")) {
							measurementEnabled = prefs.w().getBoolean("measurement_enabled", true);
						} 
						else {
							measurementEnabled = null;
						}
						final SharedPreferences.Editor edit2 = prefs.w().edit();
						edit2.clear();
						edit2.apply();
						if (measurementEnabled != null) {
							prefs.l();
							final SharedPreferences.Editor edit3 = prefs.w().edit();
							edit3.putBoolean("measurement_enabled", measurementEnabled);
							edit3.apply();
						}
						measurement.k().v();
						measurement.I.B();
						measurement.I.y();
						firstOpen.b(startTime);
						appInstanceId.s(null);
					}
					
					// The current ids are written back on every pass that has an id, so the next
					// start compares against them.
					final String newGmpAppId = measurement.j().u();
					prefs.l();
					final SharedPreferences.Editor edit4 = prefs.w().edit();
					edit4.putString("gmp_app_id", newGmpAppId);
					edit4.apply();
					
					final I_2 newIds = measurement.j();
					newIds.q();
					final String newAdmobAppId = newIds.B;
					prefs.l();
					final SharedPreferences.Editor edit5 = prefs.w().edit();
					edit5.putString("admob_app_id", newAdmobAppId);
					edit5.apply();
				} 
				// Without analytics storage consent, the stored instance id is cleared before it
				// is passed to U.
				if (!prefs.y().i(analyticsStorage)) {
					appInstanceId.s(null);
				}
				
				o0_2.b(frontend);
				frontend.U(appInstanceId.r());
				o0_2.d(utils);
				boolean hasRemoteConfig = false;
				// The class lookup only tests that the class is present; the loaded class is not
				// used.
				try {
					((o0_2) utils.b).a.getClassLoader().loadClass("com.google.firebase.remoteconfig.FirebaseRemoteConfig");
					hasRemoteConfig = true;
				} 
				catch (ClassNotFoundException e) {
					// Remote Config is not part of the app
				}
				// When that class is absent, rollouts left in L are logged and cleared.
				if (!hasRemoteConfig) {
					final t_2 rollouts = prefs.L;
					if (!TextUtils.isEmpty(rollouts.r())) {
						o0_2.c(logger);
						logger.x.a("Remote config removed with active feature rollouts");
						rollouts.s(null);
					}
				}
				
				boolean canCollect = !TextUtils.isEmpty(measurement.j().u());
				if (!canCollect) {
					final I_2 ids = measurement.j();
					ids.q();
					canCollect = !TextUtils.isEmpty(ids.B);
				}
				if (canCollect) {
					final boolean enabled = measurement.e();
					final SharedPreferences deferredPrefs = prefs.d;
					// The deferred setting is stored as the opposite of e() only when no such
					// preference exists yet and the manifest does not explicitly set collection as
					// deactivated.
					if (deferredPrefs == null || !deferredPrefs.contains("deferred_analytics_collection")) {
						final Boolean deactivated = settings.v("firebase_analytics_collection_deactivated");
						if (!(deactivated != null && deactivated.booleanValue())) {
							prefs.u(!enabled);
						}
					}
					if (enabled) {
						o0_2.b(frontend);
						frontend.N();
					}
					// Collection then starts: K() on the tracker, w with a fresh reference, and a
					// task on the service carrying I(false) app data and the saved consent bundle.
					final q1_2 tracker = measurement.y;
					o0_2.b(tracker);
					tracker.f.K();
					measurement.m().w(new AtomicReference<>());
					final c1_2 service = measurement.m();
					final Bundle consentSettings = prefs.O.A();
					service.l();
					service.q();
					final L1_2 appData = service.I(false);
					service.v(new A8.g_2(service, appData, consentSettings, 10));
				}
	        }
	        if (zzpg.zza() && settings.x(null, P2.v_2.A0)) {
				o0_2.d(utils);
				utils.l();
				// With the flag set and x0() equal to 1, the n0_2 job runs on a new thread against
				// the frontend, so this job does not wait for it.
				if (utils.x0() == 1L) {
					o0_2.b(frontend);
					final n0_2 task = new n0_2(0);
					task.b = frontend;
					new Thread(task).start();
				}
			}
			// E is set only after every step above has run without throwing.
			prefs.E.a(true);
	        break;
		}
		case 11: {
			final q0_2 handler = (q0_2) secondary;
			handler.a.T();
			final P2.e_2 entry = ((P2.e_2) primary);
			final Object payload = entry.c.v();
			final E1_2 manager = handler.a;
			// A null c.v() sends the entry to h and a non-null one sends it to C. Both need F to
			// find app data for the key in entry.a, and nothing happens when it returns null.
			if (payload == null) {
				final String query = entry.a;
				K_2.i(query);
				final L1_2 appData = manager.F(query);
				if (appData != null) {
					manager.h(entry, appData);
				} 
			}
			else {
				final String query = entry.a;
				K_2.i(query);
				final L1_2 appData = manager.F(query);
				if (appData != null) {
					manager.C(entry, appData);
				}
			}
			break;
	    }
			
	    case 12: {
	    	final I0_2 q = ((I0_2) primary);
	        q.l();
	        // Runs only on API level 30 and higher; below that, R() is not called either.
	        if (Build.VERSION.SDK_INT >= 30) {
		        final SparseArray sparseArray = q.j().x();
		        for (final x1 trigger : (List<x1>) secondary) {
			        // A trigger is skipped when the stored map already has its key c with a value
			        // at least its b. Example: stored 7 for key 3 skips (c=3, b=7) and (c=3, b=5)
			        // but queues (c=3, b=8).
			        if (sparseArray.contains(trigger.c) && (Long) sparseArray.get(trigger.c) >= trigger.b) {
				        continue;
			        }
			        q.M().add(trigger);
		        }
				// R() runs once after the loop, even when nothing was queued.
				q.R();
	        }
			break;
	    }
			
	    case 13: {
	    	final I0_2 frontend = ((AppMeasurementDynamiteService) secondary).a.D;
	    	o0_2.b(frontend);
	    	frontend.y((R9.a_2) primary);
	    	break;
	    }

		case 14: {
	        final o0_2 owner = (o0_2) ((I0_2) primary).b;
	        final I_2 ids = owner.j();
	        final String previous = ids.E;
	        final String s = (String) secondary;
	        // v() runs only when an earlier non-null value differs from the new one. Example: "a"
	        // to "b" or "a" to null triggers it; null to "b", or "a" to "a", does not.
	        final boolean changed = previous != null && !previous.equals(s);
	        ids.E = s;
	        if (changed) {
		        owner.j().v();
	        }
	        break;
	    }
		
	    case 15: {
	    	final I0_2 q = ((I0_2) secondary);
	        final x0_2 o = q.o();
	        Long sessionId;
	        // A session id is returned only with analytics storage consent, s(now) false and a
	        // non-zero stored G; in every other case the receiver is sent null.
	        if (!o.j().y().i(A0_2.ANALYTICS_STORAGE)) {
		        o.zzj().z.a("Analytics storage consent denied; will not get session id");
		        sessionId = null;
	        }
	        else {
		        final V_2 sessionPrefs = o.j();
		        if (!sessionPrefs.s(System.currentTimeMillis()) && o.j().G.a() != 0L) {
			        sessionId = o.j().G.a();
		        }
		        else {
			        sessionId = null;
		        }
	        }
	        final o0_2 owner = (o0_2) q.b;
	        final zzdg receiver = (zzdg) primary;
	        if (sessionId != null) {
		        final I1_2 utils = owner.z;
		        o0_2.d(utils);
		        utils.N(receiver, sessionId);
	        }
	        else {
		        // A RemoteException from sending null is only logged, so the job ends normally.
		        try {
			        receiver.zza(null);
		        }
		        catch (RemoteException e) {
			        final M logger = owner.w;
			        o0_2.c(logger);
			        logger.u.b("getSessionId failed with exception", e);
		        }
	        }
	        break;
	    }
	    
		case 16: {
	        final x0_2 w2 = ((I0_2) secondary);
	        final V_2 consentPrefs = w2.j();
	        consentPrefs.l();
	        consentPrefs.l();
	        final String sv = consentPrefs.w().getString("dma_consent_settings", (String)null);
	        final P2.n_2 stored = P2.n_2.b(sv);
	        final P2.n_2 o3 = ((P2.n_2) primary);
	        // The proposal is stored only when B0_2.h accepts its source over the stored one;
	        // otherwise it is logged and dropped with nothing written.
	        if (B0_2.h(o3.a, stored.a)) {
		        final SharedPreferences.Editor edit = consentPrefs.w().edit();
		        edit.putString("dma_consent_settings", o3.b);
		        edit.apply();
		        w2.zzj().C.b("Setting DMA consent(FE)", o3);
		        final o0_2 owner = (o0_2) w2.b;
		        final c1_2 m2 = owner.m();
		        m2.l();
		        m2.q();
		        // After storing, a d1_2 task is queued on the service when F() is false or
		        // k().v0() is at least 241200; otherwise x(false) is called.
		        if (!m2.F() || m2.k().v0() >= 241200) {
			        final c1_2 m3 = owner.m();
			        m3.l();
			        m3.q();
			        final d1_2 task = new d1_2(0);
			        task.b = m3;
			        m3.v(task);
		        } 
				else {
			        owner.m().x(false);
				}
	        }
			else {
		        final Integer proposedSource = o3.a;
		        w2.zzj().A.b("Lower precedence consent source ignored, proposed source", proposedSource);
			}
	        break;
	    }
		
		case 17:
	    	((I0_2) secondary).F((Boolean) primary, true);
	    	break;
			
		case 18: {
			final c1_2 m3 = ((c1_2)secondary);
			final F_2 e = m3.e;
			if (e != null) {
				try {
					final Z0_2 screen = ((Z0_2) primary);
					// A null screen is sent as 0 and two nulls together with the package name. H()
					// runs only after a successful send, and both a missing connection e and a
					// RemoteException are logged instead.
					if (screen != null) {
						final String packageName = ((o0_2) m3.b).a.getPackageName();
						e.C(screen.c, screen.a, screen.b, packageName);
					} 
					else {
						final String packageName = ((o0_2) m3.b).a.getPackageName();
						e.C(0L, (String) null, (String) null, packageName);
					}
					m3.H();
				}
				catch (RemoteException ex) {
					m3.zzj().u.b("Failed to send current screen to the service", ex);
				}
			} 
			else {
				m3.zzj().u.a("Failed to send current screen to service");
			}
			break;
	    }
		
		case 19: {
			final l1_2 connection = ((l1_2) secondary);
			final c1_2 s2 = connection.c;
			s2.l();
			// e is cleared only when it was set, so a repeated disconnect logs nothing and y()
			// runs only once for each connection that was set.
			if (s2.e != null) {
				s2.e = null;
				s2.zzj().C.b("Disconnected from device MeasurementService", (ComponentName) primary);
				s2.l();
				s2.y();
			}
			break;
	    }
		
		case 20: {
			final E1_2 manager = (E1_2) primary;
			manager.T();
			manager.zzl().l();
			// The list is created on first use, and the runnable in secondary is appended before
			// V() runs, so V() already sees it.
			if (manager.D == null) {
				manager.D = new ArrayList<Runnable>();
			}
			manager.D.add((Runnable) secondary);
			manager.V();
			break;
	    }
	    
	    case 21:
	        ((b9.k_2) secondary).b((z_2) primary);
	        break;

	    case 22:
	    	((b9.k_2) primary).b((c9.d_2) secondary);
	    	break;
		    
		case 23: {
			final com.google.firebase.storage.o_2 k = (com.google.firebase.storage.o_2) secondary;
			// Converts fields o and p through two helpers, runs app.b(), then passes the app's
			// field a together with both results to primary.
			final String name = E2.a_2.B0(k.o);
			final String length = E2.a_2.A0(k.p);
	        final d4.i app = k.k.b.a;
	        app.b();
	        ((u5.b_2) primary).m(app.a, name, length);
	        break;
		}
	    case 24: {
			int count = 0;
			// Runs the Runnable in primary, then keeps drawing the next one from the dispatcher
			// with W() until it returns null. A throwable from any task is passed to E_2.n instead
			// of ending the loop.
			while (true) {
				try {
					((Runnable) primary).run();
				} 
				catch (final Throwable e) {
					E_2.n(H8.k_2.a, e);
				}
				final g9.i dispatcher = ((g9.i) secondary);
				final Runnable next = dispatcher.W();
				if (next == null) {
					return;
				} 
				// primary is overwritten with each next task, so a rescheduled run resumes from
				// the first task not yet run.
				primary = next;
				// After a batch of tasks, give the underlying dispatcher a chance to run others
				if (++count < 16) {
					continue;
				}
				// From the sixteenth task on, every turn asks inner.V(); when it is true, this
				// instance is handed to inner.B and the loop ends, and otherwise it continues
				// without resetting count. Example: after tasks 1 to 15 the loop continues
				// directly; after task 16, V() returning false lets task 17 run, and V() is asked
				// again after it.
				final z_2 inner = dispatcher.c;
				if (inner.V()) {
					inner.B(dispatcher, this);
					return;
				}
			}
		}
	    case 25:
	    	deliverPayload();
	        break;
			
		case 26: {
	        final k1.c_2 d = (k1.c_2) primary;
			final k1.i result = ((k1.i) secondary);
	        // Reports the result with a null purchase list to the listener held in the broadcast's
	        // c; without a listener only a message is logged.
	        final k1.r listener = ((k1.E_2) d.d.c).a;
	        final h5.d_2 broadcast = d.d;
	        if (listener != null) {
		        ((k1.E_2) broadcast.c).a.onPurchasesUpdated(result, null);
	        }
	        else {
		        zzb.zzk("BillingClient", "No valid listener is set in BroadcastManager");
	        }
	        break;
	    }
		    
	    case 27: {
			reportInvalidPurchaseResponse();
			break;
	    }
	    
	    case 28: {
			reportPurchaseHistoryError();
			break;
	    }
		    
	    default: {
			// Cancels primary with interruption only while it is neither done nor cancelled, then
			// logs and runs the optional fallback in secondary; a finished or cancelled future
			// leaves the fallback unrun.
			final Future pending = (Future) primary;
			if (!pending.isDone() && !pending.isCancelled()) {
				pending.cancel(true);
				zzb.zzk("BillingClient", "Async task is taking too long, cancel it!");
				final Runnable runnable2 = (Runnable) secondary;
				if (runnable2 != null) {
					runnable2.run();
				}
			}
		}
	    }
	}
	
	@Override
	public String toString() {
		// Only kind 5 has a custom form: a helper built for this object gets a new holder appended
		// to its chain, and that holder points at the callback in secondary. Every other kind uses
		// Object's form.
		switch (kind) {
		case 5: {
			final t_2 helper = G2.h_2.p0(this);
			final Z4.e_2 holder = new Z4.e_2(24);
			((Z4.e_2) helper.e).d = holder;
			helper.e = holder;
			holder.c = (d5.h_2) secondary;
			return helper.toString();
		}
		default:
			return super.toString();
		}
	}
	
	/**
	 * Records an entry built from 24, 13 and C_2.k on primary's f, then reports C_2.k with null to
	 * the use case in secondary.
	 */
	private void reportPurchaseHistoryError() {
		((k1.c_2)primary).f.r(com.bumptech.glide.d_2.o0(24, 13, C_2.k));
		((com.revenuecat.purchases.google.usecase.b_2)secondary).a(C_2.k, null);
	}
	
	/**
	 * Same pattern as the history error, but the entry is built from 24, 3 and C_2.k, and the use
	 * case in secondary receives C_2.k.
	 */
	private void reportInvalidPurchaseResponse() {
		((k1.c_2)primary).f.r(com.bumptech.glide.d_2.o0(24, 3, C_2.k));
		((com.revenuecat.purchases.google.usecase.a_2)secondary).c(C_2.k);
	}

	/**
	 * Fills missing fields of the zzbg part of the payload from the client's source, then hands
	 * the payload to one target for each distinct Uri.
	 */
	private void deliverPayload() {
		j2.h_2 d = (j2.h_2) primary;
		j2.e_2 client = d.a;
		final zzbg data = (zzbg) d.a(zzbg.class);
		// A missing client id is filled from the source; the two other fields are filled only when
		// client.a_3 is set and zzd() is empty.
		final boolean noClientId = TextUtils.isEmpty(data.zze());
		final zzbx source = (zzbx) client.e;
		if (noClientId) {
			data.zzj(source.zzi().zzb());
		}
		if (client.a_3 && TextUtils.isEmpty(data.zzd())) {
			final zzbk info = source.zze();
			data.zzi(info.zza());
			data.zzh(info.zzb());
		}
        Iterator it = ((j2.m_2) secondary).b.iterator();
        if (it.hasNext()) {
        	g9.o_2.q(it.next());
			throw null;
        }
		K_2.h("deliver should be called from worker thread");
		K_2.a("Measurement must be submitted", d.c);
        // Targets are deduplicated by Uri, so the first target for each Uri receives the payload
        // and later ones are skipped. Example: targets with Uris A, B, A deliver only to the first
        // two.
        final ArrayList targets = d.h;
        if (!targets.isEmpty()) {
	        final HashSet<Uri> set = new HashSet<>();
	        for (j2.n_2 t : (ArrayList<j2.n_2>) targets) {
	        	final Uri q = t.zzb();
		        if (!set.contains(q)) {
			        set.add(q);
					t.d(d);
		        }
	        }
        }
	}
}
