/*
 * Shows the signed-in user's page: the avatar as the header background, the nickname, rank, total
 * mileage, drive time and trend count, plus rows that open other screens or post a logout event.
 * Three asynchronous AccountUtils requests report to one shared listener, which fills only the
 * values its PersonalInfo flags as present. Data is refreshed on every resume and whenever the
 * fragment is shown again after being hidden. The rank and trend views start non-clickable and
 * become clickable once their values arrive.
 */
package com.mirelix.tboard.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mirelix.bike.R;
import com.mirelix.bike.event.LogoutEvent;
import com.mirelix.bike.model.PersonalInfo;
import com.mirelix.bike.model.PersonalInfoListener;
import com.mirelix.bike.support.GlobalContext;
import com.mirelix.bike.ui.activity.AboutActivity;
import com.mirelix.bike.utils.AccountUtils;
import com.mirelix.tboard.global.LocalConstants;
import com.mirelix.tboard.hitchhike.HitchhikeActivity;
import com.mirelix.tboard.ui.activity.MyRtResourcesActivity;
import com.mirelix.tboard.ui.activity.RankingActivity;
import com.mirelix.tboard.ui.my.MyProfileActivity;
import com.mirelix.tboard.util.DateUtils;
import com.mirelix.tboard.util.NumberUtils;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

public class MineFragment extends Fragment {

    @Bind(R.id.image_background)
    ImageView mHeaderBackground;
    @Bind(R.id.nickname)
    TextView mNicknameView;
    @Bind(R.id.mileage)
    TextView mMileage;
    @Bind(R.id.drive)
    TextView mDrive;
    @Bind(R.id.rank)
    TextView mRank;
    @Bind(R.id.trend_num)
    TextView mTrendNum;
    @Bind(R.id.trend_line)
    RelativeLayout rl_trendLine;
    @Bind(R.id.maintain_line)
    RelativeLayout rl_maintainLine;
    @Bind(R.id.profile_line)
    RelativeLayout rl_profileLine;
    @Bind(R.id.blacklist_line)
    RelativeLayout rl_blacklistLine;
    @Bind(R.id.about_line)
    RelativeLayout rl_aboutLine;
    @Bind(R.id.hitchhike_line)
    RelativeLayout rl_hitchhikeLine;


    /**
     * Shared by all three requests, so each callback may carry only some values; views whose flag
     * is unset keep their earlier text. Failed does nothing, so a failed request leaves the last
     * shown values in place.
     */
    private PersonalInfoListener mPersonalInfoListener = new PersonalInfoListener() {
        @Override
        public void Success(PersonalInfo personalInfo) {
            // user rank
            if (personalInfo.isRank()) {
                mRank.setText(String.valueOf(personalInfo.getRank()));
                setClickable(mRank);
            }
            // user mMileage
            if (personalInfo.isTotal()) {
                final String unitKm = "km";
                // The total is divided by 1000 and labelled km. For example, 12345 becomes
                // formatNumber(12.345) followed by " km".
                mMileage.setText(NumberUtils.formatNumber(personalInfo.getTotal() / 1000.0) + " " + unitKm);
            }
            // user driving time
            if (personalInfo.isTime()) {
                CharSequence duration = DateUtils.formatDuration(personalInfo.getTime());
                mDrive.setText(duration);
            }
            // user  trend number
            if (personalInfo.isTrendCount()) {
                mTrendNum.setText(String.valueOf(personalInfo.getTrendCount()));
                // The trend row becomes tappable only after a trend count has arrived.
                rl_trendLine.setClickable(true);
            }

        }

        @Override
        public void Failed() {
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        ButterKnife.bind(this, view);

        // Binding already made every click-bound view clickable, so the trend row and the rank are
        // switched off here until their values arrive.
        rl_trendLine.setClickable(false);
        rl_maintainLine.setClickable(true);
        rl_profileLine.setClickable(true);
        rl_blacklistLine.setClickable(true);
        rl_aboutLine.setClickable(true);
        mRank.setClickable(false);

        // The hitchhike row is shown only when LocalConstants enables the feature.
        if (LocalConstants.isHitchhikeEnabled()) {
            rl_hitchhikeLine.setVisibility(View.VISIBLE);
        } else {
            rl_hitchhikeLine.setVisibility(View.GONE);
        }

        // Fills the header from the stored account before any request answers.
        initViewWithAccount();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshData();
    }

    /**
     * Showing or hiding a fragment by transaction does not call onResume, so the data is refreshed
     * here when the fragment becomes visible.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            refreshData();
        }
    }

    /**
     * Only ever turns clicking on; nothing in this class turns the rank back off once it has a
     * value.
     */
    private void setClickable(View view) {
        if (!view.isClickable()) {
            view.setClickable(true);
        }
    }

    private void initViewWithAccount() {
        Picasso.with(GlobalContext.getGlobalContext()).load(AccountUtils.getAvatar()).fit().centerInside()
                .into(mHeaderBackground);
        mNicknameView.setText(AccountUtils.getNickName());
    }

    /**
     * Sets the header again (a saved profile may have changed it); all three requests report to
     * mPersonalInfoListener, and each one updates its own views.
     */
    private void refreshData() {
        initViewWithAccount();
        AccountUtils.getRankingInfoAsync(mPersonalInfoListener);
        AccountUtils.getTrackInfoAsync(mPersonalInfoListener);
        AccountUtils.getTrendCountAsync(mPersonalInfoListener);
    }

    @OnClick(R.id.trend_line)
    public void clickTrendLine() {
        Intent intent = new Intent(getActivity(), MyRtResourcesActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.maintain_line)
    public void clickMaintainLine() {
        Intent intent = new Intent(getActivity(), MyProfileActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.profile_line)
    public void clickProfileLine() {
        Intent intent = new Intent(getActivity(), MyProfileActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.blacklist_line)
    public void clickBlacklistLine() {
        Intent intent = new Intent(getActivity(), MyProfileActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.quit_line)
    public void clickQuitLine() {
        // The fragment does no logout work itself; it only posts a LogoutEvent on the default
        // EventBus for its subscribers.
        EventBus.getDefault().post(new LogoutEvent());
    }

    @OnClick(R.id.about_line)
    public void clickAboutLine() {
        Intent intent = new Intent(getActivity(), AboutActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.rank)
    public void clickRank() {
        Intent intent = new Intent(getActivity(), RankingActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.hitchhike_line)
    void onClickCallcar() {
        startActivity(HitchhikeActivity.newIntent(null));
    }
}
