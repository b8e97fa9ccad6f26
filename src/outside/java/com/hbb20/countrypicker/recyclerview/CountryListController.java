/*
 * Epoxy controller whose untyped buildModels passes the data to Helpers.checkValue, casts it to
 * a_2 and delegates to the typed overload, which ends by throwing null.
 */
package com.hbb20.countrypicker.recyclerview;

import com.airbnb.epoxy.TypedEpoxyController;

import n9.a_2;

import nc.p0_2;

import util.Helpers;

public final class CountryListController extends TypedEpoxyController {

    @Override
    public void buildModels(Object data) {
        Helpers.checkValue(data);
        buildModels((a_2) data);
    }

    public void buildModels(a_2 data) {
        p0_2.k(data, "data");
        throw null;
    }
}
