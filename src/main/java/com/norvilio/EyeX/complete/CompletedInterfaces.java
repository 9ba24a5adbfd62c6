package com.norvilio.EyeX.complete;

/**
 * Callbacks used by the exercise-completed and home screens.
 */
public interface CompletedInterfaces {

    // Updates the daily streak (days done, progress, streak coins) for today.
    interface CheckStreakDaily {
        void checkStreakDaily();
    }
}
