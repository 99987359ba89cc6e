package ch.garmevio.common.feedback;

import android.view.View;

import ch.garmevio.common.ResourceIds;

/**
 * One instance serves all five share buttons and dispatches on the view id. Any other id is
 * ignored.
 */
class ShareClickListener implements View.OnClickListener{

	final ShareActivity activity;

	ShareClickListener(ShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == ResourceIds.mShareGeneric) {
			activity.shareTo(ShareTarget.GENERAL);
		} else if (id == ResourceIds.mShareEmail) {
			activity.shareTo(ShareTarget.EMAIL);
		} else if (id == ResourceIds.mShareFacebook) {
			activity.shareTo(ShareTarget.FACEBOOK);
		} else if (id == ResourceIds.mShareGooglePlus) {
			activity.shareTo(ShareTarget.GOOGLE_PLUS);
		} else if (id == ResourceIds.mShareTwitter) {
			activity.shareTo(ShareTarget.TWITTER);
		}
	}
}
