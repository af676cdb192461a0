/*
 * A callback that receives an i0_2 item together with its Result state.
 */
package app.callbacks;

import bb.i0_2;

public interface ResultCallback {
    void accept(i0_2 item, Result resultState);
}
