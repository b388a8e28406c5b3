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

  TipBubblePopup b = null;

  TextView c_2 = null;

  Context a_3 = null;

  int d;

  public TipBubble(Context context,String content) {
    this.a_3 = context;

    // The close button's side is twice the measured text height, e.g. 20px text gives a 40px
    // square.
    d = a(content) * 2;

    TipBubbleContent listener = new TipBubbleContent(this);
    TextView textView = c();

    int textWidth = 0;
    TextPaint paint = textView.getPaint();
    if (paint != null && content != null) {
      Rect rect = new Rect();
      paint.getTextBounds(content, 0, content.length(), rect);
      textWidth = rect.width();
    }

    // Measures the same content again; if content is null the height is 0.
    int textHeight = a(content);    
    b = new TipBubblePopup(textHeight,listener);
  }

  /**
   * Returns the pixel height of content's bounds at the default text style; 0 when the paint or
   * content is null.
   */
  private int a(String content) {
    int textHeight = 0;
    TextView textView = c();
    TextPaint paint = textView.getPaint();
    if (paint != null && content != null) {
      Rect rect = new Rect();
      paint.getTextBounds(content, 0, content.length(), rect);
      textHeight = rect.height();
    }    
    return textHeight;
  }

  // Builds the bubble content: scrollable text on the left, close button on the right
  static View access$1700(TipBubble bubble, int drawableId) {
    RelativeLayout layout = new RelativeLayout(bubble.a_3);
    layout.setBackgroundColor(-503584328);
    layout.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));

    Drawable drawable = com.unionpay.mobile.android.resource.DrawableLoader.from(bubble.a_3).getDrawable(drawableId);
    ImageView closeButton = new ImageView(bubble.a_3);
    // Needs an id so the text can be laid out to the button's left; the hash code serves as that
    // id.
    closeButton.setId(closeButton.hashCode());
    if (drawable != null) {
      closeButton.setBackgroundDrawable(drawable);
    } else {
      closeButton.setBackgroundResource(android.R.drawable.ic_delete);
    }
    closeButton.setOnClickListener(new TipBubbleCloseListener(bubble));

    RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(bubble.d, bubble.d);
    // Rules 11 and 15 align the button to the parent's right edge and centre it vertically.
    buttonParams.addRule(11, -1);
    buttonParams.addRule(15, -1);
    layout.addView(closeButton, buttonParams);

    bubble.c_2 = bubble.c();
    ScrollView scrollView = new ScrollView(bubble.a_3);
    scrollView.addView(bubble.c_2);

    RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(-2, -2);
    // Rules 9, 15 and 0 put the text at the left, centred vertically, and keep it left of the
    // button.
    textParams.addRule(9, -1);
    textParams.addRule(15, -1);
    textParams.addRule(0, closeButton.getId());
    textParams.leftMargin = com.unionpay.mobile.android.global.TipBubbleDimens.textLeftMargin;
    layout.addView(scrollView, textParams);

    return layout;
  }

  final TextView c() {
    TextView textView = new TextView(a_3);
    textView.setTextColor(0xFF604A0F);
    textView.setTextSize(14);      

    return textView;
  }

  public final void a() {
    if (b != null) {
      if (b.getPopupWindow() != null && b.getPopupWindow().isShowing()) {
        b.getPopupWindow().dismiss();
      }
    }
  }

  public final void a(View view,String content) {
    if (content != null && c_2 != null)
    {
      c_2.setText(content);
    }

    // b must be non-null here; the constructor always sets it.
    b.showBelow(view);
  }

  public final boolean b() {
    boolean isShowing = false;
    if (b != null) {
      if (b.getPopupWindow() != null) {
        isShowing = b.getPopupWindow().isShowing();
      }
    }
    return isShowing;
  }

}
