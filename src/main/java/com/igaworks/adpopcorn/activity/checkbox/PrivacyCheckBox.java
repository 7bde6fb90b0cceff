/*
 * Shows a privacy-policy checkbox as an image whose picture follows a boolean checked state kept
 * in this class, not in the view's own selected state. Each state draws a resource id from
 * StyleConfig, or a bundled asset loaded through BadgeImageLoader when that id is the -100 marker,
 * and the constructor draws the unchecked picture.
 */
package com.igaworks.adpopcorn.activity.checkbox;

import android.content.Context;
import android.graphics.PorterDuff;
import android.widget.ImageView;

import com.igaworks.adpopcorn.cores.BadgeImageLoader;
import com.igaworks.adpopcorn.style.StyleConfig;

public class PrivacyCheckBox extends ImageView {

    /**
     * Backs isSelected and starts false to match the unchecked picture; only setSelected changes
     * it.
     */
    private boolean checked;
    private Context context;

    public PrivacyCheckBox(Context context) {
        super(context);
        this.context = context;

        // -100 means no custom checkbox resource is configured
        if(StyleConfig.getInstance().getInt("PRIVACY_POLICE_DIALOG_NORMAL_CHECKBOX_RESOURCE_ID") == -100){
            BadgeImageLoader.loadAssetImage(context, "igaw_ap_ic_checkbox_off.png", this, true);
            // Tints the default asset with the radio-dot color; setSelected never clears or
            // changes this filter, so it stays on whichever picture is shown later.
            setColorFilter(StyleConfig.getInstance().getInt("COMMON_LIST_DIALOG_RADIO_DOT_COLOR"), PorterDuff.Mode.MULTIPLY);
        } else {
            setImageResource(StyleConfig.getInstance().getInt("PRIVACY_POLICE_DIALOG_NORMAL_CHECKBOX_RESOURCE_ID"));
        }
    }

    @Override
    public boolean isSelected() {
        return checked;
    }

    @Override
    public void setSelected(boolean selected) {
        // Both ids are read again on every call, so a StyleConfig change shows at the next toggle;
        // super.setSelected is not called, so the view's drawable state is left as it was.
        int selectedIconId = StyleConfig.getInstance().getInt("PRIVACY_POLICE_DIALOG_SELECT_CHECKBOX_RESOURCE_ID");
        int normalIconId = StyleConfig.getInstance().getInt("PRIVACY_POLICE_DIALOG_NORMAL_CHECKBOX_RESOURCE_ID");
        if(selected){
            if(selectedIconId == -100){
                BadgeImageLoader.loadAssetImage(context, "igaw_ap_ic_checkbox_on.png", this, false);
            } else {
                setImageResource(StyleConfig.getInstance().getInt("PRIVACY_POLICE_DIALOG_SELECT_CHECKBOX_RESOURCE_ID"));
            }
        } else {
            if(normalIconId == -100){
                BadgeImageLoader.loadAssetImage(context, "igaw_ap_ic_checkbox_off.png", this, true);
            } else {
                setImageResource(StyleConfig.getInstance().getInt("PRIVACY_POLICE_DIALOG_NORMAL_CHECKBOX_RESOURCE_ID"));
            }
        }
        this.checked = selected;
    }
}
