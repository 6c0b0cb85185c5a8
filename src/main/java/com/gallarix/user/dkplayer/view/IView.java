package com.gallarix.user.dkplayer.view;

import androidx.fragment.app.FragmentActivity;

/**
 * The screen a presenter works for: the activity it runs in (null when it has none) and a message to show.
 */
public interface IView {
    FragmentActivity getActivity();

    void showMessage(String message);
}
