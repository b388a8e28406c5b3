/*
 * Shows a small popup bubble holding scrollable tip text and a close button, anchored below a
 * given view. The constructor measures the content's text height, derives the close-button size
 * from it, and hands both a content builder and that height to the popup wrapper. buildContentView
 * creates the layout and assigns tipText, so show can only replace the text once that view exists.
 * dismiss and isShowing go through the popup's PopupWindow and tolerate a missing popup or window.
 */
package com.unionpay.mobile.android.ui;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public final class TipBubble {

  TipBubblePopup popup = null;

  TextView tipText = null;

  Context context = null;

  /**
   * Computed in the constructor before anything else; buildContentView reads it for both the
   * button's width and height.
   */
  int closeButtonSize;

  public TipBubble(Context context,String content) {
    this.context = context;

    // The button is twice the text height, e.g. text bounds 20 px tall give a 40 by 40 button;
    // null content gives 0.
    closeButtonSize = measureTextHeight(content) * 2;

    TipBubbleContent bubbleContent = new TipBubbleContent(this);

    int textHeight = measureTextHeight(content);    
    popup = new TipBubblePopup(textHeight,bubbleContent);
  }

  /**
   * Measures with a throwaway TextView styled exactly like the tip text, so the height matches the
   * 14-size text actually shown; returns 0 for null content or a missing paint.
   */
  private int measureTextHeight(String content) {
    int textHeight = 0;
    TextView textView = newTextView();
    TextPaint paint = textView.getPaint();
    if (paint != null && content != null) {
      Rect rect = new Rect();
      paint.getTextBounds(content, 0, content.length(), rect);
      textHeight = rect.height();
    }    
    return textHeight;
  }

  // Builds the bubble content: scrollable text on the left, close button on the right
  static View buildContentView(TipBubble bubble, int drawableId) {
    RelativeLayout layout = new RelativeLayout(bubble.context);
    layout.setBackgroundColor(-503584328);
    layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

    Drawable drawable = com.unionpay.mobile.android.resource.DrawableLoader.from(bubble.context).getDrawable(drawableId);
    ImageView closeButton = new ImageView(bubble.context);
    // The button needs an id so the text's LEFT_OF rule can refer to it and keep the text from
    // overlapping the button.
    closeButton.setId(closeButton.hashCode());
    if (drawable != null) {
      closeButton.setBackgroundDrawable(drawable);
    } else {
      // Falls back to the platform delete icon when the drawable loader returns nothing for
      // drawableId.
      closeButton.setBackgroundResource(android.R.drawable.ic_delete);
    }
    closeButton.setOnClickListener(new TipBubbleCloseListener(bubble));

    RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(bubble.closeButtonSize, bubble.closeButtonSize);
    buttonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
    buttonParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
    layout.addView(closeButton, buttonParams);

    // tipText is first assigned here, not in the constructor, which is why show checks it for
    // null.
    bubble.tipText = bubble.newTextView();
    ScrollView scrollView = new ScrollView(bubble.context);
    scrollView.addView(bubble.tipText);

    RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    textParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
    textParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
    textParams.addRule(RelativeLayout.LEFT_OF, closeButton.getId());
    textParams.leftMargin = com.unionpay.mobile.android.global.TipBubbleDimens.textLeftMargin;
    layout.addView(scrollView, textParams);

    return layout;
  }

  final TextView newTextView() {
    TextView textView = new TextView(context);
    textView.setTextColor(0xFF604A0F);
    textView.setTextSize(14);      

    return textView;
  }

  public final void dismiss() {
    if (popup != null) {
      if (popup.getPopupWindow() != null && popup.getPopupWindow().isShowing()) {
        popup.getPopupWindow().dismiss();
      }
    }
  }

  public final void show(View view,String content) {
    // A null content keeps whatever text was set before; the popup is still shown.
    if (content != null && tipText != null)
    {
      tipText.setText(content);
    }

    // popup must be non-null here; the constructor always sets it.
    popup.showBelow(view);
  }

  public final boolean isShowing() {
    boolean isShowing = false;
    if (popup != null) {
      if (popup.getPopupWindow() != null) {
        isShowing = popup.getPopupWindow().isShowing();
      }
    }
    return isShowing;
  }

}
