/*
 * After a successful request, resets pageIndex6 to 0 and reloads the template list of
 * StyleTemplateManagerActivity from the start. A failure changes nothing, so the list stays as it
 * was.
 */
package com.renretec.manicure.ui.activity;

import com.renretec.manicure.image.HttpRequest;

class ReloadTemplatesListener implements HttpRequest.ResponseListener {
    final StyleTemplateManagerActivity activity;

    ReloadTemplatesListener(StyleTemplateManagerActivity styleTemplateManagerActivity) {
        activity = styleTemplateManagerActivity;
    }

    @Override
    public void onFailure(int i, int j, String s) {
    }

    @Override
    public void onSuccess(int i, int j, String s, String extra, Object obj) {
        activity.pageIndex6 = 0;
        activity.loadTemplates();
    }
}
