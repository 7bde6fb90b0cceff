/*
 * Exercises DialogUtil's MessageDialog in its one-button, two-button and privacy forms, plus
 * ListDialog and LoadingDialog, by showing each on a Robolectric activity and working its views.
 * Taps are recorded by view in clicked, so tests check which view each listener received. The
 * looper is idled before list rows are read.
 */
package com.igaworks.adpopcorn.activity.dialog;

import static com.igaworks.adpopcorn.example.AirHost.all;
import static com.igaworks.adpopcorn.example.AirHost.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.igaworks.adpopcorn.activity.checkbox.CheckMarkView;
import com.igaworks.adpopcorn.activity.checkbox.PrivacyCheckBox;

import com.igaworks.adpopcorn.example.AirHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DialogUtilTest {

	private Activity activity;
	private final View[] clicked = new View[2];

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	private View.OnClickListener record(final int index) {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clicked[index] = v;
			}
		};
	}

	@Test
	public void oneButtonMessageDialogShowsOnlyItsButton() {
		DialogUtil.MessageDialog dialog = new DialogUtil.MessageDialog(activity, DialogUtil.getThemeStyle(activity), "Title", "Body", -1, "OK", record(0), false, true);
		dialog.show();
		assertTrue(withText(dialog, "Body") != null);
		withText(dialog, "OK").performClick();
		assertSame(withText(dialog, "OK"), clicked[0]);
		// The OK button is the only child of its container, so the one-button form adds no second
		// button.
		assertEquals(1, ((ViewGroup) withText(dialog, "OK").getParent()).getChildCount());
	}

	@Test
	public void twoButtonMessageDialogHandsEachTapToItsListener() {
		DialogUtil.MessageDialog dialog = new DialogUtil.MessageDialog(activity, 0, "Title", "Body", -1, "No", record(0), "Yes", record(1), false);
		dialog.show();
		withText(dialog, "No").performClick();
		withText(dialog, "Yes").performClick();
		assertSame(withText(dialog, "No"), clicked[0]);
		assertSame(withText(dialog, "Yes"), clicked[1]);
	}

	@Test
	public void privacyModeHandsTheCheckBoxToTheSecondListener() {
		// The extra trailing true is the only difference from the two-button call above, and it
		// brings a PrivacyCheckBox into the dialog.
		DialogUtil.MessageDialog dialog = new DialogUtil.MessageDialog(activity, 0, "Title", "Body", -1, "No", record(0), "Agree", record(1), false, true);
		dialog.show();
		PrivacyCheckBox box = all(dialog.getWindow().getDecorView(), PrivacyCheckBox.class).get(0);
		assertFalse(box.isSelected());
		assertTrue(box.getDrawable().getIntrinsicWidth() > 0);
		box.performClick();
		assertTrue(box.isSelected());
		withText(dialog, "Agree").performClick();
		// In privacy mode the Agree tap hands the check box, not the button, to the second
		// listener.
		assertSame(box, clicked[1]);
		box.performClick();
		assertFalse(box.isSelected());
	}

	@Test
	public void listDialogMovesTheCheckMarkAndCallsTheListener() {
		final int[] picked = { -1 };
		// Although the initial index is -1, row 0 is checked when the dialog opens, as the first
		// assertion below shows.
		DialogUtil.ListDialog dialog = new DialogUtil.ListDialog(activity, 0, new ArrayList<String>(Arrays.asList("One", "Two", "Three")), -1, true, (parent, view, position, id) -> picked[0] = position);
		dialog.show();
		// Runs any work that show queued on the main looper before the list is inspected.
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = all(dialog.getWindow().getDecorView(), ListView.class).get(0);
		assertTrue(checkMark(list, 0).isChecked());
		// performItemClick at position 2 calls the listener with 2 and, once the looper idles
		// again, moves the check from row 0 to row 2.
		list.performItemClick(list.getChildAt(2), 2, 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, picked[0]);
		assertFalse(checkMark(list, 0).isChecked());
		assertTrue(checkMark(list, 2).isChecked());
	}

	private CheckMarkView checkMark(ListView list, int position) {
		// Builds a fresh row from the adapter instead of reading an on-screen child, so the mark
		// reflects the adapter's current selection.
		return all(list.getAdapter().getView(position, null, list), CheckMarkView.class).get(0);
	}

	@Test
	public void loadingDialogShowsASpinner() {
		DialogUtil.LoadingDialog dialog = new DialogUtil.LoadingDialog(activity, DialogUtil.getThemeStyle(activity));
		dialog.show();
		assertTrue(dialog.isShowing());
		// Counts ProgressBars across the whole decor view tree, so exactly one spinner exists in
		// the window.
		assertEquals(1, all(dialog.getWindow().getDecorView(), ProgressBar.class).size());
	}
}
