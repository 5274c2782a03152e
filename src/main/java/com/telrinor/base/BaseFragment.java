package com.telrinor.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

/**
 * Fragment that inflates getLayoutResId() into parentView, binds it and then calls initDatas().
 */
public abstract class BaseFragment extends Fragment {

    protected View parentView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        parentView = inflater.inflate(getLayoutResId(), container, false);
        ButterKnife.bind(this, parentView);
        return parentView;
    }

    // initDatas runs once the view is the fragment's, as several screens call getView() in it.
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initDatas();
    }

    public abstract int getLayoutResId();

    public abstract void initDatas();
}
