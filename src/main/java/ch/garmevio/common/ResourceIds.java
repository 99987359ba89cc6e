/*
 * Each constant equals the R.id field of the same name, so code outside the library can find views
 * through this class. The values are assigned when resources are compiled, and an id that no
 * layout declares any more makes this class fail to compile. A field's name and its R.id reference
 * must change together when a view id is renamed.
 */
package ch.garmevio.common;

/**
 * View ids of the common library's layouts, as aapt numbers them in R.id.
 */
public final class ResourceIds {
    public static final int container_simple_mode = R.id.container_simple_mode;
    public static final int container_simple_mode_fragment = R.id.container_simple_mode_fragment;
    public static final int container_tab_mode = R.id.container_tab_mode;
    /**
     * One R.id value is shared by every layout that declares the same id name, so a field here may
     * match views in several layouts.
     */
    public static final int mAgree = R.id.mAgree;
    public static final int mAgreementContinue = R.id.mAgreementContinue;
    public static final int mAnotherProblem = R.id.mAnotherProblem;
    public static final int mAnswer = R.id.mAnswer;
    public static final int mBack = R.id.mBack;
    public static final int mCreditsText = R.id.mCreditsText;
    public static final int mCreditsTop = R.id.mCreditsTop;
    public static final int mDescription = R.id.mDescription;
    public static final int mEditorContinue = R.id.mEditorContinue;
    public static final int mFeatureText = R.id.mFeatureText;
    public static final int mForButtons = R.id.mForButtons;
    public static final int mForContentView = R.id.mForContentView;
    public static final int mForProFeatures = R.id.mForProFeatures;
    public static final int mFoundMyAnswer = R.id.mFoundMyAnswer;
    public static final int mFrameAgreement = R.id.mFrameAgreement;
    public static final int mFrameDisclaimer = R.id.mFrameDisclaimer;
    public static final int mFrameEditor = R.id.mFrameEditor;
    public static final int mGarmevioMenuRoot = R.id.mGarmevioMenuRoot;
    public static final int mGarmevioWeb = R.id.mGarmevioWeb;
    public static final int mGetPro = R.id.mGetPro;
    public static final int mIcon = R.id.mIcon;
    public static final int mImage = R.id.mImage;
    public static final int mLeaveReviewButton = R.id.mLeaveReviewButton;
    public static final int mLeaveReviewOnMarket = R.id.mLeaveReviewOnMarket;
    public static final int mLikeButton = R.id.mLikeButton;
    public static final int mLogoAnimationImageView = R.id.mLogoAnimationImageView;
    public static final int mMessage = R.id.mMessage;
    public static final int mMoreAppsText = R.id.mMoreAppsText;
    public static final int mName = R.id.mName;
    public static final int mNeverAskButton = R.id.mNeverAskButton;
    public static final int mNoQuestion = R.id.mNoQuestion;
    public static final int mProThanksTextView = R.id.mProThanksTextView;
    public static final int mProblemButton = R.id.mProblemButton;
    public static final int mProblemList = R.id.mProblemList;
    public static final int mQuestion = R.id.mQuestion;
    public static final int mRemindLaterBuuton = R.id.mRemindLaterBuuton;
    public static final int mReportEditor = R.id.mReportEditor;
    public static final int mShareEmail = R.id.mShareEmail;
    public static final int mShareFacebook = R.id.mShareFacebook;
    public static final int mShareGeneric = R.id.mShareGeneric;
    public static final int mShareGooglePlus = R.id.mShareGooglePlus;
    public static final int mShareTwitter = R.id.mShareTwitter;
    public static final int mTeam = R.id.mTeam;
    public static final int mText = R.id.mText;
    public static final int mTextView1 = R.id.mTextView1;
    public static final int mTextView2 = R.id.mTextView2;
    public static final int mTextView3 = R.id.mTextView3;
    public static final int mTitle = R.id.mTitle;
    public static final int mTwitterButton = R.id.mTwitterButton;
    public static final int mWaitingForFix = R.id.mWaitingForFix;
    public static final int mWriteEmail = R.id.mWriteEmail;
    /**
     * The remaining ids have no m prefix; their names still have to equal the ids written in the
     * layouts.
     */
    public static final int seekBarPrefBarContainer = R.id.seekBarPrefBarContainer;
    public static final int tabs_about_box = R.id.tabs_about_box;
    public static final int toolbar_aboutbox = R.id.toolbar_aboutbox;
    public static final int view_pager_aboutbox = R.id.view_pager_aboutbox;
}
