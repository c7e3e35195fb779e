/*
 * Demo screen that reads a placement id from a text field and, when one of four ad buttons is
 * tapped, asks the ValreBexResourceManager singleton to show a video ad of a given player type,
 * passing this activity along. A fifth button opens DisplayBannerActivity and needs no id.
 * Outcomes come back through onVideoTrackEvent, which turns each result message into a short
 * toast. Every ad request first passes validateGuid, and showAlertDialog can fill the text field
 * from a fixed list of ids.
 */
package com.valrebex;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.valrebex.framework.dto.OperationResult;
import com.valrebex.mraid.BOOMMRAIDView;
import com.valrebex.mraid.MRAIDViewTrackerInf;
import com.valrebex.videotracker.ValreBexResourceManager;
import com.valrebex.videotracker.ValreBexTrackerInf;

/**
 * Implements both tracker interfaces, so this activity itself is handed to the SDK as the context
 * and the receiver of its events.
 */
public class MainActivity extends Activity implements ValreBexTrackerInf,
		MRAIDViewTrackerInf {

	private final String Boom_GUID = "YOUR_PLACEMENT_GUID_8";

	/**
	 * Assigned in onCreate before any listener is registered; each click handler, validateGuid and
	 * the dialog's Select handler read or write it.
	 */
	private EditText edtGuid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.buttonscreen_main);
		edtGuid = findViewById(R.id.edtGuid);

		Button btnPreRoll = findViewById(R.id.preroll);
		btnPreRoll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// An empty field blocks the request with no message to the user; the handler
				// simply does nothing.
				if (validateGuid()) {
					// Open video player

					String guid = edtGuid.getText().toString();

					// The same activity is passed to getInstance and as the second argument of
					// showVideoAds; only the player type differs between the four ad buttons.
					ValreBexResourceManager valreBexResourceManager = ValreBexResourceManager
							.getInstance(MainActivity.this);

					// need to pass context here
					valreBexResourceManager.showVideoAds(guid,
							MainActivity.this,
							ValreBexResourceManager.VIDEO_PLAYER_TYPE.PREROLL);
				}

			}
		});

		Button btnRewards_yt = findViewById(R.id.rewards_yt);
		btnRewards_yt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same guard and request as the pre-roll button, but with the REWARDS player type.
				if (validateGuid()) {
					// Open video player

					String guid = edtGuid.getText().toString();

					ValreBexResourceManager valreBexResourceManager = ValreBexResourceManager
							.getInstance(MainActivity.this);
					// need to pass context here
					valreBexResourceManager.showVideoAds(guid,
							MainActivity.this,
							ValreBexResourceManager.VIDEO_PLAYER_TYPE.REWARDS);
				}
			}
		});

		Button btnrewards_nonyt = findViewById(R.id.rewards_nonyt);
		btnrewards_nonyt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Also requests the REWARDS player type, exactly as the button above does.
				if (validateGuid()) {
					// Open video player

					String guid = edtGuid.getText().toString();

					ValreBexResourceManager valreBexResourceManager = ValreBexResourceManager
							.getInstance(MainActivity.this);
					// need to pass context here
					valreBexResourceManager.showVideoAds(guid,
							MainActivity.this,
							ValreBexResourceManager.VIDEO_PLAYER_TYPE.REWARDS);
				}
			}
		});

		Button btnOfferlist = findViewById(R.id.offerlist);
		btnOfferlist.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same guard, with the OFFLIST player type.
				if (validateGuid()) {
					// Open video player

					String guid = edtGuid.getText().toString();

					ValreBexResourceManager valreBexResourceManager = ValreBexResourceManager
							.getInstance(MainActivity.this);
					// need to pass context here
					valreBexResourceManager.showVideoAds(guid,
							MainActivity.this,
							ValreBexResourceManager.VIDEO_PLAYER_TYPE.OFFLIST);
				}

			}
		});

		Button btnBannerAd = findViewById(R.id.btnBannerAd);
		btnBannerAd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the banner screen directly, with no id check.
				Intent intent = new Intent(MainActivity.this,
						DisplayBannerActivity.class);
				startActivity(intent);

			}
		});

		int density = getResources().getDisplayMetrics().densityDpi;

	}

	/**
	 * Returns true when the field holds at least one character; TextUtils.isEmpty only tests for
	 * null or length zero, so a single space " " counts as valid.
	 */
	protected boolean validateGuid() {

		boolean state = false;

		String guid = edtGuid.getText().toString();

		if (!TextUtils.isEmpty(guid)) {
			state = true;
		}

		return state;
	}

	protected void showAlertDialog() {

		final String[] items = new String[] { "YOUR_PLACEMENT_GUID_1",
				"YOUR_PLACEMENT_GUID_2",
				"YOUR_PLACEMENT_GUID_3",
				"YOUR_PLACEMENT_GUID_4",
				"YOUR_PLACEMENT_GUID_5",
				"YOUR_PLACEMENT_GUID_6",
				"YOUR_PLACEMENT_GUID_7",
				"YOUR_PLACEMENT_GUID_8",
				"YOUR_PLACEMENT_GUID_9" };
		// The list is built over the ids above, and the chosen one is copied into the text field.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Row 0 starts checked and row taps have no listener, so the choice is only read when
		// Select is pressed; pressing Select without touching the list yields items[0].
		builder.setSingleChoiceItems(items, 0, null).setPositiveButton(
				"Select", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {

						dialog.dismiss();

						// The checked position is read from the dialog after dismiss; it indexes
						// straight into items, which is in range because a row is always checked
						// from the start.
						int selectedPosition = ((AlertDialog) dialog)
								.getListView().getCheckedItemPosition();
						String guid = items[selectedPosition];

						edtGuid.setText(guid);

					}
				}).show();
	}

	@Override
	public void onVideoTrackEvent(OperationResult operationResult) {

		// Each handled message shows one short toast; any message without a case reaches default
		// and shows nothing.
		switch (operationResult.getResultMessages()) {

		case INTERNET_UNAVAILABLE:
			Toast.makeText(MainActivity.this, "INTERNET_UNAVAILABLE",
					Toast.LENGTH_SHORT).show();
			break;

		case UKNOWN_ERROR:
			Toast.makeText(MainActivity.this, "Unknown error",
					Toast.LENGTH_SHORT).show();
			break;

		case VIDEO_UNAVAILABLE:
			Toast.makeText(MainActivity.this, "Video unavailable",
					Toast.LENGTH_SHORT).show();
			break;

		case PLAYER_INITAILIZATION_ERROR:
			Toast.makeText(MainActivity.this, "PLAYER_INITAILIZATION_ERROR",
					Toast.LENGTH_SHORT).show();

			break;
		case VIDEO_CALLBACK_FIRETIME_COMPLETED:
			// For reward and offer messages the toast appends getPoints(), e.g. "Congrats rewards
			// gained :: 10" when 10 points are reported.
			Toast.makeText(MainActivity.this,
				"Congrats rewards gained :: " + operationResult.getPoints(),
					Toast.LENGTH_SHORT).show();

			break;

		case VIDEO_FIRST_PLAY:
			Toast.makeText(MainActivity.this, "VIDEO_FIRST_PLAY",
					Toast.LENGTH_SHORT).show();
			break;

		case VIDEO_END_PLAY:
			Toast.makeText(MainActivity.this, "VIDEO_END_PLAY",
					Toast.LENGTH_SHORT).show();
			break;

		case FACEBOOK_SHARE_COMPLETED:
			Toast.makeText(MainActivity.this, "FACEBOOK_COMPLETED",
					Toast.LENGTH_SHORT).show();
			break;

		case TWITTER_SHARE_COMPLETED:
			Toast.makeText(MainActivity.this, "TWITTER_SHARE_COMPLETED",
					Toast.LENGTH_SHORT).show();
			break;

		case GOOGLE_SHARE_COMPLETED:
			Toast.makeText(MainActivity.this, "GOOGLE_SHARE_COMPLETED",
					Toast.LENGTH_SHORT).show();
			break;

		case ANNOTATION_CLICK:
			Toast.makeText(MainActivity.this, "ANNOTATION_CLICK",
					Toast.LENGTH_SHORT).show();
			break;
		case APP_INSTALLED:
			Toast.makeText(MainActivity.this,
					"APP_INSTALLED- " + operationResult.getPoints(),
					Toast.LENGTH_SHORT).show();
			break;

		case SLIDESHARE_URL:
			Toast.makeText(MainActivity.this,
					"SLIDESHARE_URL - " + operationResult.getPoints(),
					Toast.LENGTH_SHORT).show();
			break;
		case BLOG_URL:
			Toast.makeText(MainActivity.this,
					"BLOG_URL- " + operationResult.getPoints(),
					Toast.LENGTH_SHORT).show();
			break;
		case INSTAGRAM_URL:
			Toast.makeText(
					MainActivity.this,
					"INSTAGRAM_SHARE_COMPLETED - "
							+ operationResult.getPoints(), Toast.LENGTH_SHORT)
					.show();
			break;
		case SURVEY_COMPLETED:
			Toast.makeText(MainActivity.this,
					"SURVEY_CLICKED - " + operationResult.getPoints(),
					Toast.LENGTH_SHORT).show();
			break;
		case VIDEO_PAUSED:
			Toast.makeText(MainActivity.this, "VIDEO_PAUSED", Toast.LENGTH_SHORT)
					.show();
			break;

		case VIDEO_PROGRESS:
			// The result carries the progress rule value: 40, 50 and 60 mark 25%, 50% and 75%
			int rule = (Integer) operationResult.getResult();
			// The cast assumes getResult() holds an Integer for this message; a rule value that
			// matches none of the three constants shows no toast.
			if (rule == OperationResult.VIDEO_COMPLETED_25P) {
				Toast.makeText(MainActivity.this, "Progress completed 25% ",
						Toast.LENGTH_SHORT).show();
			} else if (rule == OperationResult.VIDEO_COMPLETED_50P) {
				Toast.makeText(MainActivity.this, "Progress completed 50%",
						Toast.LENGTH_SHORT).show();
			} else if (rule == OperationResult.VIDEO_COMPLETED_75P) {
				Toast.makeText(MainActivity.this, "Progress completed 75%",
						Toast.LENGTH_SHORT).show();
			}
			break;

		case OFFER_AVAILED_ALREADY:
			Toast.makeText(MainActivity.this,
					"You have already availed the offer!", Toast.LENGTH_SHORT)
					.show();
			break;

		default:
			break;
		}

	}

	/**
	 * Returns this activity as the SDK's context.
	 */
	@Override
	public Activity getContext() {

		return this;
	}

	/**
	 * MRAID load success and failure are accepted but trigger no action here.
	 */
	@Override
	public void viewLoadingFinished(BOOMMRAIDView mraidView) {

	}

	@Override
	public void viewLoadingFailed(BOOMMRAIDView mraidView) {

	}

}
