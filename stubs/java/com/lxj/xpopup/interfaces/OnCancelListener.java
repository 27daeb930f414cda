// Replacement for XPopup's cancel listener (the app passes none).
package com.lxj.xpopup.interfaces;

public interface OnCancelListener {
}
