package com.hbb20.countrypicker;

import android.util.SparseIntArray;

import t2.a_2;

/**
 * Declares nothing beyond a_2 apart from the static block below.
 */
public class DataBinderMapperImpl extends a_2 {

    // Empty layout id lookup table.
    static {
        new SparseIntArray(0);
    }
}
