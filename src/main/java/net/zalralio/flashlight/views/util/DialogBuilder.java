/*
 * Builds and shows the app's dialogs and starts the intents for about, exit, share, email,
 * settings, market and an in-app web page. The dialog methods inflate a layout, fill its views and
 * show an AlertDialog on the given context. showLatestChangesDialog and showNoConnectionDialog
 * both pass through showMoreDescriptionDialog, which renders HTML text as a Spanned. The market
 * URI and wall URL come from static getters on FlashlightApplication, so those paths need the
 * application's onCreate to have run first. showLeadBoltWall checks connectivity and either opens
 * WebViewer with a "url" extra or falls back to the no-connection dialog.
 */
package net.zalralio.flashlight.views.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.net.URISyntaxException;

import net.zalralio.flashlight.util.InetUtils;
import net.zalralio.flashlight.util.LogUtil;
import net.zalralio.flashlight.util.StringUtils;
import net.zalralio.flashlightlite.R;

public class DialogBuilder {

	/**
	 * Show the about application dialog box
	 * 
	 * @see android.app.AlertDialog.Builder
	 */

	public static void showAboutAppDialog(final Context context) {

		// The builder is only turned into a dialog by show at the end, so every view change made
		// below is visible when it appears.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflating with a null root means the layout's root view gets no parent layout params;
		// the dialog's container supplies them.
		View dialogView = inflater.inflate(R.layout.dialog_app_about,	null);
		
		builder.setTitle(R.string.app_action_about).setView(dialogView)
				.setPositiveButton(R.string.dialog_option_close,
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int whichButton) {
								dialog.dismiss();
							}
						});

		// Getting dialogView references
		ImageView imageView = dialogView.findViewById(R.id.DialogAboutAppImage);
		imageView.setImageResource(R.drawable.ic_launcher);
		TextView txtAppText = dialogView.findViewById(R.id.DialogAboutAppText);
		// Html.fromHtml turns the tags in the string resource into styled spans instead of showing
		// them as raw text.
		txtAppText.setText(Html.fromHtml(context.getString(R.string.dialog_message_about)));
		TextView txtAppVendorURL = dialogView.findViewById(R.id.DialogAboutVendorURL);
		txtAppVendorURL.setText(R.string.app_vendor_url);
		// Linkify.ALL makes web addresses, email addresses, phone numbers and map addresses in the
		// text clickable.
		Linkify.addLinks(txtAppVendorURL, Linkify.ALL);
		TextView txtAppProVersionURL = dialogView.findViewById(R.id.DialogAboputProVersionURL);
		// The pro version link is hidden every time this dialog is built.
		txtAppProVersionURL.setVisibility(View.GONE);

		ImageView imgViewMoreApps = dialogView.findViewById(R.id.DialogAboutMoreAppsImage);
		imgViewMoreApps.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openAndroidMarket(context);
			}
		});

		builder.show();
	}

	public static void showExitDialog(final Activity context) {
		new AlertDialog.Builder(context)
				.setTitle(R.string.app_action_exit)
				.setMessage(R.string.dialog_message_exit)
				.setPositiveButton(R.string.dialog_option_yes,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Yes finishes the calling activity; No has a null listener, so it
								// only closes the dialog.
								context.finish();
							}
						}).setNegativeButton(R.string.dialog_option_no, null)

				.show();
	}

	public static void openAndroidMarket(Context ctx) {
		try {
			// A URISyntaxException from either call is logged and swallowed, so the tap then does
			// nothing visible.
			InetUtils.openUrl(ctx, InetUtils.getZalralioMarketUri());
		} catch (URISyntaxException e) {
			LogUtil.error("Error opening Market URL: " + e.getMessage());
		}
	}

	public static void showSharedThisDialog(Context context) {
		// The market URI is the share body; if the property is missing, the body is an empty
		// string.
		showSharedThisDialog(context, context.getString(R.string.dialog_message_share_text),
				FlashlightApplication.getPreferences().getDefaultAppMarketUri());
	}

	public static void showSharedThisDialog(Context context, String subject,
			String dtext) {
		final Intent intent = new Intent(Intent.ACTION_SEND);

		intent.setType("text/*");
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, dtext);
		// createChooser makes the system show the app picker on every share instead of reusing a
		// default app.
		context.startActivity(Intent.createChooser(intent,	context.getString(R.string.dialog_message_share_title)));
	}

	/**
	 * Show the latest description dialog for a new version of a given
	 * application
	 */
	public static void showLatestChangesDialog(Context context) {
		showMoreDescriptionDialog(context,
				context.getString(R.string.text_label_latest_changes),
				context.getString(R.string.text_description_latest_changes), R.drawable.ic_launcher);
	}

	public static void showMoreDescriptionDialog(Context context,
			String title, String dtext, int drawable) {
		// Converts the HTML string to a Spanned and delegates to the overload below.
		showMoreDescriptionDialog(context, title, Html.fromHtml(dtext), drawable);
	}

	public static void showMoreDescriptionDialog(Context context,
			String title, Spanned dtext, int imageId) {
		LayoutInflater factory = LayoutInflater.from(context);
		View textEntryView = factory.inflate(
				R.layout.dialog_app_more_description, null, false);

		TextView txtMsgMore = textEntryView
				.findViewById(R.id.MoreDescriptionText);
		txtMsgMore.setText(dtext);

		ImageView imageViewMore = textEntryView
				.findViewById(R.id.MoreDescriptionImage);
		imageViewMore.setImageResource(imageId);

		new AlertDialog.Builder(context)
				.setTitle(title).setView(textEntryView)
				.setPositiveButton(R.string.dialog_option_close,
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int whichButton) {
								dialog.dismiss();
							}
						}).show();
	}

	/**
	 * Show a dialog to advise the Internet connection is not available
	 */
	public static void showNoConnectionDialog(Activity app) {
		// The Activity serves as the Context, so the dialog is attached to that screen.
		showMoreDescriptionDialog(app,
				app.getString(R.string.app_action_information),
				app.getString(R.string.dialog_message_no_inet), R.drawable.ic_launcher);
	}

	public static void openEmailApp(Context ctx) {
		// The empty CC and body are skipped by the isNotEmpty checks and the null attachment adds
		// no stream, so only the address and subject are set.
		Intent emailIntent = DialogBuilder.getSendEmailIntent(
				ctx.getString(R.string.app_vendor_email), "",
				ctx.getString(R.string.app_name), "",
				null);

		ctx.startActivity(emailIntent);
	}

	public static void showPreferensesDialog(Activity app) {
		app.startActivity(new Intent(app, FlashlightPreferences.class));
	}

	public static Intent getSendEmailIntent(final String mailTo,
			final String mailCC, final String subject, final CharSequence body,
			final File attachment) {
		final Intent intent = new Intent(Intent.ACTION_SENDTO);
		intent.setType("message/rfc822");
		// A null mailTo gives a bare "mailto:" URI, which leaves the recipient for the user to
		// fill in.
		intent.setData(Uri.parse("mailto:" + (mailTo != null ? mailTo : "")));
		// mailCC is a String, so the String overload of isNotEmpty is chosen; body below is a
		// CharSequence and uses the other overload.
		if (isNotEmpty(mailCC)) {
			intent.putExtra(Intent.EXTRA_CC, new String[] { mailCC });
		}
		if (isNotEmpty(subject)) {
			intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		}
		if (isNotEmpty(body)) {
			intent.putExtra(Intent.EXTRA_TEXT, body);
		}
		if (attachment != null) {
			intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(attachment));
		}
		return intent;
	}

	private static boolean isNotEmpty(final CharSequence out) {
		return out.length() > 0;
	}

	private static boolean isNotEmpty(final String subject) {
		return !StringUtils.isEmpty(subject);
	}

	public static void showLeadBoltWall(Activity app) {
		// Checks connectivity first so the web page is not opened without a network.
		if (InetUtils.haveInternetAvailable(app)) {
			openWebView(getLeadBoltFullUrl(), app);
		} else {
			showNoConnectionDialog(app);
		}
	}

	private static void openWebView(String url, Activity app) {
		Intent i = new Intent(app, WebViewer.class);
		Bundle b = new Bundle();
		// The target URL travels in the extras under the key "url".
		b.putString("url", url);
		i.putExtras(b);
		app.startActivity(i);
	}

	private static String getLeadBoltFullUrl() {
		// Base URL and id are joined with no separator; if both properties are missing the result
		// is an empty string.
		return getLeadBoltBaseUrl()	+ FlashlightApplication.getLeadBoltWallId();
	}

	private static String getLeadBoltBaseUrl() {
		return FlashlightApplication.getLeadBoltWallUrl();
	}
}
