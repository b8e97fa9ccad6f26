/*
 * One class serving many small interfaces, with the final kind field steering createCollection and
 * getConstantValue. Identifier lookups go to IdentifierLookup, and compareVersions combines two
 * lookups from another IdentifierSource into a ComparisonResult. The other methods return fixed
 * values or read a CountState, and no method changes any field.
 */
package app.data.types;

import resolvers.TypeResolver;

import factories.ListFactory;

import collections.CollectionFactory;

import constants.ConstantSource;

import identifiers.ComparisonResult;
import identifiers.IdentifierLookup;
import identifiers.IdentifierSource;
import identifiers.ValueSource;

import events.EventSink;

import state.CountState;

import filters.ElementFilter;
import filters.Resettable;

import android.content.Context;
import android.graphics.Path;

import com.google.android.gms.internal.measurement.zzmz;
import com.google.android.gms.internal.measurement.zzpa;

import f1.ItemCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.TreeMap;
import java.util.TreeSet;

import registry.ActivityResultRegistry;

public final class TypeAdapter implements TypeResolver, ListFactory, CollectionFactory,
        ConstantSource, IdentifierSource, ValueSource, EventSink, ElementFilter, Resettable {
    public final int kind;

    /**
     * Both arguments are ignored and kind is fixed at 8, which falls to the TreeMap branch of
     * createCollection and the default branch of getConstantValue.
     */
    public TypeAdapter(ItemCallback itemCallback, ActivityResultRegistry activityResultRegistry) {
        this.kind = 8;
    }

    public TypeAdapter(int kind) {
        this.kind = kind;
    }

    /**
     * Builds a fresh Path holding one straight segment; kind plays no part.
     */
    public static Path createLine(float x1, float y1, float x2, float y2) {
        Path path = new Path();
        path.moveTo(x1, y1);
        path.lineTo(x2, y2);
        return path;
    }

    @Override
    public Object newList() {
        return new ArrayList();
    }

    @Override
    public String resolveName(String fallback, String value) {
        return null;
    }

    @Override
    public int getIdentifier(Context context, String name) {
        return IdentifierLookup.lookup(context, name);
    }

    @Override
    public void onEvent(int code, Serializable data) {
    }

    /**
     * Calls fallbackResolver twice, the second time with required set to true. Example: identifier
     * 5 and flagged 3 give order -1, identifier 0 and flagged 2 give 1, and equal non-zero values
     * such as 4 and 4 also give 1.
     */
    @Override
    public ComparisonResult compareVersions(Context context, String name,
            IdentifierSource fallbackResolver) {
        ComparisonResult result = new ComparisonResult();
        result.identifier = fallbackResolver.getIdentifier(context, name);
        result.flaggedIdentifier = fallbackResolver.getIdentifierWithFlag(context, name, true);
        int i = result.identifier;
        // 0 when both are zero, -1 when the flagged value is lower, 1 otherwise.
        result.order = (i == 0 && result.flaggedIdentifier == 0) ? 0 : (result.flaggedIdentifier < i ? -1 : 1);
        return result;
    }

    @Override
    public int getIdentifierWithFlag(Context context, String name, boolean required) {
        return IdentifierLookup.lookupWithFlag(context, name, required);
    }

    /**
     * value must be a CountState or the cast throws ClassCastException; isVisible below has the
     * same requirement.
     */
    public int getCount(Object value) {
        return ((CountState) value).count;
    }

    public boolean isVisible(Object value) {
        return ((CountState) value).visible;
    }

    @Override
    public boolean acceptsAll(Object value) {
        return true;
    }

    @Override
    public void reset() {
    }

    @Override
    public Object createCollection() {
        // Kind 3 yields a TreeSet, kind 4 an ArrayList, and every other kind, including 0, 6 and
        // 8, a TreeMap.
        int i = this.kind;
        if (i != 3) {
            return i != 4 ? new TreeMap() : new ArrayList();
        }
        return new TreeSet();
    }

    @Override
    public Object getConstantValue() {
        // Kinds 17 to 28 each select one static getter and any other kind takes the default;
        // branches with an (int) cast return a boxed Integer.
        return switch (this.kind) {
            case 17 -> (int) zzmz.zzaj();
            case 18 -> (int) zzmz.zzaf();
            case 19 -> (int) zzmz.zzj();
            case 20 -> zzmz.zzb();
            case 21 -> zzmz.zzaa();
            case 22 -> zzmz.zzo();
            case 23 -> zzmz.zzu();
            case 24 -> zzmz.zzq();
            case 25 -> zzmz.zzai();
            case 26 -> zzpa.zzf();
            case 27 -> zzpa.zze();
            case 28 -> zzmz.zzd();
            default -> (int) zzmz.zzk();
        };
    }
}
