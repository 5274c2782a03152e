package com.telrinor.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

/**
 * Fragment that inflates getLayoutResId() into parentView, binds it and then calls initDatas(), once per
 * fragment: a pager that destroys the view gets the same view back, as initDatas registers with EventBus.
 */
public abstract class BaseFragment extends Fragment {

    protected View parentView;
    private boolean initialized;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (parentView == null) {
            parentView = inflater.inflate(getLayoutResId(), container, false);
            ButterKnife.bind(this, parentView);
        } else if (parentView.getParent() != null) {
            ((ViewGroup) parentView.getParent()).removeView(parentView);
        }
        return parentView;
    }

    // initDatas runs once the view is the fragment's, as several screens call getView() in it.
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!initialized) {
            initialized = true;
            initDatas();
        }
    }

    public abstract int getLayoutResId();

    public abstract void initDatas();
}
