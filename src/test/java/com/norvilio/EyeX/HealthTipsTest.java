package com.norvilio.EyeX;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.norvilio.EyeX.complete.ExerciseCompleted;
import com.norvilio.EyeX.database.SharedPreference;
import com.norvilio.EyeX.eyeExercise.FocusMode;
import com.norvilio.EyeX.eyeStore.MainStoreActivity;
import com.norvilio.EyeX.home.UserOptionActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class HealthTipsTest {

    private SharedPreference prefs;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.reset();
        prefs = new SharedPreference(RuntimeEnvironment.getApplication());
    }

    private Activity openTipsFromHome(String routine) throws Exception {
        prefs.setRoutine(routine);
        Activity home = AppTestSupport.launch(UserOptionActivity.class);
        AppTestSupport.click(home, R.id.ic_helpTips);
        return AppTestSupport.follow(home);
    }

    private Activity tapTip(Activity tips, int position) throws Exception {
        RecyclerView list = tips.findViewById(R.id.recylerView);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        AppTestSupport.idle();
        return AppTestSupport.follow(tips);
    }

    @Test
    public void homeTipsTabListsTheTipsAndOpensOneInFull() throws Exception {
        Activity tips = openTipsFromHome("dry eyes");
        assertEquals(HealthTips.class, tips.getClass());
        String shown = AppTestSupport.texts(tips);
        assertTrue(shown.contains("Follow the 20-20-20 rule"));
        assertTrue(shown.contains("Every 20 minutes, look at something 20 feet away for 20 seconds."));
        assertTrue(shown.contains("Blink more often"));
        assertTrue(shown.contains("Mind the light"));
        assertFalse(AppTestSupport.shown(tips.findViewById(R.id.healthTipsProgressBar)));

        Activity full = tapTip(tips, 1);
        assertEquals(FullDetailsHealthTips.class, full.getClass());
        String detail = AppTestSupport.texts(full);
        assertTrue(detail.contains("Blink more often"));
        assertTrue(detail.contains("Screens make us blink less. Blink on purpose to keep your eyes moist."));
    }

    @Test
    public void lazyEyeConcernsReadTheLazyEyeTipsInTheListAndInFull() throws Exception {
        Activity tips = openTipsFromHome("amblyopia");
        String shown = AppTestSupport.texts(tips);
        assertTrue(shown.contains("Keep to the therapy plan"));
        assertFalse(shown.contains("Follow the 20-20-20 rule"));

        String detail = AppTestSupport.texts(tapTip(tips, 2));
        assertTrue(detail.contains("See your eye doctor"));
        assertTrue(detail.contains("Check progress with your eye doctor regularly."));
    }

    @Test
    public void completedScreenListsTheGeneralTips_aLazyEyeUserOpensTheTipTapped() throws Exception {
        prefs.setRoutine("amblyopia");
        Activity done = AppTestSupport.launch(ExerciseCompleted.class, new Intent().putExtra("Exercise List", "Hello"));
        String detail = AppTestSupport.texts(tapTip(done, 1));
        assertTrue(detail.contains("Blink more often"));
        assertTrue(detail.contains("Screens make us blink less. Blink on purpose to keep your eyes moist."));
    }

    @Test
    public void bottomNavigationReachesHomeFocusModeAndStore() throws Exception {
        Activity tips = AppTestSupport.launch(HealthTips.class);
        int[] items = {R.id.ic_home, R.id.ic_focusMode, R.id.ic_shop, R.id.ic_helpTips};
        Class<?>[] opened = {UserOptionActivity.class, FocusMode.class, MainStoreActivity.class, null};
        for (int i = 0; i < items.length; i++) {
            AppTestSupport.click(tips, items[i]);
            Intent next = shadowOf(tips).getNextStartedActivity();
            assertEquals(opened[i] == null ? null : opened[i].getName(),
                    next == null ? null : next.getComponent().getClassName());
        }
    }
}
