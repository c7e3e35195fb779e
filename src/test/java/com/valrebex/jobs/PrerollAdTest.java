package com.valrebex.jobs;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import com.valrebex.AdServerSupport;
import com.valrebex.MainActivity;
import com.valrebex.R;
import com.valrebex.activities.BMYouTubePlayerViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrerollAdTest extends AdServerSupport {

	@Test
	public void prerollButtonOpensTheYouTubePlayer() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.edtGuid)).setText("BOOM_GUID_1");
		activity.findViewById(R.id.preroll).performClick();
		awaitRequest("Preroll=Y");
		Intent next = awaitStarted(activity);
		assertEquals(BMYouTubePlayerViewActivity.class.getName(), next.getComponent().getClassName());
	}
}
