package com.evlavan.GGTranslate.utils;

import android.util.Log;

public final class Logger {
    // 로그 출력 여부를 제어하는 필드 (기본값: false)
    private static final boolean showLogs = false;

    // 클래스 이름과 메시지를 포맷팅하는 private 메서드, 가변 인자(objects)를 받음
    private static String formatLog(String TAG, String tag, final Object... objects) {
        // Output is "<tag> > <TAG>  >>  obj1 | obj2 | ". For example, tag "SmartTranslator", TAG
        // "Foo" and objects "a", 3 give "SmartTranslator > Foo  >>  a | 3 | ".
        final StringBuilder sb = new StringBuilder();
        sb.append(tag).append(" > ").append(TAG).append("  >>  ");
        for (final Object object : objects) {
            // String.valueOf prints null elements as "null".
            sb.append(String.valueOf(object)).append(" | ");
        }
        return sb.toString();
    }

    // Debug 메시지 출력
    public static void d(String TAG, String tag, final Object... objects) {
        if (showLogs) {
            // 여러 개의 객체 중 첫 번째 객체가 예외(Exception) 타입인지 확인
            if (objects.length == 1 && objects[0] instanceof Exception) {
                Log.d(TAG, formatLog(TAG, tag), (Exception) objects[0]);
            } else {
                Log.d(TAG, formatLog(TAG, tag, objects));
            }
        }
    }

    // Debug 메시지 출력
    public static void d(String TAG, String tag, final Exception ex) {
        if (showLogs) {
            Log.d(TAG, formatLog(TAG, tag), ex);
        }
    }

    // Error 메시지 출력
    public static void e(String TAG, String tag, final Object... objects) {
        if (showLogs) {
            // 여러 개의 객체 중 첫 번째 객체가 예외(Exception) 타입인지 확인
            if (objects.length == 1 && objects[0] instanceof Exception) {
                Log.e(TAG, formatLog(TAG, tag), (Exception) objects[0]);
            } else {
                Log.e(TAG, formatLog(TAG, tag, objects));
            }
        }
    }

    // Error 메시지 출력
    public static void e(String TAG, String tag, final Exception ex) {
        if (showLogs) {
            Log.e(TAG, formatLog(TAG, tag), ex);
        }
    }

    // Information 메시지 출력
    public static void i(String TAG, String tag, final Object... objects) {
        if (showLogs) {
            // 여러 개의 객체 중 첫 번째 객체가 예외(Exception) 타입인지 확인
            if (objects.length == 1 && objects[0] instanceof Exception) {
                Log.i(TAG, formatLog(TAG, tag), (Exception) objects[0]);
            } else {
                Log.i(TAG, formatLog(TAG, tag, objects));
            }
        }
    }

    // Information 메시지 출력
    public static void i(String TAG, String tag, final Exception ex) {
        if (showLogs) {
            Log.i(TAG, formatLog(TAG, tag), ex);
        }
    }

    // Verbose 메시지 출력
    public static void v(String TAG, String tag, final Object... objects) {
        if (showLogs) {
            // 여러 개의 객체 중 첫 번째 객체가 예외(Exception) 타입인지 확인
            if (objects.length == 1 && objects[0] instanceof Exception) {
                Log.v(TAG, formatLog(TAG, tag), (Exception) objects[0]);
            } else {
                Log.v(TAG, formatLog(TAG, tag, objects));
            }
        }
    }

    // Verbose 메시지 출력
    public static void v(String TAG, String tag, final Exception ex) {
        if (showLogs) {
            Log.v(TAG, formatLog(TAG, tag), ex);
        }
    }

    // Warning 메시지 출력
    public static void w(String TAG, String tag, final Object... objects) {
        if (showLogs) {
            // 여러 개의 객체 중 첫 번째 객체가 예외(Exception) 타입인지 확인
            if (objects.length == 1 && objects[0] instanceof Exception) {
                Log.w(TAG, formatLog(TAG, tag), (Exception) objects[0]);
            } else {
                Log.w(TAG, formatLog(TAG, tag, objects));
            }
        }
    }

    // Warning 메시지 출력
    public static void w(String TAG, String tag, final Exception ex) {
        if (showLogs) {
            Log.w(TAG, formatLog(TAG, tag), ex);
        }
    }
}
