// Stand-in for RecyclerRefreshLayout (com.dinuscxj.refresh), written for this project because no registry serves it.
package com.dinuscxj.refresh;

/** The states a refresh view is told about by RecyclerRefreshLayout. */
public interface IRefreshStatus {
    void reset();

    void refreshing();

    void refreshComplete();

    void pullToRefresh();

    void releaseToRefresh();

    void pullProgress(float pullDistance, float pullProgress);
}
