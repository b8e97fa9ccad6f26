package com.pos.goe.ui.orders;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.g_2;
import androidx.recyclerview.widget.RecyclerView;

import base.BaseFragment;

import com.bumptech.glide.d_2;
import com.google.firebase.auth.FirebaseAuth;
import com.pos.goe.R;
import com.pos.goe.data.model.base.BusinessModel;
import com.pos.goe.data.model.base.SubscriptionModel;
import com.pos.goe.data.model.base.UserModel;

import factory.ViewModelFactory;

import java.util.ArrayList;

import observer.LambdaObserver;

import orderlist.OrdersAdapter;
import orderlist.OrdersCallback;
import orderlist.OrdersViewModel;

import viewmodel.ViewModelResolver;

public final class OrdersFragment extends BaseFragment {

    public g_2 binding;
    public OrdersViewModel viewModel;
    public UserModel user;
    public BusinessModel business;
    public SubscriptionModel subscription;
    public int orderCount;
    public OrdersAdapter adapter;
    public ArrayList orders;

    public static final int DEFAULT_SELECTION = 0;


    @Override public final View I(LayoutInflater inflater, ViewGroup container) {
        // Inflate the layout for this fragment
        View view = getLayoutInflater().inflate(R.layout.fragment_orders, container, false);
        // Id of the view that is checked next, reported if it is missing
        int missingId = R.id.et_search;
        // Each lookup runs only if the previous one succeeded, and missingId is moved forward just
        // before each lookup. If rv_order is absent, missingId already holds R.id.rv_order when
        // the chain falls through to the throw.
        SearchView searchView = (SearchView) d_2.m(view, R.id.et_search);
        if (searchView != null) {
            missingId = R.id.img_order_empty;
            ImageView emptyImage = (ImageView) d_2.m(view, R.id.img_order_empty);
            if (emptyImage != null) {
                missingId = R.id.layout_no_data;
                LinearLayout noDataLayout = (LinearLayout) d_2.m(view, R.id.layout_no_data);
                if (noDataLayout != null) {
                    missingId = R.id.rv_order;
                    RecyclerView orderList = (RecyclerView) d_2.m(view, R.id.rv_order);
                    if (orderList != null) {
                        binding = new g_2((ConstraintLayout) view, searchView, emptyImage, noDataLayout, orderList, 14);
                        return binding.b();
                    }
                }
            }
        }
        // The numeric id is turned into its resource name, so the message names the missing view
        // instead of a bare number.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onViewCreated(final View view, Bundle savedInstanceState) {
        trackScreen("ongoing orders","orders","OrdersFragment");

        ViewModelFactory factory = ViewModelFactory.Companion.getInstance(Y());

        viewModel = (OrdersViewModel) new ViewModelResolver(this,factory).get(OrdersViewModel.class);

        FirebaseAuth auth = FirebaseAuth.getInstance();

        // The user is kept in a field as well as being used for the owner id below.
        user = getSession().getUser();

        // The query is keyed by the owner uid converted to text, the same way as in the discount
        // screens. Updates reach an OrdersCallback built with this fragment and the argument 2.
        viewModel.repository.getOngoingOrders(String.valueOf(user.getOwnerUid())).observe(y(),
            new LambdaObserver(8, new OrdersCallback(this, 2)));

    }


}
