/*
 * Loads an adaptive AdMob banner into a container supplied by either a Fragment or an Activity,
 * which is held only through a weak reference and re-resolved on each request. showBannerIfAllowed
 * posts to the container's queue, and the posted step checks the purchase flag, makes the
 * container visible and builds a fresh AdView sized to the container or screen width. The current
 * AdView is the one shared resource: each load destroys the previous one, and the host must
 * forward its lifecycle to pause, resume and destroy. Listener callbacks only log and bump
 * per-instance counters.
 */
package com.evlavan.GGTranslate.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import java.lang.ref.WeakReference;

/**
 * 배너 광고를 로드하고 표시하는 관리자 클래스 - Fragment/Activity 모두 지원
 */
public class AdmobBannerManager {
    private static final String LOG_TAG1 = "AdmobBannerManager";
    /**
     * Second tag passed to Logger with every message, shared app-wide through Common.
     */
    private static final String LOG_TAG2 = Common.LOG_TAG_STRING;

    // 라이프사이클 안전한 WeakReference - Fragment와 Activity 모두 지원
    @Nullable private final WeakReference<Fragment> fragmentRef;
    /**
     * Exactly one of fragmentRef and activityRef is non-null, fixed by which constructor ran; weak
     * references let the host be collected even if this manager outlives it.
     */
    @Nullable private final WeakReference<Activity> activityRef;
    /**
     * The container is held strongly, so its view tree stays reachable for as long as this manager
     * does.
     */
    private final FrameLayout adContainerView;
    /**
     * Replaced on every load and nulled by destroy, so null means no banner is currently attached.
     */
    private AdView adView;
    private final String adUnitId;
    /**
     * Running totals for this instance only, used just in log messages; they are not reset when a
     * new AdView replaces the old one.
     */
    private int loadedCount = 0;
    private int failedCount = 0;
    private int impressionCount = 0;

    /**
     * Fragment용 생성자
     */
    public AdmobBannerManager(@NonNull Fragment fragment, @NonNull FrameLayout adContainerView, @NonNull String adUnitId) {
        // Fragment mode: the Activity is looked up later through the fragment, since it may not be
        // attached yet at construction.
        this.fragmentRef = new WeakReference<>(fragment);
        this.activityRef = null;
        this.adContainerView = adContainerView;
        this.adUnitId = adUnitId;
        Logger.w(LOG_TAG1, LOG_TAG2, "ads BannerAdManager() 생성 (Fragment: " + fragment.getClass().getSimpleName() + ")");
    }

    /**
     * Activity용 생성자
     */
    public AdmobBannerManager(@NonNull Activity activity, @NonNull FrameLayout adContainerView, @NonNull String adUnitId) {
        // Activity mode: the fragment path in the resolvers is skipped because fragmentRef is
        // null.
        this.fragmentRef = null;
        this.activityRef = new WeakReference<>(activity);
        this.adContainerView = adContainerView;
        this.adUnitId = adUnitId;
        Logger.w(LOG_TAG1, LOG_TAG2, "ads BannerAdManager() 생성 (Activity: " + activity.getClass().getSimpleName() + ")");
    }

    // Activity/Context 참조 유틸 - Fragment와 Activity 모두 지원
    @Nullable
    private Activity resolveActivity() {
        // 먼저 Activity 직접 확인
        Activity activity = (activityRef != null) ? activityRef.get() : null;
        // A finishing or destroyed Activity is treated as absent, so no ad is built against a
        // dying window.
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            return activity;
        }

        // Fragment에서 Activity 추출 시도
        Fragment fragment = (fragmentRef != null) ? fragmentRef.get() : null;
        // isAdded guards against a fragment that is detached, where getActivity would give null or
        // a stale host.
        if (fragment != null && fragment.isAdded()) {
            Activity fragmentActivity = fragment.getActivity();
            if (fragmentActivity != null && !fragmentActivity.isFinishing() && !fragmentActivity.isDestroyed()) {
                return fragmentActivity;
            }
        }

        // Null tells callers to skip the work rather than fail.
        return null;
    }

    // Application Context 추출 - Fragment와 Activity 모두 지원
    @Nullable
    private Context resolveAppContext() {
        // 먼저 Activity에서 Context 추출 확인
        Activity activity = (activityRef != null) ? activityRef.get() : null;
        // Same liveness test as resolveActivity, but returns the application context, which
        // outlives the Activity.
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            return activity.getApplicationContext();
        }

        // Fragment에서 Context 추출
        Fragment fragment = (fragmentRef != null) ? fragmentRef.get() : null;
        if (fragment != null && fragment.isAdded()) {
            try {
                Context context = fragment.getContext();
                if (context != null) {
                    return context.getApplicationContext();
                }
            } catch (Exception e) {
                // Failures are logged and fall through to the null result instead of propagating.
                Logger.w(LOG_TAG1, LOG_TAG2, "ads resolveAppContext(): Fragment context access failed", e);
            }
        }

        return null;
    }

    /**
     * Admob 프리미엄(광고제거) 결제여부 (현재 항상 false)
     */
    public boolean isAdFreePurchased() {
        // Always returns false, so runShowBannerIfAllowed always takes the load branch.
        Logger.w(LOG_TAG1, LOG_TAG2, "ads isAdFreePurchased()");
        return false;
    }

    /**
     * 적응형 폭 배너 사이즈 반환 (너비 정보를 기반으로 계산)
     */
    private AdSize getAdaptiveAdSize(@NonNull Activity activity) {
        try {
            // Width is 0 until the container has been laid out, which is why the screen width is
            // used as a fallback.
            int adWidthPixels = adContainerView.getWidth();

            // 너비 정보가 없으면 화면 너비를 기준으로 사용
            if (adWidthPixels <= 0) {
                DisplayMetrics displayMetrics = new DisplayMetrics();
                // API 30 and above read metrics from the Activity's display; older versions use
                // the WindowManager default display. If neither fills the metrics, widthPixels
                // stays 0.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    activity.getDisplay().getRealMetrics(displayMetrics);
                } else {
                    WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
                    if (windowManager != null && windowManager.getDefaultDisplay() != null) {
                        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
                    }
                }
                adWidthPixels = displayMetrics.widthPixels;
            }

            float density = adContainerView.getResources().getDisplayMetrics().density;
            // Converts pixels to dp. For example, 1080 px at density 2.625 gives 411 dp, and 720
            // px at density 2.0 gives 360 dp. Math.max keeps the result from going negative.
            int adWidth = Math.max(0, (int) (adWidthPixels / density));
            // Asks the SDK for an anchored banner height that suits this width in the current
            // orientation.
            return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
        } catch (Exception e) {
            Logger.w(LOG_TAG1, LOG_TAG2, "ads getAdaptiveAdSize(): Exception, using fallback banner size", e);
            // Any failure while measuring falls back to the fixed standard banner size.
            return AdSize.BANNER;
        }
    }

    /**
     * 결제되지 않았다면 배너 show - UI 스레드에서만 호출
     */
    private void runShowBannerIfAllowed() {
        //Activity context 추출
        Activity activity = resolveActivity();
        // The host is resolved at run time, not at post time, because it may have gone away while
        // the task was queued.
        if (activity == null) {
            Logger.w(LOG_TAG1, LOG_TAG2, "ads showBannerIfAllowed(): host Activity null → 스킵");
            return;
        }

        try {
            // 결제 여부 확인
            boolean isPurchased = isAdFreePurchased();
            // When purchased, the container is hidden with GONE so it takes no layout space, and
            // no AdView is created.
            if (isPurchased) {
                Logger.w(LOG_TAG1, LOG_TAG2, "ads showBannerIfAllowed(): 결제됨 → GONE");
                adContainerView.setVisibility(View.GONE);
            } else {
                Logger.w(LOG_TAG1, LOG_TAG2, "ads showBannerIfAllowed(): 결제안됨 → 로드");
                adContainerView.setVisibility(View.VISIBLE);
                loadBannerInternal(activity);
            }
        } catch (Exception e) {
            Logger.w(LOG_TAG1, LOG_TAG2, "ads showBannerIfAllowed(): Exception occurred", e);
            // 예외 발생 시에도 결제 상태 미확인으로 간주하고 광고 표시
            adContainerView.setVisibility(View.VISIBLE);
            // An exception from the purchase check still leads to showing and loading the banner.
            loadBannerInternal(activity);
        }
    }

    /**
     * Safe to call before layout: posting defers the work until the container's handler runs it on
     * the UI thread, which also gives the container a chance to have a real width.
     */
    public void showBannerIfAllowed() {
        Logger.w(LOG_TAG1, LOG_TAG2, "ads showBannerIfAllowed()");

        // 혹시 모를 컨테이너 null 방어
        if (adContainerView == null) {
            Logger.w(LOG_TAG1, LOG_TAG2, "ads showBannerIfAllowed(): adContainerView is null → 스킵");
            return;
        }

        adContainerView.post(this::runShowBannerIfAllowed);
    }

    /**
     * 광고 로드 (UI 스레드에서 실행)
     */
    private void loadBannerInternal(@NonNull Activity activity) {
        Logger.w(LOG_TAG1, LOG_TAG2, "ads loadBannerInternal()");

        try {
            // null 방어
            if (adContainerView == null) {
                Logger.w(LOG_TAG1, LOG_TAG2, "ads loadBannerInternal(): adContainerView is null → abort");
                return;
            }

            // 기존 광고가 있다면 정리
            if (adView != null) {
                // Destroying the old AdView first stops its loading and refreshing before a new
                // one takes its place.
                adView.destroy();
                adView = null;
            }

            adView = new AdView(adContainerView.getContext());
            adView.setAdUnitId(adUnitId);
            // Clearing the container ensures exactly one AdView is shown even if views were left
            // from an earlier load.
            adContainerView.removeAllViews(); // 컨테이너에 혹시 남아있는 뷰 제거
            adContainerView.addView(adView);

            // 적응형 배너 사이즈
            AdSize adSize = getAdaptiveAdSize(activity);
            // The ad unit and size are set before loadAd, which the AdView requires.
            adView.setAdSize(adSize);

            AdRequest adRequest = new AdRequest.Builder().build();

            // The listener is attached before loadAd so that no early callback is missed.
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdClicked() {
                    Logger.w(LOG_TAG1, LOG_TAG2, "ads onAdClicked(): 사용자가 광고를 클릭함");
                }

                @Override
                public void onAdClosed() {
                    Logger.w(LOG_TAG1, LOG_TAG2, "ads onAdClosed(): 광고 오버레이(외부 창)가 닫힘");
                }

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                    // Only counts and logs failures; no retry is scheduled.
                    failedCount++;
                    Logger.w(LOG_TAG1, LOG_TAG2, "ads onAdFailedToLoad():  광고 로드 에러 " + adError + " (" + failedCount + ")");
                }

                @Override
                public void onAdImpression() {
                    impressionCount++;
                    Logger.w(LOG_TAG1, LOG_TAG2, "ads onAdImpression(): 배너 광고가 실제로 화면에 노출됨 (" + impressionCount + ")");
                }

                @Override
                public void onAdLoaded() {
                    loadedCount++;
                    Logger.w(LOG_TAG1, LOG_TAG2, "ads onAdLoaded(): 배너 광고가 로드됨 (" + loadedCount + ")");
                }

                @Override
                public void onAdOpened() {
                    Logger.w(LOG_TAG1, LOG_TAG2, "ads onAdOpened(): 배너 클릭후 광고가 화면에 표시");
                }
            });
            adView.loadAd(adRequest);

        } catch (Exception e) {
            // Any exception while building or loading is logged, and the container is left in
            // whatever state it had reached.
            Logger.e(LOG_TAG1, LOG_TAG2, "ads loadBannerInternal() - Exception", e);
        }
    }

    //lifecycle handling
    public void pause() {
        Logger.w(LOG_TAG1, LOG_TAG2, "ads pause()");
        // Each lifecycle method is a no-op when no AdView exists, so calling it before any load or
        // after destroy is harmless.
        if (adView != null) {
            try {
                adView.pause();
            } catch (Exception e) {
                Logger.w(LOG_TAG1, LOG_TAG2, "ads pause(): Exception", e);
            }
        }
    }

    public void resume() {
        Logger.w(LOG_TAG1, LOG_TAG2, "ads resume()");
        if (adView != null) {
            try {
                adView.resume();
            } catch (Exception e) {
                Logger.w(LOG_TAG1, LOG_TAG2, "ads resume(): Exception", e);
            }
        }
    }

    public void destroy() {
        Logger.w(LOG_TAG1, LOG_TAG2, "ads destroy()");
        if (adView != null) {
            try {
                adView.destroy();
                // The field is cleared only if destroy succeeds; after a thrown exception the old
                // reference stays.
                adView = null;
            } catch (Exception e) {
                Logger.w(LOG_TAG1, LOG_TAG2, "ads destroy(): Exception", e);
            }
        }
    }
}
