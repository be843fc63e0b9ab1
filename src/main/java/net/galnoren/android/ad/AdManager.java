/*
 * Chooses one ad network per activity and forwards lifecycle and button events to it. init decides
 * once: a landscape screen, or a Japanese default locale that wins a 1-in-_showGameFeatRate draw,
 * gets a GameFeatController. Any other case hides the GameFeat views and gets an AdMobController
 * with a banner and a preloaded exit interstitial. init sets exactly one controller field, so each
 * forwarding method null-checks and acts only for the network it applies to. The public tuning
 * fields are read inside init, so they must be changed before init is called.
 */
package net.galnoren.android.ad;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.View;

import java.util.Locale;
import java.util.Random;

import net.galnoren.android.ad.gamefeat.GameFeatController;
import net.galnoren.android.admob.AdMobController;
import net.galnoren.util.StringUtils;

/**
 * 広告表示管理クラス.
 * 各アクティビティに個別に配置している広告の初期化・イベント処理を行うクラス
 */
public class AdManager {
    protected Activity _activity = null;
    /**
     * Both stay null until init; afterwards exactly one of this field and the next is set.
     */
    protected AdMobController _adMobController = null;
    protected GameFeatController _gameFeatController = null;

    /**
     * 日本向けにゲームフィートを表示する抽選の設定値.1/_showGameFeatRate の確率でゲームフィートを表示する
     */
    public int _showGameFeatRate = 2;

    /**
     * ゲームフィートの表示スパン(秒)
     */
    public int _refreshInterval = 30;

    /**
     * ゲームフィートのポップアップ表示率の設定値
     */
    public int _probability = 1;
    /**
     * コンストラクタ
     *
     * @param activity 対象アクティビティ
     */
    public AdManager(Activity activity) {
        _activity = activity;
    }

    /**
     * 初期化処理
     *
     * @param adIncludeViewResId       広告ビューのResId
     * @param adRootLinearLayoutResId   広告の親レイアウトのResId
     * @param adGameFeetLinearLayoutResId ゲームフィート用のViewResourceId
     * @param moreAppsButtonFrameLayoutResId オファーウォールボタンのResId
     * @param adMobUnitIdForBanner AdMobのバナー表示用の広告ユニットID
     * @param adMobUnitIdForInterstitial AdMobのインタースティシャル用広告ユニットID
     */
    public void init(final int adIncludeViewResId,
                     final int adRootLinearLayoutResId,
                     final int adGameFeetLinearLayoutResId,
                     final int moreAppsButtonFrameLayoutResId,
                     final String adMobUnitIdForBanner, final String adMobUnitIdForInterstitial) {
        // 縦・横の判定
        final boolean isLandscape = (Configuration.ORIENTATION_LANDSCAPE
                == _activity.getResources().getConfiguration().orientation);
        // 日本向け　_showGameFeatRate分の1の確率で表示するためダイスを振る
        final boolean isJapan =
                StringUtils.equals(Locale.JAPAN.getCountry(), Locale.getDefault().getCountry());
        // nextInt(n) returns 0 to n-1, so the default of 2 gives a 1 in 2 chance. _showGameFeatRate
        // must be positive or nextInt throws IllegalArgumentException.
        final boolean isRandomZero = (0 == new Random().nextInt(_showGameFeatRate));
        // Example: in a Japanese locale with the default rate of 2, a roll of 0 makes this true,
        // while a roll of 1, or any other locale, makes it false.
        final boolean isJapanRandom = isJapan && isRandomZero;

        // Landscape alone is enough, so a landscape activity shows GameFeat in every locale
        // whatever the draw.
        if (isLandscape || isJapanRandom) {
            // 横向き、または日本で抽選に当たった場合はゲームフィートを表示

            _gameFeatController = new GameFeatController(_activity);
            // On this path the more-apps button stays visible, and showOfferWall has a controller
            // to call.
            _gameFeatController.initGfAppController(adIncludeViewResId, adGameFeetLinearLayoutResId,_refreshInterval,_probability);

        } else {
            // それ以外の場合はGoogleのAdMobを表示

            // 不要なViewを非表示にする
            _activity.findViewById(adGameFeetLinearLayoutResId).setVisibility(View.GONE);
            // The button is hidden because showOfferWall does nothing without a GameFeat
            // controller, so pressing it would have no effect.
            _activity.findViewById(moreAppsButtonFrameLayoutResId).setVisibility(View.GONE);

            // 以下AdMob表示処理

            // バナー
            _adMobController = new AdMobController(_activity);
            // The banner is shown at once, and the interstitial is only loaded here so that it may
            // be ready when back is pressed.
            _adMobController.showBannerAd(adIncludeViewResId, adRootLinearLayoutResId, adMobUnitIdForBanner);

            // 戻るボタンでのインタースティシャル初期化
            _adMobController.initInterstitialAd(adMobUnitIdForInterstitial);
        }
    }

    /**
     * インタースディシャルの表示を指示
     */
    public void showExitInterstitial() {
        // GameFeat is checked first. Its popup finishes the activity when the popup is finished,
        // closed or fails to show. AdMob finishes the activity when the ad is closed, or at once
        // if the ad has not loaded. If neither controller exists, nothing happens.
        if(null != _gameFeatController) {
            _gameFeatController.showExitPopupAdDialog();
        } else if(null != _adMobController){
            _adMobController.displayExitInterstitialAd();
        }
    }

    /**
     * ゲームフィート開始イベントの転送
     *
     * @param useCustom カスタムレイアウトアイコン表示フラグ
     * @param useIcon アイコン広告表示フラグ
     * @param usePopup ポップアップ広告表示フラグ
     */
    public void start(boolean useCustom, boolean useIcon, boolean usePopup) {
        // Only GameFeat needs this activation step; AdMob's banner was already loaded in init.
        if(null != _gameFeatController) {
            _gameFeatController.start(useCustom, useIcon, usePopup);
        }
    }


    /**
     * アドモブの停止イベントの転送
     */
    public void pause(){
        // Only AdMob has a pause step; GameFeat icons are halted in stop instead.
        if(null != _adMobController){
            _adMobController.pause();
        }
    }

    /**
     * ゲームフィートの停止イベントの転送
     */
    public void stop(){
        if(null != _gameFeatController){
            _gameFeatController.stopIconAd();
        }
    }

    /**
     * アドモブの再開イベントの転送
     * ゲームフィートの再開イベントの転送
     */
    public void resume(){
        // Restarts whichever network is active: the AdMob banner, or the GameFeat icon rotation
        // halted in stop.
        if(null != _adMobController){
            _adMobController.resume();
        }
        if(null != _gameFeatController){
            _gameFeatController.startIconAd();
        }
    }

    /**
     * 終了処理
     */
    public void destroy() {
        // Only the AdMob banner gets a teardown call; GameFeat has none here.
        if(null != _adMobController){
            _adMobController.destroy();
        }
    }

    /**
     * オファーウォールの表示
     */
    public void showOfferWall() {
        if(null != _gameFeatController) {
            _gameFeatController.show();
        }
    }
}
