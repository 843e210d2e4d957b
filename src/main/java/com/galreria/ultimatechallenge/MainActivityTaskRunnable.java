/*
 * Defers the end of an auto count, passing the activity, exercise tab, id, name and count captured
 * at construction to a camera or accelerometer stop handler.
 */
package com.galreria.ultimatechallenge;

public final class MainActivityTaskRunnable implements Runnable {
    public final MainActivity activity;
    public final ExerciseTabFragment fragment;
    public final int id;
    public final String name;
    /**
     * Count as it stood when the runnable was built; counts made after that are not seen by the
     * handler.
     */
    public final int count;
    public final int mode;

    public MainActivityTaskRunnable(MainActivity activity, ExerciseTabFragment fragment, int id, String name, int count, int mode) {
        this.activity = activity;
        this.fragment = fragment;
        this.id = id;
        this.name = name;
        this.count = count;
        this.mode = mode;
    }

    @Override
    public void run() {
        // Mode 0 takes the camera stop path; any other value takes the accelerometer path.
        switch (mode) {
            case 0:
                MainActivity.updateAutoCountStopCamera(activity, fragment, id, name, count);
                break;
            default:
                MainActivity.updateAutoCountStopAccel(activity, fragment, id, name, count);
                break;
        }
    }
}
