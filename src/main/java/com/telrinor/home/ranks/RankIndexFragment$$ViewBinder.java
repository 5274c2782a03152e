/*
 * Binds the ranking screen's nine tab containers into the fragment's rankTabs list and clears that
 * list on unbind; bind must run before the fragment reads rankTabs.
 */
package com.telrinor.home.ranks;

import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.telrinor.R;

public class RankIndexFragment$$ViewBinder<T extends RankIndexFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // List order follows the ids, so index 0 is rankTab1 and index 8 is rankTab9, and switchTab
    // relies on that index; a missing id makes the lookup fail instead of leaving a null entry.
    target.rankTabs = ButterKnife.Finder.listOf(
      finder.<FrameLayout>findRequiredView(source, R.id.rankTab1, "field 'rankTabs'"), 
        finder.<FrameLayout>findRequiredView(source, R.id.rankTab2, "field 'rankTabs'"), 
        finder.<FrameLayout>findRequiredView(source, R.id.rankTab3, "field 'rankTabs'"), 
        finder.<FrameLayout>findRequiredView(source, R.id.rankTab4, "field 'rankTabs'"), 
        finder.<FrameLayout>findRequiredView(source, R.id.rankTab5, "field 'rankTabs'"), 
        finder.<FrameLayout>findRequiredView(source, R.id.rankTab6, "field 'rankTabs'"), 
        finder.<FrameLayout>findRequiredView(source, R.id.rankTab7, "field 'rankTabs'"), 
        finder.<FrameLayout>findRequiredView(source, R.id.rankTab8, "field 'rankTabs'"), 
        finder.<FrameLayout>findRequiredView(source, R.id.rankTab9, "field 'rankTabs'"));
  }

  /**
   * Drops the list so the fragment keeps no tab views after unbinding.
   */
  @Override public void unbind(T target) {
    target.rankTabs = null;
  }
}
