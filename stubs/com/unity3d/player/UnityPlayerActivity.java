/*
 * Stand-in for Unity's host activity (com.unity3d.player.UnityPlayerActivity): it makes itself the
 * current activity and pauses and resumes its player with the activity; it renders nothing.
 */
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

public class UnityPlayerActivity extends Activity {

    protected UnityPlayer mUnityPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unity's activity builds its player from itself and sets it as the content view; this one
        // does neither.
        mUnityPlayer = new UnityPlayer();
        UnityPlayer.currentActivity = this;
    }

    @Override
    protected void onPause() {
        super.onPause();
        mUnityPlayer.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mUnityPlayer.resume();
    }
}
