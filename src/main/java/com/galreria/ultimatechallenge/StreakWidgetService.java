/*
 * Gives the widget host a StreakRemoteViewsFactory built from the bound intent, whose extras carry
 * size and position.
 */
package com.galreria.ultimatechallenge;

import android.content.Intent;
import android.widget.RemoteViewsService;

public class StreakWidgetService extends RemoteViewsService {

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new StreakRemoteViewsFactory(this.getApplicationContext(), intent);
    }
}
