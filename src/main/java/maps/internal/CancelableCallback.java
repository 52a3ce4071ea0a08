/*
 * Declares two no-argument callbacks: one for cancellation, one for completion.
 */
package maps.internal;

import android.os.IInterface;

public interface CancelableCallback extends IInterface {
    void onCancel();

    void onFinish();
}
