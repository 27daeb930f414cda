// Replacement for XPopup: its confirm popup is shown as a system AlertDialog.
package com.lxj.xpopup;

import android.app.AlertDialog;
import android.content.Context;

import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;

public class XPopup {
    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder isDestroyOnDismiss(boolean destroyOnDismiss) {
            return this;
        }

        /**
         * cancelListener and isHideCancel are ignored here; XPopup hides the cancel button when
         * isHideCancel is true.
         */
        public AlertDialog asConfirm(CharSequence title, CharSequence content, CharSequence cancelBtnText,
                                     CharSequence confirmBtnText, OnConfirmListener confirmListener,
                                     OnCancelListener cancelListener, boolean isHideCancel) {
            return new AlertDialog.Builder(context).setTitle(title).setMessage(content)
                    .setPositiveButton(confirmBtnText, (dialog, which) -> confirmListener.onConfirm())
                    .setNegativeButton(cancelBtnText, null).create();
        }
    }
}
