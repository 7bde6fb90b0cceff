/*
 * Shows a TCPA checkbox as an image that swaps between two bundled asset pictures with no
 * StyleConfig lookup, while keeping its own checked flag that isSelected reports.
 */
package com.igaworks.adpopcorn.activity.checkbox;

import android.content.Context;
import android.widget.ImageView;

import com.igaworks.adpopcorn.cores.BadgeImageLoader;

public class TcpaCheckBox extends ImageView {

    private boolean checked;
    private Context context;

    public TcpaCheckBox(Context context) {
        super(context);
        this.context = context;
        BadgeImageLoader.loadAssetImage(context, "igaw_ap_tcpa_checkbox_off.png", this, false);
    }

    @Override
    public boolean isSelected() {
        return checked;
    }

    @Override
    public void setSelected(boolean selected) {
        // The picture is swapped before the flag is stored; super.setSelected is not called, so
        // the view's drawable state stays unchanged.
        if(selected){
            BadgeImageLoader.loadAssetImage(context, "igaw_ap_tcpa_checkbox_on.png", this, false);
        } else {
            BadgeImageLoader.loadAssetImage(context, "igaw_ap_tcpa_checkbox_off.png", this, false);
        }
        this.checked = selected;
    }
}
