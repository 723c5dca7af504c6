/*
 * Routes Handler messages to the keyboard's listeners: what 0 means show, 1 hide, 2 editor change,
 * each notified only if set. Other codes return false, so the Handler falls back to its own
 * handleMessage.
 */
package com.unionpay.tsmservice.widget;

import android.os.Handler;
import android.os.Message;

final class UPSaftyKeyboard$1
  implements Handler.Callback
{
  final UPSaftyKeyboard keyboard;

  UPSaftyKeyboard$1(UPSaftyKeyboard paramUPSaftyKeyboard)
  {
    this.keyboard = paramUPSaftyKeyboard;
  }

  @Override
  public final boolean handleMessage(Message paramMessage)
  {
    boolean bool = true;
    switch (paramMessage.what)
    {
    case 0:
      if (this.keyboard.onShowListener != null)
        this.keyboard.onShowListener.onShow();
      break;
    case 1:
      if (this.keyboard.onHideListener != null)
        this.keyboard.onHideListener.onHide();
      // Runs after the hide listener, whether or not one is set.
      UPSaftyKeyboard.access$7700(this.keyboard);
      break;
    case 2:
      if (this.keyboard.onEditorChangeListener != null)
      {
        // editorId takes arg1 only when a listener is registered; otherwise it keeps its previous
        // value.
        this.keyboard.editorId = paramMessage.arg1;
        this.keyboard.onEditorChangeListener.onEditorChanged(this.keyboard.editorId);
      }
      break;
    default:
      bool = false;
      break;
    }
    return bool;
  }
}
