package jp.normelio.common.glide;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * The app's Glide module. It keeps Glide's defaults; it exists so that Glide builds its request
 * managers as GlideRequests (see com.bumptech.glide.GeneratedAppGlideModuleImpl).
 */
@GlideModule
public final class NormelioAppGlideModule extends AppGlideModule {
}
