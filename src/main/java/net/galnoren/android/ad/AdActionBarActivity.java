/*
 * Wires an AdManager into an action-bar activity: initAd builds and initialises the manager and
 * hooks the more-apps button to the offer wall. Each lifecycle callback and the back key are then
 * forwarded to the manager. initAd has to run before onStart, because _adManager stays null until
 * then and every forwarding override dereferences it.
 */
package net.galnoren.android.ad;

import android.view.KeyEvent;
import android.view.View;

import net.galnoren.android.activity.SinproActionBarActivity;

/**
 * 広告を表示するActivityの基底クラス
 * アクションバーを有効にする
 */
public abstract class AdActionBarActivity extends SinproActionBarActivity {
    AdManager _adManager = null;

    /**
     * 広告初期化処理
     *
     * @param    adIncludeViewResId 広告ビューのResId
     * @param adRootLinearLayoutResId 広告の親レイアウトのResId
     * @param    adGameFeetLinearLayoutResId ゲームフィート用のViewResourceId
     * @param    moreAppsButtonFrameLayoutResId オファーウォールボタンのResId
     * @param adMobUnitIdForBanner AdMobのバナー表示用の広告ユニットID
     * @param adMobUnitIdForInterstitial AdMobのインタースティシャル用広告ユニットID
     */
    protected void initAd(final int adIncludeViewResId,
                          final int adRootLinearLayoutResId,
                          final int adGameFeetLinearLayoutResId,
                          final int moreAppsButtonFrameLayoutResId,
                          final String adMobUnitIdForBanner,
                          final String adMobUnitIdForInterstitial){
        _adManager = new AdManager(this);

        // 広告初期か処理
        _adManager.init(adIncludeViewResId, adRootLinearLayoutResId,
                adGameFeetLinearLayoutResId,
                moreAppsButtonFrameLayoutResId,
                adMobUnitIdForBanner,
                adMobUnitIdForInterstitial);

        // オファーウォール表示ボタンを押してもらったときの処理呼び出し設定
        findViewById(moreAppsButtonFrameLayoutResId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOfferWall();
            }
        });
    }

    /**
     * ゲームフィート・フィードの表示指示
     */
    protected void showOfferWall() {
        _adManager.showOfferWall();
    }

    /**
     * キーが押されたときの処理.戻るボタンがおされたらインタースティシャルを表示する
     *
     * @param keyCode キーコード
     * @param event イベント情報
     * @return true:正常に処理された場合、false:それ以外
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;

        // Back is consumed and true is returned, so the default back handling never runs.
        // Finishing the activity is left to the manager's exit-ad path, which finishes it when the
        // ad is closed or cannot be shown.
        if(KeyEvent.KEYCODE_BACK == keyCode){
            _adManager.showExitInterstitial();
            result = true;
        }else{
            result = super.onKeyDown(keyCode, event);
        }

        return result;
    }

    @Override
    public void onStart(){
        super.onStart();

        // All three GameFeat display flags are turned on; the manager ignores them when AdMob was
        // chosen in init.
        _adManager.start(true, true, true);
    }

    @Override
    public void onPause() {
        // Ads are paused before the superclass pause, and destroyed before the superclass destroy
        // below, so they are handled while the activity is still in its earlier state.
        _adManager.pause();
        super.onPause();
    }

    @Override
    public void onStop(){
        super.onStop();

        // Stopping only halts GameFeat icon ads; onResume restarts them through the manager.
        _adManager.stop();
    }


    @Override
    public void onResume() {
        super.onResume();

        _adManager.resume();
    }


    @Override
    public void onDestroy() {
        _adManager.destroy();

        super.onDestroy();
    }

}
