/*
 * Hosts the settings list in a child container above a banner ad. onCreateView inserts an
 * AppSettingsFragment once and builds the AdView in code. The ad's container stays invisible until
 * an ad loads. The fragment's pause, resume and destroy-view callbacks are forwarded to that
 * AdView.
 */
package com.evlavan.GGTranslate.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.evlavan.GGTranslate.R;
import com.evlavan.GGTranslate.utils.Logger;

public class SettingsHostFragment extends Fragment {
    private static final String LOG_TAG1 = "SettingsHostFragment";
    private static final String LOG_TAG2 = "SmartTranslator";

    private FrameLayout adContainer;
    private AdView adView;

    public SettingsHostFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Logger.d(LOG_TAG1, LOG_TAG2, "onCreateView()");
        View rootView = inflater.inflate(R.layout.fragment_app_settings, container, false);

        // The child is added only when the container is empty. After recreation the child
        // FragmentManager restores the previous AppSettingsFragment, and an unconditional replace
        // would swap in a fresh instance.
        if (getChildFragmentManager().findFragmentById(R.id.settings_container) == null) {
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.settings_container, new AppSettingsFragment())
                    .commit();
        }


        adContainer = rootView.findViewById(R.id.ad_view_container);

        // A new AdView is built for every created view, and onDestroyView destroys it.
        adView = new AdView(requireContext());
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        adView.setAdSize(AdSize.BANNER);
        adContainer.addView(adView);

        // The listener is attached before loadAd so the load result reaches it. Success shows the
        // container; failure keeps it hidden.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                Logger.d(LOG_TAG1, LOG_TAG2, "ads onAdFailedToLoad() - adError:" + adError);
                adContainer.setVisibility(View.INVISIBLE);
            }
            @Override
            public void onAdLoaded() {
                Logger.d(LOG_TAG1, LOG_TAG2, "ads onAdLoaded()");
                adContainer.setVisibility(View.VISIBLE);
            }
        });
        // INVISIBLE rather than GONE keeps the banner's space in the layout while nothing shows
        // until onAdLoaded.
        adContainer.setVisibility(View.INVISIBLE);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        Logger.d(LOG_TAG1, LOG_TAG2, "onDestroyView()");
        if (adView != null) {
            adView.destroy();
        }

        super.onDestroyView();
    }


    @Override
    public void onPause() {
        Logger.d(LOG_TAG1, LOG_TAG2, "onPause()");
        if (adView != null) {
            adView.pause();
        }

        super.onPause();
    }

    @Override
    public void onResume() {
        Logger.d(LOG_TAG1, LOG_TAG2, "onResume()");
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }
}
