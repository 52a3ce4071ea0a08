/*
 * Pairs a fence with an optional threshold; the one-argument constructor leaves threshold null.
 */
package app.tracker.state;

import com.project.xenotictracker.model.Fence;

public class FenceAlert {
    public Fence fence;
    public Integer threshold;
    public FenceAlert(Fence fx, Integer th) {
        fence=fx;
        threshold=th;
    }
    public FenceAlert(Fence fx) {
        fence=fx;
    }
}
