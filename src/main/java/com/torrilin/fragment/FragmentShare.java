/*
 * Offers five ways to share one fixed text: email, WhatsApp, SMS, Facebook and Twitter, each bound
 * to a TextView in initView. onClick compares the clicked view with each field and launches that
 * channel's intent or dialog. Failures are caught, so a missing target app ends in a toast or a
 * logged stack trace rather than a crash. onResume assumes the host is ActivityHomePage and
 * switches its toolbar to the titled style.
 */
package com.torrilin.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.facebook.FacebookSdk;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.torrilin.R;
import com.torrilin.activity.ActivityHomePage;
import com.torrilin.common.BaseFragment;
import com.torrilin.utils.Utility;

public class FragmentShare extends BaseFragment implements View.OnClickListener {
    public static final String TAG = "FragmentShare";

    /**
     * One clickable view per channel; onClick matches the clicked view against these by reference.
     */
    private TextView txtEmail, txtMessage, txtTwitter, txtFb, txt_wapp;

    public FragmentShare() {
        setContentView(R.layout.fragment_share, true);
    }

    @Override
    public void onResume() {
        super.onResume();
        ((ActivityHomePage) getActivity()).rltoolbarType1.setVisibility(View.GONE);
        ((ActivityHomePage) getActivity()).rltoolbarType2.setVisibility(View.VISIBLE);
        ((ActivityHomePage) getActivity()).tvTitle.setText(getString(R.string.SHARE));
        ((ActivityHomePage) getActivity()).tvEdit.setVisibility(View.INVISIBLE);
    }

    @Override
    public void initVariable() {

    }

    @Override
    public void initView() {

        txtEmail = links(R.id.txt_email);
        txtMessage = links(R.id.txt_message);
        txtTwitter = links(R.id.txt_twitter);
        txtFb = links(R.id.txt_fb);
        txt_wapp = links(R.id.txt_wapp);


        txtEmail.setOnClickListener(this);
        txtMessage.setOnClickListener(this);
        txtFb.setOnClickListener(this);
        txtTwitter.setOnClickListener(this);
        txt_wapp.setOnClickListener(this);
    }

    @Override
    public void addAdapter() {

    }

    @Override
    public void loadData() {

    }

    @Override
    public void onClick(View v) {

        // These are separate ifs, not else-ifs, but a view equals at most one field, so one
        // channel runs per click.
        if (v == txtEmail) {
            try {
                Utility.shareWithGmail(getActivity(), "Hello. This is a message sent from  Hanger Application");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (v == txt_wapp) {
            onWhatsApp();
        }

        // If the MIME-typed intent fails, for instance with ActivityNotFoundException when nothing
        // handles that type, the fallback retries with an sms: URI and the same body. A second
        // failure is only logged.
        if (v == txtMessage) {
            try {
                sendSMS();
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                    sendIntent.setData(Uri.parse("sms:"));
                    sendIntent.putExtra("sms_body", msg);
                    startActivity(sendIntent);
                } catch (Exception ee) {
                    ee.printStackTrace();
                }
            }
        }

        if (v == txtFb) {
            try {
                onFbShare();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (v == txtTwitter) {
            try {
                onTwitterShare();
            } catch (Exception e) {
                e.printStackTrace();
                showToast("Twitter Application is not installed.");
            }

        }
    }

    /**
     * Body text for WhatsApp, SMS, Facebook and Twitter; editing it leaves the email text
     * unchanged, because that path passes its own literal.
     */
    public static final String msg = "Hello. This is a message sent from  Hanger Application";

    private void onWhatsApp() {

        Intent whatsappIntent = new Intent(Intent.ACTION_SEND);
        whatsappIntent.setType("text/plain");
        // Pinning the package makes startActivity throw ActivityNotFoundException when that app is
        // absent, instead of offering a chooser; the catch below turns that into a toast.
        whatsappIntent.setPackage("com.whatsapp");
        whatsappIntent.putExtra(Intent.EXTRA_TEXT, msg);

        try {
            startActivity(whatsappIntent);
        } catch (ActivityNotFoundException ex) {
            showToast("Whatsapp have not been installed.");
        }

    }

    public void sendSMS() {
        Intent smsIntent = new Intent(Intent.ACTION_VIEW);
        smsIntent.setType("vnd.android-dir/mms-sms");
        smsIntent.putExtra("address", "");
        smsIntent.putExtra("sms_body", msg);
        startActivity(smsIntent);
    }

    private void onFbShare() {

        // The SDK is initialised on every share, before the ShareDialog is built from the same
        // activity. AUTOMATIC leaves the choice of display mode to the SDK.
        FacebookSdk.sdkInitialize(getActivity());

        ShareLinkContent content = new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse("https://developers.facebook.com"))
                .setContentTitle("Hanger")
                .setContentDescription(msg)
                .build();

        ShareDialog shareDialog = new ShareDialog(getActivity());
        shareDialog.show(content, ShareDialog.Mode.AUTOMATIC);
    }

    private void onTwitterShare() {

        final String PACKAGE_TWITTER = "com.twitter.android";

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        // As with WhatsApp, a missing app raises ActivityNotFoundException. Here it is caught in
        // onClick, which shows the not-installed toast.
        shareIntent.setPackage(PACKAGE_TWITTER);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, msg + "\n");
        getActivity().startActivity(shareIntent);

    }

}
