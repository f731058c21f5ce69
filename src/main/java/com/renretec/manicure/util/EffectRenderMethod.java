/*
 * PGImageSDK render job that applies one named effect to one bitmap. rendererAction loads the
 * bitmap's ARGB pixels into the SDK, sets the effect string built by applyEffect, and makes the
 * image. On success it builds an ARGB_8888 bitmap from the output buffer and posts it to the
 * manager's handler. If any step fails, the job ends without calling the listener.
 */
package com.renretec.manicure.util;

import android.graphics.Bitmap;

import us.pinguo.androidsdk.PGColorBuffer;
import us.pinguo.androidsdk.PGRendererMethod;

class EffectRenderMethod extends PGRendererMethod {
    final EffectManager manager;
    private final Bitmap bitmap;
    private final String effectName;
    private final EffectManager.ResultListener callback;

    EffectRenderMethod(EffectManager manager, Bitmap bitmap, String effect, EffectManager.ResultListener listener) {
        this.manager = manager;
        this.bitmap = bitmap;
        this.effectName = effect;
        this.callback = listener;
    }

    @Override
    public void rendererAction() {
        renderType(EM_MAKE_TYPE.RENDER_NORMAL);
        if (setImageFromARGB(0, ImageUtil.getBitmapPixels(bitmap), bitmap.getWidth(), bitmap.getHeight()) && setEffect(this.effectName)) {
            if (make()) {
                PGColorBuffer colorBuf = getMakedImage2Buffer();
                if (colorBuf != null) {
                    final Bitmap result = Bitmap.createBitmap(colorBuf.getColorBuffer(), colorBuf.getImageWidth(), colorBuf.getImageHeight(), Bitmap.Config.ARGB_8888);
                    manager.mainHandler.post(new FilterBitmapNotifier(callback, result));
                }
            }
        }
    }
}
