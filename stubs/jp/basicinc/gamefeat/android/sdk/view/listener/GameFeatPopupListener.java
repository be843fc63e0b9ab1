/*
 * Stand-in for the GameFeat popup listener, which is not served here.
 */
package jp.basicinc.gamefeat.android.sdk.view.listener;

public interface GameFeatPopupListener {
    void onClickFinished();

    void onViewSuccess();

    void onViewError();

    void onClickClosed();
}
