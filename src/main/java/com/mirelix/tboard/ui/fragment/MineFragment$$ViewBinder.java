/*
 * Binds MineFragment's header, statistic views and menu rows to their required views and fails if
 * any is missing. It wires each row that has a handler to the matching fragment method. unbind
 * clears the view fields but leaves the click listeners in place.
 */
package com.mirelix.tboard.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mirelix.bike.R;

public class MineFragment$$ViewBinder<T extends MineFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each click goes through a DebouncingOnClickListener, which drops clicks that come in quick
   * succession so one tap cannot open a screen twice. Setting a click listener also makes the view
   * clickable, which is why the fragment turns some rows off again after binding.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image_background, "field 'mHeaderBackground'");
    target.mHeaderBackground = finder.castView(view, R.id.image_background, "field 'mHeaderBackground'");
    view = finder.findRequiredView(source, R.id.nickname, "field 'mNicknameView'");
    target.mNicknameView = finder.castView(view, R.id.nickname, "field 'mNicknameView'");
    view = finder.findRequiredView(source, R.id.mileage, "field 'mMileage'");
    target.mMileage = finder.castView(view, R.id.mileage, "field 'mMileage'");
    view = finder.findRequiredView(source, R.id.drive, "field 'mDrive'");
    target.mDrive = finder.castView(view, R.id.drive, "field 'mDrive'");
    // The rank text view is both a field and a click target, so a tap on the rank number opens the
    // ranking screen.
    view = finder.findRequiredView(source, R.id.rank, "field 'mRank' and method 'clickRank'");
    target.mRank = finder.castView(view, R.id.rank, "field 'mRank'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickRank();
      }
    });
    view = finder.findRequiredView(source, R.id.trend_num, "field 'mTrendNum'");
    target.mTrendNum = finder.castView(view, R.id.trend_num, "field 'mTrendNum'");
    view = finder.findRequiredView(source, R.id.trend_line, "field 'rl_trendLine' and method 'clickTrendLine'");
    target.rl_trendLine = finder.castView(view, R.id.trend_line, "field 'rl_trendLine'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickTrendLine();
      }
    });
    view = finder.findRequiredView(source, R.id.maintain_line, "field 'rl_maintainLine' and method 'clickMaintainLine'");
    target.rl_maintainLine = finder.castView(view, R.id.maintain_line, "field 'rl_maintainLine'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickMaintainLine();
      }
    });
    view = finder.findRequiredView(source, R.id.profile_line, "field 'rl_profileLine' and method 'clickProfileLine'");
    target.rl_profileLine = finder.castView(view, R.id.profile_line, "field 'rl_profileLine'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickProfileLine();
      }
    });
    view = finder.findRequiredView(source, R.id.blacklist_line, "field 'rl_blacklistLine' and method 'clickBlacklistLine'");
    target.rl_blacklistLine = finder.castView(view, R.id.blacklist_line, "field 'rl_blacklistLine'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickBlacklistLine();
      }
    });
    view = finder.findRequiredView(source, R.id.about_line, "field 'rl_aboutLine' and method 'clickAboutLine'");
    target.rl_aboutLine = finder.castView(view, R.id.about_line, "field 'rl_aboutLine'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickAboutLine();
      }
    });
    // The hitchhike row is bound even when the fragment hides it, because the view is still
    // required in the layout.
    view = finder.findRequiredView(source, R.id.hitchhike_line, "field 'rl_hitchhikeLine' and method 'onClickCallcar'");
    target.rl_hitchhikeLine = finder.castView(view, R.id.hitchhike_line, "field 'rl_hitchhikeLine'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickCallcar();
      }
    });
    // The quit row has only a click handler and no field, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.quit_line, "method 'clickQuitLine'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickQuitLine();
      }
    });
  }

  /**
   * Nulls each of the twelve fields set in bind, the same set.
   */
  @Override public void unbind(T target) {
    target.mHeaderBackground = null;
    target.mNicknameView = null;
    target.mMileage = null;
    target.mDrive = null;
    target.mRank = null;
    target.mTrendNum = null;
    target.rl_trendLine = null;
    target.rl_maintainLine = null;
    target.rl_profileLine = null;
    target.rl_blacklistLine = null;
    target.rl_aboutLine = null;
    target.rl_hitchhikeLine = null;
  }
}
