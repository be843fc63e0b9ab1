package net.galnoren.android.ad.gamefeat;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import jp.basicinc.gamefeat.android.sdk.controller.GameFeatAppController;
import jp.basicinc.gamefeat.android.sdk.view.GameFeatIconView;
import jp.basicinc.gamefeat.android.sdk.view.listener.GameFeatPopupListener;

/**
 * ゲームフィートＵＩコントローラ
 */
public class GameFeatController {
    /**
     * 対象アクティビティ
     */
    protected final Activity _activity;

    /**
     * ゲームフィートコントローラ
     */
    protected GameFeatAppController _gfAppController = null;

    /**
     * コンストラクタ
     *
     * @param activity アクティビティ
     */
    public GameFeatController(Activity activity){
        _activity = activity;
    }

    /**
     * ゲームフィートの開始処理
     * @param useCustom カスタムレイアウトのアイコン表示フラグ
     * @param useIcon デフォルトレイアウトのアイコン表示フラグ
     * @param usePopup ポップアップ表示フラグ
     */
    public void start(boolean useCustom, boolean useIcon, boolean usePopup){
        // GameFeat SDKの有効化
        // カスタムレイアウトのアイコン表示ON OFF
        // 標準レイアウトのアイコン表示ON OFF
        // ランダムポップアップ表示ON OFF
        _gfAppController.activateGF(_activity, useCustom, useIcon, usePopup);
    }

    /**
     * ゲームフィートコントローラ（ＵＩ部分）の初期化
     *
     * @param adIncludeViewResId 広告ビューのResId
     * @param parentViewResId 親のレイアウトのResId
     * @param refreshInterval 表示スパン(秒)
     * @param probability ポップアップ表示率
     */
    public void initGfAppController(final int adIncludeViewResId,final int parentViewResId, int refreshInterval, int probability) {
        // 広告ビューの中から親のレイアウトを取り出す
        final ViewGroup adView = (ViewGroup) _activity.findViewById(adIncludeViewResId);
        // The parent is looked up inside the include view, not the whole activity. Both ids must
        // resolve to ViewGroups, or the cast or the next call fails.
        final ViewGroup parentView = (ViewGroup) adView.findViewById(parentViewResId);

        // ゲームフィートコントローラの生成
        _gfAppController = new GameFeatAppController();

        // ゲームフィート表示設定
        _gfAppController.init(_activity);
        // 表示スパン設定
        _gfAppController.setRefreshInterval(refreshInterval);
        // ポップアップ表示率設定
        _gfAppController.setPopupProbability(probability);
        // 親のViewをVISIBLEにする
        parentView.setVisibility(View.VISIBLE);

        // ループ文で親のレイアウトのなかのViewを順番にみていって、
        // GameFeatIconViewのオブジェクトのViewがあれば、そのViewに対して
        // 今回生成したGameFeatAppControllerを追加する
        for(int i = 0; i < parentView.getChildCount(); i++) {
            final View view = parentView.getChildAt(i);
            // This is an exact class match, so subclasses of GameFeatIconView are skipped. Only
            // direct children of parentView are scanned, not nested ones.
            if (GameFeatIconView.class == view.getClass()) {
                view.setVisibility(View.VISIBLE);
                ((GameFeatIconView) view).addLoader(_gfAppController);
            }
        }
    }

    /**
     * ゲームフィート表示
     */
    public void show() {
        // _gfAppController is only created in initGfAppController. This method, start, stopIconAd,
        // startIconAd and showExitPopupAdDialog all need that to have run first.
        _gfAppController.show(_activity);
    }

    /**
     * 終了時のポップアップ広告を表示し、閉じられたらアクティビティを終了する
     */
    public void showExitPopupAdDialog() {
        // The finished click, closing the popup and a popup that fails to show all finish the
        // activity.
        _gfAppController.showExitPopupAdDialog(_activity,
                new GameFeatPopupListener() {
                    // 広告をクリック　または　完了ボタンを押したときのコールバック
                    @Override
                    public void onClickFinished() {
                        // アクティビティを終了する
                        _activity.finish();
                    }

                    // 広告が表示された時のコールバック
                    @Override
                    public void onViewSuccess() {
                    }

                    // 広告の表示に失敗したときのコールバック
                    @Override
                    public void onViewError() {
                        // アクティビティを終了する
                        _activity.finish();
                    }

                    // 広告を消したときのコールバック
                    @Override
                    public void onClickClosed() {
                        // アクティビティを終了する
                        _activity.finish();
                    }
                });
    }

    /**
     * ゲームフィート停止
     */
    public void stopIconAd() {
        _gfAppController.stopIconAd();
    }

    /**
     * ゲームフィート再開
     */
    public void startIconAd() {
        _gfAppController.startIconAd();
    }

}
