/*
 * Span for topic text that draws in a fixed colour without underline; tapping it does nothing.
 */
package com.calritia.chinaonekey.tools.topicEditor;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class TopicClickableSpan extends ClickableSpan {
    @Override
    public void onClick(View widget) {
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // The super call sets the default link colour and underline, which the next two lines
        // override.
        super.updateDrawState(ds);
        ds.setColor(Color.parseColor("#ff6046"));
        ds.setUnderlineText(false);
    }
}
