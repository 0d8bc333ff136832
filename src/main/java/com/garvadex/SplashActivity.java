/*
 * Serves as the launch splash screen. When it is opened from a link, it keeps the link's scheme,
 * host, path and query and, five seconds later, passes them to Lua as a game.deeplink call. When
 * the splash animation ends, it starts AppActivity and finishes itself.
 */
package com.garvadex;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

import com.quicksdk.QuickSdkSplashActivity;

import org.cocos2dx.lua.AppActivity;

public class SplashActivity extends QuickSdkSplashActivity {
    /**
     * Empty by default so the delayed check below simply skips the call when the intent carries no
     * data URI.
     */
    private String scheme = "";
    private String host = "";
    private String path = "";
    private String query = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Uri uri = intent.getData();
        if (uri != null) {
            scheme = uri.getScheme();
            host = uri.getHost();
            path = uri.getPath();
            query = uri.getQuery();
        }

        Handler handler = new Handler();
        // If Cocos2dxActivity.getContext() is not a Cocos2dxActivity when this fires, callLua
        // catches the cast failure and the link is not delivered.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (scheme.length() > 0) {
                    ReflectionHelper.callLua("game.deeplink", scheme, host, path, query);
                }
            }
        }, 5000);
    }

    /**
     * 所显示的Logo背景色
     */
    @Override
    public int getBackgroundColor() {
        return Color.WHITE;
    }

    /**
     * 闪屏动画播放完毕，请在这里处理您的逻辑
     */
    @Override
    public void onSplashStop() {
        startActivity(new Intent(SplashActivity.this, AppActivity.class));
        finish();
    }
}
