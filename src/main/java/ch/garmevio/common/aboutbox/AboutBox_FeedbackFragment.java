/*
 * Shows the feedback tab: like, problem and get-pro buttons, each wired to a listener holding this
 * fragment, plus one row per buy option from the application. onResume switches between two views.
 * The free view shows the get-pro button and the feature list; the paid view shows only the thanks
 * text.
 */
package ch.garmevio.common.aboutbox;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import ch.garmevio.common.LayoutIds;
import ch.garmevio.common.ResourceIds;
import ch.garmevio.common.StringIds;
import ch.garmevio.common.application.BaseApplication;
import ch.garmevio.common.store.StoreLauncher;

import java.util.List;

public class AboutBox_FeedbackFragment extends Fragment {

    private TextView thanksText;
    private Button likeButton;
    private Button getProButton;
    private Button problemButton;
    private ViewGroup proFeaturesContainer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.aboutbox_feedback_fragment, container, false);
        bindViews(view);
        setTextSizes();
        setListeners();
        // Rows are inflated with the container for layout params but not attached, then added one
        // by one in list order.
        addProFeatures(inflater);
        // The label follows the same check BuyProClickListener uses to choose between the get-pro
        // screen and the store page.
        getProButton.setText(BaseApplication.getInstance().hasGetProActivity() ? StringIds.get_pro_features : StringIds.get_pro_button);
        return view;
    }

    private void setListeners() {
        likeButton.setOnClickListener(new LikeClickListener(this));
        problemButton.setOnClickListener(new ProblemClickListener(this));
        getProButton.setOnClickListener(new BuyProClickListener(this));
    }

    /**
     * Called by BuyProClickListener when the application has no get-pro activity. Opens the store
     * URL built from the version code.
     */
    protected void shareApp() {
        String storeUrl = StoreLauncher.getStoreUrl(BaseApplication.getInstance().getVersionCode(), 2);
        StoreLauncher.open(getActivity(), storeUrl);
    }

    private void addProFeatures(LayoutInflater inflater) {
        // The raw list is cast to List<String>, so a non-String element would throw
        // ClassCastException in this loop.
        for (String bullet : (List<String>) BaseApplication.getInstance().getBuyOptions()) {
            View featureView = inflater.inflate(LayoutIds.about_box_feedback_feature_template, proFeaturesContainer, false);
            TextView textView = (TextView) featureView.findViewById(ResourceIds.mFeatureText);
            textView.setText(bullet);
            proFeaturesContainer.addView(featureView);
        }
    }

    private void bindViews(View view) {
        thanksText = (TextView)view.findViewById(ResourceIds.mProThanksTextView);
        proFeaturesContainer = (ViewGroup)view.findViewById(ResourceIds.mForProFeatures);
        likeButton = (Button)view.findViewById(ResourceIds.mLikeButton);
        getProButton = (Button)view.findViewById(ResourceIds.mGetPro);
        problemButton = (Button) view.findViewById(ResourceIds.mProblemButton);
    }

    private void setTextSizes() {
        likeButton.setTextSize(20);
        getProButton.setTextSize(20);
        problemButton.setTextSize(20);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Checked on every resume so the view catches up when the free state changes while another
        // screen, such as the get-pro activity, is in front.
        boolean showProList = BaseApplication.getInstance().isFreeVersion();
        getProButton.setVisibility(showProList ? View.VISIBLE : View.GONE);
        thanksText.setVisibility(showProList ? View.GONE : View.VISIBLE);
        proFeaturesContainer.setVisibility(showProList ? View.VISIBLE : View.GONE);
    }

}
