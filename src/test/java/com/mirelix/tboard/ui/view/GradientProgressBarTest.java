/*
 * Checks that a lower progress set on GradientProgressBar while an earlier value is still
 * animating is not lost: the earlier arcs finish drawing first, and the new value is drawn once
 * that task ends.
 */
package com.mirelix.tboard.ui.view;

import com.mirelix.AppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

public class GradientProgressBarTest extends AppTest {
    @Test
    public void aLowerProgressSetWhileAnimatingIsDrawnWhenTheTaskEnds() {
        final GradientProgressBar bar = new GradientProgressBar(RuntimeEnvironment.getApplication());
        // 10 of 250 degrees lights 10 * 51 / 250 = 2 arcs; 0 is set while those are drawn
        bar.setProgress(0, 10);
        bar.setProgress(0, 0);
        // The draw count must first reach 2 and only afterwards 0, so the second value is neither
        // dropped nor applied early.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return bar.getDrawCount() == 2;
            }
        });
        await(new Callable<Boolean>() {
            public Boolean call() {
                return bar.getDrawCount() == 0;
            }
        });
    }
}
