/*
 * Stand-in for Unity's player (com.unity3d.player.UnityPlayer), the engine that hosts a game and
 * loads this SDK as a plug-in. It is not Unity: it only holds the current activity and hands each
 * message meant for the game's C# side to the listener that plays Unity's part (the example, the
 * tests); with no listener it prints the message.
 */
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer {

    /** Receives what Unity's C# side would get. */
    public interface MessageListener {
        void onMessage(String gameObject, String methodName, String message);
    }

    public static Activity currentActivity;

    public static MessageListener messageListener;

    /**
     * Unity queues a message and delivers it to the C# side on a later frame, while this stub
     * calls the listener at once on the calling thread.
     */
    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        if (messageListener != null) {
            messageListener.onMessage(gameObject, methodName, message);
        } else {
            System.out.println("UnitySendMessage(" + gameObject + ", " + methodName + ", " + message + ")");
        }
    }

    private boolean paused;

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    /** Whether the game has stopped rendering. */
    public boolean isPaused() {
        return paused;
    }
}
