// Hands on to com.github.gcacace:signature-pad 1.3.1: the drawing pad under the name that the app
// uses. OnSignedListener, setPenColor, clear and getSignatureBitmap are inherited.
package com.williamww.silkysignature.views;

import android.content.Context;
import android.util.AttributeSet;

public class SignaturePad extends com.github.gcacace.signaturepad.views.SignaturePad {
    public SignaturePad(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
