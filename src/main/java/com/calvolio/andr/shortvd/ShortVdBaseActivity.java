package com.calvolio.andr.shortvd;

import com.calvolio.andr.corelib.base.WDBaseActivity;

/**
 * Base of the short-video screens: recording, trimming, cover, preview, publishing and comments.
 * Everything (permission chain, toasts, loading state) comes from WDBaseActivity.
 */
public abstract class ShortVdBaseActivity extends WDBaseActivity {
}
