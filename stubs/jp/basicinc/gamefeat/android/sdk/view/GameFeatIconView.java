/*
 * Stand-in for the GameFeat icon ad view, which is not served here: a plain blue square that
 * keeps the controller it is given.
 */
package jp.basicinc.gamefeat.android.sdk.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import jp.basicinc.gamefeat.android.sdk.controller.GameFeatAppController;

public class GameFeatIconView extends View {
    public GameFeatAppController loader;

    public GameFeatIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(0x02, 0x88, 0xD1));
    }

    public void addLoader(GameFeatAppController controller) {
        loader = controller;
    }
}
