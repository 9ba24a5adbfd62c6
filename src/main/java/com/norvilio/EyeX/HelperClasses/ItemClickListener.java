package com.norvilio.EyeX.HelperClasses;

import android.view.View;

/**
 * Click on a list item, reported with its adapter position.
 */
public interface ItemClickListener {
    void onClick(View view, int position, boolean isLongClick);
}
