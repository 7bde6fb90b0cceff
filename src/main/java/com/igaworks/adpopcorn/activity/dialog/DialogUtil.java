/*
 * Builds the SDK's modal dialogs entirely in code, with no XML layouts: a spinner-only loading
 * dialog, a single-choice list dialog with check marks, and a one- or two-button message dialog
 * that can also show a privacy-policy section with an agree checkbox. Each dialog dims the window
 * behind it in its constructor and builds its view tree in onCreate. Sizes, colors and texts come
 * from the StyleConfig and Labels singletons, and pixel values go through DisplayUtils.dpToPx.
 * Each dialog checks a stored preference when it is attached and, if the flag is set, adds
 * FLAG_SHOW_WHEN_LOCKED. getThemeStyle picks a translucent theme that matches whether the host
 * activity is fullscreen.
 */
package com.igaworks.adpopcorn.activity.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.StateSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.igaworks.adpopcorn.activity.checkbox.CheckMarkView;
import com.igaworks.adpopcorn.activity.checkbox.PrivacyCheckBox;
import com.igaworks.adpopcorn.cores.DeviceState;
import com.igaworks.adpopcorn.cores.SdkPreferences;
import com.igaworks.adpopcorn.cores.common.DisplayUtils;
import com.igaworks.adpopcorn.cores.common.Labels;
import com.igaworks.adpopcorn.cores.common.TextStyler;
import com.igaworks.adpopcorn.style.APSize;
import com.igaworks.adpopcorn.style.StyleConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Only a holder for the static nested dialog classes and the static getThemeStyle helper. It keeps
 * no state of its own.
 */
public class DialogUtil {
	public DialogUtil() {}
	
	/**
	 * Shows only a large indeterminate ProgressBar on a dimmed, fixed-opacity backdrop. Callers
	 * show and dismiss it themselves.
	 */
	public static class LoadingDialog extends Dialog {
		private Context context;
		/**
		 * Color used to tint the spinner. Zero means no custom tint, and createContentView then
		 * falls back to white.
		 */
		private int tintColor;
		
		public LoadingDialog(Context context, int themeResId) {
			super(context, themeResId);
			
			// A fresh LayoutParams replaces the window's attributes wholesale, so only the dim
			// flag and an amount of 0.4 (40% darkening) are carried over from here.
			WindowManager.LayoutParams windowlayoutParams = new WindowManager.LayoutParams();
			windowlayoutParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
			windowlayoutParams.dimAmount = 0.4F;
			getWindow().setAttributes(windowlayoutParams);
			
			this.context = context;
			this.tintColor = 0;
		}
		
		/**
		 * Returns a horizontal row 329dp wide with 10dp of vertical padding, centering a 50dp
		 * spinner. onCreate installs it as the content view.
		 */
		private View createContentView() {
			LinearLayout rootLayout = new LinearLayout(context);
			rootLayout.setLayoutParams(new LinearLayout.LayoutParams(DisplayUtils.dpToPx(context, 329),
					LayoutParams.WRAP_CONTENT));
			rootLayout.setPadding(0, DisplayUtils.dpToPx(context, 10), 0, DisplayUtils.dpToPx(context, 10));
			rootLayout.setOrientation(LinearLayout.HORIZONTAL);
			rootLayout.setGravity(Gravity.CENTER);
			
			ProgressBar progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleLarge);
			progressBar.setLayoutParams(new LinearLayout.LayoutParams(DisplayUtils.dpToPx(context, 50),
					DisplayUtils.dpToPx(context, 50)));
			
			// MULTIPLY scales each channel of the drawable by the filter color. A custom tint
			// recolors the spinner, while white multiplies every channel by 1 and leaves the
			// drawable's own colors as they were.
			if (tintColor != 0) {
				progressBar.getIndeterminateDrawable().setColorFilter(tintColor, PorterDuff.Mode.MULTIPLY);
			} else {
				progressBar.getIndeterminateDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
			}
			
			rootLayout.addView(progressBar);
			return rootLayout;
		}
		
		/**
		 * Reads a boolean preference that defaults to false. Only when it is true does the window
		 * get FLAG_SHOW_WHEN_LOCKED, which lets the dialog appear over the lock screen. The check
		 * runs on each attach, so it reflects the preference at that moment.
		 */
		@Override
		public void onAttachedToWindow() {
			if(SdkPreferences.getInstance().getBoolean(context, "adpopcorn_sdk_flag", "use_flag_show_When_locked_sp", false) == true)
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		}

		/**
		 * The view tree is built here, not in the constructor, so that it is created only when the
		 * dialog is first shown.
		 */
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(createContentView());
		}
	}
	
	/**
	 * Shows a list of strings on a white card with rounded 6dp corners, with a check mark on the
	 * selected row. Tapping a row moves the check mark and then forwards the event to the caller's
	 * listener.
	 */
	public static class ListDialog extends Dialog {
		private GradientDrawable background;
		private Context context;
		private ArrayList<String> items;
		private AdapterView.OnItemClickListener itemClickListener;
		/**
		 * Row index that gets the check mark. -1 means nothing was chosen yet, and getView then
		 * checks row 0. A tap overwrites it with the tapped position.
		 */
		private int selectedIndex;
		private ListAdapter listAdapter;
		/**
		 * Stored from the constructor but never read in the shown code. Rows always show a check
		 * mark view whatever its value.
		 */
		private boolean checkable;
		
		public ListDialog(Context context,
				int theme, ArrayList<String> items, int selectedIndex,
				boolean checkable, AdapterView.OnItemClickListener itemClickListener) {
			super(context, theme);
			
			// The style value is a percentage, so a configured opacity of 60 gives a dimAmount of
			// 0.6F.
			float dimAmount = StyleConfig.getInstance().getInt("DIALOG_BG_OPACITY") / 100.0F;
			
			WindowManager.LayoutParams windowlayoutParams = new WindowManager.LayoutParams();
			windowlayoutParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
			windowlayoutParams.dimAmount = dimAmount;
			getWindow().setAttributes(windowlayoutParams);
			
			this.context = context;
			this.items = items;
			this.itemClickListener = itemClickListener;
			this.checkable = checkable;
			this.selectedIndex = selectedIndex;
			
			// Both gradient stops are white, so the "gradient" renders as a flat white fill. The
			// drawable exists only to give the list its rounded corners.
			int[] gradientColors = new int[] { Color.WHITE, Color.WHITE };
			
			this.background = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, gradientColors);
			this.background.setShape(GradientDrawable.RECTANGLE);
			this.background.setCornerRadius(DisplayUtils.dpToPx(context, 6));
			this.background.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		}
		
		/**
		 * Adapter over the caller's string list. A null list reports a count of 0, which leaves
		 * the dialog empty instead of failing.
		 */
		public class ListAdapter extends BaseAdapter {
			private Context context;
			private List<String> items;
			
			public ListAdapter(Context context, List<String> items) {
				this.context = context;
				this.items = items;
			}
			
			public int getCount() {
				return this.items == null ? 0 : this.items.size();
			}
			
			public Object getItem(int i) {
				return null;
			}
			
			public long getItemId(int i) {
				return 0L;
			}
			
			/**
			 * Rows are recycled. When view is null, a 40dp-tall row is built with a weighted title
			 * and a 16dp check mark. On reuse, the children are found again through the ids 0 and
			 * 1 set below, so those ids must stay in step with the findViewById calls.
			 */
			public View getView(int i, View view, ViewGroup viewgroup) {
				LinearLayout mainLinearLayout;
				TextView titleTextView;
				CheckMarkView checkMarkView;
				if(view == null) {
					mainLinearLayout = new LinearLayout(context);
					mainLinearLayout.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(context, 40)));
					mainLinearLayout.setGravity(Gravity.CENTER_VERTICAL);
					
					titleTextView = new TextView(context);
					LinearLayout.LayoutParams titleTextViewLayoutParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0F);
					titleTextViewLayoutParams.rightMargin = DisplayUtils.dpToPx(context, 20);
					titleTextView.setLayoutParams(titleTextViewLayoutParams);
					titleTextView.setGravity(Gravity.CENTER_VERTICAL);
					// Ids 0 and 1 only need to be unique within this row, because lookups are
					// scoped to mainLinearLayout.
					titleTextView.setId(0);
					
					checkMarkView = new CheckMarkView(context);
					checkMarkView.setLayoutParams(new LinearLayout.LayoutParams(
						DisplayUtils.dpToPx(context, 16), DisplayUtils.dpToPx(context, 16)));
					checkMarkView.setPadding(DisplayUtils.dpToPx(context, 3),
							DisplayUtils.dpToPx(context, 3),
							DisplayUtils.dpToPx(context, 3),
							DisplayUtils.dpToPx(context, 3));
					checkMarkView.setId(1);
					
					mainLinearLayout.addView(titleTextView);
					mainLinearLayout.addView(checkMarkView);
				} else {
					mainLinearLayout = (LinearLayout) view;
					titleTextView = (TextView) mainLinearLayout.findViewById(0);
					checkMarkView = (CheckMarkView) mainLinearLayout.findViewById(1);
				}
				
				// Titles are limited to one line and truncated with an ellipsis at the end. The
				// text color string goes through Color.parseColor, which throws if the configured
				// value is not a valid color string.
				TextStyler.applyStyle(titleTextView, this.items.get(i),
					StyleConfig.getInstance().getInt("COMMON_LIST_DIALOG_TITLE_TEXT_SIZE_DP"),
					Color.parseColor(StyleConfig.getInstance().getString("COMMON_LIST_DIALOG_TITLE_TEXT_COLOR")),
					null,
					Typeface.NORMAL,
					1,
					TextUtils.TruncateAt.END, false);
				
				// Maps selectedIndex to check state. With -1, only position 0 is checked, so a
				// fresh dialog shows the first item as the default. Otherwise only the row whose
				// position equals selectedIndex is checked. Each branch sets the state explicitly,
				// because recycled rows keep the state of whatever item they showed before.
				if(selectedIndex == -1)
					if(i == 0) {
						checkMarkView.setChecked(true);
					} else {
						checkMarkView.setChecked(false);
					}
				else if(selectedIndex == i) {
					checkMarkView.setChecked(true);
				} else {
					checkMarkView.setChecked(false);
				}
				
				return mainLinearLayout;
			}
		}
		
		/**
		 * Wraps a 300dp ListView in a vertical container. The list uses 1px dividers, 20dp side
		 * padding and a transparent selector, so the check mark is the only feedback when a row is
		 * pressed.
		 */
		private View createContentView() {
			final LinearLayout linearLayout = new LinearLayout(context);
			linearLayout.setOrientation(LinearLayout.VERTICAL);
			linearLayout.setLayoutParams(new AbsListView.LayoutParams(DisplayUtils.dpToPx(context, 300), LayoutParams.WRAP_CONTENT));
			linearLayout.setGravity(Gravity.CENTER);
			
			final ListView listView = new ListView(context);
			listView.setLayoutParams(new LinearLayout.LayoutParams(DisplayUtils.dpToPx(context, 300),
					LayoutParams.WRAP_CONTENT));
			listAdapter = new ListAdapter(context, items);
			listView.setAdapter(listAdapter);
			// The divider color is read as an int here, while text colors elsewhere in this file
			// are parsed from strings.
			listView.setDivider(new ColorDrawable(StyleConfig.getInstance().getInt("COMMON_LIST_DIALOG_DIVIDER_COLOR")));
			listView.setDividerHeight(1);
			listView.setPadding(DisplayUtils.dpToPx(context, 20), DisplayUtils.dpToPx(context, 6),
					DisplayUtils.dpToPx(context, 20), DisplayUtils.dpToPx(context, 6));
			listView.setBackgroundDrawable(background);
			listView.setVerticalScrollBarEnabled(false);
			listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
			
			// Runs after the first layout pass, once the list's natural height is known. If it
			// reached 215dp or more, the list is pinned to 300x215dp so that longer lists scroll
			// inside the dialog instead of growing it.
			listView.post(new Runnable() {
				public void run() {
					if (listView != null && listView.getHeight() >= DisplayUtils.dpToPx(context, 215)) {
						listView.setLayoutParams(new LinearLayout.LayoutParams(
                            DisplayUtils.dpToPx(context, 300),
                            DisplayUtils.dpToPx(context, 215)));
                	}
				}
			});

			// Updates the selection first and invalidates the adapter so every visible row redraws
			// its check mark, then calls the caller's listener. The caller therefore runs after
			// the new selection is recorded, even if it dismisses the dialog.
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
					if (listAdapter != null) {
						selectedIndex = i;
						listAdapter.notifyDataSetInvalidated();
					}
				
					if (itemClickListener != null) {
						itemClickListener.onItemClick(adapterView, view, i, l);
					}
				}
			});
			
			// Only a positive index needs scrolling into view. Index 0 is already at the top, and
			// -1 means no selection.
			if (selectedIndex > 0) {
				listView.setSelection(selectedIndex);
			}
			
			linearLayout.addView(listView);
			return linearLayout;
		}
		
		/**
		 * Same lock-screen opt-in as the loading dialog: FLAG_SHOW_WHEN_LOCKED is added only when
		 * the stored boolean is true.
		 */
		@Override
		public void onAttachedToWindow() {
			if(SdkPreferences.getInstance().getBoolean(context, "adpopcorn_sdk_flag", "use_flag_show_When_locked_sp", false) == true)
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(createContentView());
		}
	}

	/**
	 * Title, message, optional privacy section and a row of buttons, styled either as a rounded
	 * classic card or as a material-style card, depending on the USE_MATERIAL_STYLE_COMMON_DIALOG
	 * config flag. onCreate must run setupStyles before createContentView, because the content
	 * reuses the drawables, colors and labels that setupStyles prepares.
	 */
	public static class MessageDialog extends Dialog {
		private GradientDrawable topBackground;
		private GradientDrawable bottomBackground;
		/**
		 * 1 or 2, fixed by which constructor ran. The value decides how many button views are
		 * added to the button row.
		 */
		private int buttonCount;
		/**
		 * Gravity applied to the message text in the classic style only. -1 keeps the TextView's
		 * default.
		 */
		private int gravity;
		/**
		 * With one button, true styles that button as the positive action and false as the
		 * negative one. The two-button constructors always set it to false.
		 */
		private boolean primaryFirst;
		private View.OnClickListener firstClickListener;
		private View.OnClickListener secondClickListener;
		private String title;
		private String message;
		private String firstButtonText;
		private String secondButtonText;
		private Context context;
		private Labels labels;
		private StateListDrawable positiveButtonBackground;
		private StateListDrawable negativeButtonBackground;
		private ColorStateList buttonTextColors;
		/**
		 * When set, the privacy-policy sections (unless custom text is configured) and an agree
		 * checkbox are shown, the positive color may be overridden, and the second button hands
		 * the checkbox to its listener.
		 */
		private boolean withPrivacyCheck;
		/**
		 * Created only when withPrivacyCheck is true. The second button's listener receives this
		 * view, so the caller can read isSelected() to see whether the user agreed.
		 */
		private PrivacyCheckBox agreeCheckBox;
		/**
		 * Lowers the height caps of the scrolling message area, from 230dp to 160dp for a plain
		 * message and from 330dp to 140dp for the privacy sections.
		 */
		private boolean compact;
		
		/**
		 * Two-button dialog without the privacy check. The first button is styled as negative and
		 * the second as positive.
		 */
		public MessageDialog(Context context, int theme, String title, String message,
						int gravity, String firstButtonText, View.OnClickListener firstClickListener,
						String secondButtonText, View.OnClickListener secondClickListener, boolean compactTheme) {
			super(context, theme);
			
			float dimAmount = StyleConfig.getInstance().getInt("DIALOG_BG_OPACITY") / 100.0F;
			
			WindowManager.LayoutParams windowlayoutParams = new WindowManager.LayoutParams();
			windowlayoutParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
			windowlayoutParams.dimAmount = dimAmount;
			getWindow().setAttributes(windowlayoutParams);
			
			// The -1 written here is overwritten a few lines below by the caller's gravity.
			this.gravity = -1;
			this.context = context;
			this.firstClickListener = firstClickListener;
			this.secondClickListener = secondClickListener;
			
			this.title = title;
			this.message = message;
			this.gravity = gravity;
			this.firstButtonText = firstButtonText;
			this.secondButtonText = secondButtonText;
			
			this.buttonCount = 2;
			this.primaryFirst = false;
			this.compact = compactTheme;
			this.withPrivacyCheck = false;
		}
		
		/**
		 * Two-button variant whose last argument turns on the privacy section and checkbox.
		 */
		public MessageDialog(Context context, int theme, String title, String message, int gravity,
				String firstButtonText, View.OnClickListener firstClickListener, String secondButtonText,
				View.OnClickListener secondClickListener, boolean compactTheme, boolean withPrivacyCheck) {
			super(context, theme);
			
			float dimAmount = StyleConfig.getInstance().getInt("DIALOG_BG_OPACITY") / 100.0F;
			
			WindowManager.LayoutParams windowlayoutParams = new WindowManager.LayoutParams();
			windowlayoutParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
			windowlayoutParams.dimAmount = dimAmount;
			getWindow().setAttributes(windowlayoutParams);
			
			this.gravity = -1;
			this.context = context;
			this.firstClickListener = firstClickListener;
			this.secondClickListener = secondClickListener;
			
			this.title = title;
			this.message = message;
			this.gravity = gravity;
			this.firstButtonText = firstButtonText;
			this.secondButtonText = secondButtonText;
			
			this.buttonCount = 2;
			this.primaryFirst = false;
			this.compact = compactTheme;
			this.withPrivacyCheck = withPrivacyCheck;
		}
		
		/**
		 * One-button variant. No second listener or text is stored, so those fields stay null, and
		 * the right button is built but never added.
		 */
		public MessageDialog(Context context, int theme,
                        String title, String message, int gravity,
                        String firstButtonText, View.OnClickListener firstClickListener,
                        boolean compactTheme, boolean primaryFirst) {
			super(context, theme);

			float dimAmount = StyleConfig.getInstance().getInt("DIALOG_BG_OPACITY") / 100.0F;
			
			WindowManager.LayoutParams windowlayoutParams = new WindowManager.LayoutParams();
			windowlayoutParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
			windowlayoutParams.dimAmount = dimAmount;
			getWindow().setAttributes(windowlayoutParams);
			
			this.gravity = -1;
			this.context = context;
			this.firstClickListener = firstClickListener;
			
			this.title = title;
			this.message = message;
			this.gravity = gravity;
			this.firstButtonText = firstButtonText;
			
			// A count of 1 makes createContentView add only the left button.
			this.buttonCount = 1;
			this.primaryFirst = primaryFirst;
			this.compact = compactTheme;
			this.withPrivacyCheck = false;
		}
		
		/**
		 * Prepares everything createContentView reads: refreshed labels, top and bottom card
		 * drawables, pressed and normal button backgrounds, and the pressed/normal button text
		 * colors.
		 */
		private void setupStyles() {
			labels = Labels.getInstance();
			// Refreshes the label strings before the privacy and agree texts are read from them in
			// createContentView.
			labels.update();
			
			boolean useMaterial = StyleConfig.getInstance().getBoolean("USE_MATERIAL_STYLE_COMMON_DIALOG");
			
			// creates top round rect shape GradientDrawable
			int radius = DisplayUtils.dpToPx(
					context, StyleConfig.getInstance().getInt("COMMON_DIALOG_CORNER_ROUND_DP"));
			
			// Material style gives the title area a white background. The classic style uses a
			// fixed ARGB constant instead of white.
			if(useMaterial) {
				topBackground = new GradientDrawable(
						GradientDrawable.Orientation.TOP_BOTTOM, new int[] { Color.WHITE, Color.WHITE });
			} else {
				topBackground = new GradientDrawable(
						GradientDrawable.Orientation.TOP_BOTTOM, new int[] { 0xFFF1F3F5, 0xFFF1F3F5 });
			}
			
			topBackground.setShape(GradientDrawable.RECTANGLE);
			// The eight radii are (x, y) pairs for the top-left, top-right, bottom-right and
			// bottom-left corners. The first four values round only the top corners, so the title
			// area forms the top of the card. The bottom drawable below mirrors this to round only
			// the bottom corners.
			topBackground.setCornerRadii(new float[]{
					radius, radius, radius, radius, 0.0F, 0.0F, 0.0F, 0.0F });
			topBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
			
			// creates bottom round rect shape GradientDrawable
			bottomBackground = new GradientDrawable(
					GradientDrawable.Orientation.TOP_BOTTOM, new int[]{ Color.WHITE, Color.WHITE });
			bottomBackground.setShape(GradientDrawable.RECTANGLE);
			bottomBackground.setCornerRadii(new float[]{
					0.0F, 0.0F, 0.0F, 0.0F, radius, radius, radius, radius });
			bottomBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
			
			// creates normal and pressed GradientDrawables for the button StateListDrawables
			int mainColor = StyleConfig.getInstance().getInt("COMMON_DIALOG_POSITIVE_BTN_BG_COLOR");
			
			if(withPrivacyCheck &&
					StyleConfig.getInstance().getInt("PRIVACY_POLICE_DIALOG_AGREE_BTN_COLOR") != -100) {
				mainColor = StyleConfig.getInstance().getInt("PRIVACY_POLICE_DIALOG_AGREE_BTN_COLOR");
			}
			
			GradientDrawable positiveDrawable = new GradientDrawable(
					GradientDrawable.Orientation.TOP_BOTTOM, new int[] { mainColor, mainColor });
			
			positiveDrawable.setShape(GradientDrawable.RECTANGLE);
			positiveDrawable.setCornerRadius(
					DisplayUtils.dpToPx(context, StyleConfig.getInstance().getInt("COMMON_DIALOG_BTN_CORNER_ROUND_DP")));
			positiveDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
			
			GradientDrawable positiveDrawablePressed = new GradientDrawable(
					GradientDrawable.Orientation.TOP_BOTTOM, new int[] { mainColor, mainColor });
			
			positiveDrawablePressed.setShape(GradientDrawable.RECTANGLE);
			// Pressed states use alpha 125 of 255, roughly 49% opacity, so a pressed button shows
			// as a faded version of its normal fill.
			positiveDrawablePressed.setAlpha(125);
			positiveDrawablePressed.setCornerRadius(
					DisplayUtils.dpToPx(context, StyleConfig.getInstance().getInt("COMMON_DIALOG_BTN_CORNER_ROUND_DP")));
			positiveDrawablePressed.setGradientType(GradientDrawable.LINEAR_GRADIENT);
			
			GradientDrawable negativeDrawable = new GradientDrawable(
									GradientDrawable.Orientation.TOP_BOTTOM,
									new int[] {
											StyleConfig.getInstance().getInt("COMMON_DIALOG_NEGATIVE_BTN_BG_COLOR"),
											StyleConfig.getInstance().getInt("COMMON_DIALOG_NEGATIVE_BTN_BG_COLOR")});
			
			negativeDrawable.setShape(GradientDrawable.RECTANGLE);
			negativeDrawable.setCornerRadius(
					DisplayUtils.dpToPx(context, StyleConfig.getInstance().getInt("COMMON_DIALOG_BTN_CORNER_ROUND_DP")));
			negativeDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
			// Only the negative backgrounds get a stroke, whose width and color come from config
			// in both the normal and pressed states.
			negativeDrawable.setStroke(DisplayUtils.dpToPx(context, StyleConfig.getInstance().getInt("COMMON_DIALOG_BTN_STROKE_DP")),
								   Color.parseColor(StyleConfig.getInstance().getString("COMMON_DIALOG_NEGATIVE_BTN_LINE_COLOR")));
			
			GradientDrawable negativeDrawablePressed = new GradientDrawable(
					GradientDrawable.Orientation.TOP_BOTTOM,
					new int[] {
							StyleConfig.getInstance().getInt("COMMON_DIALOG_NEGATIVE_BTN_BG_COLOR"),
							StyleConfig.getInstance().getInt("COMMON_DIALOG_NEGATIVE_BTN_BG_COLOR")});
			negativeDrawablePressed.setShape(GradientDrawable.RECTANGLE);
			negativeDrawablePressed.setAlpha(125);
			negativeDrawablePressed.setCornerRadius(
					DisplayUtils.dpToPx(context, StyleConfig.getInstance().getInt("COMMON_DIALOG_BTN_CORNER_ROUND_DP")));
			negativeDrawablePressed.setGradientType(GradientDrawable.LINEAR_GRADIENT);
			negativeDrawablePressed.setStroke(DisplayUtils.dpToPx(context,
												   StyleConfig.getInstance().getInt("COMMON_DIALOG_BTN_STROKE_DP")),
									   Color.parseColor(StyleConfig.getInstance().getString("COMMON_DIALOG_NEGATIVE_BTN_LINE_COLOR")));
			
			// States are matched in the order added. The pressed entry must come before WILD_CARD,
			// because WILD_CARD matches every state and would otherwise hide the pressed drawable.
			positiveButtonBackground = new StateListDrawable();
			positiveButtonBackground.addState(
					new int[] { android.R.attr.state_pressed }, positiveDrawablePressed);
			positiveButtonBackground.addState(StateSet.WILD_CARD, positiveDrawable);
			
			negativeButtonBackground = new StateListDrawable();
			negativeButtonBackground.addState(
					new int[] { android.R.attr.state_pressed }, negativeDrawablePressed);
			negativeButtonBackground.addState(StateSet.WILD_CARD, negativeDrawable);
			
			// The pressed text color is a variant of the material button text color produced by
			// TextStyler.toAlphaColorString with 50, then parsed back into an int below.
			String pressedFontColor = TextStyler.toAlphaColorString(
					StyleConfig.getInstance().getInt("MATERIAL_STYLE_DIALOG_BTN_TEXT_COLOR"), 50);
			
			// ColorStateList also returns the first matching spec. The empty state array matches
			// everything, so it is listed last as the default after the pressed entry.
			buttonTextColors = new ColorStateList(
					new int[][] { { android.R.attr.state_pressed }, new int[0] },
					new int[] {
							Color.parseColor(pressedFontColor),
							StyleConfig.getInstance().getInt("MATERIAL_STYLE_DIALOG_BTN_TEXT_COLOR")});
		}
		
		/**
		 * Builds a 300dp-wide vertical card from top to bottom: title, a divider in material style
		 * only, then either the privacy sections or the scrolling message, the agree row for
		 * privacy dialogs, and finally the button row. Rows that are present are stacked in this
		 * order.
		 */
		private View createContentView() {
			boolean useMaterial = StyleConfig.getInstance().getBoolean("USE_MATERIAL_STYLE_COMMON_DIALOG");
			
			final LinearLayout rootLayout = new LinearLayout(context);
			rootLayout.setOrientation(LinearLayout.VERTICAL);
			rootLayout.setLayoutParams(new LinearLayout.LayoutParams(DisplayUtils.dpToPx(context, 300),
					LayoutParams.WRAP_CONTENT));
			rootLayout.setGravity(Gravity.CENTER);
			
			TextView titleView = new TextView(context);
			
			// The classic title is centered and padded with 45dp on each side and 5dp of extra
			// line spacing. The material title is left-aligned in a fixed 54dp band with 15dp side
			// padding.
			if(!useMaterial) {
				titleView.setLayoutParams(new LinearLayout.LayoutParams(DisplayUtils.dpToPx(context, 300),
						LayoutParams.WRAP_CONTENT));
				titleView.setGravity(Gravity.CENTER);
				
				TextStyler.applyStyle(titleView,
						title,
						StyleConfig.getInstance().getInt("COMMON_DIALOG_TITLE_TEXT_SIZE_DP"),
						Color.parseColor(
								StyleConfig.getInstance().getString("COMMON_DIALOG_TITLE_TEXT_COLOR")),
						null,
						Typeface.NORMAL,
						0,
						TextUtils.TruncateAt.END, false);
				
				titleView.setPadding(DisplayUtils.dpToPx(context, 45), DisplayUtils.dpToPx(context, 18),
						DisplayUtils.dpToPx(context, 45), DisplayUtils.dpToPx(context, 13));
				
				titleView.setLineSpacing(DisplayUtils.dpToPx(context, 5), 1.0F);
			} else {
				titleView.setLayoutParams(new LinearLayout.LayoutParams(DisplayUtils.dpToPx(context, 300),
						DisplayUtils.dpToPx(context, 54)));
				titleView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
				
				TextStyler.applyStyle(titleView,
						title,
						StyleConfig.getInstance().getInt("COMMON_DIALOG_TITLE_TEXT_SIZE_DP"),
						Color.parseColor(
								StyleConfig.getInstance().getString("COMMON_DIALOG_TITLE_TEXT_COLOR")),
						null,
						Typeface.NORMAL,
						0,
						TextUtils.TruncateAt.END, false);
				
				titleView.setPadding(DisplayUtils.dpToPx(context, 15),
						0,
						DisplayUtils.dpToPx(context, 15),
						0);
			}
			
			// topBackground comes from setupStyles. If this method ran before setupStyles, the
			// background would be null.
			titleView.setBackgroundDrawable(this.topBackground);
			rootLayout.addView(titleView);
			
			// The divider is a 1dp white strip holding a centered colored line inset by the
			// configured padding on both sides. With a padding of 15dp, the line is 300 - 30 =
			// 270dp wide.
			if(useMaterial) {
				int paddingSize = StyleConfig.getInstance().getInt("DIALOG_DIVIDER_LR_PADDING");
				LinearLayout dividerLayoutWrapper = new LinearLayout(context);
				dividerLayoutWrapper.setOrientation(LinearLayout.VERTICAL);
				dividerLayoutWrapper.setLayoutParams(new LinearLayout.LayoutParams(
						DisplayUtils.dpToPx(context, 300), DisplayUtils.dpToPx(context, 1)));
				dividerLayoutWrapper.setBackgroundColor(Color.parseColor("#ffffff"));
				
				ImageView dividerImageView = new ImageView(context);
				LinearLayout.LayoutParams dividerLayoutParams = new LinearLayout.LayoutParams(
						DisplayUtils.dpToPx(context, 300) - DisplayUtils.dpToPx(context, paddingSize * 2),
						DisplayUtils.dpToPx(context, 1));
				
				dividerLayoutParams.gravity = Gravity.CENTER;
				dividerImageView.setLayoutParams(dividerLayoutParams);
				dividerImageView.setBackgroundColor(Color.parseColor(
						StyleConfig.getInstance().getString("MATERIAL_STYLE_COMMON_DIALOG_TITLE_DIVIDER_COLOR")));
				
				dividerLayoutWrapper.addView(dividerImageView);
				rootLayout.addView(dividerLayoutWrapper);
			}
			
			// Any non-empty custom text replaces the message field itself, whether or not the
			// privacy check is on. The plain message branch below then shows that text.
			String customText = StyleConfig.getInstance().getString("PRIVACY_POLICE_DIALOG_CUSTOM_TEXT");
			
			if (customText != null && customText.length() > 0) {
				message = customText;
			}
			
			// the privacy policy sections are shown unless a custom text replaces them
			if(withPrivacyCheck &&
					(!withPrivacyCheck || customText == null || customText.length() <= 0)) {
				// Privacy layout: a white ScrollView holding a title followed by an inset box of
				// three subtitle/message pairs (introduction, use of content, possession and
				// storage).
				final ScrollView scrollViewWrapper = new ScrollView(context);
				scrollViewWrapper.setBackgroundColor(Color.parseColor("#ffffff"));
				scrollViewWrapper.setLayoutParams(new LinearLayout.LayoutParams(
						DisplayUtils.dpToPx(context, 300), LayoutParams.WRAP_CONTENT));
				
				rootLayout.addView(scrollViewWrapper);
				
				final LinearLayout scrollContentWrapper = new LinearLayout(context);
				scrollContentWrapper.setOrientation(LinearLayout.VERTICAL);
				scrollContentWrapper.setLayoutParams(new LinearLayout.LayoutParams(
						DisplayUtils.dpToPx(context, 300), LayoutParams.WRAP_CONTENT));
				scrollContentWrapper.setGravity(Gravity.CENTER);
				scrollViewWrapper.addView(scrollContentWrapper);
				
				TextView introductionTitleView = new TextView(context);
				introductionTitleView.setLayoutParams(new LinearLayout.LayoutParams(
						DisplayUtils.dpToPx(context, 300), LayoutParams.WRAP_CONTENT));
				introductionTitleView.setBackgroundColor(Color.parseColor("#ffffff"));
				introductionTitleView.setPadding(
						DisplayUtils.dpToPx(context, 15), DisplayUtils.dpToPx(context, 15),
						DisplayUtils.dpToPx(context, 15), DisplayUtils.dpToPx(context, 15));
				
				TextStyler.applyStyle(introductionTitleView,
						labels.privacyTitle,
						StyleConfig.getInstance().getInt("PRIVACY_POLICE_DIALOG_MAIN_TITLE_SIZE_DP"),
						Color.parseColor(
								StyleConfig.getInstance().getString("PRIVACY_POLICE_DIALOG_MAIN_TITLE_TEXT_COLOR")),
						null,
						Typeface.NORMAL,
						0,
						null, false);
				
				scrollContentWrapper.addView(introductionTitleView);
				
				FrameLayout introductionContentFrame = new FrameLayout(context);
				introductionContentFrame.setLayoutParams(new LinearLayout.LayoutParams(
						DisplayUtils.dpToPx(context, 300), LayoutParams.WRAP_CONTENT));
				introductionContentFrame.setBackgroundColor(Color.parseColor("#ffffff"));
				scrollContentWrapper.addView(introductionContentFrame);
				
				final LinearLayout introductionContentLayout = new LinearLayout(context);
				// The box padding comes from config in dp, applied equally on all four sides.
				int paddingSize = StyleConfig.getInstance().getInt("PRIVACY_POLICE_DIALOG_DESC_PADDING");
				
				introductionContentLayout.setBackgroundColor(StyleConfig.getInstance().getInt("PRIVACY_POLICE_DIALOG_DESC_BACKGROUND_COLOR"));
				
				// The box is inset 15dp from each side of the 300dp card, so it is 270dp wide
				// before its own padding.
				FrameLayout.LayoutParams introductionContentLayoutParams =
						new FrameLayout.LayoutParams(DisplayUtils.dpToPx(context, 300)
						- DisplayUtils.dpToPx(context, 30), LayoutParams.WRAP_CONTENT);
				
				introductionContentLayoutParams.leftMargin = DisplayUtils.dpToPx(context, 15);
				introductionContentLayoutParams.rightMargin = DisplayUtils.dpToPx(context, 15);
				introductionContentLayout.setLayoutParams(introductionContentLayoutParams);
				
				introductionContentLayout.setPadding(
						DisplayUtils.dpToPx(context, paddingSize), DisplayUtils.dpToPx(context, paddingSize),
						DisplayUtils.dpToPx(context, paddingSize), DisplayUtils.dpToPx(context, paddingSize));
				
				introductionContentLayout.setOrientation(LinearLayout.VERTICAL);
				introductionContentFrame.addView(introductionContentLayout);
				
				TextView introductionSubtitle1 = new TextView(context);
				introductionSubtitle1.setLayoutParams(new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
				
				TextStyler.applyStyle(introductionSubtitle1,
						labels.introductionTitle,
						StyleConfig.getInstance().getInt("PRIVACY_POLICE_DIALOG_DESC_SUB_TITLE_SIZE_DP"),
						Color.parseColor(
								StyleConfig.getInstance().getString("PRIVACY_POLICE_DIALOG_DESC_SUB_TITLE_TEXT_COLOR")),
						null,
						Typeface.NORMAL,
						0,
						null, false);
				introductionContentLayout.addView(introductionSubtitle1);
				
				final TextView introduction = new TextView(context);
				// Starts at one line's height, the configured text size plus 4dp. The post below
				// widens it to WRAP_CONTENT once layout shows more than one line.
				introduction.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
						DisplayUtils.dpToPx(context,
								   StyleConfig.getInstance().getInt("PRIVACY_POLICE_DIALOG_DESC_MESSAGE_TEXT_SIZE_DP") + 4)));
				
				String introductionText = labels.introductionMessage;
				
				// DeviceState decides whether the alternative introduction label is shown in place
				// of the default one.
				if (DeviceState.getInstance(context).useAlternativeIntroduction()) {
					introductionText = labels.alternativeIntroductionMessage;
				}
				
				TextStyler.applyStyle(introduction,
						introductionText,
						StyleConfig.getInstance().getInt("PRIVACY_POLICE_DIALOG_DESC_MESSAGE_TEXT_SIZE_DP"),
						Color.parseColor(
								StyleConfig.getInstance().getString("PRIVACY_POLICE_DIALOG_DESC_MESSAGE_TEXT_COLOR")),
						null,
						Typeface.NORMAL,
						0,
						null, false);
				
				introduction.setPadding(0, DisplayUtils.dpToPx(context, 2), 0, 0);
				// getLineCount is only valid after layout, so the check is posted. Without it,
				// text that wraps would stay clipped to the single-line height.
				introduction.post(new Runnable() {
					@Override
					public void run() {
						if (introduction.getLineCount() > 1) {
							introduction.setLayoutParams(new LinearLayout.LayoutParams(
									LayoutParams.MATCH_PARENT,
									LayoutParams.WRAP_CONTENT));
						}
					}
				});
				introductionContentLayout.addView(introduction);
				
				TextView useContentSubtitle = new TextView(context);
				useContentSubtitle.setLayoutParams(new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
				useContentSubtitle.setPadding(0, DisplayUtils.dpToPx(context, 15), 0, 0);
				
				TextStyler.applyStyle(useContentSubtitle,
						labels.useContentTitle,
						StyleConfig.getInstance().getInt("PRIVACY_POLICE_DIALOG_DESC_SUB_TITLE_SIZE_DP"),
						Color.parseColor(
								StyleConfig.getInstance().getString("PRIVACY_POLICE_DIALOG_DESC_SUB_TITLE_TEXT_COLOR")),
						null,
						Typeface.NORMAL,
						0,
						null, false);
				introductionContentLayout.addView(useContentSubtitle);
				
				TextView useContentMessage = new TextView(context);
				useContentMessage.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT));
				
				useContentMessage.setPadding(0, DisplayUtils.dpToPx(context, 2), 0, 0);
				
				TextStyler.applyStyle(useContentMessage,
						labels.useContentMessage,
						StyleConfig.getInstance().getInt("PRIVACY_POLICE_DIALOG_DESC_MESSAGE_TEXT_SIZE_DP"),
						Color.parseColor(
								StyleConfig.getInstance().getString("PRIVACY_POLICE_DIALOG_DESC_MESSAGE_TEXT_COLOR")),
						null,
						Typeface.NORMAL,
						0,
						null, false);
				introductionContentLayout.addView(useContentMessage);
				
				TextView possessionAndSaveTitle = new TextView(context);
				possessionAndSaveTitle.setLayoutParams(new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
				
				possessionAndSaveTitle.setPadding(0, DisplayUtils.dpToPx(context, 15), 0, 0);
				
				TextStyler.applyStyle(possessionAndSaveTitle,
						labels.possessionAndSaveTitle,
						StyleConfig.getInstance().getInt("PRIVACY_POLICE_DIALOG_DESC_SUB_TITLE_SIZE_DP"),
						Color.parseColor(
								StyleConfig.getInstance().getString("PRIVACY_POLICE_DIALOG_DESC_SUB_TITLE_TEXT_COLOR")),
						null,
						Typeface.NORMAL,
						0,
						null, false);
				introductionContentLayout.addView(possessionAndSaveTitle);
				
				TextView possessionAndSaveMessage = new TextView(context);
				possessionAndSaveMessage.setLayoutParams(new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
				
				possessionAndSaveMessage.setPadding(0, DisplayUtils.dpToPx(context, 2), 0, 0);
				
				TextStyler.applyStyle(possessionAndSaveMessage,
						labels.possessionAndSaveMessage,
						StyleConfig.getInstance().getInt("PRIVACY_POLICE_DIALOG_DESC_MESSAGE_TEXT_SIZE_DP"),
						Color.parseColor(
								StyleConfig.getInstance().getString("PRIVACY_POLICE_DIALOG_DESC_MESSAGE_TEXT_COLOR")),
						null,
						Typeface.NORMAL,
						0,
						null, false);
				introductionContentLayout.addView(possessionAndSaveMessage);
				
				// Also runs after layout. If the privacy content reaches the cap (330dp, or 140dp
				// when compact), the ScrollView is pinned to that height so the rest scrolls.
				scrollViewWrapper.post(new Runnable() {
					@Override
					public void run() {
						int maxHeight = DisplayUtils.dpToPx(context, 330);
						
						if(compact) {
							maxHeight = DisplayUtils.dpToPx(context, 140);
						}
						
						if (scrollContentWrapper != null && scrollContentWrapper.getHeight() >= maxHeight) {
							scrollViewWrapper.setLayoutParams(
									new LinearLayout.LayoutParams(
											DisplayUtils.dpToPx(context, 300), maxHeight));
						}
					}
				});
			} else {
				// Plain message path: a white ScrollView wrapping a 300dp TextView.
				final ScrollView scrollView = new ScrollView(context);
				scrollView.setBackgroundColor(Color.parseColor("#ffffff"));
				scrollView.setLayoutParams(new LinearLayout.LayoutParams(
						DisplayUtils.dpToPx(context, 300), LayoutParams.WRAP_CONTENT));
				
				final TextView messageView = new TextView(context);
				messageView.setLayoutParams(new LinearLayout.LayoutParams(
						DisplayUtils.dpToPx(context, 300), LayoutParams.WRAP_CONTENT));
				
				messageView.setBackgroundColor(Color.parseColor("#ffffff"));
				
				// The classic style honors the caller's gravity, adds 6dp of line spacing and pads
				// 28/21/28/15dp. The material style forces left gravity and pads 15dp on the sides
				// and 20dp on top, with none at the bottom.
				if(!useMaterial) {
					TextStyler.applyStyle(messageView,
							message,
							StyleConfig.getInstance().getInt("COMMON_DIALOG_MESSAGE_TEXT_SIZE_DP"),
							Color.parseColor(
									StyleConfig.getInstance().getString("COMMON_DIALOG_MESSAGE_TEXT_COLOR")),
							null,
							Typeface.NORMAL,
							0,
							null, false);
					
					if (gravity != -1) {
						messageView.setGravity(gravity);
					}
					
					messageView.setLineSpacing(DisplayUtils.dpToPx(context, 6), 1.0F);
					
					messageView.setPadding(DisplayUtils.dpToPx(context, 28), DisplayUtils.dpToPx(context, 21),
							DisplayUtils.dpToPx(context, 28), DisplayUtils.dpToPx(context, 15));
				} else {
					TextStyler.applyStyle(messageView,
							message,
							StyleConfig.getInstance().getInt("COMMON_DIALOG_MESSAGE_TEXT_SIZE_DP"),
							Color.parseColor(
									StyleConfig.getInstance().getString("COMMON_DIALOG_MESSAGE_TEXT_COLOR")),
							null,
							Typeface.NORMAL,
							0,
							null, false);
					
					messageView.setGravity(Gravity.LEFT);
					messageView.setPadding(
							DisplayUtils.dpToPx(context, 15), DisplayUtils.dpToPx(context, 20),
							DisplayUtils.dpToPx(context, 15), 0);
				}

				scrollView.addView(messageView);
				// Posted for the same reason as the list dialog's check. Messages at least 230dp
				// tall (160dp when compact) get a fixed-height ScrollView, and shorter ones keep
				// WRAP_CONTENT.
				scrollView.post(new Runnable() {
					@Override
					public void run() {
						int maxHeight = DisplayUtils.dpToPx(context, 230);
						if(compact) {
							maxHeight = DisplayUtils.dpToPx(context, 160);
						}
					 
						if (messageView != null && messageView.getHeight() >= maxHeight) {
							scrollView.setLayoutParams(new LinearLayout.LayoutParams(
									DisplayUtils.dpToPx(context, 300), maxHeight));
						}
					}
				});
				rootLayout.addView(scrollView);
			}
			
			// Agree row: a 58dp white strip with the checkbox 15dp from the left edge and the
			// agree label beside it.
			if(withPrivacyCheck) {
				LinearLayout privacyPoliceRootLayout = new LinearLayout(context);
				privacyPoliceRootLayout.setLayoutParams(new LinearLayout.LayoutParams(
						DisplayUtils.dpToPx(context, 300), DisplayUtils.dpToPx(context, 58)));
				
				privacyPoliceRootLayout.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
				privacyPoliceRootLayout.setOrientation(LinearLayout.HORIZONTAL);
				privacyPoliceRootLayout.setBackgroundColor(Color.parseColor("#ffffff"));
				
				// The checkbox starts unselected, and each click toggles its selected state.
				// Selection, not a checked flag, is what records agreement.
				agreeCheckBox = new PrivacyCheckBox(context);
				
				// Checkbox width and height come from the config size object in dp.
				APSize privacyPoliceCheckBoxSize = StyleConfig.getInstance().getSize("PRIVACY_POLICE_DIALOG_CHECKBOX_SIZE");
				LinearLayout.LayoutParams agreeLayoutParams = new LinearLayout.LayoutParams(
						DisplayUtils.dpToPx(context, privacyPoliceCheckBoxSize.getWidth()),
						DisplayUtils.dpToPx(context, privacyPoliceCheckBoxSize.getHeight()));
				
				agreeLayoutParams.rightMargin = DisplayUtils.dpToPx(context, 4);
				agreeLayoutParams.leftMargin = DisplayUtils.dpToPx(context, 15);
				agreeLayoutParams.gravity = Gravity.CENTER;
				
				agreeCheckBox.setLayoutParams(agreeLayoutParams);
				agreeCheckBox.setSelected(false);
				
				agreeCheckBox.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(agreeCheckBox != null) {
							agreeCheckBox.setSelected(!agreeCheckBox.isSelected());
						}
					}
				});
				
				TextView agreeTextView = new TextView(context);
				LinearLayout.LayoutParams agreeTextViewParams = new LinearLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				agreeTextViewParams.gravity = Gravity.CENTER;
				agreeTextView.setLayoutParams(agreeTextViewParams);
				// Removing the font padding lets the label center vertically against the checkbox
				// without extra space above and below.
				agreeTextView.setIncludeFontPadding(false);
				agreeTextView.setGravity(Gravity.CENTER_VERTICAL);
				
				TextStyler.applyStyle(agreeTextView,
						labels.agreeMessage,
						StyleConfig.getInstance().getInt("COMMON_DIALOG_MESSAGE_TEXT_SIZE_DP"),
						Color.parseColor(
								StyleConfig.getInstance().getString("COMMON_DIALOG_MESSAGE_TEXT_COLOR")),
						null,
						Typeface.NORMAL,
						0,
						null, false);
				
				privacyPoliceRootLayout.addView(agreeCheckBox);
				privacyPoliceRootLayout.addView(agreeTextView);
				
				rootLayout.addView(privacyPoliceRootLayout);
			}
			
			// The button row is the positive button height plus 30dp, so a 40dp button gives a
			// 70dp row.
			APSize positiveButtonSizeInfo = StyleConfig.getInstance().getSize("COMMON_DIALOG_POSITIVE_BTN_SIZE");
			APSize negativeButtonSizeInfo = StyleConfig.getInstance().getSize("COMMON_DIALOG_NEGATIVE_BTN_SIZE");
			
			LinearLayout buttonContainer = new LinearLayout(context);
			buttonContainer.setLayoutParams(
					new LinearLayout.LayoutParams(
							DisplayUtils.dpToPx(context, 300),
							DisplayUtils.dpToPx(context, positiveButtonSizeInfo.getHeight() + 30)));
			
			buttonContainer.setOrientation(LinearLayout.HORIZONTAL);
			
			// Classic buttons sit centered at the top of the row. Material buttons are
			// right-aligned and vertically centered.
			if(!useMaterial) {
				buttonContainer.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
			} else {
				buttonContainer.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
			}
			
			buttonContainer.setBackgroundDrawable(bottomBackground);
			
			final TextView leftButtonView = new TextView(context);
			leftButtonView.setGravity(Gravity.CENTER);
			
			// Left button size: a single classic button is 200dp wide at the positive height, and
			// a single material button uses the positive size with a 5dp right margin. With two
			// buttons it uses the negative size, spaced 10dp (classic) or 8dp (material) from the
			// right button.
			if(buttonCount == 1) {
				if(!useMaterial) {
					leftButtonView.setLayoutParams(new LinearLayout.LayoutParams(
							DisplayUtils.dpToPx(context, 200),
							DisplayUtils.dpToPx(context, positiveButtonSizeInfo.getHeight())));
				} else {
					LinearLayout.LayoutParams leftButtonViewParms = new LinearLayout.LayoutParams(
							DisplayUtils.dpToPx(context, positiveButtonSizeInfo.getWidth()),
							DisplayUtils.dpToPx(context, positiveButtonSizeInfo.getHeight()));
					
					leftButtonViewParms.rightMargin = DisplayUtils.dpToPx(context, 5);
					
					leftButtonView.setLayoutParams(leftButtonViewParms);
				}
			} else if(!useMaterial) {
				LinearLayout.LayoutParams leftButtonViewParms = new LinearLayout.LayoutParams(
						DisplayUtils.dpToPx(context, negativeButtonSizeInfo.getWidth()),
						DisplayUtils.dpToPx(context, negativeButtonSizeInfo.getHeight()));
				
				leftButtonViewParms.rightMargin = DisplayUtils.dpToPx(context, 10);
				leftButtonView.setLayoutParams(leftButtonViewParms);
			} else  {
				LinearLayout.LayoutParams leftButtonViewParms = new LinearLayout.LayoutParams(
						DisplayUtils.dpToPx(context, negativeButtonSizeInfo.getWidth()),
						DisplayUtils.dpToPx(context, negativeButtonSizeInfo.getHeight()));
				
				leftButtonViewParms.rightMargin = DisplayUtils.dpToPx(context, 8);
				leftButtonView.setLayoutParams(leftButtonViewParms);
			}
			
			// primaryFirst picks the positive or negative text and background for the left button.
			// In material style no background is set, and the pressed/normal text colors replace
			// the single color that TextStyler applied.
			if (primaryFirst) {
				if (!useMaterial) {
					TextStyler.applyStyle(leftButtonView,
							firstButtonText,
							StyleConfig.getInstance().getInt("COMMON_DIALOG_POSITIVE_BTN_TEXT_SIZE_DP"),
							Color.parseColor(
									StyleConfig.getInstance().getString("COMMON_DIALOG_POSITIVE_BTN_TEXT_COLOR")),
							null,
							Typeface.NORMAL,
							1,
							TextUtils.TruncateAt.END, false);
					
					leftButtonView.setBackgroundDrawable(positiveButtonBackground);
				} else {
					TextStyler.applyStyle(leftButtonView,
							firstButtonText,
							StyleConfig.getInstance().getInt("COMMON_DIALOG_POSITIVE_BTN_TEXT_SIZE_DP"),
							Color.parseColor(
									StyleConfig.getInstance().getString("MATERIAL_STYLE_DIALOG_BTN_TEXT_COLOR")),
							null,
							Typeface.NORMAL,
							1,
							TextUtils.TruncateAt.END, false);
					
					leftButtonView.setTextColor(buttonTextColors);
				}
			} else {
				if(!useMaterial) {
					TextStyler.applyStyle(leftButtonView,
							firstButtonText,
							StyleConfig.getInstance().getInt("COMMON_DIALOG_NEGATIVE_BTN_TEXT_SIZE_DP"),
							Color.parseColor(
									StyleConfig.getInstance().getString("COMMON_DIALOG_NEGATIVE_BTN_TEXT_COLOR")),
							null,
							Typeface.NORMAL,
							1,
							TextUtils.TruncateAt.END, false);
					
					leftButtonView.setBackgroundDrawable(negativeButtonBackground);
				} else {
					TextStyler.applyStyle(leftButtonView,
							firstButtonText,
							StyleConfig.getInstance().getInt("COMMON_DIALOG_NEGATIVE_BTN_TEXT_SIZE_DP"),
							Color.parseColor(
									StyleConfig.getInstance().getString("MATERIAL_STYLE_DIALOG_BTN_TEXT_COLOR")),
							null,
							Typeface.NORMAL,
							1,
							TextUtils.TruncateAt.END, false);
					
					leftButtonView.setTextColor(buttonTextColors);
				}
			}
			
			// The first listener is attached directly, so it receives the left button view itself.
			leftButtonView.setOnClickListener(firstClickListener);
			
			// The right button is always built and configured, but it is only added to the row
			// when buttonCount is 2.
			TextView rightButtonView = new TextView(context);
			rightButtonView.setGravity(Gravity.CENTER);
			
			// The classic right button always uses positive styling and background. In material
			// style, the privacy agree text color and background apply unless their config values
			// are -100. Otherwise it uses the shared material text colors with no background,
			// sized like the positive button with a 15dp right margin.
			if(!useMaterial) {
				rightButtonView.setLayoutParams(new LinearLayout.LayoutParams(
						DisplayUtils.dpToPx(context, positiveButtonSizeInfo.getWidth()),
						DisplayUtils.dpToPx(context, positiveButtonSizeInfo.getHeight())));
				
				TextStyler.applyStyle(rightButtonView,
						secondButtonText,
						StyleConfig.getInstance().getInt("COMMON_DIALOG_POSITIVE_BTN_TEXT_SIZE_DP"),
						Color.parseColor(
								StyleConfig.getInstance().getString("COMMON_DIALOG_POSITIVE_BTN_TEXT_COLOR")),
						null,
						Typeface.NORMAL,
						1,
						TextUtils.TruncateAt.END, false);
				
				rightButtonView.setBackgroundDrawable(positiveButtonBackground);
			} else {
				if(StyleConfig.getInstance().getInt("PRIVACY_POLICE_DIALOG_AGREE_BTN_TEXT_COLOR") != -100) {
					TextStyler.applyStyle(rightButtonView,
							secondButtonText,
							StyleConfig.getInstance().getInt("COMMON_DIALOG_POSITIVE_BTN_TEXT_SIZE_DP"),
							Color.parseColor(
									StyleConfig.getInstance().getString("PRIVACY_POLICE_DIALOG_AGREE_BTN_TEXT_COLOR")),
							null,
							Typeface.NORMAL,
							1,
							TextUtils.TruncateAt.END, false);
				} else {
					TextStyler.applyStyle(rightButtonView,
							secondButtonText,
							StyleConfig.getInstance().getInt("COMMON_DIALOG_POSITIVE_BTN_TEXT_SIZE_DP"),
							Color.parseColor(
									StyleConfig.getInstance().getString("MATERIAL_STYLE_DIALOG_BTN_TEXT_COLOR")),
							null,
							Typeface.NORMAL,
							1,
							TextUtils.TruncateAt.END, false);
					
					rightButtonView.setTextColor(buttonTextColors);
				}
				
				if(StyleConfig.getInstance().getInt("PRIVACY_POLICE_DIALOG_AGREE_BTN_COLOR") != -100) {
					rightButtonView.setBackgroundDrawable(positiveButtonBackground);
				}
				
				LinearLayout.LayoutParams rightButtonViewParms = new LinearLayout.LayoutParams(
						DisplayUtils.dpToPx(context, positiveButtonSizeInfo.getWidth()),
						DisplayUtils.dpToPx(context, positiveButtonSizeInfo.getHeight()));
				
				rightButtonViewParms.rightMargin = DisplayUtils.dpToPx(context, 15);
				rightButtonView.setLayoutParams(rightButtonViewParms);
			}
			
			// In privacy dialogs the caller's listener is invoked with agreeCheckBox as its view,
			// not the button, so the caller can tell whether the box was selected before
			// proceeding. A null listener makes the tap do nothing.
			if (withPrivacyCheck) {
				rightButtonView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (secondClickListener != null) {
							secondClickListener.onClick(agreeCheckBox);
						}
					}
				});
			} else {
				rightButtonView.setOnClickListener(secondClickListener);
			}
			
			// Only counts of 1 and 2 add buttons, and the constructors set nothing else.
			if (buttonCount == 1) {
				buttonContainer.addView(leftButtonView);
			} else if (buttonCount == 2) {
				buttonContainer.addView(leftButtonView);
				buttonContainer.addView(rightButtonView);
			}
			
			rootLayout.addView(buttonContainer);
			return rootLayout;
		}
		
		/**
		 * Same lock-screen opt-in as the other dialogs, read from the stored boolean at attach
		 * time.
		 */
		@Override
		public void onAttachedToWindow() {
			if(SdkPreferences.getInstance().getBoolean(context, "adpopcorn_sdk_flag", "use_flag_show_When_locked_sp", false)) {
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
			}
		}
		
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// Must precede createContentView, which reads the drawables, colors and labels set up
			// here.
			setupStyles();
			setContentView(createContentView());
		}
	}
	
	/**
	 * Returns the translucent no-title theme, or its fullscreen variant when the host window has
	 * FLAG_FULLSCREEN set.
	 */
	public static int getThemeStyle(Context context) {
		int fullscreenStyle = android.R.style.Theme_Translucent_NoTitleBar;
		
		try {
			// A context that is not an Activity throws ClassCastException here. The exception is
			// swallowed, so the non-fullscreen theme is returned.
			int glagList = ((Activity)context).getWindow().getAttributes().flags;
			
			// Masks out only the fullscreen bit. For example, flags containing FLAG_FULLSCREEN
			// alongside other bits still match, and flags without it keep the default theme.
			if ((glagList & WindowManager.LayoutParams.FLAG_FULLSCREEN)
					== WindowManager.LayoutParams.FLAG_FULLSCREEN) {
				fullscreenStyle = android.R.style.Theme_Translucent_NoTitleBar_Fullscreen;
			}
		} catch(Exception e) {
		}
		
		return fullscreenStyle;
	}
}
