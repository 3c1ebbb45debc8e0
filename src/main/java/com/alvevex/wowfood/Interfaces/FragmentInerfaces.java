/*
 * Callback receiving an action index and a Bundle of data for it.
 */
package com.alvevex.wowfood.Interfaces;

import android.os.Bundle;

public interface FragmentInerfaces {
    void actions(int index, Bundle data);
}
