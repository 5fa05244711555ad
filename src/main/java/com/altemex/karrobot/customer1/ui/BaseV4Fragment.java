/*
 * An empty support-library Fragment subclass with no members of its own.
 */
package com.altemex.karrobot.customer1.ui;

import android.support.v4.app.Fragment;

public class BaseV4Fragment extends Fragment {
}
