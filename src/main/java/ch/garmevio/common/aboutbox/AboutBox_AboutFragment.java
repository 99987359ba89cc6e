package ch.garmevio.common.aboutbox;

import android.app.Fragment;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import ch.garmevio.common.FeedbackTypeIds;
import ch.garmevio.common.LayoutIds;
import ch.garmevio.common.ResourceIds;
import ch.garmevio.common.StringIds;
import ch.garmevio.common.application.BaseApplication;
import ch.garmevio.common.device.AndroidUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class AboutBox_AboutFragment extends Fragment {
    private TextView creditsTop, creditsText, teamText;
    private Button twitterButton, webButton;
    private ImageView logoImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(LayoutIds.aboutbox_about_fragment, container, false);

        // Binding comes first because every following step reads these fields.
        bindViews(view);
        setupTextSizes();
        setListeners();
        // The resource must be an animation-list so that the background is an AnimationDrawable
        // for the cast; start() then runs its frames.
        logoImage.setBackgroundResource(FeedbackTypeIds.about_box_logo_animation);
        ((AnimationDrawable)logoImage.getBackground()).start();
        if (BaseApplication.getInstance().getStore().hideTwitter()) {
            twitterButton.setVisibility(View.GONE);
        }
        loadContent();

        return view;
    }

    private void bindViews(View view) {
        logoImage = (ImageView)view.findViewById(ResourceIds.mLogoAnimationImageView);
        teamText = (TextView)view.findViewById(ResourceIds.mTeam);
        twitterButton = (Button)view.findViewById(ResourceIds.mTwitterButton);
        webButton = (Button)view.findViewById(ResourceIds.mGarmevioWeb);
        creditsText = (TextView)view.findViewById(ResourceIds.mCreditsText);
        creditsTop = (TextView)view.findViewById(ResourceIds.mCreditsTop);
    }

    private void setListeners() {
        twitterButton.setOnClickListener(new TwitterClickListener(this));
        webButton.setOnClickListener(new WebsiteClickListener(this));
    }

    private void setupTextSizes() {
        twitterButton.setTextSize(16);
        webButton.setTextSize(16);
    }

    private void loadContent() {
        //developers
        String[] devIds = BaseApplication.getInstance().getSupportEmails();
        // Joins the support emails with commas, so {a, b} gives "a, b". An empty array leaves only
        // the label and colon.
        StringBuilder devNames = new StringBuilder();
        for (int i=0; i<devIds.length; i++)
        {
            if (i>0)
                devNames.append(", ");
            devNames.append(devIds[i]);
        }
        teamText.setText(getString(StringIds.codeand)+": "+devNames.toString());

        //copyright
        List<String> filesToShow = new ArrayList<String>();
        // With hideCredits set, no file is read and the body holds only the wrapper tags, with no
        // credit or license text.
        if(!BaseApplication.getInstance().getStore().hideCredits()) {
            filesToShow.add("about_credits");
            filesToShow.add("about_credits_common");
            filesToShow.add("about_licenses");
            filesToShow.add("about_licenses_common");
        }

        StringBuilder content = new StringBuilder(
            "<html><head>" +
            "<meta http-equiv='Content-Type' content='text/html; charset=utf-8'/>" +
            "</head><body>"
        );
        for (String fileToShow : filesToShow) {
            // Each name is looked up as a raw resource. Any read failure is rethrown as a
            // RuntimeException naming the file, which ends onCreateView.
            InputStream inputStream = AndroidUtils.openRawResourceByName(fileToShow, "raw");
            try {
                String htmlAboutBox = AndroidUtils.readStream(inputStream);
                content.append(htmlAboutBox);
            } catch (Exception e) {
                throw new RuntimeException("missing_file: "+fileToShow, e);
            }
        }
        content.append("</body></html>");
        // Stripping edits the same builder in place and returns it.
        StringBuilder contentNoMarket = BaseApplication.getInstance().getStore().stripMarketLinks()
                ? removeMarketLinks(content) : content;
        // Every "#" in the version string becomes the version name, so "Version #" with version
        // 2.1 reads "Version 2.1".
        String versionAndLogo = "<html><head>" +
            "<meta http-equiv='Content-Type' content='text/html; charset=utf-8'/>" +
            "</head><body>" +
            "<h1>" + BaseApplication.getInstance().getAppName() + "</h1>" +
            "<p>" + getString(StringIds.about_box_version).replace("#", AndroidUtils.getAppVersionName()) + "</p>" +
            "</body></html>";
        // No image getter is passed. HtmlListTagHandler is called for tags that Html.fromHtml does
        // not handle itself.
        creditsTop.setText(
            trimTrailingNewlines(
                Html.fromHtml(
                    versionAndLogo,
                    null,
                    new HtmlListTagHandler()
                )
            )
        );
        creditsText.setText(
            trimTrailingNewlines(
                Html.fromHtml(
                    contentNoMarket.toString(),
                    null,
                    new HtmlListTagHandler()
                )
            )
        );
        // Without LinkMovementMethod, links in the spanned text would show but would not respond
        // to taps.
        creditsTop.setMovementMethod(LinkMovementMethod.getInstance());
        creditsText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Drops only trailing '\n' characters, so "abc\n\n" becomes "abc". Trailing spaces stay, and
     * empty text comes back unchanged.
     */
    private static CharSequence trimTrailingNewlines(CharSequence text) {
        while (text.length() > 0 && text.charAt(text.length() - 1) == '\n') {
            text = text.subSequence(0, text.length() - 1);
        }

        return text;
    }

    private static StringBuilder removeMarketLinks(StringBuilder builder) {
        // A link without a full tag pair around it is kept, and the search goes on after it.
        int from = 0;
        // After a deletion, from stays put: the found occurrence lay between leftTag1 and
        // rightTag1 and is gone, and later text has shifted left.
        while (builder.indexOf("market://", from) >= 0) {
            int start = builder.indexOf("market://", from);

            int leftTag1 = start;
            // Scans back to the nearest '<' at or before the match; if there is none, it ends at
            // -1.
            while (leftTag1 >= 0 && builder.charAt(leftTag1) != '<') {
                leftTag1--;
            }

            int rightTag1 = start;
            // Scans forward to the '>' that closes the tag holding the match. Reaching the end
            // marks it missing with -1.
            while (rightTag1 < builder.length() && builder.charAt(rightTag1) != '>') {
                rightTag1++;
            }
            if (rightTag1 >= builder.length()) {
                rightTag1 = -1;
            }

            int leftTag2 = rightTag1;
            // Starts at the first tag's '>' and looks for the next '<'. A -1 start skips the scan.
            while (leftTag2 >= 0 && leftTag2 < builder.length() && builder.charAt(leftTag2) != '<') {
                leftTag2++;
            }
            if (leftTag2 >= builder.length()) {
                leftTag2 = -1;
            }

            int rightTag2 = leftTag2;
            // Finds the '>' that ends the second tag, again -1 if it is absent.
            while (rightTag2 >= 0 && rightTag2 < builder.length() && builder.charAt(rightTag2) != '>') {
                rightTag2++;
            }
            if (rightTag2 >= builder.length()) {
                rightTag2 = -1;
            }

            if (leftTag1 >= 0 && rightTag1 >= 0 && leftTag2 >= 0 && rightTag2 >= 0) {
                // The later range goes first, so the earlier range's indices still hold.
                builder.delete(leftTag2, rightTag2 + 1)
                        .delete(leftTag1, rightTag1 + 1);
            } else {
                from = start + 1;
            }
        }

        return builder;
    }

}
