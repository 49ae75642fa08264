/*
 * Keeps one shared FirebaseAnalytics handle behind a lazily built singleton and forwards custom
 * events, screen views and user properties to it. The handle comes from the application context.
 * If that lookup throws, the handle stays null, and every later call only logs a debug line and
 * returns. Each public method checks its arguments before calling the SDK and catches any
 * exception the SDK throws, so analytics problems do not propagate to callers.
 */
package com.evlavan.GGTranslate.utils;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.firebase.analytics.FirebaseAnalytics;

// Firebase Analytics 통합 관리 클래스
// - 이벤트 로그, 스크린 뷰, 사용자 속성 설정을 한 곳에서 관리
// - 예외 처리 포함
public class FirebaseAnalyticsManager {
    private static final String LOG_TAG1 = "FirebaseAnalyticsManager"; // 로그 태그
    private static final String LOG_TAG2 = "SmartTranslator"; // 로그 태그2
    /**
     * Null when initialisation failed. It is never retried, because the singleton is constructed
     * only once.
     */
    private FirebaseAnalytics firebaseAnalytics;

    private static FirebaseAnalyticsManager instance;

    // 생성자 - 단일 인스턴스 구현 (Singleton)
    private FirebaseAnalyticsManager(@NonNull Context context) {
        try {
            firebaseAnalytics = FirebaseAnalytics.getInstance(context.getApplicationContext());
        } catch (Exception e) {
            Logger.e(LOG_TAG1, LOG_TAG2, "FirebaseAnalytics 초기화 실패", e);
            firebaseAnalytics = null;
        }
    }

    // 單例 인스턴스 제공
    public static synchronized FirebaseAnalyticsManager getInstance(@NonNull Context context) {
        if (instance == null) {
            instance = new FirebaseAnalyticsManager(context);
        }
        return instance;
    }

    // 1. 이벤트 로그
    public void logEvent(@NonNull String eventName, @Nullable Bundle params) {
        try {
            // The null check still matters despite @NonNull, because that annotation is not
            // enforced at runtime.
            if (firebaseAnalytics == null || eventName == null || eventName.isEmpty()) {
                Logger.d(LOG_TAG1, LOG_TAG2, "logEvent: firebaseAnalytics null or eventName empty");
                return;
            }
            firebaseAnalytics.logEvent(eventName, params);
        } catch (Exception e) {
            Logger.e(LOG_TAG1, LOG_TAG2, "logEvent 예외 발생: " + eventName, e);
        }
    }

    // 편의성을 위한 이벤트 로그 오버로드 (params 없이)
    public void logEvent(@NonNull String eventName) {
        logEvent(eventName, null);
    }

    // 2. 스크린 뷰 로그
    public void logScreenView(@NonNull String screenName, @NonNull String screenClass) {
        try {
            // Both names must be non-empty. A screen view missing either name is dropped rather
            // than sent half-filled.
            if (firebaseAnalytics == null || screenName == null || screenName.isEmpty() || screenClass == null || screenClass.isEmpty()) {
                Logger.d(LOG_TAG1, LOG_TAG2, "logScreenView: 파라미터 누락 또는 firebaseAnalytics null");
                return;
            }
            Logger.d(LOG_TAG1, LOG_TAG2, "logScreenView() - screenClass : " + screenClass);
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, screenName); // 화면 이름 전달
            bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, screenClass); // 화면 클래스 전달
            // Goes through the same SDK logEvent path as custom events, using the SDK's predefined
            // event and parameter names.
            firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
        } catch (Exception e) {
            // 내부 로직: 예외 발생 시 로그 기록
            Logger.e(LOG_TAG1, LOG_TAG2, "logScreenView 예외 발생: " + screenName + "/" + screenClass, e);
        }
    }

    // 3. 사용자 속성 설정
    public void setUserProperty(@NonNull String key, @Nullable String value) {
        try {
            if (firebaseAnalytics == null || key == null || key.isEmpty()) {
                Logger.d(LOG_TAG1, LOG_TAG2,"setUserProperty: firebaseAnalytics null or key empty");
                return;
            }
            // A null value is passed straight to the SDK. Only the key is validated.
            firebaseAnalytics.setUserProperty(key, value);
        } catch (Exception e) {
            Logger.e(LOG_TAG1, LOG_TAG2,"setUserProperty 예외 발생: " + key, e);
        }
    }
}
