package com.galreria.ultimatechallenge;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.RemoteViews;

public class StreakWidgetProvider extends AppWidgetProvider {

    public final static String CLICK_ACTION = "com.galreria.ultimatechallenge.pushups.CLICK";
    public final static String EXTRA_ITEM = "com.galreria.ultimatechallenge.pushups.EXTRA_ITEM";

    /**
     * Shared by every widget instance. updateAppWidget overwrites them from the current options
     * before each use.
     */
    private static int mMinWidth;
    private static int mMinHeight;


    public static void updateAppWidget(Context context, AppWidgetManager appWidgetManager,
                                int appWidgetId, int position) {

        User mUser = User.get(context);
        // Alpha goes in the top byte. Example: alpha 0x80 and colour 0x112233 give 0x80112233. Any
        // bits above 24 in the colour are OR'ed in too.
        long color = ((long)mUser.getWidgetAlpha()<<24 | (long)mUser.getWidgetColor());

        // These are sizes in dp. If an option is absent, getInt gives 0, and 0 is what the factory
        // receives.
        Bundle options = appWidgetManager.getAppWidgetOptions(appWidgetId);
        mMinWidth = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH);
        mMinHeight = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT);


        Intent intent = new Intent(context, StreakWidgetService.class);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        intent.putExtra("EXTRA_WIDGET_HEIGHT", mMinHeight);
        intent.putExtra("EXTRA_WIDGET_WIDTH", mMinWidth);
        intent.putExtra("EXTRA_WIDGET_POSITION", position);


        // When intents are compared, the extras are ignored, so we need to embed the extras
        // into the data so that the extras will not be ignored.
        intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));

        // Construct the RemoteViews object
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.streak_app_widget);

        views.setRemoteAdapter(R.id.exercise_list, intent);

        // The empty view is displayed when the collection has no items. It should be in the same layout used to instantiate the RemoteViews object above.
        views.setEmptyView(R.id.exercise_list, R.id.empty_view);

        views.setInt(R.id.widget_container, "setBackgroundColor", (int) color);

        // Click template for the list items, handled in onReceive
        Intent aWIntent = new Intent(context, StreakWidgetProvider.class);
        aWIntent.setAction(StreakWidgetProvider.CLICK_ACTION);
        aWIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        // Request code 0 is shared by all widgets, so the per-widget data URI keeps their
        // PendingIntents apart. FLAG_MUTABLE lets each row's fill-in intent add EXTRA_ITEM.
        aWIntent.setData(Uri.parse(aWIntent.toUri(Intent.URI_INTENT_SCHEME)));

        PendingIntent aWPendingIntent = PendingIntent.getBroadcast(
                context, 0, aWIntent, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        views.setPendingIntentTemplate(R.id.exercise_list, aWPendingIntent);

        // Instruct the widget manager to update the widget
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }

    // Asks every placed widget to redraw itself with the current counts and colours.
    static void requestUpdate(Context context) {
        int[] appWidgetIds = AppWidgetManager.getInstance(context).getAppWidgetIds(
                new ComponentName(context, StreakWidgetProvider.class));
        context.sendBroadcast(new Intent(context, StreakWidgetProvider.class)
                .setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds));
    }

    /**
     * Index of appWidgetId in the array. Returns the array length if the id is absent.
     */
    private int widgetPosition(int[] appWidgetIds, int appWidgetId) {
        int count = 0;
        for (int id : appWidgetIds) {
            if (id == appWidgetId)
                break;
            count += 1;
        }


        return count ;
    }


    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager,
                                          int appWidgetId, Bundle newOptions) {

        int minWidth = newOptions.getInt( AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH);
        int minHeight = newOptions.getInt( AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT);

        int[] widgetIds = appWidgetManager.getAppWidgetIds(
                new ComponentName(context.getApplicationContext(), StreakWidgetProvider.class));

        mMinWidth = minWidth;
        mMinHeight = minHeight;
        // Position here is the index among all of this provider's widgets, as in onUpdate.
        updateAppWidget(context, appWidgetManager, appWidgetId, widgetPosition(widgetIds, appWidgetId));
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

        int[] allIds = appWidgetManager.getAppWidgetIds(
                new ComponentName(context.getApplicationContext(), StreakWidgetProvider.class));
        for (int appWidgetId : appWidgetIds) {
            updateAppWidget(context, appWidgetManager, appWidgetId, widgetPosition(allIds, appWidgetId));
        }
        // Makes each factory reload its exercises through onDataSetChanged.
        appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds, R.id.exercise_list);
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
    }

    @Override
    public void onDisabled(Context context) {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Handles the clicks on the widget list items.
        AppWidgetManager mgr = AppWidgetManager.getInstance(context);
        if (intent.getAction() != null) {
            if (intent.getAction().equals(CLICK_ACTION)) {
                int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
                // "startingIcon" gets the clicked row's EXTRA_ITEM, the exercise's index in the
                // list. A single-exercise widget has one row and shows the exercise at the
                // widget's own index.
                int position = User.get(context).isWidgetSingle()
                        ? widgetPosition(mgr.getAppWidgetIds(new ComponentName(context.getApplicationContext(), StreakWidgetProvider.class)), appWidgetId)
                        : intent.getIntExtra(EXTRA_ITEM, 0);
                // Start up the main activity
                Intent mIntent = new Intent(context.getApplicationContext(), MainActivity.class);
                // The flags are distinct bits, so adding them equals OR-ing them. NEW_TASK
                // together with CLEAR_TASK starts a fresh task.
                mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK + Intent.FLAG_ACTIVITY_SINGLE_TOP + Intent.FLAG_ACTIVITY_CLEAR_TOP + Intent.FLAG_ACTIVITY_CLEAR_TASK);
                mIntent.putExtra("startingIcon", position);
                context.startActivity(mIntent);
            }
        }
        // The base class dispatches the standard widget broadcasts to onUpdate and the other
        // callbacks.
        super.onReceive(context, intent);
    }
}
